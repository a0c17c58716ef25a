/*
 * Builds the export-parameter area for an export controller: a scrolling area with an optional
 * title bar, a form area and a row of commands, all bound to the parent controller's id.
 * buildExportForm combines a top area, holding a multi-select list of the class's fields, with a
 * bottom parameters area. Each input appears only while the matching controller parameter is still
 * null, so parameters set in advance hide their inputs. Values are read through getParameterValue
 * and cast, and every method casts _parent to LyExportController, so the parent must be one.
 */
package leon.control.builder;

import java.util.BitSet;

import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyExportController;
import leon.control.LyFormController;
import leon.info.LyAction;
import leon.info.LyBitSet;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoList;
import leon.info.LyTextFieldInfo;
import leon.misc.LyEnvironment;
import leon.view.LyArea;
import leon.view.LyAreaBase;
import leon.view.LyBoolean;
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
import leon.view.LyOption;
import leon.view.LyRelation;
import leon.view.LyText;
import leon.view.LyTip;
import leon.view.LyTitleBar;
import leon.view.LyViewManager;

/**
 * This area defines export parameters.
 */
public class LyExportBuilder extends LyAreaBuilder {
	public static final String __VERSION = "$Id: LyExportBuilder.java 40687 2012-09-06 15:07:47Z jlsaouli $";

	public LyExportBuilder(LyController parent) {
		super(parent);
	}

	@Override
	public LyComponent build() {
		// Assembles the area in order (scrolling, title bar, export form, commands, controller id)
		// and keeps it in the inherited _component field before returning it.
		LyArea area = new LyArea();

		area.setScrolling(LyAreaBase.Scrolling.AUTO);

		// Titlebar
		area.setTitleBar(buildTitleBar());

		area.addPanel(buildExportForm());

		// Commands
		area.setCommands(buildCommands());

		// Controller
		area.setController(_parent.getId());

		_component = area;
		return(area);
	}

	@Override
	protected LyTitleBar buildTitleBar() {
		// The cast throws ClassCastException if the parent is not an export controller; the
		// action's marks decide whether any title bar is built.
		LyAction action = ((LyExportController) _parent).getAction();

		// no title bar when the action carries mark 6
		if (action.hasMark(LyAction.MARK_NO_TITLEBAR))
			return null;

		LyTitleBar titleBar = new LyTitleBar();

		LyClassInfo classInfo =
			((LyExportController) _parent).getClassInfo();

		// The label is the key text with the class name appended literally; a class named "Order"
		// gives "LY_ACTION_EXPORT : Order".
		String label =
			"LY_ACTION_EXPORT : "+classInfo.getName();

		// The class image is shown on the left only when the environment reports the
		// LY_TITLEBAR_LEFT_IMAGE resource.
		if (_parent.getEnvironment().
						testResource("LY_TITLEBAR_LEFT_IMAGE"))
			titleBar.setImage(_parent.getImage(classInfo));

		titleBar.setLeftLabel(label);

		return titleBar;
	}

	/**
	 * Lists the class's fields as links in a multi-select relation, filtered by the optional
	 * "_fieldMarks" parameter, and wraps it in an optional form field with a left-aligned caption
	 * and a tip.
	 */
	protected LyFormField buildFieldAttributes() {
		LyEnvironment environment = _parent.getEnvironment();

		LyClassInfo classInfo = ((LyExportController) _parent).getClassInfo();

		// Null when no mark filter is configured; then every field is listed except secret text
		// fields without an encoding.
		BitSet fieldMarks =
			((LyExportController) _parent).getParameterMarks("_fieldMarks",
											 LyBitSet.Type.F_MARKS);

		LyRelation fieldRelation = new LyRelation();

		int n = classInfo.getFieldInfoCount();

		for (int i = 0; i < n; i++) {
			LyFieldInfo fieldInfo = classInfo.getFieldInfo(i);

			// With a filter, only fields passing hasMarks against it are kept. The secret-field
			// check below runs only when there is no filter, so a secret field that matches the
			// filter is still listed.
			if (fieldMarks != null &&
			    !fieldInfo.hasMarks(fieldMarks, false))
				continue;

			// avoid exporting text fields marked as secret (mark 7) which don't have any encoding
			if(fieldMarks == null && fieldInfo.hasMark(LyFieldInfo.MARK_SECRET) 
				&& fieldInfo instanceof LyTextFieldInfo && 
				((LyTextFieldInfo)fieldInfo).getEncoding() == null) {
				// The field is skipped with a logged warning rather than an error, so the form
				// still builds.
				environment.logWarning("BF AppEngine : can't export text field "+ 
				fieldInfo +" which is secret and has no encoding");

				continue;
			}

			// Each link pairs the field id, the value submitted, with the field name shown to the
			// user.
			LyLink link = new LyLink(fieldInfo.getId(),
						 fieldInfo.getName());

			fieldRelation.addLink(link);
		}

		fieldRelation.setMultiple(true);

		LyFormField field = new LyFormField(LyExportController.
						    SELECT_FIELDINFOS);

		LyCaption caption = new LyCaption();
		caption.setLabel("LY_EXPORT_FIELD");
		caption.setColon(true);

		// The caption gets its own constraint: it spans the row remainder and is left-aligned,
		// while the field itself is centred below.
		LyConstraint constraint = new LyConstraint();
		constraint.setColSpan(-1);
		constraint.setRemainder(true);
		constraint.setHAlign(leon.view.LyConstraintBase.HAlign.LEFT);
		caption.setConstraint(constraint);

		field.setCaption(caption);
		field.setFieldItem(fieldRelation);
		field.setOptional(true);

		LyTip tip = new LyTip();
		tip.setLabel("LY_EXPORT_ATT_TIP");
		field.setTip(tip);

		constraint = new LyConstraint();
		constraint.setHAlign(LyConstraintBase.HAlign.CENTER);
		field.setConstraint(constraint);

		return(field);
	}

   /**
    * Optional 30-column text input for a field-name prefix, checked on submit; offered only when
    * the view has no LOCAL_FILE property.
    */
   protected LyFormField buildFieldAttributePrefix() {
      LyText fieldText = new LyText();

      LyFormField field = new LyFormField(LyExportController.
					SELECT_FIELD_PREFIX);

      LyCaption caption = new LyCaption();
      caption.setLabel("LY_SELECT_FIELD_PREFIX_TEXT");
      caption.setColon(true);

      fieldText.setNCols(30);

      field.setCaption(caption);
      field.setFieldItem(fieldText);
      field.setOptional(true);
      field.setNeedCheck(true);

      LyTip tip = new LyTip();
      tip.setLabel("LY_SELECT_FIELD_PREFIX_TIP");
      field.setTip(tip);

      LyConstraint constraint = new LyConstraint();
      // Remainder false here and true on the rename-extension field, so the two sit in consecutive
      // one-column cells with the second closing the row.
      constraint.setRemainder(false);
      constraint.setColSpan(1);
      constraint.setVAlign(LyConstraintBase.VAlign.TOP);

      field.setConstraint(constraint);

      return(field);
   }

   /**
    * Optional text input for a rename extension, three columns wide and checked on submit,
    * top-aligned to match the prefix field beside it.
    */
   protected LyFormField buildFieldAttributeRenameExtension() {
      LyText fieldText = new LyText();

      LyFormField field = new LyFormField(LyExportController.
				  SELECT_FIELD_RENAME_EXTENSION);

      LyCaption caption = new LyCaption();
      caption.setLabel("LY_SELECT_FIELD_RENAME_EXTENSION_TEXT");
      caption.setColon(true);

      fieldText.setNCols(3);

      field.setCaption(caption);
      field.setFieldItem(fieldText);
      field.setOptional(true);
      field.setNeedCheck(true);

      LyTip tip = new LyTip();
      tip.setLabel("LY_SELECT_FIELD_RENAME_EXTENSION_TIP");
      field.setTip(tip);

      LyConstraint constraint = new LyConstraint();
      constraint.setVAlign(LyConstraintBase.VAlign.TOP);
      constraint.setColSpan(1);
      constraint.setRemainder(true);

      field.setConstraint(constraint);

      return(field);
   }

	/**
	 * Required single-character input for the field separator; getBottomForm calls it only when no
	 * field separator is set.
	 */
	protected LyFormField buildFieldAttributeSep(String fieldSep, String valueSep) {
		LyText fieldText;

		fieldText = new LyText();
		fieldText.setLabel(LyExportController.SPREADSHEET_FIELD_SEP);

		// One column wide and limited to one character.
		fieldText.setNCols(1);
		fieldText.setNChars(1);

		LyFormField field = new LyFormField(LyExportController.
						    SELECT_FIELD_SEP);

		// When valueSep is null the value-separator input will follow, so this field is kept to
		// one cell with no fill and does not end the row. When a value separator is already set,
		// the field keeps its default constraint.
		if(valueSep == null) {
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
		field.setOptional(false);
		field.setNeedCheck(true);

		LyTip tip = new LyTip();
		tip.setLabel("LY_EXPORT_FIELD_SEP_TIP");
		field.setTip(tip);

		return(field);
	}

	/**
	 * Required single-character input for the value separator, built like the field-separator
	 * input but with its default constraint.
	 */
	protected LyFormField buildFieldAttributeValSep(String fieldSep, String valueSep) {
		LyText fieldText;

		LyFormField field = new LyFormField(LyExportController.
						    SELECT_VALUE_SEP);

		fieldText = new LyText();
		fieldText.setLabel(LyExportController.SPREADSHEET_VALUE_SEP);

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
		tip.setLabel("LY_EXPORT_VALUE_SEP_TIP");
		field.setTip(tip);

		return(field);
	}

	/**
	 * Required single-choice list of the four export types, spreadsheet pre-checked, filling
	 * vertically; built only when no export type is preset.
	 */
	protected LyFormField buildFieldExportType(String exportType) {
		LyFormField field = new LyFormField(LyExportController.
						    SELECT_EXPORT_TYPE);

		LyChoice fieldChoice = new LyChoice();

		LyCaption caption = new LyCaption();
		caption.setLabel("LY_EXPORT_TYPE");
		caption.setColon(true);

		LyOption fieldOption;

		fieldChoice.setMultiple(false);

		fieldChoice.setFill(LyChoiceBase.Fill.VERTICAL);

		fieldOption = new LyOption(LyExportController.
					   SELECT_EXPORT_TYPE_SPREADSHEET,
					   "LY_SELECT_EXPORT_TYPE_SPREADSHEET");
		// Pre-checking spreadsheet gives the required choice a value even if the user changes
		// nothing.
		fieldOption.setChecked(true);
		fieldChoice.addOption(fieldOption);

		fieldOption = new LyOption(LyExportController.
					   SELECT_EXPORT_TYPE_TEXT,
					   "LY_SELECT_EXPORT_TYPE_TEXT");
		fieldChoice.addOption(fieldOption);

		fieldOption = new LyOption(LyExportController.
					   SELECT_EXPORT_TYPE_RAW,
					   "LY_SELECT_EXPORT_TYPE_RAW");
		fieldChoice.addOption(fieldOption);
		
		fieldOption = new LyOption(LyExportController.
						   SELECT_EXPORT_TYPE_XML,
						   "LY_SELECT_EXPORT_TYPE_XML");
		fieldChoice.addOption(fieldOption);			

		field.setCaption(caption);
		field.setFieldItem(fieldChoice);
		field.setOptional(false);
		field.setNeedCheck(true);

		LyTip tip = new LyTip();
		tip.setLabel("LY_EXPORT_TYPE_TIP");
		field.setTip(tip);

		LyConstraint constraint = new LyConstraint();
		field.setConstraint(constraint);


		return(field);
	}

	/**
	 * This and the following getters return the raw parameter value cast to the expected type;
	 * null means the parameter is unset and makes getBottomForm add the matching input. A value of
	 * another type throws ClassCastException.
	 */
	protected String getAttributeSep(LyExportController controller) {
		return (String)controller.getParameterValue(controller.
							    SELECT_FIELD_SEP);
	}

	protected String getAttributeValSep(LyExportController controller) {
		return (String)controller.getParameterValue(controller.
							    SELECT_VALUE_SEP);
	}

   protected String getExportType(LyExportController controller) {
		return (String)controller.getParameterValue(controller.
							    SELECT_EXPORT_TYPE);
   }

	protected String getFile(LyExportController controller) {
		return (String)controller.getParameterValue(controller.
							    SELECT_FILE);
	}

   protected String getAttributeFieldPrefix(LyExportController controller) {
      return (String)controller.getParameterValue(controller.SELECT_FIELD_PREFIX);
   }

	protected String getAttributeFieldRenameExtension(LyExportController controller) {
      return (String)controller.getParameterValue(controller.SELECT_FIELD_RENAME_EXTENSION);
	}

	protected LyInfoList<LyFieldInfo> getAttributes(LyExportController controller) {
		LyInfoList<LyFieldInfo> temp;

		// Unchecked generic cast: a list holding other element types would only fail later, when
		// its elements are used.
		temp = (LyInfoList<LyFieldInfo>)controller.
			getParameterValue(controller.SELECT_FIELDINFOS);

		return temp;
	}

	protected Boolean getExportSelection(LyExportController controller) {
		return (Boolean)controller.getParameterValue(controller.EXPORT_SELECTION);
	}

	/**
	 * Borderless form, bound to the parent id, holding only the field-selection input.
	 */
	protected LyForm getTopForm()
	{
		LyForm topForm;
		topForm = new LyForm(_parent.getId());

		LyFormField field;

		field = buildFieldAttributes();
		if (field != null)
			topForm.addFormField(field);

		topForm.setBorder(false);
		return(topForm);
	}

	/**
	 * Returns null when a field list is already set as the SELECT_FIELDINFOS parameter; otherwise
	 * wraps the top form in an inset-bordered group.
	 */
	protected LyArea getTopArea()
	{
		LyArea topArea = null;

		LyExportController controller =
			(LyExportController) _parent;

		LyInfoList<LyFieldInfo> fields = getAttributes(controller);

		if (fields == null)
		{
			LyForm topForm = getTopForm();
			topArea = new LyArea();
			topArea.setBorder(LyAreaBase.Border.IN);
			topArea.setLabel("LY_IMPORT_GROUP_FIELDS");
			topArea.addPanel(topForm);
		}
		return topArea;

	}

	/**
	 * Required file input, built only on the LOCAL_FILE branch and only when no file is preset.
	 */
	protected LyFormField buildFieldFile(String file) {
		LyFormField field = new LyFormField(LyExportController.
						    SELECT_FILE);
		LyFile fieldFile = new LyFile();

		LyCaption caption = new LyCaption();
		caption.setLabel("LY_FILE");
		caption.setColon(true);

		field.setCaption(caption);
		field.setFieldItem(fieldFile);
		field.setOptional(false);
		LyTip tip = new LyTip();
		tip.setLabel("LY_EXPORT_FILE_TIP");
		field.setTip(tip);

		return(field);
	}

	/**
	 * Adds inputs only for unset parameters. Example: with the field separator preset to ";" and
	 * all else null, the form gets the value separator, export type, either file or prefix and
	 * extension, and possibly the selection flag.
	 */
	protected LyForm getBottomForm() {
		LyForm bottomForm = new LyForm(_parent.getId());
		LyViewManager viewManager = getViewManager();

		LyFormField field;
		LyExportController controller =
			(LyExportController) _parent;

		String fieldSep =  getAttributeSep(controller);
		String valueSep = getAttributeValSep(controller);

		if(fieldSep == null) {
			field = buildFieldAttributeSep(fieldSep, valueSep);

			if (field != null)
				bottomForm.addFormField(field);
		}

		bottomForm.setBorder(false);

		if(valueSep == null) {
			field = buildFieldAttributeValSep(fieldSep, valueSep);

			if (field != null)
				bottomForm.addFormField(field);
		}

		String exportType = getExportType(controller);

		if(exportType == null) {
			field = buildFieldExportType(exportType);

			if (field != null)
				bottomForm.addFormField(field);
		}

		// The view manager's LOCAL_FILE property selects between a file input and the
		// prefix/rename-extension pair; the two branches are never both shown.
		if (viewManager.hasProperty("LOCAL_FILE")) {
			String file;

			file = getFile(controller);

			if(file == null) {
				field = buildFieldFile(file);

				if (field != null)
					bottomForm.addFormField(field);
			}
		} else {
			String prefix =
				getAttributeFieldPrefix(controller);

			if (prefix == null) {
				field = buildFieldAttributePrefix();

				if (field != null)
					bottomForm.addFormField(field);
			}

			String renameExtension =
				getAttributeFieldRenameExtension(controller);

			if (renameExtension == null) {
				field = buildFieldAttributeRenameExtension();

				if (field != null)
					bottomForm.addFormField(field);
			}
		}

		Boolean exportSelection = getExportSelection(controller);

		// The selection flag is offered only under an area controller that has content, and is
		// made read-only when that controller has no selection or an empty one.
		if (exportSelection == null) {
			LyController parentController = controller.getParentAreaController();

			if (parentController instanceof LyAreaController &&
				 ((LyAreaController)parentController).getContent() != null) {
				LyFormField booleanField = buildFieldSelectedValues();

				if (booleanField != null) {
					LyTip tip = new LyTip();
					tip.setLabel("LY_TIP_EXPORT_ONLY_SELECTED_VALUES");
					booleanField.setTip(tip);

					if(((LyAreaController)parentController).getSelection() == null ||
					   ((LyAreaController)parentController).getSelection().getSize() == 0)
						booleanField.setEditable(false);

					bottomForm.addFormField(booleanField);
				}
			}
		}

		return(bottomForm);
	}

	/**
	 * Wraps the parameter form in an inset-bordered, labelled group; it never returns null, so the
	 * null check in buildExportForm never fires.
	 */
	protected LyArea getBottomArea(LyForm bottomForm)
	{
		LyArea bottomArea = new LyArea();
		bottomArea.setBorder(LyAreaBase.Border.IN);
		bottomArea.setLabel("LY_IMPORT_GROUP_PARAMETERS");

		bottomArea.addPanel(bottomForm);
		return(bottomArea);
	}

	/**
	 * If the top area is null and the bottom form has no fields, the returned area has no panels
	 * at all.
	 */
	protected LyArea buildExportForm() {
		LyForm bottomForm = getBottomForm();
		LyArea area = new LyArea();

		LyArea topArea = getTopArea();
		if (topArea != null)
			area.addPanel(topArea);

		// Skipping an empty bottom form avoids an empty labelled group when every parameter is
		// preset.
		if (bottomForm.getFormFieldCount() > 0)
		{
			LyArea bottomArea = getBottomArea(bottomForm);
			if (bottomArea != null)
				area.addPanel(bottomArea);
		}
		return area;
	}

	/**
	 * Adds validate (submit), preview (other), cancel and, if buildHelpCommand returns one, help,
	 * in that order; each gets its image only when the environment has it.
	 */
	protected LyCommands buildCommands() {
		LyEnvironment environment = _parent.getEnvironment();
		LyCommands commands = new LyCommands();

		LyCommand command;

		command = new LyCommand(LyFormController.DEMAND_VALIDATE,
					"LY_VALIDATE");
		command.setAction(LyCommand.Action.SUBMIT);

		if (environment.checkImage("LY_COMMAND_VALIDATE"))
			command.setImage("LY_COMMAND_VALIDATE");
		commands.addCommand(command);

      command = new LyCommand(LyExportController.DEMAND_PREVIEW,
					"LY_PREVIEW");
		command.setAction(LyCommand.Action.OTHER);

		if (environment.checkImage("LY_COMMAND_PREVIEW"))
			command.setImage("LY_COMMAND_PREVIEW");
		commands.addCommand(command);


		command = new LyCommand(LyFormController.DEMAND_CANCEL,
					"LY_CANCEL");
		command.setAction(LyCommand.Action.CANCEL);

		if (environment.checkImage("LY_COMMAND_CANCEL"))
			command.setImage("LY_COMMAND_CANCEL");
		commands.addCommand(command);

		command = buildHelpCommand();
		if (command != null)
			commands.addCommand(command);

		return(commands);
	}

	/**
	 * Required boolean input for exporting only selected values, initially checked, with empty
	 * labels for checked and unchecked and no label for the empty state. The caller adds the tip
	 * and may make it read-only.
	 */
	protected LyFormField buildFieldSelectedValues() {
		LyFormField field = new LyFormField(LyExportController.EXPORT_SELECTION);

		field.setOptional(false);

		LyCaption captionComponent = new LyCaption();
		captionComponent.setLabel("LY_EXPORT_ONLY_SELECTED_VALUES");
		captionComponent.setColon(true);

		leon.view.LyBoolean booleanComponent = new leon.view.LyBoolean();

		booleanComponent.setStatus(LyBoolean.Status.CHECKED);
		booleanComponent.setLabelChecked("");
		booleanComponent.setLabelUnchecked("");
		booleanComponent.setLabelEmpty(null);
		// setNot(true) is applied as given; how it affects the submitted value is decided by
		// LyBoolean.
		booleanComponent.setNot(true);

		field.setCaption(captionComponent);
		field.setFieldItem(booleanComponent);
		field.setEnabled(true);

		return field;
	}
}
