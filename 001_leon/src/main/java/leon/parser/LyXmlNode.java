/*
 * Typed attribute reading for XML nodes: subclasses supply raw values through getAttribute, and
 * every getter goes through getString. getString treats a missing or empty value as absent and
 * turns the literal _empty into an empty string. The numeric and date getters return their
 * default, or null, for an absent value and throw IllegalArgumentException for a value that does
 * not parse.
 */
package leon.parser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

abstract public class LyXmlNode {
    public static final String __VERSION = "$Id: LyXmlNode.java 34647 2012-03-14 11:10:10Z jdoe $";

    /**
     * Interned so that getString can compare by identity.
     */
    protected static final String EMPTY_STRING = "_empty".intern();
    protected static final String EMPTY_VALUE = "".intern();
    protected static final String TRUE_VALUE = "true".intern();
    /**
     * One formatter is shared by all nodes, and since SimpleDateFormat is not thread-safe, getDate
     * locks on it. The default constructor uses the default locale's short date-time pattern.
     */
    protected static SimpleDateFormat _format;

    static {
        _format = new SimpleDateFormat();
    }

    abstract public String getAttribute(String attributeName);

    public String getString(String attributeName, String defaultValue) {
        String value = getAttribute(attributeName);
        if (value == null || value.length() == 0) {
            return defaultValue;
        }
        // Interning is what makes the identity check below work. A string built from an attribute
        // is a different object from the constant until it is interned.
        value = value.intern();
        // Example: an attribute value of _empty returns "", while an attribute value of "" returns
        // defaultValue.
        if (value == EMPTY_STRING) {
            return EMPTY_VALUE;
        }
        return value;
    }

    public String getString(String attributeName) {
        return getString(attributeName, null);
    }

    public int getInt(String attributeName, int defaultValue) {
        String value = getString(attributeName);
        if (value == null) {
            return defaultValue;
        }
        try {
            return (Integer.parseInt(value));
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("BF AppEngine :  invalid int format " + value);
        }
    }

    public int getInt(String attributeName) {
        return getInt(attributeName, -1);
    }

    public double getDouble(String attributeName, double defaultValue) {
        String value = getString(attributeName);
        if (value == null) {
            return defaultValue;
        }

        // These two exact spellings stand for the infinities. Double.valueOf also accepts Infinity
        // and -Infinity on its own.
        if ("Double.NEGATIVE_INFINITY".equals(value)) {
            return Double.NEGATIVE_INFINITY;
        }

        if ("Double.POSITIVE_INFINITY".equals(value)) {
            return Double.POSITIVE_INFINITY;
        }

        try {
            return (Double.valueOf(value));
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("BF AppEngine :  invalid double format " + value);
        }
    }

    public double getDouble(String attributeName) {
        return getDouble(attributeName, -1.0);
    }

    public float getFloat(String attributeName, float defaultValue) {
        String value = getString(attributeName);
        if (value == null) {
            return defaultValue;
        }
        try {
            return (Float.valueOf(value));
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("BF AppEngine :  invalid float format " + value);
        }
    }

    public float getFloat(String attributeName) {
        return getFloat(attributeName, -1.f);
    }

    public Number getNumber(String attributeName, Class<? extends Number> numberClass) {
        String value = getString(attributeName);
        if (value == null) {
            return null;
        }

        try {
            // Only these five classes are handled. Any other, such as Byte, throws for a present
            // value even when it is well formed, while an absent value still returns null.
            if (numberClass == Integer.class) {
                return new Integer(value);
            } else if (numberClass == Short.class) {
                return new Short(value);
            } else if (numberClass == Long.class) {
                return new Long(value);
            } else if (numberClass == Double.class) {
                return new Double(value);
            } else if (numberClass == Float.class) {
                return new Float(value);
            }
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("BF AppEngine :  invalid number format " + value);
        }
        throw new IllegalArgumentException("BF AppEngine : invalid number class " + numberClass);
    }

    public Date getDate(String attributeName) {
        String value = getString(attributeName);
        if (value == null) {
            return null;
        }

        try {
            synchronized (_format) {
                return _format.parse(value);
            }
        } catch (ParseException e) {
            throw new IllegalArgumentException("BF AppEngine : invalid date format " + value);
        }
    }

    /**
     * Return true if the value associated with attributeName is "true", defaultValue if there is no value
     * 
     * @param attributeName
     *            Attribute name
     */
    public boolean getBoolean(String attributeName, boolean defaultValue) {
        String value = getString(attributeName);
        if (value == null) {
            return defaultValue;
        }
        // The test is case-sensitive: only exactly true gives true, so TRUE or yes return false
        // rather than the default.
        if (value.intern() == TRUE_VALUE) {
            return true;
        }
        return false;
    }

    public boolean getBoolean(String attributeName) {
        return getBoolean(attributeName, false);
    }
}
