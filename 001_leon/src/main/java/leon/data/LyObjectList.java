/*
 * Keeps an ordered collection of LyObject entries in a Vector subclass, either in LySort order (or
 * name order) or in insertion order. Single adds on a sorted list find their slot by binary
 * search, and whole-list merges first re-sort a copy of the incoming list to the same order and
 * then walk both lists in step. The getClasses method of the concrete subclass drives navigation:
 * getList builds workspaces per class, per route and per step, and joins several results in an
 * LyMultiWorkSpace, while set and delete split the objects by class and pass them to each class's
 * object source. Subclasses can react through objectAdded, objectRemoved and swapObjects, and
 * _objects is set to null after reset or after the last removal, which getSize reports as 0.
 */
package leon.data;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Vector;

import leon.app.LyApplication;
import leon.app.LyDataSession;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyInfo;
import leon.info.LyInfoLabel;
import leon.info.LyInfoList;
import leon.info.LyProject;
import leon.info.LyRoute;
import leon.info.LySort;
import leon.info.LyStep;
import leon.misc.LyEnvironment;

public abstract class LyObjectList
{
// Constants

	public static final String __VERSION = "$Id: LyObjectList.java 36457 2012-08-09 13:35:10Z devuser $";

// Fields

	protected _LyObjects _objects = null;
	/**
	 * Ordering passed with _sortByName to LyObject.compare for every sort, insertion and
	 * binary-search decision.
	 */
	protected LySort _sort = null;
	protected boolean _sortByName = false;
	/**
	 * When true, add(LyObject) inserts in order and getIndex may binary-search; add(LyObject, int)
	 * clears it for good.
	 */
	protected boolean _sorted = true;
	/**
	 * When true, every add refuses an object already present and returns -1 - existingIndex
	 * instead of a position.
	 */
	protected boolean _checkExistence = true;

// Inner class

	final class _LyObjects extends Vector<LyObject>
	{
		private static final long serialVersionUID = -1995491634294800577L;

		_LyObjects()
		{
			super();
		}

		_LyObjects(int iSize)
		{
			super(iSize);
		}

		/**
		 * Reads the backing array directly, without Vector's check against size, so callers must
		 * pass an index below size().
		 */
		LyObject getObject(int iIndex)
		{
			return (LyObject) elementData[iIndex];
		}

		void setObjectAt(LyObject object, int iIndex)
		{
			elementData[iIndex] = object;
		}

		/**
		 * Sorts the whole vector in place; _objects here is the enclosing list's field, which
		 * holds this vector.
		 */
		protected void resort()
		{
			_objects.quickSort(0, size() - 1);
		}

		/**
		 * Partitions around the middle element and recurses on both sides, reporting each swap to
		 * swapObjects. Trace with keys [3,1,2]: the pivot is 1, elements 0 and 1 swap to give
		 * [1,3,2], then quickSort(1,2) uses pivot 3 and swaps to give [1,2,3].
		 */
		final void quickSort(int lo0, int hi0)
		{
			int lo = lo0;
			int hi = hi0;
			if (hi0 < lo0)
			{
				return;
			}
			// The pivot object is saved, not its index, so swaps that move it during partitioning
			// do not change the value compared against.
			LyObject mid = (LyObject) elementData[(lo0 + hi0) / 2];
			while (lo <= hi)
			{
				LyObject low = (LyObject) elementData[lo];
				// The lo < hi0 and hi > lo0 bounds keep both scans inside the sub-range even when
				// every element compares equal to the pivot.
				while (lo < hi0 && low.compare(mid, _sort, _sortByName) < 0)
				{
					lo++;
					low = (LyObject) elementData[lo];
				}
				LyObject high = (LyObject) elementData[hi];
				while (hi > lo0 && high.compare(mid, _sort, _sortByName) > 0)
				{
					hi--;
					high = (LyObject) elementData[hi];
				}
				if (lo <= hi)
				{
					if (lo < hi)
					{
						elementData[lo] = high;
						elementData[hi] = low;
						swapObjects(lo, hi);
					}
					lo++;
					hi--;
				}
			}
			if (lo0 < hi)
			{
				quickSort(lo0, hi);
			}
			if (lo < hi0)
			{
				quickSort(lo, hi0);
			}
		}
	}

// Inner class

	final class _LyObjectList extends LyObjectList
	{
		/**
		 * Builds a new vector that holds the same object references and copies the sort settings,
		 * so add(LyObjectList) can re-sort this copy without reordering the source list.
		 */
		_LyObjectList(LyObjectList list)
		{
			_objects = new _LyObjects(list.getSize());
			if (list._objects != null)
			{
				_objects.addAll(list._objects);
			}
			_sorted = list._sorted;
			_sort = list._sort;
			_sortByName = list._sortByName;
		}

		/**
		 * Empty body replaces the inherited finalize, so a discarded temporary copy never runs
		 * unlockObjects or objectRemoved on objects that the source list still holds.
		 */
		protected void finalize() throws Throwable
		{
		}

		/**
		 * No class information, so the navigation, set and delete paths return null or do nothing
		 * on this copy.
		 */
		public LyInfoList<LyClassInfo> getClasses()
		{
			return null;
		}
	}

// Inner class

	final class _LyObjectListIterator implements Iterator<LyObject>
	{
// Fields

		int _currentIndex = 0;
		LyObjectList _list;
		/**
		 * Set by remove and cleared by next, so remove is allowed at most once for each object
		 * that next returns.
		 */
		boolean _removed;

// Constructor

		_LyObjectListIterator(LyObjectList list)
		{
			_list = list;
			_removed = false;
		}

// Method

		public boolean hasNext()
		{
			// Reads the live size on each call, so adds or removes on the list between calls
			// change how far iteration goes.
			if (_currentIndex >= _list.getSize())
			{
				return false;
			}
			return true;
		}

		public void remove()
		{
			if (!_removed && _currentIndex > 0)
			{
				// The current object is the one that the last next returned, at _currentIndex - 1.
				// The list's remove drops the first equal object that indexOf finds.
				LyObject object = _list.getObject(_currentIndex - 1);
				_list.remove(object);
				// Moves back so that the following next returns the element that shifted into the
				// freed slot.
				_currentIndex--;
				_removed = true;
			}
			else if (_removed)
			{
				throw new IllegalStateException("Current object has been already removed from this list");
			}
			else if (_currentIndex <= 0)
			{
				throw new IllegalStateException("There is no current object for this list");
			}
		}

		public LyObject next()
		{
			if (!hasNext())
			{
				throw new NoSuchElementException();
			}
			try
			{
				LyObject object = _list.getObject(_currentIndex);
				_currentIndex++;
				_removed = false;
				return object;
			}
			catch (IndexOutOfBoundsException ex)
			{
				throw new NoSuchElementException();
			}
		}
	}

// Constructor

	protected LyObjectList()
	{
	}

	/**
	 * One-element list; add still applies the sort and existence rules.
	 */
	protected LyObjectList(LyObject object)
	{
		this();
		_objects = new _LyObjects(1);
		add(object);
	}

// Methods

	public final Vector<LyObject> getObjects()
	{
		// Returns a new Vector that callers may change freely, or null when the list has no
		// storage.
		if (_objects == null)
		{
			return null;
		}
		return new Vector<LyObject>(_objects);
	}

	public final LyObjectId[] toObjectIds()
	{
		if (_objects == null)
		{
			return null;
		}
		int iCount = _objects.size();
		LyObjectId array[] = new LyObjectId[iCount];
		for (int i = 0; i < iCount; i++)
		{
			array[i] = _objects.getObject(i).getObjectId();
		}
		return array;
	}

	public LySort getSort()
	{
		return _sort;
	}

	public boolean isDynamic()
	{
		return false;
	}

	public boolean isSorted()
	{
		return _sorted;
	}

	/**
	 * Always turns sorting on and re-sorts, even when the same LySort is set again.
	 */
	public void setSort(LySort sort)
	{
		_sort = sort;
		_sorted = true;
		resort();
	}

	/**
	 * Returns early when the flag is unchanged, which avoids a full re-sort.
	 */
	public void setSortByName(boolean sortByName)
	{
		if (_sortByName == sortByName)
		{
			return;
		}
		_sortByName = sortByName;
		resort();
	}

	/**
	 * Turning sorting on re-sorts the current elements; turning it off keeps the current order,
	 * because resort does nothing while _sorted is false.
	 */
	public void setSorted(boolean sorted)
	{
		if (_sorted == sorted)
		{
			return;
		}
		_sorted = sorted;
		resort();
	}

	protected void resort()
	{
		// The size check also covers a null _objects, because getSize returns 0 for it.
		if (_sorted && getSize() > 1)
		{
			_objects.resort();
		}
	}

	/**
	 * Uses the first object's application to decide whether unlocking is still meaningful. An
	 * absent or invalid application skips objectRemoved for every object.
	 */
	protected void finalize() throws Throwable
	{
		if (isEmpty())
		{
			return;
		}
		LyObject object = _objects.getObject(0);
		LyApplication app = object.getApplication();
		if (app == null || !app.isValid())
		{
			return;
		}
		unlockObjects();
	}

	/**
	 * Calls objectRemoved for each object but leaves them in the vector; reset drops the vector
	 * afterwards.
	 */
	final void unlockObjects()
	{
		if (_objects == null)
		{
			return;
		}
		synchronized (this)
		{
			int iSize = getSize();
			for (int i = 0; i < iSize; i++)
			{
				LyObject object = _objects.getObject(i);
				objectRemoved(object);
			}
		}
	}

	public abstract LyInfoList<LyClassInfo> getClasses();

	/**
	 * Hook that quickSort calls after swapping positions i and j; this class does nothing with it.
	 */
	void swapObjects(int i, int j)
	{
	}

	public void reset()
	{
		unlockObjects();
		_objects = null;
	}

	public boolean isEmpty()
	{
		if (getSize() == 0)
		{
			return true;
		}
		return false;
	}

	/**
	 * Linear scan that counts objects for which instanceOf(classInfo) holds, so subclass instances
	 * are counted too when instanceOf covers them.
	 */
	public int getSize(LyClassInfo classInfo)
	{
		if (_objects == null)
		{
			return 0;
		}
		int iSize = 0;
		synchronized (this)
		{
			int iVectorSize = getSize();
			for (int i = 0; i < iVectorSize; i++)
			{
				LyObject object = getObject(i);
				if (object.instanceOf(classInfo))
				{
					iSize++;
				}
			}
		}
		return iSize;
	}

	public int getSize()
	{
		return _objects == null ? 0 : _objects.size();
	}

	/**
	 * Goes through getIndex, so it may use a binary search instead of a linear one.
	 */
	public boolean contains(LyObject object)
	{
		int iIndex = getIndex(object);
		if (iIndex >= 0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	protected void objectAdded(LyObject object)
	{
	}

	protected void objectRemoved(LyObject object)
	{
	}

	/**
	 * Returns the insertion index, or -1 - i when the object is already at index i (found at 2
	 * gives -3). Null throws IllegalArgumentException.
	 */
	synchronized int add(LyObject object)
	{
		if (object == null)
		{
			throw new IllegalArgumentException("BF AppEngine : object can't be null");
		}
		if (_objects == null)
		{
			_objects = new _LyObjects(1);
		}
		if (!_sorted)
		{
			if (_checkExistence)
			{
				int iIndex = getIndex(object);
				if (iIndex >= 0)
				{
					return -1 - iIndex;
				}
			}
			_objects.addElement(object);
			objectAdded(object);
			return getSize() - 1;
		}
		// The linear indexOf check runs before the binary search because equal objects need not
		// sit where compare would lead.
		if (_checkExistence)
		{
			int iIndex = indexOf(object);
			if (iIndex >= 0)
			{
				return -1 - iIndex;
			}
		}
		// Upper-bound binary search, so an object equal in sort order goes after its peers. Keys
		// [1,3,3,5] plus 3: i=1 gives iMin=2, i=2 gives iMin=3, i=3 gives iMax=2, and the object
		// is inserted at 3.
		int iMin = 0;
		int iMax = getSize() - 1;
		while (iMax >= iMin)
		{
			int i = (iMin + iMax) / 2;
			LyObject cursor = _objects.getObject(i);
			if (_checkExistence && object.equals(cursor))
			{
				return -1 - i;
			}
			else if (object.compare(cursor, _sort, _sortByName) >= 0)
			{
				iMin = i + 1;
			}
			else
			{
				iMax = i - 1;
			}
		}
		_objects.insertElementAt(object, iMin);
		objectAdded(object);
		return iMin;
	}

	/**
	 * An explicit position makes order unknown, so _sorted is cleared. An index outside 0..size-1
	 * appends: with 4 elements and index 7, the object goes to 4 and 4 is returned.
	 */
	synchronized int add(LyObject object, int index)
	{
		if (object == null)
		{
			throw new IllegalArgumentException("BF AppEngine : object can't be null");
		}
		if (_sorted)
		{
			_sorted = false;
		}
		if (_checkExistence)
		{
			int s = getIndex(object);
			if (s >= 0)
				return -1 - s;
		}

		if (_objects == null)
		{
			_objects = new _LyObjects(1);
		}
		int iSize = _objects.size();
		if (index < 0 || index >= iSize)
		{
			_objects.addElement(object);
			index = iSize;
		}
		else
		{
			_objects.insertElementAt(object, index);
		}
		objectAdded(object);
		return index;
	}

	/**
	 * Removes the first object that indexOf finds equal, and drops the storage when the list
	 * becomes empty. Returns the former index or -1.
	 */
	synchronized int remove(LyObject object)
	{
		int index = indexOf(object);
		if (index < 0)
		{
			return -1;
		}
		_objects.removeElementAt(index);
		if (_objects.size() == 0)
		{
			_objects = null;
		}
		objectRemoved(object);
		return index;
	}

	/**
	 * Out-of-range indexes return null instead of throwing.
	 */
	synchronized LyObject remove(int index)
	{
		if (index < 0)
		{
			return null;
		}
		if (index >= getSize())
		{
			return null;
		}
		LyObject obj = _objects.remove(index);
		if (_objects.size() == 0)
		{
			_objects = null;
		}
		objectRemoved(obj);
		return obj;
	}

	/**
	 * Re-places an object whose values changed by removing it and adding it again, so the binary
	 * search uses its new sort key. Returns true only when its index moved, and does nothing when
	 * unsorted or holding one object.
	 */
	protected boolean change(LyObject object, LyValueSet valueSet)
	{
		if (_sorted && getSize() != 1)
		{
			synchronized (this)
			{
				int index = indexOf(object);
				remove(index);
				int newIndex = add(object);
				return newIndex == index ? false : true;
			}
		}
		return false;
	}

	/**
	 * A null storage gives null; otherwise the index must be below getSize.
	 */
	public final synchronized LyObject getObject(int index)
	{
		return _objects == null ? null : _objects.getObject(index);
	}

	/**
	 * Linear scan comparing object ids with equals; a null id throws IllegalArgumentException.
	 */
	public LyObject getObject(LyObjectId objectId)
	{
		if (objectId == null)
		{
			throw new IllegalArgumentException("BF AppEngine : objectId can't be null");
		}
		if (_objects == null)
		{
			return null;
		}
		synchronized (this)
		{
			int iSize = getSize();
			for (int i = 0; i < iSize; i++)
			{
				LyObject obj = _objects.getObject(i);
				if (obj.getObjectId().equals(objectId))
				{
					return obj;
				}
			}
		}
		return null;
	}

	public LyObject getObject(LyApplication application, String id)
	{
		LyObjectId objectId = new LyObjectId(application, id);
		return getObject(objectId);
	}

	public int indexOf(LyObject object)
	{
		return _objects == null ? -1 : _objects.indexOf(object);
	}

	/**
	 * Binary search is used only when the list is sorted, isDynamic is true, the object is not
	 * deleted and the sort uses no calculated fields for the object's class. This class's
	 * isDynamic returns false, so only subclasses that override it reach that path; every other
	 * case falls back to a linear indexOf.
	 */
	public int getIndex(LyObject object)
	{
		if (object == null)
		{
			throw new IllegalArgumentException("BF AppEngine : object can't be null");
		}
		if (_objects == null)
		{
			return -1;
		}
		if (!_sorted || !isDynamic() || object.isDeleted())
		{
			return indexOf(object);
		}
		if (_sort != null && _sort.hasCalculatedFields(object.getClassInfo()))
		{
			return indexOf(object);
		}
		try
		{
			int iMin = 0;
			int iMax = getSize() - 1;
			while (iMax >= iMin)
			{
				int i = (iMin + iMax) / 2;
				LyObject cursor = _objects.getObject(i);
				if (object.equals(cursor))
				{
					return i;
				}
				else if (object.compare(cursor, _sort, _sortByName) >= 0)
				{
					iMin = i + 1;
				}
				else
				{
					iMax = i - 1;
				}
			}
			return -1;
		}
		catch (IllegalArgumentException ex)
		{
			return -1;
		}
	}

	public void addList(LyObjectList objectList)
	{
		add(objectList);
	}

	/**
	 * Merges another list, keeping sort order and the existence rule. The source is locked while a
	 * private copy is taken and, if needed, re-sorted.
	 */
	protected synchronized void add(LyObjectList objectList)
	{
		if (objectList == null)
		{
			throw new IllegalArgumentException("BF AppEngine : objectList can't be null");
		}
		int iListSize = objectList.getSize();
		if (_objects == null)
		{
			_objects = new _LyObjects(iListSize);
		}
		if (iListSize == 0)
		{
			return;
		}
		synchronized (objectList)
		{
			// Pour etre sur que les listes sont correctement triees
			LyObjectList oList = new _LyObjectList(objectList);
			if (iListSize > 1 && _sorted)
			{
				// Settings are compared by reference for _sort, so an equal but distinct LySort
				// still forces a re-sort of the copy.
				if (!oList._sorted || oList._sort != _sort || oList._sortByName != _sortByName)
				{
					oList._sorted = true;
					oList._sort = _sort;
					oList._sortByName = _sortByName;
					oList.resort();
				}
			}
			int iSize = getSize();
			// Plain append when this list is empty (the copy is already in this list's order) or
			// when neither order nor uniqueness has to be kept.
			if (iSize == 0 || !_sorted && !_checkExistence)
			{
				_objects.addAll(oList._objects);
				for (int i = 0; i < iListSize; i++)
				{
					LyObject object = oList.getObject(i);
					objectAdded(object);
				}
				return;
			}
			// Unsorted with existence checks: each object goes through add, and each add does a
			// linear duplicate search.
			if (!_sorted)
			{
				for (int i = 0; i < iListSize; i++)
				{
					LyObject object = oList.getObject(i);
					add(object); // n^2
				}
				return;
			}
			// Merge walk. This list [1,4,7] with incoming [2,8]: 2 moves the cursor to 4 and is
			// inserted at 1, giving [1,2,4,7]; 8 runs the cursor past 7 at the end, so 8 and any
			// later incoming objects are appended.
			LyObject cursor = _objects.getObject(0);
			int iCurrentIndex = 1;
			for (int i = 0; i < iListSize; i++)
			{
				LyObject object = oList.getObject(i);
				while (iCurrentIndex < iSize && object.compare(cursor, _sort, _sortByName) > 0)
				{
					cursor = _objects.getObject(iCurrentIndex);
					iCurrentIndex ++;
				}
				// Duplicates are detected only by identity with the current cursor object.
				if (_checkExistence && object == cursor)
					continue;
				if (iCurrentIndex >= iSize && object.compare(cursor, _sort, _sortByName) >= 0)
				{
					// Once past the last element, the remaining incoming objects sort at or after
					// it, so they are appended in order, and the shared counter i ends the outer
					// loop.
					for (; i < iListSize; i++)
					{
						object = oList._objects.getObject(i);
						_objects.add(object);
						objectAdded(object);
					}
					continue;
				}
				// The cursor was read from iCurrentIndex - 1, so insertion goes in front of it,
				// and both counters grow to follow the shifted elements.
				_objects.insertElementAt(object, iCurrentIndex - 1);
				objectAdded(object);
				iCurrentIndex++;
				iSize++;
			}
		}
	}

	/**
	 * Returns the objects of this list that the other list contains, in this list's order, or null
	 * instead of an empty list when there are none or either list is empty.
	 */
	public LyObjectList getIntersection(LyObjectList oOtherList)
	{
		if (_objects == null)
		{
			return null;
		}
		if (oOtherList == null || oOtherList.getSize() == 0)
		{
			return null;
		}
		synchronized (this)
		{
			LySimpleObjectList oList = null;
			int iSize = getSize();
			for (int i = 0; i < iSize; i++)
			{
				LyObject obj = _objects.getObject(i);
				if (oOtherList.contains(obj))
				{
					if (oList == null)
					{
						oList = new LySimpleObjectList(false);
						oList.setSorted(_sorted);
					}
					oList.add(obj);
				}
			}
			return oList;
		}
	}

	/**
	 * Stops at the first object of this list that the other list contains.
	 */
	public boolean intersects(LyObjectList oOtherList)
	{
		if (_objects == null)
		{
			return false;
		}
		if (oOtherList == null || oOtherList.getSize() == 0)
		{
			return false;
		}
		synchronized (this)
		{
			int iSize = getSize();
			for (int i = 0; i < iSize; i++)
			{
				LyObject obj = _objects.getObject(i);
				if (oOtherList.contains(obj))
				{
					return true;
				}
			}
			return false;
		}
	}

	public LyObjectList getList(LyDataSession dataSession, LyClassInfo targetClass, boolean dynamic)
	{
		return getList(dataSession, targetClass, dynamic, false);
	}

	/**
	 * Resolves the target class from each class of this list. A single non-null result is returned
	 * as it is; a second one starts an LyMultiWorkSpace that takes both lists and any later ones.
	 * A non-dynamic empty list gives a new empty LySimpleObjectList, and no classes give null.
	 */
	public LyObjectList getList(LyDataSession dataSession, LyClassInfo targetClass, boolean dynamic, boolean all)
	{
		if (targetClass == null)
		{
			throw new IllegalArgumentException("BF AppEngine : targetClass can't be null");
		}
		if (!dynamic && (_objects == null || _objects.size() == 0))
		{
			return new LySimpleObjectList();
		}

		LyInfoList<LyClassInfo> classes = getClasses();
		if (classes == null)
		{
			return null;
		}
		int iSize = classes.getSize();
		if (iSize == 0)
		{
			return null;
		}
		LyObjectList oList = null; // resultat final
		LyMultiWorkSpace oMList = null;
		for (int i = 0; i < iSize; i++)
		{
			LyClassInfo classInfo = classes.getInfo(i);
			LyObjectList oCurrentList = getList(dataSession, classInfo, targetClass, dynamic, all);
			// oCurrentList peut etre null si classInfo ne connait pas
			// targetClass
			if (oCurrentList != null)
			{
				if (oList == null)
				{
					oList = oCurrentList;
				}
				else if (oMList == null)
				{
					oMList = new LyMultiWorkSpace(dataSession, dynamic);
					oMList.setSorted(_sorted);
					oMList.addList(oList);
					oMList.addList(oCurrentList);
					oList = oMList;
				}
				else
				{
					oList.addList(oCurrentList);
				}
			}
		}
		return oList;
	}

	public final LyObjectList getList(LyDataSession dataSession, LyClassInfo targetClass, LyFilter filter)
	{
		return getList(dataSession, targetClass, filter, false, false);
	}

	public final LyObjectList getList(LyDataSession dataSession, LyClassInfo targetClass, LyFilter filter, boolean all)
	{
		return getList(dataSession, targetClass, filter, false, all);
	}

	/**
	 * Without a target class the filter applies to this list itself; with one, an empty result or
	 * no filter returns the class list unfiltered. Both null throws IllegalStateException.
	 */
	public LyObjectList getList(LyDataSession dataSession, LyClassInfo targetClass, LyFilter filter, boolean dynamic,
			boolean all)
	{
		if (targetClass == null && filter == null)
		{
			throw new IllegalStateException("BF AppEngine : parameters targetClass and filter can't be both null");
		}
		LyObjectList wsList = null;
		if (targetClass != null)
		{
			wsList = getList(dataSession, targetClass, dynamic, all);
			if (wsList == null || wsList.getSize() == 0 || filter == null)
			{
				return wsList;
			}
		}
		else
		{
			wsList = this;
		}
		if (filter == null)
		{
			return wsList;
		}
		return new LySubWorkSpace(dataSession, wsList, filter, dynamic);
	}

	public final LyObjectList getList(LyDataSession dataSession, LyClassInfo targetClass)
	{
		return getList(dataSession, targetClass, false);
	}

	/**
	 * Classes equal or related by inheritance in either direction give a class-restricted
	 * LySubWorkSpace over this list; otherwise the class's routes are followed, and a missing
	 * route logs a warning and returns null.
	 */
	protected LyObjectList getList(LyDataSession dataSession, LyClassInfo sourceClass, LyClassInfo targetClass,
			boolean dynamic, boolean all)
	{
		if (targetClass.isVirtual())
		{
			targetClass = targetClass.getRealClass();
		}
		if (sourceClass == targetClass || sourceClass.inheritsFrom(targetClass) || targetClass.inheritsFrom(sourceClass))
		{
			return new LySubWorkSpace(dataSession, this, targetClass, null, dynamic, all);
		}
		LyInfoList<LyRoute> routes = sourceClass.getRoutes(targetClass);
		if (routes == null)
		{
			LyApplication application = sourceClass.getApplication();
			LyEnvironment environment = application.getEnvironment();
			environment.logWarning("BF AppEngine : can't find route from class " + sourceClass + " to class " + targetClass);
			return null;
		}
		return getList(dataSession, sourceClass, routes, dynamic, all);
	}

	/**
	 * An unknown route name throws IllegalArgumentException.
	 */
	public LyObjectList getList(LyDataSession dataSession, LyClassInfo sourceClass, String routeName, boolean dynamic)
	{
		LyRoute route = sourceClass.getRoute(routeName);
		if (route == null)
		{
			throw new IllegalArgumentException("BF AppEngine : \"" + routeName + "\" is not a valid route for class " + sourceClass);
		}
		return getList(dataSession, sourceClass, route, dynamic);
	}

	public final LyObjectList getList(LyDataSession dataSession, LyClassInfo sourceClass, LyInfoList<? extends LyRoute> routes,
			boolean dynamic)
	{
		return getList(dataSession, sourceClass, routes, dynamic, false);
	}

	/**
	 * Follows each route and joins the non-null results with the same single-or-multi-workspace
	 * rule as the class-based getList.
	 */
	public LyObjectList getList(LyDataSession dataSession, LyClassInfo sourceClass, LyInfoList<? extends LyRoute> routes,
			boolean dynamic, boolean all)
	{
		if (routes == null || routes.getSize() == 0)
		{
			throw new IllegalArgumentException("BF AppEngine : can't get objects from an empty list of routes");
		}
		int iSize = routes.getSize();
		LyObjectList oList = null; // resultat final
		LyObjectList oMList = null;
		for (int i = 0; i < iSize; i++)
		{
			LyRoute route = (LyRoute) routes.getInfo(i);
			LyObjectList oCurrentList = getList(dataSession, sourceClass, route, dynamic, all);
			if (oCurrentList != null)
			{
				if (oList == null)
				{
					oList = oCurrentList;
				}
				else if (oMList == null)
				{
					oMList = new LyMultiWorkSpace(dataSession, dynamic);
					oMList.setSorted(_sorted);
					oMList.addList(oList);
					oMList.addList(oCurrentList);
					oList = oMList;
				}
				else
				{
					oMList.addList(oCurrentList);
				}
			}
		}
		return oList;
	}

	public final LyObjectList getList(LyDataSession dataSession, LyClassInfo sourceClass, LyRoute route, boolean dynamic)
	{
		return getList(dataSession, sourceClass, route, dynamic, false);
	}

	public final LyObjectList getList(LyDataSession dataSession, LyClassInfo sourceClass, LyRoute route, boolean dynamic, boolean all)
	{
		return getList(dataSession, sourceClass, route, dynamic, all, false);
	}

	/**
	 * Routes owned by the project are first checked against the source class. Reverse routes are
	 * handled separately, and routes without steps fall back to class navigation.
	 */
	public LyObjectList getList(LyDataSession dataSession, LyClassInfo sourceClass, LyRoute route, boolean dynamic, boolean all, boolean recursive)
	{
		LyInfo parentInfo = route.getParent();
		if (parentInfo instanceof LyProject) {
			route.internalCheck(sourceClass);
		}
		if (route.isReverse())
		{
			return getReverseList(dataSession, sourceClass, route, dynamic, all);
		}
		Vector steps = route.getSteps();
		if (steps == null)
		{
			LyClassInfo targetClass = route.getTarget();			
			return getList(dataSession, sourceClass, targetClass, dynamic, all);
		}
		int stepsSize = steps.size();
		LyClassInfo prevTargetClass = null;
		LyObjectList restrictedClassWorkSpace = null;
		LyObjectList workSpace = this;
		// Each step wraps the previous workspace in an LyStepWorkSpace, and the step's target
		// becomes the next source class, which builds a chain from this list.
		for (int i = 0; i < stepsSize; i++)
		{
			LyStep step = (LyStep) steps.elementAt(i);
			prevTargetClass = step.getTarget();
			restrictedClassWorkSpace = new LyStepWorkSpace(dataSession, workSpace, sourceClass, step, dynamic, all, recursive);
			sourceClass = prevTargetClass;
			workSpace = restrictedClassWorkSpace;
		}
		// When the last step lands on a class other than the route target, the result is narrowed
		// to the target by class navigation.
		if (prevTargetClass != null && prevTargetClass != route.getTarget())
		{
			return restrictedClassWorkSpace.getList(dataSession, prevTargetClass, route.getTarget(), dynamic, all);
		}
		return restrictedClassWorkSpace;
	}

	/**
	 * Loads all objects of the route's target class and keeps each one that has at least one
	 * related object, of the given class, in this list. A dynamic request only logs a warning and
	 * still returns this snapshot; the cost is one getList per target object.
	 */
	protected LyObjectList getReverseList(LyDataSession dataSession, LyClassInfo classInfo, LyRoute route, boolean dynamic,
			boolean all)
	{
		if (dynamic)
		{
			LyApplication application = classInfo.getApplication();
			LyEnvironment environment = application.getEnvironment();
			environment.logWarning("Dynamic reverse lists are not supported in this version");
		}
		LyClassInfo targetClass = route.getTarget();		
		LyClassWorkSpace allObjects = new LyClassWorkSpace(dataSession, targetClass, new LyInfoList<LyFieldInfo>(), null, null, false, this._sorted, all);
		int allObjectsSize = allObjects.getSize();
		LySimpleWorkSpace result = new LySimpleWorkSpace(dataSession, dynamic);
		result.setSorted(_sorted);
		for (int i = 0; i < allObjectsSize; i++)
		{
			LyObject object = allObjects.getObject(i);
			LyObjectList objects = object.getList(dataSession, classInfo, false, true, all);
			int objectsSize = objects.getSize();
			for (int j = 0; j < objectsSize; j++)
			{
				LyObject relatedObject = objects.getObject(j);
				if (contains(relatedObject))
				{
					result.addObject(object);
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Like getSize(LyClassInfo) but returns the matching objects in list order, or null when there
	 * is no storage.
	 */
	protected Vector<LyObject> getObjects(LyClassInfo classInfo)
	{
		if (_objects == null)
		{
			return null;
		}
		Vector<LyObject> objects = new Vector<LyObject>();
		synchronized (this)
		{
			int iSize = getSize();
			for (int i = 0; i < iSize; i++)
			{
				LyObject object = getObject(i);
				if (object.instanceOf(classInfo))
				{
					objects.addElement(object);
				}
			}
		}
		return objects;
	}

	/**
	 * Keeps only the topmost classes by removing, from the given list itself, each class that
	 * inherits from another entry. It walks backward so removals do not skip entries: [Animal,
	 * Dog] with Dog inheriting from Animal gives [Animal].
	 */
	protected LyInfoList<LyClassInfo> getParentClasses(LyInfoList<LyClassInfo> classes)
	{
		if (classes == null)
		{
			return null;
		}
		int iTotalSize = classes.getSize();
		for (int i = iTotalSize - 1; i >= 0; i--)
		{
			LyClassInfo classInfo = classes.getInfo(i);
			for (int j = 0; j < classes.getSize(); j++)
			{
				LyClassInfo testOpClass = classes.getInfo(j);
				if (classInfo.inheritsFrom(testOpClass))
				{
					classes.removeInfo(classInfo);
					break;
				}
			}
		}
		return classes;
	}

	/**
	 * Applies the value set to every object and then passes each class's objects to that class's
	 * object source. With a single class the whole list is used without per-class filtering.
	 */
	public void set(LyValueSet valueSet)
	{
		if (_objects == null)
		{
			return;
		}
		LyInfoList<LyClassInfo> classes = getClasses();
		int iTotalSize = classes == null ? 0 : classes.getSize();
		if (iTotalSize == 0)
		{
			return;
		}
		for (int i = 0; i < iTotalSize; i++)
		{
			LyClassInfo classInfo = classes.getInfo(i);
			LyObjectSource objectSource = classInfo.getObjectSource();
			Vector<LyObject> objects = null;
			if (iTotalSize == 1)
			{
				objects = getObjects();
			}
			else
			{
				objects = getObjects(classInfo);
			}
			if (objects == null)
			{
				continue;
			}
			// set values
			int iObjectsSize = objects.size();
			for (int j = 0; j < iObjectsSize; j++)
			{
				LyObject object = objects.elementAt(j);
				object.setValues(valueSet);
			}
			objectSource.setObjects(objects);
		}
	}

	public void delete()
	{
		delete(false, true);
	}

	/**
	 * Only the topmost classes are kept, so objects of a subclass are selected through instanceOf
	 * and deleted once, by their parent class's source.
	 */
	public void delete(boolean corrupted, boolean delChildren)
	{
		if (_objects == null)
		{
			return;
		}
		LyInfoList<LyClassInfo> classes = getClasses();
		classes = getParentClasses(classes);
		int iTotalSize = classes == null ? 0 : classes.getSize();
		if (iTotalSize == 0)
		{
			return;
		}
		for (int i = 0; i < iTotalSize; i++)
		{
			LyClassInfo classInfo = classes.getInfo(i);
			LyObjectSource objectSource = classInfo.getObjectSource();
			Vector<LyObject> objects = null;
			if (iTotalSize == 1)
			{
				objects = getObjects();
			}
			else
			{
				objects = getObjects(classInfo);
			}
			if (objects == null)
			{
				continue;
			}
			objectSource.deleteObjects(objects, null, corrupted, delChildren);
		}
	}

	@Override
	public boolean equals(Object object2)
	{
		if (!(object2 instanceof LyObjectList))
		{
			return false;
		}
		return equals((LyObjectList) object2);
	}

	/**
	 * True when the sizes match and every object of this list is identical to the one at the same
	 * index in list2 or is contained in list2; a list with no storage equals any empty list.
	 */
	public boolean equals(LyObjectList list2)
	{
		if (list2 == null)
		{
			return false;
		}
		if (list2 == this)
		{
			return true;
		}
		if (_objects == null)
		{
			return list2.isEmpty();
		}
		synchronized (this)
		{
			int total = list2.getSize();
			if (total != getSize())
			{
				return false;
			}
			for (int i = 0; i < total; i++)
			{
				LyObject obj1 = _objects.getObject(i);
				LyObject obj2 = list2._objects.getObject(i);
				if (obj1 != obj2 && !list2.contains(obj1))
				{
					return false;
				}
			}
			return true;
		}
	}

	@Override
	public String toString()
	{
		// Shows the size and at most five objects: seven objects print as {7: a, b, c, d, e, ...}.
		if (_objects == null)
		{
			return getClass() + "@" + hashCode() + " = {}";
		}
		StringBuffer buffer = new StringBuffer();
		synchronized (this)
		{
			int total = getSize();
			buffer.append(getClass());
			buffer.append(' ');
			buffer.append(hashCode());
			buffer.append(" = {");
			buffer.append(total);
			buffer.append(": ");
			for (int i = 0; i < total && i < 5; i++)
			{
				LyObject obj = _objects.getObject(i);
				if (i > 0)
				{
					buffer.append(", ");
				}
				buffer.append(obj);
			}
			if (total > 5)
			{
				buffer.append(", ...");
			}
			buffer.append('}');
		}
		return buffer.toString();
	}

	/**
	 * Selection sort by the label's string on a copy of the objects, placing each minimum into an
	 * unsorted LySimpleObjectList. Labels [b,a,c] swap a forward at i=0, then add a, b and c. A
	 * null label returns this list itself.
	 */
	public LyObjectList getSortedList(LyInfoLabel infoLabel)
	{
		if (infoLabel == null)
			return this;
		LySimpleObjectList oResList = new LySimpleObjectList();
		oResList.setSorted(false);
		int iSize = getSize();
		if (iSize == 0)
			return oResList;
		Vector objectVector = getObjects();
		int iVectSize = objectVector.size();
		for (int i = 0; i < iVectSize; i++)
		{
			LyObject obj1 = (LyObject) objectVector.elementAt(i);
			String s1 = infoLabel.getString(obj1);
			for (int j = i + 1; j < iVectSize; j++)
			{
				LyObject obj2 = (LyObject) objectVector.elementAt(j);
				String s2 = infoLabel.getString(obj2);
				if (s1.compareTo(s2) > 0)
				{
					objectVector.setElementAt(obj1, j);
					objectVector.setElementAt(obj2, i);
					obj1 = obj2;
					s1 = s2;
				}
			}
			oResList.addObject(obj1);
		}
		return oResList;
	}

	/**
	 * The iterator reads the live list, and its remove works through this list's remove(LyObject).
	 */
	public Iterator<LyObject> iterator()
	{
		return new _LyObjectListIterator(this);
	}
}
