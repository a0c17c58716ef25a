package eu.w4.store.client;

import eu.w4.common.exception.CheckedException;

/**
 * Root of the checked exceptions thrown by the store client and its services.
 */
public class StoreException extends CheckedException {
	private static final long	serialVersionUID	= 1L;

	public StoreException() {
		super();
	}

	public StoreException(final String message) {
		super(message);
	}

	public StoreException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
