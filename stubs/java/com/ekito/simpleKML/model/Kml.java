/*
 * Stand-in for com.ekito.simpleKML.model.Kml from ekito's simpleKML library, which no Maven repository serves. Own code,
 * written from the KML 2.2 format and this project's calls: the kml root element and its one top-level feature.
 */
package com.ekito.simpleKML.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementUnion;
import org.simpleframework.xml.Root;

/**
 * The kml root: one Document, Folder, Placemark or GroundOverlay.
 */
@Root(name = "kml", strict = false)
public class Kml {

	@ElementUnion({
		@Element(name = "Document", type = Document.class, required = false),
		@Element(name = "Folder", type = Folder.class, required = false),
		@Element(name = "Placemark", type = Placemark.class, required = false),
		@Element(name = "GroundOverlay", type = GroundOverlay.class, required = false)
	})
	private Feature feature;

	public Feature getFeature() {
		return feature;
	}
}
