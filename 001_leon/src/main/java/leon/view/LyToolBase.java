/*
 * Holds a tool's settings: label, tooltip, overview, image, style, flags, size, font and colors,
 * plus one child component and one constraint. Defaults come from TOOL.* value lookups in init, a
 * template LyTool can be copied in through initFromModel, and initFromViewNode then lays the
 * node's own attributes over it. The setters skip unchanged values, and some of them push the new
 * value to the graphical view once it exists. writeXml turns the state back into a TOOL element
 * that writes only the attributes that differ from the template or from the defaults.
 */
package leon.view;

import java.io.PrintWriter;
import java.util.Hashtable;

import leon.misc.LyString;
import leon.view.getinterface.LyGetConstraintInterface;
import leon.view.getinterface.LyGetIdInterface;
import leon.view.getinterface.LyGetLabelInterface;
import leon.view.graphic.LyGraphicalTool;
import leon.view.setinterface.LySetEnabledInterface;
import leon.view.setinterface.LySetImageInterface;
import leon.view.setinterface.LySetLabelInterface;

public abstract class LyToolBase extends LyPanel 
  implements LyGetIdInterface, LyGetLabelInterface, 
    LySetLabelInterface, LySetImageInterface, LySetEnabledInterface,
    LyGetConstraintInterface {
  
  public static final String __VERSION = "$Id$";

  public enum Style { DEFAULT, TOGGLE }

  protected String _id;
  protected LyTool _template;

  protected String _label;
  protected String _tooltip;
  protected String _overview;
  protected String _image;
  protected Style _style;
  protected boolean _pressed;
  protected boolean _enabled;
  protected boolean _dialog;
  protected int _width;
  protected int _height;
  protected String _font;
  protected String _color;
  protected String _fontColor;
  protected String _clickColor;

  protected LyComponent _component;
  protected LyConstraint _constraint;

  /**
   * Matching is case-insensitive on the name or exact on the digit, so "toggle" or "1" gives
   * TOGGLE. Any other non-null text, for example "2", falls back to DEFAULT, and only null yields
   * null.
   */
  public static final Style getStyle(String value) {
    if (value == null) return null;
    else if (value.equalsIgnoreCase("DEFAULT") ||
             value.equals("0"))
      return Style.DEFAULT;
    else if (value.equalsIgnoreCase("TOGGLE") ||
             value.equals("1"))
      return Style.TOGGLE;
    else return Style.DEFAULT;
  }
  
  /**
   * Each default comes from a lookup keyed by a TOOL.* name, with the second argument as the
   * fallback handed to that lookup. writeXml repeats these same calls to decide which attributes
   * match the defaults, so both places must keep the same keys and fallbacks.
   */
  protected void init() {
    super.init();
    _id = null;
    _template = null;
    
    _label = null;
    _tooltip = null;
    _overview = null;
    _image = getStringValue("TOOL.image", "$ALL.image");
    _style = Style.DEFAULT;
    _pressed = getBooleanValue("TOOL.pressed", false);
    _enabled = getBooleanValue("TOOL.enabled", true);
    _dialog = getBooleanValue("TOOL.dialog", false);
    _width = getIntValue("TOOL.width", -1);
    _height = getIntValue("TOOL.height", -1);
    _font = getStringValue("TOOL.font", "$ALL.font");
    _color = getStringValue("TOOL.color", "$ALL.color");
    _fontColor = getStringValue("TOOL.fontColor", "$ALL.fontColor");
    _clickColor = getStringValue("TOOL.clickColor", "$ALL.clickColor");

    _component = null;
    _constraint = null;
  }

  /**
   * Runs only once per instance: it returns when the model is null or when _model is already set.
   * The id and the template reference are not copied. The model must be a LyTool, or the cast
   * throws ClassCastException.
   */
  protected void initFromModel(LyComponent model) {
    if (model == null || _model != null) return;

    LyTool tool = (LyTool)model;
    _model = model;

    _label = tool._label;
    _tooltip = tool._tooltip;
    _overview = tool._overview;
    _image = tool._image;
    _style = tool._style;
    _pressed = tool._pressed;
    _enabled = tool._enabled;
    _dialog = tool._dialog;
    _width = tool._width;
    _height = tool._height;
    _font = tool._font;
    _color = tool._color;
    _fontColor = tool._fontColor;
    _clickColor = tool._clickColor;

    // In rewriting mode the copy stops here, so the model's component, constraint and datas are
    // not copied in.
    if (REWRITING_MODE) return;

    // Children are cloned rather than shared, so changing the copy's area or constraint leaves the
    // model's untouched.
    if (tool._component != null)
      addChild(tool._component.cloneComponent());
    if (tool._constraint != null)
      addChild(tool._constraint.cloneComponent());

    // A new Hashtable is built so that entries added later to this tool's table do not show up in
    // the model's table.
    if (tool._datas != null)
      _datas = new Hashtable<>(tool._datas);
  }

  protected LyToolBase() {
    // Without an explicit id, the tool gets the generated internal id.
    _id = getInternalId();
  }
  
  public LyToolBase(String id, String label) {
    // The id is interned, which lets equal ids be compared by reference; a null id stays null.
    _id = id != null ? id.intern() : null;
    _label = label;
  }

  protected LyToolBase(LyViewNode node) {
    initFromViewNode(node);
  }
  
  /**
   * Order matters here: the template is applied first, then each attribute the node specifies
   * overrides it. For example, if the template label is "Open" and the node gives no label, the
   * tool keeps "Open".
   */
  protected void initFromViewNode(LyViewNode node) {
    _id = node.getString("id");
    _template = (LyTool)node.getComponent("template");
    if (_template != null) initFromModel(_template);
    if (node.isSpecified("label"))
      _label = node.getString("label");
    if (node.isSpecified("tooltip"))
      _tooltip = node.getString("tooltip");
    if (node.isSpecified("overview"))
      _overview = node.getString("overview");
    if (node.isSpecified("image"))
      _image = node.getString("image");
    if (node.isSpecified("style"))
      _style = getStyle(node.getString("style"));
    if (node.isSpecified("pressed"))
      _pressed = node.getBoolean("pressed");
    if (node.isSpecified("enabled"))
      _enabled = node.getBoolean("enabled");
    if (node.isSpecified("dialog"))
      _dialog = node.getBoolean("dialog");
    if (node.isSpecified("width"))
      _width = node.getInt("width");
    if (node.isSpecified("height"))
      _height = node.getInt("height");
    if (node.isSpecified("font"))
      _font = node.getString("font");
    if (node.isSpecified("color"))
      _color = node.getString("color");
    if (node.isSpecified("fontColor"))
      _fontColor = node.getString("fontColor");
    if (node.isSpecified("clickColor"))
      _clickColor = node.getString("clickColor");
  }

  /**
   * Both LyArea and LyPopupMenu fill the single component slot, so a second one replaces the
   * first. Any other component type is ignored without error.
   */
  protected void addChild(LyComponent component) {
    if (component instanceof LyArea)
      setComponent(component);
    else if (component instanceof LyPopupMenu)
      setComponent(component);
    else if (component instanceof LyConstraint)
      setConstraint((LyConstraint)component);
  }

  /**
   * The clone gets this tool's attributes and cloned children, then records this tool as its
   * template. As a result, writeXml on the clone emits a template reference and only the
   * attributes that later diverge.
   */
  public LyComponent cloneComponent() {
    LyTool tool = new LyTool();
    tool.initFromModel(this);
    tool._template = (LyTool)this;
    return tool;
  }
  
  public String getId() { return _id; }
  public LyTool getTemplate() { return _template; }

  public String getLabel() { return _label; }
  public String getTooltip() { return _tooltip; }
  public String getOverview() { return _overview; }
  public String getImage() { return _image; }
  /**
   * Compares by reference against the one-argument TOOL.image lookup, so an equal string held in a
   * different object gives false. The other isDefault* checks below work the same way.
   */
  public boolean isDefaultImage() {
    if (_image == getStringValue("TOOL.image")) return true;
    return false;
  }
  public Style getStyle() { return _style; }
  public boolean isPressed() { return _pressed; }
  public boolean isEnabled() { return _enabled; }
  public boolean isDialog() { return _dialog; }
  public int getWidth() { return _width; }
  public int getHeight() { return _height; }
  public String getFont() { return _font; }
  public boolean isDefaultFont() {
    if (_font == getStringValue("TOOL.font")) return true;
    return false;
  }
  public String getColor() { return _color; }
  public boolean isDefaultColor() {
    if (_color == getStringValue("TOOL.color")) return true;
    return false;
  }
  public String getFontColor() { return _fontColor; }
  public boolean isDefaultFontColor() {
    if (_fontColor == getStringValue("TOOL.fontColor")) return true;
    return false;
  }
  public String getClickColor() { return _clickColor; }
  public boolean isDefaultClickColor() {
    if (_clickColor == getStringValue("TOOL.clickColor")) return true;
    return false;
  }
  
  public LyComponent getComponent() { return _component; }
  public LyConstraint getConstraint() { return _constraint; }

  /**
   * A null template is ignored, and setting a second template throws. initFromModel overwrites the
   * current attribute values with the template's values.
   */
  public void setTemplate(LyTool template) {
    if (template == null) return;
    if (_template != null)
      throw new IllegalStateException("BF AppEngine : attribute template was already set.");
    initFromModel(template);
    _template = template;
  }
  
  /**
   * Null is rejected. An identical or equal label returns early, so the view is not refreshed;
   * otherwise the label is stored and, if the graphical view exists, forwarded to it.
   */
  public void setLabel(String label) {
    if (label == null)
      throw new IllegalArgumentException
        ("BF AppEngine : attribute label is required (can't be null)");
    if (label == _label) return;
    if (label != null && _label != null && label.equals(_label)) return;
    _label = label;
    if (_internalView != null)
      ((LyGraphicalTool)_internalView).setLabel(label);
  }
  /**
   * Same early return as setLabel, but null is accepted and passed on to the view.
   */
  public void setTooltip(String tooltip) {
    if (tooltip == _tooltip) return;
    if (tooltip != null && _tooltip != null && tooltip.equals(_tooltip)) return;
    _tooltip = tooltip;
    if (_internalView != null)
      ((LyGraphicalTool)_internalView).setTooltip(tooltip);
  }
  /**
   * The overview is only stored and no view is updated.
   */
  public void setOverview(String overview) {
    if (overview == _overview) return;
    if (overview != null && _overview != null && overview.equals(_overview)) return;
    _overview = overview;
  }
  public void setImage(String image) {
    if (image == _image) return;
    if (image != null && _image != null && image.equals(_image)) return;
    _image = image;
    if (_internalView != null)
      ((LyGraphicalTool)_internalView).setImage(image);
  }

  /**
   * The equality check comes first, so passing null while _style is already null returns quietly
   * instead of throwing. A style change is not sent to the view.
   */
  public void setStyle(Style style) {
    if (style == _style) return;
    if (style == null)
      throw new IllegalArgumentException
        ("BF AppEngine : invalid value for attribute style");
    _style = style;
  }
  /**
   * Only pressed and enabled among the boolean settings reach the graphical view.
   */
  public void setPressed(boolean pressed) {
    if (pressed == _pressed) return;
    _pressed = pressed;
    if (_internalView != null)
      ((LyGraphicalTool)_internalView).setPressed(pressed);
  }
  public void setEnabled(boolean enabled) {
    if (enabled == _enabled) return;
    _enabled = enabled;
    if (_internalView != null)
      ((LyGraphicalTool)_internalView).setEnabled(enabled);
  }
  /**
   * Dialog, width, height, font and the colors are only stored, and the view is not refreshed when
   * they change.
   */
  public void setDialog(boolean dialog) {
    if (dialog == _dialog) return;
    _dialog = dialog;
  }
  public void setWidth(int width) {
    if (width == _width) return;
    _width = width;
  }
  public void setHeight(int height) {
    if (height == _height) return;
    _height = height;
  }
  public void setFont(String font) {
    if (font == _font) return;
    if (font != null && _font != null && font.equals(_font)) return;
    _font = font;
  }
  public void setColor(String color) {
    if (color == _color) return;
    if (color != null && _color != null && color.equals(_color)) return;
    _color = color;
  }
  public void setFontColor(String fontColor) {
    if (fontColor == _fontColor) return;
    if (fontColor != null && _fontColor != null && fontColor.equals(_fontColor)) return;
    _fontColor = fontColor;
  }
  public void setClickColor(String clickColor) {
    if (clickColor == _clickColor) return;
    if (clickColor != null && _clickColor != null && clickColor.equals(_clickColor)) return;
    _clickColor = clickColor;
  }

  
  /**
   * The old component's parent link is cleared before the new one is attached. Passing null
   * empties the slot.
   */
  public void setComponent(LyComponent component) {
    if (_component != null) _component.setParent(null);
    _component = component;
    if (component != null) component.setParent(this);
  }
  
  public void setConstraint(LyConstraint constraint) {
    if (_constraint != null) _constraint.setParent(null);
    _constraint = constraint;
    if (constraint != null) constraint.setParent(this);
  }

  /**
   * Id and label are always written. Every other attribute is written only if it differs from the
   * template's field or, with no template, from the default lookup. String attributes are compared
   * by reference. For example, with no template, pressed=false is left out and pressed=true gives
   * pressed='true'.
   */
  public void writeXml(PrintWriter pw, boolean rewriting_mode) {
    pw.print("<TOOL");
    
    pw.print(" id='"+LyString.getXmlString(_id)+"'");
    if (_template != null)
      pw.print(" template='"+LyString.getXmlString(_template.getId())+"'");

    pw.print(" label='"+LyString.getXmlString(_label)+"'");
    if ((_template == null && _tooltip != null) ||
        (_template != null && _tooltip != _template._tooltip))
      pw.print(" tooltip='"+LyString.getXmlString(_tooltip)+"'");
    if ((_template == null && _overview != null) ||
        (_template != null && _overview != _template._overview))
      pw.print(" overview='"+LyString.getXmlString(_overview)+"'");
    if ((_template == null && _image != getStringValue("TOOL.image", "$ALL.image")) ||
        (_template != null && _image != _template._image))
      pw.print(" image='"+LyString.getXmlString(_image)+"'");
    // With no template, only TOGGLE is written because DEFAULT is assumed. With a template whose
    // style differs, DEFAULT is written explicitly so that reading the XML back overrides the
    // template's TOGGLE. A null style writes nothing.
    if (_template == null || _style != _template._style) {
      if (_style == Style.DEFAULT && _template != null)
        pw.print(" style='DEFAULT'");
      else if (_style == Style.TOGGLE)
        pw.print(" style='TOGGLE'");
    }
    if ((_template == null && _pressed) ||
        (_template != null && _pressed != _template._pressed))
      pw.print(" pressed='"+_pressed+"'");
    if ((_template == null && ! _enabled) ||
        (_template != null && _enabled != _template._enabled))
      pw.print(" enabled='"+_enabled+"'");
    if ((_template == null && _dialog) ||
        (_template != null && _dialog != _template._dialog))
      pw.print(" dialog='"+_dialog+"'");
    if ((_template == null && _width != getIntValue("TOOL.width", -1)) ||
        (_template != null && _width != _template._width))
      pw.print(" width='"+_width+"'");
    if ((_template == null && _height != getIntValue("TOOL.height", -1)) ||
        (_template != null && _height != _template._height))
      pw.print(" height='"+_height+"'");
    if ((_template == null && _font != getStringValue("TOOL.font", "$ALL.font")) ||
        (_template != null && _font != _template._font))
      pw.print(" font='"+LyString.getXmlString(_font)+"'");
    if ((_template == null && _color != getStringValue("TOOL.color", "$ALL.color")) ||
        (_template != null && _color != _template._color))
      pw.print(" color='"+LyString.getXmlString(_color)+"'");
    if ((_template == null && _fontColor != getStringValue("TOOL.fontColor", "$ALL.fontColor")) ||
        (_template != null && _fontColor != _template._fontColor))
      pw.print(" fontColor='"+LyString.getXmlString(_fontColor)+"'");
    if ((_template == null && _clickColor != getStringValue("TOOL.clickColor", "$ALL.clickColor")) ||
        (_template != null && _clickColor != _template._clickColor))
      pw.print(" clickColor='"+LyString.getXmlString(_clickColor)+"'");

    // The element is closed inline only when the tool has no children and no datas.
    if (getChildCount() == 0 && _datas == null) {
      pw.println("/>");
      return;
    }
    pw.println(">");
    
    // Children are written in the order component, constraint, then datas.
    if (_component != null)
      _component.writeXml(pw, rewriting_mode);
    if (_constraint != null)
      _constraint.writeXml(pw, rewriting_mode);
    
    writeDatas(pw);
    
    pw.println("</TOOL>");
  }
}
