package eu.w4.ac.tools.metadata.discover.database;

import eu.w4.ac.tools.metadata.discover.java.JavaProvider;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.data.LyObject;
import leon.info.LyClassInfo;
import leon.peer.sql.LyMetaDataColumnInformation;
import leon.peer.sql.LyMetaDataInformation;
import leon.peer.sql.LyMetaDataTableInformation;

/**
 * Provider serving metadata read once from the database. Count and choice methods return 0, false
 * or null; BaseProvider overrides them.
 */
public class DatabaseProvider implements DatabaseProviderInterface {

	/**
	 * Null when the connection failed or only table names were read. Every metadata getter then
	 * returns null, and the counts return 0.
	 */
	protected LyMetaDataInformation _baseInformation;
	protected ArrayList<String> _tableNames;
	protected Hashtable<String, LyMetaDataTableInformation> _tables = null;
	/**
	 * Columns cached under the table name exactly as requested, so names in other cases get
	 * separate entries.
	 */
	protected Hashtable<String, Hashtable<String,LyMetaDataColumnInformation>> _columnsHashtable = new Hashtable<String,Hashtable<String,LyMetaDataColumnInformation>>();

	/**
	 * Get a provider using a base object
	 * @param discoveryObject
	 * @param session
	 */
	public static DatabaseProviderInterface getProvider(LyObject discoveryObject, LySession session) {
		return getProvider(discoveryObject, session, null, false);
	}


	/**
	 * Get a provider using a base object
	 * @param discoveryObject
	 * @param session
	 */
	public static DatabaseProviderInterface getProvider(LyObject discoveryObject, LySession session, List<String> tableNames, boolean tableNamesOnly) {
		// Chooses the provider by comparing the object's class info by identity with baseSql_cls
		// and baseJava_cls. Any other class yields null, and table name arguments apply only to
		// SQL bases.
		LyApplication application = session.getApplication();
		DatabaseProviderInterface provider = null;
		LyClassInfo baseClassInfo = discoveryObject.getClassInfo();

		LyClassInfo baseSqlCls = application.getClassInfo("baseSql_cls");
		LyClassInfo baseJavaCls = application.getClassInfo("baseJava_cls");

		if (baseClassInfo == baseSqlCls) {
			provider = new BaseProvider(discoveryObject, session, tableNames, tableNamesOnly);
		} else if (baseClassInfo == baseJavaCls) {
			provider = new JavaProvider(discoveryObject, session);
		}
		return provider;
	}

	/**
	 * Get a provider with connection information
	 * @param session
	 * @param baseName
	 * @param baseURL
	 * @param driverName
	 * @param baseType
	 * @param baseUser
	 * @param baseUserPassword
	 */
	public static DatabaseProviderInterface getProvider(LySession session, String baseName, String baseURL, String driverName, String baseType, String baseUser, String baseUserPassword, List<String> tableNames, boolean tableNamesOnly) {
		// Always builds an SQL provider.
		DatabaseProviderInterface provider = new BaseProvider(session, baseName, baseURL, driverName, baseType, baseUser, baseUserPassword, tableNames, tableNamesOnly);
		return provider;
	}

	/**
	 * Get the product name of the database
	 * @return product name of the database (ex:MySQL/Postgres)
	 */
	public String getProductName() {
		return (_baseInformation == null) ? null: _baseInformation.getProductName();
	}

	/**
	 * Get the product version of the database
	 * @return product version of the database
	 */
	public String getProductVersion() {
		return (_baseInformation == null) ? null: _baseInformation.getProductVersion();
	}

	/**
	 * Get the version of the driver
	 * @return version of the driver
	 */
	public String getDriverVersion() {
		return (_baseInformation == null) ? null: _baseInformation.getDriverVersion();
	}

	/**
	 * Get the name of the driver
	 * @return name of the driver
	 */
	public String getDriverName() {
		return (_baseInformation == null) ? null: _baseInformation.getDriverName();
	}

	/**
	 * Get the tables/meta-data tables information of the base
	 *        
	 * tableName.toUpperCase()
	 * 	_tableName -> tableInformation -> columns(Hashtable)
	 *                                    creatingStatement 
	 *                                    primaryKeys(Hashtable)
	 *                                    indexKeys(Hashtable)
	 *
	 * @return Hashtable (String,LyMetaDataTableInformation).
	 * 
	 */
	public Hashtable<String,LyMetaDataTableInformation> getTables() {
		// Cached on the first call. Without metadata it stays null and is looked up on every call.
		if (_tables == null) {
			_tables = (_baseInformation == null) ? null : _baseInformation.getTables();
		}
		return _tables;
	}

	/**
	 * Count the number of tables of the base
	 * @return number of tables in the database
	 */
	public int countTables() {
		Hashtable<String, LyMetaDataTableInformation> tablesHash = getTables();

		if (tablesHash != null)
			return tablesHash.size();
		else
			return 0;
	}

	/**
	 * Return names for all tables of the database
	 * @return undetermined order array of tables names
	 */
	public ArrayList<String> getTableNamesOnly() {
		// Filled only by a provider built with tableNamesOnly; otherwise null.
		return _tableNames;
	}
	
	
	/**
	 * Return names for all tables of the database
	 * @return undetermined order array of tables names
	 */
	public Enumeration<String> getTablesName() {
		Hashtable<String, LyMetaDataTableInformation> tablesHash = getTables();

		if (tablesHash != null)
			return tablesHash.keys();
		else
			return null;
	}

	/**
	 * Get information on a specified table
	 * @param tableName - name of table
	 * @return table's information corresponding to the parameter as "Object" if it exists 
	 * <BR> null otherwise
	 */
	public LyMetaDataTableInformation getTable(String tableName) {
		LyMetaDataTableInformation table = null;
		Hashtable<String, LyMetaDataTableInformation> tablesHash = getTables();

		// Tries the exact name, then the lower-cased name. Example: "Orders" finds key "Orders" or
		// "orders" but never "ORDERS".
		if ((tablesHash != null) && tablesHash.containsKey(tableName)) {
			table = tablesHash.get(tableName);
		} else if ((tablesHash != null) && tablesHash.containsKey(tableName.toLowerCase())) {
			table = tablesHash.get(tableName.toLowerCase());
		}
		return table;
	}

	/**
	 * Tests if a table exists in the database
	 * @param elementName - name of the table
	 * @return "true" if a table with this "name" exists, "false" otherwise.
	 */
	public boolean elementExists(String elementName) {
		LyMetaDataTableInformation table = getTable(elementName);
		if (table == null) {
			return false;
		}
		return true;
	}

	/**
	 * Count the number of records in a table
	 * @param tableName
	 * @return number of records in the table
	 */
	public Integer countTableRecords(String tableName) {
		// Returns 0 here; BaseProvider runs a real count.
		return new Integer(0);
	}

	/**
	 * Get all infos for a table
	 * @param tableName - name of a database table (in upper case)
	 * @return Hashtable containing columns information (String, LyMetaDataColumnInformation) or null if an error has 
	 * occurred
	 */
	public Hashtable<String,LyMetaDataColumnInformation> getColumns(String tableName) {
		Hashtable<String,LyMetaDataColumnInformation> oneTableColumns = null;

		if (_tables == null) {
			_tables = getTables();
		}
		// The cache is read only when it holds at least one table.
		if (!_columnsHashtable.isEmpty())
			oneTableColumns = _columnsHashtable.get(tableName);
		// A table that is not found is not cached, so every call looks it up again and returns
		// null.
		if (oneTableColumns == null) { 
			LyMetaDataTableInformation table = getTable(tableName);
			if (table != null) {
				oneTableColumns = table.getColumnsHashTable();
				_columnsHashtable.put(tableName, oneTableColumns);
			}
		}
		return oneTableColumns;
	}

	/**
	 * Get count of columns in a given table
	 * @param tableName
	 * @return int containing the count of columns in the table
	 */
	public int countColumns(String tableName) {
		Hashtable<String,LyMetaDataColumnInformation> columns = getColumns(tableName);
		if (columns != null) {
			return columns.size();
		}
		return 0;
	}

	/**
	 * Get a list of all columns in a given table
	 * @param tableName - the name of the table to discover
	 * @return an array of all columns in the table (can be null)
	 */
	public Enumeration<String> getSubElementsNames(String tableName) {
		Hashtable<String,LyMetaDataColumnInformation> columns = getColumns(tableName);
		if (columns != null) {
			return columns.keys();
		}
		return null;
	}

	/**
	 * Get all infos for a column 
	 * @param tableName - name of a database table (in upper case)
	 * @param columnName - name of a database column (in upper case)
	 * @return Hashtable containing column information (String, LyMetaDataColumnInformation) or null if an error has 
	 * occurred
	 */
	public LyMetaDataColumnInformation getColumn(String tableName, String columnName) {
		LyMetaDataColumnInformation column = null;
		Hashtable<String,LyMetaDataColumnInformation> columsHash = getColumns(tableName); 

		// The column name must match its key exactly; a missing table or column gives null.
		if ((columsHash != null) && columsHash.containsKey(columnName))
			column = columsHash.get(columnName);
		return column;
	}

	/**
	 * Tests if a column exists in a database Table
	 * @param tableName - in which table the column is searched
	 * @param columnName - name of the column (in upper case) searched
	 * @return "true" if a column with this "name" exists in the "tableName" table, "false" otherwise.
	 */
	public boolean columnExists(String tableName, String columnName) {
		LyMetaDataColumnInformation column = getColumn(tableName,columnName);
		if (column == null) {
			return false;
		}
		return true;
	}

	/**
	 * Test if a column could be a choice column
	 * @param tableName
	 * @param columnName
	 * @return true if columns could be a choice column
	 */
	public boolean couldBeChoiceColumn(String tableName, String columnName) {
		return false;
	}

	/**
	 * Count distinct values of a column
	 * @param tableName
	 * @param columnName
	 * @return the number of distinct values of the column
	 */
	public int countDistinctChoices(String tableName, String columnName) {
		return 0;
	}

	/** 
	 * Get distinct values of a column if <= MAX choices
	 * @param tableName
	 * @param columnName
	 * @return the distinct values of the column if <= MAX choices
	 */
	public String[] getChoices(String tableName,String columnName) {
		return null;
	}

	/**
	 * Holds nothing to release.
	 */
	public void close() {
	}

}
