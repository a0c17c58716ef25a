/*
 * StoreException subtype for an invalid aspect on an item; constructors add nothing beyond
 * delegating message and cause.
 */
package eu.w4.store.client;

public class InvalidItemAspectException extends StoreException {

	private static final long serialVersionUID = 1L;

	public InvalidItemAspectException() {
		super();
	}

	public InvalidItemAspectException(String message) {
		super(message);
	}

	public InvalidItemAspectException(String message, Throwable cause) {
		super(message, cause);
	}

}
