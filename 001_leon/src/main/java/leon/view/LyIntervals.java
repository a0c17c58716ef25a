/*
 * Holds the axis settings of an INTERVALS element: for each of the x and y axes a start value, a
 * width and a TimeUnit. Values come from configuration defaults in init, from another instance
 * through initFromModel and cloneComponent, or from a view node. writeXml writes back only those
 * that differ from the defaults. Unlike LyInterval it has no children and no graphical peer, so
 * setters only store the value.
 */
package leon.view;

import java.io.PrintWriter;

public class LyIntervals
	extends LyComponent
{
	// ---------------------------------------------------------------------
	// ATTRIBUTES

	public static final String __VERSION = "$Id$";

	// ...functional part....................................................

	public enum TimeUnit {
		/**
		 * Declaration order matters because getTimeUnit also accepts the ordinal as a digit, 0 for
		 * YEARS up to 5 for SECS.
		 */
		YEARS,
		MONTHS,
		DAYS,
		HOURS,
		MINS,
		SECS
	}
   
	protected double _xBegin;
	protected float _xWidth;
	protected TimeUnit _xTimeUnit;

	protected double _yBegin;
	protected float _yWidth;
	protected TimeUnit _yTimeUnit;

	// ...public and protected methods....................................

	public static final TimeUnit getTimeUnit(String value) {
	// Null maps to null; names match case-insensitively and digits only exactly, so "days" and "2"
	// both give DAYS, while unknown text such as "weeks" falls back to YEARS.
	if ( value == null )
		return null;

	if ( value.equalsIgnoreCase("YEARS") ||
						value.equals("0") )
		return TimeUnit.YEARS;
	else if ( value.equalsIgnoreCase("MONTHS") ||
						value.equals("1") )
		return TimeUnit.MONTHS;
	else if ( value.equalsIgnoreCase("DAYS") ||
						value.equals("2") )
		return TimeUnit.DAYS;
	else if ( value.equalsIgnoreCase("HOURS") ||
						value.equals("3") )
		return TimeUnit.HOURS;
	else if ( value.equalsIgnoreCase("MINS") ||
						value.equals("4") )
		return TimeUnit.MINS;
	else if ( value.equalsIgnoreCase("SECS") ||
						value.equals("5") )
		return TimeUnit.SECS;
	else
		return TimeUnit.YEARS;
	}

	protected void init() {

		super.init();

		_xBegin = getDoubleValue("INTERVALS.xBegin", 0.0);
		_xWidth = getFloatValue("INTERVALS.xWidth", 0.0F);
		// Time units have no configuration lookup; YEARS is the default, and writeXml never writes
		// it.
		_xTimeUnit = TimeUnit.YEARS;

		_yBegin = getDoubleValue("INTERVALS.yBegin", 0.0);
		_yWidth = getFloatValue("INTERVALS.yWidth", 0.0F);
		_yTimeUnit = TimeUnit.YEARS;
	}

	protected void initFromModel(LyComponent model) {

		// As in LyInterval, only the first model is copied and later calls return once _model is
		// set.
		if ( model == null  ||  _model != null )
			return;

		LyIntervals intervals = (LyIntervals) model;

		_model = model;
     
		_xBegin = intervals._xBegin;
		_xWidth = intervals._xWidth;
		_xTimeUnit = intervals._xTimeUnit;

		_yBegin = intervals._yBegin;
		_yWidth = intervals._yWidth;
		_yTimeUnit = intervals._yTimeUnit;
	}

	public LyIntervals() {
	}

	protected LyIntervals(LyViewNode node) {
		initFromViewNode(node);
	}

	protected void initFromViewNode(LyViewNode node) {

		// All six values are read unconditionally, with no isSpecified check; if the node yields
		// null for a unit name, getTimeUnit leaves the unit null, which the setters themselves
		// would reject.
		_xBegin = node.getDouble("xBegin");
		_xWidth = node.getFloat("xWidth");
		_xTimeUnit = getTimeUnit(node.getString("xTimeUnit"));

		_yBegin = node.getDouble("yBegin");
		_yWidth = node.getFloat("yWidth");
		_yTimeUnit = getTimeUnit(node.getString("yTimeUnit"));
	}

	// --- Begin of tools for graphical usage ---

	public LyComponent cloneComponent() {
		// The clone copies the values and records this as its model, but unlike LyInterval it
		// keeps no template link.
		LyIntervals clone = new LyIntervals();
		clone.initFromModel(this);
		return clone;
	}

	// --- End of tools for graphical usage ---

	// ...getters................................................................

	public double getXBegin() {
		return _xBegin;
	}

	public float getXWidth() {
		return _xWidth;
	}

	public TimeUnit getXTimeUnit() {
		return _xTimeUnit;
	}

	public double getYBegin() {
		return _yBegin;
	}

	public float getYWidth() {
		return _yWidth;
	}

	public TimeUnit getYTimeUnit() {
		return _yTimeUnit;
	}

	// ...setters................................................................

	public void setXBegin(double xBegin) {

		if ( xBegin == _xBegin )
			return;

		_xBegin = xBegin;
	}

	public void setXWidth(float xWidth) {

		if ( xWidth == _xWidth )
			return;

		_xWidth = xWidth;
	}

	public void setXTimeUnit(TimeUnit xTimeUnit) {

		// The equality test runs before the null check, so passing null while the unit is already
		// null returns without throwing.
		if ( xTimeUnit == _xTimeUnit )
			return;

		if ( xTimeUnit == null ) {
			throw new IllegalArgumentException(
		"BF AppEngine : invalid value for attribute xTimeUnit");
		}

		_xTimeUnit = xTimeUnit;
	}

	public void setYBegin(double yBegin) {

		if ( yBegin == _yBegin )
			return;

		_yBegin = yBegin;
	}

	public void setYWidth(float yWidth) {

		if ( yWidth == _yWidth )
			return;

		_yWidth = yWidth;
	}

	public void setYTimeUnit(TimeUnit yTimeUnit) {

		if ( yTimeUnit == _yTimeUnit )
			return;

		if ( yTimeUnit == null ) {
			throw new IllegalArgumentException(
		"BF AppEngine : invalid value for attribute yTimeUnit");
		}

		_yTimeUnit = yTimeUnit;
	}

	// ...LyComponent abtract methods............................................

	public void writeXml(PrintWriter pw, boolean debug) {

		pw.print("<INTERVALS");
		// Numbers are written only when they differ from the configured default; e.g. with no
		// configured value, an _xBegin of 0.0 is omitted and 1.5 writes xBegin='1.5'.
		if ( _xBegin != getDoubleValue("INTERVALS.xBegin", 0.0) )
			pw.print(" xBegin='" + _xBegin + "'");
		if ( _xWidth != getFloatValue("INTERVALS.xWidth", 0.0F) )
			pw.print(" xWidth='" + _xWidth + "'");
		// YEARS and a null unit write no attribute; every other unit is written by name.
		if ( _xTimeUnit == TimeUnit.MONTHS )
			pw.print(" xTimeUnit='MONTHS'");
		else if ( _xTimeUnit == TimeUnit.DAYS )
			pw.print(" xTimeUnit='DAYS'");
		else if ( _xTimeUnit == TimeUnit.HOURS )
			pw.print(" xTimeUnit='HOURS'");
		else if ( _xTimeUnit == TimeUnit.MINS )
			pw.print(" xTimeUnit='MINS'");
		else if ( _xTimeUnit == TimeUnit.SECS )
			pw.print(" xTimeUnit='SECS'");
		if ( _yBegin != getDoubleValue("INTERVALS.yBegin", 0.0) )
			pw.print(" yBegin='" + _yBegin + "'");
		if ( _yWidth != getFloatValue("INTERVALS.yWidth", 0.0F) )
			pw.print(" yWidth='" + _yWidth + "'");
		if ( _yTimeUnit == TimeUnit.MONTHS )
			pw.print(" yTimeUnit='MONTHS'");
		else if ( _yTimeUnit == TimeUnit.DAYS )
			pw.print(" yTimeUnit='DAYS'");
		else if ( _yTimeUnit == TimeUnit.HOURS )
			pw.print(" yTimeUnit='HOURS'");
		else if ( _yTimeUnit == TimeUnit.MINS )
			pw.print(" yTimeUnit='MINS'");
		else if ( _yTimeUnit == TimeUnit.SECS )
			pw.print(" yTimeUnit='SECS'");
		// The element is always self-closing since it has no children.
		pw.println("/>");
	}
}
