package com.zenmeren.commons.banners;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.animation.Animation;

import com.zenmeren.commons.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

/**
 * Rotates banners per screen: each IBannerScreen gets an ordered queue and a pointer that moves
 * one slot per display, wrapping at the end.
 */
public class BannerManager implements IOnBannerShownListener, IOnBannerWidgetBroadcastedListener {

	private ArrayList<IBanner> banners;
	//Mapea cada BannerScreen a sus banners asociados.
	private HashMap<IBannerScreen, ArrayList<IBanner>> bannersScreenHash;
	//Mapea cada BannerScreen a su cola de reproduccion, ordenada por orden de prioridad o peso.
	private HashMap<IBannerScreen, ArrayList<IBanner>> bannersQueueHash;
	
	//Structure used to map a BannerScreen to a pointer in its Banner Queue. This pointer will
	//not be random but ascending, so all Banners are given same numbers of playbacks.
	private HashMap<IBannerScreen, Integer> bannerScreenAccessPointers;
	
	/**
	 * Epoch milliseconds from Date.getTime(); 0 until the first show or hide is reported.
	 */
	Long timeLastBannerShowedUp = Long.valueOf(0);
	Long timeLastBannerWasHidden = Long.valueOf(0);
	
	private boolean m_bRunning;
	private IBannerConfiguration bannerConfiguration;
	//ArrayList para mantener el orden en el que vienen las posiciones de la BD.
	private ArrayList<IBannerScreen> bannerScreenArray;
	private IBanner mCurrentBanner;
	private ArrayList<BannerWidget> bannerWidgets;
	private BannerAnimationFactory animationFactory;
	private boolean m_bRetry;
	private IBannerRetrieve bannerRetriever;
	
	public static final String KEY_BROADCAST = "BANNER_INFO";
	
	private Context context;
	
	public BannerManager(Context context){
		
		m_bRunning = false;
		
		banners = new ArrayList<IBanner>();
		bannerScreenArray = new ArrayList<IBannerScreen>();
		bannersScreenHash = new HashMap<IBannerScreen, ArrayList<IBanner>>();
		bannersQueueHash = new HashMap<IBannerScreen, ArrayList<IBanner>>();
		
		bannerScreenAccessPointers = new HashMap<IBannerScreen, Integer>();
		
		bannerWidgets = new ArrayList<BannerWidget>();
		m_bRetry = false;
		
		this.context = context;
		animationFactory = new BannerAnimationFactory(context);
		
	}
	/*******ACTUALIZACION DE LOS BANNERS DESDE LA BASE DE DATOS*****/
	/**
	 * Actualiza los datos de los {@link IBanner} desde los
	 * DAOs.
	 */
	public void updateBannersData(){
		// Order matters. The hash needs the fresh screen list, and the queue builders read the
		// hash and need the pointer it sets for each screen.
		autoConfigManager();
		initBannersHash();
		initBannerQueue();
	}
	
	/**
	 * Forma automaticamente el array de {@link IBannerScreen}
	 * y el de {@link IBanner} a partir de la configuracion.
	 */
	public void autoConfigManager(){
		
		// Clearing before replacement also empties the lists callers got earlier from getBanners
		// or getBannerScreenArray. Requires setBannerConfiguration first.
		banners.clear();
		
		bannerScreenArray.clear();
		
		setBanners(bannerConfiguration.getAllBannersInApp());
		setBannerScreenArray(bannerConfiguration.getAllBannerScreensInApp());
	}
	
	/**
	 * Genera el mapeo entre {@link IBannerScreen} y {@link IBanner}
	 * con el que posteriormente sacaremos los {@link IBanner} relacionados
	 * con un {@link IBannerScreen} dado.
	 * 
	 * Tambien inicializa el puntero de acceso a la cola de cada
	 * {@link IBannerScreen}.
	 */
	public void initBannersHash(){
		bannersScreenHash.clear();
		
		for(IBannerScreen ibs : bannerScreenArray){
			// Pointers reset to -1 on every rebuild. Lookup advances before reading, so the first
			// pick is the head of the queue. Pointers for screens no longer listed stay in the map.
			bannersScreenHash.put(ibs, ibs.getBannersForBannerScreen());
			//Initialize the access pointers for each Banner Screen
			bannerScreenAccessPointers.put(ibs, -1);
		}
	}
	
	public void initBannerQueue(){
		IBannerOrderType bot = bannerConfiguration.getBannerOrderType();
		
		if(bot!=null){
			// An unrecognised type name builds no new queue, so the previous queues stay in use.
			String orderType = bannerConfiguration.getBannerOrderType().getNombreTipo();
			if(orderType.equalsIgnoreCase(BannerOrderType.PRIORITY)){
				
				orderQueueByPriority();
				
			}else if(orderType.equalsIgnoreCase(BannerOrderType.WEIGHT)){
				
				orderQueueByWeight();
			}
		}else{
			//Por defecto, ordenamos por prioridad siempre
			orderQueueByPriority();
		}
	}
	
	private void orderQueueByPriority(){
		bannersQueueHash.clear();
		//La lista de Banners de cada pantalla debe estar ordenada por prioridad
		for(IBannerScreen ibs : bannerScreenArray){
			
			ArrayList<IBanner> banners = new ArrayList<IBanner>();
			banners.addAll(bannersScreenHash.get(ibs));
			
			// Ascending: lower getPrioridad() values come first. Collections.sort is stable, so
			// ties keep the screen's own order.
			Collections.sort(banners, new Comparator<IBanner>()
			{
				@Override
				public int compare(IBanner lhs, IBanner rhs) {
					return (lhs.getPrioridad().intValue() > rhs.getPrioridad().intValue() ? 
							1 : (lhs.getPrioridad().intValue() < rhs.getPrioridad().intValue() ? -1 : 0));
				}
			});
			
			bannersQueueHash.put(ibs, banners);
		}
	}
	
	private void orderQueueByWeight(){
		
		bannersQueueHash.clear();
		for(IBannerScreen ibs : bannerScreenArray){
			ArrayList<IBanner> banners = new ArrayList<IBanner>();
			
			for(IBanner b : bannersScreenHash.get(ibs)){
				//Obtenemos el peso del banner, por ejemplo, 0.35 unidades
				float fPeso = b.getPeso();
				//Multiplicamos x10 ese peso => 0.35 * 10 = 3.5 => 3 ocurrencias de ese banner en la lista
				//(cuantos mas banners haya en la lista, menos posibilidades de salir tendra cada uno)
				for(int veces= 0; veces < (int)(10*fPeso); veces++){
					banners.add(b);
					
					// A screen with a single banner gets at most one copy, whatever its weight.
					if(bannersScreenHash.get(ibs).size() == 1) break;
				}
			}
			// Reseeded on each rebuild, so the weighted order differs between rebuilds.
			long seed = System.nanoTime(); 
			Collections.shuffle(banners, new Random(seed));
			bannersQueueHash.put(ibs, banners);
		}
	}
	
	public void startBannerManager(boolean updateBannersData){
		if(updateBannersData){
			updateBannersData();
		}
		// Widgets are shown only when going from stopped to running; a second start only refreshes
		// the data.
		if(!m_bRunning){
			m_bRunning = true;
			for(BannerWidget bw : bannerWidgets){
				if(!displayBannerWidget(bw)){
					bw.noBannersFound();
				}
			}
		}
	}
	public void stopBannerManager(boolean bClearWidgets){
		if(m_bRunning){
			
			//Interrumpir animaciones
			for(BannerWidget bw : bannerWidgets){
				if(bw.isAnimationRunning()){
					bw.stopBannerWidgetAnimation();
				}
			}
			m_bRunning = false;
		}
		// Runs even when the manager was already stopped.
		if(bClearWidgets){
			bannerWidgets.clear();	
		}
	}
	public boolean isRunning(){
		return m_bRunning;
	}
	public ArrayList<IBanner> getBanners() {
		return banners;
	}
	public void setBanners(ArrayList<IBanner> banners) {
		this.banners = banners;
	}
	public void addBanner(IBanner banner){
		this.banners.add(banner);
	}
	public void removeBanner(IBanner banner){
		this.banners.remove(banner);
	}
	public void clearBanners(){
		banners.clear();
	}
	public void removeBannerWidget(BannerWidget widget){
		bannerWidgets.remove(widget);
	}
	public void addBannerWidget(BannerWidget widget){
		bannerWidgets.add(widget);
	}
	public void clearBannerWidgetsArray(){
		bannerWidgets.clear();
	}
	public ArrayList<IBannerScreen> getBannerScreenArray() {
		return bannerScreenArray;
	}
	public void setBannerScreenArray(ArrayList<IBannerScreen> bannerScreenArray) {
		this.bannerScreenArray = bannerScreenArray;
	}
	
	private void selectAnimationForBannerWidget(IBanner banner, 
			IBannerScreen bannerScreen, BannerWidget bw){
		Animation startAnimation = null;
		Animation endAnimation = null;
		
		// Each start animation is paired with its opposite as the end animation. An unmatched id,
		// as with ANIMATION_NONE, leaves both null.
		if(bannerScreen.getAnimationType().getOid().equals(BannerAnimationFactory.ANIMATION_SLIDE_FROM_LEFT)){
			startAnimation = animationFactory.getSlideFromLeft();
			endAnimation = animationFactory.getSlideFromRight();
		}else if(bannerScreen.getAnimationType().getOid().equals(BannerAnimationFactory.ANIMATION_SLIDE_FROM_RIGHT)){
			startAnimation = animationFactory.getSlideFromRight();
			endAnimation = animationFactory.getSlideFromLeft();
		}else if(bannerScreen.getAnimationType().getOid().equals(BannerAnimationFactory.ANIMATION_SLIDE_FROM_TOP)){
			startAnimation = animationFactory.getSlideFromTop();
			endAnimation = animationFactory.getSlideFromBottom();
		}else if(bannerScreen.getAnimationType().getOid().equals(BannerAnimationFactory.ANIMATION_SLIDE_FROM_BOTTOM)){
			startAnimation = animationFactory.getSlideFromBottom();
			endAnimation = animationFactory.getSlideFromTop();
		}else if(bannerScreen.getAnimationType().getOid().equals(BannerAnimationFactory.ANIMATION_GROW_FROM_CENTER)){
			startAnimation = animationFactory.getScaleGrowFromCenter();
			endAnimation = animationFactory.getScaleShrinkFromCenter();
		}else if(bannerScreen.getAnimationType().getOid().equals(BannerAnimationFactory.ANIMATION_SHRINK_FROM_CENTER)){
			startAnimation = animationFactory.getScaleShrinkFromCenter();
			endAnimation = animationFactory.getScaleGrowFromCenter();
		}else if(bannerScreen.getAnimationType().getOid().equals(BannerAnimationFactory.ANIMATION_NONE)){
			//Sin animacion: ambas quedan a null
		}
		
		bw.setStartAnimation(startAnimation);
		bw.setEndAnimation(endAnimation);
	}
	
	public boolean displayBannerWidget(BannerWidget bw){
		//Returns false when there are no more Banners to show, true if it was possible to
		//get the next banner in the queue.
		boolean bPeticionProcesada = false;
		IBannerScreen bannerScreen = bw.getIBannerScreen();
		IBanner banner = getBannerWithDefaultRetriever(bannerScreen);
		if(banner != null){
			
			// The widget gets the banner even when it has no images. Nothing is then displayed and
			// false is returned, but the queue pointer has still moved on.
			bw.setIBanner(banner);
			//Change URL for the next Banner to be shown in its image View
			ArrayList<IBannerImage> images = banner.getIBannerImages();
			if(images.size() > 0){
				Random r = new Random();
				// A fresh image is picked at random on every display.
				IBannerImage image = images.get(r.nextInt(images.size()));
				// Shared by all widgets, so goToCurrentBannerLink follows the banner displayed
				// last on any widget.
				mCurrentBanner = banner;
				selectAnimationForBannerWidget(mCurrentBanner, bannerScreen, bw);
				bw.setImageUrl(image.getImagenUrl());
				bw.display(timeLastBannerWasHidden);
				bPeticionProcesada = true;
			}
		}else{
			System.out.println("Banner NULO!");
			
			// A null banner with a non-empty queue means the retriever rejected every slot. Only
			// that case can schedule a retry.
			if(m_bRetry){
				//Empieza el ciclo de espera para volver a buscar el banner,
				//solo si la cola no esta vacia (existen banners que mostrar)
				if(bannersQueueHash.get(bannerScreen) != null && bannersQueueHash.get(bannerScreen).size() > 0){
					bw.autoScheduleRetry(bannerConfiguration.getTiempoEntreRetries());
				}
			}
		}
		return bPeticionProcesada;
		
	}

	/**
	 * Devuelve el IBanner actual que toca retornar 
	 * para ser mostrado, teniendo en cuenta la cola de
	 * retorno y el Retriever pasado por el usuario.
	 */
	private IBanner getBannerWithDefaultRetriever(IBannerScreen bannerScreen){
		IBanner banner = null;
		ArrayList<IBanner> bannersArray = bannersQueueHash.get(bannerScreen);
		
		//Assures there are banners to show for that particular BannerScreen
		if(bannersArray != null && bannersArray.size() > 0){
			
			// Never null for a screen that has a queue, because initBannersHash sets a pointer for
			// each screen before queues are built.
			int lastBannerShownIndex = bannerScreenAccessPointers.get(bannerScreen);
			int attempts = 0;
			
			// Each slot is tried at most once per call, and null is returned if the retriever
			// rejects them all. The pointer is saved on every attempt, so the next call resumes
			// after the last slot examined.
			while(banner == null && attempts < bannersArray.size()){
				if(lastBannerShownIndex + 1 >= bannersArray.size()){
					//Get back to the beginning of the Banner Queue list
					lastBannerShownIndex = 0;
				}else{
					lastBannerShownIndex ++;
				}

				banner = bannersArray.get(lastBannerShownIndex);
				
			    if(bannerRetriever != null){
			    	//Quiere decir que se ha especificado un Retriever por defecto
					//que debe ser consultado para decidir si el Banner es valido.
			    	banner = bannerRetriever.validateBanner(banner);
				}
			    //Store the location of the last shown Banner for that Banner Screen 
			    bannerScreenAccessPointers.put(bannerScreen, lastBannerShownIndex);

			    attempts++;
			}
		}
		return banner;
	}
	
	public void setIBannerRetriever(IBannerRetrieve bannerRetriever){
		this.bannerRetriever = bannerRetriever;
	}
	
	public IBannerRetrieve getIBannerRetriever(){
		return this.bannerRetriever;
	}
	
	public IBannerConfiguration getBannerConfiguration() {
		return bannerConfiguration;
	}

	public void setBannerConfiguration(IBannerConfiguration bannerConfiguration) {
		this.bannerConfiguration = bannerConfiguration;
	}
	
	public void setRetry(boolean bRetry){
		this.m_bRetry = bRetry;
	}
	
	@Override
	public void onBannerShown(IBanner banner) {
		banner.saveBannerAppearance();
		timeLastBannerShowedUp = new Date().getTime();
	}
	
	@Override
	public void onBannerHidden(IBanner m_IBanner) {
		
	}
	
	@Override
	public void noBannersFound() {
		
	}
	
	public void goToCurrentBannerLink(){
		if(mCurrentBanner != null){
			String bannerUrl = mCurrentBanner.getEnlaceUrl();
			// Only a non-empty link opens a viewer through ACTION_VIEW; otherwise the click does
			// nothing.
			if(!StringUtils.isEmpty(bannerUrl)){
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(bannerUrl));
				context.startActivity(i);
			}
		}
	}
	
	//On broadcast signal handlers
	@Override
	public void onBannerWidgetBroadcasted(BannerWidget bw) {
		//Filter here broadcasted messages so that calls for widgets
		//not managed by BannerManager get ignored.
		
		Log.d("BannerManager", "Received signal through listener to display BannerWidget");
		if(bannerWidgets.contains(bw)){
			if(!displayBannerWidget(bw)){
				bw.noBannersFound();
			}
		}
	}

	@Override
	public void onBannerWidgetWasHiddenTimestamp() {
		//Set time at which a Banner had in fact disappeared.
		
		Log.d("BannerManager", "Setting timestamp for time when last Banner was Hidden");
		// This is the value displayBannerWidget passes to the widget's display call.
		timeLastBannerWasHidden = new Date().getTime(); 
	}
}
