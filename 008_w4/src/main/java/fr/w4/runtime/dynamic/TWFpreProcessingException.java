/*
 * Thrown by a pre-processing hook, carrying only a message.
 */
package fr.w4.runtime.dynamic;

import fr.w4.TWFexception;

public class TWFpreProcessingException extends TWFexception {

	public TWFpreProcessingException(String message) {
		super(message);
	}
}
