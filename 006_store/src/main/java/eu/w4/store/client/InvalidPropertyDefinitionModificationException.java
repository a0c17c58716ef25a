/*
 * StoreException subtype for an invalid change to a property definition; constructors only forward
 * the message and optional cause to the superclass.
 */
package eu.w4.store.client;

public class InvalidPropertyDefinitionModificationException extends StoreException {

	private static final long serialVersionUID = 1L;

	public InvalidPropertyDefinitionModificationException() {
		super();
	}

	public InvalidPropertyDefinitionModificationException(String message) {
		super(message);
	}

	public InvalidPropertyDefinitionModificationException(String message, Throwable cause) {
		super(message, cause);
	}

}
