/*
 * Remote user management: listing and searching users, reading a user and its dependencies,
 * creating, modifying and deleting users, changing passwords and managing group membership. Every
 * method takes the calling Principal first. Each also declares RemoteException, as a Remote
 * interface requires, alongside CheckedException and some more specific store exceptions.
 */
package eu.w4.store.client.service;

import eu.w4.common.exception.CheckedException;
import eu.w4.common.log.DoNotTrace;
import eu.w4.store.client.CannotDeleteUserException;
import eu.w4.store.client.Dependencies;
import eu.w4.store.client.DependenciesAttachment;
import eu.w4.store.client.Group;
import eu.w4.store.client.GroupIdentifier;
import eu.w4.store.client.LanguageIdentifier;
import eu.w4.store.client.SealedUserException;
import eu.w4.store.client.UnknownUserException;
import eu.w4.store.client.User;
import eu.w4.store.client.UserAlreadyExistsException;
import eu.w4.store.client.UserAttachment;
import eu.w4.store.client.UserFilter;
import eu.w4.store.client.UserIdentifier;
import eu.w4.store.client.UserSort;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.security.Principal;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface UserService extends Remote
{
	/**
	 * Fixed identifiers visible to all callers: the anonymous user has id -1 and name anonymous,
	 * and the admin user has id 1 and name admin.
	 */
	long ANONYMOUS_USER_ID = -1;
	String ANONYMOUS_USER_NAME = "anonymous";
	long ADMIN_USER_ID = 1;
	String ADMIN_USER_NAME = "admin";

	Collection<User> getUsers(Principal principal) throws CheckedException, RemoteException;

	/**
	 * skipResults is a boxed Integer, so null can be passed.
	 */
	List<User> searchUsers(Principal principal, UserAttachment userAttachment, UserFilter userFilter, List<UserSort> userSorts, Integer skipResults) throws RemoteException, CheckedException;

	User getUser(Principal principal, UserIdentifier userIdentifier) throws UnknownUserException, CheckedException, RemoteException;

	Dependencies getUserDependencies(Principal principal, UserIdentifier userIdentifier, DependenciesAttachment dependenciesAttachment) throws CheckedException, RemoteException;

	UserIdentifier createUser(Principal principal, String name, @DoNotTrace String password, LanguageIdentifier languageIdentifier, Map<String, Object> attributes) throws UserAlreadyExistsException, CheckedException, RemoteException;

	UserIdentifier modifyUser(Principal principal, UserIdentifier userIdentifier, String name, LanguageIdentifier languageIdentifier, Map<String, Object> attributes) throws UserAlreadyExistsException, CheckedException, RemoteException;

	void changeUserPassword(Principal principal, UserIdentifier userIdentifier, @DoNotTrace String password) throws CheckedException, RemoteException;

	/**
	 * Lets a caller test before deleting; deleteUser itself can throw SealedUserException or
	 * CannotDeleteUserException.
	 */
	boolean canDeleteUser(Principal principal, UserIdentifier userIdentifier) throws CheckedException, RemoteException;

	void deleteUser(Principal principal, UserIdentifier userIdentifier) throws SealedUserException, CannotDeleteUserException, CheckedException, RemoteException;

	/**
	 * Membership changes take both identifiers, and getUserGroups reads the memberships back as a
	 * Collection of Group.
	 */
	void addUserToGroup(Principal principal, UserIdentifier userIdentifier, GroupIdentifier groupIdentifier) throws CheckedException, RemoteException;

	void removeUserFromGroup(Principal principal, UserIdentifier userIdentifier, GroupIdentifier groupIdentifier) throws CheckedException, RemoteException;

	Collection<Group> getUserGroups(Principal principal, UserIdentifier userIdentifier) throws CheckedException, RemoteException;
}
