/*
 * Keeps the LDAP settings of a location (base object name, user, password, security type) beside
 * the url held by LyLocation. The id-only constructor leaves them null for the protected setters.
 */
package leon.info.location;

/**
 * A location in an LDAP directory.
 */
public class LyLdapLocation
	extends LyLocation
{
	public static final String __VERSION = "$Id: LyLdapLocation.java $";

	String _baseObjectName;
	String _user;
	String _password;
	String _securityType;

	public LyLdapLocation(String id) {
		super(id);
	}

	/**
	 * Each value is stored as given, null included; unlike the file and SQL locations, no default
	 * replaces a null.
	 */
	public LyLdapLocation(String id, String url, String baseObjectName, String user, String password, String securityType) {
		super(id, url);
		_baseObjectName = baseObjectName;
		_user = user;
		_password = password;
		_securityType = securityType;
	}

	public String getBaseObjectName() {
		return _baseObjectName;
	}

	public String getUser() {
		return _user;
	}

	public String getPassword() {
		return _password;
	}

	public String getSecurityType() {
		return _securityType;
	}

	// the setters the studio's info provider calls when it edits a location
	protected void setBaseObjectName(String baseObjectName) {
		_baseObjectName = baseObjectName;
	}

	protected void setUser(String user) {
		_user = user;
	}

	protected void setPassword(String password) {
		_password = password;
	}

	protected void setSecurityType(String securityType) {
		_securityType = securityType;
	}

	/**
	 * Always true, where the base LyLocation answers false.
	 */
	@Override
	public boolean isPersistent() {
		return true;
	}
}
