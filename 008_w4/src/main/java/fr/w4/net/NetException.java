package fr.w4.net;

import fr.w4.TWFexception;

import java.io.IOException;

class NetException extends TWFexception {
	/**
	 * Exception indicating that there is no data associated with
	 * the message.
	 * @param messageType The message type
	 */
	NetException(final int messageType) {
		// Code 15 is raised when an answer's data length is zero.
		super("There is no data associated to this message (type " + messageType + ")", 15);
	}//.....................................................................
	
	NetException(final IOException e) {
		// Code 19126 wraps any socket I/O failure and keeps it as the cause.
		super("Error while talking to server", 19126, e);
	}
}
