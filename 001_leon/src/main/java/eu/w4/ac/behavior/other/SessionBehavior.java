package eu.w4.ac.behavior.other;
import eu.w4.ac.behavior.input.PreferencesBehavior;
import eu.w4.ac.command.ApplicationClassLoader;
import eu.w4.ac.dataBuilder.command.GBuilderPreviewCommand;
import eu.w4.ac.tools.properties.peer.PropertiesConnection;
import eu.w4.ac.util.LibrariesUtils;
import eu.w4.ac.util.StudioUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.PropertyResourceBundle;
import java.util.Vector;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.app.behavior.LySessionBehavior;
import leon.control.LyController;
import leon.data.LyChoiceValue;
import leon.data.LyClassWorkSpace;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.info.LyClassInfo;
import leon.info.LyCompoundAction;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterExpression;
import leon.info.LyInfo;
import leon.info.LyInfoList;
import leon.info.LyInfoParser;
import leon.info.LyObjectInfo;
import leon.info.LyProject;
import leon.info.LyTabAction;
import leon.misc.LyEnvironment;
import leon.view.setinterface.LyMessageAnswerInterface;

/**
 * Main behavior of the studio session.
 */
public class SessionBehavior extends LySessionBehavior implements LyMessageAnswerInterface
{
    public final static String IMG_CACHE = "imgCache";

    public static final String BETA_MODE = "BETA_MODE";
    
    public static final String CLOUD_MODE = "W4_CLOUD";

    public static final String LIB_DIR = "lib";

    private static final String ANT_BUILD_UTIL = "ANT_BUILD_UTIL";

    /** Height of generic images */
    public static final int GENERIC_IMAGE_HEIGHT = 16;
    
    /** _leonStandardActions project Id */
    public final static String LEON_GENERIC_ACTIONS_PROJECT = "_leonStandardActions";
    
    /** _leonAdvancedActions project Id */
    public final static String LEON_ADVANCED_ACTIONS_PROJECT = "_leonAdvancedActions";

    /** _leonExpertActions project Id */
    public final static String LEON_EXPERT_ACTIONS_PROJECT = "_leonExpertActions";
    
    /** _leonMetricsActions project Id */
    public final static String LEON_METRICS_ACTIONS_PROJECT = "_leonMetricsActions";

    public static final String STRING_CREATION = "STRING_CREATION";

    public static final String IMAGE_CREATION = "IMAGE_CREATION";

    /** Studio levels */
    public enum STUDIO_LEVEL {
        STUDIO_BEGINNER,
        STUDIO_STANDARD,
        STUDIO_ADVANCED,
        STUDIO_EXPERT
    }

    /** Studio modes */
    public enum STUDIO_MODE {
        BF,
        FREE,
        LITE
    }

    public static STUDIO_MODE MODE = STUDIO_MODE.FREE;

    public static STUDIO_LEVEL LEVEL = STUDIO_LEVEL.STUDIO_BEGINNER;

    public static boolean BETA_STATUS = false;

    public static boolean CLOUD_STATUS = true;

    /** variable for the current application */
    public static LyObjectId _currentApplication;
    /** current language  */
    protected static LyObjectId[] _currentLang;

    protected static LyClassInfo _classStrings;

    protected static LyClassInfo _classImages;

    protected static LyClassInfo _classLang;

    public static LySession _session;

    protected static GBuilderPreviewCommand _previewCommand;

    public static final String NO_IMAGE = "STUDIO_NO_IMAGE";

    protected static String[] classesUsingStrings = {"objectinfo_cls", "fieldinfo_cls", "number_cls", "option_cls",
            "action_base_cls", "group_cls"};

    protected static String[] classesUsingImages = {"project_cls", "classinfo_cls", "action_base_cls", "fieldgroup_cls",
            "fieldtab_cls"};

    protected Hashtable<String, String> _images;

    /** value indicating whether an appli has just been imported */
    protected boolean _import = false;
    
    /** user preferences */
    protected Map<String, String> _userPreferences;
    
    protected boolean _mustSavePreferences;
    
    protected Hashtable<String, LyController> _controllers;
    
    protected ApplicationClassLoader _classLoader = null;
    
    protected boolean _validClassLoader;
   
    protected Vector<LyAction> _mainTabsActions;
    
    protected boolean _hasDocumentationController;

   
    /**
     * Constructor
     */
    public SessionBehavior()
    {
        _validClassLoader = false;
    }

    /**
     * This is static, so the current application is shared by all sessions.
     */
    public static void setCurrentApplication(LyObjectId applicationId)
    {
        _currentApplication = applicationId;
    }

    public static LyObjectId getCurrentApplication()
    {
        return _currentApplication;
    }

    /**
     * This does nothing before the first session has started. It always reports through controller
     * 0.
     */
    public static void showError(String msg)
    {
        if (_session == null) {
            return;
        }
        _session.getController(0).showError(msg);
    }

    public static void showWarning(String msg)
    {
        if (_session == null) {
            return;
        }
        _session.getController(0).showWarning(msg);
    }

    /**
     * Initializing the session
     */
    @Override
    public void start(LySession session)
    {
        // LITE mode sets bit 12 on the main window action's marks and blanks the quit and about
        // tools, and this must happen before super.start so the window is built with them.
        if (MODE.equals(STUDIO_MODE.LITE)) {
            LyAction mainAction = session.getApplication().getAction("studioMainWindow");
            BitSet marks = mainAction.getMarks();
            marks.set(12);
            session.getEnvironment().putString("LY_TOOL_QUIT", "");
            session.getEnvironment().putString("LY_TOOL_ABOUT", "");
            // modify action
            try {
                // setMarks is not public on LyObjectInfo, so reflection is needed to write the
                // marks back. Its previous accessibility is restored afterwards.
                Class<?> actionClass = LyObjectInfo.class;
                Method setMarkMethod = actionClass.getDeclaredMethod("setMarks", BitSet.class);
                boolean saveAccessible = setMarkMethod.isAccessible();
                setMarkMethod.setAccessible(true);
                setMarkMethod.invoke(mainAction, marks);
                setMarkMethod.setAccessible(saveAccessible);
            } catch (Throwable tex) {
                // if error, continue ...
            }
        }

        // These static fields are shared by every session. _session is set before super.start so
        // that showError and showWarning already work during startup.
        this._controllers = new Hashtable<String, LyController>();

        this._classStrings = session.getApplication().getClassInfo("app_strings_cls");
        this._classImages = session.getApplication().getClassInfo("app_images_cls");
        this._classLang = session.getApplication().getClassInfo("lang_cls");
        _session = session;

        this._mustSavePreferences = false;

        // set studio version
        LyEnvironment environment = session.getEnvironment();
        // The checks run in this order, so a version containing both FREE and AGILE gives "free".
        // A null version also gives "free".
        String version = environment.getString("LY_ROOT_VERSION");
        if (version == null || version.contains("FREE")) {
            session.addValue("STUDIO_VERSION", "free");
        } else if (version.contains("AGILE")) {
            session.addValue("STUDIO_VERSION", "agile");
        } else if (version.contains("EVOLUTION")) {
            session.addValue("STUDIO_VERSION", "evolution");
        } else if (version.contains("FACTORY")
                || version.contains(environment.getString("LY_PRODUCT_VERSION"))) {
            session.addValue("STUDIO_VERSION", "factory");
        } else {
            // case no factory or agile ...
            session.addValue("STUDIO_VERSION", "free");
        }

        // set beta flag
        if (environment.getEnv(BETA_MODE) != null) {
            BETA_STATUS = environment.testEnv(BETA_MODE);
        }
        
        if (environment.getEnv(CLOUD_MODE) != null) {
            CLOUD_STATUS = environment.testEnv(CLOUD_MODE);
        }
        
        // preferences ...
        this._userPreferences = PreferencesBehavior.getPreference(session.getEnvironment());
        // update tomcat preferences
        PreferencesBehavior.updateTomcatPreferences(session);
        
        // prepare libraries maps
        String libDir = session.getEnvironment().getEnv("LY_LEON_DIR");
        // The library maps are read from the "lib" folder under LY_LEON_DIR.
        LibrariesUtils.initializeMaps(libDir + File.separator + LIB_DIR);
        
        // put studio level
        String level = _userPreferences.get("STUDIO_LEVEL");
        if (level == null) {
            level = session.getEnvironment().getEnv("STUDIO_LEVEL");
        }
        // LITE always forces the standard level. Otherwise valueOf is case-sensitive, and a null
        // level (NullPointerException) or an unknown name (IllegalArgumentException) both fall
        // back to STUDIO_STANDARD. For example "STUDIO_EXPERT" gives EXPERT, but "expert" gives
        // STANDARD.
        if (MODE.equals(STUDIO_MODE.LITE)) {
            LEVEL = STUDIO_LEVEL.STUDIO_STANDARD;
        } else {
            try {
                LEVEL = STUDIO_LEVEL.valueOf(level);
            } catch (Throwable tex) {
                LEVEL = STUDIO_LEVEL.STUDIO_STANDARD;
            }
        }

        // start behavior
        super.start(session);

        // The list is built once per instance. A dashboard entry is replaced in place by its own
        // children and order is kept, so tabs [A, Dashboard{B, C}, D] become [A, B, C, D].
        if (_mainTabsActions == null) {
            // keep only main tab actions from dashboard
            LyAction mainTabs = session.getApplication().getAction("studioMainTabs");
            if (mainTabs != null) {
                _mainTabsActions = new Vector<LyAction>();
                LyInfoList<LyAction> list = mainTabs.getActions();
                int size = list == null ? 0 : list.getSize();
                for (int i = 0; i < size; i++) {
                    LyAction action = list.getInfo(i);
                    if (action.getRoot().getId().equals(LyAction.ID_DASHBOARD)) {
                        // substitute action
                        LyInfoList<LyAction> actions = action.getActions();
                        int n = actions == null ? 0 : actions.getSize();
                        for (int j = 0; j < n; j++) {
                            _mainTabsActions.add(actions.getInfo(j));
                        }
                    } else {
                        _mainTabsActions.add(action);
                    }
                }
            }
        }
        
        // The documentation controller is optional and is detected only by whether its class can
        // be loaded. Only ClassNotFoundException is caught.
        try {
        	getClass().getClassLoader().loadClass("eu.w4.documentation.specification.controller.DocumentationInputController");
        	_hasDocumentationController = true;
        } catch (ClassNotFoundException ex) {
			_hasDocumentationController = false;
		}
    }

    /**
     * Method to create all documentation objects in the database (W4 studio specific)
     * @param session
     */
    public static void createDocumentationProperties(LySession session) {
    	
    	if (getCurrentApplication() == null) {
    		return;
    	}
    	
    	LyObject appli = getCurrentApplication().getLogicalObject();
    	if (appli == null) {
    		return;
    	}
    	String directory = (String) appli.getValue("application_directory");
    	String propDirName = directory + File.separator
    			+ StudioUtils.DOCUMENTATION_PROPERTIES_DIR_NAME;
    	File directoryFile = new File(propDirName);
    	String appliId = PropertiesConnection.getPropertiesNameSuffix(appli);

    	if (!directoryFile.exists()) {
    		return;
    	}
    	
    	if(directoryFile.isDirectory()){	
    		
    		File[] propertiesList = directoryFile.listFiles();
    		
    		if (propertiesList.length<1){
    			return;
    		}

    		// find / create doc types
    		LyClassInfo documentationClass = (LyClassInfo)(session
    					.getApplication().getClassInfo("documentation_cls"));
    		LyClassInfo docTypeClass = (LyClassInfo)(session
	    		.getApplication().getClassInfo("doc_type_cls"));
    		
    		// The "screenshot" and "description" doc types are created only when absent and are
    		// then re-read so the local object is set.
    		LyObjectId screenshotId = new LyObjectId(docTypeClass, "screenshot");
    		LyObject screenshotObject = screenshotId.getLogicalObject();
    		if (screenshotObject==null){
    			try {
    				LyObject docType = (LyObject) docTypeClass.newInstance();
					docType.setValue("id_docType", "screenshot");
	    			docType.setValue("name_typeDoc", "NAME_SCREENSHOT");
	    			docType.setValue("data_type", "file");
	    			docType.setValue("type_file", "image_type");
	    			docType.setValue("obligatory_typeDoc", "obligatory_no");
	    			BitSet kindValues = new BitSet();
	    			kindValues.set(1);
	    			docType.setValue("kind_element", kindValues);
	    			docType.create();
	    			screenshotId = new LyObjectId(docTypeClass, "screenshot");
					screenshotObject = screenshotId.getLogicalObject();
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
    		}
    		LyObjectId descriptionId = new LyObjectId(docTypeClass, "description");
    		LyObject descriptionObject = descriptionId.getLogicalObject();
    		if (descriptionObject==null){
    			try {
    				LyObject docType = (LyObject) docTypeClass.newInstance();
					docType.setValue("id_docType", "description");
	    			docType.setValue("name_typeDoc", "NAME_DESCRIPTION");
	    			docType.setValue("data_type", "text");
	    			docType.setValue("multiple_data", "multiple_yes");
	    			docType.setValue("obligatory_typeDoc", "obligatory_no");
	    			BitSet kindValues = new BitSet();
	    			kindValues.set(1);
	    			kindValues.set(2);
	    			kindValues.set(3);
	    			docType.setValue("kind_element", kindValues);
	    			docType.create();
	    			descriptionId = new LyObjectId(docTypeClass, "description");
					descriptionObject = descriptionId.getLogicalObject();
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
    		}
    		
    		String idTypeDoc = "";
    		
			for (int i = 0; i < propertiesList.length; i++) {
				File file = propertiesList[i];
				if (file.isDirectory()){
		    		continue;
		    	}				
				String fileName = file.getName();
				
				// Every plain file in the directory is expected to end in ".properties", because
				// the substring relies on that suffix. Name parsing for "help_APP_fr.properties"
				// with appliId "APP": the stripped name is "help_APP_fr", pos is 5, l is 8 and
				// length is 11. That gives langue "fr" and idTypeDoc "help".
				int pos = fileName.lastIndexOf(".properties");
				fileName = fileName.substring(0, pos);
				pos = fileName.lastIndexOf(appliId);
				int l = pos + appliId.length();
				String langue = " ";
				int length = fileName.length();
				// When the name ends right after appliId, as in "help_APP", langue stays " " and
				// becomes null below, meaning no language.
				if (pos!=0 && l != length) {
					langue = fileName.substring(pos + appliId.length() + 1);
				}
				if (langue.equals(" ")){
					langue = null;
				}
				// idTypeDoc is declared outside the loop. When appliId is not found after position
				// 0, it keeps the previous file's value, or "" for the first file.
				if (pos>0){
					idTypeDoc = fileName.substring(0, pos-1);
				}
				
				PropertyResourceBundle bundle = null;
				// The stream is closed by try-with-resources. A read error stops the whole method
				// with IllegalArgumentException, so the remaining files are not processed.
				try (InputStream in = new FileInputStream(file)) {
					bundle = new PropertyResourceBundle(in);
				} catch (IOException e) {
					e.printStackTrace();
					throw new IllegalArgumentException(" Problem during the loading of the mapping properties !");
				}
				
				LyObjectId docTypeId = new LyObjectId(docTypeClass, idTypeDoc);
		   		LyObject docType = docTypeId.getLogicalObject();
		   		// A doc type named after the file prefix is created when missing, with kind bits 0
		   		// to 3 set.
		   		if (docType==null){
	    			try {
						docType = (LyObject) docTypeClass.newInstance();
						docType.setValue("id_docType", idTypeDoc);
						docType.setValue("name_typeDoc", idTypeDoc);
						docType.setValue("data_type", "text");
						docType.setValue("multiple_data", "multiple_yes");
						docType.setValue("obligatory_typeDoc", "obligatory_no");
						BitSet kindValues = new BitSet();
						kindValues.set(0);
						kindValues.set(1);
						kindValues.set(2);
						kindValues.set(3);
						docType.setValue("kind_element", kindValues);
						docType.create();
					} catch (InstantiationException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
		   		}
		   		
		   		Enumeration<String> e = bundle.getKeys();
				while (e.hasMoreElements()){
					String key = e.nextElement();
					String value = bundle.getString(key);
					String id;
					// Ids look like "help_title_fr", or "help_title" when there is no language.
					// language_documentation then holds null.
					if (langue!=null && !langue.equals(" ")){
						id = idTypeDoc+"_"+key+"_"+langue;
					} else {
						id = idTypeDoc+"_"+key;
					}
					try {
						LyObject documentation = (LyObject) documentationClass.newInstance();
						documentation.setValue("id_documentation", id);
						documentation.setValue("type_documentation", docType.getObjectId());
						documentation.setValue("element_documentation", key);
						documentation.setValue("value_documentation", value);
						documentation.setValue("language_documentation", langue);
						documentation.create();
					} catch (InstantiationException ex) {
						ex.printStackTrace();
					} catch (IllegalAccessException ex) {
						ex.printStackTrace();
					}
				}
			
			}
	    }
    }

    /**
     * Method to create all documentation objects in the database (W4 studio specific)
     * To use to initiate documentation properties links in studio
     * @param session
     * @param appli
     */
    public static void initDocumentationProperties(LySession session, LyObject appli) {
    	String directory = (String) appli.getValue("application_directory");
    	String screenShotDirName = directory + File.separator + "screenshots";
    	
    	LyClassInfo docTypeClass = (LyClassInfo)(session
    			.getApplication().getClassInfo("doc_type_cls"));
    	LyObjectId screenshotId = new LyObjectId(docTypeClass, "screenshot");
    	LyObject screenshotObject = screenshotId.getLogicalObject();
    	if (screenshotObject==null){
    		try {
    			LyObject docType = (LyObject) docTypeClass.newInstance();
    			docType.setValue("id_docType", "screenshot");
    			docType.setValue("name_typeDoc", "NAME_SCREENSHOT");
    			docType.setValue("data_type", "file");
                docType.setValue("type_file", "image_type");
    			docType.setValue("obligatory_typeDoc", "obligatory_no");
    			BitSet kindValues = new BitSet();
    			kindValues.set(1);
    			docType.setValue("kind_element", kindValues);
    			docType.create();
    			screenshotId = new LyObjectId(docTypeClass, "screenshot");
    			screenshotObject = screenshotId.getLogicalObject();
    		} catch (InstantiationException e) {
    			e.printStackTrace();
    		} catch (IllegalAccessException e) {
    			e.printStackTrace();
    		}
    	}
    	LyObjectId descriptionId = new LyObjectId(docTypeClass, "description");
    	LyObject descriptionObject = descriptionId.getLogicalObject();
    	if (descriptionObject==null){
    		try {
    			LyObject docType = (LyObject) docTypeClass.newInstance();
    			docType.setValue("id_docType", "description");
    			docType.setValue("name_typeDoc", "NAME_DESCRIPTION");
    			docType.setValue("data_type", "text");
    			docType.setValue("multiple_data", "multiple_yes");
    			docType.setValue("obligatory_typeDoc", "obligatory_no");
    			BitSet kindValues = new BitSet();
    			kindValues.set(1);
    			kindValues.set(2);
    			kindValues.set(3);
    			docType.setValue("kind_element", kindValues);
    			docType.create();
    			descriptionId = new LyObjectId(docTypeClass, "description");
    			descriptionObject = descriptionId.getLogicalObject();
    		} catch (InstantiationException e) {
    			e.printStackTrace();
    		} catch (IllegalAccessException e) {
    			e.printStackTrace();
    		}
    	}
    	String rootFile = StudioUtils.getXmlRootFile(session,true);
    	   
    	LyClassInfo classProject = (LyClassInfo)(session.getApplication().getClassInfo("project_cls"));
    	LyChoiceFieldInfo fieldRoot = (LyChoiceFieldInfo) classProject.getFieldInfo("project_root_project");
        LyFieldInfo fieldId = classProject.getFieldInfo("info_id");
        // The root project is the first one flagged as root whose info_id starts with "_".
        LyFilter filtre = new LyFilter(LyFilter.Type.AND);
        filtre.addElement(new LyFilterExpression(fieldRoot,Boolean.TRUE));
        filtre.addElement(new LyFilterExpression(fieldId,true,LyFilterExpression.Condition.STARTS_WITH,"_"));
        LyObjectList result = new LyClassWorkSpace(session,classProject, filtre,false);
    	LyObject rootProjectObject = result.getObject(0);
    	String applicationId = getCurrentApplication().toString();
    	
    	// A separate application is loaded from LY_INI_FILE with the standard includes and the
    	// root project file. This lets its environment language be switched without touching the
    	// session's environment.
    	LyApplication app = new LyApplication( applicationId );
    	app.getEnvironment().loadEnv(session.getEnvironment().getEnv("LY_INI_FILE"), session.getEnvironment().getClassLoader(), true);
        
    	new LyInfoParser(app, "leon/conf/xml/LyStandardInclude.xml");
    	app.getEnvironment().putEnv("LY_PROJECT_FILE", rootFile);
    	
        LyProject project = (LyProject)rootProjectObject.getPeer();
        LyEnvironment environment = app.getEnvironment();
        String envLang = environment.getLanguage();
        
        LyClassInfo lang_cls = (LyClassInfo)(session
    			.getApplication().getClassInfo("lang_cls"));
        LyObjectList languages = new LyClassWorkSpace (session,lang_cls,false);
        
    	LyChoiceFieldInfo fieldLang = (LyChoiceFieldInfo) lang_cls.getFieldInfo("lang_name");
        
    	// one pass per language, plus a last one without language
    	for (int k=0;k< languages.getSize()+1;k++){
    		 String lang;
    		 if (k==languages.getSize()){
    			 lang = "";
    		 } else {
    			 
    			 LyObject language = languages.getObject(k);
                 LyChoiceValue choiceValue = (LyChoiceValue) language.getChoiceValue(fieldLang);
    			 // The stored choice value is an index into lang_name's options. The option id is
    			 // used as the language code.
    			 short idx = choiceValue.shortValue();
                 LyChoiceOption option = fieldLang.getChoiceOption(idx);
                 lang = option.getId();
    		 }
    		 		 
	        for (int i=0;i< project.getActionCount();i++){
	        	LyAction action = project.getAction(i);
	        	addDocumentation(session, environment, action, screenShotDirName, screenshotObject, descriptionObject, lang, project);
	        }
	        for (int i=0;i<project.getClassInfoCount();i++){
	        	LyClassInfo classInfo = project.getClassInfo(i);
	        	for (int j=0;j<classInfo.getActionCount();j++){
	        		LyAction action = classInfo.getAction(j);
	        		addDocumentation(session, environment, action, screenShotDirName, screenshotObject, descriptionObject, lang, classInfo);
	        	}
	        }
	       
    	}
    	// addDocumentation changes the language on each call, so the original language is restored
    	// once all passes are done.
    	environment.setLanguage(envLang);
	}

	/**
	 * This creates a screenshot and a description entry for one action, then recurses into
	 * compound parts, tab actions and sub-actions with the current action as their parent.
	 */
	public static void addDocumentation(LySession session, LyEnvironment environment, LyAction action,
			String screenShotDirName, LyObject screenShotObject, LyObject descriptionObject, String lang, LyInfo parent) {
		String id = action.getId();
		// An action reached through a parent other than its own gets the parent id appended, so
		// shared actions stay distinct. For example "save" under "tab1" becomes "save_tab1".
		if (action.getParent()==null || !action.getParent().equals(parent)){
			id+= ("_"+parent.getId());
		}
		LyClassInfo documentationClass = (LyClassInfo)(session
				.getApplication().getClassInfo("documentation_cls"));
		
		String key = id;
		String valueScreenShot = screenShotDirName;
    	// The path is screenshots/fr/save_tab1.jpg for "fr" and screenshots/save_tab1.jpg for "".
    	if (!lang.equals("")){
    		valueScreenShot+= (File.separator+lang);
    	}
    	valueScreenShot+= (File.separator+key+".jpg");
    	environment.setLanguage(lang);
    	String valueDescription;
    	if (action.getTip() == null){
    		valueDescription = "";
    	} else {
    		valueDescription = StudioUtils.translateString(session.getEnvironment(), action.getTip());
    	}
    	String language = "";
    	if (!lang.equals("")){
    		language = "_"+lang;
    	}
		try {
			LyObject documentation = (LyObject) documentationClass.newInstance();
			// Ids look like "screenshot_save_tab1_fr" and "description_save_tab1_fr", with no
			// language suffix for "".
			documentation.setValue("id_documentation", "screenshot_"+key+language);
			documentation.setValue("type_documentation", screenShotObject.getObjectId());
			documentation.setValue("element_documentation", key);
			documentation.setValue("value_documentation", valueScreenShot);
			documentation.setValue("language_documentation", lang);
			documentation.create();
			
			documentation = (LyObject) documentationClass.newInstance();
			documentation.setValue("id_documentation", "description_"+key+language);
			documentation.setValue("type_documentation", descriptionObject.getObjectId());
			documentation.setValue("element_documentation", key);
			documentation.setValue("value_documentation", valueDescription);
			documentation.setValue("language_documentation", lang);
			documentation.create();
			
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}				
        if (action instanceof LyCompoundAction){
        	LyCompoundAction compoundAction = (LyCompoundAction) action;
    		addDocumentation(session, environment, compoundAction.getFirstAction(), screenShotDirName, screenShotObject, descriptionObject, lang, action);
    		addDocumentation(session, environment, compoundAction.getSecondAction(), screenShotDirName, screenShotObject, descriptionObject, lang, action);

        }
        if (action instanceof LyTabAction){
        	LyTabAction tabAction = (LyTabAction) action;
        	for (int i=0;i<tabAction.getTabActionCount();i++){
        		LyAction subAction = tabAction.getTabAction(i);
        		addDocumentation(session, environment, subAction, screenShotDirName, screenShotObject, descriptionObject, lang, action);
        	}
        }
        for (int i=0;i< action.getActionCount();i++){
        	LyAction subAction = action.getAction(i);
        	addDocumentation(session, environment, subAction, screenShotDirName, screenShotObject, descriptionObject, lang, action);
        }
		
	}

	
}
