package leon.info;

/**
 * Unchecked, since it extends RuntimeException, so callers need not declare or catch it.
 */
public class LyUnsupportedComparisonException extends RuntimeException {

	private static final long serialVersionUID = 2403175007418075644L;
	public static final String __VERSION = "$Id: LyUnsupportedComparisonException.java 28997 2010-12-23 10:17:15Z asmith $";
	
    /**
     * Constructs a <code>LyUnsupportedComparisonException</code> with no
     * detail message.
     */
    public LyUnsupportedComparisonException() {
	super();
    }
    
    /**
     * Constructs a <code>LyUnsupportedComparisonException</code> with the
     * specified detail message.
     *
     * @param   s   the detail message.
     */
    public LyUnsupportedComparisonException(String s) {
	super(s);
    }
    
}
