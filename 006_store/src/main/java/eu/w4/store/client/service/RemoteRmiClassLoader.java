/*
 * Loads classes from a store server over Java RMI whenever the parent chain cannot find them. Each
 * network access looks the ClassLoadingService up afresh in the RMI registry at the stored host
 * and port, so no remote reference is kept between calls. The constructor records the server
 * version, and hasExpired fetches it again and reports whether it changed. Unlike the HTTP loader,
 * every class name goes to the parent first.
 */
package eu.w4.store.client.service;

import eu.w4.common.Version;
import eu.w4.common.exception.CheckedException;
import eu.w4.store.client.ClassLoadingException;
import eu.w4.store.client.NetworkCommunicationException;
import eu.w4.store.client.internal.ClassLoadingService;

import java.rmi.ConnectException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

public class RemoteRmiClassLoader extends RemoteClassLoader
{
	private final String _host;
	private final int _port;

	/**
	 * Version seen at construction; the baseline that hasExpired compares against.
	 */
	private Version _currentServerVersion;
	
	public RemoteRmiClassLoader(String host, int port) throws CheckedException
	{
		this(host, port, null);
	}

	public RemoteRmiClassLoader(String host, int port, final ClassLoader parent) throws CheckedException
	{
		super(parent);
		
		_host = host;
		_port = port;
		
		// Contacts the server immediately, so an unreachable registry or an unbound service makes
		// construction fail with NetworkCommunicationException.
		_currentServerVersion = getServerVersion();
	}

	private ClassLoadingService getClassLoadingService() throws RemoteException, NotBoundException
	{
		// Creates a new registry stub and does a new lookup on each call, using the interface's
		// fully qualified name as the binding name.
		Registry registry = LocateRegistry.getRegistry(_host, _port);
		return (ClassLoadingService)registry.lookup(ClassLoadingService.class.getName());
	}

	private Version getServerVersion() throws CheckedException
	{
		try
		{
			ClassLoadingService classLoadingService = getClassLoadingService();
			return classLoadingService.getVersion();
		}
		catch (ConnectException exception)
		{
			// ConnectException is a subclass of RemoteException, so it must be caught first to
			// produce the host:port message, for example Connection to [localhost:1099] failed.
			throw new NetworkCommunicationException(new StringBuilder("Connection to [").append(_host).append(":").append(_port).append("] failed").toString(), exception);
		}
		catch (RemoteException exception)
		{
			throw new NetworkCommunicationException("An exception occurred while getting version from server", exception);
		}
		catch (NotBoundException exception)
		{
			throw new NetworkCommunicationException("Class loading service is not available on server", exception);
		}
	}
	
	@Override
	public boolean hasExpired() throws CheckedException
	{
		Version serverVersion = getServerVersion();
		// Each call costs a registry lookup plus a remote call; returns true when the server now
		// reports a version not equal to the recorded one.
		return !serverVersion.equals(_currentServerVersion);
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
			// Try to load class from parent class loader
			return super.loadClass(name, resolve);
		}
		catch (ClassNotFoundException e)
		{
			// No result from parent class loaders, so try to load it from the network
			return findClass(name);
		}
	}

	@Override
	protected Class<?> findClass(String name) throws ClassNotFoundException
	{
		ClassLoadingService classLoadingService;
		
		try
		{
			// Lookup failures are turned into ClassNotFoundException, so loadClass's fallback
			// reports the standard class-loading failure.
			classLoadingService = getClassLoadingService();
		}
		catch (NotBoundException exception)
		{
			throw new ClassNotFoundException("An error occurred while preparing for class loading from network", exception);
		}
		catch (RemoteException exception)
		{
			throw new ClassNotFoundException("An error occurred while preparing for class loading from network", exception);
		}
		
		byte[] data;
		try
		{
			data = classLoadingService.loadClassData(name);
		}
		catch (RemoteException exception)
		{
			throw new ClassNotFoundException(new StringBuilder("Class [").append(name).append("] was not found locally, tryed to load class from network, but failed").toString(), exception);
		}
		catch (ClassLoadingException exception)
		{
			throw new ClassNotFoundException(new StringBuilder("Class [").append(name).append("] was not found locally, tryed to load class from network, but failed").toString(), exception);
		}
		// Server bytes are defined as a class of this loader, so the classes they reference also
		// resolve through it.
		return defineClass(name, data, 0, data.length);
	}
}
