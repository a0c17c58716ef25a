/*
 * Toggles whether the model tree hides filters. changeStatus negates the behavior's flag and
 * passes the controller along. getStatus returns that flag, which ShowHideElements reads after the
 * change to choose the tooltip.
 */
package eu.w4.ac.command;

import eu.w4.ac.behavior.tree.ModelTreeBehavior;

import leon.control.LyTreeController;

/**
 * To show or hide the filters in the tree.
 * 
 * 
 */
public class ShowHideFilters extends ShowHideElements {

	/**
	 * @see eu.w4.ac.command.ShowHideElements#changeStatus(leon.control.LyTreeController,
	 *      eu.w4.ac.behavior.tree.ModelTreeBehavior)
	 */
	protected void changeStatus(LyTreeController controller, ModelTreeBehavior behavior) {
		boolean hide = behavior.getHideFilters();
		hide = !hide;
		behavior.setHideFilters(hide, controller);
	}

	/**
	 * @see eu.w4.ac.command.ShowHideElements#getStatus(eu.w4.ac.behavior.tree.ModelTreeBehavior)
	 */
	protected boolean getStatus(ModelTreeBehavior behavior) {
		return behavior.getHideFilters();
	}
}
