/*
 * Adapts an Android SQLiteStatement to ISQLiteStatement by forwarding binds, execution and closing
 * to the wrapped statement. Bind indices follow SQLite and start at 1.
 */
package com.zenmeren.mdf.database;

import android.database.sqlite.SQLiteStatement;

/**
 * Clase que envuelve un SQLiteStatement de Android
 */
public class NativeSQLiteStatement implements ISQLiteStatement {

    private SQLiteStatement statement;

    public NativeSQLiteStatement(SQLiteStatement sqliteStatement) {
        this.statement = sqliteStatement;
    }

    @Override
    public void execute() {
        this.statement.execute();
    }

    @Override
    public void clearBindings() {
        this.statement.clearBindings();
    }

    @Override
    public void bindString(int index, String value) {
        this.statement.bindString(index, value);
    }

    @Override
    public void bindLong(int index, long value) {
        this.statement.bindLong(index, value);
    }

    @Override
    public void bindDouble(int index, Double value) {
        // The boxed Double is unboxed here, so a null value throws NullPointerException.
        this.statement.bindDouble(index, value);
    }

    @Override
    public void bindDouble(int index, Float value) {
        // The Float is widened to double before binding; for example, 0.1f is stored as
        // 0.100000001490116..., not 0.1. A null value throws NullPointerException.
        this.statement.bindDouble(index, value.floatValue());
    }

    @Override
    public void close() {
        this.statement.close();
    }
}
