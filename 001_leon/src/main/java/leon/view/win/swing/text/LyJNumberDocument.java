package leon.view.win.swing.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

import leon.misc.LyTools;

//******************************************************************************
/**
 * This class is a delegate of Document. It prevents the entry of string values
 * into a text component and allows only numbers. 
 * You can set the min and max values, and the number of digits after the decimal point.
 */
//******************************************************************************

public class LyJNumberDocument extends LyJTextFieldDocument {

	private static final long serialVersionUID = 5914029521814761005L;
// Public Members:
public	static	final	String	__VERSION	= "$Id: LyJNumberDocument.java 28422 2010-11-03 12:03:38Z jdoe $";

//Constructors/Destructors:
//------------------------------------------------------------------------------
/**
 * Constructor for the Document
 * @param maxChars: maximum number of wanted characters
 * @param min: minimum value
 * @param max: maximum value
 * @param separator: decimal separator
 * @param decNbr: number of digits after decimal point
 */
//------------------------------------------------------------------------------

	public LyJNumberDocument (int maxChars, double min, double max, char separator, int decNbr) {
		super(maxChars);
		_max = max;
		_min = min;
		_decimals = decNbr;
		_decimalSeparator = separator;
	}


//Public Methods:
/**
 * Checks the content before insert
 * @param offset : location in the Document
 * @param text : string which is goind to be inserted
 * @param attrs : attributes
 */
public void insertString(int offset, String text, AttributeSet attrs)
	throws BadLocationException {
	// A single typed character is checked by its kind. Text of several characters is inserted only
	// if the whole resulting value lies in [_min, _max], and otherwise it is dropped without a
	// beep.
	String value = getText(0, getLength());
	if (text.length() == 1) {
		char chr = text.charAt(0);
		if (chr == '-') {
			// _min = positive: impossible to add `-' character
			if (_min >= 0) {
				 	beep();
					return;
				}
				int hyphenPos = value.indexOf('-');
				// Only one
				if (hyphenPos >= 0) {
					beep();
					return;
				} else {
					// Only at the beginning
					if (offset != 0 ) {
						beep();
						return;
					} else {
						super.insertString(offset, text, attrs);
						return;
					}
				}
		} 
		else if (chr == _decimalSeparator || chr=='.') {
			int pos = value.indexOf(_decimalSeparator);
				if (_decimals == 0) {
					beep();
					return;
				} else {
					if (pos >= 0) {
						beep();
						return;
					} else {
						// The separator is refused if more than _decimals characters would follow
						// it. With _decimals 2 and value "12345", offset 2 leaves 3 characters
						// after it and is refused, while offset 3 gives "123,45".
						if ((_decimals > 0) && ((value.length() - offset) > _decimals)) {
							beep();
							return;
						} else {
							// A typed '.' is always stored as the configured separator, so later
							// searches only need to look for _decimalSeparator.
							if (chr == '.' && _decimalSeparator != '.') {
								text ="" + _decimalSeparator;
							} 
							super.insertString(offset, text, attrs);
							return;
						}
					}
				}
		}
		else {
			if (Character.isDigit(chr)) {
				// Accepts digit after the minus
				int hyphenPos = value.indexOf('-');
				// With no minus present hyphenPos is -1, so this only refuses digits typed at or
				// before an existing minus.
				if (offset <= hyphenPos){ 
				 	beep();
					return;
				}
				int pos = value.indexOf(_decimalSeparator);
				if (pos >= 0 && offset > pos) {
					// Once the decimal part already holds _decimals digits, no digit can be added
					// after the separator. For example "1,25" with _decimals 2 gives 4-1-1 = 2.
					if (value.length() - pos - 1 == _decimals){
				 		beep();
						return;
					}
				}
			 	double prevDbl = LyTools.doubleFromString(value);
				double curDbl = LyTools.doubleFromString(insertStringInString(offset, value, text));	
				// A value already outside the range accepts any digit so the user can edit it
				// back. Otherwise the new value must stay in range. With range 10 to 99, "5"
				// becomes "50", but "50" cannot become "500".
				if (prevDbl < _min || prevDbl > _max) {
				 	// current value already out of range: the digit is accepted
					super.insertString(offset, text, attrs);	
				} else {
					if (curDbl >= _min && curDbl <= _max) {
						super.insertString(offset, text, attrs);
					} else {
				 		beep();
						return;
					}
				}
				return;
			}
			beep();
			return;
		}
	} else {
		// Several characters: inserted only if the resulting value is in range
		String result = insertStringInString(offset, value, text);
		double dbl = LyTools.doubleFromString(result);
		if (dbl >= _min && dbl <= _max) {
			super.insertString(offset, text, attrs);
		} 
	}
}

/**
 * Sets the min value
 * @param value : new min value possible
 */
public void setMin(double value) {
	_min = value;
}

/**
 * Set the max value
 * @param value : new max value possible
 */
public void setMax(double value) {
	_max = value;
}

/**
 * Sets the new number of decimals
 * @param value : number of decimals
 */
public void setDecimals(int value) {
	_decimals = value;
}

/**
 * Set the decimal separator
 * @param value : character to set as separator
 */
public void setDecimalSeparator(char value) {
	_decimalSeparator = value;
}


//Private Methods:
/**
 * When inserting string in a string
 * @param offset : location in document where the string is inserted
 * @param target : original string
 * @param text : string which is inserted
 * @return : original string containing the string insertion
 */
protected String insertStringInString (int offset, String target, String text) {
	// offset must lie in 0..target.length(), otherwise substring throws.
	String beginning = target.substring(0, offset);
	String end = target.substring(offset);
	return beginning + text + end;
}


//Members:
protected double _max;
protected double _min;
protected char _decimalSeparator;
protected int _decimals;
};
