/*
 * Holds an ordered list of LyFooter children with shared font and colour settings, and writes them
 * as a FOOTERS element enclosing each footer's own element. The list is created on first insertion
 * and also installed as the inherited _children list, so generic child counts see the same
 * entries. A template, taken from a view node, setTemplate or cloneComponent, supplies the
 * settings and, outside rewriting mode, a clone of each of its footers. writeXml then prints only
 * settings that differ from the template or from configuration defaults.
 */
package leon.view;

import java.io.PrintWriter;
import java.util.ArrayList;

import leon.misc.LyString;
import leon.view.getinterface.LyGetIdInterface;

public class LyFooters
    extends LyComponent
    implements LyGetIdInterface
{
  public static final String __VERSION = "$Id$";
  protected String _id;
  protected LyFooters _template;
  protected String _font;
  protected String _color;
  protected String _fontColor;

  protected ArrayList<LyFooter> _footers;
  
  protected void init()
  {
    super.init();
    _id = null;
    _template = null;
    _font = getStringValue("FOOTERS.font", "$ALL.font");
    _color = getStringValue("FOOTERS.color", "$ALL.color");
    _fontColor = getStringValue("FOOTERS.fontColor", "$ALL.fontColor");
    _footers = null;
  }

  /**
   * Runs at most once per instance; in REWRITING_MODE only the settings are copied and the
   * template's footers are not brought over.
   */
  protected void initFromModel(LyComponent model)
  {
    if (model == null || _model != null)
      return;

    LyFooters template = (LyFooters) model;
    _model = model;
    _font = template._font;
    _color = template._color;
    _fontColor = template._fontColor;
    if (REWRITING_MODE)
      return;

    int n = template._footers == null ? 0 : template._footers.size();
    // The footers added here are clones, not the template's own objects; a null template entry
    // stays null, fails the instanceof test in addChild and is dropped.
    for (int i = 0; i < n; i++)
    {
    	LyFooter templateChild = template._footers.get(i);
      if (templateChild != null)
        templateChild = (LyFooter) templateChild.cloneComponent();
      addChild(templateChild);
    }
  }

  public LyFooters()
  {
  }
  
  protected LyFooters(LyViewNode node)
  {
    initFromViewNode(node);
  }

  protected void initFromViewNode(LyViewNode node)
  {
    _id = node.getString("id");
    _template = (LyFooters) node.getComponent("template");
    if (_template != null)
      initFromModel(_template);
    if (node.isSpecified("font"))
      _font = node.getString("font");
    if (node.isSpecified("color"))
      _color = node.getString("color");
    if (node.isSpecified("fontColor"))
      _fontColor = node.getString("fontColor");
  }

  /**
   * Children other than LyFooter are ignored.
   */
  protected void addChild(LyComponent child)
  {
    if (child instanceof LyFooter)
      addFooter((LyFooter)child);
  }
  
  /**
   * The clone receives this container's settings and cloned footers but not its id, and records
   * this container as its template.
   */
  public LyComponent cloneComponent()
  {
    LyFooters clone = new LyFooters();
    clone.initFromModel(this);
    clone._template = this;
    return clone;
  }
  
  //
  // getters & setters
  //

  public String getId()
  {
    return _id;
  }

  public LyFooters getTemplate()
  {
    return _template;
  }

  public String getFont()
  {
    return _font;
  }
  
  public boolean isDefaultFont()
  {
    if (_font == getStringValue("FOOTERS.font", "$ALL.font"))
      return true;
    return false;
  }

  public String getColor()
  {
    return _color;
  }
  
  public boolean isDefaultColor()
  {
    if (_color == getStringValue("FOOTERS.color", "$ALL.color"))
      return true;
    return false;
  }

  public String getFontColor()
  {
    return _fontColor;
  }
  
  public boolean isDefaultFontColor()
  {
    if (_fontColor == getStringValue("FOOTERS.fontColor", "$ALL.fontColor"))
      return true;
    return false;
  }

  /**
   * Returns null instead of throwing when there are no footers yet or the index lies outside 0 to
   * count minus one.
   */
  public LyFooter getFooter(int i)
  {
    if (_footers == null)
      return null;
    if (i < 0 || i >= _footers.size())
      return null;
    return _footers.get(i);
  }
  
  public int getFooterCount()
  {
    if (_footers == null)
      return 0;
    return _footers.size();
  }

  public void setId(String id)
  {
    if (id == _id || (id != null && _id != null && id.equals(_id)))
      return;
    _id = id !=null ? id.intern() : null;
  }  
  
  public void setTemplate(LyFooters template)
  {
    if (template == null)
      return;
    if (_template != null)
      throw new IllegalStateException("BF AppEngine : attribute template was already set.");
    initFromModel(template);
    _template = template;
  }
  
  public void setFont(String font)
  {
    if (font == _font || (font != null && _font != null && font.equals(_font)))
      return;
    _font = font;
  }

  public void setColor(String color)
  {
    if (color == _color || (color != null && _color != null && color.equals(_color)))
      return;
    _color = color;
  }

  public void setFontColor(String fontColor)
  {
    if (fontColor == _fontColor || (fontColor != null && _fontColor != null && fontColor.equals(_fontColor)))
      return;
    _fontColor = fontColor;
  }

  public void addFooter(LyFooter footer)
  {
    insertFooter(footer, -1);
  }

  /**
   * Builds the list lazily with room for one entry and aliases it as _children. A footer already
   * present is not added again, so a null entry can be stored at most once. A non-negative pos
   * beyond the current size makes ArrayList throw IndexOutOfBoundsException. The inserted footer
   * gets this container as parent.
   */
  public void insertFooter (LyFooter header, int pos)
  {
    if (_footers == null)
    {
      _footers = new ArrayList<LyFooter>(1);
      _children = _footers;
    }
    else
    {
      if (_footers.contains(header))
        return;
    }
    // a negative position appends
    if (pos >= 0)
      _footers.add(pos, header);
    else
      _footers.add(header);
    if (header != null)
        header.setParent(this);
  }
  

  //
  // xml
  //

  public void writeXml(PrintWriter pw, boolean showInternalView)
  {
    pw.print("<FOOTERS");
    
    if (_id != null)
      pw.print(" id='"+ LyString.getXmlString(_id) + "'");
    // Unlike LyFooter, the template attribute is printed whenever a template is set, even if its
    // id is null.
    if (_template != null)
      pw.print(" template='"+ LyString.getXmlString(_template.getId()) + "'");
    if ((_template == null && _font != getStringValue("FOOTERS.font", "$ALL.font")) || (_template != null && _font != _template._font))
      pw.print(" font='"+ LyString.getXmlString(_font) + "'");
    if ((_template == null && _color != getStringValue("FOOTERS.color", "$ALL.color")) || (_template != null && _color != _template._color))
      pw.print(" color='"+ LyString.getXmlString(_color) + "'");
    if ((_template == null && _fontColor != getStringValue("FOOTERS.fontColor", "$ALL.fontColor")) || (_template != null && _fontColor != _template._fontColor))
      pw.print(" fontColor='"+ LyString.getXmlString(_fontColor) + "'");

    // Self-closing only with no children and _datas null; with _datas set but no footers, an open
    // and close tag pair is written with nothing between them.
    if (getChildCount() == 0 && _datas == null)
    {
      pw.println("/>");
    }
    else
    {
      pw.println(">");
      int n = _footers == null ? 0 : _footers.size();
      for (int i = 0; i < n; i++)
      {
    	  LyComponent child = _footers.get(i);
        child.writeXml(pw, showInternalView);
      }
      pw.println("</FOOTERS>");
    }
  }

}
