package leon.info;

/**
 * An object that defines a step in a relation definition. A step (see {@link LyRelationInfo relation}) stands for a part of the relation
 * between two classes. Each step has a target and a list of field infos that represents the relations to use for that step. The unused fields
 * of the step are used to navigate between objects of the relation without explicitely using them. For example, in the highly amazing relation :
 * "{@link leon.info.directory.LxGroup LxGroup}.contacts.{@link leon.info.directory.LxUser LxUser}.customers.{@link leon.info.directory.LxClient LxClient}
 * .contacts.{@link leon.info.directory.LxUser LxUser}.groups.{@link leon.info.directory.LxGroup LxGroup}" the relation ends with the users who
 * have links with the group ! Not very useful...<br>
 * Such a step can be either direct (from source class to target class) or reverse. For example, in the relation source.f1.target, if the relation
 * comes from source class to target class, the step is direct, in the other case, it is reverse. In this example, f1 must not belong to source 
 * class.
 */
public final class LyStep extends LyInfo
{
	/** CVS identification des sources */
	public final static String __VERSION = "$Id: LyStep.java 28422 2010-11-03 12:03:38Z jdoe $";

	/** The target class of this step */
	protected LyClassInfo _target;
	/** The relations used for this step, it contains either LyFieldInfos or LyArrayFieldInfos */
	protected LyInfoList<LyFieldInfo> _relations;
	/** True if the relation must be reversed, false if not */
	protected boolean _reverse;
	/** Filter for the objects of the relation */
	protected LyFilter _filter;

	/**
	 * Constructs an empty step.
	 */
	LyStep()
	{
	}

	/**
	 * Constructs a new relation step.
	 *
	 * @param id       The step's id.
	 * @param target   The target class of the step.
	 * @param relations The relations for the step.
	 * @param filter   The filter to apply to the relation's objects.
	 * @param reverse  true if the relation of the step are in reversed way, false if not.
	 * @throws IllegalArgumentException if target or relations are null or if relation is empty.
	 */
	LyStep(String id, LyClassInfo target, LyInfoList<LyFieldInfo> relations, LyFilter filter, boolean reverse)
	{
		super(id);
		// The target and a non-empty relation list are required. The filter and the id may be
		// null.
		if (target == null)
			throw new IllegalArgumentException("BF AppEngine : target of a step can't be null.");
		if ((relations == null) || (relations.getSize() == 0))
			throw new IllegalArgumentException("BF AppEngine : relations of a step can't be null, nor empty.");
		_target = target;
		// The list is kept as given, not copied, so the caller's later changes to it show in this
		// step. setRelations copies instead.
		_relations = relations;
		_filter = filter;
		_reverse = reverse;
	}
	
	/**
	 * Constructs a new relation step without id.
	 *
	 * @param target   The target class of the step.
	 * @param relations The relations for the step.
	 * @param filter   The filter to apply to the relation's objects.
	 * @param reverse  true if the relation of the step are in reversed way, false if not.
	 * @throws IllegalArgumentException if target or relations are null or if relation is empty.
	 */
	LyStep(LyClassInfo target, LyInfoList<LyFieldInfo> relations, LyFilter filter, boolean reverse)
	{
		this(null, target, relations, filter, reverse);
	}
	
	/**
	 * Constructs a new direct relation step without id.
	 *
	 * @param target   The target class of the step.
	 * @param relations The relations for the step.
	 * @param filter   The filter to apply to the relation's objects.
	 * @throws IllegalArgumentException if target or relations are null or if relation is empty.
	 */
	LyStep(LyClassInfo target, LyInfoList<LyFieldInfo> relations, LyFilter filter)
	{
		this(null, target, relations, filter, false);
	}
	
	/**
	 * Checks the step constistency, verifying that the step target and the relation
	 * are compatible.
	 *
	 * @throws IllegalStateException if the step is invalid.
	 */
	void check(LyClassInfo source)
	{
		// Validates the step against the class it is reached from. It also sets _reverse, so call
		// it before relying on isReverse.
		LyFieldInfo fieldInfo;
		LyRelationFieldInfo relation;
		LyArrayFieldInfo array;
		
		int n = _relations.getSize();
		for (int i = 0; i < n; i++)
		{
			fieldInfo = _relations.getInfo(i);
			// Fields that are neither relation nor array fields are skipped and take no part in
			// the checks or in the direction.
			if (fieldInfo instanceof LyRelationFieldInfo)
				relation = (LyRelationFieldInfo)fieldInfo;
			else if (fieldInfo instanceof LyArrayFieldInfo)
			{
				array = (LyArrayFieldInfo)fieldInfo;
				// An array field wraps another field info, and that wrapped info must be a
				// relation field info for this cast to hold.
				relation = (LyRelationFieldInfo)array.getFieldInfo();
			}
			else
				continue;
			// The relation must refer to the source class or to the target class.
			if (!relation.relatedWith(source) && !relation.relatedWith(_target))
			{
				throw new IllegalStateException
					("BF AppEngine : invalid step " + this
					+ ", relation neither refers to source class"
					+ " (" + source + ") nor to target class (" + _target + ")");
			}
			// Referring to one of the two classes is not enough: the field itself must also be
			// found in the source class or in the target class.
			if ((source.getRealFieldInfo(fieldInfo, false) == null) && 
				(_target.getRealFieldInfo(fieldInfo, false) == null))
			{
				throw new IllegalStateException
					("BF AppEngine : invalid step " + this + 
					", relation is neither contained in source class" + " (" + source + 
					") nor in target class (" + _target + ")");
			}

			if (i == 0)
			{
				// The first relation decides the direction and overwrites the flag given to the
				// constructor. The step is reverse when the field is not contained in the source
				// class, or when its relation does not refer to the target class.
				_reverse = !source.contains(fieldInfo) || !relation.relatedWith(_target);
			}
			else
			{
				// Every later relation must give the same direction as the first one, so a step
				// cannot mix fields owned by the source with fields owned by the target.
				boolean reverse = !source.contains(fieldInfo) || !relation.relatedWith(_target);
				if (reverse != _reverse)
				{
					throw new IllegalStateException("BF AppEngine : invalid step "
						+ this + ", all relations of a step must be owned by the same class");
				}
			}
		}
	}

	/**
	 * Locks this object and its internal relations list.
	 */
	protected void lock()
	{
		// Only the relation list is locked. The target and the filter stay settable through the
		// setters.
		_relations.lock();
	}

	/**
	 * @return The target class of this step.
	 */
	public LyClassInfo getTarget()
	{
		return _target;
	}

	/**
	 * @return The relations of this step.
	 */
	public LyInfoList<LyFieldInfo> getRelations()
	{
		return _relations;
	}

	/**
	 * @return Returns the filter to apply to retrieved objects.
	 */
	public LyFilter getFilter()
	{
		return _filter;
	}

	/**
	 * Tells if the relation must be reversed.
	 *
	 * @return true if the relation must be reversed.
	 */
	public boolean isReverse()
	{
		return _reverse;
	}
	
	/**
	 * Indicates whether the relation of the step is bidirectionnal.
	 */
	boolean isBidirectional()
	{
		// Any filter makes the step one-way, whatever the directions of its fields are.
		if (this.getFilter() != null) return false; 

		LyFieldInfo info;
		LyRelationFieldInfo relation;
		LyArrayFieldInfo array;
		
		// Every relation field must be BOTH. Other fields are ignored, so a step holding no
		// relation field counts as bidirectional.
		int n = _relations.getSize();
		for (int i = 0; i < n; i++)
		{
			info = _relations.getInfo(i);
			if (info instanceof LyRelationFieldInfo)
				relation = (LyRelationFieldInfo)info;
			else if (info instanceof LyArrayFieldInfo)
			{
				array = (LyArrayFieldInfo)info;
				relation = (LyRelationFieldInfo)array.getFieldInfo();
			}
			else
				continue;
			if (relation.getDirection() != LyRelationFieldInfo.Direction.BOTH)
				return false;
		}
		
		return true;
	}

	/**
	 * Dumps this step as a String in the following format :
	 * <pre>{ arl.LyClassInfo : field1, field2 }</pre>
	 *
	 * @return the dumped step.
	 */
	public String dump()
	{
		StringBuffer buffer= new StringBuffer();

		buffer.append("{ ");
		buffer.append(_target);
		if (_reverse)
			buffer.append(", reverse");
		if (_filter != null)
		{
			buffer.append(", ");
			buffer.append(_filter);
		}
		buffer.append(" : ");
		
		int n = _relations.getSize();
		LyFieldInfo info;
		LyArrayFieldInfo array;
		LyRelationFieldInfo relation;
		for (int i = 0; i < n; i++)
		{
			info = _relations.getInfo(i);
			if (i > 0)
				buffer.append(", ");
			// Any field that is not a relation field is read as an array field. For example, a
			// reverse step whose second field is an array dumps as "{ T, reverse : f1, f2[] }".
			if (info instanceof LyRelationFieldInfo)
			{
				array = null;
				relation = (LyRelationFieldInfo)info;
			}
			else
			{
				array = (LyArrayFieldInfo)info;
				relation = (LyRelationFieldInfo)array.getFieldInfo();
			}					
			buffer.append(relation.toString());
			if (array != null)
				buffer.append("[]");
		}
		
		buffer.append(" }");
		return buffer.toString();
	}
	
	/**
	 * Sets the filter.
	 * 
	 * @param filter The filter to set.
	 */
	protected void setFilter(LyFilter filter)
	{
		_filter = filter;
	}

	/**
	 * Sets the target.
	 * 
	 * @param target The target to set.
	 */
	protected void setTarget(LyClassInfo target)
	{
		_target = target;
	}

	/**
	 * Sets the relations.
	 * 
	 * @param relations The relations to set.
	 */
	protected void setRelations(LyInfoList<LyFieldInfo> relations)
	{
		// The list is copied, so the caller's list stays independent. Null is accepted here,
		// although the constructors reject it.
		if (relations == null)
			_relations = null;
		else
			_relations = new LyInfoList<LyFieldInfo>(relations);
	}
}
