/*
 * Builds the view of an area controller: the area itself, its title bar, its left and right
 * toolbars, its menu bar items and a chart selection panel, all taken from the controller's action
 * and that action's sub-actions. buildComponent caches the area in _component, and updateTitleBar
 * does nothing until that has happened; setTitleBarParameters stores labels and images, then
 * reapplies them. Toolbars are built by buildToolBar, then completeToolBar and addTools, then
 * buildTool. Each sub-action is filtered by validateAction (marks first, then session rights) and
 * grouped into bordered sub-toolbars by group name. When LY_GROUP_ACTIONS_BY_IMAGE is set, an
 * action can also be nested in a popup under an existing tool that has the same image.
 */
package leon.control.builder;

import java.util.Hashtable;
import java.util.Vector;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyViewController;
import leon.data.LyObject;
import leon.info.LyAction;
import leon.info.LyChartInfo;
import leon.info.LyClassInfo;
import leon.info.LyGetClassInfoInterface;
import leon.info.LyInfo;
import leon.info.LyInfoDataList;
import leon.info.LyInfoList;
import leon.misc.LyEnvironment;
import leon.misc.LyTools;
import leon.view.LyArea;
import leon.view.LyCommand;
import leon.view.LyComponent;
import leon.view.LyConstraint;
import leon.view.LyConstraintBase;
import leon.view.LyForm;
import leon.view.LyFormField;
import leon.view.LyHRef;
import leon.view.LyHRefs;
import leon.view.LyItem;
import leon.view.LyMenu;
import leon.view.LyMenuBar;
import leon.view.LyMessages;
import leon.view.LyTitleBar;
import leon.view.LyTool;
import leon.view.LyToolBar;
import leon.view.LyToolBarBase;
import leon.view.web.mobile.LyMobileConstants;

public abstract class LyAreaBuilder extends LyBuilder {

	public static final String __VERSION = "$Id: LyAreaBuilder.java 40687 2012-09-06 15:07:47Z devuser $";

	/** The left label. */
	String _leftLabel = null;
	
	/** The center label. */
	String _centerLabel = null;
	
	/** The right label. */
	String _rightLabel = null;

	/** The localized name of the left image. */
	protected String _leftImage = null;
	
	/** The localized name of the right image. */
	protected String _rightImage = null;

	/** The areas built for the sub-actions, by prefix: built once, reused many times. */
	Hashtable<String,LyArea> _actionAreas = null;


	/**
	 * Most methods cast _parent to LyAreaController, so the parent passed here must be one.
	 */
	public LyAreaBuilder(final LyController parent) {
		super(parent);
	}

	/**
	 * Builds only once and returns the cached component after that. The area gets the action's
	 * tip, and it is flagged as a mobile web view when this action, or the action of any ancestor
	 * area controller, carries MARK_MOBILEWEBVIEW.
	 */
	public LyComponent buildComponent() {
		if(_component != null) {
			return _component;
		}
		final LyArea area = (LyArea) super.buildComponent();
		final LyEnvironment environment = ((LyAreaController) _parent).getEnvironment();
		LyAction action = ((LyAreaController) _parent).getAction();
		if(action != null && action.getTip() != null) {
			area.setTip(action.getTip());
		}
		if(action != null && action.hasMark(LyAction.MARK_MOBILEWEBVIEW)) {
			area.addData(LyMobileConstants.WEBVIEW_MOBILE_KEY, LyMobileConstants.TRUE);
		} else {
			LyAreaController parentController = ((LyAreaController) _parent).getParentAreaController();
			boolean mobileAction = false;
			// Walks up the chain of parent area controllers and stops at the first marked action,
			// so the mobile flag is added at most once.
			while(parentController != null && !mobileAction) {
				action = parentController.getAction();
				if(action != null && action.hasMark(LyAction.MARK_MOBILEWEBVIEW)) {
					area.addData(LyMobileConstants.WEBVIEW_MOBILE_KEY, LyMobileConstants.TRUE);
					mobileAction = true;
				}
				parentController = parentController.getParentAreaController();
			}
		}
		area.setEnvironment(environment);
		return (area);
	}

	/**
	 * Any argument may be null: a null left label or left image falls back to the controller's
	 * title or image, and other nulls leave the title bar value unset. If this is called before
	 * buildComponent, the values are only stored and are applied on a later updateTitleBar.
	 */
	public void setTitleBarParameters(final String leftLabel, final String centerLabel, final String rightLabel, final String leftImage, final String rightImage) {
		_leftLabel = leftLabel;
		_centerLabel = centerLabel;
		_rightLabel = rightLabel;
		_leftImage = leftImage;
		_rightImage = rightImage;
		updateTitleBar();
	}
	
	protected LyTitleBar getTitleBar() {
		final LyArea area = (LyArea) _component;
		return (area.getTitleBar());
	}

	public void updateTitleBar() {
		if(_component == null) {
			return;
		}

		final LyArea area = (LyArea) _component;
		final LyTitleBar titleBar = getTitleBar();
		if(titleBar != null) {
			final LyAreaController parent = (LyAreaController)_parent;
			final LyAction action = parent.getAction();
			final LyEnvironment environment = parent.getEnvironment();
			if(_rightImage  != null) {
				titleBar.setRightImage(_rightImage);
			} else {
				// With no explicit right image, the default key is applied only when getImagePath
				// returns a non-null path that does not end with the key itself, that is, a
				// resolved path rather than the bare key.
				final String key = "LY_TITLE_BAR_RIGHT_IMAGE";
				final String rightImage = environment.getImagePath(key);
				if(rightImage != null && !rightImage.endsWith(key)) {
					titleBar.setRightImage(key);
				}
			}

			// An explicit left label wins; otherwise the controller's title is used, but only when
			// the controller has an action.
			if(_leftLabel != null) {
				titleBar.setLeftLabel(_leftLabel);
			}
			else if (action != null ){
				titleBar.setLeftLabel(parent.getTitle());
			}
			if(_centerLabel != null) {
				titleBar.setCenterLabel(_centerLabel);
			}
			if(_rightLabel != null) {
				titleBar.setRightLabel(_rightLabel);
			}
			titleBar.setRightLabelSensitive(true);

			// The left image is shown only when the LY_TITLEBAR_LEFT_IMAGE resource tests true,
			// and the same explicit-then-controller fallback as the left label applies.
			if(environment.testResource("LY_TITLEBAR_LEFT_IMAGE")) {

				if (_leftImage != null) {
					titleBar.setImage(_leftImage);
					titleBar.setImageSensitive(true);
				} else if (action != null){
					titleBar.setImage(parent.getImage());
					titleBar.setImageSensitive(true);
				}
			}

			// When merging, the toolbar is detached from the area and moved into the title bar. A
			// later call then finds area.getToolBar() null and moves nothing, so repeated updates
			// don't duplicate it.
			if(allowMergeTitlebarToolbar() && environment.testResource("LY_MERGE_TOOLBAR_TITLEBAR")) {
				// Fusion of titlebar and toolbar
				final LyToolBar toolbar = area.getToolBar();
				if(toolbar != null) {
					area.setToolBar(null);
					titleBar.setToolBar(toolbar);
				}
			}
		}
	}
	
	/**
	 * Hook that subclasses can override to return false and keep the toolbar separate from the
	 * title bar.
	 */
	protected boolean  allowMergeTitlebarToolbar() {
		return true;
	}

	/**
	 * Returns null when there is no action or the action has MARK_NO_TITLEBAR. The id is the
	 * controller id plus "_titleBar".
	 */
	protected LyTitleBar buildTitleBar() {
		final LyAction action = ((LyAreaController) _parent).getAction();
		if(action != null && !action.hasMark(LyAction.MARK_NO_TITLEBAR)) {
			final LyTitleBar titleBar = new LyTitleBar();
			titleBar.setId(_parent.getId() + "_titleBar");
			return (titleBar);
		}
		return (null);
	}
	
	/**
	 * Expects the controller to have an action. Returns null under MARK_NO_TOOLBAR; otherwise
	 * builds a fresh toolbar from the sub-actions.
	 */
	protected LyToolBar buildToolBar() {
		final LyAction action = ((LyAreaController) _parent).getAction();
		if(action.hasMark(LyAction.MARK_NO_TOOLBAR)) {
			return (null);
		}
		return completeToolBar(null);
	}

	/**
	 * A right toolbar exists only when the LY_RIGHT_TOOLBAR resource is set and the action has no
	 * MARK_NO_TOOLBAR.
	 */
	protected LyToolBar buildRightToolBar() {
		final LyEnvironment environment = _parent.getEnvironment();
		if(!environment.testResource("LY_RIGHT_TOOLBAR")) {
			return (null);
		}
		final LyAction action = ((LyAreaController)_parent).getAction();
		if(action.hasMark(LyAction.MARK_NO_TOOLBAR)) {
			return (null);
		}
		return completeRightToolBar(null);
	}

	/**
	 * Uses the sub-actions of the controller's own action, since a null info is passed.
	 */
	protected LyToolBar completeToolBar(LyToolBar toolBar) {
		final LyInfoList<LyAction> actions = getToolbarActions((LyAreaController)_parent,null);
		toolBar = completeToolBar(toolBar, actions);
		return toolBar;
	}
	
	/**
	 * Returns the actions to show in the toolbar for the given info.
	 *
	 * @param info action/classInfo whose subactions should be displayed in the toolbar.
	 */
	protected LyInfoDataList<LyAction,LyClassInfo> getToolbarActions(final LyAreaController controller, final LyInfo info) {
		// A null info means the controller's action. An action or class info gives its own
		// sub-actions, and any other type, or a null list, makes the method return null. Otherwise
		// the sub-actions are copied into a new list.
		LyInfoList<LyAction> actions = null;

		if(info == null) {
			actions = controller.getAction().getActions();
		}
		else if(info instanceof LyAction) {
			actions = ((LyAction)info).getActions();
		}
		else if(info instanceof LyClassInfo) {
			actions = ((LyClassInfo)info).getActions();
		}
		if(actions == null) {
			return null;
		}
		final LyInfoDataList<LyAction,LyClassInfo> actionsList = new LyInfoDataList<LyAction,LyClassInfo>(true);
		actionsList.addList(actions);

		return actionsList;
	}
	
	/**
	 * Completes a toolbar with the given actions.
	 * 
	 * If toolbar is null, return a new toolbar built from the actions.
	 *
	 * @param toolBar a default toolbar
	 * @param actions the list of the actions to add to this toolBar
	 */
	protected LyToolBar completeToolBar(LyToolBar toolBar, final LyInfoList<LyAction> actions) {

		// Three cases: with null actions the toolbar is returned as given, possibly null; with a
		// null toolbar a new one is built; otherwise the actions are appended, after a separator
		// if one is needed.
		final LyAction action = ((LyAreaController)_parent).getAction();
		if(actions == null) {
			// No default action
		} else if(toolBar == null) {
			toolBar = buildToolBar(actions);
		} else {
			int m = toolBar.getComponentCount();
			final int n = actions.getSize();
			boolean addSep = false;
			// Add a separator only if there are useful manual actions
			for(int i = 0; i < n && !addSep && (m > 0); i++) {
				final LyAction subAction = actions.getInfo(i);
				if(!validateAction(subAction)) {
					continue;
				}
				String g = subAction.getGroup();
				if(g != null) {
					addSep = true;
				}
				final String iconPath = _parent.getImage(subAction);
				int j = 0;
				// Linear search for the first LyTool whose image equals iconPath; j == m means no
				// tool matched.
				for(; j < m && 
				(!(toolBar.getComponent(j) instanceof LyTool) ||
						((LyTool)toolBar.getComponent(j)) == null ||
						((LyTool)toolBar.getComponent(j)).getImage() == null ||
						!((LyTool)toolBar.getComponent(j)).getImage().equals(iconPath)); ++j);
				final LyEnvironment env = ((LyAreaController) _parent).getEnvironment();
            	if(j == m || !env.testResource("LY_GROUP_ACTIONS_BY_IMAGE")) {
            		addSep = true;
            		break;
            	}
			}
			if(addSep) {
				toolBar.addSep();
			}
			addTools(toolBar, actions);
		}
		// Without a menu bar, help has no other home, so a separated help tool is added, but only
		// when the help file is not blank.
		if(toolBar != null && action.hasMark(LyAction.MARK_NO_MENUBAR)) {
			// Add help button
			final String helpFile = ((LyAreaController)_parent).getHelpFile();
			if(helpFile != null && helpFile.trim().length() > 0) {
				final LyTool helpTool = new LyTool(LyController.DEMAND_HELP, "LY_HELP");
				helpTool.setImage("LY_HELP");
				helpTool.setDialog(true);
				helpTool.setTooltip("LY_HELP");
				toolBar.addSep();
				toolBar.addTool(helpTool);
			}
		}
		return (toolBar);
	}
	
	protected LyToolBar completeRightToolBar(LyToolBar toolbar) {
		final LyAction action = ((LyAreaController)_parent).getAction();
		final LyEnvironment environment = _parent.getEnvironment();
		// Dashboards get no refresh button. For other actions, the button appears only when
		// LY_DATA_UPDATE_DELAY parses to 0 or more; a missing resource gives -1, so nothing is
		// added.
		final boolean isDashboard = action != null && action.getRoot().getId() == LyAction.ID_DASHBOARD ;

		if (!isDashboard) {
			final String delayStr = environment.getResource("LY_DATA_UPDATE_DELAY");
			final int delay = delayStr == null ? -1 : LyTools.intFromString(delayStr);
			if(delay >= 0) {
				// Data update button
				if(toolbar == null) {
					// A toolbar created here is right-aligned at the top with separator style.
					toolbar = new LyToolBar();
					toolbar.setFill(LyToolBarBase.Fill.HORIZONTAL);
					toolbar.setStyle(LyToolBarBase.Style.SEPARATOR);
					toolbar.setHAlign(LyToolBarBase.HAlign.RIGHT);
					toolbar.setVAlign(LyToolBarBase.VAlign.TOP);
				}
				else {
					// A separator goes in only when the given toolbar already holds components, so
					// it never starts the toolbar.
					if(toolbar.getComponentCount() > 0) {
						// Not the first tool in the toolbar
						toolbar.addSep();
					}
				}

				final String refreshLabel = environment.translate(environment.translate("LY_TOOL_UPDATE"));
				// The refresh tool is added only when its label translates to non-blank text, so a
				// toolbar created just above can be returned without tools.
				if(refreshLabel != null && refreshLabel.trim().length() > 0) {
					final LyTool tool = new LyTool(LyViewController.DEMAND_UPDATE, "LY_TOOL_UPDATE");
					tool.setImage("LY_TOOL_UPDATE");
					tool.setDialog(false);
					tool.setEnabled(true);
					toolbar.addTool(tool);
				}

			}
		}
		return (toolbar);
	}


	/**
	 * Build a toolbar with all the items included in the list.
	 * 
	 * @param actions the list of the actions to add to the toolbar
	 */
	protected LyToolBar buildToolBar(final LyInfoList<LyAction> actions) {
		// Returns null for a null or empty list, and also when every action is filtered out.
		// Callers therefore get null, never an empty toolbar.
		if(actions == null || actions.getSize() == 0) {
			return null;
		}
		final LyToolBar toolBar = new LyToolBar();
		toolBar.setId("_toolBar");
		toolBar.setFill(LyToolBarBase.Fill.HORIZONTAL);
		toolBar.setHAlign(LyToolBarBase.HAlign.LEFT);
		toolBar.setVAlign(LyToolBarBase.VAlign.TOP);
		addTools(toolBar, actions);
		if(toolBar.getComponentCount() == 0) {
			return (null); // No item added
		}
		return (toolBar);
	}

	
	/**
	 * Add items to a given toolbar.
	 * 
	 * @param toolBar the toolbar
	 * @param actions the list of the actions to add to the toolbar
	 */
	protected void addTools(final LyToolBar toolBar, final LyInfoList<LyAction> actions) {
		// groups records the group names already emitted. Each group thus gets exactly one
		// sub-toolbar, placed where its first valid action stands in the list.
		final Vector<String> groups = new Vector<String>();
		final int n = actions.getSize();
		for(int i = 0; i < n; i++) {
			final LyAction action = actions.getInfo(i);
			if(!validateAction(action)) {
				continue;
			}
			final String group = action.getGroup();
			// When expandDashboards allows it, a dashboard-rooted action is not made into one
			// tool. Its own sub-actions are inlined after a separator by recursion.
			if(action.getRoot().getId() == LyAction.ID_DASHBOARD && expandDashboards()) {
				toolBar.addSep();
				addTools(toolBar, getToolbarActions((LyAreaController)_parent,action));
				continue;
			}
			if(group == null) {
				buildTool(toolBar, action, true, null, null);
			}
			else if(!groups.contains(group)) {
				final LyToolBar subToolBar = buildToolBar(group, actions);
				toolBar.addToolBar(subToolBar);
				groups.addElement(group);
			}
		}
		// The flat separator style is used only when no group sub-toolbar was added.
		if(groups.size() == 0) {
			toolBar.setStyle(LyToolBarBase.Style.SEPARATOR);
		}
		toolBar.setFill(LyToolBarBase.Fill.HORIZONTAL);
	}

	/**
	 * Hook that is false by default, so buildTool turns dashboard actions into a single tool that
	 * opens a popup area.
	 */
	protected boolean expandDashboards() {
		return (false);
	}

	/**
	 * Add items to a given menu bar.
	 * 
	 * Each action is added only once.
	 * 
	 * @param menuBar the menu bar
	 * @param actions the list of the actions to add to the menu bar
	 */
	protected void addMenuItems(final LyMenuBar menuBar, final LyInfoList<LyAction> actions) {
		// actionItems holds every action already placed or rejected, so the outer loop skips it.
		// For each action not yet handled, the inner loop gathers it and all later actions with
		// the same menu and group, so one group is placed together.
		final int n = actions.getSize();
		final Vector<LyAction> actionItems = new Vector<LyAction>();
		final LyEnvironment environment = _parent.getEnvironment();
		for(int i = 0; i < n; i++) {
			LyAction action = actions.getInfo(i);
			if(actionItems.contains(action)) {
				continue;
			}
			String menuName = action.getMenu();
			final String group = action.getGroup();
			final Vector<String> newGroups = new Vector<String>();
			for(int j = i; j < n; j++) {
				action = actions.getInfo(j);
				// Menu and group names are compared by reference, not with equals.
				if(action.getMenu() != menuName || action.getGroup() != group) {
					continue;
				}
				// Uses the menu rules: MARK_NO_MENU is checked instead of MARK_TOOL.
				if(!validateAction(action, false)) {
					actionItems.add(action); // Invalid anyway...
					continue;
				}
				String name;
				// With no menu name, actions whose getMax() is 0 go to the File menu and all
				// others go to the Actions menu.
				if(menuName == null) {
					if(action.getMax() == 0) {
						name = "LY_MENU_FILE".intern();
					} else {
						name = "LY_MENU_ACTIONS".intern();
					}
				} else {
					name = menuName;
				}
				final String translatedName = environment.translate(name);
				if(translatedName == null || translatedName.length() == 0) {
					// An action whose menu name translates to nothing is not recorded, so a later
					// pass of the outer loop meets it again.
					continue; 
				}
				// Menus are found by their untranslated label key. newGroups collects the menus
				// created or already separated during this pass.
				LyMenu menu = (LyMenu) menuBar.getComponentByLabel(name);
				if(menu == null) {
					menu = new LyMenu(name);
					menuBar.addMenu(menu);
					newGroups.add(name);
				}
				// Grouped actions in the Actions menu go into a nested submenu with id group +
				// "_menuGroup". It is created once and reused for the rest of the group.
				if(name == "LY_MENU_ACTIONS".intern() && group != null) {
					LyMenu groupMenu = (LyMenu)menu.getComponent(group + "_menuGroup");
					if(groupMenu == null) {
						groupMenu = new LyMenu(group);
						groupMenu.setId(group + "_menuGroup");
						menu.addMenu(groupMenu);
					}
					menu = groupMenu;
				} else if(!newGroups.contains(name)) {
					// Adds a separator
					final LyComponent lastComp = menu.getComponent(menu.getComponentCount() - 1);
					if(lastComp != null && lastComp.getId() != LyComponent.SEP_ID) {
						menu.addSep();
					}
					newGroups.add(name);
				}
				final LyItem item = buildItem(action);
				menu.addItem(item);
				actionItems.add(action);
			}
		}
	}
	
	/**
	 * Does the action match the user rights?
	 * 
	 * The rules rely on the actions marks : show in toolbars, show in menu... 
	 *
	 * @param action the action to be tested
	 * @return true if the action seems to be legitimate
	 */
	protected boolean validateAction(final LyAction action, final boolean tool) {
		// Order matters: the hidden mark first, then the tool or menu mark, and only then the
		// session rights check. Actions rejected by marks never reach the session.
		final LySession session = _parent.getSession();
		
		// Marks
		if(action.hasMark(LyAction.MARK_HIDDEN))
		{
			return false;
		}
		if(tool && !action.hasMark(LyAction.MARK_TOOL))
		{
			return false;
		}
		if(!tool && action.hasMark(LyAction.MARK_NO_MENU))
		{
			return false;
		}
		
		// Rights checking
		if(!session.validateAction(action, _parent)) {
			return false;
		}

		return (true);
	}
	
	/**
	 * Defaults to the toolbar rules.
	 */
	protected boolean validateAction(final LyAction action) {
		return validateAction(action, true);
	}


	/**
	 * Builds a toolbar with the list of the given actions.
	 * 
	 * The list is filtered according to the group property.
	 *
	 * @param group the group associated to the list of actions
	 * @param actions the list of actions
	 * @return a toolbar made of the actions associated to the group
	 */
	protected LyToolBar buildToolBar(final String group, final LyInfoList<LyAction> actions) {
        final int n = actions.getSize();
        String grouptrimed = null;
        // Spaces, backslashes and slashes in the group become underscores for the id. Example:
        // group "Edit/Copy" on controller "c1" gives "_toolBarEdit_Copy_c1".
        if(group != null) {
        	grouptrimed = group.replace(' ', '_').replace('\\', '_').replace("/", "_");
        }
		final LyToolBar toolBar = new LyToolBar();
		toolBar.setId("_toolBar"  + grouptrimed  + "_" + _parent.getId());
		toolBar.setLabel(group);
		toolBar.setStyle(LyToolBarBase.Style.BORDER);
		toolBar.setFill(LyToolBarBase.Fill.HORIZONTAL);
		for(int i = 0; i < n; i++) {
			final LyAction action = actions.getInfo(i);
			// Only actions holding the same group string instance (a reference comparison) and
			// passing validation are added.
			if(action.getGroup() == group && validateAction(action)) {
				buildTool(toolBar, action, true, null, null);
			}
		}
		return (toolBar);
	}
	
	protected LyTool buildTool(final LyToolBar toolBar, final LyAction action, final boolean enable, final String parameter, final String iconSizeInfo) {
		// With no toolbar there is nothing to search, so a standalone tool is returned.
		if(toolBar == null) {
			return buildTool(action, enable, parameter,iconSizeInfo);
		}		
		final String iconPath = _parent.getImage(action);
		int i = 0;
		final int n = toolBar.getComponentCount();
		LyTool tool = null;
		// Look for a tool with the same image
		for(; i < n; i++) {
			if(toolBar.getComponent(i) instanceof LyTool) {
				tool = (LyTool)toolBar.getComponent(i);
				if(tool != null && tool.getImage() != null && tool.getImage().equals(iconPath)) {
					break;
				}
			}
		}
		final LyEnvironment env = ((LyAreaController) _parent).getEnvironment();
    	// Nesting needs a matching image, the grouping resource, and a view manager without the
    	// MOBILEONLY property.
    	if(i != n  && env.testResource("LY_GROUP_ACTIONS_BY_IMAGE") && !getViewManager().hasProperty("MOBILEONLY")) {
    		LyToolBar subToolBar = null;
    		// If the matched tool was already turned into a popup, its area's left toolbar is
    		// reused, so further same-image actions join it.
    		if (tool.getComponent() instanceof LyArea) {
    			subToolBar = ((LyArea)tool.getComponent()).getLeftToolBar();
    		}
    		if(subToolBar == null) {
    			// On the first nesting, a popup area with a vertical toolbar is built. A copy of
    			// the matched tool becomes its first entry, so that action stays reachable. The
    			// original tool then becomes a non-dialog opener for the area. A copied
    			// environment asks for labels to be written to the right of the icons.
    			final LyArea area = new LyArea();
    			subToolBar = new LyToolBar();
    			subToolBar.setId("_toolBar" + LyTools.getNextIdentifier() + "_" + _parent.getId());
    			subToolBar.setFill(LyToolBarBase.Fill.VERTICAL);
    			subToolBar.setHAlign(LyToolBarBase.HAlign.LEFT);
    			subToolBar.setVAlign(LyToolBarBase.VAlign.MIDDLE);
    			subToolBar.setController(_parent.getId());
    			final LyTool newTool = new LyTool(tool.getId(), tool.getLabel());
    			newTool.setTooltip(tool.getTooltip());
    			newTool.setImage(tool.getImage());
    			newTool.setEnabled(tool.isEnabled());
    			newTool.setDialog(tool.isDialog());
    			subToolBar.addTool(newTool);
    			final LyEnvironment newEnv = new LyEnvironment(env);
    			newEnv.putResource("LY_WRITE_TOOL_LABEL", "true");
    			newEnv.putResource("LY_TOOL_LABEL_RIGHT_POSITION", "true");
    			area.setEnvironment(newEnv);
    			LyConstraint constraint = new LyConstraint();
    			constraint.setFill(LyConstraintBase.Fill.NONE);
    			area.addToolBar(subToolBar);
    			area.setConstraint(constraint);
    			tool.setDialog(false);
    			tool.setComponent(area);
    		}
			final LyTool newTool = buildTool(action, true);
			subToolBar.addTool(newTool);
			// The opener's tooltip gains one line for each action nested under it.
			tool.setTooltip(tool.getTooltip() + '\n' + newTool.getTooltip());
			return (newTool);
    	}
    	tool = buildTool(action, true);
    	toolBar.addTool(tool);
    	return (tool);
	}
	
	protected LyTool buildTool(final LyAction action, final boolean enable, final String parameter, final String iconSizeInfo) {
		// A parameter makes the id "actionId::parameter", and iconSizeInfo is appended to the
		// image path. The label comes from the alias and the tooltip from the name.
		String toolId = action.getId();
		if(parameter != null) {
			toolId += "::" + parameter;
		}
		final LyTool tool = new LyTool(toolId, action.getAlias());
		String iconPath = _parent.getImage(action);
		if(iconSizeInfo != null) {
			iconPath += iconSizeInfo;
		}
		tool.setTooltip(action.getName());
		tool.setImage(iconPath);
		tool.setEnabled(enable);
		tool.setDialog(action.hasMark(LyAction.MARK_DIALOG));
		// A dashboard-rooted action gets a popup area with a toolbar of its own sub-actions, but
		// only when that toolbar is non-null.
		if(action.getRoot().getId() == LyAction.ID_DASHBOARD) {
			final LyArea area = new LyArea();
			final LyToolBar toolBar = buildToolBar(getToolbarActions((LyAreaController)_parent,action));
			if(toolBar != null) {
				toolBar.setFill(LyToolBarBase.Fill.HORIZONTAL);
				toolBar.setController(_parent.getId());
				toolBar.setId("_toolBar" + toolId + "_" + _parent.getId());
				toolBar.setHAlign(LyToolBarBase.HAlign.LEFT);
				toolBar.setVAlign(LyToolBarBase.VAlign.TOP);
				LyDashboardBuilder.setSubToolBarFill(toolBar, LyToolBarBase.Fill.DEFAULT);
				area.setToolBar(toolBar);
				tool.setComponent(area);
			}
		}
		// A "_selectFile" parameter attaches the selection panel for that prefix, replacing any
		// dashboard area set just above.
		final String prefix = (String)action.getParameter("_selectFile", true);
		if(prefix != null) {
			tool.setComponent(buildSelectFile(prefix));
		}
		return (tool);
	}

	protected LyTool buildTool(final LyAction action, final boolean enable) {
		return (buildTool(action, enable, null, null));
	}
	
	protected LyItem buildItem(final LyAction action, final LyClassInfo classInfo) {
		// With a class info the id becomes "actionId::classInfoId", so the same action can appear
		// once per class.
		final String id = (classInfo == null)?action.getId():(action.getId() + "::" + classInfo.getId());
		final String name = action.getName();
        final LyItem item = new LyItem(id, name);
        item.setController(_parent.getId());
        if(action.hasMark(LyAction.MARK_DIALOG)) {
        	item.setDialog(true);
        }
        item.setShortcut(action.getShortcut());
        item.setImage(((LyAreaController)_parent).getMenuItemImage(action));
        return (item);
	}

	protected LyItem buildItem(final LyAction action) {
		return (buildItem(action, null));
	}

	/**
	 * After the panel is built, the controller is registered in the session as an info listener
	 * for the prefix. The returned area is null when there is nothing to list.
	 */
	protected LyArea buildSelectFile(final String prefix) {
		final LyArea area = updateSelectFile(prefix);
		final LySession session = _parent.getSession();
		session.addInfoListener((LyAreaController)_parent, prefix);
		return (area);
	}

	/**
	 * Reuses the area cached for this prefix, if any, and rebuilds its content. Chart infos are
	 * kept only when their id starts with prefix + '_' and, when the controller supplies a class
	 * info, only when they refer to that same class info instance.
	 */
	public LyArea updateSelectFile(final String prefix) {
		LyArea area = null;
		if(_actionAreas != null && _actionAreas.get(prefix) != null) {
			area = _actionAreas.get(prefix);
		}
		final LyApplication application = _parent.getApplication();
		LyInfoList<LyChartInfo> infos = application.getInfoList(LyChartInfo.class);
		int n = infos.getSize();
		Class<?> c = null;
		final LyHRefs hrefs = new LyHRefs();
		LyClassInfo classInfo = null;
		if (_parent instanceof LyGetClassInfoInterface) {
			classInfo = ((LyGetClassInfoInterface)_parent).getClassInfo();
		}
		// Iterates backwards so that removing an info does not shift the ones not yet visited.
		for(int i = n - 1; i >= 0; i--) {
			final LyChartInfo info = infos.getInfo(i);
			if(!info.getId().startsWith(prefix + '_')) {
				infos.removeInfo(info);
			} else if (classInfo != null && classInfo != info.getClassInfo()) {
				infos.removeInfo(info);
			}
		}
		n = infos.getSize();
		// For the "_chart" prefix a create link always comes first, and a delete link is added
		// only if at least one info has a file.
		if(prefix.equals("_chart")) {
			boolean addDeleteHRef = false;
			LyHRef href = new LyHRef();
			href.setId(LyAreaController.DEMAND_CREATE_CHART);
			href.setLabel("LY_NEW_CHART");
			hrefs.addHRef(href);
			for(int i = 0; i < n; i++) {
				final LyChartInfo info = infos.getInfo(i);
				if(info.getFile() != null) {
					addDeleteHRef = true;
					break;
				}
			}
			if(addDeleteHRef) {
				href = new LyHRef();
				href.setId(LyAreaController.DEMAND_DELETE_CHART);
				href.setLabel("LY_DELETE_CHART");
				hrefs.addHRef(href);
			}
		}
		// The chart links follow the order returned by getInfosByName.
		infos = infos.getInfosByName();
        for(int i = 0; i < n; i++) {
        	final LyChartInfo info = infos.getInfo(i);
        	if(c == null) {
        		c = info.getClass();
        	}
        	final LyHRef href = new LyHRef();
        	href.setId(info.getId());
        	href.setLabel(info.getName());
        	href.setImage(info.getImage());
        	hrefs.addHRef(href);
        }
        if(hrefs.getHRefCount() == 0) {
        	// Returns null without touching the cache when there are no links, which can only
        	// happen for prefixes other than "_chart".
        	return (null);
        }
        // At most 15 rows: 20 links give 15 rows, 4 links give 4.
        hrefs.setNRows(Math.min(15, hrefs.getHRefCount()));
        hrefs.setBorder(false);
        if(area == null) {
        	area = new LyArea();
        }
        else {
        	// On reuse, the panel at index 0 is taken to be the form from the previous build and
        	// is replaced.
        	area.removePanel(area.getPanel(0));
        }
        LyForm form = new LyForm(prefix);
        LyFormField formField = new LyFormField("_selectFile");
        LyConstraint constraint = new LyConstraint();
        formField.setFieldItem(hrefs);
        formField.setConstraint(constraint);
        form.addFormField(formField);
        form.setController(_parent.getId());
        form.setBorder(false);
        area.addPanel(form);
        constraint = new LyConstraint();
        constraint.setFill(LyConstraintBase.Fill.NONE);
        area.setConstraint(constraint);
        // The cache is created lazily, and each prefix maps to one area that later updates reuse.
        if(_actionAreas == null) {
        	_actionAreas = new Hashtable<String,LyArea>(1);
        }
        _actionAreas.put(prefix, area);
        return (area);
	}

	/**
	 * Does nothing for a null menu bar, for an action with MARK_NO_MENUBAR, or when the action has
	 * no sub-actions.
	 */
	public void completeMenuBar(final LyMenuBar menuBar, final int level) {
		if (menuBar == null) {
			return;
		}
		final LyAction action = ((LyAreaController)_parent).getAction();
		if(action.hasMark(LyAction.MARK_NO_MENUBAR)) {
			return;
		}
		final LyInfoList<LyAction> actions = action.getActions();
		if(actions == null) {
			return;
		}
		addMenuItems(menuBar, actions);
	}

	public void completeMessages(final LyMessages messages, final int level) {
	}

	/**
	 * Returns null when there is no help file. The command's image is set only if the environment
	 * can resolve LY_COMMAND_HELP.
	 */
	protected LyCommand buildHelpCommand() {
		final String helpFile = ((LyAreaController)_parent).getHelpFile();
		if(helpFile == null || helpFile.length() == 0) {
			return null;
		}
		final LyEnvironment environment = _parent.getEnvironment();
		final LyCommand command = new LyCommand(LyController.DEMAND_HELP, "LY_HELP");
		command.setAction(LyCommand.Action.HELP);
		if (environment.checkImage("LY_COMMAND_HELP")) {
			command.setImage("LY_COMMAND_HELP"); 
		}
		return (command);
	}
	
	/**
	 * Same help-file condition as buildHelpCommand, but this builds a toolbar tool with the fixed
	 * LY_HELP image.
	 */
	protected LyTool buildHelpTool() {
		final String helpFile = ((LyAreaController)_parent).getHelpFile();
		if(helpFile == null || helpFile.length() == 0) {
			return null;
		}
		final LyTool tool = new LyTool(LyController.DEMAND_HELP, "LY_HELP");
		tool.setImage("LY_HELP");
		return (tool);
	}
	
	public final String getRightLabel() {
		return (_rightLabel);
	}

    /**
     * Object names come from the controller, so subclasses of it decide how objects are named.
     */
    protected String getName(final LyObject object) {
    	return (((LyAreaController)_parent).getName(object));
    }
}
