package com.zenmeren.mdf.database;

import android.database.Cursor;

/**
 * The SQLite engine behind a BaseDatabase. NativeSQLiteDatabase wraps the Android one; another
 * engine can be plugged in by implementing this interface.
 */
public interface ISQLiteDatabase {

    public void beginTransaction();

    /**
     * Starts a transaction that still lets readers in where the engine allows it, and an exclusive
     * one elsewhere.
     */
    public void beginTransactionNonExclusiveIfAllowed();

    public void disableWriteAheadLoggingIfAllowed();

    public void close();

    public void endTransaction();

    public void execSQL(String sql, Object[] bindArgs);

    public void execSQL(String sql);

    public Cursor rawQuery(String sql, String[] selectionArgs);

    public void setTransactionSuccessful();

    public boolean isOpen();

    public String getPath();

    /**
     * The caller owns the returned statement and must close it.
     */
    public ISQLiteStatement compileStatement(String query);

}
