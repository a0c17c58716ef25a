/*
 * Base for the jQuery web controllers: it binds each request thread to a LyJQSession, creates
 * sessions and applications on demand, and offers shared request helpers. checkAndCreateSession
 * (or checkSession) looks up the session under "httpSessionId#target", first in the static
 * _sessions map and then in the HttpSession attributes. It stores the result in _sessionThreads
 * for the current thread, so getSession, getApplication and getEnvironment only work between that
 * call and endHandleRequest, which clears the entry. Creating an application also rebuilds its
 * skin CSS and one concatenated stylesheet. An inner binding listener times out the default
 * session when the HttpSession drops it.
 */
package leon.view.web.jquery.controller;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

import leon.app.LyApplication;
import leon.app.LyDataSession;
import leon.app.LySession;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.view.event.LyDemand;
import leon.view.web.LyWebApplication;
import leon.view.web.LyWebConstants;
import leon.view.web.jquery.LyJQDecoration;
import leon.view.web.jquery.LyJQSession;
import leon.view.web.jquery.LyJQViewManager;

import org.springframework.context.ApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;
import org.springframework.web.servlet.ModelAndView;

public abstract class LyJQController extends LyJQEventController {

    /**
     * Target name used when the request gives no target_session, or gives "null" or an empty
     * string.
     */
    public static final String DEFAULT_SESSION = "DEFAULT_SESSION";

    protected String _applicationId;
    protected LySpringUtilsBean _applicationContext;

    /**
     * Keyed by getSessionKey values; every access in this class synchronizes on the map itself.
     */
    public static transient HashMap<String, LyJQSession> _sessions = new HashMap<String, LyJQSession>();

    // We remember per Thread the LyJQSession currently in process on handleRequest
    private static transient HashMap<Thread, LyJQSession> _sessionThreads = new HashMap<Thread, LyJQSession>();

    public static void swapSession(Object newSession, Object oldSession, String applicationId) {
        return;
    }

    /**
     * Read-only variant of checkAndCreateSession: it binds an open session to the thread and
     * returns true, or clears the binding and returns false when the session is missing, closing
     * or closed.
     */
    @Override
    protected boolean checkSession(HttpServletRequest request) {
        HttpSession httpSession = request.getSession();
        String target = request.getParameter("target_session");
        // consolidate httpSession and target
        String httpSessionKey = getSessionKey(httpSession, target);
        LySession currentSession;
        synchronized (_sessions) {
            currentSession = _sessions.get(httpSessionKey);
        }
        // The map is tried first; the HttpSession attribute under the same key is the fallback.
        if (currentSession == null) {
            currentSession = (LySession) httpSession.getAttribute(httpSessionKey);
        }
        if (isSessionClosed(currentSession)) {
            setSession(null);
            return false;
        }
        setSession(currentSession);
        return true;
    }

    /**
     * For HttpSession id "ABC" and no target, the key is "ABC#DEFAULT_SESSION"; with target "w2"
     * it is "ABC#w2".
     */
    public static String getSessionKey(HttpSession httpSession, String target) {
        if (target == null || "null".equals(target) || "".equals(target)) {
            target = DEFAULT_SESSION;
        }
        return httpSession.getId() + "#" + target;
    }

    // Already handled in handleRequest
    @Override
    public LyDemand getDemand(HttpServletRequest request, LyEnvironment environment) {
        return null;
    }

    /**
     * Reuses an open session for this HttpSession and target, or builds and initializes a new one;
     * either way the session is bound to the current thread before returning.
     */
    protected void checkAndCreateSession(HttpServletRequest request) {
        HttpSession httpSession = request.getSession();
        String target = request.getParameter("target_session");

        // consolidate HttpSession and target
        String httpSessionKey = getSessionKey(httpSession, target);

        LyJQSession currentSession;
        synchronized (_sessions) {
            currentSession = _sessions.get(httpSessionKey);
        }
        if (currentSession == null) {
            currentSession = (LyJQSession) httpSession.getAttribute(httpSessionKey);
        }
        // A null, closing or closed session counts as closed, so any stale map entry is removed
        // before a replacement is created under the same key.
        if (isSessionClosed(currentSession)) {
            synchronized (_sessions) {
                if (_sessions.containsKey(httpSessionKey)) {
                    _sessions.remove(httpSessionKey);
                }
            }
            currentSession = createSession(request, target);
            // A redirect that an earlier step left on the request is moved into the new session,
            // so it is read from the session rather than the request.
            String redirect = (String) request.getAttribute("REDIRECT_ACTION_URL");
            if (redirect != null && !redirect.equals("")) {
                currentSession.addValue("REDIRECT_ACTION_URL", redirect);
                request.removeAttribute("REDIRECT_ACTION_URL");
            }

            currentSession.setHttpSession(httpSession, httpSessionKey);
            setSession(currentSession);
            // A timeout of zero or less leaves the container's HttpSession inactivity interval
            // unchanged.
            int timer = currentSession.getSessionTimeout();
            if (timer > 0) {
                httpSession.setMaxInactiveInterval(timer);
            }
            // Initialize specific objects of the application
            LyApplication application = getApplication();
            LyEnvironment environment = application.getEnvironment();
            // With no environment the application failed to start; its error is exposed as the
            // request attribute "leonardi.exception", and the listener, root URL and target code
            // below are not set up.
            if (environment == null) {
                request.setAttribute("leonardi.exception", application.getError());
                return;
            }

            // One listener per HttpSession and application id; it is stored as an attribute so
            // that its removal, or the HttpSession's expiry, calls valueUnbound.
            if (httpSession.getAttribute(application.getId()) == null) {
                httpSession.setAttribute(application.getId(), new _LyJQSessionListener());
            }
            LyJQViewManager viewManager = (LyJQViewManager) currentSession.getViewManager();
            String rootUrl = null;
            if (LyJQViewManager.USE_ABSOLUTE_ROOT_URL && request.getRequestURL() != null) {
                rootUrl = request.getRequestURL().toString();
                int index = rootUrl.lastIndexOf('/');
                if (index > 0) {
                    rootUrl = rootUrl.substring(0, index);
                }
            }
            // The context path, such as "/ctx", is the fallback when absolute URLs are off or the
            // request URL is missing.
            if (rootUrl == null) {
                rootUrl = request.getContextPath();
            }
            String httpScheme;
            if (environment.testEnv("LY_USE_HTTPS")) {
                httpScheme = "https:";
            } else {
                httpScheme = request.getScheme() + ":";
            }
            rootUrl = LyString.replace(rootUrl, "http:", httpScheme);
            rootUrl = LyString.replace(rootUrl, "https:", httpScheme);
            viewManager.setRootURL(rootUrl);

            // A target code is set for sessions that have a master session or that were requested
            // with a target other than DEFAULT_SESSION.
            if (currentSession.getMasterSession() != null || (target != null && !DEFAULT_SESSION.equals(target))) {
                viewManager.setTargetCode(target);
            }

        } else {
            setSession(currentSession);
        }
    }

    /**
     * Returns null when no session is bound to the current thread. A sleeping application is woken
     * up before it is handed out.
     */
    public LyWebApplication getApplication() {
        if (getSession() == null) {
            return null;
        }
        LyApplication application = getSession().getApplication();
        // WakeUp from idle
        if (application.isSleeping()) {
            LyEnvironment environment = getEnvironment();
            environment.logTrace("Waking up application " + application.getId());
            application.wakeUp();
        }
        return (LyWebApplication) application;
    }

    public LyEnvironment getEnvironment() {
        if (getSession() == null) {
            return null;
        }
        return getSession().getEnvironment();
    }

    /**
     * Creates the application on first use from the Spring bean's config file and the web root's
     * real path. A non-null sessionCode returns an existing session of that application when one
     * has that code; otherwise a new LyJQSession is made.
     */
    protected LyJQSession createSession(HttpServletRequest request, String sessionCode) {
        LyJQSession session;
        getApplicationId(request);
        LyApplication application = LyApplication.getApplication(_applicationId);
        if (application == null) {
            HttpSession httpSession = request.getSession();
            ServletContext context = httpSession.getServletContext();
            application = createApplication(_applicationId, _applicationContext.getConfigFile(), context.getRealPath(""));
        }

        if (sessionCode != null) {
            session = (LyJQSession) application.getSession(sessionCode.intern());
            if (session != null) {
                return session;
            }
        }

        session = new LyJQSession(application, false);
        return session;
    }

    /**
     * Appends one stylesheet to the writer and rewrites its relative image URLs so they still
     * resolve from the concatenated file. A file that does not exist is skipped without error.
     */
    private static void aggregateCssFile(BufferedWriter bw, String file, LyEnvironment env) throws IOException {

        File f = new File(file);
        if (f.exists()) {
            FileReader fr = new FileReader(f);
            BufferedReader br = new BufferedReader(fr);

            String line = null;
            String base = "./";

            // Get relative doc dir from absolute
            String docDir = env.getEnv("LY_APP_DOC_DIR");
            String docDirSlashes = LyString.replace(docDir, "\\", "/");
            String labelSlashes = LyString.replace(f.getPath(), "\\", "/");
            // Assumes the file path begins with the doc dir after backslashes become slashes;
            // otherwise the cut lands in the wrong place.
            labelSlashes = labelSlashes.substring(docDirSlashes.length());
            labelSlashes = labelSlashes.replace("/leon/css/", base);
            labelSlashes = labelSlashes.replace(f.getName(), "");

            // Each URL form is handled unquoted, single-quoted and double-quoted. With prefix
            // "./form/", "url(images/a.png)" becomes "url(./form/images/a.png)".
            while ((line = br.readLine()) != null) {
                line = line.replace("url(images/", "url(" + labelSlashes + "images/");
                line = line.replace("url(./images/", "url(" + labelSlashes + "images/");
                line = line.replace("url(../../../../../leon/images/", "url(../images/");
                line = line.replace("url(../../../images/form/field/", "url(./images/form/field/");
                line = line.replace("url('images/", "url('" + labelSlashes + "images/");
                line = line.replace("url('./images/", "url('" + labelSlashes + "images/");
                line = line.replace("url('../../../../../leon/images/", "url('../images/");
                line = line.replace("url('../../../images/form/field/", "url('./images/form/field/");
                line = line.replace("url(\"images/", "url(\"" + labelSlashes + "images/");
                line = line.replace("url(\"./images/", "url(\"" + labelSlashes + "images/");
                line = line.replace("url(\"../../../../../leon/images/", "url(\"../images/");
                line = line.replace("url(\"../../../images/form/field/", "url(\"./images/form/field/");
                bw.append(line);
                bw.newLine();
            }
            br.close();
        }
    }

    /**
     * Builds a web application and, as a side effect, regenerates the skin CSS and rewrites
     * css/concat.css under LY_LEON_DOC_DIR from the listed stylesheets.
     */
    public static LyWebApplication createApplication(String applicationId, String configFile, String realPath) {

        LyWebApplication application = new LyWebApplication(applicationId, configFile, realPath);

        // Generate css file once
        generateCssFile(application);

        LyEnvironment env = application.getEnvironment();
        String skin = env.getSkin();
        String leonDocDir = env.getString().expand("$LY_LEON_DOC_DIR$");

        File f = new File(leonDocDir + "/css/concat.css");
        BufferedWriter bufferWritter = null;
        try {
            // The old file is deleted and recreated empty, so the writer opened in append mode
            // starts from a blank concat.css rather than adding to the previous content.
            if (f.exists()) {
                f.delete();
            }
            f.createNewFile();
            FileWriter fw = new FileWriter(f, true);
            bufferWritter = new BufferedWriter(fw);

            // Files are appended in this fixed order, and later CSS rules override earlier ones of
            // equal specificity, so reordering these calls can change the styling. The current
            // skin's jquery-ui.css is chosen by name.
            aggregateCssFile(bufferWritter, leonDocDir + "/css/layout/layout.css", env);
            aggregateCssFile(bufferWritter, leonDocDir + "/css/ly-global.css", env);
            aggregateCssFile(bufferWritter, leonDocDir + "/css/jquery-ui/themes/" + skin + "/jquery-ui.css", env);
            aggregateCssFile(bufferWritter, leonDocDir + "/css/form/formular.css", env);
            aggregateCssFile(bufferWritter, leonDocDir + "/css/prettyPhoto/prettyPhoto.css", env);
            aggregateCssFile(bufferWritter, leonDocDir + "/css/form/validationEngine.jquery.css", env);
            aggregateCssFile(bufferWritter, leonDocDir + "/css/form/field/date/jquery-dateplustimepicker.css", env);
            aggregateCssFile(bufferWritter, leonDocDir + "/css/form/field/choice/ui.checkbox-ui.radiobutton.css", env);
            aggregateCssFile(bufferWritter, leonDocDir + "/css/form/field/relation/ui.multiselect.css", env);
            aggregateCssFile(bufferWritter, leonDocDir + "/css/form/field/number/ui.spinner.css", env);
            aggregateCssFile(bufferWritter, leonDocDir + "/css/form/jquery.multiselect.css", env);
            aggregateCssFile(bufferWritter, leonDocDir + "/css/form/field/boolean/boolean.css", env);
            aggregateCssFile(bufferWritter, leonDocDir + "/css/kiketable/jquery.kiketable.colsizable.css", env);
            aggregateCssFile(bufferWritter, leonDocDir + "/css/sticker/jquery.stickynotes.css", env);
            aggregateCssFile(bufferWritter, leonDocDir + "/css/autocomplete/jquery.autocomplete.css", env);
            aggregateCssFile(bufferWritter, leonDocDir + "/css/qtip/jquery.qtip.min.css", env);

        } catch (IOException e) {
            env.logError("Error when aggregating Css files : " + e.getMessage());
        } finally {
            try {
                if (bufferWritter != null) {
                    bufferWritter.flush();
                    bufferWritter.close();
                }
            } catch (IOException ex) {
                env.logError("Error when aggregating Css files : " + ex.getMessage());
            }
        }
        return application;
    }

    /**
     * Regenerates the combined skin CSS twice: first for "aqualight" and then for the current
     * skin. The environment's skin is switched for the first call and restored before the second,
     * so each setSkinFile call sees the matching skin.
     */
    public static void generateCssFile(LyApplication application) {
        LyEnvironment env = application.getEnvironment();
        LyJQDecoration decoration = new LyJQDecoration(env);
        String skin = env.getSkin();
        // generate combined CSS files (1 for current skin and 1 for "aqualight" skin)
        String leonDocDir = env.getString().expand("$LY_LEON_DOC_DIR$");
        String skinPath = leonDocDir + "/css/jquery-ui/themes/" + skin + "/jquery-ui.css";
        String skinAqualightPath = leonDocDir + "/css/jquery-ui/themes/aqualight/jquery-ui.css";
        env.setSkin("aqualight");
        decoration.setSkinFile(skinAqualightPath, env);
        // return to current skin
        env.setSkin(skin);
        decoration.setSkinFile(skinPath, env);
    }

    /**
     * Set 'no cache' headers on the provided HttpServletResponse.
     */
    public void setNoCacheHeaders(HttpServletResponse response, int delay) {
        try {
            response.setHeader("Cache-control", "no-cache");
            response.setHeader("Pragma", "no-cache");
            // Expires is set to now plus delay milliseconds.
            response.setDateHeader("Expires", (new Date()).getTime() + delay);
        } catch (Exception ex) {
            // ignore exception
        }
    }

    /**
     * When a parameter repeats, only its last value is used; a missing parameter gives null.
     */
    @Override
    protected String getParameter(HttpServletRequest request, String name) {
        String[] values = request.getParameterValues(name);
        if (values == null) {
            return null;
        }
        String value = values[values.length - 1];
        value = decodeUrl(value);
        return value;
    }

    /**
     * Get relative path in Leon context from an absolute url<br>
     * - Remove context root<br>
     * - Complete url params
     * 
     * @param request
     * @param page
     *        Absolute page path or relative path
     */
    public String getContextRelativePath(HttpServletRequest request, String page) {
        if (request == null || page == null) {
            return page;
        }

        String contextPath = request.getContextPath();
        if (page.startsWith(contextPath)) {
            page = page.substring(contextPath.length());
        }

        page = completeUrlParams(page, request, null);

        return page;
    }

    /**
     * Replaces only "%20" with a space and each double backslash with a single one: "C:\\\\a%20b"
     * becomes "C:\\a b". Other percent escapes are left as they are.
     */
    protected static String decodeUrl(String url) {
        String newUrl = LyString.replace(url, "%20", " ");
        newUrl = LyString.replace(newUrl, "\\\\", "\\");
        return newUrl;
    }

    /**
     * Collects the ids of parameters named with the SELECTION_ITEM prefix. The id comes from the
     * first value when that value contains the prefix, otherwise from the name after the prefix;
     * empty ids are skipped.
     */
    protected Vector<String> getSelectionIds(HttpServletRequest request) {
        Vector<String> selectionIds = new Vector<String>();
        Enumeration<?> e = request.getParameterNames();
        while (e.hasMoreElements()) {
            String parameter = (String) e.nextElement();
            if (parameter.indexOf(LyWebConstants.SELECTION_ITEM) == 0) {
                String selection = request.getParameterValues(parameter)[0];
                String newElement;
                if (selection == null || selection.indexOf(LyWebConstants.SELECTION_ITEM) < 0) {
                    newElement = parameter.substring(LyWebConstants.SELECTION_ITEM.length());
                } else {
                    newElement = selection.substring(LyWebConstants.SELECTION_ITEM.length());
                }
                if (newElement.length() == 0) {
                    continue;
                }
                // An id that appears twice is toggled: the second occurrence removes it, so an
                // even count leaves it unselected.
                if (selectionIds.contains(newElement)) {
                    selectionIds.removeElement(newElement);
                } else {
                    selectionIds.addElement(newElement);
                }
            }
        }
        return selectionIds;
    }

    @Override
    protected void beginHandleRequest(LyJQViewManager viewManager) {
        viewManager.setRequestInProgress(true);
    }

    /**
     * Besides resetting the view manager, this always unbinds the thread's session, even when
     * viewManager is null.
     */
    @Override
    protected void endHandleRequest(LyJQViewManager viewManager) {
        if (viewManager != null) {
            viewManager.setRequestInProgress(false);
            // after end of an action we can forget about the Window parameter
            viewManager.setCurrentWindowName(null);
        }
        setSession(null);
    }

    /**
     * Binding is per thread; passing null removes the current thread's entry instead of storing a
     * null.
     */
    public void setSession(LySession session) {
        synchronized (_sessionThreads) {
            if (session == null) {
                _sessionThreads.remove(Thread.currentThread());
            } else {
                _sessionThreads.put(Thread.currentThread(), (LyJQSession) session);
            }
        }
    }

    @Override
    public LySession getSession() {
        synchronized (_sessionThreads) {
            return _sessionThreads.get(Thread.currentThread());
        }
    }

    public String getRootUrlFromRequest(HttpServletRequest request) {
        return request.getScheme() + "://" + request.getServerName() + ":" + request.getServerPort() + request.getContextPath();
    }

    /**
     * Treats null, CLOSING and CLOSED the same, so a session being closed is never reused.
     */
    protected boolean isSessionClosed(LySession session) {
        return (session == null || session.getState() == LyDataSession.State.CLOSED || session.getState() == LyDataSession.State.CLOSING);
    }

    /**
     * The custom login page is passed only when LY_JQUERY_LOGIN_PAGE resolves to a non-blank value
     * other than its own key name.
     */
    public ModelAndView getLoginView() {
        ModelAndView modelAndView = new ModelAndView("lyLoginTemplate");
        LyEnvironment environment = getEnvironment();
        String loginPage = environment.getUrl("LY_JQUERY_LOGIN_PAGE");
        if (loginPage != null && !loginPage.equals("LY_JQUERY_LOGIN_PAGE") && loginPage.trim().length() > 0) {
            modelAndView.addObject("loginPage", loginPage);
        }
        modelAndView.addObject("homeUrl", "home.htm");
        modelAndView.addObject("frenchFlag", environment.getImageUrl("LY_FRENCH_FLAG"));
        modelAndView.addObject("englishFlag", environment.getImageUrl("LY_ENGLISH_FLAG"));
        return modelAndView;
    }

    /**
     * Loads the Spring bean "applicationContext" from the web application context into
     * _applicationContext; getApplicationId and createSession read from it.
     */
    public void getApplicationContext(HttpServletRequest request) {
        ApplicationContext appContext = WebApplicationContextUtils.getWebApplicationContext(request.getSession().getServletContext());
        _applicationContext = (LySpringUtilsBean) appContext.getBean("applicationContext");
    }

    public void getApplicationId(HttpServletRequest request) {
        getApplicationContext(request);
        _applicationId = _applicationContext.getApplicationId();
    }

    /**
     * Stored as an HttpSession attribute under the application id, so the container calls
     * valueUnbound when the HttpSession is invalidated or the attribute is removed.
     */
    class _LyJQSessionListener implements HttpSessionBindingListener {
        @Override
        public void valueBound(HttpSessionBindingEvent event) {}

        @Override
        public void valueUnbound(HttpSessionBindingEvent event) {
            // getApplication resolves through the session bound to the calling thread, so it can
            // be null here; then the attribute reset is skipped and exceptions go to
            // printStackTrace.
            LyApplication application = getApplication();
            HttpSession httpSession = event.getSession();
            try {
                // close session
                String httpSessionId = getSessionKey(httpSession, null);
                LyJQSession jqSession;
                synchronized (_sessions) {
                    jqSession = _sessions.remove(httpSessionId);
                }
                if (jqSession != null && !isSessionClosed(jqSession)) {
                    jqSession.sessionTimeout(false);
                }
                // Clearing the attribute on an HttpSession that is already invalid throws
                // IllegalStateException, which is expected at expiry and ignored.
                try {
                    String appId = (application == null) ? null : application.getId();
                    if (appId != null) {
                        httpSession.setAttribute(appId, null);
                    }
                } catch (IllegalStateException ex) {
                    // the session has already expired
                }
            } catch (Exception e) {
                if (application != null && application.getEnvironment() != null) {
                    application.getEnvironment().writeException(e);
                } else {
                    e.printStackTrace();
                }
            }
        }
    }
}
