package leon.control.form;

import leon.app.LySession;
import leon.app.behaviorinterface.LySetBehaviorInterface;
import leon.control.LyAreaController;
import leon.control.LyFormController;
import leon.control.LyFormInterface;
import leon.control.LySetController;
import leon.control.builder.LyBuilder;
import leon.control.builder.LyFileBuilder;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyRelationValue;
import leon.data.LySimpleObjectList;
import leon.data.LyValue;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoList;
import leon.info.LyRelationFieldInfo;
import leon.view.LyArea;
import leon.view.LyAreaBase;
import leon.view.LyFormField;

/**
 * Set controller for a composition relation; the related object is set (or created) in an
 * embedded area controller built on first use. Its read-only twin is
 * LyCompositionFieldConsultController.
 */
public class LyCompositionFieldSetController extends LyFieldSetController
{
   public static final String __VERSION = "$Id: LyCompositionFieldSetController.java $";

   protected LyAreaController _areaController;

   /** The set controller of the form holding the field. */
   protected LySetController _setController;

   /** True until the first value update. */
   protected boolean _first = true;

   public LyCompositionFieldSetController(LySetController parent, LyFieldInfo fieldInfo)
   {
      super(parent, fieldInfo);
      _setController = parent;
   }

   //---------- VALUE ---------------
   @Override
   protected void updateValue(Object newValue, Object oldValue)
   {
      _first = false;
      // A multiple composition's field item is its relation table's area: its ids are no label of it.
      if (!_fieldInfo.isMultiple())
         super.updateValue(newValue, oldValue);
      // Before the area exists there is nothing to refresh; it is filled when first built.
      if (_areaController == null)
      {
         return;
      }

      // A multiple composition's value is an array of ids: its relation table shows the objects of the
      // form's object, as LyMultiCompositionFieldConsultController does.
      if (_fieldInfo.isMultiple())
      {
         LyObjectList context = getObject() == null ? null : new LySimpleObjectList(getObject());
         if (context == null ? _areaController.getContext() != null : !context.equals(_areaController.getContext()))
            _areaController.setContext(context);
         else
            _areaController.reset();
         return;
      }
      LyObject newObject = newValue != null ? ((LyObjectId)newValue).getLogicalObject() : null;
      LyObject oldObject = oldValue != null ? ((LyObjectId)oldValue).getLogicalObject() : null;
      if (newObject == oldObject)
      {
         return;
      }

      if (newObject != null)
      {
         // A different class needs a different area; the same class only changes the content.
         if (newObject.getClassInfo() != _areaController.getClassInfo())
         {
            LyAreaController previous = _areaController;
            _areaController = changeAreaFromTypeChange(newValue);
            // A kept area still gets the new object.
            if (_areaController == previous)
            {
               _areaController.setContext(new LySimpleObjectList(newObject));
            }
         }
         else
         {
            _areaController.setContext(new LySimpleObjectList(newObject));
         }
      }
      else
      {
         _areaController.setContext(null);
      }
   }

   //---------- AREA CONTROLLER ---------------
   @Override
   public LyAreaController getAreaController()
   {
      if (_areaController != null)
      {
         return _areaController;
      }

      _areaController = buildAreaController(false);

      LyBuilder builder = _parent.getBuilder();
      // As for consultation, with a file builder the area's component replaces the form field item.
      if (_areaController != null && builder instanceof LyFileBuilder)
      {
         LyFormField formField = getFormField();
         if (formField != null && !_fieldInfo.fromFieldTag())
         {
            LyArea area = (LyArea)_areaController.getComponent();
            formField.setFieldItem(area);

            _areaController.initialize();
         }
      }

      return _areaController;
   }

   /**
    * The action of the area: the one the behavior gives for the relation and the field type, else
    * the set action of the type, or its create action when there is no object to set.
    */
   protected LyAction getAreaControllerAction(LyObjectList list, boolean typeChanged)
   {
      LySetBehaviorInterface behavior = (LySetBehaviorInterface)getBehavior();
      LyAction action = behavior.getAction(_setController, (LyRelationFieldInfo)_fieldInfo, _fieldType);
      if (action != null)
      {
         return action;
      }
      boolean empty = typeChanged || list == null || list.getSize() == 0;
      return _fieldType.getActionWithId(empty ? LyAction.ID_CREATE : LyAction.ID_SET);
   }

   protected LyAreaController buildAreaController(boolean typeChanged)
   {
      if (_fieldType == null)
      {
         _fieldType = getFieldType();
         if (_fieldType == null)
         {
            // Returns null when no field type can be found.
            return null;
         }
      }

      LyClassInfo classInfo = getClassInfo();
      LyObject object = getObject();
      LyObjectList list = null;
      // The current related object is set, unless the type changed: a new object is then created.
      if (!typeChanged && object != null && classInfo.contains(_fieldInfo))
      {
         LyRelationValue value = object.getRelationValue((LyRelationFieldInfo)_fieldInfo);
         if (value != null)
         {
            list = value.getObjectList();
         }
      }
      if (list == null)
      {
         list = new LySimpleObjectList();
      }

      LyAction action = getAreaControllerAction(list, typeChanged);
      if (action == null)
      {
         return null;
      }

      LySession session = getSession();
      _areaController = (LyAreaController)session.invokeAction(this, action, _fieldType, list, false);

      if (_areaController != null)
      {
         if (_areaController instanceof LyFormController)
         {
            ((LyFormController)_areaController).setCompositionRelation((LyRelationFieldInfo)_fieldInfo);
         }
         _areaController.setViewController(_formController.getViewController());
         _formController.addAreaController(_areaController);
      }

      return _areaController;
   }

   /**
    * For a relation from a field tag, a value of another class replaces the area by one built for
    * that class; otherwise the area is kept.
    */
   protected LyAreaController changeAreaFromTypeChange(Object newValue)
   {
      LyRelationFieldInfo relationField = (LyRelationFieldInfo)_fieldInfo;
      if (relationField.fromFieldTag()
          && ((LyObjectId)newValue).getClassInfo() != _areaController.getClassInfo())
      {
         _fieldType = ((LyObjectId)newValue).getClassInfo();

         LyArea oldArea = (LyArea)_areaController.getComponent();
         LyArea parentArea = (LyArea)oldArea.getParent();

         _areaController.free(_formController);

         _areaController = buildAreaController(true);
         if (_areaController == null)
         {
            return null;
         }
         LyArea newArea = (LyArea)_areaController.getComponent();
         // The embedded area gets no scrolling and no label, so it fits inside the parent panel.
         newArea.setScrolling(LyAreaBase.Scrolling.NO);
         newArea.setLabel(null);

         _areaController.initialize();

         parentArea.removePanel(oldArea);
         parentArea.addPanel(newArea);
      }
      return _areaController;
   }

   //---------- VALIDATION ---------------
   /** A composition's area (its create or set form, a multiple one's table and its rows) is validated with the form holding the field. */
   @Override
   public short startValidate()
   {
      if (_areaController instanceof LyFormInterface)
         return ((LyFormInterface)_areaController).startValidate();
      return super.startValidate();
   }

   @Override
   public short endValidate()
   {
      if (_areaController instanceof LyFormInterface)
         return ((LyFormInterface)_areaController).endValidate();
      return super.endValidate();
   }

   /** Its area is committed (the related object made or set), the form's object then refers to that object. */
   @Override
   public void commit()
   {
      if (_areaController instanceof LyFormInterface)
      {
         ((LyFormInterface)_areaController).commit();
         LyObject object = getObject();
         if (object != null)
            getControllerContext().setValue(object, getFieldValue());
      }
      super.commit();
   }

   //---------- field value ---------------
   /**
    * While the field is edited in a form (a set form or a relation table), its value is the list
    * of objects that form holds, not its view item's label.
    */
   @Override
   public LyValue getFieldValue()
   {
      if (_areaController instanceof LyFormInterface && !_setController.isConsult(_fieldInfo))
      {
         return new LyRelationValue((LyRelationFieldInfo)_fieldInfo, _areaController.getContent());
      }
      return super.getFieldValue();
   }

   //---------- field type ---------------
   /**
    * The class of the current related object, else the first non-abstract class of the relation.
    */
   public LyClassInfo getFieldType()
   {
      LyClassInfo classInfo = getClassInfo();
      LyRelationFieldInfo relation = (LyRelationFieldInfo)_fieldInfo;
      LyObject object = getObject();
      if (object != null && classInfo.contains(relation))
      {
         LyRelationValue relationValue = object.getRelationValue(relation);
         if (relationValue != null && relationValue.getValue() != null)
         {
            return ((LyObjectId)relationValue.getValue()).getClassInfo();
         }
      }

      LyInfoList<LyClassInfo> fieldTypes = relation.getClassInfos();
      LyClassInfo fieldType = null;
      int n = fieldTypes.getSize();
      for (int i = 0; i < n && (fieldType == null || fieldType.isAbstract()); i++)
      {
         fieldType = fieldTypes.getInfo(i);
      }
      return fieldType;
   }
}
