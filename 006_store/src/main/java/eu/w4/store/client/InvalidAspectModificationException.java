/*
 * StoreException subtype for an invalid change to an aspect; constructors forward message and
 * optional cause to the superclass unchanged.
 */
package eu.w4.store.client;

public class InvalidAspectModificationException extends StoreException {

	private static final long serialVersionUID = 1L;

	public InvalidAspectModificationException() {
		super();
	}

	public InvalidAspectModificationException(String message) {
		super(message);
	}

	public InvalidAspectModificationException(String message, Throwable cause) {
		super(message, cause);
	}

}
