/*
 * Stand-in for com.ekito.simpleKML.model.ExtendedData from ekito's simpleKML library, which no Maven repository serves. Own code,
 * written from the KML 2.2 format and this project's calls: a KML ExtendedData's Data entries.
 */
package com.ekito.simpleKML.model;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Name/value pairs attached to a feature.
 */
@Root(name = "ExtendedData", strict = false)
public class ExtendedData {

	@ElementList(entry = "Data", type = Data.class, inline = true, required = false)
	private List<Data> dataList = new ArrayList<Data>();

	/**
	 * Never null; the Data entries in document order.
	 */
	public List<Data> getDataList() {
		return dataList;
	}
}
