package leon.view.web.struts.action;

import java.io.Writer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import leon.app.LySession;
import leon.control.LyViewController;
import leon.misc.LyEnvironment;
import leon.view.LyView;
import leon.view.web.LyWebConstants;
import leon.view.web.LyWebPageWriter;
import leon.view.web.struts.LyStrutsViewManager;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This class is dedicated to load the popup content.
 *
 * <br>
 */
public class LyStrutsPopupFrameAction
    extends LyStrutsLeonardiAction
{
    /** Version cvs. */
    public static final String __VERSION =
        "$Id: LyStrutsPopupFrameAction.java 33496 2011-12-09 10:06:04Z author3 $";

    /**
     * Writes the code for the last popup.
     *
     * Generalities.
     * <br>
     * Main Parameters are given via the Session ActionForm.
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
        LyStrutsSessionBean sessionBean = (LyStrutsSessionBean)bean;
        LySession session = sessionBean.getSession();
        LyEnvironment environment = sessionBean.getEnvironment();
        LyStrutsViewManager viewManager = sessionBean.getViewManager();
        if (!checkSessionRegistered(sessionBean, request, response))
            return null;
        try
        {
            session.getSoftLock();

            Writer pw =
                beginRequest(request, response, viewManager);

            // frame stays null, so the popup is prepared and written with no frame name and only
            // the popup view id.
            String frame = null;

            // Prevent caching
            setNoCacheHeaders(response, 0);

            // The session is exposed under the same key both as a request attribute and in the
            // HTTP session.
            request.setAttribute(LyWebConstants.RA_LY_SESSION, session);
            request.getSession().setAttribute(
                    LyWebConstants.RA_LY_SESSION,
                    session);

            // Nothing is written unless a popup view controller is recorded. The popup's page
            // writer is taken from the session's POPUP_VIEW stack, not from the view manager.
            if (viewManager.getLastPopupViewController() != null)
            {
                LyViewController viewController =
                    session.getStackLastController(LyWebConstants.POPUP_VIEW);
                LyView view = viewController.getView();
                LyWebPageWriter pageWriter =
                    (LyWebPageWriter) view.getInternalView();
                if (pageWriter != null)
                {
                    // Preparation and writing hold the page writer's monitor, as the other actions
                    // writing a page do.
                    synchronized (pageWriter)
                    {
                        preparePage(pageWriter, frame, LyWebConstants.POPUP_VIEW);
                        writePage(
                                request,
                                session,
                                environment,
                                viewManager,
                                pageWriter,
                                pw,
                                frame,
                                LyWebConstants.POPUP_VIEW);
                    }
                }
            }

            // Clear calls are skipped in push mode
            if (!viewManager.isPushModeActivated())
            {
                // This reset happens after the popup is written and before endRequest. In push
                // mode these stay queued.
                viewManager.clearReloadFrames();
                viewManager.clearAdditionalRefreshScripts();
                viewManager.setMessage(null);
            }

            endRequest(request, response, viewManager, pw);
        }
        finally
        {
            session.releaseSoftLock();
        }
        return null;
    }
}
