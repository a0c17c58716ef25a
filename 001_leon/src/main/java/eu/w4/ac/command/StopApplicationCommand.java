/*
 * Stops the application launched from the studio, based on what is stored in the session under
 * ATTR_APPLICATION_PROCESS. A String value means a web run: TOMCAT triggers a generated shutdown
 * script and a server alive probe. In an Eclipse-hosted studio, EclipseUtils stops the run.
 * Otherwise the stored ProcessLauncher is stopped and the console is freed. The web and process
 * cases clear the session value afterwards, and the dashboard's running flag is reset here only
 * when the server is found down or the process has already ended.
 */
package eu.w4.ac.command;

import eu.w4.ac.behavior.other.DashboardBehavior;
import eu.w4.ac.eclipse.EclipseUtils;

import java.net.MalformedURLException;
import java.net.URL;

import leon.app.LySession;
import leon.control.LyController;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.misc.LyEnvironment;
import leon.view.LyView;
import leon.view.LyViewManager;

/**
 * This class allows user to stop the application which is running.
 * 
 */
public class StopApplicationCommand implements Command {
	
  public boolean executeAction(final LySession session, final LyController order,
      final LyAction action, final LyClassInfo classInfo, final LyObjectList objects,
      final boolean show) {

    // Not silent, so a missing application produces a warning.
    return stopApplication(session, order, false);
  }

  /**
   * silent suppresses only the no-application-running warnings, and every path returns true.
   */
  public boolean stopApplication(final LySession session, final LyController order, boolean silent) {
    LyEnvironment environment = session.getEnvironment();

    LyViewManager viewManager = session.getViewManager();
    LyView view = (order == null) ? null : order.getView();

    Object currentAppli = session.getValue("ATTR_APPLICATION_PROCESS");
    
    //webapplication 
    if (currentAppli!= null && currentAppli instanceof String) {
    	String tomcat = (String)currentAppli;
    	if (tomcat.equals("TOMCAT")) {
    		//get shutdown script
        	String script = StartWEBApplicationCommand.generateWebServerScript(session, false);
        	String tomcatUrl = environment.getEnv("TOMCAT_URL");
        	URL url = null;
        	String host = null;
        	int port = 0;
        	boolean forceShutdown = false;
        	boolean tomcatStarted = false;
        	try {
        		url = new URL (tomcatUrl);
        		host = url.getHost();
        		port = url.getPort() != -1 ? url.getPort() : url.getDefaultPort();
        	} catch (MalformedURLException e) {
        		// A missing or malformed TOMCAT_URL skips the alive probe and forces the stop
        		// script. A URL with no explicit port is probed on its scheme's port (80 for http).
        		forceShutdown = true;
        	}
        	if (!forceShutdown) {
        		tomcatStarted = StartWEBApplicationCommand.isTomcatAlive(host, port);
        	} 

      	
        	String osName = System.getProperty("os.name");
          String[] stopCommand = null;
          // On Windows the script is run directly; elsewhere it is run through sh.
          if (osName.indexOf("Windows") >= 0) {
            stopCommand = new String[] { script };
          } else {
            stopCommand = new String[] { "sh", script };
          }
          // After the stop script, the method waits a fixed five seconds and probes again, and
          // only a server found down clears the dashboard flag. With forceShutdown, the probe gets
          // a null host and port 0.
          if (tomcatStarted || forceShutdown) {

            new ProcessLauncher(environment, stopCommand, null, null, true);
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            
            if (!StartWEBApplicationCommand.isTomcatAlive(host, port)) {
                DashboardBehavior.setRunningApplication(false);
            }

          } else {
            // A server already found down needs no script, so only the flag is cleared.
            DashboardBehavior.setRunningApplication(false);
          }
    	}
    	session.addValue("ATTR_APPLICATION_PROCESS", null);
    	return true;
    }
  
    
    // The Eclipse test comes before the null test, so in Eclipse mode the session value is neither
    // cast to a process nor cleared.
    if (environment.getEnv("LY_VIEWER_TYPE").equals("ECLIPSE")) {
      boolean result = EclipseUtils.stopCurrentApplication();

      if (!result && !silent) {
        viewManager.showWarning(view, "ERR_APP_NO_APPLICATION_RUNNING");
        return true;
      } else
        return true;
    } else if (currentAppli == null) {
      if (!silent) {
        viewManager.showWarning(view, "ERR_APP_NO_APPLICATION_RUNNING");
      }
      return true;
    }

    LyController currentConsole = (LyController) session.getValue("ATTR_APPLICATION_CONSOLE");
    if (currentConsole != null) {
      if (!currentConsole.isFreed()) {
        currentConsole.free();
      }
    }

    // if current application is still running
    ProcessLauncher process = (ProcessLauncher) currentAppli;
    // A live process is stopped and any stop error is only printed. A process that has already
    // ended just resets the dashboard flag.
    if (process != null && process.isRunning()) {
      // (try to kill it)
      try {
        process.stopExec();
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      DashboardBehavior.setRunningApplication(false);
    }

    session.addValue("ATTR_APPLICATION_PROCESS", null);

    return true;
  }

}
