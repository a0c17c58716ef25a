/*
 * Principal error for an unexpected principal; its three constructors forward an optional message
 * and cause to PrincipalException.
 */
package eu.w4.store.client;

public class UnexpectedPrincipalException extends PrincipalException {
	private static final long	serialVersionUID	= 1L;

	public UnexpectedPrincipalException() {
		super();
	}

	public UnexpectedPrincipalException(final String message) {
		super(message);
	}

	public UnexpectedPrincipalException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
