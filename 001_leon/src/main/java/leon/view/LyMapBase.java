/*
 * Holds the attributes and children of a map view component and moves them between three forms: a
 * view-node description, a template copy and XML output. Attributes start from init, which reads
 * configured defaults. initFromViewNode then applies a template through initFromModel, and after
 * that each attribute the node specifies overrides the copied value. Children are routed by
 * runtime type into one ordered component list or one of three single slots. Setters and child
 * edits are mirrored onto the graphical map when _internalView exists. writeXml prints only
 * attributes that differ from the template, or from the init default when there is no template.
 */
package leon.view;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Hashtable;

import leon.misc.LyString;
import leon.view.getinterface.LyGetConstraintInterface;
import leon.view.getinterface.LyGetControllerInterface;
import leon.view.getinterface.LyGetIdInterface;
import leon.view.getinterface.LyGetLabelInterface;
import leon.view.graphic.LyGraphicalMap;
import leon.view.setinterface.LySetControllerInterface;
import leon.view.setinterface.LySetLabelInterface;
import leon.view.setinterface.LySetViewerInterface;

/**
 * Abstract holder of map state shared with the concrete LyMap: cloneComponent builds an LyMap and
 * initFromModel casts its argument to LyMap, so templates and models must be of that type or a
 * ClassCastException follows.
 */
public abstract class LyMapBase
    extends LyPanel
    implements
    LyGetIdInterface,
    LyGetLabelInterface, LySetLabelInterface,
    LyGetControllerInterface, LySetControllerInterface,
    LySetViewerInterface,
    LyGetConstraintInterface
{
  public static final String __VERSION = "$Id$";

  //  Constants  ------------------------------------------------------

  public static enum SelectionMode { NONE, SINGLE, MULTIPLE }
  public static enum SelectionDraw { FILL, BORDER }
  public static enum ViewerStatus { SHOW, HIDE }
  public static enum ZoomStatus { SHOW, HIDE }
  public static enum TranslationStatus { SHOW, HIDE }
  public static enum Style { STANDARD, HYBRID, ROADMAP, SATELLITE, TERRAIN }

  //  Static methods  -------------------------------------------------

  public static final SelectionMode getSelectionMode(String token) {
    if(token == null)
      return null;
    if(   token.equalsIgnoreCase("NONE")
          || token.equals("0"))
      return SelectionMode.NONE;
    if(   token.equalsIgnoreCase("SINGLE")
          || token.equals("1"))
      return SelectionMode.SINGLE;
    if(   token.equalsIgnoreCase("MULTIPLE")
          || token.equals("2"))
      return SelectionMode.MULTIPLE;
    return SelectionMode.MULTIPLE;
  }

  /**
   * Null gives null; "fill" or "0" gives FILL, "border" or "1" gives BORDER, and any other text
   * falls back to FILL.
   */
  public static final SelectionDraw getSelectionDraw(String token) {
    if(token == null)
      return null;
    if(   token.equalsIgnoreCase("FILL")
          || token.equals("0"))
      return SelectionDraw.FILL;
    if(   token.equalsIgnoreCase("BORDER")
          || token.equals("1"))
      return SelectionDraw.BORDER;
    return SelectionDraw.FILL;
  }

  /**
   * Null gives null; "0" or "show" gives SHOW, "1" or "hide" gives HIDE, and any other text falls
   * back to SHOW. The same scheme is repeated for zoom and translation status.
   */
  public static final ViewerStatus getViewerStatus(String token) {
    if(token == null)
      return null;
    if(   token.equalsIgnoreCase("SHOW")
          || token.equals("0"))
      return ViewerStatus.SHOW;
    if(   token.equalsIgnoreCase("HIDE")
          || token.equals("1"))
      return ViewerStatus.HIDE;
    return ViewerStatus.SHOW;
  }

  public static final ZoomStatus getZoomStatus(String token) {
    if(token == null)
      return null;
    if(   token.equalsIgnoreCase("SHOW")
          || token.equals("0"))
      return ZoomStatus.SHOW;
    if(   token.equalsIgnoreCase("HIDE")
          || token.equals("1"))
      return ZoomStatus.HIDE;
    return ZoomStatus.SHOW;
  }

  public static final TranslationStatus getTranslationStatus(String token) {
    if(token == null)
      return null;
    if(   token.equalsIgnoreCase("SHOW")
          || token.equals("0"))
      return TranslationStatus.SHOW;
    if(   token.equalsIgnoreCase("HIDE")
          || token.equals("1"))
      return TranslationStatus.HIDE;
    return TranslationStatus.SHOW;
  }

  /**
   * Digits 0 to 4 follow the declaration order of Style, so "2" gives ROADMAP. Null gives null,
   * and unrecognized text falls back to STANDARD.
   */
  public static final Style getStyle(String token) {
    if(token == null)
      return null;
    if(   token.equalsIgnoreCase("STANDARD")
          || token.equals("0"))
      return Style.STANDARD;
    if(   token.equalsIgnoreCase("HYBRID")
          || token.equals("1"))
      return Style.HYBRID;
    if(   token.equalsIgnoreCase("ROADMAP")
          || token.equals("2"))
      return Style.ROADMAP;
    if(   token.equalsIgnoreCase("SATELLITE")
          || token.equals("3"))
      return Style.SATELLITE;
    if(   token.equalsIgnoreCase("TERRAIN")
          || token.equals("4"))
      return Style.TERRAIN;
    return Style.STANDARD;
  }

  //  Attributes  -----------------------------------------------------

  protected String _id;
  /**
   * Set by initFromViewNode, setTemplate or cloneComponent, and used by writeXml as the baseline
   * for deciding which attributes to print.
   */
  protected LyMap _template;
  protected String _label;
  protected String _controller;
  protected SelectionMode _selectionMode;
  protected SelectionDraw _selectionDraw;
  protected boolean _viewer;
  protected ViewerStatus _viewerStatus;
  protected int _viewerX;
  protected int _viewerY;
  protected boolean _zoom;
  protected ZoomStatus _zoomStatus;
  protected float _zoomStep;
  protected float _zoomFactor;
  protected boolean _translation;
  protected int _translationStep;
  protected TranslationStatus _translationStatus;
  protected boolean _spatial;
  protected String _background;
  protected String _titleFont;
  protected String _color;
  protected String _fontColor;
  protected String _selectedColor;
  protected String _outlineColor;
  protected int _width;
  protected int _height;
  protected Style _style;
  protected String _latitude;
  protected String _longitude;
  /**
   * Ordered list shared by nodes, links and regions. It stays null until the first insert, so
   * readers must treat null as empty, as getComponent and getComponentCount do.
   */
  protected ArrayList<LyComponent> _components;
  /**
   * Single-valued children: assigning a new one through its setter detaches the old one from this
   * parent.
   */
  protected LyMapContent _mapContent;
  protected LyLayout _layout;
  protected LyConstraint _constraint;

  //  Parent initialization  ------------------------------------------

  protected void init() {
    super.init();
    _id = null;
    _template = null;
    _label = null;
    _controller = null;
    _selectionMode = SelectionMode.MULTIPLE;
    _selectionDraw = SelectionDraw.FILL;
    _viewer = getBooleanValue("MAP.viewer", true);
    _viewerStatus = ViewerStatus.SHOW;
    _viewerX = getIntValue("MAP.viewerX", -1);
    _viewerY = getIntValue("MAP.viewerY", -1);
    _zoom = getBooleanValue("MAP.zoom", true);
    _zoomStatus = ZoomStatus.SHOW;
    _zoomStep = getFloatValue("MAP.zoomStep", 0F);
    _zoomFactor = getFloatValue("MAP.zoomFactor", 0F);
    _translation = getBooleanValue("MAP.translation", true);
    _translationStep = getIntValue("MAP.translationStep", -1);
    _translationStatus = TranslationStatus.SHOW;
    _spatial = getBooleanValue("MAP.spatial", false);
    _background = null;
    _titleFont = getStringValue("MAP.titleFont", "$ALL.titleFont");
    _color = getStringValue("MAP.color", "$ALL.color");
    _fontColor = getStringValue("MAP.fontColor", "$ALL.fontColor");
    _selectedColor = getStringValue("MAP.selectedColor", "$ALL.selectedColor");
    _outlineColor = getStringValue("MAP.outlineColor", "$ALL.outlineColor");
    _width = getIntValue("MAP.width", -1);
    _height = getIntValue("MAP.height", -1);
    _style = Style.STANDARD;
    _latitude = null;
    _longitude = null;
    _components = null;
    _mapContent = null;
    _layout = null;
    _constraint = null;
  }

  //  Parent model initialization  ------------------------------------

  protected void initFromModel(LyComponent component) {
    if(component == null || _model != null)
      return;
    // The cast comes before _model is set, so a model that is not an LyMap throws without marking
    // this object as initialized.
    LyMap model = (LyMap)component;
    _model = component;

    _label = model._label;
    _controller = model._controller;
    _selectionMode = model._selectionMode;
    _selectionDraw = model._selectionDraw;
    _viewer = model._viewer;
    _viewerStatus = model._viewerStatus;
    _viewerX = model._viewerX;
    _viewerY = model._viewerY;
    _zoom = model._zoom;
    _zoomStatus = model._zoomStatus;
    _zoomStep = model._zoomStep;
    _zoomFactor = model._zoomFactor;
    _translation = model._translation;
    _translationStep = model._translationStep;
    _translationStatus = model._translationStatus;
    _spatial = model._spatial;
    _background = model._background;
    _titleFont = model._titleFont;
    _color = model._color;
    _fontColor = model._fontColor;
    _selectedColor = model._selectedColor;
    _outlineColor = model._outlineColor;
    _width = model._width;
    _height = model._height;
    _style = model._style;
    _latitude = model._latitude;
    _longitude = model._longitude;
    // In REWRITING_MODE only attribute values are taken; the model's children and datas are left
    // out.
    if(REWRITING_MODE)
      return;

    // Add childs (components)
    int n = model._components == null ? 0 : model._components.size();
    for(int i = 0; i < n; i++) {
      LyComponent components = model._components.get(i);
      // A null entry is passed to addChild uncloned; addChild matches no type for null and ignores
      // it.
      if(components != null)
        components = components.cloneComponent();
      // addChild routes by type, so cloned nodes, links and regions land in _components in the
      // model's order.
      addChild(components);
    }
    if(model._mapContent != null)
      addChild(model._mapContent.cloneComponent());
    if(model._layout != null)
      addChild(model._layout.cloneComponent());
    if(model._constraint != null)
      addChild(model._constraint.cloneComponent());

    // Datas
    if(model._datas != null)
      _datas = new Hashtable<String,String>(model._datas);
  }

  //  Constructor  ----------------------------------------------------

  public LyMapBase() {
  }

  //  LyViewNode initialization  --------------------------------------

  protected LyMapBase(LyViewNode node) {
    initFromViewNode(node);
  }

  /**
   * The template is applied first so that every attribute the node explicitly specifies then
   * overrides the copied value; attributes the node does not mention keep the template's value, or
   * the init default when there is no template. Enum attributes go through the static parsers, so
   * unrecognized text takes each parser's fallback rather than failing.
   */
  protected void initFromViewNode(LyViewNode node) {
    _id = node.getString("id");
    // The component is cast to LyMap, so a template of any other type throws here.
    _template = (LyMap)node.getComponent("template");
    if(_template != null)
      initFromModel(_template);

    if(node.isSpecified("label"))
      _label = node.getString("label");
    if(node.isSpecified("controller"))
      _controller = node.getString("controller");
    if(node.isSpecified("selectionMode"))
      _selectionMode = getSelectionMode(node.getString("selectionMode"));
    if(node.isSpecified("selectionDraw"))
      _selectionDraw = getSelectionDraw(node.getString("selectionDraw"));
    if(node.isSpecified("viewer"))
      _viewer = node.getBoolean("viewer");
    if(node.isSpecified("viewerStatus"))
      _viewerStatus = getViewerStatus(node.getString("viewerStatus"));
    if(node.isSpecified("viewerX"))
      _viewerX = node.getInt("viewerX");
    if(node.isSpecified("viewerY"))
      _viewerY = node.getInt("viewerY");
    if(node.isSpecified("zoom"))
      _zoom = node.getBoolean("zoom");
    if(node.isSpecified("zoomStatus"))
      _zoomStatus = getZoomStatus(node.getString("zoomStatus"));
    if(node.isSpecified("zoomStep"))
      _zoomStep = node.getFloat("zoomStep");
    if(node.isSpecified("zoomFactor"))
      _zoomFactor = node.getFloat("zoomFactor");
    if(node.isSpecified("translation"))
      _translation = node.getBoolean("translation");
    if(node.isSpecified("translationStep"))
      _translationStep = node.getInt("translationStep");
    if(node.isSpecified("translationStatus"))
      _translationStatus = getTranslationStatus(node.getString("translationStatus"));
    if(node.isSpecified("spatial"))
      _spatial = node.getBoolean("spatial");
    if(node.isSpecified("background"))
      _background = node.getString("background");
    if(node.isSpecified("titleFont"))
      _titleFont = node.getString("titleFont");
    if(node.isSpecified("color"))
      _color = node.getString("color");
    if(node.isSpecified("fontColor"))
      _fontColor = node.getString("fontColor");
    if(node.isSpecified("selectedColor"))
      _selectedColor = node.getString("selectedColor");
    if(node.isSpecified("outlineColor"))
      _outlineColor = node.getString("outlineColor");
    if(node.isSpecified("width"))
      _width = node.getInt("width");
    if(node.isSpecified("height"))
      _height = node.getInt("height");
    if(node.isSpecified("style"))
      _style = getStyle(node.getString("style"));
    if(node.isSpecified("latitude"))
      _latitude = node.getString("latitude");
    if(node.isSpecified("longitude"))
      _longitude = node.getString("longitude");
  }

  //  LyViewNode child management  ------------------------------------

  protected void addChild(LyComponent child) {
    // Dispatches by runtime type: nodes, links and regions are appended to the component list,
    // while content, layout and constraint replace their single slot. A child of any other type,
    // or null, is silently dropped.
    if(child instanceof LyMapNode)
      addMapNode((LyMapNode)child);
    else if(child instanceof LyMapLink)
      addMapLink((LyMapLink)child);
    else if(child instanceof LyMapRegion)
      addMapRegion((LyMapRegion)child);
    else if(child instanceof LyMapContent)
      setMapContent((LyMapContent)child);
    else if(child instanceof LyLayout)
      setLayout((LyLayout)child);
    else if(child instanceof LyConstraint)
      setConstraint((LyConstraint)child);
  }

  //  Clone (creation of a new component)  ----------------------------

  public LyComponent cloneComponent() {
    // The clone takes its attributes and cloned children through initFromModel. _template is set
    // only afterwards, so the clone's writeXml prints just the attributes that later diverge from
    // this map.
    LyMap clone = new LyMap();
    clone.initFromModel(this);
    clone._template = (LyMap)this;
    return clone;
  }

  //  Getters  --------------------------------------------------------

  public String getId() {
    return _id;
  }

  public LyMap getTemplate() {
    return _template;
  }

  public String getLabel() {
    return _label;
  }

  public String getController() {
    return _controller;
  }

  public SelectionMode getSelectionMode() {
    return _selectionMode;
  }

  public SelectionDraw getSelectionDraw() {
    return _selectionDraw;
  }

  public boolean isViewer() {
    return _viewer;
  }

  public ViewerStatus getViewerStatus() {
    return _viewerStatus;
  }

  public int getViewerX() {
    return _viewerX;
  }

  public int getViewerY() {
    return _viewerY;
  }

  public boolean isZoom() {
    return _zoom;
  }

  public ZoomStatus getZoomStatus() {
    return _zoomStatus;
  }

  public float getZoomStep() {
    return _zoomStep;
  }

  public float getZoomFactor() {
    return _zoomFactor;
  }

  public boolean isTranslation() {
    return _translation;
  }

  public int getTranslationStep() {
    return _translationStep;
  }

  public TranslationStatus getTranslationStatus() {
    return _translationStatus;
  }

  public boolean isSpatial() {
    return _spatial;
  }

  public String getBackground() {
    return _background;
  }

  public String getTitleFont() {
    return _titleFont;
  }

  /**
   * Compares by reference with the value getStringValue returns for the single key, so it is true
   * only when the field holds that same String object, not merely an equal string. The other
   * isDefault methods below follow the same rule for their keys.
   */
  public boolean isDefaultTitleFont() {
    if(_titleFont == getStringValue("MAP.titleFont"))
      return true;
    return false;
  }

  public String getColor() {
    return _color;
  }

  public boolean isDefaultColor() {
    if(_color == getStringValue("MAP.color"))
      return true;
    return false;
  }

  public String getFontColor() {
    return _fontColor;
  }

  public boolean isDefaultFontColor() {
    if(_fontColor == getStringValue("MAP.fontColor"))
      return true;
    return false;
  }

  public String getSelectedColor() {
    return _selectedColor;
  }

  public boolean isDefaultSelectedColor() {
    if(_selectedColor == getStringValue("MAP.selectedColor"))
      return true;
    return false;
  }

  public String getOutlineColor() {
    return _outlineColor;
  }

  public boolean isDefaultOutlineColor() {
    if(_outlineColor == getStringValue("MAP.outlineColor"))
      return true;
    return false;
  }

  public int getWidth() {
    return _width;
  }

  public int getHeight() {
    return _height;
  }

  public Style getStyle() {
    return _style;
  }

  public String getLatitude() {
    return _latitude;
  }

  public String getLongitude() {
    return _longitude;
  }

  /**
   * Returns null both when no component was ever added and when i is outside 0 to size minus 1, so
   * callers cannot tell an empty list from a bad index.
   */
  public LyComponent getComponent(int i) {
    if(_components == null)
      return null;
    if(i >= 0
       && i < _components.size())
      return _components.get(i);
    else
      return null;
  }

  public int getComponentCount() {
    if(_components == null)
      return 0;
    return _components.size();
  }

  public LyMapContent getMapContent() {
    return _mapContent;
  }

  public LyLayout getLayout() {
    return _layout;
  }

  public LyConstraint getConstraint() {
    return _constraint;
  }

  //  Setters  --------------------------------------------------------

  public void setId(String id) {
    // The early return covers the same reference, both null, or equal strings. Otherwise the new
    // id is interned, so equal ids end up as the same String object.
    if(id == _id
       || (id != null
           && _id != null
           && id.equals(_id)))
      return;
    _id = id != null ? id.intern() : null;
  }

  /**
   * Null is ignored. A second non-null template throws before anything is copied, so a template
   * can be attached only once; initFromModel runs before _template is assigned.
   */
  public void setTemplate(LyMap template) {
    if(template == null) return;
    if(_template != null)
      throw new IllegalStateException("BF AppEngine : attribute template was already set.");
    initFromModel(template);
    _template = template;
  }

  /**
   * Besides storing the value, forwards it to the graphical map when one exists, so the displayed
   * label stays in step. The cast assumes the internal view is an LyGraphicalMap.
   */
  public void setLabel(String label) {
    if(label == _label
       || (label != null
           && _label != null
           && label.equals(_label)))
      return;
    _label = label;
    if(_internalView != null)
      ((LyGraphicalMap)_internalView).setLabel(label);
  }

  public void setController(String controller) {
    if(controller == _controller
       || (controller != null
           && _controller != null
           && controller.equals(_controller)))
      return;
    _controller = controller;
  }

  /**
   * Passing the current value returns before the null check, so null is rejected only when it
   * would actually change the field.
   */
  public void setSelectionMode(SelectionMode selectionMode) {
    if(selectionMode == _selectionMode)
      return;
    if(selectionMode == null)
      throw new IllegalArgumentException("BF AppEngine : invalid value for attribute selectionMode");
    _selectionMode = selectionMode;
  }

  public void setSelectionDraw(SelectionDraw selectionDraw) {
    if(selectionDraw == _selectionDraw)
      return;
    if(selectionDraw == null)
      throw new IllegalArgumentException("BF AppEngine : invalid value for attribute selectionDraw");
    _selectionDraw = selectionDraw;
  }

  /**
   * Booleans that affect what is drawn (viewer, zoom, translation, spatial) are pushed to the
   * graphical map on change.
   */
  public void setViewer(boolean viewer) {
    if(viewer == _viewer)
      return;
    _viewer = viewer;
    if(_internalView != null)
      ((LyGraphicalMap)_internalView).setViewer(viewer);
  }

  public void setViewerStatus(ViewerStatus viewerStatus) {
    if(viewerStatus == _viewerStatus)
      return;
    if(viewerStatus == null)
      throw new IllegalArgumentException("BF AppEngine : invalid value for attribute viewerStatus");
    _viewerStatus = viewerStatus;
    if(_internalView != null)
      ((LyGraphicalMap)_internalView).setViewerStatus(viewerStatus);
  }

  /**
   * Stored only; unlike setViewer, this value is not forwarded to the graphical map. The same
   * holds for viewerY, zoomStep, translationStep, width, height, style, colors, fonts, background
   * and coordinates.
   */
  public void setViewerX(int viewerX) {
    if(viewerX == _viewerX)
      return;
    _viewerX = viewerX;
  }

  public void setViewerY(int viewerY) {
    if(viewerY == _viewerY)
      return;
    _viewerY = viewerY;
  }

  public void setZoom(boolean zoom) {
    if(zoom == _zoom)
      return;
    _zoom = zoom;
    if(_internalView != null)
      ((LyGraphicalMap)_internalView).setZoom(zoom);
  }

  public void setZoomStatus(ZoomStatus zoomStatus) {
    if(zoomStatus == _zoomStatus)
      return;
    if(zoomStatus == null)
      throw new IllegalArgumentException("BF AppEngine : invalid value for attribute zoomStatus");
    _zoomStatus = zoomStatus;
    if(_internalView != null)
      ((LyGraphicalMap)_internalView).setZoomStatus(zoomStatus);
  }

  public void setZoomStep(float zoomStep) {
    if(zoomStep == _zoomStep)
      return;
    _zoomStep = zoomStep;
  }

  /**
   * zoomFactor is forwarded to the graphical map on change, while zoomStep above is only stored.
   */
  public void setZoomFactor(float zoomFactor) {
    if(zoomFactor == _zoomFactor)
      return;
    _zoomFactor = zoomFactor;
    if(_internalView != null)
      ((LyGraphicalMap)_internalView).setZoomFactor(zoomFactor);
  }

  public void setTranslation(boolean translation) {
    if(translation == _translation)
      return;
    _translation = translation;
    if(_internalView != null)
      ((LyGraphicalMap)_internalView).setTranslation(translation);
  }

  public void setTranslationStep(int translationStep) {
    if(translationStep == _translationStep)
      return;
    _translationStep = translationStep;
  }

  public void setTranslationStatus(TranslationStatus translationStatus) {
    if(translationStatus == _translationStatus)
      return;
    if(translationStatus == null)
      throw new IllegalArgumentException("BF AppEngine : invalid value for attribute translationStatus");
    _translationStatus = translationStatus;
    if(_internalView != null)
      ((LyGraphicalMap)_internalView).setTranslationStatus(translationStatus);
  }

  public void setSpatial(boolean spatial) {
    if(spatial == _spatial)
      return;
    _spatial = spatial;
    if(_internalView != null)
      ((LyGraphicalMap)_internalView).setSpatial(spatial);
  }

  public void setBackground(String background) {
    if(background == _background
       || (background != null
           && _background != null
           && background.equals(_background)))
      return;
    _background = background;
  }

  public void setTitleFont(String titleFont) {
    if(titleFont == _titleFont
       || (titleFont != null
           && _titleFont != null
           && titleFont.equals(_titleFont)))
      return;
    _titleFont = titleFont;
  }

  public void setColor(String color) {
    if(color == _color
       || (color != null
           && _color != null
           && color.equals(_color)))
      return;
    _color = color;
  }

  public void setFontColor(String fontColor) {
    if(fontColor == _fontColor
       || (fontColor != null
           && _fontColor != null
           && fontColor.equals(_fontColor)))
      return;
    _fontColor = fontColor;
  }

  public void setSelectedColor(String selectedColor) {
    if(selectedColor == _selectedColor
       || (selectedColor != null
           && _selectedColor != null
           && selectedColor.equals(_selectedColor)))
      return;
    _selectedColor = selectedColor;
  }

  public void setOutlineColor(String outlineColor) {
    if(outlineColor == _outlineColor
       || (outlineColor != null
           && _outlineColor != null
           && outlineColor.equals(_outlineColor)))
      return;
    _outlineColor = outlineColor;
  }

  public void setWidth(int width) {
    if(width == _width)
      return;
    _width = width;
  }

  public void setHeight(int height) {
    if(height == _height)
      return;
    _height = height;
  }

  /**
   * Like the other enum setters, the same value is a no-op and null throws
   * IllegalArgumentException.
   */
  public void setStyle(Style style) {
    if(style == _style)
      return;
    if(style == null)
      throw new IllegalArgumentException("BF AppEngine : invalid value for attribute style");
    _style = style;
  }

  public void setLatitude(String latitude) {
    if(latitude == _latitude
       || (latitude != null
           && _latitude != null
           && latitude.equals(_latitude)))
      return;
    _latitude = latitude;
  }

  public void setLongitude(String longitude) {
    if(longitude == _longitude
       || (longitude != null
           && _longitude != null
           && longitude.equals(_longitude)))
      return;
    _longitude = longitude;
  }

  /**
   * Appends by passing position -1, which insertMapNode treats as add-at-end.
   */
  public void addMapNode(LyMapNode mapNode) {
    insertMapNode(mapNode, -1);
  }

  /**
   * The first insert creates the list, so the duplicate check applies only from the second insert
   * on; adding an object already present does nothing. A position of 0 or more inserts at that
   * index, and an index beyond the list size throws from ArrayList before the parent or view is
   * touched. The graphical map receives the same position, including -1 for an append.
   */
  public void insertMapNode(LyMapNode mapNode, int pos) {
    if(_components == null)
      _components = new ArrayList<LyComponent>(1);
    else if(_components.contains(mapNode))
      return;

    if(pos >= 0)
      _components.add(pos, mapNode);
    else
      _components.add(mapNode);
    if(mapNode != null)
      mapNode.setParent(this);

    if(_internalView != null)
      ((LyGraphicalMap)_internalView).addComponent(mapNode, pos);
  }

  /**
   * Throws IllegalStateException when nothing was ever added and IllegalArgumentException when the
   * node is absent. The graphical map drops the component before the list does, and the node's
   * parent is then cleared.
   */
  public void removeMapNode(LyMapNode mapNode) {
    if(_components == null)
      throw new IllegalStateException("BF AppEngine : components list is empty");

    if(!_components.contains(mapNode))
      throw new IllegalArgumentException("BF AppEngine : components list doesn't contain mapNode");

    if(_internalView != null)
      ((LyGraphicalMap)_internalView).removeComponent(mapNode);

    _components.remove(mapNode);
    mapNode.setParent(null);
  }

  public void addMapLink(LyMapLink mapLink) {
    insertMapLink(mapLink, -1);
  }

  /**
   * Links share the node list, so an index here counts nodes and regions too. For example, with
   * two nodes already present, pos 1 places the link between them.
   */
  public void insertMapLink(LyMapLink mapLink, int pos) {
    if(_components == null)
      _components = new ArrayList<LyComponent>(1);
    else if(_components.contains(mapLink))
      return;

    if(pos >= 0)
      _components.add(pos, mapLink);
    else
      _components.add(mapLink);
    if(mapLink != null)
      mapLink.setParent(this);

    if(_internalView != null)
      ((LyGraphicalMap)_internalView).addComponent(mapLink, pos);
  }

  /**
   * Same order as removeMapNode: checks, then the graphical map, then the list, then the parent
   * link.
   */
  public void removeMapLink(LyMapLink mapLink) {
    if(_components == null)
      throw new IllegalStateException("BF AppEngine : components list is empty");

    if(!_components.contains(mapLink))
      throw new IllegalArgumentException("BF AppEngine : components list doesn't contain mapLink");

    if(_internalView != null)
      ((LyGraphicalMap)_internalView).removeComponent(mapLink);

    _components.remove(mapLink);
    mapLink.setParent(null);
  }

  public void addMapRegion(LyMapRegion mapRegion) {
    insertMapRegion(mapRegion, -1);
  }

  /**
   * Regions also share the one component list and follow the same duplicate and position rules as
   * nodes and links.
   */
  public void insertMapRegion(LyMapRegion mapRegion, int pos) {
    if(_components == null)
      _components = new ArrayList<LyComponent>(1);
    else if(_components.contains(mapRegion))
      return;

    if(pos >= 0)
      _components.add(pos, mapRegion);
    else
      _components.add(mapRegion);
    if(mapRegion != null)
      mapRegion.setParent(this);

    if(_internalView != null)
      ((LyGraphicalMap)_internalView).addComponent(mapRegion, pos);
  }

  /**
   * Fails when the list is null or lacks the region, and otherwise undoes insertMapRegion in view,
   * list, parent order.
   */
  public void removeMapRegion(LyMapRegion mapRegion) {
    if(_components == null)
      throw new IllegalStateException("BF AppEngine : components list is empty");

    if(!_components.contains(mapRegion))
      throw new IllegalArgumentException("BF AppEngine : components list doesn't contain mapRegion");

    if(_internalView != null)
      ((LyGraphicalMap)_internalView).removeComponent(mapRegion);

    _components.remove(mapRegion);
    mapRegion.setParent(null);
  }

  /**
   * Replaces the single content child. The old one loses its parent before the new one gains this
   * map as parent, and null simply clears the slot. The graphical map is told of the new content,
   * null included.
   */
  public void setMapContent(LyMapContent mapContent) {
    if(_mapContent != null)
      _mapContent.setParent(null);
    _mapContent = mapContent;
    if(mapContent != null)
      mapContent.setParent(this);
    if(_internalView != null)
      ((LyGraphicalMap)_internalView).setMapContent(mapContent);
  }

  /**
   * Same replace-and-reparent steps as setMapContent, and the graphical map receives the new
   * layout.
   */
  public void setLayout(LyLayout layout) {
    if(_layout != null)
      _layout.setParent(null);
    _layout = layout;
    if(layout != null)
      layout.setParent(this);
    if(_internalView != null)
      ((LyGraphicalMap)_internalView).setLayout(layout);
  }

  /**
   * Reparents like the other single-child setters but, unlike them, tells the graphical map
   * nothing.
   */
  public void setConstraint(LyConstraint constraint) {
    if(_constraint != null)
      _constraint.setParent(null);
    _constraint = constraint;
    if(constraint != null)
      constraint.setParent(this);
  }

  //  Xml output  -----------------------------------------------------

  public void writeXml(PrintWriter pw, boolean debug) {
    pw.print("<MAP");
    if(_id != null)
      pw.print(" id='" + LyString.getXmlString(_id) + "'");
    if(_template != null)
      pw.print(" template='" + LyString.getXmlString(_template.getId()) + "'");

    // attribute : label
    if((_template == null && _label != null)
       || (_template != null && _label != _template._label))
      pw.print(" label='" + LyString.getXmlString(_label) + "'");

    // attribute : controller
    if(_controller != null)
      pw.print(" controller='" + LyString.getXmlString(_controller) + "'");

    // attribute : selectionMode
    if(_template == null
       || _selectionMode != _template._selectionMode) {
      if(_selectionMode == SelectionMode.NONE)
        pw.print(" selectionMode='NONE'");
      else if(_selectionMode == SelectionMode.SINGLE)
        pw.print(" selectionMode='SINGLE'");
      else if(_selectionMode == SelectionMode.MULTIPLE
              && _template != null)
        pw.print(" selectionMode='MULTIPLE'");
    }

    // attribute : selectionDraw
    if(_template == null
       || _selectionDraw != _template._selectionDraw) {
      if(_selectionDraw == SelectionDraw.FILL
         && _template != null)
        pw.print(" selectionDraw='FILL'");
      else if(_selectionDraw == SelectionDraw.BORDER)
        pw.print(" selectionDraw='BORDER'");
    }

    // attribute : viewer
    if((_template == null && !_viewer)
       || (_template != null && _viewer != _template._viewer))
      pw.print(" viewer='" + _viewer + "'");

    // attribute : viewerStatus
    if(_template == null
       || _viewerStatus != _template._viewerStatus) {
      if(_viewerStatus == ViewerStatus.SHOW
         && _template != null)
        pw.print(" viewerStatus='SHOW'");
      else if(_viewerStatus == ViewerStatus.HIDE)
        pw.print(" viewerStatus='HIDE'");
    }

    // attribute : viewerX
    if((_template == null && _viewerX != getIntValue("MAP.viewerX", -1))
       || (_template != null && _viewerX != _template._viewerX))
      pw.print(" viewerX='" + _viewerX + "'");

    // attribute : viewerY
    if((_template == null && _viewerY != getIntValue("MAP.viewerY", -1))
       || (_template != null && _viewerY != _template._viewerY))
      pw.print(" viewerY='" + _viewerY + "'");

    // attribute : zoom
    if((_template == null && !_zoom)
       || (_template != null && _zoom != _template._zoom))
      pw.print(" zoom='" + _zoom + "'");

    // attribute : zoomStatus
    if(_template == null
       || _zoomStatus != _template._zoomStatus) {
      if(_zoomStatus == ZoomStatus.SHOW
         && _template != null)
        pw.print(" zoomStatus='SHOW'");
      else if(_zoomStatus == ZoomStatus.HIDE)
        pw.print(" zoomStatus='HIDE'");
    }

    // attribute : zoomStep
    if((_template == null && _zoomStep != getFloatValue("MAP.zoomStep", 0F))
       || (_template != null && _zoomStep != _template._zoomStep))
      pw.print(" zoomStep='" + _zoomStep + "'");

    // attribute : zoomFactor
    if((_template == null && _zoomFactor != getFloatValue("MAP.zoomFactor", 0F))
       || (_template != null && _zoomFactor != _template._zoomFactor))
      pw.print(" zoomFactor='" + _zoomFactor + "'");

    // attribute : translation
    if((_template == null && !_translation)
       || (_template != null && _translation != _template._translation))
      pw.print(" translation='" + _translation + "'");

    // attribute : translationStep
    if((_template == null && _translationStep != getIntValue("MAP.translationStep", -1))
       || (_template != null && _translationStep != _template._translationStep))
      pw.print(" translationStep='" + _translationStep + "'");

    // attribute : translationStatus
    if(_template == null
       || _translationStatus != _template._translationStatus) {
      if(_translationStatus == TranslationStatus.SHOW
         && _template != null)
        pw.print(" translationStatus='SHOW'");
      else if(_translationStatus == TranslationStatus.HIDE)
        pw.print(" translationStatus='HIDE'");
    }

    // attribute : spatial
    if((_template == null && _spatial)
       || (_template != null && _spatial != _template._spatial))
      pw.print(" spatial='" + _spatial + "'");

    // attribute : background
    if((_template == null && _background != null)
       || (_template != null && _background != _template._background))
      pw.print(" background='" + LyString.getXmlString(_background) + "'");

    // attribute : titleFont
    if((_template == null && _titleFont != getStringValue("MAP.titleFont", "$ALL.titleFont"))
       || (_template != null && _titleFont != _template._titleFont))
      pw.print(" titleFont='" + LyString.getXmlString(_titleFont) + "'");

    // attribute : color
    if((_template == null && _color != getStringValue("MAP.color", "$ALL.color"))
       || (_template != null && _color != _template._color))
      pw.print(" color='" + LyString.getXmlString(_color) + "'");

    // attribute : fontColor
    if((_template == null && _fontColor != getStringValue("MAP.fontColor", "$ALL.fontColor"))
       || (_template != null && _fontColor != _template._fontColor))
      pw.print(" fontColor='" + LyString.getXmlString(_fontColor) + "'");

    // attribute : selectedColor
    if((_template == null && _selectedColor != getStringValue("MAP.selectedColor", "$ALL.selectedColor"))
       || (_template != null && _selectedColor != _template._selectedColor))
      pw.print(" selectedColor='" + LyString.getXmlString(_selectedColor) + "'");

    // attribute : outlineColor
    if((_template == null && _outlineColor != getStringValue("MAP.outlineColor", "$ALL.outlineColor"))
       || (_template != null && _outlineColor != _template._outlineColor))
      pw.print(" outlineColor='" + LyString.getXmlString(_outlineColor) + "'");

    // attribute : width
    if((_template == null && _width != getIntValue("MAP.width", -1))
       || (_template != null && _width != _template._width))
      pw.print(" width='" + _width + "'");

    // attribute : height
    if((_template == null && _height != getIntValue("MAP.height", -1))
       || (_template != null && _height != _template._height))
      pw.print(" height='" + _height + "'");

    // attribute : style
    if(_template == null
       || _style != _template._style) {
      if(_style == Style.STANDARD
         && _template != null)
        pw.print(" style='STANDARD'");
      else if(_style == Style.HYBRID)
        pw.print(" style='HYBRID'");
      else if(_style == Style.ROADMAP)
        pw.print(" style='ROADMAP'");
      else if(_style == Style.SATELLITE)
        pw.print(" style='SATELLITE'");
      else if(_style == Style.TERRAIN)
        pw.print(" style='TERRAIN'");
    }

    // attribute : latitude
    if((_template == null && _latitude != null)
       || (_template != null && _latitude != _template._latitude))
      pw.print(" latitude='" + LyString.getXmlString(_latitude) + "'");

    // attribute : longitude
    if((_template == null && _longitude != null)
       || (_template != null && _longitude != _template._longitude))
      pw.print(" longitude='" + LyString.getXmlString(_longitude) + "'");

    // When getChildCount reports zero and there are no datas, the element is closed in
    // self-closing form and no body is written.
    if(getChildCount() == 0
       && _datas == null) {
      pw.println("/>");
      return;
    }
    pw.println(">");

    // The list entries are dereferenced directly, so a null entry, which insertMapNode can store,
    // would throw here.
    int n = _components == null ? 0 : _components.size();
    for(int i = 0; i < n; i++) {
      LyComponent components = _components.get(i);
      components.writeXml(pw, debug);
    }
    // child : mapContent
    if(_mapContent != null)
      _mapContent.writeXml(pw, debug);

    // child : layout
    if(_layout != null)
      _layout.writeXml(pw, debug);

    // child : constraint
    if(_constraint != null)
      _constraint.writeXml(pw, debug);

    // Datas are written after all child components, just before the closing tag.
    writeDatas(pw);

    pw.println("</MAP>");
  }

} // end of class LyMapBase
