/*
 * Store error for an unknown privilege; its three constructors forward an optional message and
 * cause to StoreException.
 */
package eu.w4.store.client;

public class UnknownPrivilegeException extends StoreException {
	private static final long	serialVersionUID	= 1L;

	public UnknownPrivilegeException() {
		super();
	}

	public UnknownPrivilegeException(final String message) {
		super(message);
	}

	public UnknownPrivilegeException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
