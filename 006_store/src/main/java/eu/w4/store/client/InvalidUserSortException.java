/*
 * Store error for an invalid user sort; its three constructors pass an optional message and cause
 * to StoreException.
 */
package eu.w4.store.client;

public class InvalidUserSortException extends StoreException {
	private static final long	serialVersionUID	= 1L;

	public InvalidUserSortException() {
		super();
	}

	public InvalidUserSortException(final String message) {
		super(message);
	}

	public InvalidUserSortException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
