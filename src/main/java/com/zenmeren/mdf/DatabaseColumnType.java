package com.zenmeren.mdf;

/**
 * The MDF type of a column. It decides how values are read from a cursor, bound to statements and
 * converted for XML; the SQLite storage type is set apart with SqliteDatabaseColumnType.
 */
public enum DatabaseColumnType {
	Boolean,
	Integer,
	Long,
	Double,
	Float,
	Varchar,
	Html,
	Text,
	Url,
	Email,
	Password,
	Dictionary,
	Phone,
	Image,
	File,
	LocalFile,
	Location,
	Real,
	Date,
	DateTime,
	Time,
	Color,
	PKInteger,
	Audio,
	Char,
	Blob;
}
