/*
 * Takes a banner and returns the banner that results from validating it.
 */
package com.zenmeren.commons.banners;

public interface IBannerRetrieve {	
	public IBanner validateBanner(IBanner banner);
}
