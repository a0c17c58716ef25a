package leon.data.datainterface;

import leon.data.LyFieldInfoValue;
import leon.data.LyObject;
import leon.info.LyControl;
import leon.info.misc.LyArgument;

/**
 * <p>
 * This class is used as control interface on a fieldInfo.
 * </p>
 * <p>
 * It is used to verify a new value of a field of an object.
 * </p>
 */
public interface LyFieldInfoControl extends LyControlInterface {

  /**
   * This method verifies the new value of a field of an object according to
   * the action and its arguments given.
   * 
   * @param action
   *          the action to be checked
   * @param targetObject
   *          the object on which action may be applied
   * @param newValue
   *          the new value that will be set on the field
   * @param actionArgs
   *          list of arguments of the method
   * @return the state of the object for the given action
   *         {@link LyControlInterface#STATUS_OK STATUS_OK},
   *         {@link LyControlInterface#STATUS_WARNING STATUS_WARNING}, or
   *         {@link LyControlInterface#STATUS_ERROR STATUS_ERROR}).
   */
  public short checkNewValue(LyControl action, LyObject targetObject, LyFieldInfoValue newValue, LyArgument[] actionArgs);

  /**
   * Hides the __VERSION inherited from LyControlInterface. checkNewValue returns the same status
   * constants as LyClassControl.validate, but it judges a single proposed field value rather than
   * a set of field changes.
   */
  public static final String __VERSION = "$Id: LyFieldInfoControl.java 28422 2010-11-03 12:03:38Z devuser1 $";
}
