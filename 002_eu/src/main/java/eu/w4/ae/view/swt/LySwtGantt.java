/*
 * Builds and runs the SWT display of a gantt model. A tree canvas on the left lists the lines, and
 * a planning canvas draws their intervals on a time scale. The two sit either in a canvas splitter
 * or in a two-pane sash. The constructor calls initialize to create widgets and date parsers, then
 * setContent to compute the date range, fill the tree and give the planning its dates,
 * dependencies and special days. Later model changes arrive through the add, remove, zoom,
 * centering and date setters. The idle flag lets callers batch these changes and catch up in one
 * pass when idle is turned off. Actions and selections from both canvases pass through
 * actionPerformed and selectionPerformed, which turn them into controller demands before handing
 * them to this view's own listeners. Inner classes run a modal time-frame dialog, which resets the
 * visible dates and reports the choice as a "_timeFrame" action.
 */
package eu.w4.ae.view.swt;

import eu.w4.ae.view.swt.widgets.LyCanvasSplitter;
import eu.w4.ae.view.swt.widgets.LyDateChooser;
import eu.w4.ae.view.swt.widgets.LyFormattedDateInput;
import eu.w4.ae.view.swt.widgets.LyFormattedTimeInput;
import eu.w4.ae.view.swt.widgets.LyGanttCanvas;
import eu.w4.ae.view.swt.widgets.LyGanttElement;
import eu.w4.ae.view.swt.widgets.LyMessageWindow;
import eu.w4.ae.view.swt.widgets.LyNumberSelector;
import eu.w4.ae.view.swt.widgets.LyPopupViewer;
import eu.w4.ae.view.swt.widgets.LyTreeCanvas;
import eu.w4.ae.view.swt.widgets.LyTreeElement;
import eu.w4.ae.view.swt.widgets.LyTreeElementLineImpl;

import java.lang.reflect.Constructor;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.BitSet;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.misc.LyTools;
import leon.view.LyComponent;
import leon.view.LyDate;
import leon.view.LyDay;
import leon.view.LyFieldItem;
import leon.view.LyGantt;
import leon.view.LyInterval;
import leon.view.LyLine;
import leon.view.LyNumber;
import leon.view.LyView;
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
import leon.view.getinterface.LyIsIdleInterface;
import leon.view.graphic.LyGraphicalGantt;
import leon.view.setinterface.LySetIdleInterface;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;

//============================================================================
/**
 * Swt gantt, contains mainly an LyTreeCanvas and an LyGanttCanvas.
 * <br><br>
 */
public class LySwtGantt extends LySwtPanel
                           implements LyGraphicalGantt, LyActionListener,
                                      LySelectionListener, LySetIdleInterface,
                                      LyIsIdleInterface, LyGanttInterface {
  //----------------------------------------------------------------------
  // Constant section
  //----------------------------------------------------------------------
  // version identifier
  public  static final String      __VERSION    = "$Id: LySwtGantt.java 36606 2012-08-28 07:16:53Z devuser $";

  //----------------------------------------------------------------------
  // Attribute section
  //----------------------------------------------------------------------
  protected Composite       _panel;
  /**
   * Two-pane form holding the tree and the planning. It is created only when the gantt does not
   * allow splitting; in split mode it stays null and _canvasSplitter holds both canvases instead,
   * so exactly one of the two is set.
   */
  protected SashForm        _sash;
  /**
   * The planning canvas receives this tree when it is built. Under its hidden root, the tree holds
   * one element for each gantt line.
   */
  protected LyTreeCanvas    _tree;
  protected LyGanttCanvas   _planning;
  /**
   * Parsers built by setDateFormat from the model's patterns. parseDate tries the combined
   * date-time parser first and the date-only parser second.
   */
  protected DateFormat      _dateFormat;
  protected DateFormat      _timeFormat;
  protected DateFormat      _dateTimeFormat;
  /**
   * The range over all the lines' limit dates, rewritten by each computeDates. getBeginDate and
   * getEndDate fall back on these values when the model gives no readable date.
   */
  protected Date            _minimumDate;
  protected Date            _maximumDate;
  /**
   * Written by computeDates and read only by fitSize, which leaves the planning limits alone while
   * the flag is set.
   */
  protected boolean         _forcePlanningDates;
  /**
   * While true, fitSize returns at once, and addLine and removeLine skip dependencies and repaint.
   * setIdle(false) replays all of that work in one pass.
   */
  protected boolean         _idle;

  /**
   * The model whose properties (formats, split mode, zoom, lines, days, bean name) drive every
   * choice made below.
   */
  Composite                 _parent;
  LyGantt                   _gantt;
  /**
   * Created lazily by getSelectionTransmitter. selectionPerformed forwards events to it only after
   * some caller has asked for it.
   */
  protected LySelectionTransmitter   _selectionTransmitter;
  /**
   * Set only in split mode; in that case it holds both canvases and supplies the part position
   * used by getLocation.
   */
  protected LyCanvasSplitter _canvasSplitter;

  //----------------------------------------------------------------------
  // Method section
  //----------------------------------------------------------------------
  //--------------------------------------------------------------------
  /**
   * Class constructor.
   *
   * @param gantt parent gantt.
   */
  //--------------------------------------------------------------------
  public LySwtGantt(LyGantt gantt, Composite parent) {
    // The superclass receives the model and parent first. The fields below must be set before
    // initialize reads them.
    super(gantt, parent);

    _parent           = parent;
    _gantt            = gantt;
    _canvasSplitter   = null;
    _idle             = false;
    _forcePlanningDates = false;
    // initialize must run before setContent, because setContent uses _tree, _planning and the date
    // parsers that initialize creates.
    initialize(parent);
    setContent();
  }  // LySwtGantt

  //--------------------------------------------------------------------
  /**
   * @see LySetIdleInterface#setIdle
   */
  //--------------------------------------------------------------------
  public void setIdle(boolean status) {
    // Turning idle on only records the flag. Turning it off replays the skipped work in order:
    // super-line dates, interval dependencies, then fitSize(false), which keeps the visible
    // window. Both canvases are then repainted so the deferred changes show.
    _idle = status;

    if (_idle == false) {
      resetLinesDates();
      resetDependencies();
      fitSize(false);

      if (_tree != null) {
        _tree.redraw();
      }

      if (_planning != null) {
        _planning.redraw();
      }
    }
  }  // setIdle

  //--------------------------------------------------------------------
  /**
   * @see LyIsIdleInterface#isIdle
   */
  //--------------------------------------------------------------------
  public boolean isIdle() {
    return _idle;
  }  // isIdle

  //--------------------------------------------------------------------
  /**
   * Releases the planning, the tree and the splitter.
   */
  //--------------------------------------------------------------------
  public void free() {
    // The superclass releases its part first. Each child is then disposed and set to null, so a
    // second call to free skips it.
    super.free();

    if (_planning != null) {
      _planning.dispose();
      _planning = null;
    }

    if (_tree != null) {
      _tree.dispose();
      _tree = null;
    }

    if (_canvasSplitter != null) {
      _canvasSplitter.dispose();
      _canvasSplitter = null;
    }
  }  // free

  //--------------------------------------------------------------------
  /**
   * Initializes the widget.
   *
   * @param parent parent widget.
   */
  //--------------------------------------------------------------------
  private void initialize(Composite parent) {
    // Reads the model's formats and refresh period, builds the panel layout for the chosen split
    // mode, creates and configures both canvases, and subscribes this view to their events.
    LyEnvironment environment = getEnvironment();

    // get gantt properties
    String dateFormat = _gantt.getDateFormat();
    // A null pattern from the model is replaced by the defaults below before any parser is built.
    String timeFormat = _gantt.getTimeFormat();
    int refreshPeriod = _gantt.getCurrentDateRefreshPeriod();

    // This environment resource flag decides whether the tree canvas is built with drag-and-drop
    // support.
    boolean dragNDrop = environment.testResource("LY_DRAG_AND_DROP");
 
    Color bgColor = getColor("LY_DEFAULT_BACKGROUND");

    // default date and time format
    if (dateFormat == null) {
      // The time-frame dialog repeats the same default patterns, so the two places have to change
      // together.
      dateFormat = "dd/MM/yyyy";
    }

    if (timeFormat == null) {
      timeFormat = "HH:mm:ss";
    }

    // The parsers have to exist before setContent runs, because it parses the model's begin and
    // end strings through them.
    setDateFormat(dateFormat, timeFormat);

    // _panel is the widget returned by getWidget and the point where the upward walk in
    // getLocation stops.
    _panel = new Composite(_parent, SWT.NONE);

    // initalize layout
    GridLayout pannelLayout        = new GridLayout();
    // Zero spacing and margins let the chart area fill the panel right up to its edges.
    pannelLayout.horizontalSpacing = 0;
    pannelLayout.verticalSpacing   = 0;
    pannelLayout.marginWidth       = 0;
    pannelLayout.marginHeight      = 0;
    _panel.setLayout(pannelLayout);
    _panel.setBackground(bgColor);

    // Both canvases share this style; split mode adds NO_FOCUS to it.
    int style = SWT.NONE;

    // create the parent panel
    Composite parentPanel = null;

    // In split mode the splitter becomes the parent of both canvases. Otherwise a horizontal sash
    // does, and it lays them out side by side.
    if (_gantt.isAllowSplit() == true) {
      _canvasSplitter = new LyCanvasSplitter(_panel);
      parentPanel     = _canvasSplitter;
      _canvasSplitter.setBackground(bgColor);

      style |= SWT.NO_FOCUS;
    } else {
      _sash       = new SashForm(_panel, SWT.HORIZONTAL);
 
      parentPanel = _sash;
    }

    // Fills in both directions and takes any spare space, so the chart area uses the whole panel.
    GridData parentPanelData = new GridData();
    parentPanelData.horizontalAlignment    = SWT.FILL;
    parentPanelData.verticalAlignment      = SWT.FILL;
    parentPanelData.grabExcessHorizontalSpace = true;
    parentPanelData.grabExcessVerticalSpace   = true;
    parentPanel.setLayoutData(parentPanelData);

    // create left pannel for the tree
    Composite leftPannel = new Composite(parentPanel, SWT.NO_FOCUS);
    // The left pane is a single-column grid: the fixed spacer goes on top, and the tree below
    // takes the rest of the height.
    GridLayout leftPannelLayout = new GridLayout();
    leftPannelLayout.horizontalSpacing = 0;
    leftPannelLayout.verticalSpacing   = 0;
    leftPannelLayout.marginWidth       = 0;
    leftPannelLayout.marginHeight      = 0;
    leftPannel.setBackground(bgColor);
    leftPannel.setLayout(leftPannelLayout);

    // fixed size spacer above the tree
    Composite emptyPanel = new Composite(leftPannel, SWT.NO_FOCUS) {
      // Both computeSize overloads return a fixed 5 by 60 whatever the hints, so the spacer above
      // the tree keeps the same height at every layout pass.
      public Point computeSize(int arg0, int arg1) {
        return new Point(5, 60);
      }

      public Point computeSize(int arg0, int arg1, boolean arg2) {
        return computeSize(arg0, arg1);
      }
    };
    emptyPanel.setBackground(bgColor);

    // The tree is created after the spacer, so it sits below it. The planning goes straight into
    // the split or sash parent as its next child.
    _tree = new LyTreeCanvas(leftPannel, style, dragNDrop);
    _planning = new LyGanttCanvas(parentPanel, style, _tree);

    GridData treeData = new GridData();
    treeData.horizontalAlignment    = SWT.FILL;
    treeData.verticalAlignment      = SWT.FILL;
    treeData.grabExcessHorizontalSpace = true;
    treeData.grabExcessVerticalSpace   = true;
    // The tree grabs the spare space, so everything in the left pane except the spacer's 60 pixels
    // belongs to it.
    _tree.setLayoutData(treeData);

    // Several tree elements can be selected at once. Because the root is hidden, each gantt line
    // shows as a top-level row.
    _tree.setSelectionStyle(SWT.MULTI);
    _tree.setSelectionType(LyTreeCanvas.SELECTION_ALL_ALLOWED);
    _tree.setHideRoot(true);
    _tree.setDrawBorder(true);
    _tree.setToolTipFont(getFont("LY_TOOL_TIP_FONT"));
    _tree.setToolTipBackgroundColor(getColor("LY_TOOLTIP_COLOR"));

    Color color = null;
    // The tree background falls back from its own key to the default background, then to the
    // system widget color. If even the last step gives null, the canvas color is left as it was.
    color = getColor("LY_TREE_BACKGROUND");

    if (color == null) {
      color = getColor("LY_DEFAULT_BACKGROUND");
    }

    if (color == null) {
      color = _tree.getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND);
    }

    if (color != null) {
      _tree.setBackground(color);
    }

    // create tree root
    LyTreeElement root = new LyTreeElementLineImpl();
    // This root holds every line's tree element. setContent appends to it, and addLine and
    // removeLine edit it.
    _tree.setRoot(root);

    _planning.setDrawBorder(true);
    // Fonts and colors come from environment keys. The scale uses the same date and time patterns
    // as the parsers, so labels and parsing agree.
    _planning.setFont(getFont("LY_GANTT_FONT"));
    _planning.setUpperScaleFont(getFont("LY_GANTT_UPPER_SCALE_FONT"));
    _planning.setWeekInitial(translate("LY_GANTT_SCALE_WEEK_INITIAL"));
    _planning.setBackground(getColor("LY_GANTT_BACKGROUND"));
    _planning.setScaleBackground(getColor("LY_GANTT_SCALE_BACKGROUND"));
    _planning.setScaleLinesColor(getColor("LY_GANTT_SCALE_LINES"));
    _planning.setLinesColor(getColor("LY_GANTT_LINES"));
    _planning.setFontColor(getColor("LY_GANTT_FONT_COLOR"));
    _planning.setWeekendColor(getColor("LY_GANTT_WEEKEND_COLOR"));
    _planning.setTooltipColor(getColor("LY_TOOLTIP_COLOR"));
    _planning.setTooltipFont(getFont("LY_TOOL_TIP_FONT"));
    _planning.setDateFormat(dateFormat);
    _planning.setTimeFormat(timeFormat);
    _planning.setCurrentDateRefreshPeriod(refreshPeriod);
    _planning.setCurrentDateDisplayTime(_gantt.isDisplayTimeSelector());

    // In split mode the planning serves as both the main canvas and the top header canvas, and the
    // tree as the left header. Otherwise the sash gives the tree 30 parts and the planning 70
    // parts of the width.
    if (_gantt.isAllowSplit() == true) {
      _canvasSplitter.setMainCanvas(_planning);
      _canvasSplitter.setTopHeaderCanvas(_planning);
      _canvasSplitter.setLeftHeaderCanvas(_tree);
    } else {
      _sash.setWeights(new int [] {30, 70});
    }

    // adds listeners
    LyActionTransmitter   actionTransmitter;
    LySelectionTransmitter selectionTransmitter;

    // Subscribing to both canvases' transmitters routes every canvas action and selection through
    // actionPerformed or selectionPerformed. A canvas that returns no transmitter is skipped.
    actionTransmitter = _planning.getActionTransmitter();
    selectionTransmitter = _planning.getSelectionTransmitter();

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
  }  // initialize

  //--------------------------------------------------------------------
  /**
   * Creates a date input widget.
   *
   * @param parent parent widget.
   * @param dateFormat date format.
   * @param flatMode indicates a flat mode
   *
   * @return a date input.
   */
  //--------------------------------------------------------------------
  protected LyFormattedDateInput buildDateInput(Composite parent,
                                                String    dateFormat,
                                                boolean   flatMode) {

    // Builds a formatted date input with a popup date chooser, both using the default font and the
    // given pattern.
    Font font = getFont("LY_DEFAULT_FONT");
    
    // Each pattern field becomes a range for the input's parser: dd/MM/yyyy becomes
    // [1-31]/[1-12]/[1-9999]. setFormat below keeps the plain pattern for display.
    String parseDateFormat = LyString.replace(dateFormat,"MM","[1-12]");
    parseDateFormat = LyString.replace(parseDateFormat,"dd","[1-31]");
    parseDateFormat = LyString.replace(parseDateFormat,"yyyy","[1-9999]");

    LyFormattedDateInput dateInput = new LyFormattedDateInput(parent, 
                                                              null, 
                                                              parseDateFormat, 
                                                              getImage("LY_ARROW_DOWN_BIG"),
                                                              flatMode, 
                                                              LyDate.SHOW_ARROWS);
    dateInput.setFormat(dateFormat);
    dateInput.setFont(font);

    LyEnvironment environment = getEnvironment();
    Locale        locale      = environment.getLocale();
    LyDateChooser dateChooser;
    GridLayout    layout = new GridLayout();
    // The chooser lives in its own on-top shell owned by the parent's shell, with zero-margin
    // layout, and is packed to its natural size.
    Shell dateShell = new Shell(parent.getShell(), SWT.ON_TOP);
    layout.horizontalSpacing = 0;
    layout.verticalSpacing   = 0;
    layout.marginWidth       = 0;
    layout.marginHeight      = 0;
    dateShell.setLayout(layout);
    // The SWT_XP_STYLE flag of the view manager sets the chooser's third constructor argument.
    if (LySwtViewManager.SWT_XP_STYLE) {
      dateChooser = new LyDateChooser(dateShell, locale, true, _gantt);
    } else {
      dateChooser = new LyDateChooser(dateShell, locale, false, _gantt);
    }
    dateShell.pack();

    // The popup viewer ties the chooser's shell to the input. The reference to the viewer is not
    // kept here.
    new LyPopupViewer(dateInput, dateShell, environment);

    // The chooser receives the same display pattern as the input.
    dateChooser.setDateFormat(dateFormat);
    dateChooser.setFont(font);

    return dateInput;
  }  // buildDateInput

  //--------------------------------------------------------------------
  /**
   * Create a time input.
   *
   * @param parent parent widget.
   * @param timeFormat time format
   * @param flatMode indicates a flat mode
   *
   * @return a time input.
   */
  //--------------------------------------------------------------------
  protected LyFormattedTimeInput buildTimeInput(Composite parent,
                                                String timeFormat,
                                                boolean  flatMode) {
    Font font = getFont("LY_DEFAULT_FONT");
    // The same range rewrite applied to the time pattern: HH:mm:ss becomes [0-23]:[0-59]:[0-59].
    // The plain pattern is passed as well, together with the up and down arrow images.
    String parseTimeFormat = LyString.replace(timeFormat,"HH","[0-23]");
    parseTimeFormat = LyString.replace(parseTimeFormat,"mm","[0-59]");
    parseTimeFormat = LyString.replace(parseTimeFormat,"ss","[0-59]");

    LyFormattedTimeInput timeInput = 
      new LyFormattedTimeInput(parent, null, 
                               parseTimeFormat, 
                               timeFormat, 
                               getImage("LY_ARROW_UP"),
                               getImage("LY_ARROW_DOWN"), 
                               flatMode, 
                               LyDate.SHOW_ARROWS);
    timeInput.setFont(font);

    return (timeInput);
  }  // buildTimeInput

  //--------------------------------------------------------------------
  /**
   * Create a specific date input.
   *
   * @param parent parent widget.
   * @param flatMode indicates a flat mode
   *
   * @return a date input widget, null if it cannot be created.
   */
  //--------------------------------------------------------------------
  protected LySwtComponent buildSpecificDateInput(Composite parent, boolean flatMode) {
    LyEnvironment environment = getEnvironment();
    // Builds the date selector bean named by the model, for use in place of the formatted inputs.
    String        javaName    = _gantt.getDateSelectorBean();
    ClassLoader   classLoader = null;
    Class         beanClass;
    Class []      types;
    Object []     parameters;
    Constructor   constructor;
    LySwtComponent dateBean = null;

    // An absent or empty bean name leaves the result null without trying to load anything.
    if ((_gantt.getDateSelectorBean() != null) &&
         (_gantt.getDateSelectorBean().length() != 0)) {
      if (environment != null) {
        classLoader = environment.getClassLoader();
      }

      // Loading uses the environment's class loader when there is one, and Class.forName
      // otherwise.
      try {
        if (classLoader != null) {
          beanClass = classLoader.loadClass(javaName);
        } else {
          beanClass = Class.forName(javaName);
        }

        // The bean class needs a public constructor taking (LyFieldItem, Composite). The field
        // item is passed as null and the given parent as the composite, and the new instance must
        // cast to LySwtComponent.
        types                = new Class[2];
        parameters           = new Object[2];
        types[0]             = LyFieldItem.class;
        parameters[0]        = null;
        types[1]             = Composite.class;
        parameters[1]        = parent;
        constructor          = beanClass.getConstructor(types);
        dateBean = (LySwtComponent)
                constructor.newInstance(parameters);
        // getWidget is called once after construction; its result is not kept.
        dateBean.getWidget();
      }
      catch(Exception e) {
        // Any failure (class, constructor, instantiation or cast) is written to the environment's
        // exception log, and null is returned.
        getEnvironment().writeException(e);
      }
    }

    return (dateBean);
  }  // buildSpecificDateInput

  //--------------------------------------------------------------------
  /**
   * Fills the tree and the canvas with the elements of the
   * LyGantt.
   */
  //--------------------------------------------------------------------
  public void setContent() {
    // Scales are set before any dates. The recentering step in setZoomFactor runs only if the
    // planning already has a minimum date at this point.
    setZoomFactor(_gantt.getZoomFactor());

    // computes dates
    computeDates();
    Date minimumDate = getMinimumDate();
    Date maximumDate = getMaximumDate();
    // computeDates must run first, because getBeginDate and getEndDate fall back on the fields it
    // fills whenever the model's strings are missing or cannot be read.
    _planning.setDates(minimumDate, maximumDate, getBeginDate(), getEndDate(), true, true);
    // The gantt keeps the dates shown, as the web views give them: the controller's zoom tools read
    // their span (a time frame chosen later gives its own). The gantt gives each back to this view,
    // whose planning, not laid out yet, reads the other from its width (none): it takes them again.
    _gantt.setBeginDate(_dateTimeFormat.format(getBeginDate()));
    // The written strings use the combined pattern, so parseDate can read them back through its
    // first parser.
    _gantt.setEndDate(_dateTimeFormat.format(getEndDate()));
    _planning.setDates(minimumDate, maximumDate, getBeginDate(), getEndDate(), true, true);
    // Interval limits are set to the full computed range, not to the visible window.
    _planning.setMinimumIntervalDate(minimumDate);
    _planning.setMaximumIntervalDate(maximumDate);

    // set rows
    LyTreeElement root = _tree.getRoot();
    int           i;
    LyLine        line;

    // Lines are appended in model order. Each line's internal view must be an LySwtLine, or the
    // cast fails.
    for (i = 0; i < _gantt.getLineCount(); i++) {
      line         = _gantt.getLine(i);
      LySwtLine internal = (LySwtLine)line.getInternalView();
      root.addChild(internal.getTreeElement());
    }

    // set dependencies
    resetDependencies();

    // Dependencies and special days are pushed after the rows, once every line's element is in the
    // tree.
    resetSpecialDays();

    // A "_setDateSelector" action built here passes through actionPerformed, so it reaches the
    // controller and the listeners like any canvas action.
    LyActionEvent actionEvent = new LyActionEvent(this);
    actionEvent.setValue("_setDateSelector");
    actionPerformed(actionEvent);
  }  // setContent

  //--------------------------------------------------------------------
  /**
   * Reset dependencies in elements graphical view to take into account
   * of dependencies added on other elements after the elements
   * creation.
   */
  //--------------------------------------------------------------------
  protected void resetDependencies() {
    // Works on every interval in the gantt, not just new ones. Each pass costs one
    // resetDependencies call per interval, and every interval view must be an LySwtInterval.
    Vector<LyInterval>      intervals = new Vector<LyInterval>();
    int              i;
    int              n;
    LyInterval              interval;
    LySwtInterval     swtInterval;

    _gantt.getComponents(LyInterval.class, intervals);
    n = intervals.size();

    for (i = 0; i < n; i++) {
      interval = intervals.elementAt(i);
      swtInterval = (LySwtInterval)interval.getInternalView();
      swtInterval.resetDependencies();
    }
  }  // resetDependencies

  //--------------------------------------------------------------------
  /**
   * Reset the special days in the view.
   */
  //--------------------------------------------------------------------
  protected void resetSpecialDays() {
    // Rebuilds the planning's special-day list from the model each time. Calendars use the default
    // time zone and locale.
    TimeZone                              tz = TimeZone.getDefault();
    Locale                                loc = Locale.getDefault();
    int                                   n = _gantt.getDayCount();
    Vector<LyGanttCanvas._LySpecialDay>                 result = null;
    int                                   i;
    LyDay                                 day;
    Calendar                              calendar;
    short                                 type;
    Date                                  date;
    LyGanttCanvas._LySpecialDay                         specialDay;
    Color                                 color;

    // With no days the vector stays null, and setSpecialDays receives null.
    if (n > 0) {
      result = new Vector<LyGanttCanvas._LySpecialDay>(n);
    }

    for (i = 0; i < n; i++) {
      day = _gantt.getDay(i);
      // Each day starts from a new calendar set to the current time, and only the fields set below
      // change it.
      calendar = Calendar.getInstance(tz, loc);

      // add day
      if (day.getType() == LyDay.Type.DAY_OF_WEEK) {
        // A weekday entry moves the calendar to the named day, keeping the rest of the current
        // date and time.
        type = LyGanttCanvas._LySpecialDay.TYPE_DAY_OF_WEEK;

        if (day.getDayOfWeek() == LyDay.DayOfWeek.MONDAY) {
          calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        } else if (day.getDayOfWeek() == LyDay.DayOfWeek.TUESDAY) {
          calendar.set(Calendar.DAY_OF_WEEK, Calendar.TUESDAY);
        } else if (day.getDayOfWeek() == LyDay.DayOfWeek.WEDNESDAY) {
          calendar.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);
        } else if (day.getDayOfWeek() == LyDay.DayOfWeek.THURSDAY) {
          calendar.set(Calendar.DAY_OF_WEEK, Calendar.THURSDAY);
        } else if (day.getDayOfWeek() == LyDay.DayOfWeek.FRIDAY) {
          calendar.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
        } else if (day.getDayOfWeek() == LyDay.DayOfWeek.SATURDAY) {
          calendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
        } else if (day.getDayOfWeek() == LyDay.DayOfWeek.SUNDAY) {
          calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        }
      } else if (day.getType() == LyDay.Type.DAY_OF_YEAR) {
        // Day-of-year entries and plain day entries both parse their value with parseDate. When
        // the value cannot be read, the entry is skipped and no special day is added.
        type = LyGanttCanvas._LySpecialDay.TYPE_DAY_OF_YEAR;

        date = parseDate(day.getValue());
        if (date == null) {
          continue;
        }
        calendar.setTime(date);
      } else {
        type = LyGanttCanvas._LySpecialDay.TYPE_DAY;

        date = parseDate(day.getValue());
        if (date == null) {
          continue;
        }
        calendar.setTime(date);
      }

      // add special day
      color      = getColor(day.getColor());
      // The day's color is a resource key, resolved here through getColor.
      specialDay = new LyGanttCanvas._LySpecialDay(type, calendar, color);
      result.addElement(specialDay);
    }

    _planning.setSpecialDays(result);
  }  // resetSpecialDays

  //--------------------------------------------------------------------
  /**
   * Format the corresponding patterns as DateFormat.
   * @param dateFormat       the desired format for the date.
   * @param timeFormat  the desired format for the time.
   */
  //--------------------------------------------------------------------
  protected void setDateFormat(String dateFormat, String timeFormat) {
    // A null pattern leaves the earlier parser of that kind in place.
    if (dateFormat != null) {
      _dateFormat = new SimpleDateFormat(dateFormat);
    }

    if (timeFormat != null) {
      _timeFormat = new SimpleDateFormat(timeFormat);
    }

    // The combined pattern is the date pattern, a space, then the time pattern: dd/MM/yyyy and
    // HH:mm:ss give dd/MM/yyyy HH:mm:ss.
    String dateTimeFormat = dateFormat;

    if (timeFormat != null) {
      dateTimeFormat += " " + timeFormat;
    }

    _dateTimeFormat = new SimpleDateFormat(dateTimeFormat);
  }  // setDateFormat

  //--------------------------------------------------------------------
  /**
   * Computes the minimum and the maximum dates of all elements.
   */
  //--------------------------------------------------------------------
  protected void computeDates() {
    Date   beginTmp = null;
    Date   endTmp = null;
    Date   minimumDate = null;
    Date   maximumDate = null;
    int    i;
    LyLine line;

    // The flag starts false on each scan and is set only when the range has to be made up below.
    _forcePlanningDates = false;

    // Finds the earliest start and latest end over every line. A line whose limit date is null is
    // left out on that side.
    for (i = 0; i < _gantt.getLineCount(); i++) {
      line        = _gantt.getLine(i);
      LySwtLine internal = (LySwtLine)line.getInternalView();
      beginTmp = internal.getLimitDate(false);
      endTmp = internal.getLimitDate(true);

      if (beginTmp != null) {
        if (minimumDate == null) {
          minimumDate = beginTmp;
        } else if (minimumDate.after(beginTmp) == true) {
          minimumDate = beginTmp;
        }
      }

      if (endTmp != null) {
        if (maximumDate == null) {
          maximumDate = endTmp;
        } else if (maximumDate.before(endTmp) == true) {
          maximumDate = endTmp;
        }
      }
    }

    // With no start date at all, the range begins at the start of the current day in the default
    // zone.
    if (minimumDate == null) {
      TimeZone tz       = TimeZone.getDefault();
      Locale   loc      = Locale.getDefault();
      Calendar calendar = Calendar.getInstance(tz, loc);

      calendar.setTimeInMillis(new java.util.Date().getTime());
      calendar.set(Calendar.HOUR_OF_DAY, 0);
      calendar.set(Calendar.MINUTE, 0);
      calendar.set(Calendar.SECOND, 0);

      minimumDate = new Date(calendar.getTimeInMillis());
    }

    // With no end date at all, the range is one week after the minimum: 7 × 24 × 60 × 60 × 1000 =
    // 604800000 ms, which still fits an int. _forcePlanningDates marks the range as synthetic so
    // that fitSize does not treat it as growth. computeDates clears the flag before each scan.
    if (maximumDate == null) {
      _forcePlanningDates = true;
      maximumDate         = new Date(minimumDate.getTime() + (7 * 24 * 60 * 60 * 1000));
    } else if (maximumDate.equals(minimumDate) == true) {
      _forcePlanningDates = true;
      minimumDate         = new Date(minimumDate.getTime() - (3 * 24 * 60 * 60 * 1000));
      maximumDate         = new Date(maximumDate.getTime() + (3 * 24 * 60 * 60 * 1000));
    }

    // Stores new Date copies, so later changes to a line's returned Date objects do not move the
    // range.
    _minimumDate = new Date(minimumDate.getTime());
    _maximumDate = new Date(maximumDate.getTime());
  }  // computeDates

  //----------------------------------------------------------------------
  /**
   * Recomputes planning dimensions.<br>
   * If the gantt control size is not auto fitted,
   * the size is only recomputed if new beginned added elements EXCEEDS
   * the current planning beginned date, or if the last added element
   * EXCEEDS the current planning last date.<br>
   *
   * @param fitView indicates if the view should be fitted.
   */
  //----------------------------------------------------------------------
  protected void fitSize(boolean fitView) {
    // While idle nothing is recomputed. setIdle(false) calls this method again later.
    if (_idle == true) {
      return;
    }

    // The planning's current range is read before computeDates overwrites the fields, so the old
    // and new ranges can be compared.
    Date oldMinimumDate = _planning.getMinimumDate();
    Date oldMaximumDate = _planning.getMaximumDate();

    computeDates();

    // Fitting resets the scroll to the start and makes the whole new range both the limits and the
    // visible window.
    if (fitView == true) {
      _planning.setScroll(0);
      _planning.setCheckComponentsSize(true);
      _planning.setDates(getMinimumDate(), getMaximumDate(), getMinimumDate(), getMaximumDate(), true, true);
    } else {
      // A planning with no range yet is left alone, interval limits included.
      if ((oldMinimumDate == null) || (oldMaximumDate == null)) {
        return;
      }

      Date newMinimumDate = getMinimumDate();
      Date newMaximumDate = getMaximumDate();

      // Example: the old range covers days 1 to 10 and a new line reaches day 12. The maximum
      // grew, so the limits widen while the visible begin and end stay where they were. A range
      // that shrank, or one that computeDates made up, keeps the old limits.
      if (((oldMinimumDate.after(newMinimumDate) == true) ||
           (oldMaximumDate.before(newMaximumDate) == true)) &&
          (_forcePlanningDates == false)) {
        _planning.setDates(getMinimumDate(), getMaximumDate(), _planning.getBeginDate(),
                           _planning.getEndDate(), true, true);
      }

      // Every call that gets this far sets the interval limits to the new range.
      _planning.setMinimumIntervalDate(getMinimumDate());
      _planning.setMaximumIntervalDate(getMaximumDate());
    }
  }  // fitSize

  //--------------------------------------------------------------------
  /**
   * Makes the LyGantt visible or invisible,
   * defined by the the setVisible method.
   *
   * @param status The status will be visible if it is true,
   *               invisible if it is false.
   */
  //--------------------------------------------------------------------
  public void setVisible(boolean status) {
    // Only the top panel's visibility changes; the canvases inside follow it.
    if (_panel != null) {
      _panel.setVisible(status);
    }
  }  //  setVisible

  //--------------------------------------------------------------------
  /**
   * Transform a String into a java Date, according to the date format.
   *
   * @param date the date to transform
   *
   * @return the java Date corresponding to the String date in params.
   *
   * @see java.text.DateFormat
   */
  //--------------------------------------------------------------------
  protected Date parseDate(String date) {
    // Null input returns null without trying either parser.
    Date result = null;

    if (date == null) {
      return (result);
    }

    // The full date-time pattern is tried first. A value with only a date fails it and is then
    // read by the date pattern, at midnight. If both fail, the result is null.
    try {
      result              = _dateTimeFormat.parse(date);
    } catch (Exception e) {
      try {
        result              = _dateFormat.parse(date);
      } catch (Exception e1) {}
    }

    return (result);
  }  // parseDate

  //------------------------------------------------------------------
  /**
   * Returns the date format.
   *
   * @return the date format.
   */
  //------------------------------------------------------------------
  public DateFormat getDateFormat() {
    return (_dateFormat);
  }  // getDateFormat

  //------------------------------------------------------------------
  /**
   * Returns the time format.
   *
   * @return the time format.
   */
  //------------------------------------------------------------------
  public DateFormat getTimeFormat() {
    return (_timeFormat);
  }  // getTimeFormat

  //------------------------------------------------------------------
  /**
   * Returns the date and time format.
   *
   * @return the date and time format.
   */
  //------------------------------------------------------------------
  public DateFormat getDateTimeFormat() {
    return (_dateTimeFormat);
  }  // getDateTimeFormat

  //--------------------------------------------------------------------
  /**
   * Returns the minimum date.
   *
   * @return the minimum date displayable in parts.
   */
  //--------------------------------------------------------------------
  public Date getMinimumDate() {
    return (_minimumDate);
  }  // getMinimumDate

  //--------------------------------------------------------------------
  /**
   * Returns the maximum date.
   *
   * @return the maximum date displayable in parts.
   */
  //--------------------------------------------------------------------
  public Date getMaximumDate() {
    return (_maximumDate);
  }  // getMaximumDate

  //------------------------------------------------------------------
  /**
   * Returns the date corresponding to the left of the gantt.
   *
   * @return the date corresponding to the left of the gantt,
   *         if not defined, returns the minimum date.
   */
  //------------------------------------------------------------------
  public Date getBeginDate() {
    // The model's string is parsed on each call. A missing or unreadable value gives the minimum
    // stored by the last computeDates.
    String beginDate = _gantt.getBeginDate();
    Date   result = parseDate(beginDate);

    return (result == null) ? _minimumDate : result;
  }  // getBeginDate

  //------------------------------------------------------------------
  /**
   * Returns the date corresponding to the right of the gantt.
   *
   * @return the date corresponding to the right of the gantt,
   *         if not defined, returns the maximum date.
   */
  //------------------------------------------------------------------
  public Date getEndDate() {
    // Same as getBeginDate, with the stored maximum as the fallback.
    String endDate = _gantt.getEndDate();
    Date   result = parseDate(endDate);

    return (result == null) ? _maximumDate : result;
  }  // getEndDate

  //------------------------------------------------------------------
  /**
   * Sets the elements displayed to the gantt with element
   * order in gantt elements.
   *
   * @param treeElement the corresponding gantt tree.
   * @param ganttElements the elements in gantt tree.
   */
  //------------------------------------------------------------------
  public void setGanttElements(LyTreeElement treeElement,
                               Vector<LyGanttElement> ganttElements) {
    // The planning is repainted straight away, so the new elements show.
    _planning.setGanttElements(treeElement, ganttElements);
    _planning.redraw();
  }  // setGanttElements

  //------------------------------------------------------------------
  /**
   * Sets the beginned date.
   *
   * @param date in parseDate format.
   *
   * @see #parseDate
   */
  //------------------------------------------------------------------
  public void setBeginDate(String date) {
    // Keeps the planning's limits and its current end, and moves only the left edge to the parsed
    // date.
    _planning.setDates(_planning.getMinimumDate(), _planning.getMaximumDate(), parseDate(date),
                       _planning.getEndDate(), true, true);
  }  // setBeginDate

  //------------------------------------------------------------------
  /**
   * Sets the ended date.
   *
   * @param date in parseDate format.
   *
   * @see #parseDate
   */
  //------------------------------------------------------------------
  public void setEndDate(String date) {
    // Keeps the limits and the current begin, and moves only the right edge.
    _planning.setDates(_planning.getMinimumDate(), _planning.getMaximumDate(),
                       _planning.getBeginDate(), parseDate(date), true, true);
  }  // setEndDate

  //--------------------------------------------------------------------
  /**
   * Sets the refresh period of the current date.
   *
   * @param period the refresh period.
   */
  //--------------------------------------------------------------------
  public void setCurrentDateRefreshPeriod(int period) {
    _planning.setCurrentDateRefreshPeriod(period);
  }  // setCurrentDateRefreshPeriod

  //--------------------------------------------------------------------
  /**
   * Returns the center date.
   *
   * @return the date where the chart is centered.
   */
  //--------------------------------------------------------------------
  public Date getCenterDate() {
    // The planning returns the center in milliseconds, which is wrapped here in a new Date.
    return new Date(_planning.getCenterDate());
  }  // getCenterDate

  //--------------------------------------------------------------------
  /**
   * Zooms vertically.<br>
   * Increases the vertical zoom of the gantt with an incremental step.
   */
  //--------------------------------------------------------------------
  public void verticalZoomIn() {
    zoomVertical(true);
  }  // verticalZoomIn

  //--------------------------------------------------------------------
  /**
   * Zooms vertically.<br>
   * Decreases the vertical zoom of the gantt with an incremental step.
   */
  //--------------------------------------------------------------------
  public void verticalZoomOut() {
    zoomVertical(false);
  }  // verticalZoomOut

  //--------------------------------------------------------------------
  /**
   * Returns the vertical zoom.
   *
   * @return the vertical zoom factor.
   */
  //--------------------------------------------------------------------
  public float getVerticalZoom() {
    // The vertical zoom is stored as the tree's height factor. zoomVertical changes it and
    // repaints the planning.
    return _tree.getHeightFactor();
  }  // getVerticalZoom

  //--------------------------------------------------------------------
  /**
   * Allows to choose the time frame to display the chart with a dialog.
   */
  //--------------------------------------------------------------------
  public void displayTimeFrame() {
    // The dialog is built by a runnable handed to the SWT view manager, with the gantt model as
    // its source component.
    LyEnvironment env = _gantt.getEnvironment();
    LySwtViewManager     manager = (LySwtViewManager) env.getViewManager();

    manager.execGui(new _LyTimeFrame(_gantt), true);
  }  // displayTimeFrame

  //------------------------------------------------------------------
  /**
   * Sets the gantt in dividing interval planning mode.
   */
  //------------------------------------------------------------------
  public void startDivideInterval() {
    _planning.startDivideIntervalMode();
  }  // startDivideInterval

  //------------------------------------------------------------------
  /**
   * Resets the dates of the super lines that have no super line
   * children.
   */
  //------------------------------------------------------------------
  public void resetLinesDates() {
    Vector<LyLine>         lines = new Vector<LyLine>();
    int             i;
    int             n;
    LyLine                 line;
    LySwtLine internalLine;

    // Among all lines returned by getComponents, only super lines without super-line children
    // reset their dates.
    _gantt.getComponents(LyLine.class, lines);
    n = lines.size();

    for (i = 0; i < n; i++) {
      line          = lines.elementAt(i);
      internalLine = (LySwtLine)line.getInternalView();

      if (internalLine.isSuperLine() && (internalLine.hasSuperLineChildren() == false)) {
        internalLine.resetDates();
      }
    }
  }  // resetLinesDates

  //------------------------------------------------------------------
  /**
   * Centers horizontally on the selected element.
   */
  //------------------------------------------------------------------
  protected void hCenterElement() {
    // This view does no centering itself. The "_hCenterElement" value goes through actionPerformed
    // to the controller and the listeners.
    LyActionEvent actionEvent = new LyActionEvent(this);
    actionEvent.setValue("_hCenterElement");
    actionPerformed(actionEvent);
 }  // hCenterElement

  //------------------------------------------------------------------
  /**
   * Centers horizontally on the line which ID is given in parameter.
   *
   * @param line The id of the line to center horizontally.
   */
  //------------------------------------------------------------------
  public void setHCenteredLine(String line) {
    // An unknown id gives null and nothing happens. A line with no start date is also left
    // unchanged.
    LyLine selectedLine = (LyLine)_gantt.getComponent(line);

    if (selectedLine != null) {
      LySwtLine internal = (LySwtLine)selectedLine.getInternalView();
      Date      beginDate = internal.getLimitDate(false);
      Date      endDate = internal.getLimitDate(true);

      if (beginDate == null) {
        return;
      }

      // The center is the midpoint of start and end: a start of 1000 ms and an end of 3000 ms add
      // up to 4000, halved to 2000. With no end, the start is added to itself, so the center is
      // the start.
      long time = ((endDate != null) ? endDate.getTime() : beginDate.getTime()) +
        beginDate.getTime();
      Date date = new Date(time / 2);
      _planning.centerOnDate(date);

      // In split mode the splitter's current part is then recentered to follow the planning.
      if (_canvasSplitter != null) {
        _canvasSplitter.centerCurrentPart();
      }
    }
  }  // setHCenteredLine

  //------------------------------------------------------------------
  /**
   * Centers vertically on the line which ID is given in parameter.
   *
   * @param line The id of the line to center vertically.
   */
  //------------------------------------------------------------------
  public void setVCenteredLine(String line) {
    // The tree scrolls to the element. The planning, built on the tree, is repainted so its rows
    // line up again.
    _tree.centerOnElement(line);
    _planning.redraw();
  }  // setVCenteredLine


  //--------------------------------------------------------------------
  /**
   * Centers the view on a specific date.
   *
   * @param date the new central date
   */
  //--------------------------------------------------------------------
  public void centerOnDate(Date date) {
    // As in setHCenteredLine, split mode also recenters the splitter's current part.
    _planning.centerOnDate(date);

    if (_canvasSplitter != null) {
      _canvasSplitter.centerCurrentPart();
    }
  }  // centerOnDate

  //--------------------------------------------------------------------
  /**
   * Sets the gantt zoom value.<br>
   *
   * @param scale the ZoomFactor corresponding to the new zoom.
   */
  //--------------------------------------------------------------------
  public void setZoomFactor(LyGantt.ZoomFactor scale) {
    // Each factor sets an upper band scale with step 1 and a lower scale with its own step. For
    // example, DAY_MIDDAY shows days above and hour ticks every 12 hours below, two per day. A
    // null factor leaves the scales unchanged.
    if (scale == LyGantt.ZoomFactor.MONTH_DAY) {
      _planning.setBigScale(LyGanttCanvas.SCALE_MONTH);
      _planning.setBigStep(1);
      _planning.setScale(LyGanttCanvas.SCALE_DAY);
      _planning.setStep(1);
    } else if (scale == LyGantt.ZoomFactor.WEEK_DAY) {
      _planning.setBigScale(LyGanttCanvas.SCALE_WEEK);
      _planning.setBigStep(1);
      _planning.setScale(LyGanttCanvas.SCALE_DAY);
      _planning.setStep(1);
    } else if (scale == LyGantt.ZoomFactor.DAY_MIDDAY) {
      _planning.setBigScale(LyGanttCanvas.SCALE_DAY);
      _planning.setBigStep(1);
      _planning.setScale(LyGanttCanvas.SCALE_HOUR);
      _planning.setStep(12);
    } else if (scale == LyGantt.ZoomFactor.DAY_2HOURS) {
      _planning.setBigScale(LyGanttCanvas.SCALE_DAY);
      _planning.setBigStep(1);
      _planning.setScale(LyGanttCanvas.SCALE_HOUR);
      _planning.setStep(2);
    } else if (scale == LyGantt.ZoomFactor.DAY_HOUR) {
      _planning.setBigScale(LyGanttCanvas.SCALE_DAY);
      _planning.setBigStep(1);
      _planning.setScale(LyGanttCanvas.SCALE_HOUR);
      _planning.setStep(1);
    } else if (scale == LyGantt.ZoomFactor.HOUR_15MINUTES) {
      _planning.setBigScale(LyGanttCanvas.SCALE_HOUR);
      _planning.setBigStep(1);
      _planning.setScale(LyGanttCanvas.SCALE_MINUTE);
      _planning.setStep(15);
    } else if (scale == LyGantt.ZoomFactor.HOUR_5MINUTES) {
      _planning.setBigScale(LyGanttCanvas.SCALE_HOUR);
      _planning.setBigStep(1);
      _planning.setScale(LyGanttCanvas.SCALE_MINUTE);
      _planning.setStep(5);
    }
    // The canvas draws the dates shown across its width whatever the scales: the time shown follows
    // them (three months for months and days... two hours for hours and 5 minutes), centred where it
    // was, once the chart has its dates.
    long hour = 3600000L;
    // There is one span per ZoomFactor, indexed by ordinal, so the seven entries follow the enum's
    // declaration order. 168 hours is one week, 672 hours four weeks.
    long[] spans = {2160 * hour, 672 * hour, 168 * hour, 48 * hour, 24 * hour, 6 * hour, 2 * hour};
    // Example: with center C and a 48-hour span, begin is C − 24 h and end is C + 24 h, and the
    // limits are kept. This step is skipped for a null factor or before the planning has a minimum
    // date.
    if (scale != null && _planning.getMinimumDate() != null) {
      long span = spans[scale.ordinal()];
      long center = _planning.getCenterDate();
      _planning.setDates(_planning.getMinimumDate(), _planning.getMaximumDate(), new Date(center - span / 2),
          new Date(center + span / 2), true, true);
    }
  }  // setZoomFactor


  //--------------------------------------------------------------------
  /**
   * Zooms vertically Incrementally.
   *
   * @param zoomIn indicates if we zoom In or Out.
   */
  //--------------------------------------------------------------------
  protected void zoomVertical(boolean zoomIn) {
    // Each step multiplies the factor by 1.1 or 1/1.1: 0.5 becomes 0.55 when zooming in, and about
    // 0.4545 when zooming out. Only an upper cap of 1.0 is applied, so zooming in from 1.0 leaves
    // it at 1.0.
    float factor = _tree.getHeightFactor();
    factor *= (zoomIn == true) ? 1.1 : (1/1.1);

    if (factor > 1.0f) {
      factor = 1.0f;
    }

    _tree.setHeightFactor(factor);

    // The height factor lives on the tree, but the planning draws rows at the same heights, so it
    // is repainted too.
    _planning.redraw();
  }  // zoomVertical

  //--------------------------------------------------------------------
  /**
   * Adds the corresponding line at the given position in the gantt.
   *
   * @param line the line to be added.
   * @param pos the position where the line has to be added. The position begins at 0.
   */
  //--------------------------------------------------------------------
  public void addLine(LyLine line, int pos) {
    // The tree element is inserted even while idle, so the tree always matches the model. Only
    // dependencies and the repaint wait for setIdle(false). The date range is not recomputed here.
    LyTreeElement root = _tree.getRoot();
    LySwtLine internal = (LySwtLine)line.getInternalView();
    root.insertChild(internal.getTreeElement(), pos);

    if (_idle == true) {
      return;
    }

    resetDependencies();
    _planning.redraw();
  }  // addLine

  //--------------------------------------------------------------------
  /**
   * Removes the corresponding line from the gantt.
   *
   * @param line the line view to be deleted.
   */
  //--------------------------------------------------------------------
  public void removeLine(LyLine line) {
    LyTreeElement root = _tree.getRoot();
    LySwtLine internal = (LySwtLine)line.getInternalView();
    // Like addLine, the tree is edited at once and the rest waits while idle.
    root.removeChild(internal.getTreeElement());

    if (_idle == true) {
      return;
    }

    resetDependencies();
    _planning.redraw();
  }  // removeLine

  //--------------------------------------------------------------------
  /**
   * Adds a day to the chart.
   *
   * @param day the day to be added.
   * @param position The position where the day has to be added. The position begins at 0.
   */
  //--------------------------------------------------------------------
  public void addDay(LyDay day, int position) {
    // The day and its position are not read. The whole special-day list is rebuilt from the
    // model's current days.
    resetSpecialDays();
  }  // addDay

  //--------------------------------------------------------------------
  /**
   * Removes a day from the chart.
   *
   * @param day the day view to be removed
   */
  //--------------------------------------------------------------------
  public void removeDay(LyDay day) {
    // Same full rebuild as addDay.
    resetSpecialDays();
  }  // removeDay

  //-----------------------------------------------------------------------
  /**
   * Returns the top Widget.
   *
   * @return the top Widget.
   */
  //-----------------------------------------------------------------------
  public Widget getWidget() {
    return _panel;
  }  // getWidget

  //-----------------------------------------------------------------------
  /**
   * Creates the jpeg image file which contains the chart.<br>
   *
   * @param fileName the name of the file on the system.
   *
   * @return true if the image has been correctly created.
   */
  //-----------------------------------------------------------------------
  public boolean createJPEGImage(String fileName) {
    boolean     result;
    // The chart area is captured as shown on screen: copyArea copies the control's pixels into an
    // image of the same size.
    Composite   area = (_sash != null) ? _sash : _canvasSplitter;
    // The image has the chart area's size, and copyArea fills it from the area's top-left corner.
    Image       image = new Image(area.getDisplay(), area.getBounds());
    GC          graphicContext = new GC(area);

    graphicContext.copyArea(image, 0, 0);
    // The screen GC is released before a second GC is opened on the image itself to draw the
    // border.
    graphicContext.dispose();

    graphicContext = new GC(image);

    Rectangle r = image.getBounds();
    // A dark grey frame is drawn with width and height reduced by 2: for a 400 by 300 image the
    // rectangle runs from 0 to 398 across and 0 to 298 down.
    Color color       = new Color(area.getDisplay(), 30, 30, 30);
    graphicContext.setForeground(color);
    graphicContext.drawRectangle(0, 0, r.width - 2, r.height - 2);

    ImageLoader imageLoader = new ImageLoader();
    imageLoader.data        = new ImageData[] {image.getImageData()};

    // Only failures during the save turn into false. The finally block releases the color, the GC
    // and the image however the save ends.
    try {
      imageLoader.save(fileName, SWT.IMAGE_JPEG);
      result = true;
    } catch (Exception e) {
      result = false;
    } finally {
      color.dispose();
      graphicContext.dispose();
      image.dispose();
    }

    return (result);
  }  // createJPEGImage


  //--------------------------------------------------------------------
  /**
   * @see LyActionListener#actionPerformed
   */
  //--------------------------------------------------------------------
  public void actionPerformed(LyActionEvent actionEvent) {
    // internal notification
    if (_gantt.getController() != null) {
      // Without a controller no demand is built; the listeners below are still notified.
      LyDemand demand;

      // 201: menu item, 501 to 556: drag and drop events
      if (actionEvent.getType() == 201) {
        // The menu position arrives relative to the canvas that raised it. Adding that canvas's
        // offset within the top panel makes it relative to the panel: (10,20) with offset (150,60)
        // becomes (160,80). The event's own array is changed in place.
        int[]          position = (int[])actionEvent.getParameter();
        Point offset = new Point(0, 0);
        
        if (actionEvent.getSource() == _tree) {
          offset = getLocation(_tree);
        } else if (actionEvent.getSource() == _planning) {
          offset = getLocation(_planning);
        }

        position[0] += offset.x;
        position[1] += offset.y;
        demand = new LyMenuDemand(201, _gantt.getId());
        ((LyMenuDemand)demand).setItem(actionEvent.getValue());
        ((LyMenuDemand)demand).setPosition(position);
      } else if ((actionEvent.getType() >= 501) &&
                 (actionEvent.getType() <= 556)) {
        // A drag-and-drop demand keeps the event's type and value, and only the event's first
        // index.
        demand = new LyDragDropDemand(actionEvent.getType(),
                                             _gantt.getId());
        ((LyDragDropDemand)demand).setValue(actionEvent.getValue());
        demand.addIndex(actionEvent.getIndex(0));
      } else {
        // Other actions use the event's source id when it is set, which is how the dialog's
        // "_timeFrame|…" string travels. Otherwise the gantt id is used.
        String source = (actionEvent.getSourceId() == null) ?
          _gantt.getId() : actionEvent.getSourceId();
        demand = new LyActionDemand(actionEvent.getType(), source);
        ((LyActionDemand)demand).setValue(actionEvent.getValue());
      }

      // The event is consumed once the controller has its demand.
      processDemand(demand);
      actionEvent.consume();
    }

    // notifies the listeners
    if (_actionTransmitter != null) {
      // Listeners receive the event after the controller, whether or not it was consumed.
      _actionTransmitter.processActionEvent(actionEvent);
    }
  }  // actionPerformed

  //--------------------------------------------------------------------
  /**
   * Returns the position of the views in the top window.
   *
   * @param panel the component which position has to be calculated
   */
  //--------------------------------------------------------------------
  protected Point getLocation(Composite panel) {
    // Adds up each composite's location while climbing the parent chain until it reaches the top
    // panel. The given panel must lie inside _panel for the climb to stop there.
    Widget topPanel = getWidget();
    Composite parent = panel;
    Point position = new Point(0, 0);

    // In split mode the climb starts at the splitter instead of the canvas, seeded with the
    // splitter's current part position: a part position of (0,40) with the splitter at (5,0) gives
    // (5,40).
    if (_gantt.isAllowSplit() == true) {
      position = _canvasSplitter.getCurrentPartPosition(true);
      parent = _canvasSplitter;
    }

    while (parent != topPanel) {
      position.x += parent.getLocation().x;
      position.y += parent.getLocation().y;
      parent = parent.getParent();
    }

    return (position);
  }  // getLocation

  //--------------------------------------------------------------------
  /**
   * @see LySelectionListener#selectionPerformed.
   */
  //--------------------------------------------------------------------
  public void selectionPerformed(LySelectionEvent selectionEvent) {
    // internal notification
    int type_sel;

    // Without a controller only the listeners are told.
    if (_gantt.getController() != null) {
      LyTreeElement  node;
      LyGanttElement ganttElement;
      LySelectionDemand                   demand;
      // 101: selected, 102: deselected
      type_sel = (selectionEvent.isSelected()) ? 101 : 102;
      demand = new LySelectionDemand(type_sel, _gantt.getId());

      // The item may be a single tree element, a Vector of tree elements, or a single gantt
      // element. Elements with no id are left out, so the demand may carry no ids at all. Any
      // other item type adds nothing.
      Object item = selectionEvent.getItem();

      if (item instanceof LyTreeElement) {
        node = (LyTreeElement)item;
        if (node.getId() != null) {
          demand.addSelectionId(node.getId());
        }
      } else if (item instanceof Vector<?>) {
        Vector<?> list = (Vector)item;

        for (int i = 0; i < list.size(); i++) {
          // Every Vector entry is cast to LyTreeElement, so the vector must hold only tree
          // elements.
          node = (LyTreeElement)list.elementAt(i);

          if (node.getId() != null) {
            demand.addSelectionId(node.getId());
          }
        }
      } else if (item instanceof LyGanttElement) {
        ganttElement = (LyGanttElement)item;

        if (ganttElement.getId() != null) {
          demand.addSelectionId(ganttElement.getId());
        }
      }

      processDemand(demand);
      selectionEvent.consume();
    }

    // notifies the listeners
    if (_selectionTransmitter != null) {
      // Listeners receive the event after the controller, whether or not it was consumed.
      _selectionTransmitter.processSelectionEvent(selectionEvent);
    }
  }  // selectionPerformed

  //--------------------------------------------------------------------
  /**
   * @see LyActionTransmitter#getActionTransmitter
   */
  //--------------------------------------------------------------------
  public LyActionTransmitter getActionTransmitter() {
    // The field comes from the superclass and is created on first request. Until then
    // actionPerformed forwards to no one.
    if (_actionTransmitter == null) {
      _actionTransmitter = new LySimpleActionTransmitter();
    }

    return _actionTransmitter;
  }  // getActionTransmitter

  //--------------------------------------------------------------------
  /**
   * @see LySelectionTransmitter#getSelectionTransmitter
   */
  //--------------------------------------------------------------------
  public LySelectionTransmitter getSelectionTransmitter() {
    // Created on first request. Until then selectionPerformed forwards to no one.
    if (_selectionTransmitter == null) {
      _selectionTransmitter = new LySimpleSelectionTransmitter();
    }

    return _selectionTransmitter;
  }  // getSelectionTransmitter

  //--------------------------------------------------------------------
  /**
   * Runnable displaying the time frame dialog.<br>
   */
  //--------------------------------------------------------------------
  class _LyTimeFrame implements Runnable {
    /**
     * Model component used as the message window's source; its parent view supplies the dialog's
     * parent shell.
     */
    LyComponent _source;

    _LyTimeFrame(LyComponent source) {
      _source = source;
    }  // _LyTimeFrame


    /**
     * Runs through the view manager's execGui. initialize must come before setVisible, because it
     * is where the dialog is created.
     */
    public void run() {
      LyViewManager manager = getViewManager();
      _LyAdjustTimeWindow messageWindow = new _LyAdjustTimeWindow(_source, manager);
      messageWindow.setModal(true);
      // The title is a resource key; the window's initialize translates it.
      messageWindow.setTitle("LY_GANTT_TIME_FRAME");
      messageWindow.initialize();
      messageWindow.setVisible(true, true);
    }  // run

  }  // _LyTimeFrame

  //--------------------------------------------------------------------
  /**
   * Inner class  _LyAdjustTimeWindow.<br>
   */
  //--------------------------------------------------------------------
  class _LyAdjustTimeWindow extends LySwtMessageWindow {
    //--------------------------------------------------------------------
    /**
     * Class constructor
     *
     * @param source the source of the event.
     * @param viewManager the LyViewManager.
     */
    //--------------------------------------------------------------------
    public _LyAdjustTimeWindow(LyComponent  source,
                               LyViewManager viewManager) {
      super(source, viewManager);
    }  // _LyAdjustTimeWindow


    public void initialize() {
      // The parent shell comes from the widget of the source's parent view. With no parent view,
      // or a widget that is not a Control, _dialog is left unset.
      LyView parent = _source.getParentView();
      Shell parentShell = null;

      if (parent != null) {
        LySwtComponent internal = (LySwtComponent)parent.getInternalView();

        if (internal.getWidget() instanceof Control) {
          parentShell = ((Control)internal.getWidget()).getShell();
        }
      }

      if (parentShell != null) {
        // Title and message are translated here. The window registers itself with
        // addActionListener to receive the dialog's actions.
        _dialog = new _LyAdjustTimeDialog(
                    parentShell,
                    _environment.translate(_title),
                    _commands,
                    _modal,
                    (Color)_environment.getColor(null),
                    _environment);
        _dialog.addActionListener(this);
        _dialog.setMessage(_environment.translate(_message));
        _dialog.setIcon(_icon);
        _dialog.setClientData(_clientData);
      }
    }  // initialize

  }  // _LyAdjustTimeWindow

  //--------------------------------------------------------------------
  /**
   * Inner class for the message in Adjust Time Window popup.<br>
   */
  //--------------------------------------------------------------------
  class _LyAdjustTimeDialog extends LyMessageWindow {
    /**
     * Four radio buttons pick a time unit and a fifth picks explicit dates; widgetSelected reads
     * their selection state.
     */
    Button               _buttonMonths;
    Button               _buttonDays;
    Button               _buttonHours;
    Button               _buttonMins;
    Button               _buttonDate;
    Button               _validate;
    Button               _cancel;
    /**
     * Either the formatted date inputs or the bean pair is built, depending on the model's date
     * selector bean, and the other pair stays null. The time inputs also stay null when no time
     * selector is shown.
     */
    LyFormattedDateInput   _beginDateInput;
    LyFormattedDateInput   _endDateInput;
    LyFormattedTimeInput   _beginTimeInput;
    LyFormattedTimeInput   _endTimeInput;
    LySwtComponent     _beginDateBean;
    LySwtComponent        _endDateBean;
    /**
     * Count of units for the unit choices; widgetSelected enables it only when dates are not
     * chosen.
     */
    LyNumberSelector _numberSelector;

    //--------------------------------------------------------------------
    /**
     * Class constructor
     *
     * @param parent the top window.
     * @param title the title of the window.
     * @param commands the command of the dialog in.
     * @param modal a boolean, true if the window is modal or not.
     * @param background the background color.
     * @param environment the environment.
     */
    //--------------------------------------------------------------------
    public _LyAdjustTimeDialog(Shell          parent,
                               String         title,
                               BitSet         commands,
                               boolean        modal,
                               Color          background,
                               LyEnvironment environment) {
      // The commands argument is replaced by null; open builds its own validate and cancel
      // buttons.
      super(parent, title, null, modal, background, environment);
    }  // _LyAdjustTimeDialog


    //--------------------------------------------------------------------
    /**
     * @see LyMessageWindow#open
     */
    //--------------------------------------------------------------------
    public Object open() {
      // Builds the dialog shell: a unit row, a data group holding the count and the begin and end
      // date controls, and a button row, then opens the shell centred on the display.
      Shell       parent     = getParent();
      int         style      = SWT.DIALOG_TRIM;
      Color       background = getColor("LY_DEFAULT_BACKGROUND");
      boolean flatMode   = LySwtViewManager.SWT_XP_STYLE;
      Shell       shell;
      GridLayout  gridLayout;
      GridData    gridData = null;
      Font        font = (Font) _environment.getFont("LY_DEFAULT_FONT");

      // A primary modal shell blocks input to its parent shell while it is open.
      style |= SWT.PRIMARY_MODAL;
      shell  = new Shell(parent, style);

      gridLayout = new GridLayout();
      shell.setText(getText());
      gridLayout.numColumns        = 1;
      gridLayout.verticalSpacing   = 0;
      gridLayout.horizontalSpacing = 0;
      gridLayout.marginHeight      = 0;
      gridLayout.marginWidth       = 0;
      shell.setLayout(gridLayout);
      shell.setBackground(background);

      // top panel for radio buttons.
      Composite upperPanel = new Composite(shell, SWT.SHADOW_IN);
      Group         radioPanel;

      radioPanel = new Group(upperPanel, SWT.SHADOW_IN);

      gridLayout             = new GridLayout();
      gridLayout.marginWidth       = 2;
      gridLayout.marginHeight      = 2;
      gridLayout.horizontalSpacing = 0;
      gridLayout.verticalSpacing   = 0;
      upperPanel.setLayout(gridLayout);
      upperPanel.setBackground(background);

      gridData                         = new GridData();
      gridData.horizontalAlignment     = SWT.FILL;
      gridData.grabExcessHorizontalSpace = false;
      upperPanel.setLayoutData(gridData);

      // Five columns put all five radio buttons on a single row.
      gridLayout                   = new GridLayout(5, false);
      gridLayout.marginWidth       = 10;
      gridLayout.marginHeight      = 10;
      gridLayout.horizontalSpacing = 20;
      gridLayout.verticalSpacing   = 10;
      radioPanel.setLayout(gridLayout);
      radioPanel.setBackground(background);

      radioPanel.setText(translate("LY_GANTT_TIME_FRAME_TYPE"));
      radioPanel.setFont(getFont("LY_GROUP_FONT"));
      radioPanel.setForeground(getColor("LY_GROUP_FONT_COLOR"));

      gridData                        = new GridData();
      gridData.horizontalAlignment     = SWT.FILL;
      gridData.grabExcessHorizontalSpace = true;
      radioPanel.setLayoutData(gridData);

      // No radio button is selected at first. Validating in that state takes the number branch
      // with no unit multiplier, as for minutes.
      _buttonMonths = new Button(radioPanel, SWT.RADIO);
      _buttonDays   = new Button(radioPanel, SWT.RADIO);
      _buttonHours  = new Button(radioPanel, SWT.RADIO);
      _buttonMins   = new Button(radioPanel, SWT.RADIO);
      _buttonDate   = new Button(radioPanel, SWT.RADIO);

      _buttonMonths.setText(translate("LY_MONTHS"));
      _buttonMonths.setBackground(background);
      _buttonMonths.setFont(font);
      _buttonDays.setText(translate("LY_DAYS"));
      _buttonDays.setBackground(background);
      _buttonDays.setFont(font);
      _buttonHours.setText(translate("LY_HOURS"));
      _buttonHours.setBackground(background);
      _buttonHours.setFont(font);
      _buttonMins.setText(translate("LY_MINS"));
      _buttonMins.setBackground(background);
      _buttonMins.setFont(font);
      _buttonDate.setText(translate("LY_GANTT_TIME_FRAME_DATE"));
      _buttonDate.setBackground(background);
      _buttonDate.setFont(font);

      // The dialog listens to its own radio buttons, so widgetSelected can enable the date or
      // number controls to match the choice.
      _buttonMonths.addSelectionListener(this);
      _buttonDays.addSelectionListener(this);
      _buttonHours.addSelectionListener(this);
      _buttonMins.addSelectionListener(this);
      _buttonDate.addSelectionListener(this);

      // middle panel for central tab.
      Composite middlePanel = new Composite(shell, SWT.SHADOW_IN);
      Group     internalDatesPanel;
      internalDatesPanel = new Group(middlePanel, SWT.SHADOW_IN);

      gridLayout             = new GridLayout();
      gridLayout.marginWidth       = 2;
      gridLayout.marginHeight      = 2;
      gridLayout.horizontalSpacing = 0;
      gridLayout.verticalSpacing   = 0;
      middlePanel.setLayout(gridLayout);
      middlePanel.setBackground(background);

      gridData = new GridData();
      gridData.horizontalAlignment     = SWT.FILL;
      gridData.grabExcessHorizontalSpace = true;
      middlePanel.setLayoutData(gridData);

      gridLayout             = new GridLayout();
      gridLayout.marginWidth       = 0;
      gridLayout.marginHeight      = 0;
      gridLayout.horizontalSpacing = 0;
      gridLayout.verticalSpacing   = 0;
      internalDatesPanel.setLayout(gridLayout);
      internalDatesPanel.setBackground(background);
      internalDatesPanel.setText(translate("LY_GANTT_TIME_FRAME_DATA"));
      internalDatesPanel.setFont(getFont("LY_GROUP_FONT"));
      internalDatesPanel.setForeground(getColor("LY_GROUP_FONT_COLOR"));
 
      gridData = new GridData();
      gridData.horizontalAlignment     = SWT.FILL;
      gridData.grabExcessHorizontalSpace = true;
      internalDatesPanel.setLayoutData(gridData);

      Composite numberPanel = new Composite(internalDatesPanel, SWT.NONE);

      // Two columns: the count label, then the number selector.
      gridLayout             = new GridLayout(2, false);
      gridLayout.marginWidth       = 5;
      gridLayout.marginHeight      = 5;
      gridLayout.horizontalSpacing = 5;
      gridLayout.verticalSpacing   = 5;
      numberPanel.setLayout(gridLayout);
      numberPanel.setBackground(background);

      Label label = new Label(numberPanel, SWT.NONE);
      label.setText(translate("LY_GANTT_TIME_FRAME_NUMBER") + " :");
      label.setFont(font);
      label.setBackground(background);

      // composition for choice number
      Color borderColor = getColor("LY_SWT_COMPONENT_BORDER_COLOR");
      _numberSelector = new LyNumberSelector(numberPanel,
                                      _environment,
                                      null,
                                      1.0,
                                      1000.0,
                                      1.0,
                                      0,
                                      null,
                                      false,
                                      true,
                                      flatMode,
                                      LyNumber.SHOW_ARROWS);
      _numberSelector.setBorderColor(borderColor);

      Composite componentPanel = new Composite(internalDatesPanel, SWT.NONE);

      // Four columns: begin label, begin controls, end label and end controls on one row.
      gridLayout             = new GridLayout(4, false);
      gridLayout.marginWidth       = 5;
      gridLayout.marginHeight      = 5;
      gridLayout.horizontalSpacing = 5;
      gridLayout.verticalSpacing   = 5;
      componentPanel.setLayout(gridLayout);
      componentPanel.setBackground(background);

      label = new Label(componentPanel, SWT.NONE);
      label.setText(translate("LY_GANTT_TIME_FRAME_BEGIN") + " :");
      label.setFont(font);
      label.setBackground(background);

      Composite dateTools = new Composite(componentPanel, SWT.NONE);
      String    dateFormat;
      String    timeFormat;
      RowLayout dateLayout = new RowLayout();

      // Same fallback patterns as initialize, so the dialog's inputs match the parsers that read
      // them.
      dateFormat = _gantt.getDateFormat();
      timeFormat = _gantt.getTimeFormat();

      // default date and time format
      if (dateFormat == null) {
        dateFormat = "dd/MM/yyyy";
      }

      if (timeFormat == null) {
        timeFormat = "HH:mm:ss";
      }

      dateTools.setLayout(dateLayout);
      dateTools.setBackground(background);

      // A configured bean replaces the date and time inputs. Otherwise a formatted date input is
      // built, followed by a time input only when the model shows a time selector.
      if ((_gantt.getDateSelectorBean() != null) &&
          (_gantt.getDateSelectorBean().length() != 0)) {
        _beginDateBean = buildSpecificDateInput(dateTools, flatMode);
      } else {
        _beginDateInput = buildDateInput(dateTools, dateFormat, flatMode);

        if (_gantt.isDisplayTimeSelector()) {
          _beginTimeInput = buildTimeInput(dateTools, timeFormat, flatMode);
        }
      }

      label = new Label(componentPanel, SWT.NONE);
      label.setText(translate("LY_GANTT_TIME_FRAME_END") + " :");
      label.setFont(font);
      label.setBackground(background);

      // second date time composite
      dateTools = new Composite(componentPanel, SWT.NONE);
      dateLayout = new RowLayout();
      // default layout
      dateTools.setLayout(dateLayout);
      dateTools.setBackground(background);

      // The end controls follow the same rule as the begin controls, so both sides are always of
      // the same kind.
      if ((_gantt.getDateSelectorBean() != null) &&
          (_gantt.getDateSelectorBean().length() != 0)) {
        _endDateBean = buildSpecificDateInput(dateTools, flatMode);
      } else {
        _endDateInput = buildDateInput(dateTools, dateFormat, flatMode);

        if (_gantt.isDisplayTimeSelector()) {
          _endTimeInput = buildTimeInput(dateTools, timeFormat, flatMode);
        }
      }

      // buttons
      Composite buttons = new Composite(shell, SWT.BORDER);
      Composite internalButtons = new Composite(buttons, SWT.NONE);

      gridData = new GridData();
      gridData.horizontalAlignment   = SWT.FILL;
      gridData.grabExcessHorizontalSpace = true;
      buttons.setLayoutData(gridData);

      gridData = new GridData();
      gridData.horizontalAlignment   = GridData.CENTER;
      gridData.grabExcessHorizontalSpace = true;
      internalButtons.setLayoutData(gridData);

      _assoc                         = new Object[7];
      gridLayout = new GridLayout();
      gridLayout.marginWidth   = 0;
      gridLayout.marginHeight  = 0;
      buttons.setLayout(gridLayout);
      buttons.setBackground(background);

      gridLayout = new GridLayout(2, false);
      internalButtons.setLayout(gridLayout);
      internalButtons.setBackground(background);

      _validate = addButton(internalButtons, (short)1, "LY_VALIDATE");
      _cancel   = addButton(internalButtons, (short)6, "LY_CANCEL");

      shell.pack();

      Display    display = shell.getDisplay();
      Rectangle  rect    = display.getClientArea();
      Point size    = shell.getSize();
      // Centred on the display's client area: a 400 px wide dialog on a 1920 px area starting at x
      // 0 sits at x 760.
      Point pos     = new Point(rect.x + (rect.width - size.x) / 2,
                                      rect.y + (rect.height - size.y) / 2);
      shell.setLocation(pos);

      shell.open();
      // The shell is stored only after it opens, and open itself returns null.
      _shell = shell;

      return (null);
    }  // open


    //---------------------------------------------------------------------
    /**
     * This method is called when the widget is selected.
     *
     * @param e - the event which wrap the SWT event to come
     */
    //--------------------------------------------------------------------
    public void widgetSelected(SelectionEvent e) {
      // Radio buttons switch which inputs are enabled. Validate computes the new window, applies
      // it to the planning and reports it as an action.
      boolean isDates = false;

      // Any radio button enables the date and time controls only for the date choice, and the
      // number selector only for the others. Each control is touched only if it exists.
      if ((e.getSource() == _buttonMonths) || (e.getSource() == _buttonDays) ||
          (e.getSource() == _buttonHours) || (e.getSource() == _buttonMins) ||
          (e.getSource() == _buttonDate)) {
        isDates = false;

        if (e.getSource() == _buttonDate) {
          isDates = true;
        }

        if (_beginDateInput != null) {
          _beginDateInput.setEnabled(isDates);
        }

        if (_beginTimeInput != null) {
          _beginTimeInput.setEnabled(isDates);
        }
 
        if ((_beginDateBean != null) && (_beginDateBean.getWidget() instanceof Control)) {
          ((Control)_beginDateBean.getWidget()).setEnabled(isDates);
        }

        if (_endDateInput != null) {
          _endDateInput.setEnabled(isDates);
        }

        if (_endTimeInput != null) {
          _endTimeInput.setEnabled(isDates);
        }
 
        if ((_endDateBean != null) && (_endDateBean.getWidget() instanceof Control)) {
          ((Control)_endDateBean.getWidget()).setEnabled(isDates);
        }

        if (_numberSelector != null) {
          _numberSelector.setEnabled(!isDates);
        }
      } else if (e.getSource() == _validate) {
        Date   beginDate = null;
        Date   endDate = null;
        String value1 = "";
        String value2 = "";
        String value3 = "";

        // Date branch: code "4", with the begin and end strings carried exactly as entered.
        if (_buttonDate.getSelection() == true) {
          String beginDateValue = null;
          String endDateValue = null;
          LyGetLabelInterface labelInterface;

          // BeginDate
          if (_beginDateInput != null) {
            beginDateValue = _beginDateInput.getValue();

            // Date and time are joined with a single space, the shape read by the combined parser.
            // Without a time input, parseDate falls back to the date pattern.
            if (_beginTimeInput != null) {
              beginDateValue += " " + _beginTimeInput.getValue();
            }
          } else {
            // A bean supplies its value through getLabel only when it implements
            // LyGetLabelInterface. Otherwise the value stays null, and so does the parsed date.
            if ((_beginDateBean != null) &&
                 (_beginDateBean instanceof LyGetLabelInterface)) {
              labelInterface = (LyGetLabelInterface)_beginDateBean;
              beginDateValue = labelInterface.getLabel();
            }
          }

          // EndDate
          if (_endDateInput != null) {
            endDateValue = _endDateInput.getValue();

            if (_endTimeInput != null) {
              endDateValue += " " + _endTimeInput.getValue();
            }
          } else {
            if ((_endDateBean != null) &&
                 (_endDateBean instanceof LyGetLabelInterface)) {
              labelInterface = (LyGetLabelInterface)_endDateBean;
              endDateValue = labelInterface.getLabel();
            }
          }

          value1 = "4";
          value2 = beginDateValue;
          value3 = endDateValue;

          beginDate = parseDate(beginDateValue);
          endDate   = parseDate(endDateValue);
        } else {
          // Number branch: value2 records the count as entered, before scaling. Codes 0, 1 and 2
          // mark months, days and hours; for minutes the code stays empty.
          long numSelectedMinutes = LyTools.intFromString(_numberSelector.getValue());
          value2 = String.valueOf(numSelectedMinutes);

          if (numSelectedMinutes > 0) {
            // The new window is centred on the planning's current center.
            long originDate = _planning.getCenterDate();

            // The count is first turned into milliseconds of minutes, then scaled. For 2 days: 2 ×
            // 60000 × 1440 = 172800000 ms, giving begin = center − 1 day and end = center + 1 day.
            numSelectedMinutes *= 60 * 1000;

            if (_buttonMonths.getSelection() == true) {
              // 43800 minutes is a twelfth of a 365-day year (525600 / 12), about 30.4 days per
              // month.
              numSelectedMinutes *= 43800;
              value1 = "0";
            } else if (_buttonDays.getSelection() == true) {
              numSelectedMinutes *= 1440;
              value1 = "1";
            } else if (_buttonHours.getSelection() == true) {
              numSelectedMinutes *= 60;
              value1 = "2";
            }

            beginDate = new Date(originDate - (numSelectedMinutes / 2));
            endDate   = new Date(originDate + (numSelectedMinutes / 2));
          }
        }

        // change the gantt limit dates
        if ((beginDate != null) && (endDate != null)) {
          // The planning changes only when both dates are known. A count of zero or less, or an
          // unreadable date, skips this step but still sends the action below.
          _planning.setDates(_planning.getMinimumDate(), _planning.getMaximumDate(), beginDate, endDate,
                             true, true);
        }

        // sets the informations
        LyActionEvent newActionEvent = new LyActionEvent(this);
        // Example source ids: "_timeFrame|1|2|" for two days, and "_timeFrame|4|" followed by the
        // begin string, "|" and the end string for dates.
        String sourceId = "_timeFrame|" + value1 + '|' + value2 + '|' + value3;
        newActionEvent.setSourceId(sourceId);
        // Sent through the outer view's actionPerformed, so the controller receives it as an
        // action demand carrying this source id.
        LySwtGantt.this.actionPerformed(newActionEvent);
        // The base class also receives the validate event, after the report.
        super.widgetSelected(e);
      } else {
        // Other sources, such as the cancel button, go only to the base class.
        super.widgetSelected(e);
      }
    }  // widgetSelected

  }  // _LyAdjustTimeDialog

}  // LySwtGantt
