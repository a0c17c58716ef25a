/*
 * Unchecked exception with no-argument and message constructors; it adds no state or behaviour of
 * its own.
 */
package leon.peer;

/* exception */
public class LyUnsupportedOperationException extends RuntimeException {
	private static final long serialVersionUID = -8812570237578601407L;
	public static final String __VERSION =
			"$Id: LyUnsupportedOperationException.java 28997 2010-12-23 10:17:15Z jdoe $"; //$NON-NLS-1$

	public LyUnsupportedOperationException() {
	}

	public LyUnsupportedOperationException(String message_) {
		super(message_);
	}
}
