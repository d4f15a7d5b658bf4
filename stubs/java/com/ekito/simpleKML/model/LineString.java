/*
 * Stand-in for com.ekito.simpleKML.model.LineString from ekito's simpleKML library, which no Maven repository serves. Own code,
 * written from the KML 2.2 format and this project's calls: a KML LineString.
 */
package com.ekito.simpleKML.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A line through its coordinates in order.
 */
@Root(name = "LineString", strict = false)
public class LineString extends Geometry {

	@Element(name = "coordinates", required = false)
	private Coordinates coordinates;

	public Coordinates getCoordinates() {
		return coordinates;
	}
}
