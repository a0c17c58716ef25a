package eu.w4.ac.eclipse.studio;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.info.LyChoiceOptionGroup;
import leon.info.LyClassInfo;
import leon.info.LyFieldConstraint;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyMetaModel;
import leon.info.LyRelationFieldInfo;
import leon.info.LyTag;
import leon.info.LyTextFieldInfo;
import leon.info.binding.LyFieldBinding;

/**
 * Meta-model for the studio. Each field of classinfo_cls is looked up by key and then given its
 * parent, name, group, marks, binding, tab, target class and display flags in a fixed sequence.
 */
public class Studio extends LyMetaModel {

	/**
	 * Completes the first relation fields of classinfo_cls, from the Java name through sort, then
	 * hands over to the next method in the chain.
	 */
	protected void completeFieldInfos41() {

		// _classinfo_javaname
		LyRelationFieldInfo _classinfo_javaname = (LyRelationFieldInfo) getInfo("classinfo_javaname");
		// The cast on the lookup above throws ClassCastException at run time if the info under
		// this key is not a relation field. The key and the declared type must agree for every
		// field below too.
		setParent(_classinfo_javaname, this.getInfo("classinfo_cls", false));
		setName(_classinfo_javaname, "ATTR_CLASSINFO_JAVANAME");
		{
			{
				setGroup(_classinfo_javaname, "GRP_JAVACLASS");
				// Marks mix literal numbers with named marks resolved through LyFieldInfo.getMark.
				// The behavior field uses the same set, so a change to one usually belongs on
				// both.
				setMarks(_classinfo_javaname, new int[] { 5, 17,
						LyFieldInfo.getMark("OUTLINE_FIELD", true) });
				{
					_classinfo_javaname.putData("HIDE", "LITE",
							LyTag.Model.FULL);
				}
				setBehavior(_classinfo_javaname, null);
				{
					// The getter is named as a string, so renaming getJavaName in the bound class
					// still compiles and fails only when the binding is resolved. The same holds
					// for every binding string in both methods.
					LyFieldBinding _classinfo_javanameBinding = new LyFieldBinding(
							"getJavaName", null, null, false, null, null,
					"DEFAULT");
					setBinding(_classinfo_javaname,
							_classinfo_javanameBinding);
				}
				setTab(_classinfo_javaname, "TAB_CLASS_PARAM");
				addClassInfo(_classinfo_javaname,
						(LyClassInfo) getInfo("java_cls"), null);
				setAbstract(_classinfo_javaname, false);
				setIgnoresContext(_classinfo_javaname, false);
				setToolbarDisabled(_classinfo_javaname, false);
				setShowAs(_classinfo_javaname,
						(LyRelationFieldInfo.ShowAs) LyRelationFieldInfo.ShowAs.DEFAULT);
			}
		}

		// _classinfo_behavior
		LyRelationFieldInfo _classinfo_behavior = (LyRelationFieldInfo) getInfo("classinfo_behavior");
		setParent(_classinfo_behavior, this.getInfo("classinfo_cls", false));
		setName(_classinfo_behavior, "ATTR_CLASSINFO_BEHAVIOR");
		{
			{
				setGroup(_classinfo_behavior, "GRP_JAVACLASS");
				setMarks(_classinfo_behavior, new int[] { 5, 17,
						LyFieldInfo.getMark("OUTLINE_FIELD", true) });
				{
					_classinfo_behavior.putData("HIDE", "LITE",
							LyTag.Model.FULL);
				}
				setBehavior(_classinfo_behavior, null);
				{
					LyFieldBinding _classinfo_behaviorBinding = new LyFieldBinding(
							"getBehaviorClassName", null, null, false, null,
							null, "DEFAULT");
					setBinding(_classinfo_behavior,
							_classinfo_behaviorBinding);
				}
				setTab(_classinfo_behavior, "TAB_CLASS_PARAM");
				addClassInfo(_classinfo_behavior,
						(LyClassInfo) getInfo("java_cls"), null);
				setAbstract(_classinfo_behavior, false);
				setIgnoresContext(_classinfo_behavior, false);
				setToolbarDisabled(_classinfo_behavior, false);
				setShowAs(_classinfo_behavior,
						(LyRelationFieldInfo.ShowAs) LyRelationFieldInfo.ShowAs.DEFAULT);
			}
		}

		// _classinfo_infobinding_filter
		LyRelationFieldInfo _classinfo_infobinding_filter = (LyRelationFieldInfo) getInfo("classinfo_infobinding_filter");
		setParent(_classinfo_infobinding_filter,
				this.getInfo("classinfo_cls", false));
		// Unlike its siblings, this field is named CLASS_FILTRE and gets no binding, so no getter
		// is tied to it here.
		setName(_classinfo_infobinding_filter, "CLASS_FILTRE");
		{
			{
				setGroup(_classinfo_infobinding_filter, "GRP_FILTRE");
				setMarks(_classinfo_infobinding_filter, new int[] { 5, 14, 23,
						LyFieldInfo.getMark("INFO_CLASSINFO_SET", true) });
				setBehavior(_classinfo_infobinding_filter, null);
				setTab(_classinfo_infobinding_filter, "TAB_PARAM");
				addClassInfo(_classinfo_infobinding_filter,
						(LyClassInfo) getInfo("filtre_cls"), null);
				setAbstract(_classinfo_infobinding_filter, false);
				setIgnoresContext(_classinfo_infobinding_filter, false);
				setToolbarDisabled(_classinfo_infobinding_filter, false);
				setShowAs(_classinfo_infobinding_filter,
						(LyRelationFieldInfo.ShowAs) LyRelationFieldInfo.ShowAs.DEFAULT);
			}
		}

		// _classinfo_fields
		LyRelationFieldInfo _classinfo_fields = (LyRelationFieldInfo) getInfo("classinfo_fields");
		setParent(_classinfo_fields, this.getInfo("classinfo_cls", false));
		setName(_classinfo_fields, "ATTR_CLASSINFO_FIELDS");
		{
			{
				setGroup(_classinfo_fields, "GRP_FIELDS");
				// fields and actions both include CHECK_REFERENCE, and each pairs it with its own
				// named mark.
				setMarks(_classinfo_fields, new int[] {
						5,
						23,
						LyFieldInfo.getMark("INFO_CLASSINFO_CREATE", true),
						LyFieldInfo.getMark("CHECK_REFERENCE", true) });
				setBehavior(_classinfo_fields, null);
				{
					LyFieldBinding _classinfo_fieldsBinding = new LyFieldBinding(
							"getFieldInfos", null, null, false, null, null,
							"DEFAULT");
					setBinding(_classinfo_fields, _classinfo_fieldsBinding);
				}
				setTab(_classinfo_fields, "TAB_FIELDS");
				addClassInfo(_classinfo_fields,
						(LyClassInfo) getInfo("fieldinfo_cls"), null);
				// Row counts differ per field: 15 here and for actions, 12 for fields_create, 5
				// for rule and control, and 3 for specific marks.
				setNRows(_classinfo_fields, 15);
				setAbstract(_classinfo_fields, false);
				setIgnoresContext(_classinfo_fields, false);
				setToolbarDisabled(_classinfo_fields, false);
				setShowAs(_classinfo_fields,
						(LyRelationFieldInfo.ShowAs) LyRelationFieldInfo.ShowAs.DEFAULT);
			}
		}

		// _classinfo_fields_create
		LyRelationFieldInfo _classinfo_fields_create = (LyRelationFieldInfo) getInfo("classinfo_fields_create");
		setParent(_classinfo_fields_create, this.getInfo("classinfo_cls", false));
		// This field takes the same name key as classinfo_fields. The two differ only in target
		// class, the missing binding, the HIDE tag, the marks and the row count, so renaming one
		// does not rename the other.
		setName(_classinfo_fields_create, "ATTR_CLASSINFO_FIELDS");
		{
			{
				setGroup(_classinfo_fields_create, "GRP_FIELDS");
				setMarks(_classinfo_fields_create, new int[] { 3, 4, 5, 8, 14,
						23, 32 });
				{
					_classinfo_fields_create.putData("HIDE", "LITE",
							LyTag.Model.FULL);
				}
				// No binding is set for this field either, unlike classinfo_fields, which binds
				// getFieldInfos.
				setBehavior(_classinfo_fields_create, null);
				setTab(_classinfo_fields_create, "TAB_FIELDS");
				addClassInfo(_classinfo_fields_create,
						(LyClassInfo) getInfo("commonFieldInfo_cls"), null);
				setNRows(_classinfo_fields_create, 12);
				setAbstract(_classinfo_fields_create, false);
				setIgnoresContext(_classinfo_fields_create, false);
				setToolbarDisabled(_classinfo_fields_create, false);
				setShowAs(_classinfo_fields_create,
						(LyRelationFieldInfo.ShowAs) LyRelationFieldInfo.ShowAs.DEFAULT);
			}
		}

		// _classinfo_actions
		LyRelationFieldInfo _classinfo_actions = (LyRelationFieldInfo) getInfo("classinfo_actions");
		setParent(_classinfo_actions, this.getInfo("classinfo_cls", false));
		setName(_classinfo_actions, "ATTR_CLASSINFO_ACTIONS");
		{
			{
				setMarks(_classinfo_actions, new int[] {
						5,
						23,
						LyFieldInfo.getMark("MARK_ACTION_CHILDREN", true),
						LyFieldInfo.getMark("CHECK_REFERENCE", true) });
				setBehavior(_classinfo_actions, null);
				{
					LyFieldBinding _classinfo_actionsBinding = new LyFieldBinding(
							"getActions", null, null, false, null, null,
							"DEFAULT");
					setBinding(_classinfo_actions, _classinfo_actionsBinding);
				}
				setTab(_classinfo_actions, "TAB_ACTIONS");
				// Only actions and marks_specific pass a filter with their target class, and the
				// cast requires that key to hold an LyFilter. Passing null instead, as the other
				// fields do, drops the filtering of action_base_cls.
				addClassInfo(_classinfo_actions,
						(LyClassInfo) getInfo("action_base_cls"),
						(LyFilter) getInfo("filterInternalActions"));
				setNRows(_classinfo_actions, 15);
				setAbstract(_classinfo_actions, false);
				// These two flags are true only for the actions field in these methods; every
				// other relation field sets both to false.
				setIgnoresContext(_classinfo_actions, true);
				setToolbarDisabled(_classinfo_actions, true);
				setShowAs(_classinfo_actions,
						(LyRelationFieldInfo.ShowAs) LyRelationFieldInfo.ShowAs.DEFAULT);
			}
		}

		// _classinfo_sort
		LyRelationFieldInfo _classinfo_sort = (LyRelationFieldInfo) getInfo("classinfo_sort");
		setParent(_classinfo_sort, this.getInfo("classinfo_cls", false));
		setName(_classinfo_sort, "ATTR_CLASSINFO_SORT");
		{
			{
				// The group key TAB_SORT differs from the tab TAB_CLASS_PARAM set below, because
				// group and tab are set independently.
				setGroup(_classinfo_sort, "TAB_SORT");
				setMarks(_classinfo_sort, new int[] { 5 });
				{
					_classinfo_sort.putData("HIDE", "LITE", LyTag.Model.FULL);
				}
				setBehavior(_classinfo_sort, null);
				{
					LyFieldBinding _classinfo_sortBinding = new LyFieldBinding(
							"getSort", null, null, false, null, null, "DEFAULT");
					setBinding(_classinfo_sort, _classinfo_sortBinding);
				}
				setTab(_classinfo_sort, "TAB_CLASS_PARAM");
				addClassInfo(_classinfo_sort,
						(LyClassInfo) getInfo("sort_cls"), null);
				setAbstract(_classinfo_sort, false);
				setIgnoresContext(_classinfo_sort, false);
				setToolbarDisabled(_classinfo_sort, false);
				setShowAs(_classinfo_sort,
						(LyRelationFieldInfo.ShowAs) LyRelationFieldInfo.ShowAs.DEFAULT);
			}
		}

		// This tail call is the only way completeFieldInfos42 runs. Removing it, or moving it
		// above the blocks, leaves the routes, rule, control and later fields of classinfo_cls
		// unconfigured or configured out of order.
		completeFieldInfos42();
	}

	/**
	 * Continues with routes, rule, control, specific marks, user data, the abstract and virtual
	 * choices, and labels.
	 */
	protected void completeFieldInfos42() {

		// _classinfo_routes
		LyRelationFieldInfo _classinfo_routes = (LyRelationFieldInfo) getInfo("classinfo_routes");
		setParent(_classinfo_routes, this.getInfo("classinfo_cls", false));
		setName(_classinfo_routes, "ATTR_CLASSINFO_ROUTES");
		{
			{
				setMarks(_classinfo_routes, new int[] { 5, 23 });
				setBehavior(_classinfo_routes, null);
				{
					LyFieldBinding _classinfo_routesBinding = new LyFieldBinding(
							"getRoutes", null, null, false, null, null,
							"DEFAULT");
					setBinding(_classinfo_routes, _classinfo_routesBinding);
				}
				setTab(_classinfo_routes, "TAB_ROUTES");
				addClassInfo(_classinfo_routes,
						(LyClassInfo) getInfo("route_cls"), null);
				setAbstract(_classinfo_routes, false);
				setIgnoresContext(_classinfo_routes, false);
				setToolbarDisabled(_classinfo_routes, false);
				setShowAs(_classinfo_routes,
						(LyRelationFieldInfo.ShowAs) LyRelationFieldInfo.ShowAs.DEFAULT);
			}
		}

		// _classinfo_rule
		LyRelationFieldInfo _classinfo_rule = (LyRelationFieldInfo) getInfo("classinfo_rule");
		setParent(_classinfo_rule, this.getInfo("classinfo_cls", false));
		setName(_classinfo_rule, "ATTR_CLASSINFO_RULE");
		{
			{
				setMarks(_classinfo_rule, new int[] { 5, 8, 23, 31,
						LyFieldInfo.getMark("MARK_SET_CLASSINFO_RULE", true) });
				setBehavior(_classinfo_rule, null);
				{
					LyFieldBinding _classinfo_ruleBinding = new LyFieldBinding(
							"getRules", null, null, false, null, null,
							"DEFAULT");
					setBinding(_classinfo_rule, _classinfo_ruleBinding);
				}
				addClassInfo(_classinfo_rule, (LyClassInfo) getInfo("rule_cls"),
						null);
				setNRows(_classinfo_rule, 5);
				setAbstract(_classinfo_rule, false);
				setIgnoresContext(_classinfo_rule, false);
				setToolbarDisabled(_classinfo_rule, false);
				setShowAs(_classinfo_rule,
						(LyRelationFieldInfo.ShowAs) LyRelationFieldInfo.ShowAs.DEFAULT);
			}
		}
		{
			{
				// The caption constraint is added after the field block, so it applies to the
				// already configured rule field. classinfo_labels carries an identical one.
				LyFieldConstraint _classinfo_ruleConstraint0 = newFieldConstraint(
						LyFieldConstraint.Type.CAPTION, -2, -2, true, -2, -2,
						LyFieldConstraint.Fill.DEFAULT,
						LyFieldConstraint.HAlign.LEFT,
						LyFieldConstraint.VAlign.DEFAULT, null);
				addConstraint(_classinfo_rule, _classinfo_ruleConstraint0);
			}
		}

		// _classinfo_control
		LyRelationFieldInfo _classinfo_control = (LyRelationFieldInfo) getInfo("classinfo_control");
		setParent(_classinfo_control, this.getInfo("classinfo_cls", false));
		setName(_classinfo_control, "ATTR_CLASSINFO_CONTROL");
		{
			{
				setMarks(_classinfo_control, new int[] { 5, 8, 23,
						LyFieldInfo.getMark("MARK_SET_CLASSINFO_CONTROL", true) });
				setBehavior(_classinfo_control, null);
				{
					LyFieldBinding _classinfo_controlBinding = new LyFieldBinding(
							"getControls", null, null, false, null, null,
							"DEFAULT");
					setBinding(_classinfo_control, _classinfo_controlBinding);
				}
				addClassInfo(_classinfo_control,
						(LyClassInfo) getInfo("control_cls"), null);
				setNRows(_classinfo_control, 5);
				setAbstract(_classinfo_control, false);
				setIgnoresContext(_classinfo_control, false);
				setToolbarDisabled(_classinfo_control, false);
				setShowAs(_classinfo_control,
						(LyRelationFieldInfo.ShowAs) LyRelationFieldInfo.ShowAs.DEFAULT);
			}
		}

		// _classinfo_marks_specific
		LyRelationFieldInfo _classinfo_marks_specific = (LyRelationFieldInfo) getInfo("classinfo_marks_specific");
		setParent(_classinfo_marks_specific, this.getInfo("classinfo_cls", false));
		setName(_classinfo_marks_specific, "ATTR_CLASSINFO_MARKS_SPECIFIC");
		{
			{
				// The group TAB_PARAM and the tab TAB_ENTITY are likewise independent of each
				// other.
				setGroup(_classinfo_marks_specific, "TAB_PARAM");
				setMarks(_classinfo_marks_specific,
						new int[] {
								5,
								23,
								LyFieldInfo.getMark(
										"MARK_SET_MARKSPEC", true) });
				setBehavior(_classinfo_marks_specific, null);
				{
					LyFieldBinding _classinfo_marks_specificBinding = new LyFieldBinding(
							"getSpecificMarks", null, null, false, null, null,
							"DEFAULT");
					setBinding(_classinfo_marks_specific,
							_classinfo_marks_specificBinding);
				}
				setTab(_classinfo_marks_specific, "TAB_ENTITY");
				addClassInfo(_classinfo_marks_specific,
						(LyClassInfo) getInfo("marks_cls"),
						(LyFilter) getInfo("filterSpecificMarks"));
				setNRows(_classinfo_marks_specific, 3);
				setAbstract(_classinfo_marks_specific, false);
				setIgnoresContext(_classinfo_marks_specific, false);
				setToolbarDisabled(_classinfo_marks_specific, false);
				setShowAs(_classinfo_marks_specific,
						(LyRelationFieldInfo.ShowAs) LyRelationFieldInfo.ShowAs.DEFAULT);
			}
		}

		// _classinfo_userdata
		LyTextFieldInfo _classinfo_userdata = (LyTextFieldInfo) getInfo("classinfo_userdata");
		setParent(_classinfo_userdata, this.getInfo("classinfo_cls", false));
		setName(_classinfo_userdata, "ATTR_CLASSINFO_USERDATA");
		{
			{
				setMarks(_classinfo_userdata, new int[] { 4, 5,
						LyFieldInfo.getMark("OUTLINE_FIELD", true) });
				{
					_classinfo_userdata.putData("HIDE", "LITE",
							LyTag.Model.FULL);
				}
				setBehavior(_classinfo_userdata, null);
				{
					LyFieldBinding _classinfo_userdataBinding = new LyFieldBinding(
							"getUserData", null, null, false, null, null,
							"DEFAULT");
					setBinding(_classinfo_userdata, _classinfo_userdataBinding);
				}
				setTab(_classinfo_userdata, "TAB_ENTITY");
				setNCols(_classinfo_userdata, 40);
				// Input is capped at 255 characters while the field is 40 columns wide.
				setMaxChars(_classinfo_userdata, 255);
			}
		}

		// _classinfo_abstract
		LyChoiceFieldInfo _classinfo_abstract = (LyChoiceFieldInfo) getInfo("classinfo_abstract");
		setParent(_classinfo_abstract, this.getInfo("classinfo_cls", false));
		setName(_classinfo_abstract, "ATTR_CLASSINFO_ABSTRACT");
		{
			{
				setGroup(_classinfo_abstract, "GRP_ID");
				setMarks(_classinfo_abstract, new int[] { 3, 4, 8, 31 });
				{
					_classinfo_abstract.putData("HIDE", "LITE",
							LyTag.Model.FULL);
				}
				setBehavior(_classinfo_abstract, null);
				{
					LyFieldBinding _classinfo_abstractBinding = new LyFieldBinding(
							"isAbstract", null, null, false, null, null,
							"DEFAULT");
					setBinding(_classinfo_abstract,
							_classinfo_abstractBinding);
				}
				setTab(_classinfo_abstract, "TAB_ENTITY");
				{
					// Options are added no first, then yes. Each key must match the registered
					// option info exactly, and the group key below also keeps its leading and
					// trailing underscores.
					LyChoiceOption _classinfo_abstractOption0 = (LyChoiceOption) this
							.getInfo("classinfo_abstract.no");
					addChoiceOption(_classinfo_abstract,
							_classinfo_abstractOption0);
				}
				{
					LyChoiceOption _classinfo_abstractOption1 = (LyChoiceOption) this
							.getInfo("classinfo_abstract.yes");
					addChoiceOption(_classinfo_abstract,
							_classinfo_abstractOption1);
				}
				{
					LyChoiceOptionGroup _classinfo_abstractGroup1 = (LyChoiceOptionGroup) this
							.getInfo("_classinfo_abstract.ChoiceOptionGroup1_");
					addChoiceOptionGroup(_classinfo_abstract,
							_classinfo_abstractGroup1);
				}
				setSortBy(_classinfo_abstract, 0);
			}
		}
		{
			{
				// Only abstract gets this field constraint with middle vertical alignment.
				// virtual, which otherwise mirrors it, has none.
				LyFieldConstraint _classinfo_abstractConstraint0 = newFieldConstraint(
						LyFieldConstraint.Type.FIELD, 1, -2, false, -2, -2,
						LyFieldConstraint.Fill.DEFAULT,
						LyFieldConstraint.HAlign.DEFAULT,
						LyFieldConstraint.VAlign.MIDDLE, null);
				addConstraint(_classinfo_abstract, _classinfo_abstractConstraint0);
			}
		}

		// _classinfo_virtual
		LyChoiceFieldInfo _classinfo_virtual = (LyChoiceFieldInfo) getInfo("classinfo_virtual");
		setParent(_classinfo_virtual, this.getInfo("classinfo_cls", false));
		setName(_classinfo_virtual, "ATTR_CLASSINFO_VIRTUAL");
		{
			{
				setGroup(_classinfo_virtual, "GRP_ID");
				setMarks(_classinfo_virtual, new int[] { 3, 4, 8, 31 });
				{
					_classinfo_virtual.putData("HIDE", "LITE",
							LyTag.Model.FULL);
				}
				setBehavior(_classinfo_virtual, null);
				{
					LyFieldBinding _classinfo_virtualBinding = new LyFieldBinding(
							"isVirtual", null, null, false, null, null,
							"DEFAULT");
					setBinding(_classinfo_virtual, _classinfo_virtualBinding);
				}
				setTab(_classinfo_virtual, "TAB_ENTITY");
				{
					LyChoiceOption _classinfo_virtualOption0 = (LyChoiceOption) this
							.getInfo("classinfo_virtual.no");
					addChoiceOption(_classinfo_virtual,
							_classinfo_virtualOption0);
				}
				{
					LyChoiceOption _classinfo_virtualOption1 = (LyChoiceOption) this
							.getInfo("classinfo_virtual.yes");
					addChoiceOption(_classinfo_virtual,
							_classinfo_virtualOption1);
				}
				{
					LyChoiceOptionGroup _classinfo_virtualGroup1 = (LyChoiceOptionGroup) this
							.getInfo("_classinfo_virtual.ChoiceOptionGroup1_");
					addChoiceOptionGroup(_classinfo_virtual,
							_classinfo_virtualGroup1);
				}
				setSortBy(_classinfo_virtual, 0);
				// virtual is the only field in these methods with a dependency, and it points at
				// classinfo_extends.
				this.addDepend(_classinfo_virtual, (LyFieldInfo) this
						.getInfo("classinfo_extends"), true);
			}
		}

		// _classinfo_labels
		LyRelationFieldInfo _classinfo_labels = (LyRelationFieldInfo) getInfo("classinfo_labels");
		setParent(_classinfo_labels, this.getInfo("classinfo_cls", false));
		setName(_classinfo_labels, "ATTR_CLASSINFO_LABELS");
		{
			{
				setMarks(_classinfo_labels, new int[] { 5, 8, 23,
						LyFieldInfo.getMark("ACT_SET_LABEL", true) });
				setBehavior(_classinfo_labels, null);
				{
					LyFieldBinding _classinfo_labelsBinding = new LyFieldBinding(
							"getLabels", null, null, false, null, null,
							"DEFAULT");
					setBinding(_classinfo_labels, _classinfo_labelsBinding);
				}
				setTab(_classinfo_labels, "TAB_PARAM");
				addClassInfo(_classinfo_labels,
						(LyClassInfo) getInfo("label_cls"), null);
				setAbstract(_classinfo_labels, false);
				setIgnoresContext(_classinfo_labels, false);
				setToolbarDisabled(_classinfo_labels, false);
				setShowAs(_classinfo_labels,
						(LyRelationFieldInfo.ShowAs) LyRelationFieldInfo.ShowAs.DEFAULT);
			}
		}
		{
			{
				LyFieldConstraint _classinfo_labelsConstraint0 = newFieldConstraint(
						LyFieldConstraint.Type.CAPTION, -2, -2, true, -2, -2,
						LyFieldConstraint.Fill.DEFAULT,
						LyFieldConstraint.HAlign.LEFT,
						LyFieldConstraint.VAlign.DEFAULT, null);
				addConstraint(_classinfo_labels, _classinfo_labelsConstraint0);
			}
		}

		// The same chaining rule applies here. The remaining fields are completed only through
		// this call, so it must stay the last step.
		completeFieldInfos43();
	}
}
