/*
 * Store error for a sealed item; its constructors forward an optional message and cause to
 * StoreException.
 */
package eu.w4.store.client;

public class SealedItemException extends StoreException {
	private static final long serialVersionUID = 1L;

	public SealedItemException() {
		super();
	}

	public SealedItemException(final String message) {
		super(message);
	}

	public SealedItemException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
