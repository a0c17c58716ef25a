/*
 * Models one map link between two nodes, which are named by string. It holds the link's labels,
 * line and arrow styles, images, colors, layer, flags and an ordered list of bend points. Values
 * start from lookups in init, can be replaced wholesale from a template through initFromModel, and
 * are then overridden one attribute at a time from a view node in initFromViewNode. Setters skip
 * unchanged values, and a few of them also forward the new value to the attached graphical link.
 * writeXml writes the link back as a MAP_LINK element, emitting only attributes that differ from
 * the template or, without one, from the defaults.
 */
package leon.view;

import java.io.PrintWriter;
import java.util.ArrayList;

import leon.misc.LyString;
import leon.view.getinterface.LyGetIdInterface;
import leon.view.getinterface.LyGetLabelInterface;
import leon.view.graphic.LyGraphicalMapLink;
import leon.view.setinterface.LySetHiddenInterface;
import leon.view.setinterface.LySetLabelInterface;
import leon.view.setinterface.LySetSelectedInterface;

/**
 * The bend points are the only children this component keeps; every other property is a plain
 * field, read through the getter interfaces and changed through the setters below.
 */
public class LyMapLink extends LyComponent
            implements LyGetIdInterface, LyGetLabelInterface, LySetLabelInterface,
                       LySetSelectedInterface, LySetHiddenInterface
{
    public static final String __VERSION = "$Id$";
	public enum Style { LINE, DOT, DASHED, TUBE }
    /**
     * Turns a view-node string into a Style by matching the constant's name without regard to
     * case, or its ordinal written as a digit: "dashed" and "2" both give DASHED. Any other text,
     * such as "7" or "wavy", falls back to LINE, while null gives null.
     */
    public static final Style getStyle(String name)
    {
        if (name == null) return null;
        if (name.equalsIgnoreCase("LINE") || name.equals("0")) return Style.LINE;
        if (name.equalsIgnoreCase("DOT") || name.equals("1")) return Style.DOT;
        if (name.equalsIgnoreCase("DASHED") || name.equals("2")) return Style.DASHED;
        if (name.equalsIgnoreCase("TUBE") || name.equals("3")) return Style.TUBE;
        return Style.LINE;
    }
    public enum Arrow { NONE, START, END, BOTH }
    /**
     * Same matching rule as getStyle: "both" or "3" gives BOTH, unrecognized text gives NONE, and
     * null gives null.
     */
    public static final Arrow getArrow(String name)
    {
        if (name == null) return null;
        if (name.equalsIgnoreCase("NONE") || name.equals("0")) return Arrow.NONE;
        if (name.equalsIgnoreCase("START") || name.equals("1")) return Arrow.START;
        if (name.equalsIgnoreCase("END") || name.equals("2")) return Arrow.END;
        if (name.equalsIgnoreCase("BOTH") || name.equals("3")) return Arrow.BOTH;
        return Arrow.NONE;
    }
    public enum ArrowType { TRIANGLE, CIRCLE, SQUARE }
    /**
     * Accepts the names TRIANGLE, CIRCLE and SQUARE, or the digits 0 to 2; unrecognized text falls
     * back to TRIANGLE, and null gives null.
     */
    public static final ArrowType getArrowType(String name)
    {
        if (name == null) return null;
        if (name.equalsIgnoreCase("TRIANGLE") || name.equals("0")) return ArrowType.TRIANGLE;
        if (name.equalsIgnoreCase("CIRCLE") || name.equals("1")) return ArrowType.CIRCLE;
        if (name.equalsIgnoreCase("SQUARE") || name.equals("2")) return ArrowType.SQUARE;
        return ArrowType.TRIANGLE;
    }
    public enum ArrowFill { EMPTY, FULL }
    /**
     * Accepts EMPTY or "0" and FULL or "1"; unlike the other parsers, unrecognized text falls back
     * to FULL, which is also this class's default fill.
     */
    public static final ArrowFill getArrowFill(String name)
    {
        if (name == null) return null;
        if (name.equalsIgnoreCase("EMPTY") || name.equals("0")) return ArrowFill.EMPTY;
        if (name.equalsIgnoreCase("FULL") || name.equals("1")) return ArrowFill.FULL;
               return ArrowFill.FULL;
    }
    /**
     * Neither initFromModel nor cloneComponent copies the id, so a copy starts without one; setId
     * stores an interned copy of the string.
     */
    protected String _id;
    /**
     * The link this one was filled from; writeXml uses it as the baseline, so only values that
     * differ from it are written.
     */
    protected LyMapLink _template;
    protected String _label;
    protected String _startLabel;
    protected String _endLabel;
    protected String _tooltip;
    protected String _overview;
    /**
     * Node identifiers as strings; setStartNode and setEndNode reject null, and writeXml always
     * emits both.
     */
    protected String _startNode;
    protected String _endNode;
    protected boolean _sensitive;
    protected boolean _selected;
    protected boolean _doubleLink;
    /**
     * -1 is the fallback when no configured MAP_LINK.width exists; writeXml compares against the
     * same lookup to decide whether to emit the value.
     */
    protected int _width;
    protected Style _style;
    protected Arrow _arrow;
    protected ArrowType _startArrowType;
    protected ArrowFill _startArrowFillMode;
    protected ArrowType _endArrowType;
    protected ArrowFill _endArrowFillMode;
    protected String _motif;
    protected String _imageStart;
    protected String _imageMiddle;
    protected String _imageEnd;
    protected String _colorStart;
    protected String _colorEnd;
    protected int _layer;
    protected boolean _hidden;
    protected boolean _imageStartBlink;
    protected boolean _imageMiddleBlink;
    protected boolean _imageEndBlink;
    protected String _font;
    protected String _color;
    protected String _fontColor;
    protected String _selectedColor;
    protected String _inactiveSelectedColor;
    protected String _outlineColor;
    /**
     * Stays null until the first insertPoint, which also makes it the inherited _children list.
     */
    protected ArrayList<LyPoint> _points;
    /**
     * Resets every field to its default: the plain attributes become null or a fixed enum
     * constant, and the flags, numbers and style strings are read from MAP_LINK.* lookups with a
     * fallback.
     */
    @Override
    protected void init()
    {
    	super.init();
        _id = null;
        _template = null;
        _label = null;
        _startLabel = null;
        _endLabel = null;
        _tooltip = null;
        _overview = null;
        _startNode = null;
        _endNode = null;
        // Each flag asks getBooleanValue for the MAP_LINK.* key and uses the second argument when
        // the lookup gives nothing; writeXml without a template assumes these same fallbacks, for
        // example emitting sensitive only when it is false.
        _sensitive = getBooleanValue("MAP_LINK.sensitive", true);
        _selected = getBooleanValue("MAP_LINK.selected", false);
        _doubleLink = getBooleanValue("MAP_LINK.doubleLink", false);
        _width = getIntValue("MAP_LINK.width", -1);
        _style = Style.LINE;
        _arrow = Arrow.NONE;
        _startArrowType = ArrowType.TRIANGLE;
        _startArrowFillMode = ArrowFill.FULL;
        _endArrowType = ArrowType.TRIANGLE;
        _endArrowFillMode = ArrowFill.FULL;
        _motif = null;
        _imageStart = null;
        _imageMiddle = null;
        _imageEnd = null;
        _colorStart = null;
        _colorEnd = null;
        _layer = getIntValue("MAP_LINK.layer", -1);
        _hidden = getBooleanValue("MAP_LINK.hidden", false);
        _imageStartBlink = getBooleanValue("MAP_LINK.imageStartBlink", false);
        _imageMiddleBlink = getBooleanValue("MAP_LINK.imageMiddleBlink", false);
        _imageEndBlink = getBooleanValue("MAP_LINK.imageEndBlink", false);
        // The font and color strings pass an $ALL.* key as the second argument; writeXml repeats
        // the same calls and compares their results with == to decide whether the attribute is a
        // default.
        _font = getStringValue("MAP_LINK.font", "$ALL.font");
        _color = getStringValue("MAP_LINK.color", "$ALL.color");
        _fontColor = getStringValue("MAP_LINK.fontColor", "$ALL.fontColor");
        _selectedColor = getStringValue("MAP_LINK.selectedColor", "$ALL.selectedColor");
        _inactiveSelectedColor = getStringValue("MAP_LINK.inactiveSelectedColor", "$ALL.inactiveSelectedColor");
        _outlineColor = getStringValue("MAP_LINK.outlineColor", "$ALL.outlineColor");
        // No list is allocated here, so getPointCount returns 0 and getPoint returns null until a
        // point is added.
        _points = null;
    }
    /**
     * Copies every attribute except id and template from model, then deep-copies its points. The
     * first non-null model to arrive wins: once _model is set, later calls do nothing.
     */
    protected void initFromModel(LyComponent model)
    {
        // Guarding on _model keeps a second template, such as one given through setTemplate after
        // a view node already supplied one, from overwriting values or adding its points a second
        // time.
        if (model != null && _model == null)
        {
            // model must be a LyMapLink; any other component type makes this cast throw
            // ClassCastException.
            LyMapLink mapLink = (LyMapLink)model;
            _model = model;
            // Strings and enums are shared by reference; writeXml relies on that, because an
            // inherited value is then the identical object and is skipped by its != test.
            _label = mapLink._label;
            _startLabel = mapLink._startLabel;
            _endLabel = mapLink._endLabel;
            _tooltip = mapLink._tooltip;
            _overview = mapLink._overview;
            _startNode = mapLink._startNode;
            _endNode = mapLink._endNode;
            _sensitive = mapLink._sensitive;
            _selected = mapLink._selected;
            _doubleLink = mapLink._doubleLink;
            _width = mapLink._width;
            _style = mapLink._style;
            _arrow = mapLink._arrow;
            _startArrowType = mapLink._startArrowType;
            _startArrowFillMode = mapLink._startArrowFillMode;
            _endArrowType = mapLink._endArrowType;
            _endArrowFillMode = mapLink._endArrowFillMode;
            _motif = mapLink._motif;
            _imageStart = mapLink._imageStart;
            _imageMiddle = mapLink._imageMiddle;
            _imageEnd = mapLink._imageEnd;
            _colorStart = mapLink._colorStart;
            _colorEnd = mapLink._colorEnd;
            _layer = mapLink._layer;
            _hidden = mapLink._hidden;
            _imageStartBlink = mapLink._imageStartBlink;
            _imageMiddleBlink = mapLink._imageMiddleBlink;
            _imageEndBlink = mapLink._imageEndBlink;
            _font = mapLink._font;
            _color = mapLink._color;
            _fontColor = mapLink._fontColor;
            _selectedColor = mapLink._selectedColor;
            _inactiveSelectedColor = mapLink._inactiveSelectedColor;
            _outlineColor = mapLink._outlineColor;
            // With REWRITING_MODE set, only the scalar attributes are taken over and the model's
            // points are not copied.
            if (REWRITING_MODE) return;
            int _j = mapLink._points == null ? 0 : mapLink._points.size();
            for (int _i = 0; _i < _j; _i++)
            {
                LyPoint subComponent = mapLink._points.get(_i);
                // Each point is cloned, so moving a point on this link never moves the model's
                // point; a null entry stays null and is still added.
                if (subComponent != null) subComponent = (LyPoint)subComponent.cloneComponent();
                // addChild sends the clone to addPoint, which creates the list on the first call
                // and sets this link as the point's parent.
                addChild(subComponent);
            }
        }
    }
    /**
     * Used by cloneComponent, which fills every field right afterwards through initFromModel.
     */
    protected LyMapLink()
    {
    }
    /**
     * Sets only the two endpoint names; every other field keeps whatever value the superclass set
     * up before this body runs.
     */
    public LyMapLink(String startNode, String endNode)
    {
        _startNode = startNode;
        _endNode = endNode;
    }
    /**
     * Builds the link from a parsed view node; see initFromViewNode for how template and explicit
     * attributes combine.
     */
    protected LyMapLink(LyViewNode viewNode)
    {
        initFromViewNode(viewNode);
    }
    /**
     * Reads id and template first and applies the template, then overrides only the attributes the
     * node explicitly specifies. Doing it in the reverse order would let the template's values
     * overwrite explicit ones.
     */
    @Override
    protected void initFromViewNode(LyViewNode viewNode)
    {
        _id = viewNode.getString("id");
        _template = (LyMapLink)viewNode.getComponent("template");
        // initFromModel also copies the template's points, so points declared in the node are
        // appended after them.
        if (_template != null) initFromModel(_template);
        if (viewNode.isSpecified("label")) _label = viewNode.getString("label");
        if (viewNode.isSpecified("startLabel")) _startLabel = viewNode.getString("startLabel");
        if (viewNode.isSpecified("endLabel")) _endLabel = viewNode.getString("endLabel");
        if (viewNode.isSpecified("tooltip")) _tooltip = viewNode.getString("tooltip");
        if (viewNode.isSpecified("overview")) _overview = viewNode.getString("overview");
        if (viewNode.isSpecified("startNode")) _startNode = viewNode.getString("startNode");
        if (viewNode.isSpecified("endNode")) _endNode = viewNode.getString("endNode");
        if (viewNode.isSpecified("sensitive")) _sensitive = viewNode.getBoolean("sensitive");
        if (viewNode.isSpecified("selected")) _selected = viewNode.getBoolean("selected");
        if (viewNode.isSpecified("doubleLink")) _doubleLink = viewNode.getBoolean("doubleLink");
        if (viewNode.isSpecified("width")) _width = viewNode.getInt("width");
        // The enum parsers turn unrecognized text into a default constant, so a bad value here
        // never raises an error.
        if (viewNode.isSpecified("style")) _style = getStyle(viewNode.getString("style"));
        if (viewNode.isSpecified("arrow")) _arrow = getArrow(viewNode.getString("arrow"));
        if (viewNode.isSpecified("startArrowType")) _startArrowType = getArrowType(viewNode.getString("startArrowType"));
        if (viewNode.isSpecified("startArrowFillMode")) _startArrowFillMode = getArrowFill(viewNode.getString("startArrowFillMode"));
        if (viewNode.isSpecified("endArrowType")) _endArrowType = getArrowType(viewNode.getString("endArrowType"));
        if (viewNode.isSpecified("endArrowFillMode")) _endArrowFillMode = getArrowFill(viewNode.getString("endArrowFillMode"));
        if (viewNode.isSpecified("motif")) _motif = viewNode.getString("motif");
        if (viewNode.isSpecified("imageStart")) _imageStart = viewNode.getString("imageStart");
        if (viewNode.isSpecified("imageMiddle")) _imageMiddle = viewNode.getString("imageMiddle");
        if (viewNode.isSpecified("imageEnd")) _imageEnd = viewNode.getString("imageEnd");
        if (viewNode.isSpecified("colorStart")) _colorStart = viewNode.getString("colorStart");
        if (viewNode.isSpecified("colorEnd")) _colorEnd = viewNode.getString("colorEnd");
        if (viewNode.isSpecified("layer")) _layer = viewNode.getInt("layer");
        if (viewNode.isSpecified("hidden")) _hidden = viewNode.getBoolean("hidden");
        if (viewNode.isSpecified("imageStartBlink")) _imageStartBlink = viewNode.getBoolean("imageStartBlink");
        if (viewNode.isSpecified("imageMiddleBlink")) _imageMiddleBlink = viewNode.getBoolean("imageMiddleBlink");
        if (viewNode.isSpecified("imageEndBlink")) _imageEndBlink = viewNode.getBoolean("imageEndBlink");
        if (viewNode.isSpecified("font")) _font = viewNode.getString("font");
        if (viewNode.isSpecified("color")) _color = viewNode.getString("color");
        if (viewNode.isSpecified("fontColor")) _fontColor = viewNode.getString("fontColor");
        if (viewNode.isSpecified("selectedColor")) _selectedColor = viewNode.getString("selectedColor");
        if (viewNode.isSpecified("inactiveSelectedColor")) _inactiveSelectedColor = viewNode.getString("inactiveSelectedColor");
        if (viewNode.isSpecified("outlineColor")) _outlineColor = viewNode.getString("outlineColor");
    }
    /**
     * Only LyPoint children are accepted; a component of any other type is ignored without an
     * error.
     */
    @Override
    protected void addChild(LyComponent component)
    {
        if (component instanceof LyPoint) addPoint((LyPoint)component);
    }
	/**
	 * Returns a new link carrying this link's attributes and cloned points, with this link as its
	 * template, so its XML lists only later changes. The id is not carried over.
	 */
	@Override
    public LyComponent cloneComponent()
	{
	    LyMapLink mapLink = new LyMapLink();
	    mapLink.initFromModel(this);
	    // _template is assigned after initFromModel because initFromModel never sets it, and
	    // writeXml needs it to compare values.
	    mapLink._template = this;
	    return mapLink;
	}
    @Override
	public String getId() { return _id; }
    public LyMapLink getTemplate() { return _template; }
    public String getLabel() { return _label; }
    public String getStartLabel() { return _startLabel; }
    public String getEndLabel() { return _endLabel; }
    public String getTooltip() { return _tooltip; }
    public String getOverview() { return _overview; }
    public String getStartNode() { return _startNode; }
    public String getEndNode() { return _endNode; }
    public boolean isSensitive() { return _sensitive; }
    public boolean isSelected() { return _selected; }
    public boolean isDoubleLink() { return _doubleLink; }
    public int getWidth() { return _width; }
    public Style getStyle() { return _style; }
    public Arrow getArrow() { return _arrow; }
    public ArrowType getStartArrowType() { return _startArrowType; }
    public ArrowFill getStartArrowFillMode() { return _startArrowFillMode; }
    public ArrowType getEndArrowType() { return _endArrowType; }
    public ArrowFill getEndArrowFillMode() { return _endArrowFillMode; }
    public String getMotif() { return _motif; }
    public String getImageStart() { return _imageStart; }
    public String getImageMiddle() { return _imageMiddle; }
    public String getImageEnd() { return _imageEnd; }
    public String getColorStart() { return _colorStart; }
    public String getColorEnd() { return _colorEnd; }
    public int getLayer() { return _layer; }
	public boolean isHidden() { return _hidden; }
    public boolean isImageStartBlink() { return _imageStartBlink; }
    public boolean isImageMiddleBlink() { return _imageMiddleBlink; }
    public boolean isImageEndBlink() { return _imageEndBlink; }
    public String getFont() { return _font; }
    /**
     * These checks compare by reference with ==, so they are true only when the field holds the
     * same String object that the lookup returns, not merely equal text.
     */
    public boolean isDefaultFont() { return _font == getStringValue("MAP_LINK.font"); }
    public String getColor() { return _color; }
    public boolean isDefaultColor() { return _color == getStringValue("MAP_LINK.color"); }
    public String getFontColor() { return _fontColor; }
    public boolean isDefaultFontColor() { return _fontColor == getStringValue("MAP_LINK.fontColor"); }
    public String getSelectedColor() { return _selectedColor; }
    public boolean isDefaultSelectedColor() { return _selectedColor == getStringValue("MAP_LINK.selectedColor"); }
    public String getInactiveSelectedColor() { return _inactiveSelectedColor; }
    public boolean isDefaultInactiveSelectedColor() { return _inactiveSelectedColor == getStringValue("MAP_LINK.inactiveSelectedColor"); }
    public String getOutlineColor() { return _outlineColor; }
    public boolean isDefaultOutlineColor() { return _outlineColor == getStringValue("MAP_LINK.outlineColor"); }
    /**
     * Returns null rather than throwing when no point exists yet or the index is outside 0 to
     * count minus 1.
     */
    public LyPoint getPoint(int _i)
    {
        if (_points == null) return null;
        if (_i >= 0 && _i < _points.size()) return _points.get(_i);
        return null;
    }
    public int getPointCount()
    {
        if (_points == null) return 0;
        return _points.size();
    }
	/**
	 * The condition is true only when the new value differs by reference and by equals, or when
	 * exactly one side is null, so passing equal text keeps the current interned string.
	 */
	public void setId(String value)
    {
        if (value != _id && (value == null || _id == null || !value.equals(_id)))
            _id = value == null ? null : value.intern();
    }
	/**
	 * A null value is ignored. A second non-null template throws IllegalStateException, whether
	 * the first came from this setter or from a view node.
	 */
	public void setTemplate(LyMapLink value)
    {
	    if (value == null) return;
	    if (_template != null)
        {
            throw new IllegalStateException("BF AppEngine : attribute template was already set.");
        }
	    // If a model was already applied, initFromModel returns at once, yet _template is still
	    // set, and writeXml will then compare against this new value.
	    initFromModel(value);
	    _template = value;
    }
	/**
	 * Besides storing the text, pushes it to the attached graphical link; the cast assumes that
	 * _internalView is always a LyGraphicalMapLink.
	 */
	public void setLabel(String value)
    {
        if (value != _label && (value == null || _label == null || !value.equals(_label)))
        {
            _label = value;
            if (_internalView != null) ((LyGraphicalMapLink)_internalView).setLabel(value);
        }
    }
    public void setStartLabel(String value)
    {
        if (value != _startLabel && (value == null || _startLabel == null || !value.equals(_startLabel)))
        {
            _startLabel = value;
            if (_internalView != null) ((LyGraphicalMapLink)_internalView).setStartLabel(value);
        }
    }
    public void setEndLabel(String value)
    {
        if (value != _endLabel && (value == null || _endLabel == null || !value.equals(_endLabel)))
        {
            _endLabel = value;
            if (_internalView != null) ((LyGraphicalMapLink)_internalView).setEndLabel(value);
        }
    }
    public void setTooltip(String value)
    {
        if (value != _tooltip && (value == null || _tooltip == null || !value.equals(_tooltip)))
            _tooltip = value;
    }
    public void setOverview(String value)
    {
        if (value != _overview && (value == null || _overview == null || !value.equals(_overview)))
            _overview = value;
    }
    /**
     * The null check runs before the change test, so the value == null branch inside the condition
     * below can never be taken.
     */
    public void setStartNode(String value)
    {
        if (value == null)
        {
            throw new IllegalArgumentException("BF AppEngine : attribute startNode is required (can't be null)");
        }
        if (value != _startNode && (value == null || _startNode == null || !value.equals(_startNode)))
            _startNode = value;
    }
    public void setEndNode(String value)
    {
        if (value == null)
        {
            throw new IllegalArgumentException("BF AppEngine : attribute endNode is required (can't be null)");
        }
        if (value != _endNode && (value == null || _endNode == null || !value.equals(_endNode)))
            _endNode = value;
    }
    /**
     * Sensitivity is only stored here; unlike setSelected and setHidden, nothing is forwarded to
     * the graphical link.
     */
    public void setSensitive(boolean value)
    {
        if (value == _sensitive) return;
        _sensitive = value;
    }
	public void setSelected(boolean value)
    {
        if (value == _selected) return;
        _selected = value;
        if (_internalView != null) ((LyGraphicalMapLink)_internalView).setSelected(value);
    }
    public void setDoubleLink(boolean value)
    {
        if (value == _doubleLink) return;
        _doubleLink = value;
    }
    public void setWidth(int value)
    {
        if (value == _width) return;
        _width = value;
    }
    /**
     * Because the equality test comes first, passing null when _style is already null returns
     * quietly; in every other case null throws IllegalArgumentException. _style can become null
     * when a view node gives a null style string.
     */
    public void setStyle(Style value)
    {
        if (value == _style) return;
        if (value == null)
        {
            throw new IllegalArgumentException("BF AppEngine : invalid value for attribute style");
        }
        _style = value;
    }
    public void setArrow(Arrow value)
    {
        if (value == _arrow) return;
        if (value == null)
        {
            throw new IllegalArgumentException("BF AppEngine : invalid value for attribute arrow");
        }
        _arrow = value;
    }
    public void setStartArrowType(ArrowType value)
    {
        if (value == _startArrowType) return;
        if (value == null)
        {
            throw new IllegalArgumentException("BF AppEngine : invalid value for attribute startArrowType");
        }
        _startArrowType = value;
    }
    public void setStartArrowFillMode(ArrowFill value)
    {
        if (value == _startArrowFillMode) return;
        if (value == null)
        {
            throw new IllegalArgumentException("BF AppEngine : invalid value for attribute startArrowFillMode");
        }
        _startArrowFillMode = value;
    }
    public void setEndArrowType(ArrowType value)
    {
        if (value == _endArrowType) return;
        if (value == null)
        {
            throw new IllegalArgumentException("BF AppEngine : invalid value for attribute endArrowType");
        }
        _endArrowType = value;
    }
    public void setEndArrowFillMode(ArrowFill value)
    {
        if (value == _endArrowFillMode) return;
        if (value == null)
        {
            throw new IllegalArgumentException("BF AppEngine : invalid value for attribute endArrowFillMode");
        }
        _endArrowFillMode = value;
    }
    public void setMotif(String value)
    {
        if (value != _motif && (value == null || _motif == null || !value.equals(_motif)))
            _motif = value;
    }
    public void setImageStart(String value)
    {
        if (value != _imageStart && (value == null || _imageStart == null || !value.equals(_imageStart)))
            _imageStart = value;
    }
    public void setImageMiddle(String value)
    {
        if (value != _imageMiddle && (value == null || _imageMiddle == null || !value.equals(_imageMiddle)))
            _imageMiddle = value;
    }
    public void setImageEnd(String value)
    {
        if (value != _imageEnd && (value == null || _imageEnd == null || !value.equals(_imageEnd)))
            _imageEnd = value;
    }
    public void setColorStart(String value)
    {
        if (value != _colorStart && (value == null || _colorStart == null || !value.equals(_colorStart)))
        {
            _colorStart = value;
            if (_internalView != null) ((LyGraphicalMapLink)_internalView).setColorStart(value);
        }
    }
    public void setColorEnd(String value)
    {
        if (value != _colorEnd && (value == null || _colorEnd == null || !value.equals(_colorEnd)))
        {
            _colorEnd = value;
            if (_internalView != null) ((LyGraphicalMapLink)_internalView).setColorEnd(value);
        }
    }
    public void setLayer(int value)
    {
        if (value == _layer) return;
        _layer = value;
    }
	public void setHidden(boolean value)
    {
        if (value == _hidden) return;
        _hidden = value;
        if (_internalView != null) ((LyGraphicalMapLink)_internalView).setHidden(value);
    }
    public void setImageStartBlink(boolean value)
    {
        if (value == _imageStartBlink) return;
        _imageStartBlink = value;
    }
    public void setImageMiddleBlink(boolean value)
    {
        if (value == _imageMiddleBlink) return;
        _imageMiddleBlink = value;
    }
    public void setImageEndBlink(boolean value)
    {
        if (value == _imageEndBlink) return;
        _imageEndBlink = value;
    }
    public void setFont(String value)
    {
        if (value != _font && (value == null || _font == null || !value.equals(_font)))
            _font = value;
    }
    public void setColor(String value)
    {
        if (value != _color && (value == null || _color == null || !value.equals(_color)))
            _color = value;
    }
    public void setFontColor(String value)
    {
        if (value != _fontColor && (value == null || _fontColor == null || !value.equals(_fontColor)))
            _fontColor = value;
    }
	public void setSelectedColor(String value)
    {
        if (value != _selectedColor && (value == null || _selectedColor == null || !value.equals(_selectedColor)))
            _selectedColor = value;
    }
    public void setInactiveSelectedColor(String value)
    {
        if (value != _inactiveSelectedColor && (value == null || _inactiveSelectedColor == null || !value.equals(_inactiveSelectedColor)))
            _inactiveSelectedColor = value;
    }
    public void setOutlineColor(String value)
    {
        if (value != _outlineColor && (value == null || _outlineColor == null || !value.equals(_outlineColor)))
            _outlineColor = value;
    }
    /**
     * Passes -1 to insertPoint, so the point goes after all existing ones.
     */
    public void addPoint(LyPoint component)
    {
        insertPoint(component, -1);
    }
    /**
     * Adds a point at index, sets this link as its parent and tells the graphical link, if one
     * exists, about the insertion. An index greater than the current size makes ArrayList throw
     * IndexOutOfBoundsException.
     */
    public void insertPoint(LyPoint component, int index)
    {
        // The duplicate check runs only when the list already exists, so the very first point is
        // always added; a point already in the list is ignored, and the view is not told.
        if (_points == null)
        {
            // A capacity of 1 is enough at the start: a link may have no bend points at all.
            _points = new ArrayList<LyPoint>(1);
            // Sharing one list object means any code that reads _children through the superclass
            // sees the same points in the same order.
            _children = _points;
        }
        else if (_points.contains(component)) return;
        // a negative index appends at the end
        if (index >= 0) _points.add(index, component);
        else _points.add(component);
        // A null point can be stored, but it gets no parent.
        if (component != null) component.setParent(this);
        // The view receives the original index, so it gets -1 for an append, the same as addPoint
        // passes.
        if (_internalView != null) ((LyGraphicalMapLink)_internalView).addPoint(component, index);
    }
    /**
     * Throws IllegalStateException if no point was ever added and IllegalArgumentException if
     * component is not in the list; otherwise it removes the point and clears its parent.
     */
    public void removePoint(LyPoint component)
    {
        if (_points == null)
        {
            throw new IllegalStateException("BF AppEngine : points list is empty");
        }
        if (!_points.contains(component))
        {
            throw new IllegalArgumentException("BF AppEngine : points list doesn't contain point");
        }
        // The graphical link is told before the point leaves the list, so while it handles the
        // removal the point is still a child of this link.
        if (_internalView != null) ((LyGraphicalMapLink)_internalView).removePoint(component);
        _points.remove(component);
        component.setParent(null);
    }
    /**
     * Writes a MAP_LINK element whose attributes are limited to values that differ from the
     * template, or from the defaults when no template exists; the points follow as child elements.
     */
    @Override
	public void writeXml(PrintWriter out, boolean newLine)
    {
        out.print("<MAP_LINK");
        if (_id != null) out.print(" id='" + LyString.getXmlString(_id) + "'");
        if (_template != null) out.print(" template='" + LyString.getXmlString(_template.getId()) + "'");
        // Strings are compared by reference: a label inherited from the template is the same
        // object and is skipped. Equal text built as a separate object is written even though it
        // matches.
        if ((_template == null && _label != null) || (_template != null && _label != _template._label)) out.print(" label='" + LyString.getXmlString(_label) + "'");
        if ((_template == null && _startLabel != null) || (_template != null && _startLabel != _template._startLabel)) out.print(" startLabel='" + LyString.getXmlString(_startLabel) + "'");
        if ((_template == null && _endLabel != null) || (_template != null && _endLabel != _template._endLabel)) out.print(" endLabel='" + LyString.getXmlString(_endLabel) + "'");
        if ((_template == null && _tooltip != null) || (_template != null && _tooltip != _template._tooltip)) out.print(" tooltip='" + LyString.getXmlString(_tooltip) + "'");
        if ((_template == null && _overview != null) || (_template != null && _overview != _template._overview)) out.print(" overview='" + LyString.getXmlString(_overview) + "'");
        // startNode and endNode are written unconditionally because they are required when the
        // element is read back.
        out.print(" startNode='" + LyString.getXmlString(_startNode) + "'");
        out.print(" endNode='" + LyString.getXmlString(_endNode) + "'");
        // Without a template each flag is written only when it differs from the fallback used in
        // init: sensitive when false, and the other flags when true.
        if ((_template == null && !_sensitive) || (_template != null && _sensitive != _template._sensitive)) out.print(" sensitive='" + _sensitive + "'");
        if ((_template == null && _selected) || (_template != null && _selected != _template._selected)) out.print(" selected='" + _selected + "'");
        if ((_template == null && _doubleLink) || (_template != null && _doubleLink != _template._doubleLink)) out.print(" doubleLink='" + _doubleLink + "'");
        // The comparison value comes from the same getIntValue call that init uses, so an
        // unchanged width is left out.
        if ((_template == null && _width != getIntValue("MAP_LINK.width", -1)) || (_template != null && _width != _template._width)) out.print(" width='" + _width + "'");
        // Without a template the default LINE is left out and only DOT, DASHED or TUBE appear.
        // With a template any difference is written, including LINE: a template style of DOT with
        // this link on LINE emits style='LINE'.
        if (_template == null || _style != _template._style)
        {
            if (_style == Style.LINE && _template != null) out.print(" style='LINE'");
            else if (_style == Style.DOT) out.print(" style='DOT'");
            else if (_style == Style.DASHED) out.print(" style='DASHED'");
            else if (_style == Style.TUBE) out.print(" style='TUBE'");
        }
        if (_template == null || _arrow != _template._arrow)
        {
            if (_arrow == Arrow.NONE && _template != null) out.print(" arrow='NONE'");
            else if (_arrow == Arrow.START) out.print(" arrow='START'");
            else if (_arrow == Arrow.END) out.print(" arrow='END'");
            else if (_arrow == Arrow.BOTH) out.print(" arrow='BOTH'");
        }
        if (_template == null || _startArrowType != _template._startArrowType)
        {
            if (_startArrowType == ArrowType.TRIANGLE && _template != null) out.print(" startArrowType='TRIANGLE'");
            else if (_startArrowType == ArrowType.CIRCLE) out.print(" startArrowType='CIRCLE'");
            else if (_startArrowType == ArrowType.SQUARE) out.print(" startArrowType='SQUARE'");
        }
        // Fill modes mirror the style rule: FULL is the default, so it is written only when it
        // differs from a template's value, while EMPTY is written whenever the outer test passes.
        if (_template == null || _startArrowFillMode != _template._startArrowFillMode)
        {
            if (_startArrowFillMode == ArrowFill.EMPTY) out.print(" startArrowFillMode='EMPTY'");
            else if (_startArrowFillMode == ArrowFill.FULL && _template != null) out.print(" startArrowFillMode='FULL'");
        }
        if (_template == null || _endArrowType != _template._endArrowType)
        {
            if (_endArrowType == ArrowType.TRIANGLE && _template != null) out.print(" endArrowType='TRIANGLE'");
            else if (_endArrowType == ArrowType.CIRCLE) out.print(" endArrowType='CIRCLE'");
            else if (_endArrowType == ArrowType.SQUARE) out.print(" endArrowType='SQUARE'");
        }
        if (_template == null || _endArrowFillMode != _template._endArrowFillMode)
        {
            if (_endArrowFillMode == ArrowFill.EMPTY) out.print(" endArrowFillMode='EMPTY'");
            else if (_endArrowFillMode == ArrowFill.FULL && _template != null) out.print(" endArrowFillMode='FULL'");
        }
        if ((_template == null && _motif != null) || (_template != null && _motif != _template._motif)) out.print(" motif='" + LyString.getXmlString(_motif) + "'");
        if ((_template == null && _imageStart != null) || (_template != null && _imageStart != _template._imageStart)) out.print(" imageStart='" + LyString.getXmlString(_imageStart) + "'");
        if ((_template == null && _imageMiddle != null) || (_template != null && _imageMiddle != _template._imageMiddle)) out.print(" imageMiddle='" + LyString.getXmlString(_imageMiddle) + "'");
        if ((_template == null && _imageEnd != null) || (_template != null && _imageEnd != _template._imageEnd)) out.print(" imageEnd='" + LyString.getXmlString(_imageEnd) + "'");
        if ((_template == null && _colorStart != null) || (_template != null && _colorStart != _template._colorStart)) out.print(" colorStart='" + LyString.getXmlString(_colorStart) + "'");
        if ((_template == null && _colorEnd != null) || (_template != null && _colorEnd != _template._colorEnd)) out.print(" colorEnd='" + LyString.getXmlString(_colorEnd) + "'");
        if ((_template == null && _layer != getIntValue("MAP_LINK.layer", -1)) || (_template != null && _layer != _template._layer)) out.print(" layer='" + _layer + "'");
        if ((_template == null && _hidden) || (_template != null && _hidden != _template._hidden)) out.print(" hidden='" + _hidden + "'");
        if ((_template == null && _imageStartBlink) || (_template != null && _imageStartBlink != _template._imageStartBlink)) out.print(" imageStartBlink='" + _imageStartBlink + "'");
        if ((_template == null && _imageMiddleBlink) || (_template != null && _imageMiddleBlink != _template._imageMiddleBlink)) out.print(" imageMiddleBlink='" + _imageMiddleBlink + "'");
        if ((_template == null && _imageEndBlink) || (_template != null && _imageEndBlink != _template._imageEndBlink)) out.print(" imageEndBlink='" + _imageEndBlink + "'");
        // The same fallback lookup as in init is repeated here, so a font that still holds the
        // object init stored is treated as a default and left out.
        if ((_template == null && _font != getStringValue("MAP_LINK.font", "$ALL.font")) || (_template != null && _font != _template._font)) out.print(" font='" + LyString.getXmlString(_font) + "'");
        if ((_template == null && _color != getStringValue("MAP_LINK.color", "$ALL.color")) || (_template != null && _color != _template._color)) out.print(" color='" + LyString.getXmlString(_color) + "'");
        if ((_template == null && _fontColor != getStringValue("MAP_LINK.fontColor", "$ALL.fontColor")) || (_template != null && _fontColor != _template._fontColor)) out.print(" fontColor='" + LyString.getXmlString(_fontColor) + "'");
        if ((_template == null && _selectedColor != getStringValue("MAP_LINK.selectedColor", "$ALL.selectedColor")) || (_template != null && _selectedColor != _template._selectedColor)) out.print(" selectedColor='" + LyString.getXmlString(_selectedColor) + "'");
        if ((_template == null && _inactiveSelectedColor != getStringValue("MAP_LINK.inactiveSelectedColor", "$ALL.inactiveSelectedColor")) || (_template != null && _inactiveSelectedColor != _template._inactiveSelectedColor)) out.print(" inactiveSelectedColor='" + LyString.getXmlString(_inactiveSelectedColor) + "'");
        if ((_template == null && _outlineColor != getStringValue("MAP_LINK.outlineColor", "$ALL.outlineColor")) || (_template != null && _outlineColor != _template._outlineColor)) out.print(" outlineColor='" + LyString.getXmlString(_outlineColor) + "'");
        // A link with no points and no _datas closes as an empty element; otherwise an explicit
        // closing tag is written.
        if (getChildCount() == 0 && _datas == null)
        {
            out.println("/>");
            return;
        }
        out.println(">");
        // Only points are written between the tags; _datas affects the choice of element form but
        // is not written by this method.
        int _j = _points == null ? 0 : _points.size();
        for (int _i = 0; _i < _j; _i++)
        {
            LyComponent subComponent = _points.get(_i);
            subComponent.writeXml(out, newLine);
        }
        out.println("</MAP_LINK>");
    }
}
