package eu.w4.ae.peer.ldap;

import java.util.ArrayList;

/**
 * A structural object class of the directory schema with its parents (SUP) and its attributes
 * (its own MUST and MAY).
 */
public class LyLdapClassSchema
{
	protected String _name;
	protected String _baseObjectName;
	protected ArrayList<LyLdapClassSchema> _parents = new ArrayList<LyLdapClassSchema>();
	protected ArrayList<LyLdapAttributeSchema> _attributes = new ArrayList<LyLdapAttributeSchema>();
	protected ArrayList<String> _must = new ArrayList<String>();

	public LyLdapClassSchema(String name, String baseObjectName)
	{
		_name = name;
		_baseObjectName = baseObjectName;
	}

	public String getName()
	{
		return _name;
	}

	public ArrayList<LyLdapClassSchema> getParents()
	{
		return _parents;
	}

	public ArrayList<LyLdapAttributeSchema> getAttributes()
	{
		return _attributes;
	}

	/**
	 * True when the class or one of its parents lists attribute as MUST.
	 */
	public boolean isMust(String attribute)
	{
		for (String must : _must)
		{
			if (must.equalsIgnoreCase(attribute))
				return true;
		}
		for (LyLdapClassSchema parent : _parents)
		{
			if (parent.isMust(attribute))
				return true;
		}
		return false;
	}

	/**
	 * The naming attribute of the entries: the first MUST attribute other than objectClass, else
	 * the one of the first parent that has one, else "cn".
	 */
	public String getRdn()
	{
		for (String must : _must)
		{
			if (!must.equalsIgnoreCase("objectClass"))
				return must;
		}
		for (LyLdapClassSchema parent : _parents)
		{
			if (parent.isMust(parent.getRdn()))
				return parent.getRdn();
		}
		return "cn";
	}

	/**
	 * The distinguished name of an entry, with {0} for its naming value, e.g.
	 * "cn={0},dc=example,dc=org".
	 */
	public String getFdnFormat()
	{
		String rdn = getRdn() + "={0}";
		return _baseObjectName == null || _baseObjectName.length() == 0 ? rdn : rdn + "," + _baseObjectName;
	}

	/**
	 * The auxiliary classes allowed on the entries. The schema read over JNDI does not link
	 * structural and auxiliary classes (DIT content rules are not read), so there is none.
	 */
	public String getAuxiliaryClass()
	{
		return null;
	}
}
