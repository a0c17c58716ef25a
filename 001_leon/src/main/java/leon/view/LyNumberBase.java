package leon.view;

import java.io.PrintWriter;

import leon.misc.LyString;
import leon.view.getinterface.LyGetIdInterface;
import leon.view.getinterface.LyGetLabelInterface;
import leon.view.setinterface.LySetLabelInterface;
import leon.view.setinterface.LySetNumberInterface;

/**
 * Base global class for number field item component.
 */
public abstract class LyNumberBase extends LyFieldItem implements LyGetIdInterface, LyGetLabelInterface, LySetLabelInterface {
    /**
     * CVS identifier.
     */
    public static final String __VERSION = "$Id$";

    /** Definition of local attribute: id */
    protected String _id;

    /** Definition of local attribute: template */
    protected LyNumber _template;

    /** Definition of local attribute: label */
    protected String _label;

    /** Definition of local attribute: format */
    protected String _format;

    /** Definition of local attribute: vMin */
    protected double _vMin;

    /** Definition of local attribute: vMax */
    protected double _vMax;

    /** Definition of local attribute: pitch */
    protected double _pitch;

    /** Definition of local attribute: decimals */
    protected int _decimals;

    /** Definition of local attribute: modulo */
    protected boolean _modulo;

    /** Definition of local attribute: unit */
    protected String _unit;

    /** Definition of local attribute: bean */
    protected String _bean;

    /** Definition of local attribute: font */
    protected String _font;

    /** Definition of local attribute: enabledColor */
    protected String _enabledColor;

    /** Definition of local attribute: disabledColor */
    protected String _disabledColor;

    /** Definition of local attribute: fontColor */
    protected String _fontColor;

    /** Definition of local attribute: arrows */
    protected boolean _arrows;

    /** Definition of local attribute: arrowUp */
    protected String _arrowUp;

    /** Definition of local attribute: arrowDown */
    protected String _arrowDown;

    /** Definition of local attribute: nCols */
    protected int _nCols;

    /**
     * Default initialization of all local attributes.
     */
    protected void init() {
        // The superclass attributes are initialized first; the fields below then take their own
        // defaults.
        super.init();
        _id = null;
        _template = null;
        _label = null;
        _format = null;
        // With the fallback values alone, the range is unbounded from -Infinity to +Infinity,
        // pitch is 0, decimals is -1 (automatic, per getDecimals) and nCols is -1. writeXml
        // repeats these keys and fallbacks to decide which attributes to omit, so both must stay
        // in step.
        _vMin = getDoubleValue("NUMBER.vMin", Double.NEGATIVE_INFINITY);
        _vMax = getDoubleValue("NUMBER.vMax", Double.POSITIVE_INFINITY);
        _pitch = getDoubleValue("NUMBER.pitch", 0);
        _decimals = getIntValue("NUMBER.decimals", -1);
        _modulo = getBooleanValue("NUMBER.modulo", false);
        _unit = null;
        _bean = null;
        _font = getStringValue("NUMBER.font", "$ALL.font");
        _enabledColor = getStringValue("NUMBER.enabledColor", "$ALL.enabledColor");
        _disabledColor = getStringValue("NUMBER.disabledColor", "$ALL.disabledColor");
        _fontColor = getStringValue("NUMBER.fontColor", "$ALL.fontColor");
        _arrows = getBooleanValue("NUMBER.arrows", true);
        _arrowUp = getStringValue("NUMBER.arrowUp", "$ALL.arrowUp");
        _arrowDown = getStringValue("NUMBER.arrowDown", "$ALL.arrowDown");
        _nCols = getIntValue("NUMBER.nCols", -1);
    }

    /**
     * Initialization of local attributes from model.
     * @param model LyComponent model to inherit from
     */
    protected void initFromModel(LyComponent model) {
        // A null model leaves the current values. Only the first model is applied: once _model is
        // set, later calls copy nothing, so a second model cannot overwrite values already
        // inherited. id and template are never copied. A model that is not a LyNumber makes the
        // cast throw ClassCastException.
        if (model == null) return;
        // control protection to see if model was already called for this component
        if (_model == null) 
        {
            LyNumber modelComponent = (LyNumber)(model);
            _model = model;
            _label = modelComponent._label;
            _format = modelComponent._format;
            _vMin = modelComponent._vMin;
            _vMax = modelComponent._vMax;
            _pitch = modelComponent._pitch;
            _decimals = modelComponent._decimals;
            _modulo = modelComponent._modulo;
            _unit = modelComponent._unit;
            _bean = modelComponent._bean;
            _font = modelComponent._font;
            _enabledColor = modelComponent._enabledColor;
            _disabledColor = modelComponent._disabledColor;
            _fontColor = modelComponent._fontColor;
            _arrows = modelComponent._arrows;
            _arrowUp = modelComponent._arrowUp;
            _arrowDown = modelComponent._arrowDown;
            _nCols = modelComponent._nCols;
        }
    }

    /**
     * Empty constructor, used when cloning component.
     */
    public LyNumberBase() {
        super(); 
    }

    /**
     * Protected XML parsing constructor.
     * Creates component from <code>LyViewNode</code>.
     * @param node LyViewNode created by parser
     */
    protected LyNumberBase(LyViewNode node) {
        // Attributes are read here after the implicit superclass constructor has run.
        initFromViewNode(node);
    }

    /**
     * Setup attribute values from <code>LyViewNode</code>.
     * @param node LyViewNode created by parser
     */
    protected void initFromViewNode(LyViewNode node) {
        // The id is stored as the node returns it, without the intern step that setId applies.
        _id = node.getString("id");
        // set model object
        _template = (LyNumber)(node.getComponent("template"));
        // The template is applied before the node attributes so that any attribute given
        // explicitly on the node overrides the inherited value. Swapping the order would let the
        // template win. With no template, initFromModel returns at once and the values from init
        // stay.
        initFromModel(_template);
        // initialize attributes from XML
        if (node.isSpecified("label")) _label = node.getString("label");
        if (node.isSpecified("format")) _format = node.getString("format");
        if (node.isSpecified("vMin")) _vMin = node.getDouble("vMin");
        if (node.isSpecified("vMax")) _vMax = node.getDouble("vMax");
        if (node.isSpecified("pitch")) _pitch = node.getDouble("pitch");
        if (node.isSpecified("decimals")) _decimals = node.getInt("decimals");
        if (node.isSpecified("modulo")) _modulo = node.getBoolean("modulo");
        if (node.isSpecified("unit")) _unit = node.getString("unit");
        if (node.isSpecified("bean")) _bean = node.getString("bean");
        if (node.isSpecified("font")) _font = node.getString("font");
        if (node.isSpecified("enabledColor")) _enabledColor = node.getString("enabledColor");
        if (node.isSpecified("disabledColor")) _disabledColor = node.getString("disabledColor");
        if (node.isSpecified("fontColor")) _fontColor = node.getString("fontColor");
        if (node.isSpecified("arrows")) _arrows = node.getBoolean("arrows");
        if (node.isSpecified("arrowUp")) _arrowUp = node.getString("arrowUp");
        if (node.isSpecified("arrowDown")) _arrowDown = node.getString("arrowDown");
        if (node.isSpecified("nCols")) _nCols = node.getInt("nCols");
    }

    /**
     * The clone is a fresh LyNumber, so its id comes from its own initialization and is not copied
     * from this one. initFromModel copies the other attributes, then this component becomes the
     * clone's template. The clone's writeXml therefore names this component and omits attributes
     * still shared with it. The cast throws ClassCastException unless this is a LyNumber.
     */
    public LyComponent cloneComponent() {
        LyNumber clone = new LyNumber();
        clone.initFromModel(this);
        clone._template = (LyNumber)(this);
        return clone;
    }

    /**
     * Gets the value of local attribute id.
     * <pre>
     * Type             : Id attribute for generating event, and for updating from/to another frame.
     * Required         : false
     * Subscription path: LYCOLIBRI.FORM.FIELDSET.NUMBER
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
     * Type             : Id attribute of template component.
     * Required         : false
     * Subscription path: LYCOLIBRI.FORM.FIELDSET.NUMBER
     * </pre>
     * Copy all default attributes from template component.
     * @return template LyNumber of local attribute 
     */
    public LyNumber getTemplate() {
        return _template;
    }

    /**
     * Gets the value of local attribute label.
     * <pre>
     * Type             : Overriding default component label.
     * Required         : false
     * Subscription path: LYCOLIBRI.FORM.FIELDSET.NUMBER
     * </pre>
     * 
     * @return label String of local attribute 
     */
    public String getLabel() {
        return _label;
    }

    /**
     * Gets the value of local attribute format.
     * <pre>
     * Type             : Overriding default format.
     * Required         : false
     * Subscription path: LYCOLIBRI.FORM.FIELDSET.NUMBER
     * </pre>
     * 
     * @return format String of local attribute 
     */
    public String getFormat() {
        return _format;
    }

    /**
     * Gets the value of local attribute vMin.
     * <pre>
     * Type             : Overriding default vMin.
     * Required         : false
     * Subscription path: LYCOLIBRI.FORM.FIELDSET.NUMBER
     * </pre>
     * 
     * @return vMin double of local attribute 
     */
    public double getVMin() {
        return _vMin;
    }

    /**
     * Gets the value of local attribute vMax.
     * <pre>
     * Type             : Overriding default vMax.
     * Required         : false
     * Subscription path: LYCOLIBRI.FORM.FIELDSET.NUMBER
     * </pre>
     * 
     * @return vMax double of local attribute 
     */
    public double getVMax() {
        return _vMax;
    }

    /**
     * Gets the value of local attribute pitch.
     * <pre>
     * Type             : Overriding default pitch.
     * Required         : false
     * Subscription path: LYCOLIBRI.FORM.FIELDSET.NUMBER
     * </pre>
     * 
     * @return pitch double of local attribute 
     */
    public double getPitch() {
        return _pitch;
    }

    /**
     * Gets the value of local attribute decimals.
     * <pre>
     * Type             : Number of decimals to display (negative means automatic).
     * Required         : false
     * Subscription path: LYCOLIBRI.FORM.FIELDSET.NUMBER
     * </pre>
     * 
     * @return decimals int of local attribute 
     */
    public int getDecimals() {
        return _decimals;
    }

    /**
     * Gets the value of local attribute modulo.
     * <pre>
     * Type             : Flag to say if displayed value is relative to a modulo.
     * Required         : false
     * Subscription path: LYCOLIBRI.FORM.FIELDSET.NUMBER
     * </pre>
     * 
     * @return modulo boolean of local attribute 
     */
    public boolean isModulo() {
        return _modulo;
    }

    /**
     * Gets the value of local attribute unit.
     * <pre>
     * Type             : String representing unit.
     * Required         : false
     * Subscription path: LYCOLIBRI.FORM.FIELDSET.NUMBER
     * </pre>
     * 
     * @return unit String of local attribute 
     */
    public String getUnit() {
        return _unit;
    }

    /**
     * Gets the value of local attribute bean.
     * <pre>
     * Type             : Path to value bean containing real data.
     * Required         : false
     * Subscription path: LYCOLIBRI.FORM.FIELDSET.NUMBER
     * </pre>
     * 
     * @return bean String of local attribute 
     */
    public String getBean() {
        return _bean;
    }

    /**
     * Gets the value of local attribute font.
     * <pre>
     * Type             : Component font.
     * Required         : false
     * Subscription path: LYCOLIBRI.FORM.FIELDSET.NUMBER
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
     * Subscription path: LYCOLIBRI.FORM.FIELDSET.NUMBER
     * </pre>
     * 
     * @return true if the value of attribute is the default value
     */
    public boolean isDefaultFont() {
        // The comparison is by reference: this is true only when _font is the very instance
        // returned by getStringValue("NUMBER.font"). It uses the one-argument lookup, not the
        // key-and-fallback form used in init and writeXml. The other isDefault methods follow the
        // same rule.
        if (_font == getStringValue("NUMBER.font")) return true; else return false;
    }

    /**
     * Gets the value of local attribute enabledColor.
     * <pre>
     * Type             : Background color when component is enabled.
     * Required         : false
     * Subscription path: LYCOLIBRI.FORM.FIELDSET.NUMBER
     * </pre>
     * 
     * @return enabledColor String of local attribute 
     */
    public String getEnabledColor() {
        return _enabledColor;
    }

    /**
     * Gets if the value of local attribute enabledColor is the current default value.
     * <pre>
     * Type             : Background color when component is enabled.
     * Required         : false
     * Subscription path: LYCOLIBRI.FORM.FIELDSET.NUMBER
     * </pre>
     * 
     * @return true if the value of attribute is the default value
     */
    public boolean isDefaultEnabledColor() {
        if (_enabledColor == getStringValue("NUMBER.enabledColor")) return true; else return false;
    }

    /**
     * Gets the value of local attribute disabledColor.
     * <pre>
     * Type             : Background color when component is disabled.
     * Required         : false
     * Subscription path: LYCOLIBRI.FORM.FIELDSET.NUMBER
     * </pre>
     * 
     * @return disabledColor String of local attribute 
     */
    public String getDisabledColor() {
        return _disabledColor;
    }

    /**
     * Gets if the value of local attribute disabledColor is the current default value.
     * <pre>
     * Type             : Background color when component is disabled.
     * Required         : false
     * Subscription path: LYCOLIBRI.FORM.FIELDSET.NUMBER
     * </pre>
     * 
     * @return true if the value of attribute is the default value
     */
    public boolean isDefaultDisabledColor() {
        if (_disabledColor == getStringValue("NUMBER.disabledColor")) return true; else return false;
    }

    /**
     * Gets the value of local attribute fontColor.
     * <pre>
     * Type             : Font color.
     * Required         : false
     * Subscription path: LYCOLIBRI.FORM.FIELDSET.NUMBER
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
     * Subscription path: LYCOLIBRI.FORM.FIELDSET.NUMBER
     * </pre>
     * 
     * @return true if the value of attribute is the default value
     */
    public boolean isDefaultFontColor() {
        if (_fontColor == getStringValue("NUMBER.fontColor")) return true; else return false;
    }

    /**
     * Gets the value of local attribute arrows.
     * <pre>
     * Type             : Flag for displaying up and down arrows.
     * Required         : false
     * Subscription path: LYCOLIBRI.FORM.FIELDSET.NUMBER
     * </pre>
     * 
     * @return arrows boolean of local attribute 
     */
    public boolean isArrows() {
        return _arrows;
    }

    /**
     * Gets the value of local attribute arrowUp.
     * <pre>
     * Type             : Overriding default arrowUp.
     * Required         : false
     * Subscription path: LYCOLIBRI.FORM.FIELDSET.NUMBER
     * </pre>
     * 
     * @return arrowUp String of local attribute 
     */
    public String getArrowUp() {
        return _arrowUp;
    }

    /**
     * Gets if the value of local attribute arrowUp is the current default value.
     * <pre>
     * Type             : Overriding default arrowUp.
     * Required         : false
     * Subscription path: LYCOLIBRI.FORM.FIELDSET.NUMBER
     * </pre>
     * 
     * @return true if the value of attribute is the default value
     */
    public boolean isDefaultArrowUp() {
        if (_arrowUp == getStringValue("NUMBER.arrowUp")) return true; else return false;
    }

    /**
     * Gets the value of local attribute arrowDown.
     * <pre>
     * Type             : Overriding default arrowDown.
     * Required         : false
     * Subscription path: LYCOLIBRI.FORM.FIELDSET.NUMBER
     * </pre>
     * 
     * @return arrowDown String of local attribute 
     */
    public String getArrowDown() {
        return _arrowDown;
    }

    /**
     * Gets if the value of local attribute arrowDown is the current default value.
     * <pre>
     * Type             : Overriding default arrowDown.
     * Required         : false
     * Subscription path: LYCOLIBRI.FORM.FIELDSET.NUMBER
     * </pre>
     * 
     * @return true if the value of attribute is the default value
     */
    public boolean isDefaultArrowDown() {
        if (_arrowDown == getStringValue("NUMBER.arrowDown")) return true; else return false;
    }

    /**
     * Gets the value of local attribute nCols.
     * <pre>
     * Type             : Overriding default number of columns width.
     * Required         : false
     * Subscription path: LYCOLIBRI.FORM.FIELDSET.NUMBER
     * </pre>
     * 
     * @return nCols int of local attribute 
     */
    public int getNCols() {
        return _nCols;
    }

    /**
     * Sets the value of local attribute id.
     * <pre>
     * Type             : Id attribute for generating event, and for updating from/to another frame.
     * Required         : false
     * Subscription path: LYCOLIBRI.FORM.FIELDSET.NUMBER
     * </pre>
     * 
     * @param id String of local attribute
     */
    public void setId(String id) {
        // An id equal in content keeps the current instance. New ids are interned so that equal
        // ids share one String instance and can be compared by reference. Ids read in
        // initFromViewNode skip this step.
        if ((id == _id) || ((id != null) && (_id != null) && (id.equals(_id)))) return;
        _id = (id != null) ? id.intern() : null;
    }

    /**
     * Sets the value of local attribute template.
     * <pre>
     * Type             : Id attribute of template component.
     * Required         : false
     * Subscription path: LYCOLIBRI.FORM.FIELDSET.NUMBER
     * </pre>
     * Copy all default attributes from template component.
     * @param template LyNumber of local attribute
     */
    public void setTemplate(LyNumber template) {
        // A null template is ignored. The template can be set only once; a second non-null call
        // throws IllegalStateException. If a model was already applied, no attributes are copied,
        // but the template is still recorded.
        if (template == null) return;
        if (_template != null) 
            throw new IllegalStateException("BF AppEngine : attribute template was already set.");
        initFromModel(template);
        _template = template;
    }

    /**
     * Sets the value of local attribute label.
     * <pre>
     * Type             : Overriding default component label.
     * Required         : false
     * Subscription path: LYCOLIBRI.FORM.FIELDSET.NUMBER
     * </pre>
     * 
     * @param label String of local attribute
     */
    public void setLabel(String label) {
        if ((label == _label) || ((label != null) && (_label != null) && (label.equals(_label)))) return;
        _label = label;
        // Only a view implementing LySetLabelInterface receives the change. With no view, or
        // another kind of view, the new label is only stored.
        if (_internalView instanceof LySetLabelInterface) ((LySetLabelInterface)_internalView).setLabel(label);
    }

    /**
     * Sets the value of local attribute format.
     * <pre>
     * Type             : Overriding default format.
     * Required         : false
     * Subscription path: LYCOLIBRI.FORM.FIELDSET.NUMBER
     * </pre>
     * 
     * @param format String of local attribute
     */
    public void setFormat(String format) {
        if ((format == _format) || ((format != null) && (_format != null) && (format.equals(_format)))) return;
        _format = format;
        // format, vMin, vMax, pitch and decimals reach the view through LySetNumberInterface. A
        // view without that interface keeps what it had.
        if (_internalView instanceof LySetNumberInterface) ((LySetNumberInterface)_internalView).setFormat(format);
    }

    /**
     * Sets the value of local attribute vMin.
     * <pre>
     * Type             : Overriding default vMin.
     * Required         : false
     * Subscription path: LYCOLIBRI.FORM.FIELDSET.NUMBER
     * </pre>
     * 
     * @param vMin double of local attribute
     */
    public void setVMin(double vMin) {
        // Doubles are compared with ==. Setting -0.0 over 0.0 is therefore ignored. A NaN never
        // equals the stored value, so it is stored and pushed to the view on every call.
        if (vMin == _vMin) return;
        _vMin = vMin;
        if (_internalView instanceof LySetNumberInterface) ((LySetNumberInterface)_internalView).setVMin(vMin);
    }

    /**
     * Sets the value of local attribute vMax.
     * <pre>
     * Type             : Overriding default vMax.
     * Required         : false
     * Subscription path: LYCOLIBRI.FORM.FIELDSET.NUMBER
     * </pre>
     * 
     * @param vMax double of local attribute
     */
    public void setVMax(double vMax) {
        if (vMax == _vMax) return;
        _vMax = vMax;
        if (_internalView instanceof LySetNumberInterface) ((LySetNumberInterface)_internalView).setVMax(vMax);
    }

    /**
     * Sets the value of local attribute pitch.
     * <pre>
     * Type             : Overriding default pitch.
     * Required         : false
     * Subscription path: LYCOLIBRI.FORM.FIELDSET.NUMBER
     * </pre>
     * 
     * @param pitch double of local attribute
     */
    public void setPitch(double pitch) {
        if (pitch == _pitch) return;
        _pitch = pitch;
        if (_internalView instanceof LySetNumberInterface) ((LySetNumberInterface)_internalView).setPitch(pitch);
    }

    /**
     * Sets the value of local attribute decimals.
     * <pre>
     * Type             : Number of decimals to display (negative means automatic).
     * Required         : false
     * Subscription path: LYCOLIBRI.FORM.FIELDSET.NUMBER
     * </pre>
     * 
     * @param decimals int of local attribute
     */
    public void setDecimals(int decimals) {
        if (decimals == _decimals) return;
        _decimals = decimals;
        if (_internalView instanceof LySetNumberInterface) ((LySetNumberInterface)_internalView).setDecimals(decimals);
    }

    /**
     * Sets the value of local attribute modulo.
     * <pre>
     * Type             : Flag to say if displayed value is relative to a modulo.
     * Required         : false
     * Subscription path: LYCOLIBRI.FORM.FIELDSET.NUMBER
     * </pre>
     * 
     * @param modulo boolean of local attribute
     */
    public void setModulo(boolean modulo) {
        if (modulo == _modulo) return;
        // This and the remaining setters only store the value. No view is notified, so a view
        // already built does not see the change from here.
        _modulo = modulo;
    }

    /**
     * Sets the value of local attribute unit.
     * <pre>
     * Type             : String representing unit.
     * Required         : false
     * Subscription path: LYCOLIBRI.FORM.FIELDSET.NUMBER
     * </pre>
     * 
     * @param unit String of local attribute
     */
    public void setUnit(String unit) {
        if ((unit == _unit) || ((unit != null) && (_unit != null) && (unit.equals(_unit)))) return;
        _unit = unit;
    }

    /**
     * Sets the value of local attribute bean.
     * <pre>
     * Type             : Path to value bean containing real data.
     * Required         : false
     * Subscription path: LYCOLIBRI.FORM.FIELDSET.NUMBER
     * </pre>
     * 
     * @param bean String of local attribute
     */
    public void setBean(String bean) {
        if ((bean == _bean) || ((bean != null) && (_bean != null) && (bean.equals(_bean)))) return;
        _bean = bean;
    }

    /**
     * Sets the value of local attribute font.
     * <pre>
     * Type             : Component font.
     * Required         : false
     * Subscription path: LYCOLIBRI.FORM.FIELDSET.NUMBER
     * </pre>
     * 
     * @param font String of local attribute
     */
    public void setFont(String font) {
        if ((font == _font) || ((font != null) && (_font != null) && (font.equals(_font)))) return;
        _font = font;
    }

    /**
     * Sets the value of local attribute enabledColor.
     * <pre>
     * Type             : Background color when component is enabled.
     * Required         : false
     * Subscription path: LYCOLIBRI.FORM.FIELDSET.NUMBER
     * </pre>
     * 
     * @param enabledColor String of local attribute
     */
    public void setEnabledColor(String enabledColor) {
        if ((enabledColor == _enabledColor) || ((enabledColor != null) && (_enabledColor != null) && (enabledColor.equals(_enabledColor)))) return;
        _enabledColor = enabledColor;
    }

    /**
     * Sets the value of local attribute disabledColor.
     * <pre>
     * Type             : Background color when component is disabled.
     * Required         : false
     * Subscription path: LYCOLIBRI.FORM.FIELDSET.NUMBER
     * </pre>
     * 
     * @param disabledColor String of local attribute
     */
    public void setDisabledColor(String disabledColor) {
        if ((disabledColor == _disabledColor) || ((disabledColor != null) && (_disabledColor != null) && (disabledColor.equals(_disabledColor)))) return;
        _disabledColor = disabledColor;
    }

    /**
     * Sets the value of local attribute fontColor.
     * <pre>
     * Type             : Font color.
     * Required         : false
     * Subscription path: LYCOLIBRI.FORM.FIELDSET.NUMBER
     * </pre>
     * 
     * @param fontColor String of local attribute
     */
    public void setFontColor(String fontColor) {
        if ((fontColor == _fontColor) || ((fontColor != null) && (_fontColor != null) && (fontColor.equals(_fontColor)))) return;
        _fontColor = fontColor;
    }

    /**
     * Sets the value of local attribute arrows.
     * <pre>
     * Type             : Flag for displaying up and down arrows.
     * Required         : false
     * Subscription path: LYCOLIBRI.FORM.FIELDSET.NUMBER
     * </pre>
     * 
     * @param arrows boolean of local attribute
     */
    public void setArrows(boolean arrows) {
        if (arrows == _arrows) return;
        _arrows = arrows;
    }

    /**
     * Sets the value of local attribute arrowUp.
     * <pre>
     * Type             : Overriding default arrowUp.
     * Required         : false
     * Subscription path: LYCOLIBRI.FORM.FIELDSET.NUMBER
     * </pre>
     * 
     * @param arrowUp String of local attribute
     */
    public void setArrowUp(String arrowUp) {
        if ((arrowUp == _arrowUp) || ((arrowUp != null) && (_arrowUp != null) && (arrowUp.equals(_arrowUp)))) return;
        _arrowUp = arrowUp;
    }

    /**
     * Sets the value of local attribute arrowDown.
     * <pre>
     * Type             : Overriding default arrowDown.
     * Required         : false
     * Subscription path: LYCOLIBRI.FORM.FIELDSET.NUMBER
     * </pre>
     * 
     * @param arrowDown String of local attribute
     */
    public void setArrowDown(String arrowDown) {
        if ((arrowDown == _arrowDown) || ((arrowDown != null) && (_arrowDown != null) && (arrowDown.equals(_arrowDown)))) return;
        _arrowDown = arrowDown;
    }

    /**
     * Sets the value of local attribute nCols.
     * <pre>
     * Type             : Overriding default number of columns width.
     * Required         : false
     * Subscription path: LYCOLIBRI.FORM.FIELDSET.NUMBER
     * </pre>
     * 
     * @param nCols int of local attribute
     */
    public void setNCols(int nCols) {
        if (nCols == _nCols) return;
        _nCols = nCols;
    }

    /**
     * Writes this component as an XML element, with only the attributes
     * that differ from the template or the default values.
     * @param pw stream to write XML output to
     * @param debug debug flag
     */
    public void writeXml(PrintWriter pw, boolean debug) {
        pw.print("<NUMBER");
        if (_id != null) pw.print(" id='"+LyString.getXmlString(_id)+"'");
        // The template is referenced only by its id, which is not passed through getXmlString like
        // the other strings. A template without an id is written as the text null, by string
        // concatenation.
        if (_template != null) pw.print(" template='"+LyString.getXmlString(_template.getId())+"'");
        // Strings are compared by reference, not by content. A value copied from the template in
        // initFromModel is the same instance and is skipped. A value parsed from XML or passed to
        // a setter is a separate instance, so it is written even when its text matches the
        // template's.
        if (((_template == null) && (_label != null)) || ((_template != null) && (_label != _template._label))) pw.print(" label='"+LyString.getXmlString(_label)+"'");
        if (((_template == null) && (_format != null)) || ((_template != null) && (_format != _template._format))) pw.print(" format='"+LyString.getXmlString(_format)+"'");
        // Without a template, each default below repeats the key and fallback used in init. A
        // change in one place must be made in the other, or unchanged defaults start appearing in
        // the output. Doubles print in Java form: an unbounded minimum is written as -Infinity,
        // and a minimum of 2 as 2.0. A NaN never equals anything, so it is always written.
        if (((_template == null) && (_vMin != getDoubleValue("NUMBER.vMin", Double.NEGATIVE_INFINITY))) || ((_template != null) && (_vMin != _template._vMin))) pw.print(" vMin='"+_vMin+"'");
        if (((_template == null) && (_vMax != getDoubleValue("NUMBER.vMax", Double.POSITIVE_INFINITY))) || ((_template != null) && (_vMax != _template._vMax))) pw.print(" vMax='"+_vMax+"'");
        if (((_template == null) && (_pitch != getDoubleValue("NUMBER.pitch", 0))) || ((_template != null) && (_pitch != _template._pitch))) pw.print(" pitch='"+_pitch+"'");
        if (((_template == null) && (_decimals != getIntValue("NUMBER.decimals", -1))) || ((_template != null) && (_decimals != _template._decimals))) pw.print(" decimals='"+_decimals+"'");
        // Without a template, modulo is written only when true and arrows only when false. These
        // compare against fixed literals, not the configured NUMBER.modulo and NUMBER.arrows
        // values. So a configured default of the opposite value is written out whenever it is
        // kept.
        if (((_template == null) && (_modulo)) || ((_template != null) && (_modulo != _template._modulo))) pw.print(" modulo='"+_modulo+"'");
        if (((_template == null) && (_unit != null)) || ((_template != null) && (_unit != _template._unit))) pw.print(" unit='"+LyString.getXmlString(_unit)+"'");
        if (((_template == null) && (_bean != null)) || ((_template != null) && (_bean != _template._bean))) pw.print(" bean='"+LyString.getXmlString(_bean)+"'");
        if (((_template == null) && (_font != getStringValue("NUMBER.font", "$ALL.font"))) || ((_template != null) && (_font != _template._font))) pw.print(" font='"+LyString.getXmlString(_font)+"'");
        if (((_template == null) && (_enabledColor != getStringValue("NUMBER.enabledColor", "$ALL.enabledColor"))) || ((_template != null) && (_enabledColor != _template._enabledColor))) pw.print(" enabledColor='"+LyString.getXmlString(_enabledColor)+"'");
        if (((_template == null) && (_disabledColor != getStringValue("NUMBER.disabledColor", "$ALL.disabledColor"))) || ((_template != null) && (_disabledColor != _template._disabledColor))) pw.print(" disabledColor='"+LyString.getXmlString(_disabledColor)+"'");
        if (((_template == null) && (_fontColor != getStringValue("NUMBER.fontColor", "$ALL.fontColor"))) || ((_template != null) && (_fontColor != _template._fontColor))) pw.print(" fontColor='"+LyString.getXmlString(_fontColor)+"'");
        // Without a template, arrows is written only when false, the opposite of modulo, since
        // arrows is on by its fallback.
        if (((_template == null) && (!_arrows)) || ((_template != null) && (_arrows != _template._arrows))) pw.print(" arrows='"+_arrows+"'");
        if (((_template == null) && (_arrowUp != getStringValue("NUMBER.arrowUp", "$ALL.arrowUp"))) || ((_template != null) && (_arrowUp != _template._arrowUp))) pw.print(" arrowUp='"+LyString.getXmlString(_arrowUp)+"'");
        if (((_template == null) && (_arrowDown != getStringValue("NUMBER.arrowDown", "$ALL.arrowDown"))) || ((_template != null) && (_arrowDown != _template._arrowDown))) pw.print(" arrowDown='"+LyString.getXmlString(_arrowDown)+"'");
        if (((_template == null) && (_nCols != getIntValue("NUMBER.nCols", -1))) || ((_template != null) && (_nCols != _template._nCols))) pw.print(" nCols='"+_nCols+"'");
        pw.println("/>");
    }
}
