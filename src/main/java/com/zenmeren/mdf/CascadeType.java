package com.zenmeren.mdf;

/**
 * What MDFCascadeManager does with the foreign key rows when a primary key row is deleted.
 */
public enum CascadeType {
	CascadeTypeNoAction,
	CascadeTypeSoftDelete,
	CascadeTypeHardDelete;
}
