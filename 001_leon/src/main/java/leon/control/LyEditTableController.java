/*
 * Turns a paged object table into an in-place editor. Each visible object gets its own
 * LyEditTableSetController, kept in _setControllers by object, and a trailing creation row is
 * backed by _createController, whose object is not yet in the workspace. Clicks and key demands
 * enter through selectionDemand and actionDemand and reach startCellEdition, which swaps one row
 * cell between a plain LyCell and the field controller's form component using buildRowItem and
 * updateCellEditionStatus. Edits come back through valueChanged to updateRow, which refreshes
 * labels, modification colors and the row tool chosen by getStatusImage. Validation runs in two
 * phases (startValidate, then endValidate, then commit), either for one row or for every
 * controller, and freeControllers runs before paging, field changes and freeing so that
 * controllers are rebuilt against the new rows.
 */
package leon.control;

import java.util.BitSet;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.app.behavior.LyClassBehavior;
import leon.app.behaviorinterface.LyEditTableBehaviorInterface;
import leon.app.behaviorinterface.LySetBehaviorInterface;
import leon.app.behaviorinterface.LyTableBehaviorInterface;
import leon.control.builder.LyBuilder;
import leon.control.builder.LyEditTableBuilder;
import leon.control.form.LyFieldController;
import leon.control.form.LyFieldSetController;
import leon.control.form.LyMultiCompositionFieldConsultController;
import leon.data.LyError;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LySimpleObjectList;
import leon.data.LySimpleWorkSpace;
import leon.data.LyValue;
import leon.data.LyValueSet;
import leon.data.LyWorkSpace;
import leon.data.LyWorkSpaceEvent;
import leon.info.LyAction;
import leon.info.LyArrayFieldInfo;
import leon.info.LyBitSet;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFileFieldInfo;
import leon.info.LyInfo;
import leon.info.LyInfoList;
import leon.info.LyNumberFieldInfo;
import leon.info.LyRelationFieldInfo;
import leon.info.LyStructFieldInfo;
import leon.info.LyTextFieldInfo;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.misc.LyTools;
import leon.view.LyCell;
import leon.view.LyChoice;
import leon.view.LyCommand;
import leon.view.LyComponent;
import leon.view.LyDate;
import leon.view.LyFieldItem;
import leon.view.LyForm;
import leon.view.LyFormField;
import leon.view.LyFrame;
import leon.view.LyHeader;
import leon.view.LyHeaders;
import leon.view.LyItem;
import leon.view.LyMenuBar;
import leon.view.LyNumber;
import leon.view.LyOption;
import leon.view.LyRelation;
import leon.view.LyRow;
import leon.view.LyRows;
import leon.view.LyTable;
import leon.view.LyText;
import leon.view.LyTextBase;
import leon.view.LyTool;
import leon.view.LyToolBar;
import leon.view.LyView;
import leon.view.event.LyActionDemand;
import leon.view.event.LySelectionDemand;
import leon.view.setinterface.LySetLabelInterface;
import leon.view.setinterface.LySetTableInterface;
import leon.view.web.jquery.LyJQViewManager;

/**
 * The edited cell is the pair _editedObject/_editedFieldInfo; a null _editedObject with a non-null
 * _editedFieldInfo means a cell of the creation row, which is always the last table row and whose
 * workspace index is taken as _workSpace.getSize().
 */
public class LyEditTableController extends LyMultiPageTableController {
  /**
   * Passed to hasMark on actions: a set or create action carrying this mark is chosen only when it
   * is the very action given by the _setAction or _createAction parameter, and a delete action
   * carrying it is never offered or invoked from a row.
   */
  private static final int ACTION_ICON_SIZE = 4;

  public static final String __VERSION = "$Id: LyEditTableController.java 41317 2012-10-23 11:59:54Z devuser $";

  /**
   * When true, an unchanged existing row shows a delete row tool (if the delete action is
   * enabled), and pressing that tool calls deleteRow; when false, unchanged existing rows show no
   * row tool image.
   */
  public static boolean TOOLBAR_FOR_UNCHANGED_OBJECTS = false;

  /**
   * Handled in actionDemand: when the action has MARK_FRAME_VIEW, restore cancels every pending
   * change; setEditable also enables or disables a command with this id.
   */
  public static final String DEMAND_RESTORE = "_restore".intern();
  /**
   * These ids are both the toolbar tool ids that updateTools enables and the demand sources that
   * actionDemand dispatches to validateRow and cancelRow for the single selected row.
   */
  public static final String DEMAND_VALIDATE_ROW = "_validateRow".intern();
  public static final String DEMAND_CANCEL_ROW = "_cancelRow".intern();

  /**
   * Menu item ids enabled by updateTools and handled in actionDemand; copy fills _bufferedValues
   * from the rectangle in _selectedCells, and paste writes it back.
   */
  public static final String DEMAND_COPY_CELLS = "_copyCells".intern();
  public static final String DEMAND_PASTE_CELLS = "_pasteCells".intern();

  /**
   * Up and down move edition to the same column of the previous or next editable row, left and
   * right to the previous or next editable column; DEMAND_ALT_ADD copies the value of the nearest
   * editable row above.
   */
  public static final String DEMAND_ALT_UP = "_altUp".intern();
  public static final String DEMAND_ALT_DOWN = "_altDown".intern();
  public static final String DEMAND_ALT_LEFT = "_altLeft".intern();
  public static final String DEMAND_ALT_RIGHT = "_altRight".intern();
  public static String DEMAND_ALT_ADD = "_altAdd".intern();

  public static int MAX_COLUMN_WIDTH = 50;

  //Messaging
  protected boolean _showMessages;

  //Controllers
  protected Hashtable<LyObject, LyEditTableSetController> _setControllers;

  /**
   * Controller of the creation row; getSetController(null) returns it, and it is freed and
   * replaced once its creation validates, because its object then gets an ordinary controller.
   */
  protected LyEditTableSetController _createController;

  //Fields marks
  protected BitSet _setFieldMarks;
  /**
   * _setFieldMarks and _createFieldMarks restrict which fields may be edited on existing rows and
   * on the creation row; null means no restriction, and the check methods null them when they
   * select no field.
   */
  protected BitSet _createFieldMarks;

  //Enabled
  protected boolean _editable;
  /**
   * Both _editable and _enabled must be true for any editing, row tools or creation row;
   * setEditable and setEnabled pass changes on to every controller.
   */
  protected boolean _enabled;

  //Actions
  protected LyAction _createAction;
  /**
   * _createAction and _setAction are picked by checkCreateAction and checkSetAction; a null
   * _setAction makes existing rows read-only in isEditable, and a null _createAction does the same
   * for the creation row and removes its row.
   */
  protected LyAction _setAction;

  //Edition modes
  protected boolean _dynamicEditionMode; //Table is used as an editTable,
                                         //otherwise item selection will always be a set action.
  protected boolean _useSingleClickForEdition;
  /**
   * Read from the _autoCommit parameter; when true, valueChanged validates and commits an existing
   * row as soon as it is valid, and changed cells get no modification color.
   */
  protected boolean _autoCommit;
  /**
   * Together with _editedFieldInfo, marks the one cell whose form component is shown; every other
   * editable cell is rendered as a plain LyCell in dynamic edition mode.
   */
  protected LyObject _editedObject;
  protected LyFieldInfo _editedFieldInfo;
  /**
   * When false (mobile views, or a relation whose set behavior refuses it), canBeEditable rejects
   * every field and row tools fall back to the status or default action.
   */
  protected boolean _editTableForRelations;

  /**
   * Raw column index of the last startCellEdition call, -1 when none; in display-list mode
   * updateCellEditionStatus uses it to find the component to replace.
   */
  private int _lastEditedIndex = -1;
  /**
   * For a multiple choice field spread over one column per table option, the distance from the
   * field's first column to the edited option column, e.g. first column 4 and clicked column 6
   * give 2.
   */
  private int _multipleChoiceOffset;

  //Error handling
  protected long _errorTime;

  /**
   * Fields whose header width buildRowItem must never widen, filled by setFixedColumnWidth.
   */
  protected LyInfoList<LyFieldInfo> _fixedColumnWidth;
  /**
   * Inclusive rectangle {rowStart, colStart, rowEnd, colEnd} built by an extended click in
   * selectionDemand; null when no cell range is selected, which also disables copy.
   */
  protected int[] _selectedCells;
  /**
   * Copied values indexed [row][column] relative to the copied rectangle; paste repeats this block
   * across the target rectangle.
   */
  protected LyValue[][] _bufferedValues;
  /**
   * Set from outside through setIsCurrentRowValid; while false, the row tool and the toolbar offer
   * only cancel, and auto-commit is skipped.
   */
  protected boolean _isCurrentRowValid;

  /**
   * Everything is set up in init, which the superclass constructor chain is expected to invoke; no
   * field is assigned here.
   */
  public LyEditTableController(LySession session, LyController controller, LyAction action, LyClassInfo classInfo, LyObjectList content) {
    super(session, controller, action, classInfo, content);
  }

  /**
   * Defaults are reset first, then overridden by string parameters, so a re-init without
   * parameters returns to the defaults.
   */
  @Override
  protected void init() {
    super.init();
    _setFieldMarks = getParameterMarks("_setFieldMarks", LyBitSet.Type.F_MARKS);
    _createFieldMarks = getParameterMarks("_createFieldMarks", LyBitSet.Type.F_MARKS);
    _showMessages = false;
    _editable = true;
    _enabled = true;
    _dynamicEditionMode = true;
    _useSingleClickForEdition = true;
    _autoCommit = false;
    _editedObject = null;
    _editedFieldInfo = null;
    _multipleChoiceOffset = 0;
    _fixedColumnWidth = null;
    _isCurrentRowValid = true;
    _lastEditedIndex = -1;

    // Parameters arrive as strings: only the text false (any case) turns off dynamic edition or
    // single-click edition, and only true turns on auto-commit; any other value or no value keeps
    // the defaults.
    String dynamicEditionMode = (String) getParameter("_dynamicEditionMode", true);
    _selectedCells = null;
    _bufferedValues = null;

    if (dynamicEditionMode != null && dynamicEditionMode.equalsIgnoreCase("false")) {
      _dynamicEditionMode = false;
    }
    String useSingleClickForEdition = (String) getParameter("_useSingleClickForEdition", true);
    if (useSingleClickForEdition != null && useSingleClickForEdition.equalsIgnoreCase("false")) {
      _useSingleClickForEdition = false;
    }
    String autoCommit = (String) getParameter("_autoCommit", true);
    if (autoCommit != null && autoCommit.equalsIgnoreCase("true")) {
      _autoCommit = true;
    }

    // Inside a relation field of a form, the owning set controller's behavior decides whether
    // relations are edited in a table; standalone tables always allow it.
    if (_parent instanceof LyFieldSetController) {
      LyFieldSetController fieldController = (LyFieldSetController) _parent;
      LySetController setController = fieldController.getSetController();
      LySetBehaviorInterface setBehavior = setController.getSetBehavior();
      _editTableForRelations = setBehavior.useEditTable(setController, (LyRelationFieldInfo) fieldController.getFieldInfo());
    }
    else {
      _editTableForRelations = true;
    }
    //Never use editTable in thin clients
    if (getEnvironment().getViewManager().hasProperty("MOBILEONLY")) {
      _editTableForRelations = false;
    }

    // The actions are computed last because canBeEditable reads _editable, _enabled,
    // _editTableForRelations and the field marks set above.
    checkSetAction(null);
    checkCreateAction(null);
  }

  /**
   * A full reset clears edition and cell selection; a non-full reset only does the superclass work
   * and keeps every controller and the edited cell.
   */
  @Override
  public void reset(boolean full) {
    super.reset(full);

    // Only controllers whose object is no longer in the workspace (or every controller when there
    // is none) are freed, so rows still shown keep their pending edits across a rebuild.
    if (full) {
      if (_setControllers != null && !_setControllers.isEmpty()) {
        //Free controllers except those used for newly created objects
        Enumeration<LyObject> objects = _setControllers.keys();
        while (objects.hasMoreElements()) {
          LyObject object = objects.nextElement();
          if (_workSpace == null || !_workSpace.contains(object)) {
            LySetController setController = _setControllers.get(object);
            _setControllers.remove(object);
            if (setController != null && !setController.isFreed()) {
              setController.free(this);
            }
          }
        }
      }
      _editedObject = null;
      _editedFieldInfo = null;
      _selectedCells = null;
      _bufferedValues = null;
      _lastEditedIndex = -1;
    }
  }

  /**
   * With no field list, the table's marked fields are used, or all class fields when those select
   * none. Set actions are scanned in class order; the first that validates, passes the mark rule
   * and has at least one field in the list that canBeEditable and matches _setFieldMarks becomes
   * _setAction; otherwise it stays null. Example: if the first set action fails validateAction and
   * the second qualifies through an editable text field, the second is chosen.
   */
  protected void checkSetAction(LyInfoList<LyFieldInfo> fields) {
    _setAction = null;

    //Take all fields if necessary ..
    if (fields == null || fields.getSize() == 0) {
      fields = _classInfo.getFieldInfos(_fieldMarks);
      if (fields == null || fields.getSize() == 0) {
        fields = _classInfo.getFieldInfos();
      }
      //unless _setFieldMarks is present and _setFieldMarks has a result
      LyEnvironment environment = getEnvironment();
      // When the resource is set and _setFieldMarks selects no field, the marks are dropped so
      // that every field counts instead of none.
      if (_setFieldMarks != null && environment.testResource("LY_DEFAULT_FIELDS_IN_FORMS_WHEN_EMPTY")) {
        LyInfoList<LyFieldInfo> setFields = _classInfo.getFieldInfos(_setFieldMarks);
        if (setFields == null || setFields.getSize() == 0) {
          _setFieldMarks = null;
        }
      }
    }

    LyAction setActionParam = (LyAction) getParameter("_setAction", true);

    LySession session = getSession();
    //Find first action that is valid for this controller and for which
    //at least one field is writable.
    LyAction setActionTmp = null;
    LyInfoList<LyAction> setActions = _classInfo.getActionsWithId(LyAction.ID_SET);
    int n = setActions == null ? 0 : setActions.getSize();
    for (int i = 0; i < n; i++) {
      setActionTmp = setActions.getInfo(i);
      //setAction has to pass the validation test or must be equal to the one that is declared in the parameter if set
      if (session.validateAction(setActionTmp, this) && (setActionParam == setActionTmp || !setActionTmp.hasMark(ACTION_ICON_SIZE))) {
        int m = _classInfo.getFieldInfoCount();
        //Find at least one field in (use) and in (fields) thats verifies (marks) and (canBeEditable) behavior
        for (int j = 0; j < m; j++) {
          LyFieldInfo fieldInfo = _classInfo.getFieldInfo(j);
          if (fields != null && fields.contains(fieldInfo) &&
              canBeEditable(fieldInfo) && (_setFieldMarks == null || (fieldInfo.hasMarks(_setFieldMarks, false)))) {
            _setAction = setActionTmp;
            return;
          }
        }
      }
    }

  }

  /**
   * Unlike checkSetAction, a create action qualifies only if no field that would have to be filled
   * at creation is out of reach: a field that is outside the list or cannot be edited disqualifies
   * it, unless it is optional or fails _createFieldMarks. Abstract classes never get one. Example:
   * a required composition field (canBeEditable is false for compositions) blocks every create
   * action.
   */
  protected void checkCreateAction(LyInfoList<LyFieldInfo> fields) {
    _createAction = null;

    if (_classInfo.isAbstract()) {
      return;
    }
    //Take all fields if necessary ..
    if (fields == null || fields.getSize() == 0) {
      fields = _classInfo.getFieldInfos(_fieldMarks);
      if (fields == null || fields.getSize() == 0) {
        fields = _classInfo.getFieldInfos();
        _fieldMarks = null;//no fieldMark -> force to test all fields of the class
      }
      //unless _createFieldMarks is present and _createFieldMarks has a result
      LyEnvironment environment = getEnvironment();
      // As for set marks, create marks that select no field are dropped when the resource is set.
      if (_createFieldMarks != null && environment.testResource("LY_DEFAULT_FIELDS_IN_FORMS_WHEN_EMPTY")) {
        LyInfoList<LyFieldInfo> createFields = _classInfo.getFieldInfos(_createFieldMarks);
        if (createFields == null || createFields.getSize() == 0) {
          _createFieldMarks = null;
        }
      }
    }

    LyAction createActionParam = (LyAction) getParameter("_createAction", true);

    LySession session = getSession();
    //Find an action that is valid for this controller and for which
    //every field that can't be edited in the table carries mark 5.
    LyAction createActionTmp = null;
    LyInfoList<LyAction> createActions = _classInfo.getActionsWithId(LyAction.ID_CREATE);
    int n = createActions == null ? 0 : createActions.getSize();
    for (int i = 0; i < n; i++) {
      boolean match = true;
      createActionTmp = createActions.getInfo(i);
      if (session.validateAction(createActionTmp, this) && (createActionParam == createActionTmp || !createActionTmp.hasMark(ACTION_ICON_SIZE))) {
        int m = _classInfo.getFieldInfoCount();
        for (int j = 0; j < m; j++) {
          LyFieldInfo fieldInfo = _classInfo.getFieldInfo(j);
          // && binds tighter than ||, so the first group reads (outside the given fields) or (not
          // editable in a cell).
          if ((fields != null && !fields.contains(fieldInfo) || !canBeEditable(fieldInfo)) && (_createFieldMarks == null || fieldInfo.hasMarks(_createFieldMarks, false)) &&
              !fieldInfo.hasMark(LyFieldInfo.MARK_OPTIONAL)) {
            match = false;
          }
        }
        if (match) {
          _createAction = createActionTmp;
          return;
        }
      }
    }

  }

  /**
   * A positive value caps the number of rows: updateContent adds no creation row once the row
   * count equals it; -1 means no cap.
   */
  protected int getMaxObjects() {
    return -1;
  }

  /**
   * Controllers are freed before the next page is loaded so that each row of the new page gets a
   * fresh controller bound to its own object.
   */
  @Override
  public void loadPage(boolean next) {
    freeControllers();
    super.loadPage(next);
  }

  /**
   * Any value of the _viewLimit action parameter, even an empty one, counts as a limit.
   */
  @Override
  public boolean hasViewLimit() {
    String viewLimitParameter = (String) _action.getParameter("_viewLimit");
    if (viewLimitParameter != null) {
      return true;
    }
    return false;
  }

  /**
   * The table is made idle during the switch only if it was not idle already, and restored
   * afterwards, so a caller's idle state is preserved.
   */
  @Override
  public void setPage(int page) {
    boolean idle = isIdle();
    if (!idle) {
      setIdle(true);
    }
    freeControllers();
    super.setPage(page);
    if (!idle) {
      setIdle(false);
    }
  }

  @Override
  protected LyController invokeFastEdition(LyObject object, LyFieldInfo fieldInfo, int x, int y) {
    return null; //fast edition is not used in edit tables
  }

  /**
   * The creation controller belongs to the old context, so it is freed when the context changes;
   * set controllers are left in place.
   */
  @Override
  public boolean setContext(LyWorkSpace context) {
    if (context != _context && _createController != null) {
      if (!_createController.isFreed()) {
        _createController.free(this);
      }
      _createController = null;
    }

    return super.setContext(context);
  }

  /**
   * After the superclass fills the rows, one creation row is appended, but only when creation is
   * enabled, the row cap is not reached, the parent is not a multi-composition consult controller,
   * and no pending created object already has a row of its own.
   */
  @Override
  protected void updateContent() {
    super.updateContent();
    LySession session = getSession();
    if (_editTableForRelations && _editable && _enabled) {
      if (_createAction != null && session.enableAction(_createAction, this, null, false)) {
        LyInfoList<LyFieldInfo> fields = getFields();
        LyInfoList<LyFieldInfo> statusFields = getStatusFieldInfos();

        LyTable table = getTableComponent();
        LyRows rows = table.getRows();
        if (rows != null) {
          int nRows = rows.getRowCount();
          int maxRows = getMaxObjects();
          if (maxRows > 0 && nRows == maxRows) {
            return;
          }
        }

        if (!(_parent instanceof LyMultiCompositionFieldConsultController)) {
          if (_createController != null) {
            LyObject object = _createController.getObject();
            // A created object already in the workspace is shown by its own row, so a second
            // creation row is not added.
            if (object != null && _workSpace.contains(object)) {
              return;
            }
          }

          //Add the row used for object creation
          LyRow row = buildRow(null, fields, statusFields);
          // buildRow(null, ...) above creates _createController through setControllerFactory
          // before the row's cells are built.
          if (rows == null) {
            rows = new LyRows();
            table.setRows(rows);
          }
          if (row != null) {
            rows.addRow(row);
          }
        }
      }
    }
  }

  /**
   * In editing mode, each row's controller is obtained or created before super.buildRow, and the
   * row tool image is then derived from that controller's state.
   */
  @Override
  public LyRow buildRow(LyObject object, LyInfoList<LyFieldInfo> fields, LyInfoList<LyFieldInfo> statusFields) {
    if (_editTableForRelations && _editable && _enabled) {
      LyEditTableSetController setController = getSetController(object);
      if (setController == null) {
        setController = setControllerFactory(object);
      }
      LyRow row = super.buildRow(object, fields, statusFields);

      // The factory returns null when the new controller was freed during setup; the row is then
      // kept without a row tool.
      if (setController == null) {
        return row;
      }

      StringBuffer label = new StringBuffer();
      StringBuffer tooltip = new StringBuffer();

      String image = getStatusImage(setController, object, label, tooltip);
      setRowTool(row, object, image, label.toString(), tooltip.toString());
      return row;
    }
    LyRow row = super.buildRow(object, fields, statusFields);
    return row;
  }

  /**
   * Returns the first action returned by getActions(11) for the object's class, or null when there
   * is none; actionDemand invokes it on a row tool click when in-cell editing is off.
   */
  public LyAction getStatusAction(LyObject object) {
    LyClassInfo classInfo = object.getClassInfo();
    LyInfoList<LyAction> actions = classInfo.getActions(11);
    if (actions == null || actions.getSize() == 0) {
      return null;
    }
    return actions.getInfo(0);
  }

  /**
   * Runs after the superclass tools; the toolbar may be absent, in which case only the superclass
   * update applies.
   */
  @Override
  protected void updateTools() {

    if (_component == null) {
      return;
    }

    super.updateTools();

    LyToolBar toolBar = (LyToolBar) _component.getComponent("_toolBar");

    if (toolBar == null) {
      return;
    }

    boolean enabled = _editable && _enabled;
    int ns = _selections == null ? 0 : _selections.getSize();

    // Validate and cancel apply to exactly one selected row. An invalid row can only be cancelled,
    // an unchanged row offers neither (unless a cell of it is being edited: what was typed there is passed on when Validate
    // is pressed, a tool taking no focus from the cell), and the creation row is validated only from its row tool.
    boolean validateRowEnabled = enabled && ns == 1;
    boolean cancelRowEnabled = validateRowEnabled;

    LyTool validateTool = (LyTool) toolBar.getComponent(DEMAND_VALIDATE_ROW);
    LyTool cancelTool = (LyTool) toolBar.getComponent(DEMAND_CANCEL_ROW);

    // Example: one selected existing row whose controller is changed and valid enables both tools;
    // the same state on the creation row enables only cancel; a changed but invalid row enables
    // only cancel.
    if (validateRowEnabled) {
      LyObject object = _selections.getObject(0);

      LyEditTableSetController setController = getSetController(object);
      if (setController == null || setController.isFreed()) {
        validateRowEnabled = false;
        cancelRowEnabled = false;
      }
      else {
        if (!setController.isEnabled() || !setController.isEditable()) {
          validateRowEnabled = false;
          cancelRowEnabled = false;
        }
        else if (!setController.isValid() || !_isCurrentRowValid) {
          validateRowEnabled = false;
          cancelRowEnabled = true;
        }
        else if (!setController.wasChanged() && !(_editedFieldInfo != null && _editedObject == object)) {
          validateRowEnabled = false;
          cancelRowEnabled = false;
        }
        else {
          validateRowEnabled = object != null && setController != _createController;
          cancelRowEnabled = true;
        }
      }
    }

    if (validateTool != null) {
      validateTool.setEnabled(validateRowEnabled);
    }
    if (cancelTool != null) {
      cancelTool.setEnabled(cancelRowEnabled);
    }

    // Copy is enabled while a cell rectangle is selected; paste additionally needs a buffer filled
    // by a previous copy.
    boolean hasMenu = hasMenu();
    LyMenuBar menuBar = null;
    if (hasMenu) {
      LyView view = getView();
      LyItem item = null;
      menuBar = view instanceof LyFrame ? ((LyFrame) view).getMenuBar() : null;
      if (menuBar != null) {
        item = menuBar.findItem(DEMAND_COPY_CELLS, getId());
        if (item != null) {
          item.setEnabled(_selectedCells == null ? false : true);
        }
        item = menuBar.findItem(DEMAND_PASTE_CELLS, getId());
        if (item != null) {
          item.setEnabled(_selectedCells == null || _bufferedValues == null ? false : true);
        }
      }
    }
  }

  /**
   * In editing mode the superclass update is replaced by a per-column refresh from the controller;
   * otherwise it runs as usual. In both cases the row's status, color, row tool and hidden flag
   * are then refreshed.
   */
  @Override
  protected LyRow updateRow(LyObject object, int index, LyInfoList<LyFieldInfo> statusFields) {
    LyRow row = getRow(object, index);
    if (row == null) {
      return null; //could append when update on a paginated table and index is no more in the visible part
    }

    //populate other columns with the set controller value for this row
    //except for the current edited field (set in buildRowItem)
    boolean status = isStatusColumn(statusFields);
    LyEditTableSetController setController = getSetController(object);
    if (_editable && _enabled && setController != null && !_displayList) {
      LyTable table = getTableComponent();
      LyHeaders headers = table.getHeaders();
      int n = headers.getHeaderCount();

      // The status column shifts every position by one, and each editable multiple choice field
      // adds one column per extra table option. Example: with a status column and a three-option
      // field at header 1, that field is read at position 2 and the next header at position 5.
      int offset = status ? 1 : 0;
      LyTableBehaviorInterface behavior = (LyTableBehaviorInterface) getBehavior();
      for (int i = 0; i < n; i++) {
        int pos = i + offset; //If status column, adjust position in the row
        LyFieldInfo fieldInfo = getFieldInfo(pos);
        LyComponent comp = row.getComponent(pos);
        if (fieldInfo instanceof LyChoiceFieldInfo && ((LyChoiceFieldInfo) fieldInfo).isMultiple() && canBeEditable(fieldInfo)) {
          LyChoiceFieldInfo choiceInfo = (LyChoiceFieldInfo) fieldInfo;
          LyInfoList<LyChoiceOption> tableOptions = choiceInfo.getTableOptions();
          offset += tableOptions.getSize() - 1;
        }

        if (fieldInfo != null && comp instanceof LyCell) {
          LyCell cell = (LyCell) comp;
          cell.setColor(null);

          behavior.updateCell(this, cell, object, fieldInfo);

          //Set the modified color
          if (setController.getChangedFields().contains(fieldInfo)) {
            // A changed editable field on an existing row keeps the color set by updateCell and
            // only has its editable flag refreshed; a changed field on the creation row, or one
            // that cannot be edited, gets the modification color.
            if (object != null && isEditable(object, fieldInfo) && canBeEditable(fieldInfo)) {
              if (_dynamicEditionMode && setController.wasChanged()) {
                cell.setEditable(allowCellEdition(object, fieldInfo));
              }
            }
            else {
              ((LyCell) comp).setColor(getModificationsColor());
            }
          }
        }
      }
    }
    else {
      super.updateRow(object, index, statusFields);
    }
    updateRowStatusAndColor(row, object, statusFields);

    // The row tool and the toolbar depend on this row's controller state, so both are refreshed
    // after each row update.
    if (_editTableForRelations && _editable && _enabled) {
      if (setController == null) {
        setController = setControllerFactory(object);
      }

      StringBuffer label = new StringBuffer();
      StringBuffer tooltip = new StringBuffer();

      String image = getStatusImage(setController, object, label, tooltip);
      setRowTool(row, object, image, label.toString(), tooltip.toString());
      if (object != null) {
        row.setHidden(object.isHidden());
      }
      updateTools();
      return row;
    }

    if (object != null) {
      row.setHidden(object.isHidden());
    }
    return row;
  }

  /**
   * Relabels a single cell with the behavior's label for the given value; nothing happens when the
   * object's row is not currently built, for example on another page.
   */
  protected void updateCellValue(LyObject object, LyFieldInfo fieldInfo, Object value) {
    LyRow row = getRow(object, -1);
    if (row == null) {
      return;
    }

    int colIndex = getColumnIndex(fieldInfo);
    LyComponent component = row.getComponent(colIndex);
    if (component instanceof LySetLabelInterface) {
      LyTableBehaviorInterface behavior = (LyTableBehaviorInterface) getBehavior();
      String label = behavior.getCellLabel(this, object, fieldInfo, value);
      ((LySetLabelInterface) component).setLabel(label);
    }
  }

  /**
   * Toggles only a plain LyCell; form fields shown for the edited cell are left unchanged.
   */
  protected void updateCellEditionStatus(LyObject object, LyFieldInfo fieldInfo, boolean editable) {
    LyRow row = getRow(object, -1);
    if (row == null) {
      return;
    }

    int colIndex = getColumnIndex(fieldInfo);
    LyComponent component = row.getComponent(colIndex);
    if (component instanceof LyCell) {
      ((LyCell) component).setEditable(editable);
    }
  }

  /**
   * Row tools are shown only in an editable, enabled table whose behavior allows them.
   */
  @Override
  protected void setRowTool(LyRow row, LyObject object, String image, String label, String tooltip) {
    LyEditTableBehaviorInterface behavior = (LyEditTableBehaviorInterface) getBehavior();

    if (!_editable || !_enabled || !behavior.displayRowTools(this)) {
      return;
    }

    super.setRowTool(row, object, image, label, tooltip);
  }

  // using row tool status to display the current row status
  //
  // <LY_VALIDATE_ROW> Saves the modifications to the database <LY_CANCEL_ROW> Cancels the modifications to the row as they are in
  // the database <LY_CREATE_OBJECT> Object creation <LY_DELETE_OBJECT> Object removing
  protected String getStatusImage(LyEditTableSetController setController, LyObject object, StringBuffer label, StringBuffer tooltip) {

    // The image is chosen by priority: an invalid existing row offers cancel, a changed row offers
    // validate (or create for the creation row), an unchanged creation row offers create when a
    // create action exists, and an unchanged existing row offers delete only when
    // TOOLBAR_FOR_UNCHANGED_OBJECTS is true. Resource keys for the label and tooltip are appended
    // to the given buffers; null is returned when no image applies.
    String prefix = null;
    String bundleSuffix = DEFAULT_IMAGE_FORMAT;

    if (setController == null || !setController.isInitialized() || !setController.isEnabled() || !setController.isEditable() || setController.isFreed()) {
      prefix = null;
    }
    else {
      // An invalid creation row keeps its create image, so pressing it runs validation again and
      // reports why the row is refused.
      if ((!setController.isValid() || !_isCurrentRowValid) && !setController.isCreation()) {
        prefix = "LY_CANCEL_ROW";
        label.append("LY_EDIT_TABLE_CANCEL");
        tooltip.append("LY_CANCEL_CHANGES");
      }
      else if (setController.wasChanged()) {
        if (object == null || setController == _createController) {
          prefix = "LY_VALIDATE_ROW_CREATION";
          label.append("LY_EDIT_TABLE_CREATE");
          tooltip.append("LY_CREATE_OBJECT");
        }
        else {
          prefix = "LY_VALIDATE_ROW";
          label.append("LY_EDIT_TABLE_VALIDATE");
          tooltip.append("LY_VALIDATE_CHANGES");
        }
      }
      else {
        if (object == null || setController == _createController) {
          if (_createAction != null) {
            prefix = "LY_VALIDATE_ROW_CREATION";
            label.append("LY_EDIT_TABLE_CREATE");
            tooltip.append("LY_CREATE_OBJECT");
          }
        }
        else if (TOOLBAR_FOR_UNCHANGED_OBJECTS) {
          LyClassInfo classInfo = object.getClassInfo();
          LyAction deleteAction = classInfo.getActionWithId(LyAction.ID_DELETE);
          LySimpleObjectList list = new LySimpleObjectList(object);
          LySession session = getSession();

          if (deleteAction != null && !deleteAction.hasMark(ACTION_ICON_SIZE) && session.enableAction(deleteAction, this, list, false)) {
            prefix = "LY_DELETE_ROW";
            label.append("LY_EDIT_TABLE_DELETE");
            tooltip.append("LY_DELETE_OBJECT");

          }
        }
      }
    }

    if (prefix == null) {
      return null;
    }

    return getImageFromPrefix(prefix, bundleSuffix, 12);
  }

  /**
   * No highlight is used in auto-commit mode.
   */
  public String getModificationsColor() {
    if (_autoCommit) {
      return null;
    }
    return "LY_TABLE_CHANGED_LINE_COLOR";
  }

  /**
   * The list is created lazily; buildRowItem then keeps the header width of these fields.
   */
  public void setFixedColumnWidth(LyFieldInfo fieldInfo) {
    if (_fixedColumnWidth == null) {
      _fixedColumnWidth = new LyInfoList<LyFieldInfo>(false);
    }
    _fixedColumnWidth.addInfo(fieldInfo);
  }

  /**
   * A component from the behavior takes priority. Otherwise, for a row with a ready controller, an
   * editable field gets the field controller's component adapted to a cell (no caption or
   * constraint, sized, with a unique id), and in dynamic mode is shown as a plain cell unless it
   * is the edited cell or a whole form. Non-editable fields get a plain cell that may show the
   * controller's value.
   */
  @Override
  protected LyComponent buildRowItem(LyObject object, LyFieldInfo fieldInfo) {
    if (_editable && _enabled) {
      LyTableBehaviorInterface behavior = (LyTableBehaviorInterface) getBehavior();

      LyComponent rowItem = behavior.buildRowItem(this, object, fieldInfo);
      if (rowItem != null) {
        return rowItem;
      }

      LyEditTableSetController setController = getSetController(object);

      // Multiple choice fields are built even before the controller is initialized, because
      // setControllerFactory has already initialized their form area to know the number of
      // columns.
      if (setController != null && (setController.isInitialized() || fieldInfo instanceof LyChoiceFieldInfo && fieldInfo.isMultiple())) {
        if (isEditable(object, fieldInfo) && canBeEditable(fieldInfo)) {
          LyFieldController fieldController = setController.getFieldController(fieldInfo);
          LyComponent component = fieldController.getComponent();
          boolean setColumnWidth = true;
          LyTable table = getTableComponent();
          LyHeaders headers = table.getHeaders();
          int index = getColumnIndex(fieldInfo);
          LyHeader header = headers.getHeader(index);

          // A header width above 1 was set before, and is then kept: the header is not widened and
          // text fields are fitted to it instead.
          double initialColumnWidth = -1;
          initialColumnWidth = header.getColumnWidth();

          if (_fixedColumnWidth != null && _fixedColumnWidth.contains(fieldInfo)) {
            setColumnWidth = false;
          }

          if (initialColumnWidth > 1) {
            setColumnWidth = false;
          }

          if (component == null) {
            throw new IllegalStateException("BF AppEngine : can't retrieve formField for fieldInfo " + fieldInfo);
          }
          LyFieldItem item = null;
          if (component instanceof LyFormField) {
            LyFormField field = (LyFormField) component;
            String id = field.getId();

            int columnWidth = -1;

            field.setCaption(null);
            field.setConstraint(null);

            item = field.getFieldItem();

            if (item instanceof LyText) {
              LyText text = (LyText) item;
              int nRows = text.getNRows();
              int ncols = text.getNCols();

              String label = text.getLabel();

              // for readability set a maximum number of cols to displaying a text field into an editable grid
              if (ncols < 0) {
                ncols = LyText.DEFAULT_NCOLS;
              }
              // Example: 40 columns become 20, more than 3 rows become 3, and with a label of 11
              // characters the column width is max(20, 11) = 20, plus 4 for a multilingual field,
              // giving 24.
              if (ncols > 30) {
                text.setNCols(ncols / 2);
              }
              if (nRows > 3) {
                text.setNRows(3);
              }
              columnWidth = text.getNCols();
              if (LyTextBase.Type.RICH == text.getType()) {
                columnWidth = Math.max(columnWidth, LyText.DEFAULT_RICH_NCOLS_EDITTABLE);
              }
              if (setColumnWidth) {
                columnWidth = Math.max(columnWidth, (label == null ? 0 : Math.min(LyText.DEFAULT_NCOLS_EDITTABLE, label.length())));
              }
              else if (initialColumnWidth > 1) {
                text.setNCols((int) Math.floor(initialColumnWidth));
              }

              if (fieldInfo instanceof LyTextFieldInfo && ((LyTextFieldInfo) fieldInfo).isMultilingual()) {
                columnWidth += 4;
              }
            }
            else if (fieldInfo instanceof LyFileFieldInfo && getViewManager() instanceof LyJQViewManager) {
              // File fields get a fixed width of 50 only under the jQuery view manager.
              columnWidth = 50;
            }
            else if (item instanceof LyNumber) {
              ((LyNumber) item).setUnit(null);
              columnWidth = ((LyNumber) item).getMaxChars();
            }
            else if (item instanceof LyDate) {
              columnWidth = LyDate.EDITTABLE_DATE_MIN_SIZE;
            }
            else if (item instanceof LyRelation) {
              // The widest link label (translated for choice fields) sets the item's column count
              // uncapped; the column width is that length capped at DEFAULT_WIDTH_EDITTABLE, plus
              // 8 for relation fields or 4 for choice fields.
              LyRelation relation = (LyRelation) item;

              int selectedIndex = -1;
              int n = relation.getLinkCount();
              int maxLabelLength = -1;
              int i;

              // Once initialized, the first selected link is enough; before that, the loop runs on
              // and keeps the last selected index.
              for (i = 0; i < n; i++) {
                if (relation.getLink(i).isSelected()) {
                  selectedIndex = i;
                  if (_initialized) {
                    break;
                  }
                }
              }
              for (int j = 0; j < n; j++) {
                String label = relation.getLink(j).getLabel();
                if (fieldInfo instanceof LyChoiceFieldInfo) {
                  label = translate(label);
                }
                if (label.length() > maxLabelLength) {
                  maxLabelLength = label.length();
                }
              }
              if (maxLabelLength > 0) {
                ((LyRelation) item).setNCols(maxLabelLength);
                if (maxLabelLength > LyRelation.DEFAULT_WIDTH_EDITTABLE) {
                  maxLabelLength = LyRelation.DEFAULT_WIDTH_EDITTABLE;
                }
                columnWidth = maxLabelLength;
                if (fieldInfo instanceof LyRelationFieldInfo) {
                  columnWidth = maxLabelLength + 8;
                }
                if (fieldInfo instanceof LyChoiceFieldInfo) {
                  columnWidth = maxLabelLength + 4;
                }
              }

              // With no selected link, the link whose id equals the controller's pending value is
              // selected, falling back to the object's stored value, with object ids compared
              // through their full string; without a match (always the case for the creation row),
              // the first link is selected.
              if (selectedIndex < 0) {
                int indexToSelect = -1;

                if (object != null) {
                  Object value = setController.getValue(fieldInfo);
                  if (value == null) {
                    value = object.getValue(fieldInfo);
                  }

                  if (value != null) {
                    if (value instanceof LyObjectId) {
                      value = (((LyObjectId) value).getFullString());
                    }
                    for (i = 0; i < n; i++) {
                      if (relation.getLink(i).getId().equals(value)) {
                        indexToSelect = i;
                        break;
                      }
                    }
                  }
                }

                if (indexToSelect < 0) {
                  ((LyRelation) item).selectLink(0, true);
                }
                else {
                  ((LyRelation) item).selectLink(indexToSelect, true);
                }
              }
            }

            // Change Header width to maxWidth of the column
            if (_editable && _enabled && setColumnWidth && columnWidth > 0 && !_displayList) {
              // The header is only widened, never narrowed: it keeps its width when its translated
              // label is already at least columnWidth characters long.
              int headerLabelLength = translate(header.getLabel()).length();
              if (headerLabelLength < columnWidth) {
                header.setColumnWidth(columnWidth);
              }

            }

            // The field controller's id is appended once, so the same field in different rows gets
            // distinct component ids.
            if (!id.endsWith(fieldController.getId())) {
              field.setId(id + fieldController.getId());
            }
          }
          else if (component instanceof LyForm) {
            item = (LyForm) component;
          }

          // Only the currently edited cell keeps its form component, other cells are displayed as plain cells.
          boolean useComponent = component instanceof LyForm;
          // The plain cell shows the controller's pending value whenever it differs from the
          // object's stored value (one null and the other not counts as different), and changed
          // fields get the modification color unless updateCell already set one.
          if (_dynamicEditionMode && !useComponent && (_editedObject != object || _editedFieldInfo != fieldInfo)) {
            LyComponent result = super.buildRowItem(object, fieldInfo);
            if (result instanceof LyCell) {
              LyCell cell = (LyCell) result;

              Object formValue = setController.getValue(fieldInfo);
              Object objectValue = object == null ? null : object.getValue(fieldInfo);

              //Multiple choices are displayed through their own cells
              if (!(fieldInfo instanceof LyChoiceFieldInfo) || !fieldInfo.isMultiple()) {
                if (formValue == null && objectValue != null || formValue != null && objectValue == null || formValue != null && !formValue.equals(objectValue)) {
                  cell.setLabel(behavior.getCellLabel(this, object, fieldInfo, formValue));
                }
                if (setController.getChangedFields().contains(fieldInfo) && cell.getColor() == null) {
                  cell.setColor(getModificationsColor());
                }
              }
              cell.setEditable(allowCellEdition(object, fieldInfo));
            }
            return result;
          }
          return component;
        }
        else {
          // this is for non editable cell containing computed values or imported values or to-one relations.
          // in this case, those values are in the setController.
          // So if the fieldController is not open a value is not in the object,
          // we should check in the setController. The pb is that changes in such a cell will be ignored.
          LyCell cell = (LyCell) super.buildRowItem(object, fieldInfo);
          // Computed, imported and read-only values can exist only in the controller, so their
          // label is taken from there when it holds a value.
          LyValue value = setController.getFieldValue(fieldInfo);
          if (value != null
              && (fieldInfo.isComputed() || fieldInfo.isImported() || fieldInfo.hasMark(LyFieldInfo.MARK_READ_ONLY))) {
            cell.setLabel(behavior.getCellLabel(this, object, fieldInfo, value.getValue()));
          }
          return cell;
        }
      }
      else {
        return super.buildRowItem(object, fieldInfo);
      }

    }
    return super.buildRowItem(object, fieldInfo);
  }

  @Override
  protected void setColumnSizes(String columnSizes) {
    super.setColumnSizes(columnSizes);

    reset(true);//Force rebuild, otherwise columnSizes parameter only takes effect for next page.
  }

  /**
   * An editable multiple choice field arrives as a form and is split into one row column per table
   * option, e.g. a three-option field adds three columns.
   */
  @Override
  protected void addRowItem(LyRow row, LyComponent comp, LyObject object, LyFieldInfo fieldInfo) {
    if (fieldInfo instanceof LyChoiceFieldInfo && ((LyChoiceFieldInfo) fieldInfo).isMultiple() && canBeEditable(fieldInfo)) {
      LyChoiceFieldInfo choiceInfo = (LyChoiceFieldInfo) fieldInfo;
      LyInfoList<LyChoiceOption> tableOptions = choiceInfo.getTableOptions();
      int n = tableOptions.getSize();
      for (int i = 0; i < n; i++) {
        LyForm form = (LyForm) comp;
        super.addRowItem(row, form.getFormField(i), object, fieldInfo);
      }
    }
    else {
      super.addRowItem(row, comp, object, fieldInfo);
    }
  }

  //Look for the controller for this object in the hashtable, else initialize a new one
  public LyEditTableSetController setControllerFactory(LyObject object) {
    //Try to retrieve a controller for this object
    LyEditTableSetController setController = getSetController(object);
    //A controller must not already be registered for this object
    if (setController != null) {
      // Each object may have one controller only; callers look it up with getSetController first.
      throw new IllegalStateException("BF AppEngine : a controller is already registered for " + object);
    }

    // An existing object is edited with its class's set action on a single-object list; a null
    // object is created with the table class's create action and no list. A missing action throws.
    LyAction action;
    LyClassInfo classInfo;
    LySimpleObjectList list = null;
    if (object != null) {
      classInfo = object.getClassInfo();
      action = classInfo.getActionWithId(LyAction.ID_SET);
      if (action == null) {
        throw new IllegalStateException("BF AppEngine : can't edit objects for classInfo " + classInfo + " because this classInfo doesn't have a set action");
      }
      list = new LySimpleObjectList(object);
    }
    else {
      classInfo = getClassInfo();
      action = classInfo.getActionWithId(LyAction.ID_CREATE);
      if (action == null) {
        throw new IllegalStateException("BF AppEngine : can't create objects for classInfo " + classInfo + " because this classInfo doesn't have a create action");
      }
    }

    setController = new LyEditTableSetController(getSession(), this, action, classInfo, list);

    // The controller is registered before its setup below, so getSetController already finds it
    // there.
    if (object == null) {
      _createController = setController;
    }
    else {
      if (_setControllers == null) {
        _setControllers = new Hashtable<LyObject, LyEditTableSetController>();
      }
      _setControllers.put(object, setController);
    }
    setController.setEnabled(_enabled);
    setController.setEditable(_editable);

    // The creation controller's area is initialized early for optimized loading; each kind
    // receives its own field marks.
    if (object == null) {
      setController.initArea();//Make sure area is set for optimized loading
      setController.setFieldMarks(_createFieldMarks);
    }
    else {
      setController.setFieldMarks(_setFieldMarks);
    }

    // A controller freed during setup is unregistered and null is returned, which buildRow and
    // updateRow treat as "no row tool".
    if (setController.isFreed()) {
      if (_setControllers != null && _setControllers.contains(setController)) {
        _setControllers.remove(object);
      }
      else if (setController == _createController) {
        _createController = null;
      }
      return null;
    }
    //Retrieve fields and determine if there's any multiple choice field

    LyInfoList<LyFieldInfo> fields = setController.getFields();
    boolean hasMultipleChoice = false;
    int n = fields == null ? 0 : fields.getSize();
    for (int i = 0; i < n; i++) {
      LyFieldInfo fieldInfo = fields.getInfo(i);
      if (fieldInfo instanceof LyChoiceFieldInfo && fieldInfo.isMultiple()) {
        hasMultipleChoice = true;
        break;
      }
    }
    //If needed, init the form area to get all fields up to the choices
    if (hasMultipleChoice) {
      setController.initArea(); //Init form area now to determine number of columns
    }
    //Controller is ready
    return setController;
  }

  @Override
  protected LyBuilder getDefaultBuilder() {
    return new LyEditTableBuilder(this);
  }

  /**
   * Cell highlights are cleared and the previous selection, edited object and rectangle are saved
   * before the superclass applies the new selection. Without single-click edition, a change of
   * selection only stops edition. With it, an extended click selects a cell rectangle and a plain
   * click on a cell starts edition there.
   */
  @Override
  public void selectionDemand(LySelectionDemand demand) {
    //Get rid of the hilight on cells
    LyTable table = getTableComponent();
    Vector<LyCell> selectedCells = new Vector<LyCell>();
    table.getComponents(LyCell.class, selectedCells);
    for (int i = 0; i < selectedCells.size(); i++) {
      LyCell cell = selectedCells.elementAt(i);
      if (cell.isSelected()) {
        cell.setSelected(false);
      }
    }
    //Retrieve old selection
    LyObjectList oldSelection = getSelection();
    //Remember old edited object to see if must stop edition
    LyObject oldEditedObject = _editedObject;
    // A copy is taken because _selectedCells is cleared before the superclass runs and is needed
    // as the anchor of an extended selection.
    int[] oldSelectedCells = _selectedCells == null ? null : new int[] {_selectedCells[0], _selectedCells[1], _selectedCells[2], _selectedCells[3]};
    _selectedCells = null;
    //Perform the selection, check if cell was edited
    super.selectionDemand(demand);

    //Edition is not started by a single click
    if (!_useSingleClickForEdition) {
      LyObjectList selection = getSelection();
      //New selection is different from old selection, exit edition
      if (oldSelection != null && !oldSelection.equals(selection)) {
        //stop cell edition if needed
        if (_dynamicEditionMode && oldEditedObject != null) {
          startCellEdition(null, -1);
        }
      }
    }
    else {
      //Retrieve collumn that was selected, if any
      if (demand.getSubIndex() >= 0) {
        // The demand's first index gives the row, and its sub-index the clicked column.
        String rowId = demand.getSelectionId(0); //may be null when selecting beyond the visible row count
        int rowIndex = demand.getIndex(0);
        int colIndex = demand.getSubIndex();
        LyFieldInfo oldEditedField = _editedFieldInfo;
        //Stop the current edition
        if (oldSelection != null && _dynamicEditionMode && oldEditedObject != null) {
          startCellEdition(null, -1);
        }

        LyRows rows = table.getRows();

        //Extend selection, stop cell edition if edited
        if (demand.isExtend() && (oldEditedField != null || oldSelectedCells != null)) {
          // The anchor is the edited cell when there is one, otherwise the first corner of the
          // previous rectangle. Example: anchor at row 2, column 3 and a click at row 5, column 1
          // select rows 2 to 5 and columns 1 to 3, stored as {2, 1, 5, 3}.
          int oldRowIndex;
          int oldColIndex;
          //Retrive old position
          if (oldEditedField != null) {
            LyRow oldRow = getRow(oldEditedObject, -1);

            oldRowIndex = rows == null ? 0 : rows.getRowIndex(oldRow);
            oldColIndex = getColumnIndex(oldEditedField);
            // The creation row has no workspace index, so it is taken as the last table row.
            if (oldEditedObject == null) {
              oldRowIndex = rows.getRowCount() - 1;
            }
            // A negative row index (clicked below the visible rows) falls back to the anchor row.
            if (rowIndex < 0) {
              rowIndex = oldRowIndex;
            }
          }
          else {
            oldRowIndex = oldSelectedCells[0];
            oldColIndex = oldSelectedCells[1];
            if (rowIndex < 0) {
              rowIndex = oldRowIndex;
            }
          }

          //Stop edition
          startCellEdition(null, -1);
          //Rebuild table without selection
          selectObjects(null, false);

          //Get the sides of rectangle that the user wants to select
          int rowStart = Math.min(rowIndex, oldRowIndex);
          int rowEnd = Math.max(rowIndex, oldRowIndex);
          int colStart = Math.min(colIndex, oldColIndex);
          int colEnd = Math.max(colIndex, oldColIndex);

          //Select all cells of the rectangle
          for (int i = rowStart; i <= rowEnd; i++) {
            for (int j = colStart; j <= colEnd; j++) {
              LyRow row = rows.getRow(i);
              if (row.getComponent(j) instanceof LyCell) {
                LyCell cell = (LyCell) row.getComponent(j);
                cell.setSelected(true);
              }
            }
          }

          _selectedCells = new int[] {rowStart, colStart, rowEnd, colEnd};
          updateTools();

          return;
        }

        // A null or unknown row id gives a null object, i.e. the creation row; when edition cannot
        // start there, the selection is applied again by the superclass.
        LyObjectId objectId = rowId == null ? null : getObjectId(rowId);
        LyObject object = objectId == null ? null : _workSpace.getObject(objectId);

        //Start cell edition if possible
        boolean result = startCellEdition(object, colIndex);
        if (!result) {
          startCellEdition(null, -1);
          super.selectionDemand(demand);
        }
      }
      else {
        // if subIndex < 0 then we clicked in a row but not in a specified cell
        // stop edit mode
        if (_autoCommit && demand.getSelectionSize() <= 0 && !getViewManager().hasProperty("WEB_MANAGER")) {
          // With auto-commit, a click on a row outside any cell ends edition, except under the web
          // manager.
          startCellEdition(null, -1);
        }
      }
    }
  }

  /**
   * Only runs while editable and enabled. Type 1 demands are dispatched on their source; types 4
   * and 5 sort by a header (5 extends the sort); types 16 and 17 move edition to the next or
   * previous cell. Demands not consumed fall through to the superclass.
   */
  @Override
  public void actionDemand(LyActionDemand demand) {
    if (_editable && _enabled) {
      if (demand.getType() == 1) {
        String source = demand.getSource();
        if (source.equals(LyFormController.DEMAND_VALIDATE) || source.equals(LyFormController.DEMAND_APPLY)) {
          enableShowMessage(true);
          setLastModified(new Date().getTime());
          // Messages are shown for this validation. A plain validate frees the controller unless
          // the result is 1 or the action has MARK_NO_COMMANDS or MARK_FRAME_VIEW; apply keeps it
          // open.
          short result = validate();
          if (result != 1) {
            if (source.equals(LyFormController.DEMAND_VALIDATE) && !getAction().hasMark(LyAction.MARK_NO_COMMANDS)
                && !getAction().hasMark(LyAction.MARK_FRAME_VIEW)) {
              free();
            }
          }
          return;
        }
        else if (source.equals(LyFormController.DEMAND_CANCEL) || source.equals(DEMAND_RESTORE)) {
          setLastModified(new Date().getTime());
          LyAction action = getAction();
          // With a frame-view action only restore cancels, otherwise only cancel does, and a
          // cancel also frees the controller; any other combination falls through to the
          // superclass.
          if (action.hasMark(LyAction.MARK_FRAME_VIEW) && source.equals(DEMAND_RESTORE) || !action.hasMark(LyAction.MARK_FRAME_VIEW) && source.equals(LyFormController.DEMAND_CANCEL)) {
            cancel(true);
            if (_dynamicEditionMode) {
              startCellEdition(null, -1);
            }
            if (!action.hasMark(LyAction.MARK_FRAME_VIEW) && source.equals(LyFormController.DEMAND_CANCEL)) {
              free();
            }
            return;
          }
        }
        else if (source.equals(DEMAND_VALIDATE_ROW) || source.equals(DEMAND_CANCEL_ROW)) {

          // Messages are on only while the row validation or cancel runs, so showError reports its
          // errors; with no single selected row nothing happens.
          _showMessages = true;

          int ns = _selections == null ? 0 : _selections.getSize();
          if (ns != 1) {
            _showMessages = false;
            return;
          }

          LyObject object = _selections.getObject(0);

          LyEditTableSetController setController = getSetController(object);
          if (demand.getSource().equals(DEMAND_VALIDATE_ROW)) {
            // the value of the cell still being edited first, as for the row tool
            if (_editedFieldInfo != null && _editedObject == object) {
              setController.valueChanged(_editedFieldInfo);
            }
            validateRow(setController);
          }
          else if (demand.getSource().equals(DEMAND_CANCEL_ROW)) {
            cancelRow(setController);
          }

          _showMessages = false;
          return;
        }
        else if (source.startsWith(DEMAND_ROW_TOOL)) {
          // A row-tool demand arriving less than 500 ms after showError last ran is dropped.
          if (new Date().getTime() - _errorTime < 500) {
            return;
          }
          // The source is DEMAND_ROW_TOOL followed by the object key; an empty key means the
          // creation row.
          String objectKey = source.substring(DEMAND_ROW_TOOL.length());
          LyObjectId objectId = objectKey.length() > 0 ? getObjectId(objectKey) : null;

          LyObject object = objectId == null ? null : objectId.getLogicalObject();

          _showMessages = true;

          // Without in-cell editing, the row tool runs the status action, or the default action
          // when there is none.
          if (!_editTableForRelations || !_editable || !_enabled) {
            LyAction action = getStatusAction(object);
            //If no status action found, take the default action
            if (action == null) {
              action = getDefaultAction(object);
            }
            //If there's an action, just invoke it
            if (action != null) {
              invokeAction(action, object);
            }
            _showMessages = false;
            return;
          }

          LyEditTableSetController setController = getSetController(object);
          if (setController != null && setController.isEnabled() && setController.isEditable()) {
            // a refused new row keeps its Create, which checks the edited cell again (and says why it is refused)
            if ((!setController.isValid() || !_isCurrentRowValid) && !setController.isCreation()) {
              // Cancelling an invalid existing row; a changed or creation row is validated, with
              // the value being typed in its edited cell passed on first.
              cancelRow(setController);
            }
            else if (setController.wasChanged() || setController.isCreation()) {
              if (_editedFieldInfo != null && _editedObject == setController.getObject()) {
                setController.valueChanged(_editedFieldInfo);
                _showMessages = true;
              }
              validateRow(setController);
            }
            //In this case, object is supposed to be already created : normally we shouldn't get this
            else if (object != null && TOOLBAR_FOR_UNCHANGED_OBJECTS && !deleteRow(setController)) {
              super.actionDemand(demand);
            }
          }
          else {
            //Just call this method which could be overriden
            super.actionDemand(demand);
          }
          _showMessages = false;
          return;
        }
        else if (source.equals(DEMAND_ALT_UP)) {
          startCellEdition(false, true, demand.getValue());
          return;
        }
        else if (source.equals(DEMAND_ALT_DOWN)) {
          startCellEdition(true, true, demand.getValue());
          return;
        }
        else if (source.equals(DEMAND_ALT_LEFT)) {
          startCellEdition(false, false, demand.getValue());
          return;
        }
        else if (source.equals(DEMAND_ALT_RIGHT)) {
          startCellEdition(true, false, demand.getValue());
          return;
        }
        else if (source.equals(DEMAND_ALT_ADD)) {
          copyUpperValue();
          return;
        }
        else if (source.equals(DEMAND_COPY_CELLS)) {
          // Example: the rectangle {1, 2, 3, 4} gives a 3 by 3 buffer of the controllers' field
          // values, indexed from the rectangle's corner.
          if (_selectedCells != null && _selectedCells.length == 4) {
            _bufferedValues = new LyValue[_selectedCells[2] - _selectedCells[0] + 1][_selectedCells[3] - _selectedCells[1] + 1];

            for (int i = _selectedCells[0]; i <= _selectedCells[2]; i++) {
              for (int j = _selectedCells[1]; j <= _selectedCells[3]; j++) {
                LyObject object = getObject(i);
                LyEditTableSetController setController = getSetController(object);
                LyFieldInfo fieldInfo = getFieldInfo(j);
                _bufferedValues[i - _selectedCells[0]][j - _selectedCells[1]] = setController.getFieldValue(fieldInfo);
              }
            }
            updateTools();
            return;
          }
        }
        else if (source.equals(DEMAND_PASTE_CELLS)) {
          if (_selectedCells == null || _selectedCells.length != 4 || _bufferedValues == null) {
            return;
          }

          LyTable table = getTableComponent();
          LyRows rows = table.getRows();

          for (int i = _selectedCells[0]; i <= _selectedCells[2]; i++) {
            for (int j = _selectedCells[1]; j <= _selectedCells[3]; j++) {
              LyRow row = rows.getRow(i);
              LyCell cell = (LyCell) row.getComponent(j);
              if (cell.isEditable()) {

                // The buffer is tiled with modulo indices, so a 1 by 2 buffer pasted into a 3 by 4
                // rectangle repeats its two values in every row; non-editable cells are skipped,
                // and a rejected value is logged and left out.
                int bufferRow = (i - _selectedCells[0]) % _bufferedValues.length;
                int bufferColumn = (j - _selectedCells[1]) % _bufferedValues[0].length;

                LyObject object = getObject(i);
                LyEditTableSetController setController = getSetController(object);

                LyFieldInfo fieldInfo = getFieldInfo(j);
                LyValue value = _bufferedValues[bufferRow][bufferColumn];
                try {
                  setController.setFieldValue(fieldInfo, value);
                  setController.valueChanged(fieldInfo);
                }
                catch (IllegalArgumentException e) {
                  getEnvironment().logWarning("BF AppEngine : fieldInfo " + fieldInfo + " does not accept value " + (value == null ? "null" : value.getString()));
                }
              }
            }
          }
          return;
        }
        else {
          if (_editable && _enabled) {

            // Cell demands come from this table's id followed by _table, or from a plain _table
            // source whose value does not name the toolbar.
            String[] parameters = LyString.stringToList(source, "::");

            if (parameters != null && parameters.length != 0 && parameters[0] != null) {
              String id = parameters[0].intern();
              String key = demand.getValue();
              //Table cell demands, tool bar demands are excluded
              if (id.equals(getId() + "_table") || (id.equals("_table") && key != null && key.indexOf("_toolBar") < 0)) {

                String rowId = demand.getValue();
                int rowIndex = demand.getIndex(0);
                int colIndex = demand.getSubIndex();
                boolean forceReturn = false;

                if (key != null && key.startsWith("_cellEdition")) {
                  // from the table rows editor webverion browser sends a value
                  // like _cellEdition|rowIndex|columnIdx
                  // the intent here is to start cell edition but the needs is to start cell edition only on on select line

                  String[] values = LyString.stringToList(key, '|');
                  // In a value such as _cellEdition|3|2, index 1 is the row and index 2 the
                  // column; forceReturn makes the demand count as handled even if edition does not
                  // start.
                  rowIndex = LyTools.intFromString(values[1]);
                  colIndex = LyTools.intFromString(values[2]);
                  forceReturn = true;

                  LyRow row = getRow(rowIndex);
                  rowId = row.getId();
                }

                if (_dynamicEditionMode && colIndex >= 0 && rowIndex >= 0) {
                  LyObject object = null;

                  if (rowId != null) {
                    LyObjectId objectId = getObjectId(rowId);
                    object = _workSpace.getObject(objectId);
                  }

                  // showRow is false, so this demand never scrolls the table.
                  boolean result = startCellEdition(object, colIndex, false);
                  if (result || forceReturn) {
                    //Cell edition started OK
                    return;
                  }
                }

                //Let superclass handle this, if we get here
              }
            }
          }
        }
      }
      else if (demand.getType() == 4 || demand.getType() == 5) {
        int index = demand.getIndex(0);

        LyTable table = getTableComponent();
        LyHeaders headers = table.getHeaders();
        LyHeader header = headers.getHeader(index);
        String headerId = header.getId();
        if (headerId == null) {
          return;
        }
        // The field id follows the "::" in the header id; the status sort header sorts with a null
        // field.
        int pos = headerId.indexOf("::");
        LyFieldInfo fieldInfo = _classInfo.getFieldInfo(headerId.substring(pos + "::".length()), false);
        if (fieldInfo != null || headerId.equals(DEMAND_STATUS_SORT)) {
          sort(fieldInfo, demand.getType() == 5);
        }
        return;
      }
      else if (demand.getType() == 16 || demand.getType() == 17) {
        startCellEdition(demand.getType() == 16, demand.getValue());
      }
    }
    super.actionDemand(demand);
  }

  /**
   * Moves horizontally to the next or previous editable cell.
   */
  protected void startCellEdition(boolean next, String value) {
    startCellEdition(next, false, value);
  }

  /**
   * Any typed value is first sent to the edited field controller as a type 2 demand. A horizontal
   * move scans columns from the edited one; past the last column it validates the row (when the
   * edited field is valid) and continues in the first editable column of the next row unless
   * validation returned 1, and before the first column it goes to the last editable column of the
   * previous row. A vertical move scans rows in the same column.
   */
  protected void startCellEdition(boolean next, boolean changeRow, String value) {
    //No edited cell, forget about this
    if (_editedFieldInfo == null) {
      return;
    }

    //Retrieve table
    LyTable table = getTableComponent();
    LyHeaders headers = table.getHeaders();
    int n = headers.getHeaderCount();

    //Retrieve row index and column index
    int row = _editedObject == null ? _workSpace.getSize() : _workSpace.getIndex(_editedObject);
    // The offset points at the edited option column of a multiple choice field.
    int fieldPos = getColumnIndex(_editedFieldInfo) + _multipleChoiceOffset;
    LyEditTableSetController setController = getSetController(_editedObject);

    //Pass the value to the editing cell
    LyActionDemand demand = new LyActionDemand(2, _editedFieldInfo.getId());
    if (value != null) {
      enableShowMessage(true);
      demand.setValue(value);
      setController.getFieldController(_editedFieldInfo).actionDemand(demand);
      enableShowMessage(true);
    }

    if (!changeRow) {
      //Move to the next or previous editable column
      int start = next ? fieldPos + 1 : fieldPos - 1;
      int offset = next ? 1 : -1;
      for (int i = start;; i += offset) {
        //Reach end of columns, either next row to edit or stop
        if (next ? i >= n : i < 0) {
          // Example: with 5 objects, leaving workspace index 3 goes to the object at index 4,
          // while leaving index 4 (or the creation row) goes to the creation row (null object).
          if (next) { //Otherwise start of line already reached, stop here
            //Get newly edited object
            LyObject object = row < _workSpace.getSize() - 1 ? _workSpace.getObject(row + (next ? 1 : -1)) : null;
            short status = -1;
            setController = getSetController(_editedObject);
            enableShowMessage(true);
            if (setController.isValid(_editedFieldInfo)) {
              status = validate(setController);
            }

            //As we're changing the edited object, valueChanged is called. Do the edition validation now,
            //And then only start edition on the fieldInfo if validation was successful
            for (i = 0; i < n; i++) {
              LyFieldInfo field = getFieldInfo(i);
              boolean isEditable = field != null && canBeEditable(field) && allowCellEdition(object, field);
              if (isEditable) {
                //check formValidity before continuing (validation of the field value)
                if (status != 1) {
                  startCellEdition(object, i);
                }
                break;
              }
            }
          }
          else if (!next && row > 0) {
            // next is false here, so this is the row above.
            LyObject object = _workSpace.getObject(row + (next ? 1 : -1));
            for (i = n - 1; i >= 0; i--) {
              LyFieldInfo field = getFieldInfo(i);
              boolean isEditable = field != null && isEditable(object, field) && canBeEditable(field);
              if (isEditable) {
                startCellEdition(object, i);
                break;
              }
            }
          }
          break;
        }
        LyFieldInfo field = getFieldInfo(i);
        boolean isEditable = field != null && isEditable(_editedObject, field) && canBeEditable(field);
        // For an option column of a multiple choice field, edition depends on whether that option
        // is enabled.
        if (field instanceof LyChoiceFieldInfo && field.isMultiple()) {
          LyRows rows = table.getRows();

          LyRow rowInstance = rows.getRow(row);
          LyFormField formField = (LyFormField) rowInstance.getComponent(i);
          LyChoice choice = (LyChoice) formField.getFieldItem();
          LyOption option = choice.getOption(0);
          isEditable = option.isEnabled();
        }
        if (isEditable) {
          startCellEdition(_editedObject, i);
          break;
        }
      }
      return;
    }

    //Let's get next row
    LyRows rows = table.getRows();
    // Rows at or beyond the workspace size map to the creation row; the scan ends once the row
    // leaves the table.
    while (row >= 0 && row < rows.getRowCount()) {
      if (next) {
        row++;
      }
      else {
        row--;
      }

      if (row >= 0) {
        //Get object for this row
        LyObject object = row < _workSpace.getSize() ? _workSpace.getObject(row) : null;
        boolean isEditable = isEditable(object, _editedFieldInfo) && canBeEditable(_editedFieldInfo);
        if (_editedFieldInfo instanceof LyChoiceFieldInfo && _editedFieldInfo.isMultiple()) {
          LyRow rowInstance = rows.getRow(row);
          LyFormField formField = (LyFormField) rowInstance.getComponent(fieldPos);
          LyChoice choice = (LyChoice) formField.getFieldItem();
          LyOption option = choice.getOption(0);
          isEditable = option.isEnabled();
        }
        //If object can be edited on this new row, stop here
        if (isEditable) {
          startCellEdition(object, fieldPos);
          return;
        }
      }
      //Keep on ...
    }
  }

  /**
   * Walks up from the edited row to the nearest row where the field is editable and copies that
   * controller's value into the edited one; nothing is copied from the first row. Edition then
   * moves on: to the next column on the creation row, to the next row in the same column
   * otherwise.
   */
  protected void copyUpperValue() {
    if (_editedFieldInfo == null) {
      return;
    }
    int row = _editedObject == null ? _workSpace.getSize() : _workSpace.getIndex(_editedObject);
    LyEditTableSetController setController = getSetController(_editedObject);
    do {
      row--;
      if (row < 0) {
        break;
      }//do nothing no value in the upper cell - the first one

      LyObject previousObject = _workSpace.getObject(row);
      boolean isEditable = isEditable(previousObject, _editedFieldInfo) && canBeEditable(_editedFieldInfo);
      if (isEditable) {
        LyEditTableSetController previousController = getSetController(previousObject);
        setController.setFieldValue(_editedFieldInfo, previousController.getFieldValue(_editedFieldInfo));
        setController.valueChanged(_editedFieldInfo);
        break;
      }
    }
    while (true);

    //need to start the next cell edition
    if (_editedObject == null) {
      startCellEdition(true, false, null);
    }
    else {
      startCellEdition(true, true, null);
    }
    return;
  }

  /**
   * Scrolls the row into view.
   */
  public boolean startCellEdition(LyObject object, int colIndex) {
    return startCellEdition(object, colIndex, true);
  }

  /**
   * Calling it with a null object and column -1 ends the current edition: no field is found, the
   * previous cell is rebuilt as a plain cell and the method returns false. It also returns false
   * outside dynamic mode, for an unknown or non-editable cell, or when the same cell (other than a
   * multiple choice option) is already edited.
   */
  public boolean startCellEdition(LyObject object, int colIndex, boolean showRow) {
    //Selection event, in this case, ignore cell edition
    if (!_dynamicEditionMode) {
      return false;
    }

    LyFieldInfo fieldInfo;

    if (isDisplayList()) {
      fieldInfo = getFieldInfoDisplayList(colIndex);
    }
    else {
      fieldInfo = getFieldInfo(colIndex);
    }
    //Shouldn't happen
    if (fieldInfo == null && colIndex >= 0) {
      return false;
    }
    if (colIndex >= 0) {
      if (!allowCellEdition(object, fieldInfo)) {
        return false;
      }
    }

    //Same cell edited, do nothing
    //TODO: think about this in case of multiple choices
    boolean isMultipleChoice = fieldInfo instanceof LyChoiceFieldInfo && fieldInfo.isMultiple();
    if (object == _editedObject && fieldInfo == _editedFieldInfo && !isMultipleChoice) {
      return false;
    }

    LyObject lastEditedObject = _editedObject;
    LyFieldInfo lastEditedField = _editedFieldInfo;

    LyTable table = getTableComponent();
    // The table is kept idle while the two cells are swapped, then returned to its earlier state.
    boolean wasIdle = table.isIdle();
    table.setIdle(true);
    _editedObject = object;

    // The edited field is cleared before the old cell is rebuilt, because buildRowItem shows a
    // form component only for the cell matching _editedFieldInfo.
    _editedFieldInfo = null;
    updateCellEditionStatus(lastEditedObject, lastEditedField);
    _editedFieldInfo = fieldInfo;

    _lastEditedIndex = colIndex;
    _multipleChoiceOffset = 0;
    if (isMultipleChoice) {
      _multipleChoiceOffset = colIndex - getColumnIndex(fieldInfo);
    }
    //Update edition
    boolean edited = false;
    // The form area is initialized so the field controllers exist before the new cell is built.
    LySetController setController = getSetController(_editedObject);
    if (setController != null) {
      setController.initArea();
    }
    edited = updateCellEditionStatus(_editedObject, _editedFieldInfo);

    table.setIdle(wasIdle);
    // the row's Validate enabled as its cell is edited (see updateTools)
    if (edited && object != null) {
      // The row's Validate tool depends on a cell being edited (see updateTools).
      updateTools();
    }

    if (showRow && object != null && table.getInternalView() instanceof LySetTableInterface) {
      int idx = getRowIndex(object);
      if (idx >= 0) {
        ((LySetTableInterface) table.getInternalView()).showRow(idx);
      }
    }

    return edited;
  }

  /**
   * Rebuilds one cell through buildRowItem and puts it in place of the current component at the
   * field's column; returns true only when the new component is a form field or a form, i.e.
   * edition is now showing.
   */
  protected boolean updateCellEditionStatus(LyObject object, LyFieldInfo fieldInfo) {
    //Cell is not editable
    if (fieldInfo == null) {
      return false;
    }

    //Retrieve cell to edit
    int colIndex = getColumnIndex(fieldInfo);
    LyRow row = getRow(object, -1);

    if (fieldInfo instanceof LyChoiceFieldInfo && fieldInfo.isMultiple()) {
      colIndex = colIndex + _multipleChoiceOffset;
    }

    // The creation row is always the last table row.
    if (object == null && _createController != null) {
      LyTable table = getTableComponent();
      LyRows rows = table.getRows();
      if (rows != null) {
        row = rows.getRow(rows.getRowCount() - 1);//latest row
      }
    }

    if (row == null) {
      return false;
    }
    //Retrieve edited component
    LyComponent newComponent = buildRowItem(object, fieldInfo);
    //Replace cell or form field
    LyComponent oldComponent = row.getComponent(colIndex);

    // In display-list mode, columns do not follow the headers, so the component at
    // _lastEditedIndex is replaced, and nothing happens for data columns at or before
    // getDisplayListDataIndex.
    if (isDisplayList()) {
      if (_lastEditedIndex == -1 || _lastEditedIndex <= getDisplayListDataIndex()) {
        return false;
      }
      oldComponent = row.getComponent(_lastEditedIndex);
    }

    if (oldComponent instanceof LyCell) {
      row.removeCell((LyCell) oldComponent);
    }
    else if (oldComponent != null) {
      row.removeFormField((LyFormField) oldComponent);
      if (newComponent instanceof LyForm) {
        oldComponent.reset();
      }
    }
    //Put new edited component
    if (newComponent instanceof LyCell) {
      row.insertCell((LyCell) newComponent, colIndex);
      //Update colors of multiple choice fields
      if (fieldInfo instanceof LyChoiceFieldInfo && ((LyChoiceFieldInfo) fieldInfo).isMultiple() && canBeEditable(fieldInfo)) {
        LyTableBehaviorInterface behavior = (LyTableBehaviorInterface) getBehavior();
        behavior.updateCell(this, (LyCell) newComponent, object, fieldInfo);
      }
    }
    else if (newComponent instanceof LyFormField) {
      row.insertFormField((LyFormField) newComponent, colIndex);
    }
    else if (newComponent instanceof LyForm) {
      // For a whole form, the removed form field is put back at its position and was reset above.
      row.insertFormField((LyFormField) oldComponent, colIndex);
    }
    // The form field left is freed once its row shows the new component: its SWT row, rebuilt as the field leaves it,
    // still shows its widget until then, and a widget disposed there stopped the next rebuild, the table left idle (blank)
    if (oldComponent instanceof LyFormField && !(newComponent instanceof LyForm)) {
      oldComponent.reset();
    }

    //Return information about whether cell was edited or not
    if (newComponent instanceof LyFormField || newComponent instanceof LyForm) {
      return true;
    }

    return false;
  }

  /**
   * A header with id "header::" plus the field id gives the index directly. Otherwise the position
   * in getFields is used, plus one for the status column; e.g. the third field with a status
   * column gives 3.
   */
  protected int getColumnIndex(LyFieldInfo fieldInfo) {
    LyTable table = getTableComponent();
    LyHeaders headers = table.getHeaders();
    int n = headers.getHeaderCount();
    for (int i = 0; i < n; i++) {
      LyHeader header = headers.getHeader(i);
      if (header.getId() != null && header.getId().equals("header::" + fieldInfo.getId())) {
        return i;
      }
    }
    LyInfoList<LyFieldInfo> fields = getFields();
    int fieldPos = fields.getIndex(fieldInfo);
    boolean status = isStatusColumn(null);
    return fieldPos + (status ? 1 : 0);
  }

  /**
   * Column 0 is the status column when there is one and maps to null. Without headers, column c
   * maps to field c - 1. With headers, the id after "header::" is looked up in the fields and
   * then, for a multiple choice option column, resolved to the choice field that encloses the
   * option.
   */
  protected LyFieldInfo getFieldInfo(int colIndex) {
    boolean status = isStatusColumn(null);
    if (colIndex < (status ? 1 : 0)) {
      return null;
    }

    LyTable table = getTableComponent();
    LyHeaders headers = table.getHeaders();
    LyInfoList<LyFieldInfo> fields = getFields();

    //For modeles that have no defined header, they came from columnSizes defintion
    if (headers == null) {
      return colIndex <= fields.getSize() ? fields.getInfo(colIndex - 1) : null;
    }
    if (colIndex >= headers.getHeaderCount()) {
      return null;
    }
    //Retrieve id
    LyHeader header = headers.getHeader(colIndex);
    String headerId = header.getId();
    headerId = headerId == null ? "" : headerId.substring("header::".length());

    LyFieldInfo fieldInfo = fields.getInfo(headerId);
    if (fieldInfo == null) {
      //Those can be multiple choice field

      LyApplication application = getApplication();
      LyInfo info = application.getInfo(headerId);
      if (info != null && info instanceof LyChoiceOption) {
        LyChoiceOption option = (LyChoiceOption) info;
        LyInfo parent = option.getParent();
        while (parent != null && !(parent instanceof LyChoiceFieldInfo)) {
          parent = parent.getParent();
        }
        if (parent instanceof LyChoiceFieldInfo) {
          fieldInfo = (LyChoiceFieldInfo) parent;
        }
      }
    }
    return fieldInfo;
  }

  /**
   * A negative column is ignored; otherwise the column is mapped to its field.
   */
  @Override
  protected void sort(int index, boolean extend) {
    if (index < 0) {
      return;
    }
    LyFieldInfo fieldInfo = getFieldInfo(index);
    sort(fieldInfo, extend);
  }

  /**
   * Public entry point for validating every pending change in the table.
   */
  public short validateChanges() {
    return validate();
  }

  /**
   * A non-zero result of the first phase is returned directly, so nothing is committed.
   */
  protected short validate() {
    short result = startValidate();
    if (result != 0) {
      return result;
    }
    return endValidate();
  }

  protected short startValidate(LyEditTableSetController setController) {
    return setController.startValidate();
  }

  /**
   * Any result other than -1 repaints the controller's row.
   */
  protected short endValidate(LyEditTableSetController setController) {
    short result = setController.endValidate();
    if (result != -1) {
      valueChanged(setController, null);
    }
    return result;
  }

  /**
   * Result 0 commits the row. A successful creation frees the creation controller, gives the
   * created object an ordinary controller, and then performs a non-full reset, which keeps every
   * controller.
   */
  public short validate(LyEditTableSetController setController) {
    short result = startValidate(setController);
    if (result != 0) {
      return result;
    }

    result = endValidate(setController);
    if (result == 0) {
      setController.commit();
    }

    //validate creation need to get rid of the creationnal controller in order to be able properly built the next dp.
    if (setController == _createController && result == 0) {
      LyObject object = setController.getObject();

      if (!_createController.isFreed()) {
        _createController.free(this);
      }
      _createController = null;
      LyEditTableSetController newSetController = getSetController(object);
      if (newSetController == null) {
        newSetController = setControllerFactory(object);
      }

      reset(false);
    }

    return result;
  }

  protected void cancel() {
    cancel(false);
  }

  /**
   * Every set controller is cancelled, then the creation controller.
   */
  protected void cancel(boolean update) {
    if (_setControllers != null) {
      Enumeration<LyEditTableSetController> e = _setControllers.elements();
      while (e.hasMoreElements()) {
        LyEditTableSetController setController = e.nextElement();
        cancel(setController, update);
      }
    }

    if (_createController != null) {
      cancel(_createController, update);
    }
  }

  /**
   * Only changed controllers are checked. The result starts at -1, becomes 0 on any 0, and the
   * first 1 returns at once; the creation controller's non -1 result then replaces it. Example:
   * rows returning 0 and 0 give 0, while a 1 stops the scan with 1.
   */
  public short startValidate() {
    short result = -1;

    if (_setControllers != null) {
      Enumeration<LyEditTableSetController> e = _setControllers.elements();
      while (e.hasMoreElements()) {
        LyEditTableSetController setController = e.nextElement();
        if (!setController.wasChanged()) {
          continue;
        }

        short subResult = startValidate(setController);
        if (subResult != -1) {
          valueChanged(setController, null);
        }
        if (subResult == 0) {
          result = subResult;
        }
        else if (subResult == 1) {
          return subResult;
        }
      }
    }

    if (_createController != null && _createController.wasChanged()) {
      short subResult = startValidate(_createController);
      if (subResult != -1) {
        result = subResult;
        valueChanged(_createController, null);
      }
    }
    return result;
  }

  /**
   * Rows are committed in enumeration order only while no failure has been seen. Example: rows A
   * (ok), B (fails), C (ok) commit only A and return 1. A successful creation is replaced as in
   * validate(setController), then edition stops.
   */
  public short endValidate() {
    short result = 0;
    if (_setControllers != null) {
      Enumeration<LyEditTableSetController> e = _setControllers.elements();
      while (e.hasMoreElements()) {
        LyEditTableSetController setController = e.nextElement();
        if (endValidate(setController) == 1) {
          result = 1;
        }
        else {
          if (result == 0) {
            setController.commit();
          }
        }
      }
    }
    if (_createController != null && _createController.wasChanged()) {

      short status = endValidate(_createController);
      if (status == 1) {
        result = 1;
      }
      //If successful, free controller, it's not usable anymore
      else {
        //Creational controller, it must be now freed an be created again for further creation.
        LyObject object = _createController.getObject();

        if (!_createController.isFreed()) {
          _createController.free(this);
        }
        _createController = null;
        LyEditTableSetController newSetController = getSetController(object);
        if (newSetController == null) {
          newSetController = setControllerFactory(object);
        }

      }

    }

    reset(false); //this should not be full reset instead only reset cell edition

    //Stop edition
    if (_dynamicEditionMode) {
      startCellEdition(null, -1);
    }

    return result;
  }

  /**
   * With update, the row is repainted with the restored values.
   */
  protected void cancel(LyEditTableSetController setController, boolean update) {
    setController.cancel(update);
    //update table to replace old value with new value
    if (update) {
      valueChanged(setController, null);
    }
  }

  /**
   * Changed values, hidden ones included, are saved per object, and the creation row's under the
   * key NULL_OBJECT. Controllers are then freed, the actions rechecked and the table rebuilt, and
   * the saved values are written into the new controllers, each value repainting its row.
   */
  @Override
  public void setFields(LyInfoList<LyFieldInfo> fields) {
    Hashtable<Object, LyValueSet> oldValues = new Hashtable<Object, LyValueSet>();
    //Keep track of modified values before a change in the set controller
    if (_editable && _enabled) {
      if (_setControllers != null) {
        Enumeration<LyEditTableSetController> e = _setControllers.elements();
        while (e.hasMoreElements()) {
          LyEditTableSetController setController = e.nextElement();
          if (setController.wasChanged()) {
            LyValueSet valueSet = setController.getValueSet(getFields());
            LyValueSet hiddenValueSet = setController.getHiddenValues();
            if (valueSet != null) {
              if (hiddenValueSet != null) {
                valueSet.addValues(hiddenValueSet);
              }
              oldValues.put(setController.getObject(), valueSet);
            }
            else if (hiddenValueSet != null) {
              oldValues.put(setController.getObject(), hiddenValueSet);
            }
          }
        }
      }
      if (_createController != null && _createController.wasChanged()) {
        LyValueSet valueSet = _createController.getValueSet(getFields());
        if (valueSet != null) {
          oldValues.put("NULL_OBJECT", _createController.getValueSet(getFields()));
        }
      }
    }

    //Free controllers to make sure they're rebuilt with the right fieldMarks
    freeControllers();
    checkSetAction(fields);
    checkCreateAction(fields);

    //This perform a rebuild
    super.setFields(fields);
    //Restore values now
    Enumeration<Object> e = oldValues.keys();
    while (e.hasMoreElements()) {
      Object key = e.nextElement();
      // NULL_OBJECT maps to a null object, for which getSetController returns the new creation
      // controller.
      LyObject object = key instanceof LyObject ? (LyObject) key : null;
      LyValueSet values = oldValues.get(key);
      LyEditTableSetController setController = getSetController(object);
      int n = values == null ? 0 : values.getSize();
      if (setController != null) {
        for (int i = 0; i < n; i++) {
          LyValue value = values.getFieldValue(i);
          setController.setFieldValue((LyFieldInfo) value.getField(), value, false);
          setController.valueChanged((LyFieldInfo) value.getField());
          updateRowObject(object);
        }
      }
    }
  }

  /**
   * Every controller is freed and both references are dropped, so the next row build creates new
   * ones.
   */
  protected void freeControllers() {
    if (_setControllers != null) {
      Enumeration<LyEditTableSetController> e = _setControllers.elements();
      while (e.hasMoreElements()) {
        LyEditTableSetController setController = e.nextElement();
        setController.free(this);
      }
      _setControllers = null;
    }
    if (_createController != null) {
      _createController.free(this);
      _createController = null;
    }
  }

  /**
   * Controllers are freed before the table itself.
   */
  @Override
  public void free(LyController controller) {
    freeControllers();
    super.free(controller);
  }

  /**
   * The controllers' view caches are cleared along with the table's.
   */
  @Override
  public void clearViewCache() {
    super.clearViewCache();

    if (_setControllers != null) {
      Enumeration<LyEditTableSetController> e = _setControllers.elements();
      while (e.hasMoreElements()) {
        LyEditTableSetController setController = e.nextElement();
        setController.clearViewCache();
      }
    }
    if (_createController != null) {
      _createController.clearViewCache();
    }
  }

  //Call from a cell editor
  protected void valueChanged(LyEditTableSetController set, LyFieldInfo fieldInfo) {
    // Ignored when the table component is gone, editing is off or the controller is not
    // initialized; with auto-commit, an existing valid row is validated before its row is
    // repainted.
    if (_component == null || _component.isFreed()) {
      return;
    }

    if (!_editable || !_enabled) {
      return;
    }

    if (!set.isInitialized()) {
      return;
    }

    LyObject object = set.getModel();

    //Perform validation, including behavior rules to fit the business rule for this class
    if (_autoCommit && set != _createController && set.isValid() && _isCurrentRowValid) {
      validate(set);
    }

    updateRowObject(object);

  }

  /**
   * The creation row (null object) uses index workspace size; with no workspace the index is -1.
   */
  public void updateRowObject(LyObject object) {
    int index;

    if (_workSpace == null) {
      index = -1;
    }
    else if (object == null) {
      index = _workSpace.getSize();
    }
    else {
      index = _workSpace.getIndex(object);
    }
    LyInfoList<LyFieldInfo> statusFields = getStatusFieldInfos();

    updateRow(object, index, statusFields);
  }

  /**
   * Rows shift, so the cell selection and copy buffer are dropped. For this exact class, the
   * creation controller's object being added is not passed to the superclass and returns false.
   */
  @Override
  public boolean objectAdded(LyWorkSpaceEvent event) {
    LyObject object = event.getObject();
    _selectedCells = null;
    _bufferedValues = null;
    if (getClass() == LyEditTableController.class && _createController != null && _createController.getObject() == object) {
      return false;
    }

    return super.objectAdded(event);
  }

  /**
   * The removed object's controller is freed and unregistered, and the cell selection and buffer
   * are dropped.
   */
  @Override
  public boolean objectRemoved(LyWorkSpaceEvent event) {
    boolean removed = super.objectRemoved(event);
    if (removed) {
      LyObject object = event.getObject();
      LySetController setController = getSetController(object);
      if (setController != null) {
        if (setController == _createController) {
          if (!_createController.isFreed()) {
            _createController.free(this);
          }
          _createController = null;
        } else {
          _setControllers.remove(object);
          if (!setController.isFreed()) {
            setController.free(this);
          }
        }
      }
      _selectedCells = null;
      _bufferedValues = null;
    }
    return removed;
  }

  /**
   * A null object and the creation controller's own object (matched by identity) both give the
   * creation controller; other objects are looked up in _setControllers.
   */
  public LyEditTableSetController getSetController(LyObject object) {
    if (object == null) {
      return _createController;
    }
    if (_createController != null && _createController.getObject() == object) {
      return _createController;
    }
    if (_setControllers != null) {
      return _setControllers.get(object);
    }
    return null;
  }

  /**
   * While false, showError shows nothing.
   */
  public boolean enableShowMessage() {
    return _showMessages;
  }

  public void enableShowMessage(boolean status) {
    _showMessages = status;
  }

  /**
   * Replaces the set marks; controllers built later receive them in setControllerFactory.
   */
  public void setSetFieldMarks(BitSet fieldMarks) {
    _setFieldMarks = fieldMarks;
  }

  public BitSet getSetFieldMarks() {
    return _setFieldMarks;
  }

  /**
   * The creation controller's object and a null object use the create marks and need
   * _createAction, other objects use the set marks and need _setAction. The object also needs a
   * controller whose class behavior allows the field, and the field must carry the marks when
   * marks are set.
   */
  public boolean isEditable(LyObject object, LyFieldInfo fieldInfo) {
    if (_editable && _enabled) {
      BitSet fieldMarks;
      if (_createController != null && _createController.getObject() == object) {
        if (_createAction == null) {
          return false;
        }
        fieldMarks = _createFieldMarks;
      }
      else {
        if (object == null && _createAction == null) {
          return false;
        }
        if (object != null && _setAction == null) {
          return false;
        }
        fieldMarks = object == null ? _createFieldMarks : _setFieldMarks;
      }

      LyEditTableSetController setController = getSetController(object);
      if (setController == null) {
        return false;
      }

      LyClassBehavior classBehavior = (LyClassBehavior) setController.getBehavior();
      boolean editable = classBehavior.isEditable(setController, fieldInfo);

      if (editable && (fieldMarks == null || fieldInfo.hasMarks(fieldMarks, false))) {
        return true;
      }
      return false;
    }
    return false;
  }

  /**
   * Also requires the set action to be enabled for this single object, so objects refusing it are
   * read-only.
   */
  protected boolean allowCellEdition(LyObject object, LyFieldInfo fieldInfo) {
    LySession session = getSession();

    boolean editable = isEditable(object, fieldInfo);

    // verify that object is in RO and don't allow edition since we need a set action to mutate object.
    if (object != null && _setAction != null && !session.enableAction(_setAction, this, new LySimpleObjectList(object), false)) {
      editable = false;
    }
    return editable;
  }

  /**
   * Arrays, structs, compositions and all fields of a table without in-cell editing are refused. A
   * field missing the set marks is still accepted unless create marks exist and it misses those
   * too; e.g. with both mark sets present, a field with neither is refused.
   */
  public boolean canBeEditable(LyFieldInfo fieldInfo) {
    //To edit in a cell field info must be simple and al least one of (use) fieldmark and available in the set and create controller
    if (!_editable || !_enabled || !_editTableForRelations) {
      return false;
    }

    if (fieldInfo instanceof LyArrayFieldInfo) {
      return false;
    }

    if (fieldInfo instanceof LyStructFieldInfo) {
      return false;
    }

    if (fieldInfo instanceof LyRelationFieldInfo) {
      LyRelationFieldInfo.Type type = ((LyRelationFieldInfo) fieldInfo).getType();
      if (type == LyRelationFieldInfo.Type.COMPOSITION) {
        return false;
      }
    }

    if (fieldInfo instanceof LyChoiceFieldInfo && fieldInfo.isMultiple() && _setFieldMarks != null
        && !fieldInfo.hasMarks(_setFieldMarks, false)) {
      return false;
    }

    if (_setFieldMarks != null && !fieldInfo.hasMarks(_setFieldMarks, false)) {
      if (_createFieldMarks != null && !fieldInfo.hasMarks(_createFieldMarks, false)) {
        return false;
      }
      return true;
    }

    return true;
  }

  public boolean isEditable() {
    return _editable;
  }

  /**
   * The new state is passed to every controller and the validate, apply and restore commands, and
   * an initialized table is reset to redraw.
   */
  public void setEditable(boolean editable) {
    if (editable == _editable) {
      return;
    }

    _editable = editable;
    if (_setControllers != null) {
      Enumeration<LyEditTableSetController> e = _setControllers.elements();
      while (e.hasMoreElements()) {
        LyEditTableSetController setController = e.nextElement();
        setController.setEditable(editable);
      }
    }
    if (_createController != null) {
      _createController.setEditable(editable);
    }

    LyComponent root = getComponent();
    LyCommand validate = root != null ? (LyCommand) root.getComponent(DEMAND_VALIDATE) : null;
    LyCommand apply = root != null ? (LyCommand) root.getComponent(DEMAND_APPLY) : null;
    LyCommand restore = root != null ? (LyCommand) root.getComponent(DEMAND_RESTORE) : null;

    if (validate != null) {
      validate.setEnabled(editable);
    }
    if (apply != null) {
      apply.setEnabled(editable);
    }
    if (restore != null) {
      restore.setEnabled(editable);
    }

    if (_initialized) {
      reset(false);
    }
  }

  public LyEditTableSetController getInternalCreateController() {
    return _createController;
  }

  public boolean isEnabled() {
    return _enabled;
  }

  public boolean isDynamicEditionMode() {
    return _dynamicEditionMode;
  }

  public boolean isAutoCommit() {
    return _autoCommit;
  }

  /**
   * Same propagation as setEditable, without the commands.
   */
  public void setEnabled(boolean enabled) {
    if (enabled == _enabled) {
      return;
    }

    _enabled = enabled;

    if (_setControllers != null) {
      Enumeration<LyEditTableSetController> e = _setControllers.elements();
      while (e.hasMoreElements()) {
        LyEditTableSetController setController = e.nextElement();
        setController.setEnabled(enabled);
      }
    }
    if (_createController != null) {
      _createController.setEnabled(enabled);
    }

    if (_initialized) {
      reset(false);
    }
  }

  /**
   * A pending created object not yet in the workspace is included through a simple workspace built
   * over _workSpace plus that object.
   */
  @Override
  public LyObjectList getContent() {
    if (_createController != null && _createController.wasChanged()) {
      LyObject newObject = _createController.getObject();
      if (newObject != null && !_workSpace.contains(newObject)) {
        LySimpleWorkSpace content = new LySimpleWorkSpace(getSession(), _workSpace, false);
        content.addObject(newObject);
        return content;
      }
    }
    return _workSpace;
  }

  public boolean useEditTable() {
    return _editTableForRelations;
  }

  /**
   * The creation row is not counted as a visible object.
   */
  @Override
  protected int getVisibleObjectsCount() {
    int n = super.getVisibleObjectsCount();
    if (n > 0 && _createController != null) {
      return n - 1;
    }
    return n;
  }

  /**
   * Only while messages are enabled; the time is recorded for the 500 ms row-tool guard, and the
   * message is prefixed with the object's name or a new-object heading.
   */
  @Override
  public void showError(LyObject object, LyError error) {
    if (!enableShowMessage()) {
      return;
    }
    LyEnvironment environment = getEnvironment();
    _errorTime = new Date().getTime();
    if (error != null) {
      String message = error.getMessage();
      Object[] args = error.getArgs();
      message = environment.getMessage(message, args);

      if (object != null) {
        args = new Object[] {getName(object)};
        message = environment.getMessage("LY_ER_ON_OBJECT", args) + '\n' + message;
      }
      else {
        message = environment.getMessage("LY_ER_ON_NEW_OBJECT") + '\n' + message;
      }
      showError(message);
    }
    else {
      super.showError(object, error);
    }
  }

  /**
   * A successful row validation also ends edition.
   */
  protected short validateRow(LyEditTableSetController setController) {
    short result = validate(setController);
    if (_dynamicEditionMode && result == 0) {
      startCellEdition(null, -1);
    }
    return result;
  }

  /**
   * The validity flag is reset first, so the repainted row tool and tools leave the cancel-only
   * state.
   */
  protected void cancelRow(LyEditTableSetController setController) {
    _isCurrentRowValid = true;
    cancel(setController, true);
    if (_dynamicEditionMode) {
      startCellEdition(null, -1);
    }
  }

  /**
   * Returns true when the delete action was enabled, validated for the row's controller and
   * invoked.
   */
  protected boolean deleteRow(LyEditTableSetController setController) {
    LyObject object = setController.getObject();
    LyClassInfo classInfo = object.getClassInfo();
    LyAction deleteAction = classInfo.getActionWithId(LyAction.ID_DELETE);
    LySimpleObjectList list = new LySimpleObjectList(object);
    LySession session = getSession();
    if (deleteAction != null && !deleteAction.hasMark(ACTION_ICON_SIZE) && session.enableAction(deleteAction, this, list, false) && getSession().validateAction(deleteAction, setController)) {
      invokeAction(deleteAction, object);
      return true;
    }
    return false;
  }

  /**
   * Set from outside; updateTools, getStatusImage, actionDemand and valueChanged all read it.
   */
  protected void setIsCurrentRowValid(boolean isValid) {
    _isCurrentRowValid = isValid;
  }

  /**
   * Only data columns after getDisplayListDataIndex and before the display column count map to a
   * field. The index is lowered by one (two when fields are shown), then raised by one for each
   * class field that is not an aggregated number and once more for each image field after the
   * first, and the result indexes getFields.
   */
  public LyFieldInfo getFieldInfoDisplayList(int colIndex) {
    LyInfoList<LyFieldInfo> fields = getFields();
    LyClassInfo classInfo = getClassInfo();

    if (colIndex < getColsNumberListDisplay() && colIndex > getDisplayListDataIndex()) { // if colIndex < getColsNumberListDisplay() value not changed in field
      if (isDisplayListShowFields()) {
        colIndex--;
      }

      colIndex--;

      boolean hasImage = isImageColumn(fields); // if image is the first fieldInfo in the loop then should be true before first enter in the loop

      for (int i = 0; i < fields.getSize(); i++) {
        LyFieldInfo fInfo = fields.getInfo(i);
        if (classInfo.contains(fInfo)) {
          if (fInfo instanceof LyFileFieldInfo && LyFileFieldInfo.Type.IMAGE.equals(((LyFileFieldInfo) fInfo).getType())) {
            if (hasImage) {
              hasImage = false;
            } else {
              colIndex++;
            }
          }
          if (!(fInfo instanceof LyNumberFieldInfo)) {
            colIndex++;
          } else if (((LyNumberFieldInfo) fInfo).getFunction() == LyNumberFieldInfo.Function.NONE) {
            colIndex++;
          }
        }
      }
      return fields.getInfo(colIndex);
    }
    return null;
  }

  /**
   * One for the first column, plus one for a status column and one when fields are shown; e.g.
   * both give 3.
   */
  public int getDisplayListDataIndex() {
    LyInfoList<LyFieldInfo> statusFields = getStatusFieldInfos();
    int pos = 1;

    if (isStatusColumn(statusFields)) {
      pos++;
    }

    if (isDisplayListShowFields()) {
      pos++;
    }

    return pos;
  }

  /**
   * Edition is ended before switching, because the column-to-field mapping differs between the two
   * display modes.
   */
  @Override
  protected void setDisplayList(boolean display) {

    if (isDynamicEditionMode()) {
      startCellEdition(null, -1);
    }
    super.setDisplayList(display);
  }
}
