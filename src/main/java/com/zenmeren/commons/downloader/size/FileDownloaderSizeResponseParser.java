/*
 * Turns the XML reply of the size service into a FileDownloaderSizeResponseParserResult by acting
 * as its own SAX content handler. parseResponse buffers the whole stream, turns off external
 * entity resolution where the parser allows it, registers this object and parses. The callbacks
 * fill the shared result field: startDocument creates it, "response" sets success or error, and
 * each "item" adds a url-to-size entry. Any exception during parsing becomes an error result
 * instead of propagating.
 */
package com.zenmeren.commons.downloader.size;

import com.zenmeren.commons.utils.IOUtils;
import com.zenmeren.commons.webservice.BaseServiceHandler;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class FileDownloaderSizeResponseParser extends BaseServiceHandler {
	private static final String ATTR_RESPONSE_CODE = "code";
	private static final String ATTR_RESPONSE_MESSAGE = "message";
	private static final String ATTR_RESPONSE_CODE_SUCCESS = "SUCCESS";
	@SuppressWarnings("unused")
	private static final String ATTR_RESPONSE_CODE_ERROR = "ERROR";

	private static final String ATTR_ITEM_URL = "url";
	private static final String ATTR_ITEM_SIZE = "size";

	private static final String NODE_RESPONSE = "response";
	private static final String NODE_ITEM = "item";

	/**
	 * Replaced at every document start, so one instance can parse several responses one after
	 * another but not at the same time.
	 */
	private FileDownloaderSizeResponseParserResult result;
	/**
	 * Holds only the trimmed character data seen since the last closing tag, because endElement
	 * clears it.
	 */
	private StringBuilder text = new StringBuilder();

	public FileDownloaderSizeResponseParserResult parseResponse(InputStream is) {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		try {
			SAXParser saxParser = factory.newSAXParser();

			XMLReader xmlReader = saxParser.getXMLReader();
			// Do not resolve external entities; ignore parsers that don't support these features
			try {
				xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException ignored) {
			}
			xmlReader.setContentHandler(this);

			// The full body is read into memory before parsing starts.
			byte[] response = IOUtils.getByteArray(is);
			xmlReader.parse(new InputSource(new ByteArrayInputStream(response)));
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return FileDownloaderSizeResponseParserResult.errorResultWithMessage("Error inesperado: " + e.getMessage());
		}
	}

	public void startDocument() throws SAXException {
		// Starts as successful, so a document without a "response" element still reports success
		// with whatever items it held.
		this.result = new FileDownloaderSizeResponseParserResult();
		result.setSuccess(true);
	}

	public void endDocument() throws SAXException {
	}

	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {

		if (qName.equals(NODE_RESPONSE)) {
			// The comparison is case-sensitive, so "success" counts as an error and the "message"
			// attribute becomes the error text.
			if (atts.getValue(ATTR_RESPONSE_CODE).equals(ATTR_RESPONSE_CODE_SUCCESS)) {
				result.setSuccess(true);
			} else {
				result.setSuccess(false);
				result.setErrorMessage(atts.getValue(ATTR_RESPONSE_MESSAGE));
			}
		} else if (qName.equals(NODE_ITEM)) {
			// A repeated url overwrites its earlier entry: sizes "10" then "20" for the same url
			// leave 20.
			result.getSizesMap().put(atts.getValue(ATTR_ITEM_URL), Long.parseLong(atts.getValue(ATTR_ITEM_SIZE)));
		}
	}

	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		text.setLength(0);
	}

	public void characters(char[] ch, int start, int length) {
		text.append(new String(ch, start, length).trim());
	}

}
