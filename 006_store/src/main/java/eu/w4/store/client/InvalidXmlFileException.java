/*
 * Store error for an invalid XML file; its three constructors forward an optional message and
 * cause to StoreException.
 */
package eu.w4.store.client;

public class InvalidXmlFileException extends StoreException {

	private static final long serialVersionUID = 1L;

	public InvalidXmlFileException() {
		super();
	}

	public InvalidXmlFileException(final String message) {
		super(message);
	}

	public InvalidXmlFileException(final String message, final Throwable cause) {
		super(message, cause);
	}
	
}
