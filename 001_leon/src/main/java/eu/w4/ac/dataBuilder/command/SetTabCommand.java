/*
 * Opens the tab-selection input dialog for the fields that are currently selected in the preview
 * drag-and-drop panel. It finds the "GBuilderWorkPanel" work area controller, resolves the area
 * that controller targets for the "showPreview" action, and reads the selection from that area's
 * DnD panel. It then builds an input controller for "userTabInput", gives its SelectTab behavior
 * the selection and panel, and shows it.
 */
package eu.w4.ac.dataBuilder.command;

import eu.w4.ac.dataBuilder.bean.AreaInterface;
import eu.w4.ac.dataBuilder.behavior.SelectTab;
import eu.w4.ac.dataBuilder.controller.WorkAreaController;
import eu.w4.ac.dataBuilder.dnd.DnDPanelInterface;
import eu.w4.ac.dataBuilder.dnd.DnDPanelSelection;

import java.util.Vector;

import leon.app.LyApplication;
import leon.app.LyProcessActionInterface;
import leon.app.LySession;
import leon.control.LyController;
import leon.control.LyUserInputController;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.view.LyArea;

public class SetTabCommand implements LyProcessActionInterface {

	@Override
	public LyController processAction(LySession s, LyController controller, LyAction action, LyClassInfo cls, LyObjectList context) {
		LyApplication a = s.getApplication();

		WorkAreaController workPanelController = (WorkAreaController) s.getController("GBuilderWorkPanel");
		LyAction tmpAction = a.getAction("showPreview");
		LyArea area = workPanelController.getTargetArea(tmpAction);
		AreaInterface areaInterface = (AreaInterface) area.getInternalView();
		DnDPanelInterface panel = areaInterface.getDnDPanel();
		Vector<DnDPanelSelection> selection = panel.getSelection();

		final LyApplication appli = controller.getApplication();
		LyAction askGroup = appli.getAction("userTabInput");

		LyUserInputController inputController = new LyUserInputController(s, controller, askGroup);
		// The "userTabInput" action must be configured with a SelectTab behavior, or this cast
		// throws ClassCastException.
		SelectTab inputBehavior = (SelectTab) inputController.getBehavior();
		inputBehavior.setSelection(selection);
		inputBehavior.setPanel(panel);
		inputController.showView();
		// The dialog is already shown by showView, so no controller is returned to the caller.
		return null;
	}

}
