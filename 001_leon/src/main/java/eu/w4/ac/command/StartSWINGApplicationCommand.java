/*
 * Launches the application in Swing viewer mode, but only after checking that the Swing view
 * manager class loads through the session's class loader; if it does not load, a version warning
 * is shown and true is returned without launching.
 */
package eu.w4.ac.command;

import leon.app.LySession;
import leon.control.LyController;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.view.LyViewManager;

/**
 * This class allows user to test an application from studio in a new process.
 * 
 */
public class StartSWINGApplicationCommand extends StartApplicationCommand {

  /**
   * @see eu.w4.ac.command.StartApplicationCommand#getViewerMode()
   */
  public String getViewerMode() {
    return "SWING";
  }

  public boolean executeAction(LySession session, LyController order, LyAction action,
      LyClassInfo classInfo, LyObjectList objects, boolean show) {

    ClassLoader loader = session.getClass().getClassLoader();

    try {

      String viewManagerName = "leon.view.win.swing.LySwingViewManager";
      // Only whether the class loads is tested; the loaded class itself is not used.
      loader.loadClass(viewManagerName);

    } catch (ClassNotFoundException e) {
      LyViewManager manager = session.getViewManager();
      manager.showWarning(null, "WARN_VERSION_IMPLEMENTATION");
      return true;
    }

    return super.executeAction(session, order, action, classInfo, objects, show);
  }

}
