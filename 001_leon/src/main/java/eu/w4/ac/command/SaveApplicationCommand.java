/*
 * Saves the application being edited. If the project check fails, the command stops. A temporary
 * application is passed to the "save_temporary_application" action. Otherwise the application
 * directory is first copied to a ".bak" sibling, then the session data are saved and an XML resume
 * file is generated for the application. In the Eclipse viewer the class loader is refreshed
 * before saving, and the project is refreshed and added to a working set afterwards.
 */
package eu.w4.ac.command;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.eclipse.EclipseUtils;
import eu.w4.ac.peer.info.InfoApplication;
import eu.w4.ac.util.FileUtils;
import eu.w4.ac.util.StudioUtils;

import java.io.File;

import leon.app.LySession;
import leon.control.LyController;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;

/**
 * Command to save the current application
 * 
 * 
 */
public class SaveApplicationCommand implements Command {

	/**
	 * @see Command#executeAction(LySession, LyController, LyAction, LyClassInfo, LyObjectList, boolean)
	 */
	public boolean executeAction(LySession session, LyController controller, LyAction action, LyClassInfo actionClassInfo,
			LyObjectList objectList, boolean dialog) {
		// verification du projet
		if (!StudioUtils.checkProject(session)) {
			// True is returned even when the project check fails, so the caller treats the command
			// as handled.
			return true;
		}
		InfoApplication infoAppli = InfoApplication.getInfoApplication();
		// A temporary application skips the backup and data save below; the dedicated action
		// receives the same controller, list and dialog flag.
		if (infoAppli != null && infoAppli.isTemporary()) {
			// Demande d'enregistrement de l'application temporaire
			LyAction saveTemporaryAction = session.getApplication().getAction("save_temporary_application");
			session.invokeAction(controller, saveTemporaryAction, actionClassInfo, objectList, dialog);
		} else {

			LyObject currentAppli = SessionBehavior.getCurrentApplication().getLogicalObject();
			// The class loader refresh happens only in the Eclipse viewer and before any file is
			// touched.
			if (session.getEnvironment().getEnv("LY_VIEWER_TYPE").equals("ECLIPSE")) {

				// refresh du class loader
				EclipseUtils.refreshClassLoader(currentAppli);
			}
			// save the application
			String appliPath = (String) currentAppli.getValue("application_directory");
			// Sauvegarde du repertoire de l'application
			File appliDir = new File(appliPath);
			// The backup is a sibling path with ".bak" appended, e.g. "/apps/demo" becomes
			// "/apps/demo.bak".
			String bakPath = appliPath + ".bak";
			// The old backup is removed first, so the copy that follows is a fresh snapshot taken
			// before saveData runs.
			FileUtils.removeDirectory(bakPath);
			FileUtils.copyDirectory(appliDir, bakPath);
			// Sauvegarde des donnees
			session.getApplication().saveData();
			// The resume file is generated only after saveData, so it is produced from the saved
			// state.
			StudioUtils.generateXmlResumeFile(session, currentAppli);
			if (session.getEnvironment().getEnv("LY_VIEWER_TYPE").equals("ECLIPSE")) {

				// refresh du projet
				EclipseUtils.refreshCurrentProject(currentAppli);
				EclipseUtils.addProjectToWorkingSet(EclipseUtils.getCurrentJavaProject(currentAppli));
			}
		}
		return true;
	}
}
