/*
 * Action behavior for hidden objects that adds only a version identifier and inherits everything
 * else.
 */
package leon.app.behavior;

import leon.app.behaviorinterface.LyHiddenObjectsBehaviorInterface;

public class LyHiddenObjectsBehavior extends LyActionBehavior implements LyHiddenObjectsBehaviorInterface {

  /**
   * Identifiant de version
   **/
  public static final String __VERSION = "$Id: LyHiddenObjectsBehavior.java 28422 2010-11-03 12:03:38Z cpetit $";

}
