/*
 * Shows a store legal notice and, once it is accepted, resumes the action that needed it.
 * startAction fills the notice text from the translated "W4_STORE_LEGAL_NOTICE_TEXT" label. The
 * validate command is enabled only while the accept choice equals
 * "W4_STORE_LEGAL_NOTICE_ACCEPT_YES". A successful validate invokes the "nextAction" carried by
 * this action, adding legalNoticeRead and forwarding login, password, account number and context.
 */
package eu.w4.ac.behavior.input;

import java.util.Hashtable;

import leon.app.behavior.LyUserInputBehavior;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.data.LyObject;
import leon.data.LySimpleObjectList;
import leon.info.LyAction;
import leon.misc.LyEnvironment;
import leon.view.LyCommand;
import leon.view.LyFormField;
import leon.view.LyText;
import leon.view.event.LyDemand;
import leon.view.event.LyParameterValues;

public class BfStoreLegalNoticeBehavior extends LyUserInputBehavior {

	@Override
	public void userInputDemand(LyController controller, LyDemand demand) {
		// Demands from the accept control are handled here and not passed to the superclass; every
		// other demand is.
		if ("W4_STORE_LEGAL_NOTICE_ACCEPT"
				.equals(demand.getSource())) {
			String accept = demand.getParameterValues().getParameter(
					"W4_STORE_LEGAL_NOTICE_ACCEPT");
			LyCommand validateCommand = (LyCommand) controller.getComponent()
					.getComponent("_validate");
			// Any other value, including null, disables validation.
			validateCommand
					.setEnabled("W4_STORE_LEGAL_NOTICE_ACCEPT_YES"
							.equals(accept));
		}
		else {
			super.userInputDemand(controller, demand);
		}
	}

	@Override
	public boolean startAction(LyAreaController areaController,
			LyAction actionName) {
		// The label is set only when the superclass start succeeded; otherwise the result is
		// returned untouched.
		boolean result = super.startAction(areaController, actionName);
		if (result) {
			LyFormField formField = (LyFormField) areaController.getComponent()
					.getComponent("W4_STORE_LEGAL_NOTICE_TEXT");
			LyText text = (LyText) formField.getFieldItem();
			LyEnvironment env = areaController.getEnvironment();
			String label = env
					.translate("W4_STORE_LEGAL_NOTICE_TEXT");
			text.setLabel(label);
		}
		return result;
	}

	@Override
	public boolean validate(LyController controller,
			LyParameterValues parameterValues) {
		boolean result = super.validate(controller, parameterValues);
		if (result) {
			invokeNextAction((LyAreaController) controller);
		}
		return result;
	}

	/**
	 * Builds the resumed action from the parameters this action was started with. Hashtable
	 * rejects null values, so login, password and accountNumber must all be present. The context
	 * object, when given, is wrapped in a one-object list, and the action runs in the parent area
	 * controller.
	 */
	protected void invokeNextAction(LyAreaController areaController) {
		String login = (String) areaController.getAction().getParameter(
				"login", true);
		String password = (String) areaController.getAction().getParameter(
				"password", true);
		String accountNumber = (String) areaController.getAction()
				.getParameter("accountNumber", true);
		LyAction nextAction = (LyAction) areaController.getAction()
				.getParameter("nextAction", true);
		LyObject context = (LyObject) areaController.getAction().getParameter(
				"context", true);

		Hashtable<String, Object> parameters = new Hashtable<String, Object>();
		parameters.put("legalNoticeRead", Boolean.TRUE);
		parameters.put("login", login);
		parameters.put("password", password);
		parameters.put("accountNumber", accountNumber);
		LyAction newNextAction = new LyAction(nextAction, parameters);
		areaController.getSession().invokeAction(
				areaController.getParentAreaController(),
				newNextAction,
				null,
				context == null ? null : new LySimpleObjectList(context),
				true);
	}
}
