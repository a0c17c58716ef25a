package eu.w4.editor.viewers.swt;

/**
 * GUI initialization constants
 */

public class Constants {


	/**
	 * Define the "wrap" String constant
	 */
	public static final String	WRAP	= "wrap";

	/**
	 * Define the "font" String constant
	 */
	public static final String	FONT	= "font";

	/**
	 * Define the "colors" String constant
	 */
	public static final String	COLORS	= "colors";


}
