package leon.data;

import leon.info.LyFieldInfo;

/**
 * Couple info,value
 */
public class LyFieldInfoValue extends LyValue
{
	public final static String __VERSION = "$Id: LyFieldInfoValue.java 33634 2011-12-19 15:51:13Z otheruser $";

	/**
	 * Constructeur.
	 * @param fieldInfo LyFieldInfo
	 */
	public LyFieldInfoValue(LyFieldInfo fieldInfo)
	{
		super(fieldInfo,null);
	}

	/**
	 * Constructeur.
	 * @param fieldInfo LyFieldInfo
	 * @param value Object
	 */
	public LyFieldInfoValue(LyFieldInfo fieldInfo,Object value)
	{
		super(fieldInfo,value);
		// The value class must match exactly, so an instance of a subclass of the required class
		// is rejected. A null value is always accepted.
		if (value!=null && value.getClass() != fieldInfo.getValueClass()) { throw new IllegalArgumentException("BF AppEngine : value "+value+" of class "+value.getClass()+", is not valid for fieldinfo "+fieldInfo+" which requires values of class "+fieldInfo.getValueClass()); }
	}

	/**
	 * Constructeur.
	 * @param fieldInfo LyFieldInfo
	 * @param value String
	 */
	public LyFieldInfoValue(LyFieldInfo fieldInfo,String value)
	{
		// The string is parsed by the field info first, so the parsed value still passes the exact
		// class check.
		this(fieldInfo,fieldInfo.parse(value));
	}

	/**
	 * Retourne la définition du champ.
	 * @return LyFieldInfo
	 */
	public LyFieldInfo getFieldInfo()
	{
		return (LyFieldInfo)getField();
	}

	/**
	 * Retourne la valeur sous forme de nom.
	 * @return String
	 */
	public final String getName()
	{
		return getName(false);
	}

	/**
	 * Retourne la valeur sous forme de nom.
	 * @param removeTags true si les balises HTML doivent être enlevées du nom
	 * @return String
	 */
	public String getName(boolean removeTags)
	{
		return getFieldInfo().toName(getValue(),removeTags);
	}

	/**
	 * Retourne la valeur sous forme de nom court.
	 * @return String
	 */
	public String getShortName()
	{
		return getFieldInfo().toShortName(getValue());
	}

	/**
	 * Retourne la valeur sous forme de chaine de tranformation inverse.
	 * @return String
	 */
	public String getString()
	{
		return getFieldInfo().toString(getValue());
	}

	/**
	 * Comparaison selon l'ordre de la valeurs des champs (this - value).
	 * @param value LyFieldInfoValue
	 * @return int
	 */
	public final int compare(LyFieldInfoValue value)
	{
		// A null argument is compared as a null value rather than rejected. Order and null
		// handling follow the field info.
		return getFieldInfo().compare(getValue(),value==null ? null : value.getValue());
	}

	/**
	 * Vérifie si une valeur est égale à la valeur courante.
	 * @param value LyFieldInfoValue
	 * @return boolean
	 */
	public final boolean equals(LyFieldInfoValue value)
	{
		return getFieldInfo().equals(getValue(),value==null ? null : value.getValue());
	}

	/**
	 * Vérifie si une valeur est égale à la valeur courante.
	 * @param value Object
	 * @return boolean
	 */
	public boolean equals(Object value)
	{
		if (value instanceof LyFieldInfoValue)
		{
			// Values of different field infos are never equal, even with equal raw values. Field
			// infos are compared by identity.
			if (getFieldInfo() != ((LyFieldInfoValue)value).getFieldInfo()) { return false; }
			return equals((LyFieldInfoValue)value);
		}
		return super.equals(value);
	}

	/**
	 * Test de contenance.
	 * @param value LyFieldInfoValue
	 * @return boolean
	 */
	public final boolean contains(LyFieldInfoValue value)
	{
		return getFieldInfo().contains(getValue(),value==null ? null : value.getValue());
	}
}
