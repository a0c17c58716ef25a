package leon.view.web.struts.action;

import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.control.LyController;
import leon.control.LyViewController;
import leon.misc.LyEnvironment;
import leon.view.event.LyActionDemand;
import leon.view.web.LyWebApplication;
import leon.view.web.LyWebConstants;
import leon.view.web.LyWebPageWriter;
import leon.view.web.struts.LyStrutsParameterValues;
import leon.view.web.struts.LyStrutsViewManager;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 *
 * This class implements the Command Action
 */
public class LyStrutsCommandAction extends LyStrutsLeonardiAction
{
    private static final String CONTROLLER_LOGIN = "LOGIN_CONTROLLER";
    public final static String __VERSION = "$Id: LyStrutsCommandAction.java 35103 2012-04-02 13:15:12Z dev1 $";

    /**
     * Handles a command request: a login request registers the session, any other request needs a
     * registered one. The event named by the source parameter goes to the controller, then a page,
     * a redirect or a forward to /close is produced. Every return inside the try ends the bean
     * request first.
     */
    @Override
    public ActionForward execute(ActionMapping mappings,
    											 ActionForm bean,
                                                 HttpServletRequest request,
                                                 HttpServletResponse response) throws Exception
    {
        LyStrutsSessionBean sessionBean = (LyStrutsSessionBean) bean;
        LySession session = sessionBean.getSession();
        // Kept so the finally block can release the lock of the session the request started with,
        // even when the event replaces the session on the bean.
        LySession initialSession = session;
        LyWebApplication application = sessionBean.getApplication();
        LyEnvironment environment = sessionBean.getEnvironment();
        LyStrutsViewManager viewManager = sessionBean.getViewManager();

        // Get the controller id
        String controller = getParameter(request, LyWebConstants.CONTROLLER);

        // A login request registers the session instead of checking its registration
		if(CONTROLLER_LOGIN.equals(controller) && ! session.isRegistered())
		{
			setNoCacheHeaders(response, 0); // Force no caching of this page
			session.register(true);
			viewManager.getDecoration();
		}
        else if (!checkSessionRegistered(sessionBean, request, response))
            return null;
        try
        // The softlock of the session has to be released in case of Exception
        // and at the end of the request.
        {
	        // Taken inside the try so the finally block releases it on every exit, including the
	        // early returns below.
	        session.getSoftLock();

	        // Get request parameters
	        String targetWindow = getParameter(request, LyWebConstants.TARGET_WINDOW);
	        String frame = getParameter(request, LyWebConstants.FRAME);
	        String source = getParameter(request, LyWebConstants.SOURCE);
	        String value = getParameter(request, LyWebConstants.VALUE);
	        String command = getParameter(request, LyWebConstants.COMMAND);
	        String page = getParameter(request, LyWebConstants.PAGE);
			String ajax = getParameter(request, LyWebConstants.AJAX);
			// Any letter case of "true" selects AJAX mode; null or any other value writes a full
			// html page.
			boolean isAjaxMode = ajax != null && "true".equalsIgnoreCase(ajax);

	        // replace source and command by interned version to avoid heavy comparisons
	        if (source != null)
	        	source = source.intern();
	        if (command != null)
	        	command = command.intern();

	        // Store the current window which is bound to send the request
	        storeCurrentWindow(viewManager, targetWindow, frame, source);

	        // Force a standard reload by default
	        viewManager.setReload(true);

	        // Begin the request on the session bean
	        sessionBean.beginRequest();

	        // Retrieves the last controller associated to this frame
			if(controller == null || session.getController(controller) == null)
	        {
	        	// Reached when no controller id was sent or the session does not know it. If the
	        	// fallback also gives null, only the additional scripts are written and the
	        	// request ends.
	        	controller = manageNullController(request, response, application, session, environment, viewManager);
		        /** Case of a null controller **/
            if(controller == null)
            {
                Writer pw = beginRequest(request, response, viewManager);
                generateAdditionalScripts(session, request, response, pw);
                endRequest(request, response, viewManager, pw);
                sessionBean.endRequest();
                return null;
            }
	        }

			// Original session state at the beginning of the request
			boolean login = !session.isValid();
			// Screen controller before the first request action
			LyViewController beginViewController = session.getStackLastController(null);

			// Gets the controller targeted by the request
	        LyController targetController = session.getController(controller);
	        // Store parameters in the request
	        addRequestAttributes(request, response, viewManager);

	        // Deals with the event
	        if (source != null)
			{
				int demandType = 1;
		      	LyActionDemand demand = new LyActionDemand(demandType, source);
		      	demand.setValue(value);
		      	demand.setParameterValues(new LyStrutsParameterValues(request,
		                                                              environment.getString()));
		      	viewManager.processDemand(controller, demand);
			}

			// Reload the target frame if the screen changed in the event process
			if(beginViewController != session.getStackLastController(null))
	       	{
				viewManager.addReloadFrame(LyWebConstants.TARGET_FRAME);
	        }

			// Close session mapping
			ActionForward closeActionForward = getForwardToAction("/close", viewManager, mappings.getModuleConfig());

			// Get the session again, a new one may have been created
			session = sessionBean.getSession();
			// A new session has been created
			if (session != initialSession)
		 		session.getSoftLock();
			// Get a front end viewmanager corresponding to the new session
			environment = sessionBean.getEnvironment();
			// Environment and view manager are read again because everything below must use the
			// ones of the current session, which may be new.
			viewManager = sessionBean.getViewManager();

			// A closed session writes no page. The /close forward was computed with the view
			// manager from before the session was read again.
			if(sessionBean.sessionIsClosed(session))
			{
	            if (viewManager != null)
	                viewManager.setReload(false);
                sessionBean.endRequest();
	            return closeActionForward;
	        }
			// Displays the apropriate view
			Writer pw = beginRequest(request, response, viewManager);

			// True when the session is now invalid, or when it was invalid at the start and is
			// valid now, which means a login has just completed.
			if(!session.isValid() || (session.isValid() && login))
			{
				setNoCacheHeaders(response, 0); // Force no caching of this page

				if(! sessionBean.sessionIsClosed(session))
				{
					boolean homeRedirect = false;
					if (session.isValid())
					{
		  			// The target session is passed to /home unless it is absent or the literal
		  			// string "null".
		  			String target = getParameter(request, "target_session");
		  			Map<String,String> parameters = new HashMap<String,String>();
		  			if (target != null && !"null".equals(target))
		  			    parameters.put("target_session", target);
		  			String url = viewManager.getActionAbsoluteUrl("/home", parameters, true);
						// The page only redirects to /home, so the additional scripts are skipped.
						writeUrlPage(url, environment, pw);
						homeRedirect = true;
				 	}
					else if(login)
					{
						// Back to the login screen
						if (session.isValid() == false)
						{
							// With no message to show, the top frame is reloaded instead of the
							// target frame, so the whole window goes back to the login screen.
							if(viewManager.getMessage() == null)
							{
								viewManager.clearReloadFrame(LyWebConstants.TARGET_FRAME);
								viewManager.addReloadFrame(LyWebConstants.TOP_FRAME);
						 	}
						}
					}
					if (!homeRedirect)
						generateAdditionalScripts(session, request, response, pw);

					// Ends the request
					endRequest(request, response, viewManager, pw);
		            sessionBean.endRequest();
					return null;
				}
			}

			// A popup uses the whole window: the popup becomes the target window and the content
			// goes to the target frame.
			if(LyWebConstants.POPUP_VIEW.equals(frame)) // Use the whole window for a popup
			{
			    targetWindow = frame;
			    frame = LyWebConstants.TARGET_FRAME;
			}
			else if (!login && (frame == null || frame.trim().length() == 0)) // Parameter management in case of an empty frame
				frame = LyWebConstants.TARGET_FRAME;

			if(command != null && (command.length() != 0) && page != null)
			{
				// Stores this viewmanager or a slave session one
	        	LyWebPageWriter pageWriter = viewManager.getPageWriter(page);

				// TODO put some logic in here so that viewmanager holds a pageWriter or a pageWriter holds the viewmanager, to avoid a kind of duplicate management
		        if ((viewManager.getPageWriter()==null) && (pageWriter != null))
		        	viewManager.setPageWriter(pageWriter);
		        else if (viewManager.getPageWriter()!=null)
		        	frame = LyWebConstants.TARGET_FRAME; // Back to a standard behaviour
			}

			if (!isAjaxMode)
			{
				pw.write("<html>");
				pw.write(viewManager.generateScriptsInclusion());
			}
			// The value "true" invalidates the HTTP session after the request ends. The value
			// "dashboard", or a value equal to the controller id, redirects the top frame to /home
			// once the target controller is absent or freed. The keys are then cleared so the
			// redirect happens only once.
			String closeAppli = (String) session.getValue("CLOSE_APPLICATION_ON_VALIDATE");
			if (closeAppli != null && !closeAppli.equals("true"))
			{
	            boolean close = closeAppli.equals("dashboard") ||
	            				closeAppli.equals(controller);
	            close = close && (targetController == null || targetController.isFreed()); // no lastController here
	            if (close)
	            {
	                String url = viewManager.getActionAbsoluteUrl("/home", null,false);
	                viewManager.addAdditionalRefreshScripts("<script type='text/javascript'>getLeonardiTopFrame().location.replace('" + url + "');</script>");
	                session.addValue("CLOSE_APPLICATION_ON_VALIDATE", null);
	                session.addValue("REDIRECT_ACTION_URL", "");
	                // Initialisation of URL parameters
	                session.addValue("TARGET_ACTION_URL", "");
	            }
			}

			generateAdditionalScripts(session, request, response, pw);

			if (!isAjaxMode)
				pw.write("</html>");

			// A transaction still open at the end is reported to the session as an exception, and
			// the response is still completed.
			if (session.hasTransaction())
			{
				Exception e = new IllegalStateException("BF AppEngine : Remaining pending transactions");
				session.handleException(e);
			}
			sessionBean.endRequest();
			endRequest(request, response, viewManager, pw);
			// Invalidated only after endRequest, so the page is written in full first.
			if (closeAppli != null && closeAppli.equals("true"))
				request.getSession().invalidate();
	    }
	    finally
	    {
	        if (sessionBean.isSessionInProgress())
	        	sessionBean.endRequest();
	        // When the event replaced the session, both sessions hold a soft lock and each is
	        // released once. If the session did not change, only the second release runs.
	        if (initialSession != session && initialSession != null)
	        	initialSession.releaseSoftLock();
	        if (session != null)
	        	session.releaseSoftLock();
	    }
        return null;
    }

	/**
	 * Found a possible controller for a screen code
	 */
	protected String manageNullController(HttpServletRequest request,
			HttpServletResponse response, LyApplication application,
			LySession session, LyEnvironment environment, LyStrutsViewManager viewManager)
            throws Exception {
        // With a frame and a valid session, the last view is shown again and null is returned, so
        // the caller writes only scripts. Otherwise the id of the root controller at index 0 is
        // returned, or null if there is none.
        String frame = getParameter(request, LyWebConstants.FRAME);
        String controller = null;
        // Redisplays the last view
        if(frame != null && session.isValid())
        {
            LyViewController lvc = session.getLastViewController();
            if (lvc != null && !lvc.isFreed())
	            lvc.showView();
	        }
        else
        {
        	// Recalculate the controller from the root
            LyController rootController = session.getController(0);
            if (rootController != null)
            {
            	controller = rootController.getId();
	            if (rootController.getViewController() != null)
	                rootController.getViewController().showView();
            }
        }
        return controller;
    }
}
