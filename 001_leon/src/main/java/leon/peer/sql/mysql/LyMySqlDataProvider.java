package leon.peer.sql.mysql;

import java.sql.SQLException;

import leon.app.LyApplication;
import leon.data.LyDataSource;
import leon.info.location.LyLocation;
import leon.peer.LyConnection;
import leon.peer.LyRequestEncoder;
import leon.peer.sql.LySqlConnection;
import leon.peer.sql.LySqlDataProvider;

/**
 * The <code>LyMySqlDataProvider</code> is a connector to a MySQL
 * database.
 * 
 * @see leon.data.LyDataSource
 */
public class LyMySqlDataProvider extends LySqlDataProvider
{

  public final static String __VERSION = "$Id: LyMySqlDataProvider.java 28422 2010-11-03 12:03:38Z devuser1 $";

  /** The database of the first connection (its URL's), when the location names none. */
  protected String _connectionCatalog;

  /**
   * Constructor.
   * Create a <code>LyMySqlDataProvider</code> for the given application.
   * 
   * @param application
   *          the software application.
   * @param location
   *          the database location.
   */

  public LyMySqlDataProvider( LyApplication application, LyLocation location )
  {
    super(application, location);
  }

  /**
   * Create and return a MySQL connection for the data provider.
   * 
   * @return the created connection.
   */

  protected LyConnection createConnection()
  {
    LySqlConnection connection;

    connection = new LyMySqlConnection(_application, _connectionName, _dataSource, _databaseName);
    boolean connectionOpened;

    // With LY_NO_DRIVER_MANAGER set, the configured driver name is passed to open. Otherwise open
    // is called without one, which passes null.
    if (getEnvironment().testResource("LY_NO_DRIVER_MANAGER"))
    {
      connectionOpened = connection.open(_username, _password, _driverName);
    }
    else
    {
      connectionOpened = connection.open(_username, _password);
    }
    if (!connectionOpened)
    {
      // A connection that failed to open is dropped and null is returned, so callers must check
      // for null.
      return null;
    }
    try
    {
      if (_connectionCatalog == null && connection.getConnection() != null)
        _connectionCatalog = connection.getConnection().getCatalog();
    }
    catch (SQLException e)
    {
      getEnvironment().writeException(e);
    }
    return connection;
  }

  /**
   * On MySQL and MariaDB the database is the catalog (the driver ignores the schema): the
   * metadata's tables and columns are those of the location's database, else the connection's,
   * not of every database of the server.
   */
  protected String getCatalogPattern()
  {
    return (_databaseName != null) ? _databaseName : _connectionCatalog;
  }

  protected String getSchemaPattern()
  {
    return null;
  }

  public LyRequestEncoder getRequestEncoder( LyDataSource dataSource )
  {
    LyMySqlRequestEncoder encoder;
    encoder = new LyMySqlRequestEncoder(this, dataSource, _valueSep);
    encoder.setTrim(_trim);
    return encoder;
  }

  protected boolean booleanTypeSupported()
  {
    return true;
  }
}
