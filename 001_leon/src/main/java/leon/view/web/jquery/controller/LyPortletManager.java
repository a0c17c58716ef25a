package leon.view.web.jquery.controller;

import java.io.IOException;
import java.security.Principal;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.portlet.ActionRequest;
import javax.portlet.ActionResponse;
import javax.portlet.GenericPortlet;
import javax.portlet.PortletContext;
import javax.portlet.PortletException;
import javax.portlet.PortletMode;
import javax.portlet.PortletModeException;
import javax.portlet.PortletPreferences;
import javax.portlet.PortletRequestDispatcher;
import javax.portlet.ReadOnlyException;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;
import javax.portlet.ValidatorException;

import leon.app.LyApplication;
import leon.app.LyDataSession;
import leon.app.LySession;
import leon.data.LyObjectId;
import leon.info.LyAction;
import leon.info.LyCompoundAction;
import leon.info.LyInfoList;

import org.springframework.context.ApplicationContext;
import org.springframework.web.portlet.context.PortletApplicationContextUtils;

/**
 * Portlet that renders the view and edit modes of an application. View mode includes PORTLET_URL
 * with the stored preferences as query parameters. Edit mode includes the configuration page with
 * the list of reachable actions.
 */
public class LyPortletManager 
    extends GenericPortlet
  {
    public static final String PORTLET_URL = "/portlet.htm";
    /**
     * Set again by getApplication on every render. It is an instance field, so each request
     * overwrites the value the previous one left.
     */
    private LyApplication _application;

    /**
     * Renders the portlet view mode. When the root action needs a login and no portal user
     * is logged, an error page is displayed. Otherwise the request is dispatched to
     * {@link #PORTLET_URL} with the configured preferences as parameters.
     */
    protected void doView (RenderRequest request, RenderResponse response)
      throws PortletException, IOException
      {
        // Must run before isLoginNeeded, which dereferences _application without a null check.
        // Throws PortletException when the Spring bean is missing.
        getApplication (request, response);

        // The login gate applies only when the root action needs a login. Other applications
        // render for anonymous portal users too.
        if (isLoginNeeded (request, response) && !isPortalUserLogged (request))
        {
        // Falls back to a fixed English text when the environment that holds localized messages is
        // unavailable.
        if (_application != null && _application.getEnvironment () != null)
            request.setAttribute ("message", _application.getEnvironment ().getMessage ("LY_ER_CONFIG_PORTLET_MUST_LOG"));
        else
            request.setAttribute ("message", "You must sign in to access this page");
        getPortletContext ().getRequestDispatcher ("/portlet_error.jsp").include (request, response);
        // Returning here keeps the error page as the only output of this render.
        return;
        }

        // Returns an empty string when the portal gives no user info. The user goes to the login
        // as a request attribute, which a client can't set, not as a URL parameter.
        String portalUser = getPortalLoggedUser (request);

        // Retrieve preferences to dispatch the request to the action
        PortletPreferences preferences = request.getPreferences ();
        // An empty default means an unset preference is dropped from the URL instead of being sent
        // empty.
        String action = preferences.getValue ("action", "");
        String hideTitlebar = preferences.getValue ("hideTitlebar", "");
        String hideToolbar = preferences.getValue ("hideToolbar", "");
        String hideCommandbar = preferences.getValue ("hideCommandbar", "");

        String portletNameSpace = response.getNamespace ();

        // Set the content type before using the client output stream
        response.setContentType (request.getResponseContentType ());
		
		// With action "list" and namespace "p1", and nothing else set, the result is
		// "/portlet.htm?_action=list&portletNamespace=p1". Values are appended as given, without
		// encoding.
		String url = PORTLET_URL;
		
        url = addParameterToUrl (url, "_action", action);
        url = addParameterToUrl (url, "portletNamespace", portletNameSpace);
        url = addParameterToUrl (url, "hideTitlebar", hideTitlebar);
        url = addParameterToUrl (url, "hideToolbar", hideToolbar);
        url = addParameterToUrl (url, "hideCommandbar", hideCommandbar);
        request.setAttribute ("_portlet_user_login", portalUser);

		PortletContext portletContext = getPortletContext ();
		// With no portlet context nothing is included and the response stays empty.
		if (portletContext != null)
		{
            PortletRequestDispatcher requestDispatcher = portletContext.getRequestDispatcher (url);

	        if (requestDispatcher == null)
	            throw new PortletException ("Portlet unavailable : cannot dispatch request");				
	        requestDispatcher.include (request, response);
		}
  }

    /**
     * @return Return an existing session for the portlet user. Retrieve the session by finding one whose
     *         "$USER" value has the same name as the portlet user. In case no session exists, return a
     *         {@code null} value.
     */
  	public LySession getLeonardiSessionForPortletUser (RenderRequest request)
  		{
  		String userName = getPortalLoggedUser (request);
  		if (_application != null)
  			{
  			// Linear scan; the first session whose user name matches wins.
  			Vector <LyDataSession> sessions = _application.getSessions ();
  			Iterator it = sessions.iterator ();
  			while (it.hasNext ())
  				{
  				LyDataSession lyDataSession = (LyDataSession) it.next ();
  				// Sessions without a "$USER" value are skipped.
  				LyObjectId sessionUser = (LyObjectId) lyDataSession.getValue ("$USER");
  				if (sessionUser != null)
  					{
  					if (sessionUser.toName ().equals (userName))
  						{
  						return (LySession) lyDataSession;
  						}
  					}
  				}
  			}
  			return null;
  		}

  	/**
  	 * Get the root action for the current application. If the root action is a login template or
  	 * it's {@link LyAction#ID_LOGIN} action, then it need to have user portal logged. Otherwise a
  	 * message need to be displayed asking the user to login.
  	 * 
  	 * @param request {@code RenderRequest}
  	 * @param response {@code RenderResponse}
  	 * @return {@code true} if leon action needs a logged user.
  	 * @throws PortletException
  	 * @throws IOException
  	 */
  	public boolean isLoginNeeded (RenderRequest request, RenderResponse response)
    throws PortletException, IOException
  	{
  		LyAction rootAction = getRootAction (request, response);
        // Precondition: getApplication has already set _application.
        LyAction loginAction = _application.getAction (LyAction.ID_LOGIN);

  		// A login is needed when the root is the login action itself or uses the login action as
  		// its template.
  		if (rootAction != null && (LyAction.ID_LOGIN.equals (rootAction.getId ()) || rootAction.hasTemplate (loginAction)))
  			return true;

  		return false;
  	}

  	/**
  	 * Add a value to a specified string url.
  	 * @param url String initial url
  	 * @param parameter String parameter name
  	 * @param value String parameter value
  	 * @return String changed url with parameter specified
  	 */
  private String addParameterToUrl (String url, String parameter, String value)
  {
      // An empty value leaves the URL unchanged. A null value is not skipped; concatenation
      // appends it as the text null.
      if (!"".equals(value))
      {
          // The segment goes before any fragment. For example, "/a#f" with x=1 gives "/a?x=1#f",
          // and "/a?y=2" with x=1 gives "/a?y=2&x=1".
          int qpos = url.indexOf('?');
          int hpos = url.indexOf('#');
          char sep = qpos == -1 ? '?' : '&';
          String seg = sep + parameter + '=' + value;
          return hpos == -1 ? url + seg :
              url.substring(0, hpos) + seg + url.substring(hpos);
      }
      return url;
  }

    private boolean isPortalUserLogged (RenderRequest request)
    {
        // Login state comes only from the container principal, not from the user info map.
        Principal userPrincipal = request.getUserPrincipal ();
        if (userPrincipal == null)
            return false;
		return true;
    }

    private String getPortalLoggedUser (RenderRequest request)
    {
        // Attempt to get the user details.
        Map <String, String> userInfo = null;
        // The user info map is read by the key named in the LY_PORTLET_AUTHENTICATION_FIELD
        // resource. The result is null when that key is absent, and "" when the map or the
        // environment is missing.
        if (request.getAttribute ("javax.portlet.userinfo")!=null)
        {
            userInfo = (Map<String, String>) request.getAttribute ("javax.portlet.userinfo");
            if (_application != null && _application.getEnvironment () != null && userInfo != null)
            {
            	String authField = _application.getEnvironment ().getResource ("LY_PORTLET_AUTHENTICATION_FIELD");
            	return userInfo.get (authField);
            }
        }

        return "";
  }

    /**
     * Processes portlet action requests.
     * In edit mode, the submitted configuration is stored into the portlet
     * preferences; other modes are ignored.
     * 
     * @throws PortletException
     *             if the processing encounters a problem
     */
    @Override
    public void processAction (ActionRequest request, ActionResponse response)
    throws PortletException, IOException
    {
        // Only EDIT mode submissions change anything; actions in other modes are ignored.
        PortletMode portletMode = request.getPortletMode ();
        // test if the portlet mode is Edit mode
        if (portletMode.equals (PortletMode.EDIT))
        {
            processEditionAction (request, response);
        }
    }

	/**
	 * Stores the four form fields from the configuration page as preferences, then returns to VIEW
	 * mode. If store throws, the mode is not switched.
	 */
	private void processEditionAction (ActionRequest request, ActionResponse response)
			throws PortletModeException, ReadOnlyException, IOException, ValidatorException	
	{
		//Get configured preferences 	
		String action = request.getParameter ("action");
		String hideTitlebar = request.getParameter ("hideTitlebar");
		String hideToolbar = request.getParameter ("hideToolbar");
		String hideCommandbar = request.getParameter ("hideCommandbar");

		PortletPreferences prefs = request.getPreferences ();
		prefs.setValue ("action", action);
		prefs.setValue ("hideTitlebar", hideTitlebar);
		prefs.setValue ("hideToolbar", hideToolbar);
		prefs.setValue ("hideCommandbar", hideCommandbar);
		prefs.store ();
		// Back in VIEW, the next render already uses the stored values.
		response.setPortletMode (PortletMode.VIEW);
	}

  /**
   * Renders the portlet edit view, listing the available actions and the
   * current preferences in the configuration page.
   *
   * @exception PortletException if the rendering of this portlet's view
   *                             mode results in a problem
   */
    
  @Override
  protected void doEdit (RenderRequest request, RenderResponse response)
  		throws PortletException, IOException
  {
  	LyAction rootAction;
  	LyInfoList<LyAction> actions;

  	getApplication (request, response);

  	rootAction = getRootAction (request, response);

  	// Set the content type before using the client output stream
        response.setContentType (request.getResponseContentType ());

        // Overrides the previous call, so the edit page is always sent as text/html.
        response.setContentType ("text/html");

  	if (rootAction == null)
  	{
  		// The environment is needed to build the error message, so its absence becomes an
  		// exception instead.
  		if (_application == null || _application.getEnvironment () == null)
  			throw new PortletException ("Application unavailable");
  		request.setAttribute ("message", _application.getEnvironment ().getMessage ("LY_ER_CONFIG_PORTLET_NO_ACTION"));
  		getPortletContext ().getRequestDispatcher ("/portlet_error.jsp").include (request, response);
  		return;
  	}

  	// A flat, depth-first list of every action below the root. The root itself is not included.
  	actions = new LyInfoList<LyAction> ();
  	getActions (rootAction, actions);

    // Filtering applies only to applications that need a login, and only when a session for this
    // portal user exists.
    if (isLoginNeeded (request, response))
  		actions = checkActionsList (actions, request);

  	request.setAttribute ("application", _application);
        request.setAttribute ("availableActions", actions);
  	
  	//Get configured preferences 
  	PortletPreferences prefs = request.getPreferences ();
  	// Unlike doView, unset values default to a single space, and that is what the JSP receives.
  	String action = prefs.getValue ("action", " ");
    String hideTitlebar = prefs.getValue ("hideTitlebar", " ");
    String hideToolbar = prefs.getValue ("hideToolbar", " ");
    String hideCommandbar = prefs.getValue ("hideCommandbar", " ");

    request.setAttribute ("action", action);
    request.setAttribute ("hideTitlebar", hideTitlebar);
    request.setAttribute ("hideToolbar", hideToolbar);
    request.setAttribute ("hideCommandbar", hideCommandbar);
  	
    getPortletContext ().getRequestDispatcher ("/configuration.jsp").include (request, response);
  }
  
  /**
   * Check the list of actions to see if the portlet user can access
   * each action. 
   * In case the portlet user cannot access an action, remove this
   * action from the action list result.
   * 
   * @param actions actions list
   * @param request
   * 
   * @return Return the same list.
   */
  	private LyInfoList<LyAction> checkActionsList (LyInfoList<LyAction> actions, RenderRequest request)
  	{
  		// Without a session for the portal user, the list is returned unfiltered.
  		LySession leonardiSession = getLeonardiSessionForPortletUser (request);
  		if (leonardiSession == null)
  			return actions;
  		
  		for (int i = 0; i < actions.getSize (); i++)
  		{
  			LyAction action = actions.getInfo (i);
  			
  			// An action is kept only if it both validates and is enabled against the session's
  			// first controller.
  			if (!leonardiSession.validateAction (action, leonardiSession.getController (0)) || !leonardiSession.enableAction (action, leonardiSession.getController (0), null, false))
  			{
  				actions.removeInfo (action);
  				// The next action has moved to the current index
  				i--;
  			}
  			
  		}
  		
  		return actions;
  	}
  
  /**
   * Get all actions on the application.
   * 
   * @param action Action to be processed
   * 
   * @param actions The list where it should return
   */
	private void getActions (LyAction action, LyInfoList<LyAction> actions)
	{
		// Recursion has no visited set, so the action graph must have no cycles. Compound actions
		// are walked through their sub-actions, other actions through getActions.
		LyInfoList<LyAction> subActions = null;
		
		if (action == null)
			return;
		
		if (_application == null)
			return;
				
		if (action instanceof LyCompoundAction)			
			subActions = ((LyCompoundAction) action).getSubActions ();
		else
			subActions = action.getActions ();
		
		if (subActions == null || subActions.getSize () == 0)
		{
			return;
		}
		
		// Pre-order: each sub-action is added before its own descendants.
		for (int i = 0, n = subActions.getSize (); i < n; i++)
		{
			LyAction subAction = subActions.getInfo (i);
			actions.addInfo (subAction);
			getActions (subAction, actions);
		}
	}
	
    /**
     * Retrieve application context bean from spring managed context.
     * 
     * @param request a reference to the portlet request object
     * 
     * @return an initialized {@link LySpringUtilsBean} object
     */
	private LySpringUtilsBean getApplicationContext (RenderRequest request)
	{
		PortletContext portletContext = getPortletContext ();
		ApplicationContext context = PortletApplicationContextUtils.getWebApplicationContext (portletContext);
        // The bean named "applicationContext" must be a LySpringUtilsBean, otherwise the cast
        // throws ClassCastException.
        LySpringUtilsBean applicationContext = (LySpringUtilsBean) context.getBean ("applicationContext");
        return (applicationContext);
	}
			
    /**
     * Retrieve an application and keep it into a local variable. In case the application
     * does not exist yet, it is created.
     * 
     * @param request a reference to the portlet request object
     * @param response a reference to the portlet response object  
     * 
     * @return LyApplication return the application for the framework. In case it encounter 
     * a problem, throw a portlet exception or a {@code IOException}.
     * 
     * @throws PortletException 
     * @throws IOException
     */
  private LyApplication getApplication (RenderRequest request, RenderResponse response)
  		throws PortletException, IOException
  {
	  LySpringUtilsBean applicationContext = getApplicationContext (request);
	  	  
	  if (applicationContext != null)
	  {
		  // Get application id from the spring bean and create the application if needed
		  _application = LyApplication.getApplication (applicationContext.getApplicationId ());
		  
		  if (_application == null)
		  {
		  	PortletContext portletContext = getPortletContext ();
		  	_application = LyJQController.createApplication (applicationContext.getApplicationId (), applicationContext.getConfigFile (), portletContext.getRealPath (""));
		  }
		  
	      return _application;		   
	  }
	  
	  throw new PortletException ("Cannot find application context");  	  	  
  }
  
  /**
   *
   * @param request a reference to the <code>RenderRequest</code> object that
   *                references the servlet request made to the portlet
   * @param response a reference to the <code>RenderResponse</code> object
   *                 that references the servlet response for the portlet
   * @return LyAction retrieve the root action for the current application
   *
   * @exception PortletException if the rendering of this portlet's view
   *                             mode results in a problem
   */
  private LyAction getRootAction (RenderRequest request, RenderResponse response) 
  	throws PortletException, IOException
  {
	getApplication (request, response);
	
	// Null when no project is loaded, which callers treat as "no root action".
	if (_application != null && _application.getProject () != null)
		return _application.getProject ().getRootAction ();
	
  	return null;
  }
}
