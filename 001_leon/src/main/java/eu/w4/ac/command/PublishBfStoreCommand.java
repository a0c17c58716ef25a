/*
 * Publishes the studio's current application to a remote store account, either as a new store
 * application or as an update to one that already exists. executeAction first checks the store
 * account preferences. It then sends the user through the login and legal-notice actions, opens a
 * connection held in the _conn fields, checks the create privilege and fills the publish form.
 * userInputDemand copies the validated form into the _application* fields, asks for confirmation
 * where needed, and starts this object as a thread. run opens its own connection and calls
 * createApplication inside one store transaction; that call uploads the metadata, icon,
 * documentation, screenshots and a zip of the application directory. The form-time queries
 * (listSolutions, addSolution, getApplication) share the _conn-derived fields, which free()
 * closes.
 */
package eu.w4.ac.command;

import eu.w4.ac.behavior.input.ImportBfStoreFormBehavior;
import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.src.applications.Library_cls;
import eu.w4.ac.util.LibrariesUtils;
import eu.w4.ac.util.StudioUtils;
import eu.w4.ac.util.ZipUtils;
import eu.w4.common.exception.CheckedException;
import eu.w4.common.io.DefaultRemoteInputStream;
import eu.w4.common.io.RemoteInputStream;
import eu.w4.store.client.AspectFilter;
import eu.w4.store.client.CreatorFilter;
import eu.w4.store.client.DefaultItemSortBy;
import eu.w4.store.client.Filter;
import eu.w4.store.client.InsufficientPrivilegeException;
import eu.w4.store.client.Item;
import eu.w4.store.client.ItemFilter;
import eu.w4.store.client.ItemPrivilege;
import eu.w4.store.client.ItemSort;
import eu.w4.store.client.PropertyFilter;
import eu.w4.store.client.SortMode;
import eu.w4.store.client.StorePrincipal;
import eu.w4.store.client.service.ItemService;
import eu.w4.store.client.service.ObjectFactory;
import eu.w4.store.client.service.StoreService;
import eu.w4.store.client.service.TransactionService;
import eu.w4.store.solution.client.service.SolutionService;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.rmi.RemoteException;
import java.security.Principal;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipOutputStream;

import leon.app.LySession;
import leon.app.behavior.LyUserInputBehavior;
import leon.app.behavior.LyWaitBehavior;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyFormController;
import leon.control.LyUserInputController;
import leon.control.LyWaitController;
import leon.data.LyClassWorkSpace;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyValue;
import leon.data.LyValueSet;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyTextFieldInfo;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.misc.LyTools;
import leon.view.LyComponent;
import leon.view.LyFieldItem;
import leon.view.LyFile;
import leon.view.LyFormField;
import leon.view.LyLink;
import leon.view.LyRelation;
import leon.view.LyText;
import leon.view.LyView;
import leon.view.LyViewManager;
import leon.view.event.LyDemand;
import leon.view.setinterface.LyQuestionAnswerInterface;

/**
 * Serves as the publish form's input behavior, as the callback for its confirmation questions and
 * as the worker started once the form is validated.
 */
public class PublishBfStoreCommand extends LyUserInputBehavior implements Command, Runnable, LyQuestionAnswerInterface {

	/**
	 * Set in userInputDemand to the form controller's grandparent; run uses it to find the save
	 * action and as the wait dialog's parent, then resets it to null.
	 */
	protected LyController									_controller;
	protected LyWaitController								_waitController;
	
	/**
	 * Account selector passed to every store connection; it arrives as the accountNumber action
	 * parameter.
	 */
	protected String _accountNumber;
	protected String										_userLogin;
	protected String										_userPassword;
	
	/**
	 * Connection and services opened in executeAction for the form's lookups; run does not use
	 * them and opens its own connection instead.
	 */
	BFStoreConnection _conn = null;
	Principal _principal = null;	
	StoreService _storeService = null;
	ItemService _itemService = null;	
	ObjectFactory _objectFactory = null;
	SolutionService _acService = null;
	
	/**
	 * Solution chosen in the form; createApplication uses it as the parent solution and as both
	 * ids for the icon, documentation and screenshot uploads.
	 */
	protected Long											_applicationSolutionId;
	protected String										_applicationId;
	protected String										_applicationName;
	protected String										_applicationDesc;
	protected String										_applicationKeyWords;
	/**
	 * Path taken from the form's file field label; null means no file was chosen, and the upload
	 * is then skipped.
	 */
	protected String										_applicationIcon;
	protected String										_applicationDoc;
	protected String										_applicationCompany;
	protected String										_applicationPrerequisite;
	protected String										_applicationLicense;
	protected String										_applicationWebsite;
	protected String										_applicationContact;
	protected String										_applicationScreenshot1;
	protected String										_applicationScreenshot2;
	protected String										_applicationScreenshot3;
	

	/**
	 * Runs on a separate thread, so every wait-dialog show or free is handed to
	 * viewManager.execGui rather than done directly.
	 */
	public void run() 
	{
		LyAction startWebWaiting = _session.getApplication().getAction("_startWebWaiting");
		LyEnvironment environment = _session.getEnvironment();
		_waitController = new LyWaitController(	_session,
												_controller,
												startWebWaiting,
												0, 100, 40, -1);

		LyViewManager viewManager = _session.getViewManager();

		viewManager.execGui(new Runnable() 
		{
			public void run()
			{
					_waitController.showView();
			}
		});

		// Saves the application first, so the directory that createApplication zips holds the
		// current edits.
		LyAction saveAction = _controller.getApplication().getAction("save_application");
		LyAreaController mainController = (LyAreaController) _session.getController(0);
		_session.invokeAction(mainController, saveAction, null, null, true);
        
		boolean success = true;
		
		// Local connection, kept apart from _conn, which belongs to the form and is closed by
		// free().
		BFStoreConnection conn = null;
		
		Principal session = null;
		StoreService storeService = null;
		SolutionService solutionService = null;
		ItemService itemService = null;
		ObjectFactory objectFactory = null;
		TransactionService ts =  null;
		
		try
		{
			updateWaitController("W4_STORE_CONNECTING_TO_HOST", 0);
			wait(1000);

			conn = new BFStoreConnection(environment, _accountNumber,false, _userLogin, _userPassword);
			
			updateWaitController("W4_STORE_CONNECTING_TO_HOST", 10);
			wait(1000);
		
			
			session = conn.getBFStoreSession();		
			storeService = conn.getStoreService();
			solutionService = storeService.getExternalService(SolutionService.class);
			itemService = storeService.getItemService();
			objectFactory = storeService.getObjectFactory();
			ts = storeService.getTransactionService();
			
		}
		catch (Exception e)
		{
			viewManager.getEnvironment().writeException(e);
			SessionBehavior.showError("W4_STORE_ERROR_CONNECTING_TO_HOST");
			
			_controller = null;
			
			if(conn!=null){
				conn.close();
			}
			viewManager.execGui(
					new Runnable() {
						public void run() 
						{
							_waitController.free();
						}					
					}
							
			);

			return;
			
		}
		
		try{
						
			// Every store change made by createApplication happens inside this one transaction, so
			// an exception anywhere in it, a zip failure included, rolls the whole publication
			// back.
			ts.startTransaction(session); 
			createApplication(session, objectFactory, itemService, solutionService, conn.useStreaming());
			ts.commitTransaction(session);
			
			}
			catch (Exception e)
			{
				success = false;
				viewManager.getEnvironment().writeException(e);
				
				// Missing privilege is recognised from the wrapped cause, not from the caught
				// exception itself; every other failure gets the generic creation error.
				if(e.getCause() instanceof InsufficientPrivilegeException ){
					SessionBehavior.showError("W4_STORE_ERROR_INSUFFICIENT_PRIVILEGE");
				}else{
				SessionBehavior.showError("W4_STORE_ERROR_CREATING_APPLICATION");
				}
				// A rollback failure is only logged, so the wait dialog is still freed and the
				// connection still closed below.
				try
				{
					ts.rollbackTransaction(session);
				}
				catch(RemoteException checkedEx)
				{
					viewManager.getEnvironment().writeException(checkedEx);
				}
				catch(CheckedException checkedEx)
				{
					viewManager.getEnvironment().writeException(checkedEx);
				}
			}
		
			// Reached after both commit and rollback; the success message is shown only when
			// createApplication and the commit both completed.
			viewManager.execGui(
					new Runnable() {
						public void run() 
						{
							_waitController.free();
						}					
					}
							
			);
			
			conn.close();
			
			if(success){
			SessionBehavior.showWarning("W4_STORE_PUBLISH_SUCCESSFULL");
			}
	        
	        _controller = null;
	    
	}
	
		/**
		 * Returns the store id of the created or modified application. The steps run in order:
		 * product and application record, extra info, icon and documentation, screenshots, then
		 * the zipped application files. Any thrown exception leaves cleanup to the transaction in
		 * run.
		 */
		public long createApplication(Principal session, ObjectFactory objectFactory, ItemService itemService,  SolutionService solutionService, boolean useRmi) throws CheckedException,  IOException
		{
			updateWaitController("W4_STORE_SENDING_APPLICATION_DATA", 10);
			wait(1000);
	
			// Product name and version are translated keys; getOrCreateProduct returns the id of
			// the matching product, creating it if needed.
			String productName = _session.getEnvironment().translate("W4_STORE_PRODUCT_NAME");
			String productVersion = _session.getEnvironment().translate("W4_STORE_PRODUCT_VERSION");
			long productId = solutionService.getOrCreateProduct(session, productName, productVersion);		
	
			// List of application-keywords separated by commas
			String[] keywordsArray = LyString.stringToList(_applicationKeyWords, ',');
			// Stays null when stringToList gives null; otherwise each entry is trimmed, so "crm,
			// sales" becomes ["crm", "sales"].
			List<String> keywords = null;
			if (keywordsArray != null)
			{
				keywords = new ArrayList<String>();
				for (int i = 0; i < keywordsArray.length; i++)
					keywords.add(keywordsArray[i].trim());
			}
			long applicationId = -1;		
			
			// Looks up an application with this id among those created by the logged-in user. With
			// no match a new one is created under the chosen solution; otherwise the existing one
			// is modified and keeps its store id.
			Item application = getApplication(session, objectFactory, itemService, solutionService, _applicationId);		
			if(application==null){
				applicationId = solutionService.createApplication(session, _applicationSolutionId, productId, _applicationId, _applicationName, _applicationDesc, keywords);
			}else{
				applicationId = application.getId();
				solutionService.modifyApplication(session, applicationId, _applicationId, _applicationName, _applicationDesc, keywords );
			}
			// Names of the objects in the classinfo_cls workspace; stays null when that workspace
			// is empty.
			List<String> appClasses = null;
			
			LyClassInfo appCls =_session.getApplication().getClassInfo("classinfo_cls"); 
			
			LyClassWorkSpace classes = new LyClassWorkSpace(_session, appCls, false);
			
			if(!classes.isEmpty()){
				int n = classes.getSize();
				appClasses = new ArrayList<String>();
				for (int i = 0; i < n; i++)
				{
					appClasses.add(classes.getObject(i).getName());
				}
			}
			
			solutionService.setAdditionnalInfos(session, applicationId, _applicationCompany, _applicationPrerequisite, _applicationLicense, _applicationWebsite, _applicationContact, appClasses);
			
			
			// A negative id returned by publishFile means the file is not linked as the icon; the
			// same check guards the documentation and screenshots.
			if(_applicationIcon!=null){		
					
					File iconFile = new File(_applicationIcon);
					long iconId = publishFile(iconFile,  solutionService, session, _applicationSolutionId, _applicationSolutionId, iconFile.getName(), iconFile.getAbsolutePath(), useRmi);
					
					if(iconId>=0){			
							solutionService.setApplicationIcon(session, applicationId, iconId);
					}					
			}
					
			if(_applicationDoc!=null){		
					
					File docFile = new File(_applicationDoc);
					long docId = publishFile(docFile,  solutionService, session, _applicationSolutionId, _applicationSolutionId, docFile.getName(), docFile.getAbsolutePath(), useRmi);
					
					if(docId>=0){			
						solutionService.setDocumentation(session, applicationId, docId);
					}													
			}
			
			updateWaitController("W4_STORE_SENDING_APPLICATION_DATA", 30);
			wait(1000);
			
			// Collects the ids of the uploaded screenshots in slot order 1 to 3, skipping empty
			// slots. With none uploaded, setApplicationScreenshots is not called.
			List<Long> screenshotFiles = new ArrayList<Long>();
			
			if(_applicationScreenshot1!=null){		
				
				File screenshotFile = new File(_applicationScreenshot1);
				long screenshotId = publishFile(screenshotFile,  solutionService, session, _applicationSolutionId, _applicationSolutionId, screenshotFile.getName(), screenshotFile.getAbsolutePath(), useRmi);
				
				if(screenshotId>=0){			
					screenshotFiles.add(Long.valueOf(screenshotId));
				}					
			}
			
			if(_applicationScreenshot2!=null){		
				
				File screenshotFile = new File(_applicationScreenshot2);
				long screenshotId = publishFile(screenshotFile,  solutionService, session, _applicationSolutionId, _applicationSolutionId, screenshotFile.getName(), screenshotFile.getAbsolutePath(), useRmi);
				
				if(screenshotId>=0){			
					screenshotFiles.add(Long.valueOf(screenshotId));
				}					
			}
			
			if(_applicationScreenshot3!=null){		
				
				File screenshotFile = new File(_applicationScreenshot3);
				long screenshotId = publishFile(screenshotFile,  solutionService, session, _applicationSolutionId, _applicationSolutionId, screenshotFile.getName(), screenshotFile.getAbsolutePath(), useRmi);
				
				if(screenshotId>=0){			
					screenshotFiles.add(Long.valueOf(screenshotId));
				}					
			}
			
			if(!screenshotFiles.isEmpty()){
				solutionService.setApplicationScreenshots(session, applicationId, screenshotFiles);
			}
			
			updateWaitController("W4_STORE_SENDING_APPLICATION_DATA", 50);		
			
			// Both the directory to scan and the base directory given to the zip helper come from
			// the current studio application object.
			LyObjectId currentAppliId = SessionBehavior.getCurrentApplication();
	
			LyObject currentAppli = currentAppliId.getLogicalObject();
		
			String appDirPath = (String) currentAppli.getValue("application_directory");
			String rootDir = (String) currentAppli.getValue("application_base_directory");
			
			File appDir = new File(appDirPath);
			List<File> files = new ArrayList<File>();
			getApplicationFiles(appDir, files);
					
			final LyObjectList userLibs = LibrariesUtils.getUserLibForCurrentApplication(_session);
			
			// Directories are added to the zip before the files.
			List<File> appliDirs = new ArrayList<File>();
			List<File> appliFiles = new ArrayList<File>();
			// getApplicationFiles returns only non-directory entries, and isFile also drops
			// anything that is no longer a regular file.
			for(File file : files){
				if(file.isFile()) {
					
					String filePath = file.getPath();
					String fileName = file.getName();
					
					// A jar is only kept when it is one of the user libraries of the application.
					boolean ignoreFile = false;
					// With no user-library list every jar is kept. Otherwise a jar survives only
					// if its path equals a library path after both have backslashes turned into
					// slashes; for example "C:\app\lib\x.jar" matches a library path of
					// "C:/app/lib/x.jar".
					if (fileName.endsWith(".jar") && (userLibs != null)) {
						// Normalization of file path
						String filePathTmp = filePath;
						filePathTmp = filePathTmp.replace('\\', '/');
	
						ignoreFile = true;
	
						for (int i=0; i<userLibs.getSize(); i++) {
							Library_cls lib = (Library_cls) userLibs.getObject(i);
							String libPath = lib.getLibrary_filepath();
	
							// Normalization of library path
							libPath = libPath.replace('\\', '/');
							if (filePathTmp.equals(libPath)) {
								ignoreFile = false;
								break;
							}
						}
					}
	
					if (ignoreFile) continue;
	
					// Each parent directory of a kept file is recorded once, so the zip gets
					// directory entries only for folders that actually contain published files.
					File parentDir = file.getParentFile();
					if(!appliDirs.contains(parentDir)){
						appliDirs.add(parentDir);
					}
					appliFiles.add(file);
				}
			}
			
			LyEnvironment environment = _session.getEnvironment();
			// Temporary zip, removed when the JVM exits.
			File file = File.createTempFile("Store", ".zip");
			file.deleteOnExit();			
			ZipOutputStream zipStream = ZipUtils.createZipOutputStream(environment, file);
			if (zipStream==null) throw new IllegalStateException("Cannot create zip file...");
			
			// Each failed step closes the stream before throwing, so the file handle is released
			// while the exception rolls the transaction back.
			if (!ZipUtils.addFilesToZip(environment, zipStream, appliDirs, rootDir)) { ZipUtils.closeZipStream(environment, zipStream); throw new IllegalStateException("Cannot create zip file..."); }
	
			if (!ZipUtils.addFilesToZip(environment, zipStream, appliFiles, rootDir)) { ZipUtils.closeZipStream(environment, zipStream); throw new IllegalStateException("Cannot create zip file..."); }			
			
			if (!ZipUtils.closeZipStream(environment, zipStream)) throw new IllegalStateException("Cannot create zip file...");
	
			// The archive is named from application_id, e.g. "myapp.zip". Unlike the icon and the
			// screenshots, it is uploaded against the real applicationId and the path "/".
			String fileName = new StringBuilder().append((String) currentAppli.getValue("application_id")).append(".zip").toString();			
			long fileId = publishFile(file,  solutionService, session, _applicationSolutionId, applicationId, fileName, "/", useRmi);
							
			solutionService.setApplicationFiles(session, applicationId, fileId);
			
			return applicationId;
	
		}
	
		/**
		 * Walks the directory tree depth first and appends the files to result; directories
		 * themselves are never added. Files ending in .bak, .bat, .class, .res, .old or
		 * libraries.xml are skipped, as is build.xml, and the _studio and .svn folders are not
		 * entered. A null listing, from something that is not a directory or cannot be read, adds
		 * nothing.
		 */
		protected void getApplicationFiles(File directory, List<File> result) throws IOException
		{
			File files[] = directory.listFiles();
			if (files!=null)
			{
				for (File file : files)
				{
					String fileName = file.getName();
					
					boolean keepFile = true;
					if(!file.isDirectory()) {
						
						if (fileName.endsWith(".bak") ||
								fileName.endsWith(".bat") ||
								fileName.endsWith("libraries.xml") ||
								fileName.endsWith(".class") ||
								fileName.endsWith(".res") ||
								fileName.endsWith(".old") ||
								fileName.equals("build.xml"))
							keepFile = false;
						
						// Only the .ini named after the application's file prefix is kept; with
						// prefix "demo", "demo.ini" is kept and "other.ini" is dropped.
						if(fileName.endsWith(".ini")){
							
							LyObjectId currentAppliId = SessionBehavior.getCurrentApplication();

							LyObject currentAppli = currentAppliId.getLogicalObject();
							
							final String fileprefix = StudioUtils.getApplicationFileprefix(currentAppli);
							
							if(!fileName.equals(fileprefix+".ini")){
								keepFile = false;
							}

						}
						
						if(keepFile){
							result.add(file);
						}
					
					}else{
						if(fileName.equals("_studio") || fileName.equals(".svn"))					
							keepFile = false;
												
							if(keepFile){
								getApplicationFiles(file, result);	
							}	
					}				
				}
			}
		}

		/**
		 * Picks the upload method from the connection's streaming flag; callers treat a negative
		 * result as a file that was not published.
		 */
		public static long publishFile(File file, SolutionService solutionService, Principal session, long solutionId, long applicationId, String fileName, String filePath, boolean useStreaming) throws IOException, CheckedException{
	
			long fileId;
			if(useStreaming){
				fileId = publishFileUsingStreaming(file, solutionService, session, solutionId,applicationId ,fileName , filePath);
			}else{
				fileId = publishFileUsingBytes(file, solutionService, session, solutionId,applicationId ,fileName , filePath);
			}
			return fileId;
		}
		
		/**
		 * Streams the file to the store and returns the id from createFile. Both streams are
		 * closed in finally and close errors are ignored, while an error from createFile itself
		 * propagates.
		 */
		public static long publishFileUsingStreaming(File file, SolutionService solutionService, Principal session, long solutionId, long applicationId, String fileName, String filePath) throws IOException, CheckedException
		{
			long result = -1;
			RemoteInputStream ris = null;
			FileInputStream fis = null;
	
			try
			{
					fis = new FileInputStream(file);
					ris = new DefaultRemoteInputStream(fis);
					// The declared size is the file length cast to int.
					result = solutionService.createFile(session, solutionId, applicationId, fileName, filePath, ris, (int)file.length());
			}
			finally
			{
				if(ris != null) { try {ris.close();} catch (Exception e) {}}
				if(fis != null) try {fis.close();} catch (IOException ex) {}
			}
			return result;
		}
		
		public static long publishFileUsingBytes(File file, SolutionService solutionService, Principal session, long solutionId, long applicationId, String fileName, String filePath) throws IOException, CheckedException
		{
			return -1l;
		}
	
	    public static byte[] readFileContent(File file) throws IOException
	    {
		    FileInputStream fis = new FileInputStream(file);
		    byte[] content = new byte[(int)file.length()];
		    try
		    {
		        fis.read(content);
		    }
		    finally
		    {
			    fis.close();
		    }
		
		    return content;
	    }	

	/**
	 * Sets the progress value and then the label on the dialog's wait behavior. It is called
	 * directly from the worker thread, not through execGui.
	 */
	protected void updateWaitController(String label, int index)
	{
		LyWaitBehavior behavior = (LyWaitBehavior) _waitController.getBehavior();
		behavior.setWaitValue(_waitController, index);
		behavior.setWaitLabel(_waitController, label);
	}		
	
	protected void wait(int time){
	}
	
	/**
	 * Entry point of the publish action, re-entered with extra parameters after the login and
	 * legal-notice steps. It returns true whenever it has handled the action itself, including
	 * when it redirects to another dialog, and false only if the store connection cannot be
	 * opened.
	 */
	public boolean executeAction(LySession session, LyController order, LyAction action, LyClassInfo classInfo, LyObjectList objects, boolean show)
	{
		_session = session;
				
		//Check if there is an activated store account
		boolean account1Activated = checkStoreAccountActivated(_session, "1");
		boolean account2Activated = checkStoreAccountActivated(_session, "2");
		// Neither account is activated, so the preferences dialog is opened on the store tab and
		// publishing stops.
		if (!account1Activated && !account2Activated)
		{
			StudioUtils.showPreferencesDialog(_session, "MSG_MISSING_W4_STORE_AVAILABLE_ACCOUNT", "LY_ERROR_TITLE", "LY_ERROR_ICON", "ID_TAB_W4_STORE");
			return true;
		}
		else
		{
			//If there is an activated store account, check if this account is correctly configured
			if (account1Activated && !checkStoreAccountConfig(_session, "1"))
			{
				String accountLabel = _session.getEnvironment().translate("W4_STORE_ACCOUNT_NAME_1");
				String message = _session.getEnvironment().getMessage("MSG_INVALID_W4_STORE_ACCOUNT_CONFIG", accountLabel.toLowerCase());
				StudioUtils.showPreferencesDialog(_session, message, "LY_ERROR_TITLE", "LY_ERROR_ICON", "ID_TAB_W4_STORE");
				return true;
			}

			if (account2Activated && !checkStoreAccountConfig(_session, "2"))
			{
				String accountLabel = _session.getEnvironment().translate("W4_STORE_ACCOUNT_NAME_2");
				String message = _session.getEnvironment().getMessage("MSG_INVALID_W4_STORE_ACCOUNT_CONFIG", accountLabel.toLowerCase());
				StudioUtils.showPreferencesDialog(_session, message, "LY_ERROR_TITLE", "LY_ERROR_ICON", "ID_TAB_W4_STORE");
				return true;
			}
		}

		// With no login parameter, the current action travels as nextAction to the connection
		// dialog, and this invocation ends there.
		_userLogin = (String) action.getParameter("login", true);
		if (_userLogin==null) 
		{
			//Get user credentials from a dialog box
	    	LyAction connectSend = session.getApplication().getAction("connect_bfstore");
	    	Hashtable<String, Object> parameters = new Hashtable<String, Object>();	    	
	    	parameters.put("nextAction", action);
	    	
	    	action = new LyAction(connectSend, parameters);	    	
	        
	    	session.invokeAction(order, action, classInfo, objects, show);
	        
	        return true;
		}
	    
	    _userPassword = (String) action.getParameter("password", true);		
		_accountNumber = (String) action.getParameter("accountNumber", true);
		
		boolean hasPrivilege=false;
		try{	
			// The connection is opened before the form is shown, because the privilege check, the
			// existing-application lookup and the solution list all need it.
			_conn =  new BFStoreConnection(session.getEnvironment(),_accountNumber, false, _userLogin, _userPassword);
			_principal = _conn.getBFStoreSession();
			_storeService = _conn.getStoreService();			
			_acService = _storeService.getExternalService(SolutionService.class);
			_itemService = _storeService.getItemService();	
			_objectFactory = _storeService.getObjectFactory();
			
		}catch (Exception e) {
			session.getEnvironment().writeException(e);
			return false;
		}
		
		try { 
			// Any exception from the privilege check is only printed and leaves hasPrivilege
			// false, so the user then sees the insufficient-privilege error.
			hasPrivilege = _storeService.getPrivilegeService().hasPrivileges(_principal, 2000L, new ItemPrivilege[] { ItemPrivilege.CREATE_ITEM });
		} catch (RemoteException e) {
				e.printStackTrace();
		} catch (CheckedException e) {
			e.printStackTrace();
		}
		
		// Without the privilege, the connection is closed and every service field cleared before
		// returning.
		if(!hasPrivilege){
			order.showError("W4_STORE_ERROR_INSUFFICIENT_PRIVILEGE");
			_conn.close();
			_conn = null;
			_principal = null;	
			_storeService = null;
			_acService = null;
			_itemService = null;	
			_objectFactory = null;
			return true;
		}
	    
        
		// On the first pass the legal notice is shown, and the credentials go into its parameters
		// so the next pass can skip the login dialog. Only _conn is closed and cleared, because
		// the next pass opens a new connection.
		Boolean legalNoticeRead = (Boolean) action.getParameter("legalNoticeRead", true);
		if (legalNoticeRead==null) 
		{
			LyAction legalNoticeAction = order.getApplication().getAction("bfstore_legal_notice");
			Hashtable<String, Object> parameters = new Hashtable<String, Object>();	    	
			parameters.put("nextAction", action);
			parameters.put("login", _userLogin);
			parameters.put("password", _userPassword);
			parameters.put("accountNumber", _accountNumber);
	    	
			LyAction newAction = new LyAction(legalNoticeAction, parameters);	    	
			_conn.close();
			_conn = null;
	        
			session.invokeAction(order, newAction, classInfo, objects, show);
	        
			return true;
		}
	    
		// Registering this object as the behavior routes the form's demands to userInputDemand.
		LyUserInputController controller = new LyUserInputController(session, order, action, objects);        
		controller.setBehavior(this);
		
		LyView view = controller.getView();
		
		LyObjectId currentApplicationId = SessionBehavior.getCurrentApplication();
		LyObject currentApplication = currentApplicationId.getLogicalObject();
		
		
		// The id field is filled from the text value's string and the name field from its name.
		String appliId = currentApplication.getTextValue("application_id").getString(); 
		String appliName = currentApplication.getTextValue("application_name").getName(); 
		

	    
	    LyFormField idField = (LyFormField) view.getComponent("bfstore_application_id"); 
	    LyText id = (LyText) idField.getFieldItem(); 
	    LyFormField nameField = (LyFormField) view.getComponent("bfstore_application_name"); 
	    LyText text = (LyText) nameField.getFieldItem();
        Long selectedSolutionId = null;

	    id.setLabel(appliId);
	    text.setLabel(appliName); 
		
		try{		
			// When the application is already in the store, its stored values are copied into
			// every form field whose component id equals the field id. The solution field is then
			// locked, with its toolbar removed, and preset to the current parent solution. Lookup
			// errors are only logged and the form opens anyway.
			Item application = getApplication(session, appliId);
			
			if(application!=null){
				LyObject bfAppli = ImportBfStoreFormBehavior.createBFAppliFromItem(_storeService, _principal, session, application, _accountNumber, false, true, _conn.useStreaming());
				
				LyValueSet values = bfAppli.getValues();
				int n = values.size();
				for (int i = 0; i < n; i++)
				{
					LyValue value = values.get(i);
					LyFieldInfo field = (LyFieldInfo) value.getField();
					
					LyComponent comp = view.getComponent(field.getId());
					if ((comp instanceof LyFormField))
					{
						LyFieldItem item = ((LyFormField) comp).getFieldItem();				
						item.setLabel(field.toName(value.getValue()));
					}
				}
				
				LyFormField solutionField = (LyFormField) view.getComponent("bfstore_application_solution");
				solutionField.setEditable(false);
				solutionField.setToolBar(null);
				
				selectedSolutionId = getApplicationParentSolutionId(session, application);				
			}
		}catch(Exception e){
			controller.getEnvironment().writeException(e);
		}
		
		refreshSolutions(controller, selectedSolutionId);
		
		controller.showView();
		
		return true;
	}
	
	/**
	 * Closes the form-time connection if it is still open before the inherited cleanup runs.
	 */
	@Override
	public void free()
	{
		if(_conn!=null){
			_conn.close();
		}
		
		super.free();
	}	
	
	/**
	 * Rebuilds the solution choices from the store and selects selectedSolutionId, or the empty
	 * choice when it is null.
	 */
	protected void refreshSolutions(LyController controller, Long selectedSolutionId)
	{
		LySession session = controller.getSession();
		LyView view = controller.getView();
		
		List<Item> solutions = listSolutions(session);

		LyFormField solutionField = (LyFormField) view.getComponent("bfstore_application_solution");
		LyRelation solutionRelation = (LyRelation) solutionField.getFieldItem();
		
		// Removes all links
		int n = solutionRelation.getLinkCount();
		// Links are removed from the last index down, so removing one does not shift the ones
		// still to visit.
		for (int i = n-1; i>=0; i--)
		{
			LyLink link = solutionRelation.getLink(i);
			solutionRelation.removeLink(link);
		}			
		
		// Adds the 'None' value
		LyLink link = new LyLink("LY_NO_CHOICE", "LY_CHOICE_EMPTY_VALUE");
		link.setSelected(selectedSolutionId==null);
		solutionRelation.addLink(link);
		
		// Adds all solutions
		if(solutions!=null) {
			for(Item solution : solutions){
				// Each link key is the solution id as text; that is the value userInputDemand
				// later parses back into _applicationSolutionId.
				link = new LyLink(""+solution.getId(), solution.getName());
				link.setSelected(selectedSolutionId!=null && selectedSolutionId.equals(solution.getId()));
				solutionRelation.addLink(link);
			}
		}
	}

	/**
	 * Returns null on success, otherwise a message key or a translated message for the caller to
	 * show. On success the solution list is refreshed with the new solution selected.
	 */
	public String addSolution(LyController controller, String name, String description, String keywords)
	{
		// Creates the solution
		String[] keywordsArray = LyString.stringToList(keywords, ',');
		List<String> keywordsList = null;
		if (keywordsArray != null)
		{
			keywordsList = new ArrayList<String>();
			for (int i = 0; i < keywordsArray.length; i++)
				keywordsList.add(keywordsArray[i].trim());
		}
		
		try{
			//first we have to check if solution already exist.
            List<Item> solutions = _acService.searchSolution(_principal, name, null, null,  null);
			// Any existing solution returned by the name search blocks the creation.
			if(solutions!=null && solutions.size()>=1){
				return("W4_STORE_ERROR_SOLUTION_ALREADY_EXISTS");
			}
			// New solutions are created with version "1.0".
			Long solutionId = _acService.createSolution(_principal, 2000l, name, "1.0", keywordsList, description);
			
			refreshSolutions(controller, solutionId);
			
		} catch (Exception e) {
			
			if(e.getCause() instanceof InsufficientPrivilegeException){
				return("W4_STORE_ERROR_INSUFFICIENT_PRIVILEGE");
			}
			controller.getEnvironment().writeException(e);			
			return controller.getEnvironment().getMessage("W4_STORE_ERROR_CANNOT_CREATE_SOLUTION",e.getMessage());					
		} 

		return null; // No error
	}

	/**
	 * True only when the W4_STORE_ACTIVATE_ACCOUNT_ setting with this suffix is exactly "true";
	 * for suffix "1", a missing setting or "TRUE" both give false.
	 */
	public static boolean checkStoreAccountActivated(LySession session, String accountSuffix)
	{
		LyEnvironment env = session.getEnvironment();
		String accountActivated = env.getEnv(new StringBuilder().append("W4_STORE_ACTIVATE_ACCOUNT_").append(accountSuffix).toString());
		if (!Boolean.TRUE.toString().equals(accountActivated)) return false;
		return true;
	}
	
	/**
	 * RMI mode needs a non-empty host and port, and HTTP mode a non-empty URL. Any other or
	 * missing mode is accepted without checks.
	 */
	public static boolean checkStoreAccountConfig(LySession session, String accountSuffix)
	{
		LyEnvironment env = session.getEnvironment();
		
		// Mode
		String communicationMode = env.getEnv(new StringBuilder().append("W4_STORE_COMMUNICATION_MODE_ACCOUNT_").append(accountSuffix).toString());
		if (communicationMode!=null && "RMI".equals(communicationMode))
		{
			// RMI mode
			String accountHost = env.getEnv(new StringBuilder().append("W4_STORE_SERVER_HOST_ACCOUNT_").append(accountSuffix).toString());
			String accountPort = env.getEnv(new StringBuilder().append("W4_STORE_SERVER_PORT_ACCOUNT_").append(accountSuffix).toString());
			if (accountHost==null || accountHost.length()<=0 || accountPort==null || accountPort.length()<=0)
				return false;
		}
		else if (communicationMode!=null && "HTTP".equals(communicationMode))
		{
			// HTTP mode
			String accountURL = env.getEnv(new StringBuilder().append("W4_STORE_SERVER_URL_ACCOUNT_").append(accountSuffix).toString());
			if (accountURL==null || accountURL.length()<=0)
				return false;
		}
		
		return true;
	}
	
	/**
	 * Only the validate demand is handled here. It checks the mandatory solution and name, and the
	 * website and mail format. It then either asks a question, whose answer is handled in
	 * questionAnswer, or starts the publishing thread.
	 */
	@Override
	public void userInputDemand(LyController controller, LyDemand demand){
		
		if(demand==null) return;

		LySession session = controller.getSession();
		LyView view = controller.getView();
		
		if (demand.getSource().equals(LyFormController.DEMAND_VALIDATE))
		{			
			LyFormField solutionField = (LyFormField) view.getComponent("bfstore_application_solution");
			LyRelation solutionRelation = (LyRelation) solutionField.getFieldItem();
			// A value that parses to null or to a negative number counts as no solution chosen.
			_applicationSolutionId = LyTools.LongFromString(solutionRelation.getValue());
			if (_applicationSolutionId==null || _applicationSolutionId.longValue()<0)
			{
				String message = session.getEnvironment().getMessage("LY_ER_FIELD_MANDATORY", "W4_STORE_APPLICATION_SOLUTION");
				controller.showError(message);
				// State 1 is set on every failed check below and state 0 once the field passes.
				solutionField.setState((short) 1);
				return;
			}
			
			solutionField.setState((short) 0);
			
			
			LyFormField idField = (LyFormField) view.getComponent("bfstore_application_id"); 
		    LyText id = (LyText) idField.getFieldItem(); 
			_applicationId = id.getLabel();
			
			LyFormField nameField = (LyFormField) view.getComponent("bfstore_application_name"); 
		    LyText name = (LyText) nameField.getFieldItem();			
			_applicationName = name.getLabel();
			if (_applicationName==null || _applicationName.length()==0)
			{
				String message = session.getEnvironment().getMessage("LY_ER_FIELD_MANDATORY", "W4_STORE_APPLICATION_NAME");
				controller.showError(message);
				nameField.setState((short) 1);
				return;
			}
			
			nameField.setState((short) 0);
			
			LyFormField descriptionField = (LyFormField) view.getComponent("bfstore_application_description"); 
		    LyText description = (LyText) descriptionField.getFieldItem();
			_applicationDesc = description.getLabel();
		    
			LyFormField keyWordsField = (LyFormField) view.getComponent("bfstore_application_keywords"); 
		    LyText keyWords = (LyText) keyWordsField.getFieldItem();
			_applicationKeyWords = keyWords.getLabel();
			
			LyFormField iconField = (LyFormField) view.getComponent("bfstore_application_icon");
			LyFile icon = (LyFile) iconField.getFieldItem();
			_applicationIcon = icon.getLabel();
			
			LyFormField docField = (LyFormField) view.getComponent("bfstore_application_documentation");
			LyFile doc = (LyFile) docField.getFieldItem();
			_applicationDoc = doc.getLabel();
			
			LyFormField companyField = (LyFormField) view.getComponent("bfstore_application_company"); 
		    LyText company = (LyText) companyField.getFieldItem();
			_applicationCompany = company.getLabel();
		
			
			LyFormField prerequisiteField = (LyFormField) view.getComponent("bfstore_application_prerequisite"); 
		    LyText prerequisite = (LyText) prerequisiteField.getFieldItem();
			_applicationPrerequisite = prerequisite.getLabel();
			
			LyFormField licenseField = (LyFormField) view.getComponent("bfstore_application_license"); 
		    LyText license = (LyText) licenseField.getFieldItem();
			_applicationLicense = license.getLabel();
			
			// Website and mail are checked by the field definitions of bfstoreApplication_cls, and
			// only when they are not empty.
			LyClassInfo appCls =_session.getApplication().getClassInfo("bfstoreApplication_cls");
			
			LyTextFieldInfo webSiteFieldInfo = (LyTextFieldInfo) appCls.getFieldInfo("bfstore_application_website");
			LyFormField websiteField = (LyFormField) view.getComponent("bfstore_application_website"); 
		    LyText website = (LyText) websiteField.getFieldItem();
			_applicationWebsite = website.getLabel();
			websiteField.setState((short) 0);
			
			if(_applicationWebsite!=null && _applicationWebsite.length()>0){
			String error = webSiteFieldInfo.checkValue(session.getEnvironment(),_applicationWebsite);
				if(error!=null){
					controller.showError(error);
					websiteField.setState((short) 1);
					return;
				}
			}
			
			LyTextFieldInfo contactFieldInfo = (LyTextFieldInfo) appCls.getFieldInfo("bfstore_application_mail");
			LyFormField contactField = (LyFormField) view.getComponent("bfstore_application_mail"); 
		    LyText contact = (LyText) contactField.getFieldItem();
			_applicationContact = contact.getLabel();
			contactField.setState((short) 0);
		
			if(_applicationContact!=null && _applicationContact.length()>0){
			String error = contactFieldInfo.checkValue(session.getEnvironment(),_applicationContact);
				if(error!=null){
					controller.showError(error);
					contactField.setState((short) 1);
					return;
				}
			}
			
			LyFormField screenshot1Field = (LyFormField) view.getComponent("bfstore_application_screenshot1");
			LyFile screenshot1 = (LyFile) screenshot1Field.getFieldItem();
			_applicationScreenshot1 = screenshot1.getLabel();
			
			LyFormField screenshot2Field = (LyFormField) view.getComponent("bfstore_application_screenshot2");
			LyFile screenshot2 = (LyFile) screenshot2Field.getFieldItem();
			_applicationScreenshot2 = screenshot2.getLabel();
			
			LyFormField screenshot3Field = (LyFormField) view.getComponent("bfstore_application_screenshot3");
			LyFile screenshot3 = (LyFile) screenshot3Field.getFieldItem();
			_applicationScreenshot3 = screenshot3.getLabel();
		
			
			//Let's verify if the solution doesn't already have any application.
			
			_controller = controller.getParent().getParent();
			
			Item solution;
			//if solution is editable, then this one doesn't existe. No need to perform this check in that case.
			if(solutionField.isEditable()){
			try {
				solution = _itemService.getItem(_principal, _applicationSolutionId);
				Map<String,Object> solutionProperties = solution.getPropertyValues();								
				boolean hasApplication = (Boolean)solutionProperties.get("w4:hasApplication");			
				
				if(hasApplication){
					session.getViewManager().askQuestion(view, "W4_STORE_PUBLISH_APPLICATION_IN_SOLUTION_WITH_APPLICATION", this, controller);
					return;
				}
										
			} catch (Exception e) {
			} 
			}
			
			Item application;
			
			// If the lookup of an existing application fails, validation stops silently and the
			// form stays open.
			try {
				application = getApplication(session, _applicationId);
			} catch (Exception e) {

				return;
			}
			
			// Publishing over an existing application also needs confirmation; questionAnswer
			// starts the thread if the user agrees.
			if(application!=null){
				session.getViewManager().askQuestion(view, "W4_STORE_PUBLISH_APPLICATION_ALREADY_EXIST", this, controller);
                return;				
			}
			
			// Publishing runs off the GUI thread, so the form can continue through the inherited
			// handling below.
			Thread t = new Thread(this);
			t.start();			
		}
		
		super.userInputDemand(controller, demand);
	}
	
	/**
	 * Uses the connection objects opened in executeAction.
	 */
	protected Item getApplication(LySession session, String applicationId) throws CheckedException, RemoteException
	{
		return getApplication(_principal, _objectFactory, _itemService,_acService ,applicationId);
	}	
	
	/**
	 * Lists the items with a w4 prefix and a solution aspect name that the logged-in user created,
	 * sorted by name ascending. Any error is logged and gives null, and refreshSolutions then
	 * shows only the empty choice.
	 */
	protected List<Item> listSolutions(LySession session)
	{
		try
		{
			ItemFilter filter = _objectFactory.newItemFilter();
			
			AspectFilter aspectFilter = _objectFactory.newAspectFilter();	
			CreatorFilter creatorFilter = _objectFactory.newCreatorFilter();	
			
			StorePrincipal storePrincipal = (StorePrincipal)_principal;
			creatorFilter.userIs(storePrincipal.getUserIdentifier().getId());
			
			aspectFilter.aspectPrefixLike("w4");
			aspectFilter.aspectNameLike("solution");		
			
			filter.and(new Filter[] { aspectFilter });
			filter.and(new Filter[] { creatorFilter });
			
			List<ItemSort> sortList = new ArrayList<ItemSort>();
			ItemSort sort = _objectFactory.newItemSort();
			sort.setSortBy(DefaultItemSortBy.NAME);
			sort.setSortMode(SortMode.ASCENDING);
			sortList.add(sort);
			
			return _itemService.searchItems(_principal, null, filter, sortList, null);
		}
		catch (Exception e)
		{
			session.getEnvironment().writeException(e);
			return null;
		}		
	}
	
	/**
	 * Finds the store application from the object's bfstore_application_id value and returns its
	 * parent solution item.
	 */
	public static Item getSolutionFromApplication(LySession session, Principal principal, ObjectFactory objectFactory, ItemService itemService, SolutionService acService, LyObject application) throws CheckedException, RemoteException
	{
		String applicationId = (String) application.getValue("bfstore_application_id");
		Item applicationItem = getApplication(principal, objectFactory, itemService, acService, applicationId);		
		
		return acService.getParentSolution(principal, applicationItem.getId());
	}	
	
	/**
	 * Returns null when the store call fails, after logging the error; the solution field then
	 * selects nothing.
	 */
	protected Long getApplicationParentSolutionId(LySession session, Item application)
	{
		try
		{
			return _acService.getParentSolutionId(_principal, application.getId());
		}
		catch (Exception e)
		{
			session.getEnvironment().writeException(e);
			return null;
		}	
	}
	
	/**
	 * Matches on property w4:appid equal to applicationId and on the current user as creator. Only
	 * the first listed item is returned, and null when nothing matches.
	 */
	protected static Item getApplication(Principal principal, ObjectFactory objectFactory, ItemService itemService, SolutionService acService, String applicationId) throws CheckedException, RemoteException
	{
		ItemFilter filter =  objectFactory.newItemFilter();
		PropertyFilter namePropFilter = objectFactory.newPropertyFilter();	
		CreatorFilter creatorFilter = objectFactory.newCreatorFilter();	
		
		StorePrincipal storePrincipal = (StorePrincipal)principal;
		creatorFilter.userIs(storePrincipal.getUserIdentifier().getId());
		
		namePropFilter.nameIs("w4:appid");
		namePropFilter.valueIs(applicationId);
		filter.and(new Filter[] { namePropFilter });
		filter.and(new Filter[] { creatorFilter });
		
		List<Item> items = acService.listApplications(principal, filter);
		
		if(items !=null && items.size()>0){
			return items.get(0);
		}
		
		return null;		
	}
	
	protected Item solutionHasApplication(Principal principal,  ItemService itemService, SolutionService acService, String solutionId) throws CheckedException, RemoteException{
		itemService.tryGetItem(principal, 2000L, solutionId);
			
		return null;
		
	}	
	
	/**
	 * On yes, starts publishing and closes the form; on no nothing happens and the form stays open
	 * for edits.
	 */
	public void questionAnswer(boolean result, Object clientData)
	{
		if (result)
		{
			LyUserInputController controller = (LyUserInputController)clientData;		
			
			Thread t = new Thread(this);
			t.start();
			
			close(controller);
		}
	}	
}
