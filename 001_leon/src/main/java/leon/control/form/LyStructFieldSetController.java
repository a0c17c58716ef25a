/*
 * Keeps a form field in step with a structure object, which is a logical object reached through
 * the object id stored in the field. The constructor resolves `_structObject` from the model and
 * registers this controller as a listener on the object source of the field's class; `free`
 * removes that registration. `_structObject` is the shared state of the class. It can be set from
 * the model, from a new field value, from a form result, or by `buildStructObject`, which writes
 * to it or creates it through the controller context. `updateValue` renders the field's label from
 * that object, and `getFieldValue` turns the edited text back into the struct's object id.
 * `objectModified` refreshes the field when the struct is changed elsewhere.
 */
package leon.control.form;

import leon.control.LyAreaController;
import leon.control.LyFormResultInterface;
import leon.control.LySetController;
import leon.control.LyTransverseInterface;
import leon.data.LyContext;
import leon.data.LyDataSourceEvent;
import leon.data.LyDataSourceListener;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectSource;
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
import leon.view.LyFieldItem;
import leon.view.LyText;
import leon.view.LyTitleBar;
import leon.view.getinterface.LyGetLabelInterface;

public class LyStructFieldSetController
  extends LyFieldSetController implements
  LyFormResultInterface,
  LyDataSourceListener
{
  public static final String __VERSION = "$Id: LyStructFieldSetController.java 33186 2011-11-17 11:02:46Z jdoe $";
  /**
   * The structure object this field currently shows; null until it is resolved from the model, a
   * new value or a form result, or until it is built.
   */
  protected LyObject _structObject;

  /**
   * Copy of the inherited creation flag; `isCreation` below returns it, so `setCreation` can
   * change the mode after construction.
   */
  protected boolean _creation;

  public LyStructFieldSetController(LySetController parent,
                                    LyStructFieldInfo fieldInfo)
  {
    super(parent,fieldInfo);
    
    // Calls `super.isCreation` explicitly, because the overriding `isCreation` reads `_creation`,
    // which is not set yet at this point.
    _creation = super.isCreation();
    
    // The struct is resolved before registering as a listener, so `objectModified` can match it
    // from the first event.
    initStructObject();
    
    LyClassInfo classInfo = fieldInfo.getClassInfo();
    LyObjectSource source = classInfo.getObjectSource();
    if (source != null) {
      // Registers for data-source events on the struct class's source; `free` must undo this with
      // `removeListener`.
      source.addListener(this,(short)1);
    }
  }

  public void free()
  {
    // Uses the same class info as the constructor, so the listener is removed from the source it
    // was added to.
    LyClassInfo classInfo = ((LyStructFieldInfo)_fieldInfo).getClassInfo();
    LyObjectSource source = classInfo.getObjectSource();
    if (source != null) {
      source.removeListener(this);
    }
    
    super.free();
  }

  protected void initStructObject()
  {
    LyObject object = getModel();
    LyObject structObject = null;
    // The field is read only when the model's class contains it; a model of another class leaves
    // the struct unset.
    if (object != null && object.getClassInfo().contains(_fieldInfo)) {
      LyObjectId objectId = (LyObjectId)object.getValue(_fieldInfo);
      if (objectId != null) {
        structObject = objectId.getLogicalObject();
        setStructObject(structObject);
      }
    }
  }

  /**
   * Once a struct is held, only a null argument has an effect: it deletes the held object from the
   * controller context and clears the reference, and any non-null argument is ignored. With
   * nothing held, creation mode copies the argument's values into a new object through
   * `buildStructObject`, and other modes keep the argument itself.
   */
  protected void setStructObject(LyObject structObject)
  {
    if (_structObject != null) {
      if (structObject == null) {
        // Supprime le dernier objet structure si on le quitte
        LyContext context = getControllerContext();
        context.deleteObject(_structObject);
        _structObject = null;
      }
      return;
    }
      
    if (isCreation()) {
      LyValueSet values = structObject.getValues();
      LyValueSet newValues = new LyValueSet();
      
      int n = values.getSize();
      for (int i=0; i<n; i++) {
        LyValue value = values.getFieldValue(i);
        LyFieldInfo fieldInfo = (LyFieldInfo)value.getField();
        // Fields marked `MARK_ID` are left out, so the copy does not take over the identity values
        // of the source object.
        if (! fieldInfo.hasMark(LyFieldInfo.MARK_ID)) {
          newValues.addValue(fieldInfo,value.getValue());
        }
      }
      
      buildStructObject(newValues);
    }
    else {
      _structObject = structObject;
    }
  }
  
  /**
   * Opens another controller on the struct. When a struct already exists, a root create action is
   * swapped for the struct class's set action, so the existing object is edited rather than a
   * second one made. The held object, if any, is passed as a one-element list.
   */
  public void invokeTransverseAction(LyAction action, LyClassInfo classInfo)
  {
    LySimpleObjectList list = null;
    
    LyAction root = action.getRoot();
    String rootActionId = root.getId();
    if (rootActionId == LyAction.ID_CREATE && _structObject != null) {
      LyClassInfo structClassInfo = _structObject.getClassInfo();
      LyAction structAction = structClassInfo.getActionWithId(LyAction.ID_SET);
      if (structAction != null) {
        action = structAction;
      }
    }
    
    if (_structObject != null) {
      list = new LySimpleObjectList(_structObject);
    }
    
    LyRelationFieldInfo relation = (LyRelationFieldInfo)_fieldInfo;
    
    LyAreaController controller = (LyAreaController)invokeAction(action,classInfo,list,false);
    // A null controller means nothing was opened, so no view or title bar is touched.
    if (controller == null) {
      return;
    }

    if (controller instanceof LyTransverseInterface) {
      ((LyTransverseInterface)controller).setRelationParent(
                                                   this, // FORM CONTROLLER
                                                   relation);     // DE LA RELATION
    }

    // Dans le cas des "structural relations" le controleur "créé depuis ce form  
    // doit ignorer ce contexte.
    //
    if (relation.ignoresContext()) {
      // For relations that ignore the context, the opened controller's context is cleared before
      // it is shown.
      if (controller.getContext() != null) {
        controller.setContext(null);
      }
      
      controller.showView();
    }
    else {
      controller.showView();
        
      LyArea          area     = (LyArea)controller.getComponent();
      LyTitleBar      titleBar = area.getTitleBar();
  
      // The action icon is set only when the environment defines `LY_TITLEBAR_LEFT_IMAGE`; the
      // left label always becomes the field name and the right label is cleared.
      if (titleBar != null) {
        LyEnvironment env = getEnvironment();
        if (env.testResource("LY_TITLEBAR_LEFT_IMAGE")) {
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
  }

  /**
   * First brings `_structObject` in line with the new object id: it is resolved when none is held
   * and switched when the id differs. The label is then chosen in this order: the unit's format;
   * the value label through `getLabel` for a compatible existing object; the value label filled
   * from the struct's fields; and finally the field's `toString`.
   */
  protected void updateValue(Object newValue, Object oldValue)
  {
    if (_structObject == null) {
      LyObjectId objectId = (LyObjectId)newValue;
      if (objectId != null) {
        _structObject = objectId.getLogicalObject();
      }
    }
    else if (newValue instanceof LyObjectId) {
      LyObjectId objectId = (LyObjectId)newValue;
      if (!_structObject.getObjectId().equals(objectId)) {
        _structObject = objectId.getLogicalObject();
      }
    }
    
    // A null new value keeps `_structObject` but hides it from the label.
    LyObject struct = newValue == null ? null : _structObject;
    LyUnit unit = getUnit();
    LyFormat format = unit != null ? unit.getFormat() : null;
    
    LyFieldItem fieldItem = getFieldItem();
    
    String label;
    if (format == null) {
    	LyInfoLabel valueLabel = getInfoLabel(_fieldInfo,LyInfoLabel.Type.VALUE);
    	
    	// In creation mode the owning object is ignored, so the label comes from the struct or
    	// from the raw value.
    	LyObject object = isCreation() ? null : getObject();
    	
    	if (object != null) {
    		// On vérifie que la classe de l'objet est compatible avec le champ
    		LyClassInfo classInfo = object.getClassInfo();
    		if (! classInfo.contains(_fieldInfo)) {
    			object = null;
    		}
    	}
    	
    	if (valueLabel != null && object != null) {
    		label = getLabel(object,_fieldInfo,newValue);
    	}
    	else if (valueLabel != null && struct != null) {
    		LyClassInfo structClass = struct.getClassInfo();
    		int n = valueLabel.getPartsCount();
    		String[] args = new String[n];
    		int i;
    		// Each label part reads its path's target field from the struct, converts it into that
    		// part's unit and names it. The loop stops at the first target the struct's class
    		// lacks.
    		for (i=0; i<n; i++) {
    			LyPath path = valueLabel.getPath(i);
    			LyFieldInfo target = path.getTargetFieldInfo();
    			if (! structClass.contains(target)) {
    				break;
    			}
    			
    			LyUnit pathUnit = valueLabel.getUnit(i);
    			Object value = struct.getValue(target);
    			value = target.convertFromFieldUnit(value,pathUnit);
    			
    			args[i] = target.toName(value);
    		}
    		
    		// Example: with 3 parts where the second target is missing, `i` stops at 1, and the
    		// plain `toString` is used instead of a partly filled string.
    		if (i == n) {
    			String key = valueLabel.getValue();
    			LyEnvironment env = getEnvironment();
    			label = env.getString(key,args);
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
      label = format.toString(_fieldInfo,newValue,unit);
    }
    
    // Both the label and the raw value are stored on the item, so later reads can use either.
    fieldItem.setLabel(label);
    fieldItem.setFieldValue(newValue);
  }
  
  /**
   * After the superclass handles the change, a text item becomes editable only when the new unit
   * has an edition format.
   */
  public void unitChanged(String newUnitId, String oldUnitId)
  {
    super.unitChanged(newUnitId,oldUnitId);
    
    LyUnit newUnit = getUnit();
    LyFieldItem fieldItem = getFieldItem();
    if (fieldItem instanceof LyText) {
      LyText text = (LyText)fieldItem;
      boolean editable = newUnit.hasEditionFormat();
      text.setEditable(editable);
    }
  }
  
  public LyValue getFieldValue(LyUnit unit)
  {
    // Lazily resolves the struct from the owning object's field value when nothing is held yet.
    if (_structObject == null) {
      // Recherche l'objet logique
      // correspondant au champ de la relation.
      //
      LyObject object = getObject();
      if (object != null) {
        LyClassInfo classInfo = object.getClassInfo();
        if (classInfo.contains(_fieldInfo)) {
          LyValue value = object.getFieldValue(_fieldInfo);
          if (value != null && !value.isNull()) {
            LyObjectId objectId = (LyObjectId)value.getValue();
            _structObject = objectId.getLogicalObject();
          }
        }
      }
    }
    
    LyFieldItem fieldItem = getFieldItem();
    String strValue = null;
    if (unit != null) {
      LyFormat format = unit.getFormat();    
      if (format != null) {
        LyValueSet values = null;
        
        // Requires the field item to implement `LyGetLabelInterface`. The displayed text is what
        // gets parsed.
        strValue = ((LyGetLabelInterface)fieldItem).getLabel();
        if (strValue != null) {
          values = (LyValueSet)format.parse(_fieldInfo,strValue,unit);
        }
        
        // A null label leaves `values` null, so `buildStructObject` returns null and the field
        // value is built from a null id.
        LyObjectId objectId = buildStructObject(values);
        return _fieldInfo.buildFieldValue(objectId);
      }
    }
    
    // Without a formatting unit, the value is just the held struct's id, or null when there is
    // none.
    if (_structObject != null) {
      LyObjectId objectId = _structObject.getObjectId();
      return _fieldInfo.buildFieldValue(objectId);
    }
    
    return null;
  }

  /**
   * Null values return null with no change. With a struct held, only fields whose value differs by
   * `fieldInfo.equals` are written, in a single `setValues` call, and nothing happens when all are
   * equal. With no struct held, a new instance of the field type is created with the given values.
   * Returns the struct's id.
   */
  protected LyObjectId buildStructObject(LyValueSet values)
  {
    if (values == null) {
      return null;
    }
    
    // The field type is resolved once and cached, so later builds reuse the first resolved type.
    if (_fieldType == null) {
      _fieldType = getFieldType();
    }
    
    LyContext context = getControllerContext();
    if (_structObject != null) {
      LyValueSet newValues = null;
      
      int n = values.getSize();
      for (int i=0; i<n; i++) {
        LyValue fieldValue = values.getFieldValue(i);
        LyFieldInfo fieldInfo = (LyFieldInfo)fieldValue.getField();
        Object oldValue = _structObject.getValue(fieldInfo);
        Object newValue = fieldValue.getValue();
        
        if (! fieldInfo.equals(oldValue,newValue)) {
          if (newValues == null) {
            newValues = new LyValueSet();
          }
          newValues.addValue(fieldInfo,newValue);
        }
      }
      
      if (newValues != null) {
        // Under a parent field controller, the update is flagged as a linked undo step, and the
        // flag is reset right after.
        if (_parentFieldController != null) {
          context.setLinkUndo(true);
        }

        context.setValues(_structObject,newValues);
        
        if (_parentFieldController != null) {
          context.setLinkUndo(false);
        }
      }
    }
    else {
      _structObject = _fieldType.createInstance();
      _structObject.setValues(values);
      
      // Creating the struct is kept out of undo; the flag is restored immediately after.
      context.setIgnoreUndo(true);
      context.createObject(_structObject);
      context.setIgnoreUndo(false);
    }

    return _structObject == null ? null : _structObject.getObjectId();
  }
  
  /**
   * Adopts the object returned by a form only when no struct is held yet. It then refreshes a text
   * item, tells an array-table parent, and makes this field active in the set controller.
   */
  public void notifyFormResult(LyObject object, LyRelationFieldInfo relation)
  {
    LyFieldItem fieldItem = getFieldItem();
    if (_structObject == null) {
      _structObject = object;
    }
    
    if (fieldItem instanceof LyText) {
      LyRelationValue value = new LyRelationValue(
                                   (LyStructFieldInfo)_fieldInfo,
                                   _structObject);

     updateFieldItem(value.getValue(),null,true);
    }
    
    if (_parentFieldController instanceof LyArrayTableStructFieldSetController) {
      ((LyArrayTableStructFieldSetController)_parentFieldController).notifyFormResult(this);
    }
    
    _setController.setActiveField(_fieldInfo);
  }
  
  /**
   * Prefers the class of the object id currently stored in the relation on the owning object.
   * Otherwise it scans the relation's class list for the first non-abstract class. Example: [A
   * abstract, B, C] gives B, while [A abstract, B abstract] stops at the end and gives B.
   */
  public LyClassInfo getFieldType()
  {
    LyClassInfo classInfo = getClassInfo();
    LyRelationFieldInfo relation = (LyRelationFieldInfo)_fieldInfo;
    LyClassInfo fieldType = null;
    LyObject object = getObject();
    if (object != null && classInfo.contains(relation)) {
      LyRelationValue relationValue = object.getRelationValue(relation);
      if (relationValue != null && relation != null) {
        LyObjectId objectId = (LyObjectId)relationValue.getValue();
        if (objectId != null) {
          LyClassInfo newClassInfo = objectId.getClassInfo();
          fieldType = newClassInfo;
        }
      }
    }
    
    if (fieldType == null) { 
      // Par défaut: premier type concret ... sinon le premier ...
      //
      LyInfoList<LyClassInfo> fieldTypes = relation.getClassInfos();
      int index = 0;
      int nClassInfos = fieldTypes.getSize();
      fieldType = fieldTypes.getInfo(index++);
    
      while (fieldType.isAbstract() && index < nClassInfos) {
        fieldType = fieldTypes.getInfo(index++);
      }
    }
    
    return fieldType;
  }
  
  public boolean isCreation()
  {
    return _creation;
  }
  
  /**
   * Changes only the flag read by `isCreation`; `setStructObject` and `updateValue` see it on
   * their next call.
   */
  public void setCreation(boolean status)
  {
  	_creation = status;
  }
  
  /**
   * A null value drops the struct and resolves it again from the model. An object id is adopted
   * through `setStructObject`, and the field item is refreshed with the previous id. The
   * superclass reset runs in every case.
   */
  public void resetFromValue(Object value, boolean freeOldValue, boolean createNewValue)
  {
    if (value == null) {
    	_structObject = null;
      initStructObject();
    }
    else if (value instanceof LyObjectId) {
      LyObjectId oldValue = _structObject == null ? null : _structObject.getObjectId();
      
      // Without clearing, `setStructObject` would keep the current struct, since it ignores a
      // non-null argument while one is held.
      if (freeOldValue) {
        _structObject = null;
      }
      
      LyObject newObj = ((LyObjectId)value).getLogicalObject();
      setStructObject(newObj);
      
      updateFieldItem(value,oldValue);
    }
    
    super.resetFromValue(value,freeOldValue,createNewValue);
  }
  
  /**
   * Forgets the struct without deleting it from the context, unlike `setStructObject(null)`.
   */
  public void cancel()
  {
    _structObject = null;
  }
  
  /**
   * Creation events are not handled here, so false is returned.
   */
  public boolean objectCreated(LyDataSourceEvent event)
  {
    return false;
  }

  public boolean objectModified(LyDataSourceEvent event)
  {
    // Only events about the held struct are handled; others return false.
    LyObject object = (LyObject)event.getObject();
    if (object != _structObject) {
      return false;
    }
    
    LyFieldItem fieldItem = getFieldItem();
    if (fieldItem instanceof LyText) {
      LyRelationValue value = new LyRelationValue(
                                   (LyStructFieldInfo)_fieldInfo,
                                   _structObject);

      LyContext context = getControllerContext();
      // The refresh is recorded as a linked undo step, so it joins the change that triggered the
      // event.
      context.setLinkUndo(true);
      updateFieldItem(value.getValue(),null,true);
      context.setLinkUndo(false);
    }
    
    return true;
  }

  /**
   * Deletion events are not handled here, so false is returned.
   */
  public boolean objectDeleted(LyDataSourceEvent event)
  {
    return false;
  }
  
  /**
   * With `create` set and no struct held, an empty struct is created through `buildStructObject`;
   * otherwise the held struct, possibly null, is returned.
   */
  public LyObject getObject(boolean create)
  {
    if (_structObject == null && create) {
      buildStructObject(new LyValueSet());
    }
    
    return _structObject;
  }
}
