package eu.w4.ac.tools.properties.behavior;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.app.behavior.LySessionBehavior;

/**
 * This is the session behavior for the "properties" application.
 */
public class PropertiesSessionBehavior extends LySessionBehavior {
	
	/**
	 * This will save the application data before closing the session.
	 */
	public void close(LySession session) {
		LyApplication application = session.getApplication();
		// Data is saved before the inherited close, while the session is still open.
		application.saveData();
		super.close(session);
	}
}
