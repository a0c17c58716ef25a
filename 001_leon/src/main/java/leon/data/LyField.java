package leon.data;

/**
 * Définition d'un champ
 */
public interface LyField
{
	/**
	 * Implementations provide an id, a way to wrap a raw value into a LyValue, and the class their
	 * values must have.
	 */
	public final static String __VERSION = "$Id: LyField.java 28422 2010-11-03 12:03:38Z devuser $";

	/**
	 * Retourne l'identificateur du champ
	 * @return String
	 */
	public String getId();


	/**
	 * Construit la valeur du champ
	 * @param value Object
	 * @return LyValue
	 */
	public LyValue buildFieldValue(Object value);

	/**
	 * Retourne la classe des valeurs de ce champ.
	 * <strong>Attention</strong>, il ne s'agit pas de la classe associée à l'objet lui-même.
	 * @return Class
	 */
	public Class<?> getValueClass();
}
