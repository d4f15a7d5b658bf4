/*
 * Parses the lastChange service's XML reply into a LastChangeSyncResult. The whole input is read
 * into memory and then parsed with SAX, with this object as the content handler and external
 * entities disabled where the parser supports it. Only the response element's attributes decide
 * the result. If no such element appears, parseResponse returns null.
 */
package com.zenmeren.mdf.sync.lastchange;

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
 * Parser SAX de la respuesta XML de lastChange.
 *
 * La respuesta se carga completa en un byte array antes de parsearla.
 *
 */
public class LastChangeResponseParser extends BaseServiceHandler
{
	private static final String		ATTR_RESULT_ERROR			= "ERROR";
	private static final String		ATTR_RESULT_AUTH_ERROR		= "AUTH_ERROR";
	private static final String		ATTR_RESULT_SUCCESS			= "SUCCESS";

	private static final String		NODE_RESPONSE				= "response";

	private static final String		ATTR_CODE					= "code";
	private static final String		ATTR_RESULT_MESSAGE			= "message";

	private static final String		ATTR_LAST_CHANGE = "lastChange";
	private static final String		ATTR_CURRENT_TIMESTAMP = "currentTimestamp";

	/**
	 * Holds element text, which is appended in characters and reset at each closing tag.
	 */
	private StringBuilder			text						= new StringBuilder();

	/**
	 * Stays null until a response element is seen. A later response element replaces an earlier
	 * result.
	 */
	private LastChangeSyncResult	authResult;

	/**
	 * Constructor de LastChangeResponseParser
	 */
	public LastChangeResponseParser()
	{
	}

	/**
	 * Realiza el parseo de la respuesta.
	 *
	 * @param is
	 *            InputStream con los datos a recibir. Puede ser una conexion o un InputStream de un fichero.
	 * @return LastChangeSyncResult.
	 */
	public LastChangeSyncResult parseResponse(InputStream is)
	{
		// Namespace awareness is on, but elements are matched by qName, so a prefixed name would
		// not match "response".
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);

		try
		{
			SAXParser saxParser = factory.newSAXParser();
			XMLReader xmlReader = saxParser.getXMLReader();
			// Evitar la resolucion de entidades externas si el parser lo permite
			try
			{
				// Parsers that do not support these features throw a SAXException subtype. It is
				// swallowed so parsing still runs with the parser's defaults.
				xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			}
			catch (SAXException ignored)
			{
			}
			xmlReader.setContentHandler(this);

			// Reading the whole stream first means the source is fully drained before parsing
			// begins.
			byte[] response = IOUtils.getByteArray(is);
			xmlReader.parse(new InputSource(new ByteArrayInputStream(response)));
			return this.authResult;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return LastChangeSyncResult.errorResultWithMessage("Error inesperado: " + e.getMessage());
		}
	}

	/**************************
	 * Implementacion de ContentHandler
	 ****************************/

	@Override
	public void startDocument() throws SAXException
	{
	}

	@Override
	public void endDocument() throws SAXException
	{
	}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException
	{
		if (qName.equals(NODE_RESPONSE))
		{
			// A response element without a code attribute makes resultAuth null. The equals call
			// then throws, and parseResponse turns that into an error result.
			String resultAuth = atts.getValue(ATTR_CODE);
			if (resultAuth.equals(ATTR_RESULT_SUCCESS))
			{
				// Both timestamps are required. Example: lastChange="1500" with
				// currentTimestamp="1600" gives SUCCESS(1500, 1600). A non-numeric value throws
				// NumberFormatException, which is caught in parseResponse.
				if (atts.getValue(ATTR_LAST_CHANGE) != null && atts.getValue(ATTR_CURRENT_TIMESTAMP) != null) {
					this.authResult = LastChangeSyncResult.successResultWithLastChangeAndCurrentTiemstamp(Long.parseLong(atts.getValue(ATTR_LAST_CHANGE)), Long.parseLong(atts.getValue(ATTR_CURRENT_TIMESTAMP)));
				} else {
					this.authResult = LastChangeSyncResult.errorResultWithMessage("Falta current timestamp");
				}
			}
			else if (resultAuth.equals(ATTR_RESULT_AUTH_ERROR))
			{
				this.authResult = LastChangeSyncResult.authErrorResult();
			}
			else
			{
				// Any other code, ERROR included, becomes an error result with the message
				// attribute, which is null if absent.
				this.authResult = LastChangeSyncResult.errorResultWithMessage(atts.getValue(ATTR_RESULT_MESSAGE));
			}
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException
	{
		// Resetting at every closing tag gives each element's text a fresh buffer.
		this.text.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length)
	{
		this.text.append(new String(ch, start, length));
	}
}
