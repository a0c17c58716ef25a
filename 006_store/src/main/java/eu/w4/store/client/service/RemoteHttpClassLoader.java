/*
 * Loads classes for a store client over HTTP: names the parent chain cannot resolve are fetched
 * from the server as bytecode through a ClassLoadingService proxy and defined locally. The
 * constructor does four things in order. It defines the HttpPostInvocationHandler class inside
 * this loader and instantiates it reflectively. It wraps that handler in a dynamic proxy for
 * ClassLoadingService. It records the server version through the proxy. It then builds an
 * HttpStoreServiceRetriever on the same handler. hasExpired asks the server for its version again
 * and compares it with the recorded one. The handler and proxy are created once and reused by
 * every network class load.
 */
package eu.w4.store.client.service;

import eu.w4.common.Version;
import eu.w4.common.exception.CheckedException;
import eu.w4.store.client.ClassLoadingException;
import eu.w4.store.client.NetworkCommunicationException;
import eu.w4.store.client.internal.ClassLoadingService;
import eu.w4.store.client.internal.HttpStoreServiceRetriever;
import eu.w4.store.client.internal.HttpSubProtocol;
import eu.w4.store.client.internal.StoreServiceRetriever;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.rmi.RemoteException;

class RemoteHttpClassLoader extends RemoteClassLoader
{
	/**
	 * Fully qualified name checked in loadClass and findClass; this one class is read from local
	 * resources but always defined by this loader itself.
	 */
	private static final String	HTTP_POST_INVOCATION_HANDLER_CLASS_NAME	= "eu.w4.store.client.internal.HttpPostInvocationHandler";

	private final ClassLoadingService _classLoadingService;
	private final InvocationHandler _invocationHandler;
	private final StoreServiceRetriever _storeServiceRetriever;
	
	/**
	 * Server version captured at construction; hasExpired compares each freshly fetched server
	 * version against it.
	 */
	private Version _currentServerVersion;

	public RemoteHttpClassLoader(HttpSubProtocol protocol, String url, int bufferSize) throws CheckedException
	{
		this(protocol, url, bufferSize, null);
	}

	public RemoteHttpClassLoader(HttpSubProtocol protocol, String url, int bufferSize, final ClassLoader parent) throws CheckedException
	{
		super(parent);

		// The invocation handler class is loaded through this class loader itself
		Class<?> clazz;
		try
		{
			// Because this loader defines the handler class, the JVM resolves the classes the
			// handler references through this loader as well, including the network fallback in
			// loadClass.
			clazz = Class.forName(HTTP_POST_INVOCATION_HANDLER_CLASS_NAME, true, this);
			Constructor<?> constructor = clazz.getConstructor(HttpSubProtocol.class, String.class, int.class);
			constructor.setAccessible(true);
			_invocationHandler = (InvocationHandler)constructor.newInstance(protocol, url, bufferSize);
			
			Class<?>[] interfaces = new Class<?>[] {ClassLoadingService.class};
			// The proxy routes every ClassLoadingService call, such as getVersion and
			// loadClassData, to the handler built from the protocol, URL and buffer size.
			_classLoadingService = (ClassLoadingService)Proxy.newProxyInstance(this, interfaces, _invocationHandler);

			// Must come after the proxy is assigned, because getServerVersion calls through it; a
			// RemoteException here becomes NetworkCommunicationException and aborts construction.
			_currentServerVersion = getServerVersion();
			
			// The retriever reuses the same handler instance rather than building a second one.
			_storeServiceRetriever = new HttpStoreServiceRetriever(_invocationHandler);
		}
		catch (ClassNotFoundException exception)
		{
			// Every reflective failure handled here, from a missing class to an exception thrown
			// inside the handler constructor (wrapped in InvocationTargetException), is rethrown
			// as the same CheckedException with the cause kept.
			throw new CheckedException("Classloader problem", exception);
		}
		catch (SecurityException exception)
		{
			throw new CheckedException("Classloader problem", exception);
		}
		catch (NoSuchMethodException exception)
		{
			throw new CheckedException("Classloader problem", exception);
		}
		catch (IllegalArgumentException exception)
		{
			throw new CheckedException("Classloader problem", exception);
		}
		catch (InstantiationException exception)
		{
			throw new CheckedException("Classloader problem", exception);
		}
		catch (IllegalAccessException exception)
		{
			throw new CheckedException("Classloader problem", exception);
		}
		catch (InvocationTargetException exception)
		{
			throw new CheckedException("Classloader problem", exception);
		}
	}

	/**
	 * Package-private accessor that StoreServiceFactory uses to cache the retriever next to this
	 * loader.
	 */
	StoreServiceRetriever getStoreServiceRetriever()
	{
		return _storeServiceRetriever;
	}
	
	/**
	 * Performs a remote call each time; nothing is cached here.
	 */
	private Version getServerVersion() throws CheckedException
	{
		try
		{
			return _classLoadingService.getVersion();
		}
		catch (RemoteException exception)
		{
			throw new NetworkCommunicationException("An exception occurred while getting version from server", exception);
		}
	}

	@Override
	public boolean hasExpired() throws CheckedException
	{
		// Costs a network round trip on every call; a result of true makes StoreServiceFactory
		// build a new loader for the endpoint.
		Version serverVersion = getServerVersion();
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
			// The handler class skips parent delegation, so the copy defined here is returned
			// instead of one the parent may hold.
			if (HTTP_POST_INVOCATION_HANDLER_CLASS_NAME.equals(name))
			{
				return findClass(name);
			}
			else
			{
				return super.loadClass(name, resolve);
			}
		}
		catch (ClassNotFoundException e)
		{
			// Parent miss: fall back to findClass, which asks the server for the bytes.
			return findClass(name);
		}
	}

	@Override
	protected Class<?> findClass(String name) throws ClassNotFoundException
	{
		byte[] data;

		if (HTTP_POST_INVOCATION_HANDLER_CLASS_NAME.equals(name))
		{
			// Turns the class name into a resource path,
			// eu/w4/store/client/internal/HttpPostInvocationHandler.class, and reads it as a
			// stream.
			String resourceName = new StringBuilder(HTTP_POST_INVOCATION_HANDLER_CLASS_NAME.replace('.', '/')).append(".class").toString();
			byte[] content = new byte[0];
			byte[] buffer = new byte[4096];
			InputStream inputStream = getResourceAsStream(resourceName);
			try
			{
				int readedBytes;
				// Each chunk grows content by copying the old array plus the new bytes; reads of
				// 4096 and then 904 bytes give a 4096-byte and then a 5000-byte array.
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
					// Runs even after a read error; a close failure throws ClassNotFoundException,
					// which replaces any exception from the try block.
					inputStream.close();
				}
				catch (IOException exception)
				{
					throw new ClassNotFoundException("Failed to load class (close failed)", exception);
				}
			}
			data = content;
		}
		else
		{
			try
			{
				// Every other name goes to the server; both RemoteException and
				// ClassLoadingException become ClassNotFoundException, the standard failure for
				// class loaders.
				data = _classLoadingService.loadClassData(name);
			}
			catch (RemoteException exception)
			{
				throw new ClassNotFoundException(new StringBuilder("Class [").append(name).append("] was not found locally, tryed to load class from network, but failed").toString(), exception);
			}
			catch (ClassLoadingException exception)
			{
				throw new ClassNotFoundException(new StringBuilder("Class [").append(name).append("] was not found locally, tryed to load class from network, but failed").toString(), exception);
			}
		}

		// Bytes from either source become a class owned by this loader.
		return defineClass(name, data, 0, data.length);
	}
}
