/*
 * Handles the request a closing popup frame makes: under the session's soft lock it closes the
 * last controller on the popup view stack, if one is still live, and answers with an empty HTML
 * page so the frame is left blank.
 */
package leon.view.web.struts.action;

import java.io.Writer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import leon.app.LySession;
import leon.control.LyViewController;
import leon.view.web.LyWebConstants;
import leon.view.web.struts.LyStrutsViewManager;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The /closePopup action, loaded when the popup frame is closed: the last controller of the popup
 * view stack is closed, and an empty page is written in the frame.
 */
public class LyStrutsClosePopupAction extends LyStrutsLeonardiAction {

  @Override
  public ActionForward execute(ActionMapping mappings,
                               ActionForm bean,
                               HttpServletRequest request,
                               HttpServletResponse response)
    throws Exception {
    LyStrutsSessionBean sessionBean = (LyStrutsSessionBean)bean;
    LySession session = sessionBean.getSession();
    LyStrutsViewManager viewManager = sessionBean.getViewManager();

    if (!checkSessionRegistered(sessionBean,request,response))
      return null;
    try {
      // The soft lock is taken before the popup stack is read and is released in the finally block
      // whatever the outcome.
      session.getSoftLock();
      LyViewController popupController = session.getStackLastController(LyWebConstants.POPUP_VIEW);
      if (popupController != null && !popupController.isFreed()) {
        // Closing runs between the bean's beginRequest and endRequest; a missing or freed
        // controller is skipped.
        sessionBean.beginRequest();
        popupController.close();
        sessionBean.endRequest();
      }
      Writer pw = beginRequest(request, response, viewManager);
      pw.write("<html><body></body></html>\n");
      endRequest(request, response, viewManager, pw);
    }
    finally {
      // If close threw, the bean's request is still in progress here and is ended before the lock
      // is released.
      if (sessionBean.isSessionInProgress())
        sessionBean.endRequest();
      session.releaseSoftLock();
    }
    return null;
  }
}
