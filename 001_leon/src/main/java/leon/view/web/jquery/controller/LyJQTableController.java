package leon.view.web.jquery.controller;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import leon.app.LySession;
import leon.control.LyController;
import leon.control.LyViewController;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.view.LyComponent;
import leon.view.event.LyDemand;
import leon.view.web.LyWebConstants;
import leon.view.web.LyWebPageWriter;
import leon.view.web.jquery.LyJQViewManager;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

/**
 * Leonardi controller to update a table component. It handles the
 * requests corresponding to update a part of a view (a table).
 * 
 */
@Controller
public class LyJQTableController extends LyJQController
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
     * This method handles the update table requests.
     * @param   request     The servlet request.
     * @param   response    The servlet response.
     */
    @Override
    @RequestMapping("/table.htm")
    public ModelAndView handleRequest(HttpServletRequest request, HttpServletResponse response) throws Exception
    {

        // Check the session status (this is needed because we should reject the access
        // for unconnected users when de-serialized sessions are used by a login in the same context).
        // Get needed parameters from request
        if ( !checkSession(request) )
        {
            return null;
        }

        LySession session = getSession();
        LyJQViewManager viewManager = getViewManager(session);
        String requestRootUrl = getRootUrlFromRequest(request);
        try
        {
            session.getSoftLock();
            // Update the content type for the response to be plain text.
            response.setContentType("text/plain;charset=" + LyString.DEFAULT_CHARSET);
            response.setHeader("Content-Type", "text/plain;charset=" + LyString.DEFAULT_CHARSET);

            if (!checkSessionValidity(session))
            {
                // Write the url of the home page of the application.
                response.getWriter().write(requestRootUrl+"/"+"home.htm");
                endHandleRequest(viewManager);
                return null;
            }

            beginHandleRequest(viewManager);

            // First get the component given by the controller
            String componentId = getParameter(request, "_tableId");
            String controllerId = getParameter(request, LyWebConstants.CONTROLLER);
            if (controllerId!=null && controllerId.length()>0)
            {
                LyController lyController = session.getController(controllerId);
                if (lyController!=null)
                {
                    LyComponent component = lyController.getComponent();
                    if (component!= null && componentId!=null && componentId.length()>0)
                    {
                        LyComponent tableComponent = component.getComponent(componentId);
                        if (tableComponent==null)
                        {
                            LyViewController lastView = session.getLastViewController(0);
                            if (lastView!=null)
                            {
                                component = lastView.getComponent();
                                if (component!=null)
                                {
                                    tableComponent = component.getComponent(componentId);
                                }
                            }
                        }

                        ModelAndView modelAndView = new ModelAndView("table/lyTableTemplate");
                        modelAndView.addObject("table", tableComponent);
                        endHandleRequest(viewManager);
                        return modelAndView;
                    }
                }
            }
            else
            {
                LyViewController lastView = session.getLastViewController(0);
                if (lastView!=null)
                {
                    LyComponent component = lastView.getComponent();
                    if (component!=null)
                    {
                        LyComponent tableComponent = component.getComponent(componentId);

                        ModelAndView modelAndView = new ModelAndView("table/lyTableTemplate");
                        modelAndView.addObject("table", tableComponent);
                        endHandleRequest(viewManager);
                        return modelAndView;

                    }
                }

            }

            // If we reached this code, no table was found: only send the update scripts.
            writeUpdateScripts(response, viewManager);
            endHandleRequest(viewManager);

        }
        finally
        {
            session.releaseSoftLock();
        }
        // Do not return any node.
        return null;
    }

    /**
      * This method returns the LyController.
      * @param   request       The servlet request.
      * @param   session       The corresponding session.
      * @param   viewManager   The view manager holding the page writers.
      * @return  The corresponding LyController from the CONTROLLER or the PAGE parameter.
      */
   protected LyController getController(HttpServletRequest request, LySession session, LyJQViewManager viewManager)
   {
     LyController controller = null;
     String pageId = getParameter(request, LyWebConstants.PAGE);
     String controllerId = getParameter(request, LyWebConstants.CONTROLLER);
     if (pageId!=null)
     {
       LyWebPageWriter pw = viewManager.getPageWriter(pageId);
       if (pw!=null)
       {
         LyComponent component = pw.getViewComponent();
         controllerId = component.getRootController();
       }
     }
     if (controllerId!=null)
     {
       controller = session.getController(controllerId);
     }
     return controller;
   }

}
