/*
 * StoreException subtype for an invalid privilege state; its constructors hold nothing beyond the
 * message and cause they forward.
 */
package eu.w4.store.client;

public class InvalidPrivilegeStateException extends StoreException {

	private static final long serialVersionUID = 1L;

	public InvalidPrivilegeStateException() {
		super();
	}


	public InvalidPrivilegeStateException(String message) {
		super(message);
	}


	public InvalidPrivilegeStateException(String message, Throwable cause) {
		super(message, cause);
	}

}
