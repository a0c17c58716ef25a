package leon.view.web.struts;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import leon.app.LySession;
import leon.control.LyController;
import leon.control.LyViewController;
import leon.misc.LyColor;
import leon.misc.LyEnvironment;
import leon.misc.LyFont;
import leon.misc.LyString;
import leon.view.LyComponent;
import leon.view.LyItem;
import leon.view.LyMenu;
import leon.view.LyMenuBar;
import leon.view.LyPopupMenu;
import leon.view.LyRelation;
import leon.view.LyViewComponent;
import leon.view.LyViewManager;
import leon.view.common.LyImageUtils;
import leon.view.web.LyWebConstants;
import leon.view.web.LyWebObject;
import leon.view.web.LyWebPageWriter;
import leon.view.web.LyWebRequestInfo;
import leon.view.web.LyWebViewManager;
import leon.view.web.struts.action.LyStrutsSessionBean;

import org.apache.struts.config.ModuleConfig;

/**
 * View manager for a struts enabled web environment.<br>
 */
public class LyStrutsViewManager extends LyWebViewManager {
	public static final String __VERSION = 
		"$Id: LyStrutsViewManager.java 35556 2012-05-23 07:06:09Z jdoe $";

	// The maximum number of times getting the image status
	// before failing when the graphics environment is headless
	public static int WAIT_COUNTER = 50;

	// The default frame used to compute font metrics
	public static Frame _frame = null;
	/**
	 * The frame is created lazily, is shared by all instances and is not synchronized. It is used
	 * only for font metrics.
	 */
	public static Frame getDefaultFrame() {
	  if (_frame == null) {
		  _frame = new Frame();
		  if (LyEnvironment.isOperatingSystem(LyEnvironment.OS_WINDOWS))
			  _frame.addNotify();
		}
		return _frame;
	}
	public static void removeDefaultFrame() {
	  if (_frame != null)
	    _frame.dispose();
	  _frame = null;
	}

	// Indicates if we should use an absolute root URL or not
	// True by default
	public static boolean USE_ABSOLUTE_ROOT_URL = true;

	// Use / not to use the DHTML popup menu to display the popup menus.
	public static boolean DHTML_POPUP_VIEW = true;

	// Table of the pending reloads.
	protected HashMap<String, LyWebObject> _divToReplace = null;

	// The id of the popup menu div used by Ajax to display a context menu
	protected String _lastPopupMenuId = null;

	/**
	 * The module configuration attached to this view manager.
	 */
	private ModuleConfig _moduleConfig;

	/**
	 * The servlet context attached to this view manager.
	 */
	private ServletContext _context;

	/**
	 * The context part of the root URL, used to build partial URLs.
	 */
	private String _contextUrl;

	/**
	 * Creates the struts view manager.
	 * @param environment the environment used to display the page.
	 */
	public LyStrutsViewManager(LyEnvironment environment) {
		super(environment);
		_beans = null;
	  _lastPopupMenuId = null;
	}

	/**
	 * Returns the view page to be displayed for a session in a given targetWindow (MainPage, begin, end or URL).
	 * @param session the session concerned.
	 * @param targetWindow the name of the targetWindow to treat.
	 * @return the rebuilt view page.
	 */
	public String getDisplayedViewPage(LySession session, String targetWindow) {
  	LyController controller = session.getLastViewController();
	  if (controller == null) {
			controller = session.getController(0);
	  }
    // Show the current view controller
    if (controller != null)
      controller.showView();
		LyWebPageWriter pageWriter = getPageWriter();
    String frame = LyWebConstants.TARGET_FRAME;
		if (pageWriter != null) {
			// Prepare the page to write
			synchronized (pageWriter) {
				pageWriter.preparePage(frame, targetWindow);
				try {
					StringWriter sw = new StringWriter();
					// "begin" writes the CSS before the begin scripts, "end" writes only the end
					// scripts, and any other target writes the page content.
					if ("begin".equals(targetWindow)) {
						pageWriter.writeCssScripts(sw, frame);
						pageWriter.writeBeginScripts(sw, frame);
					} else if ("end".equals(targetWindow))
						pageWriter.writeEndScripts(sw, frame);
					else
						pageWriter.writePageContent(sw, frame);
					return sw.toString();
				}
				catch(Exception e) {
					if (pageWriter != null && (pageWriter.isFreed() || pageWriter.isFreeing()))
						session.getEnvironment().logError("pageWriter freed while writing page; this causes " +
																							"following exception " + e.getMessage());
					else
						_environment.writeException(e);
				}
			}
		}
		return null;
	}

	/**
	 * Overloads <code>LyViewManager.setClose</code> method to close thread page writer association.
	 * @param pageWriter the page writer concerned.
	 * @param close the value to set (true -> close page ; false -> don't close the page).
	 */
	public void setClose(LyWebPageWriter pageWriter, boolean close) {
	  LyWebPageWriter currentWriter = getPageWriter();
  	// Closing the popup is ignored when no controller is left on the popup stack.
  	if (close && LyWebConstants.POPUP_VIEW.equals(pageWriter.getWindowName()) &&
  			getControllerStackSize(LyWebConstants.POPUP_VIEW) <= 0)
  		return;
		// Check that the passed writer is the current one, if any
		if (currentWriter != null && currentWriter != pageWriter)
			return;
		// When closing a page without window name, add a reload of the main frame
		if (close && pageWriter.getWindowName() == null && !pageWriter.isPrintMode())
			addReloadFrame(LyWebConstants.TARGET_FRAME);
		if (_closeRequests == null)
			_closeRequests = new Hashtable<Thread, Boolean>();
		// Close requests are kept per thread, so concurrent requests on this manager do not see
		// each other's requests.
		_closeRequests.put(Thread.currentThread(), close);
	}

	/**
	 * Updates the viewManager's controller stack list.
	 * @param controllersStackList the associated controller stack list to set.
	 */
	public void updateControllersStackList(Hashtable<String, Stack<LyViewController>> controllersStackList) {
		// Record if there was a popup
		boolean hadPopup = (_lastPopupViewController != null);
		// Do the normal job
		super.updateControllersStackList(controllersStackList);
	  // Check if there is a popup to show
		if (!hadPopup && _lastPopupViewController != null) {
	  	String popupUrl = getPopupFrameAbsoluteUrl();
			String title = _environment.translate(_lastPopupViewController.getName());
	  	String buffer = "<script type='text/javascript'>\n//<![CDATA[\n" +
				"ShowPopupView(true, '" + LyString.getJavascriptString(title) + "', '" + popupUrl + "');\n" +
				"//]]>\n" +
				"</script>";
    	addAdditionalRefreshScripts(buffer);
		}
	}

	/**
	 * Encodes an Url : Replaces blank by %20, \ by \\, " by &#34; and ' by \%27.
	 * @param url the url to convert.
	 * @return the converted URL.
	 */
	public String encodeUrl(String url) {
		// Backslashes are doubled before the quote replacement adds its own backslash, so "a b'c"
		// becomes "a%20b\%27c".
		String newUrl = LyString.replace(url, " ", "%20");
		newUrl = LyString.replace(newUrl, "\\", "\\\\");
		newUrl = LyString.replace(newUrl, "\"", "&#34;");
		newUrl = LyString.replace(newUrl, "'", "\\%27");
		return newUrl;
	}

	/**
  * Frees this object.
  */
  public void free() {
  	super.free();
  	// The superclass is freed first, then the struts references are dropped.
  	_moduleConfig = null;
  	_context = null;
  }

	/**
	 * Returns the scripts directory of the webapplication (ex: /scripts/struts).<br>
	 * @return the scripts directory.
	 */
	public String getScriptsDir() {
		// The environment value is used as is, so an unset variable gives "null/scripts/struts".
		String scriptRoot = _environment.getEnv("LY_LEON_DOC") + "/scripts/struts";
		return scriptRoot;
	}

	/**
	 * Returns the webapplication scripts documentation directory (ex: scripts/struts).<br>
	 * @return the scripts documentation directory.
	 */
	public String getScriptsDocDir() {
		String scriptRoot = _environment.getEnv("LY_LEON_DOC_DIR") + "/scripts/struts";
		return scriptRoot;
	}

	/**
	 * Returns an absolute URL built with the root URL and the given link.
	 * @param url a <code>String</code> value
	 * @param parameters the <code>Map</code> value to set
	 * @param encodeAmpersand <code>boolean</code> that indicates
	 * whether the ampersands are encoded or not.
	 * @return the rebuilt URL, absolute
	 * @throws MalformedURLException if an error occurs during URL building.
	 */
	public String getAbsoluteURL(String url, Map<String, String> parameters, boolean encodeAmpersand) throws MalformedURLException {
		String absoluteUrl = getRootURL() + url;
		// Apply the query string parameters
		StringBuffer result = new StringBuffer(absoluteUrl);
		// Keys and values are appended as given, so callers must encode them first. With
		// encodeAmpersand, {a=1, b=2} gives "?a=1&#38;b=2", which can be used inside an HTML
		// attribute. Pair order follows the map's iteration order, and an empty or null map adds
		// no "?".
		if (parameters != null && parameters.size() > 0) {
			result.append("?");
			Iterator<Map.Entry<String, String>> it = parameters.entrySet().iterator();
			while(it.hasNext()) {
				Map.Entry<String, String> entry = it.next();
				result.append(entry.getKey()).append('=').append(entry.getValue());
				if (it.hasNext()) {
					if (encodeAmpersand)
						result.append("&#38;");
					else
						result.append('&');
				}
			}
		}
		return result.toString();
	}

	/**
	 * Returns a partial URL built with the context URL and the given link.
	 * @param url a <code>String</code> value
	 * @param parameters the <code>Map</code> value to set
	 * @param encodeAmpersand <code>boolean</code> that indicates
	 * whether the ampersands are encoded or not.
	 * @return the rebuilt URL, partial
	 * @throws MalformedURLException if an error occurs during URL building.
	 */
	public String getPartialURL(String url, Map<String, String> parameters, boolean encodeAmpersand) throws MalformedURLException {
		String partialUrl = _contextUrl + url;
		// Apply the query string parameters
		StringBuffer result = new StringBuffer(partialUrl);
		// Same query building as getAbsoluteURL, but based on the context URL. It relies on
		// setContextUrl having been called, otherwise the result starts with "null".
		if (parameters != null && parameters.size() > 0) {
			result.append("?");
			Iterator<Map.Entry<String, String>> it = parameters.entrySet().iterator();
			while(it.hasNext()) {
				Map.Entry<String, String> entry = it.next();
				result.append(entry.getKey()).append('=').append(entry.getValue());
				if (it.hasNext()) {
					if (encodeAmpersand)
						result.append("&#38;");
					else
						result.append('&');
				}
			}
		}
		return result.toString();
	}

	/**
	 * Returns the absolute URL for the given action.<br>
	 * @param action the name of the action.
	 * @param parameters the the parameters to put on the URL.
	 * @param encodeAmpersand true if the "&" has to be encoded across the URL.
	 * @return the absolute URL for that page.
	 */
	public String getActionAbsoluteUrl(String action, Map<String, String> parameters, boolean encodeAmpersand) {
		String relativeUrl = getActionURL(action);
		try {
			String absoluteUrl = getAbsoluteURL(relativeUrl, parameters, encodeAmpersand);
			return absoluteUrl;
		}
		catch(MalformedURLException e) {
			_environment.writeException(e);
			throw new IllegalStateException("BF AppEngine : Could not build the absolute URL for the action " +
																			action);
		}
	}

	/**
	 * Returns the partial URL for the given action.<br>
	 * @param action the name of the action.
	 * @param parameters the the parameters to put on the URL.
	 * @param encodeAmpersand true if the "&" has to be encoded across the URL.
	 * @return the partial URL for that page.
	 */
	public String getActionPartialUrl(String action, Map<String, String> parameters, boolean encodeAmpersand) {
		String relativeUrl = getActionURL(action);
		try {
			String absoluteUrl = getPartialURL(relativeUrl, parameters, encodeAmpersand);
			return absoluteUrl;
		}
		catch(MalformedURLException e) {
			_environment.writeException(e);
			throw new IllegalStateException("BF AppEngine : Could not build the absolute URL for the action " +
																			action);
		}
	}

	/**
	 * Returns the url of the popup frame.
	 * @return the popup view url.
	 */
	public String getPopupFrameAbsoluteUrl() {
		LyWebRequestInfo info = LyStrutsServlet.getWebRequestInfo();
    HttpServletRequest request = info == null ? null : info.getRequest();
    String target = request == null ? null : request.getParameter("target_session");
  	HashMap<String, String> parameters = new HashMap<String, String>();
		// A current timestamp as reload parameter makes every popup URL distinct, so the browser
		// does not reuse a cached frame.
		parameters.put(LyWebConstants.RELOAD, String.valueOf(new Date().getTime()));
		// A target session given on the current request takes precedence over this manager's own
		// target code.
		if (target != null)
			parameters.put("target_session", encodeParameter(target));
    else if (getTargetCode() != null)
    	parameters.put("target_session", encodeParameter(getTargetCode()));
  	return getActionAbsoluteUrl("/popupFrame", parameters, false);
	}

	/**
	 * Encodes a query string parameter value.
	 * @param value the value to encode.
	 * @return the encoded value.
	 */
	private static String encodeParameter(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		}
		catch(UnsupportedEncodingException e) {
			// UTF-8 support is required of every Java platform, so this is not expected to be
			// reached.
			throw new IllegalStateException(e);
		}
	}

  /**
  * @return The action url for the given action.
  */
  public String getActionURL(String action) {
  	String urlPattern = null;

  	if (_context != null)
	  	urlPattern = (String) _context.getAttribute("org.apache.struts.action.SERVLET_MAPPING");
	  StringBuffer sb = new StringBuffer();

		if (urlPattern == null) {
			return "";
		} else if (urlPattern.endsWith("/*")) {
			sb.append(urlPattern.substring(0, urlPattern.length() - 2));
			sb.append(action);
		} else if (urlPattern.startsWith("*.")) {
			if (_moduleConfig != null)
				sb.append(_moduleConfig.getPrefix());
			sb.append(action);
			sb.append(urlPattern.substring(1));
		} else {
			throw new IllegalArgumentException(urlPattern);
		}
		return sb.toString();
  }

	/**
	 * Returns the answer URL to send a form to.
	 * @return The answer URL to use.
	 */
	public String getMessageAnswerURL() {
		return getActionAbsoluteUrl("/answer", null, true);
	}

	/**
	 * Overloads the <code>showLocation</code> method from <code>LyViewManager</code>.<br>
	 * It opens a new browser targeting the given url.<br>
	 * @param source Source of the component that requests the creation of a window
	 * @param location Url to display
	 * @param newWindow Indicate whether to open new window (true) or not.
	 * @param parameters Parameters to put in the /command part of the url.
	 */
	public void showLocation(LyComponent source, String location, boolean newWindow, Hashtable<Short, String> parameters) {
	  // A location targeting a session is opened in a new window through the home action
		if (location.startsWith("target_session")) {
			// The window name is the location without "=" and ".", so "target_session=1.2" gives
			// "target_session12". It is stored under key 5 of the parameters.
			String name = LyString.replace(location, "=", "");
			name = LyString.replace(name, ".", "");
			location = getActionAbsoluteUrl("/home", null, true) + '?' + location;
			if (parameters == null)
				parameters = new Hashtable<Short, String>(1);
			parameters.put((short) 5, name);
			String pars = getNewWindowScriptParameters(encodeString(location), parameters);
			String newWindowScript = "RegisterNewWindow(" + pars + ");";
			// The new-window call is registered here and also sent as a refresh script through the
			// top frame.
			addNewWindowScript(newWindowScript);
			StringBuffer script = new StringBuffer();
			script.append("<script type='text/javascript'>");
			script.append("getLeonardiTopFrame().RegisterNewWindow(").append(pars).append(");");
			script.append("</script>");
			addAdditionalRefreshScripts(script.toString());
		} else
		  super.showLocation(source, location, newWindow, parameters);
	}

	/**
	 * Returns the name of the slave session class.
	 * @return the name of the slave session class.
	 */
	public String getSlaveSessionClassName() {
    return "leon.view.web.struts.LyStrutsSession";
	}

	/**
	 * Sets an old session to this session. Lets the possibility to preserve an old session.
	 * @param newSession the new session.
	 * @param oldSession the old session.
	 * @param applicationId the built in application id.
	 */
	public void swapSession(Object newSession, Object oldSession, String applicationId) {
	  LySession oldLySession = (LySession) oldSession;
	  LyViewManager viewManager = oldLySession.getViewManager();
	  if (viewManager instanceof LyStrutsViewManager) {
	  	// The kept old session is given this session's root URL, so the links it builds point to
	  	// the current root.
	  	String newRoot = getRootURL();
	  	((LyStrutsViewManager) viewManager).setRootURL(newRoot);
	  }
	  // Let the session bean swap the sessions
		LyStrutsSessionBean.swapSession(newSession, oldSession, applicationId);
	}

	/**
	 * @return The module config.
	 */
	public ModuleConfig getModuleConfig() {
		return _moduleConfig;
	}

	/**
	 * Sets the moduleConfig to set.
	 * @param config the associated module config to set.
	 */
	public void setModuleConfig(ModuleConfig config) {
		_moduleConfig = config;
	}

	/**
	 * Sets the _contextUrl to set.
	 * @param contextUrl the contextUrl to set.
	 */
	public void setContextUrl(String contextUrl) {
		_contextUrl = contextUrl;
	}

	/**
	 * @return The servlet context.
	 */
	public ServletContext getServletContext() {
		return _context;
	}

	/**
	 * Sets the context to set.
	 * @param context the context to set.
	 */
	public void setServletContext(ServletContext context) {
		_context = context;
	}

	/**
	 * Sets the properties of the struts view manager.
	 */
	protected void setProperties() {
		super.setProperties();
		// Menu support
		setProperty("MENU");
		// Partial menu support
		setProperty("PARTIAL_MENU");
		setProperty("DOUBLE_CLICK");
		// Popup views support
		setProperty("POPUP_VIEW");
		// Remove the scrolling from sub windows
  	setProperty("DHTML_NO_SCROLLING");
		// Make maps retrieve data on the server if necessary
	  setProperty("LOCAL_MAP_SELECTION");
	  // Dynamic pages
    setProperty("DYNAMIC");
    // Activation of multi-frame forms
    setProperty("MULTI_FRAME_FORM");
    // Activation of Gantt advanced features
    setProperty("ADVANCED_GANTT_FEATURES");
		// allows updating the table headers from links clicks in the browser
		setProperty("ALLOW_TABLE_HEADERS_UPDATE");
		// allows displaying rich text editor in the browser
		setProperty("DISPLAY_RICH_TEXT");
		// Disable the confirmation for multiple objects deletion
		removeProperty("ASK_MULTIPLE_OBJECTS_DELETION");
		// There is no layout manager for the web
		removeProperty("LAYOUT_MANAGER");
	}

	/**
	 * Loads the webdesktop properties from the xml file resource views_struts.xml.
	 */
	protected void loadBeans() {
		loadBeans("views_struts");
	}

	/**
	 * Builds a referenced temporary file.
	 * @param fileDesc the description of the file.
	 * @return the temporary file built.
	 */
	public File getTemporaryFile(String fileDesc) {
		// Only the path is built. The file is not created or checked.
		String path = getTemporaryDir() + "/" + fileDesc;
	  return new File(path);
	}

	/**
	 * @return Returns the url of the action to download files.
	 */
	public String getDownloadAction() {
		String actionUrl = getActionPartialUrl("/download", null, false);
		// The URL ends with "_file=", and the caller appends the file name. With a target code X
		// it reads "<action>?target_session=X&_file=".
		String params = "?";
    if (getTargetCode() != null)
    	params += "target_session" + "=" + getTargetCode() + "&";
		params += "_file=";
    return actionUrl + params;
	}

	/**
	 * Builds the internal view corresponding to a component.
	 * @param component the component to get the web view from.
	 * @return an internal view based on Struts(TM) components.
	 */
	public LyViewComponent buildInternalView(LyComponent component) {
		// A view from the superclass takes precedence. Past this point internalView is null, so a
		// declared bean class makes this method return null.
		LyViewComponent internalView = super.buildInternalView(component);
		if (internalView != null)
			return internalView;

		if (_beans != null) {
			String tag = component.getTag();
			String beanClassName = _beans.getString(tag);
			if (beanClassName != null)
				// A dto may have been declared for this component, the view manager will help us build it
				return internalView;
		}
		// Not visible in struts context
		if (component instanceof LyItem || component instanceof LyMenu || component instanceof LyMenuBar
				|| component instanceof LyPopupMenu)
			return null;

		// Ask the view manager for the corresponding bean
		if (_beans != null) {
			String tag = component.getTag();
			String beanClassName = _beans.getString(tag);
			if (beanClassName != null)
				// A dto may have been declared for this component, the view manager will help us build it
				return internalView;
		}
		// Not visible in web mode
		if (component instanceof LyPopupMenu)
			return null;
		else
			return buildInternalView("leon.view.web.struts", "LyStruts", component);
	}

	/**
	 * Retrieves all the scripts needed as additional scripts by this view manager.
	 * Looks for the pending reloads content.
	 * @param clearScripts true to clear the scripts in the table of additional scripts.
	 * @return The scripts of the additional scripts.
	 */
	public Vector<String> getAdditionalRefreshScripts(boolean clearScripts) {
	  if (_divToReplace != null && !_divToReplace.isEmpty()) {
			HashMap<String, LyWebObject> divToReplaceCopy;
	    // The pending table is copied and cleared under its lock, and the scripts are built from
	    // the copy outside the lock. A reload added while the scripts are being built stays in the
	    // table for the next call instead of being lost.
	    synchronized (_divToReplace) {
	    	divToReplaceCopy = new HashMap<String, LyWebObject>(_divToReplace);
	      _divToReplace.clear();
	    }
			Iterator<String> keys = divToReplaceCopy.keySet().iterator();
	    while (keys.hasNext()) {
				String key = keys.next();
				// Keys are always built as frame + "###" + divId by addReloadDiv. The first
				// separator splits them, and the +3 skips the separator, so "TargetFrame###d1"
				// gives frame "TargetFrame" and div "d1".
				int separatorIndex = key.indexOf("###");
				String frame = key.substring(0, separatorIndex);
				String divId = key.substring(separatorIndex + 3);
				LyWebObject obj = divToReplaceCopy.get(key);
				// Check that the object has neither been freed before its reload, nor freed during its reload
				if (!obj.isFreed() && !obj.isFreeing()) {
			  	LyComponent viewComp = obj.getViewComponent();
					if (viewComp != null && !viewComp.isFreeing() && !viewComp.isFreed() &&
								viewComp.getEnvironment() != null && viewComp.getViewManager() != null) {
						// We use our specific page to recreate the ids
						LyWebPageWriter pw = new LyStrutsPage(viewComp, true);
						StringBuffer script = new StringBuffer(200);
						// Set the active buffer to the used buffer, if any
						if (obj.getLastFrameName() != null)
							pw.setActiveBuffer(obj.getLastFrameName());
						if (obj instanceof LyStrutsMenuBar) {
							LyStrutsMenuBar webMenuBar = (LyStrutsMenuBar) obj;
							String content = webMenuBar.getRefreshContent(pw);
							// Backslashes are doubled first so that the backslashes added by the
							// later steps are not doubled again. The next step turns an escaped
							// "\n" that was already in the content back into a single escape.
							content = LyString.replace(content, "\\", "\\\\");
							content = LyString.replace(content, "\\\\n", "\\n");
							content = LyString.replace(content, "\"", "\\\"");
							content = LyString.replace(content, "\\'", "\\\\'");
							script.append("<script type='text/javascript'>\n//<![CDATA[\n");
							script.append(content);
							script.append("\n//]]>\n</script>\n");
						} else if (obj instanceof LyStrutsRelation &&
											 ((LyRelation) viewComp).getAutoCompletionMax() > 0) {
							LyStrutsRelation webRelation = (LyStrutsRelation) obj;
							String content = webRelation.getRefreshContent(pw);
							script.append("<script type='text/javascript'>\n//<![CDATA[\n");
							script.append(content);
							script.append("\n//]]>\n</script>\n");
						} else {
							//Reset indexes for form components
							if (obj instanceof LyStrutsFormField)
								((LyStrutsFormField) obj).writeItem(pw, false);
							else
								obj.writeHtml(pw);
							StringBuffer innerHtml = pw.getBuffer(pw.getActiveName());
							// Get the javascript form
							String innerHtmlStr = innerHtml.toString();
							// Escape the javascript form (replace " by \")
							innerHtmlStr = LyString.replace(innerHtmlStr, "\\", "\\\\");
							innerHtmlStr = LyString.replace(innerHtmlStr, "\"", "\\\"");
							innerHtmlStr = LyString.replace(innerHtmlStr, "\\'", "\\\\'");
							innerHtmlStr = LyString.replace(innerHtmlStr, "\\\\n", "\\n");
							// Real line breaks become the two characters \n (\r, of a text area's value
							// as the browser posts it) so the string literal
							// stays on one line. This runs after the backslash doubling, otherwise
							// its own escapes would be doubled to \\n.
							innerHtmlStr = LyString.replace(innerHtmlStr, "\n", "\\n");
							innerHtmlStr = LyString.replace(innerHtmlStr, "\r", "\\r");
							// Add it as a script
							script.append("<script type='text/javascript'>\n//<![CDATA[\n" +
														"replaceDivInnerHtml(\"");
							script.append(frame).append("\",\"");
							script.append(divId).append("\",\"");
							script.append(innerHtmlStr).append("\");\n");
							script.append("//]]>\n</script>\n");
						}
	 					addAdditionalRefreshScripts(script.toString(), false);
	 					pw.free();
					}
				}
			}
	  }
	  if (_lastPopupMenuId != null) {
	  	// The "RESET" prefix set by setPopupMenu lets the menu survive the response that shows it.
	  	// That first call only strips the prefix, and the next call emits the hide script and
	  	// clears the id.
	  	if (_lastPopupMenuId.startsWith("RESET")) {
	  		_lastPopupMenuId = _lastPopupMenuId.substring("RESET".length());
	  	} else {
		    StringBuffer hideMenu = new StringBuffer();
				// Script used to hide the old popup menu forcefully
		    hideMenu.append("<script type='text/javascript'>\n//<![CDATA[\n");
		    hideMenu.append("var subMenu = document.getElementById('cmPopupSubMenuID' + cmLeonardiLastPopupMenuId);");
		    hideMenu.append("if (subMenu != null) {");
		    hideMenu.append("var info = new Object ();");
		  	hideMenu.append("info.div = '").append(_lastPopupMenuId).append("';");
		    hideMenu.append("info.menu = '';");
		    hideMenu.append("info.orient = 'hbr';");
		    hideMenu.append("info.nodeProperties = cmLeonardiPopup;");
		    hideMenu.append("info.prefix = 'Leonardi';");
	    	hideMenu.append("cmHideSubMenu(subMenu, info);}");
		    hideMenu.append("\n//]]>\n</script>\n");
		    addAdditionalRefreshScripts(hideMenu.toString());
		    _lastPopupMenuId = null;
	  	}
		}
	  return super.getAdditionalRefreshScripts(clearScripts);
	}

	/**
	 * Push new divs in the table of the divs to update at the end of the request.
	 * @param frame the frame concerned ("TargetFrame" for instance).
	 * @param divId the div to update.
	 * @param content the object to update.
	 */
	public void addReloadDiv(String frame, String divId, LyWebObject content) {
		if (frame == null || frame.length() == 0 || divId == null || content == null)
		  return;
	  synchronized (this) {
	  	if (_divToReplace == null)
	  		_divToReplace = new HashMap<String, LyWebObject>();
	  }
	  // The lazy creation above runs under the view manager lock. Once the table exists, every change to it
	  // goes through this lock, as does the copy-and-clear in getAdditionalRefreshScripts.
	  synchronized (_divToReplace) {
	  	// Sections can be opened in the popup, but the popup is a single page writer
	  	if (frame.startsWith(LyWebConstants.POPUP_VIEW))
	  		frame = LyWebConstants.POPUP_VIEW;
	  	// The identity comparison below relies on the frame name being interned.
	  	frame = frame.intern();
	  	// The main buffer is written in the target frame
	  	if (frame == LyWebPageWriter.MAIN_BUFFER)
	  		frame = LyWebConstants.TARGET_FRAME;
	    // A second reload for the same frame and div replaces the pending one, so only the latest
	    // content is written.
	    _divToReplace.put(frame + "###" + divId, content);
	  }
	}

	/**
	 * Returns the objects table concerned by the next refresh.
	 * @return The objects table concerned by the next refresh.
	 */
	public HashMap<String, LyWebObject> getReloadDivs() {
		return _divToReplace;
	}

	/**
 	* Returns true if this view manager is to be updated during the request.
	* @return true if this view manager is to be updated during the request;
	* false otherwise.
 	*/
	public boolean needsUpdate() {
	  // Check if there are divs to reload
		HashMap<String, LyWebObject> reloadDivs = getReloadDivs();
		// Pending div reloads alone are enough to require an update.
		if (reloadDivs != null && !reloadDivs.isEmpty())
		  return true;
	  return super.needsUpdate();
	}

	/**
	 * Displays a pop up menu with all the subitems of the given popup menu.
	 * @param popup the popup menu to display.
	 * @param popupMenuDivId the DOM Id of the hidden div used to display the menu subitems.
	 */
	public void setPopupMenu(LyPopupMenu popup, String popupMenuDivId) {
	  int menuCount = (popup == null ? 0 : popup.getComponentCount());
		if (menuCount == 0)
			return;
	  // Build the content of the popup menu
	  StringBuffer divContent = new StringBuffer();
	  divContent.append("var popupMenu = [");
		// First clear the previous menu (we can change the labels this way)
	  divContent.append("['&nbsp;','', null, null, '',");
	  for (int i = 0; i < menuCount; i++) {
	  	if (i > 0)
	  		divContent.append(",");
	    LyComponent subComponent = popup.getComponent(i);
	    if (subComponent instanceof LyMenu) {
	      // Menus and items are expected to have internal views built by this manager. Other kinds
	      // of sub component add nothing.
	      LyStrutsMenu webMenu = (LyStrutsMenu) subComponent.getInternalView();
	      divContent.append(webMenu.writeContent(null, null));
	    } else if (subComponent instanceof LyItem) {
	      LyStrutsItem webItem = (LyStrutsItem) subComponent.getInternalView();
    		divContent.append(webItem.writeContent(null, null));
	    }
	  }
	  divContent.append(" ]");
	  divContent.append("];");
	  divContent.append("if (cmLeonardiPopup != null)\n\tcmLeonardiPopup.folderRight = '<img src=\"")
	  	.append(getEnvironment().getImageUrl("LY_MENU_ARROW")).append("\"/>';");
    // Trick to use only the first level of popup menu
    divContent.append("_cmIDName = 'cmPopupSubMenuID';");
    divContent.append("cmLeonardiLastPopupMenuId = _cmIDCount + 1;");
    // Force another First level popup menu, that exists but is not visible
    divContent.append("var hiddenMenu = document.getElementById('LeonardiMainItem0');");
    divContent.append("if ((hiddenMenu != null) && (typeof hiddenMenu != 'undefined')) ");
    // The existing hidden main item is renamed with a timestamp so that the lookup after cmDraw
    // finds the item it just drew.
    divContent.append("hiddenMenu.id = 'oldPopup_").append(System.currentTimeMillis()).append("';");
    divContent.append("cmLeonardiPopup.effect = null;");
    divContent.append("cmDraw ('").append(popupMenuDivId).append("', popupMenu, 'hbr', cmLeonardiPopup, 'Leonardi');");
	  divContent.append("hiddenMenu = document.getElementById('LeonardiMainItem0');");
		divContent.append("var subMenu = document.getElementById('cmPopupSubMenuID' + cmLeonardiLastPopupMenuId);");
		divContent.append("SetDivPosition('").append(popupMenuDivId);
		// Default pixel offsets of the menu from the popup position. A Linux user agent uses 2 and
		// -20 instead.
		int xOffset = -4, yOffset = -26;
		LyWebRequestInfo info = getWebRequestInfo();
    HttpServletRequest request = info == null ? null : info.getRequest();
		String userAgent = (request == null ? null : request.getHeader("User-Agent"));
	  if (userAgent != null && userAgent.toUpperCase().indexOf("LINUX") >= 0) {
	  	xOffset = 2;
	  	yOffset = -20;
		}
		divContent.append("', ").append(popup.getX() + xOffset).append(", ").append(popup.getY() + yOffset).append(");");
    // We will call the js function to display the popup menu
    divContent.append("var info = new Object ();");
  	divContent.append("info.div = '").append(popupMenuDivId).append("';");
    divContent.append("info.menu = popupMenu;");
    divContent.append("info.orient = 'hbr';");
    divContent.append("info.nodeProperties = cmLeonardiPopup;");
    divContent.append("info.prefix = 'Leonardi';");
    divContent.append("cmShowSubMenu(hiddenMenu, 'Leonardi', subMenu, info);");
    if (getBrowser() == BROWSER_CHROME) {
      // Show the popup menu div and hide the first level menu
    	divContent.append("var topPopupMenu = document.getElementById('").append(popupMenuDivId).append("');");
    	divContent.append("topPopupMenu.style.visibility = 'visible';");
    	divContent.append("hiddenMenu.style.display = 'none';");
		}
	  StringBuffer sb = new StringBuffer();
		sb.append("<script type='text/javascript'>\n//<![CDATA[\n");
    sb.append(divContent).append("\n");
    // Reinitialise the position of the popup to its default value
    sb.append("popupLeftOffset = popupDefaultLeftOffset;popupTopOffset = popupDefaultTopOffset;");
		sb.append("\n//]]>\n</script>");
    // Register the script displaying the popup menu
    addAdditionalRefreshScripts(sb.toString());
    // The prefix marks the menu as just shown. See getAdditionalRefreshScripts.
    _lastPopupMenuId = "RESET" + popupMenuDivId;
	}

	/**
	 * Returns a session dependent color.
	 * @param color the color to convert.
	 * @return the converted color.
	 */
	public Object getColor(LyColor color) {
		if (color == null)
			return null;
		return new Color(color.getRGB());
	}

	/**
	 * Returns a session dependent font.
	 */
	public Object getFont(LyFont font) {
	  if (font == null)
	    return LyStrutsDrawingArea.getDefaultFrame().getFont();
		// The style flags combine, so bold italic gives Font.BOLD | Font.ITALIC.
		int style = Font.PLAIN;
		if (font.isBold())
			style |= Font.BOLD;
		if (font.isItalic())
			style |= Font.ITALIC;
	  return new Font(font.getFontName(), style, font.getSize());
	}

	/**
	 * Returns the string width in the specified font.
	 * @param font a font.
	 * @param text a string.
	 */
	public int getStringWidth(LyFont font, String text) {
		Font f = (Font) getFont(font);
		FontMetrics fm = getDefaultFrame().getFontMetrics(f);
		return fm.stringWidth(text);
	}

	public Object getDefaultImage() {
		return LyImageUtils.getDefaultImage();
	}

	public int[] getSizes(Object image) {
		return LyImageUtils.getSizes((Image)image);
	}

	public Object getScaledInstance(Object image, int width, int height) {
		return LyImageUtils.getScaledInstance((Image)image, width, height);
	}

	public void waitForLoading(Object component, Object image) throws InterruptedException {
	  Image pic = (Image) image;
	  int counter = 0;
	  // Headless polling waits at most WAIT_COUNTER x 20 ms, which is 1000 ms at the default of
	  // 50. It returns normally even if the width is still unknown.
	  if (GraphicsEnvironment.isHeadless()) {
	    while (pic.getWidth(null) < 0 && counter < WAIT_COUNTER) {
	      Thread.sleep(20);
	      counter++;
	    }
	  }
    else
    	LyImageUtils.waitForLoading((Component) component, (Image) image);
	}

	public Object loadImageFromStream(Object component, InputStream resource) throws IOException {
    return LyImageUtils.loadImageFromStream((Component)component, resource);
	}

	public boolean isSameImage(Object image1, Object image2) throws InterruptedException {
    return LyImageUtils.isSameImage((Image)image1, (Image)image2);
	}

	public void freeImage(Object image) {
    LyImageUtils.freeImage((Image)image);
	}

	public void exit(int code) {
	  // Shared images and the default frame are released before the superclass exit runs.
	  LyImageUtils.clean();
	  removeDefaultFrame();
		super.exit(code);
	}

	/**
	 * Does nothing, cannot access the clipboard in web environment.
	 */
	public void copyToClipboard(String text) {
	}

  /**
   * Returns true if this view manager is compatible with another view manager.
   * @param otherViewManager the other view manager (web viewmanager).
   * @return true if the other viewmanager is compatible with this viewmanager (web viewmanager).
 	 */
  public boolean areViewManagerCompatible(LyViewManager otherViewManager) {
    boolean result = super.areViewManagerCompatible(otherViewManager);
    if (!result)
      return result;
    // The cast relies on the superclass check having accepted the other manager. Managers match
    // only if their browser codes are equal.
    if (getBrowser() == ((LyStrutsViewManager) otherViewManager).getBrowser())
      return true;
    return false;
  }

  /**
   * Returns the web request info matching the current thread.
   * @return the web request info matching the current thread.
   */
  protected LyWebRequestInfo getWebRequestInfo() {
  	return LyStrutsServlet.getWebRequestInfo();
  }

	/**
	 * Returns true if the push mode is activated.
	 * @return true if the push mode is activated. 
	 */
	public boolean isPushModeActivated() {
		LyEnvironment env = getEnvironment();
		boolean pushMode = (env == null ? false : env.testResource("LY_WEB_PUSH_MODE")); 
		return pushMode;
	}
}
