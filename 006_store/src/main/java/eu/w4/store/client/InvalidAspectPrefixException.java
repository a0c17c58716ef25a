/*
 * StoreException subtype for an invalid aspect prefix; its constructors do nothing beyond handing
 * message and cause upward.
 */
package eu.w4.store.client;

public class InvalidAspectPrefixException extends StoreException {

	private static final long serialVersionUID = 1L;

	public InvalidAspectPrefixException() {
		super();
	}

	public InvalidAspectPrefixException(String message) {
		super(message);
	}

	public InvalidAspectPrefixException(String message, Throwable cause) {
		super(message, cause);
	}

}
