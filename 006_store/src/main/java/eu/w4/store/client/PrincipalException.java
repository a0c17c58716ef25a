/*
 * Base store error for principal problems, extended by UnexpectedPrincipalException; its
 * constructors forward an optional message and cause.
 */
package eu.w4.store.client;

public class PrincipalException extends StoreException {
	private static final long	serialVersionUID	= 1L;

	public PrincipalException() {
		super();
	}

	public PrincipalException(final String message) {
		super(message);
	}

	public PrincipalException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
