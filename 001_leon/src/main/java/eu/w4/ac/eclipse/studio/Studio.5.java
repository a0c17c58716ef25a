package eu.w4.ac.eclipse.studio;

public class Studio extends leon.info.LyMetaModel
{
  /**
   * Registers this part of the meta-model in the order written. Later entries fetch earlier ones
   * by name, so an entry that is looked up must stay above every line that looks it up.
   */
  protected void createInfos7 ()
  {
      	// The filter's OR type applies to the filters placed under it, such as "mon_filtre" below.
      	leon.info.LyFilter ___deleteLibrary_Filter1_ = newFilter ("__deleteLibrary.Filter1_", null, leon.info.LyFilter.Type.OR, leon.info.LyTag.Model.FULL);
          	// The filter is attached to the application only when the application has no info
          	// under this name yet, so an existing registration is left as it is.
          	if (_application.getInfo("__deleteLibrary.Filter1_") == null) setApplication(___deleteLibrary_Filter1_, _application);
      	setParent(___deleteLibrary_Filter1_, getInfo("_deleteLibrary", false));

      	leon.info.LyFilter _mon_filtre = newFilter ("mon_filtre", null, leon.info.LyFilter.Type.AND, leon.info.LyTag.Model.FULL);
          	if (_application.getInfo("mon_filtre") == null) setApplication(_mon_filtre, _application);
      	// The parent is found by the name given on line 8, so that filter must be created before
      	// this one.
      	setParent(_mon_filtre, getInfo("__deleteLibrary.Filter1_", false));

      	newClassInfo ("marks_cls", null, null, null, "eu.w4.ac.behavior.form.classes.MarksClassBehavior", false, false, null);

      	newTextFieldInfo ("mark_name", null, null, false, leon.info.LyTextFieldInfo.Type.STANDARD);

      	// "createMark" is built from the action registered as "setSpecificMarks", which has to be
      	// defined before this call.
      	newAction ("createMark", (leon.info.LyAction)getInfo("setSpecificMarks"), "leon.control.LyUserInputController", "eu.w4.ac.command.SpecificMarksCommand", "leon.control.builder.LyUserInputBuilder", null, null);

      	newClassInfo ("model_cls", null, null, null, null, false, false, null);

      	newTextFieldInfo ("model_version", null, null, false, leon.info.LyTextFieldInfo.Type.STANDARD);

      	newFileFieldInfo ("model_xmlfile", null, null, null, null, "files", null, null);

      	newTextFieldInfo ("model_type", null, null, false, leon.info.LyTextFieldInfo.Type.STANDARD);

      	newTextFieldInfo ("model_schema", null, null, false, leon.info.LyTextFieldInfo.Type.STANDARD);

      	// Both class arguments come from "info_cls", which must already be registered when this
      	// line runs.
      	newClassInfo ("notifier_cls", (leon.info.LyClassInfo)getInfo("info_cls"), (leon.info.LyClassInfo)getInfo("info_cls"), "eu.w4.ac.src.locations.Notifier_cls", "eu.w4.ac.behavior.form.NotifierClassBehavior", false, false, null);

      	newTextFieldInfo ("notifier_properties", null, null, false, leon.info.LyTextFieldInfo.Type.STANDARD);

      	// The option values are fully qualified notifier class names. Renaming one of those
      	// classes means changing the string here as well.
      	newChoiceFieldInfo ("notifier_type", null, null, false, leon.info.LyChoiceFieldInfo.SortBy.INDEX, leon.info.LyChoiceFieldInfo.Type.ENUM, false);
      		newChoiceOptionGroup ("_notifier_type.ChoiceOptionGroup1_", null, null, null);
      			// Only the JMS option has its fifth flag set. The same flag is set on the first
      			// option of every group in this method.
      			newChoiceOption ("notifier_type.jms", "ATTR_NOTIFIER_TYPE_JMS", null, "eu.w4.ae.notifier.jms.LyJmsEventNotifier", true, false, false, false);
      			newChoiceOption ("notifier_type.link", "ATTR_NOTIFIER_TYPE_LINK", null, "eu.w4.ae.notifier.link.LyLinkEventNotifier", false, false, false, false);
      			newChoiceOption ("notifier_type.other", "ATTR_NOTIFIER_TYPE_OTHER", null, "leon.notifier.LyEventNotifier", false, false, false, false);

      	newTextFieldInfo ("notifier_javaname", null, null, false, leon.info.LyTextFieldInfo.Type.STANDARD);

      	newRelationFieldInfo ("notifier_javaclass", null, null, null, false, false, leon.info.LyRelationFieldInfo.Direction.BOTH, leon.info.LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, leon.info.LyRelationFieldInfo.ShowAs.DEFAULT);

      	newAction ("createNoTabsNoTool", (leon.info.LyAction)getInfo("createNoTabs"), "leon.control.LyCreateController", "leon.app.behavior.LyClassBehavior", "leon.control.builder.LyCreateBuilder", null, null);

      	newClassInfo ("action_base_cls", (leon.info.LyClassInfo)getInfo("objectinfo_cls"), (leon.info.LyClassInfo)getInfo("objectinfo_cls"), "eu.w4.ac.src.actions.Action_base_cls", "eu.w4.ac.behavior.form.actions.ActionsClassBehavior", true, false, null);

      	newNumberFieldInfo ("action_base_index", null, null, leon.info.LyNumberFieldInfo.Type.INT, false);

      	// This boolean field stores "0" and "1". "action_abstract" stores "false" and "true". Code
      	// that reads either field has to match its own strings.
      	newChoiceFieldInfo ("action_base_generique", null, null, false, leon.info.LyChoiceFieldInfo.SortBy.INDEX, leon.info.LyChoiceFieldInfo.Type.BOOLEAN, false);
      		newChoiceOptionGroup ("_action_base_generique.ChoiceOptionGroup1_", null, null, null);
      			newChoiceOption ("action_base_generique.no", "ENUM_NO", null, "0", true, false, false, false);
      			newChoiceOption ("action_base_generique.yes", "ENUM_YES", null, "1", false, false, false, false);

      	newRelationFieldInfo ("action_base_template", null, null, null, false, false, leon.info.LyRelationFieldInfo.Direction.BOTH, leon.info.LyRelationFieldInfo.Type.ASSOCIATION, null, true, true, leon.info.LyRelationFieldInfo.ShowAs.DEFAULT);

      	newTextFieldInfo ("action_base_prefix", null, null, false, leon.info.LyTextFieldInfo.Type.STANDARD);

      	newTextFieldInfo ("action_base_menu", null, null, false, leon.info.LyTextFieldInfo.Type.STANDARD);

      	// This field and "action_base_selection_policy" both offer "independant" as their first,
      	// flagged value. The other values differ between the two fields.
      	newChoiceFieldInfo ("action_base_selection_policy_step1", null, null, false, leon.info.LyChoiceFieldInfo.SortBy.INDEX, leon.info.LyChoiceFieldInfo.Type.ENUM, false);
      		newChoiceOptionGroup ("_action_base_selection_policy_step1.ChoiceOptionGroup1_", null, null, null);
      			newChoiceOption ("action_base_selection_policy_step1.independant", "ENUM_SELECTION_POLICY_STEP1_INDEPENDANT", null, "independant", true, false, false, false);
      			newChoiceOption ("action_base_selection_policy_step1.unlimited", "ENUM_SELECTION_POLICY_STEP1_UNLIMITED", null, "unlimited", false, false, false, false);
      			newChoiceOption ("action_base_selection_policy_step1.min", "ENUM_SELECTION_POLICY_STEP1_MIN", null, "min", false, false, false, false);
      			newChoiceOption ("action_base_selection_policy_step1.limited", "ENUM_SELECTION_POLICY_STEP1_LIMITED", null, "limited", false, false, false, false);

      	newChoiceFieldInfo ("action_base_selection_policy", null, null, false, leon.info.LyChoiceFieldInfo.SortBy.INDEX, leon.info.LyChoiceFieldInfo.Type.ENUM, false);
      		newChoiceOptionGroup ("_action_base_selection_policy.ChoiceOptionGroup1_", null, null, null);
      			newChoiceOption ("action_base_selection_policy.independant", "ENUM_SELECTION_POLICY_INDEPENDANT", null, "independant", true, false, false, false);
      			newChoiceOption ("action_base_selection_policy.all", "ENUM_SELECTION_POLICY_ALL", null, "all", false, false, false, false);
      			newChoiceOption ("action_base_selection_policy.select_or_none", "ENUM_SELECTION_POLICY_SELECT_OR_NONE", null, "select_or_none", false, false, false, false);
      			newChoiceOption ("action_base_selection_policy.select_or_all", "ENUM_SELECTION_POLICY_SELECT_OR_ALL", null, "select_or_all", false, false, false, false);

      	newNumberFieldInfo ("action_base_min", null, null, leon.info.LyNumberFieldInfo.Type.INT, false);

      	newNumberFieldInfo ("action_base_max", null, null, leon.info.LyNumberFieldInfo.Type.INT, false);

      	newTextFieldInfo ("action_base_tip", null, null, false, leon.info.LyTextFieldInfo.Type.STANDARD);

      	newTextFieldInfo ("action_base_shortcut", null, null, false, leon.info.LyTextFieldInfo.Type.STANDARD);

      	// This field gets no option group of its own because its options come from
      	// "marks_a_marks". Lines 113 and 115 reuse the same field.
      	newChoiceFieldInfo ("action_base_marks_generic", null, (leon.info.LyChoiceFieldInfo)getInfo("marks_a_marks"), true, leon.info.LyChoiceFieldInfo.SortBy.INDEX, leon.info.LyChoiceFieldInfo.Type.ENUM, false);

      	// The relation is based on "marks_a_marks_specific", looked up by name, so that info must
      	// exist before this line.
      	newRelationFieldInfo ("action_base_marks_specific", null, null, (leon.info.LyRelationFieldInfo)getInfo("marks_a_marks_specific"), true, false, leon.info.LyRelationFieldInfo.Direction.BOTH, leon.info.LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, leon.info.LyRelationFieldInfo.ShowAs.DEFAULT);

      	newRelationFieldInfo ("action_base_parameter_decl", null, null, null, true, false, leon.info.LyRelationFieldInfo.Direction.BOTH, leon.info.LyRelationFieldInfo.Type.ASSOCIATION, null, true, false, leon.info.LyRelationFieldInfo.ShowAs.DEFAULT);

      	newRelationFieldInfo ("action_base_parameter", null, null, null, true, false, leon.info.LyRelationFieldInfo.Direction.BOTH, leon.info.LyRelationFieldInfo.Type.COMPOSITION, null, true, false, leon.info.LyRelationFieldInfo.ShowAs.DEFAULT);

      	newRelationFieldInfo ("action_base_parameter_chartinfo", null, null, null, false, false, leon.info.LyRelationFieldInfo.Direction.NONE, leon.info.LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, leon.info.LyRelationFieldInfo.ShowAs.DEFAULT);

      	newRelationFieldInfo ("action_base_filtre_classinfo", null, null, null, false, false, leon.info.LyRelationFieldInfo.Direction.NONE, leon.info.LyRelationFieldInfo.Type.ASSOCIATION, null, false, true, leon.info.LyRelationFieldInfo.ShowAs.DEFAULT);

      	newRelationFieldInfo ("action_base_filtre", null, null, null, false, false, leon.info.LyRelationFieldInfo.Direction.BOTH, leon.info.LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, leon.info.LyRelationFieldInfo.ShowAs.DEFAULT);

      	newRelationFieldInfo ("action_base_resource", null, null, null, true, false, leon.info.LyRelationFieldInfo.Direction.BOTH, leon.info.LyRelationFieldInfo.Type.COMPOSITION, null, false, false, leon.info.LyRelationFieldInfo.ShowAs.DEFAULT);

      	newTextFieldInfo ("resourceSelectorComment", null, null, false, leon.info.LyTextFieldInfo.Type.STANDARD);

      	newRelationFieldInfo ("action_base_actions", null, null, null, true, true, leon.info.LyRelationFieldInfo.Direction.BOTH, leon.info.LyRelationFieldInfo.Type.ASSOCIATION, null, true, true, leon.info.LyRelationFieldInfo.ShowAs.DEFAULT);

      	newRelationFieldInfo ("action_base_behav", null, null, null, false, false, leon.info.LyRelationFieldInfo.Direction.BOTH, leon.info.LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, leon.info.LyRelationFieldInfo.ShowAs.DEFAULT);

      	newRelationFieldInfo ("action_base_builder", null, null, null, false, false, leon.info.LyRelationFieldInfo.Direction.BOTH, leon.info.LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, leon.info.LyRelationFieldInfo.ShowAs.DEFAULT);

      	newRelationFieldInfo ("action_base_controller", null, null, null, false, false, leon.info.LyRelationFieldInfo.Direction.BOTH, leon.info.LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, leon.info.LyRelationFieldInfo.ShowAs.DEFAULT);

      	// Unlike "model_xmlfile", this file field passes "text xml" as its fourth argument. Both
      	// fields use "files" in the same position.
      	newFileFieldInfo ("action_base_view", null, null, "text xml", null, "files", null, null);

      	newChoiceFieldInfo ("marks_edit_aspect", null, (leon.info.LyChoiceFieldInfo)getInfo("marks_a_marks"), true, leon.info.LyChoiceFieldInfo.SortBy.INDEX, leon.info.LyChoiceFieldInfo.Type.ENUM, false);

      	newChoiceFieldInfo ("marks_edit_access", null, (leon.info.LyChoiceFieldInfo)getInfo("marks_a_marks"), true, leon.info.LyChoiceFieldInfo.SortBy.INDEX, leon.info.LyChoiceFieldInfo.Type.ENUM, false);

      	newRelationFieldInfo ("action_base_geometry", null, null, null, false, false, leon.info.LyRelationFieldInfo.Direction.BOTH, leon.info.LyRelationFieldInfo.Type.COMPOSITION, null, false, false, leon.info.LyRelationFieldInfo.ShowAs.DEFAULT);

      	newTextFieldInfo ("action_base_target", null, null, false, leon.info.LyTextFieldInfo.Type.STANDARD);

      	newChoiceFieldInfo ("action_abstract", null, null, false, leon.info.LyChoiceFieldInfo.SortBy.INDEX, leon.info.LyChoiceFieldInfo.Type.BOOLEAN, false);
      		newChoiceOptionGroup ("_action_abstract.ChoiceOptionGroup1_", null, null, null);
      			newChoiceOption ("action_abstract.no", "ENUM_NO", null, "false", true, false, false, false);
      			newChoiceOption ("action_abstract.yes", "ENUM_YES", null, "true", false, false, false, false);

      	// The sort is built with its constructor instead of a factory, so the application and the
      	// parent are set by hand on the next two lines.
      	leon.info.LySort _sortActions = new leon.info.LySort("sortActions", null);
          	if (_application.getInfo("sortActions") == null) setApplication(_sortActions, _application);
      	// The parent is "action_base_cls" from line 48, so this block has to stay below that line.
      	setParent(_sortActions, getInfo("action_base_cls", false));

      	newRoute ("_action_base_cls.Route32_", null, null, false, false, false);

      	newRoute ("_action_base_cls.Route33_", null, null, false, false, false);

      	// Only this route has its last flag set to true.
      	newRoute ("routeFromActionsToClasses", null, null, false, false, true);

      	// "action_cls" takes "action_base_cls" as both of its class arguments, so it must follow
      	// line 48.
      	newClassInfo ("action_cls", (leon.info.LyClassInfo)getInfo("action_base_cls"), (leon.info.LyClassInfo)getInfo("action_base_cls"), "eu.w4.ac.src.actions.Action_cls", "eu.w4.ac.behavior.form.actions.ActionsClassBehavior", false, false, null);

      	newRelationFieldInfo ("action_template", null, null, null, false, false, leon.info.LyRelationFieldInfo.Direction.BOTH, leon.info.LyRelationFieldInfo.Type.ASSOCIATION, null, true, true, leon.info.LyRelationFieldInfo.ShowAs.DEFAULT);

      	// The values run "0" to "7" in the same order as the options are declared, and the field
      	// sorts by INDEX. A new option therefore goes at the end with the next number.
      	newChoiceFieldInfo ("action_type", null, null, false, leon.info.LyChoiceFieldInfo.SortBy.INDEX, leon.info.LyChoiceFieldInfo.Type.ENUM, false);
      		newChoiceOptionGroup ("_action_type.ChoiceOptionGroup1_", null, null, null);
      			newChoiceOption ("action_generic", "ENUM_ACTION_GENERIC", null, "0", true, false, false, false);
      			newChoiceOption ("action_other", "ENUM_ACTION_OTHER", null, "1", false, false, false, false);
      			newChoiceOption ("action_login", "ENUM_ACTION_LOGIN", null, "2", false, false, false, false);
      			newChoiceOption ("action_dashboard", "ENUM_ACTION_DASHBOARD", null, "3", false, false, false, false);
      			newChoiceOption ("action_table", "ENUM_ACTION_TABLE", null, "4", false, false, false, false);
      			newChoiceOption ("action_tree", "ENUM_ACTION_TREE", null, "5", false, false, false, false);
      			newChoiceOption ("action_map", "ENUM_ACTION_MAP", null, "6", false, false, false, false);
      			newChoiceOption ("action_component", "ENUM_ACTION_COMPONENT", null, "7", false, false, false, false);

      	// The options of this field are named "action_type.*" even though they belong to
      	// "action_default_action_type". Anything that looks them up uses these exact names.
      	newChoiceFieldInfo ("action_default_action_type", null, null, false, leon.info.LyChoiceFieldInfo.SortBy.INDEX, leon.info.LyChoiceFieldInfo.Type.ENUM, false);
      		newChoiceOptionGroup ("_action_default_action_type.ChoiceOptionGroup1_", null, null, null);
      			newChoiceOption ("action_type.generic", "ENUM_ACTION_GENERIC", null, "0", true, false, false, false);
      			newChoiceOption ("action_type.specific", "ENUM_ACTION_SPECIFIC", null, "1", false, false, false, false);

      	newRelationFieldInfo ("action_default", null, null, null, false, false, leon.info.LyRelationFieldInfo.Direction.BOTH, leon.info.LyRelationFieldInfo.Type.ASSOCIATION, null, true, true, leon.info.LyRelationFieldInfo.ShowAs.DEFAULT);

      	newChoiceFieldInfo ("action_is_ref", null, null, false, leon.info.LyChoiceFieldInfo.SortBy.INDEX, leon.info.LyChoiceFieldInfo.Type.BOOLEAN, false);
      		newChoiceOptionGroup ("_action_is_ref.ChoiceOptionGroup1_", null, null, null);
      			newChoiceOption ("action_is_ref.no", "ENUM_NO", null, "false", false, false, false, false);

    // The chain continues only after every info above is registered, so names defined here can be
    // fetched from the next step.
    createInfos8();
  }
}
