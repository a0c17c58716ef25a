package leon.view.win.swing.text;

import java.awt.Toolkit;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import leon.misc.LyEnvironment;
import leon.misc.LyString;

//******************************************************************************
/**
 * This class is a delegate of Document. It prevents the entry of more than
 * a certain number of characters into a text component.
 */
//******************************************************************************

public class LyJTextAreaDocument extends PlainDocument {

	private static final long serialVersionUID = -1520133564828706206L;
// Public Members:
public	static	final	String	__VERSION	= "$Id: LyJTextAreaDocument.java 34698 2012-03-15 09:56:52Z asmith $";

//Constructors/Destructors:
//------------------------------------------------------------------------------
/**
 * Constructor of JTextAreaDocument
 * @param max : maximum characters possible
 */
//------------------------------------------------------------------------------

	public LyJTextAreaDocument (int max) {
		super();
		_maxChars = max;
		_patterns = null;
	}


//Public Methods:
/**
 * Setter of patters for the filtering
 * @param patterns : collection of strings to set in
 */
public void setPatterns(Collection<String> patterns) {
	_patterns = patterns;
}

public void setEnvironment(LyEnvironment environment) {
	_environment = environment;
}

/**
 * Getter of valid result
 * @param text : string to analyze
 * @return string whose characters each match one of the patterns, or null
 */
protected String verifyPatterns (String text) {
	// Each character is tested on its own and must match at least one pattern through
	// LyString.matchFormat. A pattern containing "[A-Z]" upper-cases that character in the
	// returned text before the test. The first unmatched character makes the result null. Empty
	// text returns "".
	if (_patterns != null && text != null) {
		int i = 0;
		boolean found = true;
		while (i < text.length() && found) {
			String value = "" + text.charAt(i);
			found = false;
			
			for (Iterator<String> it = _patterns.iterator(); it.hasNext() && !found; ) {
				String curPattern = it.next();
				if (curPattern != null && curPattern.indexOf("[A-Z]") >= 0) {
					value = value.toUpperCase();
					text = text.substring(0, i) + value + text.substring(i + 1);
				}
				found |= LyString.matchFormat(_environment, curPattern, value);
			}
			i++;
		}
		if (found) {
			return text;
		} 
		return null;
	}
	// Without patterns the text passes unchanged, and null becomes "".
	return (text == null) ? "" : text;
}

/**
 * On insert in the text area
 * @param offset : offset where to insert
 * @param str : string to insert
 * @param a : attributes
 */
public void insertString(int offset, String str, AttributeSet a)
		throws BadLocationException {
	// A null result means the whole string is refused, and nothing is inserted.
	str = verifyPatterns(str);		// Apply the pattern if not null
	if (str == null) {
		beep();
		return;
	}
	String value = getText(0, getLength());
	int length = str.length();
	// A _maxChars of zero or less means no length limit.
	if (_maxChars > 0) {
		if (value == null && length <= _maxChars) {
			// valid
			super.insertString(offset, str, a);
			return;
		}
		if (value != null && ((value.length() + length) <= _maxChars)) {
			// valid
			super.insertString(offset, str, a);
			return;
		} 
		if (value != null && ((value.length() + length) > _maxChars)){
			
			// Overflowing text is inserted and its tail is then cut at _maxChars. With max 5 and
			// value "abcd", inserting "xyz" at 1 gives "axyzbcd", diff 2, and leaves "axyzb".
			if (offset < _maxChars) {
				// insert, then cut what goes beyond the maximum
				int diff= value.length() + length - _maxChars;
				super.insertString(offset, str, a);
				remove(_maxChars, diff);				
				return;
			} else {
				beep();
			 	return;
			}
		} else {
		 	beep();
			return;
		}
	} else {
		super.insertString(offset, str, a);
	}
}

/**
 * Sets the string in the Document
 * @param str : string to set
 */
public void setString(String str) throws BadLocationException {
	// Goes straight to PlainDocument, so neither the patterns nor the length limit apply.
	super.remove(0, getLength());
	super.insertString(0, str, null);
}

public void beep() {
	Toolkit.getDefaultToolkit().beep();
}

/**
 * Setter for the maxChars
 * @param chars : number of characters
 */
public void setMaxChars (int chars) {
	_maxChars = chars;
}

//Members:
protected int _maxChars;
protected Collection<String> _patterns;
protected LyEnvironment _environment;

};
