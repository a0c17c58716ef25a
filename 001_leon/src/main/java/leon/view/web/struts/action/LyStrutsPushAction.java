package leon.view.web.struts.action;

import java.io.Writer;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import leon.app.LyDataSession;
import leon.app.LySession;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.misc.LyTools;
import leon.view.web.struts.LyStrutsViewManager;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Leonardi Struts control action for the client web
 * "push" request.
 * <P>
 * A "push" request is sent from the browser to this action in order
 * to allow the server to push updated data when available
 * (without waiting for the client request).
 */
public class LyStrutsPushAction extends LyStrutsLeonardiAction {

  /**
   * Version String
   */
  public static final String __VERSION = 
                                    "$Id: LyStrutsPushAction.java 41635 2012-11-28 13:24:43Z bangiole $";

  /* ============================================================*/
  /* ===================== Internal Constants ===================*/
  /* ============================================================*/
  /**
   * Polling period
   */
  public static int PUSH_CHECK_DELAY = 500;

  /**
   * Maximum waiting delay for data on servlet side before returning
   */
  public static int PUSH_MAX_DELAY = 60000;

  /**
   * Computation of maximum count number
   */
  public static int PUSH_ITERATIONS = PUSH_MAX_DELAY / PUSH_CHECK_DELAY;

  /**
   * Maximum count of error iterations
   */
  public static int PUSH_ERROR_ITERATIONS = 3;
  
  /**
   * keep the time of the last push
   */
  protected Hashtable<HttpSession, Long> _lastPushTimes =
    new Hashtable<HttpSession, Long>();
  
  /* ============================================================*/
  /* ======================== Constructors ======================*/
  /* ============================================================*/
  /**
   * Constructor.
   */
  public LyStrutsPushAction() {}

  
  /* ============================================================*/
  /* ================= Template Methods implementation =========*/
  /* ============================================================*/
  /**
   * Executes the Push action.
   * See <CODE>org.apache.struts.action.Action#execute</CODE>.
   */
  @Override
  public ActionForward execute(final ActionMapping mappings,
                               final ActionForm    bean,
                               final HttpServletRequest  request,
                               final HttpServletResponse response)
          throws Exception
  {
    LyStrutsSessionBean  sessionBean        = (LyStrutsSessionBean)bean;
    LySession            mainSession        = sessionBean.getSession();
    LyStrutsViewManager  mainViewManager    = sessionBean.getViewManager();
    
    if (!checkSessionRegistered(sessionBean, request, response)) {
      return null;
    }

    String timeParam = getParameter(request, "_time");
    // The client-sent "_time" identifies this push request. A later request with a larger time
    // takes over the session.
    long time = LyTools.longFromString(timeParam);
    
    Writer pw = beginRequest(request, response, mainViewManager);
    
    int loop = 0;
    // Manage page reload
    boolean stop = false;

    // recursive mode
    boolean recurse = true;

    HttpSession session = request.getSession();
    // One entry per HTTP session holds the newest push time seen.
    synchronized (_lastPushTimes) {
    Long lastPushTime = _lastPushTimes.get(session);
    
    // Only a newer time is stored, so an old request never overrides a newer one.
    if (lastPushTime == null || time > lastPushTime) {
      // update time
      _lastPushTimes.put(session, time);
    }
    }
    
    // Waits up to 60000 / 500 = 120 checks of 500 ms. A loop stops early when a newer push request
    // has raised the stored time above its own. The stored value is never null here, because this
    // session always has an entry by now.
    while ((loop < PUSH_ITERATIONS) && !stop && time >= _lastPushTimes.get(session)) {
      // Wait for data
      Thread.sleep(PUSH_CHECK_DELAY);

      // Cancel push action if the main session is not opened anymore
      if ( (mainSession == null)                                   ||
           (mainSession.getState() == LyDataSession.State.CLOSING) ||
           (mainSession.getState() == LyDataSession.State.CLOSED)    ) {
        // A closing or closed session ends the wait without asking the client to push again.
        stop = true;
        recurse = false;
        break;
      } 
      
      try {
        mainSession.getSoftLock();        
        if (needsUpdate(mainViewManager)) {
	  // First test if the session is not busy with another request
	  if (!sessionBean.isSessionInProgress()) {
	    // Updates are written only when no other request is in progress on the session. Otherwise
	    // the next check tries again.
	    generateAdditionalScripts(mainSession, request, response, pw);
            stop = true;
	  }
        }
        // Slave sessions
        Vector<LySession> slaveSessions = mainSession.getSlaveSessions();
        // A null slave list counts as empty.
        int n = (slaveSessions == null) ? 0 : slaveSessions.size();            
        // The stop flag limits each response to one update, from the main session or from the
        // first slave that needs one.
        for (int i = 0; i < n && !stop; i++) {
          LySession            slaveSession       = slaveSessions.elementAt(i) ;
          if (slaveSession != null) {
            LyStrutsViewManager slaveViewManager   = (LyStrutsViewManager)slaveSession.getViewManager() ;
            if (needsUpdate(slaveViewManager)) {
              // First test if the session is not busy with another request
              if (!sessionBean.isSessionInProgress()) {
                try {
                  slaveSession.getSoftLock();
          
                  String frameName = slaveSession.getId();
                  // Remove all dots in the frame name
                  frameName = LyString.replace(frameName, ".", "");
                  // Dots are removed from the session id for the frame name, so "a.b" gives
                  // target_sessionab.
                  pw.append("<LEONARDI_WINDOW target_session" + frameName + ">");
                  generateAdditionalScripts(slaveSession, request, response, pw);
                  pw.append("</LEONARDI_WINDOW>");
                  stop = true;
                } finally {
                  // Release lock
                  slaveSession.releaseSoftLock();
                }
              }
            }
          } 
        }
      } catch (Throwable e) {
        // Errors are logged and the loop keeps polling. The lock is still released in finally.
        LyEnvironment environment = mainSession.getEnvironment();

        // will continue trying to refresh
        environment.logTrace("Leonardi : refresh error detected on push." );
        if (environment.isDebugLevel(LyEnvironment.DEBUG_ALL)) {
          environment.writeException(e);
        }
      } finally {
        // Release lock
        mainSession.releaseSoftLock();
      }

      loop++;
    }

    // timeout case
    if ((recurse) && time>=_lastPushTimes.get(session)) {
      pw.write("<script type='text/javascript'>PushRefresh();</script>\n");
    }

    addAdditionalScripts(pw);

    endRequest(request,response,mainViewManager,pw);

    return null;
  }


  protected boolean needsUpdate(LyStrutsViewManager vm) {
    return vm.needsUpdate();
  }

  // blank function used by subclasses
  protected void addAdditionalScripts(Writer pw) throws Exception {}
}
