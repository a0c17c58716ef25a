package eu.w4.ac.behavior.form;

import eu.w4.ac.behavior.other.SessionBehavior;

import leon.app.LySession;
import leon.control.LySetController;
import leon.data.LyClassWorkSpace;
import leon.data.LyFieldInfoValue;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.data.LySimpleObjectList;
import leon.data.LyValueSet;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterExpression;
import leon.misc.LyString;

/**
 * This class computes automatically the id of an object and controls it. To
 * compute the id, override getBaseComputeId() so that it returns the base of
 * the new id.
 */
public class ComputeIdBehavior extends VisibilityClassBehavior {

    /**
     * Returns true if the field info has the AUTO_COMPUTE_ID mark, false
     * otherwise.
     */
    public boolean isAutoComputeIdFieldInfo(LyFieldInfo fieldInfo) {
        // A null field info has no marks, so it is treated as not auto-computed.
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
        LySession session = set.getSession();
        // if the field is AUTO_COMPUTE_ID
        if (isAutoComputeIdFieldInfo(fieldInfo) &&
                // and auto id is not deactivated
                session.getEnvironment().testEnv("LY_AUTO_COMPUTE_ID") &&
                // and on creation
                set.isCreation()) {
            // get the base to compute the id
            String baseId = getBaseComputeId(set);
            // A null base, the default, leaves the value to the parent class.
            if (baseId != null) {
                // get the next id
                SessionBehavior sessionBehavior =
                        (SessionBehavior) session.getSessionBehavior();
                // The session behavior derives an id from the base that is meant to be unique.
                return sessionBehavior.getUniqueId(baseId);
            }
        }
        // otherwise use the default value of the parent class
        return super.getDefaultValue(set, fieldInfo);
    }

    /**
     * By default returns null, so {@link #getDefaultValue(LySetController,
     * LyFieldInfo)} computes no id and uses the default value of the parent
     * class.<br>
     * This method can be overriden to return a base.
     */
    public String getBaseComputeId(LySetController set) {
        return null;
    }

    /**
     * Returns the class info to find out if the id is unique.
     */
    public LyClassInfo getControlIdClassInfo(LySetController set) {
        // Uniqueness is checked against all info_cls objects, not only objects of the edited
        // class.
        return set.getClassInfo("info_cls");
    }

    /**
     * Returns the field info to find out if the id is unique.
     */
    public LyFieldInfo getControlIdFieldInfo(LySetController set, LyClassInfo classInfo) {
        return classInfo.getFieldInfo("info_id", false);
    }

    /**
     * Controls that the new id does not exist yet in the database.
     */
    public short checkNewValue(LySetController set, LyFieldInfoValue newValue) {
        LyFieldInfo fieldInfo = (newValue == null ? null : newValue.getFieldInfo());
        if ((newValue != null) && (!newValue.isNull()) &&
                (isAutoComputeIdFieldInfo(fieldInfo))) {
            // gets the class info and the field info
            LyClassInfo controlClassInfo = getControlIdClassInfo(set);
            LyFieldInfo fieldId = getControlIdFieldInfo(set, controlClassInfo);
            // Without an id field on the control class there is nothing to compare against, so
            // only the parent check runs.
            if (fieldId == null) {
                return super.checkNewValue(set, newValue);
            }

            // finds out if the new id is unique
            LyFilter filter = new LyFilter();
            // Matches every control object whose id equals the new value.
            filter.addElement(new LyFilterExpression(fieldId, newValue.getValue()));
            LyObjectList objectList =
                    new LyClassWorkSpace(set.getSession(), controlClassInfo, filter,
                                         false);

            LyClassInfo commonFieldInfoCls = set.getClassInfo("commonFieldInfo_cls");
            LyClassInfo fieldinfoCls = set.getClassInfo("fieldinfo_cls");
            // Extra matches are only filtered when there is more than one; a single match is
            // handled below by comparing it with the edited object.
            if (objectList.getSize() > 1) {
                LyObject currentObject = set.getObject();
                // because of some prototyping, it could happen that the object can be null
                // we just then do nothing, because checkNewValue should be an action from
                // the user.
                if (currentObject != null) {
                    // we have to take prototyping into account:
                    LyClassInfo currentObjectClass = currentObject.getClassInfo();
                    // Filtering only applies when the edited object is a commonFieldInfo_cls.
                    // Every match of another class is kept, except a fieldinfo_cls (or subclass)
                    // under the same parent, which counts as a prototype of the edited object.
                    if (currentObjectClass.equals(commonFieldInfoCls)) {
                        LySimpleObjectList newObjectList = new LySimpleObjectList();
                        // we have to filter the user that is editing and the prototyping
                        for (int i = 0; i < objectList.getSize(); i++) {
                            LyObject object = objectList.getObject(i);
                            LyClassInfo objectClass = object.getClassInfo();
                            if (!objectClass.equals(commonFieldInfoCls)) {
                                // in case it is a prototype then we need to check
                                // that the parent relation is different
                                if (objectClass.equals(fieldinfoCls) ||
                                        objectClass.inheritsFrom(fieldinfoCls)) {
                                    LyObject currentParent = currentObject.getParent();
                                    LyObject objParent = object.getParent();
                                    // Parents are compared by object id, not by reference.
                                    if (currentParent == null ? objParent != null
                                            : objParent == null || !currentParent.getObjectId().equals(objParent.getObjectId())) {
                                        newObjectList.addObject(object);
                                    }
                                } else {
                                    newObjectList.addObject(object);
                                }
                            } else {
                                newObjectList.addObject(object);
                            }
                        }
                        objectList = newObjectList;
                    }
                }
            }

            // Rejects one match that is not the edited object, or any number of matches above one.
            // For example, two hits where one is the edited object still count as in use.
            if (((objectList.getSize() == 1) &&
                    (!objectList.getObject(0).equals(set.getObject()))) ||
                    (objectList.getSize() > 1)) {
                // in case there is already a element in the database with the
                // same id, show an error
                String msg = set.getEnvironment().getMessage("ERR_ID_IN_USE", newValue);
                set.showError(msg);
                return 1;
            }


            // Ids that parse as a number, such as "12" or "1e3", are rejected. Any exception,
            // including a value that is not a String, is swallowed and the id passes this check.
            try {
                // tries to transform the string into a number
                Double.parseDouble((String) newValue.getValue());
                // in case nothing fails means that the id is a number, and
                // throws an error
                String msg =
                        set.getEnvironment().getMessage("ERR_ID_NUMBER_OBJECT");
                set.showError(msg);
                return 1;
            } catch (Exception ex) {
                // the id is a string, so nothing to do
            }
        }
        return super.checkNewValue(set, newValue);
    }

    /**
     * Accepts the new value without checking it when it is the same as the
     * current one.
     */
    public short controlNewValue(LySetController set, LyFieldInfoValue newValue) {
        LyFieldInfo fieldInfo = (newValue == null ? null : newValue.getFieldInfo());
        if ((newValue != null) && (!newValue.isNull()) &&
                (isAutoComputeIdFieldInfo(fieldInfo))) {
            LyObject object = set.getObject();
            boolean creation = set.isCreation();

            // Only an existing object can keep its value: an unchanged, unsaved id returns -1
            // without running checkNewValue, so an object never collides with its own stored id.
            if (!creation && object != null) {
                Object value = object.getValue(fieldInfo);

                if (!object.hasNewValue(fieldInfo) &&
                        fieldInfo.equals(value, newValue.getValue())) {
                    return -1;
                }
            }
            return checkNewValue(set, newValue);
        } else {
            return super.controlNewValue(set, newValue);
        }
    }

    /**
     * In case that we are on creation, if the field info that computes automatically
     * it's id is not in the value set, then we add it.
     */
    public void addExtraValues(LySetController set, LyValueSet values) {
        // On creation an id is always present, so the row can be stored before a real id is
        // computed. The placeholder has the form "__" + random id + "__". An id already in the
        // values is never replaced.
        if (set.isCreation()) {
            // in case the field that stores the compute id is not in the extra values
            // then, we create a random new id
            LyFieldInfo idField = getControlIdFieldInfo(set, set.getClassInfo());
            if (idField != null) {
                if (!values.contains(idField)) {
                    values.addValue(idField,
                            "__" + LyString.getRandomId() + "__");
                }
            }
        }
        super.addExtraValues(set, values);
    }
}
