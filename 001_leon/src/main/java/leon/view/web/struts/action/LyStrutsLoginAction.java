/*
 * Serves the login entry point of the Struts web view. After checking that the session bean is
 * registered, and while holding the session's soft lock, it takes one of three paths: it redirects
 * an already valid session to the /home action, forwards to a configured login page with the frame
 * and refresh URLs that page needs as request attributes, or renders a Leonardi view directly into
 * the response. The direct path reuses the controller named by the CONTROLLER parameter or
 * launches the action named by ACTION, then writes the target frame through the view manager's
 * page writer. getLoginPage decides which of the last two paths runs.
 */
package leon.view.web.struts.action;

import java.io.Writer;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import leon.app.LySession;
import leon.control.LyController;
import leon.control.LyViewController;
import leon.info.LyAction;
import leon.misc.LyEnvironment;
import leon.view.web.LyWebApplication;
import leon.view.web.LyWebConstants;
import leon.view.web.LyWebPageWriter;
import leon.view.web.struts.LyStrutsViewManager;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class LyStrutsLoginAction
    extends LyStrutsLeonardiAction
{
    public static final String __VERSION =
        "$Id: LyStrutsLoginAction.java 30054 2011-03-14 15:10:34Z author1 $";

    /**
     * Generals parameters are given through request parameters and will be
     * handled with the current session.
     * <br>
     * Other parameters are given with the Session ActionForm.
     *
     * @param mappings  The ActionMapping used to select this instance.
     * @param bean      The optional ActionForm bean for this request (if any).
     * @param request   The HTTP request we are processing.
     * @param response  The HTTP response we are creating.
     * @exception Exception if the application business logic throws an
     * exception.
     * @return The ActionForward instance describing where and how control
     * should be forwarded, or null if response has already been completed.
     */
    @Override
    public ActionForward execute(
            ActionMapping mappings,
            ActionForm bean,
            HttpServletRequest request,
            HttpServletResponse response)
        throws Exception
    {
        // The form bean must be the Struts session bean, since the session, application,
        // environment and view manager used below all come from it.
        LyStrutsSessionBean sessionBean = (LyStrutsSessionBean)bean;
        LySession session = sessionBean.getSession();
        LyWebApplication application = sessionBean.getApplication();
        LyEnvironment environment = sessionBean.getEnvironment();
        LyStrutsViewManager viewManager = sessionBean.getViewManager();
        // This check runs before the soft lock is taken, so returning here needs no release; a
        // null result means no forward follows.
        if (!checkSessionRegistered(sessionBean, request, response))
            return null;
        try
        {
            // The lock is held for the rest of the request and released in the finally block on
            // every path below, including the redirect and the forward.
            session.getSoftLock();

            {
                // if already connected, redirects to the correct home page
                if (session.isValid())
                {
                    String url =
                        viewManager.getActionAbsoluteUrl("/home", null, false);
                    response.sendRedirect(url);
                    return null;
                }
            }
            // A null or blank configured page selects the direct rendering branch; any other value
            // is forwarded to once the request attributes are set.
            String loginPage = getLoginPage(sessionBean);
            if (loginPage != null && loginPage.trim().length() > 0)
            {
                // The configured value is made relative to the request's context before it is
                // wrapped in the ActionForward.
                loginPage = getContextReativePath(request, loginPage);
                setNoCacheHeaders(response, 0);
                // The browser is recorded on the view manager only when the client sends a
                // User-Agent header.
                String userAgent = request.getHeader("User-Agent");
                if (userAgent != null)
                    viewManager.setBrowser(userAgent);

                // The map carries only target_session, and only when the request has it. It is
                // added to the frame, popup-close and push URLs but not to the refresh URL.
                HashMap<String, String> parameters =
                    new HashMap<String, String>();
                String target = request.getParameter("target_session");
                if (target != null)
                    parameters.put("target_session", target);

                setRequestAttributes(request, session);
                String refresh =
                    viewManager.getActionAbsoluteUrl(
                        "/refresh", null, true);
                String upFrame =
                    viewManager.getActionAbsoluteUrl(
                        "/upFrame", parameters, true);
                String targetFrame =
                    viewManager.getActionAbsoluteUrl(
                        "/targetFrame", parameters, true);
                String closePopup =
                    viewManager.getActionAbsoluteUrl(
                        "/closePopup", parameters, true);
                String push =
                    viewManager.getActionAbsoluteUrl(
                        "/push", parameters, true);
                String popup = viewManager.getPopupFrameAbsoluteUrl();

                // Exposes the computed URLs and the root URL to the forwarded login page as
                // request attributes.
                request.setAttribute("leonardiUpFrame", upFrame);
                request.setAttribute("leonardiTargetFrame", targetFrame);
                request.setAttribute("leonardiPopupFrame", popup);
                request.setAttribute("leonardiClosePopupFrame", closePopup);
                request.setAttribute("leonardiPushUrl", push);
                request.setAttribute("leonardiRefreshUrl", refresh);
                request.setAttribute(
                        LyWebConstants.RA_LY_ROOT_URL,
                        viewManager.getRootURL());
                return new ActionForward(loginPage);
            }
            else
            {
                // With no login page configured, the view is written straight into the response
                // instead of forwarding.
                Writer pw =
                    beginRequest(request, response, viewManager);

                String controllerId =
                    getParameter(request, LyWebConstants.CONTROLLER);
                LyController controller;
                // A missing CONTROLLER parameter and an id the session does not know both lead to
                // launching the action named by ACTION.
                if (controllerId == null)
                    controller = null;
                else
                    controller = session.getController(controllerId);

                // No existing controller: launch the requested action
                if (controller == null)
                {
                    String actionId =
                        getParameter(request, LyWebConstants.ACTION);
                    LyAction action = application.getAction(actionId);
                    // invokeLeonardiAction supplies the controller whose view is shown and
                    // rendered below.
                    controller = invokeLeonardiAction(sessionBean, action);
                }

                controller.showView();
                LyViewController viewController =
                    controller.getViewController();
                LyWebPageWriter pageWriter = viewManager.getPageWriter();
                // Rendering is serialized on the page writer, so requests sharing it cannot
                // interleave the reload check, page preparation and writing of the target frame.
                // endRequest is kept inside the same block.
                synchronized (pageWriter)
                {
                    checkReloadState(pageWriter, viewController, null);
                    preparePage(
                            pageWriter,
                            LyWebConstants.TARGET_FRAME,
                            null);
                    writePage(
                            request,
                            session,
                            environment,
                            viewManager,
                            pageWriter,
                            pw,
                            LyWebConstants.TARGET_FRAME,
                            null); //no second frame specified
                    endRequest(request, response, viewManager, pw);
                }
            }
        }
        finally
        {
            session.releaseSoftLock();
        }
        // Only the direct rendering branch reaches this point, and it has already written the
        // response.
        return null;
    }
    
    /**
     * Gets the url of the login page from the environment.
     *
     * @return the url of the login page.
     */
    protected String getLoginPage(LyStrutsSessionBean sessionBean)
    {
        LyEnvironment environment = sessionBean.getEnvironment();
        // Subclasses can override getLoginPage to choose the page differently. By default the
        // value is the environment's LY_LOGIN_PAGE URL entry.
        return environment.getUrl("LY_LOGIN_PAGE");
    }
}
