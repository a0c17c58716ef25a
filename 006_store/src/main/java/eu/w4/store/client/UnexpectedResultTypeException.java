/*
 * Store error for an unexpected result type; its three constructors forward an optional message
 * and cause to StoreException.
 */
package eu.w4.store.client;

public class UnexpectedResultTypeException extends StoreException {
	private static final long	serialVersionUID	= 1L;

	public UnexpectedResultTypeException() {
		super();
	}

	public UnexpectedResultTypeException(final String message) {
		super(message);
	}

	public UnexpectedResultTypeException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
