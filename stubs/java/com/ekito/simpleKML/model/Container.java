/*
 * Stand-in for com.ekito.simpleKML.model.Container from ekito's simpleKML library, which no Maven repository serves. Own code,
 * written from the KML 2.2 format and this project's calls: the features held by a Document or Folder.
 */
package com.ekito.simpleKML.model;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;

/**
 * A feature holding other features, in document order.
 */
public abstract class Container extends Feature {

	@ElementListUnion({
		@ElementList(entry = "Placemark", type = Placemark.class, inline = true, required = false),
		@ElementList(entry = "Folder", type = Folder.class, inline = true, required = false),
		@ElementList(entry = "Document", type = Document.class, inline = true, required = false),
		@ElementList(entry = "GroundOverlay", type = GroundOverlay.class, inline = true, required = false)
	})
	private List<Feature> featureList = new ArrayList<Feature>();

	/**
	 * Never null; empty when the container holds no feature.
	 */
	public List<Feature> getFeatureList() {
		return featureList;
	}
}
