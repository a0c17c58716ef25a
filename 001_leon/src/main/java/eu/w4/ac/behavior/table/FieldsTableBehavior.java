/*
 * Table behavior for the fields of a class: it keeps an index column in step with the context and
 * lets the user reorder fields with move demands or drag and drop. reset decides whether
 * fieldinfo_index is shown. It remembers the last single context object in the session value
 * "$CONTEXT_INDEX", so a change of context, or a change of the column set, forces a full table
 * reset before the inherited reset runs. Reordering either hands each selected field to the
 * session behavior's moveField, or rebuilds the parent class's classinfo_fields list in setIndex;
 * a drop then sorts the table by index and resets it. The popup menu leaves out the
 * createCommonFieldInfo action.
 */
package eu.w4.ac.behavior.table;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.dataBuilder.util.FieldInfoCustomizer;
import eu.w4.ac.src.classes.Classinfo_cls;
import eu.w4.ac.src.fields.Fieldinfo_cls;

import java.util.BitSet;

import leon.app.LyApplication;
import leon.app.LyDataSession;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyPanelController;
import leon.control.LySimpleTableController;
import leon.control.LyTableController;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyRelationValue;
import leon.data.LySimpleObjectList;
import leon.info.LyAction;
import leon.info.LyBitSet;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoDataList;
import leon.info.LyInfoList;
import leon.info.LyNumberFieldInfo;
import leon.info.LySort;
import leon.misc.LyEnvironment;
import leon.view.event.LyDemand;

public class FieldsTableBehavior extends FieldBindingsTableBehavior {

    @Override
    public boolean reset(LyAreaController areaController, boolean rawLoading) {
        // In import mode the index handling and the inherited reset are both skipped, and the
        // method reports success.
        if (((SessionBehavior) areaController.getSession().getSessionBehavior())
                .isImport()) {
            return true;
        }
        BitSet fieldMarks = areaController.getParameterMarks(
                "_fieldMarks", LyBitSet.Type.F_MARKS);
        // A table opened with the SELECT_FIELDREF_TABLE mark keeps its columns as they are and
        // only runs the inherited reset.
        if (fieldMarks.get(LyFieldInfo.getMark("SELECT_FIELDREF_TABLE"))) {
            return super.reset(areaController, rawLoading);
        }
        LyObjectList context = areaController.getContext();
        LyTableController controller = (LyTableController) areaController;
        // Vrai si le champ index doit être ajouté ou supprimée
        boolean forceReset = false;
        if (context != null && context.getSize() == 1) {
            // The fields read from the class's file have no index until the Builder's preview
            // sets it: it is their place in the class's fields.
            if (context.getObject(0) instanceof Classinfo_cls) {
                FieldInfoCustomizer.initIndexes((Classinfo_cls) context.getObject(0));
            }
            LyObject contextIndex = (LyObject) controller.getSession()
                    .getValue("$CONTEXT_INDEX");
            // A reset is forced when no context was stored or the stored object has a different
            // object id, so switching from one class to another re-evaluates the columns.
            if (contextIndex == null
                    || !contextIndex.getObjectId().equals(
                            context.getObject(0).getObjectId())) {
                controller.getSession().addValue("$CONTEXT_INDEX",
                        context.getObject(0));
                forceReset = true;
            }
        } else if (controller.getSession().getValue(
                "$CONTEXT_INDEX") != null) {
            // Leaving a single-object context clears the stored context and forces a reset once;
            // later calls find the value null and do not force one again.
            controller.getSession().addValue("$CONTEXT_INDEX",
                    null);
            forceReset = true;
        }
        LyNumberFieldInfo indexField = (LyNumberFieldInfo) areaController
                .getClassInfo().getFieldInfo("fieldinfo_index");
        LyObjectList content = controller.getContent();
        boolean indexVisible = true;
        // An empty table shows the index only for a classinfo_cls context. Otherwise only the
        // first row is checked, and a missing or negative index hides the column.
        if (content == null || content.getSize() == 0) {
            LyObject currentContext = (LyObject) controller.getSession()
                    .getValue("$CONTEXT_INDEX");
            if (currentContext != null
                    && currentContext.getClassInfo().getId().equals(
                            "classinfo_cls")) {
                indexVisible = true;
            } else {
                indexVisible = false;
            }
        } else {
            // For example, a first row whose index is -1 (or unset) hides the column for the whole
            // table, whatever the other rows hold.
            if (content.getObject(0).getNumberValue(indexField) == null
                    || content.getObject(0).getNumberValue(indexField).intValue() < 0) {
                indexVisible = false;
            }
        }
        LyInfoList<LyFieldInfo> fields = controller.getFields();
        if (indexVisible) {
            if (!fields.contains(indexField)) {
                // The column list is copied, changed and set back instead of being edited in
                // place; the index is inserted at position 0 so it becomes the first column.
                LyInfoList<LyFieldInfo> list2 = new LyInfoList<LyFieldInfo>(
                        fields);
                list2.addInfo(indexField, 0);
                controller.setFields(list2);
                forceReset = true;
            }
        } else {
            if (fields.contains(indexField)) {
                LyInfoList<LyFieldInfo> list2 = new LyInfoList<LyFieldInfo>(
                        fields);
                list2.removeInfo(indexField);
                controller.setFields(list2);
                forceReset = true;
            }
        }

        if (forceReset) {
            // This applies the changed columns or the new context before the inherited reset runs.
            controller.reset(true);
        }
        return super.reset(areaController, rawLoading);
    }

    @Override
    public boolean handleDemand(LyController controller, LyDemand demand) {
        // Only demands of type 1 are handled; returning false for the others and for unknown
        // sources leaves them to other handlers.
        if (demand.getType() != 1) {
            return false;
        }
        if ((demand.getSource().equals("moveFieldUp") || demand.getSource()
                .equals("moveFieldDown"))) {
            LyApplication studio = LyApplication.getApplication("eu.w4.ac");
            LyDataSession session = studio.getCurrentSession();
            SessionBehavior sessionBehavior = (SessionBehavior) session
                    .getSessionBehavior();

            // Recup contexte
            LyTableController tableController = (LyTableController) controller;
            LyClassInfo classInfo = tableController.getClassInfo();

            // Recup sélection
            LyObjectList objects = tableController.getSelection();
            LyFieldInfo index = classInfo
                    .getFieldInfo("fieldinfo_index");
            // Moving down sorts the selection by decreasing index and moving up by increasing
            // index, so the field nearest the direction of travel is moved first.
            LySort sort = new LySort();
            sort.addCriterion(index, true);
            // The moves run with the controller idle, and the controller is restored to non-idle
            // only if it was not idle before.
            boolean wasIdle = controller.isIdle();
            if(!wasIdle) {
                controller.setIdle(true);
            }
            if (demand.getSource().equals("moveFieldDown")) {
                sort.getCriterion(index).setIncreasing(false);
                objects.setSort(sort);
                for (int i = 0; i < objects.getSize(); i++) {
                    sessionBehavior.moveField(objects.getObject(i),
                            tableController.getSession(), false);
                }
            } else {
                objects.setSort(sort);
                for (int i = 0; i < objects.getSize(); i++) {
                    sessionBehavior.moveField(objects.getObject(i),
                            tableController.getSession(), true);
                }
            }
            if(!wasIdle) {
                controller.setIdle(false);
            }
            return true;
        }
        return false;
    }

    @Override
    public void drop(LySimpleTableController tableController,
            LyObject droppedObject, LyObject draggedObject) {
        if (draggedObject != null
                && draggedObject instanceof Fieldinfo_cls) {
            // Dropping on nothing, or on a field without an index, keeps -1, which setIndex turns
            // into the last position.
            int newIndex = -1;
            if (droppedObject != null
                    && droppedObject instanceof Fieldinfo_cls) {
                Fieldinfo_cls droppedField = (Fieldinfo_cls) droppedObject;
                Integer index = droppedField.getFieldinfo_index();
                if (index != null) {
                    newIndex = index.intValue();
                }
            }
            LyEnvironment environement = tableController.getEnvironment();
            environement.logTrace("Drop '" + draggedObject + "' on '"
                    + droppedObject + "'");
            String errorMessage = setIndex(
                    (Fieldinfo_cls) draggedObject,
                    newIndex);
            // An error is shown, but the sort and reset below still run.
            if (errorMessage != null) {
                tableController.showError(errorMessage);
            }
            // Trie
            LyClassInfo classInfo = tableController.getClassInfo();
            LyFieldInfo  index = classInfo.getFieldInfo("fieldinfo_index");
            // The table is re-sorted by ascending index and fully reset so the rows show the new
            // order.
            LySort sort = new LySort();
            sort.addCriterion(index, true);
            tableController.setSort(sort);
            
            // Mise à jour table
            tableController.reset(true);
        }
    }

    /**
     * @param field
     * @param index
     * @return an error message, or null if ok
     */
    public String setIndex(Fieldinfo_cls field, int index) {
        // The field's parent must be a classinfo; for any other parent an error message is
        // returned and nothing changes.
        LyObjectId objectId = field.getInfo_parent();
        LyObject parentObject = objectId.getLogicalObject();
        LyRelationValue fieldsRelation = null;
        if (parentObject instanceof Classinfo_cls) {
            Classinfo_cls parentClass = (Classinfo_cls) parentObject;
            fieldsRelation = parentClass
                    .getRelationValue("classinfo_fields");
        } else {
            return "Can't drag and drop fields whose parent is not a classinfo.";
        }

        LyObjectId[] newFieldsList;
        // Recup liste des fields
        if (fieldsRelation != null) {
            LySimpleObjectList oldFieldsList = (LySimpleObjectList) fieldsRelation
                    .getObjectList();
            int size = oldFieldsList.getSize();
            // The size is taken before the moved field is removed, so the new array has one slot
            // per field, the moved one included.
            newFieldsList = new LyObjectId[size];

            if (index < 0) {
                // A negative index means the end of the list.
                index = size - 1;
            }
            oldFieldsList.removeObject(field);
            
            // Copie des premiers
            int i = 0;
            // Example: fields [A, B, C, D] with D moved to index 1. Removing D gives [A, B, C];
            // the first loop copies A; D fills slot 1; the second loop fills slots 2 and 3 from
            // old positions 1 and 2, giving [A, D, B, C].
            for (; i < index; i++) {
                Fieldinfo_cls tmpField = (Fieldinfo_cls) oldFieldsList
                        .getObject(i);
                newFieldsList[i] = tmpField.getObjectId();
            }
            
            // Field a deplacer
            newFieldsList[index] = field.getObjectId();
            
            // Field suivants
            for (i=index+1; i < size; i++) {
                Fieldinfo_cls tmpField = (Fieldinfo_cls) oldFieldsList
                        .getObject(i-1);
                newFieldsList[i] = tmpField.getObjectId();
            }
        } else {
            // A class with no fields relation is left unchanged, and no error is reported.
            return null;
        }

        // Recup classinfo parent
        Classinfo_cls parentClass = (Classinfo_cls) parentObject;
        // The new order replaces the class's fields relation, and set() stores it.
        parentClass.setClassinfo_fields(newFieldsList);
        parentClass.set();

        return null;
    }

    /**
     * @param panelController
     * @param actions
     * @param selection
     * @return a filtered list of action.
     */
    @Override
    public LyInfoDataList<LyAction, LyClassInfo> getPopupMenuActions(
            LyPanelController panelController,
            LyInfoDataList<LyAction, LyClassInfo> actions, boolean selection) {

        // Filtrage des actions inutiles
        LyInfoDataList<LyAction, LyClassInfo> list = super.getPopupMenuActions(
                panelController, actions, selection);

        // The parent behavior may return null, which is passed on as is; otherwise
        // createCommonFieldInfo is removed when present.
        if (list != null) {
            LyAction action = list.getInfo("createCommonFieldInfo");
            if (action != null) {
                list.removeInfo(action);
            }
        }

        return list;
    }
}
