/*
 * Supplies the default answers a dashboard asks of its behavior. These cover whether a closed view
 * is freed, whether an action opens a new view, the tab that shows an area controller, and the
 * default action list. When no actions are given, the list gets one table action per concrete
 * class of the application, and classes with large object sources get a paged table. The open and
 * close hooks do nothing, and no search classes are offered.
 */
package leon.app.behavior;

import java.util.Hashtable;
import java.util.Vector;

import leon.app.LyApplication;
import leon.app.behaviorinterface.LyDashboardBehaviorInterface;
import leon.control.LyAreaController;
import leon.control.LyDashboardController;
import leon.control.LyDialogController;
import leon.control.LyViewController;
import leon.data.LyObjectSource;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyInfoList;
import leon.info.misc.LyActionResource;
import leon.misc.LyEnvironment;
import leon.view.LyTab;
import leon.view.LyViewManager;

/**
 * The <code>behavior</code> of a {@link LyDashboardController}.
 */
public class LyDashboardBehavior extends LyActionBehavior implements LyDashboardBehaviorInterface {
    public static final String __VERSION = "$Id: LyDashboardBehavior.java 35922 2012-06-15 16:34:36Z devtwo $";

    /**
     * Passes no action, so only the view manager property, the environment resource and the dialog
     * check can free the view.
     */
    public boolean isFreedOnClose(LyDashboardController dashboard, LyViewController viewController) {
        return isFreedOnClose(dashboard, null, viewController);
    }

    /**
     * Checks run in order: the "FREE_ON_CLOSE" view property or "LY_FREE_ON_CLOSE" resource, then
     * a resource of that key on the action, and finally dialogs are always freed.
     */
    public boolean isFreedOnClose(LyDashboardController dashboard, LyAction action, LyViewController viewController) {
        LyEnvironment environment = dashboard.getEnvironment();
        LyViewManager viewManager = dashboard.getViewManager();

        if (viewManager.hasProperty("FREE_ON_CLOSE") || environment.testResource("LY_FREE_ON_CLOSE")) {
            return true;
        }

        Vector<LyActionResource> resources = action != null ? action.getResources() : null;
        if (resources != null) {
            int n = resources.size();
            for (int i = 0; i < n; i++) {
                if (resources.elementAt(i).getKey().equals("LY_FREE_ON_CLOSE")) {
                    return true;
                }
            }
        }

        return viewController instanceof LyDialogController;
    }

    /**
     * Actions without the frame-view mark always open a new view. Frame-view actions open one only
     * when the dashboard is not in single-view mode.
     */
    public boolean openNewView(LyDashboardController dashboard, LyAction action) {
        if (!action.hasMark(LyAction.MARK_FRAME_VIEW)) {
            return true;
        }

        return !dashboard.useSingleView();
    }

    public void openController(LyDashboardController dashboard, LyAreaController controller) {
        // nothing to do
    }

    public void closeController(LyDashboardController dashboard, LyAreaController controller) {
        // nothing to do
    }

    /**
     * The tab id is TAB_ID_PREFIX plus the action id, and the tab takes the action's alias as its
     * label and the area controller's image.
     */
    public LyTab buildTab(LyDashboardController dashboard, LyAreaController areaController) {
        LyAction action = areaController.getAction();

        LyTab tab = new LyTab();
        tab.setId(LyDashboardController.TAB_ID_PREFIX + action.getId());
        tab.setLabel(action.getAlias());
        tab.setImage(areaController.getImage());
        return tab;
    }

    /**
     * A non-empty list is returned unchanged. A null or empty list is replaced by one action per
     * qualifying class.
     */
    public LyInfoList<LyAction> getActions(LyDashboardController dashboard, LyInfoList<LyAction> actions) {
        if (actions != null && actions.getSize() != 0) { return actions; }

        actions = new LyInfoList<LyAction>();

        LyApplication application = dashboard.getApplication();

        LyInfoList<LyClassInfo> classes = application.getClassInfos();
        int n = classes.getSize();
        // The limit is passed to the paged table as the string parameter "_limit".
        String limit = "50";
        // the classes of a web service's answers (LyWebServiceController) are its form's own
        LyClassInfo webServiceModel = application.getClassInfo("webServiceModel");
        for (int i = 0; i < n; i++) {
            LyClassInfo appClassInfo = classes.getInfo(i);
            // only concrete, non-internal classes of this application
            if ((appClassInfo.getApplication() == application) && (!appClassInfo.getId().startsWith("__")) && (!appClassInfo.isAbstract())
                    && (webServiceModel == null || (appClassInfo != webServiceModel && !appClassInfo.hasTemplate(webServiceModel)))) {
                LyAction template;
                Hashtable<String, Object> parameters;

                LyObjectSource source = appClassInfo.getObjectSource();
                // A source of 50 or more objects gets "_multiPageTable" with "_limit" 50. For
                // example, 120 objects give a paged table, while fewer objects or no source give
                // "_table" without parameters.
                if (source != null && source.getSize() >= 50) {
                    template = application.getAction("_multiPageTable");
                    parameters = new Hashtable<String, Object>();
                    parameters.put("_limit", limit);
                }
                else {
                    template = application.getAction("_table");
                    parameters = null;
                }

                // The id joins the class id and the template id, such as "customer._table". An
                // existing action with that id is reused, and otherwise a new one is built from
                // the template.
                String subActionId = appClassInfo.getId() + '.' + template.getId();
                LyAction subAction = application.getAction(subActionId);
                if (subAction == null) {
                    subAction = new LyAction(subActionId, template, appClassInfo, parameters);
                }

                actions.addInfo(subAction);
            }
        }
        return actions;
    }

    /**
     * Returns null, so no search classes are offered.
     */
    public LyInfoList<LyClassInfo> getSearchClasses(LyDashboardController dashboard) {
        return null;
    }

}
