package eu.w4.ac.dataBuilder.behavior;

import eu.w4.ac.dataBuilder.dnd.DnDPanel;

import leon.app.behavior.LyUserInputBehavior;
import leon.control.LyController;
import leon.control.LyFormController;
import leon.view.event.LyDemand;

/**
 * The dialog renameTab (view _renameTab.xml): validated, the tab being renamed in the
 * builder's preview takes the label typed (tabName), as the preview's own editor renames it.
 */
public class RenameTab extends LyUserInputBehavior {
	protected DnDPanel _panel;

	public void setPanel(DnDPanel panel) {
		_panel = panel;
	}

	public void userInputDemand(LyController controller, LyDemand demand) {
		if (demand != null && _panel != null && demand.getSource().equals(LyFormController.DEMAND_VALIDATE)) {
			_panel.renameTab(demand.getParameterValues().getParameter("tabName"));
		}
		super.userInputDemand(controller, demand);
	}
}
