package eu.w4.ac.eclipse.studio;

import leon.info.LyChoiceOption;
import leon.info.LyFieldInfo;
import leon.info.LyMetaModel;
import leon.info.LyRule;
import leon.info.LyTag;

/**
 * Every info is resolved by its string key through getInfo, so each key used here must match the
 * model's name exactly, spelling included.
 */
public class Studio extends LyMetaModel {
    /*
     * Links the action, compound, tab action and chart choice options to their
     * groups, adds the rules that act on the related fields, then continues
     * with completeChoiceOptions5().
     */
	protected void completeChoiceOptions4() {
		// The cast throws ClassCastException if a key resolves to another kind of info, so each
		// option key must name a choice option. Rule targets are cast to LyFieldInfo the same way.
		final LyChoiceOption _action_map = (LyChoiceOption) getInfo("action_map");
		setParent(_action_map, getInfo("_action_type.ChoiceOptionGroup1_", false));
		addRule(
			_action_map,
			newRule(
				"_action_map.Rule1_",
				(LyFieldInfo) getInfo("action_template"),
				-1,
				LyRule.Operation.SET_EDITABLE,
				false,
				null,
				null,
				null,
				null,
				LyTag.Model.FULL));
		// The rule is fetched back by the same string given to newRule just above. Renaming one
		// without the other breaks the link. The same pattern repeats for every rule below.
		setParent(getInfo("_action_map.Rule1_"), getInfo("action_map"));
		// The value literal has a doubled backslash, so the stored string is action_cls followed
		// by one backslash and then _map.
		addRule(
			_action_map,
			newRule(
				"_action_map.Rule2_",
				(LyFieldInfo) getInfo("action_template"),
				-1,
				LyRule.Operation.SET_VALUE,
				true,
				"action_cls\\_map",
				null,
				null,
				null,
				LyTag.Model.FULL));
		setParent(getInfo("_action_map.Rule2_"), getInfo("action_map"));
		final LyChoiceOption _action_component = (LyChoiceOption) getInfo("action_component");
		setParent(_action_component, getInfo("_action_type.ChoiceOptionGroup1_", false));
		// action_map and action_component both act on action_template. action_map applies
		// SET_EDITABLE (flag false) and SET_VALUE, while action_component clears it.
		addRule(
			_action_component,
			newRule(
				"_action_component.Rule1_",
				(LyFieldInfo) getInfo("action_template"),
				-1,
				LyRule.Operation.CLEAR,
				true,
				null,
				null,
				null,
				null,
				LyTag.Model.FULL));
		setParent(getInfo("_action_component.Rule1_"), getInfo("action_component"));
		final LyChoiceOption _action_type_generic = (LyChoiceOption) getInfo("action_type.generic");
		// These action_type options go into the _action_default_action_type group, not into
		// _action_type.ChoiceOptionGroup1_, which holds action_map and action_component. Both
		// generic and specific reset action_default with the same rule.
		setParent(_action_type_generic, getInfo("_action_default_action_type.ChoiceOptionGroup1_", false));
		addRule(
			_action_type_generic,
			newRule(
				"_action_type.generic.Rule1_",
				(LyFieldInfo) getInfo("action_default"),
				-1,
				LyRule.Operation.RESET,
				true,
				null,
				null,
				null,
				null,
				LyTag.Model.FULL));
		setParent(getInfo("_action_type.generic.Rule1_"), getInfo("action_type.generic"));
		final LyChoiceOption _action_type_specific = (LyChoiceOption) getInfo("action_type.specific");
		setParent(_action_type_specific, getInfo("_action_default_action_type.ChoiceOptionGroup1_", false));
		addRule(
			_action_type_specific,
			newRule(
				"_action_type.specific.Rule1_",
				(LyFieldInfo) getInfo("action_default"),
				-1,
				LyRule.Operation.RESET,
				true,
				null,
				null,
				null,
				null,
				LyTag.Model.FULL));
		setParent(getInfo("_action_type.specific.Rule1_"), getInfo("action_type.specific"));
		// From here on, options are only placed in their groups; no rules are attached to them.
		final LyChoiceOption _action_is_ref_no = (LyChoiceOption) getInfo("action_is_ref.no");
		setParent(_action_is_ref_no, getInfo("_action_is_ref.ChoiceOptionGroup1_", false));
		final LyChoiceOption _action_is_ref_yes = (LyChoiceOption) getInfo("action_is_ref.yes");
		setParent(_action_is_ref_yes, getInfo("_action_is_ref.ChoiceOptionGroup1_", false));
		final LyChoiceOption _compound_context_first = (LyChoiceOption) getInfo("compound_context.first");
		setParent(_compound_context_first, getInfo("_compound_context.ChoiceOptionGroup1_", false));
		final LyChoiceOption _compound_context_second = (LyChoiceOption) getInfo("compound_context.second");
		setParent(_compound_context_second, getInfo("_compound_context.ChoiceOptionGroup1_", false));
		final LyChoiceOption _compound_context_none = (LyChoiceOption) getInfo("compound_context.none");
		setParent(_compound_context_none, getInfo("_compound_context.ChoiceOptionGroup1_", false));
		final LyChoiceOption _compound_style_horizontal = (LyChoiceOption) getInfo("compound_style.horizontal");
		setParent(_compound_style_horizontal, getInfo("_compound_style.ChoiceOptionGroup1_", false));
		// Horizontal and vertical drive the same field, compound_sizes_h_v, with identical rules.
		// Changing one of them alone makes the two styles behave differently.
		addRule(
			_compound_style_horizontal,
			newRule(
				"_compound_style.horizontal.Rule1_",
				(LyFieldInfo) getInfo("compound_sizes_h_v"),
				-1,
				LyRule.Operation.SET_VISIBLE,
				true,
				null,
				null,
				null,
				null,
				LyTag.Model.FULL));
		setParent(getInfo("_compound_style.horizontal.Rule1_"), getInfo("compound_style.horizontal"));
		final LyChoiceOption _compound_style_vertical = (LyChoiceOption) getInfo("compound_style.vertical");
		setParent(_compound_style_vertical, getInfo("_compound_style.ChoiceOptionGroup1_", false));
		addRule(
			_compound_style_vertical,
			newRule(
				"_compound_style.vertical.Rule1_",
				(LyFieldInfo) getInfo("compound_sizes_h_v"),
				-1,
				LyRule.Operation.SET_VISIBLE,
				true,
				null,
				null,
				null,
				null,
				LyTag.Model.FULL));
		setParent(getInfo("_compound_style.vertical.Rule1_"), getInfo("compound_style.vertical"));
		final LyChoiceOption _compound_style_grid = (LyChoiceOption) getInfo("compound_style.grid");
		setParent(_compound_style_grid, getInfo("_compound_style.ChoiceOptionGroup1_", false));
		// Grid gets three rules. It applies SET_VISIBLE and CLEAR (flag false) to
		// compound_sizes_g, and CLEAR (flag true) to compound_sizes_h_v, the field the horizontal
		// and vertical options make visible.
		addRule(
			_compound_style_grid,
			newRule(
				"_compound_style.grid.Rule1_",
				(LyFieldInfo) getInfo("compound_sizes_g"),
				-1,
				LyRule.Operation.SET_VISIBLE,
				true,
				null,
				null,
				null,
				null,
				LyTag.Model.FULL));
		setParent(getInfo("_compound_style.grid.Rule1_"), getInfo("compound_style.grid"));
		addRule(
			_compound_style_grid,
			newRule(
				"_compound_style.grid.Rule2_",
				(LyFieldInfo) getInfo("compound_sizes_g"),
				-1,
				LyRule.Operation.CLEAR,
				false,
				null,
				null,
				null,
				null,
				LyTag.Model.FULL));
		setParent(getInfo("_compound_style.grid.Rule2_"), getInfo("compound_style.grid"));
		addRule(
			_compound_style_grid,
			newRule(
				"_compound_style.grid.Rule3_",
				(LyFieldInfo) getInfo("compound_sizes_h_v"),
				-1,
				LyRule.Operation.CLEAR,
				true,
				null,
				null,
				null,
				null,
				LyTag.Model.FULL));
		setParent(getInfo("_compound_style.grid.Rule3_"), getInfo("compound_style.grid"));
		// These keys use the coumpound_ prefix as written, so they match none of the compound_*
		// names above.
		final LyChoiceOption _coumpound_clientContext_first = (LyChoiceOption) getInfo("coumpound_clientContext.first");
		setParent(_coumpound_clientContext_first, getInfo("_coumpound_clientContext.ChoiceOptionGroup1_", false));
		final LyChoiceOption _coumpound_clientContext_second = (LyChoiceOption) getInfo("coumpound_clientContext.second");
		setParent(_coumpound_clientContext_second, getInfo("_coumpound_clientContext.ChoiceOptionGroup1_", false));
		final LyChoiceOption _coumpound_clientContext_both = (LyChoiceOption) getInfo("coumpound_clientContext.both");
		setParent(_coumpound_clientContext_both, getInfo("_coumpound_clientContext.ChoiceOptionGroup1_", false));
		final LyChoiceOption _coumpound_clientContext_none = (LyChoiceOption) getInfo("coumpound_clientContext.none");
		setParent(_coumpound_clientContext_none, getInfo("_coumpound_clientContext.ChoiceOptionGroup1_", false));
		final LyChoiceOption _tabaction_type_tabs = (LyChoiceOption) getInfo("tabaction_type.tabs");
		setParent(_tabaction_type_tabs, getInfo("_tabaction_type.ChoiceOptionGroup1_", false));
		final LyChoiceOption _tabaction_type_wizard = (LyChoiceOption) getInfo("tabaction_type.wizard");
		setParent(_tabaction_type_wizard, getInfo("_tabaction_type.ChoiceOptionGroup1_", false));
		// Chart option keys join field and value with underscores rather than a dot. Each option
		// name therefore differs from its group name by more than a suffix.
		final LyChoiceOption _chartinfo_typevary_number = (LyChoiceOption) getInfo("chartinfo_typevary_number");
		setParent(_chartinfo_typevary_number, getInfo("_chartinfo_typevary.ChoiceOptionGroup1_", false));
		final LyChoiceOption _chartinfo_typevary_text = (LyChoiceOption) getInfo("chartinfo_typevary_text");
		setParent(_chartinfo_typevary_text, getInfo("_chartinfo_typevary.ChoiceOptionGroup1_", false));
		final LyChoiceOption _chartinfo_typevary_date = (LyChoiceOption) getInfo("chartinfo_typevary_date");
		setParent(_chartinfo_typevary_date, getInfo("_chartinfo_typevary.ChoiceOptionGroup1_", false));
		final LyChoiceOption _chartinfo_typevarx_number = (LyChoiceOption) getInfo("chartinfo_typevarx_number");
		setParent(_chartinfo_typevarx_number, getInfo("_chartinfo_typevarx.ChoiceOptionGroup1_", false));
		final LyChoiceOption _chartinfo_typevarx_text = (LyChoiceOption) getInfo("chartinfo_typevarx_text");
		setParent(_chartinfo_typevarx_text, getInfo("_chartinfo_typevarx.ChoiceOptionGroup1_", false));
		final LyChoiceOption _chartinfo_typevarx_date = (LyChoiceOption) getInfo("chartinfo_typevarx_date");
		setParent(_chartinfo_typevarx_date, getInfo("_chartinfo_typevarx.ChoiceOptionGroup1_", false));
		final LyChoiceOption _chartinfo_graphtype_stackbar = (LyChoiceOption) getInfo("chartinfo_graphtype_stackbar");
		setParent(_chartinfo_graphtype_stackbar, getInfo("_chartinfo_graphtype.ChoiceOptionGroup1_", false));
		final LyChoiceOption _chartinfo_graphtype_bar = (LyChoiceOption) getInfo("chartinfo_graphtype_bar");
		setParent(_chartinfo_graphtype_bar, getInfo("_chartinfo_graphtype.ChoiceOptionGroup1_", false));
		final LyChoiceOption _chartinfo_graphtype_pie = (LyChoiceOption) getInfo("chartinfo_graphtype_pie");
		setParent(_chartinfo_graphtype_pie, getInfo("_chartinfo_graphtype.ChoiceOptionGroup1_", false));
		final LyChoiceOption _chartinfo_graphtype_scatterplot = (LyChoiceOption) getInfo("chartinfo_graphtype_scatterplot");
		setParent(_chartinfo_graphtype_scatterplot, getInfo("_chartinfo_graphtype.ChoiceOptionGroup1_", false));
		final LyChoiceOption _chartinfo_graphtype_plot = (LyChoiceOption) getInfo("chartinfo_graphtype_plot");
		setParent(_chartinfo_graphtype_plot, getInfo("_chartinfo_graphtype.ChoiceOptionGroup1_", false));
		final LyChoiceOption _chartinfo_graphtype_stackarea = (LyChoiceOption) getInfo("chartinfo_graphtype_stackarea");
		setParent(_chartinfo_graphtype_stackarea, getInfo("_chartinfo_graphtype.ChoiceOptionGroup1_", false));
		final LyChoiceOption _chartinfo_xval_real = (LyChoiceOption) getInfo("chartinfo_xval_real");
		setParent(_chartinfo_xval_real, getInfo("_chartinfo_xval.ChoiceOptionGroup1_", false));
		final LyChoiceOption _chartinfo_xval_interval = (LyChoiceOption) getInfo("chartinfo_xval_interval");
		setParent(_chartinfo_xval_interval, getInfo("_chartinfo_xval.ChoiceOptionGroup1_", false));
		final LyChoiceOption _chartinfo_xval_sum_real = (LyChoiceOption) getInfo("chartinfo_xval_sum_real");
		setParent(_chartinfo_xval_sum_real, getInfo("_chartinfo_xval.ChoiceOptionGroup1_", false));
		final LyChoiceOption _chartinfo_xval_count_interval = (LyChoiceOption) getInfo("chartinfo_xval_count_interval");
		setParent(_chartinfo_xval_count_interval, getInfo("_chartinfo_xval.ChoiceOptionGroup1_", false));
		final LyChoiceOption _chartinfo_xval_count_real = (LyChoiceOption) getInfo("chartinfo_xval_count_real");
		setParent(_chartinfo_xval_count_real, getInfo("_chartinfo_xval.ChoiceOptionGroup1_", false));
		final LyChoiceOption _chartinfo_yval_real = (LyChoiceOption) getInfo("chartinfo_yval_real");
		setParent(_chartinfo_yval_real, getInfo("_chartinfo_yval.ChoiceOptionGroup1_", false));
		final LyChoiceOption _chartinfo_yval_interval = (LyChoiceOption) getInfo("chartinfo_yval_interval");
		setParent(_chartinfo_yval_interval, getInfo("_chartinfo_yval.ChoiceOptionGroup1_", false));
		final LyChoiceOption _chartinfo_yval_sum_real = (LyChoiceOption) getInfo("chartinfo_yval_sum_real");
		setParent(_chartinfo_yval_sum_real, getInfo("_chartinfo_yval.ChoiceOptionGroup1_", false));
		final LyChoiceOption _chartinfo_yval_count_interval = (LyChoiceOption) getInfo("chartinfo_yval_count_interval");
		setParent(_chartinfo_yval_count_interval, getInfo("_chartinfo_yval.ChoiceOptionGroup1_", false));
		final LyChoiceOption _chartinfo_yval_count_real = (LyChoiceOption) getInfo("chartinfo_yval_count_real");
		setParent(_chartinfo_yval_count_real, getInfo("_chartinfo_yval.ChoiceOptionGroup1_", false));
		// Runs last, after every option in this method has its group and its rules.
		completeChoiceOptions5();
	}
}
