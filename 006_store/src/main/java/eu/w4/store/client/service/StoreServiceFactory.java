/*
 * Returns a StoreService for the communication mode in a configuration map: rmi, http or local.
 * For rmi with the remote class loader enabled, and always for http, it builds a remote class
 * loader and a StoreServiceRetriever and caches the pair in a static map keyed by endpoint. A
 * cached pair is reused until its loader reports that the server version changed. In the rmi case,
 * CustomClassLoader defines the retriever class on top of the RMI loader, so classes it needs that
 * the local classpath lacks come from the server. A static initializer rejects a common library
 * older than the required minimum.
 */
package eu.w4.store.client.service;

import eu.w4.common.Version;
import eu.w4.common.configuration.ConfigurationParameter;
import eu.w4.common.exception.CheckedException;
import eu.w4.common.exception.ReflectionException;
import eu.w4.common.exception.UncheckedException;
import eu.w4.common.util.Pair;
import eu.w4.store.ProductProperties;
import eu.w4.store.client.NetworkCommunicationException;
import eu.w4.store.client.NoLocalServiceRunningException;
import eu.w4.store.client.UnknownCommunicationModeException;
import eu.w4.store.client.configuration.ConfigurationException;
import eu.w4.store.client.configuration.ConfigurationHelper;
import eu.w4.store.client.configuration.NetworkConfigurationParameter;
import eu.w4.store.client.internal.HttpSubProtocol;
import eu.w4.store.client.internal.RmiStoreServiceRetriever;
import eu.w4.store.client.internal.StoreServiceRetriever;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unchecked")
public abstract class StoreServiceFactory
{
	/**
	 * Defines RmiStoreServiceRetriever itself from its local class file and sends every other name
	 * to the parent first. The JVM resolves a class's references through its defining loader, so
	 * the retriever's dependencies go through the parent, which here is a RemoteRmiClassLoader.
	 */
	private static class CustomClassLoader extends ClassLoader
	{
		private static final String	CLASS_NAME	= RmiStoreServiceRetriever.class.getName();
	
		public CustomClassLoader(ClassLoader parent)
		{
			super(parent);
		}
	
		@Override
		public Class<?> loadClass(String name) throws ClassNotFoundException
		{
			return loadClass(name, false);
		}
	
		@Override
		protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException
		{
			try
			{
				// Check if name is the special class
				if (CLASS_NAME.equals(name))
				{
					// Bypasses the parent, which could otherwise return its own copy of the class.
					return findClass(name);
				}
				else
				{
					// Try to load class from parent class loader
					return super.loadClass(name, resolve);
				}
			}
			catch (ClassNotFoundException e)
			{
				// Reached on any parent miss or a failure of findClass above; for other names
				// super.findClass throws ClassNotFoundException again.
				return findClass(name);
			}
		}
	
		@Override
		protected Class<?> findClass(String name) throws ClassNotFoundException
		{
			if (CLASS_NAME.equals(name))
			{
				String resourceName = new StringBuilder(CLASS_NAME.replace('.', '/')).append(".class").toString();
				byte[] content = new byte[0];
				byte[] buffer = new byte[4096];
				InputStream inputStream = getResourceAsStream(resourceName);
				try
				{
					int readedBytes;
					// Same chunked read as in RemoteHttpClassLoader: a 4096-byte buffer and an
					// array regrown after each read.
					while ((readedBytes = inputStream.read(buffer)) != -1)
					{
						byte[] tmp = content;
						content = new byte[tmp.length + readedBytes];
						System.arraycopy(tmp, 0, content, 0, tmp.length);
						System.arraycopy(buffer, 0, content, tmp.length, readedBytes);
					}
				}
				catch (IOException exception)
				{
					throw new ClassNotFoundException("Failed to load class", exception);
				}
				finally
				{
					try
					{
						inputStream.close();
					}
					catch (IOException exception)
					{
						throw new ClassNotFoundException("Failed to load class (close failed)", exception);
					}
				}
				byte[] data = content;
	
				return defineClass(name, data, 0, data.length);
			}
			else
			{
				return super.findClass(name);
			}
		}
	}
	/**
	 * Keyed by "rmi|host|port" or "http|url", for example rmi|localhost|1099, and holding the
	 * loader used for expiry checks with the retriever it produced; only accessed under
	 * synchronized blocks on the map itself.
	 */
	private static final Map<String, Pair<RemoteClassLoader, StoreServiceRetriever>> _remoteClassLoadersCache = new HashMap<String, Pair<RemoteClassLoader, StoreServiceRetriever>>();
	/**
	 * Returned in local mode; while it is null, local mode throws NoLocalServiceRunningException.
	 */
	private static StoreService _localStoreService = null;

	static
	{
		// Check minimum version of common library
		Version minimumVersion = ProductProperties.getCommonClientLibraryMinimumVersion();
		Version availableVersion = eu.w4.common.ProductProperties.getVersion();
		// Runs once, at class initialization; throwing here makes initialization fail, and the
		// class then cannot be used in this class loader.
		if (availableVersion.compareTo(minimumVersion) < 0)
		{
			throw new UncheckedException(new StringBuilder("Minimum version for common library is [").append(minimumVersion).append("], available version is [").append(availableVersion).append("]").toString());
		}
	}

	private StoreServiceFactory()
	{
	}

	public static StoreService getStoreService(Map<ConfigurationParameter, String> parameters) throws ConfigurationException, NetworkCommunicationException, CheckedException
	{
		// Captured first and used as the parent of any new remote loader.
		ClassLoader classLoader = Thread.currentThread().getContextClassLoader();

		Map<ConfigurationParameter, String> params;
		// A null map is treated as empty, which leaves every parameter to ConfigurationHelper's
		// handling of absent keys.
		if (parameters == null)
		{
			params = new HashMap<ConfigurationParameter, String>();
		}
		else
		{
			params = parameters;
		}

		// Get parameters
		String communicationMode = ConfigurationHelper.getStringValue(params, NetworkConfigurationParameter.COMMUNICATION_MODE);

		if ("rmi".equals(communicationMode))
		{
			String host = ConfigurationHelper.getStringValue(params, NetworkConfigurationParameter.RMI__REGISTRY_HOST);
			int port = ConfigurationHelper.getIntValue(params, NetworkConfigurationParameter.RMI__REGISTRY_PORT);
			// Valid TCP port range; for example, 0 or 70000 is rejected before any connection is
			// tried.
			if (port < 1 || port > 65535)
			{
				throw new ConfigurationException("Given port for RMI communication needs to be an int between 1 and 65535");
			}

			boolean useRemoteClassLoader = ConfigurationHelper.getBooleanValue(params, NetworkConfigurationParameter.RMI__USE_REMOTE_CLASS_LOADER);
			StoreServiceRetriever serviceRetriever = null;
			if (useRemoteClassLoader)
			{
				// Check and creation run under the cache lock, so two threads asking for the same
				// endpoint cannot both create a loader for it at once.
				synchronized (_remoteClassLoadersCache)
				{
					String uniqueKey = new StringBuilder("rmi|").append(host).append("|").append(port).toString();
					serviceRetriever = getServiceRetriever(uniqueKey);
					if (serviceRetriever == null)
					{
						// The RMI loader wraps the context loader, and CustomClassLoader wraps the
						// RMI loader in turn.
						RemoteRmiClassLoader remoteClassLoader = new RemoteRmiClassLoader(host, port, classLoader);
						CustomClassLoader customClassLoader = new CustomClassLoader(remoteClassLoader);
						Class<?>[] parameterTypes = {String.class, int.class};
						Object[] arguments = {host, port};
						// Created reflectively through customClassLoader, so the instance belongs
						// to the class defined there and not to the RmiStoreServiceRetriever that
						// the factory itself sees.
						serviceRetriever = createStoreServiceRetriever(RmiStoreServiceRetriever.class, customClassLoader, parameterTypes, arguments);
						Pair<RemoteClassLoader, StoreServiceRetriever> value = new Pair<RemoteClassLoader, StoreServiceRetriever>(remoteClassLoader, serviceRetriever);
						// Replaces any expired entry stored under the same key.
						_remoteClassLoadersCache.put(uniqueKey, value);
					}
				}
			}
			else
			{
				// Without the remote loader nothing is cached, and a new retriever is built on
				// every call.
				serviceRetriever = new RmiStoreServiceRetriever(host, port);
			}

			StoreService storeService = serviceRetriever.getStoreService();
			return storeService;
		}
		else if ("http".equals(communicationMode))
		{
			String subProtocolAsString = ConfigurationHelper.getStringValue(params, NetworkConfigurationParameter.HTTP__SUB_PROTOCOL);
			HttpSubProtocol subProtocol = HttpSubProtocol.valueOf(subProtocolAsString);
			String serviceUrl = ConfigurationHelper.getStringValue(params, NetworkConfigurationParameter.HTTP__SERVICE_URL);
			int bufferSize = ConfigurationHelper.getIntValue(params, NetworkConfigurationParameter.HTTP__READING_BUFFER_SIZE);

			// Checked only after the sub-protocol and buffer size were read, so a bad value there
			// fails first.
			if (serviceUrl == null)
			{
				throw new ConfigurationException("Service url cannot be null");
			}
			
			StoreServiceRetriever serviceRetriever = null;
			synchronized (_remoteClassLoadersCache)
			{
				// HTTP pairs are always cached; the loader itself supplies the retriever built on
				// its shared invocation handler.
				String uniqueKey = new StringBuilder("http|").append(serviceUrl).toString();
				serviceRetriever = getServiceRetriever(uniqueKey);
				if (serviceRetriever == null)
				{
					RemoteHttpClassLoader remoteClassLoader = new RemoteHttpClassLoader(subProtocol, serviceUrl, bufferSize, classLoader);
					serviceRetriever = remoteClassLoader.getStoreServiceRetriever();
					Pair<RemoteClassLoader, StoreServiceRetriever> value = new Pair<RemoteClassLoader, StoreServiceRetriever>(remoteClassLoader, serviceRetriever);
					_remoteClassLoadersCache.put(uniqueKey, value);
				}
			}

			StoreService storeService = serviceRetriever.getStoreService();
			return storeService;
		}
		else if ("local".equals(communicationMode))
		{
			if (_localStoreService == null)
			{
				throw new NoLocalServiceRunningException("No store service is running in the current VM");
			}
			return _localStoreService;
		}
		else
		{
			throw new UnknownCommunicationModeException(new StringBuilder("Unknown communication mode [").append(communicationMode).append("]").toString());
		}
	}

	/**
	 * Returns the cached retriever only when an entry exists and its loader reports an unchanged
	 * server version; a miss or an expired entry gives null, and a failed version query
	 * propagates. Callers must hold the cache lock.
	 */
	private static StoreServiceRetriever getServiceRetriever(String uniqueKey) throws CheckedException
	{
		Pair<RemoteClassLoader, StoreServiceRetriever> pair = _remoteClassLoadersCache.get(uniqueKey);
		if (pair != null)
		{
			RemoteClassLoader existingLoader = pair.getFirst();
			boolean createLoader = existingLoader.hasExpired();
			if (!createLoader)
			{
				return pair.getSecond();
			}
		}
		return null;
	}

	/**
	 * Loads the class by name through the given loader with initialization, then calls the
	 * declared constructor matching parameterTypes; any exception, including one thrown by the
	 * constructor, becomes ReflectionException naming the class.
	 */
	private static <T> T createStoreServiceRetriever(Class<T> clazz, ClassLoader classLoader, Class<?>[] parameterTypes, Object[] arguments) throws ReflectionException
	{
		try
		{
			Class<?> clazz2 = Class.forName(clazz.getName(), true, classLoader);
			Constructor<?> constructor = clazz2.getDeclaredConstructor(parameterTypes);
			T result = (T)constructor.newInstance(arguments);
			return result;
		}
		catch (Exception exception)
		{
			throw new ReflectionException(new StringBuilder("Creation of a new instance of class [").append(clazz.getName()).append("] failed").toString(), exception);
		}
	}
}
