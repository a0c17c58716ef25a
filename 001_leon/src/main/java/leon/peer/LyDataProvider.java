package leon.peer;

import java.util.ArrayList;
import java.util.Stack;
import java.util.Vector;

import leon.app.LyApplication;
import leon.app.LyDataSession;
import leon.app.behaviorinterface.LyApplicationBehaviorInterface;
import leon.app.behaviorinterface.LyDataSessionBehaviorInterface;
import leon.data.LyClass;
import leon.data.LyDataSource;
import leon.info.LyClassInfo;
import leon.info.LyInfoList;
import leon.info.location.LyLocation;
import leon.info.notifier.LyNotifier;
import leon.misc.LyEnvironment;
import leon.misc.LyTools;
import leon.notifier.LyEventNotifier;
import leon.notifier.LyNotifierFactory;

/**
 * The LyDataProvider class manages a data provider : its application, its
 * location (url), the connections, the notification mechanism.
 */

public abstract class LyDataProvider extends Object
{
	/** CVS version. */
	public static final String __VERSION = "$Id: LyDataProvider.java 34648 2012-03-14 11:12:14Z devuser $";

	/** Application. */
	protected LyApplication _application;

	/** Location. */
	protected LyLocation _location;

	/**
	 * Data provider id. Either id of location, or base url, or generic url.
	 */
	protected String _identifier;

	/** Pool of connections. */
	protected _LyConnectionPool _connections;

	/** Default number of allowed connection on a data persistence. */
	protected int _nbConnection;

	/** Event Notifier. */
	protected LyEventNotifier _eventNotifier;

	/** Whether the connection is ready. */
	protected boolean _connectionReady;

	/** Whether the connection has been lost. */
	protected boolean _lostConnection;

	/**
	 * A set of all modified class, to determine what we need to save, etc
	 */
	protected ArrayList<LyClass> _modifiedClasses = null;

	/**
	 * Constructor.
	 */
	public LyDataProvider(LyApplication app, LyLocation location)
	{
		// init runs first. setLocation then takes its first-time branch, which reads the id from
		// the location, so the location must not be null.
		_application = app;
		init();
		setLocation(location);
	}

	/**
	 * This form sets no location. The pool is built lazily on the first direct getConnection.
	 */
	public LyDataProvider(LyApplication app, String id)
	{
		_application = app;
		_identifier = id;
		init();
	}

	protected void init()
	{
		_connections = null;
		_nbConnection = 1;
		_connectionReady = false;
		_lostConnection = false;
		_modifiedClasses = null;
	}

	public boolean isConnectionReady()
	{
		if (_connectionReady && !_lostConnection)
		{
			return true;
		}
		return false;
	}

	public boolean isNotifierReady()
	{
		if (_eventNotifier != null)
		{
			if (_eventNotifier.isReady())
			{
				return true;
			}
		}
		return false;
	}

	public boolean hasLostConnection()
	{
		return _lostConnection;
	}

	/** Set the location on the data provider. */
	public void setLocation(LyLocation location)
	{
		boolean result = true;
		// The first location is only recorded, and no connection is opened. The same location
		// restarts the provider. A new one sleeps, swaps the notifier only if it differs, then
		// wakes up.
		if (_location == null)
		{
			_location = location;
			_identifier = location.getId();
		}
		else if (location == _location)
		{
			sleep();
			result = wakeUp();
		}
		else
		{
			sleep();
			_identifier = location.getId();
			LyNotifier oldNotifier = _location.getNotifier();
			LyNotifier notifier = location.getNotifier();
			if (oldNotifier != notifier)
			{
				LyEnvironment environment = _application.getEnvironment();
				LyEventNotifier eventNotifier = null;
				// With LY_USE_FILES set, no notifier is built, and setEventNotifier(null) clears
				// the old one.
				if (!environment.testEnv("LY_USE_FILES"))
				{
					if (notifier != null)
					{
						environment.logInfo("BF AppEngine : Found notifier for " + location + " -> " + notifier);
						eventNotifier = LyNotifierFactory.getNotifier(_application, notifier);
					}
				}
				setEventNotifier(eventNotifier);
			}
			_location = location;
			result = wakeUp();
		}
		// Only a restart can throw here; the first assignment always succeeds.
		if (!result)
		{
			 // can't start notifier or none available is an error.
			throw new IllegalStateException("BF AppEngine : failed to restart provider " + this + " with given location " + location);
		}
	}

	/**
	 * Get the application.
	 *
	 * @return The application.
	 */
	final public LyApplication getApplication()
	{
		return _application;
	}

	/**
	 * Get the location.
	 *
	 * @return The location.
	 */
	final public LyLocation getLocation()
	{
		return _location;
	}

	/**
	 * @see #_identifier
	 */
	final public String getId()
	{
		return _identifier;
	}

	/**
	 * @see #_application
	 */
	final public LyEnvironment getEnvironment()
	{
		return _application.getEnvironment();
	}

	/**
	 * @see #_eventNotifier
	 */
	final public LyEventNotifier getEventNotifier()
	{
		return _eventNotifier;
	}

	/**
	 * Get the default number of allowed connections.
	 *
	 * @see #_nbConnection
	 */
	final public int getNbConnection()
	{
		return _nbConnection;
	}

	public void setNbConnection(
			int nbConnection)
	{
		_nbConnection = nbConnection;
	}

	/**
	 * Get the number of available connections.
	 *
	 * @see #_connections
	 */
	final public int getNbAvailableConnection()
	{
		return (_connections == null) ? 0 : _connections.getSize();
	}

	/**
	 * Set the notifier for this provider.
	 *
	 * @param notifier An event notifier.
	 */
	public void setEventNotifier(LyEventNotifier notifier)
	{
		_eventNotifier = notifier;
		if (_eventNotifier != null)
		{
			// The notifier takes the current _identifier, so that value must be set before this
			// call.
			_eventNotifier.setLocationId(_identifier);
		}
	}

	/**
	 * Validate the definition of the data store.
	 * @return true.
	 */
	public boolean validate()
	{
		LyInfoList<LyClassInfo> classInfos = _application.getClassInfos();
		return validate(classInfos);
	}


	public boolean validate(LyInfoList<LyClassInfo> classInfos)
	{
		return true;
	}

	/**
	 * Validate the notifier
	 */
	public boolean validateNotifier(LyInfoList<LyClassInfo> classInfos)
	{
		if (_eventNotifier != null)
		{
			_eventNotifier.validate(classInfos);
		}
		return true;
	}

	/**
	 * Put the provider in hibernation. (close all connections.)
	 */
	public void sleep()
	{
		// close marks the connection as lost, and only a successful wakeUp clears that flag.
		close();
		if (_eventNotifier != null)
		{
			_eventNotifier.sleep();
		}
	}

	/**
	 * Initialize or reactive the connections pool and notifier.
	 * @return true if the data provider has been woke up successfully.
	 */
	public boolean wakeUp()
	{
		// Connections are created before the notifier is woken. If they fail, the notifier stays
		// asleep.
		if (!createConnections(getNbConnection()))
		{
			return false;
		}

		if (_eventNotifier == null)
		{
			return true;
		}

		return _eventNotifier.wakeUp();
	}

	/**
	 * A count of zero or less is treated as 1. New connections are added to any existing pool. On
	 * a null connection it returns false, leaving the earlier ones pooled and the ready flag
	 * unchanged.
	 */
	private boolean createConnections(int nbConnection)
	{
		if (_connections == null)
		{
			_connections = new _LyConnectionPool();
		}

		LyEnvironment environment = getEnvironment();
		if (nbConnection <= 0)
		{
			if (environment.isDebugLevel(LyEnvironment.DEBUG_DBMS))
			{
				environment.logOut("Attempt to create no connection : setting to 1");
			}
			nbConnection = 1;
		}
		if (environment.isDebugLevel(LyEnvironment.DEBUG_DBMS))
		{
			environment.logOut("Creating a pool of " + nbConnection + " connection(s) for provider " + this);
		}
		updateConnectionParameters(_location);

		for (int i = 0; i < nbConnection; i++)
		{
			LyConnection connection = createConnection();
			if (connection == null)
			{
				return false;
			}
			// A fresh connection is pushed through returnConnection. It has no owner and no thread
			// yet, so the double-release warning does not fire.
			_connections.returnConnection(connection);
		}

		_connectionReady = true;
		_lostConnection = false;
		return true;
	}

	protected void updateConnectionParameters(LyLocation location)
	{
	}

	/**
	 * Close all connections.
	 *
	 * @return true if the provider has been closed successfully.
	 */
	public boolean close()
	{
		LyEnvironment environment = getEnvironment();

		/* save the caches to files if requested */
		if(environment.testEnv("LY_SAVE_FILES"))
		{
			// Caches are saved before the connections are dropped, and only while still valid and
			// connected.
			if((_application.isValid())&&(_connectionReady))
			{
				save(true);
			}
		}

		if (_connections != null)
		{
			synchronized (this)
			{
				// Only free connections are closed. Those held by threads stay open, but the pool
				// reference is dropped.
				while (!_connections.isEmpty())
				{
					LyConnection connection = _connections.getConnection();
					connection.close();
				}
				_connectionReady = false;
				_connections = null;
			}
		}

		if (_eventNotifier != null)
		{
			_eventNotifier.close();
		}

		// After this, the direct getConnection returns null until wakeUp succeeds.
		_lostConnection = true;
		return true;
	}

	/**
	 * Method to save the caches to files
	 */
	public final boolean save()
	{
		/* If nothing has been modified, no need to continue*/
		if (_modifiedClasses != null && _modifiedClasses.size() > 0)
			return save(false);
		else
			return true;
	}

	/**
	 * Save
	 * @param b Whether to load empty caches
	 * @see LyDataProvider#save()
	 */
	protected boolean save(boolean b)
	{
		/* Reset everything*/
		setModified(false, null, null);

		// The base version only clears the modified set.
		return true;
	}

	/**
	 * Create a connection on the data store.
	 *
	 * @return The connection.
	 */
    protected abstract LyConnection createConnection();

	/**
	 * Get a connection on the data store through the transaction manager.
	 *
	 * @return The connection.
	 */
	final public LyConnection getConnection()
	{
		// The public path goes through the transaction manager. The protected overload works on
		// the pool directly.
		LyTransactionManager tm = _application.getTransactionManager();
		return tm.getConnection(this);
	}

	protected LyConnection getConnection(boolean keepAlive)
	{
		if (_lostConnection)
		{
			return null;
		}
		LyConnection connection = null;
		synchronized (this)
		{
			if (_connections == null)
			{
				// Reached only when the pool was never built, because after close the lost flag
				// returns null earlier.
				createConnections(_nbConnection);
			}
			// May block, and may throw IllegalStateException when no connection frees up.
			connection = _connections.getConnection();
		}

		if (connection == null)
		{
			return null;
		}
		connection.setError(null);
		connection.setDataProvider(this);
		/* set autocommit mode */
		connection.autoCommit(true);
		if (connection.isClosed())
		{
			_connectionReady = false;
		}

		// A closed connection triggers a full restart and a retry. If the restart fails, the
		// session and application behaviors are told and null is returned. The retry repeats as
		// long as restarts succeed but yield closed connections.
		if (!_lostConnection && connection.isClosed()) /* Connection is lost ! */
		{
			sleep();
			wakeUp();
			if (_lostConnection)
			{
				LyLocation location = getLocation();
				LyDataSession session = _application.getCurrentSession();
				LyApplicationBehaviorInterface behavior = _application.getApplicationBehavior();
				if (session != null)
				{
					LyDataSessionBehaviorInterface sessionBehavior = session.getSessionBehavior();
					sessionBehavior.connectionLost(session, location);
				}
				behavior.connectionLost(_application, location);
				return null;
			}
			else
			{
				return getConnection(keepAlive);
			}
		}
		return connection;
	}

	/**
	 * Release a connection to the data store through the transaction manager.
	 */
	final public void releaseConnection(LyConnection connection)
	{
		LyTransactionManager tm = _application.getTransactionManager();
		tm.releaseConnection(connection, this);
	}

    /**
     * A closed connection is not returned, so the pool shrinks by one. Only the first such case
     * marks the provider lost and notifies the behaviors.
     */
    protected void releaseConnection(LyConnection connection, boolean keepAlive)
	{
		_LyConnectionPool connections = _connections;
		if (connections == null)
		{
			if (connection != null)
			{
				connection.close();
			}
			return;
		}
		if (connection == null)
		{
			return;
		}
		/* check if still valid */
		if (!connection.isClosed())
		{
			connections.returnConnection(connection);
		}
		else
		{
			if (!_lostConnection)
			{
				_lostConnection = true;
				LyLocation location = getLocation();
				LyDataSession session = _application.getCurrentSession();
				LyApplicationBehaviorInterface behavior = _application.getApplicationBehavior();
				if (session != null)
				{
					LyDataSessionBehaviorInterface sessionBehavior = session.getSessionBehavior();
					sessionBehavior.connectionLost(session, location);
				}
				behavior.connectionLost(_application, location);
			}
		}
	}

	/**
	 * return request Encoder
	 */
	public abstract LyRequestEncoder getRequestEncoder(LyDataSource ds);

	public boolean isXASupported()
	{
		return false;
	}

	public boolean canBeFullyLoaded(LyClass cls)
	{
		return true;
	}

	/**
	 * Pool of connections
	 */
	protected class _LyConnectionPool
	{
		/**
		 * _pool holds free connections, and _current holds those reserved by threads.
		 */
		Stack<LyConnection> _pool = new Stack<LyConnection>();
		Vector<LyConnection> _current = new Vector<LyConnection>(1);
		LyEnvironment _environment = null;
		/**
		 * Timeout if needed
		 */
		int _timeout;
		/**
		 * Number of threads waiting for a connectiong being released
		 */
		int _nbWaits = 0;

		_LyConnectionPool()
		{
			// -1 means no limit. A configured negative value becomes 0, which also waits without
			// limit.
			_timeout = -1;
		}

		synchronized LyConnection getConnection()
		{
			// Gives null only when the pool was never filled.
			if (_pool.isEmpty() && _current.isEmpty())
				return null;

			if (_environment == null)
			{
				_environment = getEnvironment();
				String str = _environment.getResource("LY_CONNECTION_TIMEOUT");
				if (str != null)
				{
					_timeout = LyTools.intFromString(str);
					if (_timeout < 0)
						_timeout = 0;
				}
			}
			if (_environment.isDebugLevel(LyEnvironment.DEBUG_DBMS))
			{
				_environment.logOut("Search for a connection...");
			}
			// A caller also waits when others are already waiting, so it queues behind them
			// instead of taking a connection just freed.
			if (isEmpty()||(_nbWaits > 0))
			{
				_nbWaits++;
				if (_environment.isDebugLevel(LyEnvironment.DEBUG_DBMS))
				{
					_environment.logOut("Waiting for a valid connection... (" + _nbWaits + " waiting threads, timeout " + _timeout + " ms)");
				}
				try
				{
					if (_timeout > 0)
						wait(_timeout);
					else
						wait();
				}
				catch (InterruptedException e)
				{
					Thread.currentThread().interrupt();
					_environment.writeException(e);
				}
				catch (Exception e)
				{
					_environment.writeException(e);
				}
				finally
				{
					_nbWaits--;
				}
				// There is only one wait. If the pool is still empty after a timeout or a wakeup,
				// all connections are dumped and an exception is thrown.
				if (isEmpty())
				{
					if (_timeout > 0)
						_environment.logErr("BF AppEngine : can't get connection, timeout expired");
					else
						_environment.logErr("BF AppEngine : can't get connection");
					dump();
					/* Throw an exception since no connection is available */
					if (_timeout > 0)
						throw new IllegalStateException("BF AppEngine : can't get connection, timeout expired");
					else
						throw new IllegalStateException("BF AppEngine : can't get connection");
				}
			}
			LyConnection connection = _pool.pop();
			if (_environment.isDebugLevel(LyEnvironment.DEBUG_DBMS))
			{
				_environment.logOut("Connection found : " + connection);
			}
			connection.reserved();
			_current.add(connection);
			/* check if connections are not held too long :
			 *        debug level should be set to 14 to see this happening :
			 *        a release should be called after */
			if (_environment.isDebugLevel(LyEnvironment.DEBUG_TRANSACTION))
			{
				_environment.logOut("[CONNECTION] Connection reserved : " + connection + " (thread " + Thread.currentThread() + "), "+_current.size()
									+ " in use, " + _pool.size() + " free.");
				Thread.dumpStack();
			}

			return connection;
		}
		synchronized void returnConnection(LyConnection connection)
		{
			// A duplicate return is ignored. It is reported only at debug level 3 or above.
			if (_pool.contains(connection))
			{
				if (_environment != null && _environment.isDebugLevel(LyEnvironment.DEBUG_WARNING))
				{
					_environment.logWarning("Connection is already in the pool : " + connection);
					Thread.dumpStack();
					connection.dump();
				}
				return;
			}
			_current.remove(connection);
			connection.released();
			_pool.push(connection);
			/* check if connections are "reclaimed in time"
			 *        debug level should be set to 14 */
			if (_environment != null && _environment.isDebugLevel(LyEnvironment.DEBUG_TRANSACTION))
			{
				_environment.logOut("[CONNECTION] Connection released : " + connection + " (thread " + Thread.currentThread() + "), "+_current.size()
									+ " in use, " + _pool.size() + " free.");
				Thread.dumpStack();
			}
			// Wakes one waiter per returned connection.
			notify();
		}
		synchronized boolean isEmpty()
		{
			return _pool.isEmpty();
		}
		synchronized int getSize()
		{
			return _pool.size();
		}

		protected void dump()
		{
			int nc = _current.size();
			int np = _pool.size();
			_environment.logErr("Dumping all connections for provider " + LyDataProvider.this + ", " + nc + " connections in use, " + np + " free connections");
			int i;
			for (i = 0; i < nc; i++)
			{
				LyConnection connection = _current.elementAt(i);
				connection.dump();
			}
			for (i = 0; i < np; i++)
			{
				LyConnection connection = _pool.elementAt(i);
				connection.dump();
			}
		}
	}

	public void dumpConnections()
	{
		_connections.dump();
	}

	/**
	 * true adds the class once and ignores null. false with null clears everything, and false with
	 * a class removes only that class.
	 */
	public void setModified(boolean b,LyClass theClass,Object instance)
	{
		/* If there is a class, add it to the array list*/
		if (b)
		{
			/* No class : bad...*/
			if (theClass == null)
				return;

			if (_modifiedClasses == null)
			{
				_modifiedClasses = new ArrayList<LyClass>();
			}
			else if (_modifiedClasses.contains(theClass))
				return;
			_modifiedClasses.add(theClass);
		}
		/* If there is not any class modified, reset all fields*/
		else
		{
			if (theClass == null)
				_modifiedClasses = null;
			else if (_modifiedClasses != null && _modifiedClasses.contains(theClass))
				_modifiedClasses.remove(theClass);
		}
	}

	/**
	 * Return if anything has been modified
	 */
	public boolean isModified()
	{
		if (_modifiedClasses != null && _modifiedClasses.size() > 0)
			return true;

		return false;
	}

	public boolean isModified(LyClass theClass)
	{
		if (_modifiedClasses != null && _modifiedClasses.contains(theClass))
			return true;
		return false;
	}

}
