/*
 * Converts a LyChart's columns of x/y strings into chart-ready data for a concrete rendering
 * subclass: per-column x and y vectors in _data, series labels, x-axis labels and point labels.
 * createChartableData drives the pipeline. It calls setIntervals to snap values to interval
 * starts, then countSumY or setZeros, an optional invertChart, then per column sortX and
 * getChartableValue, then buildXLabels and optionally makePercentiles. The shared state is _chart,
 * whose columns are rewritten in place, and _calendar, which several methods reposition.
 * setIntervals fills _gridX, _gridY and _lastBoundInterval, so it must run before buildXLabels or
 * getNextPoint produce interval labels.
 */
package leon.view;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import leon.misc.LyDateFormatter;
import leon.misc.LyEnvironment;
import leon.misc.LyTools;

/**
 * This class is used to convert with Chart Engine the LyChart of the model into a
 * visible graphic view.
 *
 */

//renvoyer une exception lorsqu'il n'y a pas d'attribut, changer la classe concrete et appeler la méthode.???
abstract public class LyChartConverter {
	/**
	 * This constant is for manifesting the version id of the instances of this
	 * class. The format is [h1.]*[h0] where :
	 * <ul>
	 * <li> h0 is the version of current instance
	 * <li> h1 is the revision of version by inheritance.
	 * </ul>
	 */
	static public final String __VERSION = "$Id: LyChartConverter.java 41110 2012-10-10 12:20:53Z devuser $";

	/** width of the graph */
	static public int DEFAULT_WIDTH = 660;
	/** height of the graph */
	static public int DEFAULT_HEIGHT = 420;

	/** The associated chart used to dialog with converter. */
	protected LyChart _chart;

	/** Converted data, order: x values-y values. */
	protected Vector<Vector<Object>> _data = new Vector<Vector<Object>>();
	/** Converted labels for points. */
	protected String _points[];
	/** Serie labels (legend). */
	protected Vector<String> _seriesLabel = new Vector<String>();

	/** The invariant date format */
	protected short _defaultDateType = 0;
	/** For X_INTERVAL, the last bound */
	protected Object _lastBoundInterval;
	/** for building the grid */
	protected java.util.Calendar _calendar = null;
	/** the date grid for x and y */
	protected Vector<Long> _gridX = new Vector<Long>();
	/**
	 * Holds ascending epoch-millisecond interval bounds built by makeDateGrid; when there are no
	 * values or the width is below 1 it holds the single element 0.
	 */
	protected Vector<Long> _gridY = new Vector<Long>();

	/**
	 * setSpecificLegendValue replaces this table rather than merging into it.
	 */
	protected java.util.Hashtable<String, String> _specificLegendValues = new java.util.Hashtable<String, String>();

	/** Position de la légende pour créer plus d'espace pour le graphique */
	protected boolean _legendRightPosition = false;

	//Générer des zones sensibles (pour 2D uniquement)
	protected boolean _generateSensitiveAreas = false;

	/**
	 * Leaves _chart null and does not call initialize, so setChart must be called before any
	 * conversion method, since nearly all of them dereference _chart.
	 */
	public LyChartConverter() {
	}

	/**
	 * Stores the chart and then calls the initialize hook.
	 */
	public LyChartConverter(LyChart chart) {
		_chart = chart;

		// Java dispatches this call to any subclass override, which therefore runs before the
		// subclass's own field initializers and constructor body.
		initialize();
	}

	/**
	 * Empty hook that subclasses may override; it runs only from the chart-taking constructor.
	 */
	public void initialize() {
	}

	/**
	 * Swaps the chart without calling initialize or clearing _data, _seriesLabel or the grids from
	 * an earlier conversion.
	 */
	public void setChart(LyChart chart) {
		_chart = chart;
	}

	public void setContent() {
		// The base behaviour only delegates to the subclass reset.
		reset();
	}

	/** To allow derived converters to reset themselves. */
	abstract public void reset();

	/**
	 * Keeps the caller's table by reference, so the caller's later changes to it stay visible
	 * here.
	 */
	public void setSpecificLegendValue(java.util.Hashtable<String, String> values) {
		_specificLegendValues = values;
	}

	public void setLegendRightPosition(boolean rightPosition) {
		_legendRightPosition = rightPosition;
	}

	/**
	 * Overloaded with the no-argument getter below; this form sets the flag.
	 */
	public void generateSensitiveAreas(boolean generate) {
		_generateSensitiveAreas = generate;
	}

	public boolean generateSensitiveAreas() {
		return _generateSensitiveAreas;
	}

	/**
	 * Fills _data with two rows per column (x then y), _seriesLabel with one label per column, and
	 * _points with x labels. As a side effect it adds each distinct converted value to xSerie and
	 * ySerie. unknownValues matters only for Y_REAL charts: when it is false, setZeros pads the
	 * columns so every column has a point at every x.
	 */
	protected void createChartableData(Vector<String> xSerie, Vector<String> ySerie, boolean unknownValues) {
		// Runs first so the x values are already snapped to interval starts when allXValues
		// collects them in countSumY or setZeros.
		setIntervals();
		// For count and sum modes this replaces the columns with aggregated ones, one per distinct
		// y value in count modes.
		if (_chart.getYVal() != LyChartBase.YVal.Y_REAL)
			countSumY();
		else if (!unknownValues)
			setZeros();
		// Replaces the chart's columns with their transpose and sets the x type to text, so every
		// getXType call below sees CHARTTEXT.
		if (_chart.isInvertData())
			_chart = invertChart(_chart);
		// For Series Label & series types.
		int nColumns = _chart.getColumnCount();
		// The column count is read after countSumY and invertChart, which can both change it.
		for (int j = 0; j < nColumns; j++) {
			LyColumn col = _chart.getColumn(j);
			Vector<Object> row;

			// For serie x,
			row = new Vector<Object>();
			// sort data with X
			col = sortX(col, _chart.getXType());
			// sortX reorders the column's values in place first. Each x is then converted: a text
			// x becomes its index in xSerie, a date becomes epoch milliseconds, and a number
			// passes through unchanged.
			for (int i = 0; i < col.getChartValueCount(); i++)
				row.addElement(getChartableValue(col.getChartValue(i).getXValue(), _chart.getXType(), xSerie));
			// The x row goes in before the y row, so _data index 2j is column j's x values and
			// 2j+1 its y values; makePercentiles and buildPointLabels depend on this pairing.
			_data.addElement(row);

			// For serie y,
			row = new Vector<Object>();
			// Uses the same conversion on y values, collecting distinct y values into ySerie.
			for (int i = 0; i < col.getChartValueCount(); i++)
				row.addElement(getChartableValue(col.getChartValue(i).getYValue(), _chart.getYType(), ySerie));
			_data.addElement(row);

			// From column labels
			_seriesLabel.addElement(col.getLabel());

		}
		// xSerie now lists distinct x values in first-seen order across all columns, and the
		// labels follow that order.
		_points = buildXLabels(xSerie, _chart.getXVal(), _chart.getXType(), _chart.getXDateType());
		//Generation des données du diagramme : raz de la variable points qui contient les points 
		if (_chart.isRatios()) {
			// Runs only once _data is complete, because it needs every column's y at each x to
			// compute totals.
			makePercentiles();
		}

	}

	/**
	 * Delegates with addBlankForLabel set to true.
	 */
	public String[] buildXLabels(Vector<String> xSerie, LyChartBase.XVal xVal, LyChartBase.Type xType, String xDateType) {
		return buildXLabels(xSerie, xVal, xType, xDateType, true);
	}

	/**
	 * Returns one label per xSerie entry. Non-interval or text axes copy the values unchanged. A
	 * date axis with one-month or one-year steps that begin on the first day of a month or year
	 * gets "Month Year" or "Year" labels. Every other interval axis gets "start to end" labels
	 * that are wrapped in the subclass multi-line markers.
	 */
	public String[] buildXLabels(Vector<String> xSerie, LyChartBase.XVal xVal, LyChartBase.Type xType, String xDateType,
			boolean addBlankForLabel) {

		String result[] = new String[xSerie.size()];

		// Both conditions lead here, so a text axis keeps its raw labels even in interval mode.
		if (xVal != LyChartBase.XVal.X_INTERVAL || xType == LyChartBase.Type.CHARTTEXT) {
			// Nothing to do
			for (int i = 0; i < xSerie.size(); i++) {
				result[i] = xSerie.elementAt(i);
			}
			return result;
		}
		Date borderDate = new Date();
		// Puts _calendar on the interval begin so that the day-of-month and day-of-year tests
		// below check the begin date and not a data value.
		if (xType == LyChartBase.Type.CHARTDATE) {
			double begin = _chart.getIntervals().getXBegin();
			if (_calendar == null)
				_calendar = _chart.getEnvironment().calendarFactory();
			//Setting the time of myCal with the first scaleDate
			borderDate = new Date(new Double(begin).longValue());
			_calendar.setTime(borderDate);
		}
		// Example: with begin on the first of a month, a one-month width and a value in the third
		// month, the label is the locale's third month name followed by the year; getMonths is
		// indexed by the zero-based Calendar.MONTH.
		if (xType == LyChartBase.Type.CHARTDATE && _chart.getIntervals().getXTimeUnit() == LyIntervals.TimeUnit.MONTHS
				&& _chart.getIntervals().getXWidth() == 1 && _calendar.get(Calendar.DAY_OF_MONTH) == 1) {
			String dateFormat = _chart.getEnvironment().getStringDateFormat(LyTools.intFromString(xDateType));
			for (int i = 0; i < xSerie.size(); i++) {

				// The entries are parsed with the display format chosen by xDateType, as
				// getChartableValue puts display-formatted dates into the serie.
				Date myDate = LyDateFormatter.parse(xSerie.elementAt(i), dateFormat);
				_calendar.setTime(myDate);
				DateFormatSymbols dateFormatSymbols = new DateFormatSymbols(_chart.getEnvironment().getLocale());
				String[] months = dateFormatSymbols.getMonths();
				result[i] = months[_calendar.get(Calendar.MONTH)] + " "
						+ new Integer(_calendar.get(Calendar.YEAR)).toString();
			}
			// Restores the begin date after the loop has moved the calendar. The yearly branch
			// below leaves _calendar on the last parsed value instead.
			_calendar.setTime(borderDate); //rétablir le calendrier à la date du 1er élément
			return result;
		} else if (xType == LyChartBase.Type.CHARTDATE && _chart.getIntervals().getXTimeUnit() == LyIntervals.TimeUnit.YEARS
				&& _chart.getIntervals().getXWidth() == 1 && _calendar.get(Calendar.DAY_OF_YEAR) == 1) {
			String dateFormat = _chart.getEnvironment().getStringDateFormat(LyTools.intFromString(xDateType));
			for (int i = 0; i < xSerie.size(); i++) {

				Date myDate = LyDateFormatter.parse(xSerie.elementAt(i), dateFormat);
				_calendar.setTime(myDate);
				result[i] = new Integer(_calendar.get(Calendar.YEAR)).toString();
			}
			return result;
		}
		// Translation of "to"
		LyEnvironment environment = _chart.getEnvironment();
		String labelTo = environment.translate("LY_CHART_TO_INTERVALS");

		int n = xSerie.size();
		// Each label is parsed with the invariant format first; if LyDateFormatter.parse throws a
		// RuntimeException, the display format for xDateType is tried next.
		String dateFormat = environment.getStringDateFormat(_defaultDateType);
		Date date = null;
		// Every entry except the last gets its end bound from getNextPoint. For a number axis that
		// is value plus width; for a date axis it is the next bound in _gridX.
		for (int i = 0; i < n - 1; i++) {

			String xLabel = xSerie.elementAt(i);

			try {
				date = LyDateFormatter.parse(xLabel, dateFormat);
			} catch (RuntimeException e) {
				date = LyDateFormatter.parse(xLabel, environment.getStringDateFormat(LyTools.shortFromString(xDateType)));
			}
			String newLabel = LyDateFormatter.format(date,
					environment.getStringDateFormat(LyTools.shortFromString(xDateType)));
			// The result has the form begin marker, start, separator, the translated "to", a
			// space, the end, and the end marker; the subclass decides what the markers look like.
			result[i] = getMultiLineBegin() + newLabel + getMultiLineSep() + labelTo + " "
					+ getNextPoint(xSerie.elementAt(i), xType, null, _chart.getIntervals().getXWidth(),
							_chart.getIntervals().getXTimeUnit(), _gridX, xDateType) + getMultiLineEnd();
		}
		// The last entry's end is _lastBoundInterval, which setIntervals set, not a getNextPoint
		// result.
		String xLabel = n > 0 ? xSerie.elementAt(n - 1) : null;
		try {
			date = LyDateFormatter.parse(xLabel, dateFormat);
		} catch (RuntimeException e) {
			date = LyDateFormatter.parse(xLabel, environment.getStringDateFormat(LyTools.shortFromString(xDateType)));
		}
		// The last slot is filled only when the date parse gives a non-null date; otherwise it
		// stays null.
		if (date != null) {
			String newLabel = LyDateFormatter.format(date,
					environment.getStringDateFormat(LyTools.shortFromString(xDateType)));
			result[n - 1] = getMultiLineBegin() + newLabel + getMultiLineSep() + labelTo + " " + _lastBoundInterval
					+ getMultiLineEnd();
		}
		return result;
	}

	/**
	 * Turns one raw value into the form stored in _data and records distinct values in serie when
	 * serie is not null. A number is returned unchanged. A text value returns its serie index as a
	 * string, for example serie [A, B] and value C appends C and returns "2"; with a null serie a
	 * text value returns null. A date returns epoch milliseconds as a string, or null when it
	 * cannot be parsed, and its display-formatted form goes into serie.
	 */
	protected Object getChartableValue(String value, LyChartBase.Type type, Vector<String> serie) {
		if (type == LyChartBase.Type.CHARTNUMBER) {
			if (serie != null) {
				if (!serie.contains(value))
					serie.addElement(value);
			}
			return value;
		} else if (type == LyChartBase.Type.CHARTTEXT) {
			if (serie != null) {
				if (!serie.contains(value))
					serie.addElement(value);
				// indexOf finds the first match, and the value is certainly present after the add
				// above.
				return new Integer(serie.indexOf(value)).toString();
			} else
				return null;
		} else if (type == LyChartBase.Type.CHARTDATE) {
			LyEnvironment environment = _chart.getEnvironment();
			String format = environment.getStringDateFormat(_defaultDateType);
			DateFormat dateFormat = new SimpleDateFormat(format);
			// Dates in the model use the invariant format chosen by _defaultDateType.
			Date myDate = parseDate(value, dateFormat);
			if (myDate == null)
				return null;
			long time = myDate.getTime();
			String dateType = null;
			if (type == LyChartBase.Type.CHARTDATE)
				dateType = _chart.getXDateType();
			else
				dateType = _chart.getYDateType();
			// serie stores the display-formatted date, which buildXLabels later parses with the
			// display format.
			value = makeDate(value, dateType);
			if (serie != null) {
				if (!serie.contains(value))
					serie.addElement(value);
			}
			return Long.toString(time);
		} else {
			return null;
		}
	}

	/**
	 * Sorts a column's values ascending by x with an exchange sort, for number and date types
	 * only; any other type is returned unchanged. The column is changed in place and the same
	 * object is returned. Only the x and y strings move between LyChartValue slots, not the
	 * objects themselves. Each x is parsed once into xvalues, and that array is swapped together
	 * with the strings.
	 */
	protected LyColumn sortX(LyColumn initial, LyChartBase.Type type) {
		if (type == LyChartBase.Type.CHARTNUMBER || type == LyChartBase.Type.CHARTDATE) {
			String xi;
			Object xvalue;
			LyColumn finalX = initial;
			boolean compare = false;
			LyEnvironment environment = _chart.getEnvironment();
			String format = environment.getStringDateFormat(_defaultDateType);
			DateFormat dateFormat = new SimpleDateFormat(format);
			int n = initial.getChartValueCount();
			Object[] xvalues = new Object[n];

			for (int i = 0; i < n; i++) {
				xi = finalX.getChartValue(i).getXValue();

				if (type == LyChartBase.Type.CHARTDATE) {
					xvalues[i] = parseDate(xi, dateFormat);
				} else {
					xvalues[i] = LyTools.DoubleFromString(xi);
				}
			}
			// For each i, any later j holding a smaller x is swapped into i, so after pass i slot
			// i holds the minimum of the rest. Example: [3,1,2] becomes [1,3,2] at i=0 and [1,2,3]
			// at i=1. Null x strings are skipped on either side of the comparison.
			for (int i = 0; i < n - 1; i++) {
				xi = finalX.getChartValue(i).getXValue();
				if (xi == null)
					continue;
				for (int j = i + 1; j < n; j++) {
					String xj = finalX.getChartValue(j).getXValue();
					if (xj == null)
						continue;
					if (type == LyChartBase.Type.CHARTDATE) {
						compare = ((Date) xvalues[i]).after(((Date) xvalues[j]));
					} else {
						compare = ((Double) xvalues[i]).compareTo((Double) xvalues[j]) > 0;
					}

					if (compare) {
						finalX.getChartValue(i).setXValue(xj);
						finalX.getChartValue(j).setXValue(xi);
						// xi must track the new occupant of slot i; without this update, a later
						// swap in the same pass would write the old x into slot j.
						xi = xj;
						xvalue = xvalues[i];
						xvalues[i] = xvalues[j];
						xvalues[j] = xvalue;
						// The y values are swapped as well so each point keeps its own y.
						String yi = finalX.getChartValue(i).getYValue();
						String yj = finalX.getChartValue(j).getYValue();
						finalX.getChartValue(i).setYValue(yj);
						finalX.getChartValue(j).setYValue(yi);
					}
				}
			}
			return finalX;
		} else
			return initial;
	}

	/**
	 * Transposes the chart: old columns become points and old points become columns. New column i
	 * holds, for each old column j, a value whose y is that column's i-th y and whose x is that
	 * column's label; it is labelled with old column 0's i-th x, display-formatted for dates. The
	 * point count comes from column 0 and index i is read in every column, so all columns are
	 * expected to have column 0's length, as setZeros and countSumY produce. Example: columns A
	 * and B over x 1,2 become columns 1 and 2, each with points A and B.
	 */
	protected LyChart invertChart(LyChart chart) {
		LyChart oldChart = new LyChart();
		int i, j;
		int nc, nv;
		LyColumn col = null;
		LyChartValue chartValue = null;
		// rename the Y's by the old X's
		nc = chart.getColumnCount();
		for (i = 0; i < nc; i++) {
			// The old chart
			LyColumn sortedCol = sortX(chart.getColumn(i), _chart.getXType());
			// sortX returns the same column object, so oldChart holds the very instances removed
			// from chart next, each now sorted by x.
			oldChart.addColumn(sortedCol);
		}
		// empty the chart
		for (i = nc - 1; i >= 0; i--)
			chart.removeColumn(chart.getColumn(i));
		// the new chart in all cases
		nv = nc > 0 ? oldChart.getColumn(0).getChartValueCount() : 0;

		for (i = 0; i < nv; i++) {
			col = new LyColumn();
			for (j = 0; j < nc; j++) {
				// just the Y's
				chartValue = new LyChartValue(oldChart.getColumn(j).getChartValue(i).getYValue());
				// set the X's to the Y's previous value
				chartValue.setXValue(oldChart.getColumn(j).getLabel());
				col.addChartValue(chartValue);
			}
			// Checks _chart's x type, which is still the original one here; it is only switched to
			// text at the end of this method.
			if (LyChartBase.Type.CHARTDATE != _chart.getXType()) {
				col.setLabel(oldChart.getColumn(0).getChartValue(i).getXValue());
			} else {
				String formatedDate = makeDate(oldChart.getColumn(0).getChartValue(i).getXValue(), _chart.getXDateType());
				col.setLabel(formatedDate);
			}

			chart.addColumn(col);
		}
		// In interval mode the new column labels are rewritten as "start to end" labels, which
		// relies on _gridX and _lastBoundInterval from setIntervals.
		if (_chart.getXVal() == LyChartBase.XVal.X_INTERVAL) {

			Vector<String> simpleLabels = new Vector<String>();
			for (i = 0; i < chart.getColumnCount(); i++) {
				simpleLabels.addElement(chart.getColumn(i).getLabel());
			}

			String intervalLabels[] = buildXLabels(simpleLabels, _chart.getXVal(), _chart.getXType(),
					_chart.getXDateType());

			int l = intervalLabels.length;

			for (i = 0; i < l; i++) {
				chart.getColumn(i).setLabel(intervalLabels[i]);
			}
		}
		// This sets the type on _chart and not on the parameter; the two are the same object when
		// called from createChartableData.
		_chart.setXType(LyChartBase.Type.CHARTTEXT);
		oldChart = null;
		return chart;

	}

	/**
	 * Returns null for null input and, with a logged warning, for a ParseException.
	 * DateFormat.parse(String) ignores trailing text after a parsable prefix, so such strings
	 * still yield a date.
	 */
	protected Date parseDate(String dateString, DateFormat dateFormat) {

		if (dateString == null || dateFormat == null)
			return null;
		try {

			return dateFormat.parse(dateString);
		} catch (ParseException e) {
			LyEnvironment environment = _chart.getEnvironment();
			environment.logWarning("Invalid date format in LyChartConverter "
					+ " (display format) :" + dateString + " : " + e.getMessage());
			return null;

		}
	}

	/**
	 * Reformats a string in the invariant _defaultDateType format into the display format selected
	 * by dateType, parsed as a short. An unparsable value reaches LyDateFormatter.format as null.
	 */
	protected String makeDate(String value, String dateType) {

		LyEnvironment environment = _chart.getEnvironment();
		String format = environment.getStringDateFormat(_defaultDateType);
		DateFormat dateFormat = new SimpleDateFormat(format);
		Date myDate = parseDate(value, dateFormat);

		String result = LyDateFormatter.format(myDate, environment.getStringDateFormat(LyTools
				.shortFromString(dateType)));
		return result;
	}

	// FIXME: explain why it handles only a certain type of data. If there is a design,
	// make it appear.
	protected void setZeros() {
		// Pads every column with a point of y "0" at each x that appears in some other column but
		// not in this one. Matching uses exact string comparison, so "1" and "1.0" count as
		// different. Example: column A with x {1,2} and B with x {2,3} gain (3,"0") and (1,"0")
		// respectively. The padding is appended at the end of each column; sortX puts the columns
		// back in x order later.
		Vector<String> allValues = new Vector<String>();
		LyColumn Col = null;
		boolean isPresent = false;
		// all the XValues for i (interval)
		allValues = allXValues();
		for (int j = 0; j < _chart.getColumnCount(); j++) {
			Col = _chart.getColumn(j);
			if (Col != null) {
				for (int k = 0; k < allValues.size(); k++) {
					isPresent = false;
					for (int i = 0; i < Col.getChartValueCount(); i++) {

						if (allValues.elementAt(k) != null && Col.getChartValue(i) != null
								&& Col.getChartValue(i).getXValue() != null) {
							if (allValues.elementAt(k).compareTo(Col.getChartValue(i).getXValue()) == 0) {
								isPresent = true;
							}
						}
					}
					if (!isPresent) {
						LyChartValue chartValue = new LyChartValue("0");
						chartValue.setXValue(allValues.elementAt(k));
						Col.addChartValue(chartValue);
					}
				}
			}
		}
	}

	/**
	 * Collects distinct non-null x strings in first-seen order across all columns, deduplicating
	 * by string equality.
	 */
	protected Vector<String> allXValues() {
		Vector<String> allValues = new Vector<String>();
		LyColumn col = null;
		String xValue;
		int n = _chart.getColumnCount();
		for (int i = 0; i < n; i++) {
			col = _chart.getColumn(i);
			if (col != null) {
				int n2 = col.getChartValueCount();
				for (int j = 0; j < n2; j++) {
					xValue = col.getChartValue(j).getXValue();
					if (xValue != null && !allValues.contains(xValue))
						allValues.addElement(xValue);
				}
			}
		}
		return allValues;
	}

	/**
	 * Collects distinct y values. Text types keep first-seen order. Numbers and dates are kept
	 * sorted ascending by binary insertion and deduplicated by numeric value, so "5" and "5.0"
	 * count once, keeping whichever string came first.
	 */
	protected Vector<String> allYValues() {
		Vector<String> allValues = new Vector<String>();
		LyColumn col = null;
		String yValue;
		double compareValue, value;
		LyEnvironment environment = _chart.getEnvironment();
		String format = environment.getStringDateFormat(_defaultDateType);
		DateFormat dateFormat = new SimpleDateFormat(format);
		int iMin; // according to the dichotomic method
		int iMax;
		int i;
		LyChartBase.Type type = _chart.getYType();
		int nc = _chart.getColumnCount();
		for (int c = 0; c < nc; c++) {
			col = _chart.getColumn(c);
			if (col != null) {
				int nv = col.getChartValueCount();

				for (int v = 0; v < nv; v++) {
					yValue = col.getChartValue(v).getYValue();

					if (type != LyChartBase.Type.CHARTNUMBER && type != LyChartBase.Type.CHARTDATE) {
						if (!allValues.contains(yValue))
							allValues.addElement(yValue);
					} else {
						if (type == LyChartBase.Type.CHARTDATE) {
							value = parseDate(yValue, dateFormat).getTime();
						} else {
							value = LyTools.doubleFromString(yValue);
						}
						iMin = 0;
						iMax = allValues.size() - 1;
						// Binary search for the insertion point. On a match iMin becomes -1-i,
						// which is negative, so the loop ends and the value is not inserted.
						// Example: with ["1","5"], 3 moves iMin to 1 and then iMax to 0, so it is
						// inserted at 1; 5 hits i=1, iMin becomes -2 and nothing is inserted.
						while (iMin >= 0 && iMax >= iMin) {
							i = (iMin + iMax) / 2;
							String cursor = allValues.elementAt(i);

							if (type == LyChartBase.Type.CHARTDATE) {
								compareValue = parseDate(cursor, dateFormat).getTime();
							} else {
								compareValue = LyTools.doubleFromString(cursor);
							}

							if (value == compareValue) {
								iMin = -1 - i;
							} else if (value > compareValue) {
								iMin = i + 1;
							} else {
								iMax = i - 1;
							}
						}
						if (iMin >= 0)
							allValues.insertElementAt(yValue, iMin);
					}

				}
			}
		}
		return allValues;
	}

	/**
	 * Normalizes the x date type, then snaps each value into its interval start: x for X_INTERVAL
	 * and y for Y_COUNT_INTERVAL, only when that axis is not text and its width is non-zero.
	 * Numbers use begin + width * floor((v - begin) / width): with begin 0 and width 10, 27
	 * becomes "20.0" and -3 becomes "-10.0". Dates use the grid built by makeDateGrid.
	 */
	public void setIntervals() {
		LyColumn Col = null;

		Long oldDateValue = null;
		Long newDateValue = null;
		Double oldNumValue = null;
		Double newNumValue = null;

		Date myDate;
		LyEnvironment environment = _chart.getEnvironment();
		String format = environment.getStringDateFormat(_defaultDateType);
		DateFormat dateFormat = new SimpleDateFormat(format);

		// Juste pour éviter le second X quelle que soit sa valeur.
		double lastValue = 0;

		//si le paramètre xDateType est exprimé en constante il faut le transformer en int pour la suite 
		String xDateType = _chart.getXDateType();
		// Maps named date types to digit strings, for example "DATE" to "2", and writes the result
		// back so later shortFromString and intFromString calls see digits; other values are
		// stored unchanged.
		if ("DATE_TIME".equals(xDateType)) {
			xDateType = "0";
		} else if ("DATE_HOUR_MIN".equals(xDateType)) {
			xDateType = "1";
		} else if ("DATE".equals(xDateType)) {
			xDateType = "2";
		} else if ("TIME".equals(xDateType)) {
			xDateType = "3";
		} else if ("HOUR_MIN".equals(xDateType)) {
			xDateType = "4";
		}

		_chart.setXDateType(xDateType);

		// Returns early when there are no intervals, but the date-type normalization above has
		// already been stored.
		if (_chart.getIntervals() == null)
			return;
		if (_chart.getXVal() == LyChartBase.XVal.X_INTERVAL && _chart.getXType() == LyChartBase.Type.CHARTDATE) {
			Vector<String> allValues = allXValues();
			_gridX = makeDateGrid(allValues, _chart.getIntervals().getXBegin(), _chart.getIntervals().getXWidth(),
					_chart.getIntervals().getXTimeUnit(), true);
		}
		if (_chart.getYVal() == LyChartBase.YVal.Y_COUNT_INTERVAL && _chart.getYType() == LyChartBase.Type.CHARTDATE) {
			Vector<String> allValues = allYValues();
			_gridY = makeDateGrid(allValues, _chart.getIntervals().getYBegin(), _chart.getIntervals().getYWidth(),
					_chart.getIntervals().getYTimeUnit(), false);
		}

		for (int j = 0; j < _chart.getColumnCount(); j++) {

			Col = _chart.getColumn(j);
			if (Col != null) {
				for (int i = 0; i < (Col.getChartValueCount()); i++) {
					if (_chart.getXVal() == LyChartBase.XVal.X_INTERVAL && _chart.getIntervals().getXWidth() != 0
							&& _chart.getXType() != LyChartBase.Type.CHARTTEXT) {
						if (_chart.getXType() == LyChartBase.Type.CHARTDATE) {
							myDate = parseDate(Col.getChartValue(i).getXValue(), dateFormat);
							if (myDate != null) {
								oldDateValue = new Long(myDate.getTime());
								int k = 1;
								// Finds the bucket start grid[k-1], with a 999 ms tolerance: a
								// value less than a second before grid[k] counts into grid[k]'s
								// bucket. k stops at size-2, so the last grid element is never
								// chosen as an x start.
								while (k < _gridX.size() - 1 && oldDateValue + 999 >= _gridX.elementAt(k).longValue()) {
									k++;
								}
								newDateValue = _gridX.elementAt(k - 1);
								// An unparsable x date is left as it was, because the whole block
								// is skipped when myDate is null.
								Col.getChartValue(i).setXValue(dateFormat.format(new Date(newDateValue.longValue())));
								_lastBoundInterval = LyDateFormatter.format(new Date(_gridX.lastElement().longValue()),
										environment.getStringDateFormat(LyTools.shortFromString(_chart.getXDateType())));
							}
						} else if (_chart.getXType() == LyChartBase.Type.CHARTNUMBER) {
							oldNumValue = LyTools.DoubleFromString(Col.getChartValue(i).getXValue());
							if (oldNumValue != null) {
								newNumValue = new Double(_chart.getIntervals().getXBegin()
										+ _chart.getIntervals().getXWidth()
										* Math.floor((oldNumValue.doubleValue() - _chart.getIntervals().getXBegin())
												/ _chart.getIntervals().getXWidth()));
								Col.getChartValue(i).setXValue(newNumValue.toString());
								// lastValue tracks the largest bucket end, for example 30.0 when
								// the highest start is 20 with width 10. It starts at 0, so if
								// every bucket ends below 0 the bound stays "0.0".
								if (lastValue < newNumValue + _chart.getIntervals().getXWidth()) {
									lastValue = newNumValue + _chart.getIntervals().getXWidth();
								}
								_lastBoundInterval = getChartableValue(new Double(lastValue).toString(),
										_chart.getXType(), null);
							} else {
								// An x that is not a number is set to null, and allXValues and the
								// later labelling then skip it.
								newNumValue = null;
								Col.getChartValue(i).setXValue(null);
							}
						}
					}
					if (_chart.getYVal() == LyChartBase.YVal.Y_COUNT_INTERVAL && _chart.getIntervals().getYWidth() != 0
							&& _chart.getYType() != LyChartBase.Type.CHARTTEXT) {
						if (_chart.getYType() == LyChartBase.Type.CHARTDATE) {
							myDate = parseDate(Col.getChartValue(i).getYValue(), dateFormat);
							if (myDate == null) {
								continue;
							}
							
							oldDateValue = new Long(myDate.getTime());
							int k = 1;

							// Unlike the x loop, this one may go up to the last grid element.
							while (k < _gridY.size() && oldDateValue + 999 >= _gridY.elementAt(k).longValue()) {

								k++;
							}
							newDateValue = _gridY.elementAt(k - 1);

							Col.getChartValue(i).setYValue(dateFormat.format(new Date(newDateValue.longValue())));

						} else if (_chart.getYType() == LyChartBase.Type.CHARTNUMBER) {
							oldNumValue = LyTools.DoubleFromString(Col.getChartValue(i).getYValue());
							if (oldNumValue == null)
								continue;
							newNumValue = new Double(_chart.getIntervals().getYBegin()
									+ _chart.getIntervals().getYWidth()
									* Math.floor((oldNumValue.doubleValue() - _chart.getIntervals().getYBegin())
											/ _chart.getIntervals().getYWidth()));
							Col.getChartValue(i).setYValue(newNumValue.toString());
						}
					}
				}
			}
		}
		return;

	}

	/**
	 * Builds ascending epoch-millisecond bounds spaced width units of timeUnit, anchored at begin
	 * and extended both ways to cover the earliest and latest values, plus one bound beyond each
	 * end. Example with one-day width, begin B and values at B+1.5 and B+3.2 days: the bounds are
	 * B-1 through B+4. It leaves _calendar on the first bound it returns.
	 */
	protected Vector<Long> makeDateGrid(Vector<String> allValues, double begin, float width, LyIntervals.TimeUnit timeUnit,
			boolean isX) {
		int i;
		Date dateValue, dateMin, dateMax;
		LyEnvironment environment = _chart.getEnvironment();
		String format = environment.getStringDateFormat(_defaultDateType);
		DateFormat dateFormat = new SimpleDateFormat(format);

		Vector<Long> grid = new Vector<Long>();
		if (_calendar == null)
			_calendar = environment.calendarFactory();

		// The width is tested after truncation to an int, so a width below 1 skips the build and
		// yields the single 0 bound.
		if (allValues != null && allValues.size() > 0 && new Float(width).intValue() > 0) {
			dateMin = parseDate(allValues.elementAt(0), dateFormat);
			dateMax = parseDate(allValues.elementAt(0), dateFormat);
			for (i = 1; i < allValues.size(); i++)
				try {
					// A later unparsable value makes before() fail on a null date; the empty catch
					// swallows this, so that value is ignored.
					dateValue = parseDate(allValues.elementAt(i), dateFormat);
					if (dateMin == null || dateValue.before(dateMin))
						dateMin = dateValue;
					if (dateMax == null || dateValue.after(dateMax))
						dateMax = dateValue;
				} catch (Exception e) {
				}
			int field;
			// The x and y branches map time units to the same Calendar fields.
			if (isX) {
				switch (timeUnit) {
					case YEARS:
						field = java.util.Calendar.YEAR;
						break;
					case MONTHS:
						field = java.util.Calendar.MONTH;
						break;
					case DAYS:
						field = java.util.Calendar.DATE;
						break;
					case HOURS:
						field = java.util.Calendar.HOUR;
						break;
					case MINS:
						field = java.util.Calendar.MINUTE;
						break;
					case SECS:
						field = java.util.Calendar.SECOND;
						break;
					default: // nothing, keep year for example
						field = java.util.Calendar.YEAR;
						break;
				}
			} else {
				switch (timeUnit)
				{
					case YEARS:
						field = java.util.Calendar.YEAR;
						break;
					case MONTHS:
						field = java.util.Calendar.MONTH;
						break;
					case DAYS:
						field = java.util.Calendar.DATE;
						break;
					case HOURS:
						field = java.util.Calendar.HOUR;
						break;
					case MINS:
						field = java.util.Calendar.MINUTE;
						break;
					case SECS:
						field = java.util.Calendar.SECOND;
						break;
					default: // nothing, keep year for example
						field = java.util.Calendar.YEAR;
						break;
				}

			}

			_calendar.setTime(new Date(new Double(begin).longValue()));
			// Adds bounds while they lie at most 999 ms past the latest value; the add after the
			// loop appends one more bound beyond it.
			while (_calendar.getTime().getTime() - 999 <= dateMax.getTime()) {
				grid.addElement(new Long(_calendar.getTime().getTime()));
				// The width is truncated to an int before being added, so fractional widths lose
				// their fraction.
				_calendar.add(field, (new Float(width).intValue()));
			}
			grid.addElement(new Long(_calendar.getTime().getTime()));
			_calendar.setTime(new Date(new Double(begin).longValue()));
			_calendar.add(field, (new Float(-width).intValue()));
			// Walks backward from one step before begin, inserting at the front while a bound is
			// later than the earliest value minus 999 ms, then adds one more bound in front.
			while (_calendar.getTime().getTime() + 999 > dateMin.getTime()) {
				grid.insertElementAt(new Long(_calendar.getTime().getTime()), 0);
				_calendar.add(field, (new Float(-width).intValue()));
			}
			grid.insertElementAt(new Long(_calendar.getTime().getTime()), 0);
		}
		// An empty or null value list, or a width below 1, yields a one-element grid holding 0, so
		// callers can still read element 0 and lastElement().
		if (grid.size() == 0)
			grid.addElement(new Long(0));
		return grid;
	}

	/**
	 * Returns the end of the interval that starts at value. For numbers it is value plus width as
	 * a string, for example "20.0" with width 10 gives "30.0". For dates it is the grid bound
	 * after the last bound not later than value, in the display format. Other types and unparsable
	 * dates give null. Callers pass the axis type in either xtype or ytype and null in the other.
	 */
	protected String getNextPoint(String value, LyChartBase.Type xtype, LyChartBase.Type ytype, float width,
			LyIntervals.TimeUnit timeUnit, Vector<Long> grid, String dateType) {
		LyEnvironment environment = _chart.getEnvironment();
		if (xtype == LyChartBase.Type.CHARTNUMBER || ytype == LyChartBase.Type.CHARTNUMBER) {
			Double maxValue = new Double(width + LyTools.doubleFromString(value));
			return maxValue.toString();
		}
		if (xtype == LyChartBase.Type.CHARTDATE || ytype == LyChartBase.Type.CHARTDATE) {
			String dateFormat = environment.getStringDateFormat(_defaultDateType);
			Date minDate = null;
			try {
				minDate = LyDateFormatter.parse(value, dateFormat);
			} catch (RuntimeException e) {
				minDate = LyDateFormatter.parse(value, environment.getStringDateFormat(LyTools
						.shortFromString(dateType)));
			}
			if (minDate == null)
				return null;
			long minTime = minDate.getTime();
			long maxTime = 0;
			// Example: grid [0,10,20,30] with minTime 20 sets maxTime to 10, 20 and then 30. A
			// value before grid[0] leaves maxTime at 0, so the epoch date is returned.
			for (int i = 0; i < grid.size() - 1; i++) {
				if (minTime >= grid.elementAt(i).longValue()) {
					maxTime = grid.elementAt(i + 1).longValue();
				} else
					break;
			}
			Date maxDate = new Date(maxTime);
			String result = LyDateFormatter.format(maxDate, environment.getStringDateFormat(LyTools
					.shortFromString(dateType)));
			return result;
		}
		return null;
	}

	/**
	 * Aggregates each column by distinct x. In the count modes one new column is made per distinct
	 * y, counting the points with that y at each x; in Y_SUM_REAL one column per old column sums
	 * the numeric y values. The flag on the chart makes any second call a no-op. Example: points
	 * (a,r), (a,s) and (b,r) give a column for r with a=1 and b=1, and one for s with a=1 and b=0.
	 */
	protected void countSumY() {

		if (_chart.isYValuesComputed())
			return;
		_chart.setYValuesComputed(true);
		LyEnvironment environment = _chart.getEnvironment();

		LyColumn oldCol = null;
		LyColumn newCol = null;
		Vector<String> allValues = new Vector<String>();
		int i, k, nv = 0;
		Double oldCount = new Double(0);
		Double newCount = new Double(0);
		Vector<String> allYValues = new Vector<String>();

		int n = 0;
		int nbCol = _chart.getColumnCount();
		// all the XValues for i (interval)
		allValues = allXValues();
		// if COUNT, all the YValues for n
		if (_chart.getYVal() == LyChartBase.YVal.Y_COUNT_REAL || _chart.getYVal() == LyChartBase.YVal.Y_COUNT_INTERVAL) {
			allYValues = allYValues();
			n = allYValues.size();
		} else {
			n = 1;
		}
		int nc = _chart.getColumnCount();

		for (int j = 0; j < nc; j++) {
			oldCol = _chart.getColumn(j);

			if (oldCol != null) {
				// In count modes n is the number of distinct y values; otherwise it is 1 and
				// allYValues stays empty, so each new column keeps the old label.
				for (int m = 0; m < n; m++) { // y values
					newCol = new LyColumn();
					// Each new column gets one "0" point per distinct x in allValues order, so the
					// index from allValues.indexOf below addresses the matching point.
					for (i = 0, k = 0, nv = allValues.size(); i < nv; i++) // x
					// values
					{
						String str = allValues.elementAt(i);
						if (str != null) {
							LyChartValue myChartV = new LyChartValue("0");
							myChartV.setXValue(str);
							newCol.addChartValue(myChartV);
						}
					}
					String myLabel;
					// Si il y a des COUNT ou SUM on doit rajouter dans la col le
					// +
					if (allYValues.size() == 0) {
						newCol.setLabel(oldCol.getLabel());
					} else {
						myLabel = allYValues.elementAt(m);
						if (_chart.getYVal() == LyChartBase.YVal.Y_COUNT_INTERVAL) {
							// Translation of "to"
							String labelTo = environment.translate("LY_CHART_TO_INTERVALS");

							String formatedDate = null;
							// Sets _calendar to the y interval begin, so the day-of-month and
							// day-of-year tests below check that begin date.
							if (_chart.getYType() == LyChartBase.Type.CHARTDATE) {
								double begin = _chart.getIntervals().getYBegin();
								if (_calendar == null)
									_calendar = environment.calendarFactory();
								//On set le calendar
								Date borderDate = new Date(new Double(begin).longValue());
								_calendar.setTime(borderDate);
								formatedDate = makeDate(myLabel, _chart.getYDateType());
							}
							if (_chart.getYType() == LyChartBase.Type.CHARTDATE
									&& _chart.getIntervals().getYTimeUnit() == LyIntervals.TimeUnit.MONTHS
									&& _chart.getIntervals().getYWidth() == 1 && _calendar.get(Calendar.DAY_OF_MONTH) == 1) {
								String dateFormat = environment.getStringDateFormat(LyTools.intFromString(_chart
										.getYDateType()));
								// formatedDate is display-formatted, so it is parsed with the
								// display format. Afterwards the calendar is set to the current
								// time and not back to the begin.
								Date myDate = LyDateFormatter.parse(formatedDate, dateFormat);
								_calendar.setTime(myDate);
								DateFormatSymbols dateFormatSymbols = new DateFormatSymbols(environment.getLocale());
								String[] months = dateFormatSymbols.getMonths();
								myLabel = months[_calendar.get(Calendar.MONTH)] + " "
										+ new Integer(_calendar.get(Calendar.YEAR)).toString();
								Date borderDate = new Date();
								_calendar.setTime(borderDate);
							} else if (_chart.getYType() == LyChartBase.Type.CHARTDATE
									&& _chart.getIntervals().getYTimeUnit() == LyIntervals.TimeUnit.YEARS
									&& _chart.getIntervals().getYWidth() == 1 && _calendar.get(Calendar.DAY_OF_YEAR) == 1) {
								String dateFormat = environment.getStringDateFormat(LyTools.intFromString(_chart
										.getYDateType()));
								Date myDate = LyDateFormatter.parse(formatedDate, dateFormat);
								_calendar.setTime(myDate);
								myLabel = new Integer(_calendar.get(Calendar.YEAR)).toString();
							} else if (_chart.getYType() == LyChartBase.Type.CHARTDATE) {
								// With a single column the label stands alone and gets the
								// multi-line markers; with several columns it is prefixed by the
								// old label, so it stays on one line.
								if (nbCol == 1)
									myLabel = getMultiLineBegin() + formatedDate + getMultiLineSep() + labelTo + " "
											+ getNextPoint(myLabel, null, _chart.getYType(), _chart.getIntervals().getYWidth(),
													_chart.getIntervals().getYTimeUnit(), _gridY, _chart.getYDateType())
											+ getMultiLineEnd();
								else
									myLabel = formatedDate + " " + labelTo + " "
											+ getNextPoint(myLabel, null, _chart.getYType(), _chart.getIntervals().getYWidth(),
													_chart.getIntervals().getYTimeUnit(), _gridY, _chart.getYDateType());
							} else {
								// Example for numbers: a y bucket "10.0" with width 10 becomes
								// "10.0 to 20.0", using the translated "to".
								myLabel = myLabel + " " + labelTo + " "
										+ getNextPoint(myLabel, null, _chart.getYType(), _chart.getIntervals().getYWidth(),
												_chart.getIntervals().getYTimeUnit(), _gridY, _chart.getYDateType());
							}
						}
						if (nbCol == 1)
							newCol.setLabel(myLabel);
						else
							newCol.setLabel(oldCol.getLabel() + " = " + myLabel);
					}

					for (i = 0, nv = oldCol.getChartValueCount(); i < nv; i++) {
						LyChartValue ovi = oldCol.getChartValue(i);
						k = allValues.indexOf(ovi.getXValue());
						LyChartValue nvk = newCol.getChartValue(k);
						if (nvk != null) {
							oldCount = LyTools.DoubleFromString(nvk.getYValue());

							// Si count : on ajoute 1, si sum : on ajoute la
							// valeur classique.
							newCount = oldCount;
							// Counting compares y by exact string, while sums parse the y value
							// and add it.
							if ((_chart.getYVal() == LyChartBase.YVal.Y_COUNT_REAL
									|| _chart.getYVal() == LyChartBase.YVal.Y_COUNT_INTERVAL)
									&& (ovi.getYValue().compareTo(allYValues.elementAt(m)) == 0)) {
								newCount = new Double(oldCount.doubleValue() + 1);
							} else if (_chart.getYVal() == LyChartBase.YVal.Y_SUM_REAL) {
								newCount = new Double(oldCount.doubleValue() + LyTools.doubleFromString(ovi.getYValue()));
							}
							nvk.setYValue(newCount.toString());
						}
					}
					// Remove old col and add new col
					if (m == 0) {
						_chart.removeColumn(oldCol);
					} else {
						j++;
						nc++;
					}

					_chart.insertColumn(newCol, j);
				}
			}
		}

		// Changes the type & format on y
		if (_chart.getYVal() == LyChartBase.YVal.Y_COUNT_REAL || _chart.getYVal() == LyChartBase.YVal.Y_COUNT_INTERVAL) {
			// After aggregation in count modes the y values are counts, so the y axis becomes
			// numeric.
			_chart.setYType(LyChartBase.Type.CHARTNUMBER);

		}
		return;

	}

	//Générer le tableau de valeurs pour les pourcentages 
	protected void makePercentiles() {
		// Replaces each y in _data with a percentage rounded by LyTools.checkDecimals to 2 places.
		// For PIE the divisor is the sum over all columns at the same x; otherwise it is the grand
		// total of all y values. Example with columns y [1,3] and [4,2] at x a and b: the shares
		// are 10, 30, 40 and 20 percent, and for PIE they are 20, 60, 80 and 40.
		Vector<Object> allXValues = new Vector<Object>();
		if (_data == null)
			return;

		//Vecteur avec x sans doublons
		for (int i = 0; i < _data.size(); i += 2) {
			// Distinct x objects across all x rows are compared with equals, giving one total slot
			// per x.
			for (int j = 0; j < _data.elementAt(i).size(); j++)
				if (!allXValues.contains(_data.elementAt(i).elementAt(j)))
					allXValues.addElement(_data.elementAt(i).elementAt(j));
		}
		//Vecteur avec total y respectif
		Vector<Double> yTotals = new Vector<Double>();
		for (int i = 0; i < allXValues.size(); i++) {
			yTotals.addElement(new Double(0));
		}
		//Sommes des y sur les x
		for (int i = 1; i < _data.size(); i += 2) {
			for (int j = 0; j < _data.elementAt(i).size(); j++) {
				if (_data.elementAt(i - 1) == null)
					continue;
				int k = allXValues.indexOf(_data.elementAt(i - 1).elementAt(j));
				// A y that cannot be read as a number, or an x not found in allXValues, is skipped
				// by the catch.
				try {
					yTotals.setElementAt(new Double(yTotals.elementAt(k).doubleValue()
							+ LyTools.doubleFromString(_data.elementAt(i).elementAt(j).toString())), k);
				} catch (Exception e) {
					continue;
				}
			}
		}
		if (_chart.getGraphType() != LyChartBase.GraphType.PIE) {
			//tableau des sommmes
			//somme des sommes
			double total = 0;
			for (int i = 0; i < yTotals.size(); i++) {
				total += yTotals.elementAt(i).doubleValue();
			}
			//On utilise le total, identique pour chaque élément
			for (int i = 0; i < yTotals.size(); i++) {
				yTotals.setElementAt(new Double(total), i);
			}
		}
		//Calcul des pourcentages
		for (int i = 1; i < _data.size(); i += 2) {
			for (int j = 0; j < _data.elementAt(i).size(); j++) {
				if (_data.elementAt(i - 1) == null)
					continue;
				int k = allXValues.indexOf(_data.elementAt(i - 1).elementAt(j));
				try {
					double oldValue = LyTools.doubleFromString(_data.elementAt(i).elementAt(j).toString());

					// Division is in doubles, so a zero total gives NaN or infinity instead of
					// throwing.
					double newValue0 = (oldValue / yTotals.elementAt(k).doubleValue()) * 100;

					Double newValue = new Double(LyTools.checkDecimals(newValue0, 2));
					_data.elementAt(i).setElementAt(newValue, j);

				} catch (Exception e) {
					continue;
				}
			}
		}
	}

	// XXX Cette fonction me paraît avoir des problèmes de conception.
	protected Vector<String[]> buildPointLabels() {

		// Builds one label array per x/y row pair in _data, each entry shaped " x, y ", " x ", " y
		// " or empty. The bound i < size-1 ignores a trailing unpaired row.
		Vector<String[]> result = new Vector<String[]>();
		LyEnvironment environment = _chart.getEnvironment();

		for (int i = 0; i < _data.size() - 1; i += 2) {
			Vector<Object> xVector = _data.elementAt(i);
			Vector<Object> yVector = _data.elementAt(i + 1);
			String labels[] = new String[xVector.size()];

			for (int j = 0; j < xVector.size(); j++) {

				String xLabel = null;
				String yLabel = null;

				// yVector può contenere solo labels per categorie o uno dei
				// seguenti casi
				if (_chart.getYVal() == LyChartBase.YVal.Y_COUNT_REAL || _chart.getYVal() == LyChartBase.YVal.Y_COUNT_INTERVAL) {
					yLabel = yVector.elementAt(j).toString();
				} else {
					if (_chart.getYVal() == LyChartBase.YVal.Y_SUM_REAL || _chart.getYType() == LyChartBase.Type.CHARTNUMBER) {
						if (!_chart.isRatios()) {
							NumberFormat numberFormat = environment.getNumberFormat(_chart.getYFormat());
							yLabel = numberFormat
									.format(LyTools.DoubleFromString(yVector.elementAt(j).toString()).doubleValue());
						} else {
							yLabel = yVector.elementAt(j).toString(); //les ratios sont dèjà traités
						}
					} else if (_chart.getYType() == LyChartBase.Type.CHARTDATE) {
						if (yVector.elementAt(j) != null) {
							// Date y values are epoch milliseconds from getChartableValue and are
							// shown in the y display format.
							Date date = new Date(LyTools.DoubleFromString(yVector.elementAt(j).toString()).longValue());
							yLabel = LyDateFormatter.format(date, environment.getStringDateFormat(LyTools
									.shortFromString(_chart.getYDateType())));
						}
					}
				}
				// The " %" suffix applies to every non-null y label when ratios are on.
				if (_chart.isRatios() && yLabel != null)
					yLabel = yLabel + " %";

				// Only X_REAL number or date axes get an x part; interval and text axes leave
				// xLabel null.
				if (_chart.getXVal() == LyChartBase.XVal.X_REAL && _chart.getXType() == LyChartBase.Type.CHARTNUMBER) {
					NumberFormat numberFormat = environment.getNumberFormat(_chart.getXFormat());
					if (xVector.elementAt(j) != null) {
						xLabel = numberFormat.format(LyTools.DoubleFromString(xVector.elementAt(j).toString())
								.doubleValue());
					} else
						xLabel = null;
				} else if (_chart.getXVal() == LyChartBase.XVal.X_REAL && _chart.getXType() == LyChartBase.Type.CHARTDATE
						&& xVector.elementAt(j) != null) {
					// XXX Duplication de code ?
					Date date = new Date(LyTools.DoubleFromString(xVector.elementAt(j).toString()).longValue());
					xLabel = LyDateFormatter.format(date, environment.getStringDateFormat(LyTools
							.shortFromString(_chart.getXDateType())));
				}

				// Bar, stacked bar and pie charts show only the y part.
				if (_chart.getGraphType() == LyChartBase.GraphType.BAR
						|| _chart.getGraphType() == LyChartBase.GraphType.STACK_BAR
						|| _chart.getGraphType() == LyChartBase.GraphType.PIE) {
					xLabel = null;
				}

				String label;
				if (xLabel != null && yLabel != null)
					label = " " + xLabel + ", " + yLabel + " ";
				else if (xLabel != null)
					label = " " + xLabel + " ";
				else if (yLabel != null)
					label = " " + yLabel + " ";
				else
					label = "";
				labels[j] = label;
			}
			result.addElement(labels);
		}
		return result;
	}

	/**
	 * Rendering entry point that each subclass implements.
	 */
	abstract public void saveImg(String path, String labl, StringBuffer usemap, boolean portrait);

	/**
	 * The marker opening each "start to end" label built by buildXLabels and countSumY.
	 */
	public abstract String getMultiLineBegin();

	public abstract String getMultiLineEnd();

	/**
	 * Placed between the start value and the translated "to" in those labels.
	 */
	public abstract String getMultiLineSep();
}
