package leon.data.datainterface;

/**
 * <p>
 * This class is used as interface for the LyControl interface. It contains the common constants
 * shared between the class and the field control.
 * </p>
 */
public interface LyControlInterface {

  // Global constants

  /**
   * This field is a status returned by the controls to indicate that everything is ok for
   * the control to be performed.
   */
  public static final short STATUS_OK = 0;

  /**
   * This field is a status returned by the controls to indicate an error.
   */
  public static final short STATUS_ERROR = 1;

  /**
   * This field is a status returned by the controls to indicate a warning.
   */
  public static final short STATUS_WARNING = 2;

  /**
   * Sub-interfaces declare their own __VERSION, which hides this one when read through them.
   * WARNING (2) is numerically above ERROR (1), so value order is not severity order.
   */
  public static final String __VERSION = "$Id: LyControlInterface.java 28422 2010-11-03 12:03:38Z devuser1 $";
}
