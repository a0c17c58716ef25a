package leon.view.web.jquery.controller;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import leon.app.LySession;
import leon.misc.LyEnvironment;
import leon.view.event.LyDemand;
import leon.view.web.jquery.LyJQViewManager;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

/**
 * The controller forwarding to the up frame page in the Jquery Implementation.
 * 
 */
@Controller
public class LyJQUpFrameController extends LyJQController
{
    /**
     * This method is used to create the demand.
     * @param   request     The servlet request.
     * @param   environment The environment to use to parse values from the requests.
     * @return  The demand to perform for these parameter values.
     */
    @Override
    public LyDemand getDemand(HttpServletRequest request, LyEnvironment environment)
    {
        return null;
    }

    /**
     * This is the main method of the servlet. It handles the request for the parent frame,
     * which is the LY_JQUERY_UP_PAGE up frame to display.
     * @param   request     The servlet request.
     * @param   response    The servlet response.
     */
    @Override
    @RequestMapping("/upFrame.htm")
    public ModelAndView handleRequest(HttpServletRequest request, HttpServletResponse response) throws Exception
    {

        // Check the session status (this is needed because we should reject the access
        // for unconnected users when de-serialized sessions are used by a login in the same context).
        // Get needed parameters from request
        if ( checkSession(request) )
        {

            LySession session = getSession();
            LyJQViewManager viewManager = getViewManager(session);
            LyEnvironment environment   = getEnvironment();
            String upPage = environment.getUrl("LY_JQUERY_UP_PAGE");

            try
            {
                session.getSoftLock();
                // Get the url of the up frame.
                if (upPage!=null && !upPage.equals("LY_JQUERY_UP_PAGE"))
                {
                    // We update the relative path to put it relative to the context root.
                    upPage = getContextRelativePath(request, upPage);
                    // We set the request attribute for the frame.
                    setRequestAttributes(request, session);
                    // We forward the frame for this url.
                    request.getSession(false).getServletContext().getRequestDispatcher(upPage).forward(request,response);
                    endHandleRequest(viewManager);
                }
            }
            finally
            {
                session.releaseSoftLock();
            }
            // No error node because we forwarded the response.
            return null;
        }
        else
        {
            return redirectToPage(request, null, "home.htm");
        }
    }
}
