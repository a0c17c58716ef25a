/*
 * Stand-in (not the real store server): authentication service of the stand-in store server, checking
 * logins against the users of its user service and keeping the open sessions.
 */
package eu.w4.store.standin;

import eu.w4.store.client.AuthenticationFailedException;
import eu.w4.store.client.InexistantPrincipalException;
import eu.w4.store.client.StorePrincipal;
import eu.w4.store.client.UserIdentifier;
import eu.w4.store.client.service.AuthenticationService;
import eu.w4.store.client.service.UserService;

import java.security.Principal;
import java.util.HashMap;
import java.util.Map;

public class StandInAuthenticationService implements AuthenticationService
{
	private final StandInUserService _userService;

	/** Session id to principal */
	private final Map<String, StorePrincipal> _sessions = new HashMap<String, StorePrincipal>();

	public StandInAuthenticationService(StandInUserService userService)
	{
		_userService = userService;
	}

	public Principal login(String login, String password) throws AuthenticationFailedException
	{
		UserIdentifier userIdentifier = _userService.authenticate(login, password);
		if (userIdentifier == null)
		{
			throw new AuthenticationFailedException("Authentication failed for user [" + login + "]");
		}
		return open(new StandInPrincipal(new StandInUserIdentifier(userIdentifier.getId(), userIdentifier.getName()), false));
	}

	public synchronized Principal loginAnonymously()
	{
		return open(new StandInPrincipal(new StandInUserIdentifier(UserService.ANONYMOUS_USER_ID, UserService.ANONYMOUS_USER_NAME), true));
	}

	public synchronized void logout(Principal principal) throws InexistantPrincipalException
	{
		_sessions.remove(getSession(principal).getId());
	}

	/**
	 * Session of the given principal.
	 * 
	 * @throws InexistantPrincipalException No open session matches the principal
	 */
	synchronized StorePrincipal getSession(Principal principal) throws InexistantPrincipalException
	{
		StorePrincipal session = null;
		if (principal instanceof StorePrincipal)
		{
			session = _sessions.get(((StorePrincipal) principal).getId());
		}
		if (session == null)
		{
			throw new InexistantPrincipalException("No open session for principal [" + principal + "]");
		}
		return session;
	}

	private synchronized StorePrincipal open(StorePrincipal principal)
	{
		_sessions.put(principal.getId(), principal);
		return principal;
	}
}
