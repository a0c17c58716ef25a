/*
 * Store error for an unknown property definition; its three constructors forward an optional
 * message and cause to StoreException.
 */
package eu.w4.store.client;

public class UnknownPropertyDefinitionException extends StoreException {

	private static final long serialVersionUID = 1L;

	public UnknownPropertyDefinitionException() {
		super();
	}

	public UnknownPropertyDefinitionException(final String message) {
		super(message);
	}

	public UnknownPropertyDefinitionException(final String message, final Throwable cause) {
		super(message, cause);
	}
	
}
