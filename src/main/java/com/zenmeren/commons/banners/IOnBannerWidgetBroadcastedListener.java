package com.zenmeren.commons.banners;

/**
 * Interface para el Broadcasted Listener.
 */
public interface IOnBannerWidgetBroadcastedListener {
	/**
	 * Se llama cuando el BannerWidget lanza un Broadcast para notificar del término o las
	 * necesidades de otro nuevo Banner para empezar a mostrar.
	 * @param wb
	 */
	public void onBannerWidgetBroadcasted(BannerWidget wb);
	
	/**
	 * Called by BannerWidget at the moment a banner is hidden, before the wait that precedes the
	 * next broadcast.
	 */
	public void onBannerWidgetWasHiddenTimestamp();
}
