package leon.data.daemon;

import java.util.Enumeration;

import leon.data.LyDataSourceEvent;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LySimpleObjectList;
import leon.data.LySimpleWorkSpace;
import leon.data.LyWorkSpace;
import leon.data.LyWorkSpaceCounterListener;
import leon.data.LyWorkSpaceEvent;
import leon.data.LyWorkSpaceListener;
import leon.info.LyClassInfo;
import leon.info.LyInfoList;
import leon.info.LyRelationFieldInfo;
import leon.info.LyRoute;

/**
 * LyRoutedRelationDaemon contains generation functions for relation fields
 * (from instance of LyRelationFieldInfo which have routes)
 */
public class LyRoutedRelationDaemon extends LyRelationDaemon
        implements LyWorkSpaceListener, LyWorkSpaceCounterListener
{
	/**
	 * Version identifier of this source
	 */
    public static final String __VERSION = "$Id: LyRoutedRelationDaemon.java 28980 2010-12-22 10:53:09Z asmith $";
    
	/**
	 * Class of the target
	 */
	protected LyClassInfo _targetClass;
	
	/**
	 * WorkSpace for sources
	 */
	protected LySimpleWorkSpace _sourcesWorkSpace;
	
	/**
	 * WorkSpace for targets
	 * @see LyWorkSpace
	 */
	protected LyWorkSpace _targetsWorkSpace;
	
	/**
	 * Construct a routed relation daemon
	 * @param classInfo Persistent class used
	 * @param fieldInfo Relation field used
	 * @param addNewObjects Add created objects if true
	 * @see LyRelationDaemon#LyRelationDaemon(LyClassInfo, LyRelationFieldInfo, boolean)
	 */
    public LyRoutedRelationDaemon(LyClassInfo classInfo, LyRelationFieldInfo fieldInfo, boolean addNewObjects)
    {
    	super(classInfo, fieldInfo, addNewObjects);
    	// The first class of the relation field is taken as the target class.
    	_targetClass = fieldInfo.getClassInfo(0);
    }

    /**
     * Remove object result, and the object from the sources workspace
     */
    protected void removeResult(LyObject object)
    {
    	super.removeResult(object);
        // The object also leaves the sources workspace so later route evaluations no longer follow
        // it.
        if (_sourcesWorkSpace != null && _sourcesWorkSpace.contains(object))
        	_sourcesWorkSpace.removeObject(object);
    }
    
    /**
     * Sets a/some target(s) with object
     * @param source Object used as source
     * @param targets List of targets
     * @param event Source event (null on load operation)
     */
    protected void setObject(LyObject source, LyObjectList targets, LyDataSourceEvent event)
    {
        if (targets == null) // nothing to set
        	return;
		// The result is stored even for a deleted source; only the field value is skipped.
		putResult(source, targets);
		if (!source.isDeleted())
		{
			Object value = computeValue(targets);
	        setValue(source, _fieldInfo, value, event);
		}
    }
    
    /**
     * Notifies a target list change
     * @param sources Current objects list for which values must be changed
     * @param object Target with field changing
     * @param add Change to report (target added if true else removed)
     */
    protected void notifyChanges(LyObjectList sources, LyObject object, boolean add)
    {
    	// for each result, update results objects list
        int i, n = (sources == null ? 0 : sources.getSize());
        for (i = 0; i < n; i++)
        {
        	LyObject source = sources.getObject(i);
        	// Only sources whose result was already loaded are updated; others compute their
        	// targets on first read.
        	if (getResult(source) != null) // object was loaded with result 
        	{
        		LyObjectList targets = getTargets(source);
        		if (targets == null) // new target for this object
        		{
        			if (add)
        				targets = new LySimpleObjectList(object); // new result list
        		}
        		else // old result exists
        		{
        			if (add)
        			{
        				if (!targets.contains(object))
        				{
            				// An added target goes first, followed by the previous targets. A new
            				// list object is built rather than changing the stored one in place.
            				LySimpleObjectList newTargets = new LySimpleObjectList(object);
            				newTargets.addList(targets); // update result list
            				targets = newTargets;
        				}
        				else
        					targets = null; // no need to apply or notify changes !!!
        			}        				
        			else
        			{
        				if (targets.contains(object))
        				{
            				LySimpleObjectList newTargets = new LySimpleObjectList(targets);
            				newTargets.removeObject(object); // build a new list
            				targets = newTargets;
        				}
        				else
        					targets = null; // no need to apply or notify changes !!!
        			}
        		}
        		if (targets != null) // targets changed
        			setObject(source, targets, null);
        	}
        }
    }

    /**
     * @see LyRelationDaemon#addRelation(LyObject, LyObject, boolean, LyDataSourceEvent)
     */
    protected void addRelation(LyObject object, LyObject source, boolean flag, LyDataSourceEvent event)
    {
    }

    /**
     * @see LyRelationDaemon#removeRelation(LyObject, LyObject, boolean, LyDataSourceEvent)
     */
    protected void removeRelation(LyObject object, LyObject source, boolean flag, LyDataSourceEvent event)
    {
    }

    /**
     * Gives target for object
     * @see LyRelationDaemon#getTargets(LyObject)
     */
    protected LyObjectList getTargets(LyObject object)
    {
        Object result = getResult(object);
    	// With addNewObjects every source must already have a result, so a missing one is an
    	// error.
    	if (result == null && _addNewObjects)
    		throw new IllegalStateException("BF AppEngine : object " + object + " not found");
    	else if (result == null) // addNewObjects == false
    		return null;
    	if (result == EMPTY_LIST) // no target
    		return null;
        // Routed results are always stored as lists; a single object here breaks that rule.
        if (result instanceof LyObject)
            throw new IllegalStateException("BF AppEngine : target for object "+object+" must be an object list");
    	return (LyObjectList)result;
    }

    /**
     * Gives the field value for the given object
     * @param object Object for value 
     */
	public Object getValue(LyObject object)
    {
    	if (object == null)
    		throw new IllegalArgumentException("BF AppEngine : object can't be null");
        Object result = getResult(object);
        LyObjectList targets = null;
    	if (result == null && _addNewObjects)
    		throw new IllegalStateException("BF AppEngine : object " + object + " not found");
        else if (result == null)
    	{
            targets = findTargets(object);
            // An empty or null target set is stored as EMPTY_LIST so it is not recomputed on each
            // read.
            if (targets == null || targets.getSize() == 0)
                putResult(object, EMPTY_LIST);
            else
                putResult(object, targets);
    	}
    	else if (result == EMPTY_LIST)
    		targets = null;
        else if (result instanceof LyObject)
            targets = new LySimpleObjectList((LyObject)result);
        else
            targets = (LyObjectList)result;
        Object value = computeValue(targets);
        return value;
    }
    
    /**
     * Finds sources for the given target
     * @param target Object used as target
     * @see LyRelationDaemon#findSources(LyObject, boolean)
     */
    protected LyObjectList findSources(LyObject target, boolean flag)
    {
    	// flag false asks the targets workspace, which is null until findTargets first runs; flag
    	// true scans stored results.
    	if (_targetsWorkSpace == null && !flag)
    		return null;
    	if (_results == null && flag)
    		return null;
    	// find source with (target.relation contains source)
    	if (flag)
    	{
            LySimpleObjectList results = null;
    		Enumeration<LyObjectId> e = _results.keys();
    		while (e.hasMoreElements())
    		{
    			LyObjectId sid = e.nextElement();
    			LyObject source = sid.getLogicalObject();
    			if (source == null)
    				continue;
    			Object r = getResult(source);
    			// A single-object result matches by identity.
    			if (r instanceof LyObject && r == target)
    			{
    				if (results == null)
    					results = new LySimpleObjectList(source);
    				else
    					results.addObject(source);
    			}
    			else if (r instanceof LyObjectList && ((LyObjectList)r).contains(target))
				{
    				if (results == null)
    					results = new LySimpleObjectList(source);
    				else
    					results.addObject(source);
				}
    		}
            return results;
    	}
    	return _targetsWorkSpace.getSources(target);
    }
    
    /**
     * Finds targets for the given source
     * @param source Object used as source
     * @see LyRelationDaemon#findTargets(LyObject)
     */
    protected LyObjectList findTargets(LyObject source)
    {
    	LyInfoList<LyRoute> routes = ((LyRelationFieldInfo)_fieldInfo).getRoutes();
    	// The first call builds the sources workspace seeded with this source, derives the targets
    	// workspace through the routes, and listens to it. That first answer covers only this
    	// source.
    	if (_sourcesWorkSpace == null)
    	{
		   	_sourcesWorkSpace = new LySimpleWorkSpace(null, source, true);
	    	_targetsWorkSpace = (LyWorkSpace)_sourcesWorkSpace.getList(null, _sourceClass, routes, true);
	    	_targetsWorkSpace.addListener(this); // wait for values changes
		   	if (_targetsWorkSpace.getSize() > 0)
		    	return new LySimpleObjectList(_targetsWorkSpace);
			return null;
    	}
    	else
    	{
    		// Later calls add the source to the shared workspace, then evaluate the routes for
    		// this source alone without listening.
    		_sourcesWorkSpace.addObject(source);
		    LyObjectList wsource = new LySimpleObjectList(source);
			LyObjectList targets = wsource.getList(null, _sourceClass, routes, false);
	    	if (targets == null)
	    		return null;
		   	return new LySimpleObjectList(targets);
    	}
    }
    
    /**
     * Gives an object list with targets for the given object
     */
    public LyObjectList getObjectList(LyObject object, LyDataSourceEvent event)
    {
    	// Only instances of the source class are accepted.
    	if (!object.instanceOf(_sourceClass))
    		throw new IllegalArgumentException("BF AppEngine : invalid classInfo for object " + object);
    	// Objects already held return their stored targets without recomputing.
    	if (contains(object)) // Target object list
    		return getTargets(object);
    	LyObjectList list = findTargets(object);
    	addObject(object, list, event);
    	return list;
    }             

    /**
     * {@inheritDoc}
     */
   public void unload()
    {
   		// Workspaces are freed before the base unload; the targets workspace is released for this
   		// listener.
   		if (_targetsWorkSpace != null)
   			_targetsWorkSpace.free(this);
   		if (_sourcesWorkSpace != null)
   			_sourcesWorkSpace.free(null);
    	super.unload(); 	
    }
    
   	/**
   	 * Only takes source objects
   	 */
    public boolean objectCreated(LyDataSourceEvent evt)
    {
        LyObject object = (LyObject)evt.getObject();
    	// Only source objects are taken, only when addNewObjects is set, and never twice.
    	if (!object.instanceOf(_sourceClass)) // take source objects only
    		return false;
    	if (!_addNewObjects) // new objects not added
    		return false;
        // object already belongs to the daemon
    	if (contains(object))
    		return false;
    	LyObjectList list = findTargets(object);
    	addObject(object, list, evt);
		return true;
    }

    /**
     * @see LyRelationDaemon#objectDeleted(LyDataSourceEvent)
     */
    public boolean objectDeleted(LyDataSourceEvent event)
    {
        return super.objectDeleted(event);
    }

    public boolean objectModified(LyDataSourceEvent event)
    {
        // Field changes reach this daemon through workspace events, so the event is acknowledged
        // without action.
        return true;
    }
    
    public boolean objectAdded(LyWorkSpaceEvent evt)
    {
    	LyObject target = evt.getObject();
        LyObjectList sources = findSources(target, false);
        notifyChanges(sources, target, true);
    	return true;
    }

    public boolean objectRemoved(LyWorkSpaceEvent evt)
    {
    	LyObject target = evt.getObject();
        // A removal is reported only for sources that hold the target in their result but are no
        // longer linked to it in the workspace. If the workspace reports no sources, all of them
        // are reported.
        LyObjectList resultSources = findSources(target, true);
        LyObjectList wsSources = findSources(target, false);
        
        LySimpleObjectList sources = null;
        // report removal only for sources no longer linked in the workspace
        if (resultSources != null)
        {
	        if (wsSources != null) // unreported removals
	        {
	        	int n = resultSources.getSize();
	        	for (int i = 0; i < n; i++)
	        	{
	        		LyObject source = resultSources.getObject(i);
	        		if (!wsSources.contains(source))
	        		{
	        			if (sources == null)
	        				sources = new LySimpleObjectList();
	        			sources.addObject(source);
	        		}
	        	}
	        }
	        else
	        	sources = new LySimpleObjectList(resultSources);
        }
        notifyChanges(sources, target, false);
    	return true;
    }
    
    public boolean objectChanged(LyWorkSpaceEvent evt)
    {
    	// nothing to do
    	return false;
    }

	public boolean counterChanged(LyWorkSpaceEvent evt)
	{
		// A counter increase is handled as an addition, and any other change as a removal.
		if (evt.isIncremented())
	    	return objectAdded(evt);
		return objectRemoved(evt);
	}
}
