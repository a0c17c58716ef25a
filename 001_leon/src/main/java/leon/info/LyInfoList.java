package leon.info;

import java.util.BitSet;
import java.util.List;
import java.util.Vector;

import leon.misc.LyEnvironment;

/** This class defines an <em>abstract</em> class containing functions to do
 * general operations on lists of LyInfo object (actually, LyInfo
 * object cannot be inserted in list, instead, subclasses should be used). <br>
 * <b>Remarks:</b><br>
 * <ul>
 * <li> when a list is deleted, objects are not deleted.</li>
 * <li> index are 0 based.</li>
 * </ul>
 */
public class LyInfoList<Info extends LyInfo> implements Cloneable {
	// ==========================================================================
	// Defaults
	// ==========================================================================

	public final static String __VERSION = "$Id: LyInfoList.java 36486 2012-08-14 11:35:09Z rroe $";

	// ==========================================================================
	// Member data
	// ==========================================================================

	/** Indicated if it possible to add the same object twice to an infolist. */
	boolean _multiple;

	/** Contained LyInfo instances . */
	LyInfo[] _infos;
	/** Last index used for research. */
	private int _lastIndex = 0;

	/** Indicates if infos can be added or removed. */
	boolean _writable;

	// ==========================================================================
	// Constructors and initializers
	// ==========================================================================

	/** Constructor. */
	public LyInfoList() {
		// The default list accepts the same info more than once.
		this(true);
	}

	/**
	 * Constructor.
	 * 
	 * @param multiple
	 *            if true it's possible to add the same object twice to the
	 *            infolist
	 */
	public LyInfoList(boolean multiple) {
		super();

		// Initialization
		_multiple = multiple;
		// An empty list is a null array, never a zero-length one; many methods return null on that
		// state.
		_infos = null;
		_writable = true;

		return;
	} // LyInfoList()

	/**
	 * Copy Constructor.
	 * 
	 * @param infoList
	 *            a list already created with LyInfoList(LyInfo[] infos)
	 *            construction. multiple param is copied too
	 */
	@SuppressWarnings("unchecked")
	public LyInfoList(LyInfoList<Info> infoList) {
		// The copy keeps the multiple flag but is always writable, even when the source is locked;
		// a null source gives an empty non-multiple list.
		this(infoList != null && infoList._multiple);
		if (infoList == null)
			return;

		// Instantiation
		int n = infoList.getSize();

		_lastIndex = 0;
		if (n > 0) {
			_infos = new LyInfo[n];
			// Only the references are copied; the infos are shared with the source list.
			System.arraycopy(infoList._infos, 0, _infos, 0, n);
		} else
			_infos = null;

		return;
	} // LyInfoList();

	/**
	 * Constructor.
	 * 
	 * @param list
	 *            a list already created
	 */
	public LyInfoList(List<Info> list) {
		// Built as non-multiple, and addInfo ignores nulls, so repeated items (by identity) and
		// null items from the list are left out.
		this(false);

		if (list == null)
			return;
		int n = list.size();
		for (int i = 0; i < n; i++)
			addInfo(list.get(i));
	} // LyInfoList()

	/**
	 * Constructor.
	 * 
	 * @param infos
	 *            a list already created
	 */
	public LyInfoList(Info[] infos) {
		// Same rules as the List constructor: nulls and repeated infos in the array are skipped.
		this(false);

		if (infos == null)
			return;
		int n = infos.length;
		for (int i = 0; i < n; i++)
			addInfo(infos[i]);
	} // LyInfoList()

	/**
	 * Constructor.
	 * 
	 * @param info
	 *            an info to add
	 */
	public LyInfoList(Info info) {
		this(false);

		if (info != null) {
			// Goes straight to insertInfoAt, without the writable or duplicate checks.
			add(info);
		}
	}

	/**
	 * Add an element to the list.
	 * 
	 * @param info
	 *            an info to add
	 */
	int add(Info info) {
		// An index of -1 means append at the end.
		return insertInfoAt(info, -1);
	}

	/**
	 * Add an info at a specified position.
	 * 
	 * @param info
	 *            info to add
	 * @param index
	 *            index where the info must appear
	 * @return index where the info was put
	 */
	int insertInfoAt(Info info, int index) {
		// Empty list
		if (_infos == null) {
			// On an empty list the index is ignored and the info goes to position 0.
			_infos = new LyInfo[1];
			_infos[0] = info;
			return 0;
		} // if

		Object oldInfos[] = (Object[]) _infos;
		int n = _infos.length;
		// The array grows by exactly one on each insert, so each add copies the whole list.
		_infos = new LyInfo[n + 1];

		// Copy before
		if (index < 0 || index > n)
			index = n;
		if (index > 0)
			System.arraycopy(oldInfos, 0, _infos, 0, index);

		// Add new
		_infos[index] = info;

		// Copy after
		if (index < n)
			System.arraycopy(oldInfos, index, _infos, index + 1, n - index);

		return index < n ? index : n;
	} // insertInfoAt()

	/**
	 * Remove an info at a specified position.
	 * 
	 * @param index
	 *            info index
	 */
	void removeInfoAt(int index) {
		// Test
		if (index < 0)
			throw new ArrayIndexOutOfBoundsException("BF AppEngine : "
					+ index + " < 0 ");

		int n = this.getSize();
		if (index >= n)
			throw new ArrayIndexOutOfBoundsException("BF AppEngine : " + index
					+ " >= " + n);

		// Resize
		_lastIndex = 0;
		// Removing the last element returns to the null-array empty state. _lastIndex was reset
		// because it could point past the new end.
		if (n == 1)
			_infos = null;
		else {
			LyInfo oldInfos[] = _infos;
			_infos = new LyInfo[n - 1];

			// Copy before
			if (index > 0)
				System.arraycopy(oldInfos, 0, _infos, 0, index);

			// Copy after
			if (index < n - 1)
				System.arraycopy(oldInfos, index + 1, _infos, index, n - index
						- 1);
		} // else

		return;
	} // removeInfoAt()

	/** Get the type of the list elements. */
	public Class<?> getComponentType() {
		return LyInfo.class;
	} // getComponentType()

	/** Test if we can add or remove infos. */
	public final boolean isWritable() {
		return _writable;
	} // isWritable()

	/**
	 * Get an info by its id.
	 * 
	 * @param id
	 *            id of the info to search
	 * @return Info if found
	 */
	public final Info getInfo(String id) {
		// Lookup by id first; the name is only tried when no id matches.
		Info info = getInfo(id, false);
		return info != null ? info : getInfo(id, true);
	} // getInfo()

	/**
	 * Get an info by its id.
	 * 
	 * @param id
	 *            id of the info to search
	 * @param returnInfoByName
	 *            use getName instead getId
	 * @return Info if found
	 */
	@SuppressWarnings("unchecked")
	public final synchronized Info getInfo(String id, boolean returnInfoByName) {
		if (id == null)
			return null;
		int n = this.getSize();
		if (n == 0)
			return null;

		// Async search
		id = id.intern();
		Info info;
		// The search starts at the last hit and wraps around. Example: with n=4 and _lastIndex=2
		// it checks 2, 3, 0, 1. A miss resets the start to 0.
		for (int i = _lastIndex;;) {
			info = (Info) _infos[i];
			if (returnInfoByName
					&& info instanceof LyObjectInfo
					&& ((LyObjectInfo) info).getName() == id) {
				_lastIndex = i;
				return info;
			}
			if (!returnInfoByName && info.getId() == id) {
				_lastIndex = i;
				return info;
			}
			i = (i + 1) % n;
			if (i == _lastIndex) {
				_lastIndex = 0;
				return null;
			} // if
		} // for
	} // getInfo()

	/**
	 * Get the infos when satisfying mark conditions.
	 * 
	 * @param marks
	 *            conditional marks (null for all)
	 * @param isAnd
	 *            true, requires '&'; false, requires '|'
	 * @return found infos
	 */
	@SuppressWarnings("unchecked")
	public final LyInfoList<Info> getInfos(BitSet marks, boolean isAnd) {
		// An empty list gives null, while a non-empty list with no match gives an empty list.
		if (_infos == null)
			return null;

		// Search
		LyInfoList<Info> result = new LyInfoList<Info>(_multiple);
		LyObjectInfo objectInfo;
		int n = this.getSize();
		Info info;
		for (int i = 0; i < n; i++) {
			info = (Info) _infos[i];
			if (info instanceof LyObjectInfo) {
				objectInfo = (LyObjectInfo) info;
				// Elements that are not LyObjectInfo are never returned, even when marks is null.
				if (marks == null || objectInfo.hasMarks(marks, isAnd))
					result.add(info);
			} // if
		} // for

		return result;
	} // getInfos()

	/**
	 * Get the infos when satisfying mark conditions.
	 * 
	 * @param marks
	 *            conditional marks (null for all)
	 * @return found infos
	 */
	public final LyInfoList<Info> getInfos(BitSet marks) {
		return getInfos(marks, true);
	} // getInfos()

	/**
	 * Get the infos when having a specified mark type.
	 * 
	 * @param mark
	 *            conditional mark index
	 * @param isNot
	 *            return the non-marked object infos
	 * @return found infos
	 */
	@SuppressWarnings("unchecked")
	public final LyInfoList<Info> getInfos(int mark, boolean isNot) {
		// A negative mark or an empty list gives null, not an empty list.
		if (mark < 0 || _infos == null)
			return null;

		// Search
		LyInfoList<Info> result = new LyInfoList<Info>(_multiple);
		LyObjectInfo objectInfo;
		Object temp;
		boolean has;
		int n = this.getSize();
		for (int i = 0; i < n; i++) {
			temp = _infos[i];
			if ((temp instanceof LyObjectInfo) == false)
				continue;
			objectInfo = (LyObjectInfo) temp;
			has = objectInfo.hasMark(mark);
			// Keeps marked infos, or unmarked ones when isNot is true; this is an exclusive or of
			// has and isNot.
			if ((has && !isNot) || (!has && isNot))
				result.add((Info) objectInfo);
		} // for

		return result;
	} // getInfos()

	/**
	 * Get the infos when having a specified mark type.
	 * 
	 * @param mark
	 *            conditional mark index
	 * @return found infos
	 */
	public final LyInfoList<Info> getInfos(int mark) {
		return getInfos(mark, false);
	} // getInfos()

	/** Get the list size. */
	public final int getSize() {
		return _infos == null ? 0 : _infos.length;
	} // getSize()

	/**
	 * Get the i-th element of the list.
	 * 
	 * @param index
	 *            element index
	 * @return i-th element
	 */
	@SuppressWarnings("unchecked")
	public final Info getInfo(int index) {
		if (_infos == null)
			return null;
		// The index is not range-checked: on a non-empty list a bad index throws, while on an
		// empty list any index returns null.
		return (Info) _infos[index];
	} // getInfo()

	/**
	 * Get the infos in the list.
	 * 
	 * @return list of infos (null if empty)
	 */
	@SuppressWarnings("unchecked")
	public final Vector<Info> getInfos() {
		if (_infos == null)
			return null;

		// Search
		Vector<Info> result = new Vector<Info>(this.getSize());
		for (int i = 0, n = this.getSize(); i < n; i++)
			result.addElement((Info) _infos[i]);

		return result;
	} // getInfos()

	/**
	 * Get the associated objectInfos
	 * 
	 * @param infoClass
	 *            class of the objectInfos to return, can be null for all infos
	 * @return object infos
	 */
	@SuppressWarnings("unchecked")
	public <T extends Info> LyInfoList<T> getInfos(Class<T> infoClass) {
		// Unlike the other getInfos variants, this never returns null. Null elements are skipped
		// and infoClass filters by assignability.
		LyInfoList<T> result = new LyInfoList<T>(_multiple);
		Info info;
		int n = getSize();
		for (int i = 0; i < n; i++) {
			info = (Info) _infos[i];
			if (info == null) {
				continue;
			} // if
			if (infoClass != null
					&& !infoClass.isAssignableFrom(info.getClass())) {
				continue;
			} // if

			result.add((T) info);
		} // for i
		return result;
	} // getInfos()

	/**
	 * Get the infos in the list sorted by their id.
	 * 
	 * @return list of infos sorted by their id.
	 */
	public final LyInfoList<Info> getInfosById() {
		if (_infos == null)
			return null;

		// Sorting
		LyInfoList<Info> result = new LyInfoList<Info>(this);
		LyInfo i, j;
		for (int p = 0, n = this.getSize(); p < n; p++) {
			i = result._infos[p];
			for (int q = p + 1; q < n; q++) {
				j = result._infos[q];
				if (i.getId().compareTo(j.getId()) > 0) {
					result._infos[p] = j;
					result._infos[q] = i;
					i = j;
				} // if
			} // for q
		} // for p

		return result;
	} // getInfosById()

	/**
	 * Get the infos in the list sorted by their name.
	 * 
	 * @return list of infos sorted by their name.
	 */
	public final LyInfoList<Info> getObjectInfosByName() {
		return this.getInfosByName();
	} // getObjectInfosByName()

	/**
	 * Get the infos in the list sorted by their name.
	 * 
	 * @return list of infos sorted by their name.
	 */
	public final LyInfoList<Info> getInfosByName() {
		return this.getInfosByName(null);
	} // getInfosByName()

	/**
	 * Get the objectinfos in the list sorted by their name (translated in the
	 * specified environment).
	 * 
	 * @param translationEnv
	 *            environment used to get the translated name (can be null)
	 * @return list of infos sorted by their name.
	 */
	public final LyInfoList<Info> getObjectInfosByName(LyEnvironment translationEnv) {
		return getInfosByName(translationEnv);
	} // getObjectInfosByName()

	/**
	 * Get the infos in the list sorted by their name.
	 * 
	 * @param translationEnv
	 *            environment used to get the translated name (can be null)
	 * @return list of infos sorted by their name.
	 */
	public final LyInfoList<Info> getInfosByName(LyEnvironment translationEnv) {
		if (_infos == null)
			return null;

		int n = this.getSize();

		// Gets the list copy
		LyInfoList<Info> result = new LyInfoList<Info>(this);

		// Sort the list
		String i1, i2;
		LyInfo i, j;
		for (int p = 0; p < n; p++) {
			i = result._infos[p];
			// Compare i.getName() == j.getName() but names can be translated
			// before the comparison with the translationEnv
			i1 = i.getName();
			// The translated name of slot p is computed once and replaced by i2 on each swap, so
			// each name is translated at most once per comparison.
			if (translationEnv != null) {
				i1 = translationEnv.translate(i1);
			} // if

			for (int q = p + 1; q < n; q++) {
				j = result._infos[q];
				i2 = j.getName();
				if (translationEnv != null) {
					i2 = translationEnv.translate(i2);
				} // if

				if (i1.compareTo(i2) > 0) {
					result._infos[p] = j;
					result._infos[q] = i;
					i = j;
					i1 = i2;
				} // if
			} // for q
		} // for p

		return result;
	} // getInfosByName()

	/** Locks the list (no add or remove possible). */
	public final void lock() {
		// Test
		if (_writable == false)
			return;

		// Lock
		_writable = false;
		// Locking cascades to every element. The early return makes a second call do nothing.
		for (int i = 0, n = this.getSize(); i < n; i++)
			_infos[i].lock();

		return;
	} // lock()

	// ==========================================================================
	// MAINTENANCE
	// ==========================================================================

	/**
	 * Add an element to the list.
	 * 
	 * @param info
	 *            an info to add
	 * @param index
	 *            position where the info must be added
	 * @return index of the added info
	 */
	public int addInfo(Info info, int index) {
		// Check
		if (info == null)
			return -1;
		// Nulls and duplicates are refused before the writable test, so they return -1 even on a
		// locked list. Duplicates are found by identity.
		if (_multiple == false && contains(info))
			return -1;

		// Test
		if (_writable == false)
			throw new IllegalStateException(
					"BF AppEngine : this info list is not writable");

		// The returned index equals the requested one, or the list size when it is out of range.
		return insertInfoAt(info, index);
	} // addInfo()

	/**
	 * Add an element to the list.
	 * 
	 * @param info
	 *            an info to add
	 * @return index of the added info
	 */
	public final int addInfo(Info info) {
		return addInfo(info, -1);
	} // addInfo()

	/**
	 * Remove an element from the list.
	 * 
	 * @param info
	 *            an info to remove
	 * @return index of the removed info
	 */
	public int removeInfo(Info info) {
		// Test presence
		int index = getIndex(info);
		// A missing info returns -1 before the lock is checked.
		if (index < 0)
			return -1;

		// Test state
		if (_writable == false)
			throw new IllegalStateException(
					"BF AppEngine : this info list is not writable");

		// Remove
		removeInfoAt(index);

		return index;
	} // removeInfo()

	/**
	 * Remove the associated objectInfos
	 * 
	 * @param infoClass
	 *            class of the objectInfos to remove, can be null for all infos
	 * @return removed objects
	 */
	@SuppressWarnings("unchecked")
	protected <T extends Info> LyInfoList<T> removeInfos(Class<T> infoClass) {
		LyInfoList<T> result = new LyInfoList<T>(_multiple);
		Info info;
		// Walks backward so that each removal only shifts entries already visited.
		int n = getSize() - 1;
		for (int i = n; i >= 0; i--) {
			info = (Info) _infos[i];
			if (infoClass != null
					&& !infoClass.isAssignableFrom(info.getClass())) {
				continue;
			} // if
			// The result lists the removed infos in reverse list order.
			result.add((T) info);
			removeInfoAt(i);
		} // for i
		return result;
	} // removeInfos()

	/**
	 * Add a list of LyInfo to the list.
	 * 
	 * @param list
	 *            list of LyInfo to add
	 * @exception IllegalStateException
	 *                if the list is not writable
	 */
	public void addList(LyInfoList<Info> list) {
		// Check
		if (list == null)
			return;
		if (_writable == false)
			throw new IllegalStateException(
					"BF AppEngine : this info list is not writable");

		// Add
		Info info;
		for (int i = 0, n = list.getSize(); i < n; i++) {
			info = list.getInfo(i);
			// Each element goes through addInfo, so nulls and, for non-multiple lists, duplicates
			// are skipped silently.
			addInfo(info);
		} // for

		return;
	} // addList()

	/**
	 * Add a list of LyInfo to the list.
	 * 
	 * @param list
	 *            list of LyInfo to add
	 * @exception IllegalStateException
	 *                if the list is not writable
	 */
	public void addList(List<Info> list) {
		// Check
		if (list == null)
			return;
		if (_writable == false)
			throw new IllegalStateException(
					"BF AppEngine : this info list is not writable");

		// Add
		Info info;
		for (int i = 0, n = list.size(); i < n; i++) {
			info = list.get(i);
			addInfo(info);
		}

		return;
	} // addList()

	/**
	 * Reset completly the info list.
	 * 
	 * @exception IllegalStateException
	 *                if the list is not writable
	 */
	public void resetInfos() {
		if (_writable == false)
			throw new IllegalStateException(
					"BF AppEngine : this info list is not writable");
		_infos = null;
		_lastIndex = 0;
	} // resetInfos()

	/**
	 * Get the index of an info.
	 * 
	 * @return info index in the list (-1 if not found)
	 */
	public final int getIndex(Info info) {
		// Matches by identity, not equals(), and returns the first occurrence.
		if (_infos == null)
			return -1;

		// Loop to find the info
		for (int i = 0, n = _infos.length; i < n; i++)
			if (_infos[i] == info)
				return i;

		// Not found
		return -1;
	} // getIndex()

	/**
	 * Tests if the list contains an info.
	 * 
	 * @return true if the info was found
	 */
	public final boolean contains(Info info) {
		if (getIndex(info) >= 0)
			return true;
		return false;
	} // contains()

	/**
	 * Tests if the list contains a list of LyInfo.
	 * 
	 * @return true if the info was found
	 */
	public final boolean contains(LyInfoList<Info> infos) {
		return contains(infos, true);
	} // contains()

	/**
	 * Tests if the list contains a list of LyInfo.
	 * 
	 * @param allInfos
	 *            if true, canntains all the objects, any object otherwise
	 * @return true if the info was found
	 */
	public final boolean contains(LyInfoList<Info> infos, boolean allInfos) {
		// A null list or the list itself counts as contained for both modes. An empty list gives
		// allInfos: true for "all", false for "any".
		if (infos == null || infos == this)
			return true;

		// Test duplicated
		Info info;
		for (int i = 0, n = infos.getSize(); i < n; i++) {
			info = infos.getInfo(i);
			if (allInfos == false && this.contains(info))
				return true;
			if (allInfos == true && this.contains(info) == false)
				return false;
		} // for i

		return allInfos;
	} // contains()

	// ==========================================================================
	// EXPLOITATION
	// ==========================================================================

	/** Clone. */
	@Override
	public synchronized Object clone() {
		// The clone is built through the constructor; the result of super.clone() is not used. It
		// shares the infos and is always writable.
		LyInfoList<Info> clone = new LyInfoList<Info>();

		int n = this.getSize();
		try {
			super.clone();
		} catch (CloneNotSupportedException e) {
		}
		clone._lastIndex = 0;
		clone._multiple = _multiple;

		if (n > 0) {
			clone._infos = new LyInfo[n];
			System.arraycopy(_infos, 0, clone._infos, 0, n);
		} else
			clone._infos = null;

		clone._writable = true;

		return clone;
	}

	/** Equals. **/
	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if ((obj instanceof LyInfoList) == false) {
			return false;
		} // if

		@SuppressWarnings("unchecked")
		LyInfoList<Info> list = (LyInfoList) obj;

		if (this.getSize() != list.getSize()) {
			return false;
		} // if

		// Loop on the elements
		for (int i = 0, n = this.getSize(); i < n; i++) {
			// Equal means the same instances in the same order.
			if (this.getInfo(i) != list.getInfo(i)) {
				return false;
			} // if
		} // for i

		return true;
	} // equals()

	/**
	 * Get the string description of the list.
	 * 
	 * @return printable description
	 */
	@Override
	public String toString()
	{
		StringBuffer buffer = new StringBuffer() ;
		int n = this.getSize() ;
		Info info ;

		// The prefix is the identity-based hash, which tells list instances apart in the output.
		buffer.append(this.hashCode()) ;
		buffer.append(" = {") ;
		buffer.append(n) ;
		buffer.append(": ") ;
		for (int i = 0; i < n; i++) {
			info = this.getInfo(i) ;
			if (i > 0) buffer.append(", ") ;
			buffer.append(info.toString()) ;
		} // for i

		buffer.append('}') ;
		return buffer.toString() ;
	} // toString()

	/** translate the list into an array. */
	public LyInfo[] toArray() {
		// An empty list gives null rather than an empty array. Otherwise the result is a new array
		// that shares the infos.
		if (_infos == null)
			return null;

		int size = this.getSize();
		LyInfo[] result = new LyInfo[size];
		System.arraycopy(_infos, 0, result, 0, size);

		return result;
	} // toArray()

} // LyInfoList
