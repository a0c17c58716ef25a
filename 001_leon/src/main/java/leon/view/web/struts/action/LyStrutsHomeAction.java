/*
 * Serves the entry page of a web session: the first call registers the session, then each call
 * that passes the registration check resets its timeout and forwards to the environment's
 * LY_HOME_PAGE, with the URLs of the up, target, popup and close-popup frames and of the refresh
 * and push actions set as request attributes for that page to load.
 */
package leon.view.web.struts.action;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import leon.app.LySession;
import leon.misc.LyEnvironment;
import leon.view.web.struts.LyStrutsViewManager;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The /home action: registers the session on its first request, as the jQuery page controller
 * does, then forwards to the home page LY_HOME_PAGE, a frame set whose frames load the URLs given
 * in the request attributes.
 */
public class LyStrutsHomeAction extends LyStrutsLeonardiAction {
  @Override
  public ActionForward execute(
    ActionMapping mappings, ActionForm bean, HttpServletRequest request,
    HttpServletResponse response)
    throws Exception {

    LyStrutsSessionBean sessionBean = (LyStrutsSessionBean)bean;
    LySession session = sessionBean.getSession();
    LyEnvironment environment = sessionBean.getEnvironment();
    LyStrutsViewManager viewManager = sessionBean.getViewManager();

    // the first request of a session registers it
    if (!session.isRegistered()) {
      setNoCacheHeaders(response,0);
      session.register(true);
      // The decoration is fetched once, at registration; its result is not used here.
      viewManager.getDecoration();
    }
    // If the session still isn't registered, no forward is returned and the request ends here.
    if (!checkSessionRegistered(sessionBean,request,response))
      return null;

    session.resetTimeout();
    setNoCacheHeaders(response,0);
    setRequestAttributes(request,session);
    // A target_session parameter, when present, is copied onto each action URL built below so they
    // all reach the same session; the popup frame URL takes no parameters.
    HashMap<String,String> parameters = new HashMap<String,String>();
    String target = request.getParameter("target_session");
    if (target != null)
      parameters.put("target_session",target);
    request.setAttribute("leonardiUpFrame",viewManager.getActionAbsoluteUrl("/upFrame",parameters,true));
    request.setAttribute("leonardiTargetFrame",viewManager.getActionAbsoluteUrl("/targetFrame",parameters,true));
    request.setAttribute("leonardiPopupFrame",viewManager.getPopupFrameAbsoluteUrl());
    request.setAttribute("leonardiClosePopupFrame",viewManager.getActionAbsoluteUrl("/closePopup",parameters,true));
    request.setAttribute("leonardiRefreshUrl",viewManager.getActionAbsoluteUrl("/refresh",parameters,true));
    request.setAttribute("leonardiPushUrl",viewManager.getActionAbsoluteUrl("/push",parameters,true));

    String homePage = getContextReativePath(request,environment.getUrl("LY_HOME_PAGE"));
    return new ActionForward(homePage);
  }
}
