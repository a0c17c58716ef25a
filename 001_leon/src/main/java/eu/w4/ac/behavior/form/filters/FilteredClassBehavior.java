package eu.w4.ac.behavior.form.filters;

import leon.app.behavior.LyClassBehavior;
import leon.control.LySetController;
import leon.data.LyObjectList;
import leon.info.LyRelationFieldInfo;

/**
 * La classe FilteredClassBehavior permet de definir des regles de
 * calcul complexe de mettre en oeuvre au sein d'une classe.  Ces
 * regles sont principalement liees au valorisation d'un domaine de
 * valeur. Une certaine constance est imposee entre le comportement de
 * la classe e filtrer et du filtre.
 * 
 * @see leon.app.behavior.LyClassBehavior
 * @see FilterClassBehavior
 */
public class FilteredClassBehavior extends LyClassBehavior {

	/**
	 * Definit si le domaine d'une relation donnee doit etre remplacee.<br>
	 * 
	 * @param set
	 *            conteneur de la relation
	 * @param relation
	 *            relation en cours de calcul
	 * @return espace de donnee correspondant au domaine a donner.
	 * <IL>
	 * <LI> null: les regles standard de valorisation du domaine sont utilisees</LI>
	 * <LI> not null: ce domaine est utilise pour la valorisation du champ
	 * relation. Cet espace de donnees peut etre generique ou de classe</LI>
	 * </IL>
	 * 
	 * @see leon.data.LyObjectList
	 */
	public LyObjectList getRelationDomain(LySetController set, LyRelationFieldInfo relation) {
		// Every relation whose first target class is filtre_cls takes its domain from
		// FilterClassBehavior.getRelatedFilters. This keeps the filtered class and its filters
		// consistent. All other relations use the standard domain.
		if (relation.getClassInfo(0).getId().equals("filtre_cls"))
			return FilterClassBehavior.getRelatedFilters(set, relation);
		else
			return super.getRelationDomain(set, relation);
	}
}
