/*
 * Builds the sort wizard screen: an area with a title bar, a form of sort rows and a row of
 * command buttons. build() creates the area, fills it from buildPanel() and buildCommands(), and
 * stores it in _component before updateTitleBar() runs. buildPanel() emits, for each of the
 * controller's getMaxItem() rows, a sort field and a direction choice, plus a disabled group-by
 * choice for the first maxGroupBy rows. buildCommands() picks validate, apply and cancel when the
 * parent's parent is a view controller, otherwise a close button, and then appends the help button
 * if one is built.
 */
package leon.control.builder;

import leon.control.LyController;
import leon.control.LyFormController;
import leon.control.LySortEndInterface;
import leon.control.LySortWizardController;
import leon.control.LyTableController;
import leon.control.LyViewController;
import leon.misc.LyEnvironment;
import leon.view.LyArea;
import leon.view.LyAreaBase;
import leon.view.LyCaption;
import leon.view.LyChoice;
import leon.view.LyCommand;
import leon.view.LyCommands;
import leon.view.LyComponent;
import leon.view.LyConstraint;
import leon.view.LyConstraintBase;
import leon.view.LyForm;
import leon.view.LyFormBase;
import leon.view.LyFormField;
import leon.view.LyOption;
import leon.view.LyRelation;
import leon.view.LyViewManager;

public class LySortWizardBuilder
  extends LyAreaBuilder
{
  /**
   * The ID for the current version (CVS keyword).
   */
  static public final String __VERSION = "$Id: LySortWizardBuilder.java 40687 2012-09-06 15:07:47Z jdoe $";
  
  /**
   * The constructor.
   * @param parent the parent controller.
   */
  public LySortWizardBuilder(LyController parent)
  {
    super(parent);
  }

  /**
   * Builds the view components for the interface.
   * @return the corresponding component.
   */
  public LyComponent build()
  {
    LyArea area = new LyArea();
    LyForm form = buildPanel();
    LyConstraint constraint = new LyConstraint();

    constraint.setFill(LyConstraintBase.Fill.BOTH);

    area.setScrolling(LyAreaBase.Scrolling.AUTO);
    area.setController(_parent.getId());
    area.setTitleBar(buildTitleBar());
    area.setConstraint(constraint);

    // The form gets its own NONE fill, unlike the area's BOTH, so it is not stretched to the
    // area's size.
    constraint = new LyConstraint();
    constraint.setFill(LyConstraintBase.Fill.NONE);
    form.setConstraint(constraint);

    area.addPanel(form);
    area.setCommands(buildCommands());
    area.setController(_parent.getId());

    area.setBorder(LyAreaBase.Border.IN);
    // The area becomes the builder's component here, and only after that is updateTitleBar()
    // called.
    _component = area;
    updateTitleBar();
    return area;
  }

  /**
   * Builds the fields panel.
   * @return the builded panel.
   */
  protected LyForm buildPanel()
  {
    LySortWizardController parent=(LySortWizardController)_parent;
    LyForm form = new LyForm(_parent.getId());
    // The limit starts at the controller constant and may be forced to 0 below. With 0, no row
    // gets a group-by field.
    int maxGroupBy=LySortWizardController.MAX_GROUP_BY;

    if(maxGroupBy>0)
    {
      LySortEndInterface controller=parent.getSortEndInterface();
      if(controller instanceof LyTableController)
      {
        // A non-null "_limit" parameter on the table controller is what marks a paginated table.
        // Only then is the disabling resource tested.
        if(((LyTableController)controller).getParameter("_limit")!=null)
        {
          LyEnvironment environment=((LyController)controller).getEnvironment();
          if(environment.testResource("LY_DISABLE_GROUP_BY_ON_PAGINATED_TABLES"))
            maxGroupBy=0;
        }
      }

    }
    LyFormField field = new LyFormField("_filterfieldinfo");
    int maxItem=((LySortWizardController)_parent).getMaxItem();
    // Pass i adds FIELD+i and DIRECTION+i, plus GROUP_BY+i when i < maxGroupBy. For example,
    // maxItem 3 and maxGroupBy 2 give 3 + 3 + 2 = 8 fields.
    for(int i=0;i<maxItem;i++)
    {
      field = new LyFormField(LySortWizardController.FIELD+i);
      field.setNeedCheck(true);

      LyConstraint constraint = new LyConstraint();
      constraint.setRemainder(false);
      constraint.setColSpan(1);
      field.setConstraint(constraint);

      LyCaption caption = new LyCaption();
      // Only the first row is captioned LY_SORT_BY; every later row uses LY_SORT_NEXT.
      if(i==0)
        caption.setLabel("LY_SORT_BY");
      else
        caption.setLabel("LY_SORT_NEXT");

      LyRelation relation = new LyRelation();
      field.setCaption(caption);
      field.setFieldItem(relation);
      form.addFormField(field);

      field = new LyFormField(LySortWizardController.DIRECTION+i);
      field.setNeedCheck(true);

      // The direction field reuses the sort field's non-remainder, one-column constraint only when
      // a group-by field follows it. Otherwise it keeps its default constraint.
      if(i<maxGroupBy)
        field.setConstraint(constraint);

      LyChoice choice = new LyChoice();
      choice.addOption(new LyOption(LySortWizardController.DIR_INCREASING, "LY_SORT_INCREASING"));
      choice.addOption(new LyOption(LySortWizardController.DIR_DECREASING, "LY_SORT_DECREASING"));
      field.setFieldItem(choice);
      form.addFormField(field);
      
      if(i<maxGroupBy)
      {
        field = new LyFormField(LySortWizardController.GROUP_BY+i);
        field.setNeedCheck(true);
  
        choice = new LyChoice();
        choice.setMultiple(true);
        // A multiple choice with one option whose value carries the row index (GROUPED+i). The
        // field is created disabled.
        choice.addOption(new LyOption(LySortWizardController.GROUPED+i,"LY_SORT_GROUP_BY"));
        field.setFieldItem(choice);
        field.setEnabled(false);
  
        form.addFormField(field);
      }
    }

    LyConstraint constraint = new LyConstraint();
    constraint.setFill(LyConstraintBase.Fill.NONE);
    form.setConstraint(constraint);
    form.setAlign(LyFormBase.Align.LEFT);
    form.setBorder(false);
    return form;
  }

  /**
   * Builds the command buttons.
   * @return the component containing the command buttons.
   */
  protected LyCommands buildCommands()
  {
    LyCommands commands = new LyCommands();
    LyViewManager viewManager = getViewManager();
    // Whether the wizard's parent is a view controller decides which buttons are offered.
    boolean hasView = (_parent.getParent() instanceof LyViewController);
    LyEnvironment environment = _parent.getEnvironment();
    LyCommand command;
    
    if (hasView)
    {
      command = new LyCommand(LyFormController.DEMAND_VALIDATE, "LY_VALIDATE");
      command.setAction(LyCommand.Action.SUBMIT);
      if (environment.checkImage("LY_COMMAND_VALIDATE"))
        command.setImage("LY_COMMAND_VALIDATE");
      commands.addCommand(command);
    }
    // Inside this test hasView is already true, so the last clause reduces to the view manager
    // lacking NOT_APPLY. Apply also needs the LY_APPLY_BUTTON resource and a non-null sort end
    // interface.
    if (hasView && environment.testResource("LY_APPLY_BUTTON") &&
        ((LySortWizardController)_parent).getSortEndInterface()!=null &&
      (!hasView ||  !viewManager.hasProperty("NOT_APPLY")) )
    {
      command = new LyCommand(LyFormController.DEMAND_APPLY, "LY_APPLY");
      command.setAction(LyCommand.Action.SUBMIT);
      if (environment.checkImage("LY_COMMAND_APPLY"))
        command.setImage("LY_COMMAND_APPLY");
      commands.addCommand(command);
    }
    if (hasView)
    {
      command = new LyCommand(LyFormController.DEMAND_CANCEL, "LY_CANCEL");
      command.setAction(LyCommand.Action.CANCEL);
      if (environment.checkImage("LY_COMMAND_CANCEL"))
        command.setImage("LY_COMMAND_CANCEL");
      commands.addCommand(command);
    }
    else
    {
      // Without a view, close is the only button besides help.
      command = new LyCommand(LyFormController.DEMAND_CLOSE, "LY_CLOSE");
      command.setAction(LyCommand.Action.CLOSE);
      if (environment.checkImage("LY_COMMAND_CLOSE"))
        command.setImage("LY_COMMAND_CLOSE");
      commands.addCommand(command);
    }

    // buildHelpCommand() may return null, in which case no help button is added.
    command = buildHelpCommand();
    
    if (command != null)
      commands.addCommand(command);
    
    return commands;
  }
}
