/*
 * Compound-area controller for cross-reference actions. A plain action is wrapped in a new
 * LyCompoundAction before it reaches the superclass, while an action that is already compound is
 * passed through unchanged.
 */
package leon.control;

import leon.app.LySession;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyCompoundAction;

public class LyXRefAreaController extends LyCompoundAreaController {

	public static final String __VERSION =
		"$Id: LyXRefAreaController.java 28422 2010-11-03 12:03:38Z mkramer $";

	public LyXRefAreaController(LySession session,
								LyController parent,
								LyAction action,
								LyClassInfo classInfo,
								LyObjectList context) {
		super(session, parent,
			  (action instanceof LyCompoundAction)? action :
			  new LyCompoundAction(action),
			  classInfo, context);
	}

}
