/*
 * Stand-in for ksoap2-android's org.ksoap2.serialization.SoapSerializationEnvelope (library not
 * served by Maven Central). Own code: writes the outgoing SoapObject as the body (SOAP encoding
 * adornments, i:type on every property; with dotNet the method element declares its namespace as
 * the default one, so its parameters are in it too, as .NET asmx services expect), and reads the
 * answer body into SoapObject / SoapPrimitive / Java values.
 */
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.Writer;
import java.util.Vector;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.w3c.dom.Element;

public class SoapSerializationEnvelope extends SoapEnvelope {

	private static final String XSD_1999 = "http://www.w3.org/1999/XMLSchema";

	/** .NET style: parameters qualified by the method's namespace. */
	public boolean dotNet;

	private int m_iPrefixCounter;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	/**
	 * The answer: null for an empty result element, its only child, or a Vector of its children
	 * when there are several. A Fault answer is thrown.
	 */
	public Object getResponse() throws SoapFault {
		if (bodyIn instanceof SoapFault) {
			throw (SoapFault) bodyIn;
		}
		if (bodyIn instanceof SoapObject) {
			SoapObject result = (SoapObject) bodyIn;
			int count = result.getPropertyCount();
			if (count == 0) {
				return null;
			} else if (count == 1) {
				return result.getProperty(0);
			} else {
				Vector<Object> values = new Vector<Object>();
				for (int i = 0; i < count; i++) {
					values.add(result.getProperty(i));
				}
				return values;
			}
		}
		return bodyIn;
	}

	/*
	 * **************************************** WRITING ****************************************
	 */

	@Override
	protected void writeBody(Writer writer) throws IOException {
		m_iPrefixCounter = 0;
		if (bodyOut instanceof SoapObject) {
			SoapObject method = (SoapObject) bodyOut;
			String namespace = method.getNamespace() == null ? "" : method.getNamespace();
			if (dotNet) {
				writer.write("<" + method.getName() + " xmlns=\"" + escape(namespace) + "\" id=\"o0\" c:root=\"1\">");
				writeProperties(writer, method);
				writer.write("</" + method.getName() + ">");
			} else {
				String prefix = "n" + (m_iPrefixCounter++);
				writer.write("<" + prefix + ":" + method.getName() + " id=\"o0\" c:root=\"1\" xmlns:" + prefix + "=\"" + escape(namespace) + "\">");
				writeProperties(writer, method);
				writer.write("</" + prefix + ":" + method.getName() + ">");
			}
		} else {
			super.writeBody(writer);
		}
	}

	private void writeProperties(Writer writer, SoapObject object) throws IOException {
		for (int i = 0; i < object.getPropertyCount(); i++) {
			writeProperty(writer, object.getPropertyName(i), object.getProperty(i));
		}
	}

	private void writeProperty(Writer writer, String name, Object value) throws IOException {
		if (value == null) {
			writer.write("<" + name + " i:null=\"true\" />");
		} else if (value instanceof SoapObject) {
			SoapObject object = (SoapObject) value;
			String prefix = "n" + (m_iPrefixCounter++);
			writer.write("<" + name + " i:type=\"" + prefix + ":" + object.getName() + "\" xmlns:" + prefix + "=\"" + escape(object.getNamespace() == null ? "" : object.getNamespace()) + "\">");
			writeProperties(writer, object);
			writer.write("</" + name + ">");
		} else if (value instanceof SoapPrimitive) {
			writer.write("<" + name + ">" + escape(value.toString()) + "</" + name + ">");
		} else {
			writer.write("<" + name + " i:type=\"d:" + xsdType(value) + "\">" + escape(value.toString()) + "</" + name + ">");
		}
	}

	private static String xsdType(Object value) {
		if (value instanceof Integer) {
			return "int";
		} else if (value instanceof Long) {
			return "long";
		} else if (value instanceof Boolean) {
			return "boolean";
		} else if (value instanceof Double) {
			return "double";
		} else if (value instanceof Float) {
			return "float";
		}
		return "string";
	}

	/*
	 * **************************************** READING ****************************************
	 */

	@Override
	protected Object parseBody(Element content) throws IOException {
		return read(content);
	}

	/**
	 * An element with child elements becomes a SoapObject holding them as properties; a text
	 * element typed xsd:string/int/long/boolean becomes the Java value; any other text element a
	 * SoapPrimitive; an empty untyped element an empty SoapObject; a nil element null.
	 */
	private Object read(Element element) {
		String nil = element.getAttributeNS(XSI, "nil");
		if (nil.length() == 0) {
			nil = element.getAttributeNS(XSI, "null");
		}
		if ("true".equals(nil) || "1".equals(nil)) {
			return null;
		}

		Element child = firstElement(element);
		if (child != null) {
			SoapObject object = new SoapObject(element.getNamespaceURI(), element.getLocalName());
			for (; child != null; child = nextElement(child)) {
				object.addProperty(child.getLocalName(), read(child));
			}
			return object;
		}

		String text = element.getTextContent();
		String type = element.getAttributeNS(XSI, "type");
		if (type.length() > 0) {
			int colon = type.indexOf(':');
			String typeNamespace = element.lookupNamespaceURI(colon < 0 ? null : type.substring(0, colon));
			String typeName = type.substring(colon + 1);
			if (XSD.equals(typeNamespace) || XSD_1999.equals(typeNamespace)) {
				try {
					if ("string".equals(typeName)) {
						return text;
					} else if ("int".equals(typeName)) {
						return Integer.valueOf(text.trim());
					} else if ("long".equals(typeName)) {
						return Long.valueOf(text.trim());
					} else if ("boolean".equals(typeName)) {
						String b = text.trim();
						return Boolean.valueOf("true".equals(b) || "1".equals(b));
					}
				} catch (NumberFormatException e) {
					// Not a number after all: kept as a primitive below.
				}
			}
		}

		if (text.length() == 0) {
			return new SoapObject(element.getNamespaceURI(), element.getLocalName());
		}
		return new SoapPrimitive(element.getNamespaceURI(), element.getLocalName(), text);
	}
}
