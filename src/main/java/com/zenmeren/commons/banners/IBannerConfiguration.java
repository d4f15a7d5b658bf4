package com.zenmeren.commons.banners;

import java.util.ArrayList;

public interface IBannerConfiguration {
	/**
	 * Determina si es una app que vaya a permitir mostrar los banners o no.
	 * @return
	 */
	public boolean getAllowShowingBanners();
	
	/**
	 * Establece si debe permitir o no mostrar el banner.
	 * @param allowShowingBanners
	 */
	public void setAllowShowingBanners(boolean allowShowingBanners);
	
	/**
	 * Integer values may be null; unboxing a null, as BannerWidget does with its wait time, throws
	 * NullPointerException.
	 */
	public Integer getTiempoEntreBanners();
	
	public Integer getTiempoEntreRetries();
	
	public ArrayList<IBannerScreen> getAllBannerScreensInApp();
	
	public ArrayList<IBanner> getAllBannersInApp();
	
	public IBannerOrderType getBannerOrderType();
	
	public BannerCloseBehaviour getBannerCloseBehaviour();
}
