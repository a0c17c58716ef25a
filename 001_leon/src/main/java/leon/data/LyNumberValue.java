package leon.data;

import java.math.BigDecimal;

import leon.info.LyNumberFieldInfo;

/**
 * The LyNumberValue class provides number value instances. A number of any class is converted to
 * the value class of its field info.
 */
public class LyNumberValue extends LyFieldInfoValue
{
	public static final String __VERSION = "$Id: LyNumberValue.java $";

	/**
	 * NumberValue constructor (empty)
	 */
	public LyNumberValue(LyNumberFieldInfo numberFieldInfo)
	{
		super(numberFieldInfo);
	}

	/**
	 * NumberValue constructor (string), parsed by the field info.
	 */
	public LyNumberValue(LyNumberFieldInfo numberFieldInfo, String stringValue)
	{
		super(numberFieldInfo, stringValue);
	}

	/**
	 * NumberValue constructor (number), converted to the value class of the field info.
	 */
	public LyNumberValue(LyNumberFieldInfo numberFieldInfo, Number numberValue)
	{
		super(numberFieldInfo, (Object) convert(numberValue, numberFieldInfo.getValueClass()));
	}

	/**
	 * The number as an instance of the class; null stays null.
	 */
	static Number convert(Number number, Class<?> valueClass)
	{
		if (number == null || number.getClass() == valueClass)
			return number;
		if (valueClass == Integer.class)
			return Integer.valueOf(number.intValue());
		if (valueClass == Long.class)
			return Long.valueOf(number.longValue());
		if (valueClass == Short.class)
			return Short.valueOf(number.shortValue());
		if (valueClass == Byte.class)
			return Byte.valueOf(number.byteValue());
		if (valueClass == Float.class)
			return Float.valueOf(number.floatValue());
		if (valueClass == Double.class)
			return Double.valueOf(number.doubleValue());
		if (valueClass == BigDecimal.class)
			return new BigDecimal(number.toString());
		return number;
	}

	/**
	 * Get value (Number instance)
	 */
	public Number getNumberValue()
	{
		return (Number) getValue();
	}

	public Integer getIntegerValue()
	{
		Number number = getNumberValue();
		return number == null ? null : Integer.valueOf(number.intValue());
	}

	public Long getLongValue()
	{
		Number number = getNumberValue();
		return number == null ? null : Long.valueOf(number.longValue());
	}

	public Float getFloatValue()
	{
		Number number = getNumberValue();
		return number == null ? null : Float.valueOf(number.floatValue());
	}

	public Double getDoubleValue()
	{
		Number number = getNumberValue();
		return number == null ? null : Double.valueOf(number.doubleValue());
	}

	/**
	 * Get value (int primitive), 0 for an empty value.
	 */
	public int intValue()
	{
		Number number = getNumberValue();
		return number == null ? 0 : number.intValue();
	}

	/**
	 * Get value (double primitive), 0 for an empty value.
	 */
	public double doubleValue()
	{
		Number number = getNumberValue();
		return number == null ? 0 : number.doubleValue();
	}
}
