package eu.w4.ae.peer.w4.suite;

import fr.w4.TWFexception;
import fr.w4.buildtime.dynamic.TWFactor;
import fr.w4.session.TWFnativeSession;

import leon.app.LyApplication;
import leon.peer.LyConnection;

/**
 * Connection to the workflow engine. The client API keeps one session per thread: each request
 * opens its session on the thread that runs it, logs the actor in, and closes it.
 */
public class W4SuiteConnection extends LyConnection
{
	protected String _server;
	protected String _instance;
	/** The actor of the last login. */
	protected TWFactor _actor;

	public W4SuiteConnection(LyApplication application, String server, String instance)
	{
		super(application);
		_server = server;
		_instance = instance;
	}

	/**
	 * A session of the actor on the current thread.
	 */
	public TWFnativeSession open(String actor, String password) throws TWFexception
	{
		TWFnativeSession session = new TWFnativeSession(_server, _instance);
		session.openConnection();
		try
		{
			_actor = session.login(actor, password);
		}
		catch (TWFexception e)
		{
			session.closeConnection();
			throw e;
		}
		return session;
	}

	public TWFactor getActor()
	{
		return _actor;
	}

	/**
	 * Logs out and closes the session of the current thread.
	 */
	public void close(TWFnativeSession session) throws TWFexception
	{
		try
		{
			session.logout();
		}
		finally
		{
			session.closeConnection();
		}
	}
}
