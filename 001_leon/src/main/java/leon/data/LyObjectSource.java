/*
 * Presents the peer objects of one underlying data source as LyObject instances of a single class,
 * keeping them in a cache chosen by setCache and posting create, set and delete events through the
 * application's event manager. listenTo hooks an inner listener onto the peer data source, so peer
 * events become LyObject events after cache and binding-filter checks. Requests go either to the
 * local data provider's request encoder, when local is true, or up to LyDataSource. Their results
 * come back through the receive methods, which update the cache, the list of locally created
 * objects and the listeners. validate wires relation and struct listeners on other object sources
 * so that changes to referenced objects are re-posted as SET events here. The cache, the set of
 * loaded fields and the two short-lived getSize memos are shared across all these paths, and most
 * mutating paths reset the non-local memo.
 */
package leon.data;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.Vector;

import leon.data.cache.LyFullCache;
import leon.data.cache.LyNoCache;
import leon.data.cache.LySimpleCache;
import leon.info.LyArrayFieldInfo;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFieldInfoImport;
import leon.info.LyFilter;
import leon.info.LyFilterExpression;
import leon.info.LyInfo;
import leon.info.LyInfoCache;
import leon.info.LyInfoList;
import leon.info.LyRelationFieldInfo;
import leon.info.LySort;
import leon.info.LyStructFieldInfo;
import leon.info.binding.LyClassBinding;
import leon.info.binding.LyFieldBinding;
import leon.info.binding.LyFieldsBinding;
import leon.info.binding.LyUnionBinding;
import leon.info.location.LyLocation;
import leon.misc.LyEnvironment;
import leon.misc.LyPlayer;
import leon.notifier.LyEventNotifier;
import leon.peer.LyDataProvider;
import leon.peer.LyRequestEncoder;
import leon.peer.local.LyLocalRequestEncoder;

/**
 * Most public operations read the class binding from getClassInfo and pass it to the LyDataSource
 * variants, while the binding-taking overloads at the end route back to the LyObject overloads, so
 * every request goes through the logic here.
 */
public class LyObjectSource extends LyDataSource {
	static final public String __VERSION = "$Id: LyObjectSource.java 41712 2012-12-05 08:51:26Z jdoe $";

	/**
	 * Peer data source set by listenTo and cleared by free; getObjectFromPeer dereferences it, so
	 * listenTo has to run first.
	 */
	LyDataSource _dataSource;
	/**
	 * Created on the first listenTo call, removed from the peer source and nulled by free.
	 */
	LyDataSourceListener _listener;
	/**
	 * Replaced each time validate or notifyClassLoading wires a related class, so it holds only
	 * the last relation listener created; earlier ones stay registered with their object sources.
	 */
	LyDataSourceListener _relationListener;
	/**
	 * One listener instance is shared by every struct field and is created when validate meets the
	 * first struct field.
	 */
	LyDataSourceListener _structListener;
	/**
	 * Fields known to be present in the cached objects; loadObject and loadObjects request only
	 * the fields missing from this list. It may be the class's own list, which addLoadedFieldInfos
	 * copies before adding to it.
	 */
	LyInfoList<LyFieldInfo> _loadedFieldInfos;
	/**
	 * Related classes that were not yet loaded when validate ran; notifyClassLoading drains it and
	 * sets it to null once the last entry is gone.
	 */
	LyInfoList<LyClassInfo> _waitForLoading;
	/**
	 * Objects created locally and not yet confirmed by a non-local create or a load; null for
	 * abstract or local classes, which every use checks.
	 */
	ArrayList<LyObject> _locallyCreatedObjects;
	/**
	 * Memo of the last non-local getSize as {filter, timestamp Long, size Integer, calling
	 * thread}; nulled whenever cached content may have changed.
	 */
	protected Object[] _getsizeCache;
	/**
	 * Same layout as the non-local memo but for local counts, cleared only by setCache, free, load
	 * and unload.
	 */
	protected Object[] _getsizelocalCache;
	/**
	 * Lifetime in milliseconds of a getSize memo, since it is compared with
	 * System.currentTimeMillis; static and non-final, so changing it affects every object source.
	 */
	static public long GET_SIZE_CACHE_DELAY = 250;
	/**
	 * Read once at construction from the LY_GROUP_EVENTS_ON_LOADING resource; enables grouping of
	 * load events in receiveLoad and their flush in receiveResponse.
	 */
	private boolean _useGroupEvent;

	/**
	 * Leaves every field at its default, including _loadedFieldInfos, which the load and
	 * field-check methods dereference.
	 */
	protected LyObjectSource() {
	}

	/**
	 * super must run first because getClassInfo, used by resetLoadedFieldInfos, reads the data
	 * class that it stores.
	 */
	public LyObjectSource(LyDataProvider provider, LyClassInfo classInfo) {
		super(provider, classInfo);
		_dataSource = null;
		_listener = null;
		_relationListener = null;
		_structListener = null;
		// Only concrete, non-local classes track locally created objects; every other method
		// null-checks this list.
		if(!classInfo.isAbstract() && (classInfo.isLocal() == false)) {
			_locallyCreatedObjects = new ArrayList<LyObject>();
		}
		resetLoadedFieldInfos();
		LyEnvironment environment = _application.getEnvironment();
		_useGroupEvent = environment.testResource(
			("LY_GROUP_EVENTS_ON_LOADING"));
	}

	/**
	 * The data class held by LyDataSource is always cast to LyClassInfo, which nearly every method
	 * here relies on.
	 */
	public LyClassInfo getClassInfo() {
		return((LyClassInfo)super.getDataClass());
	}


	/**
	 * Can be called once per attach; free clears _dataSource and _listener, after which listenTo
	 * may be called again with a fresh listener.
	 */
	public void listenTo(LyDataSource dataSource) {
		if(_dataSource != null) throw(new IllegalStateException(
			"BF AppEngine : the object source is already listening to a dataSource"));
		if(dataSource == null) throw(new IllegalArgumentException(
			"BF AppEngine : dataSource can't be null"));
		_dataSource = dataSource;
		if (_listener == null) {
			_listener = new _LyDataSourceListener();
		}
		_dataSource.addListener(_listener);
	}

	public void setCache(LyInfoCache cachePolicy) {
		// Once the current cache holds objects, the policy cannot change; this test comes before
		// the null check, so a null policy is then ignored silently.
		if(_cache != null && !_cache.isEmpty()) return;
		if(cachePolicy == null) throw(new IllegalArgumentException(
			"BF AppEngine : cachePolicy parameter can't be null"));
		// The policy's cache class picks the implementation; any class other than LyFullCache or
		// LyNoCache yields a LySimpleCache.
		Class cacheClass = cachePolicy.getCachePolicy();
		if(cacheClass == LyFullCache.class) {
			_cache = new LyFullCache(_class,cachePolicy);
		} else if(cacheClass == LyNoCache.class) {
			_cache = new LyNoCache(_class,cachePolicy);
		} else {
			_cache = new LySimpleCache(_class,cachePolicy);
		}
		if(_cache != null) {
			// The provider decides whether this class may be marked fully loaded, which
			// finalizeObject later tests on full caches.
			if(_provider.canBeFullyLoaded(_class)) {
				_cache.allowLoaded(true);
			} else {
				_cache.allowLoaded(false);
			}
		}
		// The same policy is forwarded to the peer source when one is attached, keeping both
		// caching levels consistent.
		if(_dataSource != null) {
			_dataSource.requestCachePolicy(cachePolicy);
		}
		_getsizeCache = null;
		_getsizelocalCache = null;
	}

	/**
	 * Removes every listener registered on this source through the event manager, then detaches
	 * from the peer source and drops all listener references and memos.
	 */
	public void free() {
		LyEventManager em = _application.getEventManager();
		em.removeListeners(this);
		if(_listener != null) {
			_dataSource.removeListener(_listener);
			_listener = null;
		}
		_relationListener = null;
		_structListener = null;
		_dataSource = null;
		_getsizeCache = null;
		_getsizelocalCache = null;
	}

	/**
	 * Both memos are dropped because loading changes what the cache counts.
	 */
	public void load() {
		_cache.load();
		_getsizeCache = null;
		_getsizelocalCache = null;
	}

	/**
	 * Also unloads the peer source with the same notify flag and returns the loaded-field set to
	 * its baseline, so later loads request fields again.
	 */
	public void unload(boolean notify) {
		super.unload(notify);
		if(_dataSource != null) {
			_dataSource.unload(notify);
		}
		_getsizeCache = null;
		_getsizelocalCache = null;
		resetLoadedFieldInfos();
	}

	/**
	 * A null argument means every field of the class is now loaded. Otherwise the fields are
	 * appended, after the class's read-only list (isWritable false) is copied, so the class
	 * definition itself is never changed.
	 */
	public void addLoadedFieldInfos(Vector<LyFieldInfo> fieldInfos) {
		if(fieldInfos == null) {
			LyClassInfo classInfo = getClassInfo();
			_loadedFieldInfos = classInfo.getFieldInfos();
		} else {
			if(_loadedFieldInfos == null) {
				_loadedFieldInfos = new LyInfoList<LyFieldInfo>(false);
			} else if(_loadedFieldInfos.isWritable() == false) {
				_loadedFieldInfos = new LyInfoList<LyFieldInfo>(_loadedFieldInfos);
			}
			_loadedFieldInfos.addList(fieldInfos);
		}
	}

	/**
	 * A local class counts all its fields as loaded; other classes start with only the fields
	 * marked MARK_LOCAL.
	 */
	public void resetLoadedFieldInfos() {
		LyClassInfo classInfo = getClassInfo();
		if(classInfo.isLocal() == true) {
			_loadedFieldInfos = classInfo.getFieldInfos();
		} else {
			_loadedFieldInfos = classInfo.getFieldInfos(LyFieldInfo.MARK_LOCAL);
		}
		
	}

	/**
	 * Returns the object's class only when the object belongs to this source; createObjectFromPeer
	 * compares the result with its own class to reject peers that map elsewhere.
	 */
	public LyClassInfo getRealClassInfo(LyObject object) {
		if(object.getObjectSource() == this) {
			return(object.getClassInfo());
		} else {
			return(null);
		}
	}

	/**
	 * Fields marked MARK_LOCAL never count as missing. An empty list gives true, and a null list
	 * or a null loaded set gives false, which makes getObjects fall back to a load.
	 */
	public boolean areFieldsLoaded(LyInfoList<LyFieldInfo> fieldInfos) {
		if((_loadedFieldInfos == null) || (fieldInfos == null)) return(false);
		int i = 0;
		int n = fieldInfos.getSize();
		while(i < n) {
			LyFieldInfo fieldInfo = fieldInfos.getInfo(i);
			if(! fieldInfo.hasMark(LyFieldInfo.MARK_LOCAL)) {
				if(_loadedFieldInfos.contains(fieldInfo) == false) return(false);
			}
			i++;
		}
		return(true);
	}

	public Object getObject(LyObjectId id) {
		LyClassInfo classInfo = getClassInfo();
		LyClassBinding classBinding = classInfo.getBinding();
		return(super.getObject(id,null,classBinding));
	}

	/**
	 * With local true only the cache is consulted: an id that fails check, is not in the cache, or
	 * raises LyNoSuchObjectException gives null instead of a request.
	 */
	public Object getObject(LyObjectId id, boolean local) {
		if(id == null) throw(new IllegalArgumentException(
			"BF AppEngine : id parameter can't be null"));
		Object result = null;
		if(local == true) {
			if(id.check(_application) == false) return(null);
			try {
				if(_cache.checkObject(id)) {
					result = _cache.getObject(id);
				}
			} catch(LyNoSuchObjectException e) {
				result = null;
			}
		} else {
			result = getObject(id);
		}
		return(result);
	}

	public int getSize(LyFilter filter) {
		return getSize(filter,false);
	}

	public int getSize(LyFilter filter, boolean local) {
		if(local == true) {
			// -1 is the miss sentinel, since a count is never negative.
			int size = -1;
			Object[] getsizeCache = _getsizelocalCache;
			// A memo hit needs the same filter instance (identity, not equality), the same thread
			// and an age under the delay; with a stamp of 1000 and a delay of 250, a call at 1200
			// gives 1200-1000-250 = -50 and hits, while a call at 1300 gives +50 and recounts.
			if( getsizeCache != null &&
			    getsizeCache[0] == filter &&
				System.currentTimeMillis()-(Long)getsizeCache[1]-GET_SIZE_CACHE_DELAY < 0 &&
				getsizeCache[3] == Thread.currentThread()) {
					size = (Integer)getsizeCache[2];
			}
			if(size == -1) {
				Enumeration<Object> elements = _cache.getElements();
				// A null filter uses the cache's own count; otherwise the filter counts matches
				// over the cached elements.
				size = (filter == null) ? _cache.getSize(null) : filter.match(elements);
				// The memo is replaced as a new array rather than updated in place, so another
				// thread reading the field sees either the old array or the new one whole.
				_getsizelocalCache = new Object[] {
						filter,
						new Long(System.currentTimeMillis()),
						new Integer(size),
						Thread.currentThread()};
			}
			return(size);
		} else {
			int size = -1;
			Object[] getsizeCache = _getsizeCache;
			if( getsizeCache != null &&
			    getsizeCache[0] == filter &&
				System.currentTimeMillis()-(Long)getsizeCache[1]-GET_SIZE_CACHE_DELAY < 0 &&
				getsizeCache[3] == Thread.currentThread()) {
					size = (Integer)getsizeCache[2];
			}
			if(size == -1) {
				LyClassInfo classInfo = getClassInfo();
				LyClassBinding classBinding = classInfo.getBinding();
				// Non-local counts go through LyDataSource with this class's binding and are
				// memoised the same way.
				size = super.getSize(filter,classBinding);
				_getsizeCache = new Object[] {
						filter,
						new Long(System.currentTimeMillis()),
						new Integer(size),
						Thread.currentThread() };
			}
			return(size);
		}
	}

	/**
	 * The overload chain defaults to a non-local create with refresh on.
	 */
	public final LyResponse createObject(LyObject object) {
		return createObject(object,null);
	}

	public LyResponse createObject(LyObject object, LyResponseListener listener) {
		return createObject(object,listener,false,true);
	}

	/**
	 * Read-only sources throw before anything is sent.
	 */
	public LyResponse createObject(LyObject object, LyResponseListener listener, boolean local, boolean refresh) {
		if(isReadOnly()) throw(new IllegalStateException(
			"BF AppEngine : Attempt to create an object on a read only object source"));
		LyClassInfo classInfo = getClassInfo();
		LyClassBinding classBinding = classInfo.getBinding();
		LyResponse response;
		if(local == true) {
			LyDataProvider localDataProvider = _application.getLocalDataProvider();
			LyRequestEncoder encoder = localDataProvider.getRequestEncoder(this);
			// In local mode the response is built here and handed to the local provider's encoder
			// before the create call, so the encoder reports into it; the result arrives through
			// receiveCreate with isLocal true.
			response = new LyResponse(LyResponse.Operation.CREATE,_class);
			response.setLocal(true);
			response.setRefresh(refresh);
			if(listener != null) response.setListener(listener);
			encoder.setResponse(response);
			encoder.setClassBinding(classBinding);
			encoder.createObject(object);
		} else {
			response = super.createObject(object,listener,classBinding, refresh);
		}
		// Only the non-local memo is dropped; a local memo simply ages out after
		// GET_SIZE_CACHE_DELAY.
		_getsizeCache = null;
		return(response);
	}

	public final LyResponse setObject(LyObject object) {
		return setObject(object,null);
	}

	public LyResponse setObject(LyObject object, LyResponseListener listener) {
		return setObject(object,listener,false,true);
	}

	public LyResponse setObject(LyObject object, LyResponseListener listener, boolean local, boolean refresh) {
		return setObject(object,listener,local, refresh,true);
	}

	/**
	 * needCheck reaches LyDataSource only on the non-local path; the local encoder is given the
	 * object with no check flag.
	 */
	protected LyResponse setObject(LyObject object, LyResponseListener listener, boolean local, boolean refresh, boolean needCheck) {
		if(isReadOnly()) throw(new IllegalStateException(
			"BF AppEngine : Attempt to set an object on a read only object source"));
		LyClassInfo classInfo = getClassInfo();
		LyClassBinding classBinding = classInfo.getBinding();
		LyResponse response;
		if(local == true) {
			LyDataProvider localDataProvider = _application.getLocalDataProvider();
			LyRequestEncoder encoder = localDataProvider.getRequestEncoder(this);
			response = new LyResponse(LyResponse.Operation.SET,_class);
			response.setLocal(local);
			response.setRefresh(refresh);
			if(listener != null) response.setListener(listener);
			encoder.setResponse(response);
			encoder.setClassBinding(classBinding);
			encoder.setObject(object);
		} else {
			response = super.setObject(object,listener,classBinding, refresh,needCheck);
		}
		_getsizeCache = null;
		return(response);
	}

	public final LyResponse setObjects(Vector<? extends Object> objects) {
		return setObjects(objects,null);
	}

	public LyResponse setObjects(Vector<? extends Object> objects, LyResponseListener listener) {
		LyClassInfo classInfo = getClassInfo();
		LyClassBinding classBinding = classInfo.getBinding();
		return(super.setObjects(objects,listener,classBinding));
	}

	public final LyResponse deleteObject(LyObject object) {
		return deleteObject(object,null);
	}

	public LyResponse deleteObject(LyObject object, LyResponseListener listener) {
		return deleteObject(object,listener,false,true);
	}

	public LyResponse deleteObject(LyObject object, LyResponseListener listener, boolean local, boolean refresh) {
		return deleteObject(object,listener,local, refresh,true);
	}

	/**
	 * deleteLinkedObjects is used only on the local path; the non-local path instead derives its
	 * check flag from the object's locally-deleted state.
	 */
	protected LyResponse deleteObject(LyObject object, LyResponseListener listener, boolean local, boolean refresh, boolean deleteLinkedObjects) {
		if(isReadOnly()) throw(new IllegalStateException(
			"BF AppEngine : Attempt to delete an object on a read only object source"));
		LyClassInfo classInfo = getClassInfo();
		LyClassBinding classBinding = classInfo.getBinding();
		LyResponse response;
		if(local == true) {
			LyDataProvider localDataProvider = _application.getLocalDataProvider();
			// The delete paths cast the encoder to LyLocalRequestEncoder, so the local provider
			// must return that type here or a ClassCastException follows.
			LyLocalRequestEncoder encoder = (LyLocalRequestEncoder)localDataProvider.getRequestEncoder(this);
			response = new LyResponse(LyResponse.Operation.DELETE,_class);
			response.setLocal(local);
			response.setRefresh(refresh);
			response.deleteLinkedObjects(deleteLinkedObjects);
			if(listener != null) response.setListener(listener);
			encoder.setResponse(response);
			encoder.setClassBinding(classBinding);
			encoder.deleteObject(object);
		} else {
			// An object already deleted locally is sent with check false.
			boolean check = ! object.isLocallyDeleted();
			response = super.deleteObject(object,listener,classBinding, check,refresh);
		}
		_getsizeCache = null;
		return(response);
	}

	public final LyResponse deleteObjects(Vector<? extends Object> objects) {
		return deleteObjects(objects,null);
	}

	public LyResponse deleteObjects(Vector<? extends Object> objects, LyResponseListener listener) {
		return deleteObjects(objects,listener,false,true);
	}

	public LyResponse deleteObjects(Vector<? extends Object> objects, LyResponseListener listener, boolean local, boolean refresh) {
		return deleteObjects(objects,listener,local, refresh,true);
	}

	public LyResponse deleteObjects(Vector<? extends Object> objects, LyResponseListener listener, boolean local, boolean refresh, boolean deleteLinkedObjects) {
		if(isReadOnly()) throw(new IllegalStateException(
			"BF AppEngine : Attempt to delete objects on a read only object source"));
		LyClassInfo classInfo = getClassInfo();
		LyClassBinding classBinding = classInfo.getBinding();
		LyResponse response;
		if(local == true) {
			LyDataProvider localDataProvider = _application.getLocalDataProvider();
			LyLocalRequestEncoder encoder = (LyLocalRequestEncoder)localDataProvider.getRequestEncoder(this);
			response = new LyResponse(LyResponse.Operation.DELETE,_class);
			response.setLocal(local);
			response.setRefresh(refresh);
			response.deleteLinkedObjects(deleteLinkedObjects);
			if(listener != null) response.setListener(listener);
			encoder.setResponse(response);
			encoder.setClassBinding(classBinding);
			// The local path passes a copy of the vector, so the encoder never holds the caller's
			// collection.
			encoder.deleteObjects(new Vector<Object>(objects));
		} else {
			// check becomes true as soon as one object is not locally deleted; for [deleted, live,
			// live] the loop stops after two steps with check true, and an empty vector leaves it
			// false.
			boolean check = false;
			int i = 0;
			int n = objects.size();
			while((i < n) && (check == false)) {
				LyObject object = (LyObject)objects.elementAt(i);
				check = ! object.isLocallyDeleted();
				i++;
			}
			response = super.deleteObjects(objects,listener,classBinding,check, refresh);
		}
		_getsizeCache = null;
		return(response);
	}

	public final LyResponse reloadObject(LyObjectId id) {
		return(reloadObject(id,null,null));
	}

	public LyResponse reloadObject(LyObjectId id, LyResponseListener listener) {
		return(reloadObject(id,null,listener));
	}

	/**
	 * For a non-persistent binding no request is made: a LOAD response is filled with the current
	 * logical object and returned already COMPLETED. The persistent path clears the object's
	 * daemon values for the given fields and touches the object before the reload request.
	 */
	public LyResponse reloadObject(LyObjectId id, Vector<LyFieldInfo> fields, LyResponseListener listener) {
		LyClassInfo classInfo = getClassInfo();
		LyClassBinding classBinding = classInfo.getBinding();
		LyObject object = id.getLogicalObject();
		if(isPersistent(classBinding) == false) {
			LyResponse response = new LyResponse(LyResponse.Operation.LOAD,classInfo);
			response.setStatus(LyResponse.Status.RUNNING);
			response.addResponse(object,null);
			response.setStatus(LyResponse.Status.COMPLETED);
			return(response);
		} else {
			_getsizeCache = null;
			object.cleanDaemonValue(fields);
			object.touch();
			return(reloadObject(id,fields,listener,classBinding));
		}
	}

	/**
	 * Setting LY_USE_FILES makes every binding non-persistent. A union binding is persistent only
	 * when both sides are, and any other binding takes the flag from the LyLocation registered
	 * under its location id or, failing that, the application's default location; any other info
	 * type gives false.
	 */
	protected boolean isPersistent(LyClassBinding classBinding) {
		LyEnvironment environment = _application.getEnvironment();
		if (environment.testEnv("LY_USE_FILES") == true) {
			return false;
		}
		if(classBinding instanceof LyUnionBinding) {
			LyClassBinding binding1 = ((LyUnionBinding)classBinding).getClassBinding1();
			LyClassBinding binding2 = ((LyUnionBinding)classBinding).getClassBinding2();
			if (isPersistent(binding1) && isPersistent(binding2))
				return(true);
			else
				return (false);
		} else {
			String locationId = null;
			if(classBinding != null) locationId = classBinding.getLocation();
			if(locationId == null) locationId = _application.getDefaultLocationId();
			LyInfo info = _application.getInfo(locationId);
			if(info instanceof LyLocation) {
				return(((LyLocation)info).isPersistent());
			} else {
				return(false);
			}
		}
	}

	public final LyResponse loadObject(LyObjectId id) {
		return(loadObject(id,null,null));
	}

	public final LyResponse loadObject(LyObjectId id, LyResponseListener listener) {
		return(loadObject(id,null,listener));
	}

	/**
	 * For a concrete class the request is narrowed to fields not yet loaded: for fields {a,b,c}
	 * with {a} loaded it asks for {b,c}. When all are loaded the full list is kept, because an
	 * empty list does not replace it. Abstract classes pass the fields through untouched.
	 */
	public LyResponse loadObject(LyObjectId id, Vector<? extends LyField> fields, LyResponseListener listener) {
		LyClassInfo classInfo = getClassInfo();
		LyClassBinding classBinding = classInfo.getBinding();
		if(classInfo.isAbstract()==false) {
			if(fields == null) fields = classInfo.getFields();
			Vector<LyFieldInfo> fieldsToLoad = new Vector<LyFieldInfo>();
			int nf = fields == null ? 0 : fields.size();
			for(int i=0;i<nf;i++) {
				LyFieldInfo fieldInfo = (LyFieldInfo)fields.elementAt(i);
				if(! _loadedFieldInfos.contains(fieldInfo)) fieldsToLoad.add(fieldInfo);
			}
			if(fieldsToLoad.isEmpty() == false) fields = fieldsToLoad;
		}
		return(super.loadObject(id,fields,listener,classBinding));
	}

	public final LyResponse loadObjects(Vector<LyFieldInfo> fieldInfos, LySort sort, LyFilter filter, int n) {
		return(loadObjects(fieldInfos,sort,filter,n,null));
	}

	public LyResponse loadObjects(Vector<? extends LyField> fieldInfos, LySort sort, LyFilter filter, int n, LyResponseListener listener) {
		LyClassInfo classInfo = getClassInfo();
		if(classInfo.isAbstract()==false) {
			// Without an explicit list, the default request covers fields marked id, name or load,
			// then is narrowed exactly as in loadObject.
			if(fieldInfos == null) {
				BitSet marks = new BitSet();
				marks.set(LyFieldInfo.MARK_ID);
				marks.set(LyFieldInfo.MARK_NAME);
				marks.set(LyFieldInfo.MARK_LOAD);
				fieldInfos = classInfo.getFieldInfos(marks).getInfos();
			}
			Vector<LyFieldInfo> fieldsToLoad = new Vector<LyFieldInfo>();
			int nf = fieldInfos == null ? 0 : fieldInfos.size();
			for(int i=0;i<nf;i++) {
				LyFieldInfo fieldInfo = (LyFieldInfo)fieldInfos.elementAt(i);
				if(! _loadedFieldInfos.contains(fieldInfo)) fieldsToLoad.add(fieldInfo);
			}
			if(fieldsToLoad.isEmpty() == false) fieldInfos = fieldsToLoad;
		}
		_getsizeCache = null;
		return(super.loadObjects(fieldInfos,sort,filter,n,listener,classInfo.getBinding()));
	}

	/**
	 * Answers from memory when it can and falls back to a load otherwise. Non-local calls require
	 * the requested fields, or all fields when none are given, to be loaded; otherwise the result
	 * is NULL and a load follows. Local calls scan the whole cache without that check.
	 */
	public LyResponse getObjects(Vector<LyFieldInfo> fieldInfos, LySort sort, LyFilter filter, int n, boolean local, LyResponseListener listener) {
		boolean fieldsAreLoaded;
		LySimpleObjectList list = new LySimpleObjectList(true);
		LyCache.Result result;
		if(! local) {
			_cache.check();
			if(fieldInfos == null) {
				LyClassInfo classInfo = getClassInfo();
				fieldsAreLoaded = areFieldsLoaded(classInfo.getFieldInfos());
			} else {
				fieldsAreLoaded = areFieldsLoaded(new LyInfoList<LyFieldInfo>(fieldInfos));
			}
		} else {
			fieldsAreLoaded = true;
		}
		if(fieldsAreLoaded == false) {
			result = LyCache.Result.NULL;
		} else {
			list.setSort(sort);
			list.setSorted(false);
			if(local == true) {
				// Each cached object is matched on its values for only the fields the filter uses,
				// read with the second getValues argument true.
				Enumeration<Object> elements = _cache.getElements();
				LyInfoList<LyFieldInfo> fields = filter == null ? null : filter.getFieldInfos();
				while(elements.hasMoreElements()) {
					LyObject object = (LyObject)elements.nextElement();
					if(filter == null) {
						list.addObject(object);
					} else if(local == true) {
						LyValueSet values = object.getValues(fields,true);
						if (filter.match(values) == true) list.addObject(object);
					} else {
						if (filter.match(object) == true) list.addObject(object);
					}
				}
				result = LyCache.Result.TOTAL;
			} else {
				// The cache decides whether it can answer fully; any result other than TOTAL leads
				// to a load below.
				result = _cache.getObjects(filter,list);
			}
		}
		LyResponse response;
		// n of -1 returns every match unsorted; otherwise the list is sorted and cut to n, so n=5
		// over 3 matches yields 3 objects.
		if(result == LyCache.Result.TOTAL) {
			response = new LyResponse(LyResponse.Operation.LOAD,_class);
			if(listener != null) response.setListener(listener);
			response.setStatus(LyResponse.Status.RUNNING);
			response.setFiltered(true);
			response.setCounted(true);
			response.setDistinctValues(true);
			int p;
			if(n == -1) {
				response.setSorted(false);
				p = list.getSize();
			} else {
				response.setSorted(true);
				list.setSorted(true);
				p = n;
				if(p > list.getSize()) p = list.getSize();
			}
			for(int i=0; i < p; i++) {
				LyObject object = list.getObject(i);
				response.addResponse(object,null);
			}
			response.setStatus(LyResponse.Status.COMPLETED);
			response.addResponse(null,null);
		} else if(_locallyCreatedObjects == null || _locallyCreatedObjects.size() == 0) {
			response = loadObjects(fieldInfos,sort,filter,n,listener);
		} else {
			// treat the special case
			response = loadObjects(fieldInfos,sort,filter,n,null);

			// The load runs without a listener and its objects are read as soon as loadObjects
			// returns; only objects already in that response are merged with the pending local
			// creations that pass the filter.
			LyObjectList objects = response.getObjects();
			list.setSort(sort);
			list.setSorted(false);
			list.addList(objects);
			// add the locally created objects
			int i;
			for(i=0; i < _locallyCreatedObjects.size(); i++) {
				LyObject object = _locallyCreatedObjects.get(i);
				if( (filter == null) || filter.match(object) ) list.add(object);
			}
			// A fresh response carries the merged list to the caller, marked filtered and counted
			// but, unlike the TOTAL branch, without distinct values.
			response = new LyResponse(LyResponse.Operation.LOAD,_class);
			if(listener != null) response.setListener(listener);
			response.setStatus(LyResponse.Status.RUNNING);
			response.setFiltered(true);
			response.setCounted(true);
			int p;
			if(n == -1) {
				response.setSorted(false);
				p = list.getSize();
			} else {
				response.setSorted(true);
				list.setSorted(true);
				p = n;
				if(p > list.getSize()) p = list.getSize();
			}
			for(i=0; i < p; i++) {
				LyObject object = list.getObject(i);
				response.addResponse(object,null);
			}
			response.setStatus(LyResponse.Status.COMPLETED);
			response.addResponse(null,null);
		}
		_getsizeCache = null;
		return(response);
	}

	public final LyResponse getObjects(LySort sort, LyFilter filter, int n) {
		return getObjects(null,sort,filter,n,false,null);
	}

	public final LyResponse getObjects(LyFilter filter) {
		return getObjects(null,null,filter,-1,false,null);
	}

	public final LyResponse getObjects(LySort sort) {
		return getObjects(null,sort,null,-1,false,null);
	}


	/**
	 * The public form always sends a refresh event for the changed id.
	 */
	public final void rehash(LyObject object) {
		rehash(object, true);
	}
	protected void rehash(LyObject object, boolean sendEvent) {
		// The old id is computed from the object's current values before resetObjectId discards
		// the stored id; the cache then moves the entry under the new id.
		LyObjectId oldObjectId = _class.getObjectId(object);
		object.resetObjectId();
		boolean isRehash = _cache.rehash(object,oldObjectId);
		LyObjectId newObjectId = object.getObjectId();
		// Nothing further happens when the cache did not rehash or the id did not change, and in
		// that case the non-local memo is left alone.
		if (isRehash && !newObjectId.equals(oldObjectId))	 {
			object.idRehashed(oldObjectId,newObjectId);
			LyEnvironment environment = _application.getEnvironment();
			LyPlayer player = environment.getPlayer();
			if (player != null) {
				// With a recording player active, a new id takes over the key of the old one; an
				// old id without a key gets a new one through recordId.
				String internalId = player.getValue(oldObjectId.getFullString(),false);
				if (internalId == null) {
					recordId(object);
				} else {
					LyClassInfo classInfo = object.getClassInfo();
					player.addValue(object.getId(),internalId,false);
					if (classInfo.isNameDifferentOfId() == false) {
						// For keys in the form recordId builds, the trailing three characters are
						// ".id", so NEW.ORDER.1.id becomes NEW.ORDER.1 and the name is stored
						// under NEW.ORDER.1.name.
						internalId = internalId.substring(0,internalId.length() - 3);
						player.addValue(object.getName(),internalId + ".name",true);
					}
				}
			}
			// The peer class is rehashed as well, so peer-level lookups follow the new id.
			Object peer = object.getPeer();
			if(peer != null) {
				LyClassInfo classInfo = object.getClassInfo();
				LyClass peerClass = classInfo.getPeerClass();
				peerClass.rehash(peer);
			}
			// With sendEvent false, the refresh and the memo reset below are both skipped.
			if (sendEvent == false) return;
			LyClassInfo classInfo = object.getClassInfo();
			LyInfoList<LyFieldInfo> idFields = classInfo.getIdFieldInfos();
			String[] strings = oldObjectId.toStrings();
			// Listeners get the old id values as old values. If the old id's parts do not match
			// the id fields in number, or building a value throws, the refresh falls back to
			// listing the id fields alone.
			if(strings.length != idFields.getSize()) {
				object.refresh(idFields);
			} else {
				try {
					LyValueSet values = new LyValueSet();
					int i=0;
					int n = idFields.getSize();
					while(i<n) {
						LyFieldInfo idField = idFields.getInfo(i);
						LyValue value = idField.buildFieldValue(strings[i]);
						values.addValue(value);
						i++;
					}
					object.refresh(values);
				} catch(Exception e) {
					object.refresh(idFields);
				}
			}
			_getsizeCache = null;
		}
	}

	/**
	 * Null is returned for a null peer, a peer the peer source rejects, a peer that yields no
	 * object, or an id the cache has marked removed, so removed objects are not brought back.
	 */
	public LyObject getObjectFromPeer(Object peer) {
		if(peer == null) return(null);
		if(_dataSource.checkObject(peer) == false) return(null);
		LyObject object = _cache.getObjectFromPeer(peer);
		if(object != null) {
			return(object);
		}
		object = createObjectFromPeer(peer);
		if(object == null) return(null);
		if(_cache.isRemoved(object.getObjectId()) == true) return(null);
		_cache.putObject(object);
		// A newly wrapped peer is announced as a local CREATE so listeners see objects that enter
		// the cache this way.
		LyDataSourceEvent event = new LyDataSourceEvent(this,LyDataSourceEvent.TYPE_CREATE,object,null);
		event.setLocal(true);
		postEvent(event);
		return(object);
	}

	/**
	 * Wraps the peer in a new instance, then rejects it when the binding filter fails or when the
	 * class's object source reports a different real class for it.
	 */
	protected LyObject createObjectFromPeer(Object peer) {
		if(peer == null) return(null);
		LyObject object = null;
		LyClassInfo classInfo = getClassInfo();
		object = classInfo.createInstance();
		object.setPeer(peer);
		LyClassBinding classBinding = classInfo.getBinding();
		if(classBinding != null) {
			LyFilter filter = classBinding.getFilter();
			if(filter != null && filter.match(object) == false) return(null);
		}
		LyClassInfo realClass = classInfo.getObjectSource().getRealClassInfo(object);
		if(realClass == classInfo) {
			return(object);
		} else {
			return(null);
		}
	}

	/**
	 * Translates old peer-level values into field-level old values. With validate true the
	 * object's validation result is the starting set. A null peer set returns that result as is,
	 * possibly null, and an empty peer set with no validation result returns an empty set, never
	 * null.
	 */
	protected LyValueSet getOldValues(LyObject object, LyValueSet oldPeerValues, boolean validate) {
		if(object == null) throw(new IllegalArgumentException(
			"BF AppEngine : object can't be null"));
		LyValueSet result = null;
		if(validate == true) result = object.validate();
		if(oldPeerValues == null) return(result);
		if(result == null && oldPeerValues.getSize() == 0) return(new LyValueSet());
		LyClassInfo classInfo = getClassInfo();
		LyClassBinding classBinding = classInfo.getBinding();
		int i=0;
		int n = classInfo.getFieldInfoCount();
		while(i < n) {
			LyFieldInfo fieldInfo = classInfo.getFieldInfo(i);
			LyFieldBinding binding = fieldInfo.getBinding();
			if(binding != null) {
				// A field bound to several peer fields gathers their old values by position; if
				// only the second of two changed, values is {null, v2}, and the field's
				// getValueFromObject combines them into one old value. Fields with no changed peer
				// value are skipped.
				if(binding instanceof LyFieldsBinding) {
					LyField[] fields = classBinding.getPeerFields(fieldInfo);
					Object[] values = (Object[])null;
					int j=0;
					int nf = fields.length;
					while(j<nf) {
						LyValue value = oldPeerValues.getFieldValue(fields[j]);
						if(value != null) {
							if(values == null) values = new Object[nf];
							values[j] = value.getValue();
						}
						j++;
					}
					if(values != null) {
						Object oldValue = fieldInfo.getValueFromObject(values,object);
						if(result == null) result = new LyValueSet();
						result.addValue(fieldInfo,oldValue);
					}
				} else {
					// A single-bound field maps one peer field to one old value.
					LyField field = classBinding.getPeerField(fieldInfo);
					LyValue value = oldPeerValues.getFieldValue(field);
					if(value != null) {
						Object oldValue = fieldInfo.getValueFromObject(value.getValue(),object);
						if(result == null) result = new LyValueSet();
						result.addValue(fieldInfo,oldValue);
					}
				}
			}
			i++;
		}
		return(result);
	}

	/**
	 * A non-local create is a confirmation: the object is validated, cached and rehashed because
	 * its id may have changed, then leaves the pending list. A local create moves new values to
	 * pending, recomputes the id, clears both deleted flags and joins the pending list that
	 * getObjects merges.
	 */
	protected void receiveCreate(LyResponse response, LyResponse.Status status, Object object) {
		LyObject lyObject = (LyObject) object;
		if(response.isLocal() == false) {
			lyObject.validate();
			_cache.putObject(object);
			rehash(lyObject, response.isRefresh());
			if(_locallyCreatedObjects != null) _locallyCreatedObjects.remove(lyObject);
		} else {
			lyObject.moveNewToPendingValues();
			lyObject.resetObjectId();
			_cache.putObject(object);
			lyObject.setLocallyDeleted(false);
			lyObject.setDeleted(false);
			if(_locallyCreatedObjects != null) _locallyCreatedObjects.add(lyObject);
		}
		response.setStatus(status);
		response.addResponse(object,null);
		// The CREATE event is posted only when the request asked for refresh, and never to the
		// listeners the response asks to skip.
		if(response.isRefresh()) {
			Vector<LyDataSourceListener> skipListeners = response.getSkippedListeners();
			LyDataSourceEvent event = new LyDataSourceEvent(this,LyDataSourceEvent.TYPE_CREATE,object,null);
			event.setLocal(response.isLocal());
			postEvent(event,skipListeners);
		}
		recordId(lyObject);
		_getsizeCache = null;
	}

	/**
	 * Maps an object id to a generated key when a player is active and the id has none. Keys are
	 * NEW.<CLASS ID IN UPPER CASE>.<n>.id with the first free n from 1, so a class with id order
	 * that already has NEW.ORDER.1.id gets NEW.ORDER.2.id.
	 */
	public void recordId(LyObject object){
		LyEnvironment environment = _application.getEnvironment();
		LyPlayer player = environment.getPlayer();
		String objectId = object.getId();
		LyClassInfo classInfo = object.getClassInfo();
		if (player != null) {
			String internalId = player.getValue(objectId,false);
			if (internalId != null) {
				return;
			} else {
				internalId = "NEW." + _class.getId().toUpperCase();
				int n = 1;
				while (player.getValue(internalId + "." + n  + ".id",false) != null) {
					n++;
				}
				player.addValue(object.getId(),internalId + "." + n  + ".id",false);
				// When a class's name is not different of its id, the name is recorded too under
				// the same key with .name.
				if (classInfo.isNameDifferentOfId() == false)
					player.addValue(object.getName(),internalId + "." + n  + ".name",true);
			}
		}
	}

	protected void receiveSet(LyResponse response, LyResponse.Status status, Object object, LyValueSet oldPeerValues) {
		LyObject lyObject = (LyObject) object;
		response.setStatus(status);
		LyClassInfo classInfo = getClassInfo();
		LyClassBinding classBinding = classInfo.getBinding();
		_getsizeCache = null;
		// An updated object with a peer that no longer matches the binding filter is treated as
		// deleted from this source, and the method returns without adding it to the response.
		if(classBinding != null && lyObject.getPeer() != null) {
			LyFilter filter = classBinding.getFilter();
			if(filter != null && filter.match(object) == false) {
				// Non-local updates take it out of the cache; local ones only flag it as locally
				// deleted in the finally block, which runs even when posting the event throws.
				if(response.isLocal() == false) _cache.startRemoveObject(object);
				try {
					if((response.isRefresh() == true) || (response.isLocal() == false)) {
						LyDataSourceEvent myEvent = new LyDataSourceEvent(this,LyDataSourceEvent.TYPE_DELETE,object,null);
						myEvent.setLocal(response.isLocal());
						postEvent(myEvent);
					}
				} finally {
					if(response.isLocal() == false) {
						if((lyObject.isLocallyDeleted()) || (lyObject.isDeleted() == false)) {
							_cache.removeObject(object);
							lyObject.setDeleted(true);
						}
					} else {
						lyObject.setLocallyDeleted(true);
					}
					if(_locallyCreatedObjects != null) _locallyCreatedObjects.remove(object);
				}
				return;
			}
		}
		boolean isLocal = response.isLocal();
		LyValueSet oldValues;
		// This equals a null or non-empty peer set. A local update takes the object's own old
		// values and moves new values to pending, while a non-local update derives old values from
		// the peer values with validation; dependent local fields are then added.
		if((oldPeerValues == null) || ((oldPeerValues != null) && (oldPeerValues.getSize() > 0))) {
			if(isLocal) {
				oldValues = lyObject.getOldValues();
				lyObject.moveNewToPendingValues();
			} else {
				oldValues = getOldValues(lyObject,oldPeerValues,true);
			}
			oldValues = addOldLocalValues(oldValues, lyObject);
			lyObject.touch();
		} else {
			// An empty peer set means nothing changed at peer level: the object is only validated
			// and listeners get an empty old-value set.
			lyObject.validate();
			oldValues = new LyValueSet();
		}
		if(response.isLocal() == false) {
			// On non-local updates, old values carrying mark 0 trigger a rehash, whose events
			// follow the response's refresh flag.
			if(oldValues != null && oldValues.hasMark((byte)0)) {
				rehash((LyObject)object,response.isRefresh());
			}
		}
		response.addResponse(object,oldValues);
		if(response.isRefresh()) {
			Vector<LyDataSourceListener> skipListeners = response.getSkippedListeners();
			LyDataSourceEvent event = new LyDataSourceEvent(this,LyDataSourceEvent.TYPE_SET,object,oldValues);
			event.setLocal(response.isLocal());
			postEvent(event,skipListeners);
		}
	}

	/**
	 * When grouping is on, a LOAD response flushes its event group once it completes, errs or
	 * delivers a null object; the key is the response's hash code, the same key receiveLoad opens.
	 */
	public void receiveResponse(LyResponse response, LyResponse.Status status, Object object, LyValueSet oldValues) {
		super.receiveResponse(response, status, object, oldValues);
		LyResponse.Operation operation = response.getOperation();
		if(operation == LyResponse.Operation.LOAD &&
			_useGroupEvent &&
			(status == LyResponse.Status.COMPLETED ||
			 status == LyResponse.Status.ERROR ||
				object == null)) {
			String groupId = ""+response.hashCode();
			LyEventManager em = _application.getEventManager();
			em.postGroupEvents(groupId);
		}
	}

	protected void receiveLoad(LyResponse response, LyResponse.Status status, Object object, LyValueSet oldValues) {
		// Events are produced only while the application is not idle, and then grouped under a key
		// derived from the response when group events are enabled.
		boolean refresh = (!_application.isIdle());
		LyDataSourceEvent event = null;
		String groupId = null;
		if(refresh && _useGroupEvent){
			LyEventManager em = _application.getEventManager();
			groupId = ""+response.hashCode();
			em.groupEvents(groupId);
		}
		Object peer = ((LyObject)object).getPeer();
		// The cache is keyed by peer so a reload of a known peer updates the existing instance
		// instead of adding a second one.
		Object cachedObject = _cache.getObjectFromPeer(peer);
		if(cachedObject == null) {
			LyObjectId objectId = ((LyObject)object).getObjectId();
			// An id the cache has marked removed is dropped here, before the response records it.
			if(_cache.isRemoved(objectId) == true) return;
			_cache.putObject(object);
			if(refresh) {
				event = new LyDataSourceEvent(this,LyDataSourceEvent.TYPE_CREATE,object,null);
				event.setLocal(response.isLocal());
				// A new entry is reported as CREATE with an empty old-value set in the response.
				oldValues = new LyValueSet();
			}
		} else {
			LyClassInfo classInfo = getClassInfo();
			LyClassBinding classBinding = classInfo.getBinding();
			// When the load produced a different instance for a cached peer, the new one is
			// flagged deleted and the cached one is kept.
			if(object != cachedObject) {
				((LyObject)object).setDeleted(true);
				object = cachedObject;
			}
			if(classBinding != null) {
				LyFilter filter = classBinding.getFilter();
				// A cached object that no longer matches the binding filter is removed, with a
				// DELETE event while not idle, and left out of the response.
				if(filter != null && filter.match(object) == false) {
					_cache.startRemoveObject(object);
					try {
						if(refresh) {
							event = new LyDataSourceEvent(this,LyDataSourceEvent.TYPE_DELETE,object,null);
							event.setLocal(response.isLocal());
							postEvent(event);
						}
					} finally {
							_cache.removeObject(object);
							((LyObject)object).setDeleted(true);
					}
					return;
				}
			}
			// Old values for a SET event are derived without validation; a null result means no
			// SET event is posted.
			oldValues = getOldValues((LyObject)object,oldValues,false);
			oldValues = addOldLocalValues(oldValues, (LyObject)object);
			if(refresh && oldValues!=null) {
				event = new LyDataSourceEvent(this,LyDataSourceEvent.TYPE_SET,object,oldValues);
				event.setLocal(response.isLocal());
			}
		}
		((LyObject)object).touch();
		response.setStatus(status);
		response.addResponse(object,oldValues);
		// A loaded object is known to the server, so it leaves the pending list.
		if(_locallyCreatedObjects != null) _locallyCreatedObjects.remove(object);
		if(event != null) {
			Vector<LyDataSourceListener> skipListeners = response.getSkippedListeners();
			// Events from a load carry the loading flag, which postEvent uses to skip object
			// checks.
			event.setLoading(true);
			event.setGroupId(groupId);
			postEvent(event,skipListeners);
		}
	}

	protected void receiveDelete(LyResponse response, LyResponse.Status status, Object object) {
		// Removal starts only for objects not already flagged deleted.
		if(((LyObject)object).isDeleted() == false) _cache.startRemoveObject(object);
		try {
			response.setStatus(status);
			response.addResponse(object,null);
			if(response.isRefresh()) {
				Vector<LyDataSourceListener> skipListeners = response.getSkippedListeners();
				LyDataSourceEvent event = new LyDataSourceEvent(this,LyDataSourceEvent.TYPE_DELETE,object,null);
				event.setLocal(response.isLocal());
				postEvent(event,skipListeners);
			}
		} finally {
		// The entry leaves the cache when the object has no peer and is not yet deleted, or when
		// the delete is non-local and the object is locally deleted or not yet deleted. A local
		// delete of an object that has a peer only flags it, so it stays cached.
		if(((((LyObject)object).getPeer() == null) && (((LyObject)object).isDeleted() == false)) || (
			(response.isLocal() == false) && (((LyObject)object).isLocallyDeleted() || (((LyObject)object).isDeleted() == false)))) {
					_cache.removeObject(object);
			}
			((LyObject)object).setDeleted(true);
			if(response.isLocal()) ((LyObject)object).setLocallyDeleted(true);
			if(_locallyCreatedObjects != null) _locallyCreatedObjects.remove(object);
			_getsizeCache = null;
		}
	}

	public boolean receiveEvent(String groupId, LyEventNotifier.EventType type, Object object, LyValueSet values) {
		boolean result = super.receiveEvent(groupId,type,object,values);
		// Marks the object deleted only for DELETE events the superclass accepted.
		if(result == true && type == LyEventNotifier.EventType.DELETE) ((LyObject)object).setDeleted(true);
		return(result);
	}

	/**
	 * Wires the listeners that keep this class's references to other classes current. Struct
	 * fields, including array elements, register the shared struct listener with type 1 on each
	 * struct class's source. Relation fields collect their target classes, which get a relation
	 * listener once loaded and are otherwise queued for notifyClassLoading.
	 */
	public void validate() {
		// Classes whose parent is an array field are skipped entirely.
		if(((LyClassInfo)_class).getParent() instanceof LyArrayFieldInfo) return;
		Vector<? extends LyField> fields = _class.getFields();
		int i,n;
		n = fields.size();
		LyInfoList<LyClassInfo> classInfoList = new LyInfoList<LyClassInfo>(false);
		for(i=0;i<n;i++) {
			LyFieldInfo fieldInfo = (LyFieldInfo)fields.elementAt(i);
			if(fieldInfo instanceof LyArrayFieldInfo) {
				fieldInfo = ((LyArrayFieldInfo)fieldInfo).getFieldInfo();
			}
			if(fieldInfo instanceof LyStructFieldInfo) {
				LyStructFieldInfo struct = (LyStructFieldInfo)fieldInfo;
				if(_structListener == null) _structListener = new _LyStructListener();
				int p = struct.getClassInfoCount();
				for(int j=0;j<p;j++) {
					LyClassInfo classInfo = struct.getClassInfo(j);
					LyObjectSource objectSource = _application.getObjectSource(classInfo);
					objectSource.addListener(_structListener, (short) 1);
				}
			} else if(fieldInfo instanceof LyRelationFieldInfo) {
				LyRelationFieldInfo relation = (LyRelationFieldInfo)fieldInfo;
				int p = relation.getClassInfoCount();
				for(int j=0;j<p;j++) {
					LyClassInfo classInfo = relation.getClassInfo(j);
					classInfoList.addInfo(classInfo);
				}
			}
		}
		LyObjectSource objectSource;
		LyClassInfo classInfo;
		LyFieldInfo idField;
		int nc = classInfoList.getSize();
		Vector<LyFieldInfo> sourceFields = null;
		Vector<LyFieldInfo> idFields = null;
		for(int c=0;c<nc;c++) {
			classInfo = classInfoList.getInfo(c);
			objectSource = _application.getObjectSource(classInfo);
			sourceFields = null;
			if(objectSource != null && classInfo.isLoaded()) {
				// When name and id differ, the watched fields are the name fields plus every id
				// field; otherwise only id fields bearing mark 3 or 4 are watched.
				if(classInfo.isNameDifferentOfId()) {
					LyInfoList<LyFieldInfo> fieldInfos = classInfo.getFieldInfos(LyFieldInfo.MARK_NAME);
					sourceFields = fieldInfos.getInfos();
					if(sourceFields == null) sourceFields = new Vector<LyFieldInfo>();
					// for the ids, we need all of them
					idFields = classInfo.getIdFields();
					int nf1 = idFields == null ? 0 : idFields.size();
					for(int f1=0;f1<nf1;f1++) {
						idField = idFields.get(f1);
						if(! sourceFields.contains(idField)) {
							sourceFields.add(idField);
						}
					}
				} else {
					idFields = classInfo.getIdFields();
					int nf = idFields == null ? 0 : idFields.size();
					for(int f=0;f<nf;f++) {
						idField = idFields.get(f);
						if(idField.hasMark((byte)3) ||
						   idField.hasMark((byte)4)) {
							if(sourceFields == null) sourceFields = new Vector<LyFieldInfo>();
							sourceFields.add(idField);
						}
					}
				}
				// Local fields imported from the related class add their source field, so changes
				// to it reach the relation listener.
				for(i=0;i<n;i++) {
					LyFieldInfo fieldInfo = (LyFieldInfo)fields.elementAt(i);
					if(fieldInfo.isLocal()) {
						LyFieldInfoImport fieldImport = fieldInfo.getImport();
						if(fieldImport != null &&
						   fieldImport.getClassInfo() == classInfo && (
						  (sourceFields == null) || (!sourceFields.contains(fieldImport.getFieldInfo())))) {
							if(sourceFields == null) sourceFields = new Vector<LyFieldInfo>();
							sourceFields.addElement(fieldImport.getFieldInfo());
						}
					}
				}
				// If local modifications impact the pending values
				for(i=0;i<n;i++) {
					LyFieldInfo fieldInfo = (LyFieldInfo)fields.elementAt(i);
					if(fieldInfo.isLocal()) {
						// Local computed fields add the fields of the related class their formula
						// imports.
						if(fieldInfo.getFormula() != null) {
							LyInfoList<LyFieldInfo> formulaImports = fieldInfo.getFormulaImports(classInfo);
							if(formulaImports != null) {
								int f = 0;
								int nf = formulaImports.getSize();
								while(f<nf) {
									LyFieldInfo importedField = formulaImports.getInfo(f);
									if((sourceFields == null) || (!sourceFields.contains(importedField))) {
										if(sourceFields == null) sourceFields = new Vector<LyFieldInfo>();
										sourceFields.addElement(importedField);
									}
									f++;
								}
							}
						}
					}
				}
				// Registered with type 2 and, when any fields were collected, also for those
				// specific fields.
				_relationListener = new _LyRelationListener(classInfo);
				objectSource.addListener(_relationListener,(short) 2);
				// allow local modifications for relation
				if(sourceFields != null) objectSource.addListener(_relationListener,new Vector<LyField>(sourceFields));
			} else {
				if(_waitForLoading == null) _waitForLoading = new LyInfoList<LyClassInfo>();
				_waitForLoading.addInfo(classInfo);
			}
		}
	}

	/**
	 * Completes the wiring validate postponed, but only for classes that were queued. It watches
	 * only id- and name-marked fields, without the import and formula fields validate adds.
	 */
	public void notifyClassLoading(LyClassInfo classInfo) {
		if(_waitForLoading == null || (_waitForLoading.contains(classInfo) == false)) return;
		BitSet marks = new BitSet();
		Vector<LyFieldInfo> sourceFields = null;
		marks.set(LyFieldInfo.MARK_ID);
		marks.set(LyFieldInfo.MARK_NAME);
		LyInfoList<LyFieldInfo> fieldInfos = classInfo.getFieldInfos(marks,false);
		sourceFields = fieldInfos.getInfos();
		LyObjectSource objectSource = _application.getObjectSource(classInfo);
		_relationListener = new _LyRelationListener(classInfo);
		objectSource.addListener(_relationListener,(short) 2);
		// allow local modifications for relation
		if(sourceFields != null) objectSource.addListener(_relationListener,new Vector<LyField>(sourceFields));
		// A size of 1 means the queue holds only this class, because the earlier contains test
		// passed.
		if(_waitForLoading.getSize() == 1) {
			_waitForLoading = null;
		} else {
			_waitForLoading.removeInfo(classInfo);
		}
	}

	public LyDataSourceListener getListener() {
		return(_listener);
	}

	/**
	 * Extends old values with the local fields of this class that depend on the changed fields.
	 * Old values come from memory and are added only for dependents not already present. A null
	 * input returns null.
	 */
	protected LyValueSet addOldLocalValues(LyValueSet values, LyObject object) {
		if(values == null) return(null);
		LyValue value;
		LyFieldInfo fieldInfo;
		LyInfoList<LyFieldInfo> localDepends = null;
		int i = 0;
		int n = values.getSize();
		while(i<n) {
			value = values.getFieldValue(i);
			fieldInfo = (LyFieldInfo)value.getField();
			// Dependents are collected transitively for each changed field into one list.
			localDepends = getLocalDepends(fieldInfo,localDepends);
			i++;
		}
		if(localDepends == null) return(values);
		Object oldValue, newValue;
		boolean forceAddValue=false;
		boolean ignoreAddValue=false;
		i=0;
		n = localDepends.getSize();
		while(i<n) {
			fieldInfo = localDepends.getInfo(i);
			if(values.contains(fieldInfo) == false) {
			  ignoreAddValue = false;
			  forceAddValue = false;
				oldValue = object.getFromMemory(fieldInfo);
				// Local computed relation or array fields with a daemon are left out. Other local
				// computed fields, and local imported fields, are always added. Any remaining
				// local field is added only when its current value differs from the one in memory.
				if(fieldInfo.isLocal()){
					if(fieldInfo.isComputed()){
						if((fieldInfo instanceof LyRelationFieldInfo) || (fieldInfo instanceof LyArrayFieldInfo)){
							if(getApplication().getDaemon(fieldInfo) == null)
								forceAddValue = true;
							else{
								ignoreAddValue = true;
								forceAddValue = false;
							}
						}else
							forceAddValue = true;
				  }
				  else if(fieldInfo.isImported())
					  forceAddValue = true;
				} else
					forceAddValue = false;
				if(!ignoreAddValue) {
				  newValue = object.getValue(fieldInfo);
				  if (forceAddValue || !fieldInfo.equals(newValue,oldValue)) {
					values.addValue(fieldInfo,oldValue);
				  }
				}
			}
			i++;
		}
		return(values);
	}

	/**
	 * Walks the dependency graph from one field, accumulating local dependents that belong to this
	 * class; the list is created on first need and passed down the recursion.
	 */
	protected LyInfoList<LyFieldInfo> getLocalDepends(LyFieldInfo fieldInfo,LyInfoList<LyFieldInfo> localDepends) {
		LyInfoList<LyFieldInfo> depends = fieldInfo.getDepends();
		if(depends == null) return(localDepends);
		int n = depends.getSize();
		LyClassInfo classInfo = getClassInfo();
		for(int i=0;i<n;i++) {
			LyFieldInfo depend = depends.getInfo(i);
			if(depend.isLocal() && classInfo.contains(depend)) {
				if(localDepends == null) localDepends = new LyInfoList<LyFieldInfo>();
				localDepends.addInfo(depend);
				getLocalDepends(depend,localDepends);
			}
		}
		return(localDepends);
	}

	/**
	 * Turns peer events from _dataSource into LyObject events; each handler throws if an event
	 * comes from any other source.
	 */
	class _LyDataSourceListener implements LyDataSourceListener {
		public boolean objectCreated(LyDataSourceEvent event) {
			if(event.getSource() != _dataSource) {
				throw(new IllegalStateException(
					"BF AppEngine : receives an event from an unknown dataSource"));
			}
			LyObject object = null;
			Object peer = event.getObject();
			_getsizeCache = null;
			if(peer != null) {
				// A peer that is already cached is ignored, so duplicate create events do not add
				// a second object.
				object = _cache.getObjectFromPeer(peer);
				if(object != null) {
					return(false);
				}
				object = createObjectFromPeer(peer);
				if(object == null) return(false);
				_cache.putObject(object);
				// Notified events run the object's controls; ids are recorded only outside
				// loading.
				if(event.isNotified()) object.control(null,true);
				if(! event.isLoading())
					recordId(object);
				// The loading, notified, local and group flags are copied onto the reposted event.
				LyDataSourceEvent myEvent = new LyDataSourceEvent(LyObjectSource.this,LyDataSourceEvent.TYPE_CREATE,object,null);
				myEvent.setLoading(event.isLoading());
				myEvent.setNotified(event.isNotified());
				myEvent.setLocal(event.isLocal());
				myEvent.setGroupId(event.getGroupId());
				return(postEvent(myEvent));
			}
			return(false);
		}
		public boolean objectDeleted(LyDataSourceEvent event) {
			if(event.getSource() != _dataSource) {
				throw(new IllegalStateException(
					"BF AppEngine : receives an event from an unknown dataSource"));
			}
			Object peer = event.getObject();
			LyObject object = null;
			_getsizeCache = null;
			if(peer != null) object = _cache.getObjectFromPeer(peer);
			// Deletes for uncached peers are ignored.
			if(object == null) {
				return(false);
			}
			_cache.startRemoveObject(object);
			boolean result = false;
			try {
				LyDataSourceEvent myEvent = new LyDataSourceEvent(LyObjectSource.this,LyDataSourceEvent.TYPE_DELETE,object,null);
				myEvent.setLocal(event.isLocal());
				myEvent.setNotified(event.isNotified());
				myEvent.setGroupId(event.getGroupId());
				myEvent.setLoading(event.isLoading());
				result = postEvent(myEvent);
			} finally {
				// Removal and both deleted flags happen in finally, so the object leaves the cache
				// even if a listener throws.
				_cache.removeObject(object);
				object.setDeleted(true);
				object.setLocallyDeleted(true);
			}
			return(result);
		}
		public boolean objectModified(LyDataSourceEvent event) {
			if(event.getSource() != _dataSource) {
				throw(new IllegalStateException(
					"BF AppEngine : receives an event from an unknown dataSource"));
			}
			Object peer = event.getObject();
			LyObject object = null;
			LyClassInfo classInfo = getClassInfo();
			_getsizeCache = null;
			if(peer != null) {
				object = _cache.getObjectFromPeer(peer);
				LyClassBinding classBinding = classInfo.getBinding();
				LyFilter filter = classBinding == null ? null : classBinding.getFilter();
				// With a binding filter, an unknown peer may have just come to match it, so it is
				// added and announced as CREATE; without a filter it is ignored.
				if(object == null) {
					if(filter != null) {
						object = createObjectFromPeer(peer);
						if(object != null) {
							_cache.putObject(object);
							LyDataSourceEvent myEvent = new LyDataSourceEvent(LyObjectSource.this,LyDataSourceEvent.TYPE_CREATE,object,null);
							myEvent.setLocal(event.isLocal());
							myEvent.setNotified(event.isNotified());
							myEvent.setGroupId(event.getGroupId());
							return(postEvent(myEvent));
						}
					}
					return(false);
				}
				// A cached object that stops matching the filter is removed with a DELETE, and the
				// handler returns true whatever postEvent returns.
				if(filter != null && filter.match(object) == false) {
					// accept only what we want in the cache
					_cache.startRemoveObject(object);
					try {
						LyDataSourceEvent myEvent = new LyDataSourceEvent(LyObjectSource.this,LyDataSourceEvent.TYPE_DELETE,object,null);
						myEvent.setLocal(event.isLocal());
						myEvent.setNotified(event.isNotified());
						myEvent.setGroupId(event.getGroupId());
						postEvent(myEvent);
					} finally {
						_cache.removeObject(object);
						object.setDeleted(true);
					}
					return(true);
				}
				LyValueSet oldPeerValues = event.getValues();
				LyValueSet oldValues = getOldValues(object, oldPeerValues,false);
				oldValues = addOldLocalValues(oldValues, object);
				if(event.isNotified()) object.control(oldValues,true);
				object.touch();
				// test if the peer class is rolled back or not
				LyClass peerClass = object.getClassInfo().getPeerClass();
				// When the peer class's data source is rolling back, the object's pending values
				// are discarded before the SET event.
				boolean isRollBack = false;
				if (peerClass != null) {
					LyDataSource ds = peerClass.getDataSource();
					isRollBack = ds.isRollBack();
				}
				if (isRollBack) {
					object.removePendingValues(null);
				}
				LyDataSourceEvent myEvent = new LyDataSourceEvent(LyObjectSource.this,LyDataSourceEvent.TYPE_SET,object,oldValues);
				myEvent.setLocal(event.isLocal());
				myEvent.setNotified(event.isNotified());
				myEvent.setGroupId(event.getGroupId());
				// Notified changes call modified on the object before listeners receive the SET
				// event.
				if(event.isNotified()) object.modified(oldValues);
				return(postEvent(myEvent));
			}
			return(false);
		}
	}

	/**
	 * Listens on a related class's object source and keeps this source's objects that reference it
	 * current. Deletion of a referenced object clears those references, an id change rewrites
	 * them, and other changes are reposted as SET events on the referencing objects.
	 */
	class _LyRelationListener implements LyAdvancedDataSourceListener {
		LyClassInfo _classInfo;
		/**
		 * Fields of this class that reference the related class, directly or as array elements.
		 */
		LyInfoList<LyFieldInfo> _relations;
		/**
		 * Set while this listener posts its own events, so that events it causes are not handled
		 * again.
		 */
		boolean _notifying;
		_LyRelationListener(LyClassInfo classInfo) {
			_classInfo = classInfo;
			_relations = getRelations(classInfo);
		}
		public boolean objectCreated(LyDataSourceEvent event) {
			return(false);
		}
		public boolean objectDeleted(LyDataSourceEvent event) {
			if(event.isLoading()) return(false);
			LyObject object = (LyObject)event.getObject();
			return(objectIdModified(null,object.getObjectId()));
		}
		public boolean objectModified(LyDataSourceEvent event) {
			if(_notifying) return(false);
			// With an empty cache no referencing objects can exist here.
			if(_cache.isEmpty()) return(false);
			LyObject object = (LyObject)event.getObject();
			LyValueSet values = event.getValues();
			if(values != null) {
				// When mark 0 is set, the old id is rebuilt from the old values; a changed id
				// rewrites references and ends handling.
				if(values.hasMark((byte)0) == true) {
					LyObjectId objectId = object.getObjectId();
					// To get the key of the object;
					LyObjectId oldObjectId = object.getObjectId(values);
					if(oldObjectId == null) return(false);
					if(objectIdModified(objectId,oldObjectId)) return(true);
				}
			}

			LyObjectList relatedObjects = getRelatedObjects(object,_relations);
			int nRelObjects = relatedObjects == null ? 0 : relatedObjects.getSize();
			boolean result = false;
			LyObjectId objectId = object.getObjectId();

			boolean modified = false;
			for(int i=0;i<nRelObjects;i++) {
				LyObject relObject = relatedObjects.getObject(i);
				// The object itself and objects that fail checkObject are skipped.
				if(relObject == object) continue;
				if(relObject.checkObject() == false) continue;
				LyValueSet changedValues = new LyValueSet();
				LyValueSet relValues  = relObject.getValues(_relations);
				relValues = addOldLocalValues(relValues, relObject);
				int nRelValues = relValues.getSize();
				if(nRelValues == 0 ) continue;
				for(int j=0;j<nRelValues;j++){
					modified = false;
					if((relValues.getFieldValue(j)) instanceof LyRelationValue){
						LyRelationValue value = (LyRelationValue)(relValues.getFieldValue(j));
						int nValue = value.getValueCount();
						for(int k=0;k<nValue;k++){
							LyObjectId valId = value.getObjectId(k);
							if(objectId.equals(valId)){
								modified = true;
							break;
							}
						}
						// Only relation values that actually contain the changed object's id go
						// into the SET event.
						if (modified) changedValues.add(value);
					}
				}
				if (changedValues.size() > 0) {
					LyDataSourceEvent newEvent = new LyDataSourceEvent(LyObjectSource.this,LyDataSourceEvent.TYPE_SET,relObject,changedValues);
					newEvent.setNotified(event.isNotified());
					newEvent.setLoading(event.isLoading());
					newEvent.setLocal(event.isLocal());
					LyEventInfo eventInfo = new LyEventInfo();
					eventInfo.setObject(object);
					eventInfo.setValues(values);
					eventInfo.setAdditionalEventInfo(event.getEventInfo());
					newEvent.setEventInfo(eventInfo);
					// The referencing object is touched before its event is posted.
					_notifying = true;
					relObject.touch();
					result |= postEvent(newEvent);
					_notifying = false;
				}
			}
			return(result);
		}
		/**
		 * Replaces oldObjectId with objectId in every relation of every referencing object found
		 * through a local search; a null objectId clears those references. Returns false only when
		 * the ids are equal, and true otherwise, even when nothing references the old id.
		 */
		protected boolean objectIdModified(LyObjectId objectId, LyObjectId oldObjectId) {
			if(objectId != null && objectId.equals(oldObjectId)) return(false);
			LyObjectList relatedObjects = getRelatedObjects(oldObjectId,_relations);
			int n = relatedObjects == null ? 0 : relatedObjects.getSize();
			if(n == 0) return(true);
			LyFieldInfo relation;
			int i = 0;
			int j,k,no;
			int nr = _relations.getSize();
			boolean setObject;
			boolean modified=false;
			LyObject relObject;
			LyObjectId relObjectId;
			LyObjectId[] relObjectIds;
			while(i<n) {
				relObject = relatedObjects.getObject(i);
				LyValueSet changedValues = new LyValueSet();
				j = 0;
				while(j<nr) {
					relation = _relations.getInfo(j);
					if (relation.isMultiple()) {
						relObjectIds = (LyObjectId[])relObject.getValue(relation);
						no = relObjectIds == null ? 0 : relObjectIds.length;
						k = 0;
						setObject = false;
						while(k<no) {
							if((relObjectIds[k] != null) && relObjectIds[k].equals(oldObjectId)) {
								// The array is cloned before each write so the array stored in the
								// object is not altered in place; references [A,B,A] with A
								// renamed to C become [C,B,C].
								relObjectIds = relObjectIds.clone();
								relObjectIds[k] = objectId;
								setObject = true;
							}
							k++;
						}
						if(setObject) {
							relObject.setValue(relation,relObjectIds);
							changedValues.addValue(relation,relObjectIds);
							modified = true;
						}
					} else {
						relObjectId = (LyObjectId)relObject.getValue(relation);
						if((relObjectId != null) && relObjectId.equals(oldObjectId)) {
							relObject.setValue(relation, objectId);
							changedValues.addValue(relation, objectId);
							modified = true;
						}
					}
					j++;
				}
				// Each changed referencing object is set once, after all its relations are
				// updated.
				if(modified) {
					relObject.set();
					modified = false;
				}
				i++;
			}
			return(true);
		}
		/**
		 * Searches only the cache for objects whose relations point at the given object.
		 */
		protected LyObjectList getRelatedObjects(LyObject object, LyInfoList<LyFieldInfo> relations) {
			LySimpleObjectList result = new LySimpleObjectList();
			_cache.getObjects(object,relations,result);
			return(result);
		}
		protected LyObjectList getRelatedObjects(LyObjectId oldObjectId, LyInfoList<LyFieldInfo> relations) {
			int nr = relations.getSize();
			// One OR filter covers all relation fields, using CONTAINS for multiple relations and
			// EQUALS for single ones, and runs as a local getObjects over the cache.
			LyFilter filter = new LyFilter(LyFilter.Type.OR);
			LyFieldInfo relation;
			LyFilterExpression filterExp;
			for(int i=0;i<nr;i++) {
				relation = relations.getInfo(i);
				filterExp = new LyFilterExpression(relation,
					relation.isMultiple() ?
						LyFilterExpression.Condition.CONTAINS :
						LyFilterExpression.Condition.EQUALS,
					oldObjectId);
				filter.addElement(filterExp);
			}
			LyResponse response = getObjects(null, null, filter, -1, true, null);
			return(response.getObjects());
		}
		/**
		 * Reads the outer class's fields, keeping relations to the given class and arrays whose
		 * element is such a relation.
		 */
		protected LyInfoList<LyFieldInfo> getRelations(LyClassInfo classInfo) {
			Vector<? extends LyField> fields = _class.getFields();
			int i,n;
			n = fields.size();
			LyFieldInfo fieldInfo;
			LyInfoList<LyFieldInfo> relations = new LyInfoList<LyFieldInfo>();
			for(i=0;i<n;i++) {
				fieldInfo = (LyFieldInfo)fields.elementAt(i);
				if(	(	fieldInfo instanceof LyRelationFieldInfo) &&
					((LyRelationFieldInfo)fieldInfo).relatedWith(classInfo)) {
					relations.addInfo(fieldInfo);
				} else if(fieldInfo instanceof LyArrayFieldInfo) {
					LyFieldInfo subFieldInfo = ((LyArrayFieldInfo)fieldInfo).getFieldInfo();
					if(	(	subFieldInfo instanceof LyRelationFieldInfo) &&
						((LyRelationFieldInfo)subFieldInfo).relatedWith(classInfo)) {
						relations.addInfo(fieldInfo);
					}
				}
			}
			return(relations);
		}

		public boolean objectStateChanged(LyAdvancedDataSourceEvent event) {
			return(false);
		}
		public boolean objectUserEvent(LyAdvancedDataSourceEvent event) {
			return(false);
		}

		/**
		 * Batch form of the handlers: type 0 is skipped and type 2 goes to objectDeleted. Events
		 * carrying mark 0 go one by one to objectModified, and the rest produce SET events for
		 * referencing objects. Those SET events are posted together through the event manager
		 * directly, so postEvent's idle and object checks do not apply to them.
		 */
		@Override
		public boolean dataSourceEventsGrouped(ArrayList<LyDataSourceEvent> events) {
			if(_notifying) return(false);
			if(events == null || events.isEmpty()) return(false);
			int nEvents = events.size();
			LyDataSourceEvent event;
			short type;
			ArrayList<LyDataSourceEvent> keepEvents = new ArrayList<LyDataSourceEvent>();
			for(int e=0;e<nEvents;e++) {
				event = events.get(e);
				type = event.getType();
				if(type == 0) continue;
				if(type == 2) {
					objectDeleted(event);
					continue;
				}
				LyValueSet values = event.getValues();
				if((values == null) || (values.hasMark((byte)0) == false)) {
					LyObject object = (LyObject)event.getObject();
					LyObjectId objectId = object.getObjectId();
					LyObjectList relatedObjects = getRelatedObjects(object,_relations);
					int nRelObjects = relatedObjects == null ? 0 : relatedObjects.getSize();
					for(int i=0;i<nRelObjects;i++) {
						LyObject relObject = relatedObjects.getObject(i);
						if(relObject == object) continue;
						if(!relObject.checkObject()) continue;
						LyValueSet changedValues = new LyValueSet();
						LyValueSet relValues  = relObject.getValues(_relations);
						relValues = addOldLocalValues(relValues, relObject);
						int nRelValues = relValues.size();
						if (nRelValues == 0 ) continue;
						for(int j=0;j<nRelValues;j++){
							boolean modified = false;
							if(relValues.getFieldValue(j) instanceof LyRelationValue){
								LyRelationValue value = (LyRelationValue)(relValues.getFieldValue(j));
								int nValue = value.getValueCount();
								for(int k=0;k<nValue;k++){
									LyObjectId valId = value.getObjectId(k);
									if(objectId.equals(valId)){
										modified = true;
									break;
									}
								}
								if (modified) changedValues.add(value);
							}
						}
						if (changedValues.size() > 0) {
							LyDataSourceEvent newEvent = new LyDataSourceEvent(LyObjectSource.this,LyDataSourceEvent.TYPE_SET,relObject,changedValues);
							newEvent.setNotified(event.isNotified());
							newEvent.setLoading(event.isLoading());
							newEvent.setLocal(event.isLocal());
							LyEventInfo eventInfo = new LyEventInfo();
							eventInfo.setObject(object);
							eventInfo.setValues(values);
							eventInfo.setAdditionalEventInfo(event.getEventInfo());
							newEvent.setEventInfo(eventInfo);
							keepEvents.add(newEvent);
						}
					}
				} else {
					objectModified(event);
				}
			}
			if(keepEvents.isEmpty()) return(false);
			LyEventManager em = _application.getEventManager();
			_notifying = true;
			em.postEvents(keepEvents);
			_notifying = false;
			return(true);
		}
	}

	/**
	 * Reposts loading-time changes of struct child objects as SET events on their parent when the
	 * parent belongs to this class, carrying the parent's struct field value; the _notifying flag
	 * stops re-entry while posting.
	 */
	class _LyStructListener implements LyDataSourceListener {
		boolean _notifying;
		_LyStructListener() {
		}
		public boolean objectCreated(LyDataSourceEvent event) {
			return(false);
		}
		public boolean objectDeleted(LyDataSourceEvent event) {
			return(false);
		}
		public boolean objectModified(LyDataSourceEvent event) {
			if(_notifying) return(false);
			// Only loading events are handled, so struct changes made outside loading do not reach
			// the parent this way.
			if(event.isLoading() == false) return(false);
			LyObject object = (LyObject)event.getObject();
			LyObject parent = object.getParent();
			if(parent == null || parent.getClassInfo() != getClassInfo()) return(false);
			boolean result;
			LyFieldInfo parentField = object.getParentFieldInfo();
			if(parentField == null) return(false);
			result = false;
			LyValueSet values = new LyValueSet();
			values.addValue(parent.getFieldValue(parentField));
			LyDataSourceEvent newEvent = new LyDataSourceEvent(LyObjectSource.this,LyDataSourceEvent.TYPE_SET,parent,values);
			newEvent.setNotified(event.isNotified());
			newEvent.setLoading(event.isLoading());
			newEvent.setLocal(event.isLocal());
			LyEventInfo info = new LyEventInfo();
			info.setObject(object);
			info.setValues(event.getValues());
			info.setAdditionalEventInfo(event.getEventInfo());
			newEvent.setEventInfo(info);
			_notifying = true;
			result |= postEvent(newEvent);
			_notifying = false;
			return(result);
		}
	}

	/**
	 * The binding-taking overloads ignore the given binding and use this class's own binding
	 * through the LyObject overloads.
	 */
	public Object getObject(LyObjectId id, LyClassBinding classBinding) {
		return getObject(id);
	}

	public int getSize(LyFilter filter, LyClassBinding classBinding) {
		return getSize(filter);
	}

	/**
	 * The object is cast to LyObject, so these overloads accept only LyObject instances.
	 */
	public final LyResponse createObject(Object object, LyResponseListener listener, LyClassBinding classBinding) {
		return createObject((LyObject)object,listener);
	}

	public final LyResponse setObject(Object object, LyResponseListener listener, LyClassBinding classBinding) {
		return setObject((LyObject)object,listener);
	}

	public final LyResponse setObjects(Vector<? extends Object> objects, LyResponseListener listener, LyClassBinding classBinding) {
		return setObjects(objects,listener);
	}

	public final LyResponse deleteObject(Object object, LyResponseListener listener, LyClassBinding classBinding) {
		return deleteObject((LyObject)object,listener);
	}

	public final LyResponse deleteObjects(Vector<? extends Object> objects, LyResponseListener listener, LyClassBinding classBinding) {
		return deleteObjects(objects,listener);
	}

	public final LyResponse loadObject(LyObjectId id, Vector<? extends LyField> fields, LyResponseListener listener, LyClassBinding classBinding) {
		return loadObject(id,fields,listener);
	}

	public final LyResponse loadObjects(Vector<? extends LyField> fields, LySort sort, LyFilter filter, int n, LyResponseListener listener, LyClassBinding classBinding) {
		return loadObjects(fields, sort, filter, n,listener);
	}

	/**
	 * Listeners are held by the application's event manager under this source, which is why free
	 * removes them there.
	 */
	public void addListener(LyDataSourceListener listener, short type) {
		LyEventManager em = _application.getEventManager();
		em.addListener(this, listener, type);
	}

	public void addListener(LyDataSourceListener listener, Vector<LyField> fields) {
		LyEventManager em = _application.getEventManager();
		em.addListener(this, listener, fields);
	}

	public void removeListener(LyDataSourceListener listener) {
		LyEventManager em = _application.getEventManager();
		em.removeListener(this, listener);
	}

	/**
	 * While the application is idle the event is not posted, yet true is returned.
	 */
	protected boolean postEvent(LyDataSourceEvent event, Vector<LyDataSourceListener> skipListeners) {
		if(_application.isIdle()) return(true);
		boolean used;
		LyObject object = (LyObject)event.getObject();
		// Objects are checked only for events that are not loading events, not TYPE_DELETE, and on
		// objects not flagged deleted. A failed check drops the event.
		if(object != null && ! event.isLoading() && (event.getType() != LyDataSourceEvent.TYPE_DELETE)) {
			if(! object.isDeleted()) {
				if(! checkObject(object)) return(false);
			}
		}
		LyEventManager em = _application.getEventManager();
		used = em.postEvent(event,skipListeners);
		return(used);
	}

	public LyDataSource getPeerDataSource(){
		return(_dataSource);
	}
	public void raiseError(LyError error,LyObject object) {
		LyDataSourceEvent event = new LyDataSourceEvent(this,LyDataSourceEvent.TYPE_ERROR_ADDED,object);
		event.setError(error);
		postEvent(event);
	}
	public void removeError(LyError error,LyObject object) {
		LyDataSourceEvent event = new LyDataSourceEvent(this,LyDataSourceEvent.TYPE_ERROR_REMOVED,object);
		event.setError(error);
		postEvent(event);
	}

	/**
	 * Checks the object against the cache, except on a full cache that is not yet loaded; with no
	 * cache nothing happens.
	 */
	public void finalizeObject(LyObject object) {
		LyCache cache = getCache();
		if(cache == null) return;
		if(! (cache instanceof LyFullCache) || (cache.isLoaded() == true)) {
			cache.checkObject(object);
		} 
	}
}
