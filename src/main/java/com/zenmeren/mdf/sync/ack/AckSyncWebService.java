/*
 * Sends a synchronization acknowledgement to a server as an XML POST and turns the reply into an
 * AckSyncResult. sendAck builds the body through createAckXML, which reads device, user and sync
 * state from the BaseDatabase given at construction, plus the application version. It then posts
 * the body with the injected HttpClient, asking for a gzip reply. An HTTP 200 reply whose trimmed
 * body is exactly "OK" is a success; any other status, body or exception inside the request
 * becomes an error result instead of an exception. Whenever a response arrived, its entity is
 * consumed in the finally block.
 */
package com.zenmeren.mdf.sync.ack;

import android.net.http.AndroidHttpClient;

import com.zenmeren.commons.BaseApplication;
import com.zenmeren.commons.utils.IOUtils;
import com.zenmeren.commons.utils.NetworkUtils;
import com.zenmeren.commons.xml.SimpleXMLSerializer;
import com.zenmeren.mdf.BaseDatabase;

import java.io.InputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;

public class AckSyncWebService {

	private static final String NODE_ACK = "ack";
	private static final String ACK_ATTR_DEVICE_ID = "deviceId";
	private static final String ACK_ATTR_LASTSYNC = "lastSync";
	private static final String ACK_ATTR_APP_VERSION = "appVersion";
	private static final String ACK_ATTR_SYNC_TOKEN = "syncToken";
	private static final String ACK_ATTR_USER = "user";
	private static final String ACK_ATTR_USERNAME = "userName";
	private static final String ACK_ATTR_PASSWORD = "password";
	private static final String ACK_ATTR_CULTURE = "culture";
	private static final String ACK_ATTR_PLATFORM = "platform";
	private static final String ACK_ATTR_PLATFORM_ANDROID = "android";
	private static final String ACK_RESULT_SUCCESS = "OK";

	private String ackServiceUrl;
	private HttpClient client;
	private BaseDatabase database;
	private boolean debug;

	public AckSyncWebService(HttpClient httpClient, String ackServiceUrl, BaseDatabase database) {
		this.client = httpClient;
		this.ackServiceUrl = ackServiceUrl;
		this.database = database;
	}
	
	public boolean isDebug() {
		return debug;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	/**
	 * Failures inside the try block never propagate; they come back as an error result carrying
	 * the exception message, which may itself be null.
	 */
	public AckSyncResult sendAck(String syncToken) {
		HttpPost postAck = new HttpPost(ackServiceUrl);
		HttpResponse response = null;
		AckSyncResult result;
		try{
			//Create post body
			StringWriter writer = new StringWriter();
			createAckXML(writer, syncToken);
			
			StringEntity body = new StringEntity(writer.toString(), "UTF-8");
			postAck.setEntity(body);
			// Because gzip is requested, the reply must be checked for Content-Encoding before its
			// body is read.
			AndroidHttpClient.modifyRequestToAcceptGzipResponse(postAck);
			
			response = client.execute(postAck);
			if(response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK){
				InputStream is;
				Header contentEncoding = response.getFirstHeader("Content-Encoding");
		        // Only a Content-Encoding of gzip, in any letter case, leads to unzipping; any
		        // other or missing header reads the raw entity content.
		        if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
		        	is = AndroidHttpClient.getUngzippedContent(response.getEntity());
		        } else
		        	is = response.getEntity().getContent();
		        
		        byte[] responseBytes = IOUtils.getByteArray(is);
		        // A null byte array from IOUtils is treated as a failed read, not as an empty
		        // reply.
		        if(responseBytes == null) {
		        	result = AckSyncResult.errorResultWithMessage("Error inesperado al recibir el ack");
		        } else {
			        // The bytes are decoded with the platform default charset, although the
			        // request body was sent as UTF-8.
			        String responseString = new String(responseBytes);
			        // Trimming lets "OK" with surrounding whitespace or a trailing newline count
			        // as success, while "ok" in lower case does not.
			        if(responseString.trim().equals(ACK_RESULT_SUCCESS)) {
			        	result = AckSyncResult.successResult();
			        } else {
			        	result = AckSyncResult.errorResultWithMessage("Error inesperado");
			        }
		        }
			} else {
				result = AckSyncResult.errorResultWithMessage("Error al acceder al invocar el ack en el servidor");
			}
		} catch(Exception e) {
			e.printStackTrace();
			result = AckSyncResult.errorResultWithMessage(e.getMessage());
		} finally {
			if(response != null) {
				// This runs in finally so that the entity is also handed to
				// NetworkUtils.consumeEntity on the error and exception paths; it is skipped when
				// execute itself failed and no response exists.
				NetworkUtils.consumeEntity(response.getEntity());
	        }
		}
		return result;	
	}


	/**
	 * Writes a single ack element into the writer. appVersion, syncToken and platform are always
	 * written; each database value is added only when it is not null. A null user id is only
	 * printed to standard output, and the document is still produced.
	 */
	private void createAckXML(StringWriter writer, String syncToken) {
		SimpleXMLSerializer sr = new SimpleXMLSerializer(writer);
		sr.startDocument("UTF-8");
		sr.startNode(NODE_ACK);
		sr.addAttribute(ACK_ATTR_APP_VERSION, BaseApplication.getCurrent().getApplicationVersion());
		sr.addAttribute(ACK_ATTR_SYNC_TOKEN, syncToken);
		if(database.getDeviceId() != null)
			sr.addAttribute(ACK_ATTR_DEVICE_ID, database.getDeviceId());
		if(database.getLastSync() != null)
			sr.addAttribute(ACK_ATTR_LASTSYNC, database.getLastSync());
		if(database.getUserPasswordProtected() != null)
			sr.addAttribute(ACK_ATTR_PASSWORD, database.getUserPasswordProtected());
		if(database.getUserId() != null)
			sr.addAttribute(ACK_ATTR_USER, database.getUserId());
		else
			System.out.println("Usuario nulo en AckSyncWebService");
		if(database.getUserName() != null)
			sr.addAttribute(ACK_ATTR_USERNAME, database.getUserName());
		if(database.getCulture() != null)
			sr.addAttribute(ACK_ATTR_CULTURE, database.getCulture());
		sr.addAttribute(ACK_ATTR_PLATFORM, ACK_ATTR_PLATFORM_ANDROID);
		sr.closeNode();
		sr.endDocument();
	}
}
