/*
 * Backs the studio's application class, reacting to its form actions, default values, field
 * validation, modification, creation and deletion. Validating a creation while another application
 * is open goes through handleDemand, which asks a question and holds the demand. messageAnswer
 * then stores the answer in _saveCurrentAppli and re-sends the demand to the controller kept in
 * _createController. endCreation reads that flag when it closes the open application, then calls
 * createApplication to build directories, libraries and project files and switch to the new
 * application. Deletion runs endDeletion, which either asks about removing the directory or calls
 * questionAnswer directly, and questionAnswer then stops, saves and disconnects.
 */
package eu.w4.ac.behavior.form;

import eu.w4.ac.behavior.input.ImportApplicationBehavior;
import eu.w4.ac.behavior.other.MainWindowBehavior;
import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.command.GenerateApplicationCommand;
import eu.w4.ac.command.StopApplicationCommand;
import eu.w4.ac.eclipse.EclipseUtils;
import eu.w4.ac.eclipse.Plugin_studioPlugin;
import eu.w4.ac.peer.info.InfoApplication;
import eu.w4.ac.peer.iniFile.IniFileConnection;
import eu.w4.ac.util.AntBuildUtil;
import eu.w4.ac.util.FileUtils;
import eu.w4.ac.util.LibrariesUtils;
import eu.w4.ac.util.StudioUtils;

import java.io.File;
import java.util.BitSet;
import java.util.Vector;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyCreateController;
import leon.control.LyDashboardController;
import leon.control.LyDeleteController;
import leon.control.LyFormController;
import leon.control.LySetController;
import leon.control.LyTabAreaController;
import leon.data.LyChoiceValue;
import leon.data.LyClass;
import leon.data.LyClassWorkSpace;
import leon.data.LyContext;
import leon.data.LyDataSource;
import leon.data.LyFieldInfoValue;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyRelationValue;
import leon.data.LyTextValue;
import leon.data.LyValue;
import leon.data.LyValueSet;
import leon.data.LyWorkSpace;
import leon.info.LyAction;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterExpression;
import leon.info.LyInfoList;
import leon.info.LyProject;
import leon.info.binding.LyClassBinding;
import leon.misc.LyEnvironment;
import leon.misc.LyPlayer;
import leon.peer.LyDataProvider;
import leon.view.LyFormField;
import leon.view.LyViewManager;
import leon.view.event.LyActionDemand;
import leon.view.event.LyDemand;
import leon.view.setinterface.LyMessageAnswerInterface;
import leon.view.setinterface.LyQuestionAnswerInterface;

/**
 * Implements both answer interfaces because it passes itself as the callback to showMessage in
 * handleDemand and to askQuestion in endDeletion.
 */
public class ApplicationClassBehavior extends VisibilityClassBehavior implements
        LyMessageAnswerInterface, LyQuestionAnswerInterface {

    /**
     * Creation controller captured in handleDemand, so that messageAnswer can re-send the held
     * validate demand to it; null until the first intercepted demand.
     */
    LyCreateController _createController;

    /**
     * Set by messageAnswer to true only when the answer code is 2, and read by endCreation as the
     * save flag for closeCurrentApplication; it keeps the last answer, since nothing resets it.
     */
    boolean _saveCurrentAppli = false;

    public ApplicationClassBehavior() {
        super();
        _createController = null;
    }

    @Override
    public boolean startAction(LyAreaController areaController, LyAction action) {
        if (areaController instanceof LyFormController) {
            LyFormController form = (LyFormController) areaController;
            LyObject appli = form.getObject();
            // The specificSetAppli action reloads the extras directories first, whether or not the
            // form holds an object.
            if (action.getId().equals("specificSetAppli")) {
                StudioUtils.loadExtrasDirectories(form.getApplication());
            }
            // A form without an object, or one showing the current application, keeps all three
            // fields visible.
            if (appli != null
                    && !appli.getObjectId().equals(
                            SessionBehavior.getCurrentApplication())) {
                LyClassInfo classAppli = form.getClassInfo();
                LyFormField field = form.getFormField(classAppli
                        .getFieldInfo("application_appbehav"));
                if (field != null) {
                    field.setHidden(true);
                }
                field = form.getFormField(classAppli
                        .getFieldInfo("application_sessbehav"));
                if (field != null) {
                    field.setHidden(true);
                }
                field = form.getFormField(classAppli
                        .getFieldInfo("application_roota"));
                if (field != null) {
                    field.setHidden(true);
                }
            }
        }
        // The superclass action always runs, whichever branch was taken above.
        return super.startAction(areaController, action);
    }

    @Override
    public Object getDefaultValue(LySetController set, LyFieldInfo fieldInfo) {
        LyClassInfo classInfo = set.getClassInfo();
        LyFieldInfo field = classInfo
                .getFieldInfo("application_base_directory");
        if (fieldInfo == field) {
            return getDefaultBaseDir(set.getApplication());
        }
        return super.getDefaultValue(set, fieldInfo);
    }

    /**
     * Reads the declared default of application_base_directory, expands environment variables in
     * it and converts the result through buildFieldValue into the field's value type. It returns
     * null when the field declares no default, and it assumes the default is a String.
     */
    public static Object getDefaultBaseDir(LyApplication application) {
        LyClassInfo classInfo = application
                .getClassInfo("application_cls");
        LyFieldInfo field = classInfo
                .getFieldInfo("application_base_directory");
        Object defaultValue = field.getDefaultValue();
        if (defaultValue != null) {
            LyEnvironment env = application.getEnvironment();
            defaultValue = env.getString().expand((String) defaultValue);
            LyValue fieldValue = field.buildFieldValue(defaultValue);
            return fieldValue.getValue();
        }
        return null;
    }

    @Override
    public Object getValue(LyFormController form, LyFieldInfo fieldInfo) {
        String fieldId = fieldInfo.getId();
        if (fieldId.equals("application_appbehav")) {
            LyObjectId rootProjectId = (LyObjectId) form.getSession().getValue("$PROJECT");
            LyObject rootProject = rootProjectId == null ? null : rootProjectId.getLogicalObject();
            return rootProject == null ? null : rootProject.getValue("project_appbehav");
        } else if (fieldId.equals("application_sessbehav")) {
            LyObjectId rootProjectId = (LyObjectId) form.getSession().getValue("$PROJECT");
            LyObject rootProject = rootProjectId == null ? null : rootProjectId.getLogicalObject();
            return rootProject == null ? null : rootProject.getValue("project_sessbehav");
        } else if (fieldId.equals("application_roota")) {
            LyObjectId rootProjectId = (LyObjectId) form.getSession().getValue("$PROJECT");
            LyObject rootProject = rootProjectId == null ? null : rootProjectId.getLogicalObject();
            return rootProject == null ? null : rootProject.getValue("project_roota");
        } else if (fieldId.equals("application_skin")) {
            // When no skin is stored, an id of skin_cls is built from the DEFAULT_SKIN environment
            // value, so this field gets a skin reference even for new applications.
            Object skin =  super.getValue(form, fieldInfo);
            if (skin == null) {
                LyApplication application = form.getApplication();
                LyClassInfo skinCls = application.getClassInfo("skin_cls");
                String skinId = application.getEnvironment().getEnv("DEFAULT_SKIN");
                skin = new LyObjectId(skinCls, skinId);
            }
            return skin != null ? skin : super.getValue(form, fieldInfo);
        } else {
            return super.getValue(form, fieldInfo);
        }
    }

    @Override
    public void addExtraValues(LySetController set, LyValueSet values) {
        LyClassInfo classInfo = set.getClassInfo();
        LyFieldInfo field = classInfo
                .getFieldInfo("application_base_directory");
        LyValue value = values.getFieldValue(field);
        // With no base directory in the values, or a null one, nothing is added and only the
        // superclass runs.
        if (value != null && !value.isNull()) {
            LyEnvironment env = set.getEnvironment();
            String baseDir = (String) value.getValue();
            if (baseDir == null) {
                // A null base value becomes, before expansion, "$LY_APP_DIR$" plus the platform
                // separator plus "data", for example "$LY_APP_DIR$/data" on Unix.
                baseDir = "$LY_APP_DIR$" + File.separator + "data";
            }

            values.addValue(field, env.getString().expand(baseDir));

            String id;
            // On creation the id comes from the submitted values; on modification it is read from
            // the existing object.
            if (set.isCreation()) {
                id = (String) values.getFieldValue("application_id").getValue();
            } else {
                LyObject application = set.getObject();
                id = (String) application.getFieldValue("application_id").getValue();
            }
            String directory = StudioUtils.getApplicationDirectory(baseDir, id);
            field = classInfo.getFieldInfo("application_directory");
            values.addValue(field, env.getString().expand(directory));

            // Only creation seeds application_data with "applidata.bind"; a modification leaves
            // that field alone.
            if (set.isCreation()) {
                field = classInfo.getFieldInfo("application_data");
                values.addValue(field, "applidata.bind");
            }
        }
        super.addExtraValues(set, values);
    }

    @Override
    public boolean endSet(LySetController set, LyValueSet values) {
        LyObject application = set.getObject();
        LyFieldInfo fieldDir = set.getClassInfo().getFieldInfo(
                "application_base_directory");
        LyValue value = values.getFieldValue(fieldDir);
        LySession session = set.getSession();
        SessionBehavior behavior = (SessionBehavior) session
                .getSessionBehavior();
        // One Ant helper, taken from the session behaviour, serves both the directory move and the
        // configuration updates below.
        AntBuildUtil ant = behavior.getAntUtil(session);
        if (value != null && !value.isNull()) {
            LyEnvironment env = set.getApplication().getEnvironment();
            String baseDir = (String) value.getValue();
            String id = (String) application.getFieldValue("application_id")
                    .getValue();
            String appDir = StudioUtils.getApplicationDirectory(baseDir, id);

            // APPLICATION_DATA_DIR points at the directory built from the submitted base directory
            // even when the directory has not changed.
            env.putEnv("APPLICATION_DATA_DIR", appDir);

            // The base directory stored on the object is compared with the submitted one, and its
            // application directory is the copy source.
            String oldDirectory = (String) application.getValue(fieldDir);
            String oldDirectoryAppDir = StudioUtils.getApplicationDirectory(
                    oldDirectory, id);
            // Both paths are normalised to the platform separator, so on Windows "C:/apps" and
            // "C:\apps" compare equal and trigger no copy.
            if (oldDirectory != null) {
                oldDirectory = oldDirectory.replace('/', File.separatorChar);
                oldDirectory = oldDirectory.replace('\\', File.separatorChar);
            }
            if (baseDir != null) {
                baseDir = baseDir.replace('/', File.separatorChar);
                baseDir = baseDir.replace('\\', File.separatorChar);
            }
            // The copy runs only when both paths exist as values and differ. The old application
            // directory is copied into the new one and the Ant helper is told about the new base
            // and application directory; the old directory is left in place.
            if (oldDirectory != null && baseDir != null
                    && !oldDirectory.equals(baseDir)) {
                // copy directory
                FileUtils.copyDirectory(new File(oldDirectoryAppDir), appDir);
                ant.changeApplicationDir(baseDir, appDir);
            }
        }
        LyChoiceValue dataSource = (LyChoiceValue) values
                .getFieldValue("application_data");
        if (dataSource != null) {
            String str;
            // Choice option 0 maps to "true" and any other selection to "false"; the same string
            // is written to both LY_USE_FILES and LY_SAVE_FILES.
            if (dataSource.isSelected((short) 0)) {
                str = "true";
            } else {
                str = "false";
            }
            String[] varNames = { "LY_USE_FILES", "LY_SAVE_FILES"};
            Object[] ids = new Object[2];
            LyClassInfo envCls = set.getClassInfo("env_cls");
            // Each env_cls record is keyed by the pair of application id and variable name; a
            // missing record is created first, so both records exist and hold the new value after
            // the loop.
            for (int i = 0; i < varNames.length; i++) {
                ids[0] = application.getObjectId();
                ids[1] = varNames[i];
                LyObjectId envVarId = new LyObjectId(envCls, ids);
                LyObject envVar = envVarId.getLogicalObject();
                if (envVar == null) {
                    envVar = envCls.createInstance();
                    envVar.setValue("env_app", application.getObjectId());
                    envVar.setValue("env_name", varNames[i]);
                    envVar.create();
                }
                envVar.setValue("env_value", str);
                envVar.set();
            }
        }
        // Everything below runs only when the superclass accepted the set.
        boolean result = super.endSet(set, values);
        if (result) {
            LyTextValue appNameValue = (LyTextValue)values.getFieldValue("application_name");
            if (appNameValue != null) {
                String name = appNameValue.getString();
                // A blank or all-whitespace name is ignored; otherwise the trimmed name is stored
                // as LY_APPLICATION.
                if (name != null && name.trim().length() > 0) {
                    SessionBehavior.updateString("LY_APPLICATION", name.trim(), session, null);
                }
            }
            LyClassInfo classInfo = set.getClassInfo();
            LyFieldInfo webField = classInfo
                    .getFieldInfo("web_xml");
            LyFieldInfo strutsField = classInfo
                    .getFieldInfo("struts_config");
            LyFieldInfo jqueryWebXmlField = classInfo
                    .getFieldInfo("jquery_web_xml");
            LyFieldInfo jqueryPortletXmlField = classInfo
                    .getFieldInfo("jquery_portlet_xml");
            LyFieldInfo jqueryACField = classInfo
                    .getFieldInfo("struts_config");
            LyFieldInfo jqueryAEServletField = classInfo
                    .getFieldInfo("struts_config");
            // saveChange is called once, after whichever configuration files were submitted have
            // been updated, each with false as the second argument.
            if (values.contains(webField) || values.contains(strutsField)
                    || values.contains(jqueryWebXmlField)
                    || values.contains(jqueryPortletXmlField)
                    || values.contains(jqueryACField)
                    || values.contains(jqueryAEServletField)) {
                if (values.contains(webField)) {
                    LyValue webValue = values.getFieldValue(webField);
                    ant.updateWebXml(webValue.getString(), false);
                }
                if (values.contains(strutsField)) {
                    LyValue webValue = values.getFieldValue(strutsField);
                    ant.updateStrutsConfig(webValue.getString(), false);
                }
                if (values.contains(jqueryWebXmlField)) {
                    LyValue webValue = values.getFieldValue(jqueryWebXmlField);
                    ant.updateJqueryWebXml(webValue.getString(), false);
                }
                if (values.contains(jqueryPortletXmlField)) {
                    LyValue webValue = values.getFieldValue(jqueryPortletXmlField);
                    ant.updateJqueryPortletXml(webValue.getString(), false);
                }
                if (values.contains(jqueryACField)) {
                    LyValue webValue = values.getFieldValue(jqueryACField);
                    ant.updateStrutsConfig(webValue.getString(), false);
                }
                if (values.contains(jqueryAEServletField)) {
                    LyValue webValue = values.getFieldValue(jqueryAEServletField);
                    ant.updateStrutsConfig(webValue.getString(), false);
                }
                ant.saveChange();
            }
            LyFieldInfo buildField = classInfo
                    .getFieldInfo("build_xml");
            // A submitted build_xml path is handed to the Ant helper as the new build path.
            if (values.contains(buildField)) {
                LyValue webValue = values.getFieldValue(buildField);
                String buildPath = webValue.getString();
                ant.changeBuildPath(buildPath);
            }

            LyFieldInfo langField = classInfo.getFieldInfo("application_langue");
            LyFieldInfo skinField = classInfo.getFieldInfo("application_skin");
            LyFieldInfo supportedLanguage = classInfo.getFieldInfo("application_all_langues");
            LyFieldInfo debugLevel = classInfo.getFieldInfo("application_debug");
            // A change to language, skin, supported languages or debug level flags the studio's
            // env_cls data provider as modified for its peer class.
            if (values.contains(langField) || values.contains(skinField) || values.contains(supportedLanguage) || values.contains(debugLevel)) {
                LyApplication studioApplication = session.getApplication();
                LyClassInfo envCls = studioApplication.getClassInfo("env_cls");
                LyClass peerCls = envCls.getPeerClass();
                LyDataSource envSource = studioApplication.getDataSource(peerCls);
                LyDataProvider iniProvider = envSource.getDataProvider();
                iniProvider.setModified(true, peerCls, null);
            }
            // Only language or skin changes regenerate the application; if
            // GenerateApplicationCommand.save reports failure, the running application and the
            // studio session are left untouched.
            if (values.contains(langField) || values.contains(skinField)) {
                GenerateApplicationCommand saveCommand = new GenerateApplicationCommand();
                boolean ok = saveCommand.save(session);
                if (ok) {
                    InfoApplication infoApp = InfoApplication.getInfoApplication();
                    // The InfoApplication's first session may be null, so each session update
                    // below is guarded.
                    LySession infoSession = (LySession) infoApp.getSession(0);
                    LyValue skinValue = values.getFieldValue(skinField);
                    String skin = skinValue != null && skinValue.getValue() != null ? skinValue.getValue().toString() : null;
                    LyRelationValue langValue = (LyRelationValue) values.getFieldValue(langField);
                    String lang = null;
                    if (langValue != null) {
                        LyObject langObject = langValue.isNull() ? null : langValue.getObject(0);
                        // The language name is the first value of the lang_name choice on the
                        // first related language object; a null relation gives no language.
                        lang = langObject == null ? null : langObject.getChoiceValue("lang_name").getValue(0);
                    }
                    // Three cases: both values go through setSkinAndLanguage, skin alone through
                    // setSkin, and language alone resets the class loader before setLanguage.
                    if (skin != null && lang != null) {
                        infoApp.getEnvironment().setSkinAndLanguage(skin, lang);
                        if (infoSession != null) {
                            infoSession.setLanguage(lang);
                            infoSession.setSkin(skin);
                        }
                    } else if (skin != null) {
                        infoApp.getEnvironment().setSkin(skin);
                        if (infoSession != null) {
                            infoSession.setSkin(skin);
                        }
                    } else if (lang != null) {
                        infoApp.resetClassLoader();
                        infoApp.getEnvironment().setLanguage(lang);
                        if (infoSession != null) {
                            infoSession.setLanguage(lang);
                        }
                    }
                    // The studio session is reset only after a successful regeneration.
                    set.getSession().reset();
                }
            }
        }
        return result;
    }

    @Override
    public boolean endDeletion(LyDeleteController delete) {
        LySession deleteSession = delete.getSession();
        LyObject appli = delete.getObject();
        String dir = (String) appli
                .getValue("application_directory");
        if (deleteSession.getEnvironment().getEnv("LY_VIEWER_TYPE").equals(
                "ECLIPSE")) {
            // The matching Eclipse project is removed only under the ECLIPSE viewer type, and
            // before the record itself is deleted.
            EclipseUtils.deleteProject(appli);
        }
        boolean result = super.endDeletion(delete);
        // questionAnswer expects the controller at position 0 and the directory at position 1.
        Vector<Object> data = new Vector<Object>();
        data.add(delete);
        data.add(dir);
        if (dir != null) {
            LyViewManager viewManager = delete.getViewManager();
            LyController parent = delete.getParent();
            String message = "MSG_CONFIRM_DELETE_APPLICATION_DIRECTORY";
            viewManager.askQuestion(parent == null ? null : parent.getView(),
                    message, this, data);
        } else {
            questionAnswer(false, data);
        }
        return result;
    }

    @Override
    public boolean endCreation(LyCreateController create, LyValueSet values) {
        LyApplication studio = create.getApplication();
        LySession session = create.getSession();
        SessionBehavior sessionBehavior = (SessionBehavior) session
                .getSessionBehavior();
        LyEnvironment environment = studio.getEnvironment();
        if (SessionBehavior.getCurrentApplication() != null) {
            String viewer = environment.getEnv("LY_VIEWER_TYPE");
            // The controller count is taken once, before the close, and the same count is used to
            // re-enable the controllers afterwards.
            int nbController = session.getControllerCount();
            // Under Eclipse every controller is idled during the close and re-enabled after it,
            // and the GBuilder and outline area controllers are then freed.
            if (viewer.equals("ECLIPSE")) {
                for (int index = 0; index < nbController; index++) {
                    LyController currentController = session
                            .getController(index);
                    currentController.setIdle(true);
                }
            }
            sessionBehavior.closeCurrentApplication(session,
                    _saveCurrentAppli, false);
            if (viewer.equals("ECLIPSE")) {
                for (int index = 0; index < nbController; index++) {
                    LyController currentController = session
                            .getController(index);
                    currentController.setIdle(false);
                }
                LyAreaController areaController = (LyAreaController)session.getController("GBuilder");
                if (areaController != null) {
                    areaController.free();
                }
                areaController = (LyAreaController)session.getController("outline");
                if (areaController != null) {
                    areaController.free();
                }
            }
        }
        // The supported languages start as the fr and en language objects, or null when none
        // exist.
        LyObjectId[] lgesIds = getApplicationLanguages(studio);
        LyFieldInfo allLanguages = create.getClassInfo().getFieldInfo("application_all_langues");
        values.addValue(allLanguages, lgesIds);
        LyPlayer player = environment.getPlayer();
        if (player != null) {
            // When replaying, drop any previous application with the same id and clear the metadata data
            String appId = values.getFieldValue("application_id").getString();
            LyObjectId oldAppObjId = new LyObjectId(create.getClassInfo(), appId);
            if (oldAppObjId.getLogicalObject() != null) {
                LyObject appli = oldAppObjId.getLogicalObject();
                String dir = (String)appli.getValue("application_directory");
                // The current context is cleared for the deletion and restored right after it.
                LyContext context = studio.getCurrentContext();
                studio.setCurrentContext(null);
                appli.delete();
                studio.setCurrentContext(context);
                if (environment.getEnv("LY_VIEWER_TYPE").equals("ECLIPSE")) {
                    EclipseUtils.deleteProject(appli);
                }
                if (dir != null) {
                    // Failures to remove the old directory are printed and do not stop the
                    // creation.
                    try {
                        File directory = new File(dir);
                        if (directory.exists() && directory.isDirectory()
                                && directory.canWrite()) {
                            FileUtils.removeDirectory(dir);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Each metadata class with a peer class not named DRIVER has all its objects deleted
            // through a class workspace; classes without a peer are skipped.
            LyProject mdProject = (LyProject)studio.getInfo("metadata");
            LyInfoList<LyClassInfo> mdClasses = mdProject.getClasses();
            int n = mdClasses.getSize();
            for (int i = 0; i < n ; i++) {
                LyClassInfo classInfo = mdClasses.getInfo(i);
                LyClass peer = classInfo.getPeerClass();
                if (peer != null) {
                    String peerName = peer.getName();
                    if (!"DRIVER".equals(peerName)) {
                        LyWorkSpace dataSource = new LyClassWorkSpace(session, classInfo, false);
                        dataSource.delete();
                    }
                }
            }
        }
        boolean result = super.endCreation(create, values);
        if (result) {
            // The creation is committed before createApplication runs, and the controller is freed
            // afterwards unless that already happened.
            create.commit();
            if (create.getObject() != null) {
                createApplication(session, create.getObject());
            }
            if (!create.isFreed()) create.free();
        }
        return result;
    }

    public static void createApplication(LySession session,
            LyObject createdApplication) {
        if (createdApplication == null) return;
        LyApplication studio = session.getApplication();
        LyEnvironment env = studio.getEnvironment();
        LyClassInfo appClassInfo = studio
                .getClassInfo("application_cls");
        LyDataProvider provider = appClassInfo.getPeerClass().getDataSource()
                .getDataProvider();
        provider.save();
        createAppDirs(studio, createdApplication);
        setApplicationLanguages(createdApplication);
        studio.setCurrentSession(session);
        LyController ctrl = session.getController(0);
        // The block that follows runs only when the session's first controller is not a tab-area
        // controller. It makes the record the current application, writes an empty root project
        // file, replaces the library objects with the standard set and opens the project
        // connection, which makes the InfoApplication used here.
        if (!(ctrl instanceof LyTabAreaController)) {
            String appliDir = (String) createdApplication.getValue("application_directory");
            SessionBehavior.setCurrentApplication(createdApplication.getObjectId());
            env.putEnv("APPLICATION_DATA_DIR", appliDir);
            String projectId = StudioUtils.getRootProjectId(createdApplication);
            String rootXml = StudioUtils.getXmlRootFile(createdApplication,
                    false);
            StudioUtils.createEmptyProjectFile(rootXml, projectId);
            // its lib folder and standard libraries, as AutoLaunchAction makes a new application, without the libraries
            // of the application open before (unloaded as loadProject unloads them when an application is opened)
            studio.getObjectSource(studio.getClassInfo("library_cls")).unload(false);
            LibrariesUtils.copyStandardLibraries(session, createdApplication);
            LibrariesUtils.loadLibraries(session);
            // the studio's info provider opens the new project file: its connection makes the InfoApplication
            studio.getClassInfo("project_cls").getPeerClass().getDataSource().getDataProvider().getConnection();
            InfoApplication infoApp = InfoApplication.getInfoApplication();
            LyEnvironment appEnvironment = infoApp.getEnvironment();
            // The new application's LY_SKIN starts from the studio's DEFAULT_SKIN.
            appEnvironment.putEnv("LY_SKIN", env.getEnv("DEFAULT_SKIN"));
        }
        String path = (String) createdApplication
                .getValue("application_directory");
        // APPLICATION_DATA_DIR is set again here because the tab-area path skips the block above.
        env.putEnv("APPLICATION_DATA_DIR", path);
        ImportApplicationBehavior
                .importJavaFiles(session, path);
        SessionBehavior sessionBehavior = (SessionBehavior) session
                .getSessionBehavior();
        if (env.getEnv("LY_VIEWER_TYPE").equals("ECLIPSE")) {
            EclipseUtils.createJavaProject(createdApplication);
        }
        // changeCurrentApplication must precede the web ini generation, the library update and
        // loadProject, which all use the current application.
        sessionBehavior.changeCurrentApplication(session,
                createdApplication);
        IniFileConnection.generateWebIniFile(session);
        AntBuildUtil build = sessionBehavior.getAntUtil(session);
        build.updateLibraries(true);
        sessionBehavior.loadProject(session);
        if (!(ctrl instanceof LyTabAreaController)) {
            String appName = (String) createdApplication.getValue("application_name");
            if (appName != null) {
                SessionBehavior.updateString(
                        "LY_APPLICATION", appName.trim(), session, null);
                // The name is stored as LY_APPLICATION and the studio data saved only on the non
                // tab-area path and when a name exists.
                session.getApplication().saveData();
            }
        }
        // Views left open in studioMainTabs from a previous application are closed and the
        // dashboard reset, when that controller exists.
        LyDashboardController mainTabsController = (LyDashboardController)session.getController("studioMainTabs");
        if (mainTabsController != null) {
            mainTabsController.closeAllViews();
            mainTabsController.reset();
        }
        sessionBehavior.restoreBasicWindows(session);
    }

    public static void unloadLocationData(LyApplication studio
                            , String studioLocation) {
        LyInfoList<LyClassInfo> classes = studio.getClassInfos();
        for (int i = 0; i < classes.getSize(); i++) {
            LyClassInfo classe = classes.getInfo(i);
            LyClassBinding binding = classe.getBinding();
            if (binding != null && studioLocation.equals(binding.getLocation())) {
                LyDataSource source = classe.getDataSource();
                if (source != null) {
                    source.unload();
                }
            }
        }
    }

    /**
     * Makes sure the default language appears exactly once in the supported list, and last. For
     * example, a stored list of en and fr with default en becomes fr then en. With no default
     * language, nothing is changed or saved.
     */
    public static void setApplicationLanguages(LyObject createdApplication) {
        LyObjectId defaultLanguage = (LyObjectId)createdApplication.getValue("application_langue");
        if (defaultLanguage != null) {
            LyObjectId[] languages;
            LyObjectId[] oldLanguages = (LyObjectId[])createdApplication.getValue("application_all_langues");
            if (oldLanguages != null) {
                Vector<LyObjectId> tmp = new Vector<LyObjectId>();
                for (int  i = 0 ; i < oldLanguages.length ; i++) {
                    if (!defaultLanguage.equals(oldLanguages[i])) {
                        tmp.add(oldLanguages[i]);
                    }
                }
                tmp.add(defaultLanguage);
                languages = new LyObjectId[tmp.size()];
                for (int i = 0; i < tmp.size(); i++) {
                    languages[i] = tmp.get(i);
                }
            } else {
                languages = new LyObjectId[1];
                languages[0] = defaultLanguage;
            }
            createdApplication.setValue("application_all_langues", languages);
            // set() writes the new list to the record.
            createdApplication.set();
        }
    }

    /**
     * Creates the application directory, expanded with "." as the second expand argument, plus
     * data, info, images and properties folders under its absolute path. For example, /work/app1
     * gets /work/app1/data, /work/app1/info and so on; existing folders are kept and mkdirs
     * results are not checked.
     */
    public static void createAppDirs(LyApplication application, LyObject createdApplication) {
        LyEnvironment env = application.getEnvironment();
        String appliDir = (String) createdApplication.getValue("application_directory");
        File directory = new File(env.getString().expand(appliDir, "."));
        if (!directory.exists()) {
            directory.mkdirs();
        }
        String dataDir = directory.getAbsolutePath() + File.separator + "data";
        File dataDirFile = new File(dataDir);
        if (!dataDirFile.exists()) {
            dataDirFile.mkdirs();
        }
        String infoDir = directory.getAbsolutePath() + File.separator + "info";
        File infoDirFile = new File(infoDir);
        if (!infoDirFile.exists()) {
            infoDirFile.mkdirs();
        }
        String imageDir = directory.getAbsolutePath() + File.separator + "images";
        File imageDirFile = new File(imageDir);
        if (!imageDirFile.exists()) {
            imageDirFile.mkdirs();
        }
        String propDir = directory.getAbsolutePath() + File.separator + "properties";
        File propDirFile = new File(propDir);
        if (!propDirFile.exists()) {
            propDirFile.mkdirs();
        }
    }

    /**
     * Collects the ids of language objects whose lang_name option id is fr or en, in workspace
     * order. It returns null rather than an empty array when there are no languages or none match.
     */
    public static LyObjectId[] getApplicationLanguages(LyApplication application) {
        LyClassInfo lang_cls = application.getClassInfo("lang_cls");
        LyChoiceFieldInfo fieldLang = (LyChoiceFieldInfo)lang_cls.getFieldInfo("lang_name");
        LyObjectList lges = new LyClassWorkSpace(application.getCurrentSession(), lang_cls, false);
        LyObjectId[] lgesIds;
        if (lges != null && lges.getSize() > 0) {
            Vector<LyObjectId> tmpLgesIds = new Vector<LyObjectId>();
            LyObject lge;
            LyChoiceValue choiceValue;
            short idx;
            LyChoiceOption option;
            for (int i = 0 ; i < lges.getSize() ; i++) {
                lge = lges.getObject(i);
                choiceValue = lge.getChoiceValue(fieldLang);
                // The stored choice is a short index into the field's options, which is turned
                // back into the option to read its id.
                idx = choiceValue.shortValue();
                option = fieldLang.getChoiceOption(idx);
                if (option.getId().equals("fr") || option.getId().equals("en")) {
                    tmpLgesIds.add(lge.getObjectId());
                }
            }
            if (tmpLgesIds.size() > 0) {
                lgesIds = new LyObjectId[tmpLgesIds.size()];
                for (int i = 0; i < tmpLgesIds.size(); i++) {
                    lgesIds[i] = tmpLgesIds.get(i);
                }
            } else {
                lgesIds = null;
            }
        } else {
            lgesIds= null;
        }
        return lgesIds;
    }

    @Override
    public short checkNewValue(LySetController set
            , LyFieldInfoValue newValue) {
        short result = super.checkNewValue(set, newValue);
        if (result == 0) {
            LyFieldInfo valueInfo = newValue.getFieldInfo();
            if (valueInfo.getId().equals("application_name") && newValue.getValue() != null) {
                String value = (String)newValue.getValue();
                char[] chars = value.toCharArray();
                for (int i= 0 ; i < chars.length ; i++) {
                    char c = chars[i];
                    // A name such as "my@app" is refused with ERR_NAME_CHAR, and a name such as
                    // "2app" with the leading-digit message; an empty name passes both.
                    if (c == '@') {
                        String msg = set.getEnvironment().getMessage("ERR_NAME_CHAR"
                                                , String.valueOf(c), newValue.getValue());
                        set.showError(msg);
                        return 1;
                    }
                }
                if (chars.length > 0 && Character.isDigit(chars[0])) {
                    String msg = set.getEnvironment().getMessage("ERR_APPLICATION_NAME_CANNOT_START_WITH_DIGIT");
                    set.showError(msg);
                    return 1;
                }
            }
            if (valueInfo.getId().equals("application_base_directory") && newValue.getValue() != null) {
                // checkBaseDir returns a message key, not text, so it is looked up before display;
                // 0 is returned directly when the directory is usable.
                String msg = checkBaseDir(set, newValue.getValue().toString());
                if (msg != null) {
                    msg = set.getEnvironment().getMessage(msg);
                    set.showError(msg);
                    return 1;
                }
                else {
                    return 0;
                }
            }
            LyEnvironment environment = set.getApplication().getEnvironment();
            LyPlayer player = environment.getPlayer();
            // Applies to fields marked AUTO_COMPUTE_ID and is skipped while replaying. The id is
            // refused if one existing object other than the edited one, or more than one, already
            // uses it. Editing app1 without changing its id matches only itself and passes.
            if (!newValue.isNull() && isAutoComputeIdFieldInfo(valueInfo) && player == null) {
                LyClassInfo classInfo_cls = getControlIdClassInfo(set);
                LyFieldInfo fieldId = getControlIdFieldInfo(set, classInfo_cls);
                LyFilter filtre = new LyFilter();
                filtre.addElement(new LyFilterExpression(fieldId, newValue.getValue()));
                LyClassWorkSpace ws = new LyClassWorkSpace(set.getSession(), classInfo_cls, filtre, false);
                if ((ws.getSize() == 1 && !ws.getObject(0).equals(set.getObject())) || ws.getSize() > 1) {
                    String msg = set.getEnvironment().getMessage("ERR_ID_IN_USE", newValue.getValue());
                    set.showError(msg);
                    return 1;
                }
                else {
                    try {
                        // A successful parse means the id is numeric, so values like "12" or "1.5"
                        // are refused. Any exception, including the parse failure for "app1",
                        // means the id is accepted.
                        Double.parseDouble((String)newValue.getValue());
                        String msg = set.getEnvironment().getMessage("ERR_ID_NUMBER_OBJECT");
                        set.showError(msg);
                        return 1;
                    } catch (Exception e) {}
                }
            }
    		// When the default language changes on an existing application, the new value is
    		// appended after the stored supported languages on the object; for example fr plus en
    		// gives fr then en.
    		if (valueInfo.getId().equals("application_langue") && newValue.getValue() != null) {
    			LyObject application = set.getObject();
    			if (application != null) {
    			    LyObjectId defaultLanguage = (LyObjectId)newValue.getValue();
    			    LyObjectId[] languages;
    			    LyObjectId[] oldLanguages = (LyObjectId[])application.getValue("application_all_langues");
    			    if (oldLanguages != null) {
    			        languages = new LyObjectId[oldLanguages.length+1];
    	                for (int i = 0 ; i < oldLanguages.length ; i++) {
    	                    languages[i] = oldLanguages[i];
    	                }
    	                languages[oldLanguages.length] = defaultLanguage;
    			    } else {
    			        languages = new LyObjectId[1];
    			        languages[0] = defaultLanguage;
    			    }
    			    application.setValue("application_all_langues", languages);
    			}
    		}
    		if (valueInfo.getId().equals("build_xml") && newValue.getValue() != null) {
    			String path = (String) newValue.getValue();
    			// A build_xml path is accepted only when AntBuildUtil reports a valid Ant file.
    			if (!AntBuildUtil.checkAntFileValidity(path)) {
                    String msg = set.getEnvironment().getMessage("ERR_BAD_BUILD_XML");
                    set.showError(msg);
                    return 1;
    			}
    		}
        }
        return result;
    }

    /**
     * Tests whether the path can serve as a writable base directory. An existing directory is
     * tested in place. A missing one is created with mkdirs to test it and, when usable, the
     * created last directory is deleted again. A path naming an existing file fails because mkdirs
     * cannot create it.
     */
    public static String checkBaseDir(LyController controller, String dirValue) {
        File baseDir = new File(dirValue);
        boolean newDir = false;
        boolean exists = baseDir.exists() && baseDir.isDirectory();
        if (!exists) {
            exists = baseDir.mkdirs();
            newDir = true;
        }
        if (exists && baseDir.canWrite()) {
            if (newDir) {
                baseDir.delete();
            }
            return null;
        } else {
            return "ERR_WRONG_BASE_DIR";
        }
    }

    /**
     * Null field infos are never marked; otherwise the AUTO_COMPUTE_ID mark decides whether
     * checkNewValue runs the id uniqueness check.
     */
    public boolean isAutoComputeIdFieldInfo(LyFieldInfo fieldInfo) {
        if (fieldInfo == null) {
            return false;
        }
        return fieldInfo.hasMark(LyFieldInfo
                .getMark("AUTO_COMPUTE_ID"));
    }

    /**
     * Class and field used by the uniqueness check, public so another behaviour can point it at a
     * different class or id field.
     */
    public LyClassInfo getControlIdClassInfo(LySetController set) {
        return set.getClassInfo("application_cls");
    }

    public LyFieldInfo getControlIdFieldInfo(LySetController set,
            LyClassInfo classInfo) {
        return classInfo.getFieldInfo("application_id");
    }

    @Override
    public boolean handleDemand(LyController controller, LyDemand demand) {
        if (demand instanceof LyActionDemand
                && controller instanceof LyCreateController
                && SessionBehavior.getCurrentApplication() != null
                && demand.getSource().equals(LyFormController.DEMAND_VALIDATE)) {
            LySession session = controller.getSession();
            LyViewManager vm = session.getViewManager();
            _createController = (LyCreateController) controller;
            BitSet bs = new BitSet();
            bs.set(2);
            bs.set(5);
            if (!session.getEnvironment().getEnv("LY_VIEWER_TYPE").equals(
                    "ECLIPSE")) {
                bs.set(6);
            }
            vm.showMessage(null, "LY_QUESTION_TITLE", "LY_QUESTION_ICON",
                    "QUESTION_SAVE_CURRENT_APPLI", bs, this, demand);
            return true;
        }
        return super.handleDemand(controller, demand);
    }

    /**
     * Answer 6 drops the demand, so the creation is not validated. Answer 2 first offers
     * saveTempApplication this method with its argument types and values, so it can call back
     * later; if it returns true, nothing more happens now. Otherwise the save flag follows the
     * answer, and the held demand is re-sent only when checkProject succeeds.
     */
    public void messageAnswer(int result, Object clientData) {
        if (clientData instanceof LyActionDemand) {
            if (result != 6) {
                if (result == 2) {
                    boolean saveTempAppli = StudioUtils.saveTempApplication(
                            _createController.getSession(), this,
                            "messageAnswer", new Class[] { int.class,
                                    Object.class }, new Object[] {
                                    new Integer(result), clientData });
                    if (saveTempAppli) {
                        return;
                    }
                }

                LyActionDemand actionDemand = (LyActionDemand) clientData;
                _saveCurrentAppli = (result == 2);
                if (StudioUtils.checkProject(_createController.getSession())) {
                    _createController.actionDemand(actionDemand);
                }
            }
        }
    }

    /**
     * Runs with the user's answer, or with false straight from endDeletion, and finishes the
     * deletion. The application is always stopped and the class's provider saved. Deleting the
     * current application also closes it, removes its main controller and replaces the session.
     */
    public void questionAnswer(boolean result, Object clientData) {
        @SuppressWarnings("unchecked")
        Vector<Object> data = (Vector<Object>) clientData;
        LyDeleteController delete = (LyDeleteController) data.elementAt(0);
        LyApplication application = delete.getApplication();
        LySession deleteSession = delete.getSession();
        LyObject appli = delete.getObject();
        String dir = (String) data.elementAt(1);
        // Stop the application
        StopApplicationCommand stopApplicationComand = new StopApplicationCommand();
        stopApplicationComand.stopApplication(deleteSession, delete, true);
        // disconnect is true when the deleted record is the current application.
        boolean disconnect = appli.getObjectId().equals(
                SessionBehavior.getCurrentApplication());
        if (disconnect) {
            deleteSession.setIdle(true);
            SessionBehavior sessionBehavior = (SessionBehavior) deleteSession
                    .getSessionBehavior();
            sessionBehavior.closeCurrentApplication(deleteSession, false, false);
            LyController ctrl = deleteSession.getController(0);
            // Errors while hiding or freeing the main controller are logged so the session is
            // still taken out of idle.
            try {
                ctrl.hideView();
                ctrl.free();
            } catch (RuntimeException e) {
                delete.getEnvironment().writeException(e);
            }
            deleteSession.setIdle(false);
        }
        LyClassInfo classInfo = delete.getClassInfo();
        LyClass peerClass = classInfo.getPeerClass();
        LyDataSource source = application.getDataSource(peerClass);
        LyDataProvider provider = source.getDataProvider();
        provider.save();
        if (result && dir != null) {
            // deleteResult starts true, so a missing or non-writable directory is not reported as
            // a failure.
            boolean deleteResult = true;
            try {
                File directory = new File(dir);
                if (directory.exists() && directory.isDirectory()
                        && directory.canWrite()) {
                    deleteResult = FileUtils.removeDirectory(dir);
                }
                if (!deleteResult) {
                    LyEnvironment environment = delete.getEnvironment();
                    String message = environment
                            .getMessage("ERR_REMOVE_APPLICATION_DIRECTORY");
                    environment.raiseError(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
                LyEnvironment environment = delete.getEnvironment();
                String message = environment.getMessage(
                        "ERR_DELETE_APPLICATION", e.toString(), e.getMessage());
                environment.raiseError(message);
            }
        }
        if (disconnect) {
            if (deleteSession.getEnvironment().getEnv("LY_VIEWER_TYPE").equals(
                    "ECLIPSE")) {
                // Under Eclipse the session is flagged Closing_perspective before the studio
                // perspective closes, then the application and session close and the method
                // returns without the final garbage collection.
                deleteSession.addValue("Closing_perspective", Boolean.TRUE);
                EclipseUtils
                        .closeCurrentPerspective(Plugin_studioPlugin.STUDIO_PERSP_ID);
                deleteSession.getApplication().close();
                deleteSession.close();
                return;
            } else {
                // Outside Eclipse the studio data is reloaded, the current application cleared
                // unless LY_TEST_MONITOR is set, and a fresh session is created before the old one
                // closes.
                application.unloadData();
                application.loadData();
                if (!deleteSession.getEnvironment().testEnv("LY_TEST_MONITOR")) {
                    SessionBehavior.setCurrentApplication(null);
                }
                new LySession(application);
                deleteSession.close();
            }
        } else {
            // When another application stays open, only the main window's recent-file menu is
            // rebuilt.
            LyController ctrl = deleteSession.getController(0);
            MainWindowBehavior behavior = (MainWindowBehavior) ctrl
                    .getBehavior();
            behavior.resetRecentFileMenu();
        }
        System.gc();
    }

}
