/*
 * Builds form-style input views. build places a form inside an auto-scrolling inner area, which
 * sits in a non-scrolling outer area holding the title bar, the toolbar and the submit, cancel and
 * help commands. It then runs the buildFormContent hook and refreshes the title bar. The add
 * methods fill the form: each one creates a field with a colon-ended caption and one input item,
 * inserts the field at a given position, and returns the item for further setup. The form exists
 * only when a parent controller is given; without one, build returns null and the add methods
 * create items that are placed nowhere.
 */
package leon.control.builder;

import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyFormController;
import leon.control.LyUserInputController;
import leon.info.LyAction;
import leon.info.LyNumberFieldInfo;
import leon.misc.LyEnvironment;
import leon.view.LyArea;
import leon.view.LyAreaBase;
import leon.view.LyBoolean;
import leon.view.LyCaption;
import leon.view.LyChoice;
import leon.view.LyCommand;
import leon.view.LyCommands;
import leon.view.LyComponent;
import leon.view.LyConstraint;
import leon.view.LyConstraintBase;
import leon.view.LyDate;
import leon.view.LyFile;
import leon.view.LyForm;
import leon.view.LyFormBase;
import leon.view.LyFormField;
import leon.view.LyLabel;
import leon.view.LyList;
import leon.view.LyNumber;
import leon.view.LyRelation;
import leon.view.LyText;
import leon.view.LyTitleBar;

public class LyUserInputBuilder extends LyAreaBuilder {
    public static final String __VERSION = "$Id: LyUserInputBuilder.java 40687 2012-09-06 15:07:47Z bvidal $";

    /**
     * Its id is the controller id plus "_form". It is null when there is no parent, so
     * setFormAlignment and setFormBorder need a builder made with a parent.
     */
    protected LyForm _form;

    public LyUserInputBuilder(){
	// With no parent, _form stays null and build returns null.
	this(null);
    }

    public LyUserInputBuilder(LyController parent) {
	super(parent);
	_form = (parent == null) ? null : new LyForm(_parent.getId()+"_form");
	if (_form != null && _parent!=null) _form.setController(_parent.getId());
    }

    @Override
    public LyComponent build() {
	if (_parent == null) return null;

	LyArea override_area = new LyArea();
	LyArea area = new LyArea();
	LyConstraint constraint = new LyConstraint();
	constraint.setFill(LyConstraintBase.Fill.BOTH);

	override_area.setController(_parent.getId());
	// The outer border is drawn only when the controller is not shown inside a view controller.
	if(!_parent.hasViewController()) override_area.setBorder(LyAreaBase.Border.OUT);
	// The form and both areas share one constraint object, so all three fill in both directions.
	_form.setConstraint(constraint);
	override_area.setConstraint(constraint);
	area.setConstraint(constraint);
	// The outer area does not scroll and the inner one does, so only the form scrolls while the
	// title bar, toolbar and commands stay in place.
	override_area.setScrolling(LyAreaBase.Scrolling.NO);
	override_area.setTitleBar(buildTitleBar());
	override_area.setToolBar(buildToolBar());
	area.setScrolling(LyAreaBase.Scrolling.AUTO);
	area.setController(_parent.getId());
	area.addPanel(_form);
	override_area.addPanel(area);
	override_area.setCommands(buildCommands());
	// This is set before the two calls below because updateTitleBar returns early when _component
	// is null and looks up the title bar inside it.
	_component = override_area;
	
	buildFormContent();
	updateTitleBar();
	return override_area;
    }
    
    /**
     * Hook, empty here, that runs once the areas, title bar and commands exist.
     */
    protected void buildFormContent(){
    }

    /**
     * The parent must be a LyAreaController. An action marked MARK_NO_COMMANDS gives no command
     * set, so the outer area gets null commands.
     */
    protected LyCommands buildCommands() {
        LyAreaController controller = (LyAreaController) _parent;
        LyAction act = controller.getAction();
	if (act.hasMark(LyAction.MARK_NO_COMMANDS))
	    return null;

	LyEnvironment env = _parent.getEnvironment();
	LyCommands cmds = new LyCommands();
	LyCommand command;
	// The submit command is chosen as follows: inside a view controller it is Validate; standalone
	// with no action target it is Apply; standalone with a target it is Validate.
	if (_parent.hasViewController()) {
	    command = new LyCommand(LyFormController.DEMAND_VALIDATE, "LY_VALIDATE");
	    if (env.checkImage("LY_COMMAND_VALIDATE")) command.setImage("LY_COMMAND_VALIDATE");
	}
	else {
	    if (act.getTarget() == null) {
		command = new LyCommand(LyFormController.DEMAND_APPLY, "LY_APPLY");
		if (env.checkImage("LY_COMMAND_APPLY")) command.setImage("LY_COMMAND_APPLY");
	    } else {
		command = new LyCommand(LyFormController.DEMAND_VALIDATE, "LY_VALIDATE");
		if (env.checkImage("LY_COMMAND_VALIDATE")) command.setImage("LY_COMMAND_VALIDATE");
	    }
	}
	command.setAction(LyCommand.Action.SUBMIT);
	cmds.addCommand(command);
	
	// Cancel is added under the same conditions that picked Validate above, so an Apply form has
	// no Cancel.
	if (_parent.hasViewController() || act.getTarget() != null) {
	    command = new LyCommand(LyFormController.DEMAND_CANCEL, "LY_CANCEL");
	    command.setAction(LyCommand.Action.CANCEL);
	    if (env.checkImage("LY_COMMAND_CANCEL")) command.setImage("LY_COMMAND_CANCEL");
	    cmds.addCommand(command);
	}

	// The help command is optional, so a null result is not added.
	command = buildHelpCommand();
	if (command != null) cmds.addCommand(command);

	return cmds;
    }

    public LyLabel addLabel(String name, String label, String value){
	// The shorter overloads all pass -1 as the insert position.
	return addLabel(name, label, value, -1);
    }

    public LyLabel addLabel(String name, String label, String value, int num){
	LyFormField field = new LyFormField(name);
	LyCaption cap = new LyCaption();
	cap.setLabel(label);
	cap.setColon(true);
	LyLabel item = new LyLabel();
	if (value != null) item.setLabel(value);
	field.setCaption(cap);
	field.setFieldItem(item);
	// Without a form the item is still created and returned, but it is not inserted into any form.
	if (_form != null) _form.insertFormField(field, num);
	return item;
    }

    public LyText addText(String name, String label, String value, int width,
			  String format, boolean optional){
	// Overloads without a height fix it at one row.
	return addText(name, label, value, width, 1, format, optional, -1);
    }

    public LyText addText(String name, String label, String value, int width,
			  String format, boolean optional, int num){
	return addText(name, label, value, width, 1, format, optional, num);
    }

    public LyText addText(String name, String label, String value, int width,
			  int height, String format, boolean optional, int num){
	LyFormField field = new LyFormField(name);
	LyCaption cap = new LyCaption();
	cap.setLabel(label);
	cap.setColon(true);
	LyText item = new LyText();
	// A width of zero or less falls back to 20 columns and a height of zero or less to 1 row, so
	// width 0 and height 0 give a 20 by 1 text.
	item.setNCols(width > 0 ? width : 20);
	item.setNRows(height > 0 ? height : 1);
	item.setFormat(format);
	// Arrows are hidden for every text item when the class-wide flag is off.
	if (!LyText.SHOW_ARROWS) item.showArrows(false); 
	if (value != null) item.setLabel(value);
	field.setCaption(cap);
	field.setFieldItem(item);
	field.setOptional(optional);
	if (_form != null) _form.insertFormField(field, num);
	return item;
    }

    public LyRelation addRelation(String name, String label, boolean multiple, boolean optional){
	return addRelation(name, label, multiple, optional, -1);
    }

    public LyRelation addRelation(String name, String label, boolean multiple, boolean optional, int num){
	LyFormField field = new LyFormField(name);
	LyCaption cap = new LyCaption();
	cap.setLabel(label);
	cap.setColon(true);
	LyRelation item = new LyRelation();
	item.setMultiple(multiple);
	field.setCaption(cap);
	field.setFieldItem(item);
	field.setOptional(optional);
	if (_form != null) _form.insertFormField(field, num);
	return item;
    }

    public LyChoice addChoice(String name, String label, boolean multiple, boolean optional){
	return addChoice(name, label, multiple, optional, -1);
    }

    public LyChoice addChoice(String name, String label, boolean multiple, boolean optional, int num){
	LyFormField field = new LyFormField(name);
	LyCaption cap = new LyCaption();
	cap.setLabel(label);
	cap.setColon(true);
	LyChoice item = new LyChoice();
	item.setMultiple(multiple);
	field.setCaption(cap);
	field.setFieldItem(item);
	field.setOptional(optional);
	if (_form != null) _form.insertFormField(field, num);
	return item;
    }

    public LyNumber addNumber(String name, String label, String format, LyNumberFieldInfo.Type type, boolean optional){
	return addNumber(name, label, format, type, optional, -1);
    }

    public LyNumber addNumber(String name, String label, String format, LyNumberFieldInfo.Type type,
				     boolean optional, int num){
	LyFormField field = new LyFormField(name);
	LyCaption cap = new LyCaption();
	cap.setLabel(label);
	cap.setColon(true);
	LyNumber item = new LyNumber();
	if (!LyNumber.SHOW_ARROWS) item.showArrows(false);
	// The format string is given to the item as its label.
	item.setLabel(format);
	field.setCaption(cap);
	field.setFieldItem(item);
	field.setOptional(optional);
	if (_form != null) _form.insertFormField(field, num);
	return item;
    }

    public LyDate addDate(String name, String label, String sub, String format, boolean optional){
	return addDate(name, label, sub, format, optional, -1);
    }

    public LyDate addDate(String name, String label, String sub, String format, boolean optional, int num){
	LyFormField field = new LyFormField(name);
	LyCaption cap = new LyCaption();
	cap.setLabel(label);
	cap.setColon(true);
	LyDate item = new LyDate();
	if (!LyDate.SHOW_ARROWS) item.showArrows(false);
	item.setFormat(format);
	// sub becomes the item's label and format its format.
	item.setLabel(sub);
	field.setCaption(cap);
	field.setFieldItem(item);
	field.setOptional(optional);
	if (_form != null) _form.insertFormField(field, num);
	return item;
    }

    public LyFile addFile(String name, String label, String format,
			  LyFile.Type type, boolean optional){
	return addFile(name, label, format, type, optional, -1);
    }

    public LyFile addFile(String name, String label, String format,
			  LyFile.Type type, boolean optional, int num){
	LyFormField field = new LyFormField(name);
	LyCaption cap = new LyCaption();
	cap.setLabel(label);
	cap.setColon(true);
	LyFile item = new LyFile();
	item.setType(type);
	// A null format leaves the item's label unset.
	if (format != null) item.setLabel(format);
	field.setCaption(cap);
	field.setFieldItem(item);
	field.setOptional(optional);
	if (_form != null) _form.insertFormField(field, num);
	return item;
    }

    /**
     * This is the only overload, so callers must give a position. The height is passed on as
     * given, with no fallback as in addText.
     */
    public LyList addList(String name, String label, boolean multiple, int height, boolean optional, int num){
	LyFormField field = new LyFormField(name);
	LyCaption cap = new LyCaption();
	cap.setLabel(label);
	cap.setColon(true);
	LyList item = new LyList();
	item.setSelectionMode(multiple ? LyList.SelectionMode.MULTIPLE : LyList.SelectionMode.SINGLE);
	item.setNRows(height);
	field.setCaption(cap);
	field.setFieldItem(item);
	field.setOptional(optional);
	if (_form != null) _form.insertFormField(field, num);
	return item;
    }

    public LyBoolean addBoolean(String name, String label, LyBoolean.Status style, boolean optional){
	return addBoolean(name, label, style, optional, -1);
    }

    public LyBoolean addBoolean(String name, String label, LyBoolean.Status style, boolean optional, int num){
	LyFormField field = new LyFormField(name);
	LyCaption cap = new LyCaption();
	cap.setLabel(label);
	cap.setColon(true);
	LyBoolean item = new LyBoolean();
	item.setStatus(style);
	field.setCaption(cap);
	field.setFieldItem(item);
	field.setOptional(optional);
	if (_form != null) _form.insertFormField(field, num);
	return item;
    }

    @Override
    protected LyTitleBar buildTitleBar() {
	// Controllers with an action target get no title bar, which matches the Validate and Cancel
	// pair that buildCommands gives them.
	if (((LyAreaController)_parent).getTarget() != null) 
	    return null;
	else 
	    return super.buildTitleBar();
    }

    @Override
    public void updateTitleBar() {

	// Parents that are not LyUserInputController use the inherited update.
	if (!(_parent instanceof LyUserInputController)) {
	    super.updateTitleBar();
	    return;
	}

	LyUserInputController parent = (LyUserInputController)_parent;
	if (_component == null) return;
	// The title bar is found by the id controller id plus "_titleBar", for example
	// "edit_titleBar". If it is not found, nothing changes.
	LyTitleBar titleBar = (LyTitleBar)_component.getComponent(_parent.getId()+"_titleBar");
	if (titleBar != null) {
	    titleBar.setLeftLabel(parent.getTitleBar());
	    // The left image is set only when the LY_TITLEBAR_LEFT_IMAGE resource tests true.
	    if (parent.getEnvironment().testResource("LY_TITLEBAR_LEFT_IMAGE"))
		titleBar.setImage(parent.getImage());
	}
    }

    public void setFormAlignment(LyFormBase.Align align){
	_form.setAlign(align);
    }

    public void setFormBorder(boolean border){
	_form.setBorder(border);
    }
}
