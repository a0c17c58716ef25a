package leon.info;

/**
 *	Exception thrown when a field format is not respected.
 */
public final
class LyFieldInfoFormatException
	extends RuntimeException
{
    /**
     * long serialVersionUID : the UID of this class
     */
    private static final long serialVersionUID = 1201321123728691715L;

    /**
     * Add the version in the format exception
     * {@value} 	The version string
     */
	public static final String __VERSION =
		"$Id: LyFieldInfoFormatException.java 28997 2010-12-23 10:17:15Z asmith $" ;
	
	/**
	 * Generic constructor.
	 */
	public LyFieldInfoFormatException()
	{
		super() ;
	}
	
	/**
	 * Constructor with a given message.
	 * @param msg the exception message
	 */
	public LyFieldInfoFormatException(String msg)
	{
		// Unchecked, so callers need not catch it. parseDate passes a message starting with "BF
		// AppEngine : ".
		super(msg) ;
	}
	

}
