package leon.view.web.jquery.controller;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import leon.app.LyApplication;
import leon.app.LyDataSession;
import leon.app.LySession;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyViewController;
import leon.info.LyAction;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.view.LyArea;
import leon.view.LyComponent;
import leon.view.LyDialog;
import leon.view.LySplitter;
import leon.view.LyView;
import leon.view.event.LyDemand;
import leon.view.mobile.LyMobileViewManager;
import leon.view.web.LyWebConstants;
import leon.view.web.LyWebViewManager;
import leon.view.web.jquery.LyJQConstants;
import leon.view.web.jquery.LyJQViewManager;
import leon.view.web.jquery.component.LyJQInternalView;
import leon.view.web.jquery.component.map.LyJQMap;

import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.Controller;

/**
 * Shared request sequence for the jQuery controllers. Subclasses supply the session, parameter
 * access, the demand and the begin/end hooks.
 */
public abstract class LyJQEventController implements Controller {
	
	protected static String CLOSE_DIALOG_EVENT = "_close";
	/**
	 * Values of the source parameter that select a special path instead of, or before, the regular
	 * demand.
	 */
	protected static String SET_SIZE_EVENT = "setSize";
	protected static String AUTO_COMPLETE_EVENT = "completeValue";
	protected static String TREE_MAP_EVENT="treeMap";
	protected static String PARAM_SEPARATOR = "_SEP_";
	
	/**
	 * Manages all client/server communications.
	 * @see org.springframework.web.servlet.mvc.Controller#handleRequest(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	@SuppressWarnings("deprecation")
	public ModelAndView handleRequest(HttpServletRequest request, HttpServletResponse response) throws Exception {
		if (checkSession(request)) {
			LySession session = getSession();
			LyJQViewManager viewManager = getViewManager(session);
			LyWebViewManager webViewManager = (LyWebViewManager) session.getViewManager();
			try {
				// Serialises request handling per session. The finally block releases it even on
				// the early returns (tree map, print, unknown action) or an exception.
				session.getSoftLock();
				beginHandleRequest(viewManager);
				this.setRequestAttributes(request, session);
				String rootURL=viewManager.getRootURL();
				if (!this.checkSessionValidity(session)) {
					response.getWriter().write(rootURL+"/"+"home.htm");	
					endHandleRequest(viewManager);
					return null;
				}
				LyApplication appli=session.getApplication();
				String controllerId = getParameter(request, LyWebConstants.CONTROLLER);
				String source = getParameter(request, LyWebConstants.SOURCE);
				String frame = getParameter(request, LyWebConstants.FRAME);
				String value = getParameter(request, LyWebConstants.VALUE);
				// A missing, empty or "ROOT_CONTROLLER" id is resolved from the last controller of
				// the frame's stack. The target frame maps to the default stack, named null.
				if ((controllerId == null || controllerId.length() == 0 || "ROOT_CONTROLLER".equals(controllerId))) {
					String stackName = frame;
					if (LyWebConstants.TARGET_FRAME.equals(frame)) {
						stackName = null;
					}
					LyViewController viewController = session.getStackLastController(stackName);
					if (viewController != null && !viewController.isFreed()) {
						// check if identifier is the identifier leonardi expects to have from the stack
						// find in the stack the controller associated to source, if any
						LyController ctrParent = viewController;
						LyViewController ctrRoot = viewController;
						// Walks to the topmost ancestor; ctrRoot ends as the outermost view
						// controller met, even one whose view is null.
						while (ctrParent.getParent() != null) {
							ctrParent = ctrParent.getParent();
							if (ctrParent instanceof LyViewController) {
								// do not compare to null, since some view controller may have a null view
								// but getting the last one not null.
								ctrRoot = (LyViewController) ctrParent;
							}
						}
						// get the last root one
						LyView view = ctrRoot.getView();
						// check if view exist, to avoid npe in case the view has been removed 
						// (escape key pressed for example)
						LyComponent cpt = null;
						LyComponent parentCpt = null;
						if (view != null) {
							cpt = view.getComponent(source);
							// For a dialog, a component with the same source id in the parent view
							// wins over the dialog's own one.
							if (view instanceof LyDialog) {
								String parentId=((LyDialog) view).getParentId();
								LyView parentView=viewManager.getView(parentId);
								parentCpt = parentView==null?null:parentView.getComponent(source);
							}	
							// "ROOT_CONTROLLER" takes the view's root controller; an empty id
							// takes the one owning the source component.
							if ("ROOT_CONTROLLER".equals(controllerId)) {
								controllerId = view.getRootController();
							} else {
								if (parentCpt!=null) {
									controllerId = parentCpt.getRootController();
								} else if (cpt != null) {
									controllerId = cpt.getRootController();
								} else {
									// the source is no more associated to its controller
									// because of dico structure update consecutive to a swap 
									// process the change (which is necessarily an hiding/showing)
									LyJQInternalView viewIView = (LyJQInternalView) view.getInternalView();
									viewIView.setProperty(source, value);
								}
							}
						}
					}
				}
				// gestion evenement de redimension
				if (source != null && source.equals(SET_SIZE_EVENT) && controllerId!=null) {
					// value is the first pane's percentage: "30" gives sizes "30 70". A
					// non-numeric value throws NumberFormatException.
					LyController controller=session.getController(controllerId);
					LyComponent component=controller.getComponent();
					if (component instanceof LyArea){
						component=(LyArea)component;
						// Only the first splitter child of the area is resized.
						for (int i = 0; i < ((LyArea) component).getChildCount(); i++) {
							if (((LyArea) component).getChild(i) instanceof LySplitter){
								((LySplitter) ((LyArea) component).getChild(i)).setSizes(value+" "+(100-Integer.parseInt(value)));
								break;
							}
						}
					}else if (component instanceof LySplitter){
						((LySplitter) component).setSizes(value+" "+(100-Integer.parseInt(value)));
					}
				}
				// gestion de la cartographie
				if (source != null && source.equals(TREE_MAP_EVENT) && controllerId!=null) {
					// The tree map answers with its own update scripts and returns without a
					// demand. With no current tree map view the response stays empty.
					LyComponent cpt= viewManager.getCurrentTreeMapView();
					if(cpt!=null){
						LyJQMap treemap = (LyJQMap) cpt.getInternalView();
						treemap.getMapContent(value);
						writeUpdateScripts(response, viewManager);
						endHandleRequest(viewManager);
					}
					return null;
				}
				// manage stop sharing a view with some external user
				if (source != null && "stopSharingSession".equals(source)) {
					// Fetched before stopSharingSession unregisters the view. The rest of the
					// request then runs on the shared manager, after the current one has been
					// ended.
					LyJQViewManager sharedViewManager = viewManager.getSharingManager(request.getSession());
					// stop sharing a view. Unregister it from the list of shared views.
					// the unregister process is done in viewManager here in the stopSharingSession method.
					viewManager.stopSharingSession();
					// do not use the group viewManager for this shared view
					if (sharedViewManager != null) {
						// switch 
						this.endHandleRequest(viewManager);
						viewManager = sharedViewManager;
					}
				}
				LyController controller=controllerId==null?null:session.getController(controllerId);
				
				// Find action id
				String[]  parameters = LyString.stringToList(source, LyWebConstants.CONTROLLER_ID_SEP);
				if (parameters != null && parameters.length > 0) {
					if (parameters[0] != null) {
						String id = (parameters[0]).intern();
						boolean c = false;
						LyAction action =appli.getAction(id);
						if (action != null) {
							// Print is detected when the root action is the print action or the id
							// itself is the print-table id. Without a registered action, only the
							// id prefix counts.
							action = action.getRoot();
							c = action != null
								&& (LyAction.ID_PRINT.equals(action.getId())
									|| LyAction.ID_PRINT_TABLE.equals(id));				
						} else {
							// action may be null in the case of components like meter components
							// in this case, the component id starts with print action id
							c = id.startsWith(LyAction.ID_PRINT);
						}
	
						// Handling of the "print" action: when it is enabled, it opens a new window 
						// with a generated html corresponding to the data we are sent to print.
						//
						// To execute this, we will forward the http request to the PrintController.
						if (c) {
							// The print controller writes the whole response, so no update scripts
							// are written here.
							request.getSession().getServletContext().getRequestDispatcher("/print.htm").forward(request, response);
							this.endHandleRequest(viewManager);
							return null;
						}
					}
				}
				// TODO: vecteurs event, a factoriser
				if (source != null && source.equals(AUTO_COMPLETE_EVENT) && controllerId!=null) {
					// Set on every request so the flag never carries over from a previous one.
					viewManager.setAutoCompleteEvent(true);
				} else {
					viewManager.setAutoCompleteEvent(false);
				}
				// Without a controller no demand is built; only pending update scripts are sent.
				LyDemand demand = controller==null?null:getDemand(request, session.getEnvironment());
				// this is different for mobiles. Must be redefined.
				if (demand!=null) {
					if (controller instanceof LyViewController) {
						// Demands from a view controller go to its area controller, except the
						// frame-close demand, which keeps the view controller id.
						if (!LyWebConstants.FRAME_CONTROLLER_DEMAND_CLOSE.equals(source)) {
							LyAreaController areaController = ((LyViewController)controller).getAreaController();
							if (areaController != null) {
								controllerId = areaController.getId();
							}
						}
					}
					webViewManager.processDemand(controllerId, demand);
				}
				// Written even when no demand was processed, so pending view updates always reach
				// the client.
				writeUpdateScripts(response, viewManager); //TODO put in a finally
				endHandleRequest(viewManager);
			} finally {
			  session.releaseSoftLock();
			}
		} else {
			return redirectToPage(request, null, "home.htm");
		}
		return null;
	}

	/**
	 * The page sent to the client that contains the rendering components of all views.
	 * @param response The default html response.
	 * @param viewManager The view manager session.
	 * @throws IOException 
	 */
	public void writeUpdateScripts(HttpServletResponse response, LyJQViewManager viewManager) throws IOException {
		// A null view manager writes nothing at all.
		if (viewManager != null) {
			boolean compress = false;
			LyEnvironment env = viewManager.getEnvironment();
			if (env != null) {
				compress = env.testResource("LY_WEB_USE_COMPRESSION");
			}
			// With compression on, the body is the script encoded in the default charset and then
			// gzipped.
			String updateScript = viewManager.getUpdateScripts(true);
			response.setContentType("text/html; charset=" + LyString.DEFAULT_CHARSET);
			if (compress) {
				// use GZIP compression
				response.setHeader("Content-Encoding", "gzip");
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				GZIPOutputStream out = new GZIPOutputStream(bytes);
				try {
					out.write(updateScript.getBytes(LyString.DEFAULT_CHARSET));
				} finally {
					out.close();
				}
				
				// send the content-length header
				response.setHeader("Content-Length", bytes.size()+"");
				response.getOutputStream().write(bytes.toByteArray());
			} else {
				response.getWriter().write(updateScript);
			}

			// remove the print mode after each update
			viewManager.setPrintMode(false);
		}

	}
	/**
	 * Sets request attributes of rendering methods
	 * @param request The original request.
	 * @param currentSession The current session.
	 */
	public void setRequestAttributes(HttpServletRequest request, LySession currentSession) {
		if (currentSession==null) return;
		// Stored on the request for the current rendering and on the HTTP session for later pages;
		// the exit page reads language, logo, theme and exit page from there.
		request.setAttribute(LyWebConstants.RA_LY_SESSION, currentSession);
		request.getSession().setAttribute(LyWebConstants.RA_LY_SESSION, currentSession);
		LyEnvironment env = currentSession.getEnvironment();
		if (env != null) {
			LyJQViewManager viewManager = getViewManager(currentSession);
			if (viewManager != null) {
				request.setAttribute(LyWebConstants.RA_LY_ROOT_URL, viewManager.getRootURL());				
			}
			// Both start on the same variable. The external one only differs when
			// _LY_LEON_DOC_EXTERNAL is defined.
			String LEON_DOC = "$LY_LEON_DOC$";
			String LEON_DOC_EXTERNAL = "$LY_LEON_DOC$";
			String cssPath = env.getUrl("LY_CSS_FILE");
			
			// get the leon doc external value if any
			if (env.getEnv("_LY_LEON_DOC_EXTERNAL") != null) {
				LEON_DOC_EXTERNAL = "$_LY_LEON_DOC_EXTERNAL$";
			}
			
			String leonardiRootUrl = env.getString().expandUrl(LEON_DOC);
			String leonardiExternalUrl = env.getString().expandUrl(LEON_DOC_EXTERNAL);
			
			request.setAttribute(LyWebConstants.RA_LY_LEON_DOC_URL, leonardiRootUrl);
			request.setAttribute(LyWebConstants.RA_LY_LEON_DOC_EXTERNAL_URL, leonardiExternalUrl);
			request.setAttribute(LyWebConstants.RA_LY_SKIN_URL, cssPath);
			request.setAttribute(LyWebConstants.RA_LY_APP_DOC_URL, env.getString().expandUrl("$LY_APP_DOC$"));
			request.getSession().setAttribute(LyWebConstants.RA_LY_LEON_DOC_URL, leonardiRootUrl);
			request.getSession().setAttribute(LyWebConstants.RA_LY_LEON_DOC_EXTERNAL_URL, leonardiExternalUrl);
			request.getSession().setAttribute(LyWebConstants.RA_LY_SKIN_URL, cssPath);
			request.getSession().setAttribute(LyWebConstants.RA_LY_APP_DOC_URL, env.getString().expandUrl("$LY_APP_DOC$"));
			
			String logo = env.getImageUrl("LY_COMPANY_LOGO");
			String cookieTheme = viewManager != null ? viewManager.getCookieTheme(request) : null;
			// store the default values in the http session
			request.getSession().setAttribute("language", env.getLanguage());
			request.getSession().setAttribute("logo", logo);
			request.getSession().setAttribute("LY_JQUERY_EXIT_PAGE", env.getUrl("LY_JQUERY_EXIT_PAGE"));			
			// A theme is stored only when present, so an earlier session value is kept otherwise.
			if (cookieTheme != null) {
				request.getSession().setAttribute(LyJQConstants.COOKIE_THEME, cookieTheme);
			}
		}
		return;
	}
	
	/**
	 * Redirects the call to the given page.
	 * @param request Original http request
	 * @param page The page to redirect to.
	 * @return The model and view.
	 */
	protected ModelAndView redirectToPage(HttpServletRequest request, LyJQViewManager viewManager, String page) {
		ModelAndView mnv = new ModelAndView("ajax/redirectionScript");
		// Without a root URL the page is sent as a relative path.
		String url = (viewManager == null || viewManager.getRootURL() == null)?"": viewManager.getRootURL() + "/"; 
		boolean ajax = request != null && "true".equals(request.getParameter("_ajaxMode"));
		// add the currentTarget to page param if exist
		page = LyJQController.completeUrlParams(page, request, viewManager);
		mnv.addObject("redirectUrl", url + page);
		mnv.addObject("ajaxMode", ajax);
		// clear any possible refresh scripts before going to the home page
		if (viewManager != null) {
			// Pending refresh scripts are dropped so they are not replayed after the redirect.
			viewManager.emptyRefreshScripts();
		}
		return mnv;
	}
	
	/**
	 * Adds to url the target parameter existing on the request (to keep unique session by target)
	 * @param url
	 * @param request
	 * @param viewManager
	 * @return
	 */
	public static String completeUrlParams(String url, HttpServletRequest request, LyJQViewManager viewManager) {
		// add the currentTarget to page param if exist
		String target = null;
		if (request != null) {
			// try to get target from the request parameters
			target = request.getParameter("target_session");
		}
		if (target == null && viewManager != null) {
			// if not found, try to get it from the session
			target = viewManager.getTargetCode();
		}
		// The literal "null" counts as no target. "?" is appended, so url must not already hold a
		// query: "home.htm" with target "A1" gives "home.htm?target_session=A1".
		if (target != null && target.length() > 0 && !target.equals("null")) {
			url += "?target_session=" + target;
		}
		return url;
	}
	
	/**
	 * Checks if the session is still collected in Leon
	 * @param currentSession The session.
	 * @return True if the session is still collected, false otherwise.
	 */
	public boolean checkSessionValidity(LySession currentSession) throws Exception {
		// Valid only for a registered session that is neither closing nor closed; null is invalid.
		boolean sessionCollect=false;
		if (currentSession!=null) {
			if (currentSession.isRegistered()){
				if ((currentSession.getState() != LyDataSession.State.CLOSING) && (currentSession.getState() != LyDataSession.State.CLOSED)) sessionCollect=true;
			}else return false;
		}else return false;
		return sessionCollect;
	}

	/**
	 * To get the GUI ViewManager from a leon session
	 * @param lySession 
	 * @return LyJQManager
	 */
	public LyJQViewManager getViewManager(LySession lySession) {
		if (lySession == null) return null;
		LyWebViewManager webVM=(LyWebViewManager)lySession.getViewManager();
		// via check du bon type au cas où la session soit une mobile session
		if(webVM instanceof LyMobileViewManager)webVM = ((LyMobileViewManager)webVM).getWebViewManager();
		return (LyJQViewManager)webVM;
	}
	
	/**
	 * To get the session
	 * @return The session.
	 */
	public abstract LySession getSession();
	
	/** 
	 * The abstract getDemand method, it is specific for desktop and mobile modes.
	 * @param request the request 
	 * @param env The LY environment.
	 * @return
	 */
	public abstract  LyDemand getDemand(HttpServletRequest request, LyEnvironment env);
	
	/**
	 * Usefull for inheriting class to specify a beginHandleRequest
	 */
	protected abstract void beginHandleRequest(LyJQViewManager manager);
	
	/**
	 * Usefull for inheriting class to specify an endHandleRequest
	 */
	protected abstract void endHandleRequest(LyJQViewManager manager);
	
	/**
	 * To check the validity of the leon session 
	 * @return true if session is OK
	 */
	protected abstract boolean checkSession(HttpServletRequest request);
	
	/**
	 * Get the parameter for the given key in the request
	 * @param request
	 * @param key
	 * @return parameter
	 */
	protected abstract String getParameter(HttpServletRequest request,String key);
}
