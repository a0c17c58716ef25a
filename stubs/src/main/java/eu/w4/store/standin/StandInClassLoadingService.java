/*
 * Stand-in (not the real store server): class loading service of the stand-in store server, serving the
 * class files found on its own class path to the clients' remote class loaders.
 */
package eu.w4.store.standin;

import eu.w4.common.Version;
import eu.w4.store.ProductProperties;
import eu.w4.store.client.ClassLoadingException;
import eu.w4.store.client.internal.ClassLoadingService;

import java.io.IOException;
import java.io.InputStream;

public class StandInClassLoadingService implements ClassLoadingService
{
	public Version getVersion()
	{
		return ProductProperties.getVersion();
	}

	public byte[] loadClassData(String className) throws ClassLoadingException
	{
		InputStream inputStream = getClass().getClassLoader().getResourceAsStream(className.replace('.', '/') + ".class");
		if (inputStream == null)
		{
			throw new ClassLoadingException("Class [" + className + "] is not available on the server");
		}
		try
		{
			try
			{
				return inputStream.readAllBytes();
			}
			finally
			{
				inputStream.close();
			}
		}
		catch (IOException exception)
		{
			throw new ClassLoadingException("Failed to read class [" + className + "]", exception);
		}
	}
}
