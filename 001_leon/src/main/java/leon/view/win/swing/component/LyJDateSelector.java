/*
 * Draws a month calendar in a Swing panel and lets the mouse pick a date from it. Three calendars
 * hold the state: _currentDate is the selected date, _currentDisplayDate is the month on screen,
 * and _today is the date taken in init. paintComponent lays out a title row, a weekday row and a
 * six-week grid using the metrics from getBoundaries, and stores the four navigation hit boxes in
 * _navigation. mousePressed reuses the same layout formulas and those boxes, so navigation clicks
 * only register after a paint. Selecting a day, or double clicking the title, sends an
 * LyActionEvent through _actionTransmitter; getValue and setValue convert the selected date to and
 * from text with _dateFormat.
 */
package leon.view.win.swing.component;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.swing.JPanel;

import leon.view.event.LyActionEvent;
import leon.view.event.LyActionTransmitter;
import leon.view.event.LyEventTransmitter;
import leon.view.event.LySelectionTransmitter;
import leon.view.event.LySimpleActionTransmitter;
import leon.view.getinterface.LyGetIdInterface;
import leon.view.getinterface.LyGetValueInterface;
import leon.view.setinterface.LySetValueInterface;

/**
 * Acts as its own mouse and mouse-motion listener; init registers it for both.
 */
public class LyJDateSelector extends JPanel implements MouseListener, MouseMotionListener,
  LyGetValueInterface, LySetValueInterface, LyGetIdInterface, LyEventTransmitter {

  private static final long serialVersionUID = -4117676075864441090L;
  
  public static final String __VERSION = 
    "$Id: LyJDateSelector.java 29006 2010-12-23 17:44:46Z adev $";
  
  private static final String DEFAULT_IDENTIFIER = "_dateSelector_";
  
  // spacing between columns (in numbers of avg char width)
  public static float COL_SPACING = 0.75f;
  
  protected String _id;
  /**
   * Only selection, setValue or a title double click change this; the day is copied into
   * _currentDisplayDate after each change.
   */
  protected Calendar _currentDate;
  /**
   * Both paintComponent and mousePressed set its day of month to 1, so stepping the month or year
   * cannot spill a day such as 31 into the following month.
   */
  protected Calendar _currentDisplayDate;
  /**
   * Painted in blue. It is set once in init and no method of this class updates it.
   */
  protected Calendar _today;
  /**
   * getValue and setValue both use this. init installs the pattern dd/MM/yyyy when it is still
   * null, and setDateFormat replaces it.
   */
  protected DateFormat _dateFormat;
  protected DateFormat _dateTitleFormat;
  /**
   * Supplies the weekday letters for the header row, in the locale given to init.
   */
  protected DateFormatSymbols _dateFormatSymbols;
  /**
   * Derived from the Graphics font on the first paint and then reused, so later font changes do
   * not reach the title.
   */
  protected Font _boldFont;
  /**
   * Hit boxes for year-1, month-1, month+1 and year+1, in that order. The index is what
   * getNavigationArea returns and mousePressed switches on. Entries stay null until the first
   * paint.
   */
  protected Rectangle[] _navigation;
  
  /**
   * All colours stay null here and are filled with defaults on the first paint, so a subclass can
   * assign its own before then.
   */
  protected Color _whiteColor;
  protected Color _greyColor;
  protected Color _darkGreyColor;
  protected Color _redColor;
  protected Color _blackColor;
  protected Color _yellowColor;
  protected Color _blueColor;
  
  /**
   * Last pointer position from a press, click or move. It stays null until the first mouse event
   * and drives the hover highlight.
   */
  protected Point _mousePosition;
  
  /**
   * Stays null until getActionTransmitter is called; until then the mouse handlers send no events.
   */
  protected LyActionTransmitter _actionTransmitter;
  
  /**
   * Creates a Date Selector with DEFAULT_IDENTIFIER identifier and 
   * default TimeZone and Locale.
   */
  public LyJDateSelector() {
    // init replaces the null time zone and locale with the defaults.
    this(DEFAULT_IDENTIFIER, null, null);
  }
  
  /**
   * Creates a Date Selector with DEFAULT_IDENTIFIER identifier and 
   * default TimeZone and specified Locale.
   * 
   * @param loc
   */
  public LyJDateSelector(Locale loc) {
    this(DEFAULT_IDENTIFIER, null, loc);
  }
  
  /** 
   * Creates a Date Selector with specified identifier, 
   * TimeZone and Locale.
   * 
   * @param id String
   * @param tz TimeZone
   * @param loc Locale
   */
  public LyJDateSelector(String id, TimeZone tz, Locale loc) {
    super();
    _id = id;
    init(tz, loc);
  }
  
  /**
   * Initialization.
   * 
   * @param tz TimeZone
   * @param loc Locale
   */
  protected void init(TimeZone tz, Locale loc) {
    if (tz == null) {
      tz = TimeZone.getDefault();
    }
    if (loc == null) {
      loc = Locale.getDefault();
    }
    _currentDate = Calendar.getInstance(tz, loc); 
    _currentDisplayDate = Calendar.getInstance(tz, loc); 
    _today = Calendar.getInstance(tz, loc);
    // A single Date feeds all three calendars, so the selected date, the displayed month and today
    // start out equal.
    Date d = new Date();
    _currentDate.setTime(d);
    _currentDisplayDate.setTime(d);
    _today.setTime(d);
    _dateTitleFormat = new SimpleDateFormat("MMM yyyy", loc);
    _dateFormatSymbols = new DateFormatSymbols(loc);
    _navigation = new Rectangle[4];
    addMouseListener(this);
    addMouseMotionListener(this);
    // init date format
    if (_dateFormat == null) {
    	// default format
    	setDateFormat("dd/MM/yyyy");
    }
  }
  
  /**
   * Returns the preferred size of the component.
   * 
   * @return Dimension
   */
  public Dimension getPreferredSize() {
    // get component graphics
    Graphics g = getGraphics();
    // getGraphics returns null while the panel is not displayable. In that case the size falls
    // back to the inherited default, because no font metrics are used yet.
    if (g == null) {
      return super.getPreferredSize();
    }
    // For example, with w=7 and h=16, getBoundaries gives a preferred size of 157 by 131.
    Rectangle r = getBoundaries();
    return new Dimension(r.width, r.height);
  }
  
  /**
   * Gets component boundaries: x is the char width, y the line height,
   * width and height the total size.
   * 
   * @return Rectangle
   */
  protected Rectangle getBoundaries() {
    FontMetrics fm = getFontMetrics(getFont());
    // use average width of two digits
    int w =  fm.stringWidth("10") / 2;
    int h = fm.getHeight() + 3;
    // The width covers a 2w left margin, seven 2w cells, six gaps of COL_SPACING*w and a 2w right
    // margin. With w=7 that is 22.5*7, which truncates to 157. The height is eight rows (title,
    // weekdays, six weeks) plus 3 pixels.
    return new Rectangle(w, h, (int) ((18 + 6 * COL_SPACING) * w), 8 * h + 3);
  }
  
  /**
   * Paints without clearing the background first.
   */
  public void update(Graphics g) {
    paint(g);
  }
  
  /**
   * Renders the component.
   * 
   * @param g Graphics
   */
  public void paintComponent(Graphics g) {
    super.paintComponent(g);
    
    if (g == null)
      return;
    ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    // component size
    Dimension d = getSize();
    // colors initialization
    if (_whiteColor == null) {
      _whiteColor = Color.white;
    }
    if (_greyColor == null) {
      _greyColor = new Color(0xC0, 0xC0, 0xC0);
    }
    if (_darkGreyColor == null) {
      _darkGreyColor = new Color(0x80, 0x80, 0x80);
    }
    if (_redColor == null) {
      _redColor = new Color(0xC8, 0x00, 0x00);
    }
    if (_blackColor == null) {
      _blackColor = Color.black;
    }
    if (_yellowColor == null) {
      _yellowColor = Color.yellow;
    }
    if (_blueColor == null) {
      _blueColor = Color.blue;
    }
    FontMetrics fm = getFontMetrics(g.getFont());
    Rectangle r = getBoundaries();
    // w and h come from getBoundaries, that is from the component font, so painting and
    // mousePressed hit testing share one grid.
    int w = r.x;
    int h = r.y;
    g.setColor(_whiteColor);
    g.fillRect(0, 0, d.width, d.height);
    g.setColor(_greyColor);
    // Grey title band, h+2 pixels high, under the separator line drawn next.
    g.fillRect(0, 0, d.width, h + 2);
    g.setColor(_darkGreyColor);
    g.drawRect(0, 0, d.width - 1, d.height - 1);
    g.drawLine(0, 2 + h, d.width - 2, 2 + h);
    // Rule under the weekday row, inset by 2w at each side to match the grid margins.
    g.drawLine(2 * w, 2 * h, d.width - 2 * w, 2 * h);
    // title
    g.setColor(_blackColor);
    Font f  = g.getFont();
    if (_boldFont == null) {
      _boldFont = new Font(f.getName(), Font.BOLD, f.getSize());
    }
    g.setFont(_boldFont);
    String s = _dateTitleFormat.format(_currentDisplayDate.getTime());
    // Centres the bold title horizontally, measured with the metrics of the plain font.
    int x = (d.width - fm.stringWidth(s)) / 2;
    g.drawString(s, x, h - fm.getDescent() - 1);
    // navigation buttons
    // year-1
    int WIDTH = 8;
    int BUTTON_OFFSET = 16;
    int delta_fix = 1; // rounding correction
    Polygon p = new Polygon();
    // Drawn grey in year 1, because mousePressed refuses to go below year 1.
    if (_currentDisplayDate.get(Calendar.YEAR) > 1) {
      g.setColor(_blackColor);
    } else {
      g.setColor(_darkGreyColor);
    }
    // Left-pointing triangle: the tip is at x=5 and the base is at 5 + 8/√2 + 1, which truncates
    // to 11. It is 8 pixels tall and centred on h/2. The vertical bar drawn next marks it as the
    // year step.
    p.addPoint(5, h / 2);
    p.addPoint((int) (5 + WIDTH / Math.sqrt(2) + delta_fix), (h + WIDTH) / 2);
    p.addPoint((int) (5 + WIDTH / Math.sqrt(2) + delta_fix), (h - WIDTH) / 2);
    g.fillPolygon(p);
    g.drawLine((int) (5 + WIDTH / Math.sqrt(2) + 4 / 2 + delta_fix), (h + WIDTH) / 2, (int) (5 + WIDTH / Math.sqrt(2) + 4 / 2 + delta_fix), (h - WIDTH) / 2);
    // The hit box is a 12-pixel square (1.5 * WIDTH), made 3 pixels wider here. It is rebuilt on
    // every paint, so it follows resizes.
    _navigation[0] = new Rectangle(3, h / 2 - (int) (0.75 * WIDTH), (int) (1.5 * WIDTH) + 3, (int) (1.5 * WIDTH));
    // month-1
    delta_fix = 1;
    p = new Polygon();
    // Greyed only for January of year 1, the lower limit mousePressed enforces.
    if (_currentDisplayDate.get(Calendar.YEAR) == 1 && _currentDisplayDate.get(Calendar.MONTH) == Calendar.JANUARY) {
      g.setColor(_darkGreyColor);
    } else {
      g.setColor(_blackColor);
    }
    // Same triangle as year-1, shifted right by BUTTON_OFFSET (16 pixels).
    p.addPoint(5 + BUTTON_OFFSET, h / 2);
    p.addPoint((int) (5 + WIDTH / Math.sqrt(2) + delta_fix) + BUTTON_OFFSET, (h + WIDTH) / 2);
    p.addPoint((int) (5 + WIDTH / Math.sqrt(2)  + delta_fix) + BUTTON_OFFSET, (h - WIDTH) / 2);
    g.fillPolygon(p);
    _navigation[1] = new Rectangle(3 + BUTTON_OFFSET, h / 2 - (int) (0.75 * WIDTH), (int) (1.5 * WIDTH) , (int) (1.5 * WIDTH));
    // month+1
    p = new Polygon();
    g.setColor(_blackColor);
    // The right-hand triangles mirror the left ones, measured from the current panel width.
    p.addPoint(d.width - 3 - BUTTON_OFFSET, h / 2);
    p.addPoint((int) (d.width - 3 - WIDTH / Math.sqrt(2)) - BUTTON_OFFSET, (h + WIDTH) / 2);
    p.addPoint((int) (d.width - 3 - WIDTH / Math.sqrt(2)) - BUTTON_OFFSET, (h - WIDTH) / 2);
    g.fillPolygon(p);
    // For a 157-pixel panel the box starts at 157 - 1 - 12 - 16 = 128.
    _navigation[2] = new Rectangle((int) (d.width - 1 - 1.5 * WIDTH) - BUTTON_OFFSET, h / 2 - (int) (0.75 * WIDTH), (int) (1.5 * WIDTH) , (int) (1.5 * WIDTH));
    // year+1
    p = new Polygon();
    g.setColor(_blackColor);
    p.addPoint(d.width - 3, h / 2);
    p.addPoint((int) (d.width - 3 - WIDTH / Math.sqrt(2)), (h + WIDTH) / 2);
    p.addPoint((int) (d.width - 3 - WIDTH / Math.sqrt(2)), (h - WIDTH) / 2);
    g.fillPolygon(p);
    g.drawLine((int) (d.width - 3 - WIDTH / Math.sqrt(2)) - 2, (h + WIDTH) / 2, (int) (d.width - 3 - WIDTH / Math.sqrt(2)) - 2, (h - WIDTH) / 2);
    _navigation[3] = new Rectangle((int) (d.width - 1 - 1.5 * WIDTH), h / 2 - (int) (0.75 * WIDTH), (int) (1.5 * WIDTH) , (int) (1.5 * WIDTH));
    // days
    String[] days = _dateFormatSymbols.getShortWeekdays();
    // days starts at sunday (1)
    for (int i = 1; i <= 7; i++) {
      // Column i shows days[1 + i % 7]. For i=1 that reads index 2 (Calendar.MONDAY), and i=7
      // wraps to index 1 (SUNDAY), so the header starts on Monday and index 0 is never read. Only
      // the first letter is drawn.
      s = days[1 + i % 7].substring(0, 1);
      // Right-aligns the letter inside the 2w-wide cell.
      x = 2 * w - fm.stringWidth(s);
      g.drawString(s, (int) (w * (2 + (i - 1)*(2 + COL_SPACING))) + x, 2 * h - fm.getDescent() - 1);
    }
    // reset font
    g.setFont(f);
    // get day of the month (1 to 31)
    int dayOfMonth = _currentDate.get(Calendar.DAY_OF_MONTH);
    // get first date of the month
    _currentDisplayDate.set(Calendar.DAY_OF_MONTH, 1);
    // get day of the week (1 to 7)
    int first_day = _currentDisplayDate.get(Calendar.DAY_OF_WEEK);
    // transform Sunday start (1) to Monday start
    first_day = (first_day + 5) % 7 + 1;
    // first_day now runs from 1 (Monday) to 7 (Sunday): Sunday's 1 becomes (1+5)%7+1 = 7, and
    // Monday's 2 becomes 1. Grid slot i holds day i - first_day + 1. If the 1st is a Wednesday,
    // first_day is 3 and slot 3 shows day 1. Painting also leaves _currentDisplayDate on day 1.
    int limit = getDayCount(_currentDisplayDate);
    // Stays -1 unless the displayed month is today's month, and -1 never equals a day number.
    int today = -1;
    if (_today.get(Calendar.MONTH) == _currentDisplayDate.get(Calendar.MONTH)
    && _today.get(Calendar.YEAR) == _currentDisplayDate.get(Calendar.YEAR)) {
      today = _today.get(Calendar.DAY_OF_MONTH);
    }
    // 7 days * 6 weeks
    for (int i = 1; i <= 42; i++) {
      // Skips the slots before the 1st and after the last day; 42 slots cover a month starting
      // late in the week that spans six rows.
      if (i >= first_day && i - first_day + 1 <= limit) {
        s = Integer.toString(i - first_day + 1);
        // Rows run 0 to 5 and columns 1 to 7. A column starts at w*(2+(col-1)*(2+COL_SPACING));
        // for col 3 and w=7 that is 7*7.5, which truncates to 52. Row bands start at (2+row)*h,
        // below the title and weekday rows.
        int row = (i - 1) / 7;
        int col = 1 + ((i - 1) % 7);
        // A day counts as selected only when both the day and the month and year of _currentDate
        // match the displayed grid.
        if (i - first_day + 1 == dayOfMonth 
        && _currentDate.get(Calendar.MONTH) == _currentDisplayDate.get(Calendar.MONTH)
        && _currentDate.get(Calendar.YEAR) == _currentDisplayDate.get(Calendar.YEAR)){
          // selected date
          // double oval
          if (today == i - first_day + 1) {
            // Blue when the selected day is also today, red otherwise.
            g.setColor(_blueColor);
          } else {
            g.setColor(_redColor);
          }
          // The radius is at least w+4, so the circle clears a two-digit number even when rows are
          // short.
          int radius = Math.max(w + 4, h / 2);
          g.fillOval((int) (w * (2 + (col - 1) * (2 + COL_SPACING))) - 4 + (w + 4 - radius), (2 + row) * h + (h / 2 - radius) + 1, radius * 2, radius * 2);
          g.setColor(_greyColor);
          // The grey inner oval is 2 pixels smaller on every side, which leaves a 2-pixel coloured
          // ring around the selected day.
          g.fillOval((int) (w * (2 + (col - 1) * (2 + COL_SPACING))) - 2 + (w + 4 - radius), (2 + row) * h + (h / 2 - radius + 2) + 1, (radius - 2) * 2, (radius - 2) * 2);
          // black for Text
          g.setColor(_blackColor);
        } else {
          // day under the mouse
          if (_mousePosition != null 
          && _mousePosition.x >= w * (2 + (col - 1) * (2 + COL_SPACING))
          && _mousePosition.x < w * (4 + (col - 1) * (2 + COL_SPACING))
          && _mousePosition.y >= (2 + row) * h
          && _mousePosition.y < (3 + row) * h) {
            // Hover uses the same cell bounds as the mousePressed hit test, and only unselected
            // days get the yellow square.
            int radius = Math.max(w, (h - 1) / 2);
            g.setColor(_yellowColor);
            g.fillRect((int) (w * (2 + (col - 1) * (2 + COL_SPACING))) + (w - radius), (2 + row) * h + 1 + ((h - 1) / 2 - radius), radius * 2, radius * 2);
            g.setColor(_redColor);
            g.drawRect((int) (w * (2 + (col - 1) * (2 + COL_SPACING))) + (w - radius), (2 + row) * h + 1 + ((h - 1) / 2 - radius), radius * 2, radius * 2);
            // black text
            g.setColor(_blackColor);
          }
          // today's date
          if (today == i - first_day + 1) {
            // Drawn after the hover square, so today's blue border covers the red one.
            int radius = Math.max(w, (h - 1) / 2);
            g.setColor(_blueColor);
            g.drawRect((int) (w * (2 + (col - 1) * (2 + COL_SPACING))) + (w - radius), (2 + row) * h + 1 + ((h - 1) / 2 - radius), radius * 2, radius * 2);
            // black text
            g.setColor(_blackColor);
          }
        }
        // Centres the number on the cell's midpoint at w.
        x = w - fm.stringWidth(s) / 2;
        g.drawString(s, (int) (w * (2 + (col - 1) * (2 + COL_SPACING))) + x, (3 + row) * h - fm.getDescent() - 1);
      }
    }
    
  }
  
  /**
   * Gets current date.
   * 
   * @return String
   */
  public String getValue() {
    // Formats the whole _currentDate, so the output depends entirely on the installed pattern.
    return _dateFormat.format(_currentDate.getTime());
  }
  
  /**
   * Sets current date.
   * 
   * @param text String
   */
  public void setValue(String text) {
    // Null text, empty text and text that fails to parse all end at the current time. A parse
    // failure is only printed to standard output.
    Date value = null;
    if (text != null && text.length() > 0) {
    	if (_dateFormat != null) {
    		try {
    			value = _dateFormat.parse(text);
    		} catch (ParseException e) {
    			System.out.println("[LyJDateSelector] parse error : " + text);
    		}
    	} else {
    		value = new Date(text);
    	}
    }
    if (value == null) {
      value = new Date();
    }
    // Moves both the selection and the displayed month and repaints; no action event is sent.
    _currentDate.setTime(value);
    _currentDisplayDate.setTime(value);
    repaint();
  }
  
  /**
	 * Gets identifier.
	 * 
	 * @return String
	 */
	public String getId() {
		return _id;
	}

  /*
   * Mouse events
   */
	
  /**
   * Navigates through months/years or selects a new day.
   * @param evt MouseEvent
   * 
   * @see MouseListener#mousePressed(MouseEvent)
   */
  public void mousePressed(MouseEvent evt) {
    // Stored so the next repaint and the grid hit test below use this press position.
    if (_mousePosition == null) {
      _mousePosition = new Point();
    }
    _mousePosition.x = evt.getX();
    _mousePosition.y = evt.getY();
    // The boxes come from the last paint, so before any paint every press falls through to day
    // selection.
    int navPos = getNavigationArea(_mousePosition.x, _mousePosition.y);
    // Resetting the day first keeps month arithmetic from overflowing. Without it, January 31 plus
    // one month would become early March on a lenient calendar.
    _currentDisplayDate.set(Calendar.DAY_OF_MONTH, 1);
    if (navPos == 0) {
      // year-1
      if (_currentDisplayDate.get(Calendar.YEAR) > 1) {
        // Year 1 is the floor: a press below it does nothing and causes no repaint.
        _currentDisplayDate.set(Calendar.YEAR, _currentDisplayDate.get(Calendar.YEAR) - 1);
        repaint();
      }
    } else if (navPos == 1) {
      // month-1
      if (_currentDisplayDate.get(Calendar.YEAR) != 1 || _currentDisplayDate.get(Calendar.MONTH) != Calendar.JANUARY) {
        // Relies on the lenient calendar: month -1 from January becomes December of the previous
        // year, and month+1 below turns December into January of the next year.
        _currentDisplayDate.set(Calendar.MONTH, _currentDisplayDate.get(Calendar.MONTH) - 1);
        repaint();
      }
    } else if (navPos == 2) {
      // month+1
      _currentDisplayDate.set(Calendar.MONTH, _currentDisplayDate.get(Calendar.MONTH) + 1);
      repaint();
    } else if (navPos == 3){
      // year+1
      _currentDisplayDate.set(Calendar.YEAR, _currentDisplayDate.get(Calendar.YEAR) + 1);
      repaint();
    } else {
      /**
       * Set current date
       */
      // get days of the month
      int limit = getDayCount(_currentDisplayDate); 
      // get day of the month (1 to 31)
      int dayOfMonth = _currentDate.get(Calendar.DAY_OF_MONTH);
      // get day of the week (1 to 7)
      int first_day = _currentDisplayDate.get(Calendar.DAY_OF_WEEK);
      // transform Sunday start (1) to Monday start
      first_day = (first_day + 5) % 7 + 1;
      // Uses the same metrics and cell formulas as paintComponent, so a press lands on the cell
      // drawn there. A press outside every cell and box only leaves the day reset.
      Rectangle r = getBoundaries();
      int w = r.x;
      int h = r.y;
      // 7 days * 6 weeks
      for (int i = 1; i <= 42; i++) {
        if (i >= first_day && i - first_day + 1 <= limit) {
          int row = (i - 1) / 7;
          int col = 1 + ((i - 1) % 7);
          if (_mousePosition.x >= w * (2 + (col - 1) * (2 + COL_SPACING))
          && _mousePosition.x < w * (4 + (col - 1) * (2 + COL_SPACING))
          && _mousePosition.y < (3 + row) * h
          && _mousePosition.y >= (2 + row) * h) {
            // Pressing the already selected day only resends the event and changes nothing.
            if (i - first_day + 1 == dayOfMonth 
            && _currentDate.get(Calendar.YEAR) == _currentDisplayDate.get(Calendar.YEAR)
            && _currentDate.get(Calendar.MONTH) == _currentDisplayDate.get(Calendar.MONTH)) {
              // same day: notify only
              LyActionEvent evtAction = new LyActionEvent(this);
              // The event value carries the component identifier, not the date; the date is
              // available from getValue.
              evtAction.setValue(getId());
              if (_actionTransmitter != null) {
                _actionTransmitter.processActionEvent(evtAction);
              }
              repaint();
              return;
            }
            // Calendar resolves fields only on the next get or getTime. Setting year, month and
            // then day therefore does not roll over when the old day, say 31, exceeds the new
            // month's length.
            _currentDate.set(Calendar.YEAR, _currentDisplayDate.get(Calendar.YEAR));
            _currentDate.set(Calendar.MONTH, _currentDisplayDate.get(Calendar.MONTH));
            _currentDate.set(Calendar.DAY_OF_MONTH, i - first_day + 1);
            // The displayed month follows the new selection; it is the same month, with the chosen
            // day.
            _currentDisplayDate.setTime(_currentDate.getTime());
            LyActionEvent evtAction = new LyActionEvent(this);
            evtAction.setValue(getId());
            if (_actionTransmitter != null) {
              _actionTransmitter.processActionEvent(evtAction);
            }
            repaint();
            return;
          }
        }
      }
    }
  }
  
  /**
   * Reset current date  to today when double clicking the title bar
   * @param evt MouseEvent
   * 
   * @see MouseListener#mouseClicked(MouseEvent)
   */
  public void mouseClicked(MouseEvent evt) {
    if (_mousePosition == null) {
      _mousePosition = new Point();
    }
    _mousePosition.x = evt.getX();
    _mousePosition.y = evt.getY();
    // get double click to reset date
    if (evt.getClickCount() == 2) {
      // mousePressed has already run for each press. It finds no day cell in the title row, so
      // this handler alone reacts there.
      int navPos = getNavigationArea(_mousePosition.x, _mousePosition.y);
      if (navPos == -1) {
        Rectangle r = getBoundaries();
        // Only the title row (y at most h) outside the four navigation boxes resets to now. The
        // event value is null here, unlike selection, which sends the identifier.
        if (_mousePosition.y <= r.y) {
          Date d = new Date();
          _currentDate.setTime(d);
          _currentDisplayDate.setTime(d);
          LyActionEvent evtAction = new LyActionEvent(this);
          evtAction.setValue(null);
          if (_actionTransmitter != null) {
            _actionTransmitter.processActionEvent(evtAction);
          }
        }
      }
    }
  }
  
  /**
   * Does nothing.
   * 
   * @see MouseListener#mouseReleased(MouseEvent)
   */ 
  public void mouseReleased(MouseEvent e) {
    // do nothing
  }
  
  /**
   * Does nothing.
   * 
   * @see MouseListener#mouseEntered(MouseEvent)
   */ 
  public void mouseEntered(MouseEvent e) {
    // do nothing
  }
  
  /**
   * Does nothing.
   * 
   * @see MouseListener#mouseExited(MouseEvent)
   */ 
  public void mouseExited(MouseEvent e) {
    // do nothing
  }
  
  /**
   * Does nothing.
   * 
   * @see MouseMotionListener#mouseDragged(MouseEvent)
   */
  public void mouseDragged(MouseEvent e) {
    // do nothing
  }
  
  /**
   * Tracks the mouse position to highlight the day under it.
   * 
   * @see MouseMotionListener#mouseMoved(MouseEvent)
   */
  public void mouseMoved(MouseEvent e) {
    if (_mousePosition == null) {
      _mousePosition = new Point(e.getX(), e.getY());
    } else {
      _mousePosition.x = e.getX();
      _mousePosition.y = e.getY();
    }
    // Repaints on every move so the hover square tracks the pointer.
    repaint();
  }

  /**
   * Gets the number of days of various months
   * 
   * @param calDate Calendar
   * @return int
   */
  public int getDayCount(Calendar calDate) {
    int month = calDate.get(Calendar.MONTH);
    int year = calDate.get(Calendar.YEAR);
    int limit;
    // Month constants are zero-based in Calendar, so these comparisons use the constants rather
    // than 1 to 12.
    if (month == Calendar.JANUARY 
    || month == Calendar.MARCH
    || month == Calendar.MAY 
    || month == Calendar.JULY 
    || month == Calendar.AUGUST 
    || month == Calendar.OCTOBER 
    || month == Calendar.DECEMBER) {
      limit = 31;
    } else if (month == Calendar.APRIL
        || month == Calendar.JUNE
        || month == Calendar.SEPTEMBER
        || month == Calendar.NOVEMBER) {
      limit = 30;
    } else {
      // is leap year test
      boolean is_leap = ((year % 4 == 0) 
          && (year % 100 != 0 
              || year % 400 == 0));
      // Gregorian leap rule: 2024 gives 29, 1900 gives 28 (divisible by 100 but not 400), and 2000
      // gives 29.
      if (is_leap && month == Calendar.FEBRUARY) {
        limit = 29;
      } else {
        limit = 28;
      }
    }
    return limit;
  }
  
  /**
   * Gets navigation areas.
   * 
   * @param x int
   * @param y int
   * @return int
   */
  public int getNavigationArea(int x, int y) {
    if (_navigation == null) {
      return -1;
    }
    // Edges are inclusive and the first matching box wins; null entries are skipped, so the result
    // is -1 before the first paint.
    for (int i = 0; i < _navigation.length; i++) {
      if (_navigation[i] != null
          &&  x >= _navigation[i].x
          &&  x <= _navigation[i].x + _navigation[i].width
          &&  y >= _navigation[i].y
          &&  y <= _navigation[i].y + _navigation[i].height) {
        return i;
      }
    }
    return -1;
  }
  
  /**
   * Sets date format.
   * 
   * @param format String
   */
  public void setDateFormat(String format) {
  	// A null pattern keeps the previous format. The new one uses the default locale, not the
  	// locale passed to init.
  	if (format != null) {
  		_dateFormat = new SimpleDateFormat(format);
  	}
  }
  
  /**
   * Gets the action transmitter, creating it if needed.
   * 
   * @return LyActionTransmitter
   */
  public LyActionTransmitter getActionTransmitter() {
    // Lazy creation. Since the mouse handlers check for null, nothing is delivered until this
    // method has run once.
    if (_actionTransmitter == null) {
      _actionTransmitter = new LySimpleActionTransmitter();
    }
    return _actionTransmitter;
  }
  
  /**
   * Not applicable.
   */
	public LySelectionTransmitter getSelectionTransmitter() {
		return null;
	}
}
