/*
 * Describes one footer entry (label, tooltip, alignment, font, colours, wrap flag) and writes it
 * back as a FOOTER XML element. Values start from configuration defaults in init. They may be
 * copied once from a template footer, then overridden by any attribute a view node specifies.
 * cloneComponent uses the same copy path and records the source as template, so writeXml emits
 * only attributes that differ from that template, or from configured defaults when there is none.
 * Among the setters, only setLabel also updates an existing internal view.
 */
package leon.view;

import java.io.PrintWriter;

import leon.misc.LyString;
import leon.view.getinterface.LyGetIdInterface;
import leon.view.getinterface.LyGetLabelInterface;
import leon.view.graphic.LyGraphicalFooter;
import leon.view.setinterface.LySetLabelInterface;

public class LyFooter
    extends LyComponent
    implements LyGetIdInterface, LyGetLabelInterface, LySetLabelInterface
{
  public static final String __VERSION = "$Id$";
  protected String _id;
  protected LyFooter _template;
  protected String _label;
  protected String _tooltip;
  protected LyHeader.Align _align;
  protected String _font;
  protected String _color;
  protected String _fontColor;
  protected boolean _wrap;
  
  /**
   * Resets every attribute to its starting value: align is LEFT, and font, colours and wrap come
   * from the FOOTER configuration keys, with the matching $ALL key passed as second argument.
   */
  protected void init()
  {
    super.init();
    _id = null;
    _template = null;
    _label = null;
    _tooltip = null;
    _align = LyHeader.Align.LEFT;
    _font = getStringValue("FOOTER.font", "$ALL.font");
    _color = getStringValue("FOOTER.color", "$ALL.color");
    _fontColor = getStringValue("FOOTER.fontColor", "$ALL.fontColor");
    _wrap = getBooleanValue("FOOTER.wrap", false);
  }

  protected void initFromModel(LyComponent model)
  {
    // Copying happens at most once: after _model is set, later calls return without touching the
    // attributes. Id and template are not copied; callers record _template themselves.
    if (model == null || _model != null)
      return;

    LyFooter template = (LyFooter) model;
    _model = model;
    _label = template._label;
    _tooltip = template._tooltip;
    _align = template._align;
    _font = template._font;
    _color = template._color;
    _fontColor = template._fontColor;
    _wrap = template._wrap;
  }

  public LyFooter()
  {
  }
  
  protected LyFooter(LyViewNode node)
  {
    initFromViewNode(node);
  }

  /**
   * Order matters: the template is applied first so each attribute the node specifies overrides
   * the copied value, while attributes the node omits keep the template's value or their earlier
   * value.
   */
  protected void initFromViewNode(LyViewNode node)
  {
    _id = node.getString("id");
    _template = (LyFooter) node.getComponent("template");
    if (_template != null)
      initFromModel(_template);
    if (node.isSpecified("label"))
      _label = node.getString("label");
    if (node.isSpecified("tooltip"))
      _tooltip = node.getString("tooltip");
    if (node.isSpecified("align"))
      _align = LyHeader.getAlign(node.getString("align"));
    if (node.isSpecified("font"))
      _font = node.getString("font");
    if (node.isSpecified("color"))
      _color = node.getString("color");
    if (node.isSpecified("fontColor"))
      _fontColor = node.getString("fontColor");
    if (node.isSpecified("wrap"))
      _wrap = node.getBoolean("wrap");
  }

  /**
   * The clone gets this footer's attribute values but not its id, and points back to this footer
   * as template, so its writeXml output shows only later changes.
   */
  public LyComponent cloneComponent()
  {
    LyFooter clone = new LyFooter();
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

  public LyFooter getTemplate()
  {
    return _template;
  }

  public String getLabel()
  {
    return _label;
  }

  public String getTooltip()
  {
    return _tooltip;
  }
  
    public LyHeader.Align getAlign()
      {
        return _align;
      }
      
  public String getFont()
  {
    return _font;
  }
  
  /**
   * Identity comparison: true only when _font is the same String object getStringValue returns for
   * the footer font key; an equal but separate string gives false.
   */
  public boolean isDefaultFont()
  {
    if (_font == getStringValue("FOOTER.font", "$ALL.font"))
      return true;
    return false;
  }

  public String getColor()
  {
    return _color;
  }
  
  public boolean isDefaultColor()
  {
    if (_color == getStringValue("FOOTER.color", "$ALL.color"))
      return true;
    return false;
  }

  public String getFontColor()
  {
    return _fontColor;
  }
  
  public boolean isDefaultFontColor()
  {
    if (_fontColor == getStringValue("FOOTER.fontColor", "$ALL.fontColor"))
      return true;
    return false;
  }

  public boolean isWrap()
  {
    return _wrap;
  }

  /**
   * Stores the interned id so equal ids share one String instance; null clears it.
   */
  public void setId(String id)
  {
    if (id == _id || (id != null && _id != null && id.equals(_id)))
      return;
    _id = id != null ? id.intern() : null;
  }
  
  /**
   * A null template is ignored and a second non-null one raises IllegalStateException; attributes
   * are copied before _template is recorded.
   */
  public void setTemplate(LyFooter template)
  {
    if (template == null)
      return;
    if (_template != null)
      throw new IllegalStateException("BF AppEngine : attribute template was already set.");
    initFromModel(template);
    _template = template;
  }
  
  /**
   * Besides storing the label, pushes it to the graphical footer when an internal view already
   * exists, so that view shows the new label.
   */
  public void setLabel(String label)
  {
    if (label == _label || (label != null && _label != null && label.equals(_label)))
      return;

    _label = label;
    if (_internalView != null)
    	((LyGraphicalFooter)_internalView).setLabel(label);
  }

  public void setTooltip(String tooltip)
  {
    if (tooltip == _tooltip || (tooltip != null && _tooltip != null && tooltip.equals(_tooltip)))
      return;
    _tooltip = tooltip;
  }
  
    /**
     * Null is rejected with IllegalArgumentException, so an align set through this method is never
     * null.
     */
    public void setAlign(LyHeader.Align align)
      {
        if (align == _align)
          return;
        if (align == null)
          throw new IllegalArgumentException("BF AppEngine : invalid value for attribute align");
        _align = align;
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

  public void setWrap(boolean wrap)
  {
    if (wrap == _wrap)
      return;
    _wrap = wrap;
  }
  

  //
  // xml
  //

  public void writeXml(PrintWriter pw, boolean showInternalView)
  {
    // Each attribute is printed only when it departs from its reference, compared by reference
    // rather than equals: the template's value when one is set, otherwise null for label and
    // tooltip and the configured default for font and colours.
    pw.print("<FOOTER");
    
    if (_id != null)
      pw.print(" id='"+ LyString.getXmlString(_id) + "'");
    // The template is named only when it has an id; a template without one still filters the
    // attributes below but is not written.
    if (_template != null && _template.getId() != null)
      pw.print(" template='"+ LyString.getXmlString(_template.getId()) + "'");
    if ((_template == null && _label != null) || (_template != null && _label != _template._label))
      pw.print(" label='"+ LyString.getXmlString(_label) + "'");
    if ((_template == null && _tooltip != null) || (_template != null && _tooltip != _template._tooltip))
      pw.print(" tooltip='"+ LyString.getXmlString(_tooltip) + "'");

    // Example: template CENTER and this footer LEFT gives generateAlign true and prints
    // align='LEFT'; without a template LEFT prints nothing while RIGHT or CENTER prints its name.
    boolean generateAlign = _template == null || _align != _template._align;
    if (generateAlign)
    	// LEFT is the default and is only written when it overrides a template
    	if ( _align == LyHeader.Align.LEFT && _template != null)
    		pw.print(" align='LEFT'");
    	else if (_align == LyHeader.Align.RIGHT)
    		pw.print(" align='RIGHT'");
    	else if (_align == LyHeader.Align.CENTER)
    		pw.print(" align='CENTER'");
    
    if ((_template == null && _font != getStringValue("FOOTER.font", "$ALL.font")) || (_template != null && _font != _template._font))
      pw.print(" font='"+ LyString.getXmlString(_font) + "'");
    if ((_template == null && _color != getStringValue("FOOTER.color", "$ALL.color")) || (_template != null && _color != _template._color))
      pw.print(" color='"+ LyString.getXmlString(_color) + "'");
    if ((_template == null && _fontColor != getStringValue("FOOTER.fontColor", "$ALL.fontColor")) || (_template != null && _fontColor != _template._fontColor))
      pw.print(" fontColor='"+ LyString.getXmlString(_fontColor) + "'");
    // Without a template, wrap is written only when it differs from its configured default.
    if ((_template == null && _wrap != getBooleanValue("FOOTER.wrap", false)) || (_template != null && _wrap != _template._wrap))
      pw.print(" wrap='"+ _wrap + "'");
    pw.println("/>");
  }

}
