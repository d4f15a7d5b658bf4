/*
 * Stand-in for ksoap2-android's org.ksoap2.SoapEnvelope (library not served by Maven Central).
 * Own code: writes the SOAP 1.1 envelope around the outgoing body and reads the envelope of the
 * answer, turning a soap:Fault body into a SoapFault. The body itself is (de)serialised by
 * SoapSerializationEnvelope.
 */
package org.ksoap2;

import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class SoapEnvelope {

	/** SOAP 1.1. */
	public static final int VER11 = 110;

	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	public static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";
	public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
	public static final String XSD = "http://www.w3.org/2001/XMLSchema";

	/** Content of the answer's body: the first body element, read, or a SoapFault. */
	public Object bodyIn;
	/** Content of the request's body. */
	public Object bodyOut;
	public int version;

	public SoapEnvelope(int version) {
		this.version = version;
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/**
	 * Writes the whole envelope: prefixes i (instance), d (schema), c (encoding) and v (envelope),
	 * an empty header and the body.
	 */
	public void write(Writer writer) throws IOException {
		writer.write("<v:Envelope xmlns:i=\"" + XSI + "\" xmlns:d=\"" + XSD + "\" xmlns:c=\"" + ENC + "\" xmlns:v=\"" + ENV + "\">");
		writer.write("<v:Header />");
		writer.write("<v:Body>");
		writeBody(writer);
		writer.write("</v:Body>");
		writer.write("</v:Envelope>");
		writer.flush();
	}

	/**
	 * Writes the body content. The plain envelope only knows text.
	 */
	protected void writeBody(Writer writer) throws IOException {
		if (bodyOut != null) {
			writer.write(escape(bodyOut.toString()));
		}
	}

	/**
	 * Reads an answer envelope. bodyIn becomes a SoapFault for a Fault body, otherwise what
	 * parseBody makes of the first body element (null for an empty body).
	 */
	public void parse(InputStream is) throws IOException {
		Document document;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			try {
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (Exception e) {
				// The parser does not know the feature; the answer is read anyway.
			}
			DocumentBuilder builder = factory.newDocumentBuilder();
			// Errors are thrown to the caller, not printed by the parser.
			builder.setErrorHandler(new DefaultHandler() {
				@Override
				public void error(SAXParseException e) throws SAXException {
					throw e;
				}
			});
			document = builder.parse(is);
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException("Invalid SOAP answer: " + e.getMessage(), e);
		}

		Element envelope = document.getDocumentElement();
		if (!ENV.equals(envelope.getNamespaceURI()) || !"Envelope".equals(envelope.getLocalName())) {
			throw new IOException("Invalid SOAP answer: root element is not a SOAP 1.1 Envelope");
		}

		Element body = null;
		for (Element child = firstElement(envelope); child != null; child = nextElement(child)) {
			if (ENV.equals(child.getNamespaceURI()) && "Body".equals(child.getLocalName())) {
				body = child;
			}
		}
		if (body == null) {
			throw new IOException("Invalid SOAP answer: no Body");
		}

		Element content = firstElement(body);
		if (content == null) {
			bodyIn = null;
		} else if (ENV.equals(content.getNamespaceURI()) && "Fault".equals(content.getLocalName())) {
			bodyIn = SoapFault.fromElement(content);
		} else {
			bodyIn = parseBody(content);
		}
	}

	/**
	 * Reads the first body element. The plain envelope keeps its text.
	 */
	protected Object parseBody(Element content) throws IOException {
		return content.getTextContent();
	}

	/*
	 * **************************************** XML HELPERS ****************************************
	 */

	public static Element firstElement(Node parent) {
		Node node = parent.getFirstChild();
		while (node != null && node.getNodeType() != Node.ELEMENT_NODE) {
			node = node.getNextSibling();
		}
		return (Element) node;
	}

	public static Element nextElement(Node previous) {
		Node node = previous.getNextSibling();
		while (node != null && node.getNodeType() != Node.ELEMENT_NODE) {
			node = node.getNextSibling();
		}
		return (Element) node;
	}

	/**
	 * Escapes text for element content and double-quoted attributes.
	 */
	public static String escape(String text) {
		StringBuilder sb = new StringBuilder(text.length() + 16);
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\r':
				sb.append("&#13;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
