/*
 * StoreException subtype for an invalid language identifier, adding no state; each constructor
 * delegates its arguments to the superclass.
 */
package eu.w4.store.client;

public class InvalidLanguageIdentifierException extends StoreException {

	private static final long serialVersionUID = 1L;

	public InvalidLanguageIdentifierException() {
		super();
	}

	public InvalidLanguageIdentifierException(String message) {
		super(message);
	}

	public InvalidLanguageIdentifierException(String message, Throwable cause) {
		super(message, cause);
	}

}
