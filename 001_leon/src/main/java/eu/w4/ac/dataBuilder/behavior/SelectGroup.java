/*
 * Lets the user pick a field group for the fields selected in a drag-and-drop panel, then applies
 * it. setSelection and setPanel must be called before the action starts, because startAction,
 * userInputDemand and setGroup all read the selection and the panel. startAction pre-fills the
 * "groupField" label with the shared group's display name when every selected field has the same
 * group. On validation, userInputDemand looks the entered label up among the groups of the panel's
 * selected class and creates a group from the label if none matches. setGroup then assigns that
 * group to each distinct field, saves the class info and reloads the preview.
 */
package eu.w4.ac.dataBuilder.behavior;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.dataBuilder.command.GBuilderPreviewCommand;
import eu.w4.ac.dataBuilder.controller.WorkAreaController;
import eu.w4.ac.dataBuilder.dnd.DnDPanelInterface;
import eu.w4.ac.dataBuilder.dnd.DnDPanelSelection;
import eu.w4.ac.dataBuilder.util.FieldInfoCustomizer;
import eu.w4.ac.src.classes.Classinfo_cls;
import eu.w4.ac.src.fields.Fieldgroup_cls;
import eu.w4.ac.src.fields.Fieldinfo_cls;
import eu.w4.ac.util.StudioUtils;

import java.util.Vector;

import leon.app.behavior.LyUserInputBehavior;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyFormController;
import leon.data.LyObjectId;
import leon.info.LyAction;
import leon.view.LyFormField;
import leon.view.event.LyDemand;
import leon.view.event.LyParameterValues;

/**
 * Cette class permet de choisir le groupe d'un champ et se charge également 
 * de les assigner aux objets, leur assignant un groupe si besoin et ajoutant 
 * ces objets à la liste procédural du groupe. De plus cette classe etends la 
 * class leon.app.behavior.LyUserInputBehavior. 
 */
public class SelectGroup extends LyUserInputBehavior {

	/**
	 * Filled by setSelection; the same field may appear more than once, so setGroup assigns each
	 * field only once.
	 */
	protected Vector<DnDPanelSelection> _panelSelection;
	protected Fieldgroup_cls _newGroup;
	protected DnDPanelInterface _panel;

	public SelectGroup() {
		super();
	}

	/**
	 * @see leon.app.behavior.LyUserInputBehavior#userInputDemand(leon.control.LyController, leon.view.event.LyDemand)
	 */
	public void userInputDemand(LyController controller, LyDemand demand) {
		// The next demand has to be managed in most cases,
		// despite it might be overriden
		if (demand == null) {
			return;
		}

		if (demand.getSource().equals(LyFormController.DEMAND_VALIDATE)) {
			LyParameterValues param = demand.getParameterValues();

			// Get the selected group
			String groupName = param.getParameter("groupField");
			// A blank or whitespace-only label calls setGroup(null) instead of looking up or
			// creating a group.
			if ((groupName != null) && (groupName.trim().length() > 0)) {
				Classinfo_cls parent = SessionBehavior.getClassInfo_cls(_panel.getSelectedClassId());
				Fieldgroup_cls fieldGroup = StudioUtils.getFieldGroupFromLabel(controller.getSession(), groupName,parent);
				
				// No group with this label was found for the selected class, so one is created
				// from the label.
				if(fieldGroup == null){
					fieldGroup = StudioUtils.createFieldGroup(controller.getSession(),groupName);
				}
				
				setGroup(fieldGroup);
			} else {
				setGroup(null);
			}
		}

		// The inherited handling runs for every non-null demand, after the group has been applied
		// on validation.
		super.userInputDemand(controller, demand);
	}
	
	
	protected void setGroup(Fieldgroup_cls newGroup){
		
		int size = _panelSelection.size();
		DnDPanelSelection tmpSelection = null;;
		Vector<Fieldinfo_cls> coveredFieldsVector = new Vector<Fieldinfo_cls>();
		
		// The work area controller registered under "GBuilderWorkPanel" is set idle while the
		// fields change. On the last iteration of the loop it is set active again, the preview
		// refresh is re-enabled and the class info is saved, so the save happens once for the
		// whole selection.
		SessionBehavior sessionBehavior = (SessionBehavior)  SessionBehavior.getCurrentSession().getSessionBehavior();
		WorkAreaController workAreaController = (WorkAreaController) sessionBehavior.getControllerFromActionId("GBuilderWorkPanel");
		workAreaController.setIdle(true);

		// recuperation de la class info
		Classinfo_cls classinfo_cls = SessionBehavior.getClassInfo_cls(_panel.getSelectedClassId()); 
		
		for (int i = 0 ; i < size ; i++){
			tmpSelection = _panelSelection.get(i);
			Fieldinfo_cls fieldinfo_cls = tmpSelection.getFieldInfo_cls();
			// Duplicates are detected with Vector.contains, which uses equals. The true flag is
			// passed on to FieldInfoCustomizer unchanged.
			if (!coveredFieldsVector.contains(fieldinfo_cls)) {
				coveredFieldsVector.add(fieldinfo_cls);
			FieldInfoCustomizer.setFieldGroup(newGroup, fieldinfo_cls,true);
			}
			
			if (i == size-1) {
				workAreaController.setIdle(false);
				// reactivation du rafraichissement de la preview
				_panel.setRefreshPreview(true);
				
				// mise a jour de class info -> relance de la preview
				
				classinfo_cls.set();
			}
		}
		
		// Once every field is done, the panel selection is cleared and the preview is reloaded.
		_panel.resetSelection();
		GBuilderPreviewCommand previewController = SessionBehavior.getPreviewCommand();
		previewController.reloadPreview();
		
	}
	
	/**
	 * @see leon.app.behavior.LyUserInputBehavior#startAction(leon.control.LyAreaController, leon.info.LyAction)
	 */
	public boolean startAction(LyAreaController areaController,
			LyAction action) {
		boolean result = super.startAction(areaController, action);

		LyFormField groupField = (LyFormField) areaController.getView().getComponent("groupField");

		//Check if each element has the same group
		String defaultGroup = "";
		
		Fieldinfo_cls tmpField1 = null;
		Fieldinfo_cls tmpField2 = null;
		boolean sameGroup = true;
		
		if (_panelSelection != null && !_panelSelection.isEmpty()) {
			
			int size = _panelSelection.size();
			if (size != 1) {
				// Compares neighbours only: for fields A, B and C it checks A with B and then B
				// with C. The non-short-circuit & means every pair is still compared after a
				// mismatch.
				for (int i = 0; i + 1 < size; i++) {
					DnDPanelSelection tmpSelection1 = _panelSelection.get(i);
					DnDPanelSelection tmpSelection2 = _panelSelection.get(i + 1);
					tmpField1 = tmpSelection1.getFieldInfo_cls();
					tmpField2 = tmpSelection2.getFieldInfo_cls();
					sameGroup = sameGroup
							& (FieldInfoCustomizer.sameGroup(tmpField1,
									tmpField2));
				}
			}else{
				DnDPanelSelection tmpSelection1 = _panelSelection.get(0);
				tmpField1 = tmpSelection1.getFieldInfo_cls();
				sameGroup = true;
			}
				
			// When there are several fields, tmpField1 holds the second-to-last field; when there
			// is one, it holds that field. Once all groups are equal, any one field stands for the
			// whole selection.
			if (sameGroup && (tmpField1 != null)) {
				
				LyObjectId groupId = tmpField1.getFieldinfo_fieldgroup();
				if (groupId != null) {
					Fieldgroup_cls group = (Fieldgroup_cls) groupId.getLogicalObject();
					if (group != null) {
						defaultGroup = group.getFieldgroup_name();
					}
				}				
			}
		}

		// The stored group name goes through SessionBehavior.getString to get the displayed label,
		// and a null result leaves the label blank.
		if ((defaultGroup != null) && (!(defaultGroup.equals("")))) {
			
			String group =SessionBehavior.getString(defaultGroup);
			if (group == null) {
				defaultGroup = "";
			} else {
				defaultGroup = group; ;
			}

			
		} else {
			defaultGroup = "";
		}

		// The label stays blank when the groups differ, when no shared group is set, or when the
		// selection is null or empty.
		groupField.getFieldItem().setLabel(defaultGroup);
		return result;
	}

	/**
	 * @see leon.control.LyUserInputController#validate(leon.control.LyController, leon.view.event.LyParameterValues)
	 */
	public boolean validate(LyController controller, LyParameterValues values) {
		// Always accepts the input; checking happens in userInputDemand instead.
		return (true);
	}
	public void setSelection( Vector<DnDPanelSelection> selection){
		_panelSelection = selection;
	}
	
	public void setPanel( DnDPanelInterface panel){
		_panel = panel;
	}
	
	
	
}
