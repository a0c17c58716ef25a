/*
 * StoreException subtype for an invalid property definition name; its constructors do nothing
 * beyond delegating message and cause upward.
 */
package eu.w4.store.client;

public class InvalidPropertyDefinitionNameException extends StoreException {

	private static final long serialVersionUID = 1L;

	public InvalidPropertyDefinitionNameException() {
		super();
	}

	public InvalidPropertyDefinitionNameException(String message) {
		super(message);
	}

	public InvalidPropertyDefinitionNameException(String message, Throwable cause) {
		super(message, cause);
	}

}
