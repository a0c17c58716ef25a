package eu.w4.editor.viewers.swing.jEdit.other;

import org.syntax.jedit.tokenmarker.TokenMarker;

import javax.swing.text.Segment;

/**
 * Token marker for Patch edits documents
 * 
 * 
 */

public class PatchTokenMarker extends TokenMarker {

	public byte markTokensImpl(byte token, Segment line, int lineIndex) {
		// An empty line produces no tokens.
		if (line.count == 0) {
			return 0;
		}

		// The whole line is styled according to its first character
		switch (line.array[line.offset]) {
			case '*':
			case '@':
				addToken(line.count, (byte) 8);
				break;
			case '+':
			case '>':
				addToken(line.count, (byte) 6);
				break;
			case '-':
			case '<':
				addToken(line.count, (byte) 7);
				break;
			default:
				addToken(line.count, (byte) 0);
				break;
		}
		// The state returned is always 0, so no state carries to the next line. This matches
		// supportsMultilineTokens returning false.
		return 0;
	}

	public boolean supportsMultilineTokens() {
		return false;
	}
}
