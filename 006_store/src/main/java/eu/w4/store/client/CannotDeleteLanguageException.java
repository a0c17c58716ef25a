/*
 * StoreException subtype for a language that cannot be deleted, carrying only the message and
 * optional cause given to its constructors.
 */
package eu.w4.store.client;

public class CannotDeleteLanguageException extends StoreException {

	private static final long serialVersionUID = 1L;

	public CannotDeleteLanguageException() {
		super();
	}

	public CannotDeleteLanguageException(String message) {
		super(message);
	}

	public CannotDeleteLanguageException(String message, Throwable cause) {
		super(message, cause);
	}

}
