/*
 * Deletes the fields behind the current preview selection. It finds the drag-and-drop panel of the
 * work area targeted by the "showPreview" action and gathers the field record of each selected
 * entry. It then passes them as one list to the application's "_delete" action on the
 * "fieldinfo_cls" class. It returns null on every path, so no new controller is opened.
 */
package eu.w4.ac.dataBuilder.command;

import eu.w4.ac.dataBuilder.bean.AreaInterface;
import eu.w4.ac.dataBuilder.controller.WorkAreaController;
import eu.w4.ac.dataBuilder.dnd.DnDPanelInterface;
import eu.w4.ac.dataBuilder.dnd.DnDPanelSelection;
import eu.w4.ac.src.fields.Fieldinfo_cls;

import java.util.Vector;

import leon.app.LyApplication;
import leon.app.LyProcessActionInterface;
import leon.app.LySession;
import leon.control.LyController;
import leon.data.LyObjectList;
import leon.data.LySimpleObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.view.LyArea;

public class DeleteFieldCommand implements LyProcessActionInterface
{
    @Override
    public LyController processAction(LySession session,
	                              LyController parent,
	                              LyAction action,
	                              LyClassInfo classInfo,
	                              LyObjectList objects)
    {
	LyApplication application = session.getApplication();

	WorkAreaController workPanelController = (WorkAreaController) (session.getController("GBuilderWorkPanel"));

	LyAction createView = application.getAction("showPreview");

	LyArea area = workPanelController.getTargetArea(createView);

	AreaInterface swingArea = (AreaInterface) area.getInternalView();

	DnDPanelInterface panel = swingArea.getDnDPanel();

	Vector<DnDPanelSelection> selection = panel.getSelection();

	LySimpleObjectList list = new LySimpleObjectList();
	
	// The refresh flag is set before the empty check, so it stays set even when nothing is
	// selected and the method returns early.
	panel.setRefreshPreview(true);
	

	int size = selection == null ? 0 : selection.size();

	if (size == 0)
	{
	    return null;
	}

	for (int i = 0; i < size; i++)
	{
	    Fieldinfo_cls field = selection.get(i).getFieldInfo_cls();

	    // Selections without a field record are skipped, so the list may be shorter than the
	    // selection, or empty.
	    if (field != null)
	    {
	        list.addObject(field);
	    }

	}

	LyClassInfo fieldClassInfo = application.getClassInfo("fieldinfo_cls");

	LyAction deleteField = application.getAction("_delete");

	session.invokeAction(parent, deleteField, fieldClassInfo, list, true);

	return null;
    }

}
