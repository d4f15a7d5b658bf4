/*
 * Click hooks for the widget; returning true from the custom action stops the widget from opening
 * the link.
 */
package com.zenmeren.commons.banners;

public interface IOnBannerClickListener {
	public void onBannerClickToGoogleAnalytics(IBanner banner);
	
	public boolean onBannerCustomClickAction(IBanner banner);
	
	public void onBannerClickToClose(IBanner banner);
}
