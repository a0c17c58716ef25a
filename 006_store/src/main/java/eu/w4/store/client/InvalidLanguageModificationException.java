/*
 * StoreException subtype for an invalid change to a language; constructors forward message and
 * optional cause unchanged to the superclass.
 */
package eu.w4.store.client;

public class InvalidLanguageModificationException extends StoreException {

	private static final long serialVersionUID = 1L;

	public InvalidLanguageModificationException() {
		super();
	}

	public InvalidLanguageModificationException(String message) {
		super(message);
	}

	public InvalidLanguageModificationException(String message, Throwable cause) {
		super(message, cause);
	}

}
