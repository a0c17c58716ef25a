package leon.control;

import leon.info.LyAction;

/**
 * Interface for providing an action.
 */

public interface LyGetActionInterface {

  /**
   * Implementers only need to return an action from getAction.
   */
  public static final String __VERSION = "$Id: LyGetActionInterface.java 28422 2010-11-03 12:03:38Z asmith $";

  /** Method for get the action from the view.
   *@return the LyAction
  */
  public LyAction getAction();

}
