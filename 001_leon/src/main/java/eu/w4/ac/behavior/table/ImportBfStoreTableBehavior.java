/*
 * Adds a toolbar to each row of a table of bfstoreApplication_cls objects, with four tools:
 * consult, import, partial import and comment. A click on one of those tools runs the matching
 * action on that row's object. completeRow names each tool "_rowTool" + action id + object id.
 * handleDemand reads that name back by prefix, cuts off the prefix to get the object id, and
 * invokes the action through the session. All toolbars share one environment, which is built on
 * the first row and released in free().
 */
package eu.w4.ac.behavior.table;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.command.ImportBfStoreCommand;

import leon.app.behavior.LyTableBehavior;
import leon.control.LyController;
import leon.control.LySimpleTableController;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LySimpleObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.misc.LyEnvironment;
import leon.view.LyRow;
import leon.view.LyTool;
import leon.view.LyToolBar;
import leon.view.LyToolBarBase;
import leon.view.event.LyActionDemand;
import leon.view.event.LyDemand;

public class ImportBfStoreTableBehavior extends LyTableBehavior {
	/**
	 * Shared by every row toolbar, and null until completeRow first runs; it carries the label
	 * resources that show tool labels to the right.
	 */
	LyEnvironment _rowToolEnvironment = null;

	@Override
	public void free() {
		// Set back to null after freeing, so that a later completeRow builds a new environment
		// instead of reusing a freed one.
		if (_rowToolEnvironment != null) {
			_rowToolEnvironment.free();
			_rowToolEnvironment = null;
		}

		super.free();
	}

	@Override
	public boolean handleDemand(LyController controller, LyDemand demand) {

		// appel d'une action sur la ligne
		if (!(demand instanceof LyActionDemand) || demand.getSource() == null || 
				!(demand.getSource().startsWith("_rowToolimportBfstoreApplication") || 
				demand.getSource().startsWith("_rowToolimportPartBfstoreApplication") || 
				demand.getSource().startsWith("_rowToolspecificConsultBfstoreApplication") || 
				demand.getSource().startsWith("_rowToolcommentBfstoreApplication"))) {

			// Demands that are not actions, have no source, or come from any other tool take the
			// default handling.
			return super.handleDemand(controller, demand);
		}

		String actionId;
		// The order of these tests is free, because none of the four prefixes is a prefix of
		// another.
		if (demand.getSource().startsWith("_rowToolimportBfstoreApplication")) {
			actionId = "importBfstoreApplication";

		} else if (demand.getSource().startsWith("_rowToolimportPartBfstoreApplication")) {
			actionId = "importPartBfstoreApplication";

		} else if (demand.getSource().startsWith("_rowToolspecificConsultBfstoreApplication")) {
			actionId = "specificConsultBfstoreApplication";
		} else {
			// The guard above only lets the four known prefixes through, so this branch is reached
			// only for the comment tool.
			actionId = "commentBfstoreApplication";
		}

		// Removes the prefix to recover the object id; for example,
		// "_rowToolcommentBfstoreApplication42" gives "42".
		String objectIdValue = demand.getSource().substring(("_rowTool" + actionId).length());
		LyObjectId objectId = new LyObjectId(controller.getApplication(), objectIdValue);
		LyObject object = objectId.getLogicalObject();
		LyClassInfo cls = controller.getApplication().getClassInfo("bfstoreApplication_cls");
		// The action is looked up on the application here, whereas completeRow takes it from the
		// class info.
		LyAction action = controller.getApplication().getAction(actionId);

		controller.getSession().invokeAction(controller, action, cls, new LySimpleObjectList(object), true);

		// Returning true marks the demand as handled, so the default handling does not also run.
		return true;
	}

	@Override
	public void completeRow(LySimpleTableController tableController, LyRow row, LyObject object) {
		LyClassInfo bfstoreAppliCls = tableController.getApplication().getClassInfo("bfstoreApplication_cls");

		LyAction consultAction = bfstoreAppliCls.getAction("specificConsultBfstoreApplication");
		LyAction importAction = bfstoreAppliCls.getAction("importBfstoreApplication");
		LyAction importPartAction = bfstoreAppliCls.getAction("importPartBfstoreApplication");
		LyAction commentAction = bfstoreAppliCls.getAction("commentBfstoreApplication");

		LyToolBar toolbar = new LyToolBar();
		// This name encodes both the action and the row object, in the exact form that
		// handleDemand decodes.
		LyTool consultTool = new LyTool("_rowTool" + consultAction.getId() + object.getId(),
				consultAction.getName());
		LyTool importTool = new LyTool("_rowTool" + importAction.getId() + object.getId(), importAction.getName());
		LyTool importPartTool = new LyTool("_rowTool" + importPartAction.getId() + object.getId(), importPartAction.getName());
		LyTool commentTool = new LyTool("_rowTool" + commentAction.getId() + object.getId(), commentAction.getName());

		// When this check fails, the two import tools show the forbidden image and the version
		// tooltip.
		boolean checkProductVersion = ImportBfStoreCommand.checkProductVersion(tableController.getSession(), object);

		// Partial import is enabled only while the session has a current application; the version
		// check below changes images and tooltips, not the enabled state.
		importPartTool.setEnabled(SessionBehavior.getCurrentApplication() != null);
				
		// Built only once and reused by every later row.
		if (_rowToolEnvironment == null) {
			_rowToolEnvironment = new LyEnvironment(tableController.getEnvironment());
			_rowToolEnvironment.putResource("LY_WRITE_TOOL_LABEL", "true");
			_rowToolEnvironment.putResource("LY_TOOL_LABEL_RIGHT_POSITION", "true");
		}

		if (checkProductVersion) {
			importTool.setImage(tableController.getImage(importAction));
			importTool.setTooltip(importAction.getName());
			importPartTool.setImage(tableController.getImage(importPartAction));
			importPartTool.setTooltip(importPartAction.getName());
		} else {
			importTool.setImage("IMPORT_FORBIDDEN");
			importTool.setTooltip("W4_STORE_IMPORT_APPLICATION_SUPERIOR_VERSION");
			importPartTool.setImage("IMPORT_FORBIDDEN");
			importPartTool.setTooltip("W4_STORE_IMPORT_APPLICATION_SUPERIOR_VERSION");
		}
		consultTool.setImage(tableController.getImage(consultAction));
		consultTool.setTooltip(consultAction.getName());
		commentTool.setImage(tableController.getImage(commentAction));
		commentTool.setTooltip(commentAction.getName());

		toolbar.setFill(LyToolBarBase.Fill.VERTICAL);
		toolbar.setController(tableController.getId());
		// Every toolbar points to the same environment instance, which is why it is freed only in
		// free().
		toolbar.setEnvironment(_rowToolEnvironment);
		toolbar.addTool(consultTool);
		toolbar.addTool(importTool);
		toolbar.addTool(importPartTool);
		toolbar.addTool(commentTool);
		row.addToolBar(toolbar);
	}

	
}
