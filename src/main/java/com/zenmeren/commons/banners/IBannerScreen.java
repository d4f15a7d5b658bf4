package com.zenmeren.commons.banners;

import java.util.ArrayList;

/**
 * Clase para representar una pantalla con sus banners asignados.
 */
public interface IBannerScreen {	
	/**
	 * Devuelve los banners que correspondan a la pantalla.
	 * @return
	 */
	public ArrayList<IBanner> getBannersForBannerScreen();
	
	public String getScreenIdentificador();
	
	public IBannerAnimationType getAnimationType();
	
	public Long getTipoId();
	
	/**
	 * Offsets may be null; BannerWidget takes plain int offsets in dp, so nulls need handling
	 * first.
	 */
	public Integer getDesplazamientoLeft();
	
	public Integer getDesplazamientoRight();
	
	public Integer getDesplazamientoTop();
	
	public Integer getDesplazamientoBottom();
}
