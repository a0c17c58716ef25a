/*
 * Forwards a Struts request to the up frame page. Once the bean's session is confirmed registered,
 * it resolves the LY_UP_PAGE URL against the request context, disables caching, stores the session
 * and the about and exit action URLs as request attributes, and forwards to that page.
 */
package leon.view.web.struts.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import leon.misc.LyEnvironment;
import leon.view.web.struts.LyStrutsViewManager;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
* Struts action forwarding to the up frame page (LY_UP_PAGE).
*/
public class LyStrutsUpFrameAction extends LyStrutsLeonardiAction {
  public static final String __VERSION = "$Id: LyStrutsUpFrameAction.java 28422 2010-11-03 12:03:38Z bjones $";

  @Override
  public ActionForward execute(ActionMapping mappings,
			       ActionForm bean,
			       HttpServletRequest request,
			       HttpServletResponse response)
    throws Exception {
    LyStrutsSessionBean sessionBean = (LyStrutsSessionBean)bean;
    // Both values come from the bean's current session and are null when it has none, so they are
    // used only after the registration check passes.
    LyEnvironment environment = sessionBean.getEnvironment();
    LyStrutsViewManager viewManager = sessionBean.getViewManager();

    // check that the session is registered
    if (!checkSessionRegistered(sessionBean,request,response))
      return null;

    String upPage = environment.getUrl("LY_UP_PAGE");
    upPage = getContextReativePath(request,upPage);

    setNoCacheHeaders(response,0);
    setRequestAttributes(request,sessionBean.getSession());

    String aboutURL = viewManager.getActionAbsoluteUrl("/about",null,true);
    request.setAttribute("leonardiAboutUrl",aboutURL);
    String exitURL = viewManager.getActionAbsoluteUrl("/exit",null,true);
    request.setAttribute("leonardiExitUrl",exitURL);

    // A failed check returns null above, leaving the response as checkSessionRegistered wrote it;
    // here the context-relative page path drives the forward.
    return new ActionForward(upPage);
  }
}
