/*
 * Handles a refresh request by having the GBuilderWorkPanel controller refresh its preview actions
 * first and then reloading the preview through the command that GBuilderPreviewCommand.init
 * registered in SessionBehavior.
 */
package eu.w4.ac.dataBuilder.command;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.dataBuilder.controller.WorkAreaController;

import leon.app.LyProcessActionInterface;
import leon.app.LySession;
import leon.control.LyController;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;

public class RefreshPreviewCommand implements LyProcessActionInterface {

	public LyController processAction(
		LySession session,
		LyController parent,
		LyAction action,
		LyClassInfo classInfo,
		LyObjectList objects) {
			//Refresh Preview Actions
			WorkAreaController workPanelController = (WorkAreaController)
				session.getController("GBuilderWorkPanel");
			workPanelController.refreshPreviewActions();
			
			//Reload preview
			GBuilderPreviewCommand previewCommand = SessionBehavior.getPreviewCommand();
			// A preview command must already be registered; reloadPreview also takes the work
			// panel out of idle before rebuilding.
			previewCommand.reloadPreview();
		return null;
	}

}
