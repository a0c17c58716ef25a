package eu.w4.ae.peer.ldap;

import leon.app.LyApplication;
import leon.data.LyDataSource;
import leon.info.location.LyLdapLocation;
import leon.info.location.LyLocation;
import leon.peer.LyConnection;
import leon.peer.LyDataProvider;
import leon.peer.LyRequestEncoder;
import leon.peer.LyUnsupportedOperationException;

/**
 * Data provider of an LDAP location: gives JNDI connections on the location's directory, which
 * the studio uses to read the directory schema. Data requests are not encoded for LDAP.
 */
public class LyLdapDataProvider extends LyDataProvider
{
	public LyLdapDataProvider(LyApplication application, LyLocation location)
	{
		super(application, location);
	}

	@Override
	protected LyConnection createConnection()
	{
		LyLdapLocation location = (LyLdapLocation)getLocation();
		LyLdapConnection connection = new LyLdapConnection(getApplication(), location.getUrl(),
				location.getUser(), location.getPassword(), location.getBaseObjectName());
		connection.setDataProvider(this);
		return connection;
	}

	@Override
	public LyRequestEncoder getRequestEncoder(LyDataSource ds)
	{
		throw new LyUnsupportedOperationException("LDAP data requests");
	}
}
