package leon.control.form;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.app.behaviorinterface.LySetBehaviorInterface;
import leon.control.LyAreaController;
import leon.control.LyCreateController;
import leon.control.LyFormController;
import leon.control.LyFormInterface;
import leon.control.LyFormResultInterface;
import leon.control.LySetController;
import leon.control.LyTransverseInterface;
import leon.control.builder.LyBuilder;
import leon.control.builder.LyFileBuilder;
import leon.control.form.builder.LyFieldSetBuilder;
import leon.control.form.builder.LyFormFieldBuilder;
import leon.data.LyContext;
import leon.data.LyFieldInfoValue;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyRelationValue;
import leon.data.LySimpleObjectList;
import leon.data.LySimpleWorkSpace;
import leon.data.LyValue;
import leon.data.LyValueSet;
import leon.data.LyWorkSpaceEvent;
import leon.data.LyWorkSpaceListener;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoLabel;
import leon.info.LyInfoList;
import leon.info.LyPath;
import leon.info.LyRelationFieldInfo;
import leon.info.LyStructFieldInfo;
import leon.info.LyUnit;
import leon.info.LyUnits;
import leon.info.misc.LyFormat;
import leon.misc.LyEnvironment;
import leon.view.LyArea;
import leon.view.LyAreaBase;
import leon.view.LyComponent;
import leon.view.LyFieldItem;
import leon.view.LyFieldUnit;
import leon.view.LyFormField;
import leon.view.LyRelation;
import leon.view.LyText;
import leon.view.LyTitleBar;
import leon.view.LyToolBar;
import leon.view.event.LyActionDemand;
import leon.view.getinterface.LyGetLabelInterface;

//------------------------------------------------------------------------------
// LyCompositionFieldUnitSetController
//------------------------------------------------------------------------------
public class LyCompositionFieldUnitSetController
        extends LyFieldSetController
        implements LyFormResultInterface, LyWorkSpaceListener {

    /** Version identifier. */
    public static final String __VERSION =
            "$Id: LyCompositionFieldUnitSetController.java 34634 2012-03-14 10:31:26Z devuser $";


	/**
	 * The inner area controller to manage the composition.
 	 */
    protected LyAreaController _areaController = null;

	/**
	 * List of the previous composed object in case of type change and not yet validated.
 	 */
    protected Hashtable<LyClassInfo, LyObject> _oldObjects = new Hashtable<LyClassInfo, LyObject>();

	/**
	 * To detect that the field unit has just been changed.
 	 */
    protected boolean _unitChange = false;

	/**
	 * To detect that the field has just changed of type by the select.
 	 */
    protected boolean _typeChange = false;

	/**
	 * To detect that the field has just changed of type from composition.
 	 */
    protected boolean _fromTypeChange = false;

	/**
	 * To store the structObject.
 	 */
    protected LyObject _structObject;

	/**
	 * To store the original object if it exists.
 	 */
    protected LyObject _origin;

	/**
	 * To store the new structObject from composition.
 	 */
    protected LyObject _tempNewObject = null;

	/**
	 * Workspace listening to the changes of the structObject.
 	 */
    protected LySimpleWorkSpace _workspace = new LySimpleWorkSpace (getSession(), true);

	/**
	 * To avoid cyclic update.
 	 */
    protected boolean _update;


    //--------------------------------------------------------------------------
	// Constructor (based on field information).
	//--------------------------------------------------------------------------
    public LyCompositionFieldUnitSetController (LySetController parent, LyRelationFieldInfo fieldInfo) {
        super (parent, fieldInfo);
		// The listener is registered before initStructObject adds the struct object to the
		// workspace.
		_workspace.addListener(this);
		_update = true;
		initStructObject();
    }

    public void free () {
		if (_areaController != null) {
			_areaController.clearViewCache();
			_areaController = null;
		}
		if (_workspace != null) {
			_workspace.free(this);
			_workspace = null;
		}
		super.free();
    }

    //--------------------------------------------------------------------------
	// Reinitialize all internal data to make a new view
	//--------------------------------------------------------------------------
    public void clearViewCache () {
		if (_areaController != null) {
			_areaController.clearViewCache();
		}
		// Unlike free, the inner area controller is kept here; only its view cache is cleared.
		if (_workspace != null) {
			_workspace.free(this);
			_workspace = null;
		}
		super.clearViewCache();
    }

	
	//--------------------------------------------------------------------------
	// Initialize the sutrct object.
	//--------------------------------------------------------------------------
	protected void initStructObject() {
		if ((_fieldInfo instanceof LyStructFieldInfo && !((LyStructFieldInfo) _fieldInfo).isMultiple())) {
			LyObject object = getModel();
			if (object != null && object.getClassInfo().contains (_fieldInfo)) {
				LyObjectId objectId = (LyObjectId) object.getValue (_fieldInfo);
					if (objectId != null) {
					_structObject = objectId.getLogicalObject();
						_workspace.addObject(_structObject);
					_origin = _structObject;
					}
			}
		}
		else {
			_structObject = null;
		}
	}


 
	//--------------------------------------------------------------------------
	// Store value in object.
	//--------------------------------------------------------------------------
	protected void setStructObject (LyObject structObject) {
		if ((_fieldInfo instanceof LyStructFieldInfo && !((LyStructFieldInfo) _fieldInfo).isMultiple())) {
			buildStructObject(structObject);
        }
		else {
			return;
		}
  }


	//--------------------------------------------------------------------------
	// Build the struct object from the areaController field defined.
	//--------------------------------------------------------------------------
	protected LyObjectId buildStructObject (LyValueSet values) {
		// get fieldtype
		if (_fieldType == null) {
			_fieldType = getFieldType();
		}
		
		// buildContext
		LyContext context = getControllerContext();
		// An existing struct object is reused only if it is not deleted and matches the current
		// type. Values then go through the controller context, not straight onto the object.
		if (_structObject != null && !_structObject.isDeleted() && _structObject.getClassInfo() == _fieldType) {
			context.setValues (_structObject, values);
		}
		else {
			// Any other case starts over with a fresh workspace. Null values leave _structObject
			// null, and the method returns null.
			if (_structObject != null) {
				_structObject = null;
			}
			if (_workspace != null) {
				_workspace.free(this);
				_workspace = new LySimpleWorkSpace (getSession(), true);
				_workspace.addListener(this);
			}
			if (values != null) {
				_structObject = _fieldType.createInstance();
				_structObject.setValues(values);
				context.createObject (_structObject);
				_workspace.addObject(_structObject);
			}
		}
		return (_structObject == null ? null : _structObject.getObjectId());

	}

	//--------------------------------------------------------------------------
	// Build the struct object from the areaController field defined.
	//--------------------------------------------------------------------------
	protected LyObjectId buildStructObject (LyObject newStructObject) {
		if (_fieldType == null) {
			_fieldType = getFieldType();
		}

		// The current struct object is kept unless it is null, of another type, or the set
		// controller is switching objects. The workspace is always renewed and re-seeded with
		// whichever object remains.
		if (_structObject == null || _structObject.getClassInfo() != _fieldType || _setController.isChangingObject()) {
			_structObject = newStructObject;
		}
		if (_workspace != null) {
			_workspace.free (this);
			_workspace = new LySimpleWorkSpace (getSession(), true);
			_workspace.addListener (this);
		}
		if (_structObject != null) {
			_workspace.addObject (_structObject);
			return (_structObject.getObjectId());
		}
		return (null);
}

    //--------------------------------------------------------------------------
    // Redefine the actionDemand method as defined in the LyActionDemandListener.
    // Depending on the event type, the associated automatic action is invoked.
    //--------------------------------------------------------------------------
	public void actionDemand (LyActionDemand demand) {
		// redefine typeChanged
		if (demand.getType() == 13) {
			typeChanged();
		}
		// redefine unit changed to take into account the full pathes...
		else if (demand.getType() == 12) {
			unitChanged (demand.getValue(), demand.getAdditionalValue());
		}
		else {
			super.actionDemand(demand);
		}
		return;
	}


    //--------------------------------------------------------------------------
    // Redefine the getFieldValue method which is LySetController specific.
    // It returns (if possible)directly the list object prior
    // any cell update (i.e. if the view is modified but not yet validated) or the model object.
    //
    // This object is the one of the inner area controller.
	// Specific unit treatment is required to handle the integrity construction
    //--------------------------------------------------------------------------
    public LyValue getFieldValue (LyUnit unit) {
		LyFieldItem fieldItem = getFieldItem();
		String strValue = null;
		LyStructFieldInfo subStruct = (_fieldType == null ? null : (LyStructFieldInfo)_fieldType.getParent());
		if (unit != null) {
			LyFormat format = unit.getFormat();
			if (format != null) {
				fieldItem = findFieldItem();
				LyValueSet values = null;
				strValue = ((LyGetLabelInterface) fieldItem).getLabel();
				// When a struct object already exists, the parsed values are not used; its id is
				// returned as it is.
				if (strValue != null) {
					values = (LyValueSet) format.parse(subStruct == null ? _fieldInfo : subStruct, strValue, unit);
				}
				// buildContext
				LyObjectId objectId = ((_structObject == null) ?
									   buildStructObject(values) : _structObject.getObjectId());
				return (_fieldInfo.buildFieldValue(objectId));
			}
			// here specific unit or array
			// must be done in the validate...
			if (_areaController instanceof LyFormInterface) {
				LyObjectList result = _areaController.getContent();
				return(new LyRelationValue((LyRelationFieldInfo) _fieldInfo, result));
			}
		}

		if (_structObject != null) {
			LyObjectId objectId = _structObject.getObjectId();
			return (_fieldInfo.buildFieldValue (objectId));
		}

		// else get relation
		return (super.getFieldValue (unit));
	}

	public LyValue getFieldValue () {
		LyUnit unit = getUnit();
		// A composition area without a formatted unit reports the inner area's content list as the
		// field value.
		if ((_areaController instanceof LyFormInterface)&& (unit == null || unit.getFormat() == null)) {
			LyObjectList result = _areaController.getContent();
			return(new LyRelationValue((LyRelationFieldInfo) _fieldInfo, result));
		}
		// else get relation
		return (super.getFieldValue ());
	}

 
    //--------------------------------------------------------------------------
    // Internally update the field item and set new value.
    // (here specific unit necessary must be done manually).
    //--------------------------------------------------------------------------
    protected Object updateFieldItem (Object newValue, Object oldValue) {
		LyUnit unit = getUnit();
		LyUnit fieldUnit = null;
		LyStructFieldInfo subStruct = null;

		// Both values must be LyObjectId or null. Anything else fails the cast.
		LyObjectId newObjectId = (newValue == null ? null : (LyObjectId)newValue);
		LyObjectId oldObjectId = (oldValue == null ? null : (LyObjectId)oldValue);
		LyClassInfo newClassInfo = ((LyStructFieldInfo) _fieldInfo).getClassInfo();
		LyClassInfo oldClassInfo = ((LyStructFieldInfo) _fieldInfo).getClassInfo();

		if (newObjectId != null) {
			newClassInfo = newObjectId.getClassInfo();
		}
		if (oldObjectId != null) {
			oldClassInfo = oldObjectId.getClassInfo();
		}

		// Same class, or the new value is of the current field type: the sub struct's default unit
		// is used for formatting. Otherwise both units are dropped and no label is built here,
		// leaving it to updateValue.
		if (newClassInfo == oldClassInfo || newClassInfo == _fieldType) {
			LyClassInfo subStructClass = _fieldType;
			subStruct = (LyStructFieldInfo) subStructClass.getParent();
			fieldUnit = getDefaultFieldUnit(subStruct);
		}
		else {
			unit = null;
			fieldUnit = null;
		}
		LyFieldItem fieldItem = getFieldItem();
		// && binds tighter than ||. The field unit is consulted only when no unit is selected at
		// all.
		if (unit != null && unit.hasEditionFormat() || (unit == null && fieldUnit != null && fieldUnit.hasEditionFormat())) {
			LyFormat format = (unit != null && unit.hasEditionFormat())
							   ? unit.getFormat() : fieldUnit.getFormat();
			String label = format.toString(subStruct, newValue, unit);

			fieldItem.setLabel(label);
			fieldItem.setFieldValue(newValue);
		}
		updateValue(newValue, oldValue);
		// The value is read back after updateValue because the area may have been rebuilt, so the
		// result can differ from newValue.
		newValue = getValue();

		return (newValue);
    }


    //--------------------------------------------------------------------------
    // redefine update value for the internal area.
    //--------------------------------------------------------------------------
	protected void updateValue(Object newValue, Object oldValue) {
		// if new class is not the same, create area controller
		LyObjectId newObjectId = (newValue == null ? null : (LyObjectId)newValue);
		LyObject newObject = (newObjectId == null ? null : newObjectId.getLogicalObject());
		LyClassInfo newClassInfo = (newObject == null ? ((LyStructFieldInfo) _fieldInfo).getClassInfo() :
														 newObject.getClassInfo());

		// A different class, or a switch of the set controller's object, rebuilds the area before
		// it is fetched below.
		if (newClassInfo != _fieldType || _setController.isChangingObject()) {
			changeAreaFromTypeChange (newValue);
		}
		LyAreaController areaController = getAreaController();
		if ((_fieldInfo instanceof LyStructFieldInfo && !((LyStructFieldInfo) _fieldInfo).isMultiple()) &&
				areaController == null && _structObject == null) {
			LyObjectId objectId = (LyObjectId)newValue;
			if (objectId != null ) {
				_structObject = objectId.getLogicalObject();
			}
		}

		LyFieldItem fieldItem = getFieldItem();

		if (areaController == null) {
			LyUnit unit = getUnit();
			LyFormat format = (unit != null ? unit.getFormat() : null);
			String label;

			if (format == null) {
				LyInfoLabel valueLabel = getInfoLabel(_fieldInfo, LyInfoLabel.Type.VALUE);
				LyObject object = (isCreation() ? null : getObject());
				if ((valueLabel != null) && (object != null)) {
					label = getLabel(object, _fieldInfo, newValue);
				}
				else if ((valueLabel != null) && (_structObject != null)) {
					LyClassInfo structClass =_structObject.getClassInfo();
					int n = valueLabel.getPartsCount();
					String[] args = new String[n];
					int i;

					// Each label part is filled from the struct object. A part whose target field
					// is not in the struct class ends the loop early. For example, with 3 parts
					// and the 2nd missing, i ends at 1 and the label falls back to toString.
					for (i = 0; i < n; i++) {
						LyPath path = valueLabel.getPath(i);
						LyFieldInfo target = path.getTargetFieldInfo();

						if (!structClass.contains(target)) {
							break;
						}
						LyUnit pathUnit = valueLabel.getUnit(i);
						Object value = _structObject.getValue(target);
						value = target.convertFromFieldUnit(value, pathUnit);
						args[i] = target.toName(value);
					}
					if (i == n) {
						String str = valueLabel.getValue();
						LyEnvironment env = getEnvironment();
						label = env.getString(str, args);
					}
					else {
						label = _fieldInfo.toString(newValue);
					}
				}
				else {
					label = _fieldInfo.toString(newValue);
				}
			}
			else {
				label = format.toString(_fieldInfo, newValue, unit);
				fieldItem = findFieldItem();
			}
			fieldItem.setLabel(label);
			fieldItem.setFieldValue(newValue);

			return;
		}
// no more distribution but same context... Hard coded behavior...
// cyclic relation.
		LyRelationFieldInfo relationField = (LyRelationFieldInfo) _fieldInfo;

		LyObjectList previousContext = areaController.getContext();
		LySetBehaviorInterface behavior = _setController.getSetBehavior();
		LyObjectList context = behavior.getRelationContext(_setController, relationField);

		if (context == null && getObject() != null) {
			context = new LySimpleObjectList(getObject());
		}
		// The context is compared with null handling on both sides. It is reset only when it
		// actually changed; otherwise the area is reset only if the relation value changed.
		if (context == null && previousContext != null ||
			context != null && previousContext == null ||
			context != null && previousContext != null && !context.equals(previousContext)) {
			areaController.setContext (context);
		}
		else if (!relationField.equals(newValue, oldValue)) {
			if (!relationField.isMultiple()) {
				_areaController = changeAreaFromTypeChange(newValue);
			}
			areaController.reset();
        }
    }

	// Specific to manage the frame content
	private LyFieldItem findFieldItem() {
		LyFieldItem topField = getFieldItem();
		if (topField instanceof LyArea) {
			Vector<LyFormField> result = new Vector<LyFormField>();
			topField.getComponents(LyFormField.class, result);
			// The inner item is used only when the area holds exactly one form field. With zero or
			// several, the area itself is returned.
			if (result.size() != 1)
				return(topField);
			LyFormField formField = result.get(0);
			return (formField.getFieldItem());
		}
		return (topField);
	}

	//--------------------------------------------------------------------------
	// To change the area controller in case of type changed.
	protected LyAreaController changeAreaFromTypeChange (Object newValue) {
		// A null value never changes the area. The struct object is cleared only while the set
		// controller is switching objects.
		if (newValue == null) {
			if (_setController.isChangingObject()) {
				setStructObject(null);
			}
			return(_areaController);
		}
		_fromTypeChange = true;
		LyRelationFieldInfo relationField = (LyRelationFieldInfo) _fieldInfo;
		LyClassInfo newClassInfo = ((LyObjectId)newValue).getClassInfo();
		_tempNewObject = ((LyObjectId)newValue).getLogicalObject();

		// Only field-tag relations whose type differs, or whose set object is being switched, go
		// through the type selector.
		if ((relationField).fromFieldTag() && (newClassInfo != _fieldType || _setController.isChangingObject())) {
			LyRelation types = _formField.getRelation();

			int n = (types == null) ? 0 : types.getLinkCount();
			String classId = newClassInfo.getId();

			// Only the link whose id equals the new class id is selected. typeChanged reads the
			// new type from this selector's value, so this must finish before typeChanged is
			// called.
			for (int i = 0; i < n; i++) {
				if (types.getLink(i).getId().equals(classId)) {
					types.selectLink(i, true);
				}
				else {
					types.selectLink(i, false);
				}
			}
			// **************************************
			// Be carefull: infinite loop
			// this must be OK by initialisation
			typeChanged();
			_tempNewObject = null;
			// **************************************
		}
		_fromTypeChange = false;

		return(_areaController);
	}



	//--------------------------------------------------------------------------
	// Overload the inner field as it only comes from the inner controller field.
	//--------------------------------------------------------------------------
	public short startValidate () {
		if (_areaController instanceof LyFormInterface) {
			if (_areaController instanceof LyCreateController) {
				// overload the modification:
				LySetController		set = (LySetController) _formController;
				LySetBehaviorInterface behavior = set.getSetBehavior();
				// The inner create controller creates only when modified, as decided by the set
				// behavior's optionality for this field.
				boolean optional = behavior.isOptional(set, _fieldInfo);
				((LyCreateController)_areaController).setCreateIfModified(optional);
			}
			return (((LyFormInterface)_areaController).startValidate());
		}
		// else is destinated to an LyCreateController, which is not an LyFormInterface...
		return (super.startValidate());
	}

	public short endValidate() {
		if (_areaController instanceof LyFormInterface) {
			return (((LyFormInterface)_areaController).endValidate());
		}
		// else is destinated to an LyCreateController, which is not an LyFormInterface...
		return (super.endValidate());

	}


    //--------------------------------------------------------------------------
    // Manage the type changed as requested by the user.
    //--------------------------------------------------------------------------
    protected void typeChanged() {
		_typeChange = true;

		LyApplication   application = getApplication();
        LyRelation      typeRelation = _formField.getRelation();
        LyClassInfo     newClassInfo = application.getClassInfo(typeRelation.getValue());
        LyClassInfo     oldClassInfo = _fieldType;

        // No work is needed when the type is unchanged, unless the set controller is switching
        // objects. _typeChange stays true even on this early return.
        if (newClassInfo == oldClassInfo && !_setController.isChangingObject()) {
            return;
        }

		LyObject oldObject = null;
		LyObject newObject = null;

		if (!_fromTypeChange) {
			// Each type keeps its own object. The object of the type being left is stashed under
			// the old class, and any object stashed earlier for the new class is reused, so
			// switching back restores unsaved edits.
			newObject = _oldObjects.get(newClassInfo);
			if (_areaController != null) {
				oldObject = ((LyFormController) _areaController).getObject();
			}
			else {
				oldObject = _structObject;
			}
			if (oldObject != null) {
				_oldObjects.put(oldClassInfo, oldObject);
			}
		}
		else {
			newObject = _tempNewObject;
		}
        // _fieldType must be updated before the form field is rebuilt and before
        // getAreaController. getAreaController frees the inner area exactly when its class differs
        // from _fieldType.
        _fieldType = newClassInfo;

		// overloaded: build the formfiedl with the new field type
		// with no caption and no toolbar (false only since able to modify
		//	the type upper...
        LyFormFieldBuilder builder = (LyFormFieldBuilder) getBuilder();
        LyContext context = getControllerContext();

		LyObject setObject = getObject();

		// Read before the form is rebuilt, so the later check sees the relation value the model
		// held before the switch.
		LyRelationValue relationValue = ((setObject == null )? null :
				setObject.getRelationValue((LyRelationFieldInfo) _fieldInfo));

        LyFormField formField = builder.buildFormField(false);

		// reset caption:
		formField.setCaption(null);

		_formField.setFieldItem(formField.getFieldItem());
		_formField.setFieldUnit(formField.getFieldUnit());
		_formField.setToolBar(formField.getToolBar());


		// Called only for its side effect: it drops the area of the old type and builds one for
		// the new type.
		getAreaController();


		if (_areaController != null && newObject != null ) {
			((LySetController) _areaController).setObject(newObject);
		}
		else if (newObject == null && _areaController != null) {
			newObject = ((LySetController) _areaController).getObject();
		}

		if (_areaController != null) {
			_areaController.initialize();
		}

		// The entry for the type now shown is removed. Otherwise commit and cancel would delete
		// the object now being edited, since both delete whatever is left in _oldObjects.
		_oldObjects.remove(newClassInfo);

		setStructObject(newObject);

		// must set the value for modify detection (restoration or new saving)
		if (!_fromTypeChange) {
			setFieldValue(newObject == null ? null : newObject.getObjectId(), true);
			valueChanged();
		}

		_formField.resetContent();

		// should rebuild both.. in case of action history...
		// in fact rebuild all the form for safety on selected field item...
		_setController.resetFormContent();

		// set focus to the selection...
        typeRelation.setFocus();

		// If the model already points to an object of the new type, the model is left as it is.
		// Otherwise the model's relation is set to the new object's id, or to null.
		if (relationValue != null && relationValue.getValue() != null && !_fromTypeChange) {
			LyObjectId objectId = relationValue.getObjectId(0);
			LyObject object = objectId.getLogicalObject();
			if (object != null && object.getClassInfo() == _fieldType) {
				newObject = object;
			}
			else {
				context.setValue(getObject(), _fieldInfo,
					(newObject == null ? null : newObject.getObjectId()));
			}
		}
		else if (!_fromTypeChange && setObject != null) {
			context.setValue(getObject(), _fieldInfo,
					(newObject == null ? null : newObject.getObjectId()));
		}
	}


    //--------------------------------------------------------------------------
    // Overload the set form field method to done it at initialisation and 
    // to elude modification methods in case of already defined field
    //--------------------------------------------------------------------------
    public void setFormField(LyFormField formField) {
		// Only the first form field is accepted. Later calls with another field are ignored, so
		// typeChanged and unitChanged update this same LyFormField in place.
		if (_formField == formField) {
			return;
		}
		if (_formField == null) {
			super.setFormField(formField);
		}
    }
  

    //--------------------------------------------------------------------------
    // Overload the unitChanged method as defined in the LyEventListener.
    //--------------------------------------------------------------------------
    public void unitChanged (String newUnitId, String oldUnitId) {
		_unitChange = true;
		if (_formField == null || ! _formField.isEnabled()) {
			return;
		}

		// _fieldType must already be set. Units come from the sub struct, the parent of the field
		// type. A null id means the currently selected unit.
		LyStructFieldInfo subStruct = (LyStructFieldInfo)_fieldType.getParent();
		LyUnits units = subStruct.getUnits();
        LyUnit  oldUnit = (oldUnitId == null ? getUnit() : units.getUnit(oldUnitId));
        LyUnit  newUnit = (newUnitId == null ? getUnit() : units.getUnit(newUnitId));
		if (newUnit == oldUnit) {
			return;
		}
		LyFieldUnit formFieldUnit = _formField.getFieldUnit();
		LyRelation relation = (LyRelation)formFieldUnit.getFieldItem();
		// The unit selector's highlight is moved from the old unit to the new one.
		relation.selectLink(oldUnit.getId(), false);
		relation.selectLink(newUnit.getId(), true);

		// The value is read with the old unit before the field item is replaced. A null value
		// aborts the switch after the selector has already moved.
		LyFieldInfoValue fieldValue = (LyFieldInfoValue) this.getFieldValue(oldUnit);
		if (fieldValue == null) {
			return;
		}
        Object oldValue = fieldValue.getValue();
        Object newValue = oldValue;

		// On ne gere pas ObjectId et String ici
        boolean convert = (units.isConvert() || newUnit.hasEditionFormat() || oldUnit.hasEditionFormat());
        if (convert) {
            newValue = subStruct.convertToFieldUnit (oldValue, newUnit);
        }
		LyFieldSetBuilder builder = (LyFieldSetBuilder) getBuilder();
		LyFieldItem fieldItem = builder.buildFieldItem(_fieldInfo, newUnit);

		LyToolBar toolBar = null;
		// With an inner area the toolbar is cleared. getAreaController also rebuilds the area here
		// because _unitChange is true.
		if (getAreaController() == null) {
			toolBar = builder.updateToolBar(_fieldInfo);
		}
		_formField.setToolBar(toolBar);
        _formField.setFieldItem(fieldItem);

        updateFieldItem(newValue, oldValue, false);
		_formField.resetContent();
		// should rebuild all form for safety on selected field item...
		_setController.resetFormContent();
		fieldItem = getFieldItem();
		if (fieldItem instanceof LyText) {
			LyText text = (LyText) fieldItem;

			// Text is editable only in units that have an edition format.
			boolean editable = newUnit.hasEditionFormat();
			text.setEditable(editable);
		}
		else if (getAreaController() != null && _structObject != null) {
			((LySetController) _areaController).updateObject(_structObject.getValues());
		}
    }


    //--------------------------------------------------------------------------
    // Redefine default value changed to manage composition object
    //--------------------------------------------------------------------------
    protected void valueChanged () {
		LyUnit unit = getUnit();
		LyFieldItem fieldItem = getFieldItem();
		String strValue = null;
		LyStructFieldInfo subStruct = (_fieldType == null ? null : (LyStructFieldInfo)_fieldType.getParent());
		if (unit != null) {
		   LyFormat format = unit.getFormat();

		   if (format != null) {
			   LyValueSet values = null;

			   strValue = ((LyGetLabelInterface) fieldItem).getLabel();
			   // The label is parsed against the sub struct when the field type is known, and
			   // against the field itself otherwise.
			   values = (LyValueSet)format.parse (subStruct == null ? _fieldInfo : subStruct, strValue, unit);

			   buildStructObject(values);
			   // à voir si on peut gérer en valueChanged...
			   // dans un monde parfait oui, pour automatic calcul : interesting
			   if(isFreed())
				   return;
			   // ICI : il faudrait faire une passe intermediaire de calcule des specific formulas et range information
			   // les alimenter dans le workspace et
			   // lancer le valuechanged dans l'autre workspace intermediaire...
		   }
		}
		super.valueChanged();
	}


  
    //------------------------------------------------------------------------------
    // Get the field unit currently selected.
    //------------------------------------------------------------------------------
	public LyUnit getUnit() {
		LyUnits units = _fieldInfo.getUnits();
		boolean subField = false;

		if ((_fieldInfo instanceof LyStructFieldInfo && !((LyStructFieldInfo) _fieldInfo).isMultiple())) {
			subField = true;
			LyStructFieldInfo subStruct = (LyStructFieldInfo)_fieldType.getParent();
			units = subStruct.getUnits();
        }
        // Null when there are no units, when the form field is missing or disabled, or when there
        // is no unit selector.
        if (units == null) {
            return (null);
        }
		if (_formField == null || ! _formField.isEnabled()) {
			return (null);
		}

        LyFieldUnit formFieldUnit = _formField.getFieldUnit();

        if (formFieldUnit == null) {
            return (null);
        }

        LyFieldItem unitItem = formFieldUnit.getFieldItem();
        String unitId = unitItem.getValue();
		// Unit id from the unit selector. An unknown id falls back to the default unit, taken from
		// the sub struct for single struct fields.
		LyUnit unit = units.getUnit (unitId);

		// prise en compte du unit default d'une structure
		if (unit == null) {
			if (subField) {
				LyStructFieldInfo subStruct = (LyStructFieldInfo) _fieldType.getParent();
				unit = getDefaultFieldUnit(subStruct);
			}
			else {
				unit = getDefaultFieldUnit();
			}
		}

        return (unit);
    }


    //--------------------------------------------------------------------------
    // Overlaod the transverse action invoke method by ID using structObject.
    //--------------------------------------------------------------------------
	public void invokeTransverseAction(LyAction action, LyClassInfo classInfo) {
		// overload the only create case that will be automatic set...
		if ((_fieldInfo instanceof LyStructFieldInfo && !((LyStructFieldInfo) _fieldInfo).isMultiple())) {
			LySimpleObjectList		list = null;

			// must present the composition maybe
			// the element is maybe not commited.
			// commit at the innerarea level...
			if (_areaController != null) {
			 	super.invokeTransverseAction(action, classInfo);
				return;
			}

			// Builds a struct object from an empty value set so the transverse action has an
			// object to act on.
			if (_structObject == null) {
				buildStructObject (new LyValueSet());
			}

			LyAction root = action.getRoot();
			String rootActionId = root.getId();

			// The struct object already exists, so a create action is replaced by the struct
			// class's set action when one is defined.
			if (_structObject != null && rootActionId == LyAction.ID_CREATE) {
				LyClassInfo structClassInfo = _structObject.getClassInfo();
				LyAction structAction = structClassInfo.getActionWithId(LyAction.ID_SET);
				if (structAction != null) {
					action = structAction;
				}
            }
			if (_structObject != null) {
				list = new LySimpleObjectList(_structObject);
			}

			LyRelationFieldInfo relation = (LyRelationFieldInfo) _fieldInfo;

			LyAreaController controller = (LyAreaController) invokeAction(action, classInfo, list, false);

			if (controller == null) {
				return;
			}
			if (controller instanceof LyTransverseInterface) {
				((LyTransverseInterface)controller).setRelationParent(this, relation);
			}
			// Relations that ignore context have any context cleared before the view is shown.
			if (relation.ignoresContext()) {
 				if (controller.getContext() != null) {
					controller.setContext(null);
				}
				controller.showView();
			}
			else {
				controller.showView();
				// TODO à voir si on le laisse celui là...
				// Here we don't manage the toolbar button anymore.
				// Do another way

				// Specific to TitleBar
				LyArea area = (LyArea) controller.getComponent();
				LyTitleBar titleBar = area.getTitleBar();

				if (titleBar == null) {
					return;
				}
				// Temporary do it only here waiting for next...
				if (getEnvironment().testResource("LY_TITLEBAR_LEFT_IMAGE")) {
					if (rootActionId == LyAction.ID_CREATE) {
						titleBar.setImage("LY_ACTION_CREATE");
					}
					else if (rootActionId == LyAction.ID_SET) {
						titleBar.setImage("LY_ACTION_SET");
					}
				}
				String title = _fieldInfo.getName();

				titleBar.setLeftLabel(title);
				titleBar.setRightLabel(null);
			}
		}
		else {
			super.invokeTransverseAction (action, classInfo);
		}
	}

    //--------------------------------------------------------------------------
	// Coming from a saving in new object in a new workpace (inverse error...
	// coming creation could have price its values before saving... ))...
	// object can be already saved in database if already register in another transverse object
    //--------------------------------------------------------------------------
	public void notifyFormResult (LyObject object, LyRelationFieldInfo relation) {

		if (_fieldInfo instanceof LyStructFieldInfo && !((LyStructFieldInfo) _fieldInfo).isMultiple()) {
			LyFieldItem fieldItem = getFieldItem();

			// A different returned object has its values copied onto the current struct object,
			// except fields marked 0. It is then deleted, and the current object is set back on
			// the context.
			if (_structObject == null) {
				_structObject = object;
			}
			else if (object != _structObject) {
// ATTENTION : en flash on ne fait que le clef...
// because no inner area engine defined
				LyValueSet values = object.getValues();
				int n = values.getSize();
				LyContext context = getControllerContext();

				// The copy, delete and setObject calls sit between setLinkUndo(true) and
				// setLinkUndo(false). New changes of this group belong inside that bracket.
				context.setLinkUndo(true);
				for (int i = 0; i < n; i++) {
					LyValue value = values.getFieldValue(i);

					LyFieldInfo fieldInfo = (LyFieldInfo) value.getField();

					if (!fieldInfo.hasMark(LyFieldInfo.MARK_ID)) {
						context.setValue(_structObject, fieldInfo, value.getValue());
					}
				}
				context.deleteObject(object);
				context.setObject(_structObject);
				context.setLinkUndo(false);
			}
			if (fieldItem instanceof LyText) {
				LyRelationValue value = new LyRelationValue((LyStructFieldInfo) _fieldInfo, _structObject);
				updateFieldItem(value.getValue(), null, true);
				valueChanged();
			}
		}
		_setController.setActiveField(_fieldInfo);
	}


	
    //--------------------------------------------------------------------------
    // Verification and modification due to the type changed and registered.
    // return the new one (either the inner self area, either an internal registered new.
    //--------------------------------------------------------------------------
	public LyAreaController getAreaController() {
		// if the type has changed, delete the current area
		// in commit returned the spécial
		if (_areaController != null) {
			// Class mismatch after a type change: the inner context is committed, and the area is
			// freed and unregistered. _typeChange is then set so buildAreaController treats the
			// rebuild as a type change.
			if (_areaController.getClassInfo() != _fieldType) {
				LyContext context = ((LySetController) _areaController).getControllerContext();
				context.commit();
				_areaController.free (_formController);
				_formController.removeAreaController(_areaController);
				_areaController = null;
				_typeChange = true;
			}
			else if (_unitChange == false) {
				return (_areaController);
			}
			else {
				LyContext context = ((LySetController) _areaController).getControllerContext();
				context.commit();
				_areaController.free(_formController);
				_formController.removeAreaController(_areaController);
				_areaController = null;
			}
		}
		// An area is built only for composition fields. In every other case _areaController stays
		// null and callers fall back to the plain field item.
		if (_formController.isComposition(_fieldInfo)) {
			_areaController = buildAreaController(_typeChange);
			// here allowed specific dedicated frame to edit composition (add workspace to store temporaly)...
			LyBuilder builder = getBuilder();
			if ((builder instanceof LyFileBuilder) && _parentFieldController == null) {
				LyFormField formField = getFormField();
				// ajout du isBuildingContent if i can...
				// TODO testing with autocreate
				if (formField != null && ! (_fieldInfo.fromFieldTag())) {
					LyComponent component = formField.getFieldItem();
					if (component instanceof LyArea) {
						if (((LyArea) component).getPanelCount() > 0) {
							LyEnvironment environment = getEnvironment();
							LyAction action = _areaController.getAction();
							environment.logWarning("BF AppEngine : action " + action + " should have its own specific view if needed");
						}
					}
					LyArea area = (LyArea) _areaController.getComponent();
					formField.setFieldItem(area);
					_areaController.initialize();
				}
			}
		}
		// Cleared on every call, so a unit change causes at most one rebuild.
		_unitChange = false;
		return (_areaController);
	}



    //--------------------------------------------------------------------------
	// Get the field type currently selected.
	// create and register the _areaController, verify it for class coherence
	//--------------------------------------------------------------------------
	protected LyAreaController buildAreaController (boolean typeChanged) {
		// get fieldtype
		if (_fieldType == null) {
			_fieldType = getFieldType();
		}
		// Single struct fields from a field tag whose unit has a format get no inner area. The
		// value is shown as formatted text instead. The null return also clears _typeChange.
		if ((_fieldInfo instanceof LyStructFieldInfo) && ((LyStructFieldInfo) _fieldInfo).fromFieldTag()
				&& ! ((LyStructFieldInfo) _fieldInfo).isMultiple()) {
			LyStructFieldInfo subStruct = (LyStructFieldInfo)_fieldType.getParent();
			LyUnits units = subStruct.getUnits();
			LyUnit unit = null;
			if (units != null && _formField != null) {
				LyFieldUnit formFieldUnit = _formField.getFieldUnit();
				if (formFieldUnit == null) {
					_typeChange = false;
					return (null);
				}
				LyFieldItem unitItem = formFieldUnit.getFieldItem();
				String unitId = unitItem.getValue();

				if (unitId != null) {
					unit = units.getUnit (unitId);
				}
			}
			// prise en compte du unit default d'une structure
			if (unit == null) {
				unit = getDefaultFieldUnit();
			}
			// if unit has format, return the all component
			// già commutato da prima
			if (unit != null && unit.getFormat() != null) {
				_typeChange = false;
				return(null);
			}
		}

		LyClassInfo classInfo = getClassInfo();
		LyObjectList list = null;
		LyObjectList context = null;
		LyObject object = getObject();
		boolean fromSubType = false;

		if (object != null && classInfo.contains(_fieldInfo)) {
			// Source of the inner list, in priority order: the object stashed for this type, then
			// the current struct object after a unit change, then the model's relation value.
			if (_oldObjects.get(_fieldType) != null) {
				LyObject oldObject = _oldObjects.get(_fieldType);
				if (oldObject != null) {
					list = new LySimpleObjectList (oldObject);
				}
				fromSubType = true;
			}
			else if (_unitChange && _structObject != null) {
				list = new LySimpleObjectList (_structObject);
				fromSubType = true;
			}
			else {
				LyRelationValue value = object.getRelationValue((LyRelationFieldInfo) _fieldInfo);
				if (value != null) {
					list = value.getObjectList();
				}
			}
			context = new LySimpleObjectList(object);
		}

		LySetBehaviorInterface behavior = (LySetBehaviorInterface) getBehavior();
		// get specific innerArea action to present edit...
		// "isDefineSetAction"... or "isDefineInnerAction"
		LyAction action = behavior.getAction(_setController, (LyRelationFieldInfo)_fieldInfo, _fieldType);

		// elude
		if (action == null) {
			LyAction formAction = getAction();
			// With a list the action is SET; without one it is the form's root action. A
			// non-consult action with no list becomes CREATE.
			String actionId = (list != null ? LyAction.ID_SET : formAction.getRoot().getId());

			if (list == null && actionId != LyAction.ID_CONSULT) {
				actionId = LyAction.ID_CREATE;
			}

			// dans le cas utilisation auto create ...
			if ((typeChanged && !fromSubType && !_fromTypeChange) || list == null || list.getSize() == 0) {
				_typeChange = false;
				actionId = LyAction.ID_CREATE;
				// ca marche pas faut se mussler...
				list = null;
			}

			action = _fieldType.getActionWithId(actionId);

			// The field type has no action with that id, so no area is built and _typeChange is
			// cleared.
			if (action == null) {
				_typeChange = false;
				return(null);
			}
		}
		// manage the composite cardinality: will preserve the error control in case of no correct empty
		if (list == null && action.getMin() > 0) {
			list = new LySimpleObjectList();

		}

		LySession session = getSession();
		_areaController = (LyAreaController) session.invokeAction (this, action, _fieldType, list, false);

		if (_areaController != null) {
			if (_areaController instanceof LyFormController) {
				((LyFormController)_areaController).setCompositionRelation((LyRelationFieldInfo)_fieldInfo);
			}
			if (_areaController instanceof LySetController) {
						((LySetController) (_areaController)).setContextInternal();
			}
			_areaController.setViewController(_formController.getViewController());
			if (context != null) {
				_areaController.setContext(context);
			}
			// regiter in formcontroller for delete issue
			_formController.addAreaController(_areaController);

			LyArea area = (LyArea)_areaController.getComponent();
			area.setScrolling(LyAreaBase.Scrolling.NO);
			_typeChange = false;
		}
		return (_areaController);
	}



    //--------------------------------------------------------------------------
	// Get the field type currently selected.
	//--------------------------------------------------------------------------
    public LyClassInfo getFieldType() {
        if (_fieldType != null) {
            return (_fieldType);
        }
        LyClassInfo classInfo = getClassInfo();
        LyRelationFieldInfo relation = (LyRelationFieldInfo)_fieldInfo;
        LyClassInfo fieldType = null;
        LyObject object = getObject();

        if (object != null && classInfo.contains(relation)) {
            LyRelationValue relationValue = object.getRelationValue(relation);
            if (relationValue != null && relation != null) {
                LyObjectId objectId = (LyObjectId) relationValue.getValue();
                if (objectId != null) {
                    LyClassInfo newClassInfo = objectId.getClassInfo();
					fieldType = newClassInfo;
				}
			}
		}
		// Fallback when the model holds no value: the first non-abstract declared class is used.
		// With [A abstract, B, C] this gives B. If every class is abstract, the last one is
		// returned.
		if (fieldType == null) {
			LyInfoList<LyClassInfo> fieldTypes = relation.getClassInfos();

            int index = 0;
			int nClassInfos = fieldTypes.getSize();

			fieldType = fieldTypes.getInfo(index++);
			while (fieldType.isAbstract() && index < nClassInfos) {
				fieldType = fieldTypes.getInfo(index++);
			}
		}
		return (fieldType);
	}

    
    //--------------------------------------------------------------------------
	// Set the editable for the area
    //--------------------------------------------------------------------------
	public void setEditable (boolean editable) {
        if (_formField == null || _formField.isEditable() == editable) {
            return;
        }
        super.setEditable(editable);
		// If the base call did not apply the change, the inner area is left untouched.
		if (_formField.isEditable() != editable) {
			return;
		}
		if (_areaController instanceof LyFormInterface) {
			((LyFormInterface) _areaController).setEditable(editable);
		}
	}

    
    //--------------------------------------------------------------------------
	// Set the enabled for the area: 
    //--------------------------------------------------------------------------
    public void setEnabled (boolean enabled) {
        if (_formField == null || _formField.isEnabled() == enabled) {
            return;
        }
        super.setEnabled(enabled);

		if (_areaController instanceof LyFormInterface) {
			((LyFormInterface) _areaController).setEnabled(enabled);
		}
	}
   
    
	//--------------------------------------------------------------------------
	// Commit the inner area. 
	// Set modified the parent object
	//--------------------------------------------------------------------------
	public void commit() {
		if (_areaController instanceof LyFormInterface) {
			((LyFormInterface)_areaController).commit();
			// The parent object is updated with the composed value. Through the context when the
			// parent is a form interface; otherwise directly on the object with set(false).
			if (_parent instanceof LyFormController) {
				LyObject parent = ((LyFormController)_parent).getObject();
				if (parent != null) {
					LyValue value = getFieldValue();
					if (_parent instanceof LyFormInterface) {
						LyContext context = getControllerContext();
						context.setValue(parent, value);
					}
					else {
					 	parent.setFieldValue(value);
						parent.set (false);
					}
				}
			}
			// The type being committed is removed first, so only the objects of abandoned types
			// are deleted below.
			if (_areaController instanceof LyFormController) {
				LyClassInfo classInfo = ((LyFormController)_areaController).getClassInfo();
				_oldObjects.remove(classInfo);
			}
		}
		if (! _oldObjects.isEmpty()) {
			Enumeration<LyObject> e = _oldObjects.elements();
			LyContext context = getControllerContext();
			while (e.hasMoreElements()) {
				LyObject object = e.nextElement();
				context.deleteObject (object);
			}
			_oldObjects.clear();
		}
		// destroying the workspace
		if (_workspace != null) {
			_workspace.free (this);
		}
		_workspace = new LySimpleWorkSpace (getSession(), true);
		_workspace.addListener (this);
	}

    
	//--------------------------------------------------------------------------
	// Cancel the inner area.
	// Remove the parent modified flag
	//--------------------------------------------------------------------------
	public void cancel() {
		// Dropped first, so the next buildStructObject creates a fresh object.
		_structObject = null;
		if (_areaController instanceof LyFormInterface) {
			((LyFormInterface) _areaController).cancel();
			if (_areaController instanceof LyFormController) {
				LyClassInfo classInfo = ((LyFormController)_areaController).getClassInfo();
				_oldObjects.remove(classInfo);
			}
		}
		if (!_oldObjects.isEmpty()) {
			Enumeration<LyObject> e = _oldObjects.elements();
			LyContext context = getControllerContext();
			while (e.hasMoreElements()) {
				LyObject object = e.nextElement();
				context.deleteObject (object);
			}
			_oldObjects.clear();
		}
		// destroying the workspace
		if (_workspace != null) {
			_workspace.free (this);
		}
		_workspace = new LySimpleWorkSpace (getSession(), true);
		_workspace.addListener(this);
	}


	//--------------------------------------------------------------------------
	// Manage the modification event by checking the dirty flag on the area.(generic)
	//--------------------------------------------------------------------------
	public boolean checkIfModified() {
		if (_areaController instanceof LyFormInterface) {

			boolean optional = isOptional();

			if (_areaController instanceof LyCreateController) {
				if (_setController instanceof LyCreateController) {
					// The inner create controller is optional if the field is optional, or if the
					// outer create controller creates only when modified.
					optional |= ((LyCreateController)_setController).isCreateIfModified();
				}
				((LyCreateController)_areaController).setCreateIfModified(optional);
			}
			return (((LyFormInterface)_areaController).checkIfModified());
		}
		return (super.checkIfModified());
	}

	// concerning the modification of object in registered context:
	// here no important functionnalities...
	public boolean objectAdded (LyWorkSpaceEvent event) {
		return (true);
	}

	public boolean objectRemoved (LyWorkSpaceEvent event) {
		return (true);
	}

	// only if modified, update the content of the area.
	public boolean objectChanged (LyWorkSpaceEvent event) {
		// Re-entry guard. updateFieldItem can change the struct object and fire objectChanged
		// again, so events that arrive while _update is false are ignored. The flag must be true
		// again before returning, or every later change is skipped.
		if (! _update) {
			return (true);
		}
		_update = false;

		// because it is enabled
		getControllerContext();
		LyObjectId objectId = event.getObject().getObjectId();
		// The same id is passed as both new and old value. The class test in updateFieldItem then
		// always matches, so the label is rebuilt with the current unit rather than treated as a
		// type change.
		updateFieldItem(objectId, objectId);

		_update = true;
		return (true);
	}

    //--------------------------------------------------------------------------
	// Manage the aoo inner verification event by checking modification (generic)
	//--------------------------------------------------------------------------
	public short control() {
		if (_areaController instanceof LyCreateController) {
			// overload the modification optionality ccontrol
			LySetController		set = (LySetController) _formController;
			LySetBehaviorInterface behavior = set.getSetBehavior();
			boolean optional = behavior.isOptional(set, _fieldInfo);
			((LyCreateController)_areaController).setCreateIfModified(optional);
		}
		if (_areaController instanceof LyFormInterface) {
			return (((LyFormInterface)_areaController).control());
		}
		return (super.control());
	}

	
    //--------------------------------------------------------------------------
	// Get the field item, even if inner.
    //--------------------------------------------------------------------------
	protected LyFieldItem getFieldItem() {
		LyFormField formField = getFormField();
		LyFieldItem fieldItem = formField == null ? null : formField.getFieldItem();
		LyUnit unit = getDefaultFieldUnit();

		if ((_fieldInfo instanceof LyStructFieldInfo) && ((LyStructFieldInfo) _fieldInfo).fromFieldTag()
				&& ! ((LyStructFieldInfo) _fieldInfo).isMultiple()) {
			LyClassInfo subStructClass = getFieldType();
			LyStructFieldInfo subStruct = (LyStructFieldInfo)subStructClass.getParent();
			unit = getDefaultFieldUnit(subStruct);
		}
		// if field item is arrea
		if (unit != null) {
			LyFormat format = unit.getFormat();
			if (format != null && fieldItem instanceof LyArea) {
				LyClassInfo classInfo = getClassInfo();
				// When the formatted unit's item is an area, the nested form field is looked up by
				// the id class id + ".." + field id. For example, "Order" and "amount" give
				// "Order..amount".
				formField = (LyFormField) formField.getComponent(classInfo.getId() + ".." + _fieldInfo.getId(), true);
				fieldItem = formField == null ? null : formField.getFieldItem();
			}
		}
        return (fieldItem);
    }


}

// END OF FILE
//------------------------------------------------------------------------------
