/*
 * Stand-in for com.ekito.simpleKML.model.LinearRing from ekito's simpleKML library, which no Maven repository serves. Own code,
 * written from the KML 2.2 format and this project's calls: a KML LinearRing.
 */
package com.ekito.simpleKML.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A closed line: its last coordinate repeats the first.
 */
@Root(name = "LinearRing", strict = false)
public class LinearRing extends Geometry {

	@Element(name = "coordinates", required = false)
	private Coordinates coordinates;

	public Coordinates getCoordinates() {
		return coordinates;
	}
}
