/*
 * StoreException subtype for an invalid item path; each constructor just forwards its message and
 * optional cause to the superclass.
 */
package eu.w4.store.client;

public class InvalidItemPathException extends StoreException {

	private static final long serialVersionUID = 1L;

	public InvalidItemPathException() {
		super();
	}

	public InvalidItemPathException(String message) {
		super(message);
	}

	public InvalidItemPathException(String message, Throwable cause) {
		super(message, cause);
	}

}
