/*
 * Runs each sub action of the given action in order against the parent controller, passing no
 * class info or objects, and returns null in every case, so the action itself yields no
 * controller.
 */
package eu.w4.ac.command;

import leon.app.LyProcessActionInterface;
import leon.app.LySession;
import leon.control.LyController;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyInfoList;

public class StudioMainEclipseCommand implements LyProcessActionInterface {

  /**
   * @see leon.app.LyProcessActionInterface#processAction(LySession, LyController, LyAction, LyClassInfo, LyObjectList)
   */
  public LyController processAction(LySession session, LyController parent, LyAction action, LyClassInfo classInfo, LyObjectList objects) {
    // An action without sub actions does nothing.
    LyInfoList<LyAction> actionsToInvoke = action.getActions();
    if (actionsToInvoke != null) {
      int nbAction = actionsToInvoke.getSize();
      for (int index=0; index<nbAction; index++) {
        LyAction actionToInvoke = actionsToInvoke.getInfo(index);
        session.invokeAction(parent, actionToInvoke, null, null, true);
      }
      return null;
    }
    return null;
  }

}
