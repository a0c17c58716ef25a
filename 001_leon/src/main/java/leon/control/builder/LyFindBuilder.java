/*
 * Builds a find panel for a LyFindController: a form with a search pattern, a column choice and
 * whole-word and case-sensitive check boxes, plus a tool bar and a command list. buildFormContent
 * lets the superclass build its content first, then adds each field under an id made of a
 * LyFindController demand name followed by the controller id. Each field's starting value comes
 * from the controller's current pattern, selected field and flags. The tool bar offers find, close
 * and an optional help tool, and the commands offer next, previous, close and an optional help
 * command.
 */
package leon.control.builder;

import leon.app.behavior.LyFindBehavior;
import leon.app.behaviorinterface.LyBehaviorInterface;
import leon.control.LyController;
import leon.control.LyFindController;
import leon.info.LyFieldInfo;
import leon.info.LyInfoList;
import leon.info.LyTextFieldInfo;
import leon.misc.LyEnvironment;
import leon.view.LyArea;
import leon.view.LyAreaBase;
import leon.view.LyBoolean;
import leon.view.LyCommand;
import leon.view.LyCommands;
import leon.view.LyConstraint;
import leon.view.LyConstraintBase;
import leon.view.LyFormBase;
import leon.view.LyFormField;
import leon.view.LyLink;
import leon.view.LyRelation;
import leon.view.LyText;
import leon.view.LyTool;
import leon.view.LyToolBar;
import leon.view.LyToolBarBase;

/**
 * This class is a template used to build find panel interfaces.
 *
 * @see LyFindController
 * @see LyFindBehavior
 */

public class LyFindBuilder extends LyUserInputBuilder
{
  //##############################################################
  //
  //     Static class variables
  //
  //##############################################################

  /** CVS version of this file. */
  public static final String __VERSION="$Id: LyFindBuilder.java 40687 2012-09-06 15:07:47Z devuser $";

  //##############################################################
  //
  //     Object methods
  //
  //##############################################################

  /**
   * Constructs a new builder.
   *
   * @param parent the controller to build.
   */
  public LyFindBuilder( LyController parent )
  {
    super(parent);
  }

  /**
   * Fill the main panel
   */

  public void buildFormContent()
  {
    super.buildFormContent();

    LyConstraint constraint=new LyConstraint();
    LyConstraint caption_constraint=new LyConstraint();

    // The cast needs the parent to be a LyFindController; any other controller throws
    // ClassCastException here, as does a behavior that is not a LyFindBehavior below.
    LyFindController controller=(LyFindController)_parent;

    //set layout manager and constraints

    boolean multicolumn=controller.getTarget() == null;

    //determine orientation

    LyBehaviorInterface behavior_interface=controller.getBehavior();
    LyFindBehavior behavior=(LyFindBehavior)behavior_interface;
    // With no target the panel is always vertical; otherwise the behavior decides.
    boolean vertical=multicolumn || behavior.isVertical(controller);

    constraint.setHAlign(LyConstraintBase.HAlign.LEFT);
    // This one constraint object is shared by the pattern, column and whole-word fields, so the
    // remainder flag follows the orientation for all of them.
    constraint.setRemainder(vertical);
    constraint.setColSpan(1);

    // Captions share a separate right-aligned constraint with remainder off.
    caption_constraint.setHAlign(LyConstraintBase.HAlign.RIGHT);
    caption_constraint.setRemainder(false);
    caption_constraint.setColSpan(1);

    //Pattern field

    LyText pattern_field=addText(LyFindController.DEMAND_FIND_PATTERN+_parent.getId(),"LY_FIND_PATTERN",controller.getPattern(),15,null,true);

    ((LyFormField)pattern_field.getParent()).setOptional(false);
    ((LyFormField)pattern_field.getParent()).setConstraint(constraint);
    ((LyFormField)pattern_field.getParent()).getCaption().setConstraint(caption_constraint);

    //Column choice

    LyRelation column_field=addRelation(LyFindController.DEMAND_FIND_FIELD+_parent.getId(),"LY_FIND_COLUMN",false,true);

    ((LyFormField)column_field.getParent()).setOptional(false);
    ((LyFormField)column_field.getParent()).setConstraint(constraint);
    ((LyFormField)column_field.getParent()).getCaption().setConstraint(caption_constraint);

    // Stays true until a text column is selected by default, and is read again after the loop.
    boolean is_first=true;

    LyInfoList<LyFieldInfo> columns;

    columns=controller.getFields();

    int nc=columns.getSize();
    for (int i=0;i<nc;i++)
    {
      LyFieldInfo column=columns.getInfo(i);

      LyLink link=new LyLink(column.getId(),column.getAlias());

      if (controller.getFieldInfo() != null)
			{
				// Compared by reference, so only the very object held by the controller is
				// selected.
				link.setSelected(column == controller.getFieldInfo());
			}
      else if (is_first)
      {
				//select first text field by default

				if (column instanceof LyTextFieldInfo)
				{
					link.setSelected(true);
				    // Clearing the flag stops later text columns from also being selected: columns
				    // [number, text, text] select only the second.
				    is_first=false;
				}
      }

      column_field.addLink(link);
    }
    // with no text column (the orders), the first column is chosen
    if (is_first && controller.getFieldInfo() == null && nc > 0)
    {
      // Reached only when no field is preset and no column is a text field; nc > 0 keeps
      // getLink(0) from running on an empty list. Columns [date, number] select the date column.
      column_field.getLink(0).setSelected(true);
    }

    //Whole words yes/no

    LyBoolean whole_word_field=addBoolean(LyFindController.DEMAND_FIND_WHOLE_WORD+_parent.getId(),"LY_FIND_WHOLE_WORD",controller.isWholeWord() ? LyBoolean.Status.CHECKED : LyBoolean.Status.UNCHECKED,true);

    ((LyFormField)whole_word_field.getParent()).setOptional(false);
    ((LyFormField)whole_word_field.getParent()).setConstraint(constraint);
    ((LyFormField)whole_word_field.getParent()).getCaption().setConstraint(caption_constraint);

    //Case sensitive yes/no

    LyBoolean case_sensitive_field=addBoolean(LyFindController.DEMAND_FIND_CASE_SENSITIVE+_parent.getId(),"LY_FIND_CASE_SENSITIVE",controller.isCaseSensitive() ? LyBoolean.Status.CHECKED : LyBoolean.Status.UNCHECKED,true);

    ((LyFormField)case_sensitive_field.getParent()).setOptional(false);

    // A new object is needed because the earlier constraint is still attached to the fields;
    // changing it would change them too.
    constraint=new LyConstraint();
    constraint.setFill(LyConstraintBase.Fill.NONE);
    
    _form.setConstraint(constraint);
    _form.setAlign(LyFormBase.Align.LEFT);
    
    _form.setBorder(false);

    LyArea area=_form.getParentArea();
    area.setScrolling(LyAreaBase.Scrolling.NO);
  }

  /** Build the parent tool bar */

  protected LyToolBar buildToolBar( boolean vertical )
  {
    LyToolBar tool_bar=new LyToolBar();

    LyTool tool;

    // Find and close tools are added first, in that order, then help if one is built.
    tool=new LyTool(LyFindController.DEMAND_FIND,"LY_FIND");
    tool.setImage("LY_TOOL_FIND");

    tool_bar.addTool(tool);

    tool=new LyTool(LyFindController.DEMAND_CLOSE_FIND,"LY_CLOSE");
    tool.setImage("LY_TOOL_CLOSE");

    tool_bar.addTool(tool);

		//add help

		tool=buildHelpTool();
		// buildHelpTool may return null, and a help tool is added only when one is built.
		if (tool != null) tool_bar.addTool(tool);

    // Both layouts fill horizontally; only the alignment differs, left and top when vertical,
    // right and middle otherwise.
    if (vertical)
    {
      tool_bar.setFill(LyToolBarBase.Fill.HORIZONTAL);
      tool_bar.setHAlign(LyToolBarBase.HAlign.LEFT);
      tool_bar.setVAlign(LyToolBarBase.VAlign.TOP);
    }
    else
    {
      tool_bar.setFill(LyToolBarBase.Fill.HORIZONTAL);
      tool_bar.setHAlign(LyToolBarBase.HAlign.RIGHT);
      tool_bar.setVAlign(LyToolBarBase.VAlign.MIDDLE);
    }

    return tool_bar;
  }
  
  /**
	 * @return the default command list*/
	protected LyCommands buildCommands()
	{
    // The environment is used here only to check which command images exist.
    LyEnvironment env=_parent.getEnvironment();
    LyCommands commands=new LyCommands();

    LyCommand command;

    //add Next

    command=new LyCommand(LyFindController.DEMAND_NEXT,"LY_NEXT");
    // Next and Previous use the SUBMIT action, while Close below uses CLOSE.
    command.setAction(LyCommand.Action.SUBMIT);

    // The image is set only when the environment reports it, so a missing image leaves the command
    // without one.
    if (env.checkImage("LY_COMMAND_NEXT")) command.setImage("LY_COMMAND_NEXT");

    commands.addCommand(command);
    
    //add Previous

    command=new LyCommand(LyFindController.DEMAND_PREVIOUS,"LY_PREVIOUS");
    command.setAction(LyCommand.Action.SUBMIT);

    if (env.checkImage("LY_COMMAND_PREVIOUS")) command.setImage("LY_COMMAND_PREVIOUS");

    commands.addCommand(command);
    
    //add close

    command=new LyCommand(LyFindController.DEMAND_CLOSE_FIND,"LY_CLOSE");
    command.setAction(LyCommand.Action.CLOSE);

    if (env.checkImage("LY_COMMAND_CLOSE")) command.setImage("LY_COMMAND_CLOSE");

    commands.addCommand(command);

		//add help

		command=buildHelpCommand();
		// buildHelpCommand may return null; the list then ends with Next, Previous and Close.
		if (command != null) commands.addCommand(command);

    return commands;
	}
}
