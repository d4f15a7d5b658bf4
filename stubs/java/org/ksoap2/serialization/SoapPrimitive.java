/*
 * Stand-in for ksoap2-android's org.ksoap2.serialization.SoapPrimitive (library not served by
 * Maven Central). Own code: an answer element that held only text, with no xsi:type the
 * envelope maps to a Java type.
 */
package org.ksoap2.serialization;

public class SoapPrimitive {

	private String m_sNamespace;
	private String m_sName;
	private Object m_value;

	public SoapPrimitive(String namespace, String name, Object value) {
		m_sNamespace = namespace;
		m_sName = name;
		m_value = value;
	}

	public String getNamespace() {
		return m_sNamespace;
	}

	public String getName() {
		return m_sName;
	}

	public Object getValue() {
		return m_value;
	}

	@Override
	public String toString() {
		return m_value == null ? null : m_value.toString();
	}
}
