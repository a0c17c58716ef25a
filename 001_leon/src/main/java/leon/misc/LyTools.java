package leon.misc;

import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.BitSet;
import java.util.Date;
import java.util.Hashtable;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LyTools {

    final public static String __VERSION = "$Id: LyTools.java 36498 2012-08-16 08:52:28Z jdoe $";

    // --0-- CONSTANTS

    /**
     * SEPARATOR USED BY UPDATE & CREATE METHOD
     */
    final public static char   OBJECT_SEP           = (char) 1;

    /**
     * The separators use control characters 1 to 6 so they rarely clash with ordinary text.
     * PIPE_SEP is the only printable one.
     */
    final public static char   VALUE_SEP            = (char) 2;

    final public static char   VECTOR_SEP           = (char) 3;

    final public static char   ARRAY_SEP            = (char) 4;

    final public static char   BITSET_SEP           = (char) 5;

    final public static char   CLASS_SEP            = (char) 6;

    final public static char   PIPE_SEP             = '|';

    // --1-- STATIC VARIABLES

    protected static int       _lastIdentifier      = 0;

    protected static long      _counterL;

    /**
     * Random generator
     */
    private static Random      _random;

    // --2-- INITIALISATION OF STATIC VARIABLES

    static {

        try {
            final SimpleDateFormat fomat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            // Starts the counter at the milliseconds elapsed since the reference instant parsed
            // here, read in the default time zone. If parsing failed, the counter would stay at 0.
            _counterL = System.currentTimeMillis() - fomat.parse("07/01/2004 00:00:00").getTime();
        } catch (final ParseException e) {
            // Not possible
        }

        // Seeded with the current time, so each run produces a different sequence.
        _random = new Random(System.currentTimeMillis());

    } 

    // --3-- STATIC METHODS

    /**
     * public static String toString(char value)
     * 
     * @param c
     *            char : to convert to String
     * @return String object that represents the given char
     */
    public static String toString(final char c) {

        return Character.toString(c);
    } // toString

    /**
     * public static String toString(Date value)
     * 
     * @param value
     *            Date : to convert to String
     * @return String object that represents the given Date
     */
    public static String toString(final java.util.Date value) {
        return LyDateFormatter.format(value, "dd/MM/yyyy HH:mm:ss");
    } // toString

    /**
     * public static String toString(BitSet value)
     * 
     * @param value
     *            BitSet : to convert to String
     * @return String object that represents the given BitSet
     */
    public static String toString(final BitSet value) {
        final StringBuffer buffer = new StringBuffer();
        boolean firstLength = true;
        // BitSet.size() is the allocated bit capacity, not the highest set bit plus one, so every
        // allocated bit is scanned.
        final int length = value.size();

        // Example: bits 1 and 3 set give SEP "1" SEP "3" SEP. An empty BitSet gives just two
        // separators. BitSetFromString reads this format back.
        buffer.append(BITSET_SEP);
        for (int i = 0; i < length; ++i) {
            if (value.get(i)) {
                if (!firstLength) {
                    buffer.append(BITSET_SEP);
                } else {
                    firstLength = false;
                }
                buffer.append(i);
            } // end if
        } // end for i
        buffer.append(BITSET_SEP);
        return buffer.toString();
    } // toString

    public static int intFromString(final String stringInt) {
        final int intRet;

        try {
            // Null, empty, non-numeric and out-of-range input all give 0, so 0 cannot tell a
            // failure apart from a real zero.
            if (stringInt == null || stringInt.length() == 0) {
                return 0;
            }
            intRet = Integer.parseInt(stringInt);
            return intRet;
        } catch (final NumberFormatException e) {
            return 0;
        }

    } // intFromString

    public static Integer IntegerFromString(final String stringInt) {
        final Integer objRet;
        try {
            // Integer.valueOf throws NumberFormatException for null as well, so null gives null.
            objRet = Integer.valueOf(stringInt);
            return objRet;
        } catch (final NumberFormatException e) {
            return null;
        }
    } // IntegerFromString

    /**
     * public static float floatFromString(String stringFloat)
     * 
     * @param stringFloat
     *            String : to convert to float
     * @return float : converted
     */
    public static float floatFromString(final String stringFloat) {

        final Float floatRet;

        // An unparsable value gives 0. "NaN" parses to NaN and is returned as is.
        floatRet = FloatFromString(stringFloat);

        if (floatRet == null) {
            return 0;
        } // end if

        return floatRet.floatValue();
    } // floatFromString

    /**
     * public static Float FloatFromString(String stringFloat)
     */
    public static Float FloatFromString(final String stringFloat) {

        final Float objRet;

        if (stringFloat == null) {
            return null;
        }
        try {
            objRet = Float.valueOf(stringFloat);
            return objRet;
        } catch (final NumberFormatException e) {
            return null;
        }
    } // FloatFromString

    /**
     * public static double doubleFromString(String stringDouble)
     * 
     * @param stringDouble
     *            String : to convert to double
     * @return double : converted
     */
    public static double doubleFromString(final String stringDouble) {

        return doubleFromString(stringDouble, 0.0);
    } // doubleFromString

    /**
     * public static double doubleFromString(String stringDouble, double valDef)
     * 
     * @param stringDouble
     *            String : to convert to double
     * @param valDef
     *            double : default value to return
     * @return double : converted
     */
    public static double doubleFromString(final String stringDouble, final double valDef) {

        final Double doubleRet;

        doubleRet = DoubleFromString(stringDouble);

        if (doubleRet == null) {
            // valDef is returned only when parsing fails. "NaN" and "Infinity" parse successfully.
            return valDef;
        } // end if

        return doubleRet.doubleValue();
    } // doubleFromString

    /**
     * public static Double DoubleFromString(String stringDouble)
     */
    public static Double DoubleFromString(final String stringDouble) {

        final Double doubleRet;

        if (stringDouble == null) {
            return null;
        }
        String stringDouble2 = stringDouble;
        // a trailing exponent marker without digits is ignored
        if (stringDouble2.length() > 0
                && (stringDouble2.charAt(stringDouble2.length() - 1) == 'e' || stringDouble2.charAt(stringDouble2.length() - 1) == 'E')) {
            stringDouble2 = stringDouble2.substring(0, stringDouble2.length() - 1);
        }
        try {
            doubleRet = Double.valueOf(stringDouble2);
            return doubleRet;
        } catch (final NumberFormatException e) {
            return null;
        }
    } // DoubleFromString

    /**
     * public static short shortFromString(String stringShort)
     * 
     * @param stringShort
     *            String : to convert to short
     * @return short : converted
     */
    public static short shortFromString(final String stringShort) {
        final short intResult;

        try {
            // Out-of-range input such as "40000" throws NumberFormatException and gives 0. Null
            // gives 0 as well.
            intResult = Short.parseShort(stringShort);
            return intResult;
        } catch (final NumberFormatException e) {
            return 0;
        }
    } // shortFromString

    /**
     * public static Short ShortFromString(String stringInt)
     */
    public static Short ShortFromString(final String stringInt) {

        final Short objRet;
        try {

            objRet = Short.valueOf(stringInt);
            return objRet;
        } catch (final NumberFormatException e) {
            return null;
        }
    } // ShortFromString

    /**
     * public static long longFromString(final String strLong)
     * 
     * @param strLong
     *            : String : to convert to long
     * @return long : converted
     */
    public static long longFromString(final String strLong) {
        long longRet;

        try {
            if (strLong == null) {
                return 0;
            }
            // The value is parsed as a double and then truncated toward zero. "12.9" gives 12,
            // "-3.7" gives -3, "1e3" gives 1000 and "NaN" gives 0. Values beyond the long range
            // are clamped to Long.MAX_VALUE or Long.MIN_VALUE.
            final double dbl = Double.parseDouble(strLong);
            final Double d = new Double(dbl);
            longRet = d.longValue();
        } catch (NumberFormatException e) {
            return 0;
        }
        return longRet;
    } // longFromString

    /**
     * public static Long LongFromString(final String strLong)
     * 
     * @param strLong
     *            : String : to convert to long
     * @return long : converted String -> Long
     */
    public static Long LongFromString(final String strLong) {
        final Long objRet;
        try {
            // Unlike longFromString, this uses Long.valueOf, so "12.9" or "1e3" give null.
            objRet = Long.valueOf(strLong);
            return objRet;
        } catch (final NumberFormatException e) {
            return null;
        }
    } // LongFromString

    /**
     * public static byte byteFromString(String stringByte)
     * 
     * @param stringByte
     *            String : to convert to byte
     * @return byte : converted
     */
    public static byte byteFromString(final String stringByte) {

        final byte intResult;

        try {
            // Values outside -128 to 127 give 0.
            intResult = Byte.parseByte(stringByte);
            return intResult;
        } catch (final NumberFormatException e) {
            return 0;
        }
    } // byteFromString

    /**
     * public static Byte ByteFromString(String stringInt)
     */
    public static Byte ByteFromString(final String stringInt) {
        final Byte objRet;

        try {
            objRet = Byte.valueOf(stringInt);
            return objRet;
        } catch (final NumberFormatException e) {
            return null;
        }
    } // ByteFromString

    /**
     * public static boolean booleanFromString(String stringBool)
     * 
     * @param stringBool
     *            String : to convert to boolean
     * @return boolean : converted
     */
    public static boolean booleanFromString(final String stringBool) {
        final Boolean b = BooleanFromString(stringBool);

        return b.booleanValue();
    } // booleanFromString

    /**
     * public static Boolean BooleanFromString(String stringBool)
     */
    public static Boolean BooleanFromString(final String stringBool) {
        final Boolean bool;

        // Only "true", in any case, gives TRUE. Null and anything else give FALSE and never null,
        // so booleanFromString can unbox safely.
        bool = Boolean.valueOf(stringBool);

        return bool;
    } // BooleanFromString

    /**
     * public static char charFromString(String stringChar)
     * 
     * @param stringChar
     *            String : to convert to char
     * @return char : converted
     */
    public static char charFromString(final String stringChar) {

        if (stringChar != null && stringChar.length() == 1) {
            return stringChar.charAt(0);
        } // end if

        // The fallback (char) 1 has the same value as OBJECT_SEP.
        return (char) 1;
    } // charFromString

    /**
     * public static Character CharacterFromString(String stringChar)
     */
    public static Character CharacterFromString(final String stringChar) {
        if (stringChar != null && stringChar.length() == 1) {
            final char c = stringChar.charAt(0);

            return new Character(c);
        } // end if

        return null;
    } // CharacterFromString

    /**
     * public static Date DateFromString(String strDate)
     * 
     * @param strDate
     *            String : to convert to Date
     * @return Date : converted
     */
    public static java.util.Date DateFromString(final String strDate) {

        java.util.Date dateRet = null;

        try {
            // Only NumberFormatException is absorbed, in which case the result stays null. The
            // pattern is the same one used by toString(Date), so the two can round-trip.
            dateRet = LyDateFormatter.parse(strDate, "dd/MM/yyyy HH:mm:ss");

        } catch (final NumberFormatException e) {
            // Nothing to do
        }
        return dateRet;
    } // DateFromString

    /**
     * public static Object[] ArrayFromString(String stringArray, Class nameClass)
     * 
     * @param stringArray
     *            String : to convert to array
     * @return Object[] : converted
     * 
     */
    public static Object[] ArrayFromString(final String stringArray, final Class<?> nameClass) {
        // The array is always Object[], whatever nameClass is. The elements have the runtime type
        // returned by the converter.
        final Vector<Object> list = VectorFromString(stringArray, nameClass, ARRAY_SEP);

        final Object values[] = new Object[list.size()];
        list.copyInto(values);
        return values;
    } // ArrayFromString

    /**
     * public static Vector VectorFromString(String stringVector, Class nameClass)
     * 
     * @param stringVector
     *            String : to convert to Vector
     * @return Vector : converted
     * 
     */
    public static Vector<Object> VectorFromString(String stringVector, final Class<?> nameClass) {
        return VectorFromString(stringVector, nameClass, VECTOR_SEP);

    } // VectorFromString

    /**
     * Splits a separated string into a Vector. One leading and one trailing SEP are dropped first.
     * For any nameClass except String, each element goes through the public static
     * "...FromString(String)" method of this class.
     */
    public static Vector<Object> VectorFromString(String stringVector,
                                                  final Class<?> nameClass,
                                                  final char SEP) {

        final int length = stringVector.length();
        int start = 0;
        int end = length;

        // Remove the first and last outside separator
        if (stringVector.startsWith(toString(SEP))) {
            start++;
        } // end if
        if (stringVector.endsWith(toString(SEP))) {
            end--;
        } // end if
        stringVector = stringVector.substring(start, end);

        // Look up the matching "<SimpleClassName>FromString" converter of this class
        Method method = null;
        if (nameClass != String.class) {
            try {
                String methodName = new StringBuilder(String.valueOf(nameClass.getName())).append("FromString")
                                                                                          .toString();
                final String[] part = LyString.stringToList(methodName, '.');
                methodName = part[part.length - 1];
                // getMethod finds only public methods of LyTools that take one String. If nothing
                // matches, the exception is printed, method stays null, and the elements are kept
                // as plain strings.
                method = LyTools.class.getMethod(methodName,
                                                 new Class[] { String.class });
            } catch (final Exception e) {
                e.printStackTrace();
            }
        } // end if

        final String[] stringElem = LyString.stringToList(stringVector, SEP);

        final int nbElem = stringElem.length;
        final Vector<Object> vector = new Vector<Object>(nbElem);
        Object newObj = null;
        for (int i = 0; i < nbElem; ++i) {
            if (method == null) {
                vector.addElement(stringElem[i]);
            } else {
                try {
                    newObj = method.invoke(null,
                                           new Object[] { stringElem[i] });
                } catch (final Exception e) {
                    e.printStackTrace();
                    newObj = null;
                }
                // An element whose converter returns null is left out, so the Vector can be
                // shorter than the number of separated fields.
                if (newObj != null) {
                    vector.addElement(newObj);
                } // end if
            } // end if /else
        } // end for i
        return vector;
    } // VectorFromString

    /**
     * public static BitSet BitSetFromString(String stringBitSet)
     * 
     * @param stringBitSet
     *            String : to convert to BitSet
     * @return BitSet : converted
     * 
     */
    public static BitSet BitSetFromString(String stringBitSet) {
        final int length = stringBitSet.length();
        int start = 0;
        int end = length;

        // Remove the first and last outside separator
        if (stringBitSet.startsWith(toString(BITSET_SEP))) {
            start++;
        } // end if
        if (stringBitSet.endsWith(toString(BITSET_SEP))) {
            end--;
        } // end if
        stringBitSet = stringBitSet.substring(start, end);

        final String[] stringNotSet = LyString.stringToList(stringBitSet, BITSET_SEP);

        final BitSet bitSet = new BitSet();
        final int length2 = stringNotSet.length;
        for (int i = 0; i < length2; ++i) {
            // Fields that are not integers are skipped. A negative index makes BitSet.set throw
            // IndexOutOfBoundsException.
            final Integer bitToSet = IntegerFromString(stringNotSet[i]);
            if (bitToSet != null) {
                bitSet.set(bitToSet.intValue());
            } // end if
        } // end for i

        return bitSet;
    } // BitSetFromString

    // --5-- IDENTIFIERS AND RANDOM VALUES

    /**
     * public synchronized static int getNextIdentifier()
     * 
     * @return int : unique int for the current run
     */
    public synchronized static int getNextIdentifier() {
        // Starts at 0 and is post-incremented. After Integer.MAX_VALUE it wraps to
        // Integer.MIN_VALUE.
        return _lastIdentifier++;
    } // getNextIdentifier

    public static synchronized long nextLong() {
        // This is a counter, not a random value. It grows by 1 on each call from its start value,
        // under the same class lock as the other synchronized methods.
        return _counterL++;
    } // nextLong

    /**
     * Returns the next pseudorandom, uniformly distributed <code>int</code>
     * value from this random number generator's sequence. The general contract
     * of <code>nextInt</code> is that one <code>int</code> value is pseudorandomly
     * generated and returned. All 2<font size="-1"><sup>32</sup></font>
     * possible <code>int</code> values are produced with (approximately) equal
     * probability.
     * 
     * @return the next pseudorandom, uniformly distributed <code>int</code> value
     *         from this random number generator's sequence
     */
    public static synchronized int nextInt() {
        return _random.nextInt();
    }


    /**
     * Returns the next pseudorandom, uniformly distributed non-negative
     * <code>short</code> value from this random number generator's sequence.
     * This shortcut is simply a call to {@link Random#nextInt(int)} bounded by
     * <code>Short.MAX_VALUE</code> followed by a cast to <code>short</code>.
     * 
     * @return the next pseudorandom, uniformly distributed <code>short</code>
     *         value from this random number generator's sequence
     */
    public static synchronized short nextShort() {
        // nextInt(Short.MAX_VALUE) gives 0 to 32766, so the cast never overflows, and
        // Short.MAX_VALUE itself is never returned.
        return (short) _random.nextInt(Short.MAX_VALUE);
    }


    /**
     * Returns the next pseudorandom, uniformly distributed <code>float</code>
     * value between <code>0.0</code> and
     * <code>1.0</code> from this random number generator's sequence.
     * 
     * @return the next pseudorandom, uniformly distributed <code>float</code>
     *         value between <code>0.0</code> and <code>1.0</code> from
     *         this random number generator's sequence
     */
    public static synchronized float nextFloat() {
        // The range includes 0.0 and excludes 1.0.
        return _random.nextFloat();
    }


    /**
     * Returns the next pseudorandom, uniformly distributed
     * <code>double</code> value between <code>0.0</code> and
     * <code>1.0</code> from this random number generator's sequence.
     * 
     * @return the next pseudorandom, uniformly distributed
     *         <code>double</code> value between <code>0.0</code> and
     *         <code>1.0</code> from this random number generator's sequence
     */
    public static synchronized double nextDouble() {
        return _random.nextDouble();
    }


    // --9-- PUBLIC METHODS

    /**
     * public static double checkDecimals(double value, int decimals)
     * 
     * @param value
     *            : double involved by checking decimals
     * @param decimals
     *            : int : (-1 to set any decimals n to n)
     * @return double : without decimals > n
     * 
     * remove decimals after n
     */
    public static double checkDecimals(final double value, final int decimals) {

        double valueReturned = value;

        if (decimals < 0) // nothing to do !
        {
            return valueReturned;
        } // end if

        // Math.round(NaN) is 0, so without this check NaN would come back as 0.
        if (Double.isNaN(valueReturned)) {
            return valueReturned;
        } // end if

        double modificator = 1;

        for (int i = 0; i < decimals; ++i) {
            modificator *= 10;
        } // end for

        // rounding
        valueReturned = Math.round(valueReturned * modificator);
        valueReturned /= modificator;

        return valueReturned;
    } // checkDecimals

    /**
     * public static String checkDecimals(String value, int decimals)
     * 
     * @param value
     *            : String involved by checking decimals
     * @param decimals
     *            : int : (-1 to set any decimals n to n)
     * @return String : without decimals > n
     * 
     * remove decimals after n
     */
    public static String checkDecimals(String value, final int decimals) {

        // An empty or null value gives null, not "".
        if (value == null || value.length() == 0) {
            return null;
        } // end if

        if (decimals < 0) // nothing to do !
        {
            return value;
        } // end if

        // The exponent is expanded before truncating, so "1.23456E2" with 2 decimals gives
        // "123.45".
        value = removeExponent(value);

        final int posSep = value.indexOf('.');

        if (posSep < 0) {
            return value;
        } // end if

        // This truncates and never rounds, so "1.999" with 0 decimals gives "1".
        if (decimals == 0) { // examples : 1.1 ==> 1 | 1.0001 ==> 1
            value = value.substring(0, posSep);
        } // end if
        else {
            if (value.length() - posSep - 1 > decimals) {
                value = value.substring(0, posSep + decimals + 1); // example :
                // 1.12345 ==>
                // 1.123
            } // end if
        } // end else

        return value;
    } // checkDecimals

    /**
     * public static String removeChar(String str, final char c)
     * 
     * @param str
     *            : String to modify
     * @param c
     *            : char to remove
     */
    public static String removeChar(final String str, final char c) {

        if (str == null) {
            return str;
        } // end if
        // When c is absent, the same instance is returned without copying.
        final boolean containsChar = str.indexOf(c) >= 0;
        if (!containsChar) {
            return str;
        }
        final char[] tmp = str.toCharArray();
        final StringBuffer result = new StringBuffer();
        for (int i = 0, len = tmp.length; i < len; i++) {
            if (tmp[i] != c) {
                result.append(tmp[i]);
            }
        }
        return result.toString();
    } // removeChar

    /**
     * remove the exponent (without rounding !) example 1.23457678E10 becomes
     * 12345767800
     * 
     * @param str
     *            : String
     * @return modifiedString : String
     */
    public static String removeExponent(String str) {
        if (str == null) {
            return null;
        }

        // Every 'e' in the input comes back as 'E', even on the early returns. For example,
        // "hello" is returned as "hEllo".
        str = str.replace('e', 'E');

        final int posExp = str.indexOf('E');

        boolean isNeg = false;

        // With no exponent, or with a marker that has no digits after it, only decimal commas
        // become points. "1,5" gives "1.5" and "1.5E" stays "1.5E".
        if (posExp < 0 || posExp == str.length() - 1) {
            return str.replace(',',
                               '.');
        } // end if

        final String exponentString = str.substring(posExp + 1);
        int exponent = 1; 

        try {
            exponent = Integer.parseInt(exponentString);
        } catch (final NumberFormatException e) {
            return str.replace(',',
                               '.');
        } // end try/catch

        String str2 = str.substring(0, posExp);
        // The decimal position is taken from a copy with commas turned into points, and the
        // character at that position is then removed. This makes a decimal comma behave like a
        // point.
        int pos = str2.replace(',',
                               '.')
                      .indexOf('.');

        int val = str2.length();

        if (pos >= 0) {
            str2 = str2.substring(0, pos) + str2.substring(pos + 1);
            val--;
        } // end if
        else {
            // With no separator, the decimal point is treated as if it sat after the last digit.
            pos = val;
        } // end else

        int i;

        // The sign is counted in both pos and val here, so it cancels out. For example, "-1.5E2"
        // gives str2 "-15", pos 2 and val 3; one zero is appended, giving "-150".
        if (exponent > 0) {

            if (exponent + pos > val) {
                for (i = exponent - val + pos; i > 0; --i) {
                    str2 = str2 + '0';
                }

                return str2;
            } // end if
            // Example: "1.2345E2" gives digits "12345", pos 1 and val 5. The point moves to 3,
            // giving "123.45". When exponent + pos equals val, as in "1.23E2" giving "123", no
            // point is written.
            if (exponent + pos < val) {
                pos += exponent;
                str2 = str2.substring(0, pos) + '.' + str2.substring(pos);
            }
        } // end if
        else {

            // the sign is not counted in the digits
            if (str2.charAt(0) == '-') {
                pos--;
                str2 = str2.substring(1);
                isNeg = true;
            } // end if

            // Example: "-1.5E-3" gives digits "15" with pos 1 once the sign is dropped. Two zeros
            // are prepended and then "0." is added, giving "-0.0015".
            if (-exponent >= pos) {
                for (i = -exponent - pos; i > 0; --i) {
                    str2 = '0' + str2;
                }

                str2 = "0." + str2; // str2 = "0." + leading zeros + other
                // digits
            } // end if
            else { // exponent < 0
                // Example: "12.5E-1" gives digits "125" with pos 2. The point moves to 1, giving
                // "1.25". An exponent of 0 also ends up here and leaves the value unchanged.
                pos += exponent;
                str2 = str2.substring(0, pos) + '.' + str2.substring(pos);
            }

            // add the sign again if needed
            if (isNeg) {
                str2 = '-' + str2;
                isNeg = false;
            } // end if

        }

        return str2;
    } // removeExponent

    /**
     * public static double getPitch(double pitch, int decimals)
     * 
     * @param pitch
     *            : double
     * @param decimals
     *            : int : decimals
     * @return pitchModified : double : >= 1 if pitchs in entier
     * >= abs(1/10^decimals) else
     */
    public static double getPitch(final double pitch, final int decimals) {
        double pitchModified; 

        pitchModified = pitch;

        // A zero pitch, or a pitch under 1 in magnitude with no decimals, becomes 1. For example,
        // 0.4 with 0 decimals gives 1.
        if ((decimals == 0 && Math.abs(pitch) < 1) || pitch == 0) {
            pitchModified = Math.abs(1);
        } // end if
        else {
            // Example: 0.003 with 2 decimals gives 0.01. The result is always positive here, while
            // a larger negative pitch such as -5 keeps its sign.
            if (decimals > 0 && Math.abs(pitch) < 1 / Math.pow(10, decimals)) {
                pitchModified = Math.abs(1 / Math.pow(10,
                                                      decimals));
            } // end if
        } // end else

        // The result is rounded to the given decimals, so 0.456 with 2 decimals gives 0.46. A
        // negative decimals value leaves it untouched.
        pitchModified = checkDecimals(pitchModified,
                                      decimals);

        return pitchModified;
    } // getPitch

    /**
     * public static char getSeparator(Object object)
     */
    public static char getSeparator(final Object object) {
        // The array check comes first. Only these four separators are ever returned. A null object
        // throws NullPointerException.
        if (object.getClass()
                  .isArray()) {
            return ARRAY_SEP;
        } else if (object instanceof BitSet) {
            return BITSET_SEP;
        } else if (object instanceof Vector) {
            return VECTOR_SEP;
        } else {
            return OBJECT_SEP;
        } // end if/else
    } // getSeparator

    /**
     * public static String formatToHTML(String tip, int nbCharMax)
     * 
     * @param tip
     *            : String
     * @param nbCharMax
     *            : int
     * @return String : modified
     * 
     * Tools to manage tip
     */

    public static String formatToHTML(String tip, final int nbCharMax) {
        if (tip == null) {
            return null;
        } // end if

        // Wrapping happens before splitting, so every line from breakString becomes its own
        // paragraph.
        tip = breakString(tip, nbCharMax);
        String newTip = new String("");

        int end;
        int begin = 0;
        int nEnd = tip.indexOf("\n");
        int lnEnd = tip.indexOf((char) 13);

        // When both LF and CR are found, the earlier one is used. When only one is found, max
        // picks it over -1. "\r\n" counts as two breaks and adds an empty paragraph.
        if ((nEnd >= 0) && (lnEnd >= 0)) {
            end = Math.min(nEnd, lnEnd);
        } else {
            end = Math.max(nEnd, lnEnd);
        }

        newTip = "<html><body marginwidth=4>";
        while (end != -1) { // as long as there is a line break

            String str = tip.substring(begin, end);
            str = LyString.getHtmlEntitiesString(str);

            newTip += str + "<p>";
            begin = end + 1;
            nEnd = tip.indexOf("\n", begin);
            lnEnd = tip.indexOf((char) 13, begin);
            if ((nEnd >= 0) && (lnEnd > 0)) {
                end = Math.min(nEnd, lnEnd);
            } else {
                end = Math.max(nEnd, lnEnd);
            }
        } // end while
        newTip += tip.substring(begin, tip.length()) + "</body></html>";

        return newTip;
    } // formatToHTML

    /**
     * public static String breakString(String label, int nbCharMax)
     * 
     * @param label
     *            : String
     * @param nbCharMax
     *            : int
     * @return String : modified
     * 
     * Tools to manage tip
     */
    @SuppressWarnings("unchecked")
    public static String breakString(String label, final int nbCharMax) {

        int offset;
        String breakLabel;
        Vector lines;

        // A non-positive limit returns the label unchanged, even null. A null label with a
        // positive limit gives "".
        if (nbCharMax <= 0) {
            return label;
        } // end if

        if (label == null) {
            label = "";
        } // end if

        // StringTokenizer drops empty tokens, so blank lines vanish: "a\n\nb" gives "a\nb".
        final StringTokenizer t = new StringTokenizer(label, "\n");
        lines = new Vector();

        while (t.hasMoreElements()) {
            String str = t.nextToken();
            if (nbCharMax != -1 && str.length() > nbCharMax) {
                while (str.length() > nbCharMax) {
                    // Breaks at the last space at or before nbCharMax. If there is none, it breaks
                    // at the first space after it. A word with no space at all is kept whole and
                    // longer than the limit. Example with limit 5: "aaa bbb ccc" gives
                    // "aaa\nbbb\nccc", and each space at a break is consumed.
                    offset = str.lastIndexOf(' ', nbCharMax);
                    if (offset == -1) {
                        offset = str.indexOf(' ');
                        if (offset == -1) {
                            break;
                        } // end if
                    }
                    lines.addElement(str.substring(0, offset));
                    str = str.substring(offset + 1);
                } // end while
                lines.addElement(str);
            } // end if
            else {
                lines.addElement(str);
            }
        } // end while

        breakLabel = "";
        for (int i = 0; i < lines.size(); ++i) {
            breakLabel += (String) lines.get(i) + "\n";
        } // end for i
        if (breakLabel.length() > 0) {
            breakLabel = breakLabel.substring(0, breakLabel.length() - 1);
        } // end if

        return breakLabel;

    } // breakString

    /**
     * public static String toString(Object[] a)
     * 
     * @param a
     *            : Object[]
     * @return String
     * 
     *         Give a String representation for the Object[] a
     */
    public static String toString(final Object[] a) {
        if (a == null) {
            return "null";
        } // end if
        // Gives the same layout as Arrays.toString: "[a, b]", with null elements written as
        // "null".
        if (a.length == 0) {
            return "[]";
        } // end if

        final StringBuffer buf = new StringBuffer();
        for (int i = 0; i < a.length; i++) {
            if (i == 0) {
                buf.append('[');
            } else {
                buf.append(", ");
            } // end if
            buf.append(String.valueOf(a[i]));
        } // end for i

        buf.append("]");
        return buf.toString();
    } // toString

    /**
     * public static String removeAccents(String s)
     * 
     * @param s
     *            : String
     * @return String
     * 
     *         Remove the accents in the String s
     */
    public static String removeAccents(String s) {
        if (s == null) {
            return null;
        } // end if

        // Only the listed letters are changed. Any other accented character passes through
        // unchanged.
        s = s.replaceAll("[èéêë]", "e");
        s = s.replaceAll("[ûù]", "u");
        s = s.replaceAll("[ïî]", "i");
        s = s.replaceAll("[àâ]", "a");
        s = s.replaceAll("ô", "o");
        s = s.replaceAll("ç", "c");

        s = s.replaceAll("[ÈÉÊË]", "E");
        s = s.replaceAll("[ÛÙ]", "U");
        s = s.replaceAll("[ÏÎ]", "I");
        s = s.replaceAll("[ÀÂ]", "A");
        s = s.replaceAll("Ô", "O");
        s = s.replaceAll("Ç", "C");

        return s;
    } // removeAccents

    /**
     * public static String getIndentString()
     * 
     * @return String
     * 
     *         Returns the tab indent (spaces or tab) depending on _LY_SPACES_FOR_TABS
     *         and _LY_NB_SPACES_FOR_TABS values
     */
    public static String getIndentString() {

        final LyEnvironment env = LyEnvironment.getCurrentEnvironment();
        String result = "\t";
        final String spacesForTabs = env.getEnv("_LY_SPACES_FOR_TABS");

        // Boolean.valueOf is true only for "true" in any case, so any other value keeps the tab.
        if (Boolean.valueOf(spacesForTabs)) {
            result = "  ";
            final String strNbSpacesForTabs = env.getEnv("_LY_NB_SPACES_FOR_TABS");
            try {
                final StringBuilder str = new StringBuilder();
                // A null or non-numeric setting throws NumberFormatException, which logs the
                // warning and keeps two spaces.
                final int nbSpacesForTabs = Integer.parseInt(strNbSpacesForTabs);
                for (int i = 0; i < nbSpacesForTabs; i++) {
                    str.append(" ");
                }
                // A count of 0, 1 or a negative number keeps the default of two spaces.
                if (str.length() > 1) {
                    result = str.toString();
                }
            } catch (final NumberFormatException e) {
                env.logWarning("_LY_NB_SPACES_FOR_TABS is not set or has not the right format. Two spaces are set for one tab");
            }

        }

        return result;

    } // getIndentString

    /**
     * public static String encodeXmlTags(String value)
     * 
     * @param value
     *            : String
     * @return String : Converted
     * 
     * 
     *         MonaLisa description:
     * 
     *         Parse any valid XML text snippet and replace tags by &lt; and &gt;
     *         for a correct display in any viewer. Mainly for TOOLTIPTEXT /
     *         others content contained in XML string
     */
    public static String encodeXmlTags(final String value) {
        if (value == null) {
            return null;
        } // end if

        final int n = value.length();
        final StringBuffer buffer = new StringBuffer(n);
        boolean replace = false;

        for (int i = 0; i < n; i++) {
            final char c = value.charAt(i);

            // A newline turns into "<br/>" only when the whole value has no "<br/>" or "<br />"
            // yet, so text that was already converted does not get its breaks doubled.
            if (c == '\n' && !value.contains("<br/>") && !value.contains("<br />")) {
                buffer.append("<br/>");
            } else {

                // A '<' is escaped only when every character up to the next space or '>' is upper
                // case, '/', '_' or '-'. So "<TOOLTIP>" becomes "&lt;TOOLTIP&gt;", while "<b>" is
                // kept. A '<' at the very end of the value is escaped.
                if (c == '<') {
                    replace = true;

                    // Check if we replace the '<' char. A tag is composed by upper case, '/', '_' or
                    // '-'
                    for (int j = i + 1; j < n && replace; j++) {
                        final char c2 = value.charAt(j);
                        if (c2 == ' ' || c2 == '>') {
                            break;
                        } else if (c2 != '/' && c2 != '_' && c2 != '-' && !Character.isUpperCase(c2)) {
                            replace = false;
                        } // end if
                    } // end for j

                    if (replace) {
                        buffer.append("&lt;");
                    } else {
                        buffer.append(c);
                    }// end if
                } else if (c == '>') {
                    // A '>' is escaped only while a '<' escaped earlier is still open. Because the
                    // check stops at a space, "<TAG a='x'>" is escaped as a whole.
                    if (replace) {
                        buffer.append("&gt;");
                    } else {
                        buffer.append(c);
                    }// end if
                    replace = false;
                } else {
                    buffer.append(c);
                }// end if
            } // end if
        } // end for i

        return buffer.toString();
    } // encodeXmlTags

    /**
     * public static String removeHtmlTags(String value)
     * 
     * @param value
     *            : String
     * @return String : Converted
     * 
     *         Parse any valid XML text snippet and decode tags. (caution: No HTML
     *         >3.2)
     */
    @SuppressWarnings("deprecation")
    public static String removeHtmlTags(String value) {
        if (value == null) {
            return null;
        } // end if

        /**
         * Special cases for line breaks and tabulations
         */

        value = value.replaceAll("\\<(br|BR)( |\t)*>",
                                 String.valueOf('\n')); // <br>
        // Line breaks are converted before the generic tag removal, which would otherwise delete
        // them. Upper case tags other than BR survive, because the next pattern only matches lower
        // case tags and "<!".
        value = value.replaceAll("\\<(br|BR)( |\t)*/>",
                                 String.valueOf('\n')); // <br /> <br/>
        // '.' in these patterns does not match a newline, so a tag spread over several lines is
        // left in place.
        value = value.replaceAll("\\<[a-z!].*?>", ""); // <.......> (lower case
                                                       // tags only)
        value = value.replaceAll("\\</[a-z].*?>", ""); // </.......>
        value = value.replaceAll("(\n)",
                                 String.valueOf('\n')); // new line
        value = value.replaceAll("(\t)", " "); // tab
        // Pairs are replaced without overlap: "\n\n" gives "\n", and "\n\n\n" gives "\n\n".
        value = value.replaceAll(String.valueOf('\n') + String.valueOf('\n'),
                                 String.valueOf('\n')); // double new line

        /**
         * Replaceable ISO-8859-1 character entities stored in a table
         */
        final Hashtable<String, String> tagsTable = new Hashtable<String, String>();

        // The table is rebuilt on every call.
        tagsTable.put("&nbsp;",
                      String.valueOf('\u00A0')); // no-break space =
                                                 // non-breaking space, U+00A0
                                                 // ISOnum
        tagsTable.put("&iexcl;",
                      String.valueOf('\u00A1')); // inverted exclamation mark,
                                                 // U+00A1 ISOnum
        tagsTable.put("&cent;",
                      String.valueOf('\u00A2')); // cent sign, U+00A2 ISOnum
        tagsTable.put("&pound;",
                      String.valueOf('\u00A3')); // pound sign, U+00A3 ISOnum
        tagsTable.put("&curren;",
                      String.valueOf('\u00A4')); // currency sign, U+00A4
                                                 // ISOnum
        tagsTable.put("&yen;",
                      String.valueOf('\u00A5')); // yen sign = yuan sign,
                                                 // U+00A5 ISOnum
        tagsTable.put("&brvbar;",
                      String.valueOf('\u00A6')); // broken bar = broken vertical
                                                 // bar, U+00A6 ISOnum
        tagsTable.put("&sect;",
                      String.valueOf('\u00A7')); // section sign, U+00A7 ISOnum
        tagsTable.put("&uml;",
                      String.valueOf('\u00A8')); // diaeresis = spacing
                                                 // diaeresis, U+00A8 ISOdia
        tagsTable.put("&copy;",
                      String.valueOf('\u00A9')); // copyright sign, U+00A9 ISOnum
        tagsTable.put("&ordf;",
                      String.valueOf('\u00AA')); // feminine ordinal indicator,
                                                 // U+00AA ISOnum
        tagsTable.put("&laquo;",
                      String.valueOf('\u00AB')); // left-pointing double angle
                                                 // quotation mark = left pointing
                                                 // guillemet, U+00AB ISOnum
        tagsTable.put("&not;",
                      String.valueOf('\u00AC')); // not sign, U+00AC ISOnum
        tagsTable.put("&shy;",
                      String.valueOf('\u00AD')); // soft hyphen = discretionary
                                                 // hyphen, U+00AD ISOnum
        tagsTable.put("&reg;",
                      String.valueOf('\u00AE')); // registered sign = registered
                                                 // trade mark sign, U+00AE ISOnum
        tagsTable.put("&macr;",
                      String.valueOf('\u00AF')); // macron = spacing macron =
                                                 // overline = APL overbar, U+00AF
                                                 // ISOdia
        tagsTable.put("&deg;",
                      String.valueOf('\u00B0')); // degree sign, U+00B0 ISOnum
        tagsTable.put("&plusmn;",
                      String.valueOf('\u00B1')); // plus-minus sign = plus-or-minus
                                                 // sign, U+00B1 ISOnum
        tagsTable.put("&sup2;",
                      String.valueOf('\u00B2')); // superscript two = superscript
                                                 // digit two = squared, U+00B2
                                                 // ISOnum
        tagsTable.put("&sup3;",
                      String.valueOf('\u00B3')); // superscript three = superscript
                                                 // digit three = cubed, U+00B3
                                                 // ISOnum
        tagsTable.put("&acute;",
                      String.valueOf('\u00B4')); // acute accent = spacing acute,
                                                 // U+00B4 ISOdia
        tagsTable.put("&micro;",
                      String.valueOf('\u00B5')); // micro sign, U+00B5 ISOnum
        tagsTable.put("&para;",
                      String.valueOf('\u00B6')); // pilcrow sign = paragraph sign,
                                                 // U+00B6 ISOnum
        tagsTable.put("&middot;",
                      String.valueOf('\u00B7')); // middle dot = Georgian comma
                                                 // Greek middle dot, U+00B7 ISOnum
        tagsTable.put("&cedil;",
                      String.valueOf('\u00B8')); // cedilla = spacing cedilla, U+00B8
                                                 // ISOdia
        tagsTable.put("&sup1;",
                      String.valueOf('\u00B9')); // superscript one = superscript
                                                 // digit one, U+00B9 ISOnum
        tagsTable.put("&ordm;",
                      String.valueOf('\u00BA')); // masculine ordinal indicator,
                                                 // U+00BA ISOnum
        tagsTable.put("&raquo;",
                      String.valueOf('\u00BB')); // right-pointing double angle
                                                 // quotation mark = right pointing
                                                 // guillemet, U+00BB ISOnum
        tagsTable.put("&frac14;",
                      String.valueOf('\u00BC')); // vulgar fraction one quarter =
                                                 // fraction one quarter, U+00BC
                                                 // ISOnum
        tagsTable.put("&frac12;",
                      String.valueOf('\u00BD')); // vulgar fraction one half =
                                                 // fraction one half, U+00BD
                                                 // ISOnum
        tagsTable.put("&frac34;",
                      String.valueOf('\u00BE')); // vulgar fraction three quarters
                                                 // = fraction three quarters, U+00BE
                                                 // ISOnum
        tagsTable.put("&iquest;",
                      String.valueOf('\u00BF')); // inverted question mark = turned
                                                 // question mark, U+00BF ISOnum
        tagsTable.put("&Agrave;",
                      String.valueOf('\u00C0')); // latin capital letter A with
                                                 // grave = latin capital letter A
                                                 // grave, U+00C0 ISOlat1
        tagsTable.put("&Aacute;",
                      String.valueOf('\u00C1')); // latin capital letter A with
                                                 // acute, U+00C1 ISOlat1
        tagsTable.put("&Acirc;",
                      String.valueOf('\u00C2')); // latin capital letter A with
                                                 // circumflex, U+00C2 ISOlat1
        tagsTable.put("&Atilde;",
                      String.valueOf('\u00C3')); // latin capital letter A with
                                                 // tilde, U+00C3 ISOlat1
        tagsTable.put("&Auml;",
                      String.valueOf('\u00C4')); // latin capital letter A with
                                                 // diaeresis, U+00C4 ISOlat1
        tagsTable.put("&Aring;",
                      String.valueOf('\u00C5')); // latin capital letter A with ring
                                                 // above = latin capital letter A
                                                 // ring, U+00C5 ISOlat1
        tagsTable.put("&AElig;",
                      String.valueOf('\u00C6')); // latin capital letter AE = latin
                                                 // capital ligature AE, U+00C6
                                                 // ISOlat1
        tagsTable.put("&Ccedil;",
                      String.valueOf('\u00C7')); // latin capital letter C with
                                                 // cedilla, U+00C7 ISOlat1
        tagsTable.put("&Egrave;",
                      String.valueOf('\u00C8')); // latin capital letter E with
                                                 // grave, U+00C8 ISOlat1
        tagsTable.put("&Eacute;",
                      String.valueOf('\u00C9')); // latin capital letter E with
                                                 // acute, U+00C9 ISOlat1
        tagsTable.put("&Ecirc;",
                      String.valueOf('\u00CA')); // latin capital letter E with
                                                 // circumflex, U+00CA ISOlat1
        tagsTable.put("&Euml;",
                      String.valueOf('\u00CB')); // latin capital letter E with
                                                 // diaeresis, U+00CB ISOlat1
        tagsTable.put("&Igrave;",
                      String.valueOf('\u00CC')); // latin capital letter I with
                                                 // grave, U+00CC ISOlat1
        tagsTable.put("&Iacute;",
                      String.valueOf('\u00CD')); // latin capital letter I with
                                                 // acute, U+00CD ISOlat1
        tagsTable.put("&Icirc;",
                      String.valueOf('\u00CE')); // latin capital letter I with
                                                 // circumflex, U+00CE ISOlat1
        tagsTable.put("&Iuml;",
                      String.valueOf('\u00CF')); // latin capital letter I with
                                                 // diaeresis, U+00CF ISOlat1
        tagsTable.put("&ETH;",
                      String.valueOf('\u00D0')); // latin capital letter ETH, U+00D0
                                                 // ISOlat1
        tagsTable.put("&Ntilde;",
                      String.valueOf('\u00D1')); // latin capital letter N with
                                                 // tilde, U+00D1 ISOlat1
        tagsTable.put("&Ograve;",
                      String.valueOf('\u00D2')); // latin capital letter O with
                                                 // grave, U+00D2 ISOlat1
        tagsTable.put("&Oacute;",
                      String.valueOf('\u00D3')); // latin capital letter O with
                                                 // acute, U+00D3 ISOlat1
        tagsTable.put("&Ocirc;",
                      String.valueOf('\u00D4')); // latin capital letter O with
                                                 // circumflex, U+00D4 ISOlat1
        tagsTable.put("&Otilde;",
                      String.valueOf('\u00D5')); // latin capital letter O with
                                                 // tilde, U+00D5 ISOlat1
        tagsTable.put("&Ouml;",
                      String.valueOf('\u00D6')); // latin capital letter O with
                                                 // diaeresis, U+00D6 ISOlat1
        tagsTable.put("&times;",
                      String.valueOf('\u00D7')); // multiplication sign, U+00D7
                                                 // ISOnum
        tagsTable.put("&Oslash;",
                      String.valueOf('\u00D8')); // latin capital letter O with
                                                 // stroke = latin capital letter O
                                                 // slash, U+00D8 ISOlat1
        tagsTable.put("&Ugrave;",
                      String.valueOf('\u00D9')); // latin capital letter U with
                                                 // grave, U+00D9 ISOlat1
        tagsTable.put("&Uacute;",
                      String.valueOf('\u00DA')); // latin capital letter U with
                                                 // acute, U+00DA ISOlat1
        tagsTable.put("&Ucirc;",
                      String.valueOf('\u00DB')); // latin capital letter U with
                                                 // circumflex, U+00DB ISOlat1
        tagsTable.put("&Uuml;",
                      String.valueOf('\u00DC')); // latin capital letter U with
                                                 // diaeresis, U+00DC ISOlat1
        tagsTable.put("&Yacute;",
                      String.valueOf('\u00DD')); // latin capital letter Y with
                                                 // acute, U+00DD ISOlat1
        tagsTable.put("&THORN;",
                      String.valueOf('\u00DE')); // latin capital letter THORN,
                                                 // U+00DE ISOlat1
        tagsTable.put("&szlig;",
                      String.valueOf('\u00DF')); // latin small letter sharp s =
                                                 // ess-zed, U+00DF ISOlat1
        tagsTable.put("&agrave;",
                      String.valueOf('\u00E0')); // latin small letter a with
                                                 // grave = latin small letter a
                                                 // grave, U+00E0 ISOlat1
        tagsTable.put("&aacute;",
                      String.valueOf('\u00E1')); // latin small letter a with
                                                 // acute, U+00E1 ISOlat1
        tagsTable.put("&acirc;",
                      String.valueOf('\u00E2')); // latin small letter a with
                                                 // circumflex, U+00E2 ISOlat1
        tagsTable.put("&atilde;",
                      String.valueOf('\u00E3')); // latin small letter a with tilde,
                                                 // U+00E3 ISOlat1
        tagsTable.put("&auml;",
                      String.valueOf('\u00E4')); // latin small letter a with
                                                 // diaeresis, U+00E4 ISOlat1
        tagsTable.put("&aring;",
                      String.valueOf('\u00E5')); // latin small letter a with ring
                                                 // above = latin small letter a
                                                 // ring, U+00E5 ISOlat1
        tagsTable.put("&aelig;",
                      String.valueOf('\u00E6')); // latin small letter ae = latin
                                                 // small ligature ae, U+00E6
                                                 // ISOlat1
        tagsTable.put("&ccedil;",
                      String.valueOf('\u00E7')); // latin small letter c with
                                                 // cedilla, U+00E7 ISOlat1
        tagsTable.put("&egrave;",
                      String.valueOf('\u00E8')); // latin small letter e with
                                                 // grave, U+00E8 ISOlat1
        tagsTable.put("&eacute;",
                      String.valueOf('\u00E9')); // latin small letter e with acute,
                                                 // U+00E9 ISOlat1
        tagsTable.put("&ecirc;",
                      String.valueOf('\u00EA')); // latin small letter e with
                                                 // circumflex, U+00EA ISOlat1
        tagsTable.put("&euml;",
                      String.valueOf('\u00EB')); // latin small letter e with
                                                 // diaeresis, U+00EB ISOlat1
        tagsTable.put("&igrave;",
                      String.valueOf('\u00EC')); // latin small letter i with
                                                 // grave, U+00EC ISOlat1
        tagsTable.put("&iacute;",
                      String.valueOf('\u00ED')); // latin small letter i with acute,
                                                 // U+00ED ISOlat1
        tagsTable.put("&icirc;",
                      String.valueOf('\u00EE')); // latin small letter i with
                                                 // circumflex, U+00EE ISOlat1
        tagsTable.put("&iuml;",
                      String.valueOf('\u00EF')); // latin small letter i with
                                                 // diaeresis, U+00EF ISOlat1
        tagsTable.put("&eth;",
                      String.valueOf('\u00F0')); // latin small letter eth, U+00F0
                                                 // ISOlat1
        tagsTable.put("&ntilde;",
                      String.valueOf('\u00F1')); // latin small letter n with tilde,
                                                 // U+00F1 ISOlat1
        tagsTable.put("&ograve;",
                      String.valueOf('\u00F2')); // latin small letter o with
                                                 // grave, U+00F2 ISOlat1
        tagsTable.put("&oacute;",
                      String.valueOf('\u00F3')); // latin small letter o with acute,
                                                 // U+00F3 ISOlat1
        tagsTable.put("&ocirc;",
                      String.valueOf('\u00F4')); // latin small letter o with
                                                 // circumflex, U+00F4 ISOlat1
        tagsTable.put("&otilde;",
                      String.valueOf('\u00F5')); // latin small letter o with tilde,
                                                 // U+00F5 ISOlat1
        tagsTable.put("&ouml;",
                      String.valueOf('\u00F6')); // latin small letter o with
                                                 // diaeresis, U+00F6 ISOlat1
        tagsTable.put("&divide;",
                      String.valueOf('\u00F7')); // division sign, U+00F7 ISOnum
        tagsTable.put("&oslash;",
                      String.valueOf('\u00F8')); // latin small letter o with
                                                 // stroke, = latin small letter o
                                                 // slash, U+00F8 ISOlat1
        tagsTable.put("&ugrave;",
                      String.valueOf('\u00F9')); // latin small letter u with
                                                 // grave, U+00F9 ISOlat1
        tagsTable.put("&uacute;",
                      String.valueOf('\u00FA')); // latin small letter u with acute,
                                                 // U+00FA ISOlat1
        tagsTable.put("&ucirc;",
                      String.valueOf('\u00FB')); // latin small letter u with
                                                 // circumflex, U+00FB ISOlat1
        tagsTable.put("&uuml;",
                      String.valueOf('\u00FC')); // latin small letter u with
                                                 // diaeresis, U+00FC ISOlat1
        tagsTable.put("&yacute;",
                      String.valueOf('\u00FD')); // latin small letter y with acute,
                                                 // U+00FD ISOlat1
        tagsTable.put("&thorn;",
                      String.valueOf('\u00FE')); // latin small letter thorn,
                                                 // U+00FE ISOlat1
        tagsTable.put("&yuml;",
                      String.valueOf('\u00FF')); // latin small letter y with
                                                 // diaeresis, U+00FF ISOlat1

        /**
         * Ambiguous character entities
         */
        tagsTable.put("&gt;",
                      ">"); // greater than
        tagsTable.put("&lt;",
                      "<"); // less than
        tagsTable.put("&amp;",
                      "&"); // ampersand
        tagsTable.put("&quot;",
                      "\""); // quotation mark = APL quote, U+0022 ISOnum
        tagsTable.put("&rsquo;",
                      "'"); // right single quotation mark, U+2019
        tagsTable.put("&#39;",
                      "'"); // apostrophe

        // Entities are decoded only after the tags are stripped, so an escaped "&lt;b&gt;" ends up
        // as a literal "<b>" in the result. Entities that are not in the table stay as they are.
        final StringBuilder strResult = new StringBuilder(value);
        // Only entities with 2 to 6 characters between '&' and ';' are found. Every name in the
        // table fits this limit, and "&frac14;" is the longest.
        final Pattern pattern = Pattern.compile("&[#a-zA-z0-9]{2,6};");
        Matcher matcher = pattern.matcher(strResult);
        int start = 0;
        int end = 0;
        String toReplace;
        String replacement;

        while (matcher.find(end)) {

            final MatchResult result = matcher.toMatchResult();
            start = result.start();
            end = result.end();
            toReplace = strResult.substring(start, end);
            replacement = tagsTable.get(toReplace);

            if (replacement != null) {
                strResult.replace(start, end, replacement);
                // The search resumes one character after the replacement, so the decoded text is
                // never scanned again. For example, "&amp;lt;" becomes "&lt;", not "<".
                end = start + 1;
            } // end if

            // The matcher is rebuilt after each pass because a replacement changes the length of
            // the builder.
            matcher = pattern.matcher(strResult);

        } // end while

        value = strResult.toString();

        return value;
    } // removeHtmlTags

    /**
     * Accepts the forms Double.valueOf parses, with leading and trailing characters up to 0x20,
     * NaN, Infinity, hex floats and an f/d suffix. Unlike DoubleFromString, it rejects a trailing
     * exponent marker with no digits, such as "1.5e".
     */
    public static boolean isDouble(final String str) {
        return Pattern.matches(doubleFloatReg, str);
    } // end isDouble

    private static final String doubleFloatReg   =
                                                   "[\\x00-\\x20]*"
                                                           + "[+-]?(NaN|Infinity|"
                                                           + "((("
                                                           + "(\\p{Digit}+)(\\.)?((\\p{Digit}+)?)([eE][+-]?(\\p{Digit}+))?)"
                                                           + "|(\\.((\\p{Digit}+))([eE][+-]?(\\p{Digit}+))?)"
                                                           + "|(("
                                                           + "(0[xX](\\p{XDigit}+)(\\.)?)"
                                                           + "|(0[xX](\\p{XDigit}+)?(\\.)(\\p{XDigit}+)))"
                                                           + "[pP][+-]?(\\p{Digit}+))" + ")[fFdD]?))"
                                                           + "[\\x00-\\x20]*";

} // end class
