/*
 * Stand-in (not the real store server, which no registry serves): a small store server for the store
 * client, keeping its users and items in memory. It serves the client's StoreService and
 * ClassLoadingService in an RMI registry on a loopback port (both bound under their interface names) and
 * over HTTP on a loopback port (StandInHttpHandler). Only the authentication service (login, anonymous
 * login, logout), the item service members createItem, getItem, tryGetItem, modifyItem, canDeleteItem, deleteItem
 * and searchItems (with the object factory's item, aspect, creator and property filters and item sort), the user service
 * (StandInUserService), the transaction service (StandInTransactionService), the privilege service's
 * hasPrivileges, and the solution service (StandInSolutionService: its solutions and the studio's publication of an
 * application) are provided.
 *
 * Start: StandInStoreServer [rmiPort [httpPort [user:password ...]]] (defaults: 7607, 7608, admin:admin).
 */
package eu.w4.store.standin;

import com.sun.net.httpserver.HttpServer;

import eu.w4.store.client.StoreException;
import eu.w4.store.client.internal.ClassLoadingService;
import eu.w4.store.client.service.StoreService;
import eu.w4.store.solution.client.service.SolutionService;

import java.io.IOException;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StandInStoreServer
{
	/**
	 * Server sockets on the loopback address only.
	 */
	private static class LoopbackServerSocketFactory implements RMIServerSocketFactory, Serializable
	{
		private static final long serialVersionUID = 1L;

		public ServerSocket createServerSocket(int port) throws IOException
		{
			return new ServerSocket(port, 0, InetAddress.getLoopbackAddress());
		}

		@Override
		public boolean equals(Object object)
		{
			return object instanceof LoopbackServerSocketFactory;
		}

		@Override
		public int hashCode()
		{
			return LoopbackServerSocketFactory.class.hashCode();
		}
	}

	private static final RMIServerSocketFactory LOOPBACK = new LoopbackServerSocketFactory();

	private final StandInUserService _userService;

	private final StandInAuthenticationService _authenticationService;

	private final StandInTransactionService _transactionService;

	private final StandInItemService _itemService;

	private final StandInPrivilegeService _privilegeService;

	private final StandInObjectFactory _objectFactory = new StandInObjectFactory();

	private final StandInStoreService _storeService;

	private final SolutionService _solutionService;

	private final StandInClassLoadingService _classLoadingService = new StandInClassLoadingService();

	private final List<Remote> _exportedObjects = new ArrayList<Remote>();

	private Registry _registry;

	private HttpServer _httpServer;

	private ExecutorService _executor;

	/**
	 * @param passwords User name to password, the first user getting the admin user id
	 */
	public StandInStoreServer(Map<String, String> passwords) throws StoreException
	{
		_userService = new StandInUserService(passwords);
		_authenticationService = new StandInAuthenticationService(_userService);
		_transactionService = new StandInTransactionService(_authenticationService);
		_itemService = new StandInItemService(_authenticationService, _transactionService);
		_userService.setServices(_authenticationService, _itemService);
		_privilegeService = new StandInPrivilegeService(_authenticationService, _itemService);
		_solutionService = new StandInSolutionService(_authenticationService, _itemService).newService();
		_storeService = new StandInStoreService(_authenticationService, _itemService, _userService, _transactionService, _privilegeService, _objectFactory, _solutionService);
	}

	/**
	 * Starts the RMI registry and the HTTP endpoint, both on the loopback address.
	 * The HTTP service URL is http://127.0.0.1:&lt;httpPort&gt;/store (any other path works too).
	 */
	public void start(int rmiPort, int httpPort) throws IOException
	{
		// Stubs handed to the clients must point to the loopback address the objects listen on
		System.setProperty("java.rmi.server.hostname", InetAddress.getLoopbackAddress().getHostAddress());
		_registry = LocateRegistry.createRegistry(rmiPort, null, LOOPBACK);
		_registry.rebind(StoreService.class.getName(), export(_storeService));
		_registry.rebind(ClassLoadingService.class.getName(), export(_classLoadingService));
		export(_authenticationService);
		export(_itemService);
		export(_userService);
		export(_transactionService);
		export(_privilegeService);
		export(_objectFactory);
		export(_solutionService);

		Map<String, Object> services = new HashMap<String, Object>();
		services.put(StoreService.class.getName(), _storeService);
		services.put(ClassLoadingService.class.getName(), _classLoadingService);
		_executor = Executors.newCachedThreadPool();
		_httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), httpPort), 0);
		_httpServer.createContext("/", new StandInHttpHandler(services));
		_httpServer.setExecutor(_executor);
		_httpServer.start();
	}

	public void stop() throws RemoteException
	{
		_httpServer.stop(0);
		_executor.shutdownNow();
		for (Remote remote : _exportedObjects)
		{
			UnicastRemoteObject.unexportObject(remote, true);
		}
		UnicastRemoteObject.unexportObject(_registry, true);
	}

	private Remote export(Remote remote) throws RemoteException
	{
		_exportedObjects.add(remote);
		return UnicastRemoteObject.exportObject(remote, 0, null, LOOPBACK);
	}

	public static void main(String[] args) throws Exception
	{
		int rmiPort = args.length > 0 ? Integer.parseInt(args[0]) : 7607;
		int httpPort = args.length > 1 ? Integer.parseInt(args[1]) : 7608;
		Map<String, String> passwords = new LinkedHashMap<String, String>();
		for (int index = 2; index < args.length; index++)
		{
			String[] user = args[index].split(":", 2);
			passwords.put(user[0], user[1]);
		}
		if (passwords.isEmpty())
		{
			passwords.put("admin", "admin");
		}
		new StandInStoreServer(passwords).start(rmiPort, httpPort);
		System.out.println("Stand-in store server: rmi 127.0.0.1:" + rmiPort + ", http://127.0.0.1:" + httpPort + "/store, users " + passwords.keySet());
		Thread.currentThread().join();
	}
}
