/*
 * Unchecked exception for a failed request, carrying an optional message, so callers need not
 * declare or catch it.
 */
package leon.data;

public class LyRequestException extends RuntimeException {

	private static final long serialVersionUID = 1L;


	/** CVS version */
    public static final String __VERSION = "$Id: LyIllegalOperationException.java 28997 2010-12-23 10:17:15Z devuser3 $";


	/**
	 * With no message given, getMessage returns null.
	 */
	public LyRequestException() {

	}

	public LyRequestException(String message) {
		super(message);
	}

}
