package leon.info;

/**
 * Unchecked, since it extends RuntimeException, so methods throwing it need no throws clause.
 */
public class LyUnsupportedFieldBindingException extends RuntimeException {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable after recompiling without field
	 * changes.
	 */
	private static final long serialVersionUID = 1782020757305670580L;
	public static final String __VERSION = "$Id: LyUnsupportedFieldBindingException.java 28997 2010-12-23 10:17:15Z asmith $";


    /**
     * Constructs a <code>LyUnsupportedFieldBindingException</code> with no
     * detail message.
     */
    public LyUnsupportedFieldBindingException() {
	super();
    }


    /**
     * Constructs a <code>LyUnsupportedFieldBindingException</code> with the
     * specified detail message.
     *
     * @param   s   the detail message.
     */
    public LyUnsupportedFieldBindingException(String s) {
	super(s);
    }
	
}
