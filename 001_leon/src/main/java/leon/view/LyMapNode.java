/*
 * Holds the attributes of one node drawn on a map: labels, tooltip, shape style, label placement,
 * position, flags, images, sizes and colours. Values start from configuration defaults in init.
 * They may then be copied once from a template node by initFromModel, and are finally overridden
 * by only those attributes a LyViewNode specifies. Setters skip unchanged values, and for some
 * attributes they forward the new value to the attached LyGraphicalMapNode when one exists.
 * writeXml emits a MAP_NODE element listing only attributes that differ from the template, or from
 * the defaults when there is no template.
 */
package leon.view;

import java.io.PrintWriter;

import leon.misc.LyString;
import leon.view.getinterface.LyGetIdInterface;
import leon.view.getinterface.LyGetLabelInterface;
import leon.view.graphic.LyGraphicalMapNode;
import leon.view.setinterface.LySetHiddenInterface;
import leon.view.setinterface.LySetImageInterface;
import leon.view.setinterface.LySetLabelInterface;
import leon.view.setinterface.LySetSelectedInterface;

/**
 * Several setters cast _internalView to LyGraphicalMapNode, so any internal view attached to this
 * component must be of that type or those setters throw ClassCastException.
 */
public class LyMapNode extends LyComponent implements LyGetIdInterface, 
                                                          LyGetLabelInterface, 
                                                          LySetLabelInterface, 
                                                          LySetSelectedInterface, 
                                                          LySetHiddenInterface, 
                                                          LySetImageInterface {

  public static final String __VERSION = "$Id$";

  // ------------------------------------------
  //          INNER ENUMS
  // ------------------------------------------

  
  public enum Style {    
    /**
     * Declaration order matches the numeric codes accepted by getStyle, so IMAGE is code 0 and
     * ELLIPSE is code 4.
     */
    IMAGE,    
    CIRCLE,    
    SQUARE,    
    TRIANGLE,    
    ELLIPSE
    };

  /**
   * Parses a style name case-insensitively, or its numeric code as an exact string. Null gives
   * null, and any other text falls back to CIRCLE. For example "square" or "2" gives SQUARE, while
   * "hexagon", "7" or " 2" give CIRCLE.
   */
  public static final Style getStyle(String str) {
    if (str == null) {
      return null;
    }
    if (str.equalsIgnoreCase("IMAGE") || str.equals("0")) {
      return Style.IMAGE;
    }
    if (str.equalsIgnoreCase("CIRCLE") ||  str.equals("1")) {
      return Style.CIRCLE;
    }
    if (str.equalsIgnoreCase("SQUARE") ||  str.equals("2")) {
      return Style.SQUARE;
    }
    if (str.equalsIgnoreCase("TRIANGLE") ||  str.equals("3")) {
      return Style.TRIANGLE;
    }
    if (str.equalsIgnoreCase("ELLIPSE") ||  str.equals("4")) {
      return Style.ELLIPSE;
    }
    
    return Style.CIRCLE;
  }

  
  public enum LabelAlign {    
    /**
     * Declaration order matches the codes 0 to 5 accepted by getLabelAlign, LEFT being 0 and
     * EXTERN 5.
     */
    LEFT,    
    RIGHT,    
    TOP,    
    BOTTOM,    
    CENTER,    
    EXTERN
    };

  /**
   * Same parsing scheme as getStyle, but unknown text falls back to BOTTOM, the alignment init
   * also uses. For example "Top" or "2" gives TOP, and "middle" gives BOTTOM; only a null input
   * yields null.
   */
  public static final LabelAlign getLabelAlign(String str) {
    if (str == null) {
      return null;
    }
    if (str.equalsIgnoreCase("LEFT") || str.equals("0")) {
      return LabelAlign.LEFT;
    }
    if (str.equalsIgnoreCase("RIGHT") ||  str.equals("1")) {
      return LabelAlign.RIGHT;
    }
    if (str.equalsIgnoreCase("TOP") ||  str.equals("2")) {
      return LabelAlign.TOP;
    }
    if (str.equalsIgnoreCase("BOTTOM") ||  str.equals("3")) {
      return LabelAlign.BOTTOM;
    }
    if (str.equalsIgnoreCase("CENTER") ||  str.equals("4")) {
      return LabelAlign.CENTER;
    }
    if (str.equalsIgnoreCase("EXTERN") ||  str.equals("5")) {
      return LabelAlign.EXTERN;
    }
    
    return LabelAlign.BOTTOM;
  }


  // ------------------------------------------
  //          MEMBER DEFINITION
  // ------------------------------------------

  protected String _id; //the id of the node

  /**
   * Set at most once, by initFromViewNode, setTemplate or cloneComponent. writeXml compares every
   * attribute against this node's values.
   */
  protected LyMapNode _template; //the template node the values are copied from

  protected String _label; //the string for the label

  protected String _leftLabel; //the string for the label on the left side

  protected String _rightLabel; //the string for the label on the right side

  protected String _topLabel; //the string for the label on the top

  protected String _bottomLabel; //the string for the label on the bottom

  protected String _tooltip; //the string for the tooltip displayed on the node

  /**
   * Plain text that is copied from a model or view node and written to XML; setOverview does not
   * touch the graphical view.
   */
  protected String _overview;

  protected String _parentNode; //the id of the parent node

  /**
   * Defaults to CIRCLE. setStyle rejects null, but initFromViewNode stores whatever getStyle
   * returns for the specified text.
   */
  protected Style _style;

  /**
   * A second shape with its own CIRCLE default and its own XML attribute, kept separately from
   * _style.
   */
  protected Style _viewerStyle;

  //_labelAlign : position of the label
  protected LabelAlign _labelAlign;

  protected float _x; //the x position of the node

  protected float _y; //the y position of the node

  protected float _z; //the z position of the node

  //_sensitive: tell if the node can be used, clicked on.
  protected boolean _sensitive;

  //_movable: tell if the node is movable or not
  protected boolean _movable;

  protected boolean _selected; //tell if the node is selected or not

  protected boolean _resizable; //tell if the node is resizable or not

  protected boolean _hidden; //tell if the node is hidden or not

  protected String _image; //the image to display as the node icon

  /**
   * Second image reference; setViewerImage forwards changes to the graphical view.
   */
  protected String _viewerImage;

  /**
   * Stored and serialized only; setSmallImage does not update the graphical view.
   */
  protected String _smallImage;

  /**
   * Initialised from the MAP_NODE.size configuration value, or -1 when none is configured.
   */
  protected int _size; //the size of the icon to display

  /**
   * Initialised from MAP_NODE.height, or -1 when unset; setHeight stores it without a view update.
   */
  protected int _height;

  /**
   * Initialised from MAP_NODE.layer, or -1 when unset; setLayer forwards changes to the graphical
   * view.
   */
  protected int _layer;

  /**
   * Frame colours have no default and start as null; both setColorFrameInt and setColorFrameExt
   * forward to the graphical view.
   */
  protected String _colorFrameInt;

  protected String _colorFrameExt;

  //_colorCross: color of the inside cross of the node
  protected String _colorCross;

  /**
   * Free-form text that is stored, copied and written to XML without being interpreted here.
   */
  protected String _layoutInfo;

  //_blink: the node is blinking
  protected boolean _blink;

  //_smallImageBlink: the small image is blinking
  protected boolean _smallImageBlink;

  //_javaName: the java class associated to the node
  protected String _javaName;

  //_font: the font used to draw the node
  protected String _font;

  //_color: the color of the node
  protected String _color;

  //_fontColor: the color of the node's label
  protected String _fontColor;

  //_selectedColor: the color of the selected node
  protected String _selectedColor;

  //_inactiveSelectedColor: the color of the inactive selected node
  protected String _inactiveSelectedColor;

  protected String _outlineColor; //the color of the node's perimeter


  /////////////////////////////////////////////////////////////////////////////
  // Initialization and construction
  /////////////////////////////////////////////////////////////////////////////

  @Override
  protected void init() {
    // Resets every field: text and image fields to null, and style and alignment to CIRCLE and
    // BOTTOM. Position, flags and sizes come from MAP_NODE configuration values, using the literal
    // fallback shown; for example, size becomes -1 when MAP_NODE.size is not configured.
    super.init();
    _id = null;
    _template = null;
    _label = null;
    _leftLabel = null;
    _rightLabel = null;
    _topLabel = null;
    _bottomLabel = null;
    _tooltip = null;
    _overview = null;
    _parentNode = null;
    _style = Style.CIRCLE;
    _viewerStyle = Style.CIRCLE;
    _labelAlign = LabelAlign.BOTTOM;
    // With no configured value each coordinate starts at 0.0; writeXml repeats these lookups to
    // decide whether a coordinate differs from its default.
    _x = getFloatValue("MAP_NODE.x", 0.0F);
    _y = getFloatValue("MAP_NODE.y", 0.0F);
    _z = getFloatValue("MAP_NODE.z", 0.0F);
    _sensitive = getBooleanValue("MAP_NODE.sensitive", true);
    _movable = getBooleanValue("MAP_NODE.movable", true);
    _selected = getBooleanValue("MAP_NODE.selected", false);
    _resizable = getBooleanValue("MAP_NODE.resizable", false);
    _hidden = getBooleanValue("MAP_NODE.hidden", false);
    _image = null;
    _viewerImage = null;
    _smallImage = null;
    _size = getIntValue("MAP_NODE.size", -1);
    _height = getIntValue("MAP_NODE.height", -1);
    _layer = getIntValue("MAP_NODE.layer", -1);
    _colorFrameInt = null;
    _colorFrameExt = null;
    _colorCross = null;
    _layoutInfo = null;
    _blink = getBooleanValue("MAP_NODE.blink", false);
    _smallImageBlink = getBooleanValue("MAP_NODE.smallImageBlink", false);
    _javaName = null;
    // Fallbacks such as "$ALL.font" are stored exactly as given. writeXml later performs the same
    // lookup and compares the result by reference.
    _font = getStringValue("MAP_NODE.font", "$ALL.font");
    _color = getStringValue("MAP_NODE.color", "$ALL.color");
    _fontColor = getStringValue("MAP_NODE.fontColor", "$ALL.fontColor");
    _selectedColor = getStringValue("MAP_NODE.selectedColor", "$ALL.selectedColor");
    _inactiveSelectedColor = getStringValue("MAP_NODE.inactiveSelectedColor", "$ALL.inactiveSelectedColor");
    _outlineColor = getStringValue("MAP_NODE.outlineColor", "$ALL.outlineColor");
  }


  /**
   * Copies every attribute except _id and _template from model, which must be a LyMapNode or the
   * cast throws ClassCastException. Runs at most once per node: a null model, or a _model already
   * recorded, makes it return without changing anything.
   */
  protected void initFromModel(LyComponent model) {
    if ((model == null) || (_model != null)) {
      return;
    }

    LyMapNode mapNode = (LyMapNode) model;
    // _model is recorded before copying, so any later call is ignored; for example, setTemplate on
    // a clone copies nothing new.
    _model = model;

    // String references are shared with the model rather than copied. writeXml relies on this
    // identity, comparing with != to leave untouched inherited values out of the output.
    _label = mapNode._label;
    _leftLabel = mapNode._leftLabel;
    _rightLabel = mapNode._rightLabel;
    _topLabel = mapNode._topLabel;
    _bottomLabel = mapNode._bottomLabel;
    _tooltip = mapNode._tooltip;
    _overview = mapNode._overview;
    _parentNode = mapNode._parentNode;
    _style = mapNode._style;
    _viewerStyle = mapNode._viewerStyle;
    _labelAlign = mapNode._labelAlign;
    _x = mapNode._x;
    _y = mapNode._y;
    _z = mapNode._z;
    _sensitive = mapNode._sensitive;
    _movable = mapNode._movable;
    _selected = mapNode._selected;
    _resizable = mapNode._resizable;
    _hidden = mapNode._hidden;
    _image = mapNode._image;
    _viewerImage = mapNode._viewerImage;
    _smallImage = mapNode._smallImage;
    _size = mapNode._size;
    _height = mapNode._height;
    _layer = mapNode._layer;
    _colorFrameInt = mapNode._colorFrameInt;
    _colorFrameExt = mapNode._colorFrameExt;
    _colorCross = mapNode._colorCross;
    _layoutInfo = mapNode._layoutInfo;
    _blink = mapNode._blink;
    _smallImageBlink = mapNode._smallImageBlink;
    _javaName = mapNode._javaName;
    _font = mapNode._font;
    _color = mapNode._color;
    _fontColor = mapNode._fontColor;
    _selectedColor = mapNode._selectedColor;
    _inactiveSelectedColor = mapNode._inactiveSelectedColor;
    _outlineColor = mapNode._outlineColor;
  }

  /**
   * Builds a node without a view node or template; cloneComponent uses this and then fills the
   * node through initFromModel.
   */
  public LyMapNode() {
    super();
  }

  /**
   * Builds a node from a parsed view node by delegating to initFromViewNode.
   */
  protected LyMapNode(LyViewNode viewNode) {
    super();
    initFromViewNode(viewNode);
  }

  @Override
  protected void initFromViewNode(LyViewNode viewNode) {
  
    // The id is read whether or not it is specified. The template is applied next and only then
    // the explicit attributes, so an attribute given on the view node overrides the inherited
    // value; reversing the order would let the template overwrite them.
    _id = viewNode.getString("id");

    // The template component must be a LyMapNode. It is stored even if initFromModel returns early
    // because a model was already recorded.
    _template = (LyMapNode) viewNode.getComponent("template");
    if (_template != null) {
      initFromModel(_template);
    }

    // Each attribute below is read only when the view node specifies it, so unspecified ones keep
    // the template value or the init default.
    if (viewNode.isSpecified("label")) {
      _label = viewNode.getString("label");
    }

    if (viewNode.isSpecified("leftLabel")) {
      _leftLabel = viewNode.getString("leftLabel");
    }

    if (viewNode.isSpecified("rightLabel")) {
      _rightLabel = viewNode.getString("rightLabel");
    }

    if (viewNode.isSpecified("topLabel")) {
      _topLabel = viewNode.getString("topLabel");
    }

    if (viewNode.isSpecified("bottomLabel")) {
      _bottomLabel = viewNode.getString("bottomLabel");
    }

    if (viewNode.isSpecified("tooltip")) {
      _tooltip = viewNode.getString("tooltip");
    }

    if (viewNode.isSpecified("overview")) {
      _overview = viewNode.getString("overview");
    }

    if (viewNode.isSpecified("parentNode")) {
      _parentNode = viewNode.getString("parentNode");
    }

    // Unrecognised style text is not rejected here; getStyle turns it into CIRCLE.
    if (viewNode.isSpecified("style")) {
      _style = getStyle(viewNode.getString("style"));
    }

    if (viewNode.isSpecified("viewerStyle")) {
      _viewerStyle = getStyle(viewNode.getString("viewerStyle"));
    }

    // Unrecognised alignment text becomes BOTTOM through getLabelAlign's fallback.
    if (viewNode.isSpecified("labelAlign")) {
      _labelAlign = getLabelAlign(viewNode.getString("labelAlign"));
    }

    if (viewNode.isSpecified("x")) {
      _x = viewNode.getFloat("x");
    }

    if (viewNode.isSpecified("y")) {
      _y = viewNode.getFloat("y");
    }

    if (viewNode.isSpecified("z")) {
      _z = viewNode.getFloat("z");
    }

    if (viewNode.isSpecified("sensitive")) {
      _sensitive = viewNode.getBoolean("sensitive");
    }

    if (viewNode.isSpecified("movable")) {
      _movable = viewNode.getBoolean("movable");
    }

    if (viewNode.isSpecified("selected")) {
      _selected = viewNode.getBoolean("selected");
    }

    if (viewNode.isSpecified("resizable")) {
      _resizable = viewNode.getBoolean("resizable");
    }

    if (viewNode.isSpecified("hidden")) {
      _hidden = viewNode.getBoolean("hidden");
    }

    if (viewNode.isSpecified("image")) {
      _image = viewNode.getString("image");
    }

    if (viewNode.isSpecified("viewerImage")) {
      _viewerImage = viewNode.getString("viewerImage");
    }

    if (viewNode.isSpecified("smallImage")) {
      _smallImage = viewNode.getString("smallImage");
    }

    if (viewNode.isSpecified("size")) {
      _size = viewNode.getInt("size");
    }

    if (viewNode.isSpecified("height")) {
      _height = viewNode.getInt("height");
    }

    if (viewNode.isSpecified("layer")) {
      _layer = viewNode.getInt("layer");
    }

    if (viewNode.isSpecified("colorFrameInt")) {
      _colorFrameInt = viewNode.getString("colorFrameInt");
    }

    if (viewNode.isSpecified("colorFrameExt")) {
      _colorFrameExt = viewNode.getString("colorFrameExt");
    }

    if (viewNode.isSpecified("colorCross")) {
      _colorCross = viewNode.getString("colorCross");
    }

    if (viewNode.isSpecified("layoutInfo")) {
      _layoutInfo = viewNode.getString("layoutInfo");
    }

    if (viewNode.isSpecified("blink")) {
      _blink = viewNode.getBoolean("blink");
    }

    if (viewNode.isSpecified("smallImageBlink")) {
      _smallImageBlink = viewNode.getBoolean("smallImageBlink");
    }

    if (viewNode.isSpecified("javaName")) {
      _javaName = viewNode.getString("javaName");
    }

    if (viewNode.isSpecified("font")) {
      _font = viewNode.getString("font");
    }

    if (viewNode.isSpecified("color")) {
      _color = viewNode.getString("color");
    }

    if (viewNode.isSpecified("fontColor")) {
      _fontColor = viewNode.getString("fontColor");
    }

    if (viewNode.isSpecified("selectedColor")) {
      _selectedColor = viewNode.getString("selectedColor");
    }

    if (viewNode.isSpecified("inactiveSelectedColor")) {
      _inactiveSelectedColor = viewNode.getString("inactiveSelectedColor");
    }

    if (viewNode.isSpecified("outlineColor")) {
      _outlineColor = viewNode.getString("outlineColor");
    }
  }

  /////////////////////////////////////////////////////////////////////////////
  // Component cloning
  /////////////////////////////////////////////////////////////////////////////

  @Override
  public LyComponent cloneComponent() {
    // The clone copies every attribute of this node and records this node as its template. Its
    // writeXml output therefore lists only attributes changed on the clone afterwards.
    // initFromModel does not copy the id, so this call gives the clone no id.
    LyMapNode clone = new LyMapNode();
    clone.initFromModel(this);
    clone._template = this;
    return clone;
  }

  /////////////////////////////////////////////////////////////////////////////
  // Getters and setters
  /////////////////////////////////////////////////////////////////////////////

  @Override
  public String getId() {
    return _id;
  }

  public LyMapNode getTemplate() {
    return _template;
  }

  public String getLabel() {
    return _label;
  }

  public String getLeftLabel() {
    return _leftLabel;
  }

  public String getRightLabel() {
    return _rightLabel;
  }

  public String getTopLabel() {
    return _topLabel;
  }

  public String getBottomLabel() {
    return _bottomLabel;
  }

  public String getTooltip() {
    return _tooltip;
  }

  public String getOverview() {
    return _overview;
  }

  public String getParentNode() {
    return _parentNode;
  }

  public Style getStyle() {
    return _style;
  }

  public Style getViewerStyle() {
    return _viewerStyle;
  }

  public LabelAlign getLabelAlign() {
    return _labelAlign;
  }

  public float getX() {
    return _x;
  }

  public float getY() {
    return _y;
  }

  public float getZ() {
    return _z;
  }

  public boolean isSensitive() {
    return _sensitive;
  }

  public boolean isMovable() {
    return _movable;
  }

  public boolean isSelected() {
    return _selected;
  }

  public boolean isResizable() {
    return _resizable;
  }

  public boolean isHidden() {
    return _hidden;
  }

  public String getImage() {
    return _image;
  }

  public String getViewerImage() {
    return _viewerImage;
  }

  public String getSmallImage() {
    return _smallImage;
  }

  public int getSize() {
    return _size;
  }

  public int getHeight() {
    return _height;
  }

  public int getLayer() {
    return _layer;
  }

  public String getColorFrameInt() {
    return _colorFrameInt;
  }

  public String getColorFrameExt() {
    return _colorFrameExt;
  }

  public String getColorCross() {
    return _colorCross;
  }

  public String getLayoutInfo() {
    return _layoutInfo;
  }

  public boolean isBlink() {
    return _blink;
  }

  public boolean isSmallImageBlink() {
    return _smallImageBlink;
  }

  public String getJavaName() {
    return _javaName;
  }

  public String getFont() {
    return _font;
  }

  public boolean isDefaultFont() {
    // Uses ==, so this is true only when _font is the same String object that getStringValue
    // returns for MAP_NODE.font, here called without a fallback; an equal string held in a
    // different object gives false.
    if (_font == getStringValue("MAP_NODE.font")) {
      return true;
    }
    return false;
  }

  public String getColor() {
    return _color;
  }

  public boolean isDefaultColor() {
    // Same identity test as isDefaultFont, applied to the node colour.
    if (_color == getStringValue("MAP_NODE.color")) {
      return true;
    }
    return false;
  }

  public String getFontColor() {
    return _fontColor;
  }

  public boolean isDefaultFontColor() {
    // Same identity test, applied to the label colour.
    if (_fontColor == getStringValue("MAP_NODE.fontColor")) {
      return true;
    }
    return false;
  }

  public String getSelectedColor() {
    return _selectedColor;
  }

  public boolean isDefaultSelectedColor() {
    if (_selectedColor == getStringValue("MAP_NODE.selectedColor")) {
      return true;
    }
    return false;
  }

  public String getInactiveSelectedColor() {
    return _inactiveSelectedColor;
  }

  public boolean isDefaultInactiveSelectedColor() {
    if (_inactiveSelectedColor == getStringValue("MAP_NODE.inactiveSelectedColor")) {
      return true;
    }
    return false;
  }

  public String getOutlineColor() {
    return _outlineColor;
  }

  public boolean isDefaultOutlineColor() {
    if (_outlineColor == getStringValue("MAP_NODE.outlineColor")) {
      return true;
    }
    return false;
  }

  public void setId(String id) {
    // Returns early when both values are null, the same object, or equal strings. Otherwise it
    // stores the interned form, so equal ids share one String instance; a null argument clears the
    // id.
    if ((id == _id) || ((id != null) && (_id != null) && (id.equals(_id)))) {
      return;
    }
    _id = (id != null) ? id.intern(): null;
  }

  public void setTemplate(LyMapNode template) {
    // A null template is ignored rather than clearing the current one.
    if (template == null) {
      return;
    }
    // A template can be set only once; a second non-null template raises IllegalStateException,
    // even when it is the same node.
    if (_template != null) {
      throw new IllegalStateException("BF AppEngine : attribute template was already set.");
    }
  
    // Copies the template's values over the current ones, including values set earlier through
    // setters, unless initFromModel finds a model already recorded and returns without copying.
    initFromModel(template);
  
    // Stored after copying. writeXml then treats every value still identical to the template's as
    // inherited and omits it.
    _template = template;

  }

  public void setLabel(String label) {
    // Null-safe check: an unchanged or equal label returns before anything is stored. This keeps
    // the old reference, so a label inherited from a template stays identical to it and writeXml
    // does not print it.
    if ((label == _label) || ((label != null) && (_label != null) && (label.equals(_label)))) {
      return;
    }
    _label = label;
    // Only an attached view is updated; with no view the label is just stored in this node.
    if (_internalView != null) {
       ((LyGraphicalMapNode) _internalView).setLabel(label);
    }
  }

  public void setLeftLabel(String leftLabel) {
    if ((leftLabel == _leftLabel) || ((leftLabel != null) && (_leftLabel != null) && (leftLabel.equals(_leftLabel)))) {
      return;
    }
    _leftLabel = leftLabel;
    if (_internalView != null) {
       ((LyGraphicalMapNode) _internalView).setLeftLabel(leftLabel);
    }
  }

  public void setRightLabel(String rightLabel) {
    if ((rightLabel == _rightLabel) || ((rightLabel != null) && (_rightLabel != null) && (rightLabel.equals(_rightLabel)))) {
      return;
    }
    _rightLabel = rightLabel;
    if (_internalView != null) {
       ((LyGraphicalMapNode) _internalView).setRightLabel(rightLabel);
    }
  }

  public void setTopLabel(String topLabel) {
    if ((topLabel == _topLabel) || ((topLabel != null) && (_topLabel != null) && (topLabel.equals(_topLabel)))) {
      return;
    }
    _topLabel = topLabel;
    if (_internalView != null) {
       ((LyGraphicalMapNode) _internalView).setTopLabel(topLabel);
    }
  }

  public void setBottomLabel(String bottomLabel) {
    if ((bottomLabel == _bottomLabel) || ((bottomLabel != null) && (_bottomLabel != null) && (bottomLabel.equals(_bottomLabel)))) {
      return;
    }
    _bottomLabel = bottomLabel;
    if (_internalView != null) {
       ((LyGraphicalMapNode) _internalView).setBottomLabel(bottomLabel);
    }
  }

  public void setTooltip(String tooltip) {
    // Stored only; unlike the label setters, this does not update the graphical view.
    if ((tooltip == _tooltip) || ((tooltip != null) && (_tooltip != null) && (tooltip.equals(_tooltip)))) {
      return;
    }
    _tooltip = tooltip;
  }

  public void setOverview(String overview) {
    if ((overview == _overview) || ((overview != null) && (_overview != null) && (overview.equals(_overview)))) {
      return;
    }
    _overview = overview;
  }

  public void setParentNode(String parentNode) {
    // The parent is referenced by its id string, and nothing here checks that a node with that id
    // exists.
    if ((parentNode == _parentNode) || ((parentNode != null) && (_parentNode != null) && (parentNode.equals(_parentNode)))) {
      return;
    }
    _parentNode = parentNode;
  }

  public void setStyle(Style style) {
    // The same-value check runs before the null check. Passing null is therefore silently accepted
    // when the current style is already null, and rejected with IllegalArgumentException
    // otherwise; the style is not forwarded to the view.
    if (style == _style) {
      return;
    }
    if (style == null) {
      throw new IllegalArgumentException("BF AppEngine : invalid value for attribute style");
    }
    _style = style;
  }

  public void setViewerStyle(Style viewerStyle) {
    // Same order of checks as setStyle, for the second shape; the view is not updated.
    if (viewerStyle == _viewerStyle) {
      return;
    }
    if (viewerStyle == null) {
      throw new IllegalArgumentException("BF AppEngine : invalid value for attribute viewerStyle");
    }
    _viewerStyle = viewerStyle;
  }

  public void setLabelAlign(LabelAlign labelAlign) {
    // Same checks for the alignment; a null argument throws unless the current alignment is
    // already null.
    if (labelAlign == _labelAlign) {
      return;
    }
    if (labelAlign == null) {
      throw new IllegalArgumentException("BF AppEngine : invalid value for attribute labelAlign");
    }
    _labelAlign = labelAlign;
  }

  public void setX(float x) {
    // Float comparison with ==: 0.0 and -0.0 compare equal, so switching between them is dropped.
    // A NaN argument never equals the stored value, so it is always stored and forwarded.
    if (x == _x) {
      return;
    }
    _x = x;
    if (_internalView != null) {
       ((LyGraphicalMapNode) _internalView).setX(x);
    }
  }

  public void setY(float y) {
    if (y == _y) {
      return;
    }
    _y = y;
    if (_internalView != null) {
       ((LyGraphicalMapNode) _internalView).setY(y);
    }
  }

  public void setZ(float z) {
    if (z == _z) {
      return;
    }
    _z = z;
    if (_internalView != null) {
       ((LyGraphicalMapNode) _internalView).setZ(z);
    }
  }

  public void setSensitive(boolean sensitive) {
    // Stored only; neither this flag nor movable or resizable is pushed to the graphical view.
    if (sensitive == _sensitive) {
      return;
    }
    _sensitive = sensitive;
  }

  public void setMovable(boolean movable) {
    if (movable == _movable) {
      return;
    }
    _movable = movable;
  }

  public void setSelected(boolean selected) {
    // Part of the selection interface; the new state is forwarded so the drawn node reflects it.
    if (selected == _selected) {
      return;
    }
    _selected = selected;
    if (_internalView != null) {
       ((LyGraphicalMapNode) _internalView).setSelected(selected);
    }
  }

  public void setResizable(boolean resizable) {
    if (resizable == _resizable) {
      return;
    }
    _resizable = resizable;
  }

  public void setHidden(boolean hidden) {
    // Part of the hidden interface; forwarded to the view when one is attached.
    if (hidden == _hidden) {
      return;
    }
    _hidden = hidden;
    if (_internalView != null) {
       ((LyGraphicalMapNode) _internalView).setHidden(hidden);
    }
  }

  public void setImage(String image) {
    // Part of the image interface; the image reference is forwarded to the view, whereas the small
    // image is not.
    if ((image == _image) || ((image != null) && (_image != null) && (image.equals(_image)))) {
      return;
    }
    _image = image;
    if (_internalView != null) {
       ((LyGraphicalMapNode) _internalView).setImage(image);
    }
  }

  public void setViewerImage(String viewerImage) {
    if ((viewerImage == _viewerImage) || ((viewerImage != null) && (_viewerImage != null) && (viewerImage.equals(_viewerImage)))) {
      return;
    }
    _viewerImage = viewerImage;
    if (_internalView != null) {
       ((LyGraphicalMapNode) _internalView).setViewerImage(viewerImage);
    }
  }

  public void setSmallImage(String smallImage) {
    // Stored only, unlike setImage and setViewerImage, which forward to the view.
    if ((smallImage == _smallImage) || ((smallImage != null) && (_smallImage != null) && (smallImage.equals(_smallImage)))) {
      return;
    }
    _smallImage = smallImage;
  }

  public void setSize(int size) {
    // Stored only; the attached view is not resized here, and setHeight behaves the same way.
    if (size == _size) {
      return;
    }
    _size = size;
  }

  public void setHeight(int height) {
    if (height == _height) {
      return;
    }
    _height = height;
  }

  public void setLayer(int layer) {
    // Forwarded to the view, unlike size and height.
    if (layer == _layer) {
      return;
    }
    _layer = layer;
    if (_internalView != null) {
       ((LyGraphicalMapNode) _internalView).setLayer(layer);
    }
  }

  public void setColorFrameInt(String colorFrameInt) {
    if ((colorFrameInt == _colorFrameInt) || ((colorFrameInt != null) && (_colorFrameInt != null) && (colorFrameInt.equals(_colorFrameInt)))) {
      return;
    }
    _colorFrameInt = colorFrameInt;
    if (_internalView != null) {
       ((LyGraphicalMapNode) _internalView).setColorFrameInt(colorFrameInt);
    }
  }

  public void setColorFrameExt(String colorFrameExt) {
    if ((colorFrameExt == _colorFrameExt) || ((colorFrameExt != null) && (_colorFrameExt != null) && (colorFrameExt.equals(_colorFrameExt)))) {
      return;
    }
    _colorFrameExt = colorFrameExt;
    if (_internalView != null) {
       ((LyGraphicalMapNode) _internalView).setColorFrameExt(colorFrameExt);
    }
  }

  public void setColorCross(String colorCross) {
    // Stored only, whereas both frame colours are forwarded to the view.
    if ((colorCross == _colorCross) || ((colorCross != null) && (_colorCross != null) && (colorCross.equals(_colorCross)))) {
      return;
    }
    _colorCross = colorCross;
  }

  public void setLayoutInfo(String layoutInfo) {
    if ((layoutInfo == _layoutInfo) || ((layoutInfo != null) && (_layoutInfo != null) && (layoutInfo.equals(_layoutInfo)))) {
      return;
    }
    _layoutInfo = layoutInfo;
  }

  public void setBlink(boolean blink) {
    if (blink == _blink) {
      return;
    }
    _blink = blink;
  }

  public void setSmallImageBlink(boolean smallImageBlink) {
    if (smallImageBlink == _smallImageBlink) {
      return;
    }
    _smallImageBlink = smallImageBlink;
  }

  public void setJavaName(String javaName) {
    if ((javaName == _javaName) || ((javaName != null) && (_javaName != null) && (javaName.equals(_javaName)))) {
      return;
    }
    _javaName = javaName;
  }

  public void setFont(String font) {
    if ((font == _font) || ((font != null) && (_font != null) && (font.equals(_font)))) {
      return;
    }
    _font = font;
  }

  public void setColor(String color) {
    if ((color == _color) || ((color != null) && (_color != null) && (color.equals(_color)))) {
      return;
    }
    _color = color;
  }

  public void setFontColor(String fontColor) {
    if ((fontColor == _fontColor) || ((fontColor != null) && (_fontColor != null) && (fontColor.equals(_fontColor)))) {
      // Among the setters from setFont to setOutlineColor, only this one forwards its value to the
      // view; the others just store the string.
      return;
    }
    _fontColor = fontColor;
    if (_internalView != null) {
       ((LyGraphicalMapNode) _internalView).setFontColor(fontColor);
    }
  }

  public void setSelectedColor(String selectedColor) {
    if ((selectedColor == _selectedColor) || ((selectedColor != null) && (_selectedColor != null) && (selectedColor.equals(_selectedColor)))) {
      return;
    }
    _selectedColor = selectedColor;
  }

  public void setInactiveSelectedColor(String inactiveSelectedColor) {
    if ((inactiveSelectedColor == _inactiveSelectedColor) || ((inactiveSelectedColor != null) && (_inactiveSelectedColor != null) && (inactiveSelectedColor.equals(_inactiveSelectedColor)))) {
      return;
    }
    _inactiveSelectedColor = inactiveSelectedColor;
  }

  public void setOutlineColor(String outlineColor) {
    if ((outlineColor == _outlineColor) || ((outlineColor != null) && (_outlineColor != null) && (outlineColor.equals(_outlineColor)))) {
      return;
    }
    _outlineColor = outlineColor;
  }

  /////////////////////////////////////////////////////////////////////////////
  // Print XML
  /////////////////////////////////////////////////////////////////////////////

  @Override
  public void writeXml(PrintWriter pw, boolean debug) {

    //Print in the element MAP_NODE
    pw.print("<MAP_NODE");
    // The id and the template reference come first whenever present; the template is written as
    // its id, not as a nested element.
    if (_id != null) {
      pw.print(" id='" + LyString.getXmlString(_id) + "'");
    }
    if (_template != null) {
      pw.print(" template='" + LyString.getXmlString(_template.getId()) + "'");
    }
    //An attribute is written only when it differs from the template value,
    //or from its default value when there is no template.
    if ((_template == null) && (_label != null) || (_template != null) && (_label != _template._label)) {
      // && binds tighter than ||, so the test reads as (no template and a value is set) or (a
      // template exists and the reference differs from the template's). For example, a clone still
      // holding the template's "A" label object prints nothing, but after setLabel("B") it prints
      // label='B'.
      pw.print(" label='" + LyString.getXmlString(_label) + "'");
    }
    // Every string attribute below uses the same reference test, so a string equal in text but
    // held in a different object from the template's is still written.
    if ((_template == null) && (_leftLabel != null) || (_template != null) && (_leftLabel != _template._leftLabel)) {
      pw.print(" leftLabel='" + LyString.getXmlString(_leftLabel) + "'");
    }
    if ((_template == null) && (_rightLabel != null) || (_template != null) && (_rightLabel != _template._rightLabel)) {
      pw.print(" rightLabel='" + LyString.getXmlString(_rightLabel) + "'");
    }
    if ((_template == null) && (_topLabel != null) || (_template != null) && (_topLabel != _template._topLabel)) {
      pw.print(" topLabel='" + LyString.getXmlString(_topLabel) + "'");
    }
    if ((_template == null) && (_bottomLabel != null) || (_template != null) && (_bottomLabel != _template._bottomLabel)) {
      pw.print(" bottomLabel='" + LyString.getXmlString(_bottomLabel) + "'");
    }
    if ((_template == null) && (_tooltip != null) || (_template != null) && (_tooltip != _template._tooltip)) {
      pw.print(" tooltip='" + LyString.getXmlString(_tooltip) + "'");
    }
    if ((_template == null) && (_overview != null) || (_template != null) && (_overview != _template._overview)) {
      pw.print(" overview='" + LyString.getXmlString(_overview) + "'");
    }
    if ((_template == null) && (_parentNode != null) || (_template != null) && (_parentNode != _template._parentNode)) {
      pw.print(" parentNode='" + LyString.getXmlString(_parentNode) + "'");
    }
    // With no template this branch is always entered, but CIRCLE, the init default, is skipped by
    // the extra template check. With a template and a differing style every value, including
    // CIRCLE, is written. For example, no template with SQUARE gives style='SQUARE', while no
    // template with CIRCLE gives nothing.
    if ((_template == null) || (_style != _template._style)) {
      if (_style == Style.IMAGE) {
        pw.print(" style='IMAGE'");
      } else if ((_style == Style.CIRCLE) && (_template != null)) {
        pw.print(" style='CIRCLE'");
      } else if (_style == Style.SQUARE) {
        pw.print(" style='SQUARE'");
      } else if (_style == Style.TRIANGLE) {
        pw.print(" style='TRIANGLE'");
      } else if (_style == Style.ELLIPSE) {
        pw.print(" style='ELLIPSE'");
      }
    }
    // Same scheme for the second shape, whose omitted default without a template is also CIRCLE.
    if ((_template == null) || (_viewerStyle != _template._viewerStyle)) {
      if (_viewerStyle == Style.IMAGE) {
        pw.print(" viewerStyle='IMAGE'");
      } else if ((_viewerStyle == Style.CIRCLE) && (_template != null)) {
        pw.print(" viewerStyle='CIRCLE'");
      } else if (_viewerStyle == Style.SQUARE) {
        pw.print(" viewerStyle='SQUARE'");
      } else if (_viewerStyle == Style.TRIANGLE) {
        pw.print(" viewerStyle='TRIANGLE'");
      } else if (_viewerStyle == Style.ELLIPSE) {
        pw.print(" viewerStyle='ELLIPSE'");
      }
    }
    // For alignment, the value omitted when there is no template is BOTTOM, matching init and
    // getLabelAlign's fallback.
    if ((_template == null) || (_labelAlign != _template._labelAlign)) {
      if (_labelAlign == LabelAlign.LEFT) {
        pw.print(" labelAlign='LEFT'");
      } else if (_labelAlign == LabelAlign.RIGHT) {
        pw.print(" labelAlign='RIGHT'");
      } else if (_labelAlign == LabelAlign.TOP) {
        pw.print(" labelAlign='TOP'");
      } else if ((_labelAlign == LabelAlign.BOTTOM) && (_template != null)) {
        pw.print(" labelAlign='BOTTOM'");
      } else if (_labelAlign == LabelAlign.CENTER) {
        pw.print(" labelAlign='CENTER'");
      } else if (_labelAlign == LabelAlign.EXTERN) {
        pw.print(" labelAlign='EXTERN'");
      }
    }
    // Without a template, coordinates are compared with the configured default, looked up again at
    // write time. For example, x=12.5 with no MAP_NODE.x configured differs from 0.0 and prints
    // x='12.5'.
    if ((_template == null) && (_x != getFloatValue("MAP_NODE.x", 0.0F)) || (_template != null) && (_x!= _template._x)) {
      pw.print(" x='" + _x + "'");
    }
    if ((_template == null) && (_y != getFloatValue("MAP_NODE.y", 0.0F)) || (_template != null) && (_y!= _template._y)) {
      pw.print(" y='" + _y + "'");
    }
    if ((_template == null) && (_z != getFloatValue("MAP_NODE.z", 0.0F)) || (_template != null) && (_z!= _template._z)) {
      pw.print(" z='" + _z + "'");
    }
    // Without a template, booleans are compared with literal defaults: true for sensitive and
    // movable, false for selected, resizable, hidden and both blink flags.
    if ((_template == null) && (_sensitive != true) || (_template != null) && (_sensitive!= _template._sensitive)) {
      pw.print(" sensitive='" + _sensitive + "'");
    }
    if ((_template == null) && (_movable != true) || (_template != null) && (_movable!= _template._movable)) {
      pw.print(" movable='" + _movable + "'");
    }
    if ((_template == null) && (_selected != false) || (_template != null) && (_selected!= _template._selected)) {
      pw.print(" selected='" + _selected + "'");
    }
    if ((_template == null) && (_resizable != false) || (_template != null) && (_resizable!= _template._resizable)) {
      pw.print(" resizable='" + _resizable + "'");
    }
    if ((_template == null) && (_hidden != false) || (_template != null) && (_hidden!= _template._hidden)) {
      pw.print(" hidden='" + _hidden + "'");
    }
    if ((_template == null) && (_image != null) || (_template != null) && (_image != _template._image)) {
      pw.print(" image='" + LyString.getXmlString(_image) + "'");
    }
    if ((_template == null) && (_viewerImage != null) || (_template != null) && (_viewerImage != _template._viewerImage)) {
      pw.print(" viewerImage='" + LyString.getXmlString(_viewerImage) + "'");
    }
    if ((_template == null) && (_smallImage != null) || (_template != null) && (_smallImage != _template._smallImage)) {
      pw.print(" smallImage='" + LyString.getXmlString(_smallImage) + "'");
    }
    // Without a template, integer sizes are compared with the configured default, or -1 when
    // unset, so a node left at -1 writes nothing.
    if ((_template == null) && (_size != getIntValue("MAP_NODE.size", -1)) || (_template != null) && (_size!= _template._size)) {
      pw.print(" size='" + _size + "'");
    }
    if ((_template == null) && (_height != getIntValue("MAP_NODE.height", -1)) || (_template != null) && (_height!= _template._height)) {
      pw.print(" height='" + _height + "'");
    }
    if ((_template == null) && (_layer != getIntValue("MAP_NODE.layer", -1)) || (_template != null) && (_layer!= _template._layer)) {
      pw.print(" layer='" + _layer + "'");
    }
    if ((_template == null) && (_colorFrameInt != null) || (_template != null) && (_colorFrameInt != _template._colorFrameInt)) {
      pw.print(" colorFrameInt='" + LyString.getXmlString(_colorFrameInt) + "'");
    }
    if ((_template == null) && (_colorFrameExt != null) || (_template != null) && (_colorFrameExt != _template._colorFrameExt)) {
      pw.print(" colorFrameExt='" + LyString.getXmlString(_colorFrameExt) + "'");
    }
    if ((_template == null) && (_colorCross != null) || (_template != null) && (_colorCross != _template._colorCross)) {
      pw.print(" colorCross='" + LyString.getXmlString(_colorCross) + "'");
    }
    if ((_template == null) && (_layoutInfo != null) || (_template != null) && (_layoutInfo != _template._layoutInfo)) {
      pw.print(" layoutInfo='" + LyString.getXmlString(_layoutInfo) + "'");
    }
    if ((_template == null) && (_blink != false) || (_template != null) && (_blink!= _template._blink)) {
      pw.print(" blink='" + _blink + "'");
    }
    if ((_template == null) && (_smallImageBlink != false) || (_template != null) && (_smallImageBlink!= _template._smallImageBlink)) {
      pw.print(" smallImageBlink='" + _smallImageBlink + "'");
    }
    if ((_template == null) && (_javaName != null) || (_template != null) && (_javaName != _template._javaName)) {
      pw.print(" javaName='" + LyString.getXmlString(_javaName) + "'");
    }
    // Fonts and colours are compared by reference with the same lookup init used to fill them. An
    // untouched field is therefore omitted only when the lookup returns the identical String
    // object again.
    if ((_template == null) && (_font != getStringValue("MAP_NODE.font", "$ALL.font")) || (_template != null) && (_font != _template._font)) {
      pw.print(" font='" + LyString.getXmlString(_font) + "'");
    }
    if ((_template == null) && (_color != getStringValue("MAP_NODE.color", "$ALL.color")) || (_template != null) && (_color != _template._color)) {
      pw.print(" color='" + LyString.getXmlString(_color) + "'");
    }
    if ((_template == null) && (_fontColor != getStringValue("MAP_NODE.fontColor", "$ALL.fontColor")) || (_template != null) && (_fontColor != _template._fontColor)) {
      pw.print(" fontColor='" + LyString.getXmlString(_fontColor) + "'");
    }
    if ((_template == null) && (_selectedColor != getStringValue("MAP_NODE.selectedColor", "$ALL.selectedColor")) || (_template != null) && (_selectedColor != _template._selectedColor)) {
      pw.print(" selectedColor='" + LyString.getXmlString(_selectedColor) + "'");
    }
    if ((_template == null) && (_inactiveSelectedColor != getStringValue("MAP_NODE.inactiveSelectedColor", "$ALL.inactiveSelectedColor")) || (_template != null) && (_inactiveSelectedColor != _template._inactiveSelectedColor)) {
      pw.print(" inactiveSelectedColor='" + LyString.getXmlString(_inactiveSelectedColor) + "'");
    }
    if ((_template == null) && (_outlineColor != getStringValue("MAP_NODE.outlineColor", "$ALL.outlineColor")) || (_template != null) && (_outlineColor != _template._outlineColor)) {
      pw.print(" outlineColor='" + LyString.getXmlString(_outlineColor) + "'");
    }
    // Closes the element as an empty tag with no child content and ends the output line.
    pw.println("/>");
  }

}
