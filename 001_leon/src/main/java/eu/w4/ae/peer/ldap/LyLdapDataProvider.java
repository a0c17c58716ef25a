package eu.w4.ae.peer.ldap;

import java.util.Hashtable;

import leon.app.LyApplication;
import leon.data.LyClass;
import leon.data.LyDataSource;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.binding.LyClassBinding;
import leon.info.binding.LyFieldBinding;
import leon.info.binding.LyLdapClassBinding;
import leon.info.binding.LyLdapFieldBinding;
import leon.info.location.LyLdapLocation;
import leon.info.location.LyLocation;
import leon.misc.LyEnvironment;
import leon.peer.LyConnection;
import leon.peer.LyPeerClass;
import leon.peer.LyRequestEncoder;
import leon.peer.util.LyTableDataProvider;

/**
 * Data provider of an LDAP location: gives JNDI connections on the location's directory, which
 * the studio uses to read the directory schema, and encodes the data requests of the classes
 * bound to it: the entries under the location's base that have the object classes of a class
 * binding are its objects, their attributes the values of the fields bound to them.
 */
public class LyLdapDataProvider extends LyTableDataProvider
{
	/**
	 * The LDAP binding of each peer class (the object classes, the naming attribute, the format
	 * of the names).
	 */
	protected Hashtable<LyClass, LyLdapClassBinding> _ldapBindings = new Hashtable<LyClass, LyLdapClassBinding>();

	public LyLdapDataProvider(LyApplication application, LyLocation location)
	{
		super(application, location);
	}

	@Override
	protected LyConnection createConnection()
	{
		LyLdapLocation location = (LyLdapLocation)getLocation();
		LyLdapConnection connection = new LyLdapConnection(getApplication(), getEnv(location.getUrl()),
				getEnv(location.getUser()), getEnv(location.getPassword()), getBaseObjectName());
		connection.setDataProvider(this);
		return connection;
	}

	/**
	 * The base of the entries, the location's base object name.
	 */
	public String getBaseObjectName()
	{
		return getEnv(((LyLdapLocation)getLocation()).getBaseObjectName());
	}

	/**
	 * A value starting with "$" names an environment entry, as for an SQL location.
	 */
	protected String getEnv(String value)
	{
		if (value == null || !value.startsWith("$"))
			return value;
		LyEnvironment env = getEnvironment();
		String result = env.getEnv(value);
		if (result == null)
			env.logErr(env.getMessage("LY_ER_INIT_PARAM", value));
		return result == null ? value : result;
	}

	@Override
	protected LyPeerClass createPeerClass(String id, LyClassBinding classBinding)
	{
		LyPeerClass peerClass = super.createPeerClass(id, classBinding);
		if (classBinding instanceof LyLdapClassBinding)
			_ldapBindings.put(peerClass, (LyLdapClassBinding)classBinding);
		return peerClass;
	}

	/**
	 * The fields bound to attributes of the entries are columns of the peer class, as the plain
	 * bindings (which the base validates); a field read from the parent entry is not one.
	 */
	@Override
	protected void validateFieldInfos(LyClassInfo classInfo)
	{
		for (int i = 0; i < classInfo.getFieldInfoCount(); i++)
		{
			LyFieldInfo fieldInfo = classInfo.getFieldInfo(i);
			LyFieldBinding fieldBinding = fieldInfo.getBinding();
			if (fieldBinding instanceof LyLdapFieldBinding && !((LyLdapFieldBinding) fieldBinding).isParent())
				validate(classInfo, fieldInfo);
		}
		super.validateFieldInfos(classInfo);
	}

	/**
	 * The LDAP binding of a peer class, or null for a class bound with a plain binding.
	 */
	public LyLdapClassBinding getLdapBinding(LyClass peerClass)
	{
		return _ldapBindings.get(peerClass);
	}

	@Override
	public LyRequestEncoder getRequestEncoder(LyDataSource ds)
	{
		return new LyLdapRequestEncoder(this, ds);
	}
}
