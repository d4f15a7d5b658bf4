/*
 * Describes the marca_vehiculo table to the mdf framework and runs finder queries that turn its
 * rows into MarcaVehiculo objects. The constructor sets names, label, schema version and sync
 * mode; initColumns builds and registers the ten column descriptors and marks the version,
 * created, modified, deleted and status roles; initRelationships links this table's oid to the
 * marca vehiculo id column of TallerMarcaVehiculoTable. Finders either format SQL from the
 * descriptors with a bound parameter, run caller SQL, or pass a Criteria to the inherited
 * fillArrayObjectsWithCriteria, building each row through buildObjectFromNativeQueryCursor.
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

public abstract class BaseMarcaVehiculoTable extends BaseTable {

	public static final String MARCAVEHICULO_TABLE_NAME = "MarcaVehiculo";
	public static final String MARCAVEHICULO_SQL_TABLE_NAME = "marca_vehiculo";
	/**
	 * Same text that BaseMarcaVehiculo passes literally to addChangedRelationshipField when
	 * recording changes to this relationship.
	 */
	public static final String MARCAVEHICULO_MARCA_VEHICULO_TALLERES_RELATIONSHIP_NAME = "marca_vehiculo_talleres";

	/* OID ID */
	public static final String MARCAVEHICULO_PROPERTY_OID = "oid";
	/**
	 * The oid property is the only one whose SQL column has a different name, id; every other
	 * property name here equals its column name.
	 */
	public static final String MARCAVEHICULO_SQL_COLUMN_OID = "id";

	/* NOMBRE MARCA NOMBRE_MARCA */
	public static final String MARCAVEHICULO_PROPERTY_NOMBRE_MARCA = "nombre_marca";
	public static final String MARCAVEHICULO_SQL_COLUMN_NOMBRE_MARCA = "nombre_marca";

	/* STATUS STATUS */
	public static final String MARCAVEHICULO_PROPERTY_STATUS = "status";
	public static final String MARCAVEHICULO_SQL_COLUMN_STATUS = "status";

	/* USERALTA USERALTA */
	public static final String MARCAVEHICULO_PROPERTY_USERALTA = "useralta";
	public static final String MARCAVEHICULO_SQL_COLUMN_USERALTA = "useralta";

	/* USERMOD USERMOD */
	public static final String MARCAVEHICULO_PROPERTY_USERMOD = "usermod";
	public static final String MARCAVEHICULO_SQL_COLUMN_USERMOD = "usermod";

	/* USERBAJA USERBAJA */
	public static final String MARCAVEHICULO_PROPERTY_USERBAJA = "userbaja";
	public static final String MARCAVEHICULO_SQL_COLUMN_USERBAJA = "userbaja";

	/* FECHAALTA FECHAALTA */
	public static final String MARCAVEHICULO_PROPERTY_FECHAALTA = "fechaalta";
	public static final String MARCAVEHICULO_SQL_COLUMN_FECHAALTA = "fechaalta";

	/* FECHAMOD FECHAMOD */
	public static final String MARCAVEHICULO_PROPERTY_FECHAMOD = "fechamod";
	public static final String MARCAVEHICULO_SQL_COLUMN_FECHAMOD = "fechamod";

	/* FECHABAJA FECHABAJA */
	public static final String MARCAVEHICULO_PROPERTY_FECHABAJA = "fechabaja";
	public static final String MARCAVEHICULO_SQL_COLUMN_FECHABAJA = "fechabaja";

	/* SIN_VERSION SIN_VERSION */
	public static final String MARCAVEHICULO_PROPERTY_SIN_VERSION = "sin_version";
	public static final String MARCAVEHICULO_SQL_COLUMN_SIN_VERSION = "sin_version";


	/**
	 * Stays null until initRelationships runs.
	 */
	protected TableRelationship marca_vehiculo_talleresRelationship;

	/**
	 * Column descriptors, null until initColumns runs; the MarcaVehiculo getters and setters use
	 * them as keys into their value map.
	 */
	public DatabaseColumn columnOid;
	public DatabaseColumn columnNombreMarca;
	public DatabaseColumn columnStatus;
	public DatabaseColumn columnUseralta;
	public DatabaseColumn columnUsermod;
	public DatabaseColumn columnUserbaja;
	public DatabaseColumn columnFechaalta;
	public DatabaseColumn columnFechamod;
	public DatabaseColumn columnFechabaja;
	public DatabaseColumn columnSinVersion;

	/**
	 * Only sets identity and sync settings; columns and relationships are not built here but in
	 * initColumns and initRelationships.
	 */
	public BaseMarcaVehiculoTable() {
		super();
		this.setDatabaseSchemaVersion(3L);
		this.name = MarcaVehiculoTable.MARCAVEHICULO_TABLE_NAME;
		this.sqlTableName = MarcaVehiculoTable.MARCAVEHICULO_SQL_TABLE_NAME;
		this.label = "Marca vehículo";
		this.syncMode = TableSyncMode.TableSyncModeRead;
	}

	/**
	 * Factory used by both cursor builders below, so each object they return is a new
	 * MarcaVehiculo.
	 */
	@Override
	public MarcaVehiculo createNewObject() {
		return new MarcaVehiculo();
	}

	/**
	 * Reads this.columnOid and the other table's columnMarcaVehiculoId, so both tables must have
	 * run initColumns before this, or null columns get registered on the relationship.
	 */
	@Override
	public void initRelationships() {
		// Relationship MarcaVehiculoTable.marca_vehiculo_talleres
		marca_vehiculo_talleresRelationship = new TableRelationship();
		marca_vehiculo_talleresRelationship.setForeignKeyTable(TallerMarcaVehiculoTable.getCurrent());
		marca_vehiculo_talleresRelationship.setPrimaryKeyTable(MarcaVehiculoTable.getCurrent());
		marca_vehiculo_talleresRelationship.setName(MarcaVehiculoTable.MARCAVEHICULO_MARCA_VEHICULO_TALLERES_RELATIONSHIP_NAME);
		marca_vehiculo_talleresRelationship.setInverseName("marca_vehiculo");
		marca_vehiculo_talleresRelationship.setType(TableRelationshipType.OneToMany);
		// Configured with the no-action cascade type rather than a cascading one.
		marca_vehiculo_talleresRelationship.setCascadeType(CascadeType.CascadeTypeNoAction);
		marca_vehiculo_talleresRelationship.addPrimaryKeyColumn(this.columnOid);
		// The foreign-key column is reached by casting the owning database to
		// BaseAlphabetDatabase, so a database of another type makes this cast throw
		// ClassCastException.
		marca_vehiculo_talleresRelationship.addForeignKeyColumn(((BaseAlphabetDatabase)this.database).tallerMarcaVehiculoTable.columnMarcaVehiculoId);
		this.addRelationship(marca_vehiculo_talleresRelationship);
	}

	public TableRelationship getMarcaVehiculoTalleresRelationship() {
		return marca_vehiculo_talleresRelationship;
	}

	/**
	 * Each column is configured and then passed to addColumn in the order shown, oid first.
	 */
	@Override
	public void initColumns() {
		// Column MarcaVehiculoTable.oid
		columnOid = new DatabaseColumn();
		columnOid.setSqlName(MarcaVehiculoTable.MARCAVEHICULO_SQL_COLUMN_OID);
		columnOid.setPropertyName(MarcaVehiculoTable.MARCAVEHICULO_PROPERTY_OID);
		columnOid.setLabel("Oid");
		columnOid.setDbType(DatabaseColumnType.PKInteger);
		columnOid.setDbTypeString("PKINT");
		columnOid.setSqliteType(SqliteDatabaseColumnType.Integer);
		// oid is the only column marked as primary key, non-nullable and autoincremented; every
		// other column here is nullable and not a key.
		columnOid.setPk(true);
		columnOid.setNullable(false);
		columnOid.setAutoincrement(true);
		this.addColumn(columnOid);

		// Column MarcaVehiculoTable.nombre_marca
		columnNombreMarca = new DatabaseColumn();
		columnNombreMarca.setSqlName(MarcaVehiculoTable.MARCAVEHICULO_SQL_COLUMN_NOMBRE_MARCA);
		columnNombreMarca.setPropertyName(MarcaVehiculoTable.MARCAVEHICULO_PROPERTY_NOMBRE_MARCA);
		columnNombreMarca.setLabel("Nombre marca");
		columnNombreMarca.setDbType(DatabaseColumnType.Varchar);
		columnNombreMarca.setDbTypeString("VARCHAR");
		columnNombreMarca.setSqliteType(SqliteDatabaseColumnType.Varchar);
		columnNombreMarca.setPk(false);
		columnNombreMarca.setAutoincrement(false);
		columnNombreMarca.setNullable(true);
		columnNombreMarca.setAutoincrement(false);
		this.addColumn(columnNombreMarca);

		// Column MarcaVehiculoTable.status
		columnStatus = new DatabaseColumn();
		columnStatus.setSqlName(MarcaVehiculoTable.MARCAVEHICULO_SQL_COLUMN_STATUS);
		columnStatus.setPropertyName(MarcaVehiculoTable.MARCAVEHICULO_PROPERTY_STATUS);
		columnStatus.setLabel("Estado registro");
		columnStatus.setDbType(DatabaseColumnType.Char);
		columnStatus.setDbTypeString("STATUS");
		columnStatus.setSqliteType(SqliteDatabaseColumnType.Char);
		columnStatus.setPk(false);
		columnStatus.setAutoincrement(false);
		columnStatus.setNullable(true);
		columnStatus.setAutoincrement(false);
		this.addColumn(columnStatus);

		// Column MarcaVehiculoTable.useralta
		columnUseralta = new DatabaseColumn();
		columnUseralta.setSqlName(MarcaVehiculoTable.MARCAVEHICULO_SQL_COLUMN_USERALTA);
		columnUseralta.setPropertyName(MarcaVehiculoTable.MARCAVEHICULO_PROPERTY_USERALTA);
		columnUseralta.setLabel("Usuario alta");
		columnUseralta.setDbType(DatabaseColumnType.PKInteger);
		columnUseralta.setDbTypeString("USER_ALTA");
		columnUseralta.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnUseralta.setPk(false);
		columnUseralta.setAutoincrement(false);
		columnUseralta.setNullable(true);
		columnUseralta.setAutoincrement(false);
		this.addColumn(columnUseralta);

		// Column MarcaVehiculoTable.usermod
		columnUsermod = new DatabaseColumn();
		columnUsermod.setSqlName(MarcaVehiculoTable.MARCAVEHICULO_SQL_COLUMN_USERMOD);
		columnUsermod.setPropertyName(MarcaVehiculoTable.MARCAVEHICULO_PROPERTY_USERMOD);
		columnUsermod.setLabel("Usuario modificación");
		columnUsermod.setDbType(DatabaseColumnType.PKInteger);
		columnUsermod.setDbTypeString("USER_MOD");
		columnUsermod.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnUsermod.setPk(false);
		columnUsermod.setAutoincrement(false);
		columnUsermod.setNullable(true);
		columnUsermod.setAutoincrement(false);
		this.addColumn(columnUsermod);

		// Column MarcaVehiculoTable.userbaja
		columnUserbaja = new DatabaseColumn();
		columnUserbaja.setSqlName(MarcaVehiculoTable.MARCAVEHICULO_SQL_COLUMN_USERBAJA);
		columnUserbaja.setPropertyName(MarcaVehiculoTable.MARCAVEHICULO_PROPERTY_USERBAJA);
		columnUserbaja.setLabel("Usuario baja");
		columnUserbaja.setDbType(DatabaseColumnType.PKInteger);
		columnUserbaja.setDbTypeString("USER_BAJA");
		columnUserbaja.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnUserbaja.setPk(false);
		columnUserbaja.setAutoincrement(false);
		columnUserbaja.setNullable(true);
		columnUserbaja.setAutoincrement(false);
		this.addColumn(columnUserbaja);

		// Column MarcaVehiculoTable.fechaalta
		columnFechaalta = new DatabaseColumn();
		columnFechaalta.setSqlName(MarcaVehiculoTable.MARCAVEHICULO_SQL_COLUMN_FECHAALTA);
		columnFechaalta.setPropertyName(MarcaVehiculoTable.MARCAVEHICULO_PROPERTY_FECHAALTA);
		columnFechaalta.setLabel("Fecha alta");
		columnFechaalta.setDbType(DatabaseColumnType.Integer);
		columnFechaalta.setDbTypeString("CREATION_DATE");
		columnFechaalta.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnFechaalta.setPk(false);
		columnFechaalta.setAutoincrement(false);
		columnFechaalta.setNullable(true);
		columnFechaalta.setAutoincrement(false);
		this.addColumn(columnFechaalta);

		// Column MarcaVehiculoTable.fechamod
		columnFechamod = new DatabaseColumn();
		columnFechamod.setSqlName(MarcaVehiculoTable.MARCAVEHICULO_SQL_COLUMN_FECHAMOD);
		columnFechamod.setPropertyName(MarcaVehiculoTable.MARCAVEHICULO_PROPERTY_FECHAMOD);
		columnFechamod.setLabel("Fecha modificación");
		columnFechamod.setDbType(DatabaseColumnType.Integer);
		columnFechamod.setDbTypeString("MODIFICATION_DATE");
		columnFechamod.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnFechamod.setPk(false);
		columnFechamod.setAutoincrement(false);
		columnFechamod.setNullable(true);
		columnFechamod.setAutoincrement(false);
		this.addColumn(columnFechamod);

		// Column MarcaVehiculoTable.fechabaja
		columnFechabaja = new DatabaseColumn();
		columnFechabaja.setSqlName(MarcaVehiculoTable.MARCAVEHICULO_SQL_COLUMN_FECHABAJA);
		columnFechabaja.setPropertyName(MarcaVehiculoTable.MARCAVEHICULO_PROPERTY_FECHABAJA);
		columnFechabaja.setLabel("Fecha baja");
		columnFechabaja.setDbType(DatabaseColumnType.Integer);
		columnFechabaja.setDbTypeString("DELETION_DATE");
		columnFechabaja.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnFechabaja.setPk(false);
		columnFechabaja.setAutoincrement(false);
		columnFechabaja.setNullable(true);
		columnFechabaja.setAutoincrement(false);
		this.addColumn(columnFechabaja);

		// Column MarcaVehiculoTable.sin_version
		columnSinVersion = new DatabaseColumn();
		columnSinVersion.setSqlName(MarcaVehiculoTable.MARCAVEHICULO_SQL_COLUMN_SIN_VERSION);
		columnSinVersion.setPropertyName(MarcaVehiculoTable.MARCAVEHICULO_PROPERTY_SIN_VERSION);
		columnSinVersion.setLabel("Versión registro");
		columnSinVersion.setDbType(DatabaseColumnType.Integer);
		columnSinVersion.setDbTypeString("VERSION");
		columnSinVersion.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnSinVersion.setPk(false);
		columnSinVersion.setAutoincrement(false);
		columnSinVersion.setNullable(true);
		columnSinVersion.setAutoincrement(false);
		this.addColumn(columnSinVersion);

		// These role fields are set only here, after the columns exist, so they stay null if
		// initColumns has not run.
		this.versionColumn = columnSinVersion;
		this.createdAtColumn = columnFechaalta;
		this.modifiedAtColumn = columnFechamod;
		this.deletedAtColumn = columnFechabaja;
		this.statusColumn = columnStatus;
	}

	@Override
	public MarcaVehiculo buildObjectFromNativeQueryCursor(Cursor cursor) {
		// Returns null when the cursor fails cursorHasPrimaryKeyAndAlias, so callers can receive
		// null instead of an object.
		if(!cursorHasPrimaryKeyAndAlias(cursor)) return null;
		MarcaVehiculo object = createNewObject();
		fillObjectWithNativeQueryCursor(object, cursor);
		return object;
	}

	@Override
	public MarcaVehiculo buildObjectFromNativeQueryCursorAndAlias(Cursor cursor, String alias) {
		// Same as buildObjectFromNativeQueryCursor, but the check and the column reads use the
		// given alias.
		if(!cursorHasPrimaryKeyAndAlias(cursor, alias)) return null;
		MarcaVehiculo object = createNewObject();
		fillObjectWithNativeQueryCursor(object, cursor, alias);
		return object;
	}

	public MarcaVehiculo findOneWithColumn(DatabaseColumn column, Object value) {
		// Skips soft-deleted rows: for columnNombreMarca this formats to SELECT * FROM
		// marca_vehiculo WHERE nombre_marca = ? AND followed by the getStatusColumn() SQL name, !=
		// 'D' and getOrderByPart(). Under SQL rules a row whose status is NULL also fails the !=
		// test and is left out.
		String sql = String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", sqlTableName, column.getSqlName(), this.getStatusColumn().getSqlName(), "D", getOrderByPart());
		// The value is bound as a string parameter via toString, so a null value throws
		// NullPointerException before any query runs.
		Cursor cursor = database.executeSelect(sql, new String[]{value.toString()});
		try {
			// Returns on the first row, so only the first match in getOrderByPart order is built;
			// the finally block still closes the cursor, and the result is null when nothing
			// matches.
			while (cursor.moveToNext()) {
				return buildObjectFromNativeQueryCursor(cursor);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	public ArrayList<MarcaVehiculo> findWithColumn(DatabaseColumn column, Object value) {
		ArrayList<MarcaVehiculo> objects = new ArrayList<MarcaVehiculo>();
		String sql = String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", sqlTableName, column.getSqlName(), this.getStatusColumn().getSqlName(), "D", getOrderByPart());
		// executeSelect sits outside the try, so its exceptions reach the caller, while an
		// exception while reading rows makes the method return null instead of a partial list; a
		// row failing the key check adds a null entry.
		Cursor cursor = database.executeSelect(sql, new String[]{value.toString()});
		try {
			while (cursor.moveToNext()) {
				objects.add(buildObjectFromNativeQueryCursor(cursor));
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return objects;
	}

	/**
	 * Runs caller-supplied SQL as given, with no status filter and no parameters; rows are read as
	 * in findWithColumn, including a null result on a read error.
	 */
	public ArrayList<MarcaVehiculo> findWithNativeSql(String sql) {
		ArrayList<MarcaVehiculo> objects = new ArrayList<MarcaVehiculo>();
		Cursor cursor = database.executeSelect(sql);
		try {
			while (cursor.moveToNext()) {
				objects.add(buildObjectFromNativeQueryCursor(cursor));
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return objects;
	}

	/**
	 * Any filtering, including on status, is left to the inherited fillArrayObjectsWithCriteria.
	 */
	public ArrayList<MarcaVehiculo> findWithCriteria(Criteria criteria) {
		ArrayList<MarcaVehiculo> objects = new ArrayList<MarcaVehiculo>();
		this.fillArrayObjectsWithCriteria(criteria, objects);
		return objects;
	}

	public MDFCriteriaLazyArrayList<MarcaVehiculo> findWithCriteriaLazy(Criteria criteria) {
		// Only hands the criteria and this table to the list; no query is run in this method.
		MDFCriteriaLazyArrayList<MarcaVehiculo> results = new MDFCriteriaLazyArrayList<MarcaVehiculo>(criteria, this);
		return results;
	}

	public ArrayList<MarcaVehiculo> findAll() {
		ArrayList<MarcaVehiculo> objects = new ArrayList<MarcaVehiculo>();
		// A Criteria with no conditions added, so the result is whatever
		// fillArrayObjectsWithCriteria returns for an unrestricted query.
		Criteria criteria = new Criteria(this);
		this.fillArrayObjectsWithCriteria(criteria, objects);
		return objects;
	}

	public MarcaVehiculo findOneWithCriteria(Criteria criteria) {
		ArrayList<MarcaVehiculo> objects = new ArrayList<MarcaVehiculo>();
		// Every match is loaded before the first is taken, so a broad criteria reads all its rows;
		// an empty result gives null.
		this.fillArrayObjectsWithCriteria(criteria, objects);
		return objects.size() > 0 ? objects.get(0) :  null;
	}

}
