package eu.w4.leon.appmodel.appdefault.behavior;

import leon.app.behavior.LyClassBehavior;
import leon.control.LySetController;
import leon.data.LyObject;
import leon.data.LyResponse;
import leon.data.LyValueSet;

/**
 * The class behaviour of the workflow application model's task action w4_process_task: the base
 * class of the behaviours the studio generates for the actions made from it. Validating the task's
 * form ends the task: the workflow data provider ends a task it sets with its values, and a task
 * whose form changed no value is set as it is.
 */
public class W4TaskClassBehavior extends LyClassBehavior {

	@Override
	public boolean endSet(LySetController set, LyValueSet values) {
		LyObject task = set.getObject();
		if ((values != null && values.getSize() > 0) || task == null)
			return super.endSet(set, values);
		// sent as it is through the task's update, which ends it and reports it deleted to the tables that list it
		LyResponse response = task.getObjectSource().setObject(task, null, false, true);
		if (response.getStatus() == LyResponse.Status.ERROR)
			set.getSession().getApplication().setError(response.getError());
		return response.getStatus() != LyResponse.Status.ERROR;
	}
}
