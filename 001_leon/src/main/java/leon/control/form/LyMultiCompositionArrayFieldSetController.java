package leon.control.form;

import java.util.Date;

import leon.app.LyApplication;
import leon.app.behaviorinterface.LySetBehaviorInterface;
import leon.control.LyAreaController;
import leon.control.LyFormInterface;
import leon.control.LyGetArrayInterface;
import leon.control.LySetController;
import leon.data.LyArrayValue;
import leon.data.LyFieldInfoValue;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LySimpleObjectList;
import leon.data.LyValue;
import leon.info.LyAction;
import leon.info.LyArrayFieldInfo;
import leon.info.LyRelationFieldInfo;
import leon.view.LyFieldItem;

/**
 * Field controler with a relation table or selection list.
 */
public class LyMultiCompositionArrayFieldSetController
    extends LyMultiCompositionFieldSetController
    implements LyGetArrayInterface
{
    public static final String __VERSION =
        "$Id: LyMultiCompositionArrayFieldSetController.java 28997 2010-12-23 10:17:15Z bjones $";

    /**
     * Array field whose value is the list of object ids shown in the relation table.
     */
    protected LyArrayFieldInfo _array;

    /**
     * Build a field controler with a relation table.
     * @param parent area controller this field belongs to
     * @param array array field containing the relation to display in a table
     * @param relation relation field
     */
    public LyMultiCompositionArrayFieldSetController(LySetController parent,
                                                     LyArrayFieldInfo array,
                                                     LyRelationFieldInfo relation)
    {
        super(parent, relation);
        _array = array;
    }

    /**
     * Build the area controller
     * @param typeChanged true if the type of the field has changed
     */
    @Override
    protected LyAreaController buildAreaController(boolean typeChanged)
    {
        // Field type is resolved once and reused.
        if (_fieldType == null) _fieldType = getFieldType();

        LySetBehaviorInterface behavior = (LySetBehaviorInterface)getBehavior();

        // Action lookup order: behavior, field type action, application action
        // "<typeId>.<actionId>", then a new action derived from the application's generic relation
        // table action.
        LyAction action = behavior.
            getAction(_setController, (LyRelationFieldInfo)_fieldInfo, _fieldType);

        if (action == null)
        {
            LyApplication application = getApplication();
            String actionId = LyAction.ID_SET_RELATION_TABLE;

            action = _fieldType.getActionWithId(actionId);

            if (action == null)
            {
                String fieldTypeActionId = _fieldType.getId() + "." + actionId;

                action = application.getAction(fieldTypeActionId);

                if (action == null)
                {
                    LyAction initAction = application.getActionWithId(actionId, null);
                    action = new LyAction(fieldTypeActionId, initAction, _fieldType, null);
                }
            }
        }

        _areaController = new LyRelationTableController(getSession(), this,
                               action, (LyRelationFieldInfo)_fieldInfo,
                               _array, _fieldType, null);

        boolean editable = true;
        // Abstract field types give a read-only table whose actions are still enabled.
        if (_fieldType.isAbstract())
        {
            editable = false;
            ((LyRelationTableController)_areaController).forceActionsEnabled();
        }
        ((LyFormInterface)_areaController).setEditable(editable);
        _areaController.initialize();

        return _areaController;
    }

    /**
     * Get the value of the field.
     */
    @Override
    public LyValue getFieldValue()
    {
        LyObjectList relations = _areaController.getContent();
        LyObjectId[] oids = null;

        // A null table content counts as empty; an empty table yields a null id array rather than
        // a zero-length one.
        int n = relations == null ? 0: relations.getSize();

        if (n > 0)
        {
            oids = new LyObjectId[n];
            for (int i = 0; i < n; i++)
            {
                oids[i] = relations.getObject(i).getObjectId();
            }
        }

        return new LyArrayValue(_array, oids);
    }

    /**
     * Indicates that the value of the relation table has changed.
     */
    @Override
    protected void valueChanged()
    {
        // Changes are reported against the array field, not the relation field.
        _setController.valueChanged(_array);
    }

    /**
     * Propagate the value of this field controller to the controller of the field
     * put the context.
     * Input value is a field value built from the storage format associated to this field.
     */
    @Override
    public void propagate(Object value)
    {
        // Propagate the new value to the fields depending on this field
        LySetBehaviorInterface behavior = _setController.getSetBehavior();

        // The raw value is turned into the array field's value before being handed to the
        // behavior.
        LyValue fieldValue = _array.buildFieldValue(value);
        behavior.propagate(_setController, (LyFieldInfoValue)fieldValue);
    }

    /**
     * Update the view controlled by this field controller, using a new value.
     * @param newValue new value of the field
     * @param oldValue previous value of the field
     *        (may be different if the valueChanged() method is called)
     * Input value is an instance of the Java type associated to this field.
     * For a relation field, it is an instance of LyObjectList.
     */
    @Override
    protected void updateValue(Object newValue, Object oldValue)
    {
        LyAreaController areaController = getAreaController();
        LyRelationFieldInfo relationField = (LyRelationFieldInfo)_fieldInfo;

        LyObjectList previousContext = areaController.getContext();

        LySetBehaviorInterface behavior = _setController.getSetBehavior();
        LyObjectList context = behavior.getRelationContext(_setController, relationField);

        // Without a relation context, the current object alone serves as context.
        if (context == null && getObject() != null)
        {
            // The relation context is not initialized, but the object
            // of the view controlled by the field controller
            // initialize the relation table context with the object.
            // The object is not stored in the context object.
            context = new LySimpleObjectList(getObject());
        }

        // The context is replaced only when it differs (null-aware comparison); otherwise the
        // table is just reset.
        if ((context == null && previousContext != null) ||
            (context != null && previousContext == null) ||
            (context != null && previousContext != null && !context.equals(previousContext)))
        {
            areaController.setContext(context);
        }
        else
        {
            _areaController.reset();
        }
    }

    /**
     * Type is fixed by the class info, so a value change never rebuilds the area controller.
     */
    @Override
    protected LyAreaController changeAreaFromTypeChange(Object newValue)
    {
        // field type is set only when class info is available,
        // the type does not depend on a field value
        return _areaController;
    }

    @Override
    public boolean checkIfModified()
    {
        // Any result other than -1 from startValidate counts as a modification of the table.
        if (_areaController instanceof LyFormInterface)
        {
            // the relation table controller is a form controller
            if (((LyFormInterface)_areaController).startValidate() != -1)
                return true;
        }

        LyObject object = _setController.getObject();
        LyObject model = _setController.getModel();

        Object newValue = (object == null)? null: object.getValue(_array);
        Object oldValue = (model == null)? null: model.getValue(_array);

        // Modified when the array value of the edited object differs from that of the model.
        boolean modified = !_array.equals(oldValue, newValue);
        return modified;
    }

    /**
     * Return the array field controled by this controller.
     */
    public LyArrayFieldInfo getArray()
    {
        return _array;
    }

    @Override
    public void updateFieldItem(Object newValue, Object oldValue, boolean propagate)
    {
        // The two-argument overload may adjust the value; its result is what gets compared and
        // propagated.
        if (_setController.isConsult(_array))
        {
            super.updateFieldItem(newValue, oldValue, propagate);
        }
        else
        {
            newValue = updateFieldItem(newValue, oldValue);
        }

        if (propagate)
        {
            // Unchanged values are not propagated, and clearing the flag also skips setting the
            // view value below.
            if (!_array.equals(newValue, oldValue))
                propagate(newValue);
            else propagate = false;
        }

        // after the propagation (which can rebuild the view of the field),
        // indicates that the field is correctly initialized
        setState((short)0);

        // Set the value into the view managed by this form controller
        if (propagate)
        {
            LyFieldItem fieldItem = getFieldItem();
            fieldItem.setFieldValue(newValue);
        }

        setLastModified(new java.util.Date().getTime());
    }

    @Override
    public void setFieldValue(Object value, boolean propagate)
    {
        LyValue fieldValue = null;

        // LyValue instances are passed through; other non-null values are converted by the array
        // field; null stays null.
        if (value instanceof LyValue) fieldValue = (LyValue)value;
        else if (value != null)
        {
            fieldValue = _array.buildFieldValue(value);
        }

        setFieldValue(fieldValue, propagate);
    }
}
