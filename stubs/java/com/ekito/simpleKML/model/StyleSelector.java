/*
 * Stand-in for com.ekito.simpleKML.model.StyleSelector from ekito's simpleKML library, which no Maven repository serves. Own code,
 * written from the KML 2.2 format and this project's calls: the common type of a Document's styles.
 */
package com.ekito.simpleKML.model;

import org.simpleframework.xml.Attribute;

/**
 * A shared style, found by its id.
 */
public abstract class StyleSelector {

	@Attribute(name = "id", required = false)
	private String id;

	public String getId() {
		return id;
	}
}
