/*
 * Stand-in for com.ekito.simpleKML.model.Coordinate from ekito's simpleKML library, which no Maven repository serves. Own code,
 * written from the KML 2.2 format and this project's calls: one KML position tuple.
 */
package com.ekito.simpleKML.model;

import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;
import org.simpleframework.xml.core.Commit;

/**
 * One position written as KML does, "longitude,latitude[,altitude]" in degrees and metres, e.g.
 * "-3.7038,40.4168,0". Values missing from the text are null.
 */
@Root(strict = false)
public class Coordinate {

	@Text(required = false)
	private String text;

	private Double longitude;
	private Double latitude;
	private Double altitude;

	Coordinate() {
	}

	/**
	 * @throws NumberFormatException when a value is not a number
	 */
	public Coordinate(String tuple) {
		text = tuple;
		parse();
	}

	@Commit
	private void parse() {
		longitude = null;
		latitude = null;
		altitude = null;
		if (text == null) {
			return;
		}
		String[] values = text.trim().split("\\s*,\\s*");
		if (values.length > 0 && values[0].length() > 0) {
			longitude = Double.valueOf(values[0]);
		}
		if (values.length > 1) {
			latitude = Double.valueOf(values[1]);
		}
		if (values.length > 2) {
			altitude = Double.valueOf(values[2]);
		}
	}

	public Double getLongitude() {
		return longitude;
	}

	public Double getLatitude() {
		return latitude;
	}

	public Double getAltitude() {
		return altitude;
	}

	@Override
	public String toString() {
		return text;
	}
}
