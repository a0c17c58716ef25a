package leon.app.behavior;

import leon.app.behaviorinterface.LyTabActionBehaviorInterface;
import leon.control.LyAreaController;
import leon.control.LyTabAreaController;
import leon.info.LyAction;
import leon.info.LyTabAction;

/**
 * The behavior associated to a tabar controller.
 */
public class LyTabActionBehavior
	extends LyActionBehavior
	implements LyTabActionBehaviorInterface {
	
	/** The version of the class. */
	public static final String __VERSION = "$Id: LyTabActionBehavior.java 28422 2010-11-03 12:03:38Z jdoe $";
	
	/** Builds the step labels.
	 * @param tabAreaController The tab action controller that is controlled.
	 * @return The step labels.
	 */
	public String[] getStepLabels(LyTabAreaController tabAreaController) {
		// The action must be a LyTabAction, otherwise this cast throws a ClassCastException. The
		// same holds in getNextAction, enableNext and enableTerminate.
		LyTabAction tabAction = (LyTabAction) tabAreaController.getAction();
		int n = tabAction.getTabActionCount();
		String[] labels = new String[n];
		for(int i=0; i<n; ++i) {
			LyAction action = tabAction.getTabAction(i);
			// Labels count from 1 while indexes count from 0. For example, the tab action at index
			// 0 named "Source" gives " 1. Source ", with the spaces kept.
			labels[i] = new StringBuilder(" ").append(i+1).append(". ").append(action.getName()).append(" ").toString();
		}
		
		return labels;
	}
	
	/** Gets the image according to a step.
	 * @param tabAreaController The tab action controller that is controlled.
	 * @param step The current step.
	 * @return The image.
	 */
	public String getImage(LyTabAreaController tabAreaController, int step) {
		return "$LY_WIZARD_IMAGE";
	}
	
	/** Builds the hyper text colors.
	 * The returned array is used to set the following values:
	 * <ul>
	 * <li>hyper text links color (normal) first value.</li>
	 * <li>hyper text links color (after visiting) 2nd value.</li>
	 * <li>hyper text links color (hovering) 3rd value.</li>
	 * <li>hyper text not-reachable links color (normal) 4th value.</li>
	 * </ul>
	 * Other values are ignored.
	 * As example, here a possible implementation:
	 * <pre>
protected String[] colors = {
	"Red", "Red", "Blue", "Black"
};
	
public String[] getHrefColors(LyTabAreaController tabAreaController) {
	return colors;
}
	 * </pre>
	 * @param tabAreaController The controller that is controlled.
	 * @return The array of 4 colors.
	 */
	public String[] getHrefColors(LyTabAreaController tabAreaController) {
		return new String[] {
			"Red", "Red", "Blue", "Black"
		};
	}
	
	/** Builds the next action according to the current step.
	 * @param tabAreaController The tab action controller that is controlled.
	 * @param step The current step.
	 * @return The next action.
	 */
	public LyAction getNextAction(LyTabAreaController tabAreaController, int step) {
		LyTabAction action = (LyTabAction) tabAreaController.getAction();
		// The step is used directly as the tab action index, so it must lie between 0 and the tab
		// action count minus 1.
		return action.getTabAction(step);
	}
	
	/** Builds the next controller according to the next action.
	 * @param tabAreaController The tab action controller that is controlled.
	 * @param nextAction The next action.
	 * @return The next controller.
	 */
	public LyAreaController buildAreaController(LyTabAreaController tabAreaController, LyAction nextAction) {
		return null;
	}
	
	/** Tests whether the next step is possible or not.
	 * @param tabAreaController The tab action controller that is controlled.
	 * @param step The current step.
	 * @return <b>true</b> if it is possible. By default, tests if
	 * this step is not the last one.
	 */
	public boolean enableNext(LyTabAreaController tabAreaController, int step) {
		LyTabAction action = (LyTabAction) tabAreaController.getAction();
		// With 3 tab actions, next is enabled for steps 0 and 1 only. With no tab actions it is
		// never enabled.
		if(step<(action.getTabActionCount()-1)) {
			return true;
		}
		return false;
	}
	
	/** Tests whether the terminate is possible or not.
	 * @param tabAreaController The tab action controller that is controlled.
	 * @param step The current step.
	 * @return <b>true</b> if it is possible. By default, tests if
	 * this step is the last one.
	 */
	public boolean enableTerminate(LyTabAreaController tabAreaController, int step) {
		LyTabAction action = (LyTabAction) tabAreaController.getAction();
		// Only the last step can terminate, so for a step in range exactly one of next and
		// terminate is enabled. With no tab actions the last index is -1.
		if(step==(action.getTabActionCount()-1)) {
			return true;
		}
		return false;
	}

	/** Performs the pre-treatment before validates the wizard.
	 * @param tabAreaController The tab action controller that is controlled.
	 * @return <b>true</b> if the commit must be done, <b>false</b> else.
	 */
	public boolean beforeCommit(LyTabAreaController tabAreaController) {
		// By default the commit is always done.
		return true;
	}
	
	/** Performs the post-treatment after validates the wizard.
	 * @param tabAreaController The tab action controller that is controlled.
	 */
	public void afterCommit(LyTabAreaController tabAreaController) {
	}

	/** Manages the cancel of the wizard.
	 * @param tabAreaController The tab action controller that is controlled.
	 */
	public void cancel(LyTabAreaController tabAreaController) {
	}
	
	public void selectedTabChanged(LyTabAreaController controller, int tabIndex,
			LyAreaController tab) {
	}
	
}
