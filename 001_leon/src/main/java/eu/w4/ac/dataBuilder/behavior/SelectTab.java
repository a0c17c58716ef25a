/*
 * Lets the user pick a tab for the fields selected in a drag-and-drop panel, then applies it.
 * setSelection and setPanel must be called first, because startAction, userInputDemand and setTab
 * all read the selection and the panel. startAction pre-fills the "tabField" label with the shared
 * tab's display name when every selected field has the same tab. On validation, userInputDemand
 * looks the entered label up among the tabs of the panel's selected class and creates a tab if
 * none matches. setTab then assigns that tab to each distinct field, saves the class info and
 * reloads the preview.
 */
package eu.w4.ac.dataBuilder.behavior;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.dataBuilder.command.GBuilderPreviewCommand;
import eu.w4.ac.dataBuilder.controller.WorkAreaController;
import eu.w4.ac.dataBuilder.dnd.DnDPanelInterface;
import eu.w4.ac.dataBuilder.dnd.DnDPanelSelection;
import eu.w4.ac.dataBuilder.util.FieldInfoCustomizer;
import eu.w4.ac.src.classes.Classinfo_cls;
import eu.w4.ac.src.fields.Fieldinfo_cls;
import eu.w4.ac.src.fields.Fieldtab_cls;
import eu.w4.ac.util.StudioUtils;

import java.util.Vector;

import leon.app.behavior.LyUserInputBehavior;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyFormController;
import leon.info.LyAction;
import leon.view.LyFormField;
import leon.view.event.LyDemand;
import leon.view.event.LyParameterValues;

/**
 * Cette class permet de choisir l'onglet d'un champ et se charge également
 * de les assigner à ces objets. De plus, cette classe etends la 
 * class leon.app.behavior.LyUserInputBehavior. 
 */
public class SelectTab extends LyUserInputBehavior {
	/**
	 * Filled by setSelection; repeated entries are assigned only once in setTab.
	 */
	protected Vector<DnDPanelSelection> _panelSelection;
	protected String _selectedTabName;
	protected Fieldtab_cls _newTab;
	protected DnDPanelInterface _panel;
	

	public SelectTab() {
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

			// Get the selected tab
			String selectedTab = param.getParameter("tabField");
			
			// A blank or whitespace-only label clears the tab by calling setTab with null.
			if ((selectedTab != null) && (selectedTab.trim().length() > 0)) {
				Classinfo_cls parent = SessionBehavior.getClassInfo_cls(_panel.getSelectedClassId());
				Fieldtab_cls fieldTab = StudioUtils.getFieldTabFromLabel(controller.getSession(), selectedTab,parent);
				
				// No tab with this label exists for the selected class, so one is created from the
				// label.
				if(fieldTab == null){
					fieldTab = StudioUtils.createFieldTab(controller.getSession(),selectedTab);
				}
				
				setTab(controller, fieldTab);
			} else {
				setTab(controller, null);
			}
		}

		// The inherited handling runs for every non-null demand, after the tab has been applied on
		// validation.
		super.userInputDemand(controller, demand);
	}
	
	
	protected void setTab(LyController controller, Fieldtab_cls fieldTab){
		
		int size = _panelSelection.size();
		DnDPanelSelection tmpSelection = null;

		Vector<Fieldinfo_cls> coveredFieldsVector = new Vector<Fieldinfo_cls>();
		
		// Preview refresh is turned off and the work area is set idle before any field changes.
		// Both are restored on the last loop iteration, together with a single class info save.
		_panel.setRefreshPreview(false);
		
		SessionBehavior sessionBehavior = (SessionBehavior)  SessionBehavior.getCurrentSession().getSessionBehavior();
		WorkAreaController workAreaController = (WorkAreaController) sessionBehavior.getControllerFromActionId("GBuilderWorkPanel");
		workAreaController.setIdle(true);
		
		// recuperation du classinfo
		Classinfo_cls classinfo_cls = SessionBehavior.getClassInfo_cls(_panel.getSelectedClassId()); 
		
		
		
		for (int i = 0 ; i < size ; i++){
			tmpSelection = _panelSelection.get(i);
			Fieldinfo_cls fieldinfo_cls = tmpSelection.getFieldInfo_cls();
			// Duplicates are detected with Vector.contains, which uses equals. The true flag is
			// passed on to FieldInfoCustomizer as is.
			if (!coveredFieldsVector.contains(fieldinfo_cls)) {
				coveredFieldsVector.add(fieldinfo_cls);
				FieldInfoCustomizer.setFieldTab(fieldTab, fieldinfo_cls,true);
			}
			if (i == size-1) {
				workAreaController.setIdle(false);
				// reactivation du rafraichissement de la preview
				_panel.setRefreshPreview(true);
				
				// mise a jour du classinfo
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

		LyFormField tabField =
			(LyFormField) areaController.getView().getComponent("tabField");

		//Check if each element has the same tab
		String defaultTab = "";
		Fieldinfo_cls tmpField1 = null;
		Fieldinfo_cls tmpField2 = null;
		boolean sameTab = true;
		
		if (_panelSelection != null && !_panelSelection.isEmpty()) {
			
			int size = _panelSelection.size();
			if (size != 1) {
				// Compares neighbours only: with fields A, B and C it checks A with B and then B
				// with C. The & keeps comparing after a mismatch, and sameTab stays true only if
				// every pair matches.
				for (int i = 0; i + 1 < size; i++) {
					DnDPanelSelection tmpSelection1 = _panelSelection.get(i);
					DnDPanelSelection tmpSelection2 = _panelSelection.get(i + 1);
					tmpField1 = tmpSelection1.getFieldInfo_cls();
					tmpField2 = tmpSelection2.getFieldInfo_cls();
					sameTab = sameTab
							& (FieldInfoCustomizer.sameTab(tmpField1,
									tmpField2));
				}
			}else{
				DnDPanelSelection tmpSelection1 = _panelSelection.get(0);
				tmpField1 = tmpSelection1.getFieldInfo_cls();
				sameTab = true;
			}
			
			// tmpField1 is the second-to-last field, or the only one; when all tabs match, its tab
			// stands for the selection.
			if (sameTab && (tmpField1 != null)) {
				// Unlike the group case, the tab is read directly as a string, with no object
				// lookup.
				defaultTab = tmpField1.getFieldinfo_tab();
				
			}
		}

		if ((defaultTab != null) && (!(defaultTab.equals("")))) {

			// The stored tab name goes through SessionBehavior.getString to get the displayed
			// label, and a null result blanks the label.
			String group =SessionBehavior.getString(defaultTab);
			if (group == null) {
				defaultTab = "";
			} else {
				defaultTab = group; ;
			}

			
		} else {
			defaultTab = "";
		}

		// The label stays blank when the tabs differ, when no tab is set, or when the selection is
		// null or empty.
		tabField.getFieldItem().setLabel(defaultTab);

		return result;
	}

	/**
	 * @see leon.control.LyUserInputController#validate(leon.control.LyController, leon.view.event.LyParameterValues)
	 */
	public boolean validate(LyController controller, LyParameterValues values) {
		// Always accepts the input; the tab is resolved in userInputDemand.
		return (true);
	}
	public void setSelection( Vector<DnDPanelSelection> selection){
		_panelSelection = selection;
	}
	
	public void setPanel( DnDPanelInterface panel){
		_panel = panel;
	}
}
