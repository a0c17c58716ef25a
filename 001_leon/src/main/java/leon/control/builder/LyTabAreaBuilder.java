/*
 * Builds the view for a tab-area controller, in one of two forms chosen by isWizard(). One form is
 * a tab set holding each child area controller's component. The wizard form is a labels form
 * beside the first child's area, with a shared Previous/Next/Terminate/Cancel bar. build() then
 * adds the title bar and toolbar and stores the result in _component. Menu bar and message
 * completion are taken from the child controller at the selected tab index, unless the
 * controller's action carries the matching mark.
 */
package leon.control.builder;

import leon.control.LyAreaController;
import leon.control.LyCompoundAreaController;
import leon.control.LyController;
import leon.control.LyFormController;
import leon.control.LyTabAreaController;
import leon.info.LyAction;
import leon.misc.LyEnvironment;
import leon.view.LyArea;
import leon.view.LyAreaBase;
import leon.view.LyCommand;
import leon.view.LyCommands;
import leon.view.LyComponent;
import leon.view.LyConstraint;
import leon.view.LyConstraintBase;
import leon.view.LyForm;
import leon.view.LyMenuBar;
import leon.view.LyMessages;
import leon.view.LyTab;
import leon.view.LyTabs;
import leon.view.LyTitleBar;
import leon.view.getinterface.LySubmitTab;

public class LyTabAreaBuilder
  extends LyAreaBuilder
{
  /**
   * The ID for the current version (CVS keyword).
   */
  static public final String __VERSION = "$Id: LyTabAreaBuilder.java 31040 2011-05-17 13:28:17Z bmartin $";
  
  /**
   * The constructor.
   * @param parent the controller.
   */
  public LyTabAreaBuilder(LyController parent)
  {
    super(parent);
  }
  
  /**
   * Builds the component.
   */
  public LyComponent build()
  {
    LyTabAreaController tabController = (LyTabAreaController) _parent;
    LyArea area;

    if (tabController.isWizard())
    {
      area = buildWizardArea();
    }
    else
    {
      area = buildTabsArea();
    }
    
    LyTitleBar titleBar = buildTitleBar();
    
    area.setTitleBar(titleBar);
    area.setToolBar(buildToolBar());
    updateTitleBar();
    area.setController(_parent.getId());
    
    LyConstraint constraint = new LyConstraint();
    constraint.setFill(LyConstraintBase.Fill.BOTH);
    area.setConstraint(constraint);
    _component = area;

    return area;
  }
  
  /**
   * Builds the area containing the tabs.
   * @return the builded component.
   */
  protected LyArea buildTabsArea()
  {
    LyTabAreaController tabController = (LyTabAreaController) _parent;
    int n = tabController.getAreaControllersCount();
    // When _component already holds an area, its first panel is taken to be the LyTabs created on
    // the first call. New tabs are appended to it, so calling this again without clearTabs() adds
    // a second set.
    LyArea area = (LyArea) _component;
    LyTabs tabs;
    
    if (area == null)
    {
      area = new LyArea();
      _component = area;
      tabs = new LyTabs();
      area.addPanel(tabs);
    }
    else
    {
      tabs = (LyTabs) area.getPanel(0);
    }

    String submitTabId = null;
    LyTab tab = null;

    for (int i = 0; i < n; i++)
    {
      LyAreaController areaController = tabController.getAreaController(i);
      LyArea subArea = (LyArea) areaController.getComponent();

      // A controller with no component gets no tab, so tab positions can differ from controller
      // indexes.
      if (subArea != null)
      {
        subArea.setScrolling(LyAreaBase.Scrolling.NO);

        tab = new LyTab();
        // The tab id is derived from the controller id
        tab.setId("_tab" + areaController.getId());
        tab.setLabel(areaController.getName());
        tab.setImage(areaController.getImage());
        tab.setPanel(subArea);
        
        // Only the first controller (or, if it is compound, its first child) can supply the submit
        // target. If it implements LySubmitTab, its id becomes the target form of every tab from
        // then on. If it doesn't, or the first controller has no component, no tab gets a target.
        if (i == 0)
        {
          LyController toSubmit = areaController;
          
          if (toSubmit instanceof LyCompoundAreaController)
            toSubmit = ((LyCompoundAreaController) toSubmit).getAreaController(0);
          
          if (toSubmit instanceof LySubmitTab)
            submitTabId = toSubmit.getId();
        }

        if (submitTabId != null)
          tab.setTargetFormId(submitTabId);
        
        tabs.addTab(tab);
      }
    }

    LyConstraint constraint = new LyConstraint();
    constraint.setFill(LyConstraintBase.Fill.BOTH);
    tabs.setConstraint(constraint);
    return area;
  }

  /**
   * Builds an area containing the title of each wizard screen and the commands.
   * @return the builded component.
   */
  protected LyArea buildWizardArea()
  { 
    LyTabAreaController tabController = (LyTabAreaController) _parent;
    LyArea area = new LyArea();
    LyArea subArea = new LyArea();
    LyForm form = new LyForm("_labels");
    
    form.setBorder(true);
    form.setController(_parent.getId());
    subArea.addPanel(form);

    LyConstraint constraint = new LyConstraint();
    // The labels sub-area uses the wizard-form environment supplied by the controller, not the
    // builder's own.
    LyEnvironment environment = tabController.getWizardFormEnvironment();

    subArea.setEnvironment(environment);    

    // A non-remainder, one-column cell with zero column weight and vertical fill.
    constraint.setRemainder(false);
    constraint.setColSpan(1);
    constraint.setColWeight(0.0);
    constraint.setFill(LyConstraintBase.Fill.VERTICAL);
    subArea.setConstraint(constraint);
    area.addPanel(subArea);
    area.setController(_parent.getId());
    
    // Only the first child's area is placed in the wizard at build time. Its own commands are
    // cleared, so the shared bar built below, set on topArea, is the only command bar.
    if (tabController.getAreaControllersCount() >= 1)
    {
      LyAreaController areaController = tabController.getAreaController(0);
      LyArea parentArea = new LyArea();

      subArea = (LyArea) areaController.getComponent();
      subArea.setScrolling(LyAreaBase.Scrolling.NO);
      subArea.setCommands(null);
      parentArea.addPanel(subArea);
      area.addPanel(parentArea);
    }

    LyArea topArea = new LyArea();
    
    topArea.addPanel(area);
    topArea.setScrolling(LyAreaBase.Scrolling.NO);
    topArea.setCommands(buildCommands());
    return topArea;
  }
 
  /**
   * Remove all tabs from the tabs area.
   */
  public void clearTabs()
  {
    LyArea area;
    
    if (_component != null)
    {
      area = (LyArea) _component;
      LyTabs tabs = (LyTabs) area.getPanel(0);

      // Always removes the tab at index 0 until the count reaches zero, so every tab goes whatever
      // the count.
      while (tabs.getTabCount() > 0)
      {
        LyTab tab = tabs.getTab(0);
        tabs.removeTab(tab);
      }
    }
  }
  
  /**
   * Completes the menu bar.
   */
  public void completeMenuBar(LyMenuBar menuBar, int level)
  {
    LyTabAreaController tabController = (LyTabAreaController) _parent;
    LyAction action = tabController.getAction();

    // The mark check comes first, so a marked action gets neither the child's entries nor this
    // builder's own.
    if (action.hasMark(LyAction.MARK_NO_MENUBAR))
    {
      return;
    }

    int currentTab = tabController.getSelectedTab();
    
    if (tabController.getAreaControllersCount() > 0)
    {
      // The selected tab index is used directly as a controller index. Only a child whose builder
      // is an LyAreaBuilder contributes entries before the super call adds this builder's own.
      LyAreaController areaController = tabController.getAreaController(currentTab);
      LyBuilder builder = areaController.getBuilder();
      
      if (builder instanceof LyAreaBuilder)
      {
        ((LyAreaBuilder) builder).completeMenuBar(menuBar, level);
      }
    }

    super.completeMenuBar(menuBar, level);
  }
  
  /**
   * Adds the messages provided by the area controllers to messages.
   * @param messages the set of messages. 
   */
  public void completeMessages(LyMessages messages, int level)
  {
    LyTabAreaController tabController = (LyTabAreaController) _parent;
    LyAction action = tabController.getAction();

    if (action.hasMark(LyAction.MARK_NO_MESSAGES))
    {
      return;
    }

    if (tabController.getAreaControllersCount() > 0)
    {
      // Only the selected child's messages are added, and unlike completeMenuBar there is no super
      // call.
      int currentTab = tabController.getSelectedTab();
      LyAreaController areaController = tabController.getAreaController(currentTab);
      areaController.completeMessages(messages, level);
    }
  }

  /**
   * Builds the Previous|Next|Terminate|Cancel commands.
   * @return the component containing the command buttons.
   */
  protected LyCommands buildCommands()
  {
    LyCommands commands = new LyCommands();
    LyCommand command;

    // Initial state for the first page: Previous and Terminate disabled, Next and Cancel enabled.
    command = new LyCommand(LyTabAreaController.DEMAND_PREVIOUS, "LY_PREVIOUS");
    command.setEnabled(false);
    commands.addCommand(command);
    command = new LyCommand(LyTabAreaController.DEMAND_NEXT, "LY_NEXT");
    command.setEnabled(true);
    commands.addCommand(command);
    command = new LyCommand(LyTabAreaController.DEMAND_TERMINATE, "LY_TERMINATE");
    command.setEnabled(false);
    commands.addCommand(command);
    command = new LyCommand(LyFormController.DEMAND_CANCEL, "LY_CANCEL");
    command.setAction(LyCommand.Action.CANCEL);
    command.setEnabled(true);
    commands.addCommand(command);
    commands.setAlign(LyCommands.Align.RIGHT);
    commands.setId("_commands");
    return commands;
  }
}
