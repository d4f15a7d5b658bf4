package com.zenmeren.commons.banners;

/**
 * Determina como actua la X del banner cuando pulsan
 * en ella.
 *
 * DISMISS_BANNERS_FOREVER- se olvida permanentemente del
 * 	banner en la Application.
 * 
 * DISMISS_BANNERS_CURRENT - se olvida de ese banner
 * 	durante la sesion (al volver a entrar se mostrara otra vez),
 * 	
 * DISMISS_BANNERS_NEVER - aunque el usuario pulse la X, se mantiene el
 * 	comportamiento normal.
 */
public enum BannerCloseBehaviour {
	DISMISS_BANNERS_FOREVER,
	DISMISS_BANNERS_CURRENT,
	DISMISS_BANNERS_NEVER;
}
