package eu.w4.store.client.service;

import eu.w4.common.exception.CheckedException;

/**
 * Class loader completing its parent with classes served by the store server; it expires when the server
 * version changes.
 */
public abstract class RemoteClassLoader extends ClassLoader
{
	protected RemoteClassLoader(ClassLoader parent)
	{
		super(parent);
	}

	public abstract boolean hasExpired() throws CheckedException;
}
