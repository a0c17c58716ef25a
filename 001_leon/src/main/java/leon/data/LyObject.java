package leon.data;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;
import java.util.Vector;

import leon.app.LyApplication;
import leon.app.LyDataSession;
import leon.data.daemon.LyArrayFieldInfoDaemon;
import leon.data.daemon.LyDaemon;
import leon.data.daemon.LyFieldInfoDaemon;
import leon.data.daemon.LyJoinRelationDaemon;
import leon.data.daemon.LyLabelDaemon;
import leon.data.daemon.LyRelationDaemon;
import leon.data.datainterface.LyClassControl;
import leon.data.datainterface.LyFieldInfoControl;
import leon.info.LyArrayFieldInfo;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.info.LyClassInfo;
import leon.info.LyControl;
import leon.info.LyDateFieldInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFieldInfoImport;
import leon.info.LyFileFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterExpression;
import leon.info.LyInfoLabel;
import leon.info.LyInfoList;
import leon.info.LyNumberFieldInfo;
import leon.info.LyObjectInfo;
import leon.info.LyRelationFieldInfo;
import leon.info.LyRule;
import leon.info.LySort;
import leon.info.LySortCriterion;
import leon.info.LyStructFieldInfo;
import leon.info.LyTextFieldInfo;
import leon.info.binding.LyClassBinding;
import leon.info.binding.LyFieldBinding;
import leon.info.binding.LyFieldsBinding;
import leon.misc.LyEnvironment;

/**
 * Data object.
 * 
 * <p>
 * In order to modify an attribute, you can use LyObject::setValue() method: 
 * <code>user.setValue("MY_LIST_FIELD", listValue);</code>
 * 
 * <p>
 * You can even define get/set methods to do this for you.
 * 
 * <p>
 * You can request data model instances for fields using getXValue while X is the expected returned type.
 * For example:
 * <code>LyTextFieldInfo empInfo =(LyTextFieldInfo)UserTemplate.getFieldInfo("EMP");<br>
 * LyTextValue emp = user.getTextValue(empInfo);
 * </code>
 */
public class LyObject
{
    public static final String __VERSION = 
	"$Id: LyObject.java 41148 2012-10-11 14:58:26Z devuser $";

    /**
     * Informs that data is valid.
     */
    public static final short LEVEL_OK = 0;
    /**
     * Informs that data is faulty.
     */
    public static final short LEVEL_ERROR = 1;
    /**
     * Informs that data can be accepted but something is probably wrong with this object.
     */
    public static final short LEVEL_WARNING = 2;

    // Object states
    /**
     * Default state. 
     */
    protected static final short STATE_DEFAULT = 0;
    /**
     * Object is deleted.
     */
    protected static final short STATE_DELETED = 1;
    /**
     * This objet has been deleted but not on data sources.
     */
    protected static final short STATE_LOCALLY_DELETED = 2;
    /**
     * Object is selected.
     */
    protected static final short STATE_SELECTED = 4;
    /**
     * Object is hidden.
     */
    protected static final short STATE_HIDDEN = 8;
    /**
     * Indicates that object is in control mode.
     */
    protected static final short STATE_IN_CONTROL = 16;
    /**
     * Local values are not encoded.
     */
    protected static final short STATE_SKIP_ENCODING = 32;
    /**
     * Indicates that object is not a true logical object id (but wrappes a logical object id).
     */
    protected static final short STATE_TEMPORARY = 64;
    /**
     * Indicates that class controls has been already applied.
     */
    protected static final short STATE_CLASS_CONTROLLED = 128;
    /**
     * Indicates that object is fully loaded with all fields and values.
     */
    protected static final short STATE_FULLY_LOADED = 256;

    // Controls constants
    /**
     * No control.
     */
    public static final short CONTROL_NONE = 0x00;
    /**
     * Used to explicitly control id.
     */
    public static final short CONTROL_ID = 0x01;
    /**
     * Used to explicitly control application ids.
     */
    public static final short CONTROL_APP_ID = 0x02;
    /**
     * Used to explicitly control mandatory fields.
     */
    public static final short CONTROL_MANDATORY = 0x04;
    /**
     * Used to explicitly control unicity fields.
     */
    public static final short CONTROL_UNICITY = 0x08;
    /**
     * Used to control values.
     */
    public static final short CONTROL_VALUE = 0x10;
    /**
     * Used to control rules.
     */
    public static final short CONTROL_RULES = 0x20;
    /**
     * Used to controls fields controls.
     */
    public static final short CONTROL_APP_FIELD_CONTROLS = 0x40;
    /**
     * Used to control implicitly controled classes.
     */
    public static final short CONTROL_APP_CLASS_CONTROLS = 0x80;
    /**
     * Used to control loading process.
     */
    public static final short CONTROL_LOADING = 0x100;
    private static final short ALL_CONTROLS = 0x01;
    /**
     * Control of class. 
     */
    public static final short CONTROL_CLASS_CONTROLS = CONTROL_MANDATORY | CONTROL_ID |
	CONTROL_APP_ID | CONTROL_RULES | CONTROL_APP_CLASS_CONTROLS;
    /**
     * Control of fields.
     */
    public static final short CONTROL_FIELD_CONTROLS = CONTROL_MANDATORY | CONTROL_UNICITY |
	CONTROL_VALUE | CONTROL_APP_FIELD_CONTROLS;
    /**
     * Full controls are all controls except the LOADING CONTROL.
     */
    public static final short CONTROL_FULL = 0xFF;
    /**
     * Controls that should be skipped when object is loading.
     * These controls are id, app id, mandatory, unicity and value controls.
     */
    public static final short CONTROL_DISABLED_ON_LOADING = CONTROL_ID | CONTROL_APP_ID |
	CONTROL_MANDATORY | CONTROL_UNICITY | CONTROL_VALUE;
    /**
     * Modifiable default control.
     */
    public static short DEFAULT_CONTROL = CONTROL_FULL;

    // Operation control
    /**
     * Does nothing.
     */
    public static final short OPER_NONE = 0x00;
    /**
     * Request to perform operation only locally.
     */
    public static final short OPER_LOCAL = 0x01;
    /**
     * Indicates if operation requires a refresh.
     */
    public static final short OPER_NEED_REFRESH = 0x02;
    /**
     * Indicates if operation can be done on context.
     */
    public static final short OPER_NEED_CONTEXT = 0x04;
    public static final short OPER_NEED_SET = 0x08;

    /**
     * Control of mandatory by using defined rules not optional.
     */
    public static boolean CHECK_OPTIONAL_ON_OBJECTS = false;

    /**
     * Sentinels compared by reference. NOT_FOUND marks an empty cache slot; NOT_LOADED marks a
     * value whose peer data is not loaded.
     */
    private static final String NOT_FOUND = "__NOT_FOUND__".intern();
    private static final Object NOT_LOADED = "__NOT_LOADED__".intern();

    /**
     * Counts live instances. The no-argument constructor, which the others chain to, increments
     * it, and finalize() decrements it.
     */
    public static int _nbObjects = 0;

    /**
     * ClassInfo of the object.
     */
    protected LyClassInfo _classInfo = null;

    /**
     * Id of the object.
     * To access to the current id, use getObjectId() method.
     */
    protected LyObjectId _id = null;
    /**
     * Cached name, cleared by touch() and resetName().
     */
    protected String _name = null;
    /**
     * Peer (DO).
     */
    protected Object _peer = null;

    /**
     * Local values are values that are locally modified.
     */
    protected LyValueSet _localValues = null;

    /**
     * Modified values. These values are keept locally until set() is called.
     * Should never be modified except in synchronized block.
     */
    protected LyValueSet _newValues = null;

    /**
     * Modified values waiting for their update.
     * Should never be modified except in synchronized block.
     */
    protected LyValueSet _pendingValues = null;

    /**
     * Last values set using set or get method (for speed).
     */
    protected Object[] _lastValues;

    /**
     * Errors list.
     */
    protected ArrayList<LyError> _errors = null;
    /**
     * Error level (type of the strongest error).
     */
    protected short _errorLevel = LEVEL_OK;

    /**
     * State of the object.
     */
    protected short _state = STATE_DEFAULT;

    /**
     * Context type (only for gestion object) that is used to modify the object.
     */
    protected LyContext.Type _setContextType = null;

    /**
     * Parent object (composition or struct).
     */
    protected WeakReference<LyObject> _parentReference;

    /**
     * ParentFieldInfo indicates the field info which is used to group several struct objects or 
     * the field info which is used to get the child object list in the case of a composition.
     */
    protected LyFieldInfo _parentFieldInfo = null;

    /**
     * Creates an object without classInfo.
     */
    public LyObject()
    {
	synchronized (LyObject.class) { _nbObjects += 1; }
    }

    /**
     * Creates an object with the specified class info.
     */
    public LyObject(LyClassInfo classInfo)
    {
	this();
	_classInfo = classInfo;
	// The Java class of this instance must be exactly the class info's object class; a subclass is
	// rejected too.
	if(getClass() != _classInfo.getObjectClass())
	    throw new IllegalArgumentException("BF AppEngine : Attempt to create a LyObject but" + 
		    " classInfo :" + _classInfo + " expects :" + _classInfo.getObjectClass());
    }

    /**
     * Creates an object with the specified class info and values.
     */
    public LyObject(LyClassInfo classInfo, LyValueSet values)
    {
	this(classInfo);
	// Values go through setValues(), so they land on the current context when one is usable.
	setValues(values);
    }

    /**
     * Changes class info of the object.
     * This method is useful only for temporary object, in order to have easier access to 
     * labels or errors for example.
     * However one must not change the peer field else data would be incoherent, as the peer mus 
     * be bound to the class info.
     */
    public void setClassInfo(LyClassInfo classInfo)
    {
	if(classInfo == _classInfo)
	    return;
	// A switch is allowed only to a class info whose template is the current one, or when either
	// side is null.
	if(_classInfo != null && classInfo != null && classInfo.getTemplate() != _classInfo)
	    throw new IllegalStateException("BF AppEngine : changing classInfo from " + 
		    _classInfo.getId() + " to " + 
		    (classInfo != null ? classInfo.getId() : "null") + " for an object is not allowed");
	_classInfo = classInfo;
    }

    /**
     * @exclude
     * DO NOT CALL THIS METHOD!
     * This method is overriden in order to inform objectSource of the gc of an object.
     */
    protected void finalize() throws Throwable
    {
	// The object source is told before daemon values and local values are released.
	synchronized (LyObject.class) { _nbObjects -= 1; }
	LyObjectSource objectSource = getObjectSource();
	if(objectSource != null)
	    objectSource.finalizeObject(this);
	free();
	cleanObject();
    }

    /**
     * Method meant for releasing data pointers to all sort of resources. Should be implemented 
     * to free datas that had been initialized within this data class.
     */
    protected void free()
    {
    }

    /**
     * Frees all daemon values of this object.
     * <p>If for any reason (daemon parameter changes) you need to recompute the value of 
     * a daemon, you can use this method. 
     */
    public void freeDaemonValues()
    {
	// Only local fields with a daemon lose their daemon value and local value. The cached value is
	// cleared for every local field.
	LyApplication application = _classInfo.getApplication();
	if(application == null)
	    return;
	int n = _classInfo.getFieldInfoCount();
	for(int i = 0; i < n; i++)
	{
	    LyFieldInfo fieldInfo = _classInfo.getFieldInfo(i);
	    if(fieldInfo.isLocal())
	    {
		LyFieldInfoDaemon daemon = application.getDaemon(fieldInfo);
		if(daemon != null)
		{
		    daemon.freeValue(this);
		    LyValueSet localValues = _localValues;
		    if(localValues != null)
			localValues.removeValue(fieldInfo);
		}
		removeLastValue(fieldInfo);
	    }
	}
    }

    /**
     * Cleans daemon values.
     */
    private void cleanObject()
    {
	// Daemon values are freed first because they may still read the local values that are dropped
	// next. The daemons keep them by id: a copy its object source replaced (a reload) leaves them to
	// the instance held, as its cache holds it in memory (a finalizer reads no data source).
	LyObjectSource objectSource = getObjectSource();
	LyCache cache = (_id == null || objectSource == null) ? null : objectSource.getCache();
	Object held = cache == null ? null : cache.getFromCache(_id);
	if(held == null || held == this)
	    freeDaemonValues();
	synchronized(this)
	{
	    // all daemon values have been freed, so the local values become useless.
	    _localValues = null;
	}
	removed();
	touch();
    }

    /**
     * Cleans daemon values.
     */
    void cleanDaemonValue()
    {
	cleanDaemonValue((LyInfoList<LyFieldInfo>)null);
    }

    /**
     * Cleans daemon values.
     */
    void cleanDaemonValue(List<LyFieldInfo> fields)
    {
	cleanDaemonValue(new LyInfoList<LyFieldInfo>(fields));
    }

    /**
     * Cleans daemon values.
     */
    void cleanDaemonValue(LyInfoList<LyFieldInfo> fields)
    {
	// A null list means all fields; unlike freeDaemonValues(), non-local fields are included too.
	if(fields == null)
	    fields = getClassInfo().getFieldInfos();
	int n = fields.getSize();
	LyApplication application = getApplication();
	for(int i = 0; i < n; i++)
	{
	    LyFieldInfo fieldInfo = fields.getInfo(i);
	    LyFieldInfoDaemon daemon = application.getDaemon(fieldInfo);
	    if(daemon != null)
	    {
		daemon.freeValue(this);
		LyValueSet localValues = _localValues;
		if(localValues != null)
		    localValues.removeValue(fieldInfo);
	    }
	}
    }

    /**
     * Called when the object is removed. Called by cleanObject()
     * @see #cleanObject()
     */
    protected void removed()
    {
    }

    /**
     * Returns the class info of the object.
     */
    public final LyClassInfo getClassInfo()
    {
	return _classInfo;
    }

    /**
     * Returns true if class info of the object is the specified one or if the
     * class info of the object inherits (directly or indirectly) from the specified one.
     */
    public final boolean instanceOf(LyClassInfo classInfo)
    {
	// A virtual class info is replaced by its real class before the test.
	if(classInfo.isVirtual())
	    classInfo = classInfo.getRealClass();
	if(classInfo == _classInfo)
	    return true;
	return _classInfo.inheritsFrom(classInfo);
    }

    /**
     * Returns the application which owns the object.
     */
    public final LyApplication getApplication()
    {
	return _classInfo.getApplication();
    }

    /**
     * Returns the environment.
     */
    public final LyEnvironment getEnvironment()
    {
	return _classInfo.getEnvironment();
    }

    /**
     * Returns the object source that manages the object.
     */
    public final LyObjectSource getObjectSource()
    {
	return (_classInfo == null ? null : _classInfo.getObjectSource());
    }

    /**
     * Returns the ID value of the object. The object id is contructed the first time the ID is 
     * requested from the id field values.
     */
    public LyObjectId getObjectId()
    {
	// Built once and cached in _id until resetObjectId().
	if(_id != null)
	    return _id;
	LyInfoList<LyFieldInfo> fieldInfos = _classInfo.getIdFieldInfos();
	int n = fieldInfos.getSize();
	Object result;
	// Example: two id fields give an Object[2] of their values. A missing value is generated by
	// LyObjectId.getIdValue() only while there is no peer. A single id field is used bare and is
	// always generated when null.
	if(n != 1) // multiple ID
	{
	    result = new Object[n];
	    for(int i = 0; i < n; i++)
	    {
		LyFieldInfo fieldInfo = fieldInfos.getInfo(i);
		((Object[])result)[i] = getValue(fieldInfo);
		if(((Object[])result)[i] == null && _peer == null)
		    ((Object[])result)[i] = LyObjectId.getIdValue(_classInfo, fieldInfo);
	    }
	}
	else
	{
	    LyFieldInfo fieldInfo = fieldInfos.getInfo(0);
	    result = getValue(fieldInfo);
	    if(result == null)
		result = LyObjectId.getIdValue(_classInfo, fieldInfo);
	}
	_id = new LyObjectId(_classInfo, result);
	_id.setObject(this);
	return _id;
    }

    /**
     * Returns the ID value of the object computed from the specified values if they contain
     * id fields, the object values being used for the other id fields.
     */
    public LyObjectId getObjectId(LyValueSet values)
    {
	// The result is not cached. Unlike getObjectId(), a null single id value gives null rather
	// than a generated id.
	if(values != null && values.hasMark(LyFieldInfo.MARK_ID))
	{
	    LyInfoList<LyFieldInfo> fieldInfos = _classInfo.getIdFieldInfos();
	    int n = fieldInfos.getSize();
	    Object result;
	    if(n != 1) // multiple ID
	    {
		result = new Object[n];
		for(int i = 0; i < n; i++)
		{
		    LyFieldInfo fieldInfo = fieldInfos.getInfo(i);
		    if(values.contains(fieldInfo))
		    {
			LyValue fieldValue = values.getFieldValue(fieldInfo);
			((Object[])result)[i] = fieldValue.getValue();
		    }
		    else
			((Object[])result)[i] = getValue(fieldInfo);
		}
	    }
	    else
	    {
		LyFieldInfo fieldInfo = fieldInfos.getInfo(0);
		if(values.contains(fieldInfo))
		{
		    LyValue fieldValue = values.getFieldValue(fieldInfo);
		    result = fieldValue.getValue();
		}
		else
		    result = getValue(fieldInfo);
	    }
	    if(result == null)
		return null;
	    return new LyObjectId(_classInfo, result);
	}
	return getObjectId();
    }

    /**
     * Returns the ID value of the object as string.
     * You must use getName() or getDisplayId() if you want to give the object name to
     * user instead of getId().
     */
    public final String getId()
    {
	LyObjectId objectId = getObjectId();
	return (objectId == null ? null : objectId.getFullString());
    }

    /**
     * Returns object identification name made from the ID label or from the fields which
     * are defined with display ID mark.
     */
    public String getDisplayId()
    {
	LyInfoLabel label =_classInfo.getLabel(LyInfoLabel.Type.ID);
	if(label != null)
	    return label.getString(this);

	// Without an ID label, the fields with mark 0 form the display id.
	char nameSep = getApplication().NAME_SEP;
	return getNameString(0, nameSep);
    }

    /**
     * Returns name from fields which are defined with the specified mark.
     */
    String getNameString(int mark, char separator)
    {
	LyInfoList<LyFieldInfo> fieldInfos = _classInfo.getFieldInfos(mark);
	int n = (fieldInfos == null ? 0 : fieldInfos.getSize());
	if(n == 0)
	    return null;
	else
	{
	    String result = null;
	    for(int i = 0; i < n; i++)
	    {
		LyFieldInfo fieldInfo = fieldInfos.getInfo(i);
		Object value = getValue(fieldInfo);
		// Null names are skipped. With separator '/', the names "Smith", null and "John" give
		// "Smith/John".
		String str = fieldInfo.toName(value, true);
		if(str != null)
		{
		    if(result == null)
			result = str;
		    else
		    {
			result += separator + str;
		    }
		}
	    }
	    return result;
	}
    }

    /**
     * Returns object name made with fields which are defined with name mark.
     * <p>If there is no name yet, then getDisplayId() is used to fill the result.
     * If there is a field with name mark, then it replaces the previous result.
     * If there is a name label then it behaves as a field with name mark order.
     * <p>If there is no result, object id is used instead.
     * @see #getName()
     * @see #getId()
     * @see #getDisplayId()
     * @see LyApplication#NAME_SEP
     */
    public String getName()
    {
	// Once cached values exist, a computed name is reused until touch() or resetName() clears it.
	if(_lastValues != null && _name != null)
	    return _name;
	if(_name == null || _name.length() == 0)
	{
	    _name = getDisplayId();
	    if(_name == null && _id != null)
		_name = _id.toString();
	}
	// Precedence, lowest first: display id, object id string, mark 1 fields, then the NAME label,
	// through its daemon when one exists.
	char nameSep = getApplication().NAME_SEP;
	String name = getNameString(1, nameSep);
	if(name != null)
	    _name = name;

	LyInfoLabel label = _classInfo.getLabel(LyInfoLabel.Type.NAME);
	if(label != null)
	{
	    LyApplication application = getApplication();
	    LyLabelDaemon daemon = application.getDaemon(label);
	    if(daemon != null)
		name = daemon.getString(this);
	    else
		name = label.getString(this);
	    if(name != null)
		_name = name;
	}
	return _name;
    }

    /**
     * Returns the value of the field specified by fieldinfo.
     * @see #getFromMemory(LyFieldInfo)
     * @see #getLastValue(LyFieldInfo)
     * @see #getValue(String)
     */
    public Object getValue(LyFieldInfo fieldInfo)
    {
	Object value = getLastValue(fieldInfo);
	// Both sentinels mean the cache holds nothing usable, so the value is read again.
	// getFromMemory() caches NOT_LOADED, and that must not stop a full read here.
	if(value != NOT_FOUND && value != NOT_LOADED)
	    return value;
	fieldInfo = _classInfo.getRealFieldInfo(fieldInfo);
	Method getMethod = _classInfo.getGetMethod(fieldInfo);
	if(getMethod == null)
	{
	    value = get(fieldInfo);
	    setLastValue(fieldInfo, value);
	    return value;
	}
	try
	{
	    boolean wasAccessible = getMethod.isAccessible();
	    if(!wasAccessible)
		getMethod.setAccessible(true);
	    // The accessible flag is switched on only for this call and put back afterwards, so the
	    // Method keeps its previous setting for other callers.
	    value = getMethod.invoke(this, (Object[])null);
	    if(!wasAccessible)
		getMethod.setAccessible(wasAccessible);
	    setLastValue(fieldInfo, value);
	}
	catch(InvocationTargetException e)
	{
	    LyEnvironment environment = getEnvironment();
	    // Fields with mark 1 or 0 are logged by hashCode() instead of toString(). toString() goes
	    // through getName() and getDisplayId(), which read fields with those marks and could fail
	    // the same way again.
	    if(fieldInfo.hasMark(LyFieldInfo.MARK_NAME) ||
		    fieldInfo.hasMark(LyFieldInfo.MARK_ID))
		environment.logError("BF AppEngine : exception caught on getValue " + e +
			" with object " + hashCode() + " of class info \"" + _classInfo + "\" while " +
			"accessing to \"" + fieldInfo + "\"");
	    else
		environment.logError("BF AppEngine : exception caught on getValue " + e +
			" with object " + this + " of class info \"" + _classInfo + "\" while " +
			"accessing to \"" + fieldInfo + "\"");
	    environment.writeException(e.getTargetException());
	    // A failing getter is cached as null, so it is not invoked again until touch() clears the
	    // cache.
	    setLastValue(fieldInfo, null);
	    return null;
	}
	catch(Exception e)
	{
	    LyEnvironment environment = getEnvironment();
	    if(fieldInfo.hasMark(LyFieldInfo.MARK_NAME) ||
		    fieldInfo.hasMark(LyFieldInfo.MARK_ID))
		environment.logError("BF AppEngine : exception caught on getValue " + e +
			" with object " + hashCode() + " of class info \"" + _classInfo + "\" while " +
			"accessing to \"" + fieldInfo + "\"");
	    else
		environment.logError("BF AppEngine : exception caught on getValue " + e +
			" with object " + this + " of class info \"" + _classInfo + "\" while " +
			"accessing to \"" + fieldInfo + "\"");
	    environment.writeException(e);
	    setLastValue(fieldInfo, null);
	    return null;
	}
	return value;
    }

    /**
     * Returns the value of the field specified by its id (see LyFieldInfo::getId).
     *
     * @see #getValue(LyFieldInfo)
     * @see #getFromMemory(LyFieldInfo)
     * @see #getLastValue(LyFieldInfo)
     */
    public final Object getValue(String fieldId)
    {
	LyFieldInfo fieldInfo = _classInfo.getFieldInfo(fieldId);
	if(fieldInfo == null)
	    throw new IllegalArgumentException("BF AppEngine : no field info with id " + fieldId +
		    " found on class info " + _classInfo);
	return getValue(fieldInfo);
    }

    /**
     * Returns the field value specified by the fieldId, as an instance of one of the 
     * LyValue classes.
     * 
     * @see #getFieldValue(LyFieldInfo)
     */
    public LyValue getFieldValue(String fieldId)
    {
	LyFieldInfo fieldInfo = _classInfo.getFieldInfo(fieldId);
	return getFieldValue(fieldInfo);
    }

    /**
     * Returns the field value specified by the fieldInfo, as an instance of one of the LyValue classes.
     * @see #getFieldValue(String)
     */
    public LyValue getFieldValue(LyFieldInfo fieldInfo)
    {
	fieldInfo = _classInfo.getRealFieldInfo(fieldInfo);
	Object value = getValue(fieldInfo);
	return fieldInfo.buildFieldValue(value);
    }

    /**
     * Returns the LyChoiceValue corresponding to the specified fieldId.
     * @see #getFieldValue(String)
     */
    public final LyChoiceValue getChoiceValue(String fieldId)
    {
	LyChoiceFieldInfo fieldInfo = (LyChoiceFieldInfo)_classInfo.getFieldInfo(fieldId);
	return getChoiceValue(fieldInfo);
    }

    /**
     * Returns the LyChoiceValue corresponding to the specified LyChoiceFieldInfo.
     * @see #getFieldValue(String)
     */
    public final LyChoiceValue getChoiceValue(LyChoiceFieldInfo fieldInfo)
    {
	return (LyChoiceValue)getFieldValue(fieldInfo);
    }

    public final LyBooleanValue getBooleanValue(String fieldId)
    {
	LyChoiceFieldInfo fieldInfo = (LyChoiceFieldInfo)_classInfo.getFieldInfo(fieldId);
	return getBooleanValue(fieldInfo);
    }

    public final LyBooleanValue getBooleanValue(LyChoiceFieldInfo fieldInfo)
    {
	return (LyBooleanValue)getFieldValue(fieldInfo);
    }

    public final LyDateValue getDateValue(String fieldId)
    {
	LyDateFieldInfo fieldInfo = (LyDateFieldInfo)_classInfo.getFieldInfo(fieldId);
	return getDateValue(fieldInfo);
    }

    public final LyDateValue getDateValue(LyDateFieldInfo fieldInfo)
    {
	return (LyDateValue)getFieldValue(fieldInfo);
    }

    public final LyFileValue getFileValue(String fieldId)
    {
	LyFileFieldInfo fieldInfo = (LyFileFieldInfo)_classInfo.getFieldInfo(fieldId);
	return getFileValue(fieldInfo);
    }

    public final LyFileValue getFileValue(LyFileFieldInfo fieldInfo)
    {
	return (LyFileValue)getFieldValue(fieldInfo);
    }

    public final LyNumberValue getNumberValue(String fieldId)
    {
	LyNumberFieldInfo fieldInfo = (LyNumberFieldInfo)_classInfo.getFieldInfo(fieldId);
	return getNumberValue(fieldInfo);
    }

    public final LyNumberValue getNumberValue(LyNumberFieldInfo fieldInfo)
    {
	return (LyNumberValue)getFieldValue(fieldInfo);
    }

    public final LyRelationValue getRelationValue(String fieldId)
    {
	LyRelationFieldInfo fieldInfo = (LyRelationFieldInfo)_classInfo.getFieldInfo(fieldId);
	return getRelationValue(fieldInfo);
    }

    public final LyRelationValue getRelationValue(LyRelationFieldInfo fieldInfo)
    {
	return (LyRelationValue)getFieldValue(fieldInfo);
    }

    public final LyTextValue getTextValue(String fieldId)
    {
	LyTextFieldInfo fieldInfo = (LyTextFieldInfo)_classInfo.getFieldInfo(fieldId);
	return getTextValue(fieldInfo);
    }

    public final LyTextValue getTextValue(LyTextFieldInfo fieldInfo)
    {
	return (LyTextValue)getFieldValue(fieldInfo);
    }

    /**
     * Returns value of the field specified by fieldInfo without loading it:
     * if value can't be found in memory, null is returned.
     * This method is suitable for dependencies computing.
     * @see #getValue(LyFieldInfo)
     * @see #getLastValue(LyFieldInfo)
     */
    public final Object getFromMemory(LyFieldInfo fieldInfo)
    {
	Object value = getLastValue(fieldInfo);
	if(value != NOT_FOUND)
	{
	    if(value == NOT_LOADED)
		return null;
	    return value;
	}
	// The result is cached, NOT_LOADED included, so the next call answers null at once. NOT_FOUND
	// is never cached, so computed and imported fields are looked up again each time.
	value = fromMemory(fieldInfo);
	if(value == NOT_FOUND)
	    return null;
	else
	    setLastValue(fieldInfo, value);
	if(value == NOT_LOADED)
	    return null;
	else
	    return value;
    }

    /**
     * Only called when NOT_FOUND is found in last values.
     */
    protected Object fromMemory(LyFieldInfo fieldInfo)
    {
	fieldInfo = _classInfo.getRealFieldInfo(fieldInfo);
	LyClass peerClass = _classInfo.getPeerClass();
	LyFieldBinding binding = fieldInfo.getBinding();

	// Lookup order: unsaved new values, then values waiting for update, then the peer or the local
	// values. A later source is read only when the earlier ones hold nothing for the field.
	LyValueSet values = _newValues;
	LyValue value = (values == null ? null : values.getFieldValue(fieldInfo));
	if(value != null)
	    return value.getValue();
	values = _pendingValues;
	value = (values == null ? null : values.getFieldValue(fieldInfo));
	if(value != null)
	    return value.getValue();
	if(!(fieldInfo.isLocal() || _classInfo.isLocal()))
	{
	    Object peer = getPeer();
	    // Without a peer the value cannot be read yet. NOT_LOADED lets getFromMemory() answer null
	    // while getValue() still tries a real read.
	    if(peer == null)
		return NOT_LOADED;
	    else
	    {
		try
		{
		    Object value0;
		    if(binding instanceof LyFieldsBinding)
		    {
			LyField[] fields = getPeerFields(fieldInfo);
			int n = fields.length;
			Object[] objects = new Object[n];
			int nNull = 0;
			for(int i = 0; i < n; i++)
			{
			    objects[i] = peerClass.getValue(peer, fields[i]);
			    if(objects[i] == null)
				nNull += 1;
			}
			// When every bound peer field is null the value is null outright. For example, 3 bound
			// fields with 3 nulls give null, while 1 null out of 3 still goes through
			// getValueFromObject().
			if(nNull == n)
			    return null;
			return fieldInfo.getValueFromObject(objects, this);
		    }
		    LyField field = getPeerField(fieldInfo);
		    value0 = peerClass.getValue(peer, field);
		    return (fieldInfo.getValueFromObject(value0, this));
		}
		catch(LyValueNotLoadedException e)
		{
		    return NOT_LOADED;
		}
	    }
	}
	else
	{
	    values = _localValues;
	    value = (values == null ? null : values.getFieldValue(fieldInfo));
	    Object value0 = (value == null ? null : value.getValue());
	    if(value != null)
		return value0;
	    // It could be value0 is null, this case is quite ok.
	}
	// Computed and imported fields report NOT_FOUND so they are never cached from here and are
	// computed again by getValue(). Other fields simply have no value.
	if(fieldInfo.isComputed())
	    return NOT_FOUND;
	else if(fieldInfo.isImported())
	    return NOT_FOUND;
	else
	    return null;
    }

    /**
     * Returns a local field value, computing it if needed.
     * @see #getLocalValue(LyFieldInfo,boolean)
     */
    public final Object getLocalValue(LyFieldInfo fieldInfo)
    {
	return getLocalValue(fieldInfo, true);
    }

    /**
     * Returns a local field value. This method shouldn't be 
     * used for any purposes others than internal ones.
     * @param fieldInfo field info to be returned
     * @param compute determines whether or not the value of the fieldInfo has to be computed 
     * if it's a computed field.
     * @see #getLocalValue(LyFieldInfo)
     */
    public Object getLocalValue(LyFieldInfo fieldInfo, boolean compute)
    {
	LyValueSet values = _localValues;
	LyValue value = (values == null ? null : values.getFieldValue(fieldInfo));
	Object value0 = (value == null ? null : value.getValue());
	if(value != null)
	    return value0;
	if(fieldInfo.isComputed())
	{
	    if(!compute)
		return null;
	    value0 = fieldInfo.compute(this);
	    return value0;
	}
	else if(fieldInfo.isImported())
	{
	    return getImportValue(fieldInfo);
	}
	else if(fieldInfo.hasMark(LyFieldInfo.MARK_NOT_NULL))
	{
	    value0 = fieldInfo.getDefaultValue();
	    // A String default starting with '$' is not stored and reads as null. Any other default,
	    // null included, is stored as a local value so later reads find it directly.
	    if(value0 != null && value0 instanceof String && ((String)value0).startsWith("$"))
		value0 = null;
	    else
		/*
		 * In order to keep default value we put it as a local value.
		 */
		addLocalValue(fieldInfo, value0);
	    return value0;
	}
	else
	    return null;
    }

    /**
     * The local value set is created on first use, under the object lock.
     */
    synchronized protected void addLocalValue(LyFieldInfo fieldInfo, Object value)
    {
	if(_localValues == null)
	    _localValues = new LyValueSet();
	_localValues.addValue(fieldInfo, value);
    }

    /**
     * Sets a local value for the field (only for local fields or fields of local classes)
     * and refreshes the clients.
     * @see #setValue(LyFieldInfo,Object)
     */
    public void setLocalValue(LyFieldInfo fieldInfo, Object value)
    {
	// Ignored unless the field or the class is local.
	if(!(fieldInfo.isLocal() || _classInfo.isLocal()))
	    return;
	fieldInfo = _classInfo.getRealFieldInfo(fieldInfo);
	LyValueSet values = _localValues;
	Object oldValue = (values == null ? null : values.getFieldValue(fieldInfo));
	if(value instanceof LyValue)
	    value = ((LyValue)value).getValue();
	if(oldValue instanceof LyValue)
	    oldValue = ((LyValue)oldValue).getValue();
	value = fieldInfo.processValue(value);
	// Equal values, as judged by the field info, cause no store and no refresh.
	if(fieldInfo.equals(value, oldValue))
	    return;
	addLocalValue(fieldInfo, value);
	// The refresh event carries the previous value of the field.
	LyValueSet oldValues = new LyValueSet(false);
	oldValues.addValue(fieldInfo, oldValue);
	refresh(oldValues);
    }

    /**
     * Removes a local field value.
     * @see #setLocalValue(LyFieldInfo,Object)
     */
    public Object removeLocalValue(LyFieldInfo fieldInfo)
    {
	if(!(fieldInfo.isLocal() || _classInfo.isLocal()))
	    return null;
	fieldInfo = _classInfo.getRealFieldInfo(fieldInfo);
	LyValueSet localValues = _localValues;
	if(localValues != null)
	    return (localValues.removeValue(fieldInfo));
	return null;
    }

    protected Object get(LyFieldInfo fieldInfo)
    {
	return get(fieldInfo, false, false);
    }

    private Object get(LyFieldInfo fieldInfo, boolean skipNewValue, boolean skipPendingValue)
    {
	fieldInfo = _classInfo.getRealFieldInfo(fieldInfo);
	if(!skipNewValue)
	{
	    LyValueSet values = _newValues;
	    LyValue value = (values == null ? null : values.getFieldValue(fieldInfo));
	    if(value != null)
		return value.getValue();
	}
	if(!skipPendingValue)
	{
	    LyValueSet values = _pendingValues;
	    LyValue value = (values == null ? null : values.getFieldValue(fieldInfo));
	    if(value != null)
		return value.getValue();
	}
	if(!(fieldInfo.isLocal() || _classInfo.isLocal()))
	{
	    Object peer = getPeer();
	    if(peer == null)
	    {
		/*
		 * If no value found this means that the peer hasn't be requested or
		 * the peer has been deleted.
		 */
		return null;
	    }
	    else
	    {
		LyFieldBinding binding = fieldInfo.getBinding();
		LyClass peerClass = _classInfo.getPeerClass();
		try
		{
		    Object value;
		    if(binding instanceof LyFieldsBinding)
		    {
			LyField[] fields = getPeerFields(fieldInfo);
			int n = fields.length;
			Object[] objects = new Object[n];
			int nNull = 0;
			for(int i = 0; i < n; i++)
			{
			    objects[i] = peerClass.getValue(peer, fields[i]);
			    if(objects[i] == null)
				nNull += 1;
			}
			if(nNull == n)
			    return null;
			return fieldInfo.getValueFromObject(objects, this);
		    }
		    LyField field = getPeerField(fieldInfo);
		    value = peerClass.getValue(peer, field);
		    Object objectValue =(fieldInfo.getValueFromObject(value, this));
		    return objectValue;
		}
		catch(LyValueNotLoadedException e)
		{
		    LyEnvironment environment = getEnvironment();
		    if(environment.isDebugLevel(LyEnvironment.DEBUG_DBMS))
			environment.logTrace("BF AppEngine : reposting a request for object " + hashCode() + " of class info \"" + _classInfo + "\" because field \"" + fieldInfo + "\" is not loaded on this object, an improvement could consist to add 'load' mark to the indicated field.");
		    // Refused rather than reloaded. The load below is keyed by getObjectId(), and the
		    // error text treats mark 0 as the ID mark. Such a field cannot come from a request
		    // that first needs its own value.
		    if(fieldInfo.hasMark(LyFieldInfo.MARK_ID))
			throw new IllegalStateException("BF AppEngine : error found on object " +
				hashCode() + " of class info \"" + _classInfo + "\", field \"" + fieldInfo +
				" has ID mark and is not loaded");
		    // Loads the object synchronously then reads the value from memory.
		    LyObjectSource source = getObjectSource();
		    // The synchronous flag is saved and forced on so that getFromMemory() below sees the
		    // loaded values. It is put back once loadObject() returns.
		    boolean synchronous = source.isSynchronous();
		    source.setSynchronous(true);
		    Vector<LyFieldInfo> fields = _classInfo.getFields();
		    int n = fields.size();

		    /*
		     * Skip BLOB file fields other than the requested one.
		     */
		    for(int i = n-1; i >= 0; i--)
		    {
			// Iterating from the end keeps the indices of entries not yet visited stable when one
			// is removed.
			LyFieldInfo field = fields.get(i);
			if(field != fieldInfo && field instanceof LyFileFieldInfo &&
				field.getBinding() != null && field.getBinding().getPeerType().equals("BLOB"))
			    fields.remove(i);
		    }
		    // Only a COMPLETED response marks the object fully loaded. The value is then read from
		    // memory only, so a field that is still not loaded gives null instead of triggering
		    // another load.
		    LyResponse response = source.loadObject(getObjectId(), fields, null, null);
		    if(response.getStatus() == LyResponse.Status.COMPLETED)
			setFullyLoaded(true);
		    source.setSynchronous(synchronous);
		    return getFromMemory(fieldInfo);
		}
	    }
	}
	else
	{
	    return getLocalValue(fieldInfo);
	}
    }

    Object getImportValue(LyFieldInfo fieldInfo)
    {
	// The value is taken from the related object reached through the import's relation field.
	LyFieldInfoImport fieldImport = fieldInfo.getImport();
	LyRelationFieldInfo relation = fieldImport.getRelation();
	LyRelationValue relationValue = getRelationValue(relation);
	return (fieldImport.getImportValue(fieldInfo, relationValue));
    }

    /**
     * Returns the value of the field specified by its id, looking also in the super class.
     */
    protected final Object get(String fieldId)
    {
	// A field missing from the class is looked up one level up only, in the direct super class.
	LyFieldInfo fieldInfo = _classInfo.getFieldInfo(fieldId);
	if(fieldInfo == null)
	{
	    LyClassInfo superClass = _classInfo.getSuperClass();
	    if(superClass != null)
		fieldInfo = superClass.getFieldInfo(fieldId);
	    if(fieldInfo == null)
		throw new IllegalArgumentException("BF AppEngine : no field info with id " + fieldId + " found on class info " + _classInfo);
	}
	return get(fieldInfo);
    }

    /**
     * Returns a value set for all field info corresponding to this object.
     * 
     * @param fromMemory true if values have to be read only from memory, else false.
     * @see #getValues()
     */
    public LyValueSet getValues(boolean fromMemory)
    {
	LyValueSet valueSet = new LyValueSet(false);
	int n = _classInfo.getFieldInfoCount();
	for(int i = 0; i < n; i++)
	{
	    LyFieldInfo fieldInfo = _classInfo.getFieldInfo(i);

	    Object value;
	    if(fromMemory)
		value = getFromMemory(fieldInfo);
	    else
		value = getValue(fieldInfo);

	    valueSet.addValue(fieldInfo, value);
	}
	return valueSet;
    }

    /**
     * Returns a value set for all field info corresponding to this object.
     *
     * @see #getValues(boolean)
     */
    public LyValueSet getValues()
    {
	return getValues(false);
    }

    /**
     * Returns a value set for all field info contained in fieldInfos.
     * @see #getValues(LyInfoList,boolean)
     */
    public LyValueSet getValues(LyInfoList<LyFieldInfo> fieldInfos)
    {
	return getValues(fieldInfos, false);
    }

    /**
     * Returns a value set for all field info contained in fieldInfos.
     * @param fieldInfos field info list
     * @param fromMemory specifies whether values have to be read only from memory.
     * @see #getValues(LyInfoList)
     */
    protected LyValueSet getValues(LyInfoList<LyFieldInfo> fieldInfos, boolean fromMemory)
    {
	// A null list gives null, not an empty set.
	if(fieldInfos == null)
	    return null;
	LyValueSet valueSet = new LyValueSet(false);
	int n = fieldInfos.getSize();
	for(int i = 0; i < n; i++)
	{
	    LyFieldInfo fieldInfo = fieldInfos.getInfo(i);
	    Object value;
	    if(fromMemory)
		value = getFromMemory(fieldInfo);
	    else
		value = getValue(fieldInfo);
	    valueSet.addValue(fieldInfo, value);
	}
	return valueSet;
    }

    /**
     * Returns a value set for all field info which have a local value.
     * You don't have to change values contained in the returned LyValueSet.
     */
    public LyValueSet getLocalValues()
    {
	LyValueSet localValues = _localValues;
	return (localValues == null ? null : new LyValueSet(localValues));
    }

    /**
     * Returns a value set for all field info which have a new value.
     * This method returns copies of object's fields values, and SHOULD NEVER be used to modify
     * field values.
     */
    public LyValueSet getNewValues()
    {
	LyValueSet newValues = new LyValueSet();
	newValues.addValues(_newValues);
	return newValues;
    }

    /**
     * Returns a value set for all field info which have a pending value.
     * This method returns copies of object's fields values, and SHOULD NEVER be used to modify
     * field values.
     */
    public LyValueSet getPendingValues()
    {
	LyValueSet pendingValues = new LyValueSet();
	pendingValues.addValues(_pendingValues);
	return pendingValues;
    }

    /**
     * Returns a value set of field values before modifications. This method should be used in 
     * conjunction with getNewValues.
     */
    public LyValueSet getOldValues()
    {
	// These are the values before unsaved changes. New values are skipped but pending ones still
	// count, so a field waiting for update reports its pending value.
	if(_newValues == null)
	    return null;
	LyValueSet result = getNewValues();
	int n = result.getSize();
	for(int i = 0; i < n; i++)
	{
	    LyValue newValue = result.getValue(i);
	    LyFieldInfo fieldInfo = (LyFieldInfo)newValue.getField();
	    Object value = get(fieldInfo, true, false);
	    newValue = fieldInfo.buildFieldValue(value);
	    result.setValueAt(newValue, i);
	}
	return result;
    }

    /**
     * Returns the field before it was modified.
     */
    public final Object getOldValue(LyFieldInfo fieldInfo)
    {
	// Both new and pending values are skipped, giving the stored value.
	return get(fieldInfo, true, true);
    }

    public Object getPeer()
    {
	return _peer;
    }

    /**
     * Returns the peer field bound to the specified field info.
     */
    final protected LyField getPeerField(LyFieldInfo fieldInfo)
    {
	LyClassBinding classBinding = _classInfo.getBinding();
	return (classBinding == null ? null : classBinding.getPeerField(fieldInfo));
    }

    final protected LyField[] getPeerFields(LyFieldInfo fieldInfo)
    {
	LyClassBinding classBinding = _classInfo.getBinding();
	return (classBinding == null ? null : classBinding.getPeerFields(fieldInfo));
    }

    /**
     * Sets all last values to NOT_FOUND.
     */
    void touch()
    {
	// Slots are reset to NOT_FOUND rather than dropping the array, and the cached name is cleared.
	Object[] lastValues = _lastValues;
	if(lastValues != null)
	{
	    int n = lastValues.length;
	    for(int i = 0; i < n; i++)
		lastValues[i] = NOT_FOUND;
	}
	_lastValues = lastValues;
	_name = null;
    }

    protected Object getLastValue(LyFieldInfo fieldInfo)
    {
	// Fields unknown to the class info, or an absent cache, always read as NOT_FOUND.
	int index = _classInfo.getIndex(fieldInfo);
	if(index < 0)
	    return NOT_FOUND;
	Object[] lastValues = _lastValues;
	if(lastValues == null)
	    return NOT_FOUND;
	return lastValues[index];
    }

    protected Object removeLastValue(LyFieldInfo fieldInfo)
    {
	int index = _classInfo.getIndex(fieldInfo);
	if(index < 0)
	    return NOT_FOUND;
	Object[] lastValues = _lastValues;
	if(lastValues == null)
	    return NOT_FOUND;
	Object value = lastValues[index];
	lastValues[index] = NOT_FOUND;
	return value;
    }

    /**
     * If a field value is modified then associate the last value
     * with the modified field.
     */
    protected void setLastValue(LyFieldInfo fieldInfo, Object value)
    {
	// A null field info means the fields have changed: the whole cache is invalidated.
	if(fieldInfo == null) // informs that fields have been modified
	{
	    touch();
	    return;
	}
	if(isVirtualFieldInfo(fieldInfo))
	    return;
	// Local fields and fields of local classes are never cached, so their reads always go to the
	// local values.
	if(!(fieldInfo.isLocal() || _classInfo.isLocal()))
	{
	    Object[] lastValues = _lastValues;
	    if(lastValues == null)
	    {
		// The cache is created on first use, sized to the field count, with every slot at
		// NOT_FOUND.
		int n = _classInfo.getFieldInfoCount();
		lastValues = new Object[n];
		for(int i = 0; i < n; i++)
		    lastValues[i] = NOT_FOUND;
	    }
	    int index = _classInfo.getIndex(fieldInfo);
	    if(index >= 0)
		lastValues[index] = value;
	    _lastValues = lastValues;
	}
    }

    /**
     * Sets the field value specified by fieldId. Records last value.
     *
     * @see #setValue(LyFieldInfo,Object)
     */
    public void setValue(String fieldId, Object value)
    {
	LyFieldInfo fieldInfo = _classInfo.getFieldInfo(fieldId);
	if(fieldInfo == null)
	    throw new IllegalArgumentException("BF AppEngine : no field info with id " + fieldId + " found on class info " + _classInfo);
	setValue(fieldInfo, value);
    }

    /**
     * Sets the field value specified by fieldInfo. Records last value.
     *
     * @see #setLocalValue(LyFieldInfo,Object)
     * @see #setValue(LyContext,LyFieldInfo,Object,int,int)
     */
    public void setValue(LyFieldInfo fieldInfo, Object value)
    {
	setValue(null, fieldInfo, value, DEFAULT_CONTROL, OPER_NEED_CONTEXT);
    }

    /**
     * Sets a value in a given context.
     *
     * If no context is given and OPER_NEED_CONTEXT is set, the value is set on the current
     * context if it can be used.
     *
     * @param context context used to set the value, it may be null
     * @param fieldInfo field info to set
     * @param value value to set
     * @param control a value indicating which control(s) have to be performed on the modified
     * field.
     * @param operFlags a mask indicating which operation to perform if necessary.
     * @see #setLocalValue(LyFieldInfo,Object)
     * @see #setValue(LyFieldInfo,Object)
     */
    protected void setValue(LyContext context, LyFieldInfo fieldInfo, Object value, int control, int operFlags)
    {
	fieldInfo = _classInfo.getRealFieldInfo(fieldInfo);
	// With CONTROL_NONE the old value is not read and the equality test below is bypassed, so the
	// value is always written. Virtual and computed fields are also written even when equal.
	Object oldValue = (control != CONTROL_NONE ? getFromMemory(fieldInfo) : null);
	if(value instanceof LyValue)
	    value = ((LyValue)value).getValue();
	value = fieldInfo.processValue(value);
	if(control != CONTROL_NONE && fieldInfo.equals(value, oldValue) &&
		!isVirtualFieldInfo(fieldInfo) && !fieldInfo.isComputed())
	    return;

	// With no explicit context and OPER_NEED_CONTEXT set, a usable current context takes the
	// change and this object is left untouched. Virtual fields never go through a context.
	if(context == null && (operFlags & OPER_NEED_CONTEXT) > 0)
	{
	    LyApplication application = getApplication();
	    context = application.getCurrentContext();
	    if(canUseContext(context) && !isVirtualFieldInfo(fieldInfo))
	    {
		context.setValue(this, fieldInfo, value);
		return;
	    }
	    context = null;
	}
	/*
	 * If the new value is back to the stored value, the new value of the field is removed.
	 */
	if(control != CONTROL_NONE && !(fieldInfo.isLocal() || _classInfo.isLocal()) && hasNewValue(fieldInfo) && !hasPendingValue(fieldInfo) && fieldInfo.equals(value, get(fieldInfo, true, true)) && !isVirtualFieldInfo(fieldInfo))
	{
	    // Dropping the new value, instead of storing one equal to the stored value, keeps
	    // hasNewValue() and isModified() false for a field edited back to its original. Only the
	    // refresh bit of operFlags and the field control bits of control are passed on.
	    removeNewValues(context, new LyInfoList<LyFieldInfo>(fieldInfo), control & CONTROL_FIELD_CONTROLS, operFlags & OPER_NEED_REFRESH);
	    return;
	}
	if(_lastValues != null)
	    touch();
	// Any change invalidates an earlier class control pass. setClassControlled(false) also reopens
	// the parent when the parent is unmodified.
	setClassControlled(false);
	Method setMethod = _classInfo.getSetMethod(fieldInfo);
	if(setMethod == null)
	{
	    set(fieldInfo, value, control);
	}
	else
	{
	    Object[] args = new Object[1];
	    args[0] = value;
	    try
	    {
		boolean wasAccessible = setMethod.isAccessible();
		if(!wasAccessible)
		    setMethod.setAccessible(true);
		setMethod.invoke(this, args);
		if(!wasAccessible)
		    setMethod.setAccessible(wasAccessible);
		// A mark 1 field, or a mark 0 field when the name is not different from the id, feeds the
		// name. Changing it drops cached values and the cached name.
		if(fieldInfo.hasMark(LyFieldInfo.MARK_NAME) || (!_classInfo.isNameDifferentOfId() && fieldInfo.hasMark(LyFieldInfo.MARK_ID)))
		    touch();
	    }
	    catch(InvocationTargetException e)
	    {
		// Exceptions from a user set method are logged and not rethrown. The struct parent update
		// below still runs.
		LyEnvironment environment = getEnvironment();
		environment.logError("BF AppEngine : exception caught on setValue " + e + " for object " + this + " of class info \"" + _classInfo + "\" while setting \"" + fieldInfo + "\" with value " + value + "\"");
		environment.writeException(e.getTargetException());
	    }
	    catch(Exception e)
	    {
		LyEnvironment environment = getEnvironment();
		environment.logError("BF AppEngine : exception caught on setValue " + e + " for object " + this + " of class info \"" + _classInfo + "\" while setting \"" + fieldInfo + "\" with value " + value + "\"");
		environment.writeException(e);
	    }
	}

	/*
	 * Updates the parent of the struct objects of the old and new values.
	 */
	if(fieldInfo instanceof LyStructFieldInfo &&
		!(_classInfo.getParent() instanceof LyArrayFieldInfo))
	{
	    // The old struct object is detached before the new one is attached, so an object set back
	    // into the same field ends up attached. This is skipped when this class sits under an
	    // array field.
	    if(oldValue instanceof LyObjectId)
	    {
		LyObject structObject = ((LyObjectId)oldValue).getLogicalObject();
		if(structObject != null)
		    structObject.setParent(null, null);
	    }
	    if(value instanceof LyObjectId)
	    {
		LyObject structObject = ((LyObjectId)value).getLogicalObject();
		if(structObject != null)
		    structObject.setParent(this, fieldInfo);
	    }
	}
	else if(fieldInfo instanceof LyArrayFieldInfo &&
		((LyArrayFieldInfo)fieldInfo).getFieldInfo()
		instanceof LyStructFieldInfo)
	{
	    if(oldValue instanceof LyObjectId[])
	    {
		LyObjectId[] structs = (LyObjectId[])oldValue;
		int n = structs.length;
		for(int i = 0; i < n; i++)
		{
		    LyObject structObject = structs[i].getLogicalObject();
		    if(structObject != null)
			structObject.setParent(null, null);
		}
	    }
	    if(value instanceof LyObjectId[])
	    {
		LyObjectId[] structs = (LyObjectId[])value;
		int n = structs.length;
		for(int i = 0; i < n; i++)
		{
		    LyObject structObject = structs[i].getLogicalObject();
		    if(structObject != null)
			structObject.setParent(this, fieldInfo);
		}
	    }
	}
    }

    /**
     * Adds the object to the specified relation of this object, through the context if one
     * can be used.
     * Returns false if this object is deleted or if the object is already related.
     */
    boolean addRelation(LyContext context, LyRelationFieldInfo relation, LyObject object, int control, int operFlags)
    {
	// A deleted object refuses relation changes and reports false.
	if(isDeleted())
	    return false;
	// The empty branch keeps a null context when none is wanted. Otherwise a missing context is
	// replaced by the current one if it is usable.
	if(context == null && !((operFlags & OPER_NEED_CONTEXT) > 0))
	{ }
	else
	{
	    if(context == null)
	    {
		LyApplication application = getApplication();
		context = application.getCurrentContext();
		if(!canUseContext(context))
		    context = null;
	    }
	}
	if(context != null && !canUseContext(context))
	    return true;
	LySimpleObjectList objects = null;
	objects = relation.getObjects(this);
	// Adding an object already in the relation does nothing and reports false.
	if(objects != null && objects.contains(object))
	    return false;
	if(relation.isMultiple())
	{
	    // A multiple relation stores the whole list; a single relation stores only the object id.
	    if(objects == null)
		objects = new LySimpleObjectList();
	    objects.addObject(object);
	    if(context != null)
		context.setValue(this, relation, objects);
	    else
		setValue(null, relation, objects, control, operFlags);
	}
	else if(context != null)
	{
	    context.setValue(this, relation, object.getObjectId());
	}
	else
	    setValue(null, relation, object.getObjectId(), control, operFlags);
	return true;
    }

    /**
     * Removes the object from the specified relation of this object.
     * @see #addRelation(LyContext,LyRelationFieldInfo,LyObject,int,int)
     */
    boolean removeRelation(LyContext context, LyRelationFieldInfo relation, LyObject object, int control, int operFlags)
    {
	if(isDeleted())
	    return false;
	if(context == null && !((operFlags & OPER_NEED_CONTEXT) > 0))
	{ }
	else
	{
	    if(context == null)
	    {
		LyApplication application = getApplication();
		context = application.getCurrentContext();
		if(!canUseContext(context))
		    context = null;
	    }
	}
	if(context != null && !canUseContext(context))
	    return true;
	LySimpleObjectList objects = null;
	objects = relation.getObjects(this);
	if(relation.isMultiple())
	{
	    if(objects != null &&
		    objects.contains(object))
		objects.removeObject(object);
	    // An emptied multiple relation is stored as null rather than as an empty list.
	    if(objects != null &&
		    objects.getSize() > 0)
	    {
		if(context != null)
		    context.setValue(this, relation, objects);
		else
		    setValue(null, relation, objects, control, operFlags);
	    }
	    else
	    {
		if(context != null)
		    context.setValue(this, relation, null);
		else
		    setValue(null, relation, null, control, operFlags);
	    }
	}
	else if(objects != null && objects.contains(object))
	{
	    // With an unsaved new value and nothing pending, discarding the new value brings back the
	    // stored value, without a refresh (operFlags 0).
	    if(hasNewValue(relation) && !hasPendingValue(relation))
		removeNewValue(context, relation, control, 0); // no refresh
	    else if(context != null)
		context.setValue(this, relation, null);
	    else
		setValue(null, relation, null, control, operFlags);
	}
	else
	{
	    // For a single relation not found through getObjects(), the stored id is compared
	    // directly. A different id means the object was not related, and false is returned.
	    LyObjectId id = (LyObjectId)getValue(relation);
	    LyObjectId objectId = object.getObjectId();
	    if(id != null && id.equals(objectId))
	    {
		if(hasNewValue(relation) && !hasPendingValue(relation))
		    removeNewValue(context, relation, control, 0);
		else if(context != null)
		    context.setValue(this, relation, null);
		else
		    setValue(null, relation, null, control, operFlags);
	    }
	    else
		return false;
	}
	return true;
    }

    /**
     * Sets the specified field with its new value.
     */
    public void setFieldValue(LyValue value)
    {
	if(value == null)
	    throw new IllegalArgumentException("BF AppEngine : value parameter can't be null");
	setValue((LyFieldInfo)value.getField(), value.getValue());
    }

    /**
     * Sets the value if it differs from the current one.
     * It can be called by user set methods to call fields controls.
     *
     * @see #setValue(LyFieldInfo,Object)
     * @see #setValue(LyContext,LyFieldInfo,Object,int,int)
     */
    protected void set(LyFieldInfo fieldInfo, Object value)
    {
	fieldInfo = _classInfo.getRealFieldInfo(fieldInfo);
	Object oldValue = getFromMemory(fieldInfo);
	if(value instanceof LyValue)
	    value = ((LyValue)value).getValue();
	value = fieldInfo.processValue(value);
	if(fieldInfo.equals(value, oldValue) && !isVirtualFieldInfo(fieldInfo) && !fieldInfo.isComputed())
	    return;
	set(fieldInfo, value, DEFAULT_CONTROL & CONTROL_FIELD_CONTROLS);
    }

    /**
     * Stores the new value of the field after calling the field controls.
     * @see #setValue(LyContext,LyFieldInfo,Object,int,int)
     */
    protected void set(LyFieldInfo fieldInfo, Object value, int control)
    {
	// Field controls see the value before encoding. Encoding is skipped while STATE_SKIP_ENCODING
	// is set, as in reset(), where the values read are already encoded.
	if((control & CONTROL_FIELD_CONTROLS) > 0)
	    callFieldControls(fieldInfo, value, control, true);
	if(!skipEncoding())
	    value = fieldInfo.encodeValue(value);
	// _newValues is only created or filled under the object lock, as its field comment requires.
	synchronized(this)
	{
	    if(_newValues == null)
		_newValues = new LyValueSet();
	    _newValues.addValue(fieldInfo, value);
	}
	// A new value for the field supersedes any pending one, so the field waits only in new values
	// until the next set().
	LyValueSet pendingValues = _pendingValues;
	if(pendingValues != null)
	    pendingValues.removeValue(fieldInfo);
	setLastValue(fieldInfo, value);
	// Struct children pass their field control bits on to the parent through controlParent().
	if(control != CONTROL_NONE)
	    controlParent(control & CONTROL_FIELD_CONTROLS);
	if(fieldInfo.hasMark(LyFieldInfo.MARK_NAME) || (!_classInfo.isNameDifferentOfId() && fieldInfo.hasMark(LyFieldInfo.MARK_ID)))
	    touch();
    }

    /**
     * Sets the field value by specifying field id.
     * @see #setValue(String,Object)
     */
    protected final void set(String fieldId, Object value)
    {
	LyFieldInfo fieldInfo = _classInfo.getFieldInfo(fieldId);
	if(fieldInfo == null)
	    throw new IllegalArgumentException("BF AppEngine : no field info with id " + fieldId + " found on class info " + _classInfo);
	set(fieldInfo, value);
    }

    /**
     * Sets values for this object, on the current context if there is one that can be used.
     *
     * @see #setValue(LyFieldInfo,Object)
     */
    public void setValues(LyValueSet values)
    {
	setValues(null, values, DEFAULT_CONTROL, OPER_NEED_CONTEXT);
    }

    /**
     * Sets values for this object.
     */
    protected void setValues(LyContext context, LyValueSet values, int control, int operFlags)
    {
	if(values == null)
	    return;
	// Same context rule as addRelation(). A usable current context receives the whole set at once.
	if(context == null && !((operFlags & OPER_NEED_CONTEXT) > 0))
	{
	}
	else
	{
	    if(context == null)
	    {
		LyApplication application = getApplication();
		context = application.getCurrentContext();
		if(canUseContext(context))
		{
		    context.setValues(this, values);
		    return;
		}
		else
		    context = null;
	    }
	}
	int n = values.getSize();
	for(int i = 0; i < n; i++)
	{
	    LyValue value = values.getValue(i);
	    LyFieldInfo fieldInfo = (LyFieldInfo)value.getField();
	    setValue(context, fieldInfo, value.getValue(), control, operFlags);
	}
    }

    /**
     * Can be called only once.
     * @see #getPeer()
     */
    public void setPeer(Object peer)
    {
	LyClass peerClass = _classInfo.getPeerClass();
	/*
	 * Simple check that the peer is of appropriate class
	 */
	if(_peer != null)
	    throw new IllegalStateException("BF AppEngine : changing peer for an object is not allowed");
	// The peer must be an instance of the peer class's object class.
	if(!peerClass.getObjectClass().isAssignableFrom(peer.getClass()))
	    throw new IllegalArgumentException("BF AppEngine : invalid class peer " + peer.getClass() + "(expected class " + peerClass.getObjectClass() + ")");
	_peer = peer;
    }

    /**
     * Clears errors and set values.
     */
    void reset(boolean resetPeer)
    {
	reset(null, resetPeer, null);
    }

    /**
     * Clears errors and last values, then sets back the values given, or else the current values,
     * without encoding them. The peer can be reset only for a deleted object.
     */
    void reset(LyContext context, boolean resetPeer, LyValueSet values)
    {
	setLastValue(null, null);
	_parentReference = null;
	_errors = null;
	_errorLevel = LEVEL_OK;

	// Values are read before the peer is cleared, so they still include what the peer held. They
	// are then set back as new values on an object that is no longer deleted.
	if(values == null)
	    values = getValues();
	if(resetPeer)
	{
	    if(!isDeleted())
		throw new IllegalStateException("BF AppEngine : reset for a not deleted object is not allowed");
	    _peer = null;
	}
	// The values just read are cached: cleared, they are not taken for the values already set.
	setLastValue(null, null);
	setDeleted(false);
	setLocallyDeleted(false);
	/*
	 * Values read are already encoded, therefore we must skip encoding here.
	 */
	skipEncoding(true);
	setValues(context, values, DEFAULT_CONTROL, OPER_NEED_CONTEXT);
	// Encoding is turned back on so later set() calls encode again.
	skipEncoding(false);
    }

    /**
     * Creates the object, only locally if its class is temporary.
     * @see #create(boolean)
     */
    public LyResponse create()
    {
	if(_classInfo.isTemporary())
	    return create(true);
	else
	    return create(false);
    }

    /**
     * Creates the object, on the current context if the creation is not local and a context
     * can be used.
     * @param local indicates whether the creation should be performed only on client side.
     * @see #create()
     */
    public LyResponse create(boolean local)
    {
	if(!local)
	{
	    LyApplication application = getApplication();
	    LyContext context = application.getCurrentContext();
	    if(canUseContext(context))
		return context.createObject(this);
	}
	int operFlags = (local ? OPER_LOCAL | OPER_NEED_REFRESH | OPER_NEED_CONTEXT :
	    OPER_NEED_REFRESH);
	return create(null, operFlags, DEFAULT_CONTROL);
    }

    /**
     * Creates an object after calling the class controls.
     * @param context context associated with the creation of this object. Can be null if no
     * context.
     * @see #set(boolean)
     */
    protected LyResponse create(LyContext context, int operFlags, int control)
    {
	if(_classInfo.isAbstract())
	    throw new IllegalStateException("BF AppEngine : can't create an object for the abstract class info " + _classInfo);
	if(isTemporary())
	    throw new IllegalStateException("BF AppEngine : can't create atemporary object " + getId());
	skipEncoding(false);
	boolean checkError = false;
	// && binds tighter than ||. Full class controls are skipped when the creation is local with no
	// new values, or when control holds no class control bit. In that case only the id control
	// runs, and only if there are new values and CONTROL_ID was asked. Example: control 0x10 &
	// 0xA7 = 0 skips them.
	if((operFlags & OPER_LOCAL) > 0 && _newValues == null || (control & CONTROL_CLASS_CONTROLS) <= 0)
	{
	    if(_newValues != null && (control & CONTROL_ID) > 0)
	    {
		callClassControls(_newValues, CONTROL_ID);
		checkError = true;
	    }
	}
	else
	    callClassControls(_newValues, control);
	// An error level blocks creation only if the id check ran or the creation is not local. A
	// local creation carrying errors from other controls still goes ahead.
	if((checkError || (operFlags & OPER_LOCAL) <= 0) && getErrorLevel() == LEVEL_ERROR)
	{
	    // Returns an error response.
	    LyResponse response = new LyResponse(LyResponse.Operation.CREATE, _classInfo);
	    LyError error = getLastError(LEVEL_ERROR);
	    if(error != null)
		response.setError(error.getMessage(_classInfo.getEnvironment()));
	    response.setLocal((operFlags & OPER_LOCAL) > 0);
	    response.setStatus(LyResponse.Status.ERROR);
	    return response;
	}
	else
	{
	    LyObjectSource objectSource = getObjectSource();
	    LyResponse response = objectSource.createObject(this, null, (operFlags & OPER_LOCAL) > 0,
		    (operFlags & OPER_NEED_REFRESH) > 0);
	    // After creation, an object that still carries errors is controlled again on all fields
	    // with the same control set.
	    if(control != CONTROL_NONE && getErrorsCount() > 0)
		control((LyValueSet)null, control);
	    return response;
	}	
    }

    /**
     * Updates the object.
     * @see #set(boolean)
     */
    public LyResponse set()
    {
	return set(false);
    }

    /**
     * Updates the object, on the current context if the update is not local and a context
     * can be used.
     * @param local indicates whether the update should be performed only on client side.
     * @see #create(boolean)
     */
    public LyResponse set(boolean local)
    {
	if(!local)
	{
	    LyApplication application = getApplication();
	    LyContext context = application.getCurrentContext();
	    if(canUseContext(context))
		return context.setObject(this);
	}
	int operFlags = (local ? OPER_LOCAL | OPER_NEED_REFRESH | OPER_NEED_CONTEXT :
	    OPER_NEED_REFRESH);
	return set(null, operFlags, DEFAULT_CONTROL);
    }

    /**
     * Updates the object after calling the class controls.
     * The update is local if the object has no peer and its class is not local.
     *
     * @see #setValues(LyValueSet)
     */
    protected LyResponse set(LyContext context, int operFlags, int control)
    {
	skipEncoding(false);
	// Nothing to send: there are no new values, and either no pending values or the update is
	// local. A completed response is returned without calling the object source.
	if(_newValues == null && (_pendingValues == null || (operFlags & OPER_LOCAL) > 0))
	{
	    // Creates a ready response
	    LyResponse response = new LyResponse(LyResponse.Operation.SET, _classInfo);
	    response.setLocal((operFlags & OPER_LOCAL) > 0);
	    response.setStatus(LyResponse.Status.COMPLETED);
	    return response;
	}
	// An object with no peer in a non-local class can only be updated locally.
	if(_peer == null && !_classInfo.isLocal())
	    operFlags = operFlags | OPER_LOCAL;
	if((control & CONTROL_CLASS_CONTROLS) > 0)
	    callClassControls(_newValues, control);
	// A local update goes through even with errors. A remote one is refused with an error response
	// carrying the last error's message.
	if((operFlags & OPER_LOCAL) > 0 || getErrorLevel() != LEVEL_ERROR)
	{
	    LyObjectSource objectSource = getObjectSource();
	    LyResponse response = objectSource.setObject(this, null, (operFlags & OPER_LOCAL) > 0,
		    (operFlags & OPER_NEED_REFRESH) > 0, false);
	    if(context == null && (operFlags & OPER_NEED_CONTEXT) > 0)
	    {
		LyApplication application = getApplication();
		context = application.getCurrentContext();
		if(!canUseContext(context))
		    context = null;
	    }
	    return response;
	}
	else
	{
	    // Returns an error response.
	    LyResponse response = new LyResponse(LyResponse.Operation.SET, _classInfo);
	    LyError error = getLastError(LEVEL_ERROR);
	    if(error != null)
		response.setError(error.getMessage(_classInfo.getEnvironment()));
	    response.setLocal((operFlags & OPER_LOCAL) > 0);
	    response.setStatus(LyResponse.Status.ERROR);
	    return response;
	}	
    }

    /**
     * Deletes the object, only locally if its class is temporary.
     * @see #delete(boolean)
     */
    public LyResponse delete()
    {
	if(getClassInfo().isTemporary())
	    return delete(true);
	else
	    return delete(false);
    }

    /**
     * Deletes the object, on the current context if the deletion is not local and a context
     * can be used.
     * @param local indicates whether the delete should be performed only on client side.
     * @see #create(boolean)
     */
    public LyResponse delete(boolean local)
    {
	if(!local)
	{
	    LyApplication application = getApplication();
	    LyContext context = application.getCurrentContext();
	    if(canUseContext(context))
		return context.deleteObject(this);
	}
	int operFlags = (local ? OPER_LOCAL | OPER_NEED_REFRESH | OPER_NEED_CONTEXT :
	    OPER_NEED_REFRESH);
	return delete(null, operFlags, DEFAULT_CONTROL);
    }

    protected LyResponse delete(LyContext context, int operFlags, int control)
    {
	// Without a peer there is nothing to delete on the data source, so the deletion becomes local.
	if(_peer == null)
	    operFlags = operFlags | OPER_LOCAL;
	LyObjectSource objectSource = getObjectSource();
	if(context == null && (operFlags & OPER_NEED_CONTEXT) > 0)
	{
	    LyApplication application = getApplication();
	    context = application.getCurrentContext();
	    if(!canUseContext(context))
		context = null;
	}
	LyResponse response;
	// The five-argument deleteObject() is used only for a local deletion made while a usable
	// context exists.
	if((operFlags & OPER_LOCAL) <= 0 || context == null)
	{
	    response = objectSource.deleteObject(this, null, (operFlags & OPER_LOCAL) > 0,
		    (operFlags & OPER_NEED_REFRESH) > 0);
	}
	else
	{
	    response = objectSource.deleteObject(this, null, (operFlags & OPER_LOCAL) > 0,
		    (operFlags & OPER_NEED_REFRESH) > 0, false);
	}
	/*
	* Removes the errors of this object from its parent.
	*/
	LyObject parent = getParent();
	if(parent != null)
	{
	    // This object's errors are withdrawn from the parent one by one from the end. The object's
	    // own error list is left as it is.
	    int n = getErrorsCount();
	    for(int i = n-1; i >= 0; i--)
	    {
		LyError error = getError(i);
		parent.removeError(error);
	    }
	}
	return response;
    }

    /**
     * Indicates if the object has an id and is known by its object source.
     * @see #control()
     */
    public boolean checkObject()
    {
	LyObjectSource objectSource = getObjectSource();
	return (_id == null ? false : objectSource.checkObject(this));
    }

    /**
     * Validates the pending and new values and returns the old values of the local fields.
     */
    synchronized protected final LyValueSet validate()
    {
	LyValueSet oldValues = null;
	// Pending values are validated before new values, and each set is cleared once copied. The
	// returned set holds the previous local values of the validated fields.
	LyValueSet pendingValues = getPendingValues();
	if(pendingValues != null)
	{
	    oldValues = new LyValueSet(false);
	    validateNewValues(oldValues, pendingValues);
	    _pendingValues = null;
	}
	LyValueSet newValues = getNewValues();
	if(newValues != null)
	{
	    if(oldValues == null)
		oldValues = new LyValueSet(false);
	    validateNewValues(oldValues, newValues);
	    _newValues = null;
	}
	setClassControlled(false);
	return oldValues;
    }

    private void validateNewValues(LyValueSet oldValues, LyValueSet newValues)
    {
	if(newValues == null)
	    return;
	int n = newValues.getSize();
	// For a local class every validated value becomes a local value. Otherwise only local fields
	// are copied, since the other values come from the peer.
	if(_classInfo.isLocal())
	{
	    LyValueSet localValues = _localValues;
	    for(int i = 0; i < n; i++)
	    {
		LyValue value = newValues.getValue(i);
		LyFieldInfo fieldInfo = (LyFieldInfo)value.getField();
		value = (localValues == null ? null : localValues.getFieldValue(fieldInfo));
		oldValues.addValue(fieldInfo, (value == null ? null : value.getValue()));
	    }
	    synchronized(this)
	    {
		if(_localValues == null)
		    _localValues = new LyValueSet(newValues);
		else
		    _localValues.addValues(newValues);
	    }
	}
	else
	{
	    for(int i = 0; i < n; i++)
	    {
		LyValue value = newValues.getValue(i);
		LyFieldInfo fieldInfo = (LyFieldInfo)value.getField();
		if(fieldInfo.isLocal())
		{
		    Object newValue = value.getValue();
		    LyValueSet localValues = _localValues;
		    value = (localValues == null ? null : localValues.getFieldValue(fieldInfo));
		    oldValues.addValue(fieldInfo, (value == null ? null : value.getValue()));
		    addLocalValue(fieldInfo, newValue);
		}
	    }
	}
    }

    /**
     * Moves all new values to pending values (reset newValues).
     */
    synchronized protected void moveNewToPendingValues()
    {
	if(_newValues == null)
	    return;
	LyValueSet pendingValues = _pendingValues;
	if(pendingValues == null)
	    pendingValues = new LyValueSet();
	pendingValues.addValues(_newValues);
	_pendingValues = pendingValues;
	_newValues = null;
    }

    /**
     * Moves all pending values to new values (reset pendingValues).
     */
    synchronized protected void movePendingToNewValues()
    {
	if(_pendingValues == null)
	    return;
	LyValueSet newValues = _newValues;
	if(newValues == null)
	    newValues = new LyValueSet();
	newValues.addValues(_pendingValues);
	_newValues = newValues;
	_pendingValues = null;
    }


    /**
     * Compares two objects.
     * @param object object to compare
     * @param sort sort to perform
     * @param byName indicates whether the comparison is made by name or by ID
     */
    public int compare(LyObject object, LySort sort, boolean byName)
    {
	// A null object sorts before any object.
	if(object == null)
	    return 1;
	if(object == this)
	    return 0;
	if(sort == null)
	    return compare(object, byName);
	int n = sort.getCriterionCount();
	for(int i = 0; i < n; i++)
	{
	    LySortCriterion criterion = sort.getCriterion(i);
	    int result = criterion.compare(this, object);
	    if(result != 0)
		return result;
	}
	return compare(object, byName);
    }

    /**
     * Compares two objects.
     * @param byName indicates whether the comparison is made by name or by ID.
     */
    public int compare(LyObject object, boolean byName)
    {
	if(object == null)
	    return 1;
	if(object == this)
	    return 0;
	LyInfoList<LyFieldInfo> fieldInfos;
	if(object.getClassInfo() == _classInfo)
	{
	    if(byName)
	    {
		LyEnvironment environment = getEnvironment();
		boolean ignoreAccent = (environment != null && environment.testResource("LY_IGNORE_TEXT_ACCENT"));
		fieldInfos = _classInfo.getNameFieldInfos();
		// With a single text name field and accents not ignored, the field comparison is skipped,
		// and the names are compared as strings below.
		if(fieldInfos.getSize() == 1 && fieldInfos.getInfo(0) instanceof LyTextFieldInfo && !ignoreAccent)
		    fieldInfos = null;
	    }
	    else
		fieldInfos = _classInfo.getIdFieldInfos();
	}
	else
	    fieldInfos = null;
	if(fieldInfos != null)
	{
	    int n = fieldInfos.getSize();
	    for(int i = 0; i < n; i++)
	    {
		LyFieldInfo fieldInfo = fieldInfos.getInfo(i);
		Object v1 = getValue(fieldInfo);
		Object v2 = object.getValue(fieldInfo);
		int result;
		if(!byName)
		{
		    // Id fields are compared with modifier bit 2 set. If all are equal the full id strings
		    // decide, and a null id sorts first.
		    BitSet modifiers = new BitSet();
		    modifiers.set(LyFilterExpression.MOD_NOT_BY_NAME);
		    result = fieldInfo.compare(v1, v2, modifiers);
		}
		else
		{
		    result = fieldInfo.compare(v1, v2);
		}
		if(result != 0)
		    return result;
	    }
	    if(!byName)
	    {
		String id1 = getId();
		String id2 = object.getId();
		if(id1 == null && id2 == null)
		    return 0;
		if(id1 == null)
		    return -1;
		if(id2 == null)
		    return 1;
		return id1.compareTo(id2);
	    }
	    return 0;
	}
	// Objects of different class infos, or those left by the single text name case, are ordered by
	// name and then by object id.
	if(byName) 
	{
	    String name = getName();
	    String objectName = object.getName();
	    int test =  name.compareTo(objectName);
	    if(test != 0)
		return test;
	}
	LyObjectId id = getObjectId();
	LyObjectId objectId = object.getObjectId();
	return (id.compare(objectId));
    }

    /**
     * Gets the list of objects of the specify class which are related to this object.
     * @param session session used for updating relation fields
     * @param targetClass classinfo wrapped by the data source
     * @param sorted indicates whether list have to be sorted.
     */
    public LyObjectList getList(LyDataSession session, LyClassInfo targetClass, boolean dynamic, boolean sorted)
    {
	return (getList(session, targetClass, dynamic, sorted, false));
    }

    /**
     * Gets the list of objects of the specify class which are related to this object.
     * @param session session used for updating relation fields
     * @param targetClass classinfo wrapped by the data source specified on workspace
     * @param sorted indicates whether list have to be sorted.
     * @param local specifies whether new list has to be local or if a remote search can be performed.
     */
    public LyObjectList getList(LyDataSession session, LyClassInfo targetClass, boolean dynamic, boolean sorted, boolean local)
    {
	LyObjectList list;
	if(dynamic)
	    list = new LySimpleWorkSpace(session, this, dynamic);
	else
	{
	    list = new LySimpleObjectList(this);
	}
	list.setSorted(sorted);
	return (list.getList(session, targetClass, dynamic, local));
    }

    /**
     * Gets the sorted list of objects of the specify class which are related to this object.
     * @param session session used for updating relation fields
     * @param targetClass classinfo wrapped by the data source attached to session
     */
    public LyObjectList getList(LyDataSession session, LyClassInfo targetClass, boolean dynamic)
    {
	return (getList(session, targetClass, dynamic, true, false));
    }

    /**
     * Gets the sorted static list of objects of the specify class which are related to this object.
     * @param session session used for updating relation fields
     * @param targetClass classinfo wrapped by the data source attached to session
     */
    public LyObjectList getList(LyDataSession session, LyClassInfo targetClass)
    {
	return (getList(session, targetClass, false, true, false));
    }

    /**
     * Returns the list of array field objects for this object.
     */
    public LyObjectList getArrayObjects()
    {
	int n = _classInfo.getFieldInfoCount();
	LyObjectList arrayObjects = null;
	for(int i = 0; i < n; i++)
	{
	    LyFieldInfo fieldInfo = _classInfo.getFieldInfo(i);
	    if(fieldInfo instanceof LyArrayFieldInfo)
	    {
		LyArrayFieldInfo array = (LyArrayFieldInfo)fieldInfo;
		LyApplication application = fieldInfo.getApplication();
		LyArrayFieldInfoDaemon daemon = (LyArrayFieldInfoDaemon)application.getDaemon(array);
		if(daemon == null)
		    continue;
		Object value = getValue(array);
		if(value == null)
		    continue;
		LyObjectList objects = daemon.getArrays(this);
		if(objects == null)
		    continue;
		if(arrayObjects == null)
		    arrayObjects = new LySimpleObjectList(objects);
		else
		    arrayObjects.addList(objects);
	    }
	}
	n = (arrayObjects == null ? 0 : arrayObjects.getSize());
	// Clean list
	for(int i = n-1; i >= 0; i--)
	{
	    LyObject arrayObject = arrayObjects.getObject(i);
	    // Deleted array objects are dropped, walking from the end. An empty result is returned as
	    // null.
	    if(arrayObject.isDeleted())
		arrayObjects.remove(arrayObject);
	}
	n = (arrayObjects == null ? 0 : arrayObjects.getSize());
	return (n == 0 ? null : arrayObjects);
    }

    /**
     * Returns the list of direct sub-objects of this object : the objects of
     * direct COMPOSITION or DEPENDENCY relations.
     * @param local indicates if the relations to consider are local of not
     */
    public LyObjectList getSubObjects(boolean local)
    {
	int nf = _classInfo.getFieldInfoCount();
	LySimpleObjectList subObjects = null;
	for(int i = 0; i < nf; i++)
	{
	    LyFieldInfo fieldInfo = _classInfo.getFieldInfo(i);
	    if(fieldInfo instanceof LyRelationFieldInfo)
	    {
		if(fieldInfo.isLocal() != local)
		    continue;
		LyRelationFieldInfo relation = (LyRelationFieldInfo)fieldInfo;
		LyRelationFieldInfo.Type type = relation.getType();
		if(type == LyRelationFieldInfo.Type.COMPOSITION || type == LyRelationFieldInfo.Type.DEPENDENCY)
		{
		    Object value = getValue(relation);
		    if(value == null)
			continue;
		    LySimpleObjectList objects = relation.getObjects(value);
		    int no = (objects == null ? 0 : objects.getSize());
		    if(no == 0)
			continue;
		    if(subObjects == null)
			subObjects = new LySimpleObjectList(objects);
		    else
			subObjects.addList(objects);
		    // Only children of non-local compositions are given this object as parent, with no
		    // parent field info.
		    if(!local && type == LyRelationFieldInfo.Type.COMPOSITION)
		    {
			for(int j = 0; j < no; j++)
			{
			    LyObject subObject = objects.getObject(j);
			    subObject.setParent(this, null);
			}
		    }
		}
	    }
	}
	return subObjects;
    }

    /**
     * Returns the list of join objects of the current object.
     */
    public LyObjectList getJoinObjects()
    {
	// Only relations holding a local value and served by a join relation daemon are scanned.
	LyValueSet localValues = getLocalValues();
	if(localValues == null)
	    return null;
	LyObjectList joinObjects = null;
	int n = localValues.getSize();
	for(int i = 0; i < n; i++)
	{
	    LyValue value = localValues.getValue(i);
	    LyFieldInfo fieldInfo = (LyFieldInfo)value.getField();
	    if(fieldInfo instanceof LyRelationFieldInfo)
	    {
		LyApplication application = fieldInfo.getApplication();
		LyRelationDaemon daemon = (LyRelationDaemon)application.getDaemon(fieldInfo);
		if(daemon instanceof LyJoinRelationDaemon)
		{
		    LyObjectList objects = ((LyJoinRelationDaemon)daemon).getJoins(this);
		    if(objects != null)
		    {
			if(joinObjects == null)
			    joinObjects = new LySimpleObjectList(objects);
			else
			    joinObjects.addList(objects);
		    }
		}
	    }
	}
	return joinObjects;
    }

    public String toString()
    {
	return (getName() + " (" + getId() + ")");
    }

    protected final void setDeleted(boolean deleted)
    {
	if(deleted)
	    _state |= STATE_DELETED;
	else
	    _state &= ~STATE_DELETED;
    }

    /**
     * Indicates if object has been deleted (on data sources).
     */
    public final boolean isDeleted()
    {
	if((_state & STATE_DELETED) != 0)
	    return true;
	return false;
    }

    protected final void setLocallyDeleted(boolean locallyDeleted)
    {
	if(locallyDeleted)
	    _state |= STATE_LOCALLY_DELETED;
	else
	    _state &= ~STATE_LOCALLY_DELETED;
    }

    /**
     * Indicates if an object has been locally deleted. That means that this object has been deleted but not on data sources.
     */
    protected final boolean isLocallyDeleted()
    {
	if((_state & STATE_LOCALLY_DELETED) != 0)
	    return true;
	return false;
    }

    /**
     * Removes the new value of the field and reverts its modification to its previous value.
     */
    public void removeNewValue(LyFieldInfo fieldInfo)
    {
	// CONTROL_MANDATORY | CONTROL_UNICITY | CONTROL_FIELD_CONTROLS equals CONTROL_FIELD_CONTROLS
	// (0x5C), since both bits are already in it.
	removeNewValue(null, fieldInfo, 
		CONTROL_MANDATORY | CONTROL_UNICITY | 
		CONTROL_FIELD_CONTROLS, OPER_NEED_REFRESH);
    }

    /**
     * Removes the value of this field from the new values of the object.
     */
    protected void removeNewValue(LyContext context, LyFieldInfo fieldInfo, int control, int operFlags)
    {
	removeNewValues(context, new LyInfoList<LyFieldInfo>(fieldInfo), control, operFlags);
    }

    /**
     * Removes the last modified fields and reverts their modification to their
     * previous values.
     * <p>All modified fields are reverted if fields is null.
     * @see #removePendingValues(LyInfoList)
     */
    public void removeNewValues(LyInfoList<LyFieldInfo> fieldInfos)
    {
	removeNewValues(null, fieldInfos, 
		DEFAULT_CONTROL, OPER_NEED_REFRESH);
    }

    /**
     * Removes the last modified fields and reverts their modification to their
     * previous values.
     * <p>All modified fields are reverted if fields is null.
     * @see #removePendingValues(LyContext,LyInfoList,int,int)
     */
    protected void removeNewValues(LyContext context, LyInfoList<LyFieldInfo> fieldInfos, int control, int operFlags)
    {
	if(_newValues == null)
	    return;
	if(fieldInfos == null)
	    fieldInfos = _classInfo.getFieldInfos();
	int n = fieldInfos.getSize();
	LyValueSet values = new LyValueSet(false);
	LyValueSet oldValues = new LyValueSet(false);
	for(int i = 0; i < n; i++)
	{
	    LyFieldInfo fieldInfo = fieldInfos.getInfo(i);
	    fieldInfo = _classInfo.getRealFieldInfo(fieldInfo);
	    LyValueSet newValues = _newValues;
	    if(newValues != null && newValues.contains(fieldInfo))
	    {
		LyValue value = newValues.removeValue(fieldInfo);
		removeLastValue(fieldInfo);
		// The restored value is read after removing the new value and its cache slot, so it is the
		// pending or stored value.
		LyValue restoredValue = getFieldValue(fieldInfo);
		values.addValue(restoredValue);
		oldValues.addValue(value);
		if((control & CONTROL_FIELD_CONTROLS) > 0)
		    callFieldControls(fieldInfo, restoredValue.getValue(), control);
	    }
	}
	synchronized(this)
	{
	    // An emptied set is dropped so hasNewValues() and isModified() report no change.
	    if(_newValues != null && _newValues.getSize() == 0)
		_newValues = null;
	}
	setClassControlled(false);
	if(values.getSize() > 0)
	{
	    if((operFlags & OPER_NEED_REFRESH) > 0)
		refresh(oldValues);
	    if(control != CONTROL_NONE)
	    {
		if((control & CONTROL_CLASS_CONTROLS) > 0)
		    callClassControls(values, control);
		// A loading control does not reach the parent.
		if((control & CONTROL_LOADING) == 0)
		    controlParent(control & CONTROL_FIELD_CONTROLS);
	    }
	}
    }

    /**
     * Removes the pending value of the field and reverts its modification to its previous value.
     * @see #removeNewValue(LyFieldInfo)
     */
    public void removePendingValue(LyFieldInfo fieldInfo)
    {
	removePendingValues(new LyInfoList<LyFieldInfo>(fieldInfo));
    }

    /**
     * Removes the pending values of the fields and reverts their modification to their
     * previous values.
     * All modified fields are reverted if fields is null.
     * @see #removeNewValues(LyInfoList)
     */
    public void removePendingValues(LyInfoList<LyFieldInfo> fieldInfos)
    {
	removePendingValues(null, fieldInfos, DEFAULT_CONTROL,
		OPER_NEED_REFRESH);
    }

    /**
     * Removes the pending values of the fields and reverts their modification to their
     * previous values.
     * <p>All modified fields are reverted if fields is null.
     * @see #removeNewValues(LyContext,LyInfoList,int,int)
     */
    protected void removePendingValues(LyContext context, LyInfoList<LyFieldInfo> fieldInfos,
	    int control, int operFlags)
    {
	if(_pendingValues == null)
	    return;
	if(fieldInfos == null)
	    fieldInfos = _classInfo.getFieldInfos();
	int n = fieldInfos.getSize();
	LyValueSet values = new LyValueSet(false);
	for(int i = 0; i < n; i++)
	{
	    LyFieldInfo fieldInfo = fieldInfos.getInfo(i);
	    fieldInfo = _classInfo.getRealFieldInfo(fieldInfo);
	    LyValueSet pendingValues = _pendingValues;
	    if(pendingValues != null && pendingValues.contains(fieldInfo))
	    {
		LyValue value = pendingValues.removeValue(fieldInfo);
		removeLastValue(fieldInfo);
		values.addValue(value);
		if((control & CONTROL_FIELD_CONTROLS) > 0)
		    callFieldControls(fieldInfo, getValue(fieldInfo), control);
	    }
	}
	synchronized(this)
	{
	    if(_pendingValues != null && _pendingValues.getSize() == 0)
		_pendingValues = null;
	}
	setClassControlled(false);
	if(values.getSize() > 0)
	{
	    // Unlike removeNewValues(), the refresh here carries the discarded pending values.
	    if((operFlags & OPER_NEED_REFRESH) > 0)
		refresh(values);
	    if(control != CONTROL_NONE)
	    {
		if((control & CONTROL_CLASS_CONTROLS) > 0)
		    callClassControls(values, control);
		if((control & CONTROL_LOADING) == 0)
		    controlParent(control & CONTROL_FIELD_CONTROLS);
	    }
	}
    }

    /**
     * Resets the id of the object.
     */
    protected void resetObjectId(LyObjectId id)
    {
	// Cached values are cleared too, since some were read through the old id.
	_id = id;
	touch();
    }

    /**
     * Resets the id of the current object so that it is computed again.
     */
    public void resetObjectId()
    {
	resetObjectId(null);
    }

    /**
     * Resets the name of the object.
     */
    protected void resetName()
    {
	_name = null;
	// Besides the cached name, a NAME label daemon drops its stored result, so getName()
	// recomputes it.
	LyInfoLabel label = _classInfo.getLabel(LyInfoLabel.Type.NAME);
	if(label != null)
	{
	    LyApplication application = getApplication();
	    LyLabelDaemon daemon = application.getDaemon(label);
	    if(daemon != null)
		daemon.removeResult(this);
	}
    }

    /**
     * Returns the current error level.
     */
    final public short getErrorLevel()
    {
	return _errorLevel;
    }

    /**
     * Returns the level of errors for the specified fieldInfo.
     * <p>This method inspects causes of errors (if exists) and find
     * the strongest level for this field.
     */
    public short getErrorLevel(LyFieldInfo fieldInfo)
    {
	// Only errors that list this field as a cause count. The lowest non-zero level among them is
	// returned.
	short level = LEVEL_OK;
	int n = getErrorsCount();
	for(int i = 0; i < n; i++)
	{
	    LyError error = getError(i);
	    LyInfoList<LyFieldInfo> infoList = error.getFieldInfosCause();
	    if(infoList != null)
	    {
		if(infoList.contains(fieldInfo))
		{
		    short errorLevel = error.getLevel();
		    if(errorLevel != LEVEL_OK &&
			    (level == LEVEL_OK || errorLevel < level))
			level = errorLevel;
		}
	    }
	}
	return level;
    }

    /**
     * Adds an error to the error list.
     */
    public void addError(LyError error)
    {
	// An error already in the list (by equals) is not added again, so the parent does not receive
	// it twice through this path.
	if(_errors == null)
	    _errors = new ArrayList<LyError>(1);
	else if(_errors.contains(error))
	    return;
	LyEnvironment environment = getEnvironment();
	environment.logTrace("BF AppEngine : error added on object " + this + " : " + error.getMessage(environment));
	_errors.add(error);
	errorAdded(error);
	short errorLevel = error.getLevel();
	short objectErrorLevel = getErrorLevel();
	// Lower non-zero levels are stronger: LEVEL_ERROR (1) replaces LEVEL_WARNING (2), and LEVEL_OK
	// (0) never replaces anything. Clients are notified with the previous level.
	if((objectErrorLevel == LEVEL_OK && errorLevel != LEVEL_OK) ||
		(errorLevel != LEVEL_OK && errorLevel < objectErrorLevel))
	{
	    _errorLevel = errorLevel;
	    stateChanged((short)5, objectErrorLevel);
	}
	/*
	* Also add error to parent
	*/
	LyObject parent = getParent();
	// Errors propagate up the parent chain, so a parent reports the errors of its children.
	if(parent != null)
	    parent.addError(error);
    }

    /**
     * Removes error at index.
     * @see #getErrorsCount()
     * @see #getError(int)
     */
    public LyError removeError(int idx)
    {
	if(idx < 0)
	    throw new ArrayIndexOutOfBoundsException("BF AppEngine : " + idx + " < 0 ");
	int n = getErrorsCount();
	if(idx >= n)
	    throw new ArrayIndexOutOfBoundsException("BF AppEngine : " + idx + " >= " + n);
	LyError error = _errors.remove(idx);
	// The list is dropped when it becomes empty; getErrorsCount() reports 0 for a null list.
	if(_errors.size() == 0)
	    _errors = null;
	errorRemoved(error);
	refreshErrorLevel();
	//
	// Also remove error from parent
	//
	LyObject parent = getParent();
	// The removal is mirrored on the parent, as addError() mirrors additions.
	if(parent != null)
	    parent.removeError(error);
	return error;
    }

    /**
     * Removes a specific error.
     * @param error error to remove.
     * @return error or null if no
     */
    public LyError removeError(LyError error)
    {
	if(_errors == null)
	    return null;
	int n = _errors.size();
	for(int i=0; i<n; i++)
	{
	    LyError err = _errors.get(i);
	    if(err.equals(error))
		return removeError(i);
	}
	return null;
    }

    /**
     * Returns the number of associated errors.
     */
    public int getErrorsCount()
    {
	return (_errors == null ? 0 : _errors.size());
    }

    /**
     * Returns error found at index.
     * @see #getErrorsCount()
     * @see #removeError(int)
     * @throws ArrayIndexOutOfBoundsException if idx is negative or greater than maximum allowed index.
     */
    public LyError getError(int idx)
    {
	if(idx < 0)
	    throw new ArrayIndexOutOfBoundsException("BF AppEngine : " + idx + " < 0 ");
	int n = getErrorsCount();
	if(idx >= n)
	    throw new ArrayIndexOutOfBoundsException("BF AppEngine : " + idx + " >= " + n);
	return (_errors.get(idx));
    }

    /**
     * Returns the error with specified id.
     */
    public LyError getError(String errorId)
    {
	int n = getErrorsCount();
	// Ids are compared by reference after interning, so only errors whose getId() returns an
	// interned string are found.
	errorId = errorId.intern();
	for(int i = 0; i < n; i++)
	{
	    LyError error = getError(i);
	    if(error.getId() == errorId)
		return error;
	}
	return null;
    }

    /**
     * Returns the last error of the specified level.
     */
    public LyError getLastError(short level)
    {
	int n = getErrorsCount();
	for(int i = n-1; i >= 0; i--)
	{
	    LyError error = getError(i);
	    if(error.getLevel() == level)
		return error;
	}
	return null;
    }

    /**
     * Removes the errors caused by this field, including class errors.
     * @param fieldInfo field info to reset errors
     */
    public void resetFieldInfoErrors(LyFieldInfo fieldInfo)
    {
	resetFieldInfoErrors(fieldInfo, 0, true);
    }

    private void resetFieldInfoErrors(LyFieldInfo fieldInfo, int subType, boolean resetClassErrors)
    {
	int n = getErrorsCount();
	for(int i = n-1; i >= 0; i--)
	{
	    LyError error = getError(i);
	    // Class errors are kept unless resetClassErrors is true, and then match any sub type.
	    // Other errors must match subType unless subType is negative. Going from the end keeps
	    // indices valid across removeError().
	    if((!resetClassErrors && error.getType() == LyError.TYPE_CLASS) ||
		    (error.getType() != LyError.TYPE_CLASS &&
		     subType >= 0 && error.getSubType() != subType))
		continue;
	    LyInfoList<LyFieldInfo> infoList = error.getFieldInfosCause();
	    if(infoList != null)
	    {
		if(infoList.contains(fieldInfo))
		    removeError(i);
	    }
	}
    }

    /**
     * Removes the class errors of the default sub type.
     */
    public void resetClassErrors()
    {
	resetClassErrors(0);
    }

    private void resetClassErrors(int subType)
    {
	int n = getErrorsCount();
	for(int i = n-1; i >= 0; i--)
	{
	    LyError error = getError(i);
	    if(error.getType() != LyError.TYPE_CLASS ||
		(subType >= 0 && error.getSubType() != subType))
		continue;
	    removeError(i);
	}	
    }

    public void refreshErrorLevel()
    {
	// The level is recomputed from all errors: the lowest non-zero level wins. For example, levels
	// {2, 1, 2} give 1, and no errors give LEVEL_OK.
	short newErrorLevel = LEVEL_OK;
	int n = getErrorsCount();
	short oldErrorLevel = getErrorLevel();
	for(int i = 0; i < n; i++)
	{
	    LyError error = getError(i);
	    short errorLevel = error.getLevel();
	    if(newErrorLevel == LEVEL_OK)
		newErrorLevel = errorLevel;
	    else if(errorLevel != LEVEL_OK && errorLevel < newErrorLevel)
		newErrorLevel = errorLevel;
	}
	if(newErrorLevel != oldErrorLevel)
	{
	    _errorLevel = newErrorLevel;
	    stateChanged((short)5, oldErrorLevel);
	}
    }

    /**
     * Indicates to clients that fields values are modified and need to be re-extracted.
     */
    public void refresh(LyInfoList<LyFieldInfo> fieldInfos)
    {
	if(fieldInfos == null)
	    fieldInfos = _classInfo.getIdFieldInfos();
	LyValueSet values = null;
	int n = fieldInfos.getSize();
	values = new LyValueSet(false);
	for(int i = 0; i < n; i++)
	{
	    LyFieldInfo fieldInfo = fieldInfos.getInfo(i);
	    values.addValue(fieldInfo, getFromMemory(fieldInfo));
	}
	refresh(values);
    }

    /**
     * Indicates to clients that modified fields values need to be re-extracted.
     */
    public void refresh()
    {
	refresh(_newValues);
    }

    /**
     * Indicates to clients that specified fields values are modified and need to be re-extracted.
     * The event is posted only if the object is known by its object source.
     */
    public void refresh(LyValueSet values)
    {
	if(values == null || values.getSize() == 0)
	    return;
	// Cached values are dropped even when no event is posted. The event goes out only for objects
	// the source knows.
	touch();
	LyObjectSource source = getObjectSource();
	if(source.checkObject(this))
	{
	    LyDataSourceEvent event = new LyDataSourceEvent(source,
		    LyDataSourceEvent.TYPE_SET, this, values);
	    event.setLocal(true);
	    source.postEvent(event);
	}
    }

    /**
     * Returns the parent of the object, or its struct parent.
     */
    public LyObject getParent()
    {
	if(_parentReference != null)
	{
	    // The parent is held weakly, so a child never keeps its parent alive. Once the parent is
	    // collected, a struct parent is looked up again.
	    LyObject parent = _parentReference.get();
	    if(parent != null)
		return parent;
	}
	if(_classInfo.getParent() instanceof LyStructFieldInfo)
	    return getParentOfStruct();
	else
	    return null;
    }

    /**
     * Returns the objects of the PARENT relations of the object.
     */
    public LyObjectList getParents()
    {
	int n = _classInfo.getFieldInfoCount();
	LySimpleObjectList parents = null;
	for(int i = 0; i < n; i++)
	{
	    LyFieldInfo fieldInfo = _classInfo.getFieldInfo(i);
	    if(fieldInfo instanceof LyRelationFieldInfo)
	    {
		LyRelationFieldInfo relation = (LyRelationFieldInfo)fieldInfo;
		if(relation.getType() != LyRelationFieldInfo.Type.PARENT)
		    continue;
		LySimpleObjectList objects = relation.getObjects(this);
		if(objects == null || objects.getSize() < 1)
		    continue;
		if(parents == null)
		    parents = new LySimpleObjectList(objects);
		else
		    parents.addList(objects);
	    }
	}
	return parents;
    }

    /**
     * Sets the parent and parentField for this object.
     */
    protected void setParent(LyObject parent, LyFieldInfo parentFieldInfo)
    {
	if(parent == null)
	{
	    _parentReference = null;
	    // Clearing the parent still records the given field info.
	    _parentFieldInfo = parentFieldInfo;
	    return;
	}
	// Objects whose class sits under an array field are never recorded as parents.
	if(parent.getClassInfo().getParent() instanceof LyArrayFieldInfo)
	    return;
	// Setting the same parent again returns early, so its errors are not pushed to it twice.
	if(_parentReference != null &&
		_parentReference.get() == parent)
	    return;
	_parentReference = new WeakReference<LyObject>(parent);
	_parentFieldInfo = parentFieldInfo;
	if(_errors == null)
	    return;
	// Propagates the errors of this object to the new parent.
	int n = _errors.size();
	for(int i = 0; i < n; i++)
	{
	    LyError error = _errors.get(i);
	    parent.addError(error);
	}	
    }

    private boolean isCreated()
    {
	LyClassInfo classInfo = getClassInfo();
	boolean result = true;

	if(!classInfo.isLocal())
	{
	    result = (getPeer() != null);
	}
	else
	{
	    LyObjectSource source = getObjectSource();
	    result = source.checkObject(this);
	}
	return (result);
    }

    /**
     * Executes mandatory and application field controls for the specified fieldInfo.
     *
     * If value is an instance of LyValueSet, the field value is read and added to it.
     * @return 0 if no error, else error level.
     */
    public short callFieldControls(LyFieldInfo fieldInfo, Object value)
    {
	return callFieldControls(fieldInfo, value, CONTROL_MANDATORY |
		CONTROL_APP_FIELD_CONTROLS, false);
    }

    /**
     * Executes field controls for the specified fieldInfo.
     *
     * If value is an instance of LyValueSet, the field value is read and added to it.
     *
     * @param controls controls to perform.
     * @param resetClassErrors indicates whether class errors caused by the field
     * should be reseted.
     * @return 0 if no error, else error level.
     */
    protected short callFieldControls(LyFieldInfo fieldInfo, Object value, int controls,
	    boolean resetClassErrors)
    {
	if((controls & CONTROL_FIELD_CONTROLS) == 0)
	    return 0;

	// Temporary classes are never controlled.
	if(_classInfo.isTemporary()) // no control if is temporary.
	    return 0;

	LyApplication application = getApplication();
	int priority = application.getPriorityLevel(this);
	// A negative priority disables the controls. Only errors of sub type 1 caused by the field are
	// cleared.
	if(priority < 0) // negative priority
	{
	    resetFieldInfoErrors(fieldInfo,
		    1, resetClassErrors);
	    return 0;
	}
	short result = 0;

	// Errors of sub type 0 caused by the field are cleared before the controls run. The value and
	// application control steps below clear sub types 16 and 64 themselves.
	resetFieldInfoErrors(fieldInfo, 0, resetClassErrors);

	/*
	 * If control is loading, mandatory, value and unicity checks are skipped.
	 */
	if((controls & CONTROL_LOADING) == 0 &&
		(controls & CONTROL_MANDATORY | CONTROL_VALUE |
			     CONTROL_UNICITY) > 0)
	{
	    // When value is a LyValueSet it acts as a collector. The field's current value is read,
	    // recorded in it, and that read value is what gets checked.
	    if(value instanceof LyValueSet)
	    {
		LyValueSet values = (LyValueSet)value;
		value = getValue(fieldInfo);
		values.addValue(fieldInfo, value);
	    }
	    if((controls & CONTROL_MANDATORY) > 0)
	    {
		result = checkMandatory(fieldInfo, value);
	    }
	    if((controls & CONTROL_VALUE) > 0)
	    {
		LyEnvironment environment = getEnvironment();
		resetFieldInfoErrors(fieldInfo, 16, false);
		String errorMessage = fieldInfo.controlValue(environment, value);
		if(errorMessage != null)
		{
		    LyError error = new LyError(LEVEL_ERROR,
			    LyError.TYPE_FIELD,
			    (short)16,
			    errorMessage, null, fieldInfo, this, fieldInfo);
		    addError(error);
		    result = LEVEL_ERROR;
		}
	    }
	    if((controls & CONTROL_UNICITY) > 0)
	    {
		LyError error = checkUnicity(fieldInfo, value);
		if(error != null)
		{
		    addError(error);
		    result = LEVEL_ERROR;
		}
	    }
	}
	if((controls & CONTROL_APP_FIELD_CONTROLS) == 0)
	    return result;
	
	int n = fieldInfo.getControlCount();
	LyEnvironment environment = getEnvironment();
	resetFieldInfoErrors(fieldInfo, 64, false);
	for(int i=0; i<n; i++)
	{
	    LyControl control = fieldInfo.getControl(i);
	    // Controls whose priority exceeds the object's priority level, or which are not field
	    // controls, are skipped.
	    if(control.getPriority() > priority || !control.hasType(LyControl.Type.FIELD))
		continue;
	    if(value instanceof LyValueSet)
	    {
		LyValueSet values = (LyValueSet)value;
		value = getValue(fieldInfo);
		values.addValue(fieldInfo, value);
	    }
	    try
	    {
		int errorCount = getErrorsCount();
		/*
		 * Check that if error occurs a new error was added.
		 */
		LyError error = (errorCount > 0 ? getError(errorCount - 1) : null);
		LyFieldInfoControl instance = (LyFieldInfoControl)control.getInstance(this);
		short controlResult = instance.checkNewValue(control, this, new LyFieldInfoValue(fieldInfo, value), control.getArguments());
		if(controlResult != LEVEL_OK)
		{
		    // The latest error of the returned level is compared with the one noted before the
		    // call. If they are the same, the control added nothing; this is only logged.
		    if(getLastError(controlResult) == error)
			environment.logError("BF AppEngine : control " + control + " returned an error on object " + this + " but didn't add a new error on this object");
		    // The strongest level wins: a lower non-zero value replaces a higher one, e.g.
		    // LEVEL_ERROR (1) replaces LEVEL_WARNING (2).
		    if(result == LEVEL_OK || controlResult < result)
			result = controlResult;
		}
	    }
	    catch(Exception e)
	    {
		// A failing control is logged and skipped. The remaining controls still run and the result
		// is unchanged.
		environment.logError("BF AppEngine : exception caught on field control call on object " + this);
		environment.writeException(e);
	    }
	}
	return result;
    }

    /**
     * Executes field controls for the specified fieldInfo.
     * @return 0 if no error, else error level.
     */
    protected short callFieldControls(LyFieldInfo fieldInfo, Object value, int control)
    {
	return callFieldControls(fieldInfo, value, control, false);
    }

    /**
     * Checks if new value of the field preserves the unicity constraint.
     */
    protected LyError checkUnicity(LyFieldInfo fieldInfo, Object value)
    {
	if(fieldInfo.hasMark(LyFieldInfo.MARK_UNIQUE))
	{
	    if(value != null)
	    {
		LyClassInfo classInfo = getClassInfo();
		// Climbs to the class where the field is not inherited, so the search uses the object
		// source of the declaring class.
		while(classInfo.isInherited(fieldInfo))
		    classInfo = classInfo.getSuperClass();
		LyApplication application = getApplication();
		LyDataSession session = application.getCurrentSession();
		LyObjectSource source;
		if(session != null)
		    source = session.getObjectSource(classInfo);
		else
		    source = application.getObjectSource(classInfo);
		LyFilter filter = new LyFilter(LyFilter.Type.AND);
		LyFilterExpression filterExp = new LyFilterExpression(fieldInfo, value);
		filter.addElement(filterExp);
		LyResponse response = source.getObjects(filter);
		// More than one match, or a single match that is not this object, breaks unicity. A match
		// on this object alone is allowed.
		if(response.getSize() > 1 || (response.getSize() == 1 && !response.contains(this)))
		{
		    LyError error = new LyError(LEVEL_ERROR,
			    LyError.TYPE_FIELD,
			    (short)8,
			    "LY_ER_UNIQUE", new String[]{fieldInfo.getName()},
			    fieldInfo, (LyObject)response.getResponse(0), fieldInfo);
		    return error;
		}
		resetFieldInfoErrors(fieldInfo, 8, false);
	    }
	    else
		/*
		 * A null value can't break the unicity constraint.
		 */
		resetFieldInfoErrors(fieldInfo, 8, false);
	}
	return null;
    }

    /**
     * Executes all class controls on this object.
     * @return 0 if no error, else error level.
     */
    public short callClassControls(LyValueSet values)
    {
	return callClassControls(values, CONTROL_CLASS_CONTROLS);
    }

    /**
     * Executes a set of class controls on this object.
     * @return 0 if no error, else error level.
     */
    short callClassControls(LyValueSet values, int control)
    {
	/*
	 * Check if object has already been controled 
	 */
	if((_state & STATE_CLASS_CONTROLLED) > 0)
	    return LEVEL_OK;

	if((control & CONTROL_CLASS_CONTROLS) == 0)
	    return 0;

	if(_classInfo.isTemporary()) // no control if is temporary.
	    return 0;

	LyApplication application = getApplication();
	int priority = application.getPriorityLevel(this);
	if(priority < 0) // negative priority
	{
	    resetClassErrors(1);
	    return 0;
	}
	resetClassErrors(0);

	short result = 0;

	if((control & CONTROL_APP_CLASS_CONTROLS) > 0)
	{
	    short subResult = checkControls(values);
	    if(subResult != LEVEL_OK &&
		    (result == LEVEL_OK || subResult < result))
		result = subResult;
	}

	if((control & CONTROL_RULES) > 0)
	{
	    short subResult = checkRules(values);
	    if(subResult != LEVEL_OK &&
		    (result == LEVEL_OK || subResult < result))
		result = subResult;
	}
	if((control & CONTROL_MANDATORY) > 0)
	{
	    short subResult = checkMandatoryFields();
	    if(subResult != LEVEL_OK &&
		    (result == LEVEL_OK || subResult < result))
		result = subResult;
	}
	if((control & CONTROL_ID) > 0)
	{
	    short subResult = checkId(values);
	    if(subResult != LEVEL_OK &&
		    (result == LEVEL_OK || subResult < result))
		result = subResult;
	}
	if((control & CONTROL_APP_ID) > 0)
	{
	    short subResult = checkAppId(values);
	    if(subResult != LEVEL_OK &&
		    (result == LEVEL_OK || subResult < result))
		result = subResult;
	}
	// A loading pass neither controls the parent nor marks the object as controlled.
	if((control & CONTROL_LOADING) == 0)
	{
	    controlParent(control & CONTROL_CLASS_CONTROLS);
	    // The object is marked controlled only when every class control bit was asked (control &
	    // 0xA7 == 0xA7) and nothing failed. Later calls then return LEVEL_OK at once, until a
	    // change resets the mark.
	    if(result == 0 && (control & CONTROL_CLASS_CONTROLS) == CONTROL_CLASS_CONTROLS)
		setClassControlled(true);
	}
	return result;
    }

    /**
     * Calls the class controls of the class info whose priority is allowed.
     * @return 0 if no error occurs, else the strongest error level.
     */
    protected short checkControls(LyValueSet values)
    {
	short result = LEVEL_OK;
	LyApplication application = getApplication();
	int priority = application.getPriorityLevel(this);
	short n = (short)_classInfo.getControlCount();
	LyEnvironment environment = getEnvironment();
	// Errors of sub type 128 are cleared before the class controls run again.
	resetClassErrors(128);
	for(short i = 0; i < n; i++)
	{
	    LyControl control = _classInfo.getControl(i);
	    if(!control.hasType(LyControl.Type.CLASS) || control.getPriority() > priority)
		continue;
	    try
	    {
		int errorCount = getErrorsCount();
		/*
		 * Check that if error occurs a new error was added.
		 */
		LyError error = (errorCount > 0 ? getError(errorCount - 1) : null);
		LyClassControl instance = (LyClassControl)control.getInstance(this);
		short controlResult = instance.validate(control, this, values, control.getArguments());
		if(controlResult != LEVEL_OK)
		{
		    if(getLastError(controlResult) == error)
			environment.logError("BF AppEngine : control " + control + " returned an error on object " + this + " but didn't add a new error on this object");
		    if(result == LEVEL_OK || controlResult < result)
			result = controlResult;
		}
	    }
	    catch(Exception e)
	    {
		environment.logError("BF AppEngine : exception caught on class control call on object " + this);
		environment.writeException(e);
	    }
	}
	return result;
    }

    /**
     * Controls modified field values against the class rules.
     * @return 0 if no error occurs, else error level.
     */
    protected short checkRules(LyValueSet values)
    {
	// Rules are only checked while the object has new or pending values.
	if(!(hasNewValues() || hasPendingValues()))
	    return LEVEL_OK;
	short result = LEVEL_OK;
	short n = _classInfo.getRuleCount();
	LyApplication application = getApplication();
	int priority = application.getPriorityLevel(this);
	for(short i = 0; i < n; i++)
	{
	    LyRule rule = _classInfo.getRule(i);
	    if(rule.getPriority() > priority)
		continue;
	    LyRule.Operation operation = rule.getOperation();
	    if(!(operation == LyRule.Operation.SET_EDITABLE || operation == LyRule.Operation.SET_OPTIONAL || operation == LyRule.Operation.CLEAR || operation == LyRule.Operation.SET_VALUE))
		continue;
	    LyFilter filter = rule.getFilter();
	    boolean onCheck = rule.isOnCheck();
	    if(filter != null)
	    {
		short type = LyError.TYPE_CLASS;
		short subType = 32;
		LyObjectInfo objectInfo = rule.getObjectInfo();
		if(objectInfo instanceof LyFieldInfo)
		{
		    LyFieldInfo fieldInfo = (LyFieldInfo)objectInfo;
		    String errorMessage = null;
		    LyFieldInfo cause = null;
		    switch(operation)
		    {
			case SET_EDITABLE:
			    /*
			     * Check the filter against the values before modification.
			     */
			    if(values != null && values.contains(fieldInfo))
			    {
				// The filter is evaluated on values before modification: new values are skipped,
				// pending ones kept. An error is raised when that result differs from onCheck and
				// either the filter reads the field itself or the modified values also give the
				// other result.
				LyInfoList<LyFieldInfo> filterFields = filter.getFieldInfos(true);
				int nf = (filterFields == null ? 0 : filterFields.getSize());
				LyValueSet checkedValues = new LyValueSet(false);
				for(int f = 0; f < nf; f++)
				{
				    LyFieldInfo filterField = filterFields.getInfo(f);
				    checkedValues.addValue(filterField, get(filterField, true, false));
				}
				if(checkedValues != null && checkedValues.getSize() > 0)
				{
				    if(filter.match(checkedValues) != onCheck &&
					    (filter.contains(fieldInfo) ||
					     filter.match(values) != onCheck))
				    {
					errorMessage = "LY_ER_FIELD_NOT_EDITABLE";
				    }
				}
			    }
			    break;
			case SET_OPTIONAL:
			    // SET_OPTIONAL only matters for an empty field. A filter result that differs from
			    // onCheck raises a field error of sub type 4 instead of a class error.
			    if(getValue(fieldInfo) == null)
			    {
				if(filter.match(this) != onCheck)
				{
				    errorMessage = "LY_ER_FIELD_MANDATORY";
				    cause = fieldInfo;
				    type = LyError.TYPE_FIELD;
				    subType = 4;
				}
			    }
			    break;
			case CLEAR:
			    // Setting a non-null value on a field this rule clears is an error while the
			    // object matches the filter.
			    if(values != null && values.contains(fieldInfo) && !values.getFieldValue(fieldInfo).isNull())
			    {
				if(filter.match(this))
				    errorMessage = "LY_ER_FIELD_CLEAR";
			    }
			    break;
			case SET_VALUE:
			    if(values != null && values.contains(fieldInfo))
			    {
				if(filter.match(this))
				{
				    Object value = values.getFieldValue(fieldInfo).getValue();
				    Object ruleValue = rule.getValue();
				    // While the object matches the filter, a set value must equal the rule value
				    // as judged by the field info.
				    if(!fieldInfo.equals(value, ruleValue))
					errorMessage = "LY_ER_FIELD_SET_VALUE";
				}
			    }
			    break;
			default:
			    break;
		    }
		    // A rule that raises nothing clears its earlier errors of the same type and sub type.
		    if(errorMessage != null)
		    {
			Object[] args;
			if(rule.getValue() != null)
			{
			    args = new Object[2];
			    args[0] = fieldInfo.getName();
			    args[1] = rule.getValue();
			}
			else
			{
			    args = new Object[1];
			    args[0] = fieldInfo.getName();
			}
			LyError error = new LyError(LEVEL_ERROR,
			    type,
			    subType,
			    errorMessage, args, fieldInfo, this, cause);
			addError(error);
			result = LEVEL_ERROR;
		    }
		    else if(type == LyError.TYPE_CLASS)
			resetClassErrors(subType);
		    else
			resetFieldInfoErrors(fieldInfo, subType, false);
		}
	    }
	}
	return result;
    }

    /**
     * Controls the mandatory constraint of all fields when CHECK_OPTIONAL_ON_OBJECTS is set.
     * @return 0 if no error occurs, else error level.
     */
    protected short checkMandatoryFields()
    {
	short result = LEVEL_OK;
	if(!CHECK_OPTIONAL_ON_OBJECTS)
	    return result;
	short n = (short)_classInfo.getFieldInfoCount();
	for(short i = 0; i < n; i++)
	{
	    LyFieldInfo fieldInfo = _classInfo.getFieldInfo(i);
	    Object value = getValue(fieldInfo);
	    if(checkMandatory(fieldInfo, value) == LEVEL_ERROR)
		result = LEVEL_ERROR;
	}
	return result;
    }

    /**
     * Controls that specified fieldinfo preserves mandatory constraint.
     * Optional rules of the class and of the choice options are scanned; without any
     * optional rule, the field is mandatory unless it has the optional mark.
     */
    protected short checkMandatory(LyFieldInfo fieldInfo, Object value)
    {
	short result = LEVEL_OK;

	// A text made only of whitespace counts as empty. Any other non-null value clears the field's
	// sub type 4 errors and passes.
	if(value == null || ((fieldInfo instanceof LyTextFieldInfo) && ((String)value).trim().length() == 0))
	{
	}
	else
	{
	    resetFieldInfoErrors(fieldInfo, 4, false);
	    return result;
	}
	LyEnvironment environment = getEnvironment();
	// Mandatory checks on empty values run only when the LY_CHECK_OPTIONAL_ON_OBJECTS resource is
	// set.
	if(!environment.testResource("LY_CHECK_OPTIONAL_ON_OBJECTS"))
	    return result;
	short nr = _classInfo.getRuleCount();
	boolean hasOptionalRule = false;
	int n = _classInfo.getFieldInfoCount();
	LyApplication application = getApplication();
	int priority = application.getPriorityLevel(this);
	// Test mandatory with the fieldinfo
	for(short j = 0; j < nr; j++)
	{
	    LyRule rule = _classInfo.getRule(j);
	    if(rule.getPriority() > priority)
		continue;
	    LyRule.Operation operation = rule.getOperation();
	    if(!(operation == LyRule.Operation.SET_EDITABLE ||
			operation == LyRule.Operation.SET_OPTIONAL ||
			operation == LyRule.Operation.CLEAR ||
			operation == LyRule.Operation.SET_VALUE))
		continue;
	    LyFilter filter = rule.getFilter();
	    boolean onCheck = rule.isOnCheck();
	    if(filter != null)
	    {
		LyObjectInfo objectInfo = rule.getObjectInfo();
		if(objectInfo == fieldInfo && operation == LyRule.Operation.SET_OPTIONAL)
		{
		    hasOptionalRule = true;
		    // An optional rule on this field decides alone: the field is mandatory exactly when
		    // the filter result differs from onCheck.
		    if(filter.match(this) != onCheck)
		    {
			Object[] args = new Object[1];
			args[0] = fieldInfo.getName();
			LyError error = new LyError(LEVEL_ERROR,
				LyError.TYPE_FIELD,
				(short)4,
				"LY_ER_FIELD_MANDATORY", args,
				fieldInfo, this, fieldInfo);
			addError(error);
			result = LEVEL_ERROR;
		    }
		    else
			resetFieldInfoErrors(fieldInfo, 4, false);
		}
	    }
	}
	/*
	 * Looks for an optional rule on the field in the choice options.
	 */
	for(int i = 0; i < n && !hasOptionalRule; i++)
	{
	    // An optional rule in any choice option also defers the decision to that rule, so no error
	    // is raised here.
	    LyFieldInfo field = _classInfo.getFieldInfo(i);
	    if(field instanceof LyChoiceFieldInfo)
	    {
		LyChoiceFieldInfo choice = (LyChoiceFieldInfo)field;
		short no = choice.getChoiceOptionCount();
		for(short o = 0; o < no && !hasOptionalRule; o++)
		{
		    LyChoiceOption option = choice.getChoiceOption(o);
		    nr = option.getRuleCount();
		    for(short j = 0; j < nr && !hasOptionalRule; j++)
		    {
			LyRule rule = option.getRule(j);
			if(rule.getOperation() == LyRule.Operation.SET_OPTIONAL && rule.getObjectInfo() == fieldInfo)
			    hasOptionalRule = true;
		    }
		}
	    }
	}
	if(!hasOptionalRule)
	{
	    // Without any optional rule, an empty field is an error unless it carries mark 5.
	    if(fieldInfo.hasMark(LyFieldInfo.MARK_OPTIONAL))
		return result;
	    Object[] args = new Object[1];
	    args[0] = fieldInfo.getName();
	    LyError error = new LyError(LEVEL_ERROR,
		    LyError.TYPE_FIELD,
		    (short)4,
		    "LY_ER_FIELD_MANDATORY", args,
		    fieldInfo, this, fieldInfo);
	    addError(error);
	    result = LEVEL_ERROR;
	}
	return result;
    }

    /**
     * Verifies that the id of the object is unique (no other object exists with the same id
     * in the object source of the highest concrete class holding the id fields).
     */
    public short checkId(LyValueSet values)
    {
	short result = LEVEL_OK;
	// The check runs only when the values hold a mark 0 field, and never for internal classes.
	if(values == null || !values.hasMark(LyFieldInfo.MARK_ID))
	    return result;
	if(_classInfo.isInternal())
	    return result;
	
	LyInfoList<LyFieldInfo> fields = _classInfo.getIdFieldInfos();
	int nf = fields.getSize();
	LyFieldInfo[] idFields = new LyFieldInfo[nf];
	Object[] idValues = new Object[nf];
	for(int i = 0; i < nf; i++)
	{
	    LyFieldInfo fieldInfo = fields.getInfo(i);
	    idFields[i] = fieldInfo;
	    Object idValue;
	    if(values.contains(fieldInfo))
	    {
		LyValue value = values.getFieldValue(fieldInfo);
		idValue = value.getValue();
	    }
	    else
		idValue = getValue(fieldInfo);
	    // Any null id value means the id is not complete yet, and nothing is checked.
	    if(idValue == null)
		return result;
	    else
		idValues[i] = idValue;
	}
	/*
	 * Extract the highest non abstract super class which contains all the id fields.
	 */
	LyClassInfo classInfo = _classInfo;
	LyClassInfo superClass = classInfo.getSuperClass();
	// Example: with C extends B extends A, A abstract and B holding all id fields, the search runs
	// in B's object source. The climb stops at the first abstract class or the first class missing
	// an id field.
	while(superClass != null && !superClass.isAbstract())
	{
	    int i = 0;
	    for(i=0; i<nf; i++)
		if(!superClass.contains(idFields[i]))
		    break;
	    if(i == nf)
	    {
		classInfo = superClass;
		superClass = superClass.getSuperClass();
	    }
	    else
		superClass = null;
	}

	LyFilter filter = new LyFilter(LyFilter.Type.AND);
	for(int i=0; i<nf; i++)
	{

	    LyFilterExpression expression = new LyFilterExpression(idFields[i],
					LyFilterExpression.Condition.EQUALS, idValues[i]);
	    filter.addElement(expression);
	}
	LyObjectSource objectSource = classInfo.getObjectSource();
	LyResponse response = objectSource.getObjects(filter);
	int nr = response.getSize();
	if(nr > 1 || (nr == 1 && !response.contains(this)))
	{
	    LyObject cause = null;
	    // Id values are joined with '/', e.g. 12 and "X" give "12/X". The cause is the first
	    // result that is not this object.
	    StringBuffer buffer = new StringBuffer();
	    LyInfoList<LyFieldInfo> causes = new LyInfoList<LyFieldInfo>();
	    Object[] args = new Object[1];
	    for(int i = 0; i < idFields.length; i++)
	    {
		if(i > 0)
		    buffer.append('/');
		if(idValues[i] != null)
		    buffer.append(idValues[i].toString());
		else
		    buffer.append('-');
		causes.addInfo(idFields[i]);
	    }
	    args[0] = buffer.toString();
	    for(int i = 0; i < nr; i++)
	    {
		cause = (LyObject)response.getResponse(i);
		if(cause != this)
		    break;
	    }
	    // Object error not field error.
	    LyError error = new LyError(LEVEL_ERROR,
		    LyError.TYPE_CLASS,
		    (short)1,
		    "LY_ER_BADID", args,
		    null, cause, causes);
	    addError(error);
	    result = LEVEL_ERROR;
	}
	else
	    resetClassErrors(1);
	return result;
    }

    /**
     * Returns a filter used to check for app id.
     */
    protected LyFilter getCheckAppIdFilter(LyFieldInfo[] appIdFields, Object[] appIdValues)
    {
	if(appIdFields == null || appIdFields.length == 0 ||
		appIdValues == null || appIdValues.length == 0)
	    return null;
	if(appIdFields.length != appIdValues.length)
	    throw new IllegalArgumentException("BF AppEngine : app id fields and app id values have not the same number of elements");
	int nf = appIdFields.length;
	LyFilter filter = new LyFilter(LyFilter.Type.AND);
	// Expressions are added from the last field to the first.
	for(int i=nf-1; i >= 0; i--)
	{
	    LyFilterExpression expression = new LyFilterExpression(appIdFields[i],
					LyFilterExpression.Condition.EQUALS, appIdValues[i]);
	    filter.addElement(expression);
	}
	return filter;
    }

    /**
     * Verifies that the app id of the object is unique (no other object with the same number
     * of app id fields has the same app id values in the object source of the highest class
     * holding the app id fields).
     */
    public short checkAppId(LyValueSet values)
    {
	short result = LEVEL_OK;
	// The check runs only when the values hold a field with mark 26.
	if(values == null || !values.hasMark(LyFieldInfo.MARK_APP_ID))
	    return result;

	LyInfoList<LyFieldInfo> fields = _classInfo.getFieldInfos(LyFieldInfo.MARK_APP_ID);
	int nf = fields.getSize();
	LyFieldInfo[] appIdFields = new LyFieldInfo[nf];
	Object[] appIdValues = new Object[nf];
	LyInfoList<LyFieldInfo> causes = new LyInfoList<LyFieldInfo>();
	for(int i = 0; i < nf; i++)
	{
	    LyFieldInfo fieldInfo = fields.getInfo(i);
	    appIdFields[i] = fieldInfo;
	    causes.addInfo(fieldInfo);
	    Object appValue;
	    if(values.contains(fieldInfo))
	    {
		LyValue value = values.getFieldValue(fieldInfo);
		appValue = value.getValue();
	    }
	    else 
		appValue = getValue(fieldInfo);
	    appIdValues[i] = appValue;
	}
	LyClassInfo classInfo = _classInfo;
	LyClassInfo superClass = classInfo.getSuperClass();
	// Unlike checkId(), the climb does not stop at abstract classes. It stops only at the first
	// class missing an app id field.
	while(superClass != null)
	{
	    int i = 0;
	    for(i=0; i<nf; i++)
		if(!superClass.contains(appIdFields[i]))
		    break;
	    if(i == nf)
	    {
		classInfo = superClass;
		superClass = superClass.getSuperClass();
	    }
	    else
		superClass = null;
	}
	LyFilter filter = getCheckAppIdFilter(appIdFields, appIdValues);
	LyObjectSource objectSource = classInfo.getObjectSource();
	LyResponse response = objectSource.getObjects(filter);
	
	int nr = response.getSize();
	if(nr > 1 || (nr == 1 && !response.contains(this)))
	{
	    boolean hasError = false;
	    LyObjectList tempList = response.getObjects();
	    int listSize = (tempList == null ? 0 : tempList.getSize());
	    for(int i = 0; i < listSize; i++)
	    {
		LyObject tempObject = tempList.getObject(i);
		if(tempObject == this)
		    continue;
		classInfo = tempObject.getClassInfo();
		fields = classInfo.getFieldInfos(LyFieldInfo.MARK_APP_ID);
		// Only an object whose class has the same number of app id fields conflicts. For example,
		// with 2 app id fields here, a match from a class with 3 is ignored.
		if(fields.getSize() == nf)
		{
		    hasError = true;
		    break;
		}
	    }
	    if(hasError)
	    {
		LyObject cause = null;
		StringBuffer buffer = new StringBuffer();
		Object[] args = new Object[1];
		for(int i = 0; i < appIdFields.length; i++)
		{
		    if(i > 0)
			buffer.append(",");
		    // Field names are joined with ',', e.g. "CODE,SITE".
		    buffer.append(appIdFields[i].getName());
		}
		args[0] = buffer.toString();
		for(int i = 0; i < nr; i++)
		{
		    cause = (LyObject)response.getResponse(i);
		    if(cause != this)
			break;
		}
		LyError error = new LyError(LEVEL_ERROR,
			LyError.TYPE_CLASS,
			(short)2,
			"LY_ER_BAD_APP_ID", args,
			null, cause, causes);
		addError(error);
		result = LEVEL_ERROR;
	    }
	}
	else
	    resetClassErrors(2);
	return result;
    }

    /**
     * Sets object selection state to the specified state.
     * @see #isSelected()
     */
    public void setSelected(boolean selected)
    {
	setSelected(selected, true);
    }

    /**
     * @param refresh indicates whether clients have to be notified about this setting.
     * @see #setSelected(boolean)
     */
    protected void setSelected(boolean selected, boolean refresh)
    {
	boolean isSelected = isSelected();
	if(isSelected != selected)
	{
	    LyEnvironment environment = getEnvironment();
	    // Without the LY_NOTIFY_SELECTION resource the selection state is left unchanged.
	    if(!environment.testResource("LY_NOTIFY_SELECTION"))
		return;
	    short oldState = (isSelected ? (short)1 :
			(short)0);
	    if(selected)
		_state |= STATE_SELECTED;
	    else
		_state &= ~STATE_SELECTED;
	    if(refresh)
		stateChanged((short)3, oldState);
	}
    }

    /**
     * Indicates if the current object is selected.
     * @see #setSelected(boolean)
     */
    public boolean isSelected()
    {
	if((_state & STATE_SELECTED) != 0)
	    return true;
	return false;
    }

    /**
     * Sets object hide state to the specified state.
     * @see #isHidden()
     */
    public void setHidden(boolean hidden)
    {
	setHidden(hidden, true);
    }

    /**
     * @see #setHidden(boolean)
     */
    protected void setHidden(boolean hidden, boolean refresh)
    {
	boolean isHidden = isHidden();
	if(isHidden != hidden)
	{
	    short oldState = (isHidden ? (short)0 :
			(short)1);
	    if(hidden)
		_state |= STATE_HIDDEN;
	    else
		_state &= ~STATE_HIDDEN;
	    if(refresh)
		stateChanged((short)4, oldState);
	}
    }

    /**
     * Indicates if the current object is hidden.
     * @see #setHidden(boolean)
     */
    final public boolean isHidden()
    {
	if((_state & STATE_HIDDEN) != 0)
	    return true;
	return false;
    }

    /**
     * Notifies clients that a state of the object changed (selection, hiding, error level).
     */
    protected void stateChanged(short type, short oldState)
    {
	stateChanged(type, oldState, null);
    }

    /**
     * Notifies clients that a state of the object changed, if the object is known by its
     * object source.
     */
    protected void stateChanged(short type, short oldState, LyEventInfo info)
    {
	LyObjectSource source = getObjectSource();
	// Events are posted only for objects the source knows.
	if(!source.checkObject(this))
	    return;
	LyAdvancedDataSourceEvent event = new LyAdvancedDataSourceEvent(source,
		type, this, oldState);
	event.setEventInfo(info);
	source.postEvent(event);
    }

    /**
     * Indicates if the specified field has a new value.
     * @see #hasNewValues()
     */
    public boolean hasNewValue(LyFieldInfo fieldInfo)
    {
	fieldInfo = _classInfo.getRealFieldInfo(fieldInfo);
	LyValueSet newValues = _newValues;
	if(newValues != null && newValues.contains(fieldInfo))
	    return true;
	return false;
    }

    /**
     * Indicates if the object has new values.
     * @see #hasNewValue(LyFieldInfo)
     */
    public boolean hasNewValues()
    {
	LyValueSet newValues = _newValues;
	if(newValues != null && newValues.getSize() != 0)
	    return true;
	return false;
    }


    /**
     * Indicates if the specified field has a new value pending update.
     * @see #hasPendingValues()
     */
    public boolean hasPendingValue(LyFieldInfo fieldInfo)
    {
	fieldInfo = _classInfo.getRealFieldInfo(fieldInfo);
	LyValueSet pendingValues = _pendingValues;
	if(pendingValues != null && pendingValues.contains(fieldInfo))
	    return true;
	return false;
    }

    /**
     * Indicates if a field has a new value pending update.
     * @see #hasPendingValue(LyFieldInfo)
     */
    public boolean hasPendingValues()
    {
	LyValueSet pendingValues = _pendingValues;
	if(pendingValues != null && pendingValues.getSize() != 0)
	    return true;
	return false;
    }

    /**
     * Returns the label of the fieldInfo according to the field value.
     * @param fieldInfo field info whose value label is used.
     * @param fieldValue field value for the field info specified.
     */
    public String getLabel(LyFieldInfo fieldInfo, Object fieldValue)
    {
	LyInfoLabel label = fieldInfo.getLabel(LyInfoLabel.Type.VALUE);
	if(label != null)
	{
	    LyApplication application = getApplication();
	    LyLabelDaemon daemon = application.getDaemon(label);
	    if(daemon != null)
		return daemon.getString(this);
	    else
		return label.getString(this);
	}
	else
	    return fieldInfo.toName(fieldValue);
    }

    /**
     * Returns the short label of the fieldInfo according to the field value.
     * @param fieldInfo field info whose short value label is used.
     * @param fieldValue field value for the field info specified.
     */
    public String getShortLabel(LyFieldInfo fieldInfo, Object fieldValue)
    {
	LyInfoLabel label = fieldInfo.getLabel(LyInfoLabel.Type.SHORT_VALUE);
	if(label != null)
	{
	    LyApplication application = getApplication();
	    LyLabelDaemon daemon = application.getDaemon(label);
	    if(daemon != null)
		return daemon.getString(this);
	    else
		return label.getString(this);
	}
	else
	    return fieldInfo.toShortName(fieldValue);
    }

    /**
     * Controls object fields with default controls : Class controls and field controls.
     * @return error level or LEVEL_OK if no error.
     * @see #control(LyValueSet,boolean)
     */
    public short control()
    {
	return control((LyValueSet)null, false);
    }

    /**
     * Controls object fields with default controls : Class controls and field controls.
     * @param oldValues old values that had been modified.
     * @return error level or LEVEL_OK if no error.
     * @see #control(LyValueSet,boolean)
     */
    public short control(LyValueSet oldValues)
    {
	return control(oldValues, false);
    }

    /**
     * Controls object fields with default controls : Class controls and field controls.
     * @param oldValues old values that had been modified.
     * @param loading indicates if the control is made during LOADING PROCESS.
     * @return error level or LEVEL_OK if no error.
     */
    public short control(LyValueSet oldValues, boolean loading)
    {
	// With the default DEFAULT_CONTROL of 0xFF, a loading pass uses (0xFF & ~0x1F) | 0x100 =
	// 0x1E0. That keeps rules, application field and class controls, and the loading bit.
	return control(oldValues, (loading ? (DEFAULT_CONTROL & ~CONTROL_DISABLED_ON_LOADING) |
		    CONTROL_LOADING :
		    DEFAULT_CONTROL));
    }

    /**
     * Controls the fields of the old values.
     * @param oldValues old values that had been modified.
     * @param control controls to perform.
     * @return error level or LEVEL_OK if no error.
     */
    protected short control(LyValueSet oldValues, int control)
    {
	LyInfoList<LyFieldInfo> fieldInfos = null;
	if(oldValues != null)
	{
	    fieldInfos = new LyInfoList<LyFieldInfo>();
	    int n = oldValues.getSize();
	    for(int i = 0; i < n; i++)
	    {
		LyValue fieldValue = oldValues.getValue(i);
		LyFieldInfo fieldInfo = (LyFieldInfo)fieldValue.getField();
		fieldInfos.addInfo(fieldInfo);
	    }
	}
	return control(fieldInfos, control);
    }

    /**
     * Controls object fields : Class controls and field controls.
     * @param fieldInfos fields to control, all fields if null.
     * @param control controls to perform.
     * @return error level or LEVEL_OK if no error.
     */
    protected short control(LyInfoList<LyFieldInfo> fieldInfos, int control)
    {
	if(control == CONTROL_NONE)
	    return 0;

	// Prevents reentrant controls.
	if((_state & STATE_IN_CONTROL) != 0)
	    return 0;

	_state |= STATE_IN_CONTROL;
	if(fieldInfos == null)
	    fieldInfos = _classInfo.getFieldInfos();
	int n = (fieldInfos == null ? 0 : fieldInfos.getSize());
	if(n == 0)
	{
	    _state &= ~STATE_IN_CONTROL;
	    return 0;
	}

	LyValueSet newValues = new LyValueSet(false);
	short status = LEVEL_OK;

	if((control & (CONTROL_FIELD_CONTROLS | CONTROL_APP_FIELD_CONTROLS)) > 0)
	{
	    for(int i = 0; i < n; i++)
	    {
		LyFieldInfo fieldInfo = fieldInfos.getInfo(i);
		// Mandatory checks are left out of this per-field pass. Class controls cover them through
		// checkMandatoryFields().
		short controlStatus = callFieldControls(fieldInfo, newValues,
			control & ~CONTROL_MANDATORY, false);
		if(controlStatus != LEVEL_OK && (status == LEVEL_OK || controlStatus < status))
		    status = controlStatus;
	    }
	}
	if((control & (CONTROL_CLASS_CONTROLS | CONTROL_APP_CLASS_CONTROLS)) > 0)
	{
	    // The class controls receive the collector filled by the field pass above.
	    short controlStatus = callClassControls(newValues, control);
	    if(controlStatus != LEVEL_OK &&
		    (status == LEVEL_OK || controlStatus < status))
		status = controlStatus;
	}

	_state &= ~STATE_IN_CONTROL;
	return status;
    }

    protected void errorAdded(LyError error)
    {
	LyObjectSource source = getObjectSource();
	// An added error is posted when the object has a peer or is known to its source; removals are
	// always posted.
	if(_peer != null || source.checkObject(this))
	{
	    LyDataSourceEvent event = new LyDataSourceEvent(source, LyDataSourceEvent.TYPE_ERROR_ADDED, this);
	    event.setError(error);
	    source.postEvent(event);
	}
    }

    protected void errorRemoved(LyError error)
    {
	LyObjectSource source = getObjectSource();
	LyDataSourceEvent event = new LyDataSourceEvent(source, LyDataSourceEvent.TYPE_ERROR_REMOVED, this);
	event.setError(error);
	source.postEvent(event);
    }

    /**
     * Indicates if encoding of the set values is skipped.
     */
    protected final boolean skipEncoding()
    {
	if((_state & STATE_SKIP_ENCODING) != 0)
	    return true;
	return false;
    }

    /**
     * Indicates that object is not a logical object.
     */
    final public boolean isTemporary()
    {
	if((_state & STATE_TEMPORARY) != 0)
	    return true;
	return false;
    }

    /**
     * Sets the temporary state of the object.
     * @see #isTemporary()
     */
    final public void setTemporary(boolean temporary)
    {
	if(temporary)
	    _state |= STATE_TEMPORARY;
	else
	    _state &= ~STATE_TEMPORARY;
    }

    /**
     * Informs that object encoding values mustn't be taken in account.
     */
    final public void skipEncoding(boolean encoding)
    {
	if(encoding)
	    _state |= STATE_SKIP_ENCODING;
	else
	    _state &= ~STATE_SKIP_ENCODING;
    }

    /**
     * Indicates to the datasource that the object has to be reloaded.
     */
    public void reload(LyInfoList<LyFieldInfo> fieldInfos)
    {
	if(!isCreated())
	    return;
	Vector<LyFieldInfo> fields = (fieldInfos == null ? null : fieldInfos.getInfos());
	LyObjectSource source = getObjectSource();
	// The reload is forced synchronous so the object is up to date on return, then the source's
	// previous mode is restored.
	boolean synchronous = source.isSynchronous();
	source.setSynchronous(true);
	source.reloadObject(getObjectId(), fields, null);
	source.setSynchronous(synchronous);
    }

    /**
     * Sets the context type used to modify the object.
     */
    public void setContextType(LyContext.Type type)
    {
	_setContextType = type;
    }

    /**
     * In a struct mecanism, a modification of a children induces controls of parent
     * (except if control flags describe the opposite).
     */
    void controlParent(int control)
    {
	// A loading control never reaches the parent.
	if((control & CONTROL_LOADING) > 0)
	    return;
	if(_classInfo.getParent() instanceof LyStructFieldInfo)
	{
	    LyFieldInfo fieldInfo = getParentFieldInfo();
	    LyObject parent = getParentOfStruct();
	    if(parent == null || fieldInfo == null)
		return;
	    Object value = parent.getValue(fieldInfo);
	    // Class controls run on the parent only for a full class control set and only while the
	    // parent has no changes of its own. Field controls run for any field control bit.
	    if((control & CONTROL_CLASS_CONTROLS) == CONTROL_CLASS_CONTROLS &&
		    !parent.isModified())
	    {
		LyValueSet values = new LyValueSet(false);
		values.addValue(fieldInfo, value);
		parent.callClassControls(values, control);
	    }
	    if((control & CONTROL_FIELD_CONTROLS) > 0)
	    {
		parent.callFieldControls(fieldInfo, value, control);
	    }
	}
    }

    /**
     * Returns the 'structured' parent of the object.
     * @see #getParent()
     */
    LyObject getParentOfStruct()
    {
	if(!(_classInfo.getParent() instanceof LyStructFieldInfo))
	    return null;
	LyObject parent = null;
	LyStructFieldInfo structFieldInfo = (LyStructFieldInfo)_classInfo.getParent();
	if(_parentReference != null)
	{
	    parent = _parentReference.get();
	    if(parent != null)
		return parent;
	}
	// Without a peer the struct parent cannot be looked up, and null is returned.
	if(getPeer() == null)
	    return null;
	Vector<Object> parentInfos = structFieldInfo.getParentInfos(this);
	if(parentInfos != null)
	{
	    // getParentInfos() gives the parent at index 0 and its field info at index 1. The pair is
	    // recorded through setParent().
	    parent = (LyObject)parentInfos.elementAt(0);
	    LyFieldInfo parentFieldInfo = (LyFieldInfo)parentInfos.elementAt(1);
	    setParent(parent, parentFieldInfo);
	}
	return parent;
    }

    /**
     * Returns the field info of the struct parent which holds this object.
     */
    LyFieldInfo getParentFieldInfo()
    {
	if(!(_classInfo.getParent() instanceof LyStructFieldInfo))
	    return null;
	if(_parentFieldInfo != null)
	    return _parentFieldInfo;
	getParentOfStruct();
	return _parentFieldInfo;
    }

    /**
     * Indicates if the object has new or pending values.
     */
    boolean isModified()
    {
	if(_newValues == null && _pendingValues == null)
	    return false;
	return true;
    }

    /**
     * Indicates if the context can be used.
     */
    boolean canUseContext(LyContext context)
    {
	// A context is usable only while it is not ended and not committing.
	if(context != null &&
		!context.isEnded() &&
		context.getStatus() != LyContext.Status.COMMITTING)
	    return true;
	return false;
    }

    /**
     * Indicates if the field info extracts a virtual value : that is to say a value which 
     * is dependant on another object and is irrelevant when modified.
     */
    protected boolean isVirtualFieldInfo(LyFieldInfo fieldInfo)
    {
	return false;
    }

    /**
     * Sets whether the class controls have been performed; when reset, the parent is
     * reset too if it is not modified.
     */
    protected void setClassControlled(boolean classControlled)
    {
	boolean isClassControlled = ((_state & STATE_CLASS_CONTROLLED) != 0);
	if(isClassControlled != classControlled)
	{
	    if(classControlled)
		_state |= STATE_CLASS_CONTROLLED;
	    else
	    {
		_state &= ~STATE_CLASS_CONTROLLED;
		LyObject parent = getParent();
		// Resetting the mark also resets an unmodified parent, whose class controls may depend on
		// this child.
		if(parent != null && !parent.isModified())
		    parent.setClassControlled(false);
	    }
	}
    }

    /**
     * Indicates if the object source returns this instance for the object id.
     */
    public boolean checkInstance()
    {
	LyObjectSource objectSource = getObjectSource();
	return (_id == null ? false : objectSource.getObject(getObjectId()) == this);
    }

    /**
     * Called when the fields designated by 'values' have been modified.
     */
    public void modified(LyValueSet values) {}

    protected void idRehashed(LyObjectId oldObjectId, LyObjectId newObjectId)
    {
	// Daemons of every field, of its VALUE, SHORT_VALUE, GRAMMATICAL and SEMANTIC labels, and of
	// the class NAME label are told the id changed.
	LyInfoList<LyFieldInfo> fieldInfos = _classInfo.getFieldInfos();
	int n = (fieldInfos == null ? 0 : fieldInfos.getSize());
	LyApplication application = getApplication();
	for(int i = 0; i < n; i++)
	{
	    LyFieldInfo fieldInfo = fieldInfos.getInfo(i);
	    LyDaemon daemon = application.getDaemon(fieldInfo);
	    if(daemon != null)
		daemon.idRehashed(oldObjectId, newObjectId);
	    LyInfoLabel label = fieldInfo.getLabel(LyInfoLabel.Type.VALUE);
	    if(label != null)
	    {
		daemon = application.getDaemon(label);
		if(daemon != null)
		    daemon.idRehashed(oldObjectId, newObjectId);
	    }
	    label = fieldInfo.getLabel(LyInfoLabel.Type.SHORT_VALUE);
	    if(label != null)
	    {
		daemon = application.getDaemon(label);
		if(daemon != null)
		    daemon.idRehashed(oldObjectId, newObjectId);
	    }
	    label = fieldInfo.getLabel(LyInfoLabel.Type.GRAMMATICAL);
	    if(label != null)
	    {
		daemon = application.getDaemon(label);
		if(daemon != null)
		    daemon.idRehashed(oldObjectId, newObjectId);
	    }
	    label = fieldInfo.getLabel(LyInfoLabel.Type.SEMANTIC);
	    if(label != null)
	    {
		daemon = application.getDaemon(label);
		if(daemon != null)
		    daemon.idRehashed(oldObjectId, newObjectId);
	    }
	}
	LyInfoLabel label = _classInfo.getLabel(LyInfoLabel.Type.NAME);
	if(label != null)
	{
	    LyDaemon daemon = application.getDaemon(label);
	    if(daemon != null)
		daemon.idRehashed(oldObjectId, newObjectId);
	}
    }

    /**
     * Sets the state of the object that is fully loaded with all the fields.
     */
    protected void setFullyLoaded(boolean loaded)
    {
	boolean isLoaded = isFullyLoaded();
	if(isLoaded != loaded)
	{
	    if(loaded)
		_state |= STATE_FULLY_LOADED;
	    else
		_state &= ~STATE_FULLY_LOADED;
	}
    }

    /**
     * Indicates if the object is fully loaded with all its fields.
     */
    final public boolean isFullyLoaded()
    {
	if((_state & STATE_FULLY_LOADED) != 0)
	    return true;
	return false;
    }
}
