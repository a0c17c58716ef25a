package leon.control.form;

import leon.app.LyApplication;
import leon.app.behaviorinterface.LyConsultBehaviorInterface;
import leon.control.LyAreaController;
import leon.control.LyConsultController;
import leon.control.LyFormController;
import leon.control.LyFormInterface;
import leon.control.LyGetArrayInterface;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.data.LySimpleWorkSpace;
import leon.info.LyAction;
import leon.info.LyArrayFieldInfo;
import leon.info.LyInfoLabel;
import leon.info.LyRelationFieldInfo;
import leon.view.LyFieldItem;
import leon.view.LyFormField;

/**
 * Consult (read-only) controller for a composition array field. The form field is built from the
 * array info, while values go through the relation field info.
 */
public class LyCompositionArrayFieldConsultController
    extends LyMultiCompositionFieldConsultController
    implements LyGetArrayInterface
{
    /** Revision mark. */
    public static final String __VERSION = "$Id: LyCompositionArrayFieldConsultController.java 28832 2010-12-08 08:27:37Z devuser $";

    // ========================================================================
    // Protected attributes
    // ========================================================================

    /** Array field information object. */
    protected LyArrayFieldInfo _array;

    // ========================================================================
    // Object interface
    // ========================================================================

    /** Constructor. */
    public LyCompositionArrayFieldConsultController(LyFormController parent,
                                                   LyArrayFieldInfo array,
                                                   LyRelationFieldInfo field)
    {
        super(parent, field);
        _array = array;
    }

    /** Get/build fitted form field. Field is built from array field info. */
    @Override
    public LyFormField getFormField()
    {
        // The form field is built once and cached, and it also serves as the component.
        if (_formField != null) {
            return _formField;
        }
        _formField = getFormField(_array);
        _component = _formField;
        return _formField;
    }

    // ========================================================================
    // Area controller
    // ========================================================================

    /** Build area controller. Return a new relation table controller created
        with the fitted field info. */
    @Override
    protected LyAreaController buildAreaController(boolean setContext)
    {
        // Get action. First priority action is specific action, second one
        // is default consult related table.
        if (_fieldType == null) {
            // The field type is resolved lazily on first build.
            _fieldType = getFieldType();
        }
        // Action lookup order: the behavior's specific action, then the field type's
        // relation-table action, then the application action "<typeId>.<actionId>", and finally a
        // new action on the generic one under that id.
        LyConsultBehaviorInterface behavior = (LyConsultBehaviorInterface)getBehavior();
        LyAction action = behavior.getAction((LyConsultController)_formController,
                                             (LyRelationFieldInfo)_fieldInfo,
                                             _fieldType);
        // Field type action, generic array action.
        if (action == null) {
            // Programmed action.
            LyApplication app = getApplication();
            String actionId = LyAction.ID_CONSULT_RELATION_TABLE;
            action = _fieldType.getActionWithId(actionId);
            if (action == null) {
                // Field type action.
                String id = _fieldType.getId() + "." + actionId;
                action = app.getAction(id);
                // Last chance, generic relation table action.
                if (action == null) {
                    action = new LyAction(id, app.getActionWithId(actionId, null), _fieldType, null);
                }
            }
        }

        // Build set area controller.
        _areaController = new LyRelationTableController(getSession(),
                                                        this,
                                                        action,
                                                        (LyRelationFieldInfo)_fieldInfo,
                                                        _array,
                                                        _fieldType,
                                                        null);

        // Set as non editable
        ((LyFormInterface)_areaController).setEditable(false);

        // Initialize.
        _areaController.initialize();
        return _areaController;
    }

    // ========================================================================
    // Value interface.
    // ========================================================================

    /** Data communication between view and model. */
    @Override
    public void updateFieldItem(Object newValue, Object oldValue, boolean virtual)
    {
        // Initialize.
        _consultValue = _array.buildFieldValue(newValue);
        LyFieldItem field = getFieldItem();
        field.setFieldValue(newValue);

        // Get array value label.
        LyInfoLabel label = getInfoLabel(_array, LyInfoLabel.Type.VALUE);

        // If no default consult string, display value in table.
        if (label != null) {
            // With an array value label, the inherited string display is used. Otherwise the value
            // is shown through the table context.
            super.updateFieldItem(newValue, oldValue, virtual);
            return;
        }

        // Initialize field value.
        updateValue(newValue, oldValue);
    }

    /** Update form value. Manage context of area controller. */
    @Override
    public void updateValue(Object newValue, Object oldValue)
    {
        // Test.
        LyObject object = getObject();
        // Without an object there is no context to show.
        if (object == null) {
            return;
        }

        // Test equivalent context.
        LyAreaController area = getAreaController();
        LyObjectList oldCtx = area.getContext();
        LySimpleWorkSpace newCtx = new LySimpleWorkSpace(getSession(), object, true);
        // A different object context replaces the area context. With the same context, a changed
        // array value only resets the area, and an unchanged one does nothing.
        if (oldCtx == null || !newCtx.equals(oldCtx)) {
            area.setContext(newCtx);
        } else if (!_array.equals(newValue, oldValue)) {
            area.reset();
        }
    }

    // ========================================================================
    // LyGetArrayInterface interface
    // ========================================================================

    public LyArrayFieldInfo getArray()
    {
        return _array;
    }
}
