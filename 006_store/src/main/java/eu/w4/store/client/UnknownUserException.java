/*
 * Store error signalling that no user matches a given identifier; each constructor passes its
 * message and cause straight to StoreException.
 */
package eu.w4.store.client;

/**
 * No user matches the given identifier.
 */
public class UnknownUserException extends StoreException {
	private static final long	serialVersionUID	= 1L;

	public UnknownUserException() {
		super();
	}

	public UnknownUserException(final String message) {
		super(message);
	}

	public UnknownUserException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
