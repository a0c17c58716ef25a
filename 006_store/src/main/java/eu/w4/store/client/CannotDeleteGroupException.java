/*
 * StoreException subtype for a group that cannot be deleted; it adds no state and each constructor
 * delegates to the superclass.
 */
package eu.w4.store.client;

public class CannotDeleteGroupException extends StoreException {

	private static final long serialVersionUID = 1L;

	public CannotDeleteGroupException() {
		super();
	}

	public CannotDeleteGroupException(String message) {
		super(message);
	}

	public CannotDeleteGroupException(String message, Throwable cause) {
		super(message, cause);
	}

}
