package leon.peer;

import leon.data.LyField;
import leon.data.LyValue;

/**
 * Base of the fields of the peer classes (columns of a table, attributes of a java class...).
 */
public abstract class LyPeerField implements LyField
{
	public static final String __VERSION = "$Id: LyPeerField.java $";

	/**
	 * A peer value of the field: the value is kept as it is.
	 */
	public LyValue buildFieldValue(Object value)
	{
		return new LyValue(this, value);
	}

	public String toString()
	{
		return getId();
	}
}
