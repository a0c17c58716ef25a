/*
 * Fills a panel's menu bar and right-side toolbars from its controller's action, class info and
 * translated environment strings. completeMenuBar runs the actions, file, edition, display,
 * inherited and help steps in that order. Each step reuses or creates its labelled menu and adds
 * only the entries whose resource key translates to a non-blank string. Find, filter and selection
 * entries also depend on the parent controller implementing LyFindInterface or
 * LyFilterEndInterface and on the class having usable fields. Every method casts _parent to a
 * panel or area controller, so the parent must be one.
 */
package leon.control.builder;

import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyFilterEndInterface;
import leon.control.LyFindController;
import leon.control.LyFindInterface;
import leon.control.LyPanelController;
import leon.control.LyTableController;
import leon.control.LyViewController;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyGetClassInfoInterface;
import leon.info.LyInfoList;
import leon.misc.LyEnvironment;
import leon.view.LyArea;
import leon.view.LyFormField;
import leon.view.LyItem;
import leon.view.LyLink;
import leon.view.LyMenu;
import leon.view.LyMenuBar;
import leon.view.LyRelation;
import leon.view.LyTitleBar;
import leon.view.LyTool;
import leon.view.LyToolBar;
import leon.view.LyToolBarBase;

/**
 * Abstract so that subclasses can override the hooks completeActionsMenu, completeFileMenu and
 * addFastFilterItems; in this class those hooks add nothing.
 */
public abstract class LyPanelBuilder extends LyAreaBuilder
{
// VERSION
public static final String __VERSION=
   "$Id: LyPanelBuilder.java 40953 2012-09-27 14:05:40Z jdoe $";

/****************************************************************/

public LyPanelBuilder(LyController parent)
{
  // The parent controller passed here becomes _parent. Every builder method casts it and reads its
  // environment, its application and its id.
  super(parent);
}

/****************************************************************/

   /** 
    * Initialize the menu bar of the panel.
    *
    * @param menuBar               the menu bar to fill
    * @param level                 the complete level of the menu
    *
    * @remarks the menu bar is completed with the actions, file,
    *    edition, display and help menus unless the current action
    *    has mark 12.
    */
@Override
public void completeMenuBar(LyMenuBar menuBar, int level)
{
  // quit if no need
  if (menuBar == null)
    return;

  // The action must be non-null here: it is dereferenced at once, while completeHelpMenu also
  // allows a null action.
  LyAction action=((LyPanelController)_parent).getAction();

  // quit if the current action has mark 12
  if (action.hasMark(LyAction.MARK_NO_MENUBAR))
    return;

  // The count returned by the actions step is passed to the file step. With the base hooks it is 0
  // and no file items are added.
  int nFile=completeActionsMenu(menuBar);
  completeFileMenu(menuBar, nFile);
  completeEditionMenu(menuBar);
  completeDisplayMenu(menuBar);
  // The inherited completion runs before the help step, so the help menu is filled after every
  // other menu.
  super.completeMenuBar(menuBar, level);
  completeHelpMenu(menuBar);
}

/**
 * Hook that adds action menus and returns a count for completeFileMenu; the base version adds
 * nothing and returns 0.
 */
protected int completeActionsMenu(LyMenuBar menuBar)
{
  return 0;
}

/**
 * Hook for file menu entries; nFile is the value returned by completeActionsMenu.
 */
protected void completeFileMenu(LyMenuBar menuBar, int nFile)
{
}

protected void completeHelpMenu(LyMenuBar menuBar)
{
  LyPanelController panelController =
    (LyPanelController)_parent;

  LyAction action=panelController.getAction();

  // quit if the current action has mark 12
  if (action != null && action.hasMark(LyAction.MARK_NO_MENUBAR))
    return;

  // document file
  String helpFile=panelController.getHelpFile();
  // Without a help file the help item is never built, so the menu bar gets no help entry.
  if (helpFile == null)
    return;

  LyClassInfo classInfo=null;

  // information for the request
  LyAction rootAction=(action == null) ? null : action.getRoot();

  // Class info is read only when the controller implements LyGetClassInfoInterface; otherwise
  // classId stays null and its slot in the request string is empty.
  if (panelController instanceof LyGetClassInfoInterface)
    classInfo=((LyGetClassInfoInterface)panelController).getClassInfo();

  String classId=(classInfo == null) ? null : classInfo.getId();
  String actionId=(action == null) ? null : action.getId();
  String rootActionId=(rootAction == null) ? null : rootAction.getId();

  // Builds the request as DEMAND_HELP, classId, actionId and rootActionId joined by colons, with
  // absent parts left empty. For example, class C1 with no action gives DEMAND_HELP followed by
  // ":C1::".
  String info=LyViewController.DEMAND_HELP+":";
  if (classId != null)
    info+=classId;
  info+=":";
  if (actionId != null)
    info+=actionId;
  info+=":";
  if (rootActionId != null)
    info+=rootActionId;

  // environment
  LyEnvironment environment=_parent.getEnvironment();
  LyItem item;

  // The label comes from the action name, else the class name, else the key LY_HELP.
  if (action != null)
    item=new LyItem(info, action.getName());
  else if (classInfo != null)
    item=new LyItem(info, classInfo.getName());
  else
    item=new LyItem(info, "LY_HELP");

  // get help menu
  String helpStr=environment.getString("LY_MENU_HELP");
  // This check uses getString rather than translate, so the help menu depends on the raw resource
  // being present and non-empty.
  if (helpStr == null || helpStr.length() == 0)
    return;

  // An existing help menu is reused, and a separator keeps the new item apart from its earlier
  // entries.
  LyMenu helpMenu=(LyMenu)menuBar.getComponentByLabel("LY_MENU_HELP");

  if (helpMenu == null)
    {
    helpMenu=new LyMenu("LY_MENU_HELP");
    menuBar.addMenu(helpMenu);
    }
  else
    helpMenu.addSep();

  item.setDialog(true);
  item.setShortcut("LY_SHORTCUT_HELP");

  helpMenu.addItem(item);
}

protected void completeDisplayMenu(LyMenuBar menuBar)
{
  // environment
  LyEnvironment environment=_parent.getEnvironment();
  String displayString;

  // have to fill menu
  displayString=environment.translate("LY_MENU_DISPLAY");

  // Unlike the edition check, this test does not trim, so a whitespace-only translation still
  // builds the display menu.
  if (displayString == null || displayString.length() == 0)
    return;

  LyMenu displayMenu=(LyMenu)menuBar.getComponentByLabel("LY_MENU_DISPLAY");

  if (displayMenu == null)
    {
    displayMenu=new LyMenu("LY_MENU_DISPLAY");
    // The id _displayMenu is set only when this method creates the menu, not when it reuses an
    // existing one.
    displayMenu.setId("_displayMenu");
    menuBar.addMenu(displayMenu);
    }
  else
    displayMenu.addSep();

  // Filter entries are the only content this class puts in the display menu.
  addFilterItems(displayMenu);
}

protected void completeEditionMenu(LyMenuBar menuBar)
{
  // environment
  LyEnvironment environment=_parent.getEnvironment();
  String displayString;

  // have to fill menu
  displayString=environment.translate("LY_MENU_EDITION");

  // A blank or whitespace-only translation suppresses the whole edition menu, including the find
  // and selection items.
  if (displayString == null || displayString.trim().length() <= 0)
    return;

  LyMenu editionMenu=(LyMenu)menuBar.getComponentByLabel("LY_MENU_EDITION");

  if (editionMenu == null)
    {
    editionMenu=new LyMenu("LY_MENU_EDITION");
    menuBar.addMenu(editionMenu);
    }
  else
    editionMenu.addSep();

  // Find items come first and selection items follow, each group added only when its own
  // conditions hold.
  addFindItems(editionMenu);
  addSelectionItems(editionMenu);
}

protected void addFindItems(LyMenu editionMenu)
{
  // environment
  LyEnvironment environment=_parent.getEnvironment();
  String displayString;

  LyPanelController panel=(LyPanelController)_parent;

  // Find entries need a controller that implements LyFindInterface; other panels get none.
  if (!(panel instanceof LyFindInterface))
    return;

  // The class info must be non-null, because its field lists are read without a check.
  LyClassInfo classInfo=panel.getClassInfo();

  // get LY_ITEM_FIND && add it
  String id=null;
  String image=null;
  LyAction actionItem=null;
  LyInfoList<LyFieldInfo> fields=
    classInfo.getFieldInfos(LyFieldInfo.MARK_FIND);

  // Fields marked for find are preferred. If there are none, the full field list is narrowed by
  // getInfos with the hidden mark and then the secret mark.
  if (fields == null || fields.getSize() == 0)
    {
    fields=classInfo.getFieldInfos();
    fields=fields.getInfos(LyFieldInfo.MARK_HIDDEN, true);
    fields=fields.getInfos(LyFieldInfo.MARK_SECRET, true);
    }

  if (fields == null || fields.getSize() <= 0)
    return;

  displayString=environment.translate("LY_ITEM_FIND");

  LyItem item;

  // The find item is an unchecked checkbox that opens a dialog. Its image comes from the
  // application action registered under the same demand id.
  if (displayString != null && displayString.trim().length() > 0)
    {
    id=LyFindController.DEMAND_FIND;
    actionItem=(LyAction)_parent.getApplication().getInfo(id);
    image=((LyPanelController)_parent).getMenuItemImage(actionItem);

    item=new LyItem(id, "LY_ITEM_FIND");
    item.setCheckBox(true);
    item.setChecked(false);
    item.setImage(image);
    item.setDialog(true);
    item.setController(_parent.getId());
    item.setShortcut("LY_SHORTCUT_FIND");

    editionMenu.addItem(item);
    }

  // get LY_ITEM_NEXT && add it
  displayString=environment.translate("LY_ITEM_NEXT");

  // Next and previous start disabled. They are routed to this controller by its id, so the
  // controller can enable them once a search exists.
  if (displayString != null && displayString.trim().length() > 0)
    {
    id=LyFindController.DEMAND_NEXT;
    actionItem=(LyAction)_parent.getApplication().getInfo(id);
    image=((LyPanelController)_parent).getMenuItemImage(actionItem);

    item=new LyItem(id, "LY_ITEM_NEXT");
    item.setImage(image);
    item.setEnabled(false);
    item.setController(_parent.getId());
    item.setShortcut("LY_SHORTCUT_NEXT");

    editionMenu.addItem(item);
    }

  // get LY_ITEM_PREVIOUS && add it
  displayString=environment.translate("LY_ITEM_PREVIOUS");

  // Unlike next, previous gets no keyboard shortcut.
  if (displayString != null && displayString.trim().length() > 0)
    {
    id=LyFindController.DEMAND_PREVIOUS;
    actionItem=(LyAction)_parent.getApplication().getInfo(id);
    image=((LyPanelController)_parent).getMenuItemImage(actionItem);

    item=new LyItem(id, "LY_ITEM_PREVIOUS");
    item.setImage(image);
    item.setEnabled(false);
    item.setController(_parent.getId());

    editionMenu.addItem(item);
    }
}

protected void addFindTools(LyToolBar toolbar)
{
  LyPanelController panel=(LyPanelController)_parent;

  // The find tool depends on LyFilterEndInterface, not LyFindInterface, and uses the same field
  // fallback as the find menu items.
  if (!(panel instanceof LyFilterEndInterface))
    return;

  LyClassInfo classInfo=
    ((LyPanelController)_parent).getClassInfo();

  LyInfoList<LyFieldInfo> fields=
    classInfo.getFieldInfos(LyFieldInfo.MARK_FIND);

  if (fields == null || fields.getSize() == 0)
    {
    fields=classInfo.getFieldInfos();
    fields=fields.getInfos(LyFieldInfo.MARK_HIDDEN, true);
    fields=fields.getInfos(LyFieldInfo.MARK_SECRET, true);
    }

  if (fields == null || fields.getSize() == 0)
    return;

  // environment
  LyEnvironment environment=_parent.getEnvironment();
  String displayString;

  // insert tool with image if available
  displayString=environment.translate("LY_TOOL_FIND");

  if (displayString != null && displayString.trim().length() > 0)
    {
    // The tool id is the bare find demand, with no controller id suffix, and the label is empty so
    // only the LY_TOOL_FIND image shows.
    LyTool tool=new LyTool(LyFindController.DEMAND_FIND, "");
    tool.setImage("LY_TOOL_FIND");
    tool.setTooltip("LY_ITEM_FIND");
    tool.setDialog(true);
    toolbar.addTool(tool);
    }
}

protected void addSelectionItems(LyMenu editionMenu)
{
  LyPanelController panel=(LyPanelController)_parent;

  if (!(panel instanceof LyFindInterface))
    return;

  // environment
  LyEnvironment environment=_parent.getEnvironment();
  String displayString;

  String id=null;
  String image=null;
  LyAction actionItem=null;
  // addSep makes sure exactly one separator comes before the first selection item actually added.
  // If select-all is added, the separator goes before it; if only unselect-all appears, it goes
  // before that item.
  boolean addSep=true;
  LyItem item;

  // Both selection items exist only when the panel allows multiple selection.
  if (panel.enablesMultiSelection())
    {
    // get LY_ITEM_SELECT_ALL
    displayString=environment.translate("LY_ITEM_SELECT_ALL");

    if (displayString != null && displayString.trim().length() > 0)
      {
      editionMenu.addSep();
      addSep=false;

      id=LyTableController.DEMAND_SELECT_ALL;
      actionItem=(LyAction)_parent.getApplication().getInfo(id);
      image=((LyPanelController)_parent).getMenuItemImage(actionItem);

      item=new LyItem(id, "LY_ITEM_SELECT_ALL");
      item.setImage(image);
      item.setController(_parent.getId());
      item.setShortcut("LY_SHORTCUT_SELECT_ALL");

      editionMenu.addItem(item);
      }

    // get LY_ITEM_UNSELECT_ALL
    displayString=environment.translate("LY_ITEM_UNSELECT_ALL");

    if (displayString != null && displayString.trim().length() > 0)
      {
      id=LyTableController.DEMAND_UNSELECT_ALL;
      actionItem=(LyAction)_parent.getApplication().getInfo(id);
      image=((LyPanelController)_parent).getMenuItemImage(actionItem);

      item=new LyItem(id, "LY_ITEM_UNSELECT_ALL");
      item.setImage(image);
      item.setController(_parent.getId());

      if (addSep)
        editionMenu.addSep();

      editionMenu.addItem(item);
      }
    }
}

protected void addFilterItems(LyMenu displayMenu)
{
  LyPanelController panel=(LyPanelController)_parent;

  // Filter entries need LyFilterEndInterface and a non-blank LY_MENU_FILTER translation. Both are
  // checked before the class fields are read.
  if (!(panel instanceof LyFilterEndInterface))
    return;

  LyClassInfo classInfo=
    ((LyPanelController)_parent).getClassInfo();

  // environment
  LyEnvironment environment=_parent.getEnvironment();
  String displayString;
  String id=null;
  String image=null;
  LyAction actionItem=null;

  // have to fill menu
  displayString=environment.translate("LY_MENU_FILTER");

  if (displayString == null || displayString.trim().length() <= 0)
    return;

  // Fields marked for filtering are preferred. Otherwise the same hidden and secret narrowing of
  // all fields applies.
  LyInfoList<LyFieldInfo> fields=
    classInfo.getFieldInfos(LyFieldInfo.MARK_FILTER);

  if (fields == null || fields.getSize() == 0)
    {
    fields=classInfo.getFieldInfos();
    fields=fields.getInfos(LyFieldInfo.MARK_HIDDEN, true);
    fields=fields.getInfos(LyFieldInfo.MARK_SECRET, true);
    }

  if (fields == null || fields.getSize() <= 0)
    return;

  // insert filter menu
  LyMenu menuFilter=new LyMenu("LY_MENU_FILTER");
  displayMenu.addMenu(menuFilter);

  // Fast filter items from the hook come before the new, set and active items.
  addFastFilterItems(menuFilter);

  // get LY_ITEM_FILTER_NEW
  displayString=environment.translate("LY_ITEM_FILTER_NEW");

  if (displayString != null && displayString.trim().length() > 0)
    {
    id=LyTableController.SIMPLE_FILTER_NEW;
    actionItem=(LyAction)_parent.getApplication().getInfo(id);
    image=((LyPanelController)_parent).getMenuItemImage(actionItem);

    LyItem item=new LyItem(id, "LY_ITEM_FILTER_NEW");
    item.setImage(image);
    item.setDialog(true);
    item.setController(_parent.getId());
    item.setShortcut("LY_SHORTCUT_NEW_FILTER");

    menuFilter.addItem(item);
    }

  // get LY_ITEM_FILTER_SET
  displayString=environment.translate("LY_ITEM_FILTER_SET");

  if (displayString != null && displayString.trim().length() > 0)
    {
    id=LyTableController.FILTER_SET;
    actionItem=(LyAction)_parent.getApplication().getInfo(id);
    image=((LyPanelController)_parent).getMenuItemImage(actionItem);

    LyItem item=new LyItem(id, "LY_ITEM_FILTER_SET");
    item.setImage(image);
    // Set starts disabled and active starts as a disabled checkbox, both addressed to this
    // controller for later enabling.
    item.setEnabled(false);
    item.setDialog(true);
    item.setController(_parent.getId());
    item.setShortcut("LY_SHORTCUT_SET_FILTER");

    menuFilter.addItem(item);
    }

  // get LY_ITEM_FILTER_ACTIVE
  displayString=environment.translate("LY_ITEM_FILTER_ACTIVE");

  if (displayString != null && displayString.trim().length() > 0)
    {
    id=LyTableController.FILTER_ACTIVE;
    actionItem=(LyAction)_parent.getApplication().getInfo(id);
    image=((LyPanelController)_parent).getMenuItemImage(actionItem);

    LyItem item=new LyItem(id, "LY_ITEM_FILTER_ACTIVE");
    item.setImage(image);
    item.setEnabled(false);
    item.setCheckBox(true);
    item.setController(_parent.getId());

    menuFilter.addItem(item);
    }
}

/****************************************************************/

/**
 * Add the corresponding items in the specified menu
 *
 * @param menuFilter            menu to modify
 *
 * @remarks items are added in the menu but no items are
 *    removed or disabled 
 */
protected void addFastFilterItems(LyMenu menuFilter)
{
} // addFastFilterItems

protected void addPreferencesTools(LyToolBar toolbar)
{
  // environment
  LyEnvironment environment=_parent.getEnvironment();
  String displayString;

  // have to fill menu
  displayString=environment.translate("LY_MENU_PREFERENCES");

  // A translation equal to the string _null counts as absent, the same as null or empty.
  if (displayString == null || displayString.length() == 0 ||
      "_null".equals(displayString))
    return;

  // Preference tools are added only to a toolbar that already has children. This is why
  // addRightToolbarTools calls this method after the find and filter tools.
  if (toolbar.getChildCount() == 0)
    return;

  // get "LY_TOOL_SAVE_PREFERENCE" - register
  displayString=environment.translate("LY_TOOL_SAVE_PREFERENCE");

  if (displayString == null || displayString.length() == 0 ||
      "_null".equals(displayString))
    return;

  LyTool tool;

  // The command id is the save demand, two colons, then the controller id, for example
  // DEMAND_SAVE_PREFERENCE followed by "::panel1".
  tool=new LyTool(LyPanelController.DEMAND_SAVE_PREFERENCE + "::" +
                  _parent.getId(), "");
  tool.setTooltip("LY_TOOL_SAVE_PREFERENCE");
  tool.setImage("LY_TOOL_SAVE_PREFERENCE");
  tool.setDialog(true);

  toolbar.addTool(tool);

  // "LY_TOOL_DELETE_PREFERENCE" - unregister
  tool=new LyTool(LyPanelController.DEMAND_DELETE_PREFERENCE + "::" +
                  _parent.getId(), "");
  tool.setTooltip("LY_TOOL_DELETE_PREFERENCE");
  tool.setImage("LY_TOOL_DELETE_PREFERENCE");
  tool.setDialog(true);
  tool.setEnabled(false);

  toolbar.addTool(tool);
}

protected void addFilterTools(LyToolBar toolbar)
{
  LyPanelController panel=(LyPanelController)_parent;

  if (!(panel instanceof LyFilterEndInterface))
    return;

  LyClassInfo classInfo=
    ((LyPanelController)_parent).getClassInfo();

  // environment
  LyEnvironment environment=_parent.getEnvironment();
  String id=null;
  String displayString;

  LyInfoList<LyFieldInfo> fields=
    classInfo.getFieldInfos(LyFieldInfo.MARK_FILTER);

  if (fields == null || fields.getSize() == 0)
    {
    fields=classInfo.getFieldInfos();
    fields=fields.getInfos(LyFieldInfo.MARK_HIDDEN, true);
    fields=fields.getInfos(LyFieldInfo.MARK_SECRET, true);
    }

  if (fields == null || fields.getSize() == 0)
    return;

  // insert tool with image if available
  displayString=environment.translate("LY_TOOL_FILTER_NEW");

  // Filter tools skip blank or _null translations. Their ids carry a two-colon controller suffix,
  // unlike the find tool.
  if (displayString != null && displayString.trim().length() > 0 &&
      !"_null".equals(displayString))
    {
    id=LyTableController.SIMPLE_FILTER_NEW + "::" +
       _parent.getId();
    LyTool tool=new LyTool(id, "");
    tool.setImage("LY_TOOL_FILTER_NEW");
    tool.setTooltip("LY_TOOL_FILTER_NEW");
    tool.setDialog(true);
    toolbar.addTool(tool);
    }

  // get LY_TOOL_FILTER_SET
  displayString=environment.translate("LY_TOOL_FILTER_SET");

  if (displayString != null && displayString.trim().length() > 0 &&
      !"_null".equals(displayString))
    {
    id=LyTableController.FILTER_SET + "::" +
       _parent.getId();
    LyTool tool=new LyTool(id, "");
    tool.setImage("LY_TOOL_FILTER_SET");
    tool.setTooltip("LY_TOOL_FILTER_SET");
    tool.setEnabled(false);
    tool.setDialog(true);
    toolbar.addTool(tool);
    }

  // get LY_ITEM_FILTER_ACTIVE
  if (getViewManager().hasProperty("MOBILEONLY"))
    {
    displayString=environment.translate("LY_ITEM_FILTER_ACTIVE");

    if (displayString != null && displayString.trim().length() > 0)
      {
      id=LyTableController.FILTER_ACTIVE;
      LyTool tool=new LyTool(id, "");
      tool.setImage("LY_UNACTIVE_FILTER");
      tool.setTooltip("LY_ACTIVATE_FILTER");
      tool.setLabel("LY_ACTIVATE_FILTER");
      tool.setEnabled(false);
      toolbar.addTool(tool);
      }
    }
}

/****************************************************************/

   /** 
    * Complete the panel area.
    *
    * @param area                  the area to complete
    *
    * @remarks takes special care to the associated preference field
    */
protected void completePanel(LyArea area)
{
  // The title bar is updated first, before any of the early returns below.
  updateTitleBar();

  // environment
  LyEnvironment environment=_parent.getEnvironment();

  if (!environment.testResource("LY_RIGHT_TOOLBAR"))
    return;

  // As written, buildPreferenceField always returns a field, so this null check matters only for
  // overrides.
  LyFormField preferenceField=buildPreferenceField();
  if (preferenceField == null)
    return;

  LyTitleBar titleBar=area.getTitleBar();

  // make the toolbar
  LyAction action=((LyAreaController)_parent).getAction();

  if (titleBar == null && 
      (action.hasMark(LyAction.MARK_NO_TOOLBAR) || 
       !environment.testResource("LY_RIGHT_TOOLBAR"))
     )
    return;

  LyToolBar toolBar=null;

  // Toolbar lookup order: with a title bar, its own toolbar, then the area's right toolbar;
  // without a title bar, the area's top-right toolbar.
  if (titleBar != null)
    {
    toolBar=titleBar.getToolBar();

    if (toolBar == null)
      toolBar=area.getRightToolBar();
    }
  else
    toolBar=area.getTopRightToolBar();

  // A new toolbar is right-aligned, top-aligned and bound to this controller. An existing one gets
  // a separator before the preference field.
  if (toolBar == null)
    {
    toolBar=new LyToolBar();

    toolBar.setFill(LyToolBarBase.Fill.HORIZONTAL);
    toolBar.setStyle(LyToolBarBase.Style.SEPARATOR);
    toolBar.setHAlign(LyToolBarBase.HAlign.RIGHT);
    toolBar.setVAlign(LyToolBarBase.VAlign.TOP);
    toolBar.setController(_parent.getId());
    }
  else
    toolBar.addSep();

  toolBar.addFormField(preferenceField);

  // The right-toolbar tools are added here only when the action has the no-toolbar mark.
  if (action.hasMark(LyAction.MARK_NO_TOOLBAR))
    completeRightToolBar(toolBar);

  // The toolbar is attached only where none was set, so a toolbar found on the right-toolbar slot
  // is not also put on the title bar.
  if (titleBar != null)
    {
    if (titleBar.getToolBar() == null)
      titleBar.setToolBar(toolBar);
    }
  else
    {
    if (area.getTopRightToolBar() == null)
      area.setTopRightToolBar(toolBar);
    }
}

protected LyFormField buildPreferenceField()
{
  LyFormField formField;
  // The field id is the controller id followed by _preferencesField, for example
  // panel1_preferencesField.
  formField=new LyFormField(_parent.getId() +"_preferencesField");

  LyRelation relation=new LyRelation();

  // environment
  LyEnvironment environment=_parent.getEnvironment();
  String displayString;

  displayString=environment.translate("LY_ITEM_FILTER_ACTIVE");

  // The relation gets its single LY_NO_CHOICE to LY_ALL link only when the filter-active item has
  // a translation; otherwise the relation stays empty.
  if (displayString != null && displayString.trim().length() > 0)
    {
    LyLink link=new LyLink("LY_NO_CHOICE", "LY_ALL");
    relation.addLink(link);
    }

  formField.setFieldItem(relation);
  // The field is hidden but flagged for checking, and routed to this controller.
  formField.setHidden(true);
  formField.setNeedCheck(true);
  formField.setController(_parent.getId());

  return formField;
}

protected void addPreferencesMenu(LyMenu displayMenu)
{
  // environment
  LyEnvironment environment=_parent.getEnvironment();
  String displayString;

  // have to fill menu
  displayString=environment.translate("LY_MENU_PREFERENCES");

  if (displayString == null || displayString.length() == 0)
    return;

  // The submenu is built first but attached only at the end, so a missing save translation leaves
  // the display menu unchanged.
  LyMenu menu=new LyMenu("LY_MENU_PREFERENCES");
  menu.setId("_preferencesMenu");
  menu.setController(_parent.getId());

  // get "LY_ITEM_SAVE_PREFERENCE" - register
  displayString=environment.translate("LY_ITEM_SAVE_PREFERENCE");

  if (displayString == null || displayString.length() == 0)
    return;

  LyItem item;

  item=new LyItem(LyPanelController.DEMAND_SAVE_PREFERENCE,
                  "LY_ITEM_SAVE_PREFERENCE");
  item.setDialog(true);
  item.setController(_parent.getId());
  menu.addItem(item);

  // The delete item is labelled with the generic LY_ITEM_DELETE key and starts disabled.
  item=new LyItem(LyPanelController.DEMAND_DELETE_PREFERENCE,
                  "LY_ITEM_DELETE");
  item.setDialog(true);
  item.setController(_parent.getId());
  item.setEnabled(false);
  menu.addItem(item);

  displayMenu.addSep();
  displayMenu.addMenu(menu);
}

@Override
protected LyToolBar completeRightToolBar(LyToolBar toolbar)
{
LyAction action=((LyAreaController)_parent).getAction();

// The no-toolbar mark and a dashboard root action both return the toolbar unchanged, without
// calling the inherited completion.
if (action.hasMark(LyAction.MARK_NO_TOOLBAR))
  return toolbar;

// nothing more for the dashboard
boolean isDashboard=(action.getRoot().getId() == LyAction.ID_DASHBOARD);

if (isDashboard)
  return toolbar;

// environment
LyEnvironment environment=_parent.getEnvironment();

// Without the LY_RIGHT_TOOLBAR resource, the toolbar, possibly null, goes straight to the
// inherited completion.
if (environment.testResource("LY_RIGHT_TOOLBAR"))
  {
  if (toolbar == null)
    {
    toolbar=new LyToolBar();
    toolbar.setFill(LyToolBarBase.Fill.HORIZONTAL);
    toolbar.setStyle(LyToolBarBase.Style.SEPARATOR);
    toolbar.setHAlign(LyToolBarBase.HAlign.RIGHT);
    toolbar.setVAlign(LyToolBarBase.VAlign.TOP);
    }

  LyToolBar groupToolbar=null;
  LyTool groupTool=null;

  // In group mode a single tool is placed on the toolbar. It wraps an area whose own toolbar
  // receives the right-toolbar tools.
  if (environment.testResource("LY_RIGHT_TOOLBAR_GROUP"))
    {
    // put a toolbar in a tool and get its image
    LyArea area=new LyArea();
    area.setController(_parent.getId());

    groupTool=new LyTool(_parent.getId() +
                            "_rightToolbarGroup", null);
    toolbar.addTool(groupTool);

    groupToolbar=new LyToolBar();
    groupToolbar.setFill(LyToolBarBase.Fill.HORIZONTAL);
    groupToolbar.setStyle(LyToolBarBase.Style.SEPARATOR);

    area.setToolBar(groupToolbar);
    groupTool.setComponent(area);
    }
  else
    groupToolbar=toolbar;

  addRightToolbarTools(groupToolbar);

  // The group tool copies the image, label and tooltip of the first tool in its inner toolbar. If
  // that first component is not a tool, the group tool is removed again.
  if (groupTool != null && groupToolbar.getComponent(0) instanceof LyTool)
    {
    LyTool firstTool=(LyTool)groupToolbar.getComponent(0);

    groupTool.setImage(firstTool.getImage());
    groupTool.setLabel(firstTool.getLabel());
    groupTool.setTooltip(firstTool.getTooltip());
    groupTool.setDialog(true);
    }
  else if (groupTool != null)
    toolbar.removeTool(groupTool);
  }

// Every path that reaches this line hands the toolbar, created or received, to the inherited
// completion.
return super.completeRightToolBar(toolbar);
}

protected void addRightToolbarTools(LyToolBar toolbar)
{
  // Order matters: preference tools are added only to a non-empty toolbar, so they must follow the
  // find and filter tools.
  addFindTools(toolbar);
  addFilterTools(toolbar);
  addPreferencesTools(toolbar);
}

/****************************************************************/

}
