package eu.w4.leon.appmodel.appdefault.behavior;

import eu.w4.ae.peer.w4.suite.W4SuiteDataProvider;

import fr.w4.TWFexception;

import leon.app.LyApplication;
import leon.app.behavior.LyLoginBehavior;
import leon.control.LyLoginController;
import leon.view.event.LyParameterValues;

/**
 * The login behaviour of the workflow application model's action w4_login: the login and password
 * are those of an actor of the workflow engine, who logs in to it through the application's
 * workflow data provider (the actor of its tasks).
 */
public class W4LoginBehavior extends LyLoginBehavior {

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
					error.append(e.getMessage());
					return false;
				}
			}
		}
		return false;
	}
}
