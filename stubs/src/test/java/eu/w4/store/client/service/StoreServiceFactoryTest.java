package eu.w4.store.client.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import eu.w4.common.configuration.ConfigurationParameter;
import eu.w4.store.client.AuthenticationFailedException;
import eu.w4.store.client.Item;
import eu.w4.store.client.ItemAlreadyExistsException;
import eu.w4.store.client.UnknownItemException;
import eu.w4.store.client.configuration.NetworkConfigurationParameter;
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
	}

	@Test
	void httpSingleCall() throws Exception
	{
		authenticateThenCreateFindAndDeleteAnItem(http("SINGLE_CALL"), "single");
	}

	@Test
	void httpMultipleCalls() throws Exception
	{
		authenticateThenCreateFindAndDeleteAnItem(http("MULTIPLE_CALLS"), "multiple");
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

	private static int freePort() throws IOException
	{
		try (ServerSocket socket = new ServerSocket(0))
		{
			return socket.getLocalPort();
		}
	}
}
