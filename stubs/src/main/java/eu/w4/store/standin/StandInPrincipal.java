/*
 * Stand-in (not the real store server): the session principal that the stand-in store server's
 * authentication service returns on login.
 */
package eu.w4.store.standin;

import eu.w4.store.client.StorePrincipal;
import eu.w4.store.client.UserIdentifier;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Session of one login: each instance gets a random UUID as its id, its name is the user
 * identifier's name, and isAuthenticated always returns the opposite of isAnonymous.
 */
public class StandInPrincipal implements StorePrincipal, Serializable
{
	private static final long serialVersionUID = 1L;

	/** Session id, a new one on each login */
	private final String _id = UUID.randomUUID().toString();

	private final UserIdentifier _userIdentifier;

	private final boolean _anonymous;

	private Locale _locale = Locale.getDefault();

	private Map<String, Object> _internalProperties = new HashMap<String, Object>();

	public StandInPrincipal(UserIdentifier userIdentifier, boolean anonymous)
	{
		_userIdentifier = userIdentifier;
		_anonymous = anonymous;
	}

	public String getId()
	{
		return _id;
	}

	public String getName()
	{
		return _userIdentifier.getName();
	}

	public UserIdentifier getUserIdentifier()
	{
		return _userIdentifier;
	}

	public Locale getLocale()
	{
		return _locale;
	}

	public void setLocale(Locale locale)
	{
		_locale = locale;
	}

	public boolean isAuthenticated()
	{
		return !_anonymous;
	}

	public boolean isAnonymous()
	{
		return _anonymous;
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
