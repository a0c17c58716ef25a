/*
 * Describes data-set parameters with fixed answers: one parameter, input only, CHAR type, no name,
 * and undefined precision and scale, whatever index is asked. The type name comes from
 * Driver.getNativeDataTypeName applied to the code from getParameterType, so changing that method
 * also changes the reported name.
 */
package eu.w4.birt.connector.birt.leonardi.impl;

import org.eclipse.datatools.connectivity.oda.IParameterMetaData;
import org.eclipse.datatools.connectivity.oda.OdaException;

/**
 * Implementation class of IParameterMetaData for an ODA driver.
 */
public class ParameterMetaData implements IParameterMetaData
{
	/**
	 * Static value shared by getPrecision and getScale; -1 signals that neither is defined.
	 */
	private static int _defaultValue = -1;
    public ParameterMetaData( )
    {
    }
    /* (non-Javadoc)
     * @see org.eclipse.datatools.connectivity.oda.IParameterMetaData#getParameterCount()
     */
    public int getParameterCount()
            throws OdaException
    {
        // Fixed at one. The per-index methods ignore their argument, so index 0 or 2 gets the same
        // answers as index 1.
        return 1;
    }
    /* (non-Javadoc)
     * @see org.eclipse.datatools.connectivity.oda.IParameterMetaData#getParameterMode(int)
     */
    public int getParameterMode( int arg0 )
            throws OdaException
    {
        return IParameterMetaData.parameterModeIn;
    }
    /* (non-Javadoc)
     * @see org.eclipse.datatools.connectivity.oda.IParameterMetaData#getParameterName(int)
     */
    public String getParameterName(int arg0)
            throws OdaException
    {
        return null;
    }
    /* (non-Javadoc)
     * @see org.eclipse.datatools.connectivity.oda.IParameterMetaData#getParameterType(int)
     */
    public int getParameterType(int arg0)
            throws OdaException
    {
        // CHAR is reported for every index, including indexes beyond the count of one.
        return java.sql.Types.CHAR;
    }
    /* (non-Javadoc)
     * @see org.eclipse.datatools.connectivity.oda.IParameterMetaData#getParameterTypeName(int)
     */
    public String getParameterTypeName(int param)
            throws OdaException
    {
        int nativeTypeCode = getParameterType( param );
        return Driver.getNativeDataTypeName( nativeTypeCode );
    }
    /* (non-Javadoc)
     * @see org.eclipse.datatools.connectivity.oda.IParameterMetaData#getPrecision(int)
     */
    public int getPrecision( int arg0 )
            throws OdaException
    {
        // no precision defined
        return _defaultValue;
    }
    /* (non-Javadoc)
     * @see org.eclipse.datatools.connectivity.oda.IParameterMetaData#getScale(int)
     */
    public int getScale( int arg0 )
            throws OdaException
    {
        // no scale defined
        return _defaultValue;
    }
    /* (non-Javadoc)
     * @see org.eclipse.datatools.connectivity.oda.IParameterMetaData#isNullable(int)
     */
    public int isNullable( int arg0 )
            throws OdaException
    {
        // parameters do not accept null
        return 0;
    }
    
}
