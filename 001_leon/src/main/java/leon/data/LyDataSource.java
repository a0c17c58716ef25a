package leon.data;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Date;
import java.util.Vector;

import leon.app.LyApplication;
import leon.data.cache.LyNoCache;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyInfoCache;
import leon.info.LyInfoList;
import leon.info.LySort;
import leon.info.binding.LyClassBinding;
import leon.misc.LyEnvironment;
import leon.notifier.LyEventNotifier;
import leon.peer.LyDataProvider;
import leon.peer.LyRequestEncoder;
import leon.peer.util.LyRowObject;

/**
 * Abstract superclass for all data sources. A data source manages the objects
 * of one data class, fetched through a data provider and kept in a cache.
 * @see LyApplication
 * @see LyClass
 */
public abstract class LyDataSource
{
	public static final String __VERSION = "$Id: LyDataSource.java 41712 2012-12-05 08:51:26Z devuser $";

	/**
	 * Application to which this data source belongs, never null
	 */
	protected LyApplication _application;
	/**
	 * Data provider of this data source, never null
	 */
	protected LyDataProvider _provider;
	/**
	 * Data class of this data source, never null
	 */
	protected LyClass _class;
	/**
	 * Cache of this data source, null until a cache policy is requested
	 */
	protected LyCache _cache;
	/**
	 * Last modification time, time at which a change was made on one of the
	 * objects in the relative data source
	 */
	protected long _lastModified = new Date().getTime();
	/**
	 * Flag : stats that operation on the data source are synchronous or not
	 */
	protected boolean _synchronous;
	/**
	 * Flag : state that the data source is read only or is in edit mode
	 */
	protected boolean _readOnly = false;
	/**
	 * Stats that the data source is rolled back or not
	 */
	protected boolean _rollBack;
	/**
	 * Flag : when set, ids of objects that fail to load aren't registered as
	 * unknown in the cache.
	 */
	protected boolean _noUnknownIds;

	/**
	 * Default constructor, initializes the flags
	 */
	protected LyDataSource()
	{
		_synchronous = false;
		_noUnknownIds = false;
		_rollBack = false;
	}

	/**
	 * Constructor of the class
	 * @param provider where the data are fetched, cannot be null
	 * @param dataClass class of the object managed by this data source, cannot
	 * be null
	 * @see LyClass
	 */
	public LyDataSource(LyDataProvider provider, LyClass dataClass)
	{
		this();

		_application = provider.getApplication();
		_provider = provider;
		_class = dataClass;
		// No cache until a subclass requests a policy. Methods that use _cache directly require
		// one.
		_cache = null;

		_application.putDataSource(this);
	}

	/**
	 * Create a cache managed by the cache policy given in parameter
	 * @param cachePolicy given cache policy
	 */
	protected void requestCachePolicy(LyInfoCache cachePolicy)
	{
		// A data source holds one cache. A request with another policy is logged and ignored, and
		// a request with the same policy does nothing, so calling this again never replaces the
		// cached objects.
		if (null != _cache 
			&&
			!_cache.getPolicy().equals(cachePolicy))
		{
			_application
				.getEnvironment()
					.logWarning(
						"BF AppEngine : data source for class "
							+ _class.getName()
							+ " is already associated to a cache "
							+ "with a different policy (current policy = "
							+ _cache.getPolicy().getCachePolicyName()
							+ ", requested = "
							+ cachePolicy.getCachePolicyName()
							+ "), keeping current one.");
			return;
		}
		else if (null != _cache 
			&&
			_cache.getPolicy().equals(cachePolicy))
		{
			return;
		}

		Class[] types = new Class[2];
		Object[] parameters = new Object[2];

		types[0] = LyClass.class;
		parameters[0] = _class;
		types[1] = LyInfoCache.class;
		parameters[1] = cachePolicy;

		// The policy's class needs a public constructor declared with exactly (LyClass,
		// LyInfoCache). getConstructor matches parameter types exactly, so a constructor declared
		// with a subtype or supertype parameter is not found.
		Class<LyCache> javaClass = (Class<LyCache>)cachePolicy.getCachePolicy();
		Constructor<LyCache> constructor;
		try
		{
			constructor = javaClass.getConstructor(types);
			_cache = constructor.newInstance(parameters);
		}
		catch (InvocationTargetException e)
		{
			// The exception thrown inside the cache constructor is logged, not the reflection
			// wrapper around it.
			_application.getEnvironment().writeException(e.getTargetException());
			_cache = null;
		}
		catch (Exception e)
		{
			_application.getEnvironment().writeException(e);
			_cache = null;
		}

		// Any failure leaves _cache null and ends in IllegalStateException, so a caller never
		// continues without the cache it asked for.
		if (null == _cache)
		{
			throw new IllegalStateException(
				"BF AppEngine : can't create cache " + javaClass);
		}

		// Whether the cache may ever be marked fully loaded depends on whether the provider can
		// load the whole class.
		if (_provider.canBeFullyLoaded(_class))
		{
			_cache.allowLoaded(true);
		}
		else
		{
			_cache.allowLoaded(false);
		}
	}

	/**
	 * Create a cache managed by the cache policy given in parameter
	 * @param cachePolicy given cache policy
	 */
	public abstract void setCache(LyInfoCache cachePolicy);

	/**
	 * Returns the data provider associated with this data source.
	 * @return the data provider associated with this data source
	 */
	public final LyDataProvider getDataProvider()
	{
		return _provider;
	}

	/**
	 * Returns the data class of this data source.
	 * @return the data class of this data source
	 */
	public final LyClass getDataClass()
	{
		return _class;
	}

	/**
	 * Returns the cache associated with this data source.
	 * @return the cache associated with this data source
	 */
	public final LyCache getCache()
	{
		return _cache;
	}

	/**
	 * Returns the application.
	 * @return application
	 */
	public final LyApplication getApplication()
	{
		return _application;
	}

	/**
	 * Returns the last modification time of this data source, time at which a
	 * change was made on one of the objects in this data source.
	 * @return the last modification time of this data source
	 */
	public long getLastModified()
	{
		return _lastModified;
	}

	/**
	 * Returns true if this data source is read only, false if in edit mode.
	 * @return true if this data source is read only, false if in edit mode
	 */
	public final boolean isReadOnly()
	{
		return _readOnly;
	}

	/**
	 * Returns true if operations on this data source are done synchronously,
	 * false if asynchronously.
	 * @return true if operations on this data source are done synchronously,
	 * false if asynchronously
	 */
	public final boolean isSynchronous()
	{
		return _synchronous;
	}

	/**
	 * Sets the last modification time of this data source, time at which a
	 * change was made on one of the objects in this data source.
	 * @param time the last modification time of this data source
	 */
	protected void setLastModified(long time)
	{
		_lastModified = time;
	}

	/**
	 * Sets if this data source is read only or not.
	 * @param readOnly true for read only, false for edit mode
	 */
	public void setReadOnly(boolean readOnly)
	{
		_readOnly = readOnly;
	}

	/**
	 * Set if unknown ids should be registered or not
	 * @param ignore ignore unknwon ids or not
	 */
	public void setIgnoreErrorOnLoad(boolean ignore)
	{
		_noUnknownIds = ignore;
	}

	/**
	 * Set if operations on this data source should be done synchronously or not.
	 * @param synchronous true for synchronous operations
	 */
	public void setSynchronous(boolean synchronous)
	{
		_synchronous = synchronous;
	}

	/**
	 * Adds a listener to which this data source forwards
	 * LyDataSourceEvents.
	 * @param listener the listener to add to the data source
	 */
	public void addListener(LyDataSourceListener listener)
	{
		// (short)-1 has every bit set, so the mask selects every event constant.
		addListener(listener, (short)-1);
	}

	/**
	 * Adds a listener to which this data source forwards
	 * LyDataSourceEvents.
	 * @param listener the listener to add to the data source
	 * @param mask constants defined in {@link LyDataSourceEvent}
	 * @see LyDataSourceEvent
	 */
	public abstract void addListener(
		LyDataSourceListener listener,
		short mask);

	/**
	 * Adds a listener to which this data source forwards
	 * LyDataSourceEvents.
	 * @param listener the listener to add to the data source
	 * @param fields vector of LyField to receive modification on (null or
	 * empty means all)
	 * @see LyDataSourceEvent
	 * @see LyField
	 */
	public abstract void addListener(
		LyDataSourceListener listener,
		Vector<LyField> fields);

	/**
	 * Removes a listener so that this data source stops forwarding
	 * LyDataSourceEvents to it.
	 * @param listener the listener to remove from the data source
	 */
	public abstract void removeListener(LyDataSourceListener listener);

	/**
	 * Methods which uncache all objects.
	 */
	public void unload()
	{
		unload(true);
	}

	/**
	 * Methods which uncache all objects.
	 * @param notify notify listeners
	 */
	public void unload(boolean notify)
	{
		// Nothing to unload before a cache exists.
		if (null == _cache)
		{
			return;
		}

		// notify listeners
		Vector<Object> objects = _cache.getObjects();
		// When notifying, one delete event per cached object is posted before the cache is
		// emptied. The shared response is RUNNING for every object but the last, which makes it
		// COMPLETED. Example: three objects give RUNNING, RUNNING, COMPLETED. Without notify, or
		// with no cached objects, the cache is cleared with no events.
		if (	notify
			&& 
			objects != null
			&&
			objects.size() > 0)
		{
			LyResponse response =
				new LyResponse(LyResponse.Operation.DELETE, _class);
			int n = objects == null ? 0 : objects.size();
			for (int i = 0; i < n; i++)
			{
				Object object = objects.elementAt(i);
				if (i == n - 1)
				{
					response.setStatus(LyResponse.Status.COMPLETED);
				}
				else
				{
					response.setStatus(LyResponse.Status.RUNNING);
				}
				response.addResponse(object, null);

				// event type 2 : delete
				LyDataSourceEvent event =
					new LyDataSourceEvent(
						this,
						LyDataSourceEvent.TYPE_DELETE,
						object,
						null);
				event.setLoading(true);
				event.setLocal(response.isLocal());
				postEvent(event, null);
			}
		}

		_cache.unload();
	}

	/**
	 * Loads an object from the data provider synchronously.
	 * <p>
	 * If the object can't be loaded, its id is registered as unknown in the
	 * cache, unless this is disabled or the class binding has a filter.
	 * @param id object id
	 * @param fields vector of LyField to load or null for all
	 * @param classBinding runtime class binding, may be null
	 * @return object if found, null otherwise
	 */
	protected Object loadObjectFromProvider(
		LyObjectId id,
		Vector<LyField> fields,
		LyClassBinding classBinding)
	{
		// Now go to the data provider
		Object object = null;
		// The call is forced to run synchronously so the response is filled in when loadObject
		// returns. The caller's setting is restored afterwards.
		boolean saveSynchronous = isSynchronous();
		setSynchronous(true);

		// For LyClassInfo classes a null field list is replaced by a concrete list, possibly
		// empty, so no request for all fields is sent from here.
		if (null == fields && _class instanceof LyClassInfo)
		{
			LyInfoList<LyFieldInfo> infos =
				((LyClassInfo)_class).getFieldInfos(9);
			if (null != infos && infos.getSize() > 0)
			{
				fields = new Vector<LyField>(infos.getInfos());
			}
			else
			{
				fields = new Vector<LyField>();
			}
		}

		LyResponse response =
			loadObject(id, fields, null, classBinding);
		setSynchronous(saveSynchronous);
		LyResponse.Status status = response.getStatus();
		// Only a completed response with exactly one result counts as found. Zero or several
		// results, or an unfinished response, take the not-found path.
		if (	status == LyResponse.Status.COMPLETED 
			&& 
			response.getSize() == 1)
		{
			object = response.getResponse(0);
		}
		else
		{
			// A miss under a filtered binding is not recorded as unknown, so a later lookup
			// without that filter still reaches the provider. _noUnknownIds turns the recording
			// off entirely.
			if (	!_noUnknownIds
				&&
				(	null == classBinding
					||
					null == classBinding.getFilter()))
			{
				// Requires a cache, since _cache is used without a null check.
				_cache.registerUnknownId(id);
			}
			object = null;
		}
		return object;
	}

	/**
	 * Returns an object of this data source based on its id or null if the
	 * object doesn't exist.
	 * @param id object id
	 * @param fields vector of LyField to load or null for all
	 * @param classBinding runtime class binding, may be null
	 * @return object if found, null otherwise
	 */
	public Object getObject(
		LyObjectId id,
		Vector<LyField> fields,
		LyClassBinding classBinding)
	{
		if (null == id)
		{
			throw new IllegalArgumentException(
				"BF AppEngine : id parameter can't be null");
		}

		// An id that fails its check yields null without touching the cache or the provider.
		if (!id.check(_application))
		{
			return null;
		}

		Object object = null;
		try
		{
			// Requires a cache: _cache is used without a null check, so this must not run before a
			// cache policy was requested.
			if (_cache.checkObject(id))
			{
				object = _cache.getObject(id);
			}
			else
			{
				// No provider round trip when the answer is already known. A fully loaded cache
				// has every object, and unknown or removed ids were settled earlier.
				if (	_cache.isLoaded()
					||
					_cache.isUnknown(id)
					||
					_cache.isRemoved(id))
				{
					object = null;
				}
				else
				{
					// Now go to the data provider
					object = loadObjectFromProvider(id, fields, classBinding);
				}
			}
		}
		catch (LyNoSuchObjectException e)
		{
			// object is not in cache, but id may be not yet registered

			if (_cache.isLoaded())
			{
				return null; // not in cache and loaded ==> not existing
			}

			// Now go to the data provider
			object = loadObjectFromProvider(id, fields, classBinding);
		}

		return object;
	}

	/**
	 * Returns an object of this data source based on its id or null if the
	 * object doesn't exist.
	 * @param id object id
	 * @return object if found, null otherwise
	 */
	public abstract Object getObject(LyObjectId id);

	/**
	 * Returns the size of this data source.
	 * @return size of this data source
	 */
	public int getSize()
	{
		return getSize(null, null);
	}

	/**
	 * Returns the size of this data source for all object matching given
	 * filter.
	 * @param filter filter to use or null to load objects for all
	 * @return size of this data source
	 */
	public int getSize(LyFilter filter)
	{
		return getSize(filter, null);
	}

	/**
	 * Returns the size of this data source.
	 * @param filter filter to use or null to load objects for all
	 * @param classBinding runtime class binding, may be null
	 * @return size of this data source, -1 if it can't be computed
	 */
	public int getSize(LyFilter filter, LyClassBinding classBinding)
	{
		if (_cache != null)
		{
			// A negative count means the cache can't answer for this filter, so the provider is
			// asked instead.
			int size = _cache.getCount(filter);
			if (size >= 0)
			{
				return size;
			}
		}

		// Forced synchronous so the count is present when getSize returns; the caller's setting is
		// restored. The result is -1 unless a completed response holds exactly one value.
		boolean saveSynchronous = isSynchronous();
		setSynchronous(true);
		LyRequestEncoder encoder = _provider.getRequestEncoder(this);
		LyResponse response = new LyResponse(LyResponse.Operation.COUNT, _class);
		encoder.setResponse(response);
		encoder.setClassBinding(classBinding);
		encoder.getSize(filter);
		setSynchronous(saveSynchronous);
		LyResponse.Status status = response.getStatus();
		int size;
		if (	status == LyResponse.Status.COMPLETED 
			&& 
			response.getSize() == 1)
		{
			size = ((Integer)response.getResponse(0)).intValue();
		}
		else
		{
			size = -1;
		}
		return size;
	}

	/**
	 * Posts a LyDataSourceEvent to all registered listeners.
	 * @param event the event to post
	 */
	protected final boolean postEvent(LyDataSourceEvent event)
	{
		return postEvent(event, null);
	}

	/**
	 * Posts a LyDataSourceEvent to all registered listeners.
	 * @param event the event to post
	 * @param listeners vector of listeners that already got the event when
	 * sent synchronously
	 */
	protected abstract boolean postEvent(
		LyDataSourceEvent event,
		Vector<LyDataSourceListener> listeners);

	/**
	 * Check if an object is cached in the data source
	 * @param id object id
	 * @return true if it is cached, false otherwise
	 */
	public boolean checkObject(LyObjectId id)
	{
		try
		{
			Object ret = _cache.getObject(id);
			if (ret != null)
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		catch (LyNoSuchObjectException ex)
		{
			return false;
		}
	}

	/**
	 * Check if an object is cached in the data source
	 * @param object business object
	 * @return true if it is cached, false otherwise
	 */
	public boolean checkObject(Object object)
	{
		try
		{
			LyObjectId id = _class.getObjectId(object);
			Object ret = _cache.getObject(id);
			if (ret != null)
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		catch (LyNoSuchObjectException ex)
		{
			return false;
		}
	}

	/**
	 * Checks if an object is assignable to the data source
	 * @param object object to check
	 * @param inCache checks if the object is cached in the data source
	 * @exception IllegalArgumentException if the object is not assignable or if
	 * it is not cached
	 */
	protected void checkObject(Object object, boolean inCache)
	{
		if (null == object)
		{
			throw new IllegalArgumentException(
				"BF AppEngine : object can't be null");
		}

		// isAssignableFrom also accepts instances of subclasses of the data class's object class.
		if (!_class.getObjectClass().isAssignableFrom(object.getClass()))
		{
			throw new IllegalArgumentException(
				"BF AppEngine : object has bad classInfo");
		}

		// With inCache true the object must be cached, with false it must be absent. A null result
		// and a LyNoSuchObjectException from the cache both count as absent.
		boolean resultCache = checkObject(object);
		if (inCache && !resultCache)
		{
			throw new IllegalArgumentException(
				"BF AppEngine : object "
					+ _class.getObjectId(object)
					+ " is unknown "
					+ object);
		}
		else if (!inCache && resultCache)
		{
			throw new IllegalArgumentException(
				"BF AppEngine : object "
					+ _class.getObjectId(object)
					+ " is already existing");
		}
	}

	/**
	 * Puts an object in the data source ; it's added to the cache.
	 * @param object object to put
	 * @see LyObject
	 * @see LyField
	 */
	protected void putObject(Object object)
	{
		_cache.putObject(object);
	}

	/**
	 * Puts an object in the data source transaction removals list.
	 * @param object object to put
	 * @see LyObject
	 * @see LyField
	 */
	protected void startRemoveObject(Object object)
	{
		_cache.startRemoveObject(object);
	}

	/**
	 * Remove an object from the cache.
	 * @param object object to remove
	 */
	protected void removeObject(Object object)
	{
		_cache.removeObject(object);
	}

	/**
	 * Inserts an object in the data source.
	 * @param object object to insert
	 * @param listener listener of the response, may be null
	 * @param classBinding runtime class binding, may be null
	 * @return response of the operation
	 * @see LyObject
	 * @see LyField
	 */
	public LyResponse createObject(
		Object object,
		LyResponseListener listener,
		LyClassBinding classBinding)
	{
		return createObject(object, listener, classBinding, true);
	}

	/**
	 * Inserts an object in the data source.
	 * @param object object to insert
	 * @param listener listener of the response, may be null
	 * @param classBinding runtime class binding, may be null
	 * @param refresh Flag that indicates whether refresh is needed or not
	 * @return response of the operation
	 * @exception IllegalStateException if the data source is read only
	 * @see LyObject
	 * @see LyField
	 */
	protected LyResponse createObject(
		Object object,
		LyResponseListener listener,
		LyClassBinding classBinding,
		boolean refresh)
	{
		// Standard checks

		if (isReadOnly())
		{
			throw new IllegalStateException(
				"BF AppEngine : Attempt to create an object on a read only data source");
		}

		// Now go to the data provider
		LyRequestEncoder encoder = _provider.getRequestEncoder(this);
		LyResponse response = new LyResponse(LyResponse.Operation.CREATE, _class);
		if (null != listener)
		{
			response.setListener(listener);
		}
		response.setRefresh(refresh);
		encoder.setResponse(response);
		encoder.setClassBinding(classBinding);

		// The provider is marked modified only when the encoder returns true. The response is
		// returned either way.
		if (encoder.createObject(object))
		{
			_provider.setModified(true, _class, object);
		}
		return response;
	}

	/**
	 * Modifies an object in the data source.
	 * @param object object to modify
	 * @param listener listener of the response, may be null
	 * @param classBinding runtime class binding, may be null
	 * <p>
	 * @return response
	 * @exception IllegalArgumentException if the object is not of the
	 * appropriate type
	 * @see LyObject
	 * @see LyField
	 */
	public LyResponse setObject(
		Object object,
		LyResponseListener listener,
		LyClassBinding classBinding)
	{
		return setObject(object, listener, classBinding, true);
	}

	/**
	 * Modifies an object in the data source.
	 * @param object object to modify
	 * @param listener listener of the response, may be null
	 * @param classBinding runtime class binding, may be null
	 * @param refresh Flag that indicates whether refresh is needed or not
	 * <p>
	 * @return response
	 * @exception IllegalArgumentException if the object is not of the
	 * appropriate type
	 * @see LyObject
	 * @see LyField
	 */
	protected LyResponse setObject(
		Object object,
		LyResponseListener listener,
		LyClassBinding classBinding,
		boolean refresh)
	{
		return setObject(object, listener, classBinding, refresh, true);
	}

	/**
	 * Modifies an object in the data source.
	 * @param object object to modify
	 * @param listener listener of the response, may be null
	 * @param classBinding runtime class binding, may be null
	 * @param refresh Flag that indicates whether refresh is needed or not
	 * @param check check object
	 * <p>
	 * @return response
	 * @exception IllegalArgumentException if the object is not of the
	 * appropriate type
	 * @see LyObject
	 * @see LyField
	 */
	protected LyResponse setObject(
		Object object,
		LyResponseListener listener,
		LyClassBinding classBinding,
		boolean refresh,
		boolean check)
	{
		// Standard checks

		if (isReadOnly())
		{
			throw new IllegalStateException(
				"BF AppEngine : Attempt to set an object on a read only data source");
		}

		if (check)
		{
			checkObject(object, true);
		}

		// Now go to the data provider
		LyRequestEncoder encoder = _provider.getRequestEncoder(this);
		LyResponse response = new LyResponse(LyResponse.Operation.SET, _class);
		if (null != listener)
		{
			response.setListener(listener);
		}
		response.setRefresh(refresh);
		encoder.setResponse(response);
		encoder.setClassBinding(classBinding);
		if (encoder.setObject(object))
		{
			_provider.setModified(true, _class, object);
		}
		return response;
	}

	/**
	 * Modifies a list of business objects in the data source.
	 * @param objects vector that contains objects to modify
	 * @return results the response of the operation, cannot be null
	 * @exception IllegalArgumentException if the objects are not of the
	 * appropriate type
	 * @see LyObject
	 * @see LyField
	 */
	public LyResponse setObjects(
		Vector<? extends Object> objects,
		LyResponseListener listener,
		LyClassBinding classBinding)
	{
		// Standard checks

		if (isReadOnly())
		{
			throw new IllegalStateException(
				"BF AppEngine : Attempt to set objects on a read only data source");
		}

		if (null == objects)
		{
			throw new IllegalArgumentException(
				"BF AppEngine : objects can't be null");
		}

		// Every object is checked before anything is sent, so one bad object throws and no update
		// is issued. An empty vector passes the checks and is still handed to the encoder.
		int n = objects.size();
		for (int i = 0; i < n; i++)
		{
			Object object = objects.elementAt(i);
			checkObject(object, true);
		}

		// Now go to the data provider
		LyRequestEncoder encoder = _provider.getRequestEncoder(this);
		LyResponse response = new LyResponse(LyResponse.Operation.SET, _class);
		if (null != listener)
		{
			response.setListener(listener);
		}
		encoder.setResponse(response);
		encoder.setClassBinding(classBinding);
		// Copied into a Vector<Object> because a Vector<? extends Object> is not assignable to
		// that type.
		if (encoder.setObjects(new Vector<Object>(objects)))
		{
			_provider.setModified(true, _class, objects);
		}
		return response;
	}

	/**
	 * Deletes an object from the data source.
	 * @param object object to delete
	 * @param listener listener of the response, may be null
	 * @param classBinding runtime class binding, may be null
	 * @return response of the operation
	 * @exception IllegalArgumentException if the object is not of the
	 * appropriate type
	 * @see LyObject
	 * @see LyField
	 */
	public LyResponse deleteObject(
		Object object,
		LyResponseListener listener,
		LyClassBinding classBinding)
	{
		// Arguments here are check, then refresh, the reverse of the order setObject takes.
		return deleteObject(object, listener, classBinding, true, true);
	}

	/**
	 * Deletes an object from the data source.
	 * @param object object to delete
	 * @param listener listener of the response, may be null
	 * @param classBinding runtime class binding, may be null
	 * @param check check object
	 * @param refresh Flag that indicates whether refresh is needed or not
	 * @return response of the operation
	 * @exception IllegalArgumentException if the object is not of the
	 * appropriate type
	 * @see LyObject
	 * @see LyField
	 */
	protected LyResponse deleteObject(
		Object object,
		LyResponseListener listener,
		LyClassBinding classBinding,
		boolean check,
		boolean refresh)
	{
		// Standard checks

		if (isReadOnly())
		{
			throw new IllegalStateException(
				"BF AppEngine : Attempt to delete an object on a read only data source");
		}

		if (check)
		{
			checkObject(object, true);
		}

		// Now go to the data provider
		LyRequestEncoder encoder = _provider.getRequestEncoder(this);
		LyResponse response = new LyResponse(LyResponse.Operation.DELETE, _class);
		if (null != listener)
		{
			response.setListener(listener);
		}
		response.setRefresh(refresh);
		encoder.setResponse(response);
		encoder.setClassBinding(classBinding);
		if (encoder.deleteObject(object))
		{
			_provider.setModified(true, _class, object);
		}
		return response;
	}

	/**
	 * Deletes a list of business objects from the data source.
	 * @param objects vector that contains objects to delete
	 * @return results the response of the operation, cannot be null
	 * @exception IllegalArgumentException if the objects are not of the
	 * appropriate type
	 * @see LyObject
	 * @see LyField
	 */
	public LyResponse deleteObjects(
		Vector<? extends Object> objects,
		LyResponseListener listener,
		LyClassBinding classBinding)
	{
		return deleteObjects(objects, listener, classBinding, true, true);
	}

	/**
	 * Deletes a list of business objects from the data source.
	 * @param objects vector that contains objects to delete
	 * @param listener listener
	 * @param classBinding runtime class binding, may be null
	 * @param check check objects
	 * @param refresh Flag that indicates whether refresh is needed or not
	 * @return results the response of the operation, cannot be null
	 * @exception IllegalArgumentException if the object is not of the
	 * appropriate type
	 * @see LyObject
	 * @see LyField
	 */
	protected LyResponse deleteObjects(
		Vector<? extends Object> objects,
		LyResponseListener listener,
		LyClassBinding classBinding,
		boolean check,
		boolean refresh)
	{
		// Standard checks

		if (isReadOnly())
		{
			throw new IllegalStateException(
				"BF AppEngine : Attempt to delete objects on a read only data source");
		}

		if (check)
		{
			// Same all-or-nothing check as in setObjects, skipped when check is false.
			int n = objects.size();
			for (int i = 0; i < n; i++)
			{
				Object object = objects.elementAt(i);
				checkObject(object, true);
			}
		}

		// Now go to the data provider
		LyRequestEncoder encoder = _provider.getRequestEncoder(this);
		LyResponse response = new LyResponse(LyResponse.Operation.DELETE, _class);
		if (null != listener)
		{
			response.setListener(listener);
		}
		response.setRefresh(refresh);
		encoder.setResponse(response);
		encoder.setClassBinding(classBinding);
		if (encoder.deleteObjects(new Vector<Object>(objects)))
		{
			_provider.setModified(true, _class, objects);
		}
		return response;
	}

	/**
	 * Reloads an object from the data provider. If the provider no longer
	 * returns it, the cached object is marked deleted, removed from the cache
	 * and a delete event is posted.
	 * @param id object id
	 * @param fields vector of LyField to load or null for all
	 * @param listener listener of the response, may be null
	 * @param classBinding runtime class binding, may be null
	 * @return response of the operation, cannot be null
	 * @see LyValueSet
	 * @see LyValue
	 * @see LyField
	 */
	public LyResponse reloadObject(
		LyObjectId id,
		Vector<? extends LyField> fields,
		LyResponseListener listener,
		LyClassBinding classBinding)
	{
		// Now go to the data provider
		LyRequestEncoder encoder = _provider.getRequestEncoder(this);
		LyResponse response = new LyResponse(LyResponse.Operation.LOAD, _class);
		if (null != listener)
		{
			response.setListener(listener);
		}
		encoder.setResponse(response);
		encoder.setClassBinding(classBinding);
		// null keeps its meaning of all fields. Any other list is copied into a Vector<LyField>.
		if (null == fields)
		{
			encoder.loadObject(id, null);
		}
		else
		{
			encoder.loadObject(id, new Vector<LyField>(fields));
		}
		// This check runs right after the request is issued. A response still in progress, or one
		// that returned the object, leaves the cache alone. A completed response with no objects
		// means the provider no longer returns this id.
		if (	response.getStatus() == LyResponse.Status.COMPLETED 
			&& 
			(null == response.getObjects()
				|| 
				response.getObjects().getSize() == 0))
		{
			try
			{
				if (null != _cache)
				{
					Object object = _cache.getObject(id);
					// Only LyObject instances are marked deleted and evicted. Other cached objects
					// stay where they are.
					if (object instanceof LyObject)
					{
						((LyObject)object).setDeleted(true);
						_cache.startRemoveObject(object);
						try
						{
							// event type 2 : delete
							LyDataSourceEvent event =
								new LyDataSourceEvent(
									this,
									LyDataSourceEvent.TYPE_DELETE,
									object,
									null);
							event.setLocal(true);
							postEvent(event);
							// Listeners run between the two startRemoveObject calls. If the object
							// is still cached after they run, its removal is started again before
							// the final removeObject.
							if (_cache.contains(object))
							{
								_cache.startRemoveObject(object);
							}
						}
						finally
						{
							// In finally, so the object already flagged deleted leaves the cache
							// even when a listener throws.
							_cache.removeObject(object);
						}
					}
				}
			}
			catch (LyNoSuchObjectException e)
			{ /*
				 * object isn't cached, nothing to remove
				 */
			}
		}
		return response;
	}

	/**
	 * Loads an object from the data provider.
	 * @param id object id
	 * @param fields vector of LyField to load or null for all
	 * @param listener listener of the response, may be null
	 * @param classBinding runtime class binding, may be null
	 * @return response of the operation, cannot be null
	 * @see LyValueSet
	 * @see LyValue
	 * @see LyField
	 */
	public LyResponse loadObject(
		LyObjectId id,
		Vector<? extends LyField> fields,
		LyResponseListener listener,
		LyClassBinding classBinding)
	{
		// Now go to the data provider
		LyRequestEncoder encoder = _provider.getRequestEncoder(this);
		LyResponse response = new LyResponse(LyResponse.Operation.LOAD, _class);
		if (null != listener)
		{
			response.setListener(listener);
		}
		encoder.setResponse(response);
		encoder.setClassBinding(classBinding);

		// without real cache, also request the fields already held by the row object
		Vector<LyField> additionnalFields = null;
		// Only with LyNoCache and an explicit field list, the fields the cached row object already
		// holds are added to the request, so the answer covers them too. Example: asking for {A}
		// while the row holds A and B sends a request for A and B. A null list already means all
		// fields and is left as it is.
		if (	_cache instanceof LyNoCache
			&& 
			null != fields)
		{
			Object object;
			try
			{
				object = _cache.getObject(id);
			}
			catch (LyNoSuchObjectException e)
			{
				object = null;
			}
			if (null != object && object instanceof LyRowObject)
			{
				LyRowObject rowObject = (LyRowObject)object;
				LyValueSet values = rowObject.getValues();
				int nbValues = null == values ? 0 : values.getSize();
				for (int i = 0; i < nbValues; i++)
				{
					LyField field = values.getFieldValue(i).getField();
					if (!fields.contains(field))
					{
						if (null == additionnalFields)
						{
							additionnalFields = new Vector<LyField>();
						}
						additionnalFields.add(field);
					}
				}
			}
		}
		if (null == fields)
		{
			encoder.getObject(id, null);
		}
		else
		{
			// The caller's vector is copied, so adding the extra fields never changes it.
			Vector<LyField> finalFields = new Vector<LyField>(fields);
			if (null != additionnalFields)
			{
				finalFields.addAll(additionnalFields);
			}
			encoder.getObject(id, finalFields);
		}
		return response;
	}

	/**
	 * Loads a list of objects from the data provider.
	 * @param fields vector of LyField to load or null for all
	 * @param sort sort to apply or null for no sort
	 * @param filter filter to apply or null for no filter
	 * @param n value passed on to the request encoder
	 * @param listener listener of the response, may be null
	 * @param classBinding runtime class binding, may be null
	 * @return response to the operation, cannot be null
	 * @see LyValueSet
	 * @see LyField
	 */
	public LyResponse loadObjects(
		Vector<? extends LyField> fields,
		LySort sort,
		LyFilter filter,
		int n,
		LyResponseListener listener,
		LyClassBinding classBinding)
	{
		// Now go to the data provider
		LyRequestEncoder encoder = _provider.getRequestEncoder(this);
		LyResponse response = new LyResponse(LyResponse.Operation.LOAD, _class);
		if (null != listener)
		{
			response.setListener(listener);
		}
		encoder.setResponse(response);
		encoder.setClassBinding(classBinding);
		if (null == fields)
		{
			encoder.getObjects(null, sort, filter, n);
		}
		else
		{
			encoder.getObjects(
				new Vector<LyField>(fields),
				sort,
				filter,
				n);
		}
		return response;
	}

	/**
	 * Receives a response to an operation
	 * @param response response of the operation to receive, cannot be null
	 * @param status status to which to put the response
	 * @param object object concerned by the response
	 * @param oldValues previous values, passed on for SET and LOAD
	 */
	public void receiveResponse(
		LyResponse response,
		LyResponse.Status status,
		Object object,
		LyValueSet oldValues)
	{
		if (null == response)
		{
			throw new IllegalArgumentException(
				"BF AppEngine : response can't be null");
		}
		LyResponse.Operation operation = response.getOperation();
		// A completed full load marks the cache loaded before the response is dispatched, even
		// when object is null. After that, getObject answers misses with null without asking the
		// provider.
		if (	LyResponse.Status.COMPLETED == status 
			&& 
			LyResponse.Operation.LOAD == operation
			&& 
			response.isFullLoad())
		{
			setLoaded(true);
		}
		// Errors and null objects never reach the receive methods below. The response only records
		// the status and a null entry.
		if (status == LyResponse.Status.ERROR || null == object)
		{
			response.setStatus(status);
			response.addResponse(null, null);
			return;
		}
		switch (operation)
		{
			case CREATE : {
				receiveCreate(response, status, object);
				break;
			}
			case SET : {
				receiveSet(response, status, object, oldValues);
				break;
			}
			case DELETE : {
				receiveDelete(response, status, object);
				break;
			}
			case LOAD : {
				receiveLoad(response, status, object, oldValues);
				break;
			}
			case COUNT : {
				receiveCount(response, status, object);
				break;
			}
			default :
				break;
		}
	}

	protected abstract void receiveCreate(
		LyResponse response,
		LyResponse.Status status,
		Object object);

	protected abstract void receiveSet(
		LyResponse response,
		LyResponse.Status status,
		Object object,
		LyValueSet oldValues);

	protected abstract void receiveDelete(
		LyResponse response,
		LyResponse.Status status,
		Object object);

	protected abstract void receiveLoad(
		LyResponse response,
		LyResponse.Status status,
		Object object,
		LyValueSet oldValues);

	/**
	 * Here the object is the count itself, which getSize reads back as an Integer.
	 */
	protected void receiveCount(
		LyResponse response,
		LyResponse.Status status,
		Object object)
	{
		response.setStatus(status);
		response.addResponse(object, null);
	}

	/**
	 * Receives a notification about a business object and forwards it to the
	 * listeners as a LyDataSourceEvent.
	 * @param groupId groupId of the entity creating the notification
	 * @param type type of the event
	 * @param object concerned business object
	 * @param values values that have been modified if modified
	 * @return result of posting the event
	 */
	public boolean receiveEvent(
		String groupId,
		LyEventNotifier.EventType type,
		Object object,
		LyValueSet values)
	{
		if (null == object)
		{
			throw new IllegalArgumentException(
				"BF AppEngine : object can't be null");
		}

		LyEnvironment env = _application.getEnvironment();
		if (env.isDebugLevel(LyEnvironment.DEBUG_BUS))
		{
			env.logTrace("LyDataSource : receiveEvent");
			env.logTrace("\tgroup = " + groupId);
			env.logTrace("\tclass = " + _class.getId());
			env.logTrace("\ttype = " + type);
			env.logTrace("\tobject = " + _class.getObjectId(object));
		}
		boolean consumed = false;
		switch (type)
		{
			case CREATE : {
				LyObjectId objectId = _class.getObjectId(object);
				Object cachedObject;
				try
				{
					cachedObject = _cache.getObject(objectId);
				}
				catch (LyNoSuchObjectException e)
				{
					cachedObject = null;
				}
				// If the id is already cached, the incoming values are copied into the cached
				// instance and the event carries that instance. Holders of the cached reference
				// then see the new values.
				if (null == cachedObject)
				{
					_cache.putObject(object);
				}
				else
				{
					_class.copy(cachedObject, object);
					object = cachedObject;
				}

				// event type 0 : create
				LyDataSourceEvent event =
					new LyDataSourceEvent(
						this,
						LyDataSourceEvent.TYPE_CREATE,
						object,
						null);
				event.setNotified(true);
				event.setLoading(true);
				event.setGroupId(groupId);
				consumed = postEvent(event);
				break;
			}
			case DELETE : {
				// Same sequence as in reloadObject. Removal starts before listeners see the event,
				// and removeObject runs in finally even if a listener throws.
				_cache.startRemoveObject(object);
				try
				{
					// event type 2 : delete
					LyDataSourceEvent event =
						new LyDataSourceEvent(
							this,
							LyDataSourceEvent.TYPE_DELETE,
							object,
							null);
					event.setNotified(true);
					event.setGroupId(groupId);
					consumed = postEvent(event);
					if (_cache.contains(object))
					{
						_cache.startRemoveObject(object);
					}
				}
				finally
				{
					_cache.removeObject(object);
				}
				break;
			}
			// Updates leave the cache untouched here. Only listeners are told, along with the
			// changed values.
			case UPDATE : {
				// event type 1 : set
				LyDataSourceEvent event =
					new LyDataSourceEvent(
						this,
						LyDataSourceEvent.TYPE_SET,
						object,
						values);
				event.setNotified(true);
				event.setGroupId(groupId);
				consumed = postEvent(event);
				break;
			}
			// Other event types are ignored and the method returns false.
			default :
				break;
		}
		return consumed;
	}

	public void setRollBack(boolean rollBack)
	{
		_rollBack = rollBack;
	}

	public boolean isRollBack()
	{
		return _rollBack;
	}

	/**
	 * Event type codes used in this class are 0 for create, 1 for set and 2 for delete.
	 */
	protected LyDataSourceEvent eventFactory(
		short type,
		Object object,
		LyValueSet values,
		boolean isLoading,
		boolean isNotified,
		boolean isLocal)
	{
		LyDataSourceEvent event =
			new LyDataSourceEvent(this, type, object, values);
		event.setLoading(isLoading);
		event.setNotified(isNotified);
		event.setLocal(isLocal);
		return event;
	}

	protected void setLoaded(boolean ret)
	{
		// Without a cache there is no loaded state to record.
		if (null != _cache)
		{
			_cache.setLoaded(ret);
		}
	}
}
