/*
 * StoreException subtype for an invalid aspect; the three constructors forward nothing but message
 * and cause.
 */
package eu.w4.store.client;

public class InvalidAspectException extends StoreException {

	private static final long serialVersionUID = 1L;

	public InvalidAspectException() {
		super();
	}

	public InvalidAspectException(String message) {
		super(message);
	}

	public InvalidAspectException(String message, Throwable cause) {
		super(message, cause);
	}

}
