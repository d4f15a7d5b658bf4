/*
 * Uploads the database's pending changes to the sync URL and applies the server's reply, turning
 * every outcome into a SyncChangesResult. syncChanges first calls sendNewData, which writes the
 * change XML to a cache file and posts it. Only on a successful send does it run
 * updateVersionToDataSent and then processReceivedData, which feeds the reply stream to a
 * SyncChangesServerChangesParser built on the same database. The HTTP entity returned by the send
 * stays open across these steps and is consumed at the end. The debug flag sends both the request
 * and the reply body to the log.
 */
package com.zenmeren.mdf.sync.datachanges;

import android.net.http.AndroidHttpClient;

import com.zenmeren.commons.BaseApplication;
import com.zenmeren.commons.utils.IOUtils;
import com.zenmeren.commons.utils.LogUtils;
import com.zenmeren.commons.utils.NetworkUtils;
import com.zenmeren.mdf.BaseDatabase;
import com.zenmeren.mdf.BaseTable;
import com.zenmeren.mdf.QueryResult;
import com.zenmeren.mdf.TableSyncMode;
import com.zenmeren.mdf.sync.datachanges.SyncChangesServerChangesParserResult.ResultType;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Locale;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.FileEntity;

public class SyncChangesWebService {

	private HttpClient client;
	private String syncChangesUrl;
	private BaseDatabase database;
	private boolean debug = false;
	
	public SyncChangesWebService(HttpClient client, String syncChangesUrl, BaseDatabase database) {
		this.client = client;
		this.syncChangesUrl = syncChangesUrl;
		this.database = database;
	}
	
	public boolean isDebug() {
		return debug;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	/**
	 * Any exception, including one from consuming the entity, is caught and returned as an error
	 * result with its message, so callers get a result instead of an exception.
	 */
	public SyncChangesResult syncChanges() {
		SyncChangesResult result;
		try {
			SyncChangesSendResult sendResult = sendNewData();
			if(sendResult.getType()==SyncChangesSendResultType.SUCCESS) {
				// Si todo va bien actualizar los número de versiones de las entradas enviadas
				if(!updateVersionToDataSent()) {
					if(sendResult.getEntity()!=null) NetworkUtils.consumeEntity(sendResult.getEntity());
					result = SyncChangesResult.errorResultWithMessage("Error inesperado al manejar las versiones");
				} else {
					SyncChangesServerChangesParserResult serverInfoResult = null;
					try {
						// The reply is parsed only after the versions are updated. If the update
						// fails, the reply is only consumed.
						serverInfoResult = processReceivedData(sendResult.getInputStream());
						// Only SUCCESS becomes a success result; AUTH_ERROR becomes an auth error,
						// and every other type, such as CONFLICTS_FOUND or UNKNOWN, becomes an
						// error carrying the parser's message.
						if(serverInfoResult.getResultType()==ResultType.SUCCESS) {
							result = SyncChangesResult.successResult(serverInfoResult.getSyncToken(), serverInfoResult.getLastSync(), sendResult.getNumChangesSent(), serverInfoResult.getNumChangesReceived(), serverInfoResult.getKeyChanges());
						} else if(serverInfoResult.getResultType()==ResultType.AUTH_ERROR) {
							return SyncChangesResult.authErrorResult();
						} else {
							return SyncChangesResult.errorResultWithMessage(serverInfoResult.getErrorMessage());
						}
					} finally {
						// Runs on every exit from the parse step, including the early returns, so
						// the reply entity is consumed whatever the parser reports.
						if(sendResult.getEntity()!=null) NetworkUtils.consumeEntity(sendResult.getEntity());
					}
				}
			} else if(sendResult.getType()==SyncChangesSendResultType.AUTH_ERROR) {
				result = SyncChangesResult.authErrorResult();
			} else {
				result = SyncChangesResult.errorResultWithMessage(sendResult.getErrorMessage());
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			result = SyncChangesResult.errorResultWithMessage(e.getMessage());
		}
		
		return result;
	}
	
	private SyncChangesSendResult sendNewData() {
		SyncChangesSendResult result;
		HttpPost postSync = new HttpPost(syncChangesUrl);
		
		try {
			// The request body is written to a file with a fixed name in the app cache directory,
			// and FileEntity streams it from there as text/xml.
			File dataSentFile = new File(BaseApplication.getCurrent().getCacheDir(), "data_sent.xml");
			int numChangesToSend = createSyncXMLAndGetChangesSent(dataSentFile);
			FileEntity fileEntity = new FileEntity(dataSentFile, "text/xml");
			postSync.setEntity(fileEntity);
			
			if(debug) {
				FileInputStream fis = new FileInputStream(dataSentFile);
				byte[] byteArray = IOUtils.getByteArray(fis);
				String serverResponse = new String(byteArray);
				LogUtils.d(serverResponse);
			}
			
			// Asks for a gzip reply, so the Content-Encoding header below decides whether the body
			// must be unzipped before parsing.
			AndroidHttpClient.modifyRequestToAcceptGzipResponse(postSync);
			
			HttpResponse response = client.execute(postSync);
			// Any status other than 200 consumes the entity and yields a generic error.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				Header contentEncoding = response.getFirstHeader("Content-Encoding");
				InputStream serverInfoResultIS;
				if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
					serverInfoResultIS = AndroidHttpClient.getUngzippedContent(response.getEntity());
				} else {
					serverInfoResultIS = response.getEntity().getContent();
				}
				
				// The entity and its stream are handed back open; syncChanges reads the stream and
				// consumes the entity afterwards.
				result = SyncChangesSendResult.successResult(numChangesToSend, response.getEntity(), serverInfoResultIS);
			} else {
				if(response.getEntity()!=null) NetworkUtils.consumeEntity(response.getEntity());
				result = SyncChangesSendResult.errorResult("Error inesperado al enviar los cambios");
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = SyncChangesSendResult.errorResult("Error inesperado al enviar los cambios: " + e.getMessage());
		}
		
		return result;
	}

	/**
	 * The count returned by SyncChangesSendMessageCreator becomes numChangesSent in the success
	 * result.
	 */
	private int createSyncXMLAndGetChangesSent(File dataSentFile) throws Exception {
		SyncChangesSendMessageCreator messageCreator = new SyncChangesSendMessageCreator();
		return messageCreator.createSendMessageForDatabaseInFileAndGetNumChanges(database, dataSentFile);
	}
	
	/**
	 * In debug mode the stream is read whole, logged, and replaced by an in-memory copy, since the
	 * original can only be read once.
	 */
	private SyncChangesServerChangesParserResult processReceivedData(InputStream is) {
		InputStream copyIs = is;
		
		if(debug) {
			byte[] byteArray = IOUtils.getByteArray(is);
			String serverResponse = new String(byteArray);
			LogUtils.d(serverResponse);
			copyIs = new ByteArrayInputStream(byteArray);
		}
		
		SyncChangesServerChangesParser parser = new SyncChangesServerChangesParser(database);
		SyncChangesServerChangesParserResult parserResult = parser.parseServerInfo(copyIs);
		
		return parserResult;
	}
	
	/**
	 * Returns true when every updatable table's UPDATE succeeds, and also when there are no
	 * updatable tables; the loop stops at the first failure, leaving tables already updated as
	 * they are.
	 */
	private boolean updateVersionToDataSent() {
		// La versión sólo se actualiza para las tablas actualizables, las otras no tienen versión
		boolean rdo = true;
		for (BaseTable table : database.getTables()) {
			if(!table.getSyncMode().equals(TableSyncMode.TableSyncModeRead) && !table.getSyncMode().equals(TableSyncMode.TableSyncModeNone)) {
				Object[] params = new Object[] {table.getSqlTableName(), table.getVersionColumn().getSqlName(), table.getVersionColumn().getSqlName(), 
												table.getCreatedAtColumn().getSqlName(), database.getLastSync(), 
												table.getModifiedAtColumn().getSqlName(), database.getLastSync(),
												table.getDeletedAtColumn().getSqlName(), database.getLastSync()};
					
				// Adds one to the version of each row created, modified or deleted after the
				// database's last sync, counting a null version as 0. For example, with last sync
				// 1000, a row with no version and modifiedAt 1500 gets version 1, while a row
				// touched only at 900 keeps its version. Locale.ROOT keeps the numbers in plain
				// ASCII digits.
				String sqlTableVersionUpdate = String.format(Locale.ROOT, "UPDATE %s SET %s = COALESCE(%s,0) + 1 WHERE %s > %d OR %s > %d OR %s > %d", params);
				QueryResult queryResult = database.executeUpdate(sqlTableVersionUpdate);
				rdo = queryResult.isSuccess();
				if(!rdo) break;
			}
		}
		return rdo;
	}
}
