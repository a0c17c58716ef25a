/*
 * Draws a Gantt time scale and its lines onto an AWT canvas, mapping a date range [_minimumDate,
 * _maximumDate] linearly onto the component width. getDateAbscisse and getAbscisseDate convert
 * between times and x positions, and almost every other method goes through them. paint fills the
 * background, draws a two-row scale band (upper coarse and lower fine), optionally a current-date
 * cursor, then clips to the area below the band and asks each LyStrutsLine from the parent to draw
 * itself. One Calendar instance is shared as scratch state: getScaleTime leaves it set to the
 * truncated step time, and drawScale reads fields from it right after. When setCheckComponentsSize
 * has been called, the next drawScales widens the date range step by step until every interval
 * lies strictly inside the visible width.
 */
package leon.view.web.struts.gantt;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import leon.misc.LyEnvironment;
import leon.view.LyGantt;
import leon.view.LyInterval;
import leon.view.LyLine;
import leon.view.setinterface.LyFreeInterface;
import leon.view.web.struts.LyStrutsGantt;
import leon.view.web.struts.LyStrutsInterval;
import leon.view.web.struts.LyStrutsLine;
import leon.view.win.swing.LySwingUtils;

public class LyStrutsGanttCanvas extends Canvas implements LyFreeInterface
{
    private static final long serialVersionUID = -443884417383806556L;

    public static final String __VERSION = "$Id: LyStrutsGanttCanvas.java 16172 2009-01-06 11:04:44Z builder $";

    public static int DEFAULT_WIDTH = 500;

    public static int DEFAULT_HEIGHT = 500;

    /**
     * Full height of the scale band in pixels; drawScales splits it into two 30-pixel rows, and
     * interval and line geometry is shifted down by this amount.
     */
    public static final int DEFAULT_SCALE_HEIGHT = 60;

    /**
     * Scale kinds ordered from finest to coarsest; getStepWidth, getScaleTime, addStep and
     * drawScale all branch on these values.
     */
    public static final short SCALE_SECOND = 1;

    public static final short SCALE_MINUTE = 2;

    public static final short SCALE_HOUR = 3;

    public static final short SCALE_DAY = 4;

    public static final short SCALE_WEEK = 5;

    public static final short SCALE_MONTH = 6;

    public static final short SCALE_YEAR = 7;

    protected LyStrutsGantt _parent;

    /**
     * Unit of the lower scale row; _bigScaleType is the unit of the upper row.
     */
    protected short _scaleType;

    protected short _bigScaleType;

    /**
     * Draw a tick only every Nth unit of the lower row (_bigStep for the upper row); 1 draws every
     * unit.
     */
    protected int _step;

    protected int _bigStep;

    protected String _weekInitial;

    protected DateFormat _dateFormat;

    protected DateFormat _timeFormat;

    protected DateFormat _monthYearFormat;

    protected DateFormat _monthFormat;

    /**
     * Shared scratch calendar: getScaleTime overwrites it, and drawScale reads its fields
     * immediately afterwards, so calls that move it must be followed by resetting it.
     */
    protected Calendar _calendar;

    /**
     * Bounds of the date range that spans the full canvas width; both must be set through setDates
     * before any coordinate conversion, which dereferences them.
     */
    protected Date _minimumDate;

    protected Date _maximumDate;

    /**
     * Bounds used by addStep when shrinking the range, so it never shrinks past these dates.
     */
    protected Date _minimumIntervalDate;
    protected Date _maximumIntervalDate;
    protected Date _firstBeginDate;

    protected Font _upperScaleFont;

    /**
     * Pixel widths of label strings, keyed by text only.
     */
    protected Hashtable<String, Integer> _stringsWidth;

    protected Color _scaleColor;

    protected Color _scaleLinesColor;

    protected Color _linesColor;

    protected Color _fontColor;

    protected Color _weekendColor;

    /**
     * Only whether this is positive matters here: a positive value makes paint draw the
     * current-date cursor.
     */
    protected int _currentDateRefreshPeriod;

    protected boolean _currentDateDisplayTime;

    protected Vector<_LySpecialDay> _specialDays;

    /**
     * Set by setCheckComponentsSize and cleared by drawScales after running checkComponentsSize
     * once per request.
     */
    protected boolean _checkComponentsSize;

    /**
     * Size last passed to setSize; paint forces the canvas back to it if the actual size differs.
     */
    protected Dimension _requiredSize;

    public LyStrutsGanttCanvas(LyStrutsGantt parent)
    {
        // Runs init through the no-argument constructor before the parent is stored.
        this();
        _parent = parent;
    }

    public LyStrutsGanttCanvas()
    {
        init();
    }

    /**
     * Resets every setting to its default: day lower scale, week upper scale, step 1,
     * default-locale formats and calendar, and no date range, so setDates must be called before
     * painting.
     */
    public void init()
    {
        _minimumDate = null;
        _maximumDate = null;
        _firstBeginDate = null;
        _minimumIntervalDate = null;
        _maximumIntervalDate = null;
        _scaleType = SCALE_DAY;
        _bigScaleType = SCALE_WEEK;
        _step = 1;
        _bigStep = 1;
        _weekInitial = null;
        _stringsWidth = new Hashtable<String, Integer>();
        _currentDateRefreshPeriod = -1;
        _currentDateDisplayTime = true;
        _specialDays = null;
        _checkComponentsSize = false;
        _requiredSize = null;

        _scaleColor = Color.GRAY;
        _scaleLinesColor = Color.DARK_GRAY;
        _linesColor = Color.GRAY;
        _fontColor = Color.BLACK;
        _weekendColor = Color.CYAN;

        _upperScaleFont = getFont();

        TimeZone tz = TimeZone.getDefault();
        Locale loc = Locale.getDefault();
        _calendar = Calendar.getInstance(tz, loc);

        _dateFormat = new SimpleDateFormat("dd/MM/yyyy", loc);
        _timeFormat = new SimpleDateFormat("HH:mm:ss", loc);
        _monthYearFormat = new SimpleDateFormat("MMM yyyy", loc);
        _monthFormat = new SimpleDateFormat("MMM", loc);

        resetView();
    }

    public void free()
    {
        // After this, methods that go through _parent (drawLines, getElementBounds,
        // checkComponentsSize, addSensitiveItem, getEnvironment) need setParent first.
        _parent = null;
    }

    public Dimension getPreferredSize()
    {
        // Always reports the static defaults, whatever size setSize recorded.
        return new Dimension(DEFAULT_WIDTH, DEFAULT_HEIGHT);
    }

    public void resetView()
    {
    }

    public Date getMinimumDate()
    {
        return _minimumDate;
    }

    public Date getMaximumDate()
    {
        return _maximumDate;
    }

    /**
     * A null pattern is ignored and the previous format stays.
     */
    public void setDateFormat(String dateFormat)
    {
        if (dateFormat == null)
            return;
        Locale loc = Locale.getDefault();
        _dateFormat = new SimpleDateFormat(dateFormat, loc);
    }

    public void setTimeFormat(String timeFormat)
    {
        if (timeFormat == null)
            return;
        Locale loc = Locale.getDefault();
        _timeFormat = new SimpleDateFormat(timeFormat, loc);
    }

    public void setDates(Date minimumDate, Date maximumDate, Date beginDate, Date endDate, boolean adjustMinDate,
            boolean adjustMaxDate)
    {
        // With adjustMinDate, the range is widened so beginDate is not cut off; e.g. min on the
        // 10th and begin on the 8th makes the 8th the new minimum. Both dates must be non-null
        // when the flag is set.
        if (adjustMinDate)
        {
            if (beginDate.before(minimumDate))
                minimumDate = new Date(beginDate.getTime());
        }
        if (adjustMaxDate)
        {
            if (endDate.after(maximumDate))
                maximumDate = new Date(endDate.getTime());
        }
        // Only the first beginDate ever passed is kept; later calls do not change it.
        if (_firstBeginDate == null)
            _firstBeginDate = beginDate;
        // Stores copies, so later changes to the caller's Date objects do not move the range.
        _minimumDate = new Date(minimumDate.getTime());
        _maximumDate = new Date(maximumDate.getTime());
    }

    public void setMinimumIntervalDate(Date minimumIntervalDate)
    {
        _minimumIntervalDate = new Date(minimumIntervalDate.getTime());
    }

    public void setMaximumIntervalDate(Date maximumIntervalDate)
    {
        _maximumIntervalDate = new Date(maximumIntervalDate.getTime());
    }

    /**
     * Pixel width of one unit of the chosen row, multiplied by its step unless ignoreStep is set;
     * e.g. 500 px over a 10-day range gives 50 px per day, or 100 px with _step 2. An unknown
     * scale type gives 0.
     */
    protected int getStepWidth(boolean upperScale, boolean ignoreStep)
    {
        int step = 0;
        short scaleType = upperScale ? _bigScaleType : _scaleType;
        if (scaleType == SCALE_SECOND)
            step = getSecondsStep(1L);
        else if (scaleType == SCALE_MINUTE)
            step = getSecondsStep(1L * 60);
        else if (scaleType == SCALE_HOUR)
            step = getSecondsStep(1L * 3600);
        else if (scaleType == SCALE_DAY)
            step = getDaysStep(1);
        else if (scaleType == SCALE_WEEK)
            step = getDaysStep(7);
        else if (scaleType == SCALE_MONTH)
            step = getDaysStep(30);
        else if (scaleType == SCALE_YEAR)
            step = getDaysStep(365);

        return step * (ignoreStep ? 1 : upperScale ? _bigStep : _step);
    }

    protected int getDaysStep(int days)
    {
        return getSecondsStep(24L * 60 * 60 * days);
    }

    /**
     * Converts a duration to pixels by taking the difference of two converted absolute times; the
     * range minimum cancels out, so only the duration matters, apart from a possible one-pixel
     * rounding from the two truncations.
     */
    protected int getSecondsStep(long seconds)
    {
        long step = 1000 * seconds;
        return getDateAbscisse(step) - getDateAbscisse(0L);
    }

    /**
     * A null date maps to the left edge, which lets callers pass an open end date without a check.
     */
    public int getDateAbscisse(Date date)
    {
        if (date == null)
            return 0;
        return getDateAbscisse(date.getTime());
    }

    /**
     * Linear mapping of an epoch-millisecond time to x; e.g. width 500 over a 10-day range, a time
     * two days after the minimum gives 500*2/10 = 100. Times outside the range give negative x or
     * x beyond the width.
     */
    public int getDateAbscisse(long time)
    {
        Dimension size = computeSize();
        Date realMinimumDate = getMinimumDate();
        Date realMaximumDate = getMaximumDate();
        long totalTime = realMaximumDate.getTime() - realMinimumDate.getTime();
        // An empty range maps every time to 0 instead of dividing by zero.
        if (totalTime == 0)
            return 0;
        long diff = time - realMinimumDate.getTime();
        // The product is computed in long arithmetic before dividing, so precision is kept; only
        // the final result is cast to int.
        int position = (int) ((size.width * diff) / totalTime);
        return position;
    }

    /**
     * Inverse of getDateAbscisse: x=0 gives the minimum date and x=width the maximum; e.g. x=100
     * of 500 over 10 days gives minimum plus 2 days.
     */
    public long getAbscisseDate(int abscisse)
    {
        Dimension size = computeSize();

        // Before the canvas has been laid out, the default 500x500 size is used so the division
        // below has a non-zero width.
        if (size == null || size.width == 0 || size.height == 0)
        {
            size = new Dimension(DEFAULT_WIDTH, DEFAULT_HEIGHT);
        }

        Date realMinimumDate = getMinimumDate();
        Date realMaximumDate = getMaximumDate();
        long totalTime = realMaximumDate.getTime() - realMinimumDate.getTime();
        long time = (abscisse * totalTime) / size.width;
        time += realMinimumDate.getTime();
        return time;
    }

    public Dimension computeSize()
    {
        return getSize();
    }

    /**
     * Truncates a time to the start of its unit in the shared calendar and leaves the calendar set
     * to that result. For day and coarser kinds it only truncates to midnight, not to the start of
     * the week, month or year; drawScale instead walks day by day and tests the day fields.
     */
    protected long getScaleTime(long time, short scaleType)
    {
        _calendar.setTimeInMillis(time);
        _calendar.set(Calendar.MILLISECOND, 0);
        if (scaleType == SCALE_YEAR || scaleType == SCALE_MONTH || scaleType == SCALE_WEEK
                || scaleType == SCALE_DAY)
        {
            _calendar.set(Calendar.HOUR_OF_DAY, 0);
            _calendar.set(Calendar.MINUTE, 0);
            _calendar.set(Calendar.SECOND, 0);
        }
        else if (scaleType == SCALE_HOUR)
        {
            _calendar.set(Calendar.MINUTE, 0);
            _calendar.set(Calendar.SECOND, 0);
        }
        else if (scaleType == SCALE_MINUTE)
        {
            _calendar.set(Calendar.SECOND, 0);
        }
        return _calendar.getTimeInMillis();
    }

    protected int getStringWidth(String s)
    {
        // Cache lookup is by text alone, using the component font measured on the first request.
        Object cache = _stringsWidth.get(s);
        if (cache != null)
            return ((Integer) cache).intValue();

        FontMetrics fm = getFontMetrics(getFont());
        int width = fm.stringWidth(s);
        _stringsWidth.put(s, new Integer(width));
        return width;
    }

    /**
     * Returns the pixel rectangle of an interval: x from its begin and end dates, y and height
     * from the parent's bounds for its line, moved down below the scale band. Returns null if the
     * parent has no bounds table or none for this line.
     */
    public Rectangle getElementBounds(LyInterval interval)
    {
        LyLine line = (LyLine) interval.getParent();
        LyStrutsLine htmlLine = (LyStrutsLine) line.getInternalView();

        Hashtable<LyStrutsLine, Rectangle> lineBounds = _parent.getLinesBounds();

        if (lineBounds == null)
            return null;

        Rectangle bounds = lineBounds.get(htmlLine);
        if (bounds == null)
        {
            return null;
        }


        LyStrutsInterval htmlInterval = (LyStrutsInterval) interval.getInternalView();

        Date beginDate = htmlInterval.getBeginDate();
        Date endDate = htmlInterval.getEndDate();

        int beginX = getDateAbscisse(beginDate);
        // An interval with no end date is drawn as a zero-width rectangle at its begin date.
        int endX = (endDate == null) ? beginX : getDateAbscisse(endDate);
        return new Rectangle(beginX, bounds.y + DEFAULT_SCALE_HEIGHT , endX - beginX,
                bounds.height);
    }

    public void setCheckComponentsSize()
    {
        _checkComponentsSize = true;
    }

    /**
     * Widens the date range until no interval touches or crosses either edge, by adding one
     * lower-scale unit on each side that needs it and then checking again. Intervals without a
     * begin date are skipped.
     */
    public void checkComponentsSize()
    {
        LyGantt gantt = (LyGantt) _parent.getViewComponent();
        Vector<LyInterval> intervals = new Vector<LyInterval>();
        gantt.getComponents(LyInterval.class, intervals);
        int n = intervals.size();
        Dimension size = getSize();
        boolean needLeft = false, needRight = false;
        for (int i = 0; i < n; i++)
        {
            LyInterval interval = intervals.elementAt(i);
            LyStrutsInterval htmlInterval = (LyStrutsInterval) interval.getInternalView();

            Date beginDate = htmlInterval.getBeginDate();
            if (beginDate == null)
                continue;
            Date endDate = htmlInterval.getEndDate();

            int diffBegin = getDateAbscisse(beginDate);

            // Distance from the interval end (or its begin if it has no end) to the right edge;
            // zero or negative means it reaches or passes the edge.
            int diffEnd = size.width - ((endDate == null) ? getDateAbscisse(beginDate) : getDateAbscisse(endDate));

            if (diffBegin <= 0)
            {
                needLeft = true;
            }
            if (diffEnd <= 0)
            {
                needRight = true;
            }
        }

        // Widen the range until every interval fits inside the visible area
        if (needLeft)
            addStep(true, false);
        if (needRight)
            addStep(false, false);
        // The recursion ends only once a pass finds no interval at an edge; each pass moves the
        // needed edges out by one unit.
        if (needLeft || needRight)
            checkComponentsSize();
    }

    /**
     * Moves one edge of the date range by one lower-scale unit: left or right edge, widening when
     * remove is false and shrinking when it is true. Month is taken as 365/12 days (2,628,000,000
     * ms) and year as 365 days; seconds is the 1000 ms start value.
     */
    public void addStep(boolean left, boolean remove)
    {
        long step = 1000;

        if (_scaleType == SCALE_MINUTE)
            step = step * 60;
        else if (_scaleType == SCALE_HOUR)
            step = step * 60 * 60;
        else if (_scaleType == SCALE_DAY)
            step = step * 60 * 60 * 24;
        else if (_scaleType == SCALE_WEEK)
            step = step * 60 * 60 * 24 * 7;
        else if (_scaleType == SCALE_MONTH)
            step = step * 60 * 60 * 24 * 365 / 12;
        else if (_scaleType == SCALE_YEAR)
            step = step * 60 * 60 * 24 * 365;

        // Negative step moves an edge earlier: widening the left edge or shrinking the right one;
        // e.g. widening left on a day scale subtracts 86,400,000 ms from the minimum.
        if (left && !remove || !left && remove)
            step = -step;

        if (remove)
        {
            // Shrinking starts from the current edge, or from the visible edge if that lies
            // further out, and is clamped so the earliest or latest interval date stays inside the
            // range.
            long time = left ? _minimumDate.getTime() : _maximumDate.getTime();
            time = time + step;
            if (left)
            {
                long minTime = _minimumIntervalDate.getTime();
                long minVisibleTime = getBeginDate().getTime();
                if (minVisibleTime < _minimumDate.getTime())
                    time = minVisibleTime + step;
                if (time > minTime)
                    time = minTime;
                // begin equals the new minimum, so only the max side can be widened here, up to
                // the visible end date.
                setDates(new Date(time), _maximumDate, new Date(time), getEndDate(), true, true);
            }
            else
            {
                long maxTime = _maximumIntervalDate.getTime();
                long maxVisibleTime = getEndDate().getTime();
                if (maxVisibleTime > _maximumDate.getTime())
                    time = maxVisibleTime + step;
                if (time < maxTime)
                    time = maxTime;
                setDates(_minimumDate, new Date(time), getBeginDate(), new Date(time), true, true);
            }

        }
        else
        {
            // Widening starts from the wider of the stored range and the currently visible range,
            // so a visible area larger than the range is not lost.
            long newMinimumTime = getBeginDate().getTime();
            long newMaximumTime = getEndDate().getTime();
            long minimumTime = _minimumDate.getTime();
            long maximumTime = _maximumDate.getTime();
            if (minimumTime < newMinimumTime)
                newMinimumTime = minimumTime;
            if (maximumTime > newMaximumTime)
                newMaximumTime = maximumTime;
            if (left)
                setDates(new Date(newMinimumTime + step), _maximumDate, new Date(newMinimumTime + step),
                        getEndDate(), true, true);
            else
                setDates(_minimumDate, new Date(newMaximumTime + step), getBeginDate(), new Date(newMaximumTime
                        + step), true, true);
        }
    }

    public void setSpecialDays(Vector<_LySpecialDay> days)
    {
        // A null or empty list is ignored and the current list stays; otherwise a copy of the list
        // is stored.
        if (days == null || days.size() == 0)
            return;
        _specialDays = new Vector<_LySpecialDay>(days);
    }

    /**
     * Returns the first entry in list order that matches the calendar's date, so earlier entries
     * win when several match.
     */
    protected _LySpecialDay getSpecialDay(Calendar calendar)
    {
        if (_specialDays == null || _specialDays.size() == 0)
            return null;
        int n = _specialDays.size();
        for (int i = 0; i < n; i++)
        {
            _LySpecialDay day = _specialDays.elementAt(i);
            if (day.matchDate(calendar))
                return day;
        }
        return null;
    }

    public Date getBeginDate()
    {
        return new Date(getAbscisseDate(0));
    }

    /**
     * Visible end date, taken at the right edge of the canvas.
     */
    public Date getEndDate()
    {
        int width = getSize().width;
        if (width == 0)
            width = DEFAULT_HEIGHT;
        return new Date(getAbscisseDate(width));
    }

    public void paint(Graphics g)
    {
        if (g == null)
            return;

        // Order matters: background, scale band, cursor, border, then the clipped lines, so later
        // layers draw over earlier ones.
        Dimension size = getSize();

        g.setColor(getBackground());
        g.fillRect(0, 0, size.width, size.height);

        drawScales(g, DEFAULT_SCALE_HEIGHT);

        if (_currentDateRefreshPeriod > 0)
            drawCurrentDateCursor(g, DEFAULT_SCALE_HEIGHT);

        // Restore the requested size and repaint if it was changed meanwhile
        if (_requiredSize != null && (size.width != _requiredSize.width || size.height != _requiredSize.height))
        {
            // Restoring the size changes getSize, so painting starts again with the new size and
            // this pass stops here.
            setSize(_requiredSize);
            paint(g);
            return;
        }

        g.setColor(getScaleLinesColor());
        g.drawRect(0, 0, size.width - 1, size.height - 1);

        // Restricts line drawing to the area below the scale band so bars cannot cover the scale;
        // setClip(null) afterwards removes the limit for later drawing.
        g.setClip(0, DEFAULT_SCALE_HEIGHT + 1, size.width, size.height - DEFAULT_SCALE_HEIGHT);

        drawLines(g, DEFAULT_SCALE_HEIGHT);

        g.setClip(null);
    }

    protected void drawScales(Graphics g, int height)
    {
        Dimension size = getSize();

        g.setFont(getFont());
        g.setColor(getScaleBackground());

        g.fillRect(0, 0, size.width, height);

        g.setColor(getLinesColor());
        g.drawLine(0, height / 2, size.width, height / 2);
        g.drawLine(0, height, size.width, height);

        g.setColor(getFontColor());

        // Runs before the scales are drawn so the scales use the range after any widening.
        if (_checkComponentsSize)
        {
            checkComponentsSize();
            _checkComponentsSize = false;
        }

        // Upper row first, then lower row; each call draws its own ticks and labels over the band
        // filled above.
        drawScale(g, height, true);
        drawScale(g, height, false);
    }

    /**
     * Walks time forward one unit at a time (one day for day, week, month and year kinds),
     * converts each truncated time to x, and draws a tick and label where the unit starts and the
     * step allows. The lower row also extends its ticks down through the whole chart.
     */
    protected void drawScale(Graphics g, int height, boolean upperScale)
    {
        long dayTime = 1000 * 60 * 60 * 24;
        Dimension size = getSize();
        Date minimumDate = getMinimumDate();
        long time = minimumDate.getTime();
        // Starts below any reachable x so the loop is entered at least once.
        int abscisse = -size.width;
        FontMetrics fm = g.getFontMetrics();
        int fontHeight = fm.getHeight();
        // Label baselines roughly centered in each row; with height 60 and a 14-pixel font, the
        // upper row gives (30+14)/2 = 22 and the lower row gives (90+14)/2 = 52.
        int yLabel = upperScale ? (height / 2 + fontHeight) / 2 : (3 * height / 2 + fontHeight) / 2;
        String label = "";

        int space = 2;

        int stepWidth = getStepWidth(upperScale, false);

        int previousDays = 1;

        short scaleType = upperScale ? _bigScaleType : _scaleType;
        int stepCount = -1;
        int step = (upperScale ? _bigStep : _step);

        // Number of units to step back before the left edge: seven days for a week row and 31 for
        // a month row, so the boundary before the first visible one is reached.
        if (scaleType == SCALE_WEEK)
            previousDays = 7;
        else if (scaleType == SCALE_MONTH)
            previousDays = 31;

        // Week, month and year rows advance one day per iteration; their branches below draw only
        // on a Monday, the 1st or day 1 of the year.
        long stepTime = 86400000;
        if (scaleType == SCALE_SECOND)
            stepTime = 1000;
        else if (scaleType == SCALE_MINUTE)
            stepTime = 60000;
        else if (scaleType == SCALE_HOUR)
            stepTime = 3600000;


        time = getScaleTime(getAbscisseDate(0), scaleType);

        _LySpecialDay specialDay = null;

        // Start a little before the visible area so the first partial step is drawn
        time -= stepTime * previousDays;

        while (abscisse <= size.width)
        {
            abscisse = getDateAbscisse(getScaleTime(time, scaleType));
            if (abscisse > size.width)
                break;

            // On the first drawn unit, the counter is seeded from the calendar field of that unit,
            // so the step pattern is aligned to calendar values; e.g. hour scale with step 6 ticks
            // at 0, 6, 12 and 18 when the walk starts on an hour divisible by 6.
            if (stepCount < 0)
            {
                if (scaleType == SCALE_SECOND)
                    stepCount = _calendar.get(Calendar.SECOND);
                else if (scaleType == SCALE_MINUTE)
                    stepCount = _calendar.get(Calendar.MINUTE);
                else if (scaleType == SCALE_HOUR)
                    stepCount = _calendar.get(Calendar.HOUR_OF_DAY);
                else if (scaleType == SCALE_DAY)
                    stepCount = _calendar.get(Calendar.DAY_OF_YEAR);
                else if (scaleType == SCALE_WEEK)
                    stepCount = _calendar.get(Calendar.WEEK_OF_YEAR);
                else if (scaleType == SCALE_MONTH)
                    stepCount = _calendar.get(Calendar.MONTH);
                else if (scaleType == SCALE_YEAR)
                    stepCount = _calendar.get(Calendar.YEAR);
            }


            int dayOfWeek = _calendar.get(Calendar.DAY_OF_WEEK);
            int dayOfMonth = _calendar.get(Calendar.DAY_OF_MONTH);

            boolean drawLine = false;
            boolean drawString = false;
            // Decided before the counter advances, so the counter value of the current unit
            // decides whether this tick is drawn.
            boolean drawStep = (stepCount % step == 0);
            boolean drawFader = false;

            // A matching special day shades from this unit's x to the next midnight's x across the
            // chart area below the band, in its own color or the weekend color.
            specialDay = getSpecialDay(_calendar);
            if (specialDay != null)
            {


                // This call moves the shared calendar to the next day.
                int endWeek = getDateAbscisse(getScaleTime(time + dayTime, SCALE_DAY));


                if (specialDay.getColor() != null)
                    g.setColor(specialDay.getColor());
                else
                    g.setColor(getWeekEndColor());
                g.fillRect(abscisse, height + 1, endWeek - abscisse + 1, size.height);

                // Reset the shared calendar to the current step
                getScaleTime(time, scaleType);
            }
            if (scaleType == SCALE_SECOND)
            {
                label = _timeFormat.format(_calendar.getTime());
                drawLine = true;
                if (stepWidth > getStringWidth(label) + space)
                    drawString = true;
            }
            else if (scaleType == SCALE_MINUTE)
            {

                label = _timeFormat.format(_calendar.getTime());
                drawLine = true;
                if (stepWidth > getStringWidth(label) + space)
                    drawString = true;
            }
            else if (scaleType == SCALE_HOUR)
            {

                // With a 12-hour step, the step test is replaced by a test on the hour itself:
                // ticks at 0 and 12, the 12 o'clock tick dotted, and no label.
                if (step == 12)
                {
                    drawStep = _calendar.get(Calendar.HOUR_OF_DAY) == 0
                            || _calendar.get(Calendar.HOUR_OF_DAY) == 12;
                    drawLine = true;
                    drawFader = _calendar.get(Calendar.HOUR_OF_DAY) == 12;
                }

                else
                {
                    // The upper hour row can show date and time together; if that does not fit,
                    // only the time is tried, then only the hour number.
                    if (upperScale && _currentDateDisplayTime)
                        label = _dateFormat.format(_calendar.getTime()) + " " + _timeFormat.format(_calendar.getTime());
                    else
                        label = _timeFormat.format(_calendar.getTime());
                    drawLine = true;
                    if (stepWidth > getStringWidth(label) + space)
                        drawString = true;
                    else
                    {
                        label = Integer.toString(_calendar.get(Calendar.HOUR_OF_DAY));
                        if (stepWidth > getStringWidth(label) + space)
                            drawString = true;
                    }
                }
            }
            else if (scaleType == SCALE_DAY)
            {
                label = Integer.toString(dayOfMonth);
                drawLine = true;
                if (stepWidth > getStringWidth(label) + space)
                    drawString = true;

            }
            else if (scaleType == SCALE_WEEK)
            {
                // A week row draws once per week on Mondays, labelled with the optional prefix
                // followed by the week number.
                if (dayOfWeek == Calendar.MONDAY)
                {
                    label = (_weekInitial == null ? "" : _weekInitial) + _calendar.get(Calendar.WEEK_OF_YEAR);
                    drawLine = true;
                    if (stepWidth > getStringWidth(label) + space)
                        drawString = true;
                }
            }
            else if (scaleType == SCALE_MONTH)
            {
                if (dayOfMonth == 1)
                {
                    label = _monthFormat.format(_calendar.getTime());
                    drawLine = true;
                    if (stepWidth > getStringWidth(label) + space)
                        drawString = true;
                }

            }
            else if (scaleType == SCALE_YEAR)
            {
                int dayOfYear = _calendar.get(Calendar.DAY_OF_YEAR);
                if (dayOfYear == 1)
                {
                    label = Integer.toString(_calendar.get(Calendar.YEAR));
                    drawLine = true;
                    if (stepWidth > getStringWidth(label) + space)
                        drawString = true;
                }
            }

            // The counter advances only on units that get a line, so week, month and year rows
            // count weeks, months and years, not the days walked.
            if (drawLine)
            {
                stepCount++;
                if (drawStep)
                {
                    g.setColor(getScaleLinesColor());
                    // Upper row ticks stay in the top half; lower row ticks fill the bottom half
                    // and continue through the chart.
                    if (upperScale)
                        g.drawLine(abscisse, 0, abscisse, height / 2);
                    else if (drawFader)
                        LySwingUtils.drawDotLine(g, abscisse, height / 2, abscisse, height);
                    else
                        g.drawLine(abscisse, height / 2, abscisse, height);

                    g.setColor(getLinesColor());
                    if (!upperScale)
                    {
                        if (drawFader)
                            LySwingUtils.drawDotLine(g, abscisse, height, abscisse, size.height);
                        else
                            g.drawLine(abscisse, height, abscisse, size.height);
                    }

                    // A label is drawn only if the unit width exceeds its text width plus 2
                    // pixels, so cramped labels are left out.
                    if (drawString)
                    {
                        g.setColor(getFontColor());

                        if (upperScale)
                            g.setFont(_upperScaleFont);
                        g.drawString(label, abscisse + space, yLabel);
                    }
                }
            }

            time += stepTime;
        }
    }

    /**
     * Draws a small downward triangle at today's x just below the band, a vertical line to the
     * bottom, and the date (with time if enabled). The label goes right of the line unless it
     * would pass the right edge; e.g. x=480, width 500 and text 60 gives 485+60 > 500, so it moves
     * to 480-5-60 = 415.
     */
    protected void drawCurrentDateCursor(Graphics g, int height)
    {
        g.setColor(getFontColor());

        int x = getDateAbscisse(new Date());
        Dimension size = getSize();

        int[] xArrow =
        { x - 5, x + 5, x };
        int[] yArrow =
        { height, height, height + 5 };
        String label = _dateFormat.format(new Date());
        if (_currentDateDisplayTime)
            label += " " + _timeFormat.format(new Date());

        FontMetrics fm = getFontMetrics(g.getFont());
        int textWidth = fm.stringWidth(label);
        int xLabel = x + 5;
        if (xLabel + textWidth > size.width)
            xLabel = x - 5 - textWidth;

        g.fillPolygon(xArrow, yArrow, 3);
        g.drawLine(x, height, x, size.height);
        g.drawString(label, xLabel, height + fm.getAscent());
    }

    protected void drawLines(Graphics g, int scaleHeight)
    {
        // Hashtable key order is unspecified, so lines may be drawn in any order; each line draws
        // itself into its own bounds below the scale band.
        Hashtable<LyStrutsLine, Rectangle> lineBounds = _parent.getLinesBounds();
        Enumeration<LyStrutsLine> lines = lineBounds.keys();

        while (lines.hasMoreElements())
        {
            LyStrutsLine line = lines.nextElement();
            Rectangle bounds = lineBounds.get(line);

            line.drawLine(g, bounds, scaleHeight);
        }
    }

    /**
     * Forwards to the parent, which keeps the clickable areas.
     */
    public void addSensitiveItem(Rectangle rect, String id, String tooltip)
    {
        _parent.addSensitiveItem(rect, id, tooltip);
    }

    public void setScaleBackground(Color scaleBackground)
    {
        _scaleColor = scaleBackground;
    }

    /**
     * Each color getter returns a fixed fallback when its field has been set to null; for lines
     * that fallback is dark gray, not the gray set by init.
     */
    public Color getScaleBackground()
    {
        if (_scaleColor != null)
            return _scaleColor;
        return Color.GRAY;
    }

    public void setScaleLinesColor(Color scaleLinesColor)
    {
        _scaleLinesColor = scaleLinesColor;
    }

    public Color getScaleLinesColor()
    {
        if (_scaleLinesColor != null)
            return _scaleLinesColor;
        return Color.DARK_GRAY;
    }

    public void setLinesColor(Color linesColor)
    {
        _linesColor = linesColor;
    }

    public Color getLinesColor()
    {
        if (_linesColor != null)
            return _linesColor;
        return Color.DARK_GRAY;
    }

    public void setFontColor(Color fontColor)
    {
        _fontColor = fontColor;
    }

    public Color getFontColor()
    {
        if (_fontColor != null)
            return _fontColor;
        return Color.BLACK;
    }

    public void setUpperScaleFont(Font font)
    {
        _upperScaleFont = font;
    }

    public void setWeekInitial(String weekInitial)
    {
        _weekInitial = weekInitial;
    }

    public void setWeekendColor(Color weekendColor)
    {
        _weekendColor = weekendColor;
    }

    public Color getWeekEndColor()
    {
        if (_weekendColor != null)
            return _weekendColor;
        return Color.CYAN;
    }

    public void setParent(LyStrutsGantt parent)
    {
        _parent = parent;
    }

    /**
     * Records the requested size even when it is unchanged, so paint can restore it; resetView
     * runs only when the size actually differs.
     */
    public void setSize(int w, int h)
    {
        Dimension size = getSize();
        super.setSize(w, h);
        _requiredSize = new Dimension(w, h);


        if (size.width != w || size.height != h)
        {
            resetView();
        }
    }

    public void setCurrentDateRefreshPeriod(int currentDateRefreshPeriod)
    {
        _currentDateRefreshPeriod = currentDateRefreshPeriod;
    }

    public void setCurrentDateDisplayTime(boolean currentDateDisplayTime)
    {
        _currentDateDisplayTime = currentDateDisplayTime;
    }

    public void setStep(int step)
    {
        _step = step;
    }

    public void setBigStep(int step)
    {
        _bigStep = step;
    }

    public void setScale(short scale)
    {
        _scaleType = scale;
    }

    public void setBigScale(short scale)
    {
        _bigScaleType = scale;
    }

    public LyEnvironment getEnvironment()
    {
        return _parent.getEnvironment();
    }

    /**
     * One day to highlight in the scale: TYPE_DAY_OF_WEEK matches a weekday every week,
     * TYPE_DAY_OF_YEAR matches the same month and day in any year, and TYPE_DAY matches one exact
     * date. Only the relevant fields of the stored calendar are compared, and a null color lets
     * the canvas use its weekend color.
     */
    public static class _LySpecialDay
    {
        public final static short TYPE_DAY_OF_WEEK = 0;
        public final static short TYPE_DAY_OF_YEAR = 1;
        public final static short TYPE_DAY = 2;

        short _type;

        Calendar _calendar;

        Color _color;

        public _LySpecialDay(short type, Calendar calendar, Color color)
        {
            super();
            _type = type;
            _calendar = calendar;
            _color = color;
        }

        public boolean matchDate(Calendar calendar)
        {
            if (_type == TYPE_DAY_OF_WEEK && calendar.get(Calendar.DAY_OF_WEEK) == _calendar.get(Calendar.DAY_OF_WEEK))
                return true;
            if (_type == TYPE_DAY_OF_YEAR && calendar.get(Calendar.MONTH) == _calendar.get(Calendar.MONTH)
                    && calendar.get(Calendar.DAY_OF_MONTH) == _calendar.get(Calendar.DAY_OF_MONTH))
                return true;
            if (_type == TYPE_DAY && calendar.get(Calendar.DAY_OF_YEAR) == _calendar.get(Calendar.DAY_OF_YEAR)
                    && calendar.get(Calendar.YEAR) == _calendar.get(Calendar.YEAR))
                return true;
            return false;
        }

        public Color getColor()
        {
            return _color;
        }
    }
}
