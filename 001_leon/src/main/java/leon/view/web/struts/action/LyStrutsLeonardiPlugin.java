package leon.view.web.struts.action;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.view.web.LyWebApplication;
import leon.view.web.struts.LyStrutsSession;

import org.apache.struts.action.ActionServlet;
import org.apache.struts.action.PlugIn;
import org.apache.struts.config.ModuleConfig;

/**
 * Plugin for the Struts Leonardi application. This plugin is stored within
 * the servlet context (in {@link ServletContext} and not in an HttpSession).
 * Additionally, it creates a Leonardi application.
 */
public class LyStrutsLeonardiPlugin implements PlugIn {

   /** Version ID. */
   public static final String __VERSION =
      "$Id: LyStrutsLeonardiPlugin.java 36511 2012-08-17 15:54:04Z bjones $";

   /** Attribute name for Leonardi plugin. */
   public static final String LEONARDI_PLUGIN =
      "leon.view.web.struts.LyStrutsLeonardiPlugin";

   /** Key of the HTTP session lock. */
   public final String LOCK_HTTP_SESSION = "LOCK_HTTP_SESSION";

   /** Thread used to preload the Leonardi application. */
   protected Thread _preloadApplicationThread = null;

   /** Name in the init element. */
   private String _initName;

   /** File in the init element. */
   private String _initFile;

   private String _isPreloadApplication;
   
   /** local servlet context. */
   private ServletContext _context;

   /**
    * Get the Leonardi plugin from the servlet context.
    *
    * @param context the servlet context
    * @return the plugin
    * @throws IllegalStateException if the plugin is not found (typically an
    *         error in the struts-config.xml file)
    */
   public static LyStrutsLeonardiPlugin getPlugin(ServletContext context)
                                           throws IllegalStateException {
      LyStrutsLeonardiPlugin plugin = (LyStrutsLeonardiPlugin)
                                      context.getAttribute(LEONARDI_PLUGIN);
      if (plugin == null) {
         throw new IllegalStateException("BF AppEngine : Could not find " +
                                         "the struts Leonardi plugin : check " +
                                         "the struts-config.xml file " +
                                         "contains a <plug-in " +
                                         "className=\"" + LEONARDI_PLUGIN +
                                         "\"> declaration.");
      }
      return plugin;
   }

   /**
    * Create a new Leonardi application.
    *
    * @param context the servlet context
    * @return the application, may be null
    */
   public static LyApplication createApplication(final ServletContext context) {
      final LyStrutsLeonardiPlugin plugin = getPlugin(context);
      final String applicationId = plugin.getInitName();
      final String initFile = plugin.getInitFile();
      String path = context.getRealPath("");
      path = LyString.replace(path,"\\","/");
      final LyApplication application =
         new LyWebApplication(applicationId,initFile,path);
      if (application.getEnvironment()!=null)
       application.getEnvironment().logTrace("Create a new application "+application.getId());
      return application;
   }

   /**
    * Create a new session in the Leonardi application.
    *
    * @param context the servlet context
    * @return the session, may be null
    */
   public static LySession createSession(final ServletContext context) {
      return createSession(context,null);
   }

   /**
    * Create a new session in the Leonardi application.
    *
    * @param context the servlet context
    * @param sessionCode session id, may be null
    * @return the session, may be null
    */
   public static LySession createSession(final ServletContext context,
                                         final String sessionCode) {
      final LyStrutsLeonardiPlugin plugin = getPlugin(context);
      final String applicationId = plugin.getInitName();
      LyApplication application;
      synchronized (context) {
         application = LyApplication.getApplication(applicationId);
         if (application == null) {
            application = createApplication(context);
         }
      }
      final LyEnvironment environment = application.getEnvironment();
      if (environment == null) {
         context.setAttribute("leonardi.exception",application.getError());
         return null;
      }
      if (sessionCode != null) {
         final LySession session = (LySession) application.getSession(sessionCode);
         if (session != null) {
            return session;
         }
      }
      final LySession session = new LyStrutsSession(application,false,sessionCode);
      return session;
   }

   /**
    * Called on starting the application. The servlet context is retrieved from
    * the struts servlet. The plugin is stored in the servlet context. If
    * preloading is enabled, the Leonardi application is started in a separate
    * thread
    *
    * @param servlet the action servlet
    * @param config the module config
    * @throws ServletException
    */
   public void init(final ActionServlet servlet,
                    final ModuleConfig config) throws ServletException {
      _context = servlet.getServletContext();
      _context.setAttribute(LEONARDI_PLUGIN,this);
      if ("true".equalsIgnoreCase(_isPreloadApplication)) {
         final Runnable r = new Runnable() {
            @Override
			public void run() {
               createApplication(getServletContext());
               _preloadApplicationThread = null;
            }
         };
         _preloadApplicationThread = new Thread(r);
         _preloadApplicationThread.start();
      }
   }

   /**
    * Called on destroying the Leonardi application. Close the applications and
    * remove the plugin from the servlet context.
    */
   public void destroy() {
      String id = getInitName();
      int n = 1;
      LyApplication application;
      while ((application = LyApplication.getApplication(id)) != null) {
         application.close();
         n++;
         id = getInitName() + n;
      }
      _context.removeAttribute(LEONARDI_PLUGIN);
   }

   /**
    * @return true if the application is being preloaded
    */
   public boolean isLoadingData() {
      if (_preloadApplicationThread != null &&
          _preloadApplicationThread.isAlive()) {
         return true;
      }
      return false;
   }

   /**
    * @param request Servlet req
    * @param page page path
    * @return page without servlet context path at the beginning
    */
   public String clearContextPath(final HttpServletRequest request,
                                  final String page) {
      if (request == null || page == null) {
         return page;
      }
      final String contextPath = request.getContextPath();
      if (page.startsWith(contextPath)) {
         return page.substring(contextPath.length());
      }
      return page;
   }

   /**
    * Get the init file.
    *
    * @return the init file
    */
   public String getInitFile() {
      return _initFile;
   }

   /**
    * Set the init file.
    *
    * @param file the init file
    */
   public void setInitFile(final String file) {
      _initFile = file;
   }

   /**
    * Gets the init name.
    *
    * @return the init name
    */
   public String getInitName() {
      return _initName;
   }

   /**
    * Sets the init name.
    *
    * @param name the init name
    */
   public void setInitName(final String name) {
      _initName = name;
   }

   /**
    * @return the preload application flag
    */
   public String isPreloadApplication() {
      return _isPreloadApplication;
   }

   /**
    * Sets the preload application flag.
    *
    * @param isPreloadApplication "true" to preload the Leonardi application
    */
   public void setIsPreloadApplication(String isPreloadApplication) {
      _isPreloadApplication = isPreloadApplication;
   }

   public ServletContext getServletContext() {
      return _context;
   }
}
