/*
 * Banner data; the widget reads its display duration and its click link.
 */
package com.zenmeren.commons.banners;

import com.google.android.maps.GeoPoint;

import java.util.ArrayList;
import java.util.Date;

/**
 * Interface con los datos del banner.
 */
public interface IBanner {
	public String getCodigo();
	
	public Date getFechaActivacion();
	
	public Date getFechaDesactivacion();
	
	/**
	 * Seconds the banner stays visible; the widget multiplies it by 1000 for its delay, so it must
	 * not be null.
	 */
	public Long getDuracion();
	
	public Double getRango();
	
	public Float getPeso();
	
	public Integer getPrioridad();
	
	public String getEnlaceUrl();
	
	public ArrayList<IBannerImage> getIBannerImages();
	
	public GeoPoint getLocation();
	
	public Date getLastTimeBannerShowedUp();
	
	public void saveBannerAppearance();

}
