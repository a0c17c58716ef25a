/*
 * StoreException subtype for an invalid property definition identifier, adding no state; every
 * constructor passes message and cause straight upward.
 */
package eu.w4.store.client;

public class InvalidPropertyDefinitionIdentifierException extends StoreException {

	private static final long serialVersionUID = 1L;

	public InvalidPropertyDefinitionIdentifierException() {
		super();
	}

	public InvalidPropertyDefinitionIdentifierException(String message) {
		super(message);
	}

	public InvalidPropertyDefinitionIdentifierException(String message, Throwable cause) {
		super(message, cause);
	}

}
