package eu.w4.editor.viewers.swt.xml;

import eu.w4.editor.viewers.XmlEditorUtils;
import eu.w4.editor.viewers.swt.SwtEditor;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.text.TextAttribute;
import org.eclipse.jface.text.rules.IRule;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.RuleBasedScanner;
import org.eclipse.jface.text.rules.SingleLineRule;
import org.eclipse.jface.text.rules.Token;
import org.eclipse.jface.text.rules.WhitespaceRule;

/**
 * A class extending RuleBasedScanner, this is a scanner to highlight XML tags in the XML editor.
 * 
 *
 */
public class TagScanner extends RuleBasedScanner {

	/**
	 * Constructor of the class. Will display XML tags with a color set in settings. Will display values 
	 * in a color set in settings. Will display attributes with a color set in settings.
	 * 
	 */
	public TagScanner() {
		String keyColor = XmlEditorUtils.getColorKey(XmlEditorUtils.TOKEN_TAG);
		TextAttribute att = new TextAttribute(SwtEditor.getLeonBean().getColor(keyColor));
		IToken tag = new Token(att);
		// Text that no rule below matches, such as the '<' and the element name, falls back to
		// this token.
		setDefaultReturnToken(tag);
		List<IRule> rules = new ArrayList<IRule>();
		
		String colorKey = XmlEditorUtils.getColorKey(XmlEditorUtils.TOKEN_ATTRIBUTE);
		TextAttribute textAtt = new TextAttribute(SwtEditor.getLeonBean().getColor(colorKey));
		IToken attribute = new Token(textAtt);
		// Text from a space up to the next '=' on the same line gets the attribute token,
		// delimiters included, so the '=' is colored with the name.
		rules.add(new SingleLineRule(" ", "=", attribute)); //$NON-NLS-1$ //$NON-NLS-2$

		colorKey = XmlEditorUtils.getColorKey(XmlEditorUtils.TOKEN_ATTRIBUTE_VALUE);
		textAtt = new TextAttribute(SwtEditor.getLeonBean().getColor(colorKey));
		IToken attributeValue = new Token(textAtt);
		// Double and single quoted values share one token, and a backslash escapes the closing
		// quote. A quote not closed on its line does not match.
		rules.add(new SingleLineRule("\"", "\"", attributeValue, '\\')); //$NON-NLS-1$ //$NON-NLS-2$
		rules.add(new SingleLineRule("'", "'", attributeValue, '\\')); //$NON-NLS-1$ //$NON-NLS-2$
		
		rules.add(new WhitespaceRule(new XMLWhitespaceDetector()));
		
		IRule[] result = new IRule[rules.size()];
		rules.toArray(result);
		setRules(result);
	}

}
