package eu.w4.ac.behavior.other;
import eu.w4.ac.behavior.form.actions.ActionsClassBehavior;
import eu.w4.ac.behavior.form.classes.FieldsClassBehavior;
import eu.w4.ac.behavior.input.PreferencesBehavior;
import eu.w4.ac.eclipse.EclipseUtils;
import eu.w4.ac.eclipse.Plugin_studioPlugin;
import eu.w4.ac.peer.info.InfoApplication;
import eu.w4.ac.peer.info.XMLInfoDataProvider;
import eu.w4.ac.src.actions.Action_cls;
import eu.w4.ac.src.applications.Project_cls;
import eu.w4.ac.util.StudioUtils;

import java.io.File;
import java.util.BitSet;
import java.util.Iterator;
import java.util.Map;

import leon.app.LyApplication;
import leon.app.LyContextData;
import leon.app.LySession;
import leon.app.behavior.LySessionBehavior;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LySimpleObjectList;
import leon.info.LyClassInfo;
import leon.misc.LyEnvironment;
import leon.misc.LyViewManagerInterface;
import leon.peer.LyDataProvider;
import leon.view.LyViewManager;
import leon.view.setinterface.LyMessageAnswerInterface;

public class SessionBehavior extends LySessionBehavior implements
    LyMessageAnswerInterface {

    public static LySession _session = null;
    protected Map<String, String> _userPreferences;
    protected boolean _mustSavePreferences;

    /**
     * A null key is ignored. An unchanged value (equal, or both null) leaves the flag and both
     * environments untouched. Requires _userPreferences to be set.
     */
    public void addUserPreference(LySession session, String key, String value) {
        if (key == null)
            return;
        String currentValue = _userPreferences.get(key);
        if ((currentValue == null) && (value == null))
            return;
        if ((currentValue != null) && (currentValue.equals(value)))
            return;
        _userPreferences.put(key, value);
        // Makes close and messageAnswer write preferences only after a real change.
        _mustSavePreferences = true;
        LyEnvironment sessionEnv = session.getEnvironment();
        LyEnvironment applicationEnv = session.getApplication()
            .getEnvironment();

        sessionEnv.putEnv(key, value);
        applicationEnv.putEnv(key, value);
    }

    /**
     * A null map is ignored. Each entry goes through the single-entry checks, so unchanged entries
     * do not mark preferences for saving.
     */
    public void addUserPreference(LySession session,
        Map<String, String> preferences) {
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
        String imgCachePath = tempPath + "/" + "imgCache";
        StudioUtils.deleteDir(new File(imgCachePath));

        LyObjectId currentAppli = getCurrentApplication();
        // Applications are saved when temporary imports were removed or no application is current.
        if (deleteTempApplis || currentAppli == null) {
            LyApplication application = session.getApplication();
            LyClassInfo appClassInfo = application.getClassInfo("application_cls");
            LyDataProvider provider = appClassInfo.getPeerClass().getDataSource().getDataProvider();
            provider.save();
        }


        if ((session.getEnvironment().getEnv("LY_VIEWER_TYPE")).equals("ECLIPSE")) {
            // The flag is set before the perspective is closed, so code reacting to that close can
            // see it.
            session.addValue("Closing_perspective", Boolean.TRUE);
            EclipseUtils.closeCurrentPerspective(Plugin_studioPlugin.STUDIO_PERSP_ID);
            setCurrentApplication(null);
        }
        super.close(session);
        if (_mustSavePreferences)
            PreferencesBehavior.savePreferences(_userPreferences, session);


        // Effacement du cache des FichierXML utilisé par le projet
        LyApplication application = session.getApplication();
        LyClassInfo prjClassInfo = application.getClassInfo("project_cls");
        LyDataProvider xmlDataProvider = prjClassInfo.getPeerClass().getDataSource().getDataProvider();
        // Only the XML provider has a connection cache to clear.
        if (xmlDataProvider instanceof XMLInfoDataProvider)
            ((XMLInfoDataProvider) xmlDataProvider).clearConnectionCache();

        resetStaticFields();

        setCurrentApplication(null);
    }


    @Override
    public void exit(LySession session) {
        InfoApplication infoApplication = InfoApplication.getInfoApplication();
        if ((infoApplication != null) && infoApplication.isModified()) {
            LyViewManager viewManager = session.getViewManager();
            BitSet bs = new BitSet();
            bs.set(2);
            bs.set(5);
            // Buttons 2 and 5 match the answers handled in messageAnswer (2 saves then quits, 5
            // quits without saving the description); button 6 is offered only outside Eclipse.
            if (!(session.getEnvironment().getEnv("LY_VIEWER_TYPE"))
                .equals("ECLIPSE"))
                bs.set(6);
            // The session goes in as client data because messageAnswer casts clientData straight
            // to LySession.
            viewManager.showMessage(null, "LY_QUESTION_TITLE",
                "LY_QUESTION_ICON", "ML_SAVE_BEFORE_QUIT", bs, this, session);
        } else {
            session.confirmExit();
        }
    }


    @Override
    public void questionAnswer(boolean result, Object clientData) {
        // Only LyContextData is handled here. A negative answer or an unknown action id still
        // returns without reaching the superclass.
        if (clientData instanceof LyContextData) {
            LyContextData data = (LyContextData) clientData;
            if (result && data._action.getId().equals("copyFieldRef")) {
                FieldsClassBehavior.copyFieldRef(data._client,
                    data._objects.getObject(0));
            } else if (result && data._action.getId().equals("copyActionRef")) {
                ActionsClassBehavior.copyActionRef(data._client,
                    data._objects.getObject(0));

            } else if (result && data._action.getId().equals("defineRootAction")) {
                LyObject obj = data._objects.getObject(0);
                LyObjectId projectId = (LyObjectId) data._client.getSession()
                    .getValue("$PROJECT");
                LyObject project = projectId.getLogicalObject();
                LyObjectId rootaId = (LyObjectId) project
                    .getValue("project_roota");

                // L'ancienne action racine devient une action de base de la
                // nouvelle
                if (rootaId != null && rootaId.getLogicalObject() != null) {
                    // Links the old root under the new one before project_roota is overwritten, so
                    // the old root stays reachable.
                    Action_cls roota = (Action_cls) rootaId.getLogicalObject();
                    ((Action_cls) obj).addToRelation("action_base_actions",
                        new LySimpleObjectList(roota));
                }

                project.setValue("project_roota", obj);
                project.set();

                ((Project_cls) project).addToRelation("project_actions",
                    new LySimpleObjectList(obj));

                // Detaches the action from its previous parent, then reparents it to the project.
                LyObjectId parentId = (LyObjectId) obj.getValue("info_parent");
                Action_cls parent = (Action_cls) parentId.getLogicalObject();
                parent.removeFromRelation("action_base_actions",
                    new LySimpleObjectList(obj));

                obj.setValue("info_parent", projectId);
                obj.set();
            } else if (result && data._action.getId()
                .equals("import_application_step2")) {

                // Uses the static _session, not the client's session.
                _session.invokeAction(data._client, data._action, null, null,
                    true);

            }


            return;
        }
        super.questionAnswer(result, clientData);
    }


    public void messageAnswer(int result, Object clientData) {
        // Expects the session that exit passed to showMessage. Answers other than 2 and 5 do
        // nothing, so the session stays open.
        LySession session = (LySession) clientData;
        LyApplication application = session.getApplication();
        String viewer = (session.getEnvironment()
            .getEnv("LY_VIEWER_TYPE"));
        // 2 : enregistrer puis quitter
        if (result == 2) {

            // Vérifier que l'application courante est cohérente.
            boolean checkState = StudioUtils.checkProject(session);
            // A failed project check abandons the whole exit, not only the save.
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
            if (saveTempAppli == true) {
                return; // annulation de l'enregistrement (il y a des
                        // applications temporaires)
            }


            // Enregistrer la description
            application.saveData();


            // Génération du fichier XML de résumé
            LyObjectId currentAppliId = getCurrentApplication();
            if (currentAppliId != null) {
                LyObject currentAppli = currentAppliId.getLogicalObject();
                if (currentAppli != null) {
                    StudioUtils.generateXmlResumeFile(session, currentAppli);
                }
            }

            if (_mustSavePreferences)
                PreferencesBehavior.savePreferences(_userPreferences, session);
            LyEnvironment environment = application.getEnvironment();
            LyViewManagerInterface viewManager = environment.getViewManager();
            if (viewManager != null) {
                viewManager.stopGui(session);
            }
            // The process is ended only outside Eclipse and when LY_TEST_MONITOR is not set.
            // Inside Eclipse the GUI is only stopped.
            if (!viewer.equals("ECLIPSE") && viewManager != null
                && !environment.testEnv("LY_TEST_MONITOR")) {
                viewManager.exit(0);
            }
        // 5 : quitter sans enregistrer la description
        } else if (result == 5) {

            // Enregistrer les applications, puis les préférences.
            LyClassInfo appClassInfo = application.getClassInfo("application_cls");
            LyDataProvider provider = appClassInfo.getPeerClass().getDataSource().getDataProvider();
            provider.save();

            if (_mustSavePreferences)
                PreferencesBehavior.savePreferences(_userPreferences, session);
            LyEnvironment environment = application.getEnvironment();
            LyViewManagerInterface viewManager = environment.getViewManager();
            if (viewManager != null) {
                viewManager.stopGui(session);
            }
            if (!viewer.equals("ECLIPSE")) {
                if (viewManager != null
                    && !environment.testEnv("LY_TEST_MONITOR")) {
                    viewManager.exit(0);
                }
            } else {
                // Under Eclipse the applications are closed instead of ending the process.
                LyApplication.closeAll();
            }
        }
    }

}
