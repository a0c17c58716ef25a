/*
 * Store error for a sealed property definition; its three constructors forward an optional message
 * and cause to StoreException.
 */
package eu.w4.store.client;

public class SealedPropertyDefinitionException extends StoreException {

	private static final long serialVersionUID = 1L;

	public SealedPropertyDefinitionException() {
		super();
	}

	public SealedPropertyDefinitionException(final String message) {
		super(message);
	}

	public SealedPropertyDefinitionException(final String message, final Throwable cause) {
		super(message, cause);
	}
	
}
