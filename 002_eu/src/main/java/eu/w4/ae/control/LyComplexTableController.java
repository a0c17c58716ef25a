package eu.w4.ae.control;

import eu.w4.ae.app.behaviorinterface.LyComplexTableBehaviorInterface;
import eu.w4.ae.control.builder.LyComplexTableBuilder;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.app.behaviorinterface.LyBehaviorInterface;
import leon.control.LyController;
import leon.control.LyMultiPageTableController;
import leon.control.builder.LyBuilder;
import leon.data.LyAdvancedWorkSpaceEvent;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LySimpleObjectList;
import leon.data.LySimpleWorkSpace;
import leon.data.LyValue;
import leon.data.LyValueSet;
import leon.data.LyWorkSpaceEvent;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoList;
import leon.info.LyRelationFieldInfo;
import leon.info.LySort;
import leon.info.LyStructFieldInfo;
import leon.misc.LyString;
import leon.view.LyCell;
import leon.view.LyComponent;
import leon.view.LyItem;
import leon.view.LyPopupMenu;
import leon.view.LyRow;
import leon.view.LyTable;
import leon.view.event.LyActionDemand;
import leon.view.event.LyMenuDemand;

/**
 * <b>LyComplexTableController</b> is the complex table implementation. It is designed to be customized by a
 * specific behavior class implementing the <i>LyComplexTableBehaviorInterface</i> and so creating complex cell structures in table
 * displayed lists.
 * <p>
 * Right clicking on an object related to a row gives a popup menu with the actions of that object.
 */

public class LyComplexTableController extends LyMultiPageTableController {
    public static final String __VERSION = "$Id: LyComplexTableController.java 34587 2012-03-14 08:20:39Z devuser $";

    /**
     * The value is interned because actionDemand compares the interned first part of the demand
     * source to this constant with ==, not equals().
     */
    public static final String DEMAND_RELATED_OBJECT_ACTION = "_relatedObjectAction".intern();

    protected Hashtable<LyFieldInfo, LyInfoList<LyRelationFieldInfo>> _parentRelations;
    protected LyInfoList<LyFieldInfo> _realFields;
    protected Hashtable<LyFieldInfo, LyClassInfo> _clonedFields;
    protected LyInfoList<LyClassInfo> _classes;
    protected Hashtable<LyClassInfo, LyClassInfo> _virtualClasses;
    protected LySimpleWorkSpace _relatedWorkSpace;
    protected Hashtable<LyObjectId, LySimpleObjectList> _relatedObjects;
    protected boolean _expandable;
    protected LySimpleObjectList _expandedRowObjects;

    public LyComplexTableController(LySession session, LyController parent, LyAction action, LyClassInfo classInfo, LyObjectList context) {
        super(session, parent, action, classInfo, context);
    }

    /**
     * Return the current complex table builder.
     */

    protected LyBuilder getDefaultBuilder() {
        return new LyComplexTableBuilder(this);
    }

    /**
     * Initialize some parameters.
     */

    protected void init() {
        _parentRelations = null;
        _classes = null;
        _virtualClasses = null;
        _clonedFields = null;
        _relatedObjects = null;
        _expandable = false;
        _expandedRowObjects = null;
        _realFields = null;
        super.init();

        // check whether the rows are expandable
        LyBehaviorInterface behavior = getBehavior();
        if (behavior instanceof LyComplexTableBehaviorInterface) {
            String expandParameter = (String) _action.getParameter("_expandable");
            // Expansion is enabled only for a complex behavior and an "_expandable" parameter
            // equal to "true", in any case.
            if (expandParameter != null && "true".equalsIgnoreCase(expandParameter)) _expandable = true;
        }
        // A virtual table class is registered so getClassInfo(real class) maps back to it.
        if (_classInfo.isVirtual()) addVirtualClassInfo(_classInfo);
    }

    /**
     * Reset the controller, optionally erasing all information.
     */

    public void reset(boolean full) {
        // rebuild the work space containing all classes usable to complete the table during complex object relation
        // navigation by using the specific behavior interface method.
        LyBehaviorInterface behavior = getBehavior();
        if (behavior instanceof LyComplexTableBehaviorInterface) {
            // The previous related work space is released before a new one replaces it.
            if (_relatedWorkSpace != null) _relatedWorkSpace.free(this);
            LyComplexTableBehaviorInterface complexBehavior = (LyComplexTableBehaviorInterface) behavior;

            // retrieve the classes describing the related objects to be displayed in the table
            LyInfoList<LyClassInfo> classInfos = complexBehavior.getClassInfos(this);
            // A null class list still gives a new, empty related work space.
            int n = classInfos == null ? 0 : classInfos.getSize();
            _relatedWorkSpace = new LySimpleWorkSpace(_session, true);
            _relatedWorkSpace.allowMultipleOccurences();
            _relatedWorkSpace.setNotifyCreation(true);
            _relatedWorkSpace.setNotifyChange(true);

            // register all necessary classes
            for (int i = 0; i < n; i++) {
                LyClassInfo classInfo = classInfos.getInfo(i);
                // The table's own class is skipped (identity test); its objects come from the main
                // work space.
                if (classInfo != getClassInfo()) _relatedWorkSpace.registerClassInfo(classInfo);
            }
            _relatedWorkSpace.addListener(this);
            // The row-to-objects map is cleared together with the new empty work space, so the
            // rebuilt cells register their objects again.
            _relatedObjects = null; // reset relation between table rows and displayed related objects
        }

        // complete standard reset
        super.reset(full);
    }

    /**
     * Free some objects.
     */

    protected void freeData() {
        super.freeData();
        if (_relatedWorkSpace != null) {
            _relatedWorkSpace.free(this);
            _relatedWorkSpace = null;
        }
        if (_relatedObjects != null) {
            _relatedObjects.clear();
            _relatedObjects = null;
        }
        if (_expandedRowObjects != null) {
            _expandedRowObjects.reset();
            _expandedRowObjects = null;
        }
    }

    /**
     * Return the default sort: the '_sort' parameter, else the class sort, else a sort on the first field of the class
     * having MARK_SORT.
     */

    @SuppressWarnings("unchecked")
    protected LySort getDefaultSort() {
        LySort sort = (LySort) getParameter("_sort");
        if (sort != null) return sort.cloneSort();
        sort = _classInfo.getSort();
        if (sort != null) return sort.cloneSort();
        LyInfoList<LyFieldInfo> fields = getFields();
        int n = fields.getSize();
        LyClassInfo classInfo = getClassInfo();
        for (int i = 0; i < n; i++) {
            LyFieldInfo fieldInfo = fields.getInfo(i);
            // The field must belong to the table class itself, since after expansion the list also
            // holds fields of related classes.
            if (fieldInfo.hasMark(LyFieldInfo.MARK_SORT) && classInfo.contains(fieldInfo)) {
                sort = new LySort();
                sort.addCriterion(fieldInfo, true);
                return sort;
            }
        }
        return null;
    }

    /**
     * Return the list of fields specific to this controller, which can be different from the ones specific to the
     * associated class (copy or subset) or specific to several classes, initialized by <i>setFields</i> method, by
     * calling the specific behavior class <i>getFields</i> method.
     */

    @SuppressWarnings("unchecked")
    public LyInfoList<LyFieldInfo> getFields() {

        // already initialized
        if (_fields != null) return _fields;
        LyBehaviorInterface behavior = getBehavior();
        if (!(behavior instanceof LyComplexTableBehaviorInterface)) return super.getFields();
        LyComplexTableBehaviorInterface complexBehavior = (LyComplexTableBehaviorInterface) behavior;

        // retrieve the fields from action parameters the same way as the super method
        LyFieldInfo field = (LyFieldInfo) _action.getParameter("_fieldInfo", true);
        // Parameters are read as "_fieldInfo", then "_fieldInfo2", "_fieldInfo3", … or, without
        // "_fieldInfo", from "_fieldInfo1". Reading stops at the first missing index, so with 2, 3
        // and 5 present, only 2 and 3 are used.
        int np = field != null ? 2 : 1;
        do {
            if (field != null) {
                if (_fields == null) _fields = new LyInfoList();
                _fields.addInfo(field);
            }
            field = (LyFieldInfo) _action.getParameter("_fieldInfo" + np, true);
            np++;
        } while (field != null);

        // try to initialize the list of fields extracted from the class information
        // add only fields having a complexTable=true mark.
        if (_fields == null) {
            if (_fieldMarks != null) {
                _fields = _classInfo.getFieldInfos(_fieldMarks);
                // Without any marked field, all class fields are used; a class with no fields at
                // all is refused.
                if (_fields == null || _fields.getSize() <= 0) {
                    getEnvironment().logWarning("attempt to show complex table for class " + _classInfo.getId() + " which has no fields with the 'complexTable=true' mark. Using all fields");
                    _fields = _classInfo.getFieldInfos(null);
                    if (_fields == null || _fields.getSize() <= 0) throw new IllegalArgumentException("BF AppEngine : can't find any field for complex table " + _classInfo.getId());
                }
            } else _fields = _classInfo.getFieldInfos().getInfos(23, true);
        }
        // Relation expansion runs before the behavior hook, so the behavior sees the already
        // expanded column list.
        if (_fields != null) computeFields();

        // add or remove fields to be used in the table using specific behavior interface method
        _fields = complexBehavior.getFields(this, _fields);
        // The behavior must return a non-null list. It is locked before use, and an empty result
        // is turned into null.
        _fields.lock();
        if (_fields.getSize() == 0) _fields = null;
        return _fields;
    }

    /**
     * Set the controller list of fields.
     */

    public void setFields(LyInfoList<LyFieldInfo> fields) {
        _fields = fields;
        // Relations are expanded before the list is handed to the standard controller.
        computeFields();
        super.setFields(_fields);
    }

    /**
     * This method will compute the list of fields to be displayed. If some fields are relations or structures, they
     * will be replaced by the fields they point to without possibility to navigate through classes.
     */

    @SuppressWarnings("unchecked")
    protected void computeFields() {
        if (_fields == null) getFields();
        // Snapshot taken before expansion, so _realFields keeps the original relation fields;
        // needsUpdateForField relies on that to react to changes of those relations.
        _realFields = new LyInfoList(_fields);
        int n = _fields.getSize();
        // Walks backwards so that replacing the relation at i by several columns inserted at i,
        // i+1, … never shifts the positions of fields not yet visited. A relation whose expansion
        // yields no columns stays in place.
        for (int i = n - 1; i >= 0; i--) {
            LyFieldInfo field = _fields.getInfo(i);
            if (field instanceof LyRelationFieldInfo) {
                // handle a relation field, complex relation are not handled (several pointed classes)
                LyRelationFieldInfo relationField = (LyRelationFieldInfo) field;
                int count = relationField.getClassInfoCount();
                // Only the first pointed class is followed by getRelatedFields, so multi-class
                // relations are refused unless they are structure fields.
                if (count > 1 && !((Object) relationField instanceof LyStructFieldInfo)) throw new IllegalStateException("BF AppEngine : relation on several classes may not be displayed in complex tables.");

                // compute related fields
                LyInfoList<LyFieldInfo> list = new LyInfoList();
                getRelatedFields(relationField, list, new LyInfoList(relationField), i);
                if (list.getSize() > 0) _fields.removeInfo(relationField);
                int m = list.getSize();
                for (int j = 0; j < m; j++) {
                    LyFieldInfo fieldTmp = list.getInfo(j);
                    _fields.addInfo(fieldTmp, i + j);
                }
            }
        }
    }

    /**
     * Return the real complex controller fields in case the 'complexTable=no' mark is set on some relation fields. That
     * way all fields will actually be displayed.
     */

    public LyInfoList<LyFieldInfo> getRealFields() {
        if (_realFields == null) getFields();
        return _realFields;
    }

    /**
     * Add a class which would have been used a complex relation field.
     */

    protected void addClassInfo(LyClassInfo classInfo) {
        if (_classes == null) _classes = new LyInfoList();
        _classes.addInfo(classInfo);
    }

    /**
     * Return the classes which would have been used a complex relation field.
     */

    public LyInfoList<LyClassInfo> getClassInfos() {
        return _classes;
    }

    /**
     * Set a virtual class information.
     */

    protected void addVirtualClassInfo(LyClassInfo virtualClassInfo) {
        if (_virtualClasses == null) _virtualClasses = new Hashtable<LyClassInfo, LyClassInfo>();
        // Keyed by the real class; a later virtual class for the same real class replaces the
        // earlier one.
        _virtualClasses.put(virtualClassInfo.getRealClass(), virtualClassInfo);
    }

    /**
     * Check if there is a specific virtual class information for a real class and return it.
     */

    public LyClassInfo getClassInfo(LyClassInfo classInfo) {
        if (_virtualClasses == null) return classInfo;
        LyClassInfo virtualClassInfo = _virtualClasses.get(classInfo);
        return virtualClassInfo != null ? virtualClassInfo : classInfo;
    }

    /**
     * Return the state of this table: suppose to be opened to have the relations being displayed (by default the table
     * is closed first and will be shown after calling expandObject).
     */

    public boolean isExpandable() {
        return _expandable;
    }

    /**
     * Complex fields are used to navigate over relations. The corresponding fields are added to the displayed field
     * list.
     */

    @SuppressWarnings("unchecked")
    private void getRelatedFields(LyRelationFieldInfo relation, LyInfoList<LyFieldInfo> relatedFields, LyInfoList<LyRelationFieldInfo> relations, int columnIndex) {
        if (relatedFields == null) return;
        LyComplexTableBehaviorInterface behavior = (LyComplexTableBehaviorInterface) getBehavior();

        // class and associated fields
        LyClassInfo relatedClass = relation.getClassInfo(0);
        LyInfoList<LyFieldInfo> relatedFieldsTmp = relatedClass.getFieldInfos(_fieldMarks);

        // if the related class is the same as the current one (or its super class or template, or the other way
        // round): do not add any fields, the relation field is then kept.
        int count = 0;
        // A relation back to the table class, its super class or template, or the other way round,
        // adds no columns; the caller then keeps the relation field as a column, and recursion
        // stops there.
        if (relatedClass == getClassInfo() || relatedClass.getSuperClass() == getClassInfo() || relatedClass.getTemplate() == getClassInfo() || getClassInfo().getSuperClass() == relatedClass || getClassInfo().getTemplate() == relatedClass) return;
        addClassInfo(relatedClass);

        // let the behavior insert a grouping relation before the last relation step
        LyRelationFieldInfo group = behavior.groupRelationBy(this, relation);
        // The grouping relation goes just before the last step, e.g. steps [A, B] with group G
        // become [A, G, B]. This happens even when the related class has no fields.
        if (group != null) relations.addInfo(group, relations.getSize() - 1);
        if (relatedFieldsTmp == null || relatedFieldsTmp.getSize() <= 0) return;

        // check each field
        int n = relatedFieldsTmp.getSize();
        for (int i = 0; i < n; i++) {
            LyFieldInfo fieldInfo = relatedFieldsTmp.getInfo(i);
            if (fieldInfo instanceof LyRelationFieldInfo) {

                // relation field
                LyInfoList<LyRelationFieldInfo> newRelations = new LyInfoList(relations);
                newRelations.addInfo((LyRelationFieldInfo) fieldInfo);
                int countTmp = relatedFields.getSize();
                getRelatedFields((LyRelationFieldInfo) fieldInfo, relatedFields, newRelations, columnIndex + count);
                count += relatedFields.getSize() - countTmp;
                // When the nested relation produced no columns, the relation field itself becomes
                // a column of this level.
                if (relatedFields.getSize() == countTmp) {
                    // A field already shown is cloned and bound to the related class, so
                    // hasFieldInfo can tell the two columns apart.
                    if ((_fields != null && _fields.contains(fieldInfo)) || relatedFields.contains(fieldInfo)) {
                        // duplicated field: use a clone bound to the related class
                        fieldInfo = addClonedFieldInfo(fieldInfo, relatedClass);
                    }
                    relatedFields.addInfo(fieldInfo);
                    setRelationSteps(relations, fieldInfo);
                    count++;
                }
            } else {
                // add a field not relation (classical ones)
                if ((_fields != null && _fields.contains(fieldInfo)) || relatedFields.contains(fieldInfo)) {
                    // duplicated field: use a clone bound to the related class
                    fieldInfo = addClonedFieldInfo(fieldInfo, relatedClass);
                }
                relatedFields.addInfo(fieldInfo);
                setRelationSteps(relations, fieldInfo);
                count++;
            }
        }
    }

    /**
     * Clone a field information and remember the class it belongs to, so that it can be compared to when displaying
     * the information.
     */

    protected LyFieldInfo addClonedFieldInfo(LyFieldInfo fieldInfo, LyClassInfo classInfo) {

        // clone the information
        LyFieldInfo clonedFieldInfo = (LyFieldInfo) fieldInfo.clone();

        // store the field information
        if (_clonedFields == null) _clonedFields = new Hashtable<LyFieldInfo, LyClassInfo>();
        _clonedFields.put(clonedFieldInfo, classInfo);
        return clonedFieldInfo;
    }

    /**
     * Check if a field is element of the class or is a cloned field.
     */

    public boolean hasFieldInfo(LyClassInfo classInfo, LyFieldInfo fieldInfo) {
        if (classInfo.contains(fieldInfo)) return true;
        // A clone belongs only to the exact class it was registered with; the comparison is by
        // identity.
        if (_clonedFields != null && _clonedFields.containsKey(fieldInfo) && _clonedFields.get(fieldInfo) == classInfo) return true;
        return false;
    }

    /**
     * Set the relation between a relation information for a column (used to retrieve the parent object during row
     * creation/update).
     */

    protected void setRelationSteps(LyInfoList<LyRelationFieldInfo> relations, LyFieldInfo fieldInfo) {
        if (relations == null || relations.getSize() == 0 || fieldInfo == null) return;
        if (_parentRelations == null) _parentRelations = new Hashtable<LyFieldInfo, LyInfoList<LyRelationFieldInfo>>();
        // The first path stored for a field wins; later paths for the same field instance are
        // ignored.
        if (!_parentRelations.containsKey(fieldInfo)) _parentRelations.put(fieldInfo, relations);
    }

    /**
     * Return the relation information for a specific column.
     */

    public LyInfoList<LyRelationFieldInfo> getRelationSteps(LyFieldInfo fieldInfo) {
        // Null when no relation path was recorded at all.
        if (_parentRelations == null || _parentRelations.size() <= 0) return null;
        return _parentRelations.get(fieldInfo);
    }

    /**
     * Add a table row sub cell corresponding to a relation level. This method is called recursively to navigate through
     * the entire relation hierarchy.
     */

    @SuppressWarnings("unchecked")
    public void addCellLevel(LyCell cell, Vector<LyObject> parentObjects, LyInfoList<LyRelationFieldInfo> relationSteps, LyFieldInfo fieldInfo) {
        LyComplexTableBehaviorInterface behavior = (LyComplexTableBehaviorInterface) getBehavior();
        LyObjectList allObjects = null;

        // add the sub cell
        if (relationSteps == null || relationSteps.getSize() == 0) return;
        LyRelationFieldInfo relation = relationSteps.getInfo(0);
        LyClassInfo targetClassInfo = relation.getClassInfo(0);
        // Element 0 of parentObjects is always the table row object; deeper levels append their
        // parents after it, so the vector must not be empty.
        LyObject rowObject = parentObjects.elementAt(0);
        if (targetClassInfo.isVirtual()) addVirtualClassInfo(targetClassInfo);

        // expandable table, the object is not currently in opened sub tables and no function line is used
        if (_expandable && (_expandedRowObjects == null || !_expandedRowObjects.contains(rowObject)) && !behavior.hasFunctionLine(this, relation.getClassInfo(0))) {
            String emptyString = getEnvironment().getString("LY_COMPLEX_TABLE_EMPTY_CELL");
            if (emptyString != null && emptyString.trim().length() > 0) {
                allObjects = behavior.getRelatedObjects(this, parentObjects, relation, targetClassInfo);
                if (allObjects != null && !allObjects.isEmpty()) cell.setLabel(emptyString);
            }
            return;
        }

        // retrieve the related objects
        allObjects = behavior.getRelatedObjects(this, parentObjects, relation, targetClassInfo);

        // create a copy of the objects adding only visible objects. This copy will be used to set the level information
        // so that it contains only visible objects
        int nAll = allObjects == null ? 0 : allObjects.getSize();
        LySimpleObjectList objects = new LySimpleObjectList();
        // The first step is removed from the passed list itself, not from a copy. The recursive
        // calls below therefore pass copies, and callers must not pass a list they still need
        // intact.
        relationSteps.removeInfo(relation);
        int i;
        for (i = 0; i < nAll; i++) {
            LyObject parent = allObjects.getObject(i);
            if (!parent.isHidden()) objects.addObject(parent);
            else {
                // Hidden objects of the last step are still recorded for shown rows, so they stay
                // in the related work space and their later changes still reach this controller.
                if ((_expandedRowObjects != null && _expandedRowObjects.contains(rowObject)) || !_expandable) {
                    // add hidden objects of the last level to the related objects collection relatively to the root
                    // row object
                    if (relationSteps.getSize() == 0) addRelatedObject(rowObject, parent);
                }
            }
        }
        if (allObjects != null) objects.setSort(allObjects.getSort());
        int n = objects == null ? 0 : objects.getSize();

        // if the relation is multiple or a function line is used then we add a sub level, else we keep the cell for
        // single relation.
        boolean addLevel = relation.isMultiple() || behavior.hasFunctionLine(this, targetClassInfo);

        // retrieve related objects only if the object is expanded or not expandable
        if ((_expandedRowObjects != null && _expandedRowObjects.contains(rowObject)) || !_expandable) for (i = 0; i < n; i++) {
            LyObject parent = objects.getObject(i);
            LyCell subCell;
            if (addLevel) subCell = new LyCell();
            else subCell = cell;
            Vector<LyObject> newParents = new Vector<LyObject>(parentObjects);
            newParents.addElement(parent);

            // at the last relation step, record the related object and set the cell information
            if (relationSteps.getSize() == 0) {
                addRelatedObject(rowObject, parent);
                behavior.updateCell(this, subCell, parent, fieldInfo);
            }
            if (addLevel) cell.addCell(subCell);

            // add possible sub cells
            addCellLevel(subCell, newParents, new LyInfoList(relationSteps), fieldInfo);
        }

        // add function line level information
        if (behavior.hasFunctionLine(this, relation.getClassInfo(0))) {
            LyCell subCell = new LyCell();
            // The function line receives all related objects, hidden ones included. The sub cell
            // is added even when it stays empty, which happens before the last step or when
            // nothing is related.
            if (relationSteps.getSize() == 0 && nAll > 0) {
                behavior.updateFunctionLineCell(this, subCell, fieldInfo, relation.getClassInfo(0), allObjects);
                for (i = 0; i < nAll; i++) {
                    LyObject parent = allObjects.getObject(i);
                    addRelatedObject(rowObject, parent);
                }
            }
            cell.addCell(subCell);
        }

        // add possible null object level information
        if (relationSteps.getSize() > 0) {
            relation = relationSteps.getInfo(0);
            targetClassInfo = relation.getClassInfo(0);
            Vector<LyObject> newParents = new Vector<LyObject>(parentObjects);
            newParents.addElement(null);
            allObjects = behavior.getRelatedObjects(this, newParents, relation, targetClassInfo);
            if (allObjects != null) {
                LyCell subCell = new LyCell();
                cell.addCell(subCell);
                addCellLevel(subCell, newParents, new LyInfoList(relationSteps), fieldInfo);
            }
        }
    }

    /**
     * Add an object to work space used to recompute the cell contents when objects change or are created.
     */

    private void addRelatedObject(LyObject rowObject, LyObject object) {
        // Pairs with a null row object or a null object are ignored.
        if (object == null || rowObject == null) return;

        // check the collection of objects
        if (_relatedObjects == null) _relatedObjects = new Hashtable<LyObjectId, LySimpleObjectList>();

        // create the related objects collection
        LySimpleObjectList relatedObjects = _relatedObjects.get(rowObject.getObjectId());
        if (relatedObjects == null) {
            relatedObjects = new LySimpleObjectList(object);
            _relatedObjects.put(rowObject.getObjectId(), relatedObjects);
        } else {
            // A duplicate pair is ignored, so each object is added to the work space once per row.
            // An object related to two rows is added twice, which allowMultipleOccurences in reset
            // permits.
            if (!relatedObjects.contains(object)) relatedObjects.addObject(object);
            else return;
        }

        // synchronize the work space between cell creation, and modifications via workspace events (objectAdded,
        // objectChanged, ...), the controller is idle while adding.
        synchronized (_relatedWorkSpace) {
            // _idle brackets the addition; the work space event handlers below return at once
            // while isIdle() is true, so this addition is not handled as a data change.
            _idle = true;
            _relatedWorkSpace.addObject(object);
            _idle = false;
        }
    }

    /**
     * Provide an access to the row identifiers which they depends on for refresh.
     */

    @SuppressWarnings("unchecked")
    public Vector<LyObjectId> getRowObjectIds(LyObject object) {
        // Null, not an empty vector, when no row depends on the object.
        if (_relatedObjects == null || _relatedObjects.size() == 0) return null;
        Enumeration<LyObjectId> keys = _relatedObjects.keys();
        Vector<LyObjectId> result = null;
        while (keys.hasMoreElements()) {
            LyObjectId rowId = keys.nextElement();
            LyObjectList list = _relatedObjects.get(rowId);
            if (list != null && list.contains(object)) {
                if (result == null) result = new Vector();
                result.addElement(rowId);
            }
        }
        return result;
    }

    /**
     * Build a table row. This method is overloaded by the complex table controller to add the show relations tool when
     * table rows are expandable.
     */

    public LyRow buildRow(LyObject object, LyInfoList<LyFieldInfo> fields, LyInfoList<LyFieldInfo> statusFields) {
        LyRow row = super.buildRow(object, fields, statusFields);

        // expandable mode, add the 'Show relations' external function by default
        if (isExpandable()) {
            String tooltip = "LY_SHOW_RELATIONS";
            String image = "LY_SHOW_RELATIONS";
            // The RTL suffix applies only to the show image; the hide image below replaces it
            // whole.
            if (getViewManager().isRtlMode()) image += "_RTL";
            if (_expandedRowObjects != null && _expandedRowObjects.contains(object)) {
                tooltip = "LY_HIDE_RELATIONS";
                image = "LY_HIDE_RELATIONS";
            }
            setRowTool(row, object, image, "", tooltip);
        }
        return row;
    }

    /**
     * Update a table row display. This method is overloaded by the complex table controller to refresh all column cell
     * and also the expandable mode tool.
     */

    protected LyRow updateRow(LyObject object, int index, LyInfoList<LyFieldInfo> statusFields) {
        // The row's related objects are dropped before the rebuild so that only objects reached by
        // the new cells are registered again.
        if (object != null && _relatedObjects != null && _relatedObjects.containsKey(object.getObjectId())) {
            // remove the row object related objects in the related work space
            LySimpleObjectList relatedObjects = _relatedObjects.remove(object.getObjectId());
            synchronized (_relatedWorkSpace) {
                _idle = true;
                // Same idle bracket as in addRelatedObject, so the removal is not handled as a
                // change.
                _relatedWorkSpace.removeList(relatedObjects);
                _idle = false;
            }
        }

        // full table row construction
        LyRow row = super.updateRow(object, index, statusFields);

        // update all complex cells when using display list style
        if (isDisplayList()) {
            LyComplexTableBehaviorInterface behavior = (LyComplexTableBehaviorInterface) getBehavior();
            LyInfoList<LyFieldInfo> complexFields = getComplexFields();
            // Complex fields occupy the last columns of the row, e.g. 7 columns with 3 complex
            // fields gives children 4, 5 and 6.
            int pos2 = getColsNumberListDisplay() - complexFields.getSize();
            for (int j = 0; j < complexFields.getSize(); j++) {
                LyFieldInfo fieldInfo = complexFields.getInfo(j);
                LyComponent comp = row.getChild(pos2 + j);
                if ((Object) comp instanceof LyCell) behavior.updateCell(this, (LyCell) (Object) comp, object, fieldInfo);
                else behavior.updateRowItem(this, comp, object, fieldInfo);
            }
        }

        // update the expandable mode external function
        if (isExpandable()) {
            String tooltip = "LY_SHOW_RELATIONS";
            String image = "LY_SHOW_RELATIONS";
            if (getViewManager().isRtlMode()) image += "_RTL";
            if (_expandedRowObjects != null && _expandedRowObjects.contains(object)) {
                tooltip = "LY_HIDE_RELATIONS";
                image = "LY_HIDE_RELATIONS";
            }
            setRowTool(row, object, image, "", tooltip);
        }
        return row;
    }

    /**
     * Overload the remove row to take into account related objects.
     */

    protected LyRow removeRow(LyObject object, int index) {
        if (object != null && _relatedObjects != null && _relatedObjects.containsKey(object.getObjectId())) {
            LySimpleObjectList relatedObjects = _relatedObjects.remove(object.getObjectId());
            synchronized (_relatedWorkSpace) {
                _idle = true;
                _relatedWorkSpace.removeList(relatedObjects);
                _idle = false;
            }
        }
        // An expanded row that is removed must not stay expanded for a later row of the same
        // object.
        if (_expandedRowObjects != null && _expandedRowObjects.contains(object)) _expandedRowObjects.removeObject(object);
        return super.removeRow(object, index);
    }

    /**
     * Handle row clicks, the row expansion tool and actions invoked on related objects.
     */

    @SuppressWarnings("unchecked")
    public void actionDemand(LyActionDemand demand) {
        if (demand.getType() == 1) {
            String source = demand.getSource();
            String[] parameters = LyString.stringToList(source, "::");
            if (parameters == null || parameters.length == 0 || parameters[0] == null) return;
            // Interning is required for the identity test against DEMAND_RELATED_OBJECT_ACTION
            // below; without it that branch would never match.
            String id = parameters[0].intern();
            String key = demand.getValue();

            // user clicked on a row
            if (id.equals(getId() + "_table") || (id.equals("_table") && key != null && key.indexOf("_toolBar") < 0)) {
                LyObjectId oid = key == null ? null : getObjectId(key);
                LyObject object = oid == null ? null : oid.getLogicalObject();
                if (object != null) {
                    invokeDefaultAction(object);
                    return;
                }
            } else if (source.startsWith(DEMAND_ROW_TOOL)) {
                // user clicked on a open tool in a row: expand the row
                String objectKey = source.substring(DEMAND_ROW_TOOL.length());
                // An empty key yields a null object, which is still passed to expandObject.
                LyObjectId objectId = objectKey.length() > 0 ? getObjectId(objectKey) : null;
                LyObject object = objectId == null ? null : objectId.getLogicalObject();
                expandObject(object);
                return;
            } else if (id == DEMAND_RELATED_OBJECT_ACTION) {
                // Relies on the three-part id "_relatedObjectAction::actionId::key" built in
                // buildPopupMenu.
                String actionId = parameters[1];
                String objectId = parameters[2];
                // retrieve the application action and the appropriate object, which is not necessarily the row object
                LyApplication application = getApplication();
                LyAction action = application.getAction(actionId);
                LyObjectId oid = objectId == null ? null : getObjectId(objectId);
                LyObject object = oid == null ? null : oid.getLogicalObject();

                // invoke the action on the object
                if (action != null && object != null) this.invokeAction(action, object);
                return;
            }
        }

        // default descendant management
        super.actionDemand(demand);
    }

    /**
     * This is called to build the popup menu for an object or a set of selected objects. It is called in the
     * <i>menuDemand</i> of the controller.
     * <p>
     * This implementation is overloaded to handle on the fly the popup menu for additional related objects.
     */

    protected LyPopupMenu buildPopupMenu(LyMenuDemand demand, LyClassInfo classInfo, boolean selection) {
        if (classInfo == null) return null;
        String key = demand.getItem();
        // A key is read as an object id only when it holds the class separator.
        LyObjectId oid = key != null && key.indexOf(LyObjectId.CLASS_SEP) >= 0 ? getObjectId(key) : null;
        LyObject object = oid == null ? null : oid.getLogicalObject();
        Vector<LyObjectId> rowObjectIds = object == null ? null : getRowObjectIds(object);
        // Objects that are not tied to any row get the standard menu.
        if (rowObjectIds == null || rowObjectIds.size() <= 0) return super.buildPopupMenu(demand, classInfo, selection);

        // for objects related to rows we build our own menu
        LyAction action = getAction();
        if (action.hasMark(LyAction.MARK_NO_MENU)) return null;
        LyPopupMenu popupMenu = new LyPopupMenu();
        LyClassInfo objectClassInfo = object.getClassInfo();
        LySession session = getSession();
        int n = objectClassInfo.getActionCount();
        LyItem item = new LyItem(null, object.getName());
        item.setEnabled(false);
        popupMenu.addItem(item);
        popupMenu.addItem(null);

        // retrieve the usable object actions. Note that we always retrieve actions from the object class information
        n = objectClassInfo.getActionCount();
        for (int i = 0; i < n; i++) {
            action = objectClassInfo.getAction(i);
            // Actions with MARK_HIDDEN, actions the session does not validate and actions with a zero
            // maximum are left out.
            if (action.hasMark(LyAction.MARK_HIDDEN) || !session.validateAction(action, this) || action.getMax() == 0) continue;
            boolean enabled = session.enableAction(action, this, new LySimpleObjectList(object), false);
            String image = getMenuItemImage(action);
            // The item id carries the action id and the original key, which actionDemand splits
            // again on "::".
            item = new LyItem(DEMAND_RELATED_OBJECT_ACTION + "::" + action.getId() + "::" + key, action.getName());
            item.setController(getId());
            item.setEnabled(enabled);
            item.setImage(image);
            popupMenu.addItem(item);
        }
        return popupMenu;
    }

    /**
     * Toggle the expansion of the row holding the object, showing or hiding its related objects.
     */

    public void expandObject(LyObject object) {
        LyTable table = getTableComponent();
        LyInfoList<LyFieldInfo> statusFields = getStatusFieldInfos();
        // The table's previous idle state is restored afterwards, so nested callers keep their own
        // setting.
        boolean idle = table.isIdle();
        table.setIdle(true);
        if (_expandedRowObjects == null) _expandedRowObjects = new LySimpleObjectList();
        boolean expand = !_expandedRowObjects.contains(object);
        LyRow row = getRow(object, -1);
        // The row is rebuilt only when it is displayed and the object is in the main work space;
        // otherwise only the expansion state changes.
        int index = _workSpace == null ? -1 : _workSpace.getIndex(object);
        if (expand) {
            if (!_expandedRowObjects.contains(object)) {
                _expandedRowObjects.addObject(object);
                if (row != null && index >= 0) updateRow(object, index, statusFields);
            }
        } else {
            if (_expandedRowObjects.contains(object)) {
                _expandedRowObjects.removeObject(object);
                if (row != null && index >= 0) updateRow(object, index, statusFields);
            }
        }
        table.setIdle(idle);
        setLastModified(new Date().getTime());
    }

    /**
     * Return the object currently shown in sub tables.
     */

    public LySimpleObjectList getExpandedRowObjects() {
        return _expandedRowObjects;
    }

    /**
     * Overload the add object to clean the row according to complex field created dynamically.
     */

    public boolean objectAdded(LyWorkSpaceEvent event) {
        if (isIdle()) return false;
        LyTable table = getTableComponent();
        boolean idle = table.isIdle();
        table.setIdle(true);
        LyObject object = event.getObject();
        LyClassInfo classInfo = object == null ? null : object.getClassInfo();
        boolean result = true;
        // Events for the table class or a class it inherits from go to the standard handling;
        // events for any other class only refresh the rows depending on the object.
        if (classInfo == getClassInfo() || getClassInfo().inheritsFrom(classInfo)) result = super.objectAdded(event);
        else updateParentRows(object);
        table.setIdle(idle);
        return result;
    }

    /**
     * Overload the remove object to clean the row according to complex field created dynamically.
     */

    public boolean objectRemoved(LyWorkSpaceEvent event) {
        if (isIdle()) return false;
        LyTable table = getTableComponent();
        boolean idle = table.isIdle();
        table.setIdle(true);
        LyObject object = event.getObject();
        LyClassInfo classInfo = object == null ? null : object.getClassInfo();
        boolean result = true;
        if (classInfo == getClassInfo() || getClassInfo().inheritsFrom(classInfo)) result = super.objectRemoved(event);
        else updateParentRows(object);
        table.setIdle(idle);
        return result;
    }

    /**
     * Overload the change object to clean the row according to complex field created dynamically.
     */

    @SuppressWarnings("unchecked")
    public boolean objectChanged(LyWorkSpaceEvent event) {
        if (isIdle()) return false;
        LyTable table = getTableComponent();
        boolean idle = table.isIdle();
        table.setIdle(true);
        LyObject object = event.getObject();
        LyClassInfo classInfo = object == null ? null : object.getClassInfo();
        boolean result = true;
        if (classInfo == getClassInfo() || getClassInfo().inheritsFrom(classInfo)) result = super.objectChanged(event);
        else {
            LyValueSet values = event.getValues();
            boolean update = false;
            if (values != null) {
                int n = values.getSize();
                for (int i = 0; i < n; i++) {
                    LyValue value = values.getFieldValue(i);
                    LyFieldInfo fieldInfo = (LyFieldInfo) (Object) value.getField();
                    // Only changes to fields carrying this controller's marks refresh the
                    // dependent rows; a change without a value set always refreshes them.
                    if (fieldInfo.hasMarks(_fieldMarks, false)) {
                        update = true;
                        break;
                    }
                }
            } else update = true;
            if (update) {
                updateParentRows(object);
                updateFooters();
            }
        }
        table.setIdle(idle);
        return result;
    }

    /**
     * Overload the change state to clean the row according to complex field created dynamically.
     */

    public boolean objectStateChanged(LyAdvancedWorkSpaceEvent event) {
        if (isIdle()) return false;
        LyTable table = getTableComponent();
        boolean idle = table.isIdle();
        table.setIdle(true);
        LyObject object = event.getObject();
        LyClassInfo classInfo = object == null ? null : object.getClassInfo();
        LyWorkSpaceEvent.Type type = event.getType();
        boolean result = true;

        // the object is of the current type or a sub type
        if (classInfo == getClassInfo() || getClassInfo().inheritsFrom(classInfo)) result = super.objectStateChanged(event);
        else if (type == LyWorkSpaceEvent.Type.VISIBILITY_CHANGE) updateParentRows(object);
        table.setIdle(idle);
        return result;
    }

    /**
     * Return true if a field belongs to the complex controller specific tables.
     */

    protected boolean needsUpdateForField(LyFieldInfo fieldInfo) {
        boolean result = super.needsUpdateForField(fieldInfo);
        if (result) return result;
        // Also covers the original relation fields kept in _realFields.
        if (_realFields != null && _realFields.contains(fieldInfo)) return true;
        return false;
    }

    /**
     * A change or addition occurred for an object of another class. Find the main objects which are depending on this
     * object and update them.
     */

    @SuppressWarnings("unchecked")
    protected void updateParentRows(LyObject object) {

        // set the last modified time stamp
        if (_component == null) {
            setLastModified(new Date().getTime());
            setRefreshTime(new Date().getTime());
        }

        // find objects depending on this one
        LyComplexTableBehaviorInterface behavior = (LyComplexTableBehaviorInterface) getBehavior();
        LyObjectList rowObjects = behavior.getRowObjects(this, object);
        LyInfoList<LyFieldInfo> statusFields = getStatusFieldInfos();
        int n = rowObjects == null ? 0 : rowObjects.getSize();

        // update each displayed row depending on the object
        for (int i = 0; i < n; i++) {
            LyObject rowObject = rowObjects.getObject(i);
            LyRow row = getRow(rowObject, -1);
            int index = _workSpace == null ? -1 : _workSpace.getIndex(rowObject);
            if (row != null && index >= 0) updateRow(rowObject, index, statusFields);
        }
        // refresh when some rows depend on the object
        if (n > 0) setRefreshTime(new Date().getTime());
        setLastModified(new Date().getTime());
    }
}
