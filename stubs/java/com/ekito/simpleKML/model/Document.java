/*
 * Stand-in for com.ekito.simpleKML.model.Document from ekito's simpleKML library, which no Maven repository serves. Own code,
 * written from the KML 2.2 format and this project's calls: a KML Document with its shared styles.
 */
package com.ekito.simpleKML.model;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * A Document: features plus the Style elements its features refer to by "#id".
 */
@Root(name = "Document", strict = false)
public class Document extends Container {

	@ElementList(entry = "Style", type = Style.class, inline = true, required = false)
	private List<StyleSelector> styleSelector = new ArrayList<StyleSelector>();

	/**
	 * Never null; empty when the document defines no Style.
	 */
	public List<StyleSelector> getStyleSelector() {
		return styleSelector;
	}
}
