package leon.view;

import java.io.PrintWriter;
import java.util.ArrayList;

import leon.misc.LyString;
import leon.view.getinterface.LyGetIdInterface;
import leon.view.getinterface.LyGetLabelInterface;
import leon.view.graphic.LyGraphicalLine;
import leon.view.setinterface.LySetColorInterface;
import leon.view.setinterface.LySetFontInterface;
import leon.view.setinterface.LySetHiddenInterface;
import leon.view.setinterface.LySetImageInterface;
import leon.view.setinterface.LySetLabelInterface;
import leon.view.setinterface.LySetSelectedInterface;

/**
 * A line node in the view tree. It holds display attributes and an ordered list of child intervals
 * and lines, and it passes most attribute changes to its graphical peer when one exists.
 */
public class LyLine
  extends
    LyComponent
  implements
    LyGetIdInterface,
    LyGetLabelInterface,
    LySetLabelInterface,
    LySetImageInterface,
    LySetSelectedInterface,
    LySetHiddenInterface,
    LySetFontInterface,
    LySetColorInterface
{

  public static final String __VERSION = /*VERSION_BEGIN*/ "$Id$" /*VERSION_END*/;

  /**
   * Line identifier.
   */
  protected String _id;

  /**
   * Line template.
   */
  protected LyLine _template;

  /**
   * Label.
   */
  protected String _label;

  /**
   * Icon image.
   */
  protected String _image;

  /**
   * Tooltip.
   */
  protected String _tooltip;

  /**
   * Selection status.
   *
   * @see "LINE.selected"
   */
  protected boolean _selected;

  /**
   * Open status.
   *
   * @see "LINE.open"
   */
  protected boolean _open;

  /**
   * Hidden status.
   *
   * @see "LINE.hidden"
   */
  protected boolean _hidden;

  /**
   * Default font.
   *
   * @see "LINE.font"
   * @see "ALL.font"
   */
  protected String _font;

  /**
   * Background color.
   *
   * @see "LINE.color"
   * @see "ALL.color"
   */
  protected String _color;

  /**
   * Default font color.
   *
   * @see "LINE.fontColor"
   * @see "ALL.fontColor"
   */
  protected String _fontColor;

  /**
   * Super line color.
   *
   * @see "LINE.superLineColor"
   * @see "ALL.superLineColor"
   */
  protected String _superLineColor;

  /**
   * Super line label.
   */
  protected String _superLineLabel;

  /**
   * Hidden status of the super line.
   * @see "LINE.superLineHidden"
   */
  protected boolean _superLineHidden;

  /**
   * Allow hiding.
   *
   * @see "LINE.allowHiding"
   */
  protected boolean _allowHiding;

  /**
   * Child intervals and lines.
   */
  protected ArrayList<LyComponent> _components ;

  /**
   * Call this method to initialize the object.
   */
  protected void init()
  {
    // The base state is set up first, and the line defaults below are then read from configuration
    // keys.
    super.init();
    _id              = null;
    _template        = null;
    _label           = null;
    _image           = null;
    _tooltip         = null;
    _selected        = getBooleanValue("LINE.selected", /*default:*/ false);
    _open            = getBooleanValue("LINE.open", /*default:*/ false);
    _hidden          = getBooleanValue("LINE.hidden", /*default:*/ false);
    // The second argument names the ALL-level key used when LINE.font is not configured. writeXml
    // repeats this exact lookup to decide whether the font is still the default.
    _font            = getStringValue("LINE.font", /*reference:*/ "$ALL.font");
    _color           = getStringValue("LINE.color", /*reference:*/ "$ALL.color");
    _fontColor       = getStringValue("LINE.fontColor", /*reference:*/ "$ALL.fontColor");
    _superLineColor  = getStringValue("LINE.superLineColor", /*reference:*/ "$ALL.superLineColor");
    _superLineLabel  = null;
    _superLineHidden = getBooleanValue("LINE.superLineHidden", /*default:*/ false);
    _allowHiding     = getBooleanValue("LINE.allowHiding", /*default:*/ false);
    // The base class uses this same list object as its children, so whatever _components holds is
    // what the base class sees as children.
    _components      = new ArrayList<LyComponent>(/*capacity:*/ 1);
    _children        = _components;
  }

  /**
   * Initialize the object from the template.
   */
  protected void initFromModel(LyComponent model)
  {
    // A model is applied at most once. A second call, or a null model, changes nothing.
    if ((model == null) || (_model != null))
    {
      return;
    }

    // The model must be a LyLine; any other component type fails on this cast.
    LyLine t = (LyLine)model;
    // _id is not copied.
    _model           = model;
    _label           = t._label;
    _image           = t._image;
    _tooltip         = t._tooltip;
    _selected        = t._selected;
    _open            = t._open;
    _hidden          = t._hidden;
    _font            = t._font;
    _color           = t._color;
    _fontColor       = t._fontColor;
    _superLineColor  = t._superLineColor;
    _superLineLabel  = t._superLineLabel;
    _superLineHidden = t._superLineHidden;
    _allowHiding     = t._allowHiding;
    // In rewriting mode only the attributes are inherited, and the template's children are not
    // cloned.
    if (REWRITING_MODE)
    {
      return;
    }
    // Each child is cloned, so the new line never shares child objects with its template.
    int count = t._components.size();
    for (int i=0 ; i<count ; i++)
    {
      LyComponent child = t._components.get(i);
      if (child != null)
      {
        child = child.cloneComponent();
      }
      // Null entries are passed on as well. addChild ignores them because null matches neither
      // type test.
      addChild(child);
    }
  }

  /**
   * Default constructor.
   */
  public LyLine()
  {
  }

  /**
   * Constructor.
   */
  protected LyLine(LyViewNode node)
  {
    // View initialization.
    initFromViewNode(node);
  }

  /**
   * Load the object from a ViewXml node.
   */
  protected void initFromViewNode(LyViewNode node)
  {
    // The template is applied before the node's own attributes, so any attribute present in the
    // node overrides the inherited value. Reversing the order would let the template overwrite
    // them.
    _id = node.getString("id");
    // The template reference must resolve to a LyLine, or this cast fails.
    _template = (LyLine)node.getComponent("template");
    if (_template != null)
    {
      initFromModel(_template);
    }
    if (node.isSpecified("label"))
    {
      _label = node.getString("label");
    }
    if (node.isSpecified("image"))
    {
      _image = node.getString("image");
    }
    if (node.isSpecified("tooltip"))
    {
      _tooltip = node.getString("tooltip");
    }
    if (node.isSpecified("selected"))
    {
      _selected = node.getBoolean("selected");
    }
    if (node.isSpecified("open"))
    {
      _open = node.getBoolean("open");
    }
    if (node.isSpecified("hidden"))
    {
      _hidden = node.getBoolean("hidden");
    }
    if (node.isSpecified("font"))
    {
      _font = node.getString("font");
    }
    if (node.isSpecified("color"))
    {
      _color = node.getString("color");
    }
    if (node.isSpecified("fontColor"))
    {
      _fontColor = node.getString("fontColor");
    }
    if (node.isSpecified("superLineColor"))
    {
      _superLineColor = node.getString("superLineColor");
    }
    if (node.isSpecified("superLineLabel"))
    {
      _superLineLabel = node.getString("superLineLabel");
    }
    if (node.isSpecified("superLineHidden"))
    {
      _superLineHidden = node.getBoolean("superLineHidden");
    }
    if (node.isSpecified("allowHiding"))
    {
      _allowHiding = node.getBoolean("allowHiding");
    }
  }

  /**
   * Add a new child to the component.
   */
  protected void addChild(LyComponent component)
  {
    // Dispatch is on the runtime type. A component that is neither an interval nor a line is
    // dropped silently.
    if (component instanceof LyInterval)
    {
      addInterval((LyInterval)component);
    }
    else if (component instanceof LyLine)
    {
      addLine((LyLine)component);
    }
  }

  /**
   * Clone the application component to create a view component.
   */
  public LyComponent cloneComponent()
  {
    // The copy takes every attribute of this line except the id.
    LyLine model = new LyLine();
    model.initFromModel(this);
    // This is assigned directly rather than through setTemplate, which refuses once a template is
    // present. Recording this line as the template makes writeXml emit only what later differs
    // from it.
    model._template = this;
    return model;
  }

  /**
   * Getter for id.
   */
  public String getId()
  {
    return _id;
  }

  /**
   * Getter for template.
   */
  public LyLine getTemplate()
  {
    return _template;
  }

  /**
   * Getter for label.
   */
  public String getLabel()
  {
    return _label;
  }

  /**
   * Getter for image.
   */
  public String getImage()
  {
    return _image;
  }

  /**
   * Getter for tooltip.
   */
  public String getTooltip()
  {
    return _tooltip;
  }

  /**
   * Getter for selected.
   */
  public boolean isSelected()
  {
    return _selected;
  }

  /**
   * Getter for open.
   */
  public boolean isOpen()
  {
    return _open;
  }

  /**
   * Getter for hidden.
   */
  public boolean isHidden()
  {
    return _hidden;
  }

  /**
   * Getter for font.
   */
  public String getFont()
  {
    return _font;
  }

  /**
   * Specific getter for font : if this font is the default font, returns true.
   */
  public boolean isDefaultFont()
  {
    // This is an identity comparison. It is true only when _font is the very instance returned for
    // LINE.font, so an equal string held in a different object counts as not default.
    if (_font == getStringValue("LINE.font", /*reference:*/ "$ALL.font"))
    {
      return true;
    }
    return false;
  }

  /**
   * Getter for color.
   */
  public String getColor()
  {
    return _color;
  }

  /**
   * Specific getter for color : if this color is the default color, returns true.
   */
  public boolean isDefaultColor()
  {
    if (_color == getStringValue("LINE.color", /*reference:*/ "$ALL.color"))
    {
      return true;
    }
    return false;
  }

  /**
   * Getter for fontColor.
   */
  public String getFontColor()
  {
    return _fontColor;
  }

  /**
   * Specific getter for fontColor : if this fontColor is the default fontColor, returns true.
   */
  public boolean isDefaultFontColor()
  {
    if (_fontColor == getStringValue("LINE.fontColor", /*reference:*/ "$ALL.fontColor"))
    {
      return true;
    }
    return false;
  }

  /**
   * Getter for superLineColor.
   */
  public String getSuperLineColor()
  {
    return _superLineColor;
  }

  /**
   * Specific getter for superLineColor : if this superLineColor is the default superLineColor, returns true.
   */
  public boolean isDefaultSuperLineColor()
  {
    if (_superLineColor == getStringValue("LINE.superLineColor", /*reference:*/ "$ALL.superLineColor"))
    {
      return true;
    }
    return false;
  }

  /**
   * Getter for superLineLabel.
   */
  public String getSuperLineLabel()
  {
    return _superLineLabel;
  }

  /**
   * Getter for superLineHidden.
   */
  public boolean isSuperLineHidden()
  {
    return _superLineHidden;
  }

  /**
   * Getter for allowHiding.
   */
  public boolean isAllowHiding()
  {
    return _allowHiding;
  }

  /**
   * Getter for a component, null if the index is out of range.
   */
  public LyComponent getComponent(int index)
  {
    if ((index < 0) || (index >= _components.size()))
    {
      return null;
    }
    return _components.get(index);
  }


  /**
   * Get the size of components array.
   */
  public int getComponentCount()
  {
    return _components.size();
  }

  /**
   * Setter for id.
   */
  public void setId(String id)
  {
    // Equal ids, including two nulls, return early and keep the stored instance.
    if ((id == _id)
        || ((id != null) && (_id != null) && (id.equals(_id)))
       )
    {
      return;
    }
    // The id is stored interned; null stays null.
    _id = ((id != null) ? id.intern() : null);
  }

  /**
   * Setter for template.
   */
  public void setTemplate(LyLine template)
  {
    // A null template is ignored and cannot clear an existing one.
    if (template == null)
    {
      return;
    }

    if (_template != null)
    {
      /** Do not accept to change once the template was set. */
      throw new IllegalStateException(/*NOI18N*/"BF AppEngine : attribute template was already set." /*NOI18N*/);
    }
    // The template's attributes are copied before it is recorded. initFromModel's own guard also
    // stops a second model from being applied.
    initFromModel(template);
    _template = template;
  }

  /**
   * Setter for label.
   * - Modifies internal view if present.
   */
  public void setLabel(String label)
  {
    // An equal value, by reference or by content, returns early. The stored instance is kept and
    // the view is not touched, which is what lets writeXml compare with the template by identity.
    if (/*label is not required*/
        (label == _label)
        || ((label != null) && (_label != null) && (label.equals(_label)))
       )
    {
      return;
    }
    _label = label;
    // Without a graphical peer, only the field changes.
    if (_internalView != null)
    {
      ((LyGraphicalLine)_internalView).setLabel(label);
    }
  }

  /**
   * Setter for image.
   * - Modifies internal view if present.
   */
  public void setImage(String image)
  {
    if (/*image is not required*/
        (image == _image)
        || ((image != null) && (_image != null) && (image.equals(_image)))
       )
    {
      return;
    }
    _image = image;
    if (_internalView != null)
    {
      ((LyGraphicalLine)_internalView).setImage(image);
    }
  }

  /**
   * Setter for tooltip.
   * - Modifies internal view if present.
   */
  public void setTooltip(String tooltip)
  {
    if (/*tooltip is not required*/
        (tooltip == _tooltip)
        || ((tooltip != null) && (_tooltip != null) && (tooltip.equals(_tooltip)))
       )
    {
      return;
    }
    _tooltip = tooltip;
    if (_internalView != null)
    {
      ((LyGraphicalLine)_internalView).setTooltip(tooltip);
    }
  }

  /**
   * Setter for selected.
   * - Modifies internal view if present.
   */
  public void setSelected(boolean selected)
  {
    if (selected == _selected)
    {
      return;
    }
    _selected = selected;
    if (_internalView != null)
    {
      ((LyGraphicalLine)_internalView).setSelected(selected);
    }
  }

  /**
   * Setter for open.
   * - Modifies internal view if present.
   */
  public void setOpen(boolean open)
  {
    if (open == _open)
    {
      return;
    }
    _open = open;
    if (_internalView != null)
    {
      ((LyGraphicalLine)_internalView).setOpen(open);
    }
  }

  /**
   * Setter for hidden.
   * - Modifies internal view if present.
   */
  public void setHidden(boolean hidden)
  {
    if (hidden == _hidden)
    {
      return;
    }
    _hidden = hidden;
    if (_internalView != null)
    {
      ((LyGraphicalLine)_internalView).setHidden(hidden);
    }
  }

  /**
   * Setter for font.
   * - Modifies internal view if present.
   */
  public void setFont(String font)
  {
    if (/*font is not required*/
        (font == _font)
        || ((font != null) && (_font != null) && (font.equals(_font)))
       )
    {
      return;
    }
    _font = font;
    if (_internalView != null)
    {
      ((LyGraphicalLine)_internalView).setFont(font);
    }
  }

  /**
   * Setter for color.
   * - Modifies internal view if present.
   */
  public void setColor(String color)
  {
    if (/*color is not required*/
        (color == _color)
        || ((color != null) && (_color != null) && (color.equals(_color)))
       )
    {
      return;
    }
    _color = color;
    if (_internalView != null)
    {
      ((LyGraphicalLine)_internalView).setColor(color);
    }
  }

  /**
   * Setter for fontColor.
   */
  public void setFontColor(String fontColor)
  {
    if (/*fontColor is not required*/
        (fontColor == _fontColor)
        || ((fontColor != null) && (_fontColor != null) && (fontColor.equals(_fontColor)))
       )
    {
      return;
    }
    // Only the field is updated; the graphical peer is not told of the change.
    _fontColor = fontColor;
  }

  /**
   * Setter for superLineColor.
   * - Modifies internal view if present.
   */
  public void setSuperLineColor(String superLineColor)
  {
    if (/*superLineColor is not required*/
        (superLineColor == _superLineColor)
        || ((superLineColor != null) && (_superLineColor != null) && (superLineColor.equals(_superLineColor)))
       )
    {
      return;
    }
    _superLineColor = superLineColor;
    if (_internalView != null)
    {
      ((LyGraphicalLine)_internalView).setSuperLineColor(superLineColor);
    }
  }

  /**
   * Setter for superLineLabel.
   * - Modifies internal view if present.
   */
  public void setSuperLineLabel(String superLineLabel)
  {
    if (/*superLineLabel is not required*/
        (superLineLabel == _superLineLabel)
        || ((superLineLabel != null) && (_superLineLabel != null) && (superLineLabel.equals(_superLineLabel)))
       )
    {
      return;
    }
    _superLineLabel = superLineLabel;
    if (_internalView != null)
    {
      ((LyGraphicalLine)_internalView).setSuperLineLabel(superLineLabel);
    }
  }

  /**
   * Setter for superLineHidden.
   * - Modifies internal view if present.
   */
  public void setSuperLineHidden(boolean superLineHidden)
  {
    if (superLineHidden == _superLineHidden)
    {
      return;
    }
    _superLineHidden = superLineHidden;

    if (_internalView != null)
    {
      ((LyGraphicalLine)_internalView).setSuperLineHidden(superLineHidden);
    }
  }

  /**
   * Setter for allowHiding.
   */
  public void setAllowHiding(boolean allowHiding)
  {
    if (allowHiding == _allowHiding)
    {
      return;
    }
    // Only the field is updated; there is no view call here.
    _allowHiding = allowHiding;
  }

  /**
   * Add a new interval to the component.
   */
  public void addInterval(LyInterval interval)
  {
    insertInterval(interval, /*at the end*/-1);
  }

  /**
   * Insert a new interval to the component
   */
  public void insertInterval(LyInterval interval, int position)
  {
    if (position >= 0)
    {
      _components.add(position, interval);
    }

    // A null interval is accepted, but only a non-null one gets this line as its parent.
    if (interval != null)
    {
      interval.setParent(this);
    }

    // The peer receives the same position argument, including -1.
    if (_internalView != null)
    {
      ((LyGraphicalLine)_internalView).addComponent(interval, position);
    }
  }

  /**
   * Remove a interval to the component.
   */
  public void removeInterval(LyInterval interval)
  {
    // An interval this line does not hold is rejected before the peer or the parent link is
    // touched.
    if (!_components.contains(interval))
    {
      throw new IllegalArgumentException(/*NOI18N*/"BF AppEngine : components list doesn't contain interval" /*NOI18N*/);
    }

    if (_internalView != null)
    {
      ((LyGraphicalLine)_internalView).removeComponent(interval);
    }

    interval.setParent(null);
  }

  /**
   * Add a new line to the component.
   */
  public void addLine(LyLine line)
  {
    insertLine(line, /*at the end*/-1);
  }

  /**
   * Insert a new line to the component
   */
  public void insertLine(LyLine line, int position)
  {
    if (position >= 0)
    {
      _components.add(position, line);
    }

    if (line != null)
    {
      line.setParent(this);
    }

    if (_internalView != null)
    {
      ((LyGraphicalLine)_internalView).addComponent(line, position);
    }
  }

  /**
   * Remove a line to the component.
   */
  public void removeLine(LyLine line)
  {
    if (!_components.contains(line))
    {
      throw new IllegalArgumentException(/*NOI18N*/"BF AppEngine : components list doesn't contain line" /*NOI18N*/);
    }

    if (_internalView != null)
    {
      ((LyGraphicalLine)_internalView).removeComponent(line);
    }

    line.setParent(null);
  }

  /**
   * Write object with ViewXml format.
   */
  public void writeXml(PrintWriter out, boolean recursive)
  {
    // Begin.
    out.print("<LINE"); /*NO LOCALIZE*/

    // id
    if (_id != null)
    {
      out.print(/*NOI18N*/" id='" + LyString.getXmlString(_id) + "'" /*NOI18N*/);
    }

    // Attribute rule: with no template, an attribute is written only when it differs from its init
    // default (null, false, or the configured value). With a template, it is written only when it
    // is not the same value as the template's, because reading applies the template first. For
    // example, a clone that kept the label "A" of its template writes no label, but after
    // setLabel("B") it writes label='B'.
    if (_template != null)
    {
      out.print(/*NOI18N*/" template='" + LyString.getXmlString(_template.getId()) + "'" /*NOI18N*/);
    }
    // label
    if ((_template == null && _label != null)
        || ((_template != null && _label != _template._label)))
    {
      out.print(/*NOI18N*/" label='" + LyString.getXmlString(_label) + "'" /*NOI18N*/);
    }
    // image
    if ((_template == null && _image != null)
        || ((_template != null && _image != _template._image)))
    {
      out.print(/*NOI18N*/" image='" + LyString.getXmlString(_image) + "'" /*NOI18N*/);
    }
    // tooltip
    if ((_template == null && _tooltip != null)
        || ((_template != null && _tooltip != _template._tooltip)))
    {
      out.print(/*NOI18N*/" tooltip='" + LyString.getXmlString(_tooltip) + "'" /*NOI18N*/);
    }
    // selected
    if ((_template == null && _selected != getBooleanValue("LINE.selected", /*default:*/ false))
        || ((_template != null && _selected != _template._selected)))
    {
      out.print(/*NOI18N*/" selected='" + _selected + "'" /*NOI18N*/);
    }
    // open
    if ((_template == null && _open != getBooleanValue("LINE.open", /*default:*/ false))
        || ((_template != null && _open != _template._open)))
    {
      out.print(/*NOI18N*/" open='" + _open + "'" /*NOI18N*/);
    }
    // hidden
    if ((_template == null && _hidden != getBooleanValue("LINE.hidden", /*default:*/ false))
        || ((_template != null && _hidden != _template._hidden)))
    {
      out.print(/*NOI18N*/" hidden='" + _hidden + "'" /*NOI18N*/);
    }
    // font
    if ((_template == null && _font != getStringValue("LINE.font" /*NO LOCALIZE*/, /* reference: */ "$ALL.font"))
        || ((_template != null && _font != _template._font)))
    {
      // The comparison is by identity against the same configured lookup init uses, so an
      // untouched default font is never written.
      out.print(/*NOI18N*/" font='" + LyString.getXmlString(_font) + "'" /*NOI18N*/);
    }
    // color
    if ((_template == null && _color != getStringValue("LINE.color" /*NO LOCALIZE*/, /* reference: */ "$ALL.color"))
        || ((_template != null && _color != _template._color)))
    {
      out.print(/*NOI18N*/" color='" + LyString.getXmlString(_color) + "'" /*NOI18N*/);
    }
    // fontColor
    if ((_template == null && _fontColor != getStringValue("LINE.fontColor" /*NO LOCALIZE*/, /* reference: */ "$ALL.fontColor"))
        || ((_template != null && _fontColor != _template._fontColor)))
    {
      out.print(/*NOI18N*/" fontColor='" + LyString.getXmlString(_fontColor) + "'" /*NOI18N*/);
    }
    // superLineColor
    if ((_template == null && _superLineColor != getStringValue("LINE.superLineColor" /*NO LOCALIZE*/, /* reference: */ "$ALL.superLineColor"))
        || ((_template != null && _superLineColor != _template._superLineColor)))
    {
      out.print(/*NOI18N*/" superLineColor='" + LyString.getXmlString(_superLineColor) + "'" /*NOI18N*/);
    }
    // superLineLabel
    if ((_template == null && _superLineLabel != null)
        || ((_template != null && _superLineLabel != _template._superLineLabel)))
    {
      out.print(/*NOI18N*/" superLineLabel='" + LyString.getXmlString(_superLineLabel) + "'" /*NOI18N*/);
    }
    // superLineHidden
    if ((_template == null && _superLineHidden != getBooleanValue("LINE.superLineHidden", /*default:*/ false))
        || ((_template != null && _superLineHidden != _template._superLineHidden)))
    {
      out.print(/*NOI18N*/" superLineHidden='" + _superLineHidden + "'" /*NOI18N*/);
    }
    // allowHiding
    if ((_template == null && _allowHiding != getBooleanValue("LINE.allowHiding", /*default:*/ false))
        || ((_template != null && _allowHiding != _template._allowHiding)))
    {
      out.print(/*NOI18N*/" allowHiding='" + _allowHiding + "'" /*NOI18N*/);
    }

    // A line with no children and no _datas closes as an empty element. Otherwise its children are
    // written between the tags.
    if ((getChildCount() == 0) && (_datas == null))
    {
      out.println("/>"); /*NO LOCALIZE*/
      return;
    }
    else
    {
      out.println(">"); /*NO LOCALIZE*/
    }

    // Components.
    for (int i=0 ; i<_components.size() ; i++)
    {
      LyComponent component = _components.get(i);
      // Children are written in list order, nested inside this element, with the same recursive
      // flag.
      component.writeXml(out, recursive);
    }

    // End.
    out.println("</LINE>"); /*NO LOCALIZE*/
  }

}
