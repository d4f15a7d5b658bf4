/*
 * Stand-in for com.ekito.simpleKML.model.Coordinates from ekito's simpleKML library, which no Maven repository serves. Own code,
 * written from the KML 2.2 format and this project's calls: a KML coordinates list.
 */
package com.ekito.simpleKML.model;

import java.util.ArrayList;

import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;
import org.simpleframework.xml.core.Commit;

/**
 * A list of positions, written as KML does: tuples "longitude,latitude[,altitude]" separated by
 * white space.
 */
@Root(strict = false)
public class Coordinates {

	@Text(required = false)
	private String text;

	private ArrayList<Coordinate> list = new ArrayList<Coordinate>();

	Coordinates() {
	}

	@Commit
	private void parse() {
		list = new ArrayList<Coordinate>();
		if (text == null) {
			return;
		}
		for (String tuple : text.trim().split("\\s+")) {
			if (tuple.length() > 0) {
				list.add(new Coordinate(tuple));
			}
		}
	}

	/**
	 * Never null; the positions in order.
	 */
	public ArrayList<Coordinate> getList() {
		return list;
	}
}
