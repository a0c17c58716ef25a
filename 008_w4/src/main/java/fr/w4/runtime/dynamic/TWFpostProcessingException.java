/*
 * Thrown by a post-processing hook, carrying only a message.
 */
package fr.w4.runtime.dynamic;

import fr.w4.TWFexception;

public class TWFpostProcessingException extends TWFexception {
	public TWFpostProcessingException(String message) {
		super(message);
	}
}
