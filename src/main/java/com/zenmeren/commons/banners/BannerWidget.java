package com.zenmeren.commons.banners;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenmeren.commons.utils.DimensionUtils;
import com.zenmeren.commons.utils.LogUtils;
import com.zenmeren.commons.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Bottom-aligned banner view that runs one cycle per banner: wait, show with or without animation,
 * keep it for the banner duration, hide, wait again, then broadcast so a new banner can be chosen.
 * All steps are posted to this view's own queue.
 */
public class BannerWidget extends FrameLayout  {
	
	/**
	 * Context del widget
	 */
	private Context m_Context;
	
	/**
	 * Pantalla de banner que lo utiliza
	 */
	private IBannerScreen m_IBannerScreen;
	
	/**
	 * Tiempo a esperar desde que es ocultado el banner, para que se vuelva a emitir el broadcast y el manager
	 * active el siguiente banner a mostrar.
	 */
	private Integer m_lTimeToWait;
	
	/**
	 * ImageView para el banner.
	 */
	private ImageView m_ivBanner;
	
	/**
	 * ImageView para cerrar el banner.
	 */
	private ImageView m_ivBannerClose;
	
	/**
	 * El string con la URL de la imagen que utilizara el widget.
	 */
	private String m_sImageUrl;
	
	/**
	 * Image Loader que utilizara el banner widget.
	 */
	private ImageLoader m_ImageLoader;
	
	/**
	 * Las opciones que utilizara el widget para enviar al ImageLoader.
	 */
	private DisplayImageOptions m_ImageLoaderOptions;
	
	/**
	 * Listeners are notified in the order added and can't be removed; adding the same one twice
	 * notifies it twice.
	 */
	private ArrayList<IOnBannerShownListener> onBannerShownListeners = new ArrayList<IOnBannerShownListener>();
	
	/**
	 * Only changed by registerBroadcast/unregisterBroadcast and read by isRegisteredForBroadcast.
	 */
	private boolean m_bRegistered = false;
	
	/**
	 * El banner que hay que representar con este widget.
	 */
	private IBanner m_IBanner;
	
	/**
	 * Animacion del principio/entrada del banner.
	 */
	private Animation startAnimation;
	
	/**
	 * Animacion del final/salida del banner.
	 */
	private Animation endAnimation;
	
	/**
	 * Paso de ocultado programado por onBannerShownWithoutAnimation.
	 */
	private Runnable m_RHideWithoutAnimation;
	
	/**
	 * Runnable para ser ejecutado con delay. Se lanzara al terminar la animacion de entrada, habiendo transcurrido
	 * previamente la duracion del banner. Lanza la animacion de salida o, si no la hay, oculta el banner.
	 */
	private Runnable m_RStartEndAnimation = new Runnable() {
		
		@Override
		public void run() {
			LogUtils.d("BannerWidget ---> onAnimation End run" 
					+ System.currentTimeMillis());
			// Both branches end in performActionsForHidingBanner, because the end animation's
			// listener calls it when it finishes.
			if (endAnimation != null) startAnimation(endAnimation);
			else performActionsForHidingBanner();
		}
	};	
	
	/**
	 * Runnable para ser utilizado con el delay indicado por el timeToWait para cargar
	 * la imagen del banner.
	 */
	Runnable m_RAnimationInit = new Runnable() {
		@Override
		public void run() {
			LogUtils.d("BannerWidget ---> En m_RAnimationInit " 
					+ System.currentTimeMillis());
			m_ImageLoader.displayImage(
					BannerWidget.this.m_sImageUrl, 
					BannerWidget.this.m_ivBanner, 
					BannerWidget.this.m_ImageLoaderOptions);
			// Listeners are told the banner is shown as soon as the start animation is started,
			// not when it ends.
			BannerWidget.this.startAnimation(BannerWidget.this.startAnimation);
			
			for(IOnBannerShownListener onBannerShownListener:onBannerShownListeners){
				onBannerShownListener.onBannerShown(BannerWidget.this.m_IBanner);
			}
		}
	};	
	
	/**
	 * Runnable para activar el manager y que recoja un nuevo banner a representar.
	 * Sera lanzado una vez terminado el tiempo de espera transcurrido tras ocultar un Banner
	 */
	Runnable m_RAnimationReplan = new Runnable() {
		@Override
		public void run() {
			// With no screen or no broadcast listener the cycle stops here, and onBannerHidden is
			// not sent either.
			if (m_IBannerScreen == null || broadcastedListener == null) return;
			LogUtils.d("BannerWidget ---> Banner endAnimation has ended, time to call BannerManager to restart animation (startAnimation)");
			// The broadcast runs before onBannerHidden. If the listener replaces m_IBanner,
			// onBannerHidden receives the new banner.
			broadcastedListener.onBannerWidgetBroadcasted(BannerWidget.this);
			
			for(IOnBannerShownListener onBannerShownListener:onBannerShownListeners){
				onBannerShownListener.onBannerHidden(BannerWidget.this.m_IBanner);
			}
		}
	};
	
	/**
	 * Runnable para ser usado con el delay del retry automatico.
	 * Volverá a emitir el Broadcast del IOnBannerWidgetBroacastedListener,
	 * de modo que se vuelva a intentar mostrar el banner.
	 */
	Runnable m_RAutoSchedule = new Runnable() {
		@Override
		public void run() {
			if (m_IBannerScreen == null || broadcastedListener == null) return;
			LogUtils.d("BannerWidget --> Retry for banner showing");
			broadcastedListener.onBannerWidgetBroadcasted(BannerWidget.this);
		}
	};
	
	/**
	 * Runnable para mostrar el banner sin animacion.
	 */
	Runnable m_RShowWithoutAnimation = new Runnable() {
		@Override
		public void run() {
			m_ImageLoader.displayImage(
					BannerWidget.this.m_sImageUrl, 
					BannerWidget.this.m_ivBanner, 
					BannerWidget.this.m_ImageLoaderOptions);
			
			setVisibility(VISIBLE);
			
			for(IOnBannerShownListener onBannerShownListener:onBannerShownListeners){
				onBannerShownListener.onBannerShown(BannerWidget.this.m_IBanner);
			}
			
			// Schedules the hide after the banner duration, since there is no animation whose end
			// could do it.
			onBannerShownWithoutAnimation();
		}
	};
	
	/**
	 * Animation Listener de la animacion de entrada.
	 */
	Animation.AnimationListener startAnimListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {
			// The widget is INVISIBLE from construction and becomes visible when the entry
			// animation begins.
			setVisibility(VISIBLE);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Duration is in seconds: 5 gives a 5000 ms wait. m_IBanner and its duration must be
			// non-null here, or unboxing throws.
			postDelayed(m_RStartEndAnimation, m_IBanner.getDuracion() * 1000);
			LogUtils.d("BannerWidget ---> onAnimation End " 
					+ System.currentTimeMillis());
		}
	};
	
	/**
	 * Animation Listener de la animacion de salida.
	 */
	Animation.AnimationListener endAnimListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			performActionsForHidingBanner();
		}
	};

	/**
	 * Manejador de clicks en un Banner standard.
	 */
	private com.zenmeren.commons.banners.IOnBannerClickListener onBannerClickListener;	
	
	/**
	 * Click Listener del Widget cuando este es pulsado.
	 */
	OnClickListener bannerWidgetOnClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The analytics callback always runs first. A custom action returning true prevents
			// the link from opening.
			boolean bCustomClick = false;
			if (m_IBanner != null) {
				if (onBannerClickListener != null) {
					onBannerClickListener.onBannerClickToGoogleAnalytics(m_IBanner);
					bCustomClick = onBannerClickListener.onBannerCustomClickAction(m_IBanner);
				} 
				
				if (!bCustomClick) {
					String bannerUrl = BannerWidget.this.m_IBanner.getEnlaceUrl();
					if (!StringUtils.isEmpty(bannerUrl)) {
						if (bannerUrl.startsWith("http://") || bannerUrl.startsWith("https://")) {
							Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(bannerUrl));
							m_Context.startActivity(i);
						}
					}
				}
			}
		}
	};
	
	/**
	 * Listener al que el widget notifica sus broadcasts.
	 */
	private IOnBannerWidgetBroadcastedListener broadcastedListener;
	
	/**
	 * Click Listener del boton de cerrado del widget cuando este es pulsado.
	 */
	OnClickListener bannerWidgetClose = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Cancels every pending step and the running animation, then goes straight to the
			// exit. The normal hide, wait and broadcast still follow.
			stopBannerWidgetAnimation();
			post(m_RStartEndAnimation);
			
			//onBannerClickToClose
			if (onBannerClickListener != null) onBannerClickListener.onBannerClickToClose(m_IBanner);
		}
	};
					
	public BannerWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Constructor. Inicializa el FrameLayout.
	 */
	public BannerWidget(
			Context context, 
			IBannerScreen bannerScreen, 
			int drawableID,
			int height,
			Integer ttw) {
		// Height is in dp and converted to pixels. RelativeLayout params pin the widget full width
		// to the bottom, so the parent must be a RelativeLayout. A drawableID of -1 means no close
		// button. ttw is in milliseconds.
		super(context);
		this.m_Context = context;
		this.m_IBannerScreen = bannerScreen;
		this.m_lTimeToWait = ttw;
		
		int desp = DimensionUtils.getPixelsFromDPI(this.m_Context, height);
		
		RelativeLayout.LayoutParams paramsFrame = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				desp);
		paramsFrame.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        this.setLayoutParams(paramsFrame);
        this.setVisibility(INVISIBLE);
        
        this.m_ivBanner = new ImageView(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
        		FrameLayout.LayoutParams.MATCH_PARENT,
        		FrameLayout.LayoutParams.MATCH_PARENT
        		);
        params.gravity = Gravity.CENTER;
        this.m_ivBanner.setLayoutParams(params);
        // FIT_XY stretches the image to the widget without keeping its aspect ratio. The black
        // background shows until the image is drawn.
        this.m_ivBanner.setScaleType(ImageView.ScaleType.FIT_XY);
        this.m_ivBanner.setBackgroundColor(Color.BLACK);
        this.addView(this.m_ivBanner);
        
        // Si nos metieron un drawable ID, entonces es que tenemos un boton de cerrado de banner.
        // Configuracion del aspecto y del click listener para dicho boton.
        if (drawableID != -1) {
	        this.m_ivBannerClose = new ImageView(context);
	        FrameLayout.LayoutParams paramsClose = new FrameLayout.LayoutParams(
	        		LayoutParams.WRAP_CONTENT, 
	        		LayoutParams.WRAP_CONTENT);
	        // Places the close button 5 dp from the top and right edges.
	        paramsClose.setMargins(
	        		DimensionUtils.getPixelsFromDPI(this.m_Context, 0), 
	        		DimensionUtils.getPixelsFromDPI(this.m_Context, 5), 
	        		DimensionUtils.getPixelsFromDPI(this.m_Context, 5), 
	        		DimensionUtils.getPixelsFromDPI(this.m_Context, 0));
	        paramsClose.gravity = Gravity.RIGHT | Gravity.TOP;
	        this.m_ivBannerClose.setLayoutParams(paramsClose);
	        this.m_ivBannerClose.setScaleType(ImageView.ScaleType.FIT_CENTER);
	        this.m_ivBannerClose.setImageResource(drawableID);
	
	        this.addView(this.m_ivBannerClose);
	        
	        this.m_ivBannerClose.setOnClickListener(this.bannerWidgetClose);
        }
        
        // The click listener goes on the image, not the widget. The close button handles its own
        // clicks.
        this.m_ivBanner.setOnClickListener(this.bannerWidgetOnClickListener);        
	}	
	
	/**
	 * Constructor. Inicializa el FrameLayout, aplicando ademas los desplazamientos
	 * indicados como margenes del widget.
	 */
	public BannerWidget(
			Context context, 
			IBannerScreen bannerScreen, 
			int drawableID,
			int height,
			Integer ttw,
			int desplazamientoLeft,
			int desplazamientoTop,
			int desplazamientoRight,
			int desplazamientoBottom
			) {
		// Same as the constructor above, plus margins around the widget given in dp.
		super(context);
		
		this.m_Context = context;
		this.m_IBannerScreen = bannerScreen;
		this.m_lTimeToWait = ttw;
		
		int desp = DimensionUtils.getPixelsFromDPI(this.m_Context, height);
		
		RelativeLayout.LayoutParams paramsFrame = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				desp);
		paramsFrame.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		paramsFrame.setMargins(
				DimensionUtils.getPixelsFromDPI(this.m_Context, desplazamientoLeft), 
				DimensionUtils.getPixelsFromDPI(this.m_Context, desplazamientoTop), 
				DimensionUtils.getPixelsFromDPI(this.m_Context, desplazamientoRight), 
				DimensionUtils.getPixelsFromDPI(this.m_Context, desplazamientoBottom));
        this.setLayoutParams(paramsFrame);
        this.setVisibility(INVISIBLE);
        
        this.m_ivBanner = new ImageView(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
        		FrameLayout.LayoutParams.MATCH_PARENT,
        		FrameLayout.LayoutParams.MATCH_PARENT
        		);
        params.gravity = Gravity.CENTER;
        this.m_ivBanner.setLayoutParams(params);
        this.m_ivBanner.setScaleType(ImageView.ScaleType.FIT_XY);
        this.m_ivBanner.setBackgroundColor(Color.BLACK);
        this.addView(this.m_ivBanner);
        
        // Si nos metieron un drawable ID, entonces es que tenemos un boton de cerrado de banner.
        // Configuracion del aspecto y del click listener para dicho boton.
        if (drawableID != -1) {
	        this.m_ivBannerClose = new ImageView(context);
	        FrameLayout.LayoutParams paramsClose = new FrameLayout.LayoutParams(
	        		LayoutParams.WRAP_CONTENT, 
	        		LayoutParams.WRAP_CONTENT);
	        paramsClose.setMargins(
	        		DimensionUtils.getPixelsFromDPI(this.m_Context, 0), 
	        		DimensionUtils.getPixelsFromDPI(this.m_Context, 5), 
	        		DimensionUtils.getPixelsFromDPI(this.m_Context, 5), 
	        		DimensionUtils.getPixelsFromDPI(this.m_Context, 0));
	        paramsClose.gravity = Gravity.RIGHT | Gravity.TOP;
	        this.m_ivBannerClose.setLayoutParams(paramsClose);
	        this.m_ivBannerClose.setScaleType(ImageView.ScaleType.FIT_CENTER);
	        this.m_ivBannerClose.setImageResource(drawableID);
	
	        this.addView(this.m_ivBannerClose);
	        
	        this.m_ivBannerClose.setOnClickListener(this.bannerWidgetClose);
        }
        
        this.m_ivBanner.setOnClickListener(this.bannerWidgetOnClickListener);        		
		
	}
	
	/**
	 * Waits only for what remains of m_lTimeToWait since the last hide. With 10000 ms and a hide
	 * 4000 ms ago, the delay is 6000. Past 10000 ms the delay is 0. The animated path needs both
	 * animations; with only one set, the banner shows without animation.
	 */
	public void display(Long timeLastBannerWasHidden) {
		Long diff = System.currentTimeMillis() - timeLastBannerWasHidden;
		Long delay = 0l;
		
		if (diff < this.m_lTimeToWait) delay = this.m_lTimeToWait - diff;
		
		if(this.startAnimation != null && this.endAnimation != null){
			postDelayed(this.m_RAnimationInit, delay);
		} else{
			postDelayed(this.m_RShowWithoutAnimation, delay);
		}
	}
	
	/**
	 * Hace un retry automatico de la carga del banner para esta pantalla
	 * pasado el tiempo entre retries correspondiente.
	 * @param timeToRetry
	 */
	public void autoScheduleRetry(int timeToRetry) {
		// timeToRetry is in milliseconds, as passed to postDelayed.
		postDelayed(m_RAutoSchedule, timeToRetry);
	}
	
	/**
	 * @return the image URL.
	 */
	public String getImageUrl() {
		return m_sImageUrl;
	}
	/**
	 * @param urlImage the urlImage to set
	 */
	public void setImageUrl(String urlImage) {
		this.m_sImageUrl = urlImage;
	}
	/**
	 * @param m_ImageLoader the m_ImageLoader to set
	 */
	public void setImageLoader(ImageLoader m_ImageLoader) {
		this.m_ImageLoader = m_ImageLoader;
	}
	/**
	 * @param m_ImageLoaderOptions the m_ImageLoaderOptions to set
	 */
	public void setImageLoaderOptions(DisplayImageOptions m_ImageLoaderOptions) {
		this.m_ImageLoaderOptions = m_ImageLoaderOptions;
	}
	/**
	 * Setter del IBanner.
	 * @param IBanner the m_IBanner to set
	 */
	public void setIBanner(IBanner IBanner) {
		this.m_IBanner = IBanner;
	}
	/**
	 * Getter del IBanner.
	 * @return the m_IBanner
	 */
	public IBanner getIBanner() {
		return m_IBanner;
	}
	
	/**
	 * Setter de la animation de inicio.
	 * @param anim
	 */
	public void setStartAnimation(Animation anim) {
		this.startAnimation = anim;
		// Setting the listener here makes entry and exit chain together. It replaces any listener
		// already on that Animation object.
		if (this.startAnimation != null) this.startAnimation.setAnimationListener(this.startAnimListener);
	}
	
	/**
	 * True only when the start animation has been initialized, has started and has ended. False if
	 * none is set.
	 */
	public boolean isAnimationRunning() {
		return startAnimation == null ? false : 
			   startAnimation.isInitialized() && 
			   startAnimation.hasStarted() &&
			   startAnimation.hasEnded();
	}
	
	/**
	 * Removes every named runnable so no pending step of the cycle fires after this.
	 */
	public void stopBannerWidgetAnimation() {
		clearAnimation();
		removeCallbacks(m_RAnimationInit);
		removeCallbacks(m_RAnimationReplan);
		removeCallbacks(m_RAutoSchedule);
		removeCallbacks(m_RShowWithoutAnimation);
		removeCallbacks(m_RStartEndAnimation);
		removeCallbacks(m_RHideWithoutAnimation);
	}
	
	public void setEndAnimation(Animation anim) {
		this.endAnimation = anim;
		if (this.endAnimation != null) this.endAnimation.setAnimationListener(this.endAnimListener);
	}

	public void setStartAnimationListener(Animation.AnimationListener animListener) {
		// Replaces the widget's own listener, so the hold and exit step is no longer scheduled
		// unless the new listener does it. Throws if no start animation is set.
		this.startAnimation.setAnimationListener(animListener);
	}
	
	public void setEndAnimationListener(Animation.AnimationListener animListener) {
		// Replaces the listener that calls performActionsForHidingBanner. Throws if no end
		// animation is set.
		this.endAnimation.setAnimationListener(animListener);
	}
	
	private void performActionsForHidingBanner() {
		this.setVisibility(INVISIBLE);
		// broadcastedListener must be set. The hide time is reported before the wait is scheduled.
		broadcastedListener.onBannerWidgetWasHiddenTimestamp();
		postDelayed(m_RAnimationReplan, m_lTimeToWait);
	}
	
	public void setIBannerScreen(IBannerScreen ibs) {
		this.m_IBannerScreen = ibs;
	}
	
	public IBannerScreen getIBannerScreen() {
		return this.m_IBannerScreen;
	}
	
	public void setOnBannerWidgetBroadcastedListener(IOnBannerWidgetBroadcastedListener listener) {
		this.broadcastedListener = listener;
	}
	
	public void addOnBannerShownListener(IOnBannerShownListener listener){
		onBannerShownListeners.add(listener);
	}
	
	public void setOnBannerClickListener(IOnBannerClickListener listener) {
		this.onBannerClickListener = listener;
	}
	
	public IOnBannerClickListener getOnBannerClickListener() {
		return this.onBannerClickListener;
	}
	
	public void registerBroadcast(){
		Log.d("BannerWidget", "Broadcast Registered");
		m_bRegistered = true;
	}
	
	public void unregisterBroadcast() {
		Log.d("BannerWidget", "Broadcast Unregistered");
		m_bRegistered = false;
	}
	
	public boolean isRegisteredForBroadcast(){
		return m_bRegistered;
	}
	
	public void onBannerShownWithoutAnimation(){
		// Each call posts a new hide after the banner duration in seconds. These are the same
		// steps as performActionsForHidingBanner.
		m_RHideWithoutAnimation = new Runnable(){

			@Override
			public void run() {
				System.out.println("Cierraaa!");
				BannerWidget.this.setVisibility(INVISIBLE);
				BannerWidget.this.broadcastedListener.onBannerWidgetWasHiddenTimestamp();
				BannerWidget.this.postDelayed(BannerWidget.this.m_RAnimationReplan, m_lTimeToWait);
				
			}
			
		};
		this.postDelayed(m_RHideWithoutAnimation, m_IBanner.getDuracion()*1000);
	}
	
	public void noBannersFound(){
		for(IOnBannerShownListener bannerShownListener:onBannerShownListeners){
			bannerShownListener.noBannersFound();
		}
	}
}
