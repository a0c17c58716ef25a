package leon.view.web.struts.action;

import java.io.Writer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.view.web.struts.LyStrutsViewManager;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The /close action, reached once the Leonardi session is closed: the top frame goes to the exit
 * page LY_EXIT_PAGE, as the jQuery exit controller does, or else to the /home action.
 */
public class LyStrutsCloseAction extends LyStrutsLeonardiAction {

  @Override
  public ActionForward execute(ActionMapping mappings,
                               ActionForm bean,
                               HttpServletRequest request,
                               HttpServletResponse response)
    throws Exception {
    LyStrutsSessionBean sessionBean = (LyStrutsSessionBean)bean;
    LyEnvironment environment = sessionBean.getEnvironment();
    LyStrutsViewManager viewManager = sessionBean.getViewManager();

    // the exit page is kept in the http session, else read from the environment
    HttpSession httpSession = request.getSession(false);
    String exitPage = httpSession == null ? null : (String) httpSession.getAttribute("LY_EXIT_PAGE");
    if (exitPage == null && environment != null)
      exitPage = environment.getUrl("LY_EXIT_PAGE");
    String url;
    if (exitPage != null && !exitPage.equals("LY_EXIT_PAGE") && exitPage.trim().length() > 0)
      url = exitPage;
    else if (viewManager != null)
      url = viewManager.getActionAbsoluteUrl("/home", null, false);
    else
      url = request.getContextPath() + "/";

    setNoCacheHeaders(response,0);
    response.setContentType("text/html;charset=" + LyString.DEFAULT_CHARSET);
    Writer pw = response.getWriter();
    pw.write("<html>\n");
    writeJavaScriptCode(pw, "top.location.href='" + url + "';");
    pw.write("</html>\n");
    pw.flush();
    return null;
  }
}
