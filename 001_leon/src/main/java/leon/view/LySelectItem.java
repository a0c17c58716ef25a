package leon.view;

import java.io.PrintWriter;

import leon.misc.LyString;
import leon.view.getinterface.LyGetIdInterface;
import leon.view.getinterface.LyGetLabelInterface;
import leon.view.graphic.LyGraphicalSelectItem;
import leon.view.setinterface.LySetEnabledInterface;
import leon.view.setinterface.LySetImageInterface;
import leon.view.setinterface.LySetLabelInterface;
import leon.view.setinterface.LySetSelectedInterface;

public class LySelectItem
  extends LyComponent
  implements LyGetIdInterface,
  LyGetLabelInterface,
  LySetLabelInterface,
  LySetImageInterface,
  LySetSelectedInterface,
  LySetEnabledInterface
{
  public static final String __VERSION =
    "$Id$";

  /**
   * Id of the select item
   */
  protected String _id;

  /**
   * Model item.
   */
  protected LySelectItem _template;

  /**
   * Label of the select item
   */
  protected String _label;

  /**
   * Tooltip of the select item
   */
  protected String _tooltip;

  /**
   * Overview of the select item
   */
  protected String _overview;

  /**
   * Image of the select item
   */
  protected String _image;

  /**
   * Selected flag of the select item
   */
  protected boolean _selected;

  /**
   * Enabled flag of the select item
   */
  protected boolean _enabled;

  /**
   * Background color of the select item
   */
  protected String _color;

  /**
   * Font name of the select item
   */
  protected String _font;

  /**
   * Font color of the select item
   */
  protected String _fontColor;


  /**
   * Inits
   */
  protected void init() {
    super.init();
    _id = null;
    _template = null;
    _label = null;
    _tooltip = null;
    _overview = null;
    // Style defaults come from getStringValue with a second key. writeXml compares against these
    // same lookups to tell whether a value is the default.
    _image = getStringValue("SELECTITEM.image","$ALL.image");
    _selected = getBooleanValue("SELECTITEM.selected",false);
    _enabled = getBooleanValue("SELECTITEM.enabled",true);
    _color = getStringValue("SELECTITEM.color","$ALL.color");
    _font = getStringValue("SELECTITEM.font","$ALL.font");
    _fontColor = getStringValue("SELECTITEM.fontColor","$ALL.fontColor");
  }

  /**
   * Inits from a model select item
   * @param component the model select item
   */
  protected void initFromModel(LyComponent component) {
    // Runs once, since setting _model makes later calls return. Id and template are not copied, so
    // callers set the template themselves.
    if (component == null || _model != null) return;
    LySelectItem model = (LySelectItem) component;
    _model = component;
    _label = model._label;
    _tooltip = model._tooltip;
    _overview = model._overview;
    _image = model._image;
    _selected = model._selected;
    _enabled = model._enabled;
    _color = model._color;
    _font = model._font;
    _fontColor = model._fontColor;
  }

  /**
   * Empty constructor
   */
  protected LySelectItem() {
     // Items built without an id get one from getInternalId.
     _id = getInternalId();
  }

  /**
   * Creates a select item with an id and a label.
   * @param id the select item's id
   * @param label the select item's label
   */
  public LySelectItem( String id,
                       String label)
  {
    // Ids are interned, so equal ids share one String instance.
    _id = id != null ? id.intern() : null;
    _label = label;
  }

  /**
   * Creates select item node.
   *
   * @param node select item's view node.
   */
  protected LySelectItem(LyViewNode node) {
    super();
    initFromViewNode(node);
  }

  /**
   * Initializes this node from node atributes.
   *
   * @param node the view node
   */
  protected void initFromViewNode(LyViewNode node) {
    _id = node.getString("id");

    // optional inits

    _template = (LySelectItem)node.getComponent("template");
    if (_template != null) {
      initFromModel(_template);
    }
    if (node.isSpecified("label")) {
      _label = node.getString("label");
    }
    if (node.isSpecified("tooltip")) {
      _tooltip = node.getString("tooltip");
    }
    if (node.isSpecified("overview")) {
      _overview = node.getString("overview");
    }
    if (node.isSpecified("image")) {
      _image = node.getString("image");
    }
    if (node.isSpecified("selected")) {
      _selected = node.getBoolean("selected");
    }
    if (node.isSpecified("enabled")) {
      _enabled = node.getBoolean("enabled");
    }
    if (node.isSpecified("color")) {
      _color = node.getString("color");
    }
    if (node.isSpecified("font")) {
      _font = node.getString("font");
    }
    if (node.isSpecified("fontColor")) {
      _fontColor = node.getString("fontColor");
    }

  }

  /**
   * Clones this select item.
   *
   * @return cloned component
   */
  public LyComponent cloneComponent() {
    // The clone keeps its own internal id and records this item as its template, so its writeXml
    // lists only values changed from this item.
    LySelectItem clone =  new LySelectItem();
    clone.initFromModel(this);
    clone._template = this;
    return clone;
  }

  /**
   * Gets this select item's identifier.
   *
   * @return select item's identifier
   */
  public String getId() {
    return _id;
  }

  /**
   * Gets the select item that is set as template.
   *
   * @return template select item, <code>null</code> not set
   */
  public LySelectItem getTemplate() {
    return _template;
  }

  /**
   * Gets this select item's label.
   *
   * @return select item's label
   */
  public String getLabel() {
    return _label;
  }

  /**
   * Gets this select item's tooltip.
   *
   * @return select item's tooltip
   */
  public String getTooltip() {
    return _tooltip;
  }

  /**
   * Gets this select item's overview.
   *
   * @return select item's overview
   */
  public String getOverview() {
    return _overview;
  }

  /**
   * Gets this select item's image.
   *
   * @return select item's image
   */
  public String getImage() {
    return _image;
  }

  /**
   * Gets this select item's default image.
   *
   * @return true if the selectItem's image is the same as the select's image; 
   * false if the selectItem's image is different to the select's image.
   */
  public boolean isDefaultImage() {
    // Compared by reference, so an equal string from another instance counts as not default.
    if(_image == getStringValue("SELECTITEM.image"))
    {
      return true;
    } else
    {
         return false;
        }
  }

    /**
     * State of this select item's selection.
     *
     * @return true if this select item's selection 
     * is <code>selected</code>; false otherwise.
     */
  public boolean isSelected() {
    return _selected;
  }

  /**
   * State of this select item's enabled.
   *
   * @return true if this select item's enabled 
   * is <code>enabled</code>; false otherwise.
   */
  public boolean isEnabled() {
    return _enabled;
  }

  /**
   * Gets this select item's color.
   *
   * @return select item's color
   */
  public String getColor() {
    return _color;
  }

  /**
   * Gets this select item's default color.
   *
   * @return true if the selectItem's color is the same as the select's color; 
   * false if the selectItem's color is different to the select's color.
   */
  public boolean isDefaultColor() {
    if(_color == getStringValue("SELECTITEM.color"))
    {
      return true;
    } else
    {
         return false;
        }
  }

  /**
   * Gets this select item's font.
   *
   * @return select item's font
   */
  public String getFont() {
    return _font;
  }

  /**
   * Gets this select item's default font.
   *
   * @return true if the selectItem's font is the same as the select's font; 
   * false if the selectItem's font is different to the select's font.
   */
  public boolean isDefaultFont() {
    if(_font == getStringValue("SELECTITEM.font"))
    {
      return true;
    } else
    {
         return false;
        }
  }

  /**
   * Gets this select item's font color.
   *
   * @return select item's font color
   */
  public String getFontColor() {
    return _fontColor;
  }

  /**
   * Gets this select item's default font color.
   *
   * @return true if the selectItem's font color is the same as 
   * the select's font color; false if the selectItem's 
   * font color is different to the select's font color.
   */
  public boolean isDefaultFontColor() {
    if(_fontColor == getStringValue("SELECTITEM.fontColor"))
    {
      return true;
    } else
    {
         return false;
        }
  }

  /**
   * Sets this selectItem's template.
   *
   * @param template template to set
   */
  public void setTemplate(LySelectItem template) {
    // A null template is ignored and a second template throws. Fields take the template's values
    // unless a model was already applied, since initFromModel then returns.
    if (template == null) return;
    if (_template != null) {
        throw new IllegalStateException(
            "BF AppEngine : attribute template was already set.");
    }
    initFromModel(template);
    _template = template;
  }

  /**
   * Sets this select item's label.
   *
   * @param label select item's label to set
   */
  public void setLabel(String label) {
    // The label is required. An equal label leaves the field and the view untouched.
    if (label == null) {
        throw new IllegalArgumentException(
            "BF AppEngine : attribute label is required (can't be null)");
    }
    // The equals test also keeps the stored String instance, so writeXml still sees an unchanged
    // value as the template's.
    if (label == _label || (label != null && _label != null && 
                            label.equals(_label))) {
      return;
    }
    _label = label;
    // Only label, image, selected and enabled are pushed to a graphical view. Tooltip, overview,
    // color, font and font color are only stored.
    if (_internalView != null) {
      ((LyGraphicalSelectItem)_internalView).setLabel(label);
    }
  }

  /**
   * Sets this select item's tooltip.
   *
   * @param tooltip select item's tooltip to set
   */
  public void setTooltip(String tooltip) {
    if (tooltip == _tooltip || (tooltip != null && _tooltip != null && 
                                tooltip.equals(_tooltip))) {
      return;
    }
    _tooltip = tooltip;
  }

  /**
   * Sets this select item's overview.
   *
   * @param overview select item's overview to set
   */
  public void setOverview(String overview) {
    if (overview == _overview || (overview != null && _overview != null && 
                                  overview.equals(_overview))) {
      return;
    }
    _overview = overview;
  }

  /**
   * Sets this select item's image.
   *
   * @param image select item's image to set
   */
  public void setImage(String image) {
    if (image == _image || (image != null && _image != null && 
                            image.equals(_image))) {
      return;
    }
    _image = image;
    if (_internalView != null) {
      ((LyGraphicalSelectItem)_internalView).setImage(image);
    }
  }

  /**
   * Sets this selectItem's selection flag.
   *
   * @param selected select item's selection flag to set
   */
  public void setSelected(boolean selected) {
    if (selected == _selected) {
      return;
    }
    _selected = selected;
    if (_internalView != null) {
      ((LyGraphicalSelectItem)_internalView).setSelected(selected);
    }
  }

  /**
   * Sets this selectItem's enabled flag.
   *
   * @param enabled select item's enabled flag to set
   */
  public void setEnabled(boolean enabled) {
    if (enabled == _enabled) {
      return;
    }
    _enabled = enabled;
    if (_internalView != null) {
      ((LyGraphicalSelectItem)_internalView).setEnabled(enabled);
    }
  }

  /**
   * Sets this select item's color.
   *
   * @param color select item's color to set
   */
  public void setColor(String color) {
    if (color == _color || (color != null && _color != null && 
                            color.equals(_color))) {
      return;
    }
    _color = color;
  }

  /**
   * Sets this select item's font.
   *
   * @param font select item's font to set
   */
  public void setFont(String font) {
    if (font == _font || (font != null && _font != null && 
                          font.equals(_font))) {
      return;
    }
    _font = font;
  }

  /**
   * Sets this select item's font color.
   *
   * @param fontColor select item's font color to set
   */
  public void setFontColor(String fontColor) {
    if (fontColor == _fontColor || (fontColor != null && _fontColor != null && 
                                    fontColor.equals(_fontColor))) {
      return;
    }
    _fontColor = fontColor;
  }
  /**
   * Writes XML representation.
   *
   * @param pw the stream writer (Print Writer System.out or an Html Outpur
   * Stream ...)
   * @param debug <code>true</code> to write internal state of the component
   *  <code>false</code> for model storage
   */
  public void writeXml (PrintWriter pw, boolean debug)
  {
    // Attributes after id and label are written only when they differ from the template, or,
    // without a template, from the defaults read in init. Strings are compared by reference, so a
    // value copied from the template or default is omitted. Without a template, selected is
    // written only when true and enabled only when false.
    pw.print("<SELECTITEM");
    pw.print(" id='"+LyString.getXmlString(_id)+"'");
    if (_template != null) {
      pw.print(" template='"+LyString.getXmlString(_template.getId())+"'");
    }
    pw.print(" label='"+LyString.getXmlString(_label)+"'");
    if ((_template == null && _tooltip != null) ||
        (_template != null && _tooltip != _template._tooltip)) {
      pw.print(" tooltip='"+LyString.getXmlString(_tooltip)+"'");
    }
    if ((_template == null && _overview != null) ||
        (_template != null && _overview != _template._overview)) {
      pw.print(" overview='"+LyString.getXmlString(_overview)+"'");
    }
    if ((_template == null && _image != 
         getStringValue("SELECTITEM.image","$ALL.image")) ||
        (_template != null && _image != _template._image)) {
      pw.print(" image='"+LyString.getXmlString(_image)+"'");
    }
    if ((_template == null && _selected) || 
        (_template != null && _selected != _template._selected)) {
      pw.print(" selected='"+_selected+"'");
    }
    if ((_template == null && !_enabled) || 
        (_template != null && _enabled != _template._enabled)) {
      pw.print(" enabled='"+_enabled+"'");
    }
    if ((_template == null && _color != 
         getStringValue("SELECTITEM.color","$ALL.color")) ||
        (_template != null && _color != _template._color)) {
      pw.print(" color='"+LyString.getXmlString(_color)+"'");
    }
    if ((_template == null && _font != 
         getStringValue("SELECTITEM.font","$ALL.font")) ||
        (_template != null && _font != _template._font)) {
      pw.print(" font='"+LyString.getXmlString(_font)+"'");
    }
    if ((_template == null && _fontColor != 
         getStringValue("SELECTITEM.fontColor","$ALL.fontColor")) ||
        (_template != null && _fontColor != _template._fontColor)) {
      pw.print(" fontColor='"+LyString.getXmlString(_fontColor)+"'");
    }
    pw.println("/>");
  }

}
