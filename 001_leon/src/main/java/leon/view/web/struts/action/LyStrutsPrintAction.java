/*
 * Serves the browser's print request in two phases. When the hidden parameter is "true", execute
 * may first send an action demand to the named controller, then writes a small HTML page whose
 * script opens a popup that calls the "/print" action again with source "_print". Otherwise
 * execute renders printable HTML. It either switches an existing page writer into frameless print
 * mode, or builds a fresh page for a controller through writePrintPage. In both rendering paths
 * writePrintScript can append the PrintPage call. All work in execute after the registration check
 * runs under the session soft lock, which is released in the finally block.
 */
package leon.view.web.struts.action;

import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import leon.app.LySession;
import leon.control.LyController;
import leon.control.LyViewController;
import leon.misc.LyEnvironment;
import leon.misc.LyTools;
import leon.view.LyComponent;
import leon.view.event.LyActionDemand;
import leon.view.setinterface.LySetPrintModeInterface;
import leon.view.web.LyWebComponent;
import leon.view.web.LyWebConstants;
import leon.view.web.LyWebPageWriter;
import leon.view.web.LyWebViewManager;
import leon.view.web.struts.LyStrutsPage;
import leon.view.web.struts.LyStrutsParameterValues;
import leon.view.web.struts.LyStrutsViewManager;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Leonardi Struts control action for the client web
 * "print" request.
 * <P>
 * A "print" request is sent from the browser to this action when 
 * the user chooses to print the current Leonardi page.
 * This action sends either :
 * <UL>
 * <LI>The HTML page opening the print popup (see 
 * <CODE> {@link #writeOpenPrintPopup writeOpenPrintPopup}</CODE>),
 * <LI>or the print page itself 
 * (see <CODE> {@link #writePrintPage writePrintPage}</CODE>)
 * </UL>
 */
public class LyStrutsPrintAction extends LyStrutsLeonardiAction {

  /**
   * Version String
   */
  public static final String __VERSION = 
                                    "$Id: LyStrutsPrintAction.java 35365 2012-04-25 12:49:11Z nhamon $";
  
  /* ============================================================*/
  /* ======================== Constructors ======================*/
  /* ============================================================*/
  /**
   * Empty constructor.
   */
  public LyStrutsPrintAction() {}

  /* ============================================================*/
  /* ================= Template Methods implementation =========*/
  /* ============================================================*/
  /**
   * Executes the LyStrutsAction method.
   * See <CODE>org.apache.struts.action.Action#execute</CODE>.
   */
  @Override
  public ActionForward execute(final ActionMapping mappings,
                               final ActionForm    bean,
                               final HttpServletRequest  request,
                               final HttpServletResponse response)
         throws Exception
  {
    LyStrutsSessionBean sessionBean  = (LyStrutsSessionBean)bean;
    LySession           session      = sessionBean.getSession();
    LyEnvironment       environment  = sessionBean.getEnvironment();
    LyStrutsViewManager viewManager  = sessionBean.getViewManager();

    // Returns with no forward when checkSessionRegistered reports false; the soft lock has not
    // been taken yet, so there is nothing to release.
    if (!checkSessionRegistered(sessionBean, request, response)) {
      return null;
    }

    try {
      // The lock is held for the rest of the request, and the finally block releases it on every
      // return and exception below.
      session.getSoftLock();

      String controllerId = getParameter(request, 
                                         LyWebConstants.CONTROLLER);
      String value        = getParameter(request, 
                                         LyWebConstants.VALUE);
      String index        = getParameter(request, 
                                         LyWebConstants.INDEX);
      String frame        = getParameter(request, 
                                         LyWebConstants.FRAME);
      String page         = getParameter(request, 
                                         LyWebConstants.PAGE);
      String hidden       = getParameter(request, 
                                         LyWebConstants.HIDDEN);
      String source       = getParameter(request, 
                                         LyWebConstants.SOURCE);
      String target       = getParameter(request, 
                                         "target_session");
      String cancelParam  = getParameter(request, 
                                         "_cancel");

      // Without a source parameter nothing is written and beginRequest is never called; the lock
      // is still released by the finally block.
      if (source == null) {
        return null;
      }

      Writer pw = beginRequest(request, response, viewManager);
      setNoCacheHeaders(response, 0);

      // The comparison ignores case, so "TRUE" also selects the popup-opening branch; any other
      // value, including a missing one, renders the print page.
      if ("true".equalsIgnoreCase(hidden)) {
	if (controllerId != null) {
	  // The demand carries the interned source, the raw value, the full request parameters and the
	  // index parsed by LyTools.intFromString.
	  LyActionDemand demand = 
	    new LyActionDemand(1, source.intern());
	  demand.setValue(value);
	  demand.setParameterValues(
	    new LyStrutsParameterValues(request, environment.getString()));
	  demand.addIndex(LyTools.intFromString(index));

	  // Reload frames are read before and after processing so that a reload of TARGET_FRAME caused
	  // by this demand can be detected.
	  Vector<String> reloadFramesBefore = viewManager.getReloadFrames();
	  viewManager.processDemand(controllerId, demand);
	  Vector<String> reloadFramesAfter = viewManager.getReloadFrames();
	  // TARGET_FRAME is cleared when there was no reload list before the demand, or when the
	  // demand newly added it. If it was already listed beforehand, it stays.
	  if ((reloadFramesBefore == null) ||
	      (!reloadFramesBefore.contains(LyWebConstants.TARGET_FRAME) && 
	       reloadFramesAfter != null && 
	       reloadFramesAfter.contains(LyWebConstants.TARGET_FRAME))) {
	    viewManager.clearReloadFrame(LyWebConstants.TARGET_FRAME);
	  }
	}

	// Runs even without a controllerId; in that case the popup URL carries an empty controller
	// parameter.
	writeOpenPrintPopup(environment, viewManager, pw, controllerId, target);
      } else {
	// Print the existing page writer if any, otherwise build a print page
	LyWebPageWriter pageWriter = viewManager.getPageWriter(page) ;
	if (pageWriter!=null) {
	  String errorMessage = environment.getMessage("LY_PRINT_UNSUPPORTED");
	  errorMessage = LyWebViewManager.encodeString(errorMessage);

	  // Locking the writer keeps this request's mode changes, preparation and output from
	  // interleaving with other code that synchronizes on the same writer.
	  synchronized(pageWriter) {
	    pageWriter.setNoFrames(true);
	    pageWriter.setPrintMode(true);
	    pageWriter.preparePage(null,null);
	    
	    // Only the exact lowercase "true" cancels. The page is then rendered in print layout
	    // without the script that calls PrintPage.
	    if (!"true".equals(cancelParam)) {
	      writePrintScript(pageWriter, errorMessage);
	    }
	    
	    pageWriter.writeHtml(pw, frame);
	  }

	  // Release the last view controller
	  LyViewController lastViewController = session.getLastViewController();
	  // Frees the session's last view controller once the page has been written to the response.
	  lastViewController.free();
	} else {
	  writePrintPage(request, session, environment, viewManager, pw);
	}
      }

      // Reload frames and additional refresh scripts are cleared only when push mode is off; with
      // push mode active they are kept.
      if (!viewManager.isPushModeActivated()) {
	viewManager.clearReloadFrames();
        viewManager.clearAdditionalRefreshScripts();
      }
      
      endRequest(request,response,viewManager,pw);
    } finally {
      session.releaseSoftLock();
    }

    return null;
  }


 /**
   * Returns the root controller.
   * @param request the HTTP servlet request
   * @return the root controller
   */
  protected LyController getController(HttpServletRequest  request,
                                       LySession           session, 
                                       LyStrutsViewManager viewManager)
  {
    // The page parameter takes priority. When it names a known page writer, the root controller of
    // its view component replaces the controller parameter. The result is null when neither gives
    // an id or the session has no controller for it.
    LyController controller = null;
    String pageId = getParameter(request, LyWebConstants.PAGE);
    // Another controllerId is used if a page is given
    String controllerId = getParameter(request, LyWebConstants.CONTROLLER);
    
    if (pageId != null)  {
      LyWebPageWriter pw = viewManager.getPageWriter(pageId);
      if (pw != null) {
        LyComponent component = pw.getViewComponent();
        controllerId = component.getRootController();
      }
    }

    if (controllerId != null) {
      controller = session.getController(controllerId);
    }
    
    return controller;
  }
 
  /**
   * Creates a printable page for a given controller.
   */
  protected void writePrintPage(final HttpServletRequest  request,
                                final LySession           session, 
                                final LyEnvironment       environment, 
                                final LyStrutsViewManager viewManager,
                                final Writer              pw)
          throws java.io.IOException
  {

    // Determine the controller : the source may name another
    // controller than the root one, in which case it is used.
    LyController controllerUsingSourceId = null;
    // Begins with the root controller from getController; the source id may replace it below.
    LyController controller = getController(request, session, viewManager);
    String source = getParameter(request, LyWebConstants.SOURCE);

    // Suppressing the "_print" prefix to get the real controller
    int printPos= source.indexOf("_print");
    // Removes everything up to and including "_print" (six characters). For example,
    // "_printorders" gives printPos 0 and then "orders", while a plain "_print" leaves an empty
    // id.
    source= source.substring(printPos+6);
    controllerUsingSourceId = session.getController(source);
    // A controller found under the stripped source id takes precedence over the root controller.
    if (controllerUsingSourceId != null && 
	controllerUsingSourceId != controller) {
      controller = controllerUsingSourceId;
    }

    // Requires that one of the two lookups produced a controller.
    LyComponent    component    = controller.getComponent();

    LyWebComponent webComponent = (LyWebComponent)component.getInternalView();

    // Builds a separate page for the component and configures it with no active buffer, no frames
    // and print mode before any HTML is written.
    LyWebPageWriter page = new LyStrutsPage(component, true);
    page.setActiveBuffer(null);
    page.setNoFrames(true);
    page.setPrintMode(true);

    // Controllers that implement LySetPrintModeInterface are in print mode only while their
    // component renders, and are reset once the page is written.
    if (controller instanceof LySetPrintModeInterface) {
      ((LySetPrintModeInterface)controller).setPrintMode(true);
    }

    webComponent.writeHtml(page);

    String message      = environment.getMessage("LY_PRINT_UNSUPPORTED");
    message = LyWebViewManager.encodeString(message);
    writePrintScript(page, message);

    page.writeHtml(pw,  null);
    // The page is freed right after its HTML is sent, since it is built for this request only.
    page.free();

    if (controller instanceof LySetPrintModeInterface) {
      ((LySetPrintModeInterface)controller).setPrintMode(false);
    }
  }

  /**
   * Writes the javascript code starting the "Print Page" operation.
   * @param pageWriter the page writer for which the code is added
   */
  protected void writePrintScript(LyWebPageWriter pageWriter, 
                                  String errorMessage)
  {
    // Both script files are registered on the writer along with the end script that calls
    // PrintPage.
    pageWriter.addBeginScript("LyPageScript.js", true);
    pageWriter.addBeginScript("LyFormScript.js", true);
    
    StringBuffer endScript = new StringBuffer();
    endScript.append("<script type='text/javascript'>\n");
    endScript.append("//<![CDATA[\n");
    // The message is placed between double quotes as given, so callers pass it already encoded by
    // LyWebViewManager.encodeString.
    endScript.append("javascript:PrintPage(\"").append(errorMessage).append("\");\n");
    endScript.append("//]]>\n");
    endScript.append("</script>");

    pageWriter.addEndScript(endScript.toString(), false);
  }

 /**
  * Creates the HTML page opening the javascript print popup window.
  */
  protected void writeOpenPrintPopup(final LyEnvironment environment, 
				     final LyStrutsViewManager viewManager,
                                     final Writer pw,
				     final String controllerId,
				     final String target)
          throws java.io.IOException
  {
    // A missing controller or page writer becomes an empty parameter rather than being left out.
    // target_session is added only when a target was given.
    LyWebPageWriter pageWriter = viewManager.getPageWriter();
    Map<String,String> parameters = new HashMap<String,String>();
    
    parameters.put(LyWebConstants.CONTROLLER, 
                   (controllerId == null ? "" : controllerId));
    parameters.put(LyWebConstants.PAGE,
                   (pageWriter    == null ? "" : pageWriter.getId()));
    // The popup request carries source "_print" and no hidden flag, so execute takes the
    // print-page branch for it.
    parameters.put(LyWebConstants.SOURCE, "_print");

    if (target!=null) {
      parameters.put("target_session",target);
    }   

    String url = viewManager.getActionAbsoluteUrl("/print", parameters, false);
    
    // Emits a bare page: the utility and action scripts, then a single OpenPrintPopup call with
    // the URL and the encoded popup-blocked message.
    pw.write("<html>\n");
    
    // Write utils script
    writeJavaScriptFile(environment, pw, "LyUtilsScript.js");
    
    // JavaScript functions for Struts server requests
    writeJavaScriptFile(environment, pw, "LyActionScript.js");
    
    String message = environment.getMessage("LY_PRINT_POPUP_BLOCKED");
    
    message = LyWebViewManager.encodeString(message);
    
    writeJavaScriptCode(pw, "javascript:OpenPrintPopup('" + url + "', \"" + 
			message + "\");");
    
    pw.write("</html>\n");
  }

  
}
