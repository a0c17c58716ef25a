/*
 * Starts the studio automatically from launch properties stored in the application value
 * "$LAUNCH_PROPERTIES". processAction saves those properties in a field and, when the action holds
 * exactly one sub-action, calls launch. launch sets the user level and JDK, then finds, rebuilds
 * or creates the application record and loads its data. It then invokes the sub-action, optionally
 * discovers a W4 model and transforms it, and finally opens views on the GUI thread. Errors become
 * a message box whose answer ends the process through messageAnswer.
 */
package eu.w4.ac.launch;

import eu.w4.ac.behavior.form.ApplicationClassBehavior;
import eu.w4.ac.behavior.input.ImportApplicationBehavior;
import eu.w4.ac.behavior.input.SelectApplicationBehavior;
import eu.w4.ac.behavior.other.ApplicationBehavior;
import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.command.ApplicationClassLoader;
import eu.w4.ac.tools.metadata.behavior.form.W4ModelClassBehavior;
import eu.w4.ac.tools.metadata.transform.DiscoveryToStudio;
import eu.w4.ac.tools.metadata.transform.DiscoveryTransformerProvider;
import eu.w4.ac.util.LibrariesUtils;
import eu.w4.ac.util.StudioUtils;

import java.io.File;
import java.util.Vector;

import leon.app.LyApplication;
import leon.app.LyProcessActionInterface;
import leon.app.LySession;
import leon.control.LyController;
import leon.control.LyDashboardController;
import leon.data.LyChoiceValue;
import leon.data.LyClassWorkSpace;
import leon.data.LyContext;
import leon.data.LyContextManager;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LySimpleObjectList;
import leon.info.LyAction;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterExpression;
import leon.misc.LyEnvironment;
import leon.peer.LyDataProvider;
import leon.view.LyViewManager;
import leon.view.setinterface.LyMessageAnswerInterface;

public class AutoLaunchAction implements LyProcessActionInterface, LyMessageAnswerInterface {

	/**
	 * Set by processAction on each call; launch and createNewApplication read it, so they depend
	 * on processAction having run first.
	 */
	StudioLaunchProperties _properties;
	
	public LyController processAction(LySession session,
	        LyController parent, LyAction action, LyClassInfo classInfo,
	        LyObjectList objects) {
		try {
			LyApplication application = session.getApplication();
	        // The stored value must be a StudioLaunchProperties; anything else throws
	        // ClassCastException, which the catch below reports.
	        _properties = (StudioLaunchProperties) application.getValue("$LAUNCH_PROPERTIES");
	        // With zero or several sub-actions nothing is launched and the method just returns
	        // null.
	        if (action.getActionCount() == 1) {
		        LyAction mainAction = action.getAction(0);
	        	launch(session, mainAction);
	        }
		}
		catch(Exception e) {
			// The message box lists this object as its answer handler, so any answer to the error
			// ends the process through messageAnswer.
			e.printStackTrace();
			session.getViewManager().showMessage(null, "LY_ERROR_TITLE", "LY_ERROR_ICON", e.getMessage(), null, this, null);
		}
		// Always null: the controller built inside launch is only shown, never returned.
		return null;
	}
	
	public void launch(LySession session, final LyAction mainAction) throws Exception {
		LyApplication application = session.getApplication();
		
        String userLevel = _properties.getProperty("STUDIO_USER_LEVEL");
        StudioLaunchProperties.StudioUserLevel level = null;
        // valueOf throws on a missing or unknown name; both cases fall back to studio_beginner
        // below.
        try {
        	level = StudioLaunchProperties.StudioUserLevel.valueOf(userLevel);
        }
        catch(Exception e) {
        	level = null;
        }
        if (level == null) {
        	level = StudioLaunchProperties.StudioUserLevel.studio_beginner;
        }
        SelectApplicationBehavior.storeStudioLevel(session, level.toString());
        
        String jdkHome = _properties.getProperty("STUDIO_JDK_HOME");
        if (jdkHome != null && jdkHome.length() > 0) {
	        String error = StudioUtils.checkJdk(session.getEnvironment(), jdkHome);
	        // checkJdk returns null when the JDK is accepted; only then is it stored for the
	        // session and as a user preference. Otherwise the error is logged and launch goes on
	        // without it.
	        if (error == null) {
	        	session.addValue("JAVA_JDK_HOME", jdkHome);
	        	((SessionBehavior)session.getSessionBehavior()).addUserPreference(session, "JAVA_JDK_HOME", jdkHome);
	        }
	        else {
	        	session.getEnvironment().logErr(error);
	        }
        }
        
        String appId = _properties.getProperty("APPLICATION_ID");
        // The application id is mandatory; its absence aborts launch with a localized message.
        if (appId == null || appId.length() == 0) {
        	String message = session.getEnvironment().getMessage("ERR_AUTO_LAUNCH_NO_APPID");
            throw new Exception(message);
        }
        
        String appLg = _properties.getProperty("APPLICATION_LANGUAGE");
        if (appLg == null || appLg.length() == 0) {
        	// Missing language defaults to the code "fr", later matched by getLanguage.
        	appLg = "fr";
        }
        LyObject appObj = getApplication(application, appId);

        if (appObj == null) {
        	appObj = createNewApplication(application, session, appId, appLg);
        }
        else {
        	// Check if application directory exists
        	String appliDir = (String) appObj.getValue("application_directory");
        	File appliDirFile = new File(appliDir);
        	// A record whose directory is gone from disk is deleted and rebuilt from the current
        	// properties.
        	if (!appliDirFile.exists()) {
            	appObj.delete();
            	appObj = createNewApplication(application, session, appId, appLg);
        	}
        	else {
	        	// if base directories are different -> exception
	        	String baseDir = (String) appObj.getValue("application_base_directory");
	        	String appBaseDir = _properties.getProperty("APPLICATION_BASE_DIR");
	        	// With no base directory in the properties the stored one is compared with itself,
	        	// so the check passes.
	        	if (appBaseDir == null || appBaseDir.length() == 0) {
	        		appBaseDir = baseDir;
	        	}
	        	File baseDirFile = new File(baseDir);
	        	File appBaseDirFile = new File(appBaseDir);
	        	// File.equals compares path strings, not canonical paths, so a relative and an
	        	// absolute spelling of the same folder count as different and abort launch.
	        	if (!baseDirFile.equals(appBaseDirFile)) {
	        		String message = session.getEnvironment().getMessage("ERR_AUTO_LAUNCH_APP_EXISTS_WITH_DIFFERENT_BASE_DIR");
	                throw new Exception(message);
	        	}
	    		// Otherwise OK
	    		application.getEnvironment().putEnv("APPLICATION_DATA_DIR", appliDir);
	    		String studioLocation = ImportApplicationBehavior.STUDIO_LOCATION;
	    		ApplicationClassBehavior.unloadLocationData(application, studioLocation);        		
        	}
        }
        
		// Everything below loads data, libraries and organization for appObj, so the current
		// application must be switched first.
		SessionBehavior.setCurrentApplication(appObj.getObjectId());
		application.loadData();
		SessionBehavior behavior = (SessionBehavior) session.getSessionBehavior();
		LibrariesUtils.loadLibraries(session);
		behavior.organizeDatas(session);

		// The sub-action's controller is used later by transform and is the view shown on the GUI
		// thread.
		final LyController controller = session.invokeAction(null, mainAction, null, null, false);
        
        // set a classloader
        LyEnvironment environment = application.getEnvironment();
        // An existing class loader is kept; one is built only when none is set.
        if (environment != null && environment.getClassLoader() == null) {
	        environment.setClassLoader(ApplicationClassLoader.getClassLoader(session, 
					 false));
        }
        
        final LyObject w4model;
        String doDisc = _properties.getProperty("STUDIO_DO_DISCOVERY");
        String doTrans = _properties.getProperty("STUDIO_DO_TRANSFORMATION");
        
        // Missing, empty or "true" turns a step on; any other text, e.g. "TRUE" or "yes", turns it
        // off.
        final boolean discover = ((doDisc == null || doDisc.equals("") || doDisc.equals("true")));
        final boolean transform = ((doTrans == null || doTrans.equals("") || doTrans.equals("true")));
        
        if (discover) {
        	w4model = discover(session, _properties);
        }
        else {
        	w4model = null;
        }
        
        // Transformation needs the discovered model, so turning discovery off also skips
        // transformation.
        if (transform && w4model != null) {
            String show = _properties.getProperty("STUDIO_SHOW_TRANSFORMATION_TRACES");
            // Unlike the flags above, traces are on only for the exact text "true".
            boolean showTraces = show != null && show.equals("true");
            
            boolean transformResult  = transform(controller, w4model, showTraces, _properties);
            if (!transformResult) {
                // A failed transformation is only logged; launch still goes on to show the views.
                session.getEnvironment().logErr("launch > transform "+w4model+" failed");
            }
		}
        
        String appName = _properties.getProperty("APPLICATION_NAME");
        if (appName == null || appName.length() == 0) {
        	appName = appId;
        }
		// The display name falls back to the application id, as in createNewApplication.
		SessionBehavior.updateString("LY_APPLICATION", appName, session, null);
        
		((ApplicationBehavior)application.getApplicationBehavior()).reinitSkins(application);
        LyViewManager manager = session.getViewManager();
        // Copied into final locals so the anonymous Runnable below can capture them.
        final LySession exeSession = session;
        final LyController exeController = controller;
        manager.execGui(new Runnable() {
        	
			public void run() {
				exeSession.showView(exeController);
	            
	            showBuilder(exeSession);
	            showActionTree(exeSession);
	            
	            // Metadata is shown whenever either flag is on, even if discovery was skipped or
	            // produced no model.
	            if (discover || transform) {
	            	showMetadata(exeController.getSession());
	            }
			}
        }, true);
	}
	
	/**
	 * Stores the trace flag as an application value before the transformers are fetched, then runs
	 * them in order. Stops and returns false at the first transformer that fails. Returns true
	 * when the provider gives null or an empty list.
	 */
	public static boolean transform(LyController controller, LyObject w4model, 
			boolean showTraces, StudioLaunchProperties properties) {
		
		controller.getApplication().addValue("$AUTO_LAUNCH_SHOW_DISC_TRACES", showTraces);
		Vector<DiscoveryToStudio> transformers = DiscoveryTransformerProvider
				.getTransformers(controller, new LySimpleObjectList(w4model));
		
		boolean discoveryResult = true;
		if (transformers != null) {
			int size = transformers.size();
			for (int i = 0; i < size; i++) {
				DiscoveryToStudio transform = transformers.get(i);
				// Each transformer receives the full launch properties before it runs.
				transform.addProperties(properties);				
				discoveryResult = transform.discoveryToStudio(false);
				if (!discoveryResult) {
					return false;
				}
			}
			return discoveryResult;
		}
		return discoveryResult;
	}
	
	/**
	 * Reads discovery settings from the properties and delegates to the explicit overload. A
	 * missing product uses the first W4DiscoveryType constant; an unknown name makes valueOf throw
	 * IllegalArgumentException to the caller.
	 */
	public static LyObject discover(LySession session, StudioLaunchProperties properties) {
        String discoveryTypeStr=properties.getProperty("W4_DISCOVERY_PRODUCT");
        StudioLaunchProperties.W4DiscoveryType discoveryType=discoveryTypeStr!=null ? StudioLaunchProperties.W4DiscoveryType.valueOf(discoveryTypeStr) : StudioLaunchProperties.W4DiscoveryType.values()[0];
        String discoveryName = properties.getProperty("W4_DISCOVERY_NAME");
        String[] discProcPrefixes;
        String discProcPrefixe = properties.getProperty("W4_DISCOVERY_PROC_PREFIXES");
        String connexionName = properties.getProperty("W4_DISCOVERY_LOGIN");
        String password = properties.getProperty("W4_DISCOVERY_PASSWORD");
        String instance = properties.getProperty("W4_DISCOVERY_INSTANCE");
        String server = properties.getProperty("W4_DISCOVERY_SERVER");
        String port = properties.getProperty("W4_DISCOVERY_PORT");
        String sep = properties.getProperty("W4_DISCOVERY_PROC_PREFIXES_SEPARATOR");
        // The prefix separator defaults to ";".
        if (sep == null || sep.length() == 0) {
        	sep = ";";
        }
        // A port of "0" is treated as no port, so null is written to the model.
        if ("0".equals(port)) {
        	port = null;
        }
        discProcPrefixes = StudioLaunchProperties.decodeProcPrefixes(discProcPrefixe, sep);
		return discover(session, discoveryType, discoveryName, discProcPrefixes, connexionName, password, server, instance, port);
	}

	/**
	 * Gets or creates the model record, then runs discoverModel on it with the "w4model_discovery"
	 * type; the model is returned whether or not that discovery succeeds.
	 */
	public static LyObject discover(LySession session, StudioLaunchProperties.W4DiscoveryType type, String discoveryName, String[] discoveryProcPrefixes, String connectionName, String password, String server, String instance, String port) {
        LyObject w4model = createOrGetW4Model(session, type, discoveryName, discoveryProcPrefixes, connectionName, password, server, instance, port);
        String discoveryModelType = "w4model_discovery";
        if (w4model != null) {
        	W4ModelClassBehavior.discoverModel(session, w4model, discoveryModelType, false);
        }
        return w4model;
	}

	private static LyObject createOrGetW4Model(LySession session,
			StudioLaunchProperties.W4DiscoveryType type, String discoveryName, String[] discoveryProcPrefixes, String connexionName,
			String password, String server, String instance, String port) {
		LyObject w4model = null;
		
    	LyClassInfo w4ModelClass = session.getApplication().getClassInfo("w4model_cls");
		LyFieldInfo nameField = w4ModelClass.getFieldInfo("w4model_name");

		// No prefixes means all procedures, written as the single prefix "*".
		if (discoveryProcPrefixes == null || discoveryProcPrefixes.length == 0) {
			discoveryProcPrefixes = new String[] {"*"}; 
		}
		if ((discoveryName == null) || (discoveryName.length() == 0)) {
			// definition of a default name
			int size = discoveryProcPrefixes.length;
			// A default name joins the prefixes with ", ", e.g. {"A","B"} gives "A, B", and {"*"}
			// gives "*".
			discoveryName = discoveryProcPrefixes[0];
			for (int i = 1; i<size; i++) {
				discoveryName += ", "+discoveryProcPrefixes[i];
			}
		}
		LyFilter filter = new LyFilter();
    	LyFilterExpression exp = new LyFilterExpression(nameField, discoveryName); 
    	filter.addElement(exp);
    	LyClassWorkSpace ws = new LyClassWorkSpace(session, w4ModelClass, filter, false);
    	// A record is reused only when exactly one matches the name; with none or several a new
    	// one is created.
    	if (ws != null && ws.getSize() == 1) {
    		w4model = ws.getObject(0);
    	}
    	
		// One context carries both the creation and all field updates, committed together below.
		LyContextManager contextManager = session.getContextManager();
		LyContext context = contextManager.newContext(session);

    	if (w4model == null) {
			// creation
			w4model = w4ModelClass.createInstance();
			context.setValue(w4model, "w4model_name", discoveryName);
	    	context.createObject(w4model);
    	}

		// Procedure
    	context.setValue(w4model, "w4model_procedure_prefixes", discoveryProcPrefixes);
    	// Connexion
    	context.setValue(w4model, "w4model_login", connexionName);
    	context.setValue(w4model, "w4model_password", password);
    	// Server name and discovery port number
    	context.setValue(w4model, "w4model_server_name", server);
    	context.setValue(w4model, "w4model_port_number_discovery", port);
    	// Instance
    	context.setValue(w4model, "w4model_instance_name", instance);
        try {
        	// The RMI port is asked from the engine with the values just set; on failure it is
        	// logged and w4model_port_number keeps its previous value or stays unset.
        	String rmiPort = StudioUtils.retrieveRmiPortFromW4Engine(server, port, instance, connexionName, password);
	    	context.setValue(w4model, "w4model_port_number", rmiPort);
    	}
    	catch(Exception e) {
    		session.getEnvironment().logErr("couldn't retreive rmi port number from server "+server);
    	}
    	
		context.setObject(w4model);
		// Nothing above is stored until this commit.
		context.commit();
		
		return w4model;
	}
	
	/**
	 * Creates and saves a new application record, its directories, an empty project file and the
	 * standard libraries. A missing APPLICATION_BASE_DIR aborts with a French message.
	 */
	public LyObject createNewApplication(LyApplication application, LySession session, String appId, String appLg) throws Exception {
        String appName = _properties.getProperty("APPLICATION_NAME");
        if (appName == null || appName.length() == 0) {
        	appName = appId;
        }
        String appBaseDir = _properties.getProperty("APPLICATION_BASE_DIR");
        if (appBaseDir == null || appBaseDir.length() == 0) {
    		throw new Exception(
    				"Le r\u00e9pertoire de sauvegarde de l'application est un requis n\u00e9cessaire pour la cr\u00e9ation de l'application !");
        }
		LyContextManager contextManager = session.getContextManager();
		LyContext context = contextManager.newContext(session);
		// The application directory is derived from the base directory and the id.
		String appDir = StudioUtils.getApplicationDirectory(appBaseDir, appId);
		if (appBaseDir == null || appBaseDir.length() == 0) {
			appBaseDir = (String) ApplicationClassBehavior.getDefaultBaseDir(application);
		}
		LyClassInfo applicationCls = application.getClassInfo("application_cls");
		LyObject createdApplication = applicationCls.createInstance();
		// The object is registered in the context before its fields are set; the commit below
		// stores them together.
		context.createObject(createdApplication);
		context.setValue(createdApplication, "application_id", appId);
		context.setValue(createdApplication, "application_name", appName.trim());
		context.setValue(createdApplication, "application_base_directory", appBaseDir);
		context.setValue(createdApplication, "application_directory", appDir);

		LyObject appLgObj = getLanguage(application, appLg);
		if (appLgObj != null) {
			// An unknown language code leaves the main language unset instead of failing.
			context.setValue(createdApplication, "application_langue", appLgObj.getObjectId());
		}
		LyObjectId[] lgesIds = ApplicationClassBehavior.getApplicationLanguages(application);
		// Every language known to the application is recorded, not only the chosen one.
		context.setValue(createdApplication, "application_all_langues", lgesIds);

		context.setObject(createdApplication);
		context.commit();
		LyDataProvider provider = applicationCls.getPeerClass().getDataSource()
				.getDataProvider();
		// The commit updates the context; the data provider save then writes the application
		// class's data source.
		provider.save();
		// Directories and languages are set up only after the record is saved.
		ApplicationClassBehavior.createAppDirs(application, createdApplication);
		ApplicationClassBehavior.setApplicationLanguages(createdApplication);
		String appliDir = (String) createdApplication.getValue("application_directory");
		application.getEnvironment().putEnv("APPLICATION_DATA_DIR", appliDir);
		// create the empty project file, copy standard libraries
		String projectId = StudioUtils.getRootProjectId(createdApplication);
		String rootXml = StudioUtils.getXmlRootFile(createdApplication, false);
		StudioUtils.createEmptyProjectFile(rootXml, projectId);
		// The new record is current while standard libraries are copied, current is cleared for
		// saveData, and the new record is current again on return.
		SessionBehavior.setCurrentApplication(createdApplication.getObjectId());
		LibrariesUtils.copyStandardLibraries(session, createdApplication);
		SessionBehavior.setCurrentApplication(null);
		application.saveData();
		String studioLocation = ImportApplicationBehavior.STUDIO_LOCATION;
		ApplicationClassBehavior.unloadLocationData(application, studioLocation); 
		SessionBehavior.setCurrentApplication(createdApplication.getObjectId());
		return createdApplication;
	}

	/**
	 * Scans every lang_cls object and returns the first whose lang_name choice option has the
	 * given id, e.g. "fr". The comparison is case-sensitive; returns null for an empty code or no
	 * match.
	 */
	private LyObject getLanguage(LyApplication application, String appLg) {
		if (appLg == null || appLg.length() == 0) {
			return null;
		}
		LyClassInfo lang_cls = application.getClassInfo("lang_cls");
		LyChoiceFieldInfo fieldLang = (LyChoiceFieldInfo) lang_cls
				.getFieldInfo("lang_name");
		LyObjectList lges = new LyClassWorkSpace(
				application.getCurrentSession(), lang_cls, false);
		if (lges != null && lges.getSize() > 0) {
			for (int i = 0; i < lges.getSize(); i++) {
				LyObject lge = lges.getObject(i);
				LyChoiceValue choiceValue = lge.getChoiceValue(fieldLang);
				short idx = choiceValue.shortValue();
				LyChoiceOption option = fieldLang.getChoiceOption(idx);
				if (option.getId().equals(appLg)) {
					return lge;
				}
			}
		}
		return null;
	}

	/**
	 * Tries an application-wide id first; if the constructor rejects it, retries with an id scoped
	 * to application_cls. launch treats a null result as a missing application.
	 */
	protected LyObject getApplication(LyApplication application, String appId) {
		LyClassInfo appCls = application.getClassInfo("application_cls");
		LyObjectId objectId = null;
		try {
			objectId = new LyObjectId(application, appId);
		} catch (IllegalArgumentException e) {
			objectId = new LyObjectId(appCls, appId);
		}
		return objectId.getLogicalObject();
	}
    
    /**
     * Null sessions are ignored; otherwise the action with id "GBuilder" is shown.
     */
    public static void showBuilder(LySession session){
    	if (session == null) {
    		return;
		}
    	LyAction action = session.getApplication().getAction("GBuilder");
    	showAction(session, action);
    }

	/**
	 * Null sessions are ignored; otherwise the action with id "studioNavigationWindow" is shown.
	 */
	public static void showActionTree(LySession session){
		if (session == null) {
			return;
		}
		LyAction action = session.getApplication().getAction("studioNavigationWindow");
		showAction(session, action);
    }

	/**
	 * Null sessions are ignored; otherwise the action with id "_database_metadata_init" is shown.
	 */
	public static void showMetadata(LySession session){
		if (session == null) {
    		return;
		}
		LyAction metadataAction = session.getApplication().getAction("_database_metadata_init");
		showAction(session, metadataAction);    
	}
	
	/**
	 * Sets the action on every dashboard controller whose action id is "studioMainTabs", then
	 * invokes the action itself.
	 */
	private static void showAction(LySession session, LyAction action){
		if (session == null) {
    		return;
		}
		int size = session.getControllerCount();
		for (int i = 0; i<size; i++) {
			LyController controller = session.getController(i);
			if (controller instanceof LyDashboardController) {
				if (((LyDashboardController)controller).getAction().getId().equals("studioMainTabs")) {
					LyDashboardController mainDash = (LyDashboardController)controller;
					mainDash.setAction(action, false);
				}
			}
		}
    	session.invokeAction(null, action, null, null, true);
	}

	/**
	 * Whatever the answer or client data, the JVM exits with status 0.
	 */
	public void messageAnswer(int result, Object clientData) {
		System.exit(0);
	}
}
