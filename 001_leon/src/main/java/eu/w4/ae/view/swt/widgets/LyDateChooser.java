/*
 * Draws a month calendar on an SWT canvas and lets the user pick a day from it. paintControl
 * renders everything into an off-screen image: a title with four arrow buttons, a row of weekday
 * initials, and a six-week grid of days. While painting it stores the arrow hit boxes in
 * _navigation, in the order year back, month back, month forward, year forward; mouseDown reads
 * them through getNavigationArea, so the arrows only respond once a paint has run. _currentDate
 * holds the chosen day and _currentDisplayDate the month on screen; the arrows move only the
 * latter, and clicking a day copies it into the former and sends an action event. Painting and hit
 * testing both take their layout from getBoundaries.
 */
package eu.w4.ae.view.swt.widgets;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import leon.view.LyComponent;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionTransmitter;
import leon.view.event.LyEventTransmitter;
import leon.view.event.LySelectionTransmitter;
import leon.view.event.LySimpleActionTransmitter;
import leon.view.getinterface.LyGetIdInterface;
import leon.view.getinterface.LyGetValueInterface;
import leon.view.setinterface.LySetValueInterface;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

/**
 * Show a calendar
 */

public class LyDateChooser extends Canvas implements PaintListener,
		MouseListener, MouseMoveListener, DisposeListener,
		LyGetValueInterface, LySetValueInterface, LyGetIdInterface,
		LyEventTransmitter {

	public static final String __VERSION = "$Id: LyDateChooser.java 36232 2012-07-09 14:24:34Z devuser $";

	/**
	 * Extra horizontal gap between day columns, in character widths; each column takes 2 +
	 * ROW_SPACING widths. The field is static and not final, so changing it affects every instance
	 * at its next paint or click.
	 */
	public static float ROW_SPACING = (float) 0.75;

	/**
	 * an identifier
	 */
	protected String _id;

	/**
	 * The current date
	 */
	protected Calendar _currentDate;

	/**
	 * The date displayed
	 */
	protected Calendar _currentDisplayDate;

	/**
	 * Today's date
	 */
	protected Calendar _today;

	/**
	 * The date format
	 */
	protected DateFormat _dateFormat;

	/**
	 * The date title format
	 */
	protected DateFormat _dateTitleFormat;

	/**
	 * The date format symbols
	 */
	protected DateFormatSymbols _dateFormatSymbols;

	/**
	 * Built at the start of each paint and disposed at its end, so it is null between paints.
	 */
	protected Font _boldFont;

	/**
	 * Double buffer for painting. It is rebuilt whenever the widget size differs from
	 * _offscreenDimension, the size it was created for.
	 */
	protected Image _offscreen;
	protected Point _offscreenDimension;

	/**
	 * The navigation bounds array. Each rectangle correspond to a navigation
	 * button
	 */
	protected Rectangle[] _navigation;

	/**
	 * The colors below are looked up lazily in paintControl and only when still null, so a value
	 * set earlier, such as through setBackgroundColor, is kept.
	 */
	protected Color _whiteColor;

	protected Color _greyColor;

	protected Color _darkGreyColor;

	protected Color _redColor;

	protected Color _blackColor;

	protected Color _yellowColor;

	protected Color _blueColor;

	/**
	 * Chooses the header style and whether the two greys come from system colors or from the
	 * component's environment.
	 */
	protected boolean _flatMode;

	/**
	 * current mouse position
	 */
	protected Point _mousePosition;

	/**
	 * An action transmitter (manage listeners)
	 */
	protected LyActionTransmitter _actionTransmitter;

	/**
	 * Supplies the environment that resolves the non-system colors. The red is always taken from
	 * it, so it must be non-null before the first paint.
	 */
	protected LyComponent _component;

	/**
	 * Width of a text as the sum of its per-character advance widths; null gives 0. It is used to
	 * center and right-align labels.
	 */
	static int stringWidth(GC gc, String text) {
		if (text == null)
			return 0;
		int n = text.length();
		int w = 0;
		for (int i = 0; i < n; i++)
			w += gc.getAdvanceWidth(text.charAt(i));
		return w;
	}

	/**
	 * Uses the id "_dateChooser_" and the default time zone.
	 */
	public LyDateChooser(Composite parent, Locale locale, boolean flatMode,
			LyComponent component) {
		this(parent, "_dateChooser_", null, locale, flatMode, component);
	}

	/**
	 * SWT.NO_BACKGROUND is enough because paintControl covers the whole client area with the
	 * off-screen image.
	 */
	public LyDateChooser(Composite parent, String id, TimeZone tz,
			Locale locale, boolean flatMode, LyComponent component) {
		super(parent, SWT.NO_BACKGROUND);
		_id = id;
		_flatMode = flatMode;
		_component = component;
		init(tz, locale);
	}

	/**
	 * A null zone or locale falls back to the platform default. All three calendars start at the
	 * current instant. Weekday names and the title come from the locale, and the value format
	 * defaults to dd/MM/yyyy. The widget registers itself as its own paint, mouse and dispose
	 * listener.
	 */
	protected void init(TimeZone tz, Locale loc) {
		if (tz == null)
			tz = TimeZone.getDefault();
		if (loc == null)
			loc = Locale.getDefault();
		_currentDate = Calendar.getInstance(tz, loc);
		_currentDisplayDate = Calendar.getInstance(tz, loc);
		_today = Calendar.getInstance(tz, loc);
		Date d = new Date();
		_currentDate.setTime(d);
		_currentDisplayDate.setTime(d);
		_today.setTime(d);
		_dateTitleFormat = new SimpleDateFormat("MMM yyyy", loc);
		_dateTitleFormat.setTimeZone(tz);
		_dateFormatSymbols = new DateFormatSymbols(loc);

		_navigation = new Rectangle[4];

		addPaintListener(this);
		addMouseListener(this);
		addMouseMoveListener(this);
		addDisposeListener(this);

		if (_dateFormat == null)
			setDateFormat("dd/MM/yyyy");
		// Puts the value format in the same zone as the calendars, so getValue and setValue agree
		// with what is drawn.
		_dateFormat.setTimeZone(tz);
	}

	/**
	 * Ignores the hints; the size depends only on the font metrics.
	 */
	@Override
	public Point computeSize(int wHint, int hHint, boolean changed) {
		Rectangle bounds = getBoundaries();
		return new Point(bounds.width, bounds.height);
	}

	/**
	 * Returns font metrics packed in a Rectangle: x is the width of one digit and y the line
	 * height. Width and height are the full widget size for eight lines: title, weekday names and
	 * six weeks. Example: "10" measuring 14 px gives charWidth 7; a font height of 13 gives
	 * lineHeight 16, width (int)((18 + 4.5) * 7) = 157 and height 8 * 16 + 3 = 131.
	 */
	protected Rectangle getBoundaries() {
		GC gc = new GC(this);
		gc.setFont(getFont());
		int charWidth = stringWidth(gc, "10") / 2;
		FontMetrics fm = gc.getFontMetrics();
		int lineHeight = fm.getHeight() + 3;
		int totalWidth = (int) ((18.0f + 6 * ROW_SPACING) * charWidth);
		int totalHeight = 8 * lineHeight + 3;
		gc.dispose();
		return new Rectangle(charWidth, lineHeight, totalWidth, totalHeight);
	}

	/**
	 * Draws in this order: background, header, title, arrows, weekday initials, then the day
	 * cells. The finished buffer is then copied to the screen in one step.
	 */
	public void paintControl(PaintEvent e) {
		Display display = getDisplay();
		Point d = getSize();
		// Rebuilds the buffer only on the first paint or after a resize.
		if (_offscreen == null || _offscreenDimension.x != d.x
				|| _offscreenDimension.y != d.y) {
			if (_offscreen != null)
				_offscreen.dispose();
			_offscreen = new Image(display, d.x, d.y);
			_offscreenDimension = d;
		}
		// This GC draws into the buffer and is disposed at the end of the method.
		GC off_g = new GC(_offscreen);
		off_g.setAntialias(SWT.ON);

		if (_whiteColor == null)
			_whiteColor = display.getSystemColor(SWT.COLOR_WHITE);
		boolean disposeBoldFont = false;
		if (_flatMode) {
			if (_greyColor == null)
				_greyColor = display.getSystemColor(SWT.COLOR_WIDGET_BACKGROUND);
			if (_darkGreyColor == null)
				_darkGreyColor = display.getSystemColor(SWT.COLOR_WIDGET_DARK_SHADOW);
		} else {
			// Non-flat greys are resolved by string key through the component's environment.
			if (_greyColor == null)
				_greyColor = (Color) _component.getEnvironment().getColor("192 192 192");
			if (_darkGreyColor == null)
				_darkGreyColor = (Color) _component.getEnvironment().getColor("128 128 128");
		}
		if (_redColor == null)
			_redColor = (Color) _component.getEnvironment().getColor("200 0 0");
		if (_blackColor == null)
			_blackColor = display.getSystemColor(SWT.COLOR_BLACK);
		if (_yellowColor == null)
			_yellowColor = display.getSystemColor(SWT.COLOR_YELLOW);
		if (_blueColor == null)
			_blueColor = display.getSystemColor(SWT.COLOR_BLUE);

		off_g.setFont(getFont());

		// Uses the same metrics as mouseDown, so the drawn cells match the clickable cells.
		Rectangle bounds = getBoundaries();
		int charWidth = bounds.x;
		int lineHeight = bounds.y;

		off_g.setBackground(_whiteColor);
		off_g.fillRectangle(0, 0, d.x, d.y);

		// Non-flat mode fills a grey band under the title and draws a dark rule under it, plus a
		// shorter rule under the weekday row.
		if (!_flatMode) {
			// header "bar"
			off_g.setBackground(_greyColor);
			off_g.fillRectangle(0, 0, d.x, lineHeight + 3);
			off_g.setForeground(_darkGreyColor);
			off_g.drawLine(0, 2 + lineHeight, d.x, 2 + lineHeight);
			off_g.drawLine(2 * charWidth, 2 * lineHeight, d.x - 2 * charWidth,
					2 * lineHeight);
		} else {
			off_g.setBackground(_greyColor);
			off_g.fillRectangle(2, 2, d.x - 4, lineHeight);
		}

		off_g.setBackground(_greyColor);
		off_g.setForeground(_blackColor);

		// bold font

		Font f = off_g.getFont();
		// Derives a bold variant from the first FontData of the current font.
		if (_boldFont == null) {
			FontData[] fd = f.getFontData();
			_boldFont = new Font(display, fd[0].getName(), fd[0].getHeight(),
					fd[0].getStyle() | SWT.BOLD);
			disposeBoldFont = true;
		}
		off_g.setFont(_boldFont);

		// center title horizontally
		String title = _dateTitleFormat
				.format(_currentDisplayDate.getTime());
		// Centers the bold title, such as "Jan 2024", across the full widget width.
		int x = (d.x - stringWidth(off_g, title)) / 2;
		off_g.drawString(title, x, 3);
		off_g.setBackground(_whiteColor);

		// draw controls
		int WIDTH = 8;
		int BUTTON_OFFSET = 16;

		// one year back
		int delta_fix = 1;
		// The year-back arrow is greyed out in year 1; mouseDown applies the same limit.
		if (_currentDisplayDate.get(Calendar.YEAR) > 1)
			off_g.setBackground(_blackColor);
		else
			off_g.setBackground(_darkGreyColor);
		// Left-pointing triangle with WIDTH 8: tip at (5, lineHeight/2) and base at x = (int)(5 +
		// 5.657 + 1) = 11, running from (lineHeight-8)/2 to (lineHeight+8)/2. The bar drawn next
		// at x = 13 makes it the year button.
		int[] p = new int[] { 5, lineHeight / 2,
				(int) (5.0 + WIDTH / Math.sqrt(2.0) + delta_fix),
				(lineHeight + WIDTH) / 2,
				(int) (5.0 + WIDTH / Math.sqrt(2.0) + delta_fix),
				(lineHeight - WIDTH) / 2 };
		off_g.fillPolygon(p);
		off_g
				.drawLine((int) (7.0 + WIDTH / Math.sqrt(2.0) + delta_fix),
						(lineHeight + WIDTH) / 2,
						(int) (7.0 + WIDTH / Math.sqrt(2.0) + delta_fix),
						(lineHeight - WIDTH) / 2);
		// Hit box 15 by 12 px, centered vertically on the title line, starting at x = 3.
		_navigation[0] = new Rectangle(3, lineHeight / 2 - (int) (0.75 * WIDTH),
				(int) (1.5 * WIDTH) + 3, (int) (1.5 * WIDTH));

		// one month back
		int delta_fix1 = 1;
		if (_currentDisplayDate.get(Calendar.YEAR) == 1
				&& _currentDisplayDate.get(Calendar.MONTH) == 0)
			off_g.setBackground(_darkGreyColor);
		else
			off_g.setBackground(_blackColor);
		// The same triangle as the year button, shifted 16 px right and without the bar.
		int[] p1 = new int[] { 5 + BUTTON_OFFSET, lineHeight / 2,
				(int) (5.0 + WIDTH / Math.sqrt(2.0) + delta_fix1)
						+ BUTTON_OFFSET, (lineHeight + WIDTH) / 2,
				(int) (5.0 + WIDTH / Math.sqrt(2.0) + delta_fix1)
						+ BUTTON_OFFSET, (lineHeight - WIDTH) / 2 };
		off_g.fillPolygon(p1);
		// Month-back hit box, 12 by 12 px.
		_navigation[1] = new Rectangle(3 + BUTTON_OFFSET, lineHeight / 2
				- (int) (0.75 * WIDTH), (int) (1.5 * WIDTH),
				(int) (1.5 * WIDTH));

		// one month forward
		if (_currentDisplayDate.get(Calendar.YEAR) == 9999
				&& _currentDisplayDate.get(Calendar.MONTH) == 11)
			off_g.setBackground(_darkGreyColor);
		else
			off_g.setBackground(_blackColor);
		// Mirror of the month-back triangle, measured from the right edge so it follows the widget
		// width.
		int[] p2 = new int[] {
				d.x - 3 - BUTTON_OFFSET,
				lineHeight / 2,
				(int) (d.x - 3 - WIDTH / Math.sqrt(2.0)) - BUTTON_OFFSET,
				(lineHeight + WIDTH) / 2,
				(int) (d.x - 3 - WIDTH / Math.sqrt(2.0)) - BUTTON_OFFSET,
				(lineHeight - WIDTH) / 2 };
		off_g.fillPolygon(p2);
		// Month-forward hit box, 12 by 12 px and 16 px left of the year-forward box.
		_navigation[2] = new Rectangle((int) (d.x - 1 - 1.5 * WIDTH)
				- BUTTON_OFFSET, lineHeight / 2 - (int) (0.75 * WIDTH),
				(int) (1.5 * WIDTH), (int) (1.5 * WIDTH));

		// one year forward
		if (_currentDisplayDate.get(Calendar.YEAR) < 9999)
			off_g.setBackground(_blackColor);
		else
			off_g.setBackground(_darkGreyColor);
		// Right-pointing triangle with its tip 3 px from the right edge.
		int[] p3 = new int[] {
				d.x - 3,
				lineHeight / 2,
				(int) (d.x - 3 - WIDTH / Math.sqrt(2.0)),
				(lineHeight + WIDTH) / 2,
				(int) (d.x - 3 - WIDTH / Math.sqrt(2.0)),
				(lineHeight - WIDTH) / 2 };
		off_g.fillPolygon(p3);
		// The bar 2 px left of the triangle's base marks this as the year-forward button.
		off_g.drawLine((int) (d.x - 3 - WIDTH / Math.sqrt(2.0)) - 2, (lineHeight + WIDTH) / 2,
				(int) (d.x - 3 - WIDTH / Math.sqrt(2.0)) - 2, (lineHeight - WIDTH) / 2);
		// Year-forward hit box, 12 by 12 px, at the right edge.
		_navigation[3] = new Rectangle((int) (d.x - 1 - 1.5 * WIDTH),
				lineHeight / 2 - (int) (0.75 * WIDTH), (int) (1.5 * WIDTH),
				(int) (1.5 * WIDTH));

		// draw day names (first letter)
		String[] days = _dateFormatSymbols.getShortWeekdays();
		off_g.setBackground(_whiteColor);
		off_g.setForeground(_blackColor);
		// The first column follows the calendar's locale-dependent first day of the week.
		int first_day_of_week = _currentDate.getFirstDayOfWeek();
		int i;
		for (i = 0; i < 7; i++) {
			// getShortWeekdays is indexed by Calendar day constants, from 1 for Sunday to 7. With
			// Monday first (2), i = 0 gives index 2 and i = 6 gives (6+2-1)%7+1 = 1, Sunday.
			String dayName = days[1 + (i + first_day_of_week - 1) % 7]
					.substring(0, 1);
			// Right-aligns each initial inside its two-character column.
			x = 2 * charWidth - stringWidth(off_g, dayName);
			off_g.drawString(dayName, (int) ((2 + i * (2 + ROW_SPACING))
					* charWidth)
					+ x, lineHeight + 3);
		}

		off_g.setFont(f);

		int dayOfMonth = _currentDate.get(Calendar.DAY_OF_MONTH);

		// Moves the shown date to the 1st so DAY_OF_WEEK gives the weekday the month starts on.
		// The field keeps this change.
		_currentDisplayDate.set(Calendar.DAY_OF_MONTH, 1);
		int first_day = _currentDisplayDate.get(Calendar.DAY_OF_WEEK);

		// Converts that weekday into its 1-based column. With Monday first and the 1st on a
		// Wednesday (4): (4+7-2)%7+1 = 3, so cell i holds day i-2.
		first_day = (first_day + 7 - first_day_of_week) % 7 + 1;

		int limit = getDayCount(_currentDisplayDate);

		int today = -1;
		// Today is marked only when the month on screen is today's month.
		if (_today.get(Calendar.MONTH) == _currentDisplayDate
				.get(Calendar.MONTH)
				&& _today.get(Calendar.YEAR) == _currentDisplayDate
						.get(Calendar.YEAR))
			today = _today.get(Calendar.DAY_OF_MONTH);

		// 42 cells form six rows of seven; cells before day 1 or after the last day are left
		// blank.
		for (i = 1; i <= 42; i++) {
			int day = i - first_day + 1;
			if (day > 0 && day <= limit) {
				String label = Integer.toString(day);
				// Row 0 is drawn at y = 2 * lineHeight, below the title and the weekday row.
				int row = (i - 1) / 7;
				int col = 1 + (i - 1) % 7;
				// The chosen day gets a ring: a blue disc if it is also today, otherwise red, with
				// a grey disc 2 px smaller drawn on top.
				if (day == dayOfMonth
						&& _currentDate.get(Calendar.MONTH) == _currentDisplayDate
								.get(Calendar.MONTH)
						&& _currentDate.get(Calendar.YEAR) == _currentDisplayDate
								.get(Calendar.YEAR)) {
					// draw current day
					if (today == day)
						off_g.setBackground(_blueColor);
					else
						off_g.setBackground(_redColor);
					int radius = Math.max(charWidth + 4, lineHeight / 2);
					off_g.fillOval(
							(int) ((2 + (col - 1) * (2 + ROW_SPACING))
									* charWidth)
									+ charWidth - radius, (2 + row)
									* lineHeight
									+ (lineHeight / 2 - radius) + 2,
							2 * radius, 2 * radius);
					off_g
							.setBackground(_greyColor);
					off_g.fillOval(
							(int) ((2 + (col - 1) * (2 + ROW_SPACING))
									* charWidth)
									+ charWidth - radius + 2, (2 + row)
									* lineHeight
									+ (lineHeight / 2 - radius + 2) + 2,
							2 * (radius - 2), 2 * (radius - 2));
				} else {
					// draw hilighted
					if (_mousePosition != null
							&& _mousePosition.x >= (2 + (col - 1)
									* (2 + ROW_SPACING))
									* charWidth
							&& _mousePosition.x < (4 + (col - 1)
									* (2 + ROW_SPACING))
									* charWidth
							&& _mousePosition.y >= (2 + row) * lineHeight
							&& _mousePosition.y < (3 + row) * lineHeight) {
						// A yellow box with a red border marks the cell under the mouse.
						int radius = Math.max(charWidth, (lineHeight - 1) / 2);
						off_g.setBackground(_yellowColor);
						off_g.fillRectangle((int) ((2 + (col - 1)
								* (2 + ROW_SPACING))
								* charWidth)
								+ (charWidth - radius) - 1, (2 + row)
								* lineHeight
								+ 2
								+ ((lineHeight - 1) / 2 - radius),
								2 * radius + 1, 2 * radius);
						off_g.setForeground(_redColor);
						off_g.drawRectangle((int) ((2 + (col - 1)
								* (2 + ROW_SPACING))
								* charWidth)
								+ (charWidth - radius) - 1, (2 + row)
								* lineHeight
								+ 2
								+ ((lineHeight - 1) / 2 - radius),
								2 * radius + 1, 2 * radius);
					}
					// hilight today
					if (today == day) {
						// Today gets a blue outline when it is not the chosen day.
						int radius = Math.max(charWidth, (lineHeight - 1) / 2);
						off_g.setForeground(_blueColor);
						off_g.drawRectangle((int) ((2 + (col - 1)
								* (2 + ROW_SPACING))
								* charWidth)
								+ (charWidth - radius) - 1, (2 + row)
								* lineHeight
								+ 2
								+ ((lineHeight - 1) / 2 - radius),
								2 * radius + 1, 2 * radius);
					}
				}
				off_g.setForeground(_blackColor);
				// Centers the number on the point one character width into the column.
				x = charWidth - stringWidth(off_g, label) / 2;
				// Drawn transparently so the highlight behind the number stays visible.
				off_g.drawString(label,
						(int) ((2 + (col - 1) * (2 + ROW_SPACING)) * charWidth) + x,
						(2 + row) * lineHeight + 3, true);
			}
		}

		e.gc.drawImage(_offscreen, 0, 0);

		// The bold font is rebuilt on every paint, so it is freed here each time.
		if (disposeBoldFont) {
			_boldFont.dispose();
			_boldFont = null;
		}
		off_g.dispose();
	}

	/**
	 * Get the date as a string
	 */
	public String getValue() {
		// Formats the chosen day with the value format in the calendars' zone.
		return _dateFormat.format(_currentDate.getTime());
	}

	/**
	 * set the date.
	 */
	public void setValue(String text) {
		// Null, empty or unparsable text sets both calendars to the current instant; a parse error
		// is only printed to standard output. Setting both calendars also brings the chosen month
		// into view.
		Date value = null;
		if (text != null && text.length() > 0) {
			if (_dateFormat != null) {
				try {
					value = _dateFormat.parse(text);
				} catch (ParseException e) {
					System.out.println("[LyDateChooser] parse error : " + text);
				}
			} else
				value = new Date(text);
		}
		if (value == null)
			value = new Date();
		_currentDate.setTime(value);
		_currentDisplayDate.setTime(value);
		redraw();
	}

	/**
	 * get the id of this component
	 * 
	 * @see leon.view.getinterface.LyGetIdInterface#getId()
	 * @return an identifier
	 */
	public String getId() {
		return _id;
	}

	/**
	 * The mouse is down action
	 */
	public void mouseDown(MouseEvent e) {
		// Stores the position so the next paint's hover box follows the click.
		_mousePosition = new Point(e.x, e.y);
		int navPos = getNavigationArea(_mousePosition.x, _mousePosition.y);

		// Moving to the 1st before changing the month stops month arithmetic from overflowing. For
		// example, going forward from 31 January would otherwise give 31 February, which the
		// lenient Calendar turns into March.
		_currentDisplayDate.set(Calendar.DAY_OF_MONTH, 1); // initial day of
														// month
		if (navPos == 0) { // one year back
			if (_currentDisplayDate.get(Calendar.YEAR) > 1) {
				_currentDisplayDate.set(Calendar.YEAR, _currentDisplayDate
						.get(Calendar.YEAR) - 1);
				redraw();
			}
		} else if (navPos == 1) { // one month back
			// January of year 1 and December 9999 are the navigation limits, as drawn by
			// paintControl. Stepping the month below 0 or above 11 rolls the year through lenient
			// Calendar normalization.
			if (_currentDisplayDate.get(Calendar.YEAR) == 1
					&& _currentDisplayDate.get(Calendar.MONTH) == 0)
				return;
			_currentDisplayDate.set(Calendar.MONTH, _currentDisplayDate
					.get(Calendar.MONTH) - 1);
			redraw();
		} else if (navPos == 2) { // one month forward
			if (_currentDisplayDate.get(Calendar.YEAR) == 9999
					&& _currentDisplayDate.get(Calendar.MONTH) == 11)
				return;
			_currentDisplayDate.set(Calendar.MONTH, _currentDisplayDate
					.get(Calendar.MONTH) + 1);
			redraw();
		} else if (navPos == 3) { // one year forward
			if (_currentDisplayDate.get(Calendar.YEAR) < 9999) {
				_currentDisplayDate.set(Calendar.YEAR, _currentDisplayDate
						.get(Calendar.YEAR) + 1);
				redraw();
			}
		} else {
			// Rebuilds the same cell layout as paintControl. The display date is already on the
			// 1st here, so DAY_OF_WEEK is the weekday the month starts on.
			int limit = getDayCount(_currentDisplayDate);
			int dayOfMonth = _currentDate.get(Calendar.DAY_OF_MONTH);
			int first_day_of_week = _currentDate.getFirstDayOfWeek();
			int first_day = _currentDisplayDate.get(Calendar.DAY_OF_WEEK);
			first_day = (first_day + 7 - first_day_of_week) % 7 + 1;

			int i, day, row, col;
			Rectangle bounds = getBoundaries();
			int charWidth = bounds.x;
			int lineHeight = bounds.y;
			for (i = 1; i <= 42; i++) {
				day = i - first_day + 1;
				if (day > 0 && day <= limit) {

					row = (i - 1) / 7;
					col = 1 + (i - 1) % 7;
					if (_mousePosition.x >= (2 + (col - 1)
							* (2 + ROW_SPACING))
							* charWidth
							&& _mousePosition.x < (4 + (col - 1)
									* (2 + ROW_SPACING))
									* charWidth
							&& _mousePosition.y < (3 + row) * lineHeight
							&& _mousePosition.y >= (2 + row) * lineHeight) {
						// The calendar is updated only when a different day is clicked, but the
						// action event carrying the id is sent either way.
						if (day != dayOfMonth
								|| _currentDate.get(Calendar.YEAR) != _currentDisplayDate
										.get(Calendar.YEAR)
								|| _currentDate.get(Calendar.MONTH) != _currentDisplayDate
										.get(Calendar.MONTH)) {
							_currentDate.set(Calendar.YEAR, _currentDisplayDate
									.get(Calendar.YEAR));
							_currentDate.set(Calendar.MONTH,
									_currentDisplayDate.get(Calendar.MONTH));
							_currentDate.set(Calendar.DAY_OF_MONTH, day);
							// The view keeps showing the chosen month; the next paint moves it
							// back to the 1st.
							_currentDisplayDate.setTime(_currentDate.getTime());
						}
						LyActionEvent actionEvent = new LyActionEvent(this);
						actionEvent.setValue(getId());
						if (_actionTransmitter != null)
							_actionTransmitter.processActionEvent(actionEvent);
						redraw();
						// Cells do not overlap, so the first match ends the search.
						break;
					}
				}
			}
		}
	}

	/**
	 * The mouse is clicked double action
	 */
	public void mouseDoubleClick(MouseEvent e) {
		// A double click on the title line, outside the arrows, jumps to today and sends an action
		// event with a null value, unlike the id that mouseDown sends.
		_mousePosition = new Point(e.x, e.y);
		int navPos = getNavigationArea(_mousePosition.x, _mousePosition.y);
		if (navPos == -1) {
			Rectangle bounds = getBoundaries();
			if (_mousePosition.y <= bounds.y) {
				// go to today date, and do action
				Date d = new Date();
				_currentDate.setTime(d);
				_currentDisplayDate.setTime(d);
				LyActionEvent actionEvent = new LyActionEvent(this);
				actionEvent.setValue(null);
				if (_actionTransmitter != null)
					_actionTransmitter.processActionEvent(actionEvent);
				redraw();
			}
		}
	}

	/**
	 * A mouse button is released
	 */
	public void mouseUp(MouseEvent e) {
	}

	/**
	 * The mouse is over the widget, get position
	 */
	public void mouseMove(MouseEvent e) {
		// Repaints on every move so the hover highlight tracks the pointer.
		_mousePosition = new Point(e.x, e.y);
		redraw();
	}

	/**
	 * Get the number of days in the specified date
	 * 
	 * @param calDate
	 *            the date
	 * @return the number of days in the specified date
	 */
	public int getDayCount(Calendar calDate) {
		// Month lengths use the Gregorian leap rule: 1900 gives 28 days for February and 2000
		// gives 29.
		int month = calDate.get(Calendar.MONTH);
		if (month == Calendar.JANUARY || month == Calendar.MARCH
				|| month == Calendar.MAY || month == Calendar.JULY
				|| month == Calendar.AUGUST || month == Calendar.OCTOBER
				|| month == Calendar.DECEMBER)
			return 31;
		else if (month == Calendar.APRIL || month == Calendar.JUNE
				|| month == Calendar.SEPTEMBER || month == Calendar.NOVEMBER)
			return 30;
		else {
			int year = calDate.get(Calendar.YEAR);
			boolean is_leap = (year % 4 == 0 && (year % 100 != 0 || year % 400 == 0));
			return is_leap ? 29 : 28;
		}
	}

	/**
	 * Check the navigation area
	 * 
	 * @param x
	 *            the horizontal coordinate
	 * @param y
	 *            the vertical coordinate
	 * @return the index of the navigation button. -1 if nothing.
	 */
	public int getNavigationArea(int x, int y) {
		// Returns the first box that contains the point, edges included. Entries stay null until
		// the first paint, so -1 is returned before then.
		if (_navigation == null)
			return -1;
		int n = _navigation.length;
		for (int i = 0; i < n; i++) {
			if (_navigation[i] != null) {
				if (x >= _navigation[i].x
						&& x <= _navigation[i].x + _navigation[i].width
						&& y >= _navigation[i].y
						&& y <= _navigation[i].y + _navigation[i].height)
					return i;
			}
		}
		return -1;
	}

	/**
	 * Set the date format. This should be formed like dd/MM/yyyy, month being
	 * integer format
	 */
	public void setDateFormat(String format) {
		// Null is ignored. The pattern is parsed with the default locale, unlike the title format,
		// and the zone is applied only once the calendars exist.
		if (format != null) {
			_dateFormat = new SimpleDateFormat(format);
			if (_currentDate != null)
				_dateFormat.setTimeZone(_currentDate.getTimeZone());
		}
	}

	// Listeners

	/**
	 * Get the action transmitter.
	 * 
	 * @see leon.view.event.LyEventTransmitter#getActionTransmitter()
	 * @return the action transmitter.
	 */
	public LyActionTransmitter getActionTransmitter() {
		// Created on first request; until then clicks change the date but notify no one.
		if (_actionTransmitter == null)
			_actionTransmitter = new LySimpleActionTransmitter();
		return _actionTransmitter;
	}

	/**
	 * No selection
	 * 
	 * @see leon.view.event.LyEventTransmitter#getSelectionTransmitter()
	 * @return null
	 */
	public LySelectionTransmitter getSelectionTransmitter() {
		// Only action events are sent; there is no selection transmitter.
		return null;
	}

	/**
	 * The widget is focus traversable
	 * 
	 * @return true
	 */
	public boolean isFocusTraversable() {
		return true;
	}

	/**
	 * Change the background grey color
	 * 
	 * @param background
	 *            the color to be used as grey background
	 */
	public void setBackgroundColor(Color background) {
		// Replaces the grey used for the header and the inner disc of the chosen day. Since paint
		// fills only null colors, this value is kept at any time.
		_greyColor = background;
	}

	/**
	 * The dispose listener. Free the offscreen image
	 */
	public void widgetDisposed(DisposeEvent e) {
		// Frees only the buffer; the bold font is already freed at the end of each paint.
		if (_offscreen != null) {
			_offscreen.dispose();
			_offscreen = null;
		}
	}
}
