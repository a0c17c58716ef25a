/*
 * Holds a form field's flags, text attributes and sub-components, and keeps them in step with an
 * optional graphical view and with XML output. A field is built from a view node, which may name a
 * template, or by cloning. In both cases initFromModel copies the template's flags and, outside
 * REWRITING_MODE, clones its sub-components and routes each copy through addChild into its typed
 * slot. Setters skip unchanged values, and several forward the new value to _internalView when one
 * exists. writeXml emits only attributes that differ from the template, or from fixed values when
 * there is no template.
 */
package leon.view;

import java.io.PrintWriter;
import java.util.Hashtable;

import leon.misc.LyString;
import leon.view.getinterface.LyGetConstraintInterface;
import leon.view.getinterface.LyGetControllerInterface;
import leon.view.getinterface.LyGetIdInterface;
import leon.view.graphic.LyGraphicalFormField;
import leon.view.setinterface.LySetControllerInterface;
import leon.view.setinterface.LySetEditableInterface;
import leon.view.setinterface.LySetEnabledInterface;
import leon.view.setinterface.LySetHiddenInterface;
import leon.view.setinterface.LySetOptionalInterface;
import leon.view.setinterface.LySetStateInterface;

/**
 * FIELD : leaf UIcomponent
 **/

public abstract class LyFormFieldBase extends LyPanel implements LyGetIdInterface, LySetEditableInterface, LySetOptionalInterface,
																 LySetEnabledInterface, LySetStateInterface,
																 LySetHiddenInterface, LyGetControllerInterface,
																 LySetControllerInterface, LyGetConstraintInterface {

    /**
     * @exclude from jdoc
     */
    public static final String __VERSION = "$Id$";

    public static final short	STATE_NORMAL  = 0;
    public static final short	STATE_ERROR   = 1;
    public static final short	STATE_WARNING = 2;

    /**
     * Maps a state name in any case, or its digit, to a state constant; null or any other string
     * gives -1. For example, "warning" gives 2 and "3" gives -1.
     */
    public static final short getshort(String val) {
	if (val == null) {
	    return (short)-1;
	}
	if (val.equalsIgnoreCase("NORMAL") || val.equals("0")) {
	    return STATE_NORMAL;
	}
	if (val.equalsIgnoreCase("ERROR") || val.equals("1")) {
	    return STATE_ERROR;
	}
	if (val.equalsIgnoreCase("WARNING") || val.equals("2")) {
	    return STATE_WARNING;
	}
	return (short)-1;
    }

    protected String _id;	// java.lang.String : unique the model
    protected LyFormField _template;	// leon.view.LyFormField : Modèle

    protected boolean _editable;	// boolean : le champ peut être édité	Default: true
    protected boolean _optional;	// boolean : le champ est optionnel ou non	Default: true
    protected boolean _enabled;	// boolean : le champ est activé	Default: true
    protected boolean _valid;	// boolean : la valeur du champ est valide	Default: true
    protected boolean _checkBox;	// boolean : le champ doit-il utiliser une checkbox	Default: false
    protected boolean _checked;	// boolean : si le champ utilise une checkbox, la valeur représente son état : cochée ou non	Default: false
    protected boolean _needCheck;	// boolean : si le champ utilise une checkbox, détermine si le champ est obligatoire	Default: false
    protected short _state;	// short : etat du champ	Default: NORMAL
    protected String _message;	// java.lang.String : permet d'afficher une aide sur la saisie du champ	Default: null
    protected boolean _hidden;	// boolean : le champ n'est pas visible	Default: false
    protected String _controller;	// java.lang.String : [Voir la définition dans la DTD.]	Default: null

    protected LyCaption   _caption;	// leon.view.LyCaption
    protected LyFieldItem _fieldItem;	// leon.view.LyFieldItem
    protected LyToolBar   _toolBar;	// leon.view.LyToolBar
    protected LyConstraint _constraint;	// leon.view.LyConstraint
    protected LyTip       _tip;		// leon.view.LyTip
    protected LyRelation _relation;	// leon.view.LyRelation
    protected LyFieldUnit _fieldUnit; // leon.view.LyFieldUnit

    /**
     * Flag defaults are looked up under "FIELD." keys, with the literal as fallback; id, template,
     * message, controller and every sub-component slot start null.
     */
    protected void init() {
	super.init();
	_id                = null;
	_template          = null;
	_editable          = getBooleanValue("FIELD.editable", true);
	_optional          = getBooleanValue("FIELD.optional", true);
	_enabled           = getBooleanValue("FIELD.enabled", true);
	_valid             = getBooleanValue("FIELD.valid", true);
	_checkBox          = getBooleanValue("FIELD.checkBox", false);
	_checked           = getBooleanValue("FIELD.checked", false);
	_needCheck         = getBooleanValue("FIELD.needCheck", false);
	_state             = getShortValue("FIELD.state", STATE_NORMAL);
	_message           = null;
	_hidden            = getBooleanValue("FIELD.hidden", false);
	_controller        = null;
	_caption           = null;
	_fieldItem         = null;
	_toolBar           = null;
	_constraint        = null;
	_tip               = null;
	_relation          = null;
	_fieldUnit          = null;
    }

    /**
     * The guard makes the copy happen at most once: a null model, or an already set _model,
     * returns at once. The cast means a model that is not a LyFormField throws ClassCastException.
     */
    protected  void initFromModel(LyComponent __model) {
	if (__model == null || _model != null) {
	    return;
	}
	LyFormField model =  (LyFormField)__model;
	_model = __model;
	_editable          = model._editable;
	_optional          = model._optional;
	_enabled           = model._enabled;
	_valid             = model._valid;
	_checkBox          = model._checkBox;
	_checked           = model._checked;
	_needCheck         = model._needCheck;
	_state             = model._state;
	_message           = model._message;
	_hidden            = model._hidden;
	_controller        = model._controller;
	// In REWRITING_MODE only the scalar attributes above are taken; sub-components and the data
	// table are not copied.
	if (REWRITING_MODE) {
	    return;
	}
	if (model._caption != null) {
	    // Each sub-component is cloned rather than shared, so addChild reparents the copy to this
	    // field and the template's own children keep their parent.
	    addChild(model._caption.cloneComponent());
	}
	if (model._fieldItem != null) {
	    addChild(model._fieldItem.cloneComponent());
	}
	if (model._toolBar != null) {
	    addChild(model._toolBar.cloneComponent());
	}
	if (model._constraint != null) {
	    addChild(model._constraint.cloneComponent());
	}
	if (model._tip != null) {
	    addChild(model._tip.cloneComponent());
	}
	if (model._datas != null) {
	    // The copy constructor gives this field its own table with the same entries, so adding or
	    // removing keys later does not touch the template's table.
	    _datas = new Hashtable<>(model._datas);
	}
	if (model._relation != null) {
	    addChild(model._relation.cloneComponent());
	}
	if (model._fieldUnit != null) {
	    addChild(model._fieldUnit.cloneComponent());
	}
    }

    /**
     * With no id given, one is taken from getInternalId.
     */
    protected LyFormFieldBase() {
        _id = getInternalId();
    }

    public LyFormFieldBase(String id) {
        // Interning makes equal ids share one String instance; a null id stays null.
        _id = (id != null) ? id.intern() : null;
    }

    protected LyFormFieldBase(LyViewNode node) {
	initFromViewNode(node);
    }

    /**
     * Order matters: the template is applied first, then each attribute the node specifies
     * overrides the copied value. For example, a template with editable false and a node with
     * editable true gives true. Unspecified attributes keep whatever value is already there.
     */
    protected void initFromViewNode(LyViewNode node) {
	_id = node.getString("id");
	_template = (LyFormField)node.getComponent("template");
	if (_template != null) {
	    initFromModel(_template);
	}
	if (node.isSpecified("editable"))
	    _editable = node.getBoolean("editable");
	if (node.isSpecified("optional"))
	    _optional = node.getBoolean("optional");
	if (node.isSpecified("enabled"))
	    _enabled = node.getBoolean("enabled");
	if (node.isSpecified("valid"))
	    _valid = node.getBoolean("valid");
	if (node.isSpecified("checkBox"))
	    _checkBox = node.getBoolean("checkBox");
	if (node.isSpecified("checked"))
	    _checked = node.getBoolean("checked");
	if (node.isSpecified("needCheck"))
	    _needCheck = node.getBoolean("needCheck");
	if (node.isSpecified("state")) {
	    // The string goes through getshort, so an unrecognised name is stored as -1.
	    _state = getshort(node.getString("state"));
	}
	if (node.isSpecified("message"))
	    _message = node.getString("message");
	if (node.isSpecified("hidden"))
	    _hidden = node.getBoolean("hidden");
	if (node.isSpecified("controller"))
	    _controller = node.getString("controller");
    }

    /**
     * Each child goes to the setter for its runtime type. The checks run in order, so the first
     * matching type wins, and a child of any other type is ignored.
     */
    protected void addChild(LyComponent child) {
	if (child instanceof LyCaption) {
	    setCaption((LyCaption)child);
	}
	// a tool bar is a field item too: its own slot first
	else if (child instanceof LyToolBar) {
	    setToolBar((LyToolBar)child);
	}
	else if (child instanceof LyFieldItem) {
	    setFieldItem((LyFieldItem)child);
	}
	else if (child instanceof LyConstraint) {
	    setConstraint((LyConstraint)child);
	}
	else if (child instanceof LyTip) {
	    setTip((LyTip)child);
	}
	else if (child instanceof LyRelation) {
	    setRelation((LyRelation)child);
	}
	else if (child instanceof LyFieldUnit) {
	    setFieldUnit((LyFieldUnit)child);
	}
    }

    /**
     * The clone is a LyFormField filled from this field, and it records this field as its
     * template. writeXml on the clone therefore emits only its differences from this one. The cast
     * throws if this object is not a LyFormField.
     */
    public LyComponent cloneComponent() {
	LyFormField clone = new LyFormField();
	clone.initFromModel(this);
	clone._template = (LyFormField)this;
	return clone;
    }

    public String getId() {
        return _id;
    }

    public LyFormField getTemplate() {
        return _template;
    }

    public boolean isEditable() {
        return _editable;
    }

    public boolean isOptional() {
        return _optional;
    }

    public boolean isEnabled() {
        return _enabled;
    }

    public boolean isValid() {
        return _valid;
    }

    public boolean isCheckBox() {
        return _checkBox;
    }

    public boolean isChecked() {
        return _checked;
    }

    public boolean isNeedCheck() {
        return _needCheck;
    }

    public short getState() {
        return _state;
    }

    public String getMessage() {
        return _message;
    }

    public boolean isHidden() {
        return _hidden;
    }

    public String getController() {
        return _controller;
    }

    public LyCaption getCaption() {
        return _caption;
    }

    public LyFieldItem getFieldItem() {
        return _fieldItem;
    }

    public LyToolBar getToolBar() {
        return _toolBar;
    }

    public LyConstraint getConstraint() {
        return _constraint;
    }

    public LyTip getTip() {
        return _tip;
    }

    public LyRelation getRelation() {
        return _relation;
    }

    public LyFieldUnit getFieldUnit() {
        return _fieldUnit;
    }

    /**
     * A template can be set only once: null is ignored, and a second non-null value throws
     * IllegalStateException. initFromModel runs before _template is stored, and it copies only if
     * no model has been applied yet.
     */
    public void setTemplate(LyFormField __value) {
	if (__value == null) {
	    return;
	}
	if (_template != null) {
	    throw new IllegalStateException("BF AppEngine : attribute template was already set.");
	}

	initFromModel(__value);
	_template = __value;
    }

    /**
     * Like the other forwarding setters, this does nothing for an unchanged value. Otherwise it
     * stores the value and pushes it to the graphical view if one has been created; that view must
     * be a LyGraphicalFormField or the cast fails.
     */
    public void setEditable(boolean __value) {
	if (__value == _editable) {
	    return;
	}
	_editable = __value;
	if (_internalView != null) {
    	    ((LyGraphicalFormField)_internalView).setEditable(__value);
	}
    }

    public void setOptional(boolean __value) {
	if (__value == _optional) {
	    return;
	}
	_optional = __value;
	if (_internalView != null) {
    	    ((LyGraphicalFormField)_internalView).setOptional(__value);
	}
    }

    public void setEnabled(boolean __value) {
	if (__value == _enabled) {
	    return;
	}
	_enabled = __value;
	if (_internalView != null) {
    	    ((LyGraphicalFormField)_internalView).setEnabled(__value);
	}
    }

    /**
     * The valid, checkBox and needCheck flags are only stored and never reach the graphical view.
     */
    public void setValid(boolean __value) {
	if (__value == _valid) {
	    return;
	}
	_valid = __value;
    }

    public void setCheckBox(boolean __value) {
	if (__value == _checkBox) {
	    return;
	}
	_checkBox = __value;
    }

    public void setChecked(boolean __value) {
	if (__value == _checked) {
	    return;
	}
	_checked = __value;
	if (_internalView != null) {
    	    ((LyGraphicalFormField)_internalView).setChecked(__value);
	}
    }

    public void setNeedCheck(boolean __value) {
	if (__value == _needCheck) {
	    return;
	}
	_needCheck = __value;
    }

    /**
     * Only 0 to 2 are accepted, and any other value throws IllegalArgumentException. A value equal
     * to the current state returns before the range check.
     */
    public void setState(short __value) {
	if (__value == _state) {
	    return;
	}
	if (__value >= STATE_NORMAL &&
	    __value <= STATE_WARNING) {
	    _state = __value;
	    if (_internalView != null) {
    		((LyGraphicalFormField)_internalView).setState(__value);
	    }
	}
	else {
	    throw new IllegalArgumentException("BF AppEngine : invalid value for attribute state" );
	}
    }

    public void setMessage(String __value) {
	// Null-safe equality: the call returns early when both are null, are the same reference, or
	// are equal strings.
	if (__value == _message || (__value != null && _message != null && __value.equals(_message)))  {
	    return;
	}
	_message = __value;
	if (_internalView != null) {
    	    ((LyGraphicalFormField)_internalView).setMessage(__value);
	}
    }

    public void setHidden(boolean __value) {
	if (__value == _hidden) {
	    return;
	}
	_hidden = __value;
	if (_internalView != null) {
    	    ((LyGraphicalFormField)_internalView).setHidden(__value);
	}
    }

    public void setController(String __value) {
	if (__value == _controller || (__value != null && _controller != null && __value.equals(_controller)))  {
	    return;
	}
	// The controller is only stored, not forwarded to the view.
	_controller = __value;
    }

    /**
     * Each slot setter first detaches the previous occupant by clearing its parent, then attaches
     * the new one. Passing null empties the slot. Passing the current occupant again leaves it
     * attached, because setParent(this) runs after setParent(null).
     */
    public void setCaption(LyCaption __value) {
	if (_caption != null) {
	    _caption.setParent(null);
	}
	_caption = __value;
	if (__value != null) {
	    __value.setParent(this);
	}
    }

    public void setFieldItem(LyFieldItem __value) {
	if (_fieldItem != null) {
	    _fieldItem.setParent(null);
	}
	_fieldItem = __value;
	if (__value != null) {
	    __value.setParent(this);
	}
    }

    public void setToolBar(LyToolBar __value) {
	if (_toolBar != null) {
	    _toolBar.setParent(null);
	}
	_toolBar = __value;
	if (__value != null) {
	    __value.setParent(this);
	}
	// Of the sub-component slots, only the tool bar is pushed to the graphical view.
	if (_internalView != null) {
    	    ((LyGraphicalFormField)_internalView).setToolBar(__value);
	}
    }

    public void setConstraint(LyConstraint __value) {
	if (_constraint != null) {
	    _constraint.setParent(null);
	}
	_constraint = __value;
	if (__value != null) {
	    __value.setParent(this);
	}
    }

    public void setTip(LyTip __value) {
	if (_tip != null) {
	    _tip.setParent(null);
	}
	_tip = __value;
	if (__value != null) {
	    __value.setParent(this);
	}
    }

    public void setRelation(LyRelation __value) {
	if (_relation != null) {
	    _relation.setParent(null);
	}
	_relation = __value;
	if (__value != null) {
	    __value.setParent(this);
	}
    }

    public void setFieldUnit(LyFieldUnit __value) {
	if (_fieldUnit != null) {
	    _fieldUnit.setParent(null);
	}
	_fieldUnit = __value;
	if (__value != null) {
	    __value.setParent(this);
	}
    }

    /**
     * Writes a FIELD element with the id, the template id if any, and only the attributes that
     * differ from their baseline. Sub-components and data follow as children.
     */
    public void writeXml(PrintWriter pw, boolean debug) {
	pw.print("<FIELD");
	pw.print(" id='" + LyString.getXmlString(_id) + "'");
	if (_template != null) {
	    pw.print(" template='" + LyString.getXmlString(_template.getId()) + "'");
	}
	// Boolean attributes share one rule: without a template, the value is compared with a fixed
	// literal; with a template, it is compared with the template's value. For example, editable
	// false with no template is written, but editable false with a template whose editable is
	// false is not.
	if ((_template == null && _editable != true) ||
	    (_template != null && _editable != _template._editable)) {
	    pw.print(" editable='" + _editable + "'");
	}
	if ((_template == null && _optional != true) ||
	    (_template != null && _optional != _template._optional)) {
	    pw.print(" optional='" + _optional + "'");
	}
	if ((_template == null && _enabled != true) ||
	    (_template != null && _enabled != _template._enabled)) {
	    pw.print(" enabled='" + _enabled + "'");
	}
	if ((_template == null && _valid != true) ||
	    (_template != null && _valid != _template._valid)) {
	    pw.print(" valid='" + _valid + "'");
	}
	if ((_template == null && _checkBox != false) ||
	    (_template != null && _checkBox != _template._checkBox)) {
	    pw.print(" checkBox='" + _checkBox + "'");
	}
	if ((_template == null && _checked != false) ||
	    (_template != null && _checked != _template._checked)) {
	    pw.print(" checked='" + _checked + "'");
	}
	if ((_template == null && _needCheck != false) ||
	    (_template != null && _needCheck != _template._needCheck)) {
	    pw.print(" needCheck='" + _needCheck + "'");
	}
	// If a template exists and its state matches, nothing is written. Otherwise NORMAL is written
	// only when there is a template, because with no template NORMAL is the implied baseline.
	// ERROR and WARNING are always written, and a -1 state writes nothing.
	if (_template != null && _state == _template._state) {
	}
	else
	    if (_state == STATE_NORMAL && _template != null) {
		pw.print(" state='NORMAL'");
	    }
	    else
		if (_state == STATE_ERROR) {
		    pw.print(" state='ERROR'");
		}
		else
		    if (_state == STATE_WARNING) {
			pw.print(" state='WARNING'");
		    }
	// With a template, the message is compared to the template's message with != on the String
	// references.
	if ((_template == null && _message != null) ||
	    (_template != null && _message != _template._message)) {
	    pw.print(" message='" + LyString.getXmlString(_message) + "'");
	}
	if ((_template == null && _hidden != false) ||
	    (_template != null && _hidden != _template._hidden)) {
	    pw.print(" hidden='" + _hidden + "'");
	}
	// The controller is written whenever it is set, whatever the template holds.
	if (_controller != null) {
	    pw.print(" controller='" + LyString.getXmlString(_controller) + "'");
	}
	// With no children reported and no data table, the element closes itself and no closing tag is
	// written.
	if (getChildCount() == 0 &&  _datas == null) {
	    pw.println("/>");
	    return;
	}
	pw.println(">");
	// Children are written as caption, field item, tool bar, constraint, tip, data, relation, and
	// field unit, the same order in which initFromModel copies them.
	if (_caption != null) {
	    _caption.writeXml(pw, debug);
	}
	if (_fieldItem != null) {
	    _fieldItem.writeXml(pw, debug);
	}
	if (_toolBar != null) {
	    _toolBar.writeXml(pw, debug);
	}
	if (_constraint != null) {
	    _constraint.writeXml(pw, debug);
	}
	if (_tip != null) {
	    _tip.writeXml(pw, debug);
	}
	writeDatas(pw);
	if (_relation != null) {
	    _relation.writeXml(pw, debug);
	}
	if (_fieldUnit != null) {
	    _fieldUnit.writeXml(pw, debug);
	}
	pw.println("</FIELD>");
    }

}
