/*
 * Set builder whose toolbar holds the application's addDaemonReverse, addDaemonJoin and
 * deleteDaemons actions, left-aligned and filling vertically. It admits an action only when the
 * session validates it for the parent controller.
 */
package eu.w4.ac.builder.other;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.control.LyController;
import leon.control.builder.LySetBuilder;
import leon.info.LyAction;
import leon.info.LyInfoList;
import leon.view.LyToolBar;
import leon.view.LyToolBarBase;

public class SetRelationBindsBuilder extends LySetBuilder {
	
	public SetRelationBindsBuilder (LyController parent) {
		super(parent);
	}
	
	/**
	 * Build the tool bar holding the daemon actions
	 * 
	 * @return the tool bar
	 */
	
	protected LyToolBar buildToolBar() {

		LyToolBar toolBar = new LyToolBar();
		toolBar.setId("_toolBar");

		LyInfoList<LyAction> actions = new LyInfoList<LyAction> ();
		
		// The three actions are looked up by id in the application and added in this order before
		// addTools places them.
		LyApplication application = _parent.getApplication();
		actions.addInfo(application.getAction("addDaemonReverse"));
		actions.addInfo(application.getAction("addDaemonJoin"));
		actions.addInfo(application.getAction("deleteDaemons"));
		
		addTools (toolBar, actions);
		
		toolBar.setFill(LyToolBarBase.Fill.VERTICAL);
		toolBar.setHAlign(LyToolBarBase.HAlign.LEFT);
		toolBar.setVAlign(LyToolBarBase.VAlign.MIDDLE);

		return toolBar;
	}
	
	/**
	 * Only the session check applies, so the result equals what session.validateAction returns.
	 */
	protected boolean validateAction (LyAction action) {

		LySession session = _parent.getSession();
		
		if (session.validateAction(action, _parent) == false) {
			return false;
		}
		
		return true;
	}
}
