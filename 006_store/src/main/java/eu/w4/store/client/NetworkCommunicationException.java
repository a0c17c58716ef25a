/*
 * Checked store exception for a failed exchange with the store server; its constructors only
 * forward an optional message and cause to StoreException.
 */
package eu.w4.store.client;

/**
 * Communication with the store server failed.
 */
public class NetworkCommunicationException extends StoreException {
	private static final long	serialVersionUID	= 1L;

	public NetworkCommunicationException() {
		super();
	}

	public NetworkCommunicationException(final String message) {
		super(message);
	}

	public NetworkCommunicationException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
