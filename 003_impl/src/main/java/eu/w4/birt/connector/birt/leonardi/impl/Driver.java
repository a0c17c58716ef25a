package eu.w4.birt.connector.birt.leonardi.impl;

import org.eclipse.datatools.connectivity.oda.IConnection;
import org.eclipse.datatools.connectivity.oda.IDriver;
import org.eclipse.datatools.connectivity.oda.LogConfiguration;
import org.eclipse.datatools.connectivity.oda.OdaException;
import org.eclipse.datatools.connectivity.oda.util.manifest.DataTypeMapping;
import org.eclipse.datatools.connectivity.oda.util.manifest.ExtensionManifest;
import org.eclipse.datatools.connectivity.oda.util.manifest.ManifestExplorer;

/**
 * Implementation class of IDriver for an
 *  ODA runtime driver.
 */
public class Driver implements IDriver
{
    /**
     * Id of the data source extension declared in plugin.xml
     */
    static String ODA_DATA_SOURCE_ID = "eu.w4.birt.connector.birt.leonardi";
    /**
     * Name given to a type code the plugin.xml does not map
     */
    private static String _nonDefinedType = "Non-defined";

    /* (non-Javadoc)
     * @see org.eclipse.datatools.connectivity.oda.IDriver#getConnection(java.lang.String)
     */
    public IConnection getConnection( String dataSourceType )
            throws OdaException
    {
        // only one data source type, ignoring the argument
        return new Connection( );
    }
    /* (non-Javadoc)
     * @see org.eclipse.datatools.connectivity.oda.IDriver#setLogConfiguration(org.eclipse.datatools.connectivity.oda.LogConfiguration)
     */
    public void setLogConfiguration( LogConfiguration logConfig )
            throws OdaException
    {
        // The driver writes its own log through LogConnector
    }
    /* (non-Javadoc)
     * @see org.eclipse.datatools.connectivity.oda.IDriver#getMaxConnections()
     */
    public int getMaxConnections( ) throws OdaException
    {
        return 0;   // no limit
    }
    /* (non-Javadoc)
     * @see org.eclipse.datatools.connectivity.oda.IDriver#setAppContext(java.lang.Object)
     */
    public void setAppContext( Object context ) throws OdaException
    {
        // Not implemented
    }
    /**
     * Returns the object that represents this extension's manifest.
     * @throws OdaException
     */
    static ExtensionManifest getManifest( )
        throws OdaException
    {
        return ManifestExplorer.getInstance( )
                .getExtensionManifest( ODA_DATA_SOURCE_ID );
    }
    /**
     * Returns the native data type name of the specified code, as
     * defined in this data source extension's manifest.
     * @param nativeDataTypeCode : a java.sql.Types code returned by the driver
     * @return the native data type name
     * @throws OdaException if lookup fails
     */
    static String getNativeDataTypeName( int nativeDataTypeCode )
        throws OdaException
    {
        // the plugin.xml declares a single data set type
        DataTypeMapping typeMapping =
                            getManifest( ).getDataSetType( null )
                                .getDataTypeMapping( nativeDataTypeCode );
        if( typeMapping != null )
            return typeMapping.getNativeType( );
        return _nonDefinedType;
    }
}
