package leon.peer;

import java.rmi.server.UID;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import leon.app.LyApplication;
import leon.misc.LyEnvironment;

/**
 * A connection is a connexion to a data store. A data store can allow multiple
 * connections at one time.
 */

public abstract class LyConnection
{
	/** CVS_ID. */
	public static final String __VERSION = "$Id: LyConnection.java 35518 2012-05-16 15:39:46Z devuser $";

	/** Application. */
	protected LyApplication _application;

	/** Error. */
	protected String _error;

	/** UID of the connection. */
	protected UID _uid;

	/** The current data provider. */
	protected LyDataProvider _provider;

	/** If the connection is closed. */
	protected boolean _closed;

	/**
	 * A non-null reference means that this connection is actually used by this thread
	 */
	protected Thread _reserved;

	/**
	 * Date when the connection is reserved or released
	 */
	Date _date;

	/**
	 * Exception associated with reservation or release, to get the trace
	 */
	Exception _exception;

	/**
	 * Thread where connection is reserved or released
	 */
	protected String _thread;

	/**
	 * Temporary map of attached values
	 * @see #addValue(java.lang.Object, java.lang.Object)
	 */
	protected Map<Object,Object> _values;

	/**
	 * init runs inside this constructor, so an override of init runs before the subclass's own
	 * field initializers.
	 */
	public LyConnection(LyApplication application)
	{
		_application = application;
		init();
	}

	/**
	 * _date, _exception and _values are left untouched here.
	 */
	protected void init()
	{
		_error = null;
		_uid = null;
		_provider = null;
		_closed = false;
		_reserved = null;
		_thread = null;
	}

	/**
	 * Close the connection.
	 *
	 * @return true if the connection has been closed successfully.
	 */
	public boolean close()
	{
		// Only marks the state. _date keeps the last reserve or release time for dump.
		_closed = true;
		_reserved = null;
		_exception = null;
		_thread = null;
		return true;
	}

	/**
	 * Prepare to commit
	 * Method should be subclassed if needed (XA)
	 * @return true if successfull
	 */
	public boolean prepareCommit()
	{
		return true;
	}

	/**
	 * Commit
	 */
	public void commit()
	{
	}

	/**
	 * Rollback
	 */
	public void rollback()
	{
	}

	/**
	 * Records the owning thread, the time and a stack trace. A clash with another thread is logged
	 * and dumped, but the connection is still taken over.
	 */
	public void reserved()
	{
		/* check for double reserve */
		if(_reserved != null && _reserved != Thread.currentThread())
		{
			_application.getEnvironment().logWarning("Connection already reserved "+ this +" (thread : "+Thread.currentThread()+")");
			Thread.dumpStack();
			dump();
		}
		_date =  new Date();
		// This exception is never thrown. It only keeps the stack trace of the reservation for
		// dump.
		_exception = new Exception("Connection reserved");
		_reserved = Thread.currentThread();
		_thread = Thread.currentThread().toString();
	}

	/**
	 * A non-null _thread with no owner means the connection was already released; close clears
	 * _thread, so a closed connection does not warn. A release from a foreign thread is logged,
	 * and the release still happens.
	 */
	public void released()
	{
		/* check for double release */
		if(_thread != null && _reserved == null)
		{
			_application.getEnvironment().logWarning("Connection already released "+ this +" (thread : "+Thread.currentThread()+")");
			Thread.dumpStack();
			dump();
		}
		/* check if reserving thread is releasing the connection */
		else if(_reserved != null && _reserved != Thread.currentThread())
		{
			_application.getEnvironment().logError("Release of connection "+ this +" occurs in a different thread than reservation : "+Thread.currentThread()+")");
			Thread.dumpStack();
			dump();
		}


		_date =  new Date();
		_exception = new Exception("Connection released");
		_reserved = null;
		_thread = Thread.currentThread().toString();
	}

	/**
	 * Set the connection to automatically commit or not.
	 *
	 * @param status true if the connection is set to automatically commit.
	 */
	public void autoCommit(boolean status)
	{
	}

	public void dump()
	{
		LyEnvironment env = _application.getEnvironment();
		if(_reserved != null)
		{
			env.logErr("Connection "+this+" reserved on "+_date+", thread : "+_thread);
		}
		else
		{
			env.logErr("Connection "+this+" released on "+_date+", thread : "+_thread);
		}
		if(_exception != null)
			env.writeException(_exception);
	}

	/**
	 * Access the error.
	 *
	 * @return The error or null.
	 */
	public String getError()
	{
		return _error;
	}

	/**
	 * Tell if the connection is closed.
	 *
	 * @return true if the connection is closed.
	 */
	public boolean isClosed()
	{
		return _closed;
	}

	/**
	 * Tell if the connection is used by the current thread.
	 *
	 * @return true if the conection is locked by this thread.
	 */
	public final boolean isReserved()
	{
		// True only for the thread that reserved it, not for any reservation.
		if(_reserved == Thread.currentThread())
			return true;
		return false;
	}

	/**
	 * Access the Connection UID, create if null.
	 *
	 * @return  The UID.
	 */
	public UID getUID()
	{
		// The UID is created lazily on the first call and kept afterwards.
		if (_uid == null)
		{
			_uid = new UID();
		}
		return _uid;
	}

	/**
	 * Set the error on the connection.
	 *
	 * @param error The error
	 */
	public void setError(String error)
	{
		_error = error;
		// The error, including null, is also pushed to the application.
		_application.setError(error);
	}

	/**
	 * Set the connection UID.
	 *
	 * @param uid The connection uid.
	 */
	public void setUID(UID uid)
	{
		_uid = uid;
	}

	/**
	 * Set the data provider.
	 *
	 * @param provider The data provider.
	 */
	public void setDataProvider(LyDataProvider provider)
	{
		_provider = provider;
	}

	/**
	 * @see #getValue(java.lang.Object)
	 */
	public void addValue(Object key,Object value)
	{
		// The map is created on the first add. getValue returns null for a null key or before any
		// add.
		if (_values == null)
		{
			_values = new HashMap<Object,Object>();
		}
		_values.put(key,value);
	}

	/**
	 * @see #addValue(java.lang.Object, java.lang.Object)
	 */
	public Object getValue(Object key)
	{
		if (_values == null || key == null)
		{
			return null;
		}
		return _values.get(key);
	}
}
