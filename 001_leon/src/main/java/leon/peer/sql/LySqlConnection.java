package leon.peer.sql;

import java.io.InputStream;
import java.io.Reader;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.Properties;

import javax.sql.ConnectionPoolDataSource;
import javax.sql.DataSource;
import javax.sql.PooledConnection;
import javax.sql.XAConnection;
import javax.sql.XADataSource;

import leon.app.LyApplication;
import leon.app.LyDataSession;
import leon.app.behaviorinterface.LyApplicationBehaviorInterface;
import leon.info.location.LyLocation;
import leon.misc.LyEnvironment;
import leon.peer.LyConnection;

/**
 * Manages a connection to a database that provides a JDBC interface.
 *
 */
public class LySqlConnection extends LyConnection {

  public static final String __VERSION = "$Id: LySqlConnection.java 34477 2012-03-12 16:49:49Z jdoe $";

  /**
   * Maximum length in characters of the user and password fields.
   */
 static final int MAX_LENGTH = 30;

  /**
   * Default value for Timeout in seconds for statement.
   */
  public static int STATEMENT_TIMEOUT = 30;

  /**
   * SQL address of the server.
   */
  protected String _name;


  /**
   * Name of the user.
   */
  protected String _username;

  /**
   * Password of the user.
   */
  protected String _password;

  /**
   * Connection instance.
   */
  protected Connection _connection;

  /**
   * Used for read and update requests.
   */
  protected Statement _statement;

  /**
   * Used for SQL requests.
   */
  protected DataSource _dataSource;

  /**
   * Physical connection behind _connection when it comes from an XA or pooled data source.
   */
  private PooledConnection _pooledConnection;

  /**
   * If true, "hooks" for updates.
   */
  protected boolean _hookForUpdate;

  /**
   * This becomes false once auto-commit is turned off at open. From then on autoCommit() ignores
   * every call, including autoCommit(true).
   */
  protected boolean _isAutoCommit;

  /**
   * Timeout in seconds for query case.
   */
  protected int _statementTimeout;

  /**
   * Constructor.
   * @param application Application instance bound to this connection. Must not be null.
   * @param name SQL address of the server.
   */
  public LySqlConnection(LyApplication application, String name) {
    // Without a data source, open() connects through a JDBC driver or DriverManager using _name as
    // the URL.
    this(application, name, null);
  }

  /**
   * Constructor.
   * @param application Application instance bound to this connection. Must not be null.
   * @param name SQL address of the server.
   * @param dataSource Datasource used to get a Connection.
   */
  public LySqlConnection(LyApplication application, String name, DataSource dataSource) {
    // init() resets _name and _dataSource to null, so these assignments must come after any call
    // to init().
    super(application);
    this._name = name;
    this._dataSource = dataSource;
  }

  protected void init() {
    super.init();
    this._connection = null;
    this._name = null;
    this._username = null;
    this._password = null;
    this._statement = null;
    this._dataSource = null;
    // The defaults are: update hook on, auto-commit assumed on, and the timeout copied from
    // STATEMENT_TIMEOUT. Later changes to the static only affect connections initialised
    // afterwards.
    this._hookForUpdate = true;
    this._isAutoCommit = true;
    this._statementTimeout = STATEMENT_TIMEOUT;
  }

  protected void setHookForUpdate(boolean hookForUpdate) {
    this._hookForUpdate = hookForUpdate;
  }

  public void setStatementTimeout(int statementTimeout) {
    this._statementTimeout = statementTimeout;
  }

  /**
   * Opens the connection to the server.
   * @param username Username.
   * @param password Password.
   * @return True if the connection is correctly opened.
   */
  public boolean open(String username, String password) {
    return open(username, password, null);
  }

  /**
   * Opens the connection to the server.
   * @param username Username.
   * @param password Password.
   * @param driverName Name of the base target driver.
   * @return True if the connection is correctly opened.
   */
  public boolean open(String username, String password, String driverName) {
    // the length of username and password must not exceed 30 characters.
    if (username != null && username.length() > MAX_LENGTH)
      return false;
    // Credentials longer than MAX_LENGTH are rejected before anything is stored, so a failed check
    // leaves the previous credentials in place.
    if (password != null && password.length() > MAX_LENGTH)
      return false;

    // The credentials are stored before connecting because getProperties() reads them from these
    // fields.
    this._username = username;
    this._password = password;

    // retrieve the leon environment object
    LyEnvironment environment = this._application.getEnvironment();
    if (this._dataSource != null) {
      // use of a datasource
      if (environment.isDebugLevel(LyEnvironment.DEBUG_DBMS)) {
        environment.logOut("Searching SQL connection for server " + this._name);
      }
      try {
        // XA and pooled sources are always asked with the stored credentials, even when they are
        // null. A plain DataSource only gets them if the username is not blank.
        if (this._dataSource instanceof XADataSource) {
          XAConnection xac = ((XADataSource)this._dataSource).getXAConnection(this._username, this._password);
          this._pooledConnection = xac;
          this._connection = xac.getConnection();
        } else if (this._dataSource instanceof ConnectionPoolDataSource) {
          PooledConnection pc = ((ConnectionPoolDataSource) this._dataSource).getPooledConnection(this._username, this._password);
          this._pooledConnection = pc;
          this._connection = pc.getConnection();
        } else {
          // just a dataSource
          if(this._username != null && this._username.trim().length()> 0)
            this._connection = this._dataSource.getConnection(this._username, this._password);
          else
            this._connection = this._dataSource.getConnection();
        }
      } catch (SQLException e) {
        handleError(e);
        return false;
      }
    } else {
      // gets a SQL connection with the dispatcher
      environment.logInfo("Opening SQL connection with server " + this._name);

      Properties properties = getProperties();
      // Both the explicit driver and DriverManager receive this same Properties object.
      properties.put("includeSynonyms", "true");

      // load the base target driver (with the reflexivity)
      if (driverName != null) {
        try {
          Class<?> driver = this._application.loadClass(driverName, environment.getMessage("LY_ER_DRIVER_NOT_FOUND", driverName));
          // A null class means the driver could not be loaded, and the open fails without trying
          // DriverManager.
          if (driver == null) {
            environment.logError(environment.getMessage("LY_ER_REGISTER_DRIVER", driverName));
            return false;
          }
          _connection = ((Driver)driver.newInstance()).connect(this._name, properties);
        } catch (IllegalStateException e) {
          environment.writeException(e);
          this._application.setError(e.getMessage());
          return false;
        } catch(Exception e) {
          environment.writeException(e);
          this._application.setError(e.getMessage());
          return false;
        }
      }

      // without hard coded driver name
      if (this._connection == null) {
        try {
          this._connection = DriverManager.getConnection(this._name, properties);
        } catch (SQLException e) {
          handleError(e);
          return false;
        }
      }
  }

    // _closed is cleared only on success, so getConnection() keeps returning null after a failed
    // open.
    this._closed = false;
    // A new connection starts in auto-commit mode.
    this._isAutoCommit = true;

    // autoCommit(false) must run while _isAutoCommit is still true. If the flag were cleared
    // first, the call would return without changing the connection.
    if (environment.testResource("LY_DISABLE_AUTOCOMMIT_AT_OPEN")) {
      autoCommit(false);
      this._isAutoCommit = false;
    }
    return true;
  }

  /**
   * Closes the connection with the server.
   * @return True if the connection is correctly closed.
   */
  public boolean close() {
    Connection connection = getConnection();
    if (this._dataSource != null) {
      // close the statement without raising any other event
      closeStatement();
      // close connection
      try {
        if (connection != null)
          connection.close();
        if (this._pooledConnection != null)
          this._pooledConnection.close();
        // debug trace
        LyEnvironment environment = this._application.getEnvironment();
        environment.logInfo("Closing SQL connection with datasource" + this._name);
        this._closed = true;
        return connection != null;
      } catch (SQLException e) {
        handleError(e);
        return false;
      } finally {
        // The references are dropped even when close() throws.
        this._connection = null;
        this._pooledConnection = null;
      }
    // outside datasource environment
    } else if (connection != null) {
      try {
        // debug trace
        LyEnvironment environment = this._application.getEnvironment();
        environment.logInfo("Closing SQL connection with server " + this._name);
        connection.close();
      } catch (SQLException e) {
        // if an error occured, the connection should be closed
        this._connection = null;
        // Marking closed before handleError makes it skip the isClosed() probe and log that the
        // connection is already closed.
        this._closed = true;
        handleError(e);
        return false;
      }
      this._closed = true;
      this._connection = null;
      return true;
    }
    // This is reached when there is no connection outside a data source, and returns false.
    this._closed = true;
    return false;
  }

  /**
   * Notifies the connection that it will be released soon.
   */
  public void released() {
    // closes the current statement
    closeStatement();
    super.released();
  }

  /**
   * Builds a <code>Properties</code> object given a username and a password.
   * @return A valid JDBC <code>Properties</code> object to open the connection with.
   */
  public Properties getProperties() {
    Properties properties = new Properties();
    if (this._username != null)
      properties.put("user", this._username);
    if (this._password != null)
      properties.put("password", this._password);
    return properties;
  }

  /**
   * Returns the current SQL Server connection's DatabaseMetaData.
   * @return The current SQL Server connection's DatabaseMetaData.
   */
  public DatabaseMetaData getMetaData() {
    DatabaseMetaData metaData = null;
    try {
      Connection connection = getConnection();
      if (connection == null)
        return null;
      metaData = connection.getMetaData();

      // debug trace
      LyEnvironment environment = this._application.getEnvironment();
      if (environment.isDebugLevel(LyEnvironment.DEBUG_DBMS)) {
        environment.logOut("Gets DatabaseMetaData of SQL connection with server " + this._name + "= " + metaData);
      }
    } catch (SQLException e) {
      handleError(e);
    }
    // Returns null when the driver throws SQLException or when there is no open connection.
    return metaData;
  }

/**
 * Closes the current statement.
 */
  protected void closeStatement() {
    if (this._statement == null)
      return;
  try {
    this._statement.close();
  } catch (SQLException e) {
      handleError(e);
    }
    this._statement = null;
  }

  /**
   * -1 means no row limit.
   */
  public ResultSet sendQueryRequest(String request) {
    return sendQueryRequest(request, -1);
  }

  /**
   * Sends a simple request and recover its result.
   * @param request Read request.
   * @return A ResultSet containing the requested fields.
   */
  public ResultSet sendQueryRequest(String request, int limit) {

    LyEnvironment environment = this._application.getEnvironment();

    if (environment.isDebugLevel(LyEnvironment.DEBUG_DBMS)) {
      environment.logOut(">>> Request sent : " + request);
      // When both debug levels apply, a Throwable's stack trace is written to show which code
      // issued the request.
      if (environment.isDebugLevel(LyEnvironment.DEBUG_ALL))
        environment.writeException(new Throwable());
    }

    Date date = new Date();

    ResultSet rs = null;
    try {
      // close the current statement
      if (this._statement != null)
        this._statement.close();

      // get the connection
      Connection connection = getConnection();
      if (connection == null) {
        setError("Can't get a valid connection. Connection is closed.");
        return null;
      }

      // get the statement
      this._statement = connection.createStatement();

      // set the queryTimeout
      setQueryTimeout(this._statementTimeout);

      // set limit, -1 means no limit
      setLimit(limit);

      // execute request and return a ResultSet
      rs = this._statement.executeQuery(request);
    } catch (SQLException sqle) {
      handleError(sqle);
      return null;
    }

    if (environment.isDebugLevel(LyEnvironment.DEBUG_DBMS))
      environment.logOut("<<< End of request (" + (new Date().getTime() - date.getTime()) + " ms)");
    return rs;
  }

  /**
   * Transmits immediately an update request to the server.
   * @param request Request to transmit.
   * @return Number of modified lines.
   */
  public int sendUpdateRequest(String request) {
    LyEnvironment environment = this._application.getEnvironment();

    if (environment.isDebugLevel(LyEnvironment.DEBUG_DBMS)) {
      environment.logOut(">>> Request sent : " + request);
      if (environment.isDebugLevel(LyEnvironment.DEBUG_ALL))
        environment.writeException(new Throwable());
    }

    Date date = new Date();
    int nbLignes;
    try {
      // close the current statement
      if (this._statement != null)
        this._statement.close();

      // notify the application behavior of the update request
      if (this._hookForUpdate) {
        LyApplication application = this._application.getRootApplication();
        LyApplicationBehaviorInterface behavior = application.getApplicationBehavior();
        LyLocation location = this._provider.getLocation();

        /* Send explicitely the location of the peer. */
        try {
          behavior.update(application, getUID().toString(), location.getId(), request);
        } catch (Exception e) {
          // The previous statement is already closed here, so the field is cleared rather than
          // left pointing at it.
          this._statement = null;
          setError(e.getMessage());
          return -1;
        }
      }

      // A null entry at index 0 means no stream parameters, so a plain Statement is used.
      Object[] blobInfo = LySqlRequestEncoder.getCurrentBlob(0);
      if (blobInfo == null) {
        // execute the update
        Connection connection = getConnection();
        if (connection == null) {
          setError("Can't get a valid connection. Connection is closed.");
          this._statement = null;
          return -1;
        }

        // get the statement
        this._statement = connection.createStatement();

        // set the queryTimeout
        setQueryTimeout(this._statementTimeout);

        nbLignes = this._statement.executeUpdate(request);

      } else {

        // prepared statement
        // execute the update
        Connection connection = getConnection();
        if (connection == null) {
          setError("Can't get a valid connection. Connection is closed.");
          this._statement = null;
          return -1;
        }

        // get the prepared statement
        this._statement = connection.prepareStatement(request);

        // set the queryTimeout
        setQueryTimeout(this._statementTimeout);

        int i = 0;
        while(blobInfo != null) {

          // Each entry holds the stream at [1] and its length as an Integer at [2]. JDBC
          // parameters are 1-based, so entry i binds parameter i+1.
          if (blobInfo[1] instanceof Reader)
            ((PreparedStatement) this._statement).setCharacterStream(i+1, (Reader)blobInfo[1], ((Integer) blobInfo[2]).intValue());
          else
            ((PreparedStatement) this._statement).setBinaryStream(i+1, (InputStream)blobInfo[1], ((Integer) blobInfo[2]).intValue());

          // Get the next one
          i = i+1;
          blobInfo = LySqlRequestEncoder.getCurrentBlob(i);
        }

        // clear
        LySqlRequestEncoder.clearCurrentBlobs();

        nbLignes = ((PreparedStatement) this._statement).executeUpdate();

      }
    } catch (SQLException e) {
      LySqlRequestEncoder.clearCurrentBlobs();
      handleError(e);
      return -1;
    }

    if (environment.isDebugLevel(LyEnvironment.DEBUG_DBMS))
      environment.logOut("<<< End of request (" + (new Date().getTime() - date.getTime()) + " ms)");
    // -1 signals failure, which keeps it distinct from an update that changed 0 rows.
    return nbLignes;
  }

  /**
   * Analyzes the SQL exception and generates the corresponding error message.
   * @param e Error returned by JDBC/ODBC.
   */
  public void handleError(SQLException e) {
    LyDataSession session = this._application.getCurrentSession();
    if (session != null)
      session.handleException(e);
    LyEnvironment environment = this._application.getEnvironment();
    StringBuffer error = new StringBuffer();
    int count = 0;

    // Each exception in the chain contributes one line. The first gets no leading newline.
    while (e != null) {
      if (count == 0) count++;
else error.append("\n");

      String key = e.getSQLState();
      String message = environment.getMessage(key);

      // Lookup order: a message for the SQLState, then one for the vendor error code, then the
      // driver's own text.
      if (message == null || message.equals(key)) {
        key = new StringBuilder().append(e.getErrorCode()).toString();
        message = environment.getMessage(key);
        if (message.equals(key))
            message = e.getMessage(); // return the original error message
      }

      // truncate messages longer than 255 characters
      // at the first occurrency of a '\n', or else at 255 characters
      if (message.length() > 255) {
        int idx = message.indexOf('\n');

        if (idx > 0)
          message = message.substring(0, idx);
        else {
          message = message.substring(0, 255);
          message = message.concat("...");
        }
      }

      error.append(message);
      e = e.getNextException();
    }

    setError(error.toString());

    // check if connection has been closed by the server.
    if (!this._closed) {
      try {
        Connection connection = getConnection();
        if (connection == null || connection.isClosed()) {
          this._closed = true;
        }
      } catch (SQLException e1) {
        this._closed = true;
      }
    }
    else
      environment.logError("Connection is already closed");
  }

  /**
   * Executes a COMMIT, if necessary.
   */
  public void commit() {
    Connection connection = getConnection();
    if (connection == null)
      return;
    try {
      LyEnvironment environment = this._application.getEnvironment();
      // In auto-commit mode nothing is sent to the connection.
      if (connection.getAutoCommit())
        return;
      if (environment.isDebugLevel(LyEnvironment.DEBUG_DBMS))
        environment.logOut("* commit");
      connection.commit();
    } catch (SQLException e) {
      handleError(e);
    }
  }

  /**
   * Executes a ROLLBACK, if necessary.
   */
  public void rollback() {
    Connection connection = getConnection();
    if (connection == null)
      return;

    try {
      connection.rollback();
      LyEnvironment environment = this._application.getEnvironment();
      if (environment.isDebugLevel(LyEnvironment.DEBUG_DBMS))
        environment.logOut("* rollback");
    } catch (SQLException e) {
      handleError(e);
    }
  }

  /**
   * Sets the auto-commit mode.
   * @param status value.
   */
  public void autoCommit(boolean status) {
    Connection connection = getConnection();
    if (connection == null || !this._isAutoCommit)
      return;

    try {
      LyEnvironment environment = this._application.getEnvironment();
      connection.setAutoCommit (status);
      if (!status && environment.isDebugLevel(LyEnvironment.DEBUG_DBMS))
        environment.logOut("*  setAutoCommit " + status + " Transaction isolation = " + connection.getTransactionIsolation());
    } catch (SQLException e) {
      handleError(e);
    }
  }

  /**
   * Returns the SQL connection.
   * @return The SQL connection.
   */
  public Connection getConnection() {
    // Once closed, callers get null even if _connection still holds an object.
    if (this._closed) {
      LyEnvironment environment = this._application.getEnvironment();
      environment.logWarning("[LySQLConnection] got a closed SQL Connection !");
      return null;
    }
    return this._connection;
  }

  /**
   * Return the current statement.
   * @return The current statement.
   */
  public Statement getStatement() {
    return this._statement;
  }

  /**
   * Set the query timeout on the current statement.
   * @param timeout timeout value in seconds.
   */
  protected void setQueryTimeout(int timeout) {
    if (this._statement == null)
      return;
    try {
      // A timeout of zero or less leaves the driver's default in place. Failures are only logged
      // and never stop the request.
      if (timeout > 0)
        this._statement.setQueryTimeout(timeout);
    } catch (Exception e) {
      // just log this error.
      LyEnvironment environment = this._application.getEnvironment();
      if (environment.isDebugLevel(LyEnvironment.DEBUG_ALL))
        environment.writeException(e);
    }
  }

  /**
   * Sets the amount limit for query result to return.
   * @param limit value.
   */
  protected void setLimit(int limit) {
    // Any negative limit becomes 0, which JDBC setMaxRows treats as no limit.
    if (limit < 0)
      limit = 0;
    try {
      this._statement.setMaxRows(limit);
    } catch (Exception e) {
      // just log this error.
      LyEnvironment environment = this._application.getEnvironment();
      if (environment.isDebugLevel(LyEnvironment.DEBUG_ALL))
        environment.writeException(e);
    }
  }
}
