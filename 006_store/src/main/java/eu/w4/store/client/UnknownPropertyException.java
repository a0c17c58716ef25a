/*
 * Store error for an unknown property; its three constructors forward an optional message and
 * cause to StoreException.
 */
package eu.w4.store.client;

public class UnknownPropertyException extends StoreException {

	private static final long serialVersionUID = 1L;

	public UnknownPropertyException() {
		super();
	}

	public UnknownPropertyException(final String message) {
		super(message);
	}

	public UnknownPropertyException(final String message, final Throwable cause) {
		super(message, cause);
	}
	
}
