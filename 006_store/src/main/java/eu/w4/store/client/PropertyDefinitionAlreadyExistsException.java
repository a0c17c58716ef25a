/*
 * Store error raised when a property definition already exists; its constructors forward an
 * optional message and cause to StoreException.
 */
package eu.w4.store.client;

public class PropertyDefinitionAlreadyExistsException extends StoreException {
	private static final long	serialVersionUID	= 1L;

	public PropertyDefinitionAlreadyExistsException() {
		super();
	}

	public PropertyDefinitionAlreadyExistsException(final String message) {
		super(message);
	}

	public PropertyDefinitionAlreadyExistsException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
