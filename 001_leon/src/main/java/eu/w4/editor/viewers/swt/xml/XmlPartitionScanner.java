package eu.w4.editor.viewers.swt.xml;

import org.eclipse.jface.text.rules.IPredicateRule;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.MultiLineRule;
import org.eclipse.jface.text.rules.RuleBasedPartitionScanner;
import org.eclipse.jface.text.rules.Token;

/**
 * A class extending RuleBasedPartitionScanner, it is a XML partition scanner. It holds and defines tags
 * and comments.
 * 
 *
 */
public class XmlPartitionScanner extends RuleBasedPartitionScanner {
	/**
	 * A constant representing the comment type in the XML file.
	 */
	public static final String COMMENT = "comment"; //$NON-NLS-1$
	/**
	 * A constant representing the DTDDefinition type in the XML file.
	 */
	public static final String DTD_DEFINITION = "DTDDefinition"; //$NON-NLS-1$
	/**
	 * A String representing the doc type.
	 */
	public static final String DTD = "dtd"; //$NON-NLS-1$
	/**
	 * A constant representing the tag type in the XML file.
	 */
	public static final String TAG = "tag"; //$NON-NLS-1$

	/**
	 * Constant array of String holding all XML types available.
	 */
	public static final String[] TYPES = new String[] { COMMENT, DTD_DEFINITION, TAG };

	/**
	 * Constructor of the class. It will create two partitions, one using MultiLineRule (possibly
	 * more than one line), one using TagRule (can be any search).
	 */
	public XmlPartitionScanner() {
		// The token data strings are the content types the viewer configuration maps to scanners,
		// so they must stay equal to COMMENT and TAG.
		IToken comment = new Token(COMMENT);
		// A comment may span lines. One with no closing '-->' does not match and is left to the
		// next rule.
		IPredicateRule commentRule = new MultiLineRule("<!--", "-->", comment); //$NON-NLS-1$ //$NON-NLS-2$

		IToken tag = new Token(TAG);
		IPredicateRule tagRule = new TagRule(tag);
		
		// Rules are tried in this order and the first match wins, so '<!--' becomes a comment
		// before the tag rule can see it.
		IPredicateRule[] rules = new IPredicateRule[] { commentRule, tagRule };
		setPredicateRules(rules);
	}
}
