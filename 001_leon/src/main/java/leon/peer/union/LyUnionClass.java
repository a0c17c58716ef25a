package leon.peer.union;

import java.util.Vector;

import leon.app.LyApplication;
import leon.app.behaviorinterface.LyApplicationBehaviorInterface;
import leon.data.LyCache;
import leon.data.LyClass;
import leon.data.LyDataSource;
import leon.data.LyDataSourceEvent;
import leon.data.LyDataSourceListener;
import leon.data.LyField;
import leon.data.LyObjectId;
import leon.data.LyObjectSource;
import leon.data.LyValue;
import leon.data.LyValueSet;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterElement;
import leon.info.LyFilterExpression;
import leon.info.LyInfoList;
import leon.info.LyRelationFieldInfo;
import leon.info.LySort;
import leon.info.binding.LyClassBinding;
import leon.info.binding.LyFieldBinding;
import leon.info.binding.LyUnion;
import leon.info.binding.LyUnionBinding;
import leon.info.daemon.LyInfoDaemon;
import leon.info.daemon.LyJoinDaemon;
import leon.info.daemon.LyReverseDaemon;
import leon.notifier.LyEventNotifier;
import leon.peer.LyDataProvider;
import leon.misc.LyEnvironment;

/** Union class
 * It allows to obtain a temporary class that aggregates two classes.
 */
 
public class LyUnionClass
	implements LyClass
{

    public final static String __VERSION = "$Id: LyUnionClass.java 35864 2012-06-14 08:20:45Z devuser $";

	/** The corresponding data source */
	protected LyDataSource _dataSource;
	/** binding of the class */
	protected LyUnionBinding _binding;
	/** Corresponding class info */
	protected LyClassInfo _classInfo;
	
	/** the first aggregated class */
	protected LyClass	_class1;

	/** the second agregated class */
	protected LyClass	_class2;
	/**
	 * The id fields
	 */
	protected Vector<LyField>	_idFields;

    /** Buffer for temporary class1 objects. */
    protected Vector<Object> _class1TemporaryObjects;

    /** Buffer for temporary class2 objects. */
    protected Vector<Object> _class2TemporaryObjects;

    /** Listeners to be removed when destroying class. */
    protected Vector<_LyUnionClassDataSourceListener> _listeners;

    /** Objects that are ignored by the union data source listener. */
    protected Vector<Object> _ignoredObjects;
	   
    /** Create a class of LyObject from the specified binding.
     * @param unionBinding the binding of the class
     * @param classInfo the corresponding peer class info
     */
    public LyUnionClass(LyUnionBinding unionBinding, LyClassInfo classInfo)
    {
    	_binding = unionBinding;
    	_classInfo = classInfo;

        // setUnionOrder rewrites the binding's value pairs so that value1 always names a class1
        // field and value2 a class2 field. It must run before anything reads those pairs.
        // buildInfoFilter, getIdFields, splitFilter and the listeners all rely on that
        // orientation.
        LyClassBinding classBinding1 = unionBinding.getClassBinding1();
        LyClassBinding classBinding2 = unionBinding.getClassBinding2();
    	
    	_class1 = classBinding1.getPeerClass();
    	_class2 = classBinding2.getPeerClass();

		// Both peer classes must exist before the union is built, because every later method
		// dereferences them without a null check.
		if(_class1 == null || _class2 == null)
		{
			// Peer classes haven't been created yet?
			throw new IllegalStateException("BF AppEngine : invalid union binding on "+classInfo);
		}
		_idFields = null;
		setUnionOrder();

		_LyUnionClassDataSourceListener listener;

		// Add listeners on both sub data sources
		LyDataSource ds1 = _class1.getDataSource();
		LyDataSource ds2 = _class2.getDataSource();

        // A sub-object created on one side waits here until an object with the same bound values
        // is created on the other side. The two are then paired into one LyUnionObject.
        _class1TemporaryObjects = new Vector<Object>(1);
        _class2TemporaryObjects = new Vector<Object>(1);

        // The listeners are kept so they can be detached from both sub data sources when the class
        // is destroyed.
        _listeners = new Vector<_LyUnionClassDataSourceListener>(2);

        listener = new _LyUnionClassDataSourceListener(_class1);
        ds1.addListener(listener);
        _listeners.addElement(listener);

        listener = new _LyUnionClassDataSourceListener(_class2);
        ds2.addListener(listener);
        _listeners.addElement(listener);

        _ignoredObjects = null;
    }

    /** Clean temporary objects that could not be associated yet. */
    public void clearTemporaryObjects()
    {
        // The buffers are replaced, not filtered, so every pending sub-object is dropped. Those
        // objects will not be paired by a later creation event.
        _class1TemporaryObjects = new Vector<Object>(1);
        _class2TemporaryObjects = new Vector<Object>(1);
    }
	
	/** Build info filter filtering on info class fields depending on current object and bindings.
     * @param currentObject the object for which binding will be followed
     * @param currentClass the class of the object currentObject
     * @return a filter built from the binding
     */
    protected LyFilter buildInfoFilter(Object currentObject, LyClass currentClass)
    {
        // The result stays null when either argument is null or when no field info of this class
        // is bound to one of the union fields.
        LyFilter filter = null;

        if(currentObject != null && currentClass != null)
        {
            LyUnionBinding binding = getUnionBinding();
            
            int n = binding.getValueCount();
            int p = _classInfo.getFieldInfoCount();

    		Vector<String> names = new Vector<String>(2);
            // Nested unions are flattened into their leaf class names, because field info bindings
            // name a leaf class in their cbind.
            getNames(currentClass, names);

            // Each union pair adds one EQUALS expression per matching field info, and all of them
            // are combined with AND. For example, with pair (a, b) and currentObject from class2
            // with b = 7, every field info bound to b on that class gets "== 7".
            for(int i = 0; i < n; i++)
            {
                LyField currentField;
                // After setUnionOrder, value1 is a class1 field and value2 a class2 field, so the
                // side is chosen by the object's class.
                if(currentClass == _class1)
                    currentField = currentClass.getField(binding.getValue1(i));
                else
                    currentField = currentClass.getField(binding.getValue2(i));

                Object currentValue = currentClass.getValue(currentObject, currentField);
            
                for(int j = 0; j < p; j++)
                {
                    LyFieldInfo fieldInfo = _classInfo.getFieldInfo(j);
                    LyFieldBinding fieldInfoBinding = fieldInfo.getBinding();
                  
                    if(fieldInfoBinding != null &&
                       fieldInfoBinding.getCBind() != null &&
                       names.contains(fieldInfoBinding.getCBind()) &&
                       fieldInfoBinding.getBinding() != null &&
                       fieldInfoBinding.getBinding().equals(currentField.getId()))
                    {
                        if(filter == null)
                            filter = new LyFilter(LyFilter.Type.AND);
                  
                        LyFilterExpression exp =
                            new LyFilterExpression(fieldInfo,
                                                   LyFilterExpression.Condition.EQUALS,
                                                   currentValue);
                        filter.addElement(exp);
                    }
                }
            }
        }
        
        return filter;
    }

    protected void getNames(LyClass lyclass, Vector<String> names)
    {
        if(lyclass instanceof LyUnionClass)
        {
            // class1 names are added before class2 names, recursing until a non-union class is
            // reached.
            getNames(((LyUnionClass)lyclass)._class1, names);
            getNames(((LyUnionClass)lyclass)._class2, names);
        }
        else
            names.add(lyclass.getName());
    }

    /** Get listeners.
     * @return copy of the listeners of this class.
     */
    protected Vector<LyDataSourceListener> getListeners()
    {
        if(_listeners == null)
            return null;
        // A copy is returned, so callers can iterate it while listeners are added to or removed
        // from the class.
        return new Vector<LyDataSourceListener>(_listeners);
    }

    /** Add object that should be ignored while in listener.
     * @param object the object to be ignored.
     */
    protected void addIgnoredObject(Object object)
    {
        if(object == null)
            return;
            
        if(_ignoredObjects == null)
            _ignoredObjects = new Vector<Object>();

        // Duplicates are kept. removeIgnoredObject removes one occurrence per call, so every add
        // needs its own remove before listeners stop ignoring the object.
        _ignoredObjects.addElement(object);
    }

    /** Remove object that should be ignored while in listener.
     * @param object the object no longer to be ignored.
     */
    protected void removeIgnoredObject(Object object)
    {
        if(object == null || _ignoredObjects == null)
            return;
            
        if(_ignoredObjects.contains(object))
            _ignoredObjects.removeElement(object);
    }

    /** Set union fields order so that union value is correct
     */
	protected void setUnionOrder()
	{
		Vector<String> values1 = new Vector<String>(); // field names of the first class in _class1 hierachy
		Vector<String> values2 = new Vector<String>(); // field names of the second class in _class2 hierachy

        String v1;
		String v2;
        int n = _binding.getValueCount();
        int i;
        
        // The first pass only validates and orients the pairs. Because of this, a thrown exception
        // leaves the binding's union list unchanged.
        for(i = 0; i < n; i++)
        {
            v1 = _binding.getValue1(i);
            v2 = _binding.getValue2(i);
            
            if(_class1.getField(v1) != null)
            {
                if(_class2.getField(v2) != null)
                {
                    values1.addElement(v1);
                    values2.addElement(v2);    
                }
                else
                {
                    // The pair was written the other way round: v1 must exist in class2 and v2 in
                    // class1, and the pair is stored swapped. For example, ("b", "a"), where
                    // class1 has "a" and class2 has "b", becomes ("a", "b").
                    if(_class2.getField(v1) == null)
                        throw new IllegalStateException("BF AppEngine : invalid union binding on "+_classInfo+
                            " : value and value2 does'nt exist in the second class binding. Expecting field "
                            +v1+" in class "+_class2.getId());
                    if(_class1.getField(v2) == null)
                        throw new IllegalStateException("BF AppEngine : invalid union binding on "+_classInfo+
                            " : value2 does'nt exist in the two class binding."+
                            "Expecting field "+v2+" in class "+_class1.getId());

                    values1.addElement(v2);
                    values2.addElement(v1);    
                }
            }
            else if(_class1.getField(v2) != null)
            {
                // v1 is not a class1 field, so the pair is only accepted reversed, with v2 in
                // class1 and v1 in class2.
                if(_class2.getField(v1) != null)
                {
                    values1.addElement(v2);
                    values2.addElement(v1);    
                }
                else
                {
                    throw new IllegalStateException("BF AppEngine : invalid union binding on "+_classInfo+
                        " : value doesn't exist in the two class binding."+
                        "Expecting field "+v1+" in class "+_class2.getId());
                }
            } 
            else
            {
                throw new IllegalStateException("BF AppEngine : invalid union binding on "+_classInfo+
                    " : value and value2 doesn't exist in the first class binding."+
                    "Expecting field "+v2+" in class "+_class1.getId());
            }
        }
		
        // The union list is rebuilt in the original pair order, so index i still refers to the
        // same pair for every caller.
        _binding.clearUnionList();

        for(i = 0; i < n; i++)
        {
            v1 = values1.elementAt(i);
            v2 = values2.elementAt(i);

            _binding.addUnion(new LyUnion(v1, v2) );
        }
	}

	/** 
	 * Union uses hashCode{class1-class2} as id
	 */
	public String getId()
	{
		// The hashCode prefix gives two unions over the same pair of classes distinct ids.
		return 
            hashCode() + "{" +
            _class1.getId()
            +"-"
            +_class2.getId()
            +"}"; 
	}

	/** 
	 * Union class is called {class1, class2}	
	 */
	public String getName()
	{
		return "{" + _class1.getName()+ ", "+   _class2.getName() + "}" ; 
	}

	public Class<?> getObjectClass()
	{
		return LyUnionObject.class;
	}

	public LyUnionBinding getUnionBinding()
	{
		return _binding;
	}

    /** Set the data source of the class then the class can work
     * @param dataSource the desired data source
     */
    public void setDataSource(LyDataSource dataSource)
    {
        // The data source can be set only once; a second call throws even when it passes the same
        // source.
        if(_dataSource != null)
            throw new IllegalStateException("BF AppEngine : Attempt to set data source on a peer class that has already one");

        _dataSource = dataSource;
    }

    /** Get the data source of the class
     * @return the data source previously set
     */
    public LyDataSource getDataSource()
    {
        return _dataSource;
    }

    /**
     * get the ID fields vector
     * @return a Vector with all the fields that make objects uniques
     */
    public Vector<LyField> getIdFields()
    {
        // The id fields are computed on the first call and cached for the life of the class. Later
        // changes to the sub classes' id fields are not reflected.
        if(_idFields != null)
            return _idFields;

        _idFields = new Vector<LyField>();

        Vector<LyField> ids1 = new Vector<LyField>(_class1.getIdFields());
        Vector<LyField> ids2 = new Vector<LyField>(_class2.getIdFields());

        String v1;
		String v2;
        int n = _binding.getValueCount();
        // A class2 id field bound to a class1 id field is dropped, because it carries the same
        // value. For example, ids1 {k1, x}, ids2 {k2, y} and the pair k1↔k2 give {k1, x, y}.
        for(int i = 0; i < n; i++)
        {
            v1 = _binding.getValue1(i);
			LyField field = _class1.getField(v1);
			if( ids1.contains(field))
            {
                v2 = _binding.getValue2(i);
				field = _class2.getField(v2);
				if(ids2.contains(field))
                {
                    ids2.removeElement(field);
                }
             }
        }
        
        _idFields.addAll(ids1);
        _idFields.addAll(ids2);

        return _idFields;
    }

	public void addIdField(LyField field)
	{
	}

    public Vector<LyField> getFields()
    {
		Vector<LyField> fields = new Vector<LyField>();
		// class1 fields come first, and a field present in both classes appears twice. getField
		// likewise prefers class1.
		fields.addAll(_class1.getFields());
		fields.addAll(_class2.getFields());
		return fields;
    }

    public LyField getField(String id)
    {
		LyField field = _class1.getField(id);
		if(field != null) return field;
		return _class2.getField(id);
    }

	public LyObjectId	getObjectId(Object object)
	{
		return ((LyUnionObject)object).getObjectId();
	}

    public Object getValue(Object object, LyField field)
    {
    	return ((LyUnionObject)object).getValue(field);
    }

    public void setValue(Object object, LyField field, Object value)
    {
    	((LyUnionObject)object).setValue(field, value);
    }

    public LyValueSet copy(Object target, Object pattern)
    {
		Object targetObject = ((LyUnionObject)target).getObject1(); 
		Object patternObject = ((LyUnionObject)pattern).getObject1();

		LyValueSet values1 = _class1.copy(
			((LyUnionObject)target).getObject1(),
			((LyUnionObject)pattern).getObject1());

		// If the pattern holds a different sub-object that the class1 data source still accepts,
		// the target takes over that instance instead of keeping its own.
		if(targetObject != patternObject)
		{
			LyDataSource ds = _class1.getDataSource();
			if(ds.checkObject(patternObject))
				((LyUnionObject)target)._object1 = patternObject;
		}

		targetObject = ((LyUnionObject)target).getObject2(); 
		patternObject = ((LyUnionObject)pattern).getObject2();

		LyValueSet values2 = _class2.copy(
			((LyUnionObject)target).getObject2(),
			((LyUnionObject)pattern).getObject2());

		// This applies the same rule as above to the class2 side.
		if(targetObject != patternObject)
		{
			LyDataSource ds = _class2.getDataSource();
			if(ds.checkObject(patternObject))
				((LyUnionObject)target)._object2 = patternObject;
		}

		// null is returned only when neither sub class reported a change. Otherwise class1 values
		// come before class2 values.
		if(values1 == null && values2 == null)
			return null;

		LyValueSet values = new LyValueSet();
		if(values1 != null)
		{
			for(int i = 0; i < values1.getSize(); i++)
			{
            	LyValue value = values1.getFieldValue(i);
				values.addValue(value);
			}    
		}

		if(values2 != null)
		{
			for(int i = 0; i < values2.getSize(); i++)
			{
            	LyValue value = values2.getFieldValue(i);
				values.addValue(value);
			}    
		}

		return values;
    }


    public LyValueSet getValues(Object object)
    {
		return ((LyUnionObject)object).getValues();
	}

	public Object newInstance()
		throws InstantiationException, IllegalAccessException
	{
		return new LyUnionObject(this);
	}

    /** 
     * Split fields in sub classes components
     */
    protected Vector<LyField>[] splitFields(Vector<? extends LyField> fields)
    {
        // A null input yields an array of two nulls. Otherwise, a field found in neither class is
        // dropped and a field found in both goes to class1 only.
        Vector[] result = new Vector[2];
        
        if(fields == null)
            return result;
            
        result[0] = new Vector<LyField>();
        result[1] = new Vector<LyField>();
            
        Vector<LyField> fields1 = new Vector<LyField>(_class1.getFields());
        Vector<LyField> fields2 = new Vector<LyField>(_class2.getFields());

        for(int i = 0; i < fields.size(); i++)
        {
            LyField field = fields.elementAt(i);
            if(fields1.contains(field))
            	result[0].addElement(field);
            else if(fields2.contains(field))
                result[1].addElement(field);
        }

        return result;
    }

    /** 
     * Split sort in two sorts, one for each union class
     */
    public LySort[] splitSort(LySort sort)
    {
        LySort[] result = new LySort[2];

        if(sort == null)
            return result;
            
        LyFieldBinding fbinding = null;
        result[0] = new LySort();
        result[1] = new LySort();

        for(int i = 0; i < sort.getCriterionCount(); i++)
        {
            LyFieldInfo fieldInfo = sort.getCriterion(i).getFieldInfo();
            fbinding = fieldInfo.getBinding();
            if(fbinding != null)
            {
                String cbind = fbinding.getCBind();
                // A null cbind counts as class1. Criteria with no field binding, or naming neither
                // class, are dropped.
                if(cbind == null || _class1.getName().equals(cbind))
                    result[0].addCriterion(sort.getCriterion(i));
                else if(_class2.getName().equals(cbind))
                    result[1].addCriterion(sort.getCriterion(i));
            }
        }
        return result;    
    }

    /** 
     * Split filters in two sub filters, one for each union class
     */
    public LyFilter[] splitFilter(LyFilter filter)
    {
        LyFilter[] result = new LyFilter[2];
        
        if(filter == null)
            return result;
            
        // Both sub-filters keep the outer filter's type, AND or OR.
        result[0] = new LyFilter(filter.getType());
        result[1] = new LyFilter(filter.getType());

        LyFieldBinding fbinding = null;
        
        for(int i = 0; i < filter.getSize(); i++)
        {
            LyFilterElement element = filter.getElement(i);

            if(element instanceof LyFilter)
            {
                // Nested filters are split recursively. Empty halves are not added, so a side
                // never receives an empty group.
                LyFilter[] subFilters = splitFilter((LyFilter)element);
                for(int k = 0; k < subFilters.length; k++)
                    if(subFilters[k] != null && subFilters[k].getSize() > 0)
                        result[k].addElement(subFilters[k]);
            }
            else if(element instanceof LyFilterExpression)
            {
                LyFieldInfo fieldInfo = ((LyFilterExpression)element).getFieldInfo();
                fbinding = fieldInfo.getBinding();
                if(fbinding != null)
                {
                    String cbind = fbinding.getCBind();
                    String fbind = fbinding.getBinding();
                    int index = -1;
                    Vector<String> values = null;
                    
                    // An expression on a bound field goes to its own side. It is also mirrored
                    // onto the other side using the paired field. For example, with pair (a, b),
                    // "a == 3" on class1 also yields "b == 3" for class2.
                    if(cbind == null || _class1.getName().equals(cbind))
                    {
                        result[0].addElement(element);
                        // if it is bound, add an equivalent binding on another class
                        values = _binding.getValues1();
                        if(values.contains(fbind))
                        {
                            index = values.indexOf(fbind);
                            values = _binding.getValues2();
                            
                            // update the fbinding for next test
                            cbind = _class2.getName();
                            fbind = values.elementAt(index);
                            // From here on, index names the side that receives the mirrored
                            // expression, not a position in the values list.
                            index = 1;
                        }
                    }
                    else if(_class2.getName().equals(cbind))
                    {
                        result[1].addElement(element);
                        // if it is bound, add an equivalent binding on another class
                        values = _binding.getValues2();
                        if(values.contains(fbind))
                        {
                            index = values.indexOf(fbind);
                            values = _binding.getValues1();
                            
                            // update the fbinding for next test
                            cbind = _class1.getName();
                            fbind = values.elementAt(index);
                            index = 0;
                        }
                    }
                    
                    // -1 means the field is not part of a union pair, so nothing is mirrored.
                    if(index != -1)
                    {
                        // look for the appropriate FieldInfo
                        for(int j = 0; j < _classInfo.getFieldInfoCount(); j++)
                        {
                            fieldInfo = _classInfo.getFieldInfo(j);
                            fbinding = fieldInfo.getBinding();
                            if(fbinding != null)
                            {
                                // if the field binding has no cbind, consider it to be class 1
                                String fieldCBind = fbinding.getCBind();
                                // Field infos with no cbind are treated as class1, matching the
                                // routing rule above.
                                if(fieldCBind == null)
                                    fieldCBind = _class1.getName();
                                
                                if(fbinding != null && fieldCBind.equals(cbind) &&
                                    fbinding.getBinding().equals(fbind))
                                {
                                    // The expression is cloned so that the copy already placed on
                                    // the original side keeps its own field info.
                                    element = ((LyFilterExpression)element).cloneFilterExpression();
                                    ((LyFilterExpression)element).setFieldInfo(fieldInfo);
                                    
                                    result[index].addElement(element);
                                }
                            }
                        }
                    }
                }
                else if(fieldInfo instanceof LyRelationFieldInfo)
                {
                    // Try to delegate the expression to a subclass
                    // whose location matches the related class

                    LyInfoDaemon daemon = ((LyRelationFieldInfo)fieldInfo).getDaemon();

                    // Relation fields without a binding are routed by comparing binding locations
                    // by identity. They are dropped when neither side shares the location.
                    if(daemon instanceof LyJoinDaemon)
                    {
                        LyClassInfo joinClassInfo = ((LyJoinDaemon)daemon).getJoinClass();
                        LyClassBinding joinClassBinding = joinClassInfo.getBinding();

                        if(_binding.getClassBinding1().getLocation() == joinClassBinding.getLocation())
                        	result[0].addElement(element);
                        else if(_binding.getClassBinding2().getLocation() == joinClassBinding.getLocation())
                        	result[1].addElement(element);
                    }
                    else if(daemon instanceof LyReverseDaemon)
                    {
                        LyClassInfo targetClassInfo = ((LyRelationFieldInfo)fieldInfo).getClassInfo(0);
                        LyClassBinding classBinding = targetClassInfo.getBinding();

                        if(_binding.getClassBinding1().getLocation() == classBinding.getLocation())
                        	result[0].addElement(element);
                        else if(_binding.getClassBinding2().getLocation() == classBinding.getLocation())
                        	result[1].addElement(element);
                    }
               }
           }
        }

        return result;    
    }
    
    public String toString()
    {
        return getName()+"("+getId()+")";
    }

    /** Force rehash
	 * @param object the object to rehash
	 */
    public void rehash(Object object)
    {
        LyDataSource dataSource = getDataSource();
        LyCache cache = dataSource.getCache();

        // keep the previous identifier
        LyObjectId peerId = getObjectId(object);
        
        // reset our cache identifier
        ((LyUnionObject)object).setObjectId(null);
        
        // rehash object
        cache.rehash(object, peerId);
    }
    
    /**
     * Class representing data source listener used by LyUnionClass.
     */
    class _LyUnionClassDataSourceListener
        implements LyDataSourceListener
    {
        /**
         * parent class
         */
        LyClass         _class;

        /**
         * ids of objects for which we are reloading associated object.
         * To manage opposite when two union listeners are aware of an association between the 2 objects.
         * Both listeners will be aware of the association because of both parent/child
         * info relationship that should exist.
         */
        Vector<LyObjectId> _reloadingIds;
            
        /** 
         * Create a new data source listener on the specified class
         * @param subClass class of the listener
         */
        _LyUnionClassDataSourceListener(LyClass subClass)
        {
            _class = subClass;
            _reloadingIds = null;
        }
        
        /**
         * Get the union object corresponding the specified object.
         * @param subObject one of the sub objects of the union object.
         */
        LyUnionObject getUnionObject(Object subObject)
        {
            // This is a linear scan of the union cache, comparing sub-objects by identity. The
            // cost grows with the number of cached union objects.
            Vector<Object> objects = _dataSource.getCache().getObjects();
            int n = objects == null ? 0 : objects.size();

                for(int i = 0; i < n; i++)
            {
                LyUnionObject object = (LyUnionObject)objects.elementAt(i);

                if(object.getObject1() == subObject || object.getObject2() == subObject)
                    return object;
            }

            return null;
        }
        
        /** Look if there's an object that is a counterpart of currentObject in associatedObjects.
         * The found counterpart is removed from associatedObjects.
         * @param currentObject the object of which one wants to find the counterpart
         * @param currentClass the class of currentObject
         * @param associatedObjects the candidates in which new object is searched for
         * @param associatedClass the class of associatedObjects
         */
        Object getAssociatedObject(Object currentObject, LyClass currentClass,
                                   Vector<Object> associatedObjects, LyClass associatedClass)
        {
            // Matching uses the bound values of currentObject taken in union pair order. The first
            // candidate whose values all match is taken out of the buffer and returned.
            if(associatedObjects.size() == 0)
                return null;

            LyUnionBinding binding = getUnionBinding();
            int n = binding.getValueCount();
            Vector<Object> values = new Vector<Object>();

            int i;
            for(i = 0; i < n; i++)
            {
                LyField currentField;
                
                if(currentClass == _class1)
                    currentField = currentClass.getField(binding.getValue1(i));
                else
                    currentField = currentClass.getField(binding.getValue2(i));

                Object currentValue = currentClass.getValue(currentObject, currentField);
                values.add(currentValue);
            }

            int no = associatedObjects.size();
            Object associatedObject = null;
            int j;
            
            for(j = 0; j < no; j++)
            {
                associatedObject = associatedObjects.elementAt(j);
                for(i = 0; i < n; i++)
                {
                    Object currentValue = values.elementAt(i);
                    
                    LyField associatedField;
                    if(associatedClass == _class1)
                        associatedField = associatedClass.getField(binding.getValue1(i));
                    else
                        associatedField = associatedClass.getField(binding.getValue2(i));

  		            Object associatedValue = associatedClass.getValue(associatedObject, associatedField);
                    // Values match when they are the same reference, or when both are non-null and
                    // equal. A null matches only another null.
                    if(associatedValue != currentValue &&
                       (associatedValue == null ||
                        currentValue == null ||
                        !associatedValue.equals(currentValue)))
                    {
                        break;
                    }
                }
                
                // i == n means no pair mismatched, so this candidate is the counterpart.
                if(i == n)
                    break;
            }

            // j == no means every candidate failed, and the buffer is left unchanged.
            if(j == no)
                return null;
                
            // both objects found, remove the associated one

            associatedObjects.removeElement(associatedObject);
            return associatedObject;
        }
        
        /**
         * Triggered when an object has been created. 
         * @param event the data source event.
         */
        @Override public boolean objectCreated(LyDataSourceEvent event)
        {
            // Creation events raised while loading are ignored, so loaded sub-objects are neither
            // buffered nor paired.
            if(event.isLoading())
            {
                // ignore loading event
                return false;
            }

            Object object = event.getObject();

            Object counterObject = null;
            // The new object is paired with a buffered object from the other class if one matches.
            // Otherwise it is buffered itself.
            if(_class == _class1)
            {
                counterObject = getAssociatedObject(object, _class1,
                                                    _class2TemporaryObjects, _class2);
                if(counterObject == null)
                {
                    _class1TemporaryObjects.add(object);
                    return false;
                }
            }
            else
            {
                counterObject = getAssociatedObject(object, _class2,
                                                    _class1TemporaryObjects, _class1);
                if(counterObject == null)
                {
                    _class2TemporaryObjects.add(object);
                    // force the associated object to load when class2 changes,
                    // only for notified events that are not grouped
                    boolean notifying = isNotifying(event, true); 
                    // Only the class2 side triggers a reload, and only for notified events that
                    // are not grouped.
                    if(notifying)
                    {
                    	if(!isGroupedEvent(event))
                    	{
							reloadAssociatedObject(object, null);     
                    	}
                    }
                    return false;
                }
            }

            LyUnionObject finalObject;
            
            // The class1 sub-object is always first in the union object, whichever side raised the
            // event.
            if(_class == _class1)
                finalObject = new LyUnionObject(LyUnionClass.this, object, counterObject);
            else
                finalObject = new LyUnionObject(LyUnionClass.this, counterObject, object);

            // send the event to the cache on block
            String groupId = event.getGroupId();
            // true tells the source that the event produced a union object.
            _dataSource.receiveEvent(groupId, LyEventNotifier.EventType.CREATE, finalObject, null);
            return true; 
        }
        
        /** Check if event should trigger the reloading of associated object.
         */              
        protected boolean isNotifying(LyDataSourceEvent event, boolean checkLoading)
        {
	        // checkLoading has no effect; only the notified flag decides.
	        return event.isNotified();
        }

        /* check if event is a grouped event
         * 
         */
        protected boolean isGroupedEvent(LyDataSourceEvent event)
        {
        	LyDataSource source = event.getSource();
        	// An event with no source, provider or notifier counts as not grouped.
        	LyDataProvider provider = source != null ? source.getDataProvider() : null;
        	LyEventNotifier notifier = provider != null ? provider.getEventNotifier() : null;
        	if(notifier != null)
        	{
        		return notifier.isGroupedEvent();
        	}
        	
        	return false;
        }
        
        
        /** Reload associated object, this should not be an objectCreated
         * because it is to inform listener that there's an object associated.
         * @param object the object which associated has been reloaded
         * @param oldValues values prior to event
         */
        public void reloadAssociatedObject(Object object, LyValueSet oldValues)
        {
            // Possible loop:
            // while counter object not loaded
            // load it
            // if loaded more than one time ignore it for now.
            // else load it
            // if it has a counterpart
            //      nextCachedObjectCreated with counterpart
            // else stay in loop
            //
            // If counterpart has not been loaded yet in cache,
            // it will be created while reloading it (if it had far more than plus one association, 
            // only the first association will be made).
            //
            // Associated:
            // fact.1(a)-fact.1(b)
            //                  fact.2(1)-fact.2(2)
            //                  fact.2(1)-fact.2(3)
            // 
            // Order of loading: 
            // fact.1(a)
            // fact.1(b)
            // > a and b are linked
            // fact.2(1)
            // > fact.2(2) will be linked to fact.1(a), fact.1(b) might stay with no counterpart.
            // (fact.1(b) is treated when it backs in mass objects creation: if it created an object 
            // it returns true and fact.2(1) won't be taken into account again).
            // fact.2(3)
            // objectCreated event is never send for fact.2(3)
            // when fact.1(a) is modified for instance, objectModified will be sent for a and b as they
            // are associated to fact.1(a)
            //
            // This kind of loop is detected.
            // 
            
            // check loop
            LyObjectId objId = _class.getObjectId(object);
            // This guards against re-entry per listener. The id stays in the vector while
            // loadObjects runs, because loading can raise events that call back here for the same
            // object.
            if(_reloadingIds == null)
            {
                _reloadingIds = new Vector<LyObjectId>();
            }
            else if(_reloadingIds.contains(objId))
            {
                _classInfo.getEnvironment().logError("[LyUnionClass] loop detected in reloadAssociatedObject for "+objId+" in class "+_class.getId()+"(name : "+_class.getName()+")");

                if(_classInfo.getEnvironment().isDebugLevel(LyEnvironment.DEBUG_TRACE))
                    Thread.dumpStack();

                return;
            }

            // The load is only issued when no logical class already holds an object with this id.
            Object result = getObject(objId, oldValues);

            if(result == null)
            {
                _reloadingIds.addElement(objId);

                LyFilter filter = buildInfoFilter(object, _class);
                LyObjectSource objectSource = _classInfo.getObjectSource();
                objectSource.loadObjects(null, null, filter, -1);
                _reloadingIds.removeElement(objId);
                // The vector is reset to null once no reload is in progress, which is the state
                // the guard checks first.
                if(_reloadingIds.size() == 0)
                    _reloadingIds = null;
            }
        }

        /**
         * get the object
         * @param id LyObjectId - the logical key of the object
         * @param values - if null there will be no rehash
         * @return Object 
         */
        public Object getObject(LyObjectId id, LyValueSet values)
        {
            // get the App Behavior
            LyApplication application = 
                _classInfo.getApplication();
            LyApplicationBehaviorInterface behavior = 
                application.getApplicationBehavior();
            // Without an application behavior, no object is ever found, so reloadAssociatedObject
            // always issues the load.
            if (behavior == null)
                return null;

            // get the logical mapping classes
            LyInfoList<LyClassInfo> subClasses = 
                behavior.getLogicalClasses(application, id, values);
            
            // check
            if (subClasses == null)
                return null;
            else
            {
                // our parent object
                int n = subClasses.getSize();
                // The same id string is tried in each logical class returned by the behavior, and
                // the first object found wins.
                String str = id.toString();
                for(int i = 0; i < n; i++)
                {
                    // build the corresponding object id and searh it in the
                    // corresponding object source
                    LyClassInfo classInfo = subClasses.getInfo(i);
                    LyObjectId objectId = new LyObjectId(classInfo, str);
                    LyObjectSource objectSource = 
                        application.getObjectSource(classInfo);
                    Object result = objectSource.getObject(objectId);
                    if (result != null)
                        return result;
                }
            }
            return null;
        }
        
        /**
         * Triggered when an object has been modified. 
         * @param event the data source event.
         */
        @Override public boolean objectModified(LyDataSourceEvent event)
        {
            if(event.isLoading())
            {
                // ignore loading event
                return false;
            }

            Object object = event.getObject();

            // Ignored objects are skipped only for events that are not notified. Notified changes
            // still reach the union.
            if(_ignoredObjects != null && _ignoredObjects.contains(object) && !event.isNotified())
                return false;

            LyValueSet values = event.getValues();

            // update the union object (notify)
            LyUnionObject parent = getUnionObject(object);
            // An UPDATE is forwarded for the union object with the sub-object's changed values.
            if (parent != null)
            {
                // send the event to the cache on block
                String groupId = event.getGroupId();
                _dataSource.receiveEvent(groupId, LyEventNotifier.EventType.UPDATE, parent, values);
                return true;
            }

            // if no union object has been found, check if notified
            boolean notifying = isNotifying(event, false);
            // If no union object exists yet, a notified change tries to load the counterpart so
            // the pair can be formed.
            if(notifying)
            {
	            reloadAssociatedObject(object, null);
            }

            return false;
        }

        /**
         * Triggered when an object has been deleted.
         * @param event the data source event.
         */
        @Override public boolean objectDeleted(LyDataSourceEvent event)
        {
            // Unlike creation and modification, deletion events are handled even while loading.
            Object object = event.getObject();

            if(_ignoredObjects != null && _ignoredObjects.contains(object) && !event.isNotified())
                return false;

            // update the union object (notify)
            LyUnionObject parent = getUnionObject(object);
            if (parent != null)
            {
                // send the event to the cache on block
                String groupId = event.getGroupId();
                _dataSource.receiveEvent(groupId, LyEventNotifier.EventType.DELETE, parent, null);
                return true;
            }
            
            return false;
        }
    }

	/**
	 * get the class1 of the union
	 * @return LyClass - the class1
	 */
	public LyClass getClass1()
	{
		return _class1;
	}

	/**
	 * get the class2 of the union
	 * @return LyClass - the class2
	 */
	public LyClass getClass2()
	{
		return _class2;
	}

}
