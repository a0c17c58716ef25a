/*
 * Store error raised when no transaction has started; its constructors forward an optional message
 * and cause to StoreException.
 */
package eu.w4.store.client;

public class NoTransactionStartedException extends StoreException {
	private static final long serialVersionUID = 1L;

	public NoTransactionStartedException() {
		super();
	}

	public NoTransactionStartedException(final String message) {
		super(message);
	}

	public NoTransactionStartedException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
