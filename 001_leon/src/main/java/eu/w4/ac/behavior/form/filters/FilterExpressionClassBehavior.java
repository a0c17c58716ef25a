package eu.w4.ac.behavior.form.filters;

import eu.w4.ac.src.classes.Classinfo_cls;
import eu.w4.ac.src.fields.Choice_cls;
import eu.w4.ac.src.fields.Date_cls;
import eu.w4.ac.src.fields.Fieldinfo_cls;
import eu.w4.ac.src.fields.File_cls;
import eu.w4.ac.src.fields.Number_cls;
import eu.w4.ac.src.fields.Relation_cls;
import eu.w4.ac.src.fields.Text_cls;

import leon.app.behavior.LyClassBehavior;
import leon.control.LyFormController;
import leon.control.LySetController;
import leon.data.LyClassWorkSpace;
import leon.data.LyFieldInfoValue;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyValue;
import leon.data.LyValueSet;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.info.LyFieldInfo;
import leon.info.LyRelationFieldInfo;

/**
 * La classe FilterExpressionClassBehavior permet de definir des regles de
 * validation ou de gestion de valeurs particulieres lors de l'insertion, la
 * selection, les changements de valeurs, etc.<br>
 * On derive la classe standard. Les regles e appliquer peuvent concerner
 * toutes les classes de l'application, dans ce cas, il suffit de definir une
 * seule instance de cette classe derivee. Les regles changent donc en fonction
 * de la classe sur laquelle on applique cette instance du comportement.Cette
 * classe comportementale est associee e une classe via l'attribut fmetier
 * "behavior.class".<br>
 * Les points principaux du mecanisme de comportement sont le controle de
 * nouvelles valeurs ( checkNewValue) et la gestion du evenements un peu
 * complexes du type ouverture de fenetres (startSet) ou chargement de donnees
 * (choiceReset, relationReset).<br>
 * La version par defaut des instances de cette classe n'applique cependant
 * aucune regle particuliere, pour ce faire, il faut redefinir la methode
 * associee, par exemple, pour activer ou desactiver une option de choix dans le
 * champ de decision choix, il faut red fierla methode
 * enableChoiceOption(LySetController, LyChoiceFieldInfo, LyChoiceOption). <br>
 * Un automate ( controle d'etats ) est disponible sur chaque controleur de
 * donnees ( classe LyDataController). Les regles du type "la region e une ville
 * seulement si un pays est previament defini" se traitent de la facon suivante
 * :<br>
 * - dans checkNewValue, si on entre une ville, on interdit cette valeur si le
 * pays n'a pas ete selectionne dans une valeur precedente.<br>
 * - dans controlNewValue, si on entre une ville, on verifie que la ville entre
 * correspond au pays defini.<br>
 * 
 * @see leon.app.behavior.LyClassBehavior
 */
public class FilterExpressionClassBehavior extends LyClassBehavior {

	/**
	 * Definit si une option choisie dans un champ de choix est active ou non.
	 * Cette methode est appelee par LySetController.<br>
	 * La variable type doit etre gere dans chaque comportement. Par defaut, si
	 * value est null, on deselectionne l'option donnee. Dans le cas particulier
	 * d'un parametrage de vue, on ne peut modifier que certaines variables
	 * suivante que la vue est nouvelle ou non :<br>
	 * - information : on peut changer le libelle faisant reference e la classe
	 * qui est selectionnee dans la liste du champ targetClassInfo.id<br>
	 * - select : on peut de choisir les champs visibles ou non.<br>
	 * 
	 * @param set
	 *            conteneur de l'option
	 * @param choice
	 *            champ contenant l'option
	 * @param option
	 *            option de choix
	 * @return true si l'option doit etre definie comme etant disponible (non
	 *         grisee), false sinon.
	 */
	public boolean enableChoiceOption(LySetController set, LyChoiceFieldInfo choice, LyChoiceOption option) {

		// Only the fex_condition choice is filtered here. Its options depend on the kind of field
		// selected in fex_field, so that field must be chosen first.
		if (choice.getId().equals("fex_condition")) {
			Object value = set.getValue(set.getClassInfo().getFieldInfo("fex_field"));
			// With no field selected, every condition option is disabled.
			if (value == null)
				return false;

			// The selected value is an object id. The runtime class of its logical object
			// (Relation_cls, Choice_cls, ...) drives every rule below.
			LyObject field = ((LyObjectId) value).getLogicalObject();
			// Option ids not listed below are enabled only when the field is a Text_cls.
			String optionid = option.getId();
			
			// Equality is offered for every kind of field.
			if (optionid.equals("fex_condition.equals"))
				return true;
			else if (optionid.equals("fex_condition.lower_than") ||
				optionid.equals("fex_condition.lower_equals_than") ||
				optionid.equals("fex_condition.greater_than") ||
				optionid.equals("fex_condition.greater_equals_than")) {
				// Ordering comparisons are refused for relations, files and multiple choices.
				// Every other kind of field accepts them, single choices included.
				if (field instanceof Relation_cls || field instanceof File_cls)
					return false;
				else if (field instanceof Choice_cls && ((Choice_cls) field).isMultiple())
					return false;
				else 
					return true;
			} else if (optionid.equals("fex_condition.contains")) {
				// contains is refused for numbers, dates, single choices and single relations.
				// Text, files, multiple choices and multiple relations accept it.
				if (field instanceof Number_cls || field instanceof Date_cls)
					return false;
				else if ((field instanceof Choice_cls) && !((Choice_cls) field).isMultiple())
					return false;
				else if ((field instanceof Relation_cls) && !((Relation_cls) field).getRelation_multiple())
					return false;
				else
					return true;
			} else if (field instanceof Text_cls)
				return true;
			else 
				return false;
		} else {
			// Any other choice field keeps the standard enabling rule.
			return super.enableChoiceOption(set, choice, option);
		}
	}

	/**
	 * Definit si le domaine d'une relation donnee doit etre remplacee.<br>
	 * 
	 * @param set
	 *            conteneur de la relation
	 * @param relation
	 *            relation en cours de calcul
	 * @return espace de donnee correspondant au domaine a donner.
	 *         <IL>
	 *         <LI>null: les regles standard de valorisation du domaine sont
	 *         utilisees</LI>
	 *         <LI>not null: ce domaine est utilise pour la valorisation du
	 *         champ relation. Cet espace de donnees peut etre generique ou de
	 *         classe</LI>
	 *         </IL>
	 * @see leon.data.LyObjectList
	 */
	public LyObjectList getRelationDomain(LySetController set, LyRelationFieldInfo relation) {
		
		// The fex_field domain becomes every fieldinfo_cls object when the context is null or
		// empty, or when it holds no Classinfo_cls. Otherwise the standard domain rules apply.
		if (relation.getId().equals("fex_field")) {
			LyObjectList context = set.getContext();
			if (context == null || context.getSize() == 0)
				return new LyClassWorkSpace(set.getSession(), set.getClassInfo("fieldinfo_cls"), false);
			else {
				boolean containsClass = false;
				// The scan stops at the first Classinfo_cls, since a single one is enough to keep
				// the standard domain.
				for (int i = 0; i < context.getSize(); i++)
					if (context.getObject(i) instanceof Classinfo_cls) {
						containsClass = true;
						break;
					}
				
				if (!containsClass) 
					return new LyClassWorkSpace(set.getSession(), set.getClassInfo("fieldinfo_cls"), false);
			}
				
		}
		
		return super.getRelationDomain(set, relation);
	}

	/**
	 * permet de verifier une valeur entree dans un champ avant meme qu'elle ait
	 * e fixee comme valeur.Exemple: on peut interdire la selection d'un nombre
	 * negatif pour une donnee de type numeric.<br>
	 * Le test d'interdiction doit se baser sur l'etat reel des valeurs du
	 * conteneur. Comme il n'y a pas de notion de disabled (on ne peut donc
	 * interdire la completion de champs susceptibles d'etre visible), les
	 * valeurs necessaires au controle par checkNewValue peuvent etre nulle.
	 * <br>
	 * 
	 * @param set
	 *            conteneur de la valeur d'un champ
	 * @param newValue
	 *            valeur du champ
	 * @return une des valeurs suivantes :<br>
	 *         - LyAutomaton.VALID_DATA : la valeur de la donnee est correcte
	 *         (cas standard) <br>
	 *         - LyAutomaton.MODIFIED_DATA : on peut forcer une nouvelle valeur
	 *         pour la donnee controlee<br>
	 *         - LyAutomaton.INVALID_DATA : le controle ne peut etre effectue
	 *         car il manque des donnees, l'interaction continue<br>
	 *         - LyAutomaton.INCORRECT_DATA : la donnee est incorrecte, on
	 *         interdit cette valeur<br>
	 *         - LyAutomaton.INVALID_ACTOR: l'acteur est non autorise -
	 *         l'interaction est interrompue.<br>
	 * @see leon.data.LyFieldInfoValue#isValid()
	 */
	public short checkNewValue(LySetController set, LyFieldInfoValue newValue) {

		LyFieldInfo fieldInfo = newValue.getFieldInfo();
		// Choosing a field refreshes fex_condition, because enableChoiceOption computes its
		// enabled options from that field. The refresh runs before the standard check and whatever
		// that check returns.
		if (fieldInfo.getId().equals("fex_field")) {
			set.update(set.getClassInfo().getFieldInfo("fex_condition"), fieldInfo, true);
		}
		return super.checkNewValue(set, newValue);
	}

	/**
	 * Definit si une nouvelle valeur d'un champ donne peut etre acceptee.<br>
	 * 
	 * @param set
	 *            conteneur de la valeur d'un champ
	 * @param newValue
	 *            valeur du champ
	 * @return une des valeurs suivantes :LyAutomaton.VALID_DATA,
	 *         LyAutomaton.MODIFIED_DATA, LyAutomaton.INVALID_DATA,
	 *         LyAutomaton.INCORRECT_DATA, LyAutomaton.INVALID_ACTOR.
	 * @see leon.data.LyFieldInfoValue#isValid()
	 */
	public short controlNewValue(LySetController set, LyFieldInfoValue newValue) {

		LyFieldInfo fieldInfo = newValue.getFieldInfo();
		// A non-null fex_condition is checked again against enableChoiceOption, and a non-null
		// fex_value is checked against the selected field. Null values and all other fields go to
		// the standard control.
		if (newValue.isNull() || !fieldInfo.getId().equals("fex_condition")) {
			if (newValue.isNull() || !fieldInfo.getId().equals("fex_value")) {
				return super.controlNewValue(set, newValue);
			} else {
				Object value;
				// fex_value cannot be judged until fex_field is set, so 1 is returned in that
				// case.
				if ((value = set.getValue(set.getClassInfo().getFieldInfo("fex_field"))) == null)
					return 1;

				Fieldinfo_cls field = (Fieldinfo_cls) ((LyObjectId) value).getLogicalObject();
				// The value is cast to String, so fex_value must hold text. The selected field
				// decides whether that text is acceptable.
				if (field.isCorrectValue((String) newValue.getValue()))
					return 0;
				else {
					// The ERR_INVALID_VALUE message receives the entered value and the field name
					// as arguments.
					String msg = set.getEnvironment().getMessage("ERR_INVALID_VALUE", 
						newValue.getValue(), field.getName());
					set.showError(msg);
					return 1;
				}
			}
		} else {
			// The value is a Short option index. Applying the enableChoiceOption rule here stops a
			// condition greyed out in the list from being entered some other way.
			LyChoiceFieldInfo field = (LyChoiceFieldInfo) fieldInfo;
			LyChoiceOption option = field.getChoiceOption(((Short) newValue.getValue()).shortValue());
			if (enableChoiceOption(set, field, option))
				return super.controlNewValue(set, newValue);
			else
				return 1;
		}
	}

	/**
	 * On finalise, avant de les enregistrer, les valeurs de certains champ de la
	 * classe info_cls, en l'occurence les champs commentsStart et commentsEnd.
	 * 
	 * @param set
	 *            conteneur d'un ensemble de valeurs de champ
	 * @param values
	 *            ensemble de valeun de champ
	 * @return false: on abandonne la sauvegarde, true: on peut continuer
	 */
	public boolean endSet(LySetController set, LyValueSet values) {

		// Comments are stored with a BEGIN or END marker, which getValue strips again for display.
		// Example: "abc" is stored as "BEGINabc", "" is stored as null, and "BEGINabc" is stored
		// as "BEGINBEGINabc", so its own leading text survives the strip.
		LyFieldInfo fieldInfo = set.getClassInfo("info_cls").getFieldInfo("info_commentsStart");
		LyValue value = values.getFieldValue(fieldInfo);
		if (value != null && value.getValue() != null) {
			String comments = (String) value.getValue();
			if (comments.equals(""))
				comments = null;
			else
				comments = new StringBuilder("BEGIN").append(comments).toString();
			
			value.setValue(comments);
		}

		// Same rule for the end comment, using the END marker.
		fieldInfo = set.getClassInfo("info_cls").getFieldInfo("info_commentsEnd");
		value = values.getFieldValue(fieldInfo);
		if (value != null && value.getValue() != null) {
			String comments = (String) value.getValue();
			if (comments.equals(""))
				comments = null;
			else
				comments = new StringBuilder("END").append(comments).toString();
			
			value.setValue(comments);
		}

		// The values are normalised before the standard save, so that save sees the prefixed text.
		return super.endSet(set, values);
	}

	/**
	 * Definit la valeur un champ donne a valorise.
	 * 
	 * @param form	controleur de formulaire contenant la valeur du champ
	 * @param fieldInfo	description de champ
	 * @return	valeur du champ
	 */
	public Object getValue(LyFormController form, LyFieldInfo fieldInfo) {

		// Reverse of endSet: "BEGINabc" is shown as "abc". Text without the marker is returned as
		// stored. Text that is exactly "BEGIN" strips to empty, so the stored value is returned
		// unchanged.
		Object value = super.getValue(form, fieldInfo);
		String res = "";
		if (fieldInfo.getId().equals("info_commentsStart")) {
			if (value != null && !value.equals("")) {
				if (value.toString().startsWith("BEGIN"))
					res = value.toString().substring("BEGIN".length());	
				
				return res.equals("")?value:res;
			}
		} else if (fieldInfo.getId().equals("info_commentsEnd")) {
			if (value != null && !value.equals("")) {
				if (value.toString().startsWith("END"))
					res = value.toString().substring("END".length());
					
				return res.equals("")?value:res;
			}
		}
		// Other fields, and null or empty comments, are returned as the standard lookup gave them.
		return value;
	}
}
