package eu.w4.store.client;

/**
 * The caller lacks the privilege needed for the requested access.
 */
public class InsufficientPrivilegeException extends StoreException {
	private static final long	serialVersionUID	= 1L;

	public InsufficientPrivilegeException() {
		super();
	}

	public InsufficientPrivilegeException(final String message) {
		super(message);
	}

	public InsufficientPrivilegeException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
