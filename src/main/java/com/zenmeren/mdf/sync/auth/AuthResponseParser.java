/*
 * Reads the server's login reply with SAX and produces an AuthResult. parseAuthResponse resets
 * authResult to a generic error, reads the whole stream into memory and parses it with this object
 * as the content handler. startElement overwrites authResult whenever it meets a "response"
 * element. If no such element appears, the generic error is returned. Any read or parse exception
 * becomes an error result carrying its message. Because authResult and text are instance fields,
 * one instance should run only one parse at a time.
 */
package com.zenmeren.mdf.sync.auth;

import com.zenmeren.commons.utils.IOUtils;
import com.zenmeren.commons.utils.StringUtils;
import com.zenmeren.commons.webservice.BaseServiceHandler;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class AuthResponseParser extends BaseServiceHandler {

	private static final Object NODE_RESPONSE = "response";
		private static final String ATTR_RESULT = "login";
		private static final Object ATTR_RESULT_SUCCESS = "OK";
		private static final String ATTR_USER_ID = "id";
		private static final String ATTR_DEVICE_ID = "deviceid";

	private StringBuilder text = new StringBuilder();
	private AuthResult authResult;

	public AuthResult parseAuthResponse(InputStream is) {
		AuthResult result;
		// Reset first so that a reused parser never returns the previous call's outcome.
		authResult = AuthResult.createErrorResult("Error inesperado");
		SAXParserFactory factory = SAXParserFactory.newInstance();
	    factory.setNamespaceAware(true);

		try {
            SAXParser saxParser = factory.newSAXParser();
            XMLReader xmlReader = saxParser.getXMLReader();
            xmlReader.setContentHandler(this);
            // External entities are never resolved
            xmlReader.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });

            byte[] response = IOUtils.getByteArray(is);
            xmlReader.parse(new InputSource(new ByteArrayInputStream(response)));
            result = authResult;
         }
         catch(Exception e) {
        	 e.printStackTrace();
        	 result = AuthResult.createErrorResult("Error inesperado: " + e.getMessage());
         }
        return result;
	}

	@Override
	public void startDocument() throws SAXException {
	}

	@Override
	public void endDocument() throws SAXException {
	}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
		// The match is on the qualified name, so an element written with a namespace prefix would
		// not be recognised even though the factory is namespace-aware.
		if (qName.equals(NODE_RESPONSE)){
			String resultAuth = atts.getValue(ATTR_RESULT);
			// The comparison is case-sensitive. If the login attribute is absent, resultAuth is
			// null and this call throws; parseAuthResponse then turns the exception into an error
			// result.
			if(resultAuth.equals(ATTR_RESULT_SUCCESS)) {
				// A missing or empty id becomes null, and id="42" becomes 42L. A non-numeric value
				// throws NumberFormatException, which ends the parse as an error.
				Long userId = StringUtils.isEmpty(atts.getValue(ATTR_USER_ID)) ? null : Long.parseLong(atts.getValue(ATTR_USER_ID));
				Long deviceId = StringUtils.isEmpty(atts.getValue(ATTR_DEVICE_ID)) ? null : Long.parseLong(atts.getValue(ATTR_DEVICE_ID));
				authResult = AuthResult.createSuccessResult(new AuthInfo(userId, deviceId));
			} else {
				// The raw login value itself becomes the error message passed on to callers.
				authResult = AuthResult.createErrorResult(resultAuth);
			}
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		text.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		// Chunks are appended because SAX may split one text run across several calls.
		text.append(new String(ch, start, length));
	}
}
