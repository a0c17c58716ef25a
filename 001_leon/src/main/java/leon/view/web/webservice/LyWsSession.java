package leon.view.web.webservice;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import leon.app.LyApplication;
import leon.app.LySession;

/**
 * Session of a web service application, retrievable by id through LyWsApplication.getSession.
 */
public class LyWsSession extends LySession
{
	
  /**
   * Constructor of a WebServiceSession instance by Application.
   * @param pApplication parent application of the new session
   */
  public LyWsSession(LyApplication pApplication)
  {
    super(pApplication, false);
  }
  
  /**
   * Stores a new single-entry map from sessionId to a weak reference to this session. The map
   * therefore does not keep the session alive.
   */
  public void saveSession(String sessionId)
  {
	  HashMap<String, WeakReference<LyWsSession>> users 
		= new HashMap<String, WeakReference<LyWsSession>>();
	  WeakReference<LyWsSession> userSession = new WeakReference<LyWsSession>(this);
	  users.put(sessionId, userSession);
	  this.addValue("wsUsers", users);
	  register(true);
  }
}
