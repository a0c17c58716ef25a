package leon.info.infointerface;

import leon.info.LyFieldInfo;
import leon.info.LyUnit;

/**
 * Formats and parses the values of a field in a unit.
 */
public interface LyFormatterInterface {

	/**
	 * The parsable text of the value.
	 */
	public String toString(LyFieldInfo fieldInfo, Object value, LyUnit unit);

	/**
	 * The text of the value shown to the user.
	 */
	public String toName(LyFieldInfo fieldInfo, Object value, LyUnit unit);

	/**
	 * The short text of the value shown to the user.
	 */
	public String toShortName(LyFieldInfo fieldInfo, Object value, LyUnit unit);

	/**
	 * The value of the text.
	 */
	public Object parse(LyFieldInfo fieldInfo, String text, LyUnit unit);
}
