/*
 * Starts one store server with one user per communication mode. In each mode it creates two
 * solutions, finds one by a name pattern, lists both through a creator-filtered item search, then
 * deletes them. Because each mode logs in as its own user, each test sees only its own two
 * solutions.
 */
package eu.w4.store.solution.client.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import eu.w4.common.configuration.ConfigurationParameter;
import eu.w4.store.client.AspectFilter;
import eu.w4.store.client.CreatorFilter;
import eu.w4.store.client.DefaultItemSortBy;
import eu.w4.store.client.Filter;
import eu.w4.store.client.Item;
import eu.w4.store.client.ItemFilter;
import eu.w4.store.client.ItemSort;
import eu.w4.store.client.SortMode;
import eu.w4.store.client.StorePrincipal;
import eu.w4.store.client.UnknownItemException;
import eu.w4.store.client.configuration.NetworkConfigurationParameter;
import eu.w4.store.client.service.ObjectFactory;
import eu.w4.store.client.service.StoreService;
import eu.w4.store.client.service.StoreServiceFactory;
import eu.w4.store.solution.client.SolutionConstants;
import eu.w4.store.standin.StandInSolutionService;
import eu.w4.store.standin.StandInStoreServer;

import java.io.IOException;
import java.net.ServerSocket;
import java.security.Principal;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The solution service of the stand-in store server, reached through the store client in each communication mode.
 */
class SolutionServiceTest
{
	private static StandInStoreServer _server;

	private static int _rmiPort;

	private static int _httpPort;

	@BeforeAll
	static void startServer() throws Exception
	{
		_rmiPort = freePort();
		_httpPort = freePort();
		// One user per mode, each listing only the solutions it created
		Map<String, String> passwords = new LinkedHashMap<String, String>();
		for (String user : new String[] { "rmi", "single", "multiple" })
		{
			passwords.put(user, "secret");
		}
		_server = new StandInStoreServer(passwords);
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
		createListAndDeleteASolution(parameters, "rmi");
	}

	@Test
	void httpSingleCall() throws Exception
	{
		createListAndDeleteASolution(http("SINGLE_CALL"), "single");
	}

	@Test
	void httpMultipleCalls() throws Exception
	{
		createListAndDeleteASolution(http("MULTIPLE_CALLS"), "multiple");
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

	private static void createListAndDeleteASolution(Map<ConfigurationParameter, String> parameters, String user) throws Exception
	{
		StoreService storeService = StoreServiceFactory.getStoreService(parameters);
		Principal principal = storeService.getAuthenticationService().login(user, "secret");
		SolutionService solutionService = storeService.getExternalService(SolutionService.class);
		String name = "Orders " + user;
		assertTrue(solutionService.searchSolution(principal, name, null, null, null).isEmpty());

		long id = solutionService.createSolution(principal, StandInSolutionService.SOLUTION_CONTAINER_ID, name, "1.0", Arrays.asList("order", "invoice"), "Customer orders");
		long otherId = solutionService.createSolution(principal, StandInSolutionService.SOLUTION_CONTAINER_ID, "Invoices " + user, "1.0", null, null);
		List<Item> solutions = solutionService.searchSolution(principal, "Orders*" + user, null, null, null);
		assertEquals(1, solutions.size());
		Item solution = solutions.get(0);
		assertEquals(id, solution.getId());
		assertEquals(StandInSolutionService.SOLUTION_CONTAINER_ID, solution.getParentItemId());
		assertEquals("Customer orders", solution.getPropertyValues().get(SolutionConstants.PROPERTY_NAME__DESCRIPTION));
		assertEquals(Arrays.asList("order", "invoice"), solution.getPropertyValues().get(SolutionConstants.PROPERTY_NAME__KEYWORDS));
		assertEquals(user, solution.getPropertyValues().get(SolutionConstants.PROPERTY_NAME__AUTHOR_NAME));

		// Listed as the studio lists them: the user's items with the solution aspect, by name
		ObjectFactory objectFactory = storeService.getObjectFactory();
		ItemFilter filter = objectFactory.newItemFilter();
		AspectFilter aspectFilter = objectFactory.newAspectFilter();
		aspectFilter.aspectPrefixLike(SolutionConstants.ASPECT_PREFIX);
		aspectFilter.aspectNameLike(SolutionConstants.ASPECT_NAME__SOLUTION);
		CreatorFilter creatorFilter = objectFactory.newCreatorFilter();
		creatorFilter.userIs(((StorePrincipal) principal).getUserIdentifier().getId());
		filter.and(new Filter[] { aspectFilter });
		filter.and(new Filter[] { creatorFilter });
		ItemSort sort = objectFactory.newItemSort();
		sort.setSortBy(DefaultItemSortBy.NAME);
		sort.setSortMode(SortMode.ASCENDING);
		List<Item> listed = storeService.getItemService().searchItems(principal, null, filter, Collections.singletonList(sort), null);
		assertEquals(2, listed.size());
		// In ascending name order "Invoices …" comes before "Orders …", so otherId is expected
		// first.
		assertEquals(Arrays.asList(otherId, id), Arrays.asList(listed.get(0).getId(), listed.get(1).getId()));

		solutionService.deleteSolution(principal, id);
		solutionService.deleteSolution(principal, otherId);
		assertTrue(solutionService.searchSolution(principal, name, null, null, null).isEmpty());
		assertThrows(UnknownItemException.class, () -> solutionService.deleteSolution(principal, id));
	}

	private static int freePort() throws IOException
	{
		try (ServerSocket socket = new ServerSocket(0))
		{
			return socket.getLocalPort();
		}
	}
}
