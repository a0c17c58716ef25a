/*
 * Keeps an array-valued field of a set controller editable through two kinds of sub-controller.
 * There is one sub-controller per array element, and a separate create controller, reached with a
 * negative index, that holds the value to add or to write over the selected element. getFieldValue
 * builds the array value from the elements' values, skipping null ones. updateValue pushes a new
 * array back into the sub-controllers and, when the field is shown as an inner table, into rows
 * whose ids have the form index + "__LyArrayNumberRow__" + field id. Selection and action demands
 * parse these ids to pick the edited row, remove an element or swap neighbours. When the array
 * holds object ids, the objects are registered in a private workspace whose change events
 * re-render the matching rows.
 */
package leon.control.form;

import java.util.ArrayList;
import java.util.Vector;

import leon.app.LySession;
import leon.control.LyFormController;
import leon.control.LyFormResultInterface;
import leon.control.LySetController;
import leon.control.form.builder.LyFieldSetBuilder;
import leon.data.LyAdvancedWorkSpaceEvent;
import leon.data.LyAdvancedWorkSpaceListener;
import leon.data.LyContext;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LySimpleWorkSpace;
import leon.data.LyValue;
import leon.data.LyWorkSpace;
import leon.data.LyWorkSpaceEvent;
import leon.info.LyAction;
import leon.info.LyArrayFieldInfo;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoLabel;
import leon.info.LyRelationFieldInfo;
import leon.info.LyStructFieldInfo;
import leon.info.LyUnit;
import leon.info.LyUnits;
import leon.info.misc.LyFormat;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.view.LyCell;
import leon.view.LyComponent;
import leon.view.LyFieldItem;
import leon.view.LyForm;
import leon.view.LyFormField;
import leon.view.LyHeader;
import leon.view.LyHeaders;
import leon.view.LyRow;
import leon.view.LyRows;
import leon.view.LyTable;
import leon.view.LyTool;
import leon.view.LyToolBar;
import leon.view.event.LyActionDemand;
import leon.view.event.LySelectionDemand;
import leon.view.setinterface.LyResetContentInterface;
import leon.view.setinterface.LySetTableInterface;

/**
 * Controller for an array field in a set controller.
 **/
public class LyArrayFieldSetController extends LyFieldSetController
    implements LyFormResultInterface, LyAdvancedWorkSpaceListener
{
    public static final String __VERSION = "$Id: LyArrayFieldSetController.java 41501 2012-11-12 14:58:14Z devuser $";

    /**
     * Tool id suffixes compared with the second "::"-separated part of an action demand's source;
     * updateTools reaches the two move tools as tool bar children 0 and 1, not through these
     * names.
     */
    public static final String MOVE_UP_TOOL   = "Up_Tool";
    public static final String MOVE_DOWN_TOOL = "Down_Tool";

    /** controller of the subFields */
    protected ArrayList<LyFieldSetController> _fieldSetControllers = new ArrayList<LyFieldSetController>();

    /**
     * Built on the first getFieldController call with a negative index and kept apart from
     * _fieldSetControllers, so it is not counted as an element by validation, value building or
     * cardinality checks.
     */
    protected LyFieldSetController _createFieldController = null;

    /** an object that is already in the UL and used to fill the view **/
    protected LyWorkSpace _registeredWorkSpace = null;

    /** index of the selected row in the inner table **/
    protected int _rowIndex;
    
    public LyArrayFieldSetController(LySetController parent, LyArrayFieldInfo fieldInfo)
    {
        super(parent, fieldInfo);
    }

    @Override
    public void free() {
        // The listener is detached first so that no workspace event reaches this controller while
        // its sub-controllers are being freed. After free the element list is null, so methods
        // that read its size must not be called again.
        if(_registeredWorkSpace != null) {
            _registeredWorkSpace.removeListener(this);
            _registeredWorkSpace = null;
        }

        if(_fieldSetControllers != null) {
            int n = _fieldSetControllers.size();
            for (int i = 0; i < n; i++) {
                LyFieldController fieldController = _fieldSetControllers.get(i);
                if (fieldController != null) {
                    fieldController.free();
                }
            }
            _fieldSetControllers = null;
        }

        if(_createFieldController != null) {
            _createFieldController.free();
            _createFieldController = null;
        }

        super.free();
    }

    @Override
    public void clearViewCache()
    {
        // Caches are cleared on the element controllers and on the create controller before the
        // parent clears its own.
        if(_fieldSetControllers != null) {
            int n = _fieldSetControllers.size();
            for (int i = 0; i < n; i++) {
                LyFieldController fieldController = _fieldSetControllers.get(i);
                if (fieldController != null) {
                    fieldController.clearViewCache();
                }
            }
        }
        if(_createFieldController != null) {
            _createFieldController.clearViewCache();
        }

        super.clearViewCache();
    }

    /**
     * Returns the controller for an element, or the create controller for a negative index,
     * building missing ones through the form controller's factory from the array's sub-field info.
     * A built element controller is inserted with add(index), so an index beyond the current size
     * must be requested in increasing order. For example, with two elements index 2 appends a
     * third, while asking for index 4 directly makes add throw.
     */
    public LyFieldController getFieldController(int index) 
    {
        LyFieldSetController fieldController = null;

        // A negative index returns the existing create controller, or falls through and builds one
        // that is stored in _createFieldController rather than in the list.
        if(index < 0 && _createFieldController != null) {
            return _createFieldController;
        }

        if(index >= 0 && index < _fieldSetControllers.size()) {
            fieldController = _fieldSetControllers.get(index);
            if(fieldController != null) {
                return fieldController;
            }
        }

        LyFieldInfo subFieldInfo = ((LyArrayFieldInfo) _fieldInfo).getFieldInfo();

        // Whether the set controller treats the array field as consult is passed to the factory,
        // so every sub-controller is built in the same mode as the array.
        boolean forceConsult =  ((LySetController) _formController).isConsult(_fieldInfo);
        if (subFieldInfo != null) {
            fieldController = (LyFieldSetController) _formController.fieldControllerFactory(subFieldInfo, forceConsult);
        }

        if(fieldController != null) {
            // The parent link is set on every built controller, the create controller included.
            fieldController._parentFieldController = this;
            if (index >= 0) {
                _fieldSetControllers.add(index, fieldController);
                // Marks the controller as an element; for elements of this class it selects the
                // _internal branch of updateValue, which touches no table.
                fieldController.setInternal(true);
            } else {
                _createFieldController = fieldController;
            }
        }

        return fieldController;
    }

    public void actionDemand(LyActionDemand demand)
    {
        // Demands are only handled here when the field is editable and enabled; every other case,
        // including type 1 demands after they are handled, goes on to the parent's actionDemand.
        if (isEditable() && isEnabled())
        { // should never happen if not editable
            if(demand.getType() == 1) {
                // The source is split on "::". With a field id "items", the tool source
                // "__update_array_value::Array_Class::items" gives "Array_Class" as the second
                // part and triggers the array tool as a click.
                String sourceId = demand.getSource().intern();
                String [] parameters = LyString.stringToList(sourceId, "::");
                if (parameters.length > 1) {
                    if(parameters[1].equals("Array_Class")) {
                        arrayToolSelected(true);
                    } else if (parameters[1].equals(MOVE_UP_TOOL)){
                        moveSelection(true);
                    } else if (parameters[1].equals(MOVE_DOWN_TOOL)){
                        moveSelection(false);
                    }
                }

            } else if(demand.getType() == 10) {
                String valueDemand = demand.getValue();

                // The row index is read from the row id built by buildRow.
                // "3__LyArrayNumberRow__items" gives 3, while an id without the marker, with the
                // marker at position 0, or with a non-numeric prefix leaves -1.
                int sepDeb = valueDemand.indexOf("__LyArrayNumberRow__");

                int index = -1;
                if (sepDeb > 0) {
                    String indexString = valueDemand.substring(0, sepDeb);
                    Integer indexObject;
                    try {
                        indexObject = new Integer(indexString);
                        index = indexObject.intValue();
                    } catch (NumberFormatException e) {
                        index = -1;
                    } 
                }
                LyFieldController fieldController;

                int n = _fieldSetControllers.size();
                Vector<Object> values =  new Vector<Object>(n+1);
                // An index past the last element ignores the demand. With -1 no element is
                // skipped, so the array is rebuilt unchanged.
                if (index >= n) return;
                // Collects every element value except the one at the removed index; empty element
                // values are dropped as well.
                for (int i = 0; i < n; i++) {
                    // if not the selected one that we want to remove
                    if (i != index) {
                        fieldController = getFieldController(i);
                        LyValue value = ((LyFieldSetController) fieldController).getFieldValue(null);
                        if (value != null && !value.isNull()) {
                            values.add(value.getValue());
                        }
                    }
                }

                // remove sub items
                if (index < n) { //normally always true
                    fieldController = getFieldController(index);
                    if (fieldController instanceof LyStructFieldSetController){
                        ((LyStructFieldSetController) fieldController).setStructObject(null);
                    }
                }
                LyValue value;
                // An emptied array builds its value from null instead of from a zero-length array.
                if (values.size() == 0)
                    value = _fieldInfo.buildFieldValue(null);
                else
                    value = _fieldInfo.buildFieldValue(values.toArray());

                // Passing null as the old value bypasses updateValue's equality shortcut, so the
                // sub-controllers and rows are rebuilt from the shortened array before listeners
                // are told of the change.
                updateValue(value.getValue(), null);
                valueChanged();
                _setController.setLastModified(new java.util.Date().getTime());
                return;
            }
        }
        super.actionDemand(demand);
    }

    /*
     * Get the default value of the field. If it starts with $,
     * this is a variable taken  froms the session
     *
     */
    protected Object getDefaultValue(LyFieldInfo fieldInfo)
    {
        // A default starting with "$" is looked up in the session under that whole string. For a
        // multiple field, a found value is wrapped in a one-element array typed by its class; for
        // example a String becomes a String[] of length one.
        LySession session = getSession();
        Object defaultValue =  fieldInfo.getDefaultValue();
        
        if (defaultValue instanceof String && 
            ((String) defaultValue).startsWith("$")) {
            // take it from the session
            defaultValue = session.getValue(defaultValue);
            if (defaultValue != null && fieldInfo.isMultiple()) {
                Object [] tableValue = (Object [])  java.lang.reflect.Array.newInstance(defaultValue.getClass(), 1);
                tableValue[0] = defaultValue;
                defaultValue = tableValue;
            }
        }
        // we always create a filed value to catch bad values
        // from session variables  
        if (defaultValue != null) {
            // The default is always passed through buildFieldValue, so the caller gets the
            // normalised value; null is returned when there is no default or the session holds
            // nothing under the name.
            LyValue fieldValue =  fieldInfo.buildFieldValue(defaultValue);
            return fieldValue.getValue();
        }
        return null;
    }
    
    /**
     * Adds the value typed in the value field, when the array does not hold it yet, as the array's tool does: the form's
     * validation takes it (before, a value typed and not added by the tool was lost, Enter validating the form).
     */
    public void addTypedValue()
    {
        // Struct create controllers are skipped, as is a field that is not editable or not
        // enabled; an empty typed value adds nothing.
        if (_createFieldController == null || _createFieldController instanceof LyStructFieldSetController
            || !isEditable() || !isEnabled()) return;
        LyValue value = _createFieldController.getFieldValue();
        if (value == null || value.isNull()) return;
        // Linear scan comparing raw values with equals; a value already held by any element is not
        // added a second time through this path.
        for (int i = 0; i < _fieldSetControllers.size(); i++) {
            LyValue element = ((LyFieldSetController) getFieldController(i)).getFieldValue(null);
            if (element != null && value.getValue().equals(element.getValue())) return;
        }
        // not a click: a value left as its default is not added
        arrayToolSelected(false);
    }

    /*
     * Called when the top array tool is selected 
     */
    protected void arrayToolSelected(boolean onClick)
    {
        // Adds the create controller's value to the array, or replaces the selected element with
        // it. Struct values are first validated through their own set controller. The array is
        // then rebuilt, the create part is cleared after an addition, and valueChanged is called.
        LyFieldSetController fieldController;
        LyStructFieldSetController structFieldSetController;
        
        // where are we in the inner table
        LyTable table = findInnerTable();
        // Without an inner table the tool does nothing, so adding and replacing are only supported
        // in the table layout.
        if (table == null) return;
        LyRows rows = table.getRows();
        int indexSelection = -1;
        // find that selected row
        int i = 0;
        int n = rows.getChildCount();

        // Stops at the first selected row; -1 means add mode, and any other index means that
        // element is replaced.
        while (indexSelection < 0 && i < n) {
            LyRow row = rows.getRow(i);
            if (row.isSelected()) {
                indexSelection = i;
            } else {
                i++;
            }
        }

        // get the top field controller value 
        fieldController = (LyFieldSetController) getFieldController(-1);

        LyUnit unit = fieldController.getUnit();
        short status = 0;
        LyValue newValue = null;
        boolean modified = true;
        LyFieldInfo fieldInfo = fieldController.getFieldInfo();

        // When not a click, the value is only taken if it differs from the sub-field default in
        // add mode, or from the selected element in replace mode. For example, a default of 0 left
        // at 0 gives modified false, newValue stays null, and the method returns at the null check
        // unless a struct validation supplies a value.
        if (onClick == false) {
            if (indexSelection == -1) {
                LyValue value = fieldController.getFieldValue();
                Object currentValue = (value == null)? null: value.getValue();
                Object oldValue = getDefaultValue(fieldInfo);
    
                modified = !fieldInfo.equals(oldValue, currentValue);
            } else {
                LyValue value = fieldController.getFieldValue();
                Object currentValue = (value == null)? null: value.getValue();
                LyFieldSetController ctrl =
                    (LyFieldSetController) getFieldController(indexSelection);
                value = ctrl.getFieldValue();
                Object oldValue = (value == null)? null: value.getValue();
                modified = !fieldInfo.equals(oldValue, currentValue);
            }
        }
        
        if (modified) {
            // The value is read in the create controller's own unit.
            newValue = fieldController.getFieldValue(unit);
        }

        LySetController internalController = null;

        // For a struct edited inside the array, its area set controller refreshes its view and
        // validates before anything is added.
        if (fieldController instanceof LyStructInArraySetController) {
            if (fieldController.getAreaController() instanceof LySetController) {
                internalController  = (LySetController)  fieldController.getAreaController();
            }
        }
        if (internalController != null) {
            internalController.updateViewContent();
            status = internalController.validate(false);

            // A non-negative validation status is stored as this field's state; any status other
            // than 0, negative ones included, stops the addition.
            if (status >= 0) setState(status);

            if (status == 0) {
                // After a successful validation the value is read again if it was not taken above,
                // so a validated struct is added even when the modified check found no change.
                if(newValue == null || newValue.isNull()) {
                    newValue = fieldController.getFieldValue(unit);
                }
            } else {
                return;
            }
        }
        
        // if no error, we can add the item to the list
        if (newValue == null || newValue.isNull()) {
            return;
        }

        // Rebuilds the full array. For elements [a, b, c] and new value x, a selection at 1 gives
        // [a, x, c], and no selection gives [a, b, c, x]; empty element values are dropped.
        n = _fieldSetControllers.size();
        Vector<Object> values =  new Vector<Object>(n+1);

        for (i = 0; i < n; i++) {
            fieldController = (LyFieldSetController) getFieldController(i);
            LyValue value;

            if (indexSelection == i) {
                value = newValue;
            } else {
                value = fieldController.getFieldValue(null);
            }
            if (value != null && !value.isNull()) {
                values.add(value.getValue());
            }
        }
        if (indexSelection < 0) {
            values.add(newValue.getValue());
        }
        LyValue value =  _fieldInfo.buildFieldValue(values.toArray());

        // After an addition the create part is cleared for the next value.
        fieldController = (LyFieldSetController) getFieldController(-1);
        if (indexSelection < 0) {
            // some time we need to clean the current values in the top controller
            // (creation of a structure after an initial value for example)
            if (internalController != null && internalController.isCreation()) {
                LyValue curValue = fieldController.getFieldValue(unit);
                // The current value is only freed when it is not the value just added, since that
                // one now belongs to the array.
                boolean freeCurrent = ! curValue.equals(newValue);
                internalController.resetFromObject(null, freeCurrent, true);
            } else if ( fieldController instanceof LyStructFieldSetController) {
                structFieldSetController = (LyStructFieldSetController) fieldController;
                structFieldSetController.resetFromValue(null, false, true);
            }
        }

        updateValue(value.getValue(), null);
        fieldInfo = fieldController.getFieldInfo();

        // For struct sub-fields the context's link-undo flag is set only for the duration of
        // valueChanged and cleared right after it.
        boolean linkOperation = (fieldInfo instanceof LyStructFieldInfo);

        LyContext context =  _setController.getControllerContext();
        if (context != null && linkOperation)
            context.setLinkUndo(true);

        valueChanged();
        if (context != null && linkOperation)
            context.setLinkUndo(false);

        _setController.setLastModified(new java.util.Date().getTime());
    }


    public void selectionDemand(LySelectionDemand demand)
    {
        // Moves the create controller between editing the clicked element and creating a new one,
        // then mirrors the choice in the table rows and tools.
        boolean selected = false;
        int selectionType = demand.getType();
        String valueDemand = demand.getSelectionId();

        // A null selection id only refreshes the move tools as if nothing were selected.
        if (valueDemand ==  null) {
            updateTools(-1);
            return;
        }
        // Same row-id parsing as in actionDemand.
        int sepDeb = valueDemand.indexOf("__LyArrayNumberRow__");

        int rowIndex = -1;
        if (sepDeb > 0) {
            String indexString = valueDemand.substring(0, sepDeb);
            Integer indexObject;
            try {
                indexObject = new Integer(indexString);
                rowIndex = indexObject.intValue();
            } catch (NumberFormatException e) {
                rowIndex = -1;
            }
        }
        
        // Requires the inner table to exist, since its rows are read without a null check.
        LyTable table = findInnerTable();
        LyRows rows = table.getRows();
        // Only a type 101 demand whose index is below the element count selects an element. With
        // three elements, clicking the trailing new-value row gives index 3, which falls back to
        // -1 and create mode.
        if (selectionType == 101) {
            if(rowIndex < _fieldSetControllers.size()) {
                selected = true;
            } else {
                rowIndex = -1;
            }
        } else {
            rowIndex = -1;
        }
        
        if (selected && _fieldSetControllers != null
            && _fieldSetControllers.size() < rowIndex) {
            updateTools(rowIndex);
            return;
        }

        // The create controller is told it is in creation mode exactly when no element is
        // selected.
        LyFieldController topFieldController = getFieldController(-1);

        // says to the controller that the selection has changed
        if (topFieldController.getAreaController() instanceof LyCreateOrSetController) {
            ((LyCreateOrSetController) topFieldController.getAreaController()).setCreation(!selected);
        } else {
            if (topFieldController  instanceof LyStructFieldSetController){
                ((LyStructFieldSetController) topFieldController).setCreation(!selected);
            }
        }
        // The selected element's value is loaded into the create controller for editing; with no
        // selection the create controller is cleared.
        if (selected) {
            LyFieldController fieldController = getFieldController(rowIndex);
            LyValue value = ((LyFieldSetController) fieldController).getFieldValue();
            topFieldController.resetFromValue(value.getValue(), true, true);
        } else {
            // create mode if nothing is selected
            topFieldController.resetFromValue(null, true, true);
        }
        // we update selection for all views here (forms do this with selectionChanged
        // callback)
        LySetTableInterface tableInterface = null;
        // Selection is set on both the row model and the table's internal view, since tables get
        // no selectionChanged callback.
        if (table.getInternalView() instanceof LySetTableInterface) {
            tableInterface = (LySetTableInterface) table.getInternalView();
        }
        for (int i = 0; i < rows.getRowCount(); i++) {
            boolean isRowSelected = (i==rowIndex);
            LyRow row = rows.getRow(i);
            row.setSelected(isRowSelected);
            if (tableInterface != null) {
                tableInterface.selectRow(i, isRowSelected);
            }
        }
        // Replacing an element does not grow the array, so the tool then depends only on
        // editability; in create mode checkInnerTools also applies the maximum cardinality.
        if (selected) {
            setEnableInnerTool(isEditable());
        } else {
            checkInnerTools();
        }
        _setController.setLastModified(new java.util.Date().getTime());
        // Also records rowIndex in _rowIndex, which moveSelection reads.
        updateTools(rowIndex);
    }

    /**
     * The unit argument is not used. Each element's getFieldValue() is read, empty values are
     * skipped, and the value is built from null when no element holds one.
     */
    public LyValue getFieldValue(LyUnit unit)
    {
        int n = _fieldSetControllers.size();
        Vector<Object> values = null;

        for (int i = 0; i < n; i++) {
            LyFieldController fieldController = getFieldController(i);
            LyValue value = ((LyFieldSetController) fieldController).getFieldValue();
            if (value != null && !value.isNull()) {
                if (values == null) {
                    values =  new Vector<Object>(n);
                }
                values.add(value.getValue());
            }
        }
        if (values == null) {
            return _fieldInfo.buildFieldValue(null);
        }
        return  _fieldInfo.buildFieldValue(values.toArray());
    }
    
    /**
     * Unlike the unit variant, each element is read with a null unit and the value is built from
     * an array even when it is empty.
     */
    public LyValue getFieldValue()
    {
        int n = _fieldSetControllers.size();
        Vector<Object> values =  new Vector<Object>(n);

        for (int i = 0; i < n; i++) {
            LyFieldController fieldController = getFieldController(i);
            // TODO : add the unit here !!
            LyValue value = ((LyFieldSetController) fieldController).getFieldValue(null);
            if (value != null && !value.isNull()) {
                values.add(value.getValue());
            }
        }
        LyValue value =  _fieldInfo.buildFieldValue(values.toArray());
        return value;
    }

    /**
     * Build or rebuild the subfields with the new value
     */
    protected void updateValue(Object newValue, Object oldValue)
    {
        // In consult mode the parent displays the value and no sub-controllers are built or
        // updated.
        if (_setController.isConsult(_fieldInfo)) {
            super.updateValue(newValue, oldValue);
            return;
        }

        // Returns early only when both values are non-null and equal; callers pass null as the old
        // value to force a rebuild.
        if(newValue != null && oldValue != null
           && _fieldInfo.equals(newValue, oldValue)) {
            return;
        }
        LyArrayFieldInfo arrayField = (LyArrayFieldInfo) _fieldInfo;
        int maxCard = arrayField.getMaxCardinality();

        LyFieldItem fieldItem = getFieldItem();
        // nn is the element count of the new array and no the number of element controllers before
        // the update.
        int nn = arrayField.getValueCount(newValue);
        int no  = _fieldSetControllers.size();
        LyFieldInfo fieldInfo = arrayField.getFieldInfo();

        boolean editable = _setController.isEditable(arrayField);
        // Internal arrays have no table of their own: elements are updated in place, new ones are
        // created in order by getFieldController, and surplus ones are dropped.
        if (_internal) {
            Object  newItemValue;
            Object  oldItemValue;
            // Update the controlles of elements of the list
            int i;
            // Replace in place
            for (i = 0; i < nn; i++) {
                newItemValue = arrayField.getValue(newValue, i);
                LyFieldController fieldController =  getFieldController(i);
                oldItemValue =  fieldController.getFieldValue().getValue();
                if (fieldInfo.compare(newItemValue, oldItemValue) != 0) {
                    fieldController.updateValue(newItemValue, oldItemValue);
                }
            }
            // Surplus controllers are removed from the end so that lower indices stay valid; with
            // no 5 and nn 3, index 4 goes first, then 3.
            for (i = no - 1; i >= nn; i--) {
                LyFieldController fieldController =  getFieldController(i);
                _fieldSetControllers.remove(i);
                // this one is contained ! Only his LyStructFieldSetController can be removed
                fieldController.free();
            }
            return;
        }

        // A form holding an inner table is handled as that table, so the LyForm branch only serves
        // forms without one.
        if (findInnerTable() != null) fieldItem = findInnerTable();
        if (fieldItem instanceof LyForm) {
            // One controller per slot up to the maximum cardinality, each also given the array's
            // editable state; a negative maximum processes no slot here.
            for (int i = 0; i < maxCard; i++) {
                Object  newItemValue = arrayField.getValue(newValue, i);
                Object   oldItemValue = arrayField.getValue(oldValue, i);
                LyFieldController fieldController =  getFieldController(i);
                fieldController.updateValue(newItemValue, oldItemValue);
                // this is not in the toolbar
                ((LyFieldSetController) fieldController).setEditable(editable);
            }
        } else if (fieldItem instanceof LyTable) {
            LyTable table = (LyTable) fieldItem;
            LyRows rows = table.getRows();
            Object defaultValue = null;
            // The table is kept idle until the end of this branch, where setIdle(false) is called.
            table.setIdle(true);
            // Replace in place
            int i;
            Object  newItemValue;
            Object  oldItemValue;
            for (i = 0; i < nn; i++) {
                newItemValue = arrayField.getValue(newValue, i);
                oldItemValue = arrayField.getValue(oldValue, i);
                // Only positions whose new value differs from the old array value are touched.
                if (fieldInfo.compare(newItemValue, oldItemValue) != 0) {
                    LyFieldController fieldController =  getFieldController(i);
                    // Struct controllers take the value through updateValue; other controllers
                    // receive it through resetFromValue further down.
                    if (fieldController instanceof LyStructFieldSetController) {
                        fieldController.updateValue(newItemValue, oldItemValue);
                    }
                    boolean resetFromValue = true;
                    LyValue value = fieldController.getFieldValue();
                    LyRow row = rows.getRow(i);
                    if (value != null) {
                        oldItemValue = value.getValue();
                        // If the controller already holds the new value, an object id still has
                        // its row re-rendered without a reset, while other values leave the row as
                        // it is.
                        if (fieldInfo.compare(newItemValue, oldItemValue) == 0) {
                            if(newItemValue instanceof LyObjectId){
                                resetFromValue = false;
                            } else {
                                continue;
                            }
                        }
                    }
                    // row with no valid image (can not be selected at least by the user)
                    // we don't want controller to use this one
                    if (row != null &&  row.getImage() == null) {
                        rows.removeRow(i);
                        row = null;
                    }
                    // A row whose id is the bare sub-field id is also rebuilt with an indexed id,
                    // so later demands can parse its position.
                    if (row ==  null
                        || row.getId().equals(fieldInfo.getId())) {
                        // this is a simple type creating a row with its right id
                        row = buildRow(fieldInfo, i, true);
                        rows.insertRow(row, i);
                    }

                    if (resetFromValue) {
                        fieldController.resetFromValue(newItemValue, true, true);
                    }
                    updateRow(table, i, fieldInfo, newItemValue);

                }
            }
            boolean reset = false;
            // Shrinking removes rows and controllers from the end; if a removed row was selected,
            // the create part is cleared afterwards.
            for (i = no - 1; i >= nn; i--) {
                LyRow row = rows.getRow(i);
                if (row.isSelected()) reset = true;
                rows.removeRow(i);
                LyFieldController fieldController =  getFieldController(i);
                _fieldSetControllers.remove(i);
                // this one is contained ! Only his LyStructFieldSetController
                // can be removed
                
                fieldController.free();
            }

            // Rows beyond the new count, such as the old new-value row, are dropped here and
            // rebuilt below when needed.
            for (i = rows.getRowCount() - 1; i >= nn; i--) {
                LyRow row = rows.getRow(i);
                if (row.isSelected()) reset = true;
                rows.removeRow(i);
            }

            // The row for adding a new value
            if (nn > 0 && (maxCard < 0 || nn < maxCard)) {
                LyRow row = buildRow(fieldInfo,  rows.getRowCount(), false);
                rows.insertRow(row, nn);
            }
            // some item was removed, reset the creation part
            if (reset) {
                LyFieldController topFieldController = getFieldController(-1);
                topFieldController.resetFromValue(null,  true, true);
            }

            // reset the default field controller with the default object
            if (fieldInfo != null) {
                // The create controller's field item is refreshed with the sub-field's default
                // value.
                defaultValue =  fieldInfo.getDefaultValue();
                LyFieldController fieldController = getFieldController(-1);
                fieldController.updateFieldItem(defaultValue, null, false);
            }

            checkInnerTools();

            // Register the object to the workspace for notifications
            if (newValue instanceof LyObjectId[]
                && ((LyObjectId[]) newValue).length > 0) {
                LyObjectId [] ids =  (LyObjectId[]) newValue;
                int idci = ids.length;
                if (_registeredWorkSpace == null) {
                    _registeredWorkSpace = new LySimpleWorkSpace(getSession(), true);
                    _registeredWorkSpace.addListener(this);
                }
                java.util.Vector<LyObject> objects =  _registeredWorkSpace.getObjects();
                // Objects among the new ids are taken off the local list when already registered,
                // or added otherwise. With {A, B} registered and new ids [B, C], B leaves the
                // list, C is added, and A is left on it.
                for (int j = 0; j < idci; j++) {
                    LyObject obj = ids[j].getLogicalObject();
                    if (obj != null) {
                        if (objects != null && objects.contains(obj)) {
                            objects.remove(obj);
                        } else {
                            ((LySimpleWorkSpace)_registeredWorkSpace).addObject(obj);
                        }
                    }
                }
                // Objects still on the list are no longer referenced by the array and are removed
                // from the workspace.
                if (objects != null) {
                    // old object are registered and not used anymore  
                    for (i = 0; i < objects.size(); i++) {
                        LyObject obj = objects.elementAt(i);
                        ((LySimpleWorkSpace)_registeredWorkSpace).removeObject(obj);
                    }
                }
            }

            table.setIdle(false);
            updateTools(-1);
        }
    }
    
    protected void checkInnerTools()
    {
        // maybe we should receive a demand for each case

        LyArrayFieldInfo arrayField = (LyArrayFieldInfo) _fieldInfo;
        // The tool is enabled only when the form field is enabled and editable, the set controller
        // is editable, and the array is below its maximum; -1 means unlimited, while with a
        // maximum of 2 and 2 elements the tool is disabled.
        int maxCard = arrayField.getMaxCardinality();
        int nn = _fieldSetControllers.size();
        if (_formField.isEnabled() &&  _formField.isEditable()
            && _setController.isEditable()
            && (maxCard < 0 || nn < maxCard)) {
            setEnableInnerTool(true);
        } else {
            setEnableInnerTool(false);
        }

        // The create controller follows the form field's own editable and enabled flags.
        if (_createFieldController != null) {
            _createFieldController.setEditable(_formField.isEditable());
            _createFieldController.setEnabled(_formField.isEnabled());            
        }
    }
    public void setEnableInnerTool(boolean status)
    {
        // Does nothing unless the field item is a form holding a tool under this component id.
        String toolId =  "__update_array_value::Array_Class::" + _fieldInfo.getId();
        LyFieldItem fieldItem = getFieldItem();
        if (fieldItem instanceof LyForm) {
            LyComponent tableField = ((LyForm) fieldItem).getComponent(toolId);
            if (tableField instanceof LyTool) {
                ((LyTool) tableField).setEnabled(status);
            }
        }
    }

     protected LyTool buildInnerTool(LyFieldSetBuilder builder)
    {
        // The tool's source ends in "Array_Class::" + field id, which actionDemand matches; its
        // icon is square, both sides using the transverse icon width.
        LyFormController formController = getFormController();
        LyClassInfo classInfo = formController.getClassInfo();
        LyAction action =  getApplication().getActionWithId(LyAction.ID_UPDATE_ARRAY_VALUE,
                                                            classInfo);
        LyEnvironment environment = getEnvironment();
        LyTool tool = builder.buildTool(action, true, 
                                        "Array_Class::" + _fieldInfo.getId(),
                                        environment.getImageSizeInfo(LyFieldSetBuilder.DEFAULT_TRANSVERSE_ICON_WIDTH,
                                                                     LyFieldSetBuilder.DEFAULT_TRANSVERSE_ICON_WIDTH));
        return tool;
    }

    /*
     * Find the inner table in the form if there is one 
     */
    protected LyTable  findInnerTable()
    {
        // Looks up the form component "_table.." + field id and returns its field item only when
        // that item is a table; callers use null to mean the field has no table layout.
        LyFieldItem fieldItem = getFieldItem();
        if (fieldItem instanceof LyForm) {
            LyComponent tableField = ((LyForm) fieldItem).getComponent("_table.."
                                                                       + _fieldInfo.getId());
            if (tableField instanceof LyFormField) {
                if (((LyFormField) tableField).getFieldItem() instanceof LyTable) {
                    fieldItem = ((LyFormField) tableField).getFieldItem();
                    return (LyTable)  fieldItem;
                }
            }
        }
        return null;
    }

    /*
     * Fill row i with the value
     */
    protected void updateRow(LyTable table, int i, LyFieldInfo fieldInfo, Object value)
    {
        // Only rows whose last child is a cell are updated.
        LyRows rows = table.getRows();
        LyRow row = rows.getRow(i);
        LyCell cell;
        String label = null;
        LyEnvironment environment = getEnvironment();

        int nc = row.getChildCount();
        if (nc > 0 &&  (row.getComponent(nc-1)  instanceof LyCell)) {
            // An object id of a struct sub-field gets a fully rebuilt row, with one cell per
            // visible structure field or a single label cell.
            if (fieldInfo instanceof LyStructFieldInfo && value instanceof LyObjectId) {
                // update the header with the one from structure if only one header exists
                LyHeaders headers = table.getHeaders();
                // New headers are collected only when the table has no headers or exactly one;
                // otherwise headers stays null and none are built.
                if (headers != null &&  headers.getChildCount() != 1) {
                    headers = null;
                } else {
                    headers = new LyHeaders();
                }

                // this is a structure (with its right id), try to get a label
                // for that object
                LyObject structObj = ((LyObjectId) value).getLogicalObject();
                LyRow newRow = new LyRow();
                String image = row.getImage();
                
                // The row icon is changed only when the error-state resource exists; it is then
                // decorated with the object's error level when that level is not OK.
                if (environment.testResource("LY_ERROR_STATE_ICON")) {
                    // update the warning/error icon for the line
                    image = getImageFromPrefix("LY_REMOVE_VALUE", DEFAULT_IMAGE_FORMAT, 12);
                    if (structObj != null  && structObj.getErrorLevel() != LyObject.LEVEL_OK) {
                        image = getViewManager().buildErrorImage(image, structObj.getErrorLevel());
                    }
                }

                // The rebuilt row keeps the old row's colour, tooltip, selection and id, so
                // selection and index parsing still work.
                newRow.setColor(row.getColor());
                newRow.setImage(image);
                newRow.setTooltip(row.getTooltip());
                newRow.setSelected(row.isSelected());
                newRow.setId(row.getId());
                LyCell structCell = null;
                if (structObj != null) {

                    LyClassInfo structClassInfo =  structObj.getClassInfo();
                    LyFieldInfo structFieldInfo = ((LyArrayFieldInfo) _fieldInfo).getFieldInfo();

                    // A name label on the structure's class gives a single cell; otherwise a
                    // format on the sub-field or on one of its units gives a single toName cell,
                    // and with neither, one cell per field that is neither hidden nor an id.
                    LyInfoLabel infoLabel =  getInfoLabel(structClassInfo,
                                                          LyInfoLabel.Type.NAME);

                    if (infoLabel == null) {
                        LyUnits units = structFieldInfo.getUnits();
                        LyFormat format = null;
                        int n = (units == null) ? 0 : units.getUnitCount();
                        
                        // When several units carry a format, the last one found is used.
                        for (int k = 0; k < n; k++) {
                            LyUnit unit = units.getUnit(k);
                            LyFormat tempFormat = unit.getFormat();
                            if (tempFormat != null) format = tempFormat;
                        }
                        if (structFieldInfo.getFormat() ==  null
                            && format == null) {
                            // one cell for each unmarked field of the structure
                            for (int j = 0; j < structClassInfo.getFieldInfoCount(); j++) {
                                structFieldInfo = structClassInfo.getFieldInfo(j);
                                if (!structFieldInfo.hasMark(LyFieldInfo.MARK_HIDDEN) &&
                                    !structFieldInfo.hasMark(LyFieldInfo.MARK_ID)) {

                                    if (headers != null) {
                                        LyHeader header = new LyHeader();
                                        // use label if defined
                                        infoLabel =
                                            getInfoLabel(structFieldInfo, 
                                                         LyInfoLabel.Type.NAME);
                                        String name;
                                        if (infoLabel != null) {
                                            name = infoLabel.getString(structObj);
                                        } else {
                                            name = structFieldInfo.getName();
                                        }
                                        header.setLabel(name);
                                        headers.addHeader(header);
                                    }

                                    Object structVal = structObj.getValue(structFieldInfo);
                                    LyFieldController fieldController =  getFieldController(i);
                                    label = fieldController.getLabel(structObj,
                                                                     structFieldInfo,
                                                                     structVal);
                                    if (label == null) label = "";
                                    label = environment.translate(label);
                                    label =  label.replace('\n', ' ');
                                    label =  label.replace('\r', ' ');
                                    structCell = new LyCell();
                                    structCell.setLabel(label);
                                    newRow.addCell(structCell);
                                }
                            }
                            // A structure whose fields are all hidden or ids still gets one empty
                            // cell.
                            if (structCell == null) {
                                newRow.addCell(new LyCell());
                            }

                        } else {
                            label =  structFieldInfo.toName(value);
                            structCell = new LyCell();
                            structCell.setLabel(label);
                            newRow.addCell(structCell);
                        }
                    } else {
                        label =  infoLabel.getString(structObj);
                        if (label == null) label = "";
                        LyObject object = getObject();

                        // The header for the single label cell is named from the sub-field's label
                        // evaluated on the form's object, or from the sub-field name.
                        if (headers != null) {
                            LyHeader header = new LyHeader();
                            // use label if defined
                            infoLabel =
                                getInfoLabel(structFieldInfo, 
                                             LyInfoLabel.Type.NAME);
                            String name;
                            if (infoLabel != null && object != null) {
                                name = infoLabel.getString(object);
                            } else {
                                name = structFieldInfo.getName();
                            }
                            header.setLabel(name);
                            headers.addHeader(header);
                        }

                        structCell = new LyCell();
                        structCell.setLabel(label);
                        newRow.addCell(structCell);
                    }
                    // The new row takes the old row's position; -1 is passed when the old row was
                    // the last one.
                    int idx = rows.getRowIndex(row);
                    rows.removeRow(row);
                    if (idx >= rows.getRowCount()) idx = -1;
                    rows.insertRow(newRow, idx);
                    // Collected headers are applied only when there is more than one of them, and
                    // the internal view is told to reset its content for the new columns.
                    if (headers != null 
                        && structCell != null
                        && headers.getChildCount() > 1) {
                        table.setHeaders(headers);
                        if (table.getInternalView(false) instanceof LyResetContentInterface) {
                            ((LyResetContentInterface) table.getInternalView(false)).resetContent();
                        }
                    }
                }
               
            } else {
                // Simple values are labelled by the form object's label, then toName, then an
                // empty string, with line breaks flattened to spaces before translation.
                cell = (LyCell)  row.getComponent(nc-1);
                label = null;
                LyObject object = getObject();
                if (object != null) {
                    label = getLabel(getObject(), fieldInfo, value);
                }
                if (label == null) label = fieldInfo.toName(value);
                if (label == null) label = "";
                label = label.replace('\n', ' ');
                label = label.replace('\r', ' ');
                label = environment.translate(label);
                cell.setLabel(label);
            }
        }

    }

    /*
     * Build an empty row number i (the one for a new value is not editable)
     */
    protected LyRow buildRow(LyFieldInfo fieldInfo, int i, boolean editable)
    {
        // Requires the inner table; if it has no controller, this controller's id is set so that
        // its row demands come back here.
        LyTable table = findInnerTable();
        if (table.getController() == null) {
            table.setController(getId());
        }
        LyRow row = new LyRow();

        // The id carries the element index that actionDemand and selectionDemand parse back. The
        // new-value row is built with editable false and therefore has no image, which updateValue
        // uses to recognise it.
        row.setId(i + "__LyArrayNumberRow__"  + fieldInfo.getId());
        if (editable) {
            String image =
                getImageFromPrefix("LY_REMOVE_VALUE",
                                   DEFAULT_IMAGE_FORMAT, 12);
            row.setImage(image);
            row.setTooltip("LY_REMOVE_VALUE");
        }
        row.addCell(new LyCell());
        return row;
    }

    public void setEditable(boolean editable)
    {
        // Returns early when there is no form field or the flag is unchanged, so the propagation
        // below runs once per actual change.
        if (_formField == null || _formField.isEditable() == editable)
            return;

        super.setEditable(editable);

        // set editable to all subfield controllers
        int n = _fieldSetControllers.size();

        for (int i = 0; i < n; i++) {
            LyFieldSetController fieldController = _fieldSetControllers.get(i);
            if (fieldController != null) {
                fieldController.setEditable(editable);
            }
        }
        if (_createFieldController != null) {
            _createFieldController.setEditable(editable);
        }
        // The inner tool and the table follow the editable flag here and the enabled flag in
        // setEnabled, so the most recent call of the two decides their state.
        setEnableInnerTool(editable);

        LyFieldItem fieldItem = findInnerTable();
        if (fieldItem instanceof LyTable) {
            ((LyTable) fieldItem).setEnabled(editable);
        }
        updateTools(-1);
    }


    public void setEnabled(boolean enabled)
    {
        // Same propagation as setEditable, driven by the enabled flag.
        if (_formField == null || _formField.isEnabled() == enabled)
            return;

        super.setEnabled(enabled);

        // set enabled to all subfield controllers
        int n = _fieldSetControllers.size();

        for (int i = 0; i < n; i++) {
            LyFieldSetController fieldController = _fieldSetControllers.get(i);
            if (fieldController != null) {
                fieldController.setEnabled(enabled);
            }
        }
        if (_createFieldController != null) {
            _createFieldController.setEnabled(enabled);
        }

        setEnableInnerTool(enabled);

        LyFieldItem fieldItem = findInnerTable();
        if (fieldItem instanceof LyTable) {
            ((LyTable) fieldItem).setEnabled(enabled);
        }
        updateTools(-1);

    }


    /**
     * Validate all subfields
     */
    public short startValidate() 
    {
        // A state of 1 on the array is returned at once. Otherwise elements are validated in order
        // until one returns 1, and the status of the last element validated is returned; with no
        // elements the array's own state is returned.
        short status = getState();
        if (status == 1) return status;

        int n = _fieldSetControllers.size();

        for (int i = 0; i < n && status != 1; i++) {
            LyFieldSetController fieldController = _fieldSetControllers.get(i);
            if (fieldController != null) {
                status = fieldController.startValidate();
            }
        }
        return status;
    }
    
    /** reset the creation part if it has been modified */
    public short endValidate() {
        // Returns -1 for an empty array and 0 otherwise. A modified create part is cleared without
        // building a new value, so a value typed but not added does not stay in it.
        int n = _fieldSetControllers.size();
        short status = -1;
        
        if (n != 0)
            status = 0;

        if (_createFieldController != null
            && _createFieldController.checkIfModified()
            && status != 1) {
            _createFieldController.resetFromValue(null, true, false);
        }

        return status;
    }

    /**
     * Commit all subfields
     */
    public void commit()
    {
        // The create part is cancelled, not committed, so only values already in the array are
        // kept.
        int n = _fieldSetControllers.size();
        for (int i = 0; i < n; i++) {
            LyFieldSetController fieldController = _fieldSetControllers.get(i);
            if (fieldController != null) {
                fieldController.commit();
            }
        }
        if (_createFieldController != null) {
            _createFieldController.cancel();
        }
    }

    /**
     * Cancel all subfields
     */
    public void cancel()
    {
        int n = _fieldSetControllers.size();
        for (int i = 0; i < n; i++) {
            LyFieldSetController fieldController = _fieldSetControllers.get(i);
            if (fieldController != null) {
                fieldController.cancel();
            }
        }
        if (_createFieldController != null) {
            _createFieldController.cancel();
        }
        // The workspace is released here as in free, and a later updateValue that holds object ids
        // creates a new one.
        if (_registeredWorkSpace != null) {
             _registeredWorkSpace.free(this);
             _registeredWorkSpace = null;
        }
    }

    /**
     * return the controll status (ok, warning, error) for all subfields
     */
    public short control()
    {
        // Returns the smallest non-zero element status, or 0 when all are 0; for example [0, 2,
        // -1] gives -1 and [0, 3, 2] gives 2.
        int n = _fieldSetControllers.size();
        short status = 0;
        for (int i = 0; i < n; i++) {
            LyFieldSetController fieldController = _fieldSetControllers.get(i);
            if (fieldController != null) {
                short fieldStatus =  fieldController.control();
                if (fieldStatus != 0) {
                    if (status == 0 || fieldStatus < status) {
                        status = fieldStatus;
                    }
                }

            }
        }
        return status;
    }

    /**
     * Updates the view with new data
     */
    public void resetFromValue(Object value,
                               boolean freeOldValue,
                               boolean createNewValue)
    {
        // Both flags are ignored, and a null old value forces updateValue to rebuild everything.
        updateValue(value, null);
    }

    /**
     * Navigator / table received a result that has to be notified to this inner object
     */
    public void notifyFormResult(LyObject object, LyRelationFieldInfo relation)
    {
        // Results go to the create controller, which is built on demand if needed.
        LyFieldController fieldController = getFieldController(-1); // top part for creation
        if(fieldController instanceof  LyFormResultInterface) {
            ((LyFormResultInterface) fieldController).notifyFormResult(object, relation);
        }
    }


    // some sub objects have changed
    // we have to check if an object has been added to the current registed WS
    
    public boolean objectAdded(LyWorkSpaceEvent e) {return false;}
    /**
     * Additions and removals are not handled by this controller.
     */
    public boolean objectRemoved(LyWorkSpaceEvent e) {return false;}
    /**
     * The create controller and every element are checked against the changed object's id; a
     * matching create controller reloads the value, a matching element has its table row
     * re-rendered, and false is returned in every case.
     */
    public boolean objectChanged(LyWorkSpaceEvent e) {
        LyObject target = e.getObject();
        if (target != null) {
            // should never be null here !!
            int n =  _fieldSetControllers.size();
            for (int i = -1; i < n; i++) {
                LyFieldController fieldController =  getFieldController(i);

                LyValue fieldValue =  fieldController.getFieldValue();
                Object value = fieldValue == null ? null : fieldValue.getValue();

                if (target.getObjectId().equals(value)) {
                    if (i < 0) {
                        // our select/create this object
                        fieldController.resetFromValue(value, false, false);
                    } else {
                        LyArrayFieldInfo arrayField = (LyArrayFieldInfo) _fieldInfo;
                        LyFieldInfo fieldInfo = arrayField.getFieldInfo();
                        LyTable table = findInnerTable();
                        if (table != null) {
                            updateRow(table, i, fieldInfo, value);
                        }
                    }
                }
            }
            return false;
        }
        return false;
    }

    /*
     * values in the workspace have changed.
     * Update infos in the workspace
     */
    public boolean objectStateChanged(LyAdvancedWorkSpaceEvent e) {
        // Error, selection and visibility changes are handled like content changes, re-rendering
        // matching rows.
        return objectChanged(e);
    }

    public boolean objectUserEvent(LyAdvancedWorkSpaceEvent e) { return false; }
    /**
     * Dispatches each grouped event by type and ORs the handlers' results; the handlers defined
     * here all return false.
     */
    public boolean workSpaceEventsGrouped(ArrayList<LyWorkSpaceEvent> events)
    {
        int n = events.size();
        boolean used = false; 
        for (int i = 0; i < n; i++) {
            LyWorkSpaceEvent event = events.get(i);
            if (event.getType() == LyWorkSpaceEvent.Type.ADD) {
                used |= objectAdded(event);
            } else if (event.getType() == LyWorkSpaceEvent.Type.CHANGE) {
                used |= objectChanged(event);
            } else if (event.getType() == LyWorkSpaceEvent.Type.REMOVE) {
                used |= objectRemoved(event);
            } else if (event.getType() == LyWorkSpaceEvent.Type.ERROR_CHANGE
                       || event.getType() == LyWorkSpaceEvent.Type.SELECTION_CHANGE
                       || event.getType() == LyWorkSpaceEvent.Type.VISIBILITY_CHANGE) {
                used |= objectStateChanged((LyAdvancedWorkSpaceEvent)event);
            } else if (event.getType() == LyWorkSpaceEvent.Type.USER_EVENT) {
                used |= objectUserEvent((LyAdvancedWorkSpaceEvent)event);
            }
        }
        return used;

    }

    
    // move the selection up or down
    protected void moveSelection(boolean up)
    {
        // Uses the index stored by updateTools. For example, with _rowIndex 2 moving up swaps
        // values 1 and 2 and selects row 1, while moving down from the last element or up from
        // element 0 does nothing.
        if (_rowIndex < 0)
            return;
        if (up && _rowIndex == 0)
            return;
        if (!up && _rowIndex >= _fieldSetControllers.size()-1)
            return;

        // where are we in the inner table
        LyTable table = findInnerTable();
        LyRows rows = table.getRows();

        // deselect
        LyRow row = rows.getRow(_rowIndex);
        // The swap is done on the array built by getFieldValue, whose positions match the rows.
        LyValue value = getFieldValue();
        Object[] values = (Object[]) value.getValue();
        Object temp = values[_rowIndex];
        int newRowIndex;
        if (up)  {
            values[_rowIndex] = values[_rowIndex-1];
            values[_rowIndex-1] = temp;
            newRowIndex = _rowIndex - 1;   
        } else {
            values[_rowIndex] = values[_rowIndex+1];
            values[_rowIndex+1] = temp;
            newRowIndex = _rowIndex + 1;   
        }
        // The old row is deselected before updateValue, and the target row is looked up again
        // afterwards, since updateValue can replace rows.
        row.setSelected(false);
        updateValue(values, null);
        valueChanged();
        row = rows.getRow(newRowIndex);
        row.setSelected(true);
        
        LySetTableInterface tableInterface = null;
        if (table.getInternalView() instanceof LySetTableInterface) {
            tableInterface = (LySetTableInterface) table.getInternalView();
        }
        // In the internal view all rows are deselected, then the new one is selected and scrolled
        // into view.
        if (tableInterface != null){
            int n = rows.getRowCount();
            for (int i = 0; i < n; i++) {
                tableInterface.selectRow(i, false);
            }
            tableInterface.selectRow(newRowIndex, true);
            
            // new row is in the view
            tableInterface.showRow(newRowIndex);
        }
        updateTools(newRowIndex);
        _setController.setLastModified(new java.util.Date().getTime());
    }

    /*
     * Enable/disable the move up / move down tools according to the rowIndex.
     * rowIndex is >= 0 if the top value is not selected
     */ 
    protected void updateTools(int rowIndex)
    {
        // is there a inner table ?
        LyFieldItem fieldItem = findInnerTable();
        // Tool bar child 0 is the up tool and child 1 the down tool. With three elements, row 0
        // enables only down, row 2 only up, and -1 neither; rowIndex is also stored in _rowIndex
        // for moveSelection.
        if (!(fieldItem instanceof LyTable)) return;

        LyFormField formField = (LyFormField) fieldItem.getParent();
        LyToolBar toolBar = formField.getToolBar();

        boolean editable = isEditable() && isEnabled();

        LyTool tool;

        tool = (LyTool) toolBar.getChild(0);
        tool.setEnabled(editable && rowIndex > 0);

        tool = (LyTool) toolBar.getChild(1);
        tool.setEnabled(editable && rowIndex >= 0 && rowIndex < _fieldSetControllers.size() - 1);
        _rowIndex = rowIndex;
    }
}
