package leon.peer.sql.mysql;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import javax.sql.DataSource;

import leon.app.LyApplication;
import leon.data.LyPageWorkSpace;
import leon.misc.LyString;
import leon.peer.sql.LySqlConnection;

/**
 * A connection with a MySQL database.
 */
public class LyMySqlConnection extends LySqlConnection
{
  public final static String __VERSION = "$Id: LyMySqlConnection.java 40675 2012-09-05 16:26:11Z devuser2 $";

  protected String _databaseName;

  /**
   * Create a <code>LyMySqlConnection</code> with a name and a database
   * name.
   * 
   * @param application
   *          The software application
   * @param name
   *          The name of the connection
   * @param databaseName
   *          The name of the database
   * 
   */
  public LyMySqlConnection( LyApplication application, String name, String databaseName )
  {
    this(application, name, null, databaseName);
  }

  /**
   * Create a <code>LyMySqlConnection</code> with a name and a JDBC data
   * source.
   * 
   * @param application
   *          The software application
   * @param name
   *          The name of the connection
   * @param dataSource
   *          The JDBC data source
   * @param databaseName
   *          The name of the database
   */
  public LyMySqlConnection( LyApplication application, String name, DataSource dataSource, String databaseName )
  {
    super(application, name, dataSource);
    // Assigned after super() so that the name is kept even if init, which clears it, runs during
    // superclass construction.
    _databaseName = databaseName;
  }

  @Override
  protected void init()
  {
    super.init();
    _databaseName = null;
  }

  @Override
  public Properties getProperties()
  {
    Properties properties = super.getProperties();

    // DBNAME is sent only when a database name was given.
    if (_databaseName != null)
    {
      properties.put("DBNAME", _databaseName);
    }
    // Adds the "useUnicode" property to the connection properties when the
    // default charset is UTF-8 and the connection string does not set it
    if (!_name.contains("useUnicode") && LyString.DEFAULT_CHARSET.equalsIgnoreCase("UTF-8"))
    {
      properties.put("useUnicode", "true");
    }
    // Adds the "characterEncoding" property to the connection properties
    // unless the connection string sets it
    if (!_name.contains("characterEncoding"))
    {
      properties.put("characterEncoding", LyString.DEFAULT_CHARSET);
    }

    return properties;
  }

  public boolean open( String aUser, String aPassword )
  {
    return open(aUser, aPassword, null);
  }

  public boolean open( String aUser, String aPassword, String driverName )
  {
    boolean result = super.open(aUser, aPassword, driverName);
    // Only the data-source path selects the database here, through setCatalog. An empty name is
    // ignored. An SQLException goes to handleError and turns the result to false.
    if (result && this._dataSource != null)
    {
      try
      {
        Connection connection = this.getConnection();
        // set active database
        if (this._databaseName != null && this._databaseName.length() > 0)
          connection.setCatalog(this._databaseName);
      }
      catch (SQLException sqle)
      {
        this.handleError(sqle);
        result = false;
      }
    }
    return result;
  }

  protected void setLimit( int limit )
  {
    int maxLimit = LyPageWorkSpace.MAX_LIMIT;
    if (limit > maxLimit)
    {
      // Only the page size is kept from an encoded limit. For a limit of 3 * MAX_LIMIT + 20 this
      // passes 20, and an exact multiple of MAX_LIMIT passes 0.
      limit %= maxLimit;
    }
    super.setLimit(limit);
  }

}
