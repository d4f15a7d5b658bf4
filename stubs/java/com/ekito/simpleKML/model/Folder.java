/*
 * Stand-in for com.ekito.simpleKML.model.Folder from ekito's simpleKML library, which no Maven repository serves. Own code,
 * written from the KML 2.2 format and this project's calls: a KML Folder.
 */
package com.ekito.simpleKML.model;

import org.simpleframework.xml.Root;

/**
 * A Folder grouping features.
 */
@Root(name = "Folder", strict = false)
public class Folder extends Container {
}
