/*
 * Applies the setNoTabs action to each distinct field selected in the preview panel. The panel is
 * the internal view of the area the showPreview action targets in the GBuilderWorkPanel
 * controller, and each field is invoked on its own as a one-element list with its own class info.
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

public class SetFieldCommand implements LyProcessActionInterface {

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
		LySimpleObjectList list = new LySimpleObjectList();
		
		// The refresh flag is set before the empty-selection exit, so it stays set even when no
		// action is invoked.
		panel.setRefreshPreview(true);
		
		int size = selection == null ? 0 : selection.size();
		if(size==0) return null;
		LyAction setAction = application.getAction("setNoTabs");
		Vector<Fieldinfo_cls> coveredFieldsVector = new Vector<Fieldinfo_cls>();
		Fieldinfo_cls field = null;
		LyClassInfo fieldClassInfo = null;
		for(int i=0;i<size;i++){
			field = selection.get(i).getFieldInfo_cls();
			// Several panel selections can refer to the same field; the covered list, compared
			// with equals, keeps each field to one invocation, and entries without a field are
			// skipped.
			if(field!=null && !coveredFieldsVector.contains(field)){
				coveredFieldsVector.add(field);
				list	= new LySimpleObjectList(field);
				fieldClassInfo = field.getClassInfo();
				session.invokeAction(parent,setAction,fieldClassInfo,list,true);
			}
		}
		return null;
	}

}
