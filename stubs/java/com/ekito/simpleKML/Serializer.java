/*
 * Stand-in for com.ekito.simpleKML.Serializer from ekito's simpleKML library, which no Maven repository serves. Own code,
 * written from the KML 2.2 format and this project's calls: it reads KML text into the model classes through simple-xml's Persister, leaving out elements and attributes the model does not map.
 */
package com.ekito.simpleKML;

import org.simpleframework.xml.core.Persister;

import com.ekito.simpleKML.model.Kml;

/**
 * Reads KML documents.
 */
public class Serializer {

	private final Persister m_persister = new Persister();

	public Serializer() {
	}

	/**
	 * @param xml a whole KML document
	 * @throws Exception when the text is not well-formed XML or a mapped value cannot be read
	 */
	public Kml read(String xml) throws Exception {
		return m_persister.read(Kml.class, xml, false);
	}
}
