package leon.control;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.app.behaviorinterface.LyActionBehaviorInterface;
import leon.app.behaviorinterface.LyDashboardBehaviorInterface;
import leon.control.builder.LyBuilder;
import leon.control.builder.LyDashboardBuilder;
import leon.data.LyClassWorkSpace;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.data.LyPageWorkSpace;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterExpression;
import leon.info.LyFilterRelation;
import leon.info.LyInfo;
import leon.info.LyInfoList;
import leon.info.LyRelationFieldInfo;
import leon.info.LyTabAction;
import leon.misc.LyEnvironment;
import leon.view.LyArea;
import leon.view.LyComponent;
import leon.view.LyConstraint;
import leon.view.LyConstraintBase;
import leon.view.LyPanel;
import leon.view.LySplitter;
import leon.view.LyTab;
import leon.view.LyTabs;
import leon.view.LyTool;
import leon.view.LyToolBar;
import leon.view.LyTree;
import leon.view.LyTreeNode;
import leon.view.LyView;
import leon.view.LyViewComponent;
import leon.view.LyViewManager;
import leon.view.event.LyActionDemand;
import leon.view.event.LyDemand;
import leon.view.event.LyParameterValues;
import leon.view.event.LySelectionDemand;
import leon.view.graphic.LyGraphicalObject;
import leon.view.mobile.LyMobileViewManager;
import leon.view.setinterface.LySetEnabledInterface;

/**
 * Controller for a view with multiple sub-views.
 * This controller does not store objects but can manage different CLasses controllers
 * within it.
 */
public class LyDashboardController extends LyMultiAreaController {

	/* ===============================================================================
	 * Data
	 * =============================================================================== */

	public static final String __VERSION = "$Id: LyDashboardController.java 41239 2012-10-16 12:46:40Z devuser $";

	/** Close all views menu. */
	public static final String DEMAND_CLOSE_ALL = "_closeAll".intern();

	/** Search demand identifier. */
	public static final String DEMAND_SEARCH = "_search".intern();

	/** Prefix of the tab identifiers. */
	public static final String TAB_ID_PREFIX = "_tab".intern();

	/** Identifier of the search class criteria component. */
	public static final String SEARCH_CLASS = "_searchClass".intern();

	/** Identifier of the search value criteria component. */
	public static final String SEARCH_VALUE = "_searchValue".intern();

	/** The number of results for searchs. */
	public static int SEARCH_LIMIT = 10;

	/** List of the available actions depending on the context. */
	protected LyInfoList<LyAction> _actions;

	/** Table of controllers for a same model. */
	protected Hashtable<String, LyViewController> _viewControllers;

	/** Displayed view controller. */
	protected LyAreaController _displayedAreaController;

	/** True when the view is currently closing. */
	boolean _isClosing;

	/** The controllers which can be closed automatically. */
	protected Hashtable<LyAction, Boolean> _freeAreaControllers;

	/** Actions used to compute the views. */
	protected Stack<LyAction> _displayedActions;

	/** Actions used to compute the views. */
	protected LyInfoList<LyAction> _openedActions;

	/** True if this controller needs components to be single. */
	protected boolean _useSingleView;

	/** Tabs component. */
	protected LyTabs _tabs;

	/** True if this controller needs to generate area controllers as tabs. */
	protected boolean _useTabAreaController;

	/** AreaController with tabs.*/
	protected LyTabAreaController _tabAreaController;

	/** The search class criteria. */
	protected String _searchClass;

	/** The search value criteria. */
	protected String _searchValue;

	/** The social information area. */
	protected LyAreaController _rightBorderPanelController;

	/** The social action. */
	protected LyAction _socialAction;

	/* ===============================================================================
	 * Constructors / I/O
	 * =============================================================================== */

	/**
	 * Default constructor.
	 * @param session the current session.
	 * @param parent the parent controller.
	 * @param action the action that invoked this controller.
	 * @param typeInfo the classInfo where the action comes from.
	 * @param context the object on which the action is used.
	 */
	public LyDashboardController(LySession session,
						 LyController parent,
						 LyAction action,
						 LyClassInfo typeInfo,
						 LyObjectList context) {
		super(session, parent, action, context);

		_actions = action.getActions();
		_isClosing = false;

		// A dashboard without its own action list is named "LY_APPLICATION", which getTitle then
		// returns.
		if (_actions == null) {
			setName("LY_APPLICATION");
		}

		// The behavior may replace or extend the action list, and it is called even when the list
		// is null.
		_actions = ((LyDashboardBehaviorInterface) getBehavior()).getActions(this, _actions);

		_viewControllers = null;
		_displayedAreaController = null;

		// Check if tabs should be used.
		String useTabs = (String) _action.getParameter("_useTabs", true);

		// Check if the view manager can manage dashboard (boolean used for tab dashboard).
		boolean manageDashboard = false;
		LyViewManager manager = getViewManager();
		if (getViewManager() != null) {
			manageDashboard = manager.hasProperty("MANAGE_DASHBOARD");
		}

		// Tab area controllers are used only when "_useTabs" is "true", ignoring case, and the
		// view manager declares MANAGE_DASHBOARD.
		_useTabAreaController = ("true".equalsIgnoreCase(useTabs)) && manageDashboard;
	}

	/* ===============================================================================
	 * Services
	 * =============================================================================== */

	/**
	 * Frees this controller and its view.
	 * @param controller the controller that frees this controller.
	 */
	@Override
	public void free (LyController controller) {
		// Only the parent may free this controller. Calls from any other controller are ignored.
		if (_parent != controller) {
			return;
		}
		// The social panel is released before the inherited free and cleared, so a later free does
		// not touch it again.
		if (_rightBorderPanelController != null) {
			if (!(_rightBorderPanelController.isFreed())) {
				_rightBorderPanelController.free(this);
			}
			_rightBorderPanelController = null;
		}
		super.free(controller);
	}

	/**
	 * @return the default title of the controller's view as a String.
	 * If no name is set, it returns the inherited title.
	 */
	@Override
	public String getTitle() {
		if (getName() != null) {
			return getName();
		}
		return super.getTitle();
	}

	/**
	 * Initializes the controller 
	 * when the view is finished but not shown.
	 */
	@Override
	protected void initArea() {
		super.initArea();

		LyAction defaultAction = (LyAction) getParameter("_defaultAction", true);

		LyDashboardBehaviorInterface behavior = (LyDashboardBehaviorInterface) getBehavior();
		LyObjectList context = getContext();

		// Single-view mode loads the default action in place. In tab mode it also loads
		// "_defaultAction1", "_defaultAction2" and so on up to the first missing number. It then
		// loads the default action again so that it ends up selected and on top of the stack.
		if (useSingleView()) {
			if (defaultAction != null) {
				getViewController();
				setAction(defaultAction);
				if (useTabs()) {
					int nb = 1;
					LyAction action = (LyAction) getParameter("_defaultAction" + nb, true);
					while (action != null) {
						getViewController();
						setAction(action);
						nb++;
						action = (LyAction) getParameter("_defaultAction" + nb, true);
					}
					setAction(defaultAction);
				}
			}

			// We do not resize the view in following cases :
			// 1. An action geometry is specified
			// 2. The GUI is silent
			// 3. The parent is not a view controller
			if (_action.getGeometry() == null && !getEnvironment().testEnv("LY_SILENT_GUI")) {
				LyController parent = this.getParent();
				// The view is resized only if the parent is a view controller
				if (parent instanceof LyViewController) {
					LyView view = getView();
					LyViewManager viewManager = this.getViewManager();

					// The returned array is read as width, height, x and y, so it needs at least
					// four entries.
					int[] screenSize = viewManager.getScreenSize(null);

					if (view != null && screenSize != null) {
						view.setSize(screenSize[0], screenSize[1]);
						view.setLocation(screenSize[2], screenSize[3]);
					}
				}
			}

		} else {

			if (defaultAction != null) {
				String id = defaultAction.getId();
				LyController controller = invokeAction(defaultAction);
				if (controller != null) {
					LyViewController viewController = controller.getViewController();
					if (viewController != null) {
						addViewController(id, null, viewController);
						// A view opened for a context is always freed on close. Without a context,
						// the behavior decides.
						if (context != null || behavior.isFreedOnClose(this, defaultAction, viewController)) {
							viewController.setFreeOnClose(true);
						} else {
							viewController.setFreeOnClose(false);
						}
					}
				}
			}
		}
	}

	/**
	 * Updates the title bar and resets the controller.
	 * @param full passed on to the inherited reset.
	 */
	@Override
	public void reset(boolean full) {
		updateTitleBar();
		super.reset(full);
	}

	/**
	 * @return the interface that describes the controller behavior.
	 */
	@Override
	public Class<?> getBehaviorInterface() {
		return LyDashboardBehaviorInterface.class;
	}

	/** 
	 * Reads a demand and performs the job.
	 * The job consists in building the controller related to the demand if such a controller does not exist 
	 * (first revelation of the demand) or frees it (closes the view and removes it from the view controller), then redraws it.
	 * @param demand the transmitted demand.
	 */
	@Override
	public void actionDemand(LyActionDemand demand) {
		// Type 2 demands from the search fields only store the criteria. The search itself runs
		// below.
		if (demand.getType() == 2) {
			if (demand.getSource().equals(SEARCH_CLASS))
				_searchClass = demand.getValue();
			else if (demand.getSource().equals(SEARCH_VALUE))
				_searchValue = demand.getValue();
		}															

		// A search runs on three demands: a type 1 click on DEMAND_SEARCH or SEARCH_VALUE, or a
		// type 2 change of SEARCH_VALUE. Only type 1 takes the value from the parameter values. A
		// type 2 change uses the value stored just above.
		if (((demand.getType() == 1) && demand.getSource().equals(DEMAND_SEARCH)) ||
			((demand.getType() == 2) && demand.getSource().equals(SEARCH_VALUE)) ||
			((demand.getType() == 1) && demand.getSource().equals(SEARCH_VALUE))) {

			if (((demand.getType() == 1) && demand.getSource().equals(DEMAND_SEARCH)) ||
				((demand.getType() == 1) && demand.getSource().equals(SEARCH_VALUE))) {

				LyParameterValues values = demand.getParameterValues();
				if (values != null) {
					_searchValue = values.getParameter(SEARCH_VALUE);
				}
			}

			search(_searchClass, _searchValue);
			return;
		}

		LyAction socialAction = getSocialAction();
		if ((socialAction != null) && (demand.getType() == 1) && 
			(socialAction != null) && (demand.getSource().equals(socialAction.getId()))) {
			showSocialPanel();
			return;
		}
		
		// Manage toolbar toggle demand using built id
		if (demand.getType() == 1) {
			String id = demand.getSource();
			LyComponent comp = getComponent();
			LyComponent component = comp.getComponent(id);

			// Toolbar demands carry the new open state as text. Any value other than "true",
			// ignoring case, closes the toolbar.
			if (component instanceof LyToolBar) {
				String value = demand.getValue();
				Boolean openValue = Boolean.valueOf(value);
				boolean open = openValue.booleanValue();
				((LyToolBar) component).setOpen(open);
				setLastModified((new Date()).getTime()); // Repaint view
				
				if (comp instanceof LyPanel && _useTabAreaController) {
					((LyPanel) comp).setVisible(true);
				}
				return;
			} else if (component instanceof LyTree) {
				return;
			}

			// Tab ids are TAB_ID_PREFIX followed by the action id, so "_tab" + "myAction" yields
			// "myAction". This matches the id built for setSelectedTab in setAction.
			if (("_tabs".equals(id)) && _tabs != null) {
				int index = demand.getIndex(0);
				LyTab tab = _tabs.getTab(index);

				if (tab != null) {
					id = tab.getId();
					id = id.substring(TAB_ID_PREFIX.length());
				}
			}

			// If Close All demand, close all views
			if (DEMAND_CLOSE_ALL.equals(id)) {
				closeAllViews();
				return;
			}

			LyApplication application = getApplication();
			LyInfo info;

			boolean isMenuItem = false;
			// Menu items share their action's id behind the "_menuItem_" prefix. The flag makes a
			// second click on the displayed action's menu item close it.
			if ((id != null) && id.startsWith("_menuItem_")) {
				isMenuItem = true;
				id = id.substring("_menuItem_".length());
			}

			info = application.getInfo(id);

			// We only handle LyActions
			if (info instanceof LyAction) {
				LyViewController viewController = getViewController(id, null);

				LyDashboardBehaviorInterface behavior = (LyDashboardBehaviorInterface) getBehavior();

				LyAction rootAction = ((LyAction) info).getRoot();
				// Actions rooted in "_createSticker" never reuse a registered view, so each demand
				// opens a new one.
				if ((rootAction != null) && ("_createSticker".equals(rootAction.getId()))) {
					viewController = null;
				}

				// A registered view controller may have been freed elsewhere. It is dropped from
				// the table so a new one gets built.
				if (viewController != null && viewController.isFreed()) {
					removeViewController(id, null);
					viewController = null;
				}

				LyViewManager viewManager = getViewManager();
				viewManager.setWaiting(true);

				// Open action in new view in the behavior returns true
				if ((behavior.openNewView(this, (LyAction) info)) ||
						(demand.getAdditionalValue() != null &&	"CTRL".equals(demand.getAdditionalValue()))) {
					// If the view already exists, then reuse it
					if (viewController != null) {
						viewController.showView();
					} else {
						LyAction action = (LyAction) info;
						LyController controller;
						LyObjectList context = getContext();

						if (context == null) {
							controller = invokeAction(action);
						} else {
							controller = invokeAction(action, context);
						}

						if ((controller != null) && !controller.isFreed()) {
							viewController = controller.getViewController();

							// If the invoked controller shares this dashboard's view controller,
							// it rendered inside the dashboard and is not registered as a separate
							// view.
							if ((viewController != null) && (viewController != getViewController())) {
								addViewController(id, null, viewController);
								if (context != null || behavior.isFreedOnClose(this, (LyAction) info, viewController)) {
									viewController.setFreeOnClose(true);
								} else {
									viewController.setFreeOnClose(false);
								}
							}
						}
					}
					if (viewController instanceof LyFrameController) {
						updateMenus();
					}
				} else {
					if (isMenuItem && _displayedActions != null &&
					    _displayedActions.size() > 0 &&
					    _displayedActions.peek() == info) {
						closeCurrentView(false);
					} else {
						setAction((LyAction) info);
					}
				}
				if (viewController != null) {
					setLastModified(viewController.getLastModified());
				}
				// The invoked action may have freed this controller. The waiting state is then
				// left to whoever owns the view manager.
				if (!isFreed()) {
					LyViewManager vm = getViewManager();
					if (vm != null) {
						vm.setWaiting(false);
					}
				}
				return;
			}
		} else if (demand.getType() == 18) {

			if (_tabs != null) {
				int index = demand.getIndex(0);
				LyTab tab = _tabs.getTab(index);
				String actionId = tab.getId();

				actionId = actionId.substring(TAB_ID_PREFIX.length());

				LyApplication application = getApplication();
				LyInfo info = application.getInfo(actionId);

				if (info instanceof LyAction) {
					LyAction displayedAction = _displayedActions.peek();
					// Closing a tab other than the displayed one first displays it, because
					// closeCurrentView only closes the top of the stack. _isClosing stops that
					// temporary display from changing idle states.
					_isClosing = displayedAction != info;
					if (_isClosing) {
						setAction((LyAction) info);
					}
					closeCurrentView(false);
					_isClosing = false;
					return;
				}
			}

		} else if (demand.getType() == 7) {
			// Type 7 demands are deliberately not passed on to the inherited handling.
			return;
		}

		super.actionDemand(demand);
	}

	/**
	 * Reads a demand and performs the job.
	 * The job consists in building the controller related to the demand 
	 * if such a controller does not exist (first revelation of the demand), 
	 * or redraws it if the same demand occurs again, 
	 * otherwise it frees it (closes the view and removes it from the view controller).
	 * @param demand the transmitted demand.
	 */
	@Override
	public void selectionDemand(LySelectionDemand demand) {

		LyViewManager viewManager = getViewManager();
		boolean perspectiveMode = viewManager.hasPerspective();

		String id = demand.getSelectionId(0);
		String perspectiveId = null;
		// In perspective mode, selection index 1 holds the perspective id. View controllers are
		// then keyed by the action id followed by the perspective id.
		if (perspectiveMode)
			perspectiveId = demand.getSelectionId(1);

		if (id == null) {
			return;
		}
		LyTree tree = (LyTree) getComponent().getComponent(getId() + "_tree");
		LyTreeNode node = (LyTreeNode) tree.getComponent(id);
		node.setSelected(true);
		LyApplication application = getApplication();
		LyInfo info = application.getInfo(id);

		// We only handle LyActions
		if (info instanceof LyAction) {
			LyDashboardBehaviorInterface behavior = (LyDashboardBehaviorInterface) getBehavior();

			LyViewController viewController = getViewController(id, perspectiveId);
			
			boolean free = false;
			if ((viewController != null) && viewController.isFreed()) {
				free = true;
			}
			
			// viewComponent can be freed without viewController
			if ((!free) && (viewController != null)) {
				LyComponent comp = viewController.getComponent();
				LyViewComponent viewComp = ((comp == null) ? null : comp.getInternalView(false));
				if ((viewComp == null) || (((LyGraphicalObject) viewComp).isFreed())) {
					free = true;
				}
			}
			
			if(free) {
				removeViewController(id, perspectiveId);
				if (!viewController.isFreed()) {
					viewController.free();
				}
				viewController = null;
			}
			
			viewManager.setWaiting(true);

			// Open action in a new view only if the behavior openNewView method returns true
			if (!behavior.openNewView(this, (LyAction) info)) {
				setAction((LyAction) info);
			} else {
				// If view controller already exists
				if (viewController != null) {
					viewController.showView();
				} else {
					LyAction action = (LyAction) info;
					LyObjectList context = getContext();
					String sessionPerspective = getSession().getEnvironment().getResource("LY_PERSPECTIVE");

					// The perspective is exposed to the invoked action through the LY_PERSPECTIVE
					// session resource for the duration of the call only.
					if (perspectiveId != null) {
						getSession().getEnvironment().putResource("LY_PERSPECTIVE", perspectiveId);
					}

					LyController controller;
					if (context == null) {
						controller = invokeAction(action);
					} else {
						controller = invokeAction(action, context);
					}

					if (perspectiveId != null && sessionPerspective != null) {
						getSession().getEnvironment().putResource("LY_PERSPECTIVE", sessionPerspective);
					} else if (perspectiveId != null && sessionPerspective == null) {
						getSession().getEnvironment().putResource("LY_PERSPECTIVE", "");

					}

					if (controller != null) {
						viewController = controller.getViewController();
						if (viewController != null) {
							addViewController(id, perspectiveId, viewController);
							if (context != null || behavior.isFreedOnClose(this, action, viewController)) {
								viewController.setFreeOnClose(true);
							} else {
								viewController.setFreeOnClose(false);
							}
						}
					}
				}
			}

			if (viewController != null) {
				setLastModified(viewController.getLastModified());
			}

			if (!isFreed()) {
				LyViewManager vm = getViewManager();
				if (vm != null) {
					vm.setWaiting(false);
				}
			}
			// The tree node is only highlighted while the action is being processed.
			node.setSelected(false);
			return;
		}

		super.selectionDemand(demand);
	}

	/**
	 * Get the area in which to create the controller.
	 * @param action the generating action.
	 */
	public LyArea getTargetArea(LyAction action) {
		String targetName = action.getTarget();

		LyArea topArea = ((LyArea) getComponent());
		
		// Some targets are specifed, seek if it is a valid one
		int size = topArea.getPanelCount();
		// Named target areas are only searched when the top area has several panels. A null or
		// unknown target falls through to the default content area.
		if (size > 1) {
			for (int i = 0; i < size; i++) {
				LyPanel panel = topArea.getPanel(i);
				if ((panel instanceof LyArea) && (((LyArea) panel).getId() != null)
						&& (((LyArea) panel).getId().equals(targetName))) {
					return (LyArea) panel;
				}
			}
		}
		
		LyPanel panel = topArea.getPanel(0);
		LyArea subArea;
		// The content area is the second side of a splitter, which presumably holds the navigation
		// on its first side, or else the top area's first panel. closeController relies on the
		// same layout.
		if (panel instanceof LySplitter) {
			subArea = (LyArea) ((LySplitter) panel).getPanel(1);
		} else {
			subArea = (LyArea) panel;
		}

		return subArea;
	}

	/**
	 * Set the action to execute.
	 * @param action the action usedto set the controller.
	 */
	public void setAction(LyAction action) {

		LyObjectList context = getContext();
		LyDashboardBehaviorInterface behavior = (LyDashboardBehaviorInterface) getBehavior();

		boolean freeOnClose = false;
		if ((context != null) || (behavior.isFreedOnClose(this, action, null))) {
			freeOnClose = true;
		}
		setAction(action, freeOnClose);
	}

	/**
	 * Set the action to execute.
	 * @param action the action usedto set the controller.
	 * @param deleteOnClose true if the action controller must be deleted when closed.
	 */
	@Override
	public void setAction(LyAction action, boolean deleteOnClose) {

		LySession session = getSession();

		if (!session.validateAction(action, this)) {
			return;
		}
		
		// Obtain target area
		LyArea subArea = getTargetArea(action);
		
		LyAreaController newAreaController = getAreaController(action);
		// In tab-area mode, existing controllers are looked up in the tab area controller rather
		// than among this controller's own areas.
		if (_useTabAreaController && (_tabAreaController != null)) {
			newAreaController = _tabAreaController.getAreaController(action, true);
		}
		if ((newAreaController == null) && (action != null)) {
			// The flag is raised only for this single invocation so the new area controller builds
			// its internal sub-controllers. It is cleared again right after.
			_buildInternalSubControllers = true;
			newAreaController = (LyAreaController) invokeAction(action, null, null, false);
			_buildInternalSubControllers = false;
			if ((newAreaController == null) || newAreaController.isFreed()) {
				return;
			}
		}


		if (_useTabAreaController) {
			// The tab area controller is rebuilt whenever it is missing or freed. Hidden area
			// controllers of the freed one are carried over so their state is not lost.
			if ((_tabAreaController == null) || (_tabAreaController.isFreed())) {
				LyDashboardBehaviorInterface behavior = (LyDashboardBehaviorInterface) getBehavior();
				boolean freeOnClose = behavior.isFreedOnClose(this, action, null);
				
				LyTabAreaController old = _tabAreaController;
				LyTabAction tabAction = new LyTabAction(null, null, "leon.control.LyTabAreaController", "leon.app.behavior.LyTabActionBehavior", "leon.control.builder.LyTabAreaBuilder", (short) -1, null, LyTabAction.Type.TABS);
				tabAction.setApplication(getApplication());
				_tabAreaController = (LyTabAreaController) invokeAction(tabAction, null, null, false);
				_tabAreaController.reuseHiddenAreaControllers(old);
				LyViewController viewController = _tabAreaController.getViewController();
				viewController.setName(this.getName());
				viewController.setFreeOnClose(freeOnClose);
				
				LyTabs tabs = _tabAreaController.getTabs();
				tabs.setClosable(true);
			}

			LyViewController viewController = _tabAreaController.getViewController();
			viewController.showView();
			_tabAreaController.addTabAction(newAreaController, deleteOnClose);

		} else {
			if ((newAreaController == null) || newAreaController.isFreed()) {
				return;
			}

			addAreaController(newAreaController);
		}

		// Register whether the area controller is freed when closed
		if (_freeAreaControllers == null) {
			_freeAreaControllers = new Hashtable<LyAction, Boolean>();
		}
		// Keyed by action, so reopening an action replaces its earlier flag.
		_freeAreaControllers.put(action, deleteOnClose);
		
		if (_useTabAreaController && (_tabAreaController != null)) {
			_tabAreaController.selectAction(action);
			_tabAreaController.getViewController().showView();
			// Tab-area mode ends here. The displayed stack, _tabs and _displayedAreaController are
			// not maintained in that mode.
			return;
		}
		
		LyViewManager viewManager = getViewManager();
		viewManager.setWaiting(true);
	

		// Redisplaying the action already shown only refreshes the close tool.
		if (newAreaController != _displayedAreaController) {
			LyArea newArea = null;			
		
			try {
				newArea = (LyArea) newAreaController.getComponent();
			} catch (Exception e) {
				getEnvironment().writeException(e);
			}

			if (newArea == null) {
				viewManager.setWaiting(false);
				return;

			} else {

				boolean useTabs = useTabs();
				LyPanel oldPanel = null;
				// A single non-tab panel is the placeholder or the previous view. In tab mode it
				// is replaced by a tabs panel filling the area and freed once the new view is in
				// place. Otherwise it is put back if initialization fails.
				if (subArea.getPanelCount() == 1 &&
					!(subArea.getPanel(0) instanceof LyTabs)) {
					oldPanel = subArea.getPanel(0);
					subArea.removePanel(oldPanel);

					if (useTabs) {
						LyConstraint constraint = new LyConstraint();
						constraint.setFill(LyConstraintBase.Fill.BOTH);
						_tabs = new LyTabs();
						_tabs.setClosable(true);
						_tabs.setConstraint(constraint);
						subArea.addPanel(_tabs);
						subArea.setController(getId());
					}
				}

				// Build its contents
				boolean update = false;

				// First display: the tab is built before initArea, and initArea may free the
				// controller. In that case nothing is added and the waiting state is reset before
				// returning.
				if (!newAreaController.isInitialized()) {

					if (useTabs) {
						LyDashboardBehaviorInterface behavior = (LyDashboardBehaviorInterface) getBehavior();
						LyTab tab = behavior.buildTab(this, newAreaController);

						newAreaController.initArea();
						if (newAreaController.isFreed()) {
							viewManager.setWaiting(false);
							return;
						}

						tab.setPanel(newArea);
						_tabs.addTab(tab);
					} else {
						newAreaController.initArea();
						if (newAreaController.isFreed()) {
							if (oldPanel != null)
								subArea.addPanel(oldPanel);
							viewManager.setWaiting(false);
							return;
						}

						subArea.addPanel(newArea);
					}
				} else {
					// Initialization deals with re-using controllers
					// so we need to manage reopening views here.

					if (!useTabs) {
						subArea.addPanel(newArea);
					} else {
						// A reused controller whose tab was closed has no parent tabs any more, so
						// a new tab is built for it.
						LyTabs parentTabs = newAreaController.getComponent().getParentTabs();

						if (parentTabs == null) {
							LyDashboardBehaviorInterface behavior = (LyDashboardBehaviorInterface) getBehavior();
							LyTab tab = behavior.buildTab(this, newAreaController);
							tab.setPanel(newArea);

							_tabs.addTab(tab);
						}
					}
					// While closing, setAction is only redisplaying the previous action, so idle
					// states are left alone. Otherwise closeAllViews and tab closing would wake
					// every controller they pass through.
					if (!_isClosing) {
						newAreaController.setIdle(false);
					}
					update = true;
				}

				// In tabs mode, remove old components when initializing
				if (useTabs && (oldPanel != null)) {
					oldPanel.free();
				}

				// The controller being replaced goes idle, except during closing (see _isClosing).
				// In that case the closing path decides its fate.
				if (!_isClosing && (_displayedAreaController != null) 
						&& (newAreaController != _displayedAreaController)) {
					// Set the previously displayed controller idle
					_displayedAreaController.setIdle(true);
				}

				_displayedAreaController = newAreaController;

				// Update values in case an instance has been created
				// (in which case we have not updated the view)
				if (update) {
					// A reused controller skipped initArea, so its values are refreshed
					// explicitly.
					_displayedAreaController.update();
				}

				if (_displayedActions == null) {
					_displayedActions = new Stack<LyAction>();
				}
				if (_openedActions == null) {
					_openedActions = new LyInfoList<LyAction>(false);
				}
				// Moving the action to the top keeps the stack free of duplicates. The top of the
				// stack is always the action shown last, which closeCurrentView pops.
				if (_displayedActions.contains(action)) {
					_displayedActions.remove(action);
				}
				_displayedActions.push(action);
				_openedActions.addInfo(action);

				if (useTabs && (_tabs != null)) {
					_tabs.setSelectedTab(TAB_ID_PREFIX + action.getId());
				}

				updateMenus();
				updateMessageBar();

				// Open controller with behavior
				LyDashboardBehaviorInterface behavior = (LyDashboardBehaviorInterface) getBehavior();
				behavior.openController(this, newAreaController);

				LyEnvironment environment = getEnvironment();
				// At debug level 8 the whole view is dumped as XML after every change of the
				// displayed action.
				if (environment.isDebugLevel(LyEnvironment.DEBUG_XML) && !newAreaController.isFreed()) {
					LyView view = getView();
					if (view != null) {
						view.writeXml(null, true, true);
					}
				}

				setLastModified((new Date()).getTime()); // Repaint view
			}
		}

		updateCloseTool();

		viewManager.setWaiting(false);
	}


	/**
	 * Closes the current displayed tab.
	 */
	public void closeCurrentView(boolean closeTabs) {
		// closeTabs only matters in tab-area mode, where it closes every tab. Otherwise only the
		// top of the displayed stack is closed.
		if (_useTabAreaController && closeTabs && (_tabAreaController != null)) {
			_tabAreaController.closeAll();
		} else if (_displayedActions != null &&
				   _displayedActions.size() > 0) {
			LyAction oldAction = _displayedActions.pop();
			_openedActions.removeInfo(oldAction);
			closeController(_displayedAreaController);
		}
	}
	
	/**
	 * Closes the selected component controller.
	 * @param areaController the area controller to close.
	 */
	protected void closeController(LyAreaController areaController) {

		// Nothing is done before the view has been built.
		if (_component == null) {
			return;
		}

		boolean useTabs = useTabs();
		LyDashboardBehaviorInterface	behavior = (LyDashboardBehaviorInterface) getBehavior();
		behavior.closeController(this, areaController);

		// Remove tab if in tab mode
		if (useTabs) {
			LyComponent component = areaController.getComponent();
			LyTab currentTab = component.getParentTab();
			// Only tabs owned by this dashboard's tabs component are removed.
			if (currentTab != null && currentTab.getParent() == _tabs) {
				_tabs.removeTab(currentTab);
  		  	}
		}

		// Unstack last action
		if (_displayedActions.size() > 0) {
			// The popped action is redisplayed through setAction, which normally pushes it back on
			// top. The net effect is that one entry is removed for each closed view.
			LyAction	newAction =	_displayedActions.pop();
			setAction(newAction);

			// In tab mode, setAction may return before stacking the action, for example when the
			// session rejects it. The action is then pushed back so its still-open tab stays
			// tracked.
			if (useTabs && !_displayedActions.contains(newAction)) {
				_displayedActions.push(newAction);
			}
		} else {
			// With nothing left to show, the placeholder built by the builder replaces the content
			// area's single panel.
			_displayedAreaController = null;
			
			LyDashboardBuilder builder =  (LyDashboardBuilder) getBuilder();
			LyArea defaultArea = builder.buildDefaultArea();

			LyArea topArea = ((LyArea) getComponent());
			LyPanel panel = topArea.getPanel(0);
			LyArea subArea;
			
			if (panel instanceof LySplitter) {
				subArea = (LyArea) ((LySplitter) panel).getPanel(1);
			} else {
				subArea = (LyArea) panel;
			}
			if (subArea.getPanelCount() == 1) {
				subArea.removePanel(subArea.getPanel(0));
				subArea.addPanel(defaultArea);
				updateMenus();
				updateMessageBar();
				setLastModified((new Date()).getTime()); // Repaint view
				updateCloseTool();
			}
		}

		// If the controller should be deleted when closed.
		LyAction	oldAction = areaController.getAction();
		// Freeing happens after the next view is displayed. It happens only when the flag recorded
		// by setAction is true; a missing entry means the controller is kept.
		Boolean free = _freeAreaControllers == null ? null : _freeAreaControllers.get(oldAction);
		if (free != null && free.booleanValue()) {
			freeAreaController(areaController);
		}
	}
	
	/**
	 * Free areaController. 
	 * @param areaController the controller.
	 */
	protected void freeAreaController(LyAreaController areaController) {
		LyAction	oldAction = areaController.getAction();
		_displayedActions.remove(oldAction);
		_openedActions.removeInfo(oldAction);

		if (!areaController.isFreed()) {
			areaController.free(this);
		}
		removeAreaController(areaController);
		_freeAreaControllers.remove(oldAction);
	}


	/**
	 * Close all opened tabs.
	 */
	public void closeAllViews() {
		// The idle state is forced during the loop and restored afterwards. Each pass through the
		// loop removes one action from the stack.
		boolean wasIdle = isIdle();
		setIdle(true);
		_isClosing = true;
		while (_displayedActions != null && _displayedActions.size() > 0) {
			closeCurrentView(false);
		}

		LySession session = getSession();
		session.closeViews();
		_isClosing = false;
		setIdle(wasIdle);
	}

	// Update the "Close" button state
	protected void updateCloseTool() {
		LyComponent component = getComponent();
		// The tool to update is "close all" in tab mode and the single close tool otherwise. It is
		// enabled only while a view is displayed.
		LyComponent closeComponent = component.getComponent(useTabs() ? DEMAND_CLOSE_ALL : DEMAND_CLOSE);
		if (closeComponent != null && closeComponent instanceof LyTool) {
			LyTool tool = (LyTool) closeComponent;
			tool.setEnabled(_displayedAreaController != null);
		}
	}


	/**
	 *  Update the Window menu to reflect the current open actions.
	 */
	public void updateWindowMenu() {
		updateMenus();
	}


	/**
	 *  True if this controller needs components to be single.
	 */
	public boolean useSingleView() {
		
		// Forbid to use single view in the case of the Mobile
		// The root application must be displayed
		LyViewManager viewManager = getViewManager();
		// Mobile view managers always show the root application, so single view is never used
		// there.
		if (viewManager instanceof LyMobileViewManager) {
			return false;
		}
		
		// Tab-area mode implies single view, so useTabs also returns true whenever "_useTabs" is
		// set.
		if (_useTabAreaController) {
			return true;
		}

		String useSingleView = (String) _action.getParameter("_useSingleView", true);
		if ((useSingleView != null) && useSingleView.equalsIgnoreCase("true") && 
		    !viewManager.hasProperty("MANAGE_DASHBOARD")) {
			return true;
		}
		return false;
	}

	
	/**
	 * True if this controller needs components to be single
	 * and organized in tabs.
	 */
	public boolean useTabs() {
		String useTabs = (String) _action.getParameter("_useTabs", true);
		boolean useSingleView = useSingleView();
		if (useSingleView && "true".equalsIgnoreCase(useTabs)) {
			return true;
		}
		return false;
	}
	
	/**
	 * @return the displayed area controller.
	 */
	public LyAreaController getDisplayedAreaController() {
		// In tab-area mode, _displayedAreaController is not maintained, so the selected tab's
		// controller is returned instead.
		return (_useTabAreaController && (_tabAreaController != null)) ?
		       _tabAreaController.getSelectedAreaController() :
			   _displayedAreaController;
	}

	
	/**
	 * @return the list of opened actions.
	 */
	public LyInfoList<LyAction> getOpenedActions () {
		return _openedActions;
	}

	
	/**
	 * @return the list of the available actions depending on the context.
	 */
	public LyInfoList<LyAction> getActions() {
		return _actions;
	}
	
	/**
	 * @return the default builder.
	 */
	@Override
	protected LyBuilder getDefaultBuilder() {
		return new LyDashboardBuilder(this);
	}


	/* ===============================================================================
	 * The view (drawn)
	 * =============================================================================== */


	/**
	 * @return true if the view managed by this controller can be resized.
	 */
	@Override
	public boolean isViewResizable() {
		return useSingleView();
	}

	/**
	 * @return the default image path.
	 */
	@Override
	public String getImage() {
		LyActionBehaviorInterface behavior = (LyActionBehaviorInterface) getBehavior();
		String image = null;

		if (behavior != null) {
			image = behavior.getImage(this, _action);
		}

		if (image == null) {
			// Without an internal file prefix, the image falls back to the LY_COMPANY_LOGO prefix.
			if (_action.getInternalFilePrefix() == null) {
				image = getImageFromPrefix("LY_COMPANY_LOGO", DEFAULT_IMAGE_FORMAT, 0);
			} else {
				image = getImageFromPrefix(_action.getFilePrefix(), DEFAULT_IMAGE_FORMAT, 0);
			}
		}
		return image;
	}
	
	/**
	 * @return the view controller with the specified identifier (for screen sticker).
	 * @param id the specified identifier.
	 * @param perspectiveId the perspective identifier, or null.
	 */
	LyViewController getViewController(String id, String perspectiveId) {
		if (_viewControllers == null) {
			return null;
		}

		if (perspectiveId == null) {
			return _viewControllers.get(id);
		} else {
			// Perspective-specific entries use the plain concatenation of both ids, for example
			// "orders" + "p2" gives "ordersp2". addViewController and removeViewController must
			// build keys the same way.
			return _viewControllers.get(id + perspectiveId);
		}
	}

	/**
	 * Remove the view controller in the table with the specified identifier.
	 * This method is used for screen stickers.
	 * @param id the identifier under which the controller is registered.
	 * @param perspectiveId the perspective identifier under which the controller is registered.
	 */
	void removeViewController(String id, String perspectiveId) {
		if (perspectiveId == null)
			_viewControllers.remove(id);
		else 
			_viewControllers.remove(id + perspectiveId);
	}

	/**
	 * Add the specified view controller to the table.
	 * The view controller is identified by the specified identifier.
	 * @param id the id to assign to the view controller (for multiple sessions).
	 * @param perspectiveId the perspective identifier, or null.
	 * @param viewController the view controller.
	 */
	void addViewController(String id, String perspectiveId, LyViewController viewController) {
		if (_viewControllers == null)
			_viewControllers = new Hashtable<String, LyViewController>(1);

		if (perspectiveId == null)
			_viewControllers.put(id, viewController);
		else 
			_viewControllers.put(id + perspectiveId, viewController);
	}

	/**
	 * Add the specified view controller to the table.
	 * The view controller is identified by the specified identifier.
	 * @param id the id to assign to the view controller (for multiple sessions).
	 * @param viewController the view controller to add.
	 */
	public void addViewController(String id, LyViewController viewController) {
		addViewController(id, null, viewController);
	}

	/**
	 * @return the Table the view controllers of this controller.
	 */
	public Hashtable<String, LyViewController> getViewControllers() {
		return _viewControllers;
	}

	public void setImage(LyAction action, String image) {

		if (action == null) {
			return;
		}

		LyTool tool = (LyTool) getComponent().getComponent(action.getId());

		if (tool != null) {
			tool.setImage(image);
		}
	}

	public void setEnabled(LyAction action, boolean enable) {

		if (action == null) {
			return;
		}

		LyComponent tool = getComponent().getComponent(action.getId());

		if (tool != null && tool instanceof LySetEnabledInterface) {
			((LySetEnabledInterface) tool).setEnabled(enable);
		}
	}

	/**
	 * Removes a son controller from the table of view controllers.
	 * @param son the son controller in the tree of controllers.
	 */
	@Override
	protected void sonRemoved(LyViewController son) {
		String key;
		Object controller;
		if (_viewControllers == null) {
			return;
		}
		Enumeration<String>	keys = _viewControllers.keys();
		
		while (keys.hasMoreElements()) {
			key = keys.nextElement();
			controller = _viewControllers.get(key);
			// Only the first matching entry is removed. Returning right away also keeps the
			// enumeration from running on after the table changed.
			if (controller == son) {
				_viewControllers.remove(key);
				return;
			}
		}
	}

	
	/**
	 * @return the help file of the displayed area controller.
	 * If no area controller is displayed, it returns the inherited help file.
	 */
	@Override
	public String getHelpFile() {
		if (_displayedAreaController == null) {
			return super.getHelpFile();
		}
		return _displayedAreaController.getHelpFile();
	}
	
	/**
	 * Removes an area controller from the list of sons.
	 * if this controller is the current one, keep the last opened if any.
	 * @param areaController the area controller to remove.
	 */
	@Override
	protected void removeSon(LyAreaController areaController) {
		LyAction	oldAction = areaController.getAction();

		if((_openedActions == null) || !_openedActions.contains(oldAction)) {
			return;
		}

		// The bookkeeping is cleared before closeController runs. Because the _freeAreaControllers
		// entry is gone, closeController will not free this controller a second time.
		_displayedActions.remove(oldAction);
		_openedActions.removeInfo(oldAction);
		removeAreaController(areaController);
		_freeAreaControllers.remove(oldAction);
		closeController(areaController);
	}


	/**
	 * Launch a specific action for search.
	 * @param classInfoId the class info identifier.
	 * @param value the searched value.
	 */
	protected void search(String classInfoId, String value) {

		LyApplication application = getApplication();

		LyClassInfo classInfo;
		
		// Without a class id, the "_searchClassInfo" parameter gives the class. An unknown class
		// makes the search do nothing.
		if (classInfoId == null)
			classInfo = (LyClassInfo)getParameter("_searchClassInfo");
		else
			classInfo = application.getClassInfo(classInfoId);

		if (classInfo != null) {
			LyInfoList<LyFieldInfo> fields = new LyInfoList<LyFieldInfo>();
			
			LyFilter filter = buildSearchFilter(classInfo, value, fields);
			
			// At most SEARCH_LIMIT objects are fetched for one page of results.
			LyClassWorkSpace objects =
				new LyPageWorkSpace(_session, 
									classInfo, 
									fields, 
									filter,
									null,
									SEARCH_LIMIT,
									false,
									true);
			
			if (objects.getSize() == 0) {
				showError("LY_ER_NO_SEARCH_RESULT");
			} else {
				LyAction action = classInfo.getActionWithId(LyAction.ID_CONSULT);
				if (action != null) {
					_session.invokeAction(this, action, classInfo, objects, true);
				}
			}
		}
	}

	/**
	 * Build a filter for the given class.
	 * @param classInfo the searched class info.
	 * @param value the searched value.
	 * @param fields filled in with the searched fields.
	 */
	protected LyFilter buildSearchFilter(LyClassInfo classInfo, String value, LyInfoList<LyFieldInfo> fields) {
		int n = classInfo.getFieldInfoCount();
		// The result is an OR of CONTAINS tests. A class with two matching text fields yields
		// "field1 contains value OR field2 contains value".
		LyFilter filter = new LyFilter(LyFilter.Type.OR);

		for (int i = 0; i < n; i++) {
			LyFieldInfo fieldInfo = classInfo.getFieldInfo(i);
			// Only fields carrying mark 0 without mark 23, or carrying mark 1, take part in the
			// search.
			if ((fieldInfo.hasMark(LyFieldInfo.MARK_ID) && !fieldInfo.hasMark(LyFieldInfo.MARK_HIDDEN)) || 
				fieldInfo.hasMark(LyFieldInfo.MARK_NAME)) {
				// A relation field is expanded only the first time it is seen. Since fields grows
				// as the search walks, cyclic relations between classes cannot recurse forever.
				if (!fields.contains(fieldInfo) && 
					fieldInfo instanceof LyRelationFieldInfo) {
					LyRelationFieldInfo relationFieldInfo = (LyRelationFieldInfo) fieldInfo;
					fields.addInfo(fieldInfo);
					int m = relationFieldInfo.getClassInfoCount();
					for (int j = 0; j < m; j++) {
						LyClassInfo relatedClassInfo = relationFieldInfo.getClassInfo(j);
						LyFilterRelation relatedFilter = new LyFilterRelation(relationFieldInfo);
						relatedFilter.setFilter(buildSearchFilter(relatedClassInfo, value, fields));
						filter.addElement(relatedFilter);
					}
				} else {
					try {
						// A value that this field cannot parse leaves the field out of the OR. For
						// example, a text search then skips numeric fields instead of failing.
						Object val = fieldInfo.parse(value);
						LyFilterExpression filterExp = new LyFilterExpression(fieldInfo, 
																			  LyFilterExpression.Condition.CONTAINS, 
																			  val);
						filter.addElement(filterExp);
					} catch (Exception e) {
						// Values that cannot be parsed for this field are skipped
					}
					fields.addInfo(fieldInfo);
				}
			}
		}
		return filter;
	}

	/**
	 * @return the social behavior action if any.
	 */
	public LyAction getSocialAction() {
	
		LyViewManager viewManager = getViewManager();
		// The social action exists only for multi-session view managers with
		// HANDLE_SOCIAL_BEHAVIOR and a logged-in user.
		if (!viewManager.isMultiSession()) {
			return null;
		}
		
		if (!viewManager.hasProperty("HANDLE_SOCIAL_BEHAVIOR")) {
			return null;
		}

		if (_session.getUser() == null) {
			return null;
		}
		
		// A found action is cached. A null result is looked up again on the next call.
		if (_socialAction != null) {
			return _socialAction;
		}
		LyApplication application = getApplication();
		LyObject user = _session.getUser();
		_socialAction = application.getActionWithId("_social", user.getClassInfo());
		return _socialAction;
	}

	/**
	 * Invoke the social action.
	 */
	protected void showSocialPanel() {
	
		if ((_rightBorderPanelController instanceof LyAreaController) && 
			!(_rightBorderPanelController.isFreed())) {
			// An existing social panel is toggled, using its idle state to tell whether it is
			// currently shown.
			if (_rightBorderPanelController.isIdle()) {
				_rightBorderPanelController.setIdle(false);
				_rightBorderPanelController.showView();
			} else {
				_rightBorderPanelController.setIdle(true);
				_rightBorderPanelController.hideView();
			}

		} else {
			LyAction action = getSocialAction();
			LyObject user = _session.getUser();
			LyClassInfo userClassInfo = user.getClassInfo();
			_rightBorderPanelController = (LyAreaController) invokeAction(action, userClassInfo, null, false);
			if (_rightBorderPanelController != null) {
				_rightBorderPanelController.showView();
			}
		}
	}

	/**
	 * Updates the view of the displayed area controller
	 * from the parameter values of an action demand.
	 * @param demand the demand at the origin of the update.
	 */
	@Override
	public void updateViewFromValues(LyDemand demand) {

		// Only action demands that carry parameter values update the displayed view.
		if (demand instanceof LyActionDemand) {
			LyParameterValues values = demand.getParameterValues();

			if (values != null) {
				LyAreaController areaController = getDisplayedAreaController();

				if (areaController != null) {
					LyComponent component = areaController.getComponent();

					if (component != null) {
						values.updateViewFromValues(getComponent(), component, false);
						setLastModified(System.currentTimeMillis()); // Repaint view
					}
				}
			}
		}
	}
}
