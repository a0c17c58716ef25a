/*
 * Manages the studio dashboard: it enables or hides the dashboard's actions and keeps a skin
 * selection menu in step with the skin objects. init records the controller in a static field and
 * subscribes to the skin class's object source. objectCreated and objectDeleted then add or remove
 * menu items, and free unsubscribes. startAction fills the skin menu, while handleDemand stores
 * the chosen skin in the session under SKIN_NAME and moves the check mark. reset revalidates each
 * action through isEnabled, which depends on the current application, a running flag and whether
 * certain classes can be loaded.
 */
package eu.w4.ac.behavior.other;

import eu.w4.ac.util.AntBuildUtil;
import eu.w4.ac.util.StudioUtils;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.app.behavior.LyDashboardBehavior;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyDashboardController;
import leon.data.LyClassWorkSpace;
import leon.data.LyDataSourceEvent;
import leon.data.LyDataSourceListener;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyRelationValue;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyInfoList;
import leon.misc.LyEnvironment;
import leon.view.LyComponent;
import leon.view.LyItem;
import leon.view.LyMenu;
import leon.view.LyPopupMenu;
import leon.view.LyView;
import leon.view.LyViewManager;
import leon.view.event.LyActionDemand;
import leon.view.event.LyDemand;

public class DashboardBehavior extends LyDashboardBehavior implements LyDataSourceListener
{
	/**
	 * Shared by all instances; it changes through setRunningApplication and is read by isEnabled
	 * for stop_application.
	 */
	private static boolean _runningApplication;
	/**
	 * Set by init and cleared by free; it is static so that the static setter can reset the
	 * dashboard.
	 */
	private static LyAreaController _dashboardController;
	private LyClassInfo _skinClassInfo;

	public DashboardBehavior(){
		super();
		// Each construction clears the shared running flag.
		_runningApplication = false;
	}

	public static void setRunningApplication(boolean runningApplication){
		// Only a real change triggers a reset, and the reset is run through the view manager's
		// execGui rather than being called directly.
		if (runningApplication!= _runningApplication){
			_runningApplication= runningApplication;
			if (_dashboardController!=null){
				LyViewManager vm = _dashboardController.getViewManager();
				vm.execGui(new Runnable(){
					@Override
					public void run() {
						_dashboardController.reset();
					}
				});
			}
		}
	}

	public void free(){
		// The field is null when init never ran, and then there is no listener to remove.
		if (_skinClassInfo!=null)
			_skinClassInfo.getObjectSource().removeListener(this);
		_runningApplication= false;
		_dashboardController= null;
	}

	@Override
	public void init(LyController controller){
		_dashboardController= (LyAreaController) controller;
		LyApplication app= controller.getApplication();
		_skinClassInfo = app.getClassInfo("skin_cls");
		// init must run before handleDemand, because skin ids there are built from _skinClassInfo.
		_skinClassInfo.getObjectSource().addListener(this);
		super.init(controller);
	}

	@Override
	public boolean startAction(LyAreaController areaController, LyAction actionInvoked){
		initSkinMenu(areaController);
		return true;
	}

	@Override
	public boolean handleDemand(LyController controller, LyDemand demand){
		if (demand instanceof LyActionDemand){
			LyActionDemand actionDemand = (LyActionDemand)demand;
			String source = actionDemand.getSource();
			// Menu item ids are select_skin_ followed by the skin name, so select_skin_aqualight
			// gives skinName aqualight.
			if (source.startsWith("select_skin_")) // NOI18N
			{
				int size = "select_skin_".length(); // NOI18N
				String skinName= source.substring(size);
				if ("default".equals(skinName)) // NOI18N
				{
					// Storing null clears the session's skin choice when the default entry is
					// picked.
					controller.getSession().addValue("SKIN_NAME", null); // NOI18N
				}
				else
				{
					// An unknown skin name also clears the choice and falls back to default, so
					// updateMenu is then called with default.
					LyObjectId skinId= new LyObjectId(_skinClassInfo,skinName);
					if (skinId.getLogicalObject()!= null)
						controller.getSession().addValue("SKIN_NAME", skinName); // NOI18N
					else
					{
						controller.getSession().addValue("SKIN_NAME", null); // NOI18N
						skinName= "default";
					}
				}
				updateMenu(skinName);
			   return true;
			}
		}
		return super.handleDemand(controller, demand);
	}

	@Override
	public boolean reset(LyAreaController areaController, boolean newPage){
		LySession session= areaController.getSession();

		LyDashboardController dashboardController = (LyDashboardController)areaController;
		LyInfoList<LyAction> actions= dashboardController.getActions();
		LyComponent area = dashboardController.getComponent();
		// Actions the session rejects are removed if they are popup menu items and disabled
		// otherwise; every other action gets the state computed by isEnabled.
		if (actions!=null){
			int n= actions.getSize();
			for (int i=0; i<n; i++){
				LyAction action= actions.getInfo(i);
				if (!session.validateAction(action,dashboardController)){
					LyComponent tool = area.getComponent(action.getId());
					if (tool instanceof LyItem && tool.getParent() instanceof LyPopupMenu)
					 {
						 ((LyPopupMenu)tool.getParent()).removeItem((LyItem)tool);
					 }
					 else
					{
						 dashboardController.setEnabled(action,false);
					}
				}
				else
				{
					boolean enable= isEnabled(dashboardController,action);
				    dashboardController.setEnabled(action,enable);
				}
			}
			return true;
		}
		return true;
	}

	protected boolean isEnabled(LyDashboardController areaController, LyAction action)
	{
		LySession session = areaController.getSession();
		// Both session checks must pass before any action-specific rule applies; failing either
		// gives false.
		if (session.validateAction(action, areaController) &&
				session.enableAction(action, areaController, null, false)) {
			// The session behavior must be a SessionBehavior or this cast fails for every action
			// that passes the checks.
			SessionBehavior behaviour = (SessionBehavior) session.getSessionBehavior();

			LyObjectId currentAppId = SessionBehavior.getCurrentApplication();
			// When the application has no class loader, this class's own loader is used to probe
			// for classes.
			ClassLoader classLoader = areaController.getApplication().getClassLoader();
			if (classLoader == null) {
				classLoader = this.getClass().getClassLoader();
			}

			int antMark = LyAction.getMark("ANT_ACTION");
			// The SWT start needs both the SWT and the Swing view manager classes to be loadable;
			// any Throwable from loading, including linkage errors, disables it.
			if (action.getId().equals("start_project_swt")) {
				if (currentAppId == null) {
					return false;
				}
				try {
					String viewManagerName = "eu.w4.ae.view.swt.LySwtViewManager";
					classLoader.loadClass(viewManagerName);
				}catch(Throwable e)
				{
					return false;
				}
				try {
					String viewManagerName= "leon.view.win.swing.LySwingViewManager";
					classLoader.loadClass(viewManagerName);
				} catch (Throwable e) {
					return false;
				}
				return true;
			} else if (action.getId().equals("start_project_swing")) {
				if (currentAppId == null) {
					return false;
				}
				try {
					String viewManagerName= "leon.view.win.swing.LySwingViewManager";  // NOI18N
					classLoader.loadClass(viewManagerName);
				} catch (Throwable e) {
					return false;
				}
				return true;
			}else if (action.getId().equals("stop_application")){
				if (currentAppId==null) {
					return false;
				}
				// Stopping is offered only while the static running flag is set.
				if (!_runningApplication) {
					return false;
				}
				return true;
			}else if(action.getId().equals("generate_doc")){
				if (currentAppId==null) {
					return false;
				}
				try {
					String generateDoc = "eu.w4.ae.tools.generator.doc.LyGenerator";
					classLoader.loadClass(generateDoc);					
				} catch (Throwable e) {
					return false;
				}
			
				return true;
			} else if (action.hasMark(antMark)) {
				if (currentAppId== null) {
					return false;
				}				
				AntBuildUtil antUtil = behaviour.getAntUtil(session);				
				return antUtil.isValid();
			} else if (!SessionBehavior.CLOUD_STATUS && action.getId().equals("deploy_bfa_appli")) {
				return false;
			}
				
			// Any other action that passes the session checks is enabled.
			return true;
		}
		return false;
	}

	public boolean objectCreated(LyDataSourceEvent event){
		// Each event object is treated as a skin; addMenuItem ignores names already present.
		LyObject skin= (LyObject) event.getObject();
		addMenuItem(skin);
		return true;
	}

	public boolean objectDeleted(LyDataSourceEvent event){
		// With no controller or no view there is no menu to update.
		LyView view= (_dashboardController==null)?null:_dashboardController.getView();
		if (view!=null){
			LyMenu menu= (LyMenu)view.getComponent("select_skin");
			LyObject skin= (LyObject) event.getObject();
			String skinName= skin.getName();
			LyItem item= (LyItem)menu.getComponent("select_skin_" + skinName); // NOI18N
			if (item!=null){
				menu.removeItem(item);
			}
		}
		return true;
	}


	public boolean objectModified(LyDataSourceEvent event){
		return false;
	}

	protected void initSkinMenu(LyController controller)
	{
		LyEnvironment environment = controller.getEnvironment();
		LyView view= _dashboardController.getView();
		LyMenu menu= (LyMenu)view.getComponent("select_skin");
		// In data mode the skin menu and start_project_struts_menu are removed, then separators at
		// position 1 are removed until a child occupies it, and no skin items are loaded.
		if (environment.testEnv("LY_STUDIO_DATA_MODE")){
			
			LyPopupMenu parentMenu = (LyPopupMenu)menu.getParent();
			parentMenu.removeMenu(menu);
			menu = (LyMenu) view.getComponent("start_project_struts_menu");
			parentMenu.removeMenu(menu);
			while (parentMenu.getChild(1) == null) { // remove any following separator
				parentMenu.removeSep(1);
			}
			return;
		}		
		// Every existing skin is added to the menu.
		LyClassWorkSpace ws= new LyClassWorkSpace(controller.getSession(),_skinClassInfo,false);
		for (int i=0;i<ws.getSize();i++)
			addMenuItem(ws.getObject(i));
		LyObjectId applicationId= SessionBehavior.getCurrentApplication();
		// Without a current application the items are added but none is checked.
		if (applicationId==null)
			return;
		LyObject application= applicationId.getLogicalObject();
		LyRelationValue skinRel= application.getRelationValue("application_skin");
		LyObjectId skinId= (LyObjectId)skinRel.getValue();
		// When the application has no related skin, the session's default skin is checked, or
		// aqualight when there is no default.
		if (skinId==null){
			String defaultSkin = StudioUtils.getDefaultSkin(controller.getSession());
			if(defaultSkin == null)
				updateMenu("aqualight");
			else
				updateMenu(defaultSkin);
		}
		else
			updateMenu(skinId.toString());
	}

	protected void addMenuItem(LyObject skin){
		if (_dashboardController!=null){
			LyView view= _dashboardController.getView();
			LyMenu menu= (LyMenu)view.getComponent("select_skin");
			String skinName= skin.getName();
			// Ids are unique per skin name, so a repeated event or the initial load for the same
			// skin adds nothing.
			if (menu.getComponent("select_skin_"+skinName) != null)
				// Already added
				return;
			LyItem item= new LyItem("select_skin_" + skinName, skinName); // NOI18N
			item.setCheckBox(true);
			item.setChecked(false);
			menu.addItem(item);
		}
	}

	protected void updateMenu(String currentSkin){
		if (_dashboardController!=null){
			LyView view= _dashboardController.getView();
			LyMenu menu= (LyMenu)view.getComponent("select_skin");
			// Only the item whose id matches stays checked and all other items are unchecked;
			// children that are not items, such as separators, are skipped.
			for (int i=0;i<menu.getChildCount();i++){
				if (menu.getChild(i) instanceof LyItem){
					LyItem item= (LyItem)menu.getChild(i);
					if (item.getId().equals("select_skin_" + currentSkin)) // NOI18N
					   item.setChecked(true);
					else
					   item.setChecked(false);
				}
			}
		}
	}
	
}
