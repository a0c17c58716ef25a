/*
 * Store error for an invalid property type; its three constructors forward an optional message and
 * cause to StoreException.
 */
package eu.w4.store.client;

public class InvalidPropertyTypeException extends StoreException {
	private static final long	serialVersionUID	= 1L;

	public InvalidPropertyTypeException() {
		super();
	}

	public InvalidPropertyTypeException(final String message) {
		super(message);
	}

	public InvalidPropertyTypeException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
