/*
 * Stand-in for com.ekito.simpleKML.model.Style from ekito's simpleKML library, which no Maven repository serves. Own code,
 * written from the KML 2.2 format and this project's calls: a KML Style and which sub-styles it has.
 */
package com.ekito.simpleKML.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A Style; each sub-style is null when the Style does not have it.
 */
@Root(name = "Style", strict = false)
public class Style extends StyleSelector {

	@Element(name = "BalloonStyle", required = false)
	private BalloonStyle balloonStyle;

	@Element(name = "IconStyle", required = false)
	private IconStyle iconStyle;

	@Element(name = "LabelStyle", required = false)
	private LabelStyle labelStyle;

	@Element(name = "LineStyle", required = false)
	private LineStyle lineStyle;

	@Element(name = "ListStyle", required = false)
	private ListStyle listStyle;

	@Element(name = "PolyStyle", required = false)
	private PolyStyle polyStyle;

	public BalloonStyle getBalloonStyle() {
		return balloonStyle;
	}

	public IconStyle getIconStyle() {
		return iconStyle;
	}

	public LabelStyle getLabelStyle() {
		return labelStyle;
	}

	public LineStyle getLineStyle() {
		return lineStyle;
	}

	public ListStyle getListStyle() {
		return listStyle;
	}

	public PolyStyle getPolyStyle() {
		return polyStyle;
	}
}
