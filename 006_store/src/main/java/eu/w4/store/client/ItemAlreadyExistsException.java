package eu.w4.store.client;

/**
 * An item with the same name already exists under the same parent item.
 */
public class ItemAlreadyExistsException extends StoreException {
	private static final long	serialVersionUID	= 1L;

	public ItemAlreadyExistsException() {
		super();
	}

	public ItemAlreadyExistsException(final String message) {
		super(message);
	}

	public ItemAlreadyExistsException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
