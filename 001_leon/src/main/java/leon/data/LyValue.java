package leon.data;

/**
 * A value of a field: the couple field, value.
 */
public class LyValue
{
	public final static String __VERSION = "$Id: LyValue.java $";

	/**
	 * The field the value belongs to.
	 */
	protected LyField _field;

	/**
	 * The value, null when empty.
	 */
	protected Object _value;

	/**
	 * Constructeur.
	 * @param field LyField
	 * @param value Object
	 */
	public LyValue(LyField field, Object value)
	{
		_field = field;
		_value = value;
	}

	/**
	 * Retourne le champ.
	 * @return LyField
	 */
	public LyField getField()
	{
		return _field;
	}

	/**
	 * Retourne la valeur.
	 * @return Object
	 */
	public Object getValue()
	{
		return _value;
	}

	/**
	 * Change la valeur.
	 * @param value Object
	 */
	public void setValue(Object value)
	{
		_value = value;
	}

	/**
	 * Vrai si la valeur est vide.
	 * @return boolean
	 */
	public boolean isNull()
	{
		return _value == null;
	}

	/**
	 * Retourne la valeur sous forme de chaine, null pour une valeur vide.
	 * @return String
	 */
	public String getString()
	{
		return _value == null ? null : _value.toString();
	}

	/**
	 * Retourne la valeur sous forme de nom.
	 * @return String
	 */
	public String getName()
	{
		return getString();
	}

	/**
	 * Two values are equal when they belong to the same field and hold equal values.
	 */
	public boolean equals(Object object)
	{
		if (!(object instanceof LyValue))
		{
			return false;
		}
		LyValue value = (LyValue)object;
		return _field == value._field && (_value == null ? value._value == null : _value.equals(value._value));
	}

	public int hashCode()
	{
		return System.identityHashCode(_field) * 31 + (_value == null ? 0 : _value.hashCode());
	}

	public String toString()
	{
		return (_field == null ? "" : _field.getId()) + "=" + _value;
	}
}
