package eu.w4.ac.behavior.form.classes;

import eu.w4.ac.behavior.form.InfoBehavior;
import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.dataBuilder.command.GBuilderPreviewCommand;
import eu.w4.ac.src.actions.Parameter_cls;
import eu.w4.ac.src.classes.Classinfo_cls;
import eu.w4.ac.src.fields.Fieldinfo_cls;
import eu.w4.ac.src.infos.Info_cls;
import eu.w4.ac.src.infos.Objectinfo_cls;
import eu.w4.ac.tools.info2java.LyJavaWriter;
import eu.w4.ac.util.StudioUtils;
import eu.w4.ac.wizard.controller.ActionWizardController;

import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyCreateController;
import leon.control.LyDeleteController;
import leon.control.LySetController;
import leon.control.LyTableController;
import leon.control.LyTreeController;
import leon.control.form.LyTextFieldSetController;
import leon.data.LyClass;
import leon.data.LyClassWorkSpace;
import leon.data.LyContext;
import leon.data.LyDataSource;
import leon.data.LyFieldInfoValue;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyRelationValue;
import leon.data.LyResponse;
import leon.data.LySimpleObjectList;
import leon.data.LyValue;
import leon.data.LyValueSet;
import leon.data.LyWorkSpace;
import leon.info.LyAction;
import leon.info.LyChartInfo;
import leon.info.LyChoiceOption;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterExpression;
import leon.info.LyInfoDataList;
import leon.info.LyInfoList;
import leon.info.LyPreference;
import leon.info.LyProject;
import leon.info.LyRelationFieldInfo;
import leon.info.LyRoute;
import leon.info.LySort;
import leon.info.LyTextFieldInfo;
import leon.info.LyUnit;
import leon.info.LyUnits;
import leon.info.location.LyLocation;
import leon.info.misc.LyData;
import leon.info.misc.LyFieldBean;
import leon.info.misc.LyFieldGroup;
import leon.info.misc.LyFieldTab;
import leon.misc.LyEnvironment;
import leon.view.LyFieldItem;
import leon.view.LyFormField;
import leon.view.LyText;
import leon.view.event.LyActionDemand;
import leon.view.event.LyDemand;

public class ObjectInfoClassBehavior extends InfoBehavior {

  private LyValueSet _addedStringValue;

  public static String getPrefix(LyClassInfo p_classinfo) {
    LyClass  objClass = p_classinfo.getPeerClass();
    if (objClass == null) {
      if (p_classinfo.getId().equals("commonFieldInfo_cls")
        ||p_classinfo.getId().equals("fieldinfo_cls")
        ||p_classinfo.getId().equals("typedfield_cls")) {
        return  "FLD";
      }
      else if (p_classinfo.getId().equals("optionItem_cls")) {
        return  "OPT";
      }
      else {
        System.err.println("Warning : Unknown prefix for class " + p_classinfo);
        return null;
      }
    }
    Class<?>    infoClass = objClass.getObjectClass();
    if (infoClass == LyProject.class)
      return  "PRJ";
    if (infoClass == LyClassInfo.class)
      return  "CLS";
    if (LyFieldInfo.class.isAssignableFrom(infoClass))
      return  "FLD";
    if (LyAction.class.isAssignableFrom(infoClass))
      return  "ACT";
    if (infoClass == LyFieldGroup.class)
      return  "GROUP";
    if (infoClass == LyFieldTab.class)
      return  "TAB";
    if (infoClass == LyFilter.class)
      return  "FILTER";
    if (infoClass == LySort.class)
      return  "SORT";
    // an option or a group of options (optionItem_cls, bound to their superclass LyChoiceItem)
    if (infoClass == LyChoiceOption.class || infoClass == leon.info.LyChoiceItem.class)
      return  "OPT";
    if (LyLocation.class.isAssignableFrom(infoClass))
      return  "LOC";
    if (infoClass == LyUnit.class)
      return  "UNIT";
    if (infoClass == LyUnits.class)
      return  "UNITS";
    if (infoClass == LyChartInfo.class)
      return  "CHART";
    if (infoClass == LyPreference.class)
      return  "PREF";
    if (infoClass == LyRoute.class)
      return  "ROUTE";
    System.err.println("Warning : Unknown prefix for class " + infoClass);
    return null;
  }

  /** Makes the string key of a field of an object.
    *
    * <p>The string key is composed by a prefix, the name of the field
    *     and the objectinfo id of the object, from which the current
    *     application id is removed.</p>
    *
    * <p>The prefix depends on the class of the object (FLD for fields for
    *    example), unless the class defines a specific string prefix.</p>
    */
  public static String getStringKey(LyClassInfo classinfo, String field, String objectinfo_id) {
    LyObjectId appli = SessionBehavior.getCurrentApplication();
    String id = appli.toString();
    String prefix = getPrefix(classinfo);

    if (!objectinfo_id.equals(id) && objectinfo_id.startsWith(id))
      objectinfo_id = objectinfo_id.substring(id.length());

    // objectinfo_id is not a good string id
    objectinfo_id = LyJavaWriter.getJavaId(objectinfo_id);

    int stringsMark = LyClassInfo.getMark("STRING_PREFIX");

    // See if we have specific string prefix
    if (classinfo.hasMark(stringsMark)) {
      String classPrefix = null;
      LyEnvironment env = classinfo.getEnvironment();
      if (classinfo.getSuperClass() != null &&
          classinfo.getSuperClass().hasMark(stringsMark))
        // Use super class prefix
        classPrefix = env.getEnv(classinfo.getSuperClass().getId().toUpperCase() +"_SP");
      else
        // Use current class prefix
        classPrefix = env.getEnv(classinfo.getId().toUpperCase() +"_SP");

      if (classPrefix != null && classPrefix.trim().length() > 0) {
        prefix = classPrefix.trim();
        
      }
    }

    String key;
    if (prefix == null)
      key = field;
    else if (!prefix.endsWith("_"))
      key = prefix + '_' + field;
    else
      key = prefix + field;
    if (objectinfo_id != null)
      key += '_' + objectinfo_id;

    return key;
  }

  public void addNewString(LyFieldInfo field, String key) {
    if (_addedStringValue == null)
      _addedStringValue = new LyValueSet();
    _addedStringValue.addValue(field, key);
  }

  public void removeNewString(LyFieldInfo field) {
    if (_addedStringValue != null)
      _addedStringValue.removeValue(field);
  }

  public String getCurrentKey(LyFieldInfo field) {
    if (_addedStringValue == null)
      return null;
    LyValue val = _addedStringValue.getFieldValue(field);
    if (val == null)
      return null;
    return val.getString();
  }

  @Override
  public void propagate(LySetController p_set, LyFieldInfoValue p_newValue) {
    if (p_newValue == null)
      return;

    LyFieldInfo field = p_newValue.getFieldInfo();
    LyFieldBean bean = field.getFieldBean(LyAction.ID_CREATE);
    if (bean != null) {
      // The field has a creation bean
      // check if the view shows the field
      LyFormField formfield = p_set.getFormField(field);
      if (formfield == null)
        return;
      if (formfield.getParent() == null) {
        // No view, so default propagation
        super.propagate(p_set, p_newValue);
        return;
      }
      LyFieldItem item = formfield.getFieldItem();
      if (!(item instanceof LyText)) {
        // No string field view, so default propagation
        super.propagate(p_set, p_newValue);
        return;
      }
      super.propagate(p_set, p_newValue);
    }
    else
      // Default propagation
      super.propagate(p_set, p_newValue);
  }

  @Override
  public short checkNewValue(LySetController controller, LyFieldInfoValue newValue) {
    LyFieldInfo field = newValue == null ? null : newValue.getFieldInfo();
    if (field != null && field.getId().equals("info_id")) {
      // This is a info id, test that number can not be used.
      if (newValue != null && !newValue.isNull()) {
        try {
          Double.parseDouble((String)newValue.getValue());
          String msg = controller.getEnvironment().getMessage("ERR_ID_NUMBER_OBJECT");
          controller.showError(msg);
          return 1;
        } catch (Exception e) {
          // Correct, we do not want have a double
        }
      }
    }
    return super.checkNewValue(controller, newValue);
  }

  @Override
  public String[] getAutoCompletionValues(LySetController p_controller, LyTextFieldInfo p_fieldinfo) {
    String[] result = super.getAutoCompletionValues(p_controller, p_fieldinfo);
    if (result == null || result.length == 0)
      return null;
    
    int string_creation_mark = LyFieldInfo.getMark("STRING_CREATION");
    Vector<String> values = new Vector<String>();
    int n = result.length;
    
    for (int i = 0; i < n; i++) {
      if (p_fieldinfo.hasMark(string_creation_mark))
        result[i] = StudioUtils.translateString(p_controller.getEnvironment(), result[i]);
      if (!values.contains(result[i]))
        values.addElement(result[i]);
    }
    n = values.size();
    Collections.sort(values);
    result = new String[n];
    for (int i = 0; i < n; i++)
      result[i] = values.elementAt(i);
    return result;
  }

  @Override
  public short controlNewValue(LySetController controller, LyFieldInfoValue newValue) {
    if (!controller.isCreation()) {
      LyFieldInfo field = newValue.getFieldInfo();
      int string_creation_mark = LyFieldInfo.getMark("STRING_CREATION");

      if (field.hasMark(string_creation_mark)) {
        LyObject object = controller.getObject();
        if (object == null)
          return -1;
        String oldKey = (String) object.getValue(field);
        if (oldKey != null) {
          String oldValue = SessionBehavior.getString(oldKey, true);
          if (oldValue != null && oldValue.equals(newValue.getValue()))
            return -1;
        }
        // an object with no name left with none (a class shows its id there: emptied, it is refused as mandatory)
        else if (newValue.isNull() && getValue(controller, field) == null)
          return -1;
      }
    }
    return super.controlNewValue(controller, newValue);
  }


  /**
   * Get parent object for newly created object
   */
  protected LyObject getTargetParent(LySetController set) {
    LyObject target = set.getObject();
    LyObject targetParent = null;
    if (target != null) {
      // This is creation or modification, use the parent of the target
      LyObjectId oid = ((Objectinfo_cls) target).getInfo_parent();
      if (oid != null)
        targetParent = oid.getLogicalObject();
    }

    if (targetParent == null) {
      // We haven't found target parent, deduce it from context
      LyObjectList list = set.getContext();
      LyController parentController = set.getParent();
      if (parentController != null && parentController instanceof ActionWizardController) {
        ActionWizardController awc = (ActionWizardController) parentController;
        LyController ppc = awc.getParent().getParent();
        LyWorkSpace parentContext = null;
        if (ppc instanceof LyTableController)
          parentContext = ((LyTableController) ppc).getContext();
        if (parentContext == null || parentContext.isEmpty()) {
          if (list == null || list.isEmpty()) {
            // Use current project
            targetParent = ((LyObjectId)set.getSession().getValue("$PROJECT")).getLogicalObject();
          }
          else
            targetParent = list.getObject(0);
        }
        else {
          // Use older context to find parent
          targetParent = parentContext.getObject(0);
        }
      }
    }
    return targetParent;
  }

  protected void addTranslations(LySetController set, LyValueSet values) {
    LyClassInfo classInfo = set.getClassInfo();
    LyObject target = set.getObject();
    LyObject targetParent = getTargetParent(set);

    updateValues(set, target, targetParent, classInfo, values, _addedStringValue,
                 set.getControllerContext(), set.isCreation());
  }

  public static LyValueSet updateValues(LyController controller, LyObject target, LyObject targetParent, LyClassInfo classInfo,
      LyValueSet values, LyValueSet translatedValues, LyContext context, boolean isCreation) {
    Map<LyFieldInfo,String>newValues = new HashMap<LyFieldInfo, String>();
    int string_creation_mark = LyFieldInfo.getMark("STRING_CREATION");
    LyInfoList<LyFieldInfo> idFields = classInfo.getIdFieldInfos();
    LyFieldInfo idField = idFields.getInfo(0);

    for (int i = 0; i < values.getSize(); i++) {
      LyValue value = values.getFieldValue(i);
      LyFieldInfo fieldInfo = (LyFieldInfo) value.getField();
      if (fieldInfo.hasMark(string_creation_mark)) {
        String stringValue = (String) value.getValue();
        if (translatedValues != null && translatedValues.contains(fieldInfo)) {
          // String has already been created
          String stringKey = (String) translatedValues.getFieldValue(fieldInfo).getValue();
          String oldVal = SessionBehavior.getString(stringKey);
          if (oldVal == null)
            SessionBehavior.putString(stringKey, stringValue, context);
          else
            SessionBehavior.updateString(stringKey, stringValue, controller.getSession(), context);
          value.setValue(stringKey);
        }
        else if (stringValue != null && stringValue.length() > 0) {

          // Is it modification of string
          if (!isCreation) {
            String stringKey = null;
            if (target != null) {
              // We are in modification case, is there an old value
              LyValueSet oldValues = target.getOldValues();
              if (oldValues != null && oldValues.contains(fieldInfo))
                stringKey = (String) oldValues.getFieldValue(fieldInfo).getValue();
              if (stringKey == null)  {
                LyValue oldFieldValue = target.getFieldValue(fieldInfo);
                if (oldFieldValue != null) {
                  LyValue idValue = values.getFieldValue(idField);
                  
                  if (idValue == null) {
                    stringKey = (String) oldFieldValue.getValue();
                  }
                  // if idValue != null this means that id field (basically  "_id") was modified 
                  // don't forget to update key using this new Id -> new MenuOrGroup/FieldGroup should be created
                }
              }
            }

            if (stringKey != null) {
              // Yes, so update translation inplace
              LyObjectList objects = SessionBehavior.getObjectsFromResources(stringKey,true);
              String key = SessionBehavior.getGroupOrMenuKey(stringValue,stringKey,targetParent,classInfo);
              if (key != null) {
                // Update the stringkey for commit, do not translate it but put a reference
                // on a menu object, whose id has to be the key
                stringKey = key;                
              } else  {
              SessionBehavior.updateString(stringKey, stringValue, controller.getSession(), context);
              }
              value.setValue(stringKey);
              // If is a menu group the name has to be update
              SessionBehavior.checkTranslatedName(stringKey, stringValue, controller.getSession(), context, objects);
              continue;
            }
          }

          // Creation of a new string
          String stringKey = null;
          String idValue;
          if (isCreation) {
            value = values.getFieldValue(idField);
            idValue = value.getValue().toString();
          }
          else {
            value = values.getFieldValue(idField);
            if (value != null)
              idValue = value.getValue().toString();
            else
              idValue = target.getObjectId().toString();
          }
          String field = (String) fieldInfo.getData("xmlname");
          stringKey = getStringKey(classInfo, field, idValue);

          // Check that there is no yet existing key
          String val = SessionBehavior.getString(stringKey);

          if (val == null) {
            String key = SessionBehavior.getGroupOrMenuKey(stringValue, stringKey, targetParent, classInfo);
            if (key == null) {
              // No yet existing key, so creation
              SessionBehavior.putString(stringKey, stringValue, context);
            } else
              stringKey = key;
          }
          else
            SessionBehavior.updateString(stringKey, stringValue, controller.getSession(), context);

          newValues.put(fieldInfo, stringKey);
        }
      }
    }
    Iterator<LyFieldInfo> i = newValues.keySet().iterator();
    while (i.hasNext()) {
      LyFieldInfo fieldInfo = i.next();
      // Put the string keys as new string values
      values.addValue(fieldInfo, newValues.get(fieldInfo));
    }

    if (translatedValues != null && !isCreation) {
      for (int index = 0; index < translatedValues.getSize(); index++) {
        LyValue value = translatedValues.getFieldValue(index);
        if (value != null) {
            LyFieldInfo fieldInfo = (LyFieldInfo) value.getField();
            if (!values.contains(fieldInfo)) {
                // Only in modification case
                String stringKey = value.getString();
                String stringValue = (String) ((LySetController) controller).getValue(fieldInfo);
                SessionBehavior.putString(stringKey, stringValue, context);
                values.addValue(fieldInfo, stringKey);
            }
        }
      }

      return values;
    }
    return values;
  }
  
  protected void addImages(LySetController set, LyValueSet values) {
    LyClassInfo classInfo = set.getClassInfo();
    LyObject target = set.getObject();
    LyObject targetParent = getTargetParent(set);
    updateImages(set, target, targetParent, classInfo, values, set.getControllerContext(),
                 set.isCreation());
  }


  public static LyValueSet updateImages(LyController controller, LyObject target, LyObject targetParent, LyClassInfo classInfo,
      LyValueSet values, LyContext context, boolean isCreation) {
    Map<LyFieldInfo,String>newValues = new HashMap<LyFieldInfo,String>();
    int image_creation_mark = LyFieldInfo.getMark("IMAGE_CREATION");
    LyInfoList<LyFieldInfo> idFields = classInfo.getIdFieldInfos();
    LyFieldInfo idField = idFields.getInfo(0);

    LySession session = controller.getSession();
    SessionBehavior sessionBehavior = (SessionBehavior) session.getSessionBehavior();
    
    for (int i = 0; i < values.getSize(); i++) {
      LyValue value = values.getFieldValue(i);
      LyFieldInfo fieldInfo = (LyFieldInfo) value.getField();
      if (fieldInfo.hasMark(image_creation_mark)) {
        String imageValue = (String) value.getValue();
        if (imageValue != null && imageValue.length()!=0) {
          // Is it modification of image
          if (!isCreation) {
            String imageKey = null;
            if (target != null) {
              LyValueSet oldValues = target.getOldValues();
              if (oldValues != null && oldValues.contains(fieldInfo))
                imageKey = (String) oldValues.getFieldValue(fieldInfo).getValue();
              if (imageKey == null) {
                LyValue oldFieldValue = target.getFieldValue(fieldInfo);
                if (oldFieldValue != null && values.getFieldValue(idField)==null)
                    imageKey = (String) oldFieldValue.getValue();
                // if values.getFieldValue(idField) != null this means that id field (basically  "_id") was modified
                // don't forget to update key using this new Id -> new image should be created
              }
            }
            if (imageKey != null) {
              SessionBehavior.updateImage(imageKey, imageValue, controller.getSession(), context);
              value.setValue(imageKey);
              ((SessionBehavior)session.getSessionBehavior()).putStudioImage(imageKey, null);  // drop it from cache
              continue;
            }
          }
          // Creation of a new image
          String imageKey = null;
          String idValue;
          if (isCreation) {
            value = values.getFieldValue(idField);
            idValue = value.getValue().toString();
          }
          else {
            value = values.getFieldValue(idField);
            if (value != null)
              idValue = value.getValue().toString();
            else
              idValue = target.getObjectId().toString();
          }
          imageKey = getStringKey(classInfo, "IMG", idValue);
          // Check that there is no yet existing key
          String val = SessionBehavior.getString(imageKey);
          if (val == null)
            SessionBehavior.putImage(imageKey, imageValue, context);
         else
            SessionBehavior.updateImage(imageKey, imageValue, controller.getSession(), context);
          newValues.put(fieldInfo, imageKey);
          
          // Remove image from Studio Session Behavior to force reload.
          if (imageKey != null){
            sessionBehavior.putStudioImage(imageKey, null);  // drop it from cache
          }
        }
      }
    }
    Iterator<LyFieldInfo> i = newValues.keySet().iterator();
    while (i.hasNext()) {
      LyFieldInfo fieldInfo = i.next();
      // Put the image keys as new image values
      values.addValue(fieldInfo, newValues.get(fieldInfo));
    }
    return values;
  }


  /**
   * Creates a new key for a field tab's string
   * @param parent the parent object
   * @param tabName the name of the field tab
   * @return the unique string key
   */
  public static String createFieldTabStringKey(LyObject parent, String tabName) {
    String tabKey = "FLD_TAB_" + tabName;
    return createGroupOrTabStringKey(parent, tabKey, "", null, null, null);
  }
  
  /**
   * Creates a new key for a field group's string
   * @param parent the parent object
   * @param groupName the name of the field group
   * @return the unique string key
   */
  public static String createFieldGroupStringKey(LyObject parent, String groupName) {
    String groupKey = "FLD_GROUP_" + groupName;
    return createGroupOrTabStringKey(parent, groupKey, "", null, null, null);
  }
  
  /**
   * Creates a unique string key from the prefix and the suffix,
   * the id value being used as suffix when no suffix is given
   * @return the unique string key
   */
  protected static String createGroupOrTabStringKey(LyObject object, String defaultSuffix, String prefix, String idValue, String stringValue, LyClassInfo classInfo, LyFieldInfo fieldInfo) {
    
    String suffix = defaultSuffix;
    
    if (suffix == null)
      suffix = idValue;
    
    String stringKey = prefix;
    if (suffix != null && suffix.trim().length() > 0)
      stringKey += "_" + suffix;

    // Replace inner spaces and points
    
    stringKey = stringKey.replace(' ', '_');
    stringKey = stringKey.replace('.', '_');
    stringKey = stringKey.replace('\'', '_');
    
    stringKey = SessionBehavior.getUniqueStringKey(stringKey);

    return stringKey;
  }
  
  /**
   * Creates a unique string key from the prefix and the id value
   * @return the unique string key
   */
  protected static String createGroupOrTabStringKey(LyObject object, String prefix, String idValue, String stringValue, LyClassInfo classInfo, LyFieldInfo fieldInfo) {
    return createGroupOrTabStringKey(object, null, prefix, idValue, stringValue, classInfo, fieldInfo);
  }
  
  @Override
  public boolean endCreation(LyCreateController create, LyValueSet values) {
    LyClassInfo classInfo = create.getClassInfo();
    Objectinfo_cls object;
    
    try {
      object = (Objectinfo_cls)classInfo.newInstance();
      object.setValues(values);
    }
    catch (Exception e) {
      create.getEnvironment().writeException(e);
      return false;
    }
     
    LyResponse response = object.create();
    LyResponse.Status status = response.getStatus();

    if (status == LyResponse.Status.COMPLETED)
      create.setObject(object);
    if (status == LyResponse.Status.ERROR) {
      LyEnvironment environment = create.getEnvironment();
      String message = environment.getMessage("LY_ER_CREATE", classInfo.getName(),response.getError());
      create.showError(message);
    }
    if (status == LyResponse.Status.COMPLETED)
      return true;
    return false;  
  }
  
  @Override
  public boolean endSet(LySetController set, LyValueSet values) {
    boolean result = super.endSet(set, values);
    if (result) {
      LyClassInfo objectCls = set.getClassInfo();
      LyFieldInfo nameField = objectCls.getFieldInfo("objectinfo_name");
      if (values.contains(nameField)) {
        LyObject object = set.getObject();
        ((Objectinfo_cls) object).resetTranslatedName();
      }
    }
    return result;
  }

  @Override
  public void addExtraValues(LySetController set, LyValueSet values) {
    super.addExtraValues(set, values);
    addTranslations(set, values);
    addImages(set, values);
  }

  protected LyObjectList getReferences(LySession session, LyController controller, LyObject object) {
    LyApplication application = session.getApplication();
    LyClassInfo classe = object.getClassInfo();
    Hashtable<Object, LyData> datas = classe.getDatas();
    // les propriétés permettant les controles de dépendance
    if (datas == null || datas.size() == 0)
      return null;
    // deleteWarning=CL_XXX#Darbres;deleteWarning2=CL_YYY#Dzzz;...
    if (isARef(controller,object))
      // Check if it is a modification of a ref
      return null;

    LySimpleObjectList references = new LySimpleObjectList();
    Iterator<Object> it = datas.keySet().iterator();
    while (it.hasNext()) {
      String key = (String) it.next();
      if (key.startsWith("deleteWarning")) {
        Object element = datas.get(key);
        String value;
        if (element instanceof LyData)
          value = (String) ((LyData) element).getValue();
        else
          value = (String) element;
        int idx = value.indexOf('#');
        LyClassInfo targetClass = application.getClassInfo(value.substring(0, idx));
        LyFieldInfo targetField = targetClass.getFieldInfo(value.substring(idx + 1));
        LyFilter filtre = new LyFilter();
        filtre.addElement(new LyFilterExpression(targetField,
            LyFilterExpression.Condition.CONTAINS, object.getObjectId()));
        // pas de sous classe
        references.addList(new LyClassWorkSpace(session, targetClass, filtre, false));
      }
    }
    /* Si des objets ne sont reference que de facon structurelle dans la base
     * alors on les ignore afin de ne pas afficher a l'utilisateur un ecran
     * d'erreur
     */
    LySimpleObjectList meaningRefs = new LySimpleObjectList();
    // the refs which prevent object deletion
    LySimpleObjectList reallyMeaningRefs = new LySimpleObjectList();
    if (references == null || references.getSize() == 0)
      return null;

    meaningRefs.setSorted(false); // keep the deletion references unsorted, to show the references at the end
    for (int j = 0; j < references.getSize(); j++) {
      meaningRefs.addObject(getMeaningReference(session, references.getObject(j)));
    }
    for (int j = 0; j < meaningRefs.getSize(); j++) {
      LyObject ref = meaningRefs.getObject(j);

      // Exception for preview steps, preview routes
      if (ref == object || ref.getDisplayId().startsWith(GBuilderPreviewCommand.PREVIEW_PREFIX))
        continue;

      if (ref instanceof Info_cls) { // if child is a child of the object to delete, ignore it
        LyObjectId parentId = (LyObjectId) object.getValue("info_parent");
        if ((parentId != null && parentId.equals(ref.getObjectId())))
          continue;
        if (isReferenceExtendingParent(session, object, ref))
          continue;
        parentId = (LyObjectId) ref.getValue("info_parent");
        if ((parentId != null && parentId.equals(object.getObjectId())))
          continue;
        // check if the parent of ref has the same parent as object
        boolean sameParentFound = false;
        while (parentId != null && !sameParentFound) {
          LyObject parent = parentId.getLogicalObject();
          if (parent != null && parent instanceof Info_cls) {
            parentId = (LyObjectId)parent.getValue("info_parent");
            if (parentId != null && parentId.equals(object.getObjectId())) {
              sameParentFound = true;
            }
          }
          else
            parentId = null;
        }

        if (sameParentFound)
          continue;
      } else if (ref instanceof Parameter_cls) {
        // ignore parameters referencing object as a parent
        LyObjectId parentId = (LyObjectId) ref.getValue("parameter_parent");
        if (parentId == null || parentId.equals(object.getObjectId()))
          continue;
      }
      reallyMeaningRefs.addObject(ref);
    }

    int mark = LyFieldInfo.getMark("CHECK_REFERENCE");
    LyInfoList<LyFieldInfo> fields = classe.getFieldInfos(mark);
    // on recupere les references de facon recursive
    int nbFields = fields == null ? 0 : fields.getSize();
    for (int i = 0; i < nbFields; i++) {
      LyFieldInfo fieldInfo = fields.getInfo(i);
      if (fieldInfo instanceof LyRelationFieldInfo) {
        LyRelationValue relVal = object.getRelationValue((LyRelationFieldInfo) fieldInfo);

        // The relation value can be null
        if (relVal == null || relVal.isNull())
          continue;

        LyObjectList objects = relVal.getObjectList();
        int nbObj = objects == null ? 0 : objects.getSize();
        for (int j = 0; j < nbObj; j++) {
          LyObject subObject = objects.getObject(j);

          // Skip if waited parent doesn't match with the object relation parent
          LyObjectId parentId = subObject instanceof Info_cls ? (LyObjectId) subObject.getValue("info_parent") : null;
          LyObject parent = parentId != null ? parentId.getLogicalObject() : null;
          if (parent == null || !parent.equals(object))
            continue;

          LyObjectList resultList = getReferences(session, controller, objects.getObject(j));
          if (resultList != null) {
            resultList = new LySimpleObjectList(resultList); // To avoid removing object in references ...
            ((LySimpleObjectList) resultList).removeObject(object);
          }

          if (resultList != null && resultList.getSize() != 0) {
            // l'objet est reference, car on a atteint le premier
            // niveau.
            // on ajoute a la table

            if (reallyMeaningRefs == null)
              reallyMeaningRefs = new LySimpleObjectList();
            reallyMeaningRefs.addList(resultList);
            reallyMeaningRefs.addObject(subObject);
          }
        }
      }
    }

    if (reallyMeaningRefs != null && reallyMeaningRefs.getSize() != 0)
      return reallyMeaningRefs;
    return null;
  }

  /**
   * Returns true if the reference is a class inheriting from the class
   * which is the parent of the object to delete.
   */
  private boolean isReferenceExtendingParent(LySession session, LyObject objectToDelete, LyObject reference) {
    if (!(objectToDelete instanceof Info_cls)) {
      return false;
    }
    if (!(reference instanceof Classinfo_cls)) {
      return false;
    }
    LyObjectId parentId = (LyObjectId) objectToDelete.getValue("info_parent");
    LyObject parent = parentId == null ? null :parentId.getLogicalObject();
    if (parent == null || !(parent instanceof Classinfo_cls)) {
      return false;
    }
    Classinfo_cls refClass = (Classinfo_cls) reference;
    Classinfo_cls parentClass = (Classinfo_cls) parent;
    if (refClass.inheritsFrom(parentClass))
      return true;
    return false;
  }

  /**
   * Check if the object is not referenced elsewhere and return the String describing the reason why we
   * cannot delete the referenced object.
   *
   * @param delete the controller that have decided delete the object
   * @param object The object to be deleted
   * @return the reason why we cannot delete the referenced object.
   */

  @Override
  public String checkDeletion(LyDeleteController delete, LyObject object) {
    boolean error = false;

    LyEnvironment env = delete.getEnvironment();

    LySession session = delete.getSession();

    LyObjectList references = getReferences(session, delete, object);

    StringBuffer sb = new StringBuffer();
    if (references != null && references.getSize() > 0) {

      LySimpleObjectList result = new LySimpleObjectList(object);
      result.setSorted(false); // keep the deletion references unsorted, to show the references at the end
      result.addList(references);

      LyTreeController tree = new LyTreeController(delete.getSession(),
          delete.getParent(),
          delete.getApplication().getAction("warningTree"),
          null,
          result);
      tree.showView();
      error = true;
      sb.append(env.getMessage("ERR_CANNOT_DELETE_OBJECT", object.getName()));
    }
    if (error)
      return sb.toString();
    return null;
  }

    public static LyObject getMeaningReference(LySession session, LyObject ref) {
        LyClassInfo classRef = ref.getClassInfo();
        LyApplication application = session.getApplication();
        if (classRef.getId().equals("class_ref_cls")) {
          // Get the containing relation
          LyClassInfo classRelation = application.getClassInfo("relation_cls");
          LyClassWorkSpace relations = new LyClassWorkSpace(session, classRelation,false);
          for (int i =0; i < relations.getSize(); i++) {
            LyObject relation = relations.getObject(i);
            LyRelationValue val = relation.getRelationValue("relation_classes");
            if (!val.isNull() && val.getObjectList().contains(ref))
              return relation;
          }

          // Default is itself
          return ref;
        }
        if (classRef.getId().equals("parameter_cls")) {
          // Get the parent action
          LyRelationValue value = ref.getRelationValue("parameter_parent");
          if (value == null || value.getValueCount() == 0)
            return ref;
          return value.getObject(0);
        }
        //Add STEP Class
        if (classRef.getId().equals("step_cls")) {
          LyClassInfo classRoute = application.getClassInfo("route_cls");
          LyObjectList routes = ref.getList(session, classRoute);
          if (routes != null && routes.getSize() > 0) {
            return routes.getObject(0);
          }
          return ref;
        }
        //Add FEX Class
        if (classRef.getId().equals("fex_cls")) {
          LyClassInfo classFiltre = application.getClassInfo("filtre_cls");
          LyObjectList filtres = ref.getList(session, classFiltre);
          if (filtres != null && filtres.getSize() > 0) {
            return filtres.getObject(0);
          }
          return ref;
        }
        //Add SortCrit Class
        if (classRef.getId().equals("sortcrit_cls")) {
          LyClassInfo classSort = application.getClassInfo("sort_cls");
          LyObjectList tris = ref.getList(session, classSort);
          if (tris != null && tris.getSize() > 0) {
            return tris.getObject(0);
          }
          return ref;
        }
        // Default is the reference itself
        return  ref;
  }
  
  @Override
  public boolean endDeletion(LyDeleteController delete) {
    LyObject object = delete.getObject();
    boolean isARef = isARef(delete, object);
    Object peer = object.getPeer();
    if (peer != null && peer instanceof LyClassInfo) {
      LyDataSource objDataSrc = ((LyClassInfo)peer).getDataSource();
      if (objDataSrc != null) {
        objDataSrc.getApplication().removeDataSource(objDataSrc);
      }
    }
    cleanUpRelations(delete, object, isARef);
    // In case of a ref remove the allocation
    if (isARef)
      return true;
    return super.endDeletion(delete);
  }

  protected boolean isARef(LyController controller, LyObject object) {
    return false;
  }

  protected void cleanUpRelations(LyController controller, LyObject object, boolean isARef) {
  }

  // Allow empty name when the context object is an include class
  @Override
  public boolean isOptional(LySetController set, LyFieldInfo fieldInfo) {
    if (!fieldInfo.getId().equals("objectinfo_name"))
      return super.isOptional(set,fieldInfo);

    LyObjectList context = set.getContext();
    if (context != null && !context.isEmpty()) {
      LyObject object = context.getObject(0);
      if (object.getClassInfo().getId().equals("include_cls"))
        return true;
    }
    return super.isOptional(set,fieldInfo);
  }

  @Override
  public LyInfoDataList<LyAction,LyClassInfo> getTransverseActions(LySetController controller, LyFieldInfo fieldInfo) {
    LyInfoDataList<LyAction,LyClassInfo> result = super.getTransverseActions(controller, fieldInfo);
    int string_creation_mark = LyFieldInfo.getMark("STRING_CREATION");
    // if field has not string_creation mark, we return result
    if (!fieldInfo.hasMark(string_creation_mark)) return result;

    LyApplication application = controller.getApplication();
    LyAction action = application.getAction("createStringValue");
    LyAction chooseAction = application.getAction("chooseStringValue");
    if (result == null)
      result = new LyInfoDataList<LyAction,LyClassInfo>();

    result.addInfo(action, controller.getClassInfo());
    result.addInfo(chooseAction, controller.getClassInfo());
    return result;
  }
  
  @Override
  public boolean startAction(LyAreaController areaController, LyAction action) {
    if (areaController instanceof LySetController && 
        (action == null || !action.getId().equals("create_actionBase"))) {
      
      LySetController setController = (LySetController)areaController;

      int string_creation_mark = LyFieldInfo.getMark("STRING_CREATION");
      LyInfoList<LyFieldInfo> fields = areaController.getClassInfo().getFieldInfos();
      for (int i = 0; i < fields.getSize(); i++) {
        LyFieldInfo field = fields.getInfo(i);
        if (!(field instanceof LyTextFieldInfo)) continue;
        if (!field.hasMark(string_creation_mark)) continue;
        LyFormField formField = setController.getFormField(field);
        if (formField != null)
          formField.getFieldItem().setBean("eu.w4.ac.bean.AutocompletionTextFieldBean");
      }
    }
    return super.startAction(areaController,action);
  }
  
  @Override
  public boolean handleDemand(LyController controller, LyDemand demand) {
    // Text change with string key
    if (demand.getType() == StudioUtils.TYPE_TEXTFIELD_AUTOCOMPLETION_VALUE_CHANGED) {
      LyTextFieldSetController textFieldController = (LyTextFieldSetController) controller;
      String lang = "";
      String value = ((LyActionDemand)demand).getValue();
      String newValue = "";
      String oldValue = "";
      String oldKey = "";
      String newKey = "";
      if (value.contains(String.valueOf('|'))) {
        lang = value.substring(0, value.indexOf('|'));
        value = value.substring(value.indexOf('|') + 1, value.length());

      }
      
      String[] values = value.split(String.valueOf('\u0002'));
      if (values.length > 0) {
        newValue = values[0];
      }
      if (values.length > 1) {
        oldValue = values[1];
      }
      textFieldController.updateFieldItem(newValue, oldValue, true);
      
      if (values.length > 2) {
        newKey = values[2];
      }
      oldKey = getCurrentKey(textFieldController.getFieldInfo());
      if (oldKey == null) { 
        LySetController parent = (LySetController)textFieldController.getParent();
        LyObject obj = parent.getObject();
        if (obj != null) {
          if (oldKey == null) {
            oldKey = (String) obj.getValue(textFieldController.getFieldInfo());
          }
        }
      }
      if (newKey.equals(""))
        removeNewString(textFieldController.getFieldInfo());
      else {
        if (!newKey.equals("") && !newKey.equals(oldKey)) {
          addNewString(textFieldController.getFieldInfo(), newKey);
        }
      }

      LyText comp = (LyText) textFieldController.getFormField().getFieldItem();
      if (newValue.equals("")) {
        comp.setAutoCompletionValues("");
        comp.setDatas(new Hashtable<String,String>());
        return true;
      }
      
      LySetController setController = (LySetController)textFieldController.getParent();
      
      LyClassInfo classInfo = setController.getClassInfo();
      LyFieldInfo fieldInfo = textFieldController.getFieldInfo();

      int stringsMark = LyClassInfo.getMark("STRING_PREFIX");
      String prefix = (String) fieldInfo.getData("xmlname");

      
      LyEnvironment env = controller.getEnvironment();
      
      // See if we have specific string prefix
      if (classInfo.hasMark(stringsMark)) {
        String classPrefix = null;
        if (classInfo.getSuperClass() != null &&
            classInfo.getSuperClass().hasMark(stringsMark))
          // Use super class prefix
          classPrefix = env.getEnv(classInfo.getSuperClass().getId().toUpperCase() +"_SP");
        else
          // Use current class prefix
          classPrefix = env.getEnv(classInfo.getId().toUpperCase() +"_SP");

        if (classPrefix != null && classPrefix.trim().length() != 0) {
          prefix = classPrefix.trim();
        }
      }
      
      String key = prefix;
      LyApplication application = controller.getApplication();
      LyClassInfo app_strings_cls =  application.getClassInfo("app_strings_cls");
      LyFieldInfo property_id = app_strings_cls.getFieldInfo("property_id");
      LyFieldInfo property_lang = app_strings_cls.getFieldInfo("property_lang");
      LyFilter filter = new LyFilter();
      LyFilterExpression exp = new LyFilterExpression(property_id, LyFilterExpression.Condition.STARTS_WITH, key);
      filter.addElement(exp);
      if (!lang.equals(""))
        exp = new LyFilterExpression(property_lang, lang);
      else
        exp = new LyFilterExpression(property_lang, (String)null);
      filter.addElement(exp);
      LyClassWorkSpace ws = new LyClassWorkSpace(controller.getSession(), app_strings_cls, filter, false);
      Vector<String> autoCompletionValues = new Vector<String>();
      Vector<String> autoCompletionKeys = new Vector<String>();
      for (int i = 0; i < ws.getSize(); i++) {
        LyObject obj = ws.getObject(i);
        LyValue val = obj.getFieldValue("property_svalue");
        LyValue id = obj.getFieldValue("property_id");
        if (val != null && val.getValue() != null && ((String)(val.getValue())).toUpperCase().startsWith(newValue.toUpperCase())) {
          autoCompletionValues.add((String)val.getValue());
          autoCompletionKeys.add((String)id.getValue());
        }
      }
      int size = autoCompletionValues.size();
      StringBuilder strBuilderValues = new StringBuilder("");
      Hashtable<String, String>strBuilderKeys = new Hashtable<String, String>();
      if (size > 0) {
        strBuilderValues.append(String.valueOf(size) + '|');
        strBuilderValues.append(autoCompletionValues.get(0) + " (" + autoCompletionKeys.get(0) + ")");
        strBuilderKeys.put("0", autoCompletionKeys.get(0));
        for (int i = 1; i < size; i++) {
          strBuilderValues.append(String.valueOf('\u0002') + autoCompletionValues.get(i) + " (" + autoCompletionKeys.get(i) + ")");
          strBuilderKeys.put(String.valueOf(i), autoCompletionKeys.get(i));
        }
      }
      comp.setAutoCompletionValues(strBuilderValues.toString());
      comp.setDatas(strBuilderKeys);
      return true;
    }
    // Text change without string key
    else if (demand.getType() == StudioUtils.TYPE_FORMULA_AUTOCOMPLETION) {
      LyTextFieldSetController textFieldController = (LyTextFieldSetController) controller;
      LySetController setController = textFieldController.getSetController();
      
      Fieldinfo_cls fieldinfo = (Fieldinfo_cls) setController.getObject();
      String clsId = null;
      if (fieldinfo != null && fieldinfo.getInfo_parent() != null) {
        LyObjectId parentId = fieldinfo.getInfo_parent();
        LyObject parent = parentId.getLogicalObject();
        clsId = parent.getDisplayId();
      } else {
        LyWorkSpace context = setController.getContext();
        if (context != null) {
          LyObject clsInfo = context.getObject(0);
          clsId = clsInfo.getObjectId().toString();
        }
      }    
      
      LyText comp = (LyText) textFieldController.getFormField().getFieldItem();
      String newValue = ((LyActionDemand)demand).getValue();
      String oldValue = comp.getLabel();
      textFieldController.updateFieldItem(newValue, oldValue, false);
      if (clsId == null) {
        controller.getEnvironment().logWarning("Autocompletion is unavailable");
        comp.setAutoCompletionValues("_formulaeditor_noparent_");
      } else {
        comp.setAutoCompletionValues(clsId);
      }

      return true;
    }
    else {
      return super.handleDemand(controller,demand);
    }
  }
}
