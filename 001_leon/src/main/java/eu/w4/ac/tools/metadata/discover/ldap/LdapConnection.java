/*
 * Opens an LDAP data provider for a base object, using the URL, user and password stored on that
 * base. The constructor reads these values, gets a provider from the factory and then tests its
 * connection. Provider lookup failure sets an error message and leaves the connection null, which
 * makes the constructor mark the base as DISCONNECTED and save it. A failed test sets an error but
 * keeps the connection object.
 */
package eu.w4.ac.tools.metadata.discover.ldap;

import eu.w4.ae.peer.ldap.LyLdapConnection;
import eu.w4.ae.peer.ldap.LyLdapDataProvider;

import java.util.ArrayList;
import java.util.List;

import javax.naming.NamingException;

import leon.app.LySession;
import leon.data.LyObject;
import leon.info.location.LyLdapLocation;
import leon.misc.LyEnvironment;
import leon.peer.LyDataProvider;
import leon.peer.LyDataProviderFactory;

public class LdapConnection
{
	LyLdapLocation _location;

	LyLdapConnection _ldapConnection = null;
	LyLdapDataProvider _provider;
	ArrayList<String> _tableNames;

	public LdapConnection(LySession session, LyObject base)
	{
		// Delegates with no table names and tableNamesOnly false.
		this(session, base, null, false);
	}

	public LdapConnection(LySession session, LyObject base, List<String> tableNames, boolean tableNamesOnly)
	{		
		String baseObjectName = "";
		String baseURL = "";
		String baseUser = "";
		String baseUserPassword = "";

		baseObjectName = (String) base.getValue("ldap_baseObjectName");
		baseURL = (String) base.getValue("ldap_url"); 
		baseUser = (String) base.getValue("ldap_user"); 
		baseUserPassword = (String) base.getValue("ldap_password"); 
		
		initConnection(session, baseObjectName, baseURL, baseUser, baseUserPassword, tableNames, tableNamesOnly);
		
		if (_ldapConnection == null)
		{
			base.setValue("base_state", "DISCONNECTED");
			// `set()` persists the state change made on the line above.
			base.set();
		}
	}

	protected void initConnection(LySession session, String baseObjectName, String baseURL, String baseUser,
			String baseUserPassword, List<String> tableNames, boolean tableNamesOnly)
	{
		String javaname =null;
		javaname = "eu.w4.ae.peer.ldap.LyLdapDataProvider";

		// The base object name fills both the first and third arguments.
		_location = new LyLdapLocation(baseObjectName, baseURL,baseObjectName, baseUser, baseUserPassword,"false");
		
		try
		{
			_provider = (LyLdapDataProvider)LyDataProviderFactory.getProvider(session.getApplication(), 
					_location);
		}
		catch (IllegalStateException e)
		{
			LyEnvironment env = session.getEnvironment();
			String version = env.getString("LY_ROOT_VERSION");
			// Free editions get an extra support notice appended to the error message.
			boolean freeVersion = version != null && version.contains("Free");

			String message = env.getString("ERR_CONN_NOT_FOUND", javaname);
			if(freeVersion)
				message += env.getString("ERR_FREE_SUPPORT_OPEN_SRC");
			session.getApplication().setError(message);
			// Returning here is what leaves `_ldapConnection` null.
			return;
		}
				
		// Casting through Object compiles whatever `getConnection` declares; a wrong runtime type
		// fails with ClassCastException.
		_ldapConnection = (LyLdapConnection)(Object)_provider.getConnection();
		// test the connection
		try
		{
			_ldapConnection.testConnection();
		} 
		catch (NamingException e)
		{		
			// The cause's message is preferred, since it usually carries the underlying socket or
			// authentication error.
			Throwable cause = e.getCause();
			if (cause != null)
				session.getApplication().setError(cause.getMessage());
			else
				session.getApplication().setError(e.getMessage());
		}

	}	

	protected ArrayList<String> getTableNames()
	{
		return _tableNames;
	}
	
	public LyLdapConnection getLdapConnection()
	{
		return _ldapConnection;
	}
	
	public void close()
	{
		// Null when provider lookup failed, so close is skipped.
		if(_ldapConnection != null)
			_ldapConnection.close();
	}
	
	public LyDataProvider getDataProvider() {
		return _provider;
	}
}
