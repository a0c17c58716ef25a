package eu.w4.ac.eclipse.studio;
import leon.info.LyChoiceOption;
import leon.info.LyFieldInfo;
import leon.info.LyMetaModel;
import leon.info.LyRule;
import leon.info.LyTag;

/**
 * Metamodel whose completeChoiceOptions methods form a chain: each finishes by calling the next,
 * so the order of the calls fixes the order in which options are wired.
 */
public class Studio extends LyMetaModel{

	
	/**
	 * Links each choice option in this part of the model to its option group and attaches the
	 * rules that belong to some options. It then hands over to completeChoiceOptions12, so the
	 * options set up there are wired only after all of these.
	 */
	protected void completeChoiceOptions11(){
		// Option lookups use the one-argument getInfo; group lookups always pass false as a second
		// argument. If the info under a key is not a LyChoiceOption, the cast throws
		// ClassCastException.
		LyChoiceOption _parameter_decl_type_chart = (LyChoiceOption) getInfo("parameter_decl_type.chart"); //$NON-NLS-1$
		setParent(_parameter_decl_type_chart,getInfo("_parameter_decl_type.ChoiceOptionGroup1_",false)); //$NON-NLS-1$
		LyChoiceOption _parameter_decl_type_infos = (LyChoiceOption) getInfo("parameter_decl_type.infos"); //$NON-NLS-1$
		setParent(_parameter_decl_type_infos,getInfo("_parameter_decl_type.ChoiceOptionGroup1_",false)); //$NON-NLS-1$
		LyChoiceOption _parameter_decl_type_string = (LyChoiceOption) getInfo("parameter_decl_type.string"); //$NON-NLS-1$
		setParent(_parameter_decl_type_string,getInfo("_parameter_decl_type.ChoiceOptionGroup1_",false)); //$NON-NLS-1$
		LyChoiceOption _parameter_decl_type_file = (LyChoiceOption) getInfo("parameter_decl_type.file"); //$NON-NLS-1$
		setParent(_parameter_decl_type_file,getInfo("_parameter_decl_type.ChoiceOptionGroup1_",false)); //$NON-NLS-1$
		LyChoiceOption _parameter_decl_type_number = (LyChoiceOption) getInfo("parameter_decl_type.number"); //$NON-NLS-1$
		setParent(_parameter_decl_type_number,getInfo("_parameter_decl_type.ChoiceOptionGroup1_",false)); //$NON-NLS-1$
		LyChoiceOption _parameter_decl_type_choice = (LyChoiceOption) getInfo("parameter_decl_type.choice"); //$NON-NLS-1$
		setParent(_parameter_decl_type_choice,getInfo("_parameter_decl_type.ChoiceOptionGroup1_",false)); //$NON-NLS-1$
		LyChoiceOption _parameter_decl_type_boolean = (LyChoiceOption) getInfo("parameter_decl_type.boolean"); //$NON-NLS-1$
		setParent(_parameter_decl_type_boolean,getInfo("_parameter_decl_type.ChoiceOptionGroup1_",false)); //$NON-NLS-1$
		LyChoiceOption _parameter_decl_type_choices = (LyChoiceOption) getInfo("parameter_decl_type.choices"); //$NON-NLS-1$
		setParent(_parameter_decl_type_choices,getInfo("_parameter_decl_type.ChoiceOptionGroup1_",false)); //$NON-NLS-1$
		LyChoiceOption _parameter_decl_required_no = (LyChoiceOption) getInfo("parameter_decl.required.no"); //$NON-NLS-1$
		setParent(_parameter_decl_required_no,getInfo("_parameter_decl_required.ChoiceOptionGroup1_",false)); //$NON-NLS-1$
		LyChoiceOption _parameter_decl_required_yes = (LyChoiceOption) getInfo("parameter_decl.required.yes"); //$NON-NLS-1$
		setParent(_parameter_decl_required_yes,getInfo("_parameter_decl_required.ChoiceOptionGroup1_",false)); //$NON-NLS-1$
		LyChoiceOption _root_no = (LyChoiceOption) getInfo("root.no"); //$NON-NLS-1$
		// The root options join the _project_root_project group. Option keys and group keys follow
		// no single pattern here, so each pair must be kept as written.
		setParent(_root_no,getInfo("_project_root_project.ChoiceOptionGroup1_",false)); //$NON-NLS-1$
		LyChoiceOption _root_yes = (LyChoiceOption) getInfo("root.yes"); //$NON-NLS-1$
		setParent(_root_yes,getInfo("_project_root_project.ChoiceOptionGroup1_",false)); //$NON-NLS-1$
		LyChoiceOption _resources_type_string = (LyChoiceOption) getInfo("resources_type.string"); //$NON-NLS-1$
		setParent(_resources_type_string,getInfo("_resources_type.ChoiceOptionGroup1_",false)); //$NON-NLS-1$
		LyChoiceOption _resources_type_message = (LyChoiceOption) getInfo("resources_type.message"); //$NON-NLS-1$
		setParent(_resources_type_message,getInfo("_resources_type.ChoiceOptionGroup1_",false)); //$NON-NLS-1$
		LyChoiceOption _resources_type_file = (LyChoiceOption) getInfo("resources_type.file"); //$NON-NLS-1$
		setParent(_resources_type_file,getInfo("_resources_type.ChoiceOptionGroup1_",false)); //$NON-NLS-1$
		// Only file, image, font and color get a rule. string, message and resource attach nothing
		// to resources_value in this method. Each of the four rules targets resources_value with
		// SET_EDITABLE and flag false.
		LyRule _resources_type_file_rule_1 = newRule("_resources_type.file.Rule1_", (LyFieldInfo) getInfo("resources_value"), -1, LyRule.Operation.SET_EDITABLE, false, null, null, null, null, LyTag.Model.FULL); //$NON-NLS-1$ //$NON-NLS-2$
		// The rule is added to its option before the rule itself is parented to that option. Both
		// steps name the same option key.
		addRule(_resources_type_file,_resources_type_file_rule_1);
		// The rule is looked up again by the name given to newRule two lines up, so both strings
		// must stay identical or this lookup no longer reaches the rule. The same pairing holds
		// for every RuleN_ name below.
		setParent(getInfo("_resources_type.file.Rule1_"),getInfo("resources_type.file")); //$NON-NLS-1$ //$NON-NLS-2$
		LyChoiceOption _resources_type_image = (LyChoiceOption) getInfo("resources_type.image"); //$NON-NLS-1$
		setParent(_resources_type_image,getInfo("_resources_type.ChoiceOptionGroup1_",false)); //$NON-NLS-1$
		LyRule _resources_type_image_rule_1 = newRule("_resources_type.image.Rule1_", (LyFieldInfo) getInfo("resources_value"), -1, LyRule.Operation.SET_EDITABLE, false, null, null, null, null, LyTag.Model.FULL); //$NON-NLS-1$ //$NON-NLS-2$
		addRule(_resources_type_image,_resources_type_image_rule_1);
		setParent(getInfo("_resources_type.image.Rule1_"),getInfo("resources_type.image")); //$NON-NLS-1$ //$NON-NLS-2$
		LyChoiceOption _resources_type_font = (LyChoiceOption) getInfo("resources_type.font"); //$NON-NLS-1$
		setParent(_resources_type_font,getInfo("_resources_type.ChoiceOptionGroup1_",false)); //$NON-NLS-1$
		LyRule _resources_type_font_rule_1 = newRule("_resources_type.font.Rule1_", (LyFieldInfo) getInfo("resources_value"), -1, LyRule.Operation.SET_EDITABLE, false, null, null, null, null, LyTag.Model.FULL); //$NON-NLS-1$ //$NON-NLS-2$
		addRule(_resources_type_font,_resources_type_font_rule_1);
		setParent(getInfo("_resources_type.font.Rule1_"),getInfo("resources_type.font")); //$NON-NLS-1$ //$NON-NLS-2$
		LyChoiceOption _resources_type_color = (LyChoiceOption) getInfo("resources_type.color"); //$NON-NLS-1$
		setParent(_resources_type_color,getInfo("_resources_type.ChoiceOptionGroup1_",false)); //$NON-NLS-1$
		LyRule _resources_type_color_rule_1 = newRule("_resources_type.color.Rule1_", (LyFieldInfo) getInfo("resources_value"), -1, LyRule.Operation.SET_EDITABLE, false, null, null, null, null, LyTag.Model.FULL); //$NON-NLS-1$ //$NON-NLS-2$
		addRule(_resources_type_color,_resources_type_color_rule_1);
		setParent(getInfo("_resources_type.color.Rule1_"),getInfo("resources_type.color")); //$NON-NLS-1$ //$NON-NLS-2$
		LyChoiceOption _resources_type_resource = (LyChoiceOption) getInfo("resources_type.resource"); //$NON-NLS-1$
		setParent(_resources_type_resource,getInfo("_resources_type.ChoiceOptionGroup1_",false)); //$NON-NLS-1$
		LyChoiceOption _route_reverse_no = (LyChoiceOption) getInfo("route_reverse.no"); //$NON-NLS-1$
		setParent(_route_reverse_no,getInfo("_route_reverse.ChoiceOptionGroup1_",false)); //$NON-NLS-1$
		LyChoiceOption _route_reverse_yes = (LyChoiceOption) getInfo("route_reverse.yes"); //$NON-NLS-1$
		setParent(_route_reverse_yes,getInfo("_route_reverse.ChoiceOptionGroup1_",false)); //$NON-NLS-1$
		LyChoiceOption _route_bidir_no = (LyChoiceOption) getInfo("route_bidir.no"); //$NON-NLS-1$
		setParent(_route_bidir_no,getInfo("_route_bidir.ChoiceOptionGroup1_",false)); //$NON-NLS-1$
		LyChoiceOption _route_bidir_yes = (LyChoiceOption) getInfo("route_bidir.yes"); //$NON-NLS-1$
		setParent(_route_bidir_yes,getInfo("_route_bidir.ChoiceOptionGroup1_",false)); //$NON-NLS-1$
		LyChoiceOption _route_hidden_no = (LyChoiceOption) getInfo("route_hidden.no"); //$NON-NLS-1$
		setParent(_route_hidden_no,getInfo("_route_hidden.ChoiceOptionGroup1_",false)); //$NON-NLS-1$
		LyChoiceOption _route_hidden_yes = (LyChoiceOption) getInfo("route_hidden.yes"); //$NON-NLS-1$
		setParent(_route_hidden_yes,getInfo("_route_hidden.ChoiceOptionGroup1_",false)); //$NON-NLS-1$
		LyChoiceOption _oper_valno = (LyChoiceOption) getInfo("oper_valno"); //$NON-NLS-1$
		// oper_valno and oper_valyes join the _rule_onCheck group, whose key shares no prefix with
		// theirs.
		setParent(_oper_valno,getInfo("_rule_onCheck.ChoiceOptionGroup1_",false)); //$NON-NLS-1$
		LyChoiceOption _oper_valyes = (LyChoiceOption) getInfo("oper_valyes"); //$NON-NLS-1$
		setParent(_oper_valyes,getInfo("_rule_onCheck.ChoiceOptionGroup1_",false)); //$NON-NLS-1$
		LyChoiceOption _rule_operation_setenable = (LyChoiceOption) getInfo("rule_operation.setenable"); //$NON-NLS-1$
		setParent(_rule_operation_setenable,getInfo("_rule_operation.ChoiceOptionGroup1_",false)); //$NON-NLS-1$
		LyChoiceOption _rule_operation_seteditable = (LyChoiceOption) getInfo("rule_operation.seteditable"); //$NON-NLS-1$
		setParent(_rule_operation_seteditable,getInfo("_rule_operation.ChoiceOptionGroup1_",false)); //$NON-NLS-1$
		LyChoiceOption _rule_operation_setoptional = (LyChoiceOption) getInfo("rule_operation.setoptional"); //$NON-NLS-1$
		setParent(_rule_operation_setoptional,getInfo("_rule_operation.ChoiceOptionGroup1_",false)); //$NON-NLS-1$
		LyChoiceOption _rule_operation_clear = (LyChoiceOption) getInfo("rule_operation.clear"); //$NON-NLS-1$
		setParent(_rule_operation_clear,getInfo("_rule_operation.ChoiceOptionGroup1_",false)); //$NON-NLS-1$
		LyChoiceOption _rule_operation_reset = (LyChoiceOption) getInfo("rule_operation.reset"); //$NON-NLS-1$
		setParent(_rule_operation_reset,getInfo("_rule_operation.ChoiceOptionGroup1_",false)); //$NON-NLS-1$
		LyChoiceOption _rule_operation_setvalue = (LyChoiceOption) getInfo("rule_operation.setvalue"); //$NON-NLS-1$
		setParent(_rule_operation_setvalue,getInfo("_rule_operation.ChoiceOptionGroup1_",false)); //$NON-NLS-1$
		// Choosing setvalue attaches two rules to rule_value: SET_ENABLED with flag true, then
		// SET_OPTIONAL with flag false. Rule1_ and Rule2_ must stay distinct per option, since
		// each is later found by its name.
		LyRule _rule_operation_setvalue_rule_1 = newRule("_rule_operation.setvalue.Rule1_", (LyFieldInfo) getInfo("rule_value"), -1, LyRule.Operation.SET_ENABLED, true, null, null, null, null, LyTag.Model.FULL); //$NON-NLS-1$ //$NON-NLS-2$
		addRule(_rule_operation_setvalue,_rule_operation_setvalue_rule_1);
		setParent(getInfo("_rule_operation.setvalue.Rule1_"),getInfo("rule_operation.setvalue")); //$NON-NLS-1$ //$NON-NLS-2$
		LyRule _rule_operation_setvalue_rule_2 = newRule("_rule_operation.setvalue.Rule2_", (LyFieldInfo) getInfo("rule_value"), -1, LyRule.Operation.SET_OPTIONAL, false, null, null, null, null, LyTag.Model.FULL); //$NON-NLS-1$ //$NON-NLS-2$
		addRule(_rule_operation_setvalue,_rule_operation_setvalue_rule_2);
		setParent(getInfo("_rule_operation.setvalue.Rule2_"),getInfo("rule_operation.setvalue")); //$NON-NLS-1$ //$NON-NLS-2$
		LyChoiceOption _rule_operation_show = (LyChoiceOption) getInfo("rule_operation.show"); //$NON-NLS-1$
		setParent(_rule_operation_show,getInfo("_rule_operation.ChoiceOptionGroup1_",false)); //$NON-NLS-1$
		LyChoiceOption _rule_operation_setvisible = (LyChoiceOption) getInfo("rule_operation.setvisible"); //$NON-NLS-1$
		setParent(_rule_operation_setvisible,getInfo("_rule_operation.ChoiceOptionGroup1_",false)); //$NON-NLS-1$
		LyChoiceOption _rule_operation_setlabel = (LyChoiceOption) getInfo("rule_operation.setlabel"); //$NON-NLS-1$
		setParent(_rule_operation_setlabel,getInfo("_rule_operation.ChoiceOptionGroup1_",false)); //$NON-NLS-1$
		// Same pair of rules as setvalue, here aimed at rule_label.
		LyRule _rule_operation_setlabel_rule_1 = newRule("_rule_operation.setlabel.Rule1_", (LyFieldInfo) getInfo("rule_label"), -1, LyRule.Operation.SET_ENABLED, true, null, null, null, null, LyTag.Model.FULL); //$NON-NLS-1$ //$NON-NLS-2$
		addRule(_rule_operation_setlabel,_rule_operation_setlabel_rule_1);
		setParent(getInfo("_rule_operation.setlabel.Rule1_"),getInfo("rule_operation.setlabel")); //$NON-NLS-1$ //$NON-NLS-2$
		LyRule _rule_operation_setlabel_rule_2 = newRule("_rule_operation.setlabel.Rule2_", (LyFieldInfo) getInfo("rule_label"), -1, LyRule.Operation.SET_OPTIONAL, false, null, null, null, null, LyTag.Model.FULL); //$NON-NLS-1$ //$NON-NLS-2$
		addRule(_rule_operation_setlabel,_rule_operation_setlabel_rule_2);
		setParent(getInfo("_rule_operation.setlabel.Rule2_"),getInfo("rule_operation.setlabel")); //$NON-NLS-1$ //$NON-NLS-2$
		LyChoiceOption _skin_is_default_no = (LyChoiceOption) getInfo("skin_is_default.no"); //$NON-NLS-1$
		setParent(_skin_is_default_no,getInfo("_skin_is_default.ChoiceOptionGroup1_",false)); //$NON-NLS-1$
		LyChoiceOption _skin_is_default_yes = (LyChoiceOption) getInfo("skin_is_default.yes"); //$NON-NLS-1$
		setParent(_skin_is_default_yes,getInfo("_skin_is_default.ChoiceOptionGroup1_",false)); //$NON-NLS-1$
		LyChoiceOption _sort_type_decreasing = (LyChoiceOption) getInfo("sort_type.decreasing"); //$NON-NLS-1$
		// The sort_type options hang under the _sortcrit_increasing group, not a group named after
		// sort_type, so a group key cannot be derived from its option keys.
		setParent(_sort_type_decreasing,getInfo("_sortcrit_increasing.ChoiceOptionGroup1_",false)); //$NON-NLS-1$
		LyChoiceOption _sort_type_increasing = (LyChoiceOption) getInfo("sort_type.increasing"); //$NON-NLS-1$
		setParent(_sort_type_increasing,getInfo("_sortcrit_increasing.ChoiceOptionGroup1_",false)); //$NON-NLS-1$
		// sort_tgroupby.no and sort_groupby.yes use different prefixes yet share one group. Each
		// key must match the name its option is registered under, so neither can be renamed on its
		// own.
		LyChoiceOption _sort_tgroupby_no = (LyChoiceOption) getInfo("sort_tgroupby.no"); //$NON-NLS-1$
		setParent(_sort_tgroupby_no,getInfo("_sortcrit_groupby.ChoiceOptionGroup1_",false)); //$NON-NLS-1$
		LyChoiceOption _sort_groupby_yes = (LyChoiceOption) getInfo("sort_groupby.yes"); //$NON-NLS-1$
		setParent(_sort_groupby_yes,getInfo("_sortcrit_groupby.ChoiceOptionGroup1_",false)); //$NON-NLS-1$
		completeChoiceOptions12();
	}

	/**
	 * Last link in the chain: it calls no further method and attaches no rules, only linking
	 * options to their groups.
	 */
	protected void completeChoiceOptions12(){
		LyChoiceOption _step_direction_forward = (LyChoiceOption) getInfo("step_direction.forward"); //$NON-NLS-1$
		setParent(_step_direction_forward,getInfo("_step_direction.ChoiceOptionGroup1_",false)); //$NON-NLS-1$
		LyChoiceOption _step_direction_backward = (LyChoiceOption) getInfo("step_direction.backward"); //$NON-NLS-1$
		setParent(_step_direction_backward,getInfo("_step_direction.ChoiceOptionGroup1_",false)); //$NON-NLS-1$
		LyChoiceOption _unionbinding_strict_no = (LyChoiceOption) getInfo("unionbinding_strict.no"); //$NON-NLS-1$
		setParent(_unionbinding_strict_no,getInfo("_unionbinding_strict.ChoiceOptionGroup1_",false)); //$NON-NLS-1$
		LyChoiceOption _unionbinding_strict_yes = (LyChoiceOption) getInfo("unionbinding_strict.yes"); //$NON-NLS-1$
		setParent(_unionbinding_strict_yes,getInfo("_unionbinding_strict.ChoiceOptionGroup1_",false)); //$NON-NLS-1$
		LyChoiceOption _unit_print_no = (LyChoiceOption) getInfo("unit_print.no"); //$NON-NLS-1$
		setParent(_unit_print_no,getInfo("_unit_print.ChoiceOptionGroup1_",false)); //$NON-NLS-1$
		LyChoiceOption _unit_print_yes = (LyChoiceOption) getInfo("unit_print.yes"); //$NON-NLS-1$
		setParent(_unit_print_yes,getInfo("_unit_print.ChoiceOptionGroup1_",false)); //$NON-NLS-1$
		LyChoiceOption _units_convert_no = (LyChoiceOption) getInfo("units_convert.no"); //$NON-NLS-1$
		setParent(_units_convert_no,getInfo("_units_convert.ChoiceOptionGroup1_",false)); //$NON-NLS-1$
		LyChoiceOption _units_convert_yes = (LyChoiceOption) getInfo("units_convert.yes"); //$NON-NLS-1$
		setParent(_units_convert_yes,getInfo("_units_convert.ChoiceOptionGroup1_",false)); //$NON-NLS-1$
		
	}

}
