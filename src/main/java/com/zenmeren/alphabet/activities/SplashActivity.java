/*
 * Shows a splash screen with a fading logo while making sure the local database is ready, then
 * opens the app's main screen. When a last sync date exists and the stored schema versions differ,
 * it runs a partial "UPGRADE_SYNC" sync; when they match, it launches at once; with no sync date,
 * it runs an "INITIAL_LOAD" partial sync first. Every successful path ends in doLaunchMenu, which
 * waits until at least SPLASH_DISPLAY_LENGHT ms have passed since initTime, starts periodic
 * updates, starts the main intent and finishes. Sync failures show an error dialog and do not
 * launch. Both handlers are cleared in onDestroy so queued launches or dialogs do not run on a
 * destroyed activity.
 */
package com.zenmeren.alphabet.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Locale;

import com.zenmeren.alphabet.AlphabetApplication;
import com.zenmeren.alphabet.model.AlphabetDatabase;
import com.zenmeren.commons.IApplicationUpdaterListener;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.utils.ErrorAlertManager;
import com.zenmeren.commons.utils.InfoAlertManager;
import com.zenmeren.commons.utils.NetworkUtils;
import com.zenmeren.mdf.sync.IDatabasePartialSyncManagerListener;
import com.zenmeren.mdf.sync.datachanges.partialsync.PartialSyncChangesRequest;
import com.zenmeren.mdf.sync.synchronizationmanager.SynchronizationManager;
import com.ingcarlease.carleaseapp.R;

public class SplashActivity extends AlphabetActionBarActivity implements IApplicationUpdaterListener {

	private Animation m_animFadeIn;
	private ImageView m_ivLogo;
	
    /**
     * Minimum time in milliseconds the splash stays up, counted from initTime rather than from
     * when the sync finishes.
     */
    private final int SPLASH_DISPLAY_LENGHT = 2500;
    private long initTime;
    /**
     * Runs the delayed launch and the updater-listener callbacks; it is created with the activity,
     * so its posts run on that thread's looper.
     */
    private Handler handler = new Handler();
    /**
     * Receives the sync listener results, so doLaunchMenu and the error dialogs run through this
     * queue and can be dropped in onDestroy.
     */
    private Handler m_handler = new Handler();
    
	/** Called when the activity is first created. */
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splashscreen);

		if(getAlphabetActionBar() != null)
			getAlphabetActionBar().hide();
		// initalize instance variable
		m_ivLogo = (ImageView) this.findViewById(R.id.animated_image);
		
		// push the logo down in proportion to the screen height
		DisplayMetrics metrics = new DisplayMetrics();
		// The top margin below is derived from these metrics.
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) m_ivLogo.getLayoutParams();
		
		if (metrics != null) {
			// Integer division happens before the scaling: a 1920 px tall screen gives 1920/4 =
			// 480, times 1.25 = 600 px of top margin.
			params.setMargins(0, (int)((metrics.heightPixels/4)*1.25), 0, 0);
		}
		
		// Hidden until the fade-in ends; setFillAfter keeps the animation's final state
		// afterwards.
		m_ivLogo.setVisibility(View.INVISIBLE);

		// Prepare Fade In animation
		m_animFadeIn = AnimationUtils.loadAnimation(this, R.anim.splash_fadein);
		// request that the animation maintain its state after finishing
		m_animFadeIn.setFillAfter(true);
		// setup animation listener
		m_animFadeIn.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			};

			@Override
			public void onAnimationRepeat(Animation animation) {
			};

			@Override
			public void onAnimationEnd(Animation animation) {
				// show the logo once the fade-in has finished
				m_ivLogo.setVisibility(View.VISIBLE);

			};
		});

		// the logo stays invisible until the fade-in starts, 200 milliseconds after creation
		m_ivLogo.postDelayed(new Runnable() {
			@Override
			public void run() {
				m_ivLogo.startAnimation(m_animFadeIn);
			}
		}, 200);
		
		// Recorded before any sync starts, so sync time counts toward the minimum splash time.
		initTime = System.currentTimeMillis();
		
		if(hasData()){
			// A null version is read as 0, so if both are null they compare equal and no upgrade
			// sync runs.
			long lastSyncPatchVersion=0;
			long mdfDatabaseSchemaVersion=0;
			if(AlphabetDatabase.getCurrent().getLastSyncDeviceDatabaseSchemaVersion()!=null){
				lastSyncPatchVersion = AlphabetDatabase.getCurrent().getLastSyncDeviceDatabaseSchemaVersion();
			}
			if(AlphabetDatabase.getCurrent().getMdfDatabaseSchemaVersion()!=null){
				mdfDatabaseSchemaVersion = AlphabetDatabase.getCurrent().getMdfDatabaseSchemaVersion();
			}
			
			if(mdfDatabaseSchemaVersion!=lastSyncPatchVersion){
				PartialSyncChangesRequest partialSyncRequest = new PartialSyncChangesRequest();
				// For a schema version of 3 and a last-synced version of 2, the module id is
				// "UPGRADE_SYNC_3_2"; Locale.ROOT keeps the digits ASCII whatever the device
				// locale.
				partialSyncRequest.addFilterModuleWithId( String.format(Locale.ROOT, "UPGRADE_SYNC_%d_%d", mdfDatabaseSchemaVersion, lastSyncPatchVersion) );
				
				SynchronizationManager mdfSynchronizationManager = AlphabetApplication.getInstance().getSynchronizationManager();
				
				// Realizamos la sincronización parcial para actualizar al nuevo esquema de base de datos
				mdfSynchronizationManager.getDatabaseSyncManager().startPartialSync(partialSyncRequest, new IDatabasePartialSyncManagerListener() {
					
					@Override
					public void partialDataSyncSuccess(int numSent, int numReceived) {
						// doLaunchMenu only queues the delayed launch, so this success is what
						// opens the menu on the upgrade path.
						m_handler.post(new Runnable(){
							@Override
							public void run(){
								doLaunchMenu();
							}
						});
					}
					
					@Override
					public void partialDataSyncStarted() {
						
					}
					
					@Override
					public void partialDataSyncError(String errorMessage) {
						m_handler.post(new Runnable(){
							@Override
							public void run(){
								// On failure the splash stays on screen with this dialog; nothing
								// here launches the menu.
								ErrorAlertManager.showErrorDialog(SplashActivity.this, 
										I18nUtils.getTranslatedResource(R.string.TR_ERROR_INICIANDO_APLICACION), 
										I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
							}
						});
					}
					
					@Override
					public void partialDataSyncAuthError() {
						m_handler.post(new Runnable(){
							@Override
							public void run(){
								ErrorAlertManager.showErrorDialog(SplashActivity.this, 
										I18nUtils.getTranslatedResource(R.string.TR_ERROR_INICIANDO_APLICACION), 
										I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
							}
						});
					}
				});
			} else {
				// The menu opens once: after the upgrade sync when there is one, at once otherwise.
				doLaunchMenu();
			}
		} else {
			// First run, with no earlier sync: the initial data must be fetched before any screen
			// can open.
			retrieveMinimumInformationToLaunch();
		}
	}

	
	/**
	 * Uses the same listener pattern as the upgrade sync: success launches the menu, while either
	 * error shows the start-up error dialog.
	 */
	private void retrieveMinimumInformationToLaunch(){
		
		PartialSyncChangesRequest partialSyncRequest = new PartialSyncChangesRequest();
		partialSyncRequest.addFilterModuleWithId("INITIAL_LOAD");
		
		SynchronizationManager mdfSynchronizationManager = AlphabetApplication.getInstance().getSynchronizationManager();
		
		// Realizamos la sincronización parcial para obtener la información inicial que necesitamos
		mdfSynchronizationManager.getDatabaseSyncManager().startPartialSync(partialSyncRequest, new IDatabasePartialSyncManagerListener() {
			
			@Override
			public void partialDataSyncSuccess(int numSent, int numReceived) {
				m_handler.post(new Runnable(){
					@Override
					public void run(){
						doLaunchMenu();
					}
				});
			}
			
			@Override
			public void partialDataSyncStarted() {
				
			}
			
			@Override
			public void partialDataSyncError(String errorMessage) {
				m_handler.post(new Runnable(){
					@Override
					public void run(){
						ErrorAlertManager.showErrorDialog(SplashActivity.this, 
								I18nUtils.getTranslatedResource(R.string.TR_ERROR_INICIANDO_APLICACION), 
								I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
					}
				});
			}
			
			@Override
			public void partialDataSyncAuthError() {
				m_handler.post(new Runnable(){
					@Override
					public void run(){
						ErrorAlertManager.showErrorDialog(SplashActivity.this, 
								I18nUtils.getTranslatedResource(R.string.TR_ERROR_INICIANDO_APLICACION), 
								I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
					}
				});
			}
		});
	}
	
	
	private boolean hasData(){
		// A non-null last sync date is taken as proof that the local database already holds data.
		return AlphabetApplication.getInstance().getSynchronizationManager().getDatabaseLastSync() != null;
	}

	@Override
	protected void onDestroy() {
		// Without this, a queued launch could call startActivity and finish after the activity is
		// gone.
		handler.removeCallbacksAndMessages(null);
		m_handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	private void launchMenu(){

		// Posting defers doLaunchMenu to the handler's thread instead of running it inside the
		// updater callback.
		handler.post(new Runnable() {
			@Override
			public void run() {
				doLaunchMenu();
			}
		});
	}

	public void doLaunchMenu() {
		long remainingMills = 0;
		long elapsedTime = System.currentTimeMillis() - initTime;
		// With the sync done after 900 ms, remainingMills = 2500 - 900 = 1600; after 3000 ms it
		// stays 0 and the launch is posted with no delay.
		if( (System.currentTimeMillis() - initTime) < SPLASH_DISPLAY_LENGHT ){
			remainingMills = SPLASH_DISPLAY_LENGHT - (System.currentTimeMillis() - initTime);
		}
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Stops the logo animation before the activity is left.
				m_animFadeIn.cancel();
				
				// Periodic updates start only here, so they never start on a path that ends in an
				// error dialog.
				AlphabetApplication.getInstance().getSynchronizationManager().startPeriodicUpdates();
				// Get the main intent of the App and launch it
				Intent mainIntent = AlphabetApplication.getInstance().getIntentStartApp();
				startActivity(mainIntent);
				// Finish the SplashActivity
				finish();
			}
		}, remainingMills);
	}

	

	@Override
	public void infoUpdated() {
		// A successful update goes through the same minimum-time launch as the sync paths.
		launchMenu();
	}

	@Override
	public void infoUpdatedWithErrors(String errors) {
	 	// En el caso de errores launchMenu de todos modos pero solamente
		// mostramos el error en caso de que no haya acceso a internet.
		if( !NetworkUtils.isNetworkAvailable(SplashActivity.this) ){
			handler.post(new Runnable() {
				@Override
				public void run() {
					InfoAlertManager.showInfoDialogWithCustomListener(SplashActivity.this, 
							I18nUtils.getTranslatedResource(R.string.TR_SIN_CONEXION_A_INTERNET_NECESITAS_REALIZAR_SINCRONIZACION), 
							I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR),
							new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							launchMenu();
						}
					});
				}
			});
		} else {
			launchMenu();
		}
	}

	@Override
	public void errorUpdatingInfo() {
		// Only logs the error; this callback neither launches the menu nor shows a dialog.
		Log.d("Alphabet", "Error updating");
	}

	@Override
	public void authErrorUpdatingInfo() {
		// NO APLICA
	}
}
