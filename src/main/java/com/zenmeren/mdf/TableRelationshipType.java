package com.zenmeren.mdf;

/**
 * The side of a relationship as seen from the table that declares it.
 */
public enum TableRelationshipType {
	OneToMany,
	ManyToOne;
}
