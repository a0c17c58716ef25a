package leon.control;

import leon.info.LyArrayFieldInfo;

/**
 * Interface for providing an array.
 */

public interface LyGetArrayInterface {

  /**
   * Implementers only need to return array field info from getArray.
   */
  public static final String __VERSION = "$Id: LyGetArrayInterface.java 28422 2010-11-03 12:03:38Z asmith $";

  /** Method for get the array from the view.
   *@return the LyArrayFieldInfo
  */
  public LyArrayFieldInfo getArray();

}
