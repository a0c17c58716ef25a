package eu.w4.birt.connector.birt.leonardi.impl;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Vector;

import org.eclipse.datatools.connectivity.oda.IParameterMetaData;
import org.eclipse.datatools.connectivity.oda.IQuery;
import org.eclipse.datatools.connectivity.oda.IResultSet;
import org.eclipse.datatools.connectivity.oda.IResultSetMetaData;
import org.eclipse.datatools.connectivity.oda.OdaException;
import org.eclipse.datatools.connectivity.oda.SortSpec;
import org.eclipse.datatools.connectivity.oda.spec.QuerySpecification;

/**
 * Implementation class of IQuery for an ODA runtime driver.
 * The query text names the Leonardi class and the fields read from its objects :
 * the class id, CLASS_SEPARATOR, then the java names of the fields separated by
 * FIELD_SEPARATOR. Example : "ord:number,customer,date".
 */
public class Query implements IQuery
{
    public static String CLASS_SEPARATOR = ":";
    public static String FIELD_SEPARATOR = ",";

    private static String _errorNoConnection = "The connection to the Leonardi application is not open";
    private static String _errorQueryText = "The query must give a class and its fields : ";

    private int _maxRows = 0;
    private String _queryText = null;
    /* Connector of the connection, giving the parameters of the application */
    private EngineConnector _connectionEngine = null;
    /* Connector of the class named in the query */
    private EngineConnector _engineConnector = null;

    /**
     * Constructor
     * @param engine : Connector of the connection with Leonardi
     */
    public Query( EngineConnector engine )
    {
        _connectionEngine = engine;
    }
    /* (non-Javadoc)
     * @see org.eclipse.datatools.connectivity.oda.IQuery#prepare(java.lang.String)
     */
    public void prepare( String queryText ) throws OdaException
    {
        if( _connectionEngine == null || !_connectionEngine.getLeonAppIsValid() )
            throw new OdaException( _errorNoConnection );
        int posClass = ( queryText == null ) ? -1 : queryText.indexOf( CLASS_SEPARATOR );
        if( posClass <= 0 )
            throw new OdaException( _errorQueryText + queryText );

        String idClassInfo = queryText.substring( 0, posClass ).trim();
        Vector<String> listFields = new Vector<String>();
        String[] fields = queryText.substring( posClass + 1 ).split( FIELD_SEPARATOR );
        for( int i = 0; i < fields.length; i++ )
        {
            if( !fields[i].trim().equals( "" ) )
                listFields.add( fields[i].trim() );
        }

        // The application and its session are reused by the new connector
        _engineConnector = new EngineConnector( _connectionEngine.getRootProject(),
                                                _connectionEngine.getIdApp(),
                                                _connectionEngine.getConfigFile(),
                                                idClassInfo,
                                                _connectionEngine.getUserName(),
                                                _connectionEngine.getUserPass(),
                                                _connectionEngine.getOtherFields(),
                                                listFields,
                                                _connectionEngine.getJarLibrary(),
                                                _connectionEngine.getLeonJarFile(),
                                                _connectionEngine.getUsedLeonJarFile() );
        if( !_engineConnector.getLoadClass() )
            throw new OdaException( _engineConnector.getErrorMessage() );
        _queryText = queryText;
    }
    /* (non-Javadoc)
     * @see org.eclipse.datatools.connectivity.oda.IQuery#setAppContext(java.lang.Object)
     */
    public void setAppContext( Object context ) throws OdaException
    {
        // Not implemented
    }
    /* (non-Javadoc)
     * @see org.eclipse.datatools.connectivity.oda.IQuery#close()
     */
    public void close( ) throws OdaException
    {
        _engineConnector = null;
    }
    /* (non-Javadoc)
     * @see org.eclipse.datatools.connectivity.oda.IQuery#getMetaData()
     */
    public IResultSetMetaData getMetaData( ) throws OdaException
    {
        return new ResultSetMetaData( _engineConnector );
    }
    /* (non-Javadoc)
     * @see org.eclipse.datatools.connectivity.oda.IQuery#executeQuery()
     */
    public IResultSet executeQuery( ) throws OdaException
    {
        IResultSet resultSet = new ResultSet( _engineConnector );
        resultSet.setMaxRows( getMaxRows() );
        return resultSet;
    }
    /* (non-Javadoc)
     * @see org.eclipse.datatools.connectivity.oda.IQuery#setProperty(java.lang.String, java.lang.String)
     */
    public void setProperty( String name, String value ) throws OdaException
    {
        // do nothing; assumes no data set query property
    }
    /* (non-Javadoc)
     * @see org.eclipse.datatools.connectivity.oda.IQuery#setMaxRows(int)
     */
    public void setMaxRows( int max ) throws OdaException
    {
        _maxRows = max;
    }
    /* (non-Javadoc)
     * @see org.eclipse.datatools.connectivity.oda.IQuery#getMaxRows()
     */
    public int getMaxRows( ) throws OdaException
    {
        return _maxRows;
    }
    /* (non-Javadoc)
     * @see org.eclipse.datatools.connectivity.oda.IQuery#clearInParameters()
     */
    public void clearInParameters( ) throws OdaException
    {
        // only applies to input parameter
    }
    /* The query takes no input parameter : the setters below do nothing */
    public void setInt( String parameterName, int value ) throws OdaException
    {
    }
    public void setInt( int parameterId, int value ) throws OdaException
    {
    }
    public void setDouble( String parameterName, double value ) throws OdaException
    {
    }
    public void setDouble( int parameterId, double value ) throws OdaException
    {
    }
    public void setBigDecimal( String parameterName, BigDecimal value ) throws OdaException
    {
    }
    public void setBigDecimal( int parameterId, BigDecimal value ) throws OdaException
    {
    }
    public void setString( String parameterName, String value ) throws OdaException
    {
    }
    public void setString( int parameterId, String value ) throws OdaException
    {
    }
    public void setDate( String parameterName, Date value ) throws OdaException
    {
    }
    public void setDate( int parameterId, Date value ) throws OdaException
    {
    }
    public void setTime( String parameterName, Time value ) throws OdaException
    {
    }
    public void setTime( int parameterId, Time value ) throws OdaException
    {
    }
    public void setTimestamp( String parameterName, Timestamp value ) throws OdaException
    {
    }
    public void setTimestamp( int parameterId, Timestamp value ) throws OdaException
    {
    }
    public void setBoolean( String parameterName, boolean value ) throws OdaException
    {
    }
    public void setBoolean( int parameterId, boolean value ) throws OdaException
    {
    }
    public void setObject( String parameterName, Object value ) throws OdaException
    {
    }
    public void setObject( int parameterId, Object value ) throws OdaException
    {
    }
    public void setNull( String parameterName ) throws OdaException
    {
    }
    public void setNull( int parameterId ) throws OdaException
    {
    }
    /* (non-Javadoc)
     * @see org.eclipse.datatools.connectivity.oda.IQuery#findInParameter(java.lang.String)
     */
    public int findInParameter( String parameterName ) throws OdaException
    {
        // only applies to named input parameter
        return 0;
    }
    /* (non-Javadoc)
     * @see org.eclipse.datatools.connectivity.oda.IQuery#getParameterMetaData()
     */
    public IParameterMetaData getParameterMetaData( ) throws OdaException
    {
        return new ParameterMetaData( );
    }
    /* (non-Javadoc)
     * @see org.eclipse.datatools.connectivity.oda.IQuery#setSortSpec(org.eclipse.datatools.connectivity.oda.SortSpec)
     */
    public void setSortSpec( SortSpec sortBy ) throws OdaException
    {
        // only applies to sorting, assumes not supported
        throw new UnsupportedOperationException( );
    }
    /* (non-Javadoc)
     * @see org.eclipse.datatools.connectivity.oda.IQuery#getSortSpec()
     */
    public SortSpec getSortSpec( ) throws OdaException
    {
        // only applies to sorting
        return null;
    }
    /* (non-Javadoc)
     * @see org.eclipse.datatools.connectivity.oda.IQuery#setSpecification(org.eclipse.datatools.connectivity.oda.spec.QuerySpecification)
     */
    public void setSpecification( QuerySpecification querySpec )
            throws OdaException, UnsupportedOperationException
    {
        // assumes no support
        throw new UnsupportedOperationException( );
    }
    /* (non-Javadoc)
     * @see org.eclipse.datatools.connectivity.oda.IQuery#getSpecification()
     */
    public QuerySpecification getSpecification( )
    {
        // assumes no support
        return null;
    }
    /* (non-Javadoc)
     * @see org.eclipse.datatools.connectivity.oda.IQuery#getEffectiveQueryText()
     */
    public String getEffectiveQueryText( )
    {
        return _queryText;
    }
    /* (non-Javadoc)
     * @see org.eclipse.datatools.connectivity.oda.IQuery#cancel()
     */
    public void cancel( ) throws OdaException, UnsupportedOperationException
    {
        // assumes unable to cancel while executing a query
        throw new UnsupportedOperationException( );
    }
}
