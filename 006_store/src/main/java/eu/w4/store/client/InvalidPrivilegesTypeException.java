/*
 * StoreException subtype for an invalid privileges type, with no state of its own; constructors
 * delegate straight to the superclass.
 */
package eu.w4.store.client;

public class InvalidPrivilegesTypeException extends StoreException {

	private static final long serialVersionUID = 1L;

	public InvalidPrivilegesTypeException() {
		super();
	}

	public InvalidPrivilegesTypeException(String message) {
		super(message);
	}

	public InvalidPrivilegesTypeException(String message, Throwable cause) {
		super(message, cause);
	}

}
