package leon.info;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import leon.info.misc.LyData;

/**
 * Base class of the object infos, which can be built from a template.
 *
 * @see leon.info.LyClassInfo
 */
public abstract class LyObjectInfo extends LyInfo implements Cloneable
{
	// IFJAVA
	public static final String __VERSION = "$Id: LyObjectInfo.java 41313 2012-10-23 08:48:10Z devuser $";
	// FIXJAVA

	// static
	public static final int PART_DATA = 0x01;
	public static final int PART_BIND = 0x02;
	public static final int PART_GUI = 0x04;
	public static final int PART_LABEL = 0x08;
	public static final int PART_ALL = 0x0F;

	// interned marker value, compared by reference
	public static final String NULL = "_null".intern();

	/**
	 * Template of the object info
	 */
	LyObjectInfo _template;

	/**
	 * Parts copied from template
	 */
	int _initParts;

	/**
	 * User readable name of the object info.
	 * <br/>
	 * If null, internal id will be used.
	 */
	String _name;

	/**
	 * User readable alias of the object info.
	 * <br/>
	 * If null, internal name will be used.
	 */
	String _alias;

	/**
	 * Group info belongs to. String based categorization
	 */
	String _group;

	/**
	 * Prefix for data files.
	 * Default is the internal id.
	 */
	String _filePrefix;

	/**
	 * Marks of the object.
	 * Marks can be used to categorize the object.
	 */
	BitSet _marks;

	/**
	 * Tip description.
	 */
	String _tip;

	/**
	 * Hashtable of object attached data
	 */
	Hashtable<Object, LyData> _datas;


	/**
	 * Attached user data
	 */
	Object _userData;

	/**
	 * Initializes not loaded infos.
	 */
	@Override
	protected void init()
	{
		super.init();
		_template = null;
		_name = null;
		_alias = null;
		_group = null;
		_filePrefix = null;
		_marks = null;
		_tip = null;
		_datas = null;
		_userData = null;
	}

	/**
	 * @see #initFromTemplate(int)
	 */
	void initFromTemplate()
	{
		// Parts not yet copied, e.g. with _initParts 0x03 (DATA|BIND) this gives 0x0C (GUI|LABEL).
		// If everything is already copied the result is 0, so no call is made.
		int parts = ((PART_ALL & ~_initParts));
		if (parts > 0)
		{
			initFromTemplate(parts);
		}
	}

	/**
	 * Copies the given parts from the template, if any.
	 * @param parts combination of part flags to initialize (PART_DATA, PART_BIND etc.)
	 */
	void initFromTemplate(int parts)
	{
		// Masks out parts copied by an earlier call, e.g. parts 0x05 with _initParts 0x01 leaves
		// 0x04, so no part is ever copied twice.
		parts &= ~_initParts; // avoid duplicate
		if (parts == 0)
		{
			return; // nothing more to copy
		}
		// Returns without recording the parts, so if a template is set later those parts can still
		// be copied from it.
		if (_template == null)
		{
			return;
		}

		// ensure copied info are loaded
		_template.load();

		// Marks are merged with OR, so this info keeps its own marks and gains the template's;
		// nothing is ever cleared.
		if (_template._marks != null)
		{
			if (_marks == null)
			{
				_marks = new BitSet();
			}
			// A partial copy goes through getMarks(int), which subclasses can override to filter
			// by part. The base version returns every mark.
			if (parts == PART_ALL)
			{
				_marks.or(_template.getMarks());
			}
			else
			{
				_marks.or(_template.getMarks(parts));
			}
		}

		if ((parts & PART_GUI) > 0)
		{
			if (_filePrefix == null)
			{
				_filePrefix = _template._filePrefix;
			}
			if (_template._datas != null)
			{
				// Replaces any table already held with a copy of the template's table. The LyData
				// entries are shared with the template, not duplicated.
				_datas = new Hashtable(_template._datas);
			}
		}
		// Only fields that are still null are filled, so values set on this info before the copy
		// win over the template's.
		if ((parts & PART_GUI) > 0 || (parts & PART_LABEL) > 0)
		{ // see setName(String) setAlias(String) setGroup(String) and setTip(String)
			if (_name == null)
			{
				_name = _template._name;
			}
			if (_alias == null)
			{
				_alias = _template._alias;
			}
			if (_group == null)
			{
				_group = _template._group;
			}
			if (_tip == null)
			{
				_tip = _template._tip;
			}
		}

		// Recorded only after the copy succeeds, so later calls skip these parts.
		_initParts |= parts;
	}

	/**
	 * Creates a new empty info
	 */
	protected LyObjectInfo()
	{
		this(null, true);
	}

	/**
	 * Creates a new empty info
	 */
	protected LyObjectInfo(String id)
	{
		this(id, true);
	}

	LyObjectInfo(String id, boolean loaded)
	{
		super(id, loaded);
	}

	/**
	 * Overriding constructor.
	 * Calls construct(LyObjectInfo) with given template
	 */
	protected LyObjectInfo(String id, LyObjectInfo template)
	{
		this(id, false);
		construct(template);
	}

	/**
	 * Protected for some child infos only
	 */
	protected void construct(LyObjectInfo template)
	{
		super.construct();
		// Passing the current template again does nothing. Setting a different one once a template
		// exists throws.
		if (template != _template)
		{
			if (_template != null)
			{
				throw new IllegalStateException("BF AppEngine : template was already set for object " + _id);
			}

			if (template != null)
			{
				// The template must be of this class or of one of its superclasses.
				if (template.getClass() != getClass() && !template.getClass().isAssignableFrom(getClass()))
				{
					throw new IllegalArgumentException("BF AppEngine : the constructed object " + _id + " and its template " + template + " must be of the same class");
				}
			}

			_template = template;
		}
	}

	/**
	 * Checks all parts of the object info.
	 * @param parent parent of the object info
	 */
	void check(LyObjectInfo parent)
	{
		check(parent, PART_ALL);
	}

	/**
	 * Checks the given parts of the object info; does nothing by default.
	 * @param parent parent of the object info
	 * @param parts combination of part flags to check (PART_DATA, PART_BIND etc.)
	 */
	void check(LyObjectInfo parent, int parts)
	{
	}

	/**
	 * Returns id + ' (' + name + ')' if name has a specific value, else id only.
	 */
	public String toName()
	{
		String name = getInternalName();
		return name == null ? getId() : getId() + " (" + name + ")";
	}

	// IFJAVA

	/**
	 * Returns true if given mark is associated to the object info.
	 * @see #hasMarks(BitSet,boolean)
	 */
	public final boolean hasMark(int mark)
	{
		// Negative marks return false rather than reaching BitSet.get, which throws
		// IndexOutOfBoundsException on a negative index.
		if (_marks != null && mark >= 0)
		{
			if (_marks.get(mark))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns true if any or all arg marks contained in marks attribute depending on 'matchAll' arg
	 * @param testMarks test marks
	 * @param matchAll true if all arg marks must be contained in marks attr.
	 */
	public final boolean hasMarks(BitSet testMarks, boolean matchAll)
	{
		if (_marks != null && testMarks != null)
		{
			if (LyBitSet.match(_marks, testMarks, matchAll))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Adds a data to the object.
	 * Attached data can be used to extend info features.
	 * @param name name of the data (string literal)
	 * @param value value of the data - not null
	 * @return previous data associated to the given name if any, else null
	 */
	public final Object putData(Object name, Object value)
	{
		return putData(name, value, LyTag.Model.FULL);
	}

	/**
	 * Adds a data to the object with the given model type.
	 * @param name name of the data (string literal)
	 * @param value value of the data - not null
	 * @param modelType model type of the data
	 * @return previous data associated to the given name if any, else null
	 */
	public final Object putData(Object name, Object value, LyTag.Model modelType)
	{
		if (name == null)
		{
			throw new IllegalArgumentException("BF AppEngine : name parameter can't be null");
		}

		if (value == null)
		{
			throw new IllegalArgumentException("BF AppEngine : value parameter can't be null");
		}

		if (_datas == null)
		{
			_datas = new Hashtable<Object, LyData>(1);
		}
		else
		{
			// A replacement is logged, not refused.
			Object data = getData(name);
			if (data != null)
			{
				// datas can be replaced but spy this use
				getEnvironment().logInfo("BF AppEngine : a data with name \"" + name + "\" was already registered with value \"" +
						data + "\" on object info " + this +
						", replacing the value with the new one \"" + value + "\".");
			}
		}
		LyData data = new LyData(name, value, modelType);
		data.setParent(this);
		// Returns the previous LyData wrapper, not its value, unlike getData.
		return _datas.put(name, data);
	}

	/**
	 * Removes an attached data from the object.
	 * @param name name of the data (string literal)
	 * @return the previously registered data, null if not found
	 */
	public final Object removeData(Object name)
	{
		if (name == null)
		{
			throw new IllegalArgumentException("BF AppEngine : name parameter can't be null");
		}

		if (_datas == null)
		{
			// Throws when no table exists, whereas getData returns null in that case.
			throw new IllegalStateException("BF AppEngine : no data associated to this object");
		}

		return _datas.remove(name);
	}
	// FIXJAVA

	/**
	 * Duplicates the object.
	 * Allows subclass use: X subX = (X)x.clone();
	 */
	@Override
	public synchronized Object clone()
	{
		LyObjectInfo clone = (LyObjectInfo) super.clone();

		// new Hashtable
		if (_datas != null)
		{
			// Only the data table is copied, so putData and removeData on the clone leave the
			// original alone. Other references such as _marks are shared.
			clone._datas = new Hashtable(_datas);
		}

		return clone;
	}

	/**
	 * Returns the name of the object or the internal id if not specified
	 */
	@Override
	public final String getName()
	{
		if (_name == null)
		{
			return getId();
		}
		return _name;
	}

	/**
	 * Returns specified name
	 */
	public final String getInternalName()
	{
		return _name;
	}

	/**
	 * Returns the alias of the object or the name if not specified
	 */
	@Override
	public final String getAlias()
	{
		if (_alias == null)
		{
			return getName();
		}
		return _alias;
	}

	/**
	 * Returns specified alias
	 */
	public final String getInternalAlias()
	{
		return _alias;
	}

	/**
	 * Returns the currently set prefix for data files.
	 * Default: the id of the object.
	 */
	public final String getFilePrefix()
	{
		// The comparison is by reference. The setter interns, so a prefix of "_null" becomes NULL
		// and falls back to the id.
		if (_filePrefix == null || _filePrefix == NULL)
		{
			return _id;
		}
		return _filePrefix;
	}

	/**
	 * Returns specified file prefix
	 */
	public final String getInternalFilePrefix()
	{
		return _filePrefix;
	}

	/**
	 * @return template set by setTemplate(LyObjectInfo) method
	 */
	public final LyObjectInfo getTemplate()
	{
		return _template;
	}

	/**
	 * Returns the group of the object.
	 */
	public final String getGroup()
	{
		// NULL is reported as no group.
		return (_group == null || _group == NULL) ? null : _group;
	}

	/**
	 * Returns the marks of the object or null if not specified.
	 * <br/>
	 * Filtered on specified initialization parts.
	 */
	protected BitSet getMarks(int parts)
	{
		return getMarks();
	}

	/**
	 * Returns the marks of the object or null if not specified.
	 */
	public final BitSet getMarks()
	{
		// Returns a copy, so callers cannot change these marks. setMarks, by contrast, stores the
		// given set as is.
		return (_marks == null) ? null : (BitSet) _marks.clone();
	}

	/**
	 * Returns tip description of the object or null if not specified
	 */
	public String getTip()
	{
		return _tip;
	}

	/**
	 * Returns a data
	 * @param name data name
	 */
	public final Object getData(Object name)
	{
		if (name == null)
		{
			throw new IllegalArgumentException("BF AppEngine : name parameter can't be null");
		}
		if (_datas == null)
		{
			return null;
		}
		LyData data = _datas.get(name);
		return (data == null) ? null : data.getValue();
	}

	/**
	 * Returns the list of datas
	 */
	public final Vector<LyData> getDataList()
	{
		if (_datas == null)
		{
			return null;
		}
		// The order follows Hashtable enumeration and is unspecified.
		Enumeration<LyData> datas = _datas.elements();
		Vector<LyData> objectDatas = new Vector<LyData>();
		while (datas.hasMoreElements())
		{
			LyData data = datas.nextElement();
			objectDatas.add(data);
		}
		return objectDatas;
	}

	/**
	 * Returns the table of datas
	 */
	public final Hashtable<Object, LyData> getDatas()
	{
		return (_datas == null) ? null : new Hashtable<Object, LyData>(_datas);
	}

	/**
	 * Returns user data
	 */
	public Object getUserData()
	{
		return _userData;
	}

	/**
	 * Checks if the given object is in the template chain of this object.
	 * @return true if objectInfo is a direct or indirect template of this object
	 */
	public boolean hasTemplate(LyObjectInfo objectInfo)
	{
		if (_template == null)
		{
			return false;
		}
		if (_template == objectInfo)
		{
			return true;
		}
		// Walks the whole template chain recursively.
		return _template.hasTemplate(objectInfo);
	}

	/**
	 * Check if object is a template for another.
	 * @return true if object is a template for another
	 */
	public boolean isTemplate()
	{
		// Scans every info of the same class, so the cost grows with the list size.
		LyInfoList<? extends LyObjectInfo> objectInfos = _application.getInfoList(this.getClass());
		int n = objectInfos.getSize();
		for (int i = 0; i < n; i++)
		{
			LyObjectInfo objectInfo = (LyObjectInfo) objectInfos.getInfo(i);
			if (objectInfo.getTemplate() == this)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Sets the template.
	 * @param template template of the class
	 */
	protected void setTemplate(LyObjectInfo template)
	{
		if (template == _template)
		{
			return;
		}

		if (_template != null)
		{
			// A second template is accepted when there is no application, or when the application
			// is being edited.
			if (_application != null && !_application.isEdited()) // authorizes multiple set in model editor
			{
				throw new IllegalStateException("BF AppEngine : template was already set for object " + _id);
			}
		}

		if (template != null)
		{
			if (template.getClass() != getClass() && !template.getClass().isAssignableFrom(getClass()))
			{
				throw new IllegalArgumentException("BF AppEngine : the constructed object " + _id + " and its template " + template + " must be of the same class");
			}
		}

		_template = template;
	}

	/**
	 * Sets the name of the object
	 */
	void setName(String name)
	{
		// authorize template info specific value change in model editor
		if (isExtern() && _name != null && (_template == null || (_name != _template._name)))
		{
			// For extern infos, a name that is already set is kept. The exception is a name that
			// is the same reference as the template's, meaning it was inherited. This works
			// because the values are interned.
			return;
		}
		// Interned so that reference comparisons with the template's values and with NULL hold.
		_name = name == null ? null : name.intern();
	}

	/**
	 * Sets the alias of the object
	 */
	final void setAlias(String alias)
	{
		// authorize template info specific value change in model editor
		if (isExtern() && _alias != null && (_template == null || (_alias != _template._alias)))
		{
			return;
		}
		setInternalAlias(alias);
	}

	/**
	 * Sets the alias without the extern guard used by setAlias.
	 */
	final void setInternalAlias(String alias)
	{
		_alias = alias == null ? null : alias.intern();
	}

	/**
	 * Sets the group of the object
	 */
	void setGroup(String group)
	{
		// authorize template info specific value change in model editor
		if (isExtern() && _group != null && (_template == null || (_group != _template._group)))
		{
			return;
		}
		_group = group == null ? null : group.intern();
	}

	/**
	 * Sets prefix for data files.
	 * The file prefix is defaulted to the id of the info object
	 * if no prefix is supplied.
	 */
	final void setFilePrefix(String prefix)
	{
		// authorize template info specific value change in model editor
		if (isExtern() && _filePrefix != null && (_template == null || (_filePrefix != _template._filePrefix)))
		{
			return;
		}
		_filePrefix = prefix == null ? null : prefix.intern();
	}

	/**
	 * Sets the file prefix through setFilePrefix(String).
	 */
	final void setInternalFilePrefix(String prefix)
	{
		// Unlike setInternalAlias, this still goes through the extern guard.
		setFilePrefix(prefix);
	}

	/**
	 * Sets the tip of the object
	 */
	final void setTip(String tip)
	{
		_tip = tip == null ? null : tip.intern();
	}

	/**
	 * Sets the marks of the object
	 */
	final void setMarks(BitSet marks)
	{
		_marks = marks;
	}

	/**
	 * Sets user data
	 */
	void setUserData(Object userData)
	{
		_userData = userData;
	}

	/**
	 * Sets the list of object datas
	 */
	void setDataList(Vector<LyData> datas)
	{
		// A null or empty list leaves no table. If names are duplicated, the later entry wins.
		if (datas == null || datas.isEmpty())
		{
			_datas = null;
		}
		else
		{
			int n = datas.size();
			_datas = new Hashtable<Object, LyData>(n);
			for (int i = 0; i < n; i++)
			{
				LyData data = datas.elementAt(i);
				_datas.put(data.getName(), data);
			}
		}
	}

	/**
	 * Turns a clone of this object into its template when the application is edited,
	 * and detaches this object from its parent.
	 * @return this object
	 */
	protected LyObjectInfo cloneAsTemplate()
	{
		if (!isIncluded())
		{
			throw new IllegalStateException("Application Engine : can't override internal info " + this);
		}
		// Loads first so the clone carries the full content.
		if (!isLoaded())
		{
			load();
		}
		if (_application.isEdited())
		{
			// The clone becomes the template, and this info keeps its own values.
			_template = (LyObjectInfo) cloneTag();

			// All parts are marked as copied, so initFromTemplate never overwrites this info with
			// values from the new template.
			_initParts = PART_ALL;

			// change as parent old object all tags that have it as parent to replace them by the template
			ArrayList<LyTag> tags = _application.getTags(LyTag.class);
			int n = (tags == null) ? 0 : tags.size();
			for (int i = 0; i < n; i++)
			{
				LyTag tag = tags.get(i);

				// try to replace child
				if (tag.getParent() == this)
				{
					// Children of this info are re-parented to the new template.
					tag._parent = _template;
				}

				// try to change no replicated template
				if (tag instanceof LyObjectInfo)
				{
					LyTag tagTemplate = ((LyObjectInfo) tag).getTemplate();
					if (tagTemplate != null && tagTemplate.getParent() == this)
					{
						// Templates of other infos whose parent was this info move under the new
						// template as well.
						tagTemplate._parent = _template;
					}
				}
			}

			// replaces field info by its template in the parent class info
			if (_parent instanceof LyClassInfo && this instanceof LyFieldInfo)
			{
				LyClassInfo classInfo = (LyClassInfo) _parent;
				LyFieldInfo fieldInfo = (LyFieldInfo) this;
				// The index is read before removal, so the template takes the field's old
				// position.
				int index = classInfo.getIndex(fieldInfo);
				classInfo.removeFieldInfo(fieldInfo);
				classInfo.addFieldInfo((LyFieldInfo) _template, index);
			}
		}
		// Cleared whether or not the application is edited.
		_parent = null;

		return this;
	}
}
