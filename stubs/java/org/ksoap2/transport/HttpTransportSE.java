/*
 * Stand-in for ksoap2-android's org.ksoap2.transport.HttpTransportSE (library not served by Maven
 * Central). Own code: posts the envelope as text/xml with its SOAPAction header to the URL through
 * java.net.HttpURLConnection (http or https) and reads the answer envelope back into it.
 */
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapEnvelope;

public class HttpTransportSE {

	private static final int DEFAULT_TIMEOUT = 20000;

	private String m_sUrl;
	private int m_iTimeout;

	/** When set, requestDump and responseDump keep the last exchanged XML. */
	public boolean debug;
	public String requestDump;
	public String responseDump;

	public HttpTransportSE(String url) {
		this(url, DEFAULT_TIMEOUT);
	}

	public HttpTransportSE(String url, int timeout) {
		m_sUrl = url;
		m_iTimeout = timeout;
	}

	/**
	 * Sends the envelope and fills its bodyIn from the answer. A SOAP Fault answer (HTTP 500 with
	 * a Fault body) is left in bodyIn for getResponse() to throw; any other HTTP error, or an
	 * answer that is not a SOAP envelope, throws IOException.
	 */
	public void call(String soapAction, SoapEnvelope envelope) throws IOException {
		if (soapAction == null) {
			soapAction = "";
		}

		ByteArrayOutputStream requestBytes = new ByteArrayOutputStream();
		OutputStreamWriter writer = new OutputStreamWriter(requestBytes, "UTF-8");
		envelope.write(writer);
		writer.close();
		byte[] requestData = requestBytes.toByteArray();
		requestDump = debug ? new String(requestData, "UTF-8") : null;
		responseDump = null;

		HttpURLConnection connection = (HttpURLConnection) new URL(m_sUrl).openConnection();
		try {
			connection.setConnectTimeout(m_iTimeout);
			connection.setReadTimeout(m_iTimeout);
			connection.setUseCaches(false);
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("User-Agent", "ksoap2-android");
			connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
			connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			connection.setRequestProperty("Accept-Encoding", "identity");
			connection.setFixedLengthStreamingMode(requestData.length);

			OutputStream os = connection.getOutputStream();
			os.write(requestData);
			os.flush();
			os.close();

			int status = connection.getResponseCode();
			InputStream is = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
			byte[] responseData = readAll(is);
			if (debug) {
				responseDump = new String(responseData, "UTF-8");
			}

			if (status >= 400 && status != HttpURLConnection.HTTP_INTERNAL_ERROR) {
				throw new IOException("HTTP request failed, HTTP status: " + status);
			}
			try {
				envelope.parse(new ByteArrayInputStream(responseData));
			} catch (IOException e) {
				if (status >= 400) {
					throw new IOException("HTTP request failed, HTTP status: " + status, e);
				}
				throw e;
			}
		} finally {
			connection.disconnect();
		}
	}

	private static byte[] readAll(InputStream is) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		if (is == null) {
			return bos.toByteArray();
		}
		try {
			byte[] buffer = new byte[8192];
			int read;
			while ((read = is.read(buffer)) != -1) {
				bos.write(buffer, 0, read);
			}
		} finally {
			is.close();
		}
		return bos.toByteArray();
	}
}
