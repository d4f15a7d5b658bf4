/*
 * Describes the EstablecimientoFavorito table to the framework's BaseTable, reads its rows and
 * turns them into EstablecimientoFavorito objects. The constructor sets the logical and SQL names.
 * initColumns builds the ten column descriptors and gives five of them their audit, version and
 * status roles. initRelationships links establecimiento_id to the establecimiento table's oid.
 * initRelationships reads column fields that only initColumns assigns, on this table and on the
 * establecimiento table, so both tables' columns must be built first. The finders run SQL through
 * the shared database, skip rows whose status is 'D', and build each object through
 * buildObjectFromNativeQueryCursor.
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

/**
 * Base abstract class for EstablecimientoFavoritoTable
 */

public abstract class BaseEstablecimientoFavoritoTable extends BaseTable {

	// table constants
	public final static String ESTABLECIMIENTOFAVORITO_TABLE_NAME		= "EstablecimientoFavorito";
	/**
	 * The logical name is what name and label hold; only this snake-case name appears in the SQL
	 * text that the finders build.
	 */
	public final static String ESTABLECIMIENTOFAVORITO_SQL_TABLE_NAME 	= "establecimiento_favorito";
	
	// column constants
	public final static String ESTABLECIMIENTOFAVORITO_SQL_COLUMN_OID 					= "_id";
	/**
	 * The oid property is stored in the SQLite column _id, so its property name and SQL name
	 * differ.
	 */
	public final static String ESTABLECIMIENTOFAVORITO_PROPERTY_OID 					= "oid";
	public final static String ESTABLECIMIENTOFAVORITO_SQL_COLUMN_ESTABLECIMIENTO_ID	= "establecimiento_id";
	/**
	 * Unlike oid, this foreign key uses the same string for its property name and its SQL column.
	 */
	public final static String ESTABLECIMIENTOFAVORITO_PROPERTY_ESTABLECIMIENTO_ID	= "establecimiento_id";
	
	/**
	 * The status column holds the flag that findOneWithColumn and findWithColumn compare against
	 * 'D' to leave out deleted rows.
	 */
	public final static String ESTABLECIMIENTOFAVORITO_SQL_COLUMN_STATUS 		= "status";
	public final static String ESTABLECIMIENTOFAVORITO_PROPERTY_STATUS			= "status";
	public final static String ESTABLECIMIENTOFAVORITO_SQL_COLUMN_USERALTA 		= "useralta";
	public final static String ESTABLECIMIENTOFAVORITO_PROPERTY_USERALTA 		= "useralta";
	public final static String ESTABLECIMIENTOFAVORITO_SQL_COLUMN_USERMOD 		= "usermod";
	public final static String ESTABLECIMIENTOFAVORITO_PROPERTY_USERMOD 		= "usermod";
	public final static String ESTABLECIMIENTOFAVORITO_SQL_COLUMN_USERBAJA 		= "userbaja";
	public final static String ESTABLECIMIENTOFAVORITO_PROPERTY_USERBAJA 		= "userbaja";
	public final static String ESTABLECIMIENTOFAVORITO_SQL_COLUMN_FECHAALTA 	= "fechaalta";
	public final static String ESTABLECIMIENTOFAVORITO_PROPERTY_FECHAALTA 		= "fechaalta";
	public final static String ESTABLECIMIENTOFAVORITO_SQL_COLUMN_FECHAMOD 		= "fechamod";
	public final static String ESTABLECIMIENTOFAVORITO_PROPERTY_FECHAMOD 		= "fechamod";
	public final static String ESTABLECIMIENTOFAVORITO_SQL_COLUMN_FECHABAJA 	= "fechabaja";
	public final static String ESTABLECIMIENTOFAVORITO_PROPERTY_FECHABAJA 		= "fechabaja";
	public final static String ESTABLECIMIENTOFAVORITO_SQL_COLUMN_SIN_VERSION 	= "sin_version";
	public final static String ESTABLECIMIENTOFAVORITO_PROPERTY_SIN_VERSION 	= "sin_version";
		
	// relationship constants
	public final static String ESTABLECIMIENTOFAVORITO_ESTABLECIMIENTO_RELATIONSHIP_NAME	= "establecimiento";
	
	
	// columns
	public DatabaseColumn columnOid;
	/**
	 * Filled by initColumns and then read by initRelationships as the foreign-key side of the
	 * establecimiento relationship, so it is null until initColumns has run.
	 */
	public DatabaseColumn columnEstablecimientoId;
	public DatabaseColumn columnStatus;
	public DatabaseColumn columnUseralta;
	public DatabaseColumn columnUsermod;
	public DatabaseColumn columnUserbaja;
	public DatabaseColumn columnFechaalta;
	public DatabaseColumn columnFechamod;
	public DatabaseColumn columnFechabaja;
	public DatabaseColumn columnSinVersion;
	
	// relationships
	protected TableRelationship establecimientoRelationship;
	
	
	/**
	 * name and label both get the logical table name, while sqlTableName gets the underscored name
	 * used in queries.
	 */
	public BaseEstablecimientoFavoritoTable() {
		super();
		
		name 		= ESTABLECIMIENTOFAVORITO_TABLE_NAME;
		sqlTableName	= ESTABLECIMIENTOFAVORITO_SQL_TABLE_NAME;
		label		= ESTABLECIMIENTOFAVORITO_TABLE_NAME;
		syncMode = TableSyncMode.TableSyncModeNone;
	}

	@Override
	public EstablecimientoFavorito createNewObject() {
		// Both cursor builders below call this to get an empty instance of the concrete subclass,
		// which they then fill from the cursor.
		return new EstablecimientoFavorito();
	}

	// Table initialization
	@Override
	public void initRelationships() {
		
		// relationship EstablecimientoFavorito->Establecimiento by the name establecimiento
		establecimientoRelationship = new TableRelationship();
		// Both ends come from the getCurrent() singletons, so the relationship refers to the
		// shared table instances rather than to this object directly.
		establecimientoRelationship.setForeignKeyTable(EstablecimientoFavoritoTable.getCurrent());
		establecimientoRelationship.setPrimaryKeyTable(EstablecimientoTable.getCurrent());
		establecimientoRelationship.setName(ESTABLECIMIENTOFAVORITO_ESTABLECIMIENTO_RELATIONSHIP_NAME);
		// The inverse name is set to the same string as the forward name.
		establecimientoRelationship.setInverseName(ESTABLECIMIENTOFAVORITO_ESTABLECIMIENTO_RELATIONSHIP_NAME);
		establecimientoRelationship.setType(TableRelationshipType.ManyToOne);
		establecimientoRelationship.setCascadeType(CascadeType.CascadeTypeNoAction);
		
		// Casts the database to BaseAlphabetDatabase to reach the establecimiento table's oid
		// column; if that table's initColumns has not run yet, this passes null.
		establecimientoRelationship.addPrimaryKeyColumn(((BaseAlphabetDatabase) database).establecimientoTable.columnOid);
	
		// Pairs with the primary-key column above, so establecimiento_id on this table is matched
		// against _id on the establecimiento table.
		establecimientoRelationship.addForeignKeyColumn(columnEstablecimientoId);
		
		addRelationship(establecimientoRelationship);
		}
	
	
	public TableRelationship getEstablecimientoRelationship() {
		return establecimientoRelationship;
	}
	
	@Override
	public void initColumns() {
		
		// _id
		columnOid = new DatabaseColumn();
		columnOid.setSqlName(ESTABLECIMIENTOFAVORITO_SQL_COLUMN_OID);
		columnOid.setPropertyName(ESTABLECIMIENTOFAVORITO_PROPERTY_OID);
		columnOid.setLabel("Oid");
		// The key is typed PKInteger and stored as an SQLite integer; it is not nullable, is
		// autoincremented and is marked as the Android id column.
		columnOid.setDbType(DatabaseColumnType.PKInteger);
		columnOid.setDbTypeString("PKINT");
		columnOid.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnOid.setPk(true);
		columnOid.setNullable(false);
		columnOid.setAndroidIdColumn(true);
		columnOid.setSyncName("id");
		columnOid.setAutoincrement(true);
		addColumn(columnOid);
		
		// establecimiento_id
		columnEstablecimientoId = new DatabaseColumn();
		columnEstablecimientoId.setSqlName(ESTABLECIMIENTOFAVORITO_SQL_COLUMN_ESTABLECIMIENTO_ID);
		columnEstablecimientoId.setPropertyName(ESTABLECIMIENTOFAVORITO_PROPERTY_ESTABLECIMIENTO_ID);
		columnEstablecimientoId.setLabel("Establecimiento_id");
		// The foreign key shares the PKInteger type of the key it points to but is not a primary
		// key, and it is nullable, so a favourite row can exist with no establecimiento.
		columnEstablecimientoId.setDbType(DatabaseColumnType.PKInteger);
		columnEstablecimientoId.setDbTypeString("PKINT");
		columnEstablecimientoId.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnEstablecimientoId.setPk(false);
		columnEstablecimientoId.setAutoincrement(false);
		columnEstablecimientoId.setNullable(true);
		columnEstablecimientoId.setAutoincrement(false);
		addColumn(columnEstablecimientoId);
		
		// STATUS
		columnStatus = new DatabaseColumn();
		columnStatus.setSqlName(ESTABLECIMIENTOFAVORITO_SQL_COLUMN_STATUS);
		columnStatus.setPropertyName(ESTABLECIMIENTOFAVORITO_PROPERTY_STATUS);
		columnStatus.setLabel("Estado registro");
		columnStatus.setDbType(DatabaseColumnType.Char);
		// For the audit columns, dbTypeString holds a role tag such as STATUS or USER_ALTA instead
		// of a type name like PKINT.
		columnStatus.setDbTypeString("STATUS");
		columnStatus.setSqliteType(SqliteDatabaseColumnType.Char);
		columnStatus.setPk(false);
		columnStatus.setAutoincrement(false);
		columnStatus.setNullable(true);
		columnStatus.setAutoincrement(false);
		addColumn(columnStatus);
		
		// USER_ALTA
		columnUseralta = new DatabaseColumn();
		columnUseralta.setSqlName(ESTABLECIMIENTOFAVORITO_SQL_COLUMN_USERALTA);
		columnUseralta.setPropertyName(ESTABLECIMIENTOFAVORITO_PROPERTY_USERALTA);
		columnUseralta.setLabel("Usuario alta");
		// User references are typed PKInteger but are plain nullable SQLite integers, with no
		// relationship declared for them.
		columnUseralta.setDbType(DatabaseColumnType.PKInteger);
		columnUseralta.setDbTypeString("USER_ALTA");
		columnUseralta.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnUseralta.setPk(false);
		columnUseralta.setAutoincrement(false);
		columnUseralta.setNullable(true);
		columnUseralta.setAutoincrement(false);
		addColumn(columnUseralta);
		
		// USER_MOD
		columnUsermod = new DatabaseColumn();
		columnUsermod.setSqlName(ESTABLECIMIENTOFAVORITO_SQL_COLUMN_USERMOD);
		columnUsermod.setPropertyName(ESTABLECIMIENTOFAVORITO_PROPERTY_USERMOD);
		columnUsermod.setLabel("Usuario modificaci\u00f3n");
		columnUsermod.setDbType(DatabaseColumnType.PKInteger);
		columnUsermod.setDbTypeString("USER_MOD");
		columnUsermod.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnUsermod.setPk(false);
		columnUsermod.setAutoincrement(false);
		columnUsermod.setNullable(true);
		columnUsermod.setAutoincrement(false);
		addColumn(columnUsermod);
		
		// USER_BAJA
		columnUserbaja = new DatabaseColumn();
		columnUserbaja.setSqlName(ESTABLECIMIENTOFAVORITO_SQL_COLUMN_USERBAJA);
		columnUserbaja.setPropertyName(ESTABLECIMIENTOFAVORITO_PROPERTY_USERBAJA);
		columnUserbaja.setLabel("Usuario baja");
		columnUserbaja.setDbType(DatabaseColumnType.PKInteger);
		columnUserbaja.setDbTypeString("USER_BAJA");
		columnUserbaja.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnUserbaja.setPk(false);
		columnUserbaja.setAutoincrement(false);
		columnUserbaja.setNullable(true);
		columnUserbaja.setAutoincrement(false);
		addColumn(columnUserbaja);
		
		// CREATION_DATE
		columnFechaalta = new DatabaseColumn();
		columnFechaalta.setSqlName(ESTABLECIMIENTOFAVORITO_SQL_COLUMN_FECHAALTA);
		columnFechaalta.setPropertyName(ESTABLECIMIENTOFAVORITO_PROPERTY_FECHAALTA);
		columnFechaalta.setLabel("Fecha alta");
		// Dates are kept as SQLite integers with the Integer db type; nothing in this class
		// converts them.
		columnFechaalta.setDbType(DatabaseColumnType.Integer);
		columnFechaalta.setDbTypeString("CREATION_DATE");
		columnFechaalta.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnFechaalta.setPk(false);
		columnFechaalta.setAutoincrement(false);
		columnFechaalta.setNullable(true);
		columnFechaalta.setAutoincrement(false);
		addColumn(columnFechaalta);
		
		// MODIFICATION_DATE
		columnFechamod = new DatabaseColumn();
		columnFechamod.setSqlName(ESTABLECIMIENTOFAVORITO_SQL_COLUMN_FECHAMOD);
		columnFechamod.setPropertyName(ESTABLECIMIENTOFAVORITO_PROPERTY_FECHAMOD);
		columnFechamod.setLabel("Fecha modificaci\u00f3n");
		columnFechamod.setDbType(DatabaseColumnType.Integer);
		columnFechamod.setDbTypeString("MODIFICATION_DATE");
		columnFechamod.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnFechamod.setPk(false);
		columnFechamod.setAutoincrement(false);
		columnFechamod.setNullable(true);
		columnFechamod.setAutoincrement(false);
		addColumn(columnFechamod);
		
		// DELETION_DATE
		columnFechabaja = new DatabaseColumn();
		columnFechabaja.setSqlName(ESTABLECIMIENTOFAVORITO_SQL_COLUMN_FECHABAJA);
		columnFechabaja.setPropertyName(ESTABLECIMIENTOFAVORITO_PROPERTY_FECHABAJA);
		columnFechabaja.setLabel("Fecha baja");
		columnFechabaja.setDbType(DatabaseColumnType.Integer);
		columnFechabaja.setDbTypeString("DELETION_DATE");
		columnFechabaja.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnFechabaja.setPk(false);
		columnFechabaja.setAutoincrement(false);
		columnFechabaja.setNullable(true);
		columnFechabaja.setAutoincrement(false);
		addColumn(columnFechabaja);
		
		// VERSION
		columnSinVersion = new DatabaseColumn();
		columnSinVersion.setSqlName(ESTABLECIMIENTOFAVORITO_SQL_COLUMN_SIN_VERSION);
		columnSinVersion.setPropertyName(ESTABLECIMIENTOFAVORITO_PROPERTY_SIN_VERSION);
		columnSinVersion.setLabel("Versi\u00f3n registro");
		columnSinVersion.setDbType(DatabaseColumnType.Integer);
		columnSinVersion.setDbTypeString("VERSION");
		columnSinVersion.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnSinVersion.setPk(false);
		columnSinVersion.setAutoincrement(false);
		columnSinVersion.setNullable(true);
		columnSinVersion.setAutoincrement(false);
		addColumn(columnSinVersion);
		
		// These assignments hand the version, created, modified, deleted and status columns to the
		// base class, after every column has been built and added.
		versionColumn = columnSinVersion;
		createdAtColumn = columnFechaalta;
		modifiedAtColumn = columnFechamod;
		deletedAtColumn = columnFechabaja;
		statusColumn = columnStatus;
	}
	
	// Native query
	@Override
	public EstablecimientoFavorito buildObjectFromNativeQueryCursor(Cursor c) {
		EstablecimientoFavorito obj = null;
		
		// When the check fails, null is returned instead of an object, so findWithColumn and
		// findWithNativeSql can add null entries to their result lists.
		if (! cursorHasPrimaryKeyAndAlias(c)) {
			obj = null;
		} else {
			obj = createNewObject();
			fillObjectWithNativeQueryCursor(obj, c);
		}
		
		return obj;
	}
	
	@Override
	public EstablecimientoFavorito buildObjectFromNativeQueryCursorAndAlias(Cursor c, String alias) {
		EstablecimientoFavorito obj = null;
		
		// Same as buildObjectFromNativeQueryCursor, but the check and the fill look for the
		// columns under the given alias.
		if (! cursorHasPrimaryKeyAndAlias(c, alias)) {
			obj = null;
		} else {
			obj = createNewObject();
			fillObjectWithNativeQueryCursor(obj, c, alias);
		}
		
		return obj;
	}
	
	public EstablecimientoFavorito findOneWithColumn(DatabaseColumn column, Object value) {
		EstablecimientoFavorito obj = null;		
		
		// The table and column names are formatted into the SQL, while the value is bound as a
		// parameter through toString(), so a null value throws here. For example, column
		// establecimiento_id with value 7 gives "SELECT * FROM establecimiento_favorito WHERE
		// establecimiento_id = ? AND status != 'D' " plus the order-by part, with the argument
		// "7". In SQLite, a row whose status is NULL makes != 'D' evaluate to NULL, so that row is
		// not returned either.
		Cursor c = this.database.executeSelect(
				String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", 
						this.sqlTableName, 
						column.getSqlName(), 
						getStatusColumn().getSqlName(), 
						"D",
						getOrderByPart()),
				new String[] { value.toString() });
		
		try {
			// Only the first row is used, so the order-by part decides which match is returned
			// when several rows match.
			if (c.moveToNext()) {
				obj = this.buildObjectFromNativeQueryCursor(c);
			}
		} 
		finally {
			// Closing the cursor in finally releases it even when building the object throws.
			if (c != null) c.close();
		}
		
		return obj;
	}
	
	public ArrayList<EstablecimientoFavorito> findWithColumn(DatabaseColumn column, Object value) {
		ArrayList<EstablecimientoFavorito> result = new ArrayList<EstablecimientoFavorito>();
		EstablecimientoFavorito obj = null;
		
		// Builds the same SQL and parameter as findOneWithColumn, so the same status filter and
		// NULL-status behaviour apply.
		Cursor c = this.database.executeSelect(
				String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", 
						this.sqlTableName, 
						column.getSqlName(), 
						getStatusColumn().getSqlName(), 
						"D",
						getOrderByPart()),
				new String[] { value.toString() });
		try { 
			while (c.moveToNext()) {	
				obj = this.buildObjectFromNativeQueryCursor(c);
				result.add(obj);
				}
			}
		
		catch(Exception e){
			// Any exception while reading rows makes the method return null instead of the rows
			// read so far, so callers must handle null as well as an empty list.
			return null;
		}
		finally {
			if (c != null) c.close();
		}
	return result;
	}
	
	/**
	 * The SQL runs as given, with no parameters and no status filter, and each row must carry the
	 * columns that buildObjectFromNativeQueryCursor expects.
	 */
	public ArrayList<EstablecimientoFavorito> findWithNativeSql(String sql) {
		ArrayList<EstablecimientoFavorito> result = new ArrayList<EstablecimientoFavorito>();
		EstablecimientoFavorito obj = null;
		
		Cursor c = this.database.executeSelect(sql);
		try { 
			while (c.moveToNext()) {	
				obj = this.buildObjectFromNativeQueryCursor(c);
				result.add(obj);
				}
			}
		
		catch(Exception e){
			return null;
		}
		finally {
			if (c != null) c.close();
		}
	return result;
	}
	
	// criteria query
	public ArrayList<EstablecimientoFavorito> findWithCriteria(Criteria criteria) {
		ArrayList<EstablecimientoFavorito> objects = new ArrayList<EstablecimientoFavorito>();
		// Returns an empty list, never null, when nothing matches.
		fillArrayObjectsWithCriteria(criteria, objects);
		return objects;
	}
	
	public MDFCriteriaLazyArrayList<EstablecimientoFavorito> findWithCriteriaLazy(Criteria criteria) {
		// Nothing is queried here; the criteria and this table are passed to
		// MDFCriteriaLazyArrayList, which is left to run the query.
		MDFCriteriaLazyArrayList<EstablecimientoFavorito> results = new MDFCriteriaLazyArrayList<EstablecimientoFavorito>(criteria, this);
		return results;
	}
	
	public ArrayList<EstablecimientoFavorito> findAll() {
		ArrayList<EstablecimientoFavorito> objects = new ArrayList<EstablecimientoFavorito>();
		// A Criteria built on this table with nothing added to it.
		Criteria criteria = new Criteria(this);
		fillArrayObjectsWithCriteria(criteria, objects);
		return objects;
	}
	
		
	public EstablecimientoFavorito findOneWithCriteria(Criteria criteria) {
		ArrayList<EstablecimientoFavorito> objects = new ArrayList<EstablecimientoFavorito>();
		fillArrayObjectsWithCriteria(criteria, objects);
		// Loads every match and then keeps only the first, so the criteria's ordering decides the
		// result; returns null when nothing matches.
		return (objects.size() > 0) ? objects.get(0) : null;
	}

}
