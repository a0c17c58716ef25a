package eu.w4.ac.eclipse.studio;
import leon.info.LyChoiceOption;
import leon.info.LyFieldInfo;
import leon.info.LyMetaModel;
import leon.info.LyRule;
import leon.info.LyTag;

/**
 * Meta-model for the studio that puts each choice option into its option group and attaches the
 * rules an option triggers on other fields.
 */
@SuppressWarnings("all")
public class Studio extends LyMetaModel  {

  /**
   * Model ChoiceOption Builder
   */
  protected void completeChoiceOptions3() {
    {
      // Label-Type
      
      LyChoiceOption choice = (LyChoiceOption) getInfo("label_type.name");
      // Each lookup is cast to LyChoiceOption, so an id that resolves to another kind of info
      // fails here with a ClassCastException.
      setParent(choice, getInfo("_label_type.ChoiceOptionGroup1_", false));
      
      // rule
      addRule(choice, newRule("_label_type.name.Rule1_", (LyFieldInfo) getInfo("label_subtype"), -1, LyRule.Operation.SET_ENABLED,  // disable sub-type
            false,
            null, null, // no params 
            null, null, LyTag.Model.FULL));
      // The rule is looked up again by the same id string passed to newRule, so the two ids must
      // match exactly. A rule's parent is the option that triggers it, not the option group.
      setParent(getInfo("_label_type.name.Rule1_"), getInfo("label_type.name"));
      
      // The other label types carry no rule of their own. Only "name" disables the sub-type and
      // only "user" enables and shows it.
      choice = (LyChoiceOption) getInfo("label_type.grammatical");
      setParent(choice, getInfo("_label_type.ChoiceOptionGroup1_", false));
      choice = (LyChoiceOption) getInfo("label_type.semantic");
      setParent(choice, getInfo("_label_type.ChoiceOptionGroup1_", false));
      choice = (LyChoiceOption) getInfo("label_type.value");
      setParent(choice, getInfo("_label_type.ChoiceOptionGroup1_", false));
      choice = (LyChoiceOption) getInfo("label_type.short_value");
      setParent(choice, getInfo("_label_type.ChoiceOptionGroup1_", false));
      choice = (LyChoiceOption) getInfo("label_type.user");
      setParent(choice, getInfo("_label_type.ChoiceOptionGroup1_", false));
      
      // rule
      addRule(choice, newRule("_label_type.user.Rule1_", (LyFieldInfo) getInfo("label_subtype"), -1, LyRule.Operation.SET_ENABLED,  // enable sub-type
            true,
            null, null, // no params 
            null, null, LyTag.Model.FULL));
      setParent(getInfo("_label_type.user.Rule1_"), getInfo("label_type.user"));
      
      // rule
      addRule(choice, newRule("_label_type.user.Rule2_", (LyFieldInfo) getInfo("label_subtype"), -1, LyRule.Operation.SET_VISIBLE,  // show sub-type
            true,
            null, null, // no params 
            null, null, LyTag.Model.FULL));
      setParent(getInfo("_label_type.user.Rule2_"), getInfo("label_type.user"));      
    }
    {
      //Application-Path
      LyChoiceOption choice = (LyChoiceOption) getInfo("library_applicationPath.no");
      setParent(choice, getInfo("_library_applicationPath.ChoiceOptionGroup1_", false));
      choice = (LyChoiceOption) getInfo("library_applicationPath.yes");
      setParent(choice, getInfo("_library_applicationPath.ChoiceOptionGroup1_", false));
      
      // Dynamic
      choice = (LyChoiceOption) getInfo("library_dynamic.no");
      setParent(choice, getInfo("_library_dynamic.ChoiceOptionGroup1_", false));
      choice = (LyChoiceOption) getInfo("library_dynamic.yes");
      setParent(choice, getInfo("_library_dynamic.ChoiceOptionGroup1_", false));
      
      // Status
      choice = (LyChoiceOption) getInfo("library_status.ok");
      setParent(choice, getInfo("_library_status.ChoiceOptionGroup1_", false));
      choice = (LyChoiceOption) getInfo("library_status.not_found");
      setParent(choice, getInfo("_library_status.ChoiceOptionGroup1_", false));
      choice = (LyChoiceOption) getInfo("library_status.dangerous");
      setParent(choice, getInfo("_library_status.ChoiceOptionGroup1_", false));
    }
    {
      // Notifier-Typ
      LyChoiceOption choice = (LyChoiceOption) getInfo("notifier_type.jms");
      setParent(choice, getInfo("_notifier_type.ChoiceOptionGroup1_", false));
      
      // rule
      addRule(choice, newRule("_notifier_type.jms.Rule1_", (LyFieldInfo) getInfo("notifier_javaname"), -1, LyRule.Operation.RESET,  // clear java-notifier-name
            true,
            null, null, // no params 
            null, null, LyTag.Model.FULL));
      setParent(getInfo("_notifier_type.jms.Rule1_"), getInfo("notifier_type.jms"));
      
      // link-notifier
      choice = (LyChoiceOption) getInfo("notifier_type.link");
      setParent(choice, getInfo("_notifier_type.ChoiceOptionGroup1_", false));
      
      // rule
      addRule(choice, newRule("_notifier_type.link.Rule1_", (LyFieldInfo) getInfo("notifier_javaname"), -1, LyRule.Operation.RESET,  // clear java-notifier-name
            true, null, null, null, null, LyTag.Model.FULL));
      setParent(getInfo("_notifier_type.link.Rule1_"), getInfo("notifier_type.link"));
      
      // *other-Notifier
      choice = (LyChoiceOption) getInfo("notifier_type.other");
      setParent(choice, getInfo("_notifier_type.ChoiceOptionGroup1_", false));
      
      // rule
      addRule(choice, newRule("_notifier_type.other.Rule1_", (LyFieldInfo) getInfo("notifier_javaname"), -1, LyRule.Operation.SET_EDITABLE,  // enable
            true, null, null, null, null, LyTag.Model.FULL));
      setParent(getInfo("_notifier_type.other.Rule1_"), getInfo("notifier_type.other"));
      
      // rule
      addRule(choice, newRule("_notifier_type.other.Rule2_", (LyFieldInfo) getInfo("notifier_javaname"), -1, LyRule.Operation.CLEAR,  // clear
            true, null, null, null, null, LyTag.Model.FULL));
      setParent(getInfo("_notifier_type.other.Rule2_"), getInfo("notifier_type.other"));
    }
    /**
     * ACTION
     */
    {
      // These ids are spelled as the model defines them, including "generique" and "independant".
      // Correcting the spelling here alone would break the lookup.
      LyChoiceOption choice = (LyChoiceOption) getInfo("action_base_generique.no");
      setParent(choice, getInfo("_action_base_generique.ChoiceOptionGroup1_", false));
      choice = (LyChoiceOption) getInfo("action_base_generique.yes");
      setParent(choice, getInfo("_action_base_generique.ChoiceOptionGroup1_", false));
    }
    {
      // Selection
      LyChoiceOption choice = (LyChoiceOption) getInfo("action_base_selection_policy_step1.independant");
      setParent(choice, getInfo("_action_base_selection_policy_step1.ChoiceOptionGroup1_", false));
      choice = (LyChoiceOption) getInfo("action_base_selection_policy_step1.unlimited");
      setParent(choice, getInfo("_action_base_selection_policy_step1.ChoiceOptionGroup1_", false));
      choice = (LyChoiceOption) getInfo("action_base_selection_policy_step1.min");
      setParent(choice, getInfo("_action_base_selection_policy_step1.ChoiceOptionGroup1_", false));
      choice = (LyChoiceOption) getInfo("action_base_selection_policy_step1.limited");
      setParent(choice, getInfo("_action_base_selection_policy_step1.ChoiceOptionGroup1_", false));
    }
    {
      // Selection
      LyChoiceOption choice = (LyChoiceOption) getInfo("action_base_selection_policy.independant");
      // This group is separate from the step1 policy above and offers different options, so the
      // two must not share a group id.
      setParent(choice, getInfo("_action_base_selection_policy.ChoiceOptionGroup1_", false));
      choice = (LyChoiceOption) getInfo("action_base_selection_policy.all");
      setParent(choice, getInfo("_action_base_selection_policy.ChoiceOptionGroup1_", false));
      choice = (LyChoiceOption) getInfo("action_base_selection_policy.select_or_none");
      setParent(choice, getInfo("_action_base_selection_policy.ChoiceOptionGroup1_", false));
      choice = (LyChoiceOption) getInfo("action_base_selection_policy.select_or_all");
      setParent(choice, getInfo("_action_base_selection_policy.ChoiceOptionGroup1_", false));
    }
    {
      // Abstract
      LyChoiceOption choice = (LyChoiceOption) getInfo("action_abstract.no");
      setParent(choice, getInfo("_action_abstract.ChoiceOptionGroup1_", false));
      choice = (LyChoiceOption) getInfo("action_abstract.yes");
      setParent(choice, getInfo("_action_abstract.ChoiceOptionGroup1_", false));
    }
    {
      // TypeAction Template
      LyChoiceOption choice = (LyChoiceOption) getInfo("action_generic");
      // Action types use option ids without the group's prefix. The group id
      // "_action_type.ChoiceOptionGroup1_" must still match for every option in this block.
      setParent(choice, getInfo("_action_type.ChoiceOptionGroup1_", false));
      
      // rule
      addRule(choice, newRule("_action_generic.Rule1_", (LyFieldInfo) getInfo("action_template"), -1, LyRule.Operation.CLEAR,  // reset template
            true, null, null, null, null, LyTag.Model.FULL));
      setParent(getInfo("_action_generic.Rule1_"), getInfo("action_generic"));
      
      // other-Action
      choice = (LyChoiceOption) getInfo("action_other");
      setParent(choice, getInfo("_action_type.ChoiceOptionGroup1_", false));
      
      // rule
      addRule(choice, newRule("_action_other.Rule1_", (LyFieldInfo) getInfo("action_template"), -1, LyRule.Operation.CLEAR,  // reset template
            true, null, null, null, null, LyTag.Model.FULL));
      setParent(getInfo("_action_other.Rule1_"), getInfo("action_other"));
      
      // LoginAction
      choice = (LyChoiceOption) getInfo("action_login");
      setParent(choice, getInfo("_action_type.ChoiceOptionGroup1_", false));
      
      // rule
      addRule(choice, newRule("_action_login.Rule1_", (LyFieldInfo) getInfo("action_template"), -1, LyRule.Operation.SET_EDITABLE,  // not editable
            false, null, null, null, null, LyTag.Model.FULL));
      setParent(getInfo("_action_login.Rule1_"), getInfo("action_login"));
      
      // rule
      addRule(choice, newRule("_action_login.Rule2_", (LyFieldInfo) getInfo("action_template"), -1, LyRule.Operation.SET_VALUE,  // set value
            true, "action_cls\\_login", null, null, null, LyTag.Model.FULL));
      setParent(getInfo("_action_login.Rule2_"), getInfo("action_login"));
      
      // Dashboard
      choice = (LyChoiceOption) getInfo("action_dashboard");
      setParent(choice, getInfo("_action_type.ChoiceOptionGroup1_", false));
      
      // rule
      addRule(choice, newRule("_action_dashboard.Rule1_", (LyFieldInfo) getInfo("action_template"), -1, LyRule.Operation.SET_EDITABLE,  // not editable
            false, null, null, null, null, LyTag.Model.FULL));
      setParent(getInfo("_action_dashboard.Rule1_"), getInfo("action_dashboard"));
      
      // rule
      addRule(choice, newRule("_action_dashboard.Rule2_", (LyFieldInfo) getInfo("action_template"), -1, LyRule.Operation.SET_VALUE,  // set value
            true, "action_cls\\_dashboard", null, null, null, LyTag.Model.FULL));
      setParent(getInfo("_action_dashboard.Rule2_"), getInfo("action_dashboard"));
      
      // TableAction
      choice = (LyChoiceOption) getInfo("action_table");
      setParent(choice, getInfo("_action_type.ChoiceOptionGroup1_", false));
      
      // rule
      addRule(choice, newRule("_action_table.Rule1_", (LyFieldInfo) getInfo("action_template"), -1, LyRule.Operation.SET_EDITABLE,  // not editable
            false, null, null, null, null, LyTag.Model.FULL));
      setParent(getInfo("_action_table.Rule1_"), getInfo("action_table"));
      
      // rule
      addRule(choice, newRule("_action_table.Rule2_", (LyFieldInfo) getInfo("action_template"), -1, LyRule.Operation.SET_VALUE,  // set value
            true, "action_cls\\_table", null, null, null, LyTag.Model.FULL));
      setParent(getInfo("_action_table.Rule2_"), getInfo("action_table"));
      
      // TreeAction
      choice = (LyChoiceOption) getInfo("action_tree");
      setParent(choice, getInfo("_action_type.ChoiceOptionGroup1_", false));
      
      // rule
      addRule(choice, newRule("_action_tree.Rule1_", (LyFieldInfo) getInfo("action_template"), -1, LyRule.Operation.SET_EDITABLE,  // not editable
            false, null, null, null, null, LyTag.Model.FULL));
      setParent(getInfo("_action_tree.Rule1_"), getInfo("action_tree"));
      
      // rule
      addRule(choice, newRule("_action_tree.Rule2_", (LyFieldInfo) getInfo("action_template"), -1, LyRule.Operation.SET_VALUE,  // set value
            true, "action_cls\\_tree", null, null, null, LyTag.Model.FULL));
      setParent(getInfo("_action_tree.Rule2_"), getInfo("action_tree"));
    }
    // Continues the builder chain once every option in this stage has its parent and rules. Later
    // stages may rely on that.
    completeChoiceOptions4();
  }
}
