package leon.view.web.jquery;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import leon.app.LyApplication;
import leon.view.LyViewManager;
import leon.view.web.LyWebRequestInfo;
import leon.view.web.LyWebSession;
import leon.view.web.jquery.controller.LyJQController;

/*------------------------------------------------------------------------*/
/**
 * This class implements an HTTP session for the jQuery framework.
 * It can be used for redirections, during which the Leon session endures.
 */
public class LyJQSession extends LyWebSession implements Serializable {  
  
  private static final long serialVersionUID = 397778904466430763L;

  public final static String __VERSION =
    "$Id: LyWebSession.java 31632 2011-07-08 08:30:48Z cbrown $";

  public LyJQSession(LyApplication application, boolean registerSession) {
    super(application, registerSession);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public HttpServletRequest getCurrentRequest() {
    LyWebRequestInfo info = LyJQServlet.getWebRequestInfo();
    // Null outside a request dispatched by LyJQServlet.
    return (info==null) ? null : info.getRequest();
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public HttpServletResponse getCurrentResponse() {
    LyWebRequestInfo info = LyJQServlet.getWebRequestInfo();
    return (info==null) ? null : info.getResponse();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void close() {
    // Clearing the HTTP session first removes this session's key from the controller's session
    // map.
    setHttpSession(null, null);
    LyViewManager viewMgr = getViewManager();
    // For every view manager without the MOBILEONLY property, the cast requires a LyJQViewManager.
    if (! viewMgr.hasProperty("MOBILEONLY"))
      ((LyJQViewManager) viewMgr).setSessionClosing();
    super.close();
  }
  
  /** 
   * Set the HTTP session to manage
   * @param session HTTP session
   * @param sessionKey key to store in HTTP session
   */
  public void setHttpSession(HttpSession session, String sessionKey) {
    // The previous session is read before it is overwritten, so its key can still be removed
    // below.
    HttpSession previousSession = (HttpSession)getValue("HTTP_SESSION");
    addValue("HTTP_SESSION", session);
    if (session != null) {
      // The same key links this session in two places: the HTTP session attribute and the
      // controller's map.
      session.setAttribute(sessionKey, this);
      synchronized (LyJQController._sessions) {
        LyJQController._sessions.put(sessionKey, this);
      }
    }
    else if (previousSession != null){
      // The key is recomputed from the previous HTTP session, since the key itself is not stored
      // here.
      String prevSessionKey = LyJQController.getSessionKey(previousSession, null);
      synchronized (LyJQController._sessions) {
        LyJQController._sessions.remove(prevSessionKey);
      }
    }
  }

  /**
   * Returns the HTTP session associated to this Leon session.
   * @return HttpSession HTTP session
   */
  public HttpSession getHttpSession() {
    return (HttpSession) getValue("HTTP_SESSION");
  }
  
}
