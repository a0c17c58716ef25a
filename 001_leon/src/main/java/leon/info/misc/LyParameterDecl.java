/*
 * Describes one named parameter: its kind, whether it is required and an optional domain string,
 * with each kind mapped to the Java class its values take. Name and domain are interned when set,
 * so equals can compare them by reference along with the enum and the flag. A null kind falls back
 * to STRING.
 */
package leon.info.misc;

import leon.info.LyAction;
import leon.info.LyBitSet;
import leon.info.LyChartInfo;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyInfoList;
import leon.info.LySort;
import leon.info.LyTag;

public class LyParameterDecl
	extends LyTag
{

	public static final String __VERSION = "$Id: LyParameterDecl.java 34729 2012-03-16 07:48:27Z jdoe $";

	/**
	 * Each kind carries the class returned by getValueClass; every kind from STRING through
	 * CHOICES maps to String.
	 */
	public static enum Type
	{
		A_MARKS(LyBitSet.class),
		F_MARKS(LyBitSet.class),
		FILTER(LyFilter.class),
		SORT(LySort.class),
		CLASS(LyClassInfo.class),
		FIELD(LyFieldInfo.class),
		ACTION(LyAction.class),
		CHART(LyChartInfo.class),
		INFOS(LyInfoList.class),
		STRING(String.class),
		FILE(String.class),
		NUMBER(String.class),
		CHOICE(String.class),
		BOOLEAN(String.class),
		CHOICES(String.class);

		Class<?> _typeClass;

		Type(Class<?> typeClass)
		{
			_typeClass = typeClass;
		}

		Class<?> getTypeClass()
		{
			return _typeClass;
		}

	}

	protected String  _name;
	protected Type	_type;
	protected boolean	_required;
	protected String	_domain;

	public LyParameterDecl(String name)
	{
		// Gives a STRING parameter that is not required and has no domain.
		this(name, null, false, null);
	}

	public LyParameterDecl(String name, Type type, boolean required,
			String domain)
	{
		setName(name);
		setType(type);
		setRequired(required);
		setDomain(domain);
	}

	public String getName()
	{
		return _name;
	}

	public Type getType()
	{
		return _type;
	}

	public boolean isRequired()
	{
		return _required;
	}

	public Class<?> getValueClass()
	{
		return _type.getTypeClass();
	}

	public String getDomain()
	{
		return _domain;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (!(obj instanceof LyParameterDecl))
			return false;
		return equals((LyParameterDecl) obj);
	}

	public boolean equals(LyParameterDecl decl)
	{
		// The reference checks on name and domain match equal text only because both setters
		// intern it; a null argument gives false.
		if (decl == null || _name != decl._name || _type != decl._type
				|| _required != decl._required || _domain != decl._domain)
			return false;
		return true;
	}

	protected void setName(String name)
	{
		_name = name == null ? null : name.intern();
	}

	protected void setType(Type type)
	{
		_type = type == null ? Type.STRING : type;
	}

	protected void setRequired(boolean required)
	{
		_required = required;
	}

	protected void setDomain(String domain)
	{
		_domain = domain == null ? null : domain.intern();
	}

}
