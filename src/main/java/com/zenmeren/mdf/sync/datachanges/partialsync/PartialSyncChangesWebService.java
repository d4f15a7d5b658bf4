/*
 * Runs a partial sync for one PartialSyncChangesRequest. sendRequest builds the request XML in
 * memory and posts it. On a successful send, syncChanges opens a database transaction, parses the
 * reply with SyncChangesServerChangesParser, commits only when the parser reports SUCCESS and
 * rolls back otherwise. Only after the commit does it store the reply's last sync for each
 * requested module and table, so those stored values change only once the parsed data is
 * committed.
 */
package com.zenmeren.mdf.sync.datachanges.partialsync;

import android.net.http.AndroidHttpClient;

import com.zenmeren.commons.utils.IOUtils;
import com.zenmeren.commons.utils.LogUtils;
import com.zenmeren.commons.utils.NetworkUtils;
import com.zenmeren.mdf.BaseDatabase;
import com.zenmeren.mdf.sync.datachanges.SyncChangesResult;
import com.zenmeren.mdf.sync.datachanges.SyncChangesSendResult;
import com.zenmeren.mdf.sync.datachanges.SyncChangesSendResultType;
import com.zenmeren.mdf.sync.datachanges.SyncChangesServerChangesParser;
import com.zenmeren.mdf.sync.datachanges.SyncChangesServerChangesParserResult;
import com.zenmeren.mdf.sync.datachanges.SyncChangesServerChangesParserResult.ResultType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;

public class PartialSyncChangesWebService {

	private HttpClient client;
	private String syncChangesUrl;
	private BaseDatabase database;
	private boolean debug = false;
	
	public PartialSyncChangesWebService(HttpClient client, String syncChangesUrl, BaseDatabase database) {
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
	 * Every path returns a SyncChangesResult; a failed send never opens the transaction, and an
	 * exception during parsing rolls it back when it is still open.
	 */
	public SyncChangesResult syncChanges(PartialSyncChangesRequest request) {
		SyncChangesResult result;
		try {
			SyncChangesSendResult sendResult = sendRequest(request);
			if(sendResult.getType()==SyncChangesSendResultType.SUCCESS) {
				// Los parseos lo hacemos dentro de una transacción
				database.beginTransaction();
				SyncChangesServerChangesParserResult serverInfoResult = null;
				try {
					serverInfoResult = processReceivedData(sendResult.getInputStream());
					if(serverInfoResult.getResultType()==ResultType.SUCCESS) {
						database.commit();
						// Runs after the commit, so a rolled-back parse leaves every filter's
						// stored last sync untouched; an exception here still yields an error
						// result although the parsed data is already committed.
						changeDatabaseFilterLastSyncs(request, serverInfoResult.getLastSync());
						result = SyncChangesResult.successResult(serverInfoResult.getSyncToken(), serverInfoResult.getLastSync(), sendResult.getNumChangesSent(), serverInfoResult.getNumChangesReceived(), serverInfoResult.getKeyChanges());
					} else if(serverInfoResult.getResultType()==ResultType.AUTH_ERROR) {
						database.rollback();
						return SyncChangesResult.authErrorResult();
					} else {
						database.rollback();
						return SyncChangesResult.errorResultWithMessage(serverInfoResult.getErrorMessage());
					}
				} catch (Exception e) {
					e.printStackTrace();
					if(database.isTransactionOpened()) database.rollback();
					return SyncChangesResult.errorResultWithMessage(e.getMessage());
				} finally {
					// Runs after every parse outcome, including the returns and the catch, so the
					// reply entity is always consumed.
					NetworkUtils.consumeEntity(sendResult.getEntity());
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
	
	private SyncChangesSendResult sendRequest(PartialSyncChangesRequest request) {
		SyncChangesSendResult result;
		HttpPost postSync = new HttpPost(syncChangesUrl);
		
		try {
			PartialSyncChangesSendMessageCreator messageCreator = new PartialSyncChangesSendMessageCreator();
			// The XML is buffered in memory and sent as a ByteArrayEntity; the debug log gets a
			// second copy of the same bytes.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int numChangesToSend = messageCreator.createSendMessageForDatabase(request, database, baos);
			ByteArrayEntity postEntity = new ByteArrayEntity(baos.toByteArray());
			postSync.setEntity(postEntity);
			
			if(debug) {
				String serverResponse = new String(baos.toByteArray());
				LogUtils.d(serverResponse);
			}
			
			// Requests a gzip reply; the Content-Encoding check below picks the unzipped or plain
			// stream.
			AndroidHttpClient.modifyRequestToAcceptGzipResponse(postSync);
			
			HttpResponse response = client.execute(postSync);
			// Any status other than 200 consumes the entity and reports a generic error.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				Header contentEncoding = response.getFirstHeader("Content-Encoding");
				InputStream serverInfoResultIS;
				if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
					serverInfoResultIS = AndroidHttpClient.getUngzippedContent(response.getEntity());
				} else {
					serverInfoResultIS = response.getEntity().getContent();
				}
				
				// The entity and stream are returned open; syncChanges consumes the entity once
				// parsing ends.
				result = SyncChangesSendResult.successResult(numChangesToSend, response.getEntity(), serverInfoResultIS);
			} else {
				NetworkUtils.consumeEntity(response.getEntity());
				result = SyncChangesSendResult.errorResult("Error inesperado al enviar los cambios");
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = SyncChangesSendResult.errorResult("Error inesperado al enviar los cambios: " + e.getMessage());
		}
		
		return result;
	}
	
	private SyncChangesServerChangesParserResult processReceivedData(InputStream is) {
		InputStream copyIs = is;
		
		// Reads the reply whole only for logging and parses an in-memory copy, as the original
		// stream can be read just once.
		if(debug) {
			byte[] byteArray = IOUtils.getByteArray(is);
			String serverResponse = new String(byteArray);
			LogUtils.d(serverResponse);
			copyIs = new ByteArrayInputStream(byteArray);
		}
		
		// Procesar la respuesta del servidor
		SyncChangesServerChangesParser parser = new SyncChangesServerChangesParser(database);
		SyncChangesServerChangesParserResult parserResult = parser.parseServerInfo(copyIs);
		return parserResult;
	}
	
	/**
	 * Every requested module and table gets the same value; for example, filters for modules A and
	 * B and table T, answered with last sync 5000, save 5000 three times.
	 */
	private void changeDatabaseFilterLastSyncs(PartialSyncChangesRequest request, Long lastSync) {
		for(PartialSyncFilterModule filterModule : request.getFilterModules()) {
			database.saveLastSyncForPartialFilterModule(lastSync, filterModule);
		}
		for(PartialSyncFilterTable filterTable : request.getFilterTables()) {
			database.saveLastSyncForPartialFilterTable(lastSync, filterTable);
		}
	}
	
}
