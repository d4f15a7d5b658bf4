/*
 * Asks a server for its current timestamp with a POST to the configured URL and turns the answer
 * into a TimestampSyncResult. getTimestamp builds the request body with createTimestampXML, which
 * names the app version and the android platform. It asks for gzip and unzips only when the
 * response says so. In debug mode it logs the body before TimestampResponseParser reads it. A
 * non-200 status, an unreadable debug body or any exception becomes an error result rather than
 * being thrown. The call blocks its caller's thread.
 */
package com.zenmeren.mdf.sync.timestamp;

import android.net.http.AndroidHttpClient;

import com.zenmeren.commons.BaseApplication;
import com.zenmeren.commons.utils.IOUtils;
import com.zenmeren.commons.utils.LogUtils;
import com.zenmeren.commons.utils.NetworkUtils;
import com.zenmeren.commons.xml.SimpleXMLSerializer;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;

/**
 * Pide al servidor su timestamp actual (segundos Unix), con el que se ajustan los timestamps locales
 * antes de enviar los cambios.
 */
public class TimestampSyncWebService {

	private static final String NODE_TIMESTAMP = "timestamp";
	private static final String TIMESTAMP_ATTR_APP_VERSION = "appVersion";
	private static final String TIMESTAMP_ATTR_PLATFORM = "platform";
	private static final String TIMESTAMP_ATTR_PLATFORM_ANDROID = "android";

	private HttpClient client;
	private String timestampServiceUrl;
	private boolean debug;

	public TimestampSyncWebService(HttpClient httpClient, String timestampServiceUrl) {
		this.client = httpClient;
		this.timestampServiceUrl = timestampServiceUrl;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	// Síncrono
	public TimestampSyncResult getTimestamp() {
		HttpPost postTimestamp = new HttpPost(this.timestampServiceUrl);
		HttpResponse response = null;
		try {
			StringWriter writer = new StringWriter();
			createTimestampXML(writer);
			postTimestamp.setEntity(new StringEntity(writer.toString(), "UTF-8"));
			// Adds an Accept-Encoding header asking for gzip, but the server may still answer
			// uncompressed, so the Content-Encoding check below picks the stream.
			AndroidHttpClient.modifyRequestToAcceptGzipResponse(postTimestamp);

			response = this.client.execute(postTimestamp);
			// Any status other than 200, redirects included, gives an error result without reading
			// the body; the finally block still consumes the entity.
			if (response.getStatusLine().getStatusCode() != HttpURLConnection.HTTP_OK) {
				return TimestampSyncResult.errorResultWithMessage("Error al acceder al servidor");
			}

			InputStream is;
			Header contentEncoding = response.getFirstHeader("Content-Encoding");
			if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
				is = AndroidHttpClient.getUngzippedContent(response.getEntity());
			} else {
				is = response.getEntity().getContent();
			}

			// A stream can be read only once, so in debug the whole body is read into memory and
			// logged, then replaced by a ByteArrayInputStream over the same bytes for the parser.
			if (this.debug) {
				byte[] responseBytes = IOUtils.getByteArray(is);
				if (responseBytes == null) {
					return TimestampSyncResult.errorResultWithMessage("Error al leer la respuesta");
				}
				LogUtils.d(new String(responseBytes, "UTF-8"));
				is = new ByteArrayInputStream(responseBytes);
			}

			TimestampResponseParser parser = new TimestampResponseParser();
			return parser.parseResponse(is);
		} catch (Exception e) {
			e.printStackTrace();
			// Every failure, from building the body to parsing it, becomes an error result; the
			// exception's message may be null.
			return TimestampSyncResult.errorResultWithMessage(e.getMessage());
		} finally {
			// response stays null when execute threw, and then there is no entity to consume.
			if (response != null) {
				NetworkUtils.consumeEntity(response.getEntity());
			}
		}
	}

	/**
	 * Writes a UTF-8 declaration and one timestamp element with appVersion and platform="android"
	 * attributes; the StringEntity sends it in the same charset.
	 */
	private void createTimestampXML(StringWriter writer) {
		SimpleXMLSerializer sr = new SimpleXMLSerializer(writer);
		sr.startDocument("UTF-8");
		sr.startNode(NODE_TIMESTAMP);
		sr.addAttribute(TIMESTAMP_ATTR_APP_VERSION, BaseApplication.getCurrent().getApplicationVersion());
		sr.addAttribute(TIMESTAMP_ATTR_PLATFORM, TIMESTAMP_ATTR_PLATFORM_ANDROID);
		sr.closeNode();
		sr.endDocument();
	}
}
