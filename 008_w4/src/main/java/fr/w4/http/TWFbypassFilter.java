package fr.w4.http;

import fr.w4.TWFexception;
import fr.w4.marshal.TWFrequest;
import fr.w4.marshal.TWFservletRequest;
import fr.w4.session.TWFnativeSession;
import fr.w4.session.TWFrmiSession;
import fr.w4.session.TWFsession;
import fr.w4.session.TWFsessionContext;
import fr.w4.session.TWFtypeSessionContext;
import fr.w4.utils.log.TWFlog;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * Filter to handle authentication (or any other
 * kind of stuff) by another source.<br><br>
 * Request needs the following parameters :
 * <ul>
 *   <li><b>id = </b>actor id</li>
 * 	 <li><b>lid = </b>login id</li>
 *   <li><b>srv = </b>server name</li>
 *   <li><b>wfs = </b>instance name</li>
 *   <li><b>sestype = </b>session type</li>
 *   <li><b>lg = </b>language</li>
 *   <li><b>priority = </b>priority</li>
 *   <li>if the type is 'rmi' :
 *     <ul>
 *       <li><b>rsn = </b>rmi server name</li>
 *       <li><b>rsp = </b>rmi server port</li>
 *     </ul>
 *   </li>
 * </ul> <br>
 * Each one of these parameters could be in lower or upper case.<br>
 * A class implementing &quot;TWFbypassFilterAction&quot; needs to be
 * set as a paramater of the filter to handle the bypass.<br>
 */
public class TWFbypassFilter implements Filter {
	
	/** Name of "Bypass" field header */
	public static final String BYPASS_NAME     = "BYPASS";

	/** Class name parameter */
	private static final String CLASS_NAME_PARAM = "class.name";
	
	/** Action class name */
	private static final String ACTION_CLASS_NAME =
		"TWFbypassFilterAction";

	/** Parameter for session type */
	private static final String SESSION_TYPE_PARAM = "SESTYPE";
	/** Parameter for actor id */
	private static final String ACTOR_ID_PARAM     = "ID";
	/** Parameter for login id */
	private static final String LOGIN_ID_PARAM     = "LID";
	/** Parameter for priority */
	private static final String PRIORITY_PARAM     = "PRIORITY";
	/** Parameter for server name */
	private static final String SERVER_PARAM       = "SRV";
	/** Parameter for instance name */
	private static final String INSTANCE_PARAM     = "WFS";
	/** Parameter for language */
	private static final String LANGUAGE_PARAM     = "LG";
	/** Parameter for RMI server name */
	private static final String RMI_NAME_PARAM     = "RSN";
	/** Parameter for RMI server port */
	private static final String RMI_PORT_PARAM     = "RSP";
	
	/** Array of available parameters */
	private static final String[] SESSION_PARAM_NAMES = {
		SESSION_TYPE_PARAM,
		ACTOR_ID_PARAM,
		LOGIN_ID_PARAM,
		PRIORITY_PARAM,
		SERVER_PARAM,
		INSTANCE_PARAM,
		LANGUAGE_PARAM,
		RMI_NAME_PARAM,
		RMI_PORT_PARAM
	};
	
	/** Action handling bypass */
	private TWFbypassFilterAction bypassAction;
	/** FilterConfig */
	private FilterConfig filterConfig;
	/** Flag to enable or not filter */
	private boolean enabled = false;
		
	/** Filter initialization method */
	public void init(FilterConfig filterConfig)
		throws ServletException
	{
		// Saving Config
		this.filterConfig = filterConfig;
		
		// Extracting parameter
		String actionClassName = filterConfig.getInitParameter(CLASS_NAME_PARAM);
		
		// Class instantiation
		try {
			if (actionClassName != null) {
				bypassAction = (TWFbypassFilterAction)Class.forName(actionClassName).newInstance();
				enabled = true;	
			} else {
				TWFlog.log("Missing parameter '" + CLASS_NAME_PARAM + "'. Filter disabled.");
			}
		} catch (ClassNotFoundException ex) {
			TWFlog.log(new TWFexception("Class '" + actionClassName +
				"' not found while initializing filter. Filter disabled."));
		} catch (InstantiationException ex) {
			TWFlog.log(new TWFexception("Couldn't instanciate class '" + actionClassName +
				"' while initializing filter. Filter disabled."));
		} catch (IllegalAccessException ex) {
			TWFlog.log(new TWFexception("Illegal access while trying to instantiate '" +
				actionClassName + "'. Filter disabled."));
		} catch (ClassCastException ex) {
			TWFlog.log(new TWFexception("Unable to cast class '" + actionClassName +
				"'. It must extend class '" + ACTION_CLASS_NAME +
				"'. Filter disabled."));			
		}

		if (enabled) {
			TWFlog.trace("Bypass Filter initialized.");
		}
	}
	
	/** Filter desctruction method */
	public void destroy() {
		this.filterConfig = null;
		TWFlog.trace("Bypass Filter destroyed.");
	}
	
	/** Doing filtering */
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
		throws IOException, ServletException
	{
		// Flag
		boolean proceedWithBypass = false;
		
		// Default
		request.setAttribute(BYPASS_NAME, "0");

		// Filter?
		if (enabled) {

			// Trace
			long timeStart = 0;
			if (TWFlog.getTraceMode()) {
				timeStart = System.currentTimeMillis();
				TWFlog.trace("Bypass Filter: doFilter.");
			}

			// Changing parameters
			TWFservletRequest w4Request  = new TWFservletRequest(request);
	
			// Trace
			TWFlog.trace("Applying custom filter on request.");

			// Session
			try {
				TWFsessionContext context = rebuildW4Session(w4Request);
				// Bypass??
				proceedWithBypass = bypassAction.bypassAllowed(
					w4Request, context,
					request, response,
					filterConfig, chain);

				// Setting
				if (proceedWithBypass) {
					request.setAttribute(BYPASS_NAME, "1");
				}

			} catch (Throwable e) { // Should avoid anything that happens during bypass to block other processes
				proceedWithBypass = false;
				TWFlog.log(e.getMessage());
			}

			// Trace
			if (TWFlog.getTraceMode()) {
				long timeSpent = System.currentTimeMillis()-timeStart;				
				TWFlog.trace("Bypass Filter: doFilter end (" + timeSpent + " ms).");
			}
			
		} else {
			TWFlog.log("Filter Disabled. Nothing done.");
		}
		
		if (!proceedWithBypass) {
			request.setAttribute(BYPASS_NAME, "0");
		}

		// Doing Chain
		chain.doFilter(request, response);

	}

	/** Builds context from request */
	protected static TWFsessionContext rebuildW4Session(TWFrequest request)
		throws TWFexception
	{
		return new TWFhttpContext(request);
	}
	
	/** Extracts informations from request */
	public static TWFsession getSessionFromRequest(ServletRequest request)
		throws Exception
	{
		String paramName = null;
		String paramValue  = null;
		TWFsession session = null;
		Hashtable params   = new Hashtable();
		
		// Parameter name list
		for (int i=0; i<SESSION_PARAM_NAMES.length; i++) {
			params.put(SESSION_PARAM_NAMES[i], "");
		}
		
		// Looping on request
		Enumeration paramNames = request.getParameterNames();
		while (paramNames.hasMoreElements()) {
			paramName = (String)paramNames.nextElement();
			if (params.containsKey(paramName.toUpperCase())) {
				paramValue = request.getParameter(paramName);
				TWFlog.trace("Extracting parameter '" + paramName + "' from request. Value: " + paramValue);
				if (paramValue == null) paramValue = "";
				params.put(paramName.toUpperCase(), paramValue);
			}
		}
		
		// Creating session object
		if (TWFtypeSessionContext.RMI.toString().equals(
			(String)params.get(SESSION_TYPE_PARAM)))
			session = new TWFrmiSession((String)params.get(RMI_NAME_PARAM),
				Integer.parseInt((String)params.get(RMI_PORT_PARAM)));
		else
			session = new TWFnativeSession();
		
		// Initializing parameter if present
		if (((paramValue = (String)params.get(SERVER_PARAM)) != null) &&
			!paramValue.equals(""))
			session.setServerName(paramValue);
		if (((paramValue = (String)params.get(INSTANCE_PARAM)) != null) &&
			!paramValue.equals(""))
			session.setInstanceName(paramValue);
		if (((paramValue = (String)params.get(ACTOR_ID_PARAM)) != null) &&
			!paramValue.equals(""))
			session.setActorId(Integer.parseInt(paramValue));
		else
			throw new TWFexception("Missing 'id' parameter.");
		if (((paramValue = (String)params.get(LOGIN_ID_PARAM)) != null) &&
			!paramValue.equals(""))
			session.setLoginId(Integer.parseInt(paramValue));
		else
			throw new TWFexception("Missing 'lid' parameter.");
		if (((paramValue = (String)params.get(PRIORITY_PARAM)) != null) &&
			!paramValue.equals(""))
			session.setPriority(Integer.parseInt(paramValue));			
		if (((paramValue = (String)params.get(LANGUAGE_PARAM)) != null))
			session.setLanguage(paramValue);
		
		// That's all folks
		TWFlog.trace("Context built.");
		return session;
	}	
	
}
