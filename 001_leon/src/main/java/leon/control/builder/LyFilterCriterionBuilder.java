/*
 * Builds the panel for choosing one application-wide filter criterion: a form with the filter type
 * field and a single relation listing every non-internal criterion. The relation is kept in
 * _criterionRelation so getSelectedCriterion can later map the selected link's id back to a
 * criterion through the application. That field stays null until buildPanel runs, so
 * getSelectedCriterion needs build first. Title bar and commands are left out when the parent is a
 * compound filter controller.
 */
package leon.control.builder;

import leon.app.LyApplication;
import leon.control.LyAreaController;
import leon.control.LyCompoundFilterController;
import leon.control.LyController;
import leon.control.LyFilterCriterionController;
import leon.control.LyFilterEditorController;
import leon.control.LyFormController;
import leon.control.LyGetActionInterface;
import leon.control.LyViewController;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFilterCriterion;
import leon.info.LyGetClassInfoInterface;
import leon.info.LyInfoList;
import leon.misc.LyEnvironment;
import leon.view.LyArea;
import leon.view.LyAreaBase;
import leon.view.LyCaption;
import leon.view.LyCommand;
import leon.view.LyCommands;
import leon.view.LyComponent;
import leon.view.LyForm;
import leon.view.LyFormField;
import leon.view.LyLink;
import leon.view.LyRelation;
import leon.view.LyTitleBar;

public class LyFilterCriterionBuilder extends LySimpleFilterBuilder
{
	public static final String __VERSION = "$Id: LyFilterCriterionBuilder.java 28422 2010-11-03 12:03:38Z asmith $";

	// Constant
	public static final int FILTER_NAME_MAX_LENGTH = 80;
	
	// Fields
	protected LyRelation _criterionRelation;

	public LyFilterCriterionBuilder(LyController parent)
	{
		super(parent);
		// Set by buildPanel; until then getSelectedCriterion cannot run.
		_criterionRelation = null;
	}

	@Override
	public LyComponent build()
	{
		LyArea area = new LyArea();
		area.setScrolling(LyAreaBase.Scrolling.AUTO);
		area.setController(_parent.getId());
		area.setTitleBar(buildTitleBar());
		area.addPanel(buildPanel());
		area.setCommands(buildCommands());
		area.setController(_parent.getId());
		_component = area;
		return area;
	}

	protected LyForm buildPanel()
	{
		// Form containing the fields
		LyForm form = new LyForm(_parent.getId());
		// The filter type field is always added with extended set to true, unlike LyFilterBuilder,
		// which computes the flag.
		addFilterTypeField(form, true);
		
		_criterionRelation = buildCriterionRelation();
		LyFormField field = new LyFormField("_criterionvalue");
		LyCaption caption = new LyCaption();
		caption.setLabel("LY_FILTER_CRITERION");
		caption.setColon(true);
		field.setCaption(caption);
		field.setFieldItem(_criterionRelation);
		field.setOptional(false);
		field.setNeedCheck(true);		
		form.addFormField(field);
		
		form.setController(_parent.getId());
		return form;
	}
	
	/**
	 * Makes a relation to select the criterion.
	 * @return the builded relation.
	 */
	protected LyRelation buildCriterionRelation()
	{
		// The list is walked from last to first, so the last criterion is shown first and is the
		// only one preselected: for [A, B, C] the links are C (selected), B, A.
		LyEnvironment env = ((LyFilterCriterionController)_parent).getEnvironment();
		LyRelation relation = new LyRelation();
		LyInfoList<LyFilterCriterion> list = getCriterionList();
		boolean selected = false;
		boolean noSelection = true;
		int n = list.getSize();
		for (int i=n-1; i>=0; i--)
		{
			LyFilterCriterion criterion = list.getInfo(i);
			selected = false;
			if (noSelection)
			{
				selected = true;
				noSelection = false;
			}
			String name = LyFilterEditorController.getNameFilterCriterion(criterion,env);
			if (name.length() > FILTER_NAME_MAX_LENGTH)
				name = new StringBuilder(name.substring(0,FILTER_NAME_MAX_LENGTH)).append("...").toString();
			LyLink link = new LyLink(criterion.getId(), name);
			link.setSelected(selected);
			relation.addLink(link);
		}
		return relation;
	}
	
	protected LyInfoList<LyFilterCriterion> getCriterionList()
	{
		// Internal criteria are dropped from the list the application returns. Walking backward
		// keeps removal from shifting entries not yet visited.
		LyApplication application = _parent.getApplication();
		LyInfoList<LyFilterCriterion> list =
				application.getInfoList(LyFilterCriterion.class);
		int n = list.getSize();
		for (int i=n-1; i>=0; i--)
		{
			LyFilterCriterion criterion = list.getInfo(i);
			if (criterion.isInternal())
				list.removeInfo(criterion);
		}
		return list;
	}
	
	/**
	 * No title bar when the action has MARK_NO_TITLEBAR, the controller has a target, or its
	 * parent is a compound filter controller. Otherwise the label is "LY_FILTER_CRITERION : " plus
	 * the class name.
	 */
	@Override
	protected LyTitleBar buildTitleBar()
	{
		// Special cases : there is no title bar
		LyAction action = ((LyGetActionInterface)_parent).getAction();
		if (action.hasMark(LyAction.MARK_NO_TITLEBAR) ||
				(((LyAreaController)_parent).getTarget() != null) ||
						(((LyAreaController)_parent).getParent() instanceof LyCompoundFilterController))
			return null;
			
		// Normal case
		LyTitleBar titleBar = new LyTitleBar();
		LyClassInfo classInfo = ((LyGetClassInfoInterface)_parent).getClassInfo();
		String label = new StringBuilder("LY_FILTER_CRITERION : ").append(classInfo.getName()).toString();
		if (_parent.getEnvironment().testResource("LY_TITLEBAR_LEFT_IMAGE"))
			titleBar.setImage(_parent.getImage(classInfo));
		titleBar.setLeftLabel(label);
		return titleBar;
	}
	
	@Override
	protected LyCommands buildCommands()
	{
		// Validate and Cancel are added only under a view controller. Apply is added when the
		// LY_APPLY_BUTTON resource test succeeds or when there is no view controller, so elsewhere
		// the area gets Apply plus Help, if a help command is built.
		LyAction action = ((LyAreaController)_parent).getAction();
		if (action.hasMark(LyAction.MARK_NO_COMMANDS))
			return null;
		if (((LyAreaController)_parent).getParent() instanceof LyCompoundFilterController)
			return null;
			
		LyCommands commands = new LyCommands();

		// Command OK
		if (_parent.getParent() instanceof LyViewController)
		{
			LyCommand command = new LyCommand(LyFormController.DEMAND_VALIDATE, "LY_VALIDATE");
			command.setAction(LyCommand.Action.SUBMIT);
			commands.addCommand(command);
		}

		// Command Apply
		LyEnvironment environment = _parent.getEnvironment();
		if (environment.testResource("LY_APPLY_BUTTON") || !(_parent.getParent() instanceof LyViewController))
		{
			LyCommand command = new LyCommand(LyFormController.DEMAND_APPLY, "LY_APPLY");
			command.setAction(LyCommand.Action.SUBMIT);
			commands.addCommand(command);
		}

		// Command Cancel
		if (_parent.getParent() instanceof LyViewController)
		{
			LyCommand command = new LyCommand(LyFormController.DEMAND_CANCEL, "LY_CANCEL");
			command.setAction(LyCommand.Action.CANCEL);
			commands.addCommand(command);
		}
		
		// Command Help
		LyCommand command = buildHelpCommand();
		if (command != null)
			commands.addCommand(command);
		return commands;
	}
	
	/**
	 * Reset all fields.
	 */
	public void resetForm()
	{
		LyForm form = (LyForm) _component.getComponent(_parent.getId());
		form.resetContent();
	}
	
	/**
	 * Gets the selected criterion.
	 * @return the criterion selected.
	 */
	public LyFilterCriterion getSelectedCriterion()
	{
		// Returns the criterion for the first selected link, or null when no link is selected.
		int n = _criterionRelation.getLinkCount();
		for (int i=0; i<n; i++)
		{
			LyLink link = _criterionRelation.getLink(i);
			if (link.isSelected())
			{
				String criterionId = link.getId();
				LyFilterCriterion criterion = null;
				criterion = (LyFilterCriterion)_parent.getApplication().getInfo(criterionId);
				return criterion;
			}
		}
		return null;
	}
	
}
