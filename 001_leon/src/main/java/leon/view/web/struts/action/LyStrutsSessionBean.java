package leon.view.web.struts.action;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

import leon.app.LyApplication;
import leon.app.LyDataSession;
import leon.app.LySession;
import leon.control.LyController;
import leon.data.LyObject;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.view.LyComponent;
import leon.view.LyView;
import leon.view.web.LyWebApplication;
import leon.view.web.LyWebConstants;
import leon.view.web.LyWebRequestInfo;
import leon.view.web.struts.LyStrutsServlet;
import leon.view.web.struts.LyStrutsSession;
import leon.view.web.struts.LyStrutsViewManager;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.config.ModuleConfig;
import org.apache.struts.util.RequestUtils;

/**
* The java bean which represents the Leonardi session in Struts.
*
* @see leon.app.LySession
*/
public class LyStrutsSessionBean extends ActionForm {
  private static final long serialVersionUID = -7162011611755625150L;
  public static final String __VERSION = "$Id: LyStrutsSessionBean.java 34889 2012-03-21 10:33:38Z jdoe $";
  /**
   * The char 'D' joined with a String is string concatenation, so this key is the text
   * "DEFAULT_SESSION".
   */
  public static final String DEFAULT_SESSION = 'D' + "EFAULT_SESSION";

  /**
   * Count of Leonardi sessions opened minus closed across all beans, used only in log messages.
   * Access it only while holding LOCK.
   */
  protected static Integer NB_SESSION = new Integer(0);
  /**
   * Lock for NB_SESSION. The counter itself can't serve as a lock because each update replaces it
   * with a new Integer.
   */
  protected static Object LOCK = new Object();
  /**
   * Maps every registered Leonardi session to the bean holding it. Entries are added in setSession
   * and removed on close, swap and unbind.
   */
  public static HashMap<LySession, LyStrutsSessionBean> _sessionBeans = new HashMap<LySession, LyStrutsSessionBean>();

  // the current session
  private transient LySession _currentSession;
  // true if there is a lyRequest in progress for the current session
  transient private boolean _sessionInProgress;
  // all the sessions managed by this bean (key is the String "target_session")
  transient private Map<String,LySession> _sessions;
  // all static actions (key is the id of the action, value the id of its controller).
  transient private Map<String,String> _staticActions;
  /**
   * Not transient, unlike the session maps.
   */
  private LyController _lastShownController;
  private boolean _replayMode;


  /**
   * The bean of session now holds oldSession as its default session.
   * The bean previously holding oldSession releases it, then session is closed.
   */
  public static void swapSession(Object session, Object oldSession, String applicationId) {
    LyStrutsSessionBean s_Session_Bean, H_Session_Bean;
    synchronized (_sessionBeans) {
      s_Session_Bean = _sessionBeans.get(session);
      H_Session_Bean = _sessionBeans.get(oldSession);
    }

    s_Session_Bean.setSession((LySession) oldSession);
    if (H_Session_Bean != null)
      H_Session_Bean.setSession(null);
    s_Session_Bean._sessions.put(DEFAULT_SESSION,(LySession) oldSession);
    if (H_Session_Bean != null)
      H_Session_Bean._sessions.remove(DEFAULT_SESSION);

    ((LyStrutsSession)oldSession).setSessionBean(s_Session_Bean, ((LyStrutsSession)session).getHttpSession());
    ((LyStrutsSession)session).setSessionBean(null,null);

    ((LySession)session).close();

    // The mapping is removed only after close.
    synchronized (_sessionBeans) {
      _sessionBeans.remove(session);
    }
  }

  /**
   * LyStrutsSessionBean constructor.
   */
  public LyStrutsSessionBean() {
    super();
    init();
  }

    /**
     * The maps are transient, so this also runs from reset after deserialization. The maps are
     * synchronized so listener and request threads can share them.
     */
    protected void init() {
     _staticActions = Collections.synchronizedMap(new HashMap<String,String>(8));
     _sessions = Collections.synchronizedMap(new HashMap<String,LySession>(1));
     _replayMode = false;
  }

  /**
   * Locks the application for the current session. endRequest must follow to unlock it. Both calls
   * do nothing when there is no current session.
   */
  synchronized public void beginRequest() {
    LySession currentSession = getSession();
    if (currentSession == null) return;
    _sessionInProgress = true;
    LyWebApplication appli = getApplication();
    appli.setCurrentSession(currentSession);
    appli.lock();
  }

  synchronized public void endRequest() {
    LySession currentSession = getSession();
    if (currentSession == null) return;
    LyWebApplication appli = getApplication();
    appli.setCurrentSession(null);
    appli.unlock();
    _sessionInProgress = false;
  }

  /**
   * @return true if we are inside the beginRequest and endRequest methods.
   */
  synchronized public boolean isSessionInProgress() {
    LySession currentSession = getSession();
    if (currentSession == null) return false;
    return _sessionInProgress;
  }

  /**
   * Returns null when there is no current session. A sleeping application is woken on every
   * access.
   */
  public LyWebApplication getApplication() {
    LySession currentSession = getSession();
    if (currentSession == null) return null;
    LyApplication appli = currentSession.getApplication();
    if (appli.isSleeping()) {
      LyEnvironment environment = getEnvironment();
      environment.logTrace("Waking up application " + appli.getId());
      appli.wakeUp();
    }

    return (LyWebApplication)appli;
  }

  public LyEnvironment getEnvironment() {
    LySession currentSession = getSession();
    if (currentSession == null) return null;
    return currentSession.getEnvironment();
  }

  /**
   * The session cached in the current request wins over this bean's field, so another bean in the
   * same request sees the same session.
   */
  public LySession getSession() {
    LyWebRequestInfo info = LyStrutsServlet.getWebRequestInfo();
    HttpServletRequest request = info != null ? info.getRequest() : null;
    LySession currentRequestSession = (request != null ?
                               (LySession) request.getAttribute("_currentSession") : null);

    if (currentRequestSession != null)
      return currentRequestSession;

    return _currentSession;
  }

    public String getStaticAction(String actionId) {
     return _staticActions.get(actionId);
    }

  public LyStrutsViewManager getViewManager() {
    LyEnvironment env = getEnvironment();
    if (env == null) return null;
    return (LyStrutsViewManager) env.getViewManager();
  }
  /**
   * Remember the last shown controller.
  **/
  public void setLastShownController(LyController controller) {
      _lastShownController = controller;
  }
  /**
   * @return the last shown controller.
  **/
  public LyController getLastShownController() {
      return _lastShownController;
   }

  public boolean isReplayMode() {
    return _replayMode;
  }
  /**
   * reset is called at each request.
   *
   * @param mapping The ActionMapping used to select this instance
   * @param req The HTTP request we are processing
   */
  public void reset(ActionMapping mapping, HttpServletRequest req) {

    // Null means the transient fields were lost during deserialization.
    if (_sessions == null) {
      init();
    }
    
    // first, find or create the Leonardi session of this request
    checkSession(req);

    LySession session = getSession();
    if (session == null) return;
    LyEnvironment environment = session.getEnvironment();
    if (environment == null) return;
    LyStrutsViewManager viewManager = (LyStrutsViewManager) environment.getViewManager();

    // One-time setup of the view manager, on the first request after it gets an environment.
    if (viewManager != null && viewManager.getEnvironment() != null
                        && viewManager.getRootURL() == null) {
      String rootURL = computeRootUrl(req,environment);

      viewManager.setRootURL(rootURL);
      viewManager.setContextUrl(req.getContextPath());
      ModuleConfig config = mapping.getModuleConfig();
      viewManager.setModuleConfig(config);
      HttpSession httpSession = req.getSession();
      ServletContext sc = httpSession.getServletContext();
      viewManager.setServletContext(sc);
      
      String targetSessionCode = req.getParameter("target_session");
      // Sub-sessions and sessions addressed by a non-default target get their session id as target
      // code.
      if(session.getMasterSession()!=null || (targetSessionCode!=null && !DEFAULT_SESSION.equals(targetSessionCode)))
          viewManager.setTargetCode(""+session.getId());
      httpSession.setAttribute("LY_EXIT_PAGE", environment.getUrl("LY_EXIT_PAGE"));
      
      httpSession.setAttribute(LyWebConstants.RA_LY_ROOT_URL, rootURL);
      
      // replay mode
      _replayMode = environment.testEnv("LY_REPLAY");
      if (_replayMode) {
        String cssPath = environment.getUrl("LY_CSS_FILE");
        String logo = environment.getImageUrl("LY_COMPANY_LOGO");
        httpSession.setAttribute("language", environment.getLanguage());
        httpSession.setAttribute("cssPath", cssPath);
        httpSession.setAttribute("logo", logo);
      }
    }
  }

  /**
   * This method is needed in order to setup the session & the current session
   * This is called every time a new session is created.
   */
  public void setSession(LySession session) {
    _currentSession = session;
    if (session != null) {
      synchronized (_sessionBeans) {
        _sessionBeans.put(session,this);
      }
    }
    // cache the session in the http request
    setRequestSessionAttribute(session);
  }
  /**
   * store session in the request for reusability if another bean is used
   */
  protected void setRequestSessionAttribute(LySession session) {
    LyWebRequestInfo info = LyStrutsServlet.getWebRequestInfo();
    HttpServletRequest request = info != null ? info.getRequest() : null;
    if (request != null)
      request.setAttribute("_currentSession", session);
  }

  public void closeCurrentSession(HttpServletRequest request) {
    closeCurrentSession(request,null);
  }
  public void closeCurrentSession(HttpServletRequest request , HttpSession session) {
    closeCurrentSession(request,session,true);
  }

  /**
   * Release the current Leonardi session.
   * The http session is invalidated only when closeHttpSession is true and the
   * released session is the last one or the default one.
   */
  public void closeCurrentSession(HttpServletRequest request, HttpSession session, boolean closeHttpSession) {
    // close the currentSession
    LySession currentSession = getSession();
    if (currentSession != null) {
      // Measured before any removal: true when this is the only registered session.
      boolean lastSession = _sessions.size() == 1;

      String target = request == null ? null : (String) request.getAttribute("target_session");
      if (request == null) {
        // without request, look for the key of the current session
        Set<Map.Entry<String, LySession>> entries = _sessions.entrySet();
        // Iterating a view of a synchronized map must hold the map's own monitor.
        synchronized (_sessions) {
          for (Iterator<Map.Entry<String, LySession>> iterator = entries.iterator(); iterator.hasNext();) {
            Map.Entry<String, LySession> entry = iterator.next();
            LySession lysession = entry.getValue();
            if (lysession == _currentSession) {
              target = entry.getKey();
            }
          }
        }
      }

      if (target == null || "null".equals(target))
        target = DEFAULT_SESSION;

      // The Leonardi session is released without invalidating the http session in two cases: other
      // sessions remain and this one is not the default, or closeHttpSession is false. Otherwise
      // the http session is invalidated, and the listener closes all its sessions.
      if ((!lastSession && !DEFAULT_SESSION.equals(target)) || closeHttpSession == false) {

        synchronized (_sessionBeans) {
          _sessionBeans.remove(currentSession);
        }
        _sessions.remove(target);

        // release other sessions too if we close the default one
        if (DEFAULT_SESSION.equals(target)) {
          Set<Map.Entry<String, LySession>> entries = _sessions.entrySet();
          synchronized (_sessions) {
            for (Iterator<Map.Entry<String, LySession>> iterator = entries.iterator(); iterator.hasNext();) {
              Map.Entry<String, LySession> entry = iterator.next();
              LySession lysession = entry.getValue();
                synchronized (_sessionBeans) {
                  _sessionBeans.remove(lysession);
                }
            }
          }
          _sessions.clear();
      }
      }
      else {
        HttpSession httpSess = (session != null)? session : (request != null ? request.getSession(false) : null);
        // invalidate throws IllegalStateException if the http session is already invalidated. The
        // bound listener still does the cleanup.
        try {
          if (httpSess != null) {
            httpSess.invalidate();
          }
        } catch (IllegalStateException exc) {
          // Clean app context in listener
        }
      }

      _currentSession = null;
      setRequestSessionAttribute(null);
    }
  }

  /**
   * Set a static Action button.
   *
   * @param actionId The Id of the action button.
   * @param controllerId The Id of the controller of the action.
   */
  public void setStaticAction(String actionId, String controllerId) {
    _staticActions.put(actionId, controllerId);
  }

    /**
    * return true if the controller belongs to StaticAction.
    */
    protected boolean isStaticActionController(LyController controller) {
      if (controller != null && _staticActions != null)
       return _staticActions.containsValue(controller.getId());
      return false;
    }

  /**
   * For each request, find if a 'LySession' exists for the current http session
   * if not then creates the new Leonardi session.
   * If parameter target_session is null then the new session will be defined as the
   * default Leonardi session 'DEFAULT_SESSION', otherwise it is registered under
   * the target_session value.
   */
  public void checkSession(HttpServletRequest request) {

    // check that the session is registered
    String target = request.getParameter("target_session");
    // A missing parameter, or the literal text "null", selects the default session.
    if (target == null || "null".equals(target))
      target = DEFAULT_SESSION;
    
    LySession session = _sessions.get(target);
    if (session != null) {
      _currentSession = session;
      setRequestSessionAttribute(session);
      return;
    }

    try {

      HttpSession httpSession = request.getSession();
      ServletContext sc = httpSession.getServletContext();
      // A null result means creation failed. The plugin leaves the reason in the servlet context
      // attribute copied below.
      session = LyStrutsLeonardiPlugin.createSession(sc,target);
      
      if (session == null) {
        String exception = (String) sc.getAttribute("leonardi.exception");
        request.setAttribute("leonardi.exception",exception);
        return;
      }

      // Set the reference from LyStrutsSession to this bean
      ((LyStrutsSession)session).setSessionBean(this, httpSession);

      // The session is registered before it is used as the current session. getApplication below
      // relies on that.
      setSession(session);
      _sessions.put(target,session);

      int timer = session.getSessionTimeout();
      // Zero or negative keeps the container's timeout.
      if (timer > 0)
        httpSession.setMaxInactiveInterval(timer);

      // to track http session creation and shutdown
      LyApplication appli = getApplication();
      // One listener per application in each http session. Removing it or invalidating the http
      // session triggers valueUnbound, which closes all sessions of this bean.
      if (httpSession.getAttribute(appli.getId()) == null) {
        httpSession.setAttribute(appli.getId(), new _LyStrutsSessionListener());
      }

      // statistics
      LyEnvironment environment = session.getEnvironment();
      synchronized (LOCK) {
        NB_SESSION = new Integer(NB_SESSION.intValue() + 1);
        if (environment != null) {
          environment.logInfo("LyStrutsSessionBean.valueBound "+session+" at "+(new Date())+" : "+
                            httpSession+" ("+NB_SESSION+" sessions).");
          if (environment.isDebugLevel(LyEnvironment.DEBUG_PERF)) {
            System.gc();
            environment.logOut(
            "\n\tCurrent number of LySession = "+LySession._nbSessions+
            "\n\tCurrent number of LyObject = "+LyObject._nbObjects+
            "\n\tCurrent number of LyController = "+LyController._nbControllers+
            "\n\tCurrent number of LyView = "+LyView._nbViews+
            "\n\tCurrent number of LyComponent = "+LyComponent._nbComponents);
          }
        }
      }
      // initialize the written pages counter once, depending on the debug level
      if (LyWebConstants.WRITTEN_PAGES_COUNTER == -2) {
        // -2 means not yet decided. The first session created sets 0 (counting on, debug level 12)
        // or -1 (off), so this test runs once.
        if (environment.isDebugLevel(LyEnvironment.DEBUG_DUMP_HTML))
          LyWebConstants.WRITTEN_PAGES_COUNTER = 0;
        else
          LyWebConstants.WRITTEN_PAGES_COUNTER = -1;
      }
      
    } catch(Exception e) {
      if (session != null && session.getEnvironment() != null)
        session.getEnvironment().writeException(e);
      else
        e.printStackTrace();
    }
  }
  protected String computeRootUrl(HttpServletRequest req, LyEnvironment environment) {
      String rootURL = environment.getEnv("LY_ROOT_URL");

    try {
      if (LyStrutsViewManager.USE_ABSOLUTE_ROOT_URL) {
        URL serverURL = RequestUtils.serverURL(req);
        URL url = new URL(serverURL,req.getContextPath());
        rootURL = url.toString();
      }
      else {
        rootURL = req.getContextPath();
      }
    } catch(MalformedURLException exc) {
      rootURL = req.getRequestURL().toString();
      int index = rootURL.lastIndexOf('/');
      if (index > 0)
        rootURL = rootURL.substring(0,index);
    }

    // the scheme of rootURL follows LY_USE_HTTPS or else the scheme of the request
    final String FAKE_HTTPS = "https:";
    final String FAKE_HTTP = "http:";
    String scheme = environment.testEnv("LY_USE_HTTPS") ? FAKE_HTTPS : req.getScheme()+":";
    rootURL = LyString.replace(rootURL,FAKE_HTTP,scheme);
    rootURL = LyString.replace(rootURL,FAKE_HTTPS,scheme);

    return rootURL;
  }
 
  /**
   * @return true if the Leonardi session is null, closed or closing.
   */
  protected boolean sessionIsClosed(LySession session) {
    if (session == null || 
        session.getState() == LyDataSession.State.CLOSED ||
        session.getState() == LyDataSession.State.CLOSING)
      return true;
    return false;
  }

  /**
   * Inner class, so each listener closes the sessions of the bean that created it.
   */
  class _LyStrutsSessionListener implements HttpSessionBindingListener {

    public void valueBound(HttpSessionBindingEvent event) {
    }

    public void valueUnbound(HttpSessionBindingEvent event) {
      // close all Leonardi sessions
  
      HttpSession httpSession = event.getSession();
      // Read before the loop. The loop may clear _currentSession, and getApplication depends on
      // it.
      LyApplication appli = getApplication();
      try{
        Set<Map.Entry<String, LySession>> entries = _sessions.entrySet();
        synchronized (_sessions) {
          for (Iterator<Map.Entry<String, LySession>> iterator = entries.iterator(); iterator.hasNext();) {
            Map.Entry<String, LySession> entry = iterator.next();
            LySession session = entry.getValue();
            LyEnvironment env = session == null ? null : session.getEnvironment();
            if (env == null && appli != null)
              env = appli.getEnvironment();

            synchronized (_sessionBeans) {
              _sessionBeans.remove(session);
            }

            if (session == _currentSession) {
                _currentSession = null;
                setRequestSessionAttribute(null);
            }
              
            synchronized (LOCK) {
              NB_SESSION = new Integer(NB_SESSION.intValue() - 1);
              if (env != null) {
                env.logInfo("LyStrutsSessionBean.valueUnbound "+session+" at "+(new Date())+" : "+
                            event.getSession()+" ("+NB_SESSION+" sessions).");
                if (env.isDebugLevel(LyEnvironment.DEBUG_PERF)) {
                  System.gc();
                  env.logOut(
                  "\n\tCurrent number of LySession = "+LySession._nbSessions+
                  "\n\tCurrent number of LyObject = "+LyObject._nbObjects+
                  "\n\tCurrent number of LyController = "+LyController._nbControllers+
                  "\n\tCurrent number of LyView = "+LyView._nbViews+
                  "\n\tCurrent number of LyComponent = "+LyComponent._nbComponents);
                }
              }
            }
            
            // Only open sessions get a timeout. Several Leonardi sessions can share one http
            // session.
            if (session != null && !sessionIsClosed(session)) {
              // close the session if it is not already closed or closing
              // (there may be many sessions in the same http session)
              session.sessionTimeout(false);
            }
          }
        }
        _sessions.clear();

        try{
          String idAppli = appli == null ? null : appli.getId();
          if (idAppli != null) {
            // Setting null removes the attribute. On an invalidated http session this throws
            // IllegalStateException, which is ignored.
            httpSession.setAttribute(idAppli,null);
          }
        } catch(java.lang.IllegalStateException exc) {
          // Clean app context in listener
        }
      } catch(Exception e) {
        if (appli != null && appli.getEnvironment() != null)
          appli.getEnvironment().writeException(e);
        else
          e.printStackTrace();
      }
    }
  }
}
