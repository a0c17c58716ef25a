package leon.app.behaviorinterface;

import leon.control.LyAreaController;
import leon.control.LyTabAreaController;
import leon.info.LyAction;

/**
 * Interface for tab action (wizard) behavior.
 */
public interface LyTabActionBehaviorInterface extends LyActionBehaviorInterface {

	public static final String __VERSION = "$Id: LyTabActionBehaviorInterface.java $";

	/** Builds the step labels.
	 * @param tabAreaController The tab action controller that is controlled.
	 * @return The step labels.
	 */
	public String[] getStepLabels(LyTabAreaController tabAreaController);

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
	public String[] getHrefColors(LyTabAreaController tabAreaController);

	/** Builds the next action according to the current step.
	 * @param tabAreaController The tab action controller that is controlled.
	 * @param step The current step.
	 * @return The next action.
	 */
	public LyAction getNextAction(LyTabAreaController tabAreaController, int step);

	/** Builds the next controller according to the next action.
	 * @param tabAreaController The tab action controller that is controlled.
	 * @param nextAction The next action.
	 * @return The next controller.
	 */
	public LyAreaController buildAreaController(LyTabAreaController tabAreaController, LyAction nextAction);

	/** Tests whether the next step is possible or not.
	 * @param tabAreaController The tab action controller that is controlled.
	 * @param step The current step.
	 * @return <b>true</b> if it is possible. By default, tests if
	 * this step is not the last one.
	 */
	public boolean enableNext(LyTabAreaController tabAreaController, int step);

	/** Tests whether the terminate is possible or not.
	 * @param tabAreaController The tab action controller that is controlled.
	 * @param step The current step.
	 * @return <b>true</b> if it is possible. By default, tests if
	 * this step is the last one.
	 */
	public boolean enableTerminate(LyTabAreaController tabAreaController, int step);

	/** Performs the pre-treatment before validates the wizard.
	 * @param tabAreaController The tab action controller that is controlled.
	 * @return <b>true</b> if the commit must be done, <b>false</b> else.
	 */
	public boolean beforeCommit(LyTabAreaController tabAreaController);

	/** Performs the post-treatment after validates the wizard.
	 * @param tabAreaController The tab action controller that is controlled.
	 */
	public void afterCommit(LyTabAreaController tabAreaController);

	/** Manages the cancel of the wizard.
	 * @param tabAreaController The tab action controller that is controlled.
	 */
	public void cancel(LyTabAreaController tabAreaController);

	public void selectedTabChanged(LyTabAreaController controller, int tabIndex, LyAreaController tab);

	/**
	 * Builds the image shown beside the steps.
	 * @param tabAreaController The tab action controller that is controlled.
	 * @param step The current step.
	 * @return The image.
	 */
	public String getImage(LyTabAreaController tabAreaController, int step);
}
