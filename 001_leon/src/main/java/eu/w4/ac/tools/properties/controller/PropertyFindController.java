/*
 * Filters the field list of a find form: plain fields are kept, while each field marked as
 * per-language data is kept only if its language object is in the workspace of the controller two
 * levels up. The field's name is read as an option of the lang_name choice, and that option's
 * index becomes the key of a lang_cls object.
 */
package eu.w4.ac.tools.properties.controller;

import leon.app.LySession;
import leon.control.LyCompoundAreaController;
import leon.control.LyController;
import leon.control.LyFindController;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyWorkSpace;
import leon.info.LyAction;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoList;

public class PropertyFindController extends LyFindController
{
  public PropertyFindController(LySession session, LyController parent, LyAction action, LyClassInfo classInfo, LyObjectList context)
  {
    super(session, parent, action, classInfo, context);
  }
  
  public LyInfoList<LyFieldInfo> getFields()
  {
    LyInfoList<LyFieldInfo> result = super.getFields();
    // A null list from the base class is returned as is.
    if (result == null)
      return result;
    
    LyInfoList<LyFieldInfo> fields = new LyInfoList<LyFieldInfo>(false);
    // get context
    LyCompoundAreaController parentController = (LyCompoundAreaController)getParent().getParent();
    LyWorkSpace parentContext = parentController.getContext();
    
    LyClassInfo langCls = getClassInfo("lang_cls");
    LyChoiceFieldInfo langNameField = (LyChoiceFieldInfo)langCls.getFieldInfo("lang_name");
    for(int i = 0; i < result.getSize(); i++) {
      LyFieldInfo fieldInfo = result.getInfo(i);
      if (!fieldInfo.hasMark("MARK_LANG_DATA_FIELD_LOCAL")) // field is a normal field : display it
        fields.addInfo(fieldInfo);
      else {
        String langName = fieldInfo.getName();
        short langIndex = langNameField.getChoiceOptionIndex(langName);
        // The key is the option index in decimal. For example, a field named like the option at
        // index 3 looks up lang_cls with the key "3".
        LyObjectId langId = new LyObjectId(langCls, new StringBuilder().append(langIndex).toString());
        LyObject lang = langId.getLogicalObject();
        if (lang != null && parentContext != null && parentContext.contains(lang)) {
          // display only the fields of languages present in the parent context
          fields.addInfo(fieldInfo);
        }
      }
    }
    return fields;
  }
}
