/*
 * Session of the web view layer built on LySession. The three-argument constructor replaces _id
 * with the caller's id unless that id is null or the literal "DEFAULT_SESSION". In this class both
 * current-request and current-response accessors return null.
 */
package leon.view.web;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import leon.app.LyApplication;
import leon.app.LySession;

public class LyWebSession extends LySession {
  public static final String __VERSION = "$Id: LyWebSession.java 31884 2011-08-03 14:19:12Z dev01 $";

  protected HttpSession _httpSession;

  public LyWebSession(LyApplication application, boolean registerSession) {
    super(application, registerSession);
  }

  public LyWebSession (LyApplication application, boolean registerSession, String sessionId){
    this(application, registerSession);
    if( sessionId != null && !"DEFAULT_SESSION".equals(sessionId)) {
        _id = sessionId; // use the given session ID
    }
  }

  public HttpServletRequest getCurrentRequest() {
    return null;
  }

  public HttpServletResponse getCurrentResponse() {
    return null;
  }
}
