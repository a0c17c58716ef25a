/*
 * Web view of a Gantt interval. It parses the interval's begin and end strings into dates and
 * converts them to horizontal positions and widths using the owning LyJQGantt's scale. The gantt
 * is found once in the constructor through the parent line's view and is dereferenced there, so
 * the interval's parent must be a line. Parsed dates are cached. Most display setters call
 * refresh, which clears the cache and queues the whole gantt for reload instead of producing a
 * script of its own.
 */
package leon.view.web.jquery.component.gantt.interval;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import leon.misc.LyString;
import leon.view.LyComponent;
import leon.view.LyGantt;
import leon.view.LyInterval;
import leon.view.LyLine;
import leon.view.LyPeriod;
import leon.view.graphic.LyGraphicalInterval;
import leon.view.web.LyWebPageWriter;
import leon.view.web.jquery.component.LyJQInternalView;
import leon.view.web.jquery.component.gantt.LyJQGantt;
import leon.view.web.jquery.component.gantt.line.LyJQLine;

public class LyJQInterval extends LyJQInternalView implements LyGraphicalInterval {

	protected LyInterval _interval;
	protected Date _beginDate;
	protected Date _endDate;

	protected LyGantt _parentGantt;
	protected LyJQGantt _htmlGantt;

	public LyJQInterval(LyInterval i) {
		super(i);
		_interval = i;
		// _interval must be assigned first because getParentGantt reads its parent.
		_parentGantt = getParentGantt();
		_htmlGantt = (LyJQGantt) (_parentGantt.getInternalView());
	}

	public LyJQGantt getJQGantt() {
		return _htmlGantt;
	}

	@Override
	public void writeHtml(LyWebPageWriter pw) {
	}

	/**
	 * Cached after the first parse; a failed parse leaves null, so parsing is tried again on each
	 * call.
	 */
	public Date getBeginDate() {
		if (_beginDate == null) {
			_beginDate = parseDate(_interval.getBeginDate());
		}
		return _beginDate;
	}

	/**
	 * A missing or unparsable begin date places the interval at x = 0; otherwise the gantt maps
	 * the date to a pixel position.
	 */
	public float getXStartPosition() {
		Calendar beginCalendar = Calendar.getInstance();
		Date date = getBeginDate();
		if (date == null) {
			return 0;
		} else {
			beginCalendar.setTime(date);
			return _htmlGantt.getXPositionOfGivenDate(beginCalendar);
		}
	}

	public float getXEndPosition() {
		Calendar endCalendar = Calendar.getInstance();
		Date date = getEndDate();
		if (date == null) {
			return 0;
		} else {
			endCalendar.setTime(date);
			return _htmlGantt.getXPositionOfGivenDate(endCalendar);
		}
	}

	/**
	 * Width in gantt steps: a 12-hour interval with a one-day step (86,400,000 ms) gives 0.5. Both
	 * dates must parse, since neither is null-checked here.
	 */
	public float getIntervalPeriod() {
		long intervalPeriod = getEndDate().getTime() - getBeginDate().getTime();
		long stepWidth = _htmlGantt.getStepWidthInMilliSecond();
		return (float) intervalPeriod / stepWidth;
	}

	/**
	 * Dependencies are space-separated component ids looked up in the gantt; unknown ids are
	 * skipped, so "a b" with only a present yields [a], and null or empty input yields an empty
	 * vector.
	 */
	public Vector<LyInterval> getDependenciesVector() {

		String dependencies = _interval.getDependencies();
		Vector<LyInterval> result = new Vector<LyInterval>();

		if (dependencies != null && dependencies.length() > 0) {
			String[] dependenciesArray = LyString.stringToList(dependencies, ' ');
			if (dependenciesArray != null) {
				for (int k = 0; k < dependenciesArray.length; k++) {
					String intervalId = dependenciesArray[k];
					LyInterval intervalTmp = (LyInterval) (_parentGantt.getComponent(intervalId));
					if (intervalTmp != null)
						result.addElement(intervalTmp);
				}
				return result;
			}
		}
		return result;
	}

	public Date getEndDate() {
		if (_endDate == null) {
			_endDate = parseDate(_interval.getEndDate());
		}
		return _endDate;
	}

	/**
	 * Tries the gantt's date-time format, then its date-only format; any exception, including one
	 * from a null value, is swallowed and null is returned.
	 */
	public Date parseDate(String value) {

		DateFormat dateFormat = getDateTimeFormat();

		Date date = null;

		try {
			date = dateFormat.parse(value);
		} catch (Exception e) {
			// fall back to the date-only format
			try {
				dateFormat = getDateFormat();
				date = dateFormat.parse(value);
			} catch (Exception e1) {
			}
		}
		return date;
	}

	protected DateFormat getDateTimeFormat() {
		DateFormat dateFormat = _htmlGantt.getDateTimeFormat();
		return dateFormat;
	}

	protected DateFormat getDateFormat() {
		DateFormat dateFormat = _htmlGantt.getDateFormat();
		return dateFormat;
	}

	/**
	 * Returns null when the parent is not a line.
	 */
	protected LyGantt getParentGantt() {
		LyComponent parent = _interval.getParent();
		if (parent instanceof LyLine) {
			LyLine line = (LyLine) parent;
			LyJQLine htmlLine = (LyJQLine) line.getInternalView();
			return htmlLine.getParentGantt();
		} else
			return null;
	}

	public void addPeriod(LyPeriod lyPeriod, int index) {
		refresh();
	}

	public void removePeriod(LyPeriod lyPeriod) {
		refresh();
	}

	public void setBeginDate(String beginDate) {
		refresh();
	}

	public void setColor(String color) {
		refresh();
	}

	public void setDependencies(String dependencies) {
		refresh();
	}

	public void setDrawVerticalLines(boolean drawVerticalLines) {
		refresh();
	}

	public void setEndDate(String endDate) {
		refresh();
	}

	public void setFont(String font) {
		refresh();
	}

	public void setForegroundColor(String foregroundColor) {
		refresh();
	}

	public void setLabel(String label) {
		refresh();
	}

	public void setTooltip(String tooltip) {
		refresh();
	}

	public void setCenterLabel(String label) {
		refresh();
	}

	/**
	 * These four setters do not call refresh, so changing these settings queues no reload.
	 */
	public void setLeftResizable(boolean leftResizable) {
	}

	public void setMovable(boolean movable) {
	}

	public void setRightResizable(boolean rightResizable) {
	}

	public void setVerticalLinesColor(String verticalLinesColor) {
	}

	/**
	 * Clearing both cached dates makes the next getter re-parse the model's current strings before
	 * the gantt is redrawn.
	 */
	@Override
	public void refresh() {
		_beginDate = null;
		_endDate = null;
		_viewManager.addToReloadComponents(_parentGantt);
	}

	@Override
	public String getReloadScript() {
		return null;
	}

}
