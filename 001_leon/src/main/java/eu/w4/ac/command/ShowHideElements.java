/*
 * Base for toolbar toggles that show or hide one kind of element in a model tree. processAction
 * finds the tree controller and lets the subclass flip its flag via changeStatus. It then sets the
 * toolbar tool's tooltip from getStatus and resets the tree so it is rebuilt. The tool id and both
 * tooltip resource keys come from the action's data.
 */
package eu.w4.ac.command;

import eu.w4.ac.behavior.tree.ModelTreeBehavior;

import leon.app.LyProcessActionInterface;
import leon.app.LySession;
import leon.control.LyCompoundAreaController;
import leon.control.LyController;
import leon.control.LyTreeController;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.view.LyComponent;
import leon.view.LyTool;
import leon.view.LyToolBar;

/**
 * To show or hide various elements in the tree
 * 
 * 
 */
public abstract class ShowHideElements implements LyProcessActionInterface {

	/**
	 * @see leon.app.LyProcessActionInterface#processAction(LySession, LyController, LyAction, LyClassInfo, LyObjectList)
	 */
	public LyController processAction(LySession session, LyController context, LyAction action, LyClassInfo actionClassInfo,
			LyObjectList objectList) {
		LyTreeController tree = null;
		// In a compound area the first area controller is cast to a tree controller; a context
		// that is itself a tree controller is used directly.
		if (context instanceof LyCompoundAreaController) {
			tree = (LyTreeController) ((LyCompoundAreaController) context).getAreaController(0);
		}
		if (context instanceof LyTreeController) {
			tree = (LyTreeController) context;
		}

		if (tree == null) {
			// Null is returned when no tree is found, and nothing is toggled.
			return null;
		}
		ModelTreeBehavior behavior = (ModelTreeBehavior) tree.getBehavior();
		changeStatus(tree, behavior);

		// Icone
		LyComponent view = tree.getComponent();
		if (view != null) {
			LyToolBar toolBar = (LyToolBar) view.getComponent("_toolBar");
			LyTool tool = (LyTool) toolBar.getComponent(getToolId(action));
			String string = null;
			// After the toggle, a true status means the elements are hidden, so the tooltip offers
			// to show them.
			if (getStatus(behavior)) {
				string = tree.getEnvironment().getString(getShowToolTip(action));
			} else {
				string = tree.getEnvironment().getString(getHideToolTip(action));
			}
			tool.setTooltip(string);
		}

		// regeneration auto de l'arbre
		tree.reset();
		return tree;
	}

	protected String getToolId(LyAction action) {
		return (String) action.getData("toolId");
	}

	protected String getShowToolTip(LyAction action) {
		return (String) action.getData("showToolTipString");
	}

	protected String getHideToolTip(LyAction action) {
		return (String) action.getData("hideToolTipString");
	}

	/**
	 * Must flip the subclass's own hide flag; it is called before getStatus.
	 */
	protected abstract void changeStatus(LyTreeController controller, ModelTreeBehavior modelTreeBase);

	/**
	 * Returns true when the elements are currently hidden.
	 */
	protected abstract boolean getStatus(ModelTreeBehavior modelTreeBase);
}
