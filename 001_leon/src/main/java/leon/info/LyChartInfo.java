package leon.info;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

import leon.app.LyApplication;
import leon.data.LyObjectId;
import leon.info.infointerface.LyExtraInfoInterface;
import leon.info.infointerface.LyXmlWriterInterface;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.misc.LyXmlPrintWriter;

/**
 * Settings of one chart: the class it draws from, the X, Y and group field ids, the graph and
 * value types, interval and axis bounds held as strings, titles, display flags and an optional
 * preference. It is saved as a CHART XML element.
 */
public class LyChartInfo extends LyObjectInfo implements LyGetClassInfoInterface, LyExtraInfoInterface {
	public static final String	__version	= "$Id: LyChartInfo.java 40733 2012-09-11 07:29:25Z devuser $";

	String						_classInfoId	= null;

	Vector<String>				_selectedYFieldsInfo;
	String						_selectedXFieldInfo	= null;
	String						_selectedGroupFieldInfo	= null;
	Type						_typeVarY;
	Type						_typeVarX;
	GraphType					_selectedGraphType	= GraphType.STACK_BAR;
	ValType						_xVal;
	String[]					_xIntervals			= null;
	ValType						_yVal;
	String[]					_yIntervals			= null;
	boolean						_pieBy				= true;
	String						_title				= null;
	String						_xTitle				= null;
	String						_yTitle				= null;
	String[]					_xAxis				= null;
	String[]					_yAxis				= null;
	boolean						_xVerticalLabels	= false;
	boolean						_xGrid				= true;
	boolean						_yGrid				= true;
	boolean						_3dEffect			= true;
	boolean						_showLegend			= true;
	boolean						_showTips			= false;
	boolean						_ratios				= false;

	LyPreference				_preference			= null;

	/**
	 * Resets the fields to their default values
	 */
	@Override
	protected void init() {
		super.init();
		_classInfoId = null;

		_selectedXFieldInfo = null;
		// Y fields start as an empty list with room for one, titles start empty, and interval and
		// axis arrays start with three null slots.
		_selectedYFieldsInfo = new Vector<String>(1); // new vector
		_selectedGroupFieldInfo = null;
		_selectedGraphType = GraphType.STACK_BAR;
		_xIntervals = new String[3];
		_yIntervals = new String[3];
		_pieBy = true;
		_title = "";
		_xTitle = "";
		_yTitle = "";
		_xAxis = new String[3];
		_yAxis = new String[3];
		_xVerticalLabels = false;
		_xGrid = true;
		_yGrid = true;
		_3dEffect = true;
		_showLegend = true;
		_showTips = false;
		_ratios = false;

		_preference = null;
	}

	/**
	 * Constructor for LyChartInfo.
	 */
	public LyChartInfo(String id, String name, LyChartInfo template) {
		super(id, template);
		_name = name;
	}

	/**
	 * Constructor for LyChartInfo.
	 */
	public LyChartInfo() {
		super();
	}

	/**
	 * Constructor for LyChartInfo.
	 * Null types default to TEXT, a null graph type to STACK_BAR and null value types to REAL.
	 */
	public LyChartInfo(String id, String name, String classInfoId, String selectedXFieldInfo,
			String selectedGroupFieldInfo, Type typeVarY, Type typeVarX, GraphType selectedGraphType,
			ValType xVal, String[] xIntervals, ValType yVal, String[] yIntervals, boolean pieBy, String title,
				String xTitle, String yTitle, String[] xAxis, String[] yAxis, boolean xVerticalLabels,
				boolean xGrid, boolean yGrid, boolean d3Effect, boolean showLegend, boolean showTips, boolean ratios) {
		// Arrays and strings are stored as given, not copied, so later changes the caller makes to
		// the arrays show through.
		super(id);
		setName(name);
		_classInfoId = classInfoId;

		_selectedXFieldInfo = selectedXFieldInfo;
		_selectedGroupFieldInfo = selectedGroupFieldInfo;
		_typeVarX = (typeVarX == null) ? Type.TEXT : typeVarX;
		_typeVarY = (typeVarY == null) ? Type.TEXT : typeVarY;
		_selectedGraphType = selectedGraphType == null ? GraphType.STACK_BAR
					: selectedGraphType;
		_xIntervals = xIntervals;
		_xVal = xVal == null ? ValType.REAL : xVal;
		_yIntervals = yIntervals;
		_yVal = yVal == null ? ValType.REAL : yVal;
		_pieBy = pieBy;
		_title = title;
		_xTitle = xTitle;
		_yTitle = yTitle;
		_xAxis = xAxis;
		_yAxis = yAxis;
		_xVerticalLabels = xVerticalLabels;
		_xGrid = xGrid;
		_yGrid = yGrid;
		_3dEffect = d3Effect;
		_showLegend = showLegend;
		_showTips = showTips;
		_ratios = ratios;
	}

	/**
	 * Clone this LyChartInfo with a new identifier
	 * @param id the identifier of the new info
	 * @return this object clone (with the same application)
	 */
	public LyChartInfo cloneChartInfo(String id) {
		// The name is passed as null and set below only when non-null.
		LyChartInfo chartInfo = new LyChartInfo(id, null, this);

		String string = getName();
		if (string != null) {
			chartInfo.setName(string);
		}
		string = getClassInfoId();

		if (string != null) {
			chartInfo.setClassInfoId(string);
		}

		String fieldId = getSelectedXFieldInfo();

		if (fieldId != null) {
			chartInfo.setSelectedXFieldInfo(fieldId);
		}
		fieldId = getSelectedGroupFieldInfo();
		if (fieldId != null) {
			chartInfo.setSelectedGroupFieldInfo(fieldId);
		}
		// Y-field ids are added one by one to the clone's own list, keeping order and null
		// entries.
		if (getSelectedYFieldsInfo() != null) {
			for (int i = 0; i < getSelectedYFieldsInfo().size(); i++) {
				if (getSelectedYFieldsInfo().elementAt(i) != null) {
					chartInfo.addYField(getSelectedYFieldsInfo().elementAt(i).toString());
				} else {
					chartInfo.addYField((String) null);
				}

			}
		}

		Type type = getTypeVarY();
		if (type != null) {
			chartInfo.setTypeVarY(type);
		}

		type = getTypeVarX();
		if (type != null) {
			chartInfo.setTypeVarX(type);
		}
        ValType val = getXVal();
        if (val != null) {
            chartInfo.setXVal(val);
        }
        val = getYVal();
        if (val != null) {
            chartInfo.setYVal(val);
        }
		// The graph type and boolean flags are copied without null checks; a null graph type stays
		// null.
		chartInfo.setSelectedGraphType(getSelectedGraphType());
		// Interval and axis arrays are copied slot by slot so the clone and this object never
		// share an array. Setting a slot on one leaves the other unchanged.
		if (_xIntervals != null) {
			int n = _xIntervals.length;
			String[] xInt = new String[n];
			for (int i = 0; i < n; i++) {
				xInt[i] = _xIntervals[i];
			}
			chartInfo.setXIntervals(xInt);
		}
		if (_yIntervals != null) {
			int n = _yIntervals.length;
			String[] yInt = new String[n];
			for (int i = 0; i < n; i++) {
				yInt[i] = _yIntervals[i];
			}
			chartInfo.setYIntervals(yInt);
		}
		chartInfo.setPieBy(Boolean.valueOf(getPieBy()).booleanValue());
		string = getTitle();
		if (string != null) {
			chartInfo.setTitle(string);
		}
		string = getXTitle();
		if (string != null) {
			chartInfo.setXTitle(string);
		}
		string = getYTitle();
		if (string != null) {
			chartInfo.setYTitle(string);
		}
		if (_xAxis != null) {
			int n = _xAxis.length;
			String[] xAxis = new String[n];
			for (int i = 0; i < n; i++) {
				xAxis[i] = _xAxis[i];
			}
			chartInfo.setXAxis(xAxis);
		}
		if (_yAxis != null) {
			int n = _yAxis.length;
			String[] yAxis = new String[n];
			for (int i = 0; i < n; i++) {
				yAxis[i] = _yAxis[i];
			}
			chartInfo.setYAxis(yAxis);
		}
		chartInfo.setXVerticalLabels(getXVerticalLabels());
		chartInfo.setXGrid(getXGrid());
		chartInfo.setYGrid(getYGrid());
		chartInfo.set3dEffect(get3dEffect());
		chartInfo.setShowLegend(getShowLegend());
		chartInfo.setShowTips(getShowTips());
		chartInfo.setRatios(getRatios());

		// The file path is copied even when null. A clone of a saved chart therefore points at the
		// same file until its path is changed.
		string = getFile();
		chartInfo.setFile(string);

		if(_preference != null) {
			// The preference is cloned rather than shared, since free() frees it with its chart.
			chartInfo.setPreference(_preference.clonePreference());
		}

		LyApplication application = _application;
		chartInfo.setApplication(application);

		return chartInfo;
	}

	/**
	 * return the info classInfo identifier
	 * @return String
	 */
	public String getClassInfoId() {
		return _classInfoId;
	}

	/**
	 * return the vector of Selected Y-Fields Info identifier 
	 * @return Vector
	 */
	public Vector<String> getSelectedYFieldsInfo() {
		return _selectedYFieldsInfo;
	}

	/**
	 * return the Selected X-Field Info identifier
	 * @return String
	 */
	public String getSelectedXFieldInfo() {
		return _selectedXFieldInfo;
	}

	/**
	 * return the Selected Group-Field Info identifier
	 * @return String
	 */
	public String getSelectedGroupFieldInfo() {
		return _selectedGroupFieldInfo;
	}

	/**
	 * return the type of Vars Y
	 * @return Type
	 */
	public Type getTypeVarY() {
		return _typeVarY;
	}

	/**
	 * return the type of Vars X
	 * @return Type
	 */
	public Type getTypeVarX() {
		return _typeVarX;
	}

	/**
	 * return the Graph Type
	 * @return GraphType
	 */
	public GraphType getSelectedGraphType() {
		return _selectedGraphType;
	}

	/**
	 * return the type of X values
	 * @return ValType
	 */
	public ValType getXVal() {
		return _xVal;
	}

	/**
	 * return the type of Y values
	 * @return ValType
	 */
	public ValType getYVal() {
		return _yVal;
	}

	/**
	 * return the X-Intervals
	 * @return String arrays for X-interval
	 */
	public String[] getXIntervals() {
		return _xIntervals;
	}

	/**
	 * return the begin interval for X-Axis
	 * @return String
	 */
	public String getXIntervalBegin() {
		// Non-null interval arrays are read by fixed slot: 0 begin, 1 length, 2 unit (axis arrays:
		// 0 min, 1 max, 2 width). An array shorter than 3 given to a setter or the constructor
		// makes these getters throw ArrayIndexOutOfBoundsException.
		return (_xIntervals == null) ? null : _xIntervals[0];
	}

	/**
	 * get length interval for X-axis
	 * @return String
	 */
	public String getXIntervalLength() {
		return (_xIntervals == null) ? null : _xIntervals[1];
	}

	/**
	 * get unit interval for X-axis
	 * @return String
	 */
	public String getXIntervalUnit() {
		return (_xIntervals == null) ? null : _xIntervals[2];
	}

	/**
	 * get the String Arrays for Y-intervals
	 * @return String[]
	 */
	public String[] getYIntervals() {
		return _yIntervals;
	}

	/**
	 * get the begin interval for Y-axis
	 * @return String
	 */
	public String getYIntervalBegin() {
		return (_yIntervals == null) ? null : _yIntervals[0];
	}

	/**
	 * get length interval for Y-axis
	 * @return String
	 */
	public String getYIntervalLength() {
		return (_yIntervals == null) ? null : _yIntervals[1];
	}

	/**
	 * get unit interval for Y-axis
	 * @return String
	 */
	public String getYIntervalUnit() {
		return (_yIntervals == null) ? null : _yIntervals[2];
	}

	/** get value tha pieBy */
	public boolean getPieBy() {
		return _pieBy;
	}

	/**
	 * get the chart title
	 * @return String
	 */
	public String getTitle() {
		return _title;
	}

	/**
	 * get the chart X-title
	 * @return String
	 */
	public String getXTitle() {
		return _xTitle;
	}

	/**
	 * get the chart Y-title
	 * @return String
	 */
	public String getYTitle() {
		return _yTitle;
	}

	/**
	 * get the type String array for x-axis
	 * @return String[]
	 */
	public String[] getXAxis() {
		return _xAxis;
	}

	/**
	 * get min value for X-axis
	 * @return String
	 */
	public String getXAxisMin() {
		return (_xAxis == null) ? null : _xAxis[0];
	}

	/**
	 * get maximum value of X-axis
	 * @return String
	 */
	public String getXAxisMax() {
		return (_xAxis == null) ? null : _xAxis[1];
	}

	/**
	 * get the border value to give to X-axis
	 * @return String
	 */
	public String getXAxisWidth() {
		return (_xAxis == null) ? null : _xAxis[2];
	}

	/**
	 * get min value for Y-axis
	 * @return String
	 */
	public String getYAxisMin() {
		return (_yAxis == null) ? null : _yAxis[0];
	}

	/**
	 * get maximum value of Y-axis
	 * @return String
	 */
	public String getYAxisMax() {
		return (_yAxis == null) ? null : _yAxis[1];
	}

	/**
	 * get the border value to give to Y-axis
	 * @return String
	 */
	public String getYAxisWidth() {
		return (_yAxis == null) ? null : _yAxis[2];
	}

	/**
	 * get the string array for y-axis (min, max, width)
	 * @return String[]
	 */
	public String[] getYAxis() {
		return _yAxis;
	}

	/**
	 * get booleen setting the order for writing the labels on X-axis
	 * @return boolean
	 */
	public boolean getXVerticalLabels() {
		return _xVerticalLabels;
	}

	/**
	 * get boolean setting on X-axis
	 * @return boolean
	 */
	public boolean getXGrid() {
		return _xGrid;
	}

	/**
	 * get boolean setting on y-axis
	 * @return boolean
	 */
	public boolean getYGrid() {
		return _yGrid;
	}

	/**
	 * return bloolean that we want the 3d effect or not 
	 * @return boolean
	 */
	public boolean get3dEffect() {
		return _3dEffect;
	}
	
	/**
	 * get boolean setting the legend
	 * @return boolean
	 */
	public boolean getShowLegend() {
		return _showLegend;
	}

	/**
	 * get boolean setting the show tips 
	 * @return boolean
	 */
	public boolean getShowTips() {
		return _showTips;
	}

	/**
	 * get boolean setting the ratios 
	 * @return boolean
	 */
	public boolean getRatios() {
		return _ratios;
	}
	
	public LyPreference getPreference() {
		return _preference;
	}
	
	/**
	 * 
	 * @return LyClassInfo
	 */
	public LyClassInfo getClassInfo() {
		// The class info is looked up from its id on every call. The result is null when no id is
		// set or the chart has no application.
		if (_classInfoId == null) {
			return null;
		}

		LyApplication application = getApplication();
		if (application == null) {
			return null;
		}

		return application.getClassInfo(_classInfoId);
	}

	/**
	 * 
	 * @return the image key of the graph type
	 */
	public String getImage() {
		// A null graph type throws NullPointerException in the switch, and a constant without a
		// case returns null. STACK_AREA maps to the key LY_CHART_AREA.
		switch (_selectedGraphType) {
		case STACK_BAR:
			return "LY_CHART_STACK_BAR";
		case BAR:
			return "LY_CHART_BAR";
		case PIE:
			return "LY_CHART_PIE";
		case SCATTER_PLOT:
			return "LY_CHART_SCATTER_PLOT";
		case PLOT:
			return "LY_CHART_PLOT";
		case STACK_AREA:
			return "LY_CHART_AREA";
		}
		return null;
	}

	/**
	 * set the identifier of the info
	 * @param id
	 */
	@Override
	public void setId(String id) {
		super.setId(id);
	}

	/**
	 * set name of the info
	 * @param name
	 */
	@Override
	public void setName(String name) {
		super.setName(name);
	}

	/**
	 * set the class info identifier of this chart
	 * @param classInfoId
	 */
	public void setClassInfoId(String classInfoId) {
		_classInfoId = classInfoId;
	}

	/** set field information for selected Y Fields into this vector*/
	public void setSelectedYFieldsInfo(Vector<String> selectedYFieldsInfo) {
		_selectedYFieldsInfo = selectedYFieldsInfo;
	}

	/** set chart X-axis with the selected X field value*/
	public void setSelectedXFieldInfo(String selectedXFieldInfo) {
		_selectedXFieldInfo = selectedXFieldInfo;
	}

	/** set chart group information with the selected group field*/
	public void setSelectedGroupFieldInfo(String selectedGroupFieldInfo) {
		_selectedGroupFieldInfo = selectedGroupFieldInfo;
	}

	/** set the chart Y-var with type = typeVarY*/
	public void setTypeVarY(Type typeVarY) {
		_typeVarY = typeVarY;
	}

	/** set the chart X-var with type = typeVarX*/
	public void setTypeVarX(Type typeVarX) {
		_typeVarX = typeVarX;
	}

	/** set the graph type (is it stackbar, barx, pie, scatter,normal, zone )*/
	public void setSelectedGraphType(GraphType selectedGraphType) {
		_selectedGraphType = selectedGraphType;
	}

	/** set the type of value which is in X 
	 * is it single real, interval, sumReal, countInterval, countReal*/
	public void setXVal(ValType xVal) {
		_xVal = xVal;
	}

	/** set the type of value which is in Y 
	 * is it single real, interval, sumReal, countInterval, countReal*/
	public void setYVal(ValType yVal) {
		_yVal = yVal;
	}

	/** set the begin interval for X-axis*/
	public void setXIntervalBegin(String xIntervalBegin) {
		if (_xIntervals == null) {
			// The three slots are allocated only when needed, so setting one slot leaves the other
			// two null.
			_xIntervals = new String[3];
		}

		_xIntervals[0] = xIntervalBegin;
	}

	/** set the interval length for X-axis*/
	public void setXIntervalLength(String xIntervalLength) {
		if (_xIntervals == null) {
			_xIntervals = new String[3];
		}

		_xIntervals[1] = xIntervalLength;
	}

	/** set the interval unite for X-axis*/
	public void setXIntervalUnit(String xIntervalUnit) {
		if (_xIntervals == null) {
			_xIntervals = new String[3];
		}

		_xIntervals[2] = xIntervalUnit;
	}

	/** set the chart X-intervals*/
	public void setXIntervals(String[] xIntervals) {
		_xIntervals = xIntervals;
	}

	/** set the begin interval for Y-axis*/
	public void setYIntervalBegin(String yIntervalBegin) {
		if (_yIntervals == null) {
			_yIntervals = new String[3];
		}

		_yIntervals[0] = yIntervalBegin;
	}

	/** set the interval length for Y-axis*/
	public void setYIntervalLength(String yIntervalLength) {
		if (_yIntervals == null) {
			_yIntervals = new String[3];
		}

		_yIntervals[1] = yIntervalLength;
	}

	/** set the interval unite for Y-axis*/
	public void setYIntervalUnit(String yIntervalUnit) {
		if (_yIntervals == null) {
			_yIntervals = new String[3];
		}

		_yIntervals[2] = yIntervalUnit;
	}

	/** set the chart Y-intervals*/
	public void setYIntervals(String[] yIntervals) {
		_yIntervals = yIntervals;
	}

	/** set the value of PieBy*/
	public void setPieBy(boolean pieBy) {
		_pieBy = pieBy;
	}

	/** set chart title*/
	public void setTitle(String title) {
		_title = title;
	}

	/** set the chart X-Title to chart*/
	public void setXTitle(String xTitle) {
		_xTitle = xTitle;
	}

	/** set the chart Y-Title to chart*/
	public void setYTitle(String yTitle) {
		_yTitle = yTitle;
	}

	/** set min value to Y-axis*/
	public void setYAxisMin(String yAxisMin) {
		if (_yAxis == null) {
			_yAxis = new String[3];

		}

		_yAxis[0] = yAxisMin;

	}

	/** set maximun value to Y-axis*/
	public void setYAxisMax(String yAxisMax) {
		if (_yAxis == null) {
			_yAxis = new String[3];

		}

		_yAxis[1] = yAxisMax;

	}

	/** set the border value to Y-axis*/
	public void setYAxisWidth(String yAxixWidth) {

		if (_yAxis == null) {
			_yAxis = new String[3];

		}

		_yAxis[2] = yAxixWidth;

	}

	/** set the min value to X-axis*/
	public void setXAxisMin(String xAxisMin) {
		if (_xAxis == null) {
			_xAxis = new String[3];

		}

		_xAxis[0] = xAxisMin;
	}

	/** set the maximun value to X-axis*/
	public void setXAxisMax(String xAxisMax) {
		if (_xAxis == null) {
			_xAxis = new String[3];

		}

		_xAxis[1] = xAxisMax;

	}

	/** set the border value to X-axis*/
	public void setXAxisWidth(String xAxixWidth) {
		if (_xAxis == null) {
			_xAxis = new String[3];

		}

		_xAxis[2] = xAxixWidth;

	}

	/** set the type of x-axis sring to this chart*/
	public void setXAxis(String[] xAxis) {
		_xAxis = xAxis;
	}

	/** set the type of y-axis string to this chart*/
	public void setYAxis(String[] yAxis) {
		_yAxis = yAxis;
	}

	/** set wheter or not, we want the label to be set verticallay*/
	public void setXVerticalLabels(boolean xVerticalLabels) {
		_xVerticalLabels = xVerticalLabels;
	}

	/** set wheter or not , we want a grids on X-axis*/
	public void setXGrid(boolean xGrid) {
		_xGrid = xGrid;
	}

	/** set wheter or not ther is a grids on Y-axis*/
	public void setYGrid(boolean yGrid) {
		_yGrid = yGrid;
	}

	/** set wheter or not ther is three d effect in graph*/
	public void set3dEffect(boolean d3Effect) {
		_3dEffect = d3Effect;
	}
	
	/** set wheter or not ther is a legend */
	public void setShowLegend(boolean showLegend) {
		_showLegend = showLegend;
	}
	
	/** set wheter or not ther is a showTips */
	public void setShowTips(boolean showTips) {
		_showTips = showTips;
	}
	
	/** set wheter or not ther is a ratios */
	public void setRatios(boolean ratios) {
		_ratios = ratios;
	}
	
	
	
	public void setPreference(LyPreference preference) {
		_preference = preference;
	}

	

	/**
	 * add field to the selected Y-fields in the chart
	 * @param yField
	 */
	public void addYField(String yField) {
		// Null and duplicate ids are appended as given.
		if (_selectedYFieldsInfo == null) {
			_selectedYFieldsInfo = new Vector<String>(1);
		}

		_selectedYFieldsInfo.addElement(yField);
	}

	/**
	 * look for the field id which are in the chart 
	 * @return fields
	 */
	public LyInfoList<LyFieldInfo> getFields() {
		LyInfoList<LyFieldInfo> fields = new LyInfoList<LyFieldInfo>();

		// Fields are returned in this order: X field, Y fields in list order, then the group
		// field. Ids that resolve to no info are skipped. _application must be set, and each id
		// must name an LyFieldInfo or the cast throws ClassCastException.
		if (_selectedXFieldInfo != null) {
			LyFieldInfo field = (LyFieldInfo) _application.getInfo(_selectedXFieldInfo);
			if (field != null) {
				fields.addInfo(field);
			}
		}

		if (_selectedYFieldsInfo != null) {
			int n = _selectedYFieldsInfo.size();
			for (int i = 0; i < n; i++) {
				String fieldId = _selectedYFieldsInfo.elementAt(i);
				LyFieldInfo field = (LyFieldInfo) _application.getInfo(fieldId);
				if (field != null) {
					fields.addInfo(field);
				}
			}
		}

		if (_selectedGroupFieldInfo != null) {
			LyFieldInfo field = (LyFieldInfo) _application.getInfo(_selectedGroupFieldInfo);
			if (field != null) {
				fields.addInfo(field);
			}
		}
		return fields;
	}

	/**
	 * Debug description of the chart settings
	 * @return String
	 */
	public String toString2() {
		StringBuffer sb = new StringBuffer();
		sb.append("xField : ").append(_selectedXFieldInfo).append('\n');
		sb.append("groupField : ").append(_selectedGroupFieldInfo).append('\n');
		sb.append("typeVarY    : ").append(_typeVarY).append('\n');
		sb.append("typeVarX : ").append(_typeVarX).append('\n');
		sb.append("graphType  : ").append(_selectedGraphType).append('\n');
		sb.append("xVal  : ").append(_xVal).append('\n');
		sb.append("yVal  : ").append(_yVal).append('\n');
		// String.valueOf on an array prints its type and identity hash, not its slots. The three
		// titles below are joined with no separator.
		sb.append("xIntervals  : ").append(String.valueOf(_xIntervals)).append('\n');
		sb.append("yIntervals  : ").append(String.valueOf(_yIntervals)).append('\n');
		sb.append("pieBy  : ").append(_pieBy).append('\n');
		sb.append("titles  : ").append(_title).append(_xTitle).append(_yTitle).append('\n');
		sb.append("xAxis  : ").append(String.valueOf(_xAxis)).append('\n');
		sb.append("yAxis  : ").append(String.valueOf(_yAxis)).append('\n');
		sb.append("xVerticalLabels  : ").append(_xVerticalLabels).append('\n');
		sb.append("yFields : ");
		if (_selectedYFieldsInfo != null) {
			for (int i = 0; i < _selectedYFieldsInfo.size(); i++) {
				sb.append(_selectedYFieldsInfo.elementAt(i)).append("  ");
			}
		}
		return sb.toString();
	}

	/**
	 * @return the owner user id, null here
	 */
	public String getUser() {
		return null;
	}

	/**
	 * For saving chart.
	 * Without a file name, the name is chart_[user_]i.xml in the chart directory,
	 * where i is the first index starting at 0 with no existing file.
	 * @param writer
	 * @return boolean
	 */
	public boolean saveFile(LyXmlWriterInterface writer) {
		String fileName;

		// With a writer, its file name is used; otherwise the stored one is. A new name is
		// generated only when that name is null.
		if (writer == null) {
			fileName = getFile();
		} else {
			fileName = writer.getFile(this);

		}
		if (fileName == null) {

			String prefix = "chart_";
			String dir = "LY_CHART_DIR";
			String suffix = ".xml";
			// getUser() in this class always returns null, so the chart goes to LY_CHART_DIR with
			// no user part. The user branch applies only to overrides that return an id.
			String user = getUser();
			int i = 0;
			if (user == null) {
				user = "";
			} else {
				// Keeps the text after the first LyObjectId.CLASS_SEP and appends "_". When the
				// separator is absent, indexOf gives -1 and the whole id is kept. A user part "u"
				// gives chart_u_0.xml in LY_USER_CHART_DIR.
				user = user.substring(user.indexOf(LyObjectId.CLASS_SEP) + 1) + "_";
				dir = "LY_USER_CHART_DIR";
			}

			LyEnvironment environment = getEnvironment();

			String dirPath = environment.getFile(dir);
			File fileDirectory = null;
			if (dirPath != null) {
				fileDirectory = new File(dirPath);
			}

			if (fileDirectory != null && !fileDirectory.exists()) {
				try {
					environment.logInfo("Creating directory :" + dirPath);
					fileDirectory.mkdirs();
				} catch (SecurityException e) {
					environment.logError("Unable to create directory :" + dirPath);
					return false;
				}
			}

			// Takes the first free index: with chart_0.xml and chart_1.xml present, the name is
			// chart_2.xml.
			for (;;) {
				fileName = dirPath + "/" + prefix + user + i + suffix;
				File file = new File(fileName);
				if (file.exists() == false) {
					break;
				}
				i++;
			}

			// The generated name is recorded before writing, so it stays set even when the write
			// below fails.
			setFile(fileName);

		}

		FileOutputStream output = null;
		try {
			output = new FileOutputStream(fileName);
			LyXmlPrintWriter pw = new LyXmlPrintWriter(output);

			if (writer == null) {
				// Without a writer, the full document is written, XML declaration and DOCTYPE
				// included. With one, the writer decides the content.
				writeXml(pw, true, true);
			} else {
				writer.writeXml(pw, this);
			}
			pw.close();
		} catch (Exception e) {
			if (output != null) {
				try {
					output.close();
				} catch (IOException ignored) {
				}
			}
			LyEnvironment environment = getEnvironment();

			environment.writeException(e);

			return false;
		}
		return true;
	}

	/**
	 * free
	 */
	@Override
	public void free() {
		// The preference belongs to this chart and is freed with it, before the base class.
		if (_preference != null) {
			_preference.free();
		}

		super.free();
	}

	/**
	 * delete file
	 * @return boolean
	 */
	public boolean deleteFile() {
		String filePath = getFile();
		// Without a file path, nothing is deleted and false is returned. After a delete, the path
		// itself stays set.
		if (filePath == null) {
			return false;
		}

		try {
			File file = new File(filePath);
			return file.delete();
		} catch (SecurityException e) {
			LyEnvironment environment = getEnvironment();

			environment.writeException(e);
		}

		return false;
	}

	/**
	 * For exporting chartInfo
	 * @param pw
	 * @param header
	 * @param body
	 */
	public void writeXml(PrintWriter pw, boolean header, boolean body) {
		if (header) {
			// The declared encoding is LyString.DEFAULT_CHARSET and the document type is CHART.
			pw.println("<?xml version='1.0' encoding='" + LyString.DEFAULT_CHARSET + "'?>");
			pw.println("<!DOCTYPE CHART SYSTEM 'leon/conf/dtd/leon_gui.dtd'>");
		}
		if (body) {
			writeXml(pw);
		}

	}

	/**
	 * For exporting chartInfo in xml format
	 * @param pw
	 */
	public void writeXml(PrintWriter pw) {

		pw.print("<CHART");
		pw.print(" id='" + LyString.getXmlString(_id) + "'");
		pw.print(" name='" + LyString.getXmlString(_name) + "'");
		pw.print(" classInfoId='" + LyString.getXmlString(_classInfoId) + "'");
		// A null graph type throws here too. Enum constant names are written as they stand, so
		// renaming a constant changes the saved format.
		pw.print(" graphType='" + _selectedGraphType.toString() + "'");
		if (_selectedXFieldInfo != null) {
			pw.print(" xField='" + LyString.getXmlString(_selectedXFieldInfo) + "'");
		}
		if (_selectedGroupFieldInfo != null) {
			pw.print(" groupField='" + LyString.getXmlString(_selectedGroupFieldInfo) + "'");
		}
		// _typeVarX, _typeVarY, _xVal and _yVal must be set before writing, because toString() on
		// a null throws. The long constructor defaults them, but the no-argument constructor and
		// init() do not set them.
		pw.print(" typeVarX='" + _typeVarX.toString() + "'");
		pw.print(" typeVarY='" + _typeVarY.toString() + "'");

		pw.println();
		pw.print("      ");
		pw.print(" xVal='" + _xVal.toString() + "'");
		pw.print(" yVal='" + _yVal.toString() + "'");

		// A slot is written only when the array reaches it and the slot is non-null, so arrays
		// shorter than 3 are accepted here, unlike in the getters.
		if (_xIntervals != null) {
			if (_xIntervals.length > 0 && _xIntervals[0] != null) {
				pw.print("\n       xIntsBegin='" + LyString.getXmlString(_xIntervals[0]) + "'");
			}
			if (_xIntervals.length > 1 && _xIntervals[1] != null) {
				pw.print(" xIntsLength='" + LyString.getXmlString(_xIntervals[1]) + "'");
			}
			if (_xIntervals.length > 2 && _xIntervals[2] != null) {
				pw.print(" xIntsUnit='" + LyString.getXmlString(_xIntervals[2]) + "'");
			}
		}

		if (_yIntervals != null) {
			if (_yIntervals.length > 0 && _yIntervals[0] != null) {
				pw.print("\n       yIntsBegin='" + LyString.getXmlString(_yIntervals[0]) + "'");
			}
			if (_yIntervals.length > 1 && _yIntervals[1] != null) {
				pw.print(" yIntsLength='" + LyString.getXmlString(_yIntervals[1]) + "'");
			}
			if (_yIntervals.length > 2 && _yIntervals[2] != null) {
				pw.print(" yIntsUnit='" + LyString.getXmlString(_yIntervals[2]) + "'");
			}
		}

		// pieBy is always written, unlike the display flags below.
		pw.print(" pieBy='" + _pieBy + "'");

		if (_title != null) {
			pw.print("\n       title='" + LyString.getXmlString(_title) + "'");
		}
		if (_xTitle != null) {
			pw.print(" xTitle='" + LyString.getXmlString(_xTitle) + "'");
		}
		if (_yTitle != null) {
			pw.print(" yTitle='" + LyString.getXmlString(_yTitle) + "'");
		}

		if (_xAxis != null) {
			if (_xAxis.length > 0 && _xAxis[0] != null) {
				pw.print("\n       xAxisMin='" + LyString.getXmlString(_xAxis[0]) + "'");
			}
			if (_xAxis.length > 1 && _xAxis[1] != null) {
				pw.print(" xAxisMax='" + LyString.getXmlString(_xAxis[1]) + "'");
			}
			if (_xAxis.length > 2 && _xAxis[2] != null) {
				pw.print(" xAxisWidth='" + LyString.getXmlString(_xAxis[2]) + "'");
			}
		}

		if (_yAxis != null) {
			if (_yAxis.length > 0 && _yAxis[0] != null) {
				pw.print("\n       yAxisMin='" + LyString.getXmlString(_yAxis[0]) + "'");
			}
			if (_yAxis.length > 1 && _yAxis[1] != null) {
				pw.print(" yAxisMax='" + LyString.getXmlString(_yAxis[1]) + "'");
			}
			if (_yAxis.length > 2 && _yAxis[2] != null) {
				pw.print(" yAxisWidth='" + LyString.getXmlString(_yAxis[2]) + "'");
			}
		}
		pw.println();
		pw.print("      ");
		// Each flag is written only when it differs from the default set in init(). A reader must
		// therefore take xVerticalLabels, showTips and ratios as false, and xGrid, yGrid, d3Effect
		// and showLegend as true, when the attribute is absent.
		if (_xVerticalLabels) {
			pw.print(" xVerticalLabels='true'");
		}
		if (!_xGrid) {
			pw.print(" xGrid='false'");
		}

		if (!_yGrid) {
			pw.print(" yGrid='false'");
		}
		if (!_3dEffect) {
			pw.print(" d3Effect='false'");
		}
		if (!_showLegend) {
			pw.print(" showLegend='false'");
		}
		if (_showTips) {
			pw.print(" showTips='true'");
		}
		if (_ratios) {
			pw.print(" ratios='true'");
		}
		pw.println(">");

		// Needs a non-null Y-field list. The empty list from init() writes no YFIELD element, and
		// null entries go to getXmlString as they are.
		for (int i = 0; i < _selectedYFieldsInfo.size(); i++) {
			pw.print("    <YFIELD");
			pw.print(" value='" + LyString.getXmlString(_selectedYFieldsInfo.elementAt(i)) + "'");
			pw.println("/>");
		}
		if(_preference != null) {
			_preference.writeXml(pw);
		}
		pw.println("</CHART>");
	}

	/**
	 * setClassInfo for own the classInfo object and not its ID
	 * @param classInfo
	 */
	void setClassInfo(LyClassInfo classInfo) {
		// Only the id is kept; getClassInfo() resolves the object again from it.
		_classInfoId = (classInfo == null) ? null : classInfo.getId();
	}

	/**
	 * The long constructor uses TEXT when no type is given.
	 */
	public enum Type {
		NUMBER,
		TEXT,
		DATE
	}

	public enum GraphType {
		STACK_BAR,
		BAR,
		PIE,
		SCATTER_PLOT,
		PLOT,
		STACK_AREA
	}

	/**
	 * The long constructor uses REAL when no value type is given.
	 */
	public enum ValType {
		REAL,
		INTERVAL,
		SUM_REAL,
		COUNT_INTERVAL,
		COUNT_REAL
	}
}
