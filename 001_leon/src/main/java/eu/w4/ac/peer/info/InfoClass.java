package eu.w4.ac.peer.info;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Hashtable;
import java.util.Vector;

import leon.app.LyApplication;
import leon.data.LyDataSource;
import leon.data.LyField;
import leon.data.LyObjectId;
import leon.data.LyValue;
import leon.data.LyValueSet;
import leon.info.LyAction;
import leon.info.LyBitSet;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInclude;
import leon.info.LyInfo;
import leon.info.LyInfoDataList;
import leon.info.LyInfoList;
import leon.info.LyInfoTokens;
import leon.info.LyNumberFieldInfo;
import leon.info.LyObjectInfo;
import leon.info.LyProject;
import leon.info.LyTag;
import leon.misc.LyEnvironment;
import leon.notifier.LyEventNotifier;
import leon.peer.LyPeerField;
import leon.peer.java.LyAttributeField;
import leon.peer.java.LyJavaClass;

/**
 * <p>This class serves as interface between external peers implemented by
 * 
 * <em>InfoDataProvider</em>
 * 
 * and the internal wrappers in
 * 
 * <em>leon.app.LyInfoApplication</em>.
 * 
 * Some hacks are required since some of the fields have a XML-file like
 * implementation for compatibility purposes.<br>
 *
 */
public class InfoClass extends LyJavaClass
{
	public static final String __VERSION = "$Id: InfoClass.java,v 1.2 2010/07/01 07:20:15 dev Exp $";
	
	protected InfoDataProvider _provider;
	protected boolean _useInternalConstruction;
	protected Hashtable<Object,LyValueSet> _oldValues;
	
	/**
	 * Returns true if the given information is internal to BF, in that case
	 * it may not be modified.
	 */
	static final boolean isLeonInfo (LyInfo info)
	{
		if (info == null)
			return false;

		// BF internal object
		if (info.getId ().startsWith ("_leon"))
			return true;
		
		// does not consider application
		if (info == info.getParent ())
			return false;
		
		// may be internal
		return isLeonInfo (info.getParent ());
	}

	public InfoClass (InfoDataProvider provider, String id, String infoClassName)
	{
		super (id, infoClassName);
		
		_provider = provider;
		_oldValues = new Hashtable<Object,LyValueSet> (1);
	}
	
	/**
	 * Returns the object identifier for 
	 * 
	 * <param>
	 * @param object the object to return the identifier for.
	 * </param>
	 * @return the object identifier for the given
	 * 
	 * <param>
	 * object.
	 * </param>
	 */
	protected LyObjectId getId (Object object)
	{
		// Info objects are identified by their tag id rather than by the superclass mapping. This
		// keeps an info's id stable across peers.
		return (object instanceof LyInfo)
			? new LyObjectId (this, ((LyTag) object).getId ())
			: super.getId (object);
	}

	/**
	 * Invokes the given method using
	 * 
	 * <param>
	 * @param infoClass must be a superclass of the object class.
	 * @param methodName to invoke.
	 * @param parameters types.
	 * @param info to invoke the method on.
	 * @param args for the method invocation.
	 * @param env current environment.
	 * </param>
	 * 
	 * @return the result of the method invocation.
	 */
	Object invoke (Class<?> infoClass, String methodName, Class<?>[] parameters, Object info, Object[] args, LyEnvironment env)
	{
		try
		{
			// Only methods declared directly on infoClass are found, not inherited ones. On any
			// failure the error is logged and null is returned, so callers get null instead of an
			// exception.
			Method method = infoClass.getDeclaredMethod (methodName, parameters);
			
			method.setAccessible (true);
			
			Object result = method.invoke (info, args);
			
			method.setAccessible (false);
			
			return result;
		}
		catch (InvocationTargetException e)
		{
			env.logError ("BF AppEngine : exception caught in setApplication " + e + ", " + info);
			env.writeException (e.getTargetException ());
		}
		catch (Exception e)
		{
			env.logError ("BF AppEngine : exception caught in setApplication " + e + ", " + info);
			env.writeException (e);
		}
		
		return null;
	}

	protected Object get (Object object, LyPeerField field)
	{
		if (object instanceof LyValueSet)
		{
			LyValue value = ((LyValueSet) object).getFieldValue (field);
			
			return (value == null) ? null : value.getValue ();
		}
		
		// a tag that is no info (a binding) has no getter of the info fields its class shares (info_file...)
		if (!(object instanceof LyInfo) && ((LyAttributeField) field).getGetMethod (this) == null)
			return null;

		Object result = super.get (object, field);

		if (result == null)
			return null;

		// compatibility
		if (field.getId ().equals ("getTemplate") &&
			((LyInfo) result).getId ().equals (((LyInfo) object).getId ()))
			return object;

		// check type
		if (result instanceof Number)
    		return decodeValue ((Number) result, field);
		
		else if (result instanceof Boolean && field.getValueClass () == boolean.class)
			return result;
		
		else if (result instanceof BitSet)
			return decodeValue ((BitSet) result, field);
		
		else if (result instanceof LyInfoDataList)
			return decodeValue ((LyInfoDataList) result);

		else if (result instanceof LyInfoList<?>)
    		return decodeValue ((LyInfoList<?>) result);
		
		else
		{
			// A tag that is not an info and is either owned by another object or not yet cloned is
			// cloned under this info. The clone is written back, so later reads return the same
			// private copy.
			if (object instanceof LyInfo && !isLeonInfo ((LyInfo) object) &&
				result instanceof LyTag && !(result instanceof LyInfo) &&
				(((LyTag) result).getParent () != object || !((LyTag) result).wasCloned ()))
			{
				// use set temporarly to avoid side effects
				LyTag tag = cloneTag ((LyTag) result, (LyInfo) object);

				// Passing false keeps the data provider from flagging the object as modified by a
				// plain read.
				set (object, field, tag, false);
				result = tag;
			}
			
			else if (result instanceof Vector && object instanceof LyInfo && !isLeonInfo ((LyInfo) object))
			{	
	    		Vector<Object> results = (Vector<Object>) result;
	    		int n = results.size ();
	    		boolean set = false;
	    		
	    		for (int i = 0; i < n; ++i)
	    		{
	    			Object element = results.elementAt (i);
	    			
	    			// Unlike the single-tag case above, vector elements without a parent are left
	    			// as they are.
	    			if (element instanceof LyTag &&  !(element instanceof LyInfo) &&
	    				((LyTag) element).getParent () != null &&
	    				(((LyTag) element).getParent () != object || !((LyTag) element).wasCloned ()))
	    			{
	    				LyTag tag = cloneTag ((LyTag) element, (LyInfo) object);
	    				
	    				results.setElementAt (tag, i);
	    				set = true;
	    			}
	    		}
				
	    		// The vector is written back only if at least one element was replaced.
	    		if (set)
	    			set (object, field, results, false);
			}
			
			// This is a diagnostic only; the mismatched value is still returned.
			if (!field.getValueClass ().isAssignableFrom (result.getClass ()))
				System.out.println ("CONVERSION from " + result.getClass () + " to " + field.getValueClass ());
			
    		return result;
		}
	}

	// decide whether the newInstance will call super.newInstance
	protected void initProtectedConstructor ()
	{
		super.initProtectedConstructor ();

		if (_constructor != null)
			return;

		// there maybe an internal constructor
		try
		{
			// This fallback is used when the superclass finds no usable constructor. newInstance
			// later calls it with a null String argument.
			_constructor = _objectClass.getDeclaredConstructor (new Class[] { String.class });
			_useInternalConstruction = true;
		}
		catch (NoSuchMethodException e)
		{
			_constructor = null;
		}
	}
	
	public Object newInstance () throws InstantiationException, IllegalAccessException
	{
		// beware compound field info do not initialize their compounds
		// this forces the generation of a value set, instead of a fieldInfo
		if (_objectClass == LyFieldInfo.class)
    		return new LyValueSet ();
		
		Object peer = null;

		// use super implementation if possible
		if (!_useInternalConstruction)
			peer = super.newInstance ();

		// check for private constructor
		else try
		{
			_constructor.setAccessible (true);
			peer = _constructor.newInstance (new Object[1]);
			_constructor.setAccessible (false);
		}
		catch (Exception e)
		{
			throw new InstantiationException ();
		}
		
		// force the information application
		if (peer instanceof LyInfo)
		{
			// The provider must be an XMLInfoDataProvider here, otherwise the cast fails.
			InfoApplication sourceApplication = ((XMLInfoDataProvider) _provider).getInfoApplication ();

			invoke (LyInfo.class, "setApplication", new Class[] { LyApplication.class }, (LyInfo) peer, new Object[] { sourceApplication }, getEnvironment ());
			_provider.setModified ((LyInfo) peer, /* field */ null);
		}
		
		// avoid the automatic update for "doNotAllowNull" flag
		if (peer instanceof LyNumberFieldInfo)
			((LyNumberFieldInfo) peer).allowFormatAutomaticUpdate (false);

		return peer;
	}
	
	public void free (Object object)
	{
		if (object instanceof LyInfo)
		{
			LyInfo info = (LyInfo) object;
			
			// Internal infos cannot be freed; this throws instead of logging like set does.
			if (isLeonInfo (info))
				throw new IllegalArgumentException ("BF AppEngine : internal info " + info + " can't be freed.");
			
			invoke (LyInfo.class, "free", null, info, null, getEnvironment ());
			_provider.setModified (info, /* field */ null);
		}
		
		else if (object instanceof LyTag)
			invoke (LyTag.class, "free", null, object, null, getEnvironment ());
	}

	protected LyTag cloneTag (LyTag tag)
	{
		LyTag newTag = (LyTag) invoke (LyTag.class, "cloneTag", null, tag, null, getEnvironment ());
		
		return newTag;
	}
	
	protected LyTag cloneTag (LyTag tag, LyInfo parent)
	{
		LyTag newTag = cloneTag (tag);
		
		invoke (LyTag.class, "setParent", new Class[] { LyInfo.class }, newTag, new LyInfo[] { parent }, getEnvironment ());
		
		// notify the new tag
		LyApplication application = _dataSource.getApplication ();
		// The creation event goes to the data source named after the class of the original tag,
		// for example "loc_studio#" followed by the tag's class name.
		LyDataSource source = application.getDataSource ("loc_studio#" + tag.getClass ().getName ());

		
		// The event is raised while the application is marked idle, and idle is reset to false
		// afterwards.
		application.setIdle (true);
		source.receiveEvent (null, LyEventNotifier.EventType.CREATE, newTag, /* field */ null);
		application.setIdle (false);
		
		return newTag;		
	}
	
	protected void set (Object object, LyPeerField field, Object value, boolean setModified)
	{
		// a tag that is no info (a binding) has no setter of the info fields its class shares (info_id...)
		if (!(object instanceof LyInfo) && ((LyAttributeField) field).getSetMethod (this) == null)
			return;

		// check internal
		if (object instanceof LyInfo)
		{
			LyInfo info = (LyInfo) object; 

			// refuse to modify
			if (isLeonInfo (info))
			{
				LyEnvironment env = getEnvironment ();
				
				env.logError ("BF AppEngine : internal info " + info + " can't be modified, trying to set " + field.getId () + " to value " + value + ".");			
				if (env.isDebugLevel (1))
					Thread.dumpStack ();
				
				return;
			}

			// Before the first change to an included class or field info, a template copy is made.
			// The include is marked modified so the change does not land in the included source.
			if (setModified && !info.isInternal () && info instanceof LyObjectInfo)
			{
	    		// madatory for included objects not in the project:
	    		// clone... clone as template...
	    		if (info.getParent () != null && info.isIncluded ())
	    		{
		    		LyInclude include = info.getInclude ();
		    		
		    		if (include != null && cloneAsTemplate ((LyObjectInfo) info))
		    			_provider.setModified (include, /* field */ null);
	    		}
			}
		}
    			
		// save
		LyObjectId oldObjectId = getId (object);
		LyClassInfo oldSuperClass = (object instanceof LyClassInfo) ? ((LyClassInfo) object).getSuperClass () : null;
		
		// no value for the field, set the corresponding magic number
		if (value == null)
		{
			Method setMethod = ((LyAttributeField) field).getSetMethod (this);

			if (setMethod != null)
			{
				Class[] paramTypes = setMethod.getParameterTypes ();

				// The setter is assumed to take at least one parameter.
				if (paramTypes[0] == int.class)
					value = -1;
				
				else if (paramTypes[0] == short.class)
					value = (short) -1;

				else if (paramTypes[0] == long.class)
					value = 0L;
				
				else if (paramTypes[0] == float.class)
					value = 0.0f;

				else if (paramTypes[0] == double.class)
					value = 0.0d;
				
				else if (paramTypes[0] == boolean.class)
					value = false;
			}
		}

		else if (value instanceof BitSet)
			value = encodeValue ((BitSet) value, field);

		else if (value instanceof Vector && field.getValueClass () == LyInfoList.class)
		{
			@SuppressWarnings("unchecked") Vector<LyInfo> temp = (Vector<LyInfo>) value;
			
			value = encodeValue (temp);
		}
			
		else if (!field.getValueClass ().isAssignableFrom (value.getClass ()) &&
				!(field.getValueClass () == int.class && value.getClass () == Integer.class) &&
				!(field.getValueClass () == boolean.class && value.getClass () == Boolean.class) &&
				!(field.getValueClass () == short.class && value.getClass () == Short.class) &&
				!(field.getValueClass () == long.class && value.getClass () == Long.class) &&
				!(field.getValueClass () == float.class && value.getClass () == Float.class) &&
				!(field.getValueClass () == double.class && value.getClass () == Double.class))
			throw new IllegalArgumentException ("BF AppEngine : bad type for the field : " + field.getId () +
											   " value : " + value.getClass () + " expecting : " + field.getValueClass ());
				
  		// the real set
		super.set (object, field, value);

		// communicate some field changes to data provider
		if (setModified && object instanceof LyTag)
			_provider.setModified ((LyTag) object, field);

		// a class's former and new super-classes (abstract as they have sub-classes) and its project (which declares
		// super-classes first) are written again too
		if (setModified && object instanceof LyClassInfo && field.getId ().equals ("getSuperClass"))
		{
			if (oldSuperClass != null)
				_provider.setModified (oldSuperClass, /* field */ null);
			if (((LyClassInfo) object).getSuperClass () != null)
				_provider.setModified (((LyClassInfo) object).getSuperClass (), /* field */ null);
			_provider.setModified (((LyClassInfo) object).getParent (), /* field */ null);
		}
		
		// save the new object id 
		LyObjectId newObjectId = getObjectId (object);
		
		// handle template
		if (object instanceof LyObjectInfo && field.getId ().equals ("getTemplate"))
		    invoke (LyObjectInfo.class, "initFromTemplate", null, object, null, getEnvironment ());
		
		// The id is compared before and after the set. Any field that feeds the id, such as a
		// name, makes the object be rehashed under its new id.
		if (!newObjectId.equals (oldObjectId))
			rehash (object, oldObjectId);

		// invoke data composer...
		LyApplication application = _dataSource.getApplication ();
		LyEnvironment env = application.getEnvironment ();
		
		if (env.testEnv ("DATA_COMPOSER"))
		{
			String property = field.getId ();
			
			// The notified property name drops "get" and lowercases the next letter, so
			// "getParent" becomes "parent".
			if (property.startsWith ("get"))
			{
				property = property.substring ("get".length ());
				property = property.substring (0, 1).toLowerCase () + property.substring (1);
			}
			
			_provider.invokeDataModelerNotifier ("notifyChanged", new Class[] { Object.class, String.class, Object.class, boolean.class }, new Object[] { object, property, value, Boolean.FALSE });
		}
	}
	
	/**
	 * This method makes the included info a template-backed copy. The clone becomes the template,
	 * tags attached to the original move to the template, and the original is reparented into a
	 * writable place. It returns false for anything other than a class or field info.
	 */
	protected boolean cloneAsTemplate (LyObjectInfo objectInfo)
	{
		// check type
		if (!(objectInfo instanceof LyClassInfo) &&
			!(objectInfo instanceof LyFieldInfo))
		{
			return false;
		}
		
		// try to clone
		LyObjectInfo template = (LyObjectInfo) cloneTag (objectInfo);

		// link
		invoke (LyObjectInfo.class, "setTemplate", new Class[] { LyObjectInfo.class }, objectInfo, new Object[] { template }, getEnvironment ());

		InfoApplication sourceApplication = ((XMLInfoDataProvider) _provider).getInfoApplication ();

		// replace in each label, comment, attribute...
		// dictionary is seen as label !!!
		ArrayList<LyTag> tags = sourceApplication.getTags (LyTag.class);
		int n = (tags == null) ? 0 : tags.size ();
		for (int i = 0; i < n; ++i)
		{
			LyTag tag = tags.get (i);
			
			// reparent
			if (tag.getParent () == objectInfo)
				reparent (tag, template);
		}
			
		// assume the template cloning is never required !!!
		LyInfo parent = sourceApplication.getInfo (template.getParent ().getId ());

		// inner class, double check
		if (parent instanceof LyClassInfo && objectInfo instanceof LyFieldInfo)
		{
			LyClassInfo classInfo = (LyClassInfo) parent;
			LyFieldInfo fieldInfo = (LyFieldInfo) objectInfo;

			// be sure to add the template
			if (classInfo.isIncluded ())
				cloneAsTemplate (classInfo);

			if (classInfo.getTemplate () != null)
			{
		    	int index = ((LyClassInfo) classInfo.getTemplate ()).getIndex (fieldInfo);
		    
				// move the field as a template into the class enclosing the cloned field
				invoke (LyClassInfo.class, "removeFieldInfo", new Class[] { LyFieldInfo.class }, classInfo.getTemplate (), new Object[] { fieldInfo }, getEnvironment ());
				invoke (LyClassInfo.class, "addFieldInfo", new Class[] { LyFieldInfo.class, int.class }, classInfo.getTemplate (), new Object[] { fieldInfo.getTemplate (), index }, getEnvironment ());
			}
		}
		
		// use the project if required
		else if (parent.isIncluded ())
		{
			LyProject project = sourceApplication.getProject ();

			invoke (LyProject.class, "addInfo", new Class[] { LyInfo.class }, project, new Object[] { objectInfo }, getEnvironment ());

			parent = project;
		}
		
		// reparent the info to its new parent
		if (parent != objectInfo.getParent ())
			reparent (objectInfo, parent);

		// dissociate from the sourceApplication, and then rehash
		invoke (LyInfo.class, "setApplication", new Class[] { LyApplication.class }, objectInfo, new Object[1], getEnvironment ());

		invoke (LyInfo.class, "setApplication", new Class[] { LyApplication.class }, objectInfo, new Object[] { sourceApplication }, getEnvironment ());

		_provider.setModified (parent, /* field */ null);

		return true;
	}

	protected void reparent (LyTag tag, LyInfo parent)
	{
		// reparent
		invoke (LyTag.class, "setParent", new Class[] { LyInfo.class }, tag, new Object[1], getEnvironment ());
		invoke (LyTag.class, "setParent", new Class[] { LyInfo.class }, tag, new Object[] { parent }, getEnvironment ());
	}
	
	protected final void set (Object object, LyPeerField field, Object value)
	{
		// behaves as fake fields not setting any info :)
		if (object instanceof LyValueSet)
		{
			((LyValueSet) object).addValue (field, value);
			return;
		}
		
		// The first value seen for each field is kept per object until validate removes the whole
		// set.
		LyValueSet oldValues = _oldValues.get (object);
		Object oldValue = get (object, field);
		boolean setModified = true;
		
		// check temporary status
		if (oldValues == null)
		{
			oldValues = new LyValueSet ();
			_oldValues.put (object, oldValues);
		}
		
		// add the new values... it may be modified via validate
		oldValues.addValue (field, oldValue);
		
		// swap the values on the fly, and cache the value object for moved items
		if (field.getId ().equals ("getParent") && oldValue != null && value != null)
			set (object, field, null, false);
	
		// continue
		set (object, field, value, setModified);
	}

	/**
	 * Values equal to a type's sentinel decode to null: MIN, MAX or -1 for int and short, MIN or
	 * MAX for long, and plus or minus MAX for float and double. A Number whose class does not
	 * match the field's primitive type also gives null.
	 */
	Number decodeValue (Number value, LyField field)
	{
		if (field.getValueClass () == Number.class)
    		return value;
		
		if (field.getValueClass () == int.class && value instanceof Integer)
		{
			if (((Integer) value).intValue () == Integer.MIN_VALUE ||
				((Integer) value).intValue () == Integer.MAX_VALUE ||
				((Integer) value).intValue () == -1)
				return null;
			
			return value;
		}
		
		if (field.getValueClass () == short.class && value instanceof Short)
		{
			if (((Short) value).shortValue () == Short.MIN_VALUE ||
				((Short) value).shortValue () == Short.MAX_VALUE ||
				((Short) value).shortValue () == -1)
				return null;
			
			return value;
		}
		
		if (field.getValueClass () == long.class && value instanceof Long)
		{
			if (((Long) value).longValue () == Long.MIN_VALUE ||
				((Long) value).longValue () == Long.MAX_VALUE)
				return null;
			
			return value;
		}
		
		if (field.getValueClass () == float.class && value instanceof Float)
		{
			if (((Float) value).floatValue () == -Float.MAX_VALUE ||
				((Float) value).floatValue () == Float.MAX_VALUE)
				return null;
			
			return value;
		}
		
		if (field.getValueClass () == double.class && value instanceof Double)
		{
			if (((Double) value).doubleValue () == -Double.MAX_VALUE ||
				((Double) value).doubleValue () == Double.MAX_VALUE)
				return null;
			
			return value;
		}
		
		// no magic number
		return null;
	}

	BitSet decodeValue (BitSet flags, LyField field)
	{
		// fix A_MARKS
		if (LyAction.class.isAssignableFrom (_objectClass) || field.getId ().contains ("AMarks"))
			return decodeValue (new LyBitSet (LyBitSet.Type.A_MARKS, flags), field);

		else if (_objectClass == LyClassInfo.class)
			return decodeValue (new LyBitSet (LyBitSet.Type.C_MARKS, flags), field);
		
		else if (LyFieldInfo.class.isAssignableFrom (_objectClass) || field.getId ().contains ("FMarks"))
			return decodeValue (new LyBitSet (LyBitSet.Type.F_MARKS, flags), field);
		
		return flags;
	}

	BitSet decodeValue (LyBitSet flags, LyField field)
	{
		int nm;
		String fieldId;
		LyBitSet.Type type = flags.getType ();
		
		// fix field
		if (type == LyBitSet.Type.A_MARKS)
		{
			fieldId = "marks_a_marks";
			nm = LyInfoTokens.actionMarks.length;
		}
		else if (type == LyBitSet.Type.C_MARKS)
		{
			fieldId = "classinfo_marks_generic";
			nm = LyInfoTokens.classInfoMarks.length;
		}
		
		else if (type == LyBitSet.Type.F_MARKS)
		{
			fieldId = "marks_f_marks";
			nm = LyInfoTokens.fieldInfoMarks.length;
		}

		// unknown mark type, keep the raw bits
		else
			return flags.getBitSet ();
		
		// decode each known flag
		int n = Math.min (flags.getSize (), nm);
		BitSet decoded = new BitSet (n);
		LyApplication application = _dataSource.getApplication ();
		LyChoiceFieldInfo choice = (LyChoiceFieldInfo) application.getInfo (fieldId);
		int i;
				
		for (i = 0; i < n; ++i)
		{
			if (flags.get (i))
			{
				String markName = flags.getMarkName (i);
				int newIndex = choice.getChoiceOptionIndex (markName);
				
				decoded.set (newIndex);
			}
		}

		// copy the remaining marks as is
		n = flags.getSize ();
		for (i = nm; i < n; ++i)
		{
			if (flags.get (i))
				decoded.set (i);
		}
		
		return decoded;
	}
	
	BitSet encodeValue (BitSet flags, LyField field)
	{
		String fieldId;
		int nm;
		LyBitSet.Type type;
		
		// fix A_MARKS
		if (LyAction.class.isAssignableFrom (_objectClass) || field.getId ().contains ("AMarks"))
		{
			fieldId = "marks_a_marks";
			type = LyBitSet.Type.A_MARKS;
			nm = LyInfoTokens.actionMarks.length;
		}

		// fix C_MARKS
		else if (_objectClass == LyClassInfo.class)
		{
				fieldId = "classinfo_marks_generic";
				type = LyBitSet.Type.C_MARKS;
				nm = LyInfoTokens.classInfoMarks.length;
		}
		
		// fix F_MARKS
		else if (LyFieldInfo.class.isAssignableFrom (_objectClass) || field.getId ().contains ("FMarks"))
		{
			fieldId = "marks_f_marks";
			type = LyBitSet.Type.F_MARKS;
			nm = LyInfoTokens.fieldInfoMarks.length;
		}
		
		// no magic number
		else
			return flags;
		
		// encode each known flag
		int n = Math.min (flags.size (), nm);
		BitSet encoded = new BitSet (n);
		LyApplication application = _dataSource.getApplication ();
		LyChoiceFieldInfo choice = (LyChoiceFieldInfo) application.getInfo (fieldId);
		String markName = null;
		int i;
		
		for (i = 0; i < n; ++i)
		{
			if (flags.get (i))
			{
				// This is the inverse of decoding: choice option i maps back through getMark to
				// the mark's native index.
				LyChoiceOption option = choice.getChoiceOption ((short) i);
				
				markName = option.getValue ().toString ();

				// encode the mark name
				int newIndex;
				
				if (type == LyBitSet.Type.A_MARKS)
					newIndex = LyAction.getMark (markName);

				else if (type == LyBitSet.Type.C_MARKS)
	    			newIndex = LyClassInfo.getMark (markName);
	    		
				else if (type == LyBitSet.Type.F_MARKS)
					newIndex = LyFieldInfo.getMark (markName);
				
				else
					continue;
				
				// set the bit
				encoded.set (newIndex);	
			}
		}

		// set extra marks
		n = flags.size ();
		for (i = nm; i < n; ++i)
		{
			if (flags.get (i))
				encoded.set (i);
		}

		return encoded;
	}

	protected LyInfo[] decodeValue (LyInfoList<?> list)
	{
		return list.toArray ();
	}	

	protected LyInfoList<LyInfo> encodeValue (Vector<LyInfo> list)
	{
		return new LyInfoList<LyInfo> (list);
	}

	/**
	 * This returns and forgets the old values gathered by set for this object. It gives null if
	 * nothing was set since the last call.
	 */
	protected LyValueSet validate (Object instanceObject)
	{
		// no initial set ????
		if (_oldValues == null)
			return null;
		
		return _oldValues.remove (instanceObject);
	}
}
