/*
 * Store error for a mismatched connection; its three constructors forward an optional message and
 * cause to StoreException.
 */
package eu.w4.store.client;

public class MismatchedConnectionException extends StoreException {
	private static final long	serialVersionUID	= 1L;

	public MismatchedConnectionException() {
		super();
	}

	public MismatchedConnectionException(final String message) {
		super(message);
	}

	public MismatchedConnectionException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
