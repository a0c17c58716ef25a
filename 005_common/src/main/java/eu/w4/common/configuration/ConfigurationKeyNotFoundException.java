/*
 * Thrown by sources for an absent key; Configuration catches it to try the next source.
 */
package eu.w4.common.configuration;

import eu.w4.common.exception.CheckedException;

public class ConfigurationKeyNotFoundException extends CheckedException
{
	private static final long serialVersionUID = 1L;

	public ConfigurationKeyNotFoundException(String message)
	{
		super(message);
	}
}
