/*
 * Checks the rows of an import table before they are applied, and builds the table's title and its
 * error-line message. checkFields walks each imported object and each field of the import view
 * class, and maps each view field to its field on the container class. It lets the import behavior
 * check that field. It then rejects composition relations whose targets overlap those of another
 * object, found either in the data source cache or later in the same list. For an existing object
 * that lacks a value in a non-optional field, it copies the existing value onto the import object.
 */
package leon.app.behavior;

import java.util.BitSet;
import java.util.Vector;

import leon.app.behaviorinterface.LyImportTableBehaviorInterface;
import leon.control.LyAreaController;
import leon.control.LyImportTableController;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyRelationValue;
import leon.data.LyValue;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoList;
import leon.info.LyRelationFieldInfo;
import leon.info.LyStructFieldInfo;
import leon.misc.LyEnvironment;

public class LyImportTableBehavior extends LyTableBehavior
  implements LyImportTableBehaviorInterface
{
  //{{FACTORY
  public static final String __VERSION = "$Id: LyImportTableBehavior.java 28984 2010-12-22 15:45:10Z devuser1 $";


  /**
   * Returns the first error message found, or null when every check passes or when the controller
   * is not in OLD_IMPORT mode. While it runs, it may fill import objects with values taken from
   * their real counterparts.
   */
  public String checkFields(LyImportTableController controller, LyObjectList objects)
  {
    if(!controller.OLD_IMPORT)
      return null;
    
    LyEnvironment environment = controller.getEnvironment();
    LyClassInfo classInfo = controller.getClassInfo(); // classe import (vue)
    LyClassInfo realClassInfo = controller.getRealClassInfo(); // classe conteneur
    int nFields = classInfo.getFieldInfoCount();
    LyInfoList<LyFieldInfo> fields = controller.getFields();
    for(int i = 0; i < objects.getSize(); i++)
    {
      LyObject object = objects.getObject(i);
      for(int j = 0; j < nFields; j++)
      {
        LyFieldInfo realFieldInfo = null;
        LyFieldInfo fieldInfo = classInfo.getFieldInfo(j);
        // Struct view field ids are two characters longer than the container field id, and those
        // leading characters are dropped for the lookup; for example, an id "s_abc" would look up
        // "abc".
        if(fieldInfo instanceof LyStructFieldInfo)
          realFieldInfo = realClassInfo.getFieldInfo(fieldInfo.getId().substring(2));
        else
          realFieldInfo = controller.checkRealFieldInfo(fieldInfo);
        LyValue fieldValue = object.getFieldValue(fieldInfo);
        // A null real object takes the new-object branch below, where not-null checks apply; a
        // non-null one takes the copy branch.
        LyObject realObject = controller.getRealObject(object);
        if(realObject == null || realObject != null && controller.getFields().contains(fieldInfo))
        {
          LyImportBehavior behavior = controller.getImportBehavior();
          // The value is passed only when the field is among the imported fields, so the import
          // behavior receives null for any field the import does not supply.
          String err = behavior.checkImportedObjectField(controller, object, realObject, fieldInfo, controller.getFields().contains(fieldInfo) ? fieldValue : null);
          if(err != null)
            return err;
        }

        // fieldValue is read again against the imported field set, so a field outside that set is
        // handled as empty even when the object holds a value for it.
        if(fields.contains(fieldInfo))
          fieldValue = object.getFieldValue(fieldInfo);
        else
          fieldValue = null;

        if (fieldValue!= null && fieldValue.getValue()!= null )
        {
          // verification sur les valeurs
          if(fieldInfo instanceof LyRelationFieldInfo && ((LyRelationFieldInfo)fieldInfo).getType()==LyRelationFieldInfo.Type.COMPOSITION)
          {
            LyRelationValue relationValue = (LyRelationValue)fieldValue;
            // verification avec les elements du cache
            Vector<Object> objs = classInfo.getDataSource().getCache().getObjects();
            // Each cached object other than this one is compared; if both composition values share
            // a target id, the duplicate error names both objects and the field.
            for(int k=0; k<objs.size(); k++)
            {
              LyObject aImportObject = (LyObject)objs.get(k);
              if(!object.equals(aImportObject))
              {
                LyRelationValue aImportRelationValue = (LyRelationValue)aImportObject.getFieldValue(fieldInfo);

                if (intersection(relationValue, aImportRelationValue)!=null)
                return environment.getMessage("LY_ER_IMPORT_STRUCT_DUPLICATE", new Object[] {controller.getName(object), controller.getName(aImportObject), fieldInfo.getName()});
              }
            }
            // verification avec les prochain objets importes
              for(int k = i+1; k < objects.getSize(); k++)
              {
                LyObject aNextImportObject = objects.getObject(k);
                LyRelationValue aNextImportRelationValue = (LyRelationValue)aNextImportObject.getFieldValue(fieldInfo);

                if (intersection(relationValue, aNextImportRelationValue)!=null)
                  return environment.getMessage("LY_ER_IMPORT_STRUCT_DUPLICATE", new Object[] {controller.getName(object), controller.getName(aNextImportObject), fieldInfo.getName()});
              }
          }
        }
        else if(realObject == null)
        {
          if(realFieldInfo.hasMark(LyFieldInfo.MARK_NOT_NULL) && realFieldInfo.getDefaultValue() == null)
            return environment.getMessage("LY_ER_IMPORT_NOTNULL_FIELD", realFieldInfo.getName(), controller.getName(object), realClassInfo.getName());
        } else if(!realFieldInfo.hasMark(LyFieldInfo.MARK_OPTIONAL))
        {
          LyValue value = realObject.getFieldValue(realFieldInfo);
          //recuperation de la valeur sur l'objet
          if(fieldInfo instanceof LyStructFieldInfo)
          {
            String importStructClassInfoName = ((LyStructFieldInfo)fieldInfo).getClassInfo(0).getId();
            if(((LyRelationValue)value).getValue() != null)
              value = new LyRelationValue((LyStructFieldInfo)fieldInfo, importStructClassInfoName + "\\" + ((LyRelationValue)value).getName() );
            else
              value = new LyRelationValue((LyStructFieldInfo)fieldInfo, (LyObject)null);
          }
          object.setFieldValue(value);
        }
      }
    }
    return null;
  }

  /**
   * Appends the object count of the table content, in parentheses, to the inherited title; with no
   * content the count is 0, and with 3 rows it is the LY_OBJECTS_COUNT message for 3.
   */
  public String getTitle(LyAreaController areaController, LyAction action)
  {
    LyImportTableController importTableController = (LyImportTableController)areaController;
    String result = super.getTitle(areaController, action);
    LyEnvironment environment = importTableController.getEnvironment();
    LyObjectList content = importTableController.getContent();
    int nbObjects = content == null ? 0 : content.getSize();
    String message = environment.getMessage("LY_OBJECTS_COUNT", new Integer(nbObjects));
    result = result + " (" + message + ")";
    return result;
  }
  
  /**
   * Collects the set bit indexes in ascending order, separated by commas, and passes them with
   * their count to LY_ER_IMPORT_LINES_ERROR; bits 2, 5 and 7 give the count 3 and the text "2, 5,
   * 7". A null or empty set returns null.
   */
  public String getErrorLinesMessage(LyImportTableController controller, BitSet errorLines)
    {
      if(errorLines == null || errorLines.isEmpty())
        return null;
      StringBuffer buffer = new StringBuffer();
      // length() is one past the highest set bit, so the loop ends right after the last error
      // line.
      int n = errorLines.length();
      for(int i = 0; i < n; i++)
      {
        if(!errorLines.get(i))
          continue;
        if(buffer.length() > 0)
          buffer.append(", ");
        buffer.append(i);
      }

      LyEnvironment env = controller.getEnvironment();
      String message = env.getMessage("LY_ER_IMPORT_LINES_ERROR", new Integer(errorLines.cardinality()), buffer);
      return message;
    }
  
  //}}


  protected static Vector<LyObjectId> intersection(LyRelationValue value1, LyRelationValue value2)
  {
    // Returns the ids of value1 whose names match an id name in value2, or null when either value
    // is null or nothing matches. An id of value1 that matches two ids of value2 is added twice.
    if(value1.isNull() || value2.isNull())
      return null;
    Vector<LyObjectId> result = new Vector<LyObjectId>();
    for(int i = 0; i < value1.getValueCount(); i++)
    {
      for(int j = 0; j < value2.getValueCount(); j++)
      {
        if(value1.getObjectId(i).toName().equals(value2.getObjectId(j).toName()))
          result.add(value1.getObjectId(i));
      }
    }
    if(!result.isEmpty())
      return result;
    return null;

  }



}
