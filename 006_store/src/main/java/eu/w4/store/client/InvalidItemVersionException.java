/*
 * StoreException subtype for an invalid item version; its constructors forward message and cause
 * with no further handling.
 */
package eu.w4.store.client;

public class InvalidItemVersionException extends StoreException {

	private static final long serialVersionUID = 1L;

	public InvalidItemVersionException() {
		super();
	}

	public InvalidItemVersionException(String message) {
		super(message);
	}

	public InvalidItemVersionException(String message, Throwable cause) {
		super(message, cause);
	}

}
