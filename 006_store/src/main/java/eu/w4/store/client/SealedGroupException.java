/*
 * Store error for a sealed group; its three constructors forward an optional message and cause to
 * StoreException.
 */
package eu.w4.store.client;

public class SealedGroupException extends StoreException {
	private static final long serialVersionUID = 1L;

	public SealedGroupException() {
		super();
	}

	public SealedGroupException(final String message) {
		super(message);
	}

	public SealedGroupException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
