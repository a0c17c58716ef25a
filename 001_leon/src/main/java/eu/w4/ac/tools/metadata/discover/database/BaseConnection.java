/*
 * Opens a SQL data provider from a base object's fields or from explicit connection values. It
 * then loads either only the table names or the full metadata for the requested tables. The
 * database type choice is mapped to a provider class name, wrapped in a LySqlLocation, and
 * resolved by LyDataProviderFactory. The SQL connection is taken only when one of the two loads
 * returned something, so getSqlConnection gives null after any failure. BaseProvider reads the
 * metadata, table names and provider through the getters.
 */
package eu.w4.ac.tools.metadata.discover.database;

import java.util.ArrayList;
import java.util.List;

import leon.app.LySession;
import leon.data.LyChoiceValue;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.info.location.LyLocation;
import leon.info.location.LySqlLocation;
import leon.misc.LyEnvironment;
import leon.peer.LyDataProvider;
import leon.peer.LyDataProviderFactory;
import leon.peer.sql.LyMetaDataInformation;
import leon.peer.sql.LySqlConnection;
import leon.peer.sql.LySqlDataProvider;

/**
 * Hold a connection to a SQL database
 */
public class BaseConnection {

	LyLocation _location;
	LyDataProvider _provider;
	/**
	 * Remains null unless initConnection loaded metadata or table names; close and callers must
	 * allow for that.
	 */
	LySqlConnection _sqlConnection = null;
	LyMetaDataInformation _metaDataInformation;
	/**
	 * Filled only in table-names-only mode, while _metaDataInformation is filled in the other
	 * mode.
	 */
	ArrayList<String> _tableNames;
	
	
	public BaseConnection(LySession session, LyObject base) {
		// A null table list with full metadata mode.
		this(session, base, null, false);
	}
	
	public BaseConnection(LySession session, LyObject base, List<String> tableNames, boolean tableNamesOnly) {
		String baseName = "";
		String baseURL = "";
		LyObject baseDriver = null;
		String baseUser = "";
		String baseUserPassword = "";
		baseName = (String) base.getValue("base_name");
		baseURL = (String) base.getValue("base_url");
		// base_driver must be set, because the driver object supplies the dbtype choice and the
		// driver class name below.
		baseDriver = ((LyObjectId) base.getValue("base_driver")).getLogicalObject();
		baseUser = (String) base.getValue("base_user_name");
		baseUserPassword = (String) base.getValue("base_user_password");
		LyChoiceValue value = baseDriver.getChoiceValue("driver_dbtype");
		String baseType = value.getString();
		String driver = (String) baseDriver.getValue("driver_name");
		
		initConnection(session, baseName, baseURL, driver, baseType, baseUser, baseUserPassword, tableNames, tableNamesOnly);
		// With no connection, the base's state is set to DISCONNECTED and stored with set(). The
		// explicit-values constructors do not do this.
		if(_sqlConnection == null) {
			base.setValue("base_state", "DISCONNECTED");
			base.set();
		}
	}
	
	public BaseConnection(LySession session, String baseName, String baseURL, String driverName, String baseType, String baseUser, String baseUserPassword) {
		this(session, baseName, baseURL, driverName, baseType, baseUser, baseUserPassword, null, false);
	}
	
	public BaseConnection(LySession session, String baseName, String baseURL, String driverName, String baseType, String baseUser, String baseUserPassword, List<String> tableNames, boolean tableNamesOnly) {
		initConnection(session, baseName, baseURL, driverName, baseType, baseUser, baseUserPassword, tableNames, tableNamesOnly);
	}

	
	protected void initConnection(LySession session, String baseName, String baseURL, String driverName, String baseType, String baseUser, String baseUserPassword) {
		initConnection(session, baseName, baseURL, driverName, baseType, baseUser, baseUserPassword, null, false);
	}
	
	/**
	 * A null baseType skips every step and leaves all fields null. An unrecognised type leaves
	 * javaname null, which is still passed into the location.
	 */
	protected void initConnection(LySession session, String baseName, String baseURL, String driverName, String baseType, String baseUser, String baseUserPassword, List<String> tableNames, boolean tableNamesOnly) {
		String javaname = null;
		if (baseType != null) {
			if (baseType.equals("driver_dbtype.access")) {
				javaname = "leon.peer.sql.access.LyAccessDataProvider";
			} else if (baseType.equals("driver_dbtype.idb")) {
				javaname = "leon.peer.sql.idb.LyIdbDataProvider";
			} else if (baseType.equals("driver_dbtype.mysql")) {
				javaname = "leon.peer.sql.mysql.LyMySqlDataProvider";
			} else if (baseType.equals("driver_dbtype.oracle")) {
				javaname = "eu.w4.ae.peer.sql.oracle.LyOracleDataProvider";
			} else if (baseType.equals("driver_dbtype.postgre")) {
				javaname = "leon.peer.sql.postgresql.LyPostgresqlDataProvider";
			} else if (baseType.equals("driver_dbtype.progress")) {
				javaname = "eu.w4.ae.peer.sql.progress.LyProgressDataProvider";
			} else if (baseType.equals("driver_dbtype.sqlserver")) {
				javaname = "eu.w4.ae.peer.sql.sqlserver.LySqlServerDataProvider";
			} else if (baseType.equals("driver_dbtype.sybase")) {
				javaname = "eu.w4.ae.peer.sql.sybase.LySybaseDataProvider";
			}
			// no database name: the tables are those of the URL's database (the base's name is its label)
			_location = new LySqlLocation(baseName, javaname, baseURL, driverName, baseUser, baseUserPassword, null, "1", "", "true", "true");
			try {
				_provider = LyDataProviderFactory.getProvider(session.getApplication(), _location);
			} catch (IllegalStateException e) {
				// A missing provider is reported as an application error naming the class, plus a
				// support note when LY_ROOT_VERSION contains "Free". Returning leaves the provider
				// and the results null.
				LyEnvironment env = session.getEnvironment();
				final String version = env.getString("LY_ROOT_VERSION");
				final boolean freeVersion = version != null && version.contains("Free");
				String message = env.getString("ERR_CONN_NOT_FOUND", javaname);
				if (freeVersion) {
					message += env.getString("ERR_FREE_SUPPORT_OPEN_SRC");
				}
				session.getApplication().setError(message);
				return;
			}
			try {
				if(tableNamesOnly) {
					// The cast assumes the factory returned a SQL provider for every mapped type.
					_tableNames = ((LySqlDataProvider)_provider).getTableNames();
				} else {
					_metaDataInformation = (LyMetaDataInformation)((LySqlDataProvider)_provider).writeMetaData(tableNames);
				}
			} catch (Exception e) {
				// A load failure is shown through controller 0 and leaves both results null, so no
				// connection is taken below.
				e.printStackTrace();
				session.getController(0).showError(e.getMessage());
			}
		}
		
		if (_metaDataInformation != null || _tableNames != null) {
			_sqlConnection = (LySqlConnection)_provider.getConnection();
		}
	}

	protected LyMetaDataInformation getBaseInformations() {
		return _metaDataInformation;
	}	
	
	protected ArrayList<String> getTableNames() {
		return _tableNames;
	}
	
	public LySqlConnection getSqlConnection() {
		return _sqlConnection;
	}

	/**
	 * Does nothing when no connection was obtained.
	 */
	public void close() {
		if (_sqlConnection != null) {
			_sqlConnection.close();
		}
	}
	
	public LyDataProvider getDataProvider() {
		return _provider;
	}
}
