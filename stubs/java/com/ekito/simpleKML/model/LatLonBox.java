/*
 * Stand-in for com.ekito.simpleKML.model.LatLonBox from ekito's simpleKML library, which no Maven repository serves. Own code,
 * written from the KML 2.2 format and this project's calls: a KML LatLonBox.
 */
package com.ekito.simpleKML.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The edges of a ground overlay in degrees, as written in the KML, and its rotation in degrees
 * counterclockwise.
 */
@Root(name = "LatLonBox", strict = false)
public class LatLonBox {

	@Element(name = "north", required = false)
	private String north;

	@Element(name = "south", required = false)
	private String south;

	@Element(name = "east", required = false)
	private String east;

	@Element(name = "west", required = false)
	private String west;

	@Element(name = "rotation", required = false)
	private Float rotation;

	public String getNorth() {
		return north;
	}

	public String getSouth() {
		return south;
	}

	public String getEast() {
		return east;
	}

	public String getWest() {
		return west;
	}

	/**
	 * Null when the box has no rotation element.
	 */
	public Float getRotation() {
		return rotation;
	}
}
