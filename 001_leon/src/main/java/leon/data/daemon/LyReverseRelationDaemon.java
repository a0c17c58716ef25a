package leon.data.daemon;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

import leon.data.LyClassWorkSpace;
import leon.data.LyDataSourceEvent;
import leon.data.LyDataSourceListener;
import leon.data.LyNoSuchObjectException;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyObjectSource;
import leon.data.LyRelationValue;
import leon.data.LySimpleObjectList;
import leon.data.LyValue;
import leon.data.LyValueSet;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterExpression;
import leon.info.LyInfoList;
import leon.info.LyRelationFieldInfo;

/**
 * LyReverseRelationDaemon contains generation functions for reversed relation fields
 * (from instance of LyRelationFieldInfo which have defined reverseRelation)
 */
public class LyReverseRelationDaemon extends LyRelationDaemon
{
	// max number of reverse sources for which uncached sources are reloaded in findSources
	public static final int MAX_SIZE_FOR_RELOAD = 5;
	
	/**
	 * Version identifier of this source
	 */
    public static final String __VERSION = "$Id: LyReverseRelationDaemon.java 41618 2012-11-27 13:09:34Z jdoe $";
    
	/**
	 * Instance of reverse relation of object
	 * @see LyRelationFieldInfo
	 */
	protected LyRelationFieldInfo _reverseRelation;
	
	/**
	 * Hashtable which contains quick reverse relation of one result for reverse computation
	 */
	protected Hashtable<LyObjectId, Set<LyObjectId>> _resultsReverse = new Hashtable<LyObjectId, Set<LyObjectId>>();
	
	/**
	 * Construct a reverse relation daemon
	 * @param classInfo Persistent class used
	 * @param fieldInfo Relation field used
	 * @param reverseRelation is the reverse relation field
	 * @see LyRelationDaemon#LyRelationDaemon(LyClassInfo, LyRelationFieldInfo, boolean)
	 */
    public LyReverseRelationDaemon(LyClassInfo classInfo, LyRelationFieldInfo fieldInfo, LyRelationFieldInfo reverseRelation)
    { 
    	// Passes false so this daemon never adds newly created objects by itself; sources only
    	// enter through the relation and listener paths below.
    	super(classInfo, fieldInfo, false);
    	// The reverse field must relate back to this class, otherwise every reverse lookup below
    	// would query the wrong field.
    	if (!reverseRelation.relatedWith(classInfo))
    		throw new IllegalStateException("BF AppEngine : invalid relation " + reverseRelation + " for this daemon ");
    	_reverseRelation = reverseRelation;
    	// One shared listener is registered on the source of every target class, so creation,
    	// modification or deletion of any target reaches _LyTargetListener.
    	int n = fieldInfo.getClassInfoCount();
		_LyTargetListener listener = new _LyTargetListener();
		for (int i = 0; i < n; i++)
		{
			LyClassInfo clazz = fieldInfo.getClassInfo(i);
			LyObjectSource source = clazz.getObjectSource();
			source.addListener(listener);
		}
    }

    /**
     * @return Instance of reverse relation
     */
    public LyRelationFieldInfo getReverseRelation()
    { return _reverseRelation; }

    /**
     * Add the relation for the object
     * @see LyRelationDaemon#addRelation(LyObject, LyObject, boolean, LyDataSourceEvent)
     */
    protected void addRelation(LyObject object, LyObject source, boolean flag, LyDataSourceEvent event)
    {
    	// flag false comes from the target listener: only the stored targets of an object whose
    	// value was already computed or loaded are adjusted.
    	if (!flag) // add to field value
    	{
    		Object result = getResult(object);
    		if (result == null) // not referenced
    			result = getValue(object);
    		if (result != null) // referenced
    		{
    			LyObjectList list = getTargets(object);
    			// A single-valued field can hold one target only, so the previous target's reverse
    			// field is reloaded to drop its stale reference to this object.
    			if (!_fieldInfo.isMultiple() && list != null && list.getSize() == 1) // not multi field -> clean previous values
    			{
        			// retrieve old value from list for reloading it
    				LyObject oldObject = list.getObject(0); // old value
        			LyInfoList<LyFieldInfo> fields = new LyInfoList<LyFieldInfo>();
        			fields.addInfo(_reverseRelation);
        			oldObject.reload(fields);
    			}	
    			// Skips sources already stored so the target list never holds duplicates.
    			if (list == null || !list.contains(source))
    	    		super.addRelation(object, source, flag, event);
    		}
    		return;
    	}
		// flag true: the reverse field on the source is written first, then the target is stored
		// in this daemon.
		if (!_reverseRelation.isMultiple())
		{
			setValue(source, _reverseRelation, object, event);
		}
		else
		{
			// For a multiple reverse field, a missing list is replaced by a new one that holds
			// just this object.
			LySimpleObjectList objects = _reverseRelation.getObjects(source);
			if (objects == null)
				objects = new LySimpleObjectList();
			objects.addObject(object);
			setValue(source, _reverseRelation, objects, event);
		}
        LyObjectList list = getTargets(object);
        if (list == null || !list.contains(source))
        	super.addRelation(object, source, flag, event);
    }
    
    /**
     * Remove relation for object
     * @see LyRelationDaemon#removeRelation(LyObject, LyObject, boolean, LyDataSourceEvent)
     */
    protected void removeRelation(LyObject object, LyObject source, boolean flag, LyDataSourceEvent event)
    {
    	// Listener path: the stored target is removed only if it is present, so repeated events
    	// are harmless.
    	if (!flag) // remove from field value
    	{
            LyObjectList list = getTargets(object);
            if (list != null && list.contains(source))
        		super.removeRelation(object, source, flag, event);
    		return;
    	}
    	// A deleted source keeps its reverse field and stored targets untouched.
    	if (source.isDeleted()) // object is deleted
    		return;
        // While loading, the stored result and local value are dropped so the next read recomputes
        // them instead of writing the reverse field.
        if (event.isLoading())
		{
        	removeResult(object);
        	object.removeLocalValue(_fieldInfo); // undefined value
    		return;
		}
		if (!_reverseRelation.isMultiple())
		{
			// When the reverse field has mark 2, a single-valued reverse field is left as it is.
			if (!_reverseRelation.hasMark(LyFieldInfo.MARK_NOT_NULL))
				setValue(source, _reverseRelation, null, event);
		}
		else
		{
			LySimpleObjectList objects = _reverseRelation.getObjects(source);
			if (objects != null)
				objects.removeObject(object);
			// With mark 2 and no existing list, nothing is written; otherwise the list, possibly
			// now without this object, is written back.
			if (objects != null || !_reverseRelation.hasMark(LyFieldInfo.MARK_NOT_NULL)) // update source
				setValue(source, _reverseRelation, objects, event);
		}
		LyObjectList list = getTargets(object);
    	if (list != null && list.contains(source))
    		super.removeRelation(object, source, flag, event);
    }
    
    /**
     * Removes the stored result of the object
     * @see LyRelationDaemon#removeObject(LyObject, LyDataSourceEvent)
     */
    protected void removeObject(LyObject object, LyDataSourceEvent event)
    {
    	removeResult(object);
    }

    /**
     * Find sources for the given target from relation field values of sources
     * @param target Object used as target
     * @see LyRelationDaemon#findSources(LyObject, boolean)
     */
    protected LyObjectList findSources(LyObject target, boolean flag)
    {
    	// flag true answers from the _resultsReverse index; flag false always reads the reverse
    	// field of the target.
    	if (target != null && flag)
    	{
    		boolean useReverse = true;
    		LySimpleObjectList results = null;
    		// An empty index returns null directly without falling back to the reverse field.
    		if (_resultsReverse.isEmpty())
    			return results;
    		LyObjectId id = target.getObjectId();
    		// A target absent from the index yields null, since useReverse stays true.
    		Set<LyObjectId> sources = _resultsReverse.get(id);
    		if (sources != null)
    		{
	    		Iterator<LyObjectId> it = sources.iterator();
	    		while (it.hasNext())
	    		{
	    			LyObjectId sid = it.next();
	    			try
	    			{
	        			Object sobj = sid.getClassInfo().getObjectSource().getCache().getObject(sid);
	    				if (sobj instanceof LyObject)
	    				{
	    					LyObject so = (LyObject)sobj;
	    					if (results == null)
	    						results = new LySimpleObjectList();
	    					results.addObject(so);
	    				}
	    			}
	    			catch (LyNoSuchObjectException e)
	    			{
	    				// Uncached sources are reloaded only while the set has fewer than
	    				// MAX_SIZE_FOR_RELOAD entries (at most 4). With 5 or more entries, one
	    				// cache miss abandons the index and falls back to the reverse field.
	    				if (sources.size() < MAX_SIZE_FOR_RELOAD)
	    				{
		    				// not cached, reload the object
		    				LyObject so = sid.getLogicalObject();
		    				if (results == null)
		    					results = new LySimpleObjectList();
		    				// A reload returning null still leaves an empty, non-null list as the
		    				// answer.
		    				if (so != null)
		    					results.addObject(so);
	    				}
	    				else
	    				{
	    					useReverse = false;
	    					break;
	    				}
	    			}
	    		}
    		}
    		if (useReverse)
    			return results;
    	}
    	return _reverseRelation.getObjects(target);
    }
    
    protected void putResult(LyObject targetObj, Object resultObjs)
    {
    	// The base result is stored first; the index below only mirrors it.
    	super.putResult(targetObj, resultObjs);
    	// A null object or EMPTY_LIST result adds nothing to the index.
    	if (targetObj == null || resultObjs == EMPTY_LIST) // force disables reverse storage
    		return;
    	LyObjectId targetId = targetObj.getObjectId();
    	// _resultsReverse maps a result id to the set of ids whose stored result contains it. The
    	// set collapses repeated puts of the same pair.
    	if (resultObjs instanceof LyObject)
    	{
    		// add the result id to the source id sets
    		LyObjectId resultId = ((LyObject)resultObjs).getObjectId();
    		Set<LyObjectId> sources = _resultsReverse.get(resultId);
    		if (sources == null) // creation
    		{
    			sources = new HashSet<LyObjectId>();
    			_resultsReverse.put(resultId, sources);
    		}
    		// always apply operation => stores the source
    		sources.add(targetId);
    	}
    	else if (resultObjs instanceof LyObjectList)
    	{
    		// add the source id for each result objects
    		LyObjectList objs = (LyObjectList)resultObjs;
    		int n = objs.getSize();
    		for (int i = 0; i < n; i++)
    		{
    			LyObject resultObj = objs.getObject(i);
    			// Null entries in the list are skipped so they never become index keys.
    			if (resultObj == null) // deleted object
    				continue;
        		LyObjectId resultId = resultObj.getObjectId();            		
        		Set<LyObjectId> sources = _resultsReverse.get(resultId);
        		if (sources == null) // creation
        		{
        			sources = new HashSet<LyObjectId>();
        			_resultsReverse.put(resultId, sources);
        		}
        		// always apply operation => stores the source
        		sources.add(targetId);
    		}
    	}
    }
    
    protected void removeResult(LyObject sourceObj)
    {
    	// Must run before super.removeResult, because it reads the still-present entry in _results
    	// to know which index sets to update.
    	if (sourceObj != null && !_resultsReverse.isEmpty()) // remove the source id for each result objects
    	{
            LyObjectId sourceId = sourceObj.getObjectId();
    		Object resultObjs = _results.get(sourceId);
        	if (resultObjs instanceof LyObject)
        	{
        		LyObjectId resultId = ((LyObject)resultObjs).getObjectId();
        		Set<LyObjectId> sources = _resultsReverse.get(resultId);
        		if (sources != null)
        		{
        			sources.remove(sourceId);
        	        // Empty sets are removed so the isEmpty check in findSources reflects whether
        	        // any mapping remains.
        	        if (sources.size() == 0)
        	        	_resultsReverse.remove(resultId);
        		}
        	}
        	else if (resultObjs instanceof LyObjectList)
        	{
        		// remove the source id for each result objects
        		LyObjectList objs = (LyObjectList)resultObjs;
        		int n = objs.getSize();
        		for (int i = 0; i < n; i++)
        		{
        			LyObject resultObj = objs.getObject(i);
        			if (resultObj == null) // deleted object
        				continue;
            		LyObjectId resultId = resultObj.getObjectId();
            		Set<LyObjectId> sources = _resultsReverse.get(resultId);
            		if (sources != null) // search existing
            		{
            			sources.remove(sourceId);
                        if (sources.size() == 0)
                        	_resultsReverse.remove(resultId);
            		}
        		}
        	}
    	}
    	super.removeResult(sourceObj);
    }
    
    /**
     * find source with (target.relation contains source)
     * @param result target object
     * @return Sources referenced by the reverse relation of the target and known by this daemon, or null
     */
    protected LyObjectList findKnownSources(LyObject result)
    {
        // A deleted target references no live sources.
        if (result.isDeleted())
            return null;
        LySimpleObjectList results = null;
        LyRelationValue value = result.getRelationValue(_reverseRelation);
        int n = value.getValueCount();
        for (int i = 0; i < n; i++)
        {
            LyObjectId sourceId = value.getObjectId(i);
            // Only ids whose object can still be checked are resolved, and only sources already
            // held by this daemon are returned.
            if (sourceId.checkObject())
            {
                LyObject source = sourceId.getLogicalObject();
                if (source != null && contains(source)) 
                {
                    if (results == null)
                        results = new LySimpleObjectList();
                    results.addObject(source);
                }
            }
        }
        return results;
    }

    /**
     * find sources with target and results key and value (value match (source, multi-value or not) 
     * @param _result target object
     * @return List of sources whose stored results contain the target
     */
    protected LyObjectList getSources(LyObject _result)
    {
        // Scans every stored result, so cost grows with the number of loaded sources. Always
        // returns a list, possibly empty.
        LySimpleObjectList results = new LySimpleObjectList();
        Enumeration<LyObjectId> e = _results.keys();
        while (e.hasMoreElements())
        {
            LyObjectId sourceId = e.nextElement();
            Object value = _results.get(sourceId);
            LyObject source = sourceId.getLogicalObject();
            if (source == null)
                continue;
            // A single-object result matches by identity, not by equals.
            if (value instanceof LyObject && value == _result)
                results.addObject(source);
            else if (value instanceof LyObjectList && ((LyObjectList)value).contains(_result))
                results.addObject(source);
        }
        return results;
    }

    /**
     * find targets for the given source from local relation field in source
     * @param source Object used as source
     * @see LyRelationDaemon#findTargets(LyObject)
     */
    protected LyObjectList findTargets(LyObject source)
    {
		boolean peer = false;
		// A peer query is requested only for a source without a peer whose class is not local.
		if (source.getPeer() == null && !source.getClassInfo().isLocal())
			peer = true;
		LyFilter filter = new LyFilter(LyFilter.Type.OR);
		// A multiple reverse field must contain the source id; a single one must equal it.
		LyFilterExpression.Condition cond = (_reverseRelation.isMultiple() ? LyFilterExpression.Condition.CONTAINS : LyFilterExpression.Condition.EQUALS);
		LyFilterExpression filterExp = new LyFilterExpression(_reverseRelation, false, cond, source.getObjectId());
		filter.addElement(filterExp);
		LyObjectList results = null;
		LyInfoList<LyFieldInfo> fields = new LyInfoList<LyFieldInfo>();
		LyRelationFieldInfo fieldInfo = (LyRelationFieldInfo)_fieldInfo;
		int n = fieldInfo.getClassInfoCount();
		// Only the reverse field is requested for each queried target class.
		fields.addInfo(_reverseRelation);
		for (int i = 0; i < n; i++)
		{
			LyClassInfo classInfo = fieldInfo.getClassInfo(i);
			LyObjectList list = new LyClassWorkSpace(null, classInfo, fields, filter, null, false, true, peer);
			// Returns null only when the field has no target classes.
			if (results == null)
				results = new LySimpleObjectList();
			results.addList(list);
		}
		return results;
    }

   	public void unload()
    {
    	super.unload();
    	// The index is cleared after the base unload so both tables end empty together.
    	if (_resultsReverse != null)
    		_resultsReverse.clear();
    }
   	
	public void idRehashed(LyObjectId oldId, LyObjectId newId)
    {
		super.idRehashed(oldId, newId);
		// check recorded reverse source ids
		if (_resultsReverse != null)
		{
			// Both uses of the old id are rewritten: as a key, and as a member of every source
			// set.
			Set<LyObjectId> rsids = _resultsReverse.get(oldId);
			if (rsids != null)
			{
				_resultsReverse.remove(oldId);
				_resultsReverse.put(newId, rsids);
			}
			Iterator<Set<LyObjectId>> it = _resultsReverse.values().iterator();
			while (it.hasNext())
			{
				rsids = it.next();
				if (rsids.contains(oldId))
				{
					rsids.remove(oldId);
					rsids.add(newId);
				}
			}
		}
    }
	
    /**
     * Events already notified are acknowledged without passing them to the base class again.
     */
    public boolean objectCreated(LyDataSourceEvent evt)
    {
        // event already notified
        if (evt.isNotified())
            return true;
    	return super.objectCreated(evt);
    }

    public boolean objectModified(LyDataSourceEvent event)
    {
        LyObject object = (LyObject)event.getObject();
        // Modifications of objects not held by this daemon are ignored and reported as not
        // handled.
        if (!contains(object))
            return false;
        // Only local changes with a single-valued reverse field are handled here, and only when a
        // changed field has mark 0.
        if (event.isLocal() && !_reverseRelation.isMultiple())
        {
        	LyValueSet values = event.getValues();
        	if (values != null)
        	{
            	boolean effect = false;
            	int n = values.getSize();
            	int i = 0;
            	for (; i < n; i++)
            	{
            		LyValue value = values.getFieldValue(i);
            		LyFieldInfo finfo = (LyFieldInfo)value.getField(); 
            		if (finfo.hasMark(LyFieldInfo.MARK_ID))
            		{
            			effect = true;
            			break;
            		}
            	}
            	if (effect)
            	{
            		LyObjectList list = ((LyRelationFieldInfo)_fieldInfo).getObjects(object);
            		LyObjectId objectId = object.getObjectId(); 
            		n = (list == null ? 0 : list.getSize());
            		for (i = 0; i < n; i++)
            		{
            			LyObject sobj = list.getObject(i);
            			LyObjectId oid = (LyObjectId)sobj.getValue(_reverseRelation);
            			// Each target whose reverse field holds a different id than the object's
            			// current one is rewritten with the current id.
            			if (oid != null && objectId != null && !objectId.equals(oid))
            				setValue(sobj, _reverseRelation, objectId, event); // update field with modified id
            		}
            	}
        	}
        }
        return super.objectModified(event);
    }
    
    /**
     * Listener for modification of targets
     */
    class _LyTargetListener implements LyDataSourceListener
    {
        public boolean objectCreated(LyDataSourceEvent event)
        {
            // no value corresponding to _results
            if (_results.size() == 0)
                return false;
            LyObject object = (LyObject)event.getObject();
            // look for _results objects referencing this object
            LyObjectList sources = findKnownSources(object);
            int n = (sources == null ? 0 : sources.getSize());
            for (int i = 0; i < n; i++)
            {
                LyObject source = sources.getObject(i);
                addRelation(source, object, false, event);
            }
            return true;
        }

        public boolean objectModified(LyDataSourceEvent event)
        {
            LyValueSet values = event.getValues();
            // no modification on relation field
            if (values != null && !values.contains(_reverseRelation))
                return false;
            LyObject object = (LyObject)event.getObject();
            // New sources are read from the target's reverse field; old ones from stored results.
            // Stale links are removed before new ones are added.
            LyObjectList newSources = findSources(object, false); // local objects
            LyObjectList oldSources = getSources(object); // stored into _results
            int i, n;
            n = (oldSources == null ? 0 : oldSources.getSize());
            for (i = 0; i < n; i++)
            {
                LyObject source = oldSources.getObject(i);
                if (newSources == null || !newSources.contains(source))
                    removeRelation(source, object, false, event);
            }
            n = (newSources == null ? 0 : newSources.getSize());
            for (i = 0; i < n; i++)
            {
                LyObject source = newSources.getObject(i);
                if (oldSources == null || !oldSources.contains(source))
                    addRelation(source, object, false, event);
            }
            return true;
        }

        public boolean objectDeleted(LyDataSourceEvent event)
        {
            LyObject object = (LyObject)event.getObject();
            // remove relation belonging to _results present on loaded sources
            LyObjectList sources = findSources(object, true);
            int n = (sources == null ? 0 : sources.getSize());
            for (int i = 0; i < n; i++)
            {
                LyObject source = sources.getObject(i);
                removeRelation(source, object, false, event);
            }
            return true;
        }
    }
}
