/*
 * Stand-in for com.ekito.simpleKML.model.Polygon from ekito's simpleKML library, which no Maven repository serves. Own code,
 * written from the KML 2.2 format and this project's calls: a KML Polygon's outer boundary.
 */
package com.ekito.simpleKML.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * An area inside its outer boundary (inner boundaries are not mapped).
 */
@Root(name = "Polygon", strict = false)
public class Polygon extends Geometry {

	@Element(name = "outerBoundaryIs", required = false)
	private Boundary outerBoundaryIs;

	public Boundary getOuterBoundaryIs() {
		return outerBoundaryIs;
	}
}
