/*
 * Android Application subclass that starts the app and acts as its hub for shared services.
 * onCreate reads the server URL and map keys from manifest meta-data. It then opens the local
 * SQLite database and its SynchronizationManager, sets up the image loader, the webservice clients
 * and analytics, and seeds defaults in AlphabetApplicationCache. initAppData loads the first data
 * either from the initial package or by waiting on a CountDownLatch until a sync callback reaches
 * correctInitialDataLoaded or failedToLoadInitialData. GPS fixes are stored in the cache and start
 * a RadaresRequestAsyncTask, and a detectable radar is shown as a dialog over the current
 * activity. Periodic sync stops in applicationStopped and restarts in applicationStarted.
 */
package com.zenmeren.alphabet;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.zenmeren.alphabet.menu.MainMenuActivity;
import com.zenmeren.alphabet.model.AlphabetDatabase;
import com.zenmeren.alphabet.model.AppInfoTable;
import com.zenmeren.alphabet.model.Radar;
import com.zenmeren.alphabet.radares.RadaresDetectorActivity;
import com.zenmeren.alphabet.radares.RadaresDetectorManager;
import com.zenmeren.alphabet.radares.RadaresRequestAsyncTask;
import com.zenmeren.alphabet.utils.LoginUtils;
import com.zenmeren.alphabet.webservices.camaras.CamarasService;
import com.zenmeren.alphabet.webservices.connect.ConnectService;
import com.zenmeren.alphabet.webservices.estacionesitv.EstacionesITVService;
import com.zenmeren.alphabet.webservices.gasolineras.GasolinerasService;
import com.zenmeren.alphabet.webservices.radares.IRadaresResponseListener;
import com.zenmeren.alphabet.webservices.radares.RadaresResponse;
import com.zenmeren.alphabet.webservices.radares.RadaresService;
import com.zenmeren.alphabet.webservices.talleres.TalleresService;
import com.zenmeren.analytics.AnalyticsManager;
import com.zenmeren.commons.BaseApplication;
import com.zenmeren.commons.IApplicationContextListener;
import com.zenmeren.commons.IApplicationUpdaterListener;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.tracker.TrackerConfiguration;
import com.zenmeren.commons.tracker.TrackerManager;
import com.zenmeren.commons.utils.GpsLocationUpdater;
import com.zenmeren.commons.utils.IGpsLocationUpdaterListener;
import com.zenmeren.commons.utils.InfoAlertManager;
import com.zenmeren.commons.utils.LogUtils;
import com.zenmeren.commons.utils.NetworkUtils;
import com.zenmeren.commons.utils.StringUtils;
import com.zenmeren.commons.webservice.ServiceResponseError;
import com.zenmeren.mdf.ImageLoaderFileNameGenerator;
import com.zenmeren.mdf.MDFFileManager;
import com.zenmeren.mdf.sync.datachanges.SyncConflict;
import com.zenmeren.mdf.sync.synchronizationmanager.ISynchronizationManagerListener;
import com.zenmeren.mdf.sync.synchronizationmanager.SynchronizationManager;
import com.zenmeren.mdf.sync.synchronizationmanager.SynchronizationNotification;
import com.google.android.maps.GeoPoint;
import com.ingcarlease.carleaseapp.R;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

/**
 * Besides holding shared state, the application registers itself as a listener on the
 * SynchronizationManager (only during the initial load), on the GpsLocationUpdater and as a radar
 * response receiver.
 */
public class AlphabetApplication
		extends BaseApplication
		implements
			IApplicationContextListener,
			ISynchronizationManagerListener,
			IGpsLocationUpdaterListener,
			IRadaresResponseListener {

	/**
	 * Holds the same translations XML resource that getXMLResourceId returns.
	 */
	private static int RESOURCE_ID = R.xml.translations;

	/**
	 * Appended to the app's external data folder in getAppDatabaseFile, giving <external
	 * storage>/Android/data/<package>/database/alphabet.sqlite.
	 */
	private static final String APP_DATABASE_FILE_PATH = "/database/alphabet.sqlite";
	/**
	 * Legacy location in the root of external storage; getAppDatabaseFile deletes a regular file
	 * found under this name.
	 */
	private static final String APP_DATABASE_FILE_PATH_OLD = "alphabet.sqlite";
	/**
	 * SQLite rollback journal next to the legacy database, alphabet.sqlite-journal, removed
	 * together with it.
	 */
	private static final String APP_DATABASE_JOURNAL_PATH_OLD = APP_DATABASE_FILE_PATH_OLD + "-journal";

	/********************************************************************************************
	 * VARIABLES DE INSTANCIA BEGIN
	 ********************************************************************************************/

	/************************
	 ********* BASE *********
	 ************************/

	private String baseMDFServerUrl;
	/**
	 * Created in initDatabase with the URL read from meta-data, so it exists only after onCreate
	 * has read the manifest.
	 */
	private SynchronizationManager mSynchronizationManager;
	private AlphabetApplicationCache applicationCache;
	/**
	 * Set once in onCreate from the network operator name; in this class it only decides which
	 * maps key is read.
	 */
	private boolean isEmulator;
	private GpsLocationUpdater gpsLocationUpdater;
	private AlphabetDatabase database;

	/*******************************
	 ******** WEBSERVICES **********
	 *******************************/
	private ConnectService mConnectService;
	private CamarasService mCamarasService;
	private GasolinerasService mGasolinerasService;
	private EstacionesITVService mEstacionesITVService;
	private TalleresService mTalleresService;
	private RadaresService mRadaresService;

	/**
	 * Count-one latch, created only when initialLoad fails and a full update must run; it stays
	 * null otherwise, hence the null checks before countDown.
	 */
	private CountDownLatch m_CDSignal;

	/***************************
	 *********** MISC **********
	 ***************************/
	private ImageLoader imageLoader;
	/**
	 * Activity registered through setCurrentActivity; radar dialogs are shown over it and it
	 * decides which owner a new radar task gets.
	 */
	private Activity m_CurrentActivity;
	private String gmapsKey;
	/**
	 * Set true when applicationStopped halts periodic sync, so applicationStarted knows it must
	 * restart it.
	 */
	private boolean mStoppedPeriodicUpdates;
	private String m_sGooglePlacesKey;
	/**
	 * At most one radar request runs at a time: a new task is created only when this is null or
	 * FINISHED.
	 */
	private RadaresRequestAsyncTask m_radaresRequestAsync; 
	/**
	 * Receiver of infoUpdated or infoUpdatedWithErrors at the end of the initial data load; may be
	 * null.
	 */
	private IApplicationUpdaterListener initialApplicationUpdaterListener;
	/**
	 * A no-argument Handler binds to the looper of the thread that constructs the application,
	 * which on Android is the main thread.
	 */
	private Handler handler = new Handler();
	/**
	 * Guards against stacking radar dialogs: true while one is shown, reset by either of its
	 * buttons.
	 */
	private boolean m_bIsAvisoRadarDeployed = false;

	/********************************************************************************************
	 * VARIABLES DE INSTANCIA END
	 ********************************************************************************************/

	/********************************************************************************************
	 * METODOS BASE BEGIN
	 ********************************************************************************************/

	@Override
	public void onCreate() {
		super.onCreate();

		// Initialize information data!

		this.setCurrentApplication(this);

		/********************************************************************************************************************/
		// Se determina en primera fase si es emulador o dispositivo real
		/********************************************************************************************************************/

		TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE); 
		// An operator name equal to "Android", ignoring case, marks the run as an emulator.
		String networkOperator = tm.getNetworkOperatorName();
		isEmulator = "Android".equalsIgnoreCase(networkOperator);

		// Turns on LogUtils output for the whole process under this tag.
		LogUtils.LOG_ENABLED = true;
		LogUtils.LOG_TAG = "AlphabetApplication";

		// Leemos las keys de google maps desde android meta-data
		try {
			// GET_META_DATA is required; without it ApplicationInfo.metaData is null and the reads
			// below would fail.
			ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = ai.metaData;
			// Recuperamos la url de los webservices
			this.baseMDFServerUrl = bundle.getString("BASE_WEBSERVICES_URL");
			// Recuperamos la gmaps key
			if (!isEmulator) {
				gmapsKey = bundle.getString("GMAPS_KEY");
			}
			else {
				gmapsKey = bundle.getString("GMAPS_KEY_SIMULATOR");
			}

			m_sGooglePlacesKey = bundle.getString("GOOGLE_PLACES_KEY");

		}
		catch (PackageManager.NameNotFoundException e) {
			// The own package always exists in practice, so this is wrapped and rethrown to abort
			// startup rather than continue with a null server URL and keys.
			throw new RuntimeException(e);
		}

		// Only constructed here; location updates begin when startListeningForLocationUpdates is
		// called.
		gpsLocationUpdater = new GpsLocationUpdater(this);

		// initDatabase must follow the meta-data read because the SynchronizationManager is built
		// with baseMDFServerUrl.
		initDatabase();
		initImageLoader();
		initWebservices();
		initAnalytics();

		// Defaults are written only when the cache has no value, so stored values are kept across
		// process starts.
		if (AlphabetApplicationCache.getInstance().getAppMode() == null) {
			AlphabetApplicationCache.getInstance().setAppMode(AlphabetApplicationStaticResources.APP_MODE_CONVENCIONAL);
		}

		if (AlphabetApplicationCache.getInstance().getVecesEnMapa() == null) {
			AlphabetApplicationCache.getInstance().setVecesEnMapa(0);
		}

		if (StringUtils.isEmpty(LoginUtils.getFuelType())) {
			LoginUtils.setFuelType("GOA");
		}
		
		if(AlphabetApplicationCache.getInstance().getDeteccionRadaresComprobacion() == null){
			// Default written only when no value is stored; the 1000 is kept as a long.
			AlphabetApplicationCache.getInstance().setDeteccionRadaresComprobacion(1000l);
		}
		
		// The list of processed radars is reset to empty on every process start.
		AlphabetApplicationCache.getInstance().setRadaresProcesados(new ArrayList<>());
	}

	/********************************************************************************************
	 * METODOS BASE END
	 ********************************************************************************************/

	/********************************************************************************************
	 * METODOS ESPECIFICOS DE INICIALIZACION BEGIN 
	 ********************************************************************************************/

	/**
	 * Initialize media file manager (loading images asynchronous)
	 */

	private void initImageLoader() {

		MDFFileManager.cacheType = MDFFileManager.MDFFileManagerCacheType.SDCARD_DATA_DIR;

		// The same generator instance goes to MDFFileManager and to the disc cache below, so both
		// derive cached file names the same way.
		ImageLoaderFileNameGenerator fileNameGenerator = new ImageLoaderFileNameGenerator();

		File cacheDir = MDFFileManager.getInstance().getCacheDir();

		MDFFileManager.getInstance().setFileNameGenerator(fileNameGenerator);

		UnlimitedDiscCache discCache = new UnlimitedDiscCache(cacheDir, fileNameGenerator);

		this.imageLoader = ImageLoader.getInstance();

		// RGB_565 uses two bytes per pixel instead of four for ARGB_8888, and IN_SAMPLE_POWER_OF_2
		// decodes with power-of-two downsampling. For example, a 1024-pixel-wide image shown at
		// about 300 pixels is decoded at 512. Empty URIs and failures both show the loading
		// placeholder.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
		.bitmapConfig(Bitmap.Config.RGB_565)
		.cacheInMemory()
		.cacheOnDisc()
		.showImageForEmptyUri(R.drawable.default_loading_image)
		.showImageOnFail(R.drawable.default_loading_image)
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.build();

		// WeakMemoryCache lets the garbage collector reclaim bitmaps under memory pressure, while
		// the unlimited disc cache keeps files without a size cap; at most five threads load
		// images.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
		.memoryCache(new WeakMemoryCache())
		.discCache(discCache)
		.threadPoolSize(5)
		.defaultDisplayImageOptions(defaultOptions)
		.build();

		// The ImageLoader singleton must be initialised before any activity asks it to display an
		// image, which is why this runs in onCreate.
		this.imageLoader.init(config);
	}

	public void initAppData(Context context) {

	}

	/**
	 * Initialize basic webservice configuration including classes, parsers and
	 * so on.
	 */

	private void initWebservices() {

		// Each client is created once per process and handed out by the getters below.
		mConnectService = new ConnectService();
		mCamarasService = new CamarasService();
		mGasolinerasService = new GasolinerasService();
		mEstacionesITVService = new EstacionesITVService();
		mTalleresService = new TalleresService();
		mRadaresService = new RadaresService();
	}

	/**
	 * Initialize local sqlite database and its synchronization manager
	 */

	private void initDatabase() {

		this.database = new AlphabetDatabase();

		// While the cache flag is false, any file already at the target path is deleted so
		// openOrCreateWithPath starts from an empty database; the flag then stops this on later
		// starts.
		if (!isDatabaseCreated()) {
			getAppDatabaseFile().delete();
			setIsDatabaseCreated(true);
		}

		// getAppDatabaseFile runs again here, repeating the legacy-file cleanup, which finds
		// nothing after the first call.
		database.openOrCreateWithPath(getAppDatabaseFile());
		this.database.setCulture("es");

		// The manager receives the opened database, the server URL and a Handler bound to the
		// calling thread's looper.
		mSynchronizationManager = new SynchronizationManager(this, this.database, this.baseMDFServerUrl, new Handler());
		this.mSynchronizationManager.setPostAlwaysNotification(false);
		// Must come after the manager is created because it sets the update frequency on it.
		configureSynchronizationManagerWithAppInfo();

		// Finished-update broadcasts on this action reach mSynchronizationReceiver, which
		// refreshes the stored version and sync frequency.
		LocalBroadcastManager.getInstance(AlphabetApplication.INSTANCE).registerReceiver(mSynchronizationReceiver, new IntentFilter("SYNC_BROADCAST_INTENT"));
	}

	/********************************************************************************************
	 * METODOS ESPECIFICOS DE INICIALIZACION END 
	 ********************************************************************************************/

	/********************************************************************************************
	 * SETTER / GETTER BEGIN 
	 ********************************************************************************************/

	// GMAPS
	public String getGooglePlacesAPIKey() {
		return m_sGooglePlacesKey;
	}

	// WEBSERVICES

	public ConnectService getConnectService() {
		return mConnectService;
	}

	public CamarasService getCamarasService() {
		return mCamarasService;
	}

	public GasolinerasService getGasolinerasService() {
		return mGasolinerasService;
	}

	public EstacionesITVService getEstacionesITVService() {
		return mEstacionesITVService;
	}

	public TalleresService getTalleresService() {
		return mTalleresService;
	}
	
	public RadaresService getRadaresService() {
		return mRadaresService;
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}

	private boolean isInitialDataLoaded() {
		// The flag lives in AlphabetApplicationCache, not in a field, so correctInitialDataLoaded
		// writes it through the cache.
		return AlphabetApplicationCache.getInstance().isInitialDataLoaded();
	}

	private void setIsInitialDataLoaded(boolean value) {
		AlphabetApplicationCache.getInstance().setIsInitialDataLoaded(value);
	}

	/********************************************************************************************
	 * SETTER / GETTER END 
	 ********************************************************************************************/

	/********************************************************************************************
	 * METODOS ESPECIFICOS APLICACION BEGIN 
	 ********************************************************************************************/

	public static AlphabetApplication getInstance() {
		// Casts the INSTANCE held by BaseApplication; it is meaningful only once the application
		// has been created.
		return (AlphabetApplication)INSTANCE;
	}

	private boolean isDatabaseCreated() {
		// Read by initDatabase to decide whether the existing database file is wiped before
		// opening.
		return AlphabetApplicationCache.getInstance().isDatabaseCreated();
	}

	private void setIsDatabaseCreated(boolean value) {
		AlphabetApplicationCache.getInstance().setIsDatabaseCreated(value);
	}

	/**
	 * Get application storage database file
	 */
	private File getAppDatabaseFile() {

		// Remove Old database and journal files if existing
		File oldFile = new File(Environment.getExternalStorageDirectory(), APP_DATABASE_FILE_PATH_OLD);
		// Only a regular file is deleted; a directory with the same name is left alone.
		if ( oldFile.exists() && !oldFile.isDirectory() ) {

			boolean deleted = oldFile.delete();
			if(deleted){
				LogUtils.d("Old database removed");
				if (database != null) {
					// When is not null, force a full sync to get new data available in new mobile databse
					database.setLastSync(null);
				}
			}
		}
		File oldJournal = new File(Environment.getExternalStorageDirectory(), APP_DATABASE_JOURNAL_PATH_OLD);
		if ( oldJournal.exists() && !oldJournal.isDirectory() ) {

			if(oldJournal.delete()){
				LogUtils.d("Old journal removed");
			}
		}

		String packageName = this.getPackageName();
		// Only builds the path, for example <external
		// storage>/Android/data/<package>/database/alphabet.sqlite; nothing here creates the file
		// or its database folder.
		String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + packageName + APP_DATABASE_FILE_PATH;
		File f = new File(path);
		LogUtils.d("Creando fichero para base de datos:" + f.getAbsolutePath());
		return f;
	}

	public static AlphabetApplication getCurrent() {
		// Works because onCreate calls setCurrentApplication(this) before anything else needs it.
		return (AlphabetApplication)BaseApplication.getCurrent();
	}

	public AlphabetDatabase getAppDatabase() {
		return this.database;
	}

	public SynchronizationManager getSynchronizationManager() {
		return this.mSynchronizationManager;
	}

	@Override
	public void init() {
		super.init();
		// Initialize singleton to preserve only one instance customize
		AlphabetApplicationCache.getInstance();
		// Preparation for internationalization
		this.setCurrentLanguage("es");
		// The current language is set to "es" before initTranslations is called.
		this.initTranslations();
	}
	
	/**
	 * Initializing google analytics
	 * Reading XML file from assets folder / analytics / analytics.xml
	 * It is reading in (XML) frequency to send hits to google (dispatch period) and google's id code.
	 */
	public void initAnalytics() {
		
		try {
			// A missing or unreadable analytics asset raises IOException, which is rethrown below
			// and aborts startup.
			TrackerManager.getInstance().configureWithFile(this.getAssets().open("analytics/analytics.xml"));
			
			TrackerConfiguration trackConfiguration = TrackerManager.getInstance().getConfiguration();

			// The analytics provider is added only when the configuration exists and has a
			// non-empty code; otherwise this method adds no provider to TrackerManager.
			if (trackConfiguration != null && !StringUtils.isEmpty(trackConfiguration.getGaCode())) {
				
				AnalyticsManager gaManager = new AnalyticsManager(this, trackConfiguration.getGaCode());
				gaManager.enableLog();
				gaManager.setFrequency(trackConfiguration.getFrequency());
				
				TrackerManager.getInstance().addTrackerProvider(gaManager.getTrackerProvider());
			}
			
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		
	}

	@Override
	protected int getXMLResourceId() {
		return R.xml.translations;
	}

	@Override
	public void onApplicationContextLoadError() {
	}

	@Override
	public void onApplicationContextLoadFinished() {
	}

	@Override
	public void onApplicationContextSaveError() {
	}

	@Override
	public void onApplicationContextSaveFinished() {
	}

	public boolean isEmulator() {
		return isEmulator;
	}

	public void setEmulator(boolean isEmulator) {
		// gmapsKey is read once in onCreate, so changing this flag later does not switch the maps
		// key.
		this.isEmulator = isEmulator;
	}

	public String getGmapsKey() {
		return gmapsKey;
	}

	public GpsLocationUpdater getGpsLocationUpdater() {
		return gpsLocationUpdater;
	}

	public void setGpsLocationUpdater(GpsLocationUpdater gpsLocationUpdater) {
		// The start and stop listening methods use whichever instance is set at the time they are
		// called.
		this.gpsLocationUpdater = gpsLocationUpdater;
	}

	/********************************************************************************************
	 * METODOS ESPECIFICOS APLICACION END
	 ********************************************************************************************/

	/********************************************************************************************
	 * METODOS DE SCYNC DE DATOS BEGIN
	 ********************************************************************************************/

	public Intent getIntentStartApp(){
		Intent mainIntent = new Intent(this,MainMenuActivity.class);
		return mainIntent;
	}

	@Override
	public String getApplicationVersion() {

		// Returns the manifest versionName, or null if the package lookup fails.
		PackageManager manager = getPackageManager();
		String s = null;

		try {

			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			s =  info.versionName;

		} catch (PackageManager.NameNotFoundException e) {
			// Do nothing
		}

		return s;
	}

	public String getDeviceModel() {
		return Build.MODEL;
	}

	public String getDeviceVersion() {
		// RELEASE holds the user-visible OS version number.
		return Build.VERSION.RELEASE;
	}

	public String getDeviceName() {
		return null;
	}

	public void setCurrentActivity(Activity cActivity){
		// Holds a strong reference to the activity until another one is set.
		m_CurrentActivity=cActivity;
	}

	public Activity getCurrentActivity(){
		return m_CurrentActivity;
	}

	public void manageNotificationInOnCreate(Activity activity, Intent intent) {

	}

	@Override
	public Class getSessionMainActivityClass() {
		return MainMenuActivity.class;
	}

	/**
	 * En la preparacion del bootstrapping confuguramos el synchronizationManager con los datos de AppInfo
	 */
	public void configureSynchronizationManagerWithAppInfo() {

		// Reads the time between synchronizations from the current AppInfoTable. It runs at
		// startup and after every finished update, so a value changed by the server takes effect.
		this.mSynchronizationManager.setUpdateFrequency(com.zenmeren.alphabet.model.AppInfoTable.getCurrent().getApplicationInfoTimeBetweenSynchronizations());
	}

	@Override
	public void applicationStarted() {

		super.applicationStarted();

		// Periodic updates restart only if applicationStopped halted them earlier; otherwise the
		// call just logs.
		if(this.mSynchronizationManager == null) {

			LogUtils.d("SynchronizationManager. En applicationStarted. Sin mSynchronizationManager");
		} else if(mStoppedPeriodicUpdates == true) {

			LogUtils.d("SynchronizationManager. En applicationStarted. Reiniciando periodic updates");
			this.configurePeriodicUpdatesAndStart();
		} else {

			LogUtils.d("SynchronizationManager. En applicationStarted. No se ha había parado las periodic updates");
		}
	}

	@Override
	public void didStartSynchronization(SynchronizationManager synchronizationManager) {
		LogUtils.d("Alphaguide Application - didStartSynchronization");
	}
	
	@Override
    public void dataSynSuccess(SynchronizationManager synchronizationManager, int changesSent, int changesReceived) {
		
		LogUtils.d(String.format("Alphaguide Application - dataSyncSuccess || %s changes sent / %s changes received", changesSent, changesReceived));
		// Every successful data outcome funnels into correctInitialDataLoaded, which releases a
		// waiting initAppData.
		correctInitialDataLoaded();
    }
	
	@Override
	public void dataSyncNotDoneBecauseNoLocalChanges(SynchronizationManager synchronizationManager) {
	}
	
	@Override
	public void dataIsUpToDate(SynchronizationManager synchronizationManager) {
		
		LogUtils.d("Alphaguide Application - dataIsUpToDate");
		correctInitialDataLoaded();
	}

	@Override
	public void didFileSyncDownloadFinished(SynchronizationManager synchronizationManager) {
		
		LogUtils.d("Alphaguide Application - didFileSyncDownloadFinished");
		correctInitialDataLoaded();
	}

	@Override
	public void didFileSyncUploadFinished(SynchronizationManager synchronizationManager) {
		
		// Upload completion does not end the initial-load wait; only download and data outcomes
		// do.
		LogUtils.d("Alphaguide Application - didFileSyncUploadFinished");
	}

	@Override
	public void fileSyncDownloadFinishedWithErrors(SynchronizationManager synchronizationManager, int errors) {
		
		LogUtils.d("Alphaguide Application - fileSyncDownloadedFinishedWithErrors");
		// A file download with errors still counts as loaded and releases the latch. Only
		// failRetrieveSyncTimestamp and dataSyncError take the failure path.
		correctInitialDataLoaded();
	}

	@Override
	public void fileSyncUploadFinishedWithErrors(SynchronizationManager synchronizationManager, int errors) {
		
		LogUtils.d("Alphaguide Application - fileSyncUploadFinishedWithErrors");
	}

	@Override
	public void didFinishSinchronization(SynchronizationManager synchronizationManager) {

		LogUtils.d("Alphaguide Application - didFinishSynchronization");
		correctInitialDataLoaded();
	}

	@Override
	public void failRetrieveSyncTimestamp(SynchronizationManager synchronizationManager, String timestamp) {
	
		LogUtils.d("Alphaguide Application - failRetrieveSyncTimestamp");
		// A missing server timestamp is treated as a failed initial load.
		failedToLoadInitialData();
	}

	@Override
	public void dataSyncError(SynchronizationManager synchronizationManager, String errorMessage) {
		
		LogUtils.d("Alphaguide Application - dataSyncError: " + errorMessage);
		failedToLoadInitialData();
	}

	@Override
	public void fileSyncFinishedWithError(SynchronizationManager synchronizationManager, String reason) {
	
		LogUtils.d("Alphaguide Application - fileSyncFinishedWithError" + reason);
		// Same rule as a download with errors: the initial load is marked done.
		correctInitialDataLoaded();
	}


	@Override
	public void dataSyncAuthError(SynchronizationManager synchronizationManager) {
	}

	@Override
	public void dataSyncFinishedWithConflicts(SynchronizationManager synchronizationManager, ArrayList<SyncConflict> errors) {
	
		LogUtils.d("Alphaguide Application - dataSyncFinishedWithConflicts");
		// Conflicts are treated as a completed load; the conflict list is only logged.
		correctInitialDataLoaded();
	}

	/**
	 * En config parada tambien paramos las actualizaciones
	 */
	@Override
	public void applicationStopped() {

		// GPS listening is stopped only if an updater exists, and the flag is recorded so
		// applicationStarted can restart periodic sync.
		super.applicationStopped();

		// Detenemos el updater de gps si se ha configurado
		if(this.gpsLocationUpdater != null)	this.stopListeningForLocationUpdates();

		if(this.mSynchronizationManager == null) {

			LogUtils.d("SynchronizationManager. En applicationStopped. Sin mSynchronizationManager");
		} else {

			LogUtils.d("SynchronizationManager. En applicationStopped. Parando periodic updates");
			this.mStoppedPeriodicUpdates = true;
			this.mSynchronizationManager.stopPeriodicUpdates();
		}
	}

	public void configurePeriodicUpdatesAndStart() {
		// Goes through the getter, so it needs initDatabase to have created the manager.
		this.getSynchronizationManager().startPeriodicUpdates();
	}

	public RadaresRequestAsyncTask getRadaresRequestAsync() {
		return m_radaresRequestAsync;
	}

	@Override
	public void fileSyncStarted(SynchronizationManager synchronizationManager, int downloads, int uploads) {

		LogUtils.d("Alphaguide Application - fileSyncStarted");
	}

	@Override
	public void fileSyncDownloadStarted(SynchronizationManager synchronizationManager, int downloads) {

		LogUtils.d("Alphaguide Application - fileSyncDonwloadStarted");
	}

	@Override
	public void fileSyncUploadStarted(SynchronizationManager synchronizationManager, int uploads) {

		LogUtils.d("Alphaguide Application - fileSyncUploadStarted");
	}

	// Listens for the end of a data update and refreshes the sync configuration
	private BroadcastReceiver mSynchronizationReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			Bundle b = intent.getExtras();

			if (b != null) {

				if(b.containsKey("SYNC_BROADCAST_EXTRA")) {

					// Broadcasts without extras, without this key or with another notification
					// type are ignored; only a finished update triggers the refresh.
					SynchronizationNotification notification = (SynchronizationNotification)b.get("SYNC_BROADCAST_EXTRA");

					if("NOTIFICATION_UPDATE_DID_FINISH".equals(notification.getType())) {

						manageDataSyncSuccess(true);
					}
				}
			}
		}
	};

	public void manageDataSyncSuccess(boolean init) {

		// The version is stored first, then the frequency is re-read from AppInfoTable, which the
		// finished update may have changed.
		setAppVersionAfterLastSyncSucceed();
		configureSynchronizationManagerWithAppInfo();
	}

	/**
	 * Metodo que actualiza la version de la ultima sincronizacion correcta.
	 */
	private void setAppVersionAfterLastSyncSucceed() {

		try {

			// On lookup failure the trace is printed and the cache keeps its previous last-sync
			// version.
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			String version = pInfo.versionName;
			AlphabetApplicationCache.getInstance().setAppVersionLastSync(version);

		} catch (PackageManager.NameNotFoundException e) {

			e.printStackTrace();
		}
	}

	public void initAppData(Context context, IApplicationUpdaterListener updaterListener){

		// The listener is stored before loading so that sync callbacks fired during the load can
		// reach it.
		this.initialApplicationUpdaterListener = updaterListener;
		loadInitialDataIfNeeded(context);
	}	

	private void loadInitialDataIfNeeded(Context context) 	{

		// A null last-sync timestamp means no data was ever synced, so an initial load is needed;
		// otherwise the listener is told at once.
		if(this.mSynchronizationManager.getDatabaseLastSync() == null) {

			// When initialLoad returns true, the data came from the bundled initial package and no
			// network sync is started.
			if(mSynchronizationManager.initialLoad()) {

				System.out.println("Application, carga de paquete inicial OK");
				setIsInitialDataLoaded(true);

				if(initialApplicationUpdaterListener != null) {
					
					initialApplicationUpdaterListener.infoUpdated();
				}
			}
			else {

				// Wait until a synchronization callback releases the latch
				m_CDSignal = new CountDownLatch(1);
				// While registered, sync callbacks end in correctInitialDataLoaded or
				// failedToLoadInitialData, and both unregister again.
				this.mSynchronizationManager.addISynchronizationManagerListener(this);

				// startUpdate is posted to the handler instead of being called directly, so it
				// runs from the handler's message queue.
				handler.post(new Runnable() {

					@Override
					public void run() {
						mSynchronizationManager.startUpdate();	
					}
				});

				try {

					// Returns once a callback calls countDown; on interruption the trace is
					// printed and the method simply returns.
					m_CDSignal.await();
				} catch (InterruptedException e) {

					e.printStackTrace();
				}	
			} 
		}
		else if(initialApplicationUpdaterListener != null) {
			
			initialApplicationUpdaterListener.infoUpdated();
		}
	}

	private void correctInitialDataLoaded() {

		// Unregistering first means later periodic syncs no longer call back into this method.
		this.mSynchronizationManager.removeISynchronizationManagerListener(this);
		setIsInitialDataLoaded(true);

		// With a count of one, a single countDown releases the waiting initAppData, and extra
		// calls at zero have no effect.
		if(m_CDSignal != null) m_CDSignal.countDown();
		if(initialApplicationUpdaterListener != null)	initialApplicationUpdaterListener.infoUpdated();
	}

	private void failedToLoadInitialData() {
	
		// With network available, a failure ends the process through System.exit(0) after
		// releasing the latch. Without network, the listener receives the translated no-network
		// message, while the manager listener and the latch stay as they are.
		if (NetworkUtils.isNetworkAvailable(this)) {
	
			this.mSynchronizationManager.removeISynchronizationManagerListener(this);
			if(m_CDSignal != null) m_CDSignal.countDown();
			
			System.exit(0);
		}
		else if(this.initialApplicationUpdaterListener != null) {

			this.initialApplicationUpdaterListener.infoUpdatedWithErrors(I18nUtils.getTranslatedResource(R.string.TR_RED_NO_DISPONIBLE));
		}
	}


	// ********************************************
	// LOCATION UPDATES
	// ********************************************	

	public void startListeningForLocationUpdates(int timeBetweenUpdates, int distanceToUpdate) {

		LogUtils.d("Escuchamos cambios en GPS");

		try {

			// Removing first keeps the application from being added twice when listening restarts;
			// the exception for a listener not yet added is only logged.
			this.gpsLocationUpdater.removeGpsListener(this);
		} catch(Exception e) {

			LogUtils.d("Listener de GPS aún no añadido");
		}

		this.gpsLocationUpdater.addGpsListener(this);
		// Passes the caller's time and distance straight to the updater.
		this.gpsLocationUpdater.startUpdatesForLocation(timeBetweenUpdates, distanceToUpdate);
	}

	public void stopListeningForLocationUpdates() {

		LogUtils.d("Dejamos de escuchar cambios en GPS");

		try {

			// Removal may throw if the application was never added; that is tolerated so the
			// updater is still stopped below.
			this.gpsLocationUpdater.removeGpsListener(this);
		} catch (Exception e) {

			e.printStackTrace();
			Log.d("AlphabetApplication", "Trying to remove application from GPS listener but it wasn't add first");
		}

		this.gpsLocationUpdater.stopUpdatesForLocation();
	}

	@Override
	public void onNewLocationObtained(Location location) {

		LogUtils.d("AlphabetApplication - onNewLocationObtained");

		// Degrees are scaled to integer microdegrees with truncation toward zero, for example a
		// latitude of 40.4168 becomes 40416800.
		AlphabetApplicationCache.getInstance().setDeviceLocation(new GeoPoint((int)(location.getLatitude() * 1e6), (int)(location.getLongitude() * 1e6)));

		// Lanzar peticiones del lado servidor
		if(m_radaresRequestAsync == null || (m_radaresRequestAsync != null && m_radaresRequestAsync.getStatus() == AsyncTask.Status.FINISHED)){

			LogUtils.d("Lanzamos búsqueda radar");

			/* Si la actividad en curso es RadaresDetectorActivity el AsyncTask debe estar relacionado con esta actividad*/
			if(m_CurrentActivity instanceof RadaresDetectorActivity){

				m_radaresRequestAsync = new RadaresRequestAsyncTask((RadaresDetectorActivity)m_CurrentActivity);
				// Sends the location that was just stored in the cache.
				m_radaresRequestAsync.execute(new GeoPoint[]{AlphabetApplicationCache.getInstance().getDeviceLocation()});
				
			}else{
				
				m_radaresRequestAsync = new RadaresRequestAsyncTask(this);
				m_radaresRequestAsync.execute(new GeoPoint[]{AlphabetApplicationCache.getInstance().getDeviceLocation()});
			}
		}
	}

	@Override
	public void onGpsProvidersDisabled() {

		// Do nothing
	}

	@Override
	public void onLocationNotFound() {
	}

	// RADARES
	@Override
	public void onError(ServiceResponseError error) {
	}

	@Override
	public void onRadaresResponse(final RadaresResponse response) {
	
		// With no current activity the response is dropped; runOnUiThread is needed because
		// dialogs and toasts must be created on the UI thread.
		if(m_CurrentActivity != null) {
			
			m_CurrentActivity.runOnUiThread(new Runnable() {
				public void run() {


				if (response != null) {
	
					// On success the closest radar is chosen, and a dialog appears only if it is
					// detectable and no radar dialog is already open.
					if (response.getSuccess() == true) {
	
						LogUtils.d(String.format("Detectados %s radares", response.getRadares().size()));
						final Radar radar = RadaresDetectorManager.getInstance().getClosestRadar(response.getRadares());
	
							if(radar != null && RadaresDetectorManager.getInstance().isRadarDetectable(radar) && !m_bIsAvisoRadarDeployed){
	
								// Set before showing, so responses arriving while the dialog is
								// open do not open another.
								m_bIsAvisoRadarDeployed = true;
								
								InfoAlertManager.showInfoDialogWithCancelButtonAndCustomListenerForBothActions(m_CurrentActivity, "", I18nUtils.getTranslatedResource(R.string.TR_RADAR_DETECTADO_IR_A_PANTALLA_DETALLE), I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR), I18nUtils.getTranslatedResource(R.string.TR_CANCELAR), 
									new DialogInterface.OnClickListener() {
	
										@Override
										public void onClick(DialogInterface dialog,	int which) {
											
											// Accepting clears the guard and opens the radar
											// screen for this radar's oid. FLAG_ACTIVITY_CLEAR_TOP
											// reuses an existing instance and removes activities
											// above it.
											m_bIsAvisoRadarDeployed = false;
											
											Intent intent = new Intent(m_CurrentActivity, RadaresDetectorActivity.class);
											intent.putExtra("EXTRA_KEY_RADAR_ID", radar.getOid());
											intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											m_CurrentActivity.startActivity(intent);
										}
									}, 
									new DialogInterface.OnClickListener() {
	
										@Override
										public void onClick(DialogInterface dialog,int which) {
											
											// Cancelling dismisses the dialog and clears the guard
											// so the next detection can alert again.
											dialog.dismiss();
											m_bIsAvisoRadarDeployed = false;
										}
									}
								);
							}
					}
					else {
						
						// A response with success false shows a short error toast, while a null
						// response is ignored.
						Toast.makeText(AlphabetApplication.this, I18nUtils.getTranslatedResource(R.string.TR_ERROR_DETECTANDO_RADARES), Toast.LENGTH_SHORT).show();
					}
				}
			}});
		}
	}

	/********************************************************************************************
	 * METODOS DE SCYNC DE DATOS END
	 ********************************************************************************************/
}
