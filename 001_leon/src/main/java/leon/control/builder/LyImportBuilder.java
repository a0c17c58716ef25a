package leon.control.builder;

import java.util.BitSet;

import leon.control.LyController;
import leon.control.LyFormController;
import leon.control.LyImportController;
import leon.info.LyBitSet;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoList;
import leon.info.LyRelationFieldInfo;
import leon.info.daemon.LyJoinDaemon;
import leon.info.daemon.LyReverseDaemon;
import leon.misc.LyEnvironment;
import leon.view.LyArea;
import leon.view.LyAreaBase;
import leon.view.LyCaption;
import leon.view.LyChoice;
import leon.view.LyChoiceBase;
import leon.view.LyCommand;
import leon.view.LyCommands;
import leon.view.LyComponent;
import leon.view.LyConstraint;
import leon.view.LyConstraintBase;
import leon.view.LyFile;
import leon.view.LyForm;
import leon.view.LyFormField;
import leon.view.LyLink;
import leon.view.LyNumber;
import leon.view.LyOption;
import leon.view.LyRelation;
import leon.view.LyText;
import leon.view.LyTip;
import leon.view.LyTitleBar;
import leon.view.LyViewManager;

/**
 * builder of the import menu.
 * 
 * 
 */
public class LyImportBuilder extends LyAreaBuilder {

	/**
	 * version id
	 */
	public static final String __VERSION = "$Id: LyImportBuilder.java 40687 2012-09-06 15:07:47Z jdoe $";

	// Constructors

	/**
	 * constructor
	 * 
	 * @param parent
	 *            the area controller
	 */
	public LyImportBuilder(LyController parent) {
		super(parent);
	}

	// Builder Methods

	/**
	 * Build method.
	 * 
	 * @return the area
	 */
	public LyComponent build() {
		LyArea area = new LyArea();

		area.setScrolling(LyAreaBase.Scrolling.AUTO);
		area.setTitleBar(buildTitleBar());
		area.addPanel(buildImportForm());
		area.setCommands(buildCommands());
		area.setController(_parent.getId());
		// _component must be set before updateTitleBar runs, because that method finds the title
		// bar through _component.
		_component = area;

		// update titlebar
		updateTitleBar();

		return area;
	}

	/**
	 * update Titlebar.
	 */
	public void updateTitleBar() {
		// The title bar is looked up by the id "<controller id>_titleBar". If it is not found, the
		// title is left unchanged.
		LyTitleBar titleBar = (LyTitleBar) _component.getComponent(_parent
				.getId() + "_titleBar");
		if (titleBar != null) {

			// set title and icon if we have a class
			LyClassInfo classInfo = ((LyImportController) _parent)
					.getClassInfo();
			// For a class named "Order", the label reads "LY_ACTION_IMPORT : Order".
			String label = "LY_ACTION_IMPORT" + " : " + classInfo.getName();
			// The class image goes on the left only when the LY_TITLEBAR_LEFT_IMAGE resource is
			// present.
			if (_parent.getEnvironment().testResource("LY_TITLEBAR_LEFT_IMAGE"))
				titleBar.setImage(_parent.getImage(classInfo));
			titleBar.setLeftLabel(label);
		}
	}

	/**
	 * build attribute FormField.
	 * 
	 * @return attribute FormField
	 */
	protected LyFormField buildFieldAttributes() {
		// get class info
		LyClassInfo classInfo = ((LyImportController) _parent).getClassInfo();

		// retrieve marks
		BitSet fieldMarks = ((LyImportController) _parent).getParameterMarks(
				"_fieldMarks", LyBitSet.Type.F_MARKS);

		// Build the link
		LyRelation fieldRelation = new LyRelation();
		// A null mark set lets every field through. Otherwise a field is listed only if hasMarks
		// accepts it. A local field is listed only when it is a relation field whose daemon is a
		// reverse or join daemon.
		for (int i = 0, n = classInfo.getFieldInfoCount(); i < n; i++) {
			LyFieldInfo fieldInfo = classInfo.getFieldInfo(i);

			// if field has good permission, add to the list
			if ((fieldMarks == null || fieldInfo.hasMarks(fieldMarks, false))) {
				// only shows non-local fields except from external relations
				if (!fieldInfo.isLocal()
						|| ((fieldInfo instanceof LyRelationFieldInfo) && (((LyRelationFieldInfo) fieldInfo)
								.getDaemon() instanceof LyReverseDaemon || ((LyRelationFieldInfo) fieldInfo)
								.getDaemon() instanceof LyJoinDaemon))) {

					// The link value is the field id and its label is the field name.
					LyLink link = new LyLink(fieldInfo.getId(), fieldInfo
							.getName());
					fieldRelation.addLink(link);
				}
			}
		}
		// Several fields may be picked in one import.
		fieldRelation.setMultiple(true);

		// Build the attribute FormField
		LyFormField field = new LyFormField("_fieldInfo");
		LyCaption caption = new LyCaption();
		caption.setLabel("LY_IMPORT_FIELD");
		caption.setColon(true);
		LyConstraint constraint = new LyConstraint();
		constraint.setColSpan(-1);
		constraint.setRemainder(true);
		constraint.setHAlign(LyConstraintBase.HAlign.LEFT);
		caption.setConstraint(constraint);
		field.setCaption(caption);
		field.setFieldItem(fieldRelation);
		// The field is optional and unchecked, so an empty selection passes.
		field.setOptional(true);
		field.setNeedCheck(false);
		LyTip tip = new LyTip();
		tip.setLabel("LY_IMPORT_ATT_TIP");
		field.setTip(tip);
		// A new constraint is created for the field itself, so the caption keeps the one set
		// above.
		constraint = new LyConstraint();
		constraint.setHAlign(LyConstraintBase.HAlign.CENTER);
		field.setConstraint(constraint);

		return field;
	}

	/**
	 * build attribute separator FormField.
	 * 
	 * @param fieldSep
	 *            the field separator
	 * @param valueSep
	 *            the value separator
	 * @return the LyFormField
	 */
	protected LyFormField buildFieldAttributeSep(String fieldSep,
			String valueSep) {
		// Only valueSep is read here. When it is null, getBottomForm adds the value separator
		// field right after this one, and this field is held to one column with no remainder and
		// no fill.
		LyText fieldText = new LyText();
		fieldText.setLabel(LyImportController.SPREADSHEET_FIELD_SEP);
		// The field is sized for one character.
		fieldText.setNCols(1);
		fieldText.setNChars(1);
		LyFormField field = new LyFormField("_importFieldSep");
		if (valueSep == null) {
			LyConstraint constraint = new LyConstraint();
			constraint.setColSpan(1);
			constraint.setRemainder(false);
			constraint.setFill(LyConstraintBase.Fill.NONE);
			field.setConstraint(constraint);
		}
		LyCaption caption = new LyCaption();
		caption.setLabel("LY_FIELD_SEP");
		caption.setColon(true);
		field.setCaption(caption);
		field.setFieldItem(fieldText);
		// The separator is required and checked on submit.
		field.setOptional(false);
		field.setNeedCheck(true);
		LyTip tip = new LyTip();
		tip.setLabel("LY_IMPORT_FIELD_SEP_TIP");
		field.setTip(tip);

		return field;
	}

	/**
	 * build attribute value separator FormField.
	 * 
	 * @param fieldSep
	 *            the field separator
	 * @param valueSep
	 *            the value separator
	 * @return the LyFormField
	 */
	protected LyFormField buildFieldAttributeValSep(String fieldSep,
			String valueSep) {
		LyText fieldText = new LyText();
		LyFormField field = new LyFormField("_importValueSep");
		// The initial text is the controller's spreadsheet value separator.
		fieldText.setLabel(LyImportController.SPREADSHEET_VALUE_SEP);
		fieldText.setNCols(1);
		fieldText.setNChars(1);
		LyCaption caption = new LyCaption();
		caption.setLabel("LY_VALUE_SEP");
		caption.setColon(true);
		field.setCaption(caption);
		field.setFieldItem(fieldText);
		field.setOptional(false);
		field.setNeedCheck(true);
		LyTip tip = new LyTip();
		tip.setLabel("LY_IMPORT_VALUE_SEP_TIP");
		field.setTip(tip);

		return field;
	}

	/**
	 * build the starting line number
	 * 
	 * @return the LyFormField
	 */
	protected LyFormField buildFieldStartLineNumber() {
		final LyNumber fieldNumber = new LyNumber();
		// Lines count from 1 in whole steps, so the minimum is 1, the pitch is 1, there are no
		// decimals, and the default is "1".
		fieldNumber.setVMin(new Double(1));
		fieldNumber.setPitch(new Double(1));
		fieldNumber.setLabel("1");
		fieldNumber.setDecimals(0);
		LyFormField field = new LyFormField("_importStartLineNumber");
		LyCaption caption = new LyCaption();
		caption.setLabel("LY_IMPORT_START_LINE");
		caption.setColon(true);
		field.setCaption(caption);
		field.setFieldItem(fieldNumber);
		field.setOptional(false);
		field.setNeedCheck(false);
		LyTip tip = new LyTip();
		tip.setLabel("LY_IMPORT_START_LINE_TIP");
		field.setTip(tip);

		return field;
	}

	/**
	 * build import type FormField.
	 * 
	 * @param importType
	 *            the import type
	 * @return attribute FormField
	 */
	protected LyFormField buildFieldImportType(String importType) {
		// spreadsheet choice
		LyFormField field = new LyFormField(
				LyImportController.SELECT_IMPORT_TYPE);
		LyChoice fieldChoice = new LyChoice();
		LyCaption caption = new LyCaption();
		caption.setLabel("LY_IMPORT_TYPE");
		caption.setColon(true);
		fieldChoice.setMultiple(false);
		fieldChoice.setFill(LyChoiceBase.Fill.VERTICAL);
		// Spreadsheet is preselected. The choice is single among spreadsheet, raw and XML.
		LyOption fieldOption = new LyOption(
				LyImportController.SELECT_IMPORT_TYPE_SPREADSHEET,
				"LY_SELECT_IMPORT_TYPE_SPREADSHEET");
		fieldOption.setChecked(true);
		fieldChoice.addOption(fieldOption);
		fieldOption = new LyOption(LyImportController.SELECT_IMPORT_TYPE_RAW,
				"LY_SELECT_IMPORT_TYPE_RAW");
		fieldChoice.addOption(fieldOption);
		fieldOption = new LyOption(LyImportController.SELECT_IMPORT_TYPE_XML,
				"LY_SELECT_IMPORT_TYPE_XML");
		fieldChoice.addOption(fieldOption);
		field.setCaption(caption);
		field.setFieldItem(fieldChoice);
		field.setOptional(false);
		field.setNeedCheck(true);
		LyTip tip = new LyTip();
		tip.setLabel("LY_IMPORT_TYPE_TIP");
		field.setTip(tip);
		LyConstraint constraint = new LyConstraint();
		field.setConstraint(constraint);

		return field;
	}

	/**
	 * build operation types FormField.
	 * 
	 * @return null, no operation types FormField is built here
	 */
	protected LyFormField buildFieldOperations() {
		// This method always returns null here.
		LyFormField field = null;

		return field;
	}

	/**
	 * get attribute separator.
	 * 
	 * @param controller
	 *            controller
	 * @return attribute separator
	 */
	protected String getAttributeSep(LyImportController controller) {
		// The parameter id is the same as the id of the field built by buildFieldAttributeSep. A
		// null result means the value was not supplied, and getBottomForm then asks for it.
		return (String) controller.getParameterValue("_importFieldSep");
	}

	/**
	 * get attribute value separator.
	 * 
	 * @param controller
	 *            controller
	 * @return attribute value separator.
	 */
	protected String getAttributeValSep(LyImportController controller) {
		return (String) controller.getParameterValue("_importValueSep");
	}

	/**
	 * get import type.
	 * 
	 * @param controller
	 *            controller
	 * @return import type
	 */
	protected String getImportType(LyImportController controller) {
		return (String) controller
				.getParameterValue(LyImportController.SELECT_IMPORT_TYPE);
	}

	/**
	 * get operation types.
	 * 
	 * @param controller
	 *            controller
	 * @return the operation types
	 */
	protected BitSet getOperations(LyImportController controller) {
		return (BitSet) controller.getParameterValue("_importOperations");
	}

	/**
	 * get file.
	 * 
	 * @param controller
	 *            controller
	 * @return import file
	 */
	protected String getFile(LyImportController controller) {
		return (String) controller.getParameterValue("_importFile");
	}

	/**
	 * get starting line number
	 * 
	 * @param controller
	 *            controller
	 * @return the starting line number
	 */
	protected Integer getStartLineNumber(LyImportController controller) {
		return (Integer) controller.getParameterValue("_importStartLineNumber");
	}

	/**
	 * get attributes.
	 * 
	 * @param controller
	 *            controller
	 * @return attributes to import
	 */
	@SuppressWarnings("unchecked")
	protected LyInfoList<LyFieldInfo> getAttributes(LyImportController controller) {
		// The cast is unchecked. The "_fieldInfo" parameter shares its id with the attribute field
		// built in buildFieldAttributes.
		LyInfoList<LyFieldInfo> temp = (LyInfoList<LyFieldInfo>) controller
				.getParameterValue("_fieldInfo");
		return temp;
	}

	/**
	 * get bottom part of form
	 * 
	 * @return bottom form
	 */
	protected LyForm getBottomForm() {
		LyForm bottomForm = new LyForm(_parent.getId());

		LyImportController controller = (LyImportController) _parent;
		LyFormField field;

		// attribute separator
		String fieldSep = getAttributeSep(controller);
		String valueSep = getAttributeValSep(controller);
		// A field is built only for a parameter the controller does not already hold. If all
		// parameters are set, the form stays empty and buildImportForm leaves out the parameter
		// area.
		if (fieldSep == null) {
			field = buildFieldAttributeSep(fieldSep, valueSep);
			if (field != null)
				bottomForm.addFormField(field);
		}
		bottomForm.setBorder(false);

		// attribute value separator
		if (valueSep == null) {
			field = buildFieldAttributeValSep(fieldSep, valueSep);
			if (field != null)
				bottomForm.addFormField(field);
		}

		// import type
		String importType = getImportType(controller);
		// The import type is asked for only when it is not already given.
		if (importType == null) {
			field = buildFieldImportType(importType);
			if (field != null)
				bottomForm.addFormField(field);
		}

		// file to import
		String file = getFile(controller);
		if (file == null) {
			field = buildFieldFile(file);
			if (field != null)
				bottomForm.addFormField(field);
		}

		// starting line number
		Integer line = getStartLineNumber(controller);
		// The start line is asked for only when it is not already given.
		if (line == null) {
			field = buildFieldStartLineNumber();
			if (field != null)
				bottomForm.addFormField(field);
		}

		return bottomForm;
	}

	/**
	 * get bottom part of form
	 * 
	 * @param bottomForm
	 *            bottomForm
	 * @return the LyArea
	 */
	protected LyArea getBottomArea(LyForm bottomForm) {
		LyArea bottomArea = new LyArea();
		bottomArea.setBorder(LyAreaBase.Border.IN);
		bottomArea.setLabel("LY_IMPORT_GROUP_PARAMETERS");
		bottomArea.addPanel(bottomForm);

		return bottomArea;
	}

	/**
	 * get top part of form (attributes)
	 * 
	 * @return top form
	 */
	protected LyForm getTopForm() {
		LyForm topForm = new LyForm(_parent.getId());

		LyFormField field;

		// attributes
		field = buildFieldAttributes();
		if (field != null)
			topForm.addFormField(field);
		topForm.setBorder(false);

		return topForm;
	}

	/**
	 * get top part of area (attributes)
	 * 
	 * @return top area
	 */
	protected LyArea getTopArea() {
		LyArea topArea = null;
		LyImportController controller = (LyImportController) _parent;

		// if fields are not already specified, show area
		LyInfoList<LyFieldInfo> fields = getAttributes(controller);
		// If the attributes are already given, this returns null and buildImportForm adds no
		// attribute area.
		if (fields == null) {
			LyForm topForm = getTopForm();
			topArea = new LyArea();
			topArea.setBorder(LyAreaBase.Border.IN);
			topArea.setLabel("LY_IMPORT_GROUP_FIELDS");
			topArea.addPanel(topForm);
		}

		return topArea;
	}

	/**
	 * build file field
	 * 
	 * @param file
	 *            file path
	 * @return LyFormField
	 */
	protected LyFormField buildFieldFile(String file) {
		LyFormField field = new LyFormField("_importFile");
		LyFile fieldFile = new LyFile();
		final LyViewManager viewManager = getViewManager();
		// The attachment handler is set only when the view manager has the MANAGE_ATTACHMENT
		// property.
		if (viewManager.hasProperty("MANAGE_ATTACHMENT")) {
			fieldFile.setAttachmentHandler("default");
		}
		LyCaption caption = new LyCaption();
		caption.setLabel("LY_FILE");
		caption.setColon(true);
		field.setCaption(caption);
		field.setFieldItem(fieldFile);
		field.setOptional(false);
		field.setNeedCheck(false);
		LyTip tip = new LyTip();
		tip.setLabel("LY_IMPORT_FILE_TIP");
		field.setTip(tip);

		return field;
	}

	/**
	 * build form panel.
	 * 
	 * @return the form panel
	 */
	protected LyArea buildImportForm() {

		// get bottom form (parameters)
		LyForm bottomForm = getBottomForm();

		// built area
		LyArea area = new LyArea();

		// get top area (attributes)
		LyArea topArea = getTopArea();
		// The attribute area comes first and the parameters area follows it.
		if (topArea != null)
			area.addPanel(topArea);

		// An empty parameter form adds no area.
		if (bottomForm.getFormFieldCount() > 0) {

			// get bottom area (params)
			LyArea bottomArea = getBottomArea(bottomForm);
			if (bottomArea != null)
				area.addPanel(bottomArea);
		}

		return area;
	}

	/**
	 * build commands.
	 * 
	 * @return the commands
	 */
	protected LyCommands buildCommands() {
		LyEnvironment environment = _parent.getEnvironment();
		LyCommands commands = new LyCommands();

		// generate validate command
		LyCommand command = new LyCommand(LyFormController.DEMAND_VALIDATE,
				"LY_VALIDATE");
		command.setAction(LyCommand.Action.SUBMIT);
		// Each command image is set only if the environment provides it.
		if (environment.checkImage("LY_COMMAND_VALIDATE"))
			command.setImage("LY_COMMAND_VALIDATE");
		commands.addCommand(command);

		// generate cancel command
		command = new LyCommand(LyFormController.DEMAND_CANCEL, "LY_CANCEL");
		command.setAction(LyCommand.Action.CANCEL);
		if (environment.checkImage("LY_COMMAND_CANCEL"))
			command.setImage("LY_COMMAND_CANCEL");
		commands.addCommand(command);

		// generate help command
		command = buildHelpCommand();
		if (command != null)
			commands.addCommand(command);

		return commands;
	}

}
