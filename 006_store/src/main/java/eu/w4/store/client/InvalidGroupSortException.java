/*
 * StoreException subtype for an invalid group sort; every constructor forwards its arguments
 * unchanged to the superclass.
 */
package eu.w4.store.client;

public class InvalidGroupSortException extends StoreException {

	private static final long serialVersionUID = 1L;

	public InvalidGroupSortException() {
		super();
	}


	public InvalidGroupSortException(String message) {
		super(message);
	}


	public InvalidGroupSortException(String message, Throwable cause) {
		super(message, cause);
	}

}
