/*
 * Lists the applications the logged-in user has created on the store under one store account, and
 * offers edit, online/offline, delete and solution-delete operations on them. startAction checks
 * that an account is activated and configured, and redirects to the connect_bfstore action when no
 * login is supplied. It then stores the login, password and account number in the fields, searches
 * the store and turns each active item into a local object before delegating to the superclass.
 * Every other operation opens its own BFStoreConnection from those fields and closes it on each
 * return path, so startAction must have run first.
 */
package eu.w4.ac.behavior.table;

import eu.w4.ac.behavior.input.ImportBfStoreFormBehavior;
import eu.w4.ac.command.BFStoreConnection;
import eu.w4.ac.command.PublishBfStoreCommand;
import eu.w4.ac.util.StudioUtils;
import eu.w4.store.client.AspectFilter;
import eu.w4.store.client.CreatorFilter;
import eu.w4.store.client.Filter;
import eu.w4.store.client.InsufficientPrivilegeException;
import eu.w4.store.client.Item;
import eu.w4.store.client.ItemFilter;
import eu.w4.store.client.StorePrincipal;
import eu.w4.store.client.UserIdentifier;
import eu.w4.store.client.service.ItemService;
import eu.w4.store.client.service.ObjectFactory;
import eu.w4.store.client.service.StoreService;
import eu.w4.store.solution.client.service.SolutionService;

import java.io.File;
import java.security.Principal;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import leon.app.LyApplication;
import leon.app.behavior.LyTableBehavior;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.data.LyObject;
import leon.data.LyObjectSource;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.misc.LyEnvironment;
import leon.misc.LyString;

/**
 * The Class ManageBfStoreApplicationsTableBehavior.
 */
public class ManageBfStoreApplicationsTableBehavior extends LyTableBehavior {

	/** The account number in use (1 or 2). */
	protected String _accountNumber;
	
	/** The user login in use. */
	protected String _userLogin;
	
	/** The user password in use. */
	protected String _userPassword;

	/**
	 * Returns false, which stops opening the table, whenever a check, the connection or the search
	 * fails; it returns the superclass result only after the applications have been loaded.
	 */
	public boolean startAction(LyAreaController areaController, LyAction action)
	{
		boolean account1Activated = PublishBfStoreCommand.checkStoreAccountActivated(_session, "1");
		boolean account2Activated = PublishBfStoreCommand.checkStoreAccountActivated(_session, "2");		
		// Neither account "1" nor account "2" is activated, so the preferences dialog is opened on
		// the store tab with an error message instead of the table.
		if (! account1Activated && ! account2Activated)
		{
			StudioUtils.showPreferencesDialog(_session, "MSG_MISSING_W4_STORE_AVAILABLE_ACCOUNT", "LY_ERROR_TITLE", "LY_ERROR_ICON", "ID_TAB_W4_STORE");
			return false;
		}
		
		// Each activated account must also have a valid configuration. The first invalid one stops
		// the action, with its translated label lowercased inside the message.
		if (account1Activated && ! PublishBfStoreCommand.checkStoreAccountConfig(_session, "1"))
		{
			String accountLabel = _session.getEnvironment().translate("W4_STORE_ACCOUNT_NAME_1");
			String message = _session.getEnvironment().getMessage("MSG_INVALID_W4_STORE_ACCOUNT_CONFIG", accountLabel.toLowerCase());
			StudioUtils.showPreferencesDialog(_session, message, "LY_ERROR_TITLE", "LY_ERROR_ICON", "ID_TAB_W4_STORE");
			return false;
		}
		if (account2Activated && ! PublishBfStoreCommand.checkStoreAccountConfig(_session, "2"))
		{
			String accountLabel = _session.getEnvironment().translate("W4_STORE_ACCOUNT_NAME_2");
			String message = _session.getEnvironment().getMessage("MSG_INVALID_W4_STORE_ACCOUNT_CONFIG", accountLabel.toLowerCase());
			StudioUtils.showPreferencesDialog(_session, message, "LY_ERROR_TITLE", "LY_ERROR_ICON", "ID_TAB_W4_STORE");
			return false;
		}

		// unload the bfstoreApplication_cls object source
		LyApplication application = areaController.getApplication();
		LyClassInfo appCls = application.getClassInfo("bfstoreApplication_cls");
		LyObjectSource ds = application.getObjectSource(appCls);
		// The object source of the application class is unloaded before the store search below
		// creates the table's objects.
		ds.unload();
		
		LyAreaController parent = areaController.getParentAreaController();
		LyEnvironment env = areaController.getEnvironment();
		
        // The login is read from the area controller's current action. When it is absent,
        // connect_bfstore is invoked on the parent area with this action passed as nextAction, and
        // this attempt returns false.
        _userLogin = (String) areaController.getAction().getParameter("login", true);
        if (_userLogin == null)
        {
			LyAction connectionAction = areaController.getApplication().getAction("connect_bfstore");
			Hashtable<String, Object> parameters = new Hashtable<String, Object>();
			parameters.put("nextAction", action);
			LyAction newAction = new LyAction(connectionAction, parameters);
			
			areaController.getSession().invokeAction(parent, newAction, action.getClassInfo(), null, true);
			return false;        	
        }
        // Password and account number come from the action argument. _accountNumber must be set
        // before the title update below, because getTitle builds its suffix from it.
        _userPassword = (String) action.getParameter("password", true);
		_accountNumber = (String) action.getParameter("accountNumber", true);
		
		// change the title of the screen
		areaController.updateTitleBar(null, getTitle(areaController, action), null);

		// open a connection with the store
		BFStoreConnection conn = null;
		Principal session = null;
		StoreService storeService = null;
		SolutionService acService = null;

		// The waiting indicator is switched on through the area controller's view manager but
		// switched off through the parent's view manager on every exit path.
		areaController.getViewManager().setWaiting(true);
		try
		{
			// Any failure while connecting or resolving services lands in the catch below. conn
			// may already exist at that point, hence the null check before closing it.
			conn = new BFStoreConnection(env, _accountNumber, false, _userLogin, _userPassword);
			session = conn.getBFStoreSession();				 
			storeService = conn.getStoreService();
			acService = storeService.getExternalService(SolutionService.class);
		}
		catch (Exception e)
		{
			env.writeException(e);
			parent.getViewManager().setWaiting(false);
			parent.showError("W4_STORE_ERROR_CONNECTING_TO_HOST");
			
			if (conn != null)
			{
				conn.close();
			}
			return false;
		}
			
		// search applications
		try
		{
			ObjectFactory objectFactory = storeService.getObjectFactory();					
			AspectFilter aspectFilter = objectFactory.newAspectFilter();
			CreatorFilter creatorFilter = objectFactory.newCreatorFilter();
			
			// The session is cast to StorePrincipal to obtain the user id; a failed cast is
			// handled by this block's catch like any search error.
			StorePrincipal storePrincipal = (StorePrincipal) session;
			UserIdentifier userId = storePrincipal.getUserIdentifier();
			creatorFilter.userIs(userId.getId());

			// The item filter ANDs two conditions: an aspect with prefix "w4" whose name matches
			// "application*", and creation by the logged-in user.
			aspectFilter.aspectPrefixLike("w4");
			aspectFilter.aspectNameLike("application*");
	
			ItemFilter filter = objectFactory.newItemFilter();
			filter.and(new Filter[] { aspectFilter });
			filter.and(new Filter[] { creatorFilter });

			List<Item> applications = acService.listApplications(session, filter);
			// A null or empty result leaves the table empty but still counts as success.
			if (applications != null && !applications.isEmpty())
			{
				for (Item item : applications)
				{
					// Only active versions of an item become rows; all other versions are skipped.
					if (! item.isActiveVersion())
					{
						continue;
					}
					
					ImportBfStoreFormBehavior.createBFAppliFromItem(storeService, session, _session, 
							item, _accountNumber, false, false, conn.useStreaming());
				}
			}	

		}
		catch (Exception e)
		{
			env.writeException(e);
			parent.getViewManager().setWaiting(false);
			parent.showError("W4_STORE_ERROR_SEARCHING_APPLICATIONS");
			conn.close();
			return false;
		}

		// On success the waiting indicator is cleared and the connection is closed before the
		// superclass opens the table.
		parent.getViewManager().setWaiting(false);
		conn.close();		
		return super.startAction(areaController, action);
	}

	/**
	 * Appends the lowercased translated account label in parentheses. For example, account "2"
	 * looks up W4_STORE_ACCOUNT_NAME_2, giving "Title (label)"; String.valueOf turns a null base
	 * title into "null".
	 */
	public String getTitle(LyAreaController areaController, LyAction action)
	{
		String result = super.getTitle(areaController, action);
		LyEnvironment env = areaController.getEnvironment();
		
		return new StringBuilder(String.valueOf(result)).append(" (").append(env.translate("W4_STORE_ACCOUNT_NAME_" + _accountNumber).toLowerCase()).append(")").toString();
	}

	/**
	 * Set an application to an existing item on the store.
	 * @param controller the lyController in use.
	 * @param application the given application.
	 */
	public boolean setApplication(LyController controller, LyObject application)
	{
		// Pushes the row's values to the store in order: name, description and keywords; then
		// additional infos; then uploads of icon, documentation and up to three screenshots. Each
		// call goes out as it runs, so a failure partway leaves the earlier calls applied, and the
		// method returns false.
		LyEnvironment env = controller.getEnvironment();
		BFStoreConnection conn = null;
		Principal session = null;
		StoreService storeService = null;
		SolutionService acService = null;
		
		try
		{
			conn = new BFStoreConnection(env, _accountNumber, false, _userLogin, _userPassword);
			session = conn.getBFStoreSession();				 
			storeService = conn.getStoreService();
			acService = storeService.getExternalService(SolutionService.class);
		}
		catch (Exception e)
		{
			env.writeException(e);
			controller.getViewManager().setWaiting(false);
			controller.showError("W4_STORE_ERROR_CONNECTING_TO_HOST");
			
			if (conn != null)
			{
				conn.close();
			}
			return false;
		}
				
		try
		{
			Long internalId = (Long) application.getValue("bfstore_application_internal_id");
			String appliId = (String) application.getValue("bfstore_application_id");
			String appliName = (String) application.getValue("bfstore_application_name");
			String appliDesc = (String) application.getValue("bfstore_application_description");
			String appliCompany = (String) application.getValue("bfstore_application_company");
			String appliWebsite = (String) application.getValue("bfstore_application_website");
			String appliLicense = (String) application.getValue("bfstore_application_license");
			String appliContact = (String) application.getValue("bfstore_application_mail");
			String appliPrerequisite = (String) application.getValue("bfstore_application_prerequisite");
			String appClasses = (String) application.getValue("bfstore_application_classes");
						
			String appliIcon = (String) application.getValue("bfstore_application_icon");
			String appliDoc = (String) application.getValue("bfstore_application_documentation");
			String appliScreenshot1 = (String) application.getValue("bfstore_application_screenshot1");
			String appliScreenshot2 = (String) application.getValue("bfstore_application_screenshot2");
			String appliScreenshot3 = (String) application.getValue("bfstore_application_screenshot3");
			String appliKeywords = (String) application.getValue("bfstore_application_keywords");

			// modify the application
			String [] keywordsArray = LyString.stringToList(appliKeywords, ',');
			List<String> keywords = null;
			
			if (keywordsArray != null)
			{
				keywords = new ArrayList<String>();
				for (int i = 0; i < keywordsArray.length; i++)
				{
					keywords.add(keywordsArray[i].trim());
				}				
			}
			
			acService.modifyApplication(session, internalId, appliId, appliName, appliDesc, keywords);

			// set additionnal infos				
			List<String> appClassesList = null;
			// Application classes are split on newlines and trimmed; a null field passes a null
			// list.
			if (appClasses != null)
			{
				String [] appClassesArray = LyString.stringToList(appClasses, '\n');
				appClassesList = new ArrayList<String>();
				for (int i = 0; i < appClassesArray.length; i++)
				{
					appClassesList.add(appClassesArray[i].trim());
				}
			}
			acService.setAdditionnalInfos(session, internalId, appliCompany, appliPrerequisite, appliLicense, appliWebsite, appliContact, appClassesList);

			// update files
			long solutionId = acService.getParentSolutionId(session, internalId);
			if (appliIcon != null)
			{
				File iconFile = new File(appliIcon);
				long iconId = PublishBfStoreCommand.publishFile(iconFile, acService, session, solutionId, solutionId, iconFile.getName(),
							iconFile.getAbsolutePath(), conn.useStreaming());
				
				if (iconId >= 0)
				{
					acService.setApplicationIcon(session, internalId, iconId);
				}
			}
			
			if (appliDoc != null)
			{
				File docFile = new File(appliDoc);
				long docId = PublishBfStoreCommand.publishFile(docFile, acService, session, solutionId, solutionId, docFile.getName(),
							docFile.getAbsolutePath(), conn.useStreaming());
				
				if (docId >= 0)
				{
					acService.setDocumentation(session, internalId, docId);
				}
			}
			
			// Screenshots are collected in order 1 to 3, skipping null paths and negative ids.
			// setApplicationScreenshots is called only when at least one was published, so an
			// empty list is never sent.
			List<Long> screenshotFiles = new ArrayList<Long>();
			if (appliScreenshot1 != null)
			{
				File screenshotFile = new File(appliScreenshot1);
				long screenshotId = PublishBfStoreCommand.publishFile(screenshotFile, acService, session, solutionId, solutionId, screenshotFile.getName(),
							screenshotFile.getAbsolutePath(), conn.useStreaming());
				
				if (screenshotId >= 0)
				{
					screenshotFiles.add(screenshotId);
				}
			}
			if (appliScreenshot2 != null)
			{
				File screenshotFile = new File(appliScreenshot2);
				long screenshotId = PublishBfStoreCommand.publishFile(screenshotFile, acService, session, solutionId, solutionId, screenshotFile.getName(),
							screenshotFile.getAbsolutePath(), conn.useStreaming());
				
				if (screenshotId >= 0)
				{
					screenshotFiles.add(screenshotId);
				}
			}
			if (appliScreenshot3 != null)
			{
				File screenshotFile = new File(appliScreenshot3);
				long screenshotId = PublishBfStoreCommand.publishFile(screenshotFile, acService, session, solutionId, solutionId, screenshotFile.getName(),
							screenshotFile.getAbsolutePath(), conn.useStreaming());
				
				if (screenshotId >= 0)
				{
					screenshotFiles.add(screenshotId);
				}
			}
			if (! screenshotFiles.isEmpty())
			{
				acService.setApplicationScreenshots(session, internalId, screenshotFiles);
			}
		}
		catch (Exception e)
		{
			env.writeException(e);
			controller.getViewManager().setWaiting(false);
			// Only the exception's cause is tested for InsufficientPrivilegeException here. conn
			// is non-null in this block because the connection step succeeded.
			if (e.getCause() instanceof InsufficientPrivilegeException)
			{
				controller.showError("W4_STORE_ERROR_INSUFFICIENT_PRIVILEGE");
			}
			else
			{
				controller.showError("W4_STORE_ERROR_CREATING_APPLICATION");
			}
			conn.close();
			return false;
		}
		
		conn.close();		
		return true;
	}

	/**
	 * Mark an application online/offline.
	 * @param controller the lyController in use.
	 * @param application the given application.
	 * @param onLine <code>true</code> if the given application must be set online. 
	 */
	public boolean setApplicationOnLine(LyController controller, LyObject application, boolean onLine)
	{
		// Switches the item's online flag through ItemService.modifyItem, re-sending the row's
		// name and version with the given onLine value.
		LyEnvironment env = controller.getEnvironment();
		BFStoreConnection conn = null;
		Principal session = null;
		StoreService storeService = null;
		ItemService itemService = null;
		
		try
		{
			conn = new BFStoreConnection(env, _accountNumber, false, _userLogin, _userPassword);
			session = conn.getBFStoreSession();				 
			storeService = conn.getStoreService();
			itemService = storeService.getItemService();
		}
		catch (Exception e)
		{
			env.writeException(e);
			controller.getViewManager().setWaiting(false);
			controller.showError("W4_STORE_ERROR_CONNECTING_TO_HOST");
			
			if (conn != null)
			{
				conn.close();
			}
			return false;
		}

		try
		{
			Long internalId = (Long) application.getValue("bfstore_application_internal_id");
			String appliName = (String) application.getValue("bfstore_application_name");
			String appliVersion = (String) application.getValue("bfstore_application_version");
			itemService.modifyItem(session, internalId, appliName, appliVersion, null, onLine, true);
		}
		catch (Exception e)
		{
			env.writeException(e);
			controller.getViewManager().setWaiting(false);
			
			// Both the exception itself and its cause are tested for a privilege failure before
			// choosing the error message.
			if (e.getCause() instanceof InsufficientPrivilegeException ||
				e instanceof InsufficientPrivilegeException)
			{
				controller.showError("W4_STORE_ERROR_INSUFFICIENT_PRIVILEGE");
			}
			else
			{
				controller.showError("W4_STORE_ERROR_SUSPENDING_APPLICATION");
			}
			conn.close();
			return false;
		}
		
		conn.close();		
		return true;
	}

	/**
	 * Delete an application from the W4 Store.
	 * @param controller the lyController in use.
	 * @param application the given application.
	 */
	public boolean deleteApplication(LyController controller, LyObject application)
	{
		// Asks the store whether the item may be deleted before deleting it through the solution
		// service.
		LyEnvironment env = controller.getEnvironment();
		BFStoreConnection conn = null;
		Principal session = null;
		SolutionService acService = null;
		StoreService storeService = null;
		ItemService itemService = null;
		
		try
		{
			conn = new BFStoreConnection(env, _accountNumber, false, _userLogin, _userPassword);
			session = conn.getBFStoreSession();				 
			storeService = conn.getStoreService();
			acService = storeService.getExternalService(SolutionService.class);
			itemService = storeService.getItemService();
		}
		catch (Exception e)
		{
			env.writeException(e);
			controller.getViewManager().setWaiting(false);
			controller.showError("W4_STORE_ERROR_CONNECTING_TO_HOST");
			
			if (conn != null)
			{
				conn.close();
			}
			return false;
		}

		try
		{
			Long appliId = (Long) application.getValue("bfstore_application_internal_id");
			boolean canDelete = itemService.canDeleteItem(session, appliId);			
			
			// When deletion is not allowed, the privilege error is shown and the connection closed
			// without calling deleteApplication.
			if (! canDelete)
			{
				controller.showError("W4_STORE_ERROR_INSUFFICIENT_PRIVILEGE");				
				conn.close();
				return false;
			}
			acService.deleteApplication(session, appliId);
		}
		catch (Exception e)
		{
			env.writeException(e);
			controller.getViewManager().setWaiting(false);
			if (e.getCause() instanceof InsufficientPrivilegeException)
			{
				controller.showError("W4_STORE_ERROR_INSUFFICIENT_PRIVILEGE");
			}
			else
			{
				controller.showError("W4_STORE_ERROR_DELETING_APPLICATION");
			}
			conn.close();
			return false;
		}
		
		conn.close();		
		return true;
	}

	/**
	 * Delete the parent solution of an application from the W4 Store.
	 * @param controller the lyController in use.
	 * @param application the given application.
	 */
	public boolean deleteApplicationSolution(LyController controller, LyObject application)
	{
		// Removes the whole parent solution of the application, not only the application item.
		LyEnvironment env = controller.getEnvironment();
		BFStoreConnection conn = null;
		Principal session = null;
		StoreService storeService = null;
		SolutionService acService = null;
		
		try
		{
			conn = new BFStoreConnection(env, _accountNumber, false, _userLogin, _userPassword);
			session = conn.getBFStoreSession();				 
			storeService = conn.getStoreService();
			acService = storeService.getExternalService(SolutionService.class);
		}
		catch (Exception e)
		{
			env.writeException(e);
			controller.getViewManager().setWaiting(false);
			controller.showError("W4_STORE_ERROR_CONNECTING_TO_HOST");
			
			if (conn != null)
			{
				conn.close();
			}
			return false;
		}

		try
		{
			Long appliId = (Long) application.getValue("bfstore_application_internal_id");
			// The parent solution id is resolved from the row's internal id; both calls share the
			// catch below.
			long solutionId = acService.getParentSolutionId(session, appliId);
			acService.deleteSolution(session, solutionId);
		}
		catch (Exception e)
		{
			env.writeException(e);
			controller.getViewManager().setWaiting(false);
			if (e.getCause() instanceof InsufficientPrivilegeException)
			{
				controller.showError("W4_STORE_ERROR_INSUFFICIENT_PRIVILEGE");
			}
			else
			{
				controller.showError("W4_STORE_ERROR_DELETING_SOLUTION");
			}
			conn.close();
			return false;
		}
		
		conn.close();		
		return true;
	}
	
	/**
	 * Returns the accountNumber.
	 * @return The accountNumber.
	 */
	public String getAccountNumber()
	{
		// These getters return null until startAction has read the action parameters.
		return _accountNumber;
	}
	
	/**
	 * Returns the userLogin.
	 * @return The userLogin.
	 */
	public String getUserLogin()
	{
		return _userLogin;
	}
	
	/**
	 * Returns the userPassword.
	 * @return The userPassword.
	 */
	public String getUserPassword()
	{
		return _userPassword;
	}	
}
