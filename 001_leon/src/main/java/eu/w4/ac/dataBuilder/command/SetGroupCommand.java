/*
 * Opens the userGroupInput dialog for the fields selected in the preview panel. The panel is found
 * through the showPreview target area of the GBuilderWorkPanel controller, and the dialog's
 * behavior, which must be a SelectGroup or the cast fails, receives the selection and the panel
 * before the view is shown; nothing else is applied here.
 */
package eu.w4.ac.dataBuilder.command;

import eu.w4.ac.dataBuilder.bean.AreaInterface;
import eu.w4.ac.dataBuilder.behavior.SelectGroup;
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

public class SetGroupCommand implements LyProcessActionInterface {

	public LyController processAction(
		LySession session,
		LyController parent,
		LyAction action,
		LyClassInfo classInfo,
		LyObjectList objects) {
		LyApplication application = session.getApplication();
		WorkAreaController workPanelController = (WorkAreaController)
		session.getController("GBuilderWorkPanel");
		LyAction createView = application.getAction("showPreview");
		LyArea area = workPanelController.getTargetArea(createView);
		AreaInterface areaInterface = (AreaInterface) area.getInternalView();
		DnDPanelInterface panel = areaInterface.getDnDPanel();
		Vector<DnDPanelSelection> selection = panel.getSelection();
		
		
		LyApplication appli = parent.getApplication();
		LyAction askGroup = appli.getAction("userGroupInput");
		
		LyUserInputController inputController =
			new LyUserInputController(session, parent, askGroup);
		// Unlike SetFieldCommand, an empty or null selection is still passed on, and the input
		// action comes from the parent's application rather than the session's.
		SelectGroup inputBehavior = (SelectGroup) inputController.getBehavior();
		inputBehavior.setSelection(selection);
		inputBehavior.setPanel(panel);
		
		inputController.showView();
		
		return null;
	}

}
