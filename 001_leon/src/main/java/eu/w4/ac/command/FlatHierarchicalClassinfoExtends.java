/*
 * Switches a model tree's behavior between flat and hierarchical mode and updates the matching
 * toolbar button to offer the other mode. It acts only when the parent is a tree controller and
 * then returns that controller; otherwise it returns null.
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

public class FlatHierarchicalClassinfoExtends implements LyProcessActionInterface {

	/**
	 * switch in flat or hierarchical mode
	 */

	public LyController processAction(LySession session, LyController parent, LyAction action, LyClassInfo classInfo, LyObjectList objects) {
		if (parent instanceof LyTreeController) {
			LyTreeController controller = (LyTreeController) parent;
			ModelTreeBehavior behavior = (ModelTreeBehavior) controller.getBehavior();

			// The stored mode is read, inverted and saved, so each invocation flips it.
			boolean hierarchical = behavior.getHierarchicalMode();
			// inverse the mode
			hierarchical = !hierarchical;
			behavior.setHierarchicalMode(hierarchical);

			// update the toolbar tool
			LyComponent component = controller.getComponent();
			if (component != null) {
				LyToolBar toolBar = (LyToolBar) component.getComponent("_toolBar");
				LyTool hierarchicalMode = (LyTool) toolBar.getComponent("flat_hierarchical_extends");
				String image;
				String tooltip;
				// In hierarchical mode the tool offers flat mode, and the other way round.
				if (hierarchical) {
					image = session.getEnvironment().getImagePath("TO_FLAT_MODE_IMAGE");
					tooltip = controller.getEnvironment().getString("TO_FLAT_MODE_TOOLTIP");
				} else {
					image = session.getEnvironment().getImagePath("TO_HIERARCHICAL_MODE_IMAGE");
					tooltip = controller.getEnvironment().getString("TO_HIERARCHICAL_MODE_TOOLTIP");
				}
				hierarchicalMode.setImage(image);
				hierarchicalMode.setTooltip(tooltip);
			}

			// The reset comes after the mode change, so whatever the controller rebuilds sees the
			// new mode.
			controller.reset();

			return controller;
		}
		return null;
	}
}
