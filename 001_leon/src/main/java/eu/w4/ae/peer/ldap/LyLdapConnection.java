package eu.w4.ae.peer.ldap;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

import leon.app.LyApplication;
import leon.peer.LyConnection;

/**
 * Connection to an LDAP directory through JNDI. The directory context is opened on the first use
 * and closed with the connection.
 */
public class LyLdapConnection extends LyConnection
{
	protected String _url;
	protected String _user;
	protected String _password;
	protected String _baseObjectName;
	protected DirContext _context;

	public LyLdapConnection(LyApplication application, String url, String user, String password,
			String baseObjectName)
	{
		super(application);
		_url = url;
		_user = user;
		_password = password;
		_baseObjectName = baseObjectName;
	}

	/**
	 * The directory context, opened on the first call. A user is bound with simple
	 * authentication; without one the bind is anonymous.
	 */
	public DirContext getContext() throws NamingException
	{
		if (_context == null)
		{
			Hashtable<String, String> env = new Hashtable<String, String>();
			env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
			env.put(Context.PROVIDER_URL, _url);
			if (_user != null && _user.length() > 0)
			{
				env.put(Context.SECURITY_AUTHENTICATION, "simple");
				env.put(Context.SECURITY_PRINCIPAL, _user);
				env.put(Context.SECURITY_CREDENTIALS, _password == null ? "" : _password);
			}
			_context = new InitialDirContext(env);
		}
		return _context;
	}

	public String getBaseObjectName()
	{
		return _baseObjectName;
	}

	/**
	 * Opens the context and reads the base object, so a wrong address, bind or base throws.
	 */
	public void testConnection() throws NamingException
	{
		getContext().getAttributes(_baseObjectName == null ? "" : _baseObjectName);
	}

	@Override
	public boolean close()
	{
		if (_context != null)
		{
			try
			{
				_context.close();
			}
			catch (NamingException e)
			{
				setError(e.getMessage());
			}
			_context = null;
		}
		return super.close();
	}
}
