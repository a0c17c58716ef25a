/*
 * Describes a composition relation field whose value is a structure, and finds the objects that
 * hold a given structure instance. The structure's members are held by a class info kept in the
 * inherited class list. The field owns that class when the class's parent is this field; built
 * from a field tag, it shares its template's class instead. check completes the owned class phase
 * by phase, following the part bits: an id field in the data phase, actions and name in the GUI
 * phase, default bindings in the bind phase, and labels copied from the template. Labels and
 * controls added to the field are also passed on to the class. addParentClass records which
 * classes refer to the structure, and getParentInfos uses that record to search for the object
 * holding a given structure instance, first locally and then more widely.
 */
package leon.info;

import java.util.BitSet;
import java.util.Vector;

import leon.app.LyApplication;
import leon.app.LyDataSession;
import leon.data.LyClassWorkSpace;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyValue;
import leon.data.LyValueSet;
import leon.info.binding.LyClassBinding;
import leon.info.binding.LyFieldBinding;

/**
 * A structure field: its first class info describes the members of each structure value, and most
 * class-level getters and setters simply delegate to it.
 */
public final class LyStructFieldInfo
  extends LyRelationFieldInfo
{
    public static final String __VERSION = "$Id: LyStructFieldInfo.java 34640 2012-03-14 10:55:58Z devuser $";

    /**
     * Registry of classes that hold this structure, each paired with the struct or array field
     * that refers to it; created on first addParentClass, read by getParentInfos, and pruned there
     * of temporary classes.
     */
    protected LyInfoDataList<LyClassInfo, LyFieldInfo> _parentClasses;

    /**
     * Full constructor: the id goes through the short constructor, then construct sets the
     * relation attributes and creates or borrows the structure class.
     */
    LyStructFieldInfo (String id, String javaName,
                       LyStructFieldInfo extendedStruct,
                       LyStructFieldInfo template,
                       String className,
                       boolean abstractClass)
    {
        this(id);
        construct(javaName, extendedStruct, template, className, abstractClass);
    }

    /**
     * Leaves the class list empty; getClassInfo creates the class later if it is asked for one
     * first.
     */
    LyStructFieldInfo (String id)
    {
        super(id);
    }

    /**
     * Passes fixed relation settings to the superclass (direction BOTH, type COMPOSITION, default
     * show-as), then attaches exactly one class info; with a field tag the template must be
     * non-null, because its class is read directly.
     */
    protected void construct(String javaName,
                             LyStructFieldInfo extendedStruct,
                             LyStructFieldInfo template,
                             String className,
                             boolean abstractClass)
    {
        // Keep the _fieldTag field across super.construct().
        boolean fieldTag = _fieldTag;

        super.construct(javaName, extendedStruct, template,
                        false, false, LyRelationFieldInfo.Direction.BOTH,
                        LyRelationFieldInfo.Type.COMPOSITION, null,
                        false, false, LyRelationFieldInfo.ShowAs.DEFAULT);

        // Restore the _fieldTag field saved above.
        _fieldTag = fieldTag;

        // In field-tag mode the template's class is shared, not copied, so its parent stays the
        // template and every "getParent() == this" test in this class is false for it.
        if (fromFieldTag()) {
            LyClassInfo classInfo = template.getClassInfo();

            addClassInfo(classInfo, null, -1);
        }
        else {
            LyClassInfo superClassInfo = null;
            LyClassInfo templateClassInfo = null;

            // An extended structure wins over a template: the template's class is passed on only
            // when nothing is extended, and with both null the new class has neither a super class
            // nor a template.
            if (extendedStruct != null) {
                superClassInfo = extendedStruct.getClassInfo();
            }
            else if (template != null) {
                templateClassInfo = template.getClassInfo();
            }
            LyClassInfo classInfo = new LyStructClassInfo(this,
                                                          superClassInfo,
                                                          templateClassInfo,
                                                          className, abstractClass);
            addClassInfo(classInfo, null, -1);
        }
    }

    void initFromTemplate(int parts)
    {
        // Skips the parts already initialised, e.g. parts 0b110 with _initParts 0b010 leaves
        // 0b100; nothing left, or no template, means there is nothing to do.
        parts &= ~_initParts;

        if (parts == 0) {
            return;
        }

        if (_template == null) {
            return;
        }

        // The class is fetched before the superclass runs so the same object is kept; when it is
        // owned, the list is rebuilt to hold only that class, after it has been initialised from
        // the template.
        LyClassInfo classInfo = getClassInfo();

        super.initFromTemplate(parts);

        if (classInfo != null && classInfo.getParent() == this) {
            _classes = new LyInfoDataList<>();

            classInfo.initFromTemplate(parts);

            addClassInfo(classInfo, null, -1);
        }
    }

    void check(LyObjectInfo parent, int parts)
    {
        // In the data phase a single-valued optional structure hides its optional mark from
        // super.check and gets it back right after, so the superclass checks it as required while
        // the mark itself is kept.
        if ((parts & PART_DATA) > 0) {
            boolean addOptional = ! isMultiple() && hasMark(MARK_OPTIONAL);

            if (addOptional) {
                _marks.clear(MARK_OPTIONAL);
            }
            super.check(parent, parts);
            if (addOptional) {
                _marks.set(MARK_OPTIONAL);
            }
        }
        else {
            super.check(parent, parts);
        }

        LyInfo info;
        LyClassInfo classInfo;
        LyInfoList subTypes;
        LyStructFieldInfo subStruct;

        // Climbs to the first LyProject ancestor, which is handed to classInfo.check at the end;
        // if there is none, the loop leaves info null.
        for (info = parent; info != null; info = info.getParent()) {
            if (info instanceof LyProject) {
                break;
            }
        }

        // In field-tag mode each listed class stands for a sub-structure; its owning struct field
        // is found (through the parent class for a temporary class) and checked under its own
        // parent.
        if (fromFieldTag()) {
            subTypes = getClassInfos();

            for (int i = 0; i < subTypes.getSize(); ++i) {
                LyClassInfo subStructClass = (LyClassInfo)subTypes.getInfo(i);

                if (subStructClass.isTemporary()
                    && subStructClass.getParent() instanceof LyClassInfo) {
                    subStruct = (LyStructFieldInfo)((LyClassInfo)subStructClass.
                                                    getParent()).getParent();
                }
                else {
                    subStruct =
                        (LyStructFieldInfo)subStructClass.getParent();
                }
                subStruct.check((LyObjectInfo)subStruct.getParent(), parts);
            }
        }

        LyFieldInfo fieldInfo;
        String id;

        // Creates the class lazily if the list is still empty, so classInfo is set for the phases
        // below.
        classInfo = getClassInfo();

        // Data phase, owned concrete class with no id field: the template's id fields are inserted
        // in order at positions 0..n-1; otherwise a hidden INT id named after the class is made,
        // e.g. class id "S" gives "S.id".
        if ((parts & PART_DATA) > 0 && classInfo.getParent() == this
            && ! classInfo.isAbstract()) {
            LyInfoList idFieldInfos = classInfo.getIdFieldInfos();

            if (idFieldInfos == null || idFieldInfos.getSize() == 0) {
                if (_template != null) {
                    LyClassInfo templateClassInfo =
                        ((LyStructFieldInfo)_template).getClassInfo();

                    idFieldInfos = templateClassInfo.getIdFieldInfos();
                }
                if (idFieldInfos != null && idFieldInfos.getSize() > 0) {
                    int n = idFieldInfos.getSize();

                    for (int i = 0; i < n; ++i) {
                        classInfo.addFieldInfo((LyFieldInfo)idFieldInfos.
                                               getInfo(i), i);
                    }
                }
                else {
                    id = classInfo.getId() + ".id";

                    LyNumberFieldInfo number =
                    	new LyNumberFieldInfo(id,
                                              null, null,
                                              LyNumberFieldInfo.Type.INT, false);
                    // The new id starts as ID, HIDDEN, PROVIDER_VALUE and OPTIONAL; the bind phase
                    // below may clear the last two once the id is bound.
                    BitSet marks = new BitSet();

                    marks.set(MARK_ID);
                    marks.set(MARK_HIDDEN);
                    marks.set(MARK_PROVIDER_VALUE);
                    marks.set(MARK_OPTIONAL);
                    number.setMarks(marks);
                    number.setApplication(_application);
                    number.setParent(classInfo);
                    classInfo.addFieldInfo(number, 0);
                    ((LyFieldInfo)number).check(classInfo, parts);
                }
            }
        }

        // GUI phase on an owned class: the four standard actions are looked up by name in the
        // application, and the class takes the field's name.
        if ((parts & PART_GUI) > 0 && classInfo.getParent() == this) {
            classInfo.addAction(_application.getAction("_consult"), -1);
            classInfo.addAction(_application.getAction("_create"), -1);
            classInfo.addAction(_application.getAction("_set"), -1);
            classInfo.addAction(_application.getAction("_delete"), -1);
            classInfo.setName(_name);
        }

        if ((parts & PART_BIND) > 0 && classInfo.getParent() == this) {
            LyClassBinding binding;

            // A non-local class with no binding gets a default one named "__<field
            // id>_structClass" at the application's default location; a local class instead gets
            // MARK_LOCAL, with a new bit set when it had no marks.
            if (! isLocal() && classInfo._binding == null) {
                // Only add default binding when not local.
                String defaultLocationId;

                defaultLocationId =
                    _application.getDefaultLocationId();
                binding =
                    new LyClassBinding("__" + _id + "_structClass",
                                defaultLocationId, null);
                binding.setDefaultBinding(true);
                classInfo.setBinding(binding);
            }
            else if (isLocal()) {
            	BitSet marks = classInfo.getMarks();
                if (marks == null) {
                	marks = new BitSet();
                }
                marks.set(LyClassInfo.MARK_LOCAL);
                classInfo.setMarks(marks);
            }
            // Same id naming as the data phase; a non-local number id without a binding gets a
            // default binding named after the class binding, e.g. "T" gives "T_id".
            id = classInfo.getId() + ".id";
            fieldInfo = classInfo.getFieldInfo(id, false);
            if (!isLocal() && fieldInfo != null && fieldInfo._binding == null
            && fieldInfo instanceof LyNumberFieldInfo) {
                LyFieldBinding fieldBinding =
                    new LyFieldBinding(classInfo.getBinding().getBinding() +
                                       "_id", null, null, true);
                   
                fieldBinding.setDefaultBinding(true);
                fieldInfo.setBinding(fieldBinding);
            }
            // A bound id not marked PROVIDER_VALUE_BIND drops the PROVIDER_VALUE and OPTIONAL
            // marks set when it was created.
            if (fieldInfo != null && fieldInfo._binding != null
            && !fieldInfo.hasMark(LyFieldInfo.MARK_PROVIDER_VALUE_BIND)) {
                BitSet marks = fieldInfo.getMarks();
                if (marks == null) {
                    marks = new BitSet();
                }
                marks.clear(MARK_PROVIDER_VALUE);
                marks.clear(MARK_OPTIONAL);
                fieldInfo.setMarks(marks);
            }
        }

        // For GUI or label parts, each template label (standard slots 0..nl-1, then user labels)
        // is taken over when this field has none at that index or still shares the template's
        // object.
        if (_template != null && ((parts & PART_GUI) > 0
        || (parts & PART_LABEL) > 0)) {
            LyStructFieldInfo template = (LyStructFieldInfo)_template;
            int nl = template.getLabelCount();
            int nu = template.getUserLabelCount();
            int i;
            LyInfoLabel tLabel;
            LyInfoLabel label;

            for (i = 0; i < nl; ++i) {
                tLabel = template._labels[i];
                if (tLabel != null) {
                	label = getLabel(i);
                    if (label == null || label == tLabel) {
                    	// cloneLabel returns the template's own label when none of its paths go
                    	// through the template, so in that case addLabel receives the shared
                    	// object.
                    	label = cloneLabel(tLabel, template);
                        addLabel(label);
                    }
                }
            }
            for (i = 0; i < nu; ++i) {
                tLabel = template.getUserLabel(i);
                if (tLabel != null) {
                	label = getUserLabel(i);
                    if (label == null || label == tLabel) {
                    	label = cloneLabel(tLabel, template);
                        addLabel(label);
                    }
                }
            }
        }
        // The owned class is checked last, after the id field, actions, bindings and labels have
        // been added to it.
        classInfo.check((LyProject)info, parts);
    }

    void resetClasses()
    {
        // Fetched before the reset, because after it getClassInfo would find an empty list and
        // create a fresh class.
        LyClassInfo classInfo = getClassInfo();

        _classes.resetInfos();
        if (classInfo != null && classInfo.getParent() == this) {
            // Marking the freed class temporary also lets getParentInfos drop it from any struct's
            // parent registry it was recorded in.
            classInfo._temporary = true;
            classInfo.free();
        }
    }

    /**
     * Builds a copy of the label whose paths and steps are new objects, replacing each step
     * relation that is the template itself with this field; the copy is returned only when at
     * least one such relation was replaced, otherwise the original label is returned.
     */
    LyInfoLabel cloneLabel (LyInfoLabel label, LyStructFieldInfo template)
    {
        if (label == null) {
            return null;
        }

        LyInfoLabel newLabel = null;
        boolean change = false;
        LyApplication application = getApplication();
        LyInfoList paths = label.getPaths();
        LyInfoList units = label.getUnits();
        int n = paths == null ? 0 : paths.getSize();
        int us = units == null ? 0 : units.getSize();
        LyPath path;
        LyUnit unit;

        newLabel = new LyInfoLabel(null, label.getValue(),
                         label.getType(), label.getSubType());
        newLabel.setModelType(label.getModelType());
        newLabel.setApplication(application);
        newLabel.setParent(this);
        for (int i = 0; i < n; ++i) {
            path = (LyPath)paths.getInfo(i);
            // Units pair with paths by index; a path beyond the last unit gets null.
            unit = (i < us ? (LyUnit)units.getInfo(i) : null);

            LyPath newPath = new LyPath(null,
                                         path.getTarget(),
                                         path.getSourceClassInfo(),
                                         path.getTargetFieldInfo(),
                                         path.getFieldLabel());

            newPath.setModelType(path.getModelType());
            newPath.setApplication(application);
            newPath.setParent(newLabel);

            Vector steps = path.getSteps();
            LyStep step;
            LyInfoList newRelations;
            LyStep newStep;
            int p = steps == null ? 0 : steps.size();

            for (int j = 0; j < p; ++j) {
                step = (LyStep)steps.elementAt(j);

                LyInfoList relations = step.getRelations();
                LyFieldInfo relation;
                // Each step is expected to have a relation list, since its size is read without a
                // null test.
                int q = relations.getSize();

                newRelations = new LyInfoList();
                for (int k = 0; k < q; ++k) {
                    relation = (LyFieldInfo)relations.getInfo(k);
                    // Only identity with the template counts; other relations, including fields of
                    // the template's class, are kept as they are.
                    if (relation == template) {
                        relation = this;
                        change = true;
                    }
                    newRelations.addInfo(relation);
                }
                newStep = new LyStep(step.getTarget(),
                                  newRelations,
                                  step.getFilter());
                newStep.setModelType(step.getModelType());
                newStep.setApplication(application);
                newStep.setParent(newPath);
                newPath.addStep(newStep);
            }
            newLabel.addPart(newPath, unit);
        }
        if (change) {
            return newLabel;
        }
        return label;
    }

    public void setApplication(LyApplication application)
    {
        super.setApplication(application);

        // Only an owned class follows the application; a class shared from the template keeps
        // whatever it had.
        LyClassInfo classInfo = getClassInfo();

        if (classInfo != null && classInfo.getParent() == this) {
            classInfo.setApplication(application);
        }
    }


    //
    // Gets the class info of the class corresponding to this field info.
    //
    public LyClassInfo getStructClassInfo()
    {
        // Picks the template's class when there is no extended structure, or when the template
        // differs from the extended structure; e.g. extended and template the same object gives
        // this field's own class.
        LyStructFieldInfo struct = getExtendedStruct();

        if (struct == null && _template != null) {
            return (((LyStructFieldInfo)_template).getClassInfo());
        }
        if (_template != null && struct != null && _template != struct) {
            return (((LyStructFieldInfo)_template).getClassInfo());
        }
        return getClassInfo();
    }


    public boolean isAbstract()
    {
        // load() runs before the class is read, here and in getClassName and getFieldInfos; the
        // class-delegating getters that follow do not call it.
        load();

        LyClassInfo classInfo = getClassInfo();

        // false when there is no class info, even though the field itself may be abstract by other
        // means.
        return (classInfo == null ? false : classInfo.isAbstract());
    }


    public String getClassName()
    {
        load();

        LyClassInfo classInfo = getClassInfo();

        return (classInfo == null ? null : classInfo.getJavaName());
    }


    public LyInfoList<LyRule> getRules()
    {
        LyClassInfo classInfo = getClassInfo();

        return (classInfo == null ? null : classInfo.getRules());
    }


    public LyInfoCache getCachePolicy()
    {
        LyClassInfo classInfo = getClassInfo();

        return (classInfo == null ? null : classInfo.getCachePolicy());
    }


    public LyClassBinding getClassBinding()
    {
        LyClassInfo classInfo = getClassInfo();

        return (classInfo == null ? null : classInfo.getBinding());
    }


    public String getClassBehaviorClassName()
    {
        LyClassInfo classInfo = getClassInfo();

        return (classInfo == null ? null : classInfo.getBehaviorClassName());
    }


    public LyInfoList<LyFieldInfo> getFieldInfos()
    {
        load();

        LyClassInfo classInfo = getClassInfo();

        return (classInfo == null ? null : classInfo.getFieldInfos());
    }


    public LyStructFieldInfo getExtendedStruct()
    {
        return (LyStructFieldInfo)(getExtendedRelation());
    }


    /**
     * Returns the first class; on an empty list it creates one and stores it, so later calls
     * return the same object: in field-tag mode it takes the template's class (recursively created
     * if needed), otherwise a new unnamed, non-abstract struct class based on the template's
     * class.
     */
    public LyClassInfo getClassInfo()
    {
        if (getClassInfoCount() > 0) {
        	return getClassInfo(0);
        }
        LyClassInfo classInfo;

        if (this.fromFieldTag() && _template != null) {
            classInfo =
            	(((LyStructFieldInfo)_template).getClassInfo());
            addClassInfo(classInfo, null, -1);
            return classInfo;
        }

        LyClassInfo templateClassInfo = null;

        if (_template != null) {
            templateClassInfo =
            	(((LyStructFieldInfo)_template).getClassInfo());
        }

        LyStructClassInfo structClassInfo =
            new LyStructClassInfo(this, null, templateClassInfo, null, false);

        addClassInfo(structClassInfo, null, -1);
        return structClassInfo;
    }


    protected String getFormattedString(Object fieldValue)
    {
        // Only single-valued field-tag structures format through a sub-structure: the value must
        // be an LyObjectId, and its logical object's class (or this field's class when the value
        // is null) leads to the struct field whose unit format is used.
        if (_fieldTag && ! _multiple) {
            LyObjectId objectId =
            	(fieldValue == null ? null : (LyObjectId)fieldValue);

            LyObject object =
            	(objectId == null ? null : objectId.getLogicalObject());
            LyClassInfo subStructClass =
            	(object == null ? getClassInfo() : object.getClassInfo());
            LyStructFieldInfo subStruct;

            // A temporary class hangs under another class, so its struct field is two levels up;
            // any other class's parent is the struct field itself.
            if (subStructClass.isTemporary()
            && subStructClass.getParent() instanceof LyClassInfo) {
                subStruct =
                	(LyStructFieldInfo)((LyClassInfo)subStructClass.
                                           getParent()).getParent();
            }
            else {
                subStruct = (LyStructFieldInfo)subStructClass.getParent();
            }

            // With no unit or no format, null is returned and the superclass is never consulted.
            if (subStruct._unit == null || subStruct._unit.getFormat() == null)
                return null;
            return subStruct._unit.getFormat().
                   toString(subStruct, fieldValue, subStruct._unit);
        }
        return super.getFormattedString(fieldValue);
    }


    protected String getFormattedName(Object fieldValue)
    {
        // The secret mark is tested first, so the real value is never formatted for a secret
        // field.
        if (hasMark(MARK_SECRET)) {
            return ("*****");
        }
        if (_fieldTag && ! _multiple) {
            LyObjectId objectId = (fieldValue == null ? null :
                                   (LyObjectId)fieldValue);
            LyObject object = (objectId == null ? null :
                               objectId.getLogicalObject());
            LyClassInfo subStructClass = (object == null ? getClassInfo() :
                                          object.getClassInfo());
            LyStructFieldInfo subStruct;

            if (subStructClass.isTemporary()
                && subStructClass.getParent() instanceof LyClassInfo) {
                subStruct =
                    (LyStructFieldInfo)((LyClassInfo)subStructClass.
                                           getParent()).getParent();
            }
            else {
                subStruct = (LyStructFieldInfo)subStructClass.getParent();
            }
            if (subStruct._unit == null || subStruct._unit.getFormat() == null)
                return null;
            return subStruct._unit.getFormat().
                   toName(subStruct, fieldValue, subStruct._unit);
        }
        return super.getFormattedName(fieldValue);
    }


    protected String getFormattedShortName(Object fieldValue)
    {
        // Same lookup as getFormattedName, and it also calls toName, so the short name and the
        // name of a field-tag value are the same.
        if (hasMark(MARK_SECRET)) {
            return ("*****");
        }
        if (_fieldTag && ! _multiple) {
            LyObjectId objectId =
            	(fieldValue == null ? null : (LyObjectId)fieldValue);
            LyObject object =
            	(objectId == null ? null : objectId.getLogicalObject());
            LyClassInfo subStructClass =
            	(object == null ? getClassInfo() : object.getClassInfo());
            LyStructFieldInfo subStruct;

            if (subStructClass.isTemporary()
            && subStructClass.getParent() instanceof LyClassInfo) {
                subStruct =
                	(LyStructFieldInfo)((LyClassInfo)subStructClass.
                                           getParent()).getParent();
            }
            else {
                subStruct = (LyStructFieldInfo)subStructClass.getParent();
            }

            if (subStruct._unit == null || subStruct._unit.getFormat() == null)
                return null;
            return subStruct._unit.getFormat().
                   toName(subStruct, fieldValue, subStruct._unit);
        }
        return super.getFormattedShortName(fieldValue);
    }

    
    public boolean deepEquals(Object value1, Object value2, BitSet modifiers)
    {
        // A plain equality short-circuits; otherwise both values are resolved to objects, directly
        // or through their object id, and any value that cannot be resolved gives false.
        if (equals(value1, value2, modifiers)) {
            return true;
        }

        LyObject object1 = null;
        LyObject object2 = null;

        if (value1 instanceof LyObject) {
            object1 = (LyObject)value1;
        }
        else if (value1 instanceof LyObjectId) {
            object1 = ((LyObjectId)value1).getLogicalObject();
        }
        if (value2 instanceof LyObject) {
            object2 = (LyObject)value2;
        }
        else if (value2 instanceof LyObjectId) {
            object2 = ((LyObjectId)value2).getLogicalObject();
        }
        if (object1 != null && object2 != null) {
            // Complex comparison of two LyObject's
            LyValueSet valuesObj1 = object1.getValues();
            LyValue valueObj1;
            LyValue valueObj2;
            LyFieldInfo fieldInfo;
            int n = valuesObj1.getSize();

            // Fields are taken from object1 in order; an id field that differs is skipped, the
            // first differing array field settles the result through its own deepEquals with no
            // later fields looked at, and any other difference gives false. E.g. ids 1 and 2 with
            // equal other members gives true.
            if (n > 0) {
                for (int i = 0; i < n; ++i) {
                    valueObj1 = valuesObj1.getFieldValue(i);
                    fieldInfo = (LyFieldInfo)valueObj1.getField();
                    // object2 must hold a value for every field of object1, since valueObj2 is
                    // used without a null test.
                    valueObj2 = object2.getFieldValue(fieldInfo.getId());
                    if (! fieldInfo.equals(valueObj1.getValue(), valueObj2.getValue(), modifiers)) {
                    	// The two members of the structure are different
                    	if (fieldInfo.hasMark(LyFieldInfo.MARK_ID)){
                    		// We do not take the identifier field into account
                    		continue;
                    	}
                    	if (fieldInfo instanceof LyArrayFieldInfo) {
                            return ((LyArrayFieldInfo)fieldInfo).
                                deepEquals(valueObj1.getValue(), valueObj2.getValue(), modifiers);
                        }
                        return false;
                    }
                }
                return true;
            }
            // An object with no values equals any other resolved object.
            return true;
        }
        return false;
    }


    public int deepCompare(Object value1, Object value2, BitSet modifiers)
    {
        // Uses the superclass's plain compare; a zero result is final, and a non-zero one is only
        // replaced when both sides resolve to objects.
        int comp = super.compare(value1, value2, modifiers);

        if (comp == 0) {
            return comp;
        }

        LyObject object1 = null;
        LyObject object2 = null;

        if (value1 instanceof LyObject) {
            object1 = (LyObject)value1;
        }
        else if (value1 instanceof LyObjectId) {
            object1 = ((LyObjectId)value1).getLogicalObject();
        }
        if (value2 instanceof LyObject) {
            object2 = (LyObject)value2;
        }
        else if (value2 instanceof LyObjectId) {
            object2 = ((LyObjectId)value2).getLogicalObject();
        }
        if (object1 != null && object2 != null) {
            // Complex comparison of two LyObject's
            LyValueSet valuesObj1 = object1.getValues();
            LyValue valueObj1;
            LyValue valueObj2;
            LyFieldInfo fieldInfo;

            // The result is the first non-zero field comparison in object1's field order; unlike
            // deepEquals, id fields are not skipped, and if every field compares equal the answer
            // becomes 0 although the plain compare differed.
            if (valuesObj1.getSize() > 0) {
                comp = 0;
                for (int i = 0;
                     i < valuesObj1.getSize() && comp == 0;
                     ++i) {
                	valueObj1 = valuesObj1.getFieldValue(i);
                    fieldInfo = (LyFieldInfo)valueObj1.getField();
                    valueObj2 = object2.getFieldValue(fieldInfo.getId());
                    comp = fieldInfo.compare(valueObj1.getValue(),
                                             valueObj2.getValue(), modifiers);
                }
            }
        }
        return comp;
    }

    void addLabel(LyInfoLabel label)
    {
    	LyInfoLabel.Type type = label.getType();

        // ID labels are not kept on the field; they only reach an owned class below.
        if (type != LyInfoLabel.Type.ID) {
            super.addLabel(label);
        }

        LyClassInfo classInfo = getClassInfo();

        if (classInfo != null && classInfo.getParent() == this) {
            // USER and ID labels go to the class unchanged, while VALUE and SHORT_VALUE labels
            // both become one NAME label on the class.
            if (type == LyInfoLabel.Type.USER || type == LyInfoLabel.Type.ID){
                classInfo.addLabel(label);
            }
            else if (type == LyInfoLabel.Type.VALUE
                     || type == LyInfoLabel.Type.SHORT_VALUE) {
                LyApplication application = getApplication();
                LyInfoList paths = label.getPaths();
                int n = paths == null ? 0 : paths.getSize();
                LyInfoList units = label.getUnits();
                int nu = units == null ? 0 : units.getSize();
                LyPath path;
                LyUnit unit;
                LyInfoLabel newLabel;

                newLabel = new LyInfoLabel(null, label.getValue(),
                                                LyInfoLabel.Type.NAME,
                                                label.getSubType());
                newLabel.setModelType(label.getModelType());
                newLabel.setApplication(application);
                newLabel.setParent(this);
                for (int i = 0; i < n; ++i) {
                    path = (LyPath)paths.getInfo(i);
                    unit = (i < nu ? (LyUnit)units.getInfo(i) : null);

                    LyPath newPath = new LyPath(null,
                                                 path.getTarget(),
                                                 path.getSourceClassInfo(),
                                                 path.getTargetFieldInfo(),
                                                 path.getFieldLabel());

                    newPath.setModelType(path.getModelType());
                    newPath.setApplication(application);
                    newPath.setParent(newLabel);

                    Vector steps = path.getSteps();
                    LyStep step;
                    int p = steps == null ? 0 : steps.size();

                    // Starting at 1 drops the first step of each path; e.g. steps s0, s1, s2 give
                    // a path of s1, s2, and these step objects are shared with the source path
                    // rather than rebuilt.
                    for (int j = 1; j < p; ++j) {
                        step = (LyStep)steps.elementAt(j);
                        newPath.addStep(step);
                    }
                    newLabel.addPart(newPath, unit);
                }

                classInfo.addLabel(newLabel);
            }
        }
    }


    void addControl(LyControl control)
    {
        super.addControl(control);

        LyClassInfo classInfo = getClassInfo();

        // Unlike labels, the control is added to the class whether or not this field owns it.
        classInfo.addControl (control);
    }


    public void replaceClassInfos(LyInfoList<LyClassInfo> classInfos)
    {
        // The old list is discarded without freeing its classes, unlike resetClasses.
        _classes = new LyInfoDataList<>();
        _classes.addList(classInfos);
    }


    protected void addParentClass(LyClassInfo classInfo)
    {
        addParentClass(classInfo, this);
    }


    void addParentClass(LyClassInfo classInfo, LyFieldInfo fieldInfo)
    {
        // Only struct fields and arrays of structs are recorded; any other referring field is
        // ignored.
        if (! (fieldInfo instanceof LyStructFieldInfo
               || fieldInfo instanceof LyArrayFieldInfo
               && ((LyArrayFieldInfo)fieldInfo).getFieldInfo() instanceof LyStructFieldInfo)) {
            return;
        }

        int n = getClassInfoCount();

        // A listed class whose parent is another struct field (such as a shared template class)
        // gets the registration forwarded to that field, so the field owning the class also knows
        // the holder; the entry is then recorded here as well.
        for (int i = 0; i < n; ++i) {
            LyClassInfo structClassInfo =
            	getClassInfo(i);
            LyInfo parent = structClassInfo.getParent();

            if (parent instanceof LyStructFieldInfo) {
                if (parent != this){
                    ((LyStructFieldInfo)parent).addParentClass(classInfo, fieldInfo);
                }
            }
        }
        if (_parentClasses == null) {
            _parentClasses = new LyInfoDataList<>(false);
        }
        _parentClasses.addInfo(classInfo, fieldInfo);
    }


    protected void removeParentClass(LyClassInfo classInfo)
    {
        removeParentClass(classInfo, this);
    }


    void removeParentClass(LyClassInfo classInfo, LyFieldInfo fieldInfo)
    {
        // Requires at least one class; when it is not owned, removal is forwarded to the template,
        // which must then be a struct field.
        LyClassInfo structClassInfo =
        	getClassInfo(0);

        if (structClassInfo.getParent() != this) {
            ((LyStructFieldInfo)getTemplate()).removeParentClass(classInfo, fieldInfo);
        }
        else if (_parentClasses != null) {
            _parentClasses.removeInfo(classInfo, fieldInfo);
        }
    }


    //
    // Find the parent object of the given object following this structure.
    // The parent object is searched locally on the client machine. If it is
    // not found the search is repeated on all servers.
    // A vector of structure [LyObject, LyFieldInfo] encountered during
    // the search is returned. This vector contains:
    //  - the address 0 : the parent object whose field refers to this
    //    object parameter.
    //  - the address 1 : the field info of the parent class referring to
    //    the object (a struct field or an array field of structs).
    //
    public Vector<Object> getParentInfos(LyObject object)
    {
        // Without any registered holder class there is nothing to search.
        if (_parentClasses == null) {
            return null;
        }

        Vector<Object> result = null;
        LyDataSession session = _application.getCurrentSession();

        // Pass 0 searches only the local workspace and pass 1 searches without that restriction;
        // the first hit in either pass returns at once.
        for (int p = 0; p < 2; ++p) {
            boolean local = (p == 0); // first turn searching locally

            int n = _parentClasses.getSize();

            // Walks backwards so that removing a temporary class does not shift the entries still
            // to be visited.
            for (int i = n - 1; i >= 0; --i) {
                LyClassInfo parentClass = _parentClasses.getInfo(i);

                if (parentClass.isTemporary()) {
                    _parentClasses.removeInfoAt(i);
                }
                else {
                    LyFieldInfo fieldInfo = _parentClasses.getData(i);
                    LyFilterExpression filterExp;

                    // A struct field must equal the object id, while an array of structs must
                    // contain it.
                    if (fieldInfo instanceof LyStructFieldInfo) {
                        filterExp = new LyFilterExpression(fieldInfo, false, LyFilterExpression.Condition.EQUALS, object.getObjectId());
                    }
                    else {
                        filterExp = new LyFilterExpression(fieldInfo, false, LyFilterExpression.Condition.CONTAINS, object.getObjectId());
                    }
                    LyFilter relFilter = new LyFilter();

                    filterExp.setModifier((short) 0);
                    relFilter.addElement(filterExp);

                    LyObjectList parents = new LyClassWorkSpace(session,
                                                                parentClass,
                                                                null,
                                                                relFilter,
                                                                null,
                                                                false, false, local);

                    if (parents == null || parents.isEmpty()) {
                        continue;
                    }

                    // Finding several holders of one structure instance is treated as an error
                    // rather than picking one.
                    if (parents.getSize() != 1) {
                        throw new IllegalStateException(
                        		"BF AppEngine : more than one parent object found on object " + object + " with parent class " + parentClass );
                    }
                    LyObject parent = parents.getObject(0);
                    // A parent found in the second pass is kept only if it still matches the
                    // filter when checked directly.
                    if (local || relFilter.match(parent)) {
                        result = new Vector<>(2);
                        result.addElement(parent);
                        result.addElement(fieldInfo);
                        return result;
                    }
                }
            }
        }
        return null;
    }


    //
    // Find the parent object of the given object following this structure.
    // The parent object is searched locally on the client machine. If it is
    // not found the search is repeated on all servers. Returns the parent
    // object, or null if none is found.
    //
    public LyObject getParent(LyObject object)
    {
        // Returns element 0 of getParentInfos, the holding object, without the field that refers
        // to it.
        Vector<Object> parentInfos = getParentInfos(object);

        if (parentInfos == null) {
            return null;
        }
        return (LyObject)parentInfos.elementAt(0);
    }


    public LyInfoDataList<LyClassInfo, LyFieldInfo> getParentClasses()
    {
        // Callers get a new list built from the registry rather than the registry itself, or null
        // before any holder was recorded.
        return (_parentClasses == null ? null :
                new LyInfoDataList<>(_parentClasses));
    }


    protected void setFieldInfos(LyInfoList<LyFieldInfo> fieldInfos)
    {
        // the class keeps the id fields that check made (LyClassInfo.setFieldInfos)
        getClassInfo().setFieldInfos(fieldInfos);
    }


    protected void setExtendedStruct(LyStructFieldInfo extendedStruct)
    {
        setExtendedRelation(extendedStruct);
    }


    protected void setClassInfo(LyClassInfo classInfo)
    {
        addClassInfo(classInfo, null, -1);
    }

    
    protected void setCachePolicy(LyInfoCache cachePolicy)
    {
        getClassInfo().setCachePolicy(cachePolicy);
    }


    /**
     * Has no effect; getRules reads the rules from the class info.
     */
    protected void setRules(LyInfoList<LyRule> rules)
    {
    }

    protected void setClassBehaviorClassName(String behaviorClassName)
    {
        // Writes through to the class, creating it first if the list is empty.
        getClassInfo().setBehaviorClassName(behaviorClassName);
    }


    protected void setParent(LyInfo parent)
    {
        super.setParent(parent);
        // a structure made under a temporary id (the studio's), then given its own: its class named and checked as when read
        if (parent instanceof LyObjectInfo && getClassInfoCount() > 0 && getClassInfo().getParent() == this
            && ! getClassInfo().getId().equals("__" + _id + ".structClass")) {
            // Once the id matches "__<field id>.structClass" the test above fails, so renaming and
            // checking happen only once for a given id.
            getClassInfo().setId("__" + _id + ".structClass");
            check((LyObjectInfo)parent, 1);
        }
    }

    protected void setClassBinding(LyClassBinding classBinding)
    {
        getClassInfo().setBinding(classBinding);        
        // the id's default binding, or the binding it has not yet (a structure made in the studio), follows it, as check names it: "<binding>_id" (the SQL script's key, which the engine reads)
        LyFieldInfo id = getClassInfo().getFieldInfo(getClassInfo().getId() + ".id", false);
        // An explicit id binding is kept; only a missing or default one is replaced, e.g. class
        // binding "T" gives "T_id", and a null class binding leaves the id untouched.
        if (classBinding != null && id != null && (id._binding == null || id._binding.isDefaultBinding())) {
            id.setBinding(new LyFieldBinding(classBinding.getBinding() + "_id", null, null, true));
            id._binding.setDefaultBinding(true);
        }
    }
}
