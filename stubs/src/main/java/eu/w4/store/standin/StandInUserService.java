/*
 * Stand-in (not the real store server): user service of the stand-in store server, keeping the users and their
 * passwords in memory, the first user given to the server being the admin user. The admin user creates, modifies
 * and deletes the users and changes their passwords; any other user may change its own password. The admin and
 * anonymous users are sealed, and a user who created items cannot be deleted. The stand-in keeps no groups: the
 * group members, and searchUsers (no object factory member hands out user filters), throw
 * UnsupportedOperationException.
 */
package eu.w4.store.standin;

import eu.w4.store.client.CannotDeleteUserException;
import eu.w4.store.client.Dependencies;
import eu.w4.store.client.DependenciesAttachment;
import eu.w4.store.client.Group;
import eu.w4.store.client.GroupIdentifier;
import eu.w4.store.client.InsufficientPrivilegeException;
import eu.w4.store.client.LanguageIdentifier;
import eu.w4.store.client.PrincipalException;
import eu.w4.store.client.SealedUserException;
import eu.w4.store.client.StorePrincipal;
import eu.w4.store.client.UnknownUserException;
import eu.w4.store.client.User;
import eu.w4.store.client.UserAlreadyExistsException;
import eu.w4.store.client.UserAttachment;
import eu.w4.store.client.UserFilter;
import eu.w4.store.client.UserIdentifier;
import eu.w4.store.client.UserSort;
import eu.w4.store.client.service.UserService;

import java.security.Principal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StandInUserService implements UserService
{
	/** User id to user */
	private final Map<Long, StandInUser> _users = new LinkedHashMap<Long, StandInUser>();

	/** User id to password */
	private final Map<Long, String> _passwords = new HashMap<Long, String>();

	private long _lastId = ADMIN_USER_ID - 1;

	private StandInAuthenticationService _authenticationService;

	private StandInItemService _itemService;

	/**
	 * @param passwords User name to password, the first user getting the admin user id
	 */
	public StandInUserService(Map<String, String> passwords)
	{
		for (Map.Entry<String, String> password : passwords.entrySet())
		{
			addUser(password.getKey(), password.getValue(), null, null);
		}
	}

	/**
	 * The services that check the sessions and keep the items the users create.
	 */
	void setServices(StandInAuthenticationService authenticationService, StandInItemService itemService)
	{
		_authenticationService = authenticationService;
		_itemService = itemService;
	}

	/**
	 * Identifier of the user with that name and password, null when none.
	 */
	synchronized UserIdentifier authenticate(String name, String password)
	{
		StandInUser user = findUser(name);
		return user != null && _passwords.get(user.getIdentifier().getId()).equals(password) ? user.getIdentifier() : null;
	}

	public synchronized Collection<User> getUsers(Principal principal) throws PrincipalException
	{
		_authenticationService.getSession(principal);
		return new ArrayList<User>(_users.values());
	}

	public List<User> searchUsers(Principal principal, UserAttachment userAttachment, UserFilter userFilter, List<UserSort> userSorts, Integer skipResults)
	{
		throw new UnsupportedOperationException("Not provided by the stand-in store server");
	}

	public synchronized User getUser(Principal principal, UserIdentifier userIdentifier) throws PrincipalException, UnknownUserException
	{
		_authenticationService.getSession(principal);
		return getStoredUser(userIdentifier);
	}

	/**
	 * The items the user created.
	 */
	public synchronized Dependencies getUserDependencies(Principal principal, UserIdentifier userIdentifier, DependenciesAttachment dependenciesAttachment) throws PrincipalException, UnknownUserException
	{
		_authenticationService.getSession(principal);
		return new StandInDependencies(_itemService.getItemIdsCreatedBy(getStoredUser(userIdentifier).getIdentifier().getId()));
	}

	public synchronized UserIdentifier createUser(Principal principal, String name, String password, LanguageIdentifier languageIdentifier, Map<String, Object> attributes) throws PrincipalException, InsufficientPrivilegeException, UserAlreadyExistsException
	{
		checkAdmin(principal);
		if (findUser(name) != null)
		{
			throw new UserAlreadyExistsException("User [" + name + "] already exists");
		}
		return addUser(name, password, languageIdentifier, attributes).getIdentifier();
	}

	public synchronized UserIdentifier modifyUser(Principal principal, UserIdentifier userIdentifier, String name, LanguageIdentifier languageIdentifier, Map<String, Object> attributes) throws PrincipalException, InsufficientPrivilegeException, UnknownUserException, UserAlreadyExistsException
	{
		checkAdmin(principal);
		StandInUser user = getStoredUser(userIdentifier);
		StandInUser namesake = findUser(name);
		if (namesake != null && namesake != user)
		{
			throw new UserAlreadyExistsException("User [" + name + "] already exists");
		}
		user.getIdentifier().setName(name);
		user.setLanguageIdentifier(languageIdentifier);
		user.setAttributes(attributes == null ? new HashMap<String, Object>() : new HashMap<String, Object>(attributes));
		return user.getIdentifier();
	}

	public synchronized void changeUserPassword(Principal principal, UserIdentifier userIdentifier, String password) throws PrincipalException, InsufficientPrivilegeException, UnknownUserException
	{
		StorePrincipal session = _authenticationService.getSession(principal);
		Long userId = getStoredUser(userIdentifier).getIdentifier().getId();
		if (!userId.equals(session.getUserIdentifier().getId()))
		{
			checkAdmin(principal);
		}
		_passwords.put(userId, password);
	}

	/**
	 * Whether the caller is the admin user and the user is neither sealed nor the creator of some item.
	 */
	public synchronized boolean canDeleteUser(Principal principal, UserIdentifier userIdentifier) throws PrincipalException, UnknownUserException
	{
		StorePrincipal session = _authenticationService.getSession(principal);
		long userId = getStoredUser(userIdentifier).getIdentifier().getId();
		return session.getUserIdentifier().getId() == ADMIN_USER_ID && userId != ADMIN_USER_ID && _itemService.getItemIdsCreatedBy(userId).isEmpty();
	}

	public synchronized void deleteUser(Principal principal, UserIdentifier userIdentifier) throws PrincipalException, InsufficientPrivilegeException, UnknownUserException, SealedUserException, CannotDeleteUserException
	{
		checkAdmin(principal);
		if (userIdentifier.getId() != null && (userIdentifier.getId() == ADMIN_USER_ID || userIdentifier.getId() == ANONYMOUS_USER_ID))
		{
			throw new SealedUserException("User [" + userIdentifier.getName() + "] is sealed");
		}
		long userId = getStoredUser(userIdentifier).getIdentifier().getId();
		if (!_itemService.getItemIdsCreatedBy(userId).isEmpty())
		{
			throw new CannotDeleteUserException("User [" + userIdentifier.getName() + "] created items");
		}
		_users.remove(userId);
		_passwords.remove(userId);
	}

	public void addUserToGroup(Principal principal, UserIdentifier userIdentifier, GroupIdentifier groupIdentifier)
	{
		throw new UnsupportedOperationException("Not provided by the stand-in store server");
	}

	public void removeUserFromGroup(Principal principal, UserIdentifier userIdentifier, GroupIdentifier groupIdentifier)
	{
		throw new UnsupportedOperationException("Not provided by the stand-in store server");
	}

	public Collection<Group> getUserGroups(Principal principal, UserIdentifier userIdentifier)
	{
		throw new UnsupportedOperationException("Not provided by the stand-in store server");
	}

	private StandInUser addUser(String name, String password, LanguageIdentifier languageIdentifier, Map<String, Object> attributes)
	{
		StandInUser user = new StandInUser();
		user.setIdentifier(new StandInUserIdentifier(++_lastId, name));
		user.setLanguageIdentifier(languageIdentifier);
		if (attributes != null)
		{
			user.getAttributes().putAll(attributes);
		}
		_users.put(_lastId, user);
		_passwords.put(_lastId, password);
		return user;
	}

	/**
	 * @throws InsufficientPrivilegeException The caller is not the admin user
	 */
	private void checkAdmin(Principal principal) throws PrincipalException, InsufficientPrivilegeException
	{
		if (_authenticationService.getSession(principal).getUserIdentifier().getId() != ADMIN_USER_ID)
		{
			throw new InsufficientPrivilegeException("Only the admin user manages the users");
		}
	}

	private StandInUser getStoredUser(UserIdentifier userIdentifier) throws UnknownUserException
	{
		StandInUser user = userIdentifier.getId() == null ? null : _users.get(userIdentifier.getId());
		if (user == null)
		{
			throw new UnknownUserException("No user [" + userIdentifier.getName() + "]");
		}
		return user;
	}

	private StandInUser findUser(String name)
	{
		for (StandInUser user : _users.values())
		{
			if (user.getIdentifier().getName().equals(name))
			{
				return user;
			}
		}
		return null;
	}
}
