/*
 * Stand-in for com.ekito.simpleKML.model.Boundary from ekito's simpleKML library, which no Maven repository serves. Own code,
 * written from the KML 2.2 format and this project's calls: a KML outerBoundaryIs/innerBoundaryIs.
 */
package com.ekito.simpleKML.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A polygon boundary: one LinearRing.
 */
@Root(strict = false)
public class Boundary {

	@Element(name = "LinearRing", required = false)
	private LinearRing linearRing;

	public LinearRing getLinearRing() {
		return linearRing;
	}
}
