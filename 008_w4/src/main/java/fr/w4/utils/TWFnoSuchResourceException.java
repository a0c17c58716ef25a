package fr.w4.utils;

/**
 * Thrown when a resource is not found.
 */

public class TWFnoSuchResourceException extends RuntimeException {
	/**
	 * Creates an exception.
	 */
	public TWFnoSuchResourceException() {
		super();
	}
	/**
	 * Creates an exception with the given message.
	 */
	public TWFnoSuchResourceException(String msg) {
		super(msg);
	}
}
