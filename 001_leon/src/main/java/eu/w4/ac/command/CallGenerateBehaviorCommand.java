/*
 * Runs the action stored in the "actionCalled" parameter on the current project instead of the
 * selection. It takes the project id from the session value "$PROJECT" and uses the "project_cls"
 * class info; the passed classInfo and objects are ignored.
 */
package eu.w4.ac.command;

import leon.app.LySession;
import leon.control.LyController;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LySimpleObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;

public class CallGenerateBehaviorCommand implements Command {

    public boolean executeAction(LySession session, LyController parent, LyAction action, LyClassInfo classInfo, LyObjectList objects, boolean show) {

        LyAction actionToCall = (LyAction)action.getParameter("actionCalled");
        LyObjectId rootProject = (LyObjectId)session.getValue("$PROJECT");
        LyClassInfo classProject = parent.getClassInfo("project_cls");
        return session.invokeExtraAction(parent, actionToCall, classProject, new LySimpleObjectList(rootProject.getLogicalObject()), show);
    }
}
