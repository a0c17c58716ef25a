/*
 * Models one table cell for the view layer: it holds a label, link, selection and editing flags,
 * alignment, colours, corner images and nested child cells, and writes them back out as a CELL XML
 * element. A cell gets its values in three layers: init() loads defaults through getStringValue
 * and getBooleanValue, initFromModel() copies a template cell, and initFromViewNode() then
 * overrides only the attributes the view node specifies. Once a graphical peer exists in
 * _internalView, most setters push the new value to it as a LyGraphicalCell. writeXml() emits only
 * the attributes that differ from the template or, when there is no template, from the defaults,
 * and then recurses into the child cells.
 */
package leon.view;

import java.io.PrintWriter;
import java.util.ArrayList;

import leon.misc.LyString;
import leon.view.getinterface.LyGetIdInterface;
import leon.view.getinterface.LyGetLabelInterface;
import leon.view.graphic.LyGraphicalCell;
import leon.view.setinterface.LySetColorInterface;
import leon.view.setinterface.LySetEditableInterface;
import leon.view.setinterface.LySetImageInterface;
import leon.view.setinterface.LySetLabelInterface;
import leon.view.setinterface.LySetSelectedInterface;

public class LyCell extends LyComponent implements LyGetIdInterface , LyGetLabelInterface , LySetLabelInterface , LySetEditableInterface , LySetSelectedInterface , LySetImageInterface , LySetColorInterface
{

  public static final String __VERSION = "$Id$";

  /**
   * The two cell kinds; setType rejects null, and writeXml writes RICH whenever it applies but
   * NORMAL only when it overrides a template.
   */
  public static enum Type
  {
    NORMAL ,
    RICH;
  }

  //--------------------------------------------------------------------------------
  // Static methods to retrieve Type
  //--------------------------------------------------------------------------------

  public static final Type getType(String token)
  {
    // A null token yields null, which initFromViewNode stores as the type as it is. "NORMAL" or
    // "0" gives NORMAL, and "RICH" or "1" gives RICH, ignoring case for the words. Any other
    // token, for example "bold", falls through to NORMAL instead of failing.
    if (token == null)
      return null;
    else if (token.equalsIgnoreCase("NORMAL") || token.equals("0"))
      return Type.NORMAL;
    else if (token.equalsIgnoreCase("RICH") || token.equals("1"))
      return Type.RICH;
    else
      return Type.NORMAL;
  }

  protected String _id;
  /**
   * The cell this one copied its values from; writeXml compares fields against it by reference to
   * decide which attributes to write.
   */
  protected LyCell _template;
  protected String _label;
  protected String _objectId;
  protected String _hLink;
  protected boolean _editable;
  protected boolean _selected;
  protected LyHeader.Align _align;
  protected String _image;
  protected String _tooltip;
  protected String _topBorderColor;
  protected String _bottomBorderColor;
  protected String _leftBorderColor;
  protected String _rightBorderColor;
  protected String _topLeftImage;
  protected String _topRightImage;
  protected String _bottomLeftImage;
  protected String _bottomRightImage;
  protected String _font;
  protected String _color;
  protected String _fontColor;
  protected Type _type;
  /**
   * Null until the first insertCell call, which also makes _children refer to this same list, so
   * getChildCount counts these cells.
   */
  protected ArrayList<LyCell> _cells;

  /**
   * Sets the field defaults before any template or view node is applied. Alignment and type are
   * fixed to LEFT and NORMAL here, while the styling strings and the two flags come from the CELL
   * keys through getStringValue and getBooleanValue.
   */
  protected void init()
  {
    super.init();
    _id = null;
    _template = null;
    _label = null;
    _objectId = null;
    _hLink = null;
    _editable = getBooleanValue("CELL.editable", false);
    _selected = getBooleanValue("CELL.selected", false);
    _align = LyHeader.Align.LEFT;
    _image = getStringValue("CELL.image", "$ALL.image");
    _tooltip = null;
    _topBorderColor = getStringValue("CELL.topBorderColor", "$ALL.topBorderColor");
    _bottomBorderColor = getStringValue("CELL.bottomBorderColor", "$ALL.bottomBorderColor");
    _leftBorderColor = getStringValue("CELL.leftBorderColor", "$ALL.leftBorderColor");
    _rightBorderColor = getStringValue("CELL.rightBorderColor", "$ALL.rightBorderColor");
    _topLeftImage = getStringValue("CELL.topLeftImage", "$ALL.topLeftImage");
    _topRightImage = getStringValue("CELL.topRightImage", "$ALL.topRightImage");
    _bottomLeftImage = getStringValue("CELL.bottomLeftImage", "$ALL.bottomLeftImage");
    _bottomRightImage = getStringValue("CELL.bottomRightImage", "$ALL.bottomRightImage");
    _font = getStringValue("CELL.font", "$ALL.font");
    _color = getStringValue("CELL.color", "$ALL.color");
    _fontColor = getStringValue("CELL.fontColor", "$ALL.fontColor");
    _type = Type.NORMAL;
    _cells = null;
  }

  /**
   * Copies every styling and content field from a template cell and deep-clones its child cells,
   * but not its id or template. The guard makes this run at most once per cell: after _model is
   * set, later calls return at once. This is why setTemplate has no effect on the values of a cell
   * that was already cloned.
   */
  protected void initFromModel(LyComponent model)
  {
    if ((model == null) || (_model != null))
      return;

    // The cast throws ClassCastException when the model is not a LyCell.
    LyCell cm = (LyCell) model;
    // _model is set before the early return below, so the once-only guard also holds in rewriting
    // mode.
    _model = model;
    _label = cm._label;
    _objectId = cm._objectId;
    _hLink = cm._hLink;
    _editable = cm._editable;
    _selected = cm._selected;
    _align = cm._align;
    _image = cm._image;
    _tooltip = cm._tooltip;
    _topBorderColor = cm._topBorderColor;
    _bottomBorderColor = cm._bottomBorderColor;
    _leftBorderColor = cm._leftBorderColor;
    _rightBorderColor = cm._rightBorderColor;
    _topLeftImage = cm._topLeftImage;
    _topRightImage = cm._topRightImage;
    _bottomLeftImage = cm._bottomLeftImage;
    _bottomRightImage = cm._bottomRightImage;
    _font = cm._font;
    _color = cm._color;
    _fontColor = cm._fontColor;
    _type = cm._type;

    // In REWRITING_MODE only the scalar fields are copied and no child cells are cloned.
    if (LyComponent.REWRITING_MODE)
      return;

    // Each template child is cloned, so the copies do not share children with the template. A null
    // entry stays null, and addChild then drops it because null is never an instance of LyCell.
    int i, c = (cm._cells == null ? 0 : cm._cells.size());
    for (i = 0; i < c; i++)
    {
      LyCell ccell = cm._cells.get(i);

      if (ccell != null)
        ccell = (LyCell) ccell.cloneComponent();
      addChild(ccell);
    }
  }

  //--------------------------------------------------------------------------------
  // Constructors
  //--------------------------------------------------------------------------------

  public LyCell()
  {
    super();
  }

  protected LyCell(LyViewNode viewNode)
  {
    initFromViewNode(viewNode);
  }

  /**
   * The template is applied first so that each attribute the view node specifies overrides the
   * template's value, not the other way round. Attributes the node leaves out keep the template's
   * value, or the init() default when there is no template.
   */
  protected void initFromViewNode(LyViewNode viewNode)
  {
    // The id is read whether or not the node specifies it and is never taken from the template.
    _id = viewNode.getString("id");
    _template = (LyCell) viewNode.getComponent("template");
    if (_template != null)
      initFromModel(_template);
    if (viewNode.isSpecified("label"))
      _label = viewNode.getString("label");
    if (viewNode.isSpecified("objectId"))
      _objectId = viewNode.getString("objectId");
    if (viewNode.isSpecified("hLink"))
      _hLink = viewNode.getString("hLink");
    if (viewNode.isSpecified("editable"))
      _editable = viewNode.getBoolean("editable");
    if (viewNode.isSpecified("selected"))
      _selected = viewNode.getBoolean("selected");
    // The align text is turned into an enum by LyHeader.getAlign, which the setAlign null check
    // does not guard here.
    if (viewNode.isSpecified("align"))
      _align = LyHeader.getAlign(viewNode.getString("align"));
    if (viewNode.isSpecified("image"))
      _image = viewNode.getString("image");
    if (viewNode.isSpecified("tooltip"))
      _tooltip = viewNode.getString("tooltip");
    if (viewNode.isSpecified("topBorderColor"))
      _topBorderColor = viewNode.getString("topBorderColor");
    if (viewNode.isSpecified("bottomBorderColor"))
      _bottomBorderColor = viewNode.getString("bottomBorderColor");
    if (viewNode.isSpecified("leftBorderColor"))
      _leftBorderColor = viewNode.getString("leftBorderColor");
    if (viewNode.isSpecified("rightBorderColor"))
      _rightBorderColor = viewNode.getString("rightBorderColor");
    if (viewNode.isSpecified("topLeftImage"))
      _topLeftImage = viewNode.getString("topLeftImage");
    if (viewNode.isSpecified("topRightImage"))
      _topRightImage = viewNode.getString("topRightImage");
    if (viewNode.isSpecified("bottomLeftImage"))
      _bottomLeftImage = viewNode.getString("bottomLeftImage");
    if (viewNode.isSpecified("bottomRightImage"))
      _bottomRightImage = viewNode.getString("bottomRightImage");
    if (viewNode.isSpecified("font"))
      _font = viewNode.getString("font");
    if (viewNode.isSpecified("color"))
      _color = viewNode.getString("color");
    if (viewNode.isSpecified("fontColor"))
      _fontColor = viewNode.getString("fontColor");
    if (viewNode.isSpecified("type"))
      _type = getType(viewNode.getString("type"));
  }

  /**
   * Any child that is not a LyCell is ignored.
   */
  protected void addChild(LyComponent child)
  {
    if (child instanceof LyCell)
      addCell((LyCell) child);
  }

  /**
   * The clone gets its values and cloned children through initFromModel, and this cell then
   * becomes its template. As a result writeXml on the clone writes only attributes changed after
   * cloning, and setTemplate on the clone throws because a template is already set.
   */
  public LyComponent cloneComponent()
  {
    LyCell cloneComponent = new LyCell();
    cloneComponent.initFromModel(this);
    cloneComponent._template = this;
    return cloneComponent;
  }

  public String getId()
  {
    return _id;
  }

  public LyCell getTemplate()
  {
    return _template;
  }

  public String getLabel()
  {
    return _label;
  }

  public String getObjectId()
  {
    return _objectId;
  }

  public String getHLink()
  {
    return _hLink;
  }

  public boolean isEditable()
  {
    return _editable;
  }

  public boolean isSelected()
  {
    return _selected;
  }

  public LyHeader.Align getAlign()
  {
    return _align;
  }

  public String getImage()
  {
    return _image;
  }

  /**
   * The test compares references, not text. It is true only when _image still holds the same
   * String object that getStringValue returns for the CELL.image key, as after init() or after
   * copying a template that kept the default. An equal string built elsewhere gives false.
   */
  public boolean isDefaultImage()
  {
    if (_image == getStringValue("CELL.image", "$ALL.image"))
      return true;
    else
      return false;
  }

  public String getTooltip()
  {
    return _tooltip;
  }

  public String getTopBorderColor()
  {
    return _topBorderColor;
  }

  /**
   * Uses the same reference test as isDefaultImage, here against the CELL.topBorderColor value.
   */
  public boolean isDefaultTopBorderColor()
  {
    if (_topBorderColor == getStringValue("CELL.topBorderColor", "$ALL.topBorderColor"))
      return true;
    else
      return false;
  }

  public String getBottomBorderColor()
  {
    return _bottomBorderColor;
  }

  public boolean isDefaultBottomBorderColor()
  {
    if (_bottomBorderColor == getStringValue("CELL.bottomBorderColor", "$ALL.bottomBorderColor"))
      return true;
    else
      return false;
  }

  public String getLeftBorderColor()
  {
    return _leftBorderColor;
  }

  public boolean isDefaultLeftBorderColor()
  {
    if (_leftBorderColor == getStringValue("CELL.leftBorderColor", "$ALL.leftBorderColor"))
      return true;
    else
      return false;
  }

  public String getRightBorderColor()
  {
    return _rightBorderColor;
  }

  public boolean isDefaultRightBorderColor()
  {
    if (_rightBorderColor == getStringValue("CELL.rightBorderColor", "$ALL.rightBorderColor"))
      return true;
    else
      return false;
  }

  public String getTopLeftImage()
  {
    return _topLeftImage;
  }

  public boolean isDefaultTopLeftImage()
  {
    if (_topLeftImage == getStringValue("CELL.topLeftImage", "$ALL.topLeftImage"))
      return true;
    else
      return false;
  }

  public String getTopRightImage()
  {
    return _topRightImage;
  }

  public boolean isDefaultTopRightImage()
  {
    if (_topRightImage == getStringValue("CELL.topRightImage", "$ALL.topRightImage"))
      return true;
    else
      return false;
  }

  public String getBottomLeftImage()
  {
    return _bottomLeftImage;
  }

  public boolean isDefaultBottomLeftImage()
  {
    if (_bottomLeftImage == getStringValue("CELL.bottomLeftImage", "$ALL.bottomLeftImage"))
      return true;
    else
      return false;
  }

  public String getBottomRightImage()
  {
    return _bottomRightImage;
  }

  public boolean isDefaultBottomRightImage()
  {
    if (_bottomRightImage == getStringValue("CELL.bottomRightImage", "$ALL.bottomRightImage"))
      return true;
    else
      return false;
  }

  public String getFont()
  {
    return _font;
  }

  /**
   * Uses the same reference test as isDefaultImage; the other isDefault methods follow the same
   * pattern for their own keys.
   */
  public boolean isDefaultFont()
  {
    if (_font == getStringValue("CELL.font", "$ALL.font"))
      return true;
    else
      return false;
  }

  public String getColor()
  {
    return _color;
  }

  public boolean isDefaultColor()
  {
    if (_color == getStringValue("CELL.color", "$ALL.color"))
      return true;
    else
      return false;
  }

  public String getFontColor()
  {
    return _fontColor;
  }

  public boolean isDefaultFontColor()
  {
    if (_fontColor == getStringValue("CELL.fontColor", "$ALL.fontColor"))
      return true;
    else
      return false;
  }

  public Type getType()
  {
    return _type;
  }

  /**
   * Out-of-range indexes return null instead of throwing. For example, with 3 cells both
   * getCell(3) and getCell(-1) return null, and so does any index while no cell was ever added.
   */
  public LyCell getCell(int i)
  {
    if (_cells == null)
      return null;
    else if ((i >= 0) && (i < _cells.size()))
      return _cells.get(i);
    else
      return null;
  }

  /**
   * Returns 0 before the list is created rather than failing.
   */
  public int getCellCount()
  {
    if (_cells == null)
      return 0;
    else
      return _cells.size();
  }

  /**
   * The null-safe equality test makes setting the same value a no-op. A new non-null id is
   * interned, so equal ids share one String instance.
   */
  public void setId(String value)
  {
    if ((value == _id) || ((value != null) && (_id != null) && value.equals(_id)))
      return;
    _id = ((value != null) ? value.intern() : null);
  }

  /**
   * Passing null is silently ignored. A second non-null template throws, which also covers cells
   * made by cloneComponent. The values are copied before _template is assigned.
   */
  public void setTemplate(LyCell value)
  {
    if (value == null)
      return;
    if (_template != null)
      throw(new IllegalStateException("BF AppEngine : attribute template was already set."));
    initFromModel(value);
    _template = value;
  }

  /**
   * Setting an equal value returns early, so the graphical peer is told only about real changes.
   * The same pattern is used by the setters below that update _internalView.
   */
  public void setLabel(String value)
  {
    if ((value == _label) || ((value != null) && (_label != null) && value.equals(_label)))
      return;
    _label = value;
    if (_internalView != null)
      ((LyGraphicalCell) _internalView).setLabel(value);
  }

  public void setObjectId(String value)
  {
    if ((value == _objectId) || ((value != null) && (_objectId != null) && value.equals(_objectId)))
      return;
    _objectId = value;
    if (_internalView != null)
      ((LyGraphicalCell) _internalView).setObjectId(value);
  }

  /**
   * Only the field changes; unlike setLabel, no graphical peer is updated for the link.
   */
  public void setHLink(String value)
  {
    if ((value == _hLink) || ((value != null) && (_hLink != null) && value.equals(_hLink)))
      return;
    _hLink = value;
  }

  public void setEditable(boolean editable)
  {
    if (editable == _editable)
      return;
    _editable = editable;
    if (_internalView != null)
      ((LyGraphicalCell) _internalView).setEditable(editable);
  }

  public void setSelected(boolean selected)
  {
    if (selected == _selected)
      return;
    _selected = selected;
    if (_internalView != null)
      ((LyGraphicalCell) _internalView).setSelected(selected);
  }

  /**
   * The same-value check runs before the null check, so passing the current value returns quietly
   * even if that value is null.
   */
  public void setAlign(LyHeader.Align value)
  {
    if (value == _align)
      return;
    if (value == null)
      throw(new IllegalArgumentException("BF AppEngine : invalid value for attribute align"));
    _align = value;
  }

  public void setImage(String value)
  {
    if ((value == _image) || ((value != null) && (_image != null) && value.equals(_image)))
      return;
    _image = value;
    if (_internalView != null)
      ((LyGraphicalCell) _internalView).setImage(value);
  }

  public void setTooltip(String value)
  {
    if ((value == _tooltip) || ((value != null) && (_tooltip != null) && value.equals(_tooltip)))
      return;
    _tooltip = value;
    if (_internalView != null)
      ((LyGraphicalCell) _internalView).setTooltip(value);
  }

  public void setTopBorderColor(String value)
  {
    if ((value == _topBorderColor) || ((value != null) && (_topBorderColor != null) && value.equals(_topBorderColor)))
      return;
    _topBorderColor = value;
    if (_internalView != null)
      ((LyGraphicalCell) _internalView).setTopBorderColor(value);
  }

  public void setBottomBorderColor(String value)
  {
    if ((value == _bottomBorderColor) || ((value != null) && (_bottomBorderColor != null) && value.equals(_bottomBorderColor)))
      return;
    _bottomBorderColor = value;
    if (_internalView != null)
      ((LyGraphicalCell) _internalView).setBottomBorderColor(value);
  }

  public void setLeftBorderColor(String value)
  {
    if ((value == _leftBorderColor) || ((value != null) && (_leftBorderColor != null) && value.equals(_leftBorderColor)))
      return;
    _leftBorderColor = value;
    if (_internalView != null)
      ((LyGraphicalCell) _internalView).setLeftBorderColor(value);
  }

  public void setRightBorderColor(String value)
  {
    if ((value == _rightBorderColor) || ((value != null) && (_rightBorderColor != null) && value.equals(_rightBorderColor)))
      return;
    _rightBorderColor = value;
    if (_internalView != null)
      ((LyGraphicalCell) _internalView).setRightBorderColor(value);
  }

  public void setTopLeftImage(String value)
  {
    if ((value == _topLeftImage) || ((value != null) && (_topLeftImage != null) && value.equals(_topLeftImage)))
      return;
    _topLeftImage = value;
    if (_internalView != null)
      ((LyGraphicalCell) _internalView).setTopLeftImage(value);
  }

  public void setTopRightImage(String value)
  {
    if ((value == _topRightImage) || ((value != null) && (_topRightImage != null) && value.equals(_topRightImage)))
      return;
    _topRightImage = value;
    if (_internalView != null)
      ((LyGraphicalCell) _internalView).setTopRightImage(value);
  }

  public void setBottomLeftImage(String value)
  {
    if ((value == _bottomLeftImage) || ((value != null) && (_bottomLeftImage != null) && value.equals(_bottomLeftImage)))
      return;
    _bottomLeftImage = value;
    if (_internalView != null)
      ((LyGraphicalCell) _internalView).setBottomLeftImage(value);
  }

  public void setBottomRightImage(String value)
  {
    if ((value == _bottomRightImage) || ((value != null) && (_bottomRightImage != null) && value.equals(_bottomRightImage)))
      return;
    _bottomRightImage = value;
    if (_internalView != null)
      ((LyGraphicalCell) _internalView).setBottomRightImage(value);
  }

  /**
   * Like setHLink, this and setFontColor change only the field and send nothing to _internalView.
   */
  public void setFont(String value)
  {
    if ((value == _font) || ((value != null) && (_font != null) && value.equals(_font)))
      return;
    _font = value;
  }

  public void setColor(String value)
  {
    if ((value == _color) || ((value != null) && (_color != null) && value.equals(_color)))
      return;
    _color = value;
    if (_internalView != null)
      ((LyGraphicalCell) _internalView).setColor(value);
  }

  public void setFontColor(String value)
  {
    if ((value == _fontColor) || ((value != null) && (_fontColor != null) && value.equals(_fontColor)))
      return;
    _fontColor = value;
  }

  /**
   * As in setAlign, null is rejected only when it differs from the current type.
   */
  public void setType(Type value)
  {
    if (value == _type)
      return;
    if (value == null)
      throw(new IllegalArgumentException("BF AppEngine : invalid value for attribute type"));
    _type = value;
  }

  /**
   * Appends by passing -1, which insertCell treats as "add at the end".
   */
  public void addCell(LyCell child)
  {
    insertCell(child, -1);
  }

  /**
   * Inserts a child cell, sets its parent, and tells the graphical peer with the same position, so
   * pos -1 is passed to the peer as well. A pos greater than the current size makes ArrayList.add
   * throw IndexOutOfBoundsException.
   */
  public void insertCell(LyCell child, int pos)
  {
    // The first insert creates the list and shares it as _children, so generic child traversal in
    // the base class sees these cells.
    if (_cells == null)
    {
      _cells = new ArrayList<LyCell>(1);
      _children = _cells;
    }
    else if (_cells.contains(child))
      return;

    // a negative position appends the cell
    if (pos >= 0)
      _cells.add(pos, child);
    else
      _cells.add(child);
    // A null child can be stored in the list, but it gets no parent.
    if (child != null)
      child.setParent(this);
    if (_internalView != null)
      ((LyGraphicalCell) _internalView).addCell(child, pos);
  }

  /**
   * Both an empty list and an unknown cell throw rather than being ignored.
   */
  public void removeCell(LyCell child)
  {
    if (_cells == null)
      throw(new IllegalStateException("BF AppEngine : cells list is empty"));

    if (!_cells.contains(child))
      throw(new IllegalArgumentException("BF AppEngine : cells list doesn't contain cell"));

    // The peer is told before the list changes, so at that moment it can still find the cell in
    // the list. The parent link is cleared last.
    if (_internalView != null)
      ((LyGraphicalCell) _internalView).removeCell(child);
    _cells.remove(child);
    child.setParent(null);
  }

  /**
   * Each attribute is written when it differs from the template, compared by reference, or, with
   * no template, when it differs from its default. For example, with no template, a label of
   * "Total" gives label='Total', while the default image gives no image attribute. The writeValues
   * flag is only passed on to the child cells.
   */
  public void writeXml(PrintWriter out, boolean writeValues)
  {
    out.print("<CELL");
    if (_id != null)
      out.print(" id='" + LyString.getXmlString(_id) + "'");
    // A template is named only when it has an id; a template without an id leaves its values
    // merged into this cell's output.
    if ((_template != null) && (_template.getId() != null))
      out.print(" template='" + LyString.getXmlString(_template.getId()) + "'");
    if (((_template == null) && (_label != null)) || ((_template != null) && (_label != _template._label)))
      out.print(" label='" + LyString.getXmlString(_label) + "'");
    if (((_template == null) && (_objectId != null)) || ((_template != null) && (_objectId != _template._objectId)))
      out.print(" objectId='" + LyString.getXmlString(_objectId) + "'");
    if (((_template == null) && (_hLink != null)) || ((_template != null) && (_hLink != _template._hLink)))
      out.print(" hLink='" + LyString.getXmlString(_hLink) + "'");
    // Without a template only true is written, since false is the default; with a template either
    // value is written when it differs.
    if (((_template == null) && _editable) || ((_template != null) && (_editable != _template._editable)))
      out.print(" editable='" + _editable + "'");
    if (((_template == null) && _selected) || ((_template != null) && (_selected != _template._selected)))
      out.print(" selected='" + _selected + "'");
    // LEFT is the default, so it is written only to override a template's different alignment. For
    // example, a cell with no template and CENTER alignment writes align='CENTER', while one with
    // LEFT alignment writes nothing.
    if ((_template == null) || (_align != _template._align))
    {
      if ((_align == LyHeader.Align.LEFT) && (_template != null))
        out.print(" align='LEFT'");
      else if (_align == LyHeader.Align.RIGHT)
        out.print(" align='RIGHT'");
      else if (_align == LyHeader.Align.CENTER)
        out.print(" align='CENTER'");
    }
    // With no template, the comparison is against the same default reference that isDefaultImage
    // uses.
    if (((_template == null) && (_image != getStringValue("CELL.image", "$ALL.image"))) || ((_template != null) && (_image != _template._image)))
      out.print(" image='" + LyString.getXmlString(_image) + "'");
    if (((_template == null) && (_tooltip != null)) || ((_template != null) && (_tooltip != _template._tooltip)))
      out.print(" tooltip='" + LyString.getXmlString(_tooltip) + "'");
    if (((_template == null) && (_topBorderColor != getStringValue("CELL.topBorderColor", "$ALL.topBorderColor"))) || ((_template != null) && (_topBorderColor != _template._topBorderColor)))
      out.print(" topBorderColor='" + LyString.getXmlString(_topBorderColor) + "'");
    if (((_template == null) && (_bottomBorderColor != getStringValue("CELL.bottomBorderColor", "$ALL.bottomBorderColor"))) || ((_template != null) && (_bottomBorderColor != _template._bottomBorderColor)))
      out.print(" bottomBorderColor='" + LyString.getXmlString(_bottomBorderColor) + "'");
    if (((_template == null) && (_leftBorderColor != getStringValue("CELL.leftBorderColor", "$ALL.leftBorderColor"))) || ((_template != null) && (_leftBorderColor != _template._leftBorderColor)))
      out.print(" leftBorderColor='" + LyString.getXmlString(_leftBorderColor) + "'");
    if (((_template == null) && (_rightBorderColor != getStringValue("CELL.rightBorderColor", "$ALL.rightBorderColor"))) || ((_template != null) && (_rightBorderColor != _template._rightBorderColor)))
      out.print(" rightBorderColor='" + LyString.getXmlString(_rightBorderColor) + "'");
    if (((_template == null) && (_topLeftImage != getStringValue("CELL.topLeftImage", "$ALL.topLeftImage"))) || ((_template != null) && (_topLeftImage != _template._topLeftImage)))
      out.print(" topLeftImage='" + LyString.getXmlString(_topLeftImage) + "'");
    if (((_template == null) && (_topRightImage != getStringValue("CELL.topRightImage", "$ALL.topRightImage"))) || ((_template != null) && (_topRightImage != _template._topRightImage)))
      out.print(" topRightImage='" + LyString.getXmlString(_topRightImage) + "'");
    if (((_template == null) && (_bottomLeftImage != getStringValue("CELL.bottomLeftImage", "$ALL.bottomLeftImage"))) || ((_template != null) && (_bottomLeftImage != _template._bottomLeftImage)))
      out.print(" bottomLeftImage='" + LyString.getXmlString(_bottomLeftImage) + "'");
    if (((_template == null) && (_bottomRightImage != getStringValue("CELL.bottomRightImage", "$ALL.bottomRightImage"))) || ((_template != null) && (_bottomRightImage != _template._bottomRightImage)))
      out.print(" bottomRightImage='" + LyString.getXmlString(_bottomRightImage) + "'");
    if (((_template == null) && (_font != getStringValue("CELL.font", "$ALL.font"))) || ((_template != null) && (_font != _template._font)))
      out.print(" font='" + LyString.getXmlString(_font) + "'");
    if (((_template == null) && (_color != getStringValue("CELL.color", "$ALL.color"))) || ((_template != null) && (_color != _template._color)))
      out.print(" color='" + LyString.getXmlString(_color) + "'");
    if (((_template == null) && (_fontColor != getStringValue("CELL.fontColor", "$ALL.fontColor"))) || ((_template != null) && (_fontColor != _template._fontColor)))
      out.print(" fontColor='" + LyString.getXmlString(_fontColor) + "'");
    // Works like align: NORMAL is written only to override a template whose type is RICH.
    if ((_template == null) || (_type != _template._type))
    {
      if ((_type == Type.NORMAL) && (_template != null))
        out.print(" type='NORMAL'");
      else if (_type == Type.RICH)
        out.print(" type='RICH'");
    }

    // The element is self-closed only when there are no children and no data. Otherwise the child
    // cells are written recursively between the open and close tags, then the datas.
    if (getChildCount() == 0 && _datas == null)
    {
      out.println("/>");
      return;
    }

    out.println(">");
    // Walks _cells, which is the same list as _children, so exactly the counted children are
    // written, each with the same writeValues flag.
    int i, c = (_cells == null ? 0 : _cells.size());
    for (i = 0; i < c; i++)
    {
      LyComponent cc = ((LyComponent) _cells.get(i));
      cc.writeXml(out, writeValues);
    }
    // The data is written after all child cells and before the closing tag.
    writeDatas(out);

    out.println("</CELL>");
  }
}
