/*
 * Subtype of PrincipalException rather than StoreException directly, for a principal that does not
 * exist; constructors forward their arguments unchanged.
 */
package eu.w4.store.client;

public class InexistantPrincipalException extends PrincipalException {

	private static final long serialVersionUID = 1L;

	public InexistantPrincipalException() {
		super();
	}

	public InexistantPrincipalException(String message) {
		super(message);
	}

	public InexistantPrincipalException(String message, Throwable cause) {
		super(message, cause);
	}

}
