/*
 * Store error signalling that a user with the same name already exists; the constructors only
 * forward their message and cause to StoreException.
 */
package eu.w4.store.client;

/**
 * A user with the same name already exists.
 */
public class UserAlreadyExistsException extends StoreException {
	private static final long	serialVersionUID	= 1L;

	public UserAlreadyExistsException() {
		super();
	}

	public UserAlreadyExistsException(final String message) {
		super(message);
	}

	public UserAlreadyExistsException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
