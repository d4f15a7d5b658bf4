/*
 * One banner image: its URL, device type, height and width.
 */
package com.zenmeren.commons.banners;

public interface IBannerImage {
	public String getImagenUrl();
	
	public String getTipoDispositivo();
	
	public Integer getAlto();
	
	public Integer getAncho();
}
