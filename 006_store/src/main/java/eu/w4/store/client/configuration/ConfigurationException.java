package eu.w4.store.client.configuration;

import eu.w4.store.client.StoreException;

/**
 * The store client configuration holds an invalid or missing value.
 */
public class ConfigurationException extends StoreException {
	private static final long	serialVersionUID	= 1L;

	public ConfigurationException() {
		super();
	}

	public ConfigurationException(final String message) {
		super(message);
	}

	public ConfigurationException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
