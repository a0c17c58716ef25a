package eu.w4.leon.appmodel.appdefault.behavior;

import leon.app.LySession;
import leon.app.behaviorinterface.LyLoginBehaviorInterface;
import leon.control.LyController;
import leon.control.LyLoginController;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;

/**
 * The login form of the workflow application model's action w4_login: its actors are those of the
 * workflow engine, of which none is read before one logs in, so the form is shown without counting
 * the users of the user class (LyLoginController skips the login when it has none).
 */
public class W4LoginController extends LyLoginController {

	public W4LoginController(LySession session, LyController parent, LyAction action, LyClassInfo userClassInfo,
			LyObjectList context) {
		super(session, parent, action, userClassInfo, context);
	}

	@Override
	protected void init() {
		LyLoginBehaviorInterface behavior = (LyLoginBehaviorInterface) getBehavior();
		if (behavior != null)
			behavior.initializeLogin(this);
	}
}
