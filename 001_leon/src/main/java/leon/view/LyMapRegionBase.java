/*
 * Keeps the display attributes of a map region and three kinds of children: polygons, nested
 * regions and at most one map content. Parsing and cloning both go through initFromModel, which
 * copies the template's attributes and, outside REWRITING_MODE, clones its children, routing each
 * clone through addChild into the matching list. Every child is also kept in the generic _children
 * list with this region as parent, and adding, inserting or removing a region, as some setters do,
 * is mirrored to the attached graphical view, which must be a LyGraphicalMapRegion. writeXml
 * writes attributes that differ from the init defaults, then the children in the order they are
 * cloned.
 */
package leon.view;

import java.io.PrintWriter;
import java.util.ArrayList;

import leon.misc.LyString;
import leon.view.getinterface.LyGetIdInterface;
import leon.view.getinterface.LyGetLabelInterface;
import leon.view.graphic.LyGraphicalMapRegion;
import leon.view.setinterface.LySetHiddenInterface;
import leon.view.setinterface.LySetLabelInterface;
import leon.view.setinterface.LySetSelectedInterface;

/**
 * Base of a map region : an area of a map drawn by its polygons, that may hold sub-regions and
 * a map content of its own. Its polygons may be read from a file (.xml or .dxf).
 */
public abstract class LyMapRegionBase extends LyComponent implements LyGetIdInterface,
                                                          LyGetLabelInterface,
                                                          LySetLabelInterface,
                                                          LySetSelectedInterface,
                                                          LySetHiddenInterface {

  public static final String __VERSION = "$Id$";

  protected String _id;
  protected LyMapRegion _template;
  protected String _label;
  protected String _tooltip;
  protected String _overview;
  protected String _smallImage;
  protected String _smallImageTooltip;
  protected String _file;
  protected float _weight;
  protected int _layer;
  protected boolean _selected;
  protected boolean _background;
  protected boolean _hidden;
  protected boolean _sensitive;

  // children
  protected ArrayList<LyPolygon> _polygons;
  protected ArrayList<LyMapRegion> _mapRegions;
  protected LyMapContent _mapContent;

  @Override
  protected void init() {
    super.init();
    _id = null;
    _template = null;
    _label = null;
    _tooltip = null;
    _overview = null;
    _smallImage = null;
    _smallImageTooltip = null;
    _file = null;
    _weight = 0;
    _layer = 0;
    _selected = false;
    _background = false;
    _hidden = false;
    // Regions are sensitive unless told otherwise, so writeXml writes sensitive only when it is
    // false.
    _sensitive = true;
    _polygons = null;
    _mapRegions = null;
    _mapContent = null;
  }

  protected void initFromModel(LyComponent model) {
    // Only the first model is applied, since _model marks that one was already copied; the id and
    // the selection state are not taken from the model.
    if (model == null || _model != null) {
      return;
    }
    LyMapRegion region = (LyMapRegion) model;
    _model = model;
    _label = region._label;
    _tooltip = region._tooltip;
    _overview = region._overview;
    _smallImage = region._smallImage;
    _smallImageTooltip = region._smallImageTooltip;
    _file = region._file;
    _weight = region._weight;
    _layer = region._layer;
    _background = region._background;
    _hidden = region._hidden;
    _sensitive = region._sensitive;
    // In REWRITING_MODE the attributes are copied but the template's children are not cloned.
    if (REWRITING_MODE) {
      return;
    }
    // Each child is cloned, so the region gets its own copies, and addChild files each clone under
    // polygons, regions or content.
    for (int i = 0; i < region.getPolygonCount(); i++) {
      addChild(region.getPolygon(i).cloneComponent());
    }
    for (int i = 0; i < region.getMapRegionCount(); i++) {
      addChild(region.getMapRegion(i).cloneComponent());
    }
    if (region._mapContent != null) {
      addChild(region._mapContent.cloneComponent());
    }
  }

  public LyMapRegionBase() {
  }

  protected LyMapRegionBase(LyViewNode node) {
    initFromViewNode(node);
  }

  @Override
  protected void initFromViewNode(LyViewNode node) {
    _id = node.getString("id");
    // The named template must be a LyMapRegion; it is applied before the node attributes so that
    // any attribute the node specifies overrides it.
    _template = (LyMapRegion) node.getComponent("template");
    initFromModel(_template);
    if (node.isSpecified("label")) _label = node.getString("label");
    if (node.isSpecified("tooltip")) _tooltip = node.getString("tooltip");
    if (node.isSpecified("overview")) _overview = node.getString("overview");
    if (node.isSpecified("smallImage")) _smallImage = node.getString("smallImage");
    if (node.isSpecified("smallImageTooltip")) _smallImageTooltip = node.getString("smallImageTooltip");
    if (node.isSpecified("file")) _file = node.getString("file");
    // The weight is parsed with Float.parseFloat, so text that is not a number throws
    // NumberFormatException; layer instead goes through getInt with 0 as its default argument.
    if (node.isSpecified("weight") && node.getString("weight") != null) _weight = Float.parseFloat(node.getString("weight"));
    if (node.isSpecified("layer")) _layer = node.getInt("layer", 0);
    if (node.isSpecified("selected")) _selected = node.getBoolean("selected");
    if (node.isSpecified("background")) _background = node.getBoolean("background");
    if (node.isSpecified("hidden")) _hidden = node.getBoolean("hidden");
    if (node.isSpecified("sensitive")) _sensitive = node.getBoolean("sensitive");
  }

  @Override
  protected void addChild(LyComponent child) {
    // Children of any other type are ignored here.
    if (child instanceof LyPolygon) {
      addPolygon((LyPolygon) child);
    } else if (child instanceof LyMapRegion) {
      addMapRegion((LyMapRegion) child);
    } else if (child instanceof LyMapContent) {
      setMapContent((LyMapContent) child);
    }
  }

  @Override
  public LyComponent cloneComponent() {
    // The clone copies the attributes and, outside REWRITING_MODE, the children; _template is set
    // after initFromModel, so a later setTemplate on the clone throws.
    LyMapRegion clone = new LyMapRegion();
    clone.initFromModel(this);
    clone._template = (LyMapRegion) this;
    return clone;
  }

  // GETTERS

  @Override
  public String getId() { return _id; }
  public LyMapRegion getTemplate() { return _template; }
  public String getLabel() { return _label; }
  public String getTooltip() { return _tooltip; }
  public String getOverview() { return _overview; }
  public String getSmallImage() { return _smallImage; }
  public String getSmallImageTooltip() { return _smallImageTooltip; }
  public String getFile() { return _file; }
  public float getWeight() { return _weight; }
  public int getLayer() { return _layer; }
  public boolean isSelected() { return _selected; }
  public boolean isBackground() { return _background; }
  public boolean isHidden() { return _hidden; }
  public boolean isSensitive() { return _sensitive; }
  public LyMapContent getMapContent() { return _mapContent; }

  public LyPolygon getPolygon(int i) {
    // An index outside the list, or no list at all, yields null instead of an exception;
    // getMapRegion does the same.
    return (_polygons == null || i < 0 || i >= _polygons.size()) ? null : _polygons.get(i);
  }

  public int getPolygonCount() {
    return _polygons == null ? 0 : _polygons.size();
  }

  public LyMapRegion getMapRegion(int i) {
    return (_mapRegions == null || i < 0 || i >= _mapRegions.size()) ? null : _mapRegions.get(i);
  }

  public int getMapRegionCount() {
    return _mapRegions == null ? 0 : _mapRegions.size();
  }

  // SETTERS

  public void setId(String id) {
    // A non-null id is interned, so equal ids share one String instance.
    _id = (id != null) ? id.intern() : null;
  }

  public void setTemplate(LyMapRegion template) {
    // A null template is ignored and a second non-null one throws; the template's attributes and
    // children are added before it is recorded.
    if (template == null) return;
    if (_template != null)
      throw new IllegalStateException("BF AppEngine : attribute template was already set.");
    initFromModel(template);
    _template = template;
  }

  public void setLabel(String label) { _label = label; }
  public void setTooltip(String tooltip) { _tooltip = tooltip; }
  public void setOverview(String overview) { _overview = overview; }
  public void setFile(String file) { _file = file; }
  public void setLayer(int layer) { _layer = layer; }
  public void setBackground(boolean background) { _background = background; }
  public void setSensitive(boolean sensitive) { _sensitive = sensitive; }

  public void setSmallImage(String smallImage) {
    _smallImage = smallImage;
    if (_internalView != null) ((LyGraphicalMapRegion) _internalView).setSmallImage(smallImage);
  }

  public void setSmallImageTooltip(String smallImageTooltip) {
    _smallImageTooltip = smallImageTooltip;
    if (_internalView != null) ((LyGraphicalMapRegion) _internalView).setSmallImageTooltip(smallImageTooltip);
  }

  public void setWeight(float weight) {
    _weight = weight;
    if (_internalView != null) ((LyGraphicalMapRegion) _internalView).setWeight(weight);
  }

  public void setSelected(boolean selected) {
    // An unchanged value returns early, so the view is told only about real changes.
    if (selected == _selected) return;
    _selected = selected;
    if (_internalView != null) ((LyGraphicalMapRegion) _internalView).setSelected(selected);
  }

  public void setHidden(boolean hidden) {
    if (hidden == _hidden) return;
    _hidden = hidden;
    if (_internalView != null) ((LyGraphicalMapRegion) _internalView).setHidden(hidden);
  }

  // CHILDREN

  protected void addChildren(LyComponent child) {
    // The generic child list is created on first use with room for one; each added child gets this
    // region as its parent.
    if (_children == null) {
      _children = new ArrayList<LyComponent>(1);
    }
    ((ArrayList<LyComponent>) _children).add(child);
    child.setParent(this);
  }

  public void addPolygon(LyPolygon polygon) {
    if (_polygons == null) _polygons = new ArrayList<LyPolygon>(1);
    _polygons.add(polygon);
    addChildren(polygon);
  }

  public void addMapRegion(LyMapRegion mapRegion) {
    // -1 is out of range, so insertMapRegion appends; the view still receives -1 as the index.
    insertMapRegion(mapRegion, -1);
  }

  public void insertMapRegion(LyMapRegion mapRegion, int index) {
    if (_mapRegions == null) _mapRegions = new ArrayList<LyMapRegion>(1);
    else if (_mapRegions.contains(mapRegion)) return;
    // Example: with two regions, index 1 inserts between them, index 2 appends, and index 5 or -1
    // also appends; the view gets the index as passed.
    if (index >= 0 && index <= _mapRegions.size()) _mapRegions.add(index, mapRegion);
    else _mapRegions.add(mapRegion);
    addChildren(mapRegion);
    if (_internalView != null) ((LyGraphicalMapRegion) _internalView).addMapRegion(mapRegion, index);
  }

  public void removeMapRegion(LyMapRegion mapRegion) {
    // Removing a region that is not a child throws rather than being ignored.
    if (_mapRegions == null || !_mapRegions.contains(mapRegion))
      throw new IllegalArgumentException("BF AppEngine : map regions list doesn't contain mapRegion");
    // The view is told first, while the region is still in the lists; then it is dropped from both
    // lists and the cache, and its parent link is cleared.
    if (_internalView != null) ((LyGraphicalMapRegion) _internalView).removeMapRegion(mapRegion);
    _mapRegions.remove(mapRegion);
    _children.remove(mapRegion);
    removeChildFromCache(mapRegion);
    mapRegion.setParent(null);
  }

  public void setMapContent(LyMapContent mapContent) {
    if (_mapContent != null) {
      // The old content is detached before the new one is set, and a null argument just clears it;
      // _children exists here because addChildren created it when the old content was added.
      _children.remove(_mapContent);
      _mapContent.setParent(null);
    }
    _mapContent = mapContent;
    if (mapContent != null) addChildren(mapContent);
  }

  @Override
  public void writeXml(PrintWriter pw, boolean debug) {
    pw.print("<MAP_REGION");
    if (_id != null) pw.print(" id='" + LyString.getXmlString(_id) + "'");
    if (_template != null) pw.print(" template='" + LyString.getXmlString(_template.getId()) + "'");
    if (_label != null) pw.print(" label='" + LyString.getXmlString(_label) + "'");
    if (_tooltip != null) pw.print(" tooltip='" + LyString.getXmlString(_tooltip) + "'");
    if (_overview != null) pw.print(" overview='" + LyString.getXmlString(_overview) + "'");
    if (_smallImage != null) pw.print(" smallImage='" + LyString.getXmlString(_smallImage) + "'");
    if (_smallImageTooltip != null) pw.print(" smallImageTooltip='" + LyString.getXmlString(_smallImageTooltip) + "'");
    // An empty file name is treated like none and not written.
    if (_file != null && _file.length() > 0) pw.print(" file='" + LyString.getXmlString(_file) + "'");
    if (_weight != 0) pw.print(" weight='" + _weight + "'");
    if (_layer != 0) pw.print(" layer='" + _layer + "'");
    if (_selected) pw.print(" selected='true'");
    if (_background) pw.print(" background='true'");
    if (_hidden) pw.print(" hidden='true'");
    if (!_sensitive) pw.print(" sensitive='false'");
    // A region with no children closes as an empty element.
    if (getChildCount() == 0) {
      pw.println("/>");
      return;
    }
    pw.println(">");
    // Children are written polygons first, then regions, then content, the same order
    // initFromModel clones them.
    for (int i = 0; i < getPolygonCount(); i++) getPolygon(i).writeXml(pw, debug);
    for (int i = 0; i < getMapRegionCount(); i++) getMapRegion(i).writeXml(pw, debug);
    if (_mapContent != null) _mapContent.writeXml(pw, debug);
    pw.println("</MAP_REGION>");
  }
}
