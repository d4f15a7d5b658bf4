/*
 * Stand-in for com.ekito.simpleKML.model.GroundOverlay from ekito's simpleKML library, which no Maven repository serves. Own code,
 * written from the KML 2.2 format and this project's calls: a KML GroundOverlay's bounding box.
 */
package com.ekito.simpleKML.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * An image laid over the map inside a LatLonBox.
 */
@Root(name = "GroundOverlay", strict = false)
public class GroundOverlay extends Feature {

	@Element(name = "LatLonBox", required = false)
	private LatLonBox latLonBox;

	public LatLonBox getLatLonBox() {
		return latLonBox;
	}
}
