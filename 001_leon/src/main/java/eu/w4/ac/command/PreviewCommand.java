/*
 * Canvas controller that previews an action by executing it and showing the view it produces.
 * buildView takes the LyAction peer of the selected object and runs it in the application's first
 * session or in a newly registered one. It returns the view of the resulting area controller, and
 * freeView later frees that view controller.
 */
package eu.w4.ac.command;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.control.LyAreaController;
import leon.control.LyCanvasController;
import leon.control.LyController;
import leon.control.LyViewController;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.data.LyObjectSource;
import leon.data.LyResponse;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.view.LyView;

public class PreviewCommand extends LyCanvasController
{
  /**
   * The controller of the external view.
   */
  LyViewController _externalViewController;

  public PreviewCommand(LySession session,
                        LyController parent,
                        LyAction action,
                        LyClassInfo classInfo,
                        LyObjectList context)
  {
    super(session, parent, action, classInfo, context);
  }

  public LyView buildView(LyObject selectedAction)
  {
    LyAction action = (LyAction) selectedAction.getPeer();
    LyApplication application = action.getApplication();
    LyClassInfo classInfo = action.getClassInfo();
    LyObjectList objects = null;

    LySession session = (LySession) application.getSession(0);
    if (session == null) {
      session = new LySession(application, false);
      session.register(false);
    }

    // Actions that need at least one object get objects from the class's source, used only when
    // the response status is COMPLETED; otherwise the action runs with no objects.
    if (classInfo != null && action.getMin() > 0) {
      LyObjectSource source = session.getObjectSource(classInfo);
      if (source != null) {
        LyResponse response = source.getObjects(null, null, 10);
        if (response.getStatus() == LyResponse.Status.COMPLETED)
          objects = response.getObjects();
      }
    }

    // Execute the action
    LyController controller = session.invokeAction(null, action, classInfo, objects, false);
    // The result is cast to LyAreaController; under the ECLIPSE viewer the view controller is
    // requested with the true argument, and it is kept so freeView can release it.
    if (controller != null) {
      // Retrieve the view controller
      if ("ECLIPSE".equals(session.getEnvironment().getEnv("LY_VIEWER_TYPE")))
        _externalViewController = ((LyAreaController) controller).getViewController(true);
      else 
        _externalViewController = ((LyAreaController) controller).getViewController();
      if (_externalViewController != null) {
        return _externalViewController.getView();
      }
    }
    return null;
  }

  /**
   * Does nothing when buildView obtained no view controller.
   */
  public void freeView()
  {
    if (_externalViewController != null) {
      _externalViewController.free();
    }
  }

}
