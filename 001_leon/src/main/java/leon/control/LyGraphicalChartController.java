/*
 * Controls one graphical chart area: the constructor resolves the chart definition from an action
 * parameter, a chart file (matched among registered charts or parsed), a parent chart controller,
 * or a new empty definition, and resolves the data context through the chart behavior. getContent
 * then supplies the objects to draw: the context first, then the parent area's content, else a new
 * work space built from the definition's fields, filter and sort. actionDemand routes toolbar
 * commands: it returns to the previous chart step, opens a chart controller for editing, prints
 * through run() on the view manager, or opens an inner controller. The inner file controller saves
 * the image, the definition or the CSV data. The inner data controller and its builder turn the
 * chart's columns into a table. Inner classes reach this controller's chart info, class info and
 * title through LyGraphicalChartController.this.
 */
package leon.control;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.Vector;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.app.behaviorinterface.LyChartBehaviorInterface;
import leon.control.builder.LyAreaBuilder;
import leon.control.builder.LyBuilder;
import leon.control.builder.LyGraphicalChartBuilder;
import leon.data.LyCache;
import leon.data.LyClassWorkSpace;
import leon.data.LyObjectList;
import leon.data.LyObjectSource;
import leon.data.LyPageWorkSpace;
import leon.data.LyWorkSpace;
import leon.data.cache.LyFullCache;
import leon.info.LyAction;
import leon.info.LyChartInfo;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyInfo;
import leon.info.LyInfoList;
import leon.info.LyInfoParser;
import leon.info.LyObjectInfo;
import leon.info.LyPreference;
import leon.info.LySort;
import leon.info.infointerface.LyExtraInfoInterface;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.misc.LyTools;
import leon.view.LyArea;
import leon.view.LyAreaBase;
import leon.view.LyCell;
import leon.view.LyChart;
import leon.view.LyChartConverter;
import leon.view.LyChartValue;
import leon.view.LyChoice;
import leon.view.LyColumn;
import leon.view.LyCommand;
import leon.view.LyCommands;
import leon.view.LyComponent;
import leon.view.LyFieldItem;
import leon.view.LyFile;
import leon.view.LyFormField;
import leon.view.LyHeader;
import leon.view.LyHeaders;
import leon.view.LyOption;
import leon.view.LyPanel;
import leon.view.LyRow;
import leon.view.LyRows;
import leon.view.LyTable;
import leon.view.LyTip;
import leon.view.LyViewManager;
import leon.view.event.LyActionDemand;
import leon.view.getinterface.LyGetLabelInterface;
import leon.view.getinterface.LyPrintListenerInterface;
import leon.view.setinterface.LyQuestionAnswerInterface;

/**
 * Chart Controller. Associated to a chart builder.
 */
public class LyGraphicalChartController extends LyAreaController
  implements Runnable, LyPrintListenerInterface
{
  static public final String __VERSION = "$Id: LyGraphicalChartController.java 41109 2012-10-10 12:20:36Z devuser $";

  /**
   * Special step properties.
   */
  static public final String DEMAND_PRINT_CHART = "_printChart".intern();
  /**
   * Like the one above, these ids are interned because actionDemand and the inner controllers
   * compare demand ids and question client data with ==, so a match needs the identical string
   * instance, such as a literal or an intern() result.
   */
  static public final String DEMAND_SAVE_IMG_CHART = "_saveImgChart".intern();
  static public final String DEMAND_SAVE_DEF_CHART = "_saveDefChart".intern();
  static public final String DEMAND_CHART_DATA = "_chartData".intern();
  /**
   * Used only as the client data of the overwrite question asked before saving an image, so
   * questionAnswer can tell that answer apart from the CSV one.
   */
  static public final String DEMAND_OVERWRITE_FILE = "_overwriteFile".intern();

  /**
   * Class info.
   */
  protected LyClassInfo _classInfo;

  /**
   * Chart definition info.
   */
  protected LyChartInfo _chartInfo;

  /**
   * Chart controller.
   */
  protected LyChartController _chartController;

  // Constructor

  /**
   * Public constructor.
   * @param session current application session
   * @param parent parent controller
   * @param action current action
   * @param classInfo class information
   * @param objects object list
   * @param chartController chart controller from which this one is referenced
   */
  public LyGraphicalChartController
  (LySession session,
   LyController parent,
   LyAction action,
   LyClassInfo classInfo,
   LyObjectList objects,
   LyChartController chartController)
  {
    // When the base constructor runs, _classInfo, _chartInfo and _chartController are still null,
    // since they are assigned only below.
    super(session, parent, action, objects);

    // Get class info
    _classInfo =
      (LyClassInfo)action.getParameter("_classInfo", true);
    // The "_classInfo" action parameter takes priority, and the constructor argument is only the
    // fallback when that parameter is absent.
    if(_classInfo == null)
      _classInfo = classInfo;

    // Get context
    if(!action.hasMark(LyAction.MARK_NO_CONTEXT))
    {
      // The context comes from the chart behavior unless the action carries MARK_NO_CONTEXT. A
      // parent that offers a context passes it along as a hint. The cast requires the behavior to
      // implement LyChartBehaviorInterface.
      LyChartBehaviorInterface behavior =
        (LyChartBehaviorInterface)getBehavior();
      LyWorkSpace parentContext = null;
      if(parent instanceof LyContextInterface)
        parentContext = ((LyContextInterface)parent).getContext();
      setContext(behavior.getChartContext
        (this, session, _classInfo, objects, parentContext));
    }

    // Save parent chart controller if set
    if(chartController != null)
      _chartController = chartController;
    else if(parent instanceof LyChartController)
      _chartController = (LyChartController)parent;

    // Get chart info from action
    if(chartController == null)
    {
      // Without a parent chart controller, the definition comes from the first of three sources:
      // the "_chartInfo" parameter (kept as a clone under the same id), the "_selectFile" file, or
      // a new empty chart.
      LyChartInfo chartInfo =
        (LyChartInfo)action.getParameter("_chartInfo", true);
      String selectFile =
        (String)action.getParameter("_selectFile", true);

      // Chart info has priority
      if(chartInfo != null)
        _chartInfo = chartInfo.cloneChartInfo(chartInfo.getId());

      // Select chart file
      else if(selectFile != null)
      {
        // Build graphical chart from a file definition
        LyApplication application = getApplication();
        LyEnvironment environment = getEnvironment();
        LyInfoList<LyChartInfo> charts = application.getInfoList(LyChartInfo.class);
        // A missing chart list counts as zero charts, so the search loop is skipped and the file
        // is parsed directly.
        int n = charts == null ? 0 : charts.getSize();

        // Expand file name
        File selectFileAsFile = null;
        // The selected name is expanded with the same environment helper as each registered
        // chart's file below, so both sides of the comparison are in the same form.
        selectFile =
          environment.getString().expand(selectFile);
        selectFileAsFile = new File(selectFile);

        // Search associated chart
        String file;
        // The _chartInfo == null condition stops the loop at the first match. File.equals compares
        // abstract path names without resolving them, so "dir/../c.xml" does not match "c.xml".
        for (int i = 0; i < n && _chartInfo == null; i++)
        {
          chartInfo = charts.getInfo(i);
          file = chartInfo.getFile();

          // For extracted info compare file names
          if (file != null)
          {
            file = environment.getString().expand(file);
            File chartFile;
            chartFile = new File(file);
            if (chartFile.equals(selectFileAsFile))
              _chartInfo = chartInfo.cloneChartInfo(chartInfo.getId());
          }
        }

        // Parse
        if (_chartInfo == null)
        {
          try
          {
            LyInfoParser infoParser =
              new LyInfoParser(session.getApplication(), selectFile);
            // The root element must be a chart definition. Any other root raises a
            // ClassCastException, which the catch below handles like a parse error. Recording the
            // file lets a later save recognise that the definition came from this file.
            _chartInfo = (LyChartInfo)infoParser.getRootElement();
            _chartInfo.setFile(selectFile);
          }
          catch(Exception e)
          {
            // On a parse error the error is logged and an empty chart is used instead.
            _environment.writeException(e);
            _chartInfo = new LyChartInfo();
            _chartInfo.setApplication(getApplication());
          }
        }
      } else
      {
        // New chart
        _chartInfo = new LyChartInfo();
        _chartInfo.setApplication(getApplication());
      }
    }
    else if (_chartController != null)
    {
      // The parent chart controller's definition object is used as it stands, with no clone, so
      // both controllers see the same changes.
      _chartInfo = chartController.getChartInfo();
    }

    // Set name after chart info is built
    if(_chartInfo != null && _chartInfo.getInternalName() != null)
      setName(_chartInfo.getInternalName());
  }

  /**
   * Public constructor.
   * @param session current application session
   * @param parent parent controller
   * @param action current action
   * @param classInfo class information
   * @param objects object list
   */
  public LyGraphicalChartController
  (LySession session,
   LyController parent,
   LyAction action,
   LyClassInfo classInfo,
   LyObjectList objects)
  {
    this(session, parent, action, classInfo, objects, null);
  }

  /**
   * Public constructor.
   * @param session current application session
   * @param parent parent controller
   * @param action current action
   * @param classInfo class information
   */
  public LyGraphicalChartController
  (LySession session,
   LyController parent,
   LyAction action,
   LyClassInfo classInfo)
  {
    this(session, parent, action, classInfo, null);
  }

  /**
   * Public constructor.
   * @param session current application session
   * @param parent parent controller
   * @param action current action
   */
  public LyGraphicalChartController
  (LySession session,
   LyController parent,
   LyAction action)
  {
    this(session, parent, action, action.getClassInfo());
  }

  // Accessors

  //---------------------------------------------------------------------------

  /**
   * Get default builder.
   */
  protected LyBuilder getDefaultBuilder()
  {
    // Other methods cast getBuilder() to LyGraphicalChartBuilder, so an override must return that
    // type or a subclass.
    return new LyGraphicalChartBuilder(this);
  }

  /**
   * Get behavior interface class for this controller.
   */
  public Class<?> getBehaviorInterface()
  {
    return LyChartBehaviorInterface.class;
  }

  //---------------------------------------------------------------------------

  /**
   * Get content.
   */
  public LyObjectList getContent()
  {
    // A context, when set, wins. Next comes the parent area's content when it is non-null. Only
    // then is a work space built. That last path needs non-null _chartInfo and _classInfo, and it
    // returns null when the class has no object source.
    if(_context != null)
      return _context;
    LyAreaController parentAreaController = getParentAreaController();
    if (parentAreaController != null)
    {
      LyObjectList content = parentAreaController.getContent();
      if(content != null)
        return content;
    }
    LyPreference pref = _chartInfo.getPreference();
    LyFilter filter = pref == null ? null : pref.getFilter();
    LySort sort = pref == null ? null : pref.getSort();
    LyInfoList<LyFieldInfo> fields = _chartInfo.getFields();
    LyObjectSource source = _classInfo.getObjectSource();
    if(source == null)
      return null;

    // Use a class work space for fully cached classes
    LyCache cache = source.getCache();
    LyObjectList ws;
    // A fully loaded or full cache gets a class work space over all objects. Any other cache, or
    // none, gets a page work space starting at offset 0. Each call on this path creates a new work
    // space.
    if((cache != null && cache.isLoaded()) || cache instanceof LyFullCache)
      ws = new LyClassWorkSpace
        (_session, _classInfo, fields, filter, sort, false, true);
    else
      ws = new LyPageWorkSpace
        (_session, _classInfo, fields, filter, sort, 0, false, true);
    return ws;
  }

  /**
   * Initialize area.
   */
  protected void initArea()
  {
    super.initArea();
    // The base initialisation may free the controller, and then the title bar is not touched.
    if(isFreed())
      return;

    _initialized = false;
    updateTitleBar();
    _initialized = true;
  }

  /**
   * Reset sections following data change.
   * @param full true for a full reset
   */
  public void reset(boolean full)
  {
    // After the base reset, the builder's specific behaviors are refreshed. The chart behavior
    // then completes whichever chart component the builder currently holds.
    LyGraphicalChartBuilder builder = (LyGraphicalChartBuilder)getBuilder();
    super.reset(full);
    LyChartBehaviorInterface behavior =
      (LyChartBehaviorInterface)getBehavior();
    builder.updateSpecificBehaviors();
    behavior.completeChart(this, getChartComponent());
  }

  /**
   * Reload connected chart component.
   */
  public void reloadChartComponent()
  {
    LyGraphicalChartBuilder builder = (LyGraphicalChartBuilder)getBuilder();
    LyChartBehaviorInterface behavior =
      (LyChartBehaviorInterface)getBehavior();
    // The chart is taken to be panel 0 of the area. The old panel is detached, the new chart is
    // added, and only then is the old one freed. A full reset follows, so the rebuilt chart is
    // completed by the behavior.
    LyArea area = (LyArea)getComponent();
    LyPanel panel = area.getPanel(0);
    area.removePanel(panel);
    LyChart newChart = builder.buildChart();
    area.addPanel(newChart);
    panel.free();
    reset(true);
    builder.updateSpecificBehaviors();
    behavior.completeChart(this, getChartComponent());
  }

  /**
   * Set graphical chart context.
   * @param context context to set
   * @return <code>true</code> if the context was successfully set
   */
  public boolean setContext(LyWorkSpace context)
  {
    // Under MARK_NO_CONTEXT nothing is stored and false is returned. Otherwise the behavior may
    // substitute its own work space. When its answer is not a work space, the given context is
    // stored as is.
    if(_action.hasMark(LyAction.MARK_NO_CONTEXT))
      return false;

    // If behavior interface, ask whether we want the same context
    LyObjectList newContext;
    LyWorkSpace ws;
    LyChartBehaviorInterface behavior;
    if(getBehavior() instanceof LyChartBehaviorInterface)
    {
      behavior = (LyChartBehaviorInterface)getBehavior();
      newContext = behavior.getChartContext
        (this, getSession(), _classInfo, null, context);
      if(newContext instanceof LyWorkSpace)
      {
        ws = (LyWorkSpace)newContext;
        return super.setContext(ws);
      }
    }
    return super.setContext(context);
  }

  /**
   * Indicate whether the chart view has dimensions that may be
   * changed by the user.
   */
  public boolean isViewResizable()
  {
    // The behavior decides the answer; the controller keeps no resizable flag of its own.
    LyChartBehaviorInterface behavior =
      (LyChartBehaviorInterface)getBehavior();
    return behavior.isViewResizable(this);
  }

  /**
   * Get chart controller.
   */
  public LyChartController getChartController()
  {
    return _chartController;
  }

  /**
   * Get class info.
   * @return the class info
   */
  public LyClassInfo getClassInfo() { return _classInfo; }

  /**
   * Get chart info.
   * @return the chart info
   */
  public LyChartInfo getChartInfo() { return _chartInfo; }

  /**
   * Get chart component.
   */
  public LyChart getChartComponent()
  {
    LyGraphicalChartBuilder chartBuilder =
      (LyGraphicalChartBuilder)getBuilder();
    return chartBuilder.getChart();
  }

  /**
   * Set chart info.
   */
  public void setChartInfo(LyChartInfo chartInfo)
  {
    _chartInfo = chartInfo;
    if(_chartInfo != null && _chartInfo.getInternalName() != null)
      setName(_chartInfo.getInternalName());
  }

  //---------------------------------------------------------------------------

  /**
   * Deal with action demand.
   * @param demand action demand
   */
  public void actionDemand(LyActionDemand demand)
  {
    // Every demand refreshes the last-modified time, including demands that are only forwarded to
    // the base class.
    setLastModified(new java.util.Date().getTime());
    // Only type 1 demands carry the chart command ids handled here. Every other type goes straight
    // to the base class.
    if(demand.getType() == 1)
    {
      // Previous chart step demand
      String id = demand.getSource();
      // The two step ids are compared with equals, so any equal string matches. The DEMAND_* ids
      // further down need the interned instance.
      if(id.equals("_previousStep"))
      {
        if(_chartController != null)
          _chartController.demandPrevious4();
        setLastModified(new java.util.Date().getTime());
      }

      // Modify current chart
      else if(id.equals("_modifyStep"))
      {
        // This view is hidden, and a new chart controller replaces _chartController. It receives
        // this controller both as its parent and as the graphical chart link, plus the current
        // context and definition. The first toolbar command is then disabled when it is the modify
        // command. The area must hold at least one command.
        hideView();
        LyApplication application = getApplication();
        LyAction action = application.getAction("_chart");
        _chartController = new LyChartController
          (_session, this, action, _classInfo, getContext(), _chartInfo, this);
        _chartController.setGraphicalChartAction(getAction());
        _chartController.showView();
        LyCommands commands = ((LyArea)getBuilder().getComponent()).getCommands();
        LyCommand command = commands.getCommand(0);
        if (command.getId() == "_modifyStep")
          command.setEnabled(false);
        setLastModified(new java.util.Date().getTime());
      }

      // Print chart
      else if(id == DEMAND_PRINT_CHART)
        printChart();

      // Save chart
      else if(id == DEMAND_SAVE_IMG_CHART)
        selectFile(id, null);
      else if(id == DEMAND_SAVE_DEF_CHART)
        selectFile(id, null);
      else if(id == DEMAND_CHART_DATA)
        viewChartData();

      // Forward to super
      else
        super.actionDemand(demand);
    }
    else
      super.actionDemand(demand);
  }

  /**
   * Cleanup section when freed. At least remove cross-linking between
   * objects.
   * @param controller of which we are a child, may be null
   */
  public void free(LyController controller)
  {
    // After the base cleanup, the chart controller's back-reference is cleared along with this
    // one, so neither controller keeps the other alive.
    super.free(controller);
    _classInfo = null;
    _chartInfo = null;
    if(_chartController != null)
    {
      _chartController._graphicalChartController = null;
      _chartController = null;
    }
  }

  /**
   * Selection file.
   * @param demandId demand id
   * @param parent parent
   */
  protected void selectFile(String demandId, LyController parent)
  {
    // The parent defaults to this controller. The data controller passes itself instead, because
    // the CSV branch of questionAnswer casts the file controller's parent to
    // _LyChartDataController.
    LyChart chart = ((LyGraphicalChartBuilder)getBuilder()).getChart();
    LyController newParent = (parent == null) ? this : parent;
    LyApplication application = getApplication();
    LyAction action =
      application.getActionWithId(LyAction.ID_CHART_FILE, _classInfo);
    _LyChartFileController fileController =
      new _LyChartFileController
      (getSession(), newParent, action, _classInfo,
       getContext(), chart, demandId);
    fileController.showView();
  }

  /**
   * Print chart.
   */
  protected void printChart()
  {
    // This controller, a Runnable, is handed to the view manager. run() below is where the chart
    // is actually printed, between startRun and endRun.
    LyViewManager viewManager = getViewManager();
    viewManager.execGui(this, false);
  }

  /**
   * View chart data.
   */
  protected void viewChartData()
  {
    LyChart chart = ((LyGraphicalChartBuilder)getBuilder()).getChart();
    LyAction action = (LyAction)getApplication().getInfo("__chartDataTable");
    _LyChartDataController dataController =
      new _LyChartDataController(getSession(), this, action, chart);
    dataController.showView();
  }

  /**
   * Start run section.
   */
  protected void startRun()
  {
    super.startRun();
    // The view controller records the printing thread for the length of the run. endRun clears it
    // before the base endRun, the reverse of this order.
    getViewController().setPrintThread(Thread.currentThread());
  }

  /**
   * End run section.
   */
  protected void endRun()
  {
    getViewController().setPrintThread(null);
    super.endRun();
  }

  /**
   * Run thread.
   */
  public void run()
  {
    startRun();
    LyChart chart = ((LyGraphicalChartBuilder)getBuilder()).getChart();
    // This controller is passed as the print listener, so the chart calls print(int) back for each
    // page. That callback does nothing here.
    chart.print(this);
    endRun();
  }

  /**
   * Print page.
   */
  public void print(int page)
  {
  }

  //---------------------------------------------------------------------------

  /**
   * Internal chart file controller.
   */
  static public final String SELECT_FILE = "_chartImgFile".intern();
  /**
   * SELECT_FILE is the form field id for both the file path and the chart name. The OVERWRITE_DEF
   * and SAVE_PREFERENCE ids name the two yes/no choices on the definition form and their options.
   */
  static public final String OVERWRITE_DEF = "_overwriteDef".intern();
  static public final String OVERWRITE_DEF_YES = "_overwriteDefYes".intern();
  static public final String OVERWRITE_DEF_NO = "_overwriteDefNo".intern();
  static public final String SAVE_PREFERENCE = "_savePref".intern();
  static public final String SAVE_PREFERENCE_YES = "_savePrefYes".intern();
  static public final String SAVE_PREFERENCE_NO = "_savePrefNo".intern();
  /**
   * The width given to the chart name text field on the definition form.
   */
  static public final int FILE_NAME_WIDTH = 40;
  /**
   * Form controller for the three save demands. _demandType selects the fields that initArea
   * builds and the save method that validation calls. Answers to overwrite questions come back
   * through questionAnswer.
   */
  protected class _LyChartFileController extends LyUserInputController
    implements LyQuestionAnswerInterface
  {
    protected LyChart _chart;
    protected String _demandType;

    public _LyChartFileController
    (LySession session,
     LyController parent,
     LyAction action,
     LyClassInfo classInfo,
     LyObjectList objects,
     LyChart chart,
     String demandType)
    {
      super(session, parent, action, classInfo, objects);
      _chart = chart;
      _demandType = demandType;
    }

    public void actionDemand(LyActionDemand demand)
    {
      // Only type 1 demands are handled. Validation reads the SELECT_FILE field, rejects an empty
      // value, and dispatches on the demand type. Cancel closes the form.
      if(demand.getType() == 1)
      {
        String id = demand.getSource();

        // Validation
        LyFormField field;
        if(id.equals(LyFormController.DEMAND_VALIDATE))
        {
          String filePath;
          field = getFormField(SELECT_FILE);
          LyFieldItem fieldItem = field.getFieldItem();
          // The path or name is the field item's label, so the item must implement
          // LyGetLabelInterface.
          filePath = ((LyGetLabelInterface)fieldItem).getLabel();
          // An empty name (null, or "" from the SWT field) is rejected; the message names the
          // chart for definitions and the file otherwise.
          if ((filePath == null) || (filePath.length() == 0))
          {
            String message = null;
            if (_demandType == DEMAND_SAVE_DEF_CHART)
            {
              message = getEnvironment().getMessage
                ("LY_ER_NOTNULL", "LY_CHART_NAME");
            }
            else
            {
              message = getEnvironment().getMessage
                ("LY_ER_NOTNULL", "LY_FILE");
            }
            LyViewManager viewManager = getViewManager();
            LyComponent root = getBuilder().getComponent();
            viewManager.showError(root, message);
            return;
          }

          // The demand type is compared by identity with the interned constants passed in by
          // selectFile. A type matching none of them does nothing.
          if(_demandType == DEMAND_SAVE_DATA)
            saveData(filePath);
          else if(_demandType == DEMAND_SAVE_IMG_CHART)
            saveImgChart(filePath);
          else if(_demandType == DEMAND_SAVE_DEF_CHART)
            saveDefChart(filePath);
        }

        // Cancel
        else if(id.equals(LyFormController.DEMAND_CANCEL))
        {
          // The form is hidden and then freed; nothing is saved.
          hideView();
          free();
        }
      }
    }

    /**
     * ".png" is appended when missing, and the check is case-sensitive: "chart" becomes
     * "chart.png", and "chart.PNG" becomes "chart.PNG.png". An existing file triggers a question
     * whose answer comes back to questionAnswer. Otherwise the answer is given directly as true.
     */
    protected void saveImgChart(String filePath)
    {
      if (filePath == null)
        return;
      if (!filePath.endsWith(".png"))
        filePath += ".png";

      // Ask confirmation if file already exists
      File dataFile;
      dataFile = new File(filePath);
      if(dataFile.exists())
        getViewManager().askQuestion
          (getView(), getEnvironment().getMessage
           ("LY_CONFIRM_OVERWRITE", filePath),
           this, DEMAND_OVERWRITE_FILE);
      else
        questionAnswer(true, DEMAND_OVERWRITE_FILE);
    }

    /**
     * The path is read again from the form field rather than passed in, so the extension is
     * appended again here. A negative answer does nothing and leaves the form open.
     */
    public void questionAnswer(boolean result, Object clientData)
    {
      String filePath = null;

      // Get label get interface from field
      LyFormField field;
      if(result)
      {
        field = getFormField(SELECT_FILE);
        LyFieldItem fieldItem = field.getFieldItem();
        filePath = ((LyGetLabelInterface)fieldItem).getLabel();
      }

      if(clientData == DEMAND_OVERWRITE_FILE && result)
      {
        if (filePath != null && !filePath.endsWith(".png"))
          filePath += ".png";
        _chart.saveImg("", filePath);
        free();
      }
      else if(clientData == DEMAND_SAVE_DATA && result)
      {
        if (filePath != null && !filePath.endsWith(".csv"))
          filePath += ".csv";
        ((_LyChartDataController)_parent).writeDataToFile(filePath);
        free();
      }
    }

    /**
     * The name typed on the form becomes the definition's name. The overwrite choice exists only
     * for charts loaded from a file. Each choice loop stops at the checked option, or ends on the
     * last option when none is checked. For example, with YES and NO both unchecked the option is
     * NO, so no overwrite happens.
     */
    protected void saveDefChart(String name)
    {
      LyEnvironment environment = getEnvironment();

      // Save chart definition
      boolean overwrite = false;
      LyFormField field = getFormField(OVERWRITE_DEF);
      LyPreference preference = null;
      if (field != null)
      {
        LyChoice choice = (LyChoice)field.getFieldItem();
        LyOption option = null;
        int n = choice.getOptionCount();
        for (int j = 0; j < n; j++)
        {
          option = choice.getOption(j);
          if (option.isChecked())
            break;
        }
        if (option != null && option.getId().equals(OVERWRITE_DEF_YES))
          overwrite = true;
      }
      // When "yes" is chosen, the nearest table controller's sort is attached as a preference. Its
      // filter is attached only while the filter is active. The preference gets a random id.
      // Without such a table controller, no preference is built.
      field = getFormField(SAVE_PREFERENCE);
      if (field != null)
      {
        LyChoice choice = (LyChoice)field.getFieldItem();
        LyOption option = null;
        int n = choice.getOptionCount();
        for (int j = 0; j < n; j++)
        {
          option = choice.getOption(j);
          if (option.isChecked())
            break;
        }
        if (option != null && option.getId().equals(SAVE_PREFERENCE_YES))
        {
          LySimpleTableController tc = LyGraphicalChartController.this.getParentTableController();
          if (tc != null)
          {
            LySort sort = tc.getContent().getSort();
            LyFilter filter = tc.getFilter();
            boolean isFilterActive = tc.isFilterActive();
            LyAction action = tc.getAction();
            LyObjectInfo objectInfo;
            // A referencing action is not used as the preference owner; the table's class info
            // owns it instead.
            if (action.isActionRef())
              objectInfo = tc.getClassInfo();
            else
              objectInfo = action;
            preference = new LyPreference
              ("_preference" + LyString.getRandomId(), objectInfo,
               "Chart preference", null, 0, null, false);
            if (isFilterActive && filter != null)
              preference.setFilter(filter.cloneFilter());
            if (sort != null)
              preference.setSort(sort.cloneSort());
          }
        }
      }
      if (_chartInfo != null)
      {
        try
        {
          // Save information
          String id;
          // Overwriting keeps the current id. Otherwise the definition is cloned under a new
          // random id with its file cleared, so it is saved as a separate definition.
          if (overwrite)
            id = _chartInfo.getId();
          else
          {
            id = "_chart_" + LyString.getRandomId();
            _chartInfo = _chartInfo.cloneChartInfo(id);
            _chartInfo.setFile(null);
          }
          _chartInfo.setName(name);
          // The chart's window and title bar show the saved name (not this form's).
          LyGraphicalChartController.this.setName(name);
          if (LyGraphicalChartController.this._viewController != null)
            LyGraphicalChartController.this._viewController.setName(name);
          LyGraphicalChartController.this.updateTitleBar();
          // The chart records the id of its class, and a preference left over from earlier is
          // dropped when none was built now.
          _chartInfo.setClassInfoId(_classInfo.getId());
          if (preference != null)
            _chartInfo.setPreference(preference);
          else
            _chartInfo.setPreference(null);
          LyApplication application = getApplication();
          LySession session = getSession();
          // Another object may already be registered under this id. This happens on overwrite when
          // the definition is a clone, as the constructor makes.
          LyInfo info = application.getInfo(id);
          if (info != _chartInfo &&
            (info instanceof LyExtraInfoInterface))
          {
            // The chart loaded from this copy's file (a second opening): the copy takes its place
            // and its file.
            if (_chartInfo.getFile() != null && _chartInfo.getFile().equals(((LyExtraInfoInterface)info).getFile()))
              ((LyExtraInfoInterface)info).free();
            else
            {
              // A different registered definition is deleted, and the copy loses its file, so it
              // is saved as a new extra info.
              application.deleteExtraInfo((LyExtraInfoInterface)info);
              _chartInfo.setFile(null);
            }
          }
          // After the save, the definition gets the application when the id was new or it had
          // none. The "_chart" listeners are notified so that chart lists refresh, and the form
          // closes.
          application.saveExtraInfo(_chartInfo);

          // Set application
          if(info == null ||
            _chartInfo.getApplication() == null)
            _chartInfo.setApplication(application);
          session.notifyInfoListeners("_chart");
          free();
        }

        // Error case
        catch(Exception e)
        {
          // Any failure while saving is logged, and the form stays open with an error naming the
          // definition's file, which is null for a new copy.
          String fileName = _chartInfo.getFile();
          environment.writeException(e);
          environment.logError("Unable to open file :" + fileName);
          showError(environment.getMessage
            ("LY_ER_OPEN_FILE", fileName));
          return;
        }
      }
    }

    /**
     * Same flow as saveImgChart, with ".csv" appended. For example, "data" becomes "data.csv", and
     * the overwrite question carries DEMAND_SAVE_DATA as client data.
     */
    protected void saveData(String filePath)
    {
      if (filePath == null)
        return;
      if (!filePath.endsWith(".csv"))
        filePath += ".csv";

      // Ask confirmation if file already exists
      File dataFile;
      dataFile = new File(filePath);
      if(dataFile.exists())
        getViewManager().askQuestion
          (getView(), getEnvironment().getMessage
           ("LY_CONFIRM_OVERWRITE", filePath),
           this, DEMAND_SAVE_DATA);
      else
        questionAnswer(true, DEMAND_SAVE_DATA);
    }

    // Tools

    protected LyFormField getFormField(String id)
    {
      // The component found under the id is cast to a form field.
      LyComponent root = _builder.getComponent();
      return (LyFormField)root.getComponent(id);
    }

    /**
     * The fields are added before the base initArea, so the base initialisation sees them. Image
     * and data saves get a file field. A definition save gets a name field filled with the
     * translated title. It also gets an overwrite choice (default yes) when the chart has a file,
     * and a preference choice (default no) when a table controller is an ancestor.
     */
    protected void initArea()
    {
      LyEnvironment environment = getEnvironment();

      // Get image
      if(_action != null)
        setImage(getImage(_action));

      // Add question
      if(_demandType == DEMAND_SAVE_IMG_CHART)
        addFile(SELECT_FILE, "LY_FILE", null,
          LyFile.Type.TEXT, false);
      else if (_demandType == DEMAND_SAVE_DEF_CHART)
      {
        addText(SELECT_FILE, "LY_CHART_NAME",
          environment.translate(_chartInfo.getTitle()),
          FILE_NAME_WIDTH, null, false);
        if (_chartInfo.getFile() != null)
        {
          LyChoice choice = addChoice
            (OVERWRITE_DEF, "LY_OVERWRITE_CHART", false, false);
          LyFormField formField = (LyFormField)choice.getParent();
          LyTip tip = new LyTip();
          tip.setLabel("LY_OVERWRITE_CHART_TIP");
          formField.setTip(tip);
          LyOption option = new LyOption
            (OVERWRITE_DEF_YES, "LY_YES");
          option.setChecked(true);
          choice.addOption(option);
          option = new LyOption
            (OVERWRITE_DEF_NO, "LY_NO");
          choice.addOption(option);
        }
        LySimpleTableController tc = LyGraphicalChartController.this.getParentTableController();
        if (tc != null)
        {
          LyChoice choice = addChoice
            (SAVE_PREFERENCE, "LY_SAVE_CHART_PREFERENCE", false, false);
          LyFormField formField = (LyFormField)choice.getParent();
          LyTip tip = new LyTip();
          tip.setLabel("LY_SAVE_CHART_PREFERENCE_TIP");
          formField.setTip(tip);
          LyOption option = new LyOption
            (SAVE_PREFERENCE_YES, "LY_YES");
          choice.addOption(option);
          option = new LyOption
            (SAVE_PREFERENCE_NO, "LY_NO");
          option.setChecked(true);
          choice.addOption(option);
        }
      }
      else if(_demandType == DEMAND_SAVE_DATA)
        addFile(SELECT_FILE, "LY_FILE", null,
          LyFile.Type.TEXT, false);

      // Set commands
      LyCommands commands = new LyCommands();
      // The only command is a submit whose id is DEMAND_VALIDATE, which actionDemand above
      // handles. Cancel is handled there too, but no cancel command is added here.
      LyCommand command = new LyCommand
        (LyFormController.DEMAND_VALIDATE, "LY_VALIDATE");
      command.setAction(LyCommand.Action.SUBMIT);
      commands.addCommand(command);
      ((LyArea)_component).setCommands(commands);

      // End initialization
      super.initArea();
    }

  }

  /**
   * Walks up the parent chain to the first LyTableController, returning null when there is none.
   */
  protected LySimpleTableController getParentTableController()
  {
    LyController parent = getParent();
    while (parent != null)
    {
      if (parent instanceof LyTableController)
        break;
      parent = parent.getParent();
    }
    return (LySimpleTableController) parent;
  }

  // Chart export

  static public final String DEMAND_SAVE_DATA = "_saveData".intern();
  /**
   * Shows the chart's values as a read-only table. Saving writes the CSV either to a file the user
   * picks or to a temporary file that is then opened through a link.
   */
  protected class _LyChartDataController extends LyAreaController
  {
    protected LyChart _chart;

    public _LyChartDataController
      (LySession session,
       LyGraphicalChartController parent,
       LyAction action, LyChart chart)
    {
      // The base gets no object list; the rows come from the chart itself through getChart().
      super(session, parent, action, null);
      _chart = chart;
    }

    public void actionDemand(LyActionDemand demand)
    {
      if(demand.getType() == 1)
      {
        String id = demand.getSource();
        LyViewManager viewManager = getViewManager();
        if(id.equals(DEMAND_SAVE_DATA))
        {
          // Write to file
          if(viewManager.hasProperty("LOCAL_FILE"))
            LyGraphicalChartController.this.selectFile(id, this);

          // Write to temporary file
          else
          {
            // The file path and the link share the same time-stamped name, so the link opens the
            // file just written under the temporary directory.
            String fileName = "_chartData" + System.currentTimeMillis() + ".csv";
            String file = viewManager.getTemporaryDir() + "/" + fileName;
            String link = viewManager.getTemporaryLocation() + "/" + fileName;
            writeDataToFile(file);
            viewManager.showFile(null, link);
          }
        }

        // Forward to super
        else
          super.actionDemand(demand);
      }
    }

    /**
     * Writes the builder's matrix, the same one shown in the table, one line per row with cells
     * joined by ';'. A value formatted with a comma as decimal separator therefore stays in one
     * field. When the file cannot be opened, an error is shown and nothing is written. The
     * builder's table must already be built.
     */
    protected void writeDataToFile(String filePath)
    {
      // Open stream
      _LyChartDataBuilder builder = (_LyChartDataBuilder)_builder;
      String[][] dataValues = builder.getDataValues();
      LyEnvironment environment = getEnvironment();
      PrintWriter ps;
      FileOutputStream output;
      try
      {
        output = new FileOutputStream(filePath);
      }
      catch(Exception e)
      {
        environment.logError("Unable to open file :" + filePath);
        showError(environment.getMessage(
          "LY_ER_OPEN_FILE", filePath));
        return;
      }
      environment.logInfo("Saving file :" + filePath);

      // Write data values in csv file
      ps = new PrintWriter(output);
      int nl = dataValues.length;
      String line;
      for (int i = 0; i < nl; i++)
      {
        line = LyString.listToString(dataValues[i], ';');
        ps.println(line);
      }
      ps.close();
    }

    protected LyBuilder getDefaultBuilder()
    {
      return new _LyChartDataBuilder(this);
    }

    // Accessors

    public long getRefreshTime() { return 0; }

    /**
     * Get connected chart.
     * @return the chart
     */
    public LyChart getChart() { return _chart; }

    /**
     * Get behavior interface class for this controller.
     */
    public Class<?> getBehaviorInterface()
    {
      return LyChartBehaviorInterface.class;
    }

    /**
     * A non-empty chart title is preferred over the base title.
     */
    public String getTitle()
    {
      if(_chart != null && _chart.getTitle() != null &&
         _chart.getTitle().length() > 0)
        return _chart.getTitle();
      return super.getTitle();
    }

  }

  // Chart data builder

  protected class _LyChartDataBuilder extends LyAreaBuilder
  {
    /**
     * The matrix shown in the table, with row 0 as headers. It stays null until buildTable runs.
     */
    protected String[][] _dataValues = null;

    public _LyChartDataBuilder(_LyChartDataController parent)
    {
      super(parent);
    }

    /**
     * The area takes the parent controller's id as both its id and its controller id. _component
     * is assigned before updateTitleBar, which refreshes the title bar of the area just built.
     */
    public LyComponent build()
    {
      // Create area
      LyArea area = new LyArea();
      area.setController(_parent.getId());
      area.setScrolling(LyAreaBase.Scrolling.AUTO);
      area.setId(_parent.getId());

      // Set title bar
      setTitleBarParameters(((LyAreaController)_parent).getTitle(), null,
        null, null, null);
      area.setTitleBar(buildTitleBar());

      // Create table
      area.addPanel(buildTable());

      // Create top menu
      area.setCommands(buildCommands());

      _component = area;
      updateTitleBar();
      return area;
    }

    /**
     * First a matrix with one row per column is built. Row 0 holds the X values taken from the
     * first column. Cell [i+1][0] holds column i's label, and [i+1][j+1] holds its formatted Y
     * values. The size comes from the first column's value count, so every column is expected to
     * have that many values. Cell [0][0] stays null and shows as an empty header.
     */
    protected LyTable buildTable()
    {
      LyTable table = new LyTable(_parent.getId() + "_table");
      LyChart chart =
        ((_LyChartDataController)_parent).getChart();

      // Check content and build header
      LyRows rows = new LyRows();
      int nValues = 0;
      LyHeader header;

      // Build values matrix from chart data
      String[][] dataValues = null;
      LyColumn column;
      LyChartValue chartValue;
      int nCols = chart.getColumnCount();
      table.setSelectionMode(LyTable.SelectionMode.NONE);

      for(int i = 0; i < nCols; i++)
      {
        column = chart.getColumn(i);
        nValues = column.getChartValueCount();
        if (dataValues == null)
          dataValues = new String[nCols+1][nValues+1];
        dataValues[i+1][0] = column.getLabel();
        for(int j = 0; j < nValues; j++)
        {
          chartValue = column.getChartValue(j);
          dataValues[i+1][j+1] = format(chartValue.getYValue());
          if (i == 0)
            dataValues[0][j+1] = chartValue.getXValue();
        }
      }

      // Build values for Xs intervals
      LyViewManager vm;
      LyChartConverter conv;
      String[] labels;
      int ni = nCols+1;
      int nj = nValues+1;

      // Transpose data values matrix if X axis is labeled in columns rather
      // rows
      if (nCols <= nValues)
      {
        ni = nValues+1;
        nj = nCols+1;
        _dataValues = new String[nValues+1][nCols+1];
        if(dataValues != null)
          for (int i = 0; i< nCols+1; i++)
           for (int j = 0; j < nValues+1; j++)
             _dataValues[j][i] = dataValues[i][j];
      }
      else
      {
        _dataValues = dataValues;
      }
      // The converter's intervals are set before any X label is built from them.
      vm = getViewManager();
      conv = vm.buildChartConverter(chart);
      conv.setIntervals();
      if (nCols <= nValues)
      {
        // Transfer values to path value
        Vector<String> xSerie = new Vector<String>(ni-1);
        for(int i = 1; i < ni; i++)
        {
          xSerie.addElement(_dataValues[i][0]);
        }

        // Update X label display
        try
        {
          // The X values are relabelled by the converter. Its " \n " line breaks become single
          // spaces so each label fits one cell. A NumberFormatException keeps the raw X values.
          labels = conv.buildXLabels(xSerie, chart.getXVal(), chart.getXType(),
            chart.getXDateType(), false);
          for(int i = 0; i < labels.length; i++)
            _dataValues[i+1][0] = LyString.replace(labels[i], " \n ", " ");
        }
        catch(NumberFormatException n)
        {
          //do nothing
        }
      }

      if (nCols > nValues)
      {
        // Transfer values to path value
        Vector<String> xSerie = new Vector<String>(nj-1);
        for(int j = 1; j < nj; j++)
        {
          xSerie.addElement(_dataValues[0][j]);
        }

        // Update header label display
        try
        {
          // Same relabelling when X values stay along the header row, which happens when there are
          // more columns than values.
          labels = conv.buildXLabels(xSerie, chart.getXVal(), chart.getXType(),
            chart.getXDateType(), false);
          for(int j = 0; j <labels.length; j++)
            _dataValues[0][j+1] = LyString.replace(labels[j], " \n ", " ");
        }
        catch(NumberFormatException n)
        {
          // do nothing
        }
      }

      // Create headers
      LyHeaders headers = new LyHeaders();
      header = new LyHeader();
      // Headers come from row 0 and cannot be sorted. A null header cell, like [0][0], becomes an
      // empty label.
      for(int j = 0; j < nj; j++)
      {
        header = new LyHeader();
        header.setSortable(false);
        if(_dataValues[0][j] != null)
          header.setLabel(_dataValues[0][j]);
        else
          header.setLabel("");
        headers.addHeader(header);
      }

      // Create lines
      for(int i = 1; i < ni; i++)
      {
        // Rows 1 to ni-1 become table rows, each with nj cells including the row label.
        LyRow row = new LyRow();
        for(int j = 0; j < nj; j++)
        {
          LyCell cell = new LyCell();
          cell.setLabel(_dataValues[i][j]);
          row.addCell(cell);
        }
        rows.addRow(row);
      }

      // Add headers and lines to table
      table.setHeaders(headers);
      table.setRows(rows);
      return table;
    }

    protected String format(String value)
    {
      double doubleValue = LyTools.doubleFromString(value);
      DecimalFormat format = new DecimalFormat();
      // No grouping separator: 1234567.8912 prints as 1234567.891, using the locale's decimal
      // separator and the default of three fraction digits (a grouping size of 1000, meant for
      // the same, is refused by the JDK's DecimalFormat).
      format.setGroupingUsed(false);
      return format.format(doubleValue);
    }

    protected String[][] getDataValues()
    {
      return _dataValues;
    }

    /**
     * Save submits DEMAND_SAVE_DATA to this controller's actionDemand, and Close uses the cancel
     * id with the CLOSE action. Help is added only when buildHelpCommand returns one.
     */
    protected LyCommands buildCommands()
    {
      // Build commands
      LyCommands commands = new LyCommands();
      commands.setId("_commands");

      // Save Chart Data
      LyCommand command = new LyCommand
        (LyGraphicalChartController.DEMAND_SAVE_DATA, "LY_SAVE_CHART_DATA");
      command.setAction(LyCommand.Action.SUBMIT);
      commands.addCommand(command);

      // Close window
      command = new LyCommand
        (LyFormController.DEMAND_CANCEL, "LY_CLOSE");
      command.setAction(LyCommand.Action.CLOSE);
      commands.addCommand(command);

      // Help
      command = buildHelpCommand();
      if(command != null)
        commands.addCommand(command);

      return commands;
    }

  }

  /**
   * The definition's name, when non-empty, is the title, so a name saved through the definition
   * form shows here.
   */
  public String getTitle()
  {
    if(_chartInfo != null && _chartInfo.getName() != null &&
      _chartInfo.getName().length() > 0)
      return _chartInfo.getName();
    return super.getTitle();
  }

}
