/*
 * A Swing-side subclass of LySimpleParameterValues that adds no behavior of its own, only a serial
 * version and a version identifier.
 */
package leon.view.win.swing;

import leon.view.LyComponent;
import leon.view.event.LySimpleParameterValues;

public class LySwingParameterValues extends LySimpleParameterValues {
  /** 
   * <SPAN CLASS="label">serialVersionUID</SPAN>
   * <SPAN CLASS="type">long</SPAN>
   */
  private static final long serialVersionUID = -200578971740832422L;

  /** Version Id */
  public static final String __VERSION = "$Id: LySwingParameterValues.java 28422 2010-11-03 12:03:38Z user1 $";

  /**
   * Passes the root component unchanged to the superclass constructor; no other state is set here.
   */
  public LySwingParameterValues(LyComponent root) {
    super(root);
  }

}
