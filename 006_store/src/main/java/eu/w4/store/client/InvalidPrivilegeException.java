/*
 * StoreException subtype for an invalid privilege; all three constructors simply pass their
 * arguments to the superclass.
 */
package eu.w4.store.client;

public class InvalidPrivilegeException extends StoreException {

	private static final long serialVersionUID = 1L;

	public InvalidPrivilegeException() {
		super();
	}

	public InvalidPrivilegeException(String message) {
		super(message);
	}

	public InvalidPrivilegeException(String message, Throwable cause) {
		super(message, cause);
	}

}
