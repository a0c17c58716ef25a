package leon.info;

import java.lang.reflect.Method;
import java.util.BitSet;
import java.util.Hashtable;
import java.util.Vector;

import leon.app.LyApplication;
import leon.data.LyField;
import leon.data.LyFieldInfoValue;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.data.LyValue;
import leon.data.LyValueSet;
import leon.data.daemon.LyFieldInfoDaemon;
import leon.info.binding.LyFieldBinding;
import leon.info.binding.LyFieldsBinding;
import leon.info.infointerface.LyConverterInterface;
import leon.info.misc.LyFieldBean;
import leon.info.misc.LyFieldGroup;
import leon.info.misc.LyFieldTab;
import leon.info.misc.LyFormula;
import leon.misc.LyEnvironment;

/**
 * <br>
 ** The <b>LyFieldInfo</b> is the abstract class for any
 * fieldInfo. Any LyFieldInfo corresponds to a class attribute or a struct
 * field. It allows to define and to manage object fields in Leon.
 * 
 * @see leon.data.LyField
 * @see leon.info.LyClassInfo
 * @see leon.info.LyStructFieldInfo
 */
public abstract class LyFieldInfo extends LyObjectInfo implements LyField {

    public static final String __version = "$Id: LyFieldInfo.java 40943 2012-09-26 10:23:52Z devuser $";

    /**
     * Dependency entries store exactly these two Boolean constants, and addDepend compares them by
     * reference, so a dependency must never be stored with any other Boolean instance.
     */
    public static final Boolean STRONG_DEPENDENCY_VALUE = Boolean.TRUE;
    public static final Boolean WEAK_DEPENDENCY_VALUE = Boolean.FALSE;
    /**
     * This is shown in place of the value by getFormattedName and getFormattedShortName whenever
     * the field has MARK_SECRET, whatever its unit format.
     */
    public static final String SECRET_VALUE = "*****";

    /*
     * Indexes of the generic marks in the _marks bitset.
     */
    public static final short MARK_ID = 0;
    /**
     * Each constant is a bit position in _marks, so two marks must never share an index.
     * getMarks(BitSet,int) and check() refer to these positions directly.
     */
    public static final short MARK_NAME = 1;
    public static final short MARK_NOT_NULL = 2;
    public static final short MARK_CREATE = 3;
    public static final short MARK_SET = 4;
    public static final short MARK_OPTIONAL = 5;
    public static final short MARK_UNIQUE = 6;
    public static final short MARK_SECRET = 7;
    public static final short MARK_PRIVATE = 8;
    public static final short MARK_TABLE = 9;
    public static final short MARK_STATUS = 10;
    public static final short MARK_SORT = 11;
    public static final short MARK_FILTER = 12;
    public static final short MARK_FIND = 13;
    public static final short MARK_LOCAL = 14;
    public static final short MARK_CONSULT = 15;
    public static final short MARK_CREATE_CONSULT = 16;
    public static final short MARK_SET_CONSULT = 17;
    public static final short MARK_NEED_POST = 18;
    public static final short MARK_CHART = 19;
    public static final short MARK_READ_ONLY = 20;
    public static final short MARK_DISABLE = 21;
    public static final short MARK_MAIN = 22;
    public static final short MARK_HIDDEN = 23;
    public static final short MARK_LOAD = 24;
    public static final short MARK_PROVIDER_VALUE = 25;
    public static final short MARK_APP_ID = 26;
    /**
     * This mark is package-private, unlike the others. getMarks clears it for part 4 and never
     * keeps it for parts 1 or 2.
     */
    static final short MARK_PROVIDER_VALUE_BIND = 27;
    public static final short MARK_COMPLEX_TABLE = 28;
    public static final short MARK_SEARCH = 29;
    public static final short MARK_AUTO_COMPLETION = 30;
    public static final short MARK_TRANSLATE = 31;
    public static final short MARK_NO_CAPTION = 32;

    /**
     * Stores the <b>LyFieldGroup</b> instances, keyed by group name.
     */
    static Hashtable<String, LyFieldGroup> _fieldGroups;

    /**
     * Stores the <b>LyFieldTab</b> instances, keyed by tab name.
     */
    static Hashtable<String, LyFieldTab> _fieldTabs;

    LyFieldBinding _binding;
    String _tab;
    String _javaName;
    String _format;
    Object _defaultValue;
    LyInfoDataList<LyFieldInfo, Boolean> _depends;
    Hashtable<String, LyFieldBean> _beans;
    LyFieldInfoImport _import;
    LyPath _path;
    Vector<LyFieldConstraint> _constraints;
    LyFieldConstraint _captionConstraint;
    LyInfoList<LyControl> _controls;
    LyUnits _units;
    LyUnit _unit;
    String _behaviorClassName;
    boolean _fieldTag;
    LyInfoLabel[] _labels;
    Vector<LyInfoLabel> _userLabels;
    boolean _calculated;
    LyFieldTab _fieldTab;
    LyFieldGroup _fieldGroup;
    Boolean _local;
    LyFormula _formula;

    /**
     * Returns the value of a fieldInfo mark from its name.
     * 
     * @param markName
     *        the name of the mark.
     * @param force
     *        create the mark if it doesn't exist.
     * @return the value of the mark (an int) or -1.
     */
    public static int getMark(String markName, boolean force) {
        // With force true, an unknown mark name is given a new index. With force false, an unknown
        // name yields -1.
        return LyInfoTokens.getMarkIndex(LyBitSet.Type.F_MARKS, markName, force);
    }

    /**
     * Returns the value of a fieldInfo mark from its name.
     * 
     * @param markName
     *        the name of the mark.
     * @see #getMark(String,boolean)
     */
    public static int getMark(String markName) {
        return getMark(markName, false);
    }

    /**
     * Returns the name of a fieldInfo mark from its value.
     * 
     * @param mark
     *        the value of the mark.
     * @return the name of the mark.
     */
    public static String getMarkName(int mark) {
        return LyInfoTokens.getMarkName(LyBitSet.Type.F_MARKS, mark);
    }

    /**
     * Resets all variables, after calling super.init().
     */
    protected void init() {
        // The parent state is reset first, then this class's own fields.
        super.init();
        _binding = null;
        _javaName = null;
        _tab = null;
        _beans = null;
        _format = null;
        _defaultValue = null;
        _depends = null;
        _import = null;
        _path = null;
        _constraints = null;
        _captionConstraint = null;
        _controls = null;
        _units = null;
        _unit = null;
        _behaviorClassName = null;
        _fieldTag = false;
        _labels = null;
        _calculated = false;
        _fieldTab = null;
        _fieldGroup = null;
        _local = null;
        _formula = null;
    }

    /**
     * Completes the lyFieldInfo from the information stored in the template.
     * 
     * @param flags
     *        the flags that specify what parts of the lyFieldInfo to copy
     *        from the template.
     */
    void initFromTemplate(int flags) {
        // Parts already initialised on this field are masked out so they are never copied twice.
        // For example, flags 5 (parts 1 and 4) with _initParts 1 leaves only part 4.
        flags = flags & ~_initParts;
        if (flags == 0)
            return;
        if (_template == null)
            return;
        // The parent copy runs only when some part remains and a template exists.
        super.initFromTemplate(flags);
        LyFieldInfo template = (LyFieldInfo) _template;
        if ((flags & 1) > 0) {
            _format = template._format;
            _defaultValue = template._defaultValue;
            if (template._controls != null)
                _controls = new LyInfoList<LyControl>(template._controls);
            _units = template._units;
            _unit = template._unit;
            // An explicitly set behavior class name wins over the template's, unlike format,
            // default value and units, which are always overwritten.
            if (_behaviorClassName == null) { // keep an explicitly set behavior class name
                _behaviorClassName = template._behaviorClassName;
            }
            // The formula is rebuilt for this field from the template's expression text rather
            // than sharing the template's formula object.
            setFormula(template.getFormula());
        }
        if ((flags & 2) > 0) {
            if (template._binding != null) {
                // The binding is cloned so this field owns its own binding instance.
                _binding = (LyFieldBinding) template._binding.clone();
            }
        }
        if ((flags & 4) > 0) {
            if (template._beans != null) {
                // Only the container is copied. The bean and constraint objects stay shared with
                // the template.
                _beans = new Hashtable<String, LyFieldBean>(template._beans);
            }
            if (template._constraints != null) {
                _constraints = new Vector<LyFieldConstraint>(template._constraints);
            }
            // The caption constraint reference is shared with the template, not copied.
            _captionConstraint = template._captionConstraint;
        }
        if ((flags & 4) > 0 || (flags & 8) > 0) {
            // Tab, field tab and group are taken from the template only when this field has none,
            // so explicit settings survive.
            if (_tab == null) {
                _tab = template._tab;
            }

            if (_fieldTab == null)
                _fieldTab = template._fieldTab;

            if (_fieldGroup == null)
                _fieldGroup = template._fieldGroup;

            int nl = template.getLabelCount();
            int nu = template.getUserLabelCount();
            int i;
            // A builtin label slot is filled from the template only when this field's slot of the
            // same index is still empty. addLabel stores it back by its type ordinal.
            for (i = 0; i < nl; i++) {
                LyInfoLabel label = template._labels[i];
                if (label != null && getLabel(i) == null) {
                    addLabel(label);
                }
            }
            for (i = 0; i < nu; i++) {
                LyInfoLabel label = template.getUserLabel(i);
                // Template user labels are appended unless an equal label is already present, so
                // repeating this part does not duplicate them.
                if (_userLabels == null || !_userLabels.contains(label)) {
                    addLabel(label);
                }
            }
        }
    }

    /**
     * Constructs a fieldInfo with the given id.
     */
    protected LyFieldInfo(String id) {
        super(id, false);
    }

    /**
     * Modifie l'initialisation heritee.
     */
    protected void construct(String javaName, LyFieldInfo template) {
        super.construct(template);
        setJavaName(javaName);
    }

    /**
     * Sets the java variable name of this field : i.e.: like dfatdt.
     * 
     * @param javaName
     *        the java variable name to be set for this field, or null.
     */
    protected void setJavaName(String javaName) {
        _javaName = javaName;
    }

    /**
     * Checks if structures are correct (after the initialization of the class)
     */
    void check(LyObjectInfo parent, int flags) {
        // Parts are processed by bit: 4 derives display marks, 2 adjusts storage marks, 1
        // registers formula dependencies. A call may combine several bits.
        super.check(parent, flags);
        if ((flags & 4) > 0) {
            // CONSULT implies consultation in both create and set forms.
            if (hasMark(MARK_CONSULT)) {
                _marks.set(MARK_CREATE_CONSULT);
                _marks.set(MARK_SET_CONSULT);
            }
            // A MAIN field is shown in tables and is sortable, filterable and findable.
            if (hasMark(MARK_MAIN)) {
                _marks.set(MARK_TABLE);
                _marks.set(MARK_SORT);
                _marks.set(MARK_FILTER);
                _marks.set(MARK_FIND);
            }
            // This runs after the MAIN expansion so that a field that is both MAIN and SECRET ends
            // up neither sortable, filterable nor findable.
            if (hasMark(MARK_SECRET)) {
                _marks.clear(MARK_SORT);
                _marks.clear(MARK_FILTER);
                _marks.clear(MARK_FIND);
            }
        }
        if ((flags & 2) > 0) {
            // NOT_NULL is kept only when a default value exists. Relation fields are exempt and
            // keep the mark regardless.
            if (hasMark(MARK_NOT_NULL) && !(this instanceof LyRelationFieldInfo) && getDefaultValue() == null) {
                _marks.clear(MARK_NOT_NULL);
                LyEnvironment env = getEnvironment();
                env.logWarning("BF AppEngine : remove mark NOT_NULL from the fieldInfo " + this +
                    " because this field doesn't have a default value.");
            }
            // A local field never keeps a binding. The warning is logged only when the binding was
            // set on this field itself (not inherited from the template) and the parent is not a
            // virtual class. The binding is dropped in every case.
            if (isLocal() && _binding != null) {
                LyFieldInfo template = (LyFieldInfo) getTemplate();
                if ((template == null || template._binding == null) &&
                    (!(parent instanceof LyClassInfo) || !((LyClassInfo) parent).isVirtual())) {
                    LyEnvironment env = getEnvironment();
                    env.logWarning("BF AppEngine : binding for field " + this +
                        " will be ignored because this field info has the mark LOCAL.");
                }
                _binding = null;
            }
            // LOCAL and LOAD are exclusive, so LOAD is dropped. Fields of virtual classes lose it
            // silently.
            if (hasMark(MARK_LOCAL) && hasMark(MARK_LOAD)) {
                _marks.clear(MARK_LOAD);
                if (!(parent instanceof LyClassInfo) || !((LyClassInfo) parent).isVirtual()) {
                    LyEnvironment env = getEnvironment();
                    env.logWarning("BF AppEngine : remove mark LOAD for field " + this +
                        " because this field info has mark LOCAL");
                }
            }

            // A field added to a virtual class that its real class does not contain cannot be
            // stored, so it is forced LOCAL. _marks may still be null at this point, hence the
            // allocation.
            if (!hasMark(MARK_LOCAL) && parent instanceof LyClassInfo && ((LyClassInfo) parent).isVirtual()) {
                LyClassInfo realClassInfo = ((LyClassInfo) parent).getRealClass();
                if (!realClassInfo.contains(this)) {
                    if (_marks == null) {
                        _marks = new BitSet();
                    }
                    _marks.set(MARK_LOCAL);
                    LyEnvironment env = getEnvironment();
                    env.logWarning("BF AppEngine : add mark LOCAL to the fieldInfo " + this +
                        " because it was added to a virtual class info.");
                }
            }
        }
        if (_import != null && parent instanceof LyClassInfo) {
            if ((flags & 2) > 0) {
                _import.check((LyClassInfo) parent, this);
            }
            if ((flags & 4) > 0) {
                // A local imported field cannot be entered in create or set forms. Each removed
                // edit mark is replaced by the matching consult mark, so the field stays visible
                // read-only.
                if (isLocal() && (hasMark(MARK_CREATE) || hasMark(MARK_SET))) {
                    if (hasMark(MARK_CREATE)) {
                        _marks.clear(MARK_CREATE);
                        _marks.set(MARK_CREATE_CONSULT);
                    }
                    if (hasMark(MARK_SET)) {
                        _marks.clear(MARK_SET);
                        _marks.set(MARK_SET_CONSULT);
                    }
                    LyEnvironment env = getEnvironment();
                    env.logWarning("BF AppEngine : remove marks CREATE and SET from the fieldInfo " + this +
                        " which is a local imported field.");
                }
                // The relation the import goes through gets this field as a strong dependent, so
                // changes on the relation reach the imported value.
                LyFieldInfo relation = _import.getRelation();
                relation.addDepend(this);
            }
        }
        if ((flags & 4) > 0 || (flags & 8) > 0) {
            // Builtin label slots can be null because labels are stored by type ordinal.
            int n = (_labels == null ? 0 : _labels.length);
            int i;
            for (i = 0; i < n; i++) {
                if (_labels[i] != null) {
                    _labels[i].check(this);
                }
            }
            n = (_userLabels == null ? 0 : _userLabels.size());
            for (i = 0; i < n; i++) {
                LyInfoLabel label = _userLabels.elementAt(i);
                if (label != null) {
                    label.check(this);
                }
            }
        }
        // A field with a path is calculated. It is validated against the class and always made
        // LOCAL, creating _marks when absent.
        if (_path != null && parent instanceof LyClassInfo) {
            if ((flags & 2) > 0) {
                _path.check((LyClassInfo) parent);
                if (!hasMark(MARK_LOCAL)) {
                    if (_marks == null) {
                        _marks = new BitSet();
                    }
                    _marks.set(MARK_LOCAL);
                    LyEnvironment env = getEnvironment();
                    env.logWarning("BF AppEngine : add mark LOCAL to the fieldInfo " + this +
                        " which is a calculated field.");
                }
            }
            // Unlike the import case, CREATE and SET are removed here without any consult mark
            // being added in their place.
            if ((flags & 4) > 0 && (hasMark(MARK_CREATE) || hasMark(MARK_SET))) {
                _marks.clear(MARK_CREATE);
                _marks.clear(MARK_SET);
                LyEnvironment env = getEnvironment();
                env.logWarning("BF AppEngine : remove marks CREATE and SET from the fieldInfo " + this +
                    " which is a local calculated field.");
            }
        }
        // For a struct field, dependencies are resolved against the class info at index 0 of the
        // owning struct.
        if ((flags & 1) > 0 && isComputed() && (parent instanceof LyClassInfo || parent instanceof LyStructFieldInfo)) {
            LyClassInfo classInfo = (parent instanceof LyClassInfo ? (LyClassInfo) parent : ((LyStructFieldInfo) parent)
                    .getClassInfo(0));
            LyInfoList<LyFieldInfo> dependencies = _formula.getDependencies(classInfo);
            // A formula with no resolvable dependencies registers nothing and ends the check here.
            if (dependencies == null) {
                return;
            }
            int n = dependencies.getSize();
            for (int i = 0; i < n; i++) {
                LyFieldInfo fieldInfo = dependencies.getInfo(i);
                // A formula that depends on its own field is discarded before the exception, so
                // the field is left without a formula. Only self-references in the returned list
                // are caught here.
                if (fieldInfo == this) {
                    _formula = null;
                    throw new IllegalStateException("BF AppEngine : invalid formula on field " + this +
                        ", circular dependency detected");
                }
                // Each field the formula reads gets this field as a strong dependent.
                fieldInfo.addDepend(this);
            }
        }
    }

    /**
     * Lock the lyFieldInfo and its objects.
     */
    protected void lock() {
        super.lock();
        // Controls and builtin labels are locked together with the field.
        if (_controls != null) {
            _controls.lock();
        }
        if (_labels != null) {
            int n = (_labels == null ? 0 : _labels.length);
            for (int i = 0; i < n; i++) {
                if (_labels[i] != null) {
                    _labels[i].lock();
                }
            }
        }
    }

    /**
     * Returns the value class of the lyFieldInfo.
     * 
     * @return the value class of the lyFieldInfo (i.e: String.class for a field
     *         varchar or Integer.class for a field i4...).
     */
    public abstract Class<?> getValueClass();

    /**
     * Builds a LyFieldInfoValue from an object. Convert the object into a value
     * corresponding to the class of the field info.
     * 
     * @param value
     *        an object.
     * @return a LyFieldInfoValue.
     */
    public LyValue buildFieldValue(Object value) {
        // A LyValue is unwrapped first so the new value wraps the raw object, never another
        // LyValue.
        if (value instanceof LyValue) {
            value = ((LyValue) value).getValue();
        }
        return new LyFieldInfoValue(this, value);
    }

    /**
     * Converts a value to the type corresponding to the field info.
     * 
     * @param value
     *        a value.
     * @return return null if the value can not be converted.
     */
    public Object processValue(Object value) {
        // Conversion is delegated to LyFieldInfoValue. The documented result for a value that
        // cannot be converted is null.
        LyValue result = buildFieldValue(value);
        return result.getValue();
    }

    /**
     * Encode a value object.
     * @param value
     *        the value that should be encoded.
     * @return the value that have been encoded
     */
    public Object encodeValue(Object value) {
        return value;
    }

    /**
     * Build a value from a string value.
     * 
     * @param value
     *        a value.
     * @return a value.
     * @exception LyFieldInfoFormatException
     *            if the value can not be parsed.
     */
    public abstract Object parse(String value) throws LyFieldInfoFormatException;

    /**
     * Translates a value of this field to a name representation.
     * 
     * @return a value name, or null if value format is not correct.
     */
    public abstract String toName(Object value);

    /**
     * Translates a value of this field to a name representation while removing
     * tags if necessary.
     * 
     * @return a value name, or null if value format is not correct.
     */
    public String toName(Object value, boolean removeTags) {
        return toName(value);
    }

    /**
     * Translates a value of this field to a short name representation.<br>
     * Keep the same behavior as toName(Object)if the short format is not
     * defined.
     * 
     * @return a value name, or null if value format is not correct.
     */
    public String toShortName(Object value) {
        String str = getFormattedShortName(value);
        // With no secret mark and no unit format, this falls back to the full name.
        return (str == null ? toName(value) : str);
    }

    /**
     * Translate a Leon value to a String.
     * 
     * @param value
     *        a value to be translated into a String.
     * @return the String represenation of the given value.
     */
    public abstract String toString(Object value);

    /**
     * Formats the value with the format of the field unit, if exists.
     * 
     * @param value
     *        The value to format.
     * @return the formatted String, or null.
     */
    protected String getFormattedString(Object value) {
        // Returns null when the field has no unit or the unit has no format. Callers then use
        // their own rendering.
        if (_unit != null && _unit.getFormat() != null) {
            return _unit.getFormat().toString(this, value, _unit);
        }
        return null;
    }

    /**
     * Get the formatted name representation of this field.
     * 
     * @return the formatted String or null.
     */
    protected String getFormattedName(Object value) {
        // The secret check comes before the unit format so a secret value is never formatted, even
        // when a unit format exists.
        if (hasMark(LyFieldInfo.MARK_SECRET)) {
            return SECRET_VALUE;
        }
        if (_unit != null && _unit.getFormat() != null) {
            return _unit.getFormat().toName(this, value, _unit);
        }
        return null;
    }

    /**
     * Get the formatted short name representation of this field.
     * 
     * @return the formatted String or null.
     * @see #getFormattedName(Object)
     */
    protected String getFormattedShortName(Object value) {
        if (hasMark(LyFieldInfo.MARK_SECRET)) {
            return SECRET_VALUE;
        }
        if (_unit != null && _unit.getFormat() != null) {
            return _unit.getFormat().toShortName(this, value, _unit);
        }
        return null;
    }

    /**
     * Controls the object value by delegating to checkValue.
     * 
     * @return null if everything ok or an error comment.
     */
    public String controlValue(LyEnvironment env, Object value) {
        // By default checkValue accepts every value, because null means no error.
        return checkValue(env, value);
    }

    /**
     * Check the value object.
     * 
     * @param value
     *        the value to be checked.
     * @return null if everything ok or a error comment.
     */
    public String checkValue(LyEnvironment env, Object value) {
        return null;
    }

    /**
     * Compares two objects. It is used for comparisons in a leonFilter.
     * 
     * @param object1
     *        the first object to compare.
     * @param object2
     *        the second object to compare.
     * @param modifiers
     *        the modifiers to use for the comparison.
     * @return the result of the comparison.
     */
    public abstract int compare(Object object1, Object object2, BitSet modifiers);

    /**
     * Compares two objects. It is used for comparisons in a leonFilter.
     * 
     * @param object1
     *        the first object to compare.
     * @param object2
     *        the second object to compare.
     * @return the result of the comparison.
     */
    public final int compare(Object object1, Object object2) {
        // A null modifier set means the comparison is made without modifiers.
        return compare(object1, object2, null);
    }

    /**
     * Returns true if two objects are equals. It is used for comparisons in a
     * leonFilter.
     * 
     * @param object1
     *        the first object to compare.
     * @param object2
     *        the second object to compare.
     * @return true if the two objects are equals, else false.
     */
    public final boolean equals(Object object1, Object object2) {
        return equals(object1, object2, null);
    }

    /**
     * Returns true if two objects are equals. It is used for comparisons in a
     * leonFilter.
     * 
     * @param object1
     *        the firest object to compare.
     * @param object2
     *        the second object to compare.
     * @param modifiers
     *        the modifiers to use for the comparison.
     * @return true if the two objects are equals, else false.
     */
    public boolean equals(Object object1, Object object2, BitSet modifiers) {
        // Equality is defined as compare returning 0, so a subclass that overrides compare also
        // changes equals and the default contains.
        if (compare(object1, object2, modifiers) == 0)
            return true;
        else
            return false;
    }

    /**
     * Returns true if the first object contains the object 2. It is used for
     * comparisons in a leonFilter.
     * 
     * @param object1
     *        the first object to compare.
     * @param object2
     *        the second object to compare.
     * @return true if the first object contains the second one, else false.
     */
    public final boolean contains(Object object1, Object object2) {
        return contains(object1, object2, null);
    }

    /**
     * Returns true if the first object contains the object 2. It is used for
     * comparisons in a leonFilter. By default, checks equality.
     * 
     * @param object1
     *        the first object to compare.
     * @param object2
     *        the second object to compare.
     * @param modifiers
     *        the modifiers to use for the comparison.
     * @return true if the first object contains the second one, else false.
     */
    public boolean contains(Object object1, Object object2, BitSet modifiers) {
        // Unless overridden, "contains" is plain equality under the same modifiers.
        return equals(object1, object2, modifiers);
    }

    /**
     * Returns true if the first object starts with object2. It is used for
     * comparisons in a leonFilter.
     * 
     * @param object1
     *        the first object to compare.
     * @param object2
     *        the second object to compare.
     * @param modifiers
     *        the modifiers to use for the comparison.
     * @exception LyUnsupportedComparisonException
     *            by default, since the comparison is not supported.
     */
    public boolean startsWith(Object object1, Object object2, BitSet modifiers) {
        // Always throws. A subclass must override this to support STARTS_WITH in filters.
        LyEnvironment env = getEnvironment();
        String msg = env.getMessage("LY_ER_UNSUPPORTED_COMPARISON", _id);
        throw new LyUnsupportedComparisonException("BF AppEngine : "+msg);
    }

    /**
     * Returns true if the first object ends with object2. It is used for
     * comparisons in a leonFilter.
     * 
     * @param object1
     *        the first object to compare.
     * @param object2
     *        the second object to compare.
     * @param modifiers
     *        the modifiers to use for the comparison.
     * @exception LyUnsupportedComparisonException
     *            by default, since the comparison is not supported.
     */
    public boolean endsWith(Object object1, Object object2, BitSet modifiers) {
        // Always throws. A subclass must override this to support ENDS_WITH in filters.
        LyEnvironment env = getEnvironment();
        String msg = env.getMessage("LY_ER_UNSUPPORTED_COMPARISON", _id);
        throw new LyUnsupportedComparisonException("BF AppEngine : "+msg);
    }

    /**
     * Returns all the conditions that the fieldInfo can handle.
     * 
     * @return the array of all the condition supported by the fieldInfo.
     */
    public LyFilterExpression.Condition[] getFilterConditions() {
        LyFilterExpression.Condition[] result = new LyFilterExpression.Condition[8];
        result[0] = LyFilterExpression.Condition.EQUALS;
        result[1] = LyFilterExpression.Condition.LOWER_THAN;
        result[2] = LyFilterExpression.Condition.LOWER_OR_EQUALS;
        result[3] = LyFilterExpression.Condition.GREATER_THAN;
        result[4] = LyFilterExpression.Condition.GREATER_OR_EQUALS;
        result[5] = LyFilterExpression.Condition.CONTAINS;
        result[6] = LyFilterExpression.Condition.STARTS_WITH;
        result[7] = LyFilterExpression.Condition.ENDS_WITH;
        return result;
    }

    /**
     * Returns the different available modifiers.
     * 
     * @return the array of the different modifiers supported by the fieldInfo
     *         for a filter, or null.
     */
    public short[] getFilterModifiers() {
        return null;
    }

    /**
     * Returns a leonDataBase value from a peer value.
     * 
     * @param peerValue
     *        the peer value.
     * @return the corresponding dataBase value.
     */
    protected final Object decodePeerValue(Object peerValue) {
        Class<?> valueClass = getValueClass();
        LyFieldBinding binding = getBinding();
        // Without a binding the peer value is returned unchanged. getBinding returns null only for
        // local fields.
        if (binding != null) {
            peerValue = binding.decodeValue(this, peerValue, valueClass);
        }
        return peerValue;
    }

    /**
     * get a leon instance value from an instance or a calculated field.
     * 
     * @param object
     *        the peer value.
     * @param dbComponent
     *        the owner of the field
     * @return the corresponding dataBase value.
     * @exception LyUnsupportedFieldBindingException
     *            if the object class is not the value class of the fieldInfo.
     */
    public Object getValueFromObject(Object object, LyObject dbComponent) {
        if (object == null) {
            // A null object is computed only for a LOCAL field with a formula. Otherwise the
            // result is null.
            if (_formula != null && hasMark(MARK_LOCAL)) {
                return _formula.getValue(dbComponent);
            } else {
                return null;
            }
        }
        // The class must match the value class exactly. A subclass instance is rejected with the
        // exception below.
        if (object.getClass() == getValueClass()) {
            return object;
        }
        throw new LyUnsupportedFieldBindingException("BF AppEngine : don't known how to build a value for the field : " + this
            + " from object " + object + "(" + object.getClass() + ") on instance " + dbComponent);
    }

    /**
     * Returns a peer value from a leonDataBase value.
     * 
     * @param value
     *        the database value.
     * @param expectedClass
     *        the expected class, or null.
     * @return the corresponding peer value.
     */
    protected final Object encodePeerValue(Object value, Class<?> expectedClass) {
        LyFieldBinding binding = getBinding();
        if (binding != null) {
            value = binding.encodeValue(this, value, expectedClass);
        }
        return value;
    }

    /**
     * Returns a peer value from a leonDataBase value.
     * 
     * @param value
     *        the database value.
     * @param dbComponent
     *        the owner of the field or null.
     * @param expectedClass
     *        the expected class, or null.
     * @return the corresponding peer value.
     */
    public Object getPeerValue(Object value, Class<?> expectedClass, LyObject dbComponent) {
        if (value == null)
            return null;
        return value;
    }

    /**
     * Returns a list of peer values from a leonDataBase value, using the fields
     * binding.
     * 
     * @param peerValue
     *        the value to encode.
     * @param peerClasses
     *        the classes wanted (null if none wanted).
     * @return the encoded values, or null if the binding is not a fields binding.
     */
    protected final Object[] encodePeerValues(Object peerValue, Class<?>[] peerClasses) {
        // The class check is skipped for null. Other values must be exactly of the value class.
        if (peerValue != null && peerValue.getClass() != getValueClass()) {
            throw new IllegalArgumentException("BF AppEngine : invalid value class " + peerValue.getClass() +
                " expected " + getValueClass());
        }
        LyFieldBinding binding = getBinding();
        Object[] decodedPeerValues = (Object[]) null;
        // Only a multi-field binding can split a value. Any other binding, or none, yields null.
        if (binding instanceof LyFieldsBinding) {
            decodedPeerValues = ((LyFieldsBinding) binding).encodeValues(this, peerValue, peerClasses);
        }
        return decodedPeerValues;
    }

    /**
     * Returns a list of peer values from a leon dataBase value.
     * 
     * @param value
     *        the dataBase value.
     * @param dbComponent
     *        the owner of the field or null.
     * @param peerClasses
     *        the classes wanted (null if none wanted).
     * @return the corresponding array of peer values.
     */
    public Object[] getPeerValues(Object value, Class<?>[] peerClasses, LyObject dbComponent) {
        if (value == null)
            return null;
        // An array is returned as the list itself. Any other value becomes a one-element array.
        if (value.getClass().isArray())
            return (Object[]) value;
        return new Object[] { value };
    }

    /**
     * Computes the value of the field.
     * 
     * @return the value of the field, or null if none.
     */
    public Object compute(LyObject dbComponent) {
        Object result = null;
        // A field that is not computed always yields null.
        if (!isComputed())
            return null;
        // The formula takes precedence. The daemon is used only when there is no formula, which
        // per isComputed means a local field with a daemon registered in the application.
        if (_formula != null) {
            result = _formula.getValue(dbComponent);
        } else {
            LyApplication application = this.getApplication();
            LyFieldInfoDaemon daemon = application.getDaemon(this);
            result = daemon.getValue(dbComponent);
        }
        return result;
    }

    /**
     * Compute the value of the field when no instance is present
     * @return the value of the field, or null if none.
     */
    public Object compute(LyValueSet property) {
        // Without an instance only the formula can be evaluated. The daemon is never consulted
        // here.
        return (_formula == null ? null : _formula.getValue(property));
    }

    /**
     * Returns true if the field computes a value.
     * 
     * @return true if the field computes a value, else false.
     */
    public boolean isComputed() {
        // Any formula makes the field computed. Without one, only a LOCAL field can be computed,
        // and only through an application daemon.
        if (_formula != null) {
            return true;
        }
        if (!isLocal()) {
            return false;
        }
        LyApplication application = this.getApplication();
        LyFieldInfoDaemon daemon = application.getDaemon(this);
        if (daemon != null) {
            return true;
        }
        return false;
    }

    /**
     * Returns true if the field is an import.
     * 
     * @return true if the field is an import, else false.
     */
    public boolean isImported() {
        if (_import != null) {
            return true;
        }
        return false;
    }

    /**
     * Computes the value of the field from a list of objects.
     * 
     * @param objects
     *        the list of objects.
     * @return the value of the field, or null if none.
     */
    public final Object compute(LyObjectList objects) {
        return compute(objects, false);
    }

    /**
     * Computes the value of the field from a list of objects.
     * 
     * @param objects
     *        the list of objects.
     * @param importField
     *        true if the field is computed as an import.
     * @return the value of the field, or null if none.
     */
    public Object compute(LyObjectList objects, boolean importField) {
        return null;
    }

    /**
     * Converts a value expressed in a given unit to the unit of the field.
     * 
     * @param value
     *        the value object to convert.
     * @param unit
     *        the unit in which the given value is expressed.
     * @return a value expressed into the field unit.
     */
    public Object convertFromFieldUnit(Object value, LyUnit unit) {
        // Null passes through. Any other value must be exactly of the value class.
        if (value == null)
            return null;
        if (value.getClass() != getValueClass()) {
            throw new IllegalArgumentException("BF AppEngine : invalid value class " + value.getClass() +
                " expected " + getValueClass());
        }
        // No conversion is done for a null unit or for the field's own unit.
        if (unit == null || unit == _unit) {
            return value;
        }
        // The converter class comes from the given unit, else from the field's unit list. When
        // neither provides one, the value is returned unconverted.
        Class<?> converterClass = unit.getConverterClass();
        if (converterClass == null) {
            LyUnits units = getUnits();
            if (units == null) {
                return value;
            }
            converterClass = units.getConverterClass();
            if (converterClass == null) {
                return value;
            }
        }
        try {
            // A new converter is instantiated on every call, so the converter class needs an
            // accessible no-argument constructor.
            LyConverterInterface converter = (LyConverterInterface) converterClass.newInstance();
            value = converter.convertFromFieldUnit(this, value, unit);
        } catch (Exception e) {
            getEnvironment().writeException(e);
            return null;
        }
        // The converter's result must again be exactly of the value class.
        if (value.getClass() != getValueClass()) {
            throw new IllegalArgumentException("BF AppEngine : invalid value class " + value.getClass() +
                " expected " + getValueClass());
        }
        return value;
    }

    /**
     * Converts a value within a field unit into the unit gieved in parameter.
     * 
     * @param value
     *        the value in the field unit.
     * @param unit
     *        the unit in which to convert the value.
     * @return the value converted into the given unit.
     */
    public Object convertToFieldUnit(Object value, LyUnit unit) {
        // Same rules as convertFromFieldUnit: null passes through, the class must match exactly,
        // and a null or identical unit means no conversion.
        if (value == null)
            return null;
        if (value.getClass() != getValueClass()) {
            throw new IllegalArgumentException("BF AppEngine : invalid value class " + value.getClass() +
                " expected " + getValueClass());
        }
        if (unit == null || unit == _unit) {
            return value;
        }
        // Falls back to the unit list's converter. When no converter is found, the value is
        // returned unchanged.
        Class<?> converterClass = unit.getConverterClass();
        if (converterClass == null) {
            LyUnits units = getUnits();
            if (units == null) {
                return value;
            }
            converterClass = getUnits().getConverterClass();
            if (converterClass == null)
                return value;
        }
        try {
            LyConverterInterface converter = (LyConverterInterface) converterClass.newInstance();
            value = converter.convertToFieldUnit(this, value, unit);
        } catch (Exception e) {
            // A converter failure is logged and reported as null.
            getEnvironment().writeException(e);
            return null;
        }
        if (value.getClass() != getValueClass()) {
            throw new IllegalArgumentException("BF AppEngine : invalid value class " + value.getClass() +
                " expected " + getValueClass());
        }
        return value;
    }

    /**
     * Returns all the depending fields.
     * 
     * @return a list of depending fields, or null.
     */
    public final LyInfoDataList<LyFieldInfo, Boolean> getDepends() {
        return getDepends(false);
    }

    /**
     * Return a list of depends.<br>
     * 
     * @param strong
     *        <code>true</code> if strong dependencies must be returned,
     *        <code>false</code> to get all dependencies
     * @return a list of fields
     */
    public LyInfoDataList<LyFieldInfo, Boolean> getDepends(boolean strong) {
        if (_depends == null) {
            return null;
        }
        // The list is locked on first read, so callers always receive a non-writable list.
        if (_depends.isWritable()) {
            _depends.lock();
        }
        if (!strong) {
            return _depends;
        }
        // The strong view is a new list holding only the entries stored with TRUE.
        LyInfoDataList<LyFieldInfo, Boolean> result = new LyInfoDataList<LyFieldInfo, Boolean>();
        int n = _depends.getSize();
        for (int i = 0; i < n; i++) {
            Boolean data = _depends.getData(i);
            // Unboxing is safe because addDepend only ever stores the two non-null constants.
            if (data) {
                LyFieldInfo fieldInfo = _depends.getInfo(i);
                result.addInfo(fieldInfo, data);
            }
        }
        return result;
    }

    /**
     * Returns the number of _controls for the fieldInfo.
     * 
     * @return the number of controls for the fieldInfo.
     */
    public int getControlCount() {
        // load() runs first so controls defined lazily are present before counting.
        load();
        return _controls == null ? 0 : _controls.getSize();
    }

    /**
     * Returns a control for the fieldInfo.
     * 
     * @param control
     *        the index of the control (0 .. getControlCount()-1).
     * @return a control for the fieldInfo.
     */
    public LyControl getControl(int control) {
        load();
        return _controls == null ? null : _controls.getInfo(control);
    }

    /**
     * Returns the list of _controls for the fieldInfo.
     * 
     * @return the list of controls for the fieldInfo.
     */
    public LyInfoList<LyControl> getControls() {
        load();
        return _controls;
    }

    /**
     * Return the list of units.
     * 
     * @return the list of supported units, or null.
     */
    public LyUnits getUnits() {
        load();
        return _units;
    }

    /**
     * Return the unit of the field.
     * 
     * @return the unit of the field.
     */
    public LyUnit getFieldUnit() {
        load();
        // With no explicit unit, the unit list's reference unit is used and cached in _unit.
        if (_unit == null && _units != null) {
            _unit = _units.getReferenceUnit();
        }
        return _unit;
    }

    /**
     * Returns the name of the behavior class to associate with the field or
     * null.
     * 
     * @return the name of the behavior class to associate with the fieldInfo or
     *         null.
     */
    public String getBehaviorClassName() {
        return _behaviorClassName;
    }

    /**
     * Returns the behavior class associate to the fieldInfo or null.
     * 
     * @return the behavior class to associate with the fieldInfo or null.
     */
    public Class<?> getBehaviorClass() {
        Class<?> behaviorClass = null;
        if (_behaviorClassName != null) {
            // The class is resolved through the application on each call. The message is used when
            // the name is unknown.
            behaviorClass = _application.loadClass(_behaviorClassName, "BF AppEngine : unknown behavior class " +
                _behaviorClassName + " on field " + _id);
        }
        return behaviorClass;
    }

    /**
     * Returns the variable name that will be used for this field: i.e.: dtdt.
     * 
     * @return the variable name of this field.
     */
    public String getJavaName() {
        // The default name is computed once and cached. Setting the java name to null makes it
        // recompute on the next call.
        if (_javaName != null)
            return _javaName;
        _javaName = getDefaultJavaName();
        return _javaName;
    }

    /**
     * Returns the default java variable name of this field : i.e.: like dfatdt.
     * 
     * @return the java variable name of this field.
     */
    public final String getDefaultJavaName() {
        String id = getId();
        return checkJavaName(id);
    }

    /**
     * Check java name validity
     */
    public String checkJavaName(String id) {
        // Strip the parent id prefix from the java name
        LyInfo parent = getParent();
        // The parent id prefix is stripped. For example, parent "Order" with id "OrderTotal" gives
        // "Total".
        if (parent != null && id.startsWith(parent.getId())) {
            id = id.substring(parent.getId().length());
        }
        // getMethod either returns a public method or throws, which is caught below. Reaching the
        // next test therefore means LyObject already has a getter with this name.
        try
        {
          // Check if java field names are already used in java generated classes (ex getId()...)
          Method getter = LyObject.class.getMethod("get"+id); 
          if (getter != null)
          {
            // On a clash the full id is used instead, minus any application id prefix, so the
            // generated getter does not collide with a LyObject method.
            id = getId();
            if (_application != null && id.startsWith(_application.getId()))
              id = id.substring(_application.getId().length());
          }
           
        }
        catch (Exception ignored) {}
        
        // Check if there is '{', '}' or '.' in id to avoid problems in gui generation
        String[] old_char = { ".", "{", "}" };
        // '.', '{' and '}' are each replaced by "__". For example, "a.b{c}" becomes "a__b__c__".
        StringBuffer sb = new StringBuffer(id);
        int start;
        for (int i = 0; i < old_char.length;i++)
        {
          sb = new StringBuffer(sb.toString());
          start = 0;

          while (sb.indexOf(old_char[i], start) != -1)
          {
            // The search resumes at the replaced position. The inserted "__" contains none of
            // these characters, so the loop ends.
            start = sb.indexOf(old_char [i], start);
            sb.replace (start, start + 1, "__"); 
          }
        }
        
        return sb.toString();
    }
    
    /**
     * Returns the tab name (used for display in a gui) of this field or null.
     * 
     * @return the tab name (used for display in a gui) of this fieldInfo or
     *         null.
     */
    public final String getTab() {
        // The field tab's name takes precedence over the raw tab name.
        return (_fieldTab == null ? _tab : _fieldTab.getName());
    }

    /**
     * Returns the tab of the field.
     * 
     * @return LyFieldTab
     */
    public final LyFieldTab getFieldTab() {
        return _fieldTab;
    }

    /**
     * Returns the field group of the field.
     * 
     * @return the field group of this classe or null.
     */
    public final LyFieldGroup getFieldGroup() {
        return _fieldGroup;
    }

    /**
     * Returns the name of the bean associated to the field for the given action.
     * 
     * @param id
     *        the id of an action.
     * @return the name of the bean, or null if there is no bean for this field.
     */
    public final String getBean(String id) {
        LyFieldBean bean = getFieldBean(id);
        return (bean == null ? null : bean.getJavaName());
    }

    /**
     * Returns the bean associated to the field for the given action.
     * 
     * @param id
     *        the id of an action.
     * @return the field bean, or null if there is no bean for this field.
     */
    public final LyFieldBean getFieldBean(String id) {
        if (_beans == null) {
            return null;
        }
        return _beans.get(id);
    }

    /**
     * Returns the list of all beans associated to the field.
     * 
     * @return the list of all beans associated to the field, or null if the
     *         field has no bean.
     */
    public final Vector<LyFieldBean> getBeans() {
        if (_beans == null) {
            return null;
        }
        // Beans are listed in consult, set, new-filter order. A bean registered under several
        // actions appears once. Beans reachable only through create, clone or set-filter are not
        // listed.
        Vector<LyFieldBean> beans = new Vector<LyFieldBean>(3);
        LyFieldBean bean = getFieldBean(LyAction.ID_CONSULT);
        if (bean != null) {
            beans.add(bean);
        }
        bean = getFieldBean(LyAction.ID_SET);
        if (bean != null && !beans.contains(bean)) {
            beans.add(bean);
        }
        bean = getFieldBean(LyAction.ID_NEW_FILTER);
        if (bean != null && !beans.contains(bean)) {
            beans.add(bean);
        }
        return beans;
    }

    /**
     * Returns the leonDataBinding of this fieldInfo.
     * 
     * @return the leonDataBinding of this fieldInfo.
     */
    public LyFieldBinding getBinding() {
        // Non-local fields get a default binding named after the field id, created once. Local
        // fields return null.
        if (_binding == null && !isLocal()) {
            _binding = new LyFieldBinding(getId(), null, null, false);
            _binding.setDefaultBinding(true);
        }
        return _binding;
    }

    /**
     * Returns the format of the fieldInfo corresponding to the format attribute.
     * 
     * @return the format of the fieldInfo corresponding to the format
     *         attribute.
     */
    public String getFormat() {
        return _format;
    }

    /**
     * Returns the default value.
     * 
     * @return the default value or null (if none).
     */
    public Object getDefaultValue() {
        return _defaultValue;
    }

    /**
     * Returns true if the field is calculated, or if its template is.
     * 
     * @return true if the field is a calculated field.
     */
    public boolean isCalculated() {
        // A field is calculated if its own flag is set or its template is calculated, recursively.
        // The self-template test prevents endless recursion.
        if (!_calculated &&
            (_template == null || _template == this || !((LyFieldInfo) _template).isCalculated())) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns the multiplicity. A multiple field is a container of values.
     * 
     * @return false by default.
     */
    public boolean isMultiple() {
        return false;
    }

    /**
     * Returns true if the field is cached locally.
     * 
     * @return true if the field is cached locally (mark LOCAL), else false.
     */
    public final boolean isLocal() {
        // The result is cached only once the field is locked, because check() still adds and
        // removes LOCAL before that.
        if (_local != null)
            return _local;
        boolean result = hasMark(MARK_LOCAL);
        if (_locked)
            _local = result;
        return result;
    }

    /**
     * Returns the import of the fieldInfo corresponding to the import sub-tag.
     * 
     * @return the import of the fieldInfo corresponding to the import sub-tag.
     */
    public LyFieldInfoImport getImport() {
        return _import;
    }

    /**
     * Returns the path.
     * 
     * @return the path of the field.
     */
    public LyPath getPath() {
        return _path;
    }

    /**
     * Returns the general constraint on the fieldInfo.
     * 
     * @return the general constraint on the fieldInfo or null if none.
     */
    public final LyFieldConstraint getConstraint() {
        return getConstraint(LyFieldConstraint.Type.FIELD, null);
    }

    /**
     * Returns the caption constraint on the fieldInfo.
     * 
     * @return the caption constraint or null if none.
     * @see LyFieldConstraint
     */
    public final LyFieldConstraint getCaptionConstraint() {
        return getConstraint(LyFieldConstraint.Type.CAPTION, null);
    }

    /**
     * Returns a constraint from a type and an action.
     * 
     * @return the constraint or null if there is no such constraint.
     * @see LyFieldConstraint
     */
    public final LyFieldConstraint getConstraint(LyFieldConstraint.Type type, LyAction action) {
        // An exact action match is returned at once. Otherwise the first fallback found in vector
        // order wins: a constraint whose action is a template of the requested action, or, for a
        // non-null action, an action-less constraint. With a null action only action-less
        // constraints match.
        if (_constraints == null)
            return null;
        int n = _constraints.size();
        LyFieldConstraint defaultConstraint = null;
        for (int i = 0; i < n; i++) {
            LyFieldConstraint constraint = _constraints.elementAt(i);
            if (constraint.getType() == type) {
                if (constraint.getAction() == action) {
                    return constraint;
                } else if (defaultConstraint == null && action != null &&
                    action.hasTemplate(constraint.getAction())) {
                    defaultConstraint = constraint;
                } else if (defaultConstraint == null && constraint.getAction() == null && action != null) {
                    defaultConstraint = constraint;
                }
            }
        }
        return defaultConstraint;
    }

    /**
     * Returns the constraints on the field.
     * 
     * @return the constraints on the field.
     */
    public final Vector<LyFieldConstraint> getConstraints() {
        return _constraints;
    }

    /**
     * True if this field is derive from a field tag
     */
    public boolean fromFieldTag() {
        return _fieldTag;
    }

    /**
     * Sets the leonDataBinding of this fieldInfo.
     * 
     * @param binding
     *        the leonDataBinding of this fieldInfo.
     * @see LyFieldBinding
     */
    final void setBinding(LyFieldBinding binding) {
        _binding = binding;
        if (binding != null) {
            // The binding is parented to this field.
            binding.setParent(this);
        }
    }

    /**
     * Sets the tab name. The tabName attribute is used for display in a gui.
     * 
     * @param tabName
     *        the tab name on the <b>LyFieldTab</b> corresponding to the
     *        tabName attribute, or null.
     * @see #getTab
     */
    final void setTab(String tabName) {
        // A null name clears both the tab object and the name.
        if (tabName == null) {
            _fieldTab = null;
            _tab = null;
            return;
        }
        // A tab owned by this field is renamed in place.
        if (_fieldTab != null && _fieldTab.getParent() == this) {
            _fieldTab.setName(tabName);
        } else {
            // The registry is static and shared by all field infos. On first creation there is
            // nothing to look up.
            if (_fieldTabs == null) {
                _fieldTabs = new Hashtable<String, LyFieldTab>();
            } else {
                _fieldTab = _fieldTabs.get(tabName);
            }
            // A registered tab is reused only if this field owns it. Otherwise a new owned tab is
            // created and replaces the registry entry for that name.
            if (_fieldTab == null || _fieldTab.getParent() != this) {
                _fieldTab = new LyFieldTab(tabName);
                _fieldTab.setParent(this);
                _fieldTabs.put(tabName, _fieldTab);
            }
        }
        // The name is interned. It is never null at this point.
        _tab = (tabName == null ? null : tabName.intern());
    }

    /**
     * Sets the field tab of the field.
     * 
     * @param fieldTab
     *        the field tab of this field.
     */
    final void setFieldTab(LyFieldTab fieldTab) {
        _fieldTab = fieldTab;
        _tab = (fieldTab == null ? null : fieldTab.getName());
    }

    /**
     * Sets the group attribute of the element.
     * 
     * @param groupName
     *        the group of the element, or null.
     */
    void setGroup(String groupName) {
        // A null name clears both the group object and the group name.
        if (groupName == null) {
            _fieldGroup = null;
            _group = null;
            return;
        }
        if (_fieldGroup != null && _fieldGroup.getParent() == this) {
            _fieldGroup.setName(groupName);
        } else {
            // For an extern field a new group is taken only when a template exists and the current
            // group is the same reference as the template's group. Otherwise the call is ignored.
            if (isExtern() && (_template == null || _group != _template._group)) {
                return;
            }
            if (_fieldGroups == null) {
                _fieldGroups = new Hashtable<String, LyFieldGroup>();
            } else {
                _fieldGroup = _fieldGroups.get(groupName);
            }
            // A registered group is reused only if this field owns it. Otherwise a new owned group
            // replaces the registry entry for that name.
            if (_fieldGroup == null || _fieldGroup.getParent() != this) {
                _fieldGroup = new LyFieldGroup(groupName);
                _fieldGroup.setParent(this);
                _fieldGroups.put(groupName, _fieldGroup);
            }
        }
        super.setGroup(groupName);
    }

    /**
     * Sets the field group of the field.
     * 
     * @param fieldGroup
     *        the field group of this field.
     */
    final void setFieldGroup(LyFieldGroup fieldGroup) {
        _fieldGroup = fieldGroup;
        _group = (fieldGroup == null ? null : fieldGroup.getName());
    }

    /**
     * Sets the format to format the value of the fieldInfo.
     * 
     * @param format
     *        the format to format the value of the fieldInfo.
     */
    void setFormat(String format) {
        // The format is interned so equal formats share one instance.
        _format = (format == null ? null : format.intern());
    }

    /**
     * Adds a dependency field.
     * 
     * @param field
     *        a dependency field.
     */
    public final void addDepend(LyFieldInfo field) {
        addDepend(field, true);
    }

    /**
     * Adds a dependency field. A weak dependency already registered is
     * replaced by a strong one.
     * 
     * @param field
     *        a dependency field.
     * @param isStrong
     *        true if the dependence is strong.
     */
    public final void addDepend(LyFieldInfo field, boolean isStrong) {
        if (_depends == null) {
            _depends = new LyInfoDataList<LyFieldInfo, Boolean>();
        }
        int index = _depends.getIndex(field);
        // A field is registered at most once. A weak entry is upgraded to strong, and a strong
        // entry is never downgraded.
        Boolean dependencyValue = (index >= 0 ? _depends.getData(field) : null);

        if (dependencyValue == null) {
            _depends.addInfo(field, (isStrong ? STRONG_DEPENDENCY_VALUE : WEAK_DEPENDENCY_VALUE));
        } else if (isStrong && dependencyValue == WEAK_DEPENDENCY_VALUE) {
            // The upgrade removes and re-adds the entry, so the field moves to the end of the
            // list.
            _depends.removeInfo(field, WEAK_DEPENDENCY_VALUE);
            _depends.addInfo(field, STRONG_DEPENDENCY_VALUE);
        }
    }

    /**
     * Adds a bean to this fieldInfo.
     * 
     * @param bean
     *        a bean.
     */
    final void addBean(LyFieldBean bean) {
        if (_beans == null) {
            _beans = new Hashtable<String, LyFieldBean>(5);
        }
        LyFieldBean.Type actionType = bean.getActionType();

        // One bean is registered under every action its type covers. A later bean for the same
        // action replaces the earlier one.
        if (actionType == LyFieldBean.Type.ALL) {
            _beans.put(LyAction.ID_CONSULT, bean);
            _beans.put(LyAction.ID_CREATE, bean);
            _beans.put(LyAction.ID_SET, bean);
            _beans.put(LyAction.ID_CLONE, bean);
            _beans.put(LyAction.ID_NEW_FILTER, bean);
            _beans.put(LyAction.ID_SET_FILTER, bean);
        } else if (actionType == LyFieldBean.Type.CONSULT) {
            _beans.put(LyAction.ID_CONSULT, bean);
        } else if (actionType == LyFieldBean.Type.EDIT) {
            _beans.put(LyAction.ID_CREATE, bean);
            _beans.put(LyAction.ID_SET, bean);
            _beans.put(LyAction.ID_CLONE, bean);
        } else if (actionType == LyFieldBean.Type.FILTER) {
            _beans.put(LyAction.ID_NEW_FILTER, bean);
            _beans.put(LyAction.ID_SET_FILTER, bean);
        }
        bean.setParent(this);
    }

    /**
     * Sets the default value.
     * 
     * @param defaultValue
     *        the default value or null (if none).
     */
    void setDefaultValue(Object defaultValue) {
        _defaultValue = defaultValue;
    }

    /**
     * Sets whether the field is calculated.
     * 
     * @param isCalculated
     *        true if the field is a calculated field.
     */
    void setCalculated(boolean isCalculated) {
        _calculated = isCalculated;
    }

    /**
     * Builds a <b>LyValue</b> from a Object value.
     * 
     * @param value
     *        a value (object of the value's class of the field).
     */
    public final LyValue buildLyValue(Object value) {
        return buildFieldValue(value);
    }

    /**
     * Sets the import of the fieldInfo corresponding to the import sub-tag.
     * 
     * @param importValue
     *        the import of the fieldInfo corresponding to the import sub-tag.
     */
    public void setImport(LyFieldInfoImport importValue) {
        _import = importValue;
    }

    /**
     * Sets the path of the fieldInfo corresponding to the path attribute.
     * 
     * @param pathValue
     *        the path of the fieldInfo corresponding to the path attribute.
     */
    public void setPath(LyPath pathValue) {
        _path = pathValue;
    }

    /**
     * Adds a constraint to the field, replacing any constraint with the same
     * type and action.
     * 
     * @see LyFieldConstraint
     */
    public void addConstraint(LyFieldConstraint constraint) {
        // The first constraint is added without any replacement check.
        if (_constraints == null) {
            _constraints = new Vector<LyFieldConstraint>(2);
        } else {
            // check if there is already a constraint for the constraint type and
            // action
            LyFieldConstraint oldConstraint = getConstraint(constraint.getType(), constraint.getAction());
            if (oldConstraint == constraint)
                return; // this is the same, do nothing
            if (oldConstraint != null) {
                _constraints.remove(oldConstraint);
            }
        }
        _constraints.add(constraint);
    }

    /**
     * Returns the marks as a BitSet.
     * 
     * @param flags
     *        the mask of parts which contain marks.
     * @return the bitset containing all the fieldInfo specific and generic
     *         marks, for a given set of parts or null.
     */
    protected final BitSet getMarks(int flags) {
        return getMarks(_marks, flags);
    }

    /**
     * Extracts a subset of a fieldInfo marks corresponding to a set of parts.
     * 
     * @param marks
     *        the fieldInfo marks from which to extract the subset.
     * @param flags
     *        the mask of parts for which to extract the subset.
     * @return the bitset containing the part of the marks of the fieldInfo
     *         impacted by the parts or null.
     */
    public static final BitSet getMarks(BitSet marks, int flags) {
        if (marks == null)
            return null;
        // The marks are cloned so the caller's set is never modified.
        BitSet newMarks = (BitSet) marks.clone();
        // Part 4 drops identity and storage marks.
        if ((flags & 4) > 0) {
            newMarks.clear(MARK_ID);
            newMarks.clear(MARK_SECRET);
            newMarks.clear(MARK_UNIQUE);
            newMarks.clear(MARK_READ_ONLY);
            newMarks.clear(MARK_APP_ID);
            newMarks.clear(MARK_LOCAL);
            newMarks.clear(MARK_LOAD);
            newMarks.clear(MARK_NOT_NULL);
            newMarks.clear(MARK_PROVIDER_VALUE);
            newMarks.clear(MARK_PROVIDER_VALUE_BIND);
        }
        // Part 1 keeps only ID, OPTIONAL, SECRET, UNIQUE, READ_ONLY and APP_ID.
        if ((flags & 1) > 0) {
            BitSet validMarks = new BitSet();
            validMarks.set(MARK_ID);
            validMarks.set(MARK_OPTIONAL);
            validMarks.set(MARK_SECRET);
            validMarks.set(MARK_UNIQUE);
            validMarks.set(MARK_READ_ONLY);
            validMarks.set(MARK_APP_ID);
            newMarks.and(validMarks);
        }
        // Part 2 keeps only LOCAL, LOAD, NOT_NULL and PROVIDER_VALUE. Bits intersect: flags 3
        // gives an empty set, and flags 5 leaves at most OPTIONAL.
        if ((flags & 2) > 0) {
            BitSet validMarks = new BitSet();
            validMarks.set(MARK_LOCAL);
            validMarks.set(MARK_LOAD);
            validMarks.set(MARK_NOT_NULL);
            validMarks.set(MARK_PROVIDER_VALUE);
            newMarks.and(validMarks);
        }
        return newMarks;
    }

    /**
     * Adds a control to the field.
     * 
     * @param control
     *        the control to add.
     * @see LyControl
     */
    void addControl(LyControl control) {
        // The control list is created on first use.
        if (_controls == null)
            _controls = new LyInfoList<LyControl>();
        _controls.addInfo(control);
    }

    /**
     * Sets the list of units.
     * 
     * @param units
     *        the list of supported units.
     * @see #getUnits
     */
    void setUnits(LyUnits units) {
        _units = units;
        // The reference unit becomes the field unit only when no unit has been set yet.
        if (_units != null && _unit == null) {
            // set the reference unit by default
            _unit = units.getReferenceUnit();
        }
    }

    /**
     * Sets the currently used unit of the field.
     * 
     * @param unit
     *        the unit of the field.
     * @see #getFieldUnit
     */
    void setFieldUnit(LyUnit unit) {
        // A non-null unit must belong to the unit list when a list exists. A null unit is always
        // accepted.
        if (unit != null && _units != null && !_units.contains(unit)) {
            throw new IllegalStateException("BF AppEngine : can't set unit " + unit + " on field info " + this +
                " because this unit is not contained in field info units list");
        }
        _unit = unit;
    }

    void setUnit(LyUnit unit) {
        setFieldUnit(unit);
    }

    /**
     * Sets the name of the behavior class to use for this field.
     * 
     * @param behaviorClassName
     *        the name of the behavior class.
     * @see #getBehaviorClassName
     */
    void setBehaviorClassName(String behaviorClassName) {
        _behaviorClassName = behaviorClassName;
    }

    /**
     * Sets if the field comes from a field tag
     */
    void setFieldTag(boolean fieldTag) {
        _fieldTag = fieldTag;
    }

    /**
     * Add a label to the fieldInfo.
     * 
     * @param label
     *        a label.
     */
    void addLabel(LyInfoLabel label) {
        // Null labels are rejected, which also makes setLabels fail on an array with null entries.
        if (label == null) {
            throw new IllegalArgumentException("BF AppEngine : label can't be null");
        }
        LyInfoLabel.Type type = label.getType();

        // User labels are appended to a growable list, and equal labels may be stored twice.
        if (type == LyInfoLabel.Type.USER) {
            if (_userLabels == null) {
                _userLabels = new Vector<LyInfoLabel>(1);
            }
            _userLabels.add(label);
        } else if (type == LyInfoLabel.Type.NAME || type == LyInfoLabel.Type.GRAMMATICAL || type == LyInfoLabel.Type.SEMANTIC ||
            type == LyInfoLabel.Type.VALUE || type == LyInfoLabel.Type.SHORT_VALUE || type == LyInfoLabel.Type.USER) {
            if (_labels == null) {
                // Builtin labels live in a fixed 7-slot array indexed by type ordinal. A later
                // label of the same type replaces the earlier one.
                _labels = new LyInfoLabel[7];
            }
            _labels[type.ordinal()] = label;
        } else {
            // Any other label type is rejected.
            throw new IllegalArgumentException("BF AppEngine : invalid type of label on fieldInfo " + this +
                ". Expecting USER, NAME, GRAMMATICAL, SEMANTIC or VALUE for label value '" + label.getValue() +
                "'");
        }
    }

    /**
     * Returns the builtin label count.
     * 
     * @return the builtin label count.
     */
    public int getLabelCount() {
        // This is the slot count (7 once any builtin label exists), not the number of labels set.
        // Slots may be null.
        return (_labels == null ? 0 : _labels.length);
    }

    /**
     * Returns the builtin label corresponding to a type.
     * 
     * @return the builtin label corresponding to a type.
     */
    public LyInfoLabel getLabel(LyInfoLabel.Type type) {
        if (_labels == null) {
            return null;
        } else {
            // No bounds check: this relies on builtin type ordinals fitting the 7 slots.
            return _labels[type.ordinal()];
        }
    }

    /**
     * Returns the builtin label corresponding to an index.
     * 
     * @return the builtin label corresponding to an index.
     */
    public LyInfoLabel getLabel(int i) {
        // An out-of-range index yields null instead of an exception.
        if (_labels == null || i < 0 || i >= _labels.length) {
            return null;
        } else {
            return _labels[i];
        }
    }

    /**
     * Returns the builtin user label count.
     * 
     * @return the builtin user label count.
     */
    public int getUserLabelCount() {
        return (_userLabels == null ? 0 : _userLabels.size());
    }

    /**
     * Returns the user label corresponding to an index.
     * 
     * @return the user label corresponding to an index.
     */
    public LyInfoLabel getUserLabel(int i) {
        // Null when there are no user labels. Otherwise the index must be within 0 ..
        // getUserLabelCount()-1.
        return (_userLabels == null ? null : _userLabels.elementAt(i));
    }

    /**
     * Returns a builtin user label from its subType.
     * 
     * @param subType
     *        the label subType.
     * @return the label or null.
     */
    public LyInfoLabel getUserLabel(String subType) {
        int n = getUserLabelCount();

        if (subType != null) {
            // The sub type is interned because labels are compared by reference. This matches only
            // if label sub types are interned too. A null sub type matches labels without one.
            subType = subType.intern();
        }
        for (int i = 0; i < n; i++) {
            LyInfoLabel label = _userLabels.elementAt(i);

            if (label.getSubType() == subType) {
                return label;
            }
        }
        return null;
    }

    /**
     * Returns all the labels or null.
     * 
     * @return all the labels or null.
     */
    public LyInfoLabel[] getLabels() {
        // Without user labels, the internal builtin array itself is returned, so writes to it
        // reach the field.
        LyInfoLabel[] result = _labels;

        if ((_userLabels != null) && (_userLabels.size() > 0)) {
            int labelsNb = (_labels == null ? 0 : _labels.length);

            // Builtin slots, nulls included, come first, then user labels. For example, 7 slots
            // and 2 user labels give 9 entries.
            result = new LyInfoLabel[labelsNb + _userLabels.size()];
            int beg = 0;

            for (int i = 0; i < labelsNb; i++) {
                result[i] = _labels[i];
            }
            beg = labelsNb;
            for (int i = 0; i < _userLabels.size(); i++) {
                result[i + beg] = _userLabels.get(i);
            }
            return result;
        }
        return result;
    }

    /**
     * True if the label is attached to this field
     */
    protected boolean hasLabel(LyInfoLabel label) {
        // Builtin labels are matched by reference, user labels by equals.
        if (_labels != null) {
            int n = _labels.length;
            for (int i = 0; i < n; i++) {
                if (_labels[i] == label) {
                    return true;
                }
            }
        }
        if (_userLabels != null && _userLabels.contains(label)) {
            return true;
        }
        return false;
    }

    /**
     * Gets the value of a fieldInfo mark from its name.
     * 
     * @param name
     *        the name of the mark.
     * @return true if the fieldInfo has the mark.
     */
    public final boolean hasMark(String name) {
        // The mark is looked up without force, so an unknown name is never created here.
        return hasMark(getMark(name));
    }

    /**
     * Sets the general constraint on the object.
     */
    protected void setConstraint(LyFieldConstraint constraint) {
        // check if the constraint is already done.
        LyFieldConstraint oldConstraint = getConstraint();
        // cancel old one if different
        if (oldConstraint != constraint) {
            // _constraints is non-null whenever an old constraint was found.
            if (oldConstraint != null) {
                _constraints.remove(oldConstraint);
            }
            // then add new one
            if (constraint != null) {
                addConstraint(constraint);
            }
        }
    }

    /**
     * Sets the caption constraint on the object.
     */
    protected void setCaptionConstraint(LyFieldConstraint captionConstraint) {
        // Same replacement as setConstraint, for the caption type.
        LyFieldConstraint oldConstraint = getCaptionConstraint();
        // cancel old one if different
        if (oldConstraint != captionConstraint) {
            if (oldConstraint != null) {
                _constraints.remove(oldConstraint);
            }
            // then add new one
            if (captionConstraint != null) {
                addConstraint(captionConstraint);
            }
        }
    }

    /**
     * Sets the controls to the field.
     * 
     * @param controls
     *        the controls to set.
     * @see LyControl
     */
    protected void setControls(LyInfoList<LyControl> controls) {
        int n = (controls == null ? 0 : controls.getSize());

        // The list is replaced wholesale. A null or empty argument leaves no controls.
        _controls = null;
        for (int i = 0; i < n; i++) {
            addControl(controls.getInfo(i));
        }
    }

    /**
     * Sets the builtin labels.
     */
    protected void setLabels(LyInfoLabel[] labels) {
        int n = (labels == null ? 0 : labels.length);

        // Only builtin labels are replaced. User labels are left as they are.
        _labels = null;
        for (int i = 0; i < n; i++) {
            addLabel(labels[i]);
        }
    }

    /**
     * Returns the generic marks without automaintained ones.
     * 
     * @return the generic marks without automaintained ones.
     */
    public BitSet getGenericMarks() {
        return new LyBitSet(LyBitSet.Type.F_MARKS, _marks).getGenericMarks();
    }

    /**
     * Sets the generic marks without automaintained ones.
     * 
     * @param marks
     *        the generic marks without automaintained ones.
     */
    protected void setGenericMarks(BitSet marks) {
        _marks = new LyBitSet(LyBitSet.Type.F_MARKS, _marks).setGenericMarks(marks);
    }

    /**
     * Returns the specific marks without automaintained ones.
     * 
     * @return the specific marks without automaintained ones.
     */
    public String[] getSpecificMarks() {
        return new LyBitSet(LyBitSet.Type.F_MARKS, _marks).getSpecificMarks();
    }

    /**
     * Sets the specific marks without automaintained ones.
     * 
     * @param marks
     *        the specific marks without automaintained ones.
     */
    protected void setSpecificMarks(String[] marks) {
        _marks = new LyBitSet(LyBitSet.Type.F_MARKS, _marks).setSpecificMarks(marks);
    }

    /**
     * Set beans to the field.
     * 
     * @param beans
     *        the beans to set.
     */
    protected void setBeans(Vector<LyFieldBean> beans) {
        int n = (beans == null ? 0 : beans.size());

        // All bean mappings are rebuilt from the given list. A null or empty list leaves no beans.
        _beans = null;
        for (int i = 0; i < n; i++) {
            addBean(beans.elementAt(i));
        }
    }

    /**
     * Returns the sub types corresponding to the fieldInfo.
     * 
     * @return the sub types of the fieldInfo.
     */
    protected LyInfoList<LyRelationFieldInfo> getSubTypes() {
        return null;
    }

    /**
     * Sets the sub types.
     * 
     */
    protected void setSubTypes(LyInfoList<LyRelationFieldInfo> subTypes) {
        // by default do nothing
    }

    /**
     * Returns the formula corresponding to the leon field info.
     * 
     * @return the formula expression corresponding to the leon field info.
     */
    public String getFormula() {
        return (_formula == null ? null : _formula.getExpression());
    }

    /**
     * Returns the formula corresponding to the leon field info.
     * 
     * @return the formula corresponding to the leon field info as a formula
     *         object.
     */
    public final LyFormula getLyFormula() {
        return _formula;
    }

    /**
     * Sets the formula corresponding to the leon field info.
     * 
     * @param formula
     *        the formula corresponding to the leon field info. When there is no
     *        formula null is given.
     * @see #getFormula()
     */
    void setFormula(String formula) {
        // The factory receives this field, so the formula is always built for the field that owns
        // it. A null expression means no formula.
        _formula = LyFormula.formulaFactory(this, formula);
    }

    /**
     * Return the list of fields corresponding to a formula
     * 
     * @return the list of fields corresponding to a formula
     */
    public LyInfoList<LyFieldInfo> getFormulaFields() {
        return _formula == null ? null : _formula.getFormulaFields();
    }

    /**
     * Return the list of fields imported in the formula
     * 
     * @param classInfo 
     *        the class info from which the formula will apply
     *        
     * @return the list of imported fields in the formula
     */
    public LyInfoList<LyFieldInfo> getFormulaImports(LyClassInfo classInfo) {
        return _formula == null ? null : _formula.getImports(classInfo);
    }
}
