/*
 * StoreException subtype for an aspect that cannot be deleted, adding no fields; each constructor
 * simply delegates to the superclass.
 */
package eu.w4.store.client;

public class CannotDeleteAspectException extends StoreException {

	private static final long serialVersionUID = 1L;

	public CannotDeleteAspectException() {
		super();
	}

	public CannotDeleteAspectException(String message) {
		super(message);
	}

	public CannotDeleteAspectException(String message, Throwable cause) {
		super(message, cause);
	}

}
