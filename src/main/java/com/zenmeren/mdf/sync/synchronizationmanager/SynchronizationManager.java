/*
 * Synchronizes a local BaseDatabase with a remote URL: each run is a SynchronizationOperation
 * built over one shared DatabaseSyncManager and started either manually through startUpdate or on
 * a timer by a scheduled executor that calls doStartNewOperation. The operation reports progress
 * back through the ISynchronizationOperationListener callbacks implemented here. Each callback
 * routes the event by mode: in periodic mode it becomes a local broadcast carrying a
 * SynchronizationNotification, and in manual mode it goes to the registered listeners, plus a
 * broadcast when post-always is on. A manual sync that interrupts periodic updates sets a flag so
 * that its outcome callbacks restart the timer. stopPeriodicUpdates shuts down and nulls the
 * scheduler and cancels and detaches the current operation; close calls it.
 */
package com.zenmeren.mdf.sync.synchronizationmanager;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.zenmeren.commons.utils.LogUtils;
import com.zenmeren.commons.utils.NetworkUtils;
import com.zenmeren.mdf.BaseDatabase;
import com.zenmeren.mdf.sync.DatabaseSyncManager;
import com.zenmeren.mdf.sync.datachanges.SyncChangesServerChangesParserResult;
import com.zenmeren.mdf.sync.datachanges.SyncConflict;
import com.zenmeren.mdf.sync.synchronizationmanager.operation.ISynchronizationOperationListener;
import com.zenmeren.mdf.sync.synchronizationmanager.operation.SynchronizationOperation;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class SynchronizationManager implements
		ISynchronizationOperationListener {

	/**
	 * Action and extra key of the local broadcast built in sendNotification; receivers read the
	 * SynchronizationNotification under the extra key and its type from one of the NOTIFICATION_
	 * constants below.
	 */
	public static final String SYNCHRONIZATION_BROADCAST_INTENT = "SYNC_BROADCAST_INTENT";
	public static final String SYNCHRONIZATION_INTENT_EXTRA = "SYNC_BROADCAST_EXTRA";

	public static final String NOTIFICATION_UPDATE_UP_TO_DATE = "NOTIFICATION_UPDATE_UP_TO_DATE";
	public static final String NOTIFICATION_UPDATE_DID_START = "NOTIFICATION_UPDATE_DID_START";
	public static final String NOTIFICATION_UPDATE_DID_FINISH = "NOTIFICATION_UPDATE_DID_FINISH";
	public static final String NOTIFICATION_UPDATE_FAIL = "NOTIFICATION_UPDATE_FAIL";
	public static final String NOTIFICATION_UPDATE_FILES_UPLOAD_DID_FINISH = "NOTIFICATION_UPDATE_FILES_UPLOAD_DID_FINISH";
	public static final String NOTIFICATION_UPDATE_FILES_DOWNLOAD_DID_FINISH = "NOTIFICATION_UPDATE_FILES_DOWNLOAD_DID_FINISH";
	public static final String NOTIFICATION_UPDATE_FILE_SYNCHRONIZATION_FINISHED = "NOTIFICATION_UPDATE_FILE_SYNCHRONIZATION_FINISHED";
	public static final String NOTIFICATION_UPDATE_AUTH_ERROR = "NOTIFICATION_UPDATE_AUTH_ERROR";
	public static final String NOTIFICATION_NOT_SYNC_BECAUSE_NOT_LOCAL_CHANGES = "NOTIFICATION_NOT_SYNC_BECAUSE_NOT_LOCAL_CHANGES";

	/**
	 * Set on the database in the constructor before any sync setup; setDatabaseDeviceId changes
	 * m_dbUserInfo, not this database value.
	 */
	private static final Long DEFAULT_DEVICE_ID = 9999L;

	/**
	 * Seconds between periodic runs, because the scheduler uses TimeUnit.SECONDS: 3600 means one
	 * run per hour. The value is read when a schedule is created, so setUpdateFrequency only
	 * affects schedules made afterwards.
	 */
	private static final int DEFAULT_FREQUENCY_UPDATE = 3600;

	private Context m_Context;
	
	/**
	 * Collects device id, user id, username and password from the setDatabase* setters.
	 */
	private DatabaseUserInfo m_dbUserInfo;
	private String m_sSynchronizationURL;
	private String m_sDatabasePath;
	private String m_sImageCacheFolderPath;
	private String m_sInitialPackagename;
	private String m_sAppVersion;
	private String m_sSyncAppVersion;
	private int m_iUpdateFrequency;
	/**
	 * True from a startPeriodicUpdates* call until the next stopPeriodicUpdates; startUpdate reads
	 * it to decide whether periodic updates must be restored after a manual run.
	 */
	private boolean periodicUpdatesActive;
	/**
	 * Set only by startUpdate and cleared by every stopPeriodicUpdates, including the one inside
	 * restartPeriodicUpdates, so a manual run restores the timer at most once.
	 */
	private boolean restartPeriodicUpdatesAfterManualSync;
	/**
	 * Asset path opened by initialLoad; the constructor copies it into m_sInitialPackagename.
	 */
	private static final String INITIAL_PACKAGE_DEFAULT_NAME = "database/initial-download.zip";

	/**
	 * Decides how every callback is routed; starts as MANUAL and becomes PERIODIC only through the
	 * start methods or setSynchronizationMode.
	 */
	private SynchronizationMode m_smSynchronizationMode;

	private BaseDatabase m_Database;
	private ArrayList<ISynchronizationManagerListener> m_alListeners = new ArrayList<ISynchronizationManagerListener>();

	private DatabaseSyncManager m_DatabaseSyncManager;
	/**
	 * The operation most recently started, with this manager as its listener; null after
	 * stopPeriodicUpdates or a mode change.
	 */
	private SynchronizationOperation m_soOperation;

	/**
	 * When true, manual-mode events are broadcast as well as passed to listeners, and
	 * doStartNewOperation reports a missing connection to listeners instead of staying silent.
	 */
	private boolean m_bPostAlwaysNotification;

	/**
	 * Begins as a one-thread pool, but every start method calls stopPeriodicUpdates first, which
	 * shuts it down and sets it to null, after which initScheduler makes a ten-thread pool.
	 */
	private ScheduledExecutorService m_Scheduler = Executors
			.newScheduledThreadPool(1);

	/**
	 * Count of periodic requests, used only in the log line; reset to 0 by stopPeriodicUpdates.
	 */
	private int m_numSincronizacion = 0;
	
	// Constructora
	public SynchronizationManager(Context _context, BaseDatabase _db, String _sSynchronizationURL, Handler _handler) {
		// Mode starts as MANUAL with the default frequency; the database must be assigned before
		// the DatabaseSyncManager is built because that manager is given m_Database.
		this.m_Context = _context;
		this.m_sInitialPackagename = INITIAL_PACKAGE_DEFAULT_NAME;
		this.m_sSynchronizationURL = _sSynchronizationURL;
		this.m_dbUserInfo = new DatabaseUserInfo();
		this.m_Database = _db;
		// Dereferences _db, so a null database fails here.
		this.m_Database.setDeviceId(DEFAULT_DEVICE_ID);
		this.m_DatabaseSyncManager = new DatabaseSyncManager(_handler,this.m_Database,this.m_sSynchronizationURL);
		this.m_sSyncAppVersion = "";
		this.m_alListeners= new ArrayList<ISynchronizationManagerListener>();
		this.m_smSynchronizationMode = SynchronizationMode.SYNCHRONIZATION_MANUAL;
		this.m_iUpdateFrequency = DEFAULT_FREQUENCY_UPDATE;
	}
	
	public DatabaseSyncManager getDatabaseSyncManager(){
		return this.m_DatabaseSyncManager;
	}
	
	// Métodos
	public void close() {
		// Stops timers and the current operation only; the database stays open until closeDatabase
		// is called.
		this.stopPeriodicUpdates();
	}
	
	public boolean isPostAlwaysNotification() {
		return m_bPostAlwaysNotification;
	}

	public void setPostAlwaysNotification(boolean _postAlwaysNotification) {
		m_bPostAlwaysNotification = _postAlwaysNotification;
	}
	
	public boolean isInternetReachable() {
		return NetworkUtils.isNetworkAvailable(this.m_Context);
	}
	
	/**
	 * Used by the periodic runnable: builds a fresh operation each call and replaces m_soOperation
	 * without cancelling an earlier one. Offline, nothing starts, and listeners hear of it only
	 * when post-always is set.
	 */
	public void doStartNewOperation(){
		if (this.isInternetReachable()) {
			this.m_soOperation = new SynchronizationOperation(this.m_DatabaseSyncManager);
			this.m_soOperation.setSynchronizationOperationListener(this);
			this.m_soOperation.start();
		} else {
			if (this.m_bPostAlwaysNotification) {
				// Iterates a copy so a listener may add or remove listeners from inside its
				// callback.
				Iterator<ISynchronizationManagerListener> itListener = new ArrayList<ISynchronizationManagerListener>(this.m_alListeners).iterator();
				while (itListener.hasNext()) {
					ISynchronizationManagerListener listener = itListener.next();
					listener.dataSyncError(this, "No hay conexión a internet");
				}
			}
		}
	}
	
	/**
	 * Used by startUpdate: same as doStartNewOperation but the operation is told to force a remote
	 * update, and a missing connection is always reported to listeners whatever the post-always
	 * flag says.
	 */
	public void doStartNewOperationWithoutQueue(){
		if (this.isInternetReachable()) {
			LogUtils.d("SynchronizationManager --> doStartNewOperationWithoutQueue");
			this.m_soOperation = new SynchronizationOperation(this.m_DatabaseSyncManager);
			this.m_soOperation.setSynchronizationOperationListener(this);
			this.m_soOperation.setForceRemoteUpdate(true);
			this.m_soOperation.start();
		} else {
			Iterator<ISynchronizationManagerListener> itListener = this.m_alListeners.iterator();
			while (itListener.hasNext()) {
				ISynchronizationManagerListener listener = itListener.next();
				listener.dataSyncError(this, "No hay conexión a internet");
			}
		}
	}

	/**
	 * Stores the path and immediately opens or creates the database file there; any failure is
	 * logged and swallowed, so callers get no signal that the database is unusable.
	 */
	public void setDatabasePath(String _sDatabasePath) {
		this.m_sDatabasePath = _sDatabasePath;
		if (this.m_Database != null) {
			try {
				this.m_Database.openOrCreateWithPath(new File(m_sDatabasePath));
			} catch (Exception e) {
				Log.e("SynchronizationManager", "Error al crear la base de datos");
			}
		}
	}

	/**
	 * Loads the bundled zip package only when the database has never synced, meaning getLastSync
	 * is null or 0. Returns true only when the parser reports SUCCESS; a null database, an earlier
	 * sync, a missing or unreadable asset (IOException) or any other result type all return false.
	 */
	public boolean initialLoad() {
		boolean canContinue = false;
		if (this.m_Database != null && (this.m_Database.getLastSync()==null || this.m_Database.getLastSync()==0)) {
			try {
				LogUtils.d("SynchronizationManager --> Carga inicial desde zip");
				SyncChangesServerChangesParserResult result = this.m_DatabaseSyncManager.processInitialDownload(this.m_Context.getAssets().open(this.m_sInitialPackagename));
				if (result.getResultType() == SyncChangesServerChangesParserResult.ResultType.SUCCESS){
					LogUtils.d("SynchronizationManager --> Carga inicial desde zip completada OK");
					canContinue = true;
				}
			} catch (IOException e) {
				LogUtils.d("SynchronizationManager --> Error cargando paquete inicial de datos");
			}
		}
		return canContinue;
	}

	public void closeDatabase() {
		// Rolls back an open transaction first, so uncommitted changes are discarded instead of
		// left pending when the database closes.
		if (this.m_Database.isTransactionOpened()) {
			this.m_Database.rollback();
		}
		this.m_Database.close();
	}

	public void setDatabaseDeviceId(Long _deviceID) {
		this.m_dbUserInfo.setDeviceID(_deviceID);
	}

	public void setDatabaseUserID(Long _userID) {
		this.m_dbUserInfo.setUserID(_userID);
	}

	public void setDatabaseUsername(String _username) {
		this.m_dbUserInfo.setUsername(_username);
	}

	public void setDatabasePassword(String _password) {
		this.m_dbUserInfo.setPassword(_password);
	}

	public void setDatabaseSyncAppVersion(String _appVersion) {
		this.m_sAppVersion = _appVersion;
	}

	public Long getDatabaseLastSync() {
		return this.m_Database.getLastSync();
	}

	public void setUpdateFrequency(int _frequency) {
		this.m_iUpdateFrequency = _frequency;
	}
	
	/**
	 * Passed straight to the DatabaseSyncManager, which owns that counter.
	 */
	public void setNumChecksLocalChangesBeforeCheckingRemote(int _numChecksLocalChange) {
		this.m_DatabaseSyncManager.setNumChecksLocalChangesBeforeCheckingRemote(_numChecksLocalChange);
	}

	public int getUpdateFrequency() {
		return this.m_iUpdateFrequency;
	}

	/**
	 * Manual sync. If periodic updates are running they are stopped, and the restore flag is set
	 * only after that stop, because stopPeriodicUpdates clears it. Example: periodic active, call
	 * startUpdate, stop runs, flag becomes true, mode MANUAL, operation starts; its outcome
	 * callback then sees MANUAL with the flag and calls restartPeriodicUpdates.
	 */
	public void startUpdate() {
		if(periodicUpdatesActive){
			//Si estábamos haciendo sincronización periódica, la paramos y luego la reanudamos cuando acabe la actualización manual
			this.stopPeriodicUpdates();
			restartPeriodicUpdatesAfterManualSync = true;
		}
		this.m_smSynchronizationMode = SynchronizationMode.SYNCHRONIZATION_MANUAL;
		this.doStartNewOperationWithoutQueue();
	}
	
	/**
	 * Does nothing when already periodic with a live scheduler. Otherwise tears down the old
	 * state, switches to PERIODIC, builds the scheduler and hands scheduling to a background
	 * thread so the caller is not blocked by future.get.
	 */
	public void startPeriodicUpdates() {
        LogUtils.d("SynchronizationManager --> En startPeriodicUpdates(). Synchronization mode = " + this.m_smSynchronizationMode);
		if (this.m_smSynchronizationMode != SynchronizationMode.SYNCHRONIZATION_PERIODIC || this.m_Scheduler==null) {
            LogUtils.d("SynchronizationManager --> startPeriodicUpdates(). Frequency: "+m_iUpdateFrequency);
			this.stopPeriodicUpdates();
			this.m_smSynchronizationMode = SynchronizationMode.SYNCHRONIZATION_PERIODIC;
			this.periodicUpdatesActive = true;
			this.initScheduler();
			Thread tStartPeriodicUpdates = new Thread() {
				@Override public void run() {
					boolean success = true;
					do{
						ScheduledFuture future = null;
						success=true;
						try {
							// Initial delay 0, so the first request runs at once; later ones
							// follow m_iUpdateFrequency seconds after the previous run ends, since
							// this is a fixed-delay schedule.
							future = m_Scheduler.scheduleWithFixedDelay(m_rSynchronizationPeriodicRunnable, 0, m_iUpdateFrequency, TimeUnit.SECONDS);
							// Blocks this thread for the life of the schedule: get returns only by
							// throwing, with ExecutionException if a run throws, or
							// CancellationException when stopPeriodicUpdates cancels the queued
							// task.
							future.get();
						} catch (ExecutionException ee) {
					    	ee.printStackTrace();
					    	// A run that threw ends a periodic schedule, so the future is
					    	// cancelled and the loop schedules again. Any other exception, such as
					    	// cancellation, interruption, or a scheduler already shut down or
					    	// null, leaves success true and ends the loop.
					    	future.cancel(true);
							success = false;
				    	} catch (Exception e) {
				    		e.printStackTrace();
				    	}
					}while(!success);
					LogUtils.d("SynchronizationManager -> después del doWhile de startPeriodicUpdates");
				}
			};
			tStartPeriodicUpdates.start();
		}	
	}

	/**
	 * Same as startPeriodicUpdates except the first request waits one full period: with 3600 the
	 * first sync happens an hour after the call. Exceptions are not printed here.
	 */
	public void startPeriodicUpdatesWithoutFirstInmediateExecution() {
		if (this.m_smSynchronizationMode != SynchronizationMode.SYNCHRONIZATION_PERIODIC || this.m_Scheduler==null) {
            LogUtils.d("SynchronizationManager --> startPeriodicUpdatesWithoutFirstInmediateExecution(). Frequency: "+m_iUpdateFrequency);
			this.stopPeriodicUpdates();
			this.m_smSynchronizationMode = SynchronizationMode.SYNCHRONIZATION_PERIODIC;
			this.initScheduler();
			this.periodicUpdatesActive = true;
			Thread tStartPeriodicUpdates = new Thread() {
				@Override public void run() {
					boolean success = true;
					do {
						ScheduledFuture future = null;
						success=true;
						try{
							future = m_Scheduler.scheduleWithFixedDelay(	m_rSynchronizationPeriodicRunnable, m_iUpdateFrequency,
																			m_iUpdateFrequency, TimeUnit.SECONDS);
							future.get();
						} catch (ExecutionException ee) {
					    	future.cancel(true);
							success = false;
				    	} catch (Exception e) {
				    		
				    	}
					}while(!success);
				}
			};
			tStartPeriodicUpdates.start();
		}
	 }
    /**
     * Creates the ten-thread pool only when stopPeriodicUpdates has nulled the field, so an
     * existing scheduler is reused.
     */
    private void initScheduler(){
        if(m_Scheduler==null)
            m_Scheduler = Executors.newScheduledThreadPool(10);
    }
	/**
	 * Body of each periodic tick; it only starts an operation, and results come back through the
	 * callbacks below.
	 */
	private Runnable m_rSynchronizationPeriodicRunnable = new Runnable() {
		@Override public void run() {
		    // The post-increment logs 0 for the first request after each stop, then 1, 2 and so
		    // on.
		    LogUtils.d("SynchronizationManager --> Petición periódica de sincronización "+(m_numSincronizacion++)+" Frequency: "+m_iUpdateFrequency);
			doStartNewOperation();
		}
	};

	/**
	 * Stop clears the mode-independent state and nulls the scheduler, so the following start
	 * always passes its guard and begins with an immediate run.
	 */
	public void restartPeriodicUpdates() {
		this.stopPeriodicUpdates();
		this.startPeriodicUpdates();
	}

	/**
	 * Clears both flags, shuts down the scheduler, then cancels the current operation after
	 * detaching this manager so the cancelled operation's callbacks do not reach listeners. The
	 * mode is left unchanged.
	 */
	public void stopPeriodicUpdates() {
		this.periodicUpdatesActive = false;
		this.restartPeriodicUpdatesAfterManualSync = false;
        LogUtils.d("SynchronizationManager --> en stopPeriodicUpdates");
		if(this.m_Scheduler!=null) {
            // shutdownNow interrupts running work and returns the tasks still queued, which for
            // scheduled work are the periodic futures themselves.
            List<Runnable> runnables = this.m_Scheduler.shutdownNow();
			if (runnables != null && runnables.size() > 0) {
				LogUtils.d(String.format("SynchronizationManager --> %d runnabled estaban esperando ejecutarse",runnables.size()));
				for (Runnable r : runnables) {
					// Cancelling the queued futures is what makes the future.get in the start
					// threads throw and lets those threads finish.
					if (r instanceof Future) {
						((Future<?>) r).cancel(false);
					}
				}
			}
        }
		// Null marks the scheduler as gone; the start methods test for it and initScheduler
		// rebuilds it.
		this.m_Scheduler = null;
		this.m_numSincronizacion = 0;
		if (this.m_soOperation != null) {
			this.m_soOperation.setSynchronizationOperationListener(null);
			this.m_soOperation.cancel();
			this.m_soOperation = null;
		}
	}

	/**
	 * Duplicates are allowed, so a listener added twice receives every event twice; remove takes
	 * out one occurrence.
	 */
	public void addISynchronizationManagerListener(ISynchronizationManagerListener l) {
		this.m_alListeners.add(l);
	}

	public void removeISynchronizationManagerListener(ISynchronizationManagerListener l) {
		this.m_alListeners.remove(l);
	}

	/**
	 * Synchronized on this manager. Leaving PERIODIC for MANUAL stops periodic updates, which
	 * already cancels the operation; any other change only cancels the running operation. Setting
	 * PERIODIC here schedules nothing, and afterwards startPeriodicUpdates proceeds only if
	 * m_Scheduler is null.
	 */
	public void setSynchronizationMode(SynchronizationMode newSynchronizationMode) {
		synchronized (this) {
			if (this.m_smSynchronizationMode == SynchronizationMode.SYNCHRONIZATION_PERIODIC
					&& newSynchronizationMode == SynchronizationMode.SYNCHRONIZATION_MANUAL) {
				this.stopPeriodicUpdates();
				if (this.m_soOperation != null) {
					this.m_soOperation.cancel();
					this.m_soOperation.setSynchronizationOperationListener(null);
					this.m_soOperation = null;
				}
			} else if (this.m_soOperation != null) {
				this.m_soOperation.cancel();
				this.m_soOperation.setSynchronizationOperationListener(null);
				this.m_soOperation = null;
			}
			this.m_smSynchronizationMode = newSynchronizationMode;
		}
	}
	
	// Implementación ISynchronizationOperationListener
	public void onSyncNotDoneBecauseNoLocalChanges(
			SynchronizationOperation _operation) {
		// Routing shared by most outcome callbacks. MANUAL with the restore flag restarts the
		// timer and then falls through to the listeners. PERIODIC broadcasts and returns without
		// listeners. MANUAL with post-always broadcasts and also tells listeners. Plain MANUAL
		// tells listeners only. Example: periodic mode, no local changes: a broadcast of
		// NOTIFICATION_NOT_SYNC_BECAUSE_NOT_LOCAL_CHANGES and nothing else.
		if(this.m_smSynchronizationMode == SynchronizationMode.SYNCHRONIZATION_MANUAL && restartPeriodicUpdatesAfterManualSync){
			this.restartPeriodicUpdates();
		} else if (this.m_smSynchronizationMode == SynchronizationMode.SYNCHRONIZATION_PERIODIC
				|| this.m_bPostAlwaysNotification) {
			this.sendNotification(this.m_smSynchronizationMode, "", 
					NOTIFICATION_NOT_SYNC_BECAUSE_NOT_LOCAL_CHANGES) ;

			if (this.m_smSynchronizationMode == SynchronizationMode.SYNCHRONIZATION_PERIODIC) {
				return;
			}
		}
		// Iterating a copy lets listeners unregister themselves while being notified.
		ArrayList<ISynchronizationManagerListener> auxListeners = new ArrayList<ISynchronizationManagerListener>(this.m_alListeners);
		Iterator<ISynchronizationManagerListener> itListener = auxListeners.iterator();
		while (itListener.hasNext()) {
			ISynchronizationManagerListener listener = itListener.next();
			listener.dataSyncNotDoneBecauseNoLocalChanges(this);
		}
	}

	/**
	 * Same routing as above, with NOTIFICATION_UPDATE_UP_TO_DATE as the broadcast type.
	 */
	public void onDataIsUpToDate(SynchronizationOperation _operation) {
		if(this.m_smSynchronizationMode == SynchronizationMode.SYNCHRONIZATION_MANUAL && restartPeriodicUpdatesAfterManualSync){
			this.restartPeriodicUpdates();
		} else if (this.m_smSynchronizationMode == SynchronizationMode.SYNCHRONIZATION_PERIODIC
				|| this.m_bPostAlwaysNotification) {
			this.sendNotification(this.m_smSynchronizationMode, "",NOTIFICATION_UPDATE_UP_TO_DATE);
			if (this.m_smSynchronizationMode == SynchronizationMode.SYNCHRONIZATION_PERIODIC) {
				return;
			}
		}
		ArrayList<ISynchronizationManagerListener> auxListeners = new ArrayList<ISynchronizationManagerListener>(this.m_alListeners);
		Iterator<ISynchronizationManagerListener> itListener = auxListeners.iterator();
		while (itListener.hasNext()) {
			ISynchronizationManagerListener listener = itListener.next();
			listener.dataIsUpToDate(this);
		}
	}

	/**
	 * Sends no broadcast in any mode: in PERIODIC the failure is dropped, and otherwise it goes
	 * only to listeners, after restoring the timer when the flag is set.
	 */
	public void onFailtRetrieveSyncTimestamp(
			SynchronizationOperation _operation, String _sErrorInfo) {
		if(this.m_smSynchronizationMode == SynchronizationMode.SYNCHRONIZATION_MANUAL && restartPeriodicUpdatesAfterManualSync){
			this.restartPeriodicUpdates();
		} else if (this.m_smSynchronizationMode == SynchronizationMode.SYNCHRONIZATION_PERIODIC) {
			return;
		}
		ArrayList<ISynchronizationManagerListener> auxListeners = new ArrayList<ISynchronizationManagerListener>(this.m_alListeners);
		Iterator<ISynchronizationManagerListener> itListener = auxListeners.iterator();
		while (itListener.hasNext()) {
			ISynchronizationManagerListener listener = itListener.next();
			listener.failRetrieveSyncTimestamp(this, _sErrorInfo);
		}
	}
	
	/**
	 * A start event has no restore branch; it broadcasts in PERIODIC or with post-always and
	 * reaches listeners in any mode other than PERIODIC.
	 */
	public void onDidStartSynchronization(
			SynchronizationOperation _operation) {
		if (this.m_smSynchronizationMode == SynchronizationMode.SYNCHRONIZATION_PERIODIC
				|| this.m_bPostAlwaysNotification) {
			this.sendNotification(this.m_smSynchronizationMode, "", NOTIFICATION_UPDATE_DID_START);

			if (this.m_smSynchronizationMode == SynchronizationMode.SYNCHRONIZATION_PERIODIC) {
				return;
			}
		}
		ArrayList<ISynchronizationManagerListener> auxListeners = new ArrayList<ISynchronizationManagerListener>(this.m_alListeners);
		Iterator<ISynchronizationManagerListener> itListener = auxListeners.iterator();
		while (itListener.hasNext()) {
			ISynchronizationManagerListener listener = itListener.next();
			listener.didStartSynchronization(this);
		}
	}
	
	public void onDataSyncSuccess(
			SynchronizationOperation _operation, int numChangesSent,
			int numChangesReceived) {
		// The whole condition holds exactly when the mode is not PERIODIC, so success reaches
		// listeners in manual mode only. It sends no broadcast and does not restore periodic
		// updates even when the flag is set.
		if (this.m_smSynchronizationMode == SynchronizationMode.SYNCHRONIZATION_MANUAL
				&& restartPeriodicUpdatesAfterManualSync
				|| (this.m_smSynchronizationMode != SynchronizationMode.SYNCHRONIZATION_PERIODIC)) {
			ArrayList<ISynchronizationManagerListener> auxListeners = new ArrayList<ISynchronizationManagerListener>(this.m_alListeners);
			Iterator<ISynchronizationManagerListener> itListener = auxListeners.iterator();
			while (itListener.hasNext()) {
				ISynchronizationManagerListener listener = itListener.next();
				listener.dataSynSuccess(this, numChangesSent, numChangesReceived);
			}
		}
	}

	public void onDataSyncError(SynchronizationOperation _operation,
			String _sMessage) {
		if(this.m_smSynchronizationMode == SynchronizationMode.SYNCHRONIZATION_MANUAL && restartPeriodicUpdatesAfterManualSync){
			this.restartPeriodicUpdates();
		} else if (this.m_smSynchronizationMode == SynchronizationMode.SYNCHRONIZATION_PERIODIC
				|| this.m_bPostAlwaysNotification) {
			// The operation's message becomes the notification's error message, so receivers can
			// show the failure text.
			this.sendNotification(this.m_smSynchronizationMode, _sMessage, NOTIFICATION_UPDATE_FAIL);

			if (this.m_smSynchronizationMode == SynchronizationMode.SYNCHRONIZATION_PERIODIC) {
				return;
			}
		}
		ArrayList<ISynchronizationManagerListener> auxListeners = new ArrayList<ISynchronizationManagerListener>(this.m_alListeners);
		Iterator<ISynchronizationManagerListener> itListener = auxListeners.iterator();
		while (itListener.hasNext()) {
			ISynchronizationManagerListener listener = itListener.next();
			listener.dataSyncError(this, _sMessage);
		}
	}

	public void onDataSyncAuthError(SynchronizationOperation _operation) {
		if(this.m_smSynchronizationMode == SynchronizationMode.SYNCHRONIZATION_MANUAL && restartPeriodicUpdatesAfterManualSync){
			this.restartPeriodicUpdates();
		} else if (this.m_smSynchronizationMode == SynchronizationMode.SYNCHRONIZATION_PERIODIC
				|| this.m_bPostAlwaysNotification) {
			// The error message is null here, unlike the empty string used by the other
			// broadcasts.
			this.sendNotification(this.m_smSynchronizationMode, null, NOTIFICATION_UPDATE_AUTH_ERROR);

			if (this.m_smSynchronizationMode == SynchronizationMode.SYNCHRONIZATION_PERIODIC) {
				return;
			}
		}
		ArrayList<ISynchronizationManagerListener> auxListeners = new ArrayList<ISynchronizationManagerListener>(this.m_alListeners);
		Iterator<ISynchronizationManagerListener> itListener = auxListeners.iterator();
		while (itListener.hasNext()) {
			ISynchronizationManagerListener listener = itListener.next();
			listener.dataSyncAuthError(this);
		}
	}

	/**
	 * Wraps mode, message and type in one notification and sends it through LocalBroadcastManager,
	 * so only receivers registered in this process see it.
	 */
	private void sendNotification(SynchronizationMode smSynchronizationMode, String _sErrorMessage, String _sType) {
		SynchronizationNotification notification = new SynchronizationNotification();
		notification.setSynchronizationMode(smSynchronizationMode);
		notification.setErrorMessage(_sErrorMessage);
		notification.setType(_sType);
		Intent broadcastIntent = new Intent(SYNCHRONIZATION_BROADCAST_INTENT);
		broadcastIntent.putExtra(SYNCHRONIZATION_INTENT_EXTRA,
				notification);
		
		LocalBroadcastManager.getInstance(this.m_Context).sendBroadcast(broadcastIntent);
	}

	@Override
	public void onDataSyncFinishedWithConflicts(SynchronizationOperation _operation, ArrayList<SyncConflict> _alConflicts) {
		// Like onFailtRetrieveSyncTimestamp, conflicts are never broadcast: dropped in PERIODIC,
		// otherwise the conflict list is passed to listeners after any timer restore.
		if(this.m_smSynchronizationMode == SynchronizationMode.SYNCHRONIZATION_MANUAL && restartPeriodicUpdatesAfterManualSync){
			this.restartPeriodicUpdates();
		} else if (this.m_smSynchronizationMode == SynchronizationMode.SYNCHRONIZATION_PERIODIC) {
			return;
		}
		ArrayList<ISynchronizationManagerListener> auxListeners = new ArrayList<ISynchronizationManagerListener>(this.m_alListeners);
		Iterator<ISynchronizationManagerListener> itListener = auxListeners.iterator();
		while (itListener.hasNext()) {
			ISynchronizationManagerListener listener = itListener.next();
			listener.dataSyncFinishedWithConflicts(this, _alConflicts);
		}	
	}

	/**
	 * File progress events go only to listeners and only outside PERIODIC mode; no broadcast is
	 * sent. The next four callbacks follow the same rule.
	 */
	public void onFileSyncStarted(SynchronizationOperation _operation,
			int numDownloads, int numUploads) {
		if ((this.m_smSynchronizationMode != SynchronizationMode.SYNCHRONIZATION_PERIODIC)) {
			ArrayList<ISynchronizationManagerListener> auxListeners = new ArrayList<ISynchronizationManagerListener>(this.m_alListeners);
			Iterator<ISynchronizationManagerListener> itListener = auxListeners.iterator();
			while (itListener.hasNext()) {
				ISynchronizationManagerListener listener = itListener.next();
				listener.fileSyncStarted(this, numDownloads, numUploads);
			}
		}
	}
	
	public void onFileSyncDownloadStarted(SynchronizationOperation _operation, int numDownloads) {
		if ((this.m_smSynchronizationMode != SynchronizationMode.SYNCHRONIZATION_PERIODIC)) {
			ArrayList<ISynchronizationManagerListener> auxListeners = new ArrayList<ISynchronizationManagerListener>(this.m_alListeners);
			Iterator<ISynchronizationManagerListener> itListener = auxListeners.iterator();
			while (itListener.hasNext()) {
				ISynchronizationManagerListener listener = itListener.next();
				listener.fileSyncDownloadStarted(this, numDownloads);
			}
		}
	}

	public void onFileSyncUploadStarted(SynchronizationOperation _operation, int numUploads) {
		if ((this.m_smSynchronizationMode != SynchronizationMode.SYNCHRONIZATION_PERIODIC)) {
			ArrayList<ISynchronizationManagerListener> auxListeners = new ArrayList<ISynchronizationManagerListener>(this.m_alListeners);
			Iterator<ISynchronizationManagerListener> itListener = auxListeners.iterator();
			while (itListener.hasNext()) {
				ISynchronizationManagerListener listener = itListener.next();
				listener.fileSyncUploadStarted(this, numUploads);
			}
		}
	}
	
	public void onDidFileSyncDownloadFinished(SynchronizationOperation _operation) {
		if ((this.m_smSynchronizationMode != SynchronizationMode.SYNCHRONIZATION_PERIODIC)) {
			ArrayList<ISynchronizationManagerListener> auxListeners = new ArrayList<ISynchronizationManagerListener>(this.m_alListeners);
			Iterator<ISynchronizationManagerListener> itListener = auxListeners.iterator();
			while (itListener.hasNext()) {
				ISynchronizationManagerListener listener = itListener.next();
				listener.didFileSyncDownloadFinished(this);
			}
		}
	}
	
	public void onDidFileSyncUploadFinished(SynchronizationOperation _operation) {
		if ((this.m_smSynchronizationMode != SynchronizationMode.SYNCHRONIZATION_PERIODIC)) {
			ArrayList<ISynchronizationManagerListener> auxListeners = new ArrayList<ISynchronizationManagerListener>(this.m_alListeners);
			Iterator<ISynchronizationManagerListener> itListener = auxListeners.iterator();
			while (itListener.hasNext()) {
				ISynchronizationManagerListener listener = itListener.next();
				listener.didFileSyncUploadFinished(this);
			}
		}
	}

	/**
	 * Broadcast type is NOTIFICATION_UPDATE_FILES_DOWNLOAD_DID_FINISH; listeners get the error
	 * count, which may be 0.
	 */
	public void onFileSyncDownloadFinished(SynchronizationOperation _operation, int numDownloadErrors) {
		if (this.m_smSynchronizationMode == SynchronizationMode.SYNCHRONIZATION_PERIODIC
				|| this.m_bPostAlwaysNotification) {
			this.sendNotification(this.m_smSynchronizationMode, "", NOTIFICATION_UPDATE_FILES_DOWNLOAD_DID_FINISH);
			if (this.m_smSynchronizationMode == SynchronizationMode.SYNCHRONIZATION_PERIODIC) {
				return;
			}
		}
		ArrayList<ISynchronizationManagerListener> auxListeners = new ArrayList<ISynchronizationManagerListener>(this.m_alListeners);
		Iterator<ISynchronizationManagerListener> itListener = auxListeners.iterator();
		while (itListener.hasNext()) {
			ISynchronizationManagerListener listener = itListener.next();
			listener.fileSyncDownloadFinishedWithErrors(this, numDownloadErrors);
		}
	}

	/**
	 * Same as the download case with NOTIFICATION_UPDATE_FILES_UPLOAD_DID_FINISH and the upload
	 * error count.
	 */
	public void onFileSyncUploadFinished(SynchronizationOperation _operation, int numUploadErrors) {
		if (this.m_smSynchronizationMode == SynchronizationMode.SYNCHRONIZATION_PERIODIC
				|| this.m_bPostAlwaysNotification) {
			this.sendNotification(this.m_smSynchronizationMode, "", NOTIFICATION_UPDATE_FILES_UPLOAD_DID_FINISH);

			if (this.m_smSynchronizationMode == SynchronizationMode.SYNCHRONIZATION_PERIODIC) {
				return;
			}
		}
		ArrayList<ISynchronizationManagerListener> auxListeners = new ArrayList<ISynchronizationManagerListener>(this.m_alListeners);
		Iterator<ISynchronizationManagerListener> itListener = auxListeners.iterator();
		while (itListener.hasNext()) {
			ISynchronizationManagerListener listener = itListener.next();
			listener.fileSyncUploadFinishedWithErrors(this, numUploadErrors);
		}
	}

	public void onFileSyncFinished(SynchronizationOperation _operation,
			String _sErrorInfo) {
		if (this.m_smSynchronizationMode == SynchronizationMode.SYNCHRONIZATION_PERIODIC
				|| this.m_bPostAlwaysNotification) {
			// The broadcast type is NOTIFICATION_UPDATE_FAIL, carrying the error info as its
			// message.
			this.sendNotification(this.m_smSynchronizationMode, _sErrorInfo, NOTIFICATION_UPDATE_FAIL);

			if (this.m_smSynchronizationMode == SynchronizationMode.SYNCHRONIZATION_PERIODIC) {
				return;
			}
		}
		ArrayList<ISynchronizationManagerListener> auxListeners = new ArrayList<ISynchronizationManagerListener>(this.m_alListeners);
		Iterator<ISynchronizationManagerListener> itListener = auxListeners.iterator();
		while (itListener.hasNext()) {
			ISynchronizationManagerListener listener = itListener.next();
			listener.fileSyncFinishedWithError(this, _sErrorInfo);
		}
	}


	public void onDidFinishSynchronization(
			SynchronizationOperation _operation) {
		// Besides the error callbacks, a finished data sync is a point where a manual run restores
		// periodic updates, so this runs restartPeriodicUpdates when the flag is set.
		if(this.m_smSynchronizationMode == SynchronizationMode.SYNCHRONIZATION_MANUAL && restartPeriodicUpdatesAfterManualSync){
			this.restartPeriodicUpdates();
		} else if (this.m_smSynchronizationMode == SynchronizationMode.SYNCHRONIZATION_PERIODIC
				|| this.m_bPostAlwaysNotification) {
			this.sendNotification(this.m_smSynchronizationMode, "", NOTIFICATION_UPDATE_DID_FINISH);

			if (this.m_smSynchronizationMode == SynchronizationMode.SYNCHRONIZATION_PERIODIC) {
				return;
			}
		}
		ArrayList<ISynchronizationManagerListener> auxListeners = new ArrayList<ISynchronizationManagerListener>(this.m_alListeners);
		Iterator<ISynchronizationManagerListener> itListener = auxListeners.iterator();
		while (itListener.hasNext()) {
			ISynchronizationManagerListener listener = itListener.next();
			listener.didFinishSinchronization(this);
		}
	}

	@Override
	public void onDidFinishFileSynchronization(
			SynchronizationOperation _operation) {
		// Has no restore branch. Broadcasts NOTIFICATION_UPDATE_FILE_SYNCHRONIZATION_FINISHED, and
		// listeners are notified through didFinishSinchronization.
		if (this.m_smSynchronizationMode == SynchronizationMode.SYNCHRONIZATION_PERIODIC
				|| this.m_bPostAlwaysNotification) {
			this.sendNotification(this.m_smSynchronizationMode, "", NOTIFICATION_UPDATE_FILE_SYNCHRONIZATION_FINISHED);

			if (this.m_smSynchronizationMode == SynchronizationMode.SYNCHRONIZATION_PERIODIC) {
				return;
			}
		}
		ArrayList<ISynchronizationManagerListener> auxListeners = new ArrayList<ISynchronizationManagerListener>(this.m_alListeners);
		Iterator<ISynchronizationManagerListener> itListener = auxListeners.iterator();
		while (itListener.hasNext()) {
			ISynchronizationManagerListener listener = itListener.next();
			listener.didFinishSinchronization(this);
		}
	}
}
