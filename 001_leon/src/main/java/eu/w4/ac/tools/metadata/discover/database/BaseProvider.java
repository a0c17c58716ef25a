package eu.w4.ac.tools.metadata.discover.database;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import leon.app.LySession;
import leon.data.LyObject;
import leon.peer.sql.LyMetaDataColumnInformation;
import leon.peer.sql.LySqlConnection;

/**
 * SQL provider that answers record counts and distinct values by querying the database. Results
 * are cached per table until close.
 */
public class BaseProvider extends DatabaseProvider implements DatabaseProviderInterface {

	BaseConnection _baseConnection;
	/**
	 * Record count per table name, created on first use.
	 */
	Hashtable<String, Integer> _nbRecords = null;
	// Couple Table/columnName correspond a nb choix SQL distincts
	Hashtable<String, Hashtable<String, Integer>> _columnChoices = null;

	public BaseProvider(LyObject oldBase, LySession session) {
		this(oldBase, session, null, false);
	}
	
	/**
	 * Initialize the provider using a base object
	 * @param oldBase
	 * @param session
	 */
	public BaseProvider(LyObject oldBase, LySession session, List<String> tableNames, boolean tableNamesOnly) {
		_baseConnection = new BaseConnection(session, oldBase, tableNames, tableNamesOnly);
		_baseInformation = _baseConnection.getBaseInformations();
		_tableNames = _baseConnection.getTableNames();
	}

	/**
	 * Initialize the provider with connection information
	 * @param session
	 * @param baseName
	 * @param baseURL
	 * @param driverName
	 * @param baseType
	 * @param baseUser
	 * @param baseUserPassword
	 */
	public BaseProvider(LySession session, String baseName, String baseURL, String driverName, String baseType, String baseUser, String baseUserPassword, List<String> tableNames, boolean tableNamesOnly) {
		_baseConnection = new BaseConnection(session, baseName, baseURL, driverName, baseType, baseUser, baseUserPassword, tableNames, tableNamesOnly);
		_baseInformation = _baseConnection.getBaseInformations();
		_tableNames = _baseConnection.getTableNames();
	}

	/**
	 * Test if a column could be a choice column
	 * @param tableName
	 * @param columnName
	 * @return true if columns could be a choice column
	 */
	public boolean couldBeChoiceColumn(String tableName, String columnName) {

		// Looked up before the existence test and dereferenced only once columnExists confirms it.
		LyMetaDataColumnInformation column = getColumn(tableName,columnName);
		// A column qualifies when its status is "_", its size is below 15, the table has at least
		// one record and it has 1 to 11 distinct values. Example: size 10, 200 rows, 5 distinct
		// gives true; 12 distinct gives false.
		int nbMinRecords = 0; 
		int nbMaxDistinctRecords = 12;
		int columnSizeMax = 15;

		if(columnExists(tableName,columnName)) {
			if(!column.getStatus().equals("_")){
				return false;
			}
			int columnSize = column.getColumnSize();
			if(columnSize < columnSizeMax) {
				// -- Nb enreg exist ? --
				if(countTableRecords(tableName) > nbMinRecords) {
					// -- Nb choix dist < MAX_CHOICE ? --
					int nbDistinctRecords = countDistinctChoices(tableName,columnName);
					if(nbDistinctRecords < nbMaxDistinctRecords && nbDistinctRecords > 0) {
						return true;
					}
				}
			}
		}

		return false;
	}

	/**
	 * Count the number of records in a table
	 * @param tableName
	 * @return number of records in the table
	 */
	public Integer countTableRecords(String tableName) {
		String left_quote = "";
		String right_quote = "";
		String providerClassName = _baseConnection.getDataProvider().getClass().getName();
		
		// Only PostgreSQL and Oracle providers get the table name in double quotes, which keeps
		// its case as given.
		if (providerClassName.contains("LyPostgresqlDataProvider") || providerClassName.contains("LyOracleDataProvider")){
			left_quote = "\"";
			right_quote = "\"";
		}
		if (_nbRecords == null) {
			_nbRecords = new Hashtable<String, Integer>();
		}
		// A failed count (-1) is cached too, so it is not queried again until close.
		Integer nbRecords = _nbRecords.get(tableName);
		if (nbRecords == null) {
			String query = "select count(*) from " + getTableNamePrefix() + left_quote + tableName + right_quote;
			nbRecords = new Integer(executeQueryInt(query));
			_nbRecords.put(tableName, nbRecords);
		}
		return nbRecords;
	}

	/**
	 * Count distinct values of a column
	 * @param tableName
	 * @param columnName
	 * @return the number of distinct values of the column
	 */
	public int countDistinctChoices(String tableName, String columnName) {
		
		Hashtable<String, Integer> columnChoices = null;
		Integer result = null;
		int nb;

		if (_columnChoices == null) {
			_columnChoices = new Hashtable<String, Hashtable<String, Integer>>();
		}
		columnChoices = _columnChoices.get(tableName);
		// All columns of a table are counted in one query, for example "select count(distinct A)
		// as COUNT_A,count(distinct B) as COUNT_B from T". The counts are then cached per table.
		// a table the provider does not list (getColumns null) has its column counted alone below
		Hashtable<String,LyMetaDataColumnInformation> columnInfos = columnChoices == null ? getColumns(tableName) : null;
		if (columnChoices == null && columnInfos != null) {
			columnChoices = new Hashtable<String, Integer>();
			Enumeration<String> columnInfosEnumeration = columnInfos.keys();		
			Vector<String> columnNames = new Vector<String>();
			while (columnInfosEnumeration.hasMoreElements()) {
				columnNames.add(columnInfosEnumeration.nextElement());
			}
			String query = "select ";
			for (int i = 0; i < columnNames.size(); i++) {
				if (i > 0) {
					query += ",";
				}
				query += "count(distinct " + columnNames.elementAt(i) + ") as COUNT_" + columnNames.elementAt(i);
			}
			query += " from " + getTableNamePrefix() + quotedTableName(tableName);
			LySqlConnection connection = _baseConnection.getSqlConnection();
			nb = -1;
			try {
				ResultSet rsQuery = connection.sendQueryRequest(query);
				if (rsQuery != null) {
					while(rsQuery.next()) {
						for (int i = 0; i < columnNames.size(); i++) {
							nb = rsQuery.getInt("COUNT_" + columnNames.elementAt(i));
							columnChoices.put(columnNames.elementAt(i), new Integer(nb));
						}
					}
				}
			} catch(SQLException e) {
				System.err.println("SQLException : " + e.getMessage());
				// On an SQL error nothing is cached for the table, so the next call queries again.
				return -1;
			}
			_columnChoices.put(tableName, columnChoices);
		}
		
		result = columnChoices == null ? null : columnChoices.get(columnName);
		// A column missing from the table metadata is counted alone, and that count is not cached.
		if (result == null) {
			String query = "select count(distinct " + columnName + ") from " + getTableNamePrefix() + quotedTableName(tableName);
			result = executeQueryInt(query);
		}
		return result.intValue();
	}

	/**
	 * Get distinct values of a column if <= MAX choices
	 * @param tableName
	 * @param columnName
	 * @return the distinct values of the column if <= MAX choices
	 */
	public String[] getChoices(String tableName,String columnName) {		
		LySqlConnection connection = _baseConnection.getSqlConnection();
		String query = "select distinct " + columnName + " from " + getTableNamePrefix() + quotedTableName(tableName);
		// SQL count(distinct) ignores nulls, so the array is sized to the non-null values and null
		// rows are skipped when filling it. A negative count gives an empty array. An SQL error
		// returns the partly filled array.
		int i = countDistinctChoices(tableName,columnName);
		if (i < 0) {
			String[] listChoice = new String[0];
			return listChoice;
		}
		String[] listChoice = new String[i];
		try {
			ResultSet rsQuery = connection.sendQueryRequest(query);
			i = 0;
			while (rsQuery != null && rsQuery.next()) {
				if (rsQuery.getString(1) != null && i < listChoice.length) {
					listChoice[i] = rsQuery.getString(1);
					i++;
				}
			}
		} catch(SQLException e) {
			System.err.println("SQLException : " + e.getMessage());
		}
		return listChoice;
	}

	/**
	 * Returns the first column of the last row. Returns -1 when there are no rows, no result set
	 * or an SQL error.
	 */
	protected int executeQueryInt(String query) {

		LySqlConnection connection = _baseConnection.getSqlConnection();
		int nb;

		nb = -1;
		try {
			ResultSet rsQuery = connection.sendQueryRequest(query);
			if (rsQuery != null) {
				while(rsQuery.next()) {
					nb = rsQuery.getInt(1);
				}
			} else {
				return nb;
			}
		} catch(SQLException e) {
			System.err.println("SQLException : " + e.getMessage());
			return -1;
		}
		return nb;
	}

	/**
	 * Clears both caches so counts are queried again, then closes the connection.
	 */
	public void close() {
		_nbRecords = null;
		_columnChoices = null;
		_baseConnection.close();
	}
	
	// Prefix of a table name needed by PROGRESS (for LyProgressDataProvider):
	// the name space is needed to get the real table name in PROGRESS (CHALEUR for example but pub.CHALEUR in W4)
	protected String getTableNamePrefix() {
		// Detected from the provider class name.
		String className = _baseConnection._provider.getClass().toString();
		if(className.indexOf("LyProgressDataProvider") >= 0) {
			return "pub.";
		}
		return "";
	}

	// Table name quoted the same way as in countTableRecords.
	private String quotedTableName(String tableName) {
		String providerClassName = _baseConnection.getDataProvider().getClass().getName();
		if (providerClassName.contains("LyPostgresqlDataProvider") || providerClassName.contains("LyOracleDataProvider")) {
			return "\"" + tableName + "\"";
		}
		return tableName;
	}
}
