/*
 * Drives a form that either creates a store solution or edits the description and keywords of the
 * solution tied to a selected application. startAction picks the mode from the action id; in edit
 * mode it loads the solution's name, description and keywords into the form and records its id.
 * validate then reads the mode and id from the fields. It either hands the values to the parent
 * PublishBfStoreCommand or calls modifySolution over a fresh BFStoreConnection. Both store paths
 * close their connection in a finally block and turn failures into an error message.
 */
package eu.w4.ac.behavior.input;

import eu.w4.ac.behavior.table.ManageBfStoreApplicationsTableBehavior;
import eu.w4.ac.command.BFStoreConnection;
import eu.w4.ac.command.PublishBfStoreCommand;
import eu.w4.store.client.InsufficientPrivilegeException;
import eu.w4.store.client.Item;
import eu.w4.store.client.PrivilegeAwareMap;
import eu.w4.store.client.Property;
import eu.w4.store.client.service.ItemService;
import eu.w4.store.client.service.ObjectFactory;
import eu.w4.store.client.service.StoreService;
import eu.w4.store.solution.client.service.SolutionService;

import java.security.Principal;
import java.util.ArrayList;
import java.util.List;

import leon.app.LySession;
import leon.app.behavior.LyUserInputBehavior;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.view.LyArea;
import leon.view.LyComponent;
import leon.view.LyFormField;
import leon.view.LyText;
import leon.view.event.LyParameterValues;

/**
 * This behavior is used to create a BfStore solution or set the properties of an existing solution.
 *
 */
public class CreateBfStoreSolutionBehavior extends LyUserInputBehavior {

	/**
	 * True in edit mode; set by startAction and read by validate, so startAction must run before
	 * validation.
	 */
	boolean _isSet = false;
	/**
	 * Id of the solution being edited, read from the store in startAction; -1 until one is loaded.
	 */
	long _currentSolution = -1;

	public CreateBfStoreSolutionBehavior() {
	}

	@Override
	public boolean validate(LyController controller, LyParameterValues values) {
		boolean result = super.validate(controller, values);
		// check the name of the solution
		LyComponent component = controller.getComponent();
		LyFormField formField = (LyFormField)component.getComponent("bfstore_solution_name");
		String name = values.getParameter(formField.getId());
		String errorMessage = null;
		// The name check runs before the superclass result is looked at. "   " fails as empty and
		// "My <app>" fails on forbidden characters; either one returns false at once with state 1
		// on the field, and a valid name resets it to 0.
		if (name == null || name.trim().length() == 0) {
			errorMessage = "W4_STORE_ERROR_SOLUTION_NAME_EMPTY";
		} else if (name.indexOf('<') >= 0 || name.indexOf('>') >= 0 || name.indexOf('"') >= 0) {
			errorMessage = "W4_STORE_ERROR_SOLUTION_NAME_FORBIDDEN_CHARS";
		}
		if (errorMessage != null) {
			controller.getEnvironment().raiseError(errorMessage);
			formField.setState((short) 1);
			return false;
		}
		formField.setState((short) 0);
		if (result) {
			String message = null;
			if (! _isSet) {
				// creation
				LyAreaController parentController = ((LyAreaController)controller).getParentAreaController();
				// In creation mode the parent behavior must be a PublishBfStoreCommand; a non-null
				// message returned by addSolution is shown as an error below.
				PublishBfStoreCommand behavior = (PublishBfStoreCommand) parentController.getBehavior();
				message = behavior.addSolution(parentController, values.getParameter("bfstore_solution_name"), values.getParameter("bfstore_solution_description"), values.getParameter("bfstore_solution_keywords"));
			} else {
				BFStoreConnection connection = null;
				LyAreaController areaController = (LyAreaController)controller;
				LyAreaController parentController = areaController.getParentAreaController();
				try {
					// In edit mode the parent is the applications table, whose stored credentials
					// open a new connection for this one call.
					ManageBfStoreApplicationsTableBehavior behavior = (ManageBfStoreApplicationsTableBehavior) parentController.getBehavior();
					String accountNumber = behavior.getAccountNumber();
					String userLogin = behavior.getUserLogin();
					String userPassword = behavior.getUserPassword();
					LyEnvironment environment = areaController.getEnvironment();
					connection = new BFStoreConnection(environment, accountNumber, false, userLogin, userPassword);
					Principal principal = connection.getBFStoreSession();
					StoreService storeService = connection.getStoreService();
					SolutionService solutionService = storeService.getExternalService(SolutionService.class);
					
					String desc = values.getParameter("bfstore_solution_description");
					String keyWords = values.getParameter("bfstore_solution_keywords");
					String[] keywordsArray = LyString.stringToList(keyWords, ',');
					List<String> keywordsList = null;
					// Each comma-separated keyword is trimmed; when stringToList returns null, a
					// null list is passed to modifySolution.
					if (keywordsArray != null) {
						keywordsList = new ArrayList<String>();
						for (int i=0; i<keywordsArray.length; i++) {
							keywordsList.add(keywordsArray[i].trim());
						}
					}
					solutionService.modifySolution(principal, _currentSolution, desc, keywordsList);
				} catch(Throwable t) {
					// A privilege failure is recognised when thrown directly or as the immediate
					// cause. Anything else, including a failed cast or connection, gets the
					// generic message with the throwable's text.
					if (t instanceof InsufficientPrivilegeException || t.getCause() instanceof InsufficientPrivilegeException) {
						message = "W4_STORE_ERROR_INSUFFICIENT_PRIVILEGE";
					} else {
						message = parentController.getEnvironment().getMessage("W4_STORE_ERROR_CANNOT_SET_SOLUTION", t.getMessage());
					}
				} finally {
					if (connection != null) {
						connection.close();
					}
				}
			} 
			if (message != null) {
				controller.showError(message);
				result = false;
			}
		}
		return result;
	}
	
	@Override
	public boolean startAction(LyAreaController areaController, LyAction action) {
		// Any id other than create_bfstore_solution means editing an existing solution.
		if (! action.getId().equals("create_bfstore_solution")) {
			_isSet = true;
			BFStoreConnection connection = null;
			LyAreaController parentController = areaController.getParentAreaController();
			try {
				ManageBfStoreApplicationsTableBehavior behavior = (ManageBfStoreApplicationsTableBehavior) parentController.getBehavior();
				LySession session = areaController.getSession();
				String accountNumber = behavior.getAccountNumber();
				String userLogin = behavior.getUserLogin();
				String userPassword = behavior.getUserPassword();
				LyEnvironment environment = areaController.getEnvironment();
				connection = new BFStoreConnection(environment, accountNumber, false, userLogin, userPassword);
				Principal principal = connection.getBFStoreSession();
				StoreService storeService = connection.getStoreService();
				SolutionService solutionService = storeService.getExternalService(SolutionService.class);
				
				ObjectFactory objectFactory = storeService.getObjectFactory();
				ItemService itemService = storeService.getItemService();
				LyObjectList currentContext = areaController.getContext();
				// The application to edit is the first object of the area's context.
				LyObject application = currentContext.getObject(0);
				Item solution = PublishBfStoreCommand.getSolutionFromApplication(session, principal, objectFactory, itemService, solutionService, application);
				
				// When the application has no solution, an error is shown and the form does not
				// start.
				if (solution == null) {
					String message = parentController.getEnvironment().getMessage("W4_STORE_ERROR_CANNOT_EDIT_SOLUTION", null);
					parentController.showError(message);
					return false;
				}
				_currentSolution = solution.getId();
				PrivilegeAwareMap<String, Property<?>> properties = solution.getProperties();
				List<String> keywordsList;
				String description;
				String name;
				String keywords;
				Property<?> keywordsProp = properties.get("w4:keywords");
				Property<?> descProp = properties.get("w4:description");
				keywordsList = (List<String>)keywordsProp.getValue();
				description = (String)descProp.getValue();
				name = solution.getName();
				keywords = null;
				// Keywords are joined with commas, for example ["crm", "sales"] gives "crm,sales";
				// a null or empty list leaves keywords null.
				if (keywordsList != null) {
					for (String keyword : keywordsList) {
						if (keywords != null) {
							keywords += ",";
						} else {
							keywords = "";
						}
						keywords += keyword;
					}
				}
				LyArea area = (LyArea)areaController.getComponent();
				LyFormField nameField = (LyFormField) area.getComponent("bfstore_solution_name");
				LyFormField descField = (LyFormField) area.getComponent("bfstore_solution_description");
				LyFormField keyWordsField = (LyFormField) area.getComponent("bfstore_solution_keywords");
				// Each value goes to both the form field and its text item.
				nameField.setLabel(name);
				((LyText)nameField.getFieldItem()).setLabel(name);
				descField.setLabel(description);
				((LyText)descField.getFieldItem()).setLabel(description);
				keyWordsField.setLabel(keywords);
				((LyText)keyWordsField.getFieldItem()).setLabel(keywords);
				// The name stays read-only because the edit path in validate sends only the
				// description and keywords.
				nameField.setEditable(false);
				descField.setFocus();
			} catch(Exception e) {
				String message = parentController.getEnvironment().getMessage("W4_STORE_ERROR_CANNOT_EDIT_SOLUTION", e.getMessage());
				parentController.showError(message);
				return false;
			} finally {
				if (connection != null) {
					connection.close();
				}
			}
		} else {
			// Cleared on each creation start so validate takes the addSolution path.
			_isSet = false;
		}
		return super.startAction(areaController, action);
	}
	
}
