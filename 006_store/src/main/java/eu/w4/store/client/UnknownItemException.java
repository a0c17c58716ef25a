/*
 * Store error for an unknown item; its three constructors forward an optional message and cause to
 * StoreException.
 */
package eu.w4.store.client;

public class UnknownItemException extends StoreException {
	private static final long	serialVersionUID	= 1L;

	public UnknownItemException() {
		super();
	}

	public UnknownItemException(final String message) {
		super(message);
	}

	public UnknownItemException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
