/*
 * Renders a Gantt model as HTML: a tree of lines on the left and, on the right, a JPEG of the
 * planning painted on the server, overlaid with an image map of clickable areas, plus a toolbar
 * and a time-frame popup form. The constructor runs init, which builds the canvas and date
 * formats, then setContent, which computes the shown date range from the lines and pushes it to
 * both the model and the canvas. On each page build, writePlanning empties the per-pass line
 * bounds and clickable areas, asks every line to recompute its bounds, paints the image at a
 * height taken from those bounds and emits the map from the collected areas. Model change
 * notifications either request a full refresh or only regenerate the image and queue a script that
 * swaps the image source in the browser. setContent, resetContent and writePlanning lock on the
 * Gantt model while they read or change it.
 */
package leon.view.web.struts;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import leon.misc.LyColors;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.view.LyComponent;
import leon.view.LyDateBase;
import leon.view.LyDay;
import leon.view.LyGantt;
import leon.view.LyLine;
import leon.view.LyPopupMenu;
import leon.view.LyViewManager;
import leon.view.common.LyImageUtils;
import leon.view.graphic.LyGraphicalGantt;
import leon.view.setinterface.LyResetContentInterface;
import leon.view.setinterface.LySetIdleInterface;
import leon.view.setinterface.LySetPopupMenuInterface;
import leon.view.setinterface.LySetVisibleInterface;
import leon.view.web.LyWebConstants;
import leon.view.web.LyWebDecoration;
import leon.view.web.LyWebObject;
import leon.view.web.LyWebPageWriter;
import leon.view.web.LyWebViewManager;
import leon.view.web.struts.gantt.LyStrutsGanttCanvas;

/**
 * The HTML Gantt view class, 
 * used to write The HTML Gantt. 
 * 
 * @see LyGantt
 */

public class LyStrutsGantt extends LyWebPageWriter implements LyGraphicalGantt, LySetVisibleInterface, LyResetContentInterface, LySetIdleInterface,
	LySetPopupMenuInterface
{

    /** class version. */
    public static final String __VERSION = "$Id: LyStrutsGantt.java 40786 2012-09-14 06:53:07Z devuser $";

	/**
	 * Suffix added to the root controller id to name the planning buffer and iframe, so a
	 * controller "c1" gives "c1planning".
	 */
	protected static final String PLANNING = "planning".intern();

	/**
	 * Suffix added to the root controller id to name the buffer that holds the time-frame popup
	 * form, written by writeTimeFrame in preparePage.
	 */
	protected static final String TIME_FRAME = "time_frame".intern();

    /** the default window width (by default 700) in pixels. */
    public static int GANTT_WIDTH = 700;
    /** the default window height (by default 320) in pixels. */
    public static int GANTT_HEIGHT = 320;

    /**
     * When true, generateGanttImage deletes the oldest generated image file once MAX_TEMP_FILES
     * names are recorded; when false, no file is deleted and the name list keeps growing.
     */
    public static boolean CLEAR_GANTT_FILES = false;

	/**
	 * Static and shared by all instances; getDefaultFrame only returns it.
	 */
	protected static Frame _frame;

	/**
	 * Number of recorded image file names at which the oldest is removed, applied only when
	 * CLEAR_GANTT_FILES is set.
	 */
	protected static final int MAX_TEMP_FILES = 10;

	/**
	 * Off-screen canvas that paints the scales, special days and lines; it is created once in init
	 * and repainted into a fresh image by every generateGanttImage call.
	 */
	protected LyStrutsGanttCanvas _ganttCanvas;

	/**
	 * False while the constructor runs init and setContent, so generateGanttImage and
	 * refreshGanttImage skip painting until the canvas and dates are ready.
	 */
	protected boolean _initialized;

	////////////////////////////////////////////////////////
	// Instance variables
	////////////////////////////////////////////////////////
	protected LyGantt       _gantt;
	
	/**
	 * Local file paths of generated images, oldest first, used to delete old files when
	 * CLEAR_GANTT_FILES is set.
	 */
	protected Vector<String> _lastFileNames;

    /**
     * All three formats come from setDateFormat; the date-time one is the date pattern, a space
     * and the time pattern, and is used both to write the model's begin and end dates and to parse
     * them back.
     */
    protected DateFormat _dateFormat;
    protected DateFormat _timeFormat;
    protected DateFormat _dateTimeFormat;

    /**
     * Range computed by computeDates; getBeginDate and getEndDate fall back to these when the
     * model's date strings are missing or unparseable.
     */
    protected Date _minimumDate;
    protected Date _maximumDate;
    /**
     * Vertical band of each line in the planning image, stacked by setLineBounds;
     * generateGanttImage grows the image height to fit the lowest band.
     */
    protected Hashtable<LyStrutsLine, Rectangle> _lineBounds;
	/**
	 * Running top of the next band in setLineBounds; writePlanning resets it to 0 before the lines
	 * recompute their bounds.
	 */
	protected int _currentLinePosition;
	/**
	 * Clickable areas of the planning image mapped to a two-element array of item id and tooltip
	 * key; writePlanning turns each entry into an area of the image map.
	 */
	protected Hashtable<Rectangle, String[]> _sensitiveItems;

    /**
     * Image URLs resolved once in init and reused by the date selector and the time-frame type
     * radios in the generated scripts.
     */
    protected String _openSelectorButton;
    protected String _disabledOpenSelectorButton;
    protected String _yearDecreaseButton;
    protected String _monthDecreaseButton;
    protected String _monthIncreaseButton;
    protected String _yearIncreaseButton;

    /**
     * Current zoom; setZoomFactor compares the new value with it to decide whether the toolbar
     * must be reloaded, and writeToolsFrame uses it to enable the zoom buttons.
     */
    protected LyGantt.ZoomFactor _scale;

    /**
     * Line last passed to setSelectedLine; its isAllowHiding value decides whether the hide tool
     * is enabled.
     */
    protected LyLine _selectedLine;

    /**
     * Name of the frame holding the toolbar, captured by writeHtml in the frameset layout and
     * reloaded by refreshTools; it stays null otherwise.
     */
    protected String _mainFrameName;

	////////////////////////////////////
	// Methods
	////////////////////////////////////

    /**
     * Returns the default frame.
     * @return the default frame.
     */
    public static Frame getDefaultFrame()
    {
	    return _frame;
    } // end method getDefaultFrame 

    /**
     * Gives the six-digit hex form of a color through LyColors, with "000000" for a null color.
     */
    public static String getHexString(Color color)
    {
        if (color == null)
            return "000000";
        return LyColors.getHexString(color.getRed(), color.getGreen(), color.getBlue());
    }
	

	/****************************/
	/* Constructors             */
	/****************************/

	/**
	 * Create an LyStrutsGantt object.
	 * @param gantt an LyGantt.
	 */

	public LyStrutsGantt(LyGantt gantt)
	{
		super(gantt);
		_gantt       = gantt;
		_initialized = false;
		// init must run before setContent, which needs the canvas and the date-time format that
		// init creates.
		init();
		setContent();
		_initialized = true;
        
	}


    /**
     * Builds the onclick script of an image-map area, passing the item id, root controller and
     * selection action URL to the page's SelectTreeNode function; the id is embedded inside a
     * quoted script string.
     */
    protected String getSelectNodeScript(LyWebPageWriter pw, String id)
    {
        LyStrutsViewManager viewManager = (LyStrutsViewManager)getViewManager();
        String selectionUrl = viewManager.getActionURL("/selection");
        return "javascript:SelectTreeNode('"+id+"', '"+_gantt.getRootController()+"', '"+selectionUrl+"');";
    }

    /**
     * Builds the oncontextmenu script of an area; it ends with "return false;" so the browser's
     * own context menu is suppressed and InvokeTreeNodePopup shows the controller's menu instead.
     */
    protected String getPopupMenuNodeScript(LyWebPageWriter pw, String id)
    {
        LyStrutsViewManager viewManager = (LyStrutsViewManager)getViewManager();
        return "javascript:InvokeTreeNodePopup('"+id+"', '', '"+_gantt.getId()+"', '"+_gantt.getRootController()+"', '"
                +viewManager.getActionURL("/event")+"', '"+viewManager.getActionURL("/selection")+"', event);return false;";
    }

    /**
     * Shows the popup menu of a line (its controller's answer to a right click), in the popup menu's div of the view.
     */
    public void setPopupMenu(LyPopupMenu popup)
    {
        // The menu is shown in the div whose name is the popup-menu prefix followed by the parent
        // view's id code.
        LyStrutsViewManager viewManager = (LyStrutsViewManager)getWebViewManager();
        viewManager.setPopupMenu(popup, LyWebConstants.POPUP_MENU + _viewComponent.getParentView().getIdCode());
    }

    /**
     * Builds the ondblclick script of an area, which sends an event for the item id to the event
     * action of the root controller.
     */
    protected String getConsultNodeScript(LyWebPageWriter pw, String id)
    {
        LyStrutsViewManager viewManager = (LyStrutsViewManager)getViewManager();
        String actionUrl = viewManager.getActionURL("/event");
        return "javascript:InvokeAction('"+_gantt.getId()+"', '"+actionUrl+"', null, '"
                +_gantt.getRootController()+"', '"+id+"', null);";
    }

    /**
     * Returns false here, so writeHtml writes the planning inline and writePlanning and
     * writeToolsFrame skip their _rootUrl scripts.
     */
    public boolean isFrameSet()
    {
        return false;
    }

    /**
     * Counts the visible rows of all top-level lines and returns GANTT_HEIGHT once they reach
     * GANTT_HEIGHT / 24 rows, or -1 otherwise; with the default 320 the threshold is 320 / 24 = 13
     * rows.
     */
    public int getScrollHeightForSplitter(LyWebPageWriter pw)
    {
        int n = _gantt.getLineCount();
        int li = 0;
        for (int i = 0; i < n; i++)
        {
            LyLine line = _gantt.getLine(i);
            li += getVisibleLineCount(line);
        }
        return (li >= GANTT_HEIGHT / 24)? GANTT_HEIGHT : -1;
    }

    /**
     * Counts a line as one row plus, only when it is open, the rows of its child lines,
     * recursively; a hidden line counts 0 whatever its children, and non-line children are
     * ignored.
     */
    protected int getVisibleLineCount(LyLine line)
    {
        int n = line.getComponentCount();
        int li = 0;
        if (!line.isHidden())
        {
            li++;
            if (line.isOpen())
            {
                for (int ll = 0; ll < n; ll++)
                {
                    LyComponent son = line.getComponent(ll);
                    if (son instanceof LyLine)
                        li += getVisibleLineCount((LyLine)son);
                }
            }
            else return li;
        }
        else return li;
        return li;
    }

	/**
	 * Initialize the Gantt's internal view.
	 */
	public void init()
	{
        // The collections are replaced here, so calling init again drops all bounds, clickable
        // areas and recorded file names.
        super.init();
		_lastFileNames = new Vector<String>();
        _lineBounds = new Hashtable<LyStrutsLine, Rectangle>();
		_currentLinePosition = 0;
		_sensitiveItems = new Hashtable<Rectangle, String[]>();

		// createGanttCanvas also sets the three date formats, so they exist before setZoomFactor
		// and setContent use them.
		_ganttCanvas = createGanttCanvas();
		// During construction _initialized is still false, so the refreshGanttImage inside
		// setZoomFactor does nothing here.
		setZoomFactor(_gantt.getZoomFactor());

        _openSelectorButton = getImageUrl("LY_ARROW_DOWN_BIG_BUTTON");
        _disabledOpenSelectorButton = getImageUrl("LY_VERTICAL_EMPTY");
        _yearDecreaseButton = getImageUrl("LY_ARROW_YEAR_LEFT");
        _monthDecreaseButton = getImageUrl("LY_ARROW_MONTH_LEFT");
        _monthIncreaseButton = getImageUrl("LY_ARROW_MONTH_RIGHT");
        _yearIncreaseButton = getImageUrl("LY_ARROW_YEAR_RIGHT");

        _selectedLine = null;
        _mainFrameName = null;
        
	}


	/**
	 * Configures a new canvas from the environment's fonts, colors and translated week initial,
	 * and from the model's formats and current-date settings; a missing date or time pattern falls
	 * back to "dd/MM/yyyy" and "HH:mm:ss".
	 */
	protected LyStrutsGanttCanvas createGanttCanvas()
	{
		LyStrutsGanttCanvas ganttPanel = new LyStrutsGanttCanvas(this);
		String dateFormat = _gantt.getDateFormat();
		String timeFormat = _gantt.getTimeFormat();
		if (dateFormat == null)
			dateFormat = "dd/MM/yyyy";
		if (timeFormat == null)
			timeFormat = "HH:mm:ss";
		setDateFormat(dateFormat, timeFormat);
		ganttPanel.setFont(getFont("LY_GANTT_FONT"));
		ganttPanel.setUpperScaleFont(getFont("LY_GANTT_UPPER_SCALE_FONT"));
		ganttPanel.setWeekInitial(translate("LY_GANTT_SCALE_WEEK_INITIAL"));
		ganttPanel.setBackground(getColor("LY_GANTT_BACKGROUND"));
		ganttPanel.setScaleBackground(getColor("LY_GANTT_SCALE_BACKGROUND"));
		ganttPanel.setScaleLinesColor(getColor("LY_GANTT_SCALE_LINES"));
		ganttPanel.setLinesColor(getColor("LY_GANTT_LINES"));
		ganttPanel.setFontColor(getColor("LY_GANTT_FONT_COLOR"));
		ganttPanel.setWeekendColor(getColor("LY_GANTT_WEEKEND_COLOR"));
		ganttPanel.setDateFormat(dateFormat);
		ganttPanel.setTimeFormat(timeFormat);
		ganttPanel.setParent(this);
		ganttPanel.setCurrentDateRefreshPeriod(_gantt.getCurrentDateRefreshPeriod());
		ganttPanel.setCurrentDateDisplayTime(_gantt.isDisplayTimeSelector());
        return ganttPanel;
    }

    /**
     * A null pattern leaves the matching format unchanged; with "dd/MM/yyyy" and "HH:mm:ss" the
     * combined format is "dd/MM/yyyy HH:mm:ss", and with a null time pattern it is the date
     * pattern alone.
     */
    protected void setDateFormat(String dateFormat, String timeFormat)
    {
        if (dateFormat != null)
            _dateFormat = new SimpleDateFormat(dateFormat);
        if (timeFormat!= null)
            _timeFormat = new SimpleDateFormat(timeFormat);
        String dateTimeFormat = dateFormat;
        if (timeFormat != null)
            dateTimeFormat = dateTimeFormat + " " + timeFormat;
        _dateTimeFormat  = new SimpleDateFormat(dateTimeFormat);
    }

	/**
	 * Recomputes the range from the lines, writes it back into the model as formatted strings and
	 * gives it to the canvas as both the full range and the interval bounds, then rebuilds the
	 * special days.
	 */
	public void setContent()
	{
		synchronized(_gantt)
		{
			computeDates();
			boolean checkComponentsSize = true;
			// The canvas is asked to check component sizes only when the model had neither a begin
			// nor an end date before this call.
			if (_gantt.getBeginDate() != null || _gantt.getEndDate() != null)
				checkComponentsSize = false;
			Date minimumDate = _minimumDate;
			Date maximumDate = _maximumDate;
			// Writing the range back means that later getBeginDate and getEndDate calls parse
			// these strings rather than fall back to the cached fields.
			_gantt.setBeginDate(_dateTimeFormat.format(minimumDate));
			_gantt.setEndDate(_dateTimeFormat.format(maximumDate));
			_ganttCanvas.setDates(minimumDate, maximumDate, getBeginDate(), getEndDate(), true, true);
			_ganttCanvas.setMinimumIntervalDate(minimumDate);
			_ganttCanvas.setMaximumIntervalDate(maximumDate);
			if (checkComponentsSize)
				_ganttCanvas.setCheckComponentsSize();
		}
        resetSpecialDays();
	}

    /**
     * Turns each model day into a canvas special day with type 0 for a day of the week, 1 for a
     * day of the year and 2 otherwise; with no days the canvas receives null.
     */
    protected void resetSpecialDays()
    {
        TimeZone tz = TimeZone.getDefault();
        Locale loc = Locale.getDefault();
        int n = _gantt.getDayCount();
        Vector<LyStrutsGanttCanvas._LySpecialDay> result = null;
        // The vector is created only when there is at least one day; otherwise the loop does not
        // run and null is passed on.
        if (n > 0) result =  new Vector<LyStrutsGanttCanvas._LySpecialDay>(n);
        for (int i = 0; i < n; i++)
        {
            LyDay day = _gantt.getDay(i);
            Calendar calendar = Calendar.getInstance(tz, loc);
            short type;

            // A calendar of the default zone and locale set to the current time, with only its day
            // of week changed, stands for a weekly day.
            if (day.getType() == LyDay.Type.DAY_OF_WEEK)
            {
                type = 0;
                if (day.getDayOfWeek() == LyDay.DayOfWeek.MONDAY)
                    calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                else if (day.getDayOfWeek() == LyDay.DayOfWeek.TUESDAY)
                    calendar.set(Calendar.DAY_OF_WEEK, Calendar.TUESDAY);
                else if (day.getDayOfWeek() == LyDay.DayOfWeek.WEDNESDAY)
                    calendar.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);
                else if (day.getDayOfWeek() == LyDay.DayOfWeek.THURSDAY)
                    calendar.set(Calendar.DAY_OF_WEEK, Calendar.THURSDAY);
                else if (day.getDayOfWeek() == LyDay.DayOfWeek.FRIDAY)
                    calendar.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
                else if (day.getDayOfWeek() == LyDay.DayOfWeek.SATURDAY)
                    calendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
                else if (day.getDayOfWeek() == LyDay.DayOfWeek.SUNDAY)
                    calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
            }
            else if (day.getType() == LyDay.Type.DAY_OF_YEAR)
            {
                type = 1;
                // Yearly and other days take their date from the day's value string; a value that
                // parses with neither format is skipped.
                Date date = parseDate(day.getValue());
                if (date == null)
                    continue;
                calendar.setTime(date);
            }
            else
            {
                type = 2;
                Date date = parseDate(day.getValue());
                if (date == null)
                    continue;
                calendar.setTime(date);
            }
            Color color = getColor(day.getColor());
            LyStrutsGanttCanvas._LySpecialDay specialDay = new LyStrutsGanttCanvas._LySpecialDay(type, calendar, color);
            result.addElement(specialDay);
        }
        // The list handed to the canvas may hold fewer entries than the model has days when values
        // were skipped.
        _ganttCanvas.setSpecialDays(result);
    }

    /**
     * Compute the Gantt limit dates.
     */
    protected void computeDates()
    {
        // Takes the earliest begin and latest end limit over all top-level lines, then fills gaps:
        // with no begin, midnight of today in the default zone; with no end, begin plus 7 days;
        // with equal ends, 3 days each side. Parsed model dates override the result last.
        Date beginTmp = null;
        Date endTmp = null;
		Date minimumDate = null;
		Date maximumDate = null;
        for (int i = 0; i < _gantt.getLineCount(); i++)
        {
            LyLine line = _gantt.getLine(i);
            LyStrutsLine internal = (LyStrutsLine)line.getInternalView();
			beginTmp = internal.getLimitDate(false);
			endTmp = internal.getLimitDate(true);
			if (beginTmp != null)
			{
				if (minimumDate == null)
					minimumDate = beginTmp;
				else if (minimumDate.after(beginTmp))
					minimumDate = beginTmp;
			}
			if (endTmp != null)
			{
				if (maximumDate == null)
					maximumDate = endTmp;
				else if (maximumDate.before(endTmp))
					maximumDate = endTmp;
			}
        }

        // Seconds are zeroed but not milliseconds, so the fallback start keeps the current
        // millisecond value.
        if (minimumDate == null)
        {
            TimeZone tz = TimeZone.getDefault();
            Locale loc = Locale.getDefault();
            Calendar calendar = Calendar.getInstance(tz, loc);
            calendar.setTimeInMillis(new Date().getTime());
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            minimumDate = new Date(calendar.getTimeInMillis());
        }

        // 7*24*3600*1000L is 604800000 ms, one week after the start.
        if (maximumDate == null)
        {
            // +7 days
            maximumDate = new Date(minimumDate.getTime() + 7*24*3600*1000L);
        }
		else if (maximumDate.equals(minimumDate))
        {
			// Widening by 3 days (259200000 ms) each side turns a single instant into a six-day
			// span so the chart has width.
			minimumDate = new Date(minimumDate.getTime() - 3*24*3600*1000L);
			maximumDate = new Date(maximumDate.getTime() + 3*24*3600*1000L);
        }
        // These read the model's strings; when they fail to parse they return the range of the
        // previous computation, which is null on the first call.
        Date beginDate = getBeginDate();
        Date endDate = getEndDate();
		if (beginDate != null)
			minimumDate = new Date(beginDate.getTime());
		if (endDate != null)
			maximumDate = new Date(endDate.getTime());
        _minimumDate = new Date(minimumDate.getTime());
        _maximumDate = new Date(maximumDate.getTime());
    }

	/**
	 * Parses the model's begin string and falls back to _minimumDate, so the result is null only
	 * before the first computeDates.
	 */
	public Date getBeginDate()
	{
		String beginDate = _gantt.getBeginDate();
		Date result = parseDate(beginDate);
		return result == null ? _minimumDate : result;
	}

	public Date getEndDate()
	{
		String endDate = _gantt.getEndDate();
		Date result = parseDate(endDate);
		return result == null ? _maximumDate : result;
	}

	public DateFormat getDateFormat()
	{
		return _dateFormat;
	}

	public DateFormat getTimeFormat()
	{
		return _timeFormat;
	}

	public DateFormat getDateTimeFormat()
	{
		return _dateTimeFormat;
	}

	/**
	 * Tries the full date-time format first and then the date-only format, so a string without a
	 * time part still parses; it returns null for null input or when both fail.
	 */
	protected Date parseDate(String date)
	{
        if (date == null)
            return null;
		Date result = null;
		try { result = _dateTimeFormat.parse(date); }
		catch (Exception e)
		{
			try { result = _dateFormat.parse(date); }
			catch (Exception e1)
			{
			}
		}
		return result;
	}

    /**
     * Stacks bands downward: heights 20 then 30 give rectangles at y 0 and y 20, leaving the next
     * position at 50. Width and x are left at 0; only the vertical extent is used.
     */
    protected void setLineBounds(LyStrutsLine line, int lineHeight)
    {
        _lineBounds.put(line, new Rectangle(0, _currentLinePosition, 0, lineHeight));
        _currentLinePosition += lineHeight;
    }

    public Hashtable<LyStrutsLine, Rectangle> getLinesBounds()
    {
        return _lineBounds;
    }


	/**
	 * Wraps the component output in startComponent and endComponent and writes either a frameset
	 * page with a toolbar row and a planning iframe, or the planning inline in a table.
	 */
	public void writeHtml(LyWebPageWriter pw)
	{
		pw.startComponent(this);
		String controllerId = _gantt.getRootController();
		if (isFrameSet())
		{
			_mainFrameName = pw.getActiveName();
			String forceReload = "";
			String targetWindow = pw.getWindowName();
			int toolsHeight = 27;
			// A pending forced reload stamps the current time, which is then added to the iframe
			// URL so the browser fetches a fresh planning page.
			if (getForceReloadState())
			{
				_lastReloadTime = System.currentTimeMillis();
				setForceReloadState(false);
			}
			String targetWindowStr;
			if (targetWindow == null)
				targetWindowStr = "";
			else
				targetWindowStr = "&#38;" + LyWebConstants.TARGET_WINDOW + "=" + targetWindow;
			// The reload parameter is added whenever a reload time has been recorded, not only on
			// the request that set it.
			if (_lastReloadTime > 0)
				forceReload = "&#38;reload=" + _lastReloadTime;
			pw.append("<!-- Layout renderer : LyStrutsGantt 0 -->\n");
			pw.append("<body leftmargin='0' topmargin='0' marginwidth='0' marginheight='0' scroll='no'>\n");
			pw.append("<table height='100%' width='100%' border='0' cellpadding='0' cellspacing='0'>\n");
			pw.append("<tr height='" + toolsHeight + "'>\n");
			pw.append("<td>\n");
			writeToolsFrame(pw);
			pw.append("</td>\n");
			pw.append("</tr>\n");
			pw.append("<tr>\n");
			pw.append("<td>\n");
			pw.append("<iframe src='" + getRootUrl());
			pw.append("?" + LyWebConstants.PAGE + "=" + getId() + "&#38;" + LyWebConstants.FRAME
				+ "=" + controllerId + PLANNING + forceReload + targetWindowStr + "'");
			pw.append(" width='100%' height='100%' ly_height_scroll='1' ly_width_scroll='1'");
			pw.append(" name='" + controllerId + PLANNING + "' scrolling='auto'");
			pw.append(" marginwidth='0' marginheight='0'>\n");
			pw.append("</iframe>\n");
			pw.append("</td>\n");
			pw.append("</tr>\n");
			pw.append("</table></body>\n");
		}
		else
		{
			// Inline layout: the planning frame is written straight into this page without a
			// toolbar.
			pw.append("<table border='0' cellpadding='0' cellspacing='0'>\n");
			pw.append("<tr>\n");
			pw.append("<td>\n");
			writePlanningFrame(pw);
			pw.append("</td>\n");
			pw.append("</tr>\n");
			pw.append("</table>\n");
		}
		pw.endComponent(this);
	}

    /**
     * Fills two named buffers, the planning frame and the time-frame form; each is cleared before
     * it becomes active so content from a previous request is not appended to.
     */
    public void preparePage(String frame, String targetWindow)
    {
        super.preparePage(frame, targetWindow);
        String controllerId = _gantt.getRootController();
        clearBuffer(controllerId + PLANNING);
		setActiveBuffer(controllerId + PLANNING);
        writePlanningFrame(this);
        clearBuffer(controllerId + TIME_FRAME);
		setActiveBuffer(controllerId + TIME_FRAME);
        writeTimeFrame(this);
    }

	/**
	 * Lays out the tree and the planning image side by side; the tree column starts with a 60
	 * pixel spacer so its rows line up under the 60 pixel scale header painted at the top of the
	 * image.
	 */
	protected void writePlanningFrame(LyWebPageWriter pw)
	{
		pw.append("<div id=\"tree\">");
		pw.append("<table height='100%' border='0' cellpadding='0' cellspacing='0'><tr><td valign='top'>\n");
		int scaleHeight = 60;
		String bgColor = getHexColor("LY_TREE_BACKGROUND");
		String defaultColor = getHexColor("LY_DEFAULT_BACKGROUND");
		String borderColor = getHexColor("LY_GANTT_SCALE_LINES");
		setBackgroundColor(defaultColor, getActiveName());
		pw.append("<table height='" + scaleHeight + "' width='100%' cellpadding='0' cellspacing='0'>");
		pw.append("<tr height='" + scaleHeight + "'>");
		pw.append("<td height ='" + scaleHeight + "'>&nbsp;");
		pw.append("</td></tr></table>");
		// With the default GANTT_HEIGHT of 320 the tree area is 320 - 60 = 260 pixels tall.
		pw.append("<table border='0' cellpadding='0' cellspacing='0' height='" + (GANTT_HEIGHT - scaleHeight) + "'>");
		pw.append("<tr>");
		pw.append("<td bgcolor='" + bgColor + "' valign='top' style='border-top: solid 1px " + borderColor + ";border-left: solid 1px " + borderColor + ";border-bottom: solid 1px " + borderColor + ";'>");
		pw.append("<table border='0' cellpadding='0' cellspacing='1'>");
		pw.append("<tr><td bgcolor='" + bgColor + "' valign='top'>");
		writeTree(pw);
		pw.append("</td></tr></table>");
		pw.append("</td></tr></table>");
		pw.append("</td><td bgcolor='" + defaultColor + "'></td><td valign='top'>\n");
		pw.append("<div id='planning_" + _gantt.getIdCode() + "'>");
		writePlanning(pw);
		pw.append("</div>");
		pw.append("</td></tr></table>\n");
		pw.append("</div>");
	}
	

    /**
     * Writes the page scripts the tree needs (color variables and the Select, expand and consult
     * functions bound to this controller), the hidden form fields, then each top-level line
     * followed by page decorations.
     */
    public void writeTree(LyWebPageWriter pw)
	{
		String controllerId = _gantt.getRootController();
		LyWebDecoration deco = getWebViewManager().getDecoration();
		
		StringBuffer rootUrl = new StringBuffer();
		rootUrl.append(getRootUrl());
		rootUrl.append("?");
		rootUrl.append(LyWebConstants.CONTROLLER);
		rootUrl.append("=");
		rootUrl.append(controllerId);
		rootUrl.append("&#38;");
		rootUrl.append(LyWebConstants.SOURCE);
		rootUrl.append("=");
		rootUrl.append(_gantt.getId());

		String selectedColor = getHexColor("LY_TREENODE_SELECTED_BG_COLOR");
		String selectedTextColor = getHexColor("LY_TREENODE_SELECTED_FONT_COLOR");

		// The default color uses the inherited _bgColor field, not the tree background looked up
		// in writePlanningFrame.
		pw.addBeginScript("<script type='text/javascript'>var _defaultColor='"+_bgColor+"';</script>", false);
		pw.addBeginScript("<script type='text/javascript'>var _defaultTextColor='#000000';</script>", false);
		pw.addBeginScript("<script type='text/javascript'>var _selectColor='"+selectedColor+"';</script>", false);
		pw.addBeginScript("<script type='text/javascript'>var _selectTextColor='"+selectedTextColor+"';</script>", false);
	    pw.addBeginScript("<script type='text/javascript'>var _monoSelection='true';</script>", false);
	    pw.addBeginScript("<script type='text/javascript'>window.defaultStatus='';</script>", false);
	    pw.addCssScript("body {margin-top:3;margin-left:3}", false);

		// Select targets the form named after the controller, so setFormId below must use the same
		// controller id.
		StringBuffer selectScript = new StringBuffer();
		selectScript.append("<script type='text/javascript'>\n//<![CDATA[\nfunction Select(node)\n{\n");
		selectScript.append("SelectNode(window.document.");
		selectScript.append(controllerId);
		selectScript.append(",\"_select\",\"LySelectionItem.\",node,'','true',");
		selectScript.append("'");
		selectScript.append(controllerId);
		selectScript.append("');\n");
		selectScript.append("}\n//]]>\n</script>");
	    pw.addBeginScript(selectScript.toString(), false);

		// expand and consult call InvokeLink on the encoded root URL with the node appended;
		// expand also passes _type=expand and asks for the frames to be reloaded.
		StringBuffer openScript = new StringBuffer();
		openScript.append("<script type='text/javascript'>\n//<![CDATA[\nfunction expand(node)\n{\n");
		openScript.append("InvokeLink(\""+LyWebObject.encodeUrl(rootUrl.toString()));
		openScript.append("&#38;_value=\"+node+\"");
		openScript.append("&#38;_type=expand\",\"reload_frames\",\"true\");");
		openScript.append("}\n//]]>\n</script>");
	    pw.addBeginScript(openScript.toString(), false);

		StringBuffer consultScript = new StringBuffer();
		consultScript.append("<script type='text/javascript'>\n//<![CDATA[\nfunction consult(node)\n{\n");
		consultScript.append("InvokeLink(\""+LyWebObject.encodeUrl(rootUrl.toString()));
		consultScript.append("&#38;"+LyWebConstants.VALUE+"=\"+node,\"\",\"true\");");
		consultScript.append("\n}\n//]]>\n</script>");
	    pw.addBeginScript(consultScript.toString(), false);

		pw.setFormId(controllerId);
		pw.append("<input type='hidden' name='"+LyWebConstants.SELECTION_ITEM+"' value=''/>");
		pw.append("<input type='hidden' name='"+LyWebConstants.REFRESH+"' value='false'/>");

        int n = _gantt.getLineCount();
		// A new empty line serves as the common parent for all top-level lines; the last flag is
		// true only for the final one, which lets it draw the tree's end connector.
		LyStrutsLine root = new LyStrutsLine(new LyLine());
        for (int i = 0; i < n; i++)
        {
            LyLine line = _gantt.getLine(i);
            LyStrutsLine internal = (LyStrutsLine)line.getInternalView();
			internal.writeLine(pw, root, i == n -1);
        }
		deco.writePageDecoration(pw, 0);
		deco.writePageDecoration(pw, 6);
		deco.writePageDecoration(pw, 7);
		deco.writePageDecoration(pw, 1);
	} // end method writeTree


	/**
	 * Generate the planning image.
	 */
	protected String generateGanttImage()
	{
		// Paints the canvas into a new image of GANTT_WIDTH by a height that fits every line band,
		// writes it as a JPEG file in the temporary directory and returns its URL under the
		// temporary location, or null before construction ends.
		if (!_initialized)
			return null;
		String imagePath = "";
		int ganttWidth = GANTT_WIDTH;
        int ganttHeight = GANTT_HEIGHT;
		// Each band is offset by the 60 pixel scale header; for example a band at y 280 with
		// height 20 ends at 360, above the default 320, so the height becomes 365.
		Enumeration<Rectangle> rects = _lineBounds.elements();
		while (rects.hasMoreElements())
		{
			Rectangle rect = rects.nextElement();
			// 60 is the height of the scale header
			if (60 + rect.y + rect.height > ganttHeight)
			ganttHeight = 60 + rect.y + rect.height + 5;
		}
		// Only an image with a zero side is refused, and then an empty path is returned.
		if (ganttWidth != 0 && ganttHeight != 0)
		{
			_ganttCanvas.setSize(ganttWidth, ganttHeight);
			BufferedImage image = new BufferedImage(ganttWidth, ganttHeight, BufferedImage.TYPE_INT_BGR);
			_ganttCanvas.paint(image.getGraphics());

			LyViewManager viewManager = getViewManager();
			String tmpDir = viewManager.getTemporaryDir();
			String tmpRoot = viewManager.getTemporaryLocation();

			// Unique and cached File Image
			String imageFile = "";
			boolean createImage = true;
			String dateStamp = "";
			String ganttId = _gantt.getId();
			// The current time in milliseconds makes each name distinct and makes the browser load
			// the new picture instead of a cached one.
			dateStamp = "_" + (new java.util.Date()).getTime();
			imageFile = tmpDir + "/gantt_" + ganttId + dateStamp + ".jpg";
			imagePath = tmpRoot + "/gantt_" + ganttId + dateStamp + ".jpg";
			
			// The oldest file is deleted before the new name is recorded, so with the limit of 10
			// at most 10 names remain listed.
			if (CLEAR_GANTT_FILES)
			{
				if (_lastFileNames.size() >= MAX_TEMP_FILES)
				{
					String oldest =_lastFileNames.elementAt(0);
					File temp = new File(oldest);
					if (temp.exists()) temp.delete();
					_lastFileNames.removeElementAt(0);
				}
			}
			_lastFileNames.add(imageFile);
			if (createImage)
				LyImageUtils.encodeImage(image, tmpDir, imageFile);
			image.flush();
			image = null;
		}
		else
			imagePath = "";
		return imagePath;
	}


    /**
     * Under the model lock, recomputes all line bounds and clickable areas from scratch, paints
     * the image and writes the img element and, outside print mode, its image map.
     */
    public void writePlanning(LyWebPageWriter pw)
	{
		synchronized(_gantt)
		{
			updateRefreshInfo(pw);
			// Both tables and the position are emptied before the lines recompute, so bounds and
			// areas of lines that were removed do not survive into this pass.
			_sensitiveItems.clear();
			_lineBounds.clear();
			_currentLinePosition = 0;
			int n = _gantt.getLineCount();
			for (int i = 0 ; i < n ; i++)
			{
				LyLine line = _gantt.getLine(i);
				LyStrutsLine internal = (LyStrutsLine) line.getInternalView();
				internal.computeLineBounds();
			}
			// The image is painted after the loop because its height depends on the bounds just
			// computed.
			String imagePath = generateGanttImage();
			String ganttId = _gantt.getId();
			StringBuffer rootUrl = new StringBuffer();
			String controllerId = _gantt.getRootController();

			String targetWindow = pw.getWindowName();

			rootUrl.append(getRootUrl());
			rootUrl.append("?");
			rootUrl.append(LyWebConstants.CONTROLLER);
			rootUrl.append("=");
			rootUrl.append(controllerId);
			rootUrl.append("&#38;");
			rootUrl.append(LyWebConstants.SOURCE);
			rootUrl.append("=");
			rootUrl.append(ganttId);
			if (targetWindow != null)
			{
				rootUrl.append("&#38;");
				rootUrl.append(LyWebConstants.TARGET_WINDOW);
				rootUrl.append("=");
				rootUrl.append(targetWindow);
			}
			if (isFrameSet())
			{
				pw.addBeginScript("<script type='text/javascript'>\n//<![CDATA[\nvar _rootUrl='"+LyWebObject.encodeUrl(rootUrl.toString())+"';\n//]]>\n</script>",false);
			}
			pw.addBeginScript("<script type='text/javascript'>var _controllerId='"+controllerId+"';</script>", false);
			pw.addBeginScript("<script type='text/javascript'>window.defaultStatus='';</script>", false);
			// The img id "<gantt id>_background_image" is the element that refreshGanttImage's
			// SetImageSrc script later targets.
			pw.append("<img src='"+imagePath+"' usemap=\"#"+_gantt.getId()+"\" border='0' id='"+_gantt.getId()+"_background_image'/>\n");
			// Print mode writes the bare image with no clickable areas.
			if (!pw.isPrintMode())
			{
				pw.append("<map name='"+_gantt.getId()+"'>\n");
				Enumeration<Rectangle> ids = _sensitiveItems.keys();
				while (ids.hasMoreElements())
				{

					Rectangle rect = ids.nextElement();
					String [] strings = _sensitiveItems.get(rect);
					String id = strings[0];
					id = LyString.getJavascriptString(id);
					// When only a div is written the escaped id goes through one more layer of
					// quoting, so each backslash is doubled again.
					if (pw.writeDivOnly())
						id = LyString.replace(id, "\\", "\\\\");
					pw.append("<area");
					pw.append(" ondblclick=\"");
					pw.append(getConsultNodeScript(pw, id));
					pw.append("\"");
					pw.append(" onclick=\"");
					pw.append(getSelectNodeScript(pw, id));
					pw.append("\"");
					pw.append(" oncontextmenu=\"");
					pw.append(getPopupMenuNodeScript(pw, id));
					pw.append("\"");
					// Rectangle width and height become corner coordinates: x 10, y 60, width 100,
					// height 20 give coords "10,60,110,80".
					pw.append(" shape='rect' coords='"+rect.x+","+rect.y+","+(rect.x+rect.width)+","+(rect.y+rect.height));
					pw.append("'");
					if (strings[1] != null)
						pw.append(" title=\""+translate(strings[1])+"\"");
					pw.append("/>\n");
				}
				pw.append("</map>\n");
			} // end if
		} // end synchronized
	} // end method writePlanning


	/**
	 * Writes the toolbar: a date field with a find button, an optional hide button, the two zoom
	 * buttons, time frame, and interval and point creation, separated by separator images.
	 */
	protected void writeToolsFrame(LyWebPageWriter pw)
	{
		StringBuffer baseUrl = new StringBuffer();
		String controllerId = _gantt.getRootController();
		String separator = getImageUrl("LY_VERTICAL_SEPARATOR");
		baseUrl.append(getRootUrl());
		baseUrl.append("?");
		baseUrl.append(LyWebConstants.CONTROLLER);
		baseUrl.append("=");
		baseUrl.append(controllerId);

		LyWebDecoration deco = getWebViewManager().getDecoration();
		pw.addBeginScript("<style type='text/css' media='screen'>\n @import url('"+deco.getSkinFile()+"');\n</style>", false);
		if (deco.getSpecificCSSFile() != null)
			pw.addBeginScript("<style type='text/css' media='screen'>\n @import url('"+deco.getSpecificCSSFile()+"');\n</style>", false);

		if (isFrameSet())
		{
			pw.addBeginScript("<script type='text/javascript'>\n//<![CDATA[\nvar _rootUrl='"+baseUrl.toString()+"';\n//]]>\n</script>",false);
		}
		pw.addBeginScript("<script type='text/javascript'>var _controllerId='"+controllerId+"';</script>", false);
		pw.addBeginScript("<script type='text/javascript'>window.defaultStatus='';</script>", false);
		pw.setFormId(controllerId);
		pw.append("<div id=\"zone1\">");

		pw.append("<table border='0' height='100%'><tr>\n");
		pw.append("<td nowrap='true'  align='center'>");
		writeDateSelector(pw, "find_date", true);
		pw.append("</td>");
		writeTool(pw, "_findDate", "LY_GANTT_FIND_DATE", controllerId, "LY_GANTT_FIND_DATE", true);
		pw.append("<td nowrap='true'  align='center'><img src='"+separator+"'/></td>");
		if (_gantt.isAllowElementHiding())
		{
			writeTool(pw, "_hide", "LY_GANTT_HIDE_ELEMENT", controllerId, "LY_ACTION_HIDE", _selectedLine != null && _selectedLine.isAllowHiding());
			pw.append("<td nowrap='true'  align='center'><img src='"+separator+"'/></td>");
		}
		// Zoom in is disabled at the MONTH_DAY zoom and zoom out at HOUR_5MINUTES; setZoomFactor
		// reloads the toolbar when the zoom reaches or leaves one of these two.
		writeTool(pw, "_hZoomIn", "LY_GANTT_ZOOM_IN_H", controllerId, "LY_GANTT_ZOOM_IN_H", _scale != LyGantt.ZoomFactor.MONTH_DAY);
		writeTool(pw, "_hZoomOut", "LY_GANTT_ZOOM_OUT_H", controllerId, "LY_GANTT_ZOOM_OUT_H", _scale != LyGantt.ZoomFactor.HOUR_5MINUTES);
		writeTool(pw, "_timeFrame", translate("LY_GANTT_TIME_FRAME")+"...", controllerId, "LY_GANTT_TIME_FRAME", true);
		pw.append("<td nowrap='true'  align='center'><img src='"+separator+"'/></td>");
		writeTool(pw, "_createInterval", translate("LY_GANTT_CREATE_INTERVAL")+"...", controllerId, "LY_GANTT_CREATE_INTERVAL", true);
		writeTool(pw, "_createPoint", translate("LY_GANTT_CREATE_POINT")+"...", controllerId, "LY_GANTT_CREATE_POINT", true);
		pw.append("</tr></table>");
		pw.append("</div>");
	}

	/**
	 * Writes one toolbar cell; an enabled tool gets a link whose target depends on the id, while a
	 * disabled tool gets only its disabled image with no link.
	 */
	protected void writeTool(LyWebPageWriter pw, String id, String label, String controller, String image, boolean enabled)
	{
		pw.append("<td nowrap='true'  align='center'>");
		// The if-else chain below is the single statement of this if, so none of the three links
		// is written for a disabled tool, matching the closing anchor written only when enabled.
		if (enabled)
		if ("_timeFrame".equals(id))
		{
			String controllerId = _gantt.getRootController();
			pw.append("<a href=\"javascript:OpenGanttTimeFramePopup('"+getRootUrl()+"?"+
				LyWebConstants.PAGE+"="+getId()+"&#38;"+LyWebConstants.FRAME+"="+controllerId+TIME_FRAME+"'"+");\"");
			pw.append(" onmouseover='window.status=\"");
			pw.append(LyString.getJavascriptString(translate(label)));
			pw.append("\";return true;'>");
		}
		else if ("_findDate".equals(id))
		{
			String controllerId = _gantt.getRootController();
			pw.append("<a href=\"javascript:FindDate(window.document."+controllerId);
			pw.append(",'find_date','|'");
			pw.append(",'"+controller+"')\"");
			pw.append(" onmouseover='window.status=\"");
			pw.append(LyString.getJavascriptString(translate(label)));
			pw.append("\";return true;'>");
		}
		else
		{
			pw.append("<a class='toolLabel' href=\"javascript:InvokeAction('");
			pw.append(id);
			pw.append("','");
			pw.append("&#38;");
			pw.append(LyWebConstants.SOURCE);
			pw.append("=");
			pw.append(id);
			pw.append("',");
			pw.append("'"+LyWebConstants.RELOAD_FRAMES+"'");
			pw.append(",'"+controller+"')\"");
			pw.append(" onmouseover='window.status=\"");
			pw.append(LyString.getJavascriptString(translate(label)));
			pw.append("\";return true;'>");
		}
		// The title always shows the translated label, so a disabled tool still has its tooltip.
		pw.append("<img src='");
		if (enabled) pw.append(getImageUrl(image));
		else pw.append(getDisabledImageUrl(image));
		pw.append("' title=\""+translate(label)+"\" ");
		pw.append("align='middle'");
		if (!enabled) pw.append(" class='disabledTool'");
		pw.append(" border='0'/>");
		if (enabled)
			pw.append("</a>");
		pw.append("</td>\n");
    }


	/**
	 * Writes the time-frame popup form: a radio group for the unit, a number field, begin and end
	 * date selectors, and validate and cancel commands.
	 */
	protected void writeTimeFrame(LyWebPageWriter pw)
	{
		String controllerId = _gantt.getRootController();
		String radioName = "type";
		String labelFont = getFontString("LY_DEFAULT_FONT");
		String commandsFont = getFontString("LY_COMMANDS_FONT", "LY_COMMANDS_FONT_COLOR");

		pw.addCssScript(".label{"+labelFont+"}", false);

		pw.setTitle("LY_GANTT_TIME_FRAME");
		pw.setFormId(controllerId);
		pw.append("<div id=\"zone1\">");
		pw.append("<table border='0' height='100%' width='100%'><tr><td valign='top'><font class='toolbarLabel'>");
		pw.append(translate("LY_GANTT_TIME_FRAME_TYPE"));
		pw.append("</font>");
		pw.append("<table border='1' cellspacing='0' width='100%'>\n");
		pw.append("<tr>");
		pw.append("<td nowrap='true'  align='center'>");
        LyWebDecoration deco = getWebViewManager().getDecoration();
        deco.writePageDecoration(pw, 22);
		pw.append("<table height='100%' width='100%'><tr><td align='center' valign='top'>");
        pw.append("<!-- skin form fields begin -->\n<table class='formOutsideBorder' border='0' ");
        pw.append("cellpadding='0' cellspacing='0' width='100%'>\n<tr>\n<td valign='top' align='center'>\n");
        pw.append("<table class='formBorder' border='0' ");
        pw.append("cellpadding='0' cellspacing='0'>\n<tr>\n<td valign='top'>\n");
        pw.append("<table  align='center' width='100%' ");
        pw.append("width='100%' ");
        pw.append("height='100%' ");
        pw.append("border='0' cellspacing='1' cellpadding='2'><tr><td class='skinFieldValue'>\n");
		pw.append("<table border='0' width='100%'><tr>\n");
		// Every radio calls ChangeType with the same button images; only the "dates" choice passes
		// true.
		pw.append("<td class='label' nowrap='yes'><input type='radio' name='"+radioName+"' value='month' checked='yes'\n");
		pw.append(" onClick=\"ChangeType(window.document."+controllerId+",false,'"+_openSelectorButton+
                "','"+_disabledOpenSelectorButton+"')\">"+translate("LY_MONTHS")+"</td>");
		pw.append("<td class='label' nowrap='yes'><input type='radio' name='"+radioName+"' value='day'\n");
		pw.append(" onClick=\"ChangeType(window.document."+controllerId+",false,'"+_openSelectorButton+
                "','"+_disabledOpenSelectorButton+"')\">"+translate("LY_DAYS")+"</td>");
		pw.append("<td class='label' nowrap='yes'><input type='radio' name='"+radioName+"' value='hour'\n");
		pw.append(" onClick=\"ChangeType(window.document."+controllerId+",false,'"+_openSelectorButton+
                "','"+_disabledOpenSelectorButton+"')\">"+translate("LY_HOURS")+"</td>");
		pw.append("<td class='label' nowrap='yes'><input type='radio' name='"+radioName+"' value='minute'\n");
		pw.append(" onClick=\"ChangeType(window.document."+controllerId+",false,'"+_openSelectorButton+
                "','"+_disabledOpenSelectorButton+"')\">"+translate("LY_MINS")+"</td>");
		pw.append("<td class='label' nowrap='yes'><input type='radio' name='"+radioName+"' value='dates'\n");
		pw.append(" onClick=\"ChangeType(window.document."+controllerId+",true,'"+_openSelectorButton+
                "','"+_disabledOpenSelectorButton+"')\">"+translate("LY_GANTT_TIME_FRAME_DATE")+"</td>");
		pw.append("</tr></table>\n");
		pw.append("\n");

        pw.append("</td></tr></table>");
        pw.append("</td>\n</tr></table>\n</td>\n</tr></table>\n<!-- skin form field end -->\n");

		pw.append("</td></tr></table>");
		deco.writePageDecoration(pw, 23);
		pw.append("</td>");
		pw.append("</tr>");
		pw.append("</table>\n");
		pw.append("<font class='toolbarLabel'>");
		pw.append(translate("LY_GANTT_TIME_FRAME_DATA"));
		pw.append("</font>");
		pw.append("<table border='1' cellspacing='0' width='100%'>\n");
		pw.append("<tr>");
		pw.append("<td nowrap='true' align='left'>");
        deco.writePageDecoration(pw, 22);

		pw.append("<table height='100%' width='100%'><tr><td align='center' valign='top'>");
        pw.append("<!-- skin form fields begin -->\n<table class='formOutsideBorder' border='0' ");
        pw.append("cellpadding='0' cellspacing='0' width='100%'>\n<tr>\n<td valign='top' align='center'>\n");
        pw.append("<table class='formBorder' border='0' ");
        pw.append("cellpadding='0' cellspacing='0'>\n<tr>\n<td valign='top'>\n");
        pw.append("<table  align='center' ");
        pw.append("width='100%' ");
        pw.append("height='100%' ");
        pw.append("border='0' cellspacing='1' cellpadding='2'>\n");

		// The message holds "%1" for the page script to fill, with the field label as the second
		// argument.
		String errorMessage = getMessage("LY_ER_MATCH_FORMAT", new String[] {"%1", "LY_GANTT_TIME_FRAME_NUMBER"});

		pw.append("<tr>");
		pw.append("<td nowrap='yes' class='skinFieldCaption'><font class='label'>"+
			translate("LY_GANTT_TIME_FRAME_NUMBER")+" :&nbsp;</font></td>");
		// The field accepts at most 4 characters and CheckIntegerField is given 0 and 1000 as its
		// bounds.
		pw.append("<td align='left' class='skinFieldValue' colspan='3'><input name='number' value='' maxlength='4' size='4'");
		pw.append(" onChange=\"javascript:CheckIntegerField(window.document."+controllerId+",'number',0,1000"+
			",'"+errorMessage+"'");
		pw.append(");\"/></td>");
		pw.append("</tr>");

		pw.append("<tr>");
		pw.append("<td nowrap='yes' class='skinFieldCaption'><font class='label'>"+
			translate("LY_GANTT_TIME_FRAME_BEGIN")+" :&nbsp;</font></td>");
		pw.append("<td class='skinFieldValue'>");
		// The begin and end selectors are written disabled, as the first radio, "month", is the
		// one checked.
		writeDateSelector(pw, "begin_date", false);
		pw.append("</td>");
		
		pw.append("<td nowrap='yes' class='skinFieldCaption'><font class='label'>"+
			translate("LY_GANTT_TIME_FRAME_END")+" :&nbsp;</font></td>");
		pw.append("<td class='skinFieldValue'>");
		writeDateSelector(pw, "end_date", false);
		pw.append("</td></tr>");

		pw.append("\n");
        pw.append("</table>");
        pw.append("</td>\n</tr></table>\n</td>\n</tr></table>\n<!-- skin form field end -->\n");

		pw.append("</td></tr></table>");
        deco.writePageDecoration(pw, 23);
		pw.append("</td>");
		pw.append("</tr>");
		pw.append("</table></td></tr>\n");

		pw.addCssScript(".commands{"+commandsFont+"text-decoration:none;"+"}", false);
		pw.append("<tr><td valign='bottom'><table cellpadding='1' cellspacing='1' border='0'  align='center'><tr>");
		pw.append("<td align='right'>");
        // The short codes 1 and 6 are passed unchanged to ValidateGanttTimeFramePopup in the
        // command's link.
        writeCommand(pw, (short)1, "LY_VALIDATE");
        pw.append("</td><td align='left'>");
        writeCommand(pw, (short)6, "LY_CANCEL");
        pw.append("</td>");
        pw.append("</tr></table>");
        pw.append("</td></tr></table></div>");
	}

	/**
	 * Writes a date input, an optional time input and a button that opens a hidden iframe
	 * calendar; a hidden field named by id holds the combined value, while the visible inputs use
	 * the id with "_date" and "_time".
	 */
	protected void writeDateSelector(LyWebPageWriter pw, String id, boolean enabled)
	{
        String controllerId = _gantt.getRootController();
        LyEnvironment environment = getEnvironment();
        Locale locale = environment.getDateLocale();
        LyDateBase.Type type = _gantt.isDisplayTimeSelector() ? LyDateBase.Type.DATE_TIME : LyDateBase.Type.DATE;
		String dateFormat = translate("LY_DATE_FORMAT");
        String errorMessage = getMessage("LY_ER_MATCH_FORMAT", new String[] {"%1", "LY_GANTT_TIME_FRAME_BEGIN"});

		pw.append("<table border='0' cellpadding='0' cellspacing='0'>\n");
        pw.append("<tr valign='middle'  align='center'>\n\n");
        pw.append("<td><input type='hidden' name='"+id+"' value='' />\n");
        pw.append("<input");
		// A disabled selector has its inputs disabled and its button image given zero width, so no
		// button shows.
		if (!enabled)
		pw.append(" disabled='true'");
		pw.append(" name='"+id+"_date' size='10'");
		pw.append(" value=''");
		pw.append(" onfocus=\"StorePreviousValue(this)\"");
		pw.append(" onBlur=\"UpdateDateOnBlur(window.document."+controllerId+",'"+id+"','"+id+"_date','"+
                id+"_time',"+"'"+type+"','"+locale+
			"','"+"true','"+dateFormat+"','"+errorMessage+"',true)\" ");
		pw.append(" maxlength='10'/>\n");
        pw.append("</td>\n<td>\n");

        String scriptRoot = getWebViewManager().getScriptsDir();
        String dateStatus = translate("LY_OPEN_DATE_SELECTOR");
		dateStatus = getHtmlString(dateStatus);
        String image = _openSelectorButton;
        if (!enabled)
            image = _disabledOpenSelectorButton;
        pw.append("<img src=\""+image+"\" border='0'  align='middle' name='"+id+"_button'");
        pw.append(" onClick=\"javascript:ShowDateSelector('"+id+"_date_selector', '"+scriptRoot+
            "',window.document."+controllerId+",'"+id+"',"+"'"+id+"_date','"+id+"_time"+
            "','"+locale+"','"+_yearDecreaseButton+"','"+_monthDecreaseButton+"','"+_monthIncreaseButton+"','"+
            _yearIncreaseButton+"','"+type+"');\"");
		if (!enabled)
        pw.append(" width='0'");
        pw.append("/>");

        pw.append("</td><td>&nbsp;\n");
        // The time input appears only when the model displays a time selector, which also makes
        // type DATE_TIME in the scripts.
        if (type == LyDateBase.Type.DATE_TIME)
        {
            String timeFormat = translate("LY_TIME_FORMAT");
            int size = 8;
            pw.append("<input");
            if (!enabled)
                pw.append(" disabled='true'");
            pw.append(" name='"+id+"_time' size='"+size+"'");
            pw.append(" value=''");
            pw.append(" onfocus=\"StorePreviousValue(this)\"");
            pw.append(" onBlur=\"javascript:UpdateTimeOnBlur(window.document."+controllerId+
                ",'"+id+"','"+id+"_date','"+id+"_time'"+
                ",'"+type+"','"+locale+"',"+"'true','"+timeFormat+
                "','"+errorMessage+"')\" ");
            pw.append(" maxlength='"+size+"'/>");
        }
        pw.append("</td></tr>\n");
        pw.append("<tr><td colspan='2'>\n");
        // The calendar iframe starts hidden at 155 by 155 pixels and takes its id from the field
        // id, which ShowDateSelector uses to find it.
        pw.append("\n<iframe src='");
        pw.append(getWebViewManager().getScriptsDir()+"/blank.html");
        pw.append("' id='"+id+"_date_selector' ");
        pw.append("name='"+id+"_date_selector' style='position:absolute;width:155px;height:155px;visibility:hidden;' ");
        pw.append("scrolling='no' frameborder='0'>");
        pw.append("</iframe>\n");
        pw.append("</td></tr>\n");
        pw.append("</td></tr></table>\n");
	}


	/**
	 * Writes a three-cell button: left image, a center cell whose background and link carry the
	 * label, and right image; mouse over and out swap all three to their hover images.
	 */
	protected void writeCommand(LyWebPageWriter pw, short action, String label)
	{

        String left = getImageUrl("LY_COMMAND_LEFT");
        String right = getImageUrl("LY_COMMAND_RIGHT");
        String center = getImageUrl("LY_COMMAND_CENTER");
        String leftOver = getImageUrl("LY_COMMAND_LEFT_OVER");
        String rightOver = getImageUrl("LY_COMMAND_RIGHT_OVER");
        String centerOver = getImageUrl("LY_COMMAND_CENTER_OVER");

        String controllerId = _gantt.getRootController();
		String imageSize = "";
		// A two-element size gives width and height, a single element only the height; null adds
		// no size attributes.
		int size[] = getImageSize("LY_COMMAND_LEFT", true);
		if (size != null)
        {
			if (size.length == 2)
				imageSize = "width='"+size[0]+"' height='"+size[1]+"'";
			else
				imageSize = "height='"+size[0]+"'";
		}
		pw.append("<table border='0' cellspacing='0' cellpadding='0'>\n");
		pw.append("<tr height='23'><td align='right'");
		if (size != null && size.length == 2)
			pw.append(" width='"+size[0]+"'");
		pw.append("><img src='");
        pw.append(left);
        pw.append("' ");
		pw.append(imageSize);
		pw.append(" name='imageLeft"+label+"'");
        pw.append("/></td>\n");
        pw.append("<td background='");
        pw.append(center);
        pw.append("' id='imageBg"+label+"'>\n");

        // The link submits the time-frame form through ValidateGanttTimeFramePopup with the field
        // names used in writeTimeFrame and the action code.
        pw.append("<a href=\"javascript:ValidateGanttTimeFramePopup(window.document."+controllerId+",'"+controllerId+
            "','type', 'number', 'begin_date', 'end_date',"+action+",'"+'|'+"');\"");
        pw.append(" onMouseOver=\"changeLineBg(imageBg"+label+", '");
        pw.append(centerOver);
        pw.append("', '');rollover(imageLeft"+label+",'");
        pw.append(leftOver);
        pw.append("','');rollover(imageRight"+label+",'");
        pw.append(rightOver);
		pw.append("','')\"");
        pw.append(" onMouseOut=\"changeLineBg(imageBg"+label+", '");
        pw.append(center);
        pw.append("','');rollout(imageLeft"+label+",'");
        pw.append(left);
        pw.append("','');rollout(imageRight"+label+",'");
		pw.append(right);
		pw.append("','');\"");
        pw.append("><b><font class='commands' color='#FFFFFF'>");
        pw.append(translate(label));
        pw.append("</font></b>");
        pw.append("</a>");
        pw.append("</td>\n");
		imageSize = "";
		size = getImageSize("LY_COMMAND_RIGHT", true);
		if (size != null)
        {
			if (size.length == 2)
				imageSize = "width='"+size[0]+"' height='"+size[1]+"'";
			else
				imageSize = "height='"+size[0]+"'";
		}
		pw.append("<td align='left' ");
		if (size != null && size.length == 2)
			pw.append(" width='"+size[0]+"'");
		pw.append("><img src='");
        pw.append(right);
        pw.append("' id='imageRight"+label+"' ");
		pw.append(imageSize);
        pw.append("/></td>\n");
        pw.append("</tr>\n");
        pw.append("</table>\n");
	}

	/**
	 * Rectangle compares by value, so an area with the same bounds as an earlier one replaces its
	 * entry.
	 */
	public void addSensitiveItem(Rectangle rect, String id, String tooltip)
	{
		_sensitiveItems.put(rect, new String[]{id, tooltip});
	}

	/**
	 * Only showing is passed up to the model's visible parent; hiding does nothing here.
	 */
	public void setVisible(boolean status)
	{
		if (status)
		{
			LySetVisibleInterface visible = _gantt.getSetVisibleParent();
			if (visible != null)
				visible.setVisible(true);
		}
	} // end method setVisible

	public void resetContent()
	{
		resetContent(false);
	}

	/**
	 * The full flag does not change the outcome: the range is recomputed, the canvas view reset
	 * and a refresh requested, all under the model lock.
	 */
	public void resetContent(boolean full)
	{
		synchronized(_gantt)
		{
			setContent();
			_ganttCanvas.resetView();
			refresh();
		}
	}

	public LyStrutsGanttCanvas getGanttCanvas()
	{
		return _ganttCanvas;
	}

	public String getId()
	{
		return _gantt.getId();
	}

    /**
     * Casts the environment's value, so a key mapped to a value of another type throws a
     * ClassCastException.
     */
    public final Color getColor(String key)
    {
        return (Color)getEnvironment().getColor(key);
    }

    public final Font getFont(String key)
    {
        return (Font)getEnvironment().getFont(key);
    }



	////////////////////////////////////////////
	/////   change notification methods    /////
	////////////////////////////////////////////

	public void addLine(LyLine line, int pos)
	{
		// Adding or removing a line requests a full refresh since both the tree and the image
		// change.
		refresh();
	}
 
	public void removeLine(LyLine line)
	{
		refresh();
	}

	/**
	 * Days only affect the painted image, so only the image is regenerated; the special-day list
	 * itself is rebuilt by setContent.
	 */
	public void addDay(LyDay day, int pos)
	{
		refreshGanttImage();
	}

	public void removeDay(LyDay day)
	{
		refreshGanttImage();
	}

	public void setBeginDate(String beginDate)
	{
		// The argument is not used directly; setContent reads the dates back from the model before
		// the image is regenerated.
		setContent();
		refreshGanttImage();
	}

	public void setEndDate(String endDate)
	{
		setContent();
		refreshGanttImage();
	}

	public void setCurrentDateRefreshPeriod(int period)
    {
		// The period is read from the model rather than from the argument.
		_ganttCanvas.setCurrentDateRefreshPeriod(_gantt.getCurrentDateRefreshPeriod());
		setContent();
		refreshGanttImage();
    }


	public void setHCenteredLine(String line)
	{
	}

	public void setVCenteredLine(String line)
	{
	}

	/**
	 * Maps each zoom to the canvas's upper scale and step and lower scale and step, for example
	 * DAY_2HOURS gives days above and 2-hour steps below, then regenerates the image.
	 */
	public void setZoomFactor(LyGantt.ZoomFactor scale)
	{
		// Becomes true when the move reaches or leaves MONTH_DAY or HOUR_5MINUTES, since those
		// change which zoom button is enabled.
		boolean changeToolsState = false;
		if (scale == LyGantt.ZoomFactor.MONTH_DAY)
		{
			_ganttCanvas.setBigScale(LyStrutsGanttCanvas.SCALE_MONTH);
			_ganttCanvas.setBigStep(1);
			_ganttCanvas.setScale(LyStrutsGanttCanvas.SCALE_DAY);
			_ganttCanvas.setStep(1);

			// Also true on the first call from init, when _scale is still null.
			if (_scale != LyGantt.ZoomFactor.MONTH_DAY)
				changeToolsState = true;
		}
		else if (scale == LyGantt.ZoomFactor.WEEK_DAY)
		{
			_ganttCanvas.setBigScale(LyStrutsGanttCanvas.SCALE_WEEK);
			_ganttCanvas.setBigStep(1);
			_ganttCanvas.setScale(LyStrutsGanttCanvas.SCALE_DAY);
			_ganttCanvas.setStep(1);

			// Middle zoom levels reload the toolbar only when coming from one of the two ends;
			// moving between middle levels leaves both buttons enabled.
			if (_scale == LyGantt.ZoomFactor.MONTH_DAY || _scale == LyGantt.ZoomFactor.HOUR_5MINUTES)
				changeToolsState = true;
		}
		else if (scale == LyGantt.ZoomFactor.DAY_MIDDAY)
		{
			_ganttCanvas.setBigScale(LyStrutsGanttCanvas.SCALE_DAY);
			_ganttCanvas.setBigStep(1);
			_ganttCanvas.setScale(LyStrutsGanttCanvas.SCALE_HOUR);
			_ganttCanvas.setStep(12);

			if (_scale == LyGantt.ZoomFactor.MONTH_DAY || _scale == LyGantt.ZoomFactor.HOUR_5MINUTES)
				changeToolsState = true;
		}
		else if (scale == LyGantt.ZoomFactor.DAY_2HOURS)
		{
			_ganttCanvas.setBigScale(LyStrutsGanttCanvas.SCALE_DAY);
			_ganttCanvas.setBigStep(1);
			_ganttCanvas.setScale(LyStrutsGanttCanvas.SCALE_HOUR);
			_ganttCanvas.setStep(2);

			if (_scale == LyGantt.ZoomFactor.MONTH_DAY || _scale == LyGantt.ZoomFactor.HOUR_5MINUTES)
				changeToolsState = true;
		}
		else if (scale == LyGantt.ZoomFactor.DAY_HOUR)
		{
			_ganttCanvas.setBigScale(LyStrutsGanttCanvas.SCALE_DAY);
			_ganttCanvas.setBigStep(1);
			_ganttCanvas.setScale(LyStrutsGanttCanvas.SCALE_HOUR);
			_ganttCanvas.setStep(1);

			if (_scale == LyGantt.ZoomFactor.MONTH_DAY || _scale == LyGantt.ZoomFactor.HOUR_5MINUTES)
				changeToolsState = true;
		}
		else if (scale == LyGantt.ZoomFactor.HOUR_15MINUTES)
		{
			_ganttCanvas.setBigScale(LyStrutsGanttCanvas.SCALE_HOUR);
			_ganttCanvas.setBigStep(1);
			_ganttCanvas.setScale(LyStrutsGanttCanvas.SCALE_MINUTE);
			_ganttCanvas.setStep(15);

			if (_scale == LyGantt.ZoomFactor.MONTH_DAY || _scale == LyGantt.ZoomFactor.HOUR_5MINUTES)
				changeToolsState = true;
		}
		else if (scale == LyGantt.ZoomFactor.HOUR_5MINUTES)
		{
			_ganttCanvas.setBigScale(LyStrutsGanttCanvas.SCALE_HOUR);
			_ganttCanvas.setBigStep(1);
			_ganttCanvas.setScale(LyStrutsGanttCanvas.SCALE_MINUTE);
			_ganttCanvas.setStep(5);

			if (_scale != LyGantt.ZoomFactor.HOUR_5MINUTES)
				changeToolsState = true;
		}
		// The new zoom is stored before refreshTools so the reloaded toolbar reads it.
		_scale = scale;
		if (changeToolsState)
			refreshTools();
		refreshGanttImage();
	}

    /**
     * The toolbar is reloaded only when the hide tool's enabled state would change, that is when
     * the old and new lines differ in allowing hiding.
     */
    public void setSelectedLine(LyLine line)
    {
        boolean wasAllowHide = _selectedLine != null && _selectedLine.isAllowHiding();
        boolean isAllowHide = line != null && line.isAllowHiding();
        if (wasAllowHide != isAllowHide)
            refreshTools();
        _selectedLine = line;
    }

	/**
	 * Asks the view manager to reload the frame recorded in _mainFrameName.
	 */
	protected void refreshTools()
	{
		LyWebViewManager viewManager = getWebViewManager();
		viewManager.addReloadFrame(_mainFrameName);
	}

    public void setIdle(boolean status)
    {
    }

	/**
	 * Regenerates the image and queues a refresh script that points the existing img element at
	 * the new file, so the page updates without rewriting the planning.
	 */
	public void refreshGanttImage()
	{
		if (!_initialized)
			return;
		String imagePath = generateGanttImage();
		LyWebViewManager viewManager = getWebViewManager();
		StringBuffer script = new StringBuffer();
		script.append("<script type='text/javascript'>\n//<![CDATA[\nSetImageSrc('"+_gantt.getId()+"_background_image', '"+imagePath+"');\n//]]>\n</script>");
		viewManager.addAdditionalRefreshScripts(script.toString());
	}

    /**
	 *  @return A Vector with all page writers required to display this component.
	 */
    public Vector<LyWebPageWriter> getPageWriters()
    {
        // Everything is written by this object itself, so the list has one element.
        Vector<LyWebPageWriter> v = new Vector<LyWebPageWriter>(1);
        v.addElement(this);
        return v;
    }

	public String getRedirect(String frame)
	{
		return null;
	}


} // EOF
