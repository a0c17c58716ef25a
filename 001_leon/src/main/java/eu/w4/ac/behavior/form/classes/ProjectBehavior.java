/*
 * Keeps the project tree consistent while projects are created, edited and deleted. On creation
 * the parent comes from the model tree selection or the session root held in $PROJECT, and
 * endCreation appends the new project to that parent's project_sous list. Deleting a project hands
 * its children, classes, fields and info objects to its parent. Editing the root project's id
 * refreshes the $PROJECT session entry, forms for non-root projects hide fields lacking the
 * SET_NOT_ROOT mark, and selecting a class in project_class_selection retargets filter actions and
 * resets the filter and sort areas.
 */
package eu.w4.ac.behavior.form.classes;

import eu.w4.ac.behavior.form.InfoBehavior;
import eu.w4.ac.behavior.form.filters.FilterClassBehavior;
import eu.w4.ac.src.applications.Project_cls;
import eu.w4.ac.util.StudioUtils;

import leon.app.LySession;
import leon.control.LyAreaController;
import leon.control.LyCreateController;
import leon.control.LyDeleteController;
import leon.control.LyFormController;
import leon.control.LySetController;
import leon.data.LyBooleanValue;
import leon.data.LyClassWorkSpace;
import leon.data.LyContext;
import leon.data.LyFieldInfoValue;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyRelationValue;
import leon.data.LySimpleObjectList;
import leon.data.LyValue;
import leon.data.LyValueSet;
import leon.info.LyAction;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterExpression;
import leon.info.LyRelationFieldInfo;

public class ProjectBehavior extends InfoBehavior {

	@Override
	public void addExtraValues(LySetController ctrl, LyValueSet values) {
		if (ctrl.isCreation()) {
			LyObjectId parent = null;

			// The model tree selection is used as parent only when it is a project; otherwise the
			// session root project stored under $PROJECT is taken.
			LyObject context = StudioUtils.getModelTreeContext(ctrl.getSession());
			if (context != null) {
				parent = context.getObjectId();
			}
			if (parent == null || !(parent.getLogicalObject() instanceof Project_cls)) {
				parent = (LyObjectId) ctrl.getSession().getValue("$PROJECT");
			}

			LyFieldInfo fieldParent = ctrl.getClassInfo().getFieldInfo("info_parent");
			values.addValue(fieldParent.buildFieldValue(parent));
			// info_id is copied from project_field_id, so the identifier the user types becomes
			// the object id.
			values.addValue(ctrl.getClassInfo().getFieldInfo("info_id"), values.getFieldValue("project_field_id").getValue());
		} else {
			// On edit, info_id follows project_field_id only when that field is part of the
			// submitted values.
			LyValue value = values.getFieldValue("project_field_id");
			if (value != null) {
				LyFieldInfo fieldId = ctrl.getClassInfo().getFieldInfo("info_id");
				values.addValue(fieldId, value.getValue());
			}
		}
		super.addExtraValues(ctrl, values);
	}

	@Override
	public boolean endCreation(LyCreateController ctrl, LyValueSet values) {
		// The inherited creation runs first so the new object exists before it is linked into its
		// parent; its result is returned whatever the linking does.
		boolean result = super.endCreation(ctrl, values);

		LyObject project = ctrl.getObject();
		if (project != null) {
			LyContext context = ctrl.getControllerContext();

			LyObjectId parentId = (LyObjectId) project.getValue("info_parent");
			if (parentId != null) {
				LyObject parent = ((LyObjectId) project.getValue("info_parent")).getLogicalObject();
				LyRelationFieldInfo fieldSubProjects = (LyRelationFieldInfo) ctrl.getClassInfo().getFieldInfo("project_sous");
				LyRelationValue newValue;
				LyRelationValue value = parent.getRelationValue(fieldSubProjects);
				// An empty relation gets a one-element value; otherwise the current sub-projects
				// are copied into a new list with the new project appended, and the parent is
				// saved through setValues and put in the controller context.
				if (value.isNull()) {
					newValue = new LyRelationValue(fieldSubProjects, project);
				} else {
					LySimpleObjectList list = new LySimpleObjectList();
					list.addList(value.getObjectList());
					list.addObject(project);
					newValue = new LyRelationValue(fieldSubProjects, list);
				}
				LyValueSet vals = new LyValueSet();
				vals.addValue(newValue);
				parent.setValues(vals);
				context.setObject(parent);
			} else {
				// Without an info_parent, the project is attached to the session root, if any: its
				// parent is set and the root's project_sous array is copied into one longer array.
				LyObjectId projectId = (LyObjectId) ctrl.getSession().getValue("$PROJECT");
				if (projectId != null) {
					LyObject parentProject = projectId.getLogicalObject();
					project.setValue("info_parent", projectId);
					context.setObject(project);

					LyObjectId[] sonProjects = (LyObjectId[]) parentProject.getValue("project_sous");
					int sonsNb = 0;
					if (sonProjects != null) {
						sonsNb = sonProjects.length;
					}

					LyObjectId[] newSonsProjects = new LyObjectId[sonsNb + 1];
					for (int i = 0; i < sonsNb; i++) {
						newSonsProjects[i] = sonProjects[i];
					}
					// Example: with two existing sub-projects the new array has length 3 and the
					// new id goes at index 2; with none it has length 1 and index 0.
					newSonsProjects[sonsNb == 0 ? 0 : sonsNb] = project.getObjectId();
					parentProject.setValue("project_sous", newSonsProjects);
					context.setObject(parentProject);
				}
			}
		}
		return result;
	}

	@Override
	public boolean isDisplayed(LyFormController ctrl, LyFieldInfo fieldInfo) {

		/*
		 * If the current project is not the root one, fields without the
		 * "SET_NOT_ROOT" mark are not displayed in the project forms
		 */
		LyAction action = ctrl.getAction();

		String id = null;
		if (action != null) {
			id = action.getId();
		}

		// The hiding applies only to non-create controllers running setProject, createProject or
		// consultProject; a missing action or any other action falls through to the inherited
		// rule.
		if (!(ctrl instanceof LyCreateController) && (id != null && (id.equals("setProject") || id.equals("createProject") || id.equals("consultProject")))) {

			LyObject project = ctrl.getObject();
			LyChoiceFieldInfo fieldRoot = (LyChoiceFieldInfo) ctrl.getClassInfo().getFieldInfo("project_root_project");
			LyBooleanValue rootValue = project.getBooleanValue(fieldRoot);
			if (!rootValue.booleanValue() && !fieldInfo.hasMark("SET_NOT_ROOT")) {

				/*
				 * Not root <=> the current project is not the root one -> hide
				 */
				return false;
			}
		}

		return super.isDisplayed(ctrl, fieldInfo);
	}

	@Override
	public boolean endDeletion(LyDeleteController ctrl) {

		LyObject deletedProject = ctrl.getObject();
		if (deletedProject != null) {
			LyObjectId parentId = (LyObjectId) deletedProject.getValue("info_parent");
			if (parentId != null) {
				// Only a project with a parent is reorganised; deleting a project without
				// info_parent touches nothing beyond the inherited step.
				LyObject parent = parentId.getLogicalObject();

				// update parent
				((Project_cls) parent).removeFromRelation("project_sous", new LySimpleObjectList(deletedProject));

				LySession session = ctrl.getSession();
				LyClassInfo classeInfo = ctrl.getClassInfo("info_cls");
				LyFieldInfo fieldProject = classeInfo.getFieldInfo("info_parent");

				LyFilter filtre = new LyFilter();
				filtre.addElement(new LyFilterExpression(fieldProject, deletedProject.getObjectId()));

				// Every info_cls object whose info_parent is the deleted project is re-parented to
				// its parent and saved at once through set().
				LyClassWorkSpace objects = new LyClassWorkSpace(session, classeInfo, filtre, false);

				for (int i = 0; i < objects.getSize(); i++) {
					LyObject obj = objects.getObject(i);
					obj.setValue("info_parent", parent.getObjectId());
					obj.set();
				}

				/*
				 * Now we need to update all classes of this project and the
				 * parent
				 * 
				 * 1. Get sub project list
				 */
				LyObjectId[] subProjects = (LyObjectId[]) deletedProject.getValue("project_sous");
				// The deleted project's sub-projects, classes and fields are each turned from ids
				// into objects and added to the matching relation of the parent; null or empty
				// arrays are skipped.
				if (subProjects != null && subProjects.length > 0) {

					LySimpleObjectList projects = new LySimpleObjectList();
					for (int i = 0; i < subProjects.length; i++) {
						projects.addObject(subProjects[i].getLogicalObject());
					}

					((Project_cls) parent).addToRelation("project_sous", projects);
				}

				/*
				 * 2. Get classes of deleted projects list
				 */
				LyObjectId[] subClasses = (LyObjectId[]) deletedProject.getValue("project_subclasses");
				if (subClasses != null && subClasses.length > 0) {
					LySimpleObjectList classes = new LySimpleObjectList();
					for (int i = 0; i < subClasses.length; i++) {
						classes.addObject(subClasses[i].getLogicalObject());
					}

					((Project_cls) parent).addToRelation("project_subclasses", classes);
				}

				/*
				 * 3. Get fields of deleted projects list
				 */
				LyObjectId[] subFields = (LyObjectId[]) deletedProject.getValue("project_fields");
				if (subFields != null && subFields.length > 0) {
					LySimpleObjectList fields = new LySimpleObjectList();
					for (int i = 0; i < subFields.length; i++) {
						fields.addObject(subFields[i].getLogicalObject());
					}

					((Project_cls) parent).addToRelation("project_fields", fields);
				}
			}

		}

		return super.endDeletion(ctrl);
	}

	@Override
	public void propagate(LySetController ctrl, LyFieldInfoValue newValue) {
		LyFieldInfo field = newValue.getFieldInfo();
		// Only project_class_selection is handled, and the inherited propagation is not called for
		// this or any other field.
		if (field.getId().equals("project_class_selection")) {
			LyObject obj = null;
			if (!newValue.isNull()) {
				LyObjectId oid = (LyObjectId) newValue.getValue();
				obj = oid.getLogicalObject();
			}

			if (obj != null) {
				// The three filter actions get the selected class as their class parameter;
				// clearing the selection leaves them as they were.
				LyAction action = (LyAction) ctrl.getApplication().getInfo("createSimpleFilter");
				FilterClassBehavior.updateActionClassParameter(ctrl, action, obj);

				action = (LyAction) ctrl.getApplication().getInfo("setSimpleFilter");
				FilterClassBehavior.updateActionClassParameter(ctrl, action, obj);

				action = (LyAction) ctrl.getApplication().getInfo("createExtendedFilter");
				FilterClassBehavior.updateActionClassParameter(ctrl, action, obj);
			}

			LyRelationFieldInfo fieldFilter = (LyRelationFieldInfo) ctrl.getClassInfo().getFieldInfo("project_filters");
			LyAreaController areaController = ctrl.getAreaController(fieldFilter);
			if (areaController != null) {
				areaController.reset(false);
			}

			LyRelationFieldInfo fieldSorts = (LyRelationFieldInfo) ctrl.getClassInfo().getFieldInfo("project_sorts");
			areaController = ctrl.getAreaController(fieldSorts);
			if (areaController != null) {
				// Both areas are reset, and the sort area is then given the selected class as its
				// context when one is chosen.
				areaController.reset(false);
				if (obj != null) {
					areaController.setContext(new LySimpleObjectList(obj));
				}
			}
			
		}
	}

	@Override
	public boolean endSet(LySetController ctrl, LyValueSet values) {
		
		LyObject project = ctrl.getObject();
		LyObjectId rootProjectId = (LyObjectId) ctrl.getSession().getValue("$PROJECT");
		LyObject rootProject = rootProjectId == null ? null : rootProjectId.getLogicalObject();
		// When no root is in the session, rootProject is null and the test fails; it holds only
		// while the edited object is the root project.
		if (project.equals(rootProject)) {
			LyClassInfo classInfo = ctrl.getClassInfo();
			LyFieldInfo idField = classInfo.getFieldInfo("info_id");
			if (values.contains(idField)) {
				LyValue newIdValue = values.getFieldValue(idField);
				String newId = newIdValue.getString();
				// A changed id changes the object id, so $PROJECT is replaced by an id built from
				// the class and the new id value, keeping the session pointed at the root.
				ctrl.getSession().addValue("$PROJECT", new LyObjectId(classInfo, newId));
			}
		}
		
		return super.endSet(ctrl, values);
	}
	
	
}
