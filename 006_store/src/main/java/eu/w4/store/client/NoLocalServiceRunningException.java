/*
 * Store error raised when no local service is running; its constructors forward an optional
 * message and cause to StoreException.
 */
package eu.w4.store.client;

public class NoLocalServiceRunningException extends StoreException {
	private static final long	serialVersionUID	= 1L;

	public NoLocalServiceRunningException() {
		super();
	}

	public NoLocalServiceRunningException(final String message) {
		super(message);
	}

	public NoLocalServiceRunningException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
