package eu.w4.ac.eclipse.studio;
import leon.info.LyChoiceOption;
import leon.info.LyFieldInfo;
import leon.info.LyMetaModel;
import leon.info.LyRule;
import leon.info.LyTag;

public class Studio extends LyMetaModel {

    /**
     * Attaches each choice option to its option group and, for the join daemon level, adds the
     * rules that each option carries. Every option, group and field is found by its registered
     * name, so renaming one here without renaming its registration breaks that lookup.
     */
    protected void completeChoiceOptions2() {
        LyChoiceOption co;

        // The variable co is reused for every option. Each lookup is cast to LyChoiceOption, so a
        // name that resolves to another kind of info fails with a ClassCastException at this step.
        co = (LyChoiceOption) getInfo("location_file_type.info");
        
        setParent(co, getInfo("_location_file_type.ChoiceOptionGroup1_", false));
        co = (LyChoiceOption) getInfo("location_file_type.csv");
        
        setParent(co, getInfo("_location_file_type.ChoiceOptionGroup1_", false));
        co = (LyChoiceOption) getInfo("lgen_persistent.no");
        
        setParent(co, getInfo("_location_gen_persistent.ChoiceOptionGroup1_", false));
        co = (LyChoiceOption) getInfo("lgen_persistent.yes");
        
        setParent(co, getInfo("_location_gen_persistent.ChoiceOptionGroup1_", false));
        co = (LyChoiceOption) getInfo("location_ldap_securityType.0");
        
        setParent(co, getInfo("_location_ldap_securityType.ChoiceOptionGroup1_", false));
        co = (LyChoiceOption) getInfo("location_ldap_securityType.1");
        
        setParent(co, getInfo("_location_ldap_securityType.ChoiceOptionGroup1_", false));
        co = (LyChoiceOption) getInfo("location_sql_metadata.false");
        
        setParent(co, getInfo("_location_sql_metadata.ChoiceOptionGroup1_", false));
        co = (LyChoiceOption) getInfo("location_sql_metadata.true");
        
        setParent(co, getInfo("_location_sql_metadata.ChoiceOptionGroup1_", false));
        co = (LyChoiceOption) getInfo("location_sql_trim.false");
        
        setParent(co, getInfo("_location_sql_trim.ChoiceOptionGroup1_", false));
        co = (LyChoiceOption) getInfo("location_sql_trim.true");
        
        setParent(co, getInfo("_location_sql_trim.ChoiceOptionGroup1_", false));
        co = (LyChoiceOption) getInfo("control_level.class");
        
        setParent(co, getInfo("_control_level.ChoiceOptionGroup1_", false));
        co = (LyChoiceOption) getInfo("control_level.instance");
        
        setParent(co, getInfo("_control_level.ChoiceOptionGroup1_", false));
        co = (LyChoiceOption) getInfo("fex_inverted.no");
        
        // The group name uses "fex_inverse" while the options use "fex_inverted", so group names
        // cannot be built from option names; each string must be kept exactly as registered.
        setParent(co, getInfo("_fex_inverse.ChoiceOptionGroup1_", false));
        co = (LyChoiceOption) getInfo("fex_inverted.yes");
        
        setParent(co, getInfo("_fex_inverse.ChoiceOptionGroup1_", false));
        co = (LyChoiceOption) getInfo("fex_case_sensitive.no");
        
        setParent(co, getInfo("_fex_case_sensitive.ChoiceOptionGroup1_", false));
        co = (LyChoiceOption) getInfo("fex_case_sensitive.yes");
        
        setParent(co, getInfo("_fex_case_sensitive.ChoiceOptionGroup1_", false));
        co = (LyChoiceOption) getInfo("fex_condition.equals");
        
        setParent(co, getInfo("_fex_condition.ChoiceOptionGroup1_", false));
        co = (LyChoiceOption) getInfo("fex_condition.lower_than");
        
        setParent(co, getInfo("_fex_condition.ChoiceOptionGroup1_", false));
        co = (LyChoiceOption) getInfo("fex_condition.lower_equals_than");
        
        setParent(co, getInfo("_fex_condition.ChoiceOptionGroup1_", false));
        co = (LyChoiceOption) getInfo("fex_condition.greater_than");
        
        setParent(co, getInfo("_fex_condition.ChoiceOptionGroup1_", false));
        co = (LyChoiceOption) getInfo("fex_condition.greater_equals_than");
        
        setParent(co, getInfo("_fex_condition.ChoiceOptionGroup1_", false));
        co = (LyChoiceOption) getInfo("fex_condition.contains");
        
        setParent(co, getInfo("_fex_condition.ChoiceOptionGroup1_", false));
        co = (LyChoiceOption) getInfo("fex_condition.starts_with");
        
        setParent(co, getInfo("_fex_condition.ChoiceOptionGroup1_", false));
        co = (LyChoiceOption) getInfo("fex_condition.ends_with");
        
        setParent(co, getInfo("_fex_condition.ChoiceOptionGroup1_", false));
        // These option names join field and value with an underscore, not a dot.
        co = (LyChoiceOption) getInfo("fieldgroup_state_opened");
        
        setParent(co, getInfo("_fieldgroup_state.ChoiceOptionGroup1_", false));
        co = (LyChoiceOption) getInfo("fieldgroup_state_closed");
        
        setParent(co, getInfo("_fieldgroup_state.ChoiceOptionGroup1_", false));
        co = (LyChoiceOption) getInfo("fieldgroup_state_fixed");
        
        setParent(co, getInfo("_fieldgroup_state.ChoiceOptionGroup1_", false));
        co = (LyChoiceOption) getInfo("include_load.no");
        
        setParent(co, getInfo("_include_load.ChoiceOptionGroup1_", false));
        co = (LyChoiceOption) getInfo("include_load.yes");
        
        setParent(co, getInfo("_include_load.ChoiceOptionGroup1_", false));
        // The java status options are looked up by bare names with no field prefix, unlike the
        // dotted names used for the other groups.
        co = (LyChoiceOption) getInfo("not_found");
        
        setParent(co, getInfo("_java_status.ChoiceOptionGroup1_", false));
        co = (LyChoiceOption) getInfo("not_compiled");
        
        setParent(co, getInfo("_java_status.ChoiceOptionGroup1_", false));
        co = (LyChoiceOption) getInfo("not_ready");
        
        setParent(co, getInfo("_java_status.ChoiceOptionGroup1_", false));
        co = (LyChoiceOption) getInfo("ready");
        
        setParent(co, getInfo("_java_status.ChoiceOptionGroup1_", false));
        co = (LyChoiceOption) getInfo("extern.no");
        
        setParent(co, getInfo("_java_extern.ChoiceOptionGroup1_", false));
        co = (LyChoiceOption) getInfo("extern.yes");
        
        setParent(co, getInfo("_java_extern.ChoiceOptionGroup1_", false));

        co = (LyChoiceOption) getInfo("joindaemon_logical");
        
        // Each rule block uses its own braces, so that r is scoped to one rule and cannot be
        // reused by the next block.
        setParent(co, getInfo("_joindaemon_level.ChoiceOptionGroup1_", false));
        {
            // The logical and physical join levels mirror each other. Logical shows the join class
            // and the source and target relations and clears the three bindings; physical shows
            // the bindings and clears those same three fields. A field added to or removed from
            // one option needs the matching change in the other, or a field stays visible or keeps
            // a value that no longer applies.
            LyRule r = newRule("_joindaemon_logical.Rule1_", (LyFieldInfo) getInfo("joindaemon_joinclass"), -1, LyRule.Operation.SET_VISIBLE, true, null, null, null, null, LyTag.Model.FULL);
            addRule(co, r);
            // The rule and its parent are looked up again by name, so the rule name must equal the
            // one passed to newRule, and the parent name must be the option currently held in co.
            // A copied block with one name left unchanged attaches the rule to the wrong option.
            setParent(getInfo("_joindaemon_logical.Rule1_"), getInfo("joindaemon_logical"));
            }
        {
            LyRule r = newRule("_joindaemon_logical.Rule2_", (LyFieldInfo) getInfo("joindaemon_sourcerelation"), -1, LyRule.Operation.SET_VISIBLE, true, null, null, null, null, LyTag.Model.FULL);
            addRule(co, r);
            setParent(getInfo("_joindaemon_logical.Rule2_"), getInfo("joindaemon_logical"));
            }
        {
            LyRule r = newRule("_joindaemon_logical.Rule3_", (LyFieldInfo) getInfo("joindaemon_targetrelation"), -1, LyRule.Operation.SET_VISIBLE, true, null, null, null, null, LyTag.Model.FULL);
            addRule(co, r);
            setParent(getInfo("_joindaemon_logical.Rule3_"), getInfo("joindaemon_logical"));
            }
        {
            LyRule r = newRule("_joindaemon_logical.Rule4_", (LyFieldInfo) getInfo("joindaemon_joinclassbinding"), -1, LyRule.Operation.CLEAR, true, null, null, null, null, LyTag.Model.FULL);
            addRule(co, r);
            setParent(getInfo("_joindaemon_logical.Rule4_"), getInfo("joindaemon_logical"));
            }
        {
            LyRule r = newRule("_joindaemon_logical.Rule5_", (LyFieldInfo) getInfo("joindaemon_sourcebinding"), -1, LyRule.Operation.CLEAR, true, null, null, null, null, LyTag.Model.FULL);
            addRule(co, r);
            setParent(getInfo("_joindaemon_logical.Rule5_"), getInfo("joindaemon_logical"));
            }
        {
            LyRule r = newRule("_joindaemon_logical.Rule6_", (LyFieldInfo) getInfo("joindaemon_targetbinding"), -1, LyRule.Operation.CLEAR, true, null, null, null, null, LyTag.Model.FULL);
            addRule(co, r);
            setParent(getInfo("_joindaemon_logical.Rule6_"), getInfo("joindaemon_logical"));
            }
        co = (LyChoiceOption) getInfo("joindaemon_physical");
        
        setParent(co, getInfo("_joindaemon_level.ChoiceOptionGroup1_", false));
        {
            // Mirror of the logical rules: each field that logical shows is cleared here, and each
            // field that logical clears is shown here.
            LyRule r = newRule("_joindaemon_physical.Rule1_", (LyFieldInfo) getInfo("joindaemon_joinclassbinding"), -1, LyRule.Operation.SET_VISIBLE, true, null, null, null, null, LyTag.Model.FULL);
            addRule(co, r);
            setParent(getInfo("_joindaemon_physical.Rule1_"), getInfo("joindaemon_physical"));
            }
        {
            LyRule r = newRule("_joindaemon_physical.Rule2_", (LyFieldInfo) getInfo("joindaemon_sourcebinding"), -1, LyRule.Operation.SET_VISIBLE, true, null, null, null, null, LyTag.Model.FULL);
            addRule(co, r);
            setParent(getInfo("_joindaemon_physical.Rule2_"), getInfo("joindaemon_physical"));
            }
        {
            LyRule r = newRule("_joindaemon_physical.Rule3_", (LyFieldInfo) getInfo("joindaemon_targetbinding"), -1, LyRule.Operation.SET_VISIBLE, true, null, null, null, null, LyTag.Model.FULL);
            addRule(co, r);
            setParent(getInfo("_joindaemon_physical.Rule3_"), getInfo("joindaemon_physical"));
            }
        {
            LyRule r = newRule("_joindaemon_physical.Rule4_", (LyFieldInfo) getInfo("joindaemon_joinclass"), -1, LyRule.Operation.CLEAR, true, null, null, null, null, LyTag.Model.FULL);
            addRule(co, r);
            setParent(getInfo("_joindaemon_physical.Rule4_"), getInfo("joindaemon_physical"));
            }
        {
            LyRule r = newRule("_joindaemon_physical.Rule5_", (LyFieldInfo) getInfo("joindaemon_sourcerelation"), -1, LyRule.Operation.CLEAR, true, null, null, null, null, LyTag.Model.FULL);
            addRule(co, r);
            setParent(getInfo("_joindaemon_physical.Rule5_"), getInfo("joindaemon_physical"));
            }
        {
            LyRule r = newRule("_joindaemon_physical.Rule6_", (LyFieldInfo) getInfo("joindaemon_targetrelation"), -1, LyRule.Operation.CLEAR, true, null, null, null, null, LyTag.Model.FULL);
            addRule(co, r);
            setParent(getInfo("_joindaemon_physical.Rule6_"), getInfo("joindaemon_physical"));
            }
        co = (LyChoiceOption) getInfo("label_type.id");
        
        setParent(co, getInfo("_label_type.ChoiceOptionGroup1_", false));

        // The rest of the choice options are completed in a chained method, which runs only after
        // every option above has been attached.
        completeChoiceOptions3();
        
    }
    
}
//class Studio
