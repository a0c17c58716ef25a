package eu.w4.editor.viewers.swt.xml;

import eu.w4.editor.viewers.swt.SwtEditor;

import org.eclipse.jface.text.TextAttribute;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.RuleBasedScanner;
import org.eclipse.jface.text.rules.Token;

/**
 * A class extending RuleBasedScanner, this is a scanner to highlight comments in the XML editor.
 * 
 *
 */
public class CommentScanner extends RuleBasedScanner {

	/**
	 * Constructor of the class. Will display comments with a color set in settings.
	 * 
	 */
	public CommentScanner() {
		// No rules are set, so every character of a comment partition gets this one token and the
		// whole comment shares a single color.
		String keyColor = "XML_EDITOR_COMMENT"; //$NON-NLS-1$
		TextAttribute att = new TextAttribute(SwtEditor.getLeonBean().getColor(keyColor));
		IToken comment = new Token(att);
		setDefaultReturnToken(comment);
	}

}
