/*
 * Runs one synchronization pass on a DatabaseSyncManager and relays its outcome to an optional
 * ISynchronizationOperationListener. start() compares the stored last-sync and last-local-change
 * timestamps and either syncs at once, asks the last-change web service first, or skips. The web
 * service answers through the ILastChangeListener methods, which may then call
 * doStartSynchronization. The manager reports through the IDatabaseSyncManagerListener methods:
 * most of them only log, while results, errors, conflicts and file-sync stages are forwarded.
 * forceRemoteUpdate must be set before start() to have any effect.
 */
package com.zenmeren.mdf.sync.synchronizationmanager.operation;

import com.zenmeren.commons.utils.LogUtils;
import com.zenmeren.mdf.sync.DatabaseSyncManager;
import com.zenmeren.mdf.sync.IDatabaseSyncManagerListener;
import com.zenmeren.mdf.sync.datachanges.SyncConflict;
import com.zenmeren.mdf.sync.lastchange.ILastChangeListener;

import java.util.ArrayList;

public class SynchronizationOperation implements IDatabaseSyncManagerListener, ILastChangeListener {

	/**
	 * Optional; every forward checks it for null, so an operation without a listener still syncs
	 * but reports nothing.
	 */
	private ISynchronizationOperationListener m_syncOperationListener;

	/**
	 * start(), cancel() and every ILastChangeListener callback dereference this, so it must be
	 * non-null.
	 */
	private DatabaseSyncManager m_DatabaseSyncManager;


	public SynchronizationOperation(DatabaseSyncManager databaseSyncManager) {
		m_DatabaseSyncManager = databaseSyncManager;
	}


	/**
	 * Builds a separate operation with no manager and no listener; this instance is left
	 * unchanged.
	 */
	public SynchronizationOperation init() {
		return new SynchronizationOperation(null);
	}


	public ISynchronizationOperationListener getSynchronizationOperationListener() {
		return m_syncOperationListener;
	}

	public void setSynchronizationOperationListener(ISynchronizationOperationListener syncOperationListener) {
		m_syncOperationListener = syncOperationListener;
	}

	
	// Public methods
	public void start() {
        LogUtils.d("SynchronizationOperation --> SynchronizationOperation.start()");
		
		// A null last sync means the database has never synced; a null local change means no local
		// edit is recorded.
		Long databaseSync = m_DatabaseSyncManager.getDatabase().getLastSync();
		Long lastLocalSyncChange = m_DatabaseSyncManager.getDatabase().getLastLocalSyncChange();
		
		// Decision order, for example: lastSync null syncs at once. lastSync 100 with local change
		// 150 also syncs at once. With local change 90 or null, a forced update asks the server.
		// Otherwise the server is asked only while the manager's check count is 0, and the pass is
		// skipped otherwise.
		if (databaseSync == null) {
            LogUtils.d(String.format("SynchronizationOperation --> Iniciando sincronización por databaseSync null"));
			doStartSynchronization();	
		} else if (lastLocalSyncChange != null &&
				lastLocalSyncChange > databaseSync) {
            LogUtils.d(String.format("SynchronizationOperation --> Iniciando sincronización por cambios locales Database Sync %s Local sync %s", databaseSync, lastLocalSyncChange));
			doStartSynchronization();
		} else if (forceRemoteUpdate) {
            LogUtils.d(String.format("SynchronizationOperation --> Iniciando sincronización remota Sync %s Local sync %s", databaseSync, lastLocalSyncChange));
			// The request is asynchronous, and this object is its listener. The answer arrives
			// later in lastChangeObtainedWithCurrentTimestamp, errorObtainingLastChange or
			// authErrorObtainingLastChange.
			m_DatabaseSyncManager.getLastChangeWebService().getLastChangeAsync(this, m_DatabaseSyncManager.getDatabase().getCulture());
		} else {
			if (m_DatabaseSyncManager.getNumCurrentChecksLocalChangesBeforeCheckingRemote() == 0) {
	            LogUtils.d(String.format("SynchronizationOperation --> Iniciando sincronización remota Sync %s Local sync %s", databaseSync, lastLocalSyncChange));
				m_DatabaseSyncManager.getLastChangeWebService().getLastChangeAsync(this, m_DatabaseSyncManager.getDatabase().getCulture());
			} else {
	            LogUtils.d(String.format("SynchronizationOperation --> No se hace sync porque no hay cambios locales. Num current checks local before checking remote: %d", m_DatabaseSyncManager.getNumCurrentChecksLocalChangesBeforeCheckingRemote()));
				if (m_syncOperationListener != null) {

					m_syncOperationListener.onSyncNotDoneBecauseNoLocalChanges(this);
				}
			}

			// The count goes up after both sub-branches: a remote check or a skip. It is not
			// touched when a sync starts directly or when the forced branch runs.
			m_DatabaseSyncManager.increaseNumCurrentChecksLocalChangesBeforeCheckingRemote();
		}
		return;
	}
	
	public void cancel() {
		// Paramos el gestor de sync si está sincronizando
		m_DatabaseSyncManager.stopSync();
	}

	/**
	 * The listener hears of the start before startSync runs, so it sees it ahead of any manager
	 * callback. This operation registers itself as the manager's listener.
	 */
	public void doStartSynchronization() {
        LogUtils.d("SynchronizationOperation --> doStartSynchronization");
		// notificamos que comenzará la sync
		if (m_syncOperationListener != null) {

			m_syncOperationListener.onDidStartSynchronization(this);
		}
		
		// Iniciamos la sync
		m_DatabaseSyncManager.startSync(this);
		
		
	}



	
	// Implementación ILastChangeListener

	@Override
	public void lastChangeObtainedWithCurrentTimestamp(Long lastChange, Long currentTimestamp) {

        LogUtils.d("SynchronizationOperation --> LastChangeObtained");
		LogUtils.d(String.format("LastChangeObtained %s", lastChange));
		
		// Obtenemos el timestamp del último sync que tenemos guardado
		long dbSync;
		// Null timestamps count as 0 so the comparisons below work on primitive longs without
		// unboxing null.
		if (m_DatabaseSyncManager.getDatabase().getLastSync() == null) {
			dbSync = 0L;
		} else {
			dbSync = m_DatabaseSyncManager.getDatabase().getLastSync();
		}

		long lastLocalSyncChange;
		if (m_DatabaseSyncManager.getDatabase().getLastLocalSyncChange() == null) {
			lastLocalSyncChange = 0L;
		} else {
			lastLocalSyncChange = m_DatabaseSyncManager.getDatabase().getLastLocalSyncChange();
		}

		// Obtenemos el valor de la BD en el servidor, que
		// indica la última sincronización
		long lastChangeLongValue;
		if (lastChange == null) {
			lastChangeLongValue = 0L;
		} else {
			lastChangeLongValue = lastChange;
		}
		
		// Si hay cambios locales o en el servidor, comenzamos la sync
		if (dbSync < lastLocalSyncChange) {
			
			// Local edits newer than the last sync take priority. For example, with dbSync 100 and
			// local change 130, the sync starts whatever the server reports.
			doStartSynchronization();

		} else if (dbSync < lastChangeLongValue) {

			// The server reports a change after the last sync. For example, dbSync 100 with
			// lastChange 120 starts a sync, while lastChange 90 falls through to the up-to-date
			// branch.
			doStartSynchronization();

		} else {
			
			// Actualizamos la hora de última sync en la BD local para que cuando volvamos a 
			// preguntar no descargue los mismos paquetes. Notificamos a los listeners que
			// están actualizados y se acabó.
			m_DatabaseSyncManager.getDatabase().setLastSync(currentTimestamp);
			// The stored last sync has just become the currentTimestamp passed to this callback,
			// so a later start() takes the no-local-changes path unless something changes locally.
			if (m_syncOperationListener != null) {
			
				m_syncOperationListener.onDataIsUpToDate(this);
			}
		}
	}
	
	@Override
	public void errorObtainingLastChange(String sError) {
		
		// No sync starts and the stored last sync is left as it was, so the next start() makes the
		// same decision again.
		if (m_syncOperationListener != null) {
		
			m_syncOperationListener.onFailtRetrieveSyncTimestamp(this, sError);
		}	
	}
	
	@Override
	public void authErrorObtainingLastChange() {
		// An auth failure during this check reaches the listener through the same
		// onDataSyncAuthError used for auth failures during the sync itself.
		if (m_syncOperationListener != null) {
		
			m_syncOperationListener.onDataSyncAuthError(this);
		}
	}
	
	
	// Implementación de IDatabaseSyncManagerListener

    @Override
    public void dataSyncStarted() {
        // This and the following progress callbacks through ackReceived only log; the listener is
        // not told about these steps.
        LogUtils.d("SynchronizationOperation --> dataSyncStarted");
    }

    @Override
    public void retrievingTimestamp() {
        LogUtils.d("SynchronizationOperation --> retrievingTimestamp");
    }

    @Override
    public void retrievedTimestamp() {
        LogUtils.d("SynchronizationOperation --> retrievedTimestamp");
    }

    @Override
    public void dataSent() {
        LogUtils.d("SynchronizationOperation --> dataSent");
    }

    @Override
    public void dataReceived() {
        LogUtils.d("SynchronizationOperation --> dataReceived");
    }

    @Override
    public void sendingAck() {
        LogUtils.d("SynchronizationOperation --> sendingAck");
    }

    @Override
    public void ackReceived() {
        LogUtils.d("SynchronizationOperation --> ackReceived");
    }

	@Override
	public void dataSyncSuccess(int numChangesSent, final int numChangesReceived) {
		
		// On success the listener gets two calls in this order: the counts first, then
		// onDidFinishSynchronization.
		if (m_syncOperationListener != null) {
		
			m_syncOperationListener.onDataSyncSuccess(this, numChangesSent, numChangesReceived);
		}

        if (m_syncOperationListener != null) {

            m_syncOperationListener.onDidFinishSynchronization(this);
        }

        LogUtils.d("SynchronizationOperation --> dataSyncSuccess");
	}

	@Override
	public void dataSyncError(String sError) {
		
		// Unlike success, the error, auth-error and conflict paths do not call
		// onDidFinishSynchronization. Listeners must treat each of them as an end of the pass.
		if (m_syncOperationListener != null) {
		
			m_syncOperationListener.onDataSyncError(this, sError);
		}
		LogUtils.d("SynchronizationOperation --> dataSyncError");
	}

	@Override
	public void dataSyncAuthError() {
		
		if (m_syncOperationListener != null) {
		
			m_syncOperationListener.onDataSyncAuthError(this);
		}
        LogUtils.d("SynchronizationOperation --> dataSyncAuthError");
	}


	@Override
	public void dataSyncFinishedWithConflicts(ArrayList<SyncConflict> arrConflicts) {
		
		if (m_syncOperationListener != null) {
			
			// The conflict list is handed over as received, so the listener and the manager hold
			// the same list object.
			m_syncOperationListener.onDataSyncFinishedWithConflicts(this, arrConflicts);
		}
        LogUtils.d("SynchronizationOperation --> dataSyncFinishedWithConflicts");
	}


    public void syncFileStarted(int numDownloads, int numUploads) {

        // Reports how many downloads and uploads the file phase will handle.
        if (m_syncOperationListener != null) {

            m_syncOperationListener.onFileSyncStarted(this, numDownloads, numUploads);
        }
        LogUtils.d("SynchronizationOperation --> syncFileStarted");
    }

    @Override
    public void syncFileDownloadStarted(int numDownloads) {

        if (m_syncOperationListener != null) {

            m_syncOperationListener.onFileSyncDownloadStarted(this, numDownloads);
        }
        LogUtils.d("SynchronizationOperation --> syncFileDownloadStarted");
    }

    @Override
    public void syncFileUploadStarted(int numUploads) {

        if (m_syncOperationListener != null) {

            m_syncOperationListener.onFileSyncUploadStarted(this, numUploads);
        }
        LogUtils.d("SynchronizationOperation --> syncFileUploadStarted");
    }

    @Override
    public void syncFileDownloadFinished() {

        if (m_syncOperationListener != null) {

            m_syncOperationListener.onDidFileSyncDownloadFinished(this);
        }
        LogUtils.d("SynchronizationOperation --> syncFileDownloadFinished");
    }

    @Override
    public void syncFileUploadFinished() {

        if (m_syncOperationListener != null) {

            m_syncOperationListener.onDidFileSyncUploadFinished(this);
        }
        LogUtils.d("SynchronizationOperation --> syncFileUploadFinished");
    }

    @Override
    public void syncFileDownloadFinishedWithErrors(int numDownloadErrors) {

        if (m_syncOperationListener != null) {

            // A download phase that ends with errors goes to onFileSyncDownloadFinished with its
            // error count. An error-free end goes to onDidFileSyncDownloadFinished instead.
            m_syncOperationListener.onFileSyncDownloadFinished(this, numDownloadErrors);
        }
        LogUtils.d("SynchronizationOperation --> syncFileDownloadFinishedWithErrors");
    }

    @Override
    public void syncFileUploadFinishedWithErrors(int numUploadErrors) {

        if (m_syncOperationListener != null) {

            // Uploads follow the same split: onFileSyncUploadFinished carries the error count, and
            // onDidFileSyncUploadFinished marks an error-free end.
            m_syncOperationListener.onFileSyncUploadFinished(this, numUploadErrors);
        }
        LogUtils.d("SynchronizationOperation --> syncFileUploadFinishedWithErrors");
    }

    @Override
    public void syncFileDownloadProcessChanged(int numDownloadedItems) {
        // Item and byte progress, for downloads and uploads alike, is only logged.
        LogUtils.d("SynchronizationOperation --> syncFileDownloadProcessChanged");
    }

    @Override
    public void syncFileDownloadProcessChanged(long numBytesDownloaded, long numTotalBytes) {
        LogUtils.d("SynchronizationOperation --> syncFileDownloadProcessChanged");
    }

    @Override
    public void syncFileUploadProcessChanged(int numUploadedItems) {
        LogUtils.d("SynchronizationOperation --> syncFileUploadProcessChanged");
    }

    @Override
    public void syncFileUploadProcessChanged(long numBytesDownloaded, long numTotalBytes) {
        LogUtils.d("SynchronizationOperation --> syncFileUploadProcessChanged");
    }

    @Override
    public void syncFileFinishedWithErrors(int numDownloadErrors, int numUploadErrors) {
        // The combined error totals are only logged. Within this class, the listener learns of
        // file errors through the two per-direction methods above.
        LogUtils.d("SynchronizationOperation --> syncFileFinishedWithErrors");
    }

    @Override
    public void syncFileFinished() {
        if (m_syncOperationListener != null) {

            // Both a normal file finish and the no-files case end in
            // onDidFinishFileSynchronization, so the listener sees the same end either way.
            m_syncOperationListener.onDidFinishFileSynchronization(this);
        }
        LogUtils.d("SynchronizationOperation --> syncFileFinished");
    }

    @Override
    public void syncFileError(String sError) {

        if (m_syncOperationListener != null) {

            // The error text is forwarded to onFileSyncFinished.
            m_syncOperationListener.onFileSyncFinished(this, sError);
        }
        LogUtils.d("SynchronizationOperation --> syncFileError");
    }

    @Override
    public void syncFileNoFilesFound() {
        if (m_syncOperationListener != null) {

            m_syncOperationListener.onDidFinishFileSynchronization(this);
        }

        LogUtils.d("SynchronizationOperation --> syncFileNoFilesFound");
    }

    @Override
    public void dataSyncStopped() {
        // A stopped sync, such as one ended by cancel(), is only logged; the listener gets no call
        // from here.
        LogUtils.d("SynchronizationOperation --> dataSyncStopped");
    }

	/**
	 * Defaults to false and is read only in start(). When set, it sends the check to the server
	 * without consulting or changing the manager's check count.
	 */
	private boolean forceRemoteUpdate;
	public void setForceRemoteUpdate(boolean forceRemoteUpdate) {
		this.forceRemoteUpdate = forceRemoteUpdate;
	}

}
