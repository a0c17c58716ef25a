/*
 * Runs a task search over JDBC and copies every matching row into memory during construction, so
 * the JDBC result set and statement are closed before callers read any row. The constructor picks
 * a query version from the database product, has TWFqueryBuilder build the SQL, and then reads
 * each row with readRow, which walks the field list while moving a 1-based SQL column cursor. When
 * variables are requested, several SQL rows can belong to one task. These rows are keyed by the
 * primary key column, and each later row only adds its variable values to the first one, through
 * updateRow and readVariableValues.
 */
package fr.w4.search.sql;

import fr.w4.TWFexception;
import fr.w4.basic.TWFdate;
import fr.w4.buildtime.basic.TWFTdata;
import fr.w4.buildtime.basic.TWFdata;
import fr.w4.runtime.dynamic.TWFTrawVariable;
import fr.w4.search.TWFTfullTaskSort;
import fr.w4.search.TWFTtaskField;
import fr.w4.search.TWFTtaskSelection;
import fr.w4.search.TWFresultRow;
import fr.w4.search.TWFresultSet;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * SQL specific implementation of {@link fr.w4.search.TWFresultSet}.
 * @see fr.w4.search.TWFresultSet
 */
class TWFSQLResultSet implements TWFresultSet
{
	//////////////////////////////////////////////////////////////////////////
	// ATTRIBUTES
	//////////////////////////////////////////////////////////////////////////
	/**
	 * The type field
	 */
	private TWFTtaskField taskField;
	
	/**
	 * JDBC Result set
	 */
	private ResultSet resultSet;

	/**
	 * Number of columns
	 */
	private int itemCount;
	
	/**
	 * The rows of result
	 */
	private ArrayList rows;
	
	//////////////////////////////////////////////////////////////////////////
	// METHODS
	//////////////////////////////////////////////////////////////////////////
	/**
	 * Runs the search query and reads the resulting rows
	 */		
	TWFSQLResultSet(Connection pvConnection, TWFTtaskField pvTaskField, TWFTtaskSelection pvTaskSelection, TWFTfullTaskSort pvTaskSort) throws TWFexception
	{
		Statement lvStatement = null;
		int lvQueryVersion, lvPK;
		boolean lvWriteCache;
		Object lvKey;
		HashMap lvRawVariablesCache;
		TWFSQLResultRow lvRow, lvNewRow;

		taskField = pvTaskField;
		// itemCount is the number of fields and the length of each row's value array. The number
		// of SQL columns can be larger, because a raw variable spans 7 of them.
		itemCount = taskField.getNbItems();

		/*
		 * Oracle 8i databases get a specific query version.
		 */
		
		try
		{
			TWFqueryBuilder lvQueryBuilder;
			
			lvQueryVersion = detectQueryVersion(pvConnection);

			lvQueryBuilder = new TWFqueryBuilder(lvQueryVersion, pvTaskField, pvTaskSelection, pvTaskSort);

			lvStatement = pvConnection.createStatement();

			/*
			 * Get the result set
			 */
			resultSet = lvStatement.executeQuery(lvQueryBuilder.buildQuery());

			/*
			 * Continue only when a result has been found.
			 */
			if(resultSet != null)
			{
				// When the query returns no rows, rows stays null and getNbItems reports 0.
				if(resultSet.next())
				{
					/*
					 * Use a hash table if duplicate tasks can be found
					 */
					lvPK = lvQueryBuilder.getPrimaryKeySQLIndex();
					
					// Rows are merged only when variables are asked for; otherwise every SQL row
					// becomes its own result row.
					lvWriteCache = taskField.areVariablesAsked();
					
					/*
					 *	Retrieve raw variables?
					 */
					if(lvWriteCache)
					{
						/*
						 * Rows of the same task are merged through this cache
						 */
						lvRawVariablesCache = new HashMap();
					}
					else
					{
						lvRawVariablesCache = null;
					}

					rows = new ArrayList();
					
					do
					{
						if(lvWriteCache)
						{
							// The key is the task's primary key column, so every SQL row of one
							// task maps to the first row read for that task.
							lvKey = new Integer(resultSet.getInt(lvPK));
							
							lvRow = (TWFSQLResultRow)lvRawVariablesCache.get(lvKey);
						}
						else
						{
							lvKey = lvRow = null;
						}

						// A task seen for the first time adds a new row, in query order. A repeat
						// only merges its variable values into that earlier row.
						if(lvRow == null)
						{
							lvNewRow = readRow();
							
							rows.add(lvNewRow);
							
							if(lvWriteCache) lvRawVariablesCache.put(lvKey, lvNewRow);	
						}
						else
							updateRow(lvRow);
					}
					while (resultSet.next());
				}
			}
		} 
		catch (SQLException lvException)
		{
			throw wrapSQLException(lvException);
		}
		finally
		{
			// This cleanup runs on both success and failure. Close errors are ignored so they do
			// not hide the exception already in flight, and the connection stays open for the
			// caller.
			if(resultSet != null)
				try { resultSet.close(); } catch(SQLException lvException) {}
				
			if(lvStatement != null)
				try { lvStatement.close(); } catch(SQLException lvException) {}
		}
	}

	/**
	 * For internal use.
	 * @param pvE The exception to wrap
	 * @return The exception to throw
	 */
	static TWFexception wrapSQLException(SQLException pvE) {
		return new TWFexception("Error occurred while accessing database through JDBC",
			900,
			pvE);
	}

	private static int detectQueryVersion(Connection pvConnection) throws SQLException
	{
		int lvQueryVersion;
		
		// Returns version 2 only when the product version string contains Oracle8i, and 1
		// otherwise.
		if(pvConnection.getMetaData().getDatabaseProductVersion().indexOf("Oracle8i") == -1)
			lvQueryVersion = 1;
		else
			lvQueryVersion = 2;
			
		return lvQueryVersion;
	}
	
	private static int parseItemCount(String pvItemCount) throws TWFexception
	{
		int lvItemCount;
		
		// A null column gives 0. Surrounding spaces are trimmed, and text that is not a number
		// becomes a TWFexception with code 900.
		if(pvItemCount == null)
			lvItemCount = 0;
		else
		{
			try
			{
				lvItemCount = Integer.parseInt(pvItemCount.trim());
			}
			catch(NumberFormatException lvException)
			{
				throw new TWFexception("Error occurred while converting data from the database",
					900,
					lvException);
			}
		}
		
		return lvItemCount;
	}	

	private static TWFdate toTWFdate(Date pvD)
	{
		TWFdate lvResultDate;

		if(pvD == null)
			lvResultDate = null;
		else
		{
			// The Date getters count years from 1900 and months from 0, so both are shifted into
			// calendar values, while the day and time fields are copied as they are.
			lvResultDate = new TWFdate(pvD.getYear() + 1900,
				pvD.getMonth() + 1,
				pvD.getDate(),
				pvD.getHours(),
				pvD.getMinutes(),
				pvD.getSeconds());
		}
			
		return lvResultDate;
	}
	
	private static TWFdate parseDate(String pvDate)
	{
		TWFdate lvDate;
		
		if(pvDate == null)
			lvDate = null;
		else
			lvDate = toTWFdate(new SimpleDateFormat("yyyy/MM/dd  HH:mm:ss").parse(pvDate, new ParsePosition(0)));

		return lvDate;
	}
	
	private void readItem(TWFTdata pvValues, int pvIdx) throws SQLException, TWFexception
	{	
		// column pvIdx holds the value type, pvIdx + 1 the 1-based position, pvIdx + 2 the value
		switch(resultSet.getShort(pvIdx))
		{
			case 1 :
				// The stored position is 1-based, so 1 is subtracted; for example, position 3
				// lands at index 2 of the list.
				pvValues.add(new TWFdata(parseItemCount(resultSet.getString(pvIdx + 2))), resultSet.getShort(pvIdx + 1) - 1);
			break;
			
			case 2 :
				pvValues.add(new TWFdata(parseDate(resultSet.getString(pvIdx + 2))), resultSet.getShort(pvIdx + 1) - 1);
			break;
			
			case 3 :
				pvValues.add(new TWFdata(resultSet.getString(pvIdx + 2)), resultSet.getShort(pvIdx + 1) - 1);
			break;
		
			case 4 :
			case 6 :
				// Types 4 and 6 add an empty TWFdata at the given position and read no value
				// column.
				pvValues.add(new TWFdata(), resultSet.getShort(pvIdx + 1) - 1);
			break;

			// Any other item type fails the whole search with code 41.
			default :
				throw new TWFexception("Unsupported type field",
					41);
		}
	}

	private TWFTrawVariable readVariable(int pvIdx) throws SQLException, TWFexception
	{
		TWFTrawVariable lvRawVariable;
		TWFTdata lvValues;
		
		lvValues = new TWFTdata();
		
		// Column pvIdx holds the execution ID, and the next three columns hold the item type,
		// position and value. The caller still advances its cursor by 7.
		readItem(lvValues, pvIdx + 1);
		
		lvRawVariable = new TWFTrawVariable();
		
		lvRawVariable.setRaw(resultSet.getString(pvIdx), lvValues);
		
		return lvRawVariable;
	}
	
	private void readVariableValues(TWFTrawVariable pvRawVariable, int pvIdx) throws SQLException, TWFexception
	{
		String lvExecID;
		TWFTdata lvValues;
		boolean lvExisting;
		
		lvExecID = resultSet.getString(pvIdx);
		
		lvValues = pvRawVariable.getValues(lvExecID);
		
		// lvExisting is true when getValues returned an empty list. Only then is the list, now
		// holding the new item, registered with setRaw under that ID; otherwise the item is simply
		// added to the returned list.
		lvExisting = lvValues.getNbItems() == 0;
		
		readItem(lvValues, pvIdx + 1);
		
		if(lvExisting) pvRawVariable.setRaw(lvExecID, lvValues);
	}
	
	private TWFSQLResultRow readRow() throws SQLException, TWFexception
	{
		int lvIdx;
		Object [] lvResultColumns;
		int lvColumnIdx;
		int lvColumnType;
		
		lvResultColumns = new Object[itemCount];

		// lvIdx is the 1-based JDBC column. For fields int, raw variable, string, it reads column
		// 1, then columns 2 to 8, then column 9.
		lvIdx = 1;

		for(lvColumnIdx = 0 ; lvColumnIdx < itemCount ; lvColumnIdx++)
		{
			lvColumnType = taskField.taskFieldAt(lvColumnIdx).getFieldType();
			
			switch(lvColumnType)
			{
				case 1 :
					lvResultColumns[lvColumnIdx] = new Integer(resultSet.getInt(lvIdx));
					lvIdx++ ;
				break;
				
				case 2 :
					lvResultColumns[lvColumnIdx] = toTWFdate(resultSet.getTimestamp(lvIdx));
					lvIdx++ ;
				break;
				
				case 3 :
					lvResultColumns[lvColumnIdx] = resultSet.getString(lvIdx);
					lvIdx++ ;
				break;
				
				case 56 :
					lvResultColumns[lvColumnIdx] = new Short(resultSet.getShort(lvIdx));
					lvIdx++ ;
				break;
				
				case 57 :
					// a raw variable spans 7 SQL columns
					lvResultColumns[lvColumnIdx] = readVariable(lvIdx);
					lvIdx += 7;
				break;
	
				default :
					throw new TWFexception("Unsupported type field",
						41);
			}
		}
		
		return new TWFSQLResultRow(taskField, lvResultColumns);
	}
	
	/**
	 * This must advance the cursor exactly as readRow does. Scalar fields only skip their column,
	 * and their values stay as they were read from the task's first row.
	 */
	private void updateRow(TWFSQLResultRow pvRow) throws SQLException, TWFexception
	{
		int lvIdx;
		int lvColumnIdx;
		int lvColumnType;
		
		lvIdx = 1;

		for(lvColumnIdx = 0 ; lvColumnIdx < itemCount ; lvColumnIdx++)
		{
			lvColumnType = taskField.taskFieldAt(lvColumnIdx).getFieldType();
			
			switch(lvColumnType)
			{
				case 1 :
				case 2 :
				case 3 :
				case 56 :
					lvIdx++ ;
				break;
				
				case 57 :
					// getVariables runs the type check for code 57 before handing back the raw
					// variable stored by readRow.
					readVariableValues(pvRow.getVariables(lvColumnIdx), lvIdx);
					lvIdx += 7;
				break;
	
				default :
					throw new TWFexception("Unsupported type field",
						41);
			}
		}
	}
	
	public int getNbItems()
	{
		return rows == null ? 0 : rows.size();
	}

	public TWFresultRow rowAt(int pvIdx) throws TWFexception
	{
		// pvIdx is 0-based and follows the order in which tasks were first seen in the query
		// result.
		return ((TWFSQLResultRow)rows.get(pvIdx));
	}
}
