package leon.data.misc;

import leon.data.LyObject;
import leon.info.LyClassInfo;
import leon.info.LySortCriterion;
import leon.info.infointerface.LyComparatorInterface;

/**
 * <b>LyClassInfoComparator</b> is a comparator used to compare two
 * objects, first by the name of their class.
 *
 */
public class LyClassInfoComparator implements LyComparatorInterface
{

  /**
   * This method compare two objects,according to a sort criterion and
   * return the value 0, if an object is equal to another; a value less than
   * <code>0</code> if this object is less than the specified object; and a
   * value greater than <code>0</code> if this Object is greater than the
   * specified object.
   *
   * @param   sortCriterion  the criterion of comparaison.
   * @param   object1 the Object to be compared.
   * @param   object2 the Object to be compared.
   * @return   an integer value to compare this Object with the specified
   *           this object is less,greater than the specified object.
   */
  public int compare(LySortCriterion sortCriterion,LyObject object1,LyObject object2) {
    // Same reference, including two nulls, compares equal. Otherwise a null sorts before any
    // non-null object.
    if (object1 == object2) { return 0; }
    if (object1 == null) { return -1; }
    if (object2 == null) { return 1; }
    LyClassInfo classInfo1 = object1.getClassInfo();
    LyClassInfo classInfo2 = object2.getClassInfo();
    // Different classes are ordered by class name alone, so two distinct class infos sharing a
    // name compare as 0.
    if (! classInfo1.equals(classInfo2)) {
      String label1 = classInfo1.getName();
      String label2 = classInfo2.getName();
      //The comparaisson is done using strings
      return label1.compareTo(label2);
    }
    // For the same class, the objects' own comparison decides, called with its flag set to true.
    return object1.compare(object2, true);
  }

  public static final String __VERSION = "$Id: LyClassInfoComparator.java 28422 2010-11-03 12:03:38Z devuser1 $";
}
