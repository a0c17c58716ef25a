/*
 * Holds the attributes of a date field component and fills them from three sources: defaults from
 * init, a template or model copied by initFromModel, and attributes read from a parsed view node.
 * A template is applied before the node's own attributes, so the node overrides it, and
 * cloneComponent reuses the same path by making the clone's template this component. writeXml then
 * writes back only the attributes that differ from the template, or from the init defaults when
 * there is no template, so a parsed node and its written form carry the same settings.
 */
package leon.view;

import java.io.PrintWriter;

import leon.misc.LyString;
import leon.view.getinterface.LyGetIdInterface;
import leon.view.getinterface.LyGetLabelInterface;
import leon.view.setinterface.LySetLabelInterface;

/**
 * Base global class for date field item component.
 */
public abstract class LyDateBase extends LyFieldItem implements LyGetIdInterface, LyGetLabelInterface, LySetLabelInterface {
    /**
     * @exclude from jdoc
     */
    public static final String __VERSION = "$Id$";

    /**
     * What the date field shows.
     */
    public enum Type { DATE, TIME, DATE_TIME, HOUR_MIN, DATE_HOUR_MIN }

    /**
     * Accepts the constant name in any case. A null value gives null; any other text falls back
     * to DATE, the same default as init().
     */
    public static final Type getType(String value) {
        if (value == null) return null;
        for (Type type : Type.values()) {
            // Example: "date_time" matches DATE_TIME by name whatever its case, while "week"
            // matches no constant and reaches the DATE fallback.
            if (type.name().equalsIgnoreCase(value)) return type;
        }
        return Type.DATE;
    }

    /** Id attribute */
    protected String _id;

    /** Template component */
    protected LyDate _template;

    /** Overriding default component label */
    protected String _label;

    /** Overriding default format */
    protected String _format;

    /** What the date shows */
    protected Type _type;

    /** Bean class name */
    protected String _bean;

    /** Component font */
    protected String _font;

    /** Background color */
    protected String _color;

    /** Text color */
    protected String _fontColor;

    /**
     * Default initialization of all local attributes.
     */
    protected void init() {
        super.init();
        _id = null;
        _template = null;
        _label = null;
        _format = null;
        _type = Type.DATE;
        _bean = null;
        // The style attributes start from getStringValue with a DATE key and an $ALL fallback key;
        // the isDefault methods and writeXml repeat the same lookups to tell a changed value from
        // the default.
        _font = getStringValue("DATE.font", "$ALL.font");
        _color = getStringValue("DATE.color", "$ALL.color");
        _fontColor = getStringValue("DATE.fontColor", "$ALL.fontColor");
    }

    /**
     * Initialization of local attributes from model.
     * @param model LyComponent model to inherit from
     */
    protected void initFromModel(LyComponent model) {
        // Only the first model is applied; id and template are never copied.
        if (model == null) return;
        if (_model == null)
        {
            // The model must be a LyDate; any other component type makes this cast throw
            // ClassCastException.
            LyDate modelComponent = (LyDate)(model);
            _model = model;
            _label = modelComponent._label;
            _format = modelComponent._format;
            _type = modelComponent._type;
            _bean = modelComponent._bean;
            _font = modelComponent._font;
            _color = modelComponent._color;
            _fontColor = modelComponent._fontColor;
        }
    }

    /**
     * Empty constructor, used when cloning component.
     */
    public LyDateBase() {
        super();
    }

    /**
     * Protected XML parsing constructor.
     * @param node LyViewNode created by parser
     */
    protected LyDateBase(LyViewNode node) {
        initFromViewNode(node);
    }

    /**
     * Setup attribute values from <code>LyViewNode</code>.
     * @param node LyViewNode created by parser
     */
    protected void initFromViewNode(LyViewNode node) {
        _id = node.getString("id");
        // getComponent resolves the template attribute to a component, which must be a LyDate for
        // the cast; a null template leaves initFromModel doing nothing.
        _template = (LyDate)(node.getComponent("template"));
        // The template is applied before the node attributes, which override it.
        initFromModel(_template);
        if (node.isSpecified("label")) _label = node.getString("label");
        if (node.isSpecified("format")) _format = node.getString("format");
        // The type changes only when the attribute has text; unknown text becomes DATE through
        // getType, so a misspelt type never makes parsing fail.
        if (node.isSpecified("type") && node.getString("type") != null) _type = getType(node.getString("type"));
        if (node.isSpecified("bean")) _bean = node.getString("bean");
        if (node.isSpecified("font")) _font = node.getString("font");
        if (node.isSpecified("color")) _color = node.getString("color");
        if (node.isSpecified("fontColor")) _fontColor = node.getString("fontColor");
    }

    /**
     * The clone is a fresh LyDate whose template is this component.
     */
    public LyComponent cloneComponent() {
        LyDate clone = new LyDate();
        // The model is applied before _template is set, so the clone gets label, format, type,
        // bean and style values but no id; because _template is set afterwards, a later
        // setTemplate call on the clone throws.
        clone.initFromModel(this);
        clone._template = (LyDate)(this);
        return clone;
    }

    public String getId() {
        return _id;
    }

    public LyDate getTemplate() {
        return _template;
    }

    public String getLabel() {
        return _label;
    }

    public String getFormat() {
        return _format;
    }

    public Type getType() {
        return _type;
    }

    public String getBean() {
        return _bean;
    }

    public String getFont() {
        return _font;
    }

    public boolean isDefaultFont() {
        // Identity test against the configured default, the same test writeXml uses to decide
        // whether to write the font when there is no template.
        if (_font == getStringValue("DATE.font", "$ALL.font")) return true; else return false;
    }

    public String getColor() {
        return _color;
    }

    public boolean isDefaultColor() {
        if (_color == getStringValue("DATE.color", "$ALL.color")) return true; else return false;
    }

    public String getFontColor() {
        return _fontColor;
    }

    public boolean isDefaultFontColor() {
        if (_fontColor == getStringValue("DATE.fontColor", "$ALL.fontColor")) return true; else return false;
    }

    public void setId(String id) {
        // Nothing happens when the id is unchanged; otherwise it is interned, so equal ids share
        // one String instance.
        if ((id == _id) || ((id != null) && (_id != null) && (id.equals(_id)))) return;
        _id = (id != null) ? id.intern() : null;
    }

    public void setTemplate(LyDate template) {
        // A null template is ignored and a second non-null template throws; the model values are
        // copied before _template records it.
        if (template == null) return;
        if (_template != null)
            throw new IllegalStateException("BF AppEngine : attribute template was already set.");
        initFromModel(template);
        _template = template;
    }

    public void setLabel(String label) {
        // An unchanged label returns early without touching the view; otherwise the view is
        // updated only when it can take a label.
        if ((label == _label) || ((label != null) && (_label != null) && (label.equals(_label)))) return;
        _label = label;
        if (_internalView instanceof LySetLabelInterface) ((LySetLabelInterface)_internalView).setLabel(label);
    }

    public void setFormat(String format) {
        _format = format;
    }

    public void setType(Type type) {
        _type = type;
    }

    public void setBean(String bean) {
        _bean = bean;
    }

    public void setFont(String font) {
        _font = font;
    }

    public void setColor(String color) {
        _color = color;
    }

    public void setFontColor(String fontColor) {
        _fontColor = fontColor;
    }

    public void writeXml(PrintWriter pw, boolean debug) {
        pw.print("<DATE");
        if (_id != null) pw.print(" id='"+LyString.getXmlString(_id)+"'");
        if (_template != null) pw.print(" template='"+LyString.getXmlString(_template.getId())+"'");
        // With a template, an attribute is written only when it differs from the template's value;
        // without one, only when it differs from the init default. Example: a clone of a template
        // labelled Start writes no label, and after setLabel("End") it writes label='End'.
        if (((_template == null) && (_label != null)) || ((_template != null) && (_label != _template._label))) pw.print(" label='"+LyString.getXmlString(_label)+"'");
        if (((_template == null) && (_format != null)) || ((_template != null) && (_format != _template._format))) pw.print(" format='"+LyString.getXmlString(_format)+"'");
        // The type is written as its constant name, which getType reads back in any case.
        if (((_template == null) && (_type != Type.DATE)) || ((_template != null) && (_type != _template._type))) pw.print(" type='"+_type+"'");
        if (((_template == null) && (_bean != null)) || ((_template != null) && (_bean != _template._bean))) pw.print(" bean='"+LyString.getXmlString(_bean)+"'");
        if (((_template == null) && (_font != getStringValue("DATE.font", "$ALL.font"))) || ((_template != null) && (_font != _template._font))) pw.print(" font='"+LyString.getXmlString(_font)+"'");
        if (((_template == null) && (_color != getStringValue("DATE.color", "$ALL.color"))) || ((_template != null) && (_color != _template._color))) pw.print(" color='"+LyString.getXmlString(_color)+"'");
        if (((_template == null) && (_fontColor != getStringValue("DATE.fontColor", "$ALL.fontColor"))) || ((_template != null) && (_fontColor != _template._fontColor))) pw.print(" fontColor='"+LyString.getXmlString(_fontColor)+"'");
        pw.println("/>");
    }
}
