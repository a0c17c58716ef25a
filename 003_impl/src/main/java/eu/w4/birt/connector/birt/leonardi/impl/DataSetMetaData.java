/*
 * Describes the Leonardi data source to the ODA framework with fixed answers: version 1.0, product
 * name Leonardi, SQL99 state codes, no sort mode, and none of the optional result-set or parameter
 * features. Only getConnection depends on what was passed to the constructor, and
 * getDataSourceObjects throws UnsupportedOperationException whatever its arguments.
 */
package eu.w4.birt.connector.birt.leonardi.impl;

import org.eclipse.datatools.connectivity.oda.IConnection;
import org.eclipse.datatools.connectivity.oda.IDataSetMetaData;
import org.eclipse.datatools.connectivity.oda.IResultSet;
import org.eclipse.datatools.connectivity.oda.OdaException;

/**
 * Implementation class of IDataSetMetaData for an ODA runtime driver.
 */
public class DataSetMetaData implements IDataSetMetaData
{
    /**
     * Set once by the package-private constructor and handed back unchanged by getConnection.
     */
    private IConnection _connection = null;
    private static String _productName = "Leonardi";

    /**
     * Constructor
     * @param connection : the connection giving this meta data
     */
    DataSetMetaData( IConnection connection )
    {
        _connection = connection;
    }
    /* (non-Javadoc)
     * @see org.eclipse.datatools.connectivity.oda.IDataSetMetaData#getConnection()
     */
    public IConnection getConnection( ) throws OdaException
    {
        return _connection;
    }
    /* (non-Javadoc)
     * @see org.eclipse.datatools.connectivity.oda.IDataSetMetaData#getDataSourceObjects(java.lang.String, java.lang.String, java.lang.String, java.lang.String)
     */
    public IResultSet getDataSourceObjects( String catalog, String schema, String object, String version )
            throws OdaException
    {
        // Browsing catalogs and schemas is not offered: every call throws.
        throw new UnsupportedOperationException( );
    }
    public int getDataSourceMajorVersion( ) throws OdaException
    {
        return 1;
    }
    public int getDataSourceMinorVersion( ) throws OdaException
    {
        return 0;
    }
    public String getDataSourceProductName( ) throws OdaException
    {
        return _productName;
    }
    public String getDataSourceProductVersion( ) throws OdaException
    {
        // Built from the two version methods so the text stays in step with them, giving "1.0".
        return Integer.toString( getDataSourceMajorVersion( ) ) + "." +
               Integer.toString( getDataSourceMinorVersion( ) );
    }
    public int getSQLStateType( ) throws OdaException
    {
        return IDataSetMetaData.sqlStateSQL99;
    }
    /* The queries read one class : no multiple or named result sets, no parameters */
    public boolean supportsMultipleResultSets( ) throws OdaException
    {
        return false;
    }
    public boolean supportsMultipleOpenResults( ) throws OdaException
    {
        return false;
    }
    public boolean supportsNamedResultSets( ) throws OdaException
    {
        return false;
    }
    public boolean supportsNamedParameters( ) throws OdaException
    {
        return false;
    }
    public boolean supportsInParameters( ) throws OdaException
    {
        return false;
    }
    public boolean supportsOutParameters( ) throws OdaException
    {
        return false;
    }
    /* (non-Javadoc)
     * @see org.eclipse.datatools.connectivity.oda.IDataSetMetaData#getSortMode()
     */
    public int getSortMode( )
    {
        // No sorting is declared, in line with Query.setSortSpec, which throws.
        return IDataSetMetaData.sortModeNone;
    }
}
