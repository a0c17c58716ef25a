package eu.w4.ac.eclipse.studio;

import leon.info.LyChoiceOption;
import leon.info.LyFieldInfo;
import leon.info.LyMetaModel;
import leon.info.LyRule;
import leon.info.LyTag;

/**
 * This class registers choice options and the rules attached to them on the metamodel infos, which
 * are looked up by string key.
 */
public class Studio extends LyMetaModel {

    /**
     * This method is one link in a chain of numbered batches and ends by calling the next batch.
     * Each option is looked up by key, cast to LyChoiceOption, and parented under its group.
     * Options that carry rules also get each rule added and then parented under the option.
     */
    protected void completeChoiceOptions10()
    {
      // The cast throws ClassCastException if the key resolves to an info that is not a
      // LyChoiceOption.
      LyChoiceOption _commmonFMarksName_yes = ((LyChoiceOption)getInfo("commmonFMarksName.yes"));
      // Groups are looked up with the two-argument getInfo(key, false), while options and rules
      // use the one-argument form.
      setParent(_commmonFMarksName_yes, getInfo("_commmonFMarksName.ChoiceOptionGroup1_",false));
      LyChoiceOption _commmonFMarksOptional_no = ((LyChoiceOption)getInfo("commmonFMarksOptional.no"));
      setParent(_commmonFMarksOptional_no, getInfo("_commmonFMarksOptional.ChoiceOptionGroup1_",false));
      LyChoiceOption _commmonFMarksOptional_yes = ((LyChoiceOption)getInfo("commmonFMarksOptional.yes"));
      setParent(_commmonFMarksOptional_yes, getInfo("_commmonFMarksOptional.ChoiceOptionGroup1_",false));
      LyChoiceOption _commmonFMarksLocal_no = ((LyChoiceOption)getInfo("commmonFMarksLocal.no"));
      setParent(_commmonFMarksLocal_no, getInfo("_commmonFMarksLocal.ChoiceOptionGroup1_",false));
      LyChoiceOption _commmonFMarksLocal_yes = ((LyChoiceOption)getInfo("commmonFMarksLocal.yes"));
      setParent(_commmonFMarksLocal_yes, getInfo("_commmonFMarksLocal.ChoiceOptionGroup1_",false));
      LyChoiceOption _date_type_date_time = ((LyChoiceOption)getInfo("date_type.date_time"));
      setParent(_date_type_date_time, getInfo("_date_type.ChoiceOptionGroup1_",false));
      // Each date_type option carries one rule that makes the matching date_default_typeN field
      // visible: time makes date_default_type3 visible, and hour_min makes date_default_type4
      // visible. The index pairs each option with its own field, so adding or reordering an option
      // needs a matching field.
      this.addRule(_date_type_date_time, newRule("_date_type.date_time.Rule1_",(LyFieldInfo)getInfo("date_default_type0"),-1,LyRule.Operation.SET_VISIBLE,true,null,null,null,null,LyTag.Model.FULL));
      // The rule is fetched back by the exact name just passed to newRule, so the two strings must
      // stay identical. This lookup comes after addRule, so the rule already exists by the time it
      // is parented under its option.
      setParent(getInfo("_date_type.date_time.Rule1_"),getInfo("date_type.date_time"));
      LyChoiceOption _date_type_date_hour_min = ((LyChoiceOption)getInfo("date_type.date_hour_min"));
      setParent(_date_type_date_hour_min, getInfo("_date_type.ChoiceOptionGroup1_",false));
      this.addRule(_date_type_date_hour_min, newRule("_date_type.date_hour_min.Rule1_",(LyFieldInfo)getInfo("date_default_type1"),-1,LyRule.Operation.SET_VISIBLE,true,null,null,null,null,LyTag.Model.FULL));
      setParent(getInfo("_date_type.date_hour_min.Rule1_"),getInfo("date_type.date_hour_min"));
      LyChoiceOption _date_type_date = ((LyChoiceOption)getInfo("date_type.date"));
      setParent(_date_type_date, getInfo("_date_type.ChoiceOptionGroup1_",false));
      this.addRule(_date_type_date, newRule("_date_type.date.Rule1_",(LyFieldInfo)getInfo("date_default_type2"),-1,LyRule.Operation.SET_VISIBLE,true,null,null,null,null,LyTag.Model.FULL));
      setParent(getInfo("_date_type.date.Rule1_"),getInfo("date_type.date"));
      LyChoiceOption _date_type_time = ((LyChoiceOption)getInfo("date_type.time"));
      setParent(_date_type_time, getInfo("_date_type.ChoiceOptionGroup1_",false));
      this.addRule(_date_type_time, newRule("_date_type.time.Rule1_",(LyFieldInfo)getInfo("date_default_type3"),-1,LyRule.Operation.SET_VISIBLE,true,null,null,null,null,LyTag.Model.FULL));
      setParent(getInfo("_date_type.time.Rule1_"),getInfo("date_type.time"));
      LyChoiceOption _date_type_hour_min = ((LyChoiceOption)getInfo("date_type.hour_min"));
      setParent(_date_type_hour_min, getInfo("_date_type.ChoiceOptionGroup1_",false));
      this.addRule(_date_type_hour_min, newRule("_date_type.hour_min.Rule1_",(LyFieldInfo)getInfo("date_default_type4"),-1,LyRule.Operation.SET_VISIBLE,true,null,null,null,null,LyTag.Model.FULL));
      setParent(getInfo("_date_type.hour_min.Rule1_"),getInfo("date_type.hour_min"));
      // The yes option below gets no rules, only a parent.
      LyChoiceOption _date_default_current_no = ((LyChoiceOption)getInfo("date_default_current.no"));
      setParent(_date_default_current_no, getInfo("_date_default_current.ChoiceOptionGroup1_",false));
      // The no option holds five rules, Rule1_ to Rule5_, one SET_ENABLED rule for each of
      // date_default_type0 to date_default_type4. The five fields are the same ones the date_type
      // rules make visible.
      this.addRule(_date_default_current_no, newRule("_date_default_current.no.Rule1_",(LyFieldInfo)getInfo("date_default_type0"),-1,LyRule.Operation.SET_ENABLED,true,null,null,null,null,LyTag.Model.FULL));
      setParent(getInfo("_date_default_current.no.Rule1_"),getInfo("date_default_current.no"));
      this.addRule(_date_default_current_no, newRule("_date_default_current.no.Rule2_",(LyFieldInfo)getInfo("date_default_type1"),-1,LyRule.Operation.SET_ENABLED,true,null,null,null,null,LyTag.Model.FULL));
      setParent(getInfo("_date_default_current.no.Rule2_"),getInfo("date_default_current.no"));
      this.addRule(_date_default_current_no, newRule("_date_default_current.no.Rule3_",(LyFieldInfo)getInfo("date_default_type2"),-1,LyRule.Operation.SET_ENABLED,true,null,null,null,null,LyTag.Model.FULL));
      setParent(getInfo("_date_default_current.no.Rule3_"),getInfo("date_default_current.no"));
      this.addRule(_date_default_current_no, newRule("_date_default_current.no.Rule4_",(LyFieldInfo)getInfo("date_default_type3"),-1,LyRule.Operation.SET_ENABLED,true,null,null,null,null,LyTag.Model.FULL));
      setParent(getInfo("_date_default_current.no.Rule4_"),getInfo("date_default_current.no"));
      this.addRule(_date_default_current_no, newRule("_date_default_current.no.Rule5_",(LyFieldInfo)getInfo("date_default_type4"),-1,LyRule.Operation.SET_ENABLED,true,null,null,null,null,LyTag.Model.FULL));
      setParent(getInfo("_date_default_current.no.Rule5_"),getInfo("date_default_current.no"));
      LyChoiceOption _date_default_current_yes = ((LyChoiceOption)getInfo("date_default_current.yes"));
      setParent(_date_default_current_yes, getInfo("_date_default_current.ChoiceOptionGroup1_",false));
      LyChoiceOption _date_withtimezone_no = ((LyChoiceOption)getInfo("date_withtimezone.no"));
      setParent(_date_withtimezone_no, getInfo("_date_withtimezone.ChoiceOptionGroup1_",false));
      LyChoiceOption _date_withtimezone_yes = ((LyChoiceOption)getInfo("date_withtimezone.yes"));
      setParent(_date_withtimezone_yes, getInfo("_date_withtimezone.ChoiceOptionGroup1_",false));
      // These two option keys have no dot, unlike the other options. They are still parented under
      // the dotted group "_date_unit_choice.ChoiceOptionGroup1_", so the keys must be used
      // verbatim.
      LyChoiceOption _date_unit_choice_unit = ((LyChoiceOption)getInfo("date_unit_choice_unit"));
      setParent(_date_unit_choice_unit, getInfo("_date_unit_choice.ChoiceOptionGroup1_",false));
      // date_unit_choice_unit drives date_units, while date_unit_choice_units below drives both
      // date_units and date_unit. Keep these field names exactly as written.
      this.addRule(_date_unit_choice_unit, newRule("_date_unit_choice_unit.Rule1_",(LyFieldInfo)getInfo("date_units"),-1,LyRule.Operation.SET_VALUE,true,null,null,null,null,LyTag.Model.FULL));
      setParent(getInfo("_date_unit_choice_unit.Rule1_"),getInfo("date_unit_choice_unit"));
      LyChoiceOption _date_unit_choice_units = ((LyChoiceOption)getInfo("date_unit_choice_units"));
      setParent(_date_unit_choice_units, getInfo("_date_unit_choice.ChoiceOptionGroup1_",false));
      // A second rule on the same option follows. Its name ends in Rule2_, so rule names on one
      // option must stay distinct.
      this.addRule(_date_unit_choice_units, newRule("_date_unit_choice_units.Rule1_",(LyFieldInfo)getInfo("date_units"),-1,LyRule.Operation.SET_EDITABLE,true,null,null,null,null,LyTag.Model.FULL));
      setParent(getInfo("_date_unit_choice_units.Rule1_"),getInfo("date_unit_choice_units"));
      this.addRule(_date_unit_choice_units, newRule("_date_unit_choice_units.Rule2_",(LyFieldInfo)getInfo("date_unit"),-1,LyRule.Operation.SET_VALUE,true,null,null,null,null,LyTag.Model.FULL));
      setParent(getInfo("_date_unit_choice_units.Rule2_"),getInfo("date_unit_choice_units"));
      LyChoiceOption _filtre_type_and = ((LyChoiceOption)getInfo("filtre_type.and"));
      setParent(_filtre_type_and, getInfo("_filtre_type.ChoiceOptionGroup1_",false));
      LyChoiceOption _filtre_type_or = ((LyChoiceOption)getInfo("filtre_type.or"));
      setParent(_filtre_type_or, getInfo("_filtre_type.ChoiceOptionGroup1_",false));
      LyChoiceOption _option_default_no = ((LyChoiceOption)getInfo("option_default.no"));
      setParent(_option_default_no, getInfo("_option_default.ChoiceOptionGroup1_",false));
      LyChoiceOption _option_default_yes = ((LyChoiceOption)getInfo("option_default.yes"));
      setParent(_option_default_yes, getInfo("_option_default.ChoiceOptionGroup1_",false));
      LyChoiceOption _option_unknown_no = ((LyChoiceOption)getInfo("option_unknown.no"));
      setParent(_option_unknown_no, getInfo("_option_unknown.ChoiceOptionGroup1_",false));
      LyChoiceOption _option_unknown_yes = ((LyChoiceOption)getInfo("option_unknown.yes"));
      setParent(_option_unknown_yes, getInfo("_option_unknown.ChoiceOptionGroup1_",false));
      LyChoiceOption _option_disable_no = ((LyChoiceOption)getInfo("option_disable.no"));
      setParent(_option_disable_no, getInfo("_option_disable.ChoiceOptionGroup1_",false));
      LyChoiceOption _option_disable_yes = ((LyChoiceOption)getInfo("option_disable.yes"));
      setParent(_option_disable_yes, getInfo("_option_disable.ChoiceOptionGroup1_",false));
      LyChoiceOption _option_table_no = ((LyChoiceOption)getInfo("option_table.no"));
      setParent(_option_table_no, getInfo("_option_table.ChoiceOptionGroup1_",false));
      LyChoiceOption _option_table_yes = ((LyChoiceOption)getInfo("option_table.yes"));
      setParent(_option_table_yes, getInfo("_option_table.ChoiceOptionGroup1_",false));
      LyChoiceOption _option_rule_no = ((LyChoiceOption)getInfo("option_rule.no"));
      setParent(_option_rule_no, getInfo("_option_rule.ChoiceOptionGroup1_",false));
      LyChoiceOption _option_rule_yes = ((LyChoiceOption)getInfo("option_rule.yes"));
      setParent(_option_rule_yes, getInfo("_option_rule.ChoiceOptionGroup1_",false));
      LyChoiceOption _parameter_boolean_false = ((LyChoiceOption)getInfo("parameter_boolean.false"));
      setParent(_parameter_boolean_false, getInfo("_parameter_boolean.ChoiceOptionGroup1_",false));
      LyChoiceOption _parameter_boolean_true = ((LyChoiceOption)getInfo("parameter_boolean.true"));
      setParent(_parameter_boolean_true, getInfo("_parameter_boolean.ChoiceOptionGroup1_",false));
      LyChoiceOption _parameter_decl_type_amark = ((LyChoiceOption)getInfo("parameter_decl_type.amark"));
      setParent(_parameter_decl_type_amark, getInfo("_parameter_decl_type.ChoiceOptionGroup1_",false));
      LyChoiceOption _parameter_decl_type_fmark = ((LyChoiceOption)getInfo("parameter_decl_type.fmark"));
      setParent(_parameter_decl_type_fmark, getInfo("_parameter_decl_type.ChoiceOptionGroup1_",false));
      LyChoiceOption _parameter_decl_type_filter = ((LyChoiceOption)getInfo("parameter_decl_type.filter"));
      setParent(_parameter_decl_type_filter, getInfo("_parameter_decl_type.ChoiceOptionGroup1_",false));
      LyChoiceOption _parameter_decl_type_sort = ((LyChoiceOption)getInfo("parameter_decl_type.sort"));
      setParent(_parameter_decl_type_sort, getInfo("_parameter_decl_type.ChoiceOptionGroup1_",false));
      LyChoiceOption _parameter_decl_type_class = ((LyChoiceOption)getInfo("parameter_decl_type.class"));
      setParent(_parameter_decl_type_class, getInfo("_parameter_decl_type.ChoiceOptionGroup1_",false));
      LyChoiceOption _parameter_decl_type_field = ((LyChoiceOption)getInfo("parameter_decl_type.field"));
      setParent(_parameter_decl_type_field, getInfo("_parameter_decl_type.ChoiceOptionGroup1_",false));
      LyChoiceOption _parameter_decl_type_action = ((LyChoiceOption)getInfo("parameter_decl_type.action"));
      setParent(_parameter_decl_type_action, getInfo("_parameter_decl_type.ChoiceOptionGroup1_",false));
      // This call must stay last so the next batch runs only after every option here has its
      // parent and rules.
      completeChoiceOptions11();
    }
}
