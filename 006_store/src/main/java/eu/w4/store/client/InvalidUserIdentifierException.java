/*
 * Store error for an invalid user identifier; its three constructors forward an optional message
 * and cause to StoreException.
 */
package eu.w4.store.client;

public class InvalidUserIdentifierException extends StoreException {
	private static final long	serialVersionUID	= 1L;

	public InvalidUserIdentifierException() {
		super();
	}

	public InvalidUserIdentifierException(final String message) {
		super(message);
	}

	public InvalidUserIdentifierException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
