/*
 * Sends one account operation (login, registration, password recovery, update, delete or Facebook
 * login) as an HTTP POST and turns the reply into a CODAccountResponse. The caller sets a service
 * type and a serializer, and may set an absolute URL. processRequest then uses the type to choose
 * the request body and the URL suffix, posts the serialized account object and parses the reply,
 * which may be gzip-compressed. On success it writes the returned fields back into that same
 * account object. getCODAccountAsync follows the same path on a new thread and reports the result
 * through a listener.
 */
package com.zenmeren.codroidaccount.webservices;

import android.net.http.AndroidHttpClient;

import com.zenmeren.codroidaccount.CODAccountSerializer;
import com.zenmeren.codroidaccount.ICODAccountObject;
import com.zenmeren.commons.R;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.utils.HttpClientBuilderManager;
import com.zenmeren.commons.utils.LogUtils;
import com.zenmeren.commons.utils.NetworkUtils;
import com.zenmeren.commons.webservice.BaseService;
import com.zenmeren.commons.webservice.ServiceResponseError;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;

public class CODAccountService extends BaseService {
	private String absoluteUrl;
	private CODAccountServiceType m_serviceType;
	/**
	 * Passed to the BaseService constructor; the base class's getServiceUrl supplies the part that
	 * the suffixes below are appended to.
	 */
	public static final String SERVICE_ID = "CODACCOUNT";
	static private final String SERVICE_LOGIN_SUFFIX = "/coaf-login";
	static private final String SERVICE_USER_REGISTER_SUFFIX = "/coaf-user-register";
	static private final String SERVICE_USER_REGISTER_GOOGLE_SUFFIX = "/coaf-user-register-google";
	static private final String SERVICE_DELETE_USER_SUFFIX = "/coaf-delete-user";
	static private final String SERVICE_RECOVER_PASSWORD_SUFFIX = "/coaf-recover-password";
	static private final String SERVICE_UPDATE_USER_SUFFIX = "/coaf-update-user";
	/**
	 * Holds the same path as SERVICE_USER_REGISTER_SUFFIX, so Facebook login and plain
	 * registration post to one endpoint.
	 */
	static private final String SERVICE_FACEBOOK_SUFFIX = "/coaf-user-register";
	
	/**
	 * Serialized into every request body and updated in place after each successful reply, so all
	 * requests sent by this instance share it.
	 */
	private ICODAccountObject		m_codaObject;
	private CODAccountSerializer	m_codaSerializer;
	
	/**
	 * The chosen type decides both the suffix returned by getServiceSuffix and the flag passed to
	 * serializeObject in processRequest.
	 */
	public enum CODAccountServiceType { 
		SERVICE_USER_REGISTER, 
		SERVICE_USER_REGISTER_GOOGLE, 
		SERVICE_LOGIN, 
		SERVICE_DELETE_USER, 
		SERVICE_RECOVER_PASSWORD, 
		SERVICE_UPDATE_USER,
		SERVICE_FACEBOOK_LOGIN};

	public CODAccountService(ICODAccountObject accountObject) {
		super(SERVICE_ID);
		m_codaObject = accountObject;
	}

	/**
	 * Blocks the calling thread on network I/O. Returns null when a non-IO exception occurs during
	 * the request or parsing.
	 */
	public CODAccountResponse getCODAccountSync(CODAccountRequest request) throws IOException {
		return processRequest(request);
	}

	/**
	 * Returns at once; the listener is then called on the worker thread, not on the caller's
	 * thread.
	 */
	public void getCODAccountAsync(CODAccountRequest request,
			CODAccountResponseListener listener) {
		CODAccountRequestThread t = new CODAccountRequestThread(request,
				listener);
		t.start();
	}

	class CODAccountRequestThread extends Thread {

		CODAccountRequest request;
		CODAccountResponseListener listener;
		
		public CODAccountRequestThread(CODAccountRequest request,
				CODAccountResponseListener listener) {
			this.request = request;
			this.listener = listener;

			// Field initialisers run before the constructor body, so the handler is already
			// non-null here. It reports runtime exceptions escaping run, such as those thrown by
			// the listener, which the IOException catch does not handle.
			setUncaughtExceptionHandler(_unCaughtExceptionHandler);
		}

		@Override
		public void run() {
			try {
				CODAccountResponse serviceResponse = getCODAccountSync(request);
				// A null response means processRequest swallowed a non-IO exception or the parser
				// returned null; both cases reach the listener as the same generic translated
				// error.
				if (serviceResponse != null) {
					// Copies the request id onto the response so the listener can match it to its
					// request.
					serviceResponse.setIdRequest(request.getIdRequest());
					listener.onCODAccountResponse(serviceResponse);
				} else {
					listener.onError(new ServiceResponseError(request.getIdRequest(),
							I18nUtils.getTranslatedResource(R.string.error)));
				}
			} catch (IOException e) {
				e.printStackTrace();
				listener.onError(new ServiceResponseError(request.getIdRequest(),
						I18nUtils.getTranslatedResource(R.string.error)));
			}
		}

		private Thread.UncaughtExceptionHandler _unCaughtExceptionHandler = new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				if (listener != null) {
					listener.onError(new ServiceResponseError(request.getIdRequest(),
							I18nUtils.getTranslatedResource(R.string.error)));
				}
			}
		};
	}

	public CODAccountResponse processRequest(CODAccountRequest request)
			throws IOException {

		// Each call builds its own client.
		HttpClient client = HttpClientBuilderManager.buildHttpClient();
		HttpResponse response = null;
		String absoluteServiceUrl = this.getAbsoluteServiceUrl();

		HttpPost post = new HttpPost(absoluteServiceUrl);
		// Asks the server for gzip; getUngzippedContent below decodes the entity whether or not
		// the server compressed it.
		AndroidHttpClient.modifyRequestToAcceptGzipResponse(post);

		try {
			String postData = null;
			
			// Login, password recovery and delete pass false to serializeObject; update, Facebook
			// login and both kinds of registration pass true.
			if (m_serviceType.equals(CODAccountServiceType.SERVICE_LOGIN)){
				postData = m_codaSerializer.serializeObject(m_codaObject, false);
			} 
			else if (m_serviceType.equals(CODAccountServiceType.SERVICE_RECOVER_PASSWORD)) {
				postData = m_codaSerializer.serializeObject(m_codaObject, false);
			}
			else if (m_serviceType.equals(CODAccountServiceType.SERVICE_UPDATE_USER)){
				postData = m_codaSerializer.serializeObject(m_codaObject, true);
			}
			else if (m_serviceType.equals(CODAccountServiceType.SERVICE_FACEBOOK_LOGIN)){
				postData = m_codaSerializer.serializeObject(m_codaObject, true);
			}
			else if (m_serviceType.equals(CODAccountServiceType.SERVICE_USER_REGISTER)){
				postData = m_codaSerializer.serializeObject(m_codaObject, true);
			}
			else if (m_serviceType.equals(CODAccountServiceType.SERVICE_USER_REGISTER_GOOGLE)){
				postData = m_codaSerializer.serializeObject(m_codaObject, true);
			}
			else if (m_serviceType.equals(CODAccountServiceType.SERVICE_DELETE_USER)){
				postData = m_codaSerializer.serializeObject(m_codaObject, false);
			}
			
			LogUtils.d("Realizando petición a CODAccount " + (m_serviceType != null ? m_serviceType.toString() : "UNKNOWN - Did you forget set service type?"));
			StringEntity se = new StringEntity(postData, "UTF-8");
			post.setEntity(se);
			
			response = client.execute(post);
			InputStream is = AndroidHttpClient.getUngzippedContent(response
					.getEntity());

			CODAccountResponseParser customParser = new CODAccountResponseParser();
			CODAccountResponse codaResponse = customParser.parseResponse(is, false);
			
			// Records the type and account object on the response so that a listener can tell
			// which operation the response answers.
			if (codaResponse != null){
				codaResponse.setType(m_serviceType);
				codaResponse.setCodaObject(m_codaObject);
				// The account object is updated only on success, so a failed reply leaves it
				// unchanged.
				if (codaResponse.getSuccess())
					m_codaObject.doDeserializeFields(codaResponse.getSerializedFields());
			}
			
			return codaResponse;

		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Consumes the entity so the connection is released whether parsing succeeded or
			// threw.
			if (response != null) {
				NetworkUtils.consumeEntity(response.getEntity());
			}
		}
	}

	/**
	 * An URL set with setAbsoluteServiceUrl overrides the base URL plus suffix. For example, if
	 * getServiceUrl returns X and the type is SERVICE_LOGIN, the result is X + "/coaf-login".
	 */
	private String getAbsoluteServiceUrl() {
		if (absoluteUrl != null) return(absoluteUrl);
		return (getServiceUrl() + getServiceSuffix());
	}
	


	private String getServiceSuffix() {

		String serviceSuffix = "";
		
		if (m_serviceType.equals(CODAccountServiceType.SERVICE_LOGIN)){
			serviceSuffix = SERVICE_LOGIN_SUFFIX;
		} else if (m_serviceType.equals(CODAccountServiceType.SERVICE_RECOVER_PASSWORD)) {
			serviceSuffix = SERVICE_RECOVER_PASSWORD_SUFFIX;
		} else if (m_serviceType.equals(CODAccountServiceType.SERVICE_UPDATE_USER)){
			serviceSuffix = SERVICE_UPDATE_USER_SUFFIX;
		} else if (m_serviceType.equals(CODAccountServiceType.SERVICE_FACEBOOK_LOGIN)){
			serviceSuffix = SERVICE_FACEBOOK_SUFFIX;
		} else if (m_serviceType.equals(CODAccountServiceType.SERVICE_USER_REGISTER)){
			serviceSuffix = SERVICE_USER_REGISTER_SUFFIX;
		} else if (m_serviceType.equals(CODAccountServiceType.SERVICE_USER_REGISTER_GOOGLE)){
			serviceSuffix = SERVICE_USER_REGISTER_GOOGLE_SUFFIX;
		} else if (m_serviceType.equals(CODAccountServiceType.SERVICE_DELETE_USER)){
			serviceSuffix = SERVICE_DELETE_USER_SUFFIX;
		}
		
		return serviceSuffix;
	}

	/**
	 * Must be set before processRequest, which reads it to pick both the body and the URL suffix.
	 */
	public void setServiceType(CODAccountServiceType type) {
		m_serviceType = type;
	}
	
	/**
	 * Must be set before processRequest, because every service type serializes the account object
	 * through it.
	 */
	public void setServiceCODASerializer(CODAccountSerializer serializer) {
		m_codaSerializer = serializer;
	}
	
	public void setAbsoluteServiceUrl(String absoluteUrl) {
		this.absoluteUrl = absoluteUrl;
	}
	
}
