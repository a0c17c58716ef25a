/*
 * Builds the table view of a controller: it adds toolbars, a title bar and footers to the area the
 * parent builder makes, and fills the menu bar with the actions, file, display, sort, group,
 * filter and fix-column menus. Every method reads its data from the parent controller held in
 * _parent, which is cast to table, panel or area controller interfaces, and from its environment,
 * whose translations and resources decide which entries appear. In most places a tool or item is
 * made only when its label key translates to a non-blank string. Menus for selectFile actions are
 * cached per prefix in _actionMenus, so they can be rebuilt in place when the list of file types
 * changes.
 */
package leon.control.builder;

import java.util.Hashtable;

import leon.app.LyApplication;
import leon.app.behavior.LyTableBehavior;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyFilterEndInterface;
import leon.control.LyFindController;
import leon.control.LyGetActionInterface;
import leon.control.LyPanelController;
import leon.control.LySimpleTableController;
import leon.control.LyTableController;
import leon.info.LyAction;
import leon.info.LyChartInfo;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyGetClassInfoInterface;
import leon.info.LyInfoDataList;
import leon.info.LyInfoList;
import leon.info.LyStructFieldInfo;
import leon.misc.LyEnvironment;
import leon.view.LyArea;
import leon.view.LyCaption;
import leon.view.LyComponent;
import leon.view.LyFormField;
import leon.view.LyHeader;
import leon.view.LyItem;
import leon.view.LyMenu;
import leon.view.LyMenuBar;
import leon.view.LyNumber;
import leon.view.LyTable;
import leon.view.LyTool;
import leon.view.LyToolBar;
import leon.view.LyToolBarBase;
import leon.view.LyToolBase;
import leon.view.LyViewManager;
import leon.view.mobile.LyMobileViewManager;

public class
LyTableBuilder
    extends LySimpleTableBuilder
{

public static final String __VERSION = "$Id: LyTableBuilder.java 41024 2012-10-04 11:55:18Z devuser $";

//===========================================================================
//Section: Member/Friend/Internal Data
//
/**
 * _actionMenus contient la liste des menus generes pour les actions
 * de type selectFile.
 */
Hashtable<String, _LyActionMenu> _actionMenus = null;

//
//End Section: Member/Friend/Internal Data
//===========================================================================

//===========================================================================
//Section: Constructors/Initializers
//

/**
 * LyTableBuilder permet de generer une vue basee sur des donnees tabulaires.
 *
 * @param parent LyController
 */
public
LyTableBuilder(LyController parent)
{
  // The parent controller is kept by the superclass as _parent; every method here casts it to the
  // controller interface it needs.
  super(parent);
}

/**
 * Genere la vue.
 *
 * @return LyComponent
 */
public LyComponent
build()
{
  // The superclass must return an LyArea here, because the cast fails otherwise; the toolbars and
  // title bar are attached before completePanel so that the panel is finished with them in place.
  LyArea area = (LyArea) super.build();
  area.setToolBar(buildToolBar());
  area.setTopRightToolBar(buildRightToolBar());
  area.setTitleBar(buildTitleBar());
  completePanel(area);
  return area;
}

/**
 * Genere le composant de type tableau.
 */
protected LyTable
buildTable()
{
  // Footers are added on top of the superclass table, so any later header or column setup by the
  // superclass is already done.
  LyTable table = super.buildTable();
  table.setFooters(buildFooters());
  return table;
}

/**
 * Genere la barre de boutons associee a la vue.
 * Si les boutons correspondant aux actions next et previous
 * sont actifs, la barre est alimentee par ces boutons.
 *
 * @return LyToolBar
 */
protected LyToolBar
completeToolBar(LyToolBar toolBar)
{
  // The superclass bar may be null; it is only created here when navigation tools or menu tools
  // actually need it.
  LyToolBar tools = super.completeToolBar(toolBar);
  LyTableController tableController = (LyTableController) _parent;
  LyAction parentAction = tableController.getAction();

  if (((LyTableController)_parent).isDisplayNextPreviousTools()) {
    if (tools == null) {
      tools = buildEmptyToolBar();
    }

    // A separator is added only when the bar already holds something, so a new bar never starts
    // with a separator.
    if (tools.getComponentCount() > 0) {
      tools.addSep();
    }

    boolean isAllowedNavigation = true;
    String allowNavigationParameter = (String)parentAction.getParameter("_allowNavigation");
    // Only the exact string "false" in the action's _allowNavigation parameter hides the previous
    // and next page tools; an absent parameter or any other value keeps them.
    if (allowNavigationParameter != null && "false".equals(allowNavigationParameter)) {
      isAllowedNavigation = false;
    }

    if (isAllowedNavigation) { // on ne genere le bouton que si la navigation n'est pas interdite
      LyTool tool = new LyTool(LySimpleTableController.DEMAND_PREVIOUS_PAGE,
          "LY_TOOL_PREVIOUS_PAGE");
      tool.setImage("LY_TOOL_PREVIOUS_PAGE");
      tool.setEnabled(true);
      tool.setDialog(false);
      tools.addTool(tool);

      tool = new LyTool(LySimpleTableController.DEMAND_NEXT_PAGE,
          "LY_TOOL_NEXT_PAGE");
      tool.setImage("LY_TOOL_NEXT_PAGE");
      tool.setEnabled(true);
      tool.setDialog(false);
      tools.addTool(tool);
    }

    if (addTopToolbarViewLimitField()) {
      // The view-limit field is left out when the view manager is mobile-only, and
      // buildSelectViewLimitField may itself return null when its label has no translation.
      if (!getViewManager().hasProperty("MOBILEONLY")) {
        LyFormField viewLimit = buildSelectViewLimitField();
        if (viewLimit != null) {
          tools.addFormField(viewLimit);
        }
      }
    }
  }

  if (!parentAction.hasMark(LyAction.MARK_NO_TOOLBAR)) {
    // Menu tools are added to the current bar, or to a fresh one when there is none, so
    // completeToolBarForMenus always receives a non-null bar from here.
    LyToolBar menuTools = (tools != null ? tools : buildEmptyToolBar());
    completeToolBarForMenus(menuTools);
    // A fresh bar replaces the null result only if it actually received tools; if it stayed empty
    // the method still returns null rather than an empty bar.
    if (tools != null || menuTools.getComponentCount() > 0) {
      tools = menuTools;
    }
  }

  return tools;
}

/**
 * Hook that lets subclasses drop the objects-per-page field from the top toolbar; here it always
 * allows it.
 */
protected boolean
addTopToolbarViewLimitField()
{
  return true;
}

/**
 * Builds the objects-per-page number field with its own refresh tool, or returns null when the
 * LY_OBJECTS_PER_PAGE label translates to nothing or to blanks.
 */
protected LyFormField
buildSelectViewLimitField()
{
  LyFormField viewLimit;
  viewLimit = new LyFormField(_parent.getId() + "_viewLimit");
  LyCaption caption = new LyCaption();
  LyNumber number = new LyNumber();
  LyToolBar toolbar = new LyToolBar();
  LyEnvironment environment = _parent.getEnvironment();
  // The upper bound comes from the LY_MAX_OBJECTS_PER_PAGE resource; with a value of 50 the field
  // accepts whole numbers from 1 to 50, with no decimals and no spin arrows.
  int max = environment.getIntResource("LY_MAX_OBJECTS_PER_PAGE");
  String label = environment.translate("LY_OBJECTS_PER_PAGE");

  if (label != null && label.trim().length() != 0) {
    caption.setLabel("LY_OBJECTS_PER_PAGE");
    number.setVMin((double) 1);
    number.setVMax(max);
    number.setDecimals(0);
    number.showArrows(false);
    // The small toolbar routes its tool to the parent controller by id, and the refresh tool id is
    // the parent id followed by _refreshViewLimit, so each table gets a distinct refresh command.
    toolbar.setController(_parent.getId());
    viewLimit.setOptional(true);
    viewLimit.setCaption(caption);
    viewLimit.setFieldItem(number);
    viewLimit.setToolBar(toolbar);
    LyTool refreshTool = new LyTool(_parent.getId() + "_refreshViewLimit",
        "LY_TOOL_PAGINATION_UPDATE");
    refreshTool.setImage("LY_VIEW_LIMIT_REFRESH");
    toolbar.addTool(refreshTool);
    return viewLimit;
  }
  return null;
}

/**
 * Fills the right-hand toolbar in a fixed order: find, filter, sort, column choice, preferences
 * and list display tools.
 */
protected void
addRightToolbarTools(LyToolBar toolbar)
{
  addFindTools(toolbar);
  addFilterTools(toolbar);
  addSortTools(toolbar);
  addChooseColumnsTool(toolbar);
  addPreferencesTools(toolbar);
  addDisplayListTool(toolbar);
}

/**
 * Ajoute des boutons à la barre d'outils pour représenter certains Menus
 *
 * @param tools LyToolBar
 */
protected void
  completeToolBarForMenus(LyToolBar tools)
{
  // Nothing is added when no view manager is present or when it has the MENU or MOBILEONLY
  // property.
  LyViewManager viewManager = getViewManager();
  if (viewManager == null ||
      viewManager.hasProperty("MENU") ||
      viewManager.hasProperty("MOBILEONLY")) {  // Mobile
    return;
  }

  LyClassInfo classInfo = ((LyGetClassInfoInterface) _parent).getClassInfo();
  LyEnvironment environment = _parent.getEnvironment();

  // Find.
  LyInfoList<LyFieldInfo> findfields = classInfo.getFieldInfos(LyFieldInfo.MARK_FIND);
  if (findfields != null && findfields.getSize() > 0) {
    // The null checks on tools below only rebind the local variable; the caller in completeToolBar
    // always passes a bar, and that bar is the one that receives the tools.
    if (tools == null) {
      tools = buildEmptyToolBar();
    }

    if (tools.getComponentCount() > 0) {
      tools.addSep();
    }

    // Tool ids append "::" and the parent id to the demand, so the find demand is aimed at this
    // table's controller; previous and next start disabled and are only useful after a first
    // search.
    LyTool tool = new LyTool(LyFindController.DEMAND_FIND + "::" + _parent.getId(),
        "LY_TOOL_FIND");
    tool.setImage("LY_TOOL_FIND");
    tool.setEnabled(true);
    tool.setDialog(true);
    tools.addTool(tool);

    tool = new LyTool(LyFindController.DEMAND_PREVIOUS + "::" + _parent.getId(),
        "LY_TOOL_FIND_PREVIOUS");
    tool.setImage("LY_TOOL_FIND_PREVIOUS");
    tool.setEnabled(false);
    tool.setDialog(true);
    tools.addTool(tool);

    tool = new LyTool(LyFindController.DEMAND_NEXT + "::" + _parent.getId(),
        "LY_TOOL_FIND_NEXT");
    tool.setImage("LY_TOOL_FIND_NEXT");
    tool.setEnabled(false);
    tool.setDialog(true);
    tools.addTool(tool);
  }

  // Filter.
  LyInfoList<LyFieldInfo> filterFields;

  filterFields = classInfo.getFieldInfos(LyFieldInfo.MARK_FILTER);
  // Filter tools appear only when the class has at least one field marked for filtering.
  if (filterFields != null && filterFields.getSize() > 0) {
    if (tools == null) {
      tools = buildEmptyToolBar();
    }

    if (tools.getComponentCount() > 0) {
      tools.addSep();
    }

    LyTool tool = new LyTool(LySimpleTableController.SIMPLE_FILTER_NEW + "::" + _parent.getId(),
        "LY_TOOL_FILTER_NEW");
    tool.setImage("LY_TOOL_FILTER_NEW");
    tool.setEnabled(true);
    tool.setDialog(true);
    tools.addTool(tool);

    // The extended filter tools depend on the LY_EXTENDED_FILTER resource; the apply-filter and
    // extend tools start disabled.
    if (environment.testResource("LY_EXTENDED_FILTER")) {
      tool = new LyTool(LySimpleTableController.EXTENDED_FILTER_NEW + "::" + _parent.getId(),
          "LY_TOOL_EXTENDED_FILTER_NEW");
      tool.setImage("LY_TOOL_EXTENDED_FILTER_NEW");
      tool.setEnabled(true);
      tool.setDialog(true);
      tools.addTool(tool);
    }

    tool = new LyTool(LySimpleTableController.FILTER_SET + "::" + _parent.getId(),
        "LY_TOOL_FILTER_SET");
    tool.setImage("LY_TOOL_FILTER_SET");
    tool.setEnabled(false);
    tool.setDialog(true);
    tools.addTool(tool);

    if (environment.testResource("LY_EXTENDED_FILTER")) {
      tool = new LyTool(LySimpleTableController.EXTEND_SIMPLE_FILTER + "::" + _parent.getId(),
          "LY_TOOL_EXTEND_SIMPLE_FILTER");
      tool.setImage("LY_TOOL_EXTEND_SIMPLE_FILTER");
      tool.setEnabled(false);
      tool.setDialog(true);
      tools.addTool(tool);
    }
  }

  // Choose columns
  if (classInfo.getFieldInfoCount() > 1) {
    String displayString = environment.translate("LY_TOOL_CHOOSE_COLS");
    if (displayString != null && displayString.trim().length() > 0) {
      if (tools == null) {
        tools = buildEmptyToolBar();
      }

      if (tools.getComponentCount() > 0) {
        tools.addSep();
      }

      LyTool tool = new LyTool(LyTableController.DEMAND_CHOOSE_COLUMNS + "::" + _parent.getId(),
          "LY_CHOOSE_COLS");
      tool.setImage("LY_TOOL_CHOOSE_COLS");
      tool.setEnabled(true);
      tool.setDialog(true);
      tools.addTool(tool);
    }
  }

  // Sort wizard
  LyInfoList<LyFieldInfo> sortFields = classInfo.getFieldInfos(LyFieldInfo.MARK_SORT);
  // The sort wizard tool needs at least one field marked for sorting and a non-blank
  // LY_TOOL_SORT_WIZARD label.
  if (sortFields != null && sortFields.getSize() > 0) {
    String displayString = environment.translate("LY_TOOL_SORT_WIZARD");
    if (displayString != null && displayString.trim().length() > 0) {
      if (tools == null) {
        tools = buildEmptyToolBar();
      }

      if (tools.getComponentCount() > 0) {
        tools.addSep();
      }

      LyTool tool = new LyTool(LyTableController.DEMAND_SORT_WIZARD + "::" + _parent.getId(),
          "LY_SORT_BY");
      tool.setImage("LY_TOOL_SORT_WIZARD");
      tool.setEnabled(true);
      tool.setDialog(true);
      tools.addTool(tool);
    }
  }

  LyAction action = null;
  // The help lookup uses the current action id, the id of its root action and the class id; each
  // of the two action ids is null when the parent has no action.
  if (_parent instanceof LyGetActionInterface) {
    action = ((LyGetActionInterface) _parent).getAction();
  }
  LyAction rootAction = null;
  if (action != null) {
    rootAction = action.getRoot();
  }
  String classId = classInfo.getId();
  String actionId = (action != null ? action.getId() : null);
  String rootActionId = (rootAction != null ? rootAction.getId() : null);
  String helpFile = environment.getHelpFile(actionId, rootActionId, classId);
  // The help tool is added only when the environment finds a help file for that combination.
  if (helpFile != null) {
    if (tools == null) {
      tools = buildEmptyToolBar();
    }

    if (tools.getComponentCount() > 0) {
      tools.addSep();
    }

    LyTool tool = new LyTool(LySimpleTableController.DEMAND_HELP, "LY_HELP");
    tool.setImage("LY_HELP");
    tool.setEnabled(true);
    tool.setDialog(true);
    tools.addTool(tool);
  }

  // Print
  LyViewManager vm = (LyViewManager) environment.getViewManager();

  // The print tool is left out when the environment's view manager is the mobile one; otherwise it
  // is always added last.
  if (vm instanceof LyMobileViewManager) { // Mobile
    return;
  }

  // Here the separator is added only when the bar already held tools; a newly made bar gets none.
  if (tools == null) {
    tools = buildEmptyToolBar();
  }
  else if (tools.getComponentCount() > 0) {
    tools.addSep();
  }

  LyTool tool = new LyTool(LyTableController.DEMAND_PRINT_TABLE,
      "LY_ACTION_PRINT_TABLE");
  tool.setImage("LY_ACTION_PRINT");
  tool.setEnabled(true);
  tool.setDialog(true);
  tools.addTool(tool);
}

/**
 * buildEmptyToolBar construit une barre d'outils.
 * Methode virtuelle redefinie par les classes derivees.
 * @return LyToolBar
 */
protected LyToolBar
buildEmptyToolBar()
{
  // Subclasses override this to change the look of the bars made here; each bar gets the id
  // _toolBar, fills horizontally and uses the dashboard background color.
  LyToolBar toolBar = new LyToolBar();

  toolBar.setId("_toolBar");
  toolBar.setFill(LyToolBarBase.Fill.HORIZONTAL);
  toolBar.setColor("LY_DASHBOARD_HORIZONTAL_BACKGROUND");

  return toolBar;
}

/**
 * completeFileMenu ajoute dans le menu <b>Fichier</b> l'action
 * d'impression de la table si elle est autorisee, puis un separateur.
 *
 * @param menuBar LyMenuBar
 * @param nFile int
 */
protected void
completeFileMenu(LyMenuBar menuBar, int nFile)
{
  // The file menu is looked up by its label key; it must already exist on the menu bar, since it
  // is used below without a null check.
  LyMenu fileMenu = (LyMenu)menuBar.getComponentByLabel("LY_MENU_FILE");
  LyEnvironment environment = _parent.getEnvironment();

  // The print item needs both the LY_TABLE_PRINT_TABLE resource and a non-blank translation of its
  // label.
  boolean printTable = environment.testResource("LY_TABLE_PRINT_TABLE");
  if (printTable) {
    String label = "LY_ACTION_PRINT_TABLE";
    String displayString = environment.translate(label);

    if (displayString != null && displayString.trim().length() > 0) {
      String id = null;
      String image = null;
      LyAction actionItem = null;

      // nFile is the position after the action items put at the top of the file menu;
      // completeActionsMenu returns such a count. With nFile 2, a separator goes at 2, the print
      // item at 3 and the closing separator at 4.
      if (nFile > 0) {
        fileMenu.insertSep(nFile);
        ++nFile;
      }

      // Insertion de l'action 'print'.
      id = LyTableController.DEMAND_PRINT_TABLE;
      // The image is taken from the application action registered under the print demand id, so
      // the menu item shows the same image as that action.
      actionItem = (LyAction)_parent.getApplication().getInfo(id);
      image = ((LyAreaController)_parent).getMenuItemImage(actionItem);
      LyItem item = new LyItem(id, label);
      item.setImage(image);
      item.setController(_parent.getId());
      item.setDialog(true);
      item.setShortcut("LY_SHORTCUT_PRINT_TABLE");
      fileMenu.insertItem(item, nFile);
      ++nFile;
    }
  }

  // A separator always closes the inserted block, even when the print item was not added; with
  // nFile 0 it is put at the top of the menu.
  fileMenu.insertSep(nFile);
}


/**
 *  Complete actionsMenu avec les actions de la classe courante et celles de
 *  la classe montante.
 *
 * @param menuBar LyMenuBar
 * @return int
 */
protected int
completeActionsMenu(LyMenuBar menuBar)
{
  // Returns how many entries were inserted at the top of the file menu, so that completeFileMenu
  // can continue after them.
  LyClassInfo classInfo = ((LyTableController)_parent).getClassInfo();
  int nFile = 0;
  LyEnvironment environment = _parent.getEnvironment();
  LyMenu fileMenu = (LyMenu)menuBar.getComponentByLabel("LY_MENU_FILE");

  LyMenu actionsMenu = null;
  String displayString = environment.translate("LY_MENU_ACTIONS");

  // When the actions menu label has no translation no action is added and 0 is returned.
  if (displayString == null || displayString.length() == 0) {
    return nFile;
  }

  actionsMenu = (LyMenu)menuBar.getComponentByLabel("LY_MENU_ACTIONS");
  LyInfoDataList<LyAction, LyClassInfo> actionsList = getMenuActions((LyTableController)_parent,
          classInfo, false);

  // The actions menu is created only when there are actions; an existing one gets a separator
  // before the new entries.
  if (actionsList.getSize() > 0) {
    if (actionsMenu == null) {
      actionsMenu = new LyMenu("LY_MENU_ACTIONS");
      menuBar.addMenu(actionsMenu);
    }
    else {
      actionsMenu.addSep();
    }
  }

  for (int i = 0; i < actionsList.getSize(); i++) {
    LyAction action = actionsList.getInfo(i);
    // An action that names its own menu goes into that menu, which is created on the menu bar the
    // first time it is named.
    String menuName = action.getMenu();
    LyMenu menu;

    if (menuName == null) {
      menu = actionsMenu;
    }
    else {
      menu = (LyMenu)menuBar.getComponentByLabel(menuName);
      if (menu == null) {
        menu = new LyMenu(menuName);
        menuBar.addMenu(menu);
      }
    }

    LyClassInfo actionClassInfo = actionsList.getData(i);
    LyClassInfo otherClassInfo;
    int min = action.getMin();
    boolean multiple = false, changeLabel = false;
    LyMenu subMenu = null;
    LyItem item;

    // Later actions with the same root action and the same image as action i are merged into it:
    // they are removed from the list and j is stepped back, so the entry that slides into slot j
    // is not skipped and is never visited again by the outer loop.
    for (int j = i + 1; j < actionsList.getSize(); j++) {
      LyAction otherAction = actionsList.getInfo(j);

      if (action.getRoot() == otherAction.getRoot() &&
          _parent.getImage(action).equals(_parent.getImage(otherAction))) {
        otherClassInfo = actionsList.getData(j);
        // A merged action is added to the submenu only when it belongs to the current class or
        // when action i has a minimum of 0; otherwise it is just dropped from the list and action
        // i still counts as multiple.
        if (otherClassInfo == classInfo || min == 0) {
          // When two grouped actions have the same name, each item is labelled "name : class name"
          // so the entries can be told apart; items added before the flag was set keep their plain
          // label.
          if (otherAction.getName() != null && otherAction.getName().equals(action.getName())) {
            changeLabel = true;
          }

          // The submenu is made on the first match and starts with the item for action i itself,
          // followed by one item per merged action.
          if (subMenu == null) {
            subMenu = new LyMenu(action.getName());
            subMenu.setController(_parent.getId());
            subMenu.setId(action.getId());
            item = buildItem(action, actionClassInfo);
            item.setImage(((LyAreaController)_parent).getMenuItemImage(action));
            if (changeLabel) {
              item.setLabel(action.getName() + " : " +
                  actionClassInfo.getName());
            }
            subMenu.addItem(item);
          }

          item = buildItem(otherAction, otherClassInfo);
          item.setImage(((LyAreaController)_parent).getMenuItemImage(otherAction));
          if (changeLabel) {
            item.setLabel(otherAction.getName() + " : " +
                otherClassInfo.getName());
          }
          subMenu.addItem(item);
        }
        multiple = true;

        actionsList.removeInfo(otherAction, otherClassInfo);
        j--;
      }
    }

    if (subMenu != null) {
      // Actions with no menu of their own and a maximum of 0 go to the top of the file menu at
      // position nFile, which is then incremented; all others go to their target menu.
      if (menuName == null && action.getMax() == 0) {
        fileMenu.insertMenu(subMenu, nFile++);
      }
      else {
        menu.addMenu(subMenu);
      }
    } else {
      if (multiple) {
        // A multiple action that ended without a submenu is built without class info, unlike a
        // single action, which keeps its class.
        item = buildItem(action);
      } else {
        item = buildItem(action, actionClassInfo);
      }

      item.setImage(((LyAreaController)_parent).getMenuItemImage(action));
      item.setController(_parent.getId());
      if (action.hasMark(LyAction.MARK_DIALOG)) {
        item.setDialog(true);
      }

      if (menuName == null && action.getMax() == 0) {
        fileMenu.insertItem(item, nFile++);
      }
      else {
        menu.addItem(item);
      }

    }
  }

  return nFile;
}

/**
 * completeDisplayMenu assure la generation du menu 'Affichage'.
 * Les entrees suivantes y sont ajoutees dans l'ordre donne :
 * 'Tri', 'Groupement', 'Filtrage', 'Choix des colonnes',
 * 'Fixer des colonnes' et 'Preferences'.
 *
 * @param menuBar LyMenuBar
 */
protected void
completeDisplayMenu(LyMenuBar menuBar)
{
  // Returns early when the display menu label has no translation, so none of the display entries
  // appear in that case.
  LyClassInfo classInfo = ((LyTableController) _parent).getClassInfo();
  LyEnvironment environment = _parent.getEnvironment();
  String displayString = environment.translate("LY_MENU_DISPLAY");

  if (displayString == null || displayString.length() == 0) {
    return;
  }

  // An existing display menu is reused, with a separator before the new entries; a new one gets
  // the id _displayMenu.
  LyMenu displayMenu = (LyMenu) menuBar.getComponentByLabel("LY_MENU_DISPLAY");
  if (displayMenu == null) {
    displayMenu = new LyMenu("LY_MENU_DISPLAY");
    displayMenu.setId("_displayMenu");
    menuBar.addMenu(displayMenu);
  }
  else {
    displayMenu.addSep();
  }

  // Sort Menu.
  addSortItems(displayMenu);

  // Group Menu
  addGroupItems(displayMenu);

  //Filter Menu
  addFilterItems(displayMenu);

  // Choix des colonnes a afficher.
  addChooseColumnsItems(displayMenu);

  // Fixer des colonnes
  if (classInfo.getFieldInfoCount() > 1) {
    // The fix-column submenu is looked up on the menu bar by the display menu label, so it needs
    // the display menu already attached, which the step above ensures.
    updateFixColumnSubMenu(menuBar);
  }

  // Preferences Table.
  addPreferencesMenu(displayMenu);
}

/**
 * addSortItems ajoute le sous-menu de tri au menu 'Affichage'.
 *
 * @param displayMenu LyMenu
 */
protected void
addSortItems(LyMenu displayMenu)
{
  // Builds the sort submenu either as one wizard item or as three field submenus, then adds the
  // default, reverse and status sort items.
  LyClassInfo classInfo = ((LyTableController)_parent).getClassInfo();
  LyEnvironment environment = _parent.getEnvironment();
  String id = null;
  String image = null;
  LyAction actionItem = null;

  // Tri.
  String displayString = environment.translate("LY_MENU_SORT");

  if (displayString == null || displayString.trim().length() <= 0) {
    return;
  }

  // Without fields marked for sorting, the list falls back to all fields of the class, narrowed by
  // the hidden and secret marks.
  LyInfoList<LyFieldInfo> fields = classInfo.getFieldInfos(LyFieldInfo.MARK_SORT);
  if (fields == null || fields.getSize() == 0) {
    fields = classInfo.getFieldInfos();
    fields = fields.getInfos(LyFieldInfo.MARK_HIDDEN, true);
    fields = fields.getInfos(LyFieldInfo.MARK_SECRET, true);
  }
  if (fields != null) {
    if (fields.getSize() != 0) {
      LyMenu subSortMenu = null;

      LyMenu sortMenu = new LyMenu("LY_MENU_SORT");

      displayMenu.addMenu(sortMenu);

      // When the wizard label is translated, the wizard item replaces the three per-field submenus
      // entirely.
      displayString = environment.translate("LY_ITEM_SORT_WIZARD");
      if (displayString != null && displayString.trim().length() > 0) {
        id = LyTableController.DEMAND_SORT_WIZARD;
        actionItem = (LyAction)_parent.getApplication().getInfo(id);
        image = ((LyAreaController)_parent).getMenuItemImage(actionItem);
        LyItem item = new LyItem(id,"LY_ITEM_SORT_WIZARD");
        item.setImage(image);
        item.setEnabled(true);
        item.setDialog(true);
        item.setController(_parent.getId());
        sortMenu.addItem(item);
      }
      else {
        // Pass 0 builds the "sort by" submenu, pass 1 the "extend sort" submenu and pass 2 the
        // "reverse" submenu; a pass whose label has no translation adds nothing.
        for (int m = 0; m < 3; ++m) {
          subSortMenu = null;
          if (m == 0) {
            displayString = environment.translate("LY_MENU_SORT_BY");
            if (displayString != null && displayString.trim().length() > 0) {
              subSortMenu = new LyMenu("LY_MENU_SORT_BY");
            }
          }
          else if (m == 1) {
            displayString = environment.translate("LY_MENU_SORT_EXTEND");
            if (displayString != null && displayString.trim().length() > 0) {
              subSortMenu = new LyMenu("LY_MENU_SORT_EXTEND");
            }
          }
          else if (m == 2) {
            displayString = environment.translate("LY_MENU_SORT_REVERSE");
            if (displayString != null && displayString.trim().length() > 0) {
              subSortMenu = new LyMenu("LY_MENU_SORT_REVERSE");
            }
          }

          if (subSortMenu != null) {
            sortMenu.addMenu(subSortMenu);
            int n = fields.getSize();
            for (int i = 0; i < n; ++i) {
              LyFieldInfo fieldInfo = fields.getInfo(i);

              // The controller can refuse sorting on a field; an item id is the demand followed by
              // "::" and the field id, for example the sort-by demand for field name gives
              // "<demand>::name".
              if (((LyTableController) _parent).allowSortOnField(fieldInfo)) {
                switch (m) {
                  case 0:
                    id = LyTableController.DEMAND_SORT_BY;
                    break;
                  case 1:
                    id = LyTableController.DEMAND_SORT_EXTEND;
                    break;
                  case 2:
                    id = LyTableController.DEMAND_SORT_REVERSE;
                    break;
                  default:
                    id = null;
                }

                actionItem = (LyAction)_parent.getApplication().getInfo(id);
                image = ((LyAreaController)_parent).getMenuItemImage(actionItem);
                LyItem item = new LyItem(id + "::" + fieldInfo.getId(),
                    fieldInfo.getName());
                item.setImage(image);
                item.setController(_parent.getId());
                subSortMenu.addItem(item);
              }
            }
          }
        }
        sortMenu.addSep();
      }

      // Tri par defaut.
      if (classInfo.getSort() != null) {
        displayString = environment.translate("LY_ITEM_SORT_DEFAULT");
        if (displayString != null && displayString.trim().length() > 0) {
          id = LyTableController.DEMAND_SORT_DEFAULT;
          actionItem = (LyAction)_parent.getApplication().getInfo(id);
          image = ((LyAreaController)_parent).getMenuItemImage(actionItem);
          LyItem item = new LyItem(id, "LY_ITEM_SORT_DEFAULT");
          item.setImage(image);
          item.setController(_parent.getId());
          sortMenu.addItem(item);
        }
      }

      // Tri inverse.
      displayString = environment.translate("LY_ITEM_SORT_REVERSE");
      if (displayString != null && displayString.trim().length() > 0) {
        id = LyTableController.DEMAND_REVERSE;
        actionItem = (LyAction)_parent.getApplication().getInfo(id);
        image = ((LyAreaController)_parent).getMenuItemImage(actionItem);
        LyItem item = new LyItem(id, "LY_ITEM_SORT_REVERSE");
        item.setImage(image);
        item.setController(_parent.getId());
        sortMenu.addItem(item);
      }

      // Tri du status (status-field et status-status).
      fields = ((LyTableController) _parent).getStatusFieldInfos();
      LyHeader statusHeader = null;
      if (_table.getHeaders() != null && _table.getHeaders().getHeaderCount() > 0) {
        statusHeader = _table.getHeaders().getHeader(0);
      }
      boolean sepAdded = false;
      if (fields != null && fields.getSize() > 0 && statusHeader != null && statusHeader.isSortable() ) {
        displayString = environment.translate("LY_ITEM_STATUS_SORT");
        if (displayString != null && displayString.trim().length() > 0) {
          sortMenu.addSep();
          id = LyTableController.DEMAND_STATUS_SORT;
          actionItem = (LyAction)_parent.getApplication().getInfo(id);
          image = ((LyAreaController)_parent).getMenuItemImage(actionItem);
          LyItem item = new LyItem(id, "LY_ITEM_STATUS_SORT");
          item.setImage(image);
          item.setController(_parent.getId());
          sortMenu.addItem(item);
          sepAdded = true;
        }
        displayString = environment.translate("LY_ITEM_INVERT_STATUS_SORT");
        if (displayString != null && displayString.trim().length() > 0) {
          // One separator precedes the two status items: it is added before the first item that is
          // present, and sepAdded stops the second item from adding another.
          if (!sepAdded) {
            sortMenu.addSep();
          }
          id = LyTableController.DEMAND_INVERT_STATUS_SORT;
          actionItem = (LyAction)_parent.getApplication().getInfo(id);
          image = ((LyAreaController)_parent).getMenuItemImage(actionItem);
          LyItem item = new LyItem(id, "LY_ITEM_INVERT_STATUS_SORT");
          item.setImage(image);
          item.setController(_parent.getId());
          sortMenu.addItem(item);
        }
      }
    }
  }
}

/**
 * addGroupItems permet d'afficher les items du menu spécifique au groupement
 *
 * @param displayMenu LyMenu
 */
protected void
addGroupItems(LyMenu displayMenu)
{
  // Adds a checkbox submenu with one item per field that the table behavior allows grouping on;
  // every item starts unchecked and is labelled with the field alias.
  LyEnvironment environment = _parent.getEnvironment();

  String displayString = environment.translate("LY_MENU_GROUP_BY");
  if (displayString != null && displayString.trim().length() > 0) {
    LyTableController tableController = (LyTableController) _parent;
    LyTableBehavior behavior = (LyTableBehavior) tableController.getBehavior();
    LyClassInfo classInfo = ((LyTableController)_parent).getClassInfo();
    LyInfoList<LyFieldInfo> fields = new LyInfoList<LyFieldInfo>();

    int n = classInfo.getFieldInfoCount();
    for (int i = 0; i < n; i++) {
      LyFieldInfo fieldInfo = classInfo.getFieldInfo(i);
      // The parent's behavior must be an LyTableBehavior; it alone decides which fields are
      // offered.
      if (behavior.enableGroupBy(tableController, fieldInfo)) {
        fields.addInfo(fieldInfo);
      }
    }

    // Groupement.
    if (fields.getSize() > 0) {
      LyMenu groupMenu = new LyMenu("LY_MENU_GROUP_BY");
      displayMenu.addMenu(groupMenu);

      for (int i = 0, n2 = fields.getSize(); i < n2; i++) {
        LyFieldInfo fieldInfo = fields.getInfo(i);

        LyItem item = new LyItem(LyTableController.DEMAND_GROUP_BY + "::" +
          fieldInfo.getId(), fieldInfo.getAlias());
        item.setController(_parent.getId());
        item.setCheckBox(true);
        item.setChecked(false);
        groupMenu.addItem(item);
      }
    }
  }
}

/**
 * Adds the sort wizard tool to the right toolbar, using the same field fallback as addSortItems.
 */
protected void
addSortTools(LyToolBar toolbar)
{
  LyPanelController panel = (LyPanelController)_parent;

  // Only parents that also implement LyFilterEndInterface get a sort tool.
  if (panel instanceof LyFilterEndInterface == false) {
    return;
  }

  LyClassInfo classInfo = ((LyPanelController) _parent).getClassInfo();
  LyInfoList<LyFieldInfo> fields = classInfo.getFieldInfos(LyFieldInfo.MARK_SORT);
  String displayString = null;

  if (fields == null || fields.getSize() == 0) {
    fields = classInfo.getFieldInfos();
    fields = fields.getInfos(LyFieldInfo.MARK_HIDDEN, true);
    fields = fields.getInfos(LyFieldInfo.MARK_SECRET, true);
  }
  if (fields == null || fields.getSize() == 0) {
    return;
  }
  LyEnvironment environment = _parent.getEnvironment();


  displayString = environment.translate("LY_TOOL_SORT_WIZARD");
  // A translation equal to _null is treated like a missing one, so a translation can switch the
  // tool off; the tool has an empty label and shows its text as a tooltip.
  if (displayString != null && displayString.trim().length() > 0 && !"_null".equals(displayString)) {
    LyTool tool = new LyTool(LyTableController.DEMAND_SORT_WIZARD + "::" + _parent.getId(),
        "");
    tool.setImage("LY_TOOL_SORT_WIZARD");
    tool.setTooltip("LY_ITEM_SORT_WIZARD");
    tool.setDialog(true);
    toolbar.addTool(tool);
  }
}
/**
 * addFastFilterItems permet d'afficher les items du menu spécifique au "filtrage rapide"
 *
 * @param menuFilter LyMenu
 */

protected void
addFastFilterItems(LyMenu menuFilter)
{
  // Builds a fast-filter submenu from the controller's current fields that are marked for
  // filtering.
  LyEnvironment environment = _parent.getEnvironment();

  String displayString = environment.translate("LY_ITEM_FAST_FILTER");
  if (displayString != null && displayString.length() != 0) {
    LyTableController tableController = (LyTableController) _parent;
    LyInfoList<LyFieldInfo> fastFilterFields = tableController.getFields();
    fastFilterFields = fastFilterFields.getInfos(LyFieldInfo.MARK_FILTER);
    if (fastFilterFields != null && fastFilterFields.getSize() > 0) {
      LyMenu menuFastFilter = new LyMenu("LY_ITEM_FAST_FILTER");
      LyItem item;

      int m = fastFilterFields.getSize();
      LyClassInfo classInfo = ((LyPanelController) _parent).getClassInfo();
      for (int j = 0; j < m; j++) {
        LyFieldInfo fastFilterField = fastFilterFields.getInfo(j);
        // Structure fields and fields that the class info does not contain get no item; the
        // submenu is still attached when every field is skipped.
        if (fastFilterField instanceof LyStructFieldInfo ||
            !classInfo.contains(fastFilterField)) {
          continue;
        }

        // Each item id is the fast-filter demand followed by "::" and the field id, and it opens a
        // dialog.
        item = new LyItem(LyTableController.FAST_FILTER + "::" + fastFilterField.getId(),
            fastFilterField.getName());

        item.setDialog(true);
        item.setController(_parent.getId());

        menuFastFilter.addItem(item);
      }
      menuFilter.addMenu(menuFastFilter);
    }
  }
}

/**
 * Adds the column-choice tool to the right toolbar when the class has more than one field; the
 * tool id carries the parent id and the label sits in the tooltip.
 */
protected void addChooseColumnsTool(LyToolBar toolbar)
{
  LyClassInfo classInfo = ((LyTableController) _parent).getClassInfo();
  LyEnvironment environment = _parent.getEnvironment();
  String id = null;

  // Choix des colonnes a afficher.
  if (classInfo.getFieldInfoCount() > 1) {
    String displayString = environment.translate("LY_TOOL_CHOOSE_COLS");
    if (displayString != null && displayString.trim().length() > 0) {
      id = LyTableController.DEMAND_CHOOSE_COLUMNS + "::" + _parent.getId();

      LyTool tool = new LyTool(id, "");
      tool.setTooltip("LY_ITEM_CHOOSE_COLS");
      tool.setImage("LY_TOOL_CHOOSE_COLS");
      tool.setEnabled(true);
      tool.setDialog(true);
      toolbar.addTool(tool);
    }
  }
}

/**
 * addChooseColumnsItems ajoute l'item de choix des colonnes au menu 'Affichage'.
 *
 * @param displayMenu LyMenu
 */
protected void addChooseColumnsItems(LyMenu displayMenu)
{
  // Menu counterpart of addChooseColumnsTool: the same field-count rule, but a different
  // translation key and no parent id in the item id.
  LyClassInfo classInfo = ((LyTableController)_parent).getClassInfo();
  LyEnvironment environment = _parent.getEnvironment();
  String id = null;
  String image = null;
  LyAction actionItem = null;

  // Choix des colonnes a afficher.
  if (classInfo.getFieldInfoCount() > 1) {
    String displayString = environment.translate("LY_ITEM_CHOOSE_COLS");
    if (displayString != null && displayString.trim().length() > 0) {
      id = LyTableController.DEMAND_CHOOSE_COLUMNS;
      actionItem = (LyAction)_parent.getApplication().getInfo(id);
      image = ((LyAreaController)_parent).getMenuItemImage(actionItem);
      LyItem item = new LyItem(id,"LY_ITEM_CHOOSE_COLS");
      item.setImage(image);
      item.setEnabled(true);
      item.setDialog(true);
      item.setController(_parent.getId());
      displayMenu.addItem(item);
    }
  }
}

/**
 * Adds a toggle tool that switches the table's list display, only when the controller offers that
 * toggle and its label translates to something other than blank or _null.
 */
protected void addDisplayListTool(LyToolBar toolbar)
{
 // N'est placé en barre que si la table s'y prête
  LySimpleTableController tableController = (LySimpleTableController) _parent;
  if (!tableController.hasDisplayListToggleButton()) {
    return;
  }

  LyEnvironment environment = getParent().getEnvironment();

  String displayString = environment.translate("LY_TOOL_TABLE_DISPLAYLIST");
  if (displayString == null || displayString.length() == 0
      || "_null".equals(displayString)) {
    return;
  }

  LyTool displayTool = new LyTool(
      LySimpleTableController.DEMAND_LIST_DISPLAY + "::" + _parent.getId(), "");
  displayTool.setStyle(LyToolBase.Style.TOGGLE);
  displayTool.setTooltip("LY_TOOL_TABLE_DISPLAYLIST");
  displayTool.setImage("LY_TOOL_TABLE_DISPLAYLIST");
  displayTool.setEnabled(true);
  toolbar.addTool(displayTool);
}

//===========================================================================
//Section: LyFixColumnMenu.
/**
 * updateFixColumnSubMenu met a jour le sous-menu 'Fixer des colonnes'
 * s'il existe, sinon il le cree.
 *
 * @param menuBar LyMenuBar
 * @return LyMenu
 */
public LyMenu
updateFixColumnSubMenu(LyMenuBar menuBar)
{
  // Returns the fix-column submenu after refreshing it, or null when there is no menu bar, the
  // view manager lacks ALLOW_FIX_COLUMN, there is no display menu, or the class has at most one
  // field.
  if (menuBar == null) {
    return null;
  }

  LyViewManager viewManager = getViewManager();
  LyEnvironment environment = _parent.getEnvironment();
  // With no view manager the ALLOW_FIX_COLUMN check is skipped and the menu may still be built.
  if (viewManager != null) {
    if (!viewManager.hasProperty("ALLOW_FIX_COLUMN")) {
      return null;
    }
  }

  LyMenu displayMenu = (LyMenu)menuBar.getComponentByLabel("LY_MENU_DISPLAY");
  if (displayMenu == null) {
    return null;
  }

  LyClassInfo classInfo = ((LyTableController)_parent).getClassInfo();
  if (classInfo.getFieldInfoCount() <= 1) {
    return null;
  }

  LyMenu subMenu = (LyMenu)displayMenu.getComponent("_fixColumnMenu_" +
      _parent.getId());
  // Remove items.
  if (subMenu != null) {
    // The last two entries, the separator and the unfix item, are kept and every fix item before
    // them is removed. With 4 fix items the count is 6, so i runs from 3 down to 0.
    for (int i = subMenu.getComponentCount() - 3; i >= 0; i--) {
      LyItem item = (LyItem) subMenu.getComponent(i);
      subMenu.removeItem(item);
    }

    // Mise a jour item "UnFix".
    LyItem item = (LyItem) subMenu.getComponent(LyTableController.DEMAND_UNFIX_COLUMN);
    // The unfix item is looked up by its demand id and disabled again after the rebuild.
    item.setEnabled(false);
  }
  else {
    // Build Fix Column menu.
    String displayString = environment.translate("LY_ITEM_FIX_COLUMN");
    if (displayString != null && displayString.trim().length() > 0) {
      subMenu = new LyMenu("LY_ITEM_FIX_COLUMN");
      subMenu.setId("_fixColumnMenu_" + _parent.getId());

      displayMenu.addMenu(subMenu);
      // A null item is added as the separator; fix items are inserted before it, so it always sits
      // between them and the unfix item.
      subMenu.addItem(null); // Separateur.

      displayString = environment.translate("LY_ITEM_UNFIX_COLUMN");
      if (displayString != null && displayString.trim().length() > 0) {
        LyItem item = new LyItem(LyTableController.DEMAND_UNFIX_COLUMN,
                                 "LY_ITEM_UNFIX_COLUMN");
        item.setEnabled(false);
        item.setController(_parent.getId());
        subMenu.addItem(item);
      }
    }
  }
  // The submenu stays null when it did not exist and its label has no translation.
  if (subMenu == null) {
    return null;
  }

  LyTableController tableController = (LyTableController) _parent;
  LyInfoList<LyFieldInfo> fields =  tableController.getFields();

  // Every column but the last one can be fixed; with 5 current fields, items for positions 0 to 3
  // are made, and their ids carry the column position rather than the field id.
  int n = fields.getSize() - 1; // Tout sauf la derniere colonne

  for (int i = 0; i < n; ++i) {
    LyFieldInfo fieldInfo = fields.getInfo(i);
    LyItem item = new LyItem(LyTableController.DEMAND_FIX_COLUMN + "::" + Integer.toString(i),
                             fieldInfo.getAlias());
    item.setController(_parent.getId());
    // Inserting at index i keeps the items in column order ahead of the separator.
    subMenu.insertItem(item,i);
  }

  return subMenu;
}
//
//End Section: LyFixColumnMenu.
//===========================================================================

//===========================================================================
//Section: Utilities

/**
 * buildSelectFileMenu permet de generer le menu associe aux actions de type
 * <code>selectFile</code>.
 *
 * @param action LyAction
 * @param prefix String
 *
 * @return LyMenu
 */
protected LyMenu
buildSelectFileMenu(LyAction action, String prefix)
{
  // Building and rebuilding share updateSelectMenu; here the action is given, so a first build
  // does not depend on the cache.
  LyMenu menu = updateSelectMenu(action, prefix);
  return menu;
}

/**
 * updateSelectFile permet de mettre à jour l'élément de menu associé à une action de type
 * <code>selectFile</code>.
 *
 * @param prefix String
 * @return LyArea
 */
public LyArea updateSelectFile(String prefix)
{
  // After the superclass updates the area, the cached menu for this prefix is rebuilt with its
  // stored action; nothing happens to the menu if none was built for the prefix.
  LyArea area = super.updateSelectFile(prefix);

  updateSelectMenu(null, prefix);

  return area;
}

/**
 * updateSelectMenu permet de (re)générer le menu associé aux actions de type
 * <code>selectFile</code>.
 *
 * @param action LyAction
 * @param prefix String
 *
 * @return LyMenu
 */
protected LyMenu
updateSelectMenu(LyAction action, String prefix)
{
  // Rebuilds the selectFile menu for a prefix, putting it back where the previous one stood, and
  // caches the result; returns null when neither the argument nor the cache supplies an action.
  _LyActionMenu actionMenu = null;
  LyMenu menu = null;

  if (_actionMenus != null && _actionMenus.get(prefix) != null) {
    actionMenu = _actionMenus.get(prefix);
    menu = actionMenu._menu;
    // A null action means a refresh: the action stored with the cached menu is used.
    if (action == null) {
      action = actionMenu._action;
    }
  }

  if (action == null) return null;

  LyApplication application = _parent.getApplication();
  LyInfoList<LyChartInfo> chartInfos = application.getInfoList(LyChartInfo.class);
  LyChartInfo chart;
  // n is taken from the unsorted list and used to walk the name-sorted list made later.
  int n = chartInfos.getSize(), m;
  int i, j;
  boolean first = true;
  LyItem item,createItem;
  LyClassInfo classInfo = null;

  // cree l'action de creation
  createItem = new LyItem(action.getId(),"LY_ACTION_CREATE");
  createItem.setController(_parent.getId());
  if (action.hasMark(LyAction.MARK_DIALOG)) {
    createItem.setDialog(true);
  }
  createItem.setShortcut(action.getShortcut());
  LyMenu actions = null;
  int pos = -1;

  // The old menu's index in its parent is recorded before removal, so that the new menu goes back
  // in the same slot.
  if (menu != null) {
    actions = (LyMenu)menu.getParent();
    if (actions != null) {
      m = actions.getComponentCount();
      for (j = 0; j < m; j++) {
        if (menu == actions.getComponent(j)) {
          pos = j;
          break;
        }
      }
      actions.removeMenu(menu);
    }
  }

  menu = new LyMenu(action.getName());
  menu.addItem(createItem);

  if (_parent instanceof LyGetClassInfoInterface) {
    classInfo = ((LyGetClassInfoInterface)_parent).getClassInfo();
  }
  chartInfos = chartInfos.getInfosByName();

  for (i = 0; i < n; ++i) {
    chart = chartInfos.getInfo(i);
    // Only charts whose id starts with the prefix and an underscore are listed: with prefix doc,
    // doc_pdf matches but docx does not.
    if (!chart.getId().startsWith(prefix + '_')) { // ne concerne que les charts de file qui ont le prefixe
      continue; // par ailleurs, on ne fait apparaitre le menu que pour les types de fichier de la classe
    }
    // Charts are compared with the parent's class info by reference; when the parent has no class
    // info, only charts whose class info is null pass.
    if (classInfo != chart.getClassInfo()) {
      continue;
    }

    item = new LyItem(_parent.getId() + "_selectFile" + "::" + chart.getId(),
        chart.getName());
    item.setController(_parent.getId());

    // The delete item and a separator are added once, before the first listed chart, so a menu
    // with no matching charts holds only the create item.
    if (first) {
      LyItem deleteItem = new LyItem(_parent.getId() +
          "_selectFile" + LySimpleTableController.DEMAND_DELETE_OBJECTINFOS +
          "::" + prefix, "LY_ACTION_DELETE");
      deleteItem.setController(_parent.getId());
      deleteItem.setDialog(true);
      menu.addItem(deleteItem);
      menu.addSep();
      first = false;
    }
    menu.addItem(item);
  }
  // A menu that had no parent is not attached here; the caller of buildSelectFileMenu must place
  // it.
  if (actions != null) {
    actions.insertMenu(menu, pos);
  }

  if (_actionMenus == null) {
    _actionMenus = new Hashtable<String, _LyActionMenu>(1);
  }
  // The new pair replaces any previous entry for the prefix, so later refreshes find the rebuilt
  // menu.
  actionMenu = new _LyActionMenu(action, menu);
  _actionMenus.put(prefix, actionMenu);

  return menu;
}

//
//End Section: Utilities
//===========================================================================

class
_LyActionMenu
{
/**
 * Pairs a selectFile action with the menu last built for it, so the menu can be found and rebuilt
 * from its prefix alone.
 */
protected LyAction _action = null;
protected LyMenu _menu = null;

_LyActionMenu(LyAction action, LyMenu menu)
{
  _action = action;
  _menu = menu;
}
};
}
