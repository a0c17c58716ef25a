/*
 * StoreException subtype for an invalid property definition type; each constructor forwards its
 * arguments to the superclass with no checks.
 */
package eu.w4.store.client;

public class InvalidPropertyDefinitionTypeException extends StoreException {

	private static final long serialVersionUID = 1L;

	public InvalidPropertyDefinitionTypeException() {
		super();
	}

	public InvalidPropertyDefinitionTypeException(String message) {
		super(message);
	}

	public InvalidPropertyDefinitionTypeException(String message, Throwable cause) {
		super(message, cause);
	}

}
