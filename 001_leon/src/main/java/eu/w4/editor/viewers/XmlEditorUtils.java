package eu.w4.editor.viewers;

import eu.w4.editor.controller.FileEditorController;

/**
 * Defines utility methods for the Xml file editor component
 * 
 * 
 */

public class XmlEditorUtils {


	/**
	 * These ids are the values getColorKey switches on. Any value not listed here, including
	 * TOKEN_DEFAULT, maps to COLOR_KEY_DEFAULT.
	 */
	public static final int	TOKEN_DEFAULT				= 0;
	public static final int	TOKEN_COMMENT				= 1;
	public static final int	TOKEN_DOCTYPE				= 2;
	public static final int	TOKEN_PROC_INSTRUCTION		= 3;
	public static final int	TOKEN_TAG					= 4;
	public static final int	TOKEN_ATTRIBUTE_VALUE			= 5;
	public static final int	TOKEN_ATTRIBUTE				= 6;
	public static final int	TOKEN_TEXT					= 7;
	

	/**
	 * The colors mapping keys
	 */
	public static final String	COLOR_KEY_DEFAULT			= "XML_EDITOR_DEFAULT";
	public static final String	COLOR_KEY_COMMENT			= "XML_EDITOR_COMMENT";
	public static final String	COLOR_KEY_DOCTYPE			= "XML_EDITOR_DOCTYPE";
	public static final String	COLOR_KEY_PROC_INSTRUCTION	= "XML_EDITOR_PROCESSING_INSTRUCTION";
	public static final String	COLOR_KEY_TAG				= "XML_EDITOR_TAG";
	public static final String	COLOR_KEY_ATTRIBUTE_VALUE		= "XML_EDITOR_ATTRIBUTE_VALUES";
	public static final String	COLOR_KEY_ATTRIBUTE			= "XML_EDITOR_ATTRIBUTE";
	public static final String	COLOR_KEY_TEXT				= "XML_EDITOR_TEXT";



	/**
	 * Returns the color key associated with the specified Token
	 * 
	 */
	public static String getColorKey(int token) {
		String key = null;
		switch (token) {
			case TOKEN_COMMENT:
				key = COLOR_KEY_COMMENT;
				break;
			case TOKEN_DOCTYPE:
				key = COLOR_KEY_DOCTYPE;
				break;
			case TOKEN_PROC_INSTRUCTION:
				key = COLOR_KEY_PROC_INSTRUCTION;
				break;
			case TOKEN_TAG:
				key = COLOR_KEY_TAG;
				break;
			case TOKEN_ATTRIBUTE_VALUE:
				key = COLOR_KEY_ATTRIBUTE_VALUE;
				break;
			case TOKEN_ATTRIBUTE:
				key = COLOR_KEY_ATTRIBUTE;
				break;
			case TOKEN_TEXT:
				key = COLOR_KEY_TEXT;
				break;
			default:
				key = COLOR_KEY_DEFAULT;
		}
		return key;
	}

	/**
	 * Searches for the definition of the XML Id with the specified value
	 * 
	 */
	public static int searchXmlIdDefinition(FileEditorController controller, String value) {
		// Building possibles Id patterns
		String searchText1 = "id=\"" + value + "\"";
		// The four patterns cover every pairing of double and single quotes. They are tried in
		// this order, and the first one found wins.
		String searchText2 = "id='" + value + "'";
		String searchText3 = "id=\"" + value + "'";
		String searchText4 = "id='" + value + "\"";
		// Looking for string defining an Id
		int pos = controller.search(0, searchText1, true, true, false);
		// The search reports a miss as -1, so the next pattern is tried only when nothing has been
		// found yet.
		if (pos <= -1) {
			pos = controller.search(0, searchText2, true, true, false);
		}
		if (pos <= -1) {
			pos = controller.search(0, searchText3, true, true, false);
		}
		if (pos <= -1) {
			pos = controller.search(0, searchText4, true, true, false);
		}
		// if found, highlight the result
		if (pos != -1) {
			// All four patterns have the same length, so searchText1 gives the right span for any
			// of them. For value "a", id="a" is 6 characters, and pos..pos+6 is selected.
			controller.select(pos, pos + searchText1.length());
		}
		return pos;
	}

	/**
	 * Searches for one of the specified keywords in the file editor.
	 * 
	 * if found, returns this keyword and its position, or <code>null</code> if
	 * 
	 * not found
	 * 
	 */
	public static Object[] searchKeywords(FileEditorController controller, String[] keywords) {
		if (keywords == null) {
			return null;
		}
		int size = keywords.length;
		if (size == 0) {
			return null;
		} else {
			for (int i = 0; i < size; i++) {
				String keyword = keywords[i];
				// Null and blank keywords are skipped, so they never match.
				if (keyword != null && keyword.trim().length() > 0) {
					// Keywords are tried in array order, case sensitive and as whole words. The
					// first keyword found anywhere wins, even if a later keyword appears earlier
					// in the text.
					int pos = controller.search(0, keyword, true, true, true);
					if (pos > -1) {
						// The result is {keyword, Integer position}. It is null when the array is
						// null, empty, or nothing matches.
						return new Object[]{keyword, new Integer(pos),};
					}
				}
			}
			return null;
		}

	}
}
