package eu.w4.ac.command;

import eu.w4.ac.behavior.tree.ModelTreeBehavior;

import leon.control.LyTreeController;

/**
 * To show or hide the fields in the tree
 * 
 * 
 */
public class ShowHideFields extends ShowHideElements {

	/**
	 * @see eu.w4.ac.command.ShowHideElements#changeStatus(leon.control.LyTreeController,
	 *      eu.w4.ac.behavior.tree.ModelTreeBehavior)
	 */
	protected void changeStatus(LyTreeController controller, ModelTreeBehavior behavior) {
		// Each call flips the flag, so two calls restore the original state.
		boolean hide = behavior.getHideFields();
		hide = !hide;
		behavior.setHideFields(hide, controller);
	}

	/**
	 * @see eu.w4.ac.command.ShowHideElements#getStatus(eu.w4.ac.behavior.tree.ModelTreeBehavior)
	 */
	protected boolean getStatus(ModelTreeBehavior behavior) {
		// True means fields are hidden, which selects the "show" tooltip.
		return behavior.getHideFields();
	}
}
