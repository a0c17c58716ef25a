/*
 * StoreException subtype for an inconsistent hierarchy of aspects and their parent aspects; each
 * constructor only delegates to the superclass.
 */
package eu.w4.store.client;

public class InconsistentAspectHierarchyException extends StoreException {

	private static final long serialVersionUID = 1L;

	public InconsistentAspectHierarchyException() {
		super();
	}

	public InconsistentAspectHierarchyException(String message) {
		super(message);
	}

	public InconsistentAspectHierarchyException(String message, Throwable cause) {
		super(message, cause);
	}

}
