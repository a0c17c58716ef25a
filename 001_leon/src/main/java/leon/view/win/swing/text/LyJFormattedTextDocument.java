package leon.view.win.swing.text;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import leon.view.win.swing.component.LyJFormattedField;

//******************************************************************************
/**
 * : This class is a delegate of Document
 * It only handles formatted text in a single row document
 * LyJFormat object handles format management.
 * The constructor accepts a _format as parameter.
 * If For example, the format is that of time displaying. The user can only
 * type numbers or remove them. The separators between hours and minutes or 
 * seconds are inserted automatically. If the _format doesn't accept the character
 * inserted, the document beeps. LyJFormat objects also parse strings and identify
 * if they are considered valid.
 */
//******************************************************************************

public class LyJFormattedTextDocument extends PlainDocument {

	private static final long serialVersionUID = 7886545894141075198L;
// Public Members:
public	static	final	String	__VERSION	= "$Id: LyJFormattedTextDocument.java 28422 2010-11-03 12:03:38Z jdoe $";

//Constructors/Destructors:
//------------------------------------------------------------------------------
/**
 * Constructor of the formatted document
 * @param format	: format handling the content
 * @param comp	: component displaying the document
 */
//------------------------------------------------------------------------------

	public LyJFormattedTextDocument (LyJFormat format, LyJFormattedField comp) {
		super();
		_format = format;
		_comp = comp;
	}

//Public Methods:

public void beep() {
	Toolkit.getDefaultToolkit().beep();
}

/**
 * Every character of str is checked against the format at offs before it is written. The first
 * refused character beeps and drops the rest of str, while characters already written stay. An
 * empty str changes nothing.
 */
public void insertString(int offs, String str, AttributeSet a)
		throws BadLocationException {
	if (str.length() > 0) {
		char[] sep = str.toCharArray();
		for (int i=0; i<sep.length; i++) {
			if (_format.isCharInsertionValid(sep[i], offs)) {
				_format.replaceChar(offs, sep[i]);
				replaceChar(offs, sep[i], a);
				offs++;
			} else {
				beep();
				return;
			}
		}
	}
}

/**
 * Deleting never shortens the document: each accepted position is overwritten with the format's
 * EMPTY_CHAR. Positions the format refuses keep their character. The caret always ends at offs.
 */
public void remove(int offs, int len) throws BadLocationException {
	for (int i=0; i<len; i++) {
		if (_format.isCharDeletionValid(offs+i)) {
			// Deleted characters are replaced by the empty character of the format
			_format.replaceChar(offs+i, _format.EMPTY_CHAR);
			replaceChar(offs+i, _format.EMPTY_CHAR, null);
		} 
		 
		_comp.getCaret().setDot(offs);
	}
}

/**
 * Replaces the character at offs and keeps the length unchanged. The insert comes first, so the
 * old character has moved to offs+1 when it is removed.
 */
public void replaceChar(int offs, char c, AttributeSet a) throws BadLocationException {
	super.insertString(offs, ""+c, a);
	super.remove(offs+1, 1);
}

/**
 * The caret is read before the text is cleared, because clearing moves it. The format takes the
 * new value before the document does, so both hold the same string.
 */
public void setDisplayableString(String str) throws BadLocationException {
	int len = getLength();
	int curPos = _comp.getCaret().getDot();
	_format.setValue(str);
	super.remove(0, len);
	super.insertString(0, str, null);
	_comp.getCaret().setDot(curPos);
}


//Members:
protected LyJFormat _format;
protected LyJFormattedField _comp;

};
