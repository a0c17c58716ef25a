/*
 * Computes the choices for a sort criterion's sortcrit_field relation, namely the field infos of
 * the class the criterion targets. The context comes from the view controller, else from the
 * nearest tree's selection when it starts with a class info, else from the nearest enclosing form
 * that edits an action. A single-action context is routed to its classes. If that yields no fields
 * inside an action wizard, the classes selected in the wizard's relation components are used.
 * Otherwise the context is scanned for a class, a sort's target or a parameter's _classInfo class.
 * The fallback is every field info in the session.
 */
package eu.w4.ac.behavior.form.classes;

import eu.w4.ac.behavior.form.InfoBehavior;
import eu.w4.ac.src.actions.Action_base_cls;
import eu.w4.ac.src.actions.Parameter_cls;
import eu.w4.ac.src.classes.Classinfo_cls;
import eu.w4.ac.src.sorts.Sort_cls;
import eu.w4.ac.wizard.controller.ActionWizardController;

import java.util.Vector;

import leon.control.LyController;
import leon.control.LyFormController;
import leon.control.LySetController;
import leon.control.LyTreeController;
import leon.data.LyClassWorkSpace;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyRelationValue;
import leon.data.LySimpleObjectList;
import leon.info.LyRelationFieldInfo;
import leon.info.LyRoute;
import leon.view.LyLink;
import leon.view.LyRelation;
import leon.view.LyView;

/**
 * Sort/Criterion class behavior
 */
public class CriterionClassBehavior extends InfoBehavior {

	@Override
	public LyObjectList getRelationDomain(LySetController set,LyRelationFieldInfo relation) {
		if (relation.getId().equals("sortcrit_field")) {
			LyObjectList context = set.getViewController().getContext();
			if (context == null) {
				LyController parent = set.getParent();
				while (parent != null && !(parent instanceof LyTreeController))
					parent = parent.getParent();
				if (parent != null) {
					LyObjectList list = ((LyTreeController) parent).getSelection();
					// Only the class of the first selected object is checked to accept the tree
					// selection.
					if (list != null && list.getObject(0).getClassInfo().getId().equals("classinfo_cls"))
						context = list;
				}
				if (context == null) {
					parent = set.getParent();
					while (parent != null) {
						if (parent instanceof LyFormController) {
				            LyObject object = ((LyFormController) parent).getObject();
				            if (object != null && object instanceof Action_base_cls) {
				            	context = new LySimpleObjectList(object);
				            	break;
				            }
				        }
						parent = parent.getParent();
					}
				}
			}

			if (context != null && context.getSize() != 0) {
				// A context of exactly one action is routed to its classes through
				// routeFromActionsToClasses. Their field infos are returned when there are any.
				if (context.getSize() == 1 && context.getObject(0) instanceof Action_base_cls) {
					LyRoute route = (LyRoute) set.getApplication().getInfo("routeFromActionsToClasses");
				    LyObjectList classes = context.getList(set.getSession(), set.getClassInfo("action_base_cls"), route, true);

					LyObjectList result = classes.getList(set.getSession(), set.getClassInfo("fieldinfo_cls"), true);
					if (result != null && !result.isEmpty()) return result;

					LyController parent = set.getParent();
					while (parent != null && !(parent instanceof ActionWizardController))
						parent = parent.getParent();
					if (parent != null) {
						LyView view = parent.getView();
						Vector<LyRelation> relations = new Vector<LyRelation>();
						view.getComponents(LyRelation.class, relations);
						LySimpleObjectList classInfos = new LySimpleObjectList();
						for (int i = 0; i < relations.size(); i++) {
							LyRelation relationComponent = relations.get(i);
							for (int j = 0; j < relationComponent.getLinkCount(); j++) {
								LyLink link = relationComponent.getLink(j);
								if (link.isSelected()) {
									// Selected links other than LY_NO_CHOICE are resolved. An id
									// with the class separator after its first character is a full
									// object id; any other id is a key of classinfo_cls.
									if (link.getId()!=null && !link.getId().equals("LY_NO_CHOICE")) {
										LyObjectId oid;
										if(link.getId().indexOf(LyObjectId.CLASS_SEP) > 0) {
											oid = new LyObjectId(set.getApplication(), link.getId());
										} else {
											oid = new LyObjectId(set.getClassInfo("classinfo_cls"), link.getId());
										}
										LyObject classInfo = oid.getLogicalObject();
										if (classInfo != null)
											classInfos.addObject(classInfo);
									}
								}
							}
						}
						if (!classInfos.isEmpty()) {
							 return classInfos.getList(set.getSession(), set.getClassInfo("fieldinfo_cls"), true);
						}
					}
				}
				boolean containsClass = false;

				// The first element that resolves to fields wins. A sort is first replaced by its
				// sort_target object.
				for (int i=0;i<context.getSize();i++) {
					LyObject o = context.getObject(i);
					if (o instanceof Sort_cls) {
						LyObjectId oid = (LyObjectId) o.getValue("sort_target");
						if (oid!=null) {
							o = oid.getLogicalObject();
						}
					}
					if (o instanceof Classinfo_cls) {
						return o.getList(set.getSession(), set.getClassInfo("fieldinfo_cls"), true);
					}

					if (o instanceof Parameter_cls) {
						// Every action is scanned for one whose parameters include this parameter.
						// The singleref class of that action's "_classInfo" parameter then
						// supplies the fields.
						LyClassWorkSpace actions = new LyClassWorkSpace(set.getSession(), set.getClassInfo("action_base_cls"), false);
						for (int k=0;k<actions.getSize();k++) {
							LyObject action = actions.getObject(k);
							LyRelationValue relvalue = action.getRelationValue("action_base_parameter");
							if (!relvalue.isNull()) {
								LyObjectList liste = relvalue.getObjectList();
								if (liste.contains(o)) {
									for (int j=0;j<liste.getSize();j++) {
										LyObject parametre = liste.getObject(j);
										if("_classInfo".equals(parametre.getValue("parameter_name"))) {
											LyObjectId oid = (LyObjectId) parametre.getValue("parameter_singleref");
											if(oid !=null){
												LyObject classe = oid.getLogicalObject();
												if (classe != null)
													return classe.getList(set.getSession(), set.getClassInfo("fieldinfo_cls"), true);
											}
										}
									}
								}
							}
						}
					}
				}
				// When no element of the context yields fields, every field info in the session is
				// offered.
				if (!containsClass)
					return new LyClassWorkSpace(set.getSession(), set.getClassInfo("fieldinfo_cls"), false);
				return super.getRelationDomain(set, relation);

			}
			// An empty or missing context also offers every field info.
			return new LyClassWorkSpace(set.getSession(), set.getClassInfo("fieldinfo_cls"), false);
		}
		return super.getRelationDomain(set,relation);
	}
}
