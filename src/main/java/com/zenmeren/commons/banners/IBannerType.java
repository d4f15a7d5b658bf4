/*
 * Declares a single method with no return value, so callers get no name back.
 */
package com.zenmeren.commons.banners;

public interface IBannerType {
	public void getNombreTipo();
}
