/*
 * Opens the application chosen in a list, by one of two paths picked by the LY_VIEWER_TYPE
 * environment value. Under ECLIPSE it closes the current application and makes the selection
 * current. It then publishes the selection's directory as APPLICATION_DATA_DIR and opens it and
 * runs the Ant build. If that directory is missing it asks whether to generate it, and
 * questionAnswer handles the reply. Any other viewer type hands the selection to the main window
 * behavior.
 */
package eu.w4.ac.command;

import eu.w4.ac.behavior.form.ApplicationClassBehavior;
import eu.w4.ac.behavior.other.MainWindowBehavior;
import eu.w4.ac.behavior.other.SessionBehavior;

import java.io.File;

import leon.app.LyApplication;
import leon.app.LyProcessActionInterface;
import leon.app.LySession;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.misc.LyEnvironment;
import leon.view.setinterface.LyQuestionAnswerInterface;

public class OpenApplication implements LyProcessActionInterface,
        LyQuestionAnswerInterface {
    public LyController processAction(LySession session,
                                      LyController parent,
                                      LyAction action,
                                      LyClassInfo classInfo,
                                      LyObjectList objects) {
        // A null list does nothing; only the first selected object is used.
        if (objects == null)
            return null;
        LyObject selectedApplication = objects.getObject(0);
        if (session.getEnvironment().getEnv("LY_VIEWER_TYPE").equals("ECLIPSE")) {
            LyApplication application = session.getApplication();
            LyEnvironment env = application.getEnvironment();
            SessionBehavior sessionBehavior = (SessionBehavior) session.getSessionBehavior();
            if (SessionBehavior.getCurrentApplication() != null) {
                sessionBehavior.closeCurrentApplication(session, false, true);
            }
            // Stays null, so openApplication receives no previous application directory.
            String oldAppDir = null;
            sessionBehavior.changeCurrentApplication(session, selectedApplication);
            String path = (String) selectedApplication.getValue("application_directory");
            env.putEnv("APPLICATION_DATA_DIR", path);
            File appDir = new File(path);
            // The reply arrives in questionAnswer, which reads the application that
            // changeCurrentApplication has already made current.
            if (!appDir.exists()) {
                session.getViewManager().askQuestion(null, "MSG_GENERATE_EMPTY_FILE", this, null);
            } else {
                sessionBehavior.openApplication(session, null, oldAppDir);
                sessionBehavior.builAnt(session, selectedApplication);
            }
        } else {
            LyAreaController mainController = (LyAreaController) session.getController(0);
            MainWindowBehavior mainBehavior = (MainWindowBehavior) mainController.getBehavior();
            if (selectedApplication != null) {
                mainBehavior.openApplication(session, selectedApplication);
            }
        }
        return null;
    }

    /**
     * Yes creates the current application's files through the current session of the eu.w4.ac
     * application; no clears the current application set in processAction.
     */
    public void questionAnswer(boolean result, Object clientData) {
        if (result) {
            LyApplication studio = LyApplication.getApplication("eu.w4.ac");
            LySession session = (LySession) studio.getCurrentSession();
            LyObject appli = SessionBehavior.getCurrentApplication().getLogicalObject();
            ApplicationClassBehavior.createApplication(session, appli);
        } else if (!result) {
            SessionBehavior.setCurrentApplication(null);
        }
    }
}
