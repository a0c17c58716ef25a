package leon.misc;

import java.util.HashMap;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Regular expression tools: compiled patterns are kept by expression.
 */
public class LyRegExpUtils {
	public static final String __VERSION = "$Id: LyRegExpUtils.java $";

	private static final HashMap<String, Pattern> _patterns = new HashMap<String, Pattern>();

	/**
	 * Gives the compiled pattern of the expression.
	 * @throws PatternSyntaxException when the expression is not valid.
	 */
	public static Pattern getPattern(String regex) throws PatternSyntaxException {
		synchronized (_patterns) {
			Pattern pattern = _patterns.get(regex);
			if (pattern == null) {
				pattern = Pattern.compile(regex);
				_patterns.put(regex, pattern);
			}
			return pattern;
		}
	}

	/**
	 * True when the whole value matches the expression; an invalid expression is logged and
	 * matches nothing.
	 */
	public static boolean matchFormat(LyEnvironment env, String regex, String value) {
		if (regex == null) {
			return true;
		}
		if (value == null) {
			return false;
		}
		try {
			return getPattern(regex).matcher(value).matches();
		} catch (PatternSyntaxException e) {
			if (env != null) {
				env.writeException(e);
			}
			return false;
		}
	}
}
