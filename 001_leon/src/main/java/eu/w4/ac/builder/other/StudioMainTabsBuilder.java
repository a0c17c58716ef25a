/*
 * Builds the studio's main dashboard view. buildDefaultArea places the inherited default area and
 * an applications-map area, produced by invoking the _applicationsMap action, in a fixed vertical
 * splitter. build sets the controller image on the left toolbar, and the map and map node
 * overrides tune layout and labels. completeMenuBar appends a Window menu of checkable dashboard
 * actions, filtered by studio level and validation, with nested dashboards expanded into their
 * sub-actions.
 */
package eu.w4.ac.builder.other;

import eu.w4.ac.behavior.other.SessionBehavior;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyDashboardController;
import leon.control.builder.LyDashboardBuilder;
import leon.info.LyAction;
import leon.info.LyInfoList;
import leon.view.LyArea;
import leon.view.LyComponent;
import leon.view.LyConstraint;
import leon.view.LyConstraintBase;
import leon.view.LyItem;
import leon.view.LyLayout;
import leon.view.LyMap;
import leon.view.LyMapNode;
import leon.view.LyMenu;
import leon.view.LyMenuBar;
import leon.view.LySplitter;
import leon.view.LyToolBar;
import leon.view.LyToolBarBase;
import leon.view.win.swing.map.LyAbstractMapComponentManager;

public class StudioMainTabsBuilder extends LyDashboardBuilder {
	
	
	
	public StudioMainTabsBuilder(LyController parent) {
		super(parent);
	}
	
	
	public LyComponent build() {
	
		LyComponent component = super.build();

		// Only an LyArea result gets the image; this expects a left toolbar to exist and _parent
		// to be an LyAreaController.
		if (component instanceof LyArea) {
			LyArea area = (LyArea) component;
			LyToolBar toolBar = area.getLeftToolBar();
			toolBar.setImage(((LyAreaController) _parent).getImage());
			return area;
		} else {
			return component;
		}
	}
	
	
	public LyArea buildDefaultArea() {
		
		LyArea mainArea = new LyArea();

		LyArea area = super.buildDefaultArea();
		
		LyApplication application = _parent.getApplication();
		LySession session = _parent.getSession();

		// A controller left from an earlier build is found under the action id plus
		// _application_cls and freed before a new one is invoked.
		LyAction action = application.getAction("_applicationsMap");
		LyController existingController = session.getController(action.getId()+"_application_cls");
		if (existingController != null) {
			((LyAreaController) existingController).free(_parent);
		}
		// The new controller is attached to this view controller and initialised before its
		// component is read.
		LyAreaController mapController = (LyAreaController) session.invokeAction(_parent, action, null, null, false);
		mapController.setViewController(_parent.getViewController());
		mapController.initialize();

		
		LyArea appMapArea = (LyArea) mapController.getComponent(); 
		
		// Both the inherited area and the map area are expected to hold an LyMap at index 0.
		LyMap defaultMap = (LyMap) area.getPanel(0);
		LyConstraint constraint = new LyConstraint();
		constraint.setRemainder(true);
		constraint.setFill(LyConstraintBase.Fill.BOTH);
		defaultMap.setConstraint(constraint);
		defaultMap.setBorder(false);

		LyMap map = (LyMap) appMapArea.getPanel(0);
		// These are static fields, so the 460 by 460 default affects every map component manager,
		// not just this map.
		LyAbstractMapComponentManager.DEFAULT_WIDTH = 460;
		LyAbstractMapComponentManager.DEFAULT_HEIGHT = 460;
		map.setBorder(false);

		LySplitter splitter = new LySplitter();
		// The two size entries match the two panels added below, in order: the default area, then
		// appMapArea.
		splitter.setSizes("-1 60");
		splitter.setResizable(false);
		splitter.setVisible(false);
		splitter.setStyle(LySplitter.Style.VERTICAL);
		mainArea.addPanel(splitter);
		splitter.addPanel(area);
		splitter.addPanel(appMapArea);
		splitter.setColor("white");
		
		constraint = new LyConstraint();
		constraint.setRemainder(true);
		constraint.setFill(LyConstraintBase.Fill.BOTH);
		splitter.setConstraint(constraint);
		// The same constraint object is shared by the splitter and the outer area.
		mainArea.setConstraint(constraint);
		
		return mainArea;
	}
	
	protected LyMapNode buildDefaultMapNode() {
		
		LyMapNode mapNode = super.buildDefaultMapNode();
		
		mapNode.setTooltip("LY_APPLICATION_ABOUT");
		mapNode.setFont("WELCOME_MAPNODE_FONT");
		mapNode.setLabel("LY_PRODUCT_VERSION\nWELCOME_OPEN_APPLI");

		return mapNode;
	}
	
	protected LyMap buildDefaultMap() {
		LyMap map = super.buildDefaultMap();
		LyLayout layout = map.getLayout();
		// Zero node and border spacing with top alignment packs the welcome map against the top
		// edge.
		layout.setDeltaNode(0);
		layout.setDeltaBorder(0);
		layout.setVAlign(LyLayout.VAlign.TOP);
		map.setLayout(layout);
		return map;
	}
	
	protected LyToolBar buildCloseToolBar() {
		
		LyToolBar toolBar = super.buildCloseToolBar();
		toolBar.setHAlign(LyToolBarBase.HAlign.LEFT);
		return toolBar; 
	}

	protected boolean writeToolLabel() { return false; }
	
	protected boolean expandDashboards() { return true; }
	
	/**
	 * Assumes _parent is an LyDashboardController. Close All always comes first and is enabled
	 * only while at least one action is open; a null action list returns the menu with only that
	 * item and a separator.
	 */
	public LyMenu buildWindowMenu () {

		LyMenu windowMenu = new LyMenu("LY_MENU_WINDOW");
		windowMenu.setId("_windowMenu");
		windowMenu.setController(_parent.getId());
		LyItem item;
		
		LyDashboardController dashboardController = (LyDashboardController) _parent;
		LyInfoList<LyAction> openedActions = dashboardController.getOpenedActions();
		LyInfoList<LyAction> dashActions = dashboardController.getActions();
		
		item = new LyItem(LyDashboardController.DEMAND_CLOSE_ALL, "LY_ITEM_CLOSE_ALL");
		item.setController(_parent.getId());
		if (openedActions != null && openedActions.getSize() > 0) {
			item.setEnabled(true);
		} else {
			item.setEnabled(false);
		}
		windowMenu.addItem(item);
		windowMenu.addSep();
		
		LySession session = dashboardController.getSession();
		
		if (dashActions == null)
			return windowMenu;
		int n = dashActions.getSize();
		if (n > 0) {
			for (int i = 0; i < n; i++) {
				LyAction action = dashActions.getInfo(i);
				LyAction template = action.getRoot();
				// An action failing the studio-level check or validateAction is skipped. A
				// dashboard action, whose root id is ID_DASHBOARD, adds a separator and then one
				// item per studio-valid sub-action, without calling validateAction on those
				// sub-actions.
				if (!SessionBehavior.validateActionForStudioLevel(session, action)) {
					continue;
				}
				if (!validateAction (action, false)) {
					continue;
				}
				if (template != null && template.getId().equals(LyAction.ID_DASHBOARD)) {
					windowMenu.addSep();
					LyInfoList<LyAction> subActions = action.getActions();
					if (subActions != null) {
						int m = subActions.getSize();
						for (int j = 0; j < m; j++) {
							LyAction subAction = subActions.getInfo(j);
							if (!SessionBehavior.validateActionForStudioLevel(session, subAction)) {
								continue;
							}
							// A null openedActions list leaves every item unchecked.
							boolean checked = openedActions != null && openedActions.contains(subAction);
							item = buildItem(subAction, checked);
							windowMenu.addItem(item);
						}
					}
				} else {
					boolean checked = openedActions != null && openedActions.contains(action);
					item = buildItem(action, checked);
					windowMenu.addItem(item);
				}
			}
		} else {
			return windowMenu;
		}
		
		return windowMenu;
	}
	
	
	/**
	 * Unlike buildWindowMenu, nested dashboards here become empty submenus with id _subMenu_ plus
	 * the action id, and no validation filters apply.
	 */
	protected LyMenu addDashboardSubActionsItems (LyMenu dashMenu, LyDashboardController dashboardController) {
		
		LyInfoList<LyAction> openedActions = dashboardController.getOpenedActions();
		LyInfoList<LyAction> dashActions = dashboardController.getActions();
		
		if (dashActions == null)
			return dashMenu;

		LyItem item;

		int n = dashActions.getSize();
		if (n > 0) {
			for (int i = 0; i < n; i++) {
				LyAction action = dashActions.getInfo(i);
				LyAction template = action.getRoot();
				if (template != null && template.getId().equals(LyAction.ID_DASHBOARD)) {
					LyMenu subMenu = new LyMenu(action.getName());
					subMenu.setId("_subMenu_" + action.getId());
					subMenu.setController(_parent.getId());
					dashMenu.addMenu(subMenu);
				} else {
					boolean checked = openedActions != null && openedActions.contains(action);
					item = buildItem(action, checked);
					dashMenu.addItem(item);
				}
			}
		} else {
			return dashMenu;
		}
		
		return dashMenu;
	}
	
	/**
	 * Each item is an enabled checkbox with id _menuItem_ plus the action id, bound to this
	 * controller, and it shows the area controller's menu image for that action.
	 */
	protected LyItem buildItem(LyAction action, boolean checked) {

		LyItem item = new LyItem("_menuItem_" + action.getId(), action.getName());
		String image = ((LyAreaController) _parent).getMenuItemImage(action);
		item.setImage(image);
		item.setDialog(false);
		item.setCheckBox(true);
		item.setController(_parent.getId());
		item.setEnabled(true);
		item.setChecked(checked);

		return item;
	}

	/**
	 * Leaves the bar unchanged when it is null or the dashboard action has mark 12; otherwise
	 * appends the Window menu after the existing menus.
	 */
	public void completeMenuBar (LyMenuBar menuBar, int level) {
		
		if (menuBar == null) return;

		LyAction dashAction = ((LyAreaController) _parent).getAction();

		if (dashAction.hasMark (12)) {
			return;
		}
		
		LyMenu windowMenu = buildWindowMenu ();
		if (windowMenu != null) {
			menuBar.insertMenu(windowMenu, menuBar.getMenuCount());
		}
	}
}
