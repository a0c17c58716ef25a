/*
 * Clears the three store-authentication values from the session by setting each to null, then
 * frees the calling controller and reports success.
 */
package eu.w4.ac.command;

import leon.app.LySession;
import leon.control.LyController;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;

public class DisconnectBfStoreCommand implements Command {

	@Override
	public boolean executeAction(LySession session, LyController order,
			LyAction action, LyClassInfo classInfo, LyObjectList objects,
			boolean show) {
		
		//remove values from session for bfstore
		session.addValue("STORE_AUTHENTICATION_ACCOUNT_NUMBER", null);
		session.addValue("STORE_AUTHENTICATION_USER_LOGIN", null);
		session.addValue("STORE_AUTHENTICATION_USER_PASSWORD", null);
		
		order.free();
		
		return true;
	}

}
