/*
 * Base activity for the app's action-bar screens. It ties each screen into session tracking, crash
 * reporting and screen tracking, styles the bar's title and subtitle with the app's fonts, and
 * listens to the shared synchronization manager. A subclass starts a manual sync by calling
 * registerAsSynchronizationListener and then launchManualSynchronization, which shows a progress
 * dialog. The success and error callbacks all end in synchronizationFinished, which closes the
 * dialog, unregisters this activity and calls the listener given to
 * setSynchronizationPerformedListener. The start and progress callbacks only log.
 */
package com.zenmeren.alphabet.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.widget.Toast;

import com.zenmeren.alphabet.AlphabetApplication;
import com.zenmeren.alphabet.AlphabetFontManager;
import com.zenmeren.alphabet.IOnSynchronizationPerformedListener;
import com.zenmeren.commons.ApplicationSessionManager;
import com.zenmeren.commons.IApplicationSessionActivity;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.tracker.TrackerManager;
import com.zenmeren.commons.utils.InfoAlertManager;
import com.zenmeren.commons.utils.LogUtils;
import com.zenmeren.commons.utils.StringUtils;
import com.ingcarlease.carleaseapp.R;
import com.zenmeren.mdf.sync.datachanges.SyncConflict;
import com.zenmeren.mdf.sync.synchronizationmanager.ISynchronizationManagerListener;
import com.zenmeren.mdf.sync.synchronizationmanager.SynchronizationManager;

import java.util.ArrayList;

import net.hockeyapp.android.CrashManager;

public class AlphabetActionBarActivity extends ActionBarActivity  implements ISynchronizationManagerListener, IApplicationSessionActivity{

	/**
	 * Set once in onCreate from getSupportActionBar and may be null, for example under a theme
	 * without an action bar, so every method that uses it checks for null first.
	 */
	private ActionBar mActionBar;
	/**
	 * Optional callback run at the end of synchronizationFinished when its flag is true; while
	 * null, nobody is told.
	 */
	private IOnSynchronizationPerformedListener m_syncPerformedListener;
	/**
	 * The handler is created with the activity, so it posts to the main thread;
	 * failRetrieveSyncTimestamp uses it to show its toast there whatever thread the callback
	 * arrives on.
	 */
	private Handler handler = new Handler();	
	/**
	 * Shown by launchManualSynchronization and closed by dismissDialog; the field keeps the dialog
	 * after it has been dismissed.
	 */
	private Dialog progressDialog;
	/**
	 * Session tracking as in the commons session activities: the application hears when its
	 * screens go to the background (applicationStopped) and come back (applicationStarted).
	 */
	private ApplicationSessionManager m_sessionManager;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The session manager must exist before onStart, onStop and onDestroy, which forward to it
		// without a null check.
		m_sessionManager = new ApplicationSessionManager(this);
		m_sessionManager.setMainActivityClass(AlphabetApplication.getInstance().getSessionMainActivityClass());
		m_sessionManager.manageOnCreate();
		// The listeners are installed through a static call, so each created activity installs
		// them again; both only forward to the application's start and stop hooks.
		ApplicationSessionManager.setSessionListeners(new ApplicationSessionManager.SessionStartedListener() {
			@Override
			public void onSessionStarted() {
				AlphabetApplication.getInstance().applicationStarted();
			}
		}, new ApplicationSessionManager.SessionStoppedListener() {
			@Override
			public void onSessionStopped() {
				AlphabetApplication.getInstance().applicationStopped();
			}
		});
		mActionBar = getSupportActionBar();	
		// The title defaults to the app name; subclasses replace it or hide it after
		// super.onCreate.
		setActionBarTitle(getResources().getString(R.string.app_name));    		
		// The application is told which screen is in front; onResume repeats this so the value is
		// right again after returning from another screen.
		AlphabetApplication.getInstance().setCurrentActivity(this);
		// Returns true here, so the notification carried by the launching intent is handed to the
		// application unless a subclass overrides activityCanManageNotification.
		if (activityCanManageNotification() == true)
			AlphabetApplication.getInstance().manageNotificationInOnCreate(this, getIntent());
	}


	@Override
	public void onResume() {
		super.onResume();
		// The crash reporter is registered again on every resume.
		checkForCrashes();
		TrackerManager.getInstance().trackScreenWithActivity(this);
		AlphabetApplication.getInstance().setCurrentActivity(this);
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	protected void onStart() {
		super.onStart();
		m_sessionManager.manageOnStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		m_sessionManager.manageOnStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		m_sessionManager.manageOnDestroy();
	}


	private void checkForCrashes() {
		CrashManager.register(this);
	}

	/**
	 * Loads the drawable for the given resource id and sets it as the bar's icon; nothing happens
	 * when there is no action bar.
	 */
	public void setActionBarIcon(int iResourceId)
	{		
		if (null != mActionBar)
		{		
			mActionBar.setIcon(getResources().getDrawable(iResourceId));		
		}
	}

	/**
	 * A null or empty title clears the bar's title. Any other text is wrapped, from index 0 to its
	 * length, in the bold typeface span, and SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing
	 * over text inserted at its edges.
	 */
	public void setActionBarTitle(String strTitle) {
		if (null != mActionBar)
		{
			if (StringUtils.isEmpty(strTitle)) {
				mActionBar.setTitle(null);
			}
			else {
				// Apply the custom font to the title text
				SpannableString s = new SpannableString(strTitle);
				s.setSpan(AlphabetFontManager.getInstance().getAlbertBold(), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			
				mActionBar.setTitle(s);
			}
		}	

	}

	/**
	 * Unlike the title, a null or empty subtitle becomes a single space rather than null; other
	 * text gets the default typeface span over its full length.
	 */
	public void setActionBarSubTitle(String strSubTitle)
	{
		if (null != mActionBar)
		{
			if (StringUtils.isEmpty(strSubTitle)) {
				mActionBar.setSubtitle(" ");
			}
			else {
				// Apply the custom font to the subtitle text
				SpannableString s = new SpannableString(strSubTitle);
				s.setSpan(AlphabetFontManager.getInstance().getDefaultTypeface(), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				mActionBar.setSubtitle(s);
			}
		}
	}

	public ActionBar getAlphabetActionBar()
	{
		return mActionBar;
	}
	
    /**
     * Hook read in onCreate; a subclass returns false to keep the application from handling a
     * launching notification.
     */
    public boolean activityCanManageNotification()
    {
    	return true;
    }
    
	public void hideAlphabetActionBar()
	{
        if (null != mActionBar) {
        	mActionBar.hide();
        }
	}
		

	/**
	 * Adds this activity to the shared synchronization manager. The callbacks below hear the
	 * results of launchManualSynchronization only while it is registered, and
	 * synchronizationFinished removes it again.
	 */
	protected void registerAsSynchronizationListener()
	{
		AlphabetApplication.getInstance().getSynchronizationManager().addISynchronizationManagerListener(this);
	}
	
	protected void unregisterAsSynchronizationListener()
	{
		AlphabetApplication.getInstance().getSynchronizationManager().removeISynchronizationManagerListener(this);
	}

	/**
	 * There is nothing new to sync: as after a successful data sync, the manager is reconfigured
	 * with the app info and the sync is closed.
	 */
	@Override
	public void dataIsUpToDate(SynchronizationManager synchronizationManager) {
		LogUtils.d("uptodate");
		AlphabetApplication.getInstance().configureSynchronizationManagerWithAppInfo();
		synchronizationFinished(true);
	}

	/**
	 * Start and progress events like this one only log; the dialog and the registration stay as
	 * they are.
	 */
	@Override
	public void didStartSynchronization(SynchronizationManager synchronizationManager) {
		LogUtils.d("startsync");
		
	}

	@Override
	public void didFileSyncDownloadFinished(SynchronizationManager synchronizationManager) {
		LogUtils.d("filesyncdownload");
		synchronizationFinished(true);
	}

	@Override
	public void didFileSyncUploadFinished(SynchronizationManager synchronizationManager) {
		LogUtils.d("filesyncupload");
		
	}
	
	@Override
	public void dataSyncAuthError(SynchronizationManager synchronizationManager) 
	{
	}

	
	@Override
	public void didFinishSinchronization(SynchronizationManager synchronizationManager) {
		LogUtils.d("finishsincronization");
		
	}

	/**
	 * The sync is closed first, then the error message is shown as a short toast posted through
	 * the handler.
	 */
	@Override
	public void failRetrieveSyncTimestamp(SynchronizationManager synchronizationManager, final String strMessageError) {
		LogUtils.d("failretrievesync");
		synchronizationFinished(true);
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(AlphabetActionBarActivity.this, strMessageError, Toast.LENGTH_SHORT).show();
			}
		});
		
	}
		
	/////////////////
	//DATA SYNC////
	//////////////
	
	@Override
	public void dataSynSuccess(SynchronizationManager synchronizationManager, int nChangesSent, int nChangesReceived) 
	{
		// The change counts are only logged; the manager is reconfigured with the app info before
		// the sync is closed and the listener called.
		LogUtils.d("dataSyncSuccess --> ChangesReceived: " + nChangesReceived);
		AlphabetApplication.getInstance().configureSynchronizationManagerWithAppInfo();
		
		synchronizationFinished(true);
	}

	@Override
	public void dataSyncError(SynchronizationManager synchronizationManager, String strMessageError) {
		LogUtils.d("dataSyncError");
		synchronizationFinished(true);
		
	}

	@Override
	public void dataSyncFinishedWithConflicts(SynchronizationManager synchronizationManager, ArrayList<SyncConflict> arrConflicts) {
		LogUtils.d("dataSyncConflicts");
		synchronizationFinished(true);
	}

	@Override
	public void fileSyncStarted(SynchronizationManager synchronizationManager, int nFilesToDownload, int nFilesToUpload) {
		LogUtils.d("filesyncstarted");
		
	}

	@Override
	public void fileSyncDownloadStarted(SynchronizationManager synchronizationManager, int nFilesToDownload) {
		LogUtils.d("filesyncdownload");
		
	}

	@Override
	public void fileSyncUploadStarted(SynchronizationManager synchronizationManager, int nFilesToUpload) {
		LogUtils.d("filesyncupload");
		
	}

	@Override
	public void fileSyncDownloadFinishedWithErrors(SynchronizationManager synchronizationManager, int nFiles) {
		LogUtils.d("filesyncdownloadfinished");
		synchronizationFinished(true);
	}

	@Override
	public void fileSyncUploadFinishedWithErrors(SynchronizationManager synchronizationManager, int nFiles) {
		LogUtils.d("filesyncuploadfinished");
		synchronizationFinished(true);
		
	}

	@Override
	public void fileSyncFinishedWithError(SynchronizationManager synchronizationManager, String strMsgError) {
		LogUtils.d("filesyncfinished");
		synchronizationFinished(true);
		
	}
	
	@Override
	public void dataSyncNotDoneBecauseNoLocalChanges(SynchronizationManager synchronizationManager) {
	}
	
	/**
	 * The dialog is dismissed and the activity unregistered before the listener runs, so a
	 * listener that starts another sync has to register again. A false flag skips only the
	 * callback, and every caller in this class passes true.
	 */
	protected void synchronizationFinished(boolean bCallListener)
	{
		System.out.println("AlphabetBaseHelper --> synchronizationFinished");
		dismissDialog();
		unregisterAsSynchronizationListener();
		if (bCallListener && m_syncPerformedListener != null) {
			m_syncPerformedListener.onSynchronizationPerformed();
		}
	}
	
	protected void setSynchronizationPerformedListener(IOnSynchronizationPerformedListener listener)
	{
		m_syncPerformedListener = listener;
	}
	
	/**
	 * An earlier dialog is dismissed before its reference is overwritten, so it is not left on
	 * screen. The loading title and message come from the translated resources, and the update
	 * starts once the dialog is showing. Registration is not done here, so callers must call
	 * registerAsSynchronizationListener first.
	 */
	protected void launchManualSynchronization() {
		dismissDialog();
   	 	progressDialog = InfoAlertManager.getProgressDialog(this,
   	 		I18nUtils.getTranslatedResource(com.ingcarlease.carleaseapp.R.string.TR_LOADING_SPLASH_TIT), 
		    I18nUtils.getTranslatedResource(com.ingcarlease.carleaseapp.R.string.TR_LOADING_SPLASH_MSG));
   	 	progressDialog.show();
   	 	AlphabetApplication.getInstance().getSynchronizationManager().startUpdate();
	}
	
	/**
	 * Does nothing when no dialog has been shown yet.
	 */
	protected void dismissDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
    	}
	}


	

}
