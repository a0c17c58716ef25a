package eu.w4.leon.appmodel.appdefault.behavior;

import eu.w4.ae.peer.w4.suite.W4SuiteDataProvider;

import fr.w4.TWFexception;

import leon.app.LyApplication;
import leon.app.behavior.LyLoginBehavior;
import leon.app.behavior.LyUserInputBehavior;
import leon.control.LyController;
import leon.control.LyFormController;
import leon.control.LyLoginController;
import leon.view.event.LyDemand;
import leon.view.event.LyParameterValues;

/**
 * The login behaviour of the workflow application model's action w4_login: the login and password
 * are those of an actor of the workflow engine, who logs in to it through the application's
 * workflow data provider (the actor of its tasks). Its mandatory fields, user and password, are
 * refused empty by the form, and the engine's refusal of the actor reads as the login's own message.
 */
public class W4LoginBehavior extends LyLoginBehavior {

	/** The engine's return code of an unknown actor or a wrong password. */
	public static final int BAD_LOGIN = 600;

	@Override
	public void userInputDemand(LyController controller, LyDemand demand) {
		if (demand != null && LyFormController.DEMAND_VALIDATE.equals(demand.getSource())
				&& !new LyUserInputBehavior().validate(controller, demand.getParameterValues()))
			return;
		super.userInputDemand(controller, demand);
	}

	@Override
	public boolean validate(LyLoginController loginController, String login, String password, LyParameterValues values,
			StringBuffer error) {
		LyApplication application = loginController.getSession().getApplication();
		for (int i = 0; i < application.getDataProviderCount(); i++) {
			if (application.getDataProvider(i) instanceof W4SuiteDataProvider) {
				try {
					((W4SuiteDataProvider) application.getDataProvider(i)).login(login, password);
					return true;
				} catch (TWFexception e) {
					// an actor refused: the login form's message (LY_ER_LOGIN...), not the engine's code
					if (e.getErrorCode() != BAD_LOGIN)
						error.append(e.getMessage());
					return false;
				}
			}
		}
		return false;
	}
}
