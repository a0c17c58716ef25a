package leon.info;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collection;
import java.util.Date;
import java.util.Vector;

import leon.app.LyApplication;
import leon.data.LyClass;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyObjectSource;
import leon.data.LyRelationValue;
import leon.data.LySimpleObjectList;
import leon.data.LyValue;
import leon.info.binding.LyFieldsBinding;
import leon.info.daemon.LyInfoDaemon;
import leon.info.daemon.LyJoinDaemon;
import leon.info.daemon.LyReverseDaemon;
import leon.info.misc.LyClassRef;
import leon.misc.LyDateFormatter;
import leon.misc.LyEnvironment;
import leon.misc.LyString;

/**
 * This class represents a relationship.
 */
public class LyRelationFieldInfo extends LyFieldInfo {

    public static final String __VERSION = "$Id: LyRelationFieldInfo.java 41283 2012-10-19 15:03:28Z devuser $";

    /**
     * The different type of relations.
     * <dl>
     * <li><code>ASSOCIATION</code> : normal relation, the created objects are linked by a unilateral relation.</li>
     * <li><code>COMPOSITION</code> : the created objects are components of the object on which you create them and are
     * automatically deleted with their container.</li>
     * <li><code>PARENT</code> : it's a composition relation between the form object and the objects of this relation.
     * Compared to a COMPOSITION relation, the objects of this relation are created and deleted with the form object, not
     * with the collection object.</li>
     * <li><code>DEPENDENCY</code> : the objects liked by this relation can't be changed on the form edition.</li>
     * </dl>
     */
    public static enum Type {
        ASSOCIATION, COMPOSITION, PARENT, DEPENDENCY
    }
    Type _type; // ASSOCIATION, COMPOSITION, PARENT, DEPENDENCY
    LyRelationFieldInfo _extendedRelation;
    boolean _abstract;
    boolean _multiple; // MULTIPLE
    boolean _ordered; // ORDERED
    boolean _noContext;
    boolean _noToolbar;
    LyInfoDataList<LyClassInfo, LyClassRef> _classes; // -> LyClassRef list
    /**
     * The different direction of relations.
     * <dl>
     * <li><code>FORWARD</code> : it's a forward relation.</li>
     * <li><code>BACKWARD</code> : it's a backward relation.</li>
     * <li><code>BOTH</code> : it's a forward and backward relation.</li>
     * <li><code>NONE</code> : the reverse as no name.</li>
     * </dl>
     */
    public static enum Direction {
        FORWARD, BACKWARD, BOTH, NONE
    }
    Direction _direction;
    String _default;
    LyFieldInfo _classField;
    LyRelationFieldInfo _contextField;
    LyInfoList<LyRoute> _routes;
    LyInfoDaemon _daemon;
    /**
     * -1 means unset for rows, columns, min and max. Max 0 is turned into -1 by check().
     */
    int _nRows;
    int _nCols;
    int _min;
    int _max;
    /**
     * The different way to show relationships.
     * <dl>
     * <li><code>DEFAULT</code> : showAs is defined by the query.</li>
     * <li><code>TABLE</code> : when objects of the relation are shown, all its columns are displayed.</li>
     * <li><code>LINK</code> : a link is displayed to see the objects of the relation.</li>
     * <li><code>FORM</code> : when objects of the relation are shown, a mini-form containing all fields is displayed
     * for each object.</li>
     * </dl>
     */
    public static enum ShowAs {
        DEFAULT, TABLE, LINK, FORM
    }
    ShowAs _showAs;

    LyInfoList<LyRelationFieldInfo> _subTypes;
    boolean _daemonInitialized;
    /**
     * Null until compare() first derives it without modifiers.
     */
    Boolean _caseSensitive; // cached case sensitivity of the related names

    protected boolean _cmsTypeChecked = false;

    /**
     * Constructs a <code>LyRelationFieldInfo</code>.
     * 
     * @param id Ex : <code>LYCo.Contact.company</code>
     * @param javaName the additional java name of the relation. For example: <code>cappTags</code>
     * @param extendedRelation if this attribute is not null, the relation will inherit its attributes: routes, classes,
     *            min, max, default.
     * @param template the template from which the relationship field will be instantiate
     * @param multiple it's a multipleRelation
     * @param ordered it's a ordered multipleRelation
     * @param direction the relationship's direction of the relation field
     * @param type the relationship's type of the relation field
     * @param userData the associated user data
     * @param noContext a flag specifying that no context can be used for looking for a relatedObject of this
     *            relationship
     * @param noToolbar a flag specifying that no toolBar must be displayed for this relationship
     * @param showAs a flag for specifying which display must be used for a multiple relation
     */
    LyRelationFieldInfo(String id, String javaName, LyRelationFieldInfo extendedRelation,
            LyRelationFieldInfo template, boolean multiple, boolean ordered, Direction direction, Type type,
            Object userData, boolean noContext, boolean noToolbar, ShowAs showAs) {
        this(id);
        construct(javaName, extendedRelation, template, multiple, ordered, direction, type, userData, noContext,
                noToolbar, showAs);
    }

    /**
     * Builds a <code>LyRelationFieldInfo</code>.
     * 
     * @param id the relationField's ID.
     */
    LyRelationFieldInfo(String id) {
        super(id);
    }

    /**
     * Initializes the relation field info.
     */
    @Override
    protected void init() {
        super.init();
        _extendedRelation = null;
        _abstract = false;
        _multiple = false;
        _ordered = false;
        _noContext = false;
        _noToolbar = false;
        _default = null;
        _classes = new LyInfoDataList<LyClassInfo, LyClassRef>();
        _classField = null;
        _contextField = null;
        _direction = Direction.BOTH;
        _routes = null;
        _daemon = null;
        _nRows = -1;
        _nCols = -1;
        _min = -1;
        _max = -1;
        _showAs = ShowAs.DEFAULT;

        _subTypes = null;
        _daemonInitialized = false;
        _caseSensitive = null;

        _cmsTypeChecked = false;
    }

    /**
     * Initializes the relationship field info.
     */
    @Override
    void initFromTemplate(int parts) {
        // Parts already initialized are masked out, so a second call never overwrites values set
        // in between. For example, parts 7 with _initParts 1 leaves 6, and only bits 2 and 4 are
        // applied. With nothing left, or no template, the method returns before touching any
        // field.
        parts &= ~_initParts;
        if (parts == 0)
            return;
        if (_template == null)
            return;

        super.initFromTemplate(parts);
        LyRelationFieldInfo template = (LyRelationFieldInfo) _template;
        // Parts bit 1 covers the referenced classes, the default, min/max, the class and context
        // fields and the sub-types. Min and max are copied only when this relation is already
        // multiple, so the multiple flag must be set before this runs, or the template's bounds
        // are lost.
        if ((parts & PART_DATA) > 0) {
            // An extended relation set by construct() wins over the template's. The classes and
            // sub-types get new lists built from the template's, so adding classes here does not
            // touch the template's lists.
            if (_extendedRelation == null)
                _extendedRelation = template._extendedRelation;
            _default = template._default;
            _classes = new LyInfoDataList<LyClassInfo, LyClassRef>(template._classes);
            if (_multiple) {
                _min = template._min;
                _max = template._max;
            }
            _classField = template._classField;
            _contextField = template._contextField;

            if (template._subTypes != null)
                _subTypes = new LyInfoList<LyRelationFieldInfo>(template._subTypes);
        }
        // Parts bit 2 covers routes and the daemon. The daemon object is shared with the template,
        // not duplicated.
        if ((parts & PART_BIND) > 0) {
            if (template._routes != null)
                _routes = new LyInfoList<LyRoute>(template._routes);
            _daemon = template._daemon;
        }
        // Parts bit 4 covers display sizes. The row count only matters for a multiple relation,
        // while the column count is always copied.
        if ((parts & PART_GUI) > 0) {
            if (_multiple)
                _nRows = template._nRows;
            _nCols = template._nCols;
        }
    }

    /**
     * Builds a Relation with contents.
     * 
     * @param javaName the java name of the relation
     * @param userData the associated user data
     * @param noContext a flag specifying that no context can be used for looking for a relatedObject of this
     *            relationship
     */
    protected void construct(String javaName, LyRelationFieldInfo extendedRelation,
            LyRelationFieldInfo template, boolean multiple, boolean ordered, Direction direction, Type type,
            Object userData, boolean noContext, boolean noToolbar, ShowAs showAs) {
        super.construct(javaName, (extendedRelation != null) ? extendedRelation : template);

        _extendedRelation = extendedRelation;
        _multiple = multiple;
        _ordered = ordered;
        _direction = (direction == null) ? Direction.BOTH : direction;
        _type = (type == null) ? Type.ASSOCIATION : type;
        setUserData(userData);

        _noContext = noContext;
        _noToolbar = noToolbar;
        _showAs = (showAs == null) ? ShowAs.DEFAULT : showAs;
    }

    /**
     * Checks the <code>LyRelationFieldInfo</code> attributes.
     * 
     * @param parent either a class or a struct
     * @exception IllegalStateException if the relation attributes are not valid
     */

    @Override
    void check(LyObjectInfo parent, int parts) {
        super.check(parent, parts);

        // Parts bit 1 requires at least one related class. Later class-0 lookups in the
        // composition test rely on this.
        if (((parts & PART_DATA) > 0) && (getClassInfoCount() == 0)) {
            throw new IllegalStateException("BF AppEngine : relation " + this
                    + " doesn't refer to any class");
        }
        LyEnvironment env = getEnvironment();
        if ((parts & PART_BIND) > 0) {
            if (!_daemonInitialized)
                initDaemon(parent);
            // A reverse daemon with any direction other than NONE only logs a warning. The
            // direction is left as is.
            if ((_daemon instanceof LyReverseDaemon) && (_direction != Direction.NONE)) {
                env
                        .logWarning("BF AppEngine : relation "
                                + this
                                + " computed by a reverse daemon may be used for cross-references, it could more efficient to avoid using it in such cases, by setting its direction attribute to NONE.");
            }
        }
        if (parent instanceof LyClassInfo) {
            LyClassInfo classInfo = ((LyClassInfo) parent);

            // ClassField test
            if ((parts & PART_GUI) > 0) {
                if ((_classField != null) && !classInfo.contains(_classField)) {
                    throw new IllegalStateException("BF AppEngine : invalid class field "
                            + _classField + " for relation " + this + " in class " + classInfo);
                }

                // The option names of a choice class field must match classes of the relation
                if (_classField instanceof LyChoiceFieldInfo) {
                    LyChoiceFieldInfo choiceField = (LyChoiceFieldInfo) _classField;
                    LyInfoList<LyClassInfo> appClasses = _application.getClassInfos();
                    short n = choiceField.getChoiceOptionCount();
                    for (short i = 0; i < n; i++) {
                        LyChoiceOption option = choiceField.getChoiceOption(i);
                        String optionName = option.getName();
                        LyClassInfo linkClass = appClasses.getInfo(optionName, true);
                        if (linkClass == null || !relatedWith(linkClass)) {
                            throw new IllegalStateException("BF AppEngine : invalid option name "
                                    + optionName + " for choice " + choiceField + " in class " + classInfo
                                    + ". This choice is a CLASS_FIELD for relation " + this
                                    + ". All options names must match the name of a class declared on this relation, but "
                                    + linkClass + " was not found.");
                        }
                    }
                }
            }

            // ContextField test
            if (((parts & PART_DATA) > 0) && (_contextField != null)
                    && !classInfo.contains(_contextField)) {
                throw new IllegalStateException("BF AppEngine : invalid context field "
                        + _contextField + " for relation " + this + " in class " + classInfo);
            }

            // Corpus test
            if ((parts & PART_BIND) > 0) {
                int n = getRoutesCount();
                for (int i = 0; i < n; i++) {
                    LyRoute route = getRoute(i);
                    // A failing route check is logged and the next route is still checked.
                    // Checking never stops here.
                    try {
                        route.check(classInfo);
                    } catch (Exception ex) {
                        env.logError("BF AppEngine : route check failed for route " + route + ", "
                                + ex.getMessage());
                    }
                }
            }
            // Tests CREATE and SET marks
            if (((parts & PART_GUI) > 0) && (getRoutesCount() > 0)) {
                if (hasMark(MARK_CREATE)) {
                    _marks.clear(MARK_CREATE);
                    env.logWarning("BF AppEngine : remove mark CREATE from the fieldInfo " + this
                            + " which has routes.");
                }
                if (hasMark(MARK_SET)) {
                    _marks.clear(MARK_SET);
                    env.logWarning("BF AppEngine : remove mark SET from the fieldInfo " + this
                            + " which has routes.");
                }
            }
        }

        // Type test
        if (getType() == Type.COMPOSITION) {
            if ((parts & PART_DATA) > 0) {
                if (getClassInfoCount() > 1) {
                    env.logWarning("BF AppEngine : relation with type composition " + this
                            + " can't accept more than one class.");
                }
                if (!isMultiple() && (getClassInfo(0) == parent)) {
                    throw new IllegalStateException(
                            "BF AppEngine : simple composition relation " + this
                                    + " can't be contained in class " + parent
                                    + " to which it is related to");
                }
                if (hasMark(MARK_UNIQUE)) {
                    _marks.clear(MARK_UNIQUE);
                    env
                            .logWarning("BF AppEngine : remove mark UNIQUE from the fieldInfo "
                                    + this + " which is a relation with type composition");
                }
            }
            if (((parts & PART_GUI) > 0) && !hasMark(MARK_PRIVATE)) {
                if (_marks == null)
                    _marks = new BitSet();
                _marks.set(MARK_PRIVATE);
                env.logWarning("BF AppEngine : add mark PRIVATE for the fieldInfo " + this
                        + " which is a relation with type composition");
            }
        }

        // Min/Max tests
        if ((parts & PART_DATA) > 0) {
            // The context and class fields are told that this relation depends on them.
            if (_contextField != null)
                _contextField.addDepend(this);
            if (_classField != null)
                _classField.addDepend(this);
            // Min and max only apply to multiple relations and are reset to -1 otherwise. A max of
            // 0 becomes -1, meaning no upper bound. For example, min 3 with max 2 throws, while
            // min 2 with max -1 passes.
            if (!isMultiple()) {
                if (_min >= 0) {
                    env.logWarning("BF AppEngine : MIN not used for non multiple relation " + this);
                    _min = -1;
                }
                if (_max >= 0) {
                    env.logWarning("BF AppEngine : MAX not used for non multiple relation " + this);
                    _max = -1;
                }
            } else {
                if (_max == 0) {
                    env.logWarning("BF AppEngine : MAX should be greater than 0 for relation field "
                            + this);
                    _max = -1;
                }
                if (_min >= 0 && _max > 0 && _min > _max) {
                    throw new IllegalStateException(
                            "BF AppEngine : min should be lower or equal to max for relation field "
                                    + this);
                }
            }
        }

        // A relation computed by a daemon is forced LOCAL (mark 14) before the daemon checks it.
        if (((parts & PART_BIND) > 0) && (_daemon != null)) {
            if (!hasMark(MARK_LOCAL)) {
                if (_marks == null)
                    _marks = new BitSet();
                _marks.set(MARK_LOCAL);
                _application
                        .getEnvironment()
                        .logWarning(
                                "BF AppEngine : add mark LOCAL to relation "
                                        + this
                                        + ", it should be local because it's calculated by a daemon.");
            }
            _daemon.check(this);
            if (_daemon instanceof LyReverseDaemon) {
                LyRelationFieldInfo reverse = ((LyReverseDaemon) _daemon).getReverseRelation();
                // When this relation carries mark 24, 9 or 1, the reverse relation gets mark 24
                // (LOAD) unless it is already LOCAL or LOAD.
                if ((hasMark(MARK_LOAD) || hasMark(MARK_TABLE) || hasMark(MARK_NAME))
                        && !reverse.hasMark(LyFieldInfo.MARK_LOCAL)
                        && !reverse.hasMark(LyFieldInfo.MARK_LOAD)) {
                    if (reverse._marks == null)
                        reverse._marks = new BitSet();
                    reverse._marks.set(MARK_LOAD);
                    getEnvironment()
                            .logWarning(
                                    "BF AppEngine : add mark "
                                            + "LOAD"
                                            + " for field "
                                            + reverse
                                            + " for optimizing the computing of relation "
                                            + this + " by reverse daemon");

                }

            }
        }

        // Mark 31 is added when a name field of any related class has it. See needTranslateMark().
        if (((parts & PART_GUI) > 0) && !hasMark(MARK_TRANSLATE)
                && needTranslateMark()) {
            if (_marks == null)
                _marks = new BitSet();
            _marks.set(MARK_TRANSLATE);
        }

    }

    /**
     * Returns true if one of the name fieldInfos on the related classes has mark 31
     */
    protected boolean needTranslateMark() {
        int nc = getClassInfoCount();
        for (int i = 0; i < nc; i++) {
            LyClassInfo classInfo = getClassInfo(i);
            LyInfoList<LyFieldInfo> nameFields = classInfo.getNameFieldInfos();
            int nf = nameFields.getSize();
            for (int j = 0; j < nf; j++) {
                LyFieldInfo fieldInfo = nameFields.getInfo(j);
                if (fieldInfo.hasMark(LyFieldInfo.MARK_TRANSLATE))
                    return true;
            }
        }
        return false;
    }

    @Override
    protected void lock() {
        super.lock();
        // Nothing further is locked unless the base class actually locked this info.
        if (!_locked)
            return;
        _classes.lock();
        if (_subTypes != null)
            _subTypes.lock();
    }

    /**
     * Returns the class of the value returned by this field info.
     * 
     * @return the <code>LyObjectId</code> class or the <code>LyObjectId[]</code> class (if this field info has the
     *         MULTIPLE mark)
     */
    @Override
    public Class<?> getValueClass() {
        if (isMultiple())
            return LyObjectId[].class;
        else
            return LyObjectId.class;
    }

    /**
     * Builds a field value.
     * 
     * @param value the value. It a <code>LyObjectId</code>, a <code>LyObjectId[]</code>, a <code>LyObject</code>, a
     *            <code>LyObjectList</code> or a string
     * @return a <code>LyRelationValue</code>
     */
    @Override
    public LyValue buildFieldValue(Object value) {
        if (value == null)
            return new LyRelationValue(this);
        if (value instanceof LyObjectId)
            return new LyRelationValue(this, (LyObjectId) value);
        if (value instanceof LyObjectId[])
            return new LyRelationValue(this, (LyObjectId[]) value);
        if (value instanceof LyObject)
            return new LyRelationValue(this, (LyObject) value);
        if (value instanceof LyObjectList)
            return new LyRelationValue(this, (LyObjectList) value);
        if (value instanceof String)
            return new LyRelationValue(this, (String) value);

        return super.buildFieldValue(value);
    }

    /**
     * Parses a string to a <code>LyObjectId</code>.
     * 
     * @param stringValue the string to be parsed
     * @return a <code>LyObjectId</code> or a <code>LyObjectId[]</code> (if the relation is multiple, the string may
     *         contain several ids separated by a value separator)
     */
    @Override
    public Object parse(String stringValue) throws LyFieldInfoFormatException {
        if (stringValue == null) {
            return null;
        }
        // The separator is chosen by precedence: the application value separator if present, else
        // the visible array separator, else the visible value separator. So a string mixing both
        // visible separators is split only on the array separator.
        if (isMultiple()) {
            String[] values;
            if (stringValue.indexOf(_application.VALUE_SEP) >= 0) {
                values = LyString.tokenizer(stringValue, _application.VALUE_SEP);
            } else if (stringValue.indexOf(LyApplication.VISIBLE_ARRAY_SEP) >= 0) {
                values = LyString.tokenizer(stringValue, LyApplication.VISIBLE_ARRAY_SEP);
            } else {
                values = LyString.tokenizer(stringValue, LyApplication.VISIBLE_VALUE_SEP);
            }
            int n = values.length;
            Vector<LyObjectId> objectIds = new Vector<LyObjectId>(n);
            for (int i = 0; i < n; i++) {
                LyObjectId objectId;
                // With exactly one related class, a value without a class separator is a key of
                // that class.
                if ((_classes.getSize() == 1) && (values[i].indexOf(LyObjectId.CLASS_SEP) == -1)) {
                    LyClassInfo classInfo = getClassInfo(0);
                    objectId = new LyObjectId(classInfo, values[i]);
                } else if (values[i].indexOf(LyObjectId.CLASS_SEP) != -1) {
                    String value = parseClass(values[i]);

                    String classId = value.substring(0, value.indexOf(LyObjectId.CLASS_SEP));
                    // A class-prefixed value whose class id the application does not know is kept
                    // whole, separator included, as a key of the single related class. The
                    // single-valued branch below has no such fallback.
                    if ((_classes.getSize() == 1)
                            && (getApplication().getClassInfo(classId) == null))
                        objectId = new LyObjectId(getClassInfo(0), value);
                    else
                        objectId = new LyObjectId(_application, value);
                } else {
                    objectId = new LyObjectId(_application, values[i]);
                }
                objectIds.addElement(objectId);
            }
            LyObjectId[] list = new LyObjectId[objectIds.size()];
            objectIds.copyInto(list);
            return list;
        } else {
            LyObjectId objectId;
            if ((_classes.getSize() == 1) && (stringValue.indexOf(LyObjectId.CLASS_SEP) == -1)) {
                LyClassInfo classInfo = getClassInfo(0);
                objectId = new LyObjectId(classInfo, stringValue);
            } else if (stringValue.indexOf(LyObjectId.CLASS_SEP) != -1) {
                objectId = new LyObjectId(_application, parseClass(stringValue));
            } else
                objectId = new LyObjectId(_application, stringValue);
            return objectId;
        }
    }

    /**
     * Parse the class part of an object id
     */
    protected String parseClass(String stringValue) {
        String className = stringValue.substring(0, stringValue.indexOf(LyObjectId.CLASS_SEP));

        // class alias
        int n = _classes.getSize();
        Vector<String> names = new Vector<String>(n);
        for (int i = 0; i < n; i++) {
            names.add(getClassInfo(i).getId());
        }

        if (names.contains(className)) {
            return stringValue;
        } else {
            for (int i = 0; i < n; i++) {
                LyClassInfo classInfo = getClassInfo(i);
                LyClass peerClass = classInfo.getPeerClass();
                if (peerClass instanceof LyClassInfo && peerClass.getId().equals(className)) {
                    String value = stringValue.substring(stringValue.indexOf(LyObjectId.CLASS_SEP));
                    stringValue = classInfo.getId() + value;
                    return stringValue;
                }
            }
            return stringValue;
        }
    }

    /**
     * Returns the visible strings composing a <code>LyObjectId</code>.
     * 
     * @param fieldValue a <code>LyObjectId</code> or a <code>LyObjectId[]</code> (if this field info has the MULTIPLE
     *            mark)
     * @return The string composing a <code>LyObjectId</code> or a <code>LyObjectId[]</code>.
     * @exception IllegalArgumentException if the class of this field value is neither <code>LyObjectId</code> nor
     *                <code>LyObjectId[]</code>.
     */
    @Override
    public String toName(Object fieldValue) {
        return toName(fieldValue, null);
    }

    /**
     * Returns the name composing a <code>LyObjectId</code>.
     * 
     * @param fieldValue a <code>LyObjectId</code> or a <code>LyObjectId[]</code> (if this field info has the MULTIPLE
     *            mark)
     * @param separator it is used to concatenate several names together. if it is null, the default concatenation is
     *            used instead.
     * @return The strings composing a <code>LyObjectId</code> or a <code>LyObjectId[]</code>, separated by the
     *         separator if not null or by the default <code>LyApplication.VISIBLE_FIELD_SEP</code> if it is null (or
     *         multiple).
     * @exception IllegalArgumentException if the class of this field value is neither <code>LyObjectId</code> nor
     *                <code>LyObjectId[]</code>.
     */
    public String toName(Object fieldValue, String separator) {
        if (fieldValue == null) {
            return null;
        }
        // The value must be exactly LyObjectId or LyObjectId[] according to the multiple flag.
        // Subclasses and other arrays throw.
        if (fieldValue.getClass() != getValueClass()) {
            throw new IllegalArgumentException("BF AppEngine : invalid value class "
                    + fieldValue.getClass() + " expected " + getValueClass());
        }
        String name = getFormattedName(fieldValue);
        if (name != null) {
            return name;
        }
        // A multiple value skips null names and joins the rest with the separator, or
        // VISIBLE_FIELD_SEP when none is given. For example, names a, b with separator "; " give
        // "a; b". All names null give "".
        if (!isMultiple()) {
            return getName((LyObjectId) fieldValue);
        } else {
            LyObjectId[] objectIds = getOrderedIds((LyObjectId[]) fieldValue);
            StringBuffer buffer = new StringBuffer();
            int n = objectIds.length;
            for (int i = 0; i < n; i++) {
                String objectName = getName(objectIds[i]);
                if (objectName == null)
                    continue;
                if (buffer.length() > 0) {
                    if (separator != null) {
                        buffer.append(separator);
                    } else {
                        buffer.append(LyApplication.VISIBLE_FIELD_SEP);
                    }
                }
                buffer.append(objectName);
            }
            return buffer.toString();
        }
    }

    /**
     * Returns the objectIds has ordered for multivalues relations
     */
    public LyObjectId[] getOrderedIds(LyObjectId[] objectIds) {
        if (isOrdered())
            return objectIds;
        if (objectIds == null || objectIds.length < 2)
            return objectIds;
        int n = objectIds.length;
        LyObjectId[] newObjectIds = new LyObjectId[n];
        String[] objectNames = new String[n];
        int i;
        for (i = 0; i < n; i++) {
            newObjectIds[i] = objectIds[i];
            objectNames[i] = getName(objectIds[i]);
        }
        for (i = 0; i < n; i++) {
            for (int j = i + 1; j < n; j++) {
                String name = objectNames[j];
                LyObjectId id = newObjectIds[j];
                // Entries whose name is null are never swapped, so they do not move to either end.
                if (objectNames[i] != null && name != null
                        && objectNames[i].compareTo(name) > 0) {
                    objectNames[j] = objectNames[i];
                    objectNames[i] = name;
                    newObjectIds[j] = newObjectIds[i];
                    newObjectIds[i] = id;
                }
            }
        }
        return newObjectIds;
    }

    /**
     * Returns the name composing a <code>LyObjectId</code>.
     */
    protected String getName(LyObjectId objectId) {
        LyClassInfo classInfo = objectId.getClassInfo();

        if (getEnvironment().testResource("LY_HIDE_UNKNOWN_OBJECTS")
                && (objectId.getLogicalObject() == null))
            return null;

        if (!classInfo.isNameDifferentOfId()) {
            return objectId.toName();
        }
        // When the name is part of the id, the id parts of the id fields with mark 1 are joined
        // with NAME_SEP. Joining stops at the first field with a fields binding. Id fields beyond
        // the parts present are skipped.
        if (classInfo.isNamePartOfId()) {
            LyInfoList<LyFieldInfo> idFieldInfos = classInfo.getIdFieldInfos();
            int n = idFieldInfos.getSize();
            String[] names = objectId.toNames();
            int nn = (names == null) ? 0 : names.length;
            StringBuffer name = new StringBuffer();

            char nameSep = getApplication().NAME_SEP;
            for (int i = 0; i < n; i++) {
                LyFieldInfo fieldInfo = idFieldInfos.getInfo(i);
                if (fieldInfo.getBinding() instanceof LyFieldsBinding) {
                    break;
                }
                if (!fieldInfo.hasMark(LyFieldInfo.MARK_NAME))
                    continue;

                if ((i < nn)) {
                    if (name.length() > 0) {
                        name.append(nameSep);
                    }
                    name.append(names[i]);
                }
            }
            if (name.length() > 0) {
                return name.toString();
            }
        }

        // Falls back on the loaded object's name, or on the id's own name when the object is
        // absent.
        LyObject object = objectId.getLogicalObject();
        return (object != null) ? object.getName() : objectId.toName();
    }

    /**
     * Returns the visible concatenation of strings composing a <code>LyObjectId</code>.
     * 
     * @param fieldValue a <code>LyObjectId</code> or a <code>LyObjectId[]</code> (if this field info has the MULTIPLE
     *            mark)
     * @return The strings composing a <code>LyObjectId</code> or a <code>LyObjectId[]</code>.
     * @exception IllegalArgumentException if the class of this field value is neither <code>LyObjectId</code> nor
     *                <code>LyObjectId[]</code>.
     */
    @Override
    public String toString(Object fieldValue) {
        if (fieldValue == null) {
            return null;
        }
        if (fieldValue.getClass() != getValueClass()) {
            throw new IllegalArgumentException("BF AppEngine : invalid value class "
                    + fieldValue.getClass() + " expected " + getValueClass());
        }
        String string = getFormattedString(fieldValue);
        if (string != null) {
            return string;
        }
        // A multiple value joins the full id strings with VALUE_SEP, skipping null ids and hidden
        // unknown objects. When nothing is kept the result is "", whereas a null value gives null.
        if (!isMultiple()) {
            if (getEnvironment().testResource("LY_HIDE_UNKNOWN_OBJECTS")
                    && (((LyObjectId) fieldValue).getLogicalObject() == null))
                return null;

            return ((LyObjectId) fieldValue).getFullString();
        }
        LyObjectId[] objectIds = (LyObjectId[]) fieldValue;
        int n = objectIds.length;
        String id = null;
        for (int i = 0; i < n; i++) {
            if (objectIds[i] != null
                    && (!getEnvironment().testResource("LY_HIDE_UNKNOWN_OBJECTS") || (objectIds[i]
                            .getLogicalObject() != null))) {
                if (id == null) {
                    id = objectIds[i].getFullString();
                } else {
                    id += _application.VALUE_SEP + objectIds[i].getFullString();
                }
            }
        }
        return (id == null) ? "" : id;
    }

    /**
     * Returns null if the value is valid and, for a multiple relation, respects the min and max counts. Else returns
     * an error message.
     */
    @Override
    public String controlValue(LyEnvironment environment, Object fieldValue) {
        if (fieldValue == null) {
            return super.controlValue(environment, fieldValue);
        }
        if (fieldValue.getClass() != getValueClass()) {
            throw new IllegalArgumentException("BF AppEngine : invalid value class "
                    + fieldValue.getClass() + " expected " + getValueClass());
        }
        String message = super.controlValue(environment, fieldValue);
        if (message != null) {
            return message;
        }
        // Bounds of 0 or -1 are not checked. For example, with min 2 and max 5, one id returns the
        // MIN message and six ids return the MAX message. Null elements still count.
        if (isMultiple()) {
            int n = ((LyObjectId[]) fieldValue).length;
            if (environment == null) {
                environment = _application.getEnvironment();
            }
            if ((_min > 0) && (n < _min)) {
                return environment.getMessage("LY_ER_RELATION_MIN", getName(), new Integer(_min));
            }
            if ((_max > 0) && (n > _max)) {
                return environment.getMessage("LY_ER_RELATION_MAX", getName(), new Integer(_max));
            }
        }
        return null;
    }

    /**
     * Returns null if the <code>LyObjectId</code> is valid so that if the field info is saved, else returns an error
     * message.
     * 
     * @param fieldValue a <code>LyObjectId</code> or a <code>LyObjectId[]</code> (if this field info has the MULTIPLE
     *            mark)
     */
    @Override
    public String checkValue(LyEnvironment environment, Object fieldValue) {
        if (fieldValue == null) {
            return super.checkValue(environment, fieldValue);
        }
        // A wrong value class is reported as a message here, unlike the other methods, which
        // throw.
        if (fieldValue.getClass() != getValueClass()) {
            return environment.getMessage("LY_ER_FIELD_VALUE_CLASS", this, fieldValue.getClass(),
                    getValueClass());
        }
        if (isMultiple()) {
            LyObjectId[] objectIds = (LyObjectId[]) fieldValue;
            int n = objectIds.length;
            for (int i = 0; i < n; i++) {
                if (objectIds[i] == null)
                    continue;
                LyClassInfo classInfo = objectIds[i].getClassInfo();
                // Each non-null id must belong to a class related to this relation, including a
                // superclass of a related class.
                if (!relatedWith(classInfo)) {
                    return environment.getMessage("LY_ER_RELATION_CLASS_INFO", this, classInfo);
                }
            }
        } else {
            LyClassInfo classInfo = ((LyObjectId) fieldValue).getClassInfo();
            if (!relatedWith(classInfo)) {
                return environment.getMessage("LY_ER_RELATION_CLASS_INFO", this, classInfo);
            }
        }
        return super.checkValue(environment, fieldValue);
    }

    /**
     * Compares two <code>Ly</code><code>ObjectId</code>.
     * 
     * @param value1 a <code>LyObjectId</code> or a <code>LyObjectId[].</code>
     * @param value2 a <code>LyObjectId</code> or a <code>LyObjectId[].</code>
     * @param modifiers a bit set for specifying the way the comparison is done (bit 0: case sensitive names, bit 2:
     *            no comparison by name)
     * @return 0 if both values are equal, -1 if value1 is null, 1 if value2 is null. Otherwise the values are
     *         compared by name (by the numeric name field when the single related class has one), then by their id
     *         strings.
     */
    @Override
    public int compare(Object value1, Object value2, BitSet modifiers) {
        if (equals(value1, value2, modifiers)) {
            return 0;
        }
        if (value1 == null) {
            return -1;
        }
        if (value2 == null) {
            return 1;
        }

        // compute case sensitivity
        boolean caseSensitive = false;
        boolean byName = true;
        if (modifiers != null) {
            caseSensitive = modifiers.get(LyFilterExpression.MOD_CASE_SENSITIVE);
            byName = !modifiers.get(LyFilterExpression.MOD_NOT_BY_NAME);
        } else if (_caseSensitive != null) {
            caseSensitive = _caseSensitive.booleanValue();
        } else {
            int n = getClassInfoCount();
            for (int i = 0; i < n && !caseSensitive; i++) {
                LyClassInfo classInfo = getClassInfo(i);
                LyInfoList<LyFieldInfo> nameFields;
                if (classInfo.isNameDifferentOfId()) {
                    nameFields = classInfo.getFieldInfos(LyFieldInfo.MARK_NAME);
                } else {
                    nameFields = classInfo.getIdFieldInfos();
                }
                int nf = nameFields.getSize();
                for (int j = 0; j < nf && !caseSensitive; j++) {
                    LyFieldInfo fieldInfo = nameFields.getInfo(j);
                    caseSensitive = !(fieldInfo instanceof LyTextFieldInfo);
                }
            }
            _caseSensitive = Boolean.valueOf(caseSensitive);
        }

        // a single numeric name field is compared through the objects' values
        if (byName && getClassInfoCount() == 1) {
            LyClassInfo classInfo = getClassInfo(0);
            LyInfoList<LyFieldInfo> nameFields;
            if (classInfo.isNameDifferentOfId()) {
                nameFields = classInfo.getFieldInfos(LyFieldInfo.MARK_NAME);
            } else {
                nameFields = classInfo.getIdFieldInfos();
            }
            if ((nameFields.getSize() == 1)
                    && (nameFields.getInfo(0) instanceof LyNumberFieldInfo)
                    && (value1 instanceof LyObjectId) && (value2 instanceof LyObjectId)) {
                LyNumberFieldInfo numberFieldInfo = (LyNumberFieldInfo) nameFields.getInfo(0);
                LyObject object1 = ((LyObjectId) value1).getLogicalObject();
                LyObject object2 = ((LyObjectId) value2).getLogicalObject();
                if ((object1 != null) && (object2 != null)) {
                    return numberFieldInfo.compare(object1.getValue(numberFieldInfo), object2
                            .getValue(numberFieldInfo), null);
                }
            }
        }

        int comp = 0;
        if (byName) {
            String name1 = toName(value1);
            String name2 = toName(value2);
            // A missing name sorts first, for example when unknown objects are hidden.
            if (name1 == null) {
                return -1;
            }
            if (name2 == null) {
                return 1;
            }
            if (caseSensitive) {
                comp = name1.compareTo(name2);
            } else {
                comp = name1.compareToIgnoreCase(name2);
            }
        }
        if (comp == 0) {
            String id1 = toString(value1);
            String id2 = toString(value2);
            if (id1 == null) {
                return -1;
            }
            if (id2 == null) {
                return 1;
            }
            comp = id1.compareTo(id2);
        }
        return comp;
    }

    /**
     * Returns the tests which can be made on this field.
     * 
     * @return the <code>Condition</code> array.
     */
    @Override
    public LyFilterExpression.Condition[] getFilterConditions() {
        // Multiple relations also allow CONTAINS.
        int nConditions = (_multiple) ? 2 : 1;
        LyFilterExpression.Condition[] conditions = new LyFilterExpression.Condition[nConditions];
        conditions[0] = LyFilterExpression.Condition.EQUALS;
        if (_multiple) {
            conditions[1] = LyFilterExpression.Condition.CONTAINS;
        }
        return conditions;
    }

    /**
     * Tests the equality of two <code>LyObjectId</code>.
     * 
     * @param value1 a <code>LyObjectId</code> or a <code>LyObjectId[].</code>
     * @param value2 a <code>LyObjectId</code> or a <code>LyObjectId[].</code>
     */
    @Override
    public boolean equals(Object value1, Object value2, BitSet modifiers) {
        if (value1 == value2) {
            return true;
        }
        if ((value1 == null) || (value2 == null)) {
            return false;
        }
        // Single ids compare with equals(). Multiple values need the same length. Ordered
        // relations compare position by position.
        if (!isMultiple()) {
            LyObjectId id1 = (LyObjectId) value1;
            LyObjectId id2 = (LyObjectId) value2;
            return id1.equals(id2);
        } else {
            LyObjectId[] ids1 = (LyObjectId[]) value1;
            LyObjectId[] ids2 = (LyObjectId[]) value2;
            ArrayList<LyObjectId> list2;
            int n = ids1.length;
            int p = ids2.length;
            if (n != p) {
                return false;
            }
            if (isOrdered()) {
                for (int i = 0; i < n; i++) {
                    if ((ids1[i] == null && ids2[i] != null)
                            || (ids1[i] != null && (ids2[i] == null || !ids1[i].equals(ids2[i])))) {
                        return false;
                    }
                }
                return true;
            } else {
                // Unordered values are compared as multisets, so each match consumes one element.
                // For example, [A, A, B] and [A, B, B] differ, while [A, B] and [B, A] are equal.
                list2 = new ArrayList<LyObjectId>();
                int i;
                for (i = 0; i < n; i++) {
                    list2.add(ids2[i]);
                }
                for (i = 0; i < n; i++) {
                    if (!list2.contains(ids1[i])) {
                        return false;
                    }
                    list2.remove(list2.indexOf(ids1[i]));
                }
                return true;
            }
        }
    }

    /**
     * Tests if <code>value1</code> contains <code>value2</code>.
     * 
     * @param value1 a <code>LyObjectId</code> or a <code>LyObjectId[]</code> (if this field info has the MULTIPLE mark)
     * @param value2 a <code>LyObjectId</code> or a <code>LyObjectId[]</code> (if this field info has the MULTIPLE mark)
     * @return true if the containment test is verified.
     * @exception IllegalArgumentException if the class or the values class are not compatible with those of this field.
     */
    @Override
    public boolean contains(Object value1, Object value2, BitSet modifiers) {
        if (value1 == null && value2 == null) {
            return true;
        } else if (value1 == null) {
            return false;
        } else if (value2 == null) {
            return false;
        }
        Class<?> valueClass = getValueClass();
        if (value1.getClass() != valueClass)
            throw new IllegalArgumentException("BF AppEngine : invalid value class "
                    + value1.getClass() + " expected " + valueClass);
        // For a multiple relation, the second value may be one id or an array of ids. It must
        // otherwise be of the value class.
        if (value2.getClass() != valueClass && valueClass.getComponentType() != value2.getClass())
            throw new IllegalArgumentException("BF AppEngine : invalid value class "
                    + value2.getClass() + " expected " + valueClass);

        if (isMultiple()) {
            // An id is contained when some element equals it. Each pair is wrapped in one-element
            // arrays so the multiple equality rules apply.
            if (value2 instanceof LyObjectId) {
                LyObjectId[] list1 = (LyObjectId[]) value1;
                int n = list1.length;
                for (int i = 0; i < n; i++) {
                    LyObjectId[] val1 = new LyObjectId[] { list1[i] };
                    LyObjectId[] val2 = new LyObjectId[] { (LyObjectId) value2 };
                    if (equals(val1, val2)) {
                        return true;
                    }
                }
                return false;
            }
            // An array is contained when each of its elements is, one by one, so duplicates are
            // not counted. [A] contains [A, A].
            if (value2 instanceof LyObjectId[]) {
                LyObjectId[] list2 = (LyObjectId[]) value2;
                int n = list2.length;
                for (int i = 0; i < n; i++) {
                    if (!contains(value1, list2[i])) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        } else {
            if (value2 instanceof LyObjectId) {
                return equals(value1, value2);
            }
            if (value2 instanceof LyObjectId[]) {
                LyObjectId[] list2 = (LyObjectId[]) value2;
                int n = list2.length;
                for (int i = 0; i < n; i++) {
                    if (!contains(value1, list2[i])) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
    }

    /**
     * Tests if the <code>LyClassInfo</code> is valid.
     * 
     * @param classInfo a <code>LyClassInfo</code>
     * @return true or false.
     */
    protected boolean validateClassInfo(LyClassInfo classInfo) {
        if (classInfo.isVirtual()) {
            classInfo = classInfo.getRealClass();
        }
        if (_classes.contains(classInfo)) {
            return true;
        }

        // Tests with sub or super classes...
        int n = _classes.getSize();
        for (int i = 0; i < n; i++) {
            LyClassInfo currentClassInfo = _classes.getInfo(i);
            if (currentClassInfo.isVirtual()) {
                currentClassInfo = currentClassInfo.getRealClass();
            }
            if ((classInfo == currentClassInfo) || classInfo.inheritsFrom(currentClassInfo)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns a LyObjectId from a peer object.
     * 
     * @param object the value returned by the peer class.
     * @return the <code>LyObjectId</code> or <code>LyObjectId[]</code> value.
     */
    @Override
    public Object getValueFromObject(Object object, LyObject instance) {
        // For a multiple relation the peer value may be a separator string, a collection, an array
        // or a single object. Each element is resolved on its own.
        object = decodePeerValue(object);
        if (object == null) {
            return null;
        }
        if (!isMultiple()) {
            return getObjectId(object, instance);
        } else {
            if (object instanceof String) {
                object = parse((String) object);
            }
            Object[] array;

            if (object instanceof Collection<?>) {
                Collection<?> temp = (Collection<?>) object;
                array = temp.toArray();
            } else if (object.getClass().isArray()) {
                array = (Object[]) object;
            } else {
                array = new Object[1];
                array[0] = object;
            }
            int n = (array == null) ? 0 : array.length;
            if (n == 0) {
                return null;
            }
            LyObjectId[] objectIds = new LyObjectId[n];
            int nNull = 0;
            int i;
            for (i = 0; i < n; i++) {
                objectIds[i] = getObjectId(array[i], instance);
                if (objectIds[i] == null) {
                    nNull++;
                }
            }
            // Unresolved elements are dropped. For example, three elements with one unresolved
            // give an array of two. An empty input or all elements unresolved give null, never an
            // empty array.
            if (nNull == 0) {
                return objectIds;
            }
            if (n == nNull) {
                return null;
            }
            LyObjectId[] newObjectIds = new LyObjectId[n - nNull];
            int j = 0;
            for (i = 0; i < n; i++) {
                if (objectIds[i] != null) {
                    newObjectIds[j] = objectIds[i];
                    j++;
                }
            }
            return newObjectIds;
        }
    }

    /**
     * An id of this relation's class or one of its subclasses is returned as is. An id of a peer
     * class is rewritten with the declaring class's id as its class part. Any other class gives
     * null.
     */
    LyObjectId getObjectId(LyObjectId objectId, LyObject instance) {
        LyClassInfo objectClassInfo = objectId.getClassInfo();
        if (validateClassInfo(objectClassInfo)) {
            return objectId;
        }

        int n = _classes.getSize();
        for (int i = 0; i < n; i++) {
            LyClassInfo classInfo = getClassInfo(i);
            LyClass peerClass = classInfo.getPeerClass();
            if (peerClass instanceof LyClassInfo && objectClassInfo.equals(peerClass)) {
                String id = classInfo.getId() + LyObjectId.CLASS_SEP + objectId.toString();
                return new LyObjectId(_application, id);
            }
        }
        return null;
    }

    /**
     * Resolves a raw value into an id in this order: an existing id, a full id string containing
     * the class separator, a key of the single related class, classes chosen by the class field of
     * the instance, a matching peer object, then key lookups. Returns null when nothing matches.
     */
    LyObjectId getObjectId(Object object, LyObject instance) {
        if (object == null)
            return null;
        if (object instanceof LyObjectId)
            return getObjectId((LyObjectId) object, instance);
        // A string holding the class separator is first tried as a complete id. A construction
        // failure is swallowed and resolution carries on with the other strategies.
        if ((object instanceof String) && (((String) object).indexOf(LyObjectId.CLASS_SEP) >= 0)) {
            LyObjectId result = null;
            try {
                result = new LyObjectId(_application, (String) object);
            } catch (Exception e) {
                result = null;
            }
            if (result != null)
                return result;
        }

        // the value may be a peer object of the related class: it is then not used as an id
        if (_classes.getSize() == 1) {
            LyClassInfo ci = getClassInfo(0);
            LyClass pc = ci.getPeerClass();
            if (pc == null || pc.getObjectClass() != object.getClass())
                return new LyObjectId(getClassInfo(0), object);
        }

        LyClassInfo[] classes = (LyClassInfo[]) null;
        int n = getClassInfoCount();
        // The class field value is read as a list of class names or ids. classes[c] lines up with
        // list[c] and stays null for names that match no related class. A single listed name that
        // matches gives the id without further lookup.
        if ((_classField != null) && (instance != null)) {
            Object classValue = instance.getValue(_classField);
            String str = _classField.toName(classValue);
            String[] list = LyString.stringToList(str, _application.VALUE_SEP);
            int nc = (list == null) ? 0 : list.length;

            // keeps the related classes named by the class field
            for (int i = 0; i < n; i++) {
                LyClassInfo classInfo = getClassInfo(i);
                for (int c = 0; c < nc; c++) {
                    if (classInfo.getName().equals(list[c]) || classInfo.getId().equals(list[c])) {
                        if (classes == null) {
                            classes = new LyClassInfo[nc];
                        }
                        classes[c] = classInfo;
                    }
                }
            }
            if (classes != null && classes.length == 1) {
                return new LyObjectId(classes[0], object);
            }
        }
        // Without a class field match, every related class is a candidate, in declaration order.
        if (classes == null) {
            classes = new LyClassInfo[n];
            for (int i = 0; i < n; i++) {
                classes[i] = getClassInfo(i);
            }
        }
        LyObject relObject = null;

        // trying with peer object
        int i = 0;
        n = classes.length;
        // A value whose runtime class equals a candidate's object class, or its peer object class,
        // is treated as that object or peer. A peer with no logical object still gets an id built
        // from the peer.
        for (i = 0; i < n; i++) {
            if (classes[i] == null)
                continue;
            LyClass peerClass = classes[i].getPeerClass();
            if (peerClass == null) {
                if (object.getClass() == classes[i].getObjectClass()) {
                    return ((LyObject) object).getObjectId();
                }
            } else {
                if (object.getClass() == peerClass.getObjectClass()) {
                    LyObjectSource source = (LyObjectSource) classes[i].getDataSource();
                    relObject = source.getObjectFromPeer(object);
                    if (relObject != null) {
                        return relObject.getObjectId();
                    }
                    return new LyObjectId(classes[i], object);
                }
            }
        }

        // First pass: only ids whose object exists (objectId.checkObject()) are used.
        // Second pass: any id is used.
        int p = 0;
        for (p = 0; p < 2; p++) {
            for (i = 0; i < n; i++) {
                if (classes[i] == null)
                    continue;
                LyObjectSource source = classes[i].getObjectSource();
                LyClass peerClass = classes[i].getPeerClass();
                if (peerClass == null) {
                    LyObjectId objectId = new LyObjectId(classes[i], object);
                    if ((p == 0 && objectId.checkObject()) || (p == 1)) {
                        relObject = objectId.getLogicalObject();
                    }
                } else {
                    LyObjectId objectId = new LyObjectId(classes[i].getPeerClass(), object);
                    if ((p == 0 && objectId.checkObject()) || (p == 1)) {

                        Object peer = objectId.getObject();
                        relObject = source.getObjectFromPeer(peer);

                        // On the second pass, a peer id that yields no logical object falls back
                        // to an id of the logical class, but only if that object exists.
                        if (relObject == null && p == 1) {

                            // falls back on an id of the logical class
                            objectId = new LyObjectId(classes[i], object);
                            if (objectId.checkObject()) {
                                relObject = objectId.getLogicalObject();
                            }

                        }

                    }
                }
                if (relObject != null) {
                    return relObject.getObjectId();
                }
            }
        }
        return null;
    }

    /**
     * Returns a peer object for a given LyObjectId.
     * 
     * @param value the value returned by the logical class.
     * @param objectClass the <code>Class</code> expected.
     * @return the peer object.
     */
    @Override
    public Object getPeerValue(Object value, Class<?> objectClass, LyObject instance) {
        value = encodePeerValue(value, objectClass);
        if (value == null)
            return null;
        if (objectClass.isAssignableFrom(value.getClass()))
            return value;

        if (value.getClass() == LyObjectId.class) {
            Object object = getObject((LyObjectId) value, objectClass, instance);
            return object;
        }
        if (value.getClass() == LyObjectId[].class) {
            // the returned array has the expected component type
            if (objectClass.isArray()) {
                LyObjectId[] list = (LyObjectId[]) value;
                int n = list.length;
                Object[] array;
                if (objectClass == String[].class) {
                    array = new String[n];
                } else if (objectClass == Integer[].class) {
                    array = new Integer[n];
                } else if (objectClass == LyObjectId[].class) {
                    array = new LyObjectId[n];
                } else {
                    array = (Object[]) Array.newInstance(objectClass.getComponentType(), n);
                }
                for (int i = 0; i < n; i++) {
                    array[i] = getObject(list[i], objectClass.getComponentType(), instance);
                }
                return array;
            }
            if (objectClass == String.class) {
                LyObjectId[] list = (LyObjectId[]) value;
                int n = list.length;
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < n; i++) {
                    if (i > 0)
                        buffer.append(LyApplication.VISIBLE_ARRAY_SEP);
                    Object object = getObject(list[i], objectClass.getComponentType(), instance);
                    buffer.append(object);
                }
                return buffer.toString();
            }
            // The collection keeps only ids that resolve. Without a component type, each id tries
            // the peer class of every related class in turn and keeps the first hit.
            Collection<Object> res = new Vector<Object>();
            LyObjectId[] list = (LyObjectId[]) value;
            int n = list.length;
            Object temp = null;
            for (int i = 0; i < n; i++) {
                if (objectClass.getComponentType() == null) {
                    LyInfoList<LyClassInfo> classInfoList = getClassInfos();
                    for (int j = 0; j < classInfoList.getSize(); j++) {
                        LyClassInfo classInfo = classInfoList.getInfo(j);
                        if (classInfo.getPeerClass() != null) {
                            temp = getObject(list[i], classInfo.getPeerClass().getObjectClass(),
                                    instance);
                        } else {
                            temp = getObject(list[i], null, instance);
                        }
                        if (temp != null) {
                            break;
                        }
                    }
                } else {
                    temp = getObject(list[i], objectClass.getComponentType(), instance);
                }
                if (temp != null) {
                    res.add(temp);
                }
            }
            return res;
        }
        return super.getPeerValue(value, objectClass, instance);
    }

    /**
     * Returns the id itself when ids are requested. With a null class it returns the logical
     * object's peer. Otherwise it returns the peer if it is assignable, or a conversion of the
     * peer id or the logical id.
     */
    Object getObject(LyObjectId objectId, Class<?> objectClass, LyObject instance) {
        if (objectId == null)
            return null;
        if (objectClass == LyObjectId.class)
            return objectId;

        LyObject object = objectId.getLogicalObject();
        if (object != null) {
            if (objectClass == null)
                return object.getPeer();
            LyClassInfo classInfo = object.getClassInfo();
            LyClass peerClass = classInfo.getPeerClass();
            Object peer = object.getPeer();
            if (peerClass != null && objectClass.isAssignableFrom(peerClass.getObjectClass()))
                return peer;
            if (peer != null) {
                String id = peerClass.getObjectId(peer).toString();
                Object resu = getObjectFromId(id, objectClass, instance);
                if (resu != null)
                    return resu;
            }
        } else if (objectClass == null)
            return null;
        String id = objectId.toString();
        return getObjectFromId(id, objectClass, instance);
    }

    /**
     * Numbers use decode for the integral types, so "0x1F" gives 31. Other Number classes and
     * unparsable text give null. Dates go through LyDateFormatter.
     */
    Object getObjectFromId(String id, Class<?> objectClass, LyObject instance) {
        if (id == null)
            return null;
        if (objectClass == String.class)
            return id;
        if (Number.class.isAssignableFrom(objectClass)) {
            try {
                Number result;
                if (objectClass == Integer.class)
                    result = Integer.decode(id);
                else if (objectClass == Short.class)
                    result = Short.decode(id);
                else if (objectClass == Long.class)
                    result = Long.decode(id);
                else if (objectClass == Float.class)
                    result = Float.valueOf(id);
                else if (objectClass == Double.class)
                    result = Double.valueOf(id);
                else
                    result = null;

                return result;
            } catch (NumberFormatException ex) {
                return null;
            }
        } else if (objectClass == Date.class) {
            return LyDateFormatter.fromString(id);
        }
        return null;
    }

    /**
     * Returns the peer objects for a given LyObjectId and classes.
     * 
     * @param value the value returned by the logical class.
     * @param objectClasses the <code>Class</code> expected for each value.
     * 
     * @return the peer object.
     */
    @Override
    public Object[] getPeerValues(Object value, Class<?>[] objectClasses, LyObject instance) {
        Object[] values = encodePeerValues(value, objectClasses);
        if (values != null)
            return values;

        if (value == null || objectClasses == null)
            return null;
        // A single id whose parts count equals the number of requested classes is split part by
        // part. For example, two id parts with two classes give two converted values.
        int n = objectClasses.length;
        if (value.getClass() == LyObjectId.class) {
            String[] ids = ((LyObjectId) value).toStrings();
            if (ids.length == n) {
                Object[] objects = new Object[n];
                for (int i = 0; i < n; i++) {
                    objects[i] = getObjectFromId(ids[i], objectClasses[i], instance);
                }
                return objects;
            }
        }
        return super.getPeerValues(value, objectClasses, instance);
    }

    /**
     * Gets the LyRelation Type.
     * 
     * @return the value type
     */
    public Type getType() {
        return _type;
    }

    /**
     * Gest the <code>ExtendedRelation</code> attribute.
     * 
     * @return the extended relation if this attribute is not null, the relation will inherit its attributes: routes,
     *         classes, min, max, default.
     */
    public final LyRelationFieldInfo getExtendedRelation() {
        return _extendedRelation;
    }

    /**
     * Returns the abstract attribute.
     * 
     * @return the abstract attribute.
     */
    public boolean isAbstract() {
        return _abstract;
    }

    /**
     * Returns the isMultiple attribute.
     * 
     * @return the isMultiple attribute.
     */
    @Override
    public final boolean isMultiple() {
        return _multiple;
    }

    /**
     * Returns the isOrdered attribute.
     * 
     * @return the isOrdered attribute.
     */
    public final boolean isOrdered() {
        return _ordered;
    }

    /**
     * Returns the ignoresContext attribute.
     * 
     * @return the ignoresContext attribute.
     */
    public final boolean ignoresContext() {
        return _noContext;
    }

    void setIgnoresContext(boolean noContext) {
        _noContext = noContext;
    }

    /**
     * Returns true if no tool bar must be displayed for this relation.
     */
    public final boolean isToolbarDisabled() {
        return _noToolbar;
    }

    void setToolbarDisabled(boolean noToolbar) {
        _noToolbar = noToolbar;
    }

    /**
     * Returns the default value.
     * 
     * @return the default value
     */
    @Override
    public Object getDefaultValue() {
        // The parsed default is cached in _defaultValue. A default starting with "$" is returned
        // as the raw string and never cached or parsed. A parse failure is written to the
        // environment and gives null, and it is retried on the next call.
        if (_defaultValue != null)
            return _defaultValue;
        if (_default != null && _default.startsWith("$"))
            return _default;
        try {
            _defaultValue = parse(_default);
            return _defaultValue;
        } catch (Exception ex) {
            _application.getEnvironment().writeException(ex);
            return null;
        }
    }

    /**
     * Returns the default string.
     * 
     * @return the default string
     */
    public String getDefault() {
        return _default;
    }

    /**
     * Returns the direction of the relationship field.
     * 
     * @return the direction
     */
    public final Direction getDirection() {
        return _direction;
    }

    /**
     * Returns the classField attribute.
     * 
     * @return the classField attribute.
     */
    public final LyFieldInfo getClassField() {
        return _classField;
    }

    /**
     * Returns the contextField attribute.
     * 
     * @return the contextField attribute.
     */
    public final LyRelationFieldInfo getContextField() {
        return _contextField;
    }

    /**
     * Tests if this relation is related with the LyClassInfo.
     * 
     * @param classInfo the <code>LyClassInfo</code> to be tested
     * @return true or false
     */
    public boolean relatedWith(LyClassInfo classInfo) {
        if (_classes.contains(classInfo)) {
            // Found
            return true;
        }
        // Tests with sub or super classes...
        int n = _classes.getSize();
        for (int i = 0; i < n; i++) {
            LyClassInfo cls = _classes.getInfo(i);
            if (classInfo.inheritsFrom(cls) || cls.inheritsFrom(classInfo)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns a classInfo composing this field.
     * 
     * @param idx the <code>LyClassInfo</code> rank
     * @return the classInfo
     */
    public final LyClassInfo getClassInfo(int idx) {
        load();
        return _classes.getInfo(idx);
    }

    /**
     * Returns the filter of the classInfo composing this field.
     * 
     * @param classInfo the classInfo
     * @return the filter corresponding to the classInfo
     */
    public LyFilter getFilter(LyClassInfo classInfo) {
        if (!_classes.contains(classInfo)) {
            LyClassInfo parent = null;
            for (int i = 0; i < _classes.getSize(); i++) {
                parent = _classes.getInfo(i);
                if (classInfo.inheritsFrom(parent)) {
                    return _classes.getData(parent).getFilter();
                }
            }
        }
        return _classes.getData(classInfo).getFilter();
    }

    /**
     * Returns the filter of the classInfo composing this field.
     * 
     * @param idx the <code>LyClassInfo</code> rank
     * @return the filter of the classInfo
     */
    public final LyFilter getFilter(int idx) {
        LyClassRef classRef = _classes.getData(idx);
        return (classRef == null) ? null : classRef.getFilter();
    }

    /**
     * Returns the number of classInfos composing this field.
     * 
     * @return the number of <code>LyClassInfo</code>
     */
    public final int getClassInfoCount() {
        load();
        return _classes.getSize();
    }

    /**
     * Returns the classes composing this field.
     * 
     * @return the <code>LyClassRef</code> vector
     */
    public final Vector<LyClassRef> getClasses() {
        load();
        int n = _classes.getSize();
        Vector<LyClassRef> classes = new Vector<LyClassRef>(n);
        for (int i = 0; i < n; i++) {
            classes.add(_classes.getData(i));
        }
        return classes;
    }

    /**
     * Returns the classInfos composing this field.
     * 
     * @return the <code>LyClassInfo</code> vector
     */
    public final LyInfoDataList<LyClassInfo, LyFilter> getClassInfos() {
        load();
        int n = _classes.getSize();
        LyInfoDataList<LyClassInfo, LyFilter> classes = new LyInfoDataList<LyClassInfo, LyFilter>();
        for (int i = 0; i < n; i++) {
            classes.addInfo(_classes.getInfo(i), _classes.getData(i).getFilter());
        }
        return classes;
    }

    /**
     * Returns the filters for this field relation.
     * 
     * @return the <code>LyFilter</code> vector
     */
    public LyInfoList<LyFilter> getFilters() {
        LyInfoList<LyFilter> filters = new LyInfoList<LyFilter>();
        int n = getClassInfoCount();
        for (int i = 0; i < n; i++) {
            LyFilter filter = getFilter(i);
            if (filter == null)
                continue;
            filters.addInfo(filter);
        }
        return filters;
    }

    /**
     * Returns the routes count.
     * 
     * @return the routes count.
     */
    public final int getRoutesCount() {
        // Returns -1, not 0, when no route was ever added. Loops over 0 to the count then run zero
        // times.
        return (_routes == null) ? -1 : _routes.getSize();
    }

    /**
     * Returns a route.
     * 
     * @param index the <code>LyRoute</code> rank
     * @return the route.
     */
    public final LyRoute getRoute(int index) {
        return _routes.getInfo(index);
    }

    /**
     * Returns a route.
     * 
     * @param id the <code>LyRoute</code> id
     * @return the route.
     */
    public final LyRoute getRoute(String id) {
        return _routes.getInfo(id);
    }

    /**
     * Returns the routes of this relation field.
     * 
     * @return the <code>LyRoute</code> vector
     */
    public final LyInfoList<LyRoute> getRoutes() {
        return _routes;
    }

    /**
     * Adds a new route.
     * 
     * @param route the route be added
     * @param position the position of the route be added in the list
     */
    void addRoute(LyRoute route, int position) {
        if (_routes == null)
            _routes = new LyInfoList<LyRoute>();
        _routes.addInfo(route, position);
    }

    /**
     * Returns the daemon which computes this relation.
     * 
     * @return the daemon.
     */
    public final LyInfoDaemon getDaemon() {
        return _daemon;
    }

    /**
     * Returns the nRows attribute.
     * 
     * @return the nRows attribute.
     */
    public final int getNRows() {
        return _nRows;
    }

    /**
     * Gets the nCols attribute.
     * 
     * @return the nCols argument.
     */
    public final int getNCols() {
        return _nCols;
    }

    /**
     * Returns the min attribute.
     * 
     * @return the min attribute.
     */
    public final int getMin() {
        return _min;
    }

    /**
     * Returns the max attribute.
     * 
     * @return the max attribute.
     */
    public final int getMax() {
        return _max;
    }

    /**
     * Returns the subTypes of this relation. A relation field can define subTypes in order to define new specific field
     * infos. A subType is defined by inheriting from its super-relation.
     * 
     * @return the subTypes vector of this relation field.
     */
    @Override
    public final LyInfoList<LyRelationFieldInfo> getSubTypes() {
        return _subTypes;
    }

    /**
     * Gets the objects from a field which is an Object.
     * 
     * @param object the object whose field value is used to compute objects
     * @return a free LyObjectList, or null.
     */
    public LySimpleObjectList getObjects(LyObject object) {
        if (object == null)
            return null;
        Object value = object.getValue(this);
        return getObjects(value);
    }

    /**
     * Gets the objects from a field which is an LyObjectId.
     * 
     * @param value a <code>LyObjectId</code> or a <code>LyObjectId[]</code>
     * @return a free LyObjectList, or null.
     */
    public LySimpleObjectList getObjects(Object value) {
        if (value == null) {
            return null;
        }
        if (value.getClass() != getValueClass()) {
            throw new IllegalArgumentException("BF AppEngine : invalid value class "
                    + value.getClass() + " expected " + getValueClass());
        }
        if (value instanceof LyObjectId) {
            LyObject object = ((LyObjectId) value).getLogicalObject();
            return (object == null) ? null : new LySimpleObjectList(object);
        }
        if (value instanceof LyObjectId[]) {
            LyObjectId[] objectIds = (LyObjectId[]) value;
            int n = objectIds.length;

            LySimpleObjectList list = new LySimpleObjectList();
            list.setSorted(false);
            for (int i = 0; i < n; i++) {
                if (objectIds[i] != null) {
                    LyObject object = objectIds[i].getLogicalObject();
                    if (object != null) {
                        list.addObject(object);
                    }
                }
            }
            return list;
        }
        return null;
    }

    /**
     * Returns the showAs attribute.
     * 
     * @return the showAs attribute.
     */
    public ShowAs getShowAs() {
        return _showAs;
    }

    void setShowAs(ShowAs showAs) {
        _showAs = showAs;
    }

    /**
     * Tests if this relation field inherits from an other relation field. This is the case if this relation is
     * extending this other relation, directly or through its extended relations. An extending relation is a new
     * relation that uses all attributes of an other relation.
     * 
     * @param relation an other relation field
     * @return true or false
     */
    public boolean inheritsFrom(LyRelationFieldInfo relation) {
        if (_extendedRelation == relation) {
            return true;
        }
        if (_extendedRelation == null)
            return false;
        return _extendedRelation.inheritsFrom(relation);
    }

    void resetClasses() {
        _classes.resetInfos();
    }

    void addClassInfo(LyClassInfo classInfo, LyFilter filter, int pos) {
        // The same class is added again when its filter is a different object. Only an identical
        // class and filter pair is skipped.
        if (_classes.contains(classInfo) && _classes.getData(classInfo).getFilter() == filter) {
            return; // already present with the same filter
        }
        LyClassRef classRef = new LyClassRef(classInfo, filter);
        classRef.setParent(this);
        _classes.addInfo(classInfo, classRef, pos);
    }

    void removeClassInfo(LyClassInfo classInfo, LyFilter filter) {
        int n = _classes.getSize();
        // Searches from the end and removes only the last entry with that exact class and filter.
        for (int i = n - 1; i >= 0; i--) {
            if ((_classes.getInfo(i) == classInfo)
                    && (_classes.getData(i).getFilter() == filter)) {
                _classes.removeInfoAt(i);
                return;
            }
        }
    }

    void setAbstract(boolean abstractRelation) {
        _abstract = abstractRelation;
    }

    void setMultiple(boolean multiple) {
        _multiple = multiple;
    }

    void setOrdered(boolean ordered) {
        _ordered = ordered;
    }

    /**
     * The default is stored with the application value separator, so for a multiple relation the
     * multiple flag must be set before the default. Setting it later leaves visible separators in
     * the stored text.
     */
    void setDefault(String def) {
        if (def != null) {
            if (isMultiple())
                def = def.replace(LyApplication.VISIBLE_VALUE_SEP, _application.VALUE_SEP);
            _default = def.intern();
        } else
            _default = null;
    }

    void setDirection(Direction direction) {
        _direction = direction;
    }

    void setType(Type type) {
        _type = type;
    }

    void setClassField(LyFieldInfo classField) {
        _classField = classField;
    }

    void setContextField(LyRelationFieldInfo contextField) {
        _contextField = contextField;
    }

    void removeRoute(LyRoute route) {
        _routes.removeInfo(route);
    }

    void resetRoutes() {
        if (_routes != null) {
            _routes.resetInfos();
        }
    }

    /**
     * A new daemon drops the current binding and builds its join class at once, using this
     * relation's own parent.
     */
    void setDaemon(LyInfoDaemon daemon) {
        _daemon = daemon;
        _binding = null;
        initDaemon(null);
    }

    void setNRows(int nRows) {
        _nRows = nRows;
    }

    void setNCols(int nCols) {
        _nCols = nCols;
    }

    void setMin(int min) {
        _min = min;
        // A min of 0 makes the relation OPTIONAL (mark 5).
        if (min == 0 && !hasMark(MARK_OPTIONAL)) {
            if (_marks == null)
                _marks = new BitSet();
            _marks.set(MARK_OPTIONAL);
            getEnvironment().logWarning(
                    "BF AppEngine : add mark OPTIONAL for the fieldInfo "
                            + this + " which has its MIN element set to 0.");
        }
    }

    void setMax(int max) {
        _max = max;
    }

    /**
     * Completes a extended relation with some attributes of the source Relation field.
     * 
     * @param noContext source attribute ignoresContext
     * @param noToolbar source attribute hideToolbar
     * @param showAs source attribute showAs
     */
    void completeRelation(boolean noContext, boolean noToolbar, ShowAs showAs) {
        // Note: hideToolbar, ignoresContext, showAs, can be used in the creation of
        // an extended relation
        _noToolbar = noToolbar;
        _noContext = noContext;
        _showAs = showAs;
    }

    /**
     * Builds a hidden join class for a join daemon with a source foreign key to the owning class
     * and a target foreign key to every related class. It does nothing for other daemons, when
     * already done, or while no class is related yet.
     */
    void initDaemon(LyObjectInfo parent) {
        if (_daemon == null)
            return;
        if (!(_daemon instanceof LyJoinDaemon))
            return;
        if (_daemonInitialized)
            return;
        int n = getClassInfoCount();
        if (n <= 0)
            return;

        // The flag is set only after classes exist, so an early call with no classes leaves
        // initialization to a later check(). It is set before the join class test, so a join class
        // already given to the daemon is kept and never rebuilt.
        _daemonInitialized = true;
        LyJoinDaemon joinDaemon = (LyJoinDaemon) _daemon;
        if (joinDaemon.getJoinClass() != null)
            return;

        String id = getId();
        // The "__" prefix plus this relation's id keeps the generated class and field ids unique
        // per relation.
        LyClassInfo classInfo = new LyClassInfo("__" + id + ".joinClass", null, null, null, null,
                false, false, null);
        classInfo.setBinding(joinDaemon.getClassBinding());
        classInfo.setCachePolicy(new LyInfoCache(LyInfoCache.CachePolicy.AUTO, null));

        LyRelationFieldInfo sourceFieldInfo = new LyRelationFieldInfo("__" + id + ".sourceFk",
                null, null, null, false, false, Direction.BOTH, Type.ASSOCIATION, null, false,
                false, ShowAs.DEFAULT);

        BitSet marks = new BitSet();
        marks.set(MARK_HIDDEN);
        marks.set(MARK_NOT_NULL);
        marks.set(MARK_ID);
        sourceFieldInfo.setMarks(marks);

        // different cases:
        // 1. the given parent is a class
        // 2. the parent is a struct field: its class is used
        // 3. the parent of this relation is a class
        LyClassInfo parentClassInfo = null;
        // The owning class is taken from the given parent first, then from an enclosing struct
        // field's class, then from this relation's own parent class. With none found, the source
        // key refers to no class.
        if (parent instanceof LyClassInfo)
            parentClassInfo = (LyClassInfo) parent;
        else if (getParent() instanceof LyStructFieldInfo)
            parentClassInfo = ((LyStructFieldInfo) getParent()).getClassInfo();
        else if (getParent() instanceof LyClassInfo)
            parentClassInfo = (LyClassInfo) getParent();
        if (parentClassInfo != null)
            sourceFieldInfo.addClassInfo(parentClassInfo, null, -1);

        classInfo.addFieldInfo(sourceFieldInfo, -1);
        sourceFieldInfo.setApplication(_application);
        sourceFieldInfo.setParent(classInfo);
        sourceFieldInfo.setBinding(joinDaemon.getSourceBinding());

        LyRelationFieldInfo targetFieldInfo = new LyRelationFieldInfo("__" + id + ".targetFk",
                null, null, null, false, false, Direction.BOTH, Type.ASSOCIATION, null, false,
                false, ShowAs.DEFAULT);

        marks = new BitSet();
        marks.set(MARK_HIDDEN);
        marks.set(MARK_NOT_NULL);
        marks.set(MARK_ID);
        targetFieldInfo.setMarks(marks);
        // Each target class keeps the filter this relation applies to it.
        for (int i = 0; i < n; i++) {
            LyClassInfo targetClassInfo = getClassInfo(i);
            LyFilter filter = getFilter(targetClassInfo);
            targetFieldInfo.addClassInfo(targetClassInfo, filter, -1);
        }
        classInfo.addFieldInfo(targetFieldInfo, -1);
        targetFieldInfo.setApplication(_application);
        targetFieldInfo.setParent(classInfo);
        targetFieldInfo.setBinding(joinDaemon.getTargetBinding());

        classInfo.setApplication(_application);
        classInfo.setParent(this);

        joinDaemon.setJoinClass(classInfo);
        joinDaemon.setSourceRelation(sourceFieldInfo);
        joinDaemon.setTargetRelation(targetFieldInfo);
    }

    /**
     * Adding a sub-type widens this relation's classes with the sub-type's classes. Every one of
     * them must be related to the template, through the same class, a subclass or a superclass, or
     * this throws. An abstract sub-type is refused.
     */
    void addSubType(LyRelationFieldInfo relation) {
        if (relation.isAbstract()) {
            throw new IllegalStateException("BF AppEngine : "
                    + ((this instanceof LyStructFieldInfo) ? "struct" : "relation") + " \""
                    + getId() + "\" can't have an abstract subType : \"" + relation.getId() + "\"");
        }
        // The first sub-type clears the inherited classes, so the class list becomes the union of
        // the sub-types' classes only.
        if (_subTypes == null) {
            _subTypes = new LyInfoList<LyRelationFieldInfo>();

            // Reset classes: subType is an extented list of superType's classes
            resetClasses();
        }
        _subTypes.addInfo(relation);

        // adding a subType adds the relation classes to this relation
        LyInfoList<LyClassInfo> classInfos = getClassInfos();
        LyInfoList<LyClassInfo> relationClassInfos = relation.getClassInfos();
        int n = relationClassInfos.getSize();
        LyRelationFieldInfo model = (LyRelationFieldInfo) _template;
        for (int i = 0; i < n; i++) {
            LyClassInfo classInfo = relationClassInfos.getInfo(i);
            if ((model == null || !model.relatedWith(classInfo))) {
                throw new IllegalStateException(
                        "BF AppEngine : can't sub-type relation field "
                                + this
                                + " with class "
                                + classInfo
                                + " because its model refers neither to this class nor to one of its super-class");
            }
            if (!classInfos.contains(classInfo)) {
                LyInfoList<LyClassInfo> subClassInfos = classInfo.getSubClasses(true);
                if (subClassInfos != null && subClassInfos.contains(classInfos)) {
                    addClassInfo(classInfo, null, 0);
                } else {
                    addClassInfo(classInfo, null, -1);
                }
            }
        }
    }

    /**
     * Tests if this relation field declares or inherits a sub-type.
     * 
     * @param relation the sub-relation
     * @return true or false
     */
    public boolean hasSubType(LyRelationFieldInfo relation) {
        return (_subTypes == null) ? false : _subTypes.contains(relation);
    }

    protected void setExtendedRelation(LyRelationFieldInfo extendedRelation) {
        _extendedRelation = extendedRelation;
    }

    protected void setClasses(Vector<LyClassRef> classes) {
        _classes = new LyInfoDataList<LyClassInfo, LyClassRef>();
        int n = (classes == null) ? 0 : classes.size();
        for (int i = 0; i < n; i++) {
            LyClassRef classRef = classes.get(i);
            _classes.addInfo(classRef.getClassInfo(), classRef);
        }
    }

    protected void setRoutes(LyInfoList<LyRoute> routes) {
        _routes = new LyInfoList<LyRoute>(routes);
    }

    @Override
    protected void setSubTypes(LyInfoList<LyRelationFieldInfo> subTypes) {
        // Sub-types are rebuilt through addSubType(), so the class list is reset and recomputed
        // from the given sub-types.
        int n = (subTypes == null) ? 0 : subTypes.getSize();
        _subTypes = null;
        for (int i = 0; i < n; i++) {
            addSubType(subTypes.getInfo(i));
        }
    }

    /**
     * Returns the reverse relation which is computed by the same join class (Only used with REVERSE join daemons).
     * 
     * @return the reverse.
     */
    public final LyRelationFieldInfo getReverseRelation() {
        if (_daemon instanceof LyReverseDaemon) {
            return ((LyReverseDaemon) _daemon).getReverseRelation();
        }
        return null;
    }

}
