/*
 * StoreException subtype for an aspect that already exists; all three constructors pass their
 * arguments unchanged to the superclass.
 */
package eu.w4.store.client;

public class AspectAlreadyExistsException extends StoreException {

	private static final long serialVersionUID = 1L;

	public AspectAlreadyExistsException() {
		super();
	}

	public AspectAlreadyExistsException(String message) {
		super(message);
	}

	public AspectAlreadyExistsException(String message, Throwable cause) {
		super(message, cause);
	}

}
