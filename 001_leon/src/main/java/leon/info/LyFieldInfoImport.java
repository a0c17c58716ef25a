package leon.info;

import leon.data.LyNumberValue;
import leon.data.LyObjectList;
import leon.data.LyRelationValue;

/**
 * Definition of an imported value (used in the definition of an {@link LyImportedFieldInfo}).
 */
public class LyFieldInfoImport extends LyTag
{
	public static final String __VERSION = "$Id: LyFieldInfoImport.java 28422 2010-11-03 12:03:38Z user1 $"; //$NON-NLS-1$

	// ---------------------------------------------------------------------
	//  Private data
	// ---------------------------------------------------------------------

	LyRelationFieldInfo	_relation;
	LyClassInfo			_classInfo;
	LyFilter			_filter;
	LyFieldInfo			_fieldInfo;

	// ---------------------------------------------------------------------
	//  Protected constructors
	// ---------------------------------------------------------------------

	LyFieldInfoImport(	)
	{
		_relation	= null;
		_classInfo	= null;
		_filter		= null;
		_fieldInfo	= null;
	}

	/**
	 * Constructs a field info import.
	 * <p>
	 * The <dfn>relation</dfn>, specifies the relation used to access objects. The
	 * <dfn>class info</dfn> specifies the type of object to access. The object must belong
	 * to the target of the relation of target of the relation class info if specified. The
	 * <dfn>filter</dfn> specifies additional filtering to apply to the list of accessed
	 * objects. The filter must be consistent with target informations (relation and class
	 * info). The <dfn>field info</dfn> specifies the type of information to access in the
	 * objects to build the returned value. It must be a field of the target of the relation
	 * or class info if specified.
	 * <p>
	 * @param relation The relation used to access the data
	 * @param classInfo the class info used as a filter of the relation target
	 *               or <code>null</code>
	 * @param filter the is the query used as a filter for the access (may be
	 *					<code>null</code>)
	 * @param fieldInfo a field of the class info to get from the accessed objects
	 */
	LyFieldInfoImport(	LyRelationFieldInfo	relation,
						LyClassInfo			classInfo,
						LyFilter			filter,
						LyFieldInfo			fieldInfo )
	{
		_relation	= relation;
		_classInfo	= classInfo;
		_filter		= filter;
		_fieldInfo	= fieldInfo;
	}

	public LyRelationFieldInfo getRelation()
	{
		return _relation;
	}
	
	public LyClassInfo getClassInfo()
	{
		// Fills in the class info from the relation when none was set and the relation has exactly
		// one class info. The result is stored, so a later setRelation does not clear it.
		if( _classInfo == null && _relation != null && _relation.getClassInfoCount() == 1 )
			_classInfo = _relation.getClassInfo( 0 );
		
		return _classInfo;
	}

	public LyFilter getFilter()
	{
		return _filter;
	}

	public LyFieldInfo getFieldInfo()
	{
		return _fieldInfo;
	}

	// ---------------------------------------------------------------------
	//  Protected setters
	// ---------------------------------------------------------------------

	void setRelation( LyRelationFieldInfo relation )
	{
		_relation = relation;
	}
	
	void setClassInfo( LyClassInfo classInfo )
	{
		_classInfo = classInfo;
	}

	void setFilter( LyFilter filter )
	{
		_filter = filter;
	}

	void setFieldInfo( LyFieldInfo fieldInfo )
	{
		_fieldInfo = fieldInfo;
	}

	// ---------------------------------------------------------------------
	//  Internal functions
	// ---------------------------------------------------------------------

	/**
	 * Checks if the value definition in coherent with the field descriptor.
	 */
	void check( LyClassInfo classInfo, LyFieldInfo fieldInfo )
	{
		// The relation and the field must belong to the same object
		if( !classInfo.contains( _relation ) )
		{
			throw new IllegalStateException(
					"BF AppEngine : invalid import relation " + _relation + //$NON-NLS-1$
					" for field " + fieldInfo + //$NON-NLS-1$
					" in class " + classInfo + //$NON-NLS-1$
					", field and relation must belong to the same class info" //$NON-NLS-1$
			);
		}
		
		// Uses getClassInfo, so a relation with a single class info supplies the class without one
		// being set. The import class is null when the relation has several class infos and none
		// was set, and that case is rejected below.
		LyClassInfo importClassInfo = getClassInfo();

		// The imported field must be a field of the target class info
		if( importClassInfo == null || !importClassInfo.contains( _fieldInfo ) )
		{
			throw new IllegalStateException(
					"BF AppEngine : invalid imported field " + _fieldInfo + //$NON-NLS-1$
					" for field " + fieldInfo + //$NON-NLS-1$
					" in class " + classInfo + //$NON-NLS-1$
					", the field is not a field of class info " + importClassInfo //$NON-NLS-1$
			);
		}

		// The imported field and the field must be of the same type
		if( fieldInfo.getClass() != _fieldInfo.getClass() &&
			!( fieldInfo instanceof LyNumberFieldInfo ) )
		{
			// Number fields may import a field of another type, because getImportValue then
			// returns the count of accessed objects.
			throw new IllegalStateException(
					"BF AppEngine : invalid imported field " + _fieldInfo + //$NON-NLS-1$
					" for field " + fieldInfo + //$NON-NLS-1$
					" in class " + classInfo + //$NON-NLS-1$
					", the field and the imported field must be of the same type" //$NON-NLS-1$
			);
		}
	}

	/**
	 *  Get the value of the imported fieldInfo.
	 * <p>
	 *  The accessed objects are filtered by the class info and the filter if any.
	 *  <ul>
	 *     <li>If 0 elements are accessed, the returned value is <code>null</code>.
	 *     <li>If the field is a number field of another type than the imported
	 *         field, the number of accessed objects is returned.
	 *     <li>If 1 element is accessed, the value corresponding to the imported field
	 *         is returned.
	 *     <li>Else , the 'compute' function of the imported field is called on the
	 *         accessed objects to get the value of the imported field 
	 *  </ul>
	 *  
	 */
	public Object getImportValue( 	LyFieldInfo					fieldInfo,
									LyRelationValue           	relationValue )
	{
		// The import must be the exact instance held by the field; an equal import of another
		// field is rejected.
		if( fieldInfo.getImport() != this )
		{
			throw new IllegalArgumentException( 
				"BF AppEngine : the current import is not the one of the given fieldInfo " + fieldInfo
			);
		}

		LyRelationFieldInfo relation = getRelation();

		if( relationValue == null )
			return null;

		// The value may belong to the import's relation or to a relation inheriting from it. The
		// cast assumes the value's field info is a relation field info.
		if( relationValue.getFieldInfo() != relation &&
			!( (LyRelationFieldInfo)relationValue.getFieldInfo() ).inheritsFrom( relation ) )
		{
			throw new IllegalArgumentException( 
					"BF AppEngine : the relation of the given value " + relationValue.getFieldInfo() +
					" doesn't correspond to the one of the import " + relation
			);
		}
		
		Object value = relationValue.getValue();
		if( value == null )
			return null;

		LyObjectList objects = relation.getObjects( value );
		if( objects == null || objects.getSize() == 0 )
			return null;

		LyClassInfo importClass = getClassInfo();
		LyFilter	filter    = getFilter();

		// The list is only narrowed when a class or a filter is set. Narrowing can empty it, which
		// also gives null.
		if( importClass != null || filter != null )
		{
			objects = objects.getList( null, importClass, filter );
			if( objects == null || objects.getSize() == 0 )
				return null;
		}

		LyFieldInfo importedFieldInfo = getFieldInfo();

		// Handles conversions
		if( importedFieldInfo.getClass() != fieldInfo.getClass() &&
			fieldInfo instanceof LyNumberFieldInfo )
		{
			// The count conversion comes before the single-object case. For example, 3 accessed
			// objects give 3, and 1 object gives 1 rather than that object's value.
			LyNumberValue numberValue = new LyNumberValue( 
				(LyNumberFieldInfo)fieldInfo,
				objects.getSize()
			);

			return numberValue.getValue();
		}

		Object importValue;
		// One object is read directly; several are combined by the imported field's compute.
		if( objects.getSize() == 1 )
			importValue = objects.getObject( 0 ).getValue( importedFieldInfo );
		else
			importValue = importedFieldInfo.compute( objects, true );

		return importValue;
	}
}
