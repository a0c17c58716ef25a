/*
 * Contract for reading database metadata. It covers product and driver details, tables, columns,
 * record counts, and columns that can become choice lists with their distinct values.
 * DatabaseProvider supplies defaults, BaseProvider adds the SQL queries, and close releases the
 * connection.
 */
package eu.w4.ac.tools.metadata.discover.database;

import eu.w4.ac.tools.metadata.discover.ProviderInterface;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import leon.peer.sql.LyMetaDataColumnInformation;
import leon.peer.sql.LyMetaDataTableInformation;

/**
 * Interface implementing a DataBase provider.
 */
public interface DatabaseProviderInterface extends ProviderInterface {
	
	void close();

	String getProductName();
	String getProductVersion();
	String getDriverVersion();
	String getDriverName();

	Hashtable<String, LyMetaDataTableInformation> getTables();
	int countTables();
	Enumeration<String> getTablesName();
	// Get only table names, mainly for progress
	ArrayList<String> getTableNamesOnly();
	LyMetaDataTableInformation getTable(String tableName);
	Integer countTableRecords(String tableName);

	Hashtable<String, LyMetaDataColumnInformation> getColumns(String tableName);
	int countColumns(String tableName);
	Enumeration<String> getSubElementsNames(String tableName);
	LyMetaDataColumnInformation getColumn(String tableName, String columnName);
	boolean columnExists(String tableName, String columnName);

	/**
	 * In BaseProvider this holds when the column exists with status "_", its size is under 15, its
	 * table has records, and it has 1 to 11 distinct values. For example, size 10 with 5 distinct
	 * values qualifies.
	 */
	boolean couldBeChoiceColumn(String tableName, String columnName);
	int countDistinctChoices(String tableName, String columnName);
	String[] getChoices(String tableName, String columnName);


}
