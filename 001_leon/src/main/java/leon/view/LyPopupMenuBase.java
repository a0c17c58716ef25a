/*
 * Models a popup menu read from a POPUP_MENU element. Its attributes come from resource defaults
 * in init, then from a template popup menu, then from the attributes the node specifies. Its rows
 * are kept in one list of items, separators and menus. The add and insert methods fill that list,
 * set each child's parent and forward the child to the graphical popup menu once one exists.
 * writeXml turns the state back into XML, writing only attributes that differ from the template
 * or, without one, from the defaults, so a menu made by cloneComponent writes little more than its
 * children.
 */
package leon.view;

import java.io.PrintWriter;
import java.util.ArrayList;

import leon.misc.LyString;
import leon.view.getinterface.LyGetControllerInterface;
import leon.view.getinterface.LyGetIdInterface;
import leon.view.graphic.LyGraphicalPopupMenu;
import leon.view.setinterface.LySetControllerInterface;
import leon.view.setinterface.LySetEnabledInterface;

/** LyPopupMenu represents a menu table, positioned at x and y coordinates,
 * of which each row represents a menu or an item, depending on the children
 * components (Menu or Item). */
public abstract class LyPopupMenuBase
    extends LyComponent
    implements LyGetIdInterface, LyGetControllerInterface,
    LySetControllerInterface, LySetEnabledInterface {
    
    ///////////////////////////////////////////////////////////////////
    //
    // for debug
    
    public static final String __VERSION = "$Id$";
    
    ///////////////////////////////////////////////////////////////////
    //
    // dtd

    /** dtd: <!ELEMENT POPUP_MENU ((MENU|POPUP_MENU.ITEM|SEP)+ , DATAS?)>
     * dtd: <!ATTLIST POPUP_MENU
     * dtd: id            ID     #IMPLIED
     * dtd: template      IDREF  #IMPLIED
     * dtd: controller    CDATA  #IMPLIED
     * dtd: enabled       (true|false) #IMPLIED
     * dtd: style         CDATA #IMPLIED
     * dtd: x             CDATA #IMPLIED
     * dtd: y             CDATA #IMPLIED
     * dtd: font          CDATA #IMPLIED
     * dtd: color         CDATA #IMPLIED
     * dtd: fontColor     CDATA #IMPLIED
     * dtd: >
     */

    ///////////////////////////////////////////////////////////////////
    //
    // attributs

    /** style of the popup menu */
    public static enum Style { STANDARD, LIGHT }
    
    /**
     * Maps a style text to a Style, ignoring case for the names and accepting "0" and "1" as
     * codes. Null gives null and any other text falls back to STANDARD, so "light" gives LIGHT and
     * "2" gives STANDARD.
     */
    public static final Style getStyle(String str) {
        if (str == null) return null;
        if (str.equalsIgnoreCase("STANDARD") || str.equals("0"))
            return Style.STANDARD;
        if (str.equalsIgnoreCase("LIGHT") || str.equals("1"))
            return Style.LIGHT;
        return Style.STANDARD;
    }

    ///////////////////////////////////////////////////////////////////
    //
    // Contructors

    protected void init() {
        // Enabled, position and the three text attributes take their defaults from POPUP_MENU
        // resource lookups, while id, template, controller and the child list start empty.
        super.init();
        _id = null;
        _template = null;
        _controller = null;
        _enabled = getBooleanValue("POPUP_MENU.enabled", true);
        _style = Style.STANDARD;
        _x = getIntValue("POPUP_MENU.x", 0);
        _y = getIntValue("POPUP_MENU.y", 0);
        _font = getStringValue("POPUP_MENU.font", "$ALL.font");
        _color = getStringValue("POPUP_MENU.color", "$ALL.color");
        _fontColor = getStringValue("POPUP_MENU.fontColor", "$ALL.fontColor");
        _components = null;
    }

    /** initFromModel
     * copies the attributes of the model (template) component,
     * then, unless REWRITING_MODE is set, clones its children. */
    protected void initFromModel(LyComponent component) {
        // The _model test makes the copy happen at most once per instance, so a later template or
        // clone call leaves the first copy in place. The cast means the model must be a
        // LyPopupMenu, and the id and template themselves are not copied.
        if (component != null && _model == null) {
            LyPopupMenu model = (LyPopupMenu)component;
            _model = component;
            // attributs
            _controller = model._controller;
            _enabled = model._enabled;
            _style = model._style;
            _x = model._x;
            _y = model._y;
            _font = model._font;
            _color = model._color;
            _fontColor = model._fontColor;
            // XML rewriting
            if (REWRITING_MODE)
                //  no modification for this component if rewriting
                return;
            // children components
            int n = model._components==null? 0: model._components.size();
            // Each child is cloned so the template's children are not shared; a null entry stays
            // null and addChild turns it into a separator.
            for (int i=0; i<n; i++) {
                LyComponent components = model._components.get(i);
                if (components != null)
                    components = components.cloneComponent();
                addChild(components);
            }
        }
    }
    
    /** Contructor.
     * The initialization will be complete when the addChild method
     * will be called to add the component's children. */
    public LyPopupMenuBase() {
    }
    
    protected LyPopupMenuBase(LyViewNode node) {
        initFromViewNode(node);
    }

    /**
     * Applies the template first and only then overrides with the attributes the node actually
     * specifies. With a template at x=10 and a node giving x=5 the result is 5, while an
     * unspecified x keeps 10; doing the steps in the other order would let the template overwrite
     * explicit values.
     */
    protected void initFromViewNode(LyViewNode node) {
        _id = node.getString("id");
        _template = (LyPopupMenu)node.getComponent("template");
        if (_template != null)
            initFromModel(_template);
        if (node.isSpecified("controller"))
            _controller = node.getString("controller");
        if (node.isSpecified("enabled"))
            _enabled = node.getBoolean("enabled");
        if (node.isSpecified("style"))
            _style = getStyle(node.getString("style"));
        if (node.isSpecified("x"))
            _x = node.getInt("x");
        if (node.isSpecified("y"))
            _y = node.getInt("y");
        if (node.isSpecified("font"))
            _font = node.getString("font");
        if (node.isSpecified("color"))
            _color = node.getString("color");
        if (node.isSpecified("fontColor"))
            _fontColor = node.getString("fontColor");
    }
    
    /**
     * Dispatches by type: null becomes a separator, items and menus go to their own add methods,
     * and any other component type is ignored.
     */
    protected void addChild(LyComponent child) {
        if (child instanceof LyItem)
            addItem((LyItem)child);
        else if (child == null)
            addSep();
        else if (child instanceof LyMenu)
            addMenu((LyMenu)child);
    }
    
    ///////////////////////////////////////////////////////////////////
    //
    // Object functions

    public LyComponent cloneComponent() {
        // The clone copies this menu's attributes and cloned children, then records this menu as
        // its template so writeXml on the clone leaves out the inherited attributes; its id stays
        // null.
        LyPopupMenu clone = new LyPopupMenu();
        clone.initFromModel(this);
        clone._template = (LyPopupMenu)this;
        return clone;
    }
    
    ///////////////////////////////////////////////////////////////////
    //
    // implémentation des interfaces

    public String getId() { return _id; }
    public LyPopupMenu getTemplate() { return _template; }
    public String getController() { return _controller; }
    public boolean isEnabled() { return _enabled; }
    public Style getStyle() { return _style; }
    public int getX() { return _x; }
    public int getY() { return _y; }
    public String getFont() {
        return _font;
    }
    public boolean isDefaultFont() {
        // Compares references, not contents, against the single-argument lookup of
        // POPUP_MENU.font, so an equal but distinct String gives false.
        if (_font == getStringValue("POPUP_MENU.font"))
            return true;
        return false;
    }
    public String getColor() {
        return _color;
    }
    public boolean isDefaultColor() {
        // Same reference comparison as isDefaultFont, applied to the color.
        if (_color == getStringValue("POPUP_MENU.color"))
            return true;
        return false;
    }
    public String getFontColor() {
        return _fontColor;
    }
    public boolean isDefaultFontColor() {
        if (_fontColor == getStringValue("POPUP_MENU.fontColor"))
            return true;
        return false;
    }
    
    public LyComponent getComponent(int i) {
        if (_components == null) return null;
        // An index out of range and an absent list both give null rather than an exception.
        if (i >= 0 && i < _components.size())
            return _components.get(i);
        return null;
    }
    public int getComponentCount() {
        if (_components == null) return 0;
        return _components.size();
    }
    
    public void setId(String id) {
        // Returns early when both ids are null or equal; otherwise stores the interned string, so
        // equal ids share one instance.
        if (id == _id || (id != null && _id != null && id.equals(_id))) return;
        _id = id==null? null: id.intern();
    }
    public void setTemplate(LyPopupMenu template) {
        // A null template is ignored and a second non-null one throws, so a template is set at
        // most once. initFromModel runs before _template is stored and does nothing if a model was
        // already copied.
        if (template == null) return;
        if (_template != null)
            throw new IllegalStateException("BF AppEngine : attribute template was already set.");
        initFromModel(template);
        _template = template;
    }
    public void setController(String controller) {
        if (controller == _controller ||
            (controller != null && _controller != null && controller.equals(_controller))) return;
        _controller = controller;
    }
    public void setEnabled(boolean enabled) {
        // An unchanged value returns before the graphical popup menu is touched; a real change is
        // forwarded to it when it exists.
        if (enabled == _enabled) return;
        _enabled = enabled;
        // graphics
        if (_internalView != null)
            ((LyGraphicalPopupMenu)_internalView).setEnabled(enabled);
    }
    public void setStyle(Style style) {
        // Because the equality test comes first, passing null throws only when the current style
        // is not already null.
        if (style == _style) return;
        if (style == null)
            throw new IllegalArgumentException("BF AppEngine : invalid value for attribute style");
        _style = style;
    }
    public void setX(int x) {
        if (x == _x) return;
        _x = x;
    }
    public void setY(int y) {
        if (y == _y) return;
        _y = y;
    }
    public void setFont(String font) {
        if (font == _font ||
            (font != null && _font != null && font.equals(_font)))
            return;
        _font = font;
    }
    public void setColor(String color) {
        if (color == _color ||
            (color != null && _color != null && color.equals(_color)))
            return;
        _color = color;
    }
    public void setFontColor(String fontColor) {
        if (fontColor == _fontColor ||
            (fontColor != null && _fontColor != null && fontColor.equals(_fontColor)))
            return;
        _fontColor = fontColor;
    }

    ///////////////////////////////////////////////////////////////////
    //
    // Components management

    /** Item */
    public void addItem(LyItem item) { insertItem(item, -1); }
    /**
     * The list is created lazily with capacity one and also assigned to the inherited _children,
     * so both names refer to the same list. On an existing list the same reference is rejected
     * silently. A pos of zero or more inserts at that index and must not exceed the current size,
     * or ArrayList throws IndexOutOfBoundsException. The parent is then set and the graphical menu
     * is given the same pos.
     */
    public void insertItem(LyItem item, int pos) {
        // create components array if it does not exist yet
        if (_components == null) {
            _components = new ArrayList(1);
            _children = _components;
        }
        // controls the missing components: avoid multi-registration
        // a component (same reference)
        else {
            if (_components.contains(item)) return;
        }
        // save in the array
        if (pos >= 0) _components.add(pos, item);
        // sets the parent
        if (item != null)
            item.setParent(this);
        // graphics
        if (_internalView != null)
            ((LyGraphicalPopupMenu)_internalView).addComponent(item, pos);
    }
    /**
     * Throws when there is no list or the item is not in it; otherwise the graphical menu drops it
     * first and then the item's parent is cleared.
     */
    public void removeItem(LyItem item) {
        // controls the array
        if (_components == null) throw new IllegalStateException
                                     ("BF AppEngine : components list is empty");
        if (!_components.contains(item)) throw new IllegalArgumentException
                                             ("BF AppEngine : components list "
                                              +"doesn't contain item");
        // graphics
        if (_internalView != null)
            ((LyGraphicalPopupMenu)_internalView).removeComponent(item);
        // remove the parent attribute and in its own list of children
        item.setParent(null);
    }
    
    /** Sep */
    public void addSep() { insertSep(-1); };
    public void insertSep(int pos) {
        // A separator is an LyItem whose id is LyComponent.SEP_ID, and removeSep and writeXml
        // recognise it by that id.
        LyItem sep = new LyItem(LyComponent.SEP_ID, null);
        insertItem(sep, pos);
    }
    public void removeSep(int pos) {
        // controls the array
        if (_components == null) throw new IllegalStateException
                                     ("BF AppEngine : components list is empty");
        // The position must be in range and hold either null or an entry whose id is SEP_ID by
        // reference, so an item or menu at pos throws IllegalArgumentException. Only after that
        // check is the entry removed from the list.
        if (pos < 0 || pos >= _components.size() ||
            _components.get(pos)!=null && _components.get(pos).getId()!=LyComponent.SEP_ID)
            throw new IllegalArgumentException
                    ("BF AppEngine : components list "
                     +"doesn't contain a separator at pos "+pos);
        // remove in the array
        _components.remove(pos);
    }

    /** Menu */
    public void addMenu(LyMenu menu) { insertMenu(menu, -1); }
    /**
     * Mirrors insertItem for menus: a lazy list shared with _children, duplicate references
     * ignored, a non-negative pos inserting at that index, then the parent and the graphical view
     * updated.
     */
    public void insertMenu(LyMenu menu, int pos) {
        // create components array if it does not exist yet
        if (_components == null) {
            _components = new ArrayList(1);
            _children = _components;
        }
        // controls the missing components: avoid multi-registration
        // a component (same reference)
        else {
            if (_components.contains(menu)) return;
        }
        // save in the array
        if (pos >= 0) _components.add(pos, menu);
        // sets the parent
        if (menu != null)
            menu.setParent(this);
        // graphics
        if (_internalView != null)
            ((LyGraphicalPopupMenu)_internalView).addComponent(menu, pos);
    }
    /**
     * Same checks and the same order of steps as removeItem, applied to a menu.
     */
    public void removeMenu(LyMenu menu) {
        // controls the array
        if (_components == null) throw new IllegalStateException
                                     ("BF AppEngine : components list is empty");
        if (!_components.contains(menu)) throw new IllegalArgumentException
                                             ("BF AppEngine : components list "
                                              +"doesn't contain menu");
        // graphics
        if (_internalView != null)
            ((LyGraphicalPopupMenu)_internalView).removeComponent(menu);
        // remove the parent attribute and in its own list of children
        menu.setParent(null);
    }

    ///////////////////////////////////////////////////////////////////
    //
    // attributes

    protected String _id;
    /**
     * Template this menu was built or cloned from; writeXml compares each attribute against it.
     */
    protected LyPopupMenu _template;
    protected String _controller;
    protected boolean _enabled;
    protected Style _style;
    protected int _x;
    protected int _y;
    protected String _font;
    protected String _color;
    protected String _fontColor;
    protected ArrayList<LyComponent> _components; // LyItem (separators included) or LyMenu
    
    ///////////////////////////////////////////////////////////////////
    //
    // generate XML methods

    public void writeXml(PrintWriter pw, boolean debug) {
        // element
        pw.print("<POPUP_MENU");
        { // attributes
            // Each attribute is written only when it carries information: without a template, when
            // it differs from the default, and with one, when it differs from the template's
            // value.
            if (_id != null)
                pw.print(" id='"+LyString.getXmlString(_id)+"'");
            if (_template != null)
                pw.print(" template='"+LyString.getXmlString(_template.getId())+"'");
            if (_controller != null)
                pw.print(" controller='"
                         +LyString.getXmlString(_controller)+"'");
            // Without a template only enabled='false' is written, since true is treated as the
            // default here; with a template the value is written whenever it differs from the
            // template's.
            if (_template==null && _enabled == false
                || _template!=null && _enabled != _template._enabled)
                pw.print(" enabled='"+_enabled+"'");
            // The inner if/else belongs to this test. Without a template, STANDARD writes nothing
            // and LIGHT writes style='LIGHT'. With a template whose style differs, the menu's own
            // style is written, so STANDARD over a LIGHT template gives style='STANDARD'.
            if (_template==null || _style != _template._style)
                // if _template==null this object is itself a template
                if (_style == Style.STANDARD
                    && _template != null)
                    pw.print(" style='STANDARD'");
                else if (_style == Style.LIGHT)
                    pw.print(" style='LIGHT'");
            // x is written when it differs from the POPUP_MENU.x default (fallback 0) or from the
            // template's x; for example x=0 with a template at 10 writes x='0'.
            if (_template==null && _x != getIntValue("POPUP_MENU.x", 0)
                || _template!=null
                && _x != _template._x)
                pw.print(" x='"+_x+"'");
            if (_template==null && _y != getIntValue("POPUP_MENU.y", 0)
                || _template!=null
                && _y != _template._y)
                pw.print(" y='"+_y+"'");
            // Fonts and colors are compared by reference, so a value equal in text but held in
            // another String instance counts as different and is written.
            if (_template==null && _font != getStringValue("POPUP_MENU.font", "$ALL.font")
                || _template!=null && _font != _template._font)
                pw.print(" font='"+LyString.getXmlString(_font)+"'");
            if (_template==null && _color != getStringValue("POPUP_MENU.color", "$ALL.color")
                || _template!=null && _color != _template._color)
                pw.print(" color='"+LyString.getXmlString(_color)+"'");
            if (_template==null && _fontColor != getStringValue("POPUP_MENU.fontColor", "$ALL.fontColor")
                || _template!=null && _fontColor != _template._fontColor)
                pw.print(" fontColor='"+LyString.getXmlString(_fontColor)+"'");
        }
        {
            // A self-closing tag is used only when there are neither children nor datas.
            if (getChildCount() == 0 && _datas == null)
                pw.println("/>");
            else {
                pw.println(">");
                //
                // component
                int n = _components==null? 0: _components.size();
                for (int i=0; i<n; i++) {
                    LyComponent components = _components.get(i);
                    // A null entry, or one whose id is SEP_ID by reference, is written as <SEP/>;
                    // every other child writes its own element.
                    if (components != null && components.getId() != LyComponent.SEP_ID)
                        components.writeXml(pw, debug); // not <SEP>
                    else
                        pw.println("<SEP/>"); // write <SEP> element in the xml tags
                }
                // Datas follow the children, inside the element.
                writeDatas(pw);
                //
                pw.println("</POPUP_MENU>");
            }
        }
    }
    
}
