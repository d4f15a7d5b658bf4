/*
 * Base activity that keeps a banner manager and screen for subclasses; a banner click is forwarded
 * to the manager.
 */
package com.zenmeren.commons.banners;

import android.app.Activity;
import android.widget.ImageView;

public class BannerActivity extends Activity {
	
	protected BannerManager m_bannerManager;
	protected IBannerScreen m_bannerScreen;
	protected int layoutID;
	protected ImageView m_ivBannerContainer;
	
	public IBannerScreen getBannerScreen(){
		return this.m_bannerScreen;
	}
	
	public void setBannerScreen(IBannerScreen screen){
		this.m_bannerScreen = screen;
	}
	
	public void setBannerManager(BannerManager bm){
		this.m_bannerManager = bm;
	}
	
	public BannerManager getBannerManager(){
		return this.m_bannerManager;
	}
	
	/**
	 * Without a manager the click is ignored; otherwise the manager opens its current banner's
	 * link, if that link is non-empty.
	 */
	public void onBannerClick(){
		if(m_bannerManager != null){
			m_bannerManager.goToCurrentBannerLink();
		}
	}
}
