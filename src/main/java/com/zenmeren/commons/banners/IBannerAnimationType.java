/*
 * Exposes an animation type name and its numeric id.
 */
package com.zenmeren.commons.banners;

public interface IBannerAnimationType {
	public String getNombreTipo();
	
	public Long getOid();
}
