package eu.w4.ac.behavior.input;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.peer.info.InfoDataProvider;
import eu.w4.ac.peer.info.XMLInfoDataProvider;
import eu.w4.ac.src.actions.Action_base_cls;
import eu.w4.ac.src.applications.Project_cls;
import eu.w4.ac.src.fields.Fieldinfo_cls;
import eu.w4.ac.src.fields.Option_cls;
import eu.w4.ac.src.filters.Filtre_cls;
import eu.w4.ac.src.infos.Objectinfo_cls;
import eu.w4.ac.tools.properties.peer.AppPropertiesDataProvider;
import eu.w4.ac.tools.properties.peer.ImportPropertiesDataProvider;
import eu.w4.ac.tools.properties.peer.PropertiesDataProvider;
import eu.w4.ac.util.FileUtils;
import eu.w4.ac.util.IdleGuiUtils;
import eu.w4.ac.util.StudioUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.StreamTokenizer;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.PropertyResourceBundle;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.app.behavior.LyUserInputBehavior;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyFormController;
import leon.control.LyMultiAreaController;
import leon.control.LyTreeController;
import leon.data.LyClassWorkSpace;
import leon.data.LyDataSource;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyObjectSource;
import leon.data.LyRelationValue;
import leon.data.LySimpleObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoList;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.misc.LyViewManagerInterface;
import leon.peer.LyPeerDataProvider;
import leon.view.LyCommand;
import leon.view.LyComponent;
import leon.view.LyFile;
import leon.view.LyFormField;
import leon.view.LyGauge;
import leon.view.LyTree;
import leon.view.LyView;
import leon.view.LyViewManager;
import leon.view.event.LyDemand;
import leon.view.event.LyParameterValues;
import leon.view.event.LySelectionDemand;
import leon.view.setinterface.LyMessageAnswerInterface;

public class ImportApplicationBehavior extends LyUserInputBehavior {
    /**
     * Property defining the STUDIO location
     */
    public static String STUDIO_LOCATION = "loc_studio";
    /**
     * Property defining the STUDIO application properties location
     */
    public static String STUDIO_APP_PROPERTIES_LOCATION = "loc_studio_app_properties";
    /**
     * Property defining the STUDIO properties location
     */
    public static String STUDIO_PROPERTIES_LOCATION = "loc_studio_properties";
    /**
     * Property defining the STUDIO application location
     */
    public static String STUDIO_APP_LOCATION = "loc_studio_app";
    /**
     * Property defining the import temporary location
     */
    public static String TEMPORARY_LOCATION = "loc_studio_import";
    public static LyGauge _gauge;
    public static int _progress = 0;
    public static int _max = 0;
	public static LyController _controllerExecgui;

	/**
	 * Possible file filters
	 */
    public static String[] FILE_FILTERS = {
        ".xml",
        ".xsl",
        ".java",
        ".class",
        ".jsp",
        ".properties",
        ".res",
        ".gif",
        ".jpg",
        ".jpeg",
        ".png",
        ".bmp",
        ".bat",
        ".sh",
        ".ini",
        ".html",
        ".htm",
        ".css",
        ".js",
        ".rtf",
        ".dot",
        ".txt"
    };
    
    /**
     * Possible properties file filters
     */
    public static String[] propertiesFileFilters = {
        ".properties",
        ".gif",
        ".jpg",
        ".jpeg",
        ".png",
        ".bmp"
    };

    /**
     * @see leon.app.behavior.LyUserInputBehavior#startAction(leon.control.LyAreaController, leon.info.LyAction)
     */
    @Override
    public boolean startAction(LyAreaController areaController, LyAction action) {
        // These counters are static and outlive the previous import. Without this reset, a new
        // dialog would refuse to close because of an old _progress value.
        _gauge = null;
        _progress = 0;
        _max = 0;

        LyObjectId appliId = SessionBehavior.getCurrentApplication();

        // si une application est sélectionnée
        if (appliId != null) {
            // Prefills the file field with the ini path that userInputDemand stored on the
            // application after the last accepted import.
            String favori = (String) appliId.getLogicalObject().getValue("favorite_import");
            if (favori != null) {
                LyView view = areaController.getView();
                LyFormField ff = (LyFormField) view.getComponent("iniFile");
                LyFile file = (LyFile) ff.getFieldItem();
                file.setLabel(favori);
            }
        }

        return super.startAction(areaController, action);
    }

    /**
     * @see leon.app.behavior.LyUserInputBehavior#handleDemand(leon.control.LyController, leon.view.event.LyDemand)
     */
    @Override
    public boolean handleDemand(LyController controller, LyDemand demand) {
        if (demand.getType() == 3) { // demande de fermeture
            // _progress only rises through updateGauge, so a value above zero means an import has
            // advanced the gauge. The close demand is then answered here and not passed to super,
            // so the dialog stays open. The counter is static and is only set back to zero by
            // startAction or initGauge.
            if (_progress > 0) {
                return true;
            }
        }

        return super.handleDemand(controller, demand);
    }

    /**
     * @see leon.app.behavior.LyUserInputBehavior#userInputDemand(leon.control.LyController, leon.view.event.LyDemand)
     */
    @Override
    public void userInputDemand(LyController controller, LyDemand demand) {
        if (demand == null) {
            return;
        }

        LySession session = controller.getSession();
        LyApplication application = session.getApplication();
        LyEnvironment env = application.getEnvironment();

        if (demand.getSource().equals(LyFormController.DEMAND_VALIDATE)) {
            LyParameterValues param = demand.getParameterValues();
            String initFile = param.getParameter("iniFile");
            // The path must be non-blank and end in ".ini". The check is case-sensitive, so
            // "RUN.INI" is rejected.
            if ((initFile == null) || (initFile.trim().length() == 0) || !initFile.endsWith(".ini")) {
                String msg = env.getMessage("ERR_SELECT_INI_FILE");
                controller.showError(msg);

                return;
            } else {
                // vérification sur l'existence du fichier .ini
                boolean isFileExists = true;

                try {
                    File iniFile = new File(initFile);
                    isFileExists = iniFile.isFile();
                } catch (Exception e) {
                    isFileExists = false;
                } finally {
                    // A return inside finally ends the method whatever happened in the try block.
                    // Any exception from building the File or from isFile() ends up here as the
                    // "file does not exist" message, and no exception leaves the method. A
                    // directory whose name ends in ".ini" fails isFile() and is rejected the same
                    // way.
                    if (!isFileExists) {
                                    String msg = env.getMessage("ML_FILE_DONOT_EXIST",
                                            initFile);
                                    controller.showError(msg);

                                    return;
                    }
                }

                String applicationId = null;

                // si une application est sélectionnée
                LyObjectId appliId = SessionBehavior.getCurrentApplication();
                if (appliId != null) {
                    applicationId = (String) appliId.getLogicalObject().getValue("application_id");
                }

                Map<String, String> props = getPropertiesFromInitFile(initFile, applicationId);
                if (props.get("LY_PROJECT_FILE") == null) {
                    String msg = env.getMessage("ERR_WRONG_INI_FILE");
                    controller.showError(msg);

                    return;
                } else {
                    // récupération des variables d'environnements
                    Map<String, String> envVar = getEnvironmentVariablesFromIniFile(initFile);
                    // mémorisation de l'emplacement du fichier ini dans l'application
                    if (appliId != null) {
                        LyObject appli = appliId.getLogicalObject();
                        // Storing the path on the application lets startAction offer it the next time
                        // the dialog opens.
                        appli.setValue("favorite_import", initFile);
                        appli.set();
                    }

                    LyView view = controller.getView();
                    // Validate and close are disabled before the import starts, so a second import
                    // cannot be launched from this view while one is running.
                    LyCommand bouton = (LyCommand) view.getComponent("_validate");
                    bouton.setEnabled(false);
                    bouton = (LyCommand) view.getComponent("_close");
                    bouton.setEnabled(false);

                    // chemin du répertoire contenant le fichier ini
                    File iniFileDir = new File(initFile);
                    // The ini file's directory is passed on as the application directory, so the
                    // importer uses it in place of any LY_APP_DIR value from the ini. LY_APP_DIR
                    // is still read later in createProperties.
                    iniFileDir = iniFileDir.getParentFile();
                    startImport(controller,  props, iniFileDir.getPath(), envVar);

                    return;
                }
            }
        }

        super.userInputDemand(controller, demand);
    }

    /**
     * Import an application.
     * @param controller The LyController. 
     * @param properties The properties used for the import.
     */
    public void startImport(LyController controller,
        Map<String, String> properties) {
        startImport(controller, properties, null);
    }
    
    /**
     * Import an application.
     * @param controller The LyController. 
     * @param properties The properties used for the import.
     * @param appDir The application directory.
     */
    public void startImport(LyController controller,
        Map<String, String> properties, String appDir) {
        _importer task = new _importer(controller, properties, appDir);

        // With a controller the import runs on its own thread, so the view keeps working. Without
        // one it runs to completion in the caller's thread before this method returns.
        if (controller != null) {
            Thread t = new Thread(task);
            t.start();
        } else {
            task.run();
        }
    }
    
    /**
     * Import an application.
     * @param controller The LyController. 
     * @param properties The properties used for the import.
     * @param appDir The application directory.
     * @param envVar Environment variables in the ini file
     */
    public void startImport(LyController controller,
        Map<String, String> properties, String appDir, Map<String, String> envVar) {
        _importer task = new _importer(controller, properties, appDir, envVar);

        if (controller != null) {
            Thread t = new Thread(task);
            t.start();
        } else {
            task.run();
        }
    }

	/**
     * Initialize the gauge.
     *
     * @param controller The controller. 
     */
    protected void initGauge(LyController controller) {
        LyView view = controller.getView();

        if (view != null) {
            LyComponent c = view.getComponent("progressBar");

            if ((c != null) && (c instanceof LyGauge)) {
                _gauge = (LyGauge) c;
                _progress = 0;
                _max = 0;

                LyInfoList<LyClassInfo> liste = controller.getApplication().getClassInfos();
                int emptyImportMark = LyClassInfo.getMark("EMPTY_FOR_IMPORT");

                for (int i = 0; i < liste.getSize(); i++) {
                    if (liste.getInfo(i).hasMark(emptyImportMark)) {
                        _max++;
                    }
                }

                // 3 fois le nombre de tables
                _max = _max * 3;
            }
        }
    }

    /**
     * Update the progress bar status. 
     */
    protected static void updateGauge() {
        if (_gauge != null) {
            LyApplication studio = LyApplication.getApplication(
                    "eu.w4.ac");
            LyViewManagerInterface viewManager = studio.getEnvironment()
                                                       .getViewManager();
            viewManager.execGui(new Runnable() {
                    public void run() {
                        _progress++;

                        // Integer percentage. With _max = 12, the first call shows 8 and the sixth
                        // shows 50. The cap handles calls beyond what initGauge planned:
                        // clearData, importJavaFiles and other callers may call more times than
                        // _max.
                        int val = (_progress * 100) / _max;

                        if (val > 100) {
                            val = 100;
                        }

                        _gauge.setNValue(val);
                    }
                }, true);
        }
    }

    /**
     * Reset the different view.
     * @param controller The controller.
     */
    public static void resetViews(LyAreaController controller) {
        if (controller instanceof LyMultiAreaController) {
            LyMultiAreaController mc = (LyMultiAreaController) controller;

            for (int i = 0; i < mc.getAreaControllersCount(); i++) {
                resetViews(mc.getAreaController(i));
            }
        }

        LyViewManager vm = controller.getViewManager();
		// The runnable reads the static field, not a local copy of the controller. Child areas are
		// reset before their parent.
		_controllerExecgui = controller;
        vm.execGui(new Runnable() {
                public void run() {
                    ((LyAreaController) _controllerExecgui).reset(true);
                }
            }, true);
    }

    /**
     * Read the properties in the ini file.
     * @param initFile The properties file. 
     * @param applicationId The application identifier.
     * @return The map containing the properties.
     */
    public static Map<String, String> getPropertiesFromInitFile(String initFile,
        String applicationId) {
        // The map is never null. If the ini cannot be read, it still holds
        // STUDIO_PROJECT_APPLI_ID. For an ini at /apps/demo/run.ini with none of the keys, the
        // defaults are LY_APP_DIR=/apps/demo, LY_PROJECT_FILE=/apps/demo/info/project.xml and
        // LY_LANGUAGE=fr.
        HashMap<String, String> map = new HashMap<String, String>();
        File ini = new File(initFile);
        // vérification sur la présence de l'identifiant de l'application
        // If cant be found add new value in map
        if (applicationId == null) {
            applicationId = searchApplicationId(ini.getParent());
        }

        map.put("STUDIO_PROJECT_APPLI_ID", applicationId);

        try (FileInputStream in = new FileInputStream(ini)) {
            PropertyResourceBundle prb = new PropertyResourceBundle(in);

            // vérification sur le chemin des informations
            // If cant be found add new value in map
            String s = "LY_APP_DIR";
            try {
                // PropertyResourceBundle.getString throws MissingResourceException for an absent
                // key. Each catch turns that into a default value.
                map.put("LY_APP_DIR", prb.getString(s));
            } catch (Exception e) {
                map.put("LY_APP_DIR", ini.getParent());
            }

            // vérification sur la présence du fichier projet.xml
            // If cant be found add new value in map
            s = "LY_PROJECT_FILE";
            try {
                map.put("LY_PROJECT_FILE", prb.getString(s));
            } catch (Exception e) {
                map.put("LY_PROJECT_FILE", ini.getParent() +
                    "/info/project.xml");
            }

            // vérification sur la langue
            // If cant be found add new value in map
            s = "LY_LANGUAGE";
            try {
                map.put("LY_LANGUAGE", prb.getString(s));
            } catch (Exception e) {
                map.put("LY_LANGUAGE", "fr");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return map;
    }

    /**
     * Search the application Id of the project.
     * @param directory The directory containing the project.
     * @return The application identifier of the project.
     */
    protected static String searchApplicationId(String directory) {
        String result = null;
        File dir = new File(directory);

        try {
            String[] files = dir.list();

            // recherche dans tous les fichiers
            for (int i = 0; i < files.length; i++) {
                // seulement dans les bat
                if (files[i].endsWith(".bat")) {
                    File batFile = new File(dir, files[i]);
                    FileReader reader = new FileReader(batFile);
                    StreamTokenizer tokenizer = new StreamTokenizer(reader);

                    try {
                        while ((tokenizer.nextToken() != StreamTokenizer.TT_EOF) &&
                                (result == null)) {
                            String s = tokenizer.sval;

                            // The token that follows one ending in "Main" is taken as the id. If
                            // that token is not a word, sval is null and the scan goes on.
                            if ((s != null) && s.endsWith("Main")) {
                                tokenizer.nextToken();
                                result = tokenizer.sval;
                            }
                        }
                    } catch (Exception e) {
                    } finally {
                        reader.close();
                    }
                }
				if (result != null) {
					break;
				}
            }
        } catch (Exception e) {
        }

        if (result == null) {
            result = dir.getName();
        }

        return result;
    }

    /**
     * Import the application.
     * @param session The session.
     * @param projectId The project identifier.
     * @param projectRootDir The root directory of the project.
     * @param projectFile The xml file of the project.
     * @param removeOldInfo Replace or not the information already in the database
     * @throws Throwable if there is any
     */
    public static void importXML(LySession session, String projectId,
        String projectRootDir, String projectFile, boolean removeOldInfo)
        throws Throwable {
        LyApplication studio = session.getApplication();

        // vérification sur la cible de l'import des interfaces, sources...
        LyObjectId appliId = SessionBehavior.getCurrentApplication();
        String targetDir = "";
        String projectDir = projectRootDir;

        // si une application est sélectionnée
        if (appliId != null) {
            // copie des fichiers de l'application dans la cible
            int n = FILE_FILTERS.length;
            List<String> v = java.util.Arrays.asList(FILE_FILTERS);

            // copie des fichiers de l'application dans la cible
            LyObject appli = appliId.getLogicalObject();
            targetDir = (String) appli.getValue("application_directory");

            FileUtils.copyDirectory(new File(projectDir), targetDir, v);

            // copie des fichiers properties, image... de l'application dans la cible
            String id = (String) appli.getValue("application_id");
            // Only the package part of application_id is walked. For id "a.b.app" the segments are
            // "a" and "b". This copies a/properties, a/images, a/b/properties and a/b/images from
            // the source root to the target root, with any segment named "leon" skipped. An id
            // with no '.' skips this copy completely.
            int pos = id.lastIndexOf('.');

            if (pos >= 0) {
                v = new Vector<String>();
                n = propertiesFileFilters.length;

                for (int i = 0; i < n; i++) {
                    v.add(propertiesFileFilters[i]);
                }

                // The project id in path form, for example "a.b" becomes "a/b", is cut off both
                // roots. What is left is the directory the package tree hangs from, for example
                // "/src/a/b" becomes "/src/". Package folders are copied only when the two roots
                // differ.
                String sourcePath = LyString.replace(projectId, ".",
                        studio.getEnvironment().getString().FILE_SEPARATOR);
                String targetPath = sourcePath;
                int tmpPos = projectRootDir.indexOf(sourcePath);

                if (tmpPos >= 0) {
                    sourcePath = projectRootDir.substring(0, tmpPos);
                }

                tmpPos = targetDir.indexOf(targetPath);

                if (tmpPos >= 0) {
                    targetPath = targetDir.substring(0, tmpPos);
                }

                if (!sourcePath.equals(targetPath)) {
                    StringTokenizer st = new StringTokenizer(id.substring(0,
                                pos), ".");
                    id = "";

                    while (st.hasMoreTokens()) {
                        String nextToken = st.nextToken();
                        id = id + nextToken +
                            studio.getEnvironment().getString().FILE_SEPARATOR;

                        if (!nextToken.equals("leon")) {
                            FileUtils.copyDirectory(new File(sourcePath + id +
                                    "properties"), targetPath + id +
                                "properties", v);
                            FileUtils.copyDirectory(new File(sourcePath + id +
                                    "images"), targetPath + id + "images", v);
                        }
                    }
                }
            }
        }

        String rootProjectId = studio.getEnvironment().getEnv(
                "STUDIO_PROJECT_APPLI_ID");
        // Création de l'objet projet pour le data provider
        InfoDataProvider infoProvider = new InfoDataProvider(studio,
                rootProjectId, projectId, projectDir, projectFile);

        // Chargement des données du projet
        LyClassInfo classInfo = studio.getClassInfo("project_cls");
        LyObjectSource objectSource = studio.getObjectSource(classInfo);
        LyDataSource dataSource = objectSource.getPeerDataSource();
        XMLInfoDataProvider provider = (XMLInfoDataProvider) dataSource.getDataProvider();

        provider.load(studio, infoProvider, false);
        infoProvider.close();
        // the imported project and its classes are written by the next save as files of the application (the
        // copied project file is a document of its own, its DOCTYPE not allowed in an entity)
        leon.info.LyProject imported = LyApplication.getApplication(rootProjectId).getProject().getProject(projectId);
        for (int i = 0, n = imported == null ? 0 : imported.getClasses().getSize(); i < n; i++)
            provider.setModified(imported.getClasses().getInfo(i), null);
        if (imported != null)
            provider.setModified(imported, null);

        // compilation des classes importées
        LyClassInfo java_cls = studio.getClassInfo("java_cls");
        LyObjectList list = new LyClassWorkSpace(session, java_cls, false);

        // Compilation is attempted only if java_cls holds objects after the load. Without a JDK
        // home only a warning is shown, and the import still counts as done.
        if (list.getSize() > 0) {

            LySession currentSession = (LySession) studio.getCurrentSession();

            String jdkHome = StudioUtils.getJDKHome(currentSession);

            if ((jdkHome == null) || (jdkHome.trim().length() == 0)) {
                String msg = currentSession.getEnvironment().getMessage(
                        "WARN_IMP_JAVA_NOT_COMPILED");
                currentSession.getController(0).showWarning(msg);
            } else {
                StudioUtils.compileAll(currentSession);
            }
        }
    }

    /**
     * Import the resource bundle of the application.
     * @param session The sessions.
     * @param projectId The project identifier.
     * @param projectRootDir The root directory of the project.
     * @throws Throwable if there is any.
     */
    public static void importProperties(LySession session, String projectId,
        String projectRootDir) throws Throwable {
        LyApplication studio = session.getApplication();
        projectId = StudioUtils.removeAccents(projectId);

        // Accents are removed from the project id before it is turned into a path. The root is
        // then cut before that path, so "/src/a/b" with id "a.b" becomes "/src/". If the path is
        // not found, the root is kept as given.
        String tempPath = LyString.replace(projectId, ".",
                studio.getEnvironment().getString().FILE_SEPARATOR);
        int pos = projectRootDir.indexOf(tempPath);

        if (pos >= 0) {
            projectRootDir = projectRootDir.substring(0, pos);
        }

        // Création de l'objet propriété pour le data provider
        // Propriétés STUDIO
        PropertiesDataProvider propertiesProvider = new PropertiesDataProvider(
                studio, ImportApplicationBehavior.TEMPORARY_LOCATION);

        // Chargement des données de la classe propriété
        LyClassInfo classInfo = studio.getClassInfo("strings_cls");
        LyObjectSource objectSource = studio.getObjectSource(classInfo);
        LyDataSource dataSource = objectSource.getPeerDataSource();
        LyPeerDataProvider provider = (PropertiesDataProvider) dataSource.getDataProvider();
        provider.load(studio, propertiesProvider, false);
        propertiesProvider.close();

        // Propriétés de l'application
        ImportPropertiesDataProvider appPropertiesProvider = new ImportPropertiesDataProvider(studio,
                ImportApplicationBehavior.TEMPORARY_LOCATION, projectRootDir,
                projectId);

        // Chargement des données de la classe propriété de l'application
        classInfo = studio.getClassInfo("app_strings_cls");
        objectSource = studio.getObjectSource(classInfo);
        dataSource = objectSource.getPeerDataSource();
        provider = (AppPropertiesDataProvider) dataSource.getDataProvider();
        provider.load(studio, appPropertiesProvider, false);
        appPropertiesProvider.close();
    }

    /**
     * Read the environement variable in initfile
     * @param initFile The file
     * @return The list of variables in a Map
     */
    public static Map<String, String> getEnvironmentVariablesFromIniFile(String initFile) {
        HashMap<String, String> map = new HashMap<String, String>();
        File ini = new File(initFile);
        PropertyResourceBundle prb;
		try {
			FileInputStream in = new FileInputStream(ini);
			try {
				prb = new PropertyResourceBundle(in);
			} finally {
				in.close();
			}
	        // Pointer sur les var STUDIO
            Enumeration<String> keys = prb.getKeys();
            while (keys.hasMoreElements()) {
            	String key = keys.nextElement();
            	// Dans l'ini il peut y avoir plusieur fois la meme clé,
            	// Dans ce cas la derniere valeur correspond a la vraie.
            	String value = (String) prb.getObject(key);
            	if (value != null) {
                	map.put(key, value);
            	}
            }
		} catch (Exception e) {
			// Unlike getPropertiesFromInitFile, a read failure here gives null, not a partly
			// filled map.
			return null;
		}
        return map;
    }

    /**
     * Import the environnement variable of application
     * @param environmentVariables The env vars
     * @param session The session
     */
    public static void importEnvironmentVariables(Map<String, String> environmentVariables, LySession session) {
    	// A null map, which getEnvironmentVariablesFromIniFile returns when the ini cannot be
    	// read, imports nothing.
    	if (environmentVariables == null || environmentVariables.size() <= 0) {
    		return;
    	}
    	
    	// Pointer sur les var STUDIO
    	LyEnvironment env = session.getApplication().getEnvironment();
        LyObjectId appId = SessionBehavior.getCurrentApplication();
    	LyObject application = appId.getLogicalObject();
        Set<String> keys = environmentVariables.keySet();
        Iterator<String> it = keys.iterator();
        Object[] ids = new Object[2];
        LyClassInfo envCls = session.getApplication().getClassInfo("env_cls");
        LySimpleObjectList envVars = new LySimpleObjectList(false);

        // List des variables à exclure
        Vector<String> excludeVars = new Vector<String>();
        excludeVars.add("LY_PROJECT_FILE");
        excludeVars.add("LY_VIEWER_TYPE");
        excludeVars.add("LY_DEBUG_LEVEL");
        excludeVars.add("LY_SKIN");
        excludeVars.add("LY_LANGUAGE");
        while (it.hasNext()) {
        	String key = it.next();
        	String value = environmentVariables.get(key);
            ids[0] = application.getObjectId();
            ids[1] = key;
            LyObjectId envVarId = new LyObjectId(envCls, ids);
            LyObject envVar = envVarId.getLogicalObject();
            // Env entries are keyed by the pair (application object id, variable name). An
            // existing entry only has its value changed, even for a key in excludeVars. A new
            // entry is created only for keys outside excludeVars.
            if (envVar == null) {
            	if (!excludeVars.contains(key)) {
            		try {
						envVar = (LyObject) envCls.newInstance();
		            	envVar.setValue("env_app", application.getObjectId());
		            	envVar.setValue("env_name", key);
		            	envVar.setValue("env_value", value);
						envVar.create();
						envVars.addObject(envVar);
					} catch (Exception e) {
						env.writeException(e);
					}
            	} else {
            		// New excluded keys are not stored as env entries. LY_LANGUAGE and
            		// LY_DEBUG_LEVEL are applied as application settings, and the other three
            		// excluded keys are dropped.
            		if (key.equals("LY_LANGUAGE")) {
            			StudioUtils.setApplicationDefaultLanguage(session, value);
            		} else if (key.equals("LY_DEBUG_LEVEL")) {
            			StudioUtils.setApplicationDebugLevel(session, value);
            		}
            	}
            } else {
            	envVar.setValue("env_value", value);
            }
        }
        if (envVars.getSize() > 0) {
        	LyRelationValue relationValue = application.getRelationValue("application_env");
    		// The relation is replaced as a whole: the new list is the newly created entries
    		// followed by the entries already in application_env.
    		LyObjectList list = relationValue == null ? null : relationValue.getObjectList(); 
        	if (list != null) {
        		envVars.addList(list);
        	}
        	application.setValue("application_env", envVars);
        }
    }

    /**
     * create properties file from imported ones
     * @param application STUDIO application
     * @param session the session to force the translation of the property names
     * @param oldAppDir proprties files previous location
     * @param newAppId the new application identifier
     */
    public static void createProperties(LyApplication application, LySession session, String oldAppDir, String newAppId) {
        // vérification sur l'existence d'un répertoire properties
        File oldPropertiesDir = new File(oldAppDir + File.separator +
                "properties");

        if (oldPropertiesDir.exists()) {
            // récupération de l'ancien identifiant application
            int pos = oldAppDir.lastIndexOf("/");

            if (pos < 0) {
                pos = oldAppDir.lastIndexOf("\\");
            }

            String oldAppId = null;

            if (pos > 0) {
                oldAppId = oldAppDir.substring(pos + 1);
            }

            // récupération du nouveau répertoire de l'application
            LyObjectId currentAppId = SessionBehavior.getCurrentApplication();
            LyObject currentApp = currentAppId.getLogicalObject();
            String newAppDir = (String) currentApp.getValue(
                    "application_directory");
            File newPropertiesDir = new File(newAppDir + File.separator +
                    "properties");
            File[] files = newPropertiesDir.listFiles();

            // si le répertoire n'est pas vide
            if ((files != null) && (oldAppId != null)) {
                // renommage des fichiers properties
                for (int i = 0; i < files.length; i++) {
                    File file = files[i];

                    // ce n'est pas un répertoire
                    if (!file.isDirectory()) {
                        String name = file.toString();
                        // String.replace works on the whole path string, not only the file name.
                        // Every occurrence of the old id is changed, including any directory
                        // segment that contains it. For example, with old id "demo" and new id
                        // "x.app", ".../properties/demo_fr.properties" becomes
                        // ".../properties/x.app_fr.properties".
                        name = name.replace(oldAppId, newAppId);
                        // the application's own files are kept (before, replaced by the imported one's), and the imported
                        // application's name (LY_APPLICATION) does not name the application it joins
                        if (!name.equals(file.toString()) && !new File(name).exists() && file.renameTo(new File(name))
                                && file.getName().startsWith("strings_")) {
                            try {
                                java.nio.file.Path renamed = new File(name).toPath();
                                List<String> lines = new java.util.ArrayList<String>(java.nio.file.Files.readAllLines(renamed, java.nio.charset.StandardCharsets.ISO_8859_1));
                                if (lines.removeIf(line -> line.trim().startsWith("LY_APPLICATION=")))
                                    java.nio.file.Files.write(renamed, lines, java.nio.charset.StandardCharsets.ISO_8859_1);
                            } catch (java.io.IOException e) {
                                application.getEnvironment().writeException(e);
                            }
                        }
                    }
                }

                LyClassInfo classInfo = application.getClassInfo("app_colors_cls");
                application.getObjectSource(classInfo).load();

                classInfo = application.getClassInfo("app_files_cls");
                application.getObjectSource(classInfo).load();

                classInfo = application.getClassInfo("app_fonts_cls");
                application.getObjectSource(classInfo).load();

                classInfo = application.getClassInfo("app_images_cls");
                application.getObjectSource(classInfo).load();

                classInfo = application.getClassInfo("app_messages_cls");
                application.getObjectSource(classInfo).load();

                classInfo = application.getClassInfo("app_ressources_cls");
                application.getObjectSource(classInfo).load();

                classInfo = application.getClassInfo("app_strings_cls");
                application.getObjectSource(classInfo).load();
            }
        } else {
            createStringProperties(application, session);
        }
    }

    /**
     * create properties file from imported ones
     * @param application STUDIO application
     * @param session the session to force the translation of the property names
     */
    public static void createStringProperties(LyApplication application,
        LySession session) {
        // parcours des objets objectinfo
        LyClassInfo objectInfoClass = application.getClassInfo("objectinfo_cls");
        LyClassInfo fieldInfoClass = application.getClassInfo("fieldinfo_cls");
        LyClassWorkSpace ws = new LyClassWorkSpace(session, objectInfoClass,
                false);
        LyFieldInfo groupField = objectInfoClass.getFieldInfo(
                "objectinfo_group");
        LyFieldInfo nameField = objectInfoClass.getFieldInfo("objectinfo_name");
        LyFieldInfo aliasField = objectInfoClass.getFieldInfo(
                "objectinfo_alias");
        LyFieldInfo tabField = fieldInfoClass.getFieldInfo("fieldinfo_tab");

        for (int i = 0; i < ws.getSize(); i++) {
            // vérification sur la modification de l'objet
            boolean needSet = false;

            // attributs à modifier
            Objectinfo_cls objectInfo = (Objectinfo_cls) ws.getObject(i);
            LyClassInfo classInfo = objectInfo.getClassInfo();

            // pas pour les actions de base
            if (!(objectInfo instanceof Action_base_cls) &&
                    !(objectInfo instanceof Filtre_cls)) {
                String id = objectInfo.getObjectId().toString();

                // pas pour les icônes STUDIO
                if (!id.startsWith("_")) {
                    id = StudioUtils.capitalizePropertyKey(id);

                    // recherche du nom de la classe/attribut pour le nom de la clé
                    String prefix = (String) nameField.getData("xmlname");

                    // si l'attribut n'est pas traduit
                    String value = objectInfo.getObjectinfo_name();
                    String name = value;

                    if ((value != null) && !value.startsWith("LY_")) {
                        if (SessionBehavior.getString(value) == null) {
                            needSet = true;

                            String key = getStringKey(prefix, id, value);
                            objectInfo.setObjectinfo_name(key);
                            SessionBehavior.putString(key, value, null);
                        }
                    }

                    // recherche du nom de la classe/attribut pour le nom de la clé
                    prefix = (String) aliasField.getData("xmlname");

                    // si l'attribut n'est pas traduit
                    value = objectInfo.getObjectinfo_alias();

                    if ((value != null) && !value.startsWith("LY_")) {
                        // si l'attribut est le même que le nom
                        if (value.equals(name)) {
                            needSet = true;
                            objectInfo.setObjectinfo_alias(null);
                        } else {
                            if (SessionBehavior.getString(value) == null) {
                                needSet = true;

                                String key = getStringKey(prefix, id, value);
                                objectInfo.setObjectinfo_alias(key);
                                SessionBehavior.putString(key, value, null);
                            }
                        }
                    }

                    prefix = (String) groupField.getData("xmlname");

                    // si l'attribut n'est pas traduit
                    value = objectInfo.getObjectinfo_group();

                    if ((value != null) && !value.startsWith("LY_")) {
                        if (SessionBehavior.getString(value) == null) {
                            // on regarde si l'attribut existe déjà
                            String key = SessionBehavior.getKeyFromString(value,
                                    prefix);

                            if (key == null) {
                                key = getStringKey(prefix, id, value);
                            }

                            objectInfo.setObjectinfo_group(key);
                            SessionBehavior.putString(key, value, null);

                            needSet = true;
                        }
                    }

                    // pour les champs
                    if (classInfo.inheritsFrom(fieldInfoClass)) {
                        Fieldinfo_cls fieldInfo = (Fieldinfo_cls) objectInfo;

                        prefix = (String) tabField.getData("xmlname");

                        // si l'attribut n'est pas traduit
                        value = fieldInfo.getFieldinfo_tab();

                        if ((value != null) && !value.startsWith("LY_")) {
                            if (SessionBehavior.getString(value) == null) {
                                // on regarde si l'attribut existe déjà
                                String key = SessionBehavior.getKeyFromString(value,
                                        prefix);

                                if (key == null) {
                                    key = getStringKey(prefix, id, value);
                                }

                                fieldInfo.setFieldinfo_tab(key);
                                SessionBehavior.putString(key, value, null);

                                needSet = true;
                            }
                        }
                    }

                    // The object is saved only when at least one of its attributes was replaced or
                    // cleared.
                    if (needSet) {
                        objectInfo.set();
                    }
                }
            }
        }

        // parcours des objets options
        LyClassInfo optionClassInfo = application.getClassInfo("option_cls");
        nameField = optionClassInfo.getFieldInfo("option_name");
        aliasField = optionClassInfo.getFieldInfo("option_alias");
        ws = new LyClassWorkSpace(session, optionClassInfo, false);

        for (int i = 0; i < ws.getSize(); i++) {
            // vérification sur la modification de l'objet
            boolean needSet = false;

            // attributs à modifier
            Option_cls option = (Option_cls) ws.getObject(i);
            String id = option.getObjectId().toString();

            // pas pour les icônes STUDIO
            if (!id.startsWith("_")) {
                id = StudioUtils.capitalizePropertyKey(id);

                // recherche du nom de la classe/attribut pour le nom de la clé
                String prefix = (String) nameField.getData("xmlname");
                // Unlike the objectinfo pass, option prefixes are capitalized. Option names look
                // for an existing key with no prefix filter, while option aliases always get a key
                // of their own.
                prefix = StudioUtils.capitalizePropertyKey(prefix);

                // si l'attribut n'est pas traduit
                String value = (String) option.getValue(nameField);

                if ((value != null) && !value.startsWith("LY_")) {
                    if (SessionBehavior.getString(value) == null) {
                        needSet = true;

                        String key = SessionBehavior.getKeyFromString(value,
                                null);

                        if (key == null) {
                            key = getStringKey(prefix, id, value);
                        }

                        option.setValue(nameField, key);
                        SessionBehavior.putString(key, value, null);
                    }
                }

                // recherche du nom de la classe/attribut pour le nom de la clé
                prefix = (String) aliasField.getData("xmlname");
                prefix = StudioUtils.capitalizePropertyKey(prefix);

                // si l'attribut n'est pas traduit
                value = (String) option.getValue(aliasField);

                if ((value != null) && !value.startsWith("LY_")) {
                    if (SessionBehavior.getString(value) == null) {
                        needSet = true;

                        String key = getStringKey(prefix, id, value);
                        option.setValue(aliasField, key);
                        SessionBehavior.putString(key, value, null);
                    }
                }

                if (needSet) {
                    option.set();
                }
            }
        }
    }

    /**
     * Return a key for a string value.
     * @param prefix The prefix of the key.
     * @param idValue The identifier of the value.
     * @param stringValue The string value.
     * @return The key for the string.
     */
    protected static String getStringKey(String prefix, String idValue,
        String stringValue) {
        String stringKey = null;

        // si la valeur est une clé (ce n'est pas l'id de l'objet), on va la prendre
        if (StudioUtils.isPropertyKey(stringValue)) {
            if (SessionBehavior.getString(stringValue) == null) {
                stringKey = stringValue;
            }
        }

        if (stringKey == null) {
            stringKey = SessionBehavior.getUniqueStringKey(prefix + "_" +
                    idValue);
        }

        SessionBehavior.putString(stringKey, stringValue, null);

        return stringKey;
    }

    /**
     * Return true if actions concerning data can be enable.
     * @param session The session.
     * @param controller The controller. 
     * @param showError Display or not the error message.
     * @return true if actions concerning data can be enable.
     */
    public static boolean enableAction(LySession session,
        LyController controller, boolean showError) {
        boolean foundData = false;
        LyClassInfo classInfo = null;

        LyInfoList<LyClassInfo> classInfoList = session.getApplication()
                                                       .getClassInfos();
        int n = classInfoList.getSize();
        int emptyImportMark = LyClassInfo.getMark("CHECK_EMPTY_FOR_IMPORT");

        // The loop stops at the first marked class that holds data. classInfo therefore still
        // names that class when the error message is built.
        for (int i = 0; i < n && !foundData; i++) {
            classInfo = classInfoList.getInfo(i);

            if (classInfo.hasMark(emptyImportMark)) {
                LyClassWorkSpace ws = new LyClassWorkSpace(session, classInfo,
                        false);
                foundData = ws.getSize() > 0;
            }
        }

        if (foundData) {
            if (showError) {
                String message = controller.getEnvironment()
                                           .getMessage("ERR_IMPORT_NOT_EMPTY",
                        classInfo.getName());
                controller.showError(message);
            }

            return false;
        }

        return true;
    }

    /**
     * delete data in tables for import in the application
     * only base tables
     * @param session the session associated to the application
     */
    public static void clearData(LySession session) {
        LyClassInfo classInfo = null;

        LyApplication application = session.getApplication();

        LyInfoList<LyClassInfo> classInfoList = application.getClassInfos();
        int n = classInfoList.getSize();
        int emptyImportMark = LyClassInfo.getMark("EMPTY_FOR_IMPORT");

        for (int i = 0; i < n; i++) {
            classInfo = classInfoList.getInfo(i);

            // Marked classes are emptied first and project_cls comes last, whether or not it
            // carries the mark. The gauge advances once per marked class other than project_cls,
            // and once more at the end.
            if (!classInfo.getId().equals("project_cls") &&
                    classInfo.hasMark(emptyImportMark)) {
                LyClassWorkSpace ws = new LyClassWorkSpace(session, classInfo,
                        false);

                if (ws.getSize() > 0) {
                    ws.delete(false, false);
                }

                updateGauge();
  
            }
        }

        classInfo = application.getClassInfo("project_cls");

        LyClassWorkSpace ws = new LyClassWorkSpace(session, classInfo, false);
        
        if (ws.getSize() > 0) {
        		ws.delete(false, false);
        }

        updateGauge();
    }

    /**
     * Import Java Files.
     * @param session the session to force the translation of the property names
     * @param appliPath the java files to import
     * @return The imported objects.
     */
    public static LyObjectList importJavaFiles(LySession session,
        String appliPath) {
        File dir = new File(appliPath);
        updateGauge();

        LySimpleObjectList list = new LySimpleObjectList();

        // A missing path or a non-directory gives an empty list. Subdirectories are searched
        // recursively, and the gauge advances once per directory visited.
        if (dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();

            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    File file = files[i];

                    // ce n'est pas un répertoire
                    if (!file.isDirectory()) {
                        if (file.getName().endsWith(".java")) {
                            LyObject object = AddJavaClassBehavior.createObjectFromJavaFile(file.getAbsolutePath(),
                                    session);
                            list.addObject(object);
                        }
                    } else {
                        LyObjectList list2 = importJavaFiles(session,
                                file.getAbsolutePath());
                        list.addList(list2);
                    }
                }

                return list;
            }
        }

        return list;
    }

    /**
     * @see leon.app.behavior.LyUserInputBehavior#validate(leon.control.LyController, leon.view.event.LyParameterValues)
     */
    @Override
    public boolean validate(LyController controller, LyParameterValues values) {
        // Every input is accepted here. The checks on the ini file are done in userInputDemand.
        return true;
    }

    class _importer implements Runnable {
        LyController _controller;
        Map<String, String> _props;
        Map<String, String> _envVar;
        boolean _waitingStatus;
        LyViewManager _viewManager;
        LyAreaController _areaController;
        String _importedApplicationDir;

        /**
         * Create the importer.
         * @param controller The controller.
         * @param properties The properties.
         */
        public _importer(LyController controller,
            Map<String, String> properties) {
            this(controller, properties, null);
        }

        /**
         * Create the importer.
         * @param controller The controller.
         * @param properties The properties.
         * @param appDir The application directory.
         */
        public _importer(LyController controller,
            Map<String, String> properties, String appDir) {
        	this(controller, properties, appDir, null);
        }

        /**
         * Create the importer.
         * @param controller The controller.
         * @param properties The properties.
         * @param appDir The application directory.
         * @param envVar Environment variables in the ini file
         */
        public _importer(LyController controller,
            Map<String, String> properties, String appDir, Map<String, String> envVar) {
            _controller = controller;
            _props = properties;
            _viewManager = (LyViewManager) ((controller != null) ? controller.getViewManager()
                : LyApplication.getApplication("eu.w4.ac").getEnvironment().getViewManager());

            // A non-null appDir takes precedence over LY_APP_DIR in the properties.
            if (appDir != null) {
                _importedApplicationDir = appDir;
            } else {
                _importedApplicationDir = _props.get("LY_APP_DIR");
            }
            
            _envVar = envVar;
        }

        public void setWaiting(boolean status) {
            // The status is kept in a field because the GUI runnable reads it when it runs.
            _waitingStatus = status;

            LyViewManager vm = _viewManager;
            vm.execGui(new Runnable() {
                    public void run() {
                        _viewManager.setWaiting(_waitingStatus);
                    }
                }, true);
        }

        /**
         * Start the import.
         */
        public void run() {
            LyApplication application = null;
            LySession session = null;
            SessionBehavior behavior = null;

            // With a controller, the main area controller, gauge and waiting mode are set up.
            // Without one, the import runs on the current session of the "eu.w4.ac" application
            // with no GUI handling.
            if (_controller != null) {
                application = _controller.getApplication();
                session = _controller.getSession();
                behavior = (SessionBehavior) session.getSessionBehavior();

                // contrôleur principal de la session
                if (session.getController(0) instanceof LyAreaController) {
                    _areaController = (LyAreaController) session.getController(0);               	
                }

                initGauge(_controller);
                
                // Mettre l'application en mode en attente
                setWaiting(true);
            } else {
                application = LyApplication.getApplication(
                        "eu.w4.ac");
                session = (LySession) application.getCurrentSession();
                behavior = (SessionBehavior) session.getSessionBehavior();
            }

            // Fixed order: env variables, then properties, then the project XML, then duplicate
            // removal, then the properties rename. Only after these is the imported project
            // attached under the root project and the data saved.
            try {
                // récupération du projet
                LyObjectId rootProjectId = (LyObjectId) session.getValue(
                        "$PROJECT");

                Project_cls rootProject = (Project_cls) rootProjectId.getLogicalObject();

                // démarrage du monitoring
                if (_controller != null) {
                    IdleGuiUtils.setIdleGui(_areaController, true);
                    behavior.startImport(true);
                }

                // Compléter l'env
                ImportApplicationBehavior.importEnvironmentVariables(_envVar, session);
                
                // Suppression et importation des propriétés
                ImportApplicationBehavior.importProperties(session,
                    rootProjectId.toString(), _importedApplicationDir);

                importXML(session, rootProjectId.toString(),
                    _importedApplicationDir,
                    _props.get("LY_PROJECT_FILE"), true);

                // suppression des doublons
                behavior.organizeDatas(session);

                // mise à jour des propriétés de l'application
                if (_controller != null) {
                    // This runs only in the GUI path. It uses LY_APP_DIR from the properties even
                    // when the constructor took a different appDir for _importedApplicationDir.
                    createProperties(application, session, // replace import properties file names
                        _props.get("LY_APP_DIR"),
                        rootProjectId.toString()); // by STUDIO properties file names
                }

                // Rattachement de la vue à la vue principale
                LyClassInfo project_cls = rootProject.getClassInfo();
                // The imported project's id is the last path segment of the import directory. For
                // example "/apps/demo" gives "demo". If there is no File.separator, lastIndexOf
                // returns -1, the offset becomes 0, and the whole string is used.
                LyObjectId importedProjectId = new LyObjectId(project_cls,
                        _importedApplicationDir.substring(_importedApplicationDir.lastIndexOf(
                                File.separator) + 1));
                LyObject importedProject = importedProjectId.getLogicalObject();

                rootProject.addToRelation("project_sous",
                    new LySimpleObjectList(importedProject));

                application.saveData();
            } catch (Throwable t) {
                t.printStackTrace();
                ImportErrorManager iem = new ImportErrorManager(application, t,
                        session, this);
                _viewManager.execGui(iem);

                return;
            }

            // revisualiser l'explorateur
            behavior.startImport(false);

            // Sortir l'application du mode en attente
            setWaiting(false);
            resetGuis();
            closeView();
        }

        public void resetGuis() {
            if (_controller != null) {
                _viewManager.execGui(new Runnable() {
                        @Override
						public void run() {
                        	IdleGuiUtils.setIdleGui(_areaController, false);
                            ImportApplicationBehavior.resetViews(_areaController);

                            LySession session = _controller.getSession();
                            LyTreeController tree = (session == null)
                                ? null : SessionBehavior.getModelTreeController(session);
                            // Rebuild
                            if (tree != null) {
                                tree.setIdle(false);
                                LyTree treeC = tree.getTreeComponent();
                                LySelectionDemand demand = new LySelectionDemand(
                                        101,
                                        tree.getId());
                                demand.addSelectionId(treeC.getTreeNode()
                                                           .getId());
                                tree.selectionDemand(demand);
                            }
                        }
                    }, true);
            }
        }

        /**
         * close the view
         */
        public void closeView() {
            _viewManager.execGui(new Runnable() {
                    @Override
					public void run() {
                        if (_controller != null) {
                            _controller.hideView();
                            _controller.free();
                        }
                        // Clearing the static gauge makes later updateGauge calls do nothing once
                        // the view is freed.
                        _gauge = null;
                    }
                }, true);
        }
    }

    class ImportErrorManager implements Runnable, LyMessageAnswerInterface {
        LyApplication _application;
        Throwable _error;
        LySession _session;
        _importer _importThread;

        /** 
         * Constructor
         * @param application The application
         * @param error The error
         * @param session The session. 
         * @param importer The importer.
         */
        public ImportErrorManager(LyApplication application, Throwable error,
            LySession session, _importer importer) {
            _application = application;
            _error = error;
            _session = session;
            _importThread = importer;
        }

        /**
         * Show the error message.
         */
        public void run() {
            BitSet bs = new BitSet();
            bs.set(1);
            _session.getViewManager()
                    .showMessage(null, "LY_ERROR_TITLE", "LY_ERROR_ICON",
                _session.getEnvironment().getMessage("ERR_IMPORT_FAILED", _error), bs, this, null);
          }

        /**
         * The end of the import.
         */
        public void messageAnswer(int result, Object clientData) {
            // Whatever the answer, the data is reloaded from storage so the partial import is
            // dropped. Then duplicates are removed, the explorer is restored and waiting mode
            // ends.
            _application.unloadData();
            _application.loadData();

            SessionBehavior behavior = (SessionBehavior) _session.getSessionBehavior();
            behavior.organizeDatas();

            // revisualiser l'explorateur
            behavior.startImport(false);

            _importThread.setWaiting(false);
            _importThread.resetGuis();
        }
    }
}
