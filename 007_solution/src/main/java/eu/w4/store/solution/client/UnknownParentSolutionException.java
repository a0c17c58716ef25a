package eu.w4.store.solution.client;

import eu.w4.store.client.StoreException;

/**
 * Both constructors only pass their message and cause to StoreException. The class adds no state,
 * only a distinct type that callers can catch.
 */
public class UnknownParentSolutionException extends StoreException {

	/**
	 * Default serial id
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor.
	 * 
	 * @param message	message
	 */
	public UnknownParentSolutionException(String message) {
		super(message);
	}

	/**
	 * Constructor.
	 * 
	 * @param message	message
	 * @param cause	cause
	 */
	public UnknownParentSolutionException(String message, Throwable cause) {
		super(message, cause);
	}
}
