/*
 * Launches the studio's current application as a separate run after regenerating its files.
 * executeAction checks the libraries first. execNewApplication then looks for an earlier run
 * stored in the session under ATTR_APPLICATION_PROCESS; if one is live, it asks a question, and a
 * yes goes to _QuestionAnswerStop, which stops that run and then calls startApplication.
 * startApplication saves the generated files, frees any previous console, writes an ini file,
 * builds the launch command and starts one of three things: an Eclipse run, a ProcessLauncher on
 * the GUI thread for SWT, or a ProcessLauncher directly for other modes. Subclasses pick the
 * viewer mode through getViewerMode, and the protected fields carry values into the anonymous
 * Runnables.
 */
package eu.w4.ac.command;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.eclipse.EclipseUtils;
import eu.w4.ac.peer.iniFile.IniFileConnection;
import eu.w4.ac.util.LibrariesUtils;
import eu.w4.ac.util.FileUtils;
import eu.w4.ac.util.StudioUtils;

import java.io.File;
import java.io.FileOutputStream;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.control.LyController;
import leon.control.LyTextController;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.misc.LyEnvironment;
import leon.view.LyViewManager;
import leon.view.setinterface.LyQuestionAnswerInterface;

public class StartApplicationCommand implements Command {

  /**
   * Returning null makes startApplication fall back to the studio's own LY_VIEWER_TYPE as the
   * viewer mode of the run; subclasses override this with a fixed mode.
   */
  public String getViewerMode() {
    return null;
  }

  public boolean executeAction(final LySession session, final LyController order,
      final LyAction action, final LyClassInfo classInfo, final LyObjectList objects,
      final boolean show) {

    // When the library check fails, the action still reports true, so the caller sees it as
    // handled although nothing was launched.
    if (!LibrariesUtils.checkLibraries(session, order)) {
      return true;
    }

    // begin application
    return execNewApplication(session, order);
  }

  protected boolean execNewApplication(final LySession session, final LyController order) {

    // The stored value is either a ProcessLauncher from an earlier launch or a String such as the
    // one StopApplicationCommand handles for a web server; any other value, including null, counts
    // as nothing running.
    Object oldProcess = session.getValue("ATTR_APPLICATION_PROCESS");
    ProcessLauncher process = null;
    if (oldProcess instanceof ProcessLauncher) {
      process = (ProcessLauncher) oldProcess;
    }

    // A String value counts as running without any check, while a ProcessLauncher is asked
    // isRunning; a finished process falls through and is handed to startApplication.
    if ((oldProcess instanceof String)
        || (process != null && process.isRunning())) {
      // application already running -> ask question
      Object[] args = { session, order, process };
      // _QuestionAnswerStop reads this array back by position: index 0 is the session, 1 the
      // order, 2 the process, which may be null.
      session.getViewManager().askQuestion(null, "ERR_APP_ALREADY_RUNNING",
          new _QuestionAnswerStop(), args);
      // Returns at once; any restart happens later, in the answer callback.
      return true;
    }

    return startApplication(session, order, process);
  }

  protected boolean startApplication(final LySession session, final LyController order,
      ProcessLauncher process) {
    String viewerMode = getViewerMode();
    // studioMode is how the studio itself is hosted, while viewerMode is what the launched run
    // will display with; the two are resolved separately below.
    String studioMode = session.getEnvironment().getEnv("LY_VIEWER_TYPE");

    // special case of internal process to open editor
    if (session.getEnvironment().testEnv("DATA_COMPOSER")) {
      // DATA_COMPOSER forces the Eclipse path even when LY_VIEWER_TYPE says otherwise.
      studioMode = "ECLIPSE";
    }
    
    // generate files
    boolean ok = false;
    GenerateApplicationCommand saveCommand = new GenerateApplicationCommand();
    // The Eclipse path uses the three-argument save with both flags false, and other modes use the
    // one-argument save; the result gates the whole launch.
    if (studioMode.equals("ECLIPSE")) {
      ok = saveCommand.save(session, false, false);      
    } else {
      ok = saveCommand.save(session);  
    }
    

 
    // stop current console
    LyController currentConsole = (LyController) session.getValue("ATTR_APPLICATION_CONSOLE");
    // The previous console is freed before the save result is checked, so a failed save still
    // closes the old console.
    if (currentConsole != null) {
      if (!currentConsole.isFreed()) {
        currentConsole.free();
      }
    }

    // When the save fails, nothing is launched, yet the method still returns true.
    if (ok) {

      LyEnvironment environment = session.getEnvironment();
      LyApplication appli = session.getApplication();

      // create the empty file used as out/err
      LyAction console = appli.getAction("_console");
      File logfile = null;
      // The _console action's _file parameter, expanded against the environment, names the file
      // that receives the run's output. It is deleted and recreated empty so each run starts with
      // a fresh log, and a failure to create it only logs a warning.
      String filePath = (String) console.getParameter("_file");
      filePath = environment.getString().expand(filePath);
      logfile = new File(filePath);
      if (logfile.exists()) {
        logfile.delete();
      }
      try {
        FileOutputStream os = new FileOutputStream(logfile);
        os.close();
      } catch (Exception e) {
        session.getEnvironment().logWarning("Impossible to create file " + logfile);
      }

      // command line
      LyObjectId currentAppliId = SessionBehavior.getCurrentApplication();
      // The current application's logical object supplies the base directory, used as the working
      // directory of a non-SWT process, and the console flag read further down.
      LyObject currentAppli = currentAppliId.getLogicalObject();
      String baseDir = (String) currentAppli.getValue("application_base_directory");

      // viewer mode of the application
      if (viewerMode == null)
        viewerMode = studioMode;
      String iniFilePath = null;
      String skin = (String) session.getValue("SKIN_NAME");
      
      //temp dir used by default
      boolean useTempDir = true;

      // temporary dir is not used for ECLIPSE
      if (studioMode.equals("ECLIPSE")) {
        // Inside Eclipse a viewer mode of ECLIPSE becomes SWT, while a subclass's SWING mode stays
        // SWING.
        if ("ECLIPSE".equals(viewerMode)) {

          viewerMode = "SWT";
        }
        
        // no more file for ECLIPSE
        logfile = null;

        // no more console for ECLIPSE
        currentAppli.setValue("application_console", new Short("0"));
        // In the Eclipse case writeProjectIniFile gets a null log file and the console flag is set
        // to 0, and without the temp dir the hibernate and properties copies below are skipped.
        useTempDir = false;
      }

      // The parent folder of the returned ini path is the run folder that the copies below write
      // into.
      iniFilePath = IniFileConnection.writeProjectIniFile(session, logfile, viewerMode, null,
          skin, useTempDir, false, true);
      // the classes and mappings of Generate Hibernate classes (src/hibernate), which the provider of a Hibernate
      // location compiles from the folder of the application run ($LY_APP_DIR, the ini's)
      File hibernate = new File((String) currentAppli.getValue("application_directory"), "src" + File.separator + "hibernate");
      if (useTempDir && iniFilePath != null && hibernate.isDirectory()) {
        FileUtils.copyDirectory(hibernate, new File(new File(iniFilePath).getParentFile(), "src" + File.separator + "hibernate").getPath());
      }
      // the application's own properties files that the studio does not write (the resources.properties of an application
      // made from the example: its forms list their class's fields), which the run reads from its folder's properties
      File[] properties = new File((String) currentAppli.getValue("application_directory"), StudioUtils.PROPERTIES_DIR_NAME).listFiles();
      // A missing properties directory makes listFiles return null, which ends the loop at once.
      // Each file is copied only when the run folder has no file of that name yet, so a file
      // already there is kept.
      for (int i = 0; useTempDir && iniFilePath != null && properties != null && i < properties.length; i++) {
        File copy = new File(new File(new File(iniFilePath).getParentFile(), StudioUtils.PROPERTIES_DIR_NAME), properties[i].getName());
        if (!copy.exists()) {
          copy.getParentFile().mkdirs();
          FileUtils.copyFile(properties[i], copy.getPath());
        }
      }

      final String[] command = StudioUtils.createExecuteCommand(session, iniFilePath, true,
          viewerMode, useTempDir);

      LyViewManager viewManager = session.getViewManager();
      // display application console
      boolean showConsole = currentAppli.getBooleanValue("application_console").booleanValue();
      // The console controller stored here is the one that the next start or stop frees. For SWT
      // it is opened through execGui, so it is stored only once the GUI thread runs the Runnable.
      if (showConsole) {
        if (viewerMode.equals("SWT")) {
          // The anonymous Runnable reads these fields rather than the locals, so each launch
          // overwrites them before scheduling.
          _session = session;
          _currentController = order;
          _console = console;

          viewManager.execGui(new Runnable() {
            public void run() {
              LyController currentConsole = (LyTextController) _session.invokeAction(_currentController, _console,
                                         null, null, true);
              _session.addValue("ATTR_APPLICATION_CONSOLE", currentConsole);
            }

          });
        } else {
          currentConsole = (LyTextController) session.invokeAction(order, console, null, null,
              true);
          session.addValue("ATTR_APPLICATION_CONSOLE", currentConsole);
        }
      }

      // start the application
      if (viewerMode.equals("SWT") && !studioMode.equals("ECLIPSE")) {
        _session = session;
        _command = command;

        viewManager.execGui(new Runnable() {
          public void run() {
            if (!checkJDKHome(_session)) {
              return;
            }
            ProcessLauncher process = new ProcessLauncher(_session.getEnvironment(), _command,
                null, null, false);
            process.setNotifyDashboard(true);
            _session.addValue("ATTR_APPLICATION_PROCESS", process);
          }
        });

      } else {
        //different cases : ECLIPSE or other
        if (studioMode.equals("ECLIPSE")) {
          // A non-null project name from hasBuildState leads to a question built from
          // MSG_PROJECT_ECLIPSE_ERROR, and the last step then runs only when _QuestionAnswer gets
          // a yes; a null name runs the last step at once.
          EclipseUtils.executeApplicationFirstStep(currentAppli);
          String javaProjectName = EclipseUtils.hasBuildState(EclipseUtils.getCurrentJavaProject(currentAppli));
          if (javaProjectName != null) {
            Object[] args = { currentAppli, iniFilePath, session };
            String message = session.getEnvironment().getMessage("MSG_PROJECT_ECLIPSE_ERROR", javaProjectName);
            session.getViewManager().askQuestion(null, message, new _QuestionAnswer(), args);
            
          } else {
            EclipseUtils.executeApplicationLastStep(currentAppli, iniFilePath, session);
          }
          
        } else {
          
          // SWING
          if (!checkJDKHome(session))
            return false;
          // This branch is reached only after checkJDKHome passed; a missing JDK home is the one
          // case where startApplication returns false. The application base directory becomes the
          // working directory of the process.
          File baseDirFile = new File(baseDir);
          process = new ProcessLauncher(environment, command, null, baseDirFile,
              false);
          process.setNotifyDashboard(true);
          session.addValue("ATTR_APPLICATION_PROCESS", process);
        }        
      }
      return true;
    }
    return true;
  }

  /**
   * A null or whitespace-only JDK home opens the preferences dialog on the Java tab with a
   * missing-JDK message and returns false, and callers then skip the launch.
   */
  public boolean checkJDKHome(LySession session) {
    String jdkHome = StudioUtils.getJDKHome(session);
    if (jdkHome == null || jdkHome.trim().length() == 0) {

      StudioUtils.showPreferencesDialog(session, "MSG_MISSING_JDK_HOME", 1500, "ID_TAB_PREF_JAVA");
      return false;

    }
    return true;
  }

  /**
   * Together with _session, _console and _command, this holds startApplication's values for the
   * Runnables passed to execGui.
   */
  protected LyController _currentController;

  protected LyTextController _textController;

  protected LySession _session;

  protected LyAction _console;

  protected String[] _command;

  /**
   * On a yes, it runs the last Eclipse step with the application object, ini path and session
   * packed by startApplication in that order; on a no, nothing happens.
   */
  class _QuestionAnswer implements LyQuestionAnswerInterface {

    /**
     * @see leon.view.setinterface.LyQuestionAnswerInterface#questionAnswer(boolean, java.lang.Object)
     */
    public void questionAnswer(boolean result, final Object clientData) {
      if (result) {
        Object[] args = (Object[]) clientData;
        LyObject appli = (LyObject) args[0];
        String iniFile = (String) args[1];
        LySession session = (LySession) args[2];
        EclipseUtils.executeApplicationLastStep(appli, iniFile, session);

      } else {
        // cancelled
      }
    }
  }

  class _QuestionAnswerStop implements LyQuestionAnswerInterface {

    /**
     * @see leon.view.setinterface.LyQuestionAnswerInterface#questionAnswer(boolean, java.lang.Object)
     */
    public void questionAnswer(boolean result, final Object clientData) {
      if (result) {
        Object[] args = (Object[]) clientData;
        LySession session = (LySession) args[0];
        LyController order = (LyController)args[1];
        ProcessLauncher process = (ProcessLauncher)args[2];
        // Stopping clears ATTR_APPLICATION_PROCESS and frees the console before the restart, and
        // startApplication does not repeat the already-running check.
        new StopApplicationCommand().stopApplication(session, order, false);
        //do it then start
        startApplication(session, order, process);        
      } else {
        //cancelled
        
      }
    }

  }

}
