package leon.view.win.swing.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

//******************************************************************************
/**
 *This class is a delegate of Document. It prevents the entry of more than
 * a certain number of characters into a text component.
 * Inserted text is cut at its first line break.
 */
//******************************************************************************

public class LyJTextFieldDocument extends LyJTextAreaDocument {

	private static final long serialVersionUID = -5419641805954714031L;
// Public Members:
public	static	final	String	__VERSION	= "$Id: LyJTextFieldDocument.java 28422 2010-11-03 12:03:38Z jdoe $";

//Constructors/Destructors:
//------------------------------------------------------------------------------
/**
 * Constructor
 * @param max : maximum characters inserted
 */
//------------------------------------------------------------------------------

	public LyJTextFieldDocument (int max) {
		super(max);
	}


//Public Methods:

public void insertString(int offset, String str, AttributeSet a)
		throws BadLocationException {
	// Null is treated as empty text, which the parent then accepts as "".
	if (str == null) {
		str = "";
	}
	// Only the text before the first "\n" is kept. The recursive call receives text without a line
	// break, so it recurses once and then applies the parent's patterns and length limit.
	if (str.indexOf("\n") != -1) {
		String newStr = str.substring(0, str.indexOf("\n"));
		insertString(offset, newStr, a);
	} else {
		super.insertString(offset,str,a);
	}
}

};
