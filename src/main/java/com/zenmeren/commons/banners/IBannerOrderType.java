/*
 * Exposes just a type name for how banners are ordered.
 */
package com.zenmeren.commons.banners;

public interface IBannerOrderType {
	public String getNombreTipo();
}
