package eu.w4.birt.connector.birt.leonardi.impl;

import org.eclipse.datatools.connectivity.oda.IResultSetMetaData;
import org.eclipse.datatools.connectivity.oda.OdaException;

/**
 * Implementation of class IResultSetMetaData for an ODA runtime driver.
 */
public class ResultSetMetaData implements IResultSetMetaData
{
	/**
	 * This toggle is shared by every index and stays set, so getColumnName always gives the java
	 * name. getColumnLabel gives the full name.
	 */
	private boolean _displayJavaName = true;
	private EngineConnector _engineConnector = null;
	/**
	 * Every column reports the same display length of 10.
	 */
	private static int _columnDisplayLength = 10;
	private static int _defaultValue = -1;
	/**
	 * Constructor
	 * @param engine : Connector with Leonardi
	 */
    public ResultSetMetaData( EngineConnector engine )
    {
    	_engineConnector = engine;
    }
    /* (non-Javadoc)
     * @see org.eclipse.datatools.connectivity.oda.IResultSetMetaData#getColumnCount()
     */
    public int getColumnCount( ) throws OdaException
    {
    	// Without a connector the result set has no columns.
    	if( _engineConnector == null )
    		return 0;
        return _engineConnector.getSizeModel();
    }
    /* (non-Javadoc)
     * @see org.eclipse.datatools.connectivity.oda.IResultSetMetaData#getColumnName(int)
     */
	public String getColumnName( int index ) throws OdaException
	{
		// gives the java name; the toggle is not flipped, so every call for an index agrees
		if( _displayJavaName )
		{
			if( _engineConnector != null )
	    		return _engineConnector.getJavaName(index);
	    	else
	    		return "Error index Short name";
		}else
		{
			if( _engineConnector != null )
	    		return _engineConnector.getFullName(index);
	    	else
	    		return "Error index Full name ";
		}
		
	}
    /* (non-Javadoc)
     * @see org.eclipse.datatools.connectivity.oda.IResultSetMetaData#getColumnLabel(int)
     */
    public String getColumnLabel( int index ) throws OdaException
    {
        // The label is the full name of the column.
        if( _engineConnector != null )
        	return _engineConnector.getFullName(index);
        else
        	return "Error index Full name ";
    }
    /* (non-Javadoc)
     * @see org.eclipse.datatools.connectivity.oda.IResultSetMetaData#getColumnType(int)
     */
    public int getColumnType( int index ) throws OdaException
    {

    	// Without a connector, code 1 is used, the same default as in ParameterMetaData.
    	if( _engineConnector != null )
    		return _engineConnector.getTypeLeonApp( index );
    	else
    		return java.sql.Types.CHAR;
    }
    /* (non-Javadoc)
     * @see org.eclipse.datatools.connectivity.oda.IResultSetMetaData#getColumnTypeName(int)
     */
    public String getColumnTypeName( int index ) throws OdaException
    {
        int nativeTypeCode = getColumnType( index );
        return Driver.getNativeDataTypeName( nativeTypeCode );
    }
    /* (non-Javadoc)
     * @see org.eclipse.datatools.connectivity.oda.IResultSetMetaData#getColumnDisplayLength(int)
     */
    public int getColumnDisplayLength( int index ) throws OdaException 
    {
        return _columnDisplayLength;
    }
    /* (non-Javadoc)
     * @see org.eclipse.datatools.connectivity.oda.IResultSetMetaData#getPrecision(int)
     */
    public int getPrecision( int index ) throws OdaException
    {
        // not applicable
        return _defaultValue;
    }
    /* (non-Javadoc)
     * @see org.eclipse.datatools.connectivity.oda.IResultSetMetaData#getScale(int)
     */
    public int getScale( int index ) throws OdaException
    {
        // not applicable
        return _defaultValue;
    }
    /* (non-Javadoc)
     * @see org.eclipse.datatools.connectivity.oda.IResultSetMetaData#isNullable(int)
     */
    public int isNullable( int index ) throws OdaException
    {
        return IResultSetMetaData.columnNullableUnknown;
    }
}
