/*
 * Builds the view for a graphical chart screen: an area holding a title bar, command buttons, two
 * toolbars and one chart panel. The chart starts either from a chart file named by the
 * controller's "_chartFile" parameter or as an empty LyChart. It is then filled in four passes:
 * options, data columns, intervals and axis. Data comes from the controller's content list, its
 * LyChartInfo (selected fields, graph type, interval and axis strings) and its LyClassInfo. The
 * controller's LyChartBehaviorInterface turns field values into chart strings and supplies legend
 * labels. Those labels are gathered in _specificLegendLabels during the column pass, and
 * updateSpecificBehaviors pushes them to the chart converter, so it must run after buildChart;
 * every method casts the parent to LyGraphicalChartController or LyAreaController.
 */
package leon.control.builder;

import java.util.BitSet;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import leon.app.behaviorinterface.LyChartBehaviorInterface;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyFormController;
import leon.control.LyGraphicalChartController;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.data.LyRelationValue;
import leon.data.LySimpleObjectList;
import leon.info.LyAction;
import leon.info.LyChartInfo;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.info.LyClassInfo;
import leon.info.LyDateFieldInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoList;
import leon.info.LyRelationFieldInfo;
import leon.misc.LyDateFormatter;
import leon.misc.LyEnvironment;
import leon.misc.LyTools;
import leon.view.LyArea;
import leon.view.LyAreaBase;
import leon.view.LyAxis;
import leon.view.LyChart;
import leon.view.LyChartBase;
import leon.view.LyChartConverter;
import leon.view.LyChartValue;
import leon.view.LyColumn;
import leon.view.LyCommand;
import leon.view.LyCommands;
import leon.view.LyComponent;
import leon.view.LyConstraint;
import leon.view.LyConstraintBase;
import leon.view.LyIntervals;
import leon.view.LyTitleBar;
import leon.view.LyTool;
import leon.view.LyToolBar;
import leon.view.LyToolBarBase;
import leon.view.LyViewComponent;
import leon.view.LyViewManager;
import leon.view.getinterface.LyGetChartConverterInterface;

public class LyGraphicalChartBuilder extends LyAreaBuilder {

  final static public String __VERSION =
  "$Id: LyGraphicalChartBuilder.java 41023 2012-10-04 09:19:37Z devuser $";

  /**
   * Joins a Y field label and a group label when a grouped chart has more than one Y field, e.g.
   * "Amount / North". It is static and not final, so changing it affects every builder.
   */
  public static String GROUP_FIELD_SEP = " / ";

  /**
   * The chart under construction, set by buildChart and read by fillChart, getChart and
   * updateSpecificBehaviors; it stays null until buildChart runs.
   */
  protected LyChart _chart;
  /**
   * Maps an X chart string to the legend label the behavior gives for it. fillChartColumns
   * replaces it with a new map on each run, so a converter holding the previous map will not see
   * the new entries.
   */
  protected Hashtable<String, String> _specificLegendLabels;

  // generate a date type to see if it is only dates, time or date+time
  public static String makeYDateType(Vector<String> yFields, LyClassInfo classInfo, LyChartInfo chartInfo) {
    // Merges the date kinds of all Y fields into the widest kind, seeded from field 0. For example
    // HOUR_MIN then TIME gives TIME, and DATE then HOUR_MIN gives DATE_HOUR_MIN. The result is the
    // enum constant's name, so at least one Y field must be a LyDateFieldInfo while the Y type is
    // DATE, and yFields must not be empty.
    LyDateFieldInfo.Type dateType = null;
    LyFieldInfo yField = null;
    int nFields = yFields.size();

    yField = classInfo.getFieldInfo(yFields.elementAt(0));

    if ((chartInfo.getTypeVarY() == LyChartInfo.Type.DATE)
        && (yField instanceof LyDateFieldInfo)) {
      dateType = ((LyDateFieldInfo) yField).getType();
    }

   // Starts at 1 because field 0 already seeded dateType.
   for (int i = 1; i < nFields; i++) {
      yField = classInfo.getFieldInfo(yFields.elementAt(i));

      if ((chartInfo.getTypeVarY() == LyChartInfo.Type.DATE)
          && (yField instanceof LyDateFieldInfo)) {

        LyDateFieldInfo.Type yFieldType = ((LyDateFieldInfo) yField).getType();

        // This test is separate from the else-if chain below, so DATE_HOUR_MIN widened here to
        // DATE_TIME matches none of the later branches. DATE_TIME itself is never narrowed.
        if (dateType == LyDateFieldInfo.Type.DATE_HOUR_MIN
            && (yFieldType == LyDateFieldInfo.Type.DATE_TIME
                || yFieldType == LyDateFieldInfo.Type.TIME)) {
          dateType = LyDateFieldInfo.Type.DATE_TIME;
        }

        if (dateType == LyDateFieldInfo.Type.DATE) {
          if ((yFieldType == LyDateFieldInfo.Type.DATE_TIME)
              || (yFieldType == LyDateFieldInfo.Type.TIME)) {
            dateType = LyDateFieldInfo.Type.DATE_TIME;
          } else if ((yFieldType == LyDateFieldInfo.Type.DATE_HOUR_MIN)
                     || (yFieldType == LyDateFieldInfo.Type.HOUR_MIN)) {
            dateType = LyDateFieldInfo.Type.DATE_HOUR_MIN;
          }
        } else if (dateType == LyDateFieldInfo.Type.TIME) {
          if ((yFieldType == LyDateFieldInfo.Type.DATE_TIME)
              || (yFieldType == LyDateFieldInfo.Type.DATE_HOUR_MIN)
              || (yFieldType == LyDateFieldInfo.Type.DATE)) {
            dateType = LyDateFieldInfo.Type.DATE_TIME;
          }
        } else if (dateType == LyDateFieldInfo.Type.HOUR_MIN) {
          if (yFieldType == LyDateFieldInfo.Type.TIME) {
            dateType = LyDateFieldInfo.Type.TIME;
          } else if (yFieldType == LyDateFieldInfo.Type.DATE_TIME) {
            dateType = LyDateFieldInfo.Type.DATE_TIME;
          } else if ((yFieldType == LyDateFieldInfo.Type.DATE_HOUR_MIN)
                     || (yFieldType == LyDateFieldInfo.Type.DATE)) {
            dateType = LyDateFieldInfo.Type.DATE_HOUR_MIN;
          }
        } else if (dateType == null) {
          dateType = yFieldType;
        }
      }
    }
    
    return dateType.toString();
    
  } /* end makeYDateType method */



  // ******************* constructors *************************

  public LyGraphicalChartBuilder(LyController parent) {
    super(parent);
  } /* end LyGraphicalChartBuilder method */

  // ******************* service methods **********************

  // build

  @Override
  public LyComponent build() {
    // Each sub-builder returns null when its action marks, the view manager or portlet mode call
    // for no title bar, commands or toolbar. buildChart also sets _chart, which later getChart and
    // updateSpecificBehaviors calls read.
    LyArea area = new LyArea();
    _component = area;
    area.setScrolling(LyAreaBase.Scrolling.AUTO);
    area.setTitleBar(buildTitleBar());
    area.setCommands(buildCommands());

    area.addPanel(buildChart());
    area.setController(_parent.getId());

    area.setToolBar(buildToolBar());
    area.setTopRightToolBar(buildRightToolBar());

    LyConstraint constraint = new LyConstraint();
    constraint.setFill(LyConstraintBase.Fill.BOTH);
    // Fill BOTH lets the area stretch in both directions so the chart panel takes the available
    // space.
    area.setConstraint(constraint);

    return area;
  } /* end build method */

  // buildChart

  public LyChart buildChart() {
    // look for chart file

    LyGraphicalChartController chartController =
          (LyGraphicalChartController)_parent;

    // A named chart file is loaded by LyFileBuilder as the base chart. fillChart then sets
    // options, columns, intervals and axis on top of whatever the file defined.
    String chartFile =
        (String)chartController.getParameter("_chartFile", 
                                             true);

    if (chartFile != null) {
      LyFileBuilder fileBuilder = 
                     new LyFileBuilder(_parent, chartFile, LyChart.class);
      _chart = (LyChart)fileBuilder.build();
    }
    else {
      _chart = new LyChart();
    }

    // fillChart works on the _chart field, so _chart must be assigned before this call.
    _chart = fillChart();
    _chart.setController(_parent.getId());

    return _chart;
  } /* end buildChart method */

  @Override
  protected LyToolBar buildToolBar(){
    // No toolbar when the action carries MARK_NO_TOOLBAR or the view manager has MOBILEONLY. A
    // null action still gets a toolbar here, unlike the title bar and commands.
    LyAction action = ((LyAreaController)_parent).getAction();
    if (action != null && action.hasMark(LyAction.MARK_NO_TOOLBAR))return null; 

    LyTool tool = null;
    
    LyToolBar toolBar = new LyToolBar();

    LyViewManager viewManager = _parent.getViewManager ();

    if (viewManager.hasProperty("MOBILEONLY")) return null;
    
    toolBar.setId ("_toolBar");
    toolBar.setFill (LyToolBarBase.Fill.HORIZONTAL);
    toolBar.setStyle (LyToolBarBase.Style.SEPARATOR);
    toolBar.setColor("LY_DASHBOARD_HORIZONTAL_BACKGROUND");
    
    // print
    tool = new LyTool (LyGraphicalChartController.DEMAND_PRINT_CHART,
                       "LY_ITEM_PRINT_CHART");                    
    tool.setImage ("LY_ACTION_PRINT");
    tool.setDialog(true);
    toolBar.addTool (tool);
    toolBar.addSep();
    
    // save def chart
    tool = new LyTool (LyGraphicalChartController.DEMAND_SAVE_DEF_CHART,
                       "LY_ITEM_SAVE_DEF_CHART");                    
    tool.setImage ("LY_TOOL_SAVE");
    tool.setDialog(true);
    toolBar.addTool (tool);
    
    // save img chart only for local file
    if (viewManager.hasProperty ("LOCAL_FILE")){
      tool = new LyTool( LyGraphicalChartController.DEMAND_SAVE_IMG_CHART,
                                "LY_ITEM_SAVE_IMG_CHART");                    
      tool.setImage ("LY_TOOL_SAVE_CHART");
      tool.setDialog(true);
      toolBar.addTool (tool);
    }
    
    toolBar.addSep();

    // show data
    tool = new LyTool (LyGraphicalChartController.DEMAND_CHART_DATA,
                       "LY_CHART_DATA");
    tool.setImage ("LY_ACTION_CHART_DATA");
    tool.setDialog(true);
    toolBar.addTool (tool);
    
    // completeToolBar from the base builder gets the final say on the toolbar.
    return completeToolBar(toolBar);    
  }
  
  @Override
  protected LyTitleBar buildTitleBar() {
    LyAction action = ((LyAreaController)_parent).getAction();
    // A null action or MARK_NO_TITLEBAR means no title bar at all.
    if (action==null || action.hasMark(LyAction.MARK_NO_TITLEBAR))return null;
    
    LyTitleBar titleBar = new LyTitleBar();
    LyEnvironment environment = _parent.getEnvironment();
    LyChartInfo chartInfo;
    LyClassInfo classInfo;

    // With any other parent type an empty title bar is returned.
    if (_parent instanceof LyGraphicalChartController) {

      LyGraphicalChartController chartController =
            (LyGraphicalChartController)_parent;

      chartInfo = chartController.getChartInfo();
      classInfo = chartController.getClassInfo();

      // The chart's internal name is translated unless the view manager has a property of that
      // exact name. If getViewManager is null the name is used untranslated. Without an internal
      // name the label becomes the translated "LY_ACTION_CHART" plus " : " plus the translated
      // class name.
      String label = chartInfo.getInternalName();
      if (label != null) {
        LyViewManager viewManager = getViewManager();
        if (viewManager != null && !viewManager.hasProperty(label)) {
          label = environment.translate (label);
        }
      }
      else {
        label = environment.translate("LY_ACTION_CHART")
              + " : "
              + environment.translate(classInfo.getName());
      }
      // The class image is shown on the left only when the environment has the
      // LY_TITLEBAR_LEFT_IMAGE resource.
      if (environment.testResource("LY_TITLEBAR_LEFT_IMAGE")){
        titleBar.setImage(_parent.getImage(classInfo)) ;
        titleBar.setImageSensitive(true);
      }      
      titleBar.setLeftLabel(label);
      titleBar.setImageSensitive(true);
    } /* end if */

    return titleBar;

  } /* end buildTitleBar method */

  // buildCommands

  protected LyCommands buildCommands() {
    // Commands are left out for a null action, MARK_NO_COMMANDS, the MOBILEONLY property or
    // portlet mode.
    LyAction action = ((LyAreaController)_parent).getAction();
    if (action==null || action.hasMark(LyAction.MARK_NO_COMMANDS))return null; 
    if (getViewManager()!=null && getViewManager().hasProperty("MOBILEONLY")) return null;
    LyViewManager viewManager = _parent.getViewManager();   
    
    if (viewManager.isPortletMode()) return null;

    LyCommands commands = new LyCommands();
    LyGraphicalChartController chartController =
       (LyGraphicalChartController)_parent;

    LyCommand command;

    // Previous and modify are mutually exclusive: "_previousStep" appears when the controller has
    // a chart controller of its own, "_modifyStep" when it has none.
    if (chartController.getChartController()!=null){
      // previous button
      command = new LyCommand("_previousStep", "LY_PREVIOUS");
      command.setAction(LyCommand.Action.SUBMIT);
      commands.addCommand(command);
    }

    // modify button
    if (chartController.getChartController()==null){
      command = new LyCommand("_modifyStep", "LY_MODIFY");
      command.setAction(LyCommand.Action.OTHER);
      commands.addCommand(command);
    }

    // close button
    if (_parent.hasViewController()) {
      command = new LyCommand (LyFormController.DEMAND_CANCEL, "LY_CLOSE");
      command.setAction(LyCommand.Action.CLOSE);
      commands.addCommand(command);
    }

    
    command = buildHelpCommand();
    if (command!=null) commands.addCommand(command);
    
    return commands;

  } /* end buildCommands method */

  public void updateSpecificBehaviors () {

    // Runs only when the chart's internal view can hand out a LyChartConverter; otherwise, and
    // while _chart is null, it does nothing.
    LyViewComponent internalChart = 
            _chart == null ? null : _chart.getInternalView ();
    if (! (internalChart instanceof LyGetChartConverterInterface)) return;
     
    LyGraphicalChartController chartController = 
                       (LyGraphicalChartController) _parent;
    LyGetChartConverterInterface getConverter = 
                                 (LyGetChartConverterInterface) internalChart;
    LyChartConverter converter = getConverter.getChartConverter ();
    LyChartBehaviorInterface behavior =
          (LyChartBehaviorInterface)_parent.getBehavior();

    // Passes the current legend label map. fillChartColumns creates a new map on each run, so this
    // must be called again after a rebuild for the converter to see the new labels.
    converter.setSpecificLegendValue(_specificLegendLabels);
    // Legend placement and clickable areas are decided by the behavior for this controller.
    converter.setLegendRightPosition(
                     behavior.isLegendRightPositionned(chartController));
    converter.generateSensitiveAreas(
                     behavior.generateSensitiveAreas(chartController));
    
  }

  protected LyChart fillChartColumns(LyChart chart) {

    LyEnvironment environment = _parent.getEnvironment();
    LyGraphicalChartController chartController =
          (LyGraphicalChartController)_parent;
    LyChartBehaviorInterface behavior =
          (LyChartBehaviorInterface)chartController.getBehavior();

    // Clearing first empties the old map for any converter still holding it before the field moves
    // on to a new one.
    if (_specificLegendLabels != null) _specificLegendLabels.clear();
    _specificLegendLabels = new Hashtable<String, String> ();

    LyChartInfo chartInfo = chartController.getChartInfo();
    LyClassInfo classInfo = chartController.getClassInfo();

    // Both the X field and the grouping field are optional. A name that does not resolve leaves
    // the field null, as if nothing were selected.
    String selectedValue = chartInfo.getSelectedXFieldInfo();

    LyFieldInfo selectedX = null;
    if (selectedValue != null)
      selectedX = classInfo.getFieldInfo(selectedValue, false);

    selectedValue = chartInfo.getSelectedGroupFieldInfo();

    LyFieldInfo groupFieldInfo = null;
    if (selectedValue != null)
      groupFieldInfo = classInfo.getFieldInfo(selectedValue, false);

    Vector<String> selectedY = chartInfo.getSelectedYFieldsInfo();

    String yString;
    String xString;
    LyFieldInfo currentYFieldInfo;

    Object xValue;

    Object groupField = null;

    int t;
    short k;
    LyColumn col = null;
    LyChartValue chartValue;
    LyObject currentObject;


    // With no Y fields selected, no columns are produced.
    int nSelectedY = selectedY == null ? 0 : selectedY.size();
    int i;

    // With no grouping field, groupIds stays null and the group loop runs once.
    int nGroup = 1;
    Vector<String> groupIds = null;
    Vector<String> groupLabels = null;

    boolean useEmptyGroup = false;

    // For a choice field, each option is a group. Its id is the option index as text ("0", "1",
    // ...), and it is later compared with the object's value as text, so a Short value 2 falls in
    // group "2".
    if (groupFieldInfo instanceof LyChoiceFieldInfo) {
      LyChoiceFieldInfo choice = (LyChoiceFieldInfo) groupFieldInfo;
      LyInfoList<LyChoiceOption> options = choice.getChoiceOptions(true);

      nGroup = choice.getChoiceOptionCount();

      groupIds = new Vector<String> (nGroup);
      groupLabels = new Vector<String> (nGroup);

      for (i = 0; i < nGroup; i++) {
        LyChoiceOption option = options.getInfo(i);
        groupIds.addElement(new Integer (i).toString());
        String label = option.getName();
        label = environment.translate(label);
        groupLabels.addElement(label);
      }
    }
    else if (groupFieldInfo instanceof LyRelationFieldInfo) {
      LyRelationFieldInfo relation = (LyRelationFieldInfo) groupFieldInfo;
      LyObjectList relationsTmp, relations;
      LyObject object;
      LyObjectList content = chartController.getContent();
      Iterator<LyObject> iterator = content.iterator();

      relations = new LySimpleObjectList();

      while (iterator.hasNext()) {
        object = iterator.next();
        relationsTmp = relation.getObjects(object);
        if (relationsTmp != null) {
          relations.addList(relationsTmp);
        } 
      } /* end while */

      nGroup = relations.getSize();

      groupIds = new Vector<String> (nGroup);
      groupLabels = new Vector<String> (nGroup);

      for (i = 0; i < nGroup; i++) {
        object = relations.getObject(i);
        groupIds.addElement(object.getObjectId().getFullString());
        groupLabels.addElement(getName(object));
      }
    }
    else if (groupFieldInfo != null) {
      LyObject object;
      LyObjectList content = chartController.getContent();
      Iterator<LyObject> iterator = content.iterator();

      Object fieldValue;
      String strValue;

      groupIds = new Vector<String>();
      groupLabels = new Vector<String>();

      while (iterator.hasNext()) {
        object = iterator.next();
        fieldValue = classInfo.getValue(object, groupFieldInfo);
        // the field value can be null - in that case, we use the empty string
        if (fieldValue == null) {
          fieldValue = "";
          // to display the empty group legend
          useEmptyGroup = true;
        }
        strValue = fieldValue.toString();
        if (!groupIds.contains(strValue)) {
          groupIds.addElement(strValue);
          groupLabels.addElement(strValue);
        } /* end if */
      } /* end while */

      nGroup = groupIds.size();
    }

    boolean foundChoice;
    Object option;
    Object xOption;
    LyInfoList<LyChoiceOption> options = null;
    short index = -1;

    LyChartInfo.GraphType chartGraphType = chartInfo.getSelectedGraphType();

    // For BAR and PIE all Y fields of one group share a single column, created only at i == 0. For
    // the other graph types each Y field of each group gets its own column.
    boolean multiple = (chartGraphType != LyChartInfo.GraphType.BAR &&
                        chartGraphType != LyChartInfo.GraphType.PIE);

    LyObjectList content = chartController.getContent();

    // Columns are filled group by group, with each selected Y field inside each group.
    for (t = 0; t < nGroup; t++) {

      for (i = 0; i < nSelectedY; i++) {

        currentYFieldInfo =
          classInfo.getFieldInfo(selectedY.elementAt(i), false);

        if (i == 0 || multiple) {
          col = new LyColumn ();

          // Without grouping, a single Y field on BAR or PIE gets an empty label; otherwise the
          // translated Y field name is used. With grouping, the label is "field / group" when
          // there are several Y fields, else just the group label.
          if (groupIds == null) {
            if (nSelectedY <= 1 && !multiple)
              col.setLabel ("");
            else
              col.setLabel (environment.translate(currentYFieldInfo.getName()));
          } /* end if */
          else {
            if (nSelectedY > 1) {
              col.setLabel(environment.translate(currentYFieldInfo.getName())
                           + GROUP_FIELD_SEP
                           + groupLabels.elementAt(t).toString());
            }
            else {
              col.setLabel(groupLabels.elementAt(t).toString());
            } /* end else */
          } /* end else */
        } /* end if */

        short n;

        // A choice Y field is scanned once per option k so that each option's matching objects are
        // gathered together. Other fields take a single pass.
        if (currentYFieldInfo instanceof LyChoiceFieldInfo) {
          n = ((LyChoiceFieldInfo) currentYFieldInfo).getChoiceOptionCount();
          options = ((LyChoiceFieldInfo) currentYFieldInfo).getChoiceOptions(true);
        } /* end if */
        else {
          n = 1;
        }

        for (k = 0; k < n; k++) {

          foundChoice = false;

          // The whole content list is walked again for every group, Y field and option, giving
          // nGroup × nSelectedY × n passes.
          Iterator<LyObject> iterator = 
                             (content == null ? null : content.iterator());

          if (iterator != null) {
            while (iterator.hasNext()) {
              currentObject = iterator.next();

              // This drops objects outside group t. A relation group compares only the first
              // related object's id. A null group value is dropped unless the empty group exists,
              // in which case it matches "".
              if (groupIds != null) {
                if (groupFieldInfo instanceof LyRelationFieldInfo) {
                  LyRelationValue relationValue = 
                              currentObject.getRelationValue(
                                          (LyRelationFieldInfo) groupFieldInfo);
                  if (relationValue != null && relationValue.getValueCount() > 0) {
                    groupField = relationValue.getObjectId(0).getFullString();
                  } else {
                    groupField = null;
                  } /* end if */
                }
                else {
                  groupField = classInfo.getValue(currentObject, groupFieldInfo);
                } /* end else */

                if (groupField == null && ! useEmptyGroup) {
                  continue;
                } /* end if */
                else {
                  if (groupField == null) groupField = "";
                  if (! groupField.toString().equals(groupIds.elementAt(t).toString())) {
                    continue;
                  } /* end if */
                } /* end else */
              } /* end if */

              Object objectValue = classInfo.getValue(currentObject,
                                                      currentYFieldInfo);
              yString = null;

              if (currentYFieldInfo instanceof LyChoiceFieldInfo) {
                index = ((LyChoiceFieldInfo) currentYFieldInfo).getIndex(options.getInfo(k));
              } /* end if */
              else {
                index = -1;
              }

              // For choice fields an object counts only if its value fits option k: a Short equal
              // to the option index, or a BitSet with that bit set. Any Boolean value passes
              // without comparison.
              if (currentYFieldInfo instanceof LyChoiceFieldInfo &&
                  !((objectValue instanceof Short &&
                     ((Short) (objectValue)).intValue() == index) ||
                    (objectValue instanceof java.util.BitSet &&
                     ((BitSet) objectValue).get(index)) ||
                    objectValue instanceof Boolean)) {
                continue;
              } /* end if */
              else {
                foundChoice = true;
              } /* end else */

              yString = null;
              // The behavior may return a String or a Vector. When it returns neither for a choice
              // field, the option's name is used as the Y string.
              option = getStringChartValue(currentYFieldInfo, currentObject,
                                           objectValue, chartInfo.getTypeVarY(),
                                           true);
              if (option instanceof String) {
                yString = (String) option;
              } /* end if */
              else if (index >= 0) {
                yString = options.getInfo(k).getName();
              } /* end if */

              // With an X field, the X value is converted the same way. For a String result, the
              // behavior's legend label is stored under that X string.
              if (selectedX != null) {
                xValue = classInfo.getValue(currentObject, selectedX);
                xString = null;
                xOption = getStringChartValue(selectedX, currentObject,
                                              xValue, chartInfo.getTypeVarX(),
                                              false);
                if (xOption instanceof String) {
                  xString = (String) xOption;
                  String legendLabel = behavior.getBarLegendLabel (
                                       chartController, selectedX, currentObject, xValue);
                  if (xValue != null && legendLabel != null) {
                    _specificLegendLabels.put(xString, legendLabel);
                  }
                } /* end if */
              }
              else {
                // Without an X field, PIE uses an empty X and the other graph types use the column
                // label as X.
                if (chartInfo.getSelectedGraphType() == LyChartInfo.GraphType.PIE) {
                  xString = "";
                } /* end if */
                else {
                  xString = col.getLabel();
                } /* end else */
                xOption = xString;
              }

              int p, q;
              int r, s;

              // p and r count the elements when the Y or X conversion returned a Vector. Each X
              // element produces its own chart value.
              if (option instanceof Vector && yString == null) {
                p = ((Vector) option).size();
              } /* end if */
              else p = 1;

              for (q = 0; q < p; q++) {

                if (option instanceof Vector && yString == null) {
                  yString = (String) ((Vector) option).elementAt(q);
                } /* end if */

                if (xOption instanceof Vector) {
                  r = ((Vector) (xOption)).size();
                } /* end if */
                else {
                  r = 1;
                } /* end else */

                for (s = 0; s < r; s++) {

                  if (xOption instanceof Vector) {
                    xString = (String) ((Vector) (xOption)).elementAt(s);
                  } /* end if */

                  // Values whose X or Y string is still null are dropped. Both operands are plain
                  // booleans, so the non-short-circuit & gives the same result as &&.
                  if (xString != null & yString != null) {
                    // on peut tout mettre dans une chartValue
                    chartValue = new LyChartValue(yString);
                    chartValue.setXValue(xString);
                    col.addChartValue(chartValue);
                  } /* end if */
                } /* end for */
              } /* end for */
            } /* end while */
          } /* end if */

          // When no object matched option k, a chart value with a null X is still added for it. A
          // single choice passes Boolean FALSE for k 0 and TRUE otherwise for BOOLEAN fields, else
          // Short k; a multiple choice passes null.
          if (!foundChoice && currentYFieldInfo instanceof LyChoiceFieldInfo) {
            LyChoiceFieldInfo fieldInfo = (LyChoiceFieldInfo)
        currentYFieldInfo;
            Object objectValue;
            if (!fieldInfo.isMultiple()) {
              objectValue = fieldInfo.getChoiceOption(k).getValue();
              if (fieldInfo.getType().equals(LyChoiceFieldInfo.Type.BOOLEAN)) {
                if (k == 0) objectValue = Boolean.FALSE;
                else objectValue = Boolean.TRUE;
              } else objectValue = new Short(k);
            }
            else objectValue = null;

            option = getStringChartValue(fieldInfo,null,objectValue,
                chartInfo.getTypeVarY(), true);
            if (option != null) {
                chartValue = new LyChartValue(option.toString());
              chartValue.setXValue(null);
              col.addChartValue(chartValue);
            }
          }
        } /* end for */

        // The slot is nSelectedY × t + i. With 2 Y fields, group 1 and field 0 land at index 2.
        chart.insertColumn (col, nSelectedY * t + i);

      } /* end for i */
    } /* end for t */

    // The Y date kind merges all Y fields, while the X date kind comes from the X field alone.
    if (chartInfo.getTypeVarY()==LyChartInfo.Type.DATE) {
    chart.setYDateType(makeYDateType(selectedY,classInfo,chartInfo));
  }

  if (chartInfo.getTypeVarX()==LyChartInfo.Type.DATE && 
      selectedX instanceof LyDateFieldInfo) {
      chart.setXDateType(((LyDateFieldInfo)selectedX).getType().toString());
  }

  // Display formats come from the first Y field and from the X field. The Y step needs at least
  // one selected Y field that resolves to a field info.
  if (selectedY != null) {
    LyFieldInfo yField = 
        classInfo.getFieldInfo ( selectedY.elementAt(0), false);
    chart.setYFormat(yField.getFormat());    
  }

  if (selectedX != null) {
    chart.setXFormat(selectedX.getFormat());    
  }
    

    return chart;

  } /* end fillChartColumns method */

  protected Object getStringChartValue(LyFieldInfo fieldInfo, 
                                       LyObject object, Object value,
                                       LyChartInfo.Type typeVar, boolean yAxis){

    // The behavior decides the conversion. Callers handle a String or a Vector result, and any
    // other result adds no point for that object.
    LyChartBehaviorInterface behavior =
        (LyChartBehaviorInterface)_parent.getBehavior();
    
    return behavior.getStringChartValue((LyGraphicalChartController)_parent,
                                        fieldInfo, object, value, typeVar, yAxis);
  }

  protected String getStringValue(Object value,LyChartInfo.Type typeVar) {
    // Null gives null. A Date under the DATE type becomes its epoch milliseconds as text, e.g. a
    // Date at 1500 ms gives "1500". Every other combination, including a non-Date under DATE,
    // falls back to toString.
    if (value==null)return null;
    String stringValue = null;
    long time;

    if (typeVar == LyChartInfo.Type.TEXT) {
        stringValue = value.toString();
    } /* end if */
    else if (typeVar == LyChartInfo.Type.NUMBER) {
        stringValue = value.toString();
    } /* end if */
    else if (typeVar == LyChartInfo.Type.DATE && value instanceof Date) {
        time = ((Date)value).getTime ();
        stringValue = new Long(time).toString();
    } /* end if */
    else {
      stringValue = value.toString();
    } /* end else */
    return stringValue;
  } /* end getStringValue method */

  // fillChartOptions

  protected LyChart fillChartOptions(LyChart chart) {
    LyGraphicalChartController chartController =
          (LyGraphicalChartController)_parent;
    LyChartInfo chartInfo = chartController.getChartInfo();
    LyChartInfo.GraphType chartGraphType = chartInfo.getSelectedGraphType();
    LyClassInfo classInfo = chartController.getClassInfo();

    // Maps the info graph type to the view graph type; any type not listed becomes PLOT.
    switch (chartGraphType) {
    case BAR:
        chart.setGraphType(LyChartBase.GraphType.BAR);
        break;
    case STACK_BAR:
        chart.setGraphType(LyChartBase.GraphType.STACK_BAR);
        break;
    case PIE:
        chart.setGraphType(LyChartBase.GraphType.PIE);
        break;
    case PLOT:
        chart.setGraphType(LyChartBase.GraphType.PLOT);
        break;
    case SCATTER_PLOT:
        chart.setGraphType(LyChartBase.GraphType.SCATTER_PLOT);
        break;
    case STACK_AREA:
        chart.setGraphType(LyChartBase.GraphType.STACK_AREA);
        break;
    default:
        chart.setGraphType (LyChartBase.GraphType.PLOT);
        break;
    }

    // Only REAL and INTERVAL change the X value mode; any other value leaves the chart's setting
    // unchanged.
    if (chartInfo.getXVal() == LyChartInfo.ValType.REAL) {
        chart.setXVal(LyChartBase.XVal.X_REAL);
    } /* end if */
    else if (chartInfo.getXVal() == LyChartInfo.ValType.INTERVAL) {
        chart.setXVal (LyChartBase.XVal.X_INTERVAL);
    } /* end else if */

    if (chartInfo.getYVal() == LyChartInfo.ValType.REAL) {
        chart.setYVal(LyChartBase.YVal.Y_REAL);
    } /* end if */
    else if (chartInfo.getYVal() == LyChartInfo.ValType.SUM_REAL) {
        chart.setYVal(LyChartBase.YVal.Y_SUM_REAL);
    } /* end else if */
    else if (chartInfo.getYVal() == LyChartInfo.ValType.COUNT_REAL) {
        chart.setYVal(LyChartBase.YVal.Y_COUNT_REAL);
    } /* end else if */
    else if (chartInfo.getYVal() == LyChartInfo.ValType.COUNT_INTERVAL) {
        chart.setYVal(LyChartBase.YVal.Y_COUNT_INTERVAL);
    } /* end else if */
    else if (chartInfo.getYVal() != null) {
        throw new IllegalArgumentException("BF AppEngine : Illegal Y chart intervals type : " + chartInfo.getYVal());
    } /* end else if */

    chart.setPieBy (chartInfo.getPieBy());

    LyEnvironment environment = _parent.getEnvironment();
    chart.setTitle (environment.translate(chartInfo.getTitle()));
    chart.setXTitle
        (environment.translate(chartInfo.getXTitle()));
    chart.setYTitle
        (environment.translate(chartInfo.getYTitle()));

    // Axis types become number or date for NUMBER and DATE, and text for everything else.
    if (chartInfo.getTypeVarX() == LyChartInfo.Type.NUMBER) {
        chart.setXType (LyChartBase.Type.CHARTNUMBER);
    } /* end if */
    else if (chartInfo.getTypeVarX() == LyChartInfo.Type.DATE) {
        chart.setXType (LyChartBase.Type.CHARTDATE);
    } /* end if */
    else {
        chart.setXType (LyChartBase.Type.CHARTTEXT);
    } /* end else */

    if (chartInfo.getTypeVarY() == LyChartInfo.Type.NUMBER) {
      chart.setYType (LyChartBase.Type.CHARTNUMBER);
    } /* end if */
    else if (chartInfo.getTypeVarY() == LyChartInfo.Type.DATE) {
      chart.setYType (LyChartBase.Type.CHARTDATE);
    } /* end if */
    else {
      chart.setYType (LyChartBase.Type.CHARTTEXT);
    } /* end else */

    chart.setXVerticalLabels(chartInfo.getXVerticalLabels());

    chart.setXGrid(chartInfo.getXGrid());
    chart.setYGrid(chartInfo.getYGrid());

    chart.setD3Effect(chartInfo.get3dEffect());

    chart.setShowLegend(chartInfo.getShowLegend());
    chart.setShowTips(chartInfo.getShowTips());

    chart.setRatios(chartInfo.getRatios());

    String xField = chartInfo.getSelectedXFieldInfo();
    // An X field that is missing or does not resolve marks the chart as having no X field, which
    // fillChart checks before inverting pie data.
    if (xField == null || classInfo.getFieldInfo(xField,false) == null) {
        chart.setNoXField(true);
    }
    else
        chart.setNoXField(false);

    LyChartBehaviorInterface behavior =
        (LyChartBehaviorInterface)_parent.getBehavior();
    chart.setDisplayLegendEmptyValues(behavior.displayLegendEmptyValues(
                                      chartController));    
    
    return chart;
    
  } /* end fillChartOptions method */

  // fillChartIntervals

  protected LyChart fillChartIntervals(LyChart chart) {
    LyGraphicalChartController chartController =
          (LyGraphicalChartController)_parent;
    LyChartInfo chartInfo =
                chartController.getChartInfo();
    LyClassInfo classInfo = chartController.getClassInfo();

    // Each interval array holds begin, width and time unit at indexes 0, 1 and 2.
    String[] xIntervals = chartInfo.getXIntervals();
    String[] yIntervals = chartInfo.getYIntervals();

    String xBegin;
    String xWidth;
    String yBegin;
    String yWidth;

    // The intervals object is created when either array exists, but X is filled only in INTERVAL
    // mode and Y only in COUNT_INTERVAL mode.
    if (xIntervals != null || yIntervals != null) {
        chart.setIntervals(new LyIntervals());
    } /* end if */

    if (xIntervals != null &&
        chartInfo.getXVal() == LyChartInfo.ValType.INTERVAL) {
      xBegin = "0";
      if (xIntervals[0] != null) {
        // A date begin is parsed with the X field's date format, or with the first Y field's
        // format when the X name does not resolve. It is then turned into epoch milliseconds; a
        // parse failure falls back to 0.
        if (chartInfo.getTypeVarX() == LyChartInfo.Type.DATE) {
          LyDateFieldInfo dateField =
            (LyDateFieldInfo) classInfo.getFieldInfo(chartInfo.getSelectedXFieldInfo(), false);

          if (dateField == null) {
            dateField = (LyDateFieldInfo) classInfo.getFieldInfo(
                chartInfo.getSelectedYFieldsInfo().
                  elementAt(0), false);
          }

          try {
            Date date = LyDateFormatter.parse(xIntervals[0].toString(),
                                          dateField.getStringDateFormat ());
            xBegin = getStringValue(date,chartInfo.getTypeVarX());
          } /* end try */
          catch (Exception e) {
            xBegin = "0";
          } /* end catch */
        } /* end if */
        else {
          xBegin = getStringValue(xIntervals[0],chartInfo.getTypeVarX());
        } /* end else */
      } /* end if */
      chart.getIntervals().setXBegin (LyTools.doubleFromString(xBegin));

      // The width defaults to 1 when missing or when it parses to 0, so zero-width buckets never
      // reach the chart.
      xWidth = "1";
      if (xIntervals[1] != null && LyTools.floatFromString (xIntervals[1]) != 0) {
          xWidth = xIntervals[1];
      }

      chart.getIntervals().setXWidth (LyTools.floatFromString(xWidth));

      // For date axes the time unit name becomes a LyIntervals.TimeUnit; a null name leaves the
      // unit null.
      if (chartInfo.getTypeVarX ()==LyChartInfo.Type.DATE) {
        LyIntervals.TimeUnit xTimeUnit = null;
        if (xIntervals[2] != null) {
          xTimeUnit = LyIntervals.getTimeUnit(xIntervals[2]);
        }
        chart.getIntervals().setXTimeUnit (xTimeUnit);
      }
    } /* end if */

    if (yIntervals != null &&
        chartInfo.getYVal() == LyChartInfo.ValType.COUNT_INTERVAL) {
      yBegin = "0";
      if (yIntervals[0] != null) {
        // Unlike the X begin, a Y date begin that fails to parse is not caught here, so the
        // exception leaves this method.
        if (chartInfo.getTypeVarY() == LyChartInfo.Type.DATE) {
          LyDateFieldInfo dateField =
            (LyDateFieldInfo) classInfo.getFieldInfo(
              chartInfo.getSelectedYFieldsInfo().
              elementAt(0), false);

          Date date = LyDateFormatter.parse(yIntervals[0], dateField.getStringDateFormat());
          yBegin = getStringValue(date,chartInfo.getTypeVarY());
        }
        else
          yBegin = getStringValue(yIntervals[0],chartInfo.getTypeVarY());
      }

      chart.getIntervals().setYBegin (LyTools.doubleFromString(yBegin));

      // Same rule as X: a missing or zero width becomes 1.
      yWidth = "1";
      if (yIntervals[1] != null && LyTools.floatFromString(yIntervals[1]) != 0) {
        yWidth = yIntervals[1];
      }
      chart.getIntervals().setYWidth(LyTools.floatFromString(yWidth));

      if (chartInfo.getTypeVarY() == LyChartInfo.Type.DATE) {
        LyIntervals.TimeUnit yTimeUnit = null;
        if (yIntervals[2] != null) {
          yTimeUnit = LyIntervals.getTimeUnit(yIntervals[2]);
        }
        chart.getIntervals().setYTimeUnit (yTimeUnit);
      }
    }

    return chart;

  } /* end fillChartIntervals method */

  // fill axis

  protected LyChart fillChartAxis (LyChart chart) {
    LyGraphicalChartController chartController =
          (LyGraphicalChartController)_parent;
    LyChartInfo chartInfo =
          chartController.getChartInfo();
    LyClassInfo classInfo = chartController.getClassInfo ();

    // Each axis array holds min, max and width at indexes 0, 1 and 2. The values are stored as
    // strings on the LyAxis.
    String[] xAxis = chartInfo.getXAxis();
    String[] yAxis = chartInfo.getYAxis();
    String xMin, xMax, xWidth;
    String yMin, yMax, yWidth;

    if (xAxis != null || yAxis != null) {
        chart.setAxis(new LyAxis ());
    } /* end if */

    if (xAxis != null) {
      // Date bounds are parsed with the field's format and stored as epoch milliseconds. The width
      // is passed through as given text, not parsed as a date. A parse failure here is not caught.
      if (chartInfo.getTypeVarX() == LyChartInfo.Type.DATE) {
        LyDateFieldInfo dateField =
              (LyDateFieldInfo)classInfo.getFieldInfo(
                chartInfo.getSelectedXFieldInfo(), false);

        if (dateField == null) {
          dateField =
              (LyDateFieldInfo)classInfo.getFieldInfo(
                  chartInfo.getSelectedYFieldsInfo().
                  elementAt(0));
        }

        if (xAxis[0] != null) {
          Date date = LyDateFormatter.parse(xAxis[0], dateField.getStringDateFormat());
          xMin = getStringValue(date,chartInfo.getTypeVarX());
          chart.getAxis().setXBegin (xMin);
        }

        if (xAxis[1] != null) {
          Date date = LyDateFormatter.parse(xAxis[1], dateField.getStringDateFormat());
          xMax = getStringValue(date,chartInfo.getTypeVarX()) ;
          chart.getAxis().setXEnd (xMax);
        } /* end if */

        if (xAxis[2] != null) {
          xWidth = getStringValue(xAxis[2], chartInfo.getTypeVarX());
          chart.getAxis().setXWidth (xWidth);
        } /* end if */
      } /* end if */
      else {
        if (xAxis[0] != null) {
          xMin = getStringValue(xAxis[0],chartInfo.getTypeVarX()) ;
          chart.getAxis().setXBegin (xMin);
        } /* end if */
        if (xAxis[1] != null) {
          xMax = getStringValue(xAxis[1],chartInfo.getTypeVarX());
          chart.getAxis().setXEnd (xMax);
        } /* end if */
        // For non-date X axes a width is set only when the X type is NUMBER.
        if (chartInfo.getTypeVarX() == LyChartInfo.Type.NUMBER &&
            xAxis[2] != null) {
          xWidth = getStringValue(xAxis[2], chartInfo.getTypeVarX());
          chart.getAxis().setXWidth (xWidth);
        } /* end if */
      } /* end else */
    } /* end if */

    if (yAxis != null) {
      // Y bounds are parsed as dates only for a DATE Y type whose value mode is neither COUNT_REAL
      // nor COUNT_INTERVAL; in those modes the bounds are taken as plain text.
      if (chartInfo.getTypeVarY() == LyChartInfo.Type.DATE &&
          chartInfo.getYVal () != LyChartInfo.ValType.COUNT_REAL &&
          chartInfo.getYVal () != LyChartInfo.ValType.COUNT_INTERVAL) {
        LyDateFieldInfo dateField =
              (LyDateFieldInfo)classInfo.getFieldInfo(
                  chartInfo.getSelectedYFieldsInfo().elementAt(0));

          try {
              if (yAxis[0] != null) {
                Date date = LyDateFormatter.parse(yAxis[0], dateField.getStringDateFormat());
                yMin = getStringValue(date,chartInfo.getTypeVarY());
                chart.getAxis().setYBegin (yMin);
              }
            if (yAxis[1] != null) {
                Date date = LyDateFormatter.parse(yAxis[1], dateField.getStringDateFormat());
                yMax = getStringValue(date,chartInfo.getTypeVarY());
                chart.getAxis().setYEnd (yMax);
            } /* end if */
          } /* end try */
          catch (Exception e) {
              chart.getAxis().setYBegin (null);
              chart.getAxis().setYEnd (null);
          } /* end catch */
      } /* end if */
      else{
        if (yAxis[0] != null) {
          yMin = getStringValue(yAxis[0],chartInfo.getTypeVarY());
          chart.getAxis().setYBegin (yMin);
        } /* end if */
        if (yAxis[1] != null) {
          yMax = getStringValue (yAxis[1],chartInfo.getTypeVarY());
          chart.getAxis().setYEnd (yMax);
        } /* end if */
        if (chartInfo.getTypeVarY() == LyChartInfo.Type.NUMBER &&
            yAxis[2] != null) {
          yWidth = getStringValue(yAxis[2], chartInfo.getTypeVarY());
          chart.getAxis().setYWidth (yWidth);
        } /* end if */
      } /* end else */
    } /* end if */

    return chart;

  } /* end fillChartAxis method */

  // fillChart

  public LyChart fillChart() {
    // Requires _chart to be set; the chart id is the controller id plus "_chart". The options pass
    // runs first because the final test reads the graph type and no-X flag it sets.
    LyChart chart = _chart;
    chart.setId(_parent.getId()+"_chart");

    chart = fillChartOptions(chart);
    chart = fillChartColumns(chart);
    chart = fillChartIntervals(chart);
    chart = fillChartAxis(chart);

    // A pie with pie-by set and a real X field gets its data inverted.
    if (!chart.isNoXField() && chart.isPieBy() 
        && chart.getGraphType() == LyChartBase.GraphType.PIE) {
      chart.setInvertData(true);
    }

    return chart;
  } /* end fillChart method */

  // getChart

  public LyChart getChart() {
    // Null until buildChart has run.
    return _chart;
  } /* end of getChart method */
  
} /* end LyGraphicalChartBuilder class */
