package fr.w4.http;

import fr.w4.TWFexception;
import fr.w4.marshal.TWFhttpRequest;
import fr.w4.marshal.TWFrequest;
import fr.w4.marshal.TWFresponse;
import fr.w4.marshal.TWFservletRequest;
import fr.w4.marshal.TWFunmarshaller;
import fr.w4.session.TWFconnectionPool;
import fr.w4.session.TWFsession;
import fr.w4.session.TWFsessionContext;
import fr.w4.session.TWFsessionFactory;
import fr.w4.session.TWFtypeSessionContext;
import fr.w4.utils.crypto.TWFcrypto;
import fr.w4.utils.crypto.TWFcryptoConfig;
import fr.w4.utils.log.TWFlog;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLConnection;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * <code>W4Servlet</code> is a basic
 * implementation of the <code>javax.servlet.http.HttpServlet</code>
 * class to integrate a W4 call.
 * This class can be used as base class for servlet developement.
 * <p>
 * The result of the call is made available to the JSP page through a
 * <code>TWFhttpContext</code> stored in the &quot;context&quot; request attribute.
 * <p>
 * Here is the list of the available parameters:
 * <ul>
 *		<li> 
 *			<code>servletExecutionTime.mode</code> : Adds a &quot;servletExecTime&quot; attribute to the servlet request (set to false by default)
 *		</li>
 *		<li> 
 *			<code>trace.mode</code> : Enables the trace mode
 *		</li>
 *		<li> 
 *			<code>pool.mode</code> : Activates the connection pool (set to false by default)
 *		</li>
 *		<li> 
 *			active <code>pool.mode</code> parameters:
 *			<ul>
 *				<li>
 *					<code>pool.size</code> : Number of connections reserved by the connection pool
 *				</li>
 *				<li>
 *					<code>pool.serverName</code> : Host name of the W4 server
 *				</li>
 *				<li>
 *					<code>pool.instanceName</code> : Name of the W4 instance
 *				</li>
 *			</ul>
 *		</li>
 * </ul>
 */
public class W4Servlet 
	extends
		HttpServlet

{
	
	// Trusted-SSO configuration properties keys
	protected static final String CFG_SSO_FIELD = "SSO.httpFieldName";
	protected static final String CFG_SSO_ENABLED = "SSO.enabled";
	protected static final String CFG_SSO_SESSION_NEVER_EXPIRES = "SSO.sessionNeverExpires";
	
	// Faces configuration properties keys
	protected static final String CFG_FACES_EXT = "faces.file.ext";

    /**
     * Error code for pre-action failures.
     */
    private static final int PRE_ACTION_CODE = 10103;
    
    /**
     * Error code for post-action failures.
     */
    private static final int POST_ACTION_CODE = 10104;


	/**
	 * Path prepended to activity name
	 */
	private static String activityDirectory = "Activities/";


	/**
	 * Login Confirm activity name 
	 */
	private String loginConfirm = null;
	

	/**
	 * Default error page
	 */
	private String defaultErrorPage = null;


	/**
	 * Enable servlet execution time
	 */
	private boolean servletExecutionTimeEnabled = false;


	/**
	 * Type of session context used.
	 */
	private TWFtypeSessionContext typeSessionContext = TWFtypeSessionContext.NATIVE;


	/**
	 * Respository Server Name for RMI mode.
	 */
	private String poolRmiServer = null;


	/**
	 * Respository Server Port for RMI mode.
	 */
	private String poolRmiPort = null;
	

	/** 
	 * File extension CFG_FACES_EXT configuration entry.
	 */
	private String fileExt = "faces";
	
	
    /**
     * Trusted-SSO mode enabled ?
     */
    private boolean ssoEnabled = false; 

    
    /**
     * Whether the session never expires in Trusted-SSO mode.
     */
    private boolean ssoSessionNeverExpires = false; 

    
    /**
     * Name of the HTTP field used to get user identification when
     * using Trusted SSO method.
     */
    private String ssoHttpFieldName = null; 

	
    /**
     * init.
     */
	public void init(ServletConfig config) throws ServletException {
		super.init(config);
		/* Init trace and log */
		
		// TRACE MODE
		String traceMode = config.getInitParameter("trace.mode");
		if ((traceMode != null) && !(traceMode.equals("")))
			TWFlog.setTraceMode(Boolean.valueOf(traceMode));
		
		// SERVLET EXECUTION TIME
		String servletExecutionTime = config.getInitParameter("servletExecutionTime.mode");

		if ((servletExecutionTime != null) && !(servletExecutionTime.equals(""))) {
			servletExecutionTimeEnabled = Boolean.valueOf(servletExecutionTime).booleanValue();
			if (TWFlog.getTraceMode())
				TWFlog.trace("Display servlet execution time: " + servletExecutionTimeEnabled);
		}

		// TRUSTED SSO ---
		String ssoState = readInitParameter(config, CFG_SSO_ENABLED);
		if ((ssoState != null) && !(ssoState.equals(""))) {
			ssoEnabled = Boolean.valueOf(ssoState).booleanValue();
			if (TWFlog.getTraceMode()) {
				TWFlog.trace("Trusted-SSO: " + ssoEnabled);
			}
	                
			// Trusted SSO. Get the field name
			if (ssoEnabled) {
				String ssoFieldName = readInitParameter(config, CFG_SSO_FIELD);
				if ((ssoFieldName != null) && !(ssoFieldName.equals(""))) {
					ssoHttpFieldName = ssoFieldName;
					if (TWFlog.getTraceMode()) {
						TWFlog.trace("httpFieldName: " + ssoHttpFieldName);
					}
				}
	                        
				// Session expiration behaviour
				String ssoSessionNeverExpiresConfiguration = readInitParameter(config, CFG_SSO_SESSION_NEVER_EXPIRES);
				if( (ssoSessionNeverExpiresConfiguration != null) && !(ssoSessionNeverExpiresConfiguration.equals("")) ){
					ssoSessionNeverExpires = Boolean.valueOf(ssoSessionNeverExpiresConfiguration).booleanValue();
					if (TWFlog.getTraceMode()) {
						TWFlog.trace("Trusted-SSO check login uses old behavior: " + ssoSessionNeverExpires );
					}
				}
			} // mode SSO on
		}
		
		// LOG DIRECTORY
		String logDir = config.getInitParameter("log.directory");
		if ((logDir != null) && !(logDir.equals("")))
			TWFlog.setLogDir(logDir);
		
		// DIRECTORY
		String dir = config.getInitParameter("activity.directory");
		if ((dir != null) && !(dir.equals(""))) {
			if (dir.charAt(dir.length() - 1) != '/')
				dir +=  "/";
			activityDirectory = dir;
			if (TWFlog.getTraceMode())
				TWFlog.trace("activityDirectory = " + activityDirectory);
		}

		// DEFAULT ERROR PAGE
		dir = config.getInitParameter("defaultErrorPage");
		if ((dir != null) && !(dir.equals(""))) {
			defaultErrorPage = dir;
			if (TWFlog.getTraceMode())
				TWFlog.trace("defaultErrorPage = " + defaultErrorPage);
		}

		// LOGIN CONFIRM
		loginConfirm = config.getInitParameter("login.confirm");
		if ((loginConfirm == null) || loginConfirm.equals(""))
			loginConfirm = null;
		if (TWFlog.getTraceMode())
			TWFlog.trace("loginConfirm = " + loginConfirm);
		
		// FACES CFG_FACES_EXT
	    // FACES CFG_FACES_EXT can be defined as a servlet or a web application init parameter.
	    String faceExt = readInitParameter(config, CFG_FACES_EXT);
	    if ((faceExt != null) && !(faceExt.equals(""))) {
	      fileExt = faceExt;
	    }
	    if (TWFlog.getTraceMode()) {
	      TWFlog.trace("faces.file.ext = " + fileExt);
	    }
	        
	    // CRYPT MODE
	        String cryptMode = config.getInitParameter("crypt.mode");
	        if ((cryptMode != null) && !(cryptMode.equals("")))
	            TWFcryptoConfig.setCryptMode(Boolean.valueOf(cryptMode));
	        
	        // PASSWORD
	        if (TWFcryptoConfig.getCryptMode()) {
	            String cryptPwd = config.getInitParameter("crypt.pwd");
	            if ((cryptPwd != null) && !(cryptPwd.equals("")))
	                TWFcrypto.init(cryptPwd);
	        }
		
		// Connection Pool activation
		String poolMode = config.getInitParameter("pool.mode");
		if ((poolMode != null) && !(poolMode.equals(""))) {
			if (Boolean.valueOf(poolMode).booleanValue()) {
				 try {
					 int size = Integer.parseInt(config.getInitParameter("pool.size"));
					 String serverName = config.getInitParameter("pool.serverName");
					 String instanceName = config.getInitParameter("pool.instanceName");
					 String rmiServerName = config.getInitParameter("pool.rmiServer");
					 // Session context and pool socket type
					 if ((rmiServerName != null) && !rmiServerName.equals("")) {
						 this.poolRmiServer = rmiServerName;
						 this.poolRmiPort = config.getInitParameter("pool.rmiPort");
						 TWFconnectionPool.init(size, serverName, instanceName, rmiServerName, Integer.parseInt(poolRmiPort));
						 this.typeSessionContext = TWFtypeSessionContext.RMI;
					 }
					 else {
						 TWFconnectionPool.init(size, serverName, instanceName);
					 }
					 if (TWFlog.getTraceMode())
						 TWFlog.trace("Connection pool initialized from W4Servlet");
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (TWFexception e) {
					e.printStackTrace();
				}
			}
			else
				if (TWFlog.getTraceMode())
					TWFlog.trace("Connection pool not actived");
		}
	}

	
	/**
	 * Create a default session Context object.
	 * @param request The HTTP request.
	 * @return The new session context.
	 */
	private TWFsessionContext createSessionContext(TWFrequest request) 
			throws TWFexception
	{
		TWFsessionContext sessionContext = null;
		if (this.typeSessionContext == TWFtypeSessionContext.RMI) {
			request.addParameter("sesType", this.typeSessionContext.toString());
			request.addParameter("rsn", this.poolRmiServer);
			request.addParameter("rsp", this.poolRmiPort);
			sessionContext = new TWFhttpContext(request);
			((TWFhttpContext)sessionContext).setTypeSessionContext(this.typeSessionContext);
		}
		else
			sessionContext = new TWFhttpContext(request);
		return sessionContext;
	}
	
	
	public void service(HttpServletRequest servletRequest, HttpServletResponse servletResponse) {
		//
		long start = 0;
		if (servletExecutionTimeEnabled)
			start = System.currentTimeMillis();
		//
		boolean isError = false;
		Exception error = null;
		String errorTemplate = null;
		boolean ignoreAction = false;
		TWFsession session = null;
		TWFpostProcessingAction postAction = null;
		TWFhttpRequest request = new TWFhttpRequest(servletRequest);
		TWFresponse response = null;
    	if (TWFlog.getTraceMode()) {
    		if (ssoEnabled) {
    			TWFlog.trace("service : Trusted-SSO mode for actor " + servletRequest.getHeader(ssoHttpFieldName));
    		}
    		else {
    			TWFlog.trace("service : not in Trusted-SSO mode");
    		}
    	}
		//
		try {
			TWFsessionContext sessionContext = this.createSessionContext(request);
			session = TWFsessionFactory.createSession(sessionContext);
			session.openConnection();
			// Unmarshall the request
			TWFunmarshaller unmarshaller = new TWFunmarshaller(session, request);
	    	String clientID = (ssoHttpFieldName != null) ? servletRequest.getHeader(ssoHttpFieldName) : null;
	    	unmarshaller.configureTrustedSSO(ssoEnabled, clientID);
			unmarshaller.setSessionNeverExpires(ssoSessionNeverExpires);
            // Check PreAction property
            String preActionName = request.getParameter("PREACTION");
            // Check and execute pre-action if given
            instantiateAction(
            		preActionName,
            		"pre-action",
            		servletRequest,
            		sessionContext,
            		session,
            		response,
            		servletResponse
            	);
            // postprocessor
			String actionName = request.getParameter("POSTACTION");
			// Check and instantiate post-action if given
			postAction = 

					instantiateAction(
						actionName,
						"post-action", 
						servletRequest,
						sessionContext,
						session,
						response,
						servletResponse
					);
			// Execute
			response = unmarshaller.exec();
			// Call evtl post-processing action
			if (postAction != null) {
				if (TWFlog.getTraceMode())
					TWFlog.trace("Executing post-action");
				try {
					postAction.action(sessionContext, response, servletRequest, servletResponse);
				}
				catch (Exception e) {
					TWFlog.log("Error occurred during post-action execution. Be careful: request has already been processed by W4Servlet !");
					throw e;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			isError = true;
			if (e instanceof InvocationTargetException) {
				Throwable t = ((InvocationTargetException)e).getTargetException();
				if (t instanceof Exception) {
					e = (Exception)t;
				}
			}
			// we are out of W4
			request.setKeyPrefix("");
			// format exception
			if (e != null) {
				error = e;
				if (e instanceof TWFexception) {
					int ec = ((TWFexception)e).getErrorCode();
					if ((ec == 613) || (ec == 614)) {
						if (loginConfirm != null)
							errorTemplate = loginConfirm;
					}
				}
				if (errorTemplate == null) {
						// Use the error template given in the request, else the default one
						errorTemplate = ((request.getParameter("error", false) != null) ?
								request.getParameter("error", false) : defaultErrorPage);
				}
				if (errorTemplate == null) {
					if (TWFlog.getTraceMode())
						TWFlog.trace("no error template");
					ignoreAction = true;
					this.writeErrorPage(servletResponse, error);
				}
				else {
					if (TWFlog.getTraceMode())
						TWFlog.trace("errorTemplate = " + errorTemplate);
					error = e;
				}
			}
		} finally {
			if ((session != null) && (session.getSessionHandle() != 0)) {
				session.setPriority(50);
				
				try {
					session.closeConnection();
				} catch (TWFexception e) {
					TWFlog.log(e);
					ignoreAction = true;
					writeErrorPage(servletResponse, e);
				}
			}
		}

		// Calcule la position de l'activite (ou du template s'il est donne) dans
		// l'application
		RequestDispatcher disp = null;
		String templateName = null;
		int index = -1;

		if (!ignoreAction) {
			String type = null;
			request.setKeyPrefix("");
			templateName = request.getParameter("TEMPLATE", false);
			if ((templateName == null) || templateName.equals("")) {
				templateName = request.getParameter("ACTIVITY", false);
				if ((templateName != null) && !templateName.equals(""))
					templateName =  activityDirectory + templateName;
			}
			if (((templateName != null) && (!templateName.equals(""))) || isError) {
				templateName = (isError ? ("/" + errorTemplate) : ("/" + templateName));
				if (isForbiddenTemplate(request, "TEMPLATE") || isForbiddenTemplate(request, "ACTIVITY") || isForbiddenTemplate(request, "error")) {
					TWFlog.log("Template rejected: " + templateName);
					servletResponse.setStatus(HttpServletResponse.SC_NOT_FOUND);
					return;
				}
				if ((index = templateName.lastIndexOf('.')) != -1)
					type = templateName.substring(index + 1, templateName.length()).toUpperCase();
				else {
					templateName =  templateName + ".jsp";
					type = "JSP";
				}
				//
				if (type.startsWith("JSP") || type.startsWith(fileExt.toUpperCase())) {
					if (TWFlog.getTraceMode())
						TWFlog.trace("template = " + templateName);
					try {
						if (error != null) {
							if (response == null)
								response = new TWFresponse();
							response.addResult(error);
						}
						disp = getServletConfig().getServletContext().getRequestDispatcher(templateName);
						TWFhttpContext context = null;
						if (session != null)
							context = new TWFhttpContext(session, response);
						else
							context = new TWFhttpContext(response);
						servletRequest.setAttribute("context", context);
						if (servletExecutionTimeEnabled)
							servletRequest.setAttribute("servletExecTime", (System.currentTimeMillis()-start)+"");
						disp.forward(servletRequest, servletResponse);
					}
					catch (IOException e) {
						e.printStackTrace();
						TWFlog.log(e);
					}
					catch (ServletException e) {
						e.printStackTrace();
						TWFlog.log(e);
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				} else if (templateName.toUpperCase().startsWith("HTTP://")) {
					try {
						URL url = new URL(templateName);
						URLConnection cnx = url.openConnection();
						cnx.connect();
						InputStream is = cnx.getInputStream();
						InputStreamReader isr = new InputStreamReader(is);
						while (!isr.ready())
							;
						java.io.PrintWriter writer = new java.io.PrintWriter(servletResponse.getOutputStream());
						int sz = -1;
						char[] tab = new char[1];
						while ((sz = isr.read(tab, 0, 1)) != -1) {
							writer.write(tab);
						}
						writer.flush();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					if (type.equals("HTML") || type.equals("HTM")) {
						try {
							disp = getServletContext().getRequestDispatcher(templateName);
							disp.include(servletRequest, servletResponse);
						} catch (IOException e) {
						  e.printStackTrace();
						} catch (ServletException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}
	
	/**
	 * Whether the page a request parameter names is one the client may not be forwarded to: above
	 * the application, or in its WEB-INF or META-INF (the dispatcher decodes a '%' sequence).
	 */
	private static boolean isForbiddenTemplate(TWFrequest request, String name)
	{
		String p = ("/" + request.getParameter(name, false)).replace('\\', '/').toUpperCase();
		return p.contains("..") || p.contains("%") || p.contains("/WEB-INF") || p.contains("/META-INF");
	}
	
	private String resolveTemplatePath(String name)
	{
		String templateName = name;
		int index = 0;
		templateName =  "/" + templateName;
		if ((index = templateName.lastIndexOf('.')) == -1)
			templateName =  templateName + ".jsp";
		return templateName;
	}
	
	/**
	 * Writes the error page to the servlet response.
	 * @param servletResponse The response to write to.
	 * @param e The error to display.
	 */
	private void writeErrorPage(HttpServletResponse servletResponse,
			Exception e) {
		java.io.PrintWriter writer = null;
		try {
			writer = new java.io.PrintWriter(servletResponse.getOutputStream());
			servletResponse.setContentType("text/html");
			writer.println("<html><head><title>Error</title></head><body bgcolor='#FFFFFF'>");
			writer.println("<center><table border='0' width='750'>");
			writer.println("<tr>");
			writer.println("<td align='center'>");
			writer.println("<table width='500' border='0' bgcolor='#0860A8'>");
			writer.println("<tr>");
			writer.println("<td bgcolor='#0860A8'><b><font face='Verdana' size='2' color='#FFFFFF'>Message</font></b></td>");
			writer.println("</tr><tr>");
			writer.println("<td bgcolor='#FFFFFF'>");
			writer.println("<b><font face='Verdana' size='2' color='#000000'>" + TWFloginConfirm.escapeHtml(e.getMessage()) + "</font></b>");
			writer.println("<p>");
			writer.println("</td></tr></table></td></tr>");
				writer.println("<tr><td>&nbsp;</td><tr>");
			writer.println("<td align='center'>");
			writer.println("<table width='500' border='0' bgcolor='#0860A8'>");
			writer.println("<tr>");
			writer.println("<td bgcolor='#0860A8'><b><font face='Verdana' size='2' color='#FFFFFF'>Stack trace</font></b></td>");
			writer.println("</tr><tr>");
			writer.println("<td bgcolor='#FFFFFF'>");
			StringWriter string = new StringWriter(1024);
			e.printStackTrace(new PrintWriter(string));
			writer.println("<font face='Verdana' size='2' color='#000000'>");
			TWFlog.log(string.toString());
			writer.println("</font></td></tr></table></td></tr></table></center>");
			writer.println("</body><html>");
		} catch (IOException e2) {
			TWFlog.log(e2);
		} finally {
			if (writer != null) {
				writer.close();
				writer = null;
			}
		}
	}
	
	public void destroy() {
		if (TWFconnectionPool.POOL_ENABLED) {
			try {
				TWFconnectionPool.stop();
			} catch (TWFexception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Read a parameter from the specified servlet definition.
	 * If the servlet parameter is not set, it searches for the
	 * web application parameter.
	 * 
	 * @param servletConfig The servlet configuration.
	 * @param parameterName The name of the parameter.
	 * @return The value of the parameter, <code>null</code> if not set.
	 */
	private String readInitParameter(final ServletConfig servletConfig, final String parameterName) {
		String value = null;
		value = servletConfig.getInitParameter(parameterName);
		if( value == null ){
			value = servletConfig.getServletContext().getInitParameter(parameterName); 
		}
		return value;
	}
    
    
    /**
     * Instantiate pre/post on request action.
     * The pre-action is executed immediately.
     * 
     * @param clazzName Class name of the action.
     * @param actionType pre-action or post-action.
     * @param servletRequest The servlet request as given by the application server.
     * @param sessionContext The HTTP session context.
     * @param session The current session.
     * @param response The W4 response given to the pre-action.
     * @param servletResponse The servlet response as given by the application server.
     * 
     * @return On post-pro, the post-action.
     * 
     */    
    @SuppressWarnings("unchecked")
    private TWFpostProcessingAction instantiateAction(
    		final String clazzName,
    		final String actionType,
    		final HttpServletRequest servletRequest,
    		final TWFsessionContext sessionContext,
    		final TWFsession session,
    		final TWFresponse response,
    		final HttpServletResponse servletResponse 
    ) throws TWFexception {
    	//
        TWFpostProcessingAction postAction = null;
        String actionClazzName = null;
        String preActionClazzName = null;
        int actionCode = 0;
        //
        if (clazzName != null) {
	        try {
                if (TWFlog.getTraceMode())
                    TWFlog.trace("Executing " + actionType + " '" + clazzName + "'");
                if ("pre-action".equals(actionType)) {
                	//
                	actionCode = PRE_ACTION_CODE;
                	preActionClazzName = "TWFpreProcessingAction";
		    		Class preAction = Class.forName(clazzName, false, W4Servlet.class.getClassLoader());
		    		if (!TWFpreProcessingAction.class.isAssignableFrom(preAction)) {
		    			throw new ClassCastException(clazzName);
		    		}
		    		boolean isLogged = session.checkLogin();
		    		// Error if connection problem is detected.
		    		if(!isLogged){
                        throw new TWFexception("613", 613);
		    		}
	    			TWFhttpServletRequestWrapper localRequest = new TWFhttpServletRequestWrapper(servletRequest, true);
	    			TWFservletRequest localActivityRequest = new TWFservletRequest(localRequest);
		    		TWFpreProcessingAction preProcessing = (TWFpreProcessingAction)preAction.newInstance();
	    			preProcessing.action(localActivityRequest, sessionContext, response, servletRequest, servletResponse);
                }
                else
                if ("post-action".equals(actionType)) {
                	//
                	actionCode = POST_ACTION_CODE;
                	actionClazzName = "TWFpostProcessingAction";
                	Class postActionClass = Class.forName(clazzName, false, W4Servlet.class.getClassLoader());
                	if (!TWFpostProcessingAction.class.isAssignableFrom(postActionClass)) {
                		throw new ClassCastException(clazzName);
                	}
                	postAction = (TWFpostProcessingAction)postActionClass.newInstance();
					
                }
	        }
	        catch (ClassNotFoundException e) {
	        	throw new TWFexception("Error "
	        			+ actionCode
	        			+ " has occurred. Class '"
	        			+ clazzName
	        			+ "' not found while initializing "
	        			+ actionType
	        			+ ".", 
	        			actionCode
	        		);
			} catch (InstantiationException e) {
				throw new TWFexception("Error "
	        			+ actionCode
	        			+ " has occurred. Couldn't instanciate class '"
	        			+ clazzName
	        			+ "' while initializing "
	        			+ actionType
	        			+ ".", 
	        			actionCode
	        		);
			} catch (IllegalAccessException e) {
				throw new TWFexception("Error "
	        			+ actionCode
	        			+ " has occurred. Illegal access while trying to instantiate '"
	        			+ clazzName
	        			+ "'.", 
	        			actionCode
	        		);
			} catch (ClassCastException e) {
				throw new TWFexception(
						"Error " + actionCode + " has occurred. Unable to cast class '" 
							+ clazzName + "'. It must extend class '"  + (actionClazzName == null ? preActionClazzName : actionClazzName) + "'.", 
						actionCode
				);
	        }
        }
        else {
            if (TWFlog.getTraceMode())
                TWFlog.trace("No " + actionType + " defined");
        }
        return postAction;
    }
}
