/*
 * Asks the user for an output directory, then on a background thread generates Java web-service
 * sources for the current application's classes, links each generated class to a java_cls object,
 * saves the application and runs an Ant target that builds a WAR into that directory.
 * executeAction checks the two required environment settings, pre-fills the directory field with
 * the application's last export folder and shows the input view. userInputDemand validates the
 * entered path, stores it as the new favorite, fills the shared fields (package, application id,
 * Java class info, session) and starts run on a new thread, so those fields must be set before the
 * thread starts. run drives a wait screen, moving its progress to 10 and then 50, hands the Ant
 * step to generateWarFile and reports either the returned error key or a success message. When run
 * reaches its end, it clears the session, controller and environment fields.
 */
package eu.w4.ac.command;

import eu.w4.ac.behavior.other.GenerateWaitingBehavior;
import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.peer.info.InfoApplication;
import eu.w4.ac.peer.iniFile.IniFileConnection;
import eu.w4.ac.tools.info2java.LyJavaWSWriter;
import eu.w4.ac.util.AntBuildUtil;
import eu.w4.ac.util.LibrariesUtils;
import eu.w4.ac.util.StudioUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.app.behavior.LyUserInputBehavior;
import leon.app.behavior.LyWaitBehavior;
import leon.control.LyController;
import leon.control.LyFormController;
import leon.control.LyUserInputController;
import leon.control.LyWaitController;
import leon.data.LyClassWorkSpace;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyInfoList;
import leon.info.LyStructFieldInfo;
import leon.info.binding.LyClassBinding;
import leon.info.location.LyGenLocation;
import leon.info.location.LyLocation;
import leon.misc.LyEnvironment;
import leon.view.LyFile;
import leon.view.LyFormField;
import leon.view.LyView;
import leon.view.LyViewManager;
import leon.view.event.LyDemand;
import leon.view.event.LyParameterValues;

/**
 * Generates a war for the application web services
 */
public class GenerateWARForWSCommand extends LyUserInputBehavior implements Command,
      Runnable {
   /**
    * The name of the source directory 
    */
   protected static String SOURCES_DIR_NAME = "src";

   /** input parameter */
   protected String _outFileWS;
   
   /** Logical objects built for JAVA file location */
   protected LyObjectList _objects;
   /** The Leon application */
   protected LyApplication application;
   /** The Leon environment */
   protected LyEnvironment environment;
   /** The first logical object */
   protected LyObject object;
   /**
    * The java_cls logical object found or created for the class currently handled in run; it is
    * reused for each class and for that class's static-attributes file.
    */
   protected LyObject javaFile;
   /** The JAVA file identifier */
   protected LyObjectId javaId;
   /** The current application */
   protected LyObject currentAppli;
   /** The application ID */
   protected String appId;
   /** The JAVA file information */
   protected LyClassInfo javaClass;
   /** Window parameters */
   protected LyParameterValues parameters;
   /** The JAVA file package */
   protected String javaPackage;
   /** JAVA file name and external location */
   protected String javaName, externField;
   /** The application information */
   protected LyObjectId appliId;
   /** The application preferences for source files */
   protected String favori;
   /**
    * Copied from application_directory when the user validates the input view.
    */
   protected String basedir;
   protected String appli;
   /**
    * Session used by run to build the class workspace when no object list was supplied.
    */
   protected LySession sessionLeon;
   protected LyController _currentController;

   protected LyAction _console;
   protected LyAction _action;
   protected LyController _order;
   protected LyClassInfo _classInfo2;
   protected String leonHome;
   protected String studioHome;

   protected File logfile = null;
   
   /**
    * The host controller (if defined)
    */
   protected LyController _controller;
   
   /**
    * Controller which displays the wait screen
    */
   protected LyWaitController _waitController;
   
   /**
    * Controller which displays the input screen
    */
   protected LyUserInputController _inputController;
   
   /**
    * Always reports the STRUTS viewer type.
    */
   public String getViewerType() {
      return "STRUTS";
   }
   

   /**
    * Sleeps for the given number of milliseconds; an interrupt ends the pause early and is
    * swallowed. Because the parameter is an int, this.wait(1000) resolves to this method rather
    * than Object.wait(long), so no monitor is needed.
    */
   protected void wait(int time) {
      try {
         Thread.sleep(time);
      } catch (InterruptedException e) {
      }
   }
   
   /************************************************************************/
   /* Behavior interface                                                   */
   /************************************************************************/
   public boolean executeAction(LySession session, LyController order, LyAction action, LyClassInfo classInfo2, LyObjectList objects, boolean show) {

      // Assigned first because the preference dialogs below read _session.
      _session = session;
      // The input view is built here so its directory field can be pre-filled before showView.
      _inputController = new LyUserInputController(session, order, action, objects);
      environment = session.getEnvironment();
      leonHome = session.getEnvironment().getEnv("LY_LEON_DIR");
      // Without LY_LEON_DIR the preferences dialog opens and false is returned, so no input view
      // is shown.
      if (leonHome == null) {
         StudioUtils.showPreferencesDialog(_session, "MSG_LEON_REP", 1500L);
         return false;
      }
      
      String antTarget = _session.getEnvironment().getEnv("ANT_GEN_WAR_WS_TARGET");
      // A blank or all-whitespace target is rejected as well; generateWarFile later re-reads the
      // target and checks only for null.
      if (antTarget == null || antTarget.trim().length()==0) {
         StudioUtils.showPreferencesDialog(_session, "MSG_MISSING_ANT_GENERATE_WAR_FOR_WS_WAR_COMMAND", "LY_ERROR_TITLE", "LY_ERROR_ICON", "ID_TAB_PREF_ANT");
         return false;
      }

      /* We retrieve the preferences from application */
      appliId = SessionBehavior.getCurrentApplication();

      // favorite_export holds the last directory validated in userInputDemand.
      favori = (String) appliId.getLogicalObject().getValue("favorite_export");

      // With no favorite the field keeps the label defined by the view.
      if (favori != null) { /* There is a favorite destination */
         LyView view = _inputController.getView();
         LyFormField ff = (LyFormField) view.getComponent("_directoryWS");
         LyFile file = (LyFile) ff.getFieldItem();
         file.setLabel(favori);
      }

      _inputController.showView();
      // Returning true only means the view is shown; generation starts when the user validates it.
      return true;
   }

   
   /**
    * Runs on the GUI side when the input view is closed; the actual generation is moved to a
    * thread so this method returns quickly.
    */
   @Override
   public void userInputDemand(LyController controller, LyDemand demand) {

      /* The user does not want to proceed */
      if (demand == null) {
         // A null demand returns here without calling super.
         return;
      }

      LySession session = controller.getSession();
      // Only a validate demand starts generation; any other demand goes straight to super.
      if (demand.getSource().equals(LyFormController.DEMAND_VALIDATE)) {
         LyView view = controller.getView();
         LyFormField fieldWS = (LyFormField) view.getComponent("_directoryWS");
         _outFileWS = fieldWS.getFieldItem().getValue();
         if (_outFileWS != null) {
            _outFileWS = _outFileWS.trim();
         }

         _session = session;
         // Messages go through the controller two levels up; when it is null they are raised
         // through the view manager instead.
         _controller = controller.getParent().getParent();

         // An empty path shows INVALID_WAR_GENERATION_PATH and returns before
         // super.userInputDemand is reached.
         if (_outFileWS == null || "".equals(_outFileWS)) {
            String message = _session.getEnvironment().getString("INVALID_WAR_GENERATION_PATH"); 
            if ( _controller == null) {
               environment.getViewManager().raiseError(message);
            } else {
               SessionBehavior.showWarning(message);
            }
            return;
         }

         LyObject appliobj = SessionBehavior.getCurrentApplication().getLogicalObject();
         // The path is saved as the favorite before generation, so the next executeAction
         // pre-fills it even if the build later fails.
         appliobj.setValue("favorite_export", _outFileWS);
         appliobj.set();
         application = session.getApplication();
         currentAppli = SessionBehavior.getCurrentApplication().getLogicalObject();
         appId = (String) currentAppli.getValue("application_id");
         javaClass = application.getClassInfo("java_cls");
         parameters = null;
         

         // packages are based on the application id
         javaPackage = appId + ".srcws";  /* Application package */
         javaName = null;
         // Resetting externField makes run take the generation branch.
         externField = null;

         /* We retrieve the preferences from application */
         appliId = SessionBehavior.getCurrentApplication();
         favori = (String) appliId.getLogicalObject().getValue("favorite_export");

         basedir = (String) appliId.getLogicalObject().getValue("application_directory");

         appli = appId ;
         sessionLeon = session;
         _session = session;

         // Every field run reads is assigned above; super.userInputDemand below runs while the new
         // thread is already working.
         Thread t = new Thread(this);
         t.start();
      }
      super.userInputDemand(controller, demand);
   }
   
   /**
    * Main method
    */
   public void run() {
      /* target environment */
      environment = _session.getEnvironment();

      /* If there is no external field */
      if (externField == null) {

         String copyright = null;

         if (copyright != null) {
            int i = copyright.trim().length();
         }
         copyright = "";
         copyright = StudioUtils.substitute(copyright, '\n', "\n * ");

         // On a system using '/', "app.demo.srcws" becomes "app/demo/srcws".
         String dir = javaPackage.replace('.', File.separatorChar);

         LyObject appliobj = SessionBehavior.getCurrentApplication().getLogicalObject();
         InfoApplication app = InfoApplication.getInfoApplication();

         // Location infos, looked up per class below to recognise CMS classes.
         LyInfoList<LyLocation> locations = app.getInfoList(LyLocation.class);
         LyApplication appli = _session.getApplication();
         // The web ini file is regenerated before sources are written; generateWarFile regenerates
         // it again with other arguments.
         IniFileConnection.generateWebIniFile(_session);

         String applidir = (String) appliobj.getValue("application_base_directory");
         // Sources go under application_base_directory plus the package path, for example
         // "/work/app/app/demo/srcws".
         String filesDirName = applidir + File.separator + dir;
         File filesDir = new File(filesDirName);          
         
         if (! filesDir.exists()) {
            filesDir.mkdirs();
         }

         LyEnvironment environment = appli.getEnvironment();
         LyObjectId oldAppli = SessionBehavior.getCurrentApplication();
         // Web-service libraries are added to the application before any class is written.
         LibrariesUtils.addLibrariesForType(_session, oldAppli.getLogicalObject(), LibrariesUtils.LIB_TYPE.WEBSERVICES, true);
         LyJavaWSWriter generatorws = new LyJavaWSWriter(appId, filesDirName, javaPackage, copyright, environment);

         // writeWS is called once before the class loop and writeWSend once after it, with
         // writeClass for each kept class in between.
         generatorws.writeWS(appId, javaPackage);

         environment.logTrace("Writing webservices..." + appId + " in " + filesDirName + " and " + _outFileWS);

         // When no object list was supplied, a workspace over every classinfo_cls object is used.
         if (_objects == null) {
            /* We retrieve classes information object from classinfo_cls */
            _objects = new LyClassWorkSpace(sessionLeon, application.getClassInfo("classinfo_cls"), false);
         }
         
         LyInfoList<LyClassInfo> list = new LyInfoList<LyClassInfo>();
         list.addInfo(application.getClassInfo("project_cls"));

         /* We browse all classes */
         int n = _objects.getSize();
         for (int i = 0; i < n; i++) {
            object = _objects.getObject(i);

            /* ignore classinfo class defined for ylcs/fields in access package */
            LyClassInfo classInfo;
            // A classinfo_cls object carries a LyClassInfo peer; any other object is taken as a
            // struct field whose class is used instead.
            if (object.getClassInfo().getId().equals("classinfo_cls")) {
               classInfo = (LyClassInfo) object.getPeer();
               /* Ignore ylclass/ylfield */
               if (classInfo.getId().startsWith("_")) {
                  // Class infos whose id starts with "_" are skipped.
                  continue;
               }
            } else {
               LyStructFieldInfo structInfo = (LyStructFieldInfo) object.getPeer();
               classInfo = structInfo.getClassInfo();
            }
            /* Ignore some classes */
            if ("w4_create_workcase_in_domain_cls".equals(classInfo.getId())
                  || "w4_reassign_task_cls".equals(classInfo.getId())
                  || "w4_comment_cls".equals(classInfo.getId())
                  || "w4_workcase_metrics_cls".equals(classInfo.getId())
                  || "w4_workcase_variable_cls".equals(classInfo.getId())) {
               // These five class ids are never written as web services.
               continue;
            }
            // Ignore CMS classes
            LyClassBinding cBind = classInfo.getBinding();
            // A class with no binding or no location is kept; only a generated location whose Java
            // name contains "cms" or "Suite" (case-sensitive) causes a skip.
            String locationId = cBind == null ? null : cBind.getLocation();
            if (locationId != null) {
               LyLocation location = locations.getInfo(locationId);
               if (location instanceof LyGenLocation) {
                  // This local shadows the javaName field for the CMS check only.
                  String javaName = ((LyGenLocation) location).getJavaName();
                  if (javaName != null && (javaName.contains("cms") || javaName.contains("Suite"))) {
                     // Skip CMS developments
                     continue;
                  }
               }
            }

            // Overwrites the javaName field for each class; the static-attributes step below may
            // replace it again.
            javaName = classInfo.getJavaName();
            // The name is written back here only when the attribute already holds a value.
            if (object.getValue("classinfo_javaname") != null) {
               object.setValue("classinfo_javaname", javaName);
               object.set();
            }
            // writeClass is called even when javaName is null; only the java_cls bookkeeping below
            // needs a name.
            generatorws.writeClass(classInfo, javaName);
            if (javaName != null) {
               // The java_cls id is the package plus the Java name, for example
               // "app.demo.srcws.Customer"; a missing object is created with that java_id.
               try {
                  /* We try to find the corresponding JAVA file */
                  javaId = new LyObjectId(javaClass, javaPackage + "."
                        + javaName);
                  /* We jump information on java file already existing */
                  javaFile = javaId.getLogicalObject();
                  /* If JAVA file not existing */
                  if (javaFile == null) {
                     /* We create it */
                     javaFile = (LyObject) javaClass.newInstance();
                     javaFile.setValue("java_id", javaPackage + "." + javaName);
                     javaFile.create();
                  }
                  /* We update the JAVA file information from LY file */
                  if (object.getClassInfo().getId().equals("classinfo_cls")) {
                     // A class info object stores the Java name as a string, while a struct field
                     // stores the java_cls object id in struct_classname.
                     object.setValue("classinfo_javaname", javaName);
                  } else {
                     object.setValue("struct_classname", javaFile.getObjectId());
                  }
                  object.set();

                  /* If we have generated a _Static JAVA file */
                  if (generatorws.areStaticWritten()) {
                     String staticAttFile = generatorws.getStaticAttributesJavaName();
                     if (staticAttFile != null) {
                        javaName = staticAttFile;
                        /* We try to find the corresponding JAVA file */
                        javaId = new LyObjectId(javaClass, javaPackage + "."
                              + javaName);

                        javaFile = javaId.getLogicalObject();
                        
                        /* If JAVA file not existing */
                        if (javaFile == null) {
                           /* We create it */
                           javaFile = (LyObject) javaClass.newInstance();

                           javaFile.setValue("java_id", javaPackage + "."
                                 + javaName);
                           javaFile.create();
                        }
                     }
                  }
               } catch (Exception e) {
                  // A failure for one class is printed and the loop moves on to the next class.
                  e.printStackTrace();
               }
            } // javaName != null
         }
         generatorws.writeWSend();
      } else { /* If there is an external field */

         /* If there are classes */
         if (_objects != null) {
            /* Get the first class */
            object = _objects.getObject(0);

            try {
               /* find corresponding JAVA file */
               javaId = new LyObjectId(javaClass, externField);
               javaFile = javaId.getLogicalObject();

               /* if java file not exist create it */
               if (javaFile == null) {
                  javaFile = (LyObject) javaClass.newInstance();
                  javaFile.setValue("java_id", externField);
                  javaFile.setValue("java_extern", new Short((short) 1));
                  javaFile.create();
               }

               // Here classinfo_javaname receives the java_cls object id, not the plain name used
               // in the other branch.
               object.setValue("classinfo_javaname", javaFile.getObjectId());
               object.set();
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      }

      // Uses the environment field; the local declared on the next line shadows it for the rest of
      // run.
      this.environment.logTrace("Generation completed");
      LyEnvironment environment = _session.getEnvironment();
      leonHome = environment.getEnv("LY_LEON_DIR");

      
      /* Creation of the wait controller */
      LyAction action = _session.getApplication().getAction("_startWebWaiting");

      
      _waitController = new LyWaitController(_session, _controller,
            action, 0, 50, 40, -1);

      LyViewManager viewManager = _session.getViewManager();
      // The wait view is shown on the GUI thread while this worker thread keeps going.
      viewManager.execGui(new Runnable() {
         public void run() {
            _waitController.showView();
         }
      });
      GenerateWaitingBehavior behavior = (GenerateWaitingBehavior) _waitController.getBehavior();
      // Cancellation is checked before each major step; a cancel return skips the field reset at
      // the end of run.
      if (behavior.isCancelled()) {
         return;
      }
      
      /* Save the application to generate WAR file, into the application's folder, which the Ant build reads */
      behavior.setWaitLabel(_waitController, environment.translate("START_WAIT_SAVE_DATA"));
      // The application is saved first because the Ant build reads it from the application's
      // folder.
      GenerateApplicationCommand saveCommand = new GenerateApplicationCommand();
      boolean ok = saveCommand.save(_session, false, false);

      
      boolean failure = false;
      String message = null;
      
      // Progress 10 after the save; generateWarFile and the step below both set 50.
      behavior.setWaitValue(_waitController, 10);
      
      // When save returns false, no WAR is built and message stays null, so neither an error nor
      // the success message is shown.
      if (ok) {
         if (behavior.isCancelled()) {
            return;
         }
         try {
            // generateWarFile returns null on success, otherwise an error key. An exception is
            // turned into its own message, or a message key when it has none, and logged.
            message = generateWarFile(_session);
         } catch (Exception e) {
            message = e.getMessage() != null ? e.getMessage() : "ERR_WAR_GENERATION_FAILURE";
            environment.writeException(e);
         }
      }
      
      if (behavior.isCancelled()) {
         return;
      }
      behavior.setWaitValue(_waitController, 50);

      // Pauses one second before the wait screen is freed.
      this.wait(1000);

      // Any error key or exception text from generateWarFile is shown and marks the run as failed.
      if (message != null) {
         if (_controller == null) {
            environment.getViewManager().raiseError(message);
         } else {
            _controller.showError(message);
         }
         failure = true;
      }
      // The wait screen is released on the GUI thread.
      viewManager.execGui(new Runnable() {
         public void run() {
            _waitController.free();
         }
      });
      if (!failure && ok) {
         if (behavior.isCancelled()) {
            return;
         }
         LyObjectId currentAppliId = SessionBehavior.getCurrentApplication();
         LyObject currentAppli = currentAppliId.getLogicalObject();
         String[] args = new String[2];
         // The reported name comes from getApplicationFileprefix plus "_webservice.war", while
         // generateWarFile deletes a file named from appId.
         args[0] = StudioUtils.getApplicationFileprefix(currentAppli) + "_webservice.war";
         args[1] = _outFileWS;
         message = environment.getString("WAR_GENERATED", args);
         if ( _controller == null) {
            // With no host controller the success message is also raised through the view manager.
            environment.getViewManager().raiseError(message);
         } else {
            SessionBehavior.showWarning(message);
         }
      }

      // free resources 
      _session = null;
      // Cleared once the run completes, so the next executeAction must set the session again.
      _controller = null;
      environment = null;
   }

   
   /**
    * Generation of a war file for the current application
    * @param session The current live session 
    */
   protected String generateWarFile(LySession session) {
      
      /* Check output directory */
      if (_outFileWS == null || _outFileWS.trim().equals("")) {
         // Problems are returned as an error key rather than thrown; run shows the key to the
         // user.
         environment.logError("STUDIO: incorrect output directory for web service generation");
         return "ERR_WS_GENERATION";
      }
      
      /* Wait display */
      LyWaitBehavior behavior = (LyWaitBehavior) _waitController.getBehavior();
      behavior.setWaitLabel(_waitController, environment.translate("START_WAIT_GENERATE_WAR_FILE"));

      
      // With output "/tmp/out" and appId "app.demo" this is "/tmp/out/app.demo_webservice.war"; it
      // is deleted before the build, and a failed delete stops generation.
      File existingWar = new File(_outFileWS + File.separator + appId + "_webservice.war");
      if (existingWar.exists()) {
         if (!existingWar.delete()) {
            environment.logError("APPLICATION COMPOSER: Impossible to delete existing file: "+existingWar.getAbsolutePath());
            return "ERR_WS_GENERATION";
         }
      }
      // The web ini file is rewritten with "NONE" and true just before the Ant call.
      IniFileConnection.generateWebIniFile(_session, "NONE", true);
      SessionBehavior sessionBehavior = (SessionBehavior) session.getSessionBehavior();
      
      // The Ant helper comes from the session's SessionBehavior.
      AntBuildUtil antUtil = sessionBehavior.getAntUtil(session);
      String antTarget = environment.getEnv("ANT_GEN_WAR_WS_TARGET");
      
      Map<String, String> properties = new HashMap<String, String>();
      // The Ant target receives the chosen output directory and the studio temporary directory as
      // properties.
      properties.put("application.output.dir", _outFileWS);
      properties.put("studio.tmp.dir", StudioUtils.getStudioTempDirectory(session.getEnvironment()));
      
      // The target is read again here, so a null value is still rejected even though executeAction
      // checked it.
      if (antTarget != null) {
         if (!antUtil.callAntTarget(antTarget, properties)) {
            
            // A false result from the Ant call becomes the generic error key.
            return "ERR_WS_GENERATION";
         }
      } else {
         environment.logError("APPLICATION COMPOSER: Missing ant target definition for war generation in preferences");
         return "ERR_WS_GENERATION";
      }
      
      
      behavior.setWaitValue(_waitController, 50);
      // Null signals success to run.
      return null;
   }


}
