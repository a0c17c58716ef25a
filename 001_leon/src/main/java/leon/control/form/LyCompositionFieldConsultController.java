/*
 * Displays the object held by a relation field inside a consultation form through a nested area
 * controller. getAreaController builds that controller once through buildAreaController. That
 * method picks an action from the consult behavior or from the field type's consult action,
 * invokes it on the relation's object list and registers the result with the form. With a file
 * builder, the form field's item is then replaced by the area's component. updateValue passes each
 * new object to the area as its context, and a change of class goes through
 * changeAreaFromTypeChange. For field-tag relations, that method rebuilds the area, swaps its
 * panel in the parent area and selects the matching type link.
 */
package leon.control.form;

import leon.app.LySession;
import leon.app.behaviorinterface.LyConsultBehaviorInterface;
import leon.control.LyAreaController;
import leon.control.LyConsultController;
import leon.control.LyFormController;
import leon.control.builder.LyBuilder;
import leon.control.builder.LyFileBuilder;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyRelationValue;
import leon.data.LySimpleObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyInfoList;
import leon.info.LyRelationFieldInfo;
import leon.misc.LyEnvironment;
import leon.view.LyArea;
import leon.view.LyAreaBase;
import leon.view.LyComponent;
import leon.view.LyFormField;
import leon.view.LyRelation;

public class LyCompositionFieldConsultController extends LyFieldConsultController
{
   public static final String __VERSION = "$Id: LyCompositionFieldConsultController.java 28832 2010-12-08 08:27:37Z devuser $";

   protected LyAreaController _areaController;

   public LyCompositionFieldConsultController(LyFormController parent,
         LyRelationFieldInfo fieldInfo)
   {
      super(parent,fieldInfo);
   }

   //---------- VALUE ---------------
   @Override
   protected void updateValue(Object newValue, Object oldValue)
   {
      // Values arriving before the area exists are ignored; the area reads the object itself when
      // it is built.
      if (_areaController == null)
      {
         return;
      }

      LyObject newObject = newValue != null ? ((LyObjectId)newValue).getLogicalObject() : null;
      LyObject oldObject = oldValue != null ? ((LyObjectId)oldValue).getLogicalObject() : null;

      // For the same object, the update is skipped unless the area is a form controller that still
      // shows no object; in that case the context is set again so the empty form gets filled.
      if (newObject == oldObject)
      {
         if (!(_areaController instanceof LyFormController))
         {
            return;
         }
         if (((LyFormController)_areaController).getObject() != null)
         {
            return;
         }
      }

      if (newObject != null)
      {
         // A class mismatch goes through the type change; if the same controller comes back (for
         // example a relation not from a field tag), it still receives the new object.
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
         // A null value clears the area's context.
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
      // Only the file builder layout swaps the field item for the area's component; a warning is
      // logged when the declared item already has panels, because those panels are replaced.
      if (builder instanceof LyFileBuilder && _areaController != null)
      {
         LyFormField formField = getFormField();
         if (formField != null && !_fieldInfo.fromFieldTag())
         {
            LyComponent component = formField.getFieldItem();
            if (component instanceof LyArea && ((LyArea)component).getPanelCount() > 0)
            {
               LyEnvironment environment = getEnvironment();
               LyAction action = _areaController.getAction();
               environment.logWarning("BF AppEngine : action " +
                     action + " should have its own specific view if needed");
            }

            LyArea area = (LyArea)_areaController.getComponent();
            formField.setFieldItem(area);

            _areaController.initialize();
         }
      }

      return _areaController;
   }

   protected LyAreaController buildAreaController(boolean typeChanged)
   {
      // Without any field type no area can be built, and callers receive null.
      if (_fieldType == null)
      {
         _fieldType = getFieldType();
         if (_fieldType == null)
         {
            return null;
         }
      }
      LyConsultBehaviorInterface behavior = (LyConsultBehaviorInterface)getBehavior();
      LyAction action = behavior.getAction((LyConsultController)_formController,(LyRelationFieldInfo)_fieldInfo,_fieldType);
      if (action == null)
      {
         action = _fieldType.getActionWithId(LyAction.ID_CONSULT);
         if (action == null)
         {
            return null;
         }
      }

      LyClassInfo classInfo = getClassInfo();
      LyObject object = getObject();
      LyObjectList list = null;
      // The relation's list is used only when the object's class holds the field; otherwise an
      // empty list is passed, so the action always gets a list.
      if (object != null && classInfo.contains(_fieldInfo))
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

      LySession session = getSession();
      _areaController = (LyAreaController)session.invokeAction(_formController,action,_fieldType,list,false);

      if (_areaController != null)
      {
         _areaController.setViewController(_formController.getViewController());
      }

      _formController.addAreaController(_areaController);

      return _areaController;
   }

   protected LyAreaController changeAreaFromTypeChange(Object newValue)
   {
      LyRelationFieldInfo relationField = (LyRelationFieldInfo)_fieldInfo;
      // Only relations coming from a field tag rebuild their area; all others keep the current
      // one.
      if (relationField.fromFieldTag())
      {
         if (((LyObjectId)newValue).getClassInfo() != _areaController.getClassInfo())
         {
            _fieldType = ((LyObjectId)newValue).getClassInfo();

            LyArea oldArea = (LyArea)_areaController.getComponent();
            LyArea parentArea =   (LyArea)oldArea.getParent();

            // The old controller is freed from the form before the replacement is built with
            // typeChanged set. The new area is initialized without scrolling or a label, then put
            // into the old panel's place in the parent area.
            _areaController.free(_formController);

            _areaController = buildAreaController(true);
            LyArea newArea = (LyArea)_areaController.getComponent();

            LyComponent areaChild = newArea.getChild(0);
            newArea.setScrolling(LyAreaBase.Scrolling.NO);
            setAreaNoScroll(areaChild);
            newArea.setLabel(null);

            _areaController.initialize();

            parentArea.removePanel(oldArea);
            parentArea.addPanel(newArea);

            LyAction action = getAction();

            // select the link matching the new type in the type relation,
            // except for a consultation action
            if (!action.getRoot().getId().equals(LyAction.ID_CONSULT))
            {
               LyComponent component = parentArea.getParent();
               if (component != null && component instanceof LyFormField)
               {
                  LyFormField formField = (LyFormField)component;
                  LyRelation typeRelation = formField.getRelation();
                  if (typeRelation == null)
                  {
                     // Without a type relation the new controller is returned and no link is
                     // selected.
                     return _areaController;
                  }
                  // The first link whose id equals the new class id is selected; if none matches,
                  // the selection stays as it is.
                  int nl = typeRelation.getLinkCount();
                  for(int i = 0; i < nl; i++)
                  {
                     String newClassInfoId = ((LyObjectId)newValue).getClassInfo().getId();
                     if (typeRelation.getLink(i).getId().equals(newClassInfoId))
                     {
                        typeRelation.selectLink(i,true);
                        break;
                     }
                  }
               }
            }
         }
      }

      return _areaController;
   }


   //---------- field type ---------------
   public LyClassInfo getFieldType()
   {
      LyClassInfo classInfo = getClassInfo();
      LyRelationFieldInfo relation = (LyRelationFieldInfo)_fieldInfo;
      LyClassInfo fieldType = null;

      LyObject object = getObject();
      // The class of the current value has priority when the object's class holds the relation and
      // the value is set.
      if (object != null && classInfo.contains(relation))
      {
         LyRelationValue relationValue = object.getRelationValue(relation);
         if (relationValue != null && relation != null)
         {
            LyObjectId objectId = (LyObjectId)relationValue.getValue();
            if (objectId != null)
            {
               LyClassInfo newClassInfo = objectId.getClassInfo();
               fieldType = newClassInfo;
            }
         }
      }

      // Fallback example: for class infos [A abstract, B, C] the result is B; if all are abstract,
      // the loop ends holding the last one; an empty list gives null.
      if (fieldType == null)
      {
         // Search for first not abstract type
         LyInfoList<LyClassInfo> fieldTypes = relation.getClassInfos();
         int index = 0;
         int nClassInfos = fieldTypes.getSize();
         if (index < nClassInfos)
         {
            fieldType = fieldTypes.getInfo(index++);
            while(fieldType != null && fieldType.isAbstract() && index < nClassInfos)
            {
               fieldType = fieldTypes.getInfo(index++);
            }
         }
      }

      return fieldType;
   }
}
