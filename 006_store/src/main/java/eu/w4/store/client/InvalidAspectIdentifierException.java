/*
 * StoreException subtype for an invalid aspect identifier, adding no state; each constructor
 * passes its arguments straight to the superclass.
 */
package eu.w4.store.client;

public class InvalidAspectIdentifierException extends StoreException {

	private static final long serialVersionUID = 1L;

	public InvalidAspectIdentifierException() {
		super();
	}

	public InvalidAspectIdentifierException(String message) {
		super(message);
	}

	public InvalidAspectIdentifierException(String message, Throwable cause) {
		super(message, cause);
	}

}
