package leon.view.win.swing.text;

//******************************************************************************
/**
 * Exception raised when a string does not match its expected format.
 */
//******************************************************************************

public class LyJBadFormatException extends Exception {

	private static final long serialVersionUID = -7598955288408372415L;
// Public Members:
public	static	final	String	__VERSION	= "$Id: LyJBadFormatException.java 28422 2010-11-03 12:03:38Z jdoe $";

//Constructors/Destructors:
//------------------------------------------------------------------------------
/**
 * Builds the message from the reporting level, the format and the error position
 * @param className	: prefix of the message
 * @param format	: string in which the error occurred
 * @param errorPosition	: position of the error in the string
 */
//------------------------------------------------------------------------------

	public LyJBadFormatException (String className, String format, int errorPosition) {
		// The message reads, for example, "X : Error at pos 4 in String 12:3a" when className is
		// "X", format is "12:3a" and errorPosition is 4.
		super(className + " : " + "Error at pos " + errorPosition 
		+ " in String " + format);
	}

};
