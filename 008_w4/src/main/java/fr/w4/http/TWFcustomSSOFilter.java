package fr.w4.http;

import fr.w4.TWFexception;
import fr.w4.marshal.TWFservletRequest;
import fr.w4.session.TWFsessionContext;
import fr.w4.utils.crypto.TWFcryptoConfig;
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
import javax.servlet.http.HttpServletRequest;

/** <br>
 * This filter tries to retreive the Actor name.<br>
 * First it reads 'SSO.enabled' and 'SSO.httpFieldName' parameters from 'web.xml'.
 * <ul>
 *  <li> Then it asks a class implementing
 * &quot;TWFcustomSSOFilterAction&quot; interface defined by user for the Actor name.
 *  <li> It sets the Actor name value in header field.
 *  <li> It also reads and changes some specific values to enable automatic login.
 *  <li> The filter reads 2 init parameters :
 *    <ul>
 *      <li> TWFcustomSSOFilter.class.name : class implementing TWFcustomSSOFilterAction, class name, including packages. </li>
 *      <li> TWFcustomSSOFilter.auto.login : boolean defining if automatic login is activated. </li>
 *    </ul>
 * </ul>
 */
public class TWFcustomSSOFilter implements javax.servlet.Filter {

	private final static String CLASS_NAME_PARAM =
		TWFcustomSSOFilter.class.getSimpleName() + ".class.name";

	private final static String AUTO_LOGIN_PARAM =	
		TWFcustomSSOFilter.class.getSimpleName() + ".auto.login";

	private final static String ACTION_CLASS_NAME =
		"TWFcustomSSOFilterAction";

	private final static boolean DEFAULT_ENABLED = true;

	private boolean autoLogin = DEFAULT_ENABLED;
	
	private boolean enabled = false;
	
	private String ssoHeaderName;

	private TWFcustomSSOFilterAction action;
	
	private FilterConfig filterConfig;
	
	
	public void init(FilterConfig filterConfig)
		throws ServletException
	{		
		// Saving Config
		this.filterConfig = filterConfig;
		
		// Extracting parameter
		String actionClassName = filterConfig.getInitParameter(CLASS_NAME_PARAM);
				
		// Set name of the 'Session Context' user stored field
		// From the filter's init parameters or from the application's context parameters
		ssoHeaderName = getConfigParameter(filterConfig,"SSO.httpFieldName");
				
		if (!"TRUE".equalsIgnoreCase(getConfigParameter(filterConfig,"SSO.enabled"))) {
			TWFlog.log("Error: SSO disabled. Check value of 'SSO.httpFieldName' in 'web.xml' file ");
		} else if (ssoHeaderName==null || ssoHeaderName.equals("")) {
			TWFlog.log("Error: no value found for 'SSO.httpFieldName' Check 'web.xml' file ");
		} else {
			
			String autoLoginValue = getConfigParameter(filterConfig, AUTO_LOGIN_PARAM);	
			
			// Set values
			if ("FALSE".equalsIgnoreCase(autoLoginValue)) {
				if (TWFlog.getTraceMode()) {
					TWFlog.trace("Parameter '" + AUTO_LOGIN_PARAM + "': 'false'");
				}
			    autoLogin = false;
			} else {
				// Set default value
				autoLogin = true;
			}
			
			// Set class name
			try {
				// Class instantiation
				if (actionClassName != null) {
					action = (TWFcustomSSOFilterAction)Class.forName(actionClassName).newInstance();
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
			
		}

		if (enabled) {
			if (TWFlog.getTraceMode()) {
				TWFlog.trace("CustomSSO Filter initialized.");
			}
		} else {
			TWFlog.log("Error occurred during init. CustomSSO Filter disabled.");
		}
	}

	public void destroy() {
		this.filterConfig = null;
		if (TWFlog.getTraceMode()) {
			TWFlog.trace("CustomSSO Filter destroyed.");
		}
	}
	
	/** Doing filtering */
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
		throws IOException, ServletException
	{
		TWFhttpServletRequestWrapper w4RequestWrapper = null;
		if (enabled && request instanceof HttpServletRequest) {
			HttpServletRequest httpRequest = (HttpServletRequest) request;
			
			// Do not interfere with multipart requests
			String contentType = httpRequest.getHeader("Content-Type");
			if (contentType != null && contentType.toLowerCase().startsWith("multipart/form-data")) {
				TWFlog.trace("Multipart request detected. Skipping filter.");
			} else
			{
				// Setting Up Wrapper
				w4RequestWrapper = new TWFhttpServletRequestWrapper(httpRequest, autoLogin);
				// A header of that name sent by the client is hidden: only the action's answer is passed on
				w4RequestWrapper.setHeader(ssoHeaderName, null);
				
				long timeStart = 0;
				if (TWFlog.getTraceMode()) {
					timeStart = System.currentTimeMillis();
					if (TWFlog.getTraceMode()) {
						TWFlog.trace("CustomSSO Filter: doFilter.");
					}
				}
				TWFservletRequest w4Request = new TWFservletRequest(w4RequestWrapper);
				
				// Trace
				if (TWFlog.getTraceMode()) {
					TWFlog.trace("Applying custom SSO filter on request.");
				}
				
				try {
					// We store the return value of 'action' in the header field 
					// named by 'SSO.httpFieldName'.
					// We also try to read a session,ie context and call
					// 'action.getActorName' with it. A session is not
					// required to call action and return an Actors value:
					// an exception whose message contains 10100 is tolerated.
					// This allows to support both cases, ie actions with or 
					// without sessions
					TWFsessionContext ctx = null;
					
					try {
					ctx = TWFbypassFilter.rebuildW4Session(w4Request);
					} catch (TWFexception e) {
						if (e.getMessage().indexOf("10100")>=0) {
							w4Request = new TWFservletRequest(w4RequestWrapper);
						} else {
							throw e;
						}
					}
					
					String sso = action.getActorName(w4Request, ctx, request, response, filterConfig, chain);
					
					if (TWFlog.getTraceMode()) {
						TWFlog.trace("Class '" + action.getClass().getName() + "' returned '" + sso + "'");
					}
					
					if (sso != null) {
						
						if (httpRequest.getHeader(ssoHeaderName) != null) {
							TWFlog.log("Warning: Header '" + ssoHeaderName + "' already exists." +
							           " Overwriting it.");
						}
					
						// Adding header
						w4RequestWrapper.setHeader(ssoHeaderName, sso);
						
						if (autoLogin) {
							// Loading encrypted parameters if needed
							loadEncryptedParameters(w4RequestWrapper, (HttpServletRequest) request);
							
							// Relocating parameters for automatic login
							relocateParameters(w4RequestWrapper);
						}
						
					} else {
						TWFlog.log("Warning: 'null' returned by class '" + action.getClass().getName()+ "'");
						
					}
					
				} catch (Throwable e) { // Shouldn't block anything...
					
					TWFlog.log(e.getMessage());
					
				}
				
				// Trace
				if (TWFlog.getTraceMode()) {
					long timeSpent = System.currentTimeMillis()-timeStart;				
					TWFlog.trace("CustomSSO Filter: doFilter end (" + timeSpent + " ms).");
				}
				
				// Doing Chain
				chain.doFilter(w4RequestWrapper, response);
			}
		}
			
		if (w4RequestWrapper == null) {
			TWFlog.log("Filter Disabled. Nothing done.");
			// Doing Chain
			chain.doFilter(request, response);
		}
	}
	
	private String getConfigParameter(FilterConfig filterConfig, String propertyName) {
		String value = filterConfig.getInitParameter(propertyName);
		if (value == null) {
			value = filterConfig.getServletContext().getInitParameter(propertyName);
			
		}
		return value;
	}
	
	/**
	 * Rebuilds the parameter list, passing every name and value
	 * through TWFloginConfirm.increaseInv, and adds 'inv1'.
	 */
	private void relocateParameters(TWFhttpServletRequestWrapper w4Request) {
		
		Hashtable ht = w4Request.getParameterList();
		Hashtable ht2 = new Hashtable();
		ht2.put("inv1",new String[] { "session.login" });
		
		Enumeration enumKeys = ht.keys();
		while (enumKeys.hasMoreElements()) {
			String param = (String) enumKeys.nextElement();
			// Scrambling value
			String[] origValue = (String[]) ht.get(param);
			String[] newValue = new String[origValue.length];
			for (int i=0; i<newValue.length; i++) {
				newValue[i] = TWFloginConfirm.increaseInv(origValue[i], true);
				if (TWFlog.getTraceMode()) {
					TWFlog.trace("Moving value [" + i + "] from '" + origValue[i] + "' to '" + newValue[i] + "'");
				}
			}
			// Scrambling parameter
			String newParam = TWFloginConfirm.increaseInv(param, false);
			if (TWFlog.getTraceMode()) {
				TWFlog.trace("Moving param '" + param + "' to '" + newParam + "'");
			}
			ht2.put(newParam, newValue);
		}
		w4Request.setParameterList(ht2);
	}
	
	/**
	 * Decrypt "arg", extracts params and add each to wrapper
	 */
	private void loadEncryptedParameters(TWFhttpServletRequestWrapper w4Request, HttpServletRequest httpRequest) {
		
		if (TWFcryptoConfig.getCryptMode()) {
			// Reading and adding parameters
			TWFlog.trace("Parsing encrypted content...");
			TWFservletRequest encryptedRequest = new TWFservletRequest(httpRequest);
			String paramName  = null;
			Enumeration paramNames = encryptedRequest.keys();
			while (paramNames.hasMoreElements()) {
				paramName = (String)paramNames.nextElement();
				w4Request.setParameterValues(paramName, encryptedRequest.getParameterValues(paramName));
			}
			// Removing black box
			w4Request.removeParameterIgnoreCase("arg");
		}
	}
	
}
