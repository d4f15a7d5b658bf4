package com.zenmeren.codroidaccount.webservices;

import com.zenmeren.codroidaccount.CODAccountXMLParser;
import com.zenmeren.commons.utils.IOUtils;
import com.zenmeren.commons.utils.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Turns the XML answer of a CODAccount call into a CODAccountResponse, with CODAccountXMLParser.
 */
public class CODAccountResponseParser {

	/**
	 * With debug the raw answer is logged first. Returns null when the answer cannot be read or
	 * parsed.
	 */
	public CODAccountResponse parseResponse(InputStream is, boolean debug) {
		try {
			byte[] response = IOUtils.getByteArray(is);
			if (response == null) {
				return null;
			}
			if (debug) {
				LogUtils.d(new String(response, "UTF-8"));
			}

			SAXParserFactory factory = SAXParserFactory.newInstance();
			// CODAccountXMLParser matches elements on their local name, which needs namespaces on
			factory.setNamespaceAware(true);
			SAXParser saxParser = factory.newSAXParser();
			XMLReader xmlReader = saxParser.getXMLReader();
			CODAccountXMLParser handler = new CODAccountXMLParser();
			xmlReader.setContentHandler(handler);
			xmlReader.parse(new InputSource(new ByteArrayInputStream(response)));

			CODAccountResponse codaResponse = new CODAccountResponse();
			codaResponse.setSuccess(!handler.getWasError());
			codaResponse.setErrorObject(handler.getErrorFromServer());
			codaResponse.setSerializedFields(handler.getData());
			return codaResponse;
		} catch (Exception e) {
			LogUtils.e(e);
			return null;
		}
	}
}
