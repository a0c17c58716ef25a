/*
 * Store error for an item that cannot have children; its three constructors forward an optional
 * message and cause to StoreException.
 */
package eu.w4.store.client;

public class ItemCannotHaveChildrenException extends StoreException {
	private static final long	serialVersionUID	= 1L;

	public ItemCannotHaveChildrenException() {
		super();
	}

	public ItemCannotHaveChildrenException(final String message) {
		super(message);
	}

	public ItemCannotHaveChildrenException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
