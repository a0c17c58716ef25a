/*
 * Asks for a store login and, once the credentials open a BFStoreConnection, stores them in the
 * session and invokes the action given in the nextAction parameter. startAction either fills the
 * account choice or hides it. It also skips the form when the session already holds credentials
 * marked to stay connected. validate tests the credentials, and invokeNextAction writes the
 * session values that later startAction calls read back.
 */
package eu.w4.ac.behavior.input;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.command.BFStoreConnection;
import eu.w4.ac.command.PublishBfStoreCommand;
import eu.w4.store.client.AuthenticationFailedException;

import java.util.Hashtable;

import leon.app.LySession;
import leon.app.behavior.LyUserInputBehavior;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyUserInputController;
import leon.data.LyObject;
import leon.data.LySimpleObjectList;
import leon.info.LyAction;
import leon.misc.LyEnvironment;
import leon.view.LyChoice;
import leon.view.LyFormField;
import leon.view.LyOption;
import leon.view.LyView;
import leon.view.event.LyParameterValues;

public class ConnectBfStoreBehavior extends LyUserInputBehavior{
	
	
	@Override
	public boolean startAction(LyAreaController areaController, LyAction action) {
		// Activation of both accounts is read up front; it sets the checked and enabled state of
		// the options added below.
		boolean account1Activated = PublishBfStoreCommand.checkStoreAccountActivated(_session, "1");
		boolean account2Activated = PublishBfStoreCommand.checkStoreAccountActivated(_session, "2");
		String accountNumberParam = (String) areaController.getAction().getParameter("accountNumber", true);
		LyView view = areaController.getView();
		LyEnvironment env = areaController.getEnvironment();
		LyFormField accountField = (LyFormField) view.getComponent("W4_STORE_USER_ACCOUNT");
		LyChoice choice = (LyChoice) accountField.getFieldItem();
		// A non-empty accountNumber action parameter fixes the account, so the choice is hidden
		// and validate falls back to that parameter.
		if (accountNumberParam != null && accountNumberParam.length() > 0) {
			accountField.setHidden(true);
		} else {
			// Account 2 is added first, checked when activated. Account 1 is checked only when account 2 is
			// not activated. Each option is enabled only when its account is activated.
			LyOption option = new LyOption("2", env.translate("W4_STORE_ACCOUNT_NAME_2"));
			option.setChecked(account2Activated);
			option.setEnabled(account2Activated);
			choice.addOption(option);
			option = new LyOption("1", env.translate("W4_STORE_ACCOUNT_NAME_1"));
			option.setChecked(! account2Activated);
			option.setEnabled(account1Activated);
			choice.addOption(option);
		}
		LySession session = areaController.getSession();
		String accountNumber = (String) session.getValue("STORE_AUTHENTICATION_ACCOUNT_NUMBER");
		String userLogin = (String) session.getValue("STORE_AUTHENTICATION_USER_LOGIN");
		String userPassword = (String) session.getValue("STORE_AUTHENTICATION_USER_PASSWORD");
		Boolean stayConnected = (Boolean) session.getValue("STORE_AUTHENTICATION_STAY_CONNECTED");
		// Credentials stored by an earlier invokeNextAction skip the form unless stay-connected
		// was saved as false; a missing flag counts as true. The method then returns false instead
		// of letting the superclass start the form.
		if (accountNumber != null && userLogin != null && userPassword != null &&
			(stayConnected == null || stayConnected.booleanValue())) {
			invokeNextAction(areaController, accountNumber, userLogin, userPassword, stayConnected == null || stayConnected.booleanValue());
			return false;
		}
		return super.startAction(areaController, action);
	}
	
	
	@Override
	public boolean validate(LyController controller, LyParameterValues values) {
		boolean result = super.validate(controller, values);
		if (result) {
			String userLogin = values.getParameter("W4_STORE_USER_LOGIN");
			String userPassword = values.getParameter("W4_STORE_USER_PASSWORD");
			String accountNumber = values.getParameter("W4_STORE_USER_ACCOUNT");
			LyUserInputController userInputController = (LyUserInputController) controller;
			// When the form gives no account value, as when the field was hidden, the action
			// parameter supplies it.
			if (accountNumber == null) {
				accountNumber = (String) userInputController.getAction().getParameter("accountNumber", true);
			}
			BFStoreConnection conn = null;
			// The connection is opened only to test the credentials. An authentication failure and
			// any other error each show their own message and reject the input, and the finally
			// block closes whatever was opened.
			try {
				conn = new BFStoreConnection(userInputController.getEnvironment(), accountNumber, false, userLogin, userPassword);
			} catch (AuthenticationFailedException e) {
				userInputController.getEnvironment().writeException(e);
				SessionBehavior.showError("W4_STORE_AUTHENTICATION_ERROR");
				return false;
			} catch (Exception e) {
				userInputController.getEnvironment().writeException(e);
				SessionBehavior.showError("W4_STORE_ERROR_CONNECTING_TO_HOST");
				return false;
			} finally {
				if (conn != null) {
					conn.close();
				}
			}
			String stayConnected = values.getParameter("W4_STORE_STAY_CONNECTED");
			// Stay connected is true only when the submitted value equals the YES constant; a
			// missing value gives false.
			invokeNextAction(userInputController, accountNumber, userLogin, userPassword, "W4_STORE_STAY_CONNECTED_YES".equals(stayConnected));
			return result;
		}
		return result;
	}
	
	
	protected void invokeNextAction(LyAreaController areaController, String accountNumber, String userLogin, String userPassword, boolean stayConnected) {
		// Hashtable refuses null values, hence the check on the password; login and account number
		// are put unchecked.
		Hashtable<String, Object> parameters = new Hashtable<String, Object>();
		parameters.put("login", userLogin);
		if (userPassword != null) {
			parameters.put("password", userPassword);
		}
		parameters.put("accountNumber", accountNumber);
		LySession session = areaController.getSession();
		// These four keys are the ones startAction reads to skip the login form next time.
		session.addValue("STORE_AUTHENTICATION_ACCOUNT_NUMBER", accountNumber);
		session.addValue("STORE_AUTHENTICATION_USER_LOGIN", userLogin);
		session.addValue("STORE_AUTHENTICATION_USER_PASSWORD", userPassword);
		session.addValue("STORE_AUTHENTICATION_STAY_CONNECTED", new Boolean(stayConnected));
		LyAction nextAction = (LyAction) areaController.getAction().getParameter("nextAction", true);
		LyAction newNextAction = new LyAction(nextAction, parameters);
		LyObject context = (LyObject) areaController.getAction().getParameter("context", true);
		// The rebuilt action runs on the parent area controller, with the context parameter, when
		// present, wrapped as a one-object list.
		areaController.getSession().invokeAction(areaController.getParentAreaController(), newNextAction, null, (context == null) ? null : new LySimpleObjectList(context), true);
	}

}
