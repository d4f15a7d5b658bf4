/*
 * Stand-in for com.ekito.simpleKML.model.Icon from ekito's simpleKML library, which no Maven repository serves. Own code,
 * written from the KML 2.2 format and this project's calls: a KML Icon's image address.
 */
package com.ekito.simpleKML.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * An image, by address.
 */
@Root(name = "Icon", strict = false)
public class Icon {

	@Element(name = "href", required = false)
	private String href;

	public String getHref() {
		return href;
	}
}
