package fr.w4.utils;

/**
 * This class makes easier string manipulation and enhances Object string features.
 */

public class TWFstring {

	public static final String EMPTY_STRING = "";

	public TWFstring() {
		super();
	}

	/**
	 * Tests if aString is explicitely defined.
	 * 
	 * @param aString	A string to be tested.
	 * @returns	Returns true if the string is explicitely defined; 
	 * 			otherwise (null or ""), returns false.
	 */
	public static boolean isExplicit(String aString) {
		return aString != null && !aString.equals(EMPTY_STRING);
	}

	/**
	 * Turns a possibly undefined string into a defined one.
	 * 
	 * @param aString	A string to be tested.
	 * @returns	Returns "", if aString is null. 
	 * 			Otherwise, returns aString unchanged.
	 */
	public static String toNotNullString(String aString) {
		return aString == null ? EMPTY_STRING : aString;
	}

	/**
	 * Makes easier the conversion of a StringBuffer into a String.
	 * Makes prevent the problem of a reference to a null StringBuffer.
	 * 
	 * @param aStringBuffer	A StringBuffer to be converted.
	 * @returns	Returns "", if aStringBuffer is null. Otherwise, returns aStringBuffer.toString().
	 */
	public static String bufferToString(StringBuffer aStringBuffer) {
		return aStringBuffer == null ? EMPTY_STRING : aStringBuffer.toString();
	}

}
