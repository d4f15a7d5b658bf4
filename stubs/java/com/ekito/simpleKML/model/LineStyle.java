/*
 * Stand-in for com.ekito.simpleKML.model.LineStyle from ekito's simpleKML library, which no Maven repository serves. Own code,
 * written from the KML 2.2 format and this project's calls: a KML LineStyle's colour and width.
 */
package com.ekito.simpleKML.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * How a line is drawn: colour as written in the KML (hex aabbggrr) and width in pixels.
 */
@Root(name = "LineStyle", strict = false)
public class LineStyle {

	@Element(name = "color", required = false)
	private String color;

	@Element(name = "width", required = false)
	private Float width;

	public String getColor() {
		return color;
	}

	public Float getWidth() {
		return width;
	}
}
