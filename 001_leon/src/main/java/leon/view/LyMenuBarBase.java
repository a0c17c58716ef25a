/*
 * Holds a menu bar's attributes and children (an optional icon and a list of menus), filled from
 * configured defaults in init, from a parsed view node, or by copying a template component.
 * initFromViewNode reads the id and template first and copies the template through initFromModel,
 * then lets attributes that are explicitly specified override the copied values. cloneComponent
 * builds a new LyMenuBar from this one and records this one as its template. writeXml writes a
 * MENUBAR element and emits style attributes only when they differ, by reference, from the default
 * or template values. Child changes are forwarded to the graphical menu bar when one exists.
 */
package leon.view;

import java.io.PrintWriter;
import java.util.ArrayList;

import leon.misc.LyString;
import leon.view.getinterface.LyGetIdInterface;
import leon.view.graphic.LyGraphicalMenuBar;

/**
 *  Menu bar.
 */
public abstract class LyMenuBarBase
extends LyComponent
implements LyGetIdInterface
{
    public static final String __VERSION = "$Id$";

    protected String _id;
    protected LyMenuBar _template;
    protected String _font;
    protected String _color;
    protected String _fontColor;
    protected LyIcon _icon;
    /**
     * Created on the first insert and then shared as _children, so the base class and this class
     * see the same list.
     */
    protected ArrayList<LyMenu> _menus;

    protected void init()
    {
        super.init();
        // attributes :
        _id         = null;
        _template   = null;
        // Style attributes start from configured values looked up with a MENUBAR-specific key and
        // an $ALL key, and writeXml repeats the same lookup to decide which attributes to omit.
        _font       = getStringValue("MENUBAR.font",      "$ALL.font");
        _color      = getStringValue("MENUBAR.color",     "$ALL.color");
        _fontColor  = getStringValue("MENUBAR.fontColor", "$ALL.fontColor");
        // children :
        _icon = null;
        _menus = null;
    }

    protected void initFromModel(LyComponent model)
    {
        // A component takes a model at most once, so a second call and a null model are ignored.
        if (model == null || _model != null) return;
        LyMenuBar comp = (LyMenuBar) model;
        _model = model;

        _font       = comp._font;
        _color      = comp._color;
        _fontColor  = comp._fontColor;

        // When REWRITING_MODE is set only the attributes are copied, and the new bar gets no icon
        // or menus.
        if (REWRITING_MODE) return;

        if (comp._icon != null) {
            addChild(comp._icon.cloneComponent());
        }
        int n = (comp._menus == null ? 0 : comp._menus.size());
        for (int i = 0; i < n; i++) {
            LyMenu elem = comp._menus.get(i);
            // Each menu is deep-cloned so the new bar owns its own instances; a null entry stays
            // null and addChild drops it.
            if (elem != null) elem = (LyMenu) elem.cloneComponent();
            addChild(elem);
        }
    }

    public LyMenuBarBase()
    {
    }

    protected LyMenuBarBase(LyViewNode viewNode)
    {
        initFromViewNode(viewNode);
    }

    protected void initFromViewNode(LyViewNode viewNode)
    {
        // id :
        _id = viewNode.getString("id");
        // template :
        _template = (LyMenuBar) viewNode.getComponent("template");
        // The template is applied before the explicit attributes so that node values win; for
        // example, template font A with node font B ends as B.
        if (_template != null) initFromModel(_template);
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
        // Dispatch is by runtime type, and null or any other type is silently dropped.
        if (child instanceof LyIcon) setIcon((LyIcon)child);
        else if (child instanceof LyMenu) addMenu((LyMenu)child);
    }

    public LyComponent cloneComponent()
    {
        LyMenuBar comp = new LyMenuBar();
        comp.initFromModel(this);
        // initFromModel only sets _model, so _template is set here; writeXml then emits
        // template='id' and only the attributes that changed after cloning.
        comp._template = (LyMenuBar)this;
        return comp;
    }

    public String getId()
    {
        return _id;
    }

    public LyMenuBar getTemplate()
    {
        return _template;
    }

    public String getFont()
    {
        return _font;
    }

    public boolean isDefaultFont()
    {
        if (_font == getStringValue("MENUBAR.font")) return true;
        else return false;
    }

    public String getColor()
    {
        return _color;
    }

    public boolean isDefaultColor()
    {
        if (_color == getStringValue("MENUBAR.color")) return true;
        else return false;
    }

    public String getFontColor()
    {
        return _fontColor;
    }

    public boolean isDefaultFontColor()
    {
        if (_fontColor == getStringValue("MENUBAR.fontColor")) return true;
        else return false;
    }

    public LyIcon getIcon()
    {
        return _icon;
    }

    public LyMenu getMenu(int n)
    {
        if (_menus == null) return null;
        // Negative or out-of-range indexes give null instead of throwing.
        if (n >= 0 && n < _menus.size()) return _menus.get(n);
        else return null;
    }

    public int getMenuCount()
    {
        if (_menus == null) return 0;
        else return _menus.size();
    }

    public void setId(String id)
    {
        if (id == _id || (id != null && _id != null && id.equals(_id))) return;
        // The id is interned, so equal ids from different sources share one String instance.
        _id = (id != null ? id.intern() : null);
    }

    public void setTemplate(LyMenuBar model)
    {
        if (model == null) return;
        // A template can be set only once, and a second non-null template throws; a null model
        // returns earlier without effect.
        if (_template != null)
        throw new IllegalStateException("BF AppEngine : attribute template was already set.");
        initFromModel(model);
        _template = model;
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

    public void setIcon(LyIcon icon)
    {
        // The old icon is detached before it is replaced, and passing null just removes the
        // current icon.
        if (_icon != null) _icon.setParent(null);
        _icon = icon;
        if (icon != null) icon.setParent(this);
    }

    public void addMenu(LyMenu menu)
    {
        insertMenu(menu, -1);
    }

    public void insertMenu(LyMenu menu, int n)
    {
        if (_menus == null) {
            _menus = new ArrayList<LyMenu>(1);
            _children = _menus;
        }
        else if (_menus.contains(menu)) return;
        if (n >= 0) _menus.add(n, menu);
        if (menu != null) menu.setParent(this);
        // The graphical bar receives the same index n, including -1.
        if (_internalView != null) {
            ((LyGraphicalMenuBar)_internalView).addMenu(menu, n);
        }
    }

    public void removeMenu(LyMenu menu)
    {
        if (_menus == null) throw new IllegalStateException("BF AppEngine : menus list is empty");
        // Removal demands an existing list that holds the menu; the view is told first, then the
        // menu's parent is cleared.
        if (!_menus.contains(menu)) throw new IllegalArgumentException("BF AppEngine : menus list doesn't contain menu");
        if (_internalView != null) {
            ((LyGraphicalMenuBar)_internalView).removeMenu(menu);
        }
        menu.setParent(null);
    }

    public void writeXml(PrintWriter out, boolean isInFrame)
    {
        out.print("<MENUBAR");
        if (_id != null) {
            out.print(" id='"+LyString.getXmlString(_id)+"'");
        }
        if (_template != null) {
            out.print(" template='"+LyString.getXmlString(_template.getId())+"'");
        }
        // Font is written when there is no template and it is not the same String as the
        // configured default, or when it is not the same String as the template's; a value copied
        // from the template is therefore omitted.
        if (   (_template == null && _font != getStringValue("MENUBAR.font", "$ALL.font"))
            || (_template != null && _font != _template._font)) {
            out.print(" font='"+LyString.getXmlString(_font)+"'");
        }
        if (   (_template == null && _color != getStringValue("MENUBAR.color", "$ALL.color"))
            || (_template != null && _color != _template._color)) {
            out.print(" color='"+LyString.getXmlString(_color)+"'");
        }
        if (   (_template == null && _fontColor != getStringValue("MENUBAR.fontColor", "$ALL.fontColor"))
            || (_template != null && _fontColor != _template._fontColor)) {
            out.print(" fontColor='"+LyString.getXmlString(_fontColor)+"'");
        }
        // An element with no children and no _datas is written self-closed.
        if (getChildCount() == 0 && _datas == null) {
            out.println("/>");
            return;
        }
        out.println(">");
        if (_icon != null) {
            // The icon is written before the menus, which follow in list order.
            _icon.writeXml(out, isInFrame);
        }
        int n = (_menus == null ? 0 : _menus.size());
        for (int i = 0; i < n; i++) {
            LyMenu elem = _menus.get(i);
            elem.writeXml(out, isInFrame);
        }
        out.println("</MENUBAR>");
    }
}
