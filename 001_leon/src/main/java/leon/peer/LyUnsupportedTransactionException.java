/*
 * Unchecked exception with no-argument and message constructors; it adds no state or behaviour of
 * its own.
 */
package leon.peer;

/* exception */
public class LyUnsupportedTransactionException extends RuntimeException {
	private static final long serialVersionUID = 3658308255646737138L;
	public static final String __VERSION =
			"$Id: LyUnsupportedTransactionException.java 28997 2010-12-23 10:17:15Z jdoe $"; //$NON-NLS-1$

	public LyUnsupportedTransactionException() {
	}

	public LyUnsupportedTransactionException(String message_) {
		super(message_);
	}
}
