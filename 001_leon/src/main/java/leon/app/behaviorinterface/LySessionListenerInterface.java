/*
 * Declares the callbacks for an application's session lifecycle (added, logged in, removed), each
 * receiving the owning application and the affected session.
 */
package leon.app.behaviorinterface;

import leon.app.LyApplication;
import leon.app.LyDataSession;
import leon.data.LyObject;

/**
 * Listener of the sessions of an application.
 */
public interface LySessionListenerInterface {

	public static final String __VERSION = "$Id: LySessionListenerInterface.java $";

	public void sessionAdded(LyApplication application,LyDataSession session);

	/**
	 * Also receives the object representing the user who logged in.
	 */
	public void sessionLoggedIn(LyApplication application,LyDataSession session,LyObject user);

	public void sessionRemoved(LyApplication application,LyDataSession session);
}
