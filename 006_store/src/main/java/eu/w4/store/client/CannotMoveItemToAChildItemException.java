/*
 * StoreException subtype for moving an item beneath one of its own child items; constructors only
 * forward message and cause upward.
 */
package eu.w4.store.client;

public class CannotMoveItemToAChildItemException extends StoreException {

	private static final long serialVersionUID = 1L;

	public CannotMoveItemToAChildItemException() {
		super();
	}


	public CannotMoveItemToAChildItemException(String message) {
		super(message);
	}


	public CannotMoveItemToAChildItemException(String message, Throwable cause) {
		super(message, cause);
	}

}
