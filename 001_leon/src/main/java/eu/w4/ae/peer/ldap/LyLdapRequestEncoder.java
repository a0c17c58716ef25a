package eu.w4.ae.peer.ldap;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.ModificationItem;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.Rdn;

import leon.data.LyDataSource;
import leon.data.LyField;
import leon.data.LyObjectId;
import leon.data.LyResponse;
import leon.data.LyValue;
import leon.data.LyValueSet;
import leon.info.LyFilter;
import leon.info.LySort;
import leon.info.binding.LyLdapClassBinding;
import leon.peer.LyRequestEncoder;
import leon.peer.util.LyRowObject;
import leon.peer.util.LyTableClass;

/**
 * Encodes the data requests of a class bound to an LDAP location. Its objects are the entries
 * under the location's base having the object classes of the binding (its value, the structural
 * class and its auxiliary classes joined by commas) and matching its class filter; a field's
 * value is the attribute its binding names. An entry is named by the naming attribute (rdn) of the
 * binding, its distinguished name is the binding's format (fdnFormat) with {0} replaced by the
 * value of that attribute. Like the file peers, the sort and filter of a request are left to the
 * engine.
 */
public class LyLdapRequestEncoder extends LyRequestEncoder
{
	/** The form of a date attribute (GeneralizedTime, in UTC). */
	protected static final String DATE_FORMAT = "yyyyMMddHHmmss'Z'";

	public LyLdapRequestEncoder(LyLdapDataProvider provider, LyDataSource dataSource)
	{
		super(provider, dataSource);
	}

	@Override
	public void setResponse(LyResponse response)
	{
		_response = response;
		_response.setSorted(false);
		_response.setFiltered(false);
		_response.setCounted(true);
	}

	@Override
	public boolean getObject(LyObjectId id, Vector<LyField> fields)
	{
		LyField rdn = getRdnField();
		int index = _class.getIdFields().indexOf(rdn);
		LyField key = index < 0 ? _class.getIdFields().elementAt(0) : rdn;
		String filter = "(" + key.getId() + "=" + escapeFilter(id.toStrings()[Math.max(0, index)]) + ")";
		Vector<Object> objects = search(filter, fields);
		if (objects == null)
			return false;
		_dataSource.receiveResponse(_response, LyResponse.Status.COMPLETED, objects.isEmpty() ? null : objects.elementAt(0), null);
		return true;
	}

	@Override
	public boolean getObjects(Vector<LyField> fields, LySort sort, LyFilter filter, int limit)
	{
		Vector<Object> objects = search(null, fields);
		if (objects == null)
			return false;
		for (int i = 0; i < objects.size() && (limit <= 0 || i < limit); i++)
			_dataSource.receiveResponse(_response, LyResponse.Status.RUNNING, objects.elementAt(i), null);
		_dataSource.receiveResponse(_response, LyResponse.Status.COMPLETED, null, null);
		return true;
	}

	@Override
	public boolean getSize(LyFilter filter)
	{
		Vector<Object> objects = search(null, null);
		if (objects == null)
			return false;
		_dataSource.receiveResponse(_response, LyResponse.Status.COMPLETED, Integer.valueOf(objects.size()), null);
		return true;
	}

	/**
	 * Adds the entry of the object, with its object classes and its attributes.
	 */
	@Override
	public boolean createObject(Object object)
	{
		_response.setStatus(LyResponse.Status.RUNNING);
		LyRowObject row = (LyRowObject) object;
		row.validate(null);
		Attributes attributes = new BasicAttributes(true);
		Attribute objectClass = new BasicAttribute("objectClass");
		for (String name : getBinding().getBinding().split(","))
			objectClass.add(name.trim());
		attributes.put(objectClass);
		LyValueSet values = row.getValues();
		for (int i = 0; i < values.getSize(); i++)
		{
			Attribute attribute = toAttribute(values.getFieldValue(i));
			if (attribute.size() > 0)
				attributes.put(attribute);
		}
		LyLdapConnection connection = (LyLdapConnection) _provider.getConnection();
		try
		{
			connection.getContext().createSubcontext(getName(row), attributes).close();
		}
		catch (NamingException e)
		{
			return error(connection, e);
		}
		_provider.releaseConnection(connection);
		_dataSource.receiveResponse(_response, LyResponse.Status.COMPLETED, object, null);
		return true;
	}

	/**
	 * Replaces the attributes of the values changed on the object.
	 */
	@Override
	public boolean setObject(Object object)
	{
		_response.setStatus(LyResponse.Status.RUNNING);
		LyRowObject row = (LyRowObject) object;
		LyValueSet values = row.getNewValues();
		int n = values == null ? 0 : values.getSize();
		ModificationItem[] items = new ModificationItem[n];
		for (int i = 0; i < n; i++)
			items[i] = new ModificationItem(DirContext.REPLACE_ATTRIBUTE, toAttribute(values.getFieldValue(i)));
		LyLdapConnection connection = (LyLdapConnection) _provider.getConnection();
		try
		{
			if (n > 0)
				connection.getContext().modifyAttributes(getName(row), items);
		}
		catch (NamingException e)
		{
			row.cancel();
			return error(connection, e);
		}
		_provider.releaseConnection(connection);
		_dataSource.receiveResponse(_response, LyResponse.Status.COMPLETED, object, row.validate(null));
		return true;
	}

	@Override
	public boolean deleteObject(Object object)
	{
		_response.setStatus(LyResponse.Status.RUNNING);
		LyLdapConnection connection = (LyLdapConnection) _provider.getConnection();
		try
		{
			connection.getContext().destroySubcontext(getName((LyRowObject) object));
		}
		catch (NamingException e)
		{
			return error(connection, e);
		}
		_provider.releaseConnection(connection);
		_dataSource.receiveResponse(_response, LyResponse.Status.COMPLETED, object, null);
		return true;
	}

	/**
	 * The rows of the entries of the class matching the extra filter (or all of them), with the
	 * given fields (or all); null after an error was sent.
	 */
	protected Vector<Object> search(String extraFilter, Vector<LyField> fields)
	{
		_response.setStatus(LyResponse.Status.RUNNING);
		LyTableClass tableClass = (LyTableClass) _class;
		Vector<LyField> columns = (fields == null || fields.isEmpty()) ? tableClass.getFields() : fields;
		StringBuilder filter = new StringBuilder("(&");
		for (String name : getBinding().getBinding().split(","))
			filter.append("(objectClass=").append(escapeFilter(name.trim())).append(')');
		String classFilter = getBinding().getClassFilter();
		if (classFilter != null && classFilter.length() > 0)
			filter.append(classFilter.startsWith("(") ? classFilter : "(" + classFilter + ")");
		if (extraFilter != null)
			filter.append(extraFilter);
		filter.append(')');
		String[] names = new String[columns.size()];
		for (int i = 0; i < names.length; i++)
			names[i] = columns.elementAt(i).getId();
		SearchControls controls = new SearchControls();
		controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
		controls.setReturningAttributes(names);

		LyLdapConnection connection = (LyLdapConnection) _provider.getConnection();
		Vector<Object> objects = new Vector<Object>();
		try
		{
			String base = ((LyLdapDataProvider) _provider).getBaseObjectName();
			NamingEnumeration<SearchResult> results = connection.getContext().search(base == null ? "" : base,
					filter.toString(), controls);
			while (results.hasMore())
			{
				Attributes attributes = results.next().getAttributes();
				LyValueSet values = new LyValueSet();
				for (LyField column : columns)
					values.addValue(column, fromAttribute(column, attributes.get(column.getId())));
				LyRowObject row = new LyRowObject(tableClass, values);
				row.validate(null);
				objects.addElement(row);
			}
			results.close();
		}
		catch (NamingException e)
		{
			error(connection, e);
			return null;
		}
		_provider.releaseConnection(connection);
		return objects;
	}

	/**
	 * The attribute of a value: a date as GeneralizedTime, an array as several values.
	 */
	protected Attribute toAttribute(LyValue value)
	{
		Attribute attribute = new BasicAttribute(value.getField().getId());
		Object val = value.getValue();
		Object[] vals = (val instanceof Object[]) ? (Object[]) val : new Object[] {val};
		for (Object v : vals)
		{
			if (v instanceof Date)
				attribute.add(dateFormat().format((Date) v));
			else if (v instanceof byte[])
				attribute.add(v);
			else if (v != null)
				attribute.add(v.toString());
		}
		return attribute;
	}

	/**
	 * The value of an attribute in the value class of its field; null for an absent attribute.
	 */
	protected Object fromAttribute(LyField field, Attribute attribute) throws NamingException
	{
		Class<?> valueClass = field.getValueClass();
		if (attribute == null || attribute.size() == 0)
			return null;
		if (valueClass.isArray() && valueClass != byte[].class)
		{
			String[] values = new String[attribute.size()];
			for (int i = 0; i < values.length; i++)
				values[i] = attribute.get(i).toString();
			return values;
		}
		Object value = attribute.get();
		if (!(value instanceof String))
			return value;
		String str = (String) value;
		if (valueClass == Date.class)
		{
			try
			{
				return dateFormat().parse(str);
			}
			catch (ParseException e)
			{
				throw new NamingException("invalid date " + str + " of attribute " + field.getId());
			}
		}
		try
		{
			if (valueClass == Integer.class)
				return Integer.valueOf(str);
			else if (valueClass == Long.class)
				return Long.valueOf(str);
			else if (valueClass == Short.class)
				return Short.valueOf(str);
			else if (valueClass == Double.class)
				return Double.valueOf(str);
			else if (valueClass == Float.class)
				return Float.valueOf(str);
		}
		catch (NumberFormatException e)
		{
			throw new NamingException("invalid number " + str + " of attribute " + field.getId());
		}
		return str;
	}

	/**
	 * The distinguished name of the entry of a row: the binding's format with the value of its
	 * naming attribute, else that attribute under the location's base.
	 */
	protected String getName(LyRowObject row)
	{
		LyField rdn = getRdnField();
		String value = Rdn.escapeValue(_class.getValue(row, rdn).toString());
		String format = getBinding().getFdnFormat();
		if (format != null && format.length() > 0)
			return getEnvironment().getString().expand(format).replace("{0}", value);
		String base = ((LyLdapDataProvider) _provider).getBaseObjectName();
		return rdn.getId() + "=" + value + (base == null || base.length() == 0 ? "" : "," + base);
	}

	/**
	 * The field of the naming attribute of the binding, else the first id field.
	 */
	protected LyField getRdnField()
	{
		String rdn = getBinding().getRdn();
		LyField field = (rdn == null) ? null : _class.getField(rdn);
		return field != null ? field : _class.getIdFields().elementAt(0);
	}

	protected LyLdapClassBinding getBinding()
	{
		return ((LyLdapDataProvider) _provider).getLdapBinding(_class);
	}

	protected static SimpleDateFormat dateFormat()
	{
		SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format;
	}

	/**
	 * Escapes the characters of a value that are special in a search filter (RFC 4515).
	 */
	protected static String escapeFilter(String value)
	{
		StringBuilder sb = new StringBuilder();
		for (char c : value.toCharArray())
		{
			if (c == '*' || c == '(' || c == ')' || c == '\\' || c == 0)
				sb.append('\\').append(String.format("%02x", (int) c));
			else
				sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * Sends the error of the directory and gives the connection back.
	 */
	protected boolean error(LyLdapConnection connection, NamingException e)
	{
		getEnvironment().writeException(e);
		_provider.releaseConnection(connection);
		_response.setError(e.getMessage());
		_dataSource.receiveResponse(_response, LyResponse.Status.ERROR, null, null);
		return false;
	}
}
