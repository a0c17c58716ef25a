/*
 * Edits an array of composed objects in a set form by listing them in a relation table that
 * belongs to this controller. buildAreaController chooses the table's action and builds an
 * LyRelationTableController over the relation field, the array field and the field type.
 * getFieldValue turns the table rows into an LyArrayValue keyed by _array. updateFieldItem
 * compares old and new values, passes real changes to the set behavior, refreshes the view and
 * records the modification time. updateValue refreshes the table by giving it a new context, or by
 * resetting it when the context is unchanged.
 */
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
import leon.info.LyStructFieldInfo;
import leon.view.LyFieldItem;
import leon.view.LyFormField;
import leon.view.event.LyActionDemand;

public class LyCompositionArrayFieldSetController extends LyCompositionFieldSetController implements LyGetArrayInterface
{
   public static final String __VERSION = "$Id: LyCompositionArrayFieldSetController.java 28964 2010-12-21 09:16:46Z devuser $";

   /**
    * Array field under which values, changes and propagation are reported; the inherited relation
    * field info only drives the table.
    */
   protected LyArrayFieldInfo _array;

   public LyCompositionArrayFieldSetController(LySetController parent,
         LyArrayFieldInfo array, LyStructFieldInfo relation)
   {
      super(parent, relation);
      _array = array;
   }

   //---------- ACTION DEMAND ---------------
   @Override
   public void actionDemand(LyActionDemand demand)
   {
      super.actionDemand(demand);
   }

   //---------- AREA CONTROLLER ---------------
   @Override
   protected LyAreaController buildAreaController(boolean typeChanged)
   {
      // The field type is resolved lazily on first build and reused afterwards.
      if (_fieldType == null)
      {
         _fieldType = getFieldType();
      }

      LySetBehaviorInterface behavior = (LySetBehaviorInterface)getBehavior();
      // Action lookup order: the set behavior first, then the field type's own relation-table
      // action, then an application action named after the type (for type id "T" that is "T." plus
      // the relation-table id), and finally a new action with that name built from the generic
      // one.
      LyAction action = behavior.getAction(_setController,(LyRelationFieldInfo)_fieldInfo,_fieldType);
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
               action = new LyAction(fieldTypeActionId,application.getActionWithId(actionId,null),_fieldType,null);
            }
         }
      }

      _areaController = new LyRelationTableController(getSession(),this,action,(LyRelationFieldInfo)_fieldInfo,_array,_fieldType,null);

      boolean editable = true;
      // An abstract type cannot be edited inline, so the table is made read-only but its line
      // actions stay enabled.
      if (_fieldType.isAbstract())
      {
         editable = false;
         // force lines edition
         ((LyRelationTableController)_areaController).forceActionsEnabled();
      }
      ((LyFormInterface)_areaController).setEditable(editable);

      // Initialization comes after the editable flag is set, so the table is built with the final
      // mode.
      _areaController.initialize();

      return _areaController;
   }

   //---------- VIEW ---------------
   @Override
   public LyFormField getFormField()
   {
      return super.getFormField();
   }

   //---------- field value ---------------
   @Override
   public LyValue getFieldValue()
   {
      LyObjectList relations = _areaController.getContent();
      LyObjectId[] objectIds = (LyObjectId[])null;
      // Missing content counts as zero rows; with zero rows objectIds stays null, so the array
      // value carries null instead of an empty array.
      int n = relations == null ?  0 : relations.getSize();
      if (n > 0)
      {
         objectIds = new LyObjectId[n];
         for(int i = 0; i < n; i++)
         {
            objectIds[i] = relations.getObject(i).getObjectId();
         }
      }
      return new LyArrayValue(_array,objectIds);
   }

   //---------- value changed ---------------
   @Override
   protected void valueChanged()
   {
      // Changes are reported under the array field, not under the relation.
      _setController.valueChanged(_array);
   }

   //---------- propagate ---------------
   @Override
   public void propagate(Object value)
   {
      LySetBehaviorInterface behavior = _setController.getSetBehavior();
      // The raw value is wrapped by the array field before it reaches the behavior.
      LyValue fieldValue = _array.buildFieldValue(value);
      behavior.propagate(_setController,(LyFieldInfoValue)fieldValue);
   }

   @Override
   protected void updateValue(Object newValue,Object oldValue)
   {
      LyAreaController areaController = getAreaController();

      LyRelationFieldInfo relationField = (LyRelationFieldInfo)_fieldInfo;
      LyObjectList previousContext = areaController.getContext();
      LySetBehaviorInterface behavior = _setController.getSetBehavior();
      LyObjectList context = behavior.getRelationContext(_setController,relationField);
      if (context == null && getObject() != null)
      {
         // relation has not object list context
         context = new LySimpleObjectList(getObject());
      }
      // The context is replaced only when exactly one side is null or the two lists differ; an
      // equal context still reloads the rows through reset.
      if (context == null && previousContext != null ||
          context != null && previousContext == null ||
          context != null && previousContext != null && !context.equals(previousContext))
      {
         areaController.setContext(context);
      }
      else
      {
         // reset relation
         _areaController.reset();
      }
   }

   @Override
   protected LyAreaController changeAreaFromTypeChange(Object newValue)
   {
      // List relation view is unchanged when the type is changed
      return _areaController;
   }

   @Override
   public boolean checkIfModified()
   {
      LyObject object = _setController.getObject();
      LyObject model = _setController.getModel();

      // A missing object or model counts as a null value, and equality is judged by the array
      // field.
      Object newValue = object == null ? null : object.getValue(_array);
      Object oldValue = model == null ? null : model.getValue(_array);

      boolean modified = !_array.equals(oldValue,newValue);

      return modified;
   }

   public LyArrayFieldInfo getArray()
   {
      return _array;
   }

   @Override
   public void updateFieldItem(Object newValue,Object oldValue,boolean propagate)
   {
      // In consult mode the parent handles the item; otherwise the two-argument overload runs and
      // its result replaces newValue for the steps below.
      if (_setController.isConsult(_array))
      {
         super.updateFieldItem(newValue,oldValue,propagate);
      }
      else
      {
         newValue = updateFieldItem(newValue,oldValue);
      }

      if (propagate)
      {
         // propagate value changes
         if (!_array.equals(newValue,oldValue))
         {
            propagate(newValue);
         }
         else
         {
            propagate = false;
         }
      }

      setState((short)0);

      // update view
      if (propagate)
      {
         LyFieldItem fieldItem = getFieldItem();
         fieldItem.setFieldValue(newValue);
      }

      // save modify date
      setLastModified(new Date().getTime());
   }
}
