package leon.info.infointerface;

import leon.data.LyObject;
import leon.info.LySortCriterion;

/**
 * A comparator of objects named by a sort criterion, in place of the comparison of field values.
 */
public interface LyComparatorInterface {

	/**
	 * Compares two objects for the criterion: negative, zero or positive when the first one comes
	 * before, with or after the second one in increasing order.
	 */
	public int compare(LySortCriterion sortCriterion, LyObject object1, LyObject object2);
}
