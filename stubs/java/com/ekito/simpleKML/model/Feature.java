/*
 * Stand-in for com.ekito.simpleKML.model.Feature from ekito's simpleKML library, which no Maven repository serves. Own code,
 * written from the KML 2.2 format and this project's calls: what every KML feature (Document, Folder, Placemark, GroundOverlay) has.
 */
package com.ekito.simpleKML.model;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

/**
 * A KML feature: its id attribute, name, style reference ("#styleId" for a style of the document)
 * and extended data.
 */
public abstract class Feature {

	@Attribute(name = "id", required = false)
	private String id;

	@Element(name = "name", required = false)
	private String name;

	@Element(name = "styleUrl", required = false)
	private String styleUrl;

	@Element(name = "ExtendedData", required = false)
	private ExtendedData extendedData;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getStyleUrl() {
		return styleUrl;
	}

	public ExtendedData getExtendedData() {
		return extendedData;
	}
}
