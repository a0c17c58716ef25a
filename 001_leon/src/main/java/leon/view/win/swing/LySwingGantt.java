/*
 * Shows a Gantt model in Swing: a tree of lines on the left and a time-scaled planning pane on the
 * right. Both are built on the same LySwingLine root, and they are placed either in a canvas
 * splitter or in a 30/70 splitter panel. Dates flow from the lines' limit dates through
 * computeDates into cached minimum and maximum values, and setContent and fitSize push those
 * values to the planning's gantt manager. Actions and selections raised by the tree or the
 * planning come back into actionPerformed and selectionPerformed, become demands for the model's
 * controller, and are then forwarded to this view's own transmitters. State changes run under
 * getLock, and the idle flag suspends line updates until setIdle(false) replays them.
 */
package leon.view.win.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.lang.reflect.Constructor;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.BitSet;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.tree.DefaultTreeModel;

import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.misc.LyTools;
import leon.view.LyAreaBase;
import leon.view.LyComponent;
import leon.view.LyDate;
import leon.view.LyDay;
import leon.view.LyFieldItem;
import leon.view.LyGantt;
import leon.view.LyInterval;
import leon.view.LyLine;
import leon.view.LyNumber;
import leon.view.LyViewManager;
import leon.view.event.LyActionDemand;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionListener;
import leon.view.event.LyActionTransmitter;
import leon.view.event.LyDemand;
import leon.view.event.LyDragDropDemand;
import leon.view.event.LyMenuDemand;
import leon.view.event.LySelectionDemand;
import leon.view.event.LySelectionEvent;
import leon.view.event.LySelectionListener;
import leon.view.event.LySelectionTransmitter;
import leon.view.event.LySimpleActionTransmitter;
import leon.view.event.LySimpleSelectionTransmitter;
import leon.view.getinterface.LyGanttInterface;
import leon.view.getinterface.LyGetLabelInterface;
import leon.view.getinterface.LyGetLockInterface;
import leon.view.graphic.LyGraphicalGantt;
import leon.view.setinterface.LySetIdleInterface;
import leon.view.win.swing.component.LyAbstractGanttPanelManager;
import leon.view.win.swing.component.LyGanttElement;
import leon.view.win.swing.component.LyJBackgroundPanel;
import leon.view.win.swing.component.LyJBorderPanel;
import leon.view.win.swing.component.LyJCanvasSplitter;
import leon.view.win.swing.component.LyJDateSelector;
import leon.view.win.swing.component.LyJFormattedDateInput;
import leon.view.win.swing.component.LyJFormattedInput;
import leon.view.win.swing.component.LyJGanttScrollPane;
import leon.view.win.swing.component.LyJMessageWindow;
import leon.view.win.swing.component.LyJNoScrollPanel;
import leon.view.win.swing.component.LyJNumberSelector;
import leon.view.win.swing.component.LyJPopupSelector;
import leon.view.win.swing.component.LyJSelector;
import leon.view.win.swing.component.LyJSeparator;
import leon.view.win.swing.component.LyJSplitterComponent;
import leon.view.win.swing.component.LyJTreeComponent;
import leon.view.win.swing.component.LyJTreeElementImpl;

/**
 * Implementation of the gantt for a swing view.<br>
 * This creates a JTree (on the left side) in a JScrollPane, then the gant (on
 * the right side) in another JScrollPane. When free or event (through demand or
 * a direct action on the gantt interface) the two scroll panes are synchronized.<br>
 * This also transmits any action performed in the Gantt.
 * 
 * @see leon.view.win.swing.component.LyJTreeComponent
 * @see leon.view.win.swing.component.LyJGanttScrollPane
 */
public class LySwingGantt
extends    LySwingPanel
implements LySwingComponent, LyGanttInterface, LyGraphicalGantt,
           LyActionListener, LySelectionListener, LySetIdleInterface, LyGetLockInterface {
  public static final String __VERSION = "$Id: LySwingGantt.java 36605 2012-08-28 07:15:15Z devuser $";

  /** JTree part. */
  protected LyJTreeComponent _tree;
  
  /** JPanel part. */
  protected LyJGanttScrollPane _planning;
  
  /** Canvas splitter */
  protected LyJCanvasSplitter _canvasSplitter;
  
  /** Main panel. */
  protected Container _panel;
  
  /** Date format. */
  protected DateFormat _dateFormat;
  
  /** Time format. */
  protected DateFormat _timeFormat;
  
  /** Date/time format. */
  protected DateFormat _dateTimeFormat;
  
  /** Cached date (computed from the lines). */
  protected Date _minimumDate;
  
  /** Cached date (computed from the lines). */
  protected Date _maximumDate;
  
  /** Is the planning visible dates forced? */
  protected boolean _forcePlanningDates;
  
  /** If true, all update methods are ignored. */
  protected boolean _idle;
  
  /** Hold model. */
  protected LyGantt _gantt;
  
  /** Selection transmitter. */
  protected LySelectionTransmitter _selectionTransmitter;
  
  /**
   * Sizing (in fitSize method)?
   */
  protected boolean _sizing;
  
  
  
  /**
   * Create the component based on the model.
   * 
   * @param gantt (LyGantt) model component.
   */
  public LySwingGantt(LyGantt gantt) {
    // The superclass is built first; _planning is still null then, so getLock returns this object
    // until initialize creates the planning pane.
    super(gantt);
    
    _gantt = gantt;
    _idle  = false;
    _forcePlanningDates = false;
    // initialize must run before setContent: it creates the date formats that parseDate needs and
    // builds _tree and _planning, which every step of setContent dereferences.
    initialize();
    setContent();
  }

  /**
   * Get the beginning date of the Gantt (displayed).
   * 
   * @return Date.
   */
  protected Date getPlanningBeginDate() {
    // The four planning getters read the gantt manager without taking the lock; fitSize calls them
    // from inside its own locked block.
    return _planning.getGanttManager().getBeginDate();
  }

  /**
   * Get the end date of the Gantt (displayed).
   * 
   * @return Date.
   */
  protected Date getPlanningEndDate() {
    return _planning.getGanttManager().getEndDate();
  }

  /**
   * Get the maximum date of the Gantt (displayed).
   * 
   * @return Date.
   */
  protected Date getPlanningMaximumDate() {
    return _planning.getGanttManager().getMaximumDate();
  }

  /**
   * Get the minimum date of the Gantt (displayed).
   * 
   * @return Date.
   */
  protected Date getPlanningMinimumDate() {
    return _planning.getGanttManager().getMinimumDate();
  }

  /**
   * Set the check component size flag.
   * 
   * @param check (boolean).
   */
  protected void setPlanningCheckComponentsSize(boolean check) {
    // Each planning setter takes the widget lock before forwarding to the gantt manager, so it is
    // serialized with the other locked updates of this view.
    synchronized(getLock()) {
      _planning.getGanttManager().setCheckComponentsSize(check);
    }
  }
   
  /**
   * Set the beginning/end dates of the Gantt (displayed).
   * 
   * @param beginDate (Date).
   * @param endDate (Date).
   */
  protected void setPlanningDates(Date minimumDate, Date maximumDate, Date beginDate, Date endDate, boolean adjustMinDate, boolean adjustMaxDate) {
    synchronized(getLock()) {
      // The two adjust flags are passed on unchanged; every call in this class passes true for
      // both.
      _planning.getGanttManager().setDates(minimumDate, maximumDate, beginDate, endDate, adjustMinDate, adjustMaxDate);
    }
  }

  /**
   * Set the maximum date for zooming (displayed in gantt).
   * 
   * @param maximumDate (Date).
   */
  protected void setPlanningMaximumIntervalDate(Date maximumDate) {
    synchronized(getLock()) {
      _planning.getGanttManager().setMaximumIntervalDate(maximumDate);
    }
  }
  
  /**
   * Set the minimum date for zooming (displayed in gantt).
   * 
   * @param minimumDate (Date).
   */
  protected void setPlanningMinimumIntervalDate(Date minimumDate) {
    synchronized(getLock()) {
      _planning.getGanttManager().setMinimumIntervalDate(minimumDate);
    }
  }
  
  /**
   * Set the scrolling mode (displayed in gantt).
   * 
   * @param scroll (int) scroll.
   */
  protected void setPlanningScroll(int scroll) {
    synchronized(getLock()) {
      _planning.getGanttManager().setScroll(scroll);
    }
  }
  
  /**
   * Set the special days (displayed in gantt).
   * 
   * @param days (Vector) special days.
   */
  protected void setSpecialDays(Vector<LyAbstractGanttPanelManager._LySpecialDay> days) {
    synchronized(getLock()) {
      // days may be null, because resetSpecialDays passes null when the model defines no day.
      _planning.getGanttManager().setSpecialDays(days);
    }
  }
  
  /**
   * If idled, the update methods are ignored.
   * 
   * @param status (boolean) idle or not.
   */
  public void setIdle(boolean status) {
    synchronized(getLock()) {
      // The flag is cleared before the refresh below; otherwise fitSize would still see the view
      // as idle and return at once.
      _idle = status;
      if (!status) {
        // Leaving idle mode replays what addLine, removeLine and fitSize skipped while idle. The
        // date limits are refitted without moving the view, the tree is rebuilt from all model
        // lines, and interval dependencies are recomputed before the repaint.
        fitSize(false);
        setTreeContent(null);
        resetDependencies();
        _planning.repaint();
      }
      // The tree receives the same idle status whether the view enters or leaves idle mode.
      if (_tree != null) {
        _tree.setIdle(status);
      }
    }
  }

  /**
   * Build the content of the Gantt. For refreshing the content,
   * you may want to see setContent().
   * 
   * @see #setContent
   */
  protected void initialize() {
    // A null date or time pattern in the model falls back to day/month/year and a 24-hour time;
    // the time frame dialog repeats the same fallback.
    String dateFormat = _gantt.getDateFormat();
    String timeFormat = _gantt.getTimeFormat();
    
    if (dateFormat == null) {
      dateFormat = "dd/MM/yyyy";
    }
    if (timeFormat == null) {
      timeFormat = "HH:mm:ss";
    }
    // The formats are created first, so parseDate is usable by setContent right after initialize.
    setDateFormat(dateFormat, timeFormat);

    Color bgColor = getColor("LY_DEFAULT_BACKGROUND");
    // A fresh empty line wraps the model lines and serves only as the tree root; setTreeContent
    // replaces it on each rebuild.
    LyLine rootLine = new LyLine();
    LySwingLine internal = new LySwingLine(rootLine);
    
    // initialize the two parts
    if (_gantt.isAllowSplit()) {
      _canvasSplitter = new LyJCanvasSplitter();
      _canvasSplitter.setBackground(bgColor);
    }
    _tree = new LyJTreeComponent(internal);
    BorderLayout leftPanelLayout = new BorderLayout();
    JPanel leftPanel = new JPanel(leftPanelLayout);
    // This is a fixed 5 by 60 pixel spacer shown above the tree scroll pane in the non-split
    // layout.
    JPanel emptyPanel = new JPanel() {
      private static final long serialVersionUID = 2794866287058157615L;
      public Dimension getPreferredSize() {
        Dimension d = new Dimension(5, 60);
        return d;
      }
    };
    JScrollPane treePanel = new JScrollPane(_tree);
    emptyPanel.setBackground(getColor("LY_DEFAULT_BACKGROUND"));
    leftPanel.add(emptyPanel, BorderLayout.NORTH);
    leftPanel.add(treePanel, BorderLayout.CENTER);
    // The planning pane is constructed with the tree component, which is why the tree has to exist
    // first.
    _planning = new LyJGanttScrollPane(_tree);
    
    // Initialize tree content
    for (int i = 0; i < _gantt.getLineCount(); i++) {
      LyLine line = _gantt.getLine(i);
      internal.addComponent(line, i);
    }
    _tree.updateTree(internal);
    // Expanding row 0 opens the top node, so the lines directly under the root are visible.
    _tree.expandRow(0);

    // Grouping of the def
    _panel = new LyJNoScrollPanel();
    _panel.setLayout(new BorderLayout());
    // A horizontal separator, in a colour two shades darker than the panel background, sits above
    // the Gantt.
    _panel.add(new LyJSeparator(SwingConstants.HORIZONTAL, 1, _panel.getBackground().darker().darker(), 5), BorderLayout.NORTH);
    if (_gantt.isAllowSplit()) {
      _canvasSplitter.getCanvasSplitterManager().setMainCanvas(_planning);
      _canvasSplitter.getCanvasSplitterManager().setTopHeaderCanvas(_planning);
      _canvasSplitter.getCanvasSplitterManager().setLeftHeaderCanvas(_tree);
      _panel.add(_canvasSplitter, BorderLayout.CENTER);
    }
    else {
      Component[] components = new Component[2];
      components[0] = leftPanel;
      components[1] = _planning;
      // Without splitting, the left panel and the planning share one splitter with a 30/70 initial
      // ratio.
      LyJSplitterComponent splitter = new LyJSplitterComponent(1, components, new int[] { 30, 70 });
      _panel.add(splitter, BorderLayout.CENTER);
    }
    Color color = null;
    // The tree background falls back to the default background when no tree colour is configured;
    // if neither is set, the tree keeps its own colour.
    color = getColor("LY_TREE_BACKGROUND");
    if (color == null) {
      color = getColor("LY_DEFAULT_BACKGROUND");
    }
    if (color != null) {
      _tree.setBackground(color);
    }
    // Fonts, colours and formats are copied into the gantt manager once, here; setContent does not
    // apply them again.
    _planning.setFont(getFont("LY_GANTT_FONT"));
    _planning.getGanttManager().setUpperScaleFont(getFont("LY_GANTT_UPPER_SCALE_FONT"));
    _planning.getGanttManager().setWeekInitial(translate("LY_GANTT_SCALE_WEEK_INITIAL"));
    _planning.setBackground(getColor("LY_GANTT_BACKGROUND"));
    _planning.getGanttManager().setScaleBackground(getColor("LY_GANTT_SCALE_BACKGROUND"));
    _planning.getGanttManager().setScaleLinesColor(getColor("LY_GANTT_SCALE_LINES"));
    _planning.getGanttManager().setLinesColor(getColor("LY_GANTT_LINES"));
    _planning.getGanttManager().setFontColor(getColor("LY_GANTT_FONT_COLOR"));
    _planning.getGanttManager().setWeekendColor(getColor("LY_GANTT_WEEKEND_COLOR"));
    _planning.getGanttManager().setTooltipColor(getColor("LY_TOOLTIP_COLOR"));
    _planning.getGanttManager().setDateFormat(dateFormat);
    _planning.getGanttManager().setTimeFormat(timeFormat);
    // The refresh period and time display of the current-date marker come from the model; free
    // later sets the period back to 0.
    _planning.getGanttManager().setCurrentDateRefreshPeriod(_gantt.getCurrentDateRefreshPeriod());
    _planning.getGanttManager().setCurrentDateDisplayTime(_gantt.isDisplayTimeSelector());
    // The planning and the tree both report to this object, so events from either side reach
    // actionPerformed and selectionPerformed; a null transmitter means that side does not report.
    LyActionTransmitter actionTransmitter = _planning.getActionTransmitter();
    LySelectionTransmitter selectionTransmitter = _planning.getSelectionTransmitter();
    if (actionTransmitter != null) {
      actionTransmitter.addActionListener(this);
    }
    if (selectionTransmitter != null) {
      selectionTransmitter.addSelectionListener(this);
    }
    actionTransmitter = _tree.getActionTransmitter();
    selectionTransmitter = _tree.getSelectionTransmitter();
    if (actionTransmitter != null) {
      actionTransmitter.addActionListener(this);
    }
    if (selectionTransmitter != null) {
      selectionTransmitter.addSelectionListener(this);
    }
  }
  
  /**
   * Set the content of the tree, but don't refresh the gantt.
   * 
   * @param removedLine (LyLine) you can exclude a specific line from the tree.
   */
  protected void setTreeContent(LyLine removedLine) {
    // The whole tree is rebuilt from the model's line list under the lock, instead of single nodes
    // being patched.
    synchronized(getLock()) {
      LyLine rootLine = new LyLine();
      LySwingLine internal = new LySwingLine(rootLine);
      // count gives consecutive positions to the kept lines: with lines A, B and C and B removed,
      // A goes to 0 and C to 1.
      int count = 0;
      
      internal.getContent().setImage(getImage("LY_BOOLEAN_EMPTY"));
      for (int i = 0; i < _gantt.getLineCount(); i++) {
        LyLine line = _gantt.getLine(i);
        // The comparison is by identity, so only the exact object passed in is skipped; a null
        // argument skips nothing.
        if (removedLine != line) {
          internal.addComponent(line, count);
          count ++;
        }
      }
      ((DefaultTreeModel)_tree.getModel()).setRoot(internal.getMutableTreeNode());
      _tree.updateTree(internal);
      _tree.expandRow(0);
    }
  }
  
  /**
   * Build the date input, with a popup date selector.
   *
   * @param parent (JPanel) panel receiving the input.
   * @param dateFormat (String).
   * @return LyJSelector.
   */
  protected LyJSelector buildDateInput(JPanel parent, String dateFormat) {
    LyJSelector retour;
    LyEnvironment environment = getEnvironment();
    Locale locale      = environment.getLocale();

    Color enabledColor  = getColor("LY_ENABLED_BACKGROUND");
    Color disabledColor = getColor("LY_DISABLED_BACKGROUND");
    Font font           = getFont("LY_DEFAULT_FONT");
    
    // The model pattern becomes a field mask by replacing each token with its allowed range; with
    // the default pattern, dd/MM/yyyy becomes [1-31]/[1-12]/[1-9999].
    dateFormat = LyString.replace(dateFormat, "MM", "[1-12]");
    LyJDateSelector sel = new LyJDateSelector(locale);

    // The popup calendar uses the environment's date format for argument 2, not the masked pattern
    // of the text field.
    String format = environment.getStringDateFormat(2);
    dateFormat = LyString.replace(dateFormat, "dd", "[1-31]");
    dateFormat = LyString.replace(dateFormat, "yyyy", "[1-9999]");
    LyJFormattedDateInput dateInput = new LyJFormattedDateInput("", dateFormat, getImage("LY_ARROW_DOWN_BIG"), environment, LyDate.SHOW_ARROWS);
    dateInput.setEnabledColor(enabledColor);
    dateInput.setDisabledColor(disabledColor);
    dateInput.setFont(font);
    // The popup selector ties the calendar to the text field; no reference to it is kept here.
    new LyJPopupSelector(dateInput, sel, environment);
    sel.setDateFormat(format);
    parent.add(dateInput);

    // The text field, not the calendar, is returned, and the dialog later reads it with getValue.
    retour = dateInput;
    
    return retour;
  }
  
  /**
   * Build the time input.
   *
   * @param parent (JPanel) panel receiving the input.
   * @param timeFormat (String).
   * @return LyJFormattedInput.
   */
  protected LyJFormattedInput buildTimeInput(JPanel parent, String timeFormat) {
    LyJFormattedInput timeInput;
    Font font          = getFont("LY_DEFAULT_FONT");
    
    // The masking is the same as for dates: with the default pattern, HH:mm:ss becomes
    // [0-23]:[0-59]:[0-59].
    timeFormat = LyString.replace(timeFormat, "HH", "[0-23]");
    
    Color enabledColor  = getColor("LY_ENABLED_BACKGROUND");
    Color disabledColor = getColor("LY_DISABLED_BACKGROUND");
    
    timeFormat = LyString.replace(timeFormat, "mm", "[0-59]");
    timeFormat = LyString.replace(timeFormat, "ss", "[0-59]");
    // Time fields get separate up and down arrow images, unlike the single drop-down image of the
    // date field.
    timeInput = new LyJFormattedInput(null, timeFormat, getImage("LY_ARROW_UP"), getImage("LY_ARROW_DOWN"), getEnvironment(), LyDate.SHOW_ARROWS);
    timeInput.setEnabledColor(enabledColor);
    timeInput.setDisabledColor(disabledColor);
    timeInput.setFont(font);
    parent.add(timeInput);
    
    return timeInput;
  }
  
  /**
   * Build the date selector as a specific bean.
   * 
   * @param parent (JPanel).
   * @return LySwingComponent.
   */
  protected LySwingComponent buildSpecificDateInput(JPanel parent) {
    LyEnvironment environment = getEnvironment();
    // The bean is created by reflection from the class name held by the model.
    String javaName = _gantt.getDateSelectorBean();
    ClassLoader classLoader = null;
    LySwingComponent dateBean = null;

    if (_gantt.getDateSelectorBean() != null &&
        _gantt.getDateSelectorBean().length() != 0) {
      // The environment's class loader is preferred when there is one; otherwise Class.forName
      // resolves the name with this class's loader.
      if (environment != null) {
        classLoader = environment.getClassLoader();
      }
      try {
        Class<?> beanClass;

        if (classLoader != null) {
          beanClass = classLoader.loadClass(javaName);
        }
        else {
          beanClass = Class.forName(javaName);
        }
        Class[] types = new Class[1];
        Object[] parameters = new Object[1];
        Constructor<?> constructor;

        // The bean class needs a public constructor taking one LyFieldItem, and null is passed as
        // that item.
        types[0] = LyFieldItem.class;
        parameters[0] = null;
        constructor = beanClass.getConstructor(types);
        // The created object must implement LySwingComponent; otherwise the cast fails and ends in
        // the catch below.
        dateBean = (LySwingComponent)constructor.newInstance(parameters);
        parent.add(dateBean.getComponent());
      }
      catch (Exception e) {
        // Any failure, such as an unknown class, no matching constructor, an exception in the
        // constructor or a wrong type, is only written to the environment, and null is returned,
        // so the dialog lacks that date field.
        getEnvironment().writeException(e);
      }
    }
    // The result is also null when the model names no bean.
    return dateBean;
  }
  
  /**
   * The outer panel built by initialize is the component that callers place in their window.
   */
  public Component getComponent() {
    return _panel;
  }
  
  /**
   * Popup menus are anchored on the same outer panel that getLocation uses as origin for menu
   * positions.
   */
  protected JComponent getPopupMenuParent() {
    return (JComponent)_panel;
  }
  
  public void setContent() {
    synchronized(getLock()) {
      // zoom factor
      setZoomFactor(_gantt.getZoomFactor());
      
      // Dates
      computeDates();
      // computeDates must run before the two getters, because they copy the cached limits and only
      // computeDates fills them.
      Date minimumDate = getMinimumDate();
      Date maximumDate = getMaximumDate();
      // The visible window starts from the model's begin and end dates, or from the computed
      // limits when those are missing; the same limits also bound zooming.
      setPlanningDates(minimumDate, maximumDate, getBeginDate(), getEndDate(), true, true);
      setPlanningMinimumIntervalDate(minimumDate);
      setPlanningMaximumIntervalDate(maximumDate);
      
      // Calculate dates, dependencies, ...
      setTreeContent(null);
      // Tree, dependencies and special days are rebuilt on every setContent call.
      resetDependencies();
      resetSpecialDays();
      
      // Call the agent if necessary
      LyActionEvent actionEvent = new LyActionEvent(this);
      actionEvent.setValue("_setDateSelector");
      actionPerformed(actionEvent);
    }
  }

  /**
   * Reset the dependencies, after that the lines's coords have changed.
   */
  protected void resetDependencies() {
    synchronized(getLock()) {
      // Each LyInterval found in the model is collected, and its Swing view recomputes its
      // dependency links.
      Vector<LyInterval> intervals = new Vector<LyInterval>();
      
      // Sends dependencies call
      _gantt.getComponents(LyInterval.class, intervals);
      for (int i = 0, n = intervals.size(); i < n; i++) {
        LyInterval interval = intervals.elementAt(i);
        // The internal view of each interval must be a LySwingInterval; any other kind raises a
        // ClassCastException.
        LySwingInterval winInterval = (LySwingInterval)interval.getInternalView();
        
        winInterval.resetDependencies();
      }
    }
  }

  /**
   * Set the special days.
   */
  protected void resetSpecialDays() {
    synchronized(getLock()) {
      // Calendars use the JVM default time zone and locale, as computeDates does.
      TimeZone tz = TimeZone.getDefault();
      Locale   loc = Locale.getDefault();
      int n = _gantt.getDayCount();
      // result stays null when the model has no days, and that null is what reaches
      // setSpecialDays.
      Vector<LyAbstractGanttPanelManager._LySpecialDay> result = null;
      
      if (n > 0) {
        result = new Vector<LyAbstractGanttPanelManager._LySpecialDay>(n);
      }
      for (int i = 0; i < n; i ++) {
        LyDay day = _gantt.getDay(i);
        // A fresh calendar per day starts at the current instant; each branch below then moves it
        // to the day it describes.
        Calendar calendar = Calendar.getInstance(tz, loc);
        short type;
        
        // Type code 0 is a weekday rule: only DAY_OF_WEEK is set, so the calendar moves to that
        // weekday in the week of the current date.
        if (day.getType() == LyDay.Type.DAY_OF_WEEK) {
          type = (short)0;
          if (day.getDayOfWeek() == LyDay.DayOfWeek.MONDAY) {
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
          }
          else if (day.getDayOfWeek() == LyDay.DayOfWeek.TUESDAY) {
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.TUESDAY);
          }
          else if (day.getDayOfWeek() == LyDay.DayOfWeek.WEDNESDAY) {
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);
          }
          else if (day.getDayOfWeek() == LyDay.DayOfWeek.THURSDAY) {
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.THURSDAY);
          }
          else if (day.getDayOfWeek() == LyDay.DayOfWeek.FRIDAY) {
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
          }
          else if (day.getDayOfWeek() == LyDay.DayOfWeek.SATURDAY) {
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
          }
          else if (day.getDayOfWeek() == LyDay.DayOfWeek.SUNDAY) {
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
          }
        }
        else if (day.getType() == LyDay.Type.DAY_OF_YEAR) {
          // Type code 1 is a single date; the value is parsed with the view's formats, and the day
          // is skipped when it cannot be parsed.
          type = (short)1;
          Date date = parseDate(day.getValue());
          if (date == null) {
            continue;
          }
          calendar.setTime(date);
        }
        else {
          // Type code 2 covers every other day type and is read the same way as a date.
          type = (short)2;
          Date date = parseDate(day.getValue());
          if (date == null) {
            continue;
          }
          calendar.setTime(date);
        }
        // The day's colour value is looked up as a colour key, like the other colour settings.
        Color color = getColor(day.getColor());
        LyAbstractGanttPanelManager._LySpecialDay specialDay = new LyAbstractGanttPanelManager._LySpecialDay(type, calendar, color);
        result.addElement(specialDay);
      }
      setSpecialDays(result);
    }
  }

  /**
   * Set the date/time format.
   * 
   * @param dateFormat (String).
   * @param timeFormat (String).
   */
  protected void setDateFormat(String dateFormat, String timeFormat) {
    // Each format is replaced only when its pattern is given; a null pattern leaves the previous
    // format object in place.
    if (dateFormat != null) {
      _dateFormat = new SimpleDateFormat(dateFormat);
    }
    if (timeFormat != null) {
      _timeFormat = new SimpleDateFormat(timeFormat);
    }
    // The combined pattern is the date, one space, then the time (dd/MM/yyyy HH:mm:ss with the
    // defaults); the dialog joins its date and time fields the same way before parsing.
    String dateTimeFormat = dateFormat;
    if (timeFormat != null) {
      dateTimeFormat = dateTimeFormat + " " + timeFormat;
    }
    _dateTimeFormat = new SimpleDateFormat(dateTimeFormat);
  }

  /**
   * Compute the minimum and maximum dates of all the lines.
   */
  protected void computeDates() {
    Date beginTmp = null;
    Date endTmp = null;
    Date minimumDate = null;
    Date maximumDate = null;
    
    synchronized(getLock()) {
      // The model's lines are scanned, keeping the earliest begin limit and the latest end limit,
      // and lines without a limit do not count. Lines spanning days 3 to 5 and days 1 to 4 give a
      // minimum of day 1 and a maximum of day 5.
      for (int i = 0; i < _gantt.getLineCount(); i++) {
        LyLine line = _gantt.getLine(i);
        LySwingLine internal = (LySwingLine)line.getInternalView();
 
        beginTmp = internal.getLimitDate(false);
        endTmp = internal.getLimitDate(true);
        if (beginTmp != null) {
          if (minimumDate == null) {
            minimumDate = beginTmp;
          }
          else if (minimumDate.after(beginTmp)) {
            minimumDate = beginTmp;
          }
        }
        if (endTmp != null) {
          if (maximumDate == null) {
            maximumDate = endTmp;
          }
          else if (maximumDate.before(endTmp)) {
            maximumDate = endTmp;
          }
        }
      }
      // With no dated line, the range starts today at 00:00:00 local time.
      if (minimumDate == null) {
        TimeZone tz = TimeZone.getDefault();
        Locale   loc = Locale.getDefault();
        Calendar calendar = Calendar.getInstance(tz, loc);
        
        calendar.setTimeInMillis(new Date().getTime());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE,      0);
        calendar.set(Calendar.SECOND,      0);
        minimumDate = new Date(calendar.getTimeInMillis());
      }
      if (maximumDate == null) {
        // Once set, this flag is not cleared anywhere in this class, so later fitSize(false) calls
        // stop widening the visible window.
        _forcePlanningDates = true;
        // The default length is seven days: 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms, computed in
        // long arithmetic.
        maximumDate = new Date(minimumDate.getTime() + (long)7 * 24 * 60 * 60 * 1000);
      }
      // Copies are cached, so later changes to the lines' Date objects do not alter the cached
      // limits.
      _minimumDate = new Date(minimumDate.getTime());
      _maximumDate = new Date(maximumDate.getTime());
    }
  }
  
  /**
   * Fit the dates to the gantt.
   * 
   * @param fitView (boolean) fit the view also.
   */
  public void fitSize(boolean fitView) {
    // The idle and re-entry checks come before the lock. _sizing stops a nested call on the same
    // thread, which the reentrant lock alone would let through.
    if (_idle) {
      return;
    }
    if (_sizing) {
      return;
    }
    synchronized(getLock()) {
      // The manager's previous limits are read first, so the code below can tell whether the data
      // has grown past them.
      Date oldMinimumDate = getPlanningMinimumDate();
      Date oldMaximumDate = getPlanningMaximumDate();
      
      _sizing = true;
      computeDates();
      // With fitView, the scroll is reset and the view shows exactly the whole computed range.
      if (fitView) {
        setPlanningScroll(0);
        setPlanningCheckComponentsSize(true);
        setPlanningDates(getMinimumDate(), getMaximumDate(), getMinimumDate(), getMaximumDate(), true, true);
      }
      else {
        // Without previous limits there is nothing to compare, so the pass ends. _sizing must be
        // cleared before this early return, or every later fitSize would return at once.
        if (oldMinimumDate == null || oldMaximumDate == null) {
          _sizing = false;
          return;
        }
        Date newMinimumDate = getMinimumDate();
        Date newMaximumDate = getMaximumDate();
        // The limits are widened only when the data now reaches beyond the old ones, and the
        // current visible begin and end are kept. With old limits day 1 to 10 and new limits day 1
        // to 12, the limits move but the view stays. Shrinking data never takes this branch.
        if ((oldMinimumDate.after(newMinimumDate) || oldMaximumDate.before(newMaximumDate)) && !_forcePlanningDates) {
          setPlanningDates(getMinimumDate(), getMaximumDate(), getPlanningBeginDate(), getPlanningEndDate(), true, true);
        }
        // The zoom bounds always follow the newly computed limits.
        setPlanningMinimumIntervalDate(getMinimumDate());
        setPlanningMaximumIntervalDate(getMaximumDate());
      }
      _sizing = false;
    }
  }
  
  /**
   * Center on a specific line (horizontally).
   * 
   * @param line (String) line id.
   */
  public void setHCenteredLine(String line) {
    synchronized(getLock()) {
      // The id is looked up in the model; an unknown id, or a line without a begin limit, leaves
      // the view unchanged.
      LyLine selectedLine = (LyLine)_gantt.getComponent(line);
      if (selectedLine != null) {
        LySwingLine internal = (LySwingLine)selectedLine.getInternalView();
        Date  beginDate = internal.getLimitDate(false);
        Date  endDate   = internal.getLimitDate(true);
        
        if (beginDate == null) {
          return;
        }
        // This is the midpoint of the line's span: a begin of 1,000 ms and an end of 3,000 ms give
        // a centre of 2,000 ms.
        long time = (((endDate != null) ? endDate.getTime() : 0) + beginDate.getTime()) / 2;
        Date date = new Date(time);
        _planning.getGanttManager().centerOnDate(date);
      }
    }
  }

  /**
   * Center on a specific line (vertically).
   * 
   * @param lineId (String) line id.
   */
  public void setVCenteredLine(String lineId) {
    if (lineId == null) {
      return;
    }
    synchronized(getLock()) {
      // The id must name an existing line, because the looked-up component is dereferenced
      // directly.
      LyLine line = (LyLine)_gantt.getComponent(lineId);
      LySwingLine internal = (LySwingLine)line.getInternalView();
      // Scrolling is done on the tree by tree path, and the planning is repainted to follow.
      _tree.centerOnElement(internal.getTreePath());
      _planning.repaint();
    }
  }
  
  /**
   * Get the date that is in the middle of the current view.
   * 
   * @return Date
   */
  public Date getCenterDate() {
    // The manager reports the centre as milliseconds, wrapped here in a new Date.
    return new Date(_planning.getGanttManager().getCenterDate());
  }
  
  /**
   * Center the planning on a specific date.
   * 
   * @param date (Date).
   */
  public void centerOnDate(Date date) {
    synchronized(getLock()) {
      _planning.getGanttManager().centerOnDate(date);
    }
  }

  /**
   * Vertical zoom in.
   * 
   * @see #zoomVertical
   */
  public void verticalZoomIn() {
    zoomVertical(true);
  }

  /**
   * Vertical zoom out.
   * 
   * @see #zoomVertical
   */
  public void verticalZoomOut() {
    zoomVertical(false);
  }
  
  /**
   * Get the height factor for the vertical zoom.
   * 
   * @return (float) zoom factor.
   * @see #zoomVertical
   */
  public float getVerticalZoom() {
    return _tree.getHeightFactor();
  }
  
  /**
   * Display the time frame window.
   */
  public void displayTimeFrame() {
    LyViewManager manager = getViewManager();
    // A new modal dialog is built on each call; the title is a translation key that is resolved
    // when the dialog is created.
    _LyAdjustTimeWindow messageWindow = new _LyAdjustTimeWindow(_gantt, manager);
    
    messageWindow.setModal(true);
    messageWindow.setTitle("LY_GANTT_TIME_FRAME");
    // setModal and setTitle must come before initialize, because initialize reads those settings
    // to build the dialog.
    messageWindow.initialize();
    messageWindow.setVisible(true, true);
  }

  /**
   * Start the mode for dividing an interval.
   */
  public void startDivideInterval() {
    synchronized(getLock()) {
      _planning.getGanttManager().startDivideIntervalMode();
    }
  }
  
  /**
   * Reset the dates of all the lines (compute them again).
   * Note: in SwingGantt, we can't reset the dates of
   * the lines that have super-lines as children. just use fitSize() for that.
   * 
   * @see #fitSize
   */
  public void resetLinesDates() {
    Vector<LyLine> lines = new Vector<LyLine>();
    
    synchronized(getLock()) {
      _gantt.getComponents(LyLine.class, lines);
      for (int i = 0, n = lines.size(); i < n; i ++) {
        LyLine line = lines.elementAt(i);
        LySwingLine internalLine = (LySwingLine)line.getInternalView();
        
        // Only super-lines with no super-line children are reset; higher super-lines keep their
        // dates, and fitSize refreshes the overall range.
        if (internalLine.isSuperLine()) {
          if (internalLine.hasSuperLineChildren() == false) {
            internalLine.resetDates();
          }
        }
      }
    }
  }

  /**
   * Set the zoom factor for the whole Gantt.
   * 
   * @param scale (LyGantt.ZoomFactor).
   */
  public void setZoomFactor(LyGantt.ZoomFactor scale) {
    synchronized(getLock()) {
      // Each zoom factor maps to an upper scale and a lower scale with a step in the lower unit;
      // for example, DAY_2HOURS shows days above and a step of 2 hours below. A factor not listed
      // here leaves the current scales.
      if (scale == LyGantt.ZoomFactor.MONTH_DAY) {
        _planning.setBigScale(LyAbstractGanttPanelManager.SCALE_MONTH);
        _planning.setBigStep(1);
        _planning.setScale(LyAbstractGanttPanelManager.SCALE_DAY);
        _planning.setStep(1);
      }
      else if (scale == LyGantt.ZoomFactor.WEEK_DAY) {
        _planning.setBigScale(LyAbstractGanttPanelManager.SCALE_WEEK);
        _planning.setBigStep(1);
        _planning.setScale(LyAbstractGanttPanelManager.SCALE_DAY);
        _planning.setStep(1);
      }
      else if (scale == LyGantt.ZoomFactor.DAY_MIDDAY) {
        _planning.setBigScale(LyAbstractGanttPanelManager.SCALE_DAY);
        _planning.setBigStep(1);
        _planning.setScale(LyAbstractGanttPanelManager.SCALE_HOUR);
        _planning.setStep(12);
      }
      else if (scale == LyGantt.ZoomFactor.DAY_2HOURS) {
        _planning.setBigScale(LyAbstractGanttPanelManager.SCALE_DAY);
        _planning.setBigStep(1);
        _planning.setScale(LyAbstractGanttPanelManager.SCALE_HOUR);
        _planning.setStep(2);
      }
      else if (scale == LyGantt.ZoomFactor.DAY_HOUR) {
        _planning.setBigScale(LyAbstractGanttPanelManager.SCALE_DAY);
        _planning.setBigStep(1);
        _planning.setScale(LyAbstractGanttPanelManager.SCALE_HOUR);
        _planning.setStep(1);
      }
      else if (scale == LyGantt.ZoomFactor.HOUR_15MINUTES) {
        _planning.setBigScale(LyAbstractGanttPanelManager.SCALE_HOUR);
        _planning.setBigStep(1);
        _planning.setScale(LyAbstractGanttPanelManager.SCALE_MINUTE);
        _planning.setStep(15);
      }
      else if (scale == LyGantt.ZoomFactor.HOUR_5MINUTES) {
        _planning.setBigScale(LyAbstractGanttPanelManager.SCALE_HOUR);
        _planning.setBigStep(1);
        _planning.setScale(LyAbstractGanttPanelManager.SCALE_MINUTE);
        _planning.setStep(5);
      }
    }
  }

  /**
   * Internal zoom algo use by verticalZoomIn, verticalZoomOut.
   * 
   * @param zoomIn (boolean), true for in, false for out.
   * @see #verticalZoomIn
   * @see #verticalZoomOut
   */
  protected void zoomVertical(boolean zoomIn) {
    synchronized(getLock()) {
      float factor = _tree.getHeightFactor();
      
      // Zooming in multiplies by 1.1 and zooming out by 1/1.1, so one of each restores the factor:
      // 0.5 becomes 0.55 and then 0.5 again.
      factor = (float)(factor * (zoomIn ? 1.1 : 0.9090909090909091));
      // The factor is capped at 1, so a zoom in from 0.95 gives 1.045, which is stored as 1; no
      // lower bound is applied here.
      if (factor > 1) {
        factor = 1;
      }
      _tree.setHeightFactor(factor);
      // The manager is reset so the planning lays out its rows again with the new tree row height.
      _planning.getGanttManager().reset();
    }
  }
  
  /**
   * Set the vector of GanttElement. It consists in date and colour association that modify the background colour of the Gantt.
   * @param treeElement tree element of the line.
   * @param ganttElements Vector of GanttElement.
   */
  public void setGanttElements(Object treeElement, Vector<LyGanttElement>  ganttElements) {
    synchronized(getLock()) {
      // The elements are keyed by the tree element of their line, and the repaint shows them at
      // once.
      _planning.setGanttElements(treeElement, ganttElements);
      _planning.repaint();
    }
  }
    
  /*
   * Lines support:
   * ---------------------------------------------------------------------------------
   */
  
  /**
   * Add a new line.
   * 
   * @param line (LyLine) new line.
   * @param pos (int) position for this element.
   */
  public void addLine(LyLine line, int pos) {
    // While idle, line changes are ignored; setIdle(false) catches up on them.
    if (_idle) {
      return;
    }
    synchronized(getLock()) {
      // The tree is rebuilt from the model's full line list rather than inserting at pos.
      setTreeContent(null);
      resetDependencies();
      _planning.repaint();
    }
  }

  /**
   * Remove a line.
   * 
   * @param line (LyLine).
   */
  public void removeLine(LyLine line) {
    if (_idle) {
      return;
    }
    synchronized(getLock()) {
      // The removed line is excluded explicitly, so the rebuilt tree omits it even while the model
      // still lists it.
      setTreeContent(line);
      resetDependencies();
      _planning.repaint();
    }
  }
  
  /*
   * LyActionListener Support:
   * ---------------------------------------------------------------------
   */

  public void actionPerformed(LyActionEvent actionEvent) {
    // Demands are built only when the model has a controller; forwarding to this view's own
    // transmitter below happens in either case.
    if (_gantt.getController() != null) {
      LyDemand demand;
      
      // Type 201 is a menu request. Its int array holds x and y in the source component's
      // coordinates and is shifted in place so the position is relative to the main panel.
      if (actionEvent.getType() == 201) {
        int[] position = (int[])actionEvent.getParameter();
        Point offset = new Point(0,0);
        
        // Only the tree and the planning's gantt manager are recognised as sources; any other
        // source keeps a zero offset.
        if (actionEvent.getSource() == _tree) {
          offset = getLocation(_tree);
          if(_gantt.isAllowSplit()){
            // In split mode, the tree offset is also corrected by the splitter's current vertical
            // offset.
            offset.y -= _canvasSplitter.getCanvasSplitterManager().getVerticalOffset(true);
          }
        }
        else if (actionEvent.getSource() == _planning.getGanttManager()) {
          offset = getLocation(_planning);
        }
        // A click at (10, 20) in a planning pane that getLocation places at (150, 6) becomes (160,
        // 26).
        position [0] += offset.x;
        position [1] += offset.y;
        demand = new LyMenuDemand(201, _gantt.getId());
        ((LyMenuDemand)demand).setItem(actionEvent.getValue());
        ((LyMenuDemand)demand).setPosition(position);
      }
      else if (actionEvent.getType() >= 501
            && actionEvent.getType() <= 556) {
        // Types 501 to 556 inclusive are drag-and-drop events; each carries its value and the
        // index of the element concerned.
        demand = new LyDragDropDemand(actionEvent.getType(), _gantt.getId());
        ((LyDragDropDemand)demand).setValue(actionEvent.getValue());
        demand.addIndex(actionEvent.getIndex(0));
      }
      else {
        // Any other type becomes a plain action demand, whose source is the event's own source id
        // when one is set, or else the gantt id.
        String source = (actionEvent.getSourceId() == null) ? _gantt.getId() : actionEvent.getSourceId();
        demand = new LyActionDemand(actionEvent.getType(), source);
        ((LyActionDemand)demand).setValue(actionEvent.getValue());
      }
      processDemand(demand);
      // The event is consumed once its demand has been processed.
      actionEvent.consume();
    }
    if (_actionTransmitter != null) {
      // _actionTransmitter is inherited and is non-null only after getActionTransmitter has been
      // called.
      _actionTransmitter.processActionEvent(actionEvent);
    }
  }
  
  /**
   * Compute the location of the main scrollPan as if it were at
   * topleft of the main panel.
   * 
   * @return Point.
   */
  protected Point getLocation(Component comp) {
    Component panel = getComponent();
    Component parent = comp;
    Point pos = new Point(0, 0);
    
    // In split mode the walk starts at the splitter, with the position of its current part;
    // otherwise it starts at the component itself.
    if(_gantt.isAllowSplit()){
      pos = _canvasSplitter.getCanvasSplitterManager().getCurrentPartPosition(true);
      parent = _canvasSplitter;
    }
    // The locations of the ancestors are summed up to the main panel; comp must lie inside that
    // panel, or the walk runs past the top of the hierarchy.
    while (parent != panel) {
      pos.x += parent.getLocation().x;
      pos.y += parent.getLocation().y;
      parent = parent.getParent();
    }
    return pos;
  }
  
  /*
   * LySelectionListener Support:
   * ---------------------------------------------------------------------
   */
  
  /**
   * Notify selection in the TreeView.
   * 
   * @param selectionEvent (LySelectionEvent) event.
   */
  public void selectionPerformed(LySelectionEvent selectionEvent) {
    if (_gantt.getController() != null) {
      // A selected item maps to type 101 and a deselected one to 102.
      int type_sel = selectionEvent.isSelected() ? 101 : 102;
      LySelectionDemand demand = new LySelectionDemand(type_sel, _gantt.getId());
      Object item = selectionEvent.getItem();
      
      // The item is a single tree node, a Vector of tree nodes for a multiple selection, or a
      // gantt element. Null ids are skipped, so the demand may end up with no id.
      if (item instanceof LyJTreeElementImpl._LyMutableTreeNode) {
        LyJTreeElementImpl._LyMutableTreeNode node = (LyJTreeElementImpl._LyMutableTreeNode)item;
        
        if (node.getTreeElement().getId() != null) {
          demand.addSelectionId(node.getTreeElement().getId());
        }
      }
      else if (item instanceof Vector) {
        @SuppressWarnings("unchecked")
        Vector<LyJTreeElementImpl._LyMutableTreeNode> list = (Vector<LyJTreeElementImpl._LyMutableTreeNode>)item;
        for (int i = 0; i < list.size(); i++) {
          LyJTreeElementImpl._LyMutableTreeNode node = list.elementAt(i);
          if (node.getTreeElement().getId() != null) {
            demand.addSelectionId(node.getTreeElement().getId());
          }
        }
      }
      else if (item instanceof LyGanttElement) {
        LyGanttElement ganttElement = (LyGanttElement)item;
        
        if (ganttElement.getId() != null) {
          demand.addSelectionId(ganttElement.getId());
        }
      }
      
      // The demand is sent even when it carries no id, for example for an item of another type.
      processDemand(demand);
      selectionEvent.consume();
    }
    if (_selectionTransmitter != null) {
      // _selectionTransmitter is created only by getSelectionTransmitter; before that call,
      // selections are not forwarded.
      _selectionTransmitter.processSelectionEvent(selectionEvent);
    }
  }
  
  public void setVisible(boolean status) {
    // Visibility applies to the outer panel, and only once initialize has built it.
    if (_panel != null) {
      _panel.setVisible(status);
    }
  }
  
  /**
   * Return a Date equivalent to the given String
   * with the current date/time format, or with the date
   * format only if that fails.
   * 
   * @param date (String).
   * @return Date
   */
  protected Date parseDate(String date) {
    if (date == null) {
      return null;
    }
    Date result = null;
    
    try {
      // The full date-time pattern is tried first. A text holding only the date part fails there
      // and is read with the date pattern, giving midnight of that day. If both attempts fail,
      // null is returned.
      result = _dateTimeFormat.parse(date);
    }
    catch (Exception e) {
      try {
        result = _dateFormat.parse(date);
      }
      catch (Exception e2) {}
    }
    return result;
  }
  
  /**
   * Get the current date format.
   * 
   * @return DateFormat.
   */
  public DateFormat getDateFormat() {
    return _dateFormat;
  }
  
  /**
   * Get the current time format.
   * 
   * @return DateFormat
   */
  public DateFormat getTimeFormat() {
    return _timeFormat;
  }

  /**
   * Get the current date/time format.
   * 
   * @return DateFormat
   */
  public DateFormat getDateTimeFormat() {
    return _dateTimeFormat;
  }
  
  /**
   * Get the minimal date: begin date of the earliest line,
   * or today at midnight if no line has a date.
   * 
   * @return Date.
   */
  public Date getMinimumDate() {
    // A copy is returned so callers cannot change the cached limit; computeDates must have run
    // first, as it does during construction.
    return (Date)_minimumDate.clone();
  }
  
  /**
   * Get the maximal date: end date of the latest line,
   * or minimal date + 1 week if no line has an end date.
   * 
   * @return Date.
   */
  public Date getMaximumDate() {
    // A copy is returned here too, and it has the same precondition on computeDates.
    return (Date)_maximumDate.clone();
  }
  
  public Date getBeginDate() {
    String beginDate = _gantt.getBeginDate();
    // An unset or unparsable model begin date falls back to the cached minimum; that fallback is
    // the cached object itself, not a copy, so callers must not modify it.
    Date result = parseDate(beginDate);
    
    return ((result == null) ? _minimumDate : result);
  }
  
  public Date getEndDate() {
    String endDate = _gantt.getEndDate();
    Date result = parseDate(endDate);
    
    // The end date falls back to the cached maximum object in the same way.
    return ((result == null) ? _maximumDate : result);
  }
  
  /**
   * Set the start date according to the service call.
   * 
   * @param date (String) new date.
   */
  public void setBeginDate(String date) {
    // Only the visible begin changes; the manager's current limits and end are passed back
    // unchanged, and unparsable text gives the manager a null begin.
    _planning.getGanttManager().setDates(_planning.getGanttManager().getMinimumDate(), _planning.getGanttManager().getMaximumDate(), parseDate(date), _planning.getGanttManager().getEndDate(), true, true);
  }
  
  /**
   * Set the end date according to the service call.
   * 
   * @param date (String) new date.
   */
  public void setEndDate(String date) {
    // Only the visible end changes; the limits and the begin are passed back unchanged.
    _planning.getGanttManager().setDates(_planning.getGanttManager().getMinimumDate(), _planning.getGanttManager().getMaximumDate(), _planning.getGanttManager().getBeginDate(), parseDate(date), true, true);
  }
  
  /**
   * Set the period for the 'current date' automatic refresh.
   * If 0, there is no automatic refresh.
   * 
   * @param period (int) period.
   */
  public void setCurrentDateRefreshPeriod(int period) {
    // The value goes straight to the manager; free uses 0 to stop the refresh.
    _planning.getGanttManager().setCurrentDateRefreshPeriod(period);
  }
  
  /*
   * Days support:
   * ---------------------------------------------------------------------
   */
  
  /**
   * Add a new day.
   * 
   * @param day (LyDay)
   * @param pos (int) position for this element.
   */
  public void addDay(LyDay day, int pos) {
    // The special days are recomputed from the model's whole day list.
    resetSpecialDays();
  }
  
  /**
   * Remove a day.
   * 
   * @param day (LyDay)
   */
  public void removeDay(LyDay day) {
    // Removing a day likewise rebuilds the whole list from the model.
    resetSpecialDays();
  }
  
  /*
   * Transmitters support:
   * ---------------------------------------------------------------------
   */

  public LyActionTransmitter getActionTransmitter() {
    // The transmitter is created lazily on the first request, and actionPerformed forwards to it
    // from then on.
    if (_actionTransmitter == null) {
      _actionTransmitter = new LySimpleActionTransmitter();
    }
    return _actionTransmitter;
  }

  public LySelectionTransmitter getSelectionTransmitter() {
    if (_selectionTransmitter == null) {
      // This transmitter is also lazy; selectionPerformed forwards to it once it exists.
      _selectionTransmitter = new LySimpleSelectionTransmitter();
    }
    return _selectionTransmitter;
  }
  
  public void free() {
    synchronized(getLock()) {
      // The superclass is freed first, then the refresh period is set to 0 to stop the automatic
      // current-date updates.
      super.free();
      _planning.getGanttManager().setCurrentDateRefreshPeriod(0);
    }
  }
  
  /**
   * We use the LyJGanttScrollPane object tree lock as widget lock.
   * If the planning is not created yet, we return
   * the component itself.
   * 
   * @return Object 
   */
  public Object getLock() {
    // Component.getTreeLock returns the lock that AWT shares among components, so these updates
    // are serialized with AWT layout and tree work.
    if (_planning != null) {
      return _planning.getTreeLock();
    }
    // Until initialize creates the planning, the view object itself serves as the lock.
    Object lock = this;
    return lock;
  }
  
  /**
   * Window to adjust the time frame.
   */
  class _LyAdjustTimeWindow
  extends LySwingMessageWindow {

    /**
     * Create the window. After that, call initialize().
     * 
     * @param source (LyComponent) the component that asks for the window.
     * @param viewManager (LyViewManager) the master.
     * @see #initialize
     */
    public _LyAdjustTimeWindow(LyComponent source, LyViewManager viewManager) {
      super(source, viewManager);
    }

    public void initialize() {
      Frame parentFrame = null;

      // The parent frame is found from the source component, so the modal dialog is attached to
      // the window holding the Gantt.
      parentFrame = ((LySwingViewManager)_viewManager).seekParentFrame(_source);
      // The dialog is built with the translated title and the modal flag stored earlier, and this
      // window listens to its buttons.
      _dialog = new _LyAdjustTimeDialog(
        parentFrame,
        _environment.translate(_title),
        _commands,
        _modal,
        (Color)_environment.getColor(null),
        _environment);
      _dialog.addActionListener(this);
      _dialog.setIcon(_icon);
      _dialog.setClientData(_clientData);
    }
  }

  /**
   * Dialog for the message window.
   */
  class _LyAdjustTimeDialog
  extends LyJMessageWindow
  implements ItemListener {
    private static final long serialVersionUID = 5417873267592196699L;

    // Used components
    JRadioButton _buttonMonths;
    JRadioButton _buttonDays;
    JRadioButton _buttonHours;
    JRadioButton _buttonMins;
    JRadioButton _buttonDate;
    JButton _validate;
    JButton _cancel;
    LyJSelector _beginDateInput;
    LyJSelector _endDateInput;
    LyJFormattedInput _beginTimeInput;
    LyJFormattedInput _endTimeInput;
    LySwingComponent _beginDateBean;
    LySwingComponent _endDateBean;
    LyJNumberSelector _numberSelector;
    
    /**
     * Constructor.
     * 
     * @param frame (Frame) parent (for modal).
     * @param title (String) window title.
     * @param commands (BitSet) available commands.
     * @param modal (boolean).
     * @param bgColor (Color).
     * @param environment (LyEnvironment).
     */
    public _LyAdjustTimeDialog(Frame frame, String title, BitSet commands, boolean modal, Color bgColor, LyEnvironment environment) {
      // The dialog content is built entirely in endInitialize, called right after the superclass
      // constructor.
      super(frame, title, null, modal, bgColor, environment);
      // Do not use standart initialization
      endInitialize();
    }
    
    /*
     * JWindow initialization
     * -----------------------------------------------
     */
    
    /**
     * Not used.
     */
    protected void initialize() {
    }

    /**
     * Initialize the components, the settings...
     */
    protected void endInitialize() {
      // The dialog is not resizable and centres its single panel in a flow layout with no gaps.
      getContentPane().setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
      setResizable(false);

      //add list Gantt
      Image image = (Image)LySwingGantt.this.getEnvironment().
                    getImage("LY_AREA_BACKGROUND_IMAGE", null, false);

      _panel = new LyJBackgroundPanel(image);
      _panel.setLayout(new BorderLayout());
      
      Font font = (Font)_environment.getFont("LY_DEFAULT_FONT");

      LyJBorderPanel typePanel = new LyJBorderPanel(LyAreaBase.Border.IN);
      typePanel.setText(_environment.translate("LY_GANTT_TIME_FRAME_TYPE"));
      typePanel.setGap(0);
      typePanel.setThickness(4);
      typePanel.setTextFont( (Font)_environment.getFont("LY_GROUP_FONT"));
      typePanel.setColor( (Color)_environment.getColor("LY_GROUP_FONT_COLOR"));
      ButtonGroup checkboxGroup = new ButtonGroup();
      // Months is selected at the start; the button group keeps only one of the five choices
      // selected.
      _buttonMonths = new JRadioButton(_environment.translate("LY_MONTHS"),		true);
      _buttonDays =   new JRadioButton( _environment.translate("LY_DAYS"),		false);
      _buttonHours =  new JRadioButton( _environment.translate("LY_HOURS"),		false);
      _buttonMins =   new JRadioButton( _environment.translate("LY_MINS"),		false);
      _buttonDate =   new JRadioButton( _environment.translate("LY_GANTT_TIME_FRAME_DATE"),	false);
      
      _buttonMonths.setOpaque(false);
      _buttonDays.setOpaque(false);
      _buttonHours.setOpaque(false);
      _buttonMins.setOpaque(false);
      _buttonDate.setOpaque(false);
      _buttonMonths.setFont(font);
      _buttonDays.setFont(font);
      _buttonHours.setFont(font);
      _buttonMins.setFont(font);
      _buttonDate.setFont(font);
      
      checkboxGroup.add(_buttonMonths);
      checkboxGroup.add(_buttonDays);
      checkboxGroup.add(_buttonHours);
      checkboxGroup.add(_buttonMins);
      checkboxGroup.add(_buttonDate);
      // All five buttons notify itemStateChanged, which switches between the count field and the
      // date fields.
      _buttonMonths.addItemListener(this);
      _buttonDays.addItemListener(this);
      _buttonHours.addItemListener(this);
      _buttonMins.addItemListener(this);
      _buttonDate.addItemListener(this);
      
      typePanel.add(_buttonMonths);
      typePanel.add(_buttonDays);
      typePanel.add(_buttonHours);
      typePanel.add(_buttonMins);
      typePanel.add(_buttonDate);
      // The grid layout set after adding places the five choices in one row.
      typePanel.setLayout(new GridLayout(1, 5));

      LyJBorderPanel dataPanel = new LyJBorderPanel(LyAreaBase.Border.IN);
      dataPanel.setText(_environment.translate("LY_GANTT_TIME_FRAME_DATA"));
      dataPanel.setGap(0);
      dataPanel.setThickness(4);
      dataPanel.setTextFont( (Font)_environment.getFont("LY_GROUP_FONT"));
      dataPanel.setColor( (Color)_environment.getColor("LY_GROUP_FONT_COLOR"));

      JPanel numberPanel = new JPanel();
      JLabel label = new JLabel();
      Color enabledColor  = LySwingGantt.this.getColor("LY_ENABLED_BACKGROUND");
      Color disabledColor = LySwingGantt.this.getColor("LY_DISABLED_BACKGROUND");

      label.setText(_environment.translate("LY_GANTT_TIME_FRAME_NUMBER") + " :");
      label.setFont(font);
      // The count selector holds the number of units for a time frame relative to the current
      // centre.
      _numberSelector = new LyJNumberSelector(1D, 1D, 1000D, 1D, 0, null, false,
                                              _environment, LyNumber.SHOW_ARROWS);
      _numberSelector.setEditable(true);
      _numberSelector.setEnabled(true);
      _numberSelector.setEnabledColor(enabledColor);
      _numberSelector.setDisabledColor(disabledColor);
      _numberSelector.setFont(font);
      numberPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
      numberPanel.add(label);
      numberPanel.add(_numberSelector);

      JPanel datesPanel = new JPanel();
      String dateFormat = LySwingGantt.this._gantt.getDateFormat();
      String timeFormat = LySwingGantt.this._gantt.getTimeFormat();
      
      label = new JLabel();
      label.setText(LySwingGantt.this.translate("LY_GANTT_TIME_FRAME_BEGIN") + " :");
      label.setFont(font);
      datesPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
      datesPanel.add(label);
      // These are the same pattern fallbacks as in initialize, so the fields match the view's
      // formats.
      if (dateFormat == null) {
        dateFormat = "dd/MM/yyyy";
      }
      if (timeFormat == null) {
        timeFormat = "HH:mm:ss";
      }
      // When the model names a date bean, both dates use that bean and no time field is built;
      // otherwise text date fields are used, plus time fields when the model shows the time
      // selector.
      if (LySwingGantt.this._gantt.getDateSelectorBean() != null &&
          LySwingGantt.this._gantt.getDateSelectorBean().length() != 0) {
        _beginDateBean = buildSpecificDateInput(datesPanel);
      }
      else {
        _beginDateInput = buildDateInput(datesPanel, dateFormat);
        if (LySwingGantt.this._gantt.isDisplayTimeSelector()) {
          _beginTimeInput  = buildTimeInput (datesPanel, timeFormat);
        }
      }
      label = new JLabel();
      label.setText(LySwingGantt.this.translate("LY_GANTT_TIME_FRAME_END") + " :");
      label.setFont(font);
      datesPanel.add(label);
      if (LySwingGantt.this._gantt.getDateSelectorBean() != null &&
          LySwingGantt.this._gantt.getDateSelectorBean().length() != 0) {
        _endDateBean = buildSpecificDateInput(datesPanel);
      }
      else {
        _endDateInput    = buildDateInput (datesPanel, dateFormat);
        if (LySwingGantt.this._gantt.isDisplayTimeSelector()) {
          _endTimeInput    = buildTimeInput (datesPanel, timeFormat);
        }
      }
      // A synthetic event from the months button sets the initial state: date and time inputs
      // disabled, count enabled.
      itemStateChanged(new ItemEvent(_buttonMonths, 0, null, 0));
      dataPanel.setLayout(new GridLayout(2, 1));
      dataPanel.add(numberPanel);
      dataPanel.add(datesPanel);

      //add bottom buttons
      image = (Image)LySwingGantt.this.getEnvironment().
          getImage("LY_COMMANDS_BACKGROUND_IMAGE", null, false);
      LyJBackgroundPanel commandBar = new LyJBackgroundPanel(image);
      BoxLayout layout = new BoxLayout(commandBar, BoxLayout.X_AXIS);
      commandBar.setLayout(layout);

      LyJBorderPanel borderPanel = new LyJBorderPanel(LyAreaBase.Border.LOWERED, 1);
      borderPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 3));
      borderPanel.setGap(0);
      // The border panel is opaque only when there is no command-bar background image.
      borderPanel.setOpaque(image == null);

      Color col = LySwingGantt.this.getColor("LY_FORM_BACKGROUND");
      if (col == null) {
        col = LySwingGantt.this.getColor("LY_DEFAULT_BACKGROUND");
      }
      if (col != null) {
        borderPanel.setBackground(col);
      }
      commandBar.add(borderPanel);
      // _assoc gets 7 slots before the buttons are added.
      _assoc = new Object[ 7 ];
      
      // Validate and Cancel are added with command codes 1 and 6; actionPerformed below tells them
      // apart by object identity.
      _validate  = addButton(borderPanel, (short)1, "LY_VALIDATE");
      _cancel    = addButton(borderPanel, (short)6, "LY_CANCEL");
      // The dialog background is the given colour, then the message background, then the default
      // background, whichever is first set.
      if (_bgColor == null) {
        _bgColor = (Color)_environment.getColor("LY_MESSAGE_BACKGROUND");
      }
      if (_bgColor == null) {
        _bgColor = (Color)_environment.getColor("LY_DEFAULT_BACKGROUND");
      }
      if (_bgColor != null) {
        commandBar.setBackground(_bgColor);
        getContentPane().setBackground(_bgColor);
      }
      typePanel.setOpaque(false);
      dataPanel.setOpaque(false);
      numberPanel.setOpaque(false);
      datesPanel.setOpaque(false);

      // Associates the buttons to the position
      _panel.add(BorderLayout.NORTH,  typePanel);
      _panel.add(BorderLayout.CENTER, dataPanel);
      _panel.add(BorderLayout.SOUTH,  commandBar);
      getContentPane().add(_panel);
      addWindowListener(this);
      // There is no command result until a button is pressed.
      _commandResult = 0;
    }
    
    /*
     * ItemListener Support:
     * ----------------------------------------------------------------------------
     */
    
    /**
     * An ItemEvent happened.
     * 
     * @param e ItemEvent.
     */
    public void itemStateChanged(ItemEvent e) {
      // Events from other sources are ignored. Each event recomputes the state from its source
      // button alone: only the date choice enables the date and time inputs and disables the
      // count.
      if(e.getSource() == _buttonMonths || e.getSource() == _buttonDays || e.getSource() == _buttonHours || e.getSource() == _buttonMins || e.getSource() == _buttonDate) {
        boolean isDates = false;

        if (e.getSource() == _buttonDate) {
          isDates = true;
        }
        if (_beginDateInput != null) {
          _beginDateInput.setEditable(isDates);
          _beginDateInput.setEnabled(isDates);
        }
        if (_beginTimeInput != null) {
          _beginTimeInput.setEditable(isDates);
          _beginTimeInput.setEnabled(isDates);
        }
        // A bean field is only enabled or disabled through its component; it has no editable flag
        // here.
        if (_beginDateBean != null && _beginDateBean.getComponent() != null) {
          _beginDateBean.getComponent().setEnabled(isDates);
        }
        if (_endDateInput != null) {
          _endDateInput.setEditable(isDates);
          _endDateInput.setEnabled(isDates);
        }
        if (_endTimeInput != null) {
          _endTimeInput.setEditable(isDates);
          _endTimeInput.setEnabled(isDates);
        }
        if (_endDateBean != null && _endDateBean.getComponent() != null) {
          _endDateBean.getComponent().setEnabled(isDates);
        }
        if (_numberSelector != null) {
          _numberSelector.setEditable(!isDates);
          _numberSelector.setEnabled(!isDates);
        }
      }
    }

    /*
     * Actions listener support:
     * ----------------------------------------------------------------------------
     */

    /**
     * A button (cancel, ...) was pressed.
     * 
     * @param b (JButton).
     */
    protected void actionPerformed(JButton b) {
      // Only Validate computes a time frame; any other button goes straight to the base handling.
      if (b == _validate) {
        Date beginDate = null;
        Date endDate = null;
        String value1 = "";
        String value2 = "";
        String value3 = "";
  
        // In date mode, the begin and end texts are taken from the inputs, with the time appended
        // after a space when present, and parsed with the view's formats; a bean contributes its
        // label only if it implements LyGetLabelInterface.
        if (_buttonDate.isSelected() == true) {
          String beginDateValue = null;
          String endDateValue = null;

          if (_beginDateInput != null) {
            beginDateValue = _beginDateInput.getValue();
            if (_beginTimeInput != null) {
              beginDateValue += " " + _beginTimeInput.getValue();
            }
          }
          else if (_beginDateBean != null &&
                   _beginDateBean instanceof LyGetLabelInterface) {
            LyGetLabelInterface labelInterface = (LyGetLabelInterface)_beginDateBean;
            
            beginDateValue = labelInterface.getLabel();
          }
          if (_endDateInput != null) {
            endDateValue = _endDateInput.getValue();
            if (_endTimeInput != null) {
              endDateValue += " " + _endTimeInput.getValue();
            }
          }
          else if (_endDateBean != null &&
                   _endDateBean instanceof LyGetLabelInterface) {
            LyGetLabelInterface labelInterface = (LyGetLabelInterface)_endDateBean;

            endDateValue = labelInterface.getLabel();
          }
          // Code 4 marks explicit dates, and value2 and value3 carry the raw texts.
          value1 = "4";
          value2 = beginDateValue;
          value3 = endDateValue;
          beginDate = LySwingGantt.this.parseDate(beginDateValue);
          endDate = LySwingGantt.this.parseDate(endDateValue);
        }
        else {
          // In relative mode, the count becomes a duration in milliseconds, split evenly around
          // the current centre of the view.
          long timeOffset = LyTools.intFromString(_numberSelector.getValue());
          value2 = "" + timeOffset;
          // A count of 0 or less sets no dates, but the report below is still sent with that
          // count.
          if (timeOffset > 0) {
            long centerTime = LySwingGantt.this._planning.getGanttManager().getCenterDate();
            
            // The count is first multiplied by 60,000 ms, one minute, then by 43,800 for months
            // (730 hours, a twelfth of a 365-day year), 1,440 for days or 60 for hours. For 3
            // days: 3 × 60,000 × 1,440 = 259,200,000 ms, so the view spans 1.5 days on each side
            // of the centre.
            timeOffset *= 60 * 1000;
            // Codes 0, 1 and 2 name months, days and hours; the minute choice leaves value1 empty.
            if (_buttonMonths.isSelected()) {
              timeOffset *= 43800;
              value1 = "0";
            }
            else if (_buttonDays.isSelected()) {
              timeOffset *= 1440;
              value1 = "1";
            }
            else if (_buttonHours.isSelected()) {
              timeOffset *= 60;
              value1 = "2";
            }
            // Minutes: the offset is already in minutes
            
            beginDate = new Date(centerTime - timeOffset / 2);
            endDate = new Date(centerTime + timeOffset / 2);
          }
        }
        // The view changes only when both dates exist, so unparsable text or a non-positive count
        // leaves it as it was; the manager's limits are kept.
        if (beginDate != null && endDate != null) {
          LySwingGantt.this._planning.getGanttManager().setDates(
              LySwingGantt.this._planning.getGanttManager().getMinimumDate(),
              LySwingGantt.this._planning.getGanttManager().getMaximumDate(),
              beginDate,
              endDate,
              true,
              true);
        }

        LyActionEvent actionEvent = new LyActionEvent(this);
        // The report has the form _timeFrame|code|value2|value3 (for example _timeFrame|1|3| for
        // three days) and travels as the event's source id through the view's actionPerformed.
        String value = "_timeFrame|" + value1 + '|' + value2 + '|' + value3;
        
        actionEvent.setSourceId(value);
        LySwingGantt.this.actionPerformed(actionEvent);
        // The base handling of the button runs only after the report has been sent.
        super.actionPerformed(b);
      }
      else {
        super.actionPerformed(b);
      }
    }
  }
}
