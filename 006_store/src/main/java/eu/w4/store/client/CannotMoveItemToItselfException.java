/*
 * StoreException subtype for moving an item into itself; each of its three constructors just
 * forwards its arguments to the superclass.
 */
package eu.w4.store.client;

public class CannotMoveItemToItselfException extends StoreException {

	private static final long serialVersionUID = 1L;

	public CannotMoveItemToItselfException() {
		super();
	}


	public CannotMoveItemToItselfException(String message) {
		super(message);
	}


	public CannotMoveItemToItselfException(String message, Throwable cause) {
		super(message, cause);
	}

}
