package leon.control.form;

import leon.app.LySession;
import leon.app.behaviorinterface.LyConsultBehaviorInterface;
import leon.control.LyAreaController;
import leon.control.LyConsultController;
import leon.control.LyFormController;
import leon.control.LySetController;
import leon.control.form.builder.LyFormFieldBuilder;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyRelationValue;
import leon.data.LySimpleObjectList;
import leon.data.LyValue;
import leon.data.LyValueSet;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoLabel;
import leon.info.LyInfoList;
import leon.info.LyPath;
import leon.info.LyRelationFieldInfo;
import leon.info.LyStructFieldInfo;
import leon.info.LyUnit;
import leon.info.misc.LyFormat;
import leon.misc.LyEnvironment;
import leon.view.LyArea;
import leon.view.LyAreaBase;
import leon.view.LyFieldItem;
import leon.view.LyFormField;

/**
 * <code>LyCompositionFieldUnitConsultController</code> is a class for
 * controlling a set of logical and graphic objects in order to permit the user to consult a
 * logical object value of a composition relation field and display it as a form area
 * controller with its fields in its corresponding field unit.
 * @see     leon.info.LyRelationFieldInfo
 */
public class LyCompositionFieldUnitConsultController extends LyFieldConsultController {

    public static final String __VERSION =
        "$Id: LyCompositionFieldUnitConsultController.java 34632 2012-03-14 10:30:05Z devuser $";

    /**
     * Contains the area controller of the field unit.
     */
    protected LyAreaController _areaController = null;

    /**
     * <code>true</code> if the field unit has been created from a type change case.
     */
    protected boolean _fromTypeChange = false;



    /**
     * The structure object for compatibility with composition fields unit in case of consult manager
     */
    protected LyObject _structObject ;


    protected LyClassInfo _newClassInfo = null;

    /**
     * Constructs a field unit controller with given parent controller and given field information.
     */
    public LyCompositionFieldUnitConsultController(LyConsultController parent,
                                  LyRelationFieldInfo fieldInfo) {
        super(parent, fieldInfo);
        // initStructObject reads _fieldInfo and the parent object, so it has to run after the
        // superclass constructor has set them.
        initStructObject();
    }

    // When creation or update mode creates/update a field with "fromFieldTag" constraint
    // We have to set the structure object in order to evaluate the constraint.
    protected void initStructObject () {

        // Only a single-valued structure field keeps a structure object; for any other field type
        // it is cleared.
        if (_fieldInfo instanceof LyStructFieldInfo && !((LyStructFieldInfo)_fieldInfo).isMultiple()) {

            // get the parent object on opening
            LyObject object = getObject();

            // When the parent class does not declare this field, nothing is read and _structObject
            // keeps whatever it already held.
            if (object != null && object.getClassInfo().contains(_fieldInfo)) {

                // get its object id value
                LyObjectId objectId = (LyObjectId) object.getValue(_fieldInfo);

                // set structure object accordingly
                if (objectId != null) {
                    _structObject = objectId.getLogicalObject();
                }
            }
        } else {

            _structObject = null;
        }
    }

    protected void setStructObject (LyObject structObject) {

        // Does nothing unless the field is a single-valued structure field.
        if (_fieldInfo instanceof LyStructFieldInfo && !((LyStructFieldInfo)_fieldInfo).isMultiple()) {

            LyValueSet values = ((structObject == null) ? null : structObject.getValues());
            LyValueSet newValues = new LyValueSet();

            int n = (values == null) ? 0 : values.getSize();

            for (int i=0; i<n; i++) {

                LyValue value = values.getFieldValue(i);

                LyFieldInfo fieldInfo = (LyFieldInfo) value.getField();

                // skip the fields carrying mark 0
                if (!fieldInfo.hasMark(LyFieldInfo.MARK_ID)) {

                    newValues.addValue(fieldInfo, value.getValue());
                }
            }

            // The object is passed on even when null; buildStructObject decides whether it
            // replaces the one already held.
            buildStructObject(structObject);
        }
    }

    /**
     * The held structure object is replaced only when none is held or when its class differs from
     * the field type, so a held object of the current type wins over the argument. Returns the id
     * of the object that is kept, or null when none is.
     */
    protected LyObjectId buildStructObject(LyObject newStructObject) {

        // The field type is resolved on first use so that the class comparison below has a value
        // to compare with.
        if (_fieldType == null) _fieldType = getFieldType();

        if (_structObject == null || _structObject.getClassInfo() != _fieldType) {

            _structObject = newStructObject;
        }

        return (_structObject == null) ? null : _structObject.getObjectId();
    }

    /**
     * Updates the displayed value of the field unit.
     * @param oldValue old value
     * @param newValue new value
     */
    @Override
    protected void updateValue(Object newValue, Object oldValue) {

        // WORK ON FORMS
        // --------------------------------------------------------
        // Work on forms. A composition field has its proper form within the parent form. It is an area.

        LyObjectId newObjectId = ((newValue == null) ?
                                  (LyObjectId) null :
                                  (LyObjectId) newValue);

        // A null value gives a null object, and the class then falls back to the class declared on
        // the structure field.
        LyObject newObject = ((newObjectId == null) ?
                              (LyObject) null :
                              newObjectId.getLogicalObject());

        // get the class of the new object if it is nonnull from the new object
        LyClassInfo newClassInfo =
            (newObject == null) ?
            ((LyStructFieldInfo) _fieldInfo).getClassInfo() :
            newObject.getClassInfo();

        // if there is a type change
        if (newClassInfo != _fieldType) {

            // This must run before getAreaController: after a type change, _fieldType no longer
            // matches the cached area, so getAreaController releases that area and builds one for
            // the new class.
            changeAreaFromTypeChange(newValue);
        }

        // get area controller
        LyAreaController areaController = getAreaController();

        // store internal structure object if build with the original one of the parent form object
        // in order to evaluate from field tag constraint
        if (_fieldInfo instanceof LyStructFieldInfo && !((LyStructFieldInfo)_fieldInfo).isMultiple()) {
            // update/create mode
            if (areaController == null) {
                // not build yet
                if (_structObject == null) {
                    // Only the first value seen before any area exists is kept; later values do
                    // not overwrite it.
                    LyObjectId objectId = (LyObjectId) newValue;
                    if (objectId != null) _structObject = objectId.getLogicalObject();
                }
            }
        }

        // get field item
        LyFieldItem fieldItem = getFieldItem();

        // if there is no AreaController
        if (areaController == null) {

            // get the super struct field info from that of the object class
            LyStructFieldInfo subStruct =
                (LyStructFieldInfo) newClassInfo.getParent();

            // get the new field unit from the new value through the superstructon as field is a composition
            LyUnit unit = getDefaultFieldUnit(subStruct);

            // get the format from the unit
            LyFormat format = ((unit != null) ?
                               unit.getFormat() :
                               (LyFormat) null);

            // Every branch below assigns label before it is used.
            String label ;

            // Without a unit format, the label comes from the field's value label when there is
            // one, and otherwise from the field's own string form.
            if (format == null) {

                // RESPECT SEMANTIC. If there is a value label, use it
                LyInfoLabel valueLabel = getInfoLabel(_fieldInfo, LyInfoLabel.Type.VALUE);

                // get current object
                LyObject object = getObject();

                // A parent object takes precedence. The structure object is used only when there
                // is no parent object.
                if (valueLabel != null && object != null) {

                    // get the label from the current object
                    label = getLabel(object, _fieldInfo, newValue);

                } else if (valueLabel != null && _structObject != null) {

                    // get structure class (composition or attribute)
                    LyClassInfo structClass = _structObject.getClassInfo();

                    // There is one argument per part of the value label. Each part names a path
                    // whose target field is read from the structure object.
                    int n = valueLabel.getPartsCount();
                    String[] args = new String[n];

                    int i;
                    for (i=0; i < n; i++) {

                        LyPath path = valueLabel.getPath(i);
                        LyFieldInfo target = path.getTargetFieldInfo();

                        // A target field that the structure class does not contain stops the loop
                        // early, so i stays below n and the plain string form is used.
                        if (!structClass.contains(target)) break;

                        LyUnit pathUnit = valueLabel.getUnit(i);

                        Object value = _structObject.getValue(target);
                        // The value is converted into the unit attached to this part before it is
                        // turned into a name.
                        value = target.convertFromFieldUnit(value, pathUnit);
                        String strValue = target.toName(value);
                        args[i] = strValue;
                    }

                    // All parts were resolved, so the value label string is filled with the
                    // arguments through the environment.
                    if (i == n) {

                        String str = valueLabel.getValue();

                        LyEnvironment env = getEnvironment();

                        label = env.getString(str, args);

                    } else {

                        // keep the field info value
                        label = _fieldInfo.toString(newValue);
                    }

                } else {

                    // default behavior
                    label = _fieldInfo.toString(newValue);
                }
            } else {

                // get the displayed string from the format
                label = format.toString(_fieldInfo, newValue, unit);
            }

            // set the displayable value into the field item
            fieldItem.setLabel(label);
            // With no area to refresh, the field item alone shows the value.
            fieldItem.setFieldValue(newValue);

            // return from updateValue()
            return;
        }

        // AREA CONTROLLER NONNULL

        // get the relation field info
        LyRelationFieldInfo relationField = (LyRelationFieldInfo) _fieldInfo;

        // The context stays null when there is no parent object, and that clears the area's
        // context below.
        LyObjectList context = null;

        // get current context
        LyObjectList previousContext = areaController.getContext();

        // get context
        LyObject object = getObject();
        // The context is handed to the area only when it differs from the area's current one, null
        // included. When it is unchanged, the area is reset only if the relation value itself
        // changed.
        if (object != null) {

            context = new LySimpleObjectList(getObject());
        }

        // check the context status in order either to set or reset the context
        if (context == null &&       previousContext != null ||
                context != null &&       previousContext == null ||
                context != null &&       previousContext != null &&
                !context.equals(previousContext)) {

            // display the whole list
            areaController.setContext(context);

        } else if (!relationField.equals(newValue, oldValue)) {

            // initialize area from change type occured if set too early ahead of the value
            if (!relationField.isMultiple()) {

                // For a single-valued relation, a value of another class can arrive after the area
                // was built for the old class. The returned controller replaces the cached one.
                _areaController = changeAreaFromTypeChange(newValue);
            }

            // reset the current context
            areaController.reset();
        }
    }

    /**
     * Records the class of a non-null value and calls typeChanged only for a fromFieldTag relation
     * whose class differs from the current field type. A null value changes nothing and returns
     * the current area controller.
     */
    protected LyAreaController changeAreaFromTypeChange(Object newValue) {

        if (newValue == null) {

            return _areaController;
        }

        _fromTypeChange = true;

        // get the relation field info
        LyRelationFieldInfo relationField = (LyRelationFieldInfo) _fieldInfo;

        // newValue must be an LyObjectId here, or the cast fails.
        _newClassInfo = ((LyObjectId)newValue).getClassInfo();

        // can be set thru actions related to from field tag which depend of selection
        // in the parent. Therefore the value can be into the build action

        // check if the relation field is a type changer
        if (relationField.fromFieldTag() && _newClassInfo != _fieldType) {

            // if so create a form field
            typeChanged();
        }

        return _areaController;
    }

    /**
     * Switches the field to _newClassInfo. It rebuilds the form field parts through the builder,
     * refreshes the structure object, then resets the field and the parent form content.
     */
    protected void typeChanged () {

        // cache the old class info
        LyClassInfo oldClassInfo = _fieldType;

        // if the new class is equal to the old one no update is needed
        if (_newClassInfo == oldClassInfo) return;

        // cache the current object if any
        LyObject parentObject = getObject();
        LyObject newObject = null;
        LyRelationValue value =
            (parentObject == null) ? null :
            parentObject.getRelationValue((LyStructFieldInfo) _fieldInfo);

        // get the object
        LyObjectId objectId = null;

        if (value != null) {

            int size = value.getValueCount();
            if (size > 0) {

                objectId = value.getObjectId(0);
            }
        }

        newObject = ((objectId == null) ? (LyObject) null :
                     objectId.getLogicalObject());

        // The field type is switched before the builder runs, because building and
        // getAreaController both work from _fieldType. _newClassInfo is cleared once used.
        _fieldType = _newClassInfo;
        _newClassInfo = null;

        // rebuild field unit for the new type
        LyFormFieldBuilder builder = (LyFormFieldBuilder) getBuilder();

        // build the new form field and take over its parts
        LyFormField formField = builder.buildFormField(false);

        // The existing form field object keeps its identity and only takes over item, unit and
        // tool bar from the new one, because setFormField accepts a form field only once.
        _formField.setFieldItem(formField.getFieldItem());
        _formField.setFieldUnit(formField.getFieldUnit());
        _formField.setToolBar(formField.getToolBar());

        if (getAreaController() != null &&
                newObject != null) {

            ((LyConsultController)getAreaController()).
            updateObjectFromCompositionRelation((LyStructFieldInfo)_fieldInfo);

        } else if (newObject == null && _areaController != null) {
            // no value in the parent object: take the object of the area
            newObject = ((LySetController) _areaController).getObject();
        }

        // store the new object as newStructObject
        setStructObject(newObject);

        // reset field content
        _formField.resetContent();

        // update associated parent form
        _formController.resetFormContent();
    }

    /**
     * Gets the area controller of the field unit.
     * @return  the created area.
     */
    @Override
    public LyAreaController getAreaController() {

        // A cached area controller is reused only while its class matches the current field type.
        if (_areaController != null) {

            if (_areaController.getClassInfo() == _fieldType) {

                _fromTypeChange = false;

                return _areaController;
            }

            // the type has changed: release the current area controller
            _fromTypeChange = true;
            // The old-type controller is freed and unregistered from the form controller before it
            // is dropped, so the parent form does not keep it.
            _areaController.free(_formController);
            _formController.removeAreaController(_areaController);
            _areaController = null;
        }

        // Areas are built only for fields that the form controller treats as compositions. For any
        // other field, null is returned.
        if (_formController.isComposition(_fieldInfo)) {

            _areaController = buildAreaController(_fromTypeChange);
        }

        return _areaController;
    }

    /**
     * Creates the field unit area controller.
     * @return  the built area controller
     */
    protected LyAreaController buildAreaController(boolean typeChanged) {

        // The field type is resolved on first use; the action lookup and the invocation below need
        // it.
        if (_fieldType == null) {
            // build the field type
            _fieldType = getFieldType();
        }

        // Fixed References case
        // --------------------------------------------------------------
        // If the composition relation has a fromFieldTag constraint
        // we don't build the areacontroller,
        // we only build the formField simple regarding the format of the
        // retrieving field.
        if ((_fieldInfo instanceof LyStructFieldInfo) &&
                ((LyStructFieldInfo)_fieldInfo).fromFieldTag() &&
                !((LyStructFieldInfo)_fieldInfo).isMultiple()) {

            // get the unit of the field item build as simple first
            LyUnit unit = getDefaultFieldUnit();

            // check if there is a format
            if (unit != null && unit.getFormat() != null) {

                // nothing to build, field item is simple
                _fromTypeChange = false;

                // A single-valued fromFieldTag structure whose default unit has a format is shown
                // as a simple item. Since null is cached, every later getAreaController call makes
                // this check again.
                return null;
            }
        }

        // get class info
        LyClassInfo classInfo = getClassInfo();

        // get controller object, may be null
        LyObjectList list = null;

        LyObject object = null;

        // context list of objects
        LyObjectList context = null;

        // get the object of the controller
        object = getObject();

        // if object not null
        if (object != null) {

            // check it contains the relation
            if (classInfo.contains(_fieldInfo)) {

                // get an instance of the attribute
                LyRelationValue value = object.getRelationValue((LyRelationFieldInfo) _fieldInfo);

                // A missing relation value leaves list null. It is replaced by an empty list
                // below, so the action always receives a list.
                if (value != null) {

                    // get the list of its object ids
                    list = value.getObjectList();
                }

                // get an instance of the object list
                context = new LySimpleObjectList(object);
            }
        }

        if (list == null) {

            list = new LySimpleObjectList();
        }

        // gets the controller behavior
        LyConsultBehaviorInterface behavior = (LyConsultBehaviorInterface) getBehavior();

        // get the action for create/consult the field unit area
        LyAction action =
            behavior.getAction((LyConsultController) _formController,
                               (LyRelationFieldInfo) _fieldInfo, _fieldType);

        // The behavior may supply a specific action. Otherwise the consult action of the field
        // type is used, and without one no area is built.
        if (action == null) {

            _fromTypeChange = false;

            // get consult action for the class
            action = _fieldType.getActionWithId(LyAction.ID_CONSULT);

            // if not found, no area is built
            if (action == null) {

                return null;
            }
        }

        // get the session
        LySession session = getSession();

        // invoke create action regarding to action, class info and list of objects
        _areaController = (LyAreaController) session.invokeAction(_formController, action,
                          _fieldType, list, false);

        if (_areaController != null) {

            // Only form controllers are given the composition relation, which lets the composition
            // value be set from the area.
            if (_areaController instanceof LyFormController) {

                // made composition value settable
                ((LyFormController) _areaController).setCompositionRelation((LyRelationFieldInfo) _fieldInfo);
            }

            // set the contextual view controller of the parent form controller
            _areaController.setViewController(_formController.getViewController());

            // get its associated area
            LyArea area = ((LyArea) _areaController.getComponent());

            // do not allow scrolling for field unit
            area.setScrolling(LyAreaBase.Scrolling.NO);

            // set the controller context
            if (context != null) {

                // The context holds only the parent object. It stays null when there is no parent
                // object or its class does not contain the field.
                _areaController.setContext(context);
            }

            // add the built controller as child controller of the parent form controller
            _formController.addAreaController (_areaController) ;

            // The flag is cleared only when a controller was built; a failed build leaves it as it
            // was.
            _fromTypeChange = false;
        }

        return _areaController;
    }


    /**
     * A cached field type wins. Next comes the class of the current relation value, then the first
     * non-abstract class declared by the relation. For declared classes [A abstract, B, C] the
     * result is B; if all are abstract, the last one is returned.
     */
    public LyClassInfo getFieldType() {

        if (_fieldType != null) return _fieldType;


        // class info of the associative object
        LyClassInfo classInfo = getClassInfo();

        // the field info as a composition relation
        LyRelationFieldInfo relation = (LyRelationFieldInfo) _fieldInfo;

        // get the field type
        LyClassInfo fieldType = null;

        // get an instance of the associative class
        LyObject object = getObject();

        // if the relation field is contained in the object classinfo
        if (object != null && classInfo.contains(relation)) {

            // get an instance of the attribute
            LyRelationValue relationValue = object.getRelationValue(relation);

            // if the value is non null
            if (relationValue != null && relation != null) {

                // get the composition object owner of the relation
                LyObjectId objectId = (LyObjectId) relationValue.getValue();

                // if not null affect it to the fieldtype
                if (objectId != null) {

                    LyClassInfo newClassInfo = objectId.getClassInfo();
                    fieldType = newClassInfo;
                }
            }
        }

        // field type not found thru the relation already updated with a valid value
        if (fieldType == null) {

            int index = 0;

            // take the first non abstract type of the relation as default
            LyInfoList<LyClassInfo> fieldTypes = relation.getClassInfos();
            int nClassInfos = fieldTypes.getSize();
            fieldType = fieldTypes.getInfo(index++);

            // skip all abstract types
            while (fieldType.isAbstract() && index < nClassInfos) {

                fieldType = fieldTypes.getInfo(index++);
            }
        }

        return fieldType;
    }

    /**
     * Sets the form field once.
     */
    @Override
    public void setFormField(LyFormField formField) {

        // if the same, returns
        if (_formField == formField) return;

        // if not initialized , initialize field
        if (_formField == null) super.setFormField(formField);
    }
}
