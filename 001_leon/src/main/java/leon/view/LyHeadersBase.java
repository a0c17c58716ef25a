package leon.view;

import java.io.PrintWriter;
import java.util.ArrayList;

import leon.misc.LyString;
import leon.view.getinterface.LyGetIdInterface;
import leon.view.getinterface.LyGetLabelInterface;

/**
 * Attributes and methods of 'LyHeaders' nodes
 */
public abstract class LyHeadersBase extends LyComponent implements LyGetIdInterface, LyGetLabelInterface {

    /** Class version */
    public static final String __VERSION = "$Id$";

    /** Value of the 'id' attribute */
    protected String _id;

    /** Value of the 'template' attribute */
    protected LyHeaders _template;

    /** Value of the 'label' attribute */
    protected String _label;

    /** Value of the 'align' attribute */
    protected LyHeader.Align _align;

    /** Value of the 'tooltip' attribute */
    protected String _tooltip;

    /** Value of the 'overview' attribute */
    protected String _overview;

    /** Value of the 'font' attribute */
    protected String _font;

    /** Value of the 'sortableFont' attribute */
    protected String _sortableFont;

    /** Value of the 'color' attribute */
    protected String _color;

    /** Value of the 'fontColor' attribute */
    protected String _fontColor;

    /** Sub components ('HEADER' and 'HEADERS' nodes) */
    protected ArrayList<LyComponent> _components;
    
    /*
     * Initialization / Construction
     */


    /**
     * Initializes this component with 'LeonUtil'constants values
     */
    @Override
    protected void init() {
        // Defaults come from the 'HEADERS.*' constants, falling back to the '$ALL.*' ones.
        // writeXml compares the fields against the same lookups by reference, so both places must
        // use the same keys.
        super.init();

        _id = null;
        _template = null;
        _label = null;
        // CENTER is the initial align. Because of this, writeXml leaves out align='CENTER' when
        // there is no template.
        _align = LyHeader.Align.CENTER;
        _tooltip = null;
        _overview = null;
        _font = getStringValue("HEADERS.font", "$ALL.font");
        _sortableFont = getStringValue("HEADERS.sortableFont", "$ALL.sortableFont");
        _color = getStringValue("HEADERS.color", "$ALL.color");
        _fontColor = getStringValue("HEADERS.fontColor", "$ALL.fontColor");
        _components = null;
    }

    /**
     * Initializes this component from a model component (only once)
     * @param component The model component
     */
    protected void initFromModel(LyComponent component) {
        // Only the first model is applied. Once _model is set, later calls do nothing, so a second
        // template cannot overwrite inherited values. A null model is ignored.
        if (component == null || _model != null) {
            return;
        }
        // Any component that is not a LyHeaders makes this cast throw ClassCastException.
        LyHeaders model = (LyHeaders)component;
        _model = component;

        // References are copied, so an inherited value stays identical to the template's field.
        // writeXml relies on this: its != tests treat such values as unchanged and omit them.
        _label = model._label;
        _align = model._align;
        _tooltip = model._tooltip;
        _overview = model._overview;
        _font = model._font;
        _sortableFont = model._sortableFont;
        _color = model._color;
        _fontColor = model._fontColor;
        // In rewriting mode only the attributes are inherited; the model's sub components are not
        // copied.
        if (REWRITING_MODE) {
            return;  // No recursion in rewriting mode
        }
        // Each sub component is cloned, so this node gets its own children and the model's
        // children keep their parent. Null entries reach addChild, which drops them because null
        // matches neither instanceof test.
        int n = (model._components == null) ? 0 : model._components.size();
        LyComponent component2;
        for (int i=0; i<n; i++) {
            component2 = model._components.get(i);
            if (component2 != null) {
                component2 = component2.cloneComponent();
            }
            addChild(component2);
        }
    }

    /**
     * Constructor
     */
    public LyHeadersBase() {
    }

    /**
     * Constructor (used when parsing the XML)
     */
    protected LyHeadersBase(LyViewNode node) {
        initFromViewNode(node);
    }

    /**
     * Initializes this component from a <code>LyViewNode<code> object (which is the result of the XML parsing)
     * @param node A XML tree
     */
    @Override
    protected void initFromViewNode(LyViewNode node) {
        // The id is never inherited from the template; it is always read from the node.
        _id = node.getString("id");
        // The template is applied before the attributes, so any attribute given explicitly on the
        // node overrides the inherited value. Reversing the order would let the template win.
        if ((_template = (LyHeaders)node.getComponent("template")) != null) {
            initFromModel(_template);
        }
        if (node.isSpecified("label")) {
            _label = node.getString("label");
        }
        if (node.isSpecified("align")) {
            _align = LyHeader.getAlign(node.getString("align"));
        }
        if (node.isSpecified("tooltip")) {
            _tooltip = node.getString("tooltip");
        }
        if (node.isSpecified("overview")) {
            _overview = node.getString("overview");
        }
        if (node.isSpecified("font")) {
            _font = node.getString("font");
        }
        if (node.isSpecified("sortableFont")) {
            _sortableFont = node.getString("sortableFont");
        }
        if (node.isSpecified("color")) {
            _color = node.getString("color");
        }
        if (node.isSpecified("fontColor")) {
            _fontColor = node.getString("fontColor");
        }
    }

    /**
     * Adds a sub component to this component
     * @param child The sub component
     */
    @Override
    protected void addChild(LyComponent child) {
        // Any other child type, including null, is ignored without error.
        if (child instanceof LyHeader) {
            addHeader((LyHeader)child);
        }
        else if (child instanceof LyHeaders) {
            addHeaders((LyHeaders)child);
        }
    }

    /**
     * Clones this component (to be used when rewriting the XML)
     * @return Returns the cloned object
     */
    @Override
    public LyComponent cloneComponent() {
        // The clone takes this node both as model and as template. Its XML therefore writes
        // template='<id>' plus only the attributes changed afterwards.
        LyHeaders clone = new LyHeaders();
        clone.initFromModel(this);
        clone._template = (LyHeaders)this;
        return clone;
    }

    /*
     * Public methods ('get' methods)
     */


    /**
     * Returns the value of the 'id' attribute
     * @return The id
     */
    @Override
    public String getId() {
        return _id;
    }

    /**
     * Returns the value of the 'template' attribute
     * @return The template
     */
    public LyHeaders getTemplate() {
        return _template;
    }

    /**
     * Returns the value of the 'label' attribute
     * @return The label
     */
    public String getLabel() {
        return _label;
    }

    /**
     * Returns the value of the 'align' attribute
     * @return The align
     */
    public LyHeader.Align getAlign() {
        return _align;
    }

    /**
     * Returns the value of the 'tooltip' attribute
     * @return The tooltip
     */
    public String getTooltip() {
        return _tooltip;
    }

    /**
     * Returns the value of the 'overview' attribute
     * @return The overview
     */
    public String getOverview() {
        return _overview;
    }

    /**
     * Returns the value of the 'font' attribute
     * @return The font
     */
    public String getFont() {
        return _font;
    }

    /**
     * Returns true iff the value of the 'font' attribute is equal (physically) to the default value
     * @return True iff the value of the 'font' attribute is equal (physically) to the default value
     */
    public boolean isDefaultFont() {
        // This is a reference comparison. It is true only while the field holds the very instance
        // returned by the constant lookup; an equal string set later gives false.
        if (_font == getStringValue("HEADERS.font", "$ALL.font")) {
            return true;
        }
        return false;
    }

    /**
     * Returns the value of the 'sortableFont' attribute
     * @return The sortableFont
     */
    public String getSortableFont() {
        return _sortableFont;
    }

    /**
     * Returns true iff the value of the 'sortableFont' attribute is equal (physically) to the default value
     * @return True iff the value of the 'sortableFont' attribute is equal (physically) to the default value
     */
    public boolean isDefaultSortableFont() {
        if (_sortableFont == getStringValue("HEADERS.sortableFont", "$ALL.sortableFont")) {
            return true;
        }
        return false;
    }

    /**
     * Returns the value of the 'color' attribute
     * @return The color
     */
    public String getColor() {
        return _color;
    }

    /**
     * Returns true iff the value of the 'color' attribute is equal (physically) to the default value
     * @return True iff the value of the 'color' attribute is equal (physically) to the default value
     */
    public boolean isDefaultColor() {
        if (_color == getStringValue("HEADERS.color", "$ALL.color")) {
            return true;
        }
        return false;
    }

    /**
     * Returns the value of the 'fontColor' attribute
     * @return The fontColor
     */
    public String getFontColor() {
        return _fontColor;
    }

    /**
     * Returns true iff the value of the 'fontColor' attribute is equal (physically) to the default value
     * @return True iff the value of the 'fontColor' attribute is equal (physically) to the default value
     */
    public boolean isDefaultFontColor() {
        if (_fontColor == getStringValue("HEADERS.fontColor", "$ALL.fontColor")) {
            return true;
        }
        return false;
    }

    /**
     * Returns the sub component at the specified position (in the list)
     * @param i The position of the sub component (null is returned if out of range)
     */
    public LyComponent getComponent(int i) {
        // A negative or too large index gives null instead of throwing.
        if (_components == null) {
            return null;
        }
        if (i >= 0 && i < _components.size()) {
            return _components.get(i);
        }
        return null;
    }

    /**
     * Returns the number of sub components
     * @return The number of sub components
     */
    public int getComponentCount() {
        if (_components == null) {
            return 0;
        }
        return _components.size();
    }

    /*
     * Public methods ('set' methods)
     */


    /**
     * Sets the value of the 'id' attribute
     * @param id The new id
     */
    public void setId(String id) {
        // An equal id leaves the field untouched. A new id is interned, so equal ids share one
        // instance.
        if (id == _id || (id != null && _id != null && id.equals(_id))) {
            return;
        }
        _id = (id != null) ? id.intern() : null;
    }

    /**
     * Sets the value of the 'template' attribute
     * @param template The new template
     */
    public void setTemplate(LyHeaders template) {
        // Null is a no-op, not a way to clear the template.
        if (template == null) {
            return;
        }
        // The template can be set only once; a second non-null call throws IllegalStateException.
        // _template is assigned only after the model values are copied.
        if (_template != null) {
            throw new IllegalStateException("BF AppEngine : attribute template was already set.");
        }
        initFromModel(template);
        _template = template;
    }

    /**
     * Sets the value of the 'label' attribute
     * @param label The new label
     */
    public void setLabel(String label) {
        // An equal string does not replace the stored reference. This keeps writeXml's reference
        // tests seeing an unchanged value as inherited or default.
        if (label == _label || (label != null && _label != null && label.equals(_label))) {
            return;
        }
        _label = label;
    }

    /**
     * Sets the value of the 'align' attribute
     * @param align The new align
     */
    public void setAlign(LyHeader.Align align) {
        if (align == _align) {
            return;
        }
        // Null is rejected only when it differs from the current value.
        if (align == null) {
            throw new IllegalArgumentException("BF AppEngine : invalid value for attribute align");
        }
        _align = align;
    }

    /**
     * Sets the value of the 'tooltip' attribute
     * @param tooltip The new tooltip
     */
    public void setTooltip(String tooltip) {
        if (tooltip == _tooltip || (tooltip != null && _tooltip != null && tooltip.equals(_tooltip))) {
            return;
        }
        _tooltip = tooltip;
    }

    /**
     * Sets the value of the 'overview' attribute
     * @param overview The new overview
     */
    public void setOverview(String overview) {
        if (overview == _overview || (overview != null && _overview != null && overview.equals(_overview))) {
            return;
        }
        _overview = overview;
    }

    /**
     * Sets the value of the 'font' attribute
     * @param font The new font
     */
    public void setFont(String font) {
        if (font == _font || (font != null && _font != null && font.equals(_font))) {
            return;
        }
        _font = font;
    }

    /**
     * Sets the value of the 'sortableFont' attribute
     * @param sortableFont The new sortableFont
     */
    public void setSortableFont(String sortableFont) {
        if (sortableFont == _sortableFont || (sortableFont != null && _sortableFont != null && sortableFont.equals(_sortableFont))) {
            return;
        }
        _sortableFont = sortableFont;
    }

    /**
     * Sets the value of the 'color' attribute
     * @param color The new color
     */
    public void setColor(String color) {
        if (color == _color || (color != null && _color != null && color.equals(_color))) {
            return;
        }
        _color = color;
    }

    /**
     * Sets the value of the 'fontColor' attribute
     * @param fontColor The new fontColor
     */
    public void setFontColor(String fontColor) {
        if (fontColor == _fontColor || (fontColor != null && _fontColor != null && fontColor.equals(_fontColor))) {
            return;
        }
        _fontColor = fontColor;
    }

    /**
     * Sets a sub component (add it to the list of sub component)
     * @param header The sub component
     */
    public void addHeader(LyHeader header) {
        insertHeader(header, -1);
    }

    /**
     * Sets a sub component
     * @param header The sub component
     * @param pos The position at which this sub component is inserted (-1 to add in last)
     */
    public void insertHeader(LyHeader header, int pos) {
        // The first insertion creates the list and shares it with _children, so the base class
        // sees the same child list.
        if (_components == null) {
            _components = new ArrayList<LyComponent>(1);
            _children = _components;  // Synchronize
        } else if (_components.contains(header)) {
            return;
        }
        // Any negative pos appends. A pos beyond the size makes ArrayList.add throw
        // IndexOutOfBoundsException: with 2 entries, pos 2 appends and pos 3 throws.
        if (pos >= 0) {
            _components.add(pos, header);
        } else {
            _components.add(header);
        }
        // A null entry is stored but gets no parent.
        if (header != null) {
            header.setParent(this);
        }
    }

    /**
     * Sets a sub component (add it to the list of sub component)
     * @param headers The sub component
     */
    public void addHeaders(LyHeaders headers) {
        insertHeaders(headers, -1);
    }

    /**
     * Sets a sub component
     * @param headers The sub component
     * @param pos The position at which this sub component is inserted (-1 to add in last)
     */
    public void insertHeaders(LyHeaders headers, int pos) {
        // Same rules as insertHeader: shared list, no duplicates, negative pos appends, null gets
        // no parent.
        if (_components == null) {
            _components = new ArrayList<LyComponent>(1);
            _children = _components;  // Synchronize
        } else if (_components.contains(headers)) {
            return;
        }
        if (pos >= 0) {
            _components.add(pos, headers);
        } else {
            _components.add(headers);
        }
        if (headers != null) {
            headers.setParent(this);
        }
    }

    /*
     * Export the XML
     */


    /**
     * Prints the XML form of this component in a stream
     * @param pw The stream (which will contain the XML)
     * @param debug If true, the XML is printed with more informations
     */
    @Override
    public void writeXml(PrintWriter pw, boolean debug) {
        pw.print("<HEADERS");

        if (_id != null) {
            pw.print(" id='" + LyString.getXmlString(_id) + "'");
        }
        // The template is written as a reference to its id.
        if (_template != null) {
            pw.print(" template='" + LyString.getXmlString(_template.getId()) + "'");
        }
        // Without a template, an attribute is written when it is non-null. With a template, it is
        // written when its reference differs from the template's, even if the strings are equal.
        if ((_template == null && _label != null) || (_template != null && _label != _template._label)) {
            pw.print(" label='" + LyString.getXmlString(_label) + "'");
        }
        // Without a template, LEFT and RIGHT are always written and CENTER is left out as the
        // initial value. With a template, any differing align is written.
        if (_template == null || _align != _template._align) {
            if (_align == LyHeader.Align.LEFT) {
                pw.print(" align='LEFT'");
            }
            else if (_align == LyHeader.Align.RIGHT) {
                pw.print(" align='RIGHT'");
            }
            else if (_align == LyHeader.Align.CENTER && _template != null) {
                pw.print(" align='CENTER'");
            }
        }
        if ((_template == null && _tooltip != null) || (_template != null && _tooltip != _template._tooltip)) {
            pw.print(" tooltip='" + LyString.getXmlString(_tooltip) + "'");
        }
        if ((_template == null && _overview != null) || (_template != null && _overview != _template._overview)) {
            pw.print(" overview='" + LyString.getXmlString(_overview) + "'");
        }
        // Without a template, the font is compared by reference with the same lookup init used.
        // With a template, it is compared with the template's field.
        if ((_template == null && _font != getStringValue("HEADERS.font", "$ALL.font")) || (_template != null && _font != _template._font)) {
            pw.print(" font='" + LyString.getXmlString(_font) + "'");
        }
        if ((_template == null && _sortableFont != getStringValue("HEADERS.sortableFont", "$ALL.sortableFont")) || (_template != null && _sortableFont != _template._sortableFont)) {
            pw.print(" sortableFont='" + LyString.getXmlString(_sortableFont) + "'");
        }
        if ((_template == null && _color != getStringValue("HEADERS.color", "$ALL.color")) || (_template != null && _color != _template._color)) {
            pw.print(" color='" + LyString.getXmlString(_color) + "'");
        }
        if ((_template == null && _fontColor != getStringValue("HEADERS.fontColor", "$ALL.fontColor")) || (_template != null && _fontColor != _template._fontColor)) {
            pw.print(" fontColor='" + LyString.getXmlString(_fontColor) + "'");
        }

        // The tag is self-closed only when there are neither children nor data. Otherwise it is
        // opened and closed around the sub components.
        if (getChildCount() == 0 && _datas == null) {
            pw.println("/>");  // No sub component (nor data)
            return;
        }
        pw.println(">");

        // This walks _components, which is the same list as _children.
        int n = (_components == null) ? 0 : _components.size();  // Possible rewriting
        LyComponent component;
        for (int i=0; i<n; i++) {
            component = _components.get(i);
            component.writeXml(pw, debug);
        }

        pw.println("</HEADERS>");
    }
}

/*
 * End of file
 */
