/*
 * StoreException subtype for an invalid property length; each of its constructors simply delegates
 * to the superclass unchanged.
 */
package eu.w4.store.client;

public class InvalidPropertyLengthException extends StoreException {

	private static final long serialVersionUID = 1L;

	public InvalidPropertyLengthException() {
		super();
	}

	public InvalidPropertyLengthException(String message) {
		super(message);
	}

	public InvalidPropertyLengthException(String message, Throwable cause) {
		super(message, cause);
	}

}
