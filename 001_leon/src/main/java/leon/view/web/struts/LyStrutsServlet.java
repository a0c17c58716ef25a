package leon.view.web.struts;

import java.awt.GraphicsEnvironment;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.HashMap;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import leon.app.LySession;
import leon.control.LyController;
import leon.control.LyViewController;
import leon.control.form.LyFileFieldSetController;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.view.LyView;
import leon.view.web.LyFileAttachmentHandler;
import leon.view.web.LyFilePartWriter;
import leon.view.web.LyWebConstants;
import leon.view.web.LyWebPageWriter;
import leon.view.web.LyWebRequestInfo;
import leon.view.web.mobile.LyMobileDecodeRequest;
import leon.view.web.struts.action.LyStrutsLeonardiAction;
import leon.view.web.struts.action.LyStrutsLeonardiPlugin;
import leon.view.web.struts.action.LyStrutsSessionBean;

import org.apache.struts.action.ActionServlet;

/**
 * This class is the parent class of the Leonardi servlet. It store the
 * information relative to an http request.
 * <p>
 * In order to run a Leonardi JSP, add a section <servlet> in the <web.xml> file
 * for your leonardi servlet.
 * <p>
 * 
 * <pre>
 *  &lt;servlet&gt;
 *      &lt;servlet-name&gt;LyStrutsServlet&lt;/servlet-name&gt;
 *      &lt;servlet-class&gt;leon.view.web.struts.LyStrutsServlet&lt;/servlet-class&gt;
 *      &lt;init-param&gt;
 *            &lt;param-name&gt;debug&lt;/param-name&gt;
 *            &lt;param-value&gt;2&lt;/param-value&gt;
 *        &lt;/init-param&gt;
 *      &lt;init-param&gt;
 *            &lt;param-name&gt;detail&lt;/param-name&gt;
 *            &lt;param-value&gt;2&lt;/param-value&gt;
 *        &lt;/init-param&gt;
 *      &lt;init-param&gt;
 *            &lt;param-name&gt;config&lt;/param-name&gt;
 *            &lt;param-value&gt;/WEB-INF/struts-config.xml&lt;/param-value&gt;
 *        &lt;/init-param&gt;
 *      &lt;init-param&gt;
 *            &lt;param-name&gt;actionTiles&lt;/param-name&gt;
 *            &lt;param-value&gt;/WEB-INF/actionTiles.xml&lt;/param-value&gt;
 *        &lt;/init-param&gt;
 *      &lt;init-param&gt;
 *            &lt;param-name&gt;definitions-config&lt;/param-name&gt;
 *            &lt;param-value&gt;/WEB-INF/tiles-defs.xml&lt;/param-value&gt;
 *        &lt;/init-param&gt;
 *      &lt;init-param&gt;
 *            &lt;param-name&gt;sessionTimeout&lt;/param-name&gt;
 *            &lt;param-value&gt;true&lt;/param-value&gt;
 *        &lt;/init-param&gt;
 *      &lt;load-on-startup&gt;2&lt;/load-on-startup&gt;
 *  &lt;/servlet&gt;
 * </pre>
 * 
 * All properties required by Struts can be added to this servlet. For more
 * information see Struts documentation.
 * 
 * 
 */
public
class LyStrutsServlet
    extends
    ActionServlet {
    // properties

    private static final long serialVersionUID = -5955068839831742253L;

    /** version ID */
    public static final String __VERSION = "$Id: LyStrutsServlet.java 36431 2012-08-06 09:03:20Z jdoe $";

    /** to store one webRequestInfo per thread */
    public static HashMap<Thread, LyWebRequestInfo> _webRequestInfos = new HashMap<Thread, LyWebRequestInfo>();

    /**
     * Init the servlet.
     * 
     * @param config
     *            the servlet config
     */
    @Override
    public void init(ServletConfig config)
        throws ServletException {
        // This runs after the Struts initialisation. Any failure while switching AWT to headless
        // is ignored, so startup still completes.
        super.init(config);
        try {
            if (!GraphicsEnvironment.isHeadless())
                System.setProperty("java.awt.headless", "true");

        }
        catch (Throwable e) {
            // ignored: switching to headless mode is best effort
        }
    } // end of method init 

    /**
     * process a <get> request.
     * 
     * @param request
     *            the request
     * @param response
     *            the response
     */
    @Override
    public void doGet(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException {

        // first check that we are able to process a request.
        // note: we need to check that first before requesting anything except the loading data one.
        HttpSession httpSession = request.getSession();
        // This check comes before anything else. While the plugin reports that it is loading data,
        // each GET gets only the waiting page, with no request id and no request info. Without a
        // plugin in the context, requests go on as usual.
        ServletContext context = httpSession.getServletContext();
        LyStrutsLeonardiPlugin plugin = LyStrutsLeonardiPlugin
            .getPlugin(context);
        if (plugin != null) {
            if (plugin.isLoadingData()) {
                generateLoadingDataPage(request, response);
                return;
            }
        } // end of if plugin

        // get a new request ID 
        // warning: this id may be already used in a session on non default session.

        int requestCount;
        // Each GET or POST takes the current counter value as its id and advances the shared
        // counter.
        synchronized (LyWebConstants.class) {
            requestCount = LyWebConstants.REQU_COUNT++;
        }

        try {
            String newSession = request.getParameter(LyWebConstants.NEW_SESSION);
            // With NEW_SESSION=true the HTTP session is invalidated before Struts runs, so later
            // getSession calls in this request create a new one.
            if ("true".equals(newSession)) {
                request.getSession().invalidate();
            } // end of if newSession

            // store the request information for the current thread
            synchronized (_webRequestInfos) {
                // The info is keyed by the serving thread, so getWebRequestInfo (used by
                // LyStrutsSession) can reach the request and response without passing them along.
                LyWebRequestInfo info = new LyWebRequestInfo(requestCount, this,
                    request, response);
                _webRequestInfos.put(Thread.currentThread(), info);
            }

            // a mobile request (its parameter or header) is decoded as a posted one is, whatever its method
            if ("true".equals(request.getParameter(LyWebConstants.MOBILE)) || "true".equals(request.getHeader(LyWebConstants.MOBILE))) {
                LyMobileDecodeRequest.getInstance(true).decode(request, response);
                return;
            }
            super.doGet(request, response);

        } finally {

            // The removal is in finally so a pooled thread never sees the info of an earlier
            // request and the map does not grow.
            synchronized (_webRequestInfos) {
                _webRequestInfos.remove(Thread.currentThread());
            }

        } // end of try

    } // end of method doGet

    /**
     * process a <post> action.
     * 
     * @param request
     *            the request
     * @param response
     *            the response
     */
    @Override
    public void doPost(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException {

        // get a new request ID 
        // warning: this id may be already used in a session on non default session.

        int requestCount;
        synchronized (LyWebConstants.class) {
            requestCount = LyWebConstants.REQU_COUNT++;
        }

        try {
            // store the request information for the current thread
            synchronized (_webRequestInfos) {
                LyWebRequestInfo info = new LyWebRequestInfo(requestCount, this,
                    request, response);
                _webRequestInfos.put(Thread.currentThread(), info);
            }

            String mobile = request.getParameter(LyWebConstants.MOBILE);
            
            // && binds tighter than ||, so "true" in either the parameter or the header is enough.
            // Mobile requests are handled only by the decoder and never reach Struts.
            if(mobile != null && mobile.equals("true") || 
            		request.getHeader(LyWebConstants.MOBILE) != null &&  request.getHeader(LyWebConstants.MOBILE).equals("true")){

    			LyMobileDecodeRequest decoder = LyMobileDecodeRequest.getInstance(true);
    			decoder.decode(request,response);            	
            } else 
            
            if (isFileAttached(request)) {

                // We need to extract the parameter of a Struts Action within the binary content.
                // To do so we need to get the current leonardi session

                LyStrutsSessionBean sessionBean = null;
                // The Leonardi bean must already be stored in the HTTP session under
                // "leonardiSessionBean". Upload requests rely on an existing session.
                HttpSession httpSession = request
                    .getSession();
                sessionBean = (LyStrutsSessionBean) httpSession
                    .getAttribute("leonardiSessionBean");

                sessionBean.checkSession(request);
                LySession session = sessionBean.getSession();
                LyStrutsViewManager viewManager = (LyStrutsViewManager) session
                    .getViewManager();
                LyEnvironment environment = viewManager.getEnvironment();
                try {
                    // extract the parameters within the binary content.
                    // This method replace the default request with the extracted part request.

                    request = getFileAttachment(request, session, viewManager);
                } catch (Throwable ex) {

                    // the attachment could not be processed
                    environment.writeException(ex);

                    // This applies only when LY_MAX_BLOB_SIZE is set and not -1. The failure is
                    // then reported as a size error with the limit in millions, e.g. 5000000 shows
                    // 5.
                    if (environment.getResource("LY_MAX_BLOB_SIZE") != null
                        && environment.getIntResource("LY_MAX_BLOB_SIZE") != -1) {
                        String errorMessage = environment.getString(
                            "ERROR_BLOB_SIZE", environment
                                .getIntResource("LY_MAX_BLOB_SIZE") / 1000000);
                        String controller = request
                            .getParameter(LyWebConstants.CONTROLLER);

                        // gets the initial view.

                        LyController initialController = controller == null ? null
                            : session.getController(controller);
                        if (initialController != null) {
                            initialController.showError(errorMessage);
                        }
                        // The finally block below still runs after this return, so the reply page
                        // is written on every path.
                        return;
                    } // end of if getResource(LY_MAX_BLOB_SIZE)

                } finally {

                    // generate the page closing the wait div and running the additional scripts.
                    // The upload branch never calls super.doPost. The reply is always this small
                    // page, which hides the wait div and adds the additional scripts.
                    response.setContentType("text/html;charset="
                        + LyString.DEFAULT_CHARSET);
                    Writer pw = response.getWriter();
                    response.setStatus(HttpServletResponse.SC_OK);
                    pw.write("<html><head>");
                    // generate all external scripts needed by Leonardi.
                    pw.write(viewManager.generateScriptsInclusion());
                    pw.write("<script>getLeonardiTopFrame().showWaitDiv(false, true);</script>");
                    LyStrutsLeonardiAction.generateAdditionalScripts(session,
                        request, response, pw);
                    pw.write("</head></html>");
                    pw.close();

                } // end of finally

            }
            else {
                super.doPost(request, response);
            }

        } finally {

            synchronized (_webRequestInfos) {
                _webRequestInfos.remove(Thread.currentThread());
            }

        } // end of try

    } // end of method doPost

    /**
     * Return our private information for the currently running thread.
     */
    public static LyWebRequestInfo getWebRequestInfo() {

        // Returns null on a thread that is not inside doGet or doPost.
        synchronized (_webRequestInfos) {
            LyWebRequestInfo info = _webRequestInfos.get(Thread
                .currentThread());
            return info;
        }

    } // end of method getWebRequestInfo

    /**
     * check the upload parameter of the request to find out if
     * a file is attached in the request.
     * 
     * @param request
     *            the request of the servlet
     * @return true if a file is attached, false else
     * 
     */
    protected boolean isFileAttached(HttpServletRequest request) {

        // Interning lets the == below match the "true" literal. A missing parameter stays null and
        // never matches.
        String parameter = request.getParameter(LyWebConstants.UPLOAD);
        if (parameter != null)
            parameter = parameter.intern();
        if (parameter == "true")
            return true;
        else
            return false;
    } // end of method isFileAttached

    /**
     * get a controller named from the LyWebConstants.CONTROLLER tag in the
     * request. Save an attachement in the corresponding attachement directory
     * of the controller if it is not null else we save it in the default
     * "files" directory.
     * 
     * @return the request holding the parameter part of the attachment
     */
    protected HttpServletRequest getFileAttachment(HttpServletRequest request,
        LySession session, LyStrutsViewManager viewManager)
        throws Exception {

        LyWebPageWriter pw = null;
        LyView view = null;

        String frame = request.getParameter(LyWebConstants.FRAME);
        String controller = request.getParameter(LyWebConstants.CONTROLLER);

        if (LyWebConstants.POPUP_VIEW.equals(frame)) {
            frame = null;
        }
        else if (LyWebConstants.TARGET_FRAME.equals(frame)) {
            frame = null;
        }

        // Gets the initial view.

        LyController initialController = controller == null ? null : session
            .getController(controller);

        // A view and writer exist only when the request names a known controller. The cast assumes
        // the view's internal view is a LyWebPageWriter.
        if (initialController != null) {
            view = initialController.getView();
            pw = (LyWebPageWriter) view.getInternalView();
        }

        // Gets the appropriate fileAttachmentHandler from the desired view.

        LyFileAttachmentHandler fileAttachmentHandler = null;

        // With no writer the handler stays null, so the default handler and the "files" directory
        // are used further down.
        if (pw == null) {
            // try to show last view: action may assume than view is still here. (for example form fileset)
            LyViewController lastViewController = session
                .getLastViewController();
            if (lastViewController != null) {
                lastViewController.showView();
            }
        }
        else {
            // We get the FileAttachementHandler of the view.

            String className = pw.getAttachmentHandler(controller);
            String attachmentDirectory = pw
                .getAttachmentDirectory(controller);

            // A null or "default" name selects the base handler. Any other name must be a loadable
            // subclass with a public no-argument constructor, or the exception goes back to
            // doPost.
            if (className == null || className.equals("default")) {
                className = LyFileAttachmentHandler.class.getName();
            }

            // We create a new instance of this FileAttachmentHandler.
            Class<?> fileHandlerClass = Class.forName(className);
            fileAttachmentHandler = (LyFileAttachmentHandler) fileHandlerClass
                .newInstance();
            fileAttachmentHandler.setAttachmentDirectory(attachmentDirectory);

        } // end of if pw is not null

        // If no FileAttachmentHandler was specified, we use a default one.

        if (fileAttachmentHandler == null) {
            fileAttachmentHandler = new LyFileAttachmentHandler();
            fileAttachmentHandler.setAttachmentDirectory("files");
        }

        // We save the file on disc, and process the request.

        fileAttachmentHandler.setEnvironment(session.getEnvironment());
        fileAttachmentHandler.setRequest(request);
        // A parse failure is logged and shown as a message, but processing goes on with whatever
        // parameter request the handler returns.
        try {
            fileAttachmentHandler.parseContent();
        } catch (Exception ex) {
            session.getEnvironment().writeException(ex);
            viewManager.setMessage(ex.getMessage());
        }
        HttpServletRequest modifiedRequest = fileAttachmentHandler
            .getParameterPartRequest();
        LyFilePartWriter filePart = fileAttachmentHandler.getFilePartWriter();

        // temporary file creation & deletion
        if (initialController instanceof LyFileFieldSetController) {
            ((LyFileFieldSetController) initialController)
                .addTempFilePath(filePart.getServerFileName());
        }

        filePart.commit(true);

        // Uploaded file name selection
        if ("true".equals(request.getParameter("_ckeditor"))) {

            generateCKEditorScript(request, session, viewManager, filePart);
        } // end of if _ckeditor

        // free any associated resources .
        fileAttachmentHandler.free();

        // Update the view with the data specified in the request.

        if (view != null) {

            // The view is updated from the parsed parameters only when a controller was found.
            LyStrutsParameterValues webValues = new LyStrutsParameterValues(
                modifiedRequest, session.getEnvironment().getString());
            webValues.updateViewFromValues(view, true);
        }

        // return the request because struts needs the parameters which are in this request.
        return modifiedRequest;
    } // end of method getFileAttachement

    /**
     * generate the correct javascript to update ckeditor
     * 
     * @param request
     * @param session
     * @param viewManager
     * @param filePart
     */
    protected void generateCKEditorScript(HttpServletRequest request,
        LySession session, LyStrutsViewManager viewManager,
        LyFilePartWriter filePart) {

        // Uploaded file name selection
        String formName = request.getParameter("_formName");
        String fileName = filePart.getServerFileName();
        StringBuffer sb = new StringBuffer();
        String root = viewManager.getRootURL();
        String appDir = session.getEnvironment().getEnv("LY_APP_DIR");
        // The application directory prefix becomes the root URL, e.g. "/srv/app/files/a.png" with
        // root "/ctx" gives "/ctx/files/a.png". Backslashes then become slashes.
        if (fileName != null && fileName.startsWith(appDir)) {

            // replace the path with the absolute one.
            fileName = LyString.replace(fileName, appDir, root);
        }
        fileName = LyString.replace(fileName, "\\", "/");

        // values are written inside javascript string literals
        formName = escapeJavascript(formName);
        fileName = escapeJavascript(fileName);

        sb.append("<script type='text/javascript'>\n");

        sb.append("var ckeditorFrame = findTargetByContent(null, '" + formName
            + "');\n");
        sb.append("if (ckeditorFrame != null) {\n");
        sb.append("var serverFile = ckeditorFrame.document.getElementById('"
            + formName + "');\n");
        sb.append("ckeditorFrame.SetCKEditorServerFile('" + formName + "','"
            + fileName + "');\n");
        sb.append("}\n");
        sb.append("</script>\n");

        viewManager.addAdditionalRefreshScripts(sb.toString());
    } // end of method generateCKEditorScript

    /**
     * escape a value written inside a single quoted javascript string.
     * 
     * @param value
     *            the value, may be null
     * @return the escaped value, null if the value is null
     */
    private static String escapeJavascript(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder escaped = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\': escaped.append("\\\\"); break;
                case '\'': escaped.append("\\'"); break;
                case '"': escaped.append("\\\""); break;
                // '<' and '>' become hex escapes so that a value containing "</script>" cannot end
                // the script element in the HTML page.
                case '<': escaped.append("\\x3c"); break;
                case '>': escaped.append("\\x3e"); break;
                // A raw line break would end a JavaScript string literal, so it is written as an
                // escape.
                case '\n': escaped.append("\\n"); break;
                case '\r': escaped.append("\\r"); break;
                default: escaped.append(c);
            }
        }
        return escaped.toString();
    } // end of method escapeJavascript

    /**
     * write the html page for not fully loaded page.
     * 
     * @param request
     *            the request
     * @param response
     *            the response
     * 
     * @throws ServletException
     * @throws IOException
     */
    protected void generateLoadingDataPage(HttpServletRequest request,
        HttpServletResponse response)
        throws ServletException, IOException {
        // Closing the writer commits this short page. doGet returns right after without calling
        // Struts.
        PrintWriter pw = response.getWriter();
        pw.write("<html>\n");
        pw.write("<body>\n");
        pw.write("<font style='font-face:Arial;font-size:20px;'>Loading Data. Please wait...</font>\n");
        pw.write("</body>\n");
        pw.write("</html>\n");

        // always close the PrintWriter
        pw.close();
    } // end of method generateLoadingDataPage

} // end of class lyStrutsServlet
