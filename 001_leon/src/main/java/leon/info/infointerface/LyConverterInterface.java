package leon.info.infointerface;

import leon.info.LyFieldInfo;
import leon.info.LyUnit;

/**
 * Converts the values of a field between its own unit and another unit.
 */
public interface LyConverterInterface {

	/**
	 * The value given in the unit, converted to the unit of the field.
	 */
	public Object convertToFieldUnit(LyFieldInfo fieldInfo, Object value, LyUnit unit);

	/**
	 * The value of the field, converted to the unit.
	 */
	public Object convertFromFieldUnit(LyFieldInfo fieldInfo, Object value, LyUnit unit);
}
