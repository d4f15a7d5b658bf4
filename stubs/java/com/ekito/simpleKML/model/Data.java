/*
 * Stand-in for com.ekito.simpleKML.model.Data from ekito's simpleKML library, which no Maven repository serves. Own code,
 * written from the KML 2.2 format and this project's calls: one KML ExtendedData entry.
 */
package com.ekito.simpleKML.model;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One named value: &lt;Data name="..."&gt;&lt;value&gt;...&lt;/value&gt;&lt;/Data&gt;.
 */
@Root(name = "Data", strict = false)
public class Data {

	@Attribute(name = "name", required = false)
	private String name;

	@Element(name = "value", required = false)
	private String value;

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
