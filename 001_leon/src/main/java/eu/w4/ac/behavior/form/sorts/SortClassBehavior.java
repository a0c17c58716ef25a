package eu.w4.ac.behavior.form.sorts;

import eu.w4.ac.behavior.form.classes.ObjectInfoClassBehavior;
import eu.w4.ac.src.applications.Project_cls;
import eu.w4.ac.src.classes.Classinfo_cls;

import java.util.Vector;

import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyCreateController;
import leon.control.LyDeleteController;
import leon.control.LyFormController;
import leon.control.LySetController;
import leon.control.LyTreeController;
import leon.data.LyContext;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyRelationValue;
import leon.data.LySimpleObjectList;
import leon.data.LyValueSet;
import leon.data.LyWorkSpace;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LySort;
import leon.misc.LyEnvironment;
import leon.view.LyArea;
import leon.view.LyFormField;
import leon.view.LyLink;
import leon.view.LyRelation;
import leon.view.LyViewManager;
import leon.view.event.LyActionDemand;

/**
 * La version par defaut de cette classe est utilisee pour le comportement des
 * classes info_cls par une action de type comportement. Elle contient des
 * regles permettant de gerer les interactions entre les differents types d'info
 * de facon automatique (pas de controle d'integrite simple).
 * 
 */
public class SortClassBehavior extends ObjectInfoClassBehavior {
	/**
	 * Tri cree ou modife.
	 */
	protected LySort _sort;

	/**
	 * Controle hierarchique auquel appartient le tri
	 */
	protected LyController _parameterView;

	/**
	 * Debut d'une action. Dans le cas de la saisie d'un parametre dans la vue,
	 * le parametre d'un tri doit etre affecte.
	 * 
	 * @param areaController
	 *            conteneur de l'action
	 * @param action
	 *            action demarree
	 * @return condition d'arret (true indique que l'on doit s'arreter)
	 */
	public boolean startAction(LyAreaController areaController, LyAction action) {

		// For setSort2, sort_target is set before the action runs, to the class that owns the
		// field of the first criterion. Only the first criterion is consulted.
		if (action.getId().equals("setSort2")) {
			LyObject sort = ((LyFormController) areaController).getObject();
			LyObjectId[] criteria = (LyObjectId[]) sort.getValue("sort_critere");
			if (criteria != null && criteria.length > 0) {
				LyObject crit = criteria[0].getLogicalObject();
				LyObjectId oid = (LyObjectId) crit.getValue("sortcrit_field");
				// When a criterion has no field, or the field's parent is not a Classinfo_cls,
				// sort_target is left as it was.
				if (oid == null)
					return super.startAction(areaController, action);

				LyObject field = oid.getLogicalObject();
				LyObjectId owner = (LyObjectId) field.getValue("info_parent");
				if (owner == null || !(owner.getLogicalObject() instanceof Classinfo_cls))
					return super.startAction(areaController, action);

				sort.setValue("sort_target", owner);
			}
		}

		return super.startAction(areaController, action);
	}

	/**
	 * Fin de l'action de parametrage de tri de classe. On affecte les
	 * criteres et on met e jour le parametre associe.
	 * 
	 * @param set
	 *            conteneur des valeurs resultats de l'action
	 * @param values
	 *            valeurs donnees par l'action
	 * @see leon.data.LyValueSet
	 */
	public boolean endSet(LySetController set, LyValueSet values) {

		// The grandparent controller is taken before the standard save. updateParameter and
		// resetParentReference receive it, and updateParameter casts it to LySetController.
		LyController parent = set.getParent().getParent();
		boolean result = super.endSet(set, values);
		if (result) {
			LyObject sort = set.getObject();
			LyObjectId[] criteres = (LyObjectId[]) sort.getValue("sort_critere");
			// A sort saved without criteria is removed. Its references are cleared before deletion
			// so that no parent or target keeps pointing at it.
			if (criteres != null && criteres.length != 0) {
				LyObjectId targetId = (LyObjectId) sort.getValue("sort_target");
				// Only a parameter_cls target triggers a parameter update.
				if (targetId != null && targetId.getClassInfo().getId().equals("parameter_cls"))
					updateParameter(targetId.getLogicalObject(), sort, parent);
			} else {
				resetParentReference(sort, parent);
				sort.delete();
			}

			// Criteria from the submitted values are attached to the sort and placed in the
			// controller context. The loop below does the same for the criteria stored on the
			// sort, skipping null objects.
			LyRelationValue relValue = (LyRelationValue) values.getFieldValue("sort_critere");
			if (relValue != null && !relValue.isNull()) {
				for (int i = 0; i < relValue.getValueCount(); i++) {
					LyObject sortCriterion = relValue.getObject(i);
					LyContext context = set.getControllerContext();
					sortCriterion.setValue("info_parent", sort.getObjectId());
					context.setObject(sortCriterion);
				}
			}

			LyObjectId[] crits = (LyObjectId[]) sort.getValue("sort_critere");
			LyContext context = set.getControllerContext();
			for (int i = 0; crits != null && i < crits.length; i++) {
				LyObject crit = crits[i].getLogicalObject();
				if (crit != null) {
					crit.setValue("info_parent", sort.getObjectId());
					context.setObject(crit);
				}
			}

			return result;
		}

		return result;
	}

	/**
	 * Suppression d'un tri. Ainsi, il faut supprimer le champ
	 * classinfo_sort
	 * 
	 * @param delete
	 *            controleur de suppression
	 */
	public boolean endDeletion(LyDeleteController delete) {

		LyObject sort = delete.getObject();
		// References are cleared before the standard deletion runs.
		resetParentReference(sort, delete);
		return super.endDeletion(delete);
	}

	/**
	 * Remise e jour des liens vers le tri donne. C'est de cette facon que
	 * le classeur est mis e jour.
	 * 
	 * @param sort
	 *            tri en cours d'execution
	 * @param controller	controleur
	 */
	protected void resetParentReference(LyObject sort, LyController controller) {

		LyObjectId targetId = (LyObjectId) sort.getValue("sort_target");
		LyValueSet valueSet = sort.getValues();
		LyRelationValue parentRel = (LyRelationValue) valueSet.getFieldValue("info_parent");
		LyObject parent = (parentRel == null) ? null : parentRel.getObject(0);
		if (parent != null) {
			// A Classinfo_cls parent drops its single classinfo_sort reference. A Project_cls
			// parent removes the sort from its project_sorts list.
			if (parent instanceof Classinfo_cls) {
				Classinfo_cls parentClass = (Classinfo_cls) parent;
				parentClass.setValue("classinfo_sort", null);
			} else if (parent instanceof Project_cls) {
				Project_cls parentProject = (Project_cls) parent;
				parentProject.removeFromRelation("project_sorts", new LySimpleObjectList(sort));
			}
		}

		if (targetId != null) {
			LyObject target = targetId.getLogicalObject();
			String type = target.getClassInfo().getId();
			String attribute = null;
			// Only classinfo_cls and parameter_cls targets are cleared. Any other target type
			// returns here and also skips the tree refresh below.
			if (type.equals("classinfo_cls"))
				attribute = "classinfo_sort";
			else if (type.equals("parameter_cls"))
				attribute = "parameter_sort";
			else
				return;

			target.setValue(attribute, null);
			// The target is saved at once. A parameter target is then updated with a null sort,
			// which shows an empty value.
			target.set();
			if (type.equals("parameter_cls"))
				updateParameter(target, null, controller);
		}

		LyController parentController = controller.getParent();
		// Walks up to the nearest LyTreeController and resets it so the tree reflects the change.
		// If there is none, nothing is refreshed.
		while (parentController != null) {
			if (parentController instanceof LyTreeController)
				break;
			else
				parentController = parentController.getParent();
		}

		if (parentController != null)
			((LyTreeController) parentController).reset(false);
	}

	/**
	 * Mise e jour du parametre donne. On met e jour le parametre passe en
	 * description par le tri donne.
	 * 
	 * @param parameter	parametre e mettre e jour
	 * @param sort	tri a affecte au parametre
	 * @param controller	controleur de mise e jour.
	 */
	protected void updateParameter(LyObject parameter, LyObject sort, LyController controller) {
		LySetController set = (LySetController) controller;
		// A null controller leaves the parameter untouched.
		if (set == null)
			return;

		LyEnvironment env = controller.getEnvironment();
		// A null sort clears parameterValueSelector. Otherwise the field receives the translated
		// sort name.
		String paramValue = (sort == null) ? "" : env.translate(sort.getName());
		LyClassInfo classDeclaration = controller.getClassInfo("parameter_decl_cls");
		LyFieldInfo fieldValue = classDeclaration.getFieldInfo("parameterValueSelector");
		set.setFieldValue(fieldValue, paramValue, false);
		// The demand names the parameterValueSelector field and is processed by the view manager
		// for this set's id.
		LyActionDemand demand = new LyActionDemand(2, fieldValue.getId());
		demand.setValue(fieldValue.getId());
		LyViewManager vm = (LyViewManager) env.getViewManager();
		vm.processDemand(set.getId(), demand);
	}

	/**
	 * Verification avant l'execution d'une destruction. Il faut
	 * recuperer le parent du controleur hierarchique.
	 * 
	 * @param delete
	 *            controleur de creation du tri
	 * @param object
	 *            objet e detruire
	 * @return une chaine de controle (null si tout va bien)
	 */
	public String checkDeletion(LyDeleteController delete, LyObject object) {

		// Stored on the instance, so the value persists between calls on the same behavior object.
		_parameterView = delete.getParent();
		return super.checkDeletion(delete, object);
	}

	/**
	 * Creation d'un tri. On insere tous les criteres contenus dans le
	 * tri et on les relie e ce tri.
	 * 
	 * @param create
	 *            controleur de creation
	 * @param values
	 *            valeurs de la creation
	 * @see leon.data.LyValueSet
	 */
	public boolean endCreation(LyCreateController create, LyValueSet values) {

		// Nothing further is done when the standard creation fails.
		boolean result = super.endCreation(create, values);
		if (result) {
			LyObject sort = create.getObject();
			// Without a controller object, one is built by reflection from classinfo_cls, given
			// the values and created. A reflection failure returns false.
			if (sort == null) {
				try {
					sort = (LyObject) create.getClassInfo("classinfo_cls").newInstance();
				} catch (InstantiationException e) {
					e.printStackTrace();
					return false;
				} catch (IllegalAccessException e) {
					e.printStackTrace();
					return false;
				}

				sort.setValues(values);
				sort.create();
			}
			LyObjectId objId = (LyObjectId) sort.getValue("info_parent");
			// Parenting happens only when info_parent is empty. createDefaultSort attaches the
			// sort to the context object only when there is exactly one, and a Classinfo_cls
			// parent also gets classinfo_sort. Every other action attaches it to the session's
			// $PROJECT and adds it to project_sorts.
			if (objId == null) {
				if (create.getAction().getId().equalsIgnoreCase("createDefaultSort")) {
					LyWorkSpace ws = create.getContext();
					if (ws != null && ws.getSize() == 1) {
						LyObject sortParent = ws.getObject(0);
						sort.setValue("info_parent", sortParent.getObjectId());
						if (sortParent instanceof Classinfo_cls)
							sortParent.setValue("classinfo_sort", sort.getObjectId());
					}
				} else {
					LyObjectId rootProjectId = (LyObjectId) create.getSession().getValue("$PROJECT");
					Project_cls rootProject = (Project_cls) rootProjectId.getLogicalObject();
					sort.setValue("info_parent", rootProjectId);
					rootProject.addToRelation("project_sorts", new LySimpleObjectList(sort));
				}
			}

			LyObjectId[] crits = (LyObjectId[]) sort.getValue("sort_critere");
			LyContext context = create.getControllerContext();
			for (int i = 0; crits != null && i < crits.length; i++) {
				LyObject crit = crits[i].getLogicalObject();
				crit.setValue("info_parent", sort.getObjectId());
				context.setObject(crit);
			}

			
			// The enclosing form is updated only when the grandparent is a set controller whose
			// action is neither mainSet nor setParameter.
			LyController parent = create.getParent().getParent();
			LyArea area = null;
			if (parent != null && parent instanceof LySetController) {
				LySetController set = (LySetController) parent;
				if (!set.getAction().getId().equals("mainSet") && !set.getAction().getId().equals("setParameter"))
					area = (LyArea) parent.getComponent();
			}
			
			if (area != null) {
				// Looks for the "_sort" form field first, then for the first field whose id
				// contains action_parameter_classinfo_sort.
				LyFormField sortFormField = (LyFormField) area.getComponent("_sort");
				if (sortFormField == null) {
					Vector<LyFormField> v = new Vector<LyFormField>();
					area.getComponents(LyFormField.class, v);
					for (int k = 0; k < v.size(); k++) {
						LyFormField field = v.get(k);
						if (field.getId().indexOf("action_parameter_classinfo_sort") >= 0) {
							sortFormField = field;
							break;
						}
					}
				}
				if (sortFormField != null) {
					LyLink newLink = new LyLink(sort.getObjectId().getFullString(), sort.getName());
					LyRelation filterRelation = (LyRelation) sortFormField.getFieldItem();
					newLink.setSelected(true);
					// The new link is inserted at position 1 and selected, so the created sort
					// appears in the relation list already chosen.
					filterRelation.insertLink(newLink, 1);
				}
				if (objId != null || create.getAction().getId().equalsIgnoreCase("createDefaultSort")) {
					LyObject project = ((LyObjectId) create.getSession().getValue("$PROJECT")).getLogicalObject();
					((Project_cls) project).addToRelation("project_sorts", new LySimpleObjectList(sort));
				}
			}

			return result;
		}

		return result;
	}
}
