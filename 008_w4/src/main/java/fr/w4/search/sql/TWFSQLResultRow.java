/*
 * Holds one task row that has already been read from the database, as an array with one value per
 * field of the task field list, and hands the values out by field index. Each typed getter first
 * asks the field list to check the column against the expected type code and only then casts the
 * stored object. The codes match the ones readRow in TWFSQLResultSet uses to choose what it
 * stores: 1 Integer, 2 date, 3 String, 56 Short, 57 raw variable.
 */
package fr.w4.search.sql;

import fr.w4.TWFexception;
import fr.w4.basic.TWFdate;
import fr.w4.buildtime.basic.TWFTdata;
import fr.w4.runtime.dynamic.TWFTrawVariable;
import fr.w4.search.TWFTtaskField;
import fr.w4.search.TWFfield;
import fr.w4.search.TWFresultRow;

/**
 * SQL specific implementation of {@link fr.w4.search.TWFresultRow}.
 * @see fr.w4.search.TWFresultRow
 */
class TWFSQLResultRow implements TWFresultRow
{
	//////////////////////////////////////////////////////////////////////////
	// ATTRIBUTES
	//////////////////////////////////////////////////////////////////////////
	/**
	 * The type field
	 */
	TWFTtaskField _tField;
	
	/**
	 * The results of column
	 */
	Object[] _resultColumns;

	//////////////////////////////////////////////////////////////////////////
	// METHODS
	//////////////////////////////////////////////////////////////////////////
	/** Constructor **/
	TWFSQLResultRow(TWFTtaskField pvTField, Object[] pvResultColumns)
	{
		_tField = pvTField;
		// The array is stored as given, without a copy, so updateRow in TWFSQLResultSet can later
		// reach the same raw variable objects through getVariables.
		_resultColumns = pvResultColumns;
	}

	public TWFfield getField(int pvIdx)
	{
		return _tField.taskFieldAt(pvIdx);
	}

	public short getShort(int pvIdx) throws TWFexception
	{
		// pvIdx is both the field index and the array index, because readRow fills one array slot
		// per field no matter how many SQL columns that field uses.
		_tField.checkColumnType(pvIdx, 56);
		
		return ((Short)_resultColumns[pvIdx]).shortValue();
	}

	public int getInt(int pvIdx) throws TWFexception
	{
		_tField.checkColumnType(pvIdx, 1);
		
		return ((Integer)_resultColumns[pvIdx]).intValue();
	}

	public String getString(int pvIdx) throws TWFexception
	{
		_tField.checkColumnType(pvIdx, 3);
		
		return (String)_resultColumns[pvIdx];
	}

	public TWFdate getDate(int pvIdx) throws TWFexception
	{
		_tField.checkColumnType(pvIdx, 2);
		
		// This may return null, because readRow stores null when the timestamp column is null.
		return (TWFdate)_resultColumns[pvIdx];
	}

	public int[] getIntArray(int pvIdx) throws TWFexception
	{
		_tField.checkColumnType(pvIdx, 58); 
		
		// A code 58 column holds a TWFTdata value list, and each of the three array getters
		// converts that same list to the element type it needs.
		return (((TWFTdata)_resultColumns[pvIdx]).toIntArray());
	}

	public TWFdate[] getDateArray(int pvIdx) throws TWFexception
	{
		_tField.checkColumnType(pvIdx, 58);
		
		return (((TWFTdata)_resultColumns[pvIdx]).toDateArray());
	}

	public String[] getStringArray(int pvIdx) throws TWFexception
	{
		_tField.checkColumnType(pvIdx, 58);
		
		return (((TWFTdata)_resultColumns[pvIdx]).toStringArray());
	}

	public TWFTdata getValues(int pvIdx) throws TWFexception
	{
		_tField.checkColumnType(pvIdx, 58);
		
		return (TWFTdata)_resultColumns[pvIdx];
	}

	public TWFTrawVariable getVariables(int pvIdx) throws TWFexception
	{
		_tField.checkColumnType(pvIdx, 57);
		
		// For a task with several SQL rows, this object already holds the values merged in by
		// updateRow.
		return (TWFTrawVariable)_resultColumns[pvIdx];
	}
}
