package leon.data.datainterface;

import leon.data.LyObject;
import leon.data.LyValueSet;
import leon.info.LyControl;
import leon.info.misc.LyArgument;

/**
 * <p>
 * This class is used as control interface on a classInfo.
 * </p>
 * <p>
 * It is used to verify the state of an object of a given class.
 * </p>
 */
public interface LyClassControl extends LyControlInterface {

  /**
   * This method verifies the state of an object according to the action
   * and its arguments given.
   * 
   * @param action
   *          the action to be checked
   * @param targetObject
   *          the object on which action may be applied
   * @param targetObjectMods
   *          the changes on field
   * @param actionArgs
   *          list of arguments of the method
   * @return the state of the object for the given action
   *         {@link LyControlInterface#STATUS_OK STATUS_OK},
   *         {@link LyControlInterface#STATUS_WARNING STATUS_WARNING}, or
   *         {@link LyControlInterface#STATUS_ERROR STATUS_ERROR}).
   */
  public short validate(LyControl action, LyObject targetObject, LyValueSet targetObjectMods, LyArgument[] actionArgs);

  /**
   * This declaration hides the __VERSION inherited from LyControlInterface, so
   * LyClassControl.__VERSION always names this file's own identifier. The status constants are
   * still inherited unchanged.
   */
  public static final String __VERSION = "$Id: LyClassControl.java 28422 2010-11-03 12:03:38Z devuser1 $";
}
