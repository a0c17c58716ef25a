/*
 * Stand-in (not the real store server): the user identifiers that the stand-in store server hands out.
 */
package eu.w4.store.standin;

import eu.w4.store.client.UserIdentifier;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class StandInUserIdentifier implements UserIdentifier, Serializable
{
	private static final long serialVersionUID = 1L;

	private Long _id;

	private String _name;

	private Map<String, Object> _internalProperties = new HashMap<String, Object>();

	public StandInUserIdentifier(long id, String name)
	{
		_id = id;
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

	public String getName()
	{
		return _name;
	}

	public void setName(String name)
	{
		_name = name;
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
