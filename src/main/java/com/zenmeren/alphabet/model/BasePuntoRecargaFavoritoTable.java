/*
 * Describes the punto_recarga_favorito table: its names, ten columns, a many-to-one link to
 * PuntoRecarga, and finders that turn cursor rows into PuntoRecargaFavorito objects. The
 * constructor sets only the names and the sync mode. initColumns creates the columns and assigns
 * the version, created, modified, deleted and status roles. initRelationships needs
 * columnPuntoRecargaId and the PuntoRecarga table's columnOid to exist first, or it registers null
 * columns. The column-based finders build SQL that skips rows whose status is 'D'. The other
 * finders delegate to inherited criteria helpers.
 */
package com.zenmeren.alphabet.model;

import android.database.Cursor;

import com.zenmeren.mdf.BaseTable;
import com.zenmeren.mdf.CascadeType;
import com.zenmeren.mdf.DatabaseColumn;
import com.zenmeren.mdf.DatabaseColumnType;
import com.zenmeren.mdf.SqliteDatabaseColumnType;
import com.zenmeren.mdf.TableRelationship;
import com.zenmeren.mdf.TableRelationshipType;
import com.zenmeren.mdf.TableSyncMode;
import com.zenmeren.mdf.collections.MDFCriteriaLazyArrayList;
import com.zenmeren.mdf.criteria.Criteria;

import java.util.ArrayList;

public abstract class BasePuntoRecargaFavoritoTable extends BaseTable {

	/**
	 * Each field comes as a pair: the property name used by objects and the SQL name used in
	 * queries; only oid differs, mapping to "_id".
	 */
	public static final String PUNTORECARGAFAVORITO_TABLE_NAME = "PuntoRecargaFavorito";
	public static final String PUNTORECARGAFAVORITO_SQL_TABLE_NAME = "punto_recarga_favorito";

	public static final String PUNTORECARGAFAVORITO_PUNTORECARGA_RELATIONSHIP_NAME = "puntoRecarga";

	public static final String PUNTORECARGAFAVORITO_PROPERTY_OID = "oid";
	public static final String PUNTORECARGAFAVORITO_SQL_COLUMN_OID = "_id";
	public static final String PUNTORECARGAFAVORITO_PROPERTY_PUNTO_RECARGA_ID = "punto_recarga_id";
	public static final String PUNTORECARGAFAVORITO_SQL_COLUMN_PUNTO_RECARGA_ID = "punto_recarga_id";
	public static final String PUNTORECARGAFAVORITO_PROPERTY_STATUS = "status";
	public static final String PUNTORECARGAFAVORITO_SQL_COLUMN_STATUS = "status";
	public static final String PUNTORECARGAFAVORITO_PROPERTY_USERALTA = "useralta";
	public static final String PUNTORECARGAFAVORITO_SQL_COLUMN_USERALTA = "useralta";
	public static final String PUNTORECARGAFAVORITO_PROPERTY_USERMOD = "usermod";
	public static final String PUNTORECARGAFAVORITO_SQL_COLUMN_USERMOD = "usermod";
	public static final String PUNTORECARGAFAVORITO_PROPERTY_USERBAJA = "userbaja";
	public static final String PUNTORECARGAFAVORITO_SQL_COLUMN_USERBAJA = "userbaja";
	public static final String PUNTORECARGAFAVORITO_PROPERTY_FECHAALTA = "fechaalta";
	public static final String PUNTORECARGAFAVORITO_SQL_COLUMN_FECHAALTA = "fechaalta";
	public static final String PUNTORECARGAFAVORITO_PROPERTY_FECHAMOD = "fechamod";
	public static final String PUNTORECARGAFAVORITO_SQL_COLUMN_FECHAMOD = "fechamod";
	public static final String PUNTORECARGAFAVORITO_PROPERTY_FECHABAJA = "fechabaja";
	public static final String PUNTORECARGAFAVORITO_SQL_COLUMN_FECHABAJA = "fechabaja";
	public static final String PUNTORECARGAFAVORITO_PROPERTY_SIN_VERSION = "sin_version";
	public static final String PUNTORECARGAFAVORITO_SQL_COLUMN_SIN_VERSION = "sin_version";

	/**
	 * These column objects are the keys the row class uses in its value map, so they must be
	 * created before any object reads or writes values.
	 */
	public DatabaseColumn columnOid;
	public DatabaseColumn columnPuntoRecargaId;
	public DatabaseColumn columnStatus;
	public DatabaseColumn columnUseralta;
	public DatabaseColumn columnUsermod;
	public DatabaseColumn columnUserbaja;
	public DatabaseColumn columnFechaalta;
	public DatabaseColumn columnFechamod;
	public DatabaseColumn columnFechabaja;
	public DatabaseColumn columnSinVersion;

	/**
	 * Null until initRelationships runs.
	 */
	protected TableRelationship puntoRecargaRelationship;

	public BasePuntoRecargaFavoritoTable() {
		name = PUNTORECARGAFAVORITO_TABLE_NAME;
		sqlTableName = PUNTORECARGAFAVORITO_SQL_TABLE_NAME;
		label = "PuntoRecargaFavorito";
		// Sync is switched off for this table.
		syncMode = TableSyncMode.TableSyncModeNone;
	}

	/**
	 * Returns the concrete subclass so the cursor builders hand back PuntoRecargaFavorito.
	 */
	public PuntoRecargaFavorito createNewObject() {
		PuntoRecargaFavorito ret = new PuntoRecargaFavorito();
		return ret;
	}

	/**
	 * Casts database to BaseAlphabetDatabase to reach the PuntoRecarga table's oid column, which
	 * must already be initialized.
	 */
	public void initRelationships() {
		puntoRecargaRelationship = new TableRelationship();
		// This table holds the foreign key and PuntoRecarga holds the primary key.
		puntoRecargaRelationship.setForeignKeyTable(PuntoRecargaFavoritoTable.getCurrent());
		puntoRecargaRelationship.setPrimaryKeyTable(PuntoRecargaTable.getCurrent());
		puntoRecargaRelationship.setName("puntoRecarga");
		// The inverse name is set to the same string as the forward name.
		puntoRecargaRelationship.setInverseName("puntoRecarga");
		puntoRecargaRelationship.setType(TableRelationshipType.ManyToOne);
		puntoRecargaRelationship.setCascadeType(CascadeType.CascadeTypeNoAction);
		// One primary-key column paired with one foreign-key column forms the join:
		// PuntoRecarga._id = punto_recarga_favorito.punto_recarga_id.
		puntoRecargaRelationship.addPrimaryKeyColumn(((BaseAlphabetDatabase)database).puntoRecargaTable.columnOid);
		puntoRecargaRelationship.addForeignKeyColumn(columnPuntoRecargaId);
		addRelationship(puntoRecargaRelationship);
	}

	public TableRelationship getPuntoRecargaRelationship() {
		return puntoRecargaRelationship;
	}

	public void initColumns() {
		columnOid = new DatabaseColumn();
		columnOid.setSqlName(PUNTORECARGAFAVORITO_SQL_COLUMN_OID);
		columnOid.setPropertyName(PUNTORECARGAFAVORITO_PROPERTY_OID);
		columnOid.setLabel("Oid");
		// Oid is the non-null autoincrement primary key, flagged as the Android id column and
		// exchanged under the sync name "id".
		columnOid.setDbType(DatabaseColumnType.PKInteger);
		columnOid.setDbTypeString("PKINT");
		columnOid.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnOid.setPk(true);
		columnOid.setNullable(false);
		columnOid.setAndroidIdColumn(true);
		columnOid.setSyncName("id");
		columnOid.setAutoincrement(true);
		addColumn(columnOid);

		columnPuntoRecargaId  = new DatabaseColumn();
		columnPuntoRecargaId.setSqlName(PUNTORECARGAFAVORITO_SQL_COLUMN_PUNTO_RECARGA_ID);
		columnPuntoRecargaId.setPropertyName(PUNTORECARGAFAVORITO_PROPERTY_PUNTO_RECARGA_ID);
		columnPuntoRecargaId.setLabel("Punto_recarga_id");
		// The foreign key shares oid's PKInteger type but is nullable and not a key of this table.
		columnPuntoRecargaId.setDbType(DatabaseColumnType.PKInteger);
		columnPuntoRecargaId.setDbTypeString("PKINT");
		columnPuntoRecargaId.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnPuntoRecargaId.setPk(false);
		columnPuntoRecargaId.setAutoincrement(false);
		columnPuntoRecargaId.setNullable(true);
		columnPuntoRecargaId.setAutoincrement(false);
		addColumn(columnPuntoRecargaId);

		columnStatus = new DatabaseColumn();
		columnStatus.setSqlName(PUNTORECARGAFAVORITO_SQL_COLUMN_STATUS);
		columnStatus.setPropertyName(PUNTORECARGAFAVORITO_PROPERTY_STATUS);
		columnStatus.setLabel("Estado registro");
		columnStatus.setDbType(DatabaseColumnType.Char);
		// The status column is a single Char; the finders below compare it to 'D'.
		columnStatus.setDbTypeString("STATUS");
		columnStatus.setSqliteType(SqliteDatabaseColumnType.Char);
		columnStatus.setPk(false);
		columnStatus.setAutoincrement(false);
		columnStatus.setNullable(true);
		columnStatus.setAutoincrement(false);
		addColumn(columnStatus);

		columnUseralta = new DatabaseColumn();
		columnUseralta.setSqlName(PUNTORECARGAFAVORITO_SQL_COLUMN_USERALTA);
		columnUseralta.setPropertyName(PUNTORECARGAFAVORITO_PROPERTY_USERALTA);
		columnUseralta.setLabel("Usuario alta");
		columnUseralta.setDbType(DatabaseColumnType.PKInteger);
		columnUseralta.setDbTypeString("USER_ALTA");
		columnUseralta.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnUseralta.setPk(false);
		columnUseralta.setAutoincrement(false);
		columnUseralta.setNullable(true);
		columnUseralta.setAutoincrement(false);
		addColumn(columnUseralta);

		columnUsermod = new DatabaseColumn();
		columnUsermod.setSqlName(PUNTORECARGAFAVORITO_SQL_COLUMN_USERMOD);
		columnUsermod.setPropertyName(PUNTORECARGAFAVORITO_PROPERTY_USERMOD);
		columnUsermod.setLabel("Usuario modificación");
		columnUsermod.setDbType(DatabaseColumnType.PKInteger);
		columnUsermod.setDbTypeString("USER_MOD");
		columnUsermod.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnUsermod.setPk(false);
		columnUsermod.setAutoincrement(false);
		columnUsermod.setNullable(true);
		columnUsermod.setAutoincrement(false);
		addColumn(columnUsermod);

		columnUserbaja = new DatabaseColumn();
		columnUserbaja.setSqlName(PUNTORECARGAFAVORITO_SQL_COLUMN_USERBAJA);
		columnUserbaja.setPropertyName(PUNTORECARGAFAVORITO_PROPERTY_USERBAJA);
		columnUserbaja.setLabel("Usuario baja");
		columnUserbaja.setDbType(DatabaseColumnType.PKInteger);
		columnUserbaja.setDbTypeString("USER_BAJA");
		columnUserbaja.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnUserbaja.setPk(false);
		columnUserbaja.setAutoincrement(false);
		columnUserbaja.setNullable(true);
		columnUserbaja.setAutoincrement(false);
		addColumn(columnUserbaja);

		columnFechaalta = new DatabaseColumn();
		columnFechaalta.setSqlName(PUNTORECARGAFAVORITO_SQL_COLUMN_FECHAALTA);
		columnFechaalta.setPropertyName(PUNTORECARGAFAVORITO_PROPERTY_FECHAALTA);
		columnFechaalta.setLabel("Fecha alta");
		columnFechaalta.setDbType(DatabaseColumnType.Integer);
		columnFechaalta.setDbTypeString("CREATION_DATE");
		columnFechaalta.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnFechaalta.setPk(false);
		columnFechaalta.setAutoincrement(false);
		columnFechaalta.setNullable(true);
		columnFechaalta.setAutoincrement(false);
		addColumn(columnFechaalta);

		columnFechamod = new DatabaseColumn();
		columnFechamod.setSqlName(PUNTORECARGAFAVORITO_SQL_COLUMN_FECHAMOD);
		columnFechamod.setPropertyName(PUNTORECARGAFAVORITO_PROPERTY_FECHAMOD);
		columnFechamod.setLabel("Fecha modificación");
		columnFechamod.setDbType(DatabaseColumnType.Integer);
		columnFechamod.setDbTypeString("MODIFICATION_DATE");
		columnFechamod.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnFechamod.setPk(false);
		columnFechamod.setAutoincrement(false);
		columnFechamod.setNullable(true);
		columnFechamod.setAutoincrement(false);
		addColumn(columnFechamod);

		columnFechabaja = new DatabaseColumn();
		columnFechabaja.setSqlName(PUNTORECARGAFAVORITO_SQL_COLUMN_FECHABAJA);
		columnFechabaja.setPropertyName(PUNTORECARGAFAVORITO_PROPERTY_FECHABAJA);
		columnFechabaja.setLabel("Fecha baja");
		columnFechabaja.setDbType(DatabaseColumnType.Integer);
		columnFechabaja.setDbTypeString("DELETION_DATE");
		columnFechabaja.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnFechabaja.setPk(false);
		columnFechabaja.setAutoincrement(false);
		columnFechabaja.setNullable(true);
		columnFechabaja.setAutoincrement(false);
		addColumn(columnFechabaja);

		columnSinVersion = new DatabaseColumn();
		columnSinVersion.setSqlName(PUNTORECARGAFAVORITO_SQL_COLUMN_SIN_VERSION);
		columnSinVersion.setPropertyName(PUNTORECARGAFAVORITO_PROPERTY_SIN_VERSION);
		columnSinVersion.setLabel("Versión registro");
		columnSinVersion.setDbType(DatabaseColumnType.Integer);
		columnSinVersion.setDbTypeString("VERSION");
		columnSinVersion.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnSinVersion.setPk(false);
		columnSinVersion.setAutoincrement(false);
		columnSinVersion.setNullable(true);
		columnSinVersion.setAutoincrement(false);
		addColumn(columnSinVersion);

		// These assignments give the base class the columns that play the version, timestamp and
		// status roles.
		versionColumn = columnSinVersion;
		createdAtColumn = columnFechaalta;
		modifiedAtColumn = columnFechamod;
		deletedAtColumn = columnFechabaja;
		statusColumn = columnStatus;
	}

	public PuntoRecargaFavorito buildObjectFromNativeQueryCursor(Cursor cursor) {
		PuntoRecargaFavorito ret = null;
		// Builds an object only when the cursor check passes; otherwise it returns null.
		if(cursorHasPrimaryKeyAndAlias(cursor)){
			ret = createNewObject();
			fillObjectWithNativeQueryCursor(ret, cursor);
		}
		return ret;
	}

	public PuntoRecargaFavorito buildObjectFromNativeQueryCursorAndAlias(Cursor cursor, String alias) {
		PuntoRecargaFavorito ret = null;
		if(cursorHasPrimaryKeyAndAlias(cursor, alias)){
			ret = createNewObject();
			fillObjectWithNativeQueryCursor(ret, cursor, alias);
		}
		return ret;
	}

	public PuntoRecargaFavorito findOneWithColumn(DatabaseColumn aColumn, Object aParam) {
		PuntoRecargaFavorito ret = null;
		// For column punto_recarga_id and parameter 5 this builds "SELECT * FROM
		// punto_recarga_favorito WHERE punto_recarga_id = ? AND status != 'D' " plus the order-by
		// part, with "5" bound; a row whose status is NULL also fails the comparison and is
		// skipped.
		String sql = String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s",   sqlTableName, aColumn.getSqlName(), getStatusColumn().getSqlName(), "D" , getOrderByPart());
		// aParam is bound through toString, so a null parameter throws here.
		Cursor cursor = database.executeSelect(sql, new String[] {aParam.toString()});
		try {
			// Only the first matching row is used; no match leaves ret null.
			if (cursor.moveToNext()) {  
				ret = buildObjectFromNativeQueryCursor(cursor);
			} 
		} finally {
			// The finally block closes the cursor on every path.
			if (cursor != null) 
				cursor.close();
		}

		return ret;
	}

	public ArrayList<PuntoRecargaFavorito> findWithColumn(DatabaseColumn aColumn, Object aParam) {
		// Uses the same status-filtered query as findOneWithColumn but keeps every row.
		ArrayList<PuntoRecargaFavorito> ret = new ArrayList<PuntoRecargaFavorito>();
		String sql = String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s",  sqlTableName, aColumn.getSqlName() , getStatusColumn().getSqlName(), "D", getOrderByPart());
		Cursor cursor = database.executeSelect(sql, new String[] {aParam.toString()});
		try {
			while (cursor.moveToNext()) 
				ret.add(buildObjectFromNativeQueryCursor(cursor));
		} catch(Exception e) {
			// Any failure while reading rows returns null instead of a partial list, so callers
			// must tell null apart from an empty list.
			ret = null;
		} finally {
			if (cursor != null) 
				cursor.close();
		}
		return ret;
	}

	public ArrayList<PuntoRecargaFavorito> findWithNativeSql(String sql) {
		ArrayList<PuntoRecargaFavorito> ret = new ArrayList<PuntoRecargaFavorito>();
		// The SQL runs exactly as given, with no bound parameters and no status filter added.
		Cursor cursor = database.executeSelect(sql);
		try {
			while (cursor.moveToNext()) 
				ret.add(buildObjectFromNativeQueryCursor(cursor));
		} catch(Exception e) {
			ret = null;
		} finally {
			if (cursor != null) 
				cursor.close();
		}
		return ret;
	}

	public ArrayList<PuntoRecargaFavorito> findWithCriteria(Criteria aCriteria) {
		ArrayList<PuntoRecargaFavorito> ret = new ArrayList<PuntoRecargaFavorito>();
		// The criteria are applied eagerly, and results are appended to the new list.
		fillArrayObjectsWithCriteria(aCriteria, ret);
		return ret;
	}

	public MDFCriteriaLazyArrayList<PuntoRecargaFavorito> findWithCriteriaLazy(Criteria aCriteria) {
		// Wraps the criteria and this table in the list without calling
		// fillArrayObjectsWithCriteria here.
		MDFCriteriaLazyArrayList<PuntoRecargaFavorito> ret = new MDFCriteriaLazyArrayList<PuntoRecargaFavorito>(aCriteria, this);
		return ret;
	}	

	public ArrayList<PuntoRecargaFavorito> findAll() {
		ArrayList<PuntoRecargaFavorito> ret = new ArrayList<PuntoRecargaFavorito>();
		// A Criteria with no conditions added is passed straight to the fill helper.
		Criteria aCriteria = new Criteria(this);
		fillArrayObjectsWithCriteria(aCriteria, ret);
		return ret;
	}

	public PuntoRecargaFavorito findOneWithCriteria(Criteria aCriteria) {
		PuntoRecargaFavorito ret = null;
		ArrayList<PuntoRecargaFavorito> aList = new ArrayList<PuntoRecargaFavorito>();
		// Every match is loaded before the first is taken.
		fillArrayObjectsWithCriteria(aCriteria, aList);

		// An empty result returns null.
		if (aList.size() > 0) 		
			ret = aList.get(0);	

		return ret;
	}

}
