/*
 * Holds the configuration of one Gantt chart view component: scalar attributes such as dates,
 * formats, zoom level, flags, colors, fonts and images, plus ordered lists of line and day
 * children and one optional constraint child. Values start from configured defaults in init, may
 * then be copied from a template gantt by initFromModel, and are finally overridden by the
 * attributes a view node specifies. Setters store a value only when it differs, and several of
 * them, along with child insertion and removal, forward the change to the attached graphical gantt
 * when one exists. writeXml serializes the component back as a GANTT element, writing each
 * attribute only when it differs from the template, or from the configured default when there is
 * no template, followed by the children.
 */
package leon.view;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Hashtable;

import leon.misc.LyString;
import leon.view.getinterface.LyGetConstraintInterface;
import leon.view.getinterface.LyGetControllerInterface;
import leon.view.getinterface.LyGetIdInterface;
import leon.view.graphic.LyGraphicalGantt;
import leon.view.setinterface.LySetControllerInterface;

/**
 * The gantt owns its children: every line, day or constraint attached through the methods below
 * gets this gantt as its parent, and removing or replacing one clears that parent again.
 */
public class LyGantt extends LyPanel implements LyGetIdInterface, LyGetControllerInterface,
        LySetControllerInterface, LyGetConstraintInterface {

    public final static String __VERSION = "$Id$";

    /**
     * The digit aliases accepted by getZoomFactor follow this declaration order, 0 for MONTH_DAY
     * up to 6 for HOUR_5MINUTES, but that mapping is written out by hand, so adding or reordering
     * constants does not update it.
     */
    public enum ZoomFactor {
        MONTH_DAY, WEEK_DAY, DAY_MIDDAY, DAY_2HOURS, DAY_HOUR, HOUR_15MINUTES, HOUR_5MINUTES
    }

    /**
     * Parses a zoom token either by constant name, ignoring case, or by its single-digit alias;
     * for example 'day_hour', 'DAY_HOUR' and '4' all give DAY_HOUR. Digits are compared exactly,
     * so ' 4' or '04' match no alias. A null token yields null rather than the default, which
     * initFromViewNode passes straight into _zoomFactor.
     */
    public static final ZoomFactor getZoomFactor(String token) {
        if (token == null) {
            return null;
        }
        if (token.equalsIgnoreCase("MONTH_DAY") || token.equals("0")) {
            return ZoomFactor.MONTH_DAY;
        }
        if (token.equalsIgnoreCase("WEEK_DAY") || token.equals("1")) {
            return ZoomFactor.WEEK_DAY;
        }
        if (token.equalsIgnoreCase("DAY_MIDDAY") || token.equals("2")) {
            return ZoomFactor.DAY_MIDDAY;
        }
        if (token.equalsIgnoreCase("DAY_2HOURS") || token.equals("3")) {
            return ZoomFactor.DAY_2HOURS;
        }
        if (token.equalsIgnoreCase("DAY_HOUR") || token.equals("4")) {
            return ZoomFactor.DAY_HOUR;
        }
        if (token.equalsIgnoreCase("HOUR_15MINUTES") || token.equals("5")) {
            return ZoomFactor.HOUR_15MINUTES;
        }
        if (token.equalsIgnoreCase("HOUR_5MINUTES") || token.equals("6")) {
            return ZoomFactor.HOUR_5MINUTES;
        }
        // Unrecognized tokens such as '7' or 'yearly' end up here and fall back to MONTH_DAY
        // instead of raising an error.
        return ZoomFactor.MONTH_DAY;
    }

    /**
     * Interned when set through setId but stored as read when it comes from a view node; it is
     * never copied from a template or into a clone.
     */
    protected String _id;
    /**
     * The gantt whose values this one copied; writeXml diffs every attribute against it and writes
     * its id as a reference instead of the inherited values.
     */
    protected LyGantt _template;
    protected String _controller;
    /**
     * Begin and end dates are kept as plain text; nothing here parses or checks them against the
     * date format.
     */
    protected String _beginDate;
    protected String _endDate;
    protected String _dateFormat;
    protected String _timeFormat;
    /**
     * Can end up null when a view node supplies a null zoom token, even though setZoomFactor
     * itself refuses null.
     */
    protected ZoomFactor _zoomFactor;
    /**
     * No range is enforced on this period anywhere in this class.
     */
    protected int _currentDateRefreshPeriod;
    protected boolean _allowElementHiding;
    protected boolean _allowIntervalDivision;
    protected boolean _allowSplit;
    protected boolean _displayTimeSelector;
    protected String _hCenteredLine;
    protected String _vCenteredLine;
    protected String _dateSelectorBean;
    protected String _backgroundColor;
    protected String _treeBackgroundColor;
    protected String _font;
    protected String _fontColor;
    protected String _toolTipFont;
    protected String _toolTipFontColor;
    protected String _toolTipBackgroundColor;
    protected String _upperScaleFont;
    protected String _planningBackgroundColor;
    protected String _scaleBackgroundColor;
    protected String _scaleLinesColor;
    protected String _linesColor;
    protected String _weekendColor;
    protected String _inputFont;
    protected String _inputBigDownArrowImage;
    protected String _inputArrowUpImage;
    protected String _inputArrowDownImage;
    /**
     * Both child lists stay null until the first insert, and every reader treats null as an empty
     * list. List order is insertion order and is also the order children are written to XML.
     */
    protected ArrayList<LyLine> _lines;
    protected ArrayList<LyDay> _daies;
    /**
     * At most one constraint is held; setConstraint detaches the previous one before storing a new
     * one.
     */
    protected LyConstraint _constraint;

    /**
     * Resets every attribute to its starting point: plain attributes to null, zoom to MONTH_DAY,
     * and the refresh period, flags and styling strings to values looked up in configuration under
     * GANTT keys with the given fallbacks. writeXml and the isDefault methods repeat the same
     * lookups, so a key changed here must change there too, or untouched values will be serialized
     * as if they were explicit.
     */
    @Override
    protected void init() {
        // Runs the panel's own initialization before these fields are set.
        super.init();
        _id = null;
        _template = null;
        _controller = null;
        _beginDate = null;
        _endDate = null;
        _dateFormat = null;
        _timeFormat = null;
        _zoomFactor = ZoomFactor.MONTH_DAY;
        // If configuration has no entry the period is 1; writeXml compares against this same
        // lookup to decide whether to write it.
        _currentDateRefreshPeriod = getIntValue("GANTT.currentDateRefreshPeriod", 1);
        _allowElementHiding = getBooleanValue("GANTT.allowElementHiding", false);
        _allowIntervalDivision = getBooleanValue("GANTT.allowIntervalDivision", false);
        _allowSplit = getBooleanValue("GANTT.allowSplit", false);
        _displayTimeSelector = getBooleanValue("GANTT.displayTimeSelector", false);
        _hCenteredLine = null;
        _vCenteredLine = null;
        _dateSelectorBean = null;
        _backgroundColor = getStringValue("GANTT.backgroundColor", "$ALL.backgroundColor");
        _treeBackgroundColor = getStringValue("GANTT.treeBackgroundColor", "$ALL.treeBackgroundColor");
        _font = getStringValue("GANTT.font", "$ALL.font");
        _fontColor = getStringValue("GANTT.fontColor", "$ALL.fontColor");
        _toolTipFont = getStringValue("GANTT.toolTipFont", "$ALL.toolTipFont");
        _toolTipFontColor = getStringValue("GANTT.toolTipFontColor", "$ALL.toolTipFontColor");
        _toolTipBackgroundColor = getStringValue("GANTT.toolTipBackgroundColor", "$ALL.toolTipBackgroundColor");
        _upperScaleFont = getStringValue("GANTT.upperScaleFont", "$ALL.upperScaleFont");
        _planningBackgroundColor = getStringValue("GANTT.planningBackgroundColor", "$ALL.planningBackgroundColor");
        _scaleBackgroundColor = getStringValue("GANTT.scaleBackgroundColor", "$ALL.scaleBackgroundColor");
        _scaleLinesColor = getStringValue("GANTT.scaleLinesColor", "$ALL.scaleLinesColor");
        _linesColor = getStringValue("GANTT.linesColor", "$ALL.linesColor");
        _weekendColor = getStringValue("GANTT.weekendColor", "$ALL.weekendColor");
        _inputFont = getStringValue("GANTT.inputFont", "$ALL.inputFont");
        _inputBigDownArrowImage = getStringValue("GANTT.inputBigDownArrowImage", "$ALL.inputBigDownArrowImage");
        _inputArrowUpImage = getStringValue("GANTT.inputArrowUpImage", "$ALL.inputArrowUpImage");
        _inputArrowDownImage = getStringValue("GANTT.inputArrowDownImage", "$ALL.inputArrowDownImage");
        // Children start absent; the lists are created lazily by insertLine and insertDay.
        _lines = null;
        _daies = null;
        _constraint = null;
    }

    /**
     * Copies every attribute except id and template from the model, then clones its children and
     * data map. It acts at most once per instance: a null model or an already recorded _model
     * makes it return, so a later template cannot overwrite values copied from an earlier one. The
     * model must be a LyGantt or the cast below throws ClassCastException.
     */
    protected void initFromModel(LyComponent model) {
        if (model == null || _model != null) {
            return;
        }
        LyGantt gantt = (LyGantt) model;
        // Recorded before the copying so that, from here on, the guard above treats this instance
        // as already initialized from a model.
        _model = model;
        _controller = gantt._controller;
        _beginDate = gantt._beginDate;
        _endDate = gantt._endDate;
        _dateFormat = gantt._dateFormat;
        _timeFormat = gantt._timeFormat;
        _zoomFactor = gantt._zoomFactor;
        _currentDateRefreshPeriod = gantt._currentDateRefreshPeriod;
        _allowElementHiding = gantt._allowElementHiding;
        _allowIntervalDivision = gantt._allowIntervalDivision;
        _allowSplit = gantt._allowSplit;
        _displayTimeSelector = gantt._displayTimeSelector;
        _hCenteredLine = gantt._hCenteredLine;
        _vCenteredLine = gantt._vCenteredLine;
        _dateSelectorBean = gantt._dateSelectorBean;
        _backgroundColor = gantt._backgroundColor;
        _treeBackgroundColor = gantt._treeBackgroundColor;
        _font = gantt._font;
        _fontColor = gantt._fontColor;
        _toolTipFont = gantt._toolTipFont;
        _toolTipFontColor = gantt._toolTipFontColor;
        _toolTipBackgroundColor = gantt._toolTipBackgroundColor;
        _upperScaleFont = gantt._upperScaleFont;
        _planningBackgroundColor = gantt._planningBackgroundColor;
        _scaleBackgroundColor = gantt._scaleBackgroundColor;
        _scaleLinesColor = gantt._scaleLinesColor;
        _linesColor = gantt._linesColor;
        _weekendColor = gantt._weekendColor;
        _inputFont = gantt._inputFont;
        _inputBigDownArrowImage = gantt._inputBigDownArrowImage;
        _inputArrowUpImage = gantt._inputArrowUpImage;
        _inputArrowDownImage = gantt._inputArrowDownImage;
        // In rewriting mode only attributes are taken over; no children and no data map are copied
        // from the model.
        if (REWRITING_MODE) {
            return;
        }
        LyComponent component;
        int n;
        int i;
        // Each line is deep-copied with cloneComponent and routed through addChild, which hands it
        // to addLine so it gets this gantt as parent. A null entry passes through uncloned, and
        // addChild then drops it because null matches none of its instanceof tests.
        n = gantt._lines == null ? 0 : gantt._lines.size();
        for (i = 0; i < n; i++) {
            component = gantt._lines.get(i);
            if (component != null) {
                component = (LyLine) component.cloneComponent();
            }
            addChild(component);
        }
        // Days are copied after lines, each list keeping the model's order; the same null handling
        // applies.
        n = gantt._daies == null ? 0 : gantt._daies.size();
        for (i = 0; i < n; i++) {
            component = gantt._daies.get(i);
            if (component != null) {
                component = (LyDay) component.cloneComponent();
            }
            addChild(component);
        }
        // The model's single constraint, if any, is cloned and attached through addChild, which
        // ends in setConstraint.
        if (gantt._constraint != null) {
            addChild(gantt._constraint.cloneComponent());
        }
        // The mappings are copied into a new Hashtable so later additions on either gantt do not
        // show up on the other; the mapped values themselves are still shared objects.
        if (gantt._datas != null) {
            _datas = new Hashtable<>(gantt._datas);
        }
    }

    public LyGantt() {
    }

    /**
     * Builds the gantt straight from a parsed view node; see initFromViewNode for how template
     * values and explicit attributes combine.
     */
    protected LyGantt(LyViewNode viewNode) {
        initFromViewNode(viewNode);
    }

    /**
     * Applies the template first and only then the attributes the node specifies, so explicit
     * attributes win over inherited ones; reversing the order would let the template overwrite
     * them. Attributes the node does not mention keep their current value, which is the template's
     * when one exists. For example, a template with zoomFactor WEEK_DAY and a node with zoomFactor
     * '5' ends with HOUR_15MINUTES, while a node without zoomFactor keeps WEEK_DAY.
     */
    @Override
    protected void initFromViewNode(LyViewNode viewNode) {
        // The id is read whether or not the node specifies it, so it is never inherited from the
        // template.
        _id = viewNode.getString("id");
        // A template component that is not a LyGantt makes this cast throw ClassCastException.
        _template = (LyGantt) viewNode.getComponent("template");
        if (_template != null) {
            initFromModel(_template);
        }
        if (viewNode.isSpecified("controller")) {
            _controller = viewNode.getString("controller");
        }
        if (viewNode.isSpecified("beginDate")) {
            _beginDate = viewNode.getString("beginDate");
        }
        if (viewNode.isSpecified("endDate")) {
            _endDate = viewNode.getString("endDate");
        }
        if (viewNode.isSpecified("dateFormat")) {
            _dateFormat = viewNode.getString("dateFormat");
        }
        if (viewNode.isSpecified("timeFormat")) {
            _timeFormat = viewNode.getString("timeFormat");
        }
        // Goes through getZoomFactor, so both names and digit aliases are accepted and
        // unrecognized text becomes MONTH_DAY.
        if (viewNode.isSpecified("zoomFactor")) {
            _zoomFactor = getZoomFactor(viewNode.getString("zoomFactor"));
        }
        if (viewNode.isSpecified("currentDateRefreshPeriod")) {
            // Whatever integer the node gives is stored as is, including zero or negative values.
            _currentDateRefreshPeriod = viewNode.getInt("currentDateRefreshPeriod");
        }
        if (viewNode.isSpecified("allowElementHiding")) {
            _allowElementHiding = viewNode.getBoolean("allowElementHiding");
        }
        if (viewNode.isSpecified("allowIntervalDivision")) {
            _allowIntervalDivision = viewNode.getBoolean("allowIntervalDivision");
        }
        if (viewNode.isSpecified("allowSplit")) {
            _allowSplit = viewNode.getBoolean("allowSplit");
        }
        if (viewNode.isSpecified("displayTimeSelector")) {
            _displayTimeSelector = viewNode.getBoolean("displayTimeSelector");
        }
        if (viewNode.isSpecified("hCenteredLine")) {
            _hCenteredLine = viewNode.getString("hCenteredLine");
        }
        if (viewNode.isSpecified("vCenteredLine")) {
            _vCenteredLine = viewNode.getString("vCenteredLine");
        }
        if (viewNode.isSpecified("dateSelectorBean")) {
            _dateSelectorBean = viewNode.getString("dateSelectorBean");
        }
        if (viewNode.isSpecified("backgroundColor")) {
            _backgroundColor = viewNode.getString("backgroundColor");
        }
        if (viewNode.isSpecified("treeBackgroundColor")) {
            _treeBackgroundColor = viewNode.getString("treeBackgroundColor");
        }
        if (viewNode.isSpecified("font")) {
            _font = viewNode.getString("font");
        }
        if (viewNode.isSpecified("fontColor")) {
            _fontColor = viewNode.getString("fontColor");
        }
        if (viewNode.isSpecified("toolTipFont")) {
            _toolTipFont = viewNode.getString("toolTipFont");
        }
        if (viewNode.isSpecified("toolTipFontColor")) {
            _toolTipFontColor = viewNode.getString("toolTipFontColor");
        }
        if (viewNode.isSpecified("toolTipBackgroundColor")) {
            _toolTipBackgroundColor = viewNode.getString("toolTipBackgroundColor");
        }
        if (viewNode.isSpecified("upperScaleFont")) {
            _upperScaleFont = viewNode.getString("upperScaleFont");
        }
        if (viewNode.isSpecified("planningBackgroundColor")) {
            _planningBackgroundColor = viewNode.getString("planningBackgroundColor");
        }
        if (viewNode.isSpecified("scaleBackgroundColor")) {
            _scaleBackgroundColor = viewNode.getString("scaleBackgroundColor");
        }
        if (viewNode.isSpecified("scaleLinesColor")) {
            _scaleLinesColor = viewNode.getString("scaleLinesColor");
        }
        if (viewNode.isSpecified("linesColor")) {
            _linesColor = viewNode.getString("linesColor");
        }
        if (viewNode.isSpecified("weekendColor")) {
            _weekendColor = viewNode.getString("weekendColor");
        }
        if (viewNode.isSpecified("inputFont")) {
            _inputFont = viewNode.getString("inputFont");
        }
        if (viewNode.isSpecified("inputBigDownArrowImage")) {
            _inputBigDownArrowImage = viewNode.getString("inputBigDownArrowImage");
        }
        if (viewNode.isSpecified("inputArrowUpImage")) {
            _inputArrowUpImage = viewNode.getString("inputArrowUpImage");
        }
        if (viewNode.isSpecified("inputArrowDownImage")) {
            _inputArrowDownImage = viewNode.getString("inputArrowDownImage");
        }
    }

    /**
     * Dispatches a child by type to the matching list or slot; any other component type, and null,
     * is silently dropped. initFromModel relies on this routing to attach cloned children with the
     * correct parent.
     */
    @Override
    protected void addChild(LyComponent child) {
        if (child instanceof LyLine) {
            addLine((LyLine) child);
        } else if (child instanceof LyDay) {
            addDay((LyDay) child);
        } else if (child instanceof LyConstraint) {
            setConstraint((LyConstraint) child);
        }
    }

    /**
     * The copy receives the attributes, cloned children and data map of this gantt via
     * initFromModel and records this gantt as its template, so the clone's writeXml emits only
     * what is later changed on the clone. The id is not copied, so the clone starts without one.
     */
    @Override
    public LyComponent cloneComponent() {
        LyGantt clone = new LyGantt();
        clone.initFromModel(this);
        // Assigned directly rather than through setTemplate, because the attributes have already
        // been copied by the call above.
        clone._template = this;
        return clone;
    }

    @Override
    public String getId() {
        return _id;
    }

    public LyGantt getTemplate() {
        return _template;
    }

    public String getController() {
        return _controller;
    }

    public String getBeginDate() {
        return _beginDate;
    }

    public String getEndDate() {
        return _endDate;
    }

    public String getDateFormat() {
        return _dateFormat;
    }

    public String getTimeFormat() {
        return _timeFormat;
    }

    public ZoomFactor getZoomFactor() {
        return _zoomFactor;
    }

    public int getCurrentDateRefreshPeriod() {
        return _currentDateRefreshPeriod;
    }

    public boolean isAllowElementHiding() {
        return _allowElementHiding;
    }

    public boolean isAllowIntervalDivision() {
        return _allowIntervalDivision;
    }

    public boolean isAllowSplit() {
        return _allowSplit;
    }

    public boolean isDisplayTimeSelector() {
        return _displayTimeSelector;
    }

    public String getHCenteredLine() {
        return _hCenteredLine;
    }

    public String getVCenteredLine() {
        return _vCenteredLine;
    }

    public String getDateSelectorBean() {
        return _dateSelectorBean;
    }

    public String getBackgroundColor() {
        return _backgroundColor;
    }

    /**
     * Compares with == against a fresh configuration lookup, the same test writeXml uses when
     * there is no template, so the result is true only while the field holds the identical String
     * instance the lookup returns. setBackgroundColor keeps the existing instance when handed an
     * equal string, which preserves that status; assigning an equal string after some other value
     * makes it count as non-default.
     */
    public boolean isDefaultBackgroundColor() {
        if (_backgroundColor == getStringValue("GANTT.backgroundColor", "$ALL.backgroundColor")) {
            return true;
        }
        return false;
    }

    public String getTreeBackgroundColor() {
        return _treeBackgroundColor;
    }

    /**
     * Same identity test as isDefaultBackgroundColor, against the tree background key.
     */
    public boolean isDefaultTreeBackgroundColor() {
        if (_treeBackgroundColor == getStringValue("GANTT.treeBackgroundColor", "$ALL.treeBackgroundColor")) {
            return true;
        }
        return false;
    }

    public String getFont() {
        return _font;
    }

    /**
     * Same identity test, against the font key; the remaining isDefault methods follow the same
     * pattern for their own keys.
     */
    public boolean isDefaultFont() {
        if (_font == getStringValue("GANTT.font", "$ALL.font")) {
            return true;
        }
        return false;
    }

    public String getFontColor() {
        return _fontColor;
    }

    public boolean isDefaultFontColor() {
        if (_fontColor == getStringValue("GANTT.fontColor", "$ALL.fontColor")) {
            return true;
        }
        return false;
    }

    public String getToolTipFont() {
        return _toolTipFont;
    }

    public boolean isDefaultToolTipFont() {
        if (_toolTipFont == getStringValue("GANTT.toolTipFont", "$ALL.toolTipFont")) {
            return true;
        }
        return false;
    }

    public String getToolTipFontColor() {
        return _toolTipFontColor;
    }

    public boolean isDefaultToolTipFontColor() {
        if (_toolTipFontColor == getStringValue("GANTT.toolTipFontColor", "$ALL.toolTipFontColor")) {
            return true;
        }
        return false;
    }

    public String getToolTipBackgroundColor() {
        return _toolTipBackgroundColor;
    }

    public boolean isDefaultToolTipBackgroundColor() {
        if (_toolTipBackgroundColor == getStringValue("GANTT.toolTipBackgroundColor", "$ALL.toolTipBackgroundColor")) {
            return true;
        }
        return false;
    }

    public String getUpperScaleFont() {
        return _upperScaleFont;
    }

    public boolean isDefaultUpperScaleFont() {
        if (_upperScaleFont == getStringValue("GANTT.upperScaleFont", "$ALL.upperScaleFont")) {
            return true;
        }
        return false;
    }

    public String getPlanningBackgroundColor() {
        return _planningBackgroundColor;
    }

    public boolean isDefaultPlanningBackgroundColor() {
        if (_planningBackgroundColor == getStringValue("GANTT.planningBackgroundColor", "$ALL.planningBackgroundColor")) {
            return true;
        }
        return false;
    }

    public String getScaleBackgroundColor() {
        return _scaleBackgroundColor;
    }

    public boolean isDefaultScaleBackgroundColor() {
        if (_scaleBackgroundColor == getStringValue("GANTT.scaleBackgroundColor", "$ALL.scaleBackgroundColor")) {
            return true;
        }
        return false;
    }

    public String getScaleLinesColor() {
        return _scaleLinesColor;
    }

    public boolean isDefaultScaleLinesColor() {
        if (_scaleLinesColor == getStringValue("GANTT.scaleLinesColor", "$ALL.scaleLinesColor")) {
            return true;
        }
        return false;
    }

    public String getLinesColor() {
        return _linesColor;
    }

    public boolean isDefaultLinesColor() {
        if (_linesColor == getStringValue("GANTT.linesColor", "$ALL.linesColor")) {
            return true;
        }
        return false;
    }

    public String getWeekendColor() {
        return _weekendColor;
    }

    public boolean isDefaultWeekendColor() {
        if (_weekendColor == getStringValue("GANTT.weekendColor", "$ALL.weekendColor")) {
            return true;
        }
        return false;
    }

    public String getInputFont() {
        return _inputFont;
    }

    public boolean isDefaultInputFont() {
        if (_inputFont == getStringValue("GANTT.inputFont", "$ALL.inputFont")) {
            return true;
        }
        return false;
    }

    public String getInputBigDownArrowImage() {
        return _inputBigDownArrowImage;
    }

    public boolean isDefaultInputBigDownArrowImage() {
        if (_inputBigDownArrowImage == getStringValue("GANTT.inputBigDownArrowImage", "$ALL.inputBigDownArrowImage")) {
            return true;
        }
        return false;
    }

    public String getInputArrowUpImage() {
        return _inputArrowUpImage;
    }

    public boolean isDefaultInputArrowUpImage() {
        if (_inputArrowUpImage == getStringValue("GANTT.inputArrowUpImage", "$ALL.inputArrowUpImage")) {
            return true;
        }
        return false;
    }

    public String getInputArrowDownImage() {
        return _inputArrowDownImage;
    }

    public boolean isDefaultInputArrowDownImage() {
        if (_inputArrowDownImage == getStringValue("GANTT.inputArrowDownImage", "$ALL.inputArrowDownImage")) {
            return true;
        }
        return false;
    }

    /**
     * Out-of-range indexes, negative ones included, and a list that was never created all return
     * null instead of throwing.
     */
    public LyLine getLine(int index) {
        if (_lines == null) {
            return null;
        }
        if (index >= 0 && index < _lines.size()) {
            return _lines.get(index);
        }
        return null;
    }

    /**
     * Returns 0 both before the first insert and after every line has been removed.
     */
    public int getLineCount() {
        if (_lines == null) {
            return 0;
        }
        return _lines.size();
    }

    /**
     * Same bounds handling as getLine: any invalid index returns null.
     */
    public LyDay getDay(int index) {
        if (_daies == null) {
            return null;
        }
        if (index >= 0 && index < _daies.size()) {
            return _daies.get(index);
        }
        return null;
    }

    public int getDayCount() {
        if (_daies == null) {
            return 0;
        }
        return _daies.size();
    }

    public LyConstraint getConstraint() {
        return _constraint;
    }

    /**
     * An unchanged id, equal or both null, returns early; otherwise the new id is stored interned,
     * so equal ids share one instance.
     */
    public void setId(String id) {
        if (id == _id || (id != null && _id != null && id.equals(_id))) {
            return;
        }
        _id = id != null ? id.intern() : null;
    }

    /**
     * A null template is ignored and a second non-null one throws IllegalStateException, so the
     * template can be set only once. Attributes are copied only if initFromModel has not already
     * run for this instance; otherwise just the reference is recorded, and writeXml still diffs
     * against it.
     */
    public void setTemplate(LyGantt template) {
        if (template == null) {
            return;
        }
        if (_template != null) {
            throw new IllegalStateException("BF AppEngine : " + "attribute template was already set.");
        }
        initFromModel(template);
        _template = template;
    }

    /**
     * Only stored; the controller is not forwarded to the graphical gantt.
     */
    public void setController(String controller) {
        if (controller == _controller || (controller != null && _controller != null && controller.equals(_controller))) {
            return;
        }
        _controller = controller;
    }

    /**
     * Pushes the new date to the graphical gantt when one is attached, so a displayed chart
     * follows the change; an unchanged value returns before that call is made.
     */
    public void setBeginDate(String beginDate) {
        if ((beginDate == _beginDate) || ((beginDate != null) && (_beginDate != null) && (beginDate.equals(_beginDate)))) {
            return;
        }
        _beginDate = beginDate;
        if (_internalView != null) {
            ((LyGraphicalGantt) _internalView).setBeginDate(beginDate);
        }
    }

    /**
     * Same forwarding rule as setBeginDate, for the end of the displayed range.
     */
    public void setEndDate(String endDate) {
        if ((endDate == _endDate) || ((endDate != null) && (_endDate != null) && (endDate.equals(_endDate)))) {
            return;
        }
        _endDate = endDate;
        if (_internalView != null) {
            ((LyGraphicalGantt) _internalView).setEndDate(endDate);
        }
    }

    /**
     * Only stored: unlike the date setters, a format change is not forwarded to an attached
     * graphical gantt.
     */
    public void setDateFormat(String dateFormat) {
        if ((dateFormat == _dateFormat) || ((dateFormat != null) && (_dateFormat != null) && (dateFormat.equals(_dateFormat)))) {
            return;
        }
        _dateFormat = dateFormat;
    }

    public void setTimeFormat(String timeFormat) {
        if ((timeFormat == _timeFormat) || ((timeFormat != null) && (_timeFormat != null) && (timeFormat.equals(_timeFormat)))) {
            return;
        }
        _timeFormat = timeFormat;
    }

    /**
     * The equality test runs before the null test, so passing null while the current value is
     * already null returns quietly instead of throwing; any other null throws
     * IllegalArgumentException and leaves the value unchanged.
     */
    public void setZoomFactor(ZoomFactor zoomFactor) {
        if (zoomFactor == _zoomFactor) {
            return;
        }
        if (zoomFactor == null) {
            throw new IllegalArgumentException("BF AppEngine : " + "invalid value for attribute zoomFactor");
        }
        _zoomFactor = zoomFactor;
        if (_internalView != null) {
            ((LyGraphicalGantt) _internalView).setZoomFactor(zoomFactor);
        }
    }

    /**
     * No range check: zero or negative periods are stored and forwarded to the graphical gantt as
     * given.
     */
    public void setCurrentDateRefreshPeriod(int currentDateRefreshPeriod) {
        if (currentDateRefreshPeriod == _currentDateRefreshPeriod) {
            return;
        }
        _currentDateRefreshPeriod = currentDateRefreshPeriod;
        if (_internalView != null) {
            ((LyGraphicalGantt) _internalView).setCurrentDateRefreshPeriod(currentDateRefreshPeriod);
        }
    }

    /**
     * The four flags are stored only; an attached graphical gantt is not told about the change.
     */
    public void setAllowElementHiding(boolean allowElementHiding) {
        if (allowElementHiding == _allowElementHiding) {
            return;
        }
        _allowElementHiding = allowElementHiding;
    }

    public void setAllowIntervalDivision(boolean allowIntervalDivision) {
        if (allowIntervalDivision == _allowIntervalDivision) {
            return;
        }
        _allowIntervalDivision = allowIntervalDivision;
    }

    public void setAllowSplit(boolean allowSplit) {
        if (allowSplit == _allowSplit) {
            return;
        }
        _allowSplit = allowSplit;
    }

    public void setDisplayTimeSelector(boolean displayTimeSelector) {
        if (displayTimeSelector == _displayTimeSelector) {
            return;
        }
        _displayTimeSelector = displayTimeSelector;
    }

    /**
     * Forwarded to the graphical gantt like the dates; the vertical counterpart below behaves the
     * same.
     */
    public void setHCenteredLine(String hCenteredLine) {
        if ((hCenteredLine == _hCenteredLine) || ((hCenteredLine != null) && (_hCenteredLine != null) && (hCenteredLine.equals(_hCenteredLine)))) {
            return;
        }
        _hCenteredLine = hCenteredLine;
        if (_internalView != null) {
            ((LyGraphicalGantt) _internalView).setHCenteredLine(hCenteredLine);
        }
    }

    public void setVCenteredLine(String vCenteredLine) {
        if ((vCenteredLine == _vCenteredLine) || ((vCenteredLine != null) && (_vCenteredLine != null) && (vCenteredLine.equals(_vCenteredLine)))) {
            return;
        }
        _vCenteredLine = vCenteredLine;
        if (_internalView != null) {
            ((LyGraphicalGantt) _internalView).setVCenteredLine(vCenteredLine);
        }
    }

    /**
     * Only stored, with no forwarding.
     */
    public void setDateSelectorBean(String dateSelectorBean) {
        if ((dateSelectorBean == _dateSelectorBean) || ((dateSelectorBean != null) && (_dateSelectorBean != null) && (dateSelectorBean.equals(_dateSelectorBean)))) {
            return;
        }
        _dateSelectorBean = dateSelectorBean;
    }

    /**
     * The styling setters store only, without forwarding. Because the equality test returns early,
     * an equal string never replaces the current instance, which matters since writeXml and the
     * isDefault methods test these fields by identity.
     */
    public void setBackgroundColor(String backgroundColor) {
        if (backgroundColor == _backgroundColor || (backgroundColor != null && _backgroundColor != null && backgroundColor.equals(_backgroundColor))) {
            return;
        }
        _backgroundColor = backgroundColor;
    }

    public void setTreeBackgroundColor(String treeBackgroundColor) {
        if (treeBackgroundColor == _treeBackgroundColor || (treeBackgroundColor != null && _treeBackgroundColor != null && treeBackgroundColor.equals(_treeBackgroundColor))) {
            return;
        }
        _treeBackgroundColor = treeBackgroundColor;
    }

    public void setFont(String font) {
        if (font == _font || (font != null && _font != null && font.equals(_font))) {
            return;
        }
        _font = font;
    }

    public void setFontColor(String fontColor) {
        if (fontColor == _fontColor || (fontColor != null && _fontColor != null && fontColor.equals(_fontColor))) {
            return;
        }
        _fontColor = fontColor;
    }

    public void setToolTipFont(String toolTipFont) {
        if (toolTipFont == _toolTipFont || (toolTipFont != null && _toolTipFont != null && toolTipFont.equals(_toolTipFont))) {
            return;
        }
        _toolTipFont = toolTipFont;
    }

    public void setToolTipFontColor(String toolTipFontColor) {
        if (toolTipFontColor == _toolTipFontColor || (toolTipFontColor != null && _toolTipFontColor != null && toolTipFontColor.equals(_toolTipFontColor))) {
            return;
        }
        _toolTipFontColor = toolTipFontColor;
    }

    public void setToolTipBackgroundColor(String toolTipBackgroundColor) {
        if (toolTipBackgroundColor == _toolTipBackgroundColor || (toolTipBackgroundColor != null && _toolTipBackgroundColor != null && toolTipBackgroundColor.equals(_toolTipBackgroundColor))) {
            return;
        }
        _toolTipBackgroundColor = toolTipBackgroundColor;
    }

    public void setUpperScaleFont(String upperScaleFont) {
        if (upperScaleFont == _upperScaleFont || (upperScaleFont != null && _upperScaleFont != null && upperScaleFont.equals(_upperScaleFont))) {
            return;
        }
        _upperScaleFont = upperScaleFont;
    }

    public void setPlanningBackgroundColor(String planningBackgroundColor) {
        if (planningBackgroundColor == _planningBackgroundColor || (planningBackgroundColor != null && _planningBackgroundColor != null && planningBackgroundColor.equals(_planningBackgroundColor))) {
            return;
        }
        _planningBackgroundColor = planningBackgroundColor;
    }

    public void setScaleBackgroundColor(String scaleBackgroundColor) {
        if (scaleBackgroundColor == _scaleBackgroundColor || (scaleBackgroundColor != null && _scaleBackgroundColor != null && scaleBackgroundColor.equals(_scaleBackgroundColor))) {
            return;
        }
        _scaleBackgroundColor = scaleBackgroundColor;
    }

    public void setScaleLinesColor(String scaleLinesColor) {
        if (scaleLinesColor == _scaleLinesColor || (scaleLinesColor != null && _scaleLinesColor != null && scaleLinesColor.equals(_scaleLinesColor))) {
            return;
        }
        _scaleLinesColor = scaleLinesColor;
    }

    public void setLinesColor(String linesColor) {
        if (linesColor == _linesColor || (linesColor != null && _linesColor != null && linesColor.equals(_linesColor))) {
            return;
        }
        _linesColor = linesColor;
    }

    public void setWeekendColor(String weekendColor) {
        if (weekendColor == _weekendColor || (weekendColor != null && _weekendColor != null && weekendColor.equals(_weekendColor))) {
            return;
        }
        _weekendColor = weekendColor;
    }

    public void setInputFont(String inputFont) {
        if (inputFont == _inputFont || (inputFont != null && _inputFont != null && inputFont.equals(_inputFont))) {
            return;
        }
        _inputFont = inputFont;
    }

    public void setInputBigDownArrowImage(String inputBigDownArrowImage) {
        if (inputBigDownArrowImage == _inputBigDownArrowImage || (inputBigDownArrowImage != null && _inputBigDownArrowImage != null && inputBigDownArrowImage.equals(_inputBigDownArrowImage))) {
            return;
        }
        _inputBigDownArrowImage = inputBigDownArrowImage;
    }

    public void setInputArrowUpImage(String inputArrowUpImage) {
        if (inputArrowUpImage == _inputArrowUpImage || (inputArrowUpImage != null && _inputArrowUpImage != null && inputArrowUpImage.equals(_inputArrowUpImage))) {
            return;
        }
        _inputArrowUpImage = inputArrowUpImage;
    }

    public void setInputArrowDownImage(String inputArrowDownImage) {
        if (inputArrowDownImage == _inputArrowDownImage || (inputArrowDownImage != null && _inputArrowDownImage != null && inputArrowDownImage.equals(_inputArrowDownImage))) {
            return;
        }
        _inputArrowDownImage = inputArrowDownImage;
    }

    /**
     * Appends by passing index -1 to insertLine.
     */
    public void addLine(LyLine value) {
        insertLine(value, -1);
    }

    /**
     * Inserts at index, or appends when index is negative, then makes this gantt the line's parent
     * and mirrors the insertion in the graphical gantt. A line already in the list, by equals, is
     * ignored. An index beyond the size makes ArrayList.add throw IndexOutOfBoundsException before
     * the parent or view is touched. For example, with lines [a, b], insertLine(c, 1) gives [a, c,
     * b] and insertLine(c, -1) gives [a, b, c].
     */
    public void insertLine(LyLine value, int index) {
        if (_lines == null) {
            // The list is created on first use; the duplicate check is skipped only here, where
            // the list is new and empty.
            _lines = new ArrayList<>(1);
        } else if (_lines.contains(value)) {
            return;
        }
        if (index >= 0) {
            _lines.add(index, value);
        } else {
            _lines.add(value);
        }
        // Null may be stored in the list; it simply gets no parent.
        if (value != null) {
            value.setParent(this);
        }
        // The graphical gantt receives the raw index, so -1 also reaches it as the append case.
        if (_internalView != null) {
            ((LyGraphicalGantt) _internalView).addLine(value, index);
        }
    }

    /**
     * Throws IllegalStateException when no line was ever added and IllegalArgumentException when
     * the line is absent, so callers may remove only lines they added. The graphical gantt drops
     * the line before the list does, and the line's parent is cleared last.
     */
    public void removeLine(LyLine value) {
        if (_lines == null) {
            throw new IllegalStateException("BF AppEngine : " + "lines list is empty");
        }
        if (!_lines.contains(value)) {
            throw new IllegalArgumentException("BF AppEngine : " + "lines list doesn't contain line");
        }
        if (_internalView != null) {
            ((LyGraphicalGantt) _internalView).removeLine(value);
        }
        // ArrayList.remove(Object) removes the first element equal to value, which is the only one
        // because insertLine refuses duplicates.
        _lines.remove(value);
        value.setParent(null);
    }

    /**
     * Appends by passing index -1 to insertDay.
     */
    public void addDay(LyDay value) {
        insertDay(value, -1);
    }

    /**
     * Same rules as insertLine, applied to the day list: duplicates by equals are ignored, a
     * negative index appends, and the graphical gantt receives the same index.
     */
    public void insertDay(LyDay value, int index) {
        if (_daies == null) {
            _daies = new ArrayList<>(1);
        } else if (_daies.contains(value)) {
            return;
        }
        if (index >= 0) {
            _daies.add(index, value);
        } else {
            _daies.add(value);
        }
        if (value != null) {
            value.setParent(this);
        }
        if (_internalView != null) {
            ((LyGraphicalGantt) _internalView).addDay(value, index);
        }
    }

    /**
     * Same checks and order as removeLine: the graphical gantt is updated first, then the list,
     * then the day's parent is cleared.
     */
    public void removeDay(LyDay value) {
        if (_daies == null) {
            throw new IllegalStateException("BF AppEngine : " + "daies list is empty");
        }
        if (!_daies.contains(value)) {
            throw new IllegalArgumentException("BF AppEngine : " + "daies list doesn't contain day");
        }
        if (_internalView != null) {
            ((LyGraphicalGantt) _internalView).removeDay(value);
        }
        _daies.remove(value);
        value.setParent(null);
    }

    /**
     * Detaches the previous constraint before attaching the new one; passing null just detaches.
     * Setting the same constraint again clears and then restores its parent, so it ends attached.
     * The graphical gantt is not informed of either change.
     */
    public void setConstraint(LyConstraint value) {
        if (_constraint != null) {
            _constraint.setParent(null);
        }
        _constraint = value;
        if (value != null) {
            value.setParent(this);
        }
    }

    /**
     * Writes one GANTT element whose attributes are only those that differ from a baseline: the
     * template's values when a template is set, otherwise null for plain attributes and the
     * configured default for the period, flags and styling. Strings are compared by reference,
     * matching how values are copied from the template and from default lookups. Children follow
     * in a fixed order, lines, days, constraint, then data, and an element with nothing nested is
     * closed with '/>'.
     */
    @Override
    public void writeXml(PrintWriter p, boolean debug) {
        p.print("<GANTT");
        if (_id != null) {
            // Every string attribute is passed through LyString.getXmlString before being placed
            // inside the single quotes.
            p.print(" id='" + LyString.getXmlString(_id) + "'");
        }
        if (_template != null) {
            // The template is referenced by its escaped id. A template with a null id is not
            // referenced.
            if (_template.getId() != null) {
                p.print(" template='" + LyString.getXmlString(_template.getId()) + "'");
            }
        }
        if (_controller != null) {
            p.print(" controller='" + LyString.getXmlString(_controller) + "'");
        }
        // && binds tighter than ||, so this reads as: no template and a value present, or a
        // template whose value is a different reference. The same shape is used for every plain
        // string attribute below.
        if (_template == null && _beginDate != null || _template != null && _beginDate != _template._beginDate) {
            p.print(" beginDate='" + LyString.getXmlString(_beginDate) + "'");
        }
        if (_template == null && _endDate != null || _template != null && _endDate != _template._endDate) {
            p.print(" endDate='" + LyString.getXmlString(_endDate) + "'");
        }
        if (_template == null && _dateFormat != null || _template != null && _dateFormat != _template._dateFormat) {
            p.print(" dateFormat='" + LyString.getXmlString(_dateFormat) + "'");
        }
        if (_template == null && _timeFormat != null || _template != null && _timeFormat != _template._timeFormat) {
            p.print(" timeFormat='" + LyString.getXmlString(_timeFormat) + "'");
        }
        // Without a template MONTH_DAY is the implied default and is not written, because its
        // branch also requires a template; with a template MONTH_DAY is written whenever it
        // differs. For example, no template and WEEK_DAY writes zoomFactor='WEEK_DAY', while no
        // template and MONTH_DAY writes nothing. A null zoom factor matches no branch and writes
        // nothing.
        if (_template == null || _zoomFactor != _template._zoomFactor) {
            if (_zoomFactor == ZoomFactor.MONTH_DAY && _template != null) {
                p.print(" zoomFactor='MONTH_DAY'");
            } else if (_zoomFactor == ZoomFactor.WEEK_DAY) {
                p.print(" zoomFactor='WEEK_DAY'");
            } else if (_zoomFactor == ZoomFactor.DAY_MIDDAY) {
                p.print(" zoomFactor='DAY_MIDDAY'");
            } else if (_zoomFactor == ZoomFactor.DAY_2HOURS) {
                p.print(" zoomFactor='DAY_2HOURS'");
            } else if (_zoomFactor == ZoomFactor.DAY_HOUR) {
                p.print(" zoomFactor='DAY_HOUR'");
            } else if (_zoomFactor == ZoomFactor.HOUR_15MINUTES) {
                p.print(" zoomFactor='HOUR_15MINUTES'");
            } else if (_zoomFactor == ZoomFactor.HOUR_5MINUTES) {
                p.print(" zoomFactor='HOUR_5MINUTES'");
            }
        }
        // Compared with the same configuration lookup as init, so a period left at its configured
        // value is omitted; the number is written in decimal without escaping.
        if (_template == null && _currentDateRefreshPeriod != getIntValue("GANTT.currentDateRefreshPeriod", 1) || _template != null && _currentDateRefreshPeriod != _template._currentDateRefreshPeriod) {
            p.print(" currentDateRefreshPeriod='" + _currentDateRefreshPeriod + "'");
        }
        // Without a template, booleans are written only when they differ from their configured
        // defaults. With a template, a difference in either direction is written, including an
        // explicit false.
        if (_template == null && _allowElementHiding != getBooleanValue("GANTT.allowElementHiding", false) || _template != null && _allowElementHiding != _template._allowElementHiding) {
            p.print(" allowElementHiding='" + _allowElementHiding + "'");
        }
        if (_template == null && _allowIntervalDivision != getBooleanValue("GANTT.allowIntervalDivision", false) || _template != null && _allowIntervalDivision != _template._allowIntervalDivision) {
            p.print(" allowIntervalDivision='" + _allowIntervalDivision + "'");
        }
        if (_template == null && _allowSplit != getBooleanValue("GANTT.allowSplit", false) || _template != null && _allowSplit != _template._allowSplit) {
            p.print(" allowSplit='" + _allowSplit + "'");
        }
        if (_template == null && _displayTimeSelector != getBooleanValue("GANTT.displayTimeSelector", false) || _template != null && _displayTimeSelector != _template._displayTimeSelector) {
            p.print(" displayTimeSelector='" + _displayTimeSelector + "'");
        }
        // Like the dates, the centered-line and date-selector attributes are written when present
        // without a template, or when their reference differs from the template's.
        if (_template == null && _hCenteredLine != null || _template != null && _hCenteredLine != _template._hCenteredLine) {
            p.print(" hCenteredLine='" + LyString.getXmlString(_hCenteredLine) + "'");
        }
        if (_template == null && _vCenteredLine != null || _template != null && _vCenteredLine != _template._vCenteredLine) {
            p.print(" vCenteredLine='" + LyString.getXmlString(_vCenteredLine) + "'");
        }
        if (_template == null && _dateSelectorBean != null || _template != null && _dateSelectorBean != _template._dateSelectorBean) {
            p.print(" dateSelectorBean='" + LyString.getXmlString(_dateSelectorBean) + "'");
        }
        // Without a template the field is compared by identity with a fresh lookup of its default,
        // so it is omitted only while it still holds that same instance; the styling attributes
        // that follow use the same test.
        if (_template == null && _backgroundColor != getStringValue("GANTT.backgroundColor", "$ALL.backgroundColor") || _template != null && _backgroundColor != _template._backgroundColor) {
            p.print(" backgroundColor='" + LyString.getXmlString(_backgroundColor) + "'");
        }
        if (_template == null && _treeBackgroundColor != getStringValue("GANTT.treeBackgroundColor", "$ALL.treeBackgroundColor") || _template != null && _treeBackgroundColor != _template._treeBackgroundColor) {
            p.print(" treeBackgroundColor='" + LyString.getXmlString(_treeBackgroundColor) + "'");
        }
        if (_template == null && _font != getStringValue("GANTT.font", "$ALL.font") || _template != null && _font != _template._font) {
            p.print(" font='" + LyString.getXmlString(_font) + "'");
        }
        if (_template == null && _fontColor != getStringValue("GANTT.fontColor", "$ALL.fontColor") || _template != null && _fontColor != _template._fontColor) {
            p.print(" fontColor='" + LyString.getXmlString(_fontColor) + "'");
        }
        if (_template == null && _toolTipFont != getStringValue("GANTT.toolTipFont", "$ALL.toolTipFont") || _template != null && _toolTipFont != _template._toolTipFont) {
            p.print(" toolTipFont='" + LyString.getXmlString(_toolTipFont) + "'");
        }
        if (_template == null && _toolTipFontColor != getStringValue("GANTT.toolTipFontColor", "$ALL.toolTipFontColor") || _template != null && _toolTipFontColor != _template._toolTipFontColor) {
            p.print(" toolTipFontColor='" + LyString.getXmlString(_toolTipFontColor) + "'");
        }
        if (_template == null && _toolTipBackgroundColor != getStringValue("GANTT.toolTipBackgroundColor", "$ALL.toolTipBackgroundColor") || _template != null && _toolTipBackgroundColor != _template._toolTipBackgroundColor) {
            p.print(" toolTipBackgroundColor='" + LyString.getXmlString(_toolTipBackgroundColor) + "'");
        }
        if (_template == null && _upperScaleFont != getStringValue("GANTT.upperScaleFont", "$ALL.upperScaleFont") || _template != null && _upperScaleFont != _template._upperScaleFont) {
            p.print(" upperScaleFont='" + LyString.getXmlString(_upperScaleFont) + "'");
        }
        if (_template == null && _planningBackgroundColor != getStringValue("GANTT.planningBackgroundColor", "$ALL.planningBackgroundColor") || _template != null && _planningBackgroundColor != _template._planningBackgroundColor) {
            p.print(" planningBackgroundColor='" + LyString.getXmlString(_planningBackgroundColor) + "'");
        }
        if (_template == null && _scaleBackgroundColor != getStringValue("GANTT.scaleBackgroundColor", "$ALL.scaleBackgroundColor") || _template != null && _scaleBackgroundColor != _template._scaleBackgroundColor) {
            p.print(" scaleBackgroundColor='" + LyString.getXmlString(_scaleBackgroundColor) + "'");
        }
        if (_template == null && _scaleLinesColor != getStringValue("GANTT.scaleLinesColor", "$ALL.scaleLinesColor") || _template != null && _scaleLinesColor != _template._scaleLinesColor) {
            p.print(" scaleLinesColor='" + LyString.getXmlString(_scaleLinesColor) + "'");
        }
        if (_template == null && _linesColor != getStringValue("GANTT.linesColor", "$ALL.linesColor") || _template != null && _linesColor != _template._linesColor) {
            p.print(" linesColor='" + LyString.getXmlString(_linesColor) + "'");
        }
        if (_template == null && _weekendColor != getStringValue("GANTT.weekendColor", "$ALL.weekendColor") || _template != null && _weekendColor != _template._weekendColor) {
            p.print(" weekendColor='" + LyString.getXmlString(_weekendColor) + "'");
        }
        if (_template == null && _inputFont != getStringValue("GANTT.inputFont", "$ALL.inputFont") || _template != null && _inputFont != _template._inputFont) {
            p.print(" inputFont='" + LyString.getXmlString(_inputFont) + "'");
        }
        if (_template == null && _inputBigDownArrowImage != getStringValue("GANTT.inputBigDownArrowImage", "$ALL.inputBigDownArrowImage") || _template != null && _inputBigDownArrowImage != _template._inputBigDownArrowImage) {
            p.print(" inputBigDownArrowImage='" + LyString.getXmlString(_inputBigDownArrowImage) + "'");
        }
        if (_template == null && _inputArrowUpImage != getStringValue("GANTT.inputArrowUpImage", "$ALL.inputArrowUpImage") || _template != null && _inputArrowUpImage != _template._inputArrowUpImage) {
            p.print(" inputArrowUpImage='" + LyString.getXmlString(_inputArrowUpImage) + "'");
        }
        if (_template == null && _inputArrowDownImage != getStringValue("GANTT.inputArrowDownImage", "$ALL.inputArrowDownImage") || _template != null && _inputArrowDownImage != _template._inputArrowDownImage) {
            p.print(" inputArrowDownImage='" + LyString.getXmlString(_inputArrowDownImage) + "'");
        }
        // getChildCount is inherited; when it reports no children and there is no data map the
        // element self-closes and nothing below runs.
        if (getChildCount() == 0 && _datas == null) {
            p.println("/>");
            return;
        }
        p.println(">");
        LyComponent child;
        int n;
        int i;
        // Lines are written before days, each in list order, so nested elements come out in a
        // stable sequence; every child writes its own element.
        n = _lines == null ? 0 : _lines.size();
        for (i = 0; i < n; i++) {
            child = _lines.get(i);
            child.writeXml(p, debug);
        }
        n = _daies == null ? 0 : _daies.size();
        for (i = 0; i < n; i++) {
            child = _daies.get(i);
            child.writeXml(p, debug);
        }
        // The single constraint, if any, comes after all days.
        if (_constraint != null) {
            _constraint.writeXml(p, debug);
        }
        // Data entries are written after every child, just before the closing tag.
        writeDatas(p);
        p.println("</GANTT>");
    }
}
