package leon.control.builder;

import java.util.HashMap;

import leon.app.behavior.LyChatBehavior;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyInfo;
import leon.info.LyInfoDataList;
import leon.misc.LyEnvironment;
import leon.misc.LyTools;
import leon.view.LyArea;
import leon.view.LyConstraint;
import leon.view.LyConstraintBase;
import leon.view.LyTab;
import leon.view.LyTable;
import leon.view.LyTabs;
import leon.view.LyToolBar;

/**
 * Table builder that also hosts chat conversations as closable tabs. Each tab id is "chat_tab_"
 * plus a slot index, and _controllerList maps that id to the tab's controller.
 */
public class LySocialBuilder
  extends LyTableBuilder
{
  /**
   * The ID for the current version (CVS keyword).
   */
  static public final String __VERSION = "$Id: LyTableBuilder.java 31812 2011-07-28 12:45:13Z asmith $";
  
  private static final String CHAT_TAB_ID = "chat_tab_";

  /**
   * The chat tabs to store all active chat
   */
  private LyTabs _chatTabs;

  /**
   * The area containing the tab
   */
  private LyArea _mainArea;

  /**
   * A list to retrieve the controller given a tab id
   */
  private HashMap<String, LyController> _controllerList = new HashMap<String, LyController>();

  /**
   * The constructor.
   * @param parent the controller that instanciates the builder.
   */
  public LySocialBuilder(LyController parent)
  {
    super(parent);
  }
  
  @Override
  protected LyTable buildTable()
  {
    LyTable table = super.buildTable();
    // Assumes the parent is an LyAreaController. The "_nRows" parameter sets the visible row
    // count.
    String nRowsStr = (String) ((LyAreaController) _parent).getParameter("_nRows");
    
    int nRows = LyTools.intFromString(nRowsStr);
    
    table.setHeaders(null);

    LyConstraint constraint = new LyConstraint();
    constraint.setFill(LyConstraintBase.Fill.BOTH);
    table.setConstraint(constraint);
    table.setNRows(nRows);

    return table;
  }

  /**
   * Return the list of actions for the toolbar.
   * @param controller contains the data of the association.
   * @param info the info instance.
   * @return the list of actions.
   */
  protected LyInfoDataList<LyAction, LyClassInfo> getToolbarActions(LyAreaController controller, LyInfo info)
  {
    // A non-null info gets no toolbar actions at all. Only the info-less case falls back to the
    // inherited list.
    if (info != null)
    {
      return null;
    }
    else
    {
      return super.getToolbarActions(controller, info);
    }
  }

  /**
   * Completes the toolbar.
   * @param toolbar the toolbar.
   * @return the completed toolbar. 
   */
  protected LyToolBar completeRightToolBar(LyToolBar toolbar)
  {
    return toolbar;
  }

  /**
   * Adds a chat tab for the controller in the lowest free slot and selects it.
   */
  public LyTab addTab(LyController controller)
  {
    // Retreive the area containing the table
    _mainArea = (LyArea) super.getComponent();

    // The tab container is created once, on the first call that finds the area already built.
    // Later calls reuse it.
    if ((_chatTabs == null) && (_mainArea != null))
    {
      _chatTabs = new LyTabs();
      _chatTabs.setClosable(true);

      LyConstraint constraint = new LyConstraint();
      constraint.setFill(LyConstraintBase.Fill.HORIZONTAL);

      _mainArea.setConstraint(constraint);
      // The area and the tabs share one constraint instance.
      _chatTabs.setConstraint(constraint);

      _mainArea.setBorderPanel(_chatTabs, LyArea.SOUTH);
    }
    // Get the first disponible tab index
    int index = getTabIndex();

    LyTab tab = new LyTab();

    // Tab labels only contain a number
    tab.setLabel(String.valueOf(index + 1));
    // The id will be retrieved later when the tab needs to be closed
    String tabId = CHAT_TAB_ID + String.valueOf(index);
    tab.setId(tabId);
    // Update the tab
    tab.setPanel((LyArea) controller.getComponent());

    // Add the controller to the list
    _controllerList.put(tabId, controller);

    // Add and select the new tab
    _chatTabs.insertTab(tab, index);
    _chatTabs.setSelectedTab(tab.getId());

    return tab;
  }

  /**
   * Returns the lowest slot below LY_CHAT_MAX_CONVERSATIONS that has no controller. With slots 0
   * and 2 taken, it returns 1. When every slot is taken, or the limit is zero, it returns 0.
   */
  private int getTabIndex()
  {
    LyEnvironment env = _parent.getEnvironment();
    String maxChat = env.getResource("LY_CHAT_MAX_CONVERSATIONS");

    int maxChatTab = LyTools.intFromString(maxChat);

    for (int i = 0; i < maxChatTab; i++)
    {
      if (_controllerList.get(CHAT_TAB_ID + String.valueOf(i)) == null)
      {
        return i;
      }
    }

    return 0;
  }

  public LyTabs getTabs()
  {
    return _chatTabs;
  }
  
  public int getTabCount()
  {
    if (_chatTabs != null)
    {
      return _chatTabs.getTabCount();
    }

    // -1 means the tab container does not exist yet, which is distinct from 0 open tabs.
    return -1;
  }

  /**
   * The index is a position in the tab bar, not a slot. The tab id leads back to the controller.
   * The session is detached before the behavior is freed, and the controller is freed last.
   */
  public void removeTab(int index)
  {
    if (_chatTabs != null)
    {
      LyTab tab = _chatTabs.getTab(index);
      _chatTabs.removeTab(tab);

      tab.free();

      LyAreaController controller = (LyAreaController) _controllerList.get(tab.getId());

      if (controller != null)
      {
        LyChatBehavior behavior = (LyChatBehavior) controller.getBehavior();

        if (behavior != null)
        {
          behavior.tabRemoveSession(controller.getSession());

          behavior.free();
        }

        controller.free(controller.getParent(false));

        // Dropping the entry makes the slot available to getTabIndex again.
        _controllerList.remove(tab.getId());
      }
    }
  }

  /**
   * Detaches the container from the border panel before freeing it. Controller entries are left in
   * place.
   */
  public void freeTabs()
  {
    if (_chatTabs != null)
    {
      _mainArea.setBorderPanel(null, LyArea.SOUTH);

      _chatTabs.free();

      _chatTabs = null;
    }
  }

  /**
   * Frees every chat controller but leaves the map entries in place.
   */
  public void freeChatControllers()
  {
    for (LyController c : _controllerList.values())
    {
      LyAreaController controller = (LyAreaController) c;
      controller.free(controller.getParent(false));
    }
  }
}
