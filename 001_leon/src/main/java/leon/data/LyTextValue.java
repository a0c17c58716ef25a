package leon.data;

import leon.info.LyTextFieldInfo;

/**
 * The LyTextValue class provides text value instances.
 */
public class LyTextValue extends LyFieldInfoValue
{
	public static final String __VERSION = "$Id: LyTextValue.java $";

	/**
	 * TextValue constructor (empty)
	 */
	public LyTextValue(LyTextFieldInfo textFieldInfo)
	{
		super(textFieldInfo);
	}

	/**
	 * TextValue constructor (string), the text is kept as it is.
	 */
	public LyTextValue(LyTextFieldInfo textFieldInfo, String text)
	{
		super(textFieldInfo, (Object) text);
	}

	/**
	 * TextValue constructor (object), the value must be a string.
	 */
	public LyTextValue(LyTextFieldInfo textFieldInfo, Object value)
	{
		super(textFieldInfo, value);
	}

	/**
	 * Get value (String instance)
	 */
	public String getStringValue()
	{
		return (String) getValue();
	}
}
