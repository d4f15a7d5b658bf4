/*
 * Stand-in for com.ekito.simpleKML.model.Geometry from ekito's simpleKML library, which no Maven repository serves. Own code,
 * written from the KML 2.2 format and this project's calls: the common type of the geometries a Placemark holds.
 */
package com.ekito.simpleKML.model;

/**
 * A Placemark's geometry: Point, LineString, LinearRing or Polygon.
 */
public abstract class Geometry {
}
