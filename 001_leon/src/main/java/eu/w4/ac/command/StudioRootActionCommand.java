/*
 * Chooses one sub action to run by matching the launch context against each sub action's
 * LAUNCH_CONDITION data: ECLIPSE when the viewer type is ECLIPSE, otherwise AUTO_LAUNCH when
 * LY_AUTO_LAUNCH is set, otherwise STANDALONE. The chosen action's controller is returned.
 */
package eu.w4.ac.command;

import java.util.Hashtable;

import leon.app.LyProcessActionInterface;
import leon.app.LySession;
import leon.control.LyController;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyInfoList;

public class StudioRootActionCommand implements LyProcessActionInterface {

  public static final String DATA_LAUNCH_CONDITION = "LAUNCH_CONDITION";

  /**
   * @see leon.app.LyProcessActionInterface#processAction(LySession, LyController, LyAction, LyClassInfo, LyObjectList)
   */
  public LyController processAction(LySession session, LyController parent, LyAction action, LyClassInfo classInfo,
      LyObjectList objects) {
    LyInfoList<LyAction> actions = action.getActions();
    Hashtable<String, LyAction> mapping = new Hashtable<String, LyAction>();
    int size = actions.getSize();
    for (int i = 0; i < size; i++) {
      LyAction tmpAction = actions.getInfo(i);
      // map each sub action by its launch condition, if present
      String condition = (String) tmpAction.getData(DATA_LAUNCH_CONDITION);
      if (condition != null) {
        // Sub actions without a condition are left out, and when two share a condition the later
        // one replaces the earlier.
        mapping.put(condition, tmpAction);
      }
    }
    // The Eclipse test wins over LY_AUTO_LAUNCH. If no sub action carries the chosen condition,
    // mapping.get gives null and that null is passed to invokeAction.
    if (session.getEnvironment().getEnv("LY_VIEWER_TYPE").equals("ECLIPSE")) {
      LyAction eclipseRootAction = mapping.get("ECLIPSE");
      return session.invokeAction(parent, eclipseRootAction, classInfo, objects, true);
    } else {
      if (session.getEnvironment().testEnv("LY_AUTO_LAUNCH")) {
        LyAction autoLaunchRootAction = mapping.get("AUTO_LAUNCH");
        return session.invokeAction(parent, autoLaunchRootAction, classInfo, objects, true);
      } else {
        LyAction standaloneRootAction = mapping.get("STANDALONE");
        return session.invokeAction(parent, standaloneRootAction, classInfo, objects, true);
      }
    }
  }
}
