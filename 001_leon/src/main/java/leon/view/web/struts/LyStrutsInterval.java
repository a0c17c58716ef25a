package leon.view.web.struts;

import java.text.DateFormat;
import java.util.Date;

import leon.view.LyComponent;
import leon.view.LyGantt;
import leon.view.LyInterval;
import leon.view.LyLine;
import leon.view.LyPeriod;
import leon.view.graphic.LyGraphicalInterval;
import leon.view.web.LyWebObject;
import leon.view.web.LyWebPageWriter;

/**
 * Web implementation of the LyInterval graphical object.
 *
 */
public class LyStrutsInterval extends LyWebObject implements LyGraphicalInterval {
    public static final String __VERSION =
        "$Id: LyStrutsInterval.java 16172 2009-01-06 11:04:44Z devuser1 $";

    protected LyInterval _interval;
    protected Date _beginDate;
    protected Date _endDate;

    /**
     * Constructor
     */
    public LyStrutsInterval(LyInterval interval) {
        super(interval);
        _interval = interval;
    }

    /**
     * Writes the object itself in the HTML writer
     */
    public void writeHtml(LyWebPageWriter pw) {
        // nothing to add
    }

    /**
     * Writes the interval in the web page writer passed in parameter, inside an existing
     * line component.
     */
    public void writeInterval(LyWebPageWriter pw) {
        updateRefreshInfo(pw);
    }

    /**
     * Returns the beginning date of the interval.
     */
    public Date getBeginDate() {
        // Dates are parsed on first read and cached; refresh() clears the cache, so the next read
        // parses the model's current string again.
        if (_beginDate == null) {
            _beginDate = parseDate(_interval.getBeginDate());
        }
        return _beginDate;
    }

    /**
     * Returns the ending date of the interval.
     */
    public Date getEndDate() {
        if (_endDate == null) {
            _endDate = parseDate(_interval.getEndDate());
        }
        return _endDate;
    }

    /**
     * Tries the gantt's date-and-time format first, then falls back to its date-only format.
     * Returns null when neither format parses the string, because both parse errors are swallowed.
     */
    public Date parseDate(String s) {
        DateFormat df = getDateTimeFormat();
        Date res = null;
        try {
            res = df.parse(s);
        }
        catch (Exception e) {
            // try without time
            try {
                df = getDateFormat();
                res = df.parse(s);
            }
            catch (Exception e2) { }
        }
        return res;
    }

    /**
     * Returns a formatter for date and time to parse a date string.
     */
    protected DateFormat getDateTimeFormat() {
        // Both formats come from the enclosing gantt's web view, so every interval of one gantt
        // parses with that gantt's formats.
        LyGantt gantt = getParentGantt();
        LyStrutsGantt webGantt = (LyStrutsGantt) gantt.getInternalView();
        DateFormat df = webGantt.getDateTimeFormat();
        return df;
    }

    /**
     * Returns a date formatter to parse a date string when only date is used, not time.
     */
    protected DateFormat getDateFormat() {
        LyGantt gantt = getParentGantt();
        LyStrutsGantt webGantt = (LyStrutsGantt) gantt.getInternalView();
        DateFormat df = webGantt.getDateFormat();
        return df;
    }

    /**
     * Returns the Gantt object containing the interval.
     */
    protected LyGantt getParentGantt() {
        // A gantt is reached only through a parent line. Any other parent gives null.
        LyComponent line = _interval.getParent();
        if (line instanceof LyLine) {
            LyLine l = (LyLine) line;
            LyStrutsLine webLine = (LyStrutsLine) l.getInternalView();
            return webLine.getParentGantt();
        }
        else {
            return null;
        }
    }

    /**
     * Should be called when a period is added
     */
    public void addPeriod(LyPeriod period, int index) {
        // Period, date, style and label changes all trigger a full refresh of the interval rather
        // than an incremental update.
        refresh();
    }

    /**
     * Should be called when a period is removed from the interval
     */
    public void removePeriod(LyPeriod p) {
        refresh();
    }

    /**
     * Sets the beginning date of the interval.
     */
    public void setBeginDate(String beginDate) {
        refresh();
    }

    /**
     * Sets the interval color.
     */
    public void setColor(String color) {
        refresh();
    }

    /**
     * Sets the dependencies between intervals.
     */
    public void setDependencies(String dependencies) {
        refresh();
    }

    public void setDrawVerticalLines(boolean draw) {
        refresh();
    }

    /**
     * Sets the end date of the interval.
     */
    public void setEndDate(String endDate) {
        refresh();
    }

    /**
     * Sets the interval font.
     */
    public void setFont(String font) {
        refresh();
    }

    /**
     * Sets the font color for the interval label.
     */
    public void setForegroundColor(String foregroundColor) {
        refresh();
    }

    /**
     * Sets the interval label.
     */
    public void setLabel(String label) {
        refresh();
    }

    /**
     * Resize and move flags have no effect on the output of this view.
     */
    public void setLeftResizable(boolean b) {

    }

    public void setMovable(boolean b) {

    }

    public void setRightResizable(boolean b) {

    }

    /**
     * Sets the tooltip for the interval.
     */
    public void setTooltip(String tooltip) {
        refresh();
    }

    /**
     * Sets the center label.
     */
    public void setCenterLabel(String label) {
        refresh();
    }

    /**
     * Sets the color of the vertical lines
     */
    public void setVerticalLinesColor(String color) {
    }

    /**
     * Refreshes the interval.
     */
    @Override
    public void refresh() {
        // The cached dates are cleared before the parent refresh, so re-rendering reads the
        // model's current dates.
        _beginDate = null;
        _endDate = null;
        super.refresh();
    }

}
