package eu.w4.ae.peer.w4.suite;

import fr.w4.TWFexception;
import fr.w4.session.TWFnativeSession;

import leon.app.LyApplication;
import leon.data.LyDataSource;
import leon.info.location.LyLocation;
import leon.misc.LyEnvironment;
import leon.peer.LyConnection;
import leon.peer.LyRequestEncoder;
import leon.peer.util.LyTableDataProvider;

/**
 * Data provider of the workflow engine's location (w4Model's w4_location): the classes bound to
 * w4_workcase are the workcases of the application's procedures (W4_PROCESS_ID, prefixes joined by
 * ';', "*" for all), those bound to w4_task the live tasks of the actor logged in; a field bound
 * to "name#type#multi" is the case variable name; the class bound to w4_actor has the actor logged in. The engine is reached through the workflow
 * client API on W4_SERVER (W4_PORT), instance W4_INSTANCE, as the actor given to login.
 */
public class W4SuiteDataProvider extends LyTableDataProvider
{
	/** The actor logged in and his password, null before the login. */
	protected String _actor;
	protected String _password;
	protected int _actorId;

	public W4SuiteDataProvider(LyApplication application, LyLocation location)
	{
		super(application, location);
	}

	@Override
	protected LyConnection createConnection()
	{
		LyEnvironment env = getEnvironment();
		String server = env.getEnv("W4_SERVER");
		String port = env.getEnv("W4_PORT");
		if (port != null && port.length() > 0)
			server = server + ":" + port;
		W4SuiteConnection connection = new W4SuiteConnection(getApplication(), server, env.getEnv("W4_INSTANCE"));
		connection.setDataProvider(this);
		return connection;
	}

	/**
	 * Logs the actor in to the engine; he is the actor of the following requests. Throws the
	 * engine's refusal.
	 */
	public void login(String actor, String password) throws TWFexception
	{
		W4SuiteConnection connection = (W4SuiteConnection) getConnection();
		try
		{
			connection.close(connection.open(actor, password));
			_actorId = connection.getActor().getId();
		}
		finally
		{
			releaseConnection(connection);
		}
		_actor = actor;
		_password = password;
	}

	public String getActor()
	{
		return _actor;
	}

	public int getActorId()
	{
		return _actorId;
	}

	/**
	 * A session of the actor logged in on the current thread, to close by the connection.
	 */
	protected TWFnativeSession open(W4SuiteConnection connection) throws TWFexception
	{
		if (_actor == null)
			throw new TWFexception("no actor logged in to the workflow engine");
		return connection.open(_actor, _password);
	}

	/**
	 * The procedure prefixes of the application (W4_PROCESS_ID), none for all.
	 */
	public String[] getProcedurePrefixes()
	{
		String prefixes = getEnvironment().getEnv("W4_PROCESS_ID");
		return prefixes == null || prefixes.length() == 0 ? null : prefixes.split(";");
	}

	@Override
	public LyRequestEncoder getRequestEncoder(LyDataSource ds)
	{
		return new W4SuiteRequestEncoder(this, ds);
	}
}
