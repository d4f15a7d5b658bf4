/*
 * Turns the server's timestamp reply into a TimestampSyncResult. parseResponse sets this object as
 * the SAX content handler, reads the whole stream into bytes and parses them. startElement stores
 * a result each time it meets a response element, and parseResponse returns the stored one, so
 * with several response elements the last one wins.
 */
package com.zenmeren.mdf.sync.timestamp;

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

/**
 * Parser SAX de la respuesta XML del timestamp:
 * <response code="SUCCESS" timestamp="1500000000"/>, o code="ERROR" con el atributo message.
 */
public class TimestampResponseParser extends BaseServiceHandler {

	private static final String NODE_RESPONSE = "response";
	private static final String ATTR_CODE = "code";
	private static final String ATTR_RESULT_MESSAGE = "message";
	private static final String ATTR_TIMESTAMP = "timestamp";
	private static final String ATTR_RESULT_SUCCESS = "SUCCESS";

	private TimestampSyncResult result;

	/**
	 * Never throws: a read or parse failure, or a reply without a response node, is an error
	 * result.
	 */
	public TimestampSyncResult parseResponse(InputStream is) {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser saxParser = factory.newSAXParser();
			XMLReader xmlReader = saxParser.getXMLReader();
			xmlReader.setContentHandler(this);

			// A null byte array counts as a read failure and is reported before any parsing.
			byte[] response = IOUtils.getByteArray(is);
			if (response == null) {
				return TimestampSyncResult.errorResultWithMessage("Error al leer la respuesta");
			}
			xmlReader.parse(new InputSource(new ByteArrayInputStream(response)));

			if (this.result == null) {
				return TimestampSyncResult.errorResultWithMessage("Respuesta sin timestamp");
			}
			return this.result;
		} catch (Exception e) {
			e.printStackTrace();
			return TimestampSyncResult.errorResultWithMessage("Error inesperado: " + e.getMessage());
		}
	}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
		// Matched on qName, so a prefixed name such as ns:response is ignored.
		if (qName.equals(NODE_RESPONSE)) {
			String code = atts.getValue(ATTR_CODE);
			String timestamp = atts.getValue(ATTR_TIMESTAMP);
			// The timestamp is trimmed before parsing, so " 1500000000 " gives 1500000000. SUCCESS
			// without a timestamp is an error. Any other or absent code gives an error carrying
			// the message attribute, which is null if that attribute is missing.
			if (ATTR_RESULT_SUCCESS.equals(code) && timestamp != null) {
				this.result = TimestampSyncResult.successResultWithTimestamp(Long.parseLong(timestamp.trim()));
			} else if (ATTR_RESULT_SUCCESS.equals(code)) {
				this.result = TimestampSyncResult.errorResultWithMessage("Falta timestamp");
			} else {
				this.result = TimestampSyncResult.errorResultWithMessage(atts.getValue(ATTR_RESULT_MESSAGE));
			}
		}
	}
}
