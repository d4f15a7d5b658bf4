/*
 * Stand-in for com.ekito.simpleKML.model.Point from ekito's simpleKML library, which no Maven repository serves. Own code,
 * written from the KML 2.2 format and this project's calls: a KML Point.
 */
package com.ekito.simpleKML.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A single position.
 */
@Root(name = "Point", strict = false)
public class Point extends Geometry {

	@Element(name = "coordinates", required = false)
	private Coordinate coordinates;

	public Coordinate getCoordinates() {
		return coordinates;
	}
}
