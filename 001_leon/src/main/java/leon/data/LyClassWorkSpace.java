package leon.data;

import java.util.Vector;

import leon.app.LyDataSession;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterElement;
import leon.info.LyFilterExpression;
import leon.info.LyFilterRelation;
import leon.info.LyInfoList;
import leon.info.LyRelationFieldInfo;
import leon.info.LySort;
import leon.info.LySortCriterion;

/**
 * A workspace associated with a given class info. Data are 
 * retrieved directly from the associated object source.
 * @see LyWorkSpace
 * @see LyClassInfo
 * @see LyFieldInfo
 */
public class LyClassWorkSpace extends LyWorkSpace {

    public static final String
	__VERSION = "$Id: LyClassWorkSpace.java 40913 2012-09-25 08:10:49Z asmith $";

    // the associated class info
    LyClassInfo 
	_classInfo;

    // the filter (may be null)
    LyFilter 
	_filter;

    // the optional field infos (when constructed directly)
    LyInfoList<LyFieldInfo> 
	_fieldInfos;

    /**
     * Constructs a class workspace and retrieves data from the
     * object source of the given class info.
     * @param session the session in which this workspace must be
     * created.
     * @param classInfo the class info.
     * @param dynamic if true, the workspace handles data modifications
     * thrown by the associated object source.
     */
    public LyClassWorkSpace(LyDataSession session,
			    LyClassInfo classInfo,
			    boolean dynamic) {
	// fieldInfos is null, so no field list restricts the load. The sort is also null, and sorted
	// is true.
	this(session, classInfo, null, null, null,
	     dynamic, true);
    }

    /**
     * Constructs a class workspace and retrieves data from the
     * object source of the given class info with the filter.
     * @param session the session in which this workspace must be
     * created.
     * @param classInfo the class info.
     * @param filter the filter (can be null).
     * @param dynamic if true, the workspace handles data modifications
     * thrown by the associated object source.
     */
    public LyClassWorkSpace(LyDataSession session,
			    LyClassInfo classInfo,
			    LyFilter filter,
			    boolean dynamic) {
	this(session, classInfo, null, filter, null,
	     dynamic, true);
    }

    /**
     * Constructs a class workspace and retrieves data from the
     * object source of the given class info with the filter and
     * the given sort.
     * @param session the session in which this workspace must be
     * created.
     * @param classInfo the class info.
     * @param filter the filter (can be null).
     * @param sort the sort
     * @param dynamic if true, the workspace handles data modifications
     * thrown by the associated object source.
     */
    public LyClassWorkSpace(LyDataSession session,
			    LyClassInfo classInfo,
			    LyFilter filter,
			    LySort sort,
			    boolean dynamic) {
	this(session, classInfo, null, filter, sort,
	     dynamic, true);
    }

    /**
     * Constructs a class workspace and retrieves data from the
     * object source of the given class info with the filter and
     * the given sort.
     * @param session the session in which this workspace must be
     * created.
     * @param classInfo the class info.
     * @param filter the filter (can be null).
     * @param sort the sort
     * @param dynamic if true, the workspace handles data modifications
     * thrown by the associated object source.
     * @param sorted do resort objects if dynamic.
     */
    public LyClassWorkSpace(LyDataSession session,
			    LyClassInfo classInfo,
			    LyFilter filter,
			    LySort sort,
			    boolean dynamic,
			    boolean sorted) {
	this(session, classInfo, null, filter, sort,
	     dynamic, sorted);
    }

    /**
     * Constructs a class workspace and retrieves data from the
     * object source of the given class info with the filter and
     * the given sort. This constructor only retrieves the given
     * fields, so the objects may be built partially.
     * @param session the session in which this workspace must be
     * created.
     * @param classInfo the class info.
     * @param fieldInfos the fields of the data to retrieve 
     * (can be null).
     * @param filter the filter (can be null).
     * @param sort the sort (can be null).
     * @param dynamic if true, the workspace handles data modifications
     * thrown by the associated object source.
     * @param sorted do resort objects if dynamic.
     */
    public LyClassWorkSpace(LyDataSession session,
			    LyClassInfo classInfo,
			    LyInfoList<LyFieldInfo> fieldInfos,
			    LyFilter filter,
			    LySort sort,
			    boolean dynamic,
			    boolean sorted) {
	// Loads in non-local mode.
	this(session, classInfo, fieldInfos, filter, sort,
	     dynamic, sorted, false);
    }

    /**
     * Constructs a class workspace and retrieves data from the
     * object source of the given class info with the filter and
     * the given sort. This constructor only retrieves the given
     * fields, so the objects may be built partially.
     * @param session the session in which this workspace must be
     * created.
     * @param classInfo the class info.
     * @param fieldInfos the fields of the data to retrieve 
     * (can be null).
     * @param filter the filter (can be null).
     * @param sort the sort (can be null).
     * @param dynamic if true, the workspace handles data modifications
     * thrown by the associated object source.
     * @param sorted do resort objects if dynamic.
     * @param local load data in local mode.
     */
    public LyClassWorkSpace(LyDataSession session,
			    LyClassInfo classInfo,
			    LyInfoList<LyFieldInfo> fieldInfos,
			    LyFilter filter,
			    LySort sort,
			    boolean dynamic,
			    boolean sorted,
			    boolean local) {
	// setSorted runs before reset so that the first load takes the sorted or unsorted path as
	// requested.
	super(session, dynamic, local);
	setSorted(sorted);
	if (classInfo == null)
	    throw new IllegalArgumentException
		("BF AppEngine : classInfo can't be null");
	_classInfo = classInfo;
	_fieldInfos = fieldInfos;
	_filter = filter;
	_sort = sort;
	// sub classes don't do builds and adds here
	if (getClass() == LyClassWorkSpace.class) {
	    reset();
	    if (dynamic)  {
		// The listener is added only when the workspace is dynamic. free removes it under the same
		// condition.
		getObjectSource().addListener(this);
		createFilterListeners(_filter);
	    }
	}
    }

    protected void free() {
	if (isDynamic()) {
	    LyObjectSource source = getObjectSource();
	    // The source may be null when free runs, so removal is skipped in that case.
	    if (source != null) source.removeListener(this);
	}
	super.free();
    }
    
    /**
     * For a virtual class, each criterion is mapped to the real class's field, keeping its order
     * and direction. For other classes the sort is returned unchanged.
     */
    protected LySort getRealSort(LySort sort) {
	if (sort == null) return null;
	if (!_classInfo.isVirtual())
	    return sort;
	LySort result = new LySort();
	LyClassInfo realClass = _classInfo.getRealClass();
	int n = sort.getCriterionCount();
	for (int i=0; i<n; i++) {
	    LySortCriterion criterion = sort.getCriterion(i);
	    LyFieldInfo field = 
		realClass.getRealFieldInfo(criterion.getFieldInfo());
	    result.addCriterion(field, criterion.isIncreasing());
	}
	return result;
    }
    
    /**
     * Rebuilds the filter for the real class, keeping its type and not flag. Nested LyFilters are
     * mapped recursively.
     */
    protected LyFilter getRealFilter(LyFilter filter) {
	if (filter == null) return null;
	if (!_classInfo.isVirtual())
	    return filter;
	LyFilter result = new LyFilter(filter.getType(), 
				       filter.isNot());
	LyClassInfo realClass = _classInfo.getRealClass();
	int n = filter.getSize();
	for (int i=0; i<n; i++) {
	    LyFilterElement element = filter.getElement(i);
	    if (element instanceof LyFilterExpression) {
		LyFilterExpression filterExp = 
		    (LyFilterExpression)element;
		LyFieldInfo field = filterExp.getFieldInfo();
		element = new LyFilterExpression
		    (realClass.getRealFieldInfo(field), 
		     filterExp.isInverted(),
		     filterExp.getCondition(),
		     filterExp.getValue(),
		     filterExp.getModifiers());
	    } else if (element instanceof LyFilterRelation) {
		LyFilterRelation filterRel =
		    (LyFilterRelation)element;
		LyFieldInfo field = filterRel.getRelationFieldInfo();
		// Only the relation field is mapped. The relation's inner filter is reused as is.
		element = new LyFilterRelation
		    ((LyRelationFieldInfo)realClass.getRealFieldInfo(field), 
		     filterRel.getFilter());
	    } else if (element instanceof LyFilter) {
		LyFilter subFilter = (LyFilter)element;
		element = getRealFilter(subFilter);
	    }
	    // Element types other than the three handled above are copied unchanged.
	    result.addElement(element);
	}
	return result;
    }
    
    /**
     * Returns the classes associated with this workspace.
     * @return the classes info.
     */
    public LyInfoList<LyClassInfo> getClasses() {
	LyInfoList<LyClassInfo> classes = new LyInfoList<LyClassInfo>();
	classes.addInfo(_classInfo);
	return classes;
    }

    /**
     * Returns the class info used to build this workspace.
     * @return the class info.
     */
    public LyClassInfo getClassInfo() {return _classInfo;}

    /**
     * Returns the 'main' filter of this workspace.
     * @return the filter or null if none.
     */
    public LyFilter getFilter() {return _filter;}

    /**
     * Returns the associated object source.
     * @return the object source.
     */
    public LyObjectSource getObjectSource() {
	return getObjectSource(_classInfo);
    }


    /**
     * Returns the field infos to retrieve when data are from data
     * sources.
     * @return the field infos.
     */
    public LyInfoList<LyFieldInfo> getFieldInfos() {return _fieldInfos;}

    /**
     * Retrieves data for this workspace accordingly to the session
     * (bases), class info, field infos, filter and sort.
     */
    public synchronized void reset() {
	super.reset();

	// A list given with no infos becomes an empty vector rather than null, so it stays distinct
	// from having no field list.
	Vector<LyFieldInfo> fields = null; 
	if (_fieldInfos != null) {
	    fields = _fieldInfos.getInfos();
	    if (fields == null)
		fields = new Vector<LyFieldInfo>();
	}	    
	// perform unsorted request on data source of the
	// associated class
	// -----------------------------------------------
	LyResponse response = null;

	if (!isSorted()) {
	    _checkExistence = false;
	    response = getObjectSource().getObjects
		(fields, null, getRealFilter(_filter), -1, _local, new _LyResponseListener());
	    _checkExistence = true;
	} else {
	    // perform sorted request on data source of the
	    // associated class
	    // -----------------------------------------------------
	    _sorted = false;
	    _checkExistence = false;
	    response = getObjectSource().getObjects
		(fields, getRealSort(getSort()), getRealFilter(_filter), -1, _local, 
		 new _LyResponseListener());
	    // If the source did not return sorted data, setSorted(true) is called. Otherwise only the
	    // flag is set back.
	    if (!response.isSorted()) setSorted(true);
	    else _sorted = true;
	    _checkExistence = true;
	}
	// Objects delivered before the error have already been added by the listener. They stay in the
	// workspace when the exception is thrown.
	if (response != null &&
	    response.getStatus() == LyResponse.Status.ERROR)
	    throw new LyRequestException(response.getError());
    }

    /**
     * Sets the field infos used to limit workspace data
     * when constructing them.
     */
    public void setFieldInfos(LyInfoList<LyFieldInfo> fields) {
	_fieldInfos = fields;
	// Changing the field list reloads all data at once.
	reset();
    }

    /**
     * Returns the string representation of this workspace.
     * @return the string. 
     */
    public String toString() {
	return super.toString()+
	    "\nclassInfo="+_classInfo+
	    ", filter="+getFilter();
    }
    
    /**
     * Called when an object is created. The object is only
     * accepted if there is no filter or if it matches the filter.
     * @param event the data source event.
     * @return false if the event has been filtered by this callback
     * else true.
     */
    public boolean objectCreated(LyDataSourceEvent event) {
	LyObject object = (LyObject)event.getObject();
	if (_filter != null && !matchFilter(object))
	    return false;
	// Objects that fail the filter never reach the superclass.
	return super.objectCreated(event);
    }

    /**
     * Called when an object is modified. 
     * If the object no longer matches the specified filter, then
     * the workspace is updated: the object is deleted from the 
     * workspace.
     * @param event the data source event.
     * @return true if the workspace was updated by this callback,
     * else the result of the super class.
     */
    public boolean objectModified(LyDataSourceEvent event) {
	if (useEvent(event)) return true;
	return super.objectModified(event);
    }
    
    /**
     * Called when an object state is modified. 
     * If the object no longer matches the specified filter, then
     * the workspace is updated: the object is deleted from the 
     * workspace.
     * @param event the data source event.
     * @return true if the workspace was updated by this callback,
     * else the result of the super class.
     */
    public boolean objectStateChanged(LyAdvancedDataSourceEvent event) {
	if (useEvent(event)) return true;
	return super.objectStateChanged(event);
    }
    
    /**
     * Called when an object has a user event. 
     * If the object no longer matches the specified filter, then
     * the workspace is updated: the object is deleted from the 
     * workspace.
     * @param event the data source event.
     * @return true if the workspace was updated by this callback,
     * else the result of the super class.
     */
    public boolean objectUserEvent(LyAdvancedDataSourceEvent event) {
	if (useEvent(event)) return true;
	return super.objectUserEvent(event);
    }

    /**
     * Not in the workspace and deleted: consumed, nothing done. Not in and not matching: false.
     * Not in and matching: added, true, unless its error state changed and another object of its id
     * is listed (a creation refused for an id already taken: consumed, nothing done). In and no
     * longer matching: removed, true. In and matching: false, so the superclass handles it.
     */
    protected boolean useEvent(LyDataSourceEvent event) {
	LyObject object = (LyObject)event.getObject();
	if (indexOf(object) < 0) {
	    if (object.isDeleted()) return true;
	    if (_filter != null && !matchFilter(object))
		return false;
	    if (event.getType() == LyDataSourceEvent.TYPE_ERROR && object.getObjectId() != null)
		for (int i = 0, n = getSize(); i < n; i++)
		    if (object.getObjectId().equals(getObject(i).getObjectId())) return true;
	    addObject(object);
	    return true;
	}
	if (_filter != null && !matchFilter(object)) {
	    removeObject(object);
	    return true;
	}
	return false;
    }
    
    /**
     * Returns true if the object of the given filter match this 
     * workspace filter.
     * @param filter the filter to test.
     * @param object the object.
     * @return true if object matches the filter.
     */
    protected boolean matchFilter(LyFilter filter, LyObject object) {
	if (filter == null) return true;
	// A dynamic filter is cloned against the session before every match. Without a session, it is
	// matched as it stands.
	if (_session != null && filter.isDynamic()) {
	    LyFilter newFilter = filter.cloneFilter(_session);
	    return newFilter.match(object);
	} else
	    return filter.match(object);
    }

    /**
     * Returns true if the object of the given filter match this 
     * workspace filter.
     * @param filter the filter to test.
     * @param values the object values.
     * @return true if object matches the filter.
     */
    protected boolean matchFilter(LyFilter filter, LyValueSet values) {
	if (filter == null) return true;
	if (_session != null && filter.isDynamic()) {
	    LyFilter newFilter = filter.cloneFilter(_session);
	    return newFilter.match(values);
	} else
	    return filter.match(values);
    }

    /**
     * Returns true if the object of the given filter match this 
     * workspace filter.
     * @param object the object.
     * @return true if object matches the filter.
     */
    protected boolean matchFilter(LyObject object) {
	return matchFilter(_filter, object);
    }
    
    /**
     * Adds every object the source delivers during reset. endResponse needs no action.
     */
    class _LyResponseListener implements LyResponseListener {
	public void newResponse(LyResponse response, Object object, LyValueSet values)
	{addObject((LyObject)object);}

	public void endResponse(LyResponse response)
	{}
    }
}
