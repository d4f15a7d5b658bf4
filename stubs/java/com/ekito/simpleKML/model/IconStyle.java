/*
 * Stand-in for com.ekito.simpleKML.model.IconStyle from ekito's simpleKML library, which no Maven repository serves. Own code,
 * written from the KML 2.2 format and this project's calls: a KML IconStyle's icon.
 */
package com.ekito.simpleKML.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * How a point is drawn: its Icon image.
 */
@Root(name = "IconStyle", strict = false)
public class IconStyle {

	@Element(name = "Icon", required = false)
	private Icon icon;

	public Icon getIcon() {
		return icon;
	}
}
