/*
 * StoreException subtype for an invalid privilege rule, adding no fields; each constructor
 * forwards message and cause upward.
 */
package eu.w4.store.client;

public class InvalidPrivilegeRuleException extends StoreException {

	private static final long serialVersionUID = 1L;

	public InvalidPrivilegeRuleException() {
		super();
	}


	public InvalidPrivilegeRuleException(String message) {
		super(message);
	}


	public InvalidPrivilegeRuleException(String message, Throwable cause) {
		super(message, cause);
	}

}
