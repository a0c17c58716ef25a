/*
 * Models a paging select bar component: style and paging-image attributes, plus an ordered list of
 * select items and separators, an optional form field and an optional constraint. Values are built
 * in layers: init() defaults first, then a template copied by initFromModel, then attributes read
 * from a LyViewNode, with each later layer overriding the earlier one. Children reach the bar
 * through addChild, which routes each one to the item list or to the single form-field and
 * constraint slots. Several mutators also push changes to the LyGraphicalSelectBar held in
 * _internalView when one exists. writeXml serialises the bar again and emits only the attributes
 * that differ from the template or the configured defaults.
 */
package leon.view;

import java.io.PrintWriter;
import java.util.ArrayList;

import leon.misc.LyString;
import leon.view.getinterface.LyGetConstraintInterface;
import leon.view.getinterface.LyGetControllerInterface;
import leon.view.getinterface.LyGetIdInterface;
import leon.view.getinterface.LyGetLabelInterface;
import leon.view.graphic.LyGraphicalSelectBar;
import leon.view.setinterface.LySetControllerInterface;
import leon.view.setinterface.LySetLabelInterface;

/**
 * Implements the getter interfaces for id, label, controller and constraint, but the setter
 * interfaces only for label and controller.
 */
public class LySelectBar extends LyPanel implements LyGetIdInterface,
LyGetLabelInterface,
LySetLabelInterface,
LyGetControllerInterface,
LySetControllerInterface,
LyGetConstraintInterface {

    public static final String __VERSION = "$Id$";

    /**
     * Set by each constructor, or for the LyViewNode path taken from the node; initFromModel never
     * copies it, so a clone keeps its own internal id.
     */
    protected String _id;
    /**
     * The bar whose attributes were copied in. When it is non-null, writeXml compares each
     * attribute with it instead of with the defaults, and setTemplate lets it be set only once.
     */
    protected LySelectBar _template;
    protected String _label;
    /**
     * Defaults to 0 through getIntValue; setStartItem forwards changes to the graphical view.
     */
    protected int _startItem;
    /**
     * Defaults to 20 through getIntValue; setItemCount stores changes without telling the
     * graphical view.
     */
    protected int _itemCount;
    protected String _controller;
    protected String _color;
    protected String _hrefColor;
    protected String _disabledColor;
    protected String _font;
    protected String _fontColor;
    protected String _highlightColor;
    protected String _visitedColor;
    protected String _fontTitle;
    protected String _pageFirstImage;
    protected String _pagePreviousImage;
    protected String _pageShowPreviousImage;
    protected String _pageLastImage;
    protected String _pageNextImage;
    protected String _pageShowNextImage;
    /**
     * Select items and separators in display order, created on the first insert and null until
     * then, which getComponent and getComponentCount treat as empty. An entry is null only if
     * insertSelectItem received null.
     */
    protected ArrayList<LyComponent> _components;
    /**
     * Held in its own slot rather than in _components; setFormField detaches the previous
     * occupant.
     */
    protected LyFormField _formField;
    /**
     * Single constraint slot, managed the same way as _formField through setConstraint.
     */
    protected LyConstraint _constraint;

  /**
   * Resets every field. Integer and style values come from getIntValue/getStringValue keyed by
   * SELECTBAR.<name>, with the second argument as the fallback. writeXml repeats these same
   * lookups to decide whether a value is still the default, so a key or fallback changed here must
   * also change there.
   */
  protected void init() {
        super.init();

        _id = null;
        _template = null;
        _label = null;
        _startItem = getIntValue("SELECTBAR.startItem", 0);
        _itemCount = getIntValue("SELECTBAR.itemCount", 20);
        _controller = null;
        _color = getStringValue("SELECTBAR.color", "$ALL.color");
        _hrefColor = getStringValue("SELECTBAR.hrefColor", "$ALL.hrefColor");
        _disabledColor = getStringValue("SELECTBAR.disabledColor", "$ALL.disabledColor");
        _font = getStringValue("SELECTBAR.font", "$ALL.font");
        _fontColor = getStringValue("SELECTBAR.fontColor", "$ALL.fontColor");
        _highlightColor = getStringValue("SELECTBAR.highlightColor", "$ALL.highlightColor");
        _visitedColor = getStringValue("SELECTBAR.visitedColor", "$ALL.visitedColor");
        _fontTitle = getStringValue("SELECTBAR.fontTitle", "$ALL.fontTitle");
        _pageFirstImage = getStringValue("SELECTBAR.pageFirstImage", "$ALL.pageFirstImage");
        _pagePreviousImage = getStringValue("SELECTBAR.pagePreviousImage", "$ALL.pagePreviousImage");
        _pageShowPreviousImage = getStringValue("SELECTBAR.pageShowPreviousImage", "$ALL.pageShowPreviousImage");
        _pageLastImage = getStringValue("SELECTBAR.pageLastImage", "$ALL.pageLastImage");
        _pageNextImage = getStringValue("SELECTBAR.pageNextImage", "$ALL.pageNextImage");
        _pageShowNextImage = getStringValue("SELECTBAR.pageShowNextImage", "$ALL.pageShowNextImage");
        _components = null;
        _formField = null;
        _constraint = null;
    }

    /**
     * Copies every attribute except the id from a template, then clones the template's children
     * into this bar. The _model guard makes it run at most once per instance, so a later template
     * cannot overwrite values already taken from an earlier one. A model that is not a LySelectBar
     * fails at the cast with ClassCastException.
     */
    protected void initFromModel(LyComponent model) {
        if ((model == null) || (_model != null)) return;

        LySelectBar smodel = (LySelectBar)model;

        // This is the only place in this class that sets _model, which arms the once-only guard
        // above.
        _model = model;
        _label = smodel._label;
        _startItem = smodel._startItem;
        _itemCount = smodel._itemCount;
        _controller = smodel._controller;
        _color = smodel._color;
        _hrefColor = smodel._hrefColor;
        _disabledColor = smodel._disabledColor;
        _font = smodel._font;
        _fontColor = smodel._fontColor;
        _highlightColor = smodel._highlightColor;
        _visitedColor = smodel._visitedColor;
        _fontTitle = smodel._fontTitle;
        _pageFirstImage = smodel._pageFirstImage;
        _pagePreviousImage = smodel._pagePreviousImage;
        _pageShowPreviousImage = smodel._pageShowPreviousImage;
        _pageLastImage = smodel._pageLastImage;
        _pageNextImage = smodel._pageNextImage;
        _pageShowNextImage = smodel._pageShowNextImage;

        // In rewriting mode only the attributes are inherited; the template's children, form field
        // and constraint are not cloned.
        if (REWRITING_MODE) return;

        int size;
        LyComponent comp;
        size = (smodel._components == null) ? 0 : smodel._components.size();
        for (int i = 0; i < size; ++i) {
            // Each non-null entry is cloned; a null stays null, and addChild turns it into a new
            // separator. So a template list [item, null] yields [clone of item, new separator].
            comp = ((comp = smodel._components.get(i)) != null) ? comp.cloneComponent() : null;
            addChild(comp);
        }

        // The form field and constraint are cloned after the items, and addChild routes them to
        // their single slots.
        if (smodel._formField != null)
            addChild(smodel._formField.cloneComponent());
        if (smodel._constraint != null)
            addChild(smodel._constraint.cloneComponent());
    }

    /**
     * Used by cloneComponent; the id comes from getInternalId rather than from a caller.
     */
    protected LySelectBar() {
        super();

        _id = getInternalId();
    }

    public LySelectBar(String id) {
        super();

        // Interning gives equal ids one shared String instance, which suits the == comparisons
        // this class uses, such as getId() != SEP_ID.
        _id = (id != null) ? id.intern() : null;
    }

    /**
     * Builds the bar from a parsed view node; the id and all other attributes come from
     * initFromViewNode.
     */
    protected LySelectBar(LyViewNode node) {
        super();

        initFromViewNode(node);
    }

    /**
     * Applies the template first, then each attribute the node explicitly specifies. A node
     * attribute therefore overrides the template value, which in turn overrides the init()
     * default, and attributes absent from the node keep the earlier value. The id is read
     * unconditionally.
     */
    protected void initFromViewNode(LyViewNode node) {
        _id = node.getString("id");

        // template
        _template = (LySelectBar)node.getComponent("template");
        // The template's children are cloned by initFromModel; this method reads no children from
        // the node.
        if (_template != null) {
            initFromModel(_template);
        }

        // label
        if (node.isSpecified("label")) {
            _label = node.getString("label");
        }

        // startItem
        if (node.isSpecified("startItem")) {
            _startItem = node.getInt("startItem");
        }

        // itemCount
        if (node.isSpecified("itemCount")) {
            _itemCount = node.getInt("itemCount");
        }

        // controller
        if (node.isSpecified("controller")) {
            _controller = node.getString("controller");
        }

        // color
        if (node.isSpecified("color")) {
            _color = node.getString("color");
        }

        // hrefColor
        if (node.isSpecified("hrefColor")) {
            _hrefColor = node.getString("hrefColor");
        }

        // disabledColor
        if (node.isSpecified("disabledColor")) {
            _disabledColor = node.getString("disabledColor");
        }

        // font
        if (node.isSpecified("font")) {
            _font = node.getString("font");
        }

        // fontColor
        if (node.isSpecified("fontColor")) {
            _fontColor = node.getString("fontColor");
        }

        // highlightColor
        if (node.isSpecified("highlightColor")) {
            _highlightColor = node.getString("highlightColor");
        }

        // visitedColor
        if (node.isSpecified("visitedColor")) {
            _visitedColor = node.getString("visitedColor");
        }

        // fontTitle
        if (node.isSpecified("fontTitle")) {
            _fontTitle = node.getString("fontTitle");
        }

        // pageFirstImage
        if (node.isSpecified("pageFirstImage")) {
            _pageFirstImage = node.getString("pageFirstImage");
        }

        // pagePreviousImage
        if (node.isSpecified("pagePreviousImage")) {
            _pagePreviousImage = node.getString("pagePreviousImage");
        }

        // pageShowPreviousImage
        if (node.isSpecified("pageShowPreviousImage")) {
            _pageShowPreviousImage = node.getString("pageShowPreviousImage");
        }

        // pageLastImage
        if (node.isSpecified("pageLastImage")) {
            _pageLastImage = node.getString("pageLastImage");
        }

        // pageNextImage
        if (node.isSpecified("pageNextImage")) {
            _pageNextImage = node.getString("pageNextImage");
        }

        // pageShowNextImage
        if (node.isSpecified("pageShowNextImage")) {
            _pageShowNextImage = node.getString("pageShowNextImage");
        }
    }


    /**
     * Dispatches a child by type. Select items go into the list, null becomes a new separator, and
     * a form field or constraint fills its single slot. Any other type is silently dropped.
     */
    protected void addChild(LyComponent component) {
        if (component instanceof LySelectItem)
            addSelectItem((LySelectItem)component);
        else if (component == null)
            addSep();
        else if (component instanceof LyFormField)
            setFormField((LyFormField)component);
        else if (component instanceof LyConstraint)
            setConstraint((LyConstraint)component);
    }

    /**
     * Builds a new bar with its own internal id that inherits this bar's attributes and cloned
     * children. _template is set afterwards because initFromModel does not set it; with it set,
     * the clone's writeXml emits template='<this id>' plus only the attributes that later diverge.
     */
    public LyComponent cloneComponent() {
        LySelectBar clone = new LySelectBar();

        clone.initFromModel(this);
        clone._template = this;

        return clone;
    }

    // -------------------------
    // getAccessors and isDefaultAccessors definitions
    // -------------------------
    public String getId() {
        return _id;
    }

    public LySelectBar getTemplate() {
        return _template;
    }

    public String getLabel() {
        return _label;
    }

    public int getStartItem() {
        return _startItem;
    }

    public int getItemCount() {
        return _itemCount;
    }

    public String getController() {
        return (_controller);
    }

    public String getColor() {
        return _color;
    }

    /**
     * Compares references, not text: it is true only when _color is the very String object
     * getStringValue returns for the key, so an equal string held in another object reads as not
     * default. Every isDefault method below follows the same rule.
     */
    public boolean isDefaultColor() {
        if (_color == getStringValue("SELECTBAR.color")) return true;
        return false;
    }

    public String getHrefColor() {
        return _hrefColor;
    }

    public boolean isDefaultHrefColor() {
        if (_hrefColor == getStringValue("SELECTBAR.hrefColor")) return true;
        return false;
    }

    public String getDisabledColor() {
        return _disabledColor;
    }

    public boolean isDefaultDisabledColor() {
        if (_disabledColor == getStringValue("SELECTBAR.disabledColor")) return true;
        return false;
    }

    public String getFont() {
        return _font;
    }

    public boolean isDefaultFont() {
        if (_font == getStringValue("SELECTBAR.font")) return true;
        return false;
    }

    public String getFontColor() {
        return _fontColor;
    }

    public boolean isDefaultFontColor() {
        if (_fontColor == getStringValue("SELECTBAR.fontColor")) return true;
        return false;
    }

    public String getHighlightColor() {
        return _highlightColor;
    }

    public boolean isDefaultHighlightColor() {
        if (_highlightColor == getStringValue("SELECTBAR.highlightColor")) return true;
        return false;
    }

    public String getVisitedColor() {
        return _visitedColor;
    }

    public boolean isDefaultVisitedColor() {
        if (_visitedColor == getStringValue("SELECTBAR.visitedColor")) return true;
        return false;
    }

    public String getFontTitle() {
        return _fontTitle;
    }

    public boolean isDefaultFontTitle() {
        if (_fontTitle == getStringValue("SELECTBAR.fontTitle")) return true;
        return false;
    }

    public String getPageFirstImage() {
        return _pageFirstImage;
    }

    public boolean isDefaultPageFirstImage() {
        if (_pageFirstImage == getStringValue("SELECTBAR.pageFirstImage")) return true;
        return false;
    }

    public String getPagePreviousImage() {
        return _pagePreviousImage;
    }

    public boolean isDefaultPagePreviousImage() {
        if (_pagePreviousImage == getStringValue("SELECTBAR.pagePreviousImage")) return true;
        return false;
    }

    public String getPageShowPreviousImage() {
        return _pageShowPreviousImage;
    }

    public boolean isDefaultPageShowPreviousImage() {
        if (_pageShowPreviousImage == getStringValue("SELECTBAR.pageShowPreviousImage")) return true;
        return false;
    }

    public String getPageLastImage() {
        return _pageLastImage;
    }

    public boolean isDefaultPageLastImage() {
        if (_pageLastImage == getStringValue("SELECTBAR.pageLastImage")) return true;
        return false;
    }

    public String getPageNextImage() {
        return _pageNextImage;
    }

    public boolean isDefaultPageNextImage() {
        if (_pageNextImage == getStringValue("SELECTBAR.pageNextImage")) return true;
        return false;
    }

    public String getPageShowNextImage() {
        return _pageShowNextImage;
    }

    public boolean isDefaultPageShowNextImage() {
        if (_pageShowNextImage == getStringValue("SELECTBAR.pageShowNextImage")) return true;
        return false;
    }

    /**
     * A position outside 0..size-1 and an unallocated list both give null, the same value a stored
     * null entry gives, so null alone does not tell these cases apart.
     */
    public LyComponent getComponent(final int position) {
        if (_components == null) return null;
        if ((position < 0) || (position >= _components.size())) return null;

        return _components.get(position);
    }

    public int getComponentCount() {
        if (_components == null) return 0;

        return _components.size();
    }

    public LyFormField getFormField() {
        return _formField;
    }

    public LyConstraint getConstraint() {
        return _constraint;
    }

    // -------------------------
    // setAccessors definitions
    // -------------------------
    public void setTemplate(LySelectBar template) {
        // Null is ignored, and a second template throws IllegalStateException. initFromModel runs
        // before _template is recorded, and it returns at once if _model was already set by an
        // earlier copy.
        if (template == null) return;
        if (_template != null) {
            throw new IllegalStateException("BF AppEngine : attribute template was already set.");
        }

        initFromModel(template);
        _template = template;
    }

    public void setLabel(final String label) {
        // Null-safe equality guard: it returns when both references match, or when both are
        // non-null and equal, so repeating a label does no work and leaves the view untouched.
        if ((label == _label) || ((label != null) && (_label != null) && label.equals(_label)))
            return;

        _label = label;

        // The graphical peer, when one exists, receives the new label; the style and image setters
        // below only store their field.
        if (_internalView != null)
            ((LyGraphicalSelectBar)_internalView).setLabel(label);
    }

    public void setStartItem(final int startItem) {
        if (startItem == _startItem) return;

        _startItem = startItem;

        if (_internalView != null)
            ((LyGraphicalSelectBar)_internalView).setStartItem(startItem);
    }

    /**
     * Unlike setStartItem, this stores the new count without forwarding it to the graphical view.
     */
    public void setItemCount(final int itemCount) {
        if (itemCount == _itemCount) return;

        _itemCount = itemCount;
    }

    /**
     * Same null-safe equality guard as setLabel; the controller name is only stored.
     */
    public void setController(final String controller) {
        if ((controller == _controller)
                || ((controller != null) && (_controller != null) && controller.equals(_controller)))
            return;

        _controller = controller;
    }

    public void setColor(String color) {
        if ((color == _color)
                || ((color != null) && (_color != null) && color.equals(_color)))
            return;

        _color = color;
    }

    public void setHrefColor(String hrefColor) {
        if ((hrefColor == _hrefColor)
                || ((hrefColor != null) && (_hrefColor != null) && hrefColor.equals(_hrefColor)))
            return;

        _hrefColor = hrefColor;
    }

    public void setDisabledColor(String disabledColor) {
        if ((disabledColor == _disabledColor)
                || ((disabledColor != null) && (_disabledColor != null) && disabledColor.equals(_disabledColor)))
            return;

        _disabledColor = disabledColor;
    }

    public void setFont(String font) {
        if ((font == _font)
                || ((font != null) && (_font != null) && font.equals(_font)))
            return;

        _font = font;
    }

    public void setFontColor(String fontColor) {
        if ((fontColor == _fontColor)
                || ((fontColor != null) && (_fontColor != null) && fontColor.equals(_fontColor)))
            return;

        _fontColor = fontColor;
    }

    public void setHighlightColor(String highlightColor) {
        if ((highlightColor == _highlightColor)
                || ((highlightColor != null) && (_highlightColor != null) && highlightColor.equals(_highlightColor)))
            return;

        _highlightColor = highlightColor;
    }

    public void setVisitedColor(String visitedColor) {
        if ((visitedColor == _visitedColor)
                || ((visitedColor != null) && (_visitedColor != null) && visitedColor.equals(_visitedColor)))
            return;

        _visitedColor = visitedColor;
    }

    public void setFontTitle(String fontTitle) {
        if ((fontTitle == _fontTitle)
                || ((fontTitle != null) && (_fontTitle != null) && fontTitle.equals(_fontTitle)))
            return;

        _fontTitle = fontTitle;
    }

    public void setPageFirstImage(String pageFirstImage) {
        if ((pageFirstImage == _pageFirstImage)
                || ((pageFirstImage != null) && (_pageFirstImage != null) && pageFirstImage.equals(_pageFirstImage)))
            return;

        _pageFirstImage = pageFirstImage;
    }

    public void setPagePreviousImage(String pagePreviousImage) {
        if ((pagePreviousImage == _pagePreviousImage)
                || ((pagePreviousImage != null) && (_pagePreviousImage != null) && pagePreviousImage.equals(_pagePreviousImage)))
            return;

        _pagePreviousImage = pagePreviousImage;
    }

    public void setPageShowPreviousImage(String pageShowPreviousImage) {
        if ((pageShowPreviousImage == _pageShowPreviousImage)
                || ((pageShowPreviousImage != null) && (_pageShowPreviousImage != null) && pageShowPreviousImage.equals(_pageShowPreviousImage)))
            return;

        _pageShowPreviousImage = pageShowPreviousImage;
    }

    public void setPageLastImage(String pageLastImage) {
        if ((pageLastImage == _pageLastImage)
                || ((pageLastImage != null) && (_pageLastImage != null) && pageLastImage.equals(_pageLastImage)))
            return;

        _pageLastImage = pageLastImage;
    }

    public void setPageNextImage(String pageNextImage) {
        if ((pageNextImage == _pageNextImage)
                || ((pageNextImage != null) && (_pageNextImage != null) && pageNextImage.equals(_pageNextImage)))
            return;

        _pageNextImage = pageNextImage;
    }

    public void setPageShowNextImage(String pageShowNextImage) {
        if ((pageShowNextImage == _pageShowNextImage)
                || ((pageShowNextImage != null) && (_pageShowNextImage != null) && pageShowNextImage.equals(_pageShowNextImage)))
            return;

        _pageShowNextImage = pageShowNextImage;
    }

    public void addSelectItem(LySelectItem selectItem) {
        insertSelectItem(selectItem, -1);
    }

    /**
     * Adds the item at the given position, or appends it when the position is negative, and passes
     * the same position, including -1, to the graphical view. For example, inserting c at 1 into
     * [a, b] gives [a, c, b]. A position above the list size makes ArrayList.add throw
     * IndexOutOfBoundsException.
     */
    public void insertSelectItem(LySelectItem selectItem, final int position) {
        // The list is created on the first insert; the duplicate check runs only on later inserts,
        // since a new empty list cannot contain the item.
        if (_components == null) {
            _components =
                    new ArrayList<LyComponent>(1);
        }
        else if (_components.contains(selectItem)) return;

        if (position >= 0)
            _components.add(position, selectItem);
        else
            _components.add(selectItem);

        // A null item is stored without a parent; writeXml later prints it as a separator.
        if (selectItem != null)
            selectItem.setParent(this);

        if (_internalView != null)
            ((LyGraphicalSelectBar)_internalView).addComponent(selectItem, position);
    }

    /**
     * Throws IllegalStateException before the first insert and IllegalArgumentException for an
     * item not in the list. The view is told first, then the item leaves the list and loses its
     * parent.
     */
    public void removeSelectItem(LySelectItem selectItem) {
        if (_components == null) {
            throw new IllegalStateException("BF AppEngine : components list is empty");
        }

        if (!_components.contains(selectItem)) {
            throw new IllegalArgumentException("BF AppEngine : components list doesn't contain selectItem");
        }

        if (_internalView != null)
            ((LyGraphicalSelectBar)_internalView).removeComponent(selectItem);

        // remove(Object) drops the first entry equal to the item.
        _components.remove(selectItem);

        selectItem.setParent(null);
    }

    public void addSep() {
        insertSep(-1);
    }

    public void insertSep(final int position) {
        // A separator is a select item carrying the SEP_ID id
        LySelectItem item = new LySelectItem(SEP_ID, null);

        // Going through insertSelectItem gives separators the same position handling, duplicate
        // check, parent link and view update as ordinary items.
        insertSelectItem(item, position);
    }

    /**
     * Accepts a position that holds either a null entry or an item whose id is SEP_ID by
     * reference. Any other entry, or an index outside 0..size-1, throws IllegalArgumentException.
     * For example, with [a, sep, b], removeSep(1) succeeds and removeSep(2) throws.
     */
    public void removeSep(final int position) {
        if (_components == null)
            throw new IllegalStateException("BF AppEngine : components list is empty");

        if ((position < 0) || (position >= _components.size()) || ((_components.get(position) != null) && (_components.get(position).getId() != SEP_ID)))
            throw new IllegalArgumentException("BF AppEngine : components list doesn't contain a separator at pos "+ position);

        LySelectItem sep = (LySelectItem)_components.get(position);

        if (_internalView != null)
            ((LyGraphicalSelectBar)_internalView).removeComponent(sep);

        // Removal is by index, so only this position is dropped even if equal separators appear
        // elsewhere in the list.
        _components.remove(position);

        if (sep != null)
            sep.setParent(null);
    }

    /**
     * Clears the parent of the previous form field before replacing it, so only the current one
     * points back to this bar; passing null empties the slot.
     */
    public void setFormField(LyFormField formField) {
        if (_formField != null)
            _formField.setParent(null);

        _formField = formField;
        if (formField != null)
            formField.setParent(this);
    }

    /**
     * Same slot rule as setFormField: the old constraint is detached and the new one, if any, gets
     * this bar as its parent.
     */
    public void setConstraint(LyConstraint constraint) {
        if (_constraint != null)
            _constraint.setParent(null);

        _constraint = constraint;
        if (constraint != null)
            constraint.setParent(this);
    }

    /**
     * Writes a SELECTBAR element whose attributes are only those that differ from a baseline: the
     * template's value when a template exists, otherwise the same default lookup init() uses.
     * Comparisons are by reference, so an inherited value (the same String object) is omitted,
     * while an equal but separately created string is written. Example: with no template, an
     * _itemCount of 20 omits itemCount, and 25 prints itemCount='25'.
     */
    public void writeXml(PrintWriter pw, boolean debug) {
        pw.print("<SELECTBAR");

        // The id is always written, even when it came from getInternalId.
        pw.print(" id='" + LyString.getXmlString(_id) + "'");

        if (_template != null) {
            pw.print(" template='" + LyString.getXmlString(_template.getId()) + "'");
        }

        // The label has no configured default, so without a template it is written whenever it is
        // non-null.
        if (((_template == null) && (_label != null))
                || ((_template != null) && (_label != _template._label))) {
            pw.print(" label='" + LyString.getXmlString(_label) + "'");
        }

        if (((_template == null) && (_startItem != getIntValue("SELECTBAR.startItem", 0)))
                || ((_template != null) && (_startItem != _template._startItem))) {
            pw.print(" startItem='" + _startItem + "'");
        }

        if (((_template == null) && (_itemCount != getIntValue("SELECTBAR.itemCount", 20)))
                || ((_template != null) && (_itemCount != _template._itemCount))) {
            pw.print(" itemCount='" + _itemCount + "'");
        }

        // The controller is written whenever it is set, even when it matches the template's value.
        if (_controller != null) {
            pw.print(" controller='" + LyString.getXmlString(_controller) + "'");
        }

        if (((_template == null) && (_color != getStringValue("SELECTBAR.color", "$ALL.color")))
                || ((_template != null) && (_color != _template._color))) {
            pw.print(" color='" + LyString.getXmlString(_color) + "'");
        }

        if (((_template == null) && (_hrefColor != getStringValue("SELECTBAR.hrefColor", "$ALL.hrefColor")))
                || ((_template != null) && (_hrefColor != _template._hrefColor))) {
            pw.print(" hrefColor='" + LyString.getXmlString(_hrefColor) + "'");
        }

        if (((_template == null) && (_disabledColor != getStringValue("SELECTBAR.disabledColor", "$ALL.disabledColor")))
                || ((_template != null) && (_disabledColor != _template._disabledColor))) {
            pw.print(" disabledColor='" + LyString.getXmlString(_disabledColor) + "'");
        }

        if (((_template == null) && (_font != getStringValue("SELECTBAR.font", "$ALL.font")))
                || ((_template != null) && (_font != _template._font))) {
            pw.print(" font='" + LyString.getXmlString(_font) + "'");
        }

        if (((_template == null) && (_fontColor != getStringValue("SELECTBAR.fontColor", "$ALL.fontColor")))
                || ((_template != null) && (_fontColor != _template._fontColor))) {
            pw.print(" fontColor='" + LyString.getXmlString(_fontColor) + "'");
        }

        if (((_template == null) && (_highlightColor != getStringValue("SELECTBAR.highlightColor", "$ALL.highlightColor")))
                || ((_template != null) && (_highlightColor != _template._highlightColor))) {
            pw.print(" highlightColor='" + LyString.getXmlString(_highlightColor) + "'");
        }

        if (((_template == null) && (_visitedColor != getStringValue("SELECTBAR.visitedColor", "$ALL.visitedColor")))
                || ((_template != null) && (_visitedColor != _template._visitedColor))) {
            pw.print(" visitedColor='" + LyString.getXmlString(_visitedColor) + "'");
        }

        if (((_template == null) && (_fontTitle != getStringValue("SELECTBAR.fontTitle", "$ALL.fontTitle")))
                || ((_template != null) && (_fontTitle != _template._fontTitle))) {
            pw.print(" fontTitle='" + LyString.getXmlString(_fontTitle) + "'");
        }

        if (((_template == null) && (_pageFirstImage != getStringValue("SELECTBAR.pageFirstImage", "$ALL.pageFirstImage")))
                || ((_template != null) && (_pageFirstImage != _template._pageFirstImage))) {
            pw.print(" pageFirstImage='" + LyString.getXmlString(_pageFirstImage) + "'");
        }

        if (((_template == null) && (_pagePreviousImage != getStringValue("SELECTBAR.pagePreviousImage", "$ALL.pagePreviousImage")))
                || ((_template != null) && (_pagePreviousImage != _template._pagePreviousImage))) {
            pw.print(" pagePreviousImage='" + LyString.getXmlString(_pagePreviousImage) + "'");
        }

        if (((_template == null) && (_pageShowPreviousImage != getStringValue("SELECTBAR.pageShowPreviousImage", "$ALL.pageShowPreviousImage")))
                || ((_template != null) && (_pageShowPreviousImage != _template._pageShowPreviousImage))) {
            pw.print(" pageShowPreviousImage='" + LyString.getXmlString(_pageShowPreviousImage) + "'");
        }

        if (((_template == null) && (_pageLastImage != getStringValue("SELECTBAR.pageLastImage", "$ALL.pageLastImage")))
                || ((_template != null) && (_pageLastImage != _template._pageLastImage))) {
            pw.print(" pageLastImage='" + LyString.getXmlString(_pageLastImage) + "'");
        }

        if (((_template == null) && (_pageNextImage != getStringValue("SELECTBAR.pageNextImage", "$ALL.pageNextImage")))
                || ((_template != null) && (_pageNextImage != _template._pageNextImage))) {
            pw.print(" pageNextImage='" + LyString.getXmlString(_pageNextImage) + "'");
        }

        if (((_template == null) && (_pageShowNextImage != getStringValue("SELECTBAR.pageShowNextImage", "$ALL.pageShowNextImage")))
                || ((_template != null) && (_pageShowNextImage != _template._pageShowNextImage))) {
            pw.print(" pageShowNextImage='" + LyString.getXmlString(_pageShowNextImage) + "'");
        }

        // The element closes inline only when getChildCount reports no children and _datas is
        // null; otherwise a body follows.
        if ((getChildCount() == 0) && (_datas == null)) {
            pw.println("/>");
            return;
        }

        pw.println(">");

        int size;
        LyComponent comp;

        size = (_components == null) ? 0 : _components.size();
        for (int i = 0; i < size; ++i) {
            comp = _components.get(i);
            // Null entries and items whose id is SEP_ID are both written as <SEP/>, the
            // counterpart of addChild turning a null child into a separator.
            if ((comp == null) || (comp.getId() == SEP_ID))
                pw.println("<SEP/>");
            else
                comp.writeXml(pw, debug);
        }

        // The form field and constraint follow all items, the same order in which initFromModel
        // clones them.
        if (_formField != null) {
            _formField.writeXml(pw, debug);
        }
        if (_constraint != null) {
            _constraint.writeXml(pw, debug);
        }

        pw.println("</SELECTBAR>");
    }
}
