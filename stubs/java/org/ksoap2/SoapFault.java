/*
 * Stand-in for ksoap2-android's org.ksoap2.SoapFault (library not served by Maven Central).
 * Own code: a SOAP 1.1 Fault read from an answer body; thrown by
 * SoapSerializationEnvelope.getResponse().
 */
package org.ksoap2;

import java.io.IOException;

import org.w3c.dom.Element;

public class SoapFault extends IOException {

	private static final long serialVersionUID = 1L;

	public String faultcode;
	public String faultstring;
	public String faultactor;
	/** Text of the detail element, null if there is none. */
	public String detail;

	public SoapFault(String faultcode, String faultstring, String faultactor, String detail) {
		super(faultstring);
		this.faultcode = faultcode;
		this.faultstring = faultstring;
		this.faultactor = faultactor;
		this.detail = detail;
	}

	/**
	 * Reads the faultcode, faultstring, faultactor and detail children of a Fault element
	 * (matched by local name).
	 */
	static SoapFault fromElement(Element fault) {
		String code = null;
		String string = null;
		String actor = null;
		String detail = null;
		for (Element child = SoapEnvelope.firstElement(fault); child != null; child = SoapEnvelope.nextElement(child)) {
			String name = child.getLocalName();
			if ("faultcode".equals(name)) {
				code = child.getTextContent().trim();
			} else if ("faultstring".equals(name)) {
				string = child.getTextContent().trim();
			} else if ("faultactor".equals(name)) {
				actor = child.getTextContent().trim();
			} else if ("detail".equals(name)) {
				detail = child.getTextContent().trim();
			}
		}
		return new SoapFault(code, string, actor, detail);
	}

	@Override
	public String getMessage() {
		return faultstring;
	}

	@Override
	public String toString() {
		return "SoapFault - faultcode: '" + faultcode + "' faultstring: '" + faultstring + "' faultactor: '" + faultactor + "' detail: " + detail;
	}
}
