/*
 * Stand-in (not the real store server): the users that the stand-in store server's user service keeps in memory.
 */
package eu.w4.store.standin;

import eu.w4.store.client.LanguageIdentifier;
import eu.w4.store.client.User;
import eu.w4.store.client.UserIdentifier;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class StandInUser implements User, Serializable
{
	private static final long serialVersionUID = 1L;

	private UserIdentifier _identifier;

	private LanguageIdentifier _languageIdentifier;

	private Map<String, Object> _attributes = new HashMap<String, Object>();

	private Map<String, Object> _internalProperties = new HashMap<String, Object>();

	public UserIdentifier getIdentifier()
	{
		return _identifier;
	}

	public void setIdentifier(UserIdentifier identifier)
	{
		_identifier = identifier;
	}

	public LanguageIdentifier getLanguageIdentifier()
	{
		return _languageIdentifier;
	}

	public void setLanguageIdentifier(LanguageIdentifier languageIdentifier)
	{
		_languageIdentifier = languageIdentifier;
	}

	public Map<String, Object> getAttributes()
	{
		return _attributes;
	}

	public void setAttributes(Map<String, Object> attributes)
	{
		_attributes = attributes;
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
