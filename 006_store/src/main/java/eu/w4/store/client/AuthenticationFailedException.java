/*
 * Checked store exception for a refused login; its three constructors pass an optional message and
 * cause straight to StoreException.
 */
package eu.w4.store.client;

/**
 * Login refused: unknown user or wrong password.
 */
public class AuthenticationFailedException extends StoreException {
	private static final long	serialVersionUID	= 1L;

	public AuthenticationFailedException() {
		super();
	}

	public AuthenticationFailedException(final String message) {
		super(message);
	}

	public AuthenticationFailedException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
