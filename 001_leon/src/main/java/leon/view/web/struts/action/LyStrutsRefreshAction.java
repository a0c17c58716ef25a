/*
 * Answers the browser's refresh request under the session soft lock. After the registration check,
 * it writes pending additional scripts when the session is not busy. In replay mode it reloads the
 * top "home" frame when the shown controller has changed, and hides the message window when there
 * is no message. When "_recurse" is "true" it schedules the next AutoRefresh call using the view
 * manager's refresh rate.
 */
package leon.view.web.struts.action;

import java.io.Writer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import leon.app.LySession;
import leon.control.LyController;
import leon.view.web.struts.LyStrutsViewManager;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Leonardi Struts control action for the client web
 * "refresh" request.
 * <P>
 * A "refresh" request is sent from the browser to this action in 
 * order to refresh the current Leonardi page.
 * When requested, the next <CODE>AutoRefresh</CODE> call is
 * scheduled according to the view manager refresh rate.
 */
public class LyStrutsRefreshAction extends LyStrutsLeonardiAction {

  /**
   * Version String
   */
  public static final String __VERSION = 
                     "$Id: LyStrutsRefreshAction.java 36028 2012-06-26 13:08:06Z nhamon $";
  
 /**
  * Constructor.
  */
 public LyStrutsRefreshAction()
 {}
 
 /**
  * Executes the LyStrutsAction method.
  * See <CODE>org.apache.struts.action.Action#execute</CODE>.
  */
 @Override
 public ActionForward execute(final ActionMapping    mappings,
                              final ActionForm       bean,
                              final HttpServletRequest  request,
                              final HttpServletResponse response)
         throws Exception
 {
   LyStrutsSessionBean sessionBean  = (LyStrutsSessionBean)bean;
   LySession           session       = sessionBean.getSession(); 
   LyStrutsViewManager viewManager   = sessionBean.getViewManager();

   try {
     session.getSoftLock();

     // Unlike the other actions, the registration check runs with the lock already held. In replay
     // mode, an unregistered and invalid session is closed and the browser is forwarded to
     // "/close.do"; otherwise nothing is written. Either way the finally block releases the lock.
     if (!checkSessionRegistered(sessionBean, request, response)) {
       if(sessionBean.isReplayMode() &&
          !session.isRegistered() &&
          !session.isValid()) {
         sessionBean.closeCurrentSession(request);
         return new ActionForward("/close.do");
       } else {
         return null;
       }
     }
   
     Writer pw = beginRequest(request, response, viewManager);

     // In replay mode, the message window is hidden if there is no message
     String message = viewManager.getMessage();

     // Additional scripts are skipped while another request on the same session is still in
     // progress.
     if (!sessionBean.isSessionInProgress())
       generateAdditionalScripts(session, request, response, pw);

     if(sessionBean.isReplayMode()){
       // Walks back through the last view controllers by index, skipping static action controllers
       // until one qualifies or null is returned. When none qualifies, it falls back to controller
       // 0.
       int i = 0;
       LyController lyController = 
         session.getLastViewController(i);
     
       while((lyController != null) &&
             sessionBean.isStaticActionController(lyController)) {
         lyController = session.getLastViewController(++i);
       }

       if (lyController == null) {
         lyController = session.getController(0);
       }

       // The shown controller is recorded on every replay refresh. The top frame is reloaded only
       // when it differs by reference from the previous one.
       LyController oldController = sessionBean.getLastShownController();
       sessionBean.setLastShownController(lyController);

       if(oldController != lyController) {
         // Reload the top "home" frame
         String actionAbsoluteUrl
            = viewManager.getActionAbsoluteUrl("/home", null, false);

         StringBuffer script = new StringBuffer();
         script.append("<script type='text/javascript'>\n//<![CDATA[\n" +
                       "var reloadFrame = getLeonardiTopFrame();");
         script.append("if ((reloadFrame != null) && ((typeof reloadFrame) != 'undefined')) ");
         script.append(
            "reloadFrame.location.replace('" +
            actionAbsoluteUrl +
            "');");
         script.append("\n//]]>\n</script>\n");

         pw.append(script.toString());
       } 
       // Uses the message read before the additional scripts were generated.
       if (message == null) {
         StringBuffer script = new StringBuffer();
         script.append("<script type='text/javascript'>\n//<![CDATA[\n" +
                       "HideMessageWindow(null, null);");
         script.append("\n//]]>\n</script>\n");
         pw.append(script.toString());
       }
     }
   
     // AUTO REFRESH : schedule the next refresh request
     String recurse = getParameter(request, 
                                   "_recurse");
     if ("true".equals(recurse)) {
       // The rate is multiplied by 1000 for setTimeout; for example, a rate of 5 schedules
       // AutoRefresh(true) after 5000 milliseconds.
       int refresh_rate = viewManager.getRefreshRate();

       pw.write("<script type='text/javascript'>\n//<![CDATA[\n");
       pw.write("setTimeout(\"AutoRefresh(true)\", " + refresh_rate * 1000 + ");");
       pw.write("\n//]]>\n</script>\n");
     }
   
     endRequest(request,response,viewManager,pw);
   }
   finally {
     session.releaseSoftLock();
   }

   return null;
 }
}
