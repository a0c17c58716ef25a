package eu.w4.ac.eclipse.studio;

import leon.info.LyChoiceOption;
import leon.info.LyFieldInfo;
import leon.info.LyMetaModel;
import leon.info.LyRule;
import leon.info.LyTag;

/**
 * Choice-option setup: links choice options to their groups and attaches
 * rules to them, then hands over to the next setup step.
 */
public class Studio extends LyMetaModel {

    /**
     * Links each choice option to its group and attaches that option's rules, then calls
     * completeChoiceOptions6 last, so everything set here exists before the next step runs. Every
     * cast fails with a ClassCastException if an id names an info of another type.
     */
    protected void completeChoiceOptions5() {
		// Each chart flag has a false and a true option under one shared group per property. These
		// options carry no rules.
		LyChoiceOption chartinfo_pieby_false = (LyChoiceOption) getInfo("chartinfo_pieby_false");
		setParent(chartinfo_pieby_false, getInfo("_chartinfo_pieby.ChoiceOptionGroup1_", false));

		LyChoiceOption chartinfo_pieby_true = (LyChoiceOption) getInfo("chartinfo_pieby_true");
		setParent(chartinfo_pieby_true, getInfo("_chartinfo_pieby.ChoiceOptionGroup1_", false));

		LyChoiceOption chartinfo_xverticallabels_false = (LyChoiceOption) getInfo("chartinfo_xverticallabels_false");
		setParent(chartinfo_xverticallabels_false, getInfo("_chartinfo_xverticallabels.ChoiceOptionGroup1_", false));

		LyChoiceOption chartinfo_xverticallabels_true = (LyChoiceOption) getInfo("chartinfo_xverticallabels_true");
		setParent(chartinfo_xverticallabels_true, getInfo("_chartinfo_xverticallabels.ChoiceOptionGroup1_", false));

		LyChoiceOption chartinfo_xgrid_false = (LyChoiceOption) getInfo("chartinfo_xgrid_false");
		setParent(chartinfo_xgrid_false, getInfo("_chartinfo_xgrid.ChoiceOptionGroup1_", false));

		LyChoiceOption chartinfo_xgrid_true = (LyChoiceOption) getInfo("chartinfo_xgrid_true");
		setParent(chartinfo_xgrid_true, getInfo("_chartinfo_xgrid.ChoiceOptionGroup1_", false));

		LyChoiceOption chartinfo_ygrid_false = (LyChoiceOption) getInfo("chartinfo_ygrid_false");
		setParent(chartinfo_ygrid_false, getInfo("_chartinfo_ygrid.ChoiceOptionGroup1_", false));

		LyChoiceOption chartinfo_ygrid_true = (LyChoiceOption) getInfo("chartinfo_ygrid_true");
		setParent(chartinfo_ygrid_true, getInfo("_chartinfo_ygrid.ChoiceOptionGroup1_", false));

		LyChoiceOption chartinfo_d3effect_false = (LyChoiceOption) getInfo("chartinfo_d3effect_false");
		setParent(chartinfo_d3effect_false, getInfo("_chartinfo_d3effect.ChoiceOptionGroup1_", false));

		LyChoiceOption chartinfo_d3effect_true = (LyChoiceOption) getInfo("chartinfo_d3effect_true");
		setParent(chartinfo_d3effect_true, getInfo("_chartinfo_d3effect.ChoiceOptionGroup1_", false));

		LyChoiceOption chartinfo_showlegend_false = (LyChoiceOption) getInfo("chartinfo_showlegend_false");
		setParent(chartinfo_showlegend_false, getInfo("_chartinfo_showlegend.ChoiceOptionGroup1_", false));

		LyChoiceOption chartinfo_showlegend_true = (LyChoiceOption) getInfo("chartinfo_showlegend_true");
		setParent(chartinfo_showlegend_true, getInfo("_chartinfo_showlegend.ChoiceOptionGroup1_", false));

		LyChoiceOption chartinfo_showtips_false = (LyChoiceOption) getInfo("chartinfo_showtips_false");
		setParent(chartinfo_showtips_false, getInfo("_chartinfo_showtips.ChoiceOptionGroup1_", false));

		LyChoiceOption chartinfo_showtips_true = (LyChoiceOption) getInfo("chartinfo_showtips_true");
		setParent(chartinfo_showtips_true, getInfo("_chartinfo_showtips.ChoiceOptionGroup1_", false));

		LyChoiceOption chartinfo_ratios_false = (LyChoiceOption) getInfo("chartinfo_ratios_false");
		setParent(chartinfo_ratios_false, getInfo("_chartinfo_ratios.ChoiceOptionGroup1_", false));

		LyChoiceOption chartinfo_ratios_true = (LyChoiceOption) getInfo("chartinfo_ratios_true");
		setParent(chartinfo_ratios_true, getInfo("_chartinfo_ratios.ChoiceOptionGroup1_", false));

		// All four binding options add the same SET_EDITABLE true rule on classinfo_binding, so
		// the field becomes editable whichever one is chosen. Each copy still needs its own rule
		// id.
		LyChoiceOption classinfo_binding_classbind = (LyChoiceOption) getInfo("classinfo_binding_classbind");
		setParent(classinfo_binding_classbind, getInfo("_classinfo_binding_choice.ChoiceOptionGroup1_", false));

		// The id given to newRule must match the string looked up on the next line. If they
		// differ, setParent attaches something other than this rule.
		addRule(classinfo_binding_classbind, newRule("_classinfo_binding_classbind.Rule1_", (LyFieldInfo) getInfo("classinfo_binding"), -1, LyRule.Operation.SET_EDITABLE, true, null, null, null, null, LyTag.Model.FULL));
		setParent(getInfo("_classinfo_binding_classbind.Rule1_"), getInfo("classinfo_binding_classbind"));

		LyChoiceOption classinfo_binding_infobind = (LyChoiceOption) getInfo("classinfo_binding_infobind");
		setParent(classinfo_binding_infobind, getInfo("_classinfo_binding_choice.ChoiceOptionGroup1_", false));

		addRule(classinfo_binding_infobind, newRule("_classinfo_binding_infobind.Rule1_", (LyFieldInfo) getInfo("classinfo_binding"), -1, LyRule.Operation.SET_EDITABLE, true, null, null, null, null, LyTag.Model.FULL));
		setParent(getInfo("_classinfo_binding_infobind.Rule1_"), getInfo("classinfo_binding_infobind"));

		LyChoiceOption classinfo_binding_unionbind = (LyChoiceOption) getInfo("classinfo_binding_unionbind");
		setParent(classinfo_binding_unionbind, getInfo("_classinfo_binding_choice.ChoiceOptionGroup1_", false));

		addRule(classinfo_binding_unionbind, newRule("_classinfo_binding_unionbind.Rule1_", (LyFieldInfo) getInfo("classinfo_binding"), -1, LyRule.Operation.SET_EDITABLE, true, null, null, null, null, LyTag.Model.FULL));
		setParent(getInfo("_classinfo_binding_unionbind.Rule1_"), getInfo("classinfo_binding_unionbind"));

		LyChoiceOption classinfo_binding_ldapbind = (LyChoiceOption) getInfo("classinfo_binding_ldapbind");
		setParent(classinfo_binding_ldapbind, getInfo("_classinfo_binding_choice.ChoiceOptionGroup1_", false));

		addRule(classinfo_binding_ldapbind, newRule("_classinfo_binding_ldapbind.Rule1_", (LyFieldInfo) getInfo("classinfo_binding"), -1, LyRule.Operation.SET_EDITABLE, true, null, null, null, null, LyTag.Model.FULL));
		setParent(getInfo("_classinfo_binding_ldapbind.Rule1_"), getInfo("classinfo_binding_ldapbind"));

		LyChoiceOption classinfo_cache_full = (LyChoiceOption) getInfo("classinfo_cache_full");
		setParent(classinfo_cache_full, getInfo("_classinfo_cache_type.ChoiceOptionGroup1_", false));

		// The full, auto and no cache options each clear classinfo_cache_class and
		// classinfo_cache_userdata, and do nothing else.
		addRule(classinfo_cache_full, newRule("_classinfo_cache_full.Rule1_", (LyFieldInfo) getInfo("classinfo_cache_class"), -1, LyRule.Operation.CLEAR, true, null, null, null, null, LyTag.Model.FULL));
		setParent(getInfo("_classinfo_cache_full.Rule1_"), getInfo("classinfo_cache_full"));

		addRule(classinfo_cache_full, newRule("_classinfo_cache_full.Rule2_", (LyFieldInfo) getInfo("classinfo_cache_userdata"), -1, LyRule.Operation.CLEAR, true, null, null, null, null, LyTag.Model.FULL));
		setParent(getInfo("_classinfo_cache_full.Rule2_"), getInfo("classinfo_cache_full"));

		LyChoiceOption classinfo_cache_auto = (LyChoiceOption) getInfo("classinfo_cache_auto");
		setParent(classinfo_cache_auto, getInfo("_classinfo_cache_type.ChoiceOptionGroup1_", false));

		addRule(classinfo_cache_auto, newRule("_classinfo_cache_auto.Rule1_", (LyFieldInfo) getInfo("classinfo_cache_class"), -1, LyRule.Operation.CLEAR, true, null, null, null, null, LyTag.Model.FULL));
		setParent(getInfo("_classinfo_cache_auto.Rule1_"), getInfo("classinfo_cache_auto"));

		addRule(classinfo_cache_auto, newRule("_classinfo_cache_auto.Rule2_", (LyFieldInfo) getInfo("classinfo_cache_userdata"), -1, LyRule.Operation.CLEAR, true, null, null, null, null, LyTag.Model.FULL));
		setParent(getInfo("_classinfo_cache_auto.Rule2_"), getInfo("classinfo_cache_auto"));

		LyChoiceOption classinfo_cache_no = (LyChoiceOption) getInfo("classinfo_cache_no");
		setParent(classinfo_cache_no, getInfo("_classinfo_cache_type.ChoiceOptionGroup1_", false));

		addRule(classinfo_cache_no, newRule("_classinfo_cache_no.Rule1_", (LyFieldInfo) getInfo("classinfo_cache_class"), -1, LyRule.Operation.CLEAR, true, null, null, null, null, LyTag.Model.FULL));
		setParent(getInfo("_classinfo_cache_no.Rule1_"), getInfo("classinfo_cache_no"));

		addRule(classinfo_cache_no, newRule("_classinfo_cache_no.Rule2_", (LyFieldInfo) getInfo("classinfo_cache_userdata"), -1, LyRule.Operation.CLEAR, true, null, null, null, null, LyTag.Model.FULL));
		setParent(getInfo("_classinfo_cache_no.Rule2_"), getInfo("classinfo_cache_no"));

		LyChoiceOption classinfo_cache_custom = (LyChoiceOption) getInfo("classinfo_cache_custom");
		setParent(classinfo_cache_custom, getInfo("_classinfo_cache_type.ChoiceOptionGroup1_", false));

		addRule(classinfo_cache_custom, newRule("_classinfo_cache_custom.Rule1_", (LyFieldInfo) getInfo("classinfo_cache_class"), -1, LyRule.Operation.CLEAR, true, null, null, null, null, LyTag.Model.FULL));
		setParent(getInfo("_classinfo_cache_custom.Rule1_"), getInfo("classinfo_cache_custom"));

		addRule(classinfo_cache_custom, newRule("_classinfo_cache_custom.Rule2_", (LyFieldInfo) getInfo("classinfo_cache_userdata"), -1, LyRule.Operation.CLEAR, true, null, null, null, null, LyTag.Model.FULL));
		setParent(getInfo("_classinfo_cache_custom.Rule2_"), getInfo("classinfo_cache_custom"));

		// Custom first clears both fields like the other cache options (Rule1, Rule2), then
		// enables them (Rule3, Rule4) and makes them editable (Rule5, Rule6). Rule numbers must
		// stay unique per option.
		addRule(classinfo_cache_custom, newRule("_classinfo_cache_custom.Rule3_", (LyFieldInfo) getInfo("classinfo_cache_class"), -1, LyRule.Operation.SET_ENABLED, true, null, null, null, null, LyTag.Model.FULL));
		setParent(getInfo("_classinfo_cache_custom.Rule3_"), getInfo("classinfo_cache_custom"));

		addRule(classinfo_cache_custom, newRule("_classinfo_cache_custom.Rule4_", (LyFieldInfo) getInfo("classinfo_cache_userdata"), -1, LyRule.Operation.SET_ENABLED, true, null, null, null, null, LyTag.Model.FULL));
		setParent(getInfo("_classinfo_cache_custom.Rule4_"), getInfo("classinfo_cache_custom"));

		addRule(classinfo_cache_custom, newRule("_classinfo_cache_custom.Rule5_", (LyFieldInfo) getInfo("classinfo_cache_class"), -1, LyRule.Operation.SET_EDITABLE, true, null, null, null, null, LyTag.Model.FULL));
		setParent(getInfo("_classinfo_cache_custom.Rule5_"), getInfo("classinfo_cache_custom"));

		addRule(classinfo_cache_custom, newRule("_classinfo_cache_custom.Rule6_", (LyFieldInfo) getInfo("classinfo_cache_userdata"), -1, LyRule.Operation.SET_EDITABLE, true, null, null, null, null, LyTag.Model.FULL));
		setParent(getInfo("_classinfo_cache_custom.Rule6_"), getInfo("classinfo_cache_custom"));

		// These ids use a dot (classinfo_marks.local), not the underscore of the Java variable.
		// The rule ids below keep the dot too, so the strings must be copied exactly.
		LyChoiceOption classinfo_marks_local = (LyChoiceOption) getInfo("classinfo_marks.local");
		setParent(classinfo_marks_local, getInfo("_classinfo_marks_generic.ChoiceOptionGroup1_", false));

		// The value classinfo_cache_full is the id of the cache option linked to
		// _classinfo_cache_type.ChoiceOptionGroup1_ above. Renaming that option means changing
		// this string as well.
		addRule(classinfo_marks_local, newRule("_classinfo_marks.local.Rule1_", (LyFieldInfo) getInfo("classinfo_cache_type"), -1, LyRule.Operation.SET_VALUE, true, "classinfo_cache_full", null, null, null, LyTag.Model.FULL));
		setParent(getInfo("_classinfo_marks.local.Rule1_"), getInfo("classinfo_marks.local"));

		// Unlike the other SET_EDITABLE rules here, this one passes false. Together with Rule1,
		// choosing local sets classinfo_cache_type to full and passes false for its editable
		// state.
		addRule(classinfo_marks_local, newRule("_classinfo_marks.local.Rule2_", (LyFieldInfo) getInfo("classinfo_cache_type"), -1, LyRule.Operation.SET_EDITABLE, false, null, null, null, null, LyTag.Model.FULL));
		setParent(getInfo("_classinfo_marks.local.Rule2_"), getInfo("classinfo_marks.local"));

		// The load option attaches no rules, so choosing it runs none of the rules that local
		// adds.
		LyChoiceOption classinfo_marks_load = (LyChoiceOption) getInfo("classinfo_marks.load");
		setParent(classinfo_marks_load, getInfo("_classinfo_marks_generic.ChoiceOptionGroup1_", false));

		// The abstract options carry no rules, and neither does virtual.no.
		LyChoiceOption classinfo_abstract_no = (LyChoiceOption) getInfo("classinfo_abstract.no");
		setParent(classinfo_abstract_no, getInfo("_classinfo_abstract.ChoiceOptionGroup1_", false));

		LyChoiceOption classinfo_abstract_yes = (LyChoiceOption) getInfo("classinfo_abstract.yes");
		setParent(classinfo_abstract_yes, getInfo("_classinfo_abstract.ChoiceOptionGroup1_", false));

		LyChoiceOption classinfo_virtual_no = (LyChoiceOption) getInfo("classinfo_virtual.no");
		setParent(classinfo_virtual_no, getInfo("_classinfo_virtual.ChoiceOptionGroup1_", false));

		LyChoiceOption classinfo_virtual_yes = (LyChoiceOption) getInfo("classinfo_virtual.yes");
		setParent(classinfo_virtual_yes, getInfo("_classinfo_virtual.ChoiceOptionGroup1_", false));

		// Only virtual.yes has a rule: SET_OPTIONAL on classinfo_extends, with the flag false.
		addRule(classinfo_virtual_yes, newRule("_classinfo_virtual.yes.Rule1_", (LyFieldInfo) getInfo("classinfo_extends"), -1, LyRule.Operation.SET_OPTIONAL, false, null, null, null, null, LyTag.Model.FULL));
		setParent(getInfo("_classinfo_virtual.yes.Rule1_"), getInfo("classinfo_virtual.yes"));

		// Same pattern as the class binding options: the option is linked to its group, then a
		// SET_EDITABLE true rule on fieldinfo_binding is attached and parented to it.
		LyChoiceOption fieldinfo_binding_fieldbind = (LyChoiceOption) getInfo("fieldinfo_binding_fieldbind");
		setParent(fieldinfo_binding_fieldbind, getInfo("_fieldinfo_binding_choice.ChoiceOptionGroup1_", false));

		addRule(fieldinfo_binding_fieldbind, newRule("_fieldinfo_binding_fieldbind.Rule1_", (LyFieldInfo) getInfo("fieldinfo_binding"), -1, LyRule.Operation.SET_EDITABLE, true, null, null, null, null, LyTag.Model.FULL));
		setParent(getInfo("_fieldinfo_binding_fieldbind.Rule1_"), getInfo("fieldinfo_binding_fieldbind"));

		completeChoiceOptions6();
	}

}
