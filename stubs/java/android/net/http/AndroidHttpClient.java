/*
 * Stand-in for android.net.http.AndroidHttpClient, which is no longer part of the Android SDK.
 * Only the two static gzip helpers the project calls are provided; the requests themselves run on
 * Apache httpclient 4.5.
 */
package android.net.http;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;

public final class AndroidHttpClient {

	private AndroidHttpClient() {
	}

	/**
	 * Asks the server for a gzip-compressed response.
	 */
	public static void modifyRequestToAcceptGzipResponse(HttpRequest request) {
		request.setHeader("Accept-Encoding", "gzip");
	}

	/**
	 * The entity's content, unzipped when the entity says it is gzip-encoded. Null for a null
	 * entity or content.
	 */
	public static InputStream getUngzippedContent(HttpEntity entity) throws IOException {
		if (entity == null) {
			return null;
		}
		InputStream content = entity.getContent();
		if (content == null) {
			return null;
		}
		Header contentEncoding = entity.getContentEncoding();
		if (contentEncoding != null && contentEncoding.getValue() != null
				&& contentEncoding.getValue().toLowerCase().contains("gzip")) {
			return new GZIPInputStream(content);
		}
		return content;
	}
}
