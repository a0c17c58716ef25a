package leon.peer;

import java.util.Vector;

import leon.data.LyAdvancedDataSourceEvent;
import leon.data.LyAdvancedDataSourceListener;
import leon.data.LyClass;
import leon.data.LyDataSource;
import leon.data.LyDataSourceEvent;
import leon.data.LyDataSourceListener;
import leon.data.LyField;
import leon.data.LyNoSuchObjectException;
import leon.data.LyObjectId;
import leon.data.LyResponse;
import leon.data.LyValueSet;
import leon.info.LyInfoCache;

/**
 * The data source of a peer class: it caches the peer objects sent by the provider and forwards
 * their creations, modifications and deletions to its listeners (the object sources of the
 * classes bound to the peer class).
 */
public class LyPeerDataSource extends LyDataSource
{
	public static final String __VERSION = "$Id: LyPeerDataSource.java $";

	/**
	 * The listeners, each with the type of event it listens to (-1 for all).
	 */
	protected Vector<_LyClient> _listeners = new Vector<_LyClient>();

	public LyPeerDataSource(LyDataProvider provider, LyClass peerClass)
	{
		super(provider, peerClass);
	}

	/**
	 * The cache is the one the first object source listening to this data source asks for.
	 */
	public void setCache(LyInfoCache cachePolicy)
	{
		requestCachePolicy(cachePolicy);
	}

	public void addListener(LyDataSourceListener listener, short type)
	{
		_listeners.addElement(new _LyClient(listener, type, null));
	}

	public void addListener(LyDataSourceListener listener, Vector<LyField> fields)
	{
		_listeners.addElement(new _LyClient(listener, (short) -1, fields));
	}

	public void removeListener(LyDataSourceListener listener)
	{
		synchronized (_listeners)
		{
			for (int i = _listeners.size() - 1; i >= 0; i--)
				if (_listeners.elementAt(i)._listener == listener)
					_listeners.removeElementAt(i);
		}
	}

	public Object getObject(LyObjectId id)
	{
		return getObject(id, null, null);
	}

	/**
	 * Sends the event to each listener of its type, but the skipped ones. Modifications go only
	 * to listeners of one of the modified fields.
	 */
	protected boolean postEvent(LyDataSourceEvent event, Vector<LyDataSourceListener> skipListeners)
	{
		boolean used = false;
		_LyClient[] clients;
		synchronized (_listeners)
		{
			clients = _listeners.toArray(new _LyClient[_listeners.size()]);
		}
		short type = event.getType();
		for (_LyClient client : clients)
		{
			if (skipListeners != null && skipListeners.contains(client._listener))
				continue;
			if (client._type != -1 && client._type != type)
				continue;
			if (type == 1 && !client.listensTo(event.getValues()))
				continue;
			LyDataSourceListener listener = client._listener;
			switch (type)
			{
				case 0:
					used |= listener.objectCreated(event);
					break;
				case 1:
					used |= listener.objectModified(event);
					break;
				case 2:
					used |= listener.objectDeleted(event);
					break;
				default:
					if (listener instanceof LyAdvancedDataSourceListener && event instanceof LyAdvancedDataSourceEvent)
					{
						LyAdvancedDataSourceListener advanced = (LyAdvancedDataSourceListener) listener;
						if (type > 100)
							used |= advanced.objectUserEvent((LyAdvancedDataSourceEvent) event);
						else
							used |= advanced.objectStateChanged((LyAdvancedDataSourceEvent) event);
					}
			}
		}
		return used;
	}

	protected void receiveCreate(LyResponse response, LyResponse.Status status, Object object)
	{
		putObject(object);
		response.setStatus(status);
		response.addResponse(object, null);
		post(response, LyDataSourceEvent.TYPE_CREATE, object, null);
	}

	protected void receiveSet(LyResponse response, LyResponse.Status status, Object object, LyValueSet oldValues)
	{
		response.setStatus(status);
		response.addResponse(object, oldValues);
		post(response, LyDataSourceEvent.TYPE_SET, object, oldValues);
	}

	protected void receiveDelete(LyResponse response, LyResponse.Status status, Object object)
	{
		startRemoveObject(object);
		try
		{
			response.setStatus(status);
			response.addResponse(object, null);
			post(response, LyDataSourceEvent.TYPE_DELETE, object, null);
		}
		finally
		{
			removeObject(object);
		}
	}

	/**
	 * A loaded object new to the cache is announced as created, a known one as modified: the
	 * cached instance takes the values read and stands for it (the object sources find their
	 * objects by it), as in receiveEvent.
	 */
	protected void receiveLoad(LyResponse response, LyResponse.Status status, Object object, LyValueSet oldValues)
	{
		Object cachedObject;
		try
		{
			cachedObject = _cache.getObject(_class.getObjectId(object));
		}
		catch (LyNoSuchObjectException e)
		{
			cachedObject = null;
		}
		boolean known = cachedObject != null;
		if (!known)
			putObject(object);
		else if (cachedObject != object)
		{
			oldValues = _class.copy(cachedObject, object);
			object = cachedObject;
		}
		response.setStatus(status);
		response.addResponse(object, oldValues);
		postEvent(new LyDataSourceEvent(this, known ? LyDataSourceEvent.TYPE_SET : LyDataSourceEvent.TYPE_CREATE, object, known ? oldValues : null),
				response.getSkippedListeners());
	}

	private void post(LyResponse response, short type, Object object, LyValueSet oldValues)
	{
		if (response.isRefresh())
		{
			postEvent(new LyDataSourceEvent(this, type, object, oldValues), response.getSkippedListeners());
		}
	}

	/**
	 * A listener with the type of event it listens to and, for modifications, its fields.
	 */
	static class _LyClient
	{
		final LyDataSourceListener _listener;

		final short _type;

		final Vector<LyField> _fields;

		_LyClient(LyDataSourceListener listener, short type, Vector<LyField> fields)
		{
			_listener = listener;
			_type = type;
			_fields = fields;
		}

		/**
		 * True when the listener has no fields, or one of its fields is modified.
		 */
		boolean listensTo(LyValueSet values)
		{
			if (_fields == null || _fields.isEmpty() || values == null)
				return true;
			for (LyField field : _fields)
				if (values.contains(field))
					return true;
			return false;
		}
	}
}
