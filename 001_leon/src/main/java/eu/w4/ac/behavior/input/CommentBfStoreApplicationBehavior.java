/*
 * Lets a logged-in store user rate and comment an application. Without a "login" parameter,
 * startAction redirects to the "connect_bfstore" action, passing itself as nextAction, and returns
 * false. That action can come back with login, password and accountNumber, as
 * BfStoreLegalNoticeBehavior.invokeNextAction builds them. With a login it checks the CREATE_ITEM
 * privilege and reads the user's earlier vote. It then builds a 0–5 or "no notation" choice plus a
 * comment field, both pre-filled. validate turns the choice into a number, with -1 for none, and
 * rateApplication sends it over a fresh connection using the credentials kept in the fields.
 */
package eu.w4.ac.behavior.input;

import eu.w4.ac.command.BFStoreConnection;
import eu.w4.store.client.Item;
import eu.w4.store.client.ItemAlreadyExistsException;
import eu.w4.store.client.ItemPrivilege;
import eu.w4.store.client.PrivilegeAwareMap;
import eu.w4.store.client.StorePrincipal;
import eu.w4.store.client.service.ItemService;
import eu.w4.store.client.service.StoreService;
import eu.w4.store.solution.client.service.SolutionService;

import java.security.Principal;
import java.util.Hashtable;

import leon.app.behavior.LyUserInputBehavior;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyUserInputController;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.misc.LyEnvironment;
import leon.misc.LyTools;
import leon.view.LyChoice;
import leon.view.LyOption;
import leon.view.event.LyParameterValues;

public class CommentBfStoreApplicationBehavior extends LyUserInputBehavior {

	protected String _accountNumber;

	protected String _userLogin;

	protected String _userPassword;

	public boolean startAction(LyAreaController areaController,
			LyAction actionName) {
		// Stores the session in the inherited _session field, which the login redirect below reads
		// and clears.
		_session = areaController.getSession();

		LyAreaController parent = areaController.getParentAreaController();
		_userLogin = (String) areaController.getAction().getParameter("login",
				true);
		if (_userLogin == null) {
			LyAction connectionAction = areaController.getApplication()
					.getAction("connect_bfstore");
			Hashtable<String, Object> parameters = new Hashtable<String, Object>();
			LyObjectList context = areaController.getContext();
			LyObject application = context.getObject(0);
			String accountNumber = application.getTextValue(
					"bfstore_application_account_number").getString();
			String sessionAccountNumber = (String) _session
					.getValue("STORE_AUTHENTICATION_ACCOUNT_NUMBER");
			// When the application belongs to a different account than the one stored in the
			// session, the stored account number, login and password are cleared.
			if (accountNumber != null
					&& !accountNumber.equals(sessionAccountNumber)) {
				_session.addValue(
						"STORE_AUTHENTICATION_ACCOUNT_NUMBER",
						null);
				_session.addValue(
						"STORE_AUTHENTICATION_USER_LOGIN", null);
				_session.addValue(
						"STORE_AUTHENTICATION_USER_PASSWORD",
						null);
			}
			if (accountNumber != null) {
				parameters.put("accountNumber", accountNumber);
			}
			parameters.put("nextAction", actionName);
			parameters.put("context", application);
			LyAction newAction = new LyAction(connectionAction, parameters);
			areaController.getSession().invokeAction(parent, newAction,
					actionName.getClassInfo(), null, true);
			// Returning false keeps this form from opening now; it is reached again through the
			// connection flow.
			return false;
		}
		_userPassword = (String) actionName.getParameter("password", true);
		_accountNumber = (String) actionName.getParameter("accountNumber", true);
		boolean result = super.startAction(areaController, actionName);
		if (result) {
			BFStoreConnection conn = null;
			Principal principal = null;
			StoreService storeService = null;
			ItemService itemService = null;
			LyEnvironment env = areaController.getEnvironment();
			LyObjectList context = areaController.getContext();
			LyObject application = context.getObject(0);
			Long applicationId = application.getNumberValue(
					"bfstore_application_internal_id").getLongValue();
			// Defaults used when no earlier vote is found or reading fails: "no" selects the
			// no-notation option and the comment stays empty.
			String previousNoteValue = "no";
			String previousCommentValue = null;
			try {
				conn = new BFStoreConnection(env, _accountNumber, false,
						_userLogin, _userPassword);
				principal = conn.getBFStoreSession();
				storeService = conn.getStoreService();
				itemService = storeService.getItemService();
				boolean hasPrivilege = false;
				// Any error from the privilege check leaves hasPrivilege false and is treated as
				// lacking the privilege.
				try {
					hasPrivilege = storeService.getPrivilegeService()
							.hasPrivileges(
									principal,
									2000L,
									new ItemPrivilege[] { ItemPrivilege.CREATE_ITEM });
				} catch (Throwable e) {
				}
				if (!hasPrivilege) {
					parent
							.showError("W4_STORE_ERROR_INSUFFICIENT_PRIVILEGE");
					// The connection is still closed by the finally block below.
					return false;
				}

				Long userId = ((StorePrincipal) principal)
						.getUserIdentifier().getId();
				Item parentVote = itemService
						.tryGetItem(principal,
								applicationId,
								"votes");
				if (parentVote != null) {
					// The user's vote is the child of the application's "votes" item named
					// userId_applicationId, e.g. user 12 and application 345 give "12_345".
					Item voteItem = itemService.tryGetItem(principal,
							parentVote.getId(), userId.toString() + "_"
									+ applicationId);
					if (voteItem != null) {
						PrivilegeAwareMap<String, Object> voteMap = voteItem
								.getPropertyValues();
						Long note = (Long) voteMap
								.get(("w4:note"));
						Object comment = voteMap.get("w4:comment");
						if (note != null) {
							previousNoteValue = note.toString();
						}
						if (comment != null) {
							previousCommentValue = comment.toString();
						}
					}
				}
			} catch (Exception e) {
				// Failures here are only logged; the form is still built with the default note and
				// comment.
				env.writeException(e);
			} finally {
				if (conn != null) {
					conn.close();
				}
			}
			LyUserInputController controller = (LyUserInputController) areaController;
			LyChoice choice = controller.addChoice(
					"bfstore_application_notation",
					"W4_STORE_APPLICATION_NOTATION", false, true);
			LyOption option = new LyOption("bfstore_application_notation_0", "0");
			choice.addOption(option);
			option = new LyOption("bfstore_application_notation_1", "1");
			choice.addOption(option);
			option = new LyOption("bfstore_application_notation_2", "2");
			choice.addOption(option);
			option = new LyOption("bfstore_application_notation_3", "3");
			choice.addOption(option);
			option = new LyOption("bfstore_application_notation_4", "4");
			choice.addOption(option);
			option = new LyOption("bfstore_application_notation_5", "5");
			choice.addOption(option);
			option = new LyOption("bfstore_application_notation_no",
					"W4_STORE_APPLICATION_NO_NOTATION");
			choice.addOption(option);

			// The earlier note picks its option by id, e.g. note 3 checks
			// "bfstore_application_notation_3" and no vote checks "..._no".
			choice.getOption(
					"bfstore_application_notation_" + previousNoteValue)
					.setChecked(true);
			controller.addText("bfstore_application_comment",
					"W4_STORE_APPLICATION_COMMENT", previousCommentValue, 80,
					20, null, true, -1);
		}
		return result;
	}

	public boolean validate(LyController controller,
			LyParameterValues parameterValues) {
		boolean result = super.validate(controller, parameterValues);
		if (result) {
			String notation = parameterValues
					.getParameter("bfstore_application_notation");
			String comment = parameterValues
					.getParameter("bfstore_application_comment");
			// Choosing no notation is rejected only when the comment is also missing; a note
			// without a comment is accepted.
			if ("bfstore_application_notation_no".equals(notation)
					&& comment == null) {
				LyEnvironment environment = controller.getEnvironment();
				environment.raiseError("W4_STORE_RATE_APPLICATION_NO_DATA");
				return false;
			}

			// Strips the option prefix, e.g. "bfstore_application_notation_4" gives "4" and then
			// 4, while "..._no" gives -1; notation must be non-null here.
			notation = notation.substring("bfstore_application_notation_"
					.length());
			long notationValue;
			if ("no".equals(notation)) {
				notationValue = -1L;
			} else {
				notationValue = LyTools.longFromString(notation);
			}

			result = rateApplication(controller, notationValue, comment);
		}
		return result;
	}

	/**
	 * Opens its own connection with the credentials saved by startAction and sends the note and
	 * comment through the SolutionService. A rating that already exists and any other failure each
	 * show their own error and return false. The connection is closed on every path once it has
	 * been created.
	 */
	protected boolean rateApplication(LyController controller, long note,
			String comment) {
		LyEnvironment env = controller.getEnvironment();
		BFStoreConnection conn = null;
		Principal session = null;
		StoreService storeService = null;
		SolutionService acService = null;
		LyObjectList context = ((LyAreaController) controller).getContext();
		LyObject application = context.getObject(0);
		Long applicationId = application.getNumberValue(
				"bfstore_application_internal_id").getLongValue();
		try {
			conn = new BFStoreConnection(env, _accountNumber, false, _userLogin,
					_userPassword);
			session = conn.getBFStoreSession();
			storeService = conn.getStoreService();
			acService = storeService
					.getExternalService(SolutionService.class);
		} catch (Exception e) {
			env.writeException(e);
			controller.showError("W4_STORE_ERROR_CONNECTING_TO_HOST");
			// Closed here because the finally block below only guards the rating call.
			if (conn != null) {
				conn.close();
			}
			return false;
		}
		try {
			acService.noteApplication(session, applicationId, note, comment);
		} catch (ItemAlreadyExistsException e) {
			env.writeException(e);
			controller.showError("W4_STORE_ERROR_APPLICATION_ALREADY_RATED");
			return false;
		} catch (Exception e) {
			env.writeException(e);
			controller.showError("W4_STORE_ERROR_RATING_APPLICATIONS");
			return false;
		} finally {
			if (conn != null) {
				conn.close();
			}
		}

		return true;
	}

}
