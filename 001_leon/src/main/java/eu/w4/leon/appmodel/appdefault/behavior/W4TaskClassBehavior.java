package eu.w4.leon.appmodel.appdefault.behavior;

import eu.w4.ae.peer.w4.suite.W4SuiteDataProvider;

import fr.w4.TWFexception;

import leon.app.LyApplication;
import leon.app.behavior.LyClassBehavior;
import leon.control.LySetController;
import leon.data.LyObject;
import leon.data.LyValueSet;

/**
 * The class behaviour of the workflow application model's task action w4_process_task: the base
 * class of the behaviours the studio generates for the actions made from it. Validating the task's
 * form ends the task: the workflow data provider ends a task it sets with its values, and a task
 * whose form changed no value is ended as it is.
 */
public class W4TaskClassBehavior extends LyClassBehavior {

	@Override
	public boolean endSet(LySetController set, LyValueSet values) {
		LyObject task = set.getObject();
		if ((values != null && values.getSize() > 0) || task == null)
			return super.endSet(set, values);
		LyApplication application = set.getSession().getApplication();
		for (int i = 0; i < application.getDataProviderCount(); i++) {
			if (application.getDataProvider(i) instanceof W4SuiteDataProvider) {
				try {
					((W4SuiteDataProvider) application.getDataProvider(i)).endTask(((Number) task.getValue("w4_task_id")).intValue());
					return true;
				} catch (TWFexception e) {
					application.setError(e.getMessage());
					return false;
				}
			}
		}
		return true;
	}
}
