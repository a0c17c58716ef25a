/*
 * Session behavior for the studio application. At start it sets static mode and level flags,
 * stores the string, image and language class infos and the session in static fields, loads user
 * preferences and library maps, and builds the list of main tab actions. Static helpers read and
 * write per-language strings and images for the application held in the static
 * _currentApplication. Instance overrides decide whether actions are shown (validateAction) and
 * enabled (enableAction, which ends in metadataEnableAction), and route invocations (invokeAction,
 * then invokeExtraAction, then metadataInvokeExtraAction). Controllers are tracked by id so that a
 * selection in the classes tree can be pushed into open views. Save prompts on exit and on closing
 * an application are answered through messageAnswer callbacks.
 */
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
import eu.w4.ac.behavior.form.actions.ActionsClassBehavior;
import eu.w4.ac.behavior.form.classes.FieldsClassBehavior;
import eu.w4.ac.eclipse.EclipseUtils;
import eu.w4.ac.eclipse.Plugin_studioPlugin;
import eu.w4.ac.peer.info.InfoApplication;
import eu.w4.ac.peer.info.XMLInfoDataProvider;
import eu.w4.ac.src.actions.Action_cls;
import eu.w4.ac.src.applications.Project_cls;
import java.util.Iterator;
import leon.app.LyContextData;
import leon.data.LySimpleObjectList;
import leon.misc.LyViewManagerInterface;
import leon.peer.LyDataProvider;
import leon.view.LyViewManager;
import eu.w4.ac.behavior.form.RouteClassBehavior;
import eu.w4.ac.behavior.form.filters.FilterClassBehavior;
import eu.w4.ac.behavior.table.StructRelationTableBehavior;
import eu.w4.ac.src.actions.Action_base_cls;
import eu.w4.ac.src.actions.Compound_cls;
import eu.w4.ac.src.classes.Classinfo_cls;
import eu.w4.ac.src.fields.Array_cls;
import eu.w4.ac.src.fields.Fieldinfo_cls;
import eu.w4.ac.src.fields.OptionGroup_cls;
import eu.w4.ac.src.fields.Struct_cls;
import eu.w4.ac.src.filters.Filtre_cls;
import eu.w4.ac.src.infos.Info_cls;
import eu.w4.ac.src.infos.Objectinfo_cls;
import eu.w4.ae.control.LyMapController;
import leon.control.LyAreaController;
import leon.control.LyDashboardController;
import leon.control.LyEditTableController;
import leon.control.LySetController;
import leon.control.LyTableController;
import leon.control.LyTreeController;
import leon.control.form.LyRelationTableController;
import leon.data.LyRelationValue;
import leon.info.LySort;
import eu.w4.ac.src.infos.Data_cls;
import eu.w4.ac.tools.metadata.src.W4procedure_cls;
import leon.control.LyCompoundAreaController;
import leon.control.form.LyRelationFieldConsultController;
import leon.view.event.LyActivateViewDemand;
import leon.view.event.LyDemand;
import eu.w4.ac.command.Command;
import eu.w4.ac.src.applications.Java_cls;
import leon.data.LyBooleanValue;
import eu.w4.ac.behavior.input.AddJavaClassBehavior;
import eu.w4.ac.behavior.tree.ActionTreeBehavior;
import eu.w4.ac.src.infos.Group_cls;
import eu.w4.ac.tools.metadata.discover.DatabaseDiscovery;
import eu.w4.ac.tools.metadata.discover.ModelDiscovery;
import eu.w4.ac.tools.metadata.discover.ldap.LdapDiscovery;
import eu.w4.ac.tools.metadata.src.Csvsource_cls;
import eu.w4.ac.tools.metadata.utils.CancelCompare;
import eu.w4.ac.tools.metadata.utils.ChoiceColumnConverter;
import eu.w4.ac.tools.metadata.utils.CompareMetaData;
import eu.w4.ac.tools.metadata.utils.QuestionCreateStudioObjects;
import eu.w4.ac.tools.metadata.utils.UpdateMetaData;
import eu.w4.ac.util.FileUtils;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import leon.app.LyDataSession;
import leon.control.LyViewController;
import leon.data.LyContext;
import leon.info.LyRelationFieldInfo;
import eu.w4.ac.behavior.form.classes.MarksClassBehavior;
import eu.w4.ac.behavior.input.ImportApplicationBehavior;
import leon.data.LyContextManager;
import leon.misc.LyTools;
import eu.w4.ac.behavior.form.ApplicationClassBehavior;
import eu.w4.ac.command.ProcessLauncher;
import eu.w4.ac.command.SaveApplicationCommand;
import eu.w4.ac.command.StopApplicationCommand;
import eu.w4.ac.dataBuilder.controller.WorkAreaController;
import eu.w4.ac.src.fields.Relation_cls;
import eu.w4.ac.src.fields.TypedField_cls;
import eu.w4.ac.tools.info2java.LyJavaWriter;
import eu.w4.ac.tools.properties.tools.PropertiesFilter;
import eu.w4.ac.util.AntBuildUtil;
import eu.w4.documentation.specification.controller.DocumentationInputController;
import eu.w4.editor.controller.FileEditorController;
import leon.control.LyOutlineController;
import leon.control.LyTabAreaController;

/**
 * Main behavior of the studio session.
 */
public class SessionBehavior extends LySessionBehavior implements LyMessageAnswerInterface
{
    /**
     * Name of the image cache subfolder under the studio temp directory; close and getImage write
     * the same folder name as a literal, so both must change together with this value.
     */
    public final static String IMG_CACHE = "imgCache";

    /**
     * Environment variable name; start overwrites BETA_STATUS from it only when the variable is
     * defined.
     */
    public static final String BETA_MODE = "BETA_MODE";
    
    /**
     * Environment variable name; start overwrites CLOUD_STATUS from it only when the variable is
     * defined, so the default true stays otherwise.
     */
    public static final String CLOUD_MODE = "W4_CLOUD";

    /**
     * Subfolder of LY_LEON_DIR that start passes to LibrariesUtils.initializeMaps.
     */
    public static final String LIB_DIR = "lib";

    /**
     * Session value key; getAntUtil writes the same text as a literal, so renaming this alone does
     * not change the key actually used.
     */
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

    /**
     * Field mark name; getObjectsFromResources passes the same text to LyFieldInfo.getMark to find
     * the fields that hold string keys.
     */
    public static final String STRING_CREATION = "STRING_CREATION";

    /**
     * Field mark name; getObjectsFromResources uses the same text to find the fields that hold
     * image keys.
     */
    public static final String IMAGE_CREATION = "IMAGE_CREATION";

    /** Studio levels */
    public enum STUDIO_LEVEL {
        /**
         * validateActionForStudioLevel compares ordinals, so the declaration order is the level
         * order (beginner 0, standard 1, advanced 2, expert 3); reordering these constants changes
         * which actions are shown.
         */
        STUDIO_BEGINNER,
        STUDIO_STANDARD,
        STUDIO_ADVANCED,
        STUDIO_EXPERT
    }

    /** Studio modes */
    public enum STUDIO_MODE {
        /**
         * validateActionForStudioLevel hides an action that carries the mark named after
         * MODE.name(), so each constant name must match an action mark name, e.g. "LITE".
         */
        BF,
        FREE,
        LITE
    }

    /**
     * Static, so shared by every session in the JVM; this class reads it but does not assign it
     * beyond this initializer.
     */
    public static STUDIO_MODE MODE = STUDIO_MODE.FREE;

    /**
     * Set in start from the STUDIO_LEVEL preference or environment variable; LITE mode forces
     * STUDIO_STANDARD and an unparsable value falls back to it.
     */
    public static STUDIO_LEVEL LEVEL = STUDIO_LEVEL.STUDIO_BEGINNER;

    /**
     * Gates actions carrying BETA_ONLY data in validateAction; false unless the BETA_MODE variable
     * is defined and tests true.
     */
    public static boolean BETA_STATUS = false;

    /**
     * Gates the deploy_bfa_appli action in validateAction; stays true unless the CLOUD_MODE
     * variable is defined and tests false.
     */
    public static boolean CLOUD_STATUS = true;

    /** variable for the current application */
    public static LyObjectId _currentApplication;
    /** current language  */
    protected static LyObjectId[] _currentLang;

    /**
     * Declared static but assigned through this in start, so the most recently started session's
     * class info is used by all static string helpers (checkString, putString, getString,
     * translateString).
     */
    protected static LyClassInfo _classStrings;

    /**
     * Image property class, assigned in start and used by putImage, updateImage and getImage; null
     * before start.
     */
    protected static LyClassInfo _classImages;

    /**
     * Language class info assigned in start like the two fields above.
     */
    protected static LyClassInfo _classLang;

    /**
     * Session stored by start and organizeDatas; showError and showWarning do nothing while it is
     * null, and most other static helpers dereference it directly.
     */
    public static LySession _session;

    /**
     * Preview command registered through setPreviewCommand; handleDemand repaints it when the
     * GBuilder view is activated.
     */
    protected static GBuilderPreviewCommand _previewCommand;

    public static final String NO_IMAGE = "STUDIO_NO_IMAGE";

    /**
     * Class ids whose STRING_CREATION-marked fields getObjectsFromResources searches for a string
     * key.
     */
    protected static String[] classesUsingStrings = {"objectinfo_cls", "fieldinfo_cls", "number_cls", "option_cls",
            "action_base_cls", "group_cls"};

    /**
     * Class ids whose IMAGE_CREATION-marked fields getObjectsFromResources searches for an image
     * key.
     */
    protected static String[] classesUsingImages = {"project_cls", "classinfo_cls", "action_base_cls", "fieldgroup_cls",
            "fieldtab_cls"};

    /**
     * Lazily created by putStudioImage; getStudioImage returns null for every key until the first
     * put.
     */
    protected Hashtable<String, String> _images;

    /** value indicating whether an appli has just been imported */
    protected boolean _import = false;
    
    /** user preferences */
    protected Map<String, String> _userPreferences;
    
    /**
     * Set by addUserPreference when a value actually changes; close and messageAnswer save the
     * preferences only while it is true.
     */
    protected boolean _mustSavePreferences;
    
    /**
     * Controller id to controller, kept in step by controllerAdded and controllerRemoved; a second
     * controller with the same id replaces the first entry.
     */
    protected Hashtable<String, LyController> _controllers;
    
    /**
     * Studio class loader; stays null until setClassLoader is called and is reset by passing null.
     */
    protected ApplicationClassLoader _classLoader = null;
    
    /**
     * Validity flag kept apart from _classLoader: it changes only through validateClassLoader and
     * invalidateClassLoader, not when the loader itself is replaced.
     */
    protected boolean _validClassLoader;
   
    /**
     * Filled once by start; dashboard entries are replaced by their sub actions so invokeAction
     * can recognise every main tab action in the Eclipse viewer.
     */
    protected Vector<LyAction> _mainTabsActions;
    
    /**
     * Set by start from a class-loading probe; updateControllerContext checks it before casting to
     * DocumentationInputController, which would otherwise fail when that class is absent.
     */
    protected boolean _hasDocumentationController;

   
    /**
     * Constructor
     */
    public SessionBehavior()
    {
        // The class loader is not trusted until validateClassLoader is called explicitly.
        _validClassLoader = false;
    }

    public static void setCurrentApplication(LyObjectId applicationId)
    {
        // Static, so one current application is shared by all sessions; changeCurrentApplication
        // sets it and close and closeCurrentApplication clear it.
        _currentApplication = applicationId;
    }

    public static LyObjectId getCurrentApplication()
    {
        return _currentApplication;
    }

    public static void showError(String msg)
    {
        // Messages raised before start has stored a session are silently dropped; otherwise they
        // go through the first controller (index 0) of the session.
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
        // In LITE mode the main window action is given the no-menubar mark and the quit and about
        // tool strings are emptied before super.start builds the views from them.
        if (MODE.equals(STUDIO_MODE.LITE)) {
            LyAction mainAction = session.getApplication().getAction("studioMainWindow");
            // The mark is set on the BitSet returned by getMarks, which is then written back
            // through setMarks below.
            BitSet marks = mainAction.getMarks();
            marks.set(LyAction.MARK_NO_MENUBAR);
            session.getEnvironment().putString("LY_TOOL_QUIT", "");
            session.getEnvironment().putString("LY_TOOL_ABOUT", "");
            // modify action
            try {
                // setMarks is reached by reflection on LyObjectInfo with its accessibility opened
                // and restored; any failure is swallowed so startup continues without that write.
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

        // Created before super.start so that controllerAdded calls made while the views are built
        // find the map.
        this._controllers = new Hashtable<String, LyController>();

        // These class infos are looked up by fixed ids in the studio application; the static
        // string and image helpers fail with a null class info if an id is missing.
        this._classStrings = session.getApplication().getClassInfo("app_strings_cls");
        this._classImages = session.getApplication().getClassInfo("app_images_cls");
        this._classLang = session.getApplication().getClassInfo("lang_cls");
        // From here on the static helpers use this session; a later start on another session
        // replaces it.
        _session = session;

        // Preferences loaded below start as saved, so nothing is written back until
        // addUserPreference changes a value.
        this._mustSavePreferences = false;

        // set studio version
        LyEnvironment environment = session.getEnvironment();
        // Order of the checks decides the result: null or a text containing FREE gives free, then
        // AGILE gives agile, EVOLUTION gives evolution, FACTORY or the LY_PRODUCT_VERSION text
        // gives factory, anything else free. For example "FREE AGILE" yields free because FREE is
        // tested first.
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
            // testEnv decides the flag only when the variable exists, so an undefined BETA_MODE
            // keeps the previous static value.
            BETA_STATUS = environment.testEnv(BETA_MODE);
        }
        
        // Same rule as for the beta flag: CLOUD_STATUS is overwritten only when CLOUD_MODE is
        // defined.
        if (environment.getEnv(CLOUD_MODE) != null) {
            CLOUD_STATUS = environment.testEnv(CLOUD_MODE);
        }
        
        // preferences ...
        this._userPreferences = PreferencesBehavior.getPreference(session.getEnvironment());
        // update tomcat preferences
        PreferencesBehavior.updateTomcatPreferences(session);
        
        // prepare libraries maps
        String libDir = session.getEnvironment().getEnv("LY_LEON_DIR");
        // Library maps are built from LY_LEON_DIR plus the lib folder, for example <leon dir>/lib.
        LibrariesUtils.initializeMaps(libDir + File.separator + LIB_DIR);
        
        // put studio level
        String level = _userPreferences.get("STUDIO_LEVEL");
        if (level == null) {
            level = session.getEnvironment().getEnv("STUDIO_LEVEL");
        }
        // valueOf is case-sensitive and throws on null or unknown names, so "STUDIO_EXPERT" gives
        // expert while "expert" or a missing value fall back to STUDIO_STANDARD through the catch.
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

        // Built only once; a later start reuses the list made for the first session.
        if (_mainTabsActions == null) {
            // keep only main tab actions from dashboard
            LyAction mainTabs = session.getApplication().getAction("studioMainTabs");
            if (mainTabs != null) {
                _mainTabsActions = new Vector<LyAction>();
                LyInfoList<LyAction> list = mainTabs.getActions();
                int size = list == null ? 0 : list.getSize();
                for (int i = 0; i < size; i++) {
                    LyAction action = list.getInfo(i);
                    // A dashboard entry is flattened into its sub actions. For example tabs [A,
                    // dashboard{B, C}] give [A, B, C].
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
        
        // Probes for the optional documentation controller class by loading it with this class's
        // loader; absence just turns documentation context updates off.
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
    	
    	// Nothing happens without a current application or when its logical object cannot be
    	// loaded.
    	if (getCurrentApplication() == null) {
    		return;
    	}
    	
    	LyObject appli = getCurrentApplication().getLogicalObject();
    	if (appli == null) {
    		return;
    	}
    	// Every regular file of <application_directory>/<DOCUMENTATION_PROPERTIES_DIR_NAME> is
    	// read as a properties file of documentation entries.
    	String directory = (String) appli.getValue("application_directory");
    	String propDirName = directory + File.separator
    			+ StudioUtils.DOCUMENTATION_PROPERTIES_DIR_NAME;
    	File directoryFile = new File(propDirName);
    	// This suffix is located in each file name to split it into a documentation type prefix
    	// and an optional language.
    	String appliId = PropertiesConnection.getPropertiesNameSuffix(appli);

    	// A missing documentation folder is not an error; the method returns without creating the
    	// doc types.
    	if (!directoryFile.exists()) {
    		return;
    	}
    	
    	if(directoryFile.isDirectory()){	
    		
    		File[] propertiesList = directoryFile.listFiles();
    		
    		// An empty folder also returns before the screenshot and description doc types are
    		// created.
    		if (propertiesList.length<1){
    			return;
    		}

    		// find / create doc types
    		LyClassInfo documentationClass = (session
    					.getApplication().getClassInfo("documentation_cls"));
    		LyClassInfo docTypeClass = (session
	    		.getApplication().getClassInfo("doc_type_cls"));
    		
    		// The screenshot and description doc types are created on first use with fixed field
    		// values; instantiation errors are printed and leave the object null.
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
    		// The description doc type is created the same way, with kind bits 1 to 3 instead of
    		// only bit 1.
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
    		
    		// Declared outside the loop, so each file sets the type prefix before its entries are
    		// created.
    		String idTypeDoc = "";
    		
			// Subdirectories are skipped; each file becomes one doc type plus one documentation
			// object per key.
			for (int i = 0; i < propertiesList.length; i++) {
				File file = propertiesList[i];
				if (file.isDirectory()){
		    		continue;
		    	}				
				String fileName = file.getName();
				
				// Name parsing, e.g. with suffix "app": "help_app_fr.properties" gives
				// "help_app_fr", pos 5, l 8, length 11, so the language is "fr" and the type is
				// "help"; "help_app.properties" has l equal to length, so the language stays " "
				// and becomes null.
				int pos = fileName.lastIndexOf(".properties");
				fileName = fileName.substring(0, pos);
				pos = fileName.lastIndexOf(appliId);
				int l = pos + appliId.length();
				String langue = " ";
				int length = fileName.length();
				if (pos!=0 && l != length) {
					langue = fileName.substring(pos + appliId.length() + 1);
				}
				if (langue.equals(" ")){
					langue = null;
				}
				if (pos>0){
					idTypeDoc = fileName.substring(0, pos-1);
				}
				
				PropertyResourceBundle bundle = null;
				// The stream is closed by try-with-resources; a read failure aborts the whole
				// method with IllegalArgumentException, leaving files already processed in the
				// database.
				try (InputStream in = new FileInputStream(file)) {
					bundle = new PropertyResourceBundle(in);
				} catch (IOException e) {
					e.printStackTrace();
					throw new IllegalArgumentException(" Problem during the loading of the mapping properties !");
				}
				
				// A doc type is created for each new prefix, with its name equal to its id and
				// kind bits 0 to 3.
				LyObjectId docTypeId = new LyObjectId(docTypeClass, idTypeDoc);
		   		LyObject docType = docTypeId.getLogicalObject();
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
		   		
		   		// Each key becomes a documentation entry whose id is type_key or type_key_lang,
		   		// e.g. "help_intro_fr" for key "intro" in "help_app_fr.properties".
		   		Enumeration<String> e = bundle.getKeys();
				while (e.hasMoreElements()){
					String key = e.nextElement();
					String value = bundle.getString(key);
					String id;
					// The " " check repeats the earlier conversion, so in practice only a null
					// language drops the suffix.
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
    	// Screenshot paths are built under <application_directory>/screenshots, one subfolder per
    	// language.
    	String directory = (String) appli.getValue("application_directory");
    	String screenShotDirName = directory + File.separator + "screenshots";
    	
    	// Ensures the screenshot and description doc types exist, with the same values
    	// createDocumentationProperties uses.
    	LyClassInfo docTypeClass = (session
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
    	// Root XML file of the project, given to the temporary application below as
    	// LY_PROJECT_FILE.
    	String rootFile = StudioUtils.getXmlRootFile(session,true);
    	   
    	// The root project is looked up by filtering project_cls on the root flag and on the
    	// info_id expression built with STARTS_WITH "_".
    	LyClassInfo classProject = session.getApplication().getClassInfo("project_cls");
    	LyChoiceFieldInfo fieldRoot = (LyChoiceFieldInfo) classProject.getFieldInfo("project_root_project");
        LyFieldInfo fieldId = classProject.getFieldInfo("info_id");
        LyFilter filtre = new LyFilter(LyFilter.Type.AND);
        filtre.addElement(new LyFilterExpression(fieldRoot,Boolean.TRUE));
        filtre.addElement(new LyFilterExpression(fieldId,true,LyFilterExpression.Condition.STARTS_WITH,"_"));
        // The first object of the filtered workspace is taken as the root project whose actions
        // and classes are documented.
        LyObjectList result = new LyClassWorkSpace(session,classProject, filtre,false);
    	LyObject rootProjectObject = result.getObject(0);
    	// Name of the temporary application created below.
    	String applicationId = getCurrentApplication().toString();
    	
    	// A separate LyApplication is set up from the studio ini file and the standard include
    	// file; its environment is used to translate action tips per language, and it is closed at
    	// the end of this method.
    	LyApplication app = new LyApplication( applicationId );
    	app.getEnvironment().loadEnv(session.getEnvironment().getEnv("LY_INI_FILE"), session.getEnvironment().getClassLoader(), true);
        
    	new LyInfoParser(app, "leon/conf/xml/LyStandardInclude.xml");
    	app.getEnvironment().putEnv("LY_PROJECT_FILE", rootFile);
    	
        // The project peer supplies the action and class info tree walked below.
        LyProject project = (LyProject)rootProjectObject.getPeer();
        LyEnvironment environment = app.getEnvironment();
        String envLang = environment.getLanguage();
        
        LyClassInfo lang_cls = (session
    			.getApplication().getClassInfo("lang_cls"));
        // All application languages; each one gets a full documentation pass.
        LyObjectList languages = new LyClassWorkSpace (session,lang_cls,false);
        
    	LyChoiceFieldInfo fieldLang = (LyChoiceFieldInfo) lang_cls.getFieldInfo("lang_name");
        
    	// one pass per language, plus a last one without language
    	for (int k=0;k< languages.getSize()+1;k++){
    		 String lang;
    		 if (k==languages.getSize()){
    			 lang = "";
    		 } else {
    			 
    			 LyObject language = languages.getObject(k);
                 LyChoiceValue choiceValue = language.getChoiceValue(fieldLang);
    			 // The short index of the choice value selects the option whose id is used as the
    			 // language code.
    			 short idx = choiceValue.shortValue();
                 LyChoiceOption option = fieldLang.getChoiceOption(idx);
                 lang = option.getId();
    		 }
    		 		 
	        // Project-level actions are documented with the project as parent, then each class's
	        // actions with that class as parent.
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
    	// Restores the language that addDocumentation switched on the environment of the temporary
    	// application.
    	environment.setLanguage(envLang);
    	// then that application of the id is closed (before, it stayed registered under the application's id, found by
    	// the next opening of an application of that id instead of its InfoApplication: a ClassCastException)
    	app.close();
	}

	public static void addDocumentation(LySession session, LyEnvironment environment, LyAction action,
			String screenShotDirName, LyObject screenShotObject, LyObject descriptionObject, String lang, LyInfo parent) {
		// When the action is reached through a parent other than its own (for example an inherited
		// action shown on a class), the parent id is appended so each place gets its own key:
		// "save" under class "Client" becomes "save_Client".
		String id = action.getId();
		if (action.getParent()==null || !action.getParent().equals(parent)){
			id+= ("_"+parent.getId());
		}
		LyClassInfo documentationClass = (session
				.getApplication().getClassInfo("documentation_cls"));
		
		String key = id;
		// Screenshot path is dir[/lang]/key.jpg, e.g. "/a/screenshots" with lang "fr" and key
		// "save" gives "/a/screenshots/fr/save.jpg".
		String valueScreenShot = screenShotDirName;
    	if (!lang.equals("")){
    		valueScreenShot+= (File.separator+lang);
    	}
    	valueScreenShot+= (File.separator+key+".jpg");
    	// The language is switched before translating so the tip is resolved in the pass's
    	// language; initDocumentationProperties restores it afterwards.
    	environment.setLanguage(lang);
    	String valueDescription;
    	if (action.getTip() == null){
    		valueDescription = "";
    	} else {
    		valueDescription = StudioUtils.translateString(environment, action.getTip());
    	}
    	// Ids get a "_lang" suffix only when a language is set, so the language-less pass writes
    	// "screenshot_save" and "description_save".
    	String language = "";
    	if (!lang.equals("")){
    		language = "_"+lang;
    	}
		// Both entries are created in sequence; a reflective failure on the first skips the second
		// and is only printed.
		try {
			LyObject documentation = (LyObject) documentationClass.newInstance();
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
        // Recursion covers compound sub actions, tab actions and plain child actions, each
        // documented with the current action as parent, so an action reachable by several paths
        // gets a create call per path.
        if (action instanceof LyCompoundAction){
        	LyCompoundAction compoundAction = (LyCompoundAction) action;
        	for (int i=0;i<compoundAction.getSubActionCount();i++){
        		addDocumentation(session, environment, compoundAction.getSubAction(i), screenShotDirName, screenShotObject, descriptionObject, lang, action);
        	}

        }
        // Tab actions are walked through their own tab list, in addition to the generic child list
        // walked below.
        if (action instanceof LyTabAction){
        	LyTabAction tabAction = (LyTabAction) action;
        	for (int i=0;i<tabAction.getTabActionCount();i++){
        		LyAction subAction = tabAction.getTabAction(i);
        		addDocumentation(session, environment, subAction, screenShotDirName, screenShotObject, descriptionObject, lang, action);
        	}
        }
        // Plain child actions are walked for every action type, including compound and tab actions
        // already handled above.
        for (int i=0;i< action.getActionCount();i++){
        	LyAction subAction = action.getAction(i);
        	addDocumentation(session, environment, subAction, screenShotDirName, screenShotObject, descriptionObject, lang, action);
        }
		
	}


    public void addUserPreference(LySession session, String key, String value) {
        // A null key is ignored, and nothing happens when the value is unchanged: both null, or
        // equal strings such as "a" and "a".
        if (key == null)
            return;
        // Only a real change marks the preferences dirty, so setting the same value again triggers
        // no save.
        String currentValue = _userPreferences.get(key);
        if ((currentValue == null) && (value == null))
            return;
        if ((currentValue != null) && (currentValue.equals(value)))
            return;
        // The value is pushed into both the session and the application environments so it applies
        // without restarting.
        _userPreferences.put(key, value);
        _mustSavePreferences = true;
        LyEnvironment sessionEnv = session.getEnvironment();
        LyEnvironment applicationEnv = session.getApplication()
            .getEnvironment();

        sessionEnv.putEnv(key, value);
        applicationEnv.putEnv(key, value);
    }

    public void addUserPreference(LySession session,
        Map<String, String> preferences) {
        // The map form delegates each entry to the single-key form, so unchanged entries are
        // skipped one by one.
        if (preferences == null)
            return;
        Iterator<Map.Entry<String, String>> it = preferences.entrySet()
            .iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            addUserPreference(session, entry.getKey(), entry.getValue());
        }
    }

    @Override
    public void close(LySession session) {

        // Suppression du répertoire temporaire des applications en cours
        // d'import
        boolean deleteTempApplis = StudioUtils.deleteTempApplications(session);

        // Suppression du répertoire des images temporaires
        String tempPath = StudioUtils.getStudioTempDirectory(session.getEnvironment());
        // The image cache is rebuilt on demand by getImage, so it is simply deleted here.
        String imgCachePath = tempPath + "/" + "imgCache";
        StudioUtils.deleteDir(new File(imgCachePath));

        // Read before super.close and before the Eclipse branch below, which clears the current
        // application.
        LyObjectId currentAppli = getCurrentApplication();
        // The application list is saved when temporary applications were removed or when no
        // application is open.
        if (deleteTempApplis || currentAppli == null) {
            LyApplication application = session.getApplication();
            LyClassInfo appClassInfo = application.getClassInfo("application_cls");
            LyDataProvider provider = appClassInfo.getPeerClass().getDataSource().getDataProvider();
            provider.save();
        }


        // In the Eclipse viewer the studio perspective is closed, with Closing_perspective set on
        // the session first.
        if ((session.getEnvironment().getEnv("LY_VIEWER_TYPE")).equals("ECLIPSE")) {
            session.addValue("Closing_perspective", Boolean.TRUE);
            EclipseUtils.closeCurrentPerspective(Plugin_studioPlugin.STUDIO_PERSP_ID);
            setCurrentApplication(null);
        }
        // Preferences are saved after the base class has closed the session.
        super.close(session);
        // Only writes preferences that addUserPreference changed during the session.
        if (_mustSavePreferences)
            PreferencesBehavior.savePreferences(_userPreferences, session);


        // Effacement du cache des FichierXML utilisé par le projet
        LyApplication application = session.getApplication();
        // Cached XML connections of the project provider are cleared so a later session does not
        // reuse them.
        LyClassInfo prjClassInfo = application.getClassInfo("project_cls");
        LyDataProvider xmlDataProvider = prjClassInfo.getPeerClass().getDataSource().getDataProvider();
        if (xmlDataProvider instanceof XMLInfoDataProvider)
            ((XMLInfoDataProvider) xmlDataProvider).clearConnectionCache();

        // Static fields of other behaviors are cleared before the current application is released.
        resetStaticFields();

        setCurrentApplication(null);
    }


    @Override
    public void exit(LySession session) {
        // The save prompt is shown only when the info application reports changes; otherwise exit
        // is confirmed at once.
        InfoApplication infoApplication = InfoApplication.getInfoApplication();
        if ((infoApplication != null) && infoApplication.isModified()) {
            LyViewManager viewManager = session.getViewManager();
            // Bits 2 and 5 are the answers handled by messageAnswer (save then quit, quit without
            // saving); bit 6 is added only outside the Eclipse viewer. This object answers, with
            // the session as client data.
            BitSet bs = new BitSet();
            bs.set(2);
            bs.set(5);
            if (!(session.getEnvironment().getEnv("LY_VIEWER_TYPE"))
                .equals("ECLIPSE"))
                bs.set(6);
            viewManager.showMessage(null, "LY_QUESTION_TITLE",
                "LY_QUESTION_ICON", "ML_SAVE_BEFORE_QUIT", bs, this, session);
        } else {
            // Nothing is modified, so the session exits without asking.
            session.confirmExit();
        }
    }


    @Override
    public void questionAnswer(boolean result, Object clientData) {
        // LyContextData answers come from the confirmation questions asked in invokeExtraAction;
        // they return here whether or not the user agreed, and only other client data reaches the
        // base class.
        if (clientData instanceof LyContextData) {
            LyContextData data = (LyContextData) clientData;
            // On agreement the copy is made from the first selected object through the fields or
            // actions class behavior.
            if (result && data._action.getId().equals("copyFieldRef")) {
                FieldsClassBehavior.copyFieldRef(data._client,
                    data._objects.getObject(0));
            } else if (result && data._action.getId().equals("copyActionRef")) {
                ActionsClassBehavior.copyActionRef(data._client,
                    data._objects.getObject(0));

            } else if (result && data._action.getId().equals("defineRootAction")) {
                // The new root action is the single selected object; the old root is read from the
                // project before being overwritten.
                LyObject obj = data._objects.getObject(0);
                LyObjectId projectId = (LyObjectId) data._client.getSession()
                    .getValue("$PROJECT");
                LyObject project = projectId.getLogicalObject();
                LyObjectId rootaId = (LyObjectId) project
                    .getValue("project_roota");

                // L'ancienne action racine devient une action de base de la
                // nouvelle
                if (rootaId != null && rootaId.getLogicalObject() != null) {
                    // The old root action is kept as a base action of the new one so it stays
                    // reachable.
                    Action_cls roota = (Action_cls) rootaId.getLogicalObject();
                    ((Action_cls) obj).addToRelation("action_base_actions",
                        new LySimpleObjectList(roota));
                }

                // The project now points to the new root and also lists it among its actions.
                project.setValue("project_roota", obj);
                project.set();

                ((Project_cls) project).addToRelation("project_actions",
                    new LySimpleObjectList(obj));

                // The new root is detached from its former parent action and attached to the
                // project through info_parent.
                LyObjectId parentId = (LyObjectId) obj.getValue("info_parent");
                Action_cls parent = (Action_cls) parentId.getLogicalObject();
                parent.removeFromRelation("action_base_actions",
                    new LySimpleObjectList(obj));

                // The object is saved after its parent change; the project and the former parent
                // were saved in the steps above.
                obj.setValue("info_parent", projectId);
                obj.set();
            } else if (result && data._action.getId()
                .equals("import_application_step2")) {

                // The confirmed second import step is invoked on the same client controller.
                _session.invokeAction(data._client, data._action, null, null,
                    true);

            }


            // Context answers stop here so the base class does not handle them a second time.
            return;
        }
        // Any answer whose client data is not a LyContextData goes to the base class.
        super.questionAnswer(result, clientData);
    }


    public void messageAnswer(int result, Object clientData) {
        // Client data is the session passed by exit to showMessage.
        LySession session = (LySession) clientData;
        LyApplication application = session.getApplication();
        String viewer = (session.getEnvironment()
            .getEnv("LY_VIEWER_TYPE"));
        // 2 : enregistrer puis quitter
        if (result == 2) {

            // Vérifier que l'application courante est cohérente.
            boolean checkState = StudioUtils.checkProject(session);
            // An inconsistent project cancels saving and exiting; the studio stays open.
            if (checkState == false) {
                return; // annulation de l'enregistrement
            }

            // Si des Applications temporaires sont ouvertes, on abandonne la
            // sauvegarde
            boolean saveTempAppli = StudioUtils.saveTempApplication(
                (LySession) clientData, this, "messageAnswer",
                new Class[] {
                    int.class, Object.class }, new Object[] {
                    new Integer(result), clientData });
            // saveTempApplication receives this method's name, parameter types and arguments; when
            // it returns true the save is abandoned here.
            if (saveTempAppli == true) {
                return; // annulation de l'enregistrement (il y a des
                        // applications temporaires)
            }


            // Enregistrer la description
            application.saveData();


            // Génération du fichier XML de résumé
            LyObjectId currentAppliId = getCurrentApplication();
            // The summary XML file is generated only when a current application can be loaded.
            if (currentAppliId != null) {
                LyObject currentAppli = currentAppliId.getLogicalObject();
                if (currentAppli != null) {
                    StudioUtils.generateXmlResumeFile(session, currentAppli);
                }
            }

            // Preferences are saved only if changed during the session.
            if (_mustSavePreferences)
                PreferencesBehavior.savePreferences(_userPreferences, session);
            LyEnvironment environment = application.getEnvironment();
            LyViewManagerInterface viewManager = environment.getViewManager();
            // The GUI is stopped first; the JVM exit follows unless the viewer is Eclipse or
            // LY_TEST_MONITOR is set.
            if (viewManager != null) {
                viewManager.stopGui(session);
            }
            // Under Eclipse or a test monitor the process must stay alive, so no exit(0) is
            // called.
            if (!viewer.equals("ECLIPSE") && viewManager != null
                && !environment.testEnv("LY_TEST_MONITOR")) {
                viewManager.exit(0);
            }
        // 5 : quitter sans enregistrer la description
        } else if (result == 5) {

            // Enregistrer les applications, puis les préférences.
            LyClassInfo appClassInfo = application.getClassInfo("application_cls");
            // Choice 5 saves the application list but not the description, then quits the same way
            // as choice 2.
            LyDataProvider provider = appClassInfo.getPeerClass().getDataSource().getDataProvider();
            provider.save();

            if (_mustSavePreferences)
                PreferencesBehavior.savePreferences(_userPreferences, session);
            LyEnvironment environment = application.getEnvironment();
            LyViewManagerInterface viewManager = environment.getViewManager();
            if (viewManager != null) {
                viewManager.stopGui(session);
            }
            // Outside Eclipse the JVM exits; inside Eclipse every LyApplication is closed instead.
            if (!viewer.equals("ECLIPSE")) {
                if (viewManager != null
                    && !environment.testEnv("LY_TEST_MONITOR")) {
                    viewManager.exit(0);
                }
            } else {
                // Any answer other than 2 or 5 performs nothing, which leaves the studio running.
                LyApplication.closeAll();
            }
        }
    }

	@Override
	public boolean enableAction(LySession session, LyAction action, LyController controller, LyObjectList objects, boolean showError) {

		// The template id lets copies of an action built from a template match the same allow-list
		// entries as the template itself.
		String actionId = action.getId();
		String actionTemplateId = ((action.getTemplate()==null)?null:action.getTemplate().getId());

		LyApplication studioApplication = session.getApplication();
		boolean isManagePublishedBfApplisAction = false;

		// With no application open, only a fixed allow-list is enabled: preferences, the
		// application map, exit, the main windows, console, application create/open/delete, the
		// classes tree, the store actions, any action in an area showing
		// manage_published_bfstore_applis, and "__" actions in an area on application_cls.
		if(getCurrentApplication()==null){

			if(controller instanceof LyAreaController) {

				LyAction parentAction = ((LyAreaController)controller).getAction();
				String parentActionId = ((parentAction==null)?null:parentAction.getId());


				LyAction parentActionTemplate = ((parentAction==null)?null:(LyAction)parentAction.getTemplate());
				String parentActionTemplateId = ((parentActionTemplate==null)?null:parentActionTemplate.getId());

				// Membership is true when the area's action or its template is the
				// published-applications manager.
				isManagePublishedBfApplisAction = "manage_published_bfstore_applis".equals(parentActionId) || "manage_published_bfstore_applis".equals(parentActionTemplateId) ;
			}

			// Every action outside the list returns false here, before any of the checks below.
			if (!isManagePublishedBfApplisAction
					&& !"selectPreferences".equals(actionId)
					&& !"_applicationsMap".equals(actionId)
					&& !"_exit".equals(actionId)
					&& !"studioMainWindow".equals(actionId)
					&& !"studio_root_action".equals(actionId)
					&& !"_console".equals(actionId)
					&& !"auto_launch_action".equals(actionId)
					&& !"specificCreateAppli".equals(actionId)
					&& !"appliOpen".equals(actionId)
					&& !"appliDelete".equals(actionId)
					&& !"studioMainEclipse".equals(actionId)
					&& !"studioClassesTree".equals(actionId)
					&& !"studioClassesTree".equals(actionTemplateId)
					&& !"select_application".equals(actionId)
					&& !"specificConsultBfstoreApplication".equals(actionId)
					&& !"specificSetBfstoreApplication".equals(actionId)
					&& !"specificDeleteBfstoreApplication".equals(actionId)
					&& !"importBfstoreApplication".equals(actionId)
					&& !"importBfstoreApplication".equals(actionTemplateId)
					&& !"importPartBfstoreApplication".equals(actionId)
					&& !"importPartBfstoreApplication".equals(actionTemplateId)
					&& !"import_bfstore_appli".equals(actionId)
					&& !"import_part_bfstore_appli_tree".equals(actionId)
					&& !"connect_bfstore".equals(actionId)
					&& !"connect_bfstore".equals(actionTemplateId)
					&& !"bfstore_legal_notice".equals(actionId)
					&& !"bfstore_legal_notice".equals(actionTemplateId)
					&& !"commentBfstoreApplication".equals(actionId)
					&& !"commentBfstoreApplication".equals(actionTemplateId)
					&& !"manage_published_bfstore_applis".equals(actionId)
					&& !"manage_published_bfstore_applis".equals(actionTemplateId)
					&&!(action.getId().startsWith("__") && controller instanceof LyAreaController && ((LyAreaController)controller).getClassInfo().getId().equals("application_cls")))
				return false;
		}

		// Unless the action carries either mark, it is disabled as soon as one target object info
		// has objectinfo_isLoaded explicitly false; a null flag counts as loaded.
		int notLoaded = LyAction.getMark("VALID_FOR_NOT_LOADED_OBJECT");
		int onlyValidForInclude = LyAction.getMark("ONLY_VALID_FOR_INCLUDE");
		// These marks are resolved by name at each call, so actions meant for unloaded objects or
		// for include views skip the loaded test.
		if((!action.hasMark(notLoaded))&&(objects!=null)&& (!action.hasMark(onlyValidForInclude))){
			for(int i=0;i<objects.getSize();i++){
				LyObject object = objects.getObject(i);
				if((object instanceof Info_cls)&&(object instanceof Objectinfo_cls)){
					Boolean loaded = (Boolean)object.getValue("objectinfo_isLoaded");
					if((loaded!=null)&&(!loaded))
						return false;
				}
			}
		}

		// With no explicit targets, the same test runs on the area's context, except in
		// dashboards.
		if((objects==null)&&(controller instanceof LyAreaController)&&(!(controller instanceof LyDashboardController))){
			LyObjectList currentContext = (controller==null)?null:((LyAreaController)controller).getContext();
			if((currentContext!=null)&&(!action.hasMark(notLoaded))&& (!action.hasMark(onlyValidForInclude))){

				for(int i=0;i<currentContext.getSize();i++){
					LyObject object = currentContext.getObject(i);
					if((object instanceof Info_cls)&&(object instanceof Objectinfo_cls)){
						Boolean loaded = (Boolean)object.getValue("objectinfo_isLoaded");
						if((loaded!=null)&&(!loaded))
							return false;
					}
				}
			}
		}


		// A single target of modeltree_cls or a subclass only accepts actions of group
		// GROUP_DISPLAY.
		if(objects!=null && objects.getSize()==1){
			LyObject target = objects.getObject(0);
			LyClassInfo targetClassInfo = target.getClassInfo();
			LyClassInfo modeltreeClassInfo = studioApplication.getClassInfo("modeltree_cls");
			String actionGroup = action.getGroup();
			boolean isDisplayAction =(  actionGroup!=null && actionGroup.equals("GROUP_DISPLAY")) ;

			// inheritsFrom covers subclasses, so every model tree node type is covered.
			if(targetClassInfo.inheritsFrom(modeltreeClassInfo) && !isDisplayAction)
				return false;
		}

		// Bean tables are not offered for arrays, structs and typed fields.
		if((actionId.equals("_beansTable")) && (objects!=null) && (objects.getSize()==1)){
			LyObject target = objects.getObject(0);
			LyClassInfo targetClassInfo = target.getClassInfo();
			if(targetClassInfo.getId().equals("array_cls") || targetClassInfo.getId().equals("struct_cls") || targetClassInfo.getId().equals("typedfield_cls") )
				return false;
		}

		// A field binding helper can be deleted only while another helper exists for the same
		// field: 1 helper gives false, 2 defer to the base class.
		if(actionId.equals("fbindHelperDelete")){
			if((objects==null)||(objects.getSize()==0))
				return false;
			LyObject o = objects.getObject(0);
			LyClassInfo clsInfo = o.getClassInfo();
			LyFieldInfo fieldInfoField = clsInfo.getFieldInfo("fbindhelper_fieldinfo");
			LyObjectId fieldInfoId = (LyObjectId)o.getValue(fieldInfoField);		
			LyFilter filter = new LyFilter();
			LyFilterExpression exp = new LyFilterExpression(fieldInfoField,fieldInfoId);
			filter.addElement(exp);
			LyClassWorkSpace ws = new LyClassWorkSpace(session,o.getClassInfo(),filter,false);
			// Count includes the helper being deleted, hence the strict greater-than-one test.
			if(ws.getSize()>1){				
				return super.enableAction(session, action, controller, objects, showError);		
			}
			return false;
		}
		// These property actions bypass the base class: enabled whenever at least one object is
		// selected.
		if ((actionId.equals("consultProperty")) || (actionId.equals("override"))) { 
			return (objects!=null)&&(objects.getSize()>0);
		}
		// Property creation is always enabled, without the base checks.
		if(actionId.equals("createProperty")){
			return true;
		}
		// Deleting a field binding requires more than one row in the table, so the last binding
		// stays.
		if(actionId.equals("fbindDelete")){
			LyAreaController tableCtrl = (LyAreaController)controller;

			LyObjectList content = tableCtrl.getContent();
			if(content.getSize()>1){
				return super.enableAction(session, action, controller, objects, showError);
			}else return false;
		}
		// Helper creation is enabled when the class in context (with its ancestors) has at least
		// one relation field not yet covered by a local helper.
		if(actionId.equals("fbindHelperCreate")){
			if(objects!=null){
				if(objects.getSize()>0){
					LyObject first = objects.getObject(0);
					if(first!=null && first.getClassInfo().getId().equals("relation_cls")){
						super.enableAction(session, action, controller, objects, showError);
					}
				}
			}
			// The first context object is taken as the class whose fields are checked.
			LyObjectList context = ((LyAreaController)controller).getContext();
			LyObject classInfo = context.getObject(0);
			LyRelationValue fields = classInfo.getRelationValue("classinfo_fields");
			if((fields==null)||(fields.isNull()))
				return false;
			LySimpleObjectList validClass = new LySimpleObjectList(classInfo);
			LyObjectList fieldsList = fields.getObjectList();
			LyObject currentClass = classInfo,parent;
			// Ancestors are followed through classinfo_extends, so inherited relation fields
			// count.
			while(currentClass.getValue("classinfo_extends")!=null){
				LyObjectId parentId = (LyObjectId)currentClass.getValue("classinfo_extends");
				parent =parentId.getLogicalObject();
				validClass.addObject(parent);
				currentClass=parent;
			}
			// Only relation fields owned by the class or one of its ancestors are candidates.
			LySimpleObjectList relationFields = new LySimpleObjectList();
			for(int i=0;i<fieldsList.getSize();i++){
				LyObject field = fieldsList.getObject(i);
				LyObjectId ownerId = (LyObjectId)field.getValue("info_parent");
				if(ownerId!=null){
					LyObject owner = ownerId.getLogicalObject();
					if(validClass.contains(owner)){
						if(field.getClassInfo().getId().equals("relation_cls"))
							relationFields.addObject(field);
					}
				}
			}
			LyClassInfo helperClassInfo = studioApplication.getClassInfo("fbindhelper_cls");
			LyFieldInfo localField = helperClassInfo.getFieldInfo("fbindhelper_local");
			LyFieldInfo fieldInfoField = helperClassInfo.getFieldInfo("fbindhelper_fieldinfo");

			// Existing local helpers (fbindhelper_local 1) are subtracted only when the controller
			// sits inside an edit table.
			LyController parentController = controller;
			while((parentController!=null)&&(!(parentController instanceof LyEditTableController))){
				parentController = parentController.getParent();
			}
			// For example relations r1 and r2 with a local helper on r1 leave r2, so the base
			// class decides.
			if((parentController!=null)){
				LyFilter filter = new LyFilter();
				LyFilterExpression exp = new LyFilterExpression(localField,new Short((short)1));
				filter.addElement(exp);
				LyClassWorkSpace ws = new LyClassWorkSpace(session,helperClassInfo,filter,false);

				for(int i=0;i<ws.getSize();i++){
					LyObject helper = ws.getObject(i);
					LyObjectId fieldId = (LyObjectId)helper.getValue(fieldInfoField);
					if(fieldId!=null){
						LyObject field = fieldId.getLogicalObject();
						if((field!=null)&&(relationFields.contains(field))){
							relationFields.removeObject(field);
						}
					}
				}				
			}
			// Any remaining candidate defers to the base class; none disables the action.
			if(relationFields.getSize()>0){
				return super.enableAction(session, action, controller, objects, showError);
			}else return false;
		}
		// Sort creation in a relation table under a project set view needs project_class_selection
		// to hold a value; elsewhere it is enabled without the base checks.
		if(actionId.equals("createSort2")||actionId.equals("createSort")){
			if((controller instanceof LyRelationTableController)){
				LyController parent = controller.getParent();
				while(parent!=null && !( parent instanceof LySetController))
					parent = parent.getParent();
				if((parent!=null && parent instanceof LySetController)){
					LySetController set = (LySetController)parent;
					LyClassInfo classe = set.getClassInfo();
					if(classe.getId().equals("project_cls")){
						Object value = set.getValue(classe.getFieldInfo("project_class_selection"));
						if(value!=null)
							return true;
						return false;
					}
				}
			}
			return true;
		}

		// Field bean generation needs at most one context object and not a struct; the later bean
		// count check applies afterwards.
		if(actionId.equals("generateFieldBean")){
			LyObjectList context = ((LyAreaController)controller).getContext();
			if(context==null || context.getSize()>1)
				return false;
			if((context.getSize()==1)&&(context.getObject(0) instanceof Struct_cls))
				return false;
		}


		// Database compare and cancel need all targets of one class, and that class must be
		// baseSql_cls or baseJava_cls.
		if((actionId.equals("_compareDatabase")||actionId.equals("_cancelCompareDatabase")) && objects!=null && objects.getSize()>0){
			LyInfoList<LyClassInfo> classes = objects.getClasses();

			if(classes.getSize()>1 ||(!(classes.getInfo(0).getId().equals("baseSql_cls")||classes.getInfo(0).getId().equals("baseJava_cls"))))
				return false;
		}

		// Route creation is decided here for good: exactly one context object of classinfo_cls or
		// relation_cls.
		if((actionId.equals("reverse_route_create"))||(actionId.equals("route_create"))){
			LyObjectList context = ((LyAreaController)controller).getContext();
			if(context!=null && context.getSize() == 1){
				LyObject o = context.getObject(0);
				LyClassInfo target =  o.getClassInfo();
				if(target.getId().equals("classinfo_cls")||target.getId().equals("relation_cls")){
					return true;
				}else{
					return false;
				}
			}else{
				return false;
			}
		}

		// A preview action on a single class is enabled when one of the class's actions passes
		// StudioUtils.isActionTypeOf for the action's "action" parameter.
		if(( objects!=null)&&(objects.getSize()==1)&&(actionId.startsWith("_preview"))){
			LyObject target = objects.getObject(0);
			if(target.getClassInfo().getId().equals("classinfo_cls")){
				String targetAction = (String)action.getParameter("action", true);
				LyObjectId[] actions = (LyObjectId[])target.getValue("classinfo_actions");
				if(actions==null)
					return false;
				boolean hasAction = false;
				// Every action of the class is tested; the results are ORed.
				for(int i=0;i<actions.length;i++){
					hasAction = hasAction || StudioUtils.isActionTypeOf((Action_base_cls)(actions[i].getLogicalObject()), targetAction);
				}

				return hasAction;

			}
		}

		// For set-rooted actions, other than setNoTabs and its templated copies unless the
		// controller is the classes tree, a field reference among the targets disables the action.
		LyAction rootAction = action.getRoot();
		LyAction setNoTabsAction = session.getApplication().getAction("setNoTabs");
		// Operator grouping: objects non-null and a SET root are required, then either the
		// non-setNoTabs test or the classes tree controller.
		if((objects!=null) && rootAction.getId().equals(LyAction.ID_SET) && ( (setNoTabsAction!=null) && (!(action==setNoTabsAction)) && (!action.hasTemplate(setNoTabsAction)) ||  controller.getId().equals("studioClassesTree"))){
			LyClassInfo classField = studioApplication.getClassInfo("fieldinfo_cls");
			for(int i=0;i<objects.getSize();i++){
				LyObject o = objects.getObject(i);
				if(o.instanceOf(classField)){
					if(FieldsClassBehavior.isAFieldRef(controller, o)){
						return false;
					}
				}
			}
		}
		// Converting a field is refused for field references.
		if((objects!=null)&&(actionId.equals("convertFieldInfo"))){
			LyClassInfo classField = controller.getClassInfo("fieldinfo_cls");
			for(int i=0;i<objects.getSize();i++){
				LyObject o = objects.getObject(i);
				if(o.instanceOf(classField)){
					if(FieldsClassBehavior.isAFieldRef(controller, o)){
						return false;
					}
				}
			}
		}
		// Converting a field is also refused for arrays and structs.
		if((objects!=null)&&(actionId.equals("convertFieldInfo"))){
			for(int i=0;i<objects.getSize();i++){
				LyObject o = objects.getObject(i);
				if(o instanceof Array_cls || o instanceof Struct_cls){
					return false;
				}
			}
		}

		// Moving a field to the superclass is refused for field references.
		if((objects!=null)&&(actionId.equals("moveFieldToSuperClass"))){
			LyClassInfo classField = controller.getClassInfo("fieldinfo_cls");	
			for(int i=0;i<objects.getSize();i++){
				LyObject o = objects.getObject(i);
				if(o.instanceOf(classField)){
					if(FieldsClassBehavior.isAFieldRef(controller, o)){
						return false;
					}
				}
			}
		}
		if((objects!=null)&&(actionId.equals("moveFieldToSuperClass"))){					
			for(int i=0;i<objects.getSize();i++){
				LyObject o = objects.getObject(i);
				if(o instanceof Array_cls || o instanceof Struct_cls){
					return false;
				}
			}
		}

		// Moving a field is also refused for fields that FieldsClassBehavior.isRootOrFirstLevel
		// reports, after the reference and array/struct checks above.
		if((objects!=null)&&(actionId.equals("moveFieldToSuperClass"))){
			LyClassInfo classField = controller.getClassInfo("fieldinfo_cls");	
			for(int i=0;i<objects.getSize();i++){
				LyObject o = objects.getObject(i);
				if(o.instanceOf(classField)){
					if(FieldsClassBehavior.isRootOrFirstLevel(controller, o)){
						return false;
					}
				}
			}
		}

		// Delete-rooted actions cannot remove the session's root project ($PROJECT).
		if((action.getRoot().getId().equals(LyAction.ID_DELETE))&&(objects!=null)){
			LyObjectId rootProjectId = (LyObjectId)session.getValue("$PROJECT");
			LyObject rootProject = null;
			if(rootProjectId!=null)
				rootProject = rootProjectId.getLogicalObject();
			if(rootProject!=null && objects.contains(rootProject))
				return false;
			// Root option groups cannot be deleted either.
			for(int i=0;i<objects.getSize();i++){
				LyObject o = objects.getObject(i);
				if(o instanceof OptionGroup_cls && ((OptionGroup_cls)o).isRoot())
					return false;
			}
		}

		// Rules for actions invoked from the classes tree, decided mostly from the tree selection
		// rather than the given objects.
		if((controller instanceof LyAreaController) && (((LyAreaController)controller).getAction().getId().equals("studioClassesTree"))){
			// Cloning is offered only when the first selected node is a class; an empty selection
			// falls through.
			if(actionId.equals("mainClone")) {
				LyObjectList selection = ((LyTreeController)controller).getSelection();
				if((selection!=null)&&(selection.getSize()>0)) {
					LyObject target = selection.getObject(0);
					if(!target.getClassInfo().getId().equals("classinfo_cls")) {
						return false;
					}
					return true;
				}
			}else if(actionId.equals("mainCreate")){
				// Creation is offered under a project or class node and refused under any other
				// node.
				LyObjectList selection = ((LyTreeController)controller).getSelection();
				if((selection!=null)&&(selection.getSize()>0)){
					LyObject target = selection.getObject(0);
					String clsId = target.getClassInfo().getId();
					if(clsId.equals("project_cls")){
						return true;
					}else if(clsId.equals("classinfo_cls")){
						return true;
					}else return false;
				}
			}else if(actionId.equals("mainDelete")){
				// Deleting an included info is refused; unboxing assumes info_isIncluded is set on
				// every Info_cls.
				for(int i=0;(objects!=null)&&(i<objects.getSize());i++){
					LyObject object = objects.getObject(i);
					if((object instanceof Info_cls)){
						boolean included = (Boolean)object.getValue("info_isIncluded");
						if(included)
							return false;
					}
				}
				// The application node and the model tree grouping nodes cannot be deleted; other
				// nodes can.
				LyObjectList selection = ((LyTreeController)controller).getSelection();
				if((selection!=null)&&(selection.getSize()>0)){
					LyObject target = selection.getObject(0);
					if(target.getClassInfo().getId().equals("application_cls")){
						return false;
					}
					if(target.getClassInfo().getId().equals("modeltree_action_cls")){
						return false;
					}
					if(target.getClassInfo().getId().equals("modeltree_field_cls")){
						return false;
					}
					if(target.getClassInfo().getId().equals("modeltree_filter_cls")){
						return false;
					}
					if(target.getClassInfo().getId().equals("modeltree_sort_cls")){
						return false;
					}
					return true;
				}
			}else if(actionId.startsWith("set_bindings")){
				// Binding actions need the base class's approval, no subclass of the class, and a
				// binding not of classbinding_info_cls.
				boolean result = super.enableAction(session, action, controller, objects, showError);
				if(!result) return result;					
				LyObject classInfo = (objects.getObject(0));
				LyClassInfo classClassInfo = classInfo.getClassInfo();
				// Subclasses are counted with a workspace filtered on classinfo_extends equal to
				// this class.
				LyFieldInfo extendsField = classClassInfo.getFieldInfo("classinfo_extends");
				LyFilter filter = new LyFilter();
				LyFilterExpression exp = new LyFilterExpression(extendsField,classInfo.getObjectId());
				filter.addElement(exp);
				LyClassWorkSpace ws = new LyClassWorkSpace(session,classClassInfo,filter,false);
				if(ws.getSize()!=0)
					return false;
				LyObjectId bindingId = (LyObjectId)classInfo.getValue("classinfo_binding");
				if(bindingId==null) return result;
				LyObject binding = bindingId.getLogicalObject();
				if(binding==null) return result;
				if(binding.getClassInfo().getId().equals("classbinding_info_cls")){
					return false;
				}
				return result;	
			} else if(actionId.startsWith("set_info_class_filter")){
				// The class filter action is the opposite case: it needs a binding of
				// classbinding_info_cls.
				boolean result = super.enableAction(session, action, controller, objects, showError);
				if(!result) return result;					
				LyObject classInfo = (objects.getObject(0));
				// Anything that is not a Classinfo_cls, or has no binding, is refused.
				if(classInfo instanceof Classinfo_cls){
					LyObjectId bindingId = (LyObjectId)classInfo.getValue("classinfo_binding");
					if(bindingId==null) return false;
					LyObject binding = bindingId.getLogicalObject();
					if(binding==null) return false;
					if(binding.getClassInfo().getId().equals("classbinding_info_cls")){
						return true;
					}
				}
				return false;
			}
			else if(actionId.equals("appliDelete")){
				// Applications cannot be deleted from the classes tree.
				return false;
			}
		}



		// Code generation actions are enabled only when the targets include the current
		// application's object.
		if((actionId.equals("callGenerateAppliBehavior"))||
				(actionId.equals("callGenerateSessionBehavior"))||
				(actionId.equals("generateMainClass"))||
				(actionId.equals("generateServletClass"))){
			if(objects==null)
				return false;
			LyObject appli = getCurrentApplication().getLogicalObject();
			return objects.contains(appli);
		}
		// Any group_cls target disables the action.
		if(objects!=null){ 
			LyInfoList<LyClassInfo> classes = objects.getClasses();
			for(int i=0;i<classes.getSize();i++){
				if(classes.getInfo(i).getId().equals("group_cls")){
					return false;
				}
			}
		}

		// Clone, set and delete on app_* resource objects are accepted directly when the selection
		// size fits the action's bounds.
		if((objects!=null)&&(!objects.isEmpty())
				&&(objects.getObject(0).getClassInfo().getId().startsWith("app_"))
				&& ( (action.getId().equals(LyAction.ID_CLONE)) || (action.getId().equals(LyAction.ID_SET)) || (action.getId().equals(LyAction.ID_DELETE)))
				){
			// A max of 0 or less means no upper bound, e.g. min 1, max 0 and 3 objects give true;
			// a size out of range falls through to the later checks.
			int min = action.getMin();
			int max = action.getMax();
			int no = objects.getSize();
			if(max<=0)max= Integer.MAX_VALUE;
			if((no>=min)&&(no<=max)){
				return true;
			}
		}

		// Setting an action reference defers straight to the base class.
		if(actionId.equals("setAction") && objects!=null && objects.getSize()==1){
			LyObject setObject = objects.getObject(0);
			if(ActionsClassBehavior.isAnActionRef(controller, setObject)){
				return super.enableAction(session, action, controller, objects, showError);
			}		    	
		}

		// GUI generation needs at least one class in the model.
		if(actionId.equals("generateGui")){
			LyApplication application = session.getApplication();
			LyClassInfo clsInfo = application.getClassInfo("classinfo_cls");
			LyClassWorkSpace ws = new LyClassWorkSpace(session,clsInfo,false);
			if(ws!=null && ws.getSize()>0)
				return true;
			return false;
		}

		// In the action tree area (or in Data Composer mode) moving a single action inside a
		// compound is enabled unless it is already last (down) or first (up).
		if(
				(
						((controller instanceof LyAreaController) && (((LyAreaController)controller).getAction().getId().equals("studioTreeAction")))
						|| 
						(session.getEnvironment().testEnv("DATA_COMPOSER"))
						)
						&&
						(actionId.equals("treea_moveActionDown") ||actionId.equals("treea_moveActionUp"))
						&&
						(objects!=null)
						&&
						(objects.getSize()==1)
						&& 
						(objects.getObject(0) instanceof Action_cls)
				){
			// The parent comes from info_parent; a parent that is not a Compound_cls falls through
			// to the general checks.
			Action_cls actionObject = (Action_cls)objects.getObject(0);
			LyObjectId actionParentId = actionObject.getInfo_parent();
			LyObject actionParent = (actionParentId==null?null:actionParentId.getLogicalObject());
			if(actionParent instanceof Compound_cls){
				Compound_cls compoundAction = (Compound_cls)actionParent;
				int actionsCount = compoundAction.getCompound_actionsCount();
				Action_base_cls firstAction = (actionsCount>0?compoundAction.getCompound_actions(0):null);
				Action_base_cls lastAction = (actionsCount>0?compoundAction.getCompound_actions(actionsCount-1):null);
				// Identity comparison with the compound's first and last entries decides the edge
				// cases.
				if(actionObject!=lastAction && actionsCount>0 && actionId.equals("treea_moveActionDown")){
					return true;
				}else if(actionObject!=firstAction && actionsCount>0 && actionId.equals("treea_moveActionUp")){
					return true;
				}
			}
		}

		// General check, including the base class; the checks below can only narrow a true result.
		boolean resu = metadataEnableAction(session, action, controller, objects, showError);
		if(resu){
			// Moving a field needs the table sorted first on fieldinfo_index (sort index 0),
			// otherwise the visual order would not match the indexes.
			if((actionId.equals("moveFieldUp"))||(actionId.equals("moveFieldDown"))){
				LyObjectList content = ((LyTableController)controller).getContent();
				LySort sort = content.getSort();
				LyObject object = objects.getObject(0);
				LyClassInfo classInfo = object.getClassInfo();
				LyFieldInfo fieldInfo = classInfo.getFieldInfo("fieldinfo_index");
				if(sort.getIndex(fieldInfo)!=0) return false;			    	
			}

			// Same rule for actions with action_base_index.
			if((actionId.equals("moveActionUp"))||(actionId.equals("moveActionDown"))){
				LyObjectList content = ((LyTableController)controller).getContent();
				LySort sort = content.getSort();
				LyObject object = objects.getObject(0);
				LyClassInfo classInfo = object.getClassInfo();
				LyFieldInfo fieldInfo = classInfo.getFieldInfo("action_base_index");
				if(sort.getIndex(fieldInfo)!=0) return false;					
			}

			// Moving down is refused when the last selected object is already last in its parent
			// from $CONTEXT_INDEX.
			if((actionId.equals("moveActionDown"))|| (actionId.equals("treea_moveActionDown"))){
				LyObject obj = objects.getObject(objects.getSize()-1);
				if(obj==null) return false;
				return !isLastActionOnParent(obj, session);
			}
			// Same last-position rule for fields, against the class in $CONTEXT_INDEX.
			if((actionId.equals("moveFieldDown"))){
				LyObject obj = objects.getObject(objects.getSize()-1);
				return !isLastFieldOnParent(obj, session);		    	
			}
			// Struct field moves are decided by the struct relation table behavior.
			if((actionId.equals("moveStructFieldUp"))||(actionId.equals("moveStructFieldDown"))){
				return StructRelationTableBehavior.enableMoveFieldAction(action, controller, objects);
			}

			// Bean generation is refused once the field in context owns a bean whose
			// fieldbean_actiontype is 0.
			if(actionId.equals("generateFieldBean")){
				LyObjectList context = ((LyAreaController)controller).getContext();
				if(context==null || context.getSize()==0)
					return false;
				LyObject object = context.getObject(0);
				Fieldinfo_cls field = (Fieldinfo_cls)object;
				int beanCount = field.getFieldinfo_beansCount();
				for(int i=0;i<beanCount;i++){
					LyObjectId beanId = field.getFieldinfo_beans(i);
					if(beanId!=null){
						LyObject bean = beanId.getLogicalObject();
						if(bean!=null){
							// Unboxing assumes every bean has fieldbean_actiontype set.
							int beanType = ((Short)bean.getValue("fieldbean_actiontype")).intValue();
							if(beanType==0){
								return false;
							}
						}
					}
				}
			}


			// Action keys can be set in a class context, or in an action whose id, or the id of an
			// action reached through its action_base_template chain, is LyAction.ID_TABLE.
			if(actionId.equals("setActionsKey")){
				LyObject parent = ActionsClassBehavior.getCurrentContext(controller);
				if(parent==null){
					return false;
				}
				else if(parent instanceof Classinfo_cls){
					return true;
				}else if(parent instanceof Action_base_cls){
					String id = (String)parent.getValue("info_id");
					if(id.equals(LyAction.ID_TABLE)){
						return true;
					}

					// The template chain is followed upward, e.g. an action templated on an action
					// that is itself templated on the table action gives true.
					LyObjectId templateId =(LyObjectId)parent.getValue("action_base_template");
					while(templateId!=null){
						parent = templateId.getLogicalObject();
						id = (String)parent.getValue("info_id");
						if(id.equals(LyAction.ID_TABLE)){
							return true;
						}
						templateId =(LyObjectId)parent.getValue("action_base_template");
					}
					return false;
				}else return false;
			}

			// Generating an action view needs the first target's controller object to exist.
			if(actionId.equals("generateActionView")){
				Action_base_cls actionObject = (Action_base_cls)objects.getObject(0);
				LyObjectId controllerId = actionObject.getAction_base_controller();
				if(controllerId==null) return false;
				LyObject controllerObj = controllerId.getLogicalObject();
				if(controllerObj==null) return false;
			}

			// Adding actions is offered in a single-class context until the class already has
			// every StudioUtils.baseActions entry.
			if(actionId.equals("addActions")){
				LyObjectList context = ((LyAreaController)controller).getContext();
				LyObject classe =null;

				if((context==null)||(context.getSize()!=1)||(!(context.getObject(0) instanceof Classinfo_cls))){
					return false;
				}
				classe = context.getObject(0);

				LyObjectId[] currentActions = ((Classinfo_cls)classe).getClassinfo_actions();
				// Each base action is counted at most once thanks to the break, e.g. 4 base
				// actions with 3 present gives 3, so the action stays enabled.
				int foundCount=0;
				if(currentActions!=null){
					for(int i=0;i<StudioUtils.baseActions.length;i++){
						for(int j=0;j<currentActions.length;j++){
							if(currentActions[j].toString().equals(StudioUtils.baseActions[i])){
								foundCount++;
								break;
							}
						}	
					}
				}
				// Only a complete set of base actions disables the action.
				if(foundCount==StudioUtils.baseActions.length){
					return false;
				}
				return true;
			}

			// Action references cannot be created directly in a project or application context;
			// without a controller the objects serve as context.
			if(actionId.equals("createActionRef")){
				LyObjectList context = null;
				if(controller!=null){
					context = ((LyAreaController)controller).getContext();
				} else {
					context = objects;
				}

				// Any context other than a single project or application object enables the
				// action.
				if(context!=null && context.getSize() == 1){
					LyObject o = context.getObject(0);
					LyClassInfo target =  o.getClassInfo();
					if(target.getId().equals("project_cls")||target.getId().equals("application_cls")){
						return false;
					}
				}
				return true;
			}


			// Copying a field reference applies only to objects that are field references.
			if((actionId.equals("copyFieldRef"))){
				if (objects == null) return false; // a table's tools with no row selected
				LyObject obj = objects.getObject(0);
				return FieldsClassBehavior.isAFieldRef(controller, obj);
			}

			// Main deletion is refused when any target is included from another project.
			if(actionId.equals("mainDelete")){
				boolean result = true;
				for(int i=0;(objects!=null)&&(i<objects.getSize())&&result;i++){
					LyObject obj = objects.getObject(i);
					boolean included = (Boolean)obj.getValue("info_isIncluded");
					if(included)
						result = false;
				}
				if(!result)
					return false;
			}

			// Deletion of a non-included object is allowed for action references, otherwise only
			// when the specificAction filter matches it.
			if(actionId.equals("deleteAction")|| actionId.equals("mainDelete")){
				LyObject obj = objects.getObject(0);
				boolean included = (obj!=null?((Boolean)obj.getValue("info_isIncluded")).booleanValue():true);
				if(included){
					return false;
				}else{
					if(ActionsClassBehavior.isAnActionRef(controller, obj))
						return true;
					// The filter is looked up by id in the studio application and applied to the
					// first target only.
					LyFilter specificActionFilter = (LyFilter)studioApplication.getInfo("specificAction");
					return specificActionFilter.match(obj);
				}
			}


			// Copying an action reference applies only to action references.
			if((actionId.equals("copyActionRef"))){
				LyObject obj = objects.getObject(0);
				return ActionsClassBehavior.isAnActionRef(controller, obj);
			}
			// An action can become root only if it is not already root, not owned by a class and
			// not a reference.
			if((actionId.equals("defineRootAction"))){
				LyObject obj = objects.getObject(0);
				if(obj==null) return false;
				// checkRootAction with a null first argument returns the project's current root
				// action for this comparison.
				if(obj.equals(ActionsClassBehavior.checkRootAction(null, session))) return false;
				LyObjectId oid = (LyObjectId)obj.getValue("info_parent");
				if((oid!=null)&&(oid.getClassInfo().getId().equals("classinfo_cls")))
					return false;
				if(ActionsClassBehavior.isAnActionRef(controller, obj))
					return false;
				return true;		    	
			}
			// An already bidirectional route keeps the action enabled; a route that cannot become
			// bidirectional disables it; other routes keep the general result.
			if(actionId.equals("set_bidirectional")){
				LyObject route = objects.getObject(0);
				if(RouteClassBehavior.isBidirectional(session, route))
					return true;
				if(!RouteClassBehavior.canBeBidirectional(session, route))
					return false;			    	
			}
			// On a map, step creation and step filters need a route in context that is not a
			// reverse route.
			if((actionId.equals("createStep") || actionId.equals("addStepFilter")) && controller instanceof LyMapController){
				LyObjectList list = ((LyAreaController)controller).getContext();
				LyClassInfo routeCLs = controller.getClassInfo("route_cls");
				int n = (list==null)?0:list.getSize();
				boolean hasOneRouteIncontext = false;
				LyObject tmpRoute ;
				for(int i=0;i<n;i++){
					tmpRoute = list.getObject(i);
					if(tmpRoute.getClassInfo().equals(routeCLs)){
						if(RouteClassBehavior.isReverse(session, tmpRoute))
							return false;
						hasOneRouteIncontext = true;
					}
				}
				if(hasOneRouteIncontext){
					// do nothing
				}else{
					return false;
				}		    	
			}
			// Step filters apply only when every target is a step_cls object.
			if(actionId.equals("addStepFilter")){
				LyClassInfo stepClassInfo = studioApplication.getClassInfo("step_cls");
				for(int i=0;i<objects.getSize();i++){
					if(objects.getObject(i).getClassInfo()!= stepClassInfo)
						return false;
				}
			}

			// Step creation additionally needs the routes in context to be incomplete.
			if((actionId.equals("createStep")) && controller instanceof LyMapController){
				LyObjectList list = ((LyAreaController)controller).getContext();

				LyClassInfo routeCLs = controller.getClassInfo("route_cls");
				boolean hasOneRouteIncontext = false;
				for(int i=0;i<list.getSize();i++){
					LyObject tmpRoute = list.getObject(i);
					if(tmpRoute.getClassInfo().equals(routeCLs)){
						if(RouteClassBehavior.isComplete(session, list.getObject(i))){
							return false;
						}
						hasOneRouteIncontext = true;
					}
				}
				if(hasOneRouteIncontext){
					// do nothing
				}else return false;
			}

			// Import fields are created only in a single-class context.
			if(actionId.equals("createImportField")){
				LyObjectList context = ((LyAreaController)controller).getContext();
				if((context!=null) && (context.getSize()==1) ){
					LyObject object = context.getObject(0);
					if(object.getClassInfo().getId().equals("classinfo_cls")){
						return resu;
					}
				}
				return false;
			}

			// In a relation table under a project set view, filter creation waits for
			// project_class_selection; FilterClassBehavior then decides.
			if((actionId.startsWith("createSimpleFilter"))
					||(actionId.startsWith("createExtendedFilter"))
					){

				if((controller instanceof LyRelationTableController)){
					LyController parent = controller.getParent();
					while(parent!=null && !( parent instanceof LySetController))
						parent = parent.getParent();
					if((parent!=null && parent instanceof LySetController)){
						LySetController set = (LySetController)parent;
						LyClassInfo classe = set.getClassInfo();
						if(classe.getId().equals("project_cls")){
							Object value = set.getValue(classe.getFieldInfo("project_class_selection"));
							if(value==null)
								return false;
						}
					}
				}
				// The filter class behavior has the final word for every filter creation action.
				return FilterClassBehavior.filterActionEnabled(action);
			}	   

			// The simple filter editor accepts a filter with at most one expression, and that
			// expression must be fex_cls.
			if(actionId.equals("setSimpleFilter")){
				LyObject object = objects.getObject(0);
				if(	(!(object instanceof Filtre_cls))||
						(((Filtre_cls)object).getFiltre_expressionsCount()>1)){
					return false;

				}
				LyObjectId[] exps = (((Filtre_cls)object).getFiltre_expressions());
				// A null expression array or an unloadable first expression disables the action.
				LyObject exp = (exps==null?null:exps[0].getLogicalObject());
				if(exp==null){
					return false;
				}else if(!exp.getClassInfo().getId().equals("fex_cls")){
					return false;
				}

			}

			// Daemons are added on a single relation field that is not a reference and whose
			// relationToClassInfo list holds exactly one class.
			if(actionId.startsWith("addDaemon")){
				if((objects!=null)&&(objects.getSize()==1)){
					LyObject relation = objects.getObject(0);
					LyClassInfo relationClassInfo = relation.getClassInfo();
					if(!relationClassInfo.getId().equals("relation_cls")){
						return false;
					}else{
						if(FieldsClassBehavior.isAFieldRef(controller, relation)){
							return false;
						}
						LySimpleObjectList relationList = new LySimpleObjectList(relation);
						// The related class list is obtained through the named relationToClassInfo
						// list of the relation class.
						LyObjectList classinfos = relationList.getList(session,relationClassInfo,"relationToClassInfo",false);
						if(classinfos!=null && classinfos.getSize()==1)
							return resu;
						return false;
					}
				}
				return false;
			}
		}

		// Every action without a specific rule above keeps the general result.
		return resu;
	}

	

	/**
	 * Availability of metadata actions: provider classes must be loadable, internal actions skip
	 * the base class, then the first target's class decides the rest.
	 */
	public boolean metadataEnableAction(LySession session, LyAction action, LyController controller, LyObjectList objects, boolean showError)
	{
					
		// Both actionId and action.getId() are used below and hold the same value.
		String actionId = action.getId();
		
		// LDAP connection is unavailable in FREE mode or when the LDAP provider class cannot be
		// loaded.
		if(action.getId().equals("_connectLdap")){
			if(MODE.equals(STUDIO_MODE.FREE))
				return false ;
			
			LyApplication application = session.getApplication() ;
			try {
				application.loadClass("eu.w4.ae.peer.ldap.LyLdapDataProvider") ;
			} catch(Exception e) {
				return false ;
			}
		}
		
		// SQL-based actions need the SQL provider class on the application class path.
		if(action.getId().equals("_listOfDrivers") || actionId.equals("_connectSql") || actionId.equals("discoverCSV")){
			// Test if the jar for the SQL Provider is on the classpath
			LyApplication application = session.getApplication() ;
			try {
				application.loadClass("leon.peer.sql.LySqlDataProvider") ;
			} catch(Exception e) {
				return false ;
			}
		}

		// Zero when no objects are given, which ends the checks below early.
		int nbObjects = objects == null ? 0 : objects.getSize() ;

		boolean enabled = false;
		
		// Internal actions are enabled without asking the base class.
		if(action.isInternal())
			enabled = true ;
		else {
			enabled = super.enableAction(session, action, controller, objects, showError);
		}
				
		// A disabled action or an empty target list returns at once.
		if( !enabled || nbObjects == 0)
			return enabled ;
		
		// The first target's class drives every check below, even with mixed selections.
		LyClassInfo classInfo = objects.getObject(0).getClassInfo() ;

		// CSV sources cannot be consulted from the database metadata tree.
		if(classInfo.getId().equals("csvsource_cls") && actionId.equals("_metaConsult") && controller.getId().equals("_database_metadata_tree"))
			return false ;

		// SQL reconnect, compare and update also need the SQL provider class.
		if(classInfo.getId().equals("baseSql_cls") && (actionId.equals("metadata_reconnect") || actionId.equals("_reconnect") || 
				actionId.equals("_compareDatabase") || actionId.equals("_cancelCompareDatabase") || actionId.equals("_updateDatabase"))){
			// Test if the jar for the SQL Provider is on the classpath
			LyApplication application = session.getApplication() ;
			try {
				application.loadClass("leon.peer.sql.LySqlDataProvider") ;
			} catch(Exception e) {
				enabled = false ;
			}
		}

		// Test if the reconnect is available
		if( actionId.equals("_reconnect") || actionId.equals("metadata_reconnect") ){
			// Reconnect is offered only on the listed model and source classes.
			if( ! ( (classInfo.getId().equals("w4model_cls") ||
					classInfo.getId().equals("cms_model_cls") ||
					classInfo.getId().equals("baseSql_cls") || 
					classInfo.getId().equals("ldapDir_cls") || 
					classInfo.getId().equals("baseJava_cls")) ||
					classInfo.getId().equals("csvsource_cls") ||
					classInfo.getId().equals("csvtable_cls") )){
				
				enabled = false ;
			}
		}
		
		// Sending metadata to the studio is refused if any target is a disconnected CMS source, an
		// inactive procedure, a CSV column, a column class, or a w4-prefixed class other than
		// models and procedures.
		if("metadataToStudio".equals(actionId)) {
			// CSV columns, column classes, W4 classes other than models and procedures,
			// inactive W4 procedures and "Not connected" CMS sources cannot be sent to the studio
			int size = objects.getSize() ;
			for(int i=0; i<size; i++){
				LyObject obj = objects.getObject(i) ;
				LyClassInfo cls = obj.getClassInfo() ;
				// A CMS source is taken as disconnected when its name ends with the
				// SOURCE_NOT_CONNECTED label.
				if(cls.getId().equals("cms_source_cls")) {
					String notConnectedLabel = session.getEnvironment().getString("SOURCE_NOT_CONNECTED");
					if( obj.getName().endsWith(notConnectedLabel) )
						return false;
				}
				// A missing or false w4procedure_active disables the action.
				if( cls.getId().equals("w4procedure_cls") ) {
					Object value = obj.getValue("w4procedure_active");
					if( value == null || (value instanceof Boolean && !((Boolean)value)) )
						return false;
				}
				if( cls.getId().equals("csvcolumn_cls") )
					return false;
				
				// Direct subclasses of column_cls are checked through getSuperClass only.
				LyClassInfo superCls = cls.getSuperClass() ;
				if( superCls != null && superCls.getId().equals("column_cls") )
					return false;
				// Classes whose id starts with "w4" are refused unless they are models or
				// procedures.
				if( cls.getId().startsWith("w4") && !cls.getId().equals("w4model_cls") && !cls.getId().equals("w4procedure_cls") )
					return false;
			}
			return enabled;
		}
		
		// Attachments need the w4_workcase_cls class and a deployed class for the first target
		// procedure.
		if(action.getId().equals("addAttachment")) {
			LyClassInfo classClassInfo = session.getApplication().getClassInfo("classinfo_cls");
			LyObjectId workcaseClassId = new LyObjectId(classClassInfo, "w4_workcase_cls");
			if( workcaseClassId.getLogicalObject() == null) {
				return false;
			}
			
			// The first target is cast to W4procedure_cls without a type check.
			W4procedure_cls proc = (W4procedure_cls)objects.getObject(0);
			String id = proc.getW4procedure_id() ;
			String name = proc.getW4procedure_name() ;

			// Search if this procedure has been already deployed
			// To do that, we search for a classinfo which:
			// 1 - Have the same id in name (i.e starting with the id)
			// 2 - Have a piece of data information "w4procedure" with the value "name"
			
			LyClassInfo classInfoCls = session.getApplication().getClassInfo("classinfo_cls");
			// Candidates are classes whose info_id starts with the procedure id turned into a
			// valid id.
			LyFieldInfo idField = classInfoCls.getFieldInfo("info_id") ;
			boolean found = false;
			
			LyFilter filter = new LyFilter() ;
			// The id is normalised with the same getValidId used when classes are created, so the
			// prefix test matches generated ids.
			id = StudioUtils.getValidId(id);
			LyFilterExpression exp = new LyFilterExpression(idField, LyFilterExpression.Condition.STARTS_WITH, id) ;
			filter.addElement(exp);
			LyClassWorkSpace ws = new LyClassWorkSpace( session, classInfoCls, filter, false ) ;
			// Search for all the classinfo retrieved
			int nbClasses = ws == null ? 0 : ws.getSize() ;
			// A candidate matches when one of its data entries is named w4procedure with the
			// procedure name as value; the first match ends both loops.
			for (int j=0; j<nbClasses; j++) {
				Classinfo_cls classInfoObj = (Classinfo_cls)ws.getObject(j);
				// Check if the classinfo is 'the right one', i.e by testing all the information element of the classinfo
				LyObjectId[] datas = classInfoObj.getObjectinfo_data();
				int size = datas == null ? 0 : datas.length;
				for(int i = 0; i < size; i++) {
					Data_cls tmpData = (Data_cls)datas[i].getLogicalObject();
					if(tmpData.getData_name().equals("w4procedure") &&
							tmpData.getData_value().equals(name)) {
						found = true;
						break;
					}
				}
				if(found) break ;
			}
			if( !found )
				return false;
		}
		
		// Test if any of the given object is obsolete
		else if("_cancelCompareDatabase".equals(actionId) || 
				"_updateDatabase".equals(actionId) || 
				"_updateTable".equals(actionId) || 
				"_updateColumn".equals(actionId)){
			// Cancel and update need at least one target not UP_TO_DATE, e.g. two tables both
			// UP_TO_DATE give false.
			boolean isUpToDate = true ;
			for(int i=0; i<objects.getSize() && isUpToDate; i++){
				LyObject obj = objects.getObject(i) ;
				LyClassInfo cls = obj.getClassInfo() ;
				LyClassInfo superCls = cls.getSuperClass() ;
				// The state field depends on the class or superclass; an unlisted class keeps "",
				// which counts as not up to date.
				String state = "" ;
				if(superCls != null && superCls.getId().equals("base_cls"))
					 state =  obj.getChoiceValue("base_state").getName();
				else if(superCls != null && superCls.getId().equals("column_cls"))
					 state = obj.getChoiceValue("column_state").getName();
				else if(cls.getId().equals("table_cls"))
					state = obj.getChoiceValue("table_state").getName() ;
				else if(cls.getId().equals("csvsource_cls"))
					state = obj.getChoiceValue("csvsource_state").getName() ;
				else if(cls.getId().equals("csvcolumn_cls"))
					state = obj.getChoiceValue("column_state").getName() ;
				else if(cls.getId().equals("csvtable_cls"))
					state = obj.getChoiceValue("table_state").getName() ;
				// The loop stops at the first object not up to date.
				if(! "UP_TO_DATE".equals(state))
					isUpToDate = false ;
			}
			// All targets up to date means nothing to cancel or update.
			if(isUpToDate)
				return false ;
		}
		
		return enabled ;
	}
	
	/////////////////////////////////////////////////////////////////////////////////////////////
	// Studio level management
	/////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Validate the visibility of the action depending on the current studio mode and level and
	 * the configuration of the session environment.
	 **/
	public static boolean validateActionForStudioLevel(LySession session, LyAction action){
		// An action marked with the current mode name is hidden, e.g. a LITE mark in LITE mode.
		String mode = MODE.name() ;
		if(action.hasMark(LyAction.getMark(mode)))
			return false ;
		// Only the first level mark present is tested; e.g. LEVEL STANDARD (1) against an ADVANCED
		// mark (2) hides the action.
		if(action.hasMark(LyAction.getMark("STUDIO_STANDARD"))){
			if(LEVEL.ordinal() < STUDIO_LEVEL.STUDIO_STANDARD.ordinal())
				return false ;
		}
		else if(action.hasMark(LyAction.getMark("STUDIO_ADVANCED"))){
			if(LEVEL.ordinal() < STUDIO_LEVEL.STUDIO_ADVANCED.ordinal())
				return false ;
		}
		else if(action.hasMark(LyAction.getMark("STUDIO_EXPERT"))){
			if(LEVEL.ordinal() < STUDIO_LEVEL.STUDIO_EXPERT.ordinal())
				return false ;
		}
		
		// Data mode hides actions marked GUI_ONLY.
		if(session.getEnvironment().testEnv("LY_STUDIO_DATA_MODE"))
			return ! action.hasMark(LyAction.getMark("GUI_ONLY")) ;
		
		// Actions without level marks are visible at every level.
		return true ;
	}
	
	/////////////////////////////////////////////////////////////////////////////////////////////
	// Special behavior actions validation
	/////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Referentiel of all the control that has to be done for an action. It returns true if
	 * the action has to be displayed, or false otherwise.
	 * */
	@Override
	public boolean validateAction(LySession session, LyAction action, LyController controller)
	{
		// First validate the action for the different level
		if(! validateActionForStudioLevel(session, action)) {
			// The preview action stays available in a compound area of the lite version
			if(!(MODE.equals(STUDIO_MODE.LITE)
				&& "_preview_action".equals(action.getId()) 
				&& controller instanceof LyCompoundAreaController))
				return false;
		}
		
		// The checks below run only when the level check passed, or for the preview action in a
		// compound area in LITE mode.
		String actionId = action.getId();
		
		// The deployment is only available when the cloud status is set
		if( !CLOUD_STATUS && actionId.equals("deploy_bfa_appli") )
			return false;
		
		// Beta actions are only available in beta status
		if( (action.getData("BETA_ONLY") != null && !BETA_STATUS) )
			return false;
		
		// Opening an application is not offered in the classes tree.
		if( "appliOpen".equals(actionId) && controller != null && controller instanceof LyAreaController && "studioClassesTree".equals(((LyAreaController)controller).getAction().getId()) )
			return false;
		
		// Application data and generation actions are hidden in table and map controllers.
		if(actionId.equals("specificConsultAppli") || actionId.equals("specificSetAppli") ||
				actionId.equals("callGenerateAppliBehavior") ||
				actionId.equals("callGenerateSessionBehavior") ||
				actionId.equals("generateMainClass") ||
				actionId.equals("generateServletClass") ||
				actionId.equals("generate_static_ids"))
		{
			
			// Both controller types hide these actions.
			if(controller instanceof LyTableController || controller instanceof LyMapController)
				// cannot change application data from a table
			{
				return false ;
			}
		}
		
		// Class info filter and creation actions are hidden in tables.
		if( (actionId.equals("set_info_class_filter") ||
				actionId.equals("create_info_class")) && controller instanceof LyTableController)
		{
			// cannot change classinfo_cls data from a table
			return false ;
		}
		
		// External bus deployment is shown only in BF mode.
		if(actionId.equals("deployExtBus")){
			if( !MODE.equals(STUDIO_MODE.BF) )
				return false;
		}
		
		// Each discovery or generation action is shown only when its implementing class can be
		// loaded by this class's loader.
		if(actionId.equals("discoverW4Model")){
			try {
				getClass().getClassLoader().loadClass("eu.w4.ac.tools.metadata.discover.w4.W4ModelDiscoverer") ;
				return true ;
			} catch(ClassNotFoundException e){
				// Cannot discover w4 model for this version of the studio
				return false ;
			}
		}
		
		if(actionId.equals("discoverCMSModel")){
			try {
				getClass().getClassLoader().loadClass("eu.w4.ac.tools.metadata.discover.cms.CMSModelDiscoverer") ;
				return true ;
			} catch(ClassNotFoundException e){
				return false ;
			}
		}
		
		// WAR generation for web services depends on its command class being present.
		if(actionId.equals("generate_war_for_ws")){
			try {
				// Test if the command class is on the classpath
				getClass().getClassLoader().loadClass("eu.w4.ac.command.GenerateWARForWSCommand") ;
				return true ;
			} catch(ClassNotFoundException e){
				return false ;
			}
		}
		
		// Hibernate actions need both the HIBERNATE environment flag and the command class.
		if(actionId.equals("generateHibFromDataBase") || actionId.equals("generateHibProperty") || actionId.equals("generateHibernatePOJO") ){
			if( session.getEnvironment().testEnv("HIBERNATE")) {
				try {
					getClass().getClassLoader().loadClass("eu.w4.ac.command.GenerateHibFromDataBaseCommand");
					return true;
				}catch (ClassNotFoundException e) {
					return false;
				}
			}
			return false;
		}
		
		// Only valid action for include should be displayed into the include "super-window"
		int validForInclude = LyAction.getMark("VALID_FOR_INCLUDE") ;
		// Marks are resolved by name; they separate actions meant for the include views from all
		// the others.
		int onlyValidForInclude = LyAction.getMark("ONLY_VALID_FOR_INCLUDE") ;

		////////////////////////
		// Special management for the documentation group of action. Some action are not activated when the
		// action root is an action for include
		if(controller instanceof LyAreaController) {
			// Root action of the area where the action would be shown.
			LyAction rootAction = ((LyAreaController)controller).getAction() ;
			
			// Actions valid only for include are hidden outside the two include root views.
			if(action.hasMark(onlyValidForInclude)){
				if( (! rootAction.getId().equals("include_classInfoView")) &&
					(! rootAction.getId().equals("include_actionView")) ){
					
					return false ;
				}
			}
			else {
				// Inside those views, only actions marked VALID_FOR_INCLUDE are shown.
				if( (rootAction.getId().equals("include_classInfoView") || rootAction.getId().equals("include_actionView")) &&
						! action.hasMark(validForInclude)){
					return false ;
				}
			}
					
			// Test if the velocity library is loaded 
			if(actionId.equals("documentation_tree_input")){
				// Documentation tree input is shown only when the generator class loads.
				try {
					getClass().getClassLoader().loadClass("eu.w4.ae.tools.generator.doc.LyGenerator") ;
					return true ;
				} catch(ClassNotFoundException e){
					return false ;
				} catch(NoClassDefFoundError e){
					// NoClassDefFoundError means the generator class exists but a dependency is
					// missing; it is logged as a warning and the action hidden.
					session.getEnvironment().logWarning(
							new StringBuilder("Documentation will not be available, Velocity library might not be in the classpath (NoClassDefFoundError : ")
							.append(e.getMessage()).append(")").toString()) ;
					return false ;
				}
			
			}
		}
		
		// Filter editing is hidden in relation field consult views.
		if( actionId.startsWith("setSimpleFilter") || actionId.startsWith("setExtendedFilter") ){
			if( controller instanceof LyRelationFieldConsultController)
				return false;
		}
		else if(actionId.startsWith("createSimpleFilter") || actionId.startsWith("createExtendedFilter") ){
			// Filter creation is shown in relation tables and in any controller that is not a
			// relation field consult, without calling the base class.
			if( (controller instanceof LyRelationTableController) ||
					!(controller instanceof LyRelationFieldConsultController))
				return true;
			return false;
		}
		
		// All other actions go through the base validation.
		return super.validateAction(session, action, controller) ;
	}
	
	@Override
	public boolean handleDemand(LySession session, LyController sender, LyDemand demand){
	
		// Only activate-view demands with a source are examined; every demand is still passed on
		// to the base class.
		if(demand instanceof LyActivateViewDemand){
			// The source text decides whether the GBuilder preview needs a repaint.
			String source = demand.getSource() ;
			// Only check if the behaviour should handle it when the source is not null
			if(source != null){
				GBuilderPreviewCommand previewCommand = null;
				// From the main window, the preview is repainted only when the displayed tab is
				// the GBuilder controller itself.
				if(source.contains("studioMainWindow")){
					LyDashboardController mainTabController = (LyDashboardController)this.getControllerFromActionId("studioMainTabs") ;
					if(mainTabController != null){
						LyAreaController selectedTabController = mainTabController.getDisplayedAreaController() ;
						// the Main area controller displayed is the action view of the GBuilder --> force the preview to refresh
						LyController gBuilderController = this.getControllerFromActionId("GBuilder");
						// Identity comparison between the displayed tab and the GBuilder
						// controller.
						if(selectedTabController != null && gBuilderController != null){
							if(gBuilderController == selectedTabController){
								previewCommand = getPreviewCommand();
							}
						}
					}
				}
				// The message was sent from the GBuilder view action --> force the preview to refresh
				else if(source.contains("GBuilder")){
					// A demand coming from the GBuilder view repaints directly.
					previewCommand = getPreviewCommand();
				}
				if(previewCommand != null){
					previewCommand.repaintPreview();
				}
			}
		}
		
		// The base class still handles every demand after the optional repaint.
		return super.handleDemand(session, sender, demand);
	}

	/*****************************************************************************************
	*  Managing action invocation.
	*****************************************************************************************/

	/**
	 * Invokes the given action on the given session.
	 */
	@Override
	public LyController invokeAction(
		LySession session,
		LyController controller,
		LyAction action,
		LyClassInfo classInfo,
		LyObjectList objects,
		boolean show)
	{
        // special case for actionRef SET ($actionset) and fieldRef SET ($actionset):
        LyAction setActionAction = session.getApplication().getAction("setAction");
        // Set actions on action references and field references are intercepted before the normal
        // invocation.
        LyAction mainSetAction = session.getApplication().getAction("mainSet");
        LyEnvironment env = session.getEnvironment();

        // Applies to setAction, mainSet or their templated copies on exactly one object.
        if ((action.getId().equals("setAction") || action.hasTemplate(setActionAction) ||
            action.getId().equals("mainSet") || action.hasTemplate(mainSetAction)) && objects != null && objects.getSize() == 1) {
            LyObject setObject = objects.getObject(0);

            // An action reference cannot be edited in place; an error is shown unless the context
            // is a field in the classes tree, and the calling controller is returned.
            if (setObject instanceof Action_cls && ActionsClassBehavior.isAnActionRef(controller, setObject)) {
        		String name = setObject.getName() + " {id='"+setObject.getId()+"'}";
                String parentName = "";
        	    boolean displayError = true;

                // The parent's name is only used in the error message.
                LyObjectId parentId = ((Action_cls)setObject).getInfo_parent();
                if (parentId != null) {
                    LyObject contextObj =
                        FieldsClassBehavior.getCurrentContext(controller, false, false, true, true);
                    // No error is shown when the context object is a field and the controller is
                    // the classes tree.
                    displayError = !((contextObj instanceof Fieldinfo_cls) &&
                        controller.getId().equals("studioClassesTree"));

                    LyObject parent = parentId.getLogicalObject();
                    if (parent != null)
                        parentName = parent.getName();
        		}
                // Returning the controller leaves the invocation without effect.
                if (displayError) {
    		        String message = env.getMessage("ERR_CAN_NOT_SET_REF", name, parentName);
                    showError(message);
                    return controller;
                }
            }
            else if (setObject instanceof Fieldinfo_cls &&
                    FieldsClassBehavior.isAFieldRef(controller, setObject)) {
        		String name = setObject.getName() + " {id='"+setObject.getId()+"'}";
                String parentName = "";
        	    boolean displayError = true;

                // For a field reference, when the context class extends the field's owner, the
                // reference is replaced by a local field and the action re-invoked with that
                // field's class.
                LyObjectId parentId = ((Fieldinfo_cls)setObject).getInfo_parent();
        		if (parentId != null) {
        		    // context can be a relation or an action, and perhaps is set to null if
        		    // valueAnalysisObject is not a field or an action (typically a sort_cls)
        		    LyObject contextObj =
                        			FieldsClassBehavior.getCurrentContext(controller, false, false, true, true);
                    // should not be restricted on the place where action setFieldReference be send
                    displayError = !((contextObj instanceof Fieldinfo_cls) &&
                        controller.getId().equals("studioClassesTree"));

        			// fixme ? what about Relation_cls ??
            		if (StudioUtils.doesExtend(contextObj.getObjectId(), parentId)) {
                 		// transformIntoTypeField creates the local field, swaps it into the
                 		// class's field list and into objects before the re-invocation.
                 		Fieldinfo_cls tField = transformIntoTypeField(setObject, contextObj, objects);
            			// transfert action to the main field, execute it again
            			// with convenient class (subclass)
                 		return session.invokeAction(controller, action, tField.getClassInfo(), objects, show);
            		}
                    else {
                        LyObject parent = parentId.getLogicalObject();
                        if (parent != null)
                            parentName = parent.getName();
                    }
        		}
               if (displayError) {
    		     String message = env.getMessage("ERR_CAN_NOT_SET_REF", name, parentName);
                    showError(message);
                    return controller;
                }
            }
        }
        // special case for reference set manager
        if ((action.getId().equals("setNoTabs") || (action.getTemplate() != null &&
             action.getTemplate().getId().equals("setNoTabs"))) && objects != null && objects.getSize() == 1) {
            // Same field reference handling for setNoTabs and its templated copies, with the plain
            // name in the message.
            LyObject setObject = objects.getObject(0);
            // Only field references are intercepted here; other objects go on to the normal
            // invocation.
            if (setObject != null && setObject instanceof Fieldinfo_cls && FieldsClassBehavior.isAFieldRef(controller, setObject) ) {
        		String name = setObject.getName();
                String parentName = "";
        	    boolean displayError = true;

                LyObjectId parentId = ((Fieldinfo_cls)setObject).getInfo_parent();
        		if (parentId != null) {
        		    // context can be a relation or an action, and perhaps is set to null if
        		    // valueAnalysisObject is not a field or an action (typically a sort_cls)
        		    LyObject contextObj = FieldsClassBehavior.getCurrentContext(controller, false, false, true, true);
                    // should not be restricted on the place where action setFieldReference be send
                    displayError = !((contextObj instanceof Fieldinfo_cls) && controller.getId().equals("studioClassesTree"));

        			// fixme ? what about Relation_cls ??
            		if (StudioUtils.doesExtend(contextObj.getObjectId(), parentId)) {
                 		Fieldinfo_cls tField = transformIntoTypeField(setObject, contextObj, objects);
            			// transfert action to the main field, execute it again
            			// with convenient class (subclass)
                 		return session.invokeAction(controller, action, tField.getClassInfo(), objects, show);
            		}
                    else {
                        LyObject parent = parentId.getLogicalObject();
                        if (parent != null)
                            parentName = parent.getName();
                    }
        		}
                if (displayError) {
		            String message = env.getMessage("ERR_CAN_NOT_SET_REF", name, parentName);
                    showError(message);
                    return controller;
                }
            }
        }
        // The first step is redirected to the createFieldRef action found by id.
        if (action.getId().equals("createFieldRefStep1")) {
            LyAction action2 = (LyAction)session.getApplication().getInfo("createFieldRef");
            return session.invokeAction(controller, action2, classInfo, objects, show);
        }
        // specific to studio (could be generalized later):
        else if (action.getId().equals("setLocations")) {
            // Locations are edited in a set view opened on the session's root project, not on the
            // given objects.
            LyObjectId oid = (LyObjectId)session.getValue("$PROJECT");
            LySimpleObjectList list = new LySimpleObjectList(oid.getLogicalObject());
            LySetController set = new LySetController(session, controller, action, controller.getClassInfo("project_cls"), list);
            set.showView();
            return set;
        }

        // project set/consult: redirect to the project's own action with the same root
        else  if ((classInfo != null && classInfo.getId().equals("project_cls")) &&
                (action.getId().equals("mainSet") ||
                 action.getId().equals("mainConsult"))) {
            // Project set and consult are redirected to the project class's own action with the
            // same root id.
            String actionModelId = action.getRoot().getId();
        	LyAction projectSet = classInfo.getActionWithId(actionModelId);
        	return session.invokeAction(controller, projectSet, classInfo, objects, show);
        }

        // bean dashboard actions: invoke the first enabled sub action
        else if (action.getId().equals("consultBeanDashboard") ||
                 action.getId().equals("editBeanDashboard") ||
                 action.getId().equals("filterBeanDashboard")) {
            // Bean dashboards invoke their first enabled sub action; null is returned when they
            // have none.
            LyInfoList<LyAction> actions = action.getActions();
            if ((actions == null) || (actions.getSize() == 0)) {
                return null;
	        }
            LyAction subAction;
            int n = actions.getSize();
            for (int i = 0; i < n; i++) {
        	   subAction = actions.getInfo(i);
               // enableAction is asked with showError false so disabled sub actions are skipped
               // silently.
               if (enableAction(session, subAction, controller, objects, false)) {
        		   session.invokeAction(controller, subAction, classInfo, objects, true);
	    	       break;
               }
            }
    		// The calling controller is returned even when no sub action was enabled.
    		return controller;
		}
	    // delete on a sort: cancel the set controller and delete from the enclosing area
        else if (action.getRoot().getId().equals(LyAction.ID_DELETE) && (classInfo != null) &&
            classInfo.getId().equals("sort_cls") && (controller instanceof LySetController)) {
            // Deleting a sort from its set view cancels the view and deletes from the nearest
            // enclosing area; with no area the normal path continues.
            LyController parent = controller.getParent();
            while ((parent != null) && !(parent instanceof LyAreaController))
                parent = parent.getParent();
            // The set view is cancelled before the delete is re-invoked on the area.
            if (parent != null) {
                ((LySetController)controller).cancel();
                return session.invokeAction(parent, action, classInfo, objects, show);
            }
        }

        // Plugin zone and outline actions reuse an open area controller with the same action id
        // instead of opening another view; skipped in Data Composer and for _childActions.
        if (!env.testEnv("DATA_COMPOSER") && (action.getTarget() != null) &&
            (action.getTarget().startsWith("plugin_zone") ||
             action.getTarget().equals("plugin_outline")) &&
            !action.getId().equals("_childActions")) {
            String actionId = null;
            for (int i = 0; i < session.getControllerCount(); i++) {
                LyController contrl = session.getController(i);
                if (contrl instanceof LyAreaController) {
                    LyAction controllerAction = ((LyAreaController)contrl).getAction();
                    if (controllerAction != null) {
                        actionId = controllerAction.getId();
                        if (action.getId().equals(actionId))
                            return contrl;
                    }
                }
            }
        }

        // Before editing a filter, the action's class parameter is set to the filter's associated
        // class.
        if (action.getId().equals("setSimpleFilter") || action.getId().equals("setExtendedFilter")) {//modify fields items
            LyObject filtre = objects.getObject(0);
            if (filtre instanceof Filtre_cls) {
                LyObject correspondingClassInfo = ((Filtre_cls)filtre).getAssociatedClassInfo();
                FilterClassBehavior.updateActionClassParameter(controller,action,correspondingClassInfo);
            }
        }

    	// specific to eclipse (no application/user/project window anymore)
        if (session.getEnvironment().getEnv("LY_VIEWER_TYPE").equals("ECLIPSE") &&
		    _mainTabsActions != null && _mainTabsActions.contains(action)) {
	        // In Eclipse, main tab view actions take the model tree selection as context when
	        // getMainTabActionContext returns one.
	        LyObjectList newObjects = getMainTabActionContext(action.getId());
            if (newObjects != null)
                objects = newObjects;
            // Processed directly instead of via the base class, so the view is shown and its
            // context forced here.
            LyController result = session.processAction(controller, action, classInfo, objects);
		    if (show && (result != null)) {
                session.showView(result);
            }
            // force display
            if (objects != null)
                updateControllerContext((LyAreaController)result, objects, true);
            // The processed controller is returned; all other actions use the base invocation.
            return result;
        }
        else
		    return super.invokeAction(session, controller, action, classInfo, objects, show);
	}

	/**
	 * Organises datas with the given session: makes an organisation process
	 * for the datas of the application.
	 *
	 *	@param		session			Session to organise.
	 *	@nopackage
	 */
	public void organizeDatas(LySession session)
	{
        // The no-argument form reads _session, hence the assignment before scheduling.
        _session = session;
        // The reorganisation is run as a Runnable through the view manager's execGui.
        LyViewManager vm = _session.getViewManager();
        // must be called with runnable
        vm.execGui(new Runnable() {
            public void run() {organizeDatas();}
        }, true);
	}

    /**
     * Organizes datas of the session stored in _session: makes an organisation process
     * for the datas of the application.
     *
     *  @nopackage
     */
    public void organizeDatas()
    {
        // Object control is lowered to 0 during the reorganisation and set back to 255 at the end.
        LyObject.DEFAULT_CONTROL = 0;
        LySession session = _session;
    	LyApplication appli = session.getApplication();
    	//On recupere le groupe "project_cls" associe a l'application
    	LyClassInfo classe_prj = appli.getClassInfo("project_cls");
    	// All projects of the studio data are scanned for the root project.
    	LyClassWorkSpace workspace = new LyClassWorkSpace(session, classe_prj, false);

        // determine each project identifier...
        LyChoiceFieldInfo fieldRoot = (LyChoiceFieldInfo)classe_prj.getFieldInfo("project_root_project");
        LyObject rootProject = null;

        //Parcours du workspace a la recherche de le projet root
        if (workspace.getSize() != 0) {
            // The last project with the root flag that is not included wins, so an included
            // standard project is never chosen over the application's own root.
            for (int i = 0; i < workspace.getSize(); i++){
                LyObject project = workspace.getObject(i);

                LyBooleanValue rootValue = project.getBooleanValue(fieldRoot);
                LyBooleanValue isIncluded = project.getBooleanValue("info_isIncluded");
                // Both flags are read as boolean values of the project.
                if (rootValue.booleanValue() && !isIncluded.booleanValue()) {
                    rootProject = project;
                }
            }
    	}
    	else { //Auto creating a project
            // With no project at all, a root project is created with the id from
            // StudioUtils.getRootProjectId.
            LyObjectId appliId = getCurrentApplication();
            if (appliId != null) {
                String projectId = StudioUtils.getRootProjectId(appliId.getLogicalObject());

                rootProject = new Project_cls();
                ((Project_cls)rootProject).setProject_field_id(projectId);
                rootProject.create();
            }
    	}

    	if (rootProject != null) {
    	    // $PROJECT is read by many actions (delete rules, setLocations, defineRootAction).
    	    session.addValue("$PROJECT", rootProject.getObjectId());
    	}

    	// Reorganisation stops if generic actions could not be marked.
    	if (!setGenericActions(session))
    		return;

    	// Collects whether the application object needs saving after the checks below.
    	boolean toSet = false;

    	LyObject application = getCurrentApplication().getLogicalObject();
        LyObjectId javaClassId = (LyObjectId)application.getValue("application_specificmain");
	    if (javaClassId != null) {
            Java_cls javaObj = (Java_cls)javaClassId.getLogicalObject();

            // A non-external main class without a behavior file is removed from the application.
            if ((javaObj != null) && !javaObj.getJava_extern()) {
                File file = StudioUtils.getBehaviorFile(javaClassId.toString(), true);
                if (file == null) {
                    application.setValue("application_specificmain", null);
                    toSet = true;
                }
            }
        }

        javaClassId = (LyObjectId)application.getValue("application_specificservlet");
	    if (javaClassId != null) {
            Java_cls javaObj = (Java_cls)javaClassId.getLogicalObject();
            if ((javaObj != null) && !javaObj.getJava_extern()) {
                File file = StudioUtils.getBehaviorFile(javaClassId.toString(), true);
                if(file == null) {
                    application.setValue("application_specificservlet", null);
                    toSet = true;
                }
            }
        }

        // Environment defaults may also modify the application; one set() saves every change.
        toSet |= checkEnvironment(appli, application);

        // The application is saved once, only when a check changed it.
        if (toSet)
            application.set();

    	// Java classes whose id starts with "leon" or that have a last-modified value are marked
    	// internal; the others get their external state from the class path test.
    	classe_prj = appli.getClassInfo("java_cls");
    	workspace = new LyClassWorkSpace(session, classe_prj, false);
    	for (int i = 0; i < workspace.getSize(); i++) {
    		Java_cls javaObj = (Java_cls)workspace.getObject(i);

            String java_id = javaObj.getObjectId().toString();
    		// The id string of the object decides the "leon" prefix test.
    		if (java_id.startsWith("leon") || (javaObj.getJava_last_modified() != null))
                javaObj.setValue("java_extern", Boolean.FALSE);
            else
                javaObj.updateExternState(StudioUtils.isApplicationClassPath(session,
                                        (String)javaObj.getValue("java_id")));
    	}
        // Normal control level restored after the reorganisation.
        LyObject.DEFAULT_CONTROL = 255;//'Normal' controling
    }

    /**
     * Checks for environment in the given application.
     *
     *  @param      application     Application which is in use.
     *  @nopackage
     */
    protected boolean checkEnvironment(LyApplication appli, LyObject application)
    {
        // management of the environment variables for the previous versions...
        if (application.getRelationValue("application_env").getValueCount() != 0)
            return false;

        // Defaults are added only when application_env is empty. Env objects are keyed by
        // [application id, variable name].
        Object[] ids = new Object[2];

        LyClassInfo envCls = appli.getClassInfo("env_cls");
        LySimpleObjectList envVars = new LySimpleObjectList(false);
        LyEnvironment env = appli.getEnvironment();

        // Files are used and saved unless option 0 of application_data is not selected, e.g.
        // option 0 unselected gives "false" for both file variables.
        String str = "true";
        // A null data source keeps the default "true".
        LyChoiceValue dataSource = application.getChoiceValue("application_data");
        if (dataSource != null) {
            if (!dataSource.isSelected((short) 0))
                str = "false";
        }
        String[] varNames = {
            "LY_USE_FILES",
            "LY_SAVE_FILES",
            "LY_SPLASH_SCREEN"
        };

        String[] varValues = {
            str,
            str,
            "_no"
        };

        // Each of the three variables is created only when no env object with that key exists.
        for (int i = 0; i < varNames.length; i++) {
            ids[0] = application.getObjectId();
            ids[1] = varNames[i];
            LyObjectId envVarId = new LyObjectId(envCls, ids);
            LyObject envVar = envVarId.getLogicalObject();
            // Creation failures are written to the environment's exception log and the remaining
            // variables are still tried.
            if (envVar == null) {
                try {
                    envVar = (LyObject)envCls.newInstance();
                    envVar.setValue("env_app", application.getObjectId());
                    envVar.setValue("env_name", varNames[i]);
                    envVar.setValue("env_value", varValues[i]);
                    envVar.create();
                    envVars.addObject(envVar);
                }
                catch (Exception e) {
                    env.writeException(e);
                }
            }
        }

        // now add them to the application:
        if (envVars.getSize() > 0) {
            LyRelationValue relationValue = application.getRelationValue("application_env");
            LyObjectList list = ((relationValue == null) ? null : relationValue.getObjectList());
            if (list != null)
                envVars.addList(list);
            application.setValue("application_env", envVars);
        }
        // Modified when any variable was created; the debug defaults below may also set it.
        boolean modified = envVars.getSize() > 0;

        // security options...
        if (application.getFieldValue("application_debug").isNull()) {
            // error debug level and console by default
            application.setValue("application_debug", "applidebug.error");
            // An unset debug level gets error level and the console enabled.
            application.setValue("application_console", "application_console.yes");
            modified =  true;
        }
    	return modified;
    }

    /**
	 * Get a list of all projects that are to delete.
	 *
	 *	@param		session		Session used for the request
	 *
	 *	@nopackage
	 */
	protected LyObjectList getProjectsToDelete(LySession session)
	{
    	// Projects are selected by filtering info_id: containing "_leon", ANDed with an EQUALS
    	// expression on "_leonStandardActions" built with the true flag.
    	LyClassInfo classe_prj = session.getApplication().getClassInfo("project_cls");
		LyFieldInfo fieldId = classe_prj.getFieldInfo("info_id");

        // Both expressions are combined with AND.
        LyFilter subfilter = new LyFilter(LyFilter.Type.AND);
        subfilter.addElement(new LyFilterExpression(fieldId, LyFilterExpression.Condition.CONTAINS, "_leon"));
        subfilter.addElement(new LyFilterExpression(fieldId,  true, LyFilterExpression.Condition.EQUALS, "_leonStandardActions"));

        // A workspace is returned, not a copy of the matching projects.
        return new LyClassWorkSpace(session, classe_prj, subfilter, false);
	}

    /**
	 * Sets generic actions for the given session.
	 *
	 *	@param		session			Session to manage.
	 */
	public boolean setGenericActions(LySession session)
	{
        // Every action object whose id is also an action of the studio application is marked
        // generic.
        LyApplication appli = session.getApplication();
	    //On recupere le groupe "action_base_cls" associe a l'application
		LyClassInfo classe_action = appli.getClassInfo("action_base_cls");
		LyFieldInfo field_gen = classe_action.getFieldInfo("action_base_generique");

		// The workspace covers all action_base_cls objects of the studio data.
		LyClassWorkSpace workspace = new LyClassWorkSpace(session, classe_action, false);
		int n = workspace.getSize();
		// mark as generic each action known to the application
		for (int i = 0; i < n; i++) {
			LyObject action = workspace.getObject(i);
			// Ids unknown to the studio application are skipped.
			if (appli.getAction(action.getObjectId().toString()) == null)
				continue;
			action.setValue(field_gen, Boolean.valueOf(true));
			action.set(true);
		}
		// Returns true after the loop in every case.
		return true;
	}


    /**
	 * Invokes an extra action on the session.
	 *
	 *	@param		session				Session to manage.
	 *	@nopackage
	 */
	@Override
	public boolean invokeExtraAction(
		LySession session,
		LyController order,
		LyAction action,
		LyClassInfo classInfo,
		LyObjectList objects,
		boolean show)
	{
		// The "command" data names a Command class created by reflection; _exit and
		// closeCurrentAppli are tested before it.
		String commandName = (String)action.getData("command");
        // In the Eclipse viewer _exit goes through exit() so the save prompt appears.
        if (action.getId().equals("_exit") &&
            session.getEnvironment().getEnv("LY_VIEWER_TYPE").equals("ECLIPSE")) {
		    exit(session);
		    return true;
        }
        else if (action.getId().equals("closeCurrentAppli")) {

                // Closing with unsaved changes asks the same save question as exit, answered by
                // _CloseCurrentAppliMessageAnswer; without changes the application is closed and
                // saved at once.
                InfoApplication infoApplication = InfoApplication.getInfoApplication();
                if (infoApplication != null && infoApplication.isModified()) {

                    // Bits 2 and 5 are the answers the inner class handles; bit 6 is added outside
                    // Eclipse.
                    BitSet bs = new BitSet();
                    bs.set(2);
                    bs.set(5);
                    if (!session.getEnvironment().getEnv("LY_VIEWER_TYPE").equals("ECLIPSE"))
                        bs.set(6);
                    // No question is asked when there is no current application.
                    if (getCurrentApplication() != null) {
                        session.getViewManager().showMessage(null, "LY_QUESTION_TITLE",
                                                           "LY_QUESTION_ICON",
                                                           "ML_SAVE_BEFORE_QUIT", bs,
                                                           new _CloseCurrentAppliMessageAnswer(),
                                                           session);
                    }
                }
                else {
                    // The main window controller is read before closing so it can be reset
                    // afterwards.
                    LyController mainController = session.getController("studioMainWindow");
		            closeCurrentApplication(session, true, true);
                    // force reset (!)
                    ((LyAreaController)mainController).reset();
                }
                return true;
        }
        else if (commandName != null) {
        	// A command that throws or returns false falls through to the second chain below and
        	// then to metadataInvokeExtraAction.
        	try {
        		Class<?> commandClass = Class.forName(commandName);
        	    Command command = (Command)commandClass.newInstance();
        		// The command receives the order controller, the action, the class and the objects
        		// with show set to true.
        		boolean result = command.executeAction(session, order, action, classInfo, objects, true);
        		if (result)
        		    return true;
        	}
        	catch (Exception e) {
        		e.printStackTrace();
            }
        }
        else if (action.getId().equals("setArrayField")) {
            // Editing an array opens the set action of the array's field object.
            LyObject obj = objects.getObject(0);
            LyObjectId fieldId = (LyObjectId)obj.getValue("array_field");
            LyObject field = fieldId.getLogicalObject();
        	LyClassInfo targetClassInfo = field.getClassInfo();
        	LyAction setAction = targetClassInfo.getActionWithId(LyAction.ID_SET);
        	session.invokeAction(order,
            					setAction,
            					targetClassInfo,
					        	new LySimpleObjectList(field),
					        	true);
            return true;
        }
        else if (action.getId().equals("treea_moveActionUp") || action.getId().equals("treea_moveActionDown")) {
            LyObject obj = objects.getObject(0);
            LyAreaController controller = (LyAreaController)order;
            // The area is made idle during the move and restored only if it was not idle before; a
            // tree controller is reset afterwards.
            boolean wasIdle = controller.isIdle();
            if (!wasIdle)
                controller.setIdle(true);
            if (action.getId().equals("treea_moveActionDown"))
                moveAction(obj, session, false);
            else
                moveAction(obj, session, true);
            if (!wasIdle)
                controller.setIdle(false);
            // Only tree controllers are reset after the move.
            if (controller instanceof LyTreeController)
                controller.reset(false);
            return true;
        }
        // Second chain: reached by the cases above that do not return, including a failed command.
        if (action.getId().equals("moveStructFieldUp") || action.getId().equals("moveStructFieldDown"))
            return StructRelationTableBehavior.executeMoveFieldAction(action, order, objects);
        else if (action.getId().equals("copyFieldRef")) {
            LyEnvironment env = session.getEnvironment();
            // Confirmation questions carry the client, action and objects in a LyContextData
            // answered by questionAnswer.
            LyContextData data = new LyContextData();
            data._client = order;
            data._action = action;
            data._objects = objects;
            session.getViewManager().askQuestion(order.getView(),
                env.getMessage("ML_CONFIRM_COPY_FIELD_REF"), this, data);
            return true;
        }
        else if (action.getId().equals("copyActionRef")) {
            LyEnvironment env = session.getEnvironment();
            LyContextData data = new LyContextData();
            data._client = order;
            data._action = action;
            data._objects = objects;
            session.getViewManager().askQuestion(order.getView(),
                env.getMessage("ML_CONFIRM_COPY_ACTION_REF"), this, data);
            return true;
        }
        else if (action.getId().equals("defineRootAction")) {
            LyEnvironment env = session.getEnvironment();
            LyContextData data = new LyContextData();
            data._client = order;
            data._action = action;
            data._objects = objects;
            session.getViewManager().askQuestion(order.getView(),
                env.getMessage("ML_CONFIRM_DEFINE_ROOT_ACTION"), this, data);
            return true;
        }
        else if (action.getId().equals("import_application")) {
            // Import goes straight to its second step without a question.
            LyAction step2Action = (LyAction)session.getApplication().getInfo("import_application_step2");
            session.invokeAction(order, step2Action, null, null, true);
            return true;
        }
        else if (action.getId().equals("setFieldBinding")) {
        	LyApplication application = session.getApplication();
        	// setCommonFieldBinding is the default; relation fields may switch to
        	// setRelationFieldBinding.
        	LyObject field = objects.getObject(0);
			LyAction newAction = application.getAction("setCommonFieldBinding");
        	// Relation fields whose owning class has no binding, or a classbinding_cls binding,
        	// are edited through the relation binding action.
        	if (field.getClassInfo().getId().equals("relation_cls")) {
                LyObjectId parentId = (LyObjectId)field.getValue("info_parent");
                LyObject parent = parentId.getLogicalObject();
                LyObject classBinding = null;
                if (parent.getClassInfo().getId().equals("classinfo_cls")) {
                    LyObjectId classBindingId = (LyObjectId)parent.getValue("classinfo_binding");
                    classBinding = (classBindingId == null) ? null : classBindingId.getLogicalObject();
                }
                // The relation branch needs a fieldsbinding_cls binding on the field.
                if (classBinding == null || classBinding.getClassInfo().getId().equals("classbinding_cls")) {
                	newAction = application.getAction("setRelationFieldBinding");
                	LyObjectId bindingId = (LyObjectId)field.getValue("fieldinfo_binding");
                	LyObject binding = (bindingId == null) ? null : bindingId.getLogicalObject();
                	// A missing or other binding is replaced by a new fieldsbinding_cls object
                	// wrapping the old one, saved on the field before the action opens.
                	if (binding == null || !binding.getClassInfo().getId().equals("fieldsbinding_cls")) {
                        LyClassInfo fbindsClassInfo = application.getClassInfo("fieldsbinding_cls");
                    	LyObject fBinds = fbindsClassInfo.createInstance();
                    	if (binding != null)
                    		fBinds.setValue("fieldsbinding_fbinds", new LySimpleObjectList(binding));
                    	fBinds.create();
                    	field.setValue("fieldinfo_binding", fBinds);
                    	field.set();
                	}
                }
        	}
            // The chosen binding action is invoked with the original objects.
            session.invokeAction(order, newAction, classInfo, objects, show);
            return true;
        }
        else
            return metadataInvokeExtraAction(session, order, action, classInfo, objects, show);
	}


	/**
	 * Handles the metadata actions; any other action goes to the default
	 * extra action handling.
	 */
	public boolean metadataInvokeExtraAction(LySession session,
			LyController parent, LyAction action, LyClassInfo classInfo,
			LyObjectList objects, boolean show) {
		// Discovery runs in a new thread so the GUI stays responsive; the controller two levels
		// above parent is passed to it.
		if (action.getId().equals("getMetaData")
				|| action.getId().equals("getModel")) {
			LyObject oldBase = objects.getObject(0);

			// Csv source metadata
			if (oldBase instanceof Csvsource_cls) {
				// The source type picks the discovery: CSV sources, LDAP directories, anything
				// else as a database.
				ModelDiscovery modelDiscovery = new ModelDiscovery(oldBase,
						parent.getParent().getParent());
				Thread thread = new Thread(modelDiscovery);
				thread.start();
			}
			// LDAP metadata
			else if (oldBase.getClassInfo().getId().equals("ldapDir_cls")) {
				LdapDiscovery LdapDiscovery = new LdapDiscovery(oldBase,
						parent.getParent().getParent());
				Thread thread = new Thread(LdapDiscovery);
				thread.start();
			}
			// Database metadata
			else {
				DatabaseDiscovery databaseDiscovery = new DatabaseDiscovery(
						oldBase, parent.getParent().getParent());
				Thread thread = new Thread(databaseDiscovery);
				thread.start();
			}

			return true;
		} else if (action.getId().equals("_compareDatabase")
				|| action.getId().equals("_compareTable")
				|| action.getId().equals("_compareColumn")) {
			// Comparison falls back to parent itself when it has no grandparent controller.
			CompareMetaData compareMetaData = null;
			if (parent.getParent().getParent() == null)
				compareMetaData = new CompareMetaData(objects, parent);
			else
				compareMetaData = new CompareMetaData(objects, parent
						.getParent().getParent());
			Thread thread = new Thread(compareMetaData);
			thread.start();

			return true;
		} else if (action.getId().equals("_cancelCompareDatabase")) {
			CancelCompare cancelCompare = new CancelCompare(objects, parent
					.getParent().getParent());
			Thread thread = new Thread(cancelCompare);
			thread.start();

			return true;
		} else if (action.getId().equals("_updateDatabase")
				|| action.getId().equals("_updateTable")
				|| action.getId().equals("_updateColumn")) {
			UpdateMetaData updateMetaData = new UpdateMetaData(objects, parent
					.getParent().getParent());
			Thread thread = new Thread(updateMetaData);
			thread.start();

			return true;
		} else if (action.getId().equals("isTypeChoice")
				|| action.getId().equals("isTypeStandard")) {
			// Column type conversion runs synchronously on the given objects.
			ChoiceColumnConverter convertChoiceColumn = new ChoiceColumnConverter(
					parent);

			if (action.getId().equals("isTypeChoice"))
				convertChoiceColumn.inTypeChoice(objects);
			else
				convertChoiceColumn.inTypeStandard(objects);

			return true;
		} else if (action.getId().equals("metadataToStudio")) {
			// The confirmation handler receives [parent, objects] as client data.
			LyEnvironment environment = session.getEnvironment();
			String message = environment.translate("LY_CONFIRM_BACK_METADATA");
			QuestionCreateStudioObjects questionExit = new QuestionCreateStudioObjects(
					session);

			Vector<Object> clientData = new Vector<Object>();
			clientData.add(parent);
			clientData.add(objects);

			// asked once the tree's popup demand is done: its modal loop would otherwise run inside
			// that demand, the discovery tree left blank while the question is shown
			final LySession questionSession = session;
			session.getViewManager().execGui(new Runnable() {
				public void run() {
					questionSession.getViewManager().askQuestion(null, message, questionExit, clientData);
				}
			}, false);
			return true;
		} else
			return super.invokeExtraAction(session, parent, action, classInfo,
					objects, show);
	}

	/**
	 * A method to move an actionInfo Up or Down. Use the action_base_index
	 * field to get the actual position. An action at the edge of its group
	 * is moved into the neighbouring group instead.
	 * 
	 * @param action
	 * @param session
	 * @param up
	 * @return false if the action is already at the first or last position,
	 *         else true
	 */
	public boolean moveAction(LyObject action, LySession session, boolean up) {
		// Moves an action one step, or into the neighbouring group when at a group edge; the
		// parent comes from $CONTEXT_INDEX, and a group node is replaced by its parent with the
		// group name kept.
		LyObject otherModifiedAction = null;
		// get current index
		int currentIdx = action.getNumberValue("action_base_index").intValue();
		// check current parent and group
		LyObject parent = (LyObject) session.getValue("$CONTEXT_INDEX");
		String group = null;
		String newGroup = null;
		// A group node gives both the group name and the real parent.
		if (parent instanceof Group_cls) {
			group = ((Group_cls) parent).getGroup_name();
			parent = ((Group_cls) parent).getGroup_parent().getLogicalObject();
		}
		// Otherwise the group comes from the action's objectinfo_group value.
		if (group == null) {
			if (action.getValue("objectinfo_group") != null) {
				group = action.getValue("objectinfo_group").toString();
			}
		}
		// retrieve relations
		int MARK_ACTION_CHILDREN = LyFieldInfo
				.getMark("MARK_ACTION_CHILDREN");
		// Relations marked MARK_ACTION_CHILDREN are searched for the one holding the action.
		LyInfoList<LyFieldInfo> relationList = parent.getClassInfo()
				.getFieldInfos(MARK_ACTION_CHILDREN);
		LyRelationFieldInfo relation = null;
		if (relationList != null) {
			for (int r = 0; r < relationList.getSize(); r++) {
				relation = (LyRelationFieldInfo) relationList.getInfo(r);
				LyRelationValue value = parent
						.getRelationValue(relation);
				// Null relations are skipped; the relation containing the action is processed.
				if (!value.isNull()) {
					if (value.getObjectList().contains(action)) {
						// The first position moving up or the last moving down returns false.
						if (up) {
							if (currentIdx == 0) {
								return false;
							}
						} else {
							// action_base_index is compared with the relation size, so indexes
							// must match list positions.
							if (currentIdx >= value.getValueCount() - 1) {
								return false;
							}
						}
						// Unsorted list so the new order is kept as built.
						LySimpleObjectList oList = new LySimpleObjectList();
						oList.setSorted(false);
						if (group == null) {
							group = "";
						}
						// get first and last action from same group
						ArrayList<String> groups = new ArrayList<String>();
						LyObject firstGroupAction = null;
						LyObject lastGroupAction = null;
						boolean foundGroup = false;
						String s = null;
						int index = -1;
						// Groups are listed in order of first appearance, blank as ""; index is
						// the position of the action's group in that list.
						for (int i = 0; i < value.getValueCount(); i++) {
							LyObject currentAction = value
									.getObject(i);
							s = currentAction.getTextValue("objectinfo_group")
									.getString();
							// Blank or missing group names count as "".
							if (s == null || s.trim().length() == 0) {
								s = "";
								if (!groups.contains("")) {
									groups.add("");
								}
							} else if (!groups.contains(s)) {
								groups.add(s);
							}
							if (s.equals(group)) {
								if (!foundGroup) {
									firstGroupAction = currentAction;
									index = groups.size() - 1;
								}
								lastGroupAction = currentAction;
								foundGroup = true;
							}
						}

						// Process treegrid group features
						if (action.equals(firstGroupAction) && up && index > 0) {
							newGroup = groups.get(index - 1);
						} else if (action.equals(lastGroupAction) && !up
								&& index < groups.size() - 1) {
							newGroup = groups.get(index + 1);
						} else {
							// An ungrouped action next to a grouped neighbour takes that
							// neighbour's group instead of swapping.
							if (group.equals("")) {
								if (up) {
									// Last action of the group above.
									if (currentIdx > 0) {
										LyObject currentAction = value
												.getObject(currentIdx - 1);
										s = currentAction
												.getTextValue(
														"objectinfo_group")
												.getString();
										if (s != null && s.trim().length() > 0) {
											newGroup = s;
										}
									}
								} else {
									// First action of the group below.
									if (currentIdx + 1 < value.getValueCount()) {
										LyObject currentAction = value
												.getObject(currentIdx + 1);
										s = currentAction
												.getTextValue(
														"objectinfo_group")
												.getString();
										if (s != null && s.trim().length() > 0) {
											newGroup = s;
										}
									}
								}
							}
						}
						// A group change returns without reordering; "" clears the group and
						// $CONTEXT_INDEX points to the parent or to the new group node.
						if (newGroup != null) {
							if (newGroup.trim().length() == 0) {
								action.setValue("objectinfo_group", null);
								action.set();
								session.addValue("$CONTEXT_INDEX", parent);
							} else {
								action.setValue("objectinfo_group", newGroup);
								action.set();
								session.addValue(
										"$CONTEXT_INDEX",
										ActionTreeBehavior
												.getGroupFromParentAction(
														session, parent,
														newGroup));
							}
							return true;
						}

						// if group not modified, move as usual
						for (int i = 0; i < value.getValueCount(); i++) {
							if (i < currentIdx - 1) {
								oList.addObject(value.getObject(i));
							} else if (i == currentIdx - 1) {
								if (up) {
									oList.addObject(action);
									otherModifiedAction = value
											.getObject(i);
								}
								oList.addObject(value.getObject(i));
							} else if (i == currentIdx + 1) {
								oList.addObject(value.getObject(i));
								if (!up) {
									otherModifiedAction = value
											.getObject(i);
									oList.addObject(action);
								}
							} else if (i > currentIdx + 1) {
								oList.addObject(value.getObject(i));
							}
						}
						// The parent's relation is replaced by the rebuilt list and saved.
						LyRelationValue newValue = new LyRelationValue(
								relation, oList);
						parent.setFieldValue(newValue);
						parent.set();
						// The swapped neighbour takes the old index and the moved action gets old
						// index ±1.
						otherModifiedAction.setValue("action_base_index",
								new Integer(currentIdx));
						otherModifiedAction.set();
						if (up) {
							currentIdx--;
						} else {
							currentIdx++;
						}
						action.setValue("action_base_index", new Integer(
								currentIdx));
						action.set();
					} // end if contains
				}

			} // end for
			// true is returned whether or not a relation held the action.
			return true;
		} else {
			// the field does not have a relation of type FIELD_CHILDREN
			// defined
			return true;
		}
	}

	/**
	 * Determine if an action is the last action in its parent relation
	 * based on the {@link LySession} provided
	 * 
	 * @param action
	 *            {@link LyObject}
	 * @param session
	 *            {@link LySession}
	 * @return true if action is last in the relation else false
	 */
	protected boolean isLastActionOnParent(LyObject action, LySession session) {
		// True when the action's index is the last position of the parent relation that holds it.
		int currentIdx = action.getNumberValue("action_base_index").intValue();
		LyObject parent = (LyObject) session.getValue("$CONTEXT_INDEX");
		// With no context parent the action is never reported as last.
		if (parent == null) {
			return false;
		}
		// A group node is replaced by its parent so the real relation is examined.
		if (parent instanceof Group_cls) {
			LyObjectId groupParentId = ((Group_cls) parent).getGroup_parent();
			if (groupParentId != null) {
				LyObject groupParent = groupParentId.getLogicalObject();
				if (groupParent != null) {
					parent = groupParent;
				}
			}
		}
		int MARK_ACTION_CHILDREN = LyFieldInfo
				.getMark("MARK_ACTION_CHILDREN");
		LyInfoList<LyFieldInfo> relationList = parent.getClassInfo()
				.getFieldInfos(MARK_ACTION_CHILDREN);
		LyRelationFieldInfo relation = null;
		if (relationList != null) {
			for (int r = 0; r < relationList.getSize(); r++) {
				relation = (LyRelationFieldInfo) relationList.getInfo(r);
				LyRelationValue value = parent
						.getRelationValue(relation);
				if (!value.isNull()) {
					if (value.getObjectList().contains(action)) {
						// Index compared with relation size minus one, e.g. index 4 of 5 gives
						// true.
						int count = value.getValueCount();
						if (currentIdx >= count - 1) {
							return true;
						} else {
							return false;
						}
					}
				}

			}
			// No relation holding the action also answers true, which disables downward moves.
			return true;
		} else {
			// the field does not have a relation of type FIELD_CHILDREN
			// defined
			return true;
		}
	}

	/**
	 * A method to move a fieldInfo Up or Down. Use the fieldinfo_index field
	 * to get the actual position.
	 * 
	 * @param field
	 * @param session
	 * @param up
	 * @return always true
	 */
	public boolean moveField(LyObject field, LySession session, boolean up) {
		// Same swap as moveAction for fields, through classinfo_fields, without group handling;
		// the context must be a class.
		LyObject otherModifiedField = null;
		// get current index
		int currentIdx = field.getNumberValue("fieldinfo_index").intValue();
		// check current parent
		LyObject parent = (LyObject) session.getValue("$CONTEXT_INDEX");
		// Any other context leaves the fields unchanged and returns true.
		if (parent != null && parent instanceof Classinfo_cls) {
			// retrieve relations
			LyRelationFieldInfo relation = (LyRelationFieldInfo) parent
					.getClassInfo().getFieldInfo("classinfo_fields");
			LyRelationValue value = parent
					.getRelationValue(relation);
			if (!value.isNull()) {
				LySimpleObjectList oList = new LySimpleObjectList();
				oList.setSorted(false);
				// Rebuilds the field list with the field and its neighbour swapped.
				for (int i = 0; i < value.getValueCount(); i++) {
					if (i < currentIdx - 1) {
						oList.addObject(value.getObject(i));
					} else if (i == currentIdx - 1) {
						if (up) {
							oList.addObject(field);
							otherModifiedField = value.getObject(i);
						}
						oList.addObject(value.getObject(i));
					} else if (i == currentIdx + 1) {
						oList.addObject(value.getObject(i));
						if (!up) {
							oList.addObject(field);
							otherModifiedField = value.getObject(i);
						}
					} else if (i > currentIdx + 1) {
						oList.addObject(value.getObject(i));
					}
				}
				LyRelationValue newValue = new LyRelationValue(relation, oList);
				// Field insertion checks are switched off while the reordered list is saved, then
				// switched on again.
				LyClassInfo parentPeer = (LyClassInfo) parent.getPeer();
				parentPeer.setCheckFieldInsertion(false);
				parent.setFieldValue(newValue);
				parent.set();
				parentPeer.setCheckFieldInsertion(true);
				// The neighbour takes the old index and the moved field old index ±1.
				otherModifiedField.setValue("fieldinfo_index", new Integer(
						currentIdx));
				otherModifiedField.set();
				if (up) {
					currentIdx--;
				} else {
					currentIdx++;
				}
				field.setValue("fieldinfo_index", new Integer(currentIdx));
				field.set();

				return true;
			} else {
				// the classInfo has no fields
				return true;
			}
		} else {
			// the field parent is not of type Classinfo_cls
			return true;
		}
	}

	/**
	 * Determine if a field is the last field in its parent relation based
	 * on the {@link LySession} provided
	 * 
	 * @param field
	 *            {@link LyObject}
	 * @param session
	 *            {@link LySession}
	 * @return true if field is last in the relation else false
	 */
	protected boolean isLastFieldOnParent(LyObject field, LySession session) {
		// True when fieldinfo_index reaches the last position of the context class's field list.
		int currentIdx = field.getNumberValue("fieldinfo_index").intValue();
		LyObject parent = (LyObject) session.getValue("$CONTEXT_INDEX");
		if (parent != null && parent instanceof Classinfo_cls) {
			Classinfo_cls classInfo = (Classinfo_cls) parent;
			LyObjectId[] fields = classInfo.getClassinfo_fields();
			// A class with no fields gives count 0, so any index is reported as last.
			int count = fields == null ? 0 : fields.length;
			if (currentIdx >= count - 1) {
				return true;
			} else {
				return false;
			}
		} else {
			return true;
		}
	}

	/**
	 * Reloads the project, checks that the standard actions project was loaded, and restores the
	 * basic windows.
	 */
	public void openApplication(LySession session,
			final LyAreaController controller, String oldAppDir) {
		LyApplication application = session.getApplication();

		// Any exception is shown as a load error for the current application.
		try {
			SessionBehavior sessionBehavior = (SessionBehavior) session
					.getSessionBehavior();
			// Reloading goes through the session's own behavior instance.
			sessionBehavior.loadProject(session);
			LyClassInfo class_project = session.getApplication().getClassInfo(
					"project_cls");
			LyObjectId genericProject = new LyObjectId(class_project,
					"_leonStandardActions");
			// A missing _leonStandardActions project means the load failed.
			LyObject prj = genericProject.getLogicalObject();
			if (prj == null) {
				String errParsing = application.getEnvironment().getEnv(
						"ERR_PARSING");
				// After a parse error the application is closed without saving, removed from the
				// registry by display id, and the flag reset.
				if (errParsing != null && errParsing.equals("true")) {
					LyObjectId currAppId = getCurrentApplication();
					LyObject currApp = currAppId.getLogicalObject();
					String currentAppStr = currApp.getDisplayId();
					closeCurrentApplication(session, false, true);
					if (controller != null) {
						controller.reset();
					}
					// The application registered under the same display id is removed so a later
					// open does not find it.
					LyApplication currentApp = LyApplication
							.getApplication(currentAppStr);
					if (currentApp != null) {
						LyApplication.removeApplication(currentApp);
					}
					application.getEnvironment().putEnv("ERR_PARSING", "false");
				} else {
					// Without a project file an error is shown and the application closed without
					// saving.
					if (application.getEnvironment().getEnv(
							"STUDIO_PROJECT_FILE") == null) {
						// No project file: report the error and close the application
						String message = session.getEnvironment().getMessage(
								"ERR_OPEN_APPLICATION");
						showError(message);

						sessionBehavior.closeCurrentApplication(session, false,
								true);
						if (controller != null) {
							controller.reset();
						}
					}
				}
			}
			// Basic windows are restored even after the failure branches above.
			restoreBasicWindows(session);

		} catch (Exception e) {
			e.printStackTrace();
			// The error message names the current application.
			LyObject appli = getCurrentApplication().getLogicalObject();
			String msg = session
					.getEnvironment()
					.getMessage("ERR_CANNOT_LOAD_APPLI", appli.getName());
			if (controller != null) {
				controller.showError(msg);
			} else {
				session.getViewManager().showError(null, msg);
			}
			return;
		}
	}

	public void restoreBasicWindows(LySession session) {
		// Views are not restored on Data Composer.
		LyEnvironment environment = session.getEnvironment();
		// Views are not restored in Data Composer mode.
		if (environment.testEnv("DATA_COMPOSER")) {
			return;
		}

		LyApplication studioApplication = session.getApplication();
		LyAction gBuilderAction = studioApplication.getAction("GBuilder");
		LyAction studioNavigationWindowAction = studioApplication
				.getAction("studioNavigationWindow");
		LyDashboardController mainTabsController = (LyDashboardController) session
				.getController("studioMainTabs");
		if (mainTabsController != null) {
			// GBuilder is set again after the navigation window when it was just opened, so it
			// ends in front.
			boolean toFront = false;
			// Tabs are opened only when no controller exists for them.
			if (session.getController(gBuilderAction.getId()) == null) {
				mainTabsController.setAction(gBuilderAction, true);
				toFront = true;
			}
			if (session.getController(studioNavigationWindowAction.getId()) == null) {
				mainTabsController.setAction(studioNavigationWindowAction, true);
			}
			// Re-setting GBuilder brings it to front after the navigation window.
			if (toFront) {
				mainTabsController.setAction(gBuilderAction, true);
			}
			LyViewController viewController = mainTabsController
					.getViewController();
			LyAreaController areaController = viewController
					.getAreaController();
			// The displayed area is reset after the tabs change.
			areaController.reset(true);
		} else {
			// ECLIPSE viewer
			if ("ECLIPSE".equals(session.getEnvironment().getEnv(
					"LY_VIEWER_TYPE"))) {
				// Without main tabs, the Eclipse viewer opens GBuilder and the outline by
				// invocation.
				LyAction outlineAction = studioApplication.getAction("outline");
				session.invokeAction(null, gBuilderAction, null, null, true);
				session.invokeAction(null, outlineAction, null, null, true);
			}
		}
	}

	/**
	 * Reloads the data, the libraries and the Java files of the current
	 * application, then resets the open area views.
	 */
	public void loadProject(LySession session) {

		LyApplication appli = session.getApplication();
			
		// Reloading happens only once the session has started.
		if (session.getState() == LyDataSession.State.STARTED) {
			// skins stay idle while the data is reloaded
			((ApplicationBehavior) appli.getApplicationBehavior())
					.setSkinIdle(appli, true);
			// Data is unloaded then loaded again with skins idle, then libraries, Java files and
			// organizeDatas follow in that order.
			appli.unloadData();
			appli.loadData();
			// Ant libraries are loaded before the library utilities.
			getAntUtil(session).loadLibraries();
			LibrariesUtils.loadLibraries(session);
			loadJavaFile(session);

			// organizeDatas finds the root project and fixes generic actions on the fresh data.
			organizeDatas(session);
			// reset the area views
			int nbController = session.getControllerCount();
			for (int i = 0; i < nbController; i++) {
				LyController controller = session.getController(i);
				if (controller instanceof LyAreaController) {
					((LyAreaController) controller).reset(true);
				}
			}
			((ApplicationBehavior) appli.getApplicationBehavior())
					.setSkinIdle(appli, false);
			((ApplicationBehavior) appli.getApplicationBehavior())
					.reinitSkins(appli);
		}
	}

	/**
	 * Every .java file found by FileUtils.getDirectoryContent under the application directory
	 * becomes a studio object.
	 */
	private void loadJavaFile(LySession session) {
		LyObjectId currentApplicationId = getCurrentApplication();
		LyObject currentAppli = currentApplicationId.getLogicalObject();

		String baseDirectory = (String) currentAppli
				.getValue("application_directory");
		File baseDir = new File(baseDirectory);
		baseDirectory = FileUtils.normalizePath(baseDirectory);

		List<String> filters = Arrays.asList(new String[]{".java"});

		// A null result is treated as no files.
		File[] results = FileUtils.getDirectoryContent(baseDir, filters);
		int n = (results == null ? 0 : results.length);
		File file;
		for (int i = 0; i < n; i++) {
			file = results[i];
			AddJavaClassBehavior.createObjectFromJavaFile(file.getAbsolutePath(), session);
		}

	}

	public static LyObjectId[] getCurrentLanguages() {
		// Null without a current application; otherwise the languages are read again on each call
		// and cached in _currentLang.
		if (_currentApplication == null)
			return null;
		LyObject appli = _currentApplication.getLogicalObject();
		// application_all_langues holds the application's language ids.
		_currentLang = (LyObjectId[]) appli.getValue("application_all_langues");

		return _currentLang;
	}

	public static LyObjectId getDefaultLanguage() {
		if (_currentApplication == null)
			return null;
		LyObject appli = _currentApplication.getLogicalObject();
		// Default language of the current application, or null when none is open.
		return (LyObjectId) appli.getValue("application_langue");
	}

	public static LyObjectId getSystemLanguage() {
		LyApplication application = _session.getApplication();
		LyEnvironment environment = _session.getEnvironment();
		// The environment language is parsed by the lang_name field into a language object id.
		String defaultLang = environment.getLanguage();

		LyClassInfo langClass = application.getClassInfo("lang_cls");
		LyFieldInfo langId = langClass.getFieldInfo("lang_name");

		// The parsed value is the key of the language object.
		return new LyObjectId(langClass, langId.parse(defaultLang));
	}

	public static LyObjectId getFieldDefaultLanguage() {
		LyApplication application = _session.getApplication();

		LyClassInfo langClass = application.getClassInfo("lang_cls");
		LyFieldInfo langId = langClass.getFieldInfo("lang_name");

		// Uses the default value of lang_name as the language key.
		return new LyObjectId(langClass, langId.getDefaultValue());
	}

	public static String checkString(String key) {
		// Looks for a string with this key in each application language in turn, then as a global
		// string.
		if (key == null) {
			return null;
		}
		LyObjectId[] langs;
		langs = getCurrentLanguages();
		int n = 0, i;
		LyObjectId objId;

		LyObject object = null;
		// String objects are keyed by [language id, key].
		Object[] ids = new Object[2];
		
		if (langs != null) {
			n = langs.length;
		}
		// On cherche d'abord dans les langues
		for (i = 0; i < n && object == null; i++) {
			// The first language holding the key stops the loop.
			ids[0] = langs[i];
			ids[1] = key;
			objId = new LyObjectId(_classStrings, ids);
			object = objId.getLogicalObject();
		}
		// Si on ne trouve pas dans la langue on cherche dans la globale
		if (object == null) {
			// A null language selects the global string.
			ids[0] = null;
			ids[1] = key;
			objId = new LyObjectId(_classStrings, ids);
			object = objId.getLogicalObject();
		}

		if (object == null) {
			return null;
		}

		return (String) object.getValue("property_svalue");
	}

	public static void putString(String key, Map<String, String> values,
			String defaultValue, LyContext controllerContext) {
		try {
			LyObjectId[] langs = getCurrentLanguages();
			LyObject object, lang;
			LyChoiceValue value;
			LyChoiceFieldInfo choice;
			LyChoiceOption option;
			// n is 0 without languages, so only the global entry is created.
			int n = (langs != null ? langs.length : 0);
			String text;

			// The global entry holds the default value; one entry per language follows.
			object = (LyObject) _classStrings.newInstance();
			object.setValue("property_id", key);
			object.setValue("property_lang", null);
			object.setValue("property_svalue", defaultValue);
			if (controllerContext != null) {
				controllerContext.createObject(object);
			} else {
				object.create();
			}

			// Each language's text is taken from the map by its option id, else the default, e.g.
			// {"fr":"Bonjour"} with fr and en gives "Bonjour" and the default.
			for (int i = 0; i < n; i++) {
				lang = langs[i].getLogicalObject();
				value = lang.getChoiceValue("lang_name");
				choice = (LyChoiceFieldInfo) value.getFieldInfo();
				option = choice.getChoiceOption(lang.getName());
				// Map keys are the language option ids.
				text = values.get(option.getId());
				if (text == null) {
					text = defaultValue;
				}
				object = (LyObject) _classStrings.newInstance();

				object.setValue("property_id", key);
				object.setValue("property_lang", langs[i]);
				object.setValue("property_svalue", text);
				// With a context the creation joins it; otherwise each object is created directly.
				if (controllerContext != null) {
					controllerContext.createObject(object);
				} else {
					object.create();
				}
			}

		} catch (Exception e) {
			LyEnvironment env = _session.getEnvironment();
			env.logError("STUDIO Error : could not create string with id: "
					+ key + " and value: " + defaultValue);
			e.printStackTrace();
		}
	}


	public static void putString(String key, String value,
			LyContext controllerContext) {
		try {
			// get all languages of the application
			LyObjectId[] languages = getCurrentLanguages();

			// Nombre de langues
			int n = (languages != null) ? languages.length : 0;
			// Same layout as the map version but with one value for every entry; a failure is
			// logged and entries already created stay.
			LyObject object = (LyObject) _classStrings.newInstance();
			object.setValue("property_id", key);
			object.setValue("property_lang", null);
			object.setValue("property_svalue", value);
			if (controllerContext != null) {
				controllerContext.createObject(object);
			} else {
				object.create();
			}

			// on boucle sur les langues courantes,
			for (int i = 0; i < n; i++) {
				// One entry per application language with the same value.
				object = (LyObject) _classStrings.newInstance();
				object.setValue("property_id", key);
				object.setValue("property_lang", languages[i]);
				object.setValue("property_svalue", value);
				if (controllerContext != null) {
					controllerContext.createObject(object);
				} else {
					object.create();
				}
			}
		} catch (Exception e) {
			LyEnvironment env = _session.getEnvironment();
			env.logError("STUDIO Error : could not create string with id: "
					+ key + " and value: " + value);
			e.printStackTrace();
		}
	}

	public static void putImage(String key, String value,
			LyContext controllerContext) {
		try {
			LyObject object = (LyObject) _classImages.newInstance();
			object.setValue("property_id", key);
			// A null value is stored as is.
			if (value != null) { // Prise en compte
				// de la chaîne nulle
				LyObjectId appli = getCurrentApplication();
				// Relative images are prefixed with the application path, e.g. "my.app" and
				// "logo.png" give "my/app/images/logo.png"; values already starting with it stay.
				String appId = appli.toString().replace('.', '/');
				if (!value.startsWith(appId)) {
					value = appId + "/images/" + value;
				}
			}
			object.setValue("property_image_value", value);
			if (controllerContext != null) {
				controllerContext.createObject(object);
			} else {
				object.create();
			}
		} catch (Exception e) {
			LyEnvironment env = _session.getEnvironment();
			env.logError("STUDIO Error : could not create image with id: "
					+ key + " and value: " + value);
			e.printStackTrace();
		}
	}

	public static void checkTranslatedName(String key, String value,
			LySession session, LyContext context, LyObjectList objects) {
		// Nothing to do without objects or without a key.
		if (objects == null || objects.getSize() == 0 || key == null) {
			return;
		}
		for (int j = 0; j < objects.getSize(); j++) {
			LyObject object = objects.getObject(j);
			// Object infos named by this key drop their translated name when the new value
			// differs.
			if (object instanceof Objectinfo_cls) {
				Objectinfo_cls objInfo = (Objectinfo_cls) object;
				// Skipped when the translated name is already reset.
				if (!objInfo.isResetTranslatedName()
						&& key.equals(objInfo.getObjectinfo_name())) {
					if (value == null || !value.equals(objInfo.getName())) {
						objInfo.resetTranslatedName();
					}
				}
			} else if (object instanceof Group_cls) {
				// Group objects get the value as their dummy name.
				object.setValue("group_dummy_name", value);
				object.set();
			}
		}
	}

	public static void updateString(String key, String value,
			LySession session, LyContext context) {
		LyApplication application = session.getApplication();
		LyObjectId[] languages = SessionBehavior.getCurrentLanguages();
		int n = (languages == null) ? 0 : languages.length;
		Object[] id = new Object[2];
		boolean commit = false;
		// Without a context one is created and committed at the end.
		if (context == null) {
			LyContextManager contextManager = application.getContextManager();
			context = contextManager.newContext(session,
					LyContext.Type.USER_NOT_CANCELLABLE);
			commit = true;
		}
		// Global entry is updated or created first.
		id[0] = null;
		id[1] = key;
		LyObjectId oid = new LyObjectId(_classStrings, id);
		LyObject property = oid.getLogicalObject();
		if (property != null) {
			context.setValue(property, "property_svalue", value);
			context.setObject(property);
		} else {
			try {
				property = (LyObject) _classStrings.newInstance();
				property.setValue("property_id", key);
				property.setValue("property_lang", null);
				property.setValue("property_svalue", value);
				context.createObject(property);
			} catch (Exception e) {
				LyEnvironment env = _session.getEnvironment();
				env
						.logError("STUDIO Error : could not create string with id: "
								+ key + " and value: " + value);
				e.printStackTrace();
			}
		}
		// Each language entry is updated or created inside the same context.
		for (int i = 0; i < n; i++) {
			id[0] = languages[i].toString();
			id[1] = key;
			oid = new LyObjectId(_classStrings, id);
			property = oid.getLogicalObject();
			try {
				if (property == null) {
					property = (LyObject) _classStrings.newInstance();
					context.setValue(property, "property_id", key);
					context.setValue(property, "property_lang", languages[i]
							.getLogicalObject());
					context.setValue(property, "property_svalue", value);
					context.createObject(property);
				} else {
					context.setValue(property, "property_svalue", value);
					context.setObject(property);
				}
			} catch (Exception e) {
				LyEnvironment env = _session.getEnvironment();
				env
						.logError("STUDIO Error : could not create string with id: "
								+ key + " and value: " + value);
				e.printStackTrace();
			}
		}
		// Commit only for a context created here.
		if (commit) {
			context.commit();
		}
	}

	public static void updateImage(String key, String value,
			LySession session, LyContext context) {
		LyApplication application = session.getApplication();
		Object[] id = new Object[2];
		boolean commit = false;
		// Same path prefixing as putImage.
		String imgValue = value;
		LyObjectId appli = getCurrentApplication();
		// Dots in the application id become slashes.
		String appId = appli.toString().replace('.', '/');
		if (!imgValue.startsWith(appId)) {
			imgValue = appId + "/images/" + imgValue;
		}
		// Own context created and committed when none is given.
		if (context == null) {
			LyContextManager contextManager = application.getContextManager();
			context = contextManager.newContext(session,
					LyContext.Type.USER_NOT_CANCELLABLE);
			commit = true;
		}
		// Only the global image entry is written.
		id[0] = null;
		id[1] = key;
		LyObjectId oid = new LyObjectId(_classImages, id);
		LyObject property = oid.getLogicalObject();
		if (property != null) {
			context.setValue(property, "property_image_value", imgValue);
			context.setObject(property);
		} else {
			try {
				property = (LyObject) _classImages.newInstance();
				property.setValue("property_id", key);
				property.setValue("property_image_value", imgValue);
				context.createObject(property);
			} catch (Exception e) {
				LyEnvironment env = _session.getEnvironment();
				env
						.logError("STUDIO Error : could not create image with id: "
								+ key + " and value: " + value);
				e.printStackTrace();
			}
		}
		if (commit) {
			context.commit();
		}
	}

	/**
	 * Return the set of all the objects who reference a string or image
	 * 
	 * @param key
	 *            a <code>String</code> which is the id of a string (or an
	 *            image)
	 * @param strings
	 *            a <code>boolean</code> true if we want to get objects with
	 *            strings, else, false.
	 * @return a <code>LyOjectList</code> which is the set of all the objects
	 *         who reference the string (or image)
	 */
	public static LyObjectList getObjectsFromResources(String key,
			boolean strings) {
		// Returns every object that references the key through a marked field of the listed
		// classes.
		LySimpleObjectList liste = new LySimpleObjectList();
		if (key != null && _session != null) {
			int mark;
			String[] classIds;
			if (strings) {
				// Mark and class list depend on strings or images.
				mark = LyFieldInfo.getMark("STRING_CREATION");
				classIds = classesUsingStrings;
			} else {
				mark = LyFieldInfo.getMark("IMAGE_CREATION");
				classIds = classesUsingImages;
			}
			int n = classIds.length;
			for (int i = 0; i < n; i++) {
				LyClassInfo classInfo = _session.getApplication()
						.getClassInfo(classIds[i]);
				LyInfoList<LyFieldInfo> fields = classInfo
						.getFieldInfos(mark);
				// Marked fields are ORed, so any one field equal to the key matches.
				LyFilter filter = new LyFilter(LyFilter.Type.OR);
				for (int j = 0; j < fields.getSize(); j++) {
					LyFieldInfo fieldInfo = fields.getInfo(j);
					filter.addElement(new LyFilterExpression(fieldInfo, key));
				}
				// Matches of each class are appended in class order.
				LyObjectList ws = new LyClassWorkSpace(_session, classInfo,
						filter, false);
				if (ws.getSize() > 0) {
					liste.addList(ws);
				}
			}
		}
		return liste;
	}

	public static LyObject getObjectProperties(String key,
			LyObjectId language, LyClassInfo propertyClass) {
		if (key == null)
			return null;
		LyObject object = null;
		// Key is [language, key]; a null language gives the global entry.
		Object[] ids = new Object[2];
		ids[0] = language;
		ids[1] = key;
		LyObjectId objId = new LyObjectId(propertyClass, ids);
		object = objId.getLogicalObject();
		return object;
	}

	public static LyObject getObjectProperties(String key,
			LyClassInfo propertyClass) {
		if (key == null)
			return null;
		LyObject object = null;
		// Fallback order: system language, field default language, then the global entry.
		object = getObjectProperties(key, getSystemLanguage(), propertyClass);
		if (object == null) {
			object = getObjectProperties(key, getFieldDefaultLanguage(),
					propertyClass);
		}
		if (object == null) {
			object = getObjectProperties(key, null, propertyClass);
		}
		return object;
	}

	public static final String getString(String key) {
		return getString(key, null, false);
	}

	public static final String getString(String key, boolean oldValue) {
		return getString(key, null, oldValue);
	}

	public static String getString(String key, LyObjectId language,
			boolean oldValue) {
		if (key == null)
			return null;
		LyObject object;
		// Without a language the fallback chain is used.
		if (language == null) {
			object = getObjectProperties(key, _classStrings);
		} else {
			object = getObjectProperties(key, language, _classStrings);
		}
		if (object == null) {
			return null;
		}
		LyClassInfo classInfo = object.getClassInfo();
		LyFieldInfo fieldInfo = classInfo
				.getFieldInfo("property_svalue");
		// oldValue reads the field's old value instead of its current one.
		if (oldValue) {
			return (String) object.getOldValue(fieldInfo);
		} else {
			return (String) object.getValue(fieldInfo);
		}
	}

	public static String translateString(String key, LyObjectId language) {
		if (key == null) {
			return null;
		}
		// "$$" marks literal text, returned without its prefix.
		if (key.startsWith("$$")) {
			return key.substring(2);
		}

		// The whole key is tried first.
		LyObject object = null;
		if (language == null) {
			object = getObjectProperties(key, _classStrings);
		} else {
			object = getObjectProperties(key, language, _classStrings);
		}

		// A whole-key match is returned as is.
		if (object != null) {
			return (String) object.getValue("property_svalue");
		}

		// Try to translate the parts of the key separately
		// (split on " ,;:=/\" , "\n" and "{}")

		StringBuffer buffer = new StringBuffer();
		// Otherwise the key is split on " ,;:=/\", newline and braces; each part is translated and
		// separators kept, e.g. "SAVE/CLOSE" gives the two translations joined by "/".
		int l = key.length();
		char c;
		int idx = 0;
		String subKey;
		// Parts between separators are translated when the next separator is found.
		for (int i = 0; i < l; i++) {
			c = key.charAt(i);
			// Parts starting with "$$" stay literal.
			if (" ,;:=/\\\n{}".indexOf(c) >= 0) {
				// Add extra part. Look for possible translation
				if (idx < i) {
					// A part is translated through the same lookup as the whole key.
					subKey = key.substring(idx, i);
					if (subKey.startsWith("$$")) {
						buffer.append(subKey.substring(2));
					} else {
						if (language == null) {
							object = getObjectProperties(subKey, _classStrings);
						} else {
							object = getObjectProperties(subKey, language,
									_classStrings);
						}
						if (object != null) {
							buffer.append(object.getValue("property_svalue"));
						} else {
							// No traduction
							buffer.append(subKey);
						}
					}
				}
				// Add ',' or similar
				buffer.append(c);
				// Prepare next part
				idx = i + 1;
			}
		}

		// Some separator was found, so the last part is translated and the joined text returned.
		if (idx > 0) {
			// Have found at least something to split.
			if (idx < l) {
				// The trailing part after the last separator.
				subKey = key.substring(idx, l);
				if (subKey.startsWith("$$")) {
					buffer.append(subKey.substring(2));
				} else {
					if (language == null) {
						object = getObjectProperties(subKey, _classStrings);
					} else {
						object = getObjectProperties(subKey, language,
								_classStrings);
					}
					if (object != null) {
						buffer.append(object.getValue("property_svalue"));
					} else {
						// No traduction
						buffer.append(subKey);
					}
				}
			}
			// Return full translated key
			return buffer.toString();
		}

		// Fallback to Leon translation
		InfoApplication app = InfoApplication.getInfoApplication();
		// A key without separators falls back to the info application's translation.
		if (app != null) {
			return app.getEnvironment().translate(key);
		}

		return null;
	}

	/**
	 * Builds an upper-case, accent-free string key that is not used yet,
	 * adding a numeric suffix if needed.
	 */
	public static String getUniqueStringKey(String key) {
		// Key uppercased and accent-free, then suffixed _1, _2 until free, e.g. "Save" gives
		// "SAVE", then "SAVE_1".
		key = key.toUpperCase();
		key = StudioUtils.removeAccents(key);
		// The base key is kept so suffixes do not accumulate.
		String str = key;
		int n = 1;
		// checkString searches every language and the global strings.
		while (checkString(str) != null) {
			str = key + '_' + n;
			n++;
		}
		return str;
	}

	public static String getImage(String key) {
		if (key == null) {
			return null;
		}

		// Image property first; otherwise the image is looked up in the info application.
		LyObject object = getObjectProperties(key, _classImages);
		if (object == null) {
			// A key with a dot after its first character is a file name with no match, so null.
			if (key.indexOf(".") > 0) {// Try with extension already,
				// and no match => no Icon
				return null;
			}

			// Without an info application no image is found.
			InfoApplication app = InfoApplication.getInfoApplication();
			if (app != null) {
				LyEnvironment studioEnv = _classImages.getEnvironment();
				LyEnvironment env = app.getEnvironment();
				// Path resolved by the application environment, mirrored in the studio temp
				// imgCache folder.
				String path = env.getImagePath(key);
				String tempPath = StudioUtils.getStudioTempDirectory(studioEnv);
				String destFile = tempPath + "/" + "imgCache" + "/" + path;
				File imgFile = new File(destFile);
				// An existing cached copy is reused.
				if (imgFile.exists()) {
					return imgFile.getAbsolutePath();
				}
				// The image is copied into the cache only when it loads and its resource stream
				// opens.
				Object image = env.getImages().loadImage(null, path, false,
						false);
				if (image != null) {
					InputStream stream = env.getResourceAsStream(path, null);
					if (stream != null) {
						FileUtils.createFileFromStream(stream, imgFile
								.getAbsolutePath());
						return imgFile.getAbsolutePath();
					}
				}
			}
			return null;
		} else {
			return (String) object.getValue("property_image_value");
		}
	}

	public static String getKeyFromString(String value, String prefix) {
		if (value == null) {
			return null;
		}

		// Find the key of a string with the given value
		LyFieldInfo fieldId = _classStrings
				.getFieldInfo("property_id");
		LyFieldInfo fieldValue = _classStrings
				.getFieldInfo("property_svalue");

		// The prefix, when given, is ANDed with the exact value test.
		LyFilter filtre = new LyFilter(LyFilter.Type.AND);
		if (prefix != null) {
			filtre.addElement(new LyFilterExpression(fieldId,
					LyFilterExpression.Condition.STARTS_WITH, prefix));
		}
		filtre.addElement(new LyFilterExpression(fieldValue, value));

		// Searched in the session returned by getCurrentSession.
		LyClassWorkSpace list = new LyClassWorkSpace(SessionBehavior
				.getCurrentSession(), _classStrings, filtre, false);

		// Take the first match, if any
		if (list.getSize() > 0) {
			// The first matching string's key is returned.
			return (String) list.getObject(0).getValue(fieldId);
		} else {
			return null;
		}
	}

	/**
	 * Trailing digits become the counter, e.g. "Field12" gives base "Field" tried from 12, while
	 * "Field" gives "Field1" when taken.
	 */
	public String getUniqueId(String baseId) {
		int l = baseId.length();
		int counter = 0;
		// Find a starting letter for counter
		int i = l - 1;
		// Scans back over trailing digits.
		while (i >= 0 && Character.isDigit(baseId.charAt(i))) {
			i--;
		}
		// Applies only when there are both digits and other characters, so "123" keeps its whole
		// id.
		if (i >= 0 && i < l - 1) {
			// At least one digit and at least one other character
			counter = LyTools.intFromString(baseId.substring(i + 1, l));
			if (counter > 0) {
				// At this point we have a counter and a non null base name
				baseId = baseId.substring(0, i + 1);
			}
		}
		boolean unique = false;
		// Uniqueness is tested among info_cls ids.
		LyApplication app = _session.getApplication();
		LyClassInfo classInfo_cls = app.getClassInfo("info_cls");
		// Increments until no object has the id.
		while (!unique) {
			LyObjectId objectId = new LyObjectId(classInfo_cls,
					((counter == 0) ? baseId : baseId + counter));

			if (objectId.getLogicalObject() == null) {
				unique = true;
			} else {
				counter++;
			}
		}
		// Counter 0 means the base id was free.
		if (counter > 0) {
			return baseId + counter;
		} else {
			return baseId;
		}
	}

	public final String getStudioImage(String key) {
		// Null until the first putStudioImage.
		if (_images == null) {
			return null;
		}
		return _images.get(key);
	}

	public final void putStudioImage(String key, String val) {
		if (_images == null) {
			_images = new Hashtable<String, String>();
		}
		// A null value removes the key and its "$generique" variant.
		if (val == null) {
			_images.remove(key);
			// A generic action's image is cached apart under the same key plus "$generique".
			_images.remove(key + "$generique");
		} else {
			_images.put(key, val);
		}
	}

	/**
	 * Method which notices the beginning or the end of an import.
	 */
	public void startImport(boolean status) {
		// True while an import runs; callers must reset it.
		_import = status;
	}

	/**
	 * Method which informs if an application is in an import process or not
	 */
	public boolean isImport() {
		return _import;
	}

	/**
	 * Method which configure the classloader for the studio. Set to null to
	 * reset.
	 */
	public void setClassLoader(ApplicationClassLoader classLoad) {
		// Setting null resets the loader.
		_classLoader = classLoad;
	}

	/**
	 * Returns the studio class loader, or null if none is set.
	 */
	public ApplicationClassLoader getClassLoader() {
		// Null when no loader was set.
		return this._classLoader;
	}

	public static LyTreeController getModelTreeController(LySession session) {
		LyTreeController result = null;

		// The classes tree controller is found by exact id.
		SessionBehavior behavior = (SessionBehavior) session
				.getSessionBehavior();
		LyController controller = behavior
				.getControllerFromActionId("studioClassesTree");
		if (controller != null && controller instanceof LyTreeController) {
			result = (LyTreeController) controller;
		}
		return result;
	}

	/**
	 * Marks the class loader as valid.
	 */
	public void validateClassLoader() {
		// Independent of the loader reference.
		_validClassLoader = true;
	}

	public void invalidateClassLoader() {
		_validClassLoader = false;
	}

	/**
	 * Tells whether the class loader has been marked as valid.
	 */
	public boolean isClassLoaderValid() {
		return _validClassLoader;
	}

	/**
	 * Clears static state of other behaviors so the next session starts clean.
	 */
	public void resetStaticFields() {
		ActionTreeBehavior._prefixField = null;
		ActionTreeBehavior.GROUP_COUNTER = 0;
		MarksClassBehavior._genericMarks = null;
		ImportApplicationBehavior._controllerExecgui = null;
		ImportApplicationBehavior._gauge = null;
		ImportApplicationBehavior._max = 0;
		ImportApplicationBehavior._progress = 0;

	}

	@Override
	public void controllerRemoved(LySession session, LyController controller) {
		// Removal is keyed by controller id.
		super.controllerRemoved(session, controller);
		if (controller != null) {
			_controllers.remove(controller.getId());
		}
	}

	@Override
	public void controllerAdded(LySession session, LyController controller) {
		super.controllerAdded(session, controller);
		// Created lazily in case controllers arrive before start.
		if (_controllers == null) {
			_controllers = new Hashtable<String, LyController>();
		}
		if (controller != null) {
			// A controller with an existing id replaces the earlier entry.
			_controllers.put(controller.getId(), controller);
		}
	}

	public LyController getControllerFromActionId(String actionId) {
		// Exact id lookup.
		return getControllerFromId(actionId, true);
	}

	public LyController getControllerFromId(String controllerId, boolean equals) {
		LyController controller = null;

		// Exact match first.
		controller = _controllers.get(controllerId);
		// If the controller id was not found and searching on similar id was
		// required, test all controller's id
		if (controller == null && !equals) {
			// Without exact match and equals false, keys starting with the id are candidates, e.g.
			// "fieldsTable" finds "fieldsTable1".
			Vector<LyController> potentialControllers = new Vector<LyController>();
			// Loop on all existing controllers
			Enumeration<String> keys = _controllers.keys();
			while (keys.hasMoreElements()) {
				String key = keys.nextElement();
				// If search key is substring but does not equals it, keep a
				// reference
				if (key.startsWith(controllerId)) {
					// Candidates keyed by prefix.
					potentialControllers.add(_controllers.get(key));
				}
			}
			// If several controllers are matching the search key, try to isolate
			// the good controller
			if (potentialControllers.size() > 1) {
				// Several candidates are narrowed to those whose class equals the controller class
				// of the action with that id.
				LyAction action = _session.getApplication().getAction(
						controllerId);
				Class<?> actionControllerClass = action.getControllerClass();

				int size = potentialControllers.size();
				Vector<Object> tmp = new Vector<Object>();
				Object ctrl = null;
				for (int i = 0; i < size; i++) {
					ctrl = potentialControllers.get(i);
					// Exact class match, not subclasses.
					if (ctrl.getClass() == actionControllerClass) {
						// The controller has the same class that is specified
						// in actionId
						tmp.add(ctrl);
					}
				}
				// One match is taken; several give the first found in hashtable order; none gives
				// null.
				if (tmp.size() == 1) {
					// There is only one controller with matching class. It is
					// supposed to be the good one.
					controller = (LyController) tmp.get(0);
				} else if (tmp.size() > 1) {
					// No choice possible, get the first one
					controller = (LyController) tmp.get(0);
				} else {
					// No controller matches our requirements
					controller = null;
				}
			} else if (potentialControllers.size() == 1) {
				// Only one controller matching the search key
				controller = potentialControllers.get(0);
			}
		}
		return controller;
	}

	/**
	 * @return the current user session.
	 */
	public static LySession getCurrentSession() {
		// Last session stored by start or organizeDatas.
		return _session;
	}

	/**
	 * Return the "fieldinfo_cls" associated with a field id.
	 * 
	 * @param fieldId
	 *            the id of the field.
	 * @return Returns the allocated fieldinfo_cls or null if it doesn't exist.
	 */

	public static Fieldinfo_cls getFieldInfo_cls(String fieldId) {
		// Field class looked up by id.
		LyClassInfo fieldClassInfo = _session.getApplication().getClassInfo(
				"fieldinfo_cls");
		LyObjectId id = new LyObjectId(fieldClassInfo, fieldId);
		return (Fieldinfo_cls) id.getLogicalObject();
	}

	/**
	 * Check if a field id exists or not in the application.
	 * 
	 * @param id
	 *            the field id to check.
	 * @return true if <code>id</code> exists, false else-where.
	 */

	public static boolean validId(String id) {
		// True when a fieldinfo object exists for the id.
		if (getFieldInfo_cls(id) == null) {
			return false;
		}
		return true;
	}

	/**
	 * Return the "classinfo_cls" associated with a class id.
	 * 
	 * @param classId
	 *            the id of the class.
	 * @return Returns the allocated classinfo_cls or null if not
	 */
	public static Classinfo_cls getClassInfo_cls(String classId) {
		// Null id gives null.
		if (classId == null)
			return null;
		LyClassInfo classInfoCls = _session.getApplication().getClassInfo(
				"classinfo_cls");
		LyObjectId id = new LyObjectId(classInfoCls, classId);
		// Falls back to structClassinfo_cls when no class has the id.
		if (id.getLogicalObject() == null) {
			/*
			 * On cherche aussi dans la classe structClassinfo_cls.
			 */
			classInfoCls = _session.getApplication().getClassInfo(
					"structClassinfo_cls");
			id = new LyObjectId(classInfoCls, classId);
		}
		return (Classinfo_cls) id.getLogicalObject();
	}

	public static GBuilderPreviewCommand getPreviewCommand() {
		// Set by setPreviewCommand.
		return _previewCommand;
	}

	public static void setPreviewCommand(GBuilderPreviewCommand command) {
		// Stored statically for handleDemand.
		_previewCommand = command;
	}

	public void updateMainTabWindow() {
		// Pushes the model tree selection into the displayed tab with forced update.
		LyTreeController modelTreeController = getModelTreeController(_session);
		LyDashboardController mainTabController = (LyDashboardController) getControllerFromActionId("studioMainTabs");
		// Nothing without main tabs.
		if (mainTabController != null) {
			LyAreaController selectedTabController = mainTabController
					.getDisplayedAreaController();
			if (selectedTabController != null && modelTreeController != null) {
				this.updateControllerContext(selectedTabController,
						modelTreeController.getSelection(), true);
			}
		}

	}

	public void mainTabsSelectionChanged(LyAreaController selectedTabController) {
		// Non-forced context update for the newly selected tab.
		LyTreeController modelTreeController = getModelTreeController(_session);
		if (modelTreeController != null) {
			this.updateControllerContext(selectedTabController,
					modelTreeController.getSelection(), true);
		}
	}

	public void classesTreeSelectionChanged(LyTreeController controller, LyObjectList selection) {
		// Synchronized on the tree controller.
		synchronized (controller) {
			// Eclipse and Data Composer update every known view; other viewers only the displayed
			// tab.
			LyEnvironment env = controller.getEnvironment();
			// update controls for new selection (ECLIPSE Viewer and Data Composer)
			if (env.getEnv("LY_VIEWER_TYPE").equals("ECLIPSE") || env.testEnv("DATA_COMPOSER")) {
	
				// Exact-id views first, then prefix lookups for tables.
				LyAreaController ctrl = (LyAreaController) getControllerFromActionId("GBuilder");
				updateControllerContext(ctrl, selection, false);
				
				ctrl = (LyAreaController) getControllerFromActionId("studioModelWindow");
				updateControllerContext(ctrl, selection, false);
	
				ctrl = (LyAreaController) getControllerFromActionId("studioClassDiagram");
				updateControllerContext(ctrl, selection, false);
	
				ctrl = (LyAreaController) getControllerFromActionId("studioEditor");
				updateControllerContext(ctrl, selection, false);
	
				// Prefix lookups find numbered copies of tables.
				ctrl = (LyAreaController) getControllerFromId("fieldsTable",false);
				updateControllerContext(ctrl, selection, false);
				
				ctrl = (LyAreaController) getControllerFromId("_actionsTable",false);
				updateControllerContext(ctrl, selection, false);
				
				ctrl = (LyAreaController) getControllerFromId("routesEtEtapes",false);
				updateControllerContext(ctrl, selection, false);
				
				ctrl = (LyAreaController) getControllerFromId("documentation_tree_input",false);
				updateControllerContext(ctrl, selection, false);
	
			} else {
				// identify selected view
				LyDashboardController mainTabController = (LyDashboardController) getControllerFromActionId("studioMainTabs");
				// Only the displayed tab is updated.
				if (mainTabController != null) {
					// get context for the selected action
					LyAreaController selectedTabController = mainTabController.getDisplayedAreaController();
					if (selectedTabController != null) {
						updateControllerContext(selectedTabController, selection, false);
	                }
	
				}
			}
		}
	}

	/**
	 * Get context adaptation for result from model tree
	 * 
	 * @param actionId action id
	 * 
	 * @return the context (<code>null</code> if identifier not referenced)
	 */
	protected LyObjectList getMainTabActionContext(String actionId) {
		// only these actions take the selection of the model tree as context
		if (actionId.equals("GBuilder") || actionId.equals("studioModelWindow") || 
			actionId.equals("studioEditor") || actionId.equals("studioClassDiagram") ||
			actionId.equals("fieldsTable") || actionId.equals("_actionsTable") ||
			actionId.equals("routesEtEtapes")) {
			// These view actions use the tree selection; others get null.
			LyTreeController modelTreeController = getModelTreeController(_session);
			return modelTreeController.getSelection();
		}
		return null;
	}

	/**
	 * Adapt context of controller
	 * 
	 * @param controller controller
	 * @param newContext new context
	 * @param forceUpdate indicate if context must be forced
	 */
	public void updateControllerContext(LyAreaController controller, LyObjectList newContext, boolean forceUpdate) {

		// Null controllers are ignored.
		if (controller == null)
			return;

		// get controller's session
		LySession session = controller.getSession();
		// get session behavior
		SessionBehavior behavior = (SessionBehavior) session.getSessionBehavior();

		// The shown action id selects the update strategy.
		LyAction actionShown = controller.getAction();
		String actionId = actionShown.getId();

		// WORKSHOP
		if (actionId.equals("GBuilder")) {

			// The GBuilder work panel previews the first selected object.
			LyController workPanelController = behavior.getControllerFromActionId("GBuilderWorkPanel");
			// get custom controller
			WorkAreaController customController = (WorkAreaController) workPanelController;
			// get selected object
			LyObject selectedObject = null;
			// Null when nothing is selected.
			if (newContext != null && newContext.getSize() > 0)
				selectedObject = newContext.getObject(0);

			// get tree controller
			LyTreeController modelTreeController = getModelTreeController(_session);
			// forceUpdate passed through.
			customController.updatePreview(selectedObject, modelTreeController, forceUpdate);

		} // MODEL WINDOW
		else if (actionId.equals("studioModelWindow")) {

			// update selected object in model window
			LyTabAreaController modelWindCtrl = null;
			// Tab area controllers get the context directly.
			if (controller instanceof LyTabAreaController) {

				modelWindCtrl = (LyTabAreaController) controller;
				modelWindCtrl.setContext(newContext);

			}
		} // FIELDS TABLE
		else if (actionId.equals("studioModelWindow")
				|| actionId.equals("fieldsTable") 
				|| actionId.equals("routesEtEtapes") 
				|| actionId.equals("_actionsTable") 
				) {

			// Tables get the new context directly.
			LyAreaController ctrl = null;
			ctrl = controller;
			ctrl.setContext(newContext);

		} // VISUAL EDITOR
		else if (actionId.equals("studioEditor")) {
			// Editor controllers update their current context.
			if (controller instanceof FileEditorController) {
				FileEditorController editorCtrl = (FileEditorController) controller;
				editorCtrl.updateCurrentContext(newContext);
			}
		} // CLASS DIAGRAM
		else if (actionId.equals("studioClassDiagram")) {

			// Both sub-areas of the diagram get the context.
			if (controller instanceof LyCompoundAreaController) {
				// update selection in graph controller
				LyAreaController map = ((LyCompoundAreaController) controller).getAreaController(0);
				map.setContext(newContext);
				// update view caused by selection
				map = ((LyCompoundAreaController) controller).getAreaController(1);
				map.setContext(newContext);
			}

		} else if (actionId.equals("documentation_tree_input")) {
			// Only when the documentation controller class is present.
			if (_hasDocumentationController) {
				controller.setContext(newContext);
				LyAreaController ctrl = null;
				if (controller instanceof LyCompoundAreaController) {
					ctrl = ((LyCompoundAreaController) controller).getAreaController(1);
					((DocumentationInputController) ctrl).updateCurrentContext(newContext);
				}
			}

		}

	}
	
	/*
	 * ANT BUILD
	 */
	
	/**
	 * Return AntbuildUtil 
	 * @return AntbuildUtil
	 */
	public AntBuildUtil getAntUtil(LySession session) {
		//get AntBuildUtil
		AntBuildUtil util = (AntBuildUtil) session.getValue("ANT_BUILD_UTIL");
		// One AntBuildUtil per session, stored under "ANT_BUILD_UTIL".
		if (util == null) {
		    //if not exist then create a new one
			util = new AntBuildUtil( session );
			//save in session
			session.addValue("ANT_BUILD_UTIL", util);
		}
		
		//get logical current applicztion
		LyObjectId currentApplicationId = 	getCurrentApplication();
		// Refreshed with the current application each call.
		if( currentApplicationId != null ) {
			LyObject appli = currentApplicationId.getLogicalObject();
			util.setCurrentApplication(appli);
		}		
		return util;
	} 
	
	/**
	 * build ant
	 * @param session session
	 * @param appli application
	 */
	public void builAnt(LySession session,LyObject appli) {
		// Explicit application set after the current one.
		AntBuildUtil	util = getAntUtil(session);
		util.setCurrentApplication(appli);
	}
	
	
	/**
	 * 	set the given application as current application	 
	 *  @param session session	
	 *  @param application application
	 */
	public void changeCurrentApplication(LySession session, LyObject application) {
		// Sets the current application and its data directory.
		LyObjectId applicationId = application.getObjectId();
		
		LyEnvironment env = session.getEnvironment();
		// Static, shared by all sessions.
		setCurrentApplication(applicationId); 
		
		String path = (String) application.getValue("application_directory");
		// APPLICATION_DATA_DIR is the application_directory.
		env.putEnv("APPLICATION_DATA_DIR", path);
		String viewerType = session.getEnvironment().getEnv("LY_VIEWER_TYPE");
		// Eclipse opens the Java project.
		if ( viewerType.equals ("ECLIPSE") ) {
			EclipseUtils.getCurrentJavaProject(application);
		}
    	// actualise l'onglet documentation si besoin
		createDocumentationProperties(session);
	}
	
	
	/**
	 * close current application 
	 *  @param {@link LySession} session	
	 */
	public void closeCurrentApplication(LySession session,boolean save, boolean closeViews) {

		// Saves through SaveApplicationCommand; otherwise drops modified flags.
		if( save ) {
			SaveApplicationCommand cmd = new SaveApplicationCommand();
			cmd.executeAction(session, null, null, null, null, false);
		}
		// not saved: the changes its model and labels providers hold are dropped (else written when the studio sleeps to
		// open the next application, with none open: NullPointerException, the next one not opened)
		else for (String classId : new String[] {"project_cls", "app_strings_cls"})
			session.getApplication().getClassInfo(classId).getPeerClass().getDataSource().getDataProvider().setModified(false, null, null);
		
		//delete temp applications
		StudioUtils.deleteTempApplications(session);
		
		//get process of running Application
		Object oldProcess = session.getValue("ATTR_APPLICATION_PROCESS");

		//analize	
		ProcessLauncher process = null;
		// Running process stored in the session.
		if( oldProcess instanceof ProcessLauncher) {
			process = (ProcessLauncher)oldProcess;
		}
		
		// A String or a running launcher triggers a stop.
		if( oldProcess instanceof String || (process != null && process.isRunning())) {
			//arrete l'application en cours
		    StopApplicationCommand cmd = new StopApplicationCommand();			
    	    cmd.executeAction(session,  null, null, null,null, false);
		} 
		
		// Tabs closed without asking.
		if( closeViews ) {
			//close tabs without asking
			LyDashboardController mainTabsController = (LyDashboardController) session.getController("studioMainTabs");
			if( mainTabsController!= null) {
				mainTabsController.closeAllViews();
				//reset tab (TAB_WELCOME)
				mainTabsController.reset();
			}
		}

		//reinitialise les attributs de la derniere sauvegarde SQL
		session.addValue("GenerateSqlScriptCommand._directory",null);	
		// SQL script generation defaults reset.
		session.addValue("GenerateSqlScriptCommand._database",null);	
		session.addValue("GenerateSqlScriptCommand._location",null);			
		session.addValue("GenerateSqlScriptCommand._dropExisting","true");	
		session.addValue("GenerateSqlScriptCommand._createTables","true");	
		session.addValue("GenerateSqlScriptCommand._twoFiles","true");	
		session.addValue("GenerateSqlScriptCommand._generateBinding","true");	
		session.addValue("GenerateSqlScriptCommand._generateFKConstraint","true");	
		
		//reset last config save
		session.addValue("LyLastGenerateConfig", null);
						
		LyApplication studio = session.getApplication();			
		// Current application cleared before env variables.
		setCurrentApplication(null);
		
		//put the current id of the current appli
		studio.getEnvironment().putEnv( "STUDIO_PROJECT_PATH", null);
		// Project env variables cleared.
		studio.getEnvironment().putEnv( "STUDIO_PROJECT_APPLI_ID", null);
		studio.getEnvironment().putEnv( "STUDIO_PROJECT_FILE", null);

		//add the $PROJECT just after to be able to use ImportApplicationBehavior to reset xml peer data  		
		session.addValue("$PROJECT", null);
		
		//reset peer connexions 
		LyClassInfo prjClassInfo = studio.getClassInfo("project_cls");
		// XML connections cleared.
		LyDataProvider xmlDataProvider = prjClassInfo.getPeerClass().getDataSource().getDataProvider();
		if( xmlDataProvider instanceof XMLInfoDataProvider) {
			XMLInfoDataProvider xmlPrvdrPeer = (XMLInfoDataProvider) xmlDataProvider;
			//ferme les connexions
			xmlPrvdrPeer.clearConnectionCache();
		}
		
		//remet a null les location des donnees
		ApplicationClassBehavior.unloadLocationData(studio, ImportApplicationBehavior.STUDIO_LOCATION);
		ApplicationClassBehavior.unloadLocationData(studio, ImportApplicationBehavior.STUDIO_APP_PROPERTIES_LOCATION);
		ApplicationClassBehavior.unloadLocationData(studio, ImportApplicationBehavior.STUDIO_APP_LOCATION);
		
		
		////////////////////
		//////// Properties
		/////////
		//remet a null les donnees des proprietes
		PropertiesFilter.unloadData(); 
		
        // Classes tree reset.
        LyAreaController treeController = (LyTreeController) session.getController("studioClassesTree");
        treeController.reset(true);
		
        // Outline emptied if present.
        LyOutlineController outlineController = (LyOutlineController)session.getController("outline");
        if( outlineController != null ) {
        	outlineController.empty(); // clear the outline	
        }
        // the actions tree's selection, an action of the closed application, no longer the context of the actions' views
        // left open (the tree's reset selects the next application's root action)
        LyController actionsTree = session.getController("studioTreeAction");
        if (actionsTree instanceof LyTreeController) {
        	((LyTreeController) actionsTree).selectAllObjects(false);
        }
        
	}

	/**
	 * Answer to the question about closing the current application.
	 * The <code>clientData</code> passed to it contains the session.
	 */
	public class _CloseCurrentAppliMessageAnswer implements LyMessageAnswerInterface {

		/**
		 * Answer 2 saves then closes; 5 closes without saving; others leave it open.
		 */
		public void messageAnswer(int result, Object clientData) {

			// if user choice return to corresponding behavior method
			if (result == 2) {
				// Temporary applications abort the save.
				boolean saveTempAppli = StudioUtils.saveTempApplication((LySession) clientData, this, "messageAnswer", new Class[] {
						int.class, Object.class }, new Object[] { new Integer(result), clientData });
				if( saveTempAppli )
					return;
			}
			// Both answers close with views.
			if (result == 2
					|| result == 5) {

				LySession session = (LySession) clientData;
				//get main controller
				LyController mainController = session.getController("studioMainWindow");
				//close current application, saving it if the user chose to
				closeCurrentApplication(session, result == 2, true);
				// reset all - call setContext on each controller bound to
				// this class (show Welcome screen)
				((LyAreaController) mainController).reset();
			}
		}
	}
	
	/**
	 * Methode called when Action "showLog" is called
	 * 
	 * @param session {@link LySession}
	 * @param controler {@link LyController}
	 */
	@Override
	public void showLog(LySession session, LyController controler) {
		// Editor command plus expanded log path.
		String editor = session.getEnvironment().getEnv("LY_JAVA_EDITOR");
		String filePath = session.getEnvironment().getEnv("LY_OUTPUT_FILE");
		// Variables in the path are expanded.
		filePath = session.getEnvironment().getString().expand(filePath);
		if (editor != null) {
			try {
				// Launch failure opens preferences.
				Runtime.getRuntime().exec(editor + " " + filePath);
			} catch (IOException ex) {
				StudioUtils.showPreferencesDialog(session, "MSG_MISSING_EDITOR", "LY_ERROR_TITLE", "LY_ERROR_ICON",
				        "ID_TAB_PREF_JAVA");
			}
		} else {
			// No editor configured shows an error.
			String message = session.getEnvironment().getMessage("MSG_MISSING_EDITOR");
			controler.showError(message);
		}
	}
	
	/**
	 * Get the actual key corresponding to the specified string value.
	 * 
	 * @param stringValue String value
	 * @param StringKey Key of string value
	 * @param targetParent Target object
	 * @param clsInfo ClassInfo of object to set.
	 * 
	 * @return The value of the key in the StringKey tag.
	 */
	public static String getGroupOrMenuKey(String stringValue, String StringKey, LyObject targetParent, LyClassInfo clsInfo) {
		// Key kind from StringKey: GROUP_, TAB_, MENU_; GROUP_ tested first.
		boolean group  = false;
		boolean tab  = false;
		// Other keys or no parent give null.
		if ((!StringKey.contains("GROUP_") && !StringKey.contains("MENU_") && !StringKey.contains("TAB_")) || targetParent == null)
			return null;
		else if (StringKey.contains("GROUP_"))
			group = true;
		else if (StringKey.contains("TAB_"))
			tab = true;
		
		// Get the object info list. 
		Object value = null;
		// Sibling list chosen by parent type and clsInfo template.
		if (targetParent instanceof Classinfo_cls) {
			LyObjectInfo template = clsInfo.getTemplate();
			String templateId = template.getId();
			if ("fieldinfo_cls".equals(templateId)) {
				value =  targetParent.getValue("classinfo_fields");
			} else if ("action_base_cls".equals(templateId)) {
				value =  targetParent.getValue("classinfo_actions");
			} 
		} else if (targetParent instanceof Project_cls) {
			LyObjectInfo template = clsInfo.getTemplate();
			String templateId = template.getId();
			if ("fieldinfo_cls".equals(templateId)) {
				value =  targetParent.getValue("project_fields");
			} else if ("action_base_cls".equals(templateId)) {
				value =  targetParent.getValue("project_actions");
			} 
		} else if (targetParent instanceof Action_cls) {
			value =  targetParent.getValue("action_base_actions");
		}
		// No object info? Leave. 
		if (value == null) return null;
		
		// Get the object info. 
		LyObjectId[] objectIds = (LyObjectId[]) value;
		// No siblings give null.
		if (objectIds.length == 0) return null;
		
		// First sibling key whose string equals stringValue is returned.
		String existingKey = null;
		for (int i = 0; existingKey == null && i < objectIds.length; i++) {
			LyObject obj = objectIds[i].getLogicalObject();
			
			// Get the used key.
			String key = null;
			// Group, tab or menu key by kind.
			if (group) key = (String) obj.getValue("objectinfo_group");
			else if (tab) key = (String) obj.getValue("fieldinfo_tab");
			else key = (String) obj.getValue("action_base_menu");

			// Get the string value associated to the key.
			String val = getString(key);
			
			// Do we found an existing key?
			if (stringValue != null && stringValue.equals(val)) 
				existingKey = key;
		}
		return existingKey;
	}	
	
	protected Fieldinfo_cls transformIntoTypeField(LyObject setObject, LyObject contextObj, LyObjectList objects) {
		// Replaces a referenced field by a local field in the context class.
		Fieldinfo_cls field = (Fieldinfo_cls) setObject;
		Fieldinfo_cls result;
		// Relations get a relation templated on the reference.
		if (setObject instanceof Relation_cls) {
			Relation_cls relation = new Relation_cls();
			relation.setRelation_template(setObject.getObjectId());
			relation.setRelation_type(((Relation_cls) setObject).getRelation_type());
			relation.setRelation_multiple(((Relation_cls) setObject).getRelation_multiple());
			relation.setInfo_id(contextObj.getValue("info_id") + "_" + field.getInfo_id());
			relation.setObjectinfo_name(field.getObjectinfo_name());
			relation.setInfo_parent(contextObj.getObjectId());
			relation.setFieldinfo_index(field.getFieldinfo_index());
			relation.create();
			result = relation;
		}
		else {
			// Other fields get a typed field.
			TypedField_cls tField = new TypedField_cls();
			if(setObject instanceof TypedField_cls) {
				tField.setTypedfield_type(((TypedField_cls) field).getTypedfield_type());
			}
			else {
				tField.setTypedfield_type(field.getObjectId());
			}
			tField.setInfo_id(contextObj.getValue("info_id") + "_" + field.getInfo_id());
			tField.setObjectinfo_name(field.getObjectinfo_name());
			tField.setInfo_parent(contextObj.getObjectId());
			tField.setFieldinfo_index(field.getFieldinfo_index());
			tField.create();
			result = tField;
		}
		// The reference id is swapped in the class field list.
		LyObjectId[] clsInfoFields = ((Classinfo_cls) contextObj).getClassinfo_fields();
		for (int i = 0;i < clsInfoFields.length;i++) {
			if (clsInfoFields[i].equals(setObject.getObjectId())) {
				clsInfoFields[i] = result.getObjectId();
			}
		}
		
		((Classinfo_cls) contextObj).setClassinfo_fields(clsInfoFields);
		contextObj.set();
		// Simple lists swap the object too.
		if (objects instanceof LySimpleObjectList) {
			LySimpleObjectList objList = (LySimpleObjectList) objects;
			objList.removeObject(setObject);
			objList.addObject(result);
		}
		return result;
	}
	
	
	public String getClassId(Info_cls parent, String id, boolean unique) {		
		// Normalized id or "Class", parent or application prefix, class suffix.
		String classId = null;
		if (id == null) {
			classId = "Class";
		} else {
			classId = LyJavaWriter.normalizeId(id);
		}
		
		// Parent id prefix, else application id.
		if (parent != null) {
			classId = parent.getInfo_id() + classId;
		} else {
			LyObjectId appli = getCurrentApplication();
			String appId = appli.toString();
			// Note The ids of root classes must begin with the application id
			classId = appId + classId;
		}
		
		// Suffix added unless already present.
		String suffix = _session.getEnvironment().getEnv("ID_SUFFIX_CLASS");
		if (suffix != null && suffix.length() > 0 && !classId.endsWith(suffix) && !classId.endsWith(StudioUtils.getValidId(suffix))) {
			classId += suffix;
		}

		// Normalized and optionally uniquified.
		classId = StudioUtils.getValidId(classId);
		if (unique) {
			classId = getUniqueId(classId);
		}
		return classId;
	}

	public String getFilterId(Info_cls parent, String id, boolean unique) {		
		// Filters have no suffix.
		String filterId = null;
		if (id == null) {
			filterId = "Filter";
		} else {
			filterId = LyJavaWriter.normalizeId(id);
		}
		
		if (parent != null) {
			filterId = parent.getInfo_id() + filterId;
		} else {
			LyObjectId appli = getCurrentApplication();
			String appId = appli.toString();
	        // Application prefix added only once.
	        if (!filterId.startsWith(appId)) {
	        	filterId = appId + filterId;
	        }
		}

		filterId = StudioUtils.getValidId(filterId);
		if (unique) {
			filterId = getUniqueId(filterId);
		}
		return filterId;
	}
	
	public String getFieldId(Info_cls parent, String id, boolean unique) {
		// Parent id may be null.
		String parentId = (parent == null? null : parent.getInfo_id());
		return getFieldId(parentId, id, unique);
	}
	
	public String getFieldId(String parentId, String id, boolean unique) {		
		// Field id with parent prefix minus class suffix.
		String fieldId = null;
		if (id == null) {
			fieldId = "Field";
		} else {
			fieldId = LyJavaWriter.normalizeId(id);
		}
		
		if (parentId != null) {
			// Class suffix stripped from parent id.
			String classSuffix = _session.getEnvironment().getEnv("ID_SUFFIX_CLASS");
			if (classSuffix != null && classSuffix.length() > 0) {
				classSuffix = StudioUtils.getValidId(classSuffix);
				// strip the class suffix from the end of the parent id
				if (parentId.endsWith(classSuffix)) parentId = parentId.substring(0, parentId.length() - classSuffix.length());
			}

			fieldId = parentId + fieldId;
		}
		
		// Field suffix added unless present.
		String suffix = _session.getEnvironment().getEnv("ID_SUFFIX_FIELD");
		if (suffix != null && suffix.length() > 0 && !fieldId.endsWith(suffix) && !fieldId.endsWith(StudioUtils.getValidId(suffix))) {
			fieldId += suffix;
		}

		fieldId = StudioUtils.getValidId(fieldId);
		if (unique) {
			fieldId = getUniqueId(fieldId);
		}
		return fieldId;
	}
	
	public String getActionId(Info_cls parent, String id, boolean unique) {
		// Action id with parent prefix.
		String actionId = null;
		if (id == null) {
			actionId = "Action";
		} else {
			actionId = LyJavaWriter.normalizeId(id);
		}
		
		if (parent != null) {
			actionId = parent.getInfo_id() + actionId;
		}
		
		// Action suffix added unless present.
		String suffix = _session.getEnvironment().getEnv("ID_SUFFIX_ACTION");
		if (suffix != null && suffix.length() > 0 && !actionId.endsWith(suffix) && !actionId.endsWith(StudioUtils.getValidId(suffix))) {
			actionId += suffix;
		}

		actionId = StudioUtils.getValidId(actionId);
		if (unique) {
			actionId = getUniqueId(actionId);
		}
		return actionId;
	}
}
