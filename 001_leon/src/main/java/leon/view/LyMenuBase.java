/*
 * Holds a menu's attributes (label, controller, enabled flag and style strings) and one ordered
 * list of children that mixes items, submenus and separators. Values come from configured defaults
 * in init, then from an optional template copied by initFromModel, then from attributes that are
 * explicitly specified on a view node. A separator is an LyItem whose id is SEP_ID, and a null
 * child is also turned into or written as a separator. Inserting children and changing the enabled
 * flag are mirrored into the graphical menu when one exists. writeXml writes a MENU element, omits
 * attributes that match the default or the template, and ends with the children and any attached
 * data.
 */
package leon.view;

import java.io.PrintWriter;
import java.util.ArrayList;

import leon.misc.LyString;
import leon.view.getinterface.LyGetControllerInterface;
import leon.view.getinterface.LyGetIdInterface;
import leon.view.getinterface.LyGetLabelInterface;
import leon.view.graphic.LyGraphicalMenu;
import leon.view.setinterface.LySetControllerInterface;
import leon.view.setinterface.LySetEnabledInterface;

/**
 *  Menu.
 */
public abstract class LyMenuBase
extends LyComponent
implements LyGetIdInterface, LyGetLabelInterface,
LyGetControllerInterface, LySetControllerInterface,
LySetEnabledInterface
{
    public static final String __VERSION = "$Id$";

    protected String _id;
    protected LyMenu _template;
    protected String _label;
    protected String _controller;
    protected boolean _enabled;
    protected String _font;
    protected String _color;
    protected String _fontColor;
    /**
     * Items, submenus and separators share this one ordered list, which is created on the first
     * insert and shared as _children.
     */
    protected ArrayList<LyComponent> _components;

    protected void init()
    {
        super.init();
        // attributes :
        _id         = null;
        _template   = null;
        _label      = null;
        _controller = null;
        // Enabled comes from the MENU.enabled setting, with true passed as the default.
        _enabled    = getBooleanValue("MENU.enabled",   true);
        _font       = getStringValue("MENU.font",       "$ALL.font");
        _color      = getStringValue("MENU.color",      "$ALL.color");
        _fontColor  = getStringValue("MENU.fontColor",  "$ALL.fontColor");
        // children :
        _components = null;
    }

    protected void initFromModel(LyComponent model)
    {
        if (model == null || _model != null) return;
        LyMenu comp = (LyMenu) model;
        _model = model;

        _label      = comp._label;
        _controller = comp._controller;
        _enabled    = comp._enabled;
        _font       = comp._font;
        _color      = comp._color;
        _fontColor  = comp._fontColor;

        // When REWRITING_MODE is set only the attributes are copied, and the children are not
        // cloned.
        if (REWRITING_MODE) return;

        int n = (comp._components == null ? 0 : comp._components.size());
        for (int i = 0; i < n; i++) {
            LyComponent elem = comp._components.get(i);
            // Each child is deep-cloned; a null entry stays null and addChild turns it into a new
            // separator.
            if (elem != null) elem = elem.cloneComponent();
            addChild(elem);
        }
    }

    protected LyMenuBase()
    {
    }

    public LyMenuBase(String label)
    {
        _label      = label;
    }

    protected LyMenuBase(LyViewNode viewNode)
    {
        initFromViewNode(viewNode);
    }

    protected void initFromViewNode(LyViewNode viewNode)
    {
        // id :
        _id = viewNode.getString("id");
        // template :
        _template = (LyMenu) viewNode.getComponent("template");
        // The template is copied before the explicit attributes so that node values override
        // template values; for example, a template with enabled true and a node with enabled false
        // ends disabled.
        if (_template != null) initFromModel(_template);
        // label :
        if (viewNode.isSpecified("label")) {
            _label = viewNode.getString("label");
        }
        // controller :
        if (viewNode.isSpecified("controller")) {
            _controller = viewNode.getString("controller");
        }
        // enabled :
        if (viewNode.isSpecified("enabled")) {
            _enabled = viewNode.getBoolean("enabled");
        }
        // font :
        if (viewNode.isSpecified("font")) {
            _font = viewNode.getString("font");
        }
        // color :
        if (viewNode.isSpecified("color")) {
            _color = viewNode.getString("color");
        }
        // fontColor :
        if (viewNode.isSpecified("fontColor")) {
            _fontColor = viewNode.getString("fontColor");
        }
    }

    protected void addChild(LyComponent child)
    {
        // Items are tested before menus, null becomes a separator, and any other type is dropped.
        if (child instanceof LyItem) addItem((LyItem)child);
        else if (child == null) addSep();
        else if (child instanceof LyMenu) addMenu((LyMenu)child);
    }

    public LyComponent cloneComponent()
    {
        LyMenu comp = new LyMenu();
        comp.initFromModel(this);
        // initFromModel only sets _model, so the clone records this menu as its template here, and
        // writeXml emits only the attributes that differ from it.
        comp._template = (LyMenu)this;
        return comp;
    }

    public String getId()
    {
        return _id;
    }

    public LyMenu getTemplate()
    {
        return _template;
    }

    public String getLabel()
    {
        return _label;
    }

    public String getController()
    {
        return _controller;
    }

    public boolean isEnabled()
    {
        return _enabled;
    }

    public String getFont()
    {
        return _font;
    }

    public boolean isDefaultFont()
    {
        if (_font == getStringValue("MENU.font")) return true;
        else return false;
    }

    public String getColor()
    {
        return _color;
    }

    public boolean isDefaultColor()
    {
        if (_color == getStringValue("MENU.color")) return true;
        else return false;
    }

    public String getFontColor()
    {
        return _fontColor;
    }

    public boolean isDefaultFontColor()
    {
        if (_fontColor == getStringValue("MENU.fontColor")) return true;
        else return false;
    }

    public LyComponent getComponent(int n)
    {
        if (_components == null) return null;
        // Negative or out-of-range indexes return null rather than throwing.
        if (n >= 0 && n < _components.size()) return _components.get(n);
        else return null;
    }

    public int getComponentCount()
    {
        if (_components == null) return 0;
        else return _components.size();
    }

    public void setId(String id)
    {
        if (id == _id || (id != null && _id != null && id.equals(_id))) return;
        // Ids are interned, which matters because separators are recognised by reference
        // comparison with SEP_ID.
        _id = (id != null ? id.intern() : null);
    }

    public void setTemplate(LyMenu model)
    {
        if (model == null) return;
        // A template can be set only once, and a second non-null template throws; null is ignored.
        if (_template != null)
        throw new IllegalStateException("BF AppEngine : attribute template was already set.");
        initFromModel(model);
        _template = model;
    }

    public void setLabel(String label)
    {
        // Label is the one required attribute, so null is rejected here while the other setters
        // accept it.
        if (label == null)
        throw new IllegalArgumentException("BF AppEngine : attribute label is required (can't be null)");
        if (label == _label || (label != null && _label != null && label.equals(_label))) return;
        _label = label;
    }

    public void setController(String controller)
    {
        if (controller == _controller || (controller != null && _controller != null && controller.equals(_controller))) return;
        _controller = controller;
    }

    public void setEnabled(boolean enabled)
    {
        // The graphical menu is updated only when the flag actually changes.
        if (enabled == _enabled) return;
        _enabled = enabled;
        if (_internalView != null) {
            ((LyGraphicalMenu)_internalView).setEnabled(enabled);
        }
    }

    public void setFont(String font)
    {
        if (font == _font || (font != null && _font != null && font.equals(_font))) return;
        _font = font;
    }

    public void setColor(String color)
    {
        if (color == _color || (color != null && _color != null && color.equals(_color))) return;
        _color = color;
    }

    public void setFontColor(String fontColor)
    {
        if (fontColor == _fontColor || (fontColor != null && _fontColor != null && fontColor.equals(_fontColor))) return;
        _fontColor = fontColor;
    }

    public void addItem(LyItem item)
    {
        insertItem(item, -1);
    }

    public void insertItem(LyItem item, int n)
    {
        if (_components == null) {
            _components = new ArrayList<LyComponent>(1);
            _children = _components;
        }
        else if (_components.contains(item)) return;
        if (n >= 0) _components.add(n, item);
        if (item != null) item.setParent(this);
        // The graphical menu gets the same index n, even when it is -1.
        if (_internalView != null) {
            ((LyGraphicalMenu)_internalView).addComponent(item, n);
        }
    }

    public void removeItem(LyItem item)
    {
        if (_components == null) throw new IllegalStateException("BF AppEngine : components list is empty");
        // The list must exist and must contain the item, else an exception is thrown; the view is
        // updated before the parent is cleared.
        if (!_components.contains(item)) throw new IllegalArgumentException("BF AppEngine : components list doesn't contain item");
        if (_internalView != null) {
            ((LyGraphicalMenu)_internalView).removeComponent(item);
        }
        item.setParent(null);
    }

    public void addSep()
    {
        insertSep(-1);
    }

    public void insertSep(int n)
    {
        // A separator is an LyItem with SEP_ID and a null second argument, and it goes through
        // insertItem so it gets the same parent and view handling as other items.
        LyItem item = new LyItem(SEP_ID, null);
        insertItem(item, n);
    }

    public void removeSep(int n)
    {
        if (_components == null) throw new IllegalStateException("BF AppEngine : components list is empty");
        // The index must be in range, and the entry must be null or have an id that is the same
        // String as SEP_ID; otherwise it throws.
        if (n < 0 || n >= _components.size() || _components.get(n) != null && _components.get(n).getId() != SEP_ID)
        throw new IllegalArgumentException("BF AppEngine : components list doesn't contain a separator at pos "+n);
        _components.remove(n);
    }

    public void addMenu(LyMenu menu)
    {
        insertMenu(menu, -1);
    }

    public void insertMenu(LyMenu menu, int n)
    {
        if (_components == null) {
            _components = new ArrayList<LyComponent>(1);
            _children = _components;
        }
        else if (_components.contains(menu)) return;
        // Submenus share the item list, so items, separators and submenus keep a single ordering.
        if (n >= 0) _components.add(n, menu);
        if (menu != null) menu.setParent(this);
        if (_internalView != null) {
            ((LyGraphicalMenu)_internalView).addComponent(menu, n);
        }
    }

    public void removeMenu(LyMenu menu)
    {
        if (_components == null) throw new IllegalStateException("BF AppEngine : components list is empty");
        // The same checks as removeItem apply: the list must exist and must hold the menu.
        if (!_components.contains(menu)) throw new IllegalArgumentException("BF AppEngine : components list doesn't contain menu");
        if (_internalView != null) {
            ((LyGraphicalMenu)_internalView).removeComponent(menu);
        }
        menu.setParent(null);
    }

    public void writeXml(PrintWriter out, boolean isInFrame)
    {
        out.print("<MENU");
        if (_id != null) {
            out.print(" id='"+LyString.getXmlString(_id)+"'");
        }
        if (_template != null) {
            out.print(" template='"+LyString.getXmlString(_template.getId())+"'");
        }
        // The label is always written because it is required.
        out.print(" label='"+LyString.getXmlString(_label)+"'");
        if (_controller != null) {
            out.print(" controller='"+LyString.getXmlString(_controller)+"'");
        }
        // Without a template, enabled is written only when it is false, the default being true;
        // with a template, it is written only when it differs from the template's value.
        if (   (_template == null && !_enabled)
            || (_template != null && _enabled != _template._enabled)) {
            out.print(" enabled='"+_enabled+"'");
        }
        if (   (_template == null && _font != getStringValue("MENU.font", "$ALL.font"))
            || (_template != null && _font != _template._font)) {
            out.print(" font='"+LyString.getXmlString(_font)+"'");
        }
        if (   (_template == null && _color != getStringValue("MENU.color", "$ALL.color"))
            || (_template != null && _color != _template._color)) {
            out.print(" color='"+LyString.getXmlString(_color)+"'");
        }
        if (   (_template == null && _fontColor != getStringValue("MENU.fontColor", "$ALL.fontColor"))
            || (_template != null && _fontColor != _template._fontColor)) {
            out.print(" fontColor='"+LyString.getXmlString(_fontColor)+"'");
        }
        // A menu with no children and no attached data is written self-closed.
        if (getChildCount() == 0 && _datas == null) {
            out.println("/>");
            return;
        }
        out.println(">");
        int n = (_components == null ? 0 : _components.size());
        for (int i = 0; i < n; i++) {
            LyComponent elem = _components.get(i);
            // Null entries and entries whose id is SEP_ID by reference are written as SEP
            // elements, and every other child writes itself in list order.
            if (elem != null && elem.getId() != SEP_ID) elem.writeXml(out, isInFrame);
            else out.println("<SEP/>");
        }
        // Attached data is written after the children and before the closing tag.
        writeDatas(out);
        out.println("</MENU>");
    }
}
