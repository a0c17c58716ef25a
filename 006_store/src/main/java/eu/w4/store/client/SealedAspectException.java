/*
 * Store error for a sealed aspect; its three constructors forward an optional message and cause to
 * StoreException.
 */
package eu.w4.store.client;

public class SealedAspectException extends StoreException {
	private static final long	serialVersionUID	= 1L;

	public SealedAspectException() {
		super();
	}

	public SealedAspectException(final String message) {
		super(message);
	}

	public SealedAspectException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
