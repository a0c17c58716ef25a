/*
 * Serves the about request under the session's soft lock: the session processes its about action
 * against the last controller of its stack, then the answer action's reload writer answers.
 * Returning null gives Struts no forward, since the response is written directly.
 */
package leon.view.web.struts.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import leon.app.LySession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The /about action of the about menu item: the session shows its about message over the last
 * view, then the page is reloaded to display it.
 */
public class LyStrutsAboutAction extends LyStrutsLeonardiAction {

  @Override
  public ActionForward execute(ActionMapping mappings,
                               ActionForm bean,
                               HttpServletRequest request,
                               HttpServletResponse response)
    throws Exception {
    LyStrutsSessionBean sessionBean = (LyStrutsSessionBean)bean;
    LySession session = sessionBean.getSession();

    // An unregistered session leaves here before the lock is taken, so the finally block never
    // runs for it.
    if (!checkSessionRegistered(sessionBean,request,response))
      return null;
    try {
      session.getSoftLock();
      sessionBean.beginRequest();
      session.processAboutAction(session.getStackLastController(null));
      sessionBean.endRequest();
      LyStrutsAnswerAction.writeReload(session, sessionBean.getEnvironment(), sessionBean.getViewManager(), request, response, this);
    }
    finally {
      // Reached with a request still open when processAboutAction throws after beginRequest; it is
      // ended before the lock is released.
      if (sessionBean.isSessionInProgress())
        sessionBean.endRequest();
      session.releaseSoftLock();
    }
    return null;
  }
}
