/*
 * StoreException subtype for an invalid change to an item, adding no state; constructors pass
 * message and cause straight upward.
 */
package eu.w4.store.client;

public class InvalidItemModificationException extends StoreException {

	private static final long serialVersionUID = 1L;

	public InvalidItemModificationException() {
		super();
	}

	public InvalidItemModificationException(String message) {
		super(message);
	}

	public InvalidItemModificationException(String message, Throwable cause) {
		super(message, cause);
	}

}
