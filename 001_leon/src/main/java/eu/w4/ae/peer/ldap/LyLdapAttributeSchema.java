package eu.w4.ae.peer.ldap;

import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;

/**
 * An attribute type of the directory schema (RFC 4512 AttributeTypeDescription, as JNDI reads
 * it).
 */
public class LyLdapAttributeSchema
{
	protected String _name;
	protected String _syntax;
	protected boolean _singleValue;
	protected boolean _readOnly;

	/**
	 * @param name the attribute name
	 * @param definition the attributes of its schema definition (NAME, SYNTAX, SINGLE-VALUE,
	 *        NO-USER-MODIFICATION, ...)
	 */
	public LyLdapAttributeSchema(String name, Attributes definition) throws NamingException
	{
		_name = name;
		Attribute syntax = definition.get("SYNTAX");
		if (syntax != null)
		{
			// The syntax may carry a length bound, e.g. "1.3.6.1.4.1.1466.115.121.1.15{32768}".
			String oid = syntax.get().toString();
			int brace = oid.indexOf('{');
			_syntax = brace < 0 ? oid : oid.substring(0, brace);
		}
		_singleValue = isSet(definition.get("SINGLE-VALUE"));
		_readOnly = isSet(definition.get("NO-USER-MODIFICATION"));
	}

	/**
	 * A flag of a schema definition is set when it is present with a value other than "false".
	 */
	protected static boolean isSet(Attribute flag) throws NamingException
	{
		return flag != null && (flag.size() == 0 || !"false".equalsIgnoreCase(String.valueOf(flag.get())));
	}

	public String getName()
	{
		return _name;
	}

	/**
	 * @return the OID of the attribute syntax, or null when the schema gives none
	 */
	public String getSyntax()
	{
		return _syntax;
	}

	public boolean isSingleValue()
	{
		return _singleValue;
	}

	public boolean isReadOnly()
	{
		return _readOnly;
	}
}
