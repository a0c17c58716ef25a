package eu.w4.ae.peer.ldap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.naming.NameClassPair;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;

/**
 * Reads the object classes and attribute types of a directory's schema through JNDI.
 */
public class LyLdapMetaData
{
	protected LyLdapConnection _connection;
	protected List<String> _ignoredAttributes;
	protected Map<String, LyLdapClassSchema> _classes = new HashMap<String, LyLdapClassSchema>();

	/**
	 * @param connection the directory connection
	 * @param ignoredAttributes the attributes left out of the classes, or null for none
	 */
	public LyLdapMetaData(LyLdapConnection connection, ArrayList<String> ignoredAttributes)
	{
		_connection = connection;
		_ignoredAttributes = ignoredAttributes == null ? new ArrayList<String>() : ignoredAttributes;
	}

	/**
	 * The structural object classes (neither ABSTRACT nor AUXILIARY) whose name starts with one
	 * of prefixes; all of them when prefixes is null or empty. A schema that cannot be read
	 * gives an empty list, with the error set on the connection.
	 */
	public ArrayList<LyLdapClassSchema> getStructuralClasses(String[] prefixes)
	{
		ArrayList<LyLdapClassSchema> result = new ArrayList<LyLdapClassSchema>();
		try
		{
			DirContext schema = _connection.getContext().getSchema("");
			try
			{
				NamingEnumeration<NameClassPair> names = schema.list("ClassDefinition");
				try
				{
					while (names.hasMore())
					{
						String name = names.next().getName();
						Attributes definition = schema.getAttributes("ClassDefinition/" + name);
						if (definition.get("ABSTRACT") != null || definition.get("AUXILIARY") != null)
							continue;
						if (!hasPrefix(name, prefixes))
							continue;
						result.add(getClass(schema, name));
					}
				}
				finally
				{
					names.close();
				}
			}
			finally
			{
				schema.close();
			}
		}
		catch (NamingException e)
		{
			_connection.setError(e.getMessage());
		}
		return result;
	}

	protected static boolean hasPrefix(String name, String[] prefixes)
	{
		if (prefixes == null || prefixes.length == 0)
			return true;
		for (String prefix : prefixes)
		{
			if (prefix != null && name.toLowerCase().startsWith(prefix.toLowerCase()))
				return true;
		}
		return false;
	}

	/**
	 * The class name with its parents and attributes, built once per name.
	 */
	protected LyLdapClassSchema getClass(DirContext schema, String name) throws NamingException
	{
		LyLdapClassSchema result = _classes.get(name.toLowerCase());
		if (result != null)
			return result;
		result = new LyLdapClassSchema(name, _connection.getBaseObjectName());
		_classes.put(name.toLowerCase(), result);

		Attributes definition = schema.getAttributes("ClassDefinition/" + name);
		for (String parent : getValues(definition.get("SUP")))
		{
			result._parents.add(getClass(schema, parent));
		}
		for (String must : getValues(definition.get("MUST")))
		{
			result._must.add(must);
			addAttribute(schema, result, must);
		}
		for (String may : getValues(definition.get("MAY")))
		{
			addAttribute(schema, result, may);
		}
		return result;
	}

	protected void addAttribute(DirContext schema, LyLdapClassSchema cls, String name) throws NamingException
	{
		for (String ignored : _ignoredAttributes)
		{
			if (ignored.equalsIgnoreCase(name))
				return;
		}
		Attributes definition = schema.getAttributes("AttributeDefinition/" + name);
		cls._attributes.add(new LyLdapAttributeSchema(name, definition));
	}

	protected static List<String> getValues(Attribute attribute) throws NamingException
	{
		List<String> values = new ArrayList<String>();
		if (attribute != null)
		{
			NamingEnumeration<?> all = attribute.getAll();
			while (all.hasMore())
				values.add(all.next().toString());
		}
		return values;
	}
}
