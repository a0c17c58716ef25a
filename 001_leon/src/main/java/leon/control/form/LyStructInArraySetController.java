/*
 * Edits a struct relation that sits inside an array field by embedding an area controller for the
 * struct's class into the form. `buildAreaController` makes either an internal controller through
 * the session's action or a `LyCreateOrSetController`. It links the controller to the composition
 * relation and to the form's view controller, and registers it with the form. After that, values
 * pass through this area controller: `updateValue` loads the object of a new id into it,
 * `getFieldValue` reads back the id of its first content object or last created object, and
 * `commit` forwards to it.
 */
package leon.control.form;

import leon.app.LySession;
import leon.app.behaviorinterface.LySetBehaviorInterface;
import leon.control.LyAreaController;
import leon.control.LyCreateController;
import leon.control.LyFormController;
import leon.control.LyFormInterface;
import leon.control.LySetController;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LySimpleObjectList;
import leon.data.LyValue;
import leon.info.LyAction;
import leon.info.LyArrayFieldInfo;
import leon.info.LyClassInfo;
import leon.info.LyRelationFieldInfo;
import leon.info.LyStructFieldInfo;

public class LyStructInArraySetController
  extends LyCompositionFieldSetController
{
  public static final String __VERSION = "$Id: LyStructInArraySetController.java 34633 2012-03-14 10:30:44Z jdoe $";

  /**
   * The array field holding this struct relation; `free` clears it.
   */
  protected LyArrayFieldInfo _array;

  public LyStructInArraySetController(LySetController parent,
                                      LyArrayFieldInfo array,
                                      LyStructFieldInfo structRelation)
  {
    super(parent,structRelation);
    
    _array = array;
  }

  protected void updateValue(Object newValue, Object oldValue)
  {
    // Cleared on every call, before any early return.
    _first = false;

    // With a set area controller and an object id, the object is loaded only when its id differs
    // from the first content object's id, and the superclass update is skipped. Other values go to
    // the superclass.
    if (getAreaController() instanceof LySetController) {
      LyObjectList content = ((LySetController) getAreaController()).getContent();
      LyObjectId id = null;
      if (content != null && content.getSize()>0){
        id = content.getObject(0).getObjectId();
      }
      if (newValue != null && newValue instanceof LyObjectId) {
        if (!newValue.equals(id))
          ((LySetController) getAreaController()).setObject(((LyObjectId) newValue).getLogicalObject());
        return;
      }
    }
    super.updateValue(newValue,oldValue);
  }

  /**
   * Retourne la valeur du champ.
   */
  public LyValue getFieldValue()
  {
    // With a set controller, the id comes from the first content object, or, when content is
    // empty, from a create controller's last created object. A null id still builds a field value.
    if (getAreaController() instanceof LySetController) {
      LyObjectList content = ((LySetController) getAreaController()).getContent();
      LyObjectId id = null;
      if (content != null && content.getSize()>0){
        id = content.getObject(0).getObjectId();
      }
      else {
        if (getAreaController() instanceof  LyCreateController) {
          LyObject obj = ((LyCreateController) getAreaController()).getLastCreatedObject();
          id = obj != null ? obj.getObjectId():null;
        }
      }
      return _fieldInfo.buildFieldValue(id);
    }
    return super.getFieldValue();
  }

  public void free()
  {
    _array = null;
    
    super.free();
  }

  public void commit()
  {
    // Only form controllers are committed; other area controllers are left as they are.
    if (_areaController instanceof LyFormInterface) {
      ((LyFormInterface)_areaController).commit();
    }
  }

  /**
   * In internal mode, the action is chosen with an empty list and invoked through the session, and
   * the controller is added to the form only when one is returned. Otherwise a
   * `LyCreateOrSetController` is built with a null list and always added to the form controller.
   */
  protected LyAreaController buildAreaController(boolean typeChanged)
  {
    if (_internal) {
      if (_fieldType == null) {
        _fieldType = getFieldType();
      }
      
      LyAction action;      
      LyObjectList list = new LySimpleObjectList();
      action = getAreaControllerAction(list,typeChanged);
      
      LySession session = getSession();
      
      _areaController = (LyAreaController)session.invokeAction(this,
                                                               action,
                                                               _fieldType,
                                                               list,
                                                               false);
      
      if (_areaController != null) {
        if (_areaController instanceof LyFormController) {
          ((LyFormController)_areaController).setCompositionRelation((LyRelationFieldInfo)_fieldInfo);
        }
        if (_areaController instanceof LySetController) {
          ((LySetController)_areaController).setContextInternal();
        }
          
        _areaController.setViewController(_formController.getViewController());
        _formController.addAreaController(_areaController);            
      }
      
      return _areaController;
    }

    if (_fieldType == null) {
      _fieldType = getFieldType();
    }
    
    LyObjectList list = null;
    
    LySession session = getSession();
    
    LyAction action;      
    action = getAreaControllerAction(list,typeChanged);

    _areaController = new LyCreateOrSetController(session,this,action,_fieldType,list);
    
    if (_areaController != null) {
      if (_areaController instanceof LyFormController) {
        ((LyFormController)_areaController).setCompositionRelation((LyRelationFieldInfo)_fieldInfo);
      }
      if (_areaController instanceof LySetController) {
        ((LySetController)_areaController).setContextInternal();
      }
        
      _areaController.setViewController(_formController.getViewController());
    }
    
    _formController.addAreaController(_areaController);

    return _areaController;
  }

  protected LyAction getAreaControllerAction(LyObjectList list,boolean typeChanged)
  {
    // In internal mode, the behavior's action for the relation and field type comes first, then
    // the application's `ID_SET_EMPTY` action for the form's class. The superclass choice is the
    // fallback, and it is the only choice outside internal mode.
    if (_internal) {
      LySetBehaviorInterface behavior = (LySetBehaviorInterface)getBehavior();
      LyAction action = behavior.getAction(_setController,(LyRelationFieldInfo)_fieldInfo,_fieldType);
      if (action != null) {
        return action;
      }
      
      LyFormController formController = getFormController();
      LyClassInfo classInfo = formController.getClassInfo();
      
      action = getApplication().getActionWithId(LyAction.ID_SET_EMPTY,classInfo);
      if (action != null) {
        return action;
      }
    }
    
    return super.getAreaControllerAction(list,typeChanged);
  }
}
