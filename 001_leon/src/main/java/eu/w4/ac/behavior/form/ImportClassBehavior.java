/*
 * Controls the creation of an import record that copies a field from a related class into the
 * class held in the controller's context. On creation, an id field marked AUTO_COMPUTE_ID gets a
 * unique default built from the context object. checkNewValue rejects a typed import_newfield_id
 * that already names an info object. The relation, class and filter choices cascade: changing
 * import_relation recomputes the import_class domain and picks its first entry, and import_filter
 * is offered only once a class is chosen. After the inherited creation succeeds, endCreation
 * builds the new field from the referenced field, appends it to the current class and may repoint
 * the chosen filter to it.
 */
package eu.w4.ac.behavior.form;

import eu.w4.ac.behavior.form.filters.FilteredClassBehavior;
import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.src.classes.Class_ref_cls;
import eu.w4.ac.src.classes.Classinfo_cls;
import eu.w4.ac.src.fields.Choice_cls;
import eu.w4.ac.src.fields.Relation_cls;
import eu.w4.ac.src.infos.Info_cls;
import eu.w4.ac.util.StudioUtils;

import java.util.BitSet;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.app.behavior.LyClassBehavior;
import leon.control.LyCreateController;
import leon.control.LySetController;
import leon.data.LyContext;
import leon.data.LyFieldInfoValue;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyRelationValue;
import leon.data.LySimpleObjectList;
import leon.data.LyValue;
import leon.data.LyValueSet;
import leon.info.LyAction;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoDataList;
import leon.info.LyRelationFieldInfo;
import leon.misc.LyEnvironment;

public class ImportClassBehavior extends LyClassBehavior {
	
    /**
     * A null field gives false; otherwise the result is true only when the field carries the
     * AUTO_COMPUTE_ID mark.
     */
    public boolean isAutoComputeIdFieldInfo(LyFieldInfo fieldInfo) {
        if (fieldInfo == null) {
            return false;
        }
        return fieldInfo.hasMark(LyFieldInfo.getMark("AUTO_COMPUTE_ID"));
    }
    
    /**
     * Compute automatically the value of a field if it is an auto_compute_id
     * if that auto is not deactivated in the environment and if it is on
     * creation.
     */
    public Object getDefaultValue(LySetController set, LyFieldInfo fieldInfo) {
        // A computed id needs all three conditions together: a marked field, a passing environment
        // test on LY_AUTO_COMPUTE_ID, and a creation rather than an edit.
        LySession session = set.getSession();
        // if the field is AUTO_COMPUTE_ID
        if (isAutoComputeIdFieldInfo(fieldInfo) &&
                // and auto id is not deactivated
                session.getEnvironment().testEnv("LY_AUTO_COMPUTE_ID") &&
                // and on creation
                set.isCreation()) {
            // get the base to compute the id
            String baseId = getBaseComputeId(set);
            // A null base falls through to the inherited default. getBaseComputeId returns null
            // when the context does not hold exactly one object.
            if (baseId != null) {
                // get the next id
                SessionBehavior sessionBehavior =
                        (SessionBehavior) session.getSessionBehavior();
                // The session behavior turns the base into the id that is returned; how uniqueness
                // is reached is decided there.
                return sessionBehavior.getUniqueId(baseId);
            }
        }
        // otherwise use the default value of the parent class
        return super.getDefaultValue(set, fieldInfo);
    }
    
    /**
     * The base is derived from the single object in the context, which is cast to Info_cls. An
     * absent context, an empty one or one with two or more objects gives null, so no id is
     * computed.
     */
    public String getBaseComputeId(LySetController set) {
        LyObjectList context = set.getContext();
        if (context!=null && context.getSize()==1) {
            Info_cls parent = (Info_cls) context.getObject(0);
            LySession session = set.getSession();
            SessionBehavior behavior = (SessionBehavior) session.getSessionBehavior();
            String fieldId = behavior.getFieldId(parent, "import", true);
            return fieldId;
        } else {
            return null;
        }
    }
    
    /**
     * Only a non-null value of import_newfield_id is checked here; any other field, and a null id,
     * go straight to the inherited check. newValue must not be null, since its field info is read
     * first.
     */
    public short checkNewValue(LySetController set, LyFieldInfoValue newValue) {
        LyFieldInfo fieldInfo = newValue.getFieldInfo();
        if (fieldInfo.getId().equals("import_newfield_id") && 
                (!newValue.isNull())) {
            String value = (String) newValue.getValue();
            
            LySession session = set.getSession();
            LyApplication app = session.getApplication();
            LyClassInfo infoCls = app.getClassInfo("info_cls");
            // The typed id is used as the key of an info_cls object. A non-null logical object
            // means the id is taken, so an LY_ER_UNIQUE error naming the field is shown and 1 is
            // returned, rejecting the value.
            LyObjectId objectId = new LyObjectId(infoCls, value);
            
            LyObject object = objectId.getLogicalObject();
            if (object!=null) {
                LyEnvironment env = set.getEnvironment();
                set.showError(env.getMessage("LY_ER_UNIQUE", fieldInfo.getName()));
                return 1;
            } else {
                return super.checkNewValue(set, newValue);
            }
        } else {
            return super.checkNewValue(set, newValue);
        }
    }
    
    /**
     * Recalculates the possible values that can have the field
     * import_class.
     * 
     * @param set
     *            The controller of the edition
     * @param newValue
     *            the new value that has been set
     */
    public void propagate(LySetController set, LyFieldInfoValue newValue) {
        // Only a change to import_relation cascades. Every change, including that one after its
        // cascade, still reaches the inherited propagate.
        LyFieldInfo fieldInfo = newValue.getFieldInfo();
        // if the relation has changed
        if (fieldInfo.getId().equals("import_relation")) {
            // propagates to the field import_class
            LyFieldInfo fieldClass = set.getClassInfo().getFieldInfo("import_class");
            // import_class is refreshed from import_relation before its domain is read. It is then
            // set to the first class the new relation allows, or cleared when none is allowed, so
            // it never keeps a class from the previous relation.
            set.update(fieldClass, fieldInfo, true);
            LyObjectList domain = getRelationDomain(set, 
                    (LyRelationFieldInfo) fieldClass);
            if (domain!=null && !domain.isEmpty()) {
                set.setFieldValue(fieldClass, domain.getObject(0));
            } else {
                set.setFieldValue(fieldClass, null);
            }
        }
        super.propagate(set, newValue);
    }
    
    /**
     * Fill the combobox for the fields import_relation, import_class and
     * import_filter.
     */
    public LyObjectList getRelationDomain(LySetController set, LyRelationFieldInfo relation) {
        // The three import fields each get their own choice list here; any other relation uses the
        // inherited domain.
        if (relation.getId().equals("import_relation")) {
            LyObjectList context = set.getContext();
            // Without context objects there is nothing to derive relations from, so null is
            // returned.
            if (context==null || context.getSize()==0) {
                return null;
            }
            LySession session = set.getSession();
            // takes the class classinfo from the context
            LyClassInfo classClassInfo = set.getClassInfo("classinfo_cls");
            // The candidates are the relation_cls objects reachable from the classinfo_cls objects
            // in the context. Any candidate that is itself in the context is skipped.
            LyObjectList classes = context.getList(session, classClassInfo, false);
            LyClassInfo classRelation = set.getClassInfo("relation_cls");
            LyObjectList relations = classes.getList(session, classRelation, false);
            LySimpleObjectList result = new LySimpleObjectList();
            for (int i = 0; i < relations.getSize(); i++) {
                LyObject object = relations.getObject(i);
                if (!context.contains(object)) {
                    result.addObject(object);
                }
            }
            return result;
        } else if (relation.getId().equals("import_class")) {
            // takes the relation class from import_relation
            LyFieldInfo fieldRelation = 
                set.getClassInfo().getFieldInfo("import_relation");
            // The import_class list depends on import_relation: while no relation is chosen it is
            // null. Otherwise it holds the classinfo_cls entries of the chosen relation's
            // relation_classes, or null when that relation value is empty.
            LyValue value = set.getFieldValue(fieldRelation);
            if (value==null || value.isNull()) {
                return null;
            }
            
            LyObjectId oid = (LyObjectId) value.getValue();
            LyObject relationObject = oid.getLogicalObject();
            LyRelationValue rVal = relationObject.getRelationValue("relation_classes");
            
            if (rVal==null || rVal.isNull()) {
                return null;
            }
            
            LySession session = set.getSession();
            LyClassInfo classClassInfo = 
                set.getClassInfo("classinfo_cls");
            return rVal.getObjectList().getList(session, classClassInfo, false);
        } else if (relation.getId().equals("import_filter")) {
            // list of filter of this class
            LyFieldInfo fieldClass = 
                set.getClassInfo().getFieldInfo("import_class");
            LyValue value = set.getFieldValue(fieldClass);
            // import_filter is offered only once import_class has a value. The list itself comes
            // from a new FilteredClassBehavior asked for the same relation.
            if (value==null || value.isNull()) {
                return null;
            }
            FilteredClassBehavior behavior = new FilteredClassBehavior();
            LyObjectList filters = behavior.getRelationDomain(set, relation);
            return filters;
        } else {
            return super.getRelationDomain(set, relation);
        }
    }

    /**
     * An absent or empty context yields false before the inherited endCreation runs. A false
     * result from the inherited step is returned at once, so no field is built.
     */
    public boolean endCreation(LyCreateController create, LyValueSet values) {
        LyObjectList context = create.getContext();
        LyContext contextController = create.getControllerContext();
        if (context==null || context.getSize()==0) {
            return false;
        }
        boolean result = super.endCreation(create, values);
        if (!result) return result;
        
        // The first context object is the class that receives the new field. import_fieldinfo
        // names the field being copied and must be set, since its id is dereferenced without a
        // null check.
        LyObject currentClass = context.getObject(0);
                
        LySession session = create.getSession();
        LyApplication application = session.getApplication();
        
        LyObject importObj = create.getObject();
        LyObjectId referenceFieldId = (LyObjectId) importObj.getValue("import_fieldinfo");
        LyObject referenceField = referenceFieldId.getLogicalObject();
        
        // A multiple relation makes the new field a number_cls field instead of an instance of the
        // referenced field's class.
        boolean isMultiple = false;
        LyValue value = create.getFieldValue("import_relation");
        if (value!=null && !value.isNull()) {
            Relation_cls rel = (Relation_cls) ((LyObjectId) value.getValue()).getLogicalObject();
            isMultiple = rel.getRelation_multiple();
        }
        LyClassInfo refClassInfo;
        if (!isMultiple) {
            refClassInfo = referenceField.getClassInfo();
        } else {
            refClassInfo = application.getClassInfo("number_cls");
        }
        
        LyClassInfo fieldInfoClassInfo = application.getClassInfo("fieldinfo_cls");
        // we take the indexes of the marks from fieldinfo_cls
        LyChoiceFieldInfo marks = (LyChoiceFieldInfo) 
            fieldInfoClassInfo.getFieldInfo("fieldinfo_marks_generic");
        // Mark bit positions are looked up by option name in fieldinfo_marks_generic of
        // fieldinfo_cls. The BitSet indexes therefore follow that choice list rather than fixed
        // numbers.
        short localMark = marks.getChoiceOptionIndex("field_marks.local");
        short createMark = marks.getChoiceOptionIndex("field_marks.create");
        short setMark = marks.getChoiceOptionIndex("field_marks.set");
        short idMark = marks.getChoiceOptionIndex("field_marks.id");
        
        try {
            // we create a new field
            LyObject newField = (LyObject) refClassInfo.newInstance();            
            
            
            String name = referenceField.getName();
            
            // For a single relation the new field takes the reference field's values except
            // info_id and those whose field is marked read-only. The id is assigned separately
            // below.
            if (!isMultiple) {
                LyValueSet oldValues = referenceField.getValues();
                // we remove the id
                LyValue valueId = oldValues.getFieldValue("info_id");
                oldValues.remove(valueId);
                // then we remove the values whose field has the mark 20
                int n = oldValues.getSize();
                // Entries are removed from the last index down, so a removal never shifts an entry
                // still to be visited.
                for (int i = n - 1; i >= 0; i--) {
                    value = oldValues.getFieldValue(i);
                    if ((((LyFieldInfo) (value.getField())).hasMark(LyFieldInfo.MARK_READ_ONLY))) {
                        oldValues.remove(i);
                    }
                }
                newField.setValues(oldValues);
            } else {
                // For a multiple relation only the name is derived. A number field keeps its
                // number_type and gets " (sum)" appended to its name. Any other field is named
                // after the import_class target with " (count)"; if import_class holds no value,
                // the reference field's name stays.
                if (referenceField.getClassInfo().getId().equals("number_cls")) {
                    name = referenceField.getName() + " (sum)";
                    newField.setFieldValue(referenceField.getFieldValue("number_type"));
                } else {
                    value = create.getFieldValue("import_class");
                    if (value.getValue()!=null) {
                        LyObject targetClass = ((LyObjectId) value.getValue()).getLogicalObject();
                        name = targetClass.getName() + " (count)";
                    }
                }
            }
            
            // A typed import_newfield_id takes priority; otherwise the id is derived. Example:
            // reference id "order.total" on a class with id "invoice" becomes "invoice.total", and
            // getUniqueId then makes it unique. Only the text after the first dot is kept, so
            // "a.b.c" contributes "b.c".
            String id = null;
            LyValue idValue = values.getFieldValue("import_newfield_id");
            if (idValue!=null && !idValue.isNull()) {
                id = (String) idValue.getValue();
            }
            if (id==null) {
                id = (String) referenceField.getValue("info_id");
                int dot = id.indexOf(".");
                if (dot>=0) {
                    id = id.substring(dot + 1);
                }
                id = ((String)currentClass.getValue("info_id")) + "." + id;
                SessionBehavior sessionBehavior = (SessionBehavior) session.getSessionBehavior();
                id = sessionBehavior.getUniqueId(id);
            }
            
            newField.setValue("info_id", id);
            
            if (name != null) {
                // The name key is the id upper-cased with a NAME_ prefix, so "invoice.total" gives
                // NAME_INVOICE.TOTAL. The display name is stored under that key through the
                // controller context.
                String key = id.toUpperCase();
                key = "NAME_" + key;
                newField.setValue("objectinfo_name", key);
                SessionBehavior.putString(key, name, 
                        create.getControllerContext());
            }
            // The new field is parented to the current class and linked back to this import
            // record. The java name, binding, group and tab are cleared, so the source field's
            // values for these are not carried over.
            newField.setValue("info_parent", 
                    currentClass.getObjectId());
            
            newField.setValue("fieldinfo_import", 
                    importObj.getObjectId());
            
            newField.setValue("fieldinfo_javaname", null);
            newField.setValue("fieldinfo_binding", null);
            newField.setValue("objectinfo_group", null);
            newField.setValue("fieldinfo_tab", null);
            
            if (currentClass instanceof Classinfo_cls) {
                // The index is set to the class's current field count before the new field is
                // appended to classinfo_fields.
                int count = ((Classinfo_cls) currentClass).getClassinfo_fieldsCount();
                newField.setValue("fieldinfo_index", new Integer(count));
            }
            
            newField.getValue("fieldinfo_marks_generic");
            // The reference field's marks are cloned before editing, so its own BitSet is left
            // unchanged. A field with no marks starts from an empty set.
            BitSet bs = (BitSet) referenceField.getValue("fieldinfo_marks_generic");
            if (bs == null) {
                bs = new BitSet();
            } else {
                bs = (BitSet) bs.clone();
            }
            // Every imported field is marked local and loses the id mark. For a multiple relation
            // it also loses the create and set marks.
            bs.set(localMark);
            if (isMultiple) {
                bs.clear(createMark);
                bs.clear(setMark);
            }
            bs.clear(idMark);
            
            newField.setValue("fieldinfo_marks_generic", bs);
            
            if (newField instanceof Relation_cls) {
                newField.setValue("relation_route_daemon", null);
                newField.setValue("relation_daemon", null);
            }
            
            LyObject newOption;
            // Each choice option is copied with StudioUtils.copyOption using the new id,
            // reparented to the new field and saved before it is attached. Sorting is turned off,
            // so the options keep the source order.
            if (newField instanceof Choice_cls) {
                LyObjectList options = null;
                LyRelationValue optionsValue = 
                    referenceField.getRelationValue("choice_options");
                if (optionsValue!=null) {
                    options = optionsValue.getObjectList();
                }
                int no = options==null ? 0 : options.getSize();
                LySimpleObjectList newOptions = new LySimpleObjectList();
                newOptions.setSorted(false);
                for (int j = 0; j < no; j++) {
                    newOption =
                        StudioUtils.copyOption(
                            create,
                            options.getObject(j),
                            id,
                            null);
                    newOption.setValue("info_parent", 
                            newField.getObjectId());
                    newOption.set();
                    newOptions.addObject(newOption);
                }
                newField.setValue("choice_options", newOptions);
            } else if (newField instanceof Relation_cls) {
                LyObjectList classes = null;
                LyRelationValue classesValue = 
                    referenceField.getRelationValue("relation_classes");
                if (classesValue!=null) {
                    classes = classesValue.getObjectList();
                }
               
                int nc = classes==null ? 0 : classes.getSize();
                LySimpleObjectList newClasses = new LySimpleObjectList();
                newClasses.setSorted(false);
                LyObject oldClassRef, newClassRef;
                LyValueSet oldClassRefValues;
                LyValue idValue2;
                // Each class reference is recreated as a new Class_ref_cls from the old values
                // minus class_ref_id. The new relation gets its own references, in the source
                // order.
                for (int j = 0; j < nc; j++) {
                     oldClassRef = classes.getObject(j);
                     oldClassRefValues = oldClassRef.getValues();
                     idValue2 = oldClassRefValues.getFieldValue("class_ref_id");
                     oldClassRefValues.remove(idValue2);

                     newClassRef = new Class_ref_cls();
                     newClassRef.setValues(oldClassRefValues);
                     newClassRef.create();
                     newClasses.addObject(newClassRef);
                }
                newField.setValue("relation_classes", newClasses);
            }
            
            // we remove the formula
            newField.setValue("fieldinfo_formula", null);
            
            // The field is created through the controller context before it is listed on the
            // class. A null or empty classinfo_fields starts a new unsorted list; otherwise the
            // existing list is copied into a new one, and the new field is appended to it.
            contextController.createObject(newField);
            
            LyRelationValue fields =
                currentClass.getRelationValue("classinfo_fields");
            LyObjectList fieldsList = fields == null || fields.isNull()
                    ? null : fields.getObjectList();
            LySimpleObjectList resultList;
            if (fieldsList == null) {
                resultList = new LySimpleObjectList();
                resultList.setSorted(false);
            } else {
                resultList = new LySimpleObjectList(fieldsList, true);
            }
            resultList.addObject(newField);
            currentClass.setValue("classinfo_fields", resultList);
            contextController.setObject(currentClass);
            
            // if the filter is defined in the class of the current object then
            // we update it with the new field
            LyObjectId filterId = (LyObjectId) importObj.getValue("import_filter");
            LyObject filter = filterId==null ? null : filterId.getLogicalObject();
            if (filter!=null) {
                LyObjectId parent = (LyObjectId) filter.getValue("info_parent");
                if (parent==null || currentClass.equals(parent.getLogicalObject())) {
                    filter.setValue("info_parent", newField.getObjectId());
                    contextController.setObject(filter);
                }
            }
        } catch (Exception e) {
            // Any exception during the build is printed, the result becomes false and the import
            // object is deleted, so the import record does not remain after a failed build.
            e.printStackTrace();
            result = false;
            importObj.delete();
        }
        return result;
    }
            
    
    /**
     * Add transverse actions to the relation import_filter.
     */
    public LyInfoDataList<LyAction, LyClassInfo> getTransverseActions(
            LySetController set, LyRelationFieldInfo relation) {
        // For import_filter, the createSimpleFilter and createExtendedFilter actions are offered
        // on the relation's first class. Other relations get the inherited transverse actions.
        if (relation.getId().equals("import_filter")) {
            LyApplication appli = set.getApplication();
            LyInfoDataList<LyAction, LyClassInfo> list = 
                new LyInfoDataList<LyAction, LyClassInfo>();
            list.addInfo(appli.getAction("createSimpleFilter"), relation.getClassInfo(0));
            list.addInfo(appli.getAction("createExtendedFilter"), relation.getClassInfo(0));
            return list;
        } else {
            return super.getTransverseActions(set, relation);
        }
    }
}
