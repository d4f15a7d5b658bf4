/*
 * Stand-in for com.ekito.simpleKML.model.Placemark from ekito's simpleKML library, which no Maven repository serves. Own code,
 * written from the KML 2.2 format and this project's calls: a KML Placemark and its geometry.
 */
package com.ekito.simpleKML.model;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;
import org.simpleframework.xml.Root;

/**
 * A Placemark: a feature with a geometry (Point, LineString, LinearRing or Polygon).
 */
@Root(name = "Placemark", strict = false)
public class Placemark extends Feature {

	@ElementListUnion({
		@ElementList(entry = "Point", type = Point.class, inline = true, required = false),
		@ElementList(entry = "LineString", type = LineString.class, inline = true, required = false),
		@ElementList(entry = "LinearRing", type = LinearRing.class, inline = true, required = false),
		@ElementList(entry = "Polygon", type = Polygon.class, inline = true, required = false)
	})
	private List<Geometry> geometryList = new ArrayList<Geometry>();

	/**
	 * Never null; empty when the placemark has no mapped geometry.
	 */
	public List<Geometry> getGeometryList() {
		return geometryList;
	}
}
