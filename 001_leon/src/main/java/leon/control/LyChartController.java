/*
 * Runs a four-step chart wizard. Step one picks the Y fields, an optional X field and a graph
 * type. Step two picks value types, intervals, the group field and pie orientation. Step three
 * picks titles, axis bounds and display options. Step four passes the filled LyChartInfo to a
 * LyGraphicalChartController that draws it. Inner builders make each step's panel, which is
 * swapped into panel slot 0 of the LyChartBuilder area, and actionDemand routes clicks and value
 * changes by _step. Going forward saves the visible panel into _chartInfo, validates the saved
 * values, then builds the next panel, so each builder reads what earlier steps stored.
 */
package leon.control;

import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.app.behaviorinterface.LyChartBehaviorInterface;
import leon.control.builder.LyBuilder;
import leon.control.builder.LyChartBuilder;
import leon.control.builder.LyFormBuilder;
import leon.control.builder.LyGraphicalChartBuilder;
import leon.data.LyClassWorkSpace;
import leon.data.LyObjectList;
import leon.data.LyValueSet;
import leon.data.LyWorkSpace;
import leon.info.LyAction;
import leon.info.LyChartInfo;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyClassInfo;
import leon.info.LyDateFieldInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFieldInfoFormatException;
import leon.info.LyFileFieldInfo;
import leon.info.LyInfoList;
import leon.info.LyInfoTokens;
import leon.info.LyNumberFieldInfo;
import leon.info.LyRelationFieldInfo;
import leon.info.LyTextFieldInfo;
import leon.misc.LyDateFormatter;
import leon.misc.LyEnvironment;
import leon.misc.LyTools;
import leon.view.LyArea;
import leon.view.LyAreaBase;
import leon.view.LyCaption;
import leon.view.LyChoice;
import leon.view.LyChoiceBase;
import leon.view.LyCommand;
import leon.view.LyCommands;
import leon.view.LyComponent;
import leon.view.LyConstraint;
import leon.view.LyConstraintBase;
import leon.view.LyDate;
import leon.view.LyDialog;
import leon.view.LyFieldItem;
import leon.view.LyForm;
import leon.view.LyFormField;
import leon.view.LyIntervals;
import leon.view.LyLink;
import leon.view.LyList;
import leon.view.LyListOption;
import leon.view.LyNumber;
import leon.view.LyOption;
import leon.view.LyPanel;
import leon.view.LyRelation;
import leon.view.LyText;
import leon.view.LyTip;
import leon.view.LyView;
import leon.view.LyViewManager;
import leon.view.event.LyActionDemand;
import leon.view.getinterface.LyGetLabelInterface;

/**
 * Demands this class does not handle fall through to the form controller. The string constants
 * below are the component ids shared by the builders, which create the fields, and the save,
 * validate and value-change methods, which look them up again, so a field must keep the same
 * constant on both sides.
 */
public class LyChartController extends LyFormController {

    public static final String __VERSION = "$Id: LyChartController.java 40675 2012-09-05 16:26:11Z devuser $";

    // Dimensions par defaut de la fenetre du chart
    public static int DEFAULT_WIDTH = 620;
    /**
     * Both sizes are applied to the wizard view at the end of the main constructor. They are
     * mutable statics, so reassigning them changes the 620 by 460 default for every controller
     * built afterwards, not for ones already shown.
     */
    public static int DEFAULT_HEIGHT = 460;

    ////////////////////////////////////////////////////
    // Identifiers (Commands)
    public static final String DEMAND_MODIFY_STEP = "_modifyStep";

    ////////////////////////////////////////////////////
    // Identifiers (Fields)
    public static final String SELECT_Y_FIELDS = "_chartyfields";
    /**
     * Step-one field ids. getFormField looks them up on the default builder's component, and
     * saveWin1, getSelectedXField and demandValueChanged1 read or toggle the X selector through
     * this id.
     */
    public static final String SELECT_X_FIELD = "_chartxfield";
    /**
     * The graph-type list options get ids made of this prefix plus the GraphType's string form.
     * saveWin1 cuts the prefix off the chosen option id and parses what remains with
     * LyInfoTokens.getChartInfoGraphType.
     */
    public static final String SELECT_GRAPH_TYPE = "_chartgraphtype";
    /**
     * Value-type choices on step two. Their option ids are ValType strings, so getChoosenOption's
     * result goes straight into LyInfoTokens.getChartInfoValType.
     */
    public static final String X_TYPE_VALUES = "_xtypeval";
    public static final String Y_TYPE_VALUES = "_ytypeval";
    /**
     * Group selector on step two. Its links carry raw field ids, unlike the step-one selectors,
     * whose links carry a four-character prefix.
     */
    public static final String SELECT_GROUP_FIELD = "_chartGroupField";

    /**
     * Interval length fields. Together with the border and unit fields they make up the
     * three-entry interval arrays that saveWin2 stores: start, length, unit.
     */
    public static final String LG_INT_X_AREA = "_lgintx";
    public static final String LG_INT_Y_AREA = "_lginty";
    /**
     * Unit choices for date intervals. Each option id is this prefix plus a TimeUnit string, and
     * the prefix is stripped when the unit is saved or used for the axis-title suffix.
     */
    public static final String Y_TYPE_INTS = "_ytypeints";
    public static final String X_TYPE_INTS = "_xtypeints";
    public static final String BORDER_INT_X = "_bordintx";
    public static final String BORDER_INT_Y = "_bordinty";
    /**
     * Pie orientation choice, shown only for PIE charts. saveWin2 stores true when the PIES_BY_Y
     * option is the checked one.
     */
    public static final String PIES_BY = "_piesby";
    /**
     * Interned so the ids match string literals and other interned copies by reference. saveWin2
     * still compares with equals, so that check does not depend on interning.
     */
    public static final String PIES_BY_X = "_piesByX".intern();
    public static final String PIES_BY_Y = "_piesByY".intern();
    /**
     * Step-three title field. The text item is TITLE_WIDTH columns by TITLE_HEIGHT rows, with
     * wrapping off.
     */
    public static final String TITLE_AREA = "_charttitle";
    public static final int TITLE_WIDTH = 50;
    public static final int TITLE_HEIGHT = 1;
    /**
     * Column count of the two axis-title text fields built by addFieldText.
     */
    public static final int AXIS_TITLES_WIDTH = 50;
    /**
     * Ids of the step-three fields. saveWin3 and validateWin3 look each of them up in _panel3, and
     * any of them except TITLE_AREA and CHART_DISPLAY_OPTIONS may be absent, depending on the
     * graph type and the axis types.
     */
    public static final String X_TITLE = "_xtitle";
    public static final String Y_TITLE = "_ytitle";
    public static final String X_MIN_AXIS = "_xMinAxis";
    public static final String X_MAX_AXIS = "_xMaxAxis";
    public static final String X_GRAD_AXIS = "_xGradAxis";
    public static final String Y_MIN_AXIS = "_yMinAxis";
    public static final String Y_MAX_AXIS = "_yMaxAxis";
    public static final String Y_GRAD_AXIS = "_yGradAxis";
    /**
     * Multiple-choice field whose seven options are read back by position in saveWin3, so the
     * order in which buildWin3Area adds them is part of the contract.
     */
    public static final String CHART_DISPLAY_OPTIONS = "_dispOptions";

    /**
     * The chart description that every step reads and writes. It is set in the constructor and set
     * to null in free, so no step method may run after free.
     */
    protected LyChartInfo _chartInfo;

    /**
     * Controller of the rendered chart for step four. resetArea4 creates it when missing or not
     * visible, and demandPrevious4 frees it and sets it back to null.
     */
    protected LyGraphicalChartController _graphicalChartController = null;

    /**
     * Builders for steps two and three, created once by getSecondBuilder and getThirdBuilder. Each
     * resetArea call asks them to build a fresh panel.
     */
    protected _LyChartWin2Builder _win2Builder = null;
    protected _LyChartWin3Builder _win3Builder = null;

    /**
     * Action used to construct the graphical controller. resetArea4 compares it with the
     * application's "_graphicalChart" action to decide whether the new controller shares this
     * controller's behavior.
     */
    protected LyAction _graphicalChartAction = null;

    /**
     * Current wizard step, from 1 to 4. actionDemand uses it to pick the handlers, and only the
     * step methods change it.
     */
    private short _step = 1;
    /**
     * Type found among the selected Y fields, recomputed from scratch by every getSelectedYFields
     * call.
     */
    private LyChartInfo.Type _typexml;
    /**
     * Decimal counts handed to the Y and X number fields. addAxisFieldND adds one to them, while
     * addFieldND uses them as they are.
     */
    private short _ydec;
    private short _xdec;
    /**
     * True when the X or Y side uses intervals. resetArea2 clears both before step two is built,
     * and demandValueChanged2 and saveWin2 recompute them from the value-type choices.
     */
    private boolean _x_Interval;
    private boolean _y_Interval;
    /**
     * Step panels kept after being swapped out. demandPrevious3 puts _panel2 back as it is, the
     * step-three builder reads its choices, and saveWin3 and validateWin3 read _panel3 during
     * steps three and four.
     */
    private LyPanel _panel2 = null;
    private LyPanel _panel3 = null;
    /**
     * Stays true until saveWin3 first runs. While true, step three fills in default axis titles
     * and turns vertical X labels on for non-numeric X.
     */
    private boolean _first3 = true;
    /**
     * When true, step three replaces the axis title with a derived default. saveWin1 and saveWin2
     * set these flags when the field or interval choices change, and saveWin3 clears them.
     */
    private boolean _defaultXAxisTitle = true;
    private boolean _defaultYAxisTitle = true;

    /**
     * constructor.
     */
    public LyChartController(LySession session, LyController parent,
            LyAction action, LyClassInfo classInfo, LyObjectList objectList) {
        // Delegates with no chart info. Only this constructor looks up the default
        // "_graphicalChart" action, so with the other constructors _graphicalChartAction stays
        // null until setGraphicalChartAction is called.
        this(session, parent, action, classInfo, objectList, null);
        LyApplication application = session.getApplication();
        _graphicalChartAction = application.getAction("_graphicalChart");
    }

    /**
     * Main constructor: settles the object list that gives the chart its context, then picks the
     * chart info in this order: the argument, a clone of the action's "_chartInfo" parameter, or a
     * new empty info. Finally it sizes the view.
     */
    public LyChartController(LySession session, LyController parent,
            LyAction action, LyClassInfo classInfo, LyObjectList objectList,
            LyChartInfo chartInfo) {
        super(session, parent, action, classInfo, objectList);

        // When the superclass resolved a class info other than the one passed in, a chart behavior
        // may substitute the object list, receiving the parent's workspace when the parent exposes
        // one.
        if (_classInfo != classInfo) {
            LyWorkSpace parentWs = null;
            if (parent instanceof LyContextInterface) {
                parentWs = ((LyContextInterface) parent).getContext();
            }
            if (getBehavior() instanceof LyChartBehaviorInterface) {
                objectList = ((LyChartBehaviorInterface) getBehavior())
                        .getChartContext(this, session, getClassInfo(),
                                objectList, parentWs);
            }
        }
        // A null list, either passed in or returned by the behavior, leaves the context as the
        // superclass set it.
        if (objectList != null) {
            setContext(objectList);
        }

        // The action parameter is fetched twice, first to test it and then to use it. The clone
        // keeps the template's id, so the wizard edits its own object and not the action's
        // parameter.
        if (chartInfo == null) {
            if ((LyChartInfo) action.getParameter("_chartInfo", true) != null) {
                LyChartInfo provInfo = (LyChartInfo) action.getParameter(
                        "_chartInfo", true);
                _chartInfo = provInfo.cloneChartInfo(provInfo.getId());
            } else {
                // A new info takes the parent controller's id, or, without a parent, "_chartInfo"
                // followed by LyTools.nextInt(), so charts without a parent get distinct ids.
                String chartId = (_parent == null) ? "_chartInfo"
                        + LyTools.nextInt() : _parent.getId();
                _chartInfo = new LyChartInfo(chartId, getClassInfo().getName(),
                        null);
                _chartInfo.setApplication(getApplication());
            }
        } else {
            _chartInfo = chartInfo;
        }

        LyView chartControllerView = getView();
        // The view is sized after the chart info exists; DEFAULT_WIDTH and DEFAULT_HEIGHT are read
        // at this moment.
        chartControllerView.setSize(DEFAULT_WIDTH, DEFAULT_HEIGHT);
    }

    /**
     * Used when a rendered chart already exists. Giving the graphical controller makes step three
     * treat the titles as already entered, because _first3 becomes false.
     */
    public LyChartController(LySession session, LyController parent,
            LyAction action, LyClassInfo classInfo, LyObjectList objectList,
            LyChartInfo chartInfo,
            LyGraphicalChartController graphicalChartController) {
        this(session, parent, action, classInfo, objectList, chartInfo);
        _graphicalChartController = graphicalChartController;

        if (_graphicalChartController != null)
            _first3 = false;
    }

    /**
     * The object list comes from the parent area's content when the parent is a LyAreaController,
     * otherwise from a new LyClassWorkSpace for the class.
     */
    public LyChartController(LySession session, LyController parent,
            LyAction action, LyClassInfo classInfo) {
        this(session, parent, action, classInfo,
                (parent instanceof LyAreaController) ? ((LyAreaController) parent)
                        .getContent()
                        : new LyClassWorkSpace(session, classInfo, false));
    }

    /**
     * The class info is taken from the action itself.
     */
    public LyChartController(LySession session, LyController parent,
            LyAction action) {
        this(session, parent, action, action.getClassInfo());
    }

    public LyChartInfo getChartInfo() {
        return _chartInfo;
    }

    /**
     * Sets the action used the next time resetArea4 has to create a graphical controller.
     */
    public void setGraphicalChartAction(LyAction action) {
        _graphicalChartAction = action;
    }

    /**
     * Declares the behavior type expected by this controller. The code below casts getBehavior()
     * to this interface to fetch field lists, contexts and the finishing step.
     */
    public Class<?> getBehaviorInterface() {
        return LyChartBehaviorInterface.class;
    }

    /**
     * Lets the behavior decide whether the wizard view may be resized. Without a behavior the view
     * is fixed.
     */
    public boolean isViewResizable() {
        LyChartBehaviorInterface behavior = (LyChartBehaviorInterface) getBehavior();
        if (behavior != null)
            return behavior.isViewResizable(this);
        return false;
    }

    // //////////////////////////////////////////////////////////////////////////////
    // Actions :

    public void actionDemand(LyActionDemand actionDemand) {
        // Every demand, handled here or passed on, first stamps the modification time.
        setLastModified(new Date().getTime());

        // Select changes
        if (actionDemand.getType() == 2) {
            // Type 2 is a value change. Only steps one and two react to it, and the demand is
            // consumed at every step: it returns without reaching the superclass.
            if (_step == 1) {
                this.demandValueChanged1();
            } else if (_step == 2) {
                this.demandValueChanged2();
            }
            return;
        }

        // Button clicks
        if (actionDemand.getType() == 1) {
            // Type 1 is a button click, identified by its source id. Ids other than the two step
            // buttons, and step buttons pressed at a step with no matching case, go to
            // super.actionDemand.
            String demandId = actionDemand.getSource();
            if (demandId.equals("_nextStep")) {
                // Each next handler saves and validates before moving on, so a failed validation
                // leaves _step and the visible panel unchanged.
                switch (_step) {
                case 1:
                    this.demandNext1();
                    return;
                case 2:
                    this.demandNext2();
                    return;
                case 3:
                    this.demandNext3();
                    return;
                case 4:
                    // At step four, next saves and validates the still-held _panel3 again, then
                    // re-renders the chart through resetArea4, which reuses the graphical
                    // controller while its view is visible.
                    this.demandNext3();
                    return;
                }
            } else if (demandId.equals("_previousStep")) {
                // There is no previous action at step one, so that click goes on to the
                // superclass.
                switch (_step) {
                case 2:
                    this.demandPrevious2();
                    return;
                case 3:
                    this.demandPrevious3();
                    return;
                case 4:
                    this.demandPrevious3();
                    return;
                }
            }
        }

        // Demands of other types, for example the form's own commands, reach the form controller
        // here.
        super.actionDemand(actionDemand);
    }

    /**
     * Before releasing itself, re-enables the step-modify command on the rendered chart's area and
     * removes that controller's link back to this one, so the chart window outlives the wizard
     * without pointing at a freed controller.
     */
    public void free(LyController commander_) {
        if (_graphicalChartController != null) {
            // Each link of the chain from builder to component to commands is checked, because the
            // graphical area may not be built or may have no commands.
            if (_graphicalChartController.getBuilder() != null
                    && _graphicalChartController.getBuilder().getComponent() != null
                    && ((LyArea) _graphicalChartController.getBuilder()
                            .getComponent()).getCommands() != null
                    && ((LyArea) _graphicalChartController.getBuilder()
                            .getComponent()).getCommands().getCommandCount() > 0) {
                LyCommands commands = ((LyArea) _graphicalChartController
                        .getBuilder().getComponent()).getCommands();
                LyCommand command0 = commands.getCommand(0);
                if (command0.getId() == DEMAND_MODIFY_STEP) {
                    command0.setEnabled(true);
                }
            }

            // Cleared so the graphical controller no longer reaches this controller after free.
            _graphicalChartController._chartController = null;
        }
        // The superclass is freed before _chartInfo is cleared, so anything it does during free
        // still sees the chart info.
        super.free(commander_);
        _chartInfo = null;
    }

    /**
     * Moves from step one to step two.
     */
    protected void demandNext1() {
        // Saving comes first because validateWin1 checks the values stored in _chartInfo rather
        // than the widgets.
        this.saveWin1();
        boolean validation = this.validateWin1();
        if (validation) {
            // Step two is built from what was just saved, for example the Y type that decides
            // which value types are enabled.
            this.resetArea2();
            _step = 2;
        }
    }

    /**
     * Moves from step two to step three, with the same save, validate and build order as step one.
     */
    protected void demandNext2() {
        this.saveWin2();
        boolean validation = this.validateWin2();
        if (validation) {
            // The step-three builder reads step two's choices straight from _panel2, which is
            // still populated at this point.
            this.resetArea3();
            _step = 3;
        }
    }

    /**
     * Moves to the rendered chart: resetArea4 leaves _graphicalChartController non-null, so the
     * wizard can hide itself and show that controller.
     */
    protected void demandNext3() {
        this.saveWin3();
        boolean validation = this.validateWin3();
        if (validation) {
            // Creates the graphical controller or refreshes its chart panel from _chartInfo.
            this.resetArea4();
            hideView();
            _graphicalChartController.showView();

            _step = 4;
        }
    }

    /**
     * Goes back to step one, keeping what was typed on step two in _chartInfo so the next build of
     * step two shows it again.
     */
    protected void demandPrevious2() {
        this.saveWin2();
        // The step-one area kept by LyChartBuilder as _area1 is put back as it was, so the
        // step-one selections are not rebuilt.
        LyArea area = (LyArea) ((LyChartBuilder) _builder).getComponent();
        LyArea replace = ((LyChartBuilder) _builder)._area1;
        LyPanel panel0 = area.getPanel(0);
        area.removePanel(panel0);
        area.addPanel(replace);

        LyCommands commands = area.getCommands();
        LyCommand command0 = commands.getCommand(0);
        // Command 0 is the one resetArea2 enables on entering step two; it is disabled again on
        // return to step one.
        command0.setEnabled(false);

        _step = 1;
    }

    /**
     * Goes back to step two after saving step three, so titles and axis values survive the next
     * build of step three.
     */
    protected void demandPrevious3() {
        this.saveWin3();
        LyArea area = (LyArea) ((LyChartBuilder) _builder).getComponent();
        LyPanel panel0 = area.getPanel(0);
        area.removePanel(panel0);
        // Reinstalls the kept step-two panel instead of building a new one, so its widgets keep
        // their current state.
        area.addPanel(_panel2);

        _step = 2;
    }

    /**
     * Returns from the rendered chart to step three. The graphical controller is freed and set to
     * null, so the next forward move makes resetArea4 create a new one.
     */
    protected void demandPrevious4() {
        _step = 3;
        _graphicalChartController.free();
        _graphicalChartController = null;

        this.showView();
        setLastModified(new Date().getTime());
    }

    // //////////////////////////////////////////////////////////////////////////////
    // Internal actions :

    protected void demandValueChanged1() {
        // On every step-one change the X selector is first turned back on, then turned off again
        // if the Y selection is now of date type.
        LyFormField field = this.getFormField(SELECT_X_FIELD);
        field.setEditable(true);
        field.setEnabled(true);

        // getSelectedYFields is called twice here. Each call recomputes the Y type and writes it
        // into _chartInfo, which the date check then reads. Element 1 is the list of selected ids,
        // or null when nothing is selected.
        if (this.getSelectedYFields() != null
                && this.getSelectedYFields().elementAt(1) != null) {
            Vector<?> vec = (Vector<?>) this.getSelectedYFields().elementAt(1);
            // champ X desactive si les Y sont des dates
            if (vec != null && _chartInfo.getTypeVarY() == LyChartInfo.Type.DATE) {
                field.setEditable(false);
                field.setEnabled(false);
            }
        }
    }

    /**
     * Keeps step two consistent with the chosen value types: interval rows are greyed for plain
     * values and opened for interval values, and the group selector is disabled for REAL Y values.
     */
    protected void demandValueChanged2() {
        String val = this
                .getChoosenOption((LyFormField) _panel2.getComponent("_xtypeval"));
        LyChartInfo.ValType valtype = LyInfoTokens.getChartInfoValType(val);
        // A REAL X type greys the X length, unit and border fields. A null type, which occurs when
        // no X field was picked and so no X choice exists, changes nothing.
        if (valtype == LyChartInfo.ValType.REAL) {
            _x_Interval = false;
            // Grise la ligne
            LyFormField field = (LyFormField) _panel2.getComponent("_lgintx");
            if (field != null) {
                field.setEditable(false);
            }
            field = (LyFormField) _panel2.getComponent("_xtypeints");
            if (field != null) {
                field.setEditable(false);
            }
            field = (LyFormField) _panel2.getComponent("_bordintx");
            if (field != null) {
                field.setEditable(false);
            }
        } else if (valtype != null) {
            _x_Interval = true;
            // Degrise la ligne
            ((LyFormField) _panel2.getComponent("_lgintx")).setEditable(true);
            ((LyFormField) _panel2.getComponent("_bordintx")).setEditable(true);
            // The unit field exists only for a date X axis. All its options are enabled again
            // before it becomes editable.
            LyFormField field = (LyFormField) _panel2.getComponent("_xtypeints");
            if (field != null) {
                LyChoice mychoice = (LyChoice) field.getFieldItem();
                for (int i = 0; i < mychoice.getOptionCount(); i++)
                    mychoice.enableOption(i, true);
                field.setEditable(true);
            }

        }

        val = this.getChoosenOption((LyFormField) _panel2
                .getComponent("_ytypeval"));
        valtype = LyInfoTokens.getChartInfoValType(val);

        // All three non-interval Y types grey the Y interval row. Only COUNT_INTERVAL, which
        // buildWin2Area enables for NUMBER or DATE Y, reaches the unguarded branch below.
        if ((LyChartInfo.ValType.REAL == valtype)
                || (LyChartInfo.ValType.SUM_REAL == valtype)
                || (LyChartInfo.ValType.COUNT_REAL == valtype)) {
            _y_Interval = false;

            // Grise la ligne
            LyFormField field = (LyFormField) _panel2.getComponent("_lginty");
            if (field != null) {
                field.setEditable(false);
            }
            field = (LyFormField) _panel2.getComponent("_ytypeints");
            if (field != null) {
                field.setEditable(false);
            }
            field = (LyFormField) _panel2.getComponent("_bordinty");
            if (field != null) {
                field.setEditable(false);
            }
        } else {
            // The length and border fields are cast directly. For NUMBER and DATE Y, addFieldND
            // always creates them.
            _y_Interval = true;

            // Degrise la ligne
            ((LyFormField) _panel2.getComponent("_lginty")).setEditable(true);
            ((LyFormField) _panel2.getComponent("_bordinty")).setEditable(true);
            LyFormField field = (LyFormField) _panel2.getComponent("_ytypeints");
            if (field != null) {
                LyChoice mychoice = (LyChoice) field.getFieldItem();
                for (int i = 0; i < mychoice.getOptionCount(); i++)
                    mychoice.enableOption(i, true);
                field.setEditable(true);
            }
        }

        // Grouping is switched off only when the Y values are plain REAL values. The group field
        // may be missing, hence the null check.
        LyFormField groupField = (LyFormField) _panel2.getComponent(SELECT_GROUP_FIELD);
        if (groupField != null) {
            if (valtype == LyChartInfo.ValType.REAL)
                groupField.setEnabled(false);
            else
                groupField.setEnabled(true);
        }

        setLastModified(new Date().getTime());
    }

    /**
     * Save de la premiere fenetre.
     */
    protected void saveWin1() {
        // recupere les valeurs rentrees par l'utilisateur
        Vector<String> vecY = (Vector<String>) this.getSelectedYFields()
                .elementAt(1);
        // The Y ids come from element 1 of getSelectedYFields, which also refreshes the Y type.
        // getSelectedXField returns null and stores a TEXT X type when the X selector was disabled
        // because the Y fields are dates.
        String xField = this.getSelectedXField(this.getFormField(SELECT_X_FIELD));
        LyChartInfo.GraphType type = null;
        String val = this
                .getChoosenOption(this.getFormField(SELECT_GRAPH_TYPE));
        if (val != null) {
            // Option ids are SELECT_GRAPH_TYPE followed by the graph type's string form. Cutting
            // off the prefix's length leaves that string, for example the text of GraphType.PIE,
            // for the parser. No selected option leaves the type null.
            val = val.substring(SELECT_GRAPH_TYPE.length());
            type = LyInfoTokens.getChartInfoGraphType(val);
        }

        // Keeping the same X field clears the default-title flag, so step three keeps the stored
        // titles. Picking another X field, or none, lets step three derive a new default.
        if (_chartInfo.getSelectedXFieldInfo() != null
                && _chartInfo.getSelectedXFieldInfo().equals(xField)) {
            _defaultXAxisTitle = false;
        } else {
            _defaultXAxisTitle = true;
        }
        // The Y lists are compared with Vector.equals, element by element and in order, so
        // selecting the same fields in the same order keeps the stored Y title.
        if (_chartInfo.getSelectedYFieldsInfo() != null
                && _chartInfo.getSelectedYFieldsInfo().equals(vecY)) {
            _defaultYAxisTitle = false;
        } else {
            _defaultYAxisTitle = true;
        }
        // The comparisons above must run before these writes, because they read the previous
        // selection.
        _chartInfo.setSelectedYFieldsInfo(vecY);
        _chartInfo.setSelectedXFieldInfo(xField);
        _chartInfo.setSelectedGraphType(type);
    }

    /**
     * Validation de la premiere fenetre.
     */
    protected boolean validateWin1() {
        // At most one error is shown per call. The checks run in order: mixed field types, then no
        // Y field, then no graph type.
        boolean validation = true;
        LyComponent form = _builder.getComponent();
        Vector<String> vecY = _chartInfo.getSelectedYFieldsInfo();

        // Element 0 is recomputed from the current selection, so it reflects the form at the
        // moment of validation rather than a stored flag.
        LyViewManager viewManager = this.getViewManager();
        // validation des champs a representer
        if (((Boolean) this.getSelectedYFields().elementAt(0))) {
            validation = false;
            viewManager.showError(form, "LY_ER_CHART_FIELDS");
        }
        else if (vecY == null) {
            validation = false;
            viewManager.showError(form, "LY_ER_CHART_YNULL");
        } else {
            // validation du type de graphique
            if (_chartInfo.getSelectedGraphType() == null) {
                validation = false;
                viewManager.showError(form, "LY_ER_CHART_TYPENULL");
            }
        }
        return validation;
    }

    /**
     * Save de la deuxieme fenetre.
     */
    protected void saveWin2() {
        // recuperation des informations relatives aux Y
        // (Type des valeurs, et valeurs propres aux interval s'il y a lieu)
        // partie gauche
        String val = this
                .getChoosenOption((LyFormField) _panel2
                        .getComponent(Y_TYPE_VALUES));
        // The Y value type is parsed from the checked option id of the step-two choice. A null id
        // gives whatever the parser returns for null.
        LyChartInfo.ValType yTypeValue = LyInfoTokens
                .getChartInfoValType(val);

        // A change of Y value type forces a new default X-axis title, because step three derives
        // that title from the Y field and its interval unit when the type is COUNT_INTERVAL.
        if (yTypeValue == _chartInfo.getYVal())
            _defaultXAxisTitle |= false;
        else {
            _defaultXAxisTitle = true;
        }
        _chartInfo.setYVal(yTypeValue);

        // Only COUNT_INTERVAL leaves the REAL family, so it is the only type whose interval fields
        // are read and stored.
        if ((yTypeValue == LyChartInfo.ValType.REAL)
                || (yTypeValue == LyChartInfo.ValType.SUM_REAL)
                || (yTypeValue == LyChartInfo.ValType.COUNT_REAL)) {
            _y_Interval = false;
        } else {
            _y_Interval = true;
        }
        if (_y_Interval == true) {
            // The stored array holds the interval start from the border field, the interval
            // length, and the unit string, in that order. For example: a border label, "1" and the
            // MONTHS string.
            String[] Yint = new String[3];
            // partie droite
            String field = getNumDateLabel(((LyFormField) _panel2
                    .getComponent(BORDER_INT_Y)).getFieldItem());
            Yint[0] = field;

            field = getNumDateLabel(((LyFormField) _panel2
                    .getComponent(LG_INT_Y_AREA)).getFieldItem());
            Yint[1] = field;
            // A new interval length also refreshes the default X title, since step three appends a
            // unit suffix only when the length is exactly "1".
            if (field != null && !field.equals(_chartInfo.getYIntervalLength()))
                _defaultXAxisTitle = true;

            if ((LyFormField) _panel2.getComponent(Y_TYPE_INTS) != null) {
                val = getChoosenOption((LyFormField) _panel2
                        .getComponent(Y_TYPE_INTS));
                if (val != null) {
                    // The unit option id is Y_TYPE_INTS plus a TimeUnit string. Cutting off the
                    // prefix leaves the unit string, which is stored and compared with the current
                    // unit.
                    val = val.substring(Y_TYPE_INTS.length());
                    Yint[2] = val;
                    if (_chartInfo.getYIntervalUnit() != null
                            && val.equals(_chartInfo.getYIntervalUnit()
                                    .toString()))
                        _defaultXAxisTitle |= false;
                    else
                        _defaultXAxisTitle = true;
                }
            }
            // The Y intervals are written only in interval mode. Otherwise the previous array
            // stays in _chartInfo and still pre-fills the fields the next time step two is built.
            _chartInfo.setYIntervals(Yint);
        }

        // recuperation des informations relatives aux Xs
        // (Type des valeurs, et valeurs propres aux interval s'il y a lieu,
        // et le champ Group field)
        // partie gauche
        val = this
                .getChoosenOption((LyFormField) _panel2
                        .getComponent(X_TYPE_VALUES));
        LyChartInfo.ValType xTypeValue = LyInfoTokens
                .getChartInfoValType(val);

        // The group field is read whatever the X selection. getSelectedGroupField returns null
        // when the selector is disabled.
        String groupField = getSelectedGroupField(this.getFormField(SELECT_GROUP_FIELD));
        _chartInfo.setSelectedGroupFieldInfo(groupField);
        // The X value type and intervals are stored only when an X field exists. Without one the X
        // type is forced to REAL, so validateWin2 never checks X intervals in that case.
        if (_chartInfo.getSelectedXFieldInfo() != null) {

            _chartInfo.setXVal(xTypeValue);

            if (xTypeValue == LyChartInfo.ValType.REAL) {
                _x_Interval = false;
            } else {
                _x_Interval = true;
            }
            if (_x_Interval == true) {
                // Same three-entry layout as the Y intervals: start, length, unit. The unit entry
                // stays null when there is no unit field, which is the case for a non-date X axis.
                String[] Xint = new String[3];
                // partie droite
                String field = getNumDateLabel(((LyFormField) _panel2
                        .getComponent(BORDER_INT_X)).getFieldItem());
                Xint[0] = field;

                field = getNumDateLabel(((LyFormField) _panel2
                        .getComponent(LG_INT_X_AREA)).getFieldItem());
                Xint[1] = field;

                if ((LyFormField) _panel2.getComponent(X_TYPE_INTS) != null) {
                    val = getChoosenOption((LyFormField) _panel2
                            .getComponent(X_TYPE_INTS));
                    if (val != null)
                        Xint[2] = val.substring("_ytypeints".length());
                }
                _chartInfo.setXIntervals(Xint);
            }
        } else
            _chartInfo.setXVal(LyChartInfo.ValType.REAL);

        // traitement particulier pour le type PIE YX
        if (_chartInfo.getSelectedGraphType() == LyChartInfo.GraphType.PIE) {
            // With no option checked, val is null and the comparison gives false, so pies are made
            // by X.
            val = this.getChoosenOption((LyFormField) _panel2
                    .getComponent(PIES_BY));
            _chartInfo.setPieBy(PIES_BY_Y.equals(val));
        }
    }

    /**
     * Turns a number or date widget into the string stored in the chart info. Other item types
     * give null. Number labels get the locale's decimal separator replaced by a dot, so "12,5"
     * under a comma locale is stored as "12.5". The parent controller supplies the locale and must
     * exist.
     */
    protected String getNumDateLabel(LyFieldItem field) {
        String ret;

        if (field instanceof LyDate) {
            ret = ((LyGetLabelInterface) field).getLabel();
            return ret;
        } else if (field instanceof LyNumber) {
            // DecimalFormatSymbols gives the separator the widget's label is written with.
            DecimalFormatSymbols dfs = new DecimalFormatSymbols(_parent
                    .getEnvironment().getLocale());
            char separator = dfs.getDecimalSeparator();

            ret = ((LyGetLabelInterface) field).getLabel();

            if (ret != null)
                ret = ret.replace(separator, '.');

            return ret;
        }
        return null;
    }

    /**
     * Validation de la deuxieme fenetre.
     */
    protected boolean validateWin2() {
        // Unlike validateWin1, this check does not stop at the first failure: every rule that
        // fails shows its own error and clears the flag.
        LyComponent form = _builder.getComponent();
        LyViewManager viewManager = this.getViewManager();
        boolean validation = true;
        // For intervals
        // 1. all values must be > 0
        LyChartInfo.ValType type = _chartInfo.getYVal();
        // A Y interval chart needs a length: a missing entry or the text "0" is rejected.
        if (type == LyChartInfo.ValType.COUNT_INTERVAL) {
            if ((_chartInfo.getYIntervals()[1] == null || _chartInfo
                    .getYIntervals()[1].toString().equals("0"))) {
                validation = false;
                viewManager.showError(form, "LY_ER_CHART_INT");
            }
        }
        if (_chartInfo.getXVal() == LyChartInfo.ValType.INTERVAL) {
            // This branch is chosen by the X value type, so the X intervals are checked only when
            // getXVal() is INTERVAL.
            if ((_chartInfo.getXIntervals()[1] == null || _chartInfo
                    .getXIntervals()[1].toString().equals("0"))) {
                validation = false;
                viewManager.showError(form, "LY_ER_CHART_INT");
            }
        }

        LyChartInfo.GraphType graphtype = _chartInfo.getSelectedGraphType();

        // For COUNT values
        if (((type == LyChartInfo.ValType.COUNT_INTERVAL)
                || (type == LyChartInfo.ValType.COUNT_REAL))
                && ((graphtype == LyChartInfo.GraphType.SCATTER_PLOT)
                        || (graphtype == LyChartInfo.GraphType.PLOT) || (graphtype == LyChartInfo.GraphType.STACK_AREA))) {
            validation = false;
            viewManager.showError(form, "LY_ER_CHART_COUNT");
        }

        // For REAL values
        String x = _chartInfo.getSelectedXFieldInfo();
        LyFieldInfo xinfo = null;
        if (x != null)
            xinfo = _classInfo.getFieldInfo(x, false);
        if ((type == LyChartInfo.ValType.REAL)
                && (xinfo == null)
                && ((graphtype == LyChartInfo.GraphType.STACK_BAR)
                        || (graphtype == LyChartInfo.GraphType.STACK_AREA) || (graphtype == LyChartInfo.GraphType.BAR))) {
            validation = false;
            viewManager.showError(form, "LY_ER_CHART_REAL");
        }

        // Pie Chart cannot use Alpha fields
        if ((type == LyChartInfo.ValType.REAL)
                && (_chartInfo.getTypeVarY() == LyChartInfo.Type.TEXT)
                && (_chartInfo.getSelectedYFieldsInfo().size() > 1)
                && ((graphtype == LyChartInfo.GraphType.PIE))) {
            validation = false;
            viewManager.showError(form, "LY_ER_CHART_PIE_ALPHA");
        }

        if (((LyChartInfo.ValType.REAL == type) || (LyChartInfo.ValType.SUM_REAL == type))
                && (_chartInfo.getSelectedYFieldsInfo().size() == 1)) {
            LyChartInfo.GraphType pieType = LyChartInfo.GraphType.PIE;
        }

        // True only when none of the rules above failed.
        return validation;
    }

    /**
     * Validation de la troisieme fenetre.
     */
    protected boolean validateWin3() {
        // Les bornes min doivent etre inferieures aux bornes max

        boolean validation = true;

        // The X bounds are compared only when both fields exist and both labels are non-empty, so
        // an empty bound is always accepted.
        LyFormField axisField = (LyFormField) _panel3
                .getComponent(X_MIN_AXIS);
        LyFormField axisField2 = (LyFormField) _panel3
                .getComponent(X_MAX_AXIS);
        if (axisField != null && axisField2 != null) {
            String maxAxis;
            String minAxis = getNumDateLabel(axisField.getFieldItem());

            maxAxis = getNumDateLabel(axisField2.getFieldItem());

            if (minAxis != null && minAxis.length() > 0 && maxAxis != null
                    && maxAxis.length() > 0) {
                // The widget type of the minimum field decides how both labels are compared. Dates
                // are parsed and compared by the X field's own date field info.
                if (axisField.getFieldItem() instanceof LyDate) {
                    LyDateFieldInfo xinfo = (LyDateFieldInfo) _classInfo
                            .getFieldInfo(_chartInfo.getSelectedXFieldInfo(),
                                    false);

                    // When a label cannot be parsed, the exception is caught and the bounds pass
                    // this check unchanged.
                    try {
                        if (xinfo.compare(xinfo.parse(minAxis),
                                xinfo.parse(maxAxis)) >= 0) {
                            validation = false;
                            // Error Intervals
                            showError("LY_ER_CHART_X_INTERVAL");
                        }

                    } catch (LyFieldInfoFormatException e) {

                    }
                } else if (axisField.getFieldItem() instanceof LyNumber) {
                    // The labels already use a dot as decimal separator, because getNumDateLabel
                    // converted them.
                    float maxFloat = LyTools.floatFromString(maxAxis);
                    float minFloat = LyTools.floatFromString(minAxis);

                    // Equal bounds are rejected as well: a minimum of 5 with a maximum of 5 fails.
                    if (maxFloat <= minFloat) {
                        validation = false;
                        // Error Intervals
                        showError("LY_ER_CHART_X_INTERVAL");
                    }
                }
            }
        }

        // On the Y side only numeric bounds are compared; date Y bounds are never checked here.
        axisField = (LyFormField) _panel3
                .getComponent(Y_MIN_AXIS);
        axisField2 = (LyFormField) _panel3
                .getComponent(Y_MAX_AXIS);
        if (axisField != null && axisField2 != null) {
            String minAxis = getNumDateLabel(axisField.getFieldItem());
            String maxAxis = getNumDateLabel(axisField2.getFieldItem());

            if (minAxis != null && minAxis.length() > 0 && maxAxis != null
                    && maxAxis.length() > 0) {
                if (axisField.getFieldItem() instanceof LyNumber) {
                    float maxFloat = LyTools.floatFromString(maxAxis);
                    float minFloat = LyTools.floatFromString(minAxis);

                    if (maxFloat <= minFloat) {
                        validation = false;
                        // Error Intervals
                        showError("LY_ER_CHART_Y_INTERVAL");
                    }
                }
            }
        }
        // A minimum equal to or above its maximum is the only failure this method detects.
        return validation;
    }

    /**
     * Copies step three into _chartInfo. The title field and the display-options field are always
     * built, so they are used without a null check, while the axis fields exist only for some
     * chart and axis types.
     */
    public void saveWin3() {
        // recuperation des informations relatives aux
        // Titre, titles des axes (x et y), parametres des axes (x et y),
        // et options d'affichage
        // pour le Titre
        LyFormField field = (LyFormField) _panel3
                .getComponent(TITLE_AREA);
        // Both title fields and this one hold a LyText item, which provides the label through
        // LyGetLabelInterface.
        LyFieldItem item = field.getFieldItem();
        _chartInfo.setTitle(((LyGetLabelInterface) item).getLabel());
        // pour les titles des axes
        field = (LyFormField) _panel3.getComponent(X_TITLE);
        // The axis-title fields are absent for pie charts, and then the stored titles are left
        // unchanged.
        if (field != null) {
            item = field.getFieldItem();
            _chartInfo.setXTitle(((LyGetLabelInterface) item).getLabel());
        }
        field = (LyFormField) _panel3.getComponent(Y_TITLE);
        if (field != null) {
            item = field.getFieldItem();
            _chartInfo.setYTitle(((LyGetLabelInterface) item).getLabel());
        }

        // pour les parametres de l'axe des X
        String[] axisParam = new String[3];
        // Each axis array holds the minimum, maximum and graduation. An entry stays null when its
        // field was not built, for example the graduation of a date axis.
        field = (LyFormField) _panel3.getComponent(X_MIN_AXIS);
        if (field != null) {
            axisParam[0] = getNumDateLabel(field.getFieldItem());
        }
        field = (LyFormField) _panel3.getComponent(X_MAX_AXIS);
        if (field != null) {
            axisParam[1] = getNumDateLabel(field.getFieldItem());
        }
        field = (LyFormField) _panel3.getComponent(X_GRAD_AXIS);
        if (field != null) {
            axisParam[2] = getNumDateLabel(field.getFieldItem());
        }
        _chartInfo.setXAxis(axisParam);

        // pour les parametres de l'axe des Y
        axisParam = new String[3];
        field = (LyFormField) _panel3.getComponent(Y_MIN_AXIS);
        if (field != null) {
            axisParam[0] = getNumDateLabel(field.getFieldItem());
        }
        field = (LyFormField) _panel3.getComponent(Y_MAX_AXIS);
        if (field != null) {
            axisParam[1] = getNumDateLabel(field.getFieldItem());
        }
        field = (LyFormField) _panel3.getComponent(Y_GRAD_AXIS);
        if (field != null) {
            axisParam[2] = getNumDateLabel(field.getFieldItem());
        }
        _chartInfo.setYAxis(axisParam);

        // pour les options d'affichage
        field = (LyFormField) _panel3.getComponent(CHART_DISPLAY_OPTIONS);
        // The choice options are read by position, in the order buildWin3Area adds them: X grid, Y
        // grid, vertical X labels, 3D effect, legend, tips, ratios. Inserting an option there
        // shifts every index used here.
        item = field.getFieldItem();
        // Index 2 is the vertical-labels option, read first, but stored in its own setter, so the
        // reading order does not matter.
        LyOption option = ((LyChoice) item).getOption(2);
        if (option != null) {
            _chartInfo.setXVerticalLabels(option.isChecked());
        }

        option = ((LyChoice) item).getOption(0);
        if (option != null) {
            _chartInfo.setXGrid(option.isChecked());
        }

        option = ((LyChoice) item).getOption(1);
        if (option != null) {
            _chartInfo.setYGrid(option.isChecked());
        }

        option = ((LyChoice) item).getOption(3);
        if (option != null) {
            _chartInfo.set3dEffect(option.isChecked());
        }

        option = ((LyChoice) item).getOption(4);
        if (option != null) {
            _chartInfo.setShowLegend(option.isChecked());
        }

        option = ((LyChoice) item).getOption(5);
        if (option != null) {
            _chartInfo.setShowTips(option.isChecked());
        }

        option = ((LyChoice) item).getOption(6);
        if (option != null) {
            _chartInfo.setRatios(option.isChecked());
        }

        // After the first save, later builds of step three show the stored titles instead of
        // deriving defaults, until saveWin1 or saveWin2 sets a flag again.
        _first3 = false;// changement de variable afin de savoir que la
        // troisieme fenetre a ete affichee au moins une fois
        _defaultXAxisTitle = false;
        _defaultYAxisTitle = false;
    }

    /**
     * Retourne une structure de données contenant d'abord le warning (champs
     * selectionnes de types differents) puis les champs selectionnés.
     */
    protected Vector<Object> getSelectedYFields() {
        // Returns a two-entry vector: a Boolean that is true when the selected Y fields have
        // different types, then the selected ids, or null if none. As a side effect _typexml and
        // the chart's Y type are updated.
        Vector<String> vecY = null;

        // The Y selector is a multiple-selection LyRelation, with one link per field returned by
        // the behavior.
        LyFormField field = this.getFormField(SELECT_Y_FIELDS);
        LyRelation relation = (LyRelation) field.getFieldItem();
        int i;
        int n = relation.getLinkCount();
        LyLink link;
        LyFieldInfo fieldInfo;
        String xmlFieldId;
        boolean warning = false;
        _typexml = null;
        // Each selected link is classified in turn. The first one fixes the type, and any later
        // one of another category raises the warning.
        for (i = 0; i < n; i++) {
            link = relation.getLink(i);
            if (link.isSelected()) {
                if (vecY == null) {
                    vecY = new Vector<String>();
                }
                // Link ids are "link" followed by the field id, so cutting the first four
                // characters gives the id back, for example "linkamount" becomes "amount".
                xmlFieldId = link.getId().substring(4);

                fieldInfo = _classInfo.getFieldInfo(xmlFieldId);
                vecY.addElement(xmlFieldId);

                // NUMBER for number fields, DATE for date fields, and TEXT for text, file,
                // relation, choice and every other field type, so a text field mixed with a
                // relation field raises no warning.
                if (fieldInfo instanceof LyNumberFieldInfo) {
                    if (_typexml == null) {
                        _typexml = LyChartInfo.Type.NUMBER;
                    } else if (_typexml != LyChartInfo.Type.NUMBER) {
                        // Warning, multiple types
                        warning = true;
                    }
                } else if (fieldInfo instanceof LyTextFieldInfo
                        || fieldInfo instanceof LyFileFieldInfo
                        || fieldInfo instanceof LyRelationFieldInfo
                        || fieldInfo instanceof LyChoiceFieldInfo) {
                    if (_typexml == null) {
                        _typexml = LyChartInfo.Type.TEXT;
                    } else if (_typexml != LyChartInfo.Type.TEXT) {
                        // Warning, multiple types
                        warning = true;
                    }
                } else if (fieldInfo instanceof LyDateFieldInfo) {
                    if (_typexml == null) {
                        _typexml = LyChartInfo.Type.DATE;
                    } else if (_typexml != LyChartInfo.Type.DATE) {
                        // Warning, multiple types
                        warning = true;
                    }
                } else {
                    if (_typexml == null) {
                        _typexml = LyChartInfo.Type.TEXT;
                    } else if (_typexml != LyChartInfo.Type.TEXT) {
                        // Warning, multiple types
                        warning = true;
                    }
                }
                // This runs only for selected links, so with nothing selected the chart keeps its
                // previous Y type while _typexml is null.
                _chartInfo.setTypeVarY(_typexml);
            }
        }

        // The order of the two entries is what callers rely on: index 0 is the warning, index 1
        // the list.
        Vector<Object> w_infos = new Vector<Object>();
        w_infos.addElement(warning);
        w_infos.addElement(vecY);

        return w_infos;
    }

    /**
     * Retourne l'id du champ X sélectionné.
     */
    protected String getSelectedXField(LyFormField field) {
        // Returns the id of the selected X field and records its type in the chart info: NUMBER,
        // DATE, or TEXT for everything else. No field, or a disabled selector, gives null together
        // with the TEXT type.
        LyRelation relation = (LyRelation) field.getFieldItem();
        int i;
        int n = relation.getLinkCount();
        LyLink link;
        String xmlFieldId;
        LyFieldInfo fieldInfo = null;

        // A selector disabled for date Y fields counts as having no X field, whatever link is
        // still selected.
        if (!field.isEditable()) {
            _chartInfo.setTypeVarX(LyChartInfo.Type.TEXT);
            return null;
        }

        // The selector is single-selection, but the loop keeps the last selected link it finds. A
        // stripped id that matches no field leaves fieldInfo null.
        for (i = 0; i < n; i++) {
            link = relation.getLink(i);
            if (link.isSelected()) {
                xmlFieldId = link.getId().substring(4);

                fieldInfo = _classInfo.getFieldInfo(xmlFieldId, false);
            }
        }
        if (fieldInfo != null) {
            if (fieldInfo instanceof LyRelationFieldInfo) {
                _chartInfo.setTypeVarX(LyChartInfo.Type.TEXT);
            }
            // This chain decides the stored type; a relation field ends up as TEXT.
            if (fieldInfo instanceof LyNumberFieldInfo) {
                _chartInfo.setTypeVarX(LyChartInfo.Type.NUMBER);
            } else if (fieldInfo instanceof LyDateFieldInfo) {
                _chartInfo.setTypeVarX(LyChartInfo.Type.DATE);
            } else {
                _chartInfo.setTypeVarX(LyChartInfo.Type.TEXT);
            }
            return fieldInfo.getId();
        } else {
            _chartInfo.setTypeVarX(LyChartInfo.Type.TEXT);
            return null;
        }
    }

    /**
     * Returns the id of the selected group field, or null when the selector is disabled, nothing
     * is selected, or the id matches no field.
     */
    protected String getSelectedGroupField(LyFormField field) {
        LyRelation relation = (LyRelation) field.getFieldItem();
        int i;
        int n = relation.getLinkCount();
        LyLink link;
        String xmlFieldId;
        LyFieldInfo fieldInfo = null;

        // demandValueChanged2 and the builder disable this selector for REAL Y values, so no
        // grouping is stored for them.
        if (!field.isEnabled())
            return null;

        for (i = 0; i < n; i++) {
            link = relation.getLink(i);
            if (link.isSelected()) {
                // Group links carry the raw field id, so unlike the X and Y selectors no prefix is
                // cut off.
                xmlFieldId = link.getId();

                fieldInfo = _classInfo.getFieldInfo(xmlFieldId, false);
            }
        }
        if (fieldInfo == null)
            return null;

        return fieldInfo.getId();
    }

    /**
     * 
     * retourne le texte de l'option choisie (d'un ensemble de options).
     * 
     * @param field
     *            champ contenant le choix ou la liste
     * 
     * @return un String represantant l'option choisie
     */
    protected String getChoosenOption(LyFormField field) {
        // Returns the id of the first checked option of a LyChoice, or of the first selected
        // option of a LyList. For a null field, another item type or no selection it returns null.
        // When several options are checked, only the first one in add order counts.
        String ret;
        LyFieldItem item = null;

        if (field == null) {
            return null;
        }
        item = field.getFieldItem();
        if (item instanceof LyChoice) {
            LyChoice mychoice = (LyChoice) item;
            int i;
            int n = mychoice.getOptionCount();
            LyOption option;

            for (i = 0; i < n; i++) {
                option = mychoice.getOption(i);
                if (option.isChecked()) {
                    ret = option.getId();
                    return ret;
                }
            }
            return null;
        }

        else if (item instanceof LyList) {

            // List options are matched by their selected state rather than the checked state used
            // for choices.
            LyList mylist = (LyList) item;
            int i;
            int n = mylist.getListOptionCount();
            LyListOption listOption;

            for (i = 0; i < n; i++) {
                listOption = mylist.getListOption(i);
                if (listOption.isSelected()) {
                    ret = listOption.getId();
                    return ret;
                }
            }

            return null;
        }

        // Item types other than choices and lists give no option.
        return null;
    }

    /**
     * Retourne le LyFormField correspondant a l'id du champ indique.
     */
    protected LyFormField getFormField(String formFieldId) {
        // Searches the component made by the default builder, whose slot 0 holds whichever step
        // panel is currently shown.
        LyComponent
                form = _builder.getComponent();
        return (LyFormField) form.getComponent(formFieldId);

    }

    // //////////////////////////////////////////////////////////////////////////////
    // Attributs d'implémentation

    protected LyBuilder getDefaultBuilder() {
        // The default builder creates the wizard frame with its commands and keeps the step-one
        // area in _area1, which demandPrevious2 reinstalls.
        return new LyChartBuilder(this);
    }

    protected LyBuilder getSecondBuilder() {
        // Built once and reused. Each build still produces a new panel from the current
        // _chartInfo.
        if (_win2Builder == null) {
            _win2Builder = new _LyChartWin2Builder(this);
        }
        return _win2Builder;
    }

    protected LyBuilder getThirdBuilder() {
        if (_win3Builder == null) {
            _win3Builder = new _LyChartWin3Builder(this);
        }
        return _win3Builder;
    }

    protected LyBuilder getFourthBuilder() {
        // Valid only after resetArea4 has created the graphical controller; before that
        // _graphicalChartController is null.
        return _graphicalChartController.getBuilder();
    }

    /**
     * Creation de l'aire de la premiere fenetre
     */

    public LyArea resetArea1() {

        // Builds a fresh step-one area from the current _chartInfo and returns it without
        // installing it, so the caller decides where it goes.
        _LyChartWin1Builder _win1Builder;
        _win1Builder = new _LyChartWin1Builder(this);
        _win1Builder.build();
        LyArea area = (LyArea) _win1Builder.getComponent();
        setLastModified(new Date().getTime());
        return area;
    }

    /**
     * Shows step two: builds it from the saved step-one data, swaps it in for slot 0 and enables
     * command 0, which demandPrevious2 disables again.
     */
    public void resetArea2() {
        // Both interval flags restart as false. demandValueChanged2 and saveWin2 set them again
        // from the new panel's choices.
        _y_Interval = false;
        _x_Interval = false;
        _LyChartWin2Builder _win2Builder = (_LyChartWin2Builder) this
                .getSecondBuilder();
        _panel2 = (LyPanel) _win2Builder.build();
        // The outer frame is kept; only its first panel changes.
        LyArea area = (LyArea) ((LyChartBuilder) _builder).getComponent();
        LyPanel oldpanel = area.getPanel(0);
        area.removePanel(oldpanel);
        area.addPanel(_panel2);

        LyCommands commands = area.getCommands();
        LyCommand command0 = commands.getCommand(0);
        command0.setEnabled(true);
        setLastModified(new Date().getTime());
    }

    /**
     * Shows step three in slot 0. The builder reads the Y choices from _panel2, so step two must
     * have been built before this call.
     */
    public void resetArea3() {
        _LyChartWin3Builder _win3Builder = (_LyChartWin3Builder) this
                .getThirdBuilder();
        // _panel3 is replaced by the new panel, which saveWin3 and validateWin3 then read.
        _panel3 = (LyPanel) _win3Builder.build();
        LyArea area = (LyArea) ((LyChartBuilder) _builder).getComponent();
        LyPanel oldpanel = area.getPanel(0);
        area.removePanel(oldpanel);
        area.addPanel(_panel3);

        setLastModified(new Date().getTime());
    }

    /**
     * Ensures a graphical controller showing the current _chartInfo exists. A new controller is
     * created when there is none, when it lost its session or view, or when its view is hidden.
     * Otherwise the existing one rebuilds its chart panel in place.
     */
    protected void resetArea4() {
        boolean createView = false;
        LyArea area = null;

        // Creation de la fenetre si elle n'existe pas.
        if (_graphicalChartController == null
                || _graphicalChartController.getSession() == null
                || _graphicalChartController.getView() == null
                || (_graphicalChartController.getView() != null && _graphicalChartController
                        .getView().isVisible() == false)) {
            // The default graphical action is looked up only to decide below whether to share this
            // controller's behavior.
            LyApplication application = this.getApplication();
            LyAction defaultGraphicalChartBehaviorAction = application
                    .getAction("_graphicalChart");

            createView = true;
            // The new controller is created under this controller's grandparent, receives the same
            // object list and class, and gets this controller as its wizard.
            _graphicalChartController = new LyGraphicalChartController(_session,
                    _parent.getParent(), _graphicalChartAction,
                    _classInfo, this.getObjectList(), this);

            // Only when the default graphical action is in use does the chart controller take over
            // the wizard's behavior. Another action keeps its own.
            if (defaultGraphicalChartBehaviorAction == _graphicalChartAction)
                _graphicalChartController.setBehavior(this.getBehavior());
        }

        // The refresh path runs only for a controller that was already showing. A newly created
        // one builds its content when it is first used.
        if (createView == false) {
            LyView view = _graphicalChartController.getView();
            int[] size = view.getSize();
            // The size is pinned only for a LyDialog whose size has exactly two entries. Any other
            // view is left to resize itself.
            boolean resize = size == null || size.length != 2
                    || !(view instanceof LyDialog);
            boolean isResizable = true;

            // The dialog is fixed to its current width and height and made non-resizable while the
            // panel is replaced, so the rebuild does not change the window size; the saved
            // resizable flag is restored afterwards.
            if (resize == false) {
                ((LyDialog) view).setWidth(size[0]);
                ((LyDialog) view).setHeight(size[1]);
                isResizable = ((LyDialog) view).isResizable();
                ((LyDialog) view).setResizable(false);
            }

            _graphicalChartController.getComponent();
            // The chart info is handed over before the chart is built, because buildChart draws
            // from it.
            _graphicalChartController.setChartInfo(_chartInfo);

            // The fourth builder is the graphical controller's own builder, which
            // LyGraphicalChartBuilder's cast requires.
            LyGraphicalChartBuilder _win4Builder = (LyGraphicalChartBuilder) this.getFourthBuilder();
            LyPanel newpanel = _win4Builder.buildChart();
            area = (LyArea) _win4Builder.getComponent();
            LyPanel oldpanel = area.getPanel(0);
            area.removePanel(oldpanel);
            area.addPanel(newpanel);

            // The behavior fetched here must implement LyChartBehaviorInterface. It finishes the
            // chart only after the specific behaviors have been updated.
            LyChartBehaviorInterface behavior = (LyChartBehaviorInterface) _graphicalChartController.getBehavior();
            _win4Builder.updateSpecificBehaviors();
            behavior.completeChart(_graphicalChartController,
                    _graphicalChartController.getChartComponent());

            if (resize == false) {
                ((LyDialog) view).setResizable(isResizable);
            }
        }

        // The graphical controller is stamped on both paths.
        _graphicalChartController.setLastModified(new Date().getTime());
    }

    /**
     * Builds step one by hand: a multiple Y-field selector, a single X-field selector and a
     * graph-type list, each preselected from the outer _chartInfo so a return to step one shows
     * the previous choice.
     */
    class _LyChartWin1Builder extends LyFormBuilder {
        /**
         * constructor.
         */
        public _LyChartWin1Builder(LyChartController parent) {
            super(parent);
        }

        // //////////////////////////////////////////////////////////////////////////////
        // LyBuilder

        /**
         * Construction de la form.
         */
        public LyComponent build() {
            // The area is tagged with the controller id before being kept as this builder's
            // component.
            LyArea area = buildWin1Area();
            area.setController(_parent.getId());
            _component = area;
            return area;
        }

        // //////////////////////////////////////////////////////////////////////////////
        // Builder

        /**
         * Construit l'aire avec les panel auxquels il sera possible d'ajouter
         * plusieurs composants
         * 
         * @return LyArea composant ajoute dans la fenetre principal
         */
        protected LyArea buildWin1Area() {
            // The returned area stacks two bordered sub-areas: the field selectors on top, the
            // graph-type list below.
            LyArea area;
            LyArea topArea;
            LyArea bottomArea;
            LyForm form;
            LyForm bottomForm;
            LyFieldInfo fieldInfo;
            LyLink link;
            LyRelation fieldRelation;
            LyList list;
            LyListOption option;
            LyCaption caption;
            LyTip tip;
            LyClassInfo classInfo;

            // The outer area spans the remaining rows and fills both directions.
            area = new LyArea();
            topArea = new LyArea();
            bottomArea = new LyArea();

            form = new LyForm(_parent.getId());
            bottomForm = new LyForm(_parent.getId());
            LyChartController controller = (LyChartController) _parent;

            classInfo = controller.getClassInfo();

            {
                LyConstraint constraint = new LyConstraint();
                constraint.setRowSpan(-1);
                constraint.setRemainder(true);
                constraint.setFill(LyConstraintBase.Fill.BOTH);
                area.setConstraint(constraint);
            }

            // Creation du selecteur de champs, avec une LyRelation comme
            // fieldItem
            {
                // Y links are "link" plus the field id, the form getSelectedYFields expects when
                // it cuts four characters off. Links already listed in the chart info start
                // selected.
                fieldRelation = new LyRelation();
                LyChartBehaviorInterface behavior = (LyChartBehaviorInterface) controller
                        .getBehavior();

                // The candidate Y fields come from the behavior, so a behavior must be present
                // when step one is built.
                LyInfoList<LyFieldInfo> fieldsInfo = behavior.getYFields(
                        controller);
                int nFields = fieldsInfo.getSize();
                for (int i = 0; i < nFields; i++) {
                    fieldInfo = fieldsInfo.getInfo(i);
                    link = new LyLink("link" + fieldInfo.getId(),
                            fieldInfo.getName());
                    if ((LyChartController.this._chartInfo != null)
                            && (LyChartController.this._chartInfo
                                    .getSelectedYFieldsInfo() != null)
                            && (LyChartController.this._chartInfo
                                    .getSelectedYFieldsInfo().contains(
                                            fieldInfo.getId())))
                        link.setSelected(true);
                    fieldRelation.addLink(link);
                }
                // Several Y fields may be chosen; getSelectedYFields flags mixed types rather than
                // forbidding them.
                fieldRelation.setMultiple(true);

                // Fin Multifield
                LyFormField field = new LyFormField(LyChartController.SELECT_Y_FIELDS);
                caption = new LyCaption();
                caption.setLabel("LY_CHART_FIELD_Y");
                caption.setColon(true);
                LyConstraint constraint = new LyConstraint();
                constraint.setRemainder(true);
                constraint.setHAlign(LyConstraintBase.HAlign.LEFT);
                caption.setConstraint(constraint);
                tip = new LyTip();
                tip.setLabel("LY_CHART_FIELD_Y_TIP");
                field.setTip(tip);
                field.setCaption(caption);
                field.setFieldItem(fieldRelation);
                // The Y selector is mandatory and marked for checking, while the X selector below
                // is optional.
                field.setOptional(false);
                field.setNeedCheck(true);

                constraint = new LyConstraint();
                constraint.setRemainder(true);
                constraint.setHAlign(LyConstraintBase.HAlign.LEFT);
                field.setConstraint(constraint);

                form.addFormField(field);
            }

            // Creation du selecteur de champs, avec une LyRelation comme
            // fieldItem
            {
                // The class field count is replaced by the size of the behavior's X list before
                // the loop uses it.
                fieldRelation = new LyRelation();
                int nFields = classInfo.getFieldInfoCount();

                {
                    LyChartBehaviorInterface behavior = (LyChartBehaviorInterface) controller
                            .getBehavior();

                    LyInfoList<LyFieldInfo> fieldsInfo = behavior.getXFields(
                            controller);
                    nFields = fieldsInfo.getSize();
                    // A blank first link lets the user pick no X field; X links use the same
                    // "link" prefix as the Y links.
                    link = new LyLink("LY_NO_CHOICE", "            ");
                    fieldRelation.insertLink(link, 0);

                    for (int i = 0; i < nFields; i++) {
                        fieldInfo = fieldsInfo.getInfo(i);
                        link = new LyLink("link" + fieldInfo.getId(),
                                fieldInfo.getName());
                        if ((LyChartController.this._chartInfo != null)
                                && (LyChartController.this._chartInfo
                                        .getSelectedXFieldInfo() != null)
                                && (LyChartController.this._chartInfo
                                        .getSelectedXFieldInfo()
                                        .equals(fieldInfo.getId())))
                            link.setSelected(true);
                        fieldRelation.addLink(link);
                    }
                }

                // Single selection, though getSelectedXField still takes the last selected link it
                // sees.
                fieldRelation.setMultiple(false);

                // Fin Multifield
                LyFormField field = new LyFormField(LyChartController.SELECT_X_FIELD);
                caption = new LyCaption();
                caption.setLabel("LY_CHART_FIELD_X");
                caption.setColon(true);
                LyConstraint constraint = new LyConstraint();
                constraint.setRemainder(true);
                constraint.setHAlign(LyConstraintBase.HAlign.LEFT);
                caption.setConstraint(constraint);

                tip = new LyTip();
                tip.setLabel("LY_CHART_FIELD_X_TIP");
                field.setTip(tip);
                field.setCaption(caption);
                field.setFieldItem(fieldRelation);
                field.setOptional(true);

                // cas DATE - on ne veut pas du X
                if ((_chartInfo != null)
                        && (LyChartInfo.Type.DATE == _chartInfo.getTypeVarY())) {
                    // A date Y selection disables the X selector when the form is built, as
                    // demandValueChanged1 does on later changes.
                    field.setEditable(false);
                    field.setEnabled(false);
                }
                form.addFormField(field);
            }

            // Un choice, ou listbox?
            // Cas List
            {
                // Six visible rows, one selection. Each option id is SELECT_GRAPH_TYPE plus the
                // graph type, which saveWin1 takes apart again.
                list = new LyList();

                list.setNRows(6);

                list.setSelectionMode(LyList.SelectionMode.SINGLE);

                option = new LyListOption(
                        LyChartController.SELECT_GRAPH_TYPE + LyChartInfo.GraphType.STACK_BAR,
                        "LY_STACK_BAR");
                option.setImage("LY_CHART_STACK_BAR");
                // STACK_BAR is preselected when there is no chart info or it is the stored type.
                // Every other option is selected only on a match, so a chart info with no stored
                // type leaves the list empty and validateWin1 reports it.
                if (LyChartController.this._chartInfo == null
                        || LyChartController.this._chartInfo
                                .getSelectedGraphType() == LyChartInfo.GraphType.STACK_BAR)
                    option.setSelected(true);
                list.addListOption(option);

                option = new LyListOption(
                        LyChartController.SELECT_GRAPH_TYPE
                                + LyChartInfo.GraphType.BAR, "LY_BAR");
                option.setImage("LY_CHART_BAR");
                if ((LyChartController.this._chartInfo != null)
                        && (LyChartController.this._chartInfo
                                .getSelectedGraphType() == LyChartInfo.GraphType.BAR))
                    option.setSelected(true);
                list.addListOption(option);

                option = new LyListOption(
                        LyChartController.SELECT_GRAPH_TYPE + LyChartInfo.GraphType.PIE,
                        "LY_PIE");
                option.setImage("LY_CHART_PIE");
                if ((LyChartController.this._chartInfo != null)
                        && (LyChartController.this._chartInfo
                                .getSelectedGraphType() == LyChartInfo.GraphType.PIE))
                    option.setSelected(true);
                list.addListOption(option);

                option = new LyListOption(
                        LyChartController.SELECT_GRAPH_TYPE
                                + LyChartInfo.GraphType.SCATTER_PLOT,
                        "LY_SCATTER_PLOT");
                option.setImage("LY_CHART_SCATTER_PLOT");
                if ((LyChartController.this._chartInfo != null)
                        && (LyChartController.this._chartInfo
                                .getSelectedGraphType() == LyChartInfo.GraphType.SCATTER_PLOT))
                    option.setSelected(true);
                list.addListOption(option);

                option = new LyListOption(
                        LyChartController.SELECT_GRAPH_TYPE + LyChartInfo.GraphType.PLOT,
                        "LY_PLOT");
                option.setImage("LY_CHART_PLOT");
                if ((LyChartController.this._chartInfo != null)
                        && (LyChartController.this._chartInfo
                                .getSelectedGraphType() == LyChartInfo.GraphType.PLOT))
                    option.setSelected(true);
                list.addListOption(option);

                option = new LyListOption(
                        LyChartController.SELECT_GRAPH_TYPE
                                + LyChartInfo.GraphType.STACK_AREA,
                        "LY_STACK_AREA");
                option.setImage("LY_CHART_STACK_AREA");
                if ((LyChartController.this._chartInfo != null)
                        && (LyChartController.this._chartInfo
                                .getSelectedGraphType() == LyChartInfo.GraphType.STACK_AREA))
                    option.setSelected(true);
                list.addListOption(option);

                LyFormField field = new LyFormField(LyChartController.SELECT_GRAPH_TYPE);
                caption = new LyCaption();
                caption.setLabel("LY_CHART_GRAPH_CHOICE");
                caption.setColon(true);
                tip = new LyTip();
                tip.setLabel("LY_CHART_GRAPH_CHOICE_TIP");
                field.setTip(tip);
                field.setCaption(caption);
                field.setFieldItem(list);
                field.setOptional(false);
                bottomForm.addFormField(field);
            }

            {

                // One constraint object without fill is shared by both forms.
                LyConstraint constraint = new LyConstraint();
                constraint.setFill(LyConstraintBase.Fill.NONE);
                form.setConstraint(constraint);
                bottomForm.setConstraint(constraint);
            }

            // Both forms drop their own border and sit inside sub-areas with an inset border.
            topArea.setBorder(LyAreaBase.Border.IN);
            topArea.addPanel(form);
            form.setBorder(false);

            bottomArea.setBorder(LyAreaBase.Border.IN);
            bottomForm.setBorder(false);
            bottomArea.addPanel(bottomForm);

            // The order matters: demandPrevious2 reinstalls this whole area in slot 0 of the
            // frame.
            area.addPanel(topArea);
            area.addPanel(bottomArea);

            return area;
        }

        /**
         * Construction des commandes de la formulaire. Retourne null, car la
         * premiere fenetre ne comprend aucun bouton.
         */
        protected LyCommands buildCommands() {
            // No commands here; the frame built by LyChartBuilder holds the step buttons.
            return null;
        }

        // //////////////////////////////////////////////////////////////////////////////
        // Cycle de vie des champs

        /** Cycle de vie d'un champ de type text */
        public LyFieldItem buildText(LyTextFieldInfo textField, Object value) {
            // The field-type hooks return null in this builder and the two below, because each
            // builder creates its widgets directly instead of deriving them from class field
            // infos.
            return null;
        }

        /** Cycle de vie d'un champ de type date */
        public LyFieldItem buildDate(LyDateFieldInfo dateField, Object value) {
            return null;
        }

        /** Cycle de vie d'un champ de type number */
        public LyFieldItem buildNumber(LyNumberFieldInfo numberField,
                Object value) {
            return null;
        }

        /** Cycle de vie d'un champ de type relation */
        public LyFieldItem buildRelation(LyRelationFieldInfo relationField,
                Object value) {
            return null;
        }

        /** Cycle de vie d'un champ de type choice */
        public LyFieldItem buildChoice(LyChoiceFieldInfo choiceField,
                Object value) {
            return null;
        }

        /** Cycle de vie d'un champ de type file */
        public LyFieldItem buildFile(LyFileFieldInfo fileField, Object value) {
            return null;
        }
    }

    /**
     * Builds step two from the types saved by step one: the Y value type, the group field and the
     * Y interval row, then an X block when an X field exists, and a pie orientation block for PIE
     * charts.
     */
    class _LyChartWin2Builder extends LyFormBuilder {
        /**
         * constructor.
         */
        public _LyChartWin2Builder(LyChartController parent) {
            super(parent);
        }

        // //////////////////////////////////////////////////////////////////////////////
        // LyBuilder

        /**
         * Construction de la form.
         */
        public LyComponent build() {
            // Same wrapping as the other builders: the controller id is set and the area kept as
            // component.
            LyArea area = buildWin2Area();
            area.setController(_parent.getId());
            _component = area;
            return area;
        }

        // //////////////////////////////////////////////////////////////////////////////
        // Builder

        /**
         * Construit l'aire avec les panel auxquels il sera possible d'ajouter
         * plusieurs composants
         * 
         * @return LyArea composant ajoute dans la fenetre principal - type
         *         d'axe et parametres si type d'axe particulieres
         */
        protected LyArea buildWin2Area() {
            // Layout: a top area with the Y settings and the group field, an optional middle area
            // for X, an optional bottom area for pies.
            LyArea area;
            LyForm form;
            LyForm midForm;
            LyForm bottomForm;
            LyFormField field;
            LyChoice choice;
            LyOption option;
            LyCaption caption;
            LyConstraint capConstraint;
            LyTip tip;
            LyFieldInfo fieldInfo;
            LyLink link;
            LyFormField groupField;
            LyRelation fieldRelation;
            LyChartInfo.ValType valtype = null;
            String label;
            // The axis types read here were stored by saveWin1 through getSelectedYFields and
            // getSelectedXField.
            LyChartInfo.Type typeVarX = LyChartController.this._chartInfo
                    .getTypeVarX();
            LyChartInfo.Type typeVarY = LyChartController.this._chartInfo
                    .getTypeVarY();

            Object vals;
            String dateType;

            area = new LyArea();

            form = new LyForm(_parent.getId());
            midForm = new LyForm(_parent.getId());
            bottomForm = new LyForm(_parent.getId());

            LyChartController controller = (LyChartController) _parent;

            {
                LyConstraint constraint = new LyConstraint();
                constraint.setRowSpan(-1);
                constraint.setRemainder(true);
                constraint.setFill(LyConstraintBase.Fill.BOTH);
                area.setConstraint(constraint);
            }

            // Creation du choix sur les valeurs possibles pour le champ Y
            boolean IntYTypeValChecked = false;
            {
                // Y value-type choice: REAL, SUM_REAL, COUNT_INTERVAL and COUNT_REAL, in two
                // vertical columns. The option ids are ValType strings.
                choice = new LyChoice();
                choice.setFill(LyChoiceBase.Fill.VERTICAL);
                choice.setMaxSpan(2);

                // cas REAL
                LyOption realOption = new LyOption(
                        LyChartInfo.ValType.REAL.toString(),
                        "LY_REAL");
                // REAL is always enabled, but it is checked only when it is the stored type or
                // through the fallback below.
                if (LyChartInfo.ValType.REAL == LyChartController.this._chartInfo
                        .getYVal()) {
                    realOption.setChecked(true);
                }
                choice.addOption(realOption);

                // cas SUM_REAL: sum
                LyOption sumRealOption = new LyOption(
                        LyChartInfo.ValType.SUM_REAL.toString(),
                        "LY_SUM_REAL");

                // Sums need numeric Y fields. When enabled, SUM_REAL is checked for a stored
                // SUM_REAL or when no type has been stored yet.
                if (LyChartInfo.Type.NUMBER != typeVarY) {
                    sumRealOption.setEnabled(false);
                } else {

                    if (LyChartInfo.ValType.SUM_REAL == LyChartController.this._chartInfo
                            .getYVal()
                            || LyChartController.this._chartInfo.getYVal() == null) {
                        sumRealOption.setChecked(true);
                    }
                }
                choice.addOption(sumRealOption);

                // cas COUNT_INTERVAL: intervals
                LyOption countIntOption = new LyOption(
                        LyChartInfo.ValType.COUNT_INTERVAL.toString(),
                        "LY_COUNT_INTERVAL");
                // Intervals are offered only for DATE or NUMBER Y. They are preselected when
                // stored, or by default for dates, and IntYTypeValChecked then makes the interval
                // row editable.
                if ((typeVarY != LyChartInfo.Type.DATE)
                        && (typeVarY != LyChartInfo.Type.NUMBER)) {
                    countIntOption.setEnabled(false);
                } else {

                    if ((LyChartController.this._chartInfo.getYVal() == LyChartInfo.ValType.COUNT_INTERVAL)
                            || (LyChartController.this._chartInfo.getYVal() == null && (typeVarY == LyChartInfo.Type.DATE))) {
                        countIntOption.setChecked(true);
                        IntYTypeValChecked = true;
                    }
                }
                choice.addOption(countIntOption);

                // cas COUNT_REAL
                LyOption countRealOption = new LyOption(
                        LyChartInfo.ValType.COUNT_REAL.toString(),
                        "LY_COUNT_REAL");

                // Counting plain values is always enabled and is the default for TEXT Y when
                // nothing is stored.
                if ((LyChartController.this._chartInfo.getYVal() == LyChartInfo.ValType.COUNT_REAL)
                        || (LyChartController.this._chartInfo.getYVal() == null && (typeVarY == LyChartInfo.Type.TEXT))) {
                    countRealOption.setChecked(true);
                }

                choice.addOption(countRealOption);

                // Ensures one option is checked when the stored type's option was disabled or not
                // chosen. Example: a stored SUM_REAL with Y fields that are now text checks
                // nothing above, so REAL is checked here.
                if (!realOption.isChecked() && !sumRealOption.isChecked()
                        && !countIntOption.isChecked()
                        && !countRealOption.isChecked()) {
                    if (typeVarY == LyChartInfo.Type.DATE) {
                        countIntOption.setChecked(true);
                        IntYTypeValChecked = true;
                    } else if (typeVarY == LyChartInfo.Type.NUMBER) {
                        sumRealOption.setChecked(true);
                    } else {
                        realOption.setChecked(true);
                    }
                }

                field = new LyFormField(Y_TYPE_VALUES);
                caption = new LyCaption();
                caption.setLabel("LY_CHART_Y_VAL");
                caption.setColon(true);
                capConstraint = new LyConstraint();
                capConstraint
                        .setHAlign(LyConstraintBase.HAlign.LEFT);
                caption.setConstraint(capConstraint);
                tip = new LyTip();
                tip.setLabel("LY_CHART_Y_VAL_TIP");
                field.setTip(tip);
                field.setCaption(caption);
                field.setFieldItem(choice);
                field.setOptional(false);
                // Marked as a required, checked field. Its changes reach demandValueChanged2 as
                // type 2 demands.
                field.setNeedCheck(true);

                {
                    LyConstraint constraint = new LyConstraint();
                    constraint.setHAlign(LyConstraintBase.HAlign.LEFT);
                    field.setConstraint(constraint);
                }

                form.addFormField(field);
            }

            // Creation du selecteur de champs, avec une LyRelation comme
            // fieldItem
            {
                // Group candidates come from the behavior. A blank first link allows no grouping,
                // and links carry raw field ids, as getSelectedGroupField expects.
                LyChartBehaviorInterface behavior = (LyChartBehaviorInterface) controller
                        .getBehavior();
                fieldRelation = new LyRelation();
                LyInfoList<LyFieldInfo> fieldsInfo = behavior.getGroupFields(controller);
                int nFields = fieldsInfo.getSize();

                link = new LyLink("LY_NO_CHOICE",
                        "            ");
                fieldRelation.insertLink(link, 0);
                for (int i = 0; i < nFields; i++) {
                    fieldInfo = fieldsInfo.getInfo(i);
                    link = new LyLink(fieldInfo.getId(),
                            fieldInfo.getName());
                    if ((LyChartController.this._chartInfo.getSelectedGroupFieldInfo() != null)
                            && LyChartController.this._chartInfo
                                    .getSelectedGroupFieldInfo().equals(
                                            fieldInfo.getId()))
                        link.setSelected(true);
                    fieldRelation.addLink(link);
                }

                fieldRelation.setMultiple(false);

                // Fin Multifield
                groupField = new LyFormField(SELECT_GROUP_FIELD);
                caption = new LyCaption();
                caption.setLabel("LY_CHART_FIELD_GROUP");
                caption.setColon(true);
                LyConstraint constraint = new LyConstraint();
                constraint
                        .setHAlign(LyConstraintBase.HAlign.LEFT);
                caption.setConstraint(constraint);
                tip = new LyTip();
                tip.setLabel("LY_CHART_FIELD_GROUP_TIP");
                groupField.setTip(tip);
                groupField.setCaption(caption);
                groupField.setFieldItem(fieldRelation);
                groupField.setOptional(true);
                form.addFormField(groupField);
                // valtype is assigned inside the condition. The selector starts disabled when the
                // stored Y type is REAL, as demandValueChanged2 does on later changes.
                if ((_chartInfo != null) && (valtype = _chartInfo.getYVal()) == LyChartInfo.ValType.REAL)
                    groupField.setEnabled(false);
            }

            // format de la date de la requete pour le unit type
            LyChartInfo.Type with = LyChartController.this._chartInfo
                    .getTypeVarY();
            // For date Y fields, makeYDateType derives a single date-type string from the selected
            // fields, and the unit options and widgets are chosen from that string.
            dateType = null;
            if (with == LyChartInfo.Type.DATE) {
                Vector<String> YVarsSelected = LyChartController.this._chartInfo
                        .getSelectedYFieldsInfo();

                dateType = LyGraphicalChartBuilder.makeYDateType(YVarsSelected,
                        LyChartController.this._classInfo,
                        LyChartController.this._chartInfo);
            }

            // Creation du choix sur les unites d'intervalles
            if (typeVarY == LyChartInfo.Type.DATE) {
                // Unit choice for date intervals. A type containing "DATE" gets years, months and
                // days; any type other than exactly "DATE" gets hours and minutes; "DATE_TIME" and
                // "TIME" also get seconds. So "DATE" gives three units, "DATE_TIME" six, "TIME"
                // three.
                choice = new LyChoice();
                choice.setFill(LyChoiceBase.Fill.VERTICAL);
                choice.setMaxSpan(3);

                // cas date ou dateTime
                if (dateType.contains("DATE")) {
                    // Years
                    option = new LyOption(Y_TYPE_INTS + LyIntervals.TimeUnit.YEARS, "LY_YEARS");
                    // Each unit is checked when its TimeUnit string equals the third stored Y
                    // interval entry.
                    if ((LyChartController.this._chartInfo.getYIntervals() != null)
                            && (LyChartController.this._chartInfo
                                    .getYIntervals().length >= 3)
                            && (LyIntervals.TimeUnit.YEARS.toString().equals(LyChartController.this._chartInfo
                                    .getYIntervals()[2])))
                        option.setChecked(true);
                    choice.addOption(option);

                    // MONTHS
                    option = new LyOption(Y_TYPE_INTS + LyIntervals.TimeUnit.MONTHS, "LY_MONTHS");
                    if ((LyChartController.this._chartInfo.getYIntervals() != null)
                            && (LyChartController.this._chartInfo
                                    .getYIntervals().length >= 3)
                            && (LyIntervals.TimeUnit.MONTHS.toString().equals(LyChartController.this._chartInfo
                                    .getYIntervals()[2])))
                        option.setChecked(true);
                    // With no stored intervals MONTHS is checked, and for types other than "DATE"
                    // HOURS as well. getChoosenOption returns the first checked option in add
                    // order, so MONTHS wins, since it is added before HOURS.
                    if (LyChartController.this._chartInfo.getYIntervals() == null)
                        option.setChecked(true);
                    choice.addOption(option);

                    // DAYS
                    option = new LyOption(Y_TYPE_INTS + LyIntervals.TimeUnit.DAYS, "LY_DAYS");
                    if ((LyChartController.this._chartInfo.getYIntervals() != null)
                            && (LyChartController.this._chartInfo
                                    .getYIntervals().length >= 3)
                            && (LyIntervals.TimeUnit.DAYS.toString().equals(LyChartController.this._chartInfo
                                    .getYIntervals()[2])))
                        option.setChecked(true);
                    choice.addOption(option);
                }

                // HOURS
                if (!dateType.equals("DATE")) {
                    // Hours and minutes belong to any date type except a plain "DATE".
                    option = new LyOption(Y_TYPE_INTS + LyIntervals.TimeUnit.HOURS, "LY_HOURS");

                    if ((LyChartController.this._chartInfo.getYIntervals() != null)
                            && (LyChartController.this._chartInfo
                                    .getYIntervals().length >= 3)
                            && (LyIntervals.TimeUnit.HOURS.toString().equals(LyChartController.this._chartInfo
                                    .getYIntervals()[2])))
                        option.setChecked(true);
                    if (LyChartController.this._chartInfo.getYIntervals() == null)
                        option.setChecked(true);

                    choice.addOption(option);
                }

                // MINS
                if (!dateType.equals("DATE")) {
                    option = new LyOption(Y_TYPE_INTS + LyIntervals.TimeUnit.MINS, "LY_MINS");

                    if ((LyChartController.this._chartInfo.getYIntervals() != null)
                            && (LyChartController.this._chartInfo
                                    .getYIntervals().length >= 3)
                            && (LyIntervals.TimeUnit.MINS.toString().equals(LyChartController.this._chartInfo
                                    .getYIntervals()[2])))
                        option.setChecked(true);
                    choice.addOption(option);
                }

                // SECS
                if ((dateType.equals("DATE_TIME")) || dateType.equals("TIME")) {
                    option = new LyOption(Y_TYPE_INTS + LyIntervals.TimeUnit.SECS, "LY_SECS");

                    if ((LyChartController.this._chartInfo.getYIntervals() != null)
                            && (LyChartController.this._chartInfo
                                    .getYIntervals().length >= 3)
                            && (LyIntervals.TimeUnit.SECS.toString().equals(LyChartController.this._chartInfo
                                    .getYIntervals()[2])))
                        option.setChecked(true);
                    choice.addOption(option);
                }

                // The unit field is editable only for COUNT_INTERVAL, whether stored or
                // preselected on this build.
                field = new LyFormField(Y_TYPE_INTS);
                caption = new LyCaption();
                caption.setLabel("LY_TYPE_INTS");
                caption.setColon(true);
                caption.setConstraint(capConstraint);
                field.setCaption(caption);
                field.setFieldItem(choice);
                field.setOptional(true);

                // Editability is decided from the chart info and the preselection, not from
                // _y_Interval, which resetArea2 has just cleared.
                field.setEditable((LyChartController.this._chartInfo.getYVal() == LyChartInfo.ValType.COUNT_INTERVAL)
                        || IntYTypeValChecked);
                form.addFormField(field);

                // For date intervals the length is a plain count of units with no decimals, "1"
                // unless a length is stored.
                field = new LyFormField(LG_INT_Y_AREA);
                label = "LY_LENGTH_INT";
                if ((LyChartController.this._chartInfo.getYIntervals() != null)
                        && (LyChartController.this._chartInfo
                                .getYIntervals().length >= 2)) {
                    vals = LyChartController.this._chartInfo.getYIntervals()[1];
                } else
                    vals = "1";

                addFieldND(form, field, label, LyChartInfo.Type.NUMBER, (short) 0, dateType, null, vals);

                field.setEditable((LyChartController.this._chartInfo.getYVal() == LyChartInfo.ValType.COUNT_INTERVAL)
                        || IntYTypeValChecked);

            } else {
                // Non-date Y gets a length field of the Y type. addFieldND adds nothing for TEXT,
                // and demandValueChanged2 guards that case with null checks.
                field = new LyFormField(LG_INT_Y_AREA);
                label = "LY_LENGTH_INT";
                if ((LyChartController.this._chartInfo.getYIntervals() != null)
                        && (LyChartController.this._chartInfo
                                .getYIntervals().length >= 2)) {
                    vals = LyChartController.this._chartInfo.getYIntervals()[1];
                } else
                    vals = "1";

                addFieldND(form, field, label, typeVarY, _ydec, dateType, null, vals);
                field.setEditable((LyChartController.this._chartInfo.getYVal() == LyChartInfo.ValType.COUNT_INTERVAL)
                        || IntYTypeValChecked);
            }

            {
                // The border field holds the start of the first interval, pre-filled through
                // addFieldND from the first object's value of the first Y field.
                field = new LyFormField(BORDER_INT_Y);
                tip = new LyTip();
                tip.setLabel("LY_BORDER_INT_TIP");
                field.setTip(tip);
                label = "LY_BORDER_INT";

                // Element 0 is read without a check, because validateWin1 refuses to leave step
                // one with no Y field.
                fieldInfo = LyChartController.this._classInfo
                        .getFieldInfo(LyChartController.this._chartInfo
                                .getSelectedYFieldsInfo().elementAt(0), false);

                vals = null;
                // For date types containing "DATE", the default start is the first day of the
                // month of the first object's value.
                if ((typeVarY == LyChartInfo.Type.DATE)
                        && (dateType.contains("DATE"))) {
                    vals = firstDayOfMonth(fieldInfo, null);
                }
                // A stored start replaces that default.
                if ((LyChartController.this._chartInfo.getYIntervals() != null)
                        && (LyChartController.this._chartInfo
                                .getYIntervals().length >= 1)) {
                    vals = LyChartController.this._chartInfo.getYIntervals()[0];
                }
                // addFieldND lets the value passed here override the object value and leaves the
                // field read-only. The line below then sets the editability that is actually used.
                addFieldND(form, field, label, typeVarY, _ydec, dateType, fieldInfo, vals);

                field.setEditable((LyChartController.this._chartInfo.getYVal() == LyChartInfo.ValType.COUNT_INTERVAL)
                        || IntYTypeValChecked);
            }

            // The Y settings go into the first bordered sub-area.
            LyArea topArea = new LyArea();
            topArea.setBorder(LyAreaBase.Border.IN);
            form.setBorder(false);
            topArea.addPanel(form);
            area.addPanel(topArea);

            // The X block is built only when step one stored an X field. Otherwise none of the X
            // ids exist in _panel2.
            if (LyChartController.this._chartInfo.getSelectedXFieldInfo() != null) {
                // Creation du choix sur les valeurs possibles pour le champ X
                {
                    // X value-type choice with REAL and INTERVAL. REAL is checked when stored or
                    // when nothing is stored.
                    choice = new LyChoice();

                    // cas REAL
                    boolean IntXTypeValChecked = false;
                    LyOption optionX1 = new LyOption(
                            LyChartInfo.ValType.REAL.toString(),
                            "LY_REAL");

                    if ((LyChartController.this._chartInfo.getXVal() == LyChartInfo.ValType.REAL)
                            || (LyChartController.this._chartInfo.getXVal() == null)) {
                        optionX1.setChecked(true);
                    }
                    choice.addOption(optionX1);

                    // cas INTERVALS
                    LyOption optionX2 = new LyOption(
                            LyChartInfo.ValType.INTERVAL.toString(),
                            "LY_INTERVAL");

                    choice.addOption(optionX2);

                    // INTERVAL is offered only for DATE or NUMBER X and is checked only when
                    // stored, which also makes the interval fields editable.
                    if ((typeVarX != LyChartInfo.Type.DATE)
                            && (typeVarX != LyChartInfo.Type.NUMBER)) {
                        optionX2.setEnabled(false);
                    } else {

                        if (LyChartController.this._chartInfo.getXVal() == LyChartInfo.ValType.INTERVAL) {
                            optionX2.setChecked(true);
                            IntXTypeValChecked = true;
                        }

                    }

                    // Guarantees one checked option, for instance when INTERVAL was stored but the
                    // new X field is text.
                    if (!optionX1.isChecked() && !optionX2.isChecked()) {
                        optionX1.setChecked(true);
                    }

                    field = new LyFormField(X_TYPE_VALUES);
                    caption = new LyCaption();
                    caption.setLabel("LY_CHART_X_VAL");
                    caption.setColon(true);
                    caption.setConstraint(capConstraint);
                    tip = new LyTip();
                    tip.setLabel("LY_CHART_X_VAL_TIP");
                    field.setTip(tip);
                    field.setCaption(caption);
                    field.setFieldItem(choice);
                    field.setOptional(false);
                    field.setNeedCheck(true);
                    midForm.addFormField(field);

                    // The date type is recomputed from the X date field, replacing the Y-derived
                    // string for the X widgets below.
                    typeVarX = LyChartController.this._chartInfo.getTypeVarX();
                    if (typeVarX == LyChartInfo.Type.DATE) {
                        LyDateFieldInfo infoDate = (LyDateFieldInfo) LyChartController.this._classInfo
                                .getFieldInfo(
                                        LyChartController.this._chartInfo
                                                .getSelectedXFieldInfo(), false);
                        dateType = infoDate.getType().toString();
                    }

                    // X units follow the same rules as the Y units but are added in a different
                    // order: years, hours, months, minutes, days, seconds.
                    if (typeVarX == LyChartInfo.Type.DATE) {
                        choice = new LyChoice();
                        choice.setFill(LyChoiceBase.Fill.VERTICAL);
                        choice.setMaxSpan(3);

                        // cas date ou dateTime
                        if (dateType.contains("DATE")) {
                            // Years
                            option = new LyOption(X_TYPE_INTS + LyIntervals.TimeUnit.YEARS, "LY_YEARS");
                            // Each unit is matched against the third stored X interval entry.
                            if ((LyChartController.this._chartInfo.getXIntervals() != null)
                                    && (LyChartController.this._chartInfo
                                            .getXIntervals().length >= 3)
                                    && ("YEARS".equals(LyChartController.this._chartInfo
                                            .getXIntervals()[2]))) {
                                option.setChecked(true);
                            }
                            choice.addOption(option);
                        }

                        // HOURS
                        if (!dateType.equals("DATE")) {
                            option = new LyOption(X_TYPE_INTS + LyIntervals.TimeUnit.HOURS, "LY_HOURS");
                            if ((LyChartController.this._chartInfo.getXIntervals() != null)
                                    && (LyChartController.this._chartInfo
                                            .getXIntervals().length >= 3)
                                    && ("HOURS".equals(LyChartController.this._chartInfo
                                            .getXIntervals()[2]))) {
                                option.setChecked(true);
                            }
                            // With no stored intervals both HOURS and MONTHS start checked for a
                            // "DATE_TIME" field, and getChoosenOption returns HOURS because it is
                            // added first. A plain "DATE" field has only MONTHS checked.
                            if (LyChartController.this._chartInfo
                                    .getXIntervals() == null) {
                                option.setChecked(true);
                            }
                            choice.addOption(option);
                        }

                        // MONTHS
                        if (dateType.contains("DATE")) {
                            option = new LyOption(X_TYPE_INTS + LyIntervals.TimeUnit.MONTHS, "LY_MONTHS");
                            if ((LyChartController.this._chartInfo.getXIntervals() != null)
                                    && (LyChartController.this._chartInfo
                                            .getXIntervals().length >= 3)
                                    && ("MONTHS".equals(LyChartController.this._chartInfo
                                            .getXIntervals()[2])))
                                option.setChecked(true);
                            if (LyChartController.this._chartInfo
                                    .getXIntervals() == null)
                                option.setChecked(true);
                            choice.addOption(option);

                        }

                        // MINS
                        if (!dateType.equals("DATE")) {
                            option = new LyOption(X_TYPE_INTS + LyIntervals.TimeUnit.MINS, "LY_MINS");

                            if ((LyChartController.this._chartInfo.getXIntervals() != null)
                                    && (LyChartController.this._chartInfo
                                            .getXIntervals().length >= 3)
                                    && ("MINS".equals(LyChartController.this._chartInfo
                                            .getXIntervals()[2])))
                                option.setChecked(true);
                            choice.addOption(option);
                        }

                        // DAYS
                        if (dateType.contains("DATE")) {
                            option = new LyOption(X_TYPE_INTS + LyIntervals.TimeUnit.DAYS, "LY_DAYS");

                            if ((LyChartController.this._chartInfo.getXIntervals() != null)
                                    && (LyChartController.this._chartInfo
                                            .getXIntervals().length >= 3)
                                    && ("DAYS".equals(LyChartController.this._chartInfo
                                            .getXIntervals()[2])))
                                option.setChecked(true);
                            choice.addOption(option);

                        }

                        // SECS
                        if ((dateType.equals("DATE_TIME"))
                                || (dateType.equals("TIME"))) {
                            option = new LyOption(X_TYPE_INTS + LyIntervals.TimeUnit.SECS, "LY_SECS");

                            if ((LyChartController.this._chartInfo.getXIntervals() != null)
                                    && (LyChartController.this._chartInfo
                                            .getXIntervals().length >= 3)
                                    && ("SECS".equals(LyChartController.this._chartInfo
                                            .getXIntervals()[2])))
                                option.setChecked(true);
                            choice.addOption(option);
                        }

                        // The X unit field is editable only when INTERVAL is stored or was
                        // preselected on this build.
                        field = new LyFormField(X_TYPE_INTS);
                        caption = new LyCaption();
                        caption.setLabel("LY_TYPE_INTS");
                        caption.setColon(true);
                        caption.setConstraint(capConstraint);
                        field.setCaption(caption);
                        field.setFieldItem(choice);
                        field.setOptional(true);

                        // As on the Y side, editability comes from the stored and preselected type
                        // and not from _x_Interval.
                        field.setEditable((LyChartController.this._chartInfo.getXVal() == LyChartInfo.ValType.INTERVAL)
                                || IntXTypeValChecked);
                        midForm.addFormField(field);

                        // For date intervals the X length counts units with no decimals and
                        // defaults to "1".
                        field = new LyFormField(LG_INT_X_AREA);
                        label = "LY_LENGTH_INT";
                        if ((LyChartController.this._chartInfo.getXIntervals() != null)
                                && (LyChartController.this._chartInfo
                                        .getXIntervals().length >= 2)) {
                            vals = LyChartController.this._chartInfo
                                    .getXIntervals()[1];
                        } else
                            vals = "1";

                        addFieldND(midForm, field, label, LyChartInfo.Type.NUMBER,
                                (short) 0, dateType, null, vals);

                        field.setEditable((LyChartController.this._chartInfo.getXVal() == LyChartInfo.ValType.INTERVAL)
                                || IntXTypeValChecked);

                    } else {
                        // Cas longueur d'intervalle
                        {
                            // For a non-date X field the length widget follows the X type. No unit
                            // field exists, so the stored unit entry stays null.
                            field = new LyFormField(LG_INT_X_AREA);
                            label = "LY_LENGTH_INT";
                            if ((LyChartController.this._chartInfo.getXIntervals() != null)
                                    && (LyChartController.this._chartInfo
                                            .getXIntervals().length >= 2)) {
                                vals = LyChartController.this._chartInfo
                                        .getXIntervals()[1];
                            } else
                                vals = "1";
                            addFieldND(midForm, field, label, typeVarX, _xdec,
                                    dateType, null, vals);

                            field.setEditable((LyChartController.this._chartInfo.getXVal() == LyChartInfo.ValType.INTERVAL)
                                    || IntXTypeValChecked);
                        }
                    }

                    {

                        {
                            // Start of the first X interval, pre-filled from the first object's
                            // value of the X field, replaced by the first-of-month default for
                            // date types, then by a stored start.
                            field = new LyFormField(BORDER_INT_X);
                            tip = new LyTip();
                            tip.setLabel("LY_BORDER_INT_TIP");
                            field.setTip(tip);
                            label = "LY_BORDER_INT";
                            fieldInfo = LyChartController.this._classInfo
                                    .getFieldInfo(
                                            LyChartController.this._chartInfo
                                                    .getSelectedXFieldInfo(),
                                            false);
                            vals = null;
                            // The same first-of-month default as on the Y side, using the X
                            // field's date type.
                            if ((typeVarX == LyChartInfo.Type.DATE)
                                    && (dateType.contains("DATE"))) {
                                vals = firstDayOfMonth(fieldInfo, null);
                            }
                            if ((LyChartController.this._chartInfo.getXIntervals() != null)
                                    && (LyChartController.this._chartInfo
                                            .getXIntervals().length >= 1)) {
                                vals = LyChartController.this._chartInfo
                                        .getXIntervals()[0];
                            }
                            addFieldND(midForm, field, label, typeVarX, _xdec,
                                    dateType, fieldInfo, vals);

                            field.setEditable((LyChartController.this._chartInfo.getXVal() == LyChartInfo.ValType.INTERVAL)
                                    || IntXTypeValChecked);
                        }
                    }

                }

                // Affichage conditionnel si un champ X
                {
                    // The X settings get their own bordered sub-area.
                    LyArea topMidArea = new LyArea();
                    topMidArea.setBorder(LyAreaBase.Border.IN);
                    midForm.setBorder(false);
                    topMidArea.addPanel(midForm);
                    area.addPanel(topMidArea);
                }
            }

            // display if camembert selected; enabled only if field X defined
            if (LyChartController.this._chartInfo.getSelectedGraphType() == LyChartInfo.GraphType.PIE) {

                // Pies by X need an X field. Without one, "by Y" is forced checked and the field
                // disabled.
                boolean enable = true;
                if (LyChartController.this._chartInfo.getSelectedXFieldInfo() == null) {
                    enable = false;
                }

                // creation des valeurs possibles
                choice = new LyChoice();
                choice.setFill(LyChoiceBase.Fill.VERTICAL);
                choice.setMaxSpan(2);

                // cas PIE BY X
                option = new LyOption(
                        PIES_BY_X,
                        "LY_PIES_BY_X");
                // Example: getPieBy() false with an X field checks "by X". Without an X field this
                // option is never checked.
                option.setChecked(!LyChartController.this._chartInfo
                        .getPieBy() && enable);
                choice.addOption(option);

                // cas PIE BY Y
                option = new LyOption(
                        PIES_BY_Y,
                        "LY_PIES_BY_Y");
                // Exactly one of the two options ends up checked, since the two expressions are
                // complements.
                option.setChecked(LyChartController.this._chartInfo
                        .getPieBy() || !enable);
                choice.addOption(option);

                field = new LyFormField(PIES_BY);
                caption = new LyCaption();
                caption.setColon(true);
                caption.setConstraint(capConstraint);
                caption.setLabel("LY_TYPE_PIE");
                field.setCaption(caption);
                field.setFieldItem(choice);
                field.setOptional(false);
                // A disabled field still carries its checked option, which saveWin2 reads as "by
                // Y".
                field.setEnabled(enable);
                bottomForm.addFormField(field);
                bottomForm.setBorder(false);

                LyArea bottomAreaPie = new LyArea();
                bottomAreaPie.setBorder(LyAreaBase.Border.IN);
                bottomAreaPie.addPanel(bottomForm);
                area.addPanel(bottomAreaPie);
            }

            {
                // Each form gets its own constraint without fill, unlike step one, which shares
                // one object.
                LyConstraint constraintForms = new LyConstraint();
                constraintForms.setFill(LyConstraintBase.Fill.NONE);
                form.setConstraint(constraintForms);

                constraintForms = new LyConstraint();
                constraintForms.setFill(LyConstraintBase.Fill.NONE);
                midForm.setConstraint(constraintForms);

                constraintForms = new LyConstraint();
                constraintForms.setFill(LyConstraintBase.Fill.NONE);
                bottomForm.setConstraint(constraintForms);

            }

            return area;
        }

        /**
         * Adds a number or date widget captioned with label. Its initial text is the first
         * object's value of fieldInfo, when given, and vals replaces that text when non-null.
         * Types other than NUMBER and DATE add nothing, so the field stays out of the form.
         */
        protected void addFieldND(LyForm form, LyFormField field,
                String label, LyChartInfo.Type with, short decimals, String dateType, LyFieldInfo fieldInfo, Object vals) {

            LyCaption caption = new LyCaption();
            Object real = null;
            caption.setLabel(label);
            caption.setColon(true);
            LyConstraint capConstraint = new LyConstraint();
            capConstraint.setHAlign(LyConstraintBase.HAlign.LEFT);
            caption.setConstraint(capConstraint);
            field.setCaption(caption);

            // The object value is looked up only when a field info is passed; the length fields
            // pass none.
            if ((fieldInfo != null)) {

                // On recupere la valeur de l'objet
                LyObjectList objectList = LyChartController.this
                        .getObjectList();
                Object object_;
                real = null;

                // Only the first object of the list supplies the value. An empty list or a null
                // first object leaves real null.
                if (objectList != null && objectList.getSize() > 0) {
                    object_ = objectList.getObject(0);

                    if (object_ != null)
                        real = LyChartController.this._classInfo.getValue(
                                object_, fieldInfo);
                }
            }

            // Number widget with the requested decimals. Arrows are hidden when the LyNumber
            // default turns them off.
            if (with == LyChartInfo.Type.NUMBER) {
                LyNumber num = new LyNumber();
                if (!LyNumber.SHOW_ARROWS)
                    num.showArrows(false);

                num.setDecimals(decimals);
                if (real != null) {
                    // Labels the widget rejects are ignored, so the widget keeps its previous
                    // text.
                    try {
                        num.setLabel(real.toString());
                    }
                    catch (Exception ex1) {
                    }
                }
                
                // A non-null vals, such as a stored length or start, wins over the object's value.
                if (vals != null) {
                    try {
                        num.setLabel(vals.toString());
                    }
                    catch (Exception ex2) {
                    }
                }
                
                field.setFieldItem(num);
                // The field starts read-only. Every caller in this builder then sets the
                // editability it needs.
                field.setEditable(false);
                form.addFormField(field);
                // Only fields without a field info, the interval lengths, get a minimum of 0.
                if (fieldInfo == null) {
                    num.setVMin(0.0);
                }
            }

            // Date widget. Its type is set from dateType only when an object value exists.
            if (with == LyChartInfo.Type.DATE) {
                LyDate date = new LyDate();
                if (!LyDate.SHOW_ARROWS)
                    date.showArrows(false);

                // "0" is the fallback text and is replaced by the object's value formatted by the
                // date field info.
                String placeinfield = "0";
                if (real != null) {
                    LyDateFieldInfo infoDate = (LyDateFieldInfo) fieldInfo;
                    placeinfield = infoDate.toString(real);
                    date.setType(LyDate.getType(dateType));
                }
                if (real != null) {
                    try {
                        date.setLabel(placeinfield);
                    }
                    catch (Exception e1) {
                        
                    }
                }
                
                // When the stored text is rejected, the label falls back to the object's value or
                // "0".
                if (vals != null) {
                    try {
                        date.setLabel(vals.toString());
                    }
                    catch (Exception e2) {
                        date.setLabel(placeinfield);
                    }
                }

                field.setFieldItem(date);
                field.setEditable(false);
                form.addFormField(field);
            }

        }

        /**
         * premier jour du mois
         * 
         * @param fieldInfo information sur le champ
         * @param dateCalendar calendrier a utiliser, cree si null
         * @return renvoie le premier du mois d'après la date existante
         */
        protected String firstDayOfMonth(LyFieldInfo fieldInfo,
                Calendar dateCalendar) {

            // Returns the first day of the month of the first object's value for this date field,
            // written in the environment's first date format. A value on the 17th of a month gives
            // the 1st of that month. Without objects it formats new Date(0); a parsing failure
            // returns null.
            LyDateFieldInfo infoDate = (LyDateFieldInfo) fieldInfo;
            LyObjectList objectList = LyChartController.this.getObjectList();
            Object object_;
            Object real = null;

            // The value of the first object of the list is the only one considered.
            if (objectList != null && objectList.getSize() > 0) {
                object_ = objectList.getObject(0);

                real = LyChartController.this._classInfo.getValue(object_,
                        fieldInfo);
            }

            // A null value, including an empty object list, takes the else branch.
            if (real != null) {
                try {
                    // The value is turned into text by the field info, then parsed back with the
                    // field's own date format to obtain a Date.
                    Date myDate = LyDateFormatter.parse(infoDate.toString(real),
                            infoDate.getStringDateFormat());

                    // The calendar comes from the environment when the caller passes none; every
                    // call in this class passes null.
                    if (dateCalendar == null) {
                        dateCalendar = LyChartController.this.getEnvironment().calendarFactory();
                    }

                    dateCalendar.setTime(myDate);
                    // Only the day is changed; month, year and time of day stay as parsed.
                    dateCalendar.set(Calendar.DAY_OF_MONTH, 1);

                    return LyDateFormatter.format(dateCalendar.getTime(),
                            LyChartController.this.getEnvironment()
                                    .getStringDateFormat(0));
                }
                catch (Exception e) {
                    // Any failure while parsing or formatting gives null, so the border field is
                    // then filled only from the object value or a stored start.
                    return null;
                }
            } else {
                // new Date(0) is the Java epoch instant, formatted with the same environment
                // format.
                return LyDateFormatter
                        .format(new Date(0), LyChartController.this.getEnvironment()
                                .getStringDateFormat(0));
            }
        }

        /**
         * Construction des commandes de la formulaire. Retourne null, car la
         * fenetre ne comprend aucun bouton.
         */
        protected LyCommands buildCommands() {
            // No commands here either; the step buttons belong to the frame.
            return null;
        }

        // //////////////////////////////////////////////////////////////////////////////
        // Cycle de vie des champs

        /** Cycle de vie d'un champ de type text */
        public LyFieldItem buildText(LyTextFieldInfo textField, Object value) {
            // As in step one, these hooks return null because the widgets are built by hand.
            return null;
        }

        /** Cycle de vie d'un champ de type date */
        public LyFieldItem buildDate(LyDateFieldInfo dateField, Object value) {
            return null;
        }

        /** Cycle de vie d'un champ de type number */
        public LyFieldItem buildNumber(LyNumberFieldInfo numberField,
                Object value) {
            return null;
        }

        /** Cycle de vie d'un champ de type relation */
        public LyFieldItem buildRelation(LyRelationFieldInfo relationField,
                Object value) {
            return null;
        }

        /** Cycle de vie d'un champ de type choice */
        public LyFieldItem buildChoice(LyChoiceFieldInfo choiceField,
                Object value) {
            return null;
        }

        /** Cycle de vie d'un champ de type file */
        public LyFieldItem buildFile(LyFileFieldInfo fileField, Object value) {
            return null;
        }

    }

    /**
     * Builds step three: a title field, then for charts other than pies the axis titles and
     * bounds, then the display options. Defaults come from _chartInfo and from step two's panel.
     */
    class _LyChartWin3Builder extends LyFormBuilder {
        /**
         * constructor.
         */
        public _LyChartWin3Builder(LyChartController parent) {
            super(parent);
        }

        // //////////////////////////////////////////////////////////////////////////////
        // LyBuilder

        /**
         * Construction de la form.
         */
        public LyComponent build() {
            // The controller id is set and the area kept as component, as in the other builders.
            LyArea area = buildWin3Area();
            area.setController(_parent.getId());
            _component = area;
            return area;
        }

        // //////////////////////////////////////////////////////////////////////////////
        // Builder

        /**
         * Construit l'aire avec les panel auxquels il sera possible d'ajouter
         * plusieurs composants
         * 
         * @return LyArea composant ajoute dans la fenetre principal - titres,
         *         parametres des axes et options d'affichage
         */
        protected LyArea buildWin3Area() {

            // Layout: the title, plus axis titles for non-pie charts, on top, the axis bounds in
            // the middle when any exist, and the display options at the bottom.
            LyArea area;
            LyForm form;
            LyForm midForm;
            LyForm bottomForm;
            LyFormField field;
            LyText fieldText;
            LyChoice choice;
            LyOption option;
            LyCaption caption;
            LyConstraint capConstraint;
            LyTip tip;
            LyFieldItem item;
            String label;

            // The environment translates stored titles and field names, so message keys stored as
            // titles are displayed translated.
            LyEnvironment environment = _parent.getEnvironment();

            area = new LyArea();

            form = new LyForm(_parent.getId());
            midForm = new LyForm(_parent.getId());
            bottomForm = new LyForm(_parent.getId());

            {
                LyConstraint formConstraint = new LyConstraint();
                formConstraint.setRowSpan(-1);
                formConstraint.setRemainder(true);
                formConstraint.setFill(LyConstraintBase.Fill.BOTH);
                area.setConstraint(formConstraint);
            }
            // Titre du graphique
            {
                // The chart title: one row of 50 columns, always editable, pre-filled with the
                // translated stored title.
                fieldText = new LyText();
                caption = new LyCaption();
                field = new LyFormField(
                        LyChartController.TITLE_AREA);
                caption.setLabel("LY_CHART_TITLE");
                caption.setColon(true);
                capConstraint = new LyConstraint();
                capConstraint
                        .setHAlign(LyConstraintBase.HAlign.LEFT);
                caption.setConstraint(capConstraint);
                field.setCaption(caption);
                tip = new LyTip();
                tip.setLabel("LY_CHART_TITLE_TIP");
                field.setTip(tip);

                fieldText.setNCols(LyChartController.TITLE_WIDTH);
                fieldText.setNRows(LyChartController.TITLE_HEIGHT);
                fieldText.setWrap(false);

                fieldText.setLabel(environment
                        .translate(LyChartController.this._chartInfo.getTitle()));
                field.setEditable(true);
                field.setFieldItem(fieldText);
                form.addFormField(field);
            }

            LyArea topArea = new LyArea();
            topArea.setBorder(LyAreaBase.Border.IN);
            form.setBorder(false);
            topArea.addPanel(form);
            area.addPanel(topArea);

            // Cas uniquement x et Ys
            {
                // Pies have no axes, so none of the axis fields exist for them and saveWin3 skips
                // the titles.
                if (LyChartController.this._chartInfo.getSelectedGraphType() != LyChartInfo.GraphType.PIE) {
                    // The Y value type is read from the step-two widgets in _panel2, not from
                    // _chartInfo, so this builder requires step two to have been built.
                    String typeValue = LyChartController.this.getChoosenOption((LyFormField) ((LyChartController) _parent)._panel2
                            .getComponent(Y_TYPE_VALUES));

                    LyChartInfo.ValType valtype = LyInfoTokens.getChartInfoValType(typeValue);

                    // Field titre axe des X
                    {

                        field = new LyFormField(
                                LyChartController.X_TITLE);
                        label = "LY_X_TITLE";

                        // addFieldText creates the LyText item that the default title is written
                        // into below.
                        this.addFieldText(form, field, label);

                        item = field.getFieldItem();
                        // A default title is derived on the first visit when none is stored, or
                        // whenever an earlier step flagged the selection as changed. Otherwise the
                        // stored title is shown.
                        if ((((LyChartController) _parent)._first3 && LyChartController.this._chartInfo
                                .getXTitle() == null)
                                || LyChartController.this._defaultXAxisTitle) {
                            // With one Y field counted by intervals, the X axis shows that field's
                            // translated name, because the intervals are drawn along X.
                            if ((valtype == LyChartInfo.ValType.COUNT_INTERVAL)
                                    && (LyChartController.this._chartInfo
                                            .getSelectedYFieldsInfo().size() == 1)) {
                                // constuction du title axe en fonction
                                // du type choisi
                                typeValue = LyChartController.this
                                        .getChoosenOption((LyFormField) ((LyChartController) _parent)._panel2
                                                .getComponent(Y_TYPE_INTS));

                                // The suffix stays empty unless the interval length is exactly
                                // "1".
                                String suffixe = "";
                                String intLength = LyChartController.this
                                        .getNumDateLabel(((LyFormField) ((LyChartController) _parent)._panel2
                                                .getComponent(LG_INT_Y_AREA))
                                                .getFieldItem());

                                // The unit option id loses its Y_TYPE_INTS prefix, leaving the
                                // TimeUnit string.
                                if (typeValue != null)
                                    typeValue = typeValue
                                            .substring(Y_TYPE_INTS.length());

                                // With length "1", years (or no unit) add the year suffix, months
                                // the month suffix and days the day suffix; hours, minutes and
                                // seconds add none. For example, one MONTHS unit gives the field
                                // name, " / " and the translated LY_MONTH_INTERVAL.
                                if ("1".equals(intLength)) {
                                    if ((typeValue == null)
                                            || typeValue.equals(LyIntervals.TimeUnit.YEARS.toString()))
                                        suffixe = " / "
                                                + environment
                                                        .translate("LY_YEAR_INTERVAL");

                                    else if (typeValue.equals(LyIntervals.TimeUnit.MONTHS.toString()))
                                        suffixe = " / "
                                                + environment
                                                        .translate("LY_MONTH_INTERVAL");

                                    else if (typeValue.equals(LyIntervals.TimeUnit.DAYS.toString()))
                                        suffixe = " / "
                                                + environment
                                                        .translate("LY_DAY_INTERVAL");
                                }
                                ((LyText) item)
                                        .setLabel(environment
                                                .translate(((LyChartController)_parent)._classInfo
                                                        .getFieldInfo(
                                                                ((LyChartController)_parent)._chartInfo
                                                                        .getSelectedYFieldsInfo()
                                                                        .elementAt(
                                                                                0),
                                                                false)
                                                        .getName())
                                                + suffixe);
                            } else {
                                // Otherwise the X title is the X field's name, or empty when there
                                // is no X field.
                                if (LyChartController.this._chartInfo
                                        .getSelectedXFieldInfo() != null) {
                                    ((LyText) item)
                                            .setLabel(environment
                                                    .translate(LyChartController.this._classInfo
                                                            .getFieldInfo(
                                                                    LyChartController.this._chartInfo
                                                                            .getSelectedXFieldInfo(),
                                                                    false)
                                                            .getName()));
                                } else {
                                    ((LyText) item).setLabel(null);
                                }
                            }
                        } else {
                            // A null stored X title leaves the text empty.
                            if (LyChartController.this._chartInfo.getXTitle() != null) {
                                ((LyText) item).setLabel(environment
                                        .translate(LyChartController.this._chartInfo
                                                .getXTitle()));
                            }
                        }
                        tip = new LyTip();
                        tip.setLabel("LY_X_TITLE_TIP");
                        field.setTip(tip);
                    }

                    // Field titre axe des Y
                    {
                        field = new LyFormField(
                                LyChartController.Y_TITLE);
                        label = "LY_Y_TITLE";

                        this.addFieldText(form, field, label);
                        item = field.getFieldItem();

                        // Default Y title: counted values show the translated LY_NB_OBJECTS, a
                        // single Y field its name, several fields nothing.
                        if ((LyChartController.this._first3 && LyChartController.this._chartInfo
                                .getYTitle() == null)
                                || LyChartController.this._defaultYAxisTitle) {
                            if ((valtype == LyChartInfo.ValType.COUNT_REAL)
                                    || (valtype == LyChartInfo.ValType.COUNT_INTERVAL)) {
                                ((LyText) item).setLabel(environment
                                        .translate("LY_NB_OBJECTS"));
                            }

                            else if (LyChartController.this._chartInfo
                                    .getSelectedYFieldsInfo().size() == 1) {
                                ((LyText) item)
                                        .setLabel(environment
                                                .translate(LyChartController.this._classInfo
                                                        .getFieldInfo(
                                                                LyChartController.this._chartInfo
                                                                        .getSelectedYFieldsInfo()
                                                                        .elementAt(
                                                                                0),
                                                                false)
                                                        .getName()));
                            } else {// Cas ou plusieurs Zones numeriques
                                // selectionnees
                                // on ne met rien pour Y title
                                ((LyText) item).setLabel(null);
                            }
                        } else {
                            // The stored Y title is shown translated. A null one leaves the field
                            // empty.
                            if (LyChartController.this._chartInfo.getYTitle() != null) {
                                ((LyText) item).setLabel(environment
                                        .translate(LyChartController.this._chartInfo
                                                .getYTitle()));
                            }
                        }
                        tip = new LyTip();
                        tip.setLabel("LY_Y_TITLE_TIP");
                        field.setTip(tip);
                    }

                    // Parametrage de l'axe des X
                    {
                        // X bounds use the X axis type. For a TEXT X axis addAxisFieldND adds
                        // nothing, the item is null, and the instanceof tests skip the restore.
                        LyChartInfo.Type with = LyChartController.this._chartInfo
                                .getTypeVarX();

                        // récupère le format des dates pour le xml
                        String dateType = null;
                        // The X date field supplies the widget's date type.
                        if (with == LyChartInfo.Type.DATE) {
                            LyDateFieldInfo date = (LyDateFieldInfo) LyChartController.this._classInfo
                                    .getFieldInfo(
                                            LyChartController.this._chartInfo
                                                    .getSelectedXFieldInfo(),
                                            false);

                            dateType = date.getType().toString();
                        }

                        // Field Axe value X Min
                        field = new LyFormField(X_MIN_AXIS);

                        label = "LY_X_MIN_AXIS";
                        // Number bounds get one decimal more than _xdec, because addAxisFieldND
                        // adds one.
                        this.addAxisFieldND(midForm, field, label, with, _xdec,
                                dateType);
                        item = field.getFieldItem();
                        // A stored minimum is restored into whichever widget type was built.
                        if (LyChartController.this._chartInfo.getXAxis() != null) {
                            if (LyChartController.this._chartInfo.getXAxis()[0] != null) {
                                if (item instanceof LyNumber)
                                    ((LyNumber) item)
                                            .setLabel(LyChartController.this._chartInfo
                                                    .getXAxis()[0]);
                                if (item instanceof LyDate)
                                    ((LyDate) item)
                                            .setLabel(LyChartController.this._chartInfo
                                                    .getXAxis()[0]);
                            }
                        }
                        tip = new LyTip();
                        tip.setLabel("LY_BOUNDS_AXIS_TIP");
                        field.setTip(tip);

                        // Field Axe value X Max
                        field = new LyFormField(X_MAX_AXIS);

                        label = "LY_X_MAX_AXIS";
                        this.addAxisFieldND(midForm, field, label, with, _xdec,
                                dateType);
                        item = field.getFieldItem();
                        if (LyChartController.this._chartInfo.getXAxis() != null) {
                            if (LyChartController.this._chartInfo.getXAxis()[1] != null) {
                                if (item instanceof LyNumber)
                                    ((LyNumber) item)
                                            .setLabel(LyChartController.this._chartInfo
                                                    .getXAxis()[1]);
                                if (item instanceof LyDate)
                                    ((LyDate) item)
                                            .setLabel(LyChartController.this._chartInfo
                                                    .getXAxis()[1]);

                            }
                        }
                        tip = new LyTip();
                        tip.setLabel("LY_BOUNDS_AXIS_TIP");
                        field.setTip(tip);

                        // Only a numeric X axis gets a graduation field, limited to values of 0
                        // and above.
                        if (with == LyChartInfo.Type.NUMBER) {
                            // Field Axe value X Grad
                            field = new LyFormField(
                                    X_GRAD_AXIS);

                            label = "LY_X_GRAD_AXIS";
                            this.addAxisFieldND(midForm, field, label, with, _xdec,
                                    dateType);
                            {
                                ((LyNumber) field.getFieldItem()).setVMin(0.0);
                            }
                            item = field.getFieldItem();
                            if (LyChartController.this._chartInfo.getXAxis() != null) {
                                if (LyChartController.this._chartInfo.getXAxis()[2] != null) {
                                    if (item instanceof LyNumber)
                                        ((LyNumber) item)
                                                .setLabel(LyChartController.this._chartInfo
                                                        .getXAxis()[2]);
                                    if (item instanceof LyDate)
                                        ((LyDate) item)
                                                .setLabel(LyChartController.this._chartInfo
                                                        .getXAxis()[2]);
                                }
                            }
                        }
                    }

                    // Le parametrage de l'axe des Y
                    {

                        // récupère le format des dates pour le xml
                        LyChartInfo.Type with = LyChartController.this._chartInfo
                                .getTypeVarY();
                        // For date Y the date type is derived from all selected Y fields, as on
                        // step two.
                        String dateType = null;
                        if (with == LyChartInfo.Type.DATE) {
                            Vector<String> YVarsSelected = LyChartController.this._chartInfo
                                    .getSelectedYFieldsInfo();

                            dateType = LyGraphicalChartBuilder
                                    .makeYDateType(YVarsSelected,
                                            LyChartController.this._classInfo,
                                            LyChartController.this._chartInfo);
                        }
                        // The Y type is read again, unchanged, before the fields are built.
                        with = LyChartController.this._chartInfo
                                .getTypeVarY();
                        {

                            // Field Axe value Y Min
                            field = new LyFormField(Y_MIN_AXIS);

                            label = "LY_Y_MIN_AXIS";
                            // Counted values always get number bounds: (short) -1 plus the one
                            // added by addAxisFieldND gives 0 decimals, and the minimum starts at
                            // "0".
                            if ((LyChartController.this._chartInfo.getYVal() == LyChartInfo.ValType.COUNT_REAL)
                                    || (LyChartController.this._chartInfo.getYVal() == LyChartInfo.ValType.COUNT_INTERVAL)) {
                                this.addAxisFieldND(midForm, field, label,
                                        LyChartInfo.Type.NUMBER, (short) -1, dateType);
                                ((LyNumber) field.getFieldItem()).setLabel("0");
                            } else {
                                this.addAxisFieldND(midForm, field, label, with,
                                        _ydec, dateType);
                            }
                            // Numeric Y also starts its minimum at "0". A stored minimum then
                            // overrides either default.
                            if (with == LyChartInfo.Type.NUMBER)
                                ((LyNumber) field.getFieldItem()).setLabel("0");

                            // For a TEXT Y axis with non-counted values no widget exists, and the
                            // stored bound is not restored.
                            item = field.getFieldItem();
                            if (LyChartController.this._chartInfo.getYAxis() != null) {
                                if (LyChartController.this._chartInfo.getYAxis()[0] != null) {
                                    if (item instanceof LyNumber)
                                        ((LyNumber) item)
                                                .setLabel(LyChartController.this._chartInfo
                                                        .getYAxis()[0]);
                                    if (item instanceof LyDate)
                                        ((LyDate) item)
                                                .setLabel(LyChartController.this._chartInfo
                                                        .getYAxis()[0]);
                                }
                            }
                            tip = new LyTip();
                            tip.setLabel("LY_BOUNDS_AXIS_TIP");
                            field.setTip(tip);

                            // Field Axe value Y Max
                            field = new LyFormField(Y_MAX_AXIS);

                            label = "LY_Y_MAX_AXIS";
                            // The maximum has no default text, only the restored stored value.
                            if ((LyChartController.this._chartInfo.getYVal() == LyChartInfo.ValType.COUNT_REAL)
                                    || (LyChartController.this._chartInfo.getYVal() == LyChartInfo.ValType.COUNT_INTERVAL)) {
                                this.addAxisFieldND(midForm, field, label,
                                        LyChartInfo.Type.NUMBER, (short) -1, dateType);
                            } else {
                                this.addAxisFieldND(midForm, field, label, with,
                                        _ydec, dateType);
                            }
                            {
                                item = field.getFieldItem();
                                if (LyChartController.this._chartInfo
                                        .getYAxis() != null) {
                                    if (LyChartController.this._chartInfo
                                            .getYAxis()[1] != null) {
                                        if (item instanceof LyNumber)
                                            ((LyNumber) item)
                                                    .setLabel(LyChartController.this._chartInfo
                                                            .getYAxis()[1]);
                                        if (item instanceof LyDate)
                                            ((LyDate) item)
                                                    .setLabel(LyChartController.this._chartInfo
                                                            .getYAxis()[1]);
                                    }
                                }
                            }
                            tip = new LyTip();
                            tip.setLabel("LY_BOUNDS_AXIS_TIP");
                            field.setTip(tip);

                            // The graduation exists only for numeric Y. The cast below relies on a
                            // number widget having been created for that type.
                            if (with == LyChartInfo.Type.NUMBER) {
                                // Field Axe value Y Grad
                                field = new LyFormField(Y_GRAD_AXIS);
                                label = "LY_Y_GRAD_AXIS";

                                // Counted values use whole-number steps, like the bounds.
                                if ((LyChartController.this._chartInfo.getYVal() == LyChartInfo.ValType.COUNT_REAL)
                                        || (LyChartController.this._chartInfo
                                                .getYVal() == LyChartInfo.ValType.COUNT_INTERVAL)) {
                                    this.addAxisFieldND(midForm, field, label,
                                            LyChartInfo.Type.NUMBER, (short) -1, dateType);
                                } else {
                                    this.addAxisFieldND(midForm, field, label,
                                            with, _ydec, dateType);
                                }
                                {
                                    // A negative graduation is prevented by a minimum of 0.
                                    item = field.getFieldItem();
                                    ((LyNumber) item).setVMin(0.0);
                                    if (LyChartController.this._chartInfo
                                            .getYAxis() != null) {
                                        if (LyChartController.this._chartInfo
                                                .getYAxis()[2] != null) {
                                            if (item instanceof LyNumber)
                                                ((LyNumber) item)
                                                        .setLabel(LyChartController.this._chartInfo
                                                                .getYAxis()[2]);
                                            if (item instanceof LyDate)
                                                ((LyDate) item)
                                                        .setLabel(LyChartController.this._chartInfo
                                                                .getYAxis()[2]);
                                        }
                                    }
                                }
                            }
                        }

                        // The middle area is added only when at least one axis field was created.
                        if (midForm.getFormFieldCount() > 0) {
                            LyArea topMidArea = new LyArea();
                            topMidArea.setBorder(LyAreaBase.Border.IN);
                            midForm.setBorder(false);
                            topMidArea.addPanel(midForm);
                            area.addPanel(topMidArea);
                        }
                    }
                } // Fin Cas uniquement x et Ys
            }

            // Creation du choix sur les options d'affichage format d'axes,
            // pour le Bas
            {
                // Display options as a multiple choice, four per column. saveWin3 reads the
                // options back by index in exactly this add order.
                choice = new LyChoice();
                choice.setMultiple(true);
                choice.setFill(LyChoiceBase.Fill.VERTICAL);
                choice.setMaxSpan(4);

                {
                    // Index 0, the X grid, and index 1, the Y grid, are restored from the chart
                    // info.
                    option = new LyOption(
                            "xGrid",
                            "LY_X_GRID");

                    choice.addOption(option);
                    option.setChecked(LyChartController.this._chartInfo
                            .getXGrid());
                }
                {
                    option = new LyOption(
                            "yGrid",
                            "LY_Y_GRID");

                    choice.addOption(option);
                    option.setChecked(LyChartController.this._chartInfo
                            .getYGrid());
                }
                {
                    option = new LyOption(
                            "_xVertic",
                            "LY_X_VERTICAL_LABELS");
                    // Index 2: vertical X labels are on by default on the first visit for
                    // non-numeric X, such as text or dates. Later visits restore the stored value.
                    if (_first3
                            && (LyChartController.this._chartInfo
                                    .getTypeVarX() != LyChartInfo.Type.NUMBER))
                        option.setChecked(true);
                    else
                        option.setChecked(LyChartController.this._chartInfo
                                .getXVerticalLabels());

                    choice.addOption(option);
                }
                {
                    // Grille X et labels verticaux desactives si camembert
                    if (LyChartController.this._chartInfo.getSelectedGraphType() != LyChartInfo.GraphType.PIE) {
                        // enableOption works by index, so this must run after the first three
                        // options are added. Pies disable the X grid and the vertical labels.
                        choice.enableOption(0, true);
                        choice.enableOption(2, true);
                    } else {
                        choice.enableOption(0, false);
                        choice.enableOption(2, false);
                    }

                    // Option - Effet 3D - activee pour camembert et barres
                    option = new LyOption(
                            "_3dEffect",
                            "LY_CHART_3D_EFFECT");
                    // Index 3 is the 3D effect, restored from the chart info.
                    option.setChecked(LyChartController.this._chartInfo
                            .get3dEffect());
                    // 3D is offered only for pie, bar and stacked-bar charts; other types keep the
                    // stored state but disabled.
                    if ((LyChartController.this._chartInfo
                            .getSelectedGraphType() == LyChartInfo.GraphType.PIE)
                            || (LyChartController.this._chartInfo
                                    .getSelectedGraphType() == LyChartInfo.GraphType.BAR)
                            || (LyChartController.this._chartInfo
                                    .getSelectedGraphType() == LyChartInfo.GraphType.STACK_BAR))
                        option.setEnabled(true);
                    else
                        option.setEnabled(false);

                    choice.addOption(option);
                }
                {
                    option = new LyOption(
                            "_showLegend",
                            "LY_CHART_SHOW_LEGEND");
                    option.setChecked(LyChartController.this._chartInfo
                            .getShowLegend());

                    choice.addOption(option);
                }

                {
                    option = new LyOption(
                            "_showTips", "LY_CHART_SHOW_TIPS");
                    option.setChecked(LyChartController.this._chartInfo
                            .getShowTips());

                    choice.addOption(option);
                }

                {
                    // Index 6 is ratios, after the legend at 4 and tips at 5.
                    option = new LyOption(
                            "_ratios", "LY_CHART_RATIOS");
                    option.setChecked(LyChartController.this._chartInfo
                            .getRatios());

                    // L'option Ratios est activée ssi le Y n'est pas un
                    // réel
                    if (LyChartInfo.ValType.REAL != LyChartController.this._chartInfo.getYVal()) {
                        // Ratios are offered for every Y value type except plain REAL, where the
                        // option is also unchecked so saveWin3 stores false.
                        option.setEnabled(true);
                    } else {
                        option.setEnabled(false);
                        option.setChecked(false);
                    }
                    choice.addOption(option);
                }

                // The caption reuses the left-aligned constraint of the title caption.
                field = new LyFormField(
                        CHART_DISPLAY_OPTIONS);
                caption = new LyCaption();
                caption.setLabel("LY_CHART_DISPLAY_OPTIONS");
                caption.setColon(true);
                caption.setConstraint(capConstraint);
                field.setCaption(caption);
                field.setFieldItem(choice);
                tip = new LyTip();
                tip.setLabel("LY_DISPLAY_OPTIONS_TIP");
                field.setTip(tip);
                bottomForm.addFormField(field);
                bottomForm.setBorder(false);
            }

            // Options go into the last bordered sub-area.
            LyArea bottomArea = new LyArea();
            bottomArea.setBorder(LyAreaBase.Border.IN);
            bottomForm.setBorder(false);
            bottomArea.addPanel(bottomForm);
            area.addPanel(bottomArea);

            {
                LyConstraint constraintForms = new LyConstraint();
                constraintForms.setFill(LyConstraintBase.Fill.NONE);
                form.setConstraint(constraintForms);

                constraintForms = new LyConstraint();
                constraintForms.setFill(LyConstraintBase.Fill.NONE);
                midForm.setConstraint(constraintForms);

                constraintForms = new LyConstraint();
                constraintForms.setFill(LyConstraintBase.Fill.NONE);
                bottomForm.setConstraint(constraintForms);

            }

            return area;
        }

        protected void addFieldText(LyForm form, LyFormField field,
                String label) {

            // Builds an editable one-line text field for an axis title and adds it to form.
            LyText fieldText = new LyText();
            LyCaption caption = new LyCaption();
            caption.setLabel(label);
            caption.setColon(true);
            LyConstraint capConstraint = new LyConstraint();
            capConstraint.setHAlign(LyConstraintBase.HAlign.LEFT);
            caption.setConstraint(capConstraint);
            field.setCaption(caption);
            fieldText.setWrap(false);
            // Axis titles are AXIS_TITLES_WIDTH columns wide, with no wrapping.
            fieldText.setNCols(LyChartController.AXIS_TITLES_WIDTH);
            field.setEditable(true);
            field.setFieldItem(fieldText);
            form.addFormField(field);
        }

        protected void addAxisFieldND(LyForm form, LyFormField field,
                String label, LyChartInfo.Type with, short decimals, String dateType) {
            // Adds a bound or graduation widget for a number or date axis. Any other type adds
            // nothing, and the field then has no item and stays out of the form.
            LyCaption caption = new LyCaption();
            caption.setLabel(label);
            caption.setColon(true);
            LyConstraint capConstraint = new LyConstraint();
            capConstraint.setHAlign(LyConstraintBase.HAlign.LEFT);
            caption.setConstraint(capConstraint);
            field.setCaption(caption);
            if (with == LyChartInfo.Type.NUMBER) {
                LyNumber num = new LyNumber();
                if (!LyNumber.SHOW_ARROWS)
                    num.showArrows(false);

                // One decimal more than requested, so a request of -1 gives whole numbers and a
                // request of 0 gives one decimal.
                num.setDecimals((short) (decimals + 1));
                field.setFieldItem(num);
                form.addFormField(field);
            }

            if (with == LyChartInfo.Type.DATE) {
                LyDate date = new LyDate();
                // The widget type comes from the date-type string; a number axis ignores it.
                date.setType(LyDate.getType(dateType));
                if (!LyDate.SHOW_ARROWS)
                    date.showArrows(false);

                field.setFieldItem(date);
                form.addFormField(field);
            }
        }

        /**
         * Construction des commandes de la formulaire. Retourne null, car la
         * fenetre ne comprend aucun bouton.
         */
        protected LyCommands buildCommands() {
            // Step three has no buttons of its own.
            return null;
        }

        // //////////////////////////////////////////////////////////////////////////////
        // Cycle de vie des champs

        /** Cycle de vie d'un champ de type text */
        public LyFieldItem buildText(LyTextFieldInfo textField, Object value) {
            // These hooks also return null; every step-three widget is built directly.
            return null;
        }

        /** Cycle de vie d'un champ de type date */
        public LyFieldItem buildDate(LyDateFieldInfo dateField, Object value) {
            return null;
        }

        /** Cycle de vie d'un champ de type number */
        public LyFieldItem buildNumber(LyNumberFieldInfo numberField,
                Object value) {
            return null;
        }

        /** Cycle de vie d'un champ de type relation */
        public LyFieldItem buildRelation(LyRelationFieldInfo relationField,
                Object value) {
            return null;
        }

        /** Cycle de vie d'un champ de type choice */
        public LyFieldItem buildChoice(LyChoiceFieldInfo choiceField,
                Object value) {
            return null;
        }

        /** Cycle de vie d'un champ de type file */
        public LyFieldItem buildFile(LyFileFieldInfo fileField, Object value) {
            return null;
        }

    }// Fin classe _LyChartWin3Builder
    
  /** ******************************* GESTION DES MISES A JOUR ******************************* */

    /**
     * Mise a jour des donnees : sans effet pour l'assistant de creation du chart.
     */
    protected void updateObject(LyValueSet valueSet) {
    }

}
