/*
 * Adapts an Android SQLiteDatabase to the ISQLiteDatabase interface by forwarding each call to the
 * wrapped instance. It adds version-dependent Write-Ahead Logging handling around non-exclusive
 * transactions, and it absorbs IllegalStateException when a transaction is ended. compileStatement
 * wraps the native statement in NativeSQLiteStatement, so callers keep working with interface
 * types only.
 */
package com.zenmeren.mdf.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.zenmeren.commons.utils.LogUtils;

/**
 * Clase que representa una base de datos de Android
 */
public class NativeSQLiteDatabase implements ISQLiteDatabase {

    /**
     * Wrapped connection that every method delegates to; it is set once in the constructor.
     */
    private SQLiteDatabase sqliteDatabase;

    public NativeSQLiteDatabase(SQLiteDatabase sqliteDatabase) {
        this.sqliteDatabase = sqliteDatabase;
    }

    @Override
    public void beginTransaction() {
        sqliteDatabase.beginTransaction();
    }

    @Override
    public void beginTransactionNonExclusiveIfAllowed() {
        // Non-exclusive transactions and the WAL queries are only used on API level 16 (Jelly
        // Bean) and above.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            if (!sqliteDatabase.isWriteAheadLoggingEnabled()) {
                try {
                    // WAL must be on first, because a non-exclusive transaction only lets readers
                    // run alongside the writer in that mode. Android throws IllegalStateException
                    // here if a transaction is already open, and that case is logged and skipped.
                    sqliteDatabase.enableWriteAheadLogging();
                    LogUtils.d("SQLDatabase-> Habilitado WAL (Write Ahead Logging)");
                } catch (IllegalStateException ex) {
                    // Ignoramos
                    LogUtils.d("SQLDataBase-> No se ha podido deshabilitar el WAL");
                }
            } else {
                LogUtils.d("SQLDatabase-> Ya estaba habilitado WAL (Write Ahead Logging)");
            }
            sqliteDatabase.beginTransactionNonExclusive();
            LogUtils.d("SQLDataBase-> Iniciada transacci\u00f3n no exclusiva (permite lectores)");
        } else {
            // Below API 16 this falls back to a normal exclusive transaction, so readers are
            // blocked until it ends.
            beginTransaction();
            LogUtils.d("SQLDataBase-> No se ha podido iniciar transacci\u00f3n no exclusiva");
        }
    }

    @Override
    public void disableWriteAheadLoggingIfAllowed() {
        // Undoes the WAL switch made by beginTransactionNonExclusiveIfAllowed. An
        // IllegalStateException, raised while transactions are still open, is logged and the mode
        // stays as it was.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            try {
                if (sqliteDatabase.isWriteAheadLoggingEnabled()) {
                    sqliteDatabase.disableWriteAheadLogging();
                    LogUtils.d("SQLDataBase-> Se ha deshabilitado el WAL");
                }
            } catch (IllegalStateException ex) {
                // Ignoramos
                LogUtils.d("SQLDataBase-> No se ha podido deshabilitar el WAL");
            }
        }
    }

    @Override
    public void close() {
        this.sqliteDatabase.close();
    }

    @Override
    public void endTransaction() {
        // An IllegalStateException, such as one from ending when no transaction is open, is logged
        // and not passed to the caller.
        try {
            this.sqliteDatabase.endTransaction();
        } catch (IllegalStateException ex) {
            LogUtils.d("SQLDatabase-> Error al finalizar la transacci\u00f3n \u00bfHab\u00eda alguna transacci\u00f3n activa?");
        }
    }

    @Override
    public void execSQL(String sql, Object[] bindArgs) {
        this.sqliteDatabase.execSQL(sql, bindArgs);
    }

    @Override
    public void execSQL(String sql) {
        this.sqliteDatabase.execSQL(sql);
    }

    @Override
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return this.sqliteDatabase.rawQuery(sql, selectionArgs);
    }

    @Override
    public void setTransactionSuccessful() {
        this.sqliteDatabase.setTransactionSuccessful();
    }

    @Override
    public boolean isOpen() {
        return this.sqliteDatabase.isOpen();
    }

    @Override
    public String getPath() {
        return this.sqliteDatabase.getPath();
    }

    @Override
    public ISQLiteStatement compileStatement(String query) {
        // Each call compiles a new native statement, and the caller owns the wrapper and must
        // close it.
        return new NativeSQLiteStatement(this.sqliteDatabase.compileStatement(query));
    }

}
