/*
 * Routes view demands from the field-layout drag-and-drop panel to the field customization code
 * and to the panel. Type-1 action demands are dispatched by source name. Resize and position
 * changes go to FieldInfoCustomizer with values parsed from the demand, rename demands go to the
 * DnDPanel given through setPanel, and edit requests invoke "setField" on the work area. Selection
 * demands of types 101 and 104 update the panel's selection. Actions are parented to
 * "GBuilderWorkPanel" instead of this controller. setPanel must be called before any rename, tab
 * or non-field selection demand arrives, because those paths use _panel.
 */
package eu.w4.ac.dataBuilder.controller;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.dataBuilder.dnd.DnDPanel;
import eu.w4.ac.dataBuilder.util.FieldInfoCustomizer;
import eu.w4.ac.src.classes.Classinfo_cls;
import eu.w4.ac.src.fields.Fieldgroup_cls;
import eu.w4.ac.src.fields.Fieldinfo_cls;
import eu.w4.ac.src.fields.Fieldtab_cls;

import leon.app.LySession;
import leon.control.LyController;
import leon.control.LyPanelController;
import leon.control.LyViewController;
import leon.control.builder.LyBuilder;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LySimpleObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.misc.LyString;
import leon.view.LyPanel;
import leon.view.LyPopupMenu;
import leon.view.LyViewManager;
import leon.view.event.LyActionDemand;
import leon.view.event.LyMenuDemand;
import leon.view.event.LySelectionDemand;

public class DndPanelController extends LyPanelController {

	protected LyObject _selectedField;
	protected DnDPanel _panel;

	public DndPanelController(LySession s, LyController pc, LyAction a, LyObjectList o) {
		super(s, pc, a, o);

		LyViewManager manager = getViewManager();

		// Removing first means this controller ends up registered once, even if it was already
		// listening.
		manager.removeDemandListener(this);
		manager.addDemandListener(this);

		_initialized = true;
	}

	public LyObject getSelectedField() {
		return _selectedField;
	}

	public void setSelectedField(LyObject selectedField) {
		// A null argument is ignored, so the context, the selection and _selectedField all keep
		// their earlier values.
		if (selectedField == null) {
			return;
		}

		// Context, view selection, selection list and _selectedField are all set to this one
		// object, so later actions work on it alone.
		setContext(new LySimpleObjectList(selectedField));
		selectObject(selectedField, true);
		_selections = new LySimpleObjectList(selectedField);
		_selectedField = selectedField;
	}

	public void setPanel(DnDPanel panel) {
		_panel = panel;
	}

	public void actionDemand(LyActionDemand d) {
		if (d.getType() == 1) {
			if ("_resizeField".equals(d.getSource())) {
				int colSize = d.getIndex(0);
				int rowSize = d.getIndex(1);
				Fieldinfo_cls field = SessionBehavior.getFieldInfo_cls(d.getValue());
				Classinfo_cls code = SessionBehavior.getClassInfo_cls(d.getAdditionalValue());

				// A zero size is passed on as -1. For example, indexes (0, 3) become colSize -1
				// and rowSize 3.
				if (colSize == 0) {
					colSize = -1;
				}
				if (rowSize == 0) {
					rowSize = -1;
				}
				FieldInfoCustomizer.resizeField(colSize, rowSize, code, field);
				return;
			}

			if ("_changePosition".equals(d.getSource())) {

				int step = d.getIndex(0);
				Fieldinfo_cls fieldToResize = SessionBehavior.getFieldInfo_cls(d.getValue());
				// The additional value holds '*'-separated parts: class id, group id, tab id, then
				// the before, keepGroup, multipleSelectionMove and changeGroup flags. For example,
				// "a*b*c*true*false*false*true" sets before and changeGroup. Boolean.valueOf gives
				// false for anything but "true", ignoring case.
				String[] list = LyString.stringToList(d.getAdditionalValue(), '*');
				Classinfo_cls classinfo = SessionBehavior.getClassInfo_cls(list[0]);
				Fieldgroup_cls group = null;
				Fieldtab_cls tab = null;
				boolean before = Boolean.valueOf(list[3]);
				boolean keepGroup = Boolean.valueOf(list[4]);
				boolean multipleSelectionMove = Boolean.valueOf(list[5]);
				boolean changeGroup = Boolean.valueOf(list[6]);
	
				// A null or empty group id or tab id leaves that group or tab null when it is
				// passed to changePosition.
				if (list[1] != null && list[1].length() > 0) {
					LyObjectId groupId = new LyObjectId(getApplication(), list[1]);
					group = (Fieldgroup_cls ) groupId.getLogicalObject();
				}

				if (list[2] != null && list[2].length() > 0) {
					LyObjectId tabId = new LyObjectId(getApplication(), list[2]);
					tab = (Fieldtab_cls ) tabId.getLogicalObject();
				}

				FieldInfoCustomizer.changePosition(step, group, tab, before, keepGroup, classinfo, fieldToResize, this, multipleSelectionMove, changeGroup);
				return;
			}

			if ("_renameCaption".equals(d.getSource())) {
				_panel.renameCaptionDemand(d.getValue(), d.getAdditionalValue());
				return;
			}

			if ("_renameGroup".equals(d.getSource())) {
				_panel.renameGroupDemand(d.getValue(), d.getAdditionalValue());
				return;
			}

			if ("_renameTab".equals(d.getSource())) {
				_panel.renameTabDemand(d.getValue(), d.getAdditionalValue());
				return;
			}

			if ("_editField".equals(d.getSource())) {
				LySession session = getSession();
				WorkAreaController workAreaController = (WorkAreaController) session.getController("GBuilderWorkPanel");
				LyAction action = session.getApplication().getAction("setField");
				// Passes no class or context and shows the result at once; setField works from the
				// work area's own state.
				session.invokeAction(workAreaController, action, null, null, true);
				return;
			}
		}

		super.actionDemand(d);
	}

	/**
	 * An action with virtual class info overrides the caller's cls. Every action is parented to
	 * the work area controller rather than to this panel controller.
	 */
	protected LyController invokeAction(LyAction action, LyClassInfo cls, LyObjectList context, boolean showNow) {
		LySession s = getSession();

		if (action.getClassInfo() != null && action.getClassInfo().isVirtual()) {
			cls = action.getClassInfo();
		}

		LyController tmpParent = s.getController("GBuilderWorkPanel");

		return s.invokeAction(tmpParent, action, cls, context, showNow);
	}

	public void selectionDemand(LySelectionDemand d) {

		// A field selection makes that field the only selection. A tab selection refreshes the
		// tab. Any other source adds the first id to the panel selection: it replaces the
		// selection unless extended, and the last flag is true only when exactly one id was sent.
		if (d.getType() == 101) {
			if ("_selectField".equals(d.getSource())) {
				LyObjectId objId = new LyObjectId(getApplication(), d.getSelectionId());
				setSelectedField(objId.getLogicalObject());
			} else if ("_selectTab".equals(d.getSource())) {
				_panel.updateTabDemand(d.getSelectionId());
			} else {
				_panel.addToSelectionDemand(d.getSelectionId(0), !d.isExtend(), d.getSelectionSize() == 1 );
			}
			return;
		}
		// Type 104 clears the panel's selection; _selectedField is left as it was.
		if (d.getType() == 104) {
			_panel.resetSelectionDemand();
			return;
			
		}

		super.selectionDemand(d);
	}
	

	public LyPopupMenu buildPopupMenu(LyMenuDemand d, LyClassInfo cls, boolean byContext) {
		LyPopupMenu menu = super.buildPopupMenu(d, cls, byContext);

		return menu;
	}

	public void resetSelection() {
		// Only the selection list is cleared; _selectedField and the context keep the last field.
		_selections = null;
	}

	public LyObjectList getContent() {
		return null;
	}

	public LyPanel getPanelComponent() {
		return null;
	}

	protected LyBuilder getDefaultBuilder() {
		return null;
	}

	public LyViewController getViewController() {
		return null;
	}

}
