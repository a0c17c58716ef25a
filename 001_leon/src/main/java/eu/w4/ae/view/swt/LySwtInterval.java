/*
 * Presents an LyInterval as a bar or milestone on a Gantt chart by configuring an
 * LyGanttElementImpl; it has no SWT widget of its own. The constructor creates the element with
 * fixed defaults, then setContent copies labels, colors, fonts, flags, dates and periods from the
 * model, falling back to named LY_GANTT_* resources. Dates are strings in the model, parsed with
 * the formats of the parent Gantt, which is reached through the parent LyLine's SWT view; without
 * that Gantt, dates and periods are not filled in. Setters forward single changes to the element,
 * and dependency ids are resolved into other intervals' elements.
 */
package eu.w4.ae.view.swt;

import eu.w4.ae.view.swt.widgets.LyGanttElement;
import eu.w4.ae.view.swt.widgets.LyGanttElementImpl;

import java.text.DateFormat;
import java.util.Date;
import java.util.Vector;

import leon.misc.LyString;
import leon.view.LyComponent;
import leon.view.LyGantt;
import leon.view.LyInterval;
import leon.view.LyLine;
import leon.view.LyPeriod;
import leon.view.graphic.LyGraphicalInterval;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Widget;

public class LySwtInterval extends LySwtObject implements LyGraphicalInterval {

	public final static String __VERSION = "$Id: LySwtInterval.java 36232 2012-07-09 14:24:34Z devuser $";

	protected LyInterval _interval;

	/**
	 * Drawing element fed by this view; null after free.
	 */
	protected LyGanttElementImpl _ganttElement;

	/** transient attributes */
	protected Date _beginDate;
	/**
	 * Cache for the parsed dates: resetDates clears both fields and getBeginDate and getEndDate
	 * refill them.
	 */
	protected Date _endDate;

	/**
	 * Create an interval.
	 */
	public LySwtInterval(LyInterval interval, Composite parent) {
		super(interval, parent);

		_interval = interval;
		_ganttElement = null;

		initialize();
		// Order matters: initialize creates _ganttElement, which setContent then fills.
		setContent();
	}

	public void initialize() {
		_ganttElement = new LyGanttElementImpl(_interval);

		_ganttElement.setDependencyColor(getColor("LY_GANTT_DEPENDENCY_COLOR"));
		// Defaults only; setContent overwrites these flags from the model straight away.
		_ganttElement.setMovable(false);
		_ganttElement.setLeftResizable(false);
		_ganttElement.setRightResizable(false);

		_ganttElement.setDrawVerticalLines(false);
	}

	public void setContent() {
		String label = _interval.getLabel();
		String centerLabel = _interval.getCenterLabel();
		String tooltip = _interval.getTooltip();

		String color = _interval.getColor();
		String font = _interval.getFont();
	
		if (color != null && color.length() > 0) {
			_ganttElement.setColor(getColor(color));
		} else {
			_ganttElement.setColor(getColor("LY_GANTT_INTERVAL_COLOR"));
		}
	
		if (font != null && font.length() > 0) {
			_ganttElement.setFont(getFont(font));
		} else {
			_ganttElement.setFont(getFont("LY_GANTT_FONT"));
		}

		color = _interval.getFontColor();
		if (color != null && color.length() > 0) {
			_ganttElement.setLabelColor(getColor(color));
		} else {
			_ganttElement.setLabelColor(getColor("LY_GANTT_FONT_COLOR"));
		}
		
		// The vertical line color has no default and is set only when the model gives one.
		color = _interval.getVerticalLinesColor(); 
		if (color != null && color.length() > 0) {
			_ganttElement.setVerticalLinesColor(getColor(color));
		}

		_ganttElement.setComponent(_interval);
		_ganttElement.setId(_interval.getId());
		_ganttElement.setLabel(translate(label));
		_ganttElement.setCenterLabel(translate(centerLabel));
		_ganttElement.setTooltip(translate(tooltip));
		_ganttElement.setMovable(_interval.isMovable());
		_ganttElement.setLeftResizable(_interval.isLeftResizable());
		_ganttElement.setRightResizable(_interval.isRightResizable());
		_ganttElement.setDrawVerticalLines(_interval.isDrawVerticalLines());
		
		// Dates and periods are recomputed from the model, and both parse their strings through
		// the parent Gantt.
		resetDates();
		resetPeriods(null);
	}

	public void setLabel(String label) {
		_ganttElement.setLabel(translate(label));
	}

	public void setCenterLabel(String label) {
		_ganttElement.setCenterLabel(translate(label));
	}

	public void setTooltip(String tooltip) {
		_ganttElement.setTooltip(translate(tooltip));
	}

	public void setColor(String color) {
		_ganttElement.setColor(getColor(color));
	}

	public void setFont(String font) {
		_ganttElement.setFont(getFont(font));
	}

	public void setForegroundColor(String color) {
		_ganttElement.setLabelColor(getColor(color));
	}

	public void setVerticalLinesColor(String color) {
		_ganttElement.setVerticalLinesColor(getColor(color));
	}
	
	public void resetDates() {
		// Cleared first so the getters below reparse the model's current strings rather than
		// return stale dates.
		_beginDate = null;
		_endDate = null;

		// Without a parent Gantt the caches stay empty and the element keeps its earlier dates and
		// type.
		if (getParentGantt() == null) {
			return; // TODO EXT : informations
		}
		
		Date beginDate = getBeginDate();
		Date endDate = getEndDate();
		
		DateFormat dateFormat = getDateTimeFormat();
		
		_ganttElement.setBeginDate(beginDate);

		_ganttElement.setEndDate(endDate);
		_ganttElement.setDateFormat(dateFormat);

		// An interval without end date is drawn as a milestone
		if (endDate == null) {
			_ganttElement.setType(LyGanttElement.POINT_INTERVAL);
		} else {
			_ganttElement.setType(LyGanttElement.REAL_INTERVAL);
		}
	}
	
	/**
	 * Gets the date time format
	 * @return the date time format
	 */
	protected DateFormat getDateTimeFormat() {
		// Requires a parent Gantt; resetDates and parseDate check for one before calling here.
		LyGantt gantt = getParentGantt();
		LySwtGantt swtGantt = (LySwtGantt)gantt.getInternalView();
		DateFormat dateFormat = swtGantt.getDateTimeFormat();

		return dateFormat;
	}

	/**
	 * Gets the date format.
	 * @return the date format
	 */
	protected DateFormat getDateFormat() {
		LyGantt gantt = getParentGantt();
		LySwtGantt swtGantt = (LySwtGantt)gantt.getInternalView();
		DateFormat dateFormat = swtGantt.getDateFormat();

		return dateFormat;
	}
	
	public Date getBeginDate() {
		// A null result, from a missing or unparseable string, is not cached, so every call parses
		// again.
		if (_beginDate == null) {
			_beginDate = parseDate(_interval.getBeginDate()); 
		}	
	
		return _beginDate;	
	}

	public Date getEndDate() {
		if (_endDate == null) {
			_endDate = parseDate(_interval.getEndDate()); 
		}
	
		return _endDate;
	}

	/**
	 * Parses a date.
	 *
	 * @param value the string to parse
	 *
	 * @return a date
	 */
	public Date parseDate(String value) {
		// Two attempts: the Gantt's date-time format first, then its date-only format. Parse
		// errors are swallowed, and the result is null when both fail, the value is null or no
		// Gantt exists.
		if (value == null || getParentGantt() == null) {
			return null;
		}

		DateFormat dateFormat = getDateTimeFormat();
		Date date = null;

		try {
			date = dateFormat.parse(value);
		} catch (Exception e) {
			// Pass
		}

		// Try with date format only
		if (date == null) {
			try {
				dateFormat = getDateFormat();
				date = dateFormat.parse(value);
			} catch (Exception e) {
				// Nothing to do
			}
		}

		return date;
	}

	public void setBeginDate(String beginDate) {
		// The argument is not read; resetDates takes the new value from the model, then the parent
		// line's SWT view recomputes its own dates, which requires the parent to be an LyLine.
		resetDates();

		LyLine parent = (LyLine)_interval.getParent();
		LySwtLine internal = (LySwtLine)parent.getInternalView();
		internal.resetDates();
	}
	
	public void setEndDate(String endDate) {
		// Same path as setBeginDate: the date is read back from the model, then the parent line
		// refreshes.
		resetDates();
		
		LyLine parent = (LyLine)_interval.getParent();
		LySwtLine internal = (LySwtLine)parent.getInternalView();
		internal.resetDates();
	}

	public void setDrawVerticalLines(boolean drawVerticalLines) {
		_ganttElement.setDrawVerticalLines(drawVerticalLines);
	}

	public void setLeftResizable(boolean leftResizable) {
		_ganttElement.setLeftResizable(leftResizable);
	}

	public void setRightResizable(boolean rightResizable) {
		_ganttElement.setRightResizable(rightResizable);
	}

	public void setMovable(boolean movable) {
		_ganttElement.setMovable(movable);
	}

	public void setDependencies(String dependencies) {
		LyGantt gantt = getParentGantt();
		LySwtGantt swtGantt = (LySwtGantt)gantt.getInternalView();
		// Dependencies are rebuilt through the Gantt's SWT view rather than only for this
		// interval.
		swtGantt.resetDependencies();
	}

	protected void resetDependencies() {
		String dependencies = _interval.getDependencies();
		Vector<LyGanttElement> result = new Vector<LyGanttElement>();

		// An absent or empty dependency string clears the element's dependencies.
		if (dependencies == null || dependencies.length() == 0) {
			_ganttElement.setDependencies(null);
			return;
		}

		LyGantt gantt = getParentGantt();

		// Dependencies are interval ids separated by spaces
		String[] dependenciesArray = LyString.stringToList(dependencies, ' ');

		if (dependenciesArray != null) {
			for (int j=0; j<dependenciesArray.length; j++) {
				String intervalId = dependenciesArray[j];
				// Ids matching no component in the Gantt are skipped. E.g. "a b" where only a
				// exists yields one element.
				LyInterval intervalTmp = (LyInterval)gantt.getComponent(intervalId);
		
				if (intervalTmp != null) {
					LySwtInterval swtInterval = (LySwtInterval)intervalTmp.getInternalView(true);
					result.addElement(swtInterval.getGanttElement());
				}
			}
		}

		// If none of the ids resolve, the dependencies are cleared, as in the empty case above.
		_ganttElement.setDependencies(result.isEmpty() ? null : result);
	}

	public void addPeriod(LyPeriod period, int index) {
		resetPeriods(null);
	}

	public void removePeriod(LyPeriod period) {
		resetPeriods(period);
	}

	protected void resetPeriods(LyPeriod removedPeriod) { 
		LyPeriod period; 
		int n = _interval.getPeriodCount();
		// Without a parent Gantt there is no date format, so the periods are left untouched.
		if (n > 0 && getParentGantt() == null) {
			return;
		}
		// With no periods the element receives null rather than an empty vector.
		Vector<LyGanttElementImpl._LyPeriod> periods = (n == 0) ? null : new Vector<LyGanttElementImpl._LyPeriod>(n);
					
		for (int i=0; i<n; i++) {
			period = _interval.getPeriod(i);
			// The removed period is skipped by identity, so it is left out even while the model
			// still returns it. E.g. three periods with the second one removed hand the element
			// two.
			if (period == removedPeriod) { continue; }
			periods.addElement(new LyGanttElementImpl._LyPeriod(parseDate(period.getBeginDate()), parseDate(period.getEndDate())));
		}

		_ganttElement.setPeriods(periods);
	}

	protected LyGantt getParentGantt() {
		LyComponent parent = _interval.getParent();
	
		// Only an LyLine parent leads to a Gantt, through that line's SWT view; any other parent
		// gives null.
		if (parent instanceof LyLine) {
			LyLine line = (LyLine)parent;
			LySwtLine swtLine = (LySwtLine)line.getInternalView();
	
			return swtLine.getParentGantt();
		}

		return null;
	}
	
	/**
	 * Walks up from the component's parent and returns the first LyLine that holds at least one
	 * LyLine child, giving null at the first ancestor that is not an LyLine. E.g. an interval in
	 * line L1 whose parent line L0 holds L1: L1 has no child line, so the search moves up and
	 * returns L0.
	 */
	protected LyLine getSuperLine(LyComponent component){
		if(component == null){
			return null;
		}
		LyComponent parent = component.getParent();
		if(parent instanceof LyLine){
			LyLine line = (LyLine)parent;
			LyComponent child;
			int n = line.getComponentCount();
			for(int i=0; i<n; i++){
				child = line.getComponent(i);
				if(child instanceof LyLine){
					return line;					
				}
			}
			return getSuperLine(line);
		}else{
			return null;
		}
	}

	/**
	 * Intervals are drawn by the Gantt through their element, so there is no widget to return.
	 */
	public Widget getWidget() {
		return null;
	}

	@Override
	public void free() {
		super.free();
		
		// Checked and then nulled, so a second free call does nothing further to the element.
		if (_ganttElement != null) {
			_ganttElement.free();
			_ganttElement = null;
		}
	}
	
	public LyGanttElement getGanttElement() {
		return _ganttElement;
	}

}
