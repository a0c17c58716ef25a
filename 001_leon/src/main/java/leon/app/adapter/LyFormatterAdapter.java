package leon.app.adapter;

import leon.info.LyFieldInfo;
import leon.info.LyUnit;
import leon.info.infointerface.LyFormatterInterface;

/**
 * This is the base adapter class which you can override for your customised formatter parts.
 */
public abstract class LyFormatterAdapter implements LyFormatterInterface {
	/** The version id. */
	public static final String __VERSION = "$Id: LyFormatterAdapter.java 28422 2010-11-03 12:03:38Z jdoe $";

	/**
	 * This method should be implemented in order to produce a default formatted and parsable String representing the
	 * value.
	 * 
	 * @param fieldInfo
	 *            the field information of the field which contains the value.
	 * @param value
	 *            the value.
	 * @param logicalObject
	 *            the unit.
	 * @return the default formatted String representing the value.
	 * @see #parse(LyFieldInfo, String, LyUnit)
	 */
	public abstract String toString(LyFieldInfo fieldInfo, Object value,
			LyUnit logicalObject);

	/**
	 * The display name defaults to the same text toString produces; override it when a label
	 * should differ from the parsable form.
	 */
	public String toName(LyFieldInfo fieldInfo, Object value,
			LyUnit logicalObject) {
		return toString(fieldInfo, value, logicalObject);
	}

	/**
	 * The short name falls back to toString, not to toName, so overriding toName alone leaves the
	 * short name unchanged.
	 */
	public String toShortName(LyFieldInfo fieldInfo,
			Object value, LyUnit logicalObject) {
		return toString(fieldInfo, value, logicalObject);
	}

	/**
	 * This method should be implemented in order to produce a correct representation of the value based on the String
	 * representation.
	 * 
	 * @param fieldInfo
	 *            the field information of the field which contains the value.
	 * @param stringValue
	 *            the String representation of the value.
	 * @param logicalObject
	 *            the unit.
	 * @return the representation of the value based on the String.
	 * @see #toString(LyFieldInfo, Object, LyUnit)
	 */
	public abstract Object parse(LyFieldInfo fieldInfo,
			String stringValue, LyUnit logicalObject);
}
