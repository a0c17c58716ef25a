package leon.info;

import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import leon.misc.LyEnvironment;

/**
 * Regular expression format
 * 
 */
public class LyRegExp
    extends
	LyInfo {

    /**
     * Version of the interface
     */
    public static final String	__VERSION = "$Id: LyRegExp.java 28422 2010-11-03 12:03:38Z devuser2 $";

    /**
     * Compiled patterns cached by format, we use them for efficiency
     */
    protected static Hashtable<String, Pattern>	_formats = null;

    /**
     * Method to determine weither a string is conform to a format.
     * @param environment environment used to log invalid formats
     * @param format format of the texte format
     * @param value the string value to test.
     * @return true if value respect the format.
     */
    public static boolean matchFormat(LyEnvironment environment, String format, String value) {
        // A missing format or value counts as a match.
        if (format == null || value == null) {
            return true;
        }

        Matcher matcher = null;
        Pattern pattern = null;
        // The interned format is the key into a static cache shared by every caller.
        String key = format.intern();

        pattern = (_formats == null) ? null : _formats.get(key);
        // Each distinct format is compiled once and cached. A format that fails to compile is
        // never cached, so it is recompiled and logged again on every call.
        if (pattern == null) {
            try {
                pattern = getPattern(key);
                if (_formats == null) {
                    _formats = new Hashtable<String, Pattern>();
                }
                _formats.put(key,pattern);
            }
            catch (PatternSyntaxException e) {
                environment.logError("Invalid format : \""+key+"\"\n"+e.getMessage());
                return false;
            }
        }

        matcher = pattern.matcher(value);
        // matches requires the whole value to fit the pattern; a matching substring is not enough.
        return matcher.matches();
    }

    public static Pattern getPattern(String format)
        throws PatternSyntaxException {
        Pattern pattern = Pattern.compile(format);
        return pattern;
    }

    /**
     * Constructs a Regular expression format
     * @param id name of the regular expression
     * @param value regular expression
     */
    LyRegExp(String id, String value) {
        this(id);
        construct(value);
    }

    /**
     * Constructs a regular expression format to be built in a second pass
     * @param id name of the regular expression
     */
    LyRegExp(String id) {
        super(id, false);
    }

    /**
     * Second constructor pass
     * @param value regular expression
     */
    void construct(String value) {
        super.construct();
        setValue(value);
    }

    /**
     * Returns the regular expression value
     * @return the regular expression
     */
    public final String getValue() {
        // Loads first because the value may be set only in the second construction pass.
        load();
        return _value;
    }

    String	_value;

    /**
     * Modifies the value, internal use only.
     * @param value new value
     */
    protected void setValue(String value) {
        // The value is interned; null stays null.
        _value = value == null ? null : value.intern();
    }
}
