/*
 * Dashboard behavior that tells the session behavior which tab is displayed each time a tab's
 * controller is opened, and has tab controllers freed when they close.
 */
package eu.w4.ac.behavior.other;

import leon.app.LySession;
import leon.app.behavior.LyDashboardBehavior;
import leon.control.LyAreaController;
import leon.control.LyDashboardController;
import leon.control.LyViewController;
import leon.info.LyAction;

public class StudioMainTabsBehavior extends LyDashboardBehavior {
	
	@Override
	public void openController(LyDashboardController dashboard, LyAreaController controller) {
		super.openController(dashboard, controller);
		updateCurrentView(dashboard);
	}
	
	/**
	 * Does nothing when no area is displayed; the session behavior must be a SessionBehavior or
	 * the cast fails.
	 */
	public void updateCurrentView(LyDashboardController dashboard) {
		LySession session = dashboard.getSession();
		SessionBehavior behavior = (SessionBehavior) session.getSessionBehavior();
		LyAreaController displayedController = dashboard.getDisplayedAreaController();
	
		if (displayedController != null) 
			behavior.mainTabsSelectionChanged(displayedController);
	}
	
	@Override
	public boolean isFreedOnClose(LyDashboardController dashboard, LyAction action, LyViewController viewController) {
		// Returns true for every dashboard, action and controller.
		return true;
	}
}
