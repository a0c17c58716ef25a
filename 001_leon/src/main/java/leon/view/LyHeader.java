/*
 * Models one column header of a table view: its label, image, sort state, sizing, alignment,
 * tooltip and border settings. Values start from configured defaults in init, can be copied in one
 * step from a model header by initFromModel, and are then overridden attribute by attribute from a
 * view node. Setters ignore unchanged values. For sort, direction, fixed, column width and border,
 * a setter also passes the new value to the attached graphical header when one exists. writeXml
 * writes only the attributes that differ from the template, or from the defaults when there is no
 * template.
 */
package leon.view;

import java.io.PrintWriter;

import leon.misc.LyString;
import leon.view.getinterface.LyGetIdInterface;
import leon.view.getinterface.LyGetLabelInterface;
import leon.view.graphic.LyGraphicalHeader;

public class LyHeader extends LyComponent 
  implements LyGetIdInterface, LyGetLabelInterface
{
  public static final String __VERSION = "$Id$";

  public enum Align { LEFT, RIGHT, CENTER };
  
  /**
   * Maps a name (any case) or a digit code to an Align. Null gives null, and any other
   * unrecognised text falls back to LEFT: "center" and "2" both give CENTER, while "3" gives LEFT.
   */
  public static final Align getAlign(String s)
  {
    if(s==null)
      return null;
    else if(s.equalsIgnoreCase("LEFT")||s.equals("0")) 
      return Align.LEFT;
    else if(s.equalsIgnoreCase("RIGHT")||s.equals("1")) 
      return Align.RIGHT;
    else if(s.equalsIgnoreCase("CENTER")||s.equals("2")) 
      return Align.CENTER;
    return Align.LEFT;
  }

  protected String _id;
  protected LyHeader _template;
  protected String _label;
  protected String _image;
  protected int _sort;
  protected boolean _increasing;
  protected boolean _sortable;
  protected boolean _resizable;
  protected boolean _fixed;
  protected boolean _wrap;
  protected boolean _hidden;
  protected Align _align;
  protected String _tooltip;
  protected String _overview;
  protected double _columnWidth;
  protected int _borderWidth;
  protected String _borderColor;

  /**
   * Defaults come from the configured "HEADER.*" keys with the given fallbacks, and align starts
   * at LEFT. writeXml compares against these same keys and fallbacks when there is no template, so
   * a change here must be mirrored there.
   */
  protected void init()
  {
    super.init();
    _id = null;
    _template = null;
    _label = null;
    _image = getStringValue("HEADER.image","$ALL.image");
    _sort = getIntValue("HEADER.sort",-1);
    _increasing = getBooleanValue("HEADER.increasing",false);
    _sortable = getBooleanValue("HEADER.sortable",true);
    _resizable = getBooleanValue("HEADER.resizable",true);
    _fixed = getBooleanValue("HEADER.fixed",false);
    _wrap = getBooleanValue("HEADER.wrap",false);
    _hidden = getBooleanValue("HEADER.hidden",false);
    _align = Align.LEFT;
    _tooltip = null;
    _overview = null;
    _columnWidth = getDoubleValue("HEADER.columnWidth",0);
    _borderWidth = getIntValue("HEADER.borderWidth",-1);
    _borderColor = getStringValue("HEADER.borderColor","$ALL.borderColor");
  }

  /**
   * Copies every attribute except id and template. It returns at once if a model has already been
   * applied, so it runs at most once per header and a later model cannot overwrite the values. A
   * cModel that is not a LyHeader throws ClassCastException. String fields end up holding the
   * model's own references, which writeXml relies on when it compares them with !=.
   */
  protected void initFromModel(LyComponent cModel)
  {
    if(cModel == null || _model != null)
      return;
    LyHeader model = (LyHeader)cModel;
    _model = cModel;

    _label = model._label;
    _image = model._image;
    _sort = model._sort;
    _increasing = model._increasing;
    _sortable = model._sortable;
    _resizable = model._resizable;
    _fixed = model._fixed;
    _wrap = model._wrap;
    _hidden = model._hidden;
    _align = model._align;
    _tooltip = model._tooltip;
    _overview = model._overview;
    _columnWidth = model._columnWidth;
    _borderWidth = model._borderWidth;
    _borderColor = model._borderColor;

    return;
  }

  public LyHeader()
  {
    super();
  }

  protected LyHeader(LyViewNode viewNode)
  {
    super();
    initFromViewNode(viewNode);
  }

  /**
   * The template's values are applied first, and then each attribute the node explicitly specifies
   * overrides them. For example, a node with a template and label 'X' keeps all the template's
   * other settings but uses 'X' as its label. An align text that getAlign does not recognise
   * becomes LEFT.
   */
  protected void initFromViewNode(LyViewNode viewNode)
  {
    _id = viewNode.getString("id");
    _template = (LyHeader)viewNode.getComponent("template");
    if(_template!=null) 
      initFromModel(_template);

    if(viewNode.isSpecified("label") == true)
      _label = viewNode.getString("label");
    if(viewNode.isSpecified("image") == true)
      _image = viewNode.getString("image");
    if(viewNode.isSpecified("sort") == true)
      _sort = viewNode.getInt("sort");
    if(viewNode.isSpecified("increasing") == true)
      _increasing = viewNode.getBoolean("increasing");
    if(viewNode.isSpecified("sortable") == true)
      _sortable = viewNode.getBoolean("sortable");
    if(viewNode.isSpecified("resizable") == true)
      _resizable = viewNode.getBoolean("resizable");
    if(viewNode.isSpecified("fixed") == true)
      _fixed = viewNode.getBoolean("fixed");
    if(viewNode.isSpecified("wrap") == true)
      _wrap = viewNode.getBoolean("wrap");
    if(viewNode.isSpecified("hidden") == true)
      _hidden = viewNode.getBoolean("hidden");
    if(viewNode.isSpecified("align") == true)
      _align = getAlign(viewNode.getString("align"));
    if(viewNode.isSpecified("tooltip") == true)
      _tooltip = viewNode.getString("tooltip");
    if(viewNode.isSpecified("overview") == true)
      _overview = viewNode.getString("overview");
    if(viewNode.isSpecified("columnWidth") == true)
      _columnWidth = viewNode.getDouble("columnWidth");
    if(viewNode.isSpecified("borderWidth") == true)
      _borderWidth = viewNode.getInt("borderWidth");
    if(viewNode.isSpecified("borderColor") == true)
      _borderColor = viewNode.getString("borderColor");
  }

  /**
   * The clone takes this header's attributes and records this header as its template, so the
   * clone's writeXml emits only the attributes changed after cloning. The id is not copied.
   */
  public LyComponent cloneComponent()
  {
    LyHeader cloneComponent = new LyHeader();
    cloneComponent.initFromModel(this);
    cloneComponent._template = this;
    return cloneComponent;
  }

  public String getId()
  {
    return _id;
  }
  
  public LyHeader getTemplate()
  {
    return _template;
  }

  public String getLabel()
  {
    return _label;
  }

  public String getImage()
  {
    return _image;
  }

  /**
   * Compares by reference, not with equals. It is true only when _image is the same String
   * instance that the default lookup returns.
   */
  public boolean isDefaultImage()
  {
    if(_image == getStringValue("HEADER.image","$ALL.image"))
      return true;
    else
      return false;
  }

  public int getSort()
  {
    return _sort;
  }

  public boolean isIncreasing()
  {
    return _increasing;
  }

  public boolean isSortable()
  {
    return _sortable;
  }

  public boolean isResizable()
  {
    return _resizable;
  }

  public boolean isFixed()
  {
    return _fixed;
  }

  public boolean isWrap()
  {
    return _wrap;
  }
  
  public boolean isHidden()
  {
    return _hidden;
  }

  public Align getAlign()
  {
    return _align;
  }

  public String getTooltip()
  {
    return _tooltip;
  }

  public String getOverview()
  {
    return _overview;
  }

  public double getColumnWidth()
  {
    return _columnWidth;
  }
  
  public int getBorderWidth()
  {
    return _borderWidth;
  }
  
  public String getBorderColor()
  {
    return _borderColor;
  }

  /**
   * Like isDefaultImage, this compares references, so an equal but distinct String counts as
   * non-default.
   */
  public boolean isDefaultBorderColor()
  {
    if(_borderColor == getStringValue("HEADER.borderColor","$ALL.borderColor"))
      return true;
    else
      return false;
  }

  /**
   * Stores an interned copy, so equal ids share a single instance; null clears the id.
   */
  public void setId(String id)
  {
    if(id==_id || (id!=null && _id!=null && id.equals(_id)))
      return;
    _id = (id != null ? id.intern() : null);
  }

  /**
   * A null template is ignored, and a second non-null template throws IllegalStateException.
   * initFromModel runs before the template is recorded and replaces the current attributes with
   * the template's, unless a model was applied earlier.
   */
  public void setTemplate(LyHeader template)
  {
    if(template == null)
      return;
    if(_template != null)
      throw new IllegalStateException("BF AppEngine : attribute template was already set.");
    initFromModel(template);
    _template = template;
  }

  public void setLabel(String label)
  {
    if(label==_label || (label!=null && _label!=null && label.equals(_label)))
      return;
    _label = label;
  }

  public void setImage(String image)
  {
    if(image==_image || (image!=null && _image!=null && image.equals(_image)))
      return;
    _image = image;
  }

  /**
   * When a graphical view is attached, it is cast to LyGraphicalHeader and kept in step; the same
   * pattern appears in the other setters that forward to the view.
   */
  public void setSort(int sort)
  {
    if(sort == _sort)
      return;
    _sort = sort;
    if(_internalView != null)
      ((LyGraphicalHeader)_internalView).setSort(sort);
  }

  public void setIncreasing(boolean increasing)
  {
    if(increasing == _increasing)
      return;
    _increasing = increasing;
    if(_internalView != null)
      ((LyGraphicalHeader)_internalView).setIncreasing(increasing);
  }

  public void setSortable(boolean sortable)
  {
    if(sortable == _sortable)
      return;
    _sortable = sortable;
  }

  public void setResizable(boolean resizable)
  {
    if(resizable == _resizable)
      return;
    _resizable = resizable;
  }

  public void setFixed(boolean fixed)
  {
    if(fixed == _fixed)
      return;
    _fixed = fixed;
    if(_internalView != null)
      ((LyGraphicalHeader)_internalView).setFixed(fixed);
  }

  public void setWrap(boolean wrap)
  {
    if(wrap == _wrap)
      return;
    _wrap = wrap;
  }

  public void setHidden(boolean hidden)
  {
    if(hidden == _hidden)
      return;
    _hidden = hidden;
  }

  /**
   * Null is rejected only after the equality check. If _align is already null (getAlign returns
   * null for null text), setAlign(null) returns without an exception.
   */
  public void setAlign(Align align)
  {
    if(align == _align)
      return;
    if(align == null)
      throw new IllegalArgumentException("BF AppEngine : invalid value for attribute align");
    _align = align;
  }

  public void setTooltip(String tooltip)
  {
    if(tooltip==_tooltip || (tooltip!=null && _tooltip!=null && tooltip.equals(_tooltip)))
      return;
    _tooltip = tooltip;
  }

  public void setOverview(String overview)
  {
    if(overview==_overview || (overview!=null && _overview!=null && overview.equals(_overview)))
      return;
    _overview = overview;
  }

  public void setColumnWidth(double columnWidth)
  {
    if(columnWidth == _columnWidth)
      return;
    _columnWidth = columnWidth;
    if(_internalView!=null)
      ((LyGraphicalHeader)_internalView).setColumnWidth(columnWidth);
  }

  public void setBorderWidth(int width)
  {
    if(width == _borderWidth)
      return;
    _borderWidth = width;
    if(_internalView!=null)
      ((LyGraphicalHeader)_internalView).setBorderWidth(width);
  }

  public void setBorderColor(String color)
  {
    if(color==_borderColor || (color!=null && _borderColor!=null && color.equals(_borderColor)))
      return;
    _borderColor = color;
    if(_internalView!=null)
      ((LyGraphicalHeader)_internalView).setBorderColor(color);
  }

  /**
   * Writes a single self-closing HEADER element. Each attribute is written when it differs from
   * the template's value, or from the init default when there is no template. Strings are compared
   * with != by reference, so an equal but distinct String is still written out.
   */
  public void writeXml(PrintWriter pw, boolean debug)
  {
    pw.print("<HEADER");
    if(_id != null)
      pw.print(" id='"+LyString.getXmlString(_id)+"'");
    // The template's id is written with XML escaping.
    if(_template!=null) 
      pw.print(" template='"+LyString.getXmlString(_template.getId())+"'");
    // With a template, even a null label that differs from the template's is written through
    // getXmlString.
    if(
      (_template==null && _label!=null)
      || (_template!=null && _label!=_template._label)
    )
      pw.print(" label='"+LyString.getXmlString(_label)+"'");
    if(
      (_template==null && _image!=getStringValue("HEADER.image","$ALL.image"))
      || (_template!=null && _image!=_template._image)
    )
      pw.print(" image='"+LyString.getXmlString(_image)+"'");
    if(
      (_template==null && _sort!=getIntValue("HEADER.sort",-1))
      || (_template!=null && _sort!=_template._sort)
    )
      pw.print(" sort='"+_sort+"'");
    if(
      (_template==null && _increasing!=false)
      || (_template!=null && _increasing!=_template._increasing)
    )
      pw.print(" increasing='"+_increasing+"'");
    if(
      (_template==null && _sortable!=true)
      || (_template!=null && _sortable!=_template._sortable)
    )
      pw.print(" sortable='"+_sortable+"'");
    if(
      (_template==null && _resizable!=true)
      || (_template!=null && _resizable!=_template._resizable)
    )
      pw.print(" resizable='"+_resizable+"'");
    if(
      (_template==null && _fixed!=false)
      || (_template!=null && _fixed!=_template._fixed)
    )
      pw.print(" fixed='"+_fixed+"'");
    if(
      (_template==null && _wrap!=false)
      || (_template!=null && _wrap!=_template._wrap)
    )
      pw.print(" wrap='"+_wrap+"'");
    if(
      (_template==null && _hidden!=false)
      || (_template!=null && _hidden!=_template._hidden)
    )
      pw.print(" hidden='"+_hidden+"'");
    // With no template, LEFT is treated as the default and omitted, while RIGHT and CENTER are
    // written. With a template, any differing value is written: a template of CENTER with this
    // header set to LEFT prints align='LEFT'. A null align prints nothing.
    if(_template==null || _align!=_template._align)
    {
      if(_align==Align.LEFT&&_template!=null) 
        pw.print(" align='LEFT'");
      else if(_align==Align.RIGHT)
        pw.print(" align='RIGHT'");
      else if(_align==Align.CENTER)
        pw.print(" align='CENTER'");
    }
    if(
      (_template==null && _tooltip!=null)
      || (_template!=null && _tooltip!=_template._tooltip)
    )
      pw.print(" tooltip='"+LyString.getXmlString(_tooltip)+"'");
    if(
      (_template==null && _overview!=null)
      || (_template!=null && _overview!=_template._overview)
    )
      pw.print(" overview='"+LyString.getXmlString(_overview)+"'");
    // The double is concatenated as-is, so a width of 120 is written as '120.0'.
    if(
      (_template==null && _columnWidth!=getDoubleValue("HEADER.columnWidth",0))
      || (_template!=null && _columnWidth!=_template._columnWidth)
    )
      pw.print(" columnWidth='"+_columnWidth+"'");
    if(
      (_template==null && _borderWidth!=getIntValue("HEADER.borderWidth",-1))
      || (_template!=null && _borderWidth!=_template._borderWidth)
    )
      pw.print(" borderWidth='"+_borderWidth+"'");
    if(
      (_template==null && _borderColor!=getStringValue("HEADER.borderColor","$ALL.borderColor"))
      || (_template!=null && _borderColor!=_template._borderColor)
    )
      pw.print(" borderColor='"+LyString.getXmlString(_borderColor)+"'");
    // Closes the element and ends the line, so each header takes one line of output.
    pw.println("/>");
  }
}
