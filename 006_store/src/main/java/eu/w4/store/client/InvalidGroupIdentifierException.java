/*
 * StoreException subtype for an invalid group identifier, with no fields of its own; each
 * constructor delegates to the superclass.
 */
package eu.w4.store.client;

public class InvalidGroupIdentifierException extends StoreException {

	private static final long serialVersionUID = 1L;

	public InvalidGroupIdentifierException() {
		super();
	}

	public InvalidGroupIdentifierException(String message) {
		super(message);
	}

	public InvalidGroupIdentifierException(String message, Throwable cause) {
		super(message, cause);
	}

}
