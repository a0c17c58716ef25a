package leon.control;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.app.behavior.LySessionBehavior;
import leon.app.behaviorinterface.LyOutlineBehaviorInterface;
import leon.control.builder.LyBuilder;
import leon.control.builder.LyOutlineBuilder;
import leon.control.form.LyArrayFieldSetController;
import leon.control.form.LyFieldController;
import leon.control.form.LyRelationTableController;
import leon.data.LyAdvancedWorkSpaceEvent;
import leon.data.LyAdvancedWorkSpaceListener;
import leon.data.LyArrayValue;
import leon.data.LyFieldInfoValue;
import leon.data.LyGuiListener;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyRelationValue;
import leon.data.LySimpleObjectList;
import leon.data.LySimpleWorkSpace;
import leon.data.LyWorkSpace;
import leon.data.LyWorkSpaceEvent;
import leon.info.LyAction;
import leon.info.LyArrayFieldInfo;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoLabel;
import leon.info.LyInfoList;
import leon.info.LyRelationFieldInfo;
import leon.info.LyStructFieldInfo;
import leon.info.LyTextFieldInfo;
import leon.info.LyUnit;
import leon.info.misc.LyFormat;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.view.LyArea;
import leon.view.LyCell;
import leon.view.LyComponent;
import leon.view.LyFormField;
import leon.view.LyRow;
import leon.view.LyRows;
import leon.view.LyTab;
import leon.view.LyTable;
import leon.view.LyTabs;
import leon.view.LyTool;
import leon.view.LyToolBar;
import leon.view.LyViewComponent;
import leon.view.event.LyActionDemand;
import leon.view.event.LyMenuDemand;
import leon.view.event.LySelectionDemand;
import leon.view.setinterface.LySetFocusInterface;
import leon.view.setinterface.LySetIdleInterface;

/**
 * The LyOutlineController is the superclass of all controllers that edit infos
 * with an outline view.
 *
 */

public class LyOutlineController extends LyFormController {

    public static final String
    __VERSION = "$Id: LyOutlineController.java 34619 2012-03-14 10:10:55Z devuser $";

    public static final String DEMAND_ROW_TOOL = "rowTool".intern();

    /**
     * A LySimpleWorkSpace which contains all objects displayed in the outline
     */
    protected LySimpleWorkSpace _outlinedObjects;
    protected Hashtable<LyRow, LyFieldInfo> _rowsFieldInfoAssociation;
    protected Vector<LyRow> _tempSelectedRowVector;
    protected _LyAdvancedWorkSpaceListener _listener;
    protected Hashtable<LyRow, Integer> _rowTableIndexAssoc;
    protected LyAreaController _lastOutlinedController;
    protected LyInfoList<LyClassInfo> _displayedClasses;

    public LyOutlineController(LySession session,
                               LyController parent,
                               LyAction action,
                               LyClassInfo classInfo,
                               LyObjectList context) {

        super(session, parent, action, classInfo, context);
        // Registered with the session for the controller's lifetime; free unregisters it.
        session.addOutlineController(this);
        _tempSelectedRowVector = new Vector<LyRow>();
        _rowTableIndexAssoc = new Hashtable<LyRow, Integer>();
        _listener = new _LyAdvancedWorkSpaceListener();
        _lastOutlinedController = null;
        // Read once at construction; later parameter changes are not seen by showObject.
        _displayedClasses = getDisplayedClassInfos();
    }

    /**
     * Reset the content of the controller. If the boolean is true the fields
     * in the form are recalculated.
     *
     */
    public void reset(boolean full) {

    	if (_component == null) {
    		return;
    	}
        if (full) {
            // Clearing the fields makes the full reset recompute them.
            _fields = null;
        }
        super.reset(full);
        updateContent();
        updateTitleBar();
    } // reset(boolean)

    public String getContextTitle() {

        if (_object != null) {
// only compute title if object is showed
            if (showObject(_object)) {
                return super.getContextTitle();
            }
        }
        // Empty title when there is no object or its class is not displayed.
        return "";
    } // getContextTitle()

    protected LyBuilder getDefaultBuilder() {

        return (new LyOutlineBuilder(this));
    } // getDefaultBuilder()

    public LyInfoList<LyClassInfo> getDisplayedClassInfos() {
// get the list of classes for which the outline is displayed
        LyInfoList<LyClassInfo> classes = null;
        // Classes come from "_displayedClass", then "_displayedClass1", "_displayedClass2" and so
        // on; the first missing one ends the list, so a gap hides later ones. Null when none is
        // set.
        LyClassInfo classInfo = (LyClassInfo)getParameter("_displayedClass", true);
        int paramIndex = 1;
        while (classInfo != null) {
            if (classes == null) {
                classes = new LyInfoList<LyClassInfo>();
            }
            classes.addInfo(classInfo);
// get the next class info
            classInfo = (LyClassInfo)getParameter("_displayedClass" + paramIndex, true);
            paramIndex++;
        }
        return (classes);
    } // getDisplayedClassInfos()

    public void selectionChanged(LyAreaController controller) {
// store the value of "_notifiedByOtherViews"
        String notifiedByOtherViewsValue = (String)_action.getParameter("_notifiedByOtherViews", true);
        // Only the literal "false" restricts selections to this view; a missing parameter accepts
        // all views.
        boolean notifiedByOtherViews = !"false".equals(notifiedByOtherViewsValue);
        if (!notifiedByOtherViews) {
// only accept selections coming from the same view
            LyViewController outlineViewController = getViewController();
            LyViewController controllerViewController = (controller != null)?controller.getViewController():null;
            // When either view controller is unknown the selection is accepted.
            if (outlineViewController != null &&
                controllerViewController != null &&
                controllerViewController != outlineViewController) {
                return;
            }
        }
        LyObjectList objects = (controller != null)?controller.getSelection():null;
        // A null selection keeps the current context and last outlined controller.
        if (objects != null) {
            _lastOutlinedController = controller;
            setContext(objects);
        }
    } // selectionChanged(LyAreaController)

    public LyAreaController getLastOutlinedController() {

        return (_lastOutlinedController);
    } // getLastOutlinedController()

    public boolean setContext(LyWorkSpace context) {

        // Null or empty context leaves everything unchanged and reports no change.
        if (context == null || context.getSize() == 0) {
            return (false);
        }
        LyObject object = context.getObject(0);
        // Only the first object is outlined; the same object again is not reloaded.
        if (object == _object) {
            return (false);
        }
        // An object of a non-displayed class clears the outline instead of being shown.
        if (!showObject(object)) {
            object = null;
        }
        _object = object;
        _classInfo = (object == null)?null:object.getClassInfo();
        // Behavior is reset so it is recomputed for the new class info.
        setBehavior(null);
        return (changeContext(context));
    } // setContext(LyWorkSpace)

    /**
     * Update the content of the outline.
     *
     */
    public void updateContent() {
    	
        // The previous workspace is released with the listener before any other check, so old
        // objects stop triggering rebuilds even when there is no component.
        if (_outlinedObjects != null) {
            _outlinedObjects.free(_listener);
            _outlinedObjects = null;
        }
        if (_component == null) {
        	return;
        }
        LyTable table = getTableComponent();
        LyRows rows = table.getRows();
        // Once idle is set here, every later return must set it back to false.
        LySetIdleInterface tableInterface = null;
        Object tableView = table.getInternalView(false);
        if (tableView instanceof LySetIdleInterface) {
            tableInterface = (LySetIdleInterface)table.getInternalView();
            if (tableInterface != null) {
                tableInterface.setIdle(true);
            }
        }
        removeRows(rows);
        // Rows were just freed, so their field associations are dropped with them.
        _rowsFieldInfoAssociation = new Hashtable<LyRow, LyFieldInfo>(1);
// if there is no object, do nothing
        if (_object == null) {
            checkTableRows();
            if (tableInterface != null) {
                tableInterface.setIdle(false);
            }
            return;
        }
// only build if object is showed
        if (!showObject(_object)) {
            checkTableRows();
            if (tableInterface != null) {
                tableInterface.setIdle(false);
            }
            return;
        }
        _outlinedObjects = new LySimpleWorkSpace(getSession(), true);
        if (rows == null) {
            rows = new LyRows();
            table.setRows(rows);
        }
        LyClassInfo classInfo = getClassInfo();
        int n = classInfo.getFieldInfoCount();
        for (int i = 0; i < n; i++) {
            LyFieldInfo fieldInfo = classInfo.getFieldInfo(i);
            if (!isDisplayed(fieldInfo)) {
                continue;
            }
            Object value = getFormValue(fieldInfo);
            LyFieldInfoValue fieldValue = (LyFieldInfoValue)fieldInfo.buildFieldValue(value);
            LyRow row = buildRow(fieldInfo, fieldValue, _object, -1);
            rows.addRow(row);
            _rowsFieldInfoAssociation.put(row, fieldInfo);
        }
        // The listener is attached only after every row is built; its handlers rebuild the whole
        // outline, so objects added while building do not reach it.
        _outlinedObjects.addListener(_listener);
        updateTitleBar();
// at this stage the rows are maybe empty, we have to check it in order
        // to have a valid layout
        checkTableRows();
        if (tableInterface != null) {
            tableInterface.setIdle(false);
        }
        // Marks the outline as modified at rebuild time.
        setLastModified((new java.util.Date()).getTime());
    } // updateContent()

    protected boolean showObject(LyObject object) {

        // No displayed class parameter means every object is shown.
        if (_displayedClasses == null || _displayedClasses.getSize() == 0) {
            return (true);
        }
// check that the class info of the object is one of the
        // displayed class infos
        LyClassInfo objectClass = object.getClassInfo();
        if (_displayedClasses.contains(objectClass)) {
            return (true);
        }
        return (false);
    } // showObject(LyObject)

    /**
     * Add an empty row to the table if it has no rows.
     *
     */
    protected void checkTableRows() {

    	if (_component == null) {
    		return;
    	}
// at this stage the rows are maybe empty, we have to check it in order
        // to have a valid layout
        LyTable table = getTableComponent();
        LyRows rows = table.getRows();
        if (rows != null && rows.getChildCount() > 0) {
            return;
        }
        if (rows == null) {
            rows = new LyRows();
            table.setRows(rows);
        }
        // Three empty cells give the table a row to lay out when there is nothing to show.
        LyRow row = new LyRow();
        LyCell cell1 = new LyCell();
        LyCell cell2 = new LyCell();
        LyCell cell3 = new LyCell();
        row.addCell(cell1);
        row.addCell(cell2);
        row.addCell(cell3);
        rows.addRow(row);
    } // checkTableRows()

    protected void removeRows(LyRows rows) {

        int n = (rows == null)?0:rows.getRowCount();
        // Removes from the end so removal by index does not shift rows not yet visited; sub rows
        // are emptied and freed before their row.
        for (int i = n - 1; i >= 0; i--) {
            LyRow row = rows.getRow(i);
            LyRows subRows;
            if ((subRows = row.getRows()) != null) {
                removeRows(subRows);
                subRows.free();
            }
            rows.removeRow(i);
            row.free();
        } // for (i...)
    } // removeRows(LyRows)

    protected LyRows buildRows(LyObject object) {

        LyRows rows = new LyRows();
        LyInfoList<LyFieldInfo> fields = getFields();
        int n = fields.getSize();
        // Must happen before the rows are built so that nested compositions see this object as
        // already outlined.
        _outlinedObjects.addObject(object);
        if (_rowsFieldInfoAssociation == null) {
            _rowsFieldInfoAssociation = new Hashtable<LyRow, LyFieldInfo>(1);
        }
        for (int i = 0; i < n; i++) {
            LyFieldInfo fieldInfo = fields.getInfo(i);
            LyFieldInfoValue value = 
                (LyFieldInfoValue)object.getFieldValue(fieldInfo);
            LyRow row = buildRow(fieldInfo, value, object, -1);
            rows.addRow(row);
            _rowsFieldInfoAssociation.put(row, fieldInfo);
        }
        return (rows);
    } // buildRows(LyObject)

    /**
     * @param fieldInfo : the field to build
     * @param fieldValue : the value of the field for which the row is built
     * @param object : the object whose field is built
     * @param idx    : the specific row index of a field in a list, it is
     * a negative value if the field row is not involved in a list
     *
     * @return the built row
     */
    protected LyRow buildRow(LyFieldInfo fieldInfo, 
                             LyFieldInfoValue fieldValue,
                             LyObject object,
                             int idx) {
        LyRow row = new LyRow();
        Object value = (fieldValue == null)?null:fieldValue.getValue();
        LyEnvironment environment = getEnvironment();
        String label = null;
        boolean subRow = false;
        row.setId(fieldInfo.getId());
        LyInfoLabel infoLabel = getInfoLabel(fieldInfo, LyInfoLabel.Type.NAME);
        if (infoLabel != null) {
            label = infoLabel.getString(object);
        } else {
            label = fieldInfo.getAlias();
            label = environment.translate(label);
        }
        // Array lines pass a one-based idx, so the first line reads "label 1"; -1 adds no suffix.
        if (idx > 0) {
            label += " " + idx;
        }
        LyCell cell = new LyCell();
        cell.setLabel(label);
        row.addCell(cell);
        String valueLabel = null;
        infoLabel = getInfoLabel(fieldInfo, LyInfoLabel.Type.VALUE);
        if (fieldInfo instanceof LyStructFieldInfo) {
            valueLabel = getStructLabel(object, (LyStructFieldInfo)fieldInfo, (LyObjectId)value);
            // An empty or null struct label means the value is shown through sub rows instead.
            if (valueLabel == null || valueLabel.equals("")) {
// update subRow in order to display subRows
                subRow = true;
            }
// if no specific value info label is defined for an array
        } else if (infoLabel == null && fieldInfo instanceof LyArrayFieldInfo) {
            valueLabel = "";
            subRow = true;
        } else {
// build the label for other fields
            valueLabel = getLabel(object, fieldInfo, value);
            if (valueLabel != null) {
                if (fieldInfo instanceof LyChoiceFieldInfo) {
                    if (fieldInfo.isMultiple()) {
                        // Multiple choices are split, translated one by one and joined with ", ":
                        // values "a" and "b" give "translate(a), translate(b)".
                        String[] labels = LyString.stringToList(valueLabel, LyApplication.VISIBLE_FIELD_SEP);
                        int n = labels.length;
                        valueLabel = "";
                        for (int i = 0; i < n; i++) {
                            if (i > 0) {
                                valueLabel += ", ";
                            }
                            valueLabel += environment.translate(labels[i]);
                        }
                    } else {
                        valueLabel = environment.translate(valueLabel);
                    }
                } else {
                    if (fieldInfo instanceof LyTextFieldInfo) {
// don't display line feed if text is multiline
                        if (((LyTextFieldInfo)fieldInfo).isMultiple() || ((LyTextFieldInfo)fieldInfo).getNRows() > 0) {
                            // CRLF is replaced before single line feeds so one line break becomes
                            // one space, not two.
                            valueLabel = LyString.replace(valueLabel, "\r\n", " ");
                            valueLabel = valueLabel.replace('\n', ' ');
                        } // if (.. isMultiple())
                        // Tabs are replaced for every text field, multiline or not.
                        valueLabel = valueLabel.replace('\t', ' ');
                    } // if (fieldInfo ..)
                    valueLabel = environment.translate(valueLabel);
                } // if (fieldInfo instanceof LyChoiceFieldInfo)
            } // if (valueLabel != null)
        } // if (field is struct ...)
        cell = new LyCell();
        cell.setLabel(valueLabel);
        row.addCell(cell);
// build the subrows
        // (array or struct with composition relation)
        if (subRow) {
            if (fieldInfo instanceof LyStructFieldInfo &&
                ((LyRelationFieldInfo)fieldInfo).getType() == 
                LyRelationFieldInfo.Type.COMPOSITION &&
                fieldValue != null) {
                LyRelationValue relationValue = (LyRelationValue)fieldValue;
                LyObject relation = (relationValue.getValueCount() == 0)?
                    null:relationValue.getObject(0);
                // An object already in _outlinedObjects is not expanded again; buildRows adds the
                // object before building its rows, which stops a composition chain that leads back
                // to an object being expanded in this outline.
                if (relation != null &&
                    !_outlinedObjects.contains(relation)) {
// do the sub-row
                    row.setRows(buildRows(relation));
                    row.setId(fieldInfo.getId() + "_row");
                } // if (!_outlinedObjects.contains(relation))
            } else if (fieldInfo instanceof LyArrayFieldInfo &&
                       fieldValue != null) {
                LyArrayValue arrayValue = (LyArrayValue)fieldValue;
                LyFieldInfoValue[] values = arrayValue.getArrayFieldValue();
                LyRows rows = new LyRows();
                LyFieldInfo subFieldInfo = 
                    ((LyArrayFieldInfo)fieldInfo).getFieldInfo();
                for (int i = 0;
                     values != null && i < values.length; 
                     i++) {
                    LyRow lineRow = buildRow(subFieldInfo, values[i], object, i + 1);
                    // Line ids are zero-based ("items_row0", "items_row1") while their labels are
                    // one-based.
                    lineRow.setId(fieldInfo.getId() + "_row" + i);
                    rows.addRow(lineRow);
                    _rowsFieldInfoAssociation.put(lineRow, subFieldInfo);
                } // for (i ..)
                row.setRows(rows);
// update the super row 
                row.setId(fieldInfo.getId() + "_row");
            }
        } // if rows necessary
// add an ellipsis tool to open the field quickly
// if the behavior provides a set action
        LyAction setAction = getSetAction(object, fieldInfo);
        if (setAction != null) {
            LyToolBar toolbar = new LyToolBar();
            toolbar.setController(getId());
            // Tool id is the prefix, the action id, "::" and the field id: action "A" and field
            // "f" give "rowToolA::f"; actionDemand splits it back into exactly two parts.
            LyTool tool = new LyTool(DEMAND_ROW_TOOL + setAction.getId() + "::" + fieldInfo.getId(), "...");
            tool.setTooltip("LY_ACTION_SET");
            toolbar.addTool(tool);
            row.addToolBar(toolbar);
        } // if (setAction != null)
        return (row);
    } // buildRow(LyFieldInfo, LyFieldInfoValue, LyObject, int)

    protected String getStructLabel(LyObject object,
                                    LyStructFieldInfo fieldInfo,
                                    LyObjectId value) {

        String label;
        if (value == null) {
            return (null);
        }
        LyObject struct = value.getLogicalObject();
        if (struct == null) {
            return (null);
        }
        LyClassInfo classInfo = struct.getClassInfo();
        // The format comes from the unit of the struct field that is the parent of the struct's
        // class.
        LyStructFieldInfo subStruct = (LyStructFieldInfo)classInfo.getParent();
        LyUnit unit = subStruct.getFieldUnit();
        LyFormat format = (unit != null)?unit.getFormat():null;
// step 1.
// struct label is computed with the standard format mechanism
        // if a format is defined for its struct
        if (format == null) {
// only if the field info has a value label
            LyInfoLabel valueLabel = getInfoLabel(fieldInfo, LyInfoLabel.Type.VALUE);
            if (valueLabel != null &&
                object != null) {
                label = getLabel(object, fieldInfo, value);
            } else {
                label = "";
            } // if (valueLabel != null && ..)
        } else {
// step 2.
// if a format is defined, it is used to compute the label
            label = format.toString(fieldInfo, value, unit);
        } // if (format == null)
        return (label);
    } // getStructLabel(LyObject, LyStructFieldInfo, LyObjectId)

    public LyTable getTableComponent() {
    	
        LyTable table = (LyTable)getComponent().getComponent(getId() + "_table");
        if (table == null) {
// fallback for outlines whose table has a generic id
            table = (LyTable)getComponent().getComponent("_table");
        }
        // Callers check _component first; a table under neither id is an error.
        if (table == null) {
        	throw new IllegalStateException("BF AppEngine : can't retrieve table for controller " + this);
        }
        return (table);
    } // getTableComponent()

    protected Vector<LyRow> getRowVector(int index) {
// initialize hashtable for the current rows
        // (this instance is used to compute selection for nested cases)
        _rowTableIndexAssoc = new Hashtable<LyRow, Integer>();
        LyTable table = getTableComponent();
        LyRows rows = table.getRows();
        if (rows != null) {
           findRow(rows, index);
        }
        // The filled vector goes to the caller and a fresh one is ready for the next search.
        Vector<LyRow> rowVector = _tempSelectedRowVector;
// initialize vector for the next selection
        _tempSelectedRowVector = new Vector<LyRow>();
        return (rowVector);
    } // getRowVector(int)

    /**
     * If the row associated with index is found return -1, otherwise
     * return the remaining index.
     * The selected row and its open parent rows are added in
     * _tempSelectedRowVector.
     *
     * Fill the hashtable _rowTableIndexAssoc with the pairs
     * (row, index of this row in its rows) for the selected row and
     * its parent rows.
     *
     */
    protected int findRow(LyRows rows, int index) {
        // Index counts visible rows depth first: each row counts one, then the rows of an open row
        // follow it; rows of closed rows are skipped. With A open over A1 and A2, then B: index 0
        // is A, 1 is A1, 2 is A2 and 3 is B. Returns -1 once found, else the count left for the
        // following siblings.
        for (int i = 0; i < rows.getRowCount(); i++) {
            LyRow row = rows.getRow(i);
            if (index == 0) {
                _tempSelectedRowVector.add(row);
                // The stored value is the row's position within its own parent rows, not the
                // visible index; for array lines this is the element position used by
                // invokeOutlineAction.
                _rowTableIndexAssoc.put(row, new Integer(i));
                return (-1);
            } // if (index == 0)
            index--;
            if (row.getRows() != null && row.isOpen()) {
                _tempSelectedRowVector.add(row);
                index = findRow(row.getRows(), index);
                if (index == -1) {
                    _rowTableIndexAssoc.put(row, new Integer(i));
                    return (-1);
                }
                // Not found below this row, so it is dropped again; the vector only ever holds the
                // path from the top row down to the selected one, outermost first.
                _tempSelectedRowVector.remove(row);
            } // if (row.getRows())
        } // for (i ..)
        return (index);
    } // findRow(LyRows, int)

    public void actionDemand(LyActionDemand demand) {
        String source = demand.getSource();
// the demand is send if the user selected a row
        int type = demand.getType();
        switch(type) {
        case 1:
            if (source.equals(_id + "_table")) {
                int i = demand.getIndex(0);
                Vector<LyRow> rowVector = getRowVector(i);
                // With no context the object is null and invokeOutlineAction does nothing.
                invokeOutlineAction((_context == null)?null:_object,
                                    rowVector);
                return;
            }
            break;
        default: ;
        }
        // An id with more or fewer than two "::" parts is ignored; a missing action is passed on
        // as null, only a missing field stops the call.
        if (source.startsWith(DEMAND_ROW_TOOL)) {
            source = source.substring(DEMAND_ROW_TOOL.length());
            String[] parameters = LyString.stringToList(source, "::");
            if (parameters == null || parameters.length != 2) {
                return;
            }
            if (_object == null) {
                return;
            }
            LyClassInfo classInfo = _object.getClassInfo();
            LyAction action = classInfo.getAction(parameters[0]);
            LyFieldInfo fieldInfo = classInfo.getFieldInfo(parameters[1]);
            if (fieldInfo == null) {
                return;
            }
            // Opened from the row tool, so no screen position is given.
            invokeFastEdition(action, _object, fieldInfo, -1, -1);
            return;
        }
        super.actionDemand(demand);
    } // actionDemand(LyActionDemand)

    protected void invokeOutlineAction(LyObject object,
                                       Vector<LyRow> rowVector) {

        if (object == null) {
            return;
        }
        LyClassInfo classInfo = object.getClassInfo();
        LyAction action = getOutlineAction(classInfo, object);
        if (action == null) {
            invokeDefaultAction(object);
            return;
        }
        LyController controller = invokeAction(action, object);

        // Only form controllers can bring a field into focus.
        if (!(controller instanceof LyFormController)) {
            return;
        }

    	// Set the focus to the first object field selected (table or form)
        while (rowVector != null &&
               !rowVector.isEmpty() &&
               controller instanceof LyFormController) {
        	// get the fieldInfo
        	LyFormController formController = (LyFormController)controller;
        	LyRow row = rowVector.remove(0);
        	LyFieldInfo fieldInfo = _rowsFieldInfoAssociation.get(row);
        	// get the fieldController
        	LyFieldController fieldController = formController.getFieldController(fieldInfo);
        	LyAreaController fieldAreaController =
        		fieldController == null ? null : fieldController.getAreaController();

        	// focus on the field even if the value is not displayed
        	// select tab in tabs if necessary
        	LyFormField formField = formController.getFormField(fieldInfo);
        	if (formField != null) {
        		LyComponent comp = formField.getParent();

        		// The nearest enclosing tab is selected so the field is visible before it gets
        		// focus.
        		while (comp != null && !(comp instanceof LyTab)) {
        			comp = comp.getParent();
        		} // while (..)
        		if (comp != null) {
        			String tab = ((LyTab)comp).getLabel();
        			LyTabs tabs = formController.getTabs();
        			if (tabs != null) {
        				tabs.setSelectedTab(tab);
        			}
        		} //if (comp != null)
        	} //if (formField != null)

        	if (fieldAreaController == null) {
        		// if the field controller at index is an array field set controller
        		if (fieldController instanceof LyArrayFieldSetController &&
        				!rowVector.isEmpty()) {
        			LyRow tableRow = rowVector.remove(0);
        			// The vector is consumed from the front: field row first, then the line row
        			// inside it, whose stored position picks the array element controller.
        			int index = _rowTableIndexAssoc.get(tableRow).intValue();
        			LyFieldController subFieldController =
        				((LyArrayFieldSetController)fieldController).getFieldController(index);
        			formField = subFieldController.getFormField();
// if no formField is built use the default formField
        			if (formField != null &&
        					formField.getInternalView(false) == null) {
        				subFieldController = ((LyArrayFieldSetController)fieldController).getFieldController(-1);
        				if (subFieldController != null) {
        					formField = subFieldController.getFormField();
        				}
        			} // if (formField != null && formField.getInternalView(false) == null)
        		} // if (fieldController instanceof LyArrayFieldSetController)

        		if (formField != null &&
        				formField.getInternalView(false) != null) {
        			// try to focus the field even if its value is not displayed
        			formField.setFocus();
        			return;
        		} // if (formField != null && ..)
        	} // if (fieldAreaController == null)

        	// if the field controller at index is a Form, a  table...
        	if (fieldAreaController instanceof LyFormController) {
        		// Later rows in the vector are resolved against this nested form.
        		controller = fieldAreaController;
        		LyComponent comp = controller.getComponent();
        		if (comp != null) {
        			LyViewComponent viewComp = comp.getInternalView(false);
        			if (viewComp != null && viewComp instanceof LySetFocusInterface) {
        				((LySetFocusInterface)viewComp).setFocus();
        			} // if (viewComp != null && ..)
        		} // if (comp != null)
        	} else if (fieldAreaController instanceof LyRelationTableController) {
// focus the field at index if the field controller at index is a relation table
        		formField.setFocus();
        		if (rowVector.isEmpty()) {
        			return;
        		}
        		LyRelationTableController tableController = 
        			(LyRelationTableController)fieldAreaController;
        		LyRow tableRow = rowVector.remove(0);
        		int index = _rowTableIndexAssoc.get(tableRow).intValue();
        		// The index must fall inside the table's workspace before an object is fetched.
        		if (tableController._workSpace != null &&
        				tableController._workSpace.getSize() > index) {
// an object is effectively selected at index
        			LyObject tableObject = tableController.getObject(index);
        			// Clearing first leaves only this object selected.
        			tableController.selectObject(null, false);
        			tableController.selectObject(tableObject, true);
                    controller = tableController.getSetController(tableObject);

// if no more row and a controller is still set
        			if (rowVector.isEmpty() &&
        					controller != null) {
// looking for the first area with info displayed as a table
        				LyComponent comp = controller.getComponent();
        				while (comp != null &&
        						!(comp instanceof LyTable)) {
        					int n = comp.getChildCount();
        					for (int i = 0; i < n; i++) {
        						LyComponent child = comp.getChild(i);
        						if (child instanceof LyArea ||
        								child instanceof LyTable) {
        							comp = child;
        						} // if (comp instanceof ..)
        					} // for (i ..)
        				} // while (comp != null or LyTable)
        				if (comp == null) {
        					// The vector is empty here, so this ends the loop.
        					continue;
        				}
        				LyTable tableComp = (LyTable)comp;
        				LyRows rows = tableComp.getRows();
// focus the first cell with value or widget
        				LyRow fieldRow = rows.getRow(index);
        				int n = fieldRow.getChildCount();
        				for (int i = 0; i < n; i++) {
        					LyComponent rowChildComp = fieldRow.getChild(i);
        					LyViewComponent rowChildViewComp = rowChildComp.getInternalView(false);
        					if (rowChildViewComp != null && 
        							rowChildViewComp instanceof LySetFocusInterface) {
        						((LySetFocusInterface)rowChildViewComp).setFocus();
        						return;
        					}
        				} // for (i...)
        			} // if (...)
        		} else {
        			return;
        		} // if (tableController._workSpace != null && ..)
        	} // if (fieldAreaController instanceof ..)
        } // while (..)
    } // invokeOutlineAction(...)

    protected LyAction getOutlineAction(LyClassInfo classInfo,
                                        LyObject object) {
// use the create action for a new object if a create controller exists,
        // the set action otherwise, and fall back to the consult action
        LyAction actionSet = classInfo.getActionWithId(LyAction.ID_SET);
        LyAction actionCreate = classInfo.getActionWithId(LyAction.ID_CREATE);
        LyAction action = null;
        LySession session = getSession();
        LySessionBehavior behavior = (LySessionBehavior)session.getSessionBehavior();
        LyObjectList list = new LySimpleObjectList(object);
        // Each action is tested against a one-object list holding just this object.
        if (object.getPeer() == null &&
            session.enableAction(actionCreate, this, list, false)) {
            action = actionCreate;
// does it exist a create controller
            LyController ctrl = behavior.findExistingController(session,
                                                               _parent,
                                                               actionCreate,
                                                               classInfo,
                                                               list,
                                                               true);
            if (ctrl == null) {
                action = actionSet;
            }
        } else {
            action = actionSet;
        }
        // The consult action is checked too, so null means no outline action is enabled and the
        // default action is used.
        if (action == null || !session.enableAction(action, this, list, false)) {
            action = classInfo.getActionWithId(LyAction.ID_CONSULT);
             if (!session.enableAction(action, this, list, false)) {
                 action = null;
             }
        }
        return (action);
    } // getOutlineAction(LyClassInfo, LyObject)

    /**
     * @param object    : the object owning the field
     * @param fieldInfo : the field for which the set action is requested
     *
     * @return the set action given by the behavior, or null
     */
    public LyAction getSetAction(LyObject object,
                                 LyFieldInfo fieldInfo) {
// ask the behavior for a set action
        LyOutlineBehaviorInterface behavior = 
            (LyOutlineBehaviorInterface)getBehavior();
        LyAction action = behavior.getSetAction(this, fieldInfo);
        return (action);
    } // getSetAction(LyObject, LyFieldInfo)

    public void menuDemand(LyMenuDemand demand) {

        int type = demand.getType();
        String item = null;
        switch (type) {
        case 202:
            // Fast edition from the menu only runs when this resource is present.
            if (getEnvironment().testResource("LY_FAST_EDITION")) {
// If nothing is selected return
                if (_context == null || _context.getSize() == 0) {
                    return;
                }
                item = demand.getItem();
                if (_object != null) {
                    LyClassInfo classInfo = _object.getClassInfo();
                    LyFieldInfo fieldInfo = classInfo.getFieldInfo(item);
                    if (fieldInfo == null) {
                        return;
                    }
                    LyAction setAction = getSetAction(_object, fieldInfo);
                    int[] position = demand.getPosition();
                    // The demand position is passed as its two coordinates; the set action may be
                    // null.
                    invokeFastEdition(setAction, _object, fieldInfo, position[0], position[1]);
                }
            }
            break;
        } // switch (type)
    } // menuDemand(LyMenuDemand)

    public void selectionDemand(LySelectionDemand demand) {
    }

    public boolean isOutlined() {

        return (false);
    } // isOutlined()

    public void free() {

        // Unregister before super.free, mirroring the constructor.
        _session.removeOutlineController(this);
        super.free();
    } // free()

    protected LyAreaController._LyContextListener buildContextListener() {

        return (new _LyOutlineContextListener());
    } // buildContextListener()

    public void empty() {

        _object = null;
        // With no object the full reset leaves only the placeholder row.
        reset(true);
    } // empty()

    class _LyOutlineContextListener 
        extends LyAreaController._LyContextListener {

        _LyOutlineContextListener() {

            super();
        } // _LyOutlineContextListener()

        public boolean objectChanged(LyWorkSpaceEvent event) {

            LyObject object = event.getObject();
// don't manage changes on deleted objects
            if (object.isDeleted()) {
                return (false);
            }
            LyOutlineController.this.updateContent();
            return (true);
        } // objectChanged(LyWorkSpaceEvent)

    } // _LyOutlineContextListener

    class _LyAdvancedWorkSpaceListener
        implements LyGuiListener, LyAdvancedWorkSpaceListener {


        /**
         * State and user events leave the outline as it is.
         */
        public boolean objectStateChanged(LyAdvancedWorkSpaceEvent event) {

            return (false);
        }

        public boolean objectUserEvent(LyAdvancedWorkSpaceEvent event) {

            return (false);
        }

        /**
         * Any grouped, added, changed or removed event rebuilds the whole outline.
         */
        public boolean workSpaceEventsGrouped(ArrayList<LyWorkSpaceEvent> events) {

            LyOutlineController.this.updateContent();
            return (true);
        } // workSpaceEventsGrouped(ArrayList)

        public boolean objectAdded(LyWorkSpaceEvent e) {

            LyOutlineController.this.updateContent();
            return (true);
        } // objectAdded(LyWorkSpaceEvent)

        public boolean objectChanged(LyWorkSpaceEvent e) {

            LyOutlineController.this.updateContent();
            return (true);
        } // objectChanged(LyWorkSpaceEvent)

        public boolean objectRemoved(LyWorkSpaceEvent e) {

            LyOutlineController.this.updateContent();
            return (true);
        } // objectRemoved(LyWorkSpaceEvent)

        public boolean isIdle() {

            return (LyOutlineController.this.isIdle());
        } // isIdle()

    } // _LyAdvancedWorkSpaceListener

} // LyOutlineController
