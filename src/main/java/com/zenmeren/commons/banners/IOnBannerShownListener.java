/*
 * Told by the widget when a banner is shown or hidden, or when no banners exist.
 */
package com.zenmeren.commons.banners;

public interface IOnBannerShownListener {
	
	public void onBannerShown(IBanner banner);
	
	public void onBannerHidden(IBanner banner);
	
	public void noBannersFound();
}
