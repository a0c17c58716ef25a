/*
 * StoreException subtype for a property definition that cannot be removed, with no extra state;
 * constructors forward message and cause upward.
 */
package eu.w4.store.client;

public class CannotRemovePropertyDefinitionException extends StoreException {

	private static final long serialVersionUID = 1L;

	public CannotRemovePropertyDefinitionException() {
		super();
	}

	public CannotRemovePropertyDefinitionException(String message) {
		super(message);
	}

	public CannotRemovePropertyDefinitionException(String message, Throwable cause) {
		super(message, cause);
	}

}
