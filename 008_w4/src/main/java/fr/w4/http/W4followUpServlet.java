package fr.w4.http;

import fr.w4.TWFexception;
import fr.w4.marshal.TWFhttpRequest;
import fr.w4.marshal.TWFrequest;
import fr.w4.session.TWFsessionContext;
import fr.w4.utils.followup.TWFfollowUp;
import fr.w4.utils.log.TWFlog;

import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet returning
 * the generated process location displayed in a SVG format.
 * 
 * @see W4Servlet
 * 
 */
@SuppressWarnings("serial")
public class W4followUpServlet
	extends
		HttpServlet
{
	/**
	 * Default XSL subdirectory.
	 */
	private final static String DEFAULT_XSL_SUBDIRECTORY = "/Tools/XSL/";
	
	// Private members.
	private String xslDirectory = null;
	private String xslSubdirectory = null;
	private boolean sslCertCheck = true;

	/**
	 * Initializes from the servlet configuration.
	 */
	public void init(ServletConfig config) throws ServletException {
		super.init(config);
		// Initialize and read parameters to search path to XSL stylesheet. 
		String xslDir = config.getInitParameter("xsl.directory");
		if((xslDir != null) && !(xslDir.equals("")))
			this.xslDirectory = xslDir;
		String dir = config.getInitParameter("xsl.subdirectory");
		if ((dir != null) && !(dir.equals("")))
			this.xslSubdirectory = dir;
		// Assign the default value to xsl.subdirectory.
		else
			this.xslSubdirectory = DEFAULT_XSL_SUBDIRECTORY;
		// ssl certificate check configuration
		String chkCert = config.getInitParameter("xsl.ssl.cert.check");
		if ((chkCert != null) && !(chkCert.equals("")))
				this.sslCertCheck = Boolean.valueOf(chkCert);
	}

	
	/**
	 * Creates a default session Context object.
	 * @param request The HTTP request.
	 * @return The new session context.
	 */
	private TWFsessionContext createSessionContext(TWFrequest request) 
			throws TWFexception
	{
		TWFhttpContext sessionContext = new TWFhttpContext(request);
		return sessionContext;
	}

	
	public void service(HttpServletRequest servletRequest, HttpServletResponse servletResponse) {
		// Build the XSL directory name if not given in the configuration.
		if(this.xslDirectory == null)
			this.xslDirectory = servletRequest.getScheme() + "://" + servletRequest.getLocalName() + ":" + servletRequest.getLocalPort()
					+ servletRequest.getContextPath() + this.xslSubdirectory;
		// Retrieves parameters from the request
		int caseId;
		String xslUri;
		String xslParam;
		// Wrap the servlet request.
		TWFhttpRequest request = new TWFhttpRequest(servletRequest);
		caseId = Integer.parseInt(request.getParameter("CASEID"));
		xslUri = request.getParameter("XSL");
		xslParam = request.getParameter("XSLPARAM");
		xslParam = (xslParam == null) ? "WEBALIAS=" + servletRequest.getContextPath() : xslParam + ",WEBALIAS=" + servletRequest.getContextPath();
		if (TWFlog.getTraceMode()) {
			TWFlog.trace("Processing XSL stylesheet with parameters:");
			TWFlog.trace("  caseId :" + caseId);
			TWFlog.trace("  xslUri :" + xslUri);
			TWFlog.trace("  xslParam :" + xslParam);
		}
		servletResponse.setContentType("image/svg+xml");
		try {
			TWFsessionContext context = createSessionContext(request);
			TWFfollowUp followUp = new TWFfollowUp(context, caseId, this.xslDirectory, xslUri, xslParam, this.sslCertCheck);
			followUp.wfViewSVG(servletResponse.getOutputStream());
		}
		catch (MalformedURLException e) {
			TWFlog.log(e);
			servletResponse.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
		catch (Exception e) {
			if (e instanceof InvocationTargetException) {
				Throwable t = ((InvocationTargetException)e).getTargetException();
				if (t instanceof Exception) {
					e = (Exception)t;
				}
			}
			TWFlog.log(e);
			servletResponse.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		} catch (Throwable t) {
			TWFlog.log("Fatal error occurred!");
			t.printStackTrace();
			servletResponse.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
	}
}
