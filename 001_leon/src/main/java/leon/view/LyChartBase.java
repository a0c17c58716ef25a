/*
 * Holds a chart component's settings (graph kind, axis value modes, titles, axis types and
 * formats, display flags) and its child parts: an ordered column list plus at most one intervals,
 * axis and constraint object. A chart starts empty, is read from a view node, or copies another
 * chart used as template through initFromModel; node attributes are applied after the template, so
 * they override it. Children arrive through addChild, which routes each by runtime type and makes
 * this chart its parent. writeXml turns the chart back into a CHART element, writing only
 * attributes that differ from the template or, with no template, from the defaults it assumes,
 * then the children and the data.
 */
package leon.view;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Hashtable;

import leon.misc.LyString;
import leon.view.getinterface.LyGetConstraintInterface;
import leon.view.getinterface.LyGetControllerInterface;
import leon.view.getinterface.LyGetIdInterface;
import leon.view.graphic.LyGraphicalChart;
import leon.view.setinterface.LySetControllerInterface;

/*
 * Base of leon class "Chart".
 */
abstract public class LyChartBase extends LyPanel
  implements LyGetIdInterface, LyGetControllerInterface, LySetControllerInterface, LyGetConstraintInterface {

  public static final String __VERSION = "$Id$";
  
  /**
   * Kind of chart to draw; each enum in this class has a string parser that accepts a constant's
   * name in any case or its declaration position as a digit string.
   */
  public enum GraphType {
    STACK_BAR, BAR, PIE, SCATTER_PLOT, PLOT, STACK_AREA
  }
  
  public enum XVal {
    X_REAL, X_INTERVAL
  }
  
  public enum YVal {
    Y_REAL, Y_SUM_REAL, Y_COUNT_INTERVAL, Y_COUNT_REAL
  }
  
  public enum Type {
    CHARTNUMBER, CHARTTEXT, CHARTDATE
  }
  
  /**
   * Parses a graph type from its name in any case or from the digit of its position, so "pie",
   * "PIE" and "2" all give PIE. A null value returns null, while any other unmatched text, such as
   * "7" or "pies", falls back to STACK_BAR instead of failing.
   */
  public static final GraphType getGraphType(String value) {
    if (value == null)
      return null;
    if (value.equalsIgnoreCase("STACK_BAR") ||
        value.equals("0"))
      return GraphType.STACK_BAR;
    if (value.equalsIgnoreCase("BAR") ||
        value.equals("1"))
      return GraphType.BAR;
    if (value.equalsIgnoreCase("PIE") ||
        value.equals("2"))
      return GraphType.PIE;
    if (value.equalsIgnoreCase("SCATTER_PLOT") ||
        value.equals("3"))
      return GraphType.SCATTER_PLOT;
    if (value.equalsIgnoreCase("PLOT") ||
        value.equals("4"))
      return GraphType.PLOT;
    if (value.equalsIgnoreCase("STACK_AREA") ||
        value.equals("5"))
      return GraphType.STACK_AREA;
    return GraphType.STACK_BAR;
  }
  
  /**
   * Same scheme as getGraphType: "x_interval" or "1" give X_INTERVAL, null gives null and anything
   * else gives X_REAL.
   */
  public static final XVal getXVal(String value) {
    if (value == null)
      return null;
    if (value.equalsIgnoreCase("X_REAL") ||
        value.equals("0"))
      return XVal.X_REAL;
    if (value.equalsIgnoreCase("X_INTERVAL") ||
        value.equals("1"))
      return XVal.X_INTERVAL;
    return XVal.X_REAL;
  }
  
  /**
   * Y_REAL is both the digit "0" and the fallback for unmatched text; the digits "1" to "3" map to
   * the remaining constants in declaration order; null returns null.
   */
  public static final YVal getYVal(String value) {
    if (value == null)
      return null;
    if (value.equalsIgnoreCase("Y_REAL") ||
        value.equals("0"))
      return YVal.Y_REAL;
    if (value.equalsIgnoreCase("Y_SUM_REAL") ||
        value.equals("1"))
      return YVal.Y_SUM_REAL;
    if (value.equalsIgnoreCase("Y_COUNT_INTERVAL") ||
        value.equals("2"))
      return YVal.Y_COUNT_INTERVAL;
    if (value.equalsIgnoreCase("Y_COUNT_REAL") ||
        value.equals("3"))
      return YVal.Y_COUNT_REAL;
    return YVal.Y_REAL;
  }
  
  /**
   * Unlike the other parsers, the fallback here is CHARTTEXT, the constant at position 1, not the
   * first one; "0" gives CHARTNUMBER and "2" gives CHARTDATE.
   */
  public static final Type getType(String value) {
    if (value == null)
      return null;
    if (value.equalsIgnoreCase("CHARTNUMBER") ||
        value.equals("0"))
      return Type.CHARTNUMBER;
    if (value.equalsIgnoreCase("CHARTTEXT") ||
        value.equals("1"))
      return Type.CHARTTEXT;
    if (value.equalsIgnoreCase("CHARTDATE") ||
        value.equals("2"))
      return Type.CHARTDATE;
    return Type.CHARTTEXT;
  }
  
  /**
   * setId interns the id, but initFromViewNode stores it exactly as read from the node.
   */
  protected String _id;
  /**
   * Chart this one was copied from; writeXml compares against it to leave out inherited
   * attributes.
   */
  protected leon.view.LyChart _template;
  protected String _controller;
  protected GraphType _graphType;
  protected XVal _xVal;
  protected YVal _yVal;
  protected boolean _pieBy;
  protected String _title;
  protected String _xTitle;
  protected String _yTitle;
  protected Type _xType;
  protected Type _yType;
  protected String _xDateType;
  protected String _yDateType;
  protected String _xFormat;
  protected String _yFormat;
  protected boolean _xVerticalLabels;
  protected boolean _xGrid;
  protected boolean _yGrid;
  protected boolean _d3Effect;
  protected boolean _showLegend;
  protected boolean _showTips;
  protected boolean _ratios;
  protected boolean _noXField;
  protected boolean _displayLegendEmptyValues;
  /**
   * Ordered column children, created on the first insert; until then it is null, which getColumn
   * and getColumnCount treat as an empty list.
   */
  protected ArrayList<LyColumn> _columns;
  protected LyIntervals _intervals;
  protected LyAxis _axis;
  protected LyConstraint _constraint;
  
  /**
   * Resets every field: enums to fixed constants, strings and children to null, and each boolean
   * flag to what getBooleanValue returns for its CHART key with the literal shown as second
   * argument.
   */
  protected void init() {
    super.init();
    _id = null;
    _template = null;
    _controller = null;
    _graphType = GraphType.STACK_BAR;
    _xVal = XVal.X_REAL;
    _yVal = YVal.Y_REAL;
    _pieBy = getBooleanValue("CHART.pieBy", false);
    _title = null;
    _xTitle = null;
    _yTitle = null;
    _xType = Type.CHARTTEXT;
    _yType = Type.CHARTTEXT;
    _xDateType = null;
    _yDateType = null;
    _xFormat = null;
    _yFormat = null;
    _xVerticalLabels = getBooleanValue("CHART.xVerticalLabels", false);
    _xGrid = getBooleanValue("CHART.xGrid", true);
    _yGrid = getBooleanValue("CHART.yGrid", true);
    _d3Effect = getBooleanValue("CHART.d3Effect", true);
    _showLegend = getBooleanValue("CHART.showLegend", true);
    _showTips = getBooleanValue("CHART.showTips", false);
    _ratios = getBooleanValue("CHART.ratios", false);
    _noXField = getBooleanValue("CHART.noXField", true);
    _displayLegendEmptyValues = getBooleanValue("CHART.displayLegendEmptyValues", true);
    _columns = null;
    _intervals = null;
    _axis = null;
    _constraint = null;
  }
  
  /**
   * Copies every attribute of a chart model into this one and records it as _model; id and
   * template are not copied. It acts at most once: a null model, or a model already recorded,
   * makes it return unchanged, so a later template cannot replace the first.
   */
  protected void initFromModel(LyComponent model) {
    if ((model == null) || (_model != null))
      return;
    LyChart c = (LyChart) model;
    _model = model;
    _controller = c._controller;
    _graphType = c._graphType;
    _xVal = c._xVal;
    _yVal = c._yVal;
    _pieBy = c._pieBy;
    _title = c._title;
    _xTitle = c._xTitle;
    _yTitle = c._yTitle;
    _xType = c._xType;
    _yType = c._yType;
    _xDateType = c._xDateType;
    _yDateType = c._yDateType;
    _xFormat = c._xFormat;
    _yFormat = c._yFormat;
    _xVerticalLabels = c._xVerticalLabels;
    _xGrid = c._xGrid;
    _yGrid = c._yGrid;
    _d3Effect = c._d3Effect;
    _showLegend = c._showLegend;
    _showTips = c._showTips;
    _ratios = c._ratios;
    _noXField = c._noXField;
    _displayLegendEmptyValues = c._displayLegendEmptyValues;
    // In rewriting mode only the attributes are taken over; children and data are left unset.
    if (REWRITING_MODE)
      return;
    int n = (c._columns == null) ? 0 : c._columns.size();
    // Each column is cloned rather than shared, so edits to this chart's columns do not reach the
    // model. A null entry stays null, and addChild ignores it because instanceof is false for
    // null, so null slots are dropped from the copy.
    for (int i = 0; i < n; i++) {
      LyColumn o = c._columns.get(i);
      if (o != null)
        o = (LyColumn) o.cloneComponent();
      addChild(o);
    }
    if (c._intervals != null)
      addChild(c._intervals.cloneComponent());
    if (c._axis != null)
      addChild(c._axis.cloneComponent());
    if (c._constraint != null)
      addChild(c._constraint.cloneComponent());
    // The data table gets a new Hashtable holding the model's entries, so adding or removing
    // entries here leaves the model's table as it was.
    if (c._datas != null)
      _datas = new Hashtable<>(c._datas);
  }
  
  public LyChartBase() {
    
  }
  
  protected LyChartBase(LyViewNode node) {
    initFromViewNode(node);
  }
  
  /**
   * Reads id and template first, then each attribute only when the node specifies it. Applying the
   * template before the attributes is what lets the node override inherited values; in the reverse
   * order the template would overwrite them. Enum attributes bypass the setters and go through the
   * parsers, so unknown text takes the parser's fallback and no exception is thrown.
   */
  protected void initFromViewNode(LyViewNode node) {
    _id = node.getString("id");
    _template = (leon.view.LyChart) node.getComponent("template");
    if (_template != null)
      initFromModel(_template);
    if (node.isSpecified("controller"))
      _controller = node.getString("controller");
    if (node.isSpecified("graphType"))
      _graphType = getGraphType(node.getString("graphType"));
    if (node.isSpecified("xVal"))
      _xVal = getXVal(node.getString("xVal"));
    if (node.isSpecified("yVal"))
      _yVal = getYVal(node.getString("yVal"));
    if (node.isSpecified("pieBy"))
      _pieBy = node.getBoolean("pieBy");
    if (node.isSpecified("title"))
      _title = node.getString("title");
    if (node.isSpecified("xTitle"))
      _xTitle = node.getString("xTitle");
    if (node.isSpecified("yTitle"))
      _yTitle = node.getString("yTitle");
    if (node.isSpecified("xType"))
      _xType = getType(node.getString("xType"));
    if (node.isSpecified("yType"))
      _yType = getType(node.getString("yType"));
    if (node.isSpecified("xDateType"))
      _xDateType = node.getString("xDateType");
    if (node.isSpecified("yDateType"))
      _yDateType = node.getString("yDateType");
    if (node.isSpecified("xFormat"))
      _xFormat = node.getString("xFormat");
    if (node.isSpecified("yFormat"))
      _yFormat = node.getString("yFormat");
    if (node.isSpecified("xVerticalLabels"))
      _xVerticalLabels = node.getBoolean("xVerticalLabels");
    if (node.isSpecified("xGrid"))
      _xGrid = node.getBoolean("xGrid");
    if (node.isSpecified("yGrid"))
      _yGrid = node.getBoolean("yGrid");
    if (node.isSpecified("d3Effect"))
      _d3Effect = node.getBoolean("d3Effect");
    if (node.isSpecified("showLegend"))
      _showLegend = node.getBoolean("showLegend");
    if (node.isSpecified("showTips"))
      _showTips = node.getBoolean("showTips");
    if (node.isSpecified("ratios"))
      _ratios = node.getBoolean("ratios");
    if (node.isSpecified("noXField"))
      _noXField = node.getBoolean("noXField");
    if (node.isSpecified("displayLegendEmptyValues"))
      _displayLegendEmptyValues = node.getBoolean("displayLegendEmptyValues");
  }
  
  /**
   * Routes a child to its slot by runtime type; any other type, and null, is ignored. A column is
   * appended, while intervals, axis and constraint replace the current one.
   */
  protected void addChild(LyComponent child) {
    if (child instanceof LyColumn)
      addColumn((LyColumn) child);
    else if (child instanceof LyIntervals)
      setIntervals((LyIntervals) child);
    else if (child instanceof LyAxis)
      setAxis((LyAxis) child);
    else if (child instanceof LyConstraint)
      setConstraint((LyConstraint) child);
  }
  
  /**
   * Builds a new chart with this chart's attributes and cloned children, with this chart as its
   * template. _template is set after initFromModel because that method never assigns it; once set,
   * writeXml on the copy writes only attributes changed later.
   */
  public LyComponent cloneComponent() {
    leon.view.LyChart c = new leon.view.LyChart();
    c.initFromModel(this);
    c._template = (leon.view.LyChart) this;
    return c;
  }
  
  public String getId() {
    return _id;
  }
  
  public leon.view.LyChart getTemplate() {
    return _template;
  }
  
  public String getController() {
    return _controller;
  }
  
  public GraphType getGraphType() {
    return _graphType;
  }
  
  public XVal getXVal() {
    return _xVal;
  }
  
  public YVal getYVal() {
    return _yVal;
  }
  
  public boolean isPieBy() {
    return _pieBy;
  }
  
  public String getTitle() {
    return _title;
  }
  
  public String getXTitle() {
    return _xTitle;
  }
  
  public String getYTitle() {
    return _yTitle;
  }
  
  public Type getXType() {
    return _xType;
  }
  
  public Type getYType() {
    return _yType;
  }
  
  public String getXDateType() {
    return _xDateType;
  }
  
  public String getYDateType() {
    return _yDateType;
  }
  
  public String getXFormat() {
    return _xFormat;
  }
  
  public String getYFormat() {
    return _yFormat;
  }
  
  public boolean isXVerticalLabels() {
    return _xVerticalLabels;
  }
  
  public boolean isXGrid() {
    return _xGrid;
  }
  
  public boolean isYGrid() {
    return _yGrid;
  }
  
  public boolean isD3Effect() {
    return _d3Effect;
  }
  
  public boolean isShowLegend() {
    return _showLegend;
  }
  
  public boolean isShowTips() {
    return _showTips;
  }
  
  public boolean isRatios() {
    return _ratios;
  }
  
  public boolean isNoXField() {
    return _noXField;
  }
  
  public boolean isDisplayLegendEmptyValues() {
    return _displayLegendEmptyValues;
  }
  
  /**
   * A negative index or one at least the size returns null instead of throwing, as does a chart
   * that has no column list yet.
   */
  public LyColumn getColumn(int i) {
    if (_columns == null)
      return null;
    if ((i < 0) || (i >= _columns.size()))
      return null;
    return _columns.get(i);
  }
  
  public int getColumnCount() {
    if (_columns == null)
      return 0;
    return _columns.size();
  }
  
  public LyIntervals getIntervals() {
    return _intervals;
  }
  
  public LyAxis getAxis() {
    return _axis;
  }
  
  public LyConstraint getConstraint() {
    return _constraint;
  }
  
  /**
   * Equal ids, including two nulls, are skipped; otherwise the new id is interned, so equal ids
   * share one String instance.
   */
  public void setId(String id) {
    if ((id == _id) || ((id != null) && (_id != null) && id.equals(_id)))
      return;
    _id = (id != null) ? id.intern() : null;
  }
  
  /**
   * A null template is ignored and a second non-null one throws IllegalStateException. Attributes
   * are copied before the template is recorded, and the copy does nothing if a model was already
   * recorded by an earlier initFromModel.
   */
  public void setTemplate(leon.view.LyChart template) {
    if (template == null)
      return;
    if (_template != null)
      throw new IllegalStateException("BF AppEngine : attribute template was already set.");
    initFromModel(template);
    _template = template;
  }
  
  public void setController(String controller) {
    if ((controller == _controller) || ((controller != null) && (_controller != null) && controller.equals(_controller)))
      return;
    _controller = controller;
  }
  
  /**
   * The identity check comes first, so null is accepted only when the current value is already
   * null; otherwise null throws IllegalArgumentException. The XVal, YVal and Type setters check in
   * the same order.
   */
  public void setGraphType(GraphType graphType) {
    if (graphType == _graphType)
      return;
    if (graphType == null)
      throw new IllegalArgumentException("BF AppEngine : invalid value for attribute graphType");
    _graphType = graphType;
  }
  
  public void setXVal(XVal xVal) {
    if (xVal == _xVal)
      return;
    if (xVal == null)
      throw new IllegalArgumentException("BF AppEngine : invalid value for attribute xVal");
    _xVal = xVal;
  }
  
  public void setYVal(YVal yVal) {
    if (yVal == _yVal)
      return;
    if (yVal == null)
      throw new IllegalArgumentException("BF AppEngine : invalid value for attribute yVal");
    _yVal = yVal;
  }
  
  public void setPieBy(boolean pieBy) {
    if (pieBy == _pieBy)
      return;
    _pieBy = pieBy;
  }
  
  /**
   * The string setters return early when the value is the same reference or equal text, and
   * otherwise just store it.
   */
  public void setTitle(String title) {
    if ((title == _title) || ((title != null) && (_title != null) && title.equals(_title)))
      return;
    _title = title;
  }
  
  public void setXTitle(String xTitle) {
    if ((xTitle == _xTitle) || ((xTitle != null) && (_xTitle != null) && xTitle.equals(_xTitle)))
      return;
    _xTitle = xTitle;
  }
  
  public void setYTitle(String yTitle) {
    if ((yTitle == _yTitle) || ((yTitle != null) && (_yTitle != null) && yTitle.equals(_yTitle)))
      return;
    _yTitle = yTitle;
  }
  
  public void setXType(Type xType) {
    if (xType == _xType)
      return;
    if (xType == null)
      throw new IllegalArgumentException("BF AppEngine : invalid value for attribute xType");
    _xType = xType;
  }
  
  public void setYType(Type yType) {
    if (yType == _yType)
      return;
    if (yType == null)
      throw new IllegalArgumentException("BF AppEngine : invalid value for attribute yType");
    _yType = yType;
  }
  
  public void setXDateType(String xDateType) {
    if ((xDateType == _xDateType) || ((xDateType != null) && (_xDateType != null) && xDateType.equals(_xDateType)))
      return;
    _xDateType = xDateType;
  }
  
  public void setYDateType(String yDateType) {
    if ((yDateType == _yDateType) || ((yDateType != null) && (_yDateType != null) && yDateType.equals(_yDateType)))
      return;
    _yDateType = yDateType;
  }
  
  public void setXFormat(String xFormat) {
    if ((xFormat == _xFormat) || ((xFormat != null) && (_xFormat != null) && xFormat.equals(_xFormat)))
      return;
    _xFormat = xFormat;
  }
  
  public void setYFormat(String yFormat) {
    if ((yFormat == _yFormat) || ((yFormat != null) && (_yFormat != null) && yFormat.equals(_yFormat)))
      return;
    _yFormat = yFormat;
  }
  
  public void setXVerticalLabels(boolean xVerticalLabels) {
    if (xVerticalLabels == _xVerticalLabels)
      return;
    _xVerticalLabels = xVerticalLabels;
  }
  
  public void setXGrid(boolean xGrid) {
    if (xGrid == _xGrid)
      return;
    _xGrid = xGrid;
  }
  
  public void setYGrid(boolean yGrid) {
    if (yGrid == _yGrid)
      return;
    _yGrid = yGrid;
  }
  
  public void setD3Effect(boolean d3Effect) {
    if (d3Effect == _d3Effect)
      return;
    _d3Effect = d3Effect;
  }
  
  public void setShowLegend(boolean showLegend) {
    if (showLegend == _showLegend)
      return;
    _showLegend = showLegend;
  }
  
  public void setShowTips(boolean showTips) {
    if (showTips == _showTips)
      return;
    _showTips = showTips;
  }
  
  public void setRatios(boolean ratios) {
    if (ratios == _ratios)
      return;
    _ratios = ratios;
  }
  
  public void setNoXField(boolean noXField) {
    if (noXField == _noXField)
      return;
    _noXField = noXField;
  }
  
  public void setDisplayLegendEmptyValues(boolean displayLegendEmptyValues) {
    if (displayLegendEmptyValues == _displayLegendEmptyValues)
      return;
    _displayLegendEmptyValues = displayLegendEmptyValues;
  }
  
  public void addColumn(LyColumn column) {
    insertColumn(column, -1);
  }
  
  /**
   * Inserts at pos, or appends when pos is negative, which is how addColumn uses -1. A column
   * already in the list is ignored, but that check runs only once the list exists, and a null
   * column can be stored. A pos above the size makes ArrayList.add throw
   * IndexOutOfBoundsException. When an internal view exists it receives the same column and
   * position.
   */
  public void insertColumn(LyColumn column, int pos) {
    if (_columns == null)
      _columns = new ArrayList<LyColumn>(1);
    else if (_columns.contains(column))
      return;
    if (pos >= 0)
      _columns.add(pos, column);
    else
      _columns.add(column);
    if (column != null)
      column.setParent(this);
    // The cast means any internal view that is not a LyGraphicalChart throws ClassCastException
    // here.
    if (_internalView != null)
      ((LyGraphicalChart) _internalView).addColumn(column, pos);
  }
  
  /**
   * Throws when there is no list or the column is not in it. The graphical view is updated while
   * the column is still in the list, and the parent link is cleared last.
   */
  public void removeColumn(LyColumn column) {
    if (_columns == null)
      throw new IllegalStateException("BF AppEngine : columns list is empty");
    if (!_columns.contains(column))
      throw new IllegalArgumentException("BF AppEngine : columns list doesn't contain column");
    if (_internalView != null)
      ((LyGraphicalChart) _internalView).removeColumn(column);
    _columns.remove(column);
    column.setParent(null);
  }
  
  /**
   * Detaches the previous intervals before storing the new one, so a replaced object no longer
   * points at this chart; null simply clears the slot. setAxis and setConstraint follow the same
   * steps.
   */
  public void setIntervals(LyIntervals intervals) {
    if (_intervals != null)
      _intervals.setParent(null);
    _intervals = intervals;
    if (intervals != null)
      intervals.setParent(this);
  }
  
  public void setAxis(LyAxis axis) {
    if (_axis != null)
      _axis.setParent(null);
    _axis = axis;
    if (axis != null)
      axis.setParent(this);
  }
  
  public void setConstraint(LyConstraint constraint) {
    if (_constraint != null)
      _constraint.setParent(null);
    _constraint = constraint;
    if (constraint != null)
      constraint.setParent(this);
  }
  
  /**
   * Writes the CHART start tag with its attributes, then the children in a fixed order (columns,
   * intervals, axis, constraint) and finally the data. The factorized flag is handed to each child
   * unchanged.
   */
  public void writeXml(PrintWriter out, boolean factorized) {
    out.print("<CHART");
    if (_id != null)
      out.print(" id='" + LyString.getXmlString(_id) + "'");
    if (_template != null)
      out.print(" template='" + LyString.getXmlString(_template.getId()) + "'");
    if (_controller != null)
      out.print(" controller='" + LyString.getXmlString(_controller) + "'");
    // An enum attribute is written when there is no template or it differs from the template's
    // value. With no template, STACK_BAR is the one value left out, because its branch requires a
    // template: a new BAR chart writes graphType='BAR', a new STACK_BAR chart writes nothing.
    if ((_template == null) || (_graphType != _template._graphType)) {
      if ((_graphType == GraphType.STACK_BAR) && (_template != null))
        out.print(" graphType='STACK_BAR'");
      else if (_graphType == GraphType.BAR)
        out.print(" graphType='BAR'");
      else if (_graphType == GraphType.PIE)
        out.print(" graphType='PIE'");
      else if (_graphType == GraphType.SCATTER_PLOT)
        out.print(" graphType='SCATTER_PLOT'");
      else if (_graphType == GraphType.PLOT)
        out.print(" graphType='PLOT'");
      else if (_graphType == GraphType.STACK_AREA)
        out.print(" graphType='STACK_AREA'");
    }
    // Same rule: X_REAL is written only when a template exists and uses X_INTERVAL, and Y_REAL
    // below follows the same pattern.
    if ((_template == null) || (_xVal != _template._xVal)) {
      if ((_xVal == XVal.X_REAL) && (_template != null))
        out.print(" xVal='X_REAL'");
      else if (_xVal == XVal.X_INTERVAL)
        out.print(" xVal='X_INTERVAL'");
    }
    if ((_template == null) || (_yVal != _template._yVal)) {
      if ((_yVal == YVal.Y_REAL) && (_template != null))
        out.print(" yVal='Y_REAL'");
      else if (_yVal == YVal.Y_SUM_REAL)
        out.print(" yVal='Y_SUM_REAL'");
      else if (_yVal == YVal.Y_COUNT_INTERVAL)
        out.print(" yVal='Y_COUNT_INTERVAL'");
      else if (_yVal == YVal.Y_COUNT_REAL)
        out.print(" yVal='Y_COUNT_REAL'");
    }
    if (((_template == null) && _pieBy) || ((_template != null) && (_pieBy != _template._pieBy))) {
      out.print(" pieBy='" + _pieBy + "'");
    }
    // Strings are compared with the template's by reference. A value copied by initFromModel is
    // the same object and is left out; a value set later is written even if its text matches. With
    // no template only non-null strings are written.
    if (((_template == null) && (_title != null)) || ((_template != null) && (_title != _template._title))) {
      out.print(" title='" + LyString.getXmlString(_title) + "'");
    }
    if (((_template == null) && (_xTitle != null)) || ((_template != null) && (_xTitle != _template._xTitle))) {
      out.print(" xTitle='" + LyString.getXmlString(_xTitle) + "'");
    }
    if (((_template == null) && (_yTitle != null)) || ((_template != null) && (_yTitle != _template._yTitle))) {
      out.print(" yTitle='" + LyString.getXmlString(_yTitle) + "'");
    }
    // For the axis types CHARTTEXT is the value left out when there is no template, matching the
    // constant init assigns.
    if ((_template == null) || (_xType != _template._xType)) {
      if (_xType == Type.CHARTNUMBER)
        out.print(" xType='CHARTNUMBER'");
      else if ((_xType == Type.CHARTTEXT) && (_template != null))
        out.print(" xType='CHARTTEXT'");
      else if (_xType == Type.CHARTDATE)
        out.print(" xType='CHARTDATE'");
    }
    if ((_template == null) || (_yType != _template._yType)) {
      if (_yType == Type.CHARTNUMBER)
        out.print(" yType='CHARTNUMBER'");
      else if ((_yType == Type.CHARTTEXT) && (_template != null))
        out.print(" yType='CHARTTEXT'");
      else if (_yType == Type.CHARTDATE)
        out.print(" yType='CHARTDATE'");
    }
    if (((_template == null) && (_xDateType != null)) || ((_template != null) && (_xDateType != _template._xDateType))) {
      out.print(" xDateType='" + LyString.getXmlString(_xDateType) + "'");
    }
    if (((_template == null) && (_yDateType != null)) || ((_template != null) && (_yDateType != _template._yDateType))) {
      out.print(" yDateType='" + LyString.getXmlString(_yDateType) + "'");
    }
    if (((_template == null) && (_xFormat != null)) || ((_template != null) && (_xFormat != _template._xFormat))) {
      out.print(" xFormat='" + LyString.getXmlString(_xFormat) + "'");
    }
    if (((_template == null) && (_yFormat != null)) || ((_template != null) && (_yFormat != _template._yFormat))) {
      out.print(" yFormat='" + LyString.getXmlString(_yFormat) + "'");
    }
    // With no template a flag is written only when it differs from the literal in its test: pieBy,
    // xVerticalLabels, showTips and ratios when true; the grid, 3D, legend, noXField and
    // empty-value flags when false. These literals are the same as the defaults passed to
    // getBooleanValue in init. With a template, any difference is written.
    if (((_template == null) && _xVerticalLabels) || ((_template != null) && (_xVerticalLabels != _template._xVerticalLabels))) {
      out.print(" xVerticalLabels='" + _xVerticalLabels + "'");
    }
    if (((_template == null) && !_xGrid) || ((_template != null) && (_xGrid != _template._xGrid))) {
      out.print(" xGrid='" + _xGrid + "'");
    }
    if (((_template == null) && !_yGrid) || ((_template != null) && (_yGrid != _template._yGrid))) {
      out.print(" yGrid='" + _yGrid + "'");
    }
    if (((_template == null) && !_d3Effect) || ((_template != null) && (_d3Effect != _template._d3Effect))) {
      out.print(" d3Effect='" + _d3Effect + "'");
    }
    if (((_template == null) && !_showLegend) || ((_template != null) && (_showLegend != _template._showLegend))) {
      out.print(" showLegend='" + _showLegend + "'");
    }
    if (((_template == null) && _showTips) || ((_template != null) && (_showTips != _template._showTips))) {
      out.print(" showTips='" + _showTips + "'");
    }
    if (((_template == null) && _ratios) || ((_template != null) && (_ratios != _template._ratios))) {
      out.print(" ratios='" + _ratios + "'");
    }
    if (((_template == null) && !_noXField) || ((_template != null) && (_noXField != _template._noXField))) {
      out.print(" noXField='" + _noXField + "'");
    }
    if (((_template == null) && !_displayLegendEmptyValues) || ((_template != null) && (_displayLegendEmptyValues != _template._displayLegendEmptyValues))) {
      out.print(" displayLegendEmptyValues='" + _displayLegendEmptyValues + "'");
    }
    // With no children and no data the element closes itself and nothing more is written.
    if ((getChildCount() == 0) && (_datas == null)) {
      out.println("/>");
      return;
    }
    out.println(">");
    int n = (_columns == null) ? 0 : _columns.size();
    // Columns are written in list order, which is the order in which they were inserted.
    for (int i = 0; i < n; i++) {
      LyComponent c = _columns.get(i);
      c.writeXml(out, factorized);
    }
    if (_intervals != null)
      _intervals.writeXml(out, factorized);
    if (_axis != null)
      _axis.writeXml(out, factorized);
    if (_constraint != null)
      _constraint.writeXml(out, factorized);
    writeDatas(out);
    out.println("</CHART>");
  }
  
}
