/*
 * Store error for a sealed user; its constructors forward an optional message and cause to
 * StoreException.
 */
package eu.w4.store.client;

public class SealedUserException extends StoreException {
	private static final long serialVersionUID = 1L;

	public SealedUserException() {
		super();
	}

	public SealedUserException(final String message) {
		super(message);
	}

	public SealedUserException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
