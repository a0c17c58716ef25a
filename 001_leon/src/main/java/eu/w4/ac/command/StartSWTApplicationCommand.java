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
public class StartSWTApplicationCommand extends StartApplicationCommand {

  /**
   * @see eu.w4.ac.command.StartApplicationCommand#getViewerMode()
   */
  public String getViewerMode() {
    return "SWT";
  }

  public boolean executeAction(LySession session, LyController order, LyAction action,
      LyClassInfo classInfo, LyObjectList objects, boolean show) {

    // Probes both view managers with the session's class loader. The warning appears whenever the
    // SWT view manager does not load, with or without Swing. Otherwise the application goes on to
    // launch.
    ClassLoader loader = session.getClass().getClassLoader();

    boolean swt = false;
    boolean swing = false;

    try {

      String viewManagerName = "leon.view.win.swing.LySwingViewManager";
      loader.loadClass(viewManagerName);
      swing = true;

    } catch (ClassNotFoundException e) {
    }

    try {
      String viewManagerName = "eu.w4.ae.view.swt.LySwtViewManager";
      loader.loadClass(viewManagerName);
      swt = true;
    } catch (ClassNotFoundException e) {
    }

    //on teste si un ViewManager est disponible
    // sinon message
    if (!swt) {
      LyViewManager manager = session.getViewManager();
      manager.showWarning(null, "WARN_VERSION_IMPLEMENTATION");
      return true;
    }

    return super.executeAction(session, order, action, classInfo, objects, show);
  }

}
