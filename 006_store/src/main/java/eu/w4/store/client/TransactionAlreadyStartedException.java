/*
 * Store error raised when a transaction was already started; its constructors forward an optional
 * message and cause to StoreException.
 */
package eu.w4.store.client;

public class TransactionAlreadyStartedException extends StoreException {
	private static final long	serialVersionUID	= 1L;

	public TransactionAlreadyStartedException() {
		super();
	}

	public TransactionAlreadyStartedException(final String message) {
		super(message);
	}

	public TransactionAlreadyStartedException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
