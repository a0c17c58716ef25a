package leon.view.web.jquery.controller;

import java.io.IOException;
import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyDashboardController;
import leon.control.LyViewController;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LySimpleObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyInfo;
import leon.info.LyInfoList;
import leon.info.LyPreference;
import leon.misc.LyString;
import leon.view.LyDialog;
import leon.view.LyFrame;
import leon.view.LyView;
import leon.view.web.LyWebConstants;
import leon.view.web.jquery.LyJQViewManager;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

/**
 * Handles the portlet request: it runs the requested action in the current session and renders its
 * view as a full dialog page through "lyHomeTemplate". It returns null whenever there is nothing
 * to render.
 */
public class LyJQPortletController extends LyJQController { 
	/** The access URL for the controller. */
	public static final String PORTLET_URL_MAPPING = "/portlet";
	
	public String _controllerId = "";
	
	@Override
	@RequestMapping(value={PORTLET_URL_MAPPING})
	public ModelAndView handleRequest(HttpServletRequest request,HttpServletResponse response) throws ServletException, IOException {
		// Check if there is a session. If not, create it.
		checkAndCreateSession(request);
		// If the session is still valid, we can try to process the request.
		if (checkSession(request)) {
			// Retrieve the LySession object.
			LySession session = getSession();
			LyApplication application = session.getApplication();
			LyJQViewManager viewManager = getViewManager(session);
			viewManager.setIsPortlet(true);
			response.setHeader("Content-Type","text/html;charset="+LyString.DEFAULT_CHARSET);
			// If the session has not been registered, we must register it.
			if (!session.isRegistered()) {
				// The servlet context and the no-cache headers are set only while the session is
				// still unregistered, so later requests skip this block.
				viewManager.setServletContext(request.getSession()
						.getServletContext());
				setNoCacheHeaders(response, 0);
				session.register(true);
				// initialize boilerplate template elements
				viewManager.getDecoration();

				// Init the browser type.
				String userAgent = request.getHeader("User-Agent");
				// Without a User-Agent header the browser type is left as it was.
				if (userAgent != null) {
					viewManager.setBrowser(userAgent);
				}
			}
			// Check if a new language was selected.
			String language = getParameter(request, LyWebConstants.LANGUAGE);
			String ajax = getParameter(request, LyWebConstants.AJAX);
			
			// Any request that is not flagged ajax=true (case-insensitive), including one without
			// the parameter, stops the push mechanism.
			if(ajax == null || !ajax.equalsIgnoreCase("true")) {
				viewManager.setStopPush();
			}

			// An empty language value is ignored, the same as a missing one.
			if ((language != null) && !language.equals("")) {
				session.setLanguage(language);
			}
			// reset timeout
			session.resetTimeout();
			
			// For a portlet application,
	        // the parameters used by the struts add-on used are :
	        // - one of the parameter "action" or "controller" and
	        // - possibly one parameter used to tune what is the rendering of the action :
	        //      for instance "hideTitlebar=yes" which allow choice between tabbed page or dialog window
	        //      the list of the use case is not fixed (other "hide" parameter exist:
	        //                                             hideToolbar=yes for hiding the tool bar
	        //                                             hideCommandbar=yes for hiding the command bar)
			String controllerId = getParameter(request,LyWebConstants.CONTROLLER);
			String action   = getParameter(request,LyWebConstants.ACTION);
			
			// Only the exact value "yes" sets each flag below. "YES", "true" or a missing
			// parameter leave it false.
			String hideTitlebarParameter = getParameter(request, "hideTitlebar");
			String hideToolbarParameter = getParameter(request, "hideToolbar");
			String hideCommandbarParameter = getParameter(request, "hideCommandbar");

			// only two values are possible for the current case:
			boolean hideTitlebar = "yes".equals(hideTitlebarParameter);
			boolean hideToolbar = "yes".equals(hideToolbarParameter);
			boolean hideCommandbar = "yes".equals(hideCommandbarParameter);
			
			// A missing action parameter, or an id the application does not know, renders nothing
			// and returns null.
			LyAction actionInfo = (action == null) ? null : application.getAction(action);
			if (actionInfo == null) {
			  return null;
			}
			// Check action validity
			boolean actionValid = session.validateAction(actionInfo,session.getController(0));
			// If the action is not valid, the object controller has not been created.
			if (!actionValid) {
				return null;
			}
			
			// actionValid == true && controller == null
			// ==> "embedded" actions that are using context menus
			LyViewController viewController = null ;
			boolean invokeAction = true ;
			// An action with min > 0 is contextual. It is never matched to an existing controller
			// by controllerId and is always invoked.
			boolean contextualAction = actionInfo.getMin() > 0;
			// A non-contextual action reuses the view controller already registered under
			// controllerId. The action is invoked only when none is found.
			if ((! contextualAction) && (controllerId != null)) {
				viewController = (LyViewController) session.getController(controllerId);
				invokeAction = (viewController == null);
			}
			if (invokeAction) {
				LyController controller = null ;
				controller = invokeLeonardiAction(session, actionInfo, hideTitlebar, hideToolbar, hideCommandbar);
				viewController = (controller == null) ? null : controller.getViewController();
				// Controllers created for a non-contextual action are marked not to be freed on
				// close, which lets a later request with the same controllerId reuse them.
				if ((viewController != null) && (!contextualAction)) {
					viewController.setFreeOnClose(false);
				}
			}
			if (viewController != null) { 
				if (viewController.getView() instanceof LyDialog) {
					((LyDialog)viewController.getView()).setTarget(null);
				}
				// show the current view in the dialog
				viewController.showView();
				if (contextualAction) {
					// when the action is contextual, the
					// current view controller in the page
					// must be restored to what it was before
					session.controllerHidden(viewController);
				}
				LyView currentMainView = viewController.getView();
				ModelAndView modelAndView = new ModelAndView("lyHomeTemplate");
				String portletNamespace = getParameter(request, "portletNamespace");
				// Pending refresh scripts are dropped because the whole page is rendered in this
				// response.
				viewManager.emptyRefreshScripts();
				modelAndView.addObject("environment", session.getEnvironment());
				modelAndView.addObject("charset", LyString.DEFAULT_CHARSET);
			    modelAndView.addObject("portletNamespace", portletNamespace);
			    // If the view controller has no view, nothing is rendered and null is returned.
			    if (currentMainView != null){
					modelAndView.addObject("lyDialog", currentMainView);
					// A main view that is not a LyDialog must be a LyFrame here, or the cast
					// fails.
					modelAndView.addObject("title", currentMainView.getEnvironment().translate((currentMainView instanceof LyDialog)?((LyDialog)currentMainView).getLabel():((LyFrame)currentMainView).getLabel()));
					modelAndView.addObject("targetCode", viewManager.getTargetCode());
					modelAndView.addObject("rootUrl", this.getRootUrlFromRequest(request));
					modelAndView.addObject("fullDialogPage", true);
					return modelAndView;
			    }
			}
		} else {
		  // if here, then session is not valid anymore.
		  storeRedirectionUrl(request);
			// The request URL is stored as the REDIRECT_ACTION_URL request attribute before the
			// forward, so the login page can read it from the same request.
			request.getSession().getServletContext().getRequestDispatcher("/home.htm").forward(request, response);
		}
		// Reached when no view could be shown, or after the forward to the login page.
		return null;
	}
    
	/**
     * Store the complete URL of the request that redirect to the login page.
     * It relies on the SERVER NAME and PORT information.
     */
	protected void storeRedirectionUrl(HttpServletRequest request)
	{
		String scheme = request.getScheme();             // http
        String serverName = request.getServerName();     // host.example
        int serverPort = request.getServerPort();        // 80
        String servletPath = request.getServletPath();   // /acme
        String contextPath = request.getContextPath();   // /acme
        String queryString = request.getQueryString();   // "_controller=LyController1&_action=Action&param=value"

        // i.e : "http://" + "host.example" + ":" + 80 + "/acme" + "?" + "_controller=LyController1&_action=Action&param=value"
        if (queryString != null) {
          request.setAttribute("REDIRECT_ACTION_URL",scheme+"://"+serverName+":"+serverPort+contextPath+servletPath+"?"+queryString);
        }
	}
	
	/**
	 * Builds the navigation context for a direct URL: the objects found by id, followed by the
	 * objects found by name. Ids with no logical object are skipped. The list is created lazily,
	 * so the result is null rather than empty when nothing matches or objectClass is null.
	 */
	protected LyObjectList getDirectUrlNavigationContext(LySession session,LyClassInfo objectClass,String[] objectId,String[] name)
	{ 
		if (objectClass == null) {
			return null;
		}
		
		LySimpleObjectList navigationContext = null;
		
		// Use the objectId parameter if present.		
		int idSize = (objectId == null) ? 0 : objectId.length;
		LyObjectId singleId = null ;
		for (int i = 0; i < idSize; i++) {
			singleId = new LyObjectId(objectClass,objectId[i]);
			if (singleId.getLogicalObject() != null) {
				if (navigationContext == null) {
					navigationContext = new LySimpleObjectList();
				}
				navigationContext.addObject(singleId.getLogicalObject());
			}
		}
		
	    // Always use the name parameter.
        LyObjectList list = null;
		// The name lookup always runs, even when ids matched. Its results are appended after the
		// id matches.
		list = session.getObjectsByName(new LyInfoList<>(objectClass),name);
		if (list != null && list.getSize() > 0) {
			if (navigationContext == null) {
			  navigationContext = new LySimpleObjectList(); 
			}
			navigationContext.addList(list);
		}
		return navigationContext;
	}
	
	/**
	 * Takes the context and class info from the caller's area controller, may swap the action for
	 * a variant with hidden bars, and invokes it. Any exception is logged to the session
	 * environment and yields a null controller.
	 */
	protected LyController invokeLeonardiAction(LySession session,LyAction action,
			boolean hideTitlebar,
			boolean hideToolbar,
			boolean hideCommandbar) {
		LyController controller = null;
		LyObjectList context = null;
		try {
			LyClassInfo classInfo = action.getClassInfo();
			int nbSessionToStep = 0;
			LyViewController callerViewController = session.getLastViewController(nbSessionToStep);
	        LyAreaController areaController = null;
	        if (callerViewController != null) {
				areaController = callerViewController.getAreaController();
				// For a dashboard, the area controller currently displayed is used. When none is
				// displayed, the dashboard itself stays in use.
				if (areaController instanceof LyDashboardController) {
					// not flat area controller case,
					// take the displayed area controller
					if (((LyDashboardController)areaController).getDisplayedAreaController() != null) {
						areaController = ((LyDashboardController)areaController).getDisplayedAreaController();
					}
				}
			}
			if (action.getMin() < 0) { 
				if (action.getMax() == 0) {
					context = (areaController == null) ? null : areaController.getContent();
				} else {
	                if (areaController != null) {
	                  // An absent or empty selection falls back to the whole content of the area.
	                  context = areaController.getSelection();
	                  if ((context == null)||(context.getSize() == 0)) {
	                      context = areaController.getContent();
	                  }
	                }
				}
			} else {
	            // when min > 0, the action is a contextual action.
	            if (action.getMin() == 0) { // context menu without selection
	                if (action.getMax() == 0) { // context menu without selection on zero/one element
						// The current object is the selected object (type on page to edit)
						// the nodal action, if any, is only a suggestion
						// we have to take the current areaController
						if (classInfo == null) {
							classInfo = action.getClassInfo();
						}
						if (classInfo == null && areaController != null) {
	                       classInfo = areaController.getClassInfo();
						}
					}
					context = (areaController == null) ? null : areaController.getSelection();
				} else { // context menu with selection
					// we have a controller
					if (areaController != null) {
						if (context == null) {
							context = areaController.getSelection();
						}
					}
				}
			}
			// the last act: retrieve the classInfo of the view controller
			if (classInfo == null && areaController != null) {
				classInfo = areaController.getClassInfo();
			}
			
			// Handle the use case of javascript menu where parameter give display option for the menu action:
			//      which are : hideTitlebar, hideToolbar or hideCommandbar
			if (hideTitlebar || hideToolbar || hideCommandbar) {
				// compute the new "embedded' action id" (from the current action)
				// using hideTitlebar or hideToolbar or hideCommandbar parameter
				String newActionId = computeNewInfoId(action, hideTitlebar, hideToolbar, hideCommandbar);
				// The variant is looked up by its derived id first. A new one is built only when
				// the application does not know that id.
				LyApplication application = session.getApplication();
				// then get it from application catalog with its computed id if any
				LyAction theAction = application.getAction(newActionId);
				if (theAction == null) {
				      Hashtable<String, Object> newProperties = new Hashtable<String, Object>();
				      if (hideTitlebar) {
					    // Only the flags that are set become A_MARKS properties of the new action.
					    newProperties.put("A_MARKS.noTitlebar", Boolean.TRUE);
				      }
				      if (hideToolbar) {
					    newProperties.put("A_MARKS.noToolbar", Boolean.TRUE);
				      }
				      if (hideCommandbar) {
					    newProperties.put("A_MARKS.noCommands", Boolean.TRUE);
				      }
				      // Create the new action based on the current action and with hide properties.
				      theAction = new LyAction(newActionId, action, classInfo, newProperties);
	
					//-------------------------------------------------------
					// We now also have to clone the current action's preferences (if any) 
					//   so that "embded' action id" will behave exactly as the current action
					//-------------------------------------------------------
					LyInfoList<LyPreference> preferences = application.getInfoList(LyPreference.class);
					int iMax = (preferences != null) ? preferences.getSize() : 0;
					for (int i = 0; i <iMax; i++) {
						  LyPreference lPreference = preferences.getInfo(i);
						  // Preferences are matched to the action by reference, not by id.
						  LyInfo associateInfo = lPreference.getObjectInfo();
						  // then set the preference if the associate information is an LyAction
						  if (associateInfo == action) {
							  // found a preference that is related to the current action
							  // clone the current preference, rename it, set it to the new action and update the application
							  // its name becomes like the name of the new action
							  // if the preference object has already been created (from cache) return it. 
							  // If it does not exist, it is created and returned
							  String newPrefId =  computeNewInfoId(lPreference, hideTitlebar, hideToolbar, hideCommandbar);
							  // A preference already known under the derived id is kept as it is.
							  // Otherwise the action's preference is cloned under that id and
							  // bound to the new action and the application.
							  LyPreference newPreference = (LyPreference) application.getInfo(newPrefId);
							  if (newPreference == null) {
								  newPreference = lPreference.clonePreference(newPrefId);
								  // update the new preference and initialize its environment to the application's one.
								  newPreference.setObjectInfo(theAction);
								  newPreference.setApplication(application);
							  }
						  }
					 }
				}
				
				// set the "customized" action as the current action
				action = theAction;
			}

			// Create the controller using the current action.
			controller = session.invokeAction(areaController,action,classInfo,null,false);
		} catch (Exception ex) {
			// Any failure while resolving or invoking the action ends as a null controller, which
			// makes handleRequest render nothing.
			session.getEnvironment().writeException(ex);
			controller = null;
		}
		
		return controller;
	}
	
	/**
	 * The suffixes are appended in a fixed order, so each flag combination maps to exactly one id.
	 * For example, "A" with hideTitlebar and hideCommandbar gives "A_hideTitlebar_hideCommandbar".
	 * With no flag set, the id is returned unchanged.
	 */
	protected String computeNewInfoId(LyInfo info, boolean hideTitlebar, boolean hideToolbar, boolean hideCommandbar) {
		String newID  = info.getId();
		if (hideTitlebar == true) {
			newID += "_" + "hideTitlebar";
		}

		if (hideToolbar == true) {
			newID  += "_" + "hideToolbar";
		}
		if (hideCommandbar == true) {
			newID  += "_" + "hideCommandbar";
		}
		return newID;
	}	
}
