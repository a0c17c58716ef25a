/*
 * Shows a captured preview of the one selected object inside a canvas area. On each updateForm
 * call, getSelectedAction reads the selection from around the parent controller and stores it in
 * _selectedAction, calling clearPanel when it changes. The capture utility then renders that
 * object into a panel that replaces the area's first panel, or a no-preview message replaces it
 * when the capture returns null.
 */
package eu.w4.ac.builder.other;

import eu.w4.ac.command.PreviewCommand;
import eu.w4.ac.util.CaptureUtil;

import leon.control.LyAreaController;
import leon.control.LyCompoundAreaController;
import leon.control.LyController;
import leon.control.LyDialogController;
import leon.control.LyPanelController;
import leon.control.LyTreeController;
import leon.control.builder.LyCanvasBuilder;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.misc.LyEnvironment;
import leon.view.LyArea;
import leon.view.LyConstraint;
import leon.view.LyConstraintBase;
import leon.view.LyForm;
import leon.view.LyFormField;
import leon.view.LyLabel;
import leon.view.LyMap;
import leon.view.LyPanel;


public class PreviewActionBuilder extends LyCanvasBuilder {

	/**
	 * Null unless exactly one object is selected; it is compared with equals to spot a change of
	 * selection.
	 */
	private LyObject _selectedAction = null;

	private CaptureUtil _captureUtil = null;
	
	public PreviewActionBuilder(LyController parent) {
		super(parent);
		_captureUtil = new CaptureUtil();
	}
	
	public LyPanel buildPanel() {
		return super.buildPanel();
	}
	
	/**
	 * Casts _component to LyArea and _parent to PreviewCommand without checks, and expects the
	 * area to hold a panel at index 0.
	 */
	public void updateForm(LyEnvironment env) {
		
		// Must come before captureView so the capture sees the current selection rather than the
		// previous one.
		getSelectedAction();
		
		LyArea area = (LyArea) _component;
		LyPanel panel = _captureUtil.captureView((PreviewCommand) _parent, _selectedAction);
		
		area.setIdle(true);
		area.removePanel(area.getPanel(0));

		// Centres the preview at its own size with no fill; only LyMap and LyArea panels receive
		// this constraint.
		LyConstraint panelConstraint = new LyConstraint();
		panelConstraint.setFill(LyConstraintBase.Fill.NONE);
		panelConstraint.setHAlign(LyConstraintBase.HAlign.CENTER);
		panelConstraint.setVAlign(LyConstraintBase.VAlign.MIDDLE);
		
		if (panel instanceof LyMap) {
			((LyMap) panel).setConstraint(panelConstraint);
		} else if (panel instanceof LyArea) {
			((LyArea) panel).setConstraint(panelConstraint);
		}
		if (panel != null) {
			area.addPanel(panel);
		} else {
			// Fallback for a null capture: a borderless, read-only form with one centred label
			// holding the localised MSG_NO_PREVIEW_AVAILABLE text.
			LyArea newArea = new LyArea();
			LyForm newForm = new LyForm("no_preview_available_form_id");
			newForm.setBorder(false);
			LyFormField formField = new LyFormField("no_preview_available_form_id");
			LyLabel label = new LyLabel();
			label.setLabel("\n\n" + env.getMessage("MSG_NO_PREVIEW_AVAILABLE") + "\n\n");
			formField.setFieldItem(label);
			formField.setEditable(false);
			LyConstraint constraint = new LyConstraint();
			constraint.setHAlign(LyConstraintBase.HAlign.CENTER);
			formField.setConstraint(constraint);
			newForm.addFormField(formField);
			newArea.addPanel(newForm);
			area.addPanel(newArea);
		}
		area.setIdle(false);

		LyConstraint constraint = new LyConstraint();
		constraint.setFill(LyConstraintBase.Fill.BOTH);
		constraint.setVAlign(LyConstraintBase.VAlign.MIDDLE);
		area.setConstraint(constraint);
	}

	/**
	 * Under a compound area controller, reads the first child area: a nested compound yields the
	 * tree selection of its own first child, otherwise the child's context is used. Under a dialog
	 * controller, reads the selection of the dialog's parent panel controller. Any other parent
	 * leaves _selectedAction unchanged.
	 */
	private void getSelectedAction() {
		
		if (_parent.getParent() instanceof LyCompoundAreaController) {
			
			LyCompoundAreaController parentAreaController = (LyCompoundAreaController) _parent.getParent();
			LyObjectList selectionList = null;
			LyAreaController leftAreaController = parentAreaController.getAreaController (0);
			if (leftAreaController instanceof LyCompoundAreaController) {
				LyCompoundAreaController leftCompoundController = (LyCompoundAreaController) leftAreaController;
				LyTreeController treeController = (LyTreeController) leftCompoundController.getAreaController(0);
				selectionList = treeController.getSelection();
			} else {
				selectionList = leftAreaController.getContext();
			}
			
			// A null, empty or multi-object list resets the selection to null. A different single
			// object clears the panel first, while the same object keeps the current view.
			if (selectionList != null && selectionList.getSize() == 1) {
				LyObject act = selectionList.getObject(0);
				if(!act.equals(_selectedAction)) {
					clearPanel();
					_selectedAction = act;
				}
			} else {
				_selectedAction = null;
			}

		} else if (_parent.getParent() instanceof LyDialogController) {
			
			LyDialogController dialogController = (LyDialogController) _parent.getParent();
			LyPanelController panelController = (LyPanelController) dialogController.getParent();
			LyObjectList selectionList = panelController.getSelection();
			
			if (selectionList != null && selectionList.getSize() == 1) {
				LyObject act = selectionList.getObject(0);
				if(!act.equals(_selectedAction)) {
					clearPanel();
					_selectedAction = act;
				}
			} else {
				_selectedAction = null;
			}

		}
		
	}

	/**
	 * Puts the base canvas panel back in place of the first panel; does nothing before the
	 * component exists.
	 */
	private void clearPanel() {
		LyArea area = ((LyArea) _component);
		if (area != null) {
			area.setIdle(true);
			area.removePanel(area.getPanel(0));
			area.addPanel(super.buildPanel());
			area.setIdle(false);
		}
	}

}
