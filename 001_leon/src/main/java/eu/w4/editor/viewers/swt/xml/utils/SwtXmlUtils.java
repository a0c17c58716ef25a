package eu.w4.editor.viewers.swt.xml.utils;

import eu.w4.ac.editor.swt.xml.hyperlinks.SwtXmlDocLink;
import eu.w4.editor.controller.FileEditorController;
import eu.w4.editor.viewers.XmlEditorUtils;

import java.util.StringTokenizer;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.Region;

/**
 * A class containing usefull static methods to manage XML documents in the xml editor.
 * 
 *
 */
public class SwtXmlUtils {

	/**
	 * Calculates the region of the current hover pointer within the ITextViewer. The region will be
	 * calculated depending of the document region, well formed XML regions will be well managed.
	 * Besides identifier characters, the characters '.', '-', '/', '\', ' ', '(', ')' and ':' are
	 * authorized for this. The returned region may be valued to null.
	 * 
	 * @param textViewer
	 *            the ITextViewer for the document
	 * @param offset
	 *            the current offset
	 * @return region of the address
	 */
	public static IRegion getHoverRegion(ITextViewer textViewer, int offset) {
		// Scans left and right from offset over identifier characters and . - / \ space ( ) :,
		// trims spaces, then may narrow the region to the space-separated token under the caret.
		// If offset equals the document length, getChar throws before start is set and null is
		// returned.
		IDocument document = textViewer.getDocument();
		int start = -1;
		int end = -1;
		IRegion region = null;
		try {
			int pos = offset;
			// A caret on a quote starts the backward scan one character to the left. This way the
			// scan begins inside the value that ends at that quote.
			if (document.getChar(pos) == '\"') {
				pos--;
			}
			for (; pos >= 0; pos--) {
				char c = document.getChar(pos);
				// The character at offset never stops the backward scan, because of the pos !=
				// offset test.
				if (c != '.' && c != '-' && c != '/' && c != '\\' && c != ' ' && c != ')' && c != '('
						&& c != ':' && !Character.isJavaIdentifierPart(c) && pos != offset) {
					break;
				}
			}
			// start is the first rejected character, and the region later begins at start + 1. If
			// the scan runs past the document start, start is -1 and null is returned.
			start = pos;
			pos = offset;
			int length = document.getLength();
			for (; pos < length; pos++) {
				char c = document.getChar(pos);
				// Also stops on a '/' directly followed by '>', so an empty-element close is not
				// taken into the name. This test only applies when at least one more character
				// follows the '>'.
				if ((c != '.' && c != '-' && c != '/' && c != '\\' && c != ' ' && c != ')' && c != '('
						&& c != ':' && !Character.isJavaIdentifierPart(c))
						|| (c == '/' && document.getLength() - 1 > pos + 1 && document.getChar(pos + 1) == '>')) {
					break;
				}
			}
			// end is exclusive. It is the first rejected character, or the document length.
			end = pos;

		} catch (BadLocationException x) {
			// nothing
		}
		if (start > -1 && end > -1) {
			if (start == offset && end == offset) {
				return new Region(offset, 0);
			}
			if (start == offset) {
				return new Region(start, end - start);
			}
			try {
				// Space is accepted by both scans, so spaces next to the bounds are trimmed here.
				while (document.getChar(start + 1) == ' ') {
					start++;
				}
				while (document.getChar(end - 1) == ' ') {
					end--;
				}
			} catch (BadLocationException x) {
				// nothing
			}
			region = new Region(start + 1, end - start - 1);
		}

		// The character before the region decides the rest. After '{' the region is kept whole.
		// After a quote it is narrowed only if the region text contains a comma.
		// Otherwise it is always narrowed. A region at offset 0 makes getChar(-1) throw and stays
		// unchanged.
		if (region != null) {
			try {
				char c = document.getChar(region.getOffset() - 1);
				if (c == '"' || c == '\'') {
					String str = document.get(region.getOffset(), region.getLength());
					if (str.indexOf(',') != -1) {
						region = cleanRegionForNonProperty(offset, document, region);
					}

				} else if (c == '{') {
					// region kept as is
				} else {
					region = cleanRegionForNonProperty(offset, document, region);
				}

			} catch (BadLocationException e) {
				// nothing, region will not change
			}

		}
		
		return region;
	}

	/**
	 * Utility method for getHoverRegion. It is used to remove potentially remaining "/" or
	 * potential multiple URI in region.
	 * 
	 * @param offset
	 *            an int the offset from caret
	 * @param document
	 *            an IDocument document being edited
	 * @param region
	 *            an IRegion the region to clean
	 * @return a region for the element.
	 * @throws BadLocationException
	 *             if no text at this location in the document
	 */
	public static IRegion cleanRegionForNonProperty(int offset, IDocument document, IRegion region)
			throws BadLocationException {
		String text = document.get(region.getOffset(), region.getLength());
		// A region starting after the '<' of a closing tag begins with '/'. It is dropped so only
		// the name remains.
		if (text.startsWith("/")) { //$NON-NLS-1$
			text = text.substring(1);
			region = new Region(region.getOffset() + 1, region.getLength() - 1);
		}
		StringTokenizer st = new StringTokenizer(text, " "); //$NON-NLS-1$
		// A single token leaves the region unchanged. Otherwise the token whose bounds, both
		// inclusive, contain offset is chosen. With region offset 10, text "ab cd" and offset 14,
		// "cd" at index 3 gives Region(13, 2).
		if (st.countTokens() != 1) {
			while (st.hasMoreTokens()) {
				String token = st.nextToken();
				// indexOf finds the first occurrence, so a repeated token is always placed at its
				// first position. A caret on a later copy then matches nothing.
				int index = text.indexOf(token);
				if ((region.getOffset() + index) <= offset
						&& (region.getOffset() + index + token.length()) >= offset) {
					region = new Region(region.getOffset() + index, token.length());
					break;
				}
			}
		}
		return region;
	}

	/**
	 * Utility method to detect if the previous hoverRegion points to an entity that had been clicked.
	 * The region will be considered entity if it is surrounded with a & and a ; either side.
	 * 
	 * @param document
	 *            the IDocument containing the whole document
	 * @param region
	 *            the IRegion pointing to the element inside the text
	 * @return a boolean valued to true if the region is an entity, false if not
	 */
	public static boolean isHoverRegionEntity(IDocument document, IRegion region) {
		try {
			// One character is needed on each side. At the document start or end the lookup throws
			// and false is returned.
			String beforeText = document.get(region.getOffset() - 1, 1);
			String afterText = document.get(region.getOffset() + region.getLength(), 1);
			if (!beforeText.equals("&") || !afterText.equals(";")) { //$NON-NLS-1$ //$NON-NLS-2$
				return false;
			}
		} catch (BadLocationException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Utility method to detect if the previous hoverRegion points to a tag that had been clicked. The
	 * region will be considered as a tag if it is surrounded with '<' and ' ' either sides, or '<'
	 * and '>' either sides, or '</' and '>' either sides, or '<' and '/>' either sides, or ' ' and
	 * '=' either sides.
	 * 
	 * @param document
	 *            the IDocument containing the whole document
	 * @param region
	 *            the IRegion pointing to the element inside the text
	 * @return a boolean valued to true if the region is a tag, false if not
	 */
	public static boolean isHoverRegionTagElement(IDocument document, IRegion region) {
		try {
			// All four lookups run before any test. So a region at offset 1, or ending one
			// character before the document end, returns false even where a one-character test
			// would match.
			String beforeText = document.get(region.getOffset() - 1, 1);
			String afterText = document.get(region.getOffset() + region.getLength(), 1);
			String beforeText2 = document.get(region.getOffset() - 2, 2);
			String afterText2 = document.get(region.getOffset() + region.getLength(), 2);
			if (beforeText.equals("<") && afterText.equals(" ")) { //$NON-NLS-1$ //$NON-NLS-2$
				return true;
			} else if (beforeText.equals("<") && afterText.equals(">")) { //$NON-NLS-1$ //$NON-NLS-2$
				return true;
			} else if (beforeText2.equals("</") && afterText.equals(">")) { //$NON-NLS-1$ //$NON-NLS-2$
				return true;
			} else if (beforeText.equals("<") && afterText2.equals("/>")) { //$NON-NLS-1$ //$NON-NLS-2$
				return true;
			} else if (beforeText.equals(" ") && afterText.equals("=")) { //$NON-NLS-1$ //$NON-NLS-2$
				return true;
			} else {
				return false;
			}
		} catch (BadLocationException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Gets the attribute name for the attribute value pointed by the hoverRegion. If there is no
	 * attribute, this method returns null. An attribute is the name of the attribute in a tag, not
	 * the value. For instance, the attribute name will be "toto" for the value "tata" of the
	 * &lt;super action="tata" toto="tata"&gt; tag.
	 * 
	 * @param document
	 *            the IDocument for the whole file
	 * @param region
	 *            the IRegion for the hover pointer on the text
	 * @return the String for the name of the attribute (null if not an attribute)
	 */
	public static String getHoverRegionAttributeName(IDocument document, IRegion region) {
		try {
			// The region must be exactly a quoted value: '=' and a quote before it, a quote after
			// it. The two quotes need not be the same kind.
			String beforeText = document.get(region.getOffset() - 2, 2);
			String afterText = document.get(region.getOffset() + region.getLength(), 1);
			if (!(beforeText.equals("=\"") || beforeText.equals("='")) //$NON-NLS-1$ //$NON-NLS-2$
					|| !(afterText.equals("\"") || afterText.equals("'"))) { //$NON-NLS-1$ //$NON-NLS-2$
				return null;
			}
			// pos is the index of '=', and the name is gathered right to left until whitespace. In
			// `<a id="x">` the region is at 7, pos is 5, and the result is "id". A space before
			// '=' gives "" rather than null.
			int pos = region.getOffset() - 2;
			char c = document.getChar(pos - 1);
			String attName = "";
			// walk backwards from the '=' to the preceding whitespace
			while (!Character.isWhitespace(c)) {
				if(pos>1)
				{
					attName = c + attName;
					pos--;
					c = document.getChar(pos - 1);
				}
				else
				{
					break;
				}
			}
			// The loop stops at pos 1 without reading index 0, so a name starting at the first
			// character is completed here.
			if (pos == 1 && !Character.isWhitespace(document.getChar(0))) {
				attName = document.getChar(0) + attName;
			}
			return attName;
		} catch (BadLocationException e) {
			e.printStackTrace();
			return null;
		}
	
	}

	/**
	 * Gets the tag name for the tag value pointed by the hoverRegion. If there is no tag, this method
	 * returns null.
	 * 
	 * 
	 * @param document
	 *            the IDocument for the whole file
	 * @param region
	 *            the IRegion for the hover pointer on the text
	 * @return the String for the name of the tag (null if not a tag)
	 */
	public static String getHoverRegionTagName(IDocument document, IRegion region) {
		try {
			// Walks back to the nearest '<' or '</', crossing any '>'. So text content resolves to
			// the preceding tag's name. Index 0 is never examined, so a '<' at the document start
			// is not found.
			int index = region.getOffset() - 1;
			boolean tagFound = false;
			while ((index > 0) && (!tagFound)) {
				char c = document.getChar(index);
				if (c == '<') {
					tagFound = true;
					break;
				}
				// For '</', index stays on the '/' so the name is read after it, just as after
				// '<'.
				if (c == '/' && (index > 0)) {
					char p = document.getChar(index - 1);
					if (p == '<') {
						tagFound = true;
						break;
					}
				}
				index--;
			}
			if (tagFound) {
				int offset = index;
				// The region starts right after the '<' or '/', so it is itself the name.
				if (offset == region.getOffset() - 1) {
					return document.get(region.getOffset(), region.getLength());
				}
				int i = index;
				boolean spaceFound = false;
				// In ` <row id="x">` the '<' is at 1 and the region at 10. The space at 5 gives
				// length 5 - 1 - 1 = 3, which is "row". With no space or '>' up to the region
				// start, null is returned.
				while ((i <= region.getOffset()) && (!spaceFound)) {
					char c = document.getChar(i);
					if (c == ' ' || c == '>') {
						spaceFound = true;
						break;
					}
					i++;
				}
				int length = i - offset - 1;
				if (spaceFound && length > -1 && offset > -1) {
					return document.get(offset + 1, length);
				} else {
					return null;
				}
			} else {
				return null;
			}
		} catch (BadLocationException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Utility method to detect if the previous hoverRegion points to an entity defined that had been
	 * clicked. The region will be considered entity if it is directly preceded by "ENTITY ".
	 * 
	 * @param document
	 *            the IDocument containing the whole document
	 * @param region
	 *            the IRegion pointing to the element inside the text
	 * @return a boolean valued to true if the region is an entity, false if not
	 */
	public static boolean isHoverRegionEntityDecl(IDocument document, IRegion region) {
		try {
			if (region.getOffset() < 7) {
				return false; // not enough space
			}
			// Exactly "ENTITY " with one space must end at the region start. Offsets below 7
			// return false before any lookup.
			String beforeText = document.get(region.getOffset() - 7, 7); //check for "ENTITY "
			if (!beforeText.equals("ENTITY ")) {
				return false;
			}
		} catch (BadLocationException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Utility method to detect if the previous hoverRegion points to a system declaration that had
	 * been clicked. The region will be considered as such if "SYSTEM " followed by one character
	 * precedes it.
	 * 
	 * @param document
	 *            the IDocument containing the whole document
	 * @param region
	 *            the IRegion pointing to the element inside the text
	 * @return a boolean valued to true if the region is a system declaration, false if not
	 */
	public static boolean isHoverRegionSystemDecl(IDocument document, IRegion region) {
		try {
			if (region.getOffset() < 7) {
				return false; // not enough space
			}
			// The seven characters end one before the region, leaving room for the opening quote.
			// In SYSTEM 'p', the region starts at p. Offset 7 makes the lookup start at -1, which
			// throws and returns false.
			String beforeText = document.get(region.getOffset() - 8, 7); // check for "SYSTEM "
			if (!beforeText.equals("SYSTEM ")) {
				return false;
			}
		} catch (BadLocationException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Utility method to get the DTD path for the System declaration. This is useful with entities to
	 * get their value. In the document, entity declaration follows the model
	 * &lt;!ENTITY NAME SYSTEM 'the_path'&gt;. The path that will be returned by this method is
	 * the_path. If the declaration is not found, this method returns null.
	 * 
	 * @param document
	 *            the IDocument containing the whole document
	 * @param region
	 *            an IRegion pointing to the element inside the text
	 * @param entityId
	 *            the String ID of the entity
	 * @param controller
	 *            a FileEditorController to search into the koncept file
	 * @return a String the DTD path for the element surrounded
	 */
	public static String getHoverRegionSystemDecl(IDocument document, IRegion region, String entityId,
			FileEditorController controller) {
		String searchedText = entityId + " SYSTEM "; //$NON-NLS-1$
		// The search starts at the document start, so the first "id SYSTEM " in the file wins.
		int pos = controller.search(0, searchedText, true, true, false);
		if (pos > -1) { // found, search the next ' character
			// The opening quote must directly follow the space. If "foo SYSTEM " is found at 9,
			// its length is 11, so begin is 21.
			int begin = pos + searchedText.length() + 1; // past the quotes
			// Only a single quote closes the path.
			int end = controller.search(begin, "'", true, true, false); //$NON-NLS-1$
			return controller.getTextAt(begin, end - 1);
		} else {
			return null;
		}
	}

	/**
	 * Utility method to detect the type of document. The possibilities are data, views, or none of
	 * this. The DOCTYPE system declaration is checked first, then the document is searched for
	 * known keywords.
	 * 
	 * @param document
	 *            the IDocument containing the whole document
	 * @param region
	 *            an IRegion pointing to the element inside the text
	 * @param id
	 *            a String id (not used here)
	 * @param controller
	 *            the FileEditorController to search into the koncept file
	 * @return the int value depending on the type of document : data or views or unknown type
	 */
	public static int getDocType(IDocument document, IRegion region, String id, FileEditorController controller) {
		String doctypeText = "!DOCTYPE "; //$NON-NLS-1$
		// The DOCTYPE root name is read up to the next space. Then "name SYSTEM " is looked up
		// anywhere in the file. `<!DOCTYPE ROOT SYSTEM 'x/leon.dtd'>` gives "x/leon.dtd", which is
		// data.
		int pos = controller.search(0, doctypeText, true, false, false);
		if (pos > -1) { // found, search the next space character
			int begin = pos + doctypeText.length();
			int end = controller.search(begin, " ", true, true, false); //$NON-NLS-1$
			String entityId = controller.getTextAt(begin, end - 1);
			String file = getHoverRegionSystemDecl(document, region, entityId, controller);
			if (file != null && file.endsWith("leon.dtd")) { //$NON-NLS-1$
				return SwtXmlDocLink.DOC_TYPE_DATA;
			} else if (file != null && file.endsWith("views.dtd")) { //$NON-NLS-1$
				return SwtXmlDocLink.DOC_TYPE_VIEW;
			}
		}
		// When the DOCTYPE does not decide, data keywords are tried before view keywords, so a
		// file containing both counts as data. Any non-null search result counts as a match.
		final String[] dataKeywords = new String[] { "PROJECT", "CLASS", "ACTION", "LOCATION" };
		Object[] dataSearchResult = XmlEditorUtils.searchKeywords(controller, dataKeywords);
		if (dataSearchResult != null) {
			return SwtXmlDocLink.DOC_TYPE_DATA;
		}
		final String[] viewsKeywords = new String[] { "AREA", "VIEW", "FRAME", "DIALOG" };
		Object[] viewSearchResult = XmlEditorUtils.searchKeywords(controller, viewsKeywords);
		if (viewSearchResult != null) {
			return SwtXmlDocLink.DOC_TYPE_VIEW;
		}
		return SwtXmlDocLink.DOC_TYPE_UNKNOWN;
	}
}
