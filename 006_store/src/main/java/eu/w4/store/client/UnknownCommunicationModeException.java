package eu.w4.store.client;

/**
 * The configured communication mode is none of rmi, http and local.
 */
public class UnknownCommunicationModeException extends StoreException {
	private static final long	serialVersionUID	= 1L;

	public UnknownCommunicationModeException() {
		super();
	}

	public UnknownCommunicationModeException(final String message) {
		super(message);
	}

	public UnknownCommunicationModeException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
