/*
 * Drives the jQuery web front end of one session by collecting, during a request, JavaScript
 * fragments and the components to redraw, and handing them back as one script through
 * getUpdateScripts. Other methods feed that queue: addToUpdateScript and addToReloadComponents
 * directly, and dialog, popup-menu, redirection and new-window helpers through Velocity templates
 * merged by the bean that getVeloTemplatesBean fetches from the Spring web context.
 * getReloadDivScripts turns each queued component into replace, append or reload script according
 * to its exact class. Session sharing ties sharing HttpSessions to this manager: the shared
 * manager's scripts are copied into each sharing manager's buffer, and each sharing page is
 * redirected home. The class also picks themes from cookies, resources and skin jars, and passes
 * image work on to LyImageUtils.
 */
package leon.view.web.jquery;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Image;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.BitSet;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import leon.app.LySession;
import leon.data.LyObject;
import leon.misc.LyColor;
import leon.misc.LyEnvironment;
import leon.misc.LyFont;
import leon.misc.LyString;
import leon.view.LyComponent;
import leon.view.LyDictionary;
import leon.view.LyFormField;
import leon.view.LyFrame;
import leon.view.LyGantt;
import leon.view.LyHRefs;
import leon.view.LyIcon;
import leon.view.LyItem;
import leon.view.LyLabel;
import leon.view.LyList;
import leon.view.LyMap;
import leon.view.LyMenu;
import leon.view.LyMenuBar;
import leon.view.LyMessages;
import leon.view.LyPanel;
import leon.view.LyPopupMenu;
import leon.view.LyRelation;
import leon.view.LySelectBar;
import leon.view.LySelectItem;
import leon.view.LyTable;
import leon.view.LyTabs;
import leon.view.LyTitleBar;
import leon.view.LyTool;
import leon.view.LyToolBar;
import leon.view.LyTree;
import leon.view.LyView;
import leon.view.LyViewComponent;
import leon.view.LyViewManager;
import leon.view.common.LyImageUtils;
import leon.view.setinterface.LyAnswerInterface;
import leon.view.web.LyWebRequestInfo;
import leon.view.web.LyWebViewManager;
import leon.view.web.jquery.common.TemplateUtils;
import leon.view.web.jquery.component.LyJQInternalView;
import leon.view.web.jquery.component.area.LyJQArea;
import leon.view.web.jquery.component.area.LyJQDrawingArea;
import leon.view.web.jquery.component.form.field.dictionary.LyJQDictionary;
import leon.view.web.jquery.component.form.field.href.LyJQHRefs;
import leon.view.web.jquery.component.form.field.label.LyJQLabel;
import leon.view.web.jquery.component.form.field.relation.LyJQRelation;
import leon.view.web.jquery.component.icon.LyJQIcon;
import leon.view.web.jquery.component.map.LyJQMap;
import leon.view.web.jquery.component.menubar.LyJQMenuBar;
import leon.view.web.jquery.component.message.LyJQMessages;
import leon.view.web.jquery.component.selectBar.LyJQSelectBar;
import leon.view.web.jquery.component.selectItem.LyJQSelectItem;
import leon.view.web.jquery.component.table.LyJQTable;
import leon.view.web.jquery.component.titleBar.LyJQTitleBar;
import leon.view.web.jquery.component.toolbar.LyJQToolbar;
import leon.view.web.jquery.component.toolbar.tool.LyJQTool;
import leon.view.web.jquery.component.tree.LyJQTree;
import leon.view.web.jquery.controller.LyJQController;
import leon.view.web.jquery.controller.LyTemplatesUtilsBean;

import org.springframework.context.ApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class LyJQViewManager extends LyWebViewManager {

	protected ServletContext _context;
	/**
	 * Velocity template paths, relative to the template root that the templates bean resolves,
	 * used for panel appends, the sharing box, area panel containers and new-window scripts.
	 */
	protected static String JQUERY_INTERNAL_VIEW = "leon.view.web.jquery";
	protected static String ADD_PANEL_TEMPLATE = "ajax/area/addPanelTemplate.vm";
	protected static String SHOW_SHARING_BOX_TEMPLATE = "ajax/showSharingBox.vm";
	protected static String AREA_PANELS_CONTAINER_TEMPLATE = "area/lyAreaPanelsContainerTemplate.vm";
	protected static String NEW_WINDOW_TEMPLATE = "ajax/newWindowScript.vm";
	
	public static boolean USE_ABSOLUTE_ROOT_URL = true;
	/**
	 * Id of the page element that setPopupMenu appends the rendered popup menu into, and the name
	 * under which the popup reaches its template.
	 */
	protected final String POPUP_MENU_DIV_NAME = "popupMenuContainer";
	protected final String POPUP_MENU_VELO_VAR_NAME = "lyPopupMenu";
	protected final String POPUP_MENU_TEMPLATE = "popupMenu/lyPopupMenuTemplate.vm";
	protected final String HIDE_DIALOG_TEMPLATE = "ajax/hideDialogBox.vm";
	protected final String SHOW_DIALOG_TEMPLATE = "ajax/showDialogBox.vm";

	/**
	 * Components waiting to be redrawn, keyed by internal id, so adding one component twice keeps
	 * a single entry holding the last object added; drained by getUpdateScripts.
	 */
	protected HashMap<String, LyComponent> _componentsToRender = new HashMap<String, LyComponent>();
	/**
	 * JavaScript queued for the next update response; appended under the lock on this manager and
	 * swapped for a new buffer when emptyRefreshScripts runs.
	 */
	protected StringBuffer _updateScript = new StringBuffer();
	
	protected HttpServletRequest _request;
	/**
	 * Set by setPrintMode and cleared at the end of every getUpdateScripts call, so print mode
	 * lasts until the next script collection.
	 */
	protected boolean _isPrintMode = false;	
	protected boolean _isAutoCompleteEvent = false;
	protected LyComponent _currentTreeMap = null;
	
	protected LyTemplatesUtilsBean _veloTemplatesManager;
	protected LyView _currentPrintView = null;
	//used flag to know if a request is in progress by current session.
	protected boolean _requestInProgress = false;
	/**
	 * Time in milliseconds of the last stop-push request; -1 means none is pending, and
	 * getStopPushTime puts it back to -1 after reading it.
	 */
	protected long _stopPushTime = -1; 
	// in the case of we share the current session, this table contains the sessions sharing ours. 
	protected Hashtable<HttpSession, LyJQSession> _sharingSessions;
	// in the case of we are sharing a session, this string contains the shared session user's name.
	protected String _sharedSessionUserName;
	
	protected boolean _isPortlet = false;

	/**
	 * Set once by setSessionClosing; nothing in this class sets it back to false.
	 */
	protected boolean _sessionClosing = false;
	
	/**
	 * The class constructor.
	 */
	public LyJQViewManager (LyEnvironment environment){
		
		super(environment);	
		// While _beans is null, buildInternalView skips both of its bean lookups.
		_beans = null;
		_sharedSessionUserName = null;
	}
	
	public void free(){
		super.free();

	}

	/**
	 * Returns a resource key, not a page path.
	 */
	public String getDefaultPageResource() {
		
		return "LY_JQUERY_DEFAULT_PAGE";
	}

	public String getScriptsDir() {
		
		// LY_LEON_DOC_DIR, used by getScriptsDocDir, is the same value isThemeAvailable treats as
		// a filesystem path, while this method builds on LY_LEON_DOC.
		String scriptRoot = _environment.getEnv("LY_LEON_DOC")
			+ "/scripts/jquery";
		return scriptRoot;
	}

  
	public String getScriptsDocDir() {
		
		String scriptRoot = _environment.getEnv("LY_LEON_DOC_DIR")
			+ "/scripts/jquery";
		return scriptRoot;
	}

	/**
	 * @see leon.view.web.LyWebViewManager
	 * @param newSession
	 * @param oldSession
	 * @param applicationId
	 */
	public void swapSession(Object newSession, Object oldSession, String applicationId) {
		// The old session keeps running and takes over the HttpSession of the new one, which is
		// closed once its HttpSession and key have been read.
		LyJQSession jqSession = (LyJQSession) oldSession;
		LyJQSession newJqSession = (LyJQSession) newSession;
		HttpSession newHttpSession = newJqSession.getHttpSession();
		String newHttpSessionKey = LyJQController.getSessionKey(newHttpSession, "DEFAULT_SESSION");
		((LySession) newSession).close();		
		// The key is computed from the new HttpSession before the new session is closed, and the
		// old session is then rebound with it.
		jqSession.setHttpSession(newHttpSession, newHttpSessionKey);
		
	}

	public void shareSession(Object sharedSession, Vector<Object> sharingSessions, String applicationId) {
		LyJQSession jqSharedSession = (LyJQSession) sharedSession,
					sharingSession;
		LyJQViewManager jqSharedManager=(LyJQViewManager) jqSharedSession.getViewManager(), 
					jqSharingManager;
		LyObject user = jqSharedSession.getUser();
		// The user name is stored on this manager and read later by getSharedSessionMessage; it
		// stays null when the shared session has no user.
		if (user != null) _sharedSessionUserName = user.getName();
		HashMap<String, Object> params = new HashMap<String, Object>();
		LyTemplatesUtilsBean templateManager = getVeloTemplatesBean();
		params.put("show", Boolean.TRUE);
		params.put("sharingMessage", getEnvironment().getString("LY_SHARING_IN_PROGRESS", 
							_sharedSessionUserName));
		
		// The sharing box script goes into this manager's own buffer, so it reaches the browser
		// with the next update this manager sends.
		addToUpdateScript(templateManager.mergeTemplate(SHOW_SHARING_BOX_TEMPLATE, params));
		
		// attach each sharing session to the shared one
		int n = sharingSessions.size();
		HttpSession newHttpSession, httpSession;
		String httpSessionKey, newHttpSessionKey;
		// The shared session's own HttpSession and key are saved here so they can be restored once
		// the loop has moved the session across every sharing HttpSession.
		httpSession=jqSharedSession.getHttpSession();
		// The theme read from the shared HttpSession is copied to each sharing HttpSession under
		// SHARED_THEME, which getCookieTheme checks before any cookie, so sharing users see the
		// shared user's theme.
		String cookieTheme = (String) httpSession.getAttribute(LyJQConstants.COOKIE_THEME);
		httpSessionKey = LyJQController.getSessionKey (httpSession, "DEFAULT_SESSION");
		
		for (int i = 0; i < n; i++) {
			sharingSession = (LyJQSession) sharingSessions.elementAt(i);
			jqSharingManager = (LyJQViewManager) sharingSession.getViewManager();
			newHttpSession = sharingSession.getHttpSession();
			newHttpSessionKey = LyJQController.getSessionKey(newHttpSession, "DEFAULT_SESSION");
			// The shared session is pointed at each sharing HttpSession in turn before that
			// HttpSession is registered with the shared manager.
			jqSharedSession.setHttpSession(newHttpSession, newHttpSessionKey);
			// Registration keys the sharing session by its HttpSession; getSharingManager later
			// uses that key to tell requests coming from sharing browsers.
			jqSharedManager.addSharingManager(newHttpSession, sharingSession);
			newHttpSession.setAttribute("SHARED_THEME", cookieTheme);
		
			// Each sharing browser is sent to the home page so that it reloads under the shared
			// session.
			jqSharingManager.redirectToHomePage();
		}
		// We close the same page by sending to home page
		if(getEnvironment().testResource("LY_WEB_PUSH_MODE") == false) {
			jqSharedManager.redirectToHomePage();
		}
		// Restores the HttpSession and key saved before the loop, so after the call the shared
		// session is bound to its own HttpSession again.
		jqSharedSession.setHttpSession(httpSession, httpSessionKey);
	}
	
	public void stopSharingSession() {
		
		// Does nothing when no session has ever been registered as a sharer, since
		// _sharingSessions is only created by addSharingManager.
		if (_sharingSessions != null) {
			LyJQSession sharingSession;
			LyJQViewManager jqSharingManager=null;
			HashMap<String, Object> params = new HashMap<String, Object>();
			LyTemplatesUtilsBean templateManager = getVeloTemplatesBean();
			params.put("show", Boolean.FALSE);
			
			// The same sharing box template as shareSession, rendered with show set to false to
			// hide the box.
			addToUpdateScript(templateManager.mergeTemplate(SHOW_SHARING_BOX_TEMPLATE, params));
			
			// Without push mode, the current page is redirected to the home page
			if(getEnvironment().testResource("LY_WEB_PUSH_MODE") == false) {
				redirectToHomePage();
			}
			HttpSession sharingHttpSession;
			String sharingHttpSessionKey;
			
			Set<HttpSession> sharingHttpSessions = _sharingSessions.keySet();
			
			for (Iterator<HttpSession> it = sharingHttpSessions.iterator(); it.hasNext();){
				sharingHttpSession = it.next();
				sharingSession = _sharingSessions.get(sharingHttpSession);
				jqSharingManager = (LyJQViewManager) sharingSession.getViewManager();
				sharingHttpSessionKey = LyJQController.getSessionKey (sharingHttpSession, "DEFAULT_SESSION");
				// Each sharing session is rebound to its own HttpSession, under a key computed
				// again from that HttpSession, which ends its attachment to this shared session.
				sharingSession.setHttpSession(sharingHttpSession, sharingHttpSessionKey);
				// Removing SHARED_THEME makes getCookieTheme fall back to the theme cookie for
				// that browser.
				sharingHttpSession.setAttribute("SHARED_THEME", null);
				jqSharingManager.redirectToHomePage();
				jqSharingManager.showWarning(null, 	jqSharingManager.getEnvironment().getMessage("LY_STOP_SHARING_SESSION"));
			}	
			// Clearing the table and then nulling it makes isShared return false and
			// getSharingManager return null until another session is added.
			_sharingSessions.clear();
			_sharingSessions = null;
			_sharedSessionUserName = null;
			showWarning(null, getEnvironment().getMessage("LY_STOP_SHARING_SESSION"));
		}
	}
	/**
	 * 
	 * @param sharingHttpSession
	 * @param sharingSession
	 */
	public void addSharingManager(HttpSession sharingHttpSession, LyJQSession sharingSession) {
		// The table is created the first time a sharer is added; a second add for the same
		// HttpSession replaces the earlier session.
		if (_sharingSessions == null) {
			_sharingSessions = new Hashtable<HttpSession, LyJQSession>();
		}
		_sharingSessions.put(sharingHttpSession, sharingSession);
	}

	/**
	 * 
	 * @param sharingHttpSession
	 * @return the view manager of the sharing session, or null
	 */
	public LyJQViewManager getSharingManager(HttpSession sharingHttpSession) {
		// Returns null when no sharers are registered or the caller has no HttpSession, so callers
		// can pass the current request's session even when no request is being handled.
		if ( (_sharingSessions == null) || (_sharingSessions.isEmpty()) 
				|| (sharingHttpSession == null))
			return null;
		LyJQSession sharingSession = _sharingSessions.get(sharingHttpSession);
		return sharingSession != null ? (LyJQViewManager) sharingSession.getViewManager() : null;
	}

	/**
	 * True when this manager has at least one session sharing it, that is, it is the shared side.
	 */
	public boolean isShared() {
		if ((_sharingSessions != null) && (_sharingSessions.size() > 0)) 
			return true;
		return false;
	}

	/**
	 * True when the HttpSession of the request being handled is registered as a sharer of this
	 * manager; false when no request info is available.
	 */
	public boolean isSharing() {
		LyWebRequestInfo info = getWebRequestInfo();
		HttpSession httpSession = (info != null) ? 
				info.getRequest().getSession() : null;
		if (getSharingManager(httpSession) != null) 
			return true;
		return false;
	}

	/**
	 * Picks the message from the point of view of the request: a sharing browser is told whose
	 * session it is viewing, and the shared user is told that their session is being shared.
	 */
	public String getSharedSessionMessage(){
		LyJQViewManager jqSharingManager=null;
		LyWebRequestInfo info = getWebRequestInfo();
		HttpSession httpSession = (info != null) ? 
				info.getRequest().getSession() : null;
		jqSharingManager = getSharingManager(httpSession);
		LyEnvironment environment = this.getEnvironment();
		if (jqSharingManager != null){
			environment =jqSharingManager.getEnvironment();
			
		}
		// When the sharer's manager is this same manager, the current-sharing message is used,
		// taken from this manager's environment.
		if((jqSharingManager != null) && (jqSharingManager != this))
			return environment.getString("LY_SHARING_IN_PROGRESS", _sharedSessionUserName);
		else 
			return environment.getString("LY_CURRENT_SHARING_IN_PROGRESS");
	}

	public void redirectToHomePage() {
		redirectToHomePage(null);
	}

	public void redirectToHomePage(LyView closedView) {
		String homeUrl = null;
		// The home URL is built from the root URL and then given the usual parameters by
		// completeUrlParams before any mobile choice.
		homeUrl = getRootURL() + "/" + "home.htm";
		Map params = new HashMap();
		
		homeUrl = LyJQController.completeUrlParams(homeUrl, null, this);
		
		// With a mobile start URL set, closedView is removed from the live view list itself
		// (getViewList returns the field, not a copy), and the mobile start page replaces home
		// only when no views remain.
		if (getMobileStartURL() != null) {
			Vector<LyView> views = getViewList();
			if((closedView != null) && (views != null) && views.contains(closedView)) {
				views.remove(closedView);
			}
			// The mobile start URL page is re-displayed if the last displayed page is closed. 
			if((views == null) || views.isEmpty()) {
				homeUrl = getMobileStartURL();
			}
		}
		// Nothing is redirected at once; the redirection script is queued and runs when the
		// browser receives the next update.
		LyTemplatesUtilsBean templateManager = getVeloTemplatesBean();
		params.put("redirectUrl", homeUrl);
		addToUpdateScript(templateManager.mergeTemplate("ajax/redirectionScript.vm", params));
	}

	/**
	 * Declares which display features this front end supports on top of the inherited set, and
	 * removes two inherited features it does not provide.
	 */
	protected void setProperties(){
		super.setProperties();
		setProperty("MENU");
		setProperty("PARTIAL_MENU");
		setProperty("DOUBLE_CLICK");
		setProperty("POPUP_VIEW");
		setProperty("DHTML_NO_SCROLLING");
		setProperty("LOCAL_MAP_SELECTION");
		setProperty("DYNAMIC");
		setProperty("MULTI_FRAME_FORM");
		setProperty("ALLOW_TABLE_HEADERS_UPDATE");		
		setProperty("DISPLAY_RICH_TEXT");
		setProperty("DISPLAY_GOOGLE_MAP");
		setProperty("MANAGE_STICKERS");
		setProperty("ALLOW_FORM_RESIZE");
		setProperty("HANDLE_SOCIAL_BEHAVIOR");
		setProperty("FORCE_POPUP_VIEW");
		setProperty("MANAGE_IMAGE_FILE_SELECTOR");

		removeProperty("ASK_MULTIPLE_OBJECTS_DELETION");
		
		removeProperty("LAYOUT_MANAGER");
		
	}
	protected void loadBeans() {
		loadBeans("views_web2");
	}

	/**
	 * Tries in order: the base class, a tag mapped in _beans (which returns null), the menu types
	 * (which also get null), and finally a view built from the jQuery package with the "LyJQ"
	 * class name prefix.
	 */
	public LyViewComponent buildInternalView(LyComponent component) {

		// A non-null result from the base class is kept as it is and no jQuery view is built.
		LyViewComponent internalView =super.buildInternalView(component);
		if (internalView != null){ 
			return internalView;
		}
		// internalView is still null at this point, so a tag with a configured bean class name
		// ends here with null.
		if (_beans != null) {
			String tag = component.getTag();
			String beanClassName = _beans.getString(tag);
			if (beanClassName != null) {
				return internalView;
			}
		}
		
		// Menu items, menus, menu bars and popup menus get no internal view from this method.
		if ((component instanceof LyItem) || (component instanceof LyMenu)
				|| (component instanceof LyMenuBar)
				|| (component instanceof LyPopupMenu) ) {
			return null;
		}
		
		if (_beans != null) {
			String tag = component.getTag();
			String beanClassName = _beans.getString(tag);
			if (beanClassName != null) {
				return internalView;
			}
		}
		if (component instanceof LyPopupMenu){
			return null;
		}
		
		// Built from JQUERY_INTERNAL_VIEW with the prefix "LyJQ", the same prefix that the LyJQ
		// view classes cast to in getReloadDivScripts carry.
		return buildInternalView(JQUERY_INTERNAL_VIEW, "LyJQ", component);
	}

	public Object getColor(LyColor color) {
		if(color == null) return null;
		// The single-int AWT Color constructor keeps only the red, green and blue bits of getRGB
		// and makes the colour opaque.
		return new Color(color.getRGB());
	}
	
	public Object getFont(LyFont font) {
		if (font == null){
			// A null font falls back to the font of the drawing area's default frame instead of a
			// fixed AWT font.
			return LyJQDrawingArea.getDefaultFrame().getFont();
		}
		int style = Font.PLAIN;
		// Bold and italic are OR-ed into one AWT style. Neither set gives Font.PLAIN.
		if(font.isBold()) style |= Font.BOLD;
		if(font.isItalic()) style |= Font.ITALIC;
		return new Font(font.getFontName(), style, font.getSize());
	}
	
	
	
	/**
	 * String widths are not measured in web mode; always returns 0.
	 * @param font Can be NULL
	 */
	public int getStringWidth(LyFont font, String text) {
		return 0;
	}
	
	public Object getDefaultImage() {
		return LyImageUtils.getDefaultImage();
	}	

	public Object getScaledInstance(Object image, int width, int height) {
		return LyImageUtils.getScaledInstance((Image)image, width, height);
	}

	public void waitForLoading(Object component, Object image) throws InterruptedException {
	}
	
	public boolean isSameImage(Object image1, Object image2) throws InterruptedException {
		return LyImageUtils.isSameImage((Image)image1, (Image)image2);
	}
		
	public void freeImage(Object image) {
		LyImageUtils.freeImage((Image)image);
	}
		
	public void exit(int code){

		// Image resources are cleaned before the base class exits.
		LyImageUtils.clean();
		super.exit(code);
	}
	
	public void copyToClipboard(String text){
		
	}
	
	public boolean areViewManagerCompatible(LyViewManager otherViewManager){
		
		// The base check runs first; if it passes, the other manager is cast to LyJQViewManager,
		// and the two are compatible only when both report the same browser value.
		boolean result = super.areViewManagerCompatible(otherViewManager);
		if (result == false){
			return result;
		}
		
		if ( getBrowser() == ((LyJQViewManager) otherViewManager).getBrowser()){
			return true;
		}
		
		return false;
			
	}

	public String getDownloadAction(){
		String action = "";		
		// The URL ends with the "_file" parameter left open, so callers append the file name, for
		// example ".../download.htm?_file=report.pdf".
		action = getRootURL() + "/" + "download.htm" + "?_file=";
		return action;
	}
	
	public ServletContext getServletContext() {
		return _context;
	}

	public void setServletContext(ServletContext context) {
		this._context = context;
	}
	
	public void setPopupMenu(LyPopupMenu popup) {
		// Two merges: the popup template is rendered and escaped into a JavaScript string, then
		// wrapped in an append script that adds it to the popup container element.
		LyTemplatesUtilsBean templateManager = getVeloTemplatesBean();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put(POPUP_MENU_VELO_VAR_NAME, popup);
		String popupMenuDivContent = templateManager.mergeTemplate(POPUP_MENU_TEMPLATE, params);
		popupMenuDivContent = TemplateUtils.getFormattedJs(popupMenuDivContent);
		params = new HashMap<String, Object>();
		params.put(LyJQConstants.PARENT_ID_PARAM, POPUP_MENU_DIV_NAME);
		params.put(LyJQConstants.DIV_TO_APPEND_PARAM, popupMenuDivContent);
		addToUpdateScript(templateManager.mergeTemplate(LyJQConstants.APPEND_SCRIPT_TEMPLATE, params));
		params = null;
		popupMenuDivContent = null;
	}
	
	public void setServletRequest(HttpServletRequest request) {
		_request = request;
	}
	
	public boolean isSelectedTab(LyTabs tabs, String tabId){
		// When no tab is selected, the id of the first child counts as selected, so the tabs need
		// at least one child in that case.
		String selectedTab = tabs.getSelectedTab() != null ?
				tabs.getSelectedTab() : tabs.getChild(0).getId();
		return selectedTab.equals(tabId);
	}
	
	/**
	 * Builds one script from the map by choosing, for each component, a template or its internal
	 * view's reload script; classes are matched exactly with getClass, so a subclass of LyTable or
	 * LyTool gets no script, while panels are matched with instanceof.
	 */
	public StringBuffer getReloadDivScripts(Map<String , LyComponent> components) {
		Set<String> keys;
		Map<String, Object> params;
		LyComponent component;
		String idComponent;
		StringBuffer updateSc = new StringBuffer();
		LyTemplatesUtilsBean templateManager = getVeloTemplatesBean();
		
		keys = components.keySet();
		for (Iterator<String> it = keys.iterator(); it.hasNext();) {
			idComponent = it.next();
			component = components.get(idComponent);
			params = new HashMap<String, Object>();
			LyJQInternalView view = null;
			// A null entry in the map, or a component with no internal view, produces no script.
			if (component != null) {
				view = (LyJQInternalView) component.getInternalView();
				// A component is skipped only when it sits in tabs whose shown tab is not its own
				// and those tabs are also in the map; for example, a field in an unselected tab
				// whose tabs are not queued is still reloaded, and one whose tabs are queued waits
				// for the tabs' own redraw.
				LyTabs parentTabs = component.getParentTabs();
				// If the component is currently not visible => no Javascript update is needed
				if ((view != null) && ((parentTabs == null) || 
						LyJQViewManager.this.isSelectedTab(parentTabs, component.getParentTab().getLabel()) ||
						components.get(parentTabs.getInternalId()) == null)){ // If the parent tabs are reloaded too, 
																				//the component is not reloaded on its own
					if (component.getClass() == LyTable.class) {
						// A table is rendered in full and replaces its current markup through the
						// replace template, keyed by its view's id.
						params = new HashMap<String, Object>();		
						params.put("componentId", ((LyJQTable) view).getId());
						params.put("table", component);
						String data = templateManager.mergeTemplate("table/lyTableTemplate.vm", params);
						data = TemplateUtils.getFormattedJs(data);
						params.put("content", data);
						updateSc.append(templateManager.mergeTemplate(LyJQConstants.REPLACE_SCRIPT_TEMPLATE, params));
					} else {
						// A select item is skipped when its parent is also in the map, since
						// redrawing the parent brings the item with it.
						if (component.getClass() == LySelectItem.class) {
							// In case of reloading of the parent, we don't need to reload the child
							if ((component.getParent() != null) && components.get(component.getParent().getInternalId()) != null)
								continue;
							// Each template branch renders the component's markup, escapes it with
							// getFormattedJs, and passes it with the view id to replaceWith.vm,
							// which swaps the old element for the new one.
							params.put("item", component);
							String newItem = templateManager.mergeTemplate("selectBar/lySelectItemTemplate.vm", params);
							newItem = TemplateUtils.getFormattedJs(newItem);
							params = new HashMap<String, Object>();							
							params.put("content", newItem);
							params.put("componentId", ((LyJQSelectItem) view).getId());
							updateSc.append(templateManager.mergeTemplate("ajax/replaceWith.vm", params));
						} else {
							if (component.getClass() == LySelectBar.class) {
								params.put("selectBar", (LySelectBar)component);
								String newItem = templateManager.mergeTemplate("selectBar/lySelectBarTemplate.vm", params);			
								newItem = TemplateUtils.getFormattedJs(newItem);
								params = new HashMap<String, Object>();
								
								params.put("content", newItem);							
								params.put("componentId", ((LyJQSelectBar) view).getId());
								updateSc.append(templateManager.mergeTemplate("ajax/replaceWith.vm", params));
							} else {
								// A single tool is redrawn with the toolbar template, with
								// callToolMacro set so that the template's tool macro is called.
								if (component.getClass() == LyTool.class) {
									params.put("lyTool", (LyTool)component);
									params.put("callToolMacro", true);
									
									// Walks up the parents until a toolbar or a frame is found, so
									// every tool must have one of them above it; only a toolbar is
									// handed to the template.
									LyComponent parent = component;
									while(!(parent instanceof LyToolBar) && !(parent instanceof LyFrame)) {
										parent = parent.getParent();
									}
									if(parent instanceof LyToolBar){
										params.put("lyToolBar", (LyToolBar)parent);
									}
									String data = templateManager.mergeTemplate("toolbar/lyToolBarTemplate.vm", params);
									data = TemplateUtils.getFormattedJs(data);

									params = new HashMap<String, Object>();									
									params.put("content", data);	
									params.put("componentId", ((LyJQTool) view).getId());
									updateSc.append(templateManager.mergeTemplate("ajax/replaceWith.vm", params));
								} else {
									if (component.getClass() == LyToolBar.class) {
										params.put("lyToolBar", (LyToolBar)component);
										String data = templateManager.mergeTemplate("toolbar/lyToolBarTemplate.vm", params);
										data = TemplateUtils.getFormattedJs(data);
										
										params = new HashMap<String, Object>();										
										params.put("content", data);
										params.put("componentId", ((LyJQToolbar) view).getId());
										updateSc.append(templateManager.mergeTemplate("ajax/replaceWith.vm", params));
									} else {
										// Form fields, trees, menu bars, links, icons, title bars,
										// relations, dictionaries, lists and maps produce their
										// own reload script through their internal views.
										if (component.getClass() == LyFormField.class) {
											updateSc.append(view.getReloadScript());	
										} else {
											// A panel is not replaced in place; it is rendered
											// with the area container template and appended into
											// the element named from the parent's LyJQArea view
											// id, for example "panelsContainer_content_" followed
											// by that id.
											if ((component instanceof LyPanel) && (component.getParent() != null)) {	
												params = new HashMap<String, Object>();	
												params.put("panelToAdd", component);
												String data = templateManager.mergeTemplate(AREA_PANELS_CONTAINER_TEMPLATE, params);
												data = TemplateUtils.getFormattedJs(data);
												
												params = new HashMap<String, Object>();
												if (component.getParent() != null){
												// Requires the parent's internal view to be an
												// LyJQArea.
												params.put("panelsContainerId", "panelsContainer_content_" + ((LyJQArea)component.getParent().getInternalView()).getId());
												params.put("appendDiv", data);
												updateSc.append(templateManager.mergeTemplate(ADD_PANEL_TEMPLATE, params));
												}
											} else {
												if (component.getClass() == LyMessages.class) {
													updateSc.append(((LyJQMessages)view).getReloadScript());
												} else {
													if (component.getClass() == LyGantt.class) {
														//FIXME Should be Gantt Internal View
														updateSc.append(((LyJQMessages)view).getReloadScript());
													} else {
														if (component.getClass() == LyLabel.class) {
															params = new HashMap<String, Object>();														
															params.put("label", (LyLabel)component);
															String data = templateManager.mergeTemplate("form/field/label/lyLabelTemplate.vm", params);
															data = TemplateUtils.getFormattedJs(data);
															
															params = new HashMap<String, Object>();															
															params.put("content", data);														
															params.put("componentId", ((LyJQLabel) view).getId());
															updateSc.append(templateManager.mergeTemplate("ajax/replaceWith.vm", params));
														} else {
															if (component.getClass() == LyTree.class) {
																updateSc.append(((LyJQTree) view).getReloadScript());
															} else {
																if (component.getClass() == LyMenuBar.class) {
																	updateSc.append(((LyJQMenuBar) view).getReloadScript());
																} else {
																	if (component.getClass() == LyHRefs.class) {
																		updateSc.append(((LyJQHRefs) view).getReloadScript());
																	} else {
																		if (component.getClass() == LyIcon.class){
																			updateSc.append(((LyJQIcon) view).getReloadScript());
																		} else {
																			if (component.getClass() == LyTitleBar.class){
																				updateSc.append(((LyJQTitleBar) view).getReloadScript());
																			} else {
																				if (component.getClass() == LyRelation.class){
																					updateSc.append(((LyJQRelation) view).getReloadScript());
																				} else {
																					if (component.getClass() == LyDictionary.class){
																						updateSc.append(((LyJQDictionary) view).getReloadScript());
																					} else {
																						if (component.getClass() == LyList.class){
																							updateSc.append(view.getReloadScript());		
																						} else {
																							if (component.getClass() == LyMap.class){
																								// The map view is read again from the component here
																								// rather than taken from the view variable.
																								LyJQMap lyJqMap = (LyJQMap)component.getInternalView();
																								updateSc.append(lyJqMap.getReloadScript());	
																							}
																						}
																					}
																				}
																				
																			}
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		
		// Components of any class not listed above add nothing to the returned script.
		return updateSc;
	}
	
	public LyTemplatesUtilsBean getVeloTemplatesBean(){
		// Fetched once from the Spring web application context as the "veloTemplates" bean and
		// kept; returns null while no servlet context has been set.
		if (_veloTemplatesManager == null && _context!=null){
			 ApplicationContext appContext = WebApplicationContextUtils.getWebApplicationContext(_context);
			 _veloTemplatesManager = (LyTemplatesUtilsBean)appContext.getBean("veloTemplates");	
		}
		return _veloTemplatesManager;
	}
	
	public void emptyRefreshScripts() {
			// New buffers replace the old ones instead of clearing them, so a copy already taken
			// by getUpdateScripts is not affected.
			_updateScript = null;
			_componentsToRender = null;
			_updateScript = new StringBuffer();	
			_componentsToRender = new HashMap<String,LyComponent>();		
	}
	
	/**
	 * @param image The opaque image object of getDefaultImage() or from the loadImage method.
	 *
	 * @return The array of 2 values: width, height.
	 */
	public int[] getSizes(Object image) {
		return LyImageUtils.getSizes((Image)image);
	}
	
	public void addToUpdateScript(String updateScript) {
		// Appends lock on this manager, the lock getUpdateScripts holds while taking its snapshot,
		// so a fragment added during collection lands either in this response or in the next one.
		synchronized (this) {
			_updateScript.append(updateScript);
		}
	}

	public void addToReloadComponents(LyComponent object) {
		synchronized (this) {
			// Keyed by internal id, so queuing the same component several times during one request
			// redraws it once.
			_componentsToRender.put(object.getInternalId(), object);
		}
	}
	
	public String getUpdateScripts(boolean emptyScripts) {
		LyJQViewManager jqSharingManager=null;
		LyWebRequestInfo info = getWebRequestInfo();
		HttpSession httpSession = (info != null) ? 
				info.getRequest().getSession() : null;
		// A request from a sharing browser gets the scripts forwarded into its own manager's
		// buffer and never reaches the rendering below.
		jqSharingManager = getSharingManager(httpSession);
		// A sharing session's own buffers are not used while it shares. Its page receives the
		// shared manager's scripts, which are forwarded below into the sharing manager's buffer,
		// so that buffer is returned here.
		if (jqSharingManager != null) {
			// Locks the sharing manager, the lock its addToUpdateScript takes, so a forward in
			// progress is neither lost nor returned twice.
			synchronized (jqSharingManager) {
				String forwarded = jqSharingManager._updateScript.toString();
				if (emptyScripts) jqSharingManager._updateScript = new StringBuffer();
				return forwarded;
			}
		}
		
		Map<String, LyComponent> components = null;
		String message = null;
		StringBuffer updateScript=null;
		// Components, message and script buffer are copied under the lock and the originals are
		// emptied when asked, so rendering can run outside the lock while other threads queue new
		// work.
		synchronized (this) {
			components = new HashMap<String,LyComponent>(_componentsToRender);
			message = getMessage(false, !emptyScripts);
			updateScript = new StringBuffer(_updateScript.toString());
			if (emptyScripts){
				setMessage(null);
				emptyRefreshScripts();
			}
		}
		// Order of the result: queued script, then component reloads, then the pending message,
		// with the popup-hiding script put at the front when this session is shared.
		StringBuffer reloadDivScripts =getReloadDivScripts(components); 
		StringBuffer scripts = updateScript.append(reloadDivScripts);
		if (message != null){
			scripts.append(message);
		}
		// The hide-popup script is added only to non-empty updates of a shared session.
		if (isShared() && (scripts.length() > 0)) {
			LyTemplatesUtilsBean templateManager = getVeloTemplatesBean();			
			String hidePopupMenucript = templateManager.mergeTemplate("ajax/hidePopupMenu.vm", null);
			scripts.insert(0, hidePopupMenucript);
		}
		
		// Forwarding to sharers happens only when the scripts are being emptied, so peeking with
		// emptyScripts false never copies scripts to the sharing browsers.
		if (emptyScripts && (scripts.length() > 0) && ((_sharingSessions != null) && !_sharingSessions.isEmpty())) {
			Collection<LyJQSession> sharingSessions = _sharingSessions.values();
			Iterator<LyJQSession> sharingSessionsIterator = sharingSessions.iterator();
			// the sharing sessions get the same scripts, but the sharing message selector is altered so it is not updated
			int pos = scripts.indexOf("jQuery('#sharingMessage').html");
			if (pos >= 0) {
				// Inserts "_none" 18 characters after the start of the match, inside the id:
				// "#sharingMessage" becomes "#sharingMe_nonessage"; only the first match found by
				// indexOf is altered.
				scripts = scripts.replace(pos + 18, pos + 18, "_none");
			}
			while (sharingSessionsIterator.hasNext()) {
				LyJQSession sharingSession = sharingSessionsIterator.next();
				jqSharingManager = (LyJQViewManager) sharingSession.getViewManager();
				jqSharingManager.addToUpdateScript(scripts.toString());
			}
		}
		// Print mode is cleared after every collection, whether or not the scripts were emptied.
		_isPrintMode = false;
		return scripts.toString();
	}
	
	public void setRequestInProgress(boolean inProgress) {
		_requestInProgress = inProgress;
	}
	
	public boolean isRequestInProgress() {
		return _requestInProgress;
	}
	/**
	 * A stop-push from a sharing browser is recorded on that browser's own manager; otherwise the
	 * current time is stored here.
	 */
	public void setStopPush(){
		LyJQViewManager jqSharingManager=null;
		LyWebRequestInfo info = getWebRequestInfo();
		HttpSession httpSession = (info != null) ? 
				info.getRequest().getSession() : null;
		jqSharingManager = getSharingManager(httpSession);
		if (jqSharingManager != null) {
			jqSharingManager.setStopPush();
		}else {
			_stopPushTime = System.currentTimeMillis();
		}
		
	}

	public void setSessionClosing(){
		_sessionClosing = true;
	}
	public boolean isSessionClosing(){
		return _sessionClosing;
	}
	
	
	public long getStopPushTime() {
		// Reading resets the value to -1, so each stop is reported to one caller only.
		long stopPushTime = _stopPushTime;
		_stopPushTime = -1;
		return stopPushTime;
	}
	
	public Vector<LyView> getViewList() {
		// Returns the live list, and callers such as redirectToHomePage change it in place.
		return _viewList;
	}

	public String getCookieTheme(HttpServletRequest request) {
		HttpSession session = request.getSession();
		// A theme set by session sharing wins over any cookie.
		String sharedCookie = (String) session.getAttribute("SHARED_THEME");
		if (sharedCookie != null) {
			return sharedCookie;
		}

		// The first "ly-current-theme" cookie with a non-empty value decides; an empty value is
		// passed over and the search goes on.
		Cookie[] cookies = request.getCookies();
		if (cookies == null || cookies.length <= 0) {
			return null;
		}

		for (int i = 0; i < cookies.length; i++) {
			if (("ly-current-theme".equals(cookies[i].getName())) && (cookies[i].getValue() != null)
					&& (cookies[i].getValue().length() > 0)) {
				// A theme with no installed directory is not returned; a cookie resetting it to
				// the environment's skin is added to the response, when one is available, and null
				// is returned.
				if (isThemeAvailable(cookies[i].getValue())) {
					return cookies[i].getValue();
				} else {
					// Cookie theme is unavailable => reset it to the environment skin
					LyWebRequestInfo info = getWebRequestInfo();
					if (info != null) {
						if(_environment != null){
							HttpServletResponse response = info.getResponse();
							Cookie cookie = new Cookie("ly-current-theme", _environment.getSkin());							
							response.addCookie(cookie);
						}
					}
					return null;
				}
			}
		}
		return null;
	}

	public String getThemes() {
		StringBuffer themes = new StringBuffer();

		// StringBuffer.append writes "null" for a missing resource, so an unset key becomes a
		// theme named "null"; getAvailableThemes drops it unless such a theme directory exists.
		themes.append(_environment.getResource("LY_JQUERY_THEMES"));
		themes.append(",");
		themes.append(_environment.getResource("LY_JQUERY_THEMES_2"));
		themes.append(",");
		themes.append(_environment.getResource("LY_JQUERY_THEMES_3"));
		themes.append(",");
		themes.append(_environment.getResource("LY_JQUERY_THEMES_4"));

		if (themes == null || "".equals(themes.toString())) {
			return "";
		}
		// Returns a JavaScript array literal of the installed themes, such as ['a', 'b'].
		return getAvailableThemes(themes.toString().split(","));
	}
	
	/**
	 * Accepts file names such as "skin_blue.jar", which start with "skin_" and end with ".jar".
	 */
	class SkinJarFileFilter implements FilenameFilter {
		public boolean accept(File dir, String name) {
			if ((name.startsWith("skin_")) && (name.endsWith(".jar"))) {
				return true;
			} else {
				return false;
			}
		}		
	}
	
	public String getCustomThemes() {
		// Themes from LY_JQUERY_CUSTOM_THEMES are merged with themes detected from skin jars in
		// the application's WEB-INF/lib folder.
		String themes = _environment.getResource("LY_JQUERY_CUSTOM_THEMES");
		/* Custom themes are auto-detected using jar filenames*/
		String skinJarPath = _environment.getEnv("LY_APP_DIR")+ "/WEB-INF/lib/";
		File skinDir = new File(skinJarPath);
		if(skinDir.exists() && skinDir.isDirectory()){
			if(themes == null) themes = "";
			String[] skinJars = skinDir.list(new SkinJarFileFilter());
			for (int i = 0; i < skinJars.length; i++) {
				String skinFileName = skinJars[i];
				// The name is the text between the last "_" and the last ".": "skin_dark_blue.jar"
				// gives "blue".
				String skinName = skinFileName.substring(skinFileName.lastIndexOf("_")+1, skinFileName.lastIndexOf("."));				 
				// The duplicate check is a substring test on the whole list, so with "darkblue"
				// already listed, a jar giving "blue" is not added.
				if(!themes.contains(skinName)) {					
					themes += (themes.length() > 0 ? "," : "")+skinName;
				}
			}
		}
		
		if (themes == null || "".equals(themes)) {
			return "";
		}
		// With no configured themes and no skin folder the result is "", whereas
		// getAvailableThemes returns "[]" when none of the names is installed.
		return getAvailableThemes(themes.split(","));
	}

	protected String getAvailableThemes(String[] themes) {
		// Each installed name is quoted and separated by ", ", then the whole is wrapped in
		// brackets: for "a" and "c" installed out of a, b, c it gives ['a', 'c'].
		int n = themes.length;
		StringBuffer buffer = new StringBuffer();

		for (int i = 0; i < n; i++) {
			if (isThemeAvailable(themes[i])) {
				if (buffer.length() > 0) {
					buffer.append(", ");
				}
				buffer.append("'" + themes[i] + "'");
			}
		}

		buffer.insert(0, "[");
		buffer.append("]");

		return buffer.toString();
	}

	protected boolean isThemeAvailable(String theme) {
		// With no environment nothing is checked and every theme counts as available; otherwise
		// the theme needs a directory under css/jquery-ui/themes of LY_LEON_DOC_DIR.
		if (_environment != null) {
			String themePath = _environment.getEnv("LY_LEON_DOC_DIR")
					+ "/css/jquery-ui/themes/" + theme;
			File themeDir = new File(themePath);
			if (!themeDir.exists() || !themeDir.isDirectory()) {
				return false;
			}
		}
		return true;
	}

	public Object loadImageFromStream(Object component, InputStream resource) throws IOException {
		return LyImageUtils.loadImageFromStream((Component) component, resource);
	}
	
	public LyAnswerInterface answerMessage(String infoId, boolean result) {
		LyTemplatesUtilsBean templateManager = getVeloTemplatesBean();
		// The dialog-hiding script is queued before the base class handles the answer, so it comes
		// before any script that handling adds.
		String dialog = templateManager.mergeTemplate(HIDE_DIALOG_TEMPLATE, null);	
		addToUpdateScript(dialog);
		LyAnswerInterface answerInterface =  super.answerMessage(infoId, result);
		return answerInterface;
	}
	
	public LyAnswerInterface answerMessage(String infoId, short result) {
		LyTemplatesUtilsBean templateManager = getVeloTemplatesBean();
		String dialog = templateManager.mergeTemplate(HIDE_DIALOG_TEMPLATE, null);	
		addToUpdateScript(dialog);
		LyAnswerInterface answerInterface =  super.answerMessage(infoId, result);
		return answerInterface;
	}
	
	private String getNewWidowScript(String parameters, int type) {
		Map<String, Object> params = new HashMap<String, Object>();
		
		params.put("type", type);
		params.put("parameters", parameters);
		LyTemplatesUtilsBean templateManager =getVeloTemplatesBean();			
		String newWindowScript = templateManager.mergeTemplate(NEW_WINDOW_TEMPLATE, params);
		return newWindowScript;
	}
	/**
	 * Turns a queued message into script: types 3, 4 and 5 go through the new-window template, and
	 * every other type becomes a dialog box built from the dialog template.
	 */
	protected String generateMessage(LyWebViewManager._LyWebMessage message){

		// these message types are shown in a new window instead of a dialog box
		if ((message._type == 5)
				|| (message._type == 3)
				|| (message._type == 4)) {
			String text = LyWebViewManager.encodeString(message._text);
			String params = getNewWindowScriptParameters(text, message._parameters);
			return getNewWidowScript(params, message._type);
		}
		Map<String, Object> params = new HashMap<String, Object>();
		boolean onlyOneChoice = false;
		// With no commands, bit 1 is set in a new BitSet stored on the message itself, and
		// onlyOneChoice tells the template that the dialog has a single button.
		if ((message._commands == null) || (message._commands.size() == 0)) {
			onlyOneChoice = true;
			message._commands = new BitSet();
			message._commands.set(1);
		}
		// here we replace the carriage return and line feed by the HTML <br> tag equivalent.
		String text = LyString.replace(message._text, "\r\n", "<br>");
		// CRLF pairs are replaced first so a Windows line end becomes one <br>: "a\r\nb" gives
		// "a<br>b", where replacing "\n" first would leave "a\r<br>b".
		text = LyString.replace(text, "\n", "<br>");
			
		// The text is escaped with getFormattedJs, like the markup in getReloadDivScripts, before
		// it goes into the dialog template.
		params.put("msg", TemplateUtils.getFormattedJs(text));
		params.put("dialogIcon", message._icon);
		params.put("dialogTitle", message._title);
		params.put("dialogCommands", message._commands);
		params.put("environnement", getEnvironment());
		params.put("infoId", message._infoId);
		params.put("onlyOneChoice", onlyOneChoice);
		
		LyTemplatesUtilsBean templateManager = null;
		templateManager = getVeloTemplatesBean();
		String dialog = templateManager.mergeTemplate(SHOW_DIALOG_TEMPLATE, params);
		return dialog;
	}
	
	/**
	 * 3 is one of the message types that generateMessage sends to the new-window template.
	 */
	protected int getShowPDFPreviewType() {
		return 3;
	}
	
	/**
	 * A file that the server wrote outside the application's temporary folder (the PDF of a printed Gantt chart,
	 * java.io.tmpdir) is copied into that folder, whose URL (LY_TEMP_DOC) the new window opens.
	 */
	public void showFile(LyComponent source, String location) {
		File file = new File(location);
		File temporary = new File(getTemporaryDir());
		// Only an absolute path to an existing file outside the temporary folder is copied; a file
		// already in that folder, or a relative location, is passed on unchanged.
		if (file.isAbsolute() && file.isFile() && !temporary.equals(file.getParentFile())) {
			try {
				Files.copy(file.toPath(), new File(temporary, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
				location = getTemporaryLocation() + "/" + file.getName();
			} catch (IOException e) {
				// If the copy fails the exception is logged and the original location is passed
				// on.
				getEnvironment().writeException(e);
			}
		}
		super.showFile(source, location);
	}

	public void showLocation(LyComponent source, String location,
			boolean newWindow, Hashtable<Short, String> parameters){
		
		// Locations starting with "target_session" are opened as a new window on the home page
		// instead of being passed to the base class.
		if(location.startsWith("target_session")){

			// The session name is the location without its "=" and "." characters
			String name = LyString.replace(location, "=", "");
			name = LyString.replace(name, ".", "");
			location = getRootURL() + "/" + "home.htm" + '?' + location;
			// A caller's table is changed in place when one is given; a new one-entry table is
			// made only when none was passed.
			if(parameters == null) {
				parameters = new Hashtable<Short, String>(1);
			}
			parameters.put((short) 5, name);
			
			String jsParams = getNewWindowScriptParameters(LyWebViewManager.encodeString(location), parameters);
			// The same RegisterNewWindow call is both kept among the new-window scripts and queued
			// for the current page.
			String newWindowScript = "RegisterNewWindow(" + jsParams + ");";
			addNewWindowScript(newWindowScript);
			addToUpdateScript("RegisterNewWindow(" + jsParams + ");");

		}else {
			super.showLocation(source, location, newWindow, parameters);
		}
	}
	
	/**
	 * This method will get the new window scripts in one string ready to be written in the new window  
	 * @return
	 * 		the scripts as a string
	 */
	public String getNewWindowScriptsString(){
		// Joins the scripts without separators, so each one must end its own statement; returns
		// null rather than "" when there are none.
		Vector<String> newWindowScripts = getNewWindowScripts();
		if(newWindowScripts != null && newWindowScripts.size() > 0){
			StringBuffer buffer = new StringBuffer();
			for (int i=0; i<newWindowScripts.size(); i++){
				buffer.append(newWindowScripts.get(i));
			}
			return buffer.toString();
		}
		return null;
	}
	
	/**
	 * The method to return the session class  in web mode.     
	 * @return the class name string
	 */
	public String getSlaveSessionClassName() {
		return "leon.view.web.jquery.LyJQSession";
	}
	
	public void setPrintMode(boolean isPrintMode) {
		_isPrintMode = isPrintMode;
	}
	
	public boolean isPrintMode() {
		return _isPrintMode;
	}
	
	public LyComponent getCurrentTreeMapView() {
		return _currentTreeMap;
	}
	
	public void setCurrentTreeMapView(LyComponent view) {
		_currentTreeMap = view;
	}
	
	public void setCurrentPrintView(LyView currentView) {
		_currentPrintView = currentView;
	}
	
	public LyView getCurrentPrintView() {
		return _currentPrintView;
	}

	
	/**
	 * Reads the pending map without the lock that the adding and collecting methods take.
	 */
	public boolean isComponentToRefresh(String compId){
		if(_componentsToRender.get(compId)!=null){
			return true;
		}
		return false;
	}
	
	/**
	 * This method will get the Web Request info object of the current request.
	 * @return the web request info object.
	 */
	protected LyWebRequestInfo getWebRequestInfo(){
		// The request info comes from LyJQServlet, not from the request stored by
		// setServletRequest, and can be null outside a request, which the sharing checks in this
		// class allow for.
		return LyJQServlet.getWebRequestInfo();			
	}
	
	/**
	 * 
	 * @param component
	 * @param writeDivOnly
	 * @return the page writer
	 */
	public LyJQPage instanciatePageWriter(LyComponent component, boolean writeDivOnly) {
		// Each call makes a new page writer for the given component.
		return new LyJQPage(component, writeDivOnly);
	}
	
	public boolean isAutoCompleteEvent() {
		return _isAutoCompleteEvent;
	}

	public void setAutoCompleteEvent(boolean _isAutoCompleteEvent) {
		this._isAutoCompleteEvent = _isAutoCompleteEvent;
	}
	
	/**
	 * Indicates if it's necessary to use a customized file component for the current browser
	 * @return boolean
	 */
	public boolean useCustomizedFilecomponent() {
		// Any browser other than MSIE uses the customized file component.
		if (getBrowser() != BROWSER_MSIE) {
			return true;
		} 
		return false;
	}
	
	/**
	 * Indicates that the current language is Arabic (right to left display)
	 * @return
	 */
	public boolean isRtlMode() {
		 // Only the exact language value "ar" turns on right-to-left display.
		 return _environment.getLanguage().equals("ar");
	}
	
	/**
	 * Indicates that the current Session is used as a portlet
	 * @return
	 */
	public boolean isPortletMode() {
		 // Reads the same flag as getIsPortlet.
		 return _isPortlet;
	}

	/**
	 * Indicates if the current Session is used as a portlet
	 * @return
	 */
	public boolean getIsPortlet() {
		return _isPortlet;
	}
	
	/**
	 * Indicates that the current Session is executed as a portlet
	 * @param boolean
	 */
	public void setIsPortlet(boolean isportlet) {
		_isPortlet = isportlet;		
	}

}
