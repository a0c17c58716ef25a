package leon.control.builder;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.app.behavior.LyDashboardBehavior;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyDashboardController;
import leon.control.LyViewController;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyInfoList;
import leon.misc.LyEnvironment;
import leon.view.LyArea;
import leon.view.LyComponent;
import leon.view.LyConstraint;
import leon.view.LyConstraintBase;
import leon.view.LyFormField;
import leon.view.LyItem;
import leon.view.LyLayout;
import leon.view.LyLink;
import leon.view.LyMap;
import leon.view.LyMapNode;
import leon.view.LyMenu;
import leon.view.LyMenuBar;
import leon.view.LyMessages;
import leon.view.LyRelation;
import leon.view.LySplitter;
import leon.view.LyText;
import leon.view.LyTool;
import leon.view.LyToolBar;
import leon.view.LyToolBarBase;
import leon.view.LyTree;
import leon.view.LyTreeNode;
import leon.view.LyViewManager;
import leon.view.web.LyWebViewManager;

/**
 * The builder class for the classes inherited from <code>LyAreaController</code>.
 * 
 * This class is designed to build an area and define a dashboard: an area with various
 * actions linked in a toolbar.
 * 
 */
public class LyDashboardBuilder extends LyMultiAreaBuilder
{
  /**
   * Version information.
   */
  public final static String __VERSION =
    "$Id: LyDashboardBuilder.java 36510 2012-08-17 15:43:06Z devuser1 $";

  /**
   * Construct a new <code>LyDashboardBuilder</code> object for a dashboard.
   * 
   * @param parent the parent controller of the builder.
   */
  public LyDashboardBuilder(LyController parent)
  {
    // The dashboard builder adds an area for the dashboard itself and a default area for
    // single-view mode.
    super(parent);
  }

  /**
   * Build an area, defined by its title bar and inner panels.
   * 
   * @return the area component (also returned by <code>getComponent()</code> once built).
   */
  public LyComponent build()
  {
    LyArea area = new LyArea();

    // Read the dashboard parameters
    boolean useExpandBar = ((LyDashboardController) _parent).testParameter("_useExpandBar");
    boolean showAsTree = ((LyDashboardController) _parent).testParameter("_showAsTree");
    LyViewManager vm = getViewManager();

    // Define the constraints for the area.
    LyConstraint c = new LyConstraint();
    c.setFill(LyConstraintBase.Fill.BOTH);
    area.setConstraint(c);

    // Define the component id and controller
    area.setId(_parent.getId());
    area.setController(_parent.getId());

    // Build the title bar
    area.setTitleBar(buildTitleBar());

    // Build the tree or the toolbar
    if (!showAsTree)
    {
      LyToolBar tb = buildToolBar();

      // Tool bar is left aligned
      tb.setHAlign(LyToolBarBase.HAlign.LEFT);
      // Middle aligned for an expand bar, unless both WEB_MANAGER and MANAGE_DASHBOARD are set;
      // top aligned otherwise
      tb.setVAlign((useExpandBar && (!vm.hasProperty("WEB_MANAGER")
                                      || !getViewManager().hasProperty("MANAGE_DASHBOARD"))) ?
                LyToolBarBase.VAlign.MIDDLE : LyToolBarBase.VAlign.TOP);
      area.setToolBar(tb);
    }
    else
      area.addPanel(buildTree());

    // If there is a redirection option ("_redirect" parameter)
    String url = (String) ((LyDashboardController) _parent).getParameter("_redirect", true);
    area.setRedirect(url);

    // Set the area to the component to allow the calls on getComponent().
    _component = area;

    // Update the title bar now that the component is linked
    updateTitleBar();

    // Single view: add the default area next to the dashboard
    if (((LyDashboardController) _parent).useSingleView() && !vm.hasProperty("MANAGE_DASHBOARD"))
    {
      // Single-view mode needs useSingleView and no MANAGE_DASHBOARD property on the view manager.
      LyArea a1 = buildDefaultArea();
      if (showAsTree)
      {
        LyArea a2 = new LyArea();
        LySplitter s = new LySplitter();
        s.setStyle(LySplitter.Style.HORIZONTAL);
        s.setSizes("-1 70");
        s.setResizable(true);
        s.addPanel(area);
        s.addPanel(a1);
        a2.addPanel(s);
        // In tree mode the returned component is a wrapper area around a horizontal splitter, with
        // the dashboard area first and the default area second.
        _component = a2;
      }
      else
      {
        if (addCloseViewsTool())
        {
          LyToolBar rt = buildCloseToolBar();
          // The close bar is appended as its own bar without an expand bar. With the MIDDLE
          // alignment condition used in build, it goes first in the left bar, otherwise first in
          // the top-left bar.
          if (!useExpandBar)
            area.addToolBar(rt);
          else if (useExpandBar && (!vm.hasProperty("WEB_MANAGER")
            || !getViewManager().hasProperty("MANAGE_DASHBOARD")))
            area.getLeftToolBar().insertToolBar(rt, 0);
          else
            area.getTopLeftToolBar().insertToolBar(rt, 0);
        }

        area.addPanel(a1);
        _component = area;
      }

      // The default area reuses the dashboard's constraint, so both fill in both directions.
      if (a1 != null)
        a1.setConstraint(c);

      // In single-view mode the title bar is dropped, after updateTitleBar has already run on it.
      area.setTitleBar(null);
    }

    return _component;
  }

  /**
   * Builds the tool bar on right to close the views
   */
  protected LyToolBar buildCloseToolBar()
  {
    LyToolBar rt = new LyToolBar();
    rt.setFill(LyToolBarBase.Fill.HORIZONTAL);
    rt.setStyle(LyToolBarBase.Style.SEPARATOR);
    rt.setHAlign(LyToolBarBase.HAlign.RIGHT);
    rt.setVAlign(LyToolBarBase.VAlign.TOP);
    boolean useTabs = ((LyDashboardController)_parent).useTabs();
    // With tabs the tool closes every view, otherwise only the current one. It starts disabled.
    LyTool t = new LyTool(useTabs ? LyDashboardController.DEMAND_CLOSE_ALL : LyDashboardController.DEMAND_CLOSE, "");
    t.setImage("LY_TOOL_CLOSE_ALL_VIEWS");
    t.setTooltip(useTabs ? "LY_CLOSE_ALL_VIEWS" : "LY_CLOSE_VIEW");
    t.setEnabled(false);
    rt.addTool(t);
    return rt;
  }

  /**
   * Build the default area which is displayed by the dashboard.
   */
  public LyArea buildDefaultArea()
  {
    LyArea a = new LyArea();
    LyViewManager vm = getViewManager();
    LyConstraint c = new LyConstraint();
    c.setFill(LyConstraintBase.Fill.BOTH);
    a.setConstraint(c);
    if (vm.hasProperty("WEB_MANAGER"))
    {
      LyWebViewManager wvm = (LyWebViewManager) vm;

      LyArea a1 = new LyArea();
      a1.setRedirect(wvm.getDefaultPageResource());
      a.addPanel(a1);
      a1.setConstraint(c);
    }
    else
    {
      LyMap m = buildDefaultMap();
      m.setConstraint(c);
      a.addPanel(m);
    }
    return a;
  }

  /** Build the default map */
  protected LyMap buildDefaultMap()
  {
    LyMap m = new LyMap();
    LyMapNode n = buildDefaultMapNode();
    LyLayout l = new LyLayout();
    m.setId("_dashboardMap");
    m.addMapNode(n);
    m.setViewer(false);
    m.setLayout(l);
    return m;
  }

  /** Build the default map node */
  protected LyMapNode buildDefaultMapNode()
  { 
    LyMapNode n = new LyMapNode();
    n.setImage("LY_WELCOME_IMAGE");
    n.setStyle(LyMapNode.Style.IMAGE);
    n.setId("_dashboardMapImageNode");
    n.setSensitive(false);
    n.setMovable(false);
    return n;
  }

  /**
   * Build the tool bar.
   * 
   * @return the tool bar.
   */
  protected LyToolBar buildToolBar()
  {
    LyInfoList<LyAction> al = ((LyDashboardController) _parent).getActions();
    LyToolBar tb = completeToolBar(null, al);
    // A null result is logged and replaced by an empty bar, so the build still goes on.
    if (tb == null)
    {
      LyEnvironment en = _parent.getEnvironment();
      en.logError("BF AppEngine : Cannot construct a DashBoard without Actions");
      tb = new LyToolBar();
    }
    
    // get the "useExpandBar" configuration
    String param = (String)((LyDashboardController) _parent).getParameter("_useExpandBar", true);
    // Here the expand bar is on only when the parameter is exactly the string "true".
    boolean useExpandBar = "true".equals(param);
  
    // set up the fill of the toolbar and its subtoolbar to vertical
    LyToolBarBase.Fill fill = useExpandBar ? LyToolBarBase.Fill.VERTICAL
        : LyToolBarBase.Fill.DEFAULT;
    tb.setFill(fill);
    tb.setColor(null);
    setSubToolBarFill(tb, fill);
    tb.setOpen(useExpandBar);

    if (useExpandBar)
    {
      // set up the style of the toolbar and its subtoolbar to expand
      tb.setStyle(LyToolBarBase.Style.EXPAND);
      // All nested bars are closed first. Each direct child bar then takes the _openExpandBars
      // state, while its own nested bars stay closed.
      setSubToolBarOpen(tb, false);
      int cc = tb.getComponentCount();
      for (int i = 0; i < cc; i++)
      {
        LyComponent c = tb.getComponent(i);
        if (c instanceof LyToolBar)
        {
          ((LyToolBar) c).setStyle(LyToolBarBase.Style.EXPAND);
          ((LyToolBar) c).setOpen(getSubToolbarsOpenState());
          setSubToolBarOpen((LyToolBar) c, false);
        }
      }
      
      // write the label of the tools
      if (writeToolLabel())
      {
        LyEnvironment en = _parent.getEnvironment();
        // Label resources go into a new environment built from the controller's one, set on this
        // tool bar only.
        LyEnvironment sen = new LyEnvironment(en);
        sen.putResource("LY_WRITE_TOOL_LABEL", "true");
        sen.putResource("LY_TOOL_LABEL_RIGHT_POSITION", "true");
        tb.setEnvironment(sen);
      }
    }
    else
      tb.setStyle(LyToolBarBase.Style.DEFAULT);

    // search tool
    LyToolBar sbar = buildSearchToolBar();
    if (sbar != null)
      tb.addToolBar(sbar);


    // optional social tool
    LyTool st = buildSocialTool(tb);
    if (st != null)
      tb.addTool(st);
    return tb;
  }

  /**
   * Return the search tool bar
   */
  protected LyToolBar buildSearchToolBar()
  {
    LyDashboardController dc = (LyDashboardController) _parent;
    // The search bar exists only when _searchTool is set and the view manager lacks MOBILEONLY.
    if (dc.testParameter("_searchTool") && !getViewManager().hasProperty("MOBILEONLY"))
    {
      LyToolBar searchTB = new LyToolBar();
      searchTB.setId("_searchTool");
      searchTB.setLabel("LY_TOOL_SEARCH");
      searchTB.setStyle(LyToolBarBase.Style.EXPAND);

      LyFormField combo = new LyFormField(LyDashboardController.SEARCH_CLASS);
      LyFormField ff;
      combo.setNeedCheck(true);
      LyRelation r = new LyRelation();
      LyLink l;
      LyDashboardBehavior dashBeh = (LyDashboardBehavior) dc.getBehavior();
      LyInfoList<LyClassInfo> classes = dashBeh.getSearchClasses(dc);
      // Without behavior-supplied classes, the application's class infos are used through
      // getInfosByName.
      if (classes == null)
      {
        LyApplication app = dc.getApplication();
        classes = app.getClassInfos();
        classes = classes.getInfosByName();
      }

      if (classes == null)
        return null;

      int cc = classes.getSize();
      LyClassInfo ci;
      LyAction a;
      LySession ses = _parent.getSession();
      LyClassInfo searchClass = (LyClassInfo) dc.getParameter("_searchClassInfo");
      // The first entry is always the empty choice, so the combo is never empty.
      l = new LyLink("LY_NO_CHOICE", "LY_TOOL_SEARCH_EMPTY_LINK");
      r.addLink(l);
      for (int i = 0; i < cc; i++)
      {
        ci = classes.getInfo(i);
        // Only non-internal classes whose consult action the session accepts are offered.
        if (!ci.isInternal())
        {
          a = ci.getActionWithId(LyAction.ID_CONSULT);
          if (a != null && ses.validateAction(a, dc))
          {
            l = new LyLink(ci.getId(), ci.getName());
            r.addLink(l);
            // This is a reference comparison: only the very object given as _searchClassInfo is
            // preselected.
            if (searchClass == ci)
              l.setSelected(true);
          }
        }
      }
      combo.setFieldItem(r);
      searchTB.addFormField(combo);

      ff = new LyFormField(LyDashboardController.SEARCH_VALUE);
      ff.setNeedCheck(false);
      LyText text = new LyText();
      text.setNCols(20);
      ff.setFieldItem(text);

      LyToolBar searchToolBar = new LyToolBar();
      LyTool t = new LyTool(LyDashboardController.DEMAND_SEARCH, null);
      t.setImage("LY_TOOL_SEARCH");
      t.setTooltip("LY_TOOL_SEARCH_TIP");
      searchToolBar.setController(_parent.getId());
      
      searchToolBar.addTool(t);
      ff.setToolBar(searchToolBar);
      LyEnvironment en = _parent.getEnvironment();
      en = new LyEnvironment(en);
      en.putResource("LY_COMBO_MIN_WIDTH", "-1");
      searchTB.setEnvironment(en);
      searchTB.addFormField(ff);

      return searchTB;
    }
    return null;
  }

  /**
   * Returns the social tool when "_socialTool" parameter is set and the social
   * action exists.
   * 
   * @param tb tool bar in which the social tool is added.
   * @return the social tool when "_socialTool" parameter is set and the social
   *         action exists,
   *         <code>null</code> otherwise.
   */
  protected LyTool buildSocialTool(LyToolBar tb)
  {
    if (!((LyDashboardController) _parent).testParameter("_socialTool"))
      return null;

    LyAction a = ((LyDashboardController) _parent).getSocialAction();
    return a != null ? buildTool(a, true) : null;
  }

  /**
   * Get the "_openExpandBars" configuration to know whether the expand bars on this dashboard 
   * are opened or not.
   * 
   * @return the expand bar opened status
   */
  protected boolean getSubToolbarsOpenState()
  {
    String param = (String)((LyDashboardController) _parent).getParameter("_openExpandBars", false);
    // An absent parameter means open; only a present value other than "true" closes the bars.
    if (param != null && !param.equals("true"))
      return false;
    else
      return true;
  }

  /**
   * Returns <code>true</code> if the extra tool allowing to close all views is required.
   * This method has to be overloaded to prevent from displaying it.
   * 
   * @return whether the extra tool allowing to close all views is required.
   */
  protected boolean addCloseViewsTool()
  {
    // Subclasses override this to return false when the close tool must not be shown.
    return true;
  }

  /**
   * Return <code>true</code> if the tool must write the label.
   */
  protected boolean writeToolLabel()
  {
    return true;
  }
  
  /** @return <code>true</code> when the tool bar and the title bar must be merged. */
  protected boolean allowMergeTitlebarToolbar()
  {
    LyViewManager vm = getViewManager();
    // Merging is allowed only outside the web view manager.
    return !vm.hasProperty("WEB_MANAGER");
  }

  /**
   * Build the tree.
   * 
   * @return the tree
   */
  protected LyTree buildTree()
  {
    LyTree tree = new LyTree(_parent.getId() + "_tree");

    LyInfoList<LyAction> al = ((LyDashboardController) _parent).getActions();
    LyTreeNode tn = new LyTreeNode();

    tree.setController(_parent.getId());
    tree.setSelectionType(LyTree.SelectionType.LEAVES_ONLY);
    tree.setSelectionMode(LyTree.SelectionMode.SINGLE);

    tn.setLabel(_parent.getApplication().getId());
    tn.setImage(_parent.getImage(((LyDashboardController) _parent).getAction()));

    // Unlike the tool bar path, a missing action list is an error in tree mode.
    if (al == null)
      throw new IllegalArgumentException(
          "BF AppEngine : Cannot construct a DashBoard without Actions");

    // removeInfo below changes the list, so a read-only list is copied first.
    if (!al.isWritable())
      al = new LyInfoList<LyAction>(al);

    // The size is read on every pass because the inner loop removes entries.
    for (int i = 0; i < al.getSize(); i++)
    {
      LyTreeNode childTn = new LyTreeNode();
      LyAction action = al.getInfo(i);

      // Grouped actions are gathered under one open node at the first action of each group. Later
      // members are removed so they are not listed again.
      if (action.getGroup() != null)
      {
        String actionGroup = action.getGroup();
        childTn.setLabel(actionGroup);
        childTn.setOpen(true);

        LyTreeNode leafTn = new LyTreeNode();
        leafTn.setId(action.getId());
        leafTn.setLabel(action.getAlias());
        leafTn.setImage(_parent.getImage(action));
        childTn.addTreeNode(leafTn);

        for (int j = i + 1; j < al.getSize(); j++)
        {
          leafTn = new LyTreeNode();
          LyAction actionInGroup = al.getInfo(j);
          String actionGroups = actionInGroup.getGroup();

          if (actionGroups != null && actionGroups.equals(actionGroup))
          {
            leafTn.setId(actionInGroup.getId());
            leafTn.setLabel(actionInGroup.getAlias());
            leafTn.setImage(_parent.getImage(actionInGroup));

            childTn.addTreeNode(leafTn);
            al.removeInfo(actionInGroup);
            // Stepping back keeps the entry that shifted into slot j from being skipped. Example:
            // removing j=3 from 6 entries moves the old 4th entry to index 3.
            j--;
          }
        }
      }
      else
      {
        childTn.setId(action.getId());
        childTn.setLabel(action.getAlias());
        childTn.setImage(_parent.getImage(action));
      }

      tn.addTreeNode(childTn);
      tn.setOpen(true);
    }

    tree.setTreeNode(tn);
    return tree;
  }

  public void completeMessages(LyMessages msgs, int level)
  {
    LyDashboardController dashBoardController = (LyDashboardController) _parent;
    LyAction action = dashBoardController.getAction();
    // With mark 15 on the dashboard action, messages stop here. Otherwise they go to the displayed
    // area one level deeper.
    if (action.hasMark(LyAction.MARK_NO_MESSAGES))
      return;
    LyAreaController displayedAreaController = dashBoardController.getDisplayedAreaController();
    if (displayedAreaController != null)
      displayedAreaController.completeMessages(msgs, level + 1);
  }

  /**
   * Build the window menu.
   * 
   * @return the window menu.
   */
  public LyMenu buildWindowMenu()
  {
    LyEnvironment e = _parent.getEnvironment();

    String mw = e.translate("LY_MENU_WINDOW");
    // The menu is left out when LY_MENU_WINDOW translates to null or an empty string.
    if (mw == null || mw.length() == 0)
      return null;

    LyMenu m = new LyMenu("LY_MENU_WINDOW");
    m.setId("_windowMenu");
    m.setController(_parent.getId());

    LyItem item = new LyItem(LyDashboardController.DEMAND_CLOSE_ALL, "LY_ITEM_CLOSE_ALL");
    item.setController(_parent.getId());
    // Close-all stays disabled unless at least one opened area or view controller is found below.
    item.setEnabled(false);
    m.addItem(item);

    LyDashboardController dbh = (LyDashboardController) _parent;
    Vector<LyController> acs = new Vector<LyController>();
    LyInfoList<LyAction> al = dbh.getOpenedActions();
    Hashtable<String, LyViewController> viewControllers = dbh.getViewControllers();

    // De l'action on déduit l'area controller associée puis l'icône associée.
    if (al != null && al.getSize() > 0)
    {
      int nn = al.getSize();
      for (int i = 0; i < nn; i++)
      {
        LyAction action = al.getInfo(i);
        LyAreaController ac = dbh.getAreaController(action);
        if (ac != null)
          acs.addElement(ac);
      }
    }

    if (viewControllers != null && viewControllers.size() > 0)
    {
      Enumeration<LyViewController> e2 = viewControllers.elements();
      while (e2.hasMoreElements())
      {
        LyViewController viewController = e2.nextElement();
        acs.addElement(viewController);
      }
    }

    int nn = acs.size();
    if (nn > 0)
    {
      LyAreaController current = dbh.getDisplayedAreaController();
      item.setEnabled(true);

      m.addSep();

      for (int i = 0; i < nn; i++)
      {
        LyController cc = acs.elementAt(i);
        LyAreaController ac;
        boolean checked;
        // A view controller without an area controller gets no item. Its check mark follows
        // isShown, while a plain area controller is checked only when it is the displayed one.
        if (cc instanceof LyViewController)
        {
          ac = ((LyViewController) cc).getAreaController();
          if (ac == null)
            continue;

          checked = ((LyViewController) cc).isShown();
        }
        else
        {
          ac = (LyAreaController) cc;
          checked = ac == current;
        }
        LyAction action = ac.getAction();
        // For an action id "orders" the item id is "_menuItem_orders".
        item = new LyItem("_menuItem_" + action.getId(), ac.getTitle());
        item.setImage(dbh.getMenuItemImage(action));
        item.setDialog(false);
        item.setCheckBox(true);
        item.setChecked(checked);
        item.setController(_parent.getId());

        item.setEnabled(true);
        m.addItem(item);
      }
    }
    return m;
  }

  /** Complete the menu bar with the window menu */
  public void completeMenuBar(LyMenuBar mb, int level)
  {
    if (mb == null)
      return;

    LyAction action = ((LyAreaController)_parent).getAction();
    // Mark 12 skips both the window menu and the superclass completion.
    if ( action.hasMark(LyAction.MARK_NO_MENUBAR))
      return;
    LyMenu m = buildWindowMenu();
    if (m != null)
      mb.addMenu(m);
    super.completeMenuBar(mb, level);
  }

  /**
   * Returns <code>true</code> if the action can be used as a sub-action of the dashboard.
   * Method can be redefined for more tests.
   * 
   * @param action the action to be tested.
   * @return whether the action can be used as a sub-action of the dashboard.
   */
  protected boolean validateAction(LyAction action)
  {
    LySession session = _parent.getSession();

    // An action with mark 4 is never a sub-action; otherwise the session decides.
    if (action.hasMark(LyAction.MARK_HIDDEN))
      return false;
    if (!session.validateAction(action, _parent))
      return false;

    return true;
  }

  /**
   * Set the fill mode for the sub-ToolBar
   * 
   * @param tb the tool bar whose nested tool bars are updated
   * @param fill the fill mode to set
   */
  protected static void setSubToolBarFill(LyToolBar tb, LyToolBarBase.Fill fill)
  {
    Vector<LyToolBar> vToolBars = new Vector<LyToolBar>();
    tb.getComponents(LyToolBar.class, vToolBars);
    int cc = vToolBars.size();
    for (int i = 0; i < cc; i++)
    {
      LyToolBar tbTmp = vToolBars.elementAt(i);
      // Only bars nested in another tool bar get this fill; the caller sets the fill of tb itself.
      if (tbTmp.getParent() instanceof LyToolBar)
        tbTmp.setFill(fill);
    }
  }

  /**
   * Set the open attribute for the sub-ToolBar
   * 
   * @param tb the tool bar whose nested tool bars are updated
   * @param open the open state to set
   */
  protected static void setSubToolBarOpen(LyToolBar tb, boolean open)
  {

    Vector<LyToolBar> vToolBars = new Vector<LyToolBar>();
    tb.getComponents(LyToolBar.class, vToolBars);
    int cc = vToolBars.size();
    for (int i = 0; i < cc; i++)
    {
      LyToolBar tbTmp = vToolBars.elementAt(i);
      // Every collected bar is set, with no check on its parent.
      tbTmp.setOpen(open);
    }
  }
}
