/*
 * Runs a form that collects a target application id, a config file, a resource directory, a
 * language and a documentation type, then generates the documentation on a background thread.
 * createFields runs from startAction before the inherited start: it fills the type_generation
 * drop-down with a placeholder link and then one link per type_document object, and registers this
 * behavior as a workspace listener so that add and remove events keep the list in step. On
 * validate, userInputDemand checks the fields, copies the values into protected fields, may start
 * a screenshot dump thread, and then starts run on a new thread. run waits for the screenshots,
 * shows a wait view, builds and runs the generator, shows the result, closes the session and exits
 * the process.
 */
package eu.w4.documentation.generation.behavior;

import eu.w4.ae.tools.generator.LyDumpMain;
import eu.w4.ae.tools.generator.doc.LyGenerator;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.app.behavior.LyUserInputBehavior;
import leon.app.behavior.LyWaitBehavior;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyFormController;
import leon.control.LyWaitController;
import leon.data.LyClassWorkSpace;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LySimpleObjectList;
import leon.data.LyWorkSpaceEvent;
import leon.data.LyWorkSpaceListener;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LySort;
import leon.misc.LyEnvironment;
import leon.view.LyCommand;
import leon.view.LyComponent;
import leon.view.LyFormField;
import leon.view.LyLink;
import leon.view.LyRelation;
import leon.view.LyView;
import leon.view.LyViewManager;
import leon.view.event.LyDemand;
import leon.view.event.LyParameterValues;

public class GenerationInputBehavior extends LyUserInputBehavior
	implements LyWorkSpaceListener, Runnable
{
	// Relation for typedocument
	protected LyRelation _relation;
	
	/**
	 * Looked up by createFields. objectAdded enables it, and objectRemoved disables it once the
	 * relation holds no links at all.
	 */
	protected LyCommand _validateCommand;
	
	/**
	 * Its sort, taken from the class info, fixes the order of the links that follow the
	 * placeholder.
	 */
	protected LyClassWorkSpace _documentations;
	
	// Type de documentation
	protected String _typeDoc = "";
	/**
	 * Read from the chosen type_document object on validate and passed unchanged to the
	 * LyGenerator constructor in run.
	 */
	protected String _rootDoc = "";
	protected String _templateDirectory = "";
	protected String _docDirectory = "";
	protected String _destinationDoc = "";
	/**
	 * The only generator attribute that is replaced by an empty string when the object gives null.
	 */
	protected String _templateTool = "";
	
	// Repertoire des ressources de Leon
	protected String _leonDir = "";
	
	// Droits à copier dans la documentation
	protected String _copyright = "";
	
	protected String _javaPackage = "";
	
	// Fichier de trace de velocity
	protected String _logFile;
	
	// Application cible
	protected String _applicationId = "";
	/**
	 * Both must be non-empty before generation starts, and both are also handed to the screenshot
	 * dump.
	 */
	protected String _configFile = "";
	
	protected String _language = "";
	
	/**
	 * Set at the start of run and used for its error messages and its wait label.
	 */
	protected LyEnvironment _environment;
	
	/**
	 * Cleared on each validate only when the screenshot field exists. run joins the thread and
	 * polls the dump whenever they are non-null.
	 */
	protected Thread _tScreenShot;
	protected LyDumpMain _dp;
	
	/**
	 * Parent of the controller that raised the validate demand. run takes its view and view
	 * manager from it.
	 */
	protected LyController _controller;
	protected LyWaitController _waitController;
	protected LyWaitBehavior _waitBehavior;
	
	/**
	 * Fills the drop-down first, so its links exist before the inherited start runs.
	 */
	public boolean startAction(LyAreaController areaController, LyAction action)
	{
		createFields(areaController);
		return super.startAction(areaController, action);
	}
	
	
	public void userInputDemand(LyController controller, LyDemand demand)
	{
		if(demand == null)
		{
			return;
		}
		LySession session = controller.getSession();
		LyApplication application = session.getApplication();
		
		LyView view = controller.getView();
		LyObjectId objectId = null;
		
		// Each failed check below shows a message and returns before super.userInputDemand, so a
		// rejected validate never reaches the parent.
		if((demand.getType() == 1) && (demand.getSource().equals(LyFormController.DEMAND_VALIDATE)))
		{
			LyFormField fieldApplication = (LyFormField)view.getComponent("application_id");
			_applicationId = fieldApplication.getFieldItem().getValue();
			if (_applicationId.equals("")){
				LyViewManager viewManager = controller.getViewManager();
				LyEnvironment environment = controller.getEnvironment();
				String message = environment.getMessage("ERR_APPLICATION_ID");
				viewManager.showError(null, message);
				return;
			}
			
			// config file
			LyFormField fieldConfig = (LyFormField)view.getComponent("config_file");
			_configFile = fieldConfig.getFieldItem().getValue();
			if ((_configFile).equals("")){
				LyViewManager viewManager = controller.getViewManager();
				LyEnvironment environment = controller.getEnvironment();
				String message = environment.getMessage("ERR_CONFIG_FILE");
				viewManager.showError(null, message);
				return;
			}
			
			// Leon dir, copyright and package
			LyFormField fieldLeonDir = (LyFormField)view.getComponent("leon_dir");
			_leonDir = fieldLeonDir.getFieldItem().getValue();
			
			_copyright = System.getProperty("copyright");
			_javaPackage = System.getProperty("package");
			
			LyFormField fieldLanguage = (LyFormField)view.getComponent("language");
			_language = fieldLanguage.getFieldItem().getValue();
						
			// Recuperation du type de document
			LyParameterValues param = demand.getParameterValues();
			// A missing parameter is mapped to the placeholder id, so having no value and choosing
			// the placeholder raise the same error.
			String typeDocumentation = param.getParameter("type_generation");
			if (typeDocumentation == null){
				typeDocumentation = "LY_NO_CHOICE";
			}
			
			if (typeDocumentation.equals("LY_NO_CHOICE")){
				LyViewManager viewManager = controller.getViewManager();
				LyEnvironment environment = controller.getEnvironment();
				String message = environment.getMessage("ERR_SELECT_DOCUMENTATION");
				viewManager.showError(null, message);
				return;
			}
			
			// On peut récupérer les documentations
			objectId = new LyObjectId(application, typeDocumentation);
			_typeDoc = (String)objectId.getLogicalObject().getValue("extension_document");
			_rootDoc = (String)objectId.getLogicalObject().getValue("racine_document");
			_templateDirectory = (String)objectId.getLogicalObject().getValue("repertoire_template");
			_destinationDoc = (String)objectId.getLogicalObject().getValue("destination_directory");
			_templateTool = (String)objectId.getLogicalObject().getValue("template_tool");
			if (_templateTool == null){
				_templateTool = "";
			}
			
			// Kept for run, which executes on another thread and receives no controller argument.
			_session = session;
			_controller = controller.getParent();

			// Generate screenshot
			LyFormField fieldGenerateScreenShot = (LyFormField)view.getComponent("generate_screenShots");
			// When the field is absent, the thread and dump left from an earlier validate stay as
			// they were.
			if(fieldGenerateScreenShot != null)
			{
				String screenShots = fieldGenerateScreenShot.getFieldItem().getValue();
				_tScreenShot = null;
				_dp = null;
				// Only the exact value CHECKED starts the dump. It runs alongside the rest of this
				// method, and run joins it before generating.
				if ("CHECKED".equals(screenShots))
				{
					_dp = new LyDumpMain(_applicationId, _configFile);
					_tScreenShot = new Thread(_dp);
					_tScreenShot.start();
				}
			}
			
			// Fichier de trace de velocity
			_logFile = "./velocity.log";
			
			// Lancement de la thread de génération
			Thread t = new Thread(this);
			// Every field that run reads is assigned above, before this start. The UI thread then
			// returns at once.
			t.start();

		}
		else if((demand.getType() == 1) && (demand.getSource().equals(LyFormController.DEMAND_CANCEL)))
		{
			// on ferme la session en cours.
			session.close();
		}
		else if(demand.getSource().equals("newDocumentation"))
		{
			// These three tool demands are matched for any demand type, while validate and cancel
			// require type 1.
			invokeCreate(controller);
		}
		else if(demand.getSource().equals("setDocumentation"))
		{
			invokeSet(controller);
		}
		else if(demand.getSource().equals("deleteDocumentation"))
		{
			invokeDelete(controller);
		}
			
		// Reached by every demand except a validate that fails a check. A successful validate
		// reaches it while generation is still running.
		super.userInputDemand(controller, demand);
	}
	
	/**
	 * Sleeps the calling thread. An interrupt ends the sleep early and is swallowed.
	 */
	protected void wait(int time)
	{
		try
		{
			Thread.sleep(time);
		}
		catch (@SuppressWarnings("unused") InterruptedException e)
		{
			// nothing to do
		}
	}
	
	// Creating fields of view.
	public void createFields(LyAreaController controller)
	{
		LyView view = controller.getViewController().getView();
		_validateCommand = (LyCommand) view.getComponent("_validate");
		LyFormField formField = (LyFormField) view.getComponent("type_generation");
		// The field item is a relation, and the workspace listeners later add, insert and remove
		// its links.
		_relation = (LyRelation) formField.getFieldItem();
		
		LySession session = controller.getSession();
		LyApplication application = session.getApplication();
		LyClassInfo typeGenClassInfo = application.getClassInfo("type_document");
		
		// The listener is registered right after creation, so later workspace changes reach
		// objectAdded and objectRemoved.
		_documentations = new LyClassWorkSpace(session, typeGenClassInfo, true);
		_documentations.addListener(this);
		
		// On trie les éléments du workspace
		LySort sort = typeGenClassInfo.getSort();
		_documentations.setSort(sort);
		
		// The placeholder takes slot 0 with a null label, so workspace object i sits at slot i +
		// 1. Validating while it is selected is rejected.
		_relation.addLink(new LyLink("LY_NO_CHOICE", null));
		
		// Ajout des liens relatifs aux documentations dans la liste deroulante
		for (int i = 0; i< _documentations.getSize(); i++)
		{
			LyObject doc = _documentations.getObject(i);
			_relation.addLink(new LyLink(doc.getId(),doc.getName()));
		}
	}
	
	// Invoke create.
	protected void invokeCreate(LyController controller)
	{
		LySession session = controller.getSession();
		LyApplication application = session.getApplication();
		LyAction action = (LyAction) application.getInfo("createDocument");
		LyClassInfo applicationClassInfo = application.getClassInfo("type_document");
		// No object list is passed, since creation has no selected document.
		session.invokeAction(controller, action, applicationClassInfo, null, true);
	}
	
	// Invoke set.
	protected void invokeSet(LyController controller)
	{
		LySession session = controller.getSession();
		LyApplication application = session.getApplication();
		
		// Get selected documentation
		LyComponent comp = ((LyAreaController) controller).getComponent();
		// Casts the controller to an area controller, which throws ClassCastException for any
		// other controller.
		LyFormField field = (LyFormField) comp.getComponent("type_generation");
		LyRelation rel = (LyRelation) field.getFieldItem();
		String id = rel.getValue();
		LyObjectId objId = new LyObjectId(controller.getApplication(), id);
		LyObject obj = objId.getLogicalObject();
		// The selected document is wrapped as a one-element list for the action.
		LyObjectList objList = new LySimpleObjectList(obj);
		
		LyAction action = (LyAction) application.getInfo("setDocument");
		LyClassInfo applicationClassInfo = application.getClassInfo("type_document");
		session.invokeAction(controller, action, applicationClassInfo, objList, true);
	}
	
	// Invoke delete.
	protected void invokeDelete(LyController controller)
	{
		LySession session = controller.getSession();
		LyApplication application = session.getApplication();
		
		// Get selected documentation
		LyComponent comp = ((LyAreaController) controller).getComponent();
		LyFormField field = (LyFormField) comp.getComponent("type_generation");
		LyRelation rel = (LyRelation) field.getFieldItem();
		String id = rel.getValue();
		LyObjectId objId = new LyObjectId(controller.getApplication(), id);
		LyObject obj = objId.getLogicalObject();
		LyObjectList objList = new LySimpleObjectList(obj);
		
		// Follows the same selection path as invokeSet, and only the action name differs.
		LyAction action = (LyAction) application.getInfo("deleteDocument");
		LyClassInfo applicationClassInfo = application.getClassInfo("type_document");
		session.invokeAction(controller, action, applicationClassInfo, objList, true);
	}
	
	
	/**
	 * User interface update - add a document to the relation
	 */
    @Override
    public boolean objectAdded(LyWorkSpaceEvent event)
    {
		// Finds the event object's index in the sorted workspace and mirrors it in the relation.
		// For example, an object at index 2 goes to slot 3, after the placeholder and two earlier
		// documents, and that slot is then selected.
		LyObject object = event.getObject();
		
		// Si on a une nouvelle documentation
		// Ajout de la nouvelle documentation a la liste deroulante
		for (int i=0; i<_documentations.getSize(); i++)
		{
			LyObject appli = _documentations.getObject(i);
			if (object.equals(appli))
			{
				LyLink link = new LyLink(object.getId(), object.getName());
				// Slot 0 holds the placeholder, so workspace index i maps to relation slot i + 1.
				// An object whose slot is past the end of the links is not added here.
				if (i < _relation.getLinkCount()){
					_relation.insertLink(link, i + 1);
					_relation.selectLink(i + 1, true);
				}
				
			}
		}
		// Enabled after every add event, whether or not a link was inserted.
		_validateCommand.setEnabled(true);
		return(true);
    }
	
	/**
	 * User interface update - document changes are ignored
	 */
    @Override
    public boolean objectChanged(LyWorkSpaceEvent event)
    {
    	// Returns false, while the add and remove handlers return true.
    	return false;
    }
	
	
	/**
	 * User interface update - delete a document from the relation
	 */
    @Override
    public boolean objectRemoved(LyWorkSpaceEvent event)
    {
		LyObject object = event.getObject();
		
		// suppression de la documentation de la liste deroulante
		for (int i=0; i<_relation.getLinkCount(); i++){
			LyLink link = _relation.getLink(i);
			if (link.getId().equals(object.getId())){
				_relation.removeLink(link);
			}
		}
		// The count includes the placeholder, so the command is disabled only after the
		// placeholder link itself has been removed.
		if (_relation.getLinkCount() == 0){
			_validateCommand.setEnabled(false);
		}
		
		
    	return(true);
    }
    
    
	/**
	 * The screenshots must finish, and their dump session must have no controllers left, before
	 * the generator starts.
	 */
	public void run()
	{
		// Attente de la fin de la thread de generation de screenShots
		if (_tScreenShot != null){
			try
			{
				_tScreenShot.join();
			}
			catch (InterruptedException ex)
			{
				ex.printStackTrace();
			}
		}
		
		if (_dp != null)
		{
			LySession sessionDP = _dp.getSession();
			// Polls every millisecond for as long as the dump session still has any controller.
			while (sessionDP.getControllerCount() != 0)
			{
				try
				{
					Thread.sleep(1);
				}
				catch (InterruptedException exec1)
				{
					exec1.printStackTrace();
				}
			}
		}
		
		String url = "";
		LyGenerator generator;
		
		
		_environment = _session.getEnvironment();
		LyView view=_controller.getView();
		LyViewManager manager=_controller.getViewManager();
		
		LyAction action = _session.getApplication().getAction("startWaiting");
		
		// Created on this worker thread. Showing it is handed to the GUI through execGui, while
		// the progress updates stay on this thread.
		_waitController = new LyWaitController(_session, _controller, action, 0, 100, -1, -1);
		
		manager.execGui(new Runnable(){
			public void run()
			{
				_waitController.showView();
			}});
		
		LyWaitBehavior behavior=(LyWaitBehavior)_waitController.getBehavior();
		// Progress goes to 10 once the view is shown and to 100 after printTemplate succeeds.
		behavior.setWaitValue(_waitController, 10);
		
		try
		{
			// A failure here or in printTemplate takes the same path: free the wait view, show
			// ERR_GENERATE_DOCUMENTATION and return, without closing the session or exiting.
			generator =
					new LyGenerator(_configFile, _applicationId, _typeDoc, _rootDoc, _templateDirectory, _destinationDoc,
					_language, _copyright, _javaPackage, false, _leonDir, _templateTool, _logFile);
		}
		catch (Exception e)
		{
			String message = _environment.getMessage("ERR_GENERATE_DOCUMENTATION");
			
			manager.execGui(new Runnable(){
				public void run()
				{
					_waitController.free();
				}});
			
			manager.showError(null, message);
			e.printStackTrace();
			return;
		}
		
		behavior.setWaitLabel(_waitController,_environment.translate("START_WAIT_GENERATE_DOC"));
		
		// The returned URL is shown later only when isPrintFile is true.
		try
		{
			// Generation de la doc et retour de l'url
			url = generator.printTemplate();
		}
		catch (Exception e)
		{
			String message = _environment.getMessage("ERR_GENERATE_DOCUMENTATION");
			
			manager.execGui(new Runnable(){
				public void run()
				{
					_waitController.free();
				}});
			
			manager.showError(null, message);
			e.printStackTrace();
			return;
		}
		behavior.setWaitValue(_waitController, 100);
		
		// impose a 1 seconds wait to show wait view.
		wait(1000);
		
		// exit wait mode
		manager.execGui(new Runnable(){
			public void run()
			{
				_waitController.free();
			}});
		// Affichage de la documentation
		if (generator.isPrintFile())
		{
			manager.showFile(view, url);
		}
		// Closes the session before System.exit ends the whole process, including any other
		// running threads.
		_session.close();
		// Force the VM to terminate
		System.exit(0);
	}

}
