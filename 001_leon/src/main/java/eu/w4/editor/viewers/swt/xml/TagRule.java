package eu.w4.editor.viewers.swt.xml;

import org.eclipse.jface.text.rules.ICharacterScanner;
import org.eclipse.jface.text.rules.IPredicateRule;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.Token;

/**
 * A rule detecting an XML tag, from '&lt;' to the next '&gt;' that is not inside a quoted attribute
 * value. A tag with no closing '&gt;' does not match and is left to the next rule.
 * 
 *
 */
public class TagRule implements IPredicateRule {

	/**
	 * The token returned for a tag
	 */
	protected IToken _token;

	public TagRule(IToken token) {
		_token = token;
	}

	public IToken getSuccessToken() {
		return _token;
	}

	public IToken evaluate(ICharacterScanner scanner) {
		return evaluate(scanner, false);
	}

	/**
	 * When resuming, the scanner already stands inside the tag, so only its end is searched.
	 */
	public IToken evaluate(ICharacterScanner scanner, boolean resume) {
		int read = 0;
		if (!resume) {
			read++;
			if (scanner.read() != '<') {
				scanner.unread();
				return Token.UNDEFINED;
			}
		}
		int quote = 0;
		int c;
		while ((c = scanner.read()) != ICharacterScanner.EOF) {
			read++;
			if (quote != 0) {
				if (c == quote) {
					quote = 0;
				}
			} else if (c == '"' || c == '\'') {
				quote = c;
			} else if (c == '>') {
				return _token;
			}
		}
		// the EOF read is unread too
		scanner.unread();
		for (; read > 0; read--) {
			scanner.unread();
		}
		return Token.UNDEFINED;
	}
}
