package leon.info.location;

import leon.misc.LyEnvironment;

/**
 * A location in a SQL database reached through JDBC.
 */
public class LySqlLocation
	extends LyLocation
{
	public static final String __VERSION = "$Id: LySqlLocation.java $";

	/**
	 * Default separator of the values of a multiple field stored in one column.
	 */
	public static final String VALUE_SEP = "|";

	String _javaName;
	String _driver;
	String _user;
	String _password;
	String _dbName;
	String _nbConnection;
	String _valueSep;
	String _trim;
	String _metadata;

	@Override
	protected void init() {
		super.init();
		_javaName = null;
		_driver = null;
		_user = null;
		_password = null;
		_dbName = null;
		_nbConnection = "1";
		_valueSep = VALUE_SEP;
		_trim = "false";
		_metadata = "false";
	}

	public LySqlLocation(String id) {
		super(id);
	}

	/**
	 * Each parameter may name an environment variable ("$NAME"), resolved by the provider.
	 */
	public LySqlLocation(String id, String javaName, String url, String driver, String user, String password,
						 String dbName, String nbConnection, String valueSep, String trim, String metadata) {
		super(id, url);
		_javaName = javaName;
		_driver = driver;
		_user = user;
		_password = password;
		_dbName = dbName;
		if (nbConnection != null) _nbConnection = nbConnection;
		if (valueSep != null) _valueSep = valueSep;
		if (trim != null) _trim = trim;
		if (metadata != null) _metadata = metadata;
	}

	public String getJavaName() {
		return _javaName;
	}

	public String getDriver() {
		return _driver;
	}

	public String getUser() {
		return _user;
	}

	public String getPassword() {
		return _password;
	}

	public String getDbName() {
		return _dbName;
	}

	public String getNbConnection() {
		return _nbConnection;
	}

	public String getValueSep() {
		return _valueSep;
	}

	/**
	 * "true" when the string values read are trimmed.
	 */
	public String isTrim() {
		return _trim;
	}

	/**
	 * "true" when the database metadata are read.
	 */
	public String useMetadata() {
		return _metadata;
	}

	// the setters the studio's info provider calls when it edits a location
	protected void setJavaName(String javaName) {
		_javaName = javaName;
	}

	protected void setDriver(String driver) {
		_driver = driver;
	}

	protected void setUser(String user) {
		_user = user;
	}

	protected void setPassword(String password) {
		_password = password;
	}

	protected void setDbName(String dbName) {
		_dbName = dbName;
	}

	protected void setNbConnection(String nbConnection) {
		_nbConnection = nbConnection;
	}

	protected void setValueSep(String valueSep) {
		_valueSep = valueSep;
	}

	protected void setTrim(String trim) {
		_trim = trim;
	}

	protected void setUseMetadata(String metadata) {
		_metadata = metadata;
	}

	@Override
	public boolean isPersistent() {
		return true;
	}
}
