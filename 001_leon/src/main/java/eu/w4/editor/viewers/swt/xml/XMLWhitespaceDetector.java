package eu.w4.editor.viewers.swt.xml;

import org.eclipse.jface.text.rules.IWhitespaceDetector;

/**
 * Detects the XML white space characters: space, tab, carriage return and line feed.
 * 
 *
 */
public class XMLWhitespaceDetector implements IWhitespaceDetector {

	public boolean isWhitespace(char c) {
		return c == ' ' || c == '\t' || c == '\n' || c == '\r';
	}
}
