package com.zenmeren.commons.utils;

import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

/**
 * Builds the HTTP clients of the web services, all with the same timeouts. They speak plain http:
 * the Android runtime carries older org.apache.http.conn.ssl classes that httpclient's TLS socket
 * factory can't be built against.
 */
public class HttpClientBuilderManager {
	private static final int CONNECTION_TIMEOUT_MILIS = 30000;
	private static final int SOCKET_TIMEOUT_MILIS = 60000;
	private static final int MAX_CONNECTIONS_TOTAL = 20;
	private static final int MAX_CONNECTIONS_PER_ROUTE = 10;

	/**
	 * A client for a single thread: one request at a time.
	 */
	public static HttpClient buildHttpClient() {
		return HttpClientBuilder.create()
				.setConnectionManager(new BasicHttpClientConnectionManager(buildRegistry()))
				.setDefaultRequestConfig(buildRequestConfig())
				.build();
	}

	/**
	 * A client that several threads may share: its connections come from a pool.
	 */
	public static HttpClient buildHttpClientThreadSafe() {
		PoolingHttpClientConnectionManager connectionManager = new PoolingHttpClientConnectionManager(buildRegistry());
		connectionManager.setMaxTotal(MAX_CONNECTIONS_TOTAL);
		connectionManager.setDefaultMaxPerRoute(MAX_CONNECTIONS_PER_ROUTE);

		return HttpClientBuilder.create()
				.setConnectionManager(connectionManager)
				.setDefaultRequestConfig(buildRequestConfig())
				.build();
	}

	private static Registry<ConnectionSocketFactory> buildRegistry() {
		return RegistryBuilder.<ConnectionSocketFactory>create()
				.register("http", PlainConnectionSocketFactory.getSocketFactory())
				.build();
	}

	private static RequestConfig buildRequestConfig() {
		return RequestConfig.custom()
				.setConnectTimeout(CONNECTION_TIMEOUT_MILIS)
				.setConnectionRequestTimeout(CONNECTION_TIMEOUT_MILIS)
				.setSocketTimeout(SOCKET_TIMEOUT_MILIS)
				.build();
	}
}
