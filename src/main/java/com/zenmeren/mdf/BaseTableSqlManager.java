/*
 * Generates and runs the SQL for one BaseTable: creating, altering and dropping it, writing single
 * rows by primary key, looking rows up by key or LIKE, and bulk deletes built by Criteria. Each
 * SQL text is built from the table's column list on first use and cached in a field. Each row
 * write compiles its text once into a reusable statement, binds the object's values by column
 * position and executes it, turning any exception into an error QueryResult. The non-raw writes
 * stamp the status column with 'A', 'M' or 'D' and a caller-supplied timestamp. Key lookups skip
 * 'D' rows unless the raw variant is used. clearPreparedStatements discards the compiled
 * statements, and the next write compiles them again.
 */
package com.zenmeren.mdf;

import android.database.Cursor;

import com.zenmeren.commons.utils.LogUtils;
import com.zenmeren.mdf.criteria.Criteria;
import com.zenmeren.mdf.criteria.SqlWithArgs;
import com.zenmeren.mdf.database.ISQLiteStatement;

import java.util.ArrayList;
import java.util.Locale;

public class BaseTableSqlManager {
    /**
     * Supplies the SQL table name, the column list and the special columns (status, created,
     * modified, deleted), and the database that runs every command.
     */
    protected BaseTable table;

    /**
     * Cached SQL texts, built on first use and then reused, since the column list they are derived
     * from is read only once per command.
     */
    protected String dropTableCommand;
    protected String dropTableIfExistsCommand;
    protected String truncateTableCommand;
    protected String lastChangeCommand;

    protected String createTableCommand;
    /**
     * Compiled statements shared across calls; the write methods are synchronized so one caller's
     * bind-then-execute sequence cannot interleave with another's on the same statement.
     */
    protected ISQLiteStatement insertObjectPreparedStatement;
    protected ISQLiteStatement updateObjectPreparedStatement;
    protected ISQLiteStatement softDeleteObjectPreparedStatement;
    protected ISQLiteStatement hardDeleteObjectPreparedStatement;
    protected String findByPKCommand;

    public BaseTableSqlManager(BaseTable table) {
        this.table = table;
    }

    public QueryResult createTable() {
        if (createTableCommand == null) {
            createTableCommand = createCreateTableCommand();
        }

        return table.getDatabase().executeUpdate(createTableCommand);
    }

    /**
     * Only the column name and SQLite type are emitted here; size, NOT NULL and key flags used by
     * createCreateTableCommand are not added.
     */
    public QueryResult alertTableAddingColumn(DatabaseColumn Column) {
        return table.getDatabase().executeUpdate(String.format("ALTER TABLE %s ADD COLUMN %s %s", table.getSqlTableName(), Column.getSqlName(), Column.getSqliteType().sqliteName));
    }

    public QueryResult dropTable() {
        if (dropTableCommand == null) {
            dropTableCommand = createDropTableCommand();
        }

        return table.getDatabase().executeUpdate(dropTableCommand);
    }

    public QueryResult dropTableIfExists() {
        if (dropTableIfExistsCommand == null) {
            dropTableIfExistsCommand = createDropTableIfExistsCommand();
        }

        return table.getDatabase().executeUpdate(dropTableIfExistsCommand);
    }

    public QueryResult truncate() {
        if (truncateTableCommand == null) {
            truncateTableCommand = createTruncateTableCommand();
        }

        return table.getDatabase().executeUpdate(truncateTableCommand);
    }

    /**
     * Returns the newest of the created, modified and deleted timestamps across the table, or 0
     * when all three are NULL, as on an empty table.
     */
    public Long getLastChange() {
        Long maxFecha = null;

        if (lastChangeCommand == null) {
            lastChangeCommand = createLastChangeCommand();
        }

        Cursor cursor = table.getDatabase().executeSelect(lastChangeCommand);

        try {
            // An aggregate SELECT without GROUP BY yields exactly one row, so this loop runs once
            // and maxFecha ends non-null.
            while(cursor.moveToNext()) {
                Long maxFechaAlta = cursor.isNull(0) ? null : cursor.getLong(0);
                Long maxFechaMod = cursor.isNull(1) ? null : cursor.getLong(1);
                Long maxFechaBaja = cursor.isNull(2) ? null : cursor.getLong(2);

                // Starting from 0 lets NULL maxima be skipped; e.g. alta=100, mod=250, baja NULL
                // gives max(100,0)=100, then max(250,100)=250.
                maxFecha = 0L;

                if (maxFechaAlta != null) {
                    maxFecha = Math.max(maxFechaAlta, maxFecha);
                }

                if (maxFechaMod != null) {
                    maxFecha = Math.max(maxFechaMod, maxFecha);
                }

                if (maxFechaBaja != null) {
                    maxFecha = Math.max(maxFechaBaja, maxFecha);
                }
            }
        } catch (Exception e) {
            // Cursor failures are rethrown unchecked, but the finally block still closes the
            // cursor first.
            throw new RuntimeException(e);
        }  finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }

        return maxFecha;
    }

    protected String createDropTableCommand() {
        return String.format("DROP TABLE %s", table.getSqlTableName());
    }

    protected String createDropTableIfExistsCommand() {
        return String.format("DROP TABLE IF EXISTS %s", table.getSqlTableName());
    }

    /**
     * SQLite has no TRUNCATE statement, so an unconditional DELETE empties the table while keeping
     * its definition.
     */
    protected String createTruncateTableCommand() {
        return String.format("DELETE FROM %s", table.getSqlTableName());
    }

    protected String createLastChangeCommand() {
        return String.format("SELECT MAX(%s) as max_fecha_alta, MAX(%s) as max_fecha_mod, MAX(%s) as max_fecha_baja FROM %s", table.getCreatedAtColumn().getSqlName(), table.getModifiedAtColumn().getSqlName(), table.getDeletedAtColumn().getSqlName(), table.getSqlTableName());
    }

    protected String createCreateTableCommand() {
        StringBuilder builder = new StringBuilder();

        builder.append(String.format("CREATE TABLE %s (", table.getSqlTableName()));

        // Primary-key columns are counted first because the inline PRIMARY KEY clause is valid
        // only for a single key column; with two or more key columns no key clause is emitted.
        int numPks = 0;
        for (int i = 0; i < table.getColumns().size(); i++) {
            DatabaseColumn column = table.getColumns().get(i);
            if (column.isPk()) {
                numPks++;
            }
        }

        for (int i = 0; i < table.getColumns().size(); i++) {
            DatabaseColumn column = table.getColumns().get(i);

            builder.append(String.format("\n\t%s %s", column.getSqlName(), column.getSqliteType().sqliteName));

            if (column.getSize() != null) {
                // Locale.ROOT keeps the size in ASCII digits whatever the device locale; e.g. a
                // TEXT column of size 20 becomes "name TEXT (20)".
                builder.append(String.format(Locale.ROOT, " (%d)", column.getSize()));
            }

            if (column.isPk() && (numPks == 1)) {
                builder.append(" PRIMARY KEY");
            }

            if (column.isAutoincrement()) {
                builder.append(" AUTOINCREMENT");
            }

            if (!column.isNullable()) {
                builder.append(" NOT NULL");
            }

            // A separator goes after every column except the last, so the list has no trailing
            // comma.
            if (i < table.getColumns().size() - 1) {
                builder.append(", ");
            }
        }

        builder.append(")");

        return builder.toString();
    }

    /**
     * Lists every column and one "?" per column in the same order, so parameter i+1 always matches
     * the column at index i of getColumns(); the bind methods rely on this.
     */
    protected String createInsertCommand() {
        StringBuilder builder = new StringBuilder();

        builder.append(String.format("INSERT INTO %s ", table.getSqlTableName()));
        builder.append("(");

        for (int i = 0; i < table.getColumns().size(); i++) {
            DatabaseColumn column = table.getColumns().get(i);

            builder.append(column.getSqlName());

            if (i < table.getColumns().size() - 1) {
                builder.append(", ");
            }
        }

        builder.append(")");

        builder.append(" VALUES (");

        for (int i = 0; i < table.getColumns().size(); i++) {
            builder.append("?");

            if (i < table.getColumns().size() - 1) {
                builder.append(", ");
            }
        }

        builder.append(")");

        return builder.toString();
    }

    /**
     * The SET part has one parameter per column and the WHERE part one per key column, so a table
     * with columns id, name, status and key id has parameters 1 to 3 for SET and 4 for id.
     */
    protected String createUpdateCommand() {
        StringBuilder builder = new StringBuilder();

        builder.append(String.format("UPDATE %s ", table.getSqlTableName()));
        builder.append("SET ");

        for (int i = 0; i < table.getColumns().size(); i++) {
            DatabaseColumn column = table.getColumns().get(i);

            builder.append(String.format("%s = ?", column.getSqlName()));

            if (i < table.getColumns().size() - 1) {
                builder.append(", ");
            }
        }

        builder.append(" WHERE ");

        for (int i = 0; i < table.getPrimaryKeysColumns().size(); i++) {
            DatabaseColumn column = table.getPrimaryKeysColumns().get(i);

            builder.append(String.format("%s = ?", column.getSqlName()));

            if (i < table.getPrimaryKeysColumns().size() - 1) {
                builder.append(" AND ");
            }
        }

        return builder.toString();
    }

    protected String createSoftDeleteObjectCommand() {
        StringBuilder builder = new StringBuilder();

        // The status literal is written into the text, so the only parameters are the deleted-at
        // timestamp at position 1 followed by the key columns from position 2, matching
        // bindSoftDeleteValues.
        builder.append(String.format("UPDATE %s SET %s = '%s', %s = ?", table.getSqlTableName(), table.getStatusColumn().getSqlName(), "D", table.getDeletedAtColumn().getSqlName()));
        builder.append(" WHERE ");

        for (int i = 0; i < table.getPrimaryKeysColumns().size(); i++) {
            DatabaseColumn column = table.getPrimaryKeysColumns().get(i);

            builder.append(String.format("%s = ?", column.getSqlName()));

            if (i < table.getPrimaryKeysColumns().size() - 1) {
                builder.append(" AND ");
            }
        }

        return builder.toString();
    }

    protected String createHardDeleteObjectCommand() {
        StringBuilder builder = new StringBuilder();

        builder.append(String.format("DELETE FROM %s ", table.getSqlTableName()));
        builder.append(" WHERE ");

        for (int i = 0; i < table.getPrimaryKeysColumns().size(); i++) {
            DatabaseColumn column = table.getPrimaryKeysColumns().get(i);

            builder.append(String.format("%s = ?", column.getSqlName()));

            if (i < table.getPrimaryKeysColumns().size() - 1) {
                builder.append(" AND ");
            }
        }

        return builder.toString();
    }

    protected String createFindByPkCommand() {
        StringBuilder builder = new StringBuilder();

        builder.append(String.format("SELECT * FROM %s ", table.getSqlTableName()));
        builder.append(" WHERE ");

        // Every key condition is followed by " AND ", and the status filter or the always-true "1
        // = 1" closes the chain; e.g. key id with a status column gives "... WHERE id = ? AND
        // status != 'D'".
        for (int i = 0; i < table.getPrimaryKeysColumns().size(); i++) {
            DatabaseColumn column = table.getPrimaryKeysColumns().get(i);

            builder.append(String.format("%s = ?", column.getSqlName()));
            builder.append(" AND ");
        }

        if (table.getStatusColumn() != null) {
            builder.append(String.format("%s != '%s'", table.getStatusColumn().getSqlName(), "D"));
        } else {
            builder.append(" 1 = 1 ");
        }

        return builder.toString();
    }

    /**
     * Same shape as createFindByPkCommand but never filters on status, so soft-deleted rows are
     * found too.
     */
    protected String createRawFindByPkCommand() {
        StringBuilder builder = new StringBuilder();

        builder.append(String.format("SELECT * FROM %s ", table.getSqlTableName()));
        builder.append(" WHERE ");

        for (int i = 0; i < table.getPrimaryKeysColumns().size(); i++) {
            DatabaseColumn column = table.getPrimaryKeysColumns().get(i);

            builder.append(String.format("%s = ?", column.getSqlName()));
            builder.append(" AND ");
        }

        builder.append(" 1 = 1 ");

        return builder.toString();
    }

    /**
     * Binds the object's values and then overwrites the status and created-at slots before
     * executing; execution errors come back as an error result, not as an exception.
     */
    public synchronized QueryResult insertObject(BaseTableObject object, Long fechaActual) {
        QueryResult queryStatus = null;

        if (insertObjectPreparedStatement == null) {
            insertObjectPreparedStatement  = table.getDatabase().compileStatement(createInsertCommand());
        }

        bindInsertValues(insertObjectPreparedStatement, object, fechaActual);

        try {
            insertObjectPreparedStatement.execute();
            queryStatus = QueryResult.createSuccessResult();
        } catch (Exception ex) {
            queryStatus = QueryResult.createErrorResultWithMessage(ex.getMessage());
        }

        return queryStatus;
    }

    /**
     * Shares the cached insert statement with insertObject but binds only the object's own values,
     * so status and created-at are stored as the object holds them.
     */
    public synchronized QueryResult rawInsertObject(BaseTableObject object) {
        QueryResult queryStatus = null;

        if (insertObjectPreparedStatement == null) {
            insertObjectPreparedStatement  = table.getDatabase().compileStatement(createInsertCommand());
        }

        bindRawInsertValues(insertObjectPreparedStatement, object);

        try {
            insertObjectPreparedStatement.execute();
            queryStatus = QueryResult.createSuccessResult();
        } catch (Exception ex) {
            // The object is logged before the error result is built, so the failing row can be
            // seen in the debug log.
            LogUtils.d(object.toString());
            queryStatus = QueryResult.createErrorResultWithMessage(ex.getMessage());
        }

        return queryStatus;
    }

    /**
     * Marks the row as 'D' and stamps deleted-at instead of removing it; the key lookups and LIKE
     * searches then skip it.
     */
    public synchronized QueryResult softDeleteObject(BaseTableObject object, Long fechaActual) {
        QueryResult queryStatus;

        if (softDeleteObjectPreparedStatement == null) {
            softDeleteObjectPreparedStatement  = table.getDatabase().compileStatement(createSoftDeleteObjectCommand());
        }

        bindSoftDeleteValues(softDeleteObjectPreparedStatement, object, fechaActual);

        try {
            softDeleteObjectPreparedStatement.execute();
            queryStatus = QueryResult.createSuccessResult();
        } catch (Exception ex) {
            queryStatus = QueryResult.createErrorResultWithMessage(ex.getMessage());
        }

        return queryStatus;
    }

    public synchronized QueryResult hardDeleteObject(BaseTableObject object) {
        QueryResult queryStatus;

        if (hardDeleteObjectPreparedStatement == null) {
            hardDeleteObjectPreparedStatement  = table.getDatabase().compileStatement(createHardDeleteObjectCommand());
        }

        bindHardDeleteValues(hardDeleteObjectPreparedStatement, object);

        try {
            hardDeleteObjectPreparedStatement.execute();
            queryStatus = QueryResult.createSuccessResult();
        } catch (Exception ex) {
            queryStatus = QueryResult.createErrorResultWithMessage(ex.getMessage());
        }

        return queryStatus;
    }

    /**
     * Stamps modified-at and sets status to 'M' over the object's own values; rawUpdateObject uses
     * the same statement without those overrides.
     */
    public synchronized QueryResult updateObject(BaseTableObject object, Long fechaActual) {
        QueryResult queryStatus;

        if (updateObjectPreparedStatement == null) {
            updateObjectPreparedStatement  = table.getDatabase().compileStatement(createUpdateCommand());
        }

        bindUpdateValues(updateObjectPreparedStatement, object, fechaActual);

        try {
            updateObjectPreparedStatement.execute();
            queryStatus = QueryResult.createSuccessResult();
        } catch (Exception ex) {
            queryStatus = QueryResult.createErrorResultWithMessage(ex.getMessage());
        }

        return queryStatus;
    }

    public synchronized QueryResult rawUpdateObject(BaseTableObject object) {
        QueryResult queryStatus;

        if (updateObjectPreparedStatement == null) {
            updateObjectPreparedStatement  = table.getDatabase().compileStatement(createUpdateCommand());
        }

        bindRawUpdateValues(updateObjectPreparedStatement, object);

        try {
            updateObjectPreparedStatement.execute();
            queryStatus = QueryResult.createSuccessResult();
        } catch (Exception ex) {
            queryStatus = QueryResult.createErrorResultWithMessage(ex.getMessage());
        }

        return queryStatus;
    }

    /**
     * Builds the cached lookup text if needed, converts the key with prepareValueForSql, and binds
     * it as the only argument.
     */
    public BaseTableObject findOneByPk(Object pkValue) {
        if (findByPKCommand == null) {
            findByPKCommand = createFindByPkCommand();
        }

        DatabaseColumn pkColumn = table.getPrimaryKeysColumns().get(0); // solo se soporta una columna en la clave primaria
        Object decodePk = table.prepareValueForSql(pkColumn, pkValue);

        Cursor cursor = table.getDatabase().executeSelect(findByPKCommand, new Object[]{decodePk});

        try {
            // Returns on the first row, so at most one object is built; the finally block still
            // closes the cursor before the return completes.
            while(cursor.moveToNext()) {
                return table.buildObjectFromNativeQueryCursor(cursor);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }

        // Reached when the cursor has no row, including when the only matching row is
        // soft-deleted.
        return null;
    }

    /**
     * Shares findByPKCommand with findOneByPk, so a soft-deleted row counts as absent here.
     */
    public boolean existsOneByPk(Object pkValue) {
        if (findByPKCommand == null) {
            findByPKCommand = createFindByPkCommand();
        }

        DatabaseColumn pkColumn = table.getPrimaryKeysColumns().get(0); // solo se soporta una columna en la clave primaria
        Object decodePk = table.prepareValueForSql(pkColumn, pkValue);

        Cursor cursor = table.getDatabase().executeSelect(findByPKCommand, new Object[]{decodePk});

        try {
            return cursor.moveToNext();
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
    }

    public boolean rawExistsOneByPk(Object pkValue) {
        // Built on every call rather than cached in a field.
        String rawExistByPKCommand = createRawFindByPkCommand();

        DatabaseColumn pkColumn = table.getPrimaryKeysColumns().get(0); // solo se soporta una columna en la clave primaria
        Object decodePk = table.prepareValueForSql(pkColumn, pkValue);

        Cursor cursor = table.getDatabase().executeSelect(rawExistByPKCommand, new Object[]{decodePk});

        try {
            return cursor.moveToNext();
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
    }

    /**
     * The raw bind runs first and these slot overwrites second; reversing the order would let the
     * object's own status and created-at values replace the stamped ones.
     */
    private void bindInsertValues(ISQLiteStatement statement, BaseTableObject object, long fechaAlta) {
        bindRawInsertValues(statement, object);

        // indexOf returns -1 when the table's column list lacks this column, and then no stamp is
        // bound.
        int posStatusColumn = table.getColumns().indexOf(table.getStatusColumn());
        if (posStatusColumn != -1) {
            // Statement positions are 1-based while the column list is 0-based, hence the +1.
            statement.bindString(posStatusColumn + 1, "A");
        }

        int posCreatedAtColumn = table.getColumns().indexOf(table.getCreatedAtColumn());
        if (posCreatedAtColumn != -1) {
            statement.bindLong(posCreatedAtColumn + 1, fechaAlta);
        }
    }

    protected void bindRawInsertValues(ISQLiteStatement statement, BaseTableObject object) {
        // Clearing first drops the previous call's values, since the statement is reused and
        // bindStatementValue binds nothing for null values.
        statement.clearBindings();

        for (int i = 0; i < table.getColumns().size(); i++) {
            DatabaseColumn column = table.getColumns().get(i);
            bindStatementValue(statement, i + 1, object, column);
        }
    }

    private void bindUpdateValues(ISQLiteStatement statement, BaseTableObject object, Long fechaModificacion) {
        bindRawUpdateValues(statement, object);

        int posModifiedAtColumn = table.getColumns().indexOf(table.getModifiedAtColumn());
        if (posModifiedAtColumn != -1) {
            statement.bindLong(posModifiedAtColumn + 1, fechaModificacion);
        }

        int posStatusColumn = table.getColumns().indexOf(table.getStatusColumn());
        if (posStatusColumn != -1) {
            statement.bindString(posStatusColumn + 1, "M");
        }
    }

    protected void bindRawUpdateValues(ISQLiteStatement statement, BaseTableObject object) {
        statement.clearBindings();

        for (int i = 0; i < table.getColumns().size(); i++) {
            DatabaseColumn column = table.getColumns().get(i);
            bindStatementValue(statement, i + 1, object, column);
        }

        // Los parámetros del WHERE van detrás de los del SET
        for (int i = 0; i < table.getPrimaryKeysColumns().size(); i++) {
            DatabaseColumn column = table.getPrimaryKeysColumns().get(i);
            // Key parameters follow all SET parameters; with three columns, the first key column
            // binds at 3 + 0 + 1 = 4.
            bindStatementValue(statement, table.getColumns().size() + i + 1, object, column);
        }
    }

    protected void bindSoftDeleteValues(ISQLiteStatement statement, BaseTableObject object, Long fechaActual) {
        // Position 1 is the deleted-at placeholder, so key columns start at position 2.
        statement.bindLong(1, fechaActual);

        for (int i = 0; i < table.getPrimaryKeysColumns().size(); i++) {
            DatabaseColumn column = table.getPrimaryKeysColumns().get(i);
            bindStatementValue(statement, i + 2, object, column);
        }
    }

    protected void bindHardDeleteValues(ISQLiteStatement statement, BaseTableObject object) {
        for (int i = 0; i < table.getPrimaryKeysColumns().size(); i++) {
            DatabaseColumn column = table.getPrimaryKeysColumns().get(i);
            bindStatementValue(statement, i + 1, object, column);
        }
    }

    protected void bindStatementValue(ISQLiteStatement statement, int pos, BaseTableObject object, DatabaseColumn column) {
        // A null value is skipped, so the position keeps whatever the statement already holds.
        Object value = object.valuesByColumn.get(column);

        if (value != null) {
            // The value is converted to its SQL form first, and the branch is chosen on the
            // converted type, not the original.
            Object valuePrepared = table.prepareValueForSql(column, value);

            if (valuePrepared instanceof Integer) {
                // Integer is widened to long and Float to double, since the statement binds only
                // long, double and string.
                statement.bindLong(pos, (int) valuePrepared);
            } else if (valuePrepared instanceof Long) {
                statement.bindLong(pos, (long) valuePrepared);
            } else if (valuePrepared instanceof Double) {
                statement.bindDouble(pos, (double) valuePrepared);
            } else if (valuePrepared instanceof Float) {
                statement.bindDouble(pos, (float) valuePrepared);
            } else if (valuePrepared instanceof String) {
                statement.bindString(pos, (String) valuePrepared);
            } else {
                // Any other converted type stops the write with an unchecked exception naming both
                // the converted and the original value.
                throw new RuntimeException("Valor inesperado " + valuePrepared + " original " + value);
            }
        }
    }

    /**
     * The search value goes in as a bound parameter, so any LIKE wildcards it contains are the
     * caller's to supply; the table must have a status column, whose name is read unconditionally.
     */
    public Cursor getCursorFindWithLikeColumnCaseSensitive(DatabaseColumn column, String value) {
        ArrayList<Object> pairs = new ArrayList<>();
        pairs.add(value);

        String query = String.format("SELECT * FROM %s WHERE %s LIKE ? AND %s != '%s'", table.getSqlTableName(), column.getSqlName(), table.getStatusColumn().getSqlName(), "D");

        SqlWithArgs sqlWithArgs = new SqlWithArgs(query, pairs);
        return table.getDatabase().executeSelect(sqlWithArgs);
    }

    /**
     * Both sides are upper-cased by the same SQL UPPER, the column and the value, so the match
     * ignores case.
     */
    public Cursor getCursorFindWithLikeColumnCaseInsensitive(DatabaseColumn column, String value) {
        ArrayList<Object> pairs = new ArrayList<>();
        pairs.add(value);

        // Soft-deleted rows are excluded here too.
        String query = String.format("SELECT * FROM %s WHERE UPPER(%s) LIKE UPPER(?) AND %s != '%s'", table.getSqlTableName(), column.getSqlName(), table.getStatusColumn().getSqlName(), "D");

        SqlWithArgs sqlWithArgs = new SqlWithArgs(query, pairs);
        return table.getDatabase().executeSelect(sqlWithArgs);
    }

    /**
     * Counts the rows returned by a Criteria with no conditions added, by reading the cursor's row
     * count; any failure while reading yields 0.
     */
    public int countAll() {
        Criteria criteria = new Criteria(table);

        SqlWithArgs selectQuery = criteria.buildSelect();
        Cursor cursor = table.getDatabase().executeSelect(selectQuery);

        try {
            return cursor.getCount();
        } catch (Exception e) {
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
    }

    /**
     * The UPDATE text and its arguments come from the Criteria with the given timestamp; a thrown
     * error is returned as an error result.
     */
    public synchronized QueryResult softDeleteWithCriteria(Criteria criteria, Long currentTimestamp) {
        SqlWithArgs deleteQuery = criteria.buildSoftDelete(currentTimestamp);

        QueryResult status;

        try {
            status = table.getDatabase().executeUpdate(deleteQuery);
        } catch (Exception ex) {
            status = QueryResult.createErrorResultWithMessage(ex.getMessage());
        }

        return status;
    }

    /**
     * Rows matched by the Criteria are removed outright rather than marked as deleted.
     */
    public synchronized QueryResult hardDeleteWithCriteria(Criteria criteria) {
        SqlWithArgs deleteQuery = criteria.buildHardDelete();

        QueryResult status;

        try {
            status = table.getDatabase().executeUpdate(deleteQuery);
        } catch (Exception ex) {
            status = QueryResult.createErrorResultWithMessage(ex.getMessage());
        }

        return status;
    }

    /**
     * Each statement is closed and nulled, so the next write on this manager compiles a fresh one
     * from the current column list.
     */
    public synchronized void clearPreparedStatements() {
        if (insertObjectPreparedStatement != null) {
            insertObjectPreparedStatement.close();
            insertObjectPreparedStatement = null;
        }

        if (updateObjectPreparedStatement != null) {
            updateObjectPreparedStatement.close();
            updateObjectPreparedStatement = null;
        }

        if (softDeleteObjectPreparedStatement != null) {
            softDeleteObjectPreparedStatement.close();
            softDeleteObjectPreparedStatement = null;
        }

        if (hardDeleteObjectPreparedStatement != null) {
            hardDeleteObjectPreparedStatement.close();
            hardDeleteObjectPreparedStatement = null;
        }
    }
}
