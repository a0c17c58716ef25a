/*
 * Stand-in (not the real store server): the aspect identifiers that the stand-in store server's items carry.
 */
package eu.w4.store.standin;

import eu.w4.store.client.AspectIdentifier;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class StandInAspectIdentifier implements AspectIdentifier, Serializable
{
	private static final long serialVersionUID = 1L;

	private Long _id;

	private String _prefix;

	private String _name;

	private Map<String, Object> _internalProperties = new HashMap<String, Object>();

	public StandInAspectIdentifier(String prefix, String name)
	{
		_prefix = prefix;
		_name = name;
	}

	public Long getId()
	{
		return _id;
	}

	public void setId(long id)
	{
		_id = id;
	}

	public String getPrefix()
	{
		return _prefix;
	}

	public void setPrefix(String prefix)
	{
		_prefix = prefix;
	}

	public String getName()
	{
		return _name;
	}

	public void setName(String name)
	{
		_name = name;
	}

	/**
	 * Prefix, a colon, then the name ("w4:solution").
	 */
	public String toPrintableName()
	{
		return _prefix + ":" + _name;
	}

	public Map<String, Object> getInternalProperties()
	{
		return _internalProperties;
	}

	public void setInternalProperties(Map<String, Object> internalProperties)
	{
		_internalProperties = internalProperties;
	}
}
