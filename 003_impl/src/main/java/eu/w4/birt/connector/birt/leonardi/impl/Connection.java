/*
 * Connects the ODA connection contract to a Leonardi application. open reads the data-source
 * properties and hands them to an EngineConnector, and it marks the connection open only if that
 * connector reports a valid application. Queries built afterwards share the same connector, so
 * open must run before newQuery if queries are to reach the engine. close only clears the open
 * flag and keeps the connector. Commit, rollback, app context and locale do nothing.
 */
package eu.w4.birt.connector.birt.leonardi.impl;

import com.ibm.icu.util.ULocale;

import java.util.Properties;

import org.eclipse.datatools.connectivity.oda.IConnection;
import org.eclipse.datatools.connectivity.oda.IDataSetMetaData;
import org.eclipse.datatools.connectivity.oda.IQuery;
import org.eclipse.datatools.connectivity.oda.OdaException;

/**
 * Implementation class of IConnection for an
 *  ODA runtime driver.
 */
public class Connection implements IConnection
{
    /**
     * Set only by open, from the connector's validity, and cleared by close; newQuery and
     * getMetaData do not check it.
     */
    private boolean _isOpen = false;
    /**
     * Null until open receives non-null properties; newQuery passes on whatever is here, so a
     * query built before that gets null.
     */
    private EngineConnector _engineConnector = null;
    /**
     * These fields start empty, but open overwrites each of them with getProperty, which yields
     * null for an absent key, so any of them may be null after open.
     */
    private String _rootProject = "";
    private String _configFile = "";
    private String _idApplication = "";
    private String _userName = "";
    private String _userPass = "";
    private String _otherFields = "";
    private String _jarLibrary = "";
    private String _leonJarFile = "";
    private boolean _usedLeonJarFile = false;
    // dataSource properties definition
    private final String _rootProjectXML = "ROOTPROJECTLEON";
    private final String _configFileXML = "FILELEONINI";
    private final String _idApplicationXML = "IDLEONAPPLI";
    private final String _userNameXML = "USERNAME";
    private final String _userPassXML = "USERPASS";
    private final String _otherFieldsXML = "DATASESSION";
    private final String _jarLibraryXML = "JARLIBRARY";
    private final String _leonJarFileLeon = "JARFILELEON";
    private final String _usedLeonJarFileXML = "USEJARFILELEON";
    /**
     * Constructor
     */
    public Connection( )
    {
    }
    /* (non-Javadoc)
     * @see org.eclipse.datatools.connectivity.oda.IConnection#open(java.util.Properties)
     */
    public void open( Properties connProperties )
            throws OdaException
    {
        // Clearing the flag first means that null properties, or an engine reporting an invalid
        // application, leave the connection closed even if an earlier open succeeded.
        _isOpen = false;
        Properties choicesUser = connProperties;
        // With null properties nothing is read, and any earlier connector and field values are
        // kept.
        if( choicesUser != null )
        {
        	_rootProject = choicesUser.getProperty(_rootProjectXML);
        	_configFile = choicesUser.getProperty(_configFileXML );
        	_idApplication = choicesUser.getProperty(_idApplicationXML );
        	_userName = choicesUser.getProperty(_userNameXML);
        	_userPass = choicesUser.getProperty(_userPassXML);
        	_otherFields = choicesUser.getProperty(_otherFieldsXML);
        	_jarLibrary = choicesUser.getProperty(_jarLibraryXML);
        	_leonJarFile = choicesUser.getProperty(_leonJarFileLeon);
        	String useJarFile = choicesUser.getProperty(_usedLeonJarFileXML);
        	// The comparison is exact and case-sensitive: "true" selects jar mode, while "TRUE",
        	// "yes" or a missing key select folder mode.
        	if( useJarFile != null && useJarFile.equals("true") )
        	{
        		_usedLeonJarFile = true;
        	}else
        	{
        		_usedLeonJarFile = false;
        	}
        	// Each open replaces any earlier connector with a new one; the fourth argument is
        	// passed as an empty string and the eighth as null.
        	_engineConnector = new EngineConnector( _rootProject,_idApplication,_configFile,"",_userName,_userPass,_otherFields,null,_jarLibrary,_leonJarFile,_usedLeonJarFile );
        	if( _engineConnector != null )
        		_isOpen = _engineConnector.getLeonAppIsValid();
        }
    }
    /* (non-Javadoc)
     * @see org.eclipse.datatools.connectivity.oda.IConnection#setAppContext(java.lang.Object)
     */
    public void setAppContext( Object context )
            throws OdaException
    {
        // Not implemented
    }
    /* (non-Javadoc)
     * @see org.eclipse.datatools.connectivity.oda.IConnection#close()
     */
    public void close( )
            throws OdaException
    {
        // Only the flag changes; the connector and the copied properties stay, so newQuery after
        // close still gets the same connector.
        _isOpen = false;
    }
    /* (non-Javadoc)
     * @see org.eclipse.datatools.connectivity.oda.IConnection#isOpen()
     */
    public boolean isOpen( )
            throws OdaException
    {
        return _isOpen;
    }
    /* (non-Javadoc)
     * @see org.eclipse.datatools.connectivity.oda.IConnection#getMetaData(java.lang.String)
     */
    public IDataSetMetaData getMetaData( String dataSetType )
            throws OdaException
    {
        // return provided meta-data support if further validation on
        //   connection or query is not required;
        // otherwise, may return a meta-data implementation class that re-uses
        //  this IConnection instance for its data access requests
        return new DataSetMetaData( this );
    }
    /* (non-Javadoc)
     * @see org.eclipse.datatools.connectivity.oda.IConnection#newQuery(java.lang.String)
     */
    public IQuery newQuery( String dataSetType )
            throws OdaException
    {
        // The dataSetType argument is ignored, so every query shares this connection's connector.
        return new Query( _engineConnector );
    }
    /* (non-Javadoc)
     * @see org.eclipse.datatools.connectivity.oda.IConnection#getMaxQueries()
     */
    public int getMaxQueries( ) throws OdaException
    {
        return 0;   // zero means unlimited
    }
    /* (non-Javadoc)
     * @see org.eclipse.datatools.connectivity.oda.IConnection#commit()
     */
    public void commit( ) throws OdaException
    {
        // do nothing
    }
    /* (non-Javadoc)
     * @see org.eclipse.datatools.connectivity.oda.IConnection#rollback()
     */
    public void rollback( ) throws OdaException
    {
        // do nothing; assumes no transaction
    }
    /* (non-Javadoc)
     * @see org.eclipse.datatools.connectivity.oda.IConnection#setLocale(ULocale)
     */
    public void setLocale( ULocale locale ) throws OdaException
    {
    }
}
