/*
 * Handles the form shown before an application is opened. It checks the user's choice, which is
 * either a known application id or a folder to import, offers to save a modified current
 * application, to migrate an old-format folder and to update an outdated leon.jar, then opens the
 * chosen application. A validate demand goes through handleDemand, which may ask the save question
 * and re-send the demand from messageAnswer. The demand then reaches userInputDemand, which finds
 * or creates the record and calls checkVersionBeforeOpen, and from there openApplication runs
 * directly or through questionAnswer. Three fields link the dialog callbacks: _controller,
 * _saveCurrentAppli and _previousFolders.
 */
package eu.w4.ac.behavior.input;

import eu.w4.ac.behavior.form.ApplicationClassBehavior;
import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.peer.info.InfoApplication;
import eu.w4.ac.peer.info.InfoClass;
import eu.w4.ac.util.CompatibilityUtils;
import eu.w4.ac.util.FileUtils;
import eu.w4.ac.util.LibrariesUtils;
import eu.w4.ac.util.StudioUtils;

import java.io.File;
import java.util.BitSet;

import leon.app.LyApplication;
import leon.app.LyApplicationVersionValidator;
import leon.app.LySession;
import leon.app.behavior.LyUserInputBehavior;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyFormController;
import leon.control.LyUserInputController;
import leon.data.LyClassWorkSpace;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectSource;
import leon.data.LyResponse;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoList;
import leon.misc.LyEnvironment;
import leon.view.LyArea;
import leon.view.LyCommand;
import leon.view.LyComponent;
import leon.view.LyFormField;
import leon.view.LyOption;
import leon.view.LyText;
import leon.view.LyView;
import leon.view.LyViewManager;
import leon.view.event.LyActionDemand;
import leon.view.event.LyDemand;
import leon.view.event.LyParameterValues;
import leon.view.setinterface.LyMessageAnswerInterface;
import leon.view.setinterface.LyQuestionAnswerInterface;

/**
 * Behaviour associ?e au controlleur de r?cup?ration d'informations utilisateur avant ouverture
 * d'une application. Gestion de la version et migration d'une application, gestion
 * de la sauvegarde de l'application courante, de la v?rification de la version de Studio, ....
 * 
 */
public class SelectApplicationBehavior extends LyUserInputBehavior implements LyMessageAnswerInterface, LyQuestionAnswerInterface {

    /**
     * Whether closing a modified current application saves it. It is true only after answer 2 to
     * the save question, and startAction resets it to false each time the form starts.
     */
    boolean _saveCurrentAppli; 
    
    /**
     * Faux lorsque l'area "userInput2" a ete supprimee : le champ application_id
     * n'est alors pas recupere.
     */
    boolean _selectAppli = true;
    LyClassWorkSpace _applications;
    LyText _idField;
    LyCommand _validateCommand;
    /**
     * Controller kept whenever a dialog is shown, because messageAnswer receives no controller and
     * acts on this one.
     */
    LyUserInputController _controller;
    /** The folders a known application's record had before createApplication gave it the folder opened, else null. */
    Object[] _previousFolders;
    

	/**
	 * Positionnement des niveaux Lite/Standard/Pro
	 * @param session
	 * @param level
	 */
	public static void storeStudioLevel(LySession session, String level) {
		// A null level, or Lite mode, forces STUDIO_STANDARD whatever was asked. Otherwise the
		// upper-cased text must name an enum constant; a text such as "abc" becomes "ABC", valueOf
		// throws, and the catch also falls back to STUDIO_STANDARD.
		if (level==null || SessionBehavior.MODE.equals(SessionBehavior.STUDIO_MODE.LITE)) 
			SessionBehavior.LEVEL = SessionBehavior.STUDIO_LEVEL.STUDIO_STANDARD;
		else {
			level = level.toUpperCase();
			try {
				SessionBehavior.LEVEL = SessionBehavior.STUDIO_LEVEL.valueOf(level);
			} catch (Throwable t) {
				SessionBehavior.LEVEL = SessionBehavior.STUDIO_LEVEL.STUDIO_STANDARD;
			}
		}
		SessionBehavior b = (SessionBehavior) session.getSessionBehavior();
		// LEVEL is static, so the resolved level holds for every session. The resolved name is
		// stored as the STUDIO_LEVEL preference, not the raw text passed in.
		b.addUserPreference(session, "STUDIO_LEVEL", SessionBehavior.LEVEL.name());
	}
    

    /**
     * Hors Eclipse, on supprime l'area v?rouill?e ("userInput2")
     */
    @Override
    public boolean startAction(LyAreaController areaController, LyAction action) {
        if ( areaController instanceof LyUserInputController) {
            LyUserInputController userInputController = (LyUserInputController) areaController;
            LySession session = userInputController.getSession();
            String viewerType = session.getEnvironment().getEnv("LY_VIEWER_TYPE");
            // Only the Eclipse viewer keeps the area holding the application id field.
            if ( !viewerType.equals("ECLIPSE")) {
                LyComponent component = areaController.getComponent();
                int nbComponent = component.getChildCount();
                for ( int i = 0; i < nbComponent; i++) {
                    LyComponent comp = component.getChild(i);
                    // Looks at direct children only and frees the first area whose first child is
                    // "userInput2". Clearing _selectAppli stops createFields from looking up the
                    // application_id field that went with it.
                    if ( comp.getChildCount() > 0 && comp.getChild(0).getId().equals("userInput2")) {
                        LyArea area = (LyArea) comp;
                        area.free();
                        _selectAppli = false;
                        break;
                    }
                }
            }
            // A save answer from an earlier run must not carry over to this one.
            _saveCurrentAppli = false;
        }
        
        // The parent start runs in every case, after the area has been removed.
        return super.startAction(areaController, action);
    }
    

    /**
     * Mise ? jour des pr?f?rences utilisateur pour la v?rification de la version de Studio.
     * @param controller
     */
    protected void checkNewVersion(LyController controller) {
        LySession session = controller.getSession();
        LyApplication application = session.getApplication();
        LyEnvironment env = application.getEnvironment();
        LyView view = controller.getView();
        // When "check_version_yes" is checked, the validator is told yes and the preference stored
        // is "true". An unchecked or absent option stores "false". Free versions get the validator
        // call but store no preference.
        LyOption choiceOption = (LyOption) view.getComponent("check_version_yes");
        if (choiceOption != null && choiceOption.isChecked()) {
        	LyApplicationVersionValidator validator = new LyApplicationVersionValidator();
        	validator.questionAnswer(true, env);
            if (!StudioUtils.isFreeVersion(application))
        	    ((SessionBehavior) session.getSessionBehavior()).addUserPreference(session, "CHECK_STUDIO_VERSION", "true");
        }
        else {
            if (!StudioUtils.isFreeVersion(application))
            	((SessionBehavior) session.getSessionBehavior()).addUserPreference(session, "CHECK_STUDIO_VERSION", "false");
        }
    }
    

    /**
     * Validation du formulaire : import ou s?lection de l'application puis ouverture.
     */
    public void userInputDemand(LyController controller, LyDemand demand) {
        // A null demand is ignored; any demand other than validate goes to the parent at the end.
        if ( demand == null)
            return;
        LySession session = controller.getSession();
        LyApplication application = session.getApplication();
        LyEnvironment env = application.getEnvironment();
        SessionBehavior sessionBehavior = (SessionBehavior) session.getSessionBehavior();
        
        if ( demand.getSource().equals(LyFormController.DEMAND_VALIDATE)) { 
            // The form's mandatory fields are checked here, which is why validate always returns
            // true.
            if ( !checkMandatoryFields((LyUserInputController) controller, demand.getParameterValues()))
                return; // manque des info
         
            String msg;
            LyObjectId objectId = null;
            LyParameterValues param = demand.getParameterValues();
            String importApplication = param.getParameter("import_application");
            String applicationId = param.getParameter("application_id");
            String applicationDirPrefix = null;
            String applicationDirSufix = null;
            // normalisation (to the separator of the platform)
            if (importApplication != null)
                importApplication = importApplication.replace('/', File.separatorChar);
            
            // la saisie manuelle ?crase le chemin d'import
            if (importApplication != null && applicationId != null && !applicationId.equals("") && !importApplication.endsWith(applicationId.replace('.', File.separatorChar))) {
            	// The id is appended as a sub-path when the folder does not already end with it.
            	// For example, folder "/work" with id "com.app" becomes "/work/com/app". Prefix
            	// and suffix are kept only to word the error when that folder does not exist.
            	applicationDirPrefix = importApplication;
            	applicationDirSufix  = applicationId.replace('.', File.separatorChar);
            	importApplication    = importApplication.concat(File.separator + applicationDirSufix);
            }
            
            // gestion des valeurs des champs
            if ( applicationId == null)
                applicationId = "LY_NO_CHOICE";
            else {
                // An id that is blank after trimming is treated like a missing one, through the
                // "LY_NO_CHOICE" marker.
                applicationId = applicationId.trim();
                if ( applicationId.length() == 0)
                    applicationId = "LY_NO_CHOICE";
            }
            
            // With neither an id nor a folder there is nothing to open, so an error is shown and
            // nothing changes.
            if ( applicationId.equals("LY_NO_CHOICE") && importApplication == null) {
                LyViewManager viewManager = controller.getViewManager();
                LyEnvironment environment = controller.getEnvironment();
                msg = environment.getMessage("ERR_SELECT_APPLICATION");
                viewManager.showError(null, msg);
                return;
            }
            
            if ( importApplication != null) {
                File specifiedFolder = new File(importApplication);
                if ( !specifiedFolder.isDirectory()) {
                	// confusion entre le r?pertoire de l'appli et le r?pertoire de projet
                	if (applicationDirSufix != null) {
                		// When a suffix was appended, the message names both parts, since the user
                		// may have given the project folder where the application folder was
                		// meant.
                		msg = application.getEnvironment().getMessage("ERR_INVALID_APPLICATION_DIRECTORY", applicationDirSufix, applicationDirPrefix);
                	}
                	else msg = application.getEnvironment().getMessage("ERR_INVALID_DIRECTORY");
                    controller.showWarning(msg);
                    return;
                }
                else if ( "LY_NO_CHOICE".equals(applicationId)) {
                    // With a folder but no id, the folder's last name is the id, so "/work/myapp"
                    // gives "myapp". A path whose name is empty, such as a root, is refused.
                    applicationId = specifiedFolder.getName();
                    if ( applicationId == null || applicationId.length() == 0) {
                        msg = application.getEnvironment().getMessage("ERR_PARAMETER_NOT_VALID");
                        controller.showWarning(msg);
                        return;
                    }
                }
            }
            else {
                // Without a folder, the id must already name an application_cls record; this is
                // checked before anything is closed.
                LyClassInfo applicationClass = application.getClassInfo("application_cls");
                objectId = new LyObjectId(applicationClass, applicationId);
                LyObject newApplication = objectId.getLogicalObject();
                if ( newApplication == null) {
                    msg = application.getEnvironment().getMessage("ERR_INVALID_APPLICATION");
                    controller.showWarning(msg);
                    return;
                }
            }
            
           /*
            * Si l'appli est modifiee, il faut la sauver et la fermer
            */
            InfoApplication infoApplication = InfoApplication.getInfoApplication();
            // A modified current application is closed first, and saved only when
            // _saveCurrentAppli is true. Under Eclipse every controller is idle while it closes,
            // then the "GBuilder" and "outline" controllers are freed.
            if (infoApplication != null && infoApplication.isModified()) {
                String viewer = session.getEnvironment().getEnv("LY_VIEWER_TYPE");
                int nbController = session.getControllerCount();
                if (viewer.equals("ECLIPSE")) {
                    for (int index = 0; index < nbController; index++) {
                        LyController currentController = session.getController(index);
                        currentController.setIdle(true);
                    }
                }
                sessionBehavior.closeCurrentApplication(session, _saveCurrentAppli, false);
                if (viewer.equals("ECLIPSE")) {
                    for (int index = 0; index < nbController; index++) {
                        LyController currentController = session.getController(index);
                        currentController.setIdle(false);
                    }
                    LyAreaController areaController = (LyAreaController)session.getController("GBuilder");
                    if (areaController != null) areaController.free();
                    areaController = (LyAreaController)session.getController("outline");
                    if (areaController != null) areaController.free();
                }
            }
            LyObject newApplication = null;
            if ( importApplication != null) {
                // nettoyage du chemin du r?pertoire (on peut avoir des rep virtuels type "monrepertoire\aaa\bbb" et importApplication = "monrepertoire\aaa"
                importApplication = FileUtils.normalizePath(importApplication);
                // possibilite de se tromper sur le repertoire du projet
                String applicationPath = applicationId.replace(".", "/");
                // The base folder and the folder given to the version check are worked out from
                // how the path relates to the id path.
                String baseDir = importApplication;
                String compatibilityPath = importApplication;
                // Folder "/work/com/app" with id "com.app" ends with "com/app", so the base folder
                // is "/work/" after normalizing.
                if ( importApplication.endsWith(applicationPath)) {
                	baseDir = importApplication.substring(0, importApplication.lastIndexOf(applicationPath));
                    baseDir = FileUtils.normalizePath(baseDir);
                }
                else {
                    // Otherwise the given folder is taken as the base, and the id path must exist
                    // below it. Only the version check uses that sub-folder; importApplication
                    // itself is still passed on as the application folder.
                    File testFile = new File(importApplication + "/" + applicationPath);
                    if ( testFile.exists() && testFile.isDirectory())
                        compatibilityPath = importApplication + "/" + applicationPath;
                    else {
                        msg = application.getEnvironment().getMessage("ERR_PARAMETER_NOT_VALID");
                        controller.showWarning(msg);
                        return;
                    }
                }
                                
                // V?rification de la version de l'application (migration ?)
                if (CompatibilityUtils.isOldVersion(compatibilityPath)) {
                    // Asks whether to migrate, with buttons 2 and 5, and returns. The path
                    // continues in messageAnswer, which receives the folder, base and id in that
                    // order and creates the record only on answer 2.
                    LyViewManager vm = session.getViewManager();
                    _controller = (LyUserInputController) controller;
                    BitSet bs = new BitSet();
                    bs.set(2);
                    bs.set(5);
                    vm.showMessage(null, "LY_QUESTION_TITLE", "LY_QUESTION_ICON", "QUESTION_MIGRATE_APPLI", bs, this, new String[]{importApplication, baseDir, applicationId});
                    return;
                }

                // creation et sauvegarde de la nouvelle application
                newApplication = createApplication(controller, importApplication, baseDir, applicationId);
                if (newApplication == null) return;
            }
            else {
                // For a known id, the data folder comes from the record's stored
                // application_directory. createApplication sets it from the import path instead.
                LyClassInfo applicationClass = application.getClassInfo("application_cls");
                objectId = new LyObjectId(applicationClass, applicationId);
                newApplication = objectId.getLogicalObject();
                String path = (String)newApplication.getValue("application_directory");
                env.putEnv("APPLICATION_DATA_DIR", path);
            }
            
            // V?rification de la version avant ouverture d'une appli
            checkVersionBeforeOpen(controller, newApplication);
            // Validate demands never reach the parent handling.
            return;
        }
        super.userInputDemand(controller, demand);
    }
    
    
    /**
     * Cr?ation d'une nouvelle application
     */
    protected LyObject createApplication(LyController controller, final String importApplication, String baseDir, String applicationId) {
        LyApplication application = controller.getApplication();
        LyClassInfo applicationClass = application.getClassInfo("application_cls");
        
        LyEnvironment env = application.getEnvironment();
        // The data folder variable is set before the record is written and stays set even if the
        // write fails.
        env.putEnv("APPLICATION_DATA_DIR", importApplication);


        // an application of this id already in the studio's record (one imported from the store into its temporary
        // folder, or the same folder opened before) takes the folder opened, as an import from the store replaces it
        LyObject existing = new LyObjectId(applicationClass, applicationId).getLogicalObject();
        // Reusing an existing record keeps one record per id, updated with set, where a new one is
        // added with create.
        LyObject newApplication = existing != null ? existing : applicationClass.createInstance();
        // The record's two folders are captured before they are overwritten, so openApplication
        // can put them back if opening fails.
        Object[] folders = existing == null ? null : new Object[] {existing.getValue("application_base_directory"), existing.getValue("application_directory")};
        if (existing != null) newApplication.setValue("application_temp", "application_temp.false");
        
        newApplication.setValue("application_base_directory", baseDir);
        newApplication.setValue("application_id", applicationId);            
        newApplication.setValue("application_directory", importApplication);
        // The new record lists the languages known to the studio application.
        LyObjectId[] lgesIds = ApplicationClassBehavior.getApplicationLanguages(application);
        
        newApplication.setValue("application_all_langues", lgesIds);
        LyResponse response = existing != null ? newApplication.set() : newApplication.create();
        // On error nothing is returned and _previousFolders keeps its old value.
        if (response.getStatus() == LyResponse.Status.ERROR) {
            controller.showError(response.getError());
            return null;
        }
        // Saved only after a successful write; openApplication reads it and clears it.
        _previousFolders = folders;
        return newApplication;
    }


    /**
     * V?rification de la version avant ouverture d'une appli
     */
    protected void checkVersionBeforeOpen(LyController controller, LyObject newApplication) {
        LySession session = controller.getSession();
        LyEnvironment env = session.getEnvironment();
        // Compares the application's lib/leon.jar with the one under the LY_LEON_DIR folder. For
        // "/apps/x" the first is "/apps/x/lib/leon.jar".
        String libDir = env.getEnv("LY_LEON_DIR");
        String path = (String)newApplication.getValue("application_directory");
        String sourceJar = path + File.separator + "lib" + File.separator + "leon.jar";
        String referenceJar = libDir + File.separator + "lib" + File.separator + "leon.jar";
        String[] result = CompatibilityUtils.isLeonJarOutdated(session.getEnvironment(), sourceJar, referenceJar);
        // A non-null result holds two strings for the question message. The controller and record
        // go along as client data to questionAnswer, which opens the application whatever the
        // answer.
        if (result != null) {
            LyViewManager vm = session.getViewManager();
            _controller = (LyUserInputController) controller;
            String message = env.getMessage("QUESTION_MIGRATE_LIB", result[0], result[1]);
            vm.askQuestion(null, message, this, new Object[]{controller, newApplication});
            return;
        }
        
        // ouverture de l'application
        openApplication(controller, newApplication);
    }
    
    
    /**
     * Order matters: the application is made current before the strings and env_cls objects are
     * reloaded from its folder, and the sleep/wake-up that saves data runs before the final
     * opening.
     */
    protected void openApplication(LyController controller, LyObject newApplication) { 
        LySession session = controller.getSession();
        SessionBehavior sessionBehavior = (SessionBehavior) session.getSessionBehavior();

        // changement courant de l'application (update prefs)
        sessionBehavior.changeCurrentApplication(session, newApplication);
        // check de la version
        checkNewVersion(controller);
        // verification des classes en mode developpement
        checkStudio(session);
        // ouverture de l'appli
        SessionBehavior behavior = (SessionBehavior) session.getSessionBehavior();
        // the labels loaded are still the previous application's: read again from the opened one's folder
        LyObjectSource stringsSource = session.getApplication().getClassInfo("app_strings_cls").getObjectSource();
        stringsSource.unload(false);
        stringsSource.load();
        // The name comes from the labels just reloaded.
        String applicationName = SessionBehavior.getString("LY_APPLICATION");
        // an application whose labels give no name is named by its id, as the engine names it (InfoConnection)
        if (applicationName == null) applicationName = (String) newApplication.getValue("application_id");
        // The name is written back to the record so it is saved with it.
        newApplication.setValue("application_name", applicationName);
        newApplication.set();
        LyClassInfo envCls = session.getApplication().getClassInfo("env_cls");
        LyObjectSource envObjectSource = envCls.getObjectSource();
        // Unloading and then loading makes env_cls objects be read again after the current
        // application changed. The unloading is told to the listeners: a known application's record drops the variables it
        // held, which the loading would add again (each written twice in its ini by the sleep below).
        envObjectSource.unload(true);
        envObjectSource.load();
        // SLEEP/WAKEUP de l'appli avec sauvegarde des donnees
        LyApplication appli = session.getApplication();
        // "_LY_SAVE_DATA" is "true" only during sleep, so the sleep saves data and the wake-up
        // runs with it off.
        appli.getEnvironment().putEnv("_LY_SAVE_DATA", "true");
        appli.sleep();
        appli.getEnvironment().putEnv("_LY_SAVE_DATA", "false");
        appli.wakeUp();
                
        behavior.openApplication(session, (LyUserInputController) controller, null);
        // a model that could not be read closed the application: the record of a known id (read again, the sleep dropped
        // the one given) gets its folders back, saved, as the next opening reads the records again (else File > Open
        // application opened the folder that failed, after a restart too)
        if (SessionBehavior.getCurrentApplication() == null && _previousFolders != null) {
            // The record is read again by its id, then its folders are restored and saved through
            // the data provider so the change reaches storage.
            LyObject record = newApplication.getObjectId().getLogicalObject();
            record.setValue("application_base_directory", _previousFolders[0]);
            record.setValue("application_directory", _previousFolders[1]);
            record.set();
            record.getClassInfo().getPeerClass().getDataSource().getDataProvider().save();
        }
        // Cleared every time, so a later opening cannot restore folders belonging to this one.
        _previousFolders = null;
    }
    
    
    public void createFields(LyUserInputController controller) {
        LyView view = controller.getViewController().getView();
        // The id field is looked up only when its area was kept by startAction; otherwise
        // "application_id" is not in the view.
        _validateCommand = (LyCommand) view.getComponent("_validate"); 
        if ( _selectAppli) {
            LyFormField formField = (LyFormField) view.getComponent("application_id");
            _idField = (LyText) formField.getFieldItem();
        }
    }
    
    
    /**
     * Activation/desactivation de la commande de validation
     * @param enable
     */
    protected void enableValidateCommand(LyView view, boolean enable) {
        // The view must hold a "_validate" command, since the result is used without a null check.
        LyCommand command = (LyCommand) view.getComponent("_validate"); 
        command.setEnabled(enable);
    }

    
    /**
     * Intercepts validate only while the current application is modified. It asks the save
     * question and returns true so normal handling stops. The demand itself is the client data, so
     * messageAnswer can re-send it.
     */
    public boolean handleDemand(LyController controller, LyDemand demand) {
        InfoApplication infoApplication = InfoApplication.getInfoApplication();
        if ( demand instanceof LyActionDemand  
             && demand.getSource().equals(LyFormController.DEMAND_VALIDATE)
             && infoApplication != null && infoApplication.isModified() ) {
            LySession session = controller.getSession();
            LyViewManager vm = session.getViewManager();
            _controller = (LyUserInputController) controller;
            BitSet bs = new BitSet();
            bs.set(2);
            bs.set(5);
            // Button 6 is offered only outside Eclipse; messageAnswer treats answer 6 as giving
            // up.
            String viewer = session.getEnvironment().getEnv("LY_VIEWER_TYPE");
            if ( !viewer.equals("ECLIPSE"))
                bs.set(6);
            vm.showMessage(null, "LY_QUESTION_TITLE", "LY_QUESTION_ICON", "QUESTION_SAVE_CURRENT_APPLI", bs, this, demand);
            return true;
        }
        // Any other demand gets normal handling.
        return false;
    }
    

    /**
     * Surcharge de validate (par d?faut, renvoie true)
     */
    public boolean validate(LyController controller, LyParameterValues values) {
        return true;
    }


    /**
     * En mode DEV_MODE, relecture et reecriture des objets de toutes les classes de l'application
     */
    protected boolean checkStudio(LySession session) {
        LyEnvironment environment = session.getEnvironment();
        // Runs only under DEV_MODE. Each object of each class whose peer is an InfoClass is read
        // field by field and written back.
        if (environment.testEnv("DEV_MODE")) {
            // on parcourt toutes les classes de l'application
            LyApplication application = session.getApplication();
            LyInfoList<LyClassInfo> classes = application.getInfoList(LyClassInfo.class);
            int nc = classes.getSize();
            for (int i = 0; i < nc; i++) {
                LyClassInfo classInfo = classes.getInfo(i);
                if (classInfo.getPeerClass() instanceof InfoClass) {
                    int nf = classInfo.getFieldInfoCount();
                    System.out.println("CHECKING classInfo "+classInfo+" ("+i+"/"+nc+")");
                    LyClassWorkSpace ws = new LyClassWorkSpace(session, classInfo, false);
                    int no = ws.getSize();
                    for (int o = 0; o < no; o++) {
                        LyObject object = ws.getObject(o);
                        // Objects whose ids start with "__" are skipped, as are action_cls objects
                        // whose ids start with "_" and ids ending in "structClass".
                        if (object.getObjectId().toString().startsWith("__")) continue;
                        if (object.getClassInfo().getId().equals("action_cls") && object.getObjectId().toString().startsWith("_")) continue;
                        if (object.getObjectId().toString().endsWith("structClass")) continue;
                        System.out.println("\nOBJECT "+object);
                        // The variable points to the same object, not a copy, so each write
                        // changes the workspace object.
                        LyObject clone = object;
                        for (int f = 0; f < nf; f++) {
                            LyFieldInfo fieldInfo = classInfo.getFieldInfo(f);
                            Object value;
                            try {
                                value = object.getValue(fieldInfo);
                            } catch (Exception e) {
                                System.out.println("Pb sur fieldInfo "+classInfo+", "+fieldInfo);
                                // A field that cannot be read is given the value built from null,
                                // and that value is written back.
                                value = fieldInfo.buildFieldValue(null);
                            }
                            if (!fieldInfo.hasMark(LyFieldInfo.MARK_READ_ONLY)) {
                                try {
                                    // The static field is set to 0 before every write, and every
                                    // field is written with its own set call.
                                    LyObject.DEFAULT_CONTROL = 0;
                                    clone.setValue(fieldInfo, value);
                                    clone.set();
                                } catch (Exception e) {
                                    System.out.println("Can't set "+classInfo+"."+fieldInfo);
                                }
                            }
                        }
                    }
                }
            }
        }
        // The result is true in every case; callers get no failure signal.
        return true;
    }

    /**
     * Ex?cution code apres dialogue avec l'utilisateur de la question
     * portant sur le derni?re version de librairie standard
     * (si result == true, on ?crase, false, on ne fait pas)
     */
	public void questionAnswer(boolean result, Object clientData) {
		// Only the Object[] client data from checkVersionBeforeOpen is handled; it holds the
		// controller and the record.
		if ( clientData instanceof Object[]) {
			Object[] data = (Object[]) clientData;
			LyController controller = (LyController) data[0];
			LyObject application = (LyObject) data[1];
			if ( result) {
		        // On yes, the standard libraries are copied with overwrite, plus the CMS and W4
		        // sets when the application is of that kind. On no, nothing is copied, and the
		        // application still opens.
		        LibrariesUtils.copyStandardLibraries(controller.getSession(), application, true);
	            if ( CompatibilityUtils.isCMSApplication(application)) {
	            	LibrariesUtils.addLibrariesForType(controller.getSession(), application, LibrariesUtils.LIB_TYPE.CMS, false, true);
	            }
	            if ( CompatibilityUtils.isW4Application(application)) {
	               	LibrariesUtils.addLibrariesForType(controller.getSession(), application, LibrariesUtils.LIB_TYPE.W4, false, true);
            	}
			}
			openApplication(controller, application);
		}
	}


    public void messageAnswer(int result, Object clientData) {
        // String[] data comes from the migration question. Only answer 2 creates the record,
        // copies the standard libraries without overwrite and goes on to the version check. Any
        // other answer leaves the application unopened.
        if ( clientData instanceof String[]) {
            if ( result == 2) {
                String[] strings = (String[]) clientData;
                LyObject newApplication = createApplication(_controller, strings[0], strings[1], strings[2]);
                if (newApplication != null) {
                    // opened in the current structure: its lib folder and standard libraries
                    LibrariesUtils.copyStandardLibraries(_controller.getSession(), newApplication, false);
                    checkVersionBeforeOpen(_controller, newApplication);
                }
            }
        }
        else {
            // sauvegarde de l'application en cours ?
            if ( clientData instanceof LyActionDemand) {
                // Answer 6 cancels the opening.
                if ( result != 6) {
                	if (result == 2) {
                		// On answer 2, saveTempApplication gets this method with the same answer
                		// and data. When it returns true, this call stops.
                		boolean saveTempAppli = StudioUtils.saveTempApplication(_controller.getSession(), this, "messageAnswer", 
                				new Class[]{int.class, Object.class}, 
                				new Object[]{new Integer(result), clientData});
                		if (saveTempAppli) return;
                	}
                	LyActionDemand actionDemand = (LyActionDemand) clientData;
                    // Only answer 2 saves the current application when it closes; answer 5 closes
                    // it without saving.
                    _saveCurrentAppli = result == 2;
                    // The validate demand is re-sent only when checkProject allows it, and the
                    // controller handles it again.
                    if (StudioUtils.checkProject(_controller.getSession())) _controller.actionDemand(actionDemand);
                }
            }
        }
    }
}
