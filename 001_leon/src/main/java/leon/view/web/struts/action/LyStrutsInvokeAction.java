/*
 * Handles a Struts request that runs a Leonardi action and writes the resulting page. execute
 * registers the session first, auto-registering it under direct URL navigation. Then, under the
 * session soft lock, it applies language and skin parameters and redirects to login when needed.
 * It then either re-renders the view of an initial controller, forwards to the home page, or
 * invokes the requested action. loadHomePage appends "&_redirect=done" to the URL it hands the
 * home page, so the follow-up request skips the home page branch and invokes the action. In direct
 * URL navigation the object context comes from getDirectUrlNavigationContext, and session values
 * record redirect and target URLs and closing behaviour.
 */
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
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LySimpleObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyInfoList;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.view.LyDialog;
import leon.view.LyFrame;
import leon.view.web.LyWebApplication;
import leon.view.web.LyWebConstants;
import leon.view.web.LyWebDecoration;
import leon.view.web.LyWebPageWriter;
import leon.view.web.struts.LyStrutsViewManager;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Web action invoking a Leonardi action. This action is called from a URL
 * using struts. The url should be like : <br>
 * <code>/invoke.do?_target_session=login@e48fe208:0586dbeec0:-8000&_action=login
 * </code><br>
 * <ul>
 * <li><code>_target_session</code> gives the session id (where the popup frame
 * is),</li>
 * <li><code>_action</code> corresponds to the id of the action to execute.</li>
 * </ul>
 */
public class LyStrutsInvokeAction extends LyStrutsLeonardiAction {

   public static final String __VERSION =
      "$Id: LyStrutsInvokeAction.java 35778 2012-06-07 16:22:14Z asmith $";

   /**
    * Query Parameters for direct URL navigation (ID and number of Object Id
    * parameters can vary)
    */
   protected String[] _queryParams;

   /* ************************************************************************ */
   /* REDIRECTION URL */
   /* ************************************************************************ */

   /**
    * Store the URL used to retrieve Leonardi home page in a LySession session
    * variable
    * @param session hosting the redirection url session variable
    * @param request HttpServletRequest corresponding to a redirection request
    */
   protected void storeRedirectionUrl(final LySession session,
                                      final HttpServletRequest request) {
      final String scheme = request.getScheme();
      final String serverName = request.getServerName();
      final int serverPort = request.getServerPort();
      final String servletPath = request.getServletPath();
      final String contextPath = request.getContextPath();
      // A missing query string becomes empty, so the stored URL then ends with a bare "?".
      String queryString =
         request.getQueryString() == null ? "" : request.getQueryString();
      if (queryString.contains("&" + LyWebConstants.NEW_SESSION+"=true")) {
         queryString = queryString.replace("&" + LyWebConstants.NEW_SESSION+"=true","");
      }
      String urlPage = scheme +"://" + serverName + ":" + serverPort +
         contextPath + servletPath + "?" + queryString;
      // The same key is reset to an empty string in session navigation mode after the target view
      // is shown.
      session.addValue("REDIRECT_ACTION_URL",urlPage);
   }

   /* ************************************************************************ */
   /* APPLICATION */
   /* ************************************************************************ */
 @Override
public ActionForward execute(final ActionMapping mappings,
                final ActionForm bean,
                final HttpServletRequest request,
                final HttpServletResponse response) throws Exception {
      // The form bean must be a LyStrutsSessionBean, otherwise the cast throws ClassCastException
      // before any session work.
      final LyStrutsSessionBean sessionBean = (LyStrutsSessionBean) bean;
      final LySession session = sessionBean.getSession();
      final LyEnvironment environment = sessionBean.getEnvironment();
      final LyStrutsViewManager viewManager = sessionBean.getViewManager();
      // navigationMode holds the raw resource value, while directUrlNavigation is its boolean
      // test; the value "session" selects the session mode, and most branches below check both
      // flags together.
      final String navigationMode = session.getEnvironment().getResource("LY_WEB_DIRECT_URL_NAVIGATION");
      final boolean directUrlNavigation = session.getEnvironment().testResource("LY_WEB_DIRECT_URL_NAVIGATION");
      final boolean directUrlNavigationSession = ("session".equals(navigationMode));

      // The first request on an unregistered session registers it with true, touches the
      // decoration, and saves the current URL as REDIRECT_ACTION_URL.
      if (!session.isRegistered()) {
         setNoCacheHeaders(response,0);
         session.register(true);
         viewManager.getDecoration();
         storeRedirectionUrl(session,request);
      }
      // Without direct navigation a failed check ends the request here with no page written by
      // this method. In either direct mode the session is registered with false and checked once
      // more.
      if (!checkSessionRegistered(sessionBean, request, response)) {
         // Session hasn't redirected to login page...
         if (!directUrlNavigation && !directUrlNavigationSession) {
            return null;
         }
         // Direct URL navigation silently auto-registers the user
         // challenge is to get a context closest to what is expected from the application
         setNoCacheHeaders(response,0);
         session.register(false);
         viewManager.getDecoration();
         if (!checkSessionRegistered(sessionBean, request, response)) {
            return null;
         }
      }
      // Every return inside this block, including the redirects and the early null returns, passes
      // through the finally clause, so the soft lock is always released.
      try {
         session.getSoftLock();

         checkSessionAttributes(session,request);

         // wants to recover the application
         final String displayUpPage = getParameter(request,LyWebConstants.UP_PAGE);
         // Only the exact value "true" puts the session into the request attributes.
         if ("true".equals(displayUpPage)) {
            request.setAttribute(LyWebConstants.RA_LY_SESSION, session);
         }

         // language or color scheme change
         final String language = getParameter(request,LyWebConstants.LANGUAGE);
         final String skin = getParameter(request,LyWebConstants.SKIN);
         // Null or empty values leave the language and skin unchanged. A new skin also hands the
         // session environment to the decoration.
         if (language != null && !language.equals("")) {
            session.setLanguage(language);
         }
         if (skin != null && !skin.equals("")) {
            session.setSkin(skin);
            final LyWebDecoration deco =
               viewManager.getDecoration();
            deco.setEnvironment(session.getEnvironment());
         }

         // An invalid session is redirected to /login only when the project root action is the
         // login action; otherwise processing goes on with the invalid session.
         if (!session.isValid()) {
            // it could be a session just created...
            final LyApplication application = session.getApplication();
            final LyController controller = session.getController(0);
            final LyAction rootAction = application.getProject().getRootAction();
            final String rootId = rootAction.getRoot().getId();
            if (rootId.equals(LyAction.ID_LOGIN)) {
               final Map<String,String> parameters = new HashMap<String,String>();
               parameters.put(LyWebConstants.ACTION,rootAction.getId());
               // The controller parameter is added only when the session has a controller at index
               // 0.
               if (controller != null) {
                  parameters.put(LyWebConstants.CONTROLLER,controller.getId());
               }
               String url = viewManager.getActionAbsoluteUrl("/login",parameters,false);
               // The current URL is saved as REDIRECT_ACTION_URL before the redirect is sent.
               storeRedirectionUrl(session,request);
               response.sendRedirect(url);
               return null;
            }
         }

         String queryString = request.getQueryString() == null ? "" : request.getQueryString();
         // With _initialController, the code walks back through recent view controllers (steps 0,
         // 1, …) to the first one whose ancestor chain contains the initial controller. Example:
         // if the latest view is a dialog whose parent is the initial controller, steps stays 0
         // and the dialog is redisplayed.
         final String initialControllerId = getParameter(request, "_initialController");
         if (initialControllerId != null) {
            LyController initialController = session.getController(initialControllerId);
            LyController controller = null;
            int steps = 0;
            controller = session.getLastViewController(steps);
            // isParentController returns false for a null initial controller, so the loop then
            // runs until getLastViewController returns null.
            while (controller != null && !isParentController(controller, initialController)) {
                steps++;
                controller = session.getLastViewController(steps);
            }
            // If no descendant view was found, the initial controller's own view is used.
            if (controller == null) {
                controller = initialController;
            }
            if (controller != null) {
               final LyWebPageWriter pageWriter =
                  (LyWebPageWriter) controller.getView().getInternalView();
               final String frame = LyWebConstants.TARGET_FRAME;
               // Without a page writer the code falls through and handles the request as a normal
               // action invocation below.
               if (pageWriter != null) {
                  sessionBean.beginRequest();
                  final Writer pw =
                     beginRequest(request,response,viewManager);
                  // Locking the page writer serialises the reload check, page preparation and page
                  // writing for that view.
                  synchronized (pageWriter) {
                     this.checkReloadState(pageWriter,controller, response);
                     this.preparePage(pageWriter,frame,null);
                     this.writePage(request,session,environment,viewManager,
                                    pageWriter,pw,frame,null);
                  }
                  viewManager.clearReloadFrames();
                  viewManager.clearAdditionalRefreshScripts();
                  viewManager.setMessage(null);
                  sessionBean.endRequest();
                  endRequest(request,response,viewManager,pw);
                  return null;
               }
            }
         } else if (!queryString.contains("&_redirect=done")){
            return loadHomePage(request, response, environment, sessionBean, viewManager);
         }
         // The marker is stripped so it is not copied into TARGET_ACTION_URL further down.
         queryString = queryString.replace("&_redirect=done", "");
         final String controllerId = getParameter(request,LyWebConstants.CONTROLLER);
         String frame = getParameter(request,LyWebConstants.FRAME);
         final String targetWindow = getParameter(request,LyWebConstants.TARGET_WINDOW);
         if (frame == null) {
            frame = LyWebConstants.TARGET_FRAME;
         }
         final LyWebApplication application = sessionBean.getApplication();
         // beginRequest runs before the action lookup, so an unknown or missing action returns
         // null after the writer is opened. The finally clause still releases the lock.
         final Writer pw =
            beginRequest(request,response,viewManager);
         final String action = getParameter(request,LyWebConstants.ACTION);
         final LyAction actionInfo =
            action == null ? null : application.getAction(action);
         if (actionInfo == null) {
            return null;
         }
         sessionBean.beginRequest();
         setNoCacheHeaders(response,0);
         LyViewController viewController = null;
         boolean invokeAction = true;
         // Actions with a positive minimum need context objects. Other actions reuse a view
         // controller stored for their action id and are invoked again only if that controller no
         // longer exists in the session.
         boolean contextualAction = actionInfo.getMin() > 0;
         if (!contextualAction) {
            final String staticControllerId =
               sessionBean.getStaticAction(actionInfo.getId());
            if (staticControllerId != null) {
               viewController = (LyViewController)
                  session.getController(staticControllerId);
               invokeAction = viewController == null;
            }
         }
         if (invokeAction) {
            LyController controller = null;
            // In normal mode the action is invoked without explicit context.
            if (!directUrlNavigation && !directUrlNavigationSession) {
               controller = invokeLeonardiAction(sessionBean, actionInfo);
            } else {
               // Direct URL navigation : the object context is given by the
               // class info, object id and object name request parameters
               LyClassInfo classInfo = null;
               LyObjectList context = null;
               // The class info comes from the CLASSINFO parameter. The object context is built
               // from all OBJECTID and OBJECTNAME parameter values.
               String contextClassInfoId = getParameter(request, LyWebConstants.CLASSINFO);
               if (contextClassInfoId != null) {
                  classInfo = session.getApplication().getClassInfo(contextClassInfoId);
                  if (classInfo != null) {
                     final String[] objectIdStr = request.getParameterValues(LyWebConstants.OBJECTID);
                     final String[] objectNameStr = request.getParameterValues(LyWebConstants.OBJECTNAME);
                     context = getDirectUrlNavigationContext(session, classInfo, objectIdStr, objectNameStr);
                     if (context != null) {
                        final LyInfoList<LyClassInfo> classes = context.getClasses();
                        // When the context reports exactly one class, that class replaces the
                        // requested class info for the invocation.
                        if (classes != null && classes.getSize() == 1) {
                           classInfo = classes.getInfo(0);
                        }
                     }
                  }
               }
               controller = invokeLeonardiAction(sessionBean, actionInfo, classInfo, context);
               // "_dashboard=true" stores the new controller id, or "dashboard" if none was
               // created. Any other direct request stores "true".
               if (queryString.contains("_dashboard=true")) {
                  if (controller != null) {
                     session.addValue("CLOSE_APPLICATION_ON_VALIDATE",controller.getId());
                  } else {
                     session.addValue("CLOSE_APPLICATION_ON_VALIDATE","dashboard");
                  }
               } else {
                     session.addValue("CLOSE_APPLICATION_ON_VALIDATE","true");
               }
            }
            viewController = (controller == null ? null : controller.getViewController());
            if (viewController != null) {
               if (!contextualAction) {
                  // Non-contextual views stay alive on close, so later requests can reuse them
                  // through the static action map.
                  viewController.setFreeOnClose(false);
               }
               // Builds TARGET_ACTION_URL as the current URL plus _initialController. Example:
               // "...?_action=a" with controller id c1 becomes
               // "...?_action=a&_initialController=c1", and requesting it later takes the
               // re-render branch above.
               final String scheme = request.getScheme();
               final String serverName = request.getServerName();
               final int serverPort = request.getServerPort();
               final String servletPath = request.getServletPath();
               final String contextPath = request.getContextPath();
               final String urlPage = scheme +"://" + serverName + ":" + serverPort +
                                      contextPath + servletPath + "?" + queryString + "&_initialController=" + controller.getId();
               session.addValue("TARGET_ACTION_URL",urlPage);
            }
         }
         // An empty page is written when no view controller was obtained, or later when session
         // navigation mode takes over.
         boolean generateEmptyPage = viewController == null;
         if (viewController != null) {
            // The target window is applied only to LyFrame and LyDialog views; other view types
            // ignore it.
            if (targetWindow != null) {
               if (viewController.getView() instanceof LyFrame) {
                  ((LyFrame) viewController.getView()).setTarget(targetWindow);
               } else if (viewController.getView() instanceof LyDialog) {
                  ((LyDialog) viewController.getView()).setTarget(targetWindow);
               }
            }
            viewController.showView();
            viewManager.clearReloadFrames();
            if (!directUrlNavigationSession) {
               // If the view survived showView, its controller is recorded for this action id. If
               // it was freed, the previously recorded controller, if any, is used instead.
               if (!viewController.isFreed()) {
                  sessionBean.setStaticAction(actionInfo.getId(),
                                              viewController.getId());
               } else {
                  final String id =
                     sessionBean.getStaticAction(actionInfo.getId());
                  if (id != null) {
                     viewController = (LyViewController)
                        session.getController(id);
                  }
               }
               // Contextual views are reported to the session as hidden right after being shown.
               if (contextualAction) {
                  session.controllerHidden(viewController);
               }
               final LyWebPageWriter pageWriter =
                  (LyWebPageWriter) viewController.getView().getInternalView();
               if (pageWriter != null) {
                  synchronized (pageWriter) {
                     this.preparePage(pageWriter,frame,null);
                     this.writePage(request,session,environment,viewManager,
                                    pageWriter,pw,frame,null);
                  }
               }
               viewManager.clearReloadFrames();
               viewManager.clearAdditionalRefreshScripts();
               viewManager.setMessage(null);
            } else {
                // Session navigation mode : reload the top frame on the home page
                String homeUrl = viewManager.getActionAbsoluteUrl("/home",null,false);
                viewManager.addAdditionalRefreshScripts("<script type='text/javascript'>getLeonardiTopFrame().location.replace('"+homeUrl+"');</script>");
                session.addValue("CLOSE_APPLICATION_ON_VALIDATE",null);
                session.addValue("REDIRECT_ACTION_URL","");
                session.addValue("TARGET_ACTION_URL","");
                generateEmptyPage =true;
            }
         }
         // The minimal page declares the default charset, loads four script files, and then writes
         // the additional scripts.
         if (generateEmptyPage) {
            pw.write("<html>\n<head>\n");
            pw.write("<meta name=\"Content-Type\" content=\"" +
                    "text/html;charset=" + LyString.DEFAULT_CHARSET + "\"/>\n");
            pw.write("</head>\n<body>\n");
            writeJavaScriptFile(environment,pw,"LyStringScript.js");
            writeJavaScriptFile(environment,pw,"LyUtilsScript.js");
            writeJavaScriptFile(environment,pw,"LyActionScript.js");
            writeJavaScriptFile(environment,pw,"LyMessageScript.js");
            generateAdditionalScripts(session,request,response,pw);
            pw.write("\n</body>\n</html>\n");
         }
         // The normal path ends the request here, so the finally clause calls endRequest only if a
         // session request is still in progress.
         sessionBean.endRequest();
         endRequest(request,response,viewManager,pw);
      } finally {
         if (sessionBean.isSessionInProgress())
            sessionBean.endRequest();
         session.releaseSoftLock();
      }
      return null;
   }
   
   /**
    * Check if parentController is an ancestor of controller
    */
   protected boolean isParentController(LyController controller, LyController parentController) {
       // Walks up the parent chain using reference equality; the controller itself never counts.
       // Example: with C whose parent is P, isParentController(C, P) is true after one step, while
       // isParentController(P, P) is true only if P also appears higher up. Otherwise the walk
       // reaches null and returns false.
       if (controller == null || parentController == null) {
           return false;
       }
       LyController tmpController = controller;
       do {
           if (tmpController == null) {
               return false;
           }
           tmpController = tmpController.getParent();
       } while (!(tmpController == parentController));
       return true;
   }
   
   /**
    * Load application homepage
    */
   protected ActionForward loadHomePage(HttpServletRequest request,
                                  HttpServletResponse response,
                                  LyEnvironment environment,
                                  LyStrutsSessionBean sessionBean,
                                  LyStrutsViewManager viewManager) {
      
       // Appends the marker that makes the next invoke request skip this method. Example:
       // "_action=a" becomes "_action=a&_redirect=done", and the leading "&" form of NEW_SESSION
       // is removed as well.
       String queryString = request.getQueryString();
       queryString+="&_redirect=done";
       if (queryString.contains("&" + LyWebConstants.NEW_SESSION+"=true")) {
          queryString = queryString.replace("&" + LyWebConstants.NEW_SESSION+"=true","");
       }
       final String scheme = request.getScheme();
       final String serverName = request.getServerName();
       final int serverPort = request.getServerPort();
       final String servletPath = request.getServletPath();
       final String contextPath = request.getContextPath();
       final String targetFrame = scheme +"://" + serverName + ":" + serverPort +
                                  contextPath + servletPath + "?" + queryString;

       // Homepage is based on LY_HOME_PAGE environment value
       String homePage = environment.getUrl("LY_HOME_PAGE");
       // The LY_HOME_PAGE URL is converted to a context-relative path so it can serve as the
       // forward path.
       homePage = getContextReativePath(request, homePage);
       setNoCacheHeaders(response,0);
       setRequestAttributes(request,sessionBean.getSession());
       HashMap<String,String> parameters=new HashMap<String,String>();
       // The session parameter read here is target_session, which is copied into every helper URL
       // only when present.
       final String target= request.getParameter("target_session");
       if (target!=null)
          parameters.put("target_session",target); 
       final String upFrame = viewManager.getActionAbsoluteUrl("/upFrame",parameters,true);
       final String closePopup = viewManager.getActionAbsoluteUrl("/closePopup",parameters,true);
       final String refresh = viewManager.getActionAbsoluteUrl("/refresh",parameters,true);
       final String push = viewManager.getActionAbsoluteUrl("/push",parameters,true);
       final String popup = viewManager.getPopupFrameAbsoluteUrl();
       // These request attributes give the home page the absolute URLs of the target, up, popup,
       // close-popup, refresh and push endpoints.
       request.setAttribute("leonardiUpFrame", upFrame);
       request.setAttribute("leonardiTargetFrame", targetFrame);
       request.setAttribute("leonardiPopupFrame", popup);
       request.setAttribute("leonardiClosePopupFrame", closePopup);
       request.setAttribute("leonardiRefreshUrl", refresh);
       request.setAttribute("leonardiPushUrl", push);
       return new ActionForward(homePage); 
   }



   /**
    * Get a Query Parameter
    */
   protected String getQueryParam(String paramName) {
      // Returns the empty string when there are no parameters or no entry contains "name=".
      // Otherwise it uses the first such entry with every "name=" removed. Example: ["a=1","b=2"]
      // and "b" give "2".
      if (_queryParams == null || _queryParams.length == 0) {
         return "";
      }
      int i = 0;
      while (i < _queryParams.length ) {
         if (_queryParams[i].contains(paramName+"=")) {
            break;
         }
       i++;
      }
      if (i < _queryParams.length) {
         return _queryParams[i].replace(paramName+"=","");
      }
      return "";
   }

   /**
    * Returns null when there is no class info or when neither ids nor names resolve to objects.
    * The list is created only for the first object found.
    */
   protected LyObjectList getDirectUrlNavigationContext(final LySession session, LyClassInfo classInfo,
                                                        final String[] objectIdStr, final String[] objectNameStr) {
      if (classInfo == null) {
         return null;
      }
      LySimpleObjectList context = null;

      // first retrieve the context from object ids
      final int n = objectIdStr == null ? 0 : objectIdStr.length;
      for (int i = 0; i < n; i++) {
         // Each id string is resolved against the given class. Ids with no logical object are
         // skipped silently.
         final LyObjectId objectId = new LyObjectId(classInfo,objectIdStr[i]);
         if (objectId.getLogicalObject() != null) {
            if (context == null) {
               context = new LySimpleObjectList();
            }
            context.addObject(objectId.getLogicalObject());
         }
      }

      // then retrieve the context from object names
      final LyObjectList objectsByName = session.getObjectsByName(new LyInfoList<LyClassInfo>(classInfo),objectNameStr);
      if (objectsByName != null && objectsByName.getSize() > 0) {
          if (context == null) {
             context = new LySimpleObjectList();
          }
          context.addList(objectsByName);
       }

      return context;
   }


}
