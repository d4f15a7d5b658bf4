/*
 * Stand-in for ksoap2-android's org.ksoap2.serialization.SoapObject (library not served by Maven
 * Central). Own code: a named element in a namespace with ordered named properties; used both
 * for the outgoing method call and for answer elements that have child elements (or are empty).
 */
package org.ksoap2.serialization;

import java.util.ArrayList;

public class SoapObject {

	private String m_sNamespace;
	private String m_sName;
	private ArrayList<String> m_propertyNames = new ArrayList<String>();
	private ArrayList<Object> m_propertyValues = new ArrayList<Object>();

	public SoapObject(String namespace, String name) {
		m_sNamespace = namespace;
		m_sName = name;
	}

	public String getNamespace() {
		return m_sNamespace;
	}

	public String getName() {
		return m_sName;
	}

	/**
	 * Appends a property; the same name may be added more than once.
	 */
	public SoapObject addProperty(String name, Object value) {
		m_propertyNames.add(name);
		m_propertyValues.add(value);
		return this;
	}

	public int getPropertyCount() {
		return m_propertyValues.size();
	}

	public Object getProperty(int index) {
		return m_propertyValues.get(index);
	}

	public String getPropertyName(int index) {
		return m_propertyNames.get(index);
	}

	/**
	 * Form: name{prop=value; prop2=value2; }
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(m_sName).append('{');
		for (int i = 0; i < m_propertyValues.size(); i++) {
			sb.append(m_propertyNames.get(i)).append('=').append(m_propertyValues.get(i)).append("; ");
		}
		sb.append('}');
		return sb.toString();
	}
}
