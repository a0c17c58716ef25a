package leon.view.web.struts.action;

import java.io.Writer;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import leon.app.LySession;
import leon.view.web.LyWebConstants;
import leon.view.web.LyWebPageWriter;
import leon.view.web.struts.LyStrutsViewManager;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This class is dedicated to load pages in the web page.
 * <br>
 */
public class LyStrutsPageAction
    extends LyStrutsLeonardiAction
{
    public static final String __VERSION =
        "$Id: LyStrutsPageAction.java 30054 2011-03-14 15:10:34Z author1 $";
    /**
     * Written after the page HTML on ajax loads so the client can tell the page apart from the
     * scripts appended after it.
     */
    public static String CODE_SEPARATOR = "____/____";

    /**
     * Returns page identified by given request parameter.
     *
     * Generalities.
     * <br>
     * Main Parameters :
     * <li>page</li>
     * <p/>
     * Optional parameters :<br/>
     * <li>frame</li> name of the frame that will contain the page
     * <li>ajax</li> if this parameter is true, an additional code separator
     * will be added at the end of the page content to inform the javascript
     * that the code from the server is aggregate.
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
        LyStrutsViewManager viewManager = sessionBean.getViewManager();
        if (!checkSessionRegistered(sessionBean, request, response))
            return null;
        try
        {
            session.getSoftLock();
            String page = getParameter(request, LyWebConstants.PAGE);
            // A missing or blank page id returns without writing any response; the finally block
            // still releases the lock.
            if (page == null || page.trim().length() == 0)
                return null;
            String frame = getParameter(request, LyWebConstants.FRAME);
            String ajax = getParameter(request, LyWebConstants.AJAX);

            Writer pw = beginRequest(request, response, viewManager);

            // The page is looked up in this session first. Slave sessions are searched only when
            // this session has no such page.
            LyWebPageWriter pageWriter = viewManager.getPageWriter(page);
            if (pageWriter != null)
            {
                pageWriter.writeHtml(pw, frame);
            }
            else
            {   // Look for the popup window;
                // Use the viewManager of a third party session
                Vector<LySession> slaveSessions = session.getSlaveSessions();
                if (slaveSessions != null)
                {
                    Iterator iterator = slaveSessions.iterator();
                    while (iterator.hasNext())
                    {
                        // Slave sessions are assumed to use a Struts view manager. The first slave
                        // with a matching page writes it, and the search stops there.
                        LySession slaveSession = (LySession)iterator.next();
                        LyStrutsViewManager slaveViewManager =
                            (LyStrutsViewManager)slaveSession.getViewManager();
                        pageWriter = slaveViewManager.getPageWriter(page);
                        if (pageWriter != null)
                        {
                            // Found a session having a page with the same CODE!
                            // Render the page
                            pageWriter.writeHtml(pw, frame);
                            break;
                        }
                    }
                }
            }

            // Only the exact string "true" enables this. The separator is written even when no
            // session had the page.
            if ("true".equals(ajax))
            {
                // If this is an ajax load, inform the javascript that the
                // code received from the server is agregate
                pw.write(CODE_SEPARATOR);

                // add additional scripts (child frames initialisation or
                // javascript code sent by the server)
                generateAdditionalScripts(session, request, response, pw);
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
