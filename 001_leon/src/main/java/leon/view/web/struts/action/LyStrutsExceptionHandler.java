package leon.view.web.struts.action;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.misc.LyEnvironment;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ExceptionHandler;
import org.apache.struts.config.ExceptionConfig;

/**
 * Exception handler class
 * redirects to an error page
 *
 */
public class LyStrutsExceptionHandler extends ExceptionHandler
{
	public final static String __VERSION = "$Id: LyStrutsExceptionHandler.java 30054 2011-03-14 15:10:34Z dev3 $";

    /**
     * Execute the exception handling process
     *
     */
    @Override
	public ActionForward execute(Exception ex,
    						ExceptionConfig ae,
    						ActionMapping mapping,
    						ActionForm formInstance,
    						HttpServletRequest request,
    						HttpServletResponse response)
    	throws ServletException
	{
		// Gets the action bean type
		String actionType = mapping.getType();

		// Checks if the action comes from Leonardi struts implementation
		boolean leonardiAction = actionType != null && actionType.startsWith("leon.view.web.struts.action");

		// Checks that the struts forward bean is a Leonardi bean
		if(leonardiAction && (formInstance ==null || !(formInstance instanceof LyStrutsSessionBean)))
		{
			// Sends error page presenting the configuration problem
			try
			{
				// The error page is written directly with status 200. Returning null tells Struts
				// the response is complete.
				response.setContentType("text/html;");
				response.setStatus(HttpServletResponse.SC_OK);
  				PrintWriter pw = response.getWriter();
  				pw.println("<html><head><title>Leonardi configuration error</title></head>");
                pw.println("<body><h1>Leonardi configuration error :</h1><br>");
                pw.println("<body>The form bean should be of type ");
                pw.println("<code><b>leon.view.web.struts.LyStrutsSessionBean</b></code><br><br>");
                pw.println("Please check the struts config file :<br>");
                pw.println("<ul><li>Check <code>&ltform-bean name=\"leonardiSessionBean\" "); //NOSONAR
                pw.println("type=\"leon.view.web.struts.LyStrutsSessionBean\" /&gt</code> is defined</li>");
                pw.println("<li>Check your action maping uses this bean with the <b>name</b> attribute</li>");
                pw.println("<br><br><code>");
				// The exception and its full stack trace are written into the page.
				pw.print(ex);
				pw.println("<br>");
				StackTraceElement[] elements = ex.getStackTrace();
				if (elements != null)
				{
					for (int i = 0; i < elements.length; i++)
					{
						pw.print(elements[i]);
						pw.println("<br>");
					}
				}
				pw.println("</code></body></html>");
			}
			catch(IOException e) {  }
			return null;
		}

        // Lets the session handle the exception
        LyStrutsSessionBean bean = (LyStrutsSessionBean) formInstance;
        LySession session = bean.getSession();
        LyEnvironment environment = null;
        if (session != null)
        {
        	// The session handles the exception first, and its environment then names the error
        	// page.
        	session.handleException(ex);
        	environment = session.getEnvironment();
        }
        else // Try to get local environment of the application
        {
            HttpSession httpSession =  request.getSession();
            ServletContext context = httpSession.getServletContext();
            // Without a session, the environment comes from the application named by the plugin's
            // init name and stays null if there is no such application.
            LyStrutsLeonardiPlugin plugin = LyStrutsLeonardiPlugin.getPlugin(context);
            LyApplication application = LyApplication.getApplication(plugin.getInitName());
            if (application != null)
            	environment = application.getEnvironment();
        }
        // Sets the exception to be retrieved in the error jsp
		// only if not set previously
        Object error = request.getAttribute(ae.getKey());
        // An exception already stored under the configured key is kept for the error JSP.
        if (error == null)
			request.setAttribute(ae.getKey(), ex);

		// Sends the error page to the client
		String errorPage = null;
		// The configured URL may be null, and then the default Struts handling below is used.
		if (environment != null)
			errorPage = environment.getUrl("LY_ERROR_PAGE");
		// if the environment is not initialized use the standard error page
		else
			errorPage = "/leon/scripts/struts/ly_error_page.jsp"; //NOSONAR

		// most import is to return an ActionForward
		// which only needs to know the destination URI
		if (errorPage != null) {
			// removes contextPath
			String contextPath = request.getContextPath();
			// Forward paths are relative to the context, e.g. "/app/err.jsp" with context "/app"
			// becomes "/err.jsp". A root context "" leaves the path unchanged.
			if (errorPage.startsWith(contextPath))
				errorPage = errorPage.substring(contextPath.length());

			return new ActionForward(errorPage);
		}
		
		// Reached only when the environment gives no error page URL.
		return super.execute(ex, ae, mapping, formInstance, request, response);
    }
}
