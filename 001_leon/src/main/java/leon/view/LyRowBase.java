package leon.view;

import java.io.PrintWriter;
import java.util.ArrayList;

import leon.misc.LyString;
import leon.view.getinterface.LyGetIdInterface;
import leon.view.getinterface.LyGetLabelInterface;
import leon.view.graphic.LyGraphicalRow;
import leon.view.setinterface.LySetColorInterface;
import leon.view.setinterface.LySetHiddenInterface;
import leon.view.setinterface.LySetImageInterface;
import leon.view.setinterface.LySetLabelInterface;

/**
 * Row of table
 */
public abstract class LyRowBase extends LyComponent implements LyGetIdInterface, LySetImageInterface, LyGetLabelInterface, LySetLabelInterface, LySetHiddenInterface, LySetColorInterface {

    public static final String __VERSION = "$Id$";

    /**
     * ID : row identifier
     */
    protected String _id;
    /**
     * TEMPLATE : row template
     */
    protected LyRow _template;
    /**
     * SELECTED : indicates that row is selected
     */
    protected boolean _selected;
    /**
     * SENSITIVE : indicates that row is sensitive
     */
    protected boolean _sensitive;
    /**
     * OPEN : indicates that node liaisoned is open or closed
     */
    protected boolean _open;
    /**
     * IMAGE : row image's URL
     */
    protected String _image;
    /**
     * LABEL : row label
     */
    protected String _label;
    /**
     * INDEX : row index
     */
    protected String _index;
    /**
     * TOOLTIP : object's tooltip
     */
    protected String _tooltip;
    /**
     * OVERVIEW : object's overview
     */
    protected String _overview;
    /**
     * HIDDEN : indicates that row is hidden
     */
    protected boolean _hidden;
    /**
     * BORDERHEIGHT : height of bottom row border (in pixels)
     */
    protected int _borderHeight;
    /**
     * BORDERCOLOR : color of bottom row border (if BORDERHEIGHT > 0)
     */
    protected String _borderColor;
    /**
     * FONT : row font
     */
    protected String _font;
    /**
     * COLOR : row color
     */
    protected String _color;
    /**
     * FONTCOLOR : row font color
     */
    protected String _fontColor;
    /**
     * COMPONENTS list
     */
    protected ArrayList<LyComponent> _components;
    /**
     * ROWS : sub rows
     */
    protected LyRows _rows;

    /**
     * Default constructor
     */
    public LyRowBase() {
        super();
    }

    /**
     * Constructor
     *
     * @param node viewNode
     */
    protected LyRowBase(final LyViewNode node) {
        super();
        this.initFromViewNode(node);
    }

    /**
     * Fill component with default values
     */
    @Override
    protected void init() {
        super.init();
        _id = null;
        _template = null;
        _selected = this.getBooleanValue("ROW.selected", false);
        _sensitive = this.getBooleanValue("ROW.sensitive", true);
        _open = this.getBooleanValue("ROW.open", false);
        _image = this.getStringValue("ROW.image", "$ALL.image");
        _label = null;
        _index = null;
        _tooltip = null;
        _overview = null;
        _hidden = this.getBooleanValue("ROW.hidden", false);
        // This is the same -1 default that writeXml compares against, so a row left at the default
        // height writes no borderHeight attribute.
        _borderHeight = this.getIntValue("ROW.borderHeight", -1);
        _borderColor = this.getStringValue("ROW.borderColor", "$ALL.borderColor");
        _font = this.getStringValue("ROW.font", "$ALL.font");
        _color = this.getStringValue("ROW.color", "$ALL.color");
        _fontColor = this.getStringValue("ROW.fontColor", "$ALL.fontColor");
        _components = null;
        _rows = null;
    }

    /**
     * Assign equivalent model attributes
     *
     * @param component new object model
     */
    protected void initFromModel(final LyComponent component) {
        // The model is applied at most once. A second call, or a call after _model was set
        // elsewhere, changes nothing. A component that is not an LyRow fails with
        // ClassCastException on the cast below.
        if (component == null
                || _model != null) {
            return;
        }
        final LyRow model = (LyRow) component;

        // Model
        _model = model;

        // Attributes
        _selected = model._selected;
        _sensitive = model._sensitive;
        _open = model._open;
        _image = model._image;
        _label = model._label;
        _index = model._index;
        _tooltip = model._tooltip;
        _overview = model._overview;
        _hidden = model._hidden;
        _borderHeight = model._borderHeight;
        _borderColor = model._borderColor;
        _font = model._font;
        _color = model._color;
        _fontColor = model._fontColor;

        // Sons
        if (REWRITING_MODE) {
            return;
        }
        // Each child is cloned, so this row does not share components with the model. A null entry
        // stays null, and addChild drops it because no instanceof test matches null.
        final int n = model._components == null ? 0 : model._components.size();
        for (int i = 0; i < n; i++) {
            LyComponent components = model._components.get(i);
            if (components != null) {
                components = components.cloneComponent();
            }
            this.addChild(components);
        }
        // The sub table is added after the components and goes through setRows, which replaces any
        // sub table already attached.
        if (model._rows != null) {
            this.addChild(model._rows.cloneComponent());
        }
    }

    /**
     * Initialise current row from attribute of <ROW> tag of xml representation
     *
     * @param node viewNode
     */
    @Override
    protected void initFromViewNode(final LyViewNode node) {

        // ID attribute : row identifier
        _id = node.getString("id");

        // TEMPLATE attribute : row template
        _template = (LyRow) node.getComponent("template");
        // The template is applied before the explicit attributes so that every attribute given on
        // the tag overrides the template's value. Attributes absent from the tag keep the template
        // value, or the init default when there is no template.
        if (_template != null) {
            this.initFromModel(_template);
        }

        // SELECTED attribute : indicates that row is selected
        if (node.isSpecified("selected")) {
            _selected = node.getBoolean("selected");
        }

        // SENSITIVE attribute : indicates that row is sensitive
        if (node.isSpecified("sensitive")) {
            _sensitive = node.getBoolean("sensitive");
        }

        // OPEN attribute : indicates that node liaisoned is open or closed
        if (node.isSpecified("open")) {
            _open = node.getBoolean("open");
        }

        // IMAGE attribute : row image's URL
        if (node.isSpecified("image")) {
            _image = node.getString("image");
        }

        // LABEL attribute : row's label
        if (node.isSpecified("label")) {
            _label = node.getString("label");
        }

        // INDEX attribute : row's index
        if (node.isSpecified("index")) {
            _index = node.getString("index");
        }

        // TOOLTIP attribute : row's tooltip
        if (node.isSpecified("tooltip")) {
            _tooltip = node.getString("tooltip");
        }

        // OVERVIEW attribute : row's overview
        if (node.isSpecified("overview")) {
            _overview = node.getString("overview");
        }

        // HIDDEN attribute : indicates that row is hidden
        if (node.isSpecified("hidden")) {
            _hidden = node.getBoolean("hidden");
        }

        // BORDERHEIGHT attribute : height of bottom row border
        if (node.isSpecified("borderHeight")) {
            _borderHeight = node.getInt("borderHeight");
        }

        // BORDERCOLOR attribute : color of bottom row border
        if (node.isSpecified("borderColor")) {
            _borderColor = node.getString("borderColor");
        }

        // FONT attribute : row font
        if (node.isSpecified("font")) {
            _font = node.getString("font");
        }

        // COLOR attribute :row color
        if (node.isSpecified("color")) {
            _color = node.getString("color");
        }

        // FONTCOLOR attribute : row font color
        if (node.isSpecified("fontColor")) {
            _fontColor = node.getString("fontColor");
        }
    }

    /**
     * Add child
     *
     * @param child child to add
     */
    @Override
    protected void addChild(final LyComponent child) {
        // Only cells, form fields, toolbars and sub tables are kept. Any other component, and
        // null, is ignored without error.
        if (child instanceof LyCell) {
            // Cell
            this.addCell((LyCell) child);
        } else if (child instanceof LyFormField) {
            // Form Field
            this.addFormField((LyFormField) child);
        } else if (child instanceof LyToolBar) {
            // Toolbar
            this.addToolBar((LyToolBar) child);
        } else if (child instanceof LyRows) {
            // Table
            this.setRows((LyRows) child);
        }
    }

    /**
     * Clone current component and all direct children
     *
     * @return clone of created saved component
     */
    @Override
    public LyComponent cloneComponent() {
        // The clone is always a plain LyRow and does not receive this row's id.
        final LyRow clone = new LyRow();
        clone.initFromModel(this);
        // Recording this row as the clone's template makes writeXml on the clone emit only the
        // differences from this row. It also makes a later setTemplate on the clone throw. The
        // cast throws ClassCastException if this object is not an LyRow.
        clone._template = (LyRow) this;
        return clone;
    }

    /**
     * Getters #####################################################################################################
     */
    /**
     * Return row id
     *
     * @return identifier
     */
    @Override
    public String getId() {
        return _id;
    }

    /**
     * Get template
     *
     * @return template
     */
    public LyRow getTemplate() {
        return _template;
    }

    /**
     * Check if row is selected
     *
     * @return selected
     */
    public boolean isSelected() {
        return _selected;
    }

    /**
     * Check if row is sensitive
     *
     * @return sensitive
     */
    public boolean isSensitive() {
        return _sensitive;
    }

    /**
     * Check if row is open or not
     *
     * @return open
     */
    public boolean isOpen() {
        return _open;
    }

    /**
     * Return image's URL attribute
     *
     * @return image's URL
     */
    public String getImage() {
        return _image;
    }

    /**
     * Check if image is default image
     *
     * @return default
     */
    public boolean isDefaultImage() {
        // Identity comparison: this is true only when _image is the very instance getStringValue
        // returns for "ROW.image". An equal text from anywhere else gives false. The other
        // isDefault methods follow the same rule.
        return _image == this.getStringValue("ROW.image");
    }

    /**
     * Return row's label
     *
     * @return label
     */
    public String getLabel() {
        return _label;
    }

    /**
     * Return row's index
     *
     * @return index
     */
    public String getIndex() {
        return _index;
    }

    /**
     * Return object's tooltip
     *
     * @return tooltip
     */
    public String getTooltip() {
        return _tooltip;
    }

    /**
     * Return object's overview
     *
     * @return overview
     */
    public String getOverview() {
        return _overview;
    }

    /**
     * Check if row is to hidden
     *
     * @return hidden
     */
    public boolean isHidden() {
        return _hidden;
    }

    /**
     * Return height of bottom row border
     *
     * @return border height
     */
    public int getBorderHeight() {
        return _borderHeight;
    }

    /**
     * Return the color of bottom row border
     *
     * @return border color
     */
    public String getBorderColor() {
        return _borderColor;
    }

    /**
     * Check if borderColor is default
     *
     * @return default borderColor
     */
    public boolean isDefaultBorderColor() {
        return _borderColor == this.getStringValue("ROW.borderColor");
    }

    /**
     * Return row font
     *
     * @return font
     */
    public String getFont() {
        return _font;
    }

    /**
     * Check if font is default
     *
     * @return default
     */
    public boolean isDefaultFont() {
        return _font == this.getStringValue("ROW.font");
    }

    /**
     * Return row color
     *
     * @return color
     */
    public String getColor() {
        return _color;
    }

    /**
     * Check if color is default
     *
     * @return default
     */
    public boolean isDefaultColor() {
        return _color == this.getStringValue("ROW.color");
    }

    /**
     * Return font color
     *
     * @return font color
     */
    public String getFontColor() {
        return _fontColor;
    }

    /**
     * Check if fontColor is default
     *
     * @return default
     */
    public boolean isDefaultFontColor() {
        return _fontColor == this.getStringValue("ROW.fontColor");
    }

    /**
     * Gets the i-th child of the list, if any.
     *
     * @param i index in the list.
     * @return i-th child
     */
    public LyComponent getComponent(final int i) {
        // A missing list or an index outside 0..size-1 yields null rather than an exception.
        if (_components == null) {
            return null;
        }
        if (i < 0 || i >= _components.size()) {
            return null;
        }
        return _components.get(i);
    }

    /**
     * Return the number of components of the row
     *
     * @return count
     */
    public int getComponentCount() {
        if (_components == null) {
            return 0;
        }
        return _components.size();
    }

    /**
     * Return table liaisoned
     *
     * @return table
     */
    public LyRows getRows() {
        return _rows;
    }

    /**
     * Setter ######################################################################################################
     */
    /**
     * Set row id
     *
     * @param id identifier
     */
    public void setId(final String id) {
        if (id == _id
                || (id != null && _id != null && id.equals(_id))) {
            return;
        }
        // Ids set here are interned, so equal ids share one instance. Ids read in initFromViewNode
        // are stored as the node returns them.
        _id = (id != null ? id.intern() : null);
    }

    /**
     * Set row template
     *
     * @param template row template
     */
    public void setTemplate(final LyRow template) {
        // A null template is ignored, and a second non-null template throws, so a template can be
        // set once only. _template is assigned only after initFromModel completes.
        if (template == null) {
            return;
        } else if (_template != null) {
            throw new IllegalStateException("BF AppEngine : attribute template was already set.");
        }
        this.initFromModel(template);
        _template = template;
    }

    /**
     * Set selected attribute
     *
     * @param selected selected state
     */
    public void setSelected(final boolean selected) {
        if (selected == _selected) {
            return;
        }
        _selected = selected;
    }

    /**
     * Set sensitive attribute
     *
     * @param sensitive sensitive state
     */
    public void setSensitive(final boolean sensitive) {
        if (sensitive == _sensitive) {
            return;
        }
        _sensitive = sensitive;
    }

    /**
     * Set open attribute
     *
     * @param open open state
     */
    public void setOpen(final boolean open) {
        // An unchanged value returns early, so the graphical row gets no redundant update. When a
        // view exists it must be an LyGraphicalRow, or the cast below throws.
        if (open == _open) {
            return;
        }
        _open = open;
        if (_internalView != null) {
            ((LyGraphicalRow) _internalView).setOpen(open);
        }
    }

    /**
     * Set image's URL
     *
     * @param image image's URL
     */
    public void setImage(final String image) {
        // The test is true for two nulls and for equal texts, so setting the same value again does
        // nothing. The other String setters use the same test.
        if (image == _image
                || (image != null && _image != null && image.equals(_image))) {
            return;
        }
        _image = image;
        if (_internalView != null) {
            ((LyGraphicalRow) _internalView).setImage(image);
        }
    }

    /**
     * Set label
     *
     * @param label label
     */
    public void setLabel(final String label) {
        if (label == _label
                || (label != null && _label != null && label.equals(_label))) {
            return;
        }
        _label = label;
        if (_internalView != null) {
            ((LyGraphicalRow) _internalView).setLabel(label);
        }
    }

    /**
     * Set index
     *
     * @param index index
     */
    public void setIndex(final String index) {
        if (index == _index
                || (index != null && _index != null && index.equals(_index))) {
            return;
        }
        _index = index;
        if (_internalView != null) {
            ((LyGraphicalRow) _internalView).setIndex(index);
        }
    }

    /**
     * Set tooltip
     *
     * @param tooltip tooltip
     */
    public void setTooltip(final String tooltip) {
        if (tooltip == _tooltip
                || (tooltip != null && _tooltip != null && tooltip.equals(_tooltip))) {
            return;
        }
        _tooltip = tooltip;
        if (_internalView != null) {
            ((LyGraphicalRow) _internalView).setTooltip(tooltip);
        }
    }

    /**
     * Set overview
     *
     * @param overview overview
     */
    public void setOverview(final String overview) {
        if (overview == _overview
                || (overview != null && _overview != null && overview.equals(_overview))) {
            return;
        }
        // Only the field changes here; no graphical update is sent. setFont and setFontColor
        // behave the same way.
        _overview = overview;
    }

    /**
     * Set hidden attribute
     *
     * @param hidden hidden state
     */
    public void setHidden(final boolean hidden) {
        if (hidden == _hidden) {
            return;
        }
        _hidden = hidden;
        if (_internalView != null) {
            ((LyGraphicalRow) _internalView).setHidden(hidden);
        }
    }

    /**
     * Set the height of bottom row border (in pixels)
     *
     * @param borderHeight border height
     */
    public void setBorderHeight(final int borderHeight) {
        if (borderHeight == _borderHeight) {
            return;
        }
        _borderHeight = borderHeight;
        if (_internalView != null) {
            ((LyGraphicalRow) _internalView).setBorderHeight(borderHeight);
        }
    }

    /**
     * Set the color of bottom row border
     *
     * @param borderColor border color
     */
    public void setBorderColor(final String borderColor) {
        if (borderColor == _borderColor
                || (borderColor != null && _borderColor != null && borderColor.equals(_borderColor))) {
            return;
        }
        _borderColor = borderColor;
        if (_internalView != null) {
            ((LyGraphicalRow) _internalView).setBorderColor(borderColor);
        }
    }

    /**
     * Set row font
     *
     * @param font font
     */
    public void setFont(final String font) {
        if (font == _font
                || (font != null && _font != null && font.equals(_font))) {
            return;
        }
        _font = font;
    }

    /**
     * Set row color
     *
     * @param color color
     */
    public void setColor(final String color) {
        if (color == _color
                || (color != null && _color != null && color.equals(_color))) {
            return;
        }
        _color = color;
        if (_internalView != null) {
            ((LyGraphicalRow) _internalView).setColor(color);
        }
    }

    /**
     * Set row font color
     *
     * @param fontColor font color
     */
    public void setFontColor(final String fontColor) {
        if (fontColor == _fontColor
                || (fontColor != null && _fontColor != null && fontColor.equals(_fontColor))) {
            return;
        }
        _fontColor = fontColor;
    }

    /**
     * Liaison to the current row
     *
     * @param cell cell
     * @see {@link #insertCell(LyCell, int)}
     */
    public void addCell(final LyCell cell) {
        this.insertCell(cell, -1);
    }

    /**
     * Insert a cell in the current row
     *
     * @param cell inserted cell
     * @param pos position (-1 for insert at the end)
     */
    public void insertCell(final LyCell cell, final int pos) {
        // The list is created on the first insert, and the duplicate check runs only once it
        // exists. A component already in the list is ignored, whatever position is asked.
        if (_components == null) {
            _components = new ArrayList<LyComponent>(1);
        } else if (_components.contains(cell)) {
            return;
        }
        // Any negative pos appends. A pos greater than the current size makes ArrayList.add throw
        // IndexOutOfBoundsException. The position counts all components in the shared list, with
        // cells, form fields and toolbars together. For example, pos 1 in [cell, toolBar] puts the
        // new cell between them.
        if (pos >= 0) {
            _components.add(pos, cell);
        } else {
            _components.add(cell);
        }
        if (cell != null) {
            cell.setParent(this);
        }
        // The graphical row receives the same pos as the list, including -1 for append.
        if (_internalView != null) {
            ((LyGraphicalRow) _internalView).addComponent(cell, pos);
        }
    }

    /**
     * Remove a cell of the current row
     *
     * @param cell removing cell
     */
    public void removeCell(final LyCell cell) {
        // Removing from a row that never held a component throws IllegalStateException. Removing a
        // cell that is not in the list throws IllegalArgumentException.
        if (_components == null) {
            throw new IllegalStateException("BF AppEngine : components list is empty");
        } else if (!_components.contains(cell)) {
            throw new IllegalArgumentException("BF AppEngine : components list doesn't contain cell");
        }
        // The view drops the component before the list does, and the parent link is cleared last.
        if (_internalView != null) {
            ((LyGraphicalRow) _internalView).removeComponent(cell);
        }
        _components.remove(cell);
        cell.setParent(null);
    }

    /**
     * Liaison to the current row
     *
     * @param formField formField
     * @see {@link #insertFormField(LyFormField, int)}
     */
    public void addFormField(final LyFormField formField) {
        this.insertFormField(formField, -1);
    }

    /**
     * Insert a formField in the current row
     *
     * @param formField inserted formField
     * @param pos position (-1 for insert at the end)
     */
    public void insertFormField(final LyFormField formField, final int pos) {
        if (_components == null) {
            _components = new ArrayList<LyComponent>(1);
        } else if (_components.contains(formField)) {
            return;
        }
        if (pos >= 0) {
            _components.add(pos, formField);
        } else {
            _components.add(formField);
        }
        if (formField != null) {
            formField.setParent(this);
        }
        if (_internalView != null) {
            ((LyGraphicalRow) _internalView).addComponent(formField, pos);
        }
    }

    /**
     * Remove a formField of the current row
     *
     * @param formField removing formField
     */
    public void removeFormField(final LyFormField formField) {
        // The same rules as removeCell apply, for form fields.
        if (_components == null) {
            throw new IllegalStateException("BF AppEngine : components list is empty");
        } else if (!_components.contains(formField)) {
            throw new IllegalArgumentException("BF AppEngine : components list doesn't contain formField");
        }
        if (_internalView != null) {
            ((LyGraphicalRow) _internalView).removeComponent(formField);
        }
        _components.remove(formField);
        formField.setParent(null);
    }

    /**
     * Liaison to the current row
     *
     * @param toolBar toolBar
     * @see {@link #insertToolBar(LyToolBar, int)}
     */
    public void addToolBar(final LyToolBar toolBar) {
        this.insertToolBar(toolBar, -1);
    }

    /**
     * Insert a toolBar in the current row
     *
     * @param toolBar inserted toolBar
     * @param pos position (-1 for insert at the end)
     */
    public void insertToolBar(final LyToolBar toolBar, final int pos) {
        if (_components == null) {
            _components = new ArrayList<LyComponent>(1);
        } else if (_components.contains(toolBar)) {
            return;
        }
        if (pos >= 0) {
            _components.add(pos, toolBar);
        } else {
            _components.add(toolBar);
        }
        if (toolBar != null) {
            toolBar.setParent(this);
        }
        if (_internalView != null) {
            ((LyGraphicalRow) _internalView).addComponent(toolBar, pos);
        }
    }

    /**
     * Remove a toolBar of the current row
     *
     * @param toolBar removing toolBar
     */
    public void removeToolBar(final LyToolBar toolBar) {
        // The same rules as removeCell apply, for toolbars.
        if (_components == null) {
            throw new IllegalStateException("BF AppEngine : components list is empty");
        } else if (!_components.contains(toolBar)) {
            throw new IllegalArgumentException("BF AppEngine : components list doesn't contain toolBar");
        }
        if (_internalView != null) {
            ((LyGraphicalRow) _internalView).removeComponent(toolBar);
        }
        _components.remove(toolBar);
        toolBar.setParent(null);
    }

    /**
     * Add and liaison sub-table to the current row
     *
     * @param rows sub-table
     */
    public void setRows(final LyRows rows) {
        // The previous sub table is detached before it is replaced, so it no longer names this row
        // as parent. Passing null only clears the sub table.
        if (_rows != null) {
            _rows.setParent(null);
        }
        _rows = rows;
        if (rows != null) {
            rows.setParent(this);
        }
    }

    /**
     * Write current component and children content in a xml format
     *
     * @param pw stream
     * @param debug debug mode
     */
    @Override
    public void writeXml(final PrintWriter pw, final boolean debug) {
        pw.print("<ROW");
        if (_id != null) {
            pw.print(" id='" + LyString.getXmlString(_id) + "'");
        }
        if (_template != null) {
            // The template is referenced only by its id. Its attributes are not repeated in this
            // element.
            pw.print(" template='" + LyString.getXmlString(_template.getId()) + "'");
        }
        // Each attribute is written only when it differs from what would be rebuilt without it.
        // With no template, that is the configured default; with a template, it is the template's
        // own value. So with a template, a value equal to the default is still written when the
        // template's value differs.
        if ((_template == null && _selected) || (_template != null && _selected != _template._selected)) {
            pw.print(" selected='" + _selected + "'");
        }
        if ((_template == null && !_sensitive) || (_template != null && _sensitive != _template._sensitive)) {
            pw.print(" sensitive='" + _sensitive + "'");
        }
        if ((_template == null && _open) || (_template != null && _open != _template._open)) {
            pw.print(" open='" + _open + "'");
        }
        // Compares String references, not contents. A value inherited from the template through
        // initFromModel is the same instance as the template's, so it is left out. An equal text
        // held in a different instance is still written. The same holds for every String attribute
        // below.
        if ((_template == null && _image != this.getStringValue("ROW.image", "$ALL.image")) || (_template != null && _image != _template._image)) {
            pw.print(" image='" + LyString.getXmlString(_image) + "'");
        }
        if ((_template == null && _label != null) || (_template != null && _label != _template._label)) {
            pw.print(" label='" + LyString.getXmlString(_label) + "'");
        }
        if ((_template == null && _index != null) || (_template != null && _index != _template._index)) {
            pw.print(" index='" + LyString.getXmlString(_index) + "'");
        }
        if ((_template == null && _tooltip != null) || (_template != null && _tooltip != _template._tooltip)) {
            pw.print(" tooltip='" + LyString.getXmlString(_tooltip) + "'");
        }
        if ((_template == null && _overview != null) || (_template != null && _overview != _template._overview)) {
            pw.print(" overview='" + LyString.getXmlString(_overview) + "'");
        }
        if ((_template == null && _hidden) || (_template != null && _hidden != _template._hidden)) {
            pw.print(" hidden='" + _hidden + "'");
        }
        // Ints are compared by value, so any height other than the default or the template's is
        // written.
        if ((_template == null && _borderHeight != this.getIntValue("ROW.borderHeight", -1)) || (_template != null && _borderHeight != _template._borderHeight)) {
            pw.print(" borderHeight='" + _borderHeight + "'");
        }
        if ((_template == null && _borderColor != this.getStringValue("ROW.borderColor", "$ALL.borderColor")) || (_template != null && _borderColor != _template._borderColor)) {
            pw.print(" borderColor='" + LyString.getXmlString(_borderColor) + "'");
        }
        if ((_template == null && _font != this.getStringValue("ROW.font", "$ALL.font")) || (_template != null && _font != _template._font)) {
            pw.print(" font='" + LyString.getXmlString(_font) + "'");
        }
        if ((_template == null && _color != this.getStringValue("ROW.color", "$ALL.color")) || (_template != null && _color != _template._color)) {
            pw.print(" color='" + LyString.getXmlString(_color) + "'");
        }
        if ((_template == null && _fontColor != this.getStringValue("ROW.fontColor", "$ALL.fontColor")) || (_template != null && _fontColor != _template._fontColor)) {
            pw.print(" fontColor='" + LyString.getXmlString(_fontColor) + "'");
        }
        // A row with no children and no datas is closed as an empty element.
        if (this.getChildCount() == 0 && _datas == null) {
            pw.println("/>");
            return;
        }
        pw.println(">");

        // Components are written in list order, then the sub table, then the datas. Components and
        // sub table come in the order in which initFromModel re-adds them when cloning.
        final int n = _components == null ? 0 : _components.size();
        for (int i = 0; i < n; i++) {
            final LyComponent components = _components.get(i);
            components.writeXml(pw, debug);
        }
        if (_rows != null) {
            _rows.writeXml(pw, debug);
        }
        writeDatas(pw);
        pw.println("</ROW>");
    }

}
