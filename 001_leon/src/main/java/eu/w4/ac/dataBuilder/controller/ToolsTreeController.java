/*
 * Palette tree of field kinds: it stores the id of the last selected node and adds a field of that
 * kind to the work area. The add happens on a type-1 action (flag false) or on a type-503 drop
 * (flag true). The root node "types" and an empty selection add nothing. In LITE mode, startAction
 * first removes the structure and array nodes from the root and the two dictionary nodes from
 * "choiceType". It then runs the normal start.
 */
package eu.w4.ac.dataBuilder.controller;

import eu.w4.ac.behavior.other.SessionBehavior;

import leon.app.LySession;
import leon.control.LyCanvasController;
import leon.control.LyController;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.view.LyArea;
import leon.view.LyTreeNode;
import leon.view.event.LyActionDemand;
import leon.view.event.LyDragDropDemand;
import leon.view.event.LySelectionDemand;

public class ToolsTreeController extends LyCanvasController {

	/**
	 * Id of the most recently selected tree node, or null before the first selection demand.
	 */
	protected String _selection;

	public ToolsTreeController(LySession s, LyController pc, LyAction a, LyClassInfo o, LyObjectList c) {
		super(s, pc, a, o, c);
	}


	public String getCurrentSelection() {		
		return _selection;
	}

	public void selectionDemand(LySelectionDemand d) {
		// Every selection demand overwrites the stored id, whatever its type, and none reaches the
		// superclass.
		_selection = d.getSelectionId();
	}

	public void actionDemand(LyActionDemand d) {
		if (d.getType() == 1) {

			// "types" is the tree root, which names no field kind, so selecting it adds nothing.
			if (_selection == null || _selection.equals("types")) {
				return;
			}
			
			// Gets the work area through the current session's SessionBehavior, while the drop
			// path uses _session directly; both look up "GBuilderWorkPanel".
			SessionBehavior sessionBehavior = (SessionBehavior) SessionBehavior.getCurrentSession().getSessionBehavior();		
			WorkAreaController workAreaController = (WorkAreaController) sessionBehavior.getControllerFromActionId("GBuilderWorkPanel");
			workAreaController.addField(_selection, false);
		}
	}

	public void dragDropDemand(LyDragDropDemand d) {
		if (d.getType() == 503) {

			if (_selection != null && !_selection.equals("types")) {
				WorkAreaController workPanelController = (WorkAreaController) _session.getController("GBuilderWorkPanel");
				workPanelController.addField(_selection, true);
			}
		}
		// The last-modified time is updated for every drag-drop demand, even when nothing was
		// added.
		this.setLastModified(System.currentTimeMillis());
	}

	protected boolean startAction() {
		
		// The nodes are removed before super.startAction runs, so in LITE mode the tree never
		// offers those kinds.
		if(SessionBehavior.MODE.equals(SessionBehavior.STUDIO_MODE.LITE) ){
						
			LyArea baseArea = (LyArea) this.getComponent();
			LyTreeNode structureNode = (LyTreeNode) baseArea.getComponent("structure");
			LyTreeNode arrayNode = (LyTreeNode) baseArea.getComponent("array");

			LyTreeNode dicoNode = (LyTreeNode) baseArea.getComponent("dictionnary");
			LyTreeNode multiDicoNode = (LyTreeNode) baseArea.getComponent("multipleDictionnary");
			
			LyTreeNode root = (LyTreeNode) baseArea.getComponent("types");
			LyTreeNode choice = (LyTreeNode) baseArea.getComponent("choiceType");
			
			root.removeTreeNode(structureNode);
			root.removeTreeNode(arrayNode);
			
			choice.removeTreeNode(dicoNode);
			choice.removeTreeNode(multiDicoNode);
		}
		
		
		return super.startAction();
	}


}
