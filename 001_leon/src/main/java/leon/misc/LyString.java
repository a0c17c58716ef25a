package leon.misc;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Random;
import java.util.Vector;

/**
 * String tools: separators of an environment, expansion of "$NAME$" variables, and static helpers
 * to cut, join, escape and check strings.
 */
public class LyString {
	public static final String __VERSION = "$Id: LyString.java $";

	/**
	 * Charset of the files written and read by the engine.
	 */
	public static final String DEFAULT_CHARSET = "UTF-8";

	/**
	 * Escape character of the formats: the character after it is taken literally.
	 */
	public static final String MODIFIER = "\\";

	/**
	 * Separator of the values of a list (the ids of a multiple value, LyTools.OBJECT_SEP, which the
	 * controllers and the web views' parameter values split on).
	 */
	public final char SEP = (char) 1;

	/**
	 * Separator of the visible values of a multiple value.
	 */
	public final char VISIBLE_SEP = ';';

	/**
	 * Separators of a size suffix: name(width x height).
	 */
	public final char VISIBLE_SEP2 = 'x';

	public final String VISIBLE_SEP3 = "(";

	public final String VISIBLE_SEP3_BIS = ")";

	public final String LINE_SEP = System.getProperty("line.separator", "\n");

	public final String FILE_SEPARATOR = File.separator;

	/**
	 * Mark starting the header line of an exported file.
	 */
	public final String EXPORT_HEADER_MARK = "#";

	private static Random _random = new Random();

	protected LyEnvironment _environment;

	/**
	 * Constructor.
	 */
	public LyString(LyEnvironment env) {
		_environment = env;
	}

	//---- Expansion ----

	/**
	 * Replaces each "$NAME$" by the environment variable NAME; unknown variables stay.
	 */
	public String expand(String s) {
		return expand(s, null);
	}

	/**
	 * Replaces each "$NAME$" by the environment variable NAME, expanded in turn; an unknown variable
	 * is replaced by the given default, or stays when the default is null.
	 */
	public String expand(String s, String defaultValue) {
		if (s == null || s.indexOf('$') < 0) {
			return s;
		}
		StringBuilder sb = new StringBuilder(s.length() + 32);
		int i = 0;
		int n = s.length();
		while (i < n) {
			char c = s.charAt(i);
			int end = (c == '$') ? s.indexOf('$', i + 1) : -1;
			if (end > i + 1) {
				String name = s.substring(i + 1, end);
				String value = (_environment == null) ? null : _environment.getEnv(name);
				if (value == null && _environment != null) {
					value = _environment.getResource(name);
				}
				if (value == null) {
					value = defaultValue;
				}
				if (value == null) {
					sb.append(s, i, end + 1);
				} else {
					// a value may name variables itself: "$user.home$/data"
					sb.append(expand(value, defaultValue));
				}
				i = end + 1;
			} else {
				sb.append(c);
				i++;
			}
		}
		return sb.toString();
	}

	/**
	 * Expands the string and gives it as a "file:" url when it is the path of an existing file.
	 */
	public String expandUrl(String s) {
		return expandUrl(s, null);
	}

	public String expandUrl(String s, String defaultValue) {
		String path = expand(s, defaultValue);
		// a web path ("/ctx/page.html") names no file here and stays as it is
		if (path == null || path.indexOf(":/") > 1 || !new File(path).exists()) {
			return path;
		}
		return new File(path).toURI().toString();
	}

	/**
	 * Builds a command: "%1", "%2"... in the command are replaced by the arguments; the arguments
	 * of a command without any are appended, separated by spaces.
	 */
	public String compose(String command, String arg1, String arg2) {
		String[] args = {arg1, arg2};
		String result = expand(command);
		if (result == null) {
			return null;
		}
		boolean found = false;
		for (int i = 0; i < args.length; i++) {
			String mark = "%" + (i + 1);
			if (result.indexOf(mark) >= 0) {
				result = replace(result, mark, args[i] == null ? "" : args[i]);
				found = true;
			}
		}
		if (!found) {
			for (String arg : args) {
				if (arg != null) {
					result = result + " " + arg;
				}
			}
		}
		return result;
	}

	//---- Replace, cut and join ----

	/**
	 * Replaces every occurrence of oldString by newString.
	 */
	public static String replace(String s, String oldString, String newString) {
		if (s == null || oldString == null || oldString.length() == 0) {
			return s;
		}
		int p = s.indexOf(oldString);
		if (p < 0) {
			return s;
		}
		if (newString == null) {
			newString = "";
		}
		StringBuilder sb = new StringBuilder(s.length() + 16);
		int last = 0;
		while (p >= 0) {
			sb.append(s, last, p).append(newString);
			last = p + oldString.length();
			p = s.indexOf(oldString, last);
		}
		sb.append(s, last, s.length());
		return sb.toString();
	}

	/**
	 * Replaces, character by character, each character of searches by the character of the same
	 * index in replaces.
	 */
	public static String replace(String s, char[] searches, char[] replaces) {
		String[] strings = new String[replaces.length];
		for (int i = 0; i < replaces.length; i++) {
			strings[i] = String.valueOf(replaces[i]);
		}
		return replace(s, searches, strings);
	}

	/**
	 * Replaces, character by character, each character of searches by the string of the same
	 * index in replaces.
	 */
	public static String replace(String s, char[] searches, String[] replaces) {
		if (s == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			int k = 0;
			while (k < searches.length && searches[k] != c) {
				k++;
			}
			sb.append(k < searches.length ? replaces[k] : String.valueOf(c));
		}
		return sb.toString();
	}

	/**
	 * Cuts the string at each separator; empty values are kept ("a,,b" gives 3 values). A null or
	 * empty string gives an empty list.
	 */
	public static String[] stringToList(String s, char sep) {
		return stringToList(s, String.valueOf(sep), true);
	}

	public static String[] stringToList(String s, String sep) {
		return stringToList(s, sep, true);
	}

	/**
	 * Cuts the string at each separator; keepEmpty tells whether empty values are kept.
	 */
	public static String[] stringToList(String s, char sep, boolean keepEmpty) {
		return stringToList(s, String.valueOf(sep), keepEmpty);
	}

	public static String[] stringToList(String s, String sep, boolean keepEmpty) {
		// an empty string is one empty value when empty values are kept
		if (s == null || (s.length() == 0 && !keepEmpty)) {
			return new String[0];
		}
		ArrayList<String> list = new ArrayList<String>();
		int last = 0;
		int p = s.indexOf(sep);
		while (p >= 0) {
			if (keepEmpty || p > last) {
				list.add(s.substring(last, p));
			}
			last = p + sep.length();
			p = s.indexOf(sep, last);
		}
		if (keepEmpty || last < s.length()) {
			list.add(s.substring(last));
		}
		return list.toArray(new String[list.size()]);
	}

	/**
	 * Cuts the string at each separator, dropping the empty values.
	 */
	public static String[] tokenizer(String s, char sep) {
		return stringToList(s, String.valueOf(sep), false);
	}

	/**
	 * Joins the values with the separator; null values give empty strings.
	 */
	public static String listToString(Object[] list, char sep) {
		return listToString(list, String.valueOf(sep));
	}

	public static String listToString(Object[] list, String sep) {
		if (list == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.length; i++) {
			if (i > 0) {
				sb.append(sep);
			}
			if (list[i] != null) {
				sb.append(list[i]);
			}
		}
		return sb.toString();
	}

	/**
	 * Index of the character in the buffer from the given index, skipping the characters escaped
	 * by the MODIFIER; -1 when absent.
	 */
	public static int indexOf(StringBuffer buffer, char c, int from) {
		int n = buffer.length();
		for (int i = Math.max(from, 0); i < n; i++) {
			char b = buffer.charAt(i);
			if (b == MODIFIER.charAt(0)) {
				i++;
			} else if (b == c) {
				return i;
			}
		}
		return -1;
	}

	public static int indexOf(StringBuffer buffer, char c) {
		return indexOf(buffer, c, 0);
	}

	/**
	 * Removes from the string every character found in chars.
	 */
	public static String strip(String s, String chars) {
		if (s == null || chars == null) {
			return s;
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			if (chars.indexOf(s.charAt(i)) < 0) {
				sb.append(s.charAt(i));
			}
		}
		return sb.toString();
	}

	/**
	 * Longest common start of the strings.
	 */
	public static String getCommonPart(Vector<String> strings) {
		if (strings == null || strings.isEmpty()) {
			return "";
		}
		String common = strings.elementAt(0);
		for (int i = 1; i < strings.size() && common.length() > 0; i++) {
			String s = strings.elementAt(i);
			int k = 0;
			while (k < common.length() && k < s.length() && common.charAt(k) == s.charAt(k)) {
				k++;
			}
			common = common.substring(0, k);
		}
		return common;
	}

	//---- Lines ----

	/**
	 * Reads a line of the stream in the default charset; null at the end of the stream.
	 */
	public static String getLine(InputStream input) {
		return getLine(input, DEFAULT_CHARSET);
	}

	/**
	 * Reads a line of the stream ("\n" or "\r\n" ended) in the given charset; null at the end of
	 * the stream or on a read error.
	 */
	public static String getLine(InputStream input, String charset) {
		ByteArrayOutputStream line = new ByteArrayOutputStream(128);
		try {
			int c = input.read();
			if (c < 0) {
				return null;
			}
			while (c >= 0 && c != '\n') {
				line.write(c);
				c = input.read();
			}
			byte[] bytes = line.toByteArray();
			int n = bytes.length;
			if (n > 0 && bytes[n - 1] == '\r') {
				n--;
			}
			return new String(bytes, 0, n, charset == null ? DEFAULT_CHARSET : charset);
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Number of lines of the string, 0 for null.
	 */
	public static int getNbLines(String s) {
		if (s == null) {
			return 0;
		}
		return stringToList(s, '\n').length;
	}

	/**
	 * Length of the longest line of the string.
	 */
	public static int getMaxLineWidth(String s) {
		int max = 0;
		if (s != null) {
			for (String line : stringToList(s, '\n')) {
				max = Math.max(max, line.length());
			}
		}
		return max;
	}

	/**
	 * Cuts the string in lines of at most width columns, at spaces when possible (a longer word is
	 * cut only when cut is true). With a fill character other than 0, each line is padded to the
	 * width, on the left when right is true.
	 */
	public static String format(String s, int width, boolean right, char fill, boolean cut) {
		if (s == null || width <= 0) {
			return s;
		}
		StringBuilder result = new StringBuilder(s.length() + 16);
		int lines = 0;
		for (String paragraph : stringToList(s, '\n')) {
			String rest = paragraph;
			do {
				String line;
				if (rest.length() <= width) {
					line = rest;
					rest = "";
				} else {
					int p = rest.lastIndexOf(' ', width);
					if (p <= 0) {
						p = cut ? width : rest.indexOf(' ');
						if (p < 0) {
							p = rest.length();
						}
					}
					line = rest.substring(0, p);
					rest = rest.substring(p).trim();
				}
				if (lines++ > 0) {
					result.append('\n');
				}
				if (fill != '\0' && line.length() < width) {
					StringBuilder pad = new StringBuilder();
					for (int i = line.length(); i < width; i++) {
						pad.append(fill);
					}
					line = right ? pad + line : line + pad;
				}
				result.append(line);
			} while (rest.length() > 0);
		}
		return result.toString();
	}

	//---- Escapes ----

	/**
	 * Escapes the XML special characters, quotes included.
	 */
	public static String getXmlString(String s) {
		return getXmlString(s, true, false);
	}

	/**
	 * Escapes '&amp;', '&lt;' and '&gt;'; quotes tells whether the quotes are escaped too, and
	 * lineFeeds whether the line feeds and tabs are written as character references.
	 */
	public static String getXmlString(String s, boolean quotes, boolean lineFeeds) {
		return escapeXml(s, quotes, lineFeeds, false);
	}

	/**
	 * Like getXmlString, also writing every non ASCII character as a character reference.
	 */
	public static String getXmlStringStrict(String s) {
		return getXmlStringStrict(s, true, false);
	}

	public static String getXmlStringStrict(String s, boolean quotes, boolean lineFeeds) {
		return escapeXml(s, quotes, lineFeeds, true);
	}

	private static String escapeXml(String s, boolean quotes, boolean lineFeeds, boolean strict) {
		if (s == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append(quotes ? "&quot;" : "\""); break;
				case '\'': sb.append(quotes ? "&apos;" : "'"); break;
				case '\n': case '\r': case '\t':
					if (lineFeeds) sb.append("&#").append((int) c).append(';');
					else sb.append(c);
					break;
				default:
					if (strict && c > 127) sb.append("&#").append((int) c).append(';');
					else sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Escapes the HTML special characters and writes the line feeds as "&lt;br&gt;".
	 */
	public static String getHtmlString(String s) {
		// callers write the result as it is: no text gives an empty one
		if (s == null) {
			return "";
		}
		return replace(getXmlString(s, true, false), "\n", "<br>");
	}

	/**
	 * Escapes the HTML special characters and writes every non ASCII character as an entity.
	 */
	public static String getHtmlEntitiesString(String s) {
		return escapeXml(s, true, false, true);
	}

	/**
	 * Escapes a string to be written between quotes in javascript.
	 */
	public static String getJavascriptString(String s) {
		if (s == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '\\': sb.append("\\\\"); break;
				case '\'': sb.append("\\'"); break;
				case '"': sb.append("\\\""); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				case '\t': sb.append("\\t"); break;
				case '<': sb.append("\\x3C"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Gives a javascript variable name: every character that is not a letter, a digit or '_'
	 * becomes '_'.
	 */
	public static String getJavascriptStringVar(String s) {
		if (s == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			sb.append(Character.isLetterOrDigit(c) || c == '_' ? c : '_');
		}
		return sb.toString();
	}

	/**
	 * Escapes a string to be written between double quotes in JSON.
	 */
	public static String getJsonString(String s) {
		if (s == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '\\': sb.append("\\\\"); break;
				case '"': sb.append("\\\""); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				case '\t': sb.append("\\t"); break;
				case '\b': sb.append("\\b"); break;
				case '\f': sb.append("\\f"); break;
				default:
					if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
					else sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Escapes the '&amp;' of a url parameter.
	 */
	public static String encodeAmpersand(String s) {
		return replace(s, "&", "%26");
	}

	/**
	 * Encodes a file path for a url: '\' become '/', and the spaces and the characters that are
	 * not url safe are percent-encoded.
	 */
	public static String encodeFileURL(String s) {
		if (s == null) {
			return null;
		}
		s = replace(s, "\\", "/");
		StringBuilder sb = new StringBuilder(s.length() + 16);
		byte[] bytes;
		try {
			bytes = s.getBytes(DEFAULT_CHARSET);
		} catch (UnsupportedEncodingException e) {
			bytes = s.getBytes();
		}
		for (byte b : bytes) {
			int c = b & 0xff;
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || "/:.-_~".indexOf(c) >= 0) {
				sb.append((char) c);
			} else {
				sb.append('%').append(Character.toUpperCase(Character.forDigit(c >> 4, 16)))
				  .append(Character.toUpperCase(Character.forDigit(c & 0xf, 16)));
			}
		}
		return sb.toString();
	}

	/**
	 * Lower-case string without accents, for searches.
	 */
	public static String getSimpleString(String s) {
		if (s == null) {
			return null;
		}
		String d = java.text.Normalizer.normalize(s, java.text.Normalizer.Form.NFD);
		StringBuilder sb = new StringBuilder(d.length());
		for (int i = 0; i < d.length(); i++) {
			char c = d.charAt(i);
			if (Character.getType(c) != Character.NON_SPACING_MARK) {
				sb.append(c);
			}
		}
		return sb.toString().toLowerCase();
	}

	//---- Checks ----

	/**
	 * True when the decoded line holds no replacement character, that is when it was read with
	 * the right charset.
	 */
	public static boolean testUTF8String(String line) {
		return line == null || line.indexOf('\uFFFD') < 0;
	}

	/**
	 * True when the whole value matches the regular expression.
	 */
	public static boolean matchFormat(LyEnvironment env, String regex, String value) {
		return LyRegExpUtils.matchFormat(env, regex, value);
	}

	/**
	 * True when the value matches the string format: in a format, "[...]" is one character of the
	 * set it lists (a range "a-z" is allowed), "?" any character, "\" takes the next character
	 * literally, and any other character stands for itself.
	 */
	public static boolean matchStringFormat(LyEnvironment env, String format, String value) {
		if (format == null) {
			return true;
		}
		if (value == null) {
			return false;
		}
		String regex = toRegex(format);
		return regex != null && LyRegExpUtils.matchFormat(env, regex, value);
	}

	/**
	 * True when the string format is well formed (each "[" has its "]").
	 */
	public static boolean checkFormat(LyEnvironment env, String format) {
		return format == null || toRegex(format) != null;
	}

	private static String toRegex(String format) {
		StringBuilder sb = new StringBuilder(format.length() * 2);
		int n = format.length();
		for (int i = 0; i < n; i++) {
			char c = format.charAt(i);
			if (c == MODIFIER.charAt(0) && i + 1 < n) {
				sb.append(java.util.regex.Pattern.quote(String.valueOf(format.charAt(++i))));
			} else if (c == '[') {
				int end = format.indexOf(']', i + 1);
				if (end < 0) {
					return null;
				}
				sb.append('[');
				for (int k = i + 1; k < end; k++) {
					char d = format.charAt(k);
					if (d == '-' && k > i + 1 && k < end - 1) sb.append('-');
					else if (Character.isLetterOrDigit(d)) sb.append(d);
					else sb.append('\\').append(d);
				}
				sb.append(']');
				i = end;
			} else if (c == '?') {
				sb.append('.');
			} else {
				sb.append(java.util.regex.Pattern.quote(String.valueOf(c)));
			}
		}
		return sb.toString();
	}

	//---- Misc ----

	/**
	 * A new random id made of letters and digits.
	 */
	public static String getRandomId() {
		return Long.toString(System.currentTimeMillis(), 36) + Long.toString(_random.nextLong() & Long.MAX_VALUE, 36);
	}

	/**
	 * Closes the stream, ignoring errors.
	 */
	public static void closeInput(Closeable input) {
		if (input != null) {
			try {
				input.close();
			} catch (IOException e) {
				// nothing to do
			}
		}
	}
}
