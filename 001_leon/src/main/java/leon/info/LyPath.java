package leon.info;

import leon.app.LyDataSession;
import leon.data.LyClassWorkSpace;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.data.LySimpleObjectList;
import leon.misc.LyEnvironment;

/**
 * Route leading to a target class, optionally to a target field or label
 */
public class LyPath extends LyRoute
{
	// IFJAVA
	public static final String __VERSION = "$Id: LyPath.java 33186 2011-11-17 11:02:46Z devuser $";
	// FIXJAVA

	/**
	 * Field target of the path
	 */
	LyFieldInfo _targetFieldInfo;

	/**
	 * Source class of the path
	 */
	LyClassInfo _sourceClassInfo;

	/**
	 * Label used to display path targets if any
	 */
	LyInfoLabel _fieldLabel;

	/**
	 * Protected empty constructor
	 */
	protected LyPath(String id)
	{
		this(id, (LyClassInfo) null, null, null, null);
	}

	/**
	 * Constructor used only for 1-step path.
	 * @param id id of the path
	 * @param target target class
	 * @param classInfo source class
	 * @param fieldInfo target field
	 */
	public LyPath(String id, LyClassInfo target, LyClassInfo classInfo, LyFieldInfo fieldInfo)
	{
		this(id, target, classInfo, fieldInfo, null);
	}

	/**
	 * Constructor used only for 1-step path.
	 * @param id id of the path
	 * @param target target class
	 * @param classInfo source class
	 * @param fieldInfo target field
	 * @param fieldLabel target label
	 */
	public LyPath(String id, LyClassInfo target, LyClassInfo classInfo, LyFieldInfo fieldInfo, LyInfoLabel fieldLabel)
	{
		super(id, target, null);
		_sourceClassInfo = classInfo;
		_targetFieldInfo = fieldInfo;
		_fieldLabel = fieldLabel;
	}

	/**
	 * Checks integrity and set target var.
	 * @param source source class info of the path
	 */
	@Override
	void check(LyClassInfo source)
	{
		// A source class set on the path overrides the argument.
		if (_sourceClassInfo != null)
		{
			source = _sourceClassInfo;
		}
		// Infers the target from the last step. _steps must not be empty here, or elementAt(-1)
		// throws.
		if (_target == null && _steps != null)
		{
			int n = _steps.size();
			LyStep step = _steps.elementAt(n - 1);
			_target = step.getTarget();
		}
		// With no steps and no explicit target, the path targets its source.
		if (_target == null && source != null)
		{
			_target = source;
		}
		// Route checks run only when a source is known, so check() with no _sourceClassInfo skips
		// them.
		if (source != null)
		{
			super.check(source);
		}
		if (_target == null)
		{
			throw new IllegalArgumentException("BF AppEngine : target must be declared for path " + this);
		}
		if (_targetFieldInfo != null)
		{
			if (!_target.contains(_targetFieldInfo))
			{
				throw new IllegalArgumentException("BF AppEngine : target fieldInfo " + _targetFieldInfo + " must be declared on target classInfo " + _target + " on path " + this);
			}
		}
		// The label is validated only when a target field is set.
		if (_targetFieldInfo != null && _fieldLabel != null)
		{
			if (!_targetFieldInfo.hasLabel(_fieldLabel))
			{
				throw new IllegalArgumentException("BF AppEngine : invalid label " + _fieldLabel + ", you can only use a label declared on target field " + _targetFieldInfo);
			}
		}
	}

	public void check()
	{
		check(null);
	}

	/**
	 * Returns target field info, null if not applicable
	 */
	public final LyFieldInfo getTargetFieldInfo()
	{
		return _targetFieldInfo;
	}

	/**
	 * Returns source class info, null if not applicable
	 */
	public final LyClassInfo getSourceClassInfo()
	{
		return _sourceClassInfo;
	}

	/**
	 * Returns the label used for path
	 */
	public final LyInfoLabel getFieldLabel()
	{
		return _fieldLabel;
	}

	/**
	 * Gets a string representation of targets of the path starting from a given object.
	 * If a field label is set, it is used to display each target.
	 * Else if targetFieldInfo is not null, the values contained in the target field are returned.
	 * Else the names of the targets are returned.
	 *
	 * @param object object used as current object
	 * @param unit the unit for localizing number values (<b>null</b> means <b>default unit</b>).
	 * @return string representation of target values or null if the list is empty
	 * @see #getString(LyObjectList, LyUnit)
	 */
	public String getString(LyObject object, LyUnit unit)
	{
		LySimpleObjectList list = new LySimpleObjectList(object);
		return getString(list, unit);
	}

	/**
	 * @see #getString(LyObject, LyUnit)
	 */
	public String getString(LyClassInfo classInfo, LyUnit unit)
	{
		LyDataSession session = _application.getCurrentSession();
		LyObjectList list = new LyClassWorkSpace(session, classInfo, false);
		return getString(list, unit);
	}

	String getString(LyObjectList list, LyUnit unit)
	{
		// An empty or null input gives null, while a non-empty input with no targets gives an
		// empty string.
		if (list == null || list.getSize() == 0)
		{
			return null;
		}
		LyDataSession session = _application.getCurrentSession();
		LyObjectList targets = null;
		// Without steps, the targets are the list's own objects of the target class.
		if (_steps == null || _steps.size() == 0)
		{
			targets = list.getList(session, _target);
		}
		else
		{
			LyClassInfo classInfo = _sourceClassInfo;
			if (classInfo == null)
			{
				// Uses the first class of the list as source. When it is already the target, no
				// traversal is needed.
				classInfo = list.getClasses().getInfo(0);
				if (classInfo == _target)
				{
					targets = list.getList(session, classInfo);
				}
			}
			if (targets == null)
			{
				targets = list.getList(session, classInfo, this, false);
			}
		}
		int n = targets == null ? 0 : targets.getSize();
		StringBuffer buffer = new StringBuffer();
		LyEnvironment environment = getEnvironment();
		for (int i = 0; i < n; i++)
		{
			if (i > 0)
			{
				buffer.append(' ');
			}
			LyObject target = targets.getObject(i);
			if (_fieldLabel != null)
			{
				buffer.append(_fieldLabel.getString(target));
				// A label takes precedence over the field value and the object name.
				continue;
			}
			else if (_targetFieldInfo != null)
			{
				Object value = target.getValue(_targetFieldInfo);
				// A null value appends nothing, but the separator is still written. For values A,
				// null, B the result is "A  B", with two spaces.
				if (value != null)
				{
					// Converted into the requested unit before being turned into a name.
					value = _targetFieldInfo.convertFromFieldUnit(value, unit);
					String name = _targetFieldInfo.toName(value);
					// && binds tighter than ||, so choice fields are always translated, and number
					// fields only when they have a field unit.
					if (_targetFieldInfo instanceof LyChoiceFieldInfo || _targetFieldInfo instanceof LyNumberFieldInfo && (((LyNumberFieldInfo) _targetFieldInfo).getFieldUnit() != null))
					{
						name = environment.translate(name);
					}
					buffer.append(name);
				}
			}
			else
			{
				buffer.append(target.getName());
			}
		}
		return buffer.toString();
	}

	/**
	 * Updates source classInfo attribute
	 */
	void setSourceClassInfo(LyClassInfo classInfo)
	{
		_sourceClassInfo = classInfo;
	}

	/**
	 * Updates target fieldInfo attribute
	 */
	void setTargetFieldInfo(LyFieldInfo fieldInfo)
	{
		_targetFieldInfo = fieldInfo;
	}

	/**
	 * Updates field label attribute
	 */
	void setFieldLabel(LyInfoLabel fieldLabel)
	{
		_fieldLabel = fieldLabel;
	}

	/**
	 * Adds a step
	 * @param target target class info of the step
	 * @param relations linked fields
	 * @param filter filter of the step
	 * @param reverse indicates if the relations are followed in reverse
	 */
	public void addStep(LyClassInfo target, LyInfoList<LyFieldInfo> relations, LyFilter filter, boolean reverse)
	{
		LyStep step = new LyStep(target, relations, filter, reverse);
		addStep(step);
	}

}
