/*
 * Describes a tab container: appearance settings, an ordered list of LyTab children and an
 * optional LyConstraint. Values are set in three layers: configuration defaults in init, then a
 * template model copied by initFromModel, then only the attributes a view node explicitly
 * specifies. Child components go through addChild to either the tab list or the constraint slot,
 * and each gets this object as parent. When a graphical peer exists, tab insertions, removals and
 * selection changes are also forwarded to it as LyGraphicalTabs. writeXml turns the component back
 * into a TABS element and writes only the attributes that differ from the template or from the
 * configured defaults.
 */
package leon.view;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Hashtable;

import leon.misc.LyString;
import leon.view.getinterface.LyGetConstraintInterface;
import leon.view.getinterface.LyGetIdInterface;
import leon.view.graphic.LyGraphicalTabs;

public class LyTabs
  extends LyContainer
  implements LyGetIdInterface, LyGetConstraintInterface
{
  public final static String __VERSION = "$Id$";
  
  protected String _id;
  protected LyTabs _template;
  protected String _selectedTab;
  protected boolean _closable;
  protected String _font;
  protected String _color;
  protected String _fontColor;
  protected String _selectedColor;
  
  protected ArrayList<LyTab> _tabs;
  protected LyConstraint _constraint;
  
  protected void init()
  {
    super.init();
    _id = null;
    _template = null;
    _selectedTab = null;
    // writeXml repeats these same lookups to decide whether an attribute still holds its default.
    _closable = getBooleanValue("TABS.closable", false);
    _font = getStringValue("TABS.font", "$ALL.font");
    _color = getStringValue("TABS.color", "$ALL.color");
    _fontColor = getStringValue("TABS.fontColor", "$ALL.fontColor");
    _selectedColor = getStringValue("TABS.selectedColor", "$ALL.selectedColor");
    _tabs = null;
    _constraint = null;
  }

  protected void initFromModel(LyComponent model)
  {
    // Only the first model is applied. Once _model is set, later calls do nothing, so a second
    // template cannot be layered on top.
    if ((model != null) && (_model == null))
    {
      LyTabs tabsDesc = (LyTabs) model;
      _model = model;

      _selectedTab = tabsDesc._selectedTab;
      _closable = tabsDesc._closable;
      _font = tabsDesc._font;
      _color = tabsDesc._color;
      _fontColor = tabsDesc._fontColor;
      _selectedColor = tabsDesc._selectedColor;

      // In rewriting mode only the attributes are copied; the tabs, the constraint and the data
      // map are left out.
      if (REWRITING_MODE)
        return;

      // Each tab is cloned, so the copy owns its own children. A null entry reaches addChild,
      // which ignores it because it matches neither type.
      int nb = (tabsDesc._tabs == null) ? 0 : tabsDesc._tabs.size();
      for(int i = 0; i < nb; i++)
      {
        LyTab tab = tabsDesc._tabs.get(i);
        if (tab != null) tab = (LyTab) tab.cloneComponent();
        addChild(tab);
      }
      if (tabsDesc._constraint != null)
        addChild(tabsDesc._constraint.cloneComponent());

      // A new Hashtable is built so that edits here do not change the model's map.
      if (tabsDesc._datas != null)
        _datas = new Hashtable<>(tabsDesc._datas);
    }
  }

  public LyTabs()
  {
  }
  
  protected LyTabs(LyViewNode vn)
  {
    initFromViewNode(vn);
  }

  /**
   * The template is applied first, so any attribute specified in the node overrides the template's
   * value rather than being overwritten by it.
   */
  protected void initFromViewNode(LyViewNode vn)
  {
    _id = vn.getString("id");    
    _template = (LyTabs) vn.getComponent("template");    
    if (_template != null)
      initFromModel(_template);
    if (vn.isSpecified("selectedTab"))
      _selectedTab = vn.getString("selectedTab");
    if (vn.isSpecified("closable"))
      _closable = vn.getBoolean("closable");
    if (vn.isSpecified("font"))
      _font = vn.getString("font");
    if (vn.isSpecified("color"))
      _color = vn.getString("color");
    if (vn.isSpecified("fontColor"))
      _fontColor = vn.getString("fontColor");
    if (vn.isSpecified("selectedColor"))
      _selectedColor = vn.getString("selectedColor");
  }

  /**
   * A component of any other type, including null, is ignored.
   */
  protected void addChild(LyComponent c)
  {
    if (c instanceof LyTab)
      addTab((LyTab)c);
    else
    if (c instanceof LyConstraint)
      setConstraint((LyConstraint)c);
  }

  public LyComponent cloneComponent()
  {
    // The clone takes this object as both model and template, so its writeXml emits only what
    // differs from this instance. Its id stays null because initFromModel does not copy _id.
    LyTabs c = new LyTabs();
    c.initFromModel(this);
    c._template = this;
    return c;
  }

  public String getId()
  {
    return _id;
  }
  
  public LyTabs getTemplate()
  {
    return _template;
  }

  public String getSelectedTab()
  {
    return _selectedTab;
  }
  
  public boolean isClosable()
  {
    return _closable;
  }
  
  public String getFont()
  {
    return _font;
  }

  public boolean isDefaultFont()
  {
    // This is a reference comparison against the currently configured value, not equals.
    if (_font == getStringValue("TABS.font"))
      return true;
    
    return false;
  }
  
  public String getColor()
  {
    return _color;
  }

  public boolean isDefaultColor()
  {
    if (_color == getStringValue("TABS.color"))
      return true;
    
    return false;
  }
  
  public String getFontColor()
  {
    return _fontColor;
  }

  public boolean isDefaultFontColor()
  {
    if (_fontColor == getStringValue("TABS.fontColor"))
      return true;
    
    return false;
  }
  
  public String getSelectedColor()
  {
    return _selectedColor;
  }

  public boolean isDefaultSelectedColor()
  {
    if (_selectedColor == getStringValue("TABS.selectedColor"))
      return true;
    
    return false;
  }
  
  public LyTab getTab(int i)
  {
    if (_tabs == null)
      return null;

    // A negative or too-large index returns null instead of throwing.
    if ((i >= 0) && (i < _tabs.size()))
      return _tabs.get(i);

    return null;
  }
  
  public int getTabCount()
  {
    if (_tabs == null)
      return 0;
    
    return _tabs.size();
  }
  
  public LyConstraint getConstraint()
  {
    return _constraint;
  }

  public void setId(String id)
  {
    // The identity check covers the both-null case; equals handles equal but distinct strings. The
    // stored id is interned.
    if (id == _id)
      return;
    if ((id != null) && (_id != null) && (id.equals(_id)))
      return;

    _id = (id == null) ? null : id.intern();
  }

  public void setTemplate(LyTabs template)
  {
    // Null is ignored, and a second template throws. initFromModel runs before _template is
    // assigned.
    if (template == null)
      return;
    if (_template != null)
      throw new IllegalStateException("BF AppEngine : attribute template was already set.");
    initFromModel(template);
    _template = template;
  }
  
  public void setSelectedTab(String selectedTab)
  {
    if (selectedTab == _selectedTab)
      return;
    if ((selectedTab != null) && (_selectedTab != null) && (selectedTab.equals(_selectedTab)))
      return;
    
    _selectedTab = selectedTab;
    // The peer is only told when the value actually changes.
    if (_internalView != null)
      ((LyGraphicalTabs)_internalView).setSelectedTab(selectedTab);
  }
  
  public void setClosable(boolean closable)
  {
    if (closable == _closable)
      return;

    _closable = closable;
  }

  public void setFont(String font)
  {
    if (font == _font)
      return;
    if ((font != null) && (_font != null) && (font.equals(_font)))
      return;

    _font = font;
  }

  public void setColor(String color)
  {
    if (color == _color)
      return;
    if ((color != null) && (_color != null) && (color.equals(_color)))
      return;
    
    _color = color;
  }
  
  public void setFontColor(String fontColor)
  {
    if (fontColor == _fontColor)
      return;
    if ((fontColor != null) && (_fontColor != null) && (fontColor.equals(_fontColor)))
      return;
    
    _fontColor = fontColor;
  }
  
  public void setSelectedColor(String selectedColor)
  {
    if (selectedColor == _selectedColor)
      return;
    if ((selectedColor != null) && (_selectedColor != null) && (selectedColor.equals(_selectedColor)))
      return;
    
    _selectedColor = selectedColor;
  }
  
  public void addTab(LyTab tab)
  {
    insertTab(tab, -1);
  }

  /**
   * A negative pos appends, so addTab's -1 puts the tab last, while pos 0 puts it first. A tab
   * already in the list is skipped. A null tab is still stored but gets no parent. The peer
   * receives pos unchanged, including -1.
   */
  public void insertTab(LyTab tab, int pos)
  {
    if (_tabs == null)
      _tabs = new ArrayList<LyTab>(1);
    else
    if (_tabs.contains(tab))
      return;

    if (pos >= 0)
      _tabs.add(pos, tab);
    else
      _tabs.add(tab);
    
    if (tab != null)
      tab.setParent(this);
    
    if (_internalView != null)
      ((LyGraphicalTabs)_internalView).addTab(tab, pos);
  }
  
  public void removeTab(LyTab tab)
  {
    // Both a missing list and an unknown tab throw. The peer is updated before the model list, and
    // the parent link is cleared last.
    if (_tabs == null)
      throw new IllegalStateException("BF AppEngine : tabs list is empty");
    if (!_tabs.contains(tab))
      throw new IllegalArgumentException("BF AppEngine : tabs list doesn't contain tab");
    
    if (_internalView != null)
      ((LyGraphicalTabs)_internalView).removeTab(tab);
    
    _tabs.remove(tab);
    tab.setParent(null);
  }
  
  public void setConstraint(LyConstraint c)
  {
    // Replacing the constraint detaches the previous one, and passing null simply clears it.
    if (_constraint != null)
      _constraint.setParent(null);
    _constraint = c;
    if (c != null)
      c.setParent(this);
  }
  
  public void writeXml(PrintWriter pw, boolean extSave)
  {
    pw.print("<TABS");

    if (_id != null)
      pw.print(" id='"+LyString.getXmlString(_id)+"'");
    if (_template != null)
      pw.print(" template='"+LyString.getXmlString(_template.getId())+"'");
    // Each attribute is compared to the template's value, or to the default when there is no
    // template. For example, _closable true with no template prints closable='true'.
    if ((_template == null && _selectedTab != null) ||
        (_template != null && _selectedTab != _template._selectedTab))
      pw.print(" selectedTab='"+LyString.getXmlString(_selectedTab)+"'");
    if ((_template == null && _closable != false) ||
        (_template != null && _closable != _template._closable))
      pw.print(" closable='"+_closable+"'");
    // The default is recomputed with the same call used in init and compared by reference.
    if ((_template == null && _font != getStringValue("TABS.font", "$ALL.font")) ||
        (_template != null && _font != _template._font))
      pw.print(" font='"+LyString.getXmlString(_font)+"'");
    if ((_template == null && _color != getStringValue("TABS.color", "$ALL.color")) ||
        (_template != null && _color != _template._color))
      pw.print(" color='"+LyString.getXmlString(_color)+"'");
    if ((_template == null && _fontColor != getStringValue("TABS.fontColor", "$ALL.fontColor")) ||
        (_template != null && _fontColor != _template._fontColor))
      pw.print(" fontColor='"+LyString.getXmlString(_fontColor)+"'");
    if ((_template == null && _selectedColor != getStringValue("TABS.selectedColor", "$ALL.selectedColor")) ||
        (_template != null && _selectedColor != _template._selectedColor))
      pw.print(" selectedColor='"+LyString.getXmlString(_selectedColor)+"'");
    // With no children and no data the element closes itself on the same line.
    if (getChildCount() == 0 && _datas == null)
    {
      pw.println("/>");
      return;
    }
    pw.println(">");
    
    // Children are written in a fixed order: tabs in list order, then the constraint, then the
    // data.
    int nb = (_tabs == null) ? 0 : _tabs.size();
    for(int i = 0; i < nb; i++)
    {
      LyTab tab = _tabs.get(i);
      tab.writeXml(pw, extSave);
    }
    if (_constraint != null)
      _constraint.writeXml(pw, extSave);
    
    writeDatas(pw);
    
    pw.println("</TABS>");
  }
}
