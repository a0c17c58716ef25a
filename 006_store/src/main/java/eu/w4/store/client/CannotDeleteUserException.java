package eu.w4.store.client;

/**
 * The user cannot be deleted, since other objects still depend on it.
 */
public class CannotDeleteUserException extends StoreException {
	private static final long	serialVersionUID	= 1L;

	public CannotDeleteUserException() {
		super();
	}

	public CannotDeleteUserException(final String message) {
		super(message);
	}

	public CannotDeleteUserException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
