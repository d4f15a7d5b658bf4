/*
 * Maps the SQLite table app_info to AppInfo objects for the mdf persistence layer. The constructor
 * sets the table's logical name, SQL name, label and sync mode. initColumns builds one
 * DatabaseColumn per field, registers each with addColumn, and then assigns the inherited version,
 * created, modified, deleted and status roles. The finder methods run queries on the inherited
 * database and turn each cursor row into an AppInfo through createNewObject and the build methods.
 * The public column fields are the state they share: they stay null until initColumns has run, and
 * findOneWithColumn and findWithColumn take a column descriptor as their filter.
 */
package com.zenmeren.alphabet.model;

import android.database.Cursor;

import com.zenmeren.mdf.BaseTable;
import com.zenmeren.mdf.DatabaseColumn;
import com.zenmeren.mdf.DatabaseColumnType;
import com.zenmeren.mdf.SqliteDatabaseColumnType;
import com.zenmeren.mdf.TableSyncMode;
import com.zenmeren.mdf.collections.MDFCriteriaLazyArrayList;
import com.zenmeren.mdf.criteria.Criteria;

import java.util.ArrayList;

/**
 * Declared abstract, so AppInfo table instances come only from a subclass. Everything in this
 * class is concrete: the column schema, the object factory and the typed finder wrappers over the
 * inherited BaseTable machinery.
 */
public abstract class BaseAppInfoTable extends BaseTable 
{

	/**
	 * Holds the same text as the logical name the constructor assigns. The constructor writes a
	 * literal rather than this constant, so renaming the table means changing both.
	 */
	public static final String APPINFO_TABLE_NAME="AppInfo";

	/**
	 * Each descriptor is created and registered in initColumns and is null before that call.
	 * Callers pass these fields to findOneWithColumn or findWithColumn to choose the filtered
	 * column.
	 */
	public DatabaseColumn columnOid;
	public DatabaseColumn columnName;
	public DatabaseColumn columnAppUrl;
	public DatabaseColumn columnLegalInfo;
	public DatabaseColumn columnGooglePlayDescription;
	public DatabaseColumn columnAppstoreDescription;
	public DatabaseColumn columnShareSavingsMessage;
	public DatabaseColumn columnUpdateFrequencyAndroid;
	public DatabaseColumn columnUpdateFrequencyIos;
	public DatabaseColumn columnNumChecksRemoteAndroid;
	public DatabaseColumn columnNumChecksRemoteIos;
	public DatabaseColumn columnConsultaPuntosUrl;
	public DatabaseColumn columnTelefono24h;
	public DatabaseColumn columnEnlaceGuiaConductor;
	public DatabaseColumn columnTelefonoGestionMultas;
	public DatabaseColumn columnMailGestionMultas;
	public DatabaseColumn columnStatus;
	public DatabaseColumn columnUseralta;
	public DatabaseColumn columnUsermod;
	public DatabaseColumn columnUserbaja;
	public DatabaseColumn columnFechaalta;
	public DatabaseColumn columnFechamod;
	public DatabaseColumn columnFechabaja;
	public DatabaseColumn columnSinVersion;

	/**
	 * SQL table and column names. initColumns repeats these strings as literals instead of reading
	 * the constants, so a rename has to be made in both places to keep queries and schema
	 * consistent.
	 */
	public static final String APPINFO_SQL_TABLE_NAME="app_info";
	public static final String APPINFO_SQL_COLUMN_OID="id";
	public static final String APPINFO_SQL_COLUMN_NAME="name";
	public static final String APPINFO_SQL_COLUMN_APP_URL="app_url";
	public static final String APPINFO_SQL_COLUMN_LEGAL_INFO="legal_info";
	public static final String APPINFO_SQL_COLUMN_GOOGLE_PLAY_DESCRIPTION="google_play_description";
	public static final String APPINFO_SQL_COLUMN_APPSTORE_DESCRIPTION="appstore_description";
	public static final String APPINFO_SQL_COLUMN_SHARE_SAVINGS_MESSAGE="share_savings_message";
	public static final String APPINFO_SQL_COLUMN_UPDATE_FREQUENCY_ANDROID="update_frequency_android";
	public static final String APPINFO_SQL_COLUMN_UPDATE_FREQUENCY_IOS="update_frequency_ios";
	public static final String APPINFO_SQL_COLUMN_NUM_CHECKS_REMOTE_ANDROID="num_checks_remote_android";
	public static final String APPINFO_SQL_COLUMN_NUM_CHECKS_REMOTE_IOS="num_checks_remote_ios";
	public static final String APPINFO_SQL_COLUMN_CONSULTA_PUNTOS_URL="consulta_puntos_url";
	public static final String APPINFO_SQL_COLUMN_TELEFONO_24H="telefono_24h";
	public static final String APPINFO_SQL_COLUMN_ENLACE_GUIA_CONDUCTOR="enlace_guia_conductor";
	public static final String APPINFO_SQL_COLUMN_TELEFONO_GESTION_MULTAS="telefono_gestion_multas";
	public static final String APPINFO_SQL_COLUMN_MAIL_GESTION_MULTAS="mail_gestion_multas";
	public static final String APPINFO_SQL_COLUMN_STATUS="status";
	public static final String APPINFO_SQL_COLUMN_USERALTA="useralta";
	public static final String APPINFO_SQL_COLUMN_USERMOD="usermod";
	public static final String APPINFO_SQL_COLUMN_USERBAJA="userbaja";
	public static final String APPINFO_SQL_COLUMN_FECHAALTA="fechaalta";
	public static final String APPINFO_SQL_COLUMN_FECHAMOD="fechamod";
	public static final String APPINFO_SQL_COLUMN_FECHABAJA="fechabaja";
	public static final String APPINFO_SQL_COLUMN_SIN_VERSION="sin_version";

	/**
	 * Object property names. They match the SQL names one for one except the key, whose property
	 * is oid while its SQL column is id.
	 */
	public static final String APPINFO_PROPERTY_OID="oid";
	public static final String APPINFO_PROPERTY_NAME="name";
	public static final String APPINFO_PROPERTY_APP_URL="app_url";
	public static final String APPINFO_PROPERTY_LEGAL_INFO="legal_info";
	public static final String APPINFO_PROPERTY_GOOGLE_PLAY_DESCRIPTION="google_play_description";
	public static final String APPINFO_PROPERTY_APPSTORE_DESCRIPTION="appstore_description";
	public static final String APPINFO_PROPERTY_SHARE_SAVINGS_MESSAGE="share_savings_message";
	public static final String APPINFO_PROPERTY_UPDATE_FREQUENCY_ANDROID="update_frequency_android";
	public static final String APPINFO_PROPERTY_UPDATE_FREQUENCY_IOS="update_frequency_ios";
	public static final String APPINFO_PROPERTY_NUM_CHECKS_REMOTE_ANDROID="num_checks_remote_android";
	public static final String APPINFO_PROPERTY_NUM_CHECKS_REMOTE_IOS="num_checks_remote_ios";
	public static final String APPINFO_PROPERTY_CONSULTA_PUNTOS_URL="consulta_puntos_url";
	public static final String APPINFO_PROPERTY_TELEFONO_24H="telefono_24h";
	public static final String APPINFO_PROPERTY_ENLACE_GUIA_CONDUCTOR="enlace_guia_conductor";
	public static final String APPINFO_PROPERTY_TELEFONO_GESTION_MULTAS="telefono_gestion_multas";
	public static final String APPINFO_PROPERTY_MAIL_GESTION_MULTAS="mail_gestion_multas";
	public static final String APPINFO_PROPERTY_STATUS="status";
	public static final String APPINFO_PROPERTY_USERALTA="useralta";
	public static final String APPINFO_PROPERTY_USERMOD="usermod";
	public static final String APPINFO_PROPERTY_USERBAJA="userbaja";
	public static final String APPINFO_PROPERTY_FECHAALTA="fechaalta";
	public static final String APPINFO_PROPERTY_FECHAMOD="fechamod";
	public static final String APPINFO_PROPERTY_FECHABAJA="fechabaja";
	public static final String APPINFO_PROPERTY_SIN_VERSION="sin_version";

	public BaseAppInfoTable
		()
	{
		super();
		this.name = "AppInfo";
		this.sqlTableName = "app_info";
		this.label = "Configuración aplicación";
		// Marks the table with the read mode of TableSyncMode. The name and sqlTableName set just
		// above are what the finders interpolate into their SELECT statements.
		syncMode = TableSyncMode.TableSyncModeRead;
	}

	/** Creación instancia de tipo BaseObject **/

	public AppInfo createNewObject ()
	{
		// Factory used by both build methods, so every row turned into an object starts from a
		// fresh, empty AppInfo.
		return new AppInfo();
	}

	/** Inicialización relaciones tabla **/

	public void initRelationships()
	{
	}

	/** Inicialización columnas tabla **/

	public void initColumns()
	{
		// The key column: SQL name id, property oid, integer storage, primary key, not nullable
		// and autoincrementing. It is the only column in this table with pk set to true.
		columnOid = new DatabaseColumn();
		columnOid.setSqlName("id");
		columnOid.setPropertyName("oid");
		columnOid.setLabel("Oid");
		columnOid.setDbType( DatabaseColumnType.PKInteger);
		columnOid.setDbTypeString("PKINT");
		columnOid.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnOid.setPk(true);
		columnOid.setNullable(false);
		columnOid.setAutoincrement(true);
	this.addColumn(columnOid);

		columnName = new DatabaseColumn();
		columnName.setSqlName("name");
		columnName.setPropertyName("name");
		columnName.setLabel("Nombre");
		columnName.setDbType( DatabaseColumnType.Varchar);
		columnName.setDbTypeString("VARCHAR");
		columnName.setSqliteType(SqliteDatabaseColumnType.Varchar);
		columnName.setPk(false);
		columnName.setAutoincrement(false);
		columnName.setNullable(true);
		columnName.setAutoincrement(false);
	this.addColumn(columnName);

		columnAppUrl = new DatabaseColumn();
		columnAppUrl.setSqlName("app_url");
		columnAppUrl.setPropertyName("app_url");
		columnAppUrl.setLabel("URL de la aplicación");
		columnAppUrl.setDbType( DatabaseColumnType.Varchar);
		columnAppUrl.setDbTypeString("VARCHAR");
		columnAppUrl.setSqliteType(SqliteDatabaseColumnType.Varchar);
		columnAppUrl.setPk(false);
		columnAppUrl.setAutoincrement(false);
		columnAppUrl.setNullable(true);
		columnAppUrl.setAutoincrement(false);
	this.addColumn(columnAppUrl);

		columnLegalInfo = new DatabaseColumn();
		columnLegalInfo.setSqlName("legal_info");
		columnLegalInfo.setPropertyName("legal_info");
		columnLegalInfo.setLabel("Información legal");
		// Html is a logical type with its own type string; the value is stored in a SQLite Text
		// column. The two description columns below follow the same pattern.
		columnLegalInfo.setDbType( DatabaseColumnType.Html);
		columnLegalInfo.setDbTypeString("HTML");
		columnLegalInfo.setSqliteType(SqliteDatabaseColumnType.Text);
		columnLegalInfo.setPk(false);
		columnLegalInfo.setAutoincrement(false);
		columnLegalInfo.setNullable(true);
		columnLegalInfo.setAutoincrement(false);
	this.addColumn(columnLegalInfo);

		columnGooglePlayDescription = new DatabaseColumn();
		columnGooglePlayDescription.setSqlName("google_play_description");
		columnGooglePlayDescription.setPropertyName("google_play_description");
		columnGooglePlayDescription.setLabel("Descripción Google Play");
		columnGooglePlayDescription.setDbType( DatabaseColumnType.Html);
		columnGooglePlayDescription.setDbTypeString("HTML");
		columnGooglePlayDescription.setSqliteType(SqliteDatabaseColumnType.Text);
		columnGooglePlayDescription.setPk(false);
		columnGooglePlayDescription.setAutoincrement(false);
		columnGooglePlayDescription.setNullable(true);
		columnGooglePlayDescription.setAutoincrement(false);
	this.addColumn(columnGooglePlayDescription);

		columnAppstoreDescription = new DatabaseColumn();
		columnAppstoreDescription.setSqlName("appstore_description");
		columnAppstoreDescription.setPropertyName("appstore_description");
		columnAppstoreDescription.setLabel("Descripción AppStore");
		columnAppstoreDescription.setDbType( DatabaseColumnType.Html);
		columnAppstoreDescription.setDbTypeString("HTML");
		columnAppstoreDescription.setSqliteType(SqliteDatabaseColumnType.Text);
		columnAppstoreDescription.setPk(false);
		columnAppstoreDescription.setAutoincrement(false);
		columnAppstoreDescription.setNullable(true);
		columnAppstoreDescription.setAutoincrement(false);
	this.addColumn(columnAppstoreDescription);

		columnShareSavingsMessage = new DatabaseColumn();
		columnShareSavingsMessage.setSqlName("share_savings_message");
		columnShareSavingsMessage.setPropertyName("share_savings_message");
		columnShareSavingsMessage.setLabel("Texto compartir ahorro");
		columnShareSavingsMessage.setDbType( DatabaseColumnType.Text);
		columnShareSavingsMessage.setDbTypeString("TEXT");
		columnShareSavingsMessage.setSqliteType(SqliteDatabaseColumnType.Text);
		columnShareSavingsMessage.setPk(false);
		columnShareSavingsMessage.setAutoincrement(false);
		columnShareSavingsMessage.setNullable(true);
		columnShareSavingsMessage.setAutoincrement(false);
	this.addColumn(columnShareSavingsMessage);

		columnUpdateFrequencyAndroid = new DatabaseColumn();
		columnUpdateFrequencyAndroid.setSqlName("update_frequency_android");
		columnUpdateFrequencyAndroid.setPropertyName("update_frequency_android");
		// Per the label, the value is in seconds, stored as a plain SQLite integer. The iOS column
		// that follows has the same shape.
		columnUpdateFrequencyAndroid.setLabel("Frecuencia de actualización Android (segundos)");
		columnUpdateFrequencyAndroid.setDbType( DatabaseColumnType.Integer);
		columnUpdateFrequencyAndroid.setDbTypeString("INTEGER");
		columnUpdateFrequencyAndroid.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnUpdateFrequencyAndroid.setPk(false);
		columnUpdateFrequencyAndroid.setAutoincrement(false);
		columnUpdateFrequencyAndroid.setNullable(true);
		columnUpdateFrequencyAndroid.setAutoincrement(false);
	this.addColumn(columnUpdateFrequencyAndroid);

		columnUpdateFrequencyIos = new DatabaseColumn();
		columnUpdateFrequencyIos.setSqlName("update_frequency_ios");
		columnUpdateFrequencyIos.setPropertyName("update_frequency_ios");
		columnUpdateFrequencyIos.setLabel("Frecuencia de actualización iOS (segundos)");
		columnUpdateFrequencyIos.setDbType( DatabaseColumnType.Integer);
		columnUpdateFrequencyIos.setDbTypeString("INTEGER");
		columnUpdateFrequencyIos.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnUpdateFrequencyIos.setPk(false);
		columnUpdateFrequencyIos.setAutoincrement(false);
		columnUpdateFrequencyIos.setNullable(true);
		columnUpdateFrequencyIos.setAutoincrement(false);
	this.addColumn(columnUpdateFrequencyIos);

		columnNumChecksRemoteAndroid = new DatabaseColumn();
		columnNumChecksRemoteAndroid.setSqlName("num_checks_remote_android");
		columnNumChecksRemoteAndroid.setPropertyName("num_checks_remote_android");
		// The label text differs from what the SQL name suggests; only the stored integer is
		// defined here, and how it is used is decided by the code that reads it.
		columnNumChecksRemoteAndroid.setLabel("Número de veces que sólo se comprueban cambios locales Android");
		columnNumChecksRemoteAndroid.setDbType( DatabaseColumnType.Integer);
		columnNumChecksRemoteAndroid.setDbTypeString("INTEGER");
		columnNumChecksRemoteAndroid.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnNumChecksRemoteAndroid.setPk(false);
		columnNumChecksRemoteAndroid.setAutoincrement(false);
		columnNumChecksRemoteAndroid.setNullable(true);
		columnNumChecksRemoteAndroid.setAutoincrement(false);
	this.addColumn(columnNumChecksRemoteAndroid);

		columnNumChecksRemoteIos = new DatabaseColumn();
		columnNumChecksRemoteIos.setSqlName("num_checks_remote_ios");
		columnNumChecksRemoteIos.setPropertyName("num_checks_remote_ios");
		columnNumChecksRemoteIos.setLabel("Número de veces que sólo se comprueban cambios locales iOS");
		columnNumChecksRemoteIos.setDbType( DatabaseColumnType.Integer);
		columnNumChecksRemoteIos.setDbTypeString("INTEGER");
		columnNumChecksRemoteIos.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnNumChecksRemoteIos.setPk(false);
		columnNumChecksRemoteIos.setAutoincrement(false);
		columnNumChecksRemoteIos.setNullable(true);
		columnNumChecksRemoteIos.setAutoincrement(false);
	this.addColumn(columnNumChecksRemoteIos);

		columnConsultaPuntosUrl = new DatabaseColumn();
		// This column and the four that follow it, through mail_gestion_multas, are each tagged
		// with database schema version 2. None of the other columns set a schema version.
		columnConsultaPuntosUrl.setDatabaseSchemaVersion(2L);
		columnConsultaPuntosUrl.setSqlName("consulta_puntos_url");
		columnConsultaPuntosUrl.setPropertyName("consulta_puntos_url");
		columnConsultaPuntosUrl.setLabel("URL de consulta de puntos carnet");
		// Url is a logical type kept in a SQLite Varchar column, with the type string URL. The
		// guide link column below is declared the same way.
		columnConsultaPuntosUrl.setDbType( DatabaseColumnType.Url);
		columnConsultaPuntosUrl.setDbTypeString("URL");
		columnConsultaPuntosUrl.setSqliteType(SqliteDatabaseColumnType.Varchar);
		columnConsultaPuntosUrl.setPk(false);
		columnConsultaPuntosUrl.setAutoincrement(false);
		columnConsultaPuntosUrl.setNullable(true);
		columnConsultaPuntosUrl.setAutoincrement(false);
	this.addColumn(columnConsultaPuntosUrl);

		columnTelefono24h = new DatabaseColumn();
		columnTelefono24h.setDatabaseSchemaVersion(2L);
		columnTelefono24h.setSqlName("telefono_24h");
		columnTelefono24h.setPropertyName("telefono_24h");
		columnTelefono24h.setLabel("Teléfono 24h");
		columnTelefono24h.setDbType( DatabaseColumnType.Varchar);
		columnTelefono24h.setDbTypeString("VARCHAR");
		columnTelefono24h.setSqliteType(SqliteDatabaseColumnType.Varchar);
		columnTelefono24h.setPk(false);
		columnTelefono24h.setAutoincrement(false);
		columnTelefono24h.setNullable(true);
		columnTelefono24h.setAutoincrement(false);
	this.addColumn(columnTelefono24h);

		columnEnlaceGuiaConductor = new DatabaseColumn();
		columnEnlaceGuiaConductor.setDatabaseSchemaVersion(2L);
		columnEnlaceGuiaConductor.setSqlName("enlace_guia_conductor");
		columnEnlaceGuiaConductor.setPropertyName("enlace_guia_conductor");
		columnEnlaceGuiaConductor.setLabel("URL de la guía del conductor");
		columnEnlaceGuiaConductor.setDbType( DatabaseColumnType.Url);
		columnEnlaceGuiaConductor.setDbTypeString("URL");
		columnEnlaceGuiaConductor.setSqliteType(SqliteDatabaseColumnType.Varchar);
		columnEnlaceGuiaConductor.setPk(false);
		columnEnlaceGuiaConductor.setAutoincrement(false);
		columnEnlaceGuiaConductor.setNullable(true);
		columnEnlaceGuiaConductor.setAutoincrement(false);
	this.addColumn(columnEnlaceGuiaConductor);

		columnTelefonoGestionMultas = new DatabaseColumn();
		columnTelefonoGestionMultas.setDatabaseSchemaVersion(2L);
		columnTelefonoGestionMultas.setSqlName("telefono_gestion_multas");
		columnTelefonoGestionMultas.setPropertyName("telefono_gestion_multas");
		columnTelefonoGestionMultas.setLabel("Teléfono para gestión de multas");
		columnTelefonoGestionMultas.setDbType( DatabaseColumnType.Varchar);
		columnTelefonoGestionMultas.setDbTypeString("VARCHAR");
		columnTelefonoGestionMultas.setSqliteType(SqliteDatabaseColumnType.Varchar);
		columnTelefonoGestionMultas.setPk(false);
		columnTelefonoGestionMultas.setAutoincrement(false);
		columnTelefonoGestionMultas.setNullable(true);
		columnTelefonoGestionMultas.setAutoincrement(false);
	this.addColumn(columnTelefonoGestionMultas);

		columnMailGestionMultas = new DatabaseColumn();
		columnMailGestionMultas.setDatabaseSchemaVersion(2L);
		columnMailGestionMultas.setSqlName("mail_gestion_multas");
		columnMailGestionMultas.setPropertyName("mail_gestion_multas");
		columnMailGestionMultas.setLabel("Email para la gestión de multas");
		columnMailGestionMultas.setDbType( DatabaseColumnType.Varchar);
		columnMailGestionMultas.setDbTypeString("VARCHAR");
		columnMailGestionMultas.setSqliteType(SqliteDatabaseColumnType.Varchar);
		columnMailGestionMultas.setPk(false);
		columnMailGestionMultas.setAutoincrement(false);
		columnMailGestionMultas.setNullable(true);
		columnMailGestionMultas.setAutoincrement(false);
	this.addColumn(columnMailGestionMultas);

		// Single-character status column with type string STATUS. findOneWithColumn and
		// findWithColumn compare its SQL name against 'D' to leave out rows marked as deleted.
		columnStatus = new DatabaseColumn();
		columnStatus.setSqlName("status");
		columnStatus.setPropertyName("status");
		columnStatus.setLabel("Estado registro");
		columnStatus.setDbType( DatabaseColumnType.Char);
		columnStatus.setDbTypeString("STATUS");
		columnStatus.setSqliteType(SqliteDatabaseColumnType.Char);
		columnStatus.setPk(false);
		columnStatus.setAutoincrement(false);
		columnStatus.setNullable(true);
		columnStatus.setAutoincrement(false);
	this.addColumn(columnStatus);

		columnUseralta = new DatabaseColumn();
		columnUseralta.setSqlName("useralta");
		columnUseralta.setPropertyName("useralta");
		columnUseralta.setLabel("Usuario alta");
		// The audit user columns use the PKInteger logical type but have pk false. The type
		// strings USER_ALTA, USER_MOD and USER_BAJA set each one's role apart.
		columnUseralta.setDbType( DatabaseColumnType.PKInteger);
		columnUseralta.setDbTypeString("USER_ALTA");
		columnUseralta.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnUseralta.setPk(false);
		columnUseralta.setAutoincrement(false);
		columnUseralta.setNullable(true);
		columnUseralta.setAutoincrement(false);
	this.addColumn(columnUseralta);

		columnUsermod = new DatabaseColumn();
		columnUsermod.setSqlName("usermod");
		columnUsermod.setPropertyName("usermod");
		columnUsermod.setLabel("Usuario modificación");
		columnUsermod.setDbType( DatabaseColumnType.PKInteger);
		columnUsermod.setDbTypeString("USER_MOD");
		columnUsermod.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnUsermod.setPk(false);
		columnUsermod.setAutoincrement(false);
		columnUsermod.setNullable(true);
		columnUsermod.setAutoincrement(false);
	this.addColumn(columnUsermod);

		columnUserbaja = new DatabaseColumn();
		columnUserbaja.setSqlName("userbaja");
		columnUserbaja.setPropertyName("userbaja");
		columnUserbaja.setLabel("Usuario baja");
		columnUserbaja.setDbType( DatabaseColumnType.PKInteger);
		columnUserbaja.setDbTypeString("USER_BAJA");
		columnUserbaja.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnUserbaja.setPk(false);
		columnUserbaja.setAutoincrement(false);
		columnUserbaja.setNullable(true);
		columnUserbaja.setAutoincrement(false);
	this.addColumn(columnUserbaja);

		columnFechaalta = new DatabaseColumn();
		columnFechaalta.setSqlName("fechaalta");
		columnFechaalta.setPropertyName("fechaalta");
		columnFechaalta.setLabel("Fecha alta");
		columnFechaalta.setDbType( DatabaseColumnType.Integer);
		// The three date columns are plain integers. Their type strings CREATION_DATE,
		// MODIFICATION_DATE and DELETION_DATE, together with the role assignments at the end of
		// this method, are what set them apart from ordinary integer columns.
		columnFechaalta.setDbTypeString("CREATION_DATE");
		columnFechaalta.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnFechaalta.setPk(false);
		columnFechaalta.setAutoincrement(false);
		columnFechaalta.setNullable(true);
		columnFechaalta.setAutoincrement(false);
	this.addColumn(columnFechaalta);

		columnFechamod = new DatabaseColumn();
		columnFechamod.setSqlName("fechamod");
		columnFechamod.setPropertyName("fechamod");
		columnFechamod.setLabel("Fecha modificación");
		columnFechamod.setDbType( DatabaseColumnType.Integer);
		columnFechamod.setDbTypeString("MODIFICATION_DATE");
		columnFechamod.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnFechamod.setPk(false);
		columnFechamod.setAutoincrement(false);
		columnFechamod.setNullable(true);
		columnFechamod.setAutoincrement(false);
	this.addColumn(columnFechamod);

		columnFechabaja = new DatabaseColumn();
		columnFechabaja.setSqlName("fechabaja");
		columnFechabaja.setPropertyName("fechabaja");
		columnFechabaja.setLabel("Fecha baja");
		columnFechabaja.setDbType( DatabaseColumnType.Integer);
		columnFechabaja.setDbTypeString("DELETION_DATE");
		columnFechabaja.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnFechabaja.setPk(false);
		columnFechabaja.setAutoincrement(false);
		columnFechabaja.setNullable(true);
		columnFechabaja.setAutoincrement(false);
	this.addColumn(columnFechabaja);

		columnSinVersion = new DatabaseColumn();
		columnSinVersion.setSqlName("sin_version");
		columnSinVersion.setPropertyName("sin_version");
		columnSinVersion.setLabel("Versión registro");
		columnSinVersion.setDbType( DatabaseColumnType.Integer);
		// Type string VERSION. This column becomes the inherited versionColumn just below.
		columnSinVersion.setDbTypeString("VERSION");
		columnSinVersion.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnSinVersion.setPk(false);
		columnSinVersion.setAutoincrement(false);
		columnSinVersion.setNullable(true);
		columnSinVersion.setAutoincrement(false);
	this.addColumn(columnSinVersion);

		// These role assignments run after every addColumn call, so each inherited role field
		// points at a column that is already built and registered. A subclass that replaces one of
		// these columns must also reassign the matching role here.
		versionColumn = columnSinVersion;

		createdAtColumn = columnFechaalta;

		modifiedAtColumn = columnFechamod;

		deletedAtColumn = columnFechabaja;

		statusColumn = columnStatus;

	}

	/** Rellenar objeto AppInfo con valores de cursor base de datos **/

	public AppInfo buildObjectFromNativeQueryCursor (Cursor cursor)
	{
		// Returns null, not an empty object, when cursorHasPrimaryKeyAndAlias rejects the current
		// row. findWithColumn and findWithNativeSql add whatever this returns straight to their
		// lists, so such a row shows up there as a null element.
		AppInfo object = null;
		if (!cursorHasPrimaryKeyAndAlias(cursor))
		{
			object = null;
		}
		else
		{
			object = createNewObject();
			fillObjectWithNativeQueryCursor(object, cursor);
		}

		return object;
	}

	public AppInfo buildObjectFromNativeQueryCursorAndAlias (Cursor cursor, String alias)
	{
		// Same as the method above, except that both the check and the fill use the given alias.
		// This lets the table's columns be read from a query that prefixes them.
		AppInfo object = null;
		if (!cursorHasPrimaryKeyAndAlias(cursor, alias))
		{
			object = null;
		}
		else
		{
			object = createNewObject();
			fillObjectWithNativeQueryCursor(object, cursor, alias);
		}
		return object;
	}

	/** Coger objeto de tipo AppInfo con sql directamente por un campo único  
        **/

	public AppInfo findOneWithColumn(DatabaseColumn column , Object value) 
	{
			// Builds, for example with columnName, the query "SELECT * FROM app_info WHERE name =
			// ? AND status != 'D' " plus the order-by part. The column name is interpolated, while
			// value.toString() is passed as the bind argument, so a null value throws before any
			// query runs. There is no catch block, so query and build errors reach the caller,
			// unlike findWithColumn.
			AppInfo ret = null;
			// Excluye los registros marcados como borrados ("D")
			Cursor cursor = database.executeSelect(String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", sqlTableName, column.getSqlName(), getStatusColumn().getSqlName(), "D",  this.getOrderByPart()), new String[]{ value.toString()});
			try
			{
				// Only the first row is used. When several rows match, the order-by part of the
				// query decides which one is returned, and with no match the result stays null.
				if (cursor.moveToNext())
				{
					ret = buildObjectFromNativeQueryCursor(cursor);
				}
			}
			finally
			{
				if (cursor != null)
				{
					cursor.close();
				}
			}
		return ret;
	}

	/** Coger lista de objetos pasando un campo y un valor como parámetro  
        **/

	public ArrayList<AppInfo> findWithColumn(DatabaseColumn column , Object value) 
	{

		// Runs the same deleted-row-excluding query as findOneWithColumn, but collects every
		// matching row in cursor order.
		ArrayList<AppInfo> list = new ArrayList<AppInfo>();

		// Excluye los registros marcados como borrados ("D")
		Cursor cursor = database.executeSelect(String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", sqlTableName, column.getSqlName(), getStatusColumn().getSqlName(), "D",  this.getOrderByPart()), new String[]{ value.toString()});
		try
		{
			// Vamos obteniendo la información de cada resultado
			while (cursor.moveToNext())
			{
				// Obtenemos el objeto y lo añadimos a la lista
				AppInfo bo = buildObjectFromNativeQueryCursor(cursor);
				list.add(bo);
			}
		}
		catch (Exception e)
		{

			// Error, devolvemos null
			return null;
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
	
		}
		return list;
	}

	/** Coger objetos de tipo AppInfo a través de sql directamente 
        **/

	public ArrayList<AppInfo> findWithNativeSql(String nativeSql ) 
	{

		// The caller's SQL runs exactly as given: no status filter is added, and no bind arguments
		// are passed.
		ArrayList<AppInfo> list = new ArrayList<AppInfo>();

		// Importante añadir los native fields al select
		Cursor cursor = database.executeSelect(nativeSql);
		try
		{
			// Vamos obteniendo la información de cada resultado
			while (cursor.moveToNext())
			{
				// Obtenemos el objeto y lo añadimos a la lista
				AppInfo bo = buildObjectFromNativeQueryCursor(cursor);
				list.add(bo);
			}
		}
		catch (Exception e)
		{

			// Error, devolvemos null
			return null;
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
	
		}
		return list;
	}


	/** Buscar AppInfos con criterio filtro. 
        **/

	public ArrayList<AppInfo> findWithCriteria(Criteria filter)
	{
		// Delegates to the inherited fillArrayObjectsWithCriteria, which fills ret in place.
		// Whatever that method does with errors or deleted rows decides the result; this wrapper
		// only supplies the typed list.
		ArrayList<AppInfo> ret = new ArrayList<AppInfo>();
		fillArrayObjectsWithCriteria(filter,ret);
		return ret;
	}

	/**
	 * Buscar AppInfos con criterio filtro de forma diferida
	 * @param filter Filtro de búsqueda
	 * @return Devuelve una lista perezosa con los objetos encontrados
	 */
	public MDFCriteriaLazyArrayList<AppInfo> findWithCriteriaLazy(Criteria filter)
	{
		// Returns at once with a list that holds the filter and this table. When rows are actually
		// loaded is up to MDFCriteriaLazyArrayList, not this method.
		MDFCriteriaLazyArrayList<AppInfo> list = new MDFCriteriaLazyArrayList<AppInfo>(filter, this);
		return list;

	}
	/** Buscar todos los AppInfos de la base de datos. 
        **/

	public ArrayList<AppInfo> findAll() 
	{

		ArrayList<AppInfo> ret = new ArrayList<AppInfo>();
		// A Criteria with no conditions added. Unlike findWithColumn, no explicit status 'D'
		// filter is added here, so whether deleted rows appear depends on
		// fillArrayObjectsWithCriteria.
		Criteria filter = new Criteria(this);
		fillArrayObjectsWithCriteria(filter,ret);
		return ret;
	}


	/** Coger por criteria un AppInfo 
        **/
	public AppInfo findOneWithCriteria(Criteria filter) 
	{
		AppInfo object = null;
		ArrayList<AppInfo> ret = new ArrayList<AppInfo>();
		fillArrayObjectsWithCriteria(filter,ret);
		// Every matching row is loaded before the first is taken, so the cost grows with the full
		// match count. With no matches the method returns null.
		if (ret.size() > 0)
		{
			object = ret.get(0);
		}
		return object;
	}

}
