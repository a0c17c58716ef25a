package leon.control.builder;

import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyFormController;
import leon.control.LyImportTableController;
import leon.control.LySimpleTableController;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.misc.LyTools;
import leon.view.LyArea;
import leon.view.LyCaption;
import leon.view.LyChoice;
import leon.view.LyChoiceBase;
import leon.view.LyCommand;
import leon.view.LyCommands;
import leon.view.LyComponent;
import leon.view.LyFormField;
import leon.view.LyHeader;
import leon.view.LyOption;
import leon.view.LyTip;
import leon.view.LyToolBar;
import leon.view.LyToolBarBase;

/**
 * Builds a LyArea containing the LyTable.
 * 
 * 
 */
public class LyImportTableBuilder extends LyMultiPageTableBuilder {

	/**
	 * version id
	 */
	public static final String __VERSION = "$Id: LyImportTableBuilder.java 35012 2012-03-23 15:08:50Z jdoe $";

	// Constructors

	/**
	 * Constructor.
	 * 
	 * @param parent
	 *            the parent
	 */
	public LyImportTableBuilder(LyController parent) {
		super(parent);
	}

	// Methods

	/**
	 * build method.
	 * 
	 * @return the related area
	 */
	public LyComponent build() {
		// The area comes from the parent builder, and its commands are replaced by the set built
		// in this class.
		LyArea area = (LyArea) super.build();
		area.setCommands(buildCommands());

		// check if we need to mask selectbar
		final LyImportTableController importTableController = (LyImportTableController) _parent;
		final LyObjectList content = importTableController.getImportedObjects();
		final LyObjectList deleteContent = importTableController
				.getObjectsToDelete();
		final LyAction action = importTableController.getAction();
		final String viewLimitParameter = (String) action
				.getParameter("_viewLimit");
		final int viewLimit = LyTools.intFromString(viewLimitParameter);
		// A null list counts as zero.
		int n = (content == null) ? 0 : content.getSize();
		n += (deleteContent == null) ? 0 : deleteContent.getSize();
		// The select bar is dropped when the imported objects plus the objects to delete number no
		// more than "_viewLimit". For example, 3 + 2 = 5 against a limit of 10 hides the bar.
		if (n <= viewLimit) {
			area.setSelectBar(null);
		}

		return area;
	}

	/**
	 * build ToolBar.
	 * 
	 * @return the toolBar
	 */
	protected LyToolBar buildToolBar() {

		// if action has mark 7, we don't generate any tool
		LyAction action = ((LyAreaController) _parent).getAction();
		// An action carrying mark 7 gets no toolbar at all, not even the operations field.
		if (action.hasMark(LyAction.MARK_NO_TOOLBAR))
			return null;

		// build bar from commands
		LyToolBar toolBar = completeToolBar(null);

		// build operation field
		LyImportTableController importTableController = (LyImportTableController) _parent;
		if (importTableController.allowOperations()) {
			// completeToolBar can return null, so a bare toolbar is created to hold the operations
			// field.
			if (toolBar == null) {
				toolBar = new LyToolBar();
				toolBar.setId("_toolBar");
				toolBar.setFill(LyToolBarBase.Fill.HORIZONTAL);
				toolBar.setHAlign(LyToolBarBase.HAlign.LEFT);
				toolBar.setVAlign(LyToolBarBase.VAlign.TOP);
			}
			// A separator is added only after existing tools, so the bar never starts with one.
			if (toolBar.getComponentCount() > 0)
				toolBar.addSep();

			// This id matches the "_importOperations" parameter that LyImportBuilder.getOperations
			// reads as a BitSet.
			LyFormField field = new LyFormField("_importOperations");
			LyChoice fieldChoice = new LyChoice();
			LyCaption caption = new LyCaption();
			fieldChoice.setMultiple(true);
			fieldChoice.setFill(LyChoiceBase.Fill.HORIZONTAL);
			caption.setLabel("LY_IMPORT_OPERATIONS");
			caption.setColon(true);

			// add options
			LyOption fieldOption = new LyOption("0", "LY_IMPORT_CREATION");
			fieldChoice.addOption(fieldOption);
			fieldOption.setChecked(true);
			fieldOption = new LyOption("1", "LY_IMPORT_MODIFICATION");
			fieldChoice.addOption(fieldOption);
			fieldOption.setChecked(true);
			fieldOption = new LyOption("2", "LY_IMPORT_DELETION");
			fieldChoice.addOption(fieldOption);
			fieldOption = new LyOption("3", "LY_IMPORT_CONSULTATION");
			fieldChoice.addOption(fieldOption);
			fieldOption.setChecked(false);
			field.setCaption(caption);
			field.setFieldItem(fieldChoice);
			field.setOptional(false);
			field.setNeedCheck(true);
			LyTip tip = new LyTip();
			tip.setLabel("LY_IMPORT_OPERATIONS_TIP");
			field.setTip(tip);

			toolBar.addFormField(field);
		}

		return toolBar;
	}

	/**
	 * add find and sort tools to right side of the toolbar
	 * 
	 * @param toolbar
	 *            the toolbar
	 */
	protected void addRightToolbarTools(LyToolBar toolbar) {

		// add find tools
		addFindTools(toolbar);

		// add sort tools
		addSortTools(toolbar);
	}

	/**
	 * build commands.
	 * 
	 * @return the commands
	 */
	protected LyCommands buildCommands() {

		LyCommands commands = new LyCommands();
		// The commands carry the id "_commands".
		commands.setId("_commands");

		// generate validate command
		LyCommand command = new LyCommand(LyFormController.DEMAND_VALIDATE,
				"LY_VALIDATE");
		command.setAction(LyCommand.Action.SUBMIT);
		commands.addCommand(command);

		// generate import command
		command = new LyCommand(
				LyImportTableController.DEMAND_IMPORT_SELECTION,
				"LY_IMPORT_SELECTION");
		// Validate, import selection and import all all submit the form. Cancel does not.
		command.setAction(LyCommand.Action.SUBMIT);
		commands.addCommand(command);

		// generate import all command
		command = new LyCommand(LyImportTableController.DEMAND_IMPORT_ALL,
				"LY_IMPORT_ALL");
		command.setAction(LyCommand.Action.SUBMIT);
		commands.addCommand(command);

		// generate cancel command
		command = new LyCommand(LyFormController.DEMAND_CANCEL, "LY_CANCEL");
		command.setAction(LyCommand.Action.CANCEL);
		commands.addCommand(command);

		// generate help command
		command = buildHelpCommand();
		if (command != null)
			commands.addCommand(command);

		return commands;
	}

	/**
	 * create status header
	 * 
	 * @return the LyHeader
	 */
	protected LyHeader buildStatusHeader() {
		LyHeader header = new LyHeader();
		// The header uses the status-sort demand as its id, yet it is fixed and cannot be sorted
		// or resized.
		header.setId(LySimpleTableController.DEMAND_STATUS_SORT);
		header.setLabel("LY_STATUS_SORT");

		// sort flag must be off
		header.setSortable(false);

		// must be set as not resizable header
		header.setResizable(false);

		// must be set as fixed header
		header.setFixed(true);

		return header;
	}
}
