/*
 * Synchronizes a BaseDatabase with a sync server through several web services whose endpoints are
 * built from one base URL. startSync sets a shared syncing flag and runs a background task. The
 * task fetches the server timestamp, opens a transaction with foreign key checks off, clamps local
 * timestamps, exchanges changes, and sends an ack when changes were sent. The manage* methods then
 * commit or roll back, clear syncing and notify the listener, and a successful run may go on to
 * file sync. Partial sync takes a separate path with its own listener, and processInitialDownload
 * loads a zipped snapshot synchronously.
 */
package com.zenmeren.mdf.sync;

import android.os.AsyncTask;
import android.os.Handler;

import com.zenmeren.commons.utils.HttpClientBuilderManager;
import com.zenmeren.commons.utils.Zipper;
import com.zenmeren.mdf.BaseDatabase;
import com.zenmeren.mdf.BaseTable;
import com.zenmeren.mdf.MDFFileManager;
import com.zenmeren.mdf.TableSyncMode;
import com.zenmeren.mdf.sync.ack.AckSyncResult;
import com.zenmeren.mdf.sync.ack.AckSyncWebService;
import com.zenmeren.mdf.sync.auth.AuthWebService;
import com.zenmeren.mdf.sync.datachanges.SyncChangesResult;
import com.zenmeren.mdf.sync.datachanges.SyncChangesResultType;
import com.zenmeren.mdf.sync.datachanges.SyncChangesServerChangesParser;
import com.zenmeren.mdf.sync.datachanges.SyncChangesServerChangesParserResult;
import com.zenmeren.mdf.sync.datachanges.SyncChangesWebService;
import com.zenmeren.mdf.sync.datachanges.SyncServerKeyChange;
import com.zenmeren.mdf.sync.datachanges.partialsync.PartialSyncChangesRequest;
import com.zenmeren.mdf.sync.datachanges.partialsync.PartialSyncChangesWebService;
import com.zenmeren.mdf.sync.files.DatabaseSyncFilesManager;
import com.zenmeren.mdf.sync.lastchange.LastChangeSyncWebService;
import com.zenmeren.mdf.sync.timestamp.TimestampSyncResult;
import com.zenmeren.mdf.sync.timestamp.TimestampSyncWebService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.client.HttpClient;

public class DatabaseSyncManager {

    private String syncServerBaseUrl;
    private BaseDatabase database;
    private HttpClient httpClient;
    private Handler handler;
    /**
     * Set from the timestamp service in doStartSync and read only by
     * fixDatabaseWithServerTimestamp during the same run.
     */
    private Long serverTimestamp;
    /**
     * Kept so stopSync can cancel the running full sync and see whether it had already started.
     */
    private SyncAsyncTask syncAsyncTask;

    private TimestampSyncWebService timestampSyncWebService;
    private SyncChangesWebService syncChangesWebService;
    private PartialSyncChangesWebService partialSyncChangesWebService;
    private AckSyncWebService ackWebService;
    private DatabaseSyncFilesManager databaseSyncFilesManager;

    private LastChangeSyncWebService lastChangeWebService;
	private AuthWebService authWebService;

    private boolean debug;
    private boolean syncFiles = true;
    /**
     * True from startSync or startPartialSync until a terminal manage* method, the end of
     * doStartPartialSync, or stopSync on a task that never started clears it.
     */
    private boolean syncing;
    private IDatabaseSyncManagerListener syncListener;
    private IDatabasePartialSyncManagerListener partialSyncListener;

    // Flag para los tests automáticos: se ejecuta sin pasar por el handler.
    private boolean modeTest = false;

    /**
     * Cycle length for the counter below; 0 or a negative value keeps the counter at 0.
     */
    private int numChecksLocalChangesBeforeCheckingRemote = 0;
    private int numCurrentChecksLocalChangesBeforeCheckingRemote = 0;
    
    class SyncAsyncTask extends AsyncTask<Void, Integer, Boolean> {
        /**
         * Written on the background thread and read by stopSync on another thread, hence volatile.
         */
        private volatile boolean started;

        protected Boolean doInBackground(Void... param) {
            started = true;
            doStartSync();
            return true;
        }
    }

    /**
     * Runs doStartPartialSync off the calling thread with the single request passed to execute.
     */
    class PartialSyncAsyncTask extends AsyncTask<PartialSyncChangesRequest, Integer, Boolean> {
        protected Boolean doInBackground(PartialSyncChangesRequest... param) {
            doStartPartialSync(param[0]);
            return true;
        }
    }

    public DatabaseSyncManager(Handler handler, BaseDatabase database, String syncServerBaseUrl) {
        this.handler = handler;
        this.database = database;
        this.syncServerBaseUrl = syncServerBaseUrl;
        
        initWebServices();
    }
    
    /**
     * Every service shares one thread-safe HttpClient, and each gets its own script path appended
     * to syncServerBaseUrl.
     */
    private void initWebServices() {
        
        this.httpClient = HttpClientBuilderManager.buildHttpClientThreadSafe();
        
        this.timestampSyncWebService = new TimestampSyncWebService(this.httpClient, String.format("%s/timestamp.php", this.syncServerBaseUrl));
        this.syncChangesWebService = new SyncChangesWebService(this.httpClient, String.format("%s/sync.php?compression=false", this.syncServerBaseUrl), this.database);
        this.partialSyncChangesWebService = new PartialSyncChangesWebService(this.httpClient, String.format("%s/partial-sync.php?compression=false", this.syncServerBaseUrl), this.database);
        this.ackWebService = new AckSyncWebService(this.httpClient, String.format("%s/ack.php?compression=false", this.syncServerBaseUrl), this.database);
        this.lastChangeWebService = new LastChangeSyncWebService(this.httpClient, String.format("%s/last-change-user.php", this.syncServerBaseUrl), this.database);
        this.authWebService = new AuthWebService(this.httpClient, String.format("%s/auth.php", this.syncServerBaseUrl));
        // At this point the syncListener field has not been set yet, so manageSyncSuccess hands
        // the current listener to this manager before each file sync.
        this.databaseSyncFilesManager = new DatabaseSyncFilesManager(this.database, String.format("%s/upload.php", this.syncServerBaseUrl), this.syncListener);
    }
    
    
    /**
     * Debug is passed on to only the timestamp, sync and ack services.
     */
    public void setDebug(boolean debug) {
        this.debug = debug;
        this.timestampSyncWebService.setDebug(debug);
        this.syncChangesWebService.setDebug(debug);
        this.ackWebService.setDebug(debug);
    }

    public boolean isDebug() {
        return debug;
    }
    
    public boolean isSyncFiles() {
        return this.syncFiles;
    }
    
    public void setSyncFiles(boolean syncFiles) {
        this.syncFiles = syncFiles;
    }

    // Descomprime la descarga inicial y aplica su XML de sincronización en una transacción
    public SyncChangesServerChangesParserResult processInitialDownload(InputStream initialDownloadZip) {
        // Unzip initial download zip
        File initialDownloadFileTmpDir = MDFFileManager.getInstance().getCacheDir();
        // The archive is extracted into the shared cache directory, and mkdirs creates it if it
        // does not exist.
        Zipper zipper = new Zipper();
        initialDownloadFileTmpDir.mkdirs();
        zipper.unzip(initialDownloadZip, initialDownloadFileTmpDir);

        // Parse xml
        String syncXMLFileName;
        // The XML name depends on the database culture: null gives sync.xml, and a culture of es
        // gives sync-es.xml.
        if(database.getCulture() == null) {
            syncXMLFileName = "sync.xml";
        }else{
            syncXMLFileName = String.format("sync-%s.xml", database.getCulture());
        }
        File syncXMLFile = new File(initialDownloadFileTmpDir, syncXMLFileName);
        SyncChangesServerChangesParser parser = new SyncChangesServerChangesParser(this.database);
        try {
            // The transaction opens before the file is opened, so the FileNotFoundException
            // handler below has to roll it back.
            this.database.beginTransaction();
            FileInputStream syncXMLStream = new FileInputStream(syncXMLFile);
            SyncChangesServerChangesParserResult result;
            try {
                result = parser.parseServerInfo(syncXMLStream);
            } finally {
                try {
                    syncXMLStream.close();
                } catch (IOException ignored) {
                }
            }
            // The extracted XML is deleted once parsing returns, whatever the result type.
            syncXMLFile.delete();
            // The last-sync value is stored only after the parsed data is committed; any other
            // result type discards all parsed rows.
            if(result.getResultType() == SyncChangesServerChangesParserResult.ResultType.SUCCESS) {
                this.database.commit();
                this.database.setLastSync(result.getLastSync());
            }else{
                this.database.rollback();
            }

            return result;
        }catch(FileNotFoundException ex) {
            if(this.database.isTransactionOpened()) {
                this.database.rollback();
            }
            // A missing XML file ends the call with an unchecked exception after the transaction
            // has been rolled back.
            throw new RuntimeException(ex);
        }
    }

    // Asíncrono
    public void startSync(IDatabaseSyncManagerListener syncListener) {

        // Checking and setting syncing under one lock keeps two concurrent callers from both
        // starting a sync. A call made while a sync is already running returns silently and keeps
        // the earlier listener.
        synchronized (this) {

            if (this.syncing) {
                return;
            }

            this.syncListener = syncListener;

            this.syncing = true;
        }

        if (!modeTest) {
            // Necesitamos postearlo en un handler porque el AsyncTask debe ser ejecutado desde un Thread que tenga un
            // Looper ya creado.
            this.handler.post(new Runnable() {
                public void run() {
                    syncAsyncTask = new SyncAsyncTask();
                    syncAsyncTask.execute((Void) null);
                }
            });
        } else {

            // In test mode the task is built and run on the calling thread without going through
            // the handler.
            this.syncAsyncTask = new SyncAsyncTask();
            this.syncAsyncTask.execute((Void) null);
        }
    }

    public void startPartialSync(final PartialSyncChangesRequest request, IDatabasePartialSyncManagerListener partialSyncListener) {
        // Any running full sync is cancelled and its listener told it stopped. Then syncing is set
        // without checking it, so a partial sync always starts.
        this.stopSync();

        this.partialSyncListener = partialSyncListener;

        synchronized (this) {
            this.syncing = true;
        }

        if (!modeTest) {
            // Necesitamos postearlo en un handler porque el AsyncTask debe ser ejecutado desde un Thread que tenga un
            // Looper ya creado.
            this.handler.post(new Runnable() {

                private PartialSyncAsyncTask partialSyncAsyncTask;

                public void run() {
                    this.partialSyncAsyncTask = new PartialSyncAsyncTask();
                    this.partialSyncAsyncTask.execute(request);
                }
            });
        } else {

            PartialSyncAsyncTask partialSyncAsyncTask = new PartialSyncAsyncTask();
            partialSyncAsyncTask.execute(request);
        }
    }

    public void stopSync() {
        // Does nothing unless a sync is running, so the stopped callback is sent at most once per
        // run. The full-sync listener is notified even when it was a partial sync that set
        // syncing.
        if (this.syncing) {
            if (this.syncAsyncTask != null) {
                // Passing true interrupts the background thread if the task is already running.
                this.syncAsyncTask.cancel(true);
                // A task cancelled before it ran never reaches the manage* methods that clear the
                // flag
                if (!this.syncAsyncTask.started) {
                    this.syncing = false;
                }
            }

            if (this.syncListener != null) {
                this.syncListener.dataSyncStopped();
            }
        }
    }

    private void doStartSync() {

        // No null check here, because startSync always stores the listener before the task is
        // created.
        this.syncListener.dataSyncStarted();

        if (!modeTest) {
            // Nos aseguramos de que la base de datos esté abierta
            this.database.reopen();
        }

        // This path sends no timestamp request, so no local timestamps are clamped before the
        // exchange.
        if (this.database.isOnlyDownloadableDatabase()) {
            // Si es una base de datos descargable no tenemos que pedir el timestamp puesto que no se permite hacer cambios en ella.
            this.database.beginTransactionNonExclusiveIfAllowed();
            this.database.disableForeignKeyChecks();
            this.startExchangeChanges();
        } else {
            // Obtenemos el timestamp
            TimestampSyncResult syncResult = this.timestampSyncWebService.getTimestamp();

            // The transaction opens only after the timestamp arrives, so a failed timestamp
            // request ends the sync with nothing to roll back.
            if (syncResult.isSuccess()) {
                this.database.beginTransactionNonExclusiveIfAllowed();
                this.database.disableForeignKeyChecks();
                this.serverTimestamp = syncResult.getTimestamp();
                // Ajustamos los timestamps de las tablas de la base de datos que tengan un timestamp superior al proporcionado. 
                this.fixDatabaseWithServerTimestamp();
                // Enviamos e recibimos los datos
                this.startExchangeChanges();
            } else {
                // false tells manageSyncError that no transaction or foreign key change needs
                // undoing.
                this.manageSyncError("Error al recibir el timestamp: " + syncResult.getErrorMessage(), false);
            }
        }
    }


    /**
     * Unlike the full sync, this path opens no transaction, does not touch foreign key checks and
     * sends no ack. Each listener call is guarded because the listener may be null, and syncing is
     * cleared on every result.
     */
    private void doStartPartialSync(final PartialSyncChangesRequest request) {

        if (this.partialSyncListener != null) {
            this.partialSyncListener.partialDataSyncStarted();
        }

        // Nos aseguramos de que la base de datos esté abierta
        this.database.reopen();

        // Enviamos e recibimos los datos
        SyncChangesResult result = this.partialSyncChangesWebService.syncChanges(request);

        if (result.getType() == SyncChangesResultType.SUCCESS) {
            if (this.partialSyncListener != null) {
                this.partialSyncListener.partialDataSyncSuccess(result.getNumChangesSent(), result.getNumChangesReceived());
            }
        } else if (result.getType() == SyncChangesResultType.AUTH_ERROR) {
            if (this.partialSyncListener != null) {
                this.partialSyncListener.partialDataSyncAuthError();
            }
        } else {
            if (this.partialSyncListener != null) {
                this.partialSyncListener.partialDataSyncError(result.getErrorMessage());
            }
        }

        this.syncing = false;
    }

    // Síncrono
    private void startExchangeChanges() {

        // Sincronizamos enviando y recibiendo cambios
        SyncChangesResult result = this.syncChangesWebService.syncChanges();

        // Each branch ends in exactly one manage* method, which closes the transaction opened in
        // doStartSync and clears syncing.
        if (result.getType() == SyncChangesResultType.SUCCESS) {
            if (result.getNumChangesSent() == 0) {
                // Si no hemos enviado datos no hace falta enviar un ACK al servidor
                this.manageSyncSuccess(result.getLastSync(), result.getNumChangesSent(), result.getNumChangesReceived(), result.getKeyChanges());
            } else {
                // Enviamos el ACK con lo recibido anteriormente
                this.sendAck(result.getLastSync(), result.getSyncToken(), result.getNumChangesSent(), result.getNumChangesReceived(), result.getKeyChanges());
            }
        } else if (result.getType() == SyncChangesResultType.AUTH_ERROR) {
            // An authentication failure rolls back as well and reaches the listener through its
            // own callback instead of dataSyncError.
            this.manageSyncAuthError();
        } else {
            this.manageSyncError("Error al realizar la sincronizaci\u00f3n de datos: " + result.getErrorMessage(), true);
        }
    }

    // Síncrono
    private void sendAck(Long newLastSync, String syncToken, int numChangesSent, int numChangesReceived, ArrayList<SyncServerKeyChange> keyChanges) {

        if (this.syncListener != null) {
            this.syncListener.sendingAck();
        }

        // The token from the exchange tells the server which batch is being confirmed.
        AckSyncResult result = this.ackWebService.sendAck(syncToken);

        if (result.isSuccess()) {
            if (this.syncListener != null) {
                this.syncListener.ackReceived();
            }
            // Marcamos el proceso como finalizado con éxito
            this.manageSyncSuccess(newLastSync, numChangesSent, numChangesReceived, keyChanges);
        } else {
            // If the ack fails, the changes received in the exchange are rolled back too, and the
            // last-sync value stays unchanged.
            this.manageSyncError("Error al realizar la sincronizaci\u00f3n de datos: " + result.getErrorMessage(), true);
        }
    }

    // Ajustamos los timestamps de las tablas de la base de datos que tengan un timestamp superior al proporcionado.
    // Inmediatamente anterior al del servidor le ponemos el timestamp del servidor -1
    private void fixDatabaseWithServerTimestamp() {

        // Only tables that send local changes are adjusted; tables in read or none sync mode are
        // skipped. A created, modified or deleted timestamp later than the server's becomes server
        // minus one. For example, with a server timestamp of 1000, a value of 1005 becomes 999,
        // while a value of 1000 is left unchanged. Locale.ROOT keeps the numbers written with
        // plain ASCII digits.
        for (BaseTable table : this.database.getTables()) {
            if (!table.getSyncMode().equals(TableSyncMode.TableSyncModeRead) && !table.getSyncMode().equals(TableSyncMode.TableSyncModeNone)) {
                // Actualizamos todos los timestamp mayores
                this.database.executeUpdate(String.format(Locale.ROOT, "UPDATE %s SET %s = %d WHERE %s > %d", table.getSqlTableName(), table.getCreatedAtColumn().getSqlName(), this.serverTimestamp - 1, table.getCreatedAtColumn().getSqlName(), this.serverTimestamp));
                this.database.executeUpdate(String.format(Locale.ROOT, "UPDATE %s SET %s = %d WHERE %s > %d", table.getSqlTableName(), table.getModifiedAtColumn().getSqlName(), this.serverTimestamp - 1, table.getModifiedAtColumn().getSqlName(), this.serverTimestamp));
                this.database.executeUpdate(String.format(Locale.ROOT, "UPDATE %s SET %s = %d WHERE %s > %d", table.getSqlTableName(), table.getDeletedAtColumn().getSqlName(), this.serverTimestamp - 1, table.getDeletedAtColumn().getSqlName(), this.serverTimestamp));
            }
        }
    }

    /**
     * The flag is true only once a transaction has been opened. Foreign key checks are turned back
     * on before the rollback, and syncing is cleared even if the rollback throws.
     */
    private void manageSyncError(String errorMessage, boolean rollbackAndEnableForeignKeys) {

        if(rollbackAndEnableForeignKeys) {
            try {
                this.database.enableForeignKeyChecks();
                this.database.rollback();
            }
            finally {
                this.syncing = false;
            }
        }

        this.syncing = false;

        // The listener is called only after syncing is cleared, so it can start a new sync right
        // away.
        if (this.syncListener != null) {
            this.syncListener.dataSyncError(errorMessage);
        }
    }

    /**
     * Always rolls back, because this path is reached only after the exchange has opened a
     * transaction.
     */
    private void manageSyncAuthError() {
        try {
            this.database.enableForeignKeyChecks();
            this.database.rollback();
        }
        finally {
            this.syncing = false;
        }

        if (this.syncListener != null) {
            this.syncListener.dataSyncAuthError();
        }
    }

    private void manageSyncSuccess(Long newLastSync, int numChangesSent, int numChangesReceived, ArrayList<SyncServerKeyChange> keyChanges) {

        // Foreign key checks are turned back on before the key changes are applied, so rewritten
        // keys are checked. The last-sync value is saved only after the commit, so a failure in
        // any step leaves nothing committed and the last-sync value unchanged.
        try {

            this.database.enableForeignKeyChecks();
            // Aplicamos los cambios de las primary key que hayan podido cambiar
            this.database.processKeyChanges(keyChanges);
            // Hacemos commit de la transacción
            this.database.commit();

            // Sincronizamos el lastsync, una vez guardados los datos
            this.database.setLastSync(newLastSync);
        }
        catch (RuntimeException ex) {
            // A failure in any step of the commit sequence rolls everything back and returns
            // early, so neither the success callback nor file sync runs.
            this.manageSyncError("Error al realizar la sincronizaci\u00f3n de datos: " + ex.getMessage(), true);
            return;
        }
        finally {
            // syncing is cleared even if the commit throws. The success listener is only called
            // after a successful commit.
            this.syncing = false;
        }

        if (this.syncListener != null) {
            this.syncListener.dataSyncSuccess(numChangesSent, numChangesReceived);
        }

        // File sync starts only after a successful data sync and when syncFiles is on, which is
        // the default.
        if (this.syncFiles) {
            // Comprobamos si las tablas con ficheros asociados tienen ficheros pendientes de sincronizar
            databaseSyncFilesManager.setSyncListener(this.syncListener);
            databaseSyncFilesManager.startFileSync();
        }
    }
    
    public LastChangeSyncWebService getLastChangeWebService() {
		return lastChangeWebService;
	}
    
    public TimestampSyncWebService getTimestampWebService() {
		return timestampSyncWebService;
	}
    
    public AuthWebService getAuthWebService() {
		return authWebService;
	}


    public BaseDatabase getDatabase() {
        return database;
    }

    /**
     * Only this reference changes. The services created in initWebServices received the database
     * given to the constructor.
     */
    public void setDatabase(BaseDatabase database) {
        this.database = database;
    }

    public PartialSyncChangesWebService getPartialSyncChangesWebService() {
        return partialSyncChangesWebService;
    }

    public boolean isModeTest() {
        return modeTest;
    }

    public void setModeTest(boolean modeTest) {
        this.modeTest = modeTest;
    }

    public int getNumChecksLocalChangesBeforeCheckingRemote() {
        return numChecksLocalChangesBeforeCheckingRemote;
    }

    public void setNumChecksLocalChangesBeforeCheckingRemote(int numChecksLocalChangesBeforeCheckingRemote) {
        this.numChecksLocalChangesBeforeCheckingRemote = numChecksLocalChangesBeforeCheckingRemote;
    }

    public int getNumCurrentChecksLocalChangesBeforeCheckingRemote() {
        return numCurrentChecksLocalChangesBeforeCheckingRemote;
    }

    public void setNumCurrentChecksLocalChangesBeforeCheckingRemote(int numCurrentChecksLocalChangesBeforeCheckingRemote) {
        this.numCurrentChecksLocalChangesBeforeCheckingRemote = numCurrentChecksLocalChangesBeforeCheckingRemote;
    }

    /**
     * Advances the counter modulo the configured cycle. With a cycle of 3, it goes 0, 1, 2, 0, and
     * with a cycle of 0 it stays at 0, which also avoids a division by zero.
     */
    public void increaseNumCurrentChecksLocalChangesBeforeCheckingRemote() {
        if(numChecksLocalChangesBeforeCheckingRemote > 0) {
            this.numCurrentChecksLocalChangesBeforeCheckingRemote = (this.numCurrentChecksLocalChangesBeforeCheckingRemote + 1) % numChecksLocalChangesBeforeCheckingRemote;
        }else{
            this.numCurrentChecksLocalChangesBeforeCheckingRemote = 0;
        }
    }
}
