/*
 * Colors the default content type of the editor. Text matched by no rule gets the default color,
 * and processing instructions between "<?" and "?>" get their own color; all colors are read from
 * settings through keys from XmlEditorUtils.
 */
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
 * A class extending RuleBasedScanner. Used to scan XML.
 * 
 *
 */
public class XmlCodeScanner extends RuleBasedScanner {

	/**
	 * Constructor of the class. Will use different colors from settings to highlight the XML document.
	 * 
	 */
	public XmlCodeScanner() {
		String colorKey = XmlEditorUtils.getColorKey(XmlEditorUtils.TOKEN_DEFAULT);
		TextAttribute textAtt = new TextAttribute(SwtEditor.getLeonBean().getColor(colorKey));
		IToken other = new Token(textAtt);
		// Any character no rule matches comes back with this default-colored token.
		setDefaultReturnToken(other);
		List<IRule> rules = new ArrayList<IRule>();

		colorKey = XmlEditorUtils.getColorKey(XmlEditorUtils.TOKEN_PROC_INSTRUCTION);
		textAtt = new TextAttribute(SwtEditor.getLeonBean().getColor(colorKey));
		IToken processingInstruction = new Token(textAtt);
		// SingleLineRule needs both delimiters on one line, so a processing instruction spread
		// over several lines keeps the default color.
		rules.add(new SingleLineRule("<?", "?>", processingInstruction)); //$NON-NLS-1$ //$NON-NLS-2$
		rules.add(new WhitespaceRule(new XMLWhitespaceDetector()));
		
		// Rules are tried in array order, so the processing instruction rule is checked before the
		// whitespace rule.
		IRule[] result = new IRule[rules.size()];
		rules.toArray(result);
		setRules(result);
	}

}
