package eu.w4.leon.appmodel.appdefault.behavior;

import leon.app.LyApplication;
import leon.app.LyProcessActionInterface;
import leon.app.LySession;
import leon.control.LyController;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.data.LyResponse;
import leon.data.LySimpleObjectList;
import leon.data.LyValueSet;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyInfoList;

/**
 * The action of the workflow application model's w4_new_workcase (and w4_new_workcase_in_domain):
 * starts in the workflow engine a workcase of the procedure its parameter w4ProcessId names, as an
 * object of the application's class of that procedure (its data w4procedure), then opens its set
 * form when the class has one.
 */
public class W4NewWorkcase implements LyProcessActionInterface {

	public LyController processAction(LySession session, LyController controller, LyAction action,
			LyClassInfo currentClass, LyObjectList input) {
		String procedure = (String) action.getParameter("w4ProcessId");
		LyApplication application = session.getApplication();
		LyClassInfo workcaseClass = application.getClassInfo("w4_workcase_cls");
		LyInfoList<LyClassInfo> classes = application.getClassInfos();
		for (int i = 0; i < classes.getSize(); i++) {
			LyClassInfo classInfo = classes.getInfo(i);
			if (!classInfo.isAbstract() && classInfo.inheritsFrom(workcaseClass)
					&& procedure != null && procedure.equals(classInfo.getData("w4procedure"))) {
				LyValueSet values = new LyValueSet(classInfo);
				values.addValue(classInfo.getFieldInfo("w4_workcase_process_id"), procedure);
				LyObject workcase = new LyObject(classInfo, values);
				LyResponse response = workcase.create();
				if (response.getStatus() != LyResponse.Status.COMPLETED) {
					application.setError(response.getError());
					return null;
				}
				LyAction set = classInfo.getAction("_set");
				return set == null ? null : session.invokeAction(controller, set, classInfo, new LySimpleObjectList(workcase), true);
			}
		}
		application.setError("BF AppEngine : no class of the procedure " + procedure);
		return null;
	}
}
