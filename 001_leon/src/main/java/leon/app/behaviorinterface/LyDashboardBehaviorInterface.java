package leon.app.behaviorinterface;

import leon.control.LyAreaController;
import leon.control.LyDashboardController;
import leon.control.LyViewController;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyInfoList;
import leon.view.LyTab;

/**
 * Interface for dashboard behavior.
 */
public interface LyDashboardBehaviorInterface extends LyActionBehaviorInterface {

	public static final String __VERSION = "$Id: LyDashboardBehaviorInterface.java 31729 2011-07-19 15:35:10Z bjones $";

	/**
	 * @param dashboardContext
	 * @param actionContext
	 * @return controller life on close
	 */
	public boolean isFreedOnClose(LyDashboardController dashboardContext, LyViewController actionContext);
	
	/**
	 * @param dashboardContext
	 * @param action
	 * @param actionContext
	 * @return controller life on close
	 */
	public boolean isFreedOnClose(LyDashboardController dashboardContext, LyAction action, LyViewController actionContext);
	
	/**
	 * @param dashboardContext
	 * @param action
	 * @return whether a new view must open on action execution
	 */
	public boolean openNewView(LyDashboardController dashboardContext, LyAction action);
	
	/**
	 * Calls a specific service when a controller is opened.
	 * 
	 * @param dashboardContext
	 * @param actionContext
	 */
	public void openController(LyDashboardController dashboardContext, LyAreaController actionContext);
	
	/**
	 * Calls a specific service when a controller is closed.
	 * @param dashboardContext
	 * @param actionContext
	 */
	public void closeController(LyDashboardController dashboardContext, LyAreaController actionContext);
	
	/**
	 * Call back for the building of the used tab.
	 * 
	 * @param dashboardContext
	 * @param actionContext
	 * @return
	 */
	public LyTab buildTab(LyDashboardController dashboardContext, LyAreaController actionContext);
	
	/**
	 * Receives the default action list, so the behavior can return it as is, a subset of it, or an
	 * extended list.
	 */
	public LyInfoList<LyAction> getActions(LyDashboardController dashboardContext, LyInfoList<LyAction> defaultActions);
	
	
	/**
	 * Classes offered for searching from the dashboard.
	 */
	public LyInfoList<LyClassInfo> getSearchClasses(LyDashboardController dashboardContext);

}
