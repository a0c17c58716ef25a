package leon.peer.sql.access;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import javax.sql.DataSource;

import leon.app.LyApplication;
import leon.peer.sql.LySqlConnection;

/**
 * The <CODE>LyAccessConnection</CODE> class handle connections with a Microsoft Access
 * database.
 */
public class LyAccessConnection extends LySqlConnection 
{
    /** The version id. */
    public static final String __VERSION = "$Id: LyAccessConnection.java 28422 2010-11-03 12:03:38Z jdoe $";

    /** The name of the database */
    protected String _databaseName;

    /**
     * Creates a new <CODE>LyAccessConnection</CODE>.
     *
     *
     * @param application           the {@link LyApplication application} to
     *                              which this connection belongs.
     * @param connectionName        the {@link #getID identifier} of this
     *                              connection.
     * @param dataSource            the {@link #getDataSource data source} of this
     *                              connection.
     * @param databaseName          the database name of this connection.
     */
    public LyAccessConnection(LyApplication application, String connectionName,
                              DataSource dataSource, String databaseName)
    {
        super(application, connectionName, dataSource);
        _databaseName = databaseName;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void init()
    {
        super.init();
        // Clears the name, so getProperties() reports no DBNAME entry until a name is given again.
        _databaseName = null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Properties getProperties()
    {
        Properties   properties = super.getProperties();
        // The entry is left out when no name is set, because a Properties table rejects null
        // values.
        if (_databaseName != null)
        {
            properties.put("DBNAME", _databaseName);
        }
        return(properties);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean open(String username, String password)
    {
        // Passes a null driver name, so both overloads go through the same catalog step below.
        return(this.open(username, password, null));
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public boolean open(String username, String password, String driverName)
    {
        boolean   result;
        
        result = super.open(username, password, driverName);
        // The catalog is only selected after a successful open with a data source. A failure here
        // turns the whole open into false after handleError.
        if (result && _dataSource != null)
        {
            try
            {
                Connection   connection;
        
                connection = getConnection();
                connection.setCatalog(_databaseName);
            }
            catch (SQLException exception)
            {
                handleError(exception);
                result = false;
            }
        }
        return(result);
    }
}
