/*
 * Toggles between expanding and collapsing every node of a model tree and keeps the toolbar button
 * in step, so it shows the action the next click will perform. Parents that are not tree
 * controllers are ignored.
 */
package eu.w4.ac.command;

import eu.w4.ac.behavior.tree.ModelTreeBehavior;

import leon.app.LyProcessActionInterface;
import leon.app.LySession;
import leon.control.LyController;
import leon.control.LyTreeController;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.view.LyComponent;
import leon.view.LyTool;
import leon.view.LyToolBar;

public class ExpandOrCollapseTree implements LyProcessActionInterface {

	/**
	 * -expand or -collapse the tree
	 */
	public LyController processAction(LySession session, LyController parent, LyAction action, LyClassInfo classInfo, LyObjectList objects) {
		if (parent instanceof LyTreeController) {
			LyTreeController controller = (LyTreeController) parent;
			ModelTreeBehavior behavior = (ModelTreeBehavior) controller.getBehavior();

			// The stored flag is read, inverted, saved and then applied, so each invocation flips
			// the tree's state.
			boolean expand = behavior.getExpandAllStatus();
			// inverse the expand flag
			expand = !expand;
			behavior.setExpandAllStatus(expand);
			behavior.expandAllNodes(controller, expand);

			// update the toolbar tool
			LyComponent component = controller.getComponent();
			// Without a component only the tree state changes and the toolbar is left as it was.
			if (component != null) {
				LyToolBar toolBar = (LyToolBar) component.getComponent("_toolBar");
				LyTool expandTool = (LyTool) toolBar.getComponent("expand_collapse_tree");
				String image;
				String tooltip;
				// After an expand the tool offers collapse, and after a collapse it offers expand.
				if (expand) {
					image = session.getEnvironment().getImagePath("COLLAPSE_ALL_IMAGE");
					tooltip = controller.getEnvironment().getString("COLLAPSE_TREE_TOOLTIP");
				} else {
					image = session.getEnvironment().getImagePath("EXPAND_ALL_IMAGE");
					tooltip = controller.getEnvironment().getString("EXPAND_TREE_TOOLTIP");
				}
				expandTool.setImage(image);
				expandTool.setTooltip(tooltip);
			}
		}
		return null;
	}
}
