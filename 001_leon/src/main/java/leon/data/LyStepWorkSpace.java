/*
 * Holds the objects reached by following a step's relation fields from each object in a parent
 * list whose class is the parent class or inherits from it. In dynamic mode, each reached object
 * has a count of the parents that lead to it. An object is added when its count rises above zero
 * and removed when its count drops to zero or below. The workspace listens to the target class's
 * object source for created and modified objects. An inner listener on a dynamic parent workspace
 * turns the parent's additions, removals, changes and counter changes into increments and
 * decrements here. Forward steps read relation values on the parent; reverse steps either read
 * reverse relation fields or query a filtered sub or class workspace for objects whose relation
 * points back.
 */
package leon.data;

import java.util.Hashtable;
import java.util.Vector;

import leon.app.LyDataSession;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterExpression;
import leon.info.LyInfoList;
import leon.info.LyRelationFieldInfo;
import leon.info.LyStep;

public final class LyStepWorkSpace extends LyWorkSpace
{
	public static final java.lang.String __VERSION=
		"$Id: LyStepWorkSpace.java 35868 2012-06-14 08:40:31Z devuser $";	
	
	/**
	 * Source of the parents; nulled after construction when not dynamic, so later reset calls
	 * return before touching the contents.
	 */
	LyObjectList _parentList;
	LyClassInfo _parentClass;
	LyStep _step;
	/**
	 * Maps each reached object to the number of parents that reach it; exists only in dynamic
	 * mode, and getCount reports -1 while it is null.
	 */
	Hashtable<LyObject, Integer> _counters;
	LyWorkSpaceListener _listener;
	/**
	 * True only when every step relation is a relation field with a reverse relation, which
	 * includes a step with no relations; reverse lookups then read the reverse field instead of
	 * running a filtered query.
	 */
	boolean _optimizeReverse;
	/**
	 * When set and the step target equals the parent class, reset also walks reached objects as
	 * further parents.
	 */
	boolean _recurse;
	
	protected LyStepWorkSpace(
		LyDataSession	session, LyObjectList parentList,
		LyClassInfo parentClass, LyStep step,
		boolean dynamic, boolean local)
	{
		this(session, parentList, parentClass, step, dynamic, local, false);
	}
	
	protected LyStepWorkSpace(
		LyDataSession session, LyObjectList parentList,
		LyClassInfo parentClass, LyStep step,
		boolean dynamic, boolean local, boolean recurse)
	{
		super(session, dynamic, local);
		_recurse = recurse;
		
		if (parentList == null)
			throw new IllegalArgumentException(
				"BF AppEngine : parentList can't be null");
		if (parentClass == null)
			throw new IllegalArgumentException(
				"BF AppEngine : parentClass can't be null");
	 
		// The reached objects keep the parent list's sort setting.
		setSorted(parentList.isSorted());
		_parentList = parentList;
		_parentClass = parentClass;
		_step = step;
		_counters = null;
	
		// Check if optimize is deactivated for reverse steps
		LyInfoList<LyFieldInfo> relations = _step.getRelations();
		int n = relations.getSize();
		_optimizeReverse = true;
		// The loop stops at the first relation that has no reverse relation, leaving the flag
		// false.
		for (int i = 0; i < n && _optimizeReverse; i++)
		{
			LyFieldInfo fieldInfo = relations.getInfo(i);
			_optimizeReverse = fieldInfo instanceof LyRelationFieldInfo &&
				((LyRelationFieldInfo) fieldInfo).getReverseRelation() != null;
		}
		
		// Runs after the fields are set but before a static workspace drops its parent list, so
		// the initial fill can still read the parents.
		reset();
	
		if (dynamic)
		{
			LyClassInfo target = _step.getTarget();
			LyObjectSource objectSource = getObjectSource(target);
			objectSource.addListener(this);
			// Parent changes can only be followed when the parent is itself a dynamic workspace;
			// otherwise only target-side events keep this workspace current.
			if (_parentList.isDynamic() && _parentList instanceof LyWorkSpace)
			{
				_listener = new _LyWorkSpaceListener();
				((LyWorkSpace) _parentList).addListener(_listener);
			}
			createFilterListeners(_step.getFilter());
		}
		else
			_parentList = null;
	}

	protected void free()
	{
		// Undoes the registrations made in the constructor; a static workspace registered nothing,
		// so only the base cleanup runs.
		if (isDynamic())
		{
			_counters = null;
			LyClassInfo target = _step.getTarget();
			LyObjectSource objectSource = getObjectSource(target);
			objectSource.removeListener(this);
			if (_parentList instanceof LyWorkSpace)
				((LyWorkSpace) _parentList).free(_listener);
		}
		super.free();
	}
	
	public LyInfoList<LyClassInfo> getClasses()
	{
		LyInfoList<LyClassInfo> classes = new LyInfoList<LyClassInfo>();
		classes.addInfo(_step.getTarget());
		return classes;
	}
	
	LyObjectList getParentList()
	{
		return _parentList;
	}
	
	LyStep getStep()
	{
		return _step;
	}
	
	/**
	 * Returns -1 when counts are not kept and 0 for an object never counted.
	 */
	int getCount(LyObject object)
	{
		if (_counters == null)
			return -1;
		Integer count = _counters.get(object);
		return count == null ? 0 : count.intValue();
	}
	
	/**
	 * Membership follows the count, for example an unknown object set to 1 is added before its
	 * count is stored, and an object at 2 set to 0 is removed. Without counters the call does
	 * nothing.
	 */
	void setCount(LyObject object, int newCount)
	{
		if (_counters == null)
			return;
		if (newCount <= 0)
		{
			if (getCount(object) > 0)
				removeObject(object);
		}
		else
		{
			Integer count = _counters.get(object);
			if (count == null)
				addObject(object);
			_counters.put(object, new Integer(newCount));
		}
	}
	
	/**
	 * From 0 to 1 the object is only added; from 1 to 2 it stays and a COUNTER_CHANGE event tells
	 * downstream step workspaces that one more path now leads to it.
	 */
	void incrementCount(LyObject object)
	{
		int counter = getCount(object) + 1;
		setCount(object, counter);
		if (counter > 1)
			counterChanged(object, true);
	}
	
	/**
	 * From 2 to 1 a decrement event is sent; from 1 to 0 the object is removed without a counter
	 * event.
	 */
	void decrementCount(LyObject object)
	{
		int counter = getCount(object) - 1;
		setCount(object, counter);
		if (counter > 0)
			counterChanged(object, false);
	}
	
	/**
	 * The event carries the object's current index and direction; the inner listener of a child
	 * step workspace handles it like a parent being added or removed.
	 */
	void counterChanged(LyObject object, boolean incr)
	{
		LyWorkSpaceEvent event = new LyWorkSpaceEvent(
			this, LyWorkSpaceEvent.Type.COUNTER_CHANGE,
			object, getIndex(object));
		event.setIncremented(incr);
		notify(event);
	}
	
	/**
	 * Rebuilds the contents from the current parent objects.
	 */
	public synchronized void reset()
	{
		super.reset();
		
		if (_parentList == null)
			return;
		_objects = null;
		_counters = isDynamic() ? new Hashtable<LyObject, Integer>() : null;
		Vector<LyObject> objects = _parentList.getObjects();
		if (objects == null)
			return;
		int np = objects.size();
		for (int i = 0; i < np; i++)
		{
			LyObject parent = objects.elementAt(i);
			LyClassInfo parentClass = parent.getClassInfo();
			// Parents outside the parent class hierarchy are skipped because the step relations
			// belong to that class.
			if (parentClass != _parentClass &&
			  !parentClass.inheritsFrom(_parentClass))
				continue;
			
			LyObjectList list = getObjects(parent);
			if (list == null)
				continue;
			
			// When the step leads back to the parent class, reached objects not yet walked are
			// appended to a copy of the parent vector and np is refreshed, so they are visited
			// as parents too.
			if (_recurse && _parentClass == _step.getTarget())
			{
				Vector<LyObject> subObjects = list.getObjects();
				if (subObjects != null)
				{
					for (LyObject subObject : subObjects)
						if (!objects.contains(subObject))
							objects.add(subObject);
					np = objects.size();
				}
			}
			
			int no = list.getSize();
			for (int j = 0; j < no; j++)
			{
				LyObject object = list.getObject(j);
				// In dynamic mode an object reached from two parents ends with count 2 and is
				// added once; static mode adds each reached object directly.
				if (_counters != null)
					incrementCount(object);
				else
					addObject(object);
			}
		}
	}
	
	/**
	 * Keeps the counter table in step with membership so a removed object reads as count 0
	 * afterwards.
	 */
	protected int removeObject(LyObject object)
	{
		int index = getIndex(object);
		if (index >= 0 && _counters != null)
			_counters.remove(object);
		index = super.removeObject(object);
		if (index >= 0 && _counters != null)
			_counters.remove(object);
		return index;
	}
	
	/**
	 * A missing change set is treated as touching every relation; otherwise only a change to one
	 * of the step relations matters.
	 */
	boolean isImpacted(LyValueSet values)
	{
		if (values == null)
			return true;
		LyInfoList<LyFieldInfo> relations = _step.getRelations();
		int n = relations.getSize();
		for (int i = 0; i < n; i++)
		{
			LyFieldInfo relation = relations.getInfo(i);
			if (values.getFieldValue(relation, true) != null)
				return true;
		}
		return false;
	}
	
	public String toString()
	{
		return super.toString() + "\nstep=" + _step + "\nparent=" + _parentList;
	}
	
	/**
	 * Maps a reached object back to its parents; when the parent list is itself a step workspace,
	 * each parent is mapped back further and the results merged, so the answer holds objects of
	 * the first list that is not a step workspace. Returns null when the target is not in this
	 * workspace.
	 */
	public LySimpleObjectList getSources(LyObject target)
	{
		if (!contains(target))
			return null;
		
		LySimpleObjectList sources = getObjects(target, _parentList, true);
		if (sources == null)
			return null;
		if (_parentList instanceof LyStepWorkSpace)
		{
			int n = sources.getSize ();
			LySimpleObjectList results = null;
			for (int i = 0; i < n; i++)
			{
				LyObject source = sources.getObject(i);
				LySimpleObjectList sourceResults =
					((LyStepWorkSpace) _parentList).getSources(source);
				if (results == null)
					results = sourceResults;
				else if (sourceResults != null)
					results.addList(sourceResults);
			}
			return results;
		}
		return sources;
	}
	
	LySimpleObjectList getObjects(LyObject object)
	{
		return getObjects(object, null);
	}
	
	/**
	 * An object of the parent class is followed forward, one of the target class backward; the
	 * parent test comes first, so a recursive step treats shared-class objects as parents. Other
	 * objects give an empty list.
	 */
	LySimpleObjectList getObjects(LyObject object, LyObjectList inList)
	{
		LySimpleObjectList result;
		
		if (object.instanceOf(_parentClass))
			result = getObjects(object, inList, false);
		else if (object.instanceOf(_step.getTarget()))
			result = getObjects(object, inList, true);
		else
		{
			result = new LySimpleObjectList(true);
			result.setSorted(_sorted);
		}
		
		return result;
	}
	
	/**
	 * Going back from a target swaps the traversal: a forward step is reversed and a reverse step
	 * followed directly, both toward the parent class and without the step filter.
	 */
	LySimpleObjectList getObjects(LyObject object, LyObjectList inList, boolean fromTarget)
	{
		LySimpleObjectList result = new LySimpleObjectList(true);
		result.setSorted(_sorted);
		if (!fromTarget)
		{
			if (!_step.isReverse())
				getRelatedObjects(result, object, _step.getTarget(), _step.getFilter());
			else
				getReversedObjects(result, object, _step.getTarget(), _step.getFilter(), inList);
		}
		else
		{
			if (_step.isReverse())
				getRelatedObjects(result, object, _parentClass, null);
			else
				getReversedObjects(result, object, _parentClass, null, inList);
		}
		return result;
	}
	
	void getRelatedObjects(LySimpleObjectList result, LyObject object, LyClassInfo targetClass, LyFilter filter)
	{
		LyInfoList<LyFieldInfo> relations = _step.getRelations();
		int n = relations.getSize();
		for (int i = 0; i < n; i++)
		{
			LyFieldInfo relation = relations.getInfo(i);
			Object value = object.getValue(relation);
			if (value != null)
				getRelatedObjects(result, value, targetClass, filter);
		}
	}
	
	/**
	 * With no parent the relation values are read from the change set itself, otherwise from the
	 * parent's current fields; relations absent from the change set are skipped.
	 */
	LyObjectList getRelatedObjects(LyValueSet valueSet, LyObject parent)
	{
		LySimpleObjectList result = new LySimpleObjectList(true);
		result.setSorted(_sorted);
		LyClassInfo targetClass = _step.getTarget();
		LyFilter filter = _step.getFilter();

		LyInfoList<LyFieldInfo> relations = _step.getRelations();
		int n = relations.getSize();
		for (int i = 0; i < n; i++)
		{
			LyFieldInfo relation = relations.getInfo(i);
			if (!valueSet.contains(relation, true))
				continue;
			LyValue value;
			if (parent == null)
				value = valueSet.getFieldValue(relation, true);
			else
				value = parent.getFieldValue(relation);
			getRelatedObjects(result, value.getValue(),
				targetClass, filter);
		}
		return result;
	}

	/**
	 * Accepts a wrapped value, a single object id or an id array with null entries skipped; any
	 * other value type throws. A resolved object is kept only if its class equals or inherits the
	 * target class and it passes the filter.
	 */
	void getRelatedObjects(LySimpleObjectList result, Object value, LyClassInfo targetClass, LyFilter filter)
	{
		LyObject rel;
		
		if (value == null)
			return;
		
		if (value instanceof LyValue)
		{
			getRelatedObjects(result, ((LyValue) value).getValue(), targetClass, filter);
			return;
		}
		if (!(value instanceof LyObjectId))
		{
			if (value instanceof LyObjectId[])
			{
				LyObjectId[] list = (LyObjectId[]) value;
				int n = list.length;
				for (int i = 0; i < n; i++)
				{
					if (list[i] == null)
						continue;
					rel = getLogicalObject(list[i]);
					if (rel != null)
					{
						LyClassInfo relClassInfo = rel.getClassInfo();
						if (relClassInfo != targetClass &&
							!rel.getClassInfo().inheritsFrom(targetClass))
							continue;
						if (filter == null || filter.match(rel))
							result.addObject(rel);
					}
				}
				return;
			}
			throw new IllegalArgumentException(
				"BF AppEngine : invalid values class " +
				value.getClass());
		}
		rel = getLogicalObject((LyObjectId) value);
		if (rel == null)
			return;
		LyClassInfo relClassInfo = rel.getClassInfo();
		if (relClassInfo != targetClass &&
			!rel.getClassInfo().inheritsFrom(targetClass))
			return;
		if (filter == null || filter.match(rel))
			result.addObject(rel);
	}

	/**
	 * In local mode the object is fetched through its class's object source with the local flag;
	 * otherwise the id resolves it.
	 */
	LyObject getLogicalObject(LyObjectId objectId)
	{
		if (_local)
		{
			LyClassInfo classInfo = objectId.getClassInfo();
			LyObjectSource source = classInfo.getObjectSource();
			return (LyObject) source.getObject(objectId, _local);
		}
		return objectId.getLogicalObject();
	}

	/**
	 * Finds objects of the target class whose step relations point at the given object.
	 */
	void getReversedObjects(LySimpleObjectList result, LyObject object, LyClassInfo targetClass, LyFilter filter, LyObjectList inList)
	{
		LyInfoList<LyFieldInfo> relations = _step.getRelations();
		int n = relations.getSize();
		if (_optimizeReverse)
		{
			for (int i = 0; i < n; i++)
			{
				LyFieldInfo relation = relations.getInfo(i);
				if (relation instanceof LyRelationFieldInfo)
				{
					LyFieldInfo reverseRelation =
						((LyRelationFieldInfo) relation).getReverseRelation();
					Object value = object.getValue(reverseRelation);
					if (value != null)
						getRelatedObjects(result, value, targetClass, filter);
				}
			}
			return;
		}
		// Without reverse fields, builds an OR filter that matches either relation holding the
		// object's id: CONTAINS for multiple-valued or non-relation fields, EQUALS for single
		// relations.
		LyFilter relFilter = new LyFilter(LyFilter.Type.OR);
		for (int i = 0; i < n; i++)
		{
			LyFieldInfo fieldInfo = relations.getInfo(i);
			LyFilterExpression.Condition condition;
			if (!(fieldInfo instanceof LyRelationFieldInfo) ||
				((LyRelationFieldInfo) fieldInfo).isMultiple())
				condition = LyFilterExpression.Condition.CONTAINS;
			else
				condition = LyFilterExpression.Condition.EQUALS;
			LyFilterExpression filterExp = new LyFilterExpression(
				fieldInfo, false, condition, object.getObjectId());
			filterExp.setModifier((short) 0);
			relFilter.addElement(filterExp);
		}
		
		// With a list to search in, only that list is scanned and the step filter is not added.
		if (inList != null)
		{
			LyWorkSpace list = new LySubWorkSpace(
				_session, inList, targetClass, relFilter, false, _local);
			result.addList(list);
			return;
		}
		// Otherwise the whole target class is queried, with the step filter combined by AND when
		// there is one.
		LyFilter fullFilter;
		if (filter == null)
			fullFilter = relFilter;
		else
		{
			fullFilter = new LyFilter(LyFilter.Type.AND);
			fullFilter.addElement(filter);
			fullFilter.addElement(relFilter);
		}
		LyWorkSpace list = new LyClassWorkSpace(
			_session, targetClass, new LyInfoList<LyFieldInfo>(),
			fullFilter, null, false, _sorted, _local);
		result.addList(list);
	}
	
	/**
	 * A new target object is counted once for each related parent present in the parent list; a
	 * count of 0 leaves it out.
	 */
	public boolean objectCreated(LyDataSourceEvent event)
	{
		LyFilter filter = _step.getFilter();
		LyObject object = (LyObject) event.getObject();
		if (filter != null && !filter.match(object))
			return false;
		
		if (contains(object))
			return false;
		
		LyObjectList list = getObjects(object);
		int n = list.getSize();
		int count = 0;
		for (int i = 0; i < n; i++)
		{
			LyObject parent = list.getObject(i);
			if (_parentList.contains(parent))
				count++;
		}
		setCount(object, count);
		return true;
	}
	
	/**
	 * Decides between removal, a fresh count, a recount or a plain change notice.
	 */
	public boolean objectModified(LyDataSourceEvent event)
	{
		LyFilter filter = _step.getFilter();
		LyObject object = (LyObject) event.getObject();
		int count = getCount(object);
		
		// An object that no longer passes the filter leaves the workspace if it was counted.
		if (filter != null && !filter.match(object))
		{
			if (count == 0)
				return false;
			removeObject(object);
			return true;
		}		
		
		// For a reverse step with a filter, an uncounted object that now passes the filter is
		// handled as if just created.
		if (_step.isReverse() && filter != null && count == 0)
			return objectCreated(event);

		// No recount is needed for a forward step without filter, or for a reverse step whose
		// relations are not in the change set; only counted objects get a change notice.
		if ((!_step.isReverse() || !isImpacted(event.getValues())) &&
			(_step.isReverse() || filter == null))
		{
			if (count == 0)
				return false;
			
			changeObject(object, event.getValues(), event.getEventInfo());
			return true;
			
		}
		LySimpleObjectList list = getObjects(object);
		int newCount = 0;
		int n = list.getSize();
		for (int i = 0; i < n; i++)
		{
			LyObject parent = list.getObject(i);
			if (_parentList.contains(parent))
			{
				newCount++;
			}
		}
		
		if (count == 0 && newCount == 0)
		{
			return false;
		}
		// For a reverse step with unchanged count, a decrement and increment pair lets child step
		// workspaces recompute what this object leads to.
		if (newCount != count)
			setCount(object, newCount);
		else if (_step.isReverse())
		{
			counterChanged(object, false);
			counterChanged(object, true);
		}
		// Only objects that were counted before and are still present get a change notice.
		if (count != 0 && indexOf(object) >= 0)
			changeObject(object, event.getValues(), event.getEventInfo());
		return true;
	}
	
	/**
	 * Translates events of the parent workspace into count changes here.
	 */
	class _LyWorkSpaceListener implements
		LyWorkSpaceListener, LyWorkSpaceCounterListener, LyGetWorkSpaceInterface
	{
		public boolean objectAdded(LyWorkSpaceEvent event)
		{
			LyObject parent = event.getObject();
			if (!isRelated(parent.getClassInfo()))
				return false;
		
			LySimpleObjectList list;
			// Reverse lookups here query the whole target class, with the step filter, since the
			// new objects are not yet known.
			if (_step.isReverse())
			{
				list = new LySimpleObjectList(true);
				list.setSorted(_sorted);
				getReversedObjects(list, parent, _step.getTarget(), _step.getFilter(), null);
			}
			else
				list = getObjects(parent);
			int n = list.getSize();
			n = list.getSize();
			for (int i = 0; i < n; i++)
			{
				LyObject object = list.getObject(i);
				LyStepWorkSpace.this.incrementCount(object);
			}
			return true;
		}
		
		public boolean objectRemoved(LyWorkSpaceEvent event)
		{
			LyObject parent = event.getObject();
			if (!isRelated(parent.getClassInfo()))
				return false;
			LySimpleObjectList list;
			// Reverse lookups here search only this workspace's own objects, without the step
			// filter, to find what the removed parent reached.
			if (_step.isReverse())
			{
				list = new LySimpleObjectList(true);
				list.setSorted(_sorted);
				getReversedObjects(list, parent, _step.getTarget(), null, getWorkSpace());
			}
			else
				list = LyStepWorkSpace.this.getObjects(parent);
			int n = list.getSize();
			n = list.getSize();
			for (int i = 0; i < n; i++)
			{
				LyObject object = list.getObject(i);
				LyStepWorkSpace.this.decrementCount(object);
			}
			return true;
		}

		public boolean objectChanged(LyWorkSpaceEvent event)
		{
			LyValueSet values = event.getValues();
			if (values == null)
				return false;
			// Reverse steps ignore parent changes here; a change of their target is handled by
			// objectModified.
			if (_step.isReverse())
				return false;
			LyObject parent = event.getObject();
			if (!isRelated(parent.getClassInfo()))
				return false;
			if (!isImpacted(event.getValues()))
				return false;
			
			// Objects related through the old values and through the parent's current values
			LyObjectList list = getRelatedObjects(values, null);
			LyObjectList newList = getRelatedObjects(values, parent);
			
			// Objects reached only through the old values lose one count.
			if (list != null)
			{
				int n = list.getSize();
				for (int i = 0; i < n; i++)
				{
					LyObject object = list.getObject(i);
					if (newList == null || !newList.contains(object))
						decrementCount(object);
				}
			}
			if (newList != null)
			{
				int n = newList.getSize();
				for (int i = 0; i < n; i++)
				{
					LyObject object = newList.getObject(i);
					// An object in the new set is counted again when it was not in the old set or
					// is no longer present here.
					if (list == null || !list.contains(object) || indexOf(object) < 0)
						incrementCount(object);
				}
				return true;
			}
			return true;
		}

		/**
		 * A counter change on the parent is one more or one fewer path to it, so it is handled as
		 * a parent being added or removed.
		 */
		public boolean counterChanged(LyWorkSpaceEvent event)
		{
			boolean incremented = event.isIncremented();
			if (incremented)
				return objectAdded(event);
			return objectRemoved(event);
		}

		/**
		 * Accepts the parent class and classes related to it by inheritance in either direction.
		 */
		private boolean isRelated(LyClassInfo classInfo)
		{
			if (classInfo == null || _parentClass == null)
				return false;
			if (_parentClass == classInfo ||
				_parentClass.inheritsFrom(classInfo) ||
				classInfo.inheritsFrom(_parentClass))
				return true;
			return false;
		}
		
		public LyWorkSpace getWorkSpace()
		{
			return LyStepWorkSpace.this;
		}
	}
}
