package leon.view;

import java.io.PrintWriter;

import leon.misc.LyString;
import leon.view.getinterface.LyGetIdInterface;
import leon.view.getinterface.LyGetLabelInterface;
import leon.view.graphic.LyGraphicalOption;
import leon.view.setinterface.LySetEnabledInterface;

/**
 * Option component for select field component.
 */
public class LyOption extends LyComponent implements LyGetIdInterface, LyGetLabelInterface, LySetEnabledInterface {
    /**
     * CVS identifier.
     */
    public static final String __VERSION = "$Id$";

    /** Definition of local attribute: id */
    protected String _id;

    /** Definition of local attribute: template */
    protected LyOption _template;

    /** Definition of local attribute: label */
    protected String _label;

    /** Definition of local attribute: checked */
    protected boolean _checked;

    /** Definition of local attribute: enabled */
    protected boolean _enabled;

    /** Definition of local attribute: overview */
    protected String _overview;

    /** Definition of local attribute: image */
    protected String _image;

    /** Definition of local attribute: font */
    protected String _font;

    /** Definition of local attribute: color */
    protected String _color;

    /** Definition of local attribute: fontColor */
    protected String _fontColor;

    /**
     * Default initialization of all local attributes.
     */
    protected void init() {
        super.init();
        _id = null;
        _template = null;
        _label = null;
        // Without configuration, an option starts unchecked and enabled. When there is no
        // template, writeXml compares against these literals, not the configured keys.
        _checked = getBooleanValue("OPTION.checked", false);
        _enabled = getBooleanValue("OPTION.enabled", true);
        _overview = null;
        _image = getStringValue("OPTION.image", "$ALL.image");
        _font = getStringValue("OPTION.font", "$ALL.font");
        _color = getStringValue("OPTION.color", "$ALL.color");
        _fontColor = getStringValue("OPTION.fontColor", "$ALL.fontColor");
    }

    /**
     * Initialization of local attributes from model.
     * @param model LyComponent model to inherit from
     */
    protected void initFromModel(LyComponent model) {
        // A null model leaves the current values, and only the first model is applied: once _model
        // is set, later calls copy nothing. id and template are never copied. A model that is not
        // a LyOption makes the cast throw ClassCastException.
        if (model == null) return;
        // control protection to see if model was already called for this component
        if (_model == null) 
        {
            LyOption modelComponent = (LyOption)(model);
            _model = model;
            _label = modelComponent._label;
            _checked = modelComponent._checked;
            _enabled = modelComponent._enabled;
            _overview = modelComponent._overview;
            _image = modelComponent._image;
            _font = modelComponent._font;
            _color = modelComponent._color;
            _fontColor = modelComponent._fontColor;
        }
    }

    /**
     * Protected empty constructor, used when cloning component.
     */
    protected LyOption() {
        super();
        // Options built this way, including clones, get their id from getInternalId.
        _id = getInternalId();
    }

    /**
     * API main constructor to be used by java programmers.
     * Constructor for a select menu option component.
     * @param id     String for attribute id
     * @param label  String for attribute label
     */
    public LyOption(String id, String label) {
        // The id is interned so that equal ids share one String instance. The label is stored
        // directly, without the null check that setLabel applies.
        _id = id != null ? id.intern() : null;
        _label = label;
    }

    /**
     * Protected XML parsing constructor.
     * Creates component from <code>LyViewNode</code>.
     * @param node LyViewNode created by parser
     */
    protected LyOption(LyViewNode node) {
        initFromViewNode(node);
    }

    /**
     * Setup attribute values from <code>LyViewNode</code>.
     * @param node LyViewNode created by parser
     */
    protected void initFromViewNode(LyViewNode node) {
        _id = node.getString("id");
        // set model object
        _template = (LyOption)(node.getComponent("template"));
        // The template is applied before the node attributes so that attributes given on the node
        // override inherited values. The id from the node is stored without interning, unlike in
        // the public constructor.
        initFromModel(_template);
        // initialize attributes from XML
        if (node.isSpecified("label")) _label = node.getString("label");
        if (node.isSpecified("checked")) _checked = node.getBoolean("checked");
        if (node.isSpecified("enabled")) _enabled = node.getBoolean("enabled");
        if (node.isSpecified("overview")) _overview = node.getString("overview");
        if (node.isSpecified("image")) _image = node.getString("image");
        if (node.isSpecified("font")) _font = node.getString("font");
        if (node.isSpecified("color")) _color = node.getString("color");
        if (node.isSpecified("fontColor")) _fontColor = node.getString("fontColor");
    }

    public LyComponent cloneComponent() {
        // The clone is built with the protected constructor, so its id comes from getInternalId,
        // not from this option. It then inherits the other attributes and takes this option as its
        // template. Its writeXml therefore references this option and omits what it still shares
        // with it.
        LyOption clone = new LyOption();
        clone.initFromModel(this);
        clone._template = this;
        return clone;
    }

    /**
     * Gets the value of local attribute id.
     * <pre>
     * Type             : Optional id attribute for generating event and updating from another frame.
     * Required         : false
     * Subscription path: LYCOLIBRI.FORM.FIELDSET.SELECT.OPTION
     * </pre>
     * 
     * @return id String of local attribute 
     */
    public String getId() {
        return _id;
    }

    /**
     * Gets the value of local attribute template.
     * <pre>
     * Type             : Default component template instance.
     * Required         : false
     * Subscription path: LYCOLIBRI.FORM.FIELDSET.SELECT.OPTION
     * </pre>
     * 
     * @return template LyOption of local attribute 
     */
    public LyOption getTemplate() {
        return _template;
    }

    /**
     * Gets the value of local attribute label.
     * <pre>
     * Type             : Select menu label.
     * Required         : true
     * Subscription path: LYCOLIBRI.FORM.FIELDSET.SELECT.OPTION
     * </pre>
     * 
     * @return label String of local attribute 
     */
    public String getLabel() {
        return _label;
    }

    /**
     * Gets the value of local attribute checked.
     * <pre>
     * Type             : Flag for checking option (only one per select).
     * Required         : false
     * Subscription path: LYCOLIBRI.FORM.FIELDSET.SELECT.OPTION
     * </pre>
     * 
     * @return checked boolean of local attribute 
     */
    public boolean isChecked() {
        return _checked;
    }

    /**
     * Gets the value of local attribute enabled.
     * <pre>
     * Type             : Flag for enabling/disabling option.
     * Required         : false
     * Subscription path: LYCOLIBRI.FORM.FIELDSET.SELECT.OPTION
     * </pre>
     * 
     * @return enabled boolean of local attribute 
     */
    public boolean isEnabled() {
        return _enabled;
    }

    /**
     * Gets the value of local attribute overview.
     * <pre>
     * Type             : Overview can be used as help text.
     * Required         : false
     * Subscription path: LYCOLIBRI.FORM.FIELDSET.SELECT.OPTION
     * </pre>
     * 
     * @return overview String of local attribute 
     */
    public String getOverview() {
        return _overview;
    }

    /**
     * Gets the value of local attribute image.
     * <pre>
     * Type             : Menu field item image.
     * Required         : false
     * Subscription path: LYCOLIBRI.FORM.FIELDSET.SELECT.OPTION
     * </pre>
     * 
     * @return image String of local attribute 
     */
    public String getImage() {
        return _image;
    }

    /**
     * Gets if the value of local attribute image is the current default value.
     * <pre>
     * Type             : Menu field item image.
     * Required         : false
     * Subscription path: LYCOLIBRI.FORM.FIELDSET.SELECT.OPTION
     * </pre>
     * 
     * @return true if the value of attribute is the default value
     */
    public boolean isDefaultImage() {
        // This is true only when _image is the very instance returned by the one-argument lookup
        // of OPTION.image; equal text in a different instance gives false. The other isDefault
        // methods follow the same rule.
        if (_image == getStringValue("OPTION.image")) return true; else return false;
    }

    /**
     * Gets the value of local attribute font.
     * <pre>
     * Type             : Component font.
     * Required         : false
     * Subscription path: LYCOLIBRI.FORM.FIELDSET.SELECT.OPTION
     * </pre>
     * 
     * @return font String of local attribute 
     */
    public String getFont() {
        return _font;
    }

    /**
     * Gets if the value of local attribute font is the current default value.
     * <pre>
     * Type             : Component font.
     * Required         : false
     * Subscription path: LYCOLIBRI.FORM.FIELDSET.SELECT.OPTION
     * </pre>
     * 
     * @return true if the value of attribute is the default value
     */
    public boolean isDefaultFont() {
        if (_font == getStringValue("OPTION.font")) return true; else return false;
    }

    /**
     * Gets the value of local attribute color.
     * <pre>
     * Type             : Background color.
     * Required         : false
     * Subscription path: LYCOLIBRI.FORM.FIELDSET.SELECT.OPTION
     * </pre>
     * 
     * @return color String of local attribute 
     */
    public String getColor() {
        return _color;
    }

    /**
     * Gets if the value of local attribute color is the current default value.
     * <pre>
     * Type             : Background color.
     * Required         : false
     * Subscription path: LYCOLIBRI.FORM.FIELDSET.SELECT.OPTION
     * </pre>
     * 
     * @return true if the value of attribute is the default value
     */
    public boolean isDefaultColor() {
        if (_color == getStringValue("OPTION.color")) return true; else return false;
    }

    /**
     * Gets the value of local attribute fontColor.
     * <pre>
     * Type             : Font color.
     * Required         : false
     * Subscription path: LYCOLIBRI.FORM.FIELDSET.SELECT.OPTION
     * </pre>
     * 
     * @return fontColor String of local attribute 
     */
    public String getFontColor() {
        return _fontColor;
    }

    /**
     * Gets if the value of local attribute fontColor is the current default value.
     * <pre>
     * Type             : Font color.
     * Required         : false
     * Subscription path: LYCOLIBRI.FORM.FIELDSET.SELECT.OPTION
     * </pre>
     * 
     * @return true if the value of attribute is the default value
     */
    public boolean isDefaultFontColor() {
        if (_fontColor == getStringValue("OPTION.fontColor")) return true; else return false;
    }

    /**
     * Sets the value of local attribute template.
     * <pre>
     * Type             : Default component template instance.
     * Required         : false
     * Subscription path: LYCOLIBRI.FORM.FIELDSET.SELECT.OPTION
     * </pre>
     * 
     * @param template LyOption of local attribute
     */
    public void setTemplate(LyOption template) {
        // A null template is ignored, and the template can be set only once: a second non-null
        // call throws IllegalStateException. If a model was already applied, no attributes are
        // copied, but the template is still recorded.
        if (template == null) return;
        if (_template != null) 
            throw new IllegalStateException("BF AppEngine : attribute template was already set.");
        initFromModel(template);
        _template = template;
    }

    /**
     * Sets the value of local attribute label.
     * <pre>
     * Type             : Select menu label.
     * Required         : true
     * Subscription path: LYCOLIBRI.FORM.FIELDSET.SELECT.OPTION
     * </pre>
     * 
     * @param label String of local attribute
     */
    public void setLabel(String label) {
        // check that mandatory attribute is not nullified
        if (label == null) 
            throw new IllegalArgumentException("BF AppEngine : attribute label is required (can't be null)");
        // check if modification needed
        if ((label == _label) || ((label != null) && (_label != null) && (label.equals(_label)))) return;
        // This is reached only with a non-null label whose content differs from the current one.
        // The null check runs first, so a null label is rejected even when the current label is
        // also null.
        _label = label;
    }

    /**
     * Sets the value of local attribute checked.
     * <pre>
     * Type             : Flag for checking option (only one per select).
     * Required         : false
     * Subscription path: LYCOLIBRI.FORM.FIELDSET.SELECT.OPTION
     * </pre>
     * 
     * @param checked boolean of local attribute
     */
    public void setChecked(boolean checked) {
        if (checked == _checked) return;
        // The new value is stored before the view is touched. A present internal view that is not
        // a LyGraphicalOption then makes the cast below throw ClassCastException. Checking this
        // option does not uncheck the other options of the select, so the one-per-select rule is
        // not kept here.
        _checked = checked;
        // propagate attribute to external internal view
        if (_internalView != null) ((LyGraphicalOption)_internalView).setChecked(checked);
    }

    /**
     * Sets the value of local attribute enabled.
     * <pre>
     * Type             : Flag for enabling/disabling option.
     * Required         : false
     * Subscription path: LYCOLIBRI.FORM.FIELDSET.SELECT.OPTION
     * </pre>
     * 
     * @param enabled boolean of local attribute
     */
    public void setEnabled(boolean enabled) {
        if (enabled == _enabled) return;
        // Same precondition as setChecked: a present internal view that is not a LyGraphicalOption
        // makes the cast below throw ClassCastException, after the new value is already stored.
        _enabled = enabled;
        // propagate attribute to external internal view
        if (_internalView != null) ((LyGraphicalOption)_internalView).setEnabled(enabled);
    }

    /**
     * Sets the value of local attribute overview.
     * <pre>
     * Type             : Overview can be used as help text.
     * Required         : false
     * Subscription path: LYCOLIBRI.FORM.FIELDSET.SELECT.OPTION
     * </pre>
     * 
     * @param overview String of local attribute
     */
    public void setOverview(String overview) {
        if ((overview == _overview) || ((overview != null) && (_overview != null) && (overview.equals(_overview)))) return;
        _overview = overview;
    }

    /**
     * Sets the value of local attribute image.
     * <pre>
     * Type             : Menu field item image.
     * Required         : false
     * Subscription path: LYCOLIBRI.FORM.FIELDSET.SELECT.OPTION
     * </pre>
     * 
     * @param image String of local attribute
     */
    public void setImage(String image) {
        if ((image == _image) || ((image != null) && (_image != null) && (image.equals(_image)))) return;
        _image = image;
    }

    /**
     * Sets the value of local attribute font.
     * <pre>
     * Type             : Component font.
     * Required         : false
     * Subscription path: LYCOLIBRI.FORM.FIELDSET.SELECT.OPTION
     * </pre>
     * 
     * @param font String of local attribute
     */
    public void setFont(String font) {
        if ((font == _font) || ((font != null) && (_font != null) && (font.equals(_font)))) return;
        _font = font;
    }

    /**
     * Sets the value of local attribute color.
     * <pre>
     * Type             : Background color.
     * Required         : false
     * Subscription path: LYCOLIBRI.FORM.FIELDSET.SELECT.OPTION
     * </pre>
     * 
     * @param color String of local attribute
     */
    public void setColor(String color) {
        if ((color == _color) || ((color != null) && (_color != null) && (color.equals(_color)))) return;
        _color = color;
    }

    /**
     * Sets the value of local attribute fontColor.
     * <pre>
     * Type             : Font color.
     * Required         : false
     * Subscription path: LYCOLIBRI.FORM.FIELDSET.SELECT.OPTION
     * </pre>
     * 
     * @param fontColor String of local attribute
     */
    public void setFontColor(String fontColor) {
        if ((fontColor == _fontColor) || ((fontColor != null) && (_fontColor != null) && (fontColor.equals(_fontColor)))) return;
        _fontColor = fontColor;
    }

    /**
     * Writes this component as an XML element, with only the attributes
     * that differ from the template or the default values.
     * @param pw stream to write XML output to
     * @param debug debug flag
     */
    public void writeXml(PrintWriter pw, boolean debug) {
        pw.print("<OPTION");
        // id and label are always written, with or without a template and even when they match it.
        // Every other attribute is written only when it differs. The template reference that
        // follows is its id, passed through getXmlString like the other attributes.
        pw.print(" id='"+LyString.getXmlString(_id)+"'");
        if (_template != null) pw.print(" template='"+LyString.getXmlString(_template.getId())+"'");
        pw.print(" label='"+LyString.getXmlString(_label)+"'");
        // Without a template, checked is written only when true and enabled only when false. They
        // are compared with fixed literals rather than the configured OPTION.checked and
        // OPTION.enabled values.
        if (((_template == null) && (_checked)) || ((_template != null) && (_checked != _template._checked))) pw.print(" checked='"+_checked+"'");
        if (((_template == null) && (!_enabled)) || ((_template != null) && (_enabled != _template._enabled))) pw.print(" enabled='"+_enabled+"'");
        if (((_template == null) && (_overview != null)) || ((_template != null) && (_overview != _template._overview))) pw.print(" overview='"+LyString.getXmlString(_overview)+"'");
        // Strings are compared by reference. Values inherited from the template are the same
        // instance and are skipped, while parsed or set values are written even with matching
        // text. The keys and fallbacks repeat those in init and must change together.
        if (((_template == null) && (_image != getStringValue("OPTION.image", "$ALL.image"))) || ((_template != null) && (_image != _template._image))) pw.print(" image='"+LyString.getXmlString(_image)+"'");
        if (((_template == null) && (_font != getStringValue("OPTION.font", "$ALL.font"))) || ((_template != null) && (_font != _template._font))) pw.print(" font='"+LyString.getXmlString(_font)+"'");
        if (((_template == null) && (_color != getStringValue("OPTION.color", "$ALL.color"))) || ((_template != null) && (_color != _template._color))) pw.print(" color='"+LyString.getXmlString(_color)+"'");
        if (((_template == null) && (_fontColor != getStringValue("OPTION.fontColor", "$ALL.fontColor"))) || ((_template != null) && (_fontColor != _template._fontColor))) pw.print(" fontColor='"+LyString.getXmlString(_fontColor)+"'");
        pw.println("/>");
    }
}
