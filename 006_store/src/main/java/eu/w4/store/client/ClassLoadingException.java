package eu.w4.store.client;

/**
 * Class data could not be read for the requested class name.
 */
public class ClassLoadingException extends StoreException {
	private static final long	serialVersionUID	= 1L;

	public ClassLoadingException() {
		super();
	}

	public ClassLoadingException(final String message) {
		super(message);
	}

	public ClassLoadingException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
