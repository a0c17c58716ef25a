package leon.control;

import leon.info.LyFieldInfo;
import leon.info.LyFilter;

/**
 * Receiver of a fast filter controller: supplies the attribute, initial value and flags, and gets
 * the built filter back.
 */
public interface LyFastFilterEndInterface
{
	public static final String __VERSION = "$Id: LyFastFilterEndInterface.java 35839 2012-06-12 13:43:15Z devuser $";

	public LyFilter getFilter();

	/**
	 * Valeur utilisée pour intialiser 
	 * le filtre si celui-ci existe déjà
	 */
	public String getFastFilterValue();

	/**
	 * Attribut utilisé pour la recherche
	 */
	public LyFieldInfo getFastFilterFieldInfo();

	/**
	 * Indique si un filtre est positionné
	 * uniquelement si le filtre est déjà initialisé  
	 */
	public boolean isFastFilterSet();


	/**
	 * Indique si le la demande d'ouverture est de type
	 * étendue ou non
	 */
	public boolean isFastFilterExtended();

	/**
	 * Message l'information la fin du contrôle de saisie de filtre
	 */
	public void endFastFilter(LyController controller, String id, String value, LyFilter filter, LyFieldInfo fieldInfo, boolean extendFilter);
}
