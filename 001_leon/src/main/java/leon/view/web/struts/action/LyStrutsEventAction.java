package leon.view.web.struts.action;

import java.io.Writer;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import leon.app.LySession;
import leon.control.LyAreaController;
import leon.control.LyViewController;
import leon.info.LyAction;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.view.LyComponent;
import leon.view.LyView;
import leon.view.event.LyDemand;
import leon.view.event.LyDemandListener;
import leon.view.event.LyDemandTransmitter;
import leon.view.web.LyWebApplication;
import leon.view.web.LyWebConstants;
import leon.view.web.LyWebPageWriter;
import leon.view.web.struts.LyStrutsViewManager;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Base for event actions. Subclasses only build the demand from the request, in getDemand.
 */
public abstract class LyStrutsEventAction extends LyStrutsLeonardiAction
{
    public final static String __VERSION = "$Id: LyStrutsEventAction.java 34234 2012-02-21 09:20:20Z dev1 $";

    /**
     * Finds the controller of the event, or else stores the value on a page writer. Print actions
     * are forwarded to /print. Any other demand is processed, then AJAX scripts or a page that
     * reloads the top frame are written.
     */
    @Override
    public ActionForward execute(ActionMapping mappings,
    											 ActionForm bean,
                                                 HttpServletRequest request,
                                                 HttpServletResponse response) throws Exception
    {
        LyStrutsSessionBean sessionBean = (LyStrutsSessionBean) bean;
        LySession session = sessionBean.getSession();
        LyEnvironment environment = sessionBean.getEnvironment();
        LyStrutsViewManager viewManager = sessionBean.getViewManager();

        if (!checkSessionRegistered(sessionBean, request, response))
            return null;
        try
        // The softlock of the session has to be released in case of Exception
        // and at the end of the request.
        {
        	session.getSoftLock();

        	// Get request parameters
            String controllerId = getParameter(request, LyWebConstants.CONTROLLER);
            String source = getParameter(request, LyWebConstants.SOURCE);
            String frame = getParameter(request, LyWebConstants.FRAME);
			String targetWindow = getParameter(request, LyWebConstants.TARGET_WINDOW);
            
			// Finds the controller from the source component of the last view
			if (controllerId == null || controllerId.length() == 0)
			{
				// The target frame uses the default stack (null name); any other frame uses the
				// stack of its own name.
				String stackName = frame;
				if(LyWebConstants.TARGET_FRAME.equals(frame))
					stackName = null;
				// controller stack management
				LyViewController viewController = session.getStackLastController(stackName);
				if(viewController != null && !viewController.isFreed())
				{
					LyView view = viewController.getView();
					if(view != null)
					{
			            LyComponent component = view.getComponent(source);
			            if(component != null)
				            controllerId = component.getRootController();
					}
				}
			}

			// Gets controller associated to the event
			LyDemandTransmitter transmitter = viewManager.getDemandTransmitter();
			// Without a controller id or a transmitter there is no controller. The value then goes
			// to a page writer, and no demand is built below.
			LyDemandListener controller = (controllerId == null || transmitter == null) ? null : transmitter.getListenerById(controllerId);
			if(controller == null)
			{
			    String page = getParameter(request, LyWebConstants.PAGE);
			    String value = getParameter(request, LyWebConstants.VALUE);
			    // Targets the pageWriter of the current viewmanager
			    LyWebPageWriter pageWriter = viewManager.getPageWriter(page);
			    if(pageWriter != null)
			        pageWriter.setProperty(source, value);
			    else  // Targets the pageWriter of a possible slavesession
			    {
		            // Only the first slave session whose view manager has a writer for the page
		            // receives the value.
		            Vector<LySession> slaveSessions = session.getSlaveSessions();
		            if(slaveSessions != null)
		            {
				        for(Iterator iterator = slaveSessions.iterator(); iterator.hasNext();)
				        {
				            LySession slaveSession = (LySession)iterator.next();
				            LyStrutsViewManager slaveViewManager = (LyStrutsViewManager) slaveSession.getViewManager();
				            pageWriter = slaveViewManager.getPageWriter(page);
				            if (pageWriter != null)
				            {
						        pageWriter.setProperty(source, value);
						        break;
				            }
		                }
                    }
                }
			}	
	        // Begin the request on the session bean
	        sessionBean.beginRequest();
	        // Store the current window which is bound to send the request
	        storeCurrentWindow(viewManager, targetWindow, frame, source);
			// Initial controller which is bound to send the request
			LyViewController beginViewController = session.getStackLastController(null);

			// Processes the print event
			String[] parameters = LyString.stringToList(source, LyWebConstants.CONTROLLER_ID_SEP);
			// The action id is the first part of the source, split on CONTROLLER_ID_SEP. The fixed
			// chart, map, list and Gantt ids are checked only when the application has no action
			// with that id.
			if(parameters != null && parameters.length > 0 && parameters[0] != null)
			{
				String id = parameters[0].intern();
	            LyWebApplication application = sessionBean.getApplication();
	            LyAction action = application.getAction(id);
	            boolean isPrintAction = false;
				if(action != null)
				{
				    action = action.getRoot();
		            if (action != null && (LyAction.ID_PRINT.equals(action.getId()) || LyAction.ID_PRINT_TABLE.equals(id)))
                        isPrintAction = true;
	            }
				else if ("_printChart".equals(id))
				    isPrintAction = true;
				else if ("_printMap".equals(id))
				    isPrintAction = true;
				else if ("_printList".equals(id))
				    isPrintAction = true;
				else if ("_printGantt".equals(id))
				    isPrintAction = true;
			    if (isPrintAction)
	            {
	                sessionBean.endRequest();
	                // Returned before beginRequest opens a writer, so nothing is written to this
	                // response.
	                return getForwardToAction("/print", viewManager, mappings.getModuleConfig());
	            }
            }
			Writer pw = beginRequest(request, response, viewManager);

			// Applies the event on the corresponding controller
			LyDemand demand  = controller == null ? null : getDemand(request, environment);
			if (demand != null)
			{
				// Requests are sent to the area controller, not to the current controller
				if (controller instanceof LyViewController)
				{
					// Demands go to the area controller's id when the view controller has an area
					// controller.
					LyAreaController areaController = ((LyViewController)controller).getAreaController();
					if (areaController != null)
						controllerId = areaController.getId();
				}
				viewManager.processDemand(controllerId, demand);
			}

			// Reload the target frame if the screen changed in the event process
			if(beginViewController != session.getStackLastController(null))
			{
				viewManager.addReloadFrame(LyWebConstants.TARGET_FRAME);
			}

			String ajax = getParameter(request, LyWebConstants.AJAX);
			// Only the exact lowercase "true" selects AJAX mode here.
			if ("true".equals(ajax))
				generateAdditionalScripts(session, request, response, pw);
			else // Force reload in most cases
			{
				pw.write("<html>\n");
				writeJavaScriptFile(environment, pw, "LyUtilsScript.js");
				writeJavaScriptFile(environment, pw, "LyActionScript.js");
				// Outside AJAX mode the whole top frame is reloaded.
				writeJavaScriptCode(pw, "getLeonardiTopFrame().location.reload();");
				pw.write("</html>\n");
			}
	        // Ends the request
			sessionBean.endRequest();
			endRequest(request, response, viewManager, pw);
        }
        finally
        {
			if (sessionBean.isSessionInProgress())
				sessionBean.endRequest();
			session.releaseSoftLock();
        }
        return null;
    }

    /**
     * Get the current ids for multiple elements
     *
     */
    @SuppressWarnings("unchecked")
	protected Vector<String> getSelectionIds(HttpServletRequest request)
    {
	    // Keeps parameters whose names start with the selection prefix. The id is the value
	    // without its first prefix-length characters when the value contains the prefix, else the
	    // name without the prefix. Empty ids are skipped. An id seen twice is removed, so "a", "a"
	    // gives no id, while "a", "a", "a" keeps "a".
	    Vector<String> selectionIds = new Vector<String>();
	    String newElement;
	    //List enumeration
	    Enumeration<?> e = request.getParameterNames();
	    while(e.hasMoreElements())
	    {
	    	String parameter = (String) e.nextElement();
	    	if(parameter.indexOf(LyWebConstants.SELECTION_ITEM) == 0) //Get parameters beginning with the selection item prefix
	    	{
	    	    // Only the first value of each parameter is used.
	    	    String selection = request.getParameterValues(parameter)[0];
	    	    if(selection != null && selection.indexOf(LyWebConstants.SELECTION_ITEM) >= 0)
	    	        newElement = selection.substring(LyWebConstants.SELECTION_ITEM.length());
	    	    else
	    	        newElement = parameter.substring(LyWebConstants.SELECTION_ITEM.length());
	    	    if(newElement.length() != 0)
	    	    {
	    	        if(selectionIds.contains(newElement)) // Manages the case of a click followed by unselection
	    	            selectionIds.removeElement(newElement);
	                else
	                	selectionIds.addElement(newElement);
	    	    }
	    	}
	    }
        return selectionIds;
    }

    /**
     * Abstract method to be processed in inherited classes
     * Returns the demand built from the request
     */
    public abstract LyDemand getDemand(HttpServletRequest request, LyEnvironment environment);
}
