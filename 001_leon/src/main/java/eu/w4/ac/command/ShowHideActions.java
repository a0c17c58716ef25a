/*
 * Toggles whether the model tree hides actions. changeStatus reads the flag from the tree behavior
 * and writes back its negation along with the controller. getStatus returns the flag, which
 * ShowHideElements reads after the change to choose the tooltip.
 */
package eu.w4.ac.command;

import eu.w4.ac.behavior.tree.ModelTreeBehavior;

import leon.control.LyTreeController;

/**
 * To show or hide the actions in the tree
 * 
 * 
 */
public class ShowHideActions extends ShowHideElements {

	/**
	 * @see eu.w4.ac.command.ShowHideElements#changeStatus(leon.control.LyTreeController,
	 *      eu.w4.ac.behavior.tree.ModelTreeBehavior)
	 */
	protected void changeStatus(LyTreeController controller, ModelTreeBehavior modelTreeBase) {
		boolean hide = modelTreeBase.getHideActions();
		hide = !hide;
		modelTreeBase.setHideActions(hide, controller);
	}

	/**
	 * @see eu.w4.ac.command.ShowHideElements#getStatus(eu.w4.ac.behavior.tree.ModelTreeBehavior)
	 */
	protected boolean getStatus(ModelTreeBehavior modelTreeBase) {
		return modelTreeBase.getHideActions();
	}
}
