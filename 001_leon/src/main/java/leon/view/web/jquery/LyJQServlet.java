package leon.view.web.jquery;

import java.awt.GraphicsEnvironment;
import java.util.HashMap;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import leon.misc.LyString;
import leon.view.web.LyWebConstants;
import leon.view.web.LyWebRequestInfo;
import leon.view.web.jquery.controller.LyTemplatesUtilsBean;
import leon.view.web.mobile.LyMobileDecodeRequest;

import org.springframework.context.ApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;
import org.springframework.web.servlet.DispatcherServlet;

/**
 * This is the main servlet of a Leon application.
 * This servlet is called first to start the application.
 * This class handle web request and dispatch these requests to the spring framework.
 * But for mobile, this class decodes the request with a specific decoder.
 */
public class LyJQServlet extends DispatcherServlet {

  private static final long serialVersionUID = -5955068839831742253L;

  public final static String __VERSION =
    "$Id: LyStrutsServlet.java 31874 2011-08-03 10:03:44Z bjones $";
  
  /** Map thread -> http informations (request, response) */
  public static HashMap<Thread,LyWebRequestInfo> _webRequestInfos = new HashMap<Thread,LyWebRequestInfo>();

  /**
   * {@inheritDoc}
   */
  @Override
  public void init(ServletConfig config) throws ServletException {
    super.init(config);

    // Don't use Swing components now
    try {
      // Set true only if user don't set it
      if (!GraphicsEnvironment.isHeadless()) {
        // The property is set only when the environment is not already headless. Any failure, such
        // as a SecurityException, is ignored and startup continues.
        System.setProperty("java.awt.headless", "true");
      }
    }
    catch (Throwable e) {
    }

  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  protected void doDispatch(HttpServletRequest request, HttpServletResponse response) throws Exception {
    
    // Redirect to loadingApplication page if loading is in progress
    HttpSession httpSession = request.getSession();
    // getSession() creates a session if none exists yet.
    ServletContext context= httpSession.getServletContext();
    ApplicationContext appContext = WebApplicationContextUtils.getWebApplicationContext(context);
    // The context must hold a bean named "veloTemplates" of type LyTemplatesUtilsBean, or the cast
    // throws.
    LyTemplatesUtilsBean veloTemplatesManager = (LyTemplatesUtilsBean) appContext.getBean("veloTemplates");
    // While data is loading, every request is forwarded to the loading page. Nothing below runs:
    // no counting, no encoding and no registration.
    if (veloTemplatesManager.isLoadingData()) {
      String loadingApplicationJsp = "/loadingApplication.jsp";
      RequestDispatcher dispatcher = getServletContext().getRequestDispatcher(loadingApplicationJsp);
      dispatcher.forward(request, response);
      return;
    }
    
    // servlet stats
    int requestCount;

    // The encoding must be set before any parameter is read. Otherwise the servlet container
    // decodes parameters with its default.
    request.setCharacterEncoding(LyString.DEFAULT_CHARSET);
    
    response.setContentType("text/html;charset="+LyString.DEFAULT_CHARSET);
    
    synchronized (LyWebConstants.class) {
      requestCount = LyWebConstants.REQU_COUNT++;
    }
      
    try {

      // For per load initialization, must reset current session
      if ("true".equals(request.getParameter(LyWebConstants.NEW_SESSION))) {
        // This invalidates the session obtained above. A later request.getSession() creates a
        // fresh one.
        request.getSession().invalidate();
      }

      // Add current http request/response in a hashtable to access it from services
      synchronized (_webRequestInfos) {
        // The map is keyed by thread so that services on the same thread can find this request and
        // response through getWebRequestInfo.
        _webRequestInfos.put(Thread.currentThread(),
            new LyWebRequestInfo(requestCount,
                this,
                request,
                response));
      }
      
      // mobile request is decoded on a specific class
      if (request.getParameter(LyWebConstants.MOBILE)!=null || request.getHeader(LyWebConstants.MOBILE)!=null) {
      	// Mobile "ping" requests, by header or parameter, are neither decoded nor passed to
      	// Spring.
      	if (request.getHeader("ping")==null && request.getParameter("ping") == null) {
          LyMobileDecodeRequest.getInstance(false).decode(request, response);
      	}
        // Mobile requests never reach Spring.
        return;
      }

      // web request handled by spring
      super.doDispatch(request, response);
    }
    finally {
      // Remove current request
      synchronized (_webRequestInfos) {
        // Runs even when dispatch throws, so a pooled thread never keeps the entry of a finished
        // request.
        _webRequestInfos.remove(Thread.currentThread());
      }
    }
  }
  
  /**
   * Get thread repository of current http request/response.
   * @return LyWebRequestInfo http request/response
   */
  public static LyWebRequestInfo getWebRequestInfo() {
    synchronized (_webRequestInfos) {
      // Returns null on a thread that is not inside doDispatch.
      return _webRequestInfos.get(Thread.currentThread());
    }
  }
  
}
