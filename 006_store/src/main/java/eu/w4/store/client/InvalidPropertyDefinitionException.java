/*
 * StoreException subtype for an invalid property definition; each of its three constructors
 * forwards its arguments unchanged to the superclass.
 */
package eu.w4.store.client;

public class InvalidPropertyDefinitionException extends StoreException {

	private static final long serialVersionUID = 1L;

	public InvalidPropertyDefinitionException() {
		super();
	}

	public InvalidPropertyDefinitionException(String message) {
		super(message);
	}

	public InvalidPropertyDefinitionException(String message, Throwable cause) {
		super(message, cause);
	}

}
