/*
 * StoreException subtype for an invalid aspect sort, carrying only the message and cause its
 * constructors receive.
 */
package eu.w4.store.client;

public class InvalidAspectSortException extends StoreException {

	private static final long serialVersionUID = 1L;

	public InvalidAspectSortException() {
		super();
	}


	public InvalidAspectSortException(String message) {
		super(message);
	}


	public InvalidAspectSortException(String message, Throwable cause) {
		super(message, cause);
	}

}
