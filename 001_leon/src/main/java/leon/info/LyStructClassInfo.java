package leon.info;

/**
 * A class info for struct fields.
 * This class is package visibility, since declaration by the developer of a class or a field with this class
 * as super class is not correct. Furthermore, calling methods on these classes is a non-sense if it is not
 * done through the struct of which the class is the implicit class.
 * As this class is the class info of a struct, the root class does not automatically belongs
 * to the struct constructed from this class.
 *
 */
class LyStructClassInfo extends LyClassInfo
{
	/** The field for which this class info is implicitly build */
	protected LyStructFieldInfo _structFieldInfo;
	
	/**
	 * Construct a class info for the struct field given.
	 *
	 * @param structFieldInfo	The field for which this class info is implicitly build
	 * @param superClass	The super class info of this class info
	 * @param template		The template class info of this class info
	 * @param javaName		The java name of the class info
	 * @param abstractClass	true if the class is abstract
	 */
	LyStructClassInfo(LyStructFieldInfo structFieldInfo, LyClassInfo superClass, LyClassInfo template, String javaName, boolean abstractClass)
	{
		// The id is derived from the struct field's id, so a field "address" gives
		// "__address.structClass", one implicit class per struct field.
		super("__" + structFieldInfo.getId() + ".structClass", superClass, template, javaName, null, abstractClass, false, null);
		_structFieldInfo = structFieldInfo;
		// Parent and application come from the struct field, which ties this class info to that
		// field.
		setParent(structFieldInfo);
		setApplication(structFieldInfo._application);
	}
	
	/*
	 * @see leon.info.LyClassInfo#fromStruct()
	 */
	public boolean fromStruct()
	{
		// Always true for this type, which marks it as the implicit class of a struct.
		return true;
	}
}
