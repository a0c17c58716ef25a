package leon.view.web.struts.action;

import java.io.Writer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import leon.app.LySession;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyViewController;
import leon.misc.LyEnvironment;
import leon.view.web.LyWebConstants;
import leon.view.web.LyWebPageWriter;
import leon.view.web.struts.LyStrutsViewManager;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
* Struts action writing the target frame page directly into the response.
*/
public class LyStrutsTargetFrameAction extends LyStrutsLeonardiAction {
  public static final String __VERSION = "$Id: LyStrutsTargetFrameAction.java 33992 2012-02-01 16:54:01Z asmith $";
  @Override
  public ActionForward execute(
    ActionMapping mappings, ActionForm bean, HttpServletRequest request,
    HttpServletResponse response)
    throws Exception {

    LyStrutsSessionBean sessionBean = (LyStrutsSessionBean)bean;
    LySession session = sessionBean.getSession();
    LyEnvironment environment = sessionBean.getEnvironment();
    LyStrutsViewManager viewManager = sessionBean.getViewManager();

    // check that the session is registered
    if (!checkSessionRegistered(sessionBean,request,response))
      return null;

    boolean requestBegun = false;
    try {
      // The soft lock is held for the whole request and released in the finally block.
      session.getSoftLock();
    
      // Locks the application for this session until sessionBean.endRequest.
      sessionBean.beginRequest();
      requestBegun = true;

      Writer pw = beginRequest(request,response,viewManager);

          setNoCacheHeaders(response,0);
    
      request.setAttribute(LyWebConstants.RA_LY_SESSION, session);
      request.getSession().setAttribute(LyWebConstants.RA_LY_SESSION, session);
    
      // find the last shown controller which is not a static action controller
      int level = 0;
      // Level 0 is the last shown view controller. Higher levels go further back until a
      // controller is found that is not a static action controller.
      LyController controller = session.getLastViewController(level);
      while (controller != null && sessionBean.isStaticActionController(controller)) {
        level++;
        controller = session.getLastViewController(level);
      }
    
      // If no controller hierarchy is defined, display the first controller
      if (controller == null)
        controller = session.getController(0);
    
      LyAreaController areaController = null;
      if (controller != null) {
        // Any controller that is not a view controller must be an area controller.
        if (controller instanceof LyViewController)
          areaController = ((LyViewController)controller).getAreaController();
        else
          areaController = (LyAreaController)controller;

        // call to showView to rebuild view if necessary
        controller.showView();
      }

      LyWebPageWriter pageWriter = viewManager.getPageWriter();
    
      String frame = LyWebConstants.TARGET_FRAME;
      if (pageWriter != null) {
        // The page writer belongs to the view manager, so writing is serialized per page writer.
        synchronized (pageWriter) {
          // check whether a page reload is necessary
              checkReloadState(pageWriter,areaController,response);
              preparePage(pageWriter, frame, null);
              writePage(request,session,environment,viewManager,pageWriter,pw,frame,null);
        }
      }
    
      viewManager.clearReloadFrame(LyWebConstants.TARGET_FRAME);
      // clear pending refresh data unless push mode is activated
      if (!viewManager.isPushModeActivated()) {
        viewManager.clearReloadFrames();
        viewManager.clearAdditionalRefreshScripts();
            viewManager.setMessage(null);
      }

      sessionBean.endRequest();
      requestBegun = false;
      // the page has been written directly into the response
      endRequest(request,response,viewManager,pw);

    } finally {
      if (requestBegun)
        sessionBean.endRequest();
      session.releaseSoftLock();
    }
    // Null tells Struts the response is already written.
    return null;
  }
}
