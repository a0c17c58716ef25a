/*
 * StoreException subtype for an invalid aspect name; its constructors do nothing beyond delegating
 * to the superclass.
 */
package eu.w4.store.client;

public class InvalidAspectNameException extends StoreException {

	private static final long serialVersionUID = 1L;

	public InvalidAspectNameException() {
		super();
	}

	public InvalidAspectNameException(String message) {
		super(message);
	}

	public InvalidAspectNameException(String message, Throwable cause) {
		super(message, cause);
	}

}
