/*
 * Stand-in for com.ekito.simpleKML.model.BalloonStyle from ekito's simpleKML library, which no Maven repository serves. Own code,
 * written from the KML 2.2 format and this project's calls: only whether a Style has one is read, so its content is not mapped.
 */
package com.ekito.simpleKML.model;

import org.simpleframework.xml.Root;

/**
 * A Style's BalloonStyle.
 */
@Root(name = "BalloonStyle", strict = false)
public class BalloonStyle {
}
