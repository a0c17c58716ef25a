/*
 * Store error for an unknown aspect; its three constructors forward an optional message and cause
 * to StoreException.
 */
package eu.w4.store.client;

public class UnknownAspectException extends StoreException {
	private static final long	serialVersionUID	= 1L;

	public UnknownAspectException() {
		super();
	}

	public UnknownAspectException(final String message) {
		super(message);
	}

	public UnknownAspectException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
