/*
 * StoreException subtype for an invalid property index, carrying only the message and cause its
 * constructors pass upward.
 */
package eu.w4.store.client;

public class InvalidPropertyIndexException extends StoreException {

	private static final long serialVersionUID = 1L;

	public InvalidPropertyIndexException() {
		super();
	}

	public InvalidPropertyIndexException(String message) {
		super(message);
	}

	public InvalidPropertyIndexException(String message, Throwable cause) {
		super(message, cause);
	}

}
