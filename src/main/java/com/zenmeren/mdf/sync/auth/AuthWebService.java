/*
 * Authenticates a user against a server on a background thread and reports the outcome through a
 * listener. Each public authenticate method starts a new AuthWebServiceThread. The plain-password
 * variant hashes the password with MD5Utils first, while the protected variant sends the given
 * value unchanged. The thread posts an XML auth element, asks for gzip, and on HTTP 200 hands the
 * body, unzipped if needed, to a new AuthResponseParser. The listener then receives syncSuccess or
 * syncError on the worker thread, not on the caller's thread, and the response entity is consumed
 * afterwards.
 */
package com.zenmeren.mdf.sync.auth;

import android.net.http.AndroidHttpClient;

import com.zenmeren.commons.utils.HttpClientBuilderManager;
import com.zenmeren.commons.utils.MD5Utils;
import com.zenmeren.commons.utils.NetworkUtils;
import com.zenmeren.commons.xml.SimpleXMLSerializer;

import java.io.InputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;

public class AuthWebService {

	private static final String NODE_AUTH = "auth";
	private static final String ATTR_USERNAME = "username";
	private static final String ATTR_PASSWORD = "password";
	
	private String authWebServiceUrl;
	private HttpClient httpClient;
	private boolean debug;

	public AuthWebService(String authWebServiceUrl) {
		// Builds its own client through HttpClientBuilderManager when none is supplied.
		this(HttpClientBuilderManager.buildHttpClient(), authWebServiceUrl);
	}

	public AuthWebService(HttpClient httpClient, String authWebServiceUrl) {
		this.httpClient = httpClient;
		this.authWebServiceUrl = authWebServiceUrl;
	}

	public boolean isDebug() {
		return debug;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}
	
	/**
	 * Returns immediately; the outcome arrives later through the listener, on another thread.
	 */
	public void authenticateWithPlainPassword(String username, String password, IAuthWebServiceListener authWebServiceListener) {
		AuthWebServiceThread authWebServiceThread = new AuthWebServiceThread(username, MD5Utils.calculateMD5(password), authWebServiceListener);
		authWebServiceThread.start();
	}
	
	public void authenticateWithProtectedPassword(String username, String protectedPassword, IAuthWebServiceListener authWebServiceListener) {
		AuthWebServiceThread authWebServiceThread = new AuthWebServiceThread(username, protectedPassword, authWebServiceListener);
		authWebServiceThread.start();
	}
	
	/**
	 * Declared as an inner class so that run can read the enclosing instance's URL and HttpClient,
	 * which are read only when the thread starts.
	 */
	class AuthWebServiceThread extends Thread {
		
		private IAuthWebServiceListener listener;
		private String username;
		private String protectedPassword;
		
		private AuthWebServiceThread(String username, String passwordProtected, IAuthWebServiceListener listener) {
			this.username = username;
			this.protectedPassword = passwordProtected;
			this.listener = listener;
		}
		
		@Override
		public void run() {
			HttpPost postAuth = new HttpPost(authWebServiceUrl);
			HttpResponse response = null;
			try{
				//Create post body
				StringWriter writer = new StringWriter();
				createAuthXMLMessage(writer);
				
				String postBody = writer.toString();
				StringEntity bodyToPost;
				bodyToPost = new StringEntity(postBody, "UTF-8");
				postAuth.setEntity(bodyToPost);
				AndroidHttpClient.modifyRequestToAcceptGzipResponse(postAuth);
				
				response = httpClient.execute(postAuth);
				// Any other status reports a fixed message without reading the body.
				if(response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK){
					InputStream is;
					Header contentEncoding = response.getFirstHeader("Content-Encoding");
			        if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
			        	is = AndroidHttpClient.getUngzippedContent(response.getEntity());
			        } else
			        	is = response.getEntity().getContent();
			        
			        // A fresh parser is created for each call because a parser keeps per-parse
			        // state in its fields.
			        AuthResponseParser authResponseParser = new AuthResponseParser();
			        AuthResult authResult = authResponseParser.parseAuthResponse(is);
			        
			        if(authResult.isSuccess()) {
			        	listener.syncSuccess(authResult.getAuthInfo());
			        } else {
			        	listener.syncError(authResult.getErrorMessage());
			        }
				} else {
					listener.syncError("Error al acceder al servidor");
				}
			} catch(Exception e) {
				e.printStackTrace();
				// Exceptions thrown by the listener's own syncSuccess or syncError calls inside
				// the try block also land here, so such a listener may receive syncError after a
				// callback.
				listener.syncError("Error inesperado " + e.getMessage());
			} finally {
				if(response != null) {
					NetworkUtils.consumeEntity(response.getEntity());
		        }
			}
		}
		
		/**
		 * The username and the already protected password are written as attributes of a single
		 * auth element, and the password is never hashed here.
		 */
		private void createAuthXMLMessage(StringWriter writer) {
			SimpleXMLSerializer sr = new SimpleXMLSerializer(writer);
			sr.startDocument("UTF-8");
			sr.startNode(NODE_AUTH);
			sr.addAttribute(ATTR_USERNAME, username);
			sr.addAttribute(ATTR_PASSWORD, protectedPassword);
			sr.closeNode();
			sr.endDocument();
		}
	}
}
