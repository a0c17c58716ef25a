/*
 * StoreException subtype for an invalid item sort, holding only what its three constructors pass
 * to the superclass.
 */
package eu.w4.store.client;

public class InvalidItemSortException extends StoreException {

	private static final long serialVersionUID = 1L;

	public InvalidItemSortException() {
		super();
	}


	public InvalidItemSortException(String message) {
		super(message);
	}


	public InvalidItemSortException(String message, Throwable cause) {
		super(message, cause);
	}

}
