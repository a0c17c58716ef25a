package leon.view;

import java.io.PrintWriter;

import leon.misc.LyString;
import leon.view.getinterface.LyGetIdInterface;
import leon.view.setinterface.LySetEntryInterface;

/**
 * base class for all LyDictionary classes.
 */
public abstract class LyDictionaryBase extends LyFieldItem
                                       implements LyGetIdInterface
{
    /**
     * Attribute values are layered in this order: configured defaults from init, then a template
     * through initFromModel, then attributes given in the view node. writeXml writes back only
     * what differs from the layer underneath.
     */
    public static final String __VERSION = "$Id$";

    /**
     * selectionType enumeration
     */
    public static enum SelectionType { ALL,
                                      LEAVES_ONLY }

   /**
    * Convert from a String containing a SelectionType value to the
    * enumerated type. Accept both string and ASCII Id as entry. If a null
    * value is entered, null is returned. If a non null but invalid value is
    * entered, returns the default value, without throwing an Exception.
    * @param s value as string
    * @return value as an enumerated
    */
    public static final SelectionType getSelectionType(String s) {
        // Names match case-insensitively, while the numeric codes must match exactly. Examples:
        // "all" gives ALL, "1" gives LEAVES_ONLY, and "2" also gives LEAVES_ONLY as the fallback.
        // Null is returned only for null input.
        if (s == null)
            return null;
        else if (s.equalsIgnoreCase("ALL") || s.equals("0"))
            return SelectionType.ALL;
        else if (s.equalsIgnoreCase("LEAVES_ONLY") || s.equals("1"))
                return SelectionType.LEAVES_ONLY;
        else
            return SelectionType.LEAVES_ONLY;
    }

    /**
     * id of the dictionary
     */
    protected String _id;

    /**
     * template
     */
    protected LyDictionary _template;

    /**
     * Set to true, if more than one item can be chosen.
     */
    protected boolean _multiple;

    /**
     * binding with a Bean data source.
     */
    protected String _bean;

    /**
     * number of columns to show.
     */
    protected int _nCols;

    /**
     * number of rows to show.
     */
    protected int _nRows;

    /**
     * selectionType attribute
     */
    protected SelectionType _selectionType;

    /**
     * Specified font used for the items
     */
    protected String _font;

    /**
     * Specified color used for the background of the items
     */
    protected String _color;

    /**
     * Specified color used for the font of the items
     */
    protected String _fontColor;

    /**
     * image selector of the items
     */
    protected String _imageSelector;

    /**
     * Color to use when an item is enabled
     */
    protected String _enabledColor;

    /**
     * Color to use when an item is disabled
     */
    protected String _disabledColor;

    /**
     * root entry
     */
    protected LyEntry _entry;

    /**
     * Sets all fields to their default value.
     */
    @Override
    protected void init() {
        // Counts fall back to -1. Style strings fall back to the "$ALL.*" values written here, and
        // writeXml repeats these same keys and fallbacks.
        super.init();
        _id = null;
        _template = null;
        _multiple = getBooleanValue("DICTIONARY.multiple", false);
        _bean = null;
        _nCols = getIntValue("DICTIONARY.nCols", -1);
        _nRows = getIntValue("DICTIONARY.nRows", -1);
        // LEAVES_ONLY is the default selection type, so writeXml omits it when there is no
        // template.
        _selectionType = SelectionType.LEAVES_ONLY;
        _font = getStringValue("DICTIONARY.font", "$ALL.font");
        _color = getStringValue("DICTIONARY.color", "$ALL.color");
        _fontColor = getStringValue("DICTIONARY.fontColor", "$ALL.fontColor");
        _imageSelector = getStringValue("DICTIONARY.imageSelector", "$ALL.imageSelector");
        _enabledColor = getStringValue("DICTIONARY.enabledColor", "$ALL.enabledColor");
        _disabledColor = getStringValue("DICTIONARY.disabledColor", "$ALL.disabledColor");
        _entry = null;
    }

    /**
     * replace default values of uninitialized fields by the value of the model.
     * @param comp model
     */
    protected void initFromModel(LyComponent comp) {
        // Only the first model is ever applied. It must be a LyDictionary, otherwise the cast
        // throws. _id and _template are not copied.
        if (comp == null || _model != null)
            return;

        LyDictionary model = (LyDictionary)comp;
        _model  = comp;
        _multiple      = model._multiple;
        _bean          = model._bean;
        _nCols         = model._nCols;
        _nRows         = model._nRows;
        _selectionType = model._selectionType;
        _font          = model._font;
        _color         = model._color;
        _fontColor     = model._fontColor;
        _imageSelector = model._imageSelector;
        _enabledColor  = model._enabledColor;
        _disabledColor = model._disabledColor;
        // In rewriting mode only the attributes are inherited, not the root entry.
        if (REWRITING_MODE)
            return;
        // The root entry is cloned so this dictionary owns it. addChild routes it to setEntry,
        // which makes this dictionary its parent.
        if (model._entry != null)
            addChild(model._entry.cloneComponent());
    }

    /**
     * Basic constructor : set all fields to their default value.
     */
    public LyDictionaryBase() {
    }

    /**
     * Constructor from a LyViewNode.
     * @param node LyViewNode node
     */
    protected LyDictionaryBase(LyViewNode node) {
        initFromViewNode(node);
    }

   /**
    * initialization from a LyViewNode. Can be overriden by derived classes.
    * @param node LyViewNode node
    */
    @Override
    protected void initFromViewNode(LyViewNode node) {
        // The template is applied before the node's own attributes, so that explicitly specified
        // values win.
        _id = node.getString("id");
        _template = (LyDictionary)node.getComponent("template");
        if (_template != null)
            initFromModel(_template);

        if (node.isSpecified("multiple"))
            _multiple = node.getBoolean("multiple");
        if (node.isSpecified("bean"))
            _bean = node.getString("bean");
        if (node.isSpecified("nCols"))
            _nCols = node.getInt("nCols");
        if (node.isSpecified("nRows"))
            _nRows = node.getInt("nRows");
        // Unknown strings become LEAVES_ONLY through getSelectionType.
        if (node.isSpecified("selectionType"))
            _selectionType = getSelectionType(node.getString("selectionType"));
        if (node.isSpecified("font"))
            _font = node.getString("font");
        if (node.isSpecified("color"))
            _color = node.getString("color");
        if (node.isSpecified("fontColor"))
            _fontColor = node.getString("fontColor");
        if (node.isSpecified("imageSelector"))
            _imageSelector = node.getString("imageSelector");
        if (node.isSpecified("enabledColor"))
            _enabledColor = node.getString("enabledColor");
        if (node.isSpecified("disabledColor"))
            _disabledColor = node.getString("disabledColor");
    }

    /**
     * Adds a child : only an LyEntry is taken, as the root entry.
     */
    @Override
    protected void addChild(LyComponent child) {
        // Children other than LyEntry are ignored. A second entry replaces the first as root.
        if (child instanceof LyEntry)
            setEntry((LyEntry)child);
    }

    /**
     * Clones the component.
     * @return clone
     */
    @Override
    public LyComponent cloneComponent() {
        // The clone copies this dictionary's attributes and entry and records this dictionary as
        // its template. Its writeXml therefore emits only later changes. The cast assumes this
        // instance is a LyDictionary.
        LyDictionary clone = new LyDictionary();
        clone.initFromModel(this);
        clone._template = (LyDictionary)this;
        return clone;
    }

    /**
     * Gets method associated with the _id public property.
     * @return _id property
     */
    @Override
    public String getId() {
        return _id;
    }

    /**
     * Gets method associated with the _template public property.
     * @return _template property
     */
    public LyDictionary getTemplate() {
        return _template;
    }

    /**
     * Gets method associated with the _multiple public property.
     * @return _multiple property
     */
    public boolean isMultiple() {
        return _multiple;
    }

    /**
     * Gets method associated with the _bean public property.
     * @return _bean property
     */
    @Override
    public String getBean() {
        return _bean;
    }

    /**
     * Gets method associated with the _nCols public property.
     * @return _nCols property
     */
    public int getNCols() {
        return _nCols;
    }

    /**
     * Gets method associated with the _nRows public property.
     * @return _nRows property
     */
    public int getNRows() {
        return _nRows;
    }

    /**
     * Gets method associated with the _selectionType public property.
     * @return _selectionType property
     */
    public SelectionType getSelectionType() {
        return _selectionType;
    }

    /**
     * Gets method associated with the _font public property.
     * @return _font property
     */
    public String getFont() {
        return _font;
    }

    /**
     * Field accessor for the _font property
     * @return true if and only if this field is set to its default value
     */
    public boolean isDefaultFont() {
        // This compares references. It returns true only when _font is the very instance returned
        // for the key, so an equal string held in another instance gives false. The isDefault
        // checks below behave the same way.
        if (_font == getStringValue("DICTIONARY.font", "$ALL.font"))
            return true;
        return false;
    }

    /**
     * Gets method associated with the _color public property.
     * @return _color property
     */
    public String getColor() {
        return _color;
    }

    /**
     * Field accessor for the _color property
     * @return true if and only if this field is set to its default value
     */
    public boolean isDefaultColor() {
        if (_color == getStringValue("DICTIONARY.color", "$ALL.color"))
            return true;
        return false;
    }

    /**
     * Gets method associated with the _fontColor public property.
     * @return _fontColor property
     */
    public String getFontColor() {
        return _fontColor;
    }

    /**
     * Field accessor for the _fontColor property
     * @return true if and only if this field is set to its default value
     */
    public boolean isDefaultFontColor() {
        if (_fontColor == getStringValue("DICTIONARY.fontColor", "$ALL.fontColor"))
            return true;
        return false;
    }

    /**
     * Gets method associated with the _imageSelector public property.
     * @return _imageSelector property
     */
    public String getImageSelector() {
        return _imageSelector;
    }

    /**
     * Field accessor for the _imageSelector property
     * @return true if and only if this field is set to its default value
     */
    public boolean isDefaultImageSelector() {
        if (_imageSelector == getStringValue("DICTIONARY.imageSelector", "$ALL.imageSelector"))
            return true;
        return false;
    }

    /**
     * Gets method associated with the _enabledColor public property.
     * @return _enabledColor property
     */
    public String getEnabledColor() {
        return _enabledColor;
    }

    /**
     * Field accessor for the _enabledColor property
     * @return true if and only if this field is set to its default value
     */
    public boolean isDefaultEnabledColor() {
        if (_enabledColor == getStringValue("DICTIONARY.enabledColor", "$ALL.enabledColor"))
            return true;
        return false;
    }

    /**
     * Gets method associated with the _disabledColor public property.
     * @return _disabledColor property
     */
    public String getDisabledColor() {
        return _disabledColor;
    }

    /**
     * Field accessor for the _disabledColor property
     * @return true if and only if this field is set to its default value
     */
    public boolean isDefaultDisabledColor() {
        if (_disabledColor == getStringValue("DICTIONARY.disabledColor", "$ALL.disabledColor"))
            return true;
        return false;
    }

    /**
     * Gets method associated with the _entry public property.
     * @return _entry property
     */
    public LyEntry getEntry() {
        return _entry;
    }

    /**
     * Sets method associated with the _id public property.
     * @param id new _id property
     */
    public void setId(String id) {
        // The id is interned so that equal ids are the same instance.
        if (id == _id || id != null && _id != null && id.equals(_id))
            return;
       _id = (id != null )? id.intern(): null;
    }

    /**
     * Sets method associated with the _template public property.
     * @param template new _template property
     */
    public void setTemplate(LyDictionary template) {
        // A null template is ignored. A second non-null template throws.
        if (template == null)
            return;
        if (_template != null)
            throw new IllegalStateException("BF AppEngine : attribute template was already set.");
       // Attributes are copied before _template is assigned. If a model was already applied,
       // nothing is copied.
       initFromModel(template);
        _template = template;
    }

    /**
     * Sets method associated with the _multiple public property.
     * @param multiple new _multiple property
     */
    public void setMultiple(boolean multiple) {
        if (multiple == _multiple)
            return;
        _multiple = multiple;
    }

    /**
     * Sets method associated with the _bean public property.
     * @param bean new _bean property
     */
    @Override
    public void setBean(String bean) {
        // An equal value is not assigned, so the reference shared with the template is kept for
        // writeXml's identity comparisons. The string setters below follow the same rule.
        if (bean == _bean || bean != null && _bean != null && bean.equals(_bean))
            return;
       _bean = bean;
    }

    /**
     * Sets method associated with the _nCols public property.
     * @param nCols new _nCols property
     */
    public void setNCols(int nCols) {
        if (nCols == _nCols)
            return;
        _nCols = nCols;
    }

    /**
     * Sets method associated with the _nRows public property.
     * @param nRows new _nRows property
     */
    public void setNRows(int nRows) {
        if (nRows == _nRows)
            return;
        _nRows = nRows;
    }

    /**
     * Sets method associated with the _selectionType public property.
     * @param selectionType new _selectionType property
     */
    public void setSelectionType(SelectionType selectionType) {
        // The equality check runs first, so null is rejected only when the current value is
        // non-null.
        if (selectionType == _selectionType)
            return;
        if (selectionType == null)
            throw new IllegalArgumentException("BF AppEngine : invalid value for attribute selectionType");
        _selectionType = selectionType;
    }

    /**
     * Sets method associated with the _font public property.
     * @param font new _font property
     */
    public void setFont(String font) {
        if (font == _font || font != null && _font != null && font.equals(_font))
            return;
       _font = font;
    }

    /**
     * Sets method associated with the _color public property.
     * @param color new _color property
     */
    public void setColor(String color) {
        if (color == _color || color != null && _color != null && color.equals(_color))
            return;
       _color = color;
    }

    /**
     * Sets method associated with the _fontColor public property.
     * @param fontColor new _fontColor property
     */
    public void setFontColor(String fontColor) {
        if (fontColor == _fontColor || fontColor != null && _fontColor != null && fontColor.equals(_fontColor))
            return;
       _fontColor = fontColor;
    }

    /**
     * Sets method associated with the _imageSelector public property.
     * @param imageSelector new _imageSelector property
     */
    public void setImageSelector(String imageSelector) {
        if (imageSelector == _imageSelector || imageSelector != null && _imageSelector != null && imageSelector.equals(_imageSelector))
            return;
       _imageSelector = imageSelector;
    }

    /**
     * Sets method associated with the _enabledColor public property.
     * @param enabledColor new _enabledColor property
     */
    public void setEnabledColor(String enabledColor) {
        if (enabledColor == _enabledColor || enabledColor != null && _enabledColor != null && enabledColor.equals(_enabledColor))
            return;
       _enabledColor = enabledColor;
    }

    /**
     * Sets method associated with the _disabledColor public property.
     * @param disabledColor new _disabledColor property
     */
    public void setDisabledColor(String disabledColor) {
        if (disabledColor == _disabledColor || disabledColor != null && _disabledColor != null && disabledColor.equals(_disabledColor))
            return;
       _disabledColor = disabledColor;
    }

    /**
     * Sets method associated with the _entry public property.
     * @param entry new _entry property
     */
    public void setEntry(LyEntry entry) {
        // The previous entry is detached before the new one is attached.
        if (_entry != null)
            _entry.setParent(null);
        _entry = entry;
       if (entry != null)
           entry.setParent(this);
        // The view is updated only when it exists and accepts entries. Otherwise the change is
        // silently kept in this field.
        if (_internalView instanceof LySetEntryInterface)
            ((LySetEntryInterface)_internalView).setEntry(entry);
    }

    /**
     * Generates the XML equivalent of the component in the given input print
     * writer.
     * @param pw input writer
     * @param debug true if the xml file is generated for debug mode.
     */
    @Override
    public void writeXml(PrintWriter pw, boolean debug) {
        // Attributes are written only when they differ from the configured default (no template)
        // or from the template.
        pw.print("<DICTIONARY");
        // Unlike the dialog, the id is omitted when null.
        if (_id != null)
            pw.print(" id='" + LyString.getXmlString(_id) + "'");
        if (_template != null)
            pw.print(" template='" + LyString.getXmlString(_template.getId()) + "'");
        // Without a template, multiple is written only when it differs from the configured default.
        if (_template == null && _multiple != getBooleanValue("DICTIONARY.multiple", false)
        || _template != null && _multiple != _template._multiple)
            pw.print(" multiple='" + _multiple + "'");
        if (_template == null && _bean != null
        || _template != null && _bean != _template._bean)
            pw.print(" bean='" + LyString.getXmlString(_bean) + "'");
        if (_template == null && _nCols != getIntValue("DICTIONARY.nCols", -1)
        || _template != null && _nCols != _template._nCols)
            pw.print(" nCols='" + _nCols + "'");
        if (_template == null && _nRows != getIntValue("DICTIONARY.nRows", -1)
        || _template != null && _nRows != _template._nRows)
            pw.print(" nRows='" + _nRows + "'");
        // Without a template only ALL is written, since LEAVES_ONLY is the default. With a
        // template, whichever value differs is written. A null selection type writes nothing.
        if (_template == null || _selectionType != _template._selectionType) {
            if (_selectionType == SelectionType.ALL)
                pw.print(" selectionType='ALL'");
            else if (_selectionType == SelectionType.LEAVES_ONLY && _template != null)
                pw.print(" selectionType='LEAVES_ONLY'");
        }
        // Strings are compared by reference. A value shared with the default or the template is
        // omitted, while an equal string in another instance is written again.
        if (_template == null && _font != getStringValue("DICTIONARY.font", "$ALL.font")
        || _template != null && _font != _template._font)
            pw.print(" font='" + LyString.getXmlString(_font) + "'");
        if (_template == null && _color != getStringValue("DICTIONARY.color", "$ALL.color")
        || _template != null && _color != _template._color)
            pw.print(" color='" + LyString.getXmlString(_color) + "'");
        if (_template == null && _fontColor != getStringValue("DICTIONARY.fontColor", "$ALL.fontColor")
        || _template != null && _fontColor != _template._fontColor)
            pw.print(" fontColor='" + LyString.getXmlString(_fontColor) + "'");
        if (_template == null && _imageSelector != getStringValue("DICTIONARY.imageSelector", "$ALL.imageSelector")
        || _template != null && _imageSelector != _template._imageSelector)
            pw.print(" imageSelector='" + LyString.getXmlString(_imageSelector) + "'");
        if (_template == null && _enabledColor != getStringValue("DICTIONARY.enabledColor", "$ALL.enabledColor")
        || _template != null && _enabledColor != _template._enabledColor)
            pw.print(" enabledColor='" + LyString.getXmlString(_enabledColor) + "'");
        if (_template == null && _disabledColor != getStringValue("DICTIONARY.disabledColor", "$ALL.disabledColor")
        || _template != null && _disabledColor != _template._disabledColor)
            pw.print(" disabledColor='" + LyString.getXmlString(_disabledColor) + "'");
        // An element with no children and no data table is self-closed. Inside a non-empty element
        // only the root entry is written.
        if (getChildCount() == 0 && _datas == null)
            pw.println("/>");
        else {
            pw.println(">");
            if (_entry != null)
                _entry.writeXml(pw, debug);
            pw.println("</DICTIONARY>");
        }
    }
}
