/*
 * Handles a multipart upload. It stores the file through an attachment handler and applies the
 * request's other form values to the target controller's view. The handler class comes from the
 * handler parameter and defaults to LyFileAttachmentHandler. It is parsed, its file part is
 * committed and then it is freed, all under the session soft lock. If the controller is an
 * LyFileFieldSetController, the stored file's server name is recorded on it as a temporary path.
 * Unless the view manager uses a customized file component, a small HTML page is written that
 * tells the top frame the upload finished. Non-multipart requests return null with nothing
 * written, and a failed session check redirects to home.htm.
 */
package leon.view.web.jquery.controller;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import leon.app.LySession;
import leon.control.LyController;
import leon.control.form.LyFileFieldSetController;
import leon.misc.LyString;
import leon.view.LyView;
import leon.view.web.LyFileAttachmentHandler;
import leon.view.web.LyFilePartWriter;
import leon.view.web.LyWebConstants;
import leon.view.web.jquery.LyJQParameterValues;
import leon.view.web.jquery.LyJQViewManager;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

/**
 * This class is the controller to handle the file loading.
 * 
 */
public class LyJQUploadController extends LyJQController
{

    /**
     * This method handles the multipart upload requests and stores the uploaded file,
     * or redirects to the home page if the session is not valid.
     * @param   request     The servlet request.
     * @param   response    The servlet response.
     */
    @Override
    @RequestMapping("/upload")
    public ModelAndView handleRequest(HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        // Check the session status (this is needed because we should reject the access
        // for unconnected users when de-serialized sessions are used by a login in the same context).
        if ( checkSession(request) )
        {
            String contentType = request.getContentType();
            // The check uses indexOf because the header carries a boundary after the type, as in
            // "multipart/form-data; boundary=xyz".
            if ((contentType!=null) && (contentType.indexOf("multipart/form-data")>=0))
            {
                LySession session = getSession();

                String attachmentDirectory = getParameter(request,"directory");
                String attachmentHandler = getParameter(request,"handler");
                LyController controller = null;
                LyView view = null;
                String controllerId = getParameter(request, LyWebConstants.CONTROLLER);
                // Without a controller id, controller stays null: the temp path is not recorded
                // and no view is updated.
                if (controllerId!=null)
                {
                    controller = session.getController(controllerId);
                }
                LyJQViewManager viewManager = getViewManager(session);
                boolean useCustomizedFilecomponent = viewManager.useCustomizedFilecomponent();

                try
                {
                    // The soft lock covers parsing, commit, the view update and the response, and
                    // is released in the finally block at the end.
                    session.getSoftLock();
                    beginHandleRequest(viewManager);

                    if (attachmentDirectory==null)
                    {
                    	// Without a directory parameter, files go to the "files" attachment
                    	// directory.
                    	attachmentDirectory = "files";
                    }

                    // A missing handler or the word "default" selects the base
                    // LyFileAttachmentHandler.
                    if ((attachmentHandler==null) || (attachmentHandler.equals("default")))
                    {
                    	attachmentHandler = "leon.view.web.LyFileAttachmentHandler";
                    }

                    // Only attachment handler classes may be instantiated.
                    Class<? extends LyFileAttachmentHandler> handlerClass = Class.forName(attachmentHandler).asSubclass(LyFileAttachmentHandler.class);
                    // asSubclass above throws ClassCastException before any instance is created if
                    // the named class does not extend LyFileAttachmentHandler. newInstance needs
                    // an accessible no-argument constructor.
                    LyFileAttachmentHandler handler = handlerClass.newInstance();
                    handler.setAttachmentDirectory(attachmentDirectory);
                    handler.setEnvironment(session.getEnvironment());
                    handler.setRequest(request);

                    try
                    {
                    	// A parse failure does not stop the request. It is logged, its message is
                    	// stored on the view manager, and the handler's writer and parameter
                    	// request are still used below.
                    	handler.parseContent();
                    }
                    catch (Exception e)
                    {
                        session.getEnvironment().writeException(e);
                        viewManager.setMessage(e.getMessage());
                    }

                    // Get parameter part request
                    HttpServletRequest parameterPartRequest = handler.getParameterPartRequest();
                    LyFilePartWriter writer = handler.getFilePartWriter();
                    try
                    {
                        // The instanceof test is false for a null controller, so only file field
                        // set controllers record the temp path.
                        if (controller instanceof LyFileFieldSetController)
                        {
                            ((LyFileFieldSetController)controller).addTempFilePath(writer.getServerFileName());
                        }
                        // The writer's part is committed with true. The finally block frees the
                        // handler even when commit or addTempFilePath throws.
                        writer.commit(true);
                    }
                    finally
                    {
                        handler.free();
                    }

                    // Update the parameters given in the request in the view.

                    if (controller!=null)
                    {
                        view = controller.getView();
                    }
                    if ((view!=null))
                    {
                        // The view is filled from the handler's parameter-part request rather than
                        // the raw multipart request. Updating it needs both a controller and a
                        // view.
                        LyJQParameterValues values = new LyJQParameterValues(parameterPartRequest, session.getEnvironment().getString());
                        values.updateViewFromValues(view,true);
                    }
                    endHandleRequest(viewManager);
                    // With a customized file component, this method writes nothing and the
                    // response is left to other code.
                    if (!useCustomizedFilecomponent)
                    {
                        StringBuffer buffer = new StringBuffer();
                        buffer.append("<html>");
                        buffer.append("<head>");
                        buffer.append("<script type='text/javascript' src='./leon/scripts/jquery/jquery/jquery.min.js'></script>");
                        buffer.append("<script type='text/javascript' src='./leon/scripts/jquery/jquery/ajax/eventsUtils.js'></script>");
                        buffer.append("<script type='text/javascript' src='./leon/scripts/LyUtilsScript.js'></script>");
                        buffer.append("<script type='text/javascript' src='./leon/scripts/jquery/LyJQUtils.js'></script>");
                        buffer.append("<script type='text/javascript' src='./leon/scripts/jquery/jquery/form/text/ckeditor/ckeditor.js'></script>");
                        buffer.append("</head> ");
                        buffer.append("<body>\n");
                        buffer.append("<script type='text/javascript'>jQuery(document).ready(function() {\n");


                        // Once loaded, the page calls handleUploadFinished in the top frame.
                        buffer.append("    getLeonardiTopFrame().handleUploadFinished();");

                        buffer.append("});</script>\n");

                        buffer.append("</body>\n");
                        buffer.append("</html>\n");

                        // Update the content type and write to the response the result.
                        response.setContentType("text/html; charset=" + LyString.DEFAULT_CHARSET);
                        // The length is the encoded byte count, not the character count.
                        response.setHeader("Content-Length", "" + buffer.toString().getBytes(LyString.DEFAULT_CHARSET).length);
                        PrintWriter pw = response.getWriter();
                        pw.print(buffer);
                        pw.close();
                        getViewManager(session).setPrintMode(false);
                    }
                }
                finally
                {
                    session.releaseSoftLock();
                }
            }
            // Do not return any error node.
            return null;
        }
        else
        {
            // The null page argument is passed through to redirectToPage together with the
            // home.htm target.
            return redirectToPage(request, null, "home.htm");
        }
    }
}
