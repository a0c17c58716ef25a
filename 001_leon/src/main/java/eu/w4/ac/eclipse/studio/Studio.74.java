package eu.w4.ac.eclipse.studio;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.info.LyChoiceOptionGroup;
import leon.info.LyClassInfo;
import leon.info.LyFieldConstraint;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyMetaModel;
import leon.info.LyObjectInfo;
import leon.info.LyRelationFieldInfo;
import leon.info.LyTextFieldInfo;
import leon.info.binding.LyFieldBinding;

/**
 * Meta-model for the studio. The completeFieldInfosN steps look up field infos already registered
 * by key and fill in their parent, name, group, marks, binding, tab and relation targets.
 */
public class Studio extends LyMetaModel {

	/**
	 * Configures this batch of action_base_cls fields: the shortcut, the generic and specific
	 * marks, the parameter declarations and parameters, and chart info. Then it hands on to the
	 * next batch.
	 */
	protected void completeFieldInfos29() {
		// Each cast assumes the info registered under this key has that type. A mismatch throws
		// ClassCastException when this method runs.
		leon.info.LyTextFieldInfo _action_base_shortcut = (LyTextFieldInfo) getInfo("action_base_shortcut");
		// Parent lookups pass false as the second argument, unlike the plain getInfo calls. Every
		// field in these batches is attached to action_base_cls.
		setParent(_action_base_shortcut, getInfo("action_base_cls", false));
		setName(_action_base_shortcut, "ATTR_ACTION_BASE_SHORTCUT");
		setGroup(_action_base_shortcut, "GRP_ORG");
		// Marks mix literal ints with marks resolved by name through LyFieldInfo.getMark(name,
		// true). Both kinds go into the same int array.
		setMarks(_action_base_shortcut, new int[] { 
				5,
				8,
				LyFieldInfo.getMark("MARK_TEMPLATE_COPY", true),
				LyFieldInfo.getMark("MARK_SET_KEY", true)});
		setBehavior(_action_base_shortcut, null);
		// The getter is named only by a string, so the compiler will not catch a rename of
		// getShortcut. The same holds for every binding in this class.
		LyFieldBinding _action_base_shortcutBinding = new LyFieldBinding("getShortcut", null, null, false, null, null, "DEFAULT");
		setBinding(_action_base_shortcut, _action_base_shortcutBinding);
		setTab(_action_base_shortcut, "TAB_ENTITY");
		leon.info.LyChoiceFieldInfo _action_base_marks_generic = (LyChoiceFieldInfo) getInfo("action_base_marks_generic");
		setParent(_action_base_marks_generic, getInfo("action_base_cls", false));
		((LyObjectInfo) getInfo("marks_a_marks")).load();
		setName(_action_base_marks_generic, "ATTR_ACTION_BASE_MARKS_GENERIC");
		setGroup(_action_base_marks_generic, "TAB_PARAM");
		setMarks(_action_base_marks_generic, new int[] { 
				31,
				LyFieldInfo.getMark("MARK_TEMPLATE_MERGE", true)});
		setBehavior(_action_base_marks_generic, null);
		LyFieldBinding _action_base_marks_genericBinding = new LyFieldBinding("getGenericMarks", null, null, false, null, null, "DEFAULT");
		setBinding(_action_base_marks_generic, _action_base_marks_genericBinding);
		setTab(_action_base_marks_generic, "TAB_ENTITY");
		addChoiceOption(_action_base_marks_generic, (LyChoiceOption) getInfo("action_marks.default"));
		addChoiceOption(_action_base_marks_generic, (LyChoiceOption) getInfo("action_marks.tool"));
		addChoiceOption(_action_base_marks_generic, (LyChoiceOption) getInfo("action_marks.form"));
		addChoiceOption(_action_base_marks_generic, (LyChoiceOption) getInfo("action_marks.transverse"));
		addChoiceOption(_action_base_marks_generic, (LyChoiceOption) getInfo("action_marks.hidden"));
		addChoiceOption(_action_base_marks_generic, (LyChoiceOption) getInfo("action_marks.dialog"));
		addChoiceOption(_action_base_marks_generic, (LyChoiceOption) getInfo("action_marks.status"));
		addChoiceOption(_action_base_marks_generic, (LyChoiceOption) getInfo("action_marks.noContext"));
		addChoiceOption(_action_base_marks_generic, (LyChoiceOption) getInfo("action_marks.noToolbar"));
		addChoiceOption(_action_base_marks_generic, (LyChoiceOption) getInfo("action_marks.noTitlebar"));
		addChoiceOption(_action_base_marks_generic, (LyChoiceOption) getInfo("action_marks.noCommands"));
		addChoiceOption(_action_base_marks_generic, (LyChoiceOption) getInfo("action_marks.noTabs"));
		addChoiceOption(_action_base_marks_generic, (LyChoiceOption) getInfo("action_marks.noMenubar"));
		addChoiceOption(_action_base_marks_generic, (LyChoiceOption) getInfo("action_marks.noMenu"));
		addChoiceOption(_action_base_marks_generic, (LyChoiceOption) getInfo("action_marks.noMessages"));
		addChoiceOption(_action_base_marks_generic, (LyChoiceOption) getInfo("action_marks.frameView"));
		addChoiceOption(_action_base_marks_generic, (LyChoiceOption) getInfo("action_marks.modal"));
		addChoiceOption(_action_base_marks_generic, (LyChoiceOption) getInfo("action_marks.noDecoration"));
		addChoiceOption(_action_base_marks_generic, (LyChoiceOption) getInfo("action_marks.webservice"));
		addChoiceOption(_action_base_marks_generic, (LyChoiceOption) getInfo("action_marks.mobileOnly"));
		addChoiceOption(_action_base_marks_generic, (LyChoiceOption) getInfo("action_marks.notForMobile"));
		addChoiceOption(_action_base_marks_generic, (LyChoiceOption) getInfo("action_marks.popup"));
		addChoiceOption(_action_base_marks_generic, (LyChoiceOption) getInfo("action_marks.mobileWebview"));
		addChoiceOption(_action_base_marks_generic, (LyChoiceOption) getInfo("action_marks.portlet"));
		// The option group is added after the 24 single options above.
		addChoiceOptionGroup(_action_base_marks_generic, (LyChoiceOptionGroup) getInfo("_marks_a_marks.ChoiceOptionGroup1_"));
		// The sort setting is applied only after all options and the group are attached.
		setSortBy(_action_base_marks_generic, 0);
		leon.info.LyRelationFieldInfo _action_base_marks_specific = (LyRelationFieldInfo) getInfo("action_base_marks_specific");
		setParent(_action_base_marks_specific, getInfo("action_base_cls", false));
		((LyObjectInfo) getInfo("marks_a_marks_specific")).load();
		setName(_action_base_marks_specific, "ATTR_ACTION_BASE_MARKS_SPECIFIC");
		setGroup(_action_base_marks_specific, "TAB_PARAM");
		setMarks(_action_base_marks_specific, new int[] { 
				5,
				LyFieldInfo.getMark("MARK_TEMPLATE_MERGE", true),
				LyFieldInfo.getMark("MARK_SET_MARKSPEC", true)});
		setBehavior(_action_base_marks_specific, null);
		LyFieldBinding _action_base_marks_specificBinding = new LyFieldBinding("getSpecificMarks", null, null, false, null, null, "DEFAULT");
		setBinding(_action_base_marks_specific, _action_base_marks_specificBinding);
		setTab(_action_base_marks_specific, "TAB_ENTITY");
		// Targets marks_cls through the filterSpecificMarks filter. The other relations here pass
		// null for the filter, except action_base_actions.
		addClassInfo(_action_base_marks_specific, (LyClassInfo) getInfo("marks_cls"), (LyFilter) getInfo("filterSpecificMarks"));
		setAbstract(_action_base_marks_specific, false);
		setIgnoresContext(_action_base_marks_specific, false);
		setToolbarDisabled(_action_base_marks_specific, false);
		setShowAs(_action_base_marks_specific, LyRelationFieldInfo.ShowAs.DEFAULT);
		leon.info.LyRelationFieldInfo _action_base_parameter_decl = (LyRelationFieldInfo) getInfo("action_base_parameter_decl");
		setParent(_action_base_parameter_decl, getInfo("action_base_cls", false));
		setName(_action_base_parameter_decl, "ATTR_ACTION_BASE_PARAM_DECL");
		setMarks(_action_base_parameter_decl, new int[] { 
				5,
				8,
				LyFieldInfo.getMark("MARK_TEMPLATE_MERGE", true)});
		setBehavior(_action_base_parameter_decl, null);
		LyFieldBinding _action_base_parameter_declBinding = new LyFieldBinding("getParametersDecl", null, null, false, null, null, "DEFAULT");
		setBinding(_action_base_parameter_decl, _action_base_parameter_declBinding);
		setTab(_action_base_parameter_decl, "TAB_ACTION_PARAMETER");
		addClassInfo(_action_base_parameter_decl, (LyClassInfo) getInfo("parameter_decl_cls"), null);
		setNRows(_action_base_parameter_decl, 5);
		setAbstract(_action_base_parameter_decl, false);
		// Only parameter_decl, parameter and actions ignore context among the relations here.
		setIgnoresContext(_action_base_parameter_decl, true);
		setToolbarDisabled(_action_base_parameter_decl, false);
		setShowAs(_action_base_parameter_decl, LyRelationFieldInfo.ShowAs.DEFAULT);
		leon.info.LyRelationFieldInfo _action_base_parameter = (LyRelationFieldInfo) getInfo("action_base_parameter");
		setParent(_action_base_parameter, getInfo("action_base_cls", false));
		setName(_action_base_parameter, "ATTR_ACTION_BASE_PARAMETER");
		setMarks(_action_base_parameter, new int[] { 
				5,
				8,
				LyFieldInfo.getMark("MARK_TEMPLATE_MERGE", true)});
		setBehavior(_action_base_parameter, null);
		LyFieldBinding _action_base_parameterBinding = new LyFieldBinding("getParameters", null, null, false, null, null, "DEFAULT");
		setBinding(_action_base_parameter, _action_base_parameterBinding);
		setTab(_action_base_parameter, "TAB_ACTION_PARAMETER");
		addClassInfo(_action_base_parameter, (LyClassInfo) getInfo("parameter_cls"), null);
		setNRows(_action_base_parameter, 5);
		setAbstract(_action_base_parameter, false);
		setIgnoresContext(_action_base_parameter, true);
		setToolbarDisabled(_action_base_parameter, false);
		setShowAs(_action_base_parameter, LyRelationFieldInfo.ShowAs.DEFAULT);
		leon.info.LyRelationFieldInfo _action_base_parameter_chartinfo = (LyRelationFieldInfo) getInfo("action_base_parameter_chartinfo");
		setParent(_action_base_parameter_chartinfo, getInfo("action_base_cls", false));
		setName(_action_base_parameter_chartinfo, "ATTR_ACTION_BASE_PARAMETER_CHARTINFO");
		setGroup(_action_base_parameter_chartinfo, "GRP_ORG");
		setMarks(_action_base_parameter_chartinfo, new int[] { 
				14});
		setBehavior(_action_base_parameter_chartinfo, null);
		setTab(_action_base_parameter_chartinfo, "TAB_ENTITY");
		addClassInfo(_action_base_parameter_chartinfo, (LyClassInfo) getInfo("chartinfo_cls"), null);
		setAbstract(_action_base_parameter_chartinfo, false);
		setIgnoresContext(_action_base_parameter_chartinfo, false);
		setToolbarDisabled(_action_base_parameter_chartinfo, false);
		setShowAs(_action_base_parameter_chartinfo, LyRelationFieldInfo.ShowAs.DEFAULT);

		// Each batch calls the next one only when it finishes. Dropping or moving this call leaves
		// every later batch unconfigured.
		completeFieldInfos30();
	}

	/**
	 * Configures the filter and its class-info context, resources with the resource comment, child
	 * actions, and the Java class references for behavior, builder and controller.
	 */
	protected void completeFieldInfos30() {
		leon.info.LyRelationFieldInfo _action_base_filtre_classinfo = (LyRelationFieldInfo) getInfo("action_base_filtre_classinfo");
		setParent(_action_base_filtre_classinfo, getInfo("action_base_cls", false));
		setName(_action_base_filtre_classinfo, "ATTR_ACTION_BASE_FILTRE_CLASSINFO");
		setGroup(_action_base_filtre_classinfo, "GRP_ACTION_FILTRE");
		setMarks(_action_base_filtre_classinfo, new int[] { 
				5,
				14,
				LyFieldInfo.getMark("MARK_SET_SELECTCOUNT", true)});
		setBehavior(_action_base_filtre_classinfo, null);
		setTab(_action_base_filtre_classinfo, "TAB_ACTION_PARAM");
		addClassInfo(_action_base_filtre_classinfo, (LyClassInfo) getInfo("classinfo_cls"), null);
		setAbstract(_action_base_filtre_classinfo, false);
		setIgnoresContext(_action_base_filtre_classinfo, false);
		// Only this relation and action_base_actions have their toolbar disabled.
		setToolbarDisabled(_action_base_filtre_classinfo, true);
		setShowAs(_action_base_filtre_classinfo, LyRelationFieldInfo.ShowAs.DEFAULT);
		// This field depends on action_base_filtre, which is configured further down. getInfo
		// fetches that field by key, so the link works before its own setup runs.
		addDepend(_action_base_filtre_classinfo, (LyFieldInfo) getInfo("action_base_filtre"), true);
		leon.info.LyRelationFieldInfo _action_base_filtre = (LyRelationFieldInfo) getInfo("action_base_filtre");
		setParent(_action_base_filtre, getInfo("action_base_cls", false));
		setName(_action_base_filtre, "ATTR_ACTION_BASE_FILTRE");
		setGroup(_action_base_filtre, "GRP_ACTION_FILTRE");
		setMarks(_action_base_filtre, new int[] { 
				5,
				8,
				LyFieldInfo.getMark("MARK_TEMPLATE_COPY", true),
				LyFieldInfo.getMark("MARK_SET_SELECTCOUNT", true)});
		setBehavior(_action_base_filtre, null);
		LyFieldBinding _action_base_filtreBinding = new LyFieldBinding("getFilter", null, null, false, null, null, "DEFAULT");
		setBinding(_action_base_filtre, _action_base_filtreBinding);
		setTab(_action_base_filtre, "TAB_ACTION_PARAM");
		// The context comes from action_base_filtre_classinfo, which itself depends on this field.
		// Renaming either key means updating both references.
		setContextField(_action_base_filtre, (LyRelationFieldInfo) getInfo("action_base_filtre_classinfo"));
		addClassInfo(_action_base_filtre, (LyClassInfo) getInfo("filtre_cls"), null);
		setAbstract(_action_base_filtre, false);
		setIgnoresContext(_action_base_filtre, false);
		setToolbarDisabled(_action_base_filtre, false);
		setShowAs(_action_base_filtre, LyRelationFieldInfo.ShowAs.DEFAULT);
		leon.info.LyRelationFieldInfo _action_base_resource = (LyRelationFieldInfo) getInfo("action_base_resource");
		setParent(_action_base_resource, getInfo("action_base_cls", false));
		setName(_action_base_resource, "ATTR_ACTION_BASE_RESOURCE");
		setMarks(_action_base_resource, new int[] { 
				5,
				8,
				31,
				LyFieldInfo.getMark("MARK_SET_RESOURCES", true),
				LyFieldInfo.getMark("MARK_TEMPLATE_COPY", true)});
		setBehavior(_action_base_resource, null);
		LyFieldBinding _action_base_resourceBinding = new LyFieldBinding("getResources", null, null, false, null, null, "DEFAULT");
		setBinding(_action_base_resource, _action_base_resourceBinding);
		setTab(_action_base_resource, "TAB_RESOURCES");
		addClassInfo(_action_base_resource, (LyClassInfo) getInfo("resources_cls"), null);
		setNRows(_action_base_resource, 5);
		setAbstract(_action_base_resource, false);
		setIgnoresContext(_action_base_resource, false);
		setToolbarDisabled(_action_base_resource, false);
		setShowAs(_action_base_resource, LyRelationFieldInfo.ShowAs.DEFAULT);
		// Only a caption constraint is added here, left aligned. The comment field below also gets
		// a field constraint.
		LyFieldConstraint _action_base_resourceConstraint0 = newFieldConstraint(LyFieldConstraint.Type.CAPTION, -2, -2, true, -2, -2, LyFieldConstraint.Fill.DEFAULT, LyFieldConstraint.HAlign.LEFT, LyFieldConstraint.VAlign.DEFAULT, null);
		addConstraint(_action_base_resource, _action_base_resourceConstraint0);
		leon.info.LyTextFieldInfo _resourceSelectorComment = (LyTextFieldInfo) getInfo("resourceSelectorComment");
		setParent(_resourceSelectorComment, getInfo("action_base_cls", false));
		setName(_resourceSelectorComment, "RESOURCE_SURCHARGE_COMMENT");
		setMarks(_resourceSelectorComment, new int[] { 
				5,
				8,
				14,
				20,
				LyFieldInfo.getMark("MARK_SET_RESOURCES", true)});
		setBehavior(_resourceSelectorComment, null);
		setNRows(_resourceSelectorComment, 5);
		setNCols(_resourceSelectorComment, 110);
		LyFieldConstraint _resourceSelectorCommentConstraint0 = newFieldConstraint(LyFieldConstraint.Type.CAPTION, -2, -2, true, -2, -2, LyFieldConstraint.Fill.DEFAULT, LyFieldConstraint.HAlign.LEFT, LyFieldConstraint.VAlign.DEFAULT, null);
		addConstraint(_resourceSelectorComment, _resourceSelectorCommentConstraint0);
		// The second constraint covers the field itself with BOTH fill, applied to the 5-row by
		// 110-column area set above.
		LyFieldConstraint _resourceSelectorCommentConstraint1 = newFieldConstraint(LyFieldConstraint.Type.FIELD, -2, -2, true, -2, -2, LyFieldConstraint.Fill.BOTH, LyFieldConstraint.HAlign.DEFAULT, LyFieldConstraint.VAlign.DEFAULT, null);
		addConstraint(_resourceSelectorComment, _resourceSelectorCommentConstraint1);
		leon.info.LyRelationFieldInfo _action_base_actions = (LyRelationFieldInfo) getInfo("action_base_actions");
		setParent(_action_base_actions, getInfo("action_base_cls", false));
		setName(_action_base_actions, "ATTR_ACTION_BASE_ACTIONS");
		setMarks(_action_base_actions, new int[] { 
				LyFieldInfo.getMark("MARK_TEMPLATE_COPY", true),
				LyFieldInfo.getMark("MARK_ACTION_CHILDREN", true)});
		setBehavior(_action_base_actions, null);
		LyFieldBinding _action_base_actionsBinding = new LyFieldBinding("getActions", null, null, false, null, null, "DEFAULT");
		setBinding(_action_base_actions, _action_base_actionsBinding);
		setTab(_action_base_actions, "TAB_ACTION_ACTION");
		// The relation points back at action_base_cls, the class these fields belong to. The
		// filterInternalActions filter is applied to that target.
		addClassInfo(_action_base_actions, (LyClassInfo) getInfo("action_base_cls"), (LyFilter) getInfo("filterInternalActions"));
		setNRows(_action_base_actions, 10);
		setAbstract(_action_base_actions, false);
		setIgnoresContext(_action_base_actions, true);
		setToolbarDisabled(_action_base_actions, true);
		setShowAs(_action_base_actions, LyRelationFieldInfo.ShowAs.DEFAULT);
		leon.info.LyRelationFieldInfo _action_base_behav = (LyRelationFieldInfo) getInfo("action_base_behav");
		setParent(_action_base_behav, getInfo("action_base_cls", false));
		setName(_action_base_behav, "ATTR_ACTION_BASE_BEHAVIOR");
		setGroup(_action_base_behav, "GRP_ATT_ACTION_JAVA");
		setMarks(_action_base_behav, new int[] { 
				5,
				17,
				LyFieldInfo.getMark("CONSULT_STUDIO", true),
				LyFieldInfo.getMark("OUTLINE_FIELD", true),
				LyFieldInfo.getMark("MODIFY_ACTION", true),
				LyFieldInfo.getMark("MARK_TEMPLATE_COPY", true)});
		setBehavior(_action_base_behav, null);
		// behav, builder and controller share the java_cls target, the group, the tab and the
		// named marks. Only the controller leaves out literal mark 5.
		LyFieldBinding _action_base_behavBinding = new LyFieldBinding("getBehaviorClassName", null, null, false, null, null, "DEFAULT");
		setBinding(_action_base_behav, _action_base_behavBinding);
		setTab(_action_base_behav, "TAB_ACTION_SPEC");
		addClassInfo(_action_base_behav, (LyClassInfo) getInfo("java_cls"), null);
		setAbstract(_action_base_behav, false);
		setIgnoresContext(_action_base_behav, false);
		setToolbarDisabled(_action_base_behav, false);
		setShowAs(_action_base_behav, LyRelationFieldInfo.ShowAs.DEFAULT);
		leon.info.LyRelationFieldInfo _action_base_builder = (LyRelationFieldInfo) getInfo("action_base_builder");
		setParent(_action_base_builder, getInfo("action_base_cls", false));
		setName(_action_base_builder, "ATTR_ACTION_BASE_BUILDER");
		setGroup(_action_base_builder, "GRP_ATT_ACTION_JAVA");
		setMarks(_action_base_builder, new int[] { 
				5,
				17,
				LyFieldInfo.getMark("CONSULT_STUDIO", true),
				LyFieldInfo.getMark("OUTLINE_FIELD", true),
				LyFieldInfo.getMark("MODIFY_ACTION", true),
				LyFieldInfo.getMark("MARK_TEMPLATE_COPY", true)});
		setBehavior(_action_base_builder, null);
		LyFieldBinding _action_base_builderBinding = new LyFieldBinding("getBuilderClassName", null, null, false, null, null, "DEFAULT");
		setBinding(_action_base_builder, _action_base_builderBinding);
		setTab(_action_base_builder, "TAB_ACTION_SPEC");
		addClassInfo(_action_base_builder, (LyClassInfo) getInfo("java_cls"), null);
		setAbstract(_action_base_builder, false);
		setIgnoresContext(_action_base_builder, false);
		setToolbarDisabled(_action_base_builder, false);
		setShowAs(_action_base_builder, LyRelationFieldInfo.ShowAs.DEFAULT);
		leon.info.LyRelationFieldInfo _action_base_controller = (LyRelationFieldInfo) getInfo("action_base_controller");
		setParent(_action_base_controller, getInfo("action_base_cls", false));
		setName(_action_base_controller, "ATTR_ACTION_BASE_CONTROLLER");
		setGroup(_action_base_controller, "GRP_ATT_ACTION_JAVA");
		setMarks(_action_base_controller, new int[] { 
				17,
				LyFieldInfo.getMark("CONSULT_STUDIO", true),
				LyFieldInfo.getMark("OUTLINE_FIELD", true),
				LyFieldInfo.getMark("MODIFY_ACTION", true),
				LyFieldInfo.getMark("MARK_TEMPLATE_COPY", true)});
		setBehavior(_action_base_controller, null);
		LyFieldBinding _action_base_controllerBinding = new LyFieldBinding("getControllerClassName", null, null, false, null, null, "DEFAULT");
		setBinding(_action_base_controller, _action_base_controllerBinding);
		setTab(_action_base_controller, "TAB_ACTION_SPEC");
		addClassInfo(_action_base_controller, (LyClassInfo) getInfo("java_cls"), null);
		setAbstract(_action_base_controller, false);
		setIgnoresContext(_action_base_controller, false);
		setToolbarDisabled(_action_base_controller, false);
		setShowAs(_action_base_controller, LyRelationFieldInfo.ShowAs.DEFAULT);

		// Hands on to the next batch. Every field above must be fully set up before this call.
		completeFieldInfos31();
	}

}
