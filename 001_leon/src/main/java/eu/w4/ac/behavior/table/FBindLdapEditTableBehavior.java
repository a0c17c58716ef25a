package eu.w4.ac.behavior.table;

import eu.w4.ac.wizard.controller.BindingWizardController;
import eu.w4.ac.wizard.wizardinterface.BindingWizardInterface;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.app.behavior.LyEditTableBehavior;
import leon.control.LyAreaController;
import leon.control.LyEditTableController;
import leon.control.LySetController;
import leon.control.LySimpleTableController;
import leon.control.LyTableController;
import leon.data.LyChoiceValue;
import leon.data.LyClassWorkSpace;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyRelationValue;
import leon.data.LySimpleObjectList;
import leon.data.LySimpleWorkSpace;
import leon.data.LyWorkSpace;
import leon.info.LyAction;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoList;
import leon.view.event.LyActionDemand;
import leon.view.event.LyParameterValues;

/**
 * Edit table for the LDAP field-binding wizard step. It holds one helper row per field of the
 * context class and its ancestors, and validation writes every row back to its field.
 */
public class FBindLdapEditTableBehavior extends LyEditTableBehavior implements
        BindingWizardInterface {
    /*
     * The content is concatened into one object. When wizard finish is invoked
     * all the values are going to be sent to the fieldinfo and class info
     */
    protected LySimpleWorkSpace _content = null;
    
    protected BindingWizardController _parentWizard;

    public FBindLdapEditTableBehavior() {
    }

    @Override
    public boolean startAction(LyAreaController areaController, LyAction action) {
        /*
         * Creating a simple workspace with the context fields
         */
        buildContent((LyTableController) areaController, areaController
                .getContext());
        return true;
    }

    @Override
    public boolean endAction(LyAreaController areaController, LyAction action) {
        // Finishing is refused when buildContent produced no rows. That happens without a context,
        // with more than one context object, with no fields, or when no field belongs to the class
        // chain.
        if (null == _content || 0 == _content.getSize()) {
            throw new IllegalStateException(
                    "STUDIO: There is no elements to set the fieldsbinding");
        }
        return super.endAction(areaController, action);
    }

    /*
     * Writes the values of one helper object back to its fieldinfo: either a
     * new LDAP binding or the local mark
     */
    protected void generateFieldBinding(LyAreaController controller,
            LyObject helper) {
        LySession session = controller.getSession();
        LyApplication application = session.getApplication();

        LyClassInfo fbindClassInfo = application
                .getClassInfo("fieldbinding_ldap_cls");
        LyClassInfo fieldInfoClassInfo = application
                .getClassInfo("fieldinfo_cls");
        LyChoiceFieldInfo marks = (LyChoiceFieldInfo) fieldInfoClassInfo
                .getFieldInfo("fieldinfo_marks_generic");
        short localMark = marks.getChoiceOptionIndex("field_marks.local");
        short loadMark = marks.getChoiceOptionIndex("field_marks.load");

        LyObjectId fieldId = (LyObjectId) helper
                .getValue("fbindldaphelper_fieldinfo");
        LyObject field = fieldId.getLogicalObject();

        String value = (String) helper.getValue("fbindldaphelper_value");
        // The parent and binary flags may be null (a row of a field with no LDAP binding, left as
        // shown), and then count as 0. The local and load flags are unboxed directly and must be set.
        Short parentValue = (Boolean.TRUE.equals(helper.getValue("fbindldaphelper_parent"))
                ? new Short((short) 1) : new Short((short) 0));
        Boolean b = ((Boolean) helper.getValue("fbindldaphelper_binary"));
        Short binaryValue = ((b != null && b.booleanValue()) ? new Short(
                (short) 1) : new Short((short) 0));
        short localValue = (((Boolean) helper.getValue("fbindldaphelper_local"))
                .booleanValue() ? (short) 1 : (short) 0);
        short loadValue = (((Boolean) helper
                .getValue("fbindldaphelper_load")).booleanValue() ? (short) 1
                : (short) 0);

        /*
         * The local element is used for determine if the field is going to be
         * local or it is going to have binding
         */
        LyObjectId previousBindingId = (LyObjectId) field
                .getValue("fieldinfo_binding");
        // Any existing binding is deleted before the local flag is checked. A field switched to
        // local loses its binding, and a non-local field always gets a new binding object rather
        // than an updated one.
        LyObject previousBinding = (previousBindingId != null ? previousBindingId
                .getLogicalObject()
                : null);
        if (null != previousBinding) {
            previousBinding.delete();
        }
        // Both branches set the load mark to match the load flag; only the local mark and the
        // binding differ.
        if (localValue == 0) {
            // an instance of the class's Java class (Binding_cls), as the simple twin makes its bindings;
            // an empty name makes none: the field keeps the default binding, its id, as a field with no F_BIND
            LyObject binding = (null == value || 0 == value.length() ? null : fbindClassInfo.createInstance());
            if (null != binding) {
                binding.setValue("fieldbinding_ldap_value", value);
                binding.setValue("fieldbinding_ldap_parent", parentValue);
                binding.setValue("fieldbinding_ldap_binary", binaryValue);

                binding.create();
            }

            field.setValue("fieldinfo_binding", (null != binding ? binding.getObjectId() : null));
            LyChoiceValue mark = field
                    .getChoiceValue("fieldinfo_marks_generic");
            mark.clearOption(localMark);

            if (loadValue == 0) {
                mark.clearOption(loadMark);
            } else {
                mark.setOption(loadMark);
            }
            // The changed choice value has to be put back with setFieldValue before set() stores
            // the field.
            field.setFieldValue(mark);
            field.set();
        } else {
            // Not exists the binding, then it must be local
            field.setValue("fieldinfo_binding", null);

            LyChoiceValue mark = field
                    .getChoiceValue("fieldinfo_marks_generic");
            mark.setOption(localMark);

            if (loadValue == 0) {
                mark.clearOption(loadMark);
            } else {
                mark.setOption(loadMark);
            }
            field.setFieldValue(mark);
            field.set();
        }
    }

    @Override
    public void free() {
        super.free();
        _content = null;
    }

    @Override
    public String getStatusImage(LySimpleTableController controller,
            LyInfoList<LyFieldInfo> statusFields, LyObject object) {
        return null;
    }

    /*
     * Build the content of the table, this method is going to concat all the
     * resultados into one object
     */
    protected void buildContent(LyTableController tableController,
            LyWorkSpace context) {
        // Only a single context object, the class info, is handled. Otherwise _content is left as
        // it was, which is null on a first call and makes endAction throw.
        if (null == context) {
            return;
        }
        if (1 != context.getSize()) {
            return;
        }

        LySession session = tableController.getSession();
        LyApplication application = session.getApplication();
        LyObject classInfo = context.getObject(0);
        LyClassInfo helperClassInfo = tableController.getClassInfo();
        LyClassInfo fbindClassInfo = application
                .getClassInfo("fieldbinding_ldap_cls");
        LyClassInfo fieldInfoClassInfo = application
                .getClassInfo("fieldinfo_cls");

        LyChoiceFieldInfo marks = (LyChoiceFieldInfo) fieldInfoClassInfo
                .getFieldInfo("fieldinfo_marks_generic");
        short localMark = marks.getChoiceOptionIndex("field_marks.local");
        short loadMark = marks.getChoiceOptionIndex("field_marks.load");
        
        LyRelationValue fields = classInfo
                .getRelationValue("classinfo_fields");

        /*
         * If the class not contains fields, then there is nothing to do
         */
        if (null == fields || fields.isNull()) {
            return;
        }

        /*
         * First of all we need to have a list with all the relations of the
         * class (attribute extends)
         */
        LySimpleObjectList validClass = new LySimpleObjectList(classInfo);
        // validClass holds the context class followed by each ancestor reached through
        // classinfo_extends, up to the first class without one.
        LyObject currentClass = classInfo;
        while (currentClass.getValue("classinfo_extends") != null) {
            LyObjectId parentId = (LyObjectId) currentClass
                    .getValue("classinfo_extends");
            LyObject parent = parentId.getLogicalObject();
            validClass.addObject(parent);
            currentClass = parent;
        }
        // First deleting all the existent elements
        LyObjectList oldValue = new LyClassWorkSpace(session, helperClassInfo,
                false);
        // Every existing helper object is deleted before new rows are built. Going from the last
        // index down stays correct even if each delete also removes the object from this list.
        if (null != oldValue && oldValue.getSize() > 0) {
            for (int i = oldValue.getSize() - 1; i >= 0; i--) {
                LyObject fbindHelper = oldValue.getObject(i);
                fbindHelper.delete();
            }
        }

        LyObjectList fieldsList = fields.getObjectList();
        for (int i = 0; i < fieldsList.getSize(); i++) {
            LyObject field = fieldsList.getObject(i);
            LyObjectId fieldBindingId = (LyObjectId) field
                    .getValue("fieldinfo_binding");
            LyObject fieldBinding = (fieldBindingId != null ? fieldBindingId
                    .getLogicalObject() : null);
            LyObjectId ownerId = (LyObjectId) field.getValue("info_parent");
            LyObject owner = ownerId.getLogicalObject();

            if (validClass.contains(owner)) {
                // Here is a field which is going to be checked
                LyChoiceValue mark = field
                        .getChoiceValue("fieldinfo_marks_generic");
                boolean local = mark.isSelected(localMark);
                boolean load = mark.isSelected(loadMark);
                /*
                 * Now the temporal fields for the field binding are going to be
                 * create
                 */
                LyObject fbindHelper = new LyObject(helperClassInfo);
                fbindHelper.setValue("fbindldaphelper_fieldinfo", field
                        .getObjectId());
                fbindHelper.setValue("fbindldaphelper_classinfo", classInfo
                        .getObjectId());

                /*
                 * The local element is used for determine if the field is going
                 * to be local or it is going to have binding
                 */
                if (local) {
                    fbindHelper.setValue("fbindldaphelper_local", new Short(
                            (short) 1));
                } else {
                    fbindHelper.setValue("fbindldaphelper_local", new Short(
                            (short) 0));
                }

                if (load) {
                    fbindHelper.setValue("fbindldaphelper_load", new Short(
                            (short) 1));
                } else {
                    fbindHelper.setValue("fbindldaphelper_load", new Short(
                            (short) 0));
                }

                // The helper is created first and completed by set() below. Value, parent and
                // binary are copied from an LDAP binding; a field bound another way shows its
                // bound name, and its parent and binary flags are unset (0).
                fbindHelper.setValue("fbindldaphelper_parent", new Short((short) 0));
                fbindHelper.setValue("fbindldaphelper_binary", new Short((short) 0));
                fbindHelper.create();
                /*
                 * Now the binding is going to be recovered if it is not null
                 */
                if (null != fieldBinding
                        && fieldBinding.getClassInfo() == fbindClassInfo) {

                    fbindHelper.setValue("fbindldaphelper_value", fieldBinding
                            .getValue("fieldbinding_ldap_value"));
                    fbindHelper.setValue("fbindldaphelper_parent", fieldBinding
                            .getValue("fieldbinding_ldap_parent"));
                    fbindHelper.setValue("fbindldaphelper_binary", fieldBinding
                            .getValue("fieldbinding_ldap_binary"));

                } else if (null != fieldBinding && fieldBinding.getClassInfo() == application
                        .getClassInfo("fieldbinding_cls")) {
                    fbindHelper.setValue("fbindldaphelper_value", fieldBinding
                            .getValue("fieldbinding_value"));
                }
                fbindHelper.set();
                // Rows are appended to _content, which is created on first use and only cleared by
                // free().
                if (null == _content) {
                    _content = new LySimpleWorkSpace(session, false);
                }
                _content.addObject(fbindHelper);
            }
        }
    }

    public boolean invokeNextAction(LyAreaController controller,
            LyParameterValues parameterValues) {
        return false;
    }

    public LyAction getNextAction(LyAreaController controller) {
        return null;
    }

    /**
     * The previous wizard step is set_cbind_ldap. There is no next step: getNextAction returns
     * null and invokeNextAction returns false.
     */
    public LyAction getPreviousAction(LyAreaController controller) {
        LySession session = controller.getSession();
        LyApplication application = session.getApplication();
        LyAction action = application.getAction("set_cbind_ldap");
        return action;
    }

    public boolean invokePreviousAction(LyAreaController controller,
            LyParameterValues parameterValues) {

        return true;
    }

    public boolean invokeValidateAction(LyAreaController controller,
            LyParameterValues parameterValues) {

        // The apply demand is sent whatever startValidate returned. Field bindings are written
        // only when the result is not 1.
        short result = ((LyEditTableController) controller).startValidate();
        LyActionDemand demand = new LyActionDemand(1,
                LySetController.DEMAND_APPLY);
        demand.setParameterValues(parameterValues);
        controller.actionDemand(demand);
        if (result == 1) {
            return false;
        }
        
        // This needs buildContent to have filled _content; each row updates its own field in
        // order.
        for (int i = 0; i < _content.getSize(); i++) {
            generateFieldBinding(controller, _content.getObject(i));
        }

        return true;
    }

    public void registerWizardController(LyAreaController controller,
            BindingWizardController wizardController) {
        _parentWizard = wizardController;

    }

    public void forceCommandBarUpdate(LyAreaController controller,
            BindingWizardController wizardController) {

        wizardController.updateCommands(true, true, false, false);

    }
}
