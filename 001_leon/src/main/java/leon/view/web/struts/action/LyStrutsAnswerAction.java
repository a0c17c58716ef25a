/*
 * Handles the answer a user gives to a session message. Under the session's soft lock, a present
 * message parameter is passed with its answer to the view manager. The request then either
 * forwards to /close, when the session was closed, or writes a reload. writeReload is shared with
 * the about action, which passes itself so that its own beginRequest and endRequest wrap the
 * output.
 */
package leon.view.web.struts.action;

import java.io.Writer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import leon.app.LySession;
import leon.misc.LyEnvironment;
import leon.misc.LyTools;
import leon.view.web.LyWebConstants;
import leon.view.web.struts.LyStrutsViewManager;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The /answer action: answers a message of the session (parameters message and answer), as the
 * jQuery answer controller does; a session closed by the answer goes on to /close, else the
 * page is reloaded.
 */
public class LyStrutsAnswerAction extends LyStrutsLeonardiAction {

  @Override
  public ActionForward execute(ActionMapping mappings,
                               ActionForm bean,
                               HttpServletRequest request,
                               HttpServletResponse response)
    throws Exception {
    LyStrutsSessionBean sessionBean = (LyStrutsSessionBean)bean;
    LySession session = sessionBean.getSession();
    LyEnvironment environment = sessionBean.getEnvironment();
    LyStrutsViewManager viewManager = sessionBean.getViewManager();

    if (!checkSessionRegistered(sessionBean,request,response))
      return null;
    String message = getParameter(request, LyWebConstants.MESSAGE);
    String answer = getParameter(request, LyWebConstants.ANSWER);
    try {
      session.getSoftLock();
      // Without a message parameter nothing is answered, but the closed check and the reload still
      // run.
      if (message != null) {
        sessionBean.beginRequest();
        viewManager.answerMessage(message, LyTools.shortFromString(answer));
        sessionBean.endRequest();
      }
      // The forward is returned from inside try, so the finally block still ends any open request
      // and releases the lock first.
      if (sessionBean.sessionIsClosed(session))
        return getForwardToAction("/close", viewManager, mappings.getModuleConfig());
      writeReload(session, environment, viewManager, request, response, this);
    }
    finally {
      if (sessionBean.isSessionInProgress())
        sessionBean.endRequest();
      session.releaseSoftLock();
    }
    return null;
  }

  /**
   * Answers an event request: the additional scripts for AJAX, else a page that reloads the top
   * frame.
   */
  static void writeReload(LySession session, LyEnvironment environment, LyStrutsViewManager viewManager,
                          HttpServletRequest request, HttpServletResponse response,
                          LyStrutsLeonardiAction action)
    throws Exception {
    Writer pw = action.beginRequest(request, response, viewManager);
    // Only the exact value true selects the AJAX answer; a missing or different value writes the
    // full reload page.
    if ("true".equals(getParameter(request, LyWebConstants.AJAX)))
      generateAdditionalScripts(session, request, response, pw);
    else {
      pw.write("<html>\n");
      action.writeJavaScriptFile(environment, pw, "LyUtilsScript.js");
      action.writeJavaScriptFile(environment, pw, "LyActionScript.js");
      action.writeJavaScriptCode(pw, "getLeonardiTopFrame().location.reload();");
      pw.write("</html>\n");
    }
    // Every path ends the writer obtained from beginRequest with this call, in both the AJAX and
    // the page case.
    action.endRequest(request, response, viewManager, pw);
  }
}
