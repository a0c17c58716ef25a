package leon.info;

import leon.app.LyApplication;
import leon.data.LyObject;
import leon.info.infointerface.LyComparatorInterface;

/**
 * A criterion of a sort: a field info, its direction, and optionally the java name of a
 * comparator (LyComparatorInterface) comparing the objects in place of the field values. A
 * group-by criterion also groups the objects having the same value.
 */
public class LySortCriterion extends LyInfo {
	public static final String __VERSION = "$Id: LySortCriterion.java $";

	LyFieldInfo _fieldInfo;

	boolean _increasing;

	boolean _groupBy;

	String _javaName;

	LyComparatorInterface _comparator;

	public LySortCriterion(LyFieldInfo fieldInfo, boolean increasing) {
		this(null, fieldInfo, increasing, null);
	}

	public LySortCriterion(LyFieldInfo fieldInfo, boolean increasing, String javaName) {
		this(null, fieldInfo, increasing, javaName);
	}

	public LySortCriterion(String id, LyFieldInfo fieldInfo, boolean increasing, String javaName) {
		super(id);
		_fieldInfo = fieldInfo;
		_increasing = increasing;
		_javaName = javaName;
	}

	public LyFieldInfo getFieldInfo() {
		return _fieldInfo;
	}

	public void setFieldInfo(LyFieldInfo fieldInfo) {
		_fieldInfo = fieldInfo;
	}

	public boolean isIncreasing() {
		return _increasing;
	}

	public void setIncreasing(boolean increasing) {
		_increasing = increasing;
	}

	public boolean isGroupBy() {
		return _groupBy;
	}

	public void setGroupBy(boolean groupBy) {
		_groupBy = groupBy;
	}

	/**
	 * The class name of the comparator, or null.
	 */
	public String getJavaName() {
		return _javaName;
	}

	/**
	 * Compares two objects on this criterion: with the comparator when there is one, else on their
	 * values of the field info; the result is reversed for a decreasing criterion.
	 */
	public int compare(LyObject object1, LyObject object2) {
		int result;
		LyComparatorInterface comparator = getComparator();
		if (comparator != null) {
			result = comparator.compare(this, object1, object2);
		} else {
			if (object1 == object2) return 0;
			if (object1 == null) return _increasing ? -1 : 1;
			if (object2 == null) return _increasing ? 1 : -1;
			result = _fieldInfo.compare(object1.getValue(_fieldInfo), object2.getValue(_fieldInfo));
		}
		return _increasing ? result : -result;
	}

	/**
	 * Compares two values of the field info on this criterion; the result is reversed for a
	 * decreasing criterion.
	 */
	public int compare(Object value1, Object value2) {
		int result = _fieldInfo.compare(value1, value2);
		return _increasing ? result : -result;
	}

	private LyComparatorInterface getComparator() {
		if (_javaName == null) {
			return null;
		}
		if (_comparator == null) {
			LyApplication application = getApplication();
			try {
				Class<?> javaClass = (application != null)
					? application.loadClass(_javaName, "BF AppEngine : unknown comparator class " + _javaName + " for sort criterion " + this)
					: Class.forName(_javaName);
				_comparator = (LyComparatorInterface) javaClass.getDeclaredConstructor().newInstance();
			} catch (Exception e) {
				throw new IllegalStateException("BF AppEngine : instanciation of comparator " + _javaName + " failed for sort criterion " + this, e);
			}
		}
		return _comparator;
	}
}
