package leon.misc;

import java.text.MessageFormat;
import java.util.Locale;

public class LyStrings extends LyResourceBundle {
	public static final String __VERSION = "$Id: LyStrings.java 28422 2010-11-03 12:03:38Z jdoe $";

	/**
	 * Recursive constructor.
	 */
	public LyStrings(LyEnvironment env) { this(env, null); }

	/**
	 * Recursive constructor.
	 */
	public LyStrings(LyEnvironment env, String nameBase) {
		this(env, nameBase, env.getLocale(), env.getSkin()); }

	/**
	 * Recursive constructor.
	 */
	public LyStrings(LyEnvironment env, String nameBase, String skin) {
		this(env, nameBase, env.getLocale(), skin); }

	/**
	 * Recursive constructor.
	 */
	protected LyStrings(LyEnvironment env, String nameBase, Locale locale) {
		this(env, nameBase, locale, env.getSkin()); }

	/**
	 * Recursive constructor, the base name defaults to "strings".
	 */
	protected LyStrings(LyEnvironment env, String nameBase, Locale locale, String skin) {
		super(env, (nameBase == null) ? "strings" : nameBase, locale, skin); }

	/**
	 * Protected method to build the parent bundle.
	 */
	protected LyResourceBundle buildParentBundle() {
		if (_environment == null) {
			return null;
		} else {
			// The parent uses the parent environment with the same name, locale and skin, so a key
			// missing here is searched up the environment chain.
			return new LyStrings(_environment.getParent(), _name, _locale, _skin); }}

	/**
	 * Gives the string name.
	 */
	public String getString(String name) {
		// Unlike get(), a missing key returns the key itself, so callers always get text to
		// display.
		String value = get(name);
		if (value == null) {
			return name;
		} else {
			// be sure to format effectively the value, it may be a reference, it may contain '&'...
			if (value.length() > 0 && value.charAt(0) == '$') {
				// reference, get the reference name
				value = getString(value.substring(1));
			}
			// format the value
			int m = value.indexOf('&');
			// Only the first '&' is checked. It is dropped only when a non-space character
			// follows: "&File" gives "File", "&&x" gives "&x", "a & b" is unchanged.
			if (m >= 0 && m + 1 < value.length() && value.charAt(m + 1) != ' ') {
				// does not display the '&', it is only a mnemonic marker
				value = value.substring(0, m) + value.substring(m + 1);
			}
			return value;
		}
	}

	/**
	 * Return the mnemonic.
	 */
	public Character getMnemonic(String name) {
		String value = get(name);
		if (value == null) {
			return null;
		} else {
			// be sure to format effectively the value, it may be a reference, it may contain '&'...
			if (value.length() > 0 && value.charAt(0) == '$') {
				// reference, get the reference name
				value = get(value.substring(1));
				if (value == null) return null;
			}
			// format the value
			int m = value.indexOf('&');
			// does not return '&' as a mnemonic is required
			if (m < 0 || m + 1 == value.length() || value.charAt(m + 1) == ' ' || value.charAt(m + 1) == '&') {
				// There is no mnemonic when there is no '&', when it is last, or when it is
				// followed by a space or a second '&'. A '$' reference is resolved one level only,
				// through get().
				return null;
			} else {
				// For example "&Open" gives 'O'.
				return new Character(value.charAt(m + 1));
			}
		}
	}

	/**
	 * Gives the int value.
	 */
	public int getInt(String name) {
		String value = get(name);
		if (value == null) {
			// -1 marks a missing key, the same as a stored "-1".
			return -1;
		} else {
			return LyTools.intFromString(value);
		}
	}

	/**
	 * Gives the long value.
	 */
	public long getLong(String name) {
		String value = get(name);
		if (value == null) {
			return -1;
		} else {
			return LyTools.longFromString(value);
		}
	}

	/**
	 * Gives the formatted string name with parameters.
	 * @param key the key identifying the string in the resources.
	 * @param params an array of objects to convert into "{0}, {1}..." values in the formatable string.
	 * @see java.text.MessageFormat
	 */
	public String getString(String key, Object[] params) {
		// A null key gives null, while an unknown key gives the key text, because getString(key)
		// falls back to the name.
		if (key == null) return null;
		String value = getString(key);
		if (value == null) {
			return null;
		} else if (params == null) {
			return value;
		} else {
			// Single quotes are doubled so MessageFormat prints them instead of treating them as
			// quoting: "it's {0}" keeps its apostrophe.
			value = LyString.replace(value, "'", "''");
			MessageFormat form = new MessageFormat(value);
			int n; if (params == null) n = 0; else n = params.length;
			for (int i = 0; i < n; i++) {
				// Null parameters are replaced in the caller's own array, so the array passed in
				// is modified.
				if (params[i] == null) params[i] = "";
			}
			return form.format(params);
		}
	}
}
