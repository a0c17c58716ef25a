package eu.w4.birt.connector.birt.leonardi.impl;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

import org.eclipse.datatools.connectivity.oda.IBlob;
import org.eclipse.datatools.connectivity.oda.IClob;
import org.eclipse.datatools.connectivity.oda.IResultSet;
import org.eclipse.datatools.connectivity.oda.IResultSetMetaData;
import org.eclipse.datatools.connectivity.oda.OdaException;

/**
 * Implementation class of IResultSet for an ODA runtime driver.
 * A row is an object of the class workspace, a column a field chosen in the query.
 * Rows and columns are numbered from 1, as the get*LeonApp methods of the connector.
 */
public class ResultSet implements IResultSet
{
    private EngineConnector _engineConnector = null;
    private int _maxRows = 0;
    private int _currentRowId = 0;
    private int _columnCount = 0;
    private boolean _wasNull = false;

    private static String _errorColumn = "Unknown column : ";

    /**
     * Constructor
     * @param engine : Connector with the class of the query
     */
    public ResultSet( EngineConnector engine )
    {
        _engineConnector = engine;
        // builds the column model read by the get*LeonApp methods
        if( _engineConnector != null )
            _columnCount = _engineConnector.getSizeModel();
    }
    /* (non-Javadoc)
     * @see org.eclipse.datatools.connectivity.oda.IResultSet#getMetaData()
     */
    public IResultSetMetaData getMetaData( ) throws OdaException
    {
        return new ResultSetMetaData( _engineConnector );
    }
    /* (non-Javadoc)
     * @see org.eclipse.datatools.connectivity.oda.IResultSet#setMaxRows(int)
     */
    public void setMaxRows( int max ) throws OdaException
    {
        _maxRows = max;
    }
    /**
     * Returns the maximum number of rows that can be fetched from this result set,
     * the number of objects when no limit is set.
     */
    protected int getMaxRows( )
    {
        int sizeWork = ( _engineConnector != null ) ? _engineConnector.getSizeWork() : 0;
        if( _maxRows > 0 && _maxRows < sizeWork )
            return _maxRows;
        return sizeWork;
    }
    /* (non-Javadoc)
     * @see org.eclipse.datatools.connectivity.oda.IResultSet#next()
     */
    public boolean next( ) throws OdaException
    {
        if( _currentRowId < getMaxRows() )
        {
            _currentRowId++;
            return true;
        }
        return false;
    }
    /* (non-Javadoc)
     * @see org.eclipse.datatools.connectivity.oda.IResultSet#close()
     */
    public void close( ) throws OdaException
    {
        _currentRowId = 0;     // reset row counter
    }
    /* (non-Javadoc)
     * @see org.eclipse.datatools.connectivity.oda.IResultSet#getRow()
     */
    public int getRow( ) throws OdaException
    {
        return _currentRowId;
    }
    /* (non-Javadoc)
     * @see org.eclipse.datatools.connectivity.oda.IResultSet#getString(int)
     */
    public String getString( int index ) throws OdaException
    {
        String value = _engineConnector.getStringLeonApp( index, _currentRowId );
        _wasNull = ( value == null );
        return value;
    }
    public String getString( String columnName ) throws OdaException
    {
        return getString( findColumn( columnName ) );
    }
    /* (non-Javadoc)
     * @see org.eclipse.datatools.connectivity.oda.IResultSet#getInt(int)
     */
    public int getInt( int index ) throws OdaException
    {
        // Integer.MIN_VALUE is the connector's value for a missing number
        int value = _engineConnector.getIntLeonApp( index, _currentRowId );
        _wasNull = ( value == Integer.MIN_VALUE );
        return value;
    }
    public int getInt( String columnName ) throws OdaException
    {
        return getInt( findColumn( columnName ) );
    }
    /* (non-Javadoc)
     * @see org.eclipse.datatools.connectivity.oda.IResultSet#getDouble(int)
     */
    public double getDouble( int index ) throws OdaException
    {
        // Double.MIN_VALUE is the connector's value for a missing number
        double value = _engineConnector.getDoubleLeonApp( index, _currentRowId );
        _wasNull = ( value == Double.MIN_VALUE );
        return value;
    }
    public double getDouble( String columnName ) throws OdaException
    {
        return getDouble( findColumn( columnName ) );
    }
    public BigDecimal getBigDecimal( int index ) throws OdaException
    {
        throw new UnsupportedOperationException( );
    }
    public BigDecimal getBigDecimal( String columnName ) throws OdaException
    {
        return getBigDecimal( findColumn( columnName ) );
    }
    /* (non-Javadoc)
     * @see org.eclipse.datatools.connectivity.oda.IResultSet#getDate(int)
     */
    public Date getDate( int index ) throws OdaException
    {
        Date value = _engineConnector.getDateLeonApp( index, _currentRowId );
        _wasNull = ( value == null );
        return value;
    }
    public Date getDate( String columnName ) throws OdaException
    {
        return getDate( findColumn( columnName ) );
    }
    public Time getTime( int index ) throws OdaException
    {
        throw new UnsupportedOperationException( );
    }
    public Time getTime( String columnName ) throws OdaException
    {
        return getTime( findColumn( columnName ) );
    }
    public Timestamp getTimestamp( int index ) throws OdaException
    {
        throw new UnsupportedOperationException( );
    }
    public Timestamp getTimestamp( String columnName ) throws OdaException
    {
        return getTimestamp( findColumn( columnName ) );
    }
    /* (non-Javadoc)
     * @see org.eclipse.datatools.connectivity.oda.IResultSet#getBlob(int)
     */
    public IBlob getBlob( int index ) throws OdaException
    {
        IBlob value = _engineConnector.getBlobLeonApp( index, _currentRowId );
        _wasNull = ( value == null );
        return value;
    }
    public IBlob getBlob( String columnName ) throws OdaException
    {
        return getBlob( findColumn( columnName ) );
    }
    public IClob getClob( int index ) throws OdaException
    {
        throw new UnsupportedOperationException( );
    }
    public IClob getClob( String columnName ) throws OdaException
    {
        return getClob( findColumn( columnName ) );
    }
    /* (non-Javadoc)
     * @see org.eclipse.datatools.connectivity.oda.IResultSet#getBoolean(int)
     */
    public boolean getBoolean( int index ) throws OdaException
    {
        _wasNull = false;
        return _engineConnector.getBooleanLeonApp( index, _currentRowId );
    }
    public boolean getBoolean( String columnName ) throws OdaException
    {
        return getBoolean( findColumn( columnName ) );
    }
    public Object getObject( int index ) throws OdaException
    {
        throw new UnsupportedOperationException( );
    }
    public Object getObject( String columnName ) throws OdaException
    {
        return getObject( findColumn( columnName ) );
    }
    /* (non-Javadoc)
     * @see org.eclipse.datatools.connectivity.oda.IResultSet#wasNull()
     */
    public boolean wasNull( ) throws OdaException
    {
        return _wasNull;
    }
    /* (non-Javadoc)
     * @see org.eclipse.datatools.connectivity.oda.IResultSet#findColumn(java.lang.String)
     */
    public int findColumn( String columnName ) throws OdaException
    {
        // a column is named by its java name
        for( int index = 1; index <= _columnCount; index++ )
        {
            if( _engineConnector.getJavaName( index ).equals( columnName ) )
                return index;
        }
        throw new OdaException( _errorColumn + columnName );
    }
}
