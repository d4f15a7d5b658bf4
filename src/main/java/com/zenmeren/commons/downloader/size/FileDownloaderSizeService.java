/*
 * Asks a remote service for the sizes of a list of download items and reports the outcome to a
 * listener. calculateSize runs synchronously. It stores the items, writes them as an XML request
 * with createRequestXML, posts it accepting gzip, decompresses if needed and parses the reply with
 * FileDownloaderSizeResponseParser. It then maps each returned url back to its item through
 * getFileDownloadItemForUrl and sums the sizes. Every outcome, including exceptions, ends in a
 * listener call, so a listener must be set first.
 */
package com.zenmeren.commons.downloader.size;

import android.net.http.AndroidHttpClient;

import com.zenmeren.commons.downloader.FileDownloadItem;
import com.zenmeren.commons.utils.HttpClientBuilderManager;
import com.zenmeren.commons.utils.IOUtils;
import com.zenmeren.commons.utils.LogUtils;
import com.zenmeren.commons.utils.NetworkUtils;
import com.zenmeren.commons.xml.SimpleXMLSerializer;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;

/**
 * Clase que calcula el tamaño de un conjunto de URLs
 */
public class FileDownloaderSizeService {
	private static final String NODE_REQUEST = "request";
	private static final String NODE_ITEM = "item";
	private static final String ATTR_ITEM_URL = "url";

	private String serviceUrl;
	private IFileDownloaderSizeServiceListener listener;

	/**
	 * When true, the response body is logged before parsing.
	 */
	private boolean debug;

	/**
	 * Items of the current request, replaced by each calculateSize call and read by both private
	 * helpers.
	 */
	private ArrayList<FileDownloadItem> downloadItems = new ArrayList<FileDownloadItem>();

	/**
	 * Constructor
	 */
	public FileDownloaderSizeService(String serviceUrl) {
		// Leaves the listener null, so setListener must be called before calculateSize.
		super();
		this.serviceUrl = serviceUrl;
	}

	/**
	 * Constructor
	 */
	public FileDownloaderSizeService(String serviceUrl, IFileDownloaderSizeServiceListener listener) {
		this.serviceUrl = serviceUrl;
		this.listener = listener;
	}

	public String getServiceUrl() {
		return serviceUrl;
	}

	public void setServiceUrl(String serviceUrl) {
		this.serviceUrl = serviceUrl;
	}

	public IFileDownloaderSizeServiceListener getListener() {
		return this.listener;
	}

	public void setListener(IFileDownloaderSizeServiceListener listener) {
		this.listener = listener;
	}

	/**
	 * Inicia el proceso de calcular el tamaño del listado de ficheros
	 */
	public void calculateSize(ArrayList<FileDownloadItem> downloadItems) {
		// Must be set before createRequestXML, which reads this field.
		this.downloadItems = downloadItems;

		final HttpClient client = HttpClientBuilderManager.buildHttpClient();

		HttpPost postRequest = new HttpPost(serviceUrl);

		HttpResponse response = null;
		try {
			StringWriter writer = new StringWriter();
			createRequestXML(writer);

			postRequest.setEntity(new StringEntity(writer.toString(), "UTF-8"));
			// Because gzip is requested, the Content-Encoding check below decides whether to
			// unzip.
			AndroidHttpClient.modifyRequestToAcceptGzipResponse(postRequest);
			response = client.execute(postRequest);

			if (response.getStatusLine().getStatusCode() == 200) {

				InputStream is;
				Header contentEncoding = response.getFirstHeader("Content-Encoding");
				if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
					is = AndroidHttpClient.getUngzippedContent(response.getEntity());
				} else {
					is = response.getEntity().getContent();
				}

				// Reading the stream consumes it, so the logged bytes are wrapped in a new stream
				// for the parser.
				if (debug) {
					byte[] bytes = IOUtils.getByteArray(is);
					String message = new String(bytes);
					LogUtils.d(message);
					is = new ByteArrayInputStream(bytes);
				}

				FileDownloaderSizeResponseParser responseParser = new FileDownloaderSizeResponseParser();
				FileDownloaderSizeResponseParserResult result = responseParser.parseResponse(is);

				HashMap<FileDownloadItem, Long> fileDownloadItemsMap = new HashMap<FileDownloadItem, Long>();
				if (result.isSuccess()) {
					long totalSize = 0;
					// For sizes a=100 and b=250, totalSize is 350 and the map holds both items. A
					// url that matches no item maps to a null key, so several unmatched urls
					// collapse into one entry while all their sizes still count in the total.
					for (Map.Entry<String, Long> sizesEntry : result.getSizesMap().entrySet()) {
						totalSize += sizesEntry.getValue().longValue();
						fileDownloadItemsMap.put(getFileDownloadItemForUrl(sizesEntry.getKey()), sizesEntry.getValue());
					}

					listener.successCalculatingSizes(this, totalSize, fileDownloadItemsMap);
				} else {
					listener.errorCalculatingSizes(this, result.getErrorMessage(), downloadItems);
				}
			} else {
				// A non-200 status is reported with a null message and the full item list.
				listener.errorCalculatingSizes(this, null, downloadItems);
			}
		} catch (Exception e) {
			e.printStackTrace();
			listener.errorCalculatingSizes(this, e.getMessage(), downloadItems);
		} finally {
			// Runs on every path once a response exists, so its entity is always passed to
			// NetworkUtils.consumeEntity.
			if (response != null) {
				NetworkUtils.consumeEntity(response.getEntity());
			}
		}
	}

	/**
	 * Devuelve el FileDownloadItem correspondiente a la url especificada
	 */
	private FileDownloadItem getFileDownloadItemForUrl(String key) {
		// Linear search by exact string equality on the remote path. The first match wins, and
		// null is returned when nothing matches.
		for (FileDownloadItem item : downloadItems) {
			if (item.getRemotePath().equals(key)) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Genera el xml a enviar al servicio
	 */
	private void createRequestXML(StringWriter writer) {
		// Writes one "item" node with a "url" attribute per download item, in list order, inside a
		// "request" node. An empty list yields an empty "request".
		SimpleXMLSerializer serializer = new SimpleXMLSerializer(writer);
		serializer.startDocument("UTF-8");
		serializer.startNode(NODE_REQUEST);
		for (FileDownloadItem item : downloadItems) {
			serializer.startNode(NODE_ITEM);
			serializer.addAttribute(ATTR_ITEM_URL, item.getRemotePath());
			serializer.closeNode();
		}
		serializer.closeNode();
		serializer.endDocument();
	}
}
