/*
 * Store error for a mismatched privilege; its three constructors forward an optional message and
 * cause to StoreException.
 */
package eu.w4.store.client;

public class MismatchedPrivilegeException extends StoreException {
	private static final long	serialVersionUID	= 1L;

	public MismatchedPrivilegeException() {
		super();
	}

	public MismatchedPrivilegeException(final String message) {
		super(message);
	}

	public MismatchedPrivilegeException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
