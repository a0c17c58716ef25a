/*
 * Supplies the studio's behavior for field definitions, hooking into the create, set, commit,
 * delete and form-rendering steps of the controllers that edit them. Outside a struct, creation
 * links a new field into its owning class or project, numbers it after the existing fields and
 * reparents its controls, while a clone action first copies the model's template values. Saving
 * escapes the tip text, reparents controls and labels, and rejects a binding path whose target
 * field is of another type. endSet records in _refreshFields which of name, group or tab changed,
 * and endCommit consumes and clears that list, so the two must run in that order. Deletion unlinks
 * a field that is only referenced from a class, project or struct, and cleans up the bindings,
 * import, group and tab of a field that is owned.
 */
package eu.w4.ac.behavior.form.classes;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.behavior.tree.ModelTreeBehavior;
import eu.w4.ac.dataBuilder.controller.DndPanelController;
import eu.w4.ac.dataBuilder.controller.WorkAreaController;
import eu.w4.ac.src.applications.Application_cls;
import eu.w4.ac.src.applications.Project_cls;
import eu.w4.ac.src.classes.Class_ref_cls;
import eu.w4.ac.src.classes.Classinfo_cls;
import eu.w4.ac.src.fields.Fieldgroup_cls;
import eu.w4.ac.src.fields.Fieldinfo_cls;
import eu.w4.ac.src.fields.Fieldtab_cls;
import eu.w4.ac.src.fields.OptionGroup_cls;
import eu.w4.ac.src.fields.OptionItem_cls;
import eu.w4.ac.src.fields.Option_cls;
import eu.w4.ac.src.fields.Relation_cls;
import eu.w4.ac.src.fields.Struct_cls;
import eu.w4.ac.src.infos.Info_cls;
import eu.w4.ac.src.infos.Objectinfo_cls;
import eu.w4.ac.tools.properties.bean.PropertyJavaBean;

import java.util.Vector;

import leon.app.LySession;
import leon.app.behaviorinterface.LyBehaviorInterface;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyCreateController;
import leon.control.LyDeleteController;
import leon.control.LyEditTableSetController;
import leon.control.LyFormController;
import leon.control.LyOutlineController;
import leon.control.LyPanelController;
import leon.control.LySetController;
import leon.control.LyTableController;
import leon.control.LyTreeController;
import leon.data.LyChoiceValue;
import leon.data.LyClassWorkSpace;
import leon.data.LyContext;
import leon.data.LyFieldInfoValue;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyObjectSource;
import leon.data.LyRelationValue;
import leon.data.LySimpleObjectList;
import leon.data.LyValue;
import leon.data.LyValueSet;
import leon.info.LyAction;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterExpression;
import leon.info.LyInfoDataList;
import leon.info.LyInfoList;
import leon.info.LyRelationFieldInfo;
import leon.info.misc.LyFieldBean;
import leon.info.misc.LyFormula;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.view.LyComponent;
import leon.view.LyFieldItem;
import leon.view.LyFormField;
import leon.view.LyText;
import leon.view.LyTreeNode;
import leon.view.LyView;

public class FieldsClassBehavior extends ObjectInfoClassBehavior {

	/**
	 * The fields among name, group and tab that the last successful endSet saw in its values; null
	 * when none were seen, which makes endCommit do nothing.
	 */
	protected LyInfoList<LyFieldInfo> _refreshFields;

	/**
	 * Any action whose id contains "Clone" skips the parent and index defaults and goes straight
	 * to the parent behavior; endCreation then copies the model's template values.
	 */
	@Override
	public void addExtraValues(LySetController set, LyValueSet values) {
		String actionId = set.getAction().getId();
		if (actionId.indexOf("Clone") != -1) {
			super.addExtraValues(set, values);
			return;
		}

		// Defaults apply only on creation, not inside a struct form, and only when the context
		// holds exactly one object, which becomes the new field's parent.
		if (set.isCreation() && !isStructContext(set)) {
			LyObjectList context = getContext(set);

			if (context!=null && context.getSize()==1) {
				LyClassInfo classInfo = set.getClassInfo();
				LyFieldInfo relation = classInfo.getFieldInfo("info_parent");

				LyObject parent = context.getObject(0);

				// The empty branch means that an edit-table controller whose context object is not
				// a class gets no parent value; every other case sets info_parent.
				if ( (!parent.getClassInfo().getId().equals("classinfo_cls"))
						&& (set instanceof LyEditTableSetController) ) ; else {
					// An application context is replaced by the session's $PROJECT project when
					// one is set; otherwise the application itself is used as parent.
					if (parent.getClassInfo().getId().equals("application_cls")) {
						LyObjectId rootProjectId = (LyObjectId)set.getSession().getValue("$PROJECT");
						if (rootProjectId!=null)
							parent = rootProjectId.getLogicalObject();
					}
					values.addValue(relation, parent);

				}

				//add index automatically
				if (parent instanceof Classinfo_cls) {
					int count = ((Classinfo_cls)parent).getClassinfo_fieldsCount();

					LyFieldInfo fieldInfo = classInfo.getFieldInfo("fieldinfo_index");
					values.addValue(fieldInfo,new Integer(count));
				}
			}
		}

		super.addExtraValues(set,values);
	}

	/**
	 * Prefers the controller's own context when it holds exactly one object; otherwise, if the
	 * controller's grandparent is a panel, that panel's selection is used even when it is empty or
	 * holds several objects. Requires the controller to have a parent.
	 */
	protected LyObjectList getContext(LyFormController controller) {
		LyObjectList context = controller.getContext();
		if ((context==null || context.getSize()!=1) && controller.getParent().getParent() instanceof LyPanelController) {
			context = ((LyPanelController)controller.getParent().getParent()).getSelection();
		}
		return context;
	}

	/**
	 * A clone first copies the model's template-marked values that the form did not set; if that
	 * copy fails, creation is abandoned before the parent behavior runs.
	 */
	@Override
	public boolean endCreation(LyCreateController create, LyValueSet values) {

		if (create.getAction().getId().indexOf("Clone") != -1) {
			LyObject model = create.getModel();
			if (model != null) {
				if (!addCloneFieldValues(create, model, values))
					return false;
			}
		}

		// The parent behavior's result is what this method returns; the link and control steps
		// below only run on top of a successful result.
		boolean result = super.endCreation(create,values);
		LyObject object = create.getObject();

		if (result && object!=null && !isStructContext(create)) {
			// The parent comes from the saved info_parent, which addExtraValues can fill from the
			// context; a missing or unresolved id skips the link.
			LyObjectId parentId = (LyObjectId)object.getValue("info_parent");
			LyObject parent = (parentId==null)?null:parentId.getLogicalObject();
			//add to the parent relation
			if (parent!=null) {
				addFieldToParent(create, parent, object);
			}

			// handle controls
			LyRelationValue controlRelValue = (LyRelationValue)values.getFieldValue("fieldinfo_controls");
			// Each control is pointed at the new field's id, which exists only once creation has
			// succeeded, and handed back to the controller context.
			if (controlRelValue!=null && !controlRelValue.isNull()) {
				LyContext controllerContext = create.getControllerContext();

				int n = controlRelValue.getValueCount();
				for (int i=0; i<n; ++i) {
					LyObject controlObj = controlRelValue.getObject(i);
					controlObj.setValue("info_parent",object.getObjectId());
					controllerContext.setObject(controlObj);
				}
			}
		}

		//some folders need to be recomputed if the name or group has changed
		LyTreeController treecont = (LyTreeController)create.getSession().getController("studioClassesTree");
		if (treecont != null) {
			treecont.reset();
		}

		return result;
	}

	@Override
	public boolean endSet(LySetController set, LyValueSet values) {
		// Carriage-return/line-feed pairs in the tip are stored as the two characters backslash
		// and n, so a two-line tip is saved on one line; getValue reverses this for display.
		if(values.getFieldValue("fieldinfo_tip")!=null) {
			String tip=LyString.replace(values.getFieldValue("fieldinfo_tip").getString(),"\r\n","\\n");
			values.addValue(values.getFieldValue("fieldinfo_tip").getField(),tip);
		}
		boolean result = super.endSet(set,values);

		// Reparenting, the binding check and the refresh list run only when the parent behavior's
		// save succeeded.
		if (result) {
			// handle controls
			LyRelationValue controlRelValue = (LyRelationValue)values.getFieldValue("fieldinfo_controls");
			LyObject object = set.getObject();
			LyContext context = set.getControllerContext();

			int n;
			if (controlRelValue!=null && !controlRelValue.isNull()) {
				n = controlRelValue.getValueCount();
				for (int i=0; i<n; ++i) {
					LyObject controlObj = controlRelValue.getObject(i);
					controlObj.setValue("info_parent",object.getObjectId());
					context.setObject(controlObj);
				}
			}

			// handle label
			LyRelationValue labelRelValue = (LyRelationValue)values.getFieldValue("fieldinfo_labels");
			if (labelRelValue!=null && !labelRelValue.isNull()) {
				n = labelRelValue.getValueCount();
				for (int i=0; i<n; ++i) {
					LyObject labelObj = labelRelValue.getObject(i);
					labelObj.setValue("info_parent",object.getObjectId());
					context.setObject(labelObj);
				}
			}

			// handle compatibility between type of bindings and type of fields
			LyRelationValue controlPath = (LyRelationValue)values.getFieldValue("fieldinfo_path");

			if(controlPath!=null && !controlPath.isNull()) {
				LyObject path = controlPath.getObject(0);
				LyObject targetField;

				// A path with no target field ends the method here, so no refresh list is recorded
				// for this save.
				if((LyRelationValue)path.getFieldValue("path_field")!=null && !( (LyRelationValue)path.getFieldValue("path_field")).isNull()) {
					targetField = ((LyRelationValue)path.getFieldValue("path_field")).getObject(0);
				} else {
					return result;
				}

				if(!set.getObject().getClass().equals(targetField.getClass())) {
					set.getObject().setValue("fieldinfo_path",null);
					String message = set.getEnvironment().getMessage("ERR_BINDING_TYPE_PATH");
					set.showError(message);
					return false;
				}
			}

			//determine which fields need to be refreshed
			
			LyClassInfo fieldInfoCls = set.getClassInfo("fieldinfo_cls");
			LyFieldInfo nameField = fieldInfoCls.getFieldInfo("objectinfo_name");
			LyFieldInfo groupField = fieldInfoCls.getFieldInfo("objectinfo_group");
			LyFieldInfo tabField = fieldInfoCls.getFieldInfo("fieldinfo_tab");
			
			// Only the ones actually present among name, group and tab are listed; when none is
			// present, _refreshFields is left untouched.
			if (values.contains(nameField) || values.contains(groupField) || values.contains(tabField)) {
				_refreshFields = new LyInfoList<LyFieldInfo>();
				if (values.contains(nameField))
					_refreshFields.addInfo(nameField);
				if (values.contains(groupField))
					_refreshFields.addInfo(groupField);
				if (values.contains(tabField))
					_refreshFields.addInfo(tabField);
			}
		}
		return result;
	}

	/**
	 * Runs after the commit: drops the cached translated name, which depends on the name,
	 * refreshes only the recorded fields and clears the list so the next commit starts empty.
	 * Requires the object to be an Objectinfo_cls.
	 */
	@Override
	public void endCommit(LySetController controller) {
		if (_refreshFields == null)
			return;
		
		LyObject object = controller.getObject();
		
		//reset the translated name of the object
		((Objectinfo_cls)object).resetTranslatedName();
		
		object.refresh(_refreshFields);
		_refreshFields = null;
	}

	@Override
	public String checkDeletion(LyDeleteController delete, LyObject object) {
		// Refuses to delete, inside a struct form, a field reference that the struct inherits; the
		// struct checked is the object of the nearest ancestor form holding a Struct_cls, and the
		// message names the field.
		if (isAFieldRef(delete, object) && isStructContext(delete)) {
			//deleting a field in struct context
			Struct_cls struct = null;
			LyController parent = delete.getParent();
			while (parent != null && struct == null) {
				if (parent instanceof LyFormController && ((LyFormController) parent).getObject() instanceof Struct_cls) {
					struct = (Struct_cls)((LyFormController) parent).getObject();
				} else
					parent = parent.getParent();
			}

			if (struct != null && struct.isInheritedField(object)) {
				return delete.getEnvironment().getMessage("ERR_DELETE_INHERITED_ON_STRUCT",object.getName());
			}
		}
		return super.checkDeletion(delete, object);
	}

	/**
	 * adds the field to the parent relation
	 * @param set controller giving the session
	 * @param parent class or project receiving the field
	 * @param field field to add
	 */
	public static void addFieldToParent(LySetController set,LyObject parent, LyObject field) {
		LyObjectSource os = field.getClassInfo().getObjectSource();
		os.rehash(field);

		// The same one-element list serves whichever relation receives the field; a parent that is
		// neither a class nor a project gets nothing.
		LySimpleObjectList liste = new LySimpleObjectList(field);
		if (parent instanceof Classinfo_cls) {
			// through the form's context (here and for a project): the parent takes the field once the context has made it
			((Objectinfo_cls)parent).addToRelation(set.getControllerContext(), "classinfo_fields", liste, true);

			// Add a reference in all sub classes
			addFieldToChildren(set.getSession(), parent, field);
		} else if (parent instanceof Project_cls) {
			((Project_cls)parent).addToRelation(set.getControllerContext(), "project_fields", liste, true);
		}
	}

	/**
	 * Adds the field as a reference to every class returned by
	 * ClassInfoClassBehavior.getChildrenOfClass, through each child's own relation rather than a
	 * controller context; a null list adds nothing.
	 */
	public static void addFieldToChildren(LySession session, LyObject parent, LyObject field) {
		LyObjectList children = ClassInfoClassBehavior.getChildrenOfClass(parent, session);

		int size = (children == null) ? 0 : children.getSize();
		LySimpleObjectList list = new LySimpleObjectList(field);
		for (int i=0; i<size; ++i) {
			Objectinfo_cls child = (Objectinfo_cls)children.getObject(i);
			child.addToRelation("classinfo_fields",list);
		}
	}


	/**
	 * The parent behavior's generic reference test is answered by the field-specific one.
	 */
	@Override
	protected boolean isARef(LyController controller, LyObject object) {
		return isAFieldRef(controller, object);
	}

	/**
	 * Decides whether a field is a reference rather than owned where the controller shows it. In a
	 * model tree with exactly one selected node the tree behavior decides, and an outline
	 * controller gives false. Otherwise the field is a reference when its info_parent is set and
	 * differs from the current context, so a field owned by class A seen in class B gives true and
	 * seen in A gives false; a null or application context gives false.
	 */
	public static boolean isAFieldRef(LyController controller, LyObject object) {
		if (controller instanceof LyTreeController) {
			LyTreeController treeController = (LyTreeController)controller;
			LyBehaviorInterface behaviorInterface = treeController.getBehavior();
			if (behaviorInterface instanceof ModelTreeBehavior) {
				Vector<LyComponent> selectedNodes = treeController.getSelectedTreeNodes();
				if (selectedNodes!=null && selectedNodes.size()==1) {
					LyTreeNode treeNode = (LyTreeNode) selectedNodes.get(0);
					ModelTreeBehavior behavior = (ModelTreeBehavior) behaviorInterface;
					return behavior.isAFieldRef(treeController, object, treeNode);
				}
			}
		}

		if (controller instanceof LyOutlineController)
			return false;

		LyObject contextObj = getCurrentContext(controller, false, false, true, true);
		// In a drag-and-drop panel whose context is itself a field, the owner compared is the
		// first context object of the GBuilderWorkPanel work area, which must exist.
		if (controller instanceof DndPanelController && (contextObj instanceof Fieldinfo_cls)) {
			LySession session = controller.getSession();
			WorkAreaController workAreaController = (WorkAreaController) session.getController("GBuilderWorkPanel");
			contextObj = workAreaController.getContext().getObject(0);
		}

		if (contextObj instanceof Application_cls)
			return false;

		LyRelationValue value = object.getRelationValue("info_parent");
		if (value != null && !value.isNull() && contextObj != null && value.getObject(0) != null && !value.getObject(0).equals(contextObj))
			return true;
		return false;
	}

	/**
	 * True only when the context is a classinfo_cls whose direct superclass lists the field in
	 * classinfo_fields; a context without superclass, of another class or null gives false.
	 */
	public static boolean isAnInheritedField(LyController controller, LyObject object) {
		LyObject contextObj = getCurrentContext(controller, false, false, true, true);
		if (contextObj != null && contextObj.getClassInfo().getId().equals("classinfo_cls")) {
			LyObjectId superclass = (LyObjectId)contextObj.getValue("classinfo_extends");
			if (superclass != null) {
				LyRelationValue value = superclass.getLogicalObject().getRelationValue("classinfo_fields");
				if (!value.isNull() && value.getObjectList().contains(object)) {
					return true;
				}
				return false;
			}

		}
		return false;
	}

	/**
	 * Turns a referenced field into a separate owned copy in the current context and swaps the
	 * copy in for the reference at the same position; returns false when the field is not a
	 * reference or the copy cannot be created.
	 */
	public static boolean copyFieldRef(LyController controller, LyObject object) {
		if (isAFieldRef(controller,object)) {
			LyValueSet newValues = new LyValueSet();
			LyValueSet values = object.getValues();
			LyClassInfo classInfo = object.getClassInfo();
			LyObject newObject = null;

			// The current context is both the copy's info_parent and the object whose relation
			// gets the swap.
			LyObject parent = getCurrentContext(controller, false, false, true, false);
			LyObjectId objId = null;

			for (int i=0; i<values.getSize(); ++i) {
				LyValue value = values.getFieldValue(i);
				LyFieldInfo fieldInfo = (LyFieldInfo)value.getField();
				// Id-marked values get a unique variant from the session behavior; objId, the
				// copy's future id, is the parent given to copied choice options, so the id value
				// must come before choice_options in the value set's order or those options get a
				// null parent.
				if (fieldInfo.hasMark(LyFieldInfo.MARK_ID)) {
					String id = value.getValue().toString();
					SessionBehavior sessionBehavior = (SessionBehavior) controller.getSession().getSessionBehavior();
					id = sessionBehavior.getUniqueId(id);
					newValues.addValue(fieldInfo,id);
					objId = new LyObjectId(classInfo, id);
				} else if (fieldInfo.getId().equals("info_parent")) {
					newValues.addValue(fieldInfo,parent);
				} else if (fieldInfo.getId().equals("relation_classes") && !value.isNull()) {
					LyRelationValue v = (LyRelationValue)value;
					LySimpleObjectList newRefsList = new LySimpleObjectList();
					newRefsList.setSorted(false);
					for (int j=0; j<v.getValueCount();++j) {
						LyObject classRef = v.getObject(j);
						LyValueSet refValues = classRef.getValues();
						refValues.removeValue(classRef.getClassInfo().getFieldInfo("class_ref_filter_ref"));
						LyObject newClassRef = new Class_ref_cls();
						newClassRef.setValues(refValues);
						newClassRef.create();
						newRefsList.addObject(newClassRef);
					}
					newValues.addValue(fieldInfo,newRefsList);
				} else if (fieldInfo.getId().equals("choice_options") && !value.isNull()) {
					LyRelationValue v = (LyRelationValue)value;
					LySimpleObjectList newOptionList = new LySimpleObjectList();
					newOptionList.setSorted(false);
					for (int j=0; j<v.getValueCount();++j) {
						LyObject option = v.getObject(j);
						LyValueSet optionValues = option.getValues();
						LyValueSet optionNewValues = new LyValueSet();
						for (int k=0; k<optionValues.getSize(); ++k) {
							LyValue optionValue = optionValues.getFieldValue(k);
							LyFieldInfo optionFieldInfo = (LyFieldInfo)optionValue.getField();
							if (optionFieldInfo.hasMark(LyFieldInfo.MARK_ID)) {
								String id = optionValue.getValue().toString();
								SessionBehavior sessionBehavior = (SessionBehavior) controller.getSession().getSessionBehavior();
								id = sessionBehavior.getUniqueId(id);
								optionNewValues.addValue(optionFieldInfo,id);
							} else if (optionFieldInfo.getId().equals("info_parent")) {
								optionNewValues.addValue(optionFieldInfo, objId);
							} else {
								optionNewValues.addValue(optionFieldInfo, optionValue.getValue());
							}
						}
						try {
							LyObject newOption = (LyObject)option.getClassInfo().newInstance();
							newOption.setValues(optionNewValues);
							newOption.create();
							newOptionList.addObject(newOption);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					newValues.addValue(fieldInfo,newOptionList);
				} else {
					newValues.addValue(fieldInfo, value.getValue());
				}
			}

			// A failure to instantiate, fill or create the copy is printed and turns into a false
			// result.
			try {
				newObject = (LyObject)classInfo.newInstance();
				newObject.setValues(newValues);
				newObject.create();
			} catch (Exception e) {
				e.printStackTrace();
				newObject = null;
			}

			// Reached when instantiating or creating the new field failed.
			if (newObject==null)
				return false;

			// The parent's relation is rebuilt with the copy in the reference's place; a context
			// that is neither class nor project keeps the reference and the copy stays unlinked.
			if (parent instanceof Classinfo_cls) {
				replaceInRelation(parent, "classinfo_fields", object, newObject);
			} else if (parent instanceof Project_cls) {
				replaceInRelation(parent, "project_fields", object, newObject);
			}

			return true;

		}
		return false;
	}

	/**
	 * Fills in, for a clone, each template-marked value of the model that the form has not already
	 * set; returns false only when a class reference of relation_classes cannot be recreated.
	 */
	public boolean addCloneFieldValues(LyCreateController controller, LyObject cloneField, LyValueSet newValues) {

		LyValueSet values = cloneField.getValues();

		for (int i=0; i<values.getSize(); ++i) {
			LyValue value = values.getFieldValue(i);
			LyFieldInfo fieldInfo = (LyFieldInfo)value.getField();
			// Values already present win, which includes choice_optionItems and choice_options
			// once the option group branch has added them.
			if (!newValues.contains(fieldInfo))	{
				if (fieldInfo.hasMark(LyFieldInfo.getMark("MARK_TEMPLATE_FIELDS_COPY"))) {
					// The option group tree is cloned under the new field's info_id, which must
					// already be in newValues; the clone's items become choice_optionItems and
					// those that are Option_cls become choice_options, so 5 items of which 3 are
					// options give lists of 5 and 3.
					if (fieldInfo.getId().equals("choice_optionGroup") && !value.isNull()) {

						LyRelationValue rv = (LyRelationValue)value;
						OptionItem_cls group = (OptionItem_cls)rv.getObject(0);
						String rootId = newValues.getFieldValue("info_id").getString();
						OptionItem_cls newGroup = group.cloneOptionItem(rootId);
						newValues.addValue(fieldInfo,newGroup.getObjectId());

						LyObjectList items = ((OptionGroup_cls)newGroup).getAllItems();
						LyRelationFieldInfo fieldItems = (LyRelationFieldInfo)controller.getClassInfo().getFieldInfo("choice_optionItems");
						newValues.addValue(new LyRelationValue(fieldItems,items));

						LySimpleObjectList options = new LySimpleObjectList();
						for (int k=0;k<items.getSize();++k) {
							if (items.getObject(k) instanceof Option_cls) {
								options.addObject(items.getObject(k));
							}
						}
						LyRelationFieldInfo fieldOptions = (LyRelationFieldInfo)controller.getClassInfo().getFieldInfo("choice_options");
						newValues.addValue(new LyRelationValue(fieldOptions,options));

					} else if (fieldInfo.getId().equals("relation_classes") && !value.isNull()) {
						// Each class reference is rebuilt from its template-marked values, with
						// its filter deep-cloned through getCloneFilter; when that clone gives
						// null the reference is created without a filter.
						LyRelationValue v = (LyRelationValue)value;
						LySimpleObjectList newClassList = new LySimpleObjectList();
						newClassList.setSorted(false);
						for (int j=0; j<v.getValueCount();++j) {
							LyObject classe = v.getObject(j);
							LyValueSet classValues = classe.getValues();
							LyValueSet classNewValues = new LyValueSet();
							for (int k=0; k<classValues.getSize(); ++k) {
								LyValue classValue = classValues.getFieldValue(k);
								LyFieldInfo classFieldInfo = (LyFieldInfo)classValue.getField();
								if (classFieldInfo.getId().equals("class_ref_filter_ref")) {
									if (!classValue.isNull()) {
										LyObject filter = getCloneFilter(((LyRelationValue)classValue).getObject(0));
										if (filter!=null) {
											classNewValues.addValue(classFieldInfo,filter.getObjectId());
										}
									}
								} else if (classFieldInfo.hasMark(LyFieldInfo.getMark("MARK_TEMPLATE_FIELDS_COPY"))) {
									classNewValues.addValue(classFieldInfo, classValue.getValue());
								}
							}
							try {
								LyObject newClasse = (LyObject)classe.getClassInfo().newInstance();
								newClasse.setValues(classNewValues);
								newClasse.create();
								newClassList.addObject(newClasse);
							} catch (Exception e) {
								e.printStackTrace();
								return false;
							}
						}
						newValues.addValue(fieldInfo,newClassList);
					} else {
						newValues.addValue(fieldInfo, value.getValue());
					}
				}
			}

		}
		return true;
	}

	/**
	 * Rebuilds the relation unsorted so positions are kept, replacing every entry equal to object,
	 * so [f1, ref, f3] becomes [f1, copy, f3], then saves the parent; an empty relation is left as
	 * it is.
	 */
	public static void replaceInRelation(LyObject parent, String relationId, LyObject object, LyObject newObject) {
		LyRelationFieldInfo field = (LyRelationFieldInfo)parent.getClassInfo().getFieldInfo(relationId);
		LyRelationValue value = parent.getRelationValue(field);

		if (value.isNull())
			return;

		LyObjectList currentList = value.getObjectList();
		LySimpleObjectList resultList = new LySimpleObjectList();
		resultList.setSorted(false);
		for (int i=0; i<currentList.getSize(); ++i) {
			LyObject ref = currentList.getObject(i);
			if (ref.equals(object)) {
				resultList.addObject(newObject);
			} else {
				resultList.addObject(ref);
			}
		}
		parent.setFieldValue(new LyRelationValue(field,resultList));
		parent.set();
	}

	/**
	 * For a reference only the link in the current struct, class or project is removed. For an
	 * owned field its bindings and its import are deleted and any group or tab it owns is handed to
	 * another field or deleted.
	 */
	@Override
	protected void cleanUpRelations(LyController controller, LyObject object, boolean isARef) {
		if (isARef) {
			// A struct context only loses the reference from struct_fields, with no table reset.
			LyObject context = getCurrentContext(controller, false, false, true, false);
			if (context instanceof Struct_cls) {
				((Struct_cls)context).removeFromRelation("struct_fields",new LySimpleObjectList(object));
			} else {
				if (context instanceof Classinfo_cls) {
					((Objectinfo_cls)context).removeFromRelation("classinfo_fields",new LySimpleObjectList(object));
				} else if (context instanceof Project_cls) {
					((Project_cls)context).removeFromRelation("project_fields", new LySimpleObjectList(object));
				}

				// when we cut the panel is not refreshed, this is why we force
				// a refresh of the table
				LyController parent = controller.getParent();
				while (parent != null && !(parent instanceof LyTableController))
					parent = parent.getParent();

				if (parent != null) {
					((LyTableController)parent).reset(true);
				}
			}
		} else {
			// its bindings, whose parent it is, as a class's (left, they named a field no more there)
			LyClassInfo bindingCls = controller.getApplication().getClassInfo("fieldbinding_cls");
			LyFilter bindingFilter = new LyFilter();
			bindingFilter.addElement(new LyFilterExpression(bindingCls.getFieldInfo("info_parent"), object.getObjectId()));
			LyClassWorkSpace bindings = new LyClassWorkSpace(controller.getSession(), bindingCls, bindingFilter, false);
			// Walks from the end so that, if deleting an entry drops it from the workspace, no
			// entry is skipped.
			for (int i = bindings.getSize() - 1; i >= 0; i--)
				bindings.getObject(i).delete();

			// The field's import object is deleted with it when its id still resolves.
			LyObjectId importRef = (LyObjectId)object.getValue("fieldinfo_import");

			if (importRef!=null) {
				LyObject importObject = importRef.getLogicalObject();
				if (importObject != null)
					importObject.delete();
			}

			// Requires the parent controller to be an area controller; it is reset before the
			// group and tab are handled.
			LyAreaController parentController = (LyAreaController) controller.getParent();
			parentController.reset();

			//remove the tab and group if still contain this field
			LyObjectId fieldGroupId = ((Fieldinfo_cls)object).getFieldinfo_fieldgroup();
			if (fieldGroupId != null) {
				Fieldgroup_cls fieldGroup = (Fieldgroup_cls) fieldGroupId.getLogicalObject();
				if (fieldGroup!=null) {
					LyObjectId groupParentId = fieldGroup.getInfo_parent();
					LyObject groupParent = null;
					if (groupParentId != null)
						groupParent = groupParentId.getLogicalObject();
					// Only a group whose parent is this very field needs a new owner; a group
					// owned by another field is left alone.
					if (groupParent != null && groupParent.equals(object)) {

						// reassign fieldgroup parent to another field, or remove the group
						LyFilter filter = new LyFilter();
						LyClassInfo fieldCls = object.getClassInfo();
						LyFieldInfo fieldTabField = fieldCls.getFieldInfo("fieldinfo_fieldgroup");
						LyFieldInfo idField = fieldCls.getFieldInfo("info_id");
						LyFilterExpression exp = new LyFilterExpression(fieldTabField,fieldGroupId);

						filter.addElement(exp);
						LyFilterExpression exp2 = new LyFilterExpression(idField,true,LyFilterExpression.Condition.EQUALS,((Fieldinfo_cls)object).getInfo_id());
						filter.addElement(exp2);

						// The first field the workspace returns becomes the group's parent and the
						// group is saved; when the filter matches none, the group is deleted.
						LyClassWorkSpace ws = new LyClassWorkSpace(controller.getSession(),fieldCls,filter,false);

						if (ws != null && ws.getSize() > 0) {
							Fieldinfo_cls firstField = (Fieldinfo_cls)ws.getObject(0);
							fieldGroup.setInfo_parent(firstField.getObjectId());
							fieldGroup.set();
						} else {
							fieldGroup.delete();
						}
					}
				}
			}

			LyObjectId fieldTabId = ((Fieldinfo_cls)object).getFieldinfo_fieldtab();
			if (fieldTabId != null) {
				Fieldtab_cls fieldTab = (Fieldtab_cls) fieldTabId.getLogicalObject();
				if (fieldTab!=null) {
					LyObjectId tabParentId = fieldTab.getInfo_parent();
					LyObject tabParent = null;
					if (tabParentId != null)
						tabParent = tabParentId.getLogicalObject();
					// Tabs follow the same rule as groups: a tab owned by this field passes to the
					// first matching field or is deleted.
					if (tabParent != null && tabParent.equals(object)) {

						// reassign fieldtab parent to another field, or remove the tab
						LyFilter filter = new LyFilter();
						LyClassInfo fieldCls = object.getClassInfo();
						LyFieldInfo fieldTabField = fieldCls.getFieldInfo("fieldinfo_fieldtab");
						LyFieldInfo idField = fieldCls.getFieldInfo("info_id");
						LyFilterExpression exp = new LyFilterExpression(fieldTabField,fieldTabId);

						filter.addElement(exp);
						LyFilterExpression exp2 = new LyFilterExpression(idField,true,LyFilterExpression.Condition.EQUALS,((Fieldinfo_cls)object).getInfo_id());
						filter.addElement(exp2);

						LyClassWorkSpace ws = new LyClassWorkSpace(controller.getSession(),fieldCls,filter,false);

						if (ws != null && ws.getSize() > 0) {
							Fieldinfo_cls firstField = (Fieldinfo_cls)ws.getObject(0);
							fieldTab.setInfo_parent(firstField.getObjectId());
							fieldTab.set();
						} else {
							fieldTab.delete();
						}
					}
				}
			}
		}
	}

	@Override
	public void propagate(LySetController set, LyFieldInfoValue newValue) {
		// A null value is ignored. After the parent behavior runs, a change of info_id is also
		// propagated to fieldinfo_javaname when that field is displayed, so the Java name follows
		// the id.
		if(newValue == null) {
			return;
		}

		super.propagate(set, newValue);

		LyFieldInfo fieldInfo = newValue.getFieldInfo();
		if(fieldInfo.getId().equals("info_id")) {
			LyFieldInfo fieldInfoJava = set.getClassInfo().getFieldInfo("fieldinfo_javaname");
			if(set.isDisplayed(fieldInfoJava)) {
				propagate(set, (LyFieldInfoValue)set.getFieldValue(fieldInfoJava));
			}
		}

		// Fields edited through the PropertyJavaBean bean get the property name computed from
		// info_id pushed into their bean component; a field without form field stops after the
		// first propagation.
		LyFieldBean bean =
			set.isCreation()?
			fieldInfo.getFieldBean(LyAction.ID_CREATE):
			fieldInfo.getFieldBean(LyAction.ID_SET);
		if(bean != null && PropertyJavaBean.class.getName().equals(bean.getJavaName())) {
			LyFormField formField = set.getFormField(fieldInfo);
			if(formField == null) {
				return;
			}
			LyFieldItem fieldItem = formField.getFieldItem();
			if(!(fieldItem instanceof LyText)) {
				super.propagate(set, newValue);
			}
			LyView view = set.getView();
			// The internal view is fetched only outside the ECLIPSE viewer and the DATA_COMPOSER
			// environment.
			String viewer=set.getEnvironment().getEnv("LY_VIEWER_TYPE");
			if("ECLIPSE".equals(viewer)||set.getEnvironment().testEnv("DATA_COMPOSER")){
				;
			} else
					 {
				view.getInternalView();
			}
			Object beanComponent = fieldItem.getBeanComponent();
			if(beanComponent instanceof PropertyJavaBean) {
				String name = computeJavaPropertyName(set);
				((PropertyJavaBean)beanComponent).setComputeName(name);
			}
			super.propagate(set, newValue);
		} else {
			super.propagate(set, newValue);
		}
	}

	/**
	 * Derives a camel-case property name from info_id, read from the form when displayed, else
	 * from the stored object when editing; null when neither gives one. Each underscore is removed
	 * and the next character uppercased, so "order_line_id" becomes "orderLineId", and a trailing
	 * underscore is dropped, "code_" giving "code".
	 */
	protected String computeJavaPropertyName(LySetController set) {
		LyFieldInfo fieldInfoId = set.getClassInfo().getFieldInfo("info_id");
		String val = null;
		if(set.isDisplayed(fieldInfoId)) {
			val = (String)set.getValue(fieldInfoId);
		}
		if(val == null) {
			if(!set.isCreation() && set.getObject() != null) {
				val = (String)set.getObject().getValue(fieldInfoId);
			}
		}
		if(val != null) {
			// Each pass removes the first underscore; "x__y" turns into "x_y" and then "xY", since
			// an uppercased underscore stays an underscore.
			while(val.indexOf("_") != -1) {
				int k = val.indexOf("_");
				if(k < val.length() - 2) {
					val = val.substring(0, k)+Character.toUpperCase(val.charAt(k + 1))+val.substring(k + 2);
				} else {
					if(k < val.length() - 1) {
						val = val.substring(0, k)+Character.toUpperCase(val.charAt(k + 1));
					} else {
						val = val.substring(0,k);
					}
				}
			}
			return val;
		}
		return val;
	}

	@Override
	public boolean enableChoiceOption(LySetController set, LyChoiceFieldInfo choice, LyChoiceOption option) {
		// The fieldsbind binding option is offered only for relations: on a relation_cls form, or
		// on a fieldinfo_cls form whose object is a relation_cls; any other class gets false.
		if(option.getId().equals("fieldinfo_binding_fieldsbind")) {
			LyClassInfo classe = set.getClassInfo();
			if(classe.getId().equals("relation_cls"))
				return true;
            if(classe.getId().equals("fieldinfo_cls")) {
                LyObject object = set.getObject();
                if(object != null && object.getClassInfo().getId().equals("relation_cls"))
                    return true;
                 else
                    return false;
            } else {
                return false;
            }
		}
        // Generic marks exclude each other in pairs: table, sort, filter and find are disabled
        // while main is selected, createConsult and setConsult while consult is, and id and set
        // disable each other. For example, with main selected, sort is disabled.
        if(choice.getId().equals("fieldinfo_marks_generic")) {
            String optionId = option.getId();
            LyChoiceValue choiceValue = null;
            short index = -1;
            if(optionId.equals("field_marks.table") || optionId.equals("field_marks.sort") || optionId.equals("field_marks.filter") || optionId.equals("field_marks.find")) {
                index = choice.getChoiceOptionIndex("field_marks.main");
            } else
            if(optionId.equals("field_marks.createConsult") || optionId.equals("field_marks.setConsult")) {
                index = choice.getChoiceOptionIndex("field_marks.consult");
            } else
            if(optionId.equals("field_marks.id")) {
                index = choice.getChoiceOptionIndex("field_marks.set");
            } else
            if(optionId.equals("field_marks.set")) {
                index = choice.getChoiceOptionIndex("field_marks.id");
            }
            // Reads the live form value once the form is initialized, otherwise the stored
            // object's; with no value at all, the parent behavior decides.
            if(index != -1) {
                if(set.isInitialized()) {
                    choiceValue = (LyChoiceValue)set.getFieldValue(choice);
                } else {
                    LyObject object = set.getObject();
                    if(object != null)
                        choiceValue = object.getChoiceValue(choice);
                }
                if(choiceValue != null) {
                    return !choiceValue.isSelected(index);
                }
            }
            return super.enableChoiceOption(set, choice, option);
        } else {
            return super.enableChoiceOption(set, choice, option);
        }

	}

	/**
	 * Validate a choice value for an object
	 * @param set LySetController
	 * @param choice  LyChoiceFieldInfo
	 * @param option LyChoiceOption
	 * @return validated
	 */
	@Override
	public boolean validateChoiceOption(LySetController set, LyChoiceFieldInfo choice, LyChoiceOption option) {
		String optionId = option.getId();
		LyEnvironment env = set.getEnvironment();
		// Outside LY_STUDIO_DATA_MODE the parent behavior decides; in that mode the listed marks
		// are refused and every other option is accepted without asking the parent behavior.
		if (!env.testEnv("LY_STUDIO_DATA_MODE")) {
			return super.validateChoiceOption(set,choice,option);
		}

		if (    optionId.equals("field_marks.table")
				|| optionId.equals("field_marks.sort")
				|| optionId.equals("field_marks.find")
				|| optionId.equals("field_marks.filter")
				|| optionId.equals("field_marks.secret")
				|| optionId.equals("field_marks.filter")
				|| optionId.equals("field_marks.private")
				|| optionId.equals("field_marks.status")
				|| optionId.equals("field_marks.consult")
				|| optionId.equals("field_marks.createConsult")
				|| optionId.equals("field_marks.setConsult")
				|| optionId.equals("field_marks.chart")
				|| optionId.equals("field_marks.readOnly")
				|| optionId.equals("field_marks.disable")
				|| optionId.equals("field_marks.complexTable")
				|| optionId.equals("field_marks.search")
				|| optionId.equals("field_marks.autoCompletion")
				|| optionId.equals("field_marks.translate")) {

			return false;
		}
		return true;
	}


	@Override
	public Object getValue(LyFormController form, LyFieldInfo fieldInfo) {
		LyObject object = form.getObject();
		// Reading fieldinfo_import also hides its form field when the stored import is null, so
		// the field shows only for imported fields.
		if(object != null && fieldInfo.getId().equals("fieldinfo_import")) {
			LyFormField formField=form.getFormField(fieldInfo);
			if(formField!=null)
				formField.setHidden(object.getValue(fieldInfo)==null);
		}
		// Undoes the escaping done in endSet: stored backslash-n pairs are shown as line breaks; a
		// null tip falls through to the parent behavior.
		if(object != null && fieldInfo.getId().equals("fieldinfo_tip")) {
			Object val=super.getValue(form,fieldInfo);
			if(val!=null) {
				val=LyString.replace(val.toString(),"\\n","\r\n");
				return(val);
			}
		}

		// With no stored binding choice, the choice value is derived from the class id of the
		// current binding; no binding gives null.
		if(object != null && fieldInfo.getId().equals("fieldinfo_binding_choice")) {
			Object value = super.getValue(form,fieldInfo);
			if(value == null) {
				LyObjectId valBinding=(LyObjectId) object.getValue("fieldinfo_binding");
				if(valBinding == null){
					return null;
				}
				LyClassInfo classBinding=valBinding.getClassInfo();
				value = fieldInfo.getValueFromObject(classBinding.getId(),null);
			}
			return value;
		}

		return super.getValue(form,fieldInfo);
	}

	@Override
	public LyObjectList getRelationDomain(LySetController set, LyRelationFieldInfo relation) {
		// The binding domain holds only the current binding and the one stored before this edit;
		// it requires an edited object.
		if(relation.getId().equals("fieldinfo_binding")) {
			LySimpleObjectList list = new LySimpleObjectList();
			LyObject object=set.getObject();
			LyObjectId bindingId=(LyObjectId)set.getObject().getValue(relation);
			LyObject binding=bindingId!=null?bindingId.getLogicalObject():null;
			if(binding!=null) {
				list.addObject(binding);
			}
			LyValueSet oldValues=object.getOldValues();
			LyRelationValue oldValue=oldValues==null?null:(LyRelationValue) oldValues.getFieldValue(relation);
			if(oldValue!=null && !oldValue.isNull()) {
				list.addObject(oldValue.getObject(0));
			}
			return list;
		} else
		if(relation.getId().equals("fieldinfo_import")) {
			// Import choices: the classes come from the context when creating, else from the
			// field's owning classes; the domain is every import whose import_relation is one of
			// those classes' relations, combined with OR. No classes or no relations gives null.
			LyObjectList classes = null;
			LyObject field = set.getObject();

			if (field == null) {
				LyObjectList context = getContext(set);

				if (context != null && context.getSize() > 0) {
					classes = context;
				}
			} else {
				classes = field.getList(set.getSession(), set.getClassInfo("classinfo_cls"), false);
			}

			if (classes != null && classes.getSize() > 0) {
				LyObjectList relations = classes.getList(set.getSession(), set.getClassInfo("relation_cls"), false);
				if (relations == null || relations.getSize() == 0)
					return null;

				LyClassInfo classImport = set.getClassInfo("import_cls");
				LyFieldInfo fieldRelation = classImport.getFieldInfo("import_relation");
				LyFilter filtre = new LyFilter(LyFilter.Type.OR);
				for (int i = 0; i < relations.getSize(); i++) {
					filtre.addElement(new LyFilterExpression(fieldRelation,relations.getObject(i).getObjectId()));
				}
				return new LyClassWorkSpace(set.getSession(), classImport, filtre, false);
			} else {
				return null;
			}
		}

		return super.getRelationDomain(set, relation);
	}

	/**
	 * The parent is the parent of a context field, the context class itself, or else the root
	 * project, none when the session holds none. The id prefix is the class id without "_cls", so "relation_cls" gives "relation";
	 * commonFieldInfo_cls gives null.
	 */
	@Override
	public String getBaseComputeId(LySetController set) {
		LyObjectList context = getContext(set);
		LySession session = set.getSession();

		if (context != null && context.getSize() == 1) {
			LyObject parent = context.getObject(0);
			if (parent instanceof Fieldinfo_cls) {
				LyObjectId parentId = ((Fieldinfo_cls)parent).getInfo_parent();

				parent = parentId.getLogicalObject();
			} else if (parent instanceof Classinfo_cls &&
				   !parent.getClassInfo().getId().equals("application_cls")) {
				// the class itself is the parent
			} else {
				LyObjectId parentId = (LyObjectId)set.getSession().getValue("$PROJECT");
				parent = (parentId==null)?null:parentId.getLogicalObject();
			}

			LyClassInfo classInfo = set.getClassInfo();
			String fieldId = (classInfo.getId().equals("commonFieldInfo_cls")) ?
					 null : classInfo.getId().substring(0, classInfo.getId().lastIndexOf("_cls"));

			// The session behavior builds the final id from the parent and the prefix; a context
			// of zero or several objects leaves the id to the parent behavior.
			SessionBehavior behavior = (SessionBehavior)session.getSessionBehavior();
			fieldId = behavior.getFieldId((Info_cls)parent, fieldId, true);

			return fieldId;
		}

		return super.getBaseComputeId(set);
	}

	@Override
	public Object getDefaultValue(LySetController set, LyFieldInfo fieldInfo) {
		// While creating with an object already attached to the form, fields marked
		// FIELDS_TEMPLATE default to that object's id.
		if (set.isCreation() && set.getObject() != null && fieldInfo.hasMark(LyFieldInfo.getMark("FIELDS_TEMPLATE"))) {
			return set.getObject().getObjectId();
		}

		return super.getDefaultValue(set, fieldInfo);
	}

	// Clone field using copy
	public boolean cloneField(LySetController controller, LyObject object) {
		// Same copy as copyFieldRef, except that relation_classes values are copied as they stand
		// instead of rebuilding the class references.
		if (isAFieldRef(controller,object)) {
			LyValueSet newValues = new LyValueSet();
			LyValueSet values = object.getValues();
			LyClassInfo classInfo = object.getClassInfo();
			LyObject newObject = null;

			LyObject parent = getCurrentContext(controller, false, false, true, false);
			LyObjectId objId = null;

			for (int i=0; i<values.getSize(); ++i) {
				LyValue value = values.getFieldValue(i);
				LyFieldInfo fieldInfo = (LyFieldInfo)value.getField();
				if (fieldInfo.hasMark(LyFieldInfo.MARK_ID)) {
					String id = value.getValue().toString();
					SessionBehavior sessionBehavior = (SessionBehavior) controller.getSession().getSessionBehavior();
					id = sessionBehavior.getUniqueId(id);
					newValues.addValue(fieldInfo,id);
					objId = new LyObjectId(classInfo, id);
				} else if (fieldInfo.getId().equals("info_parent")) {
					newValues.addValue(fieldInfo,parent);
				} else if (fieldInfo.getId().equals("choice_options") && !value.isNull()) {
					LyRelationValue v = (LyRelationValue)value;
					LySimpleObjectList newOptionList = new LySimpleObjectList();
					newOptionList.setSorted(false);
					for (int j=0; j<v.getValueCount();++j) {
						LyObject option = v.getObject(j);
						LyValueSet optionValues = option.getValues();
						LyValueSet optionNewValues = new LyValueSet();
						for (int k=0; k<optionValues.getSize(); ++k) {
							LyValue optionValue = optionValues.getFieldValue(k);
							LyFieldInfo optionFieldInfo = (LyFieldInfo)optionValue.getField();
							if (optionFieldInfo.hasMark(LyFieldInfo.MARK_ID)) {
								String id = optionValue.getValue().toString();
								SessionBehavior sessionBehavior = (SessionBehavior) controller.getSession().getSessionBehavior();
								id = sessionBehavior.getUniqueId(id);
								optionNewValues.addValue(optionFieldInfo,id);
							} else if (optionFieldInfo.getId().equals("info_parent")) {
								optionNewValues.addValue(optionFieldInfo, objId);
							} else {
								optionNewValues.addValue(optionFieldInfo, optionValue.getValue());
							}
						}
						try {
							LyObject newOption = (LyObject)option.getClassInfo().newInstance();
							newOption.setValues(optionNewValues);
							newOption.create();
							newOptionList.addObject(newOption);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					newValues.addValue(fieldInfo,newOptionList);
				} else {
					newValues.addValue(fieldInfo, value.getValue());
				}
			}

			try {
				newObject = (LyObject)classInfo.newInstance();
				newObject.setValues(newValues);
				newObject.create();
			} catch (Exception e) {
				e.printStackTrace();
				newObject = null;
			}

			if (newObject==null)
				return false;

			if (parent instanceof Classinfo_cls) {
				replaceInRelation(parent, "classinfo_fields", object, newObject);
			} else if (parent instanceof Project_cls) {
				replaceInRelation(parent, "project_fields", object, newObject);
			}

			return true;

		}
		return false;
	}

	/**
	 * Last id handed out by nextCloneId, shared by every instance and thread.
	 */
	private static long _lastCloneId;

	/**
	 * Returns an underscore and a number that never goes back and never repeats in this process:
	 * two calls in millisecond 1000 give "_1000" then "_1001", and a call at 1001 then gives
	 * "_1002".
	 */
	private static synchronized String nextCloneId() {
		_lastCloneId = Math.max(System.currentTimeMillis(), _lastCloneId + 1);
		return (new StringBuilder()).append('_').append(String.valueOf(_lastCloneId)).toString();
	}

	/**
	 * Clone an filter
	 * @param filterToClone LyObject
	 * @return LyObject
	 */
	public static LyObject getCloneFilter(LyObject filterToClone) {
		if (filterToClone == null)
			return null;
		LyValueSet values = filterToClone.getValues();
		LyValueSet newValues = new LyValueSet();
		LyClassInfo classInfoToClone = filterToClone.getClassInfo();
		LyClassInfo classInfo = null;
		LyObject cloneFilter = null;

		// Only non-null values marked CLONE_FILTER are copied; in relations, nested filtre_cls and
		// fex_cls objects are cloned recursively and any other object is kept as the same entry. A
		// failure to create the clone returns null.
		for (int i = 0; i < values.getSize(); i++) {
			LyFieldInfoValue value = (LyFieldInfoValue) values.getFieldValue(i);

			if (value != null && !value.isNull()) {
				LyFieldInfo fieldInfo = value.getFieldInfo();

				if (fieldInfo.hasMark(LyFieldInfo.getMark("CLONE_FILTER"))) {
					if (fieldInfo instanceof LyRelationFieldInfo) {
						LyObjectList list = ((LyRelationValue)value).getObjectList();
						LySimpleObjectList newList = new LySimpleObjectList();
						newList.setSorted(false);
						for (int k=0; k<list.getSize(); ++k) {
							LyObject object = list.getObject(k);
							classInfo = object.getClassInfo();
							if (classInfo.getId().equals("filtre_cls")) {
								object = getCloneFilter(object);
							} else if (classInfo.getId().equals("fex_cls")) {
								object = getCloneFilterExpression(object);
							}
							newList.addObject(object);
						}
						newValues.addValue(new LyRelationValue((LyRelationFieldInfo)fieldInfo, newList));
					} else {
						newValues.addValue(fieldInfo, value.getValue());
					}
				}
			}
		}
		// The clone gets a new id of an underscore followed by the current millisecond count,
		// raised past the previous clone id so nested clones stay distinct.
		newValues.addValue(classInfoToClone.getFieldInfo("info_id"),nextCloneId());
		try {
			cloneFilter = (LyObject)filterToClone.getClassInfo().newInstance();
			cloneFilter.setValues(newValues);
			cloneFilter.create();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return cloneFilter;
	}


	/**
	 * Clone a filter expression
	 * @param filterExpToClone fex_cls to clone
	 * @return cleaned clone filter expression
	 */
	public static LyObject getCloneFilterExpression(LyObject filterExpToClone) {
		if (filterExpToClone == null)
			return null;
		LyValueSet values = filterExpToClone.getValues();
		LyValueSet newValues = new LyValueSet();
		LyClassInfo classInfoToClone = filterExpToClone.getClassInfo();
		LyObject cloneExpFilter = null;
		// Same rule as getCloneFilter without recursion: CLONE_FILTER marked values are copied and
		// a new clone id is added.
		for (int i = 0; i < values.getSize(); i++) {
			LyFieldInfoValue value = (LyFieldInfoValue) values.getFieldValue(i);
			if (value != null && !value.isNull()) {
				LyFieldInfo fieldInfo = value.getFieldInfo();
				if (fieldInfo.hasMark(LyFieldInfo.getMark("CLONE_FILTER"))) {
					newValues.addValue(fieldInfo, value.getValue());
				}
			}
		}
		newValues.addValue(classInfoToClone.getFieldInfo("info_id"),nextCloneId());
		try {
			cloneExpFilter = (LyObject)filterExpToClone.getClassInfo().newInstance();
			cloneExpFilter.setValues(newValues);
			cloneExpFilter.create();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return cloneExpFilter;
	}


	/**
	 * True when the nearest enclosing set controller, the controller itself excluded, edits
	 * struct_cls; no such ancestor gives false.
	 */
	protected boolean isStructContext(LyController controller) {
		LyController parent = controller.getParent();
		while (parent != null && !(parent instanceof LySetController))
			parent = parent.getParent();
		if (parent != null) {
			LyClassInfo classInfo = ((LySetController)parent).getClassInfo();
			if (classInfo != null && classInfo.getId().equals("struct_cls"))
				return true;
		}
		return false;
	}

	/**
	 * verifies whether the relation can be pasted into the given class
	 *
	 * @param relation object/relation which need to be verified
	 * @param currentClass class in which we want to paste the object
	 *
	 * @return isPastable
	 */
	public static boolean checkRelationCopy(LyObject relation, LyObject currentClass){
		// A non-relation, or a relation with no daemon or with a daemon other than
		// reversedaemon_cls, is pastable anywhere.
		if (!(relation instanceof Relation_cls))
			return true;

		if(relation.getValue("relation_daemon")!=null){

			LyObject object=((LyObjectId)relation.getValue("relation_daemon")).getLogicalObject();

			// With a reverse daemon, the relation can go only into a class listed in
			// relation_classinfos of the daemon's reverse relation.
			if (object.getClassInfo().getId().equals("reversedaemon_cls")){

				object=((LyObjectId)object.getValue("reversedaemon_relation")).getLogicalObject();
				LyRelationValue rValue = object.getRelationValue("relation_classinfos");
				LyObjectList classes = rValue.getObjectList();
				for(int i=0; i<classes.getSize(); i++){
					object=classes.getObject(i);
					if (object.equals(currentClass))
						return true;
				}
				return false;
			}
		}
		return true;

	}

	@Override
	public LyInfoDataList<LyAction, LyClassInfo> getTransverseActions(LySetController set, LyRelationFieldInfo relation) {
		// For the binding relation only fieldbinding_cls and fieldbinding_ldap_cls actions stay,
		// plus fieldsbinding_cls when the edited object is a Relation_cls; i is stepped back after
		// each removal so the entry shifted into its place is not skipped.
		if(relation.getId().equals("fieldinfo_binding")) {
			LyInfoDataList<LyAction, LyClassInfo> listOfActions=super.getTransverseActions(set,relation);
			// none when the relation asks no toolbar (LY_NEED_TOOLBAR)
			if (listOfActions == null)
				return null;
			for(int i=0;i<listOfActions.getSize();i++) {
				LyAction action=listOfActions.getInfo(i);
				LyClassInfo classInfo=listOfActions.getData(i);
				if(!classInfo.getId().equals("fieldbinding_cls") && !classInfo.getId().equals("fieldbinding_ldap_cls") &&
				   !(classInfo.getId().equals("fieldsbinding_cls") && set.getObject() instanceof Relation_cls)) {
					listOfActions.removeInfo(action,classInfo);
					i--;
				}
			}
			return listOfActions;
		} else {
			return super.getTransverseActions(set,relation);
		}
	}

	/**
	 * a field referencing an existing import is an imported field
	 * @param controller current controller
	 * @param object field to check
	 * @return true if it's imported field
	 */
	public static boolean isAnImportedField(LyController controller, LyObject object) {
		if (object == null)
		    return false;

		if (!(object instanceof Fieldinfo_cls))
		    return false;

		Fieldinfo_cls field = (Fieldinfo_cls)object;

		// A stored import id that no longer resolves counts as not imported.
		LyObjectId fieldImport = field.getFieldinfo_import();
	    if (fieldImport != null) {
		LyObject imp = fieldImport.getLogicalObject();
		if (imp != null)
		    return true;
	    }

	    return false;
	}

	@Override
	public short checkNewValue(LySetController set,LyFieldInfoValue newValue) {
		// A null value returns 1 at once. A formula that LyFormula.checkExpression rejects is
		// reported with ERR_INVALID_FORMULA, quoting the formula and the checker's message, and
		// also returns 1 without the parent check.
		if(newValue==null) {
			return 1;
		} else {

			LyFieldInfo fieldInfo = newValue.getFieldInfo();

			if(fieldInfo.getId().equals("fieldinfo_formula") ) {
				String formula=(String) newValue.getValue();
				if(formula!=null) {
					LyEnvironment environment=set.getEnvironment();
					String message=LyFormula.checkExpression(environment,formula);

					if(message!=null) {
						message=environment.getMessage("ERR_INVALID_FORMULA",formula,message);
						set.showError(message);
						return 1;
					}
				}
			}

		}


		return super.checkNewValue(set,newValue);
	}

	/**
	 * True unless the field's info_parent resolves to a class that extends another, so fields of a
	 * root class, of a project or without parent are accepted. Requires a Fieldinfo_cls.
	 */
	public static boolean isRootOrFirstLevel(LyController controller, LyObject o) {
		Fieldinfo_cls fieldInfoCls = (Fieldinfo_cls)o;

		LyObjectId classObjectId = fieldInfoCls.getInfo_parent();
		Object classObject = classObjectId!=null?classObjectId.getObject():null;

		// only accept sparse fields if they belong to the root class
		// do not accept inherited fields
		if (classObject instanceof Classinfo_cls) {
			Classinfo_cls classInfoCls = (Classinfo_cls)classObject;
			LyObjectId parentObjectId = classInfoCls.getClassinfo_extends();
			if (parentObjectId == null)
				return true;
			else
				return false;
		}

		return true;
	}

}
