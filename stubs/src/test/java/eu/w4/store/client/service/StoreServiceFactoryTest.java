/*
 * Starts one store server on two ports for the whole class, then runs the same three scenarios
 * through the store client over RMI and over HTTP in both sub-protocols: login and the item
 * lifecycle; users, passwords, privileges and deletion; and transaction commit and rollback. Each
 * mode passes its own catalogue name or user prefix, so the modes share one server without
 * tripping the duplicate-name errors that the scenarios assert.
 */
package eu.w4.store.client.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import eu.w4.common.configuration.ConfigurationParameter;
import eu.w4.store.client.AuthenticationFailedException;
import eu.w4.store.client.CannotDeleteUserException;
import eu.w4.store.client.InsufficientPrivilegeException;
import eu.w4.store.client.Item;
import eu.w4.store.client.ItemAlreadyExistsException;
import eu.w4.store.client.ItemPrivilege;
import eu.w4.store.client.NoTransactionStartedException;
import eu.w4.store.client.SealedUserException;
import eu.w4.store.client.StorePrincipal;
import eu.w4.store.client.TransactionAlreadyStartedException;
import eu.w4.store.client.UnknownItemException;
import eu.w4.store.client.UnknownUserException;
import eu.w4.store.client.UserAlreadyExistsException;
import eu.w4.store.client.UserIdentifier;
import eu.w4.store.client.configuration.NetworkConfigurationParameter;
import eu.w4.store.standin.StandInSolutionService;
import eu.w4.store.standin.StandInStoreServer;

import java.io.IOException;
import java.net.ServerSocket;
import java.security.Principal;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The store client against the stand-in store server, in each communication mode.
 */
class StoreServiceFactoryTest
{
	private static StandInStoreServer _server;

	private static int _rmiPort;

	private static int _httpPort;

	@BeforeAll
	static void startServer() throws Exception
	{
		_rmiPort = freePort();
		_httpPort = freePort();
		_server = new StandInStoreServer(Collections.singletonMap("admin", "secret"));
		_server.start(_rmiPort, _httpPort);
	}

	@AfterAll
	static void stopServer() throws Exception
	{
		_server.stop();
	}

	@Test
	void rmi() throws Exception
	{
		Map<ConfigurationParameter, String> parameters = new HashMap<ConfigurationParameter, String>();
		parameters.put(NetworkConfigurationParameter.COMMUNICATION_MODE, "rmi");
		parameters.put(NetworkConfigurationParameter.RMI__REGISTRY_HOST, "127.0.0.1");
		parameters.put(NetworkConfigurationParameter.RMI__REGISTRY_PORT, String.valueOf(_rmiPort));
		authenticateThenCreateFindAndDeleteAnItem(parameters, "rmi");
		createLogInChangePasswordAndDeleteUsers(parameters, "rmi");
		commitAndRollBackTransactions(parameters, "rmi");
	}

	@Test
	void httpSingleCall() throws Exception
	{
		authenticateThenCreateFindAndDeleteAnItem(http("SINGLE_CALL"), "single");
		createLogInChangePasswordAndDeleteUsers(http("SINGLE_CALL"), "single");
		commitAndRollBackTransactions(http("SINGLE_CALL"), "single");
	}

	@Test
	void httpMultipleCalls() throws Exception
	{
		authenticateThenCreateFindAndDeleteAnItem(http("MULTIPLE_CALLS"), "multiple");
		createLogInChangePasswordAndDeleteUsers(http("MULTIPLE_CALLS"), "multiple");
		commitAndRollBackTransactions(http("MULTIPLE_CALLS"), "multiple");
	}

	private static Map<ConfigurationParameter, String> http(String subProtocol)
	{
		Map<ConfigurationParameter, String> parameters = new HashMap<ConfigurationParameter, String>();
		parameters.put(NetworkConfigurationParameter.COMMUNICATION_MODE, "http");
		// One URL per sub-protocol, since the client keeps one connection per URL
		parameters.put(NetworkConfigurationParameter.HTTP__SERVICE_URL, "http://127.0.0.1:" + _httpPort + "/" + subProtocol);
		parameters.put(NetworkConfigurationParameter.HTTP__SUB_PROTOCOL, subProtocol);
		return parameters;
	}

	private static void authenticateThenCreateFindAndDeleteAnItem(Map<ConfigurationParameter, String> parameters, String catalogueName) throws Exception
	{
		StoreService storeService = StoreServiceFactory.getStoreService(parameters);
		AuthenticationService authenticationService = storeService.getAuthenticationService();
		assertThrows(AuthenticationFailedException.class, () -> authenticationService.login("admin", "wrong"));
		Principal principal = authenticationService.login("admin", "secret");

		ItemService itemService = storeService.getItemService();
		Long catalogueId = itemService.createItem(principal, null, catalogueName, "1.0", null, true);
		Map<String, Object> propertyValues = new HashMap<String, Object>();
		propertyValues.put("w4:description", "An application");
		Long id = itemService.createItem(principal, catalogueId, "application", "2.5", propertyValues, true);
		assertThrows(ItemAlreadyExistsException.class, () -> itemService.createItem(principal, catalogueId, "application", "1.0", null, true));

		Item item = itemService.tryGetItem(principal, catalogueId, "application");
		assertEquals(id, item.getId());
		assertEquals("An application", item.getPropertyValues().get("w4:description"));
		assertEquals(5, item.getVersionMinor());
		assertEquals("admin", item.getCreatorIdentifier().getName());
		assertEquals(id, itemService.getItem(principal, id).getId());

		itemService.deleteItem(principal, id);
		assertNull(itemService.tryGetItem(principal, catalogueId, "application"));
		assertThrows(UnknownItemException.class, () -> itemService.getItem(principal, id));
		authenticationService.logout(principal);
	}

	/**
	 * The admin creates two users; one logs in, changes its password and publishes under the solution container as
	 * the studio does (its CREATE_ITEM privilege checked first); the admin deletes the other one.
	 */
	private static void createLogInChangePasswordAndDeleteUsers(Map<ConfigurationParameter, String> parameters, String mode) throws Exception
	{
		StoreService storeService = StoreServiceFactory.getStoreService(parameters);
		AuthenticationService authenticationService = storeService.getAuthenticationService();
		UserService userService = storeService.getUserService();
		Principal admin = authenticationService.login("admin", "secret");
		UserIdentifier alice = userService.createUser(admin, mode + "-alice", "first", null, null);
		UserIdentifier bob = userService.createUser(admin, mode + "-bob", "bob", null, null);
		assertThrows(UserAlreadyExistsException.class, () -> userService.createUser(admin, mode + "-bob", "other", null, null));
		assertEquals(mode + "-bob", userService.getUser(admin, bob).getIdentifier().getName());

		Principal principal = authenticationService.login(mode + "-alice", "first");
		userService.changeUserPassword(principal, alice, "second");
		assertThrows(AuthenticationFailedException.class, () -> authenticationService.login(mode + "-alice", "first"));
		authenticationService.logout(authenticationService.login(mode + "-alice", "second"));
		assertThrows(InsufficientPrivilegeException.class, () -> userService.deleteUser(principal, bob));

		PrivilegeService privilegeService = storeService.getPrivilegeService();
		ItemPrivilege[] createItem = new ItemPrivilege[] { ItemPrivilege.CREATE_ITEM };
		assertTrue(privilegeService.hasPrivileges(principal, StandInSolutionService.SOLUTION_CONTAINER_ID, createItem));
		Principal anonymous = authenticationService.loginAnonymously();
		assertFalse(privilegeService.hasPrivileges(anonymous, StandInSolutionService.SOLUTION_CONTAINER_ID, createItem));
		ItemService itemService = storeService.getItemService();
		Long applicationId = itemService.createItem(principal, StandInSolutionService.SOLUTION_CONTAINER_ID, mode + "-application", "1.0", null, true);
		assertFalse(itemService.canDeleteItem(anonymous, applicationId));
		assertThrows(InsufficientPrivilegeException.class, () -> itemService.modifyItem(anonymous, applicationId, mode + "-application", "1.0", null, false, true));
		assertThrows(CannotDeleteUserException.class, () -> userService.deleteUser(admin, alice));

		assertTrue(userService.canDeleteUser(admin, bob));
		userService.deleteUser(admin, bob);
		assertThrows(AuthenticationFailedException.class, () -> authenticationService.login(mode + "-bob", "bob"));
		assertThrows(UnknownUserException.class, () -> userService.getUser(admin, bob));
		assertThrows(SealedUserException.class, () -> userService.deleteUser(admin, ((StorePrincipal) admin).getUserIdentifier()));
	}

	/**
	 * An item created and modified in a committed transaction is kept; the items created, modified and deleted in a
	 * rolled back one are as before.
	 */
	private static void commitAndRollBackTransactions(Map<ConfigurationParameter, String> parameters, String mode) throws Exception
	{
		StoreService storeService = StoreServiceFactory.getStoreService(parameters);
		Principal principal = storeService.getAuthenticationService().login("admin", "secret");
		TransactionService transactionService = storeService.getTransactionService();
		ItemService itemService = storeService.getItemService();
		assertThrows(NoTransactionStartedException.class, () -> transactionService.commitTransaction(principal));
		assertTrue(transactionService.isAutoCommit(principal));

		transactionService.startTransaction(principal);
		assertFalse(transactionService.isAutoCommit(principal));
		assertThrows(TransactionAlreadyStartedException.class, () -> transactionService.startTransaction(principal));
		Long keptId = itemService.createItem(principal, null, mode + "-kept", "1.0", null, true);
		itemService.modifyItem(principal, keptId, mode + "-kept", "1.1", Collections.<String, Object>singletonMap("w4:description", "Kept"), false, true);
		transactionService.commitTransaction(principal);
		assertTrue(transactionService.isAutoCommit(principal));

		transactionService.startTransaction(principal);
		Long goneId = itemService.createItem(principal, keptId, "gone", "1.0", null, true);
		// The committed item is renamed, re-versioned and deleted inside this transaction, so the
		// assertions after the rollback check that all three changes are undone.
		itemService.modifyItem(principal, keptId, mode + "-renamed", "2.0", null, true, true);
		itemService.deleteItem(principal, keptId);
		transactionService.rollbackTransaction(principal);

		Item kept = itemService.getItem(principal, keptId);
		assertEquals(mode + "-kept", kept.getName());
		assertEquals("1.1", kept.getVersion());
		assertEquals("Kept", kept.getPropertyValues().get("w4:description"));
		assertFalse(kept.isOnline());
		assertThrows(UnknownItemException.class, () -> itemService.getItem(principal, goneId));
	}

	private static int freePort() throws IOException
	{
		try (ServerSocket socket = new ServerSocket(0))
		{
			return socket.getLocalPort();
		}
	}
}
