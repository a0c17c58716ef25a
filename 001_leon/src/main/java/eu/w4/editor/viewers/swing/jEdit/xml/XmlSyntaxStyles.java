/*
 * Builds the array of jEdit SyntaxStyle objects that the Swing XML editor's painter uses to color
 * tokens. Each color is read from the LyEnvironment under the color keys defined in
 * XmlEditorUtils. The array position is the token id a style applies to.
 */
package eu.w4.editor.viewers.swing.jEdit.xml;

import eu.w4.editor.viewers.XmlEditorUtils;
import org.syntax.jedit.SyntaxStyle;

import java.awt.Color;

import leon.misc.LyEnvironment;

/**
 * Defines the Styles used to display the XML syntax Tokens
 * 
 * 
 */

public class XmlSyntaxStyles {


	/**
	 * Returns the default Leon styles for XML code
	 * 
	 */
	public static SyntaxStyle[] getDefaultStyles(LyEnvironment environment) {
		// Eleven slots, one per token id; index 0 is never assigned, so it stays null.
		SyntaxStyle[] styles = new SyntaxStyle[11];
		// Each color is cast to java.awt.Color, so the environment must hold AWT colors under
		// these keys; the two false flags leave the text non-italic and non-bold.
		styles[1] = new SyntaxStyle((Color) environment.getColor(XmlEditorUtils.COLOR_KEY_COMMENT),
				false, false);

		styles[2] = new SyntaxStyle((Color) environment.getColor(XmlEditorUtils.COLOR_KEY_DOCTYPE),
				false, false);

		styles[6] = new SyntaxStyle((Color) environment.getColor(XmlEditorUtils.COLOR_KEY_TAG), false, false);

		styles[7] = new SyntaxStyle((Color) environment.getColor(XmlEditorUtils.COLOR_KEY_ATTRIBUTE), false,
				false);

		styles[8] = new SyntaxStyle((Color) environment.getColor(XmlEditorUtils.COLOR_KEY_PROC_INSTRUCTION),
				false, false);

		// Ids 3 and 4 share the attribute-value color.
		styles[3] = new SyntaxStyle((Color) environment.getColor(XmlEditorUtils.COLOR_KEY_ATTRIBUTE_VALUE),
				false, false);

		styles[4] = new SyntaxStyle((Color) environment.getColor(XmlEditorUtils.COLOR_KEY_ATTRIBUTE_VALUE),
				false, false);

		// Ids 5, 9 and 10 all use the text color.
		styles[5] = new SyntaxStyle((Color) environment.getColor(XmlEditorUtils.COLOR_KEY_TEXT), false, false);

		styles[9] = new SyntaxStyle((Color) environment.getColor(XmlEditorUtils.COLOR_KEY_TEXT), false, false);

		styles[10] = new SyntaxStyle((Color) environment.getColor(XmlEditorUtils.COLOR_KEY_TEXT), false, false);
		return styles;
	}
}
