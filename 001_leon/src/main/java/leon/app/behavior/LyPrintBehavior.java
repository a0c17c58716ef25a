/*
 * Print behavior whose printBegin and printEnd hooks do no work and both return false, leaving any
 * printing steps to subclasses.
 */
package leon.app.behavior;

import leon.app.behaviorinterface.LyPrintBehaviorInterface;
import leon.control.LySimplePrintController;

/**
 * Simple behavior for print action.
 *
 */
public class LyPrintBehavior
  extends LyActionBehavior implements LyPrintBehaviorInterface {
  public static final String __VERSION = "$Id: LyPrintBehavior.java 28422 2010-11-03 12:03:38Z devuser $";

  /* Initialize the printing. */
  public boolean printBegin(LySimplePrintController _controller) {
    return false;
  }

  /* Complete the printing. */
  public boolean printEnd(LySimplePrintController _controller) {
    return false;
  }
}
