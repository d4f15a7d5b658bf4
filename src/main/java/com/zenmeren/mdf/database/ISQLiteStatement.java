package com.zenmeren.mdf.database;

/**
 * A compiled statement of an ISQLiteDatabase. Parameter indexes are 1-based, as in SQLite.
 */
public interface ISQLiteStatement {

    public void execute();

    public void clearBindings();

    public void bindString(int index, String value);

    public void bindLong(int index, long value);

    public void bindDouble(int index, Double value);

    public void bindDouble(int index, Float value);

    public void close();
}
