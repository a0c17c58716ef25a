/*
 * Validates that the "tabaction_actions" relation of an object being saved holds at least two
 * values. When no new value is given for that field, or the relation has two or more entries, it
 * returns 0. Otherwise it records a level-2 error and returns 2.
 */
package eu.w4.ac.control;

import leon.data.LyError;
import leon.data.LyObject;
import leon.data.LyRelationValue;
import leon.data.LyValue;
import leon.data.LyValueSet;
import leon.data.datainterface.LyClassControl;
import leon.info.LyControl;
import leon.info.LyFieldInfo;
import leon.info.misc.LyArgument;

public class TabActionControl implements LyClassControl
{

  public short validate(LyControl control, LyObject object, LyValueSet newValues, LyArgument args[])
  {
    LyFieldInfo fieldInfo = object.getClassInfo().getFieldInfo("tabaction_actions");

    LyValue v = newValues == null ? null : newValues.getFieldValue(fieldInfo);
    if (v == null)
    {
      return 0;
    }
    if (v != null && !v.isNull() && ((LyRelationValue) v).getValueCount() >= 2)
    {
      return 0;
    }

    // moins de 2 actions : erreur, sauf si elle est deja signalee
    if (object.getErrorLevel(fieldInfo) != 2)
    {
      String[] arguments = new String[]
      { fieldInfo.getName(), "2" };
      LyError error = new LyError((short) 2, "LY_ER_RELATION_MIN", arguments, fieldInfo, object, fieldInfo);
      object.addError(error);
      return 2;
    }
    else
    {
      return 0;
    }

  }
}
