package eu.w4.ac.eclipse.studio;

import leon.info.LyChoiceOption;
import leon.info.LyFieldInfo;
import leon.info.LyMetaModel;
import leon.info.LyRule;
import leon.info.LyTag;

/**
 * Meta-model whose choice-option setup is split into numbered methods that call each other in
 * sequence, as completeChoiceOptions8 calls completeChoiceOptions9.
 */
public class Studio extends LyMetaModel {

	/**
	 * Wires choice options to their groups and attaches rules to them for the struct and
	 * text settings, then calls the next stage.
	 */
	protected void completeChoiceOptions8() {
		// The casts throw ClassCastException if an id names an info of another type; a null result
		// passes through a cast unchanged. The abstract options are only attached to their group
		// and carry no rules.
		final LyChoiceOption _struct_abstract_no = (LyChoiceOption) getInfo("struct_abstract_no");
		// Groups are fetched with the two-argument getInfo and false, while options and fields use
		// the one-argument form. Every option of a group must name the same group id to share it.
		setParent(_struct_abstract_no, getInfo("_struct_abstract.ChoiceOptionGroup1_", false));
		final LyChoiceOption _struct_abstract_yes = (LyChoiceOption) getInfo("struct_abstract_yes");
		setParent(_struct_abstract_yes, getInfo("_struct_abstract.ChoiceOptionGroup1_", false));
		final LyChoiceOption _struct_unit_choice_unit = (LyChoiceOption) getInfo("struct_unit_choice_unit");
		setParent(_struct_unit_choice_unit, getInfo("_struct_unit_choice.ChoiceOptionGroup1_", false));
		// Apart from id, target field, operation and flag, every rule here passes the same
		// arguments: -1, four nulls and LyTag.Model.FULL. The unit option sets a value on
		// struct_units; the units option makes struct_units editable and sets a value on
		// struct_unit. The text_unit_choice options below mirror this with text_units and
		// text_unit.
		addRule(_struct_unit_choice_unit, newRule("_struct_unit_choice_unit.Rule1_", (LyFieldInfo) getInfo("struct_units"), -1, LyRule.Operation.SET_VALUE, true, null, null, null, null, LyTag.Model.FULL));
		// The rule is looked up again by the id given to newRule just above, so the two strings
		// must match exactly; otherwise setParent does not receive the new rule.
		setParent(getInfo("_struct_unit_choice_unit.Rule1_"), getInfo("struct_unit_choice_unit"));
		final LyChoiceOption _struct_unit_choice_units = (LyChoiceOption) getInfo("struct_unit_choice_units");
		setParent(_struct_unit_choice_units, getInfo("_struct_unit_choice.ChoiceOptionGroup1_", false));
		addRule(_struct_unit_choice_units, newRule("_struct_unit_choice_units.Rule1_", (LyFieldInfo) getInfo("struct_units"), -1, LyRule.Operation.SET_EDITABLE, true, null, null, null, null, LyTag.Model.FULL));
		setParent(getInfo("_struct_unit_choice_units.Rule1_"), getInfo("struct_unit_choice_units"));
		addRule(_struct_unit_choice_units, newRule("_struct_unit_choice_units.Rule2_", (LyFieldInfo) getInfo("struct_unit"), -1, LyRule.Operation.SET_VALUE, true, null, null, null, null, LyTag.Model.FULL));
		setParent(getInfo("_struct_unit_choice_units.Rule2_"), getInfo("struct_unit_choice_units"));
		final LyChoiceOption _struct_cache_full = (LyChoiceOption) getInfo("struct_cache_full");
		setParent(_struct_cache_full, getInfo("_struct_cache_type.ChoiceOptionGroup1_", false));
		// Full, auto and no each RESET both struct_cache_class and struct_cache_userdata; only
		// custom makes them editable. A further cache option would follow one of these two shapes
		// on both fields.
		addRule(_struct_cache_full, newRule("_struct_cache_full.Rule1_", (LyFieldInfo) getInfo("struct_cache_class"), -1, LyRule.Operation.RESET, true, null, null, null, null, LyTag.Model.FULL));
		setParent(getInfo("_struct_cache_full.Rule1_"), getInfo("struct_cache_full"));
		addRule(_struct_cache_full, newRule("_struct_cache_full.Rule2_", (LyFieldInfo) getInfo("struct_cache_userdata"), -1, LyRule.Operation.RESET, true, null, null, null, null, LyTag.Model.FULL));
		setParent(getInfo("_struct_cache_full.Rule2_"), getInfo("struct_cache_full"));
		final LyChoiceOption _struct_cache_auto = (LyChoiceOption) getInfo("struct_cache_auto");
		setParent(_struct_cache_auto, getInfo("_struct_cache_type.ChoiceOptionGroup1_", false));
		addRule(_struct_cache_auto, newRule("_struct_cache_auto.Rule1_", (LyFieldInfo) getInfo("struct_cache_class"), -1, LyRule.Operation.RESET, true, null, null, null, null, LyTag.Model.FULL));
		setParent(getInfo("_struct_cache_auto.Rule1_"), getInfo("struct_cache_auto"));
		addRule(_struct_cache_auto, newRule("_struct_cache_auto.Rule2_", (LyFieldInfo) getInfo("struct_cache_userdata"), -1, LyRule.Operation.RESET, true, null, null, null, null, LyTag.Model.FULL));
		setParent(getInfo("_struct_cache_auto.Rule2_"), getInfo("struct_cache_auto"));
		final LyChoiceOption _struct_cache_no = (LyChoiceOption) getInfo("struct_cache_no");
		setParent(_struct_cache_no, getInfo("_struct_cache_type.ChoiceOptionGroup1_", false));
		addRule(_struct_cache_no, newRule("_struct_cache_no.Rule1_", (LyFieldInfo) getInfo("struct_cache_class"), -1, LyRule.Operation.RESET, true, null, null, null, null, LyTag.Model.FULL));
		setParent(getInfo("_struct_cache_no.Rule1_"), getInfo("struct_cache_no"));
		addRule(_struct_cache_no, newRule("_struct_cache_no.Rule2_", (LyFieldInfo) getInfo("struct_cache_userdata"), -1, LyRule.Operation.RESET, true, null, null, null, null, LyTag.Model.FULL));
		setParent(getInfo("_struct_cache_no.Rule2_"), getInfo("struct_cache_no"));
		final LyChoiceOption _struct_cache_custom = (LyChoiceOption) getInfo("struct_cache_custom");
		setParent(_struct_cache_custom, getInfo("_struct_cache_type.ChoiceOptionGroup1_", false));
		// Custom pairs SET_EDITABLE with CLEAR on each field, Rule1/Rule2 on the class and
		// Rule3/Rule4 on the user data. Rule ids are numbered per option, starting again at Rule1.
		addRule(_struct_cache_custom, newRule("_struct_cache_custom.Rule1_", (LyFieldInfo) getInfo("struct_cache_class"), -1, LyRule.Operation.SET_EDITABLE, true, null, null, null, null, LyTag.Model.FULL));
		setParent(getInfo("_struct_cache_custom.Rule1_"), getInfo("struct_cache_custom"));
		addRule(_struct_cache_custom, newRule("_struct_cache_custom.Rule2_", (LyFieldInfo) getInfo("struct_cache_class"), -1, LyRule.Operation.CLEAR, true, null, null, null, null, LyTag.Model.FULL));
		setParent(getInfo("_struct_cache_custom.Rule2_"), getInfo("struct_cache_custom"));
		addRule(_struct_cache_custom, newRule("_struct_cache_custom.Rule3_", (LyFieldInfo) getInfo("struct_cache_userdata"), -1, LyRule.Operation.SET_EDITABLE, true, null, null, null, null, LyTag.Model.FULL));
		setParent(getInfo("_struct_cache_custom.Rule3_"), getInfo("struct_cache_custom"));
		addRule(_struct_cache_custom, newRule("_struct_cache_custom.Rule4_", (LyFieldInfo) getInfo("struct_cache_userdata"), -1, LyRule.Operation.CLEAR, true, null, null, null, null, LyTag.Model.FULL));
		setParent(getInfo("_struct_cache_custom.Rule4_"), getInfo("struct_cache_custom"));
		final LyChoiceOption _struct_binding_classbind = (LyChoiceOption) getInfo("struct_binding_classbind");
		setParent(_struct_binding_classbind, getInfo("_struct_binding_choice.ChoiceOptionGroup1_", false));
		addRule(_struct_binding_classbind, newRule("_struct_binding_classbind.Rule1_", (LyFieldInfo) getInfo("struct_binding"), -1, LyRule.Operation.SET_EDITABLE, true, null, null, null, null, LyTag.Model.FULL));
		setParent(getInfo("_struct_binding_classbind.Rule1_"), getInfo("struct_binding_classbind"));
		final LyChoiceOption _struct_binding_unionbind = (LyChoiceOption) getInfo("struct_binding_unionbind");
		setParent(_struct_binding_unionbind, getInfo("_struct_binding_choice.ChoiceOptionGroup1_", false));
		addRule(_struct_binding_unionbind, newRule("_struct_binding_unionbind.Rule1_", (LyFieldInfo) getInfo("struct_binding"), -1, LyRule.Operation.SET_EDITABLE, true, null, null, null, null, LyTag.Model.FULL));
		setParent(getInfo("_struct_binding_unionbind.Rule1_"), getInfo("struct_binding_unionbind"));
		final LyChoiceOption _struct_binding_ldapbind = (LyChoiceOption) getInfo("struct_binding_ldapbind");
		setParent(_struct_binding_ldapbind, getInfo("_struct_binding_choice.ChoiceOptionGroup1_", false));
		addRule(_struct_binding_ldapbind, newRule("_struct_binding_ldapbind.Rule1_", (LyFieldInfo) getInfo("struct_binding"), -1, LyRule.Operation.SET_EDITABLE, true, null, null, null, null, LyTag.Model.FULL));
		setParent(getInfo("_struct_binding_ldapbind.Rule1_"), getInfo("struct_binding_ldapbind"));
		// Text option ids contain a dot, so the Java local swaps it for an underscore, but the
		// rule ids built from them keep the dot, as in "_text_multiple.no.Rule1_".
		final LyChoiceOption _text_multiple_no = (LyChoiceOption) getInfo("text_multiple.no");
		setParent(_text_multiple_no, getInfo("_text_multiple.ChoiceOptionGroup1_", false));
		// No and yes act on text_nrows and text_choice_format in opposite ways: no clears the row
		// count and makes the format choice editable, yes makes the row count editable and clears
		// the format choice.
		addRule(_text_multiple_no, newRule("_text_multiple.no.Rule1_", (LyFieldInfo) getInfo("text_nrows"), -1, LyRule.Operation.CLEAR, true, null, null, null, null, LyTag.Model.FULL));
		setParent(getInfo("_text_multiple.no.Rule1_"), getInfo("text_multiple.no"));
		addRule(_text_multiple_no, newRule("_text_multiple.no.Rule2_", (LyFieldInfo) getInfo("text_choice_format"), -1, LyRule.Operation.SET_EDITABLE, true, null, null, null, null, LyTag.Model.FULL));
		setParent(getInfo("_text_multiple.no.Rule2_"), getInfo("text_multiple.no"));
		addRule(_text_multiple_no, newRule("_text_multiple.no.Rule3_", (LyFieldInfo) getInfo("text_format"), -1, LyRule.Operation.SET_EDITABLE, true, null, null, null, null, LyTag.Model.FULL));
		setParent(getInfo("_text_multiple.no.Rule3_"), getInfo("text_multiple.no"));
		final LyChoiceOption _text_multiple_yes = (LyChoiceOption) getInfo("text_multiple.yes");
		setParent(_text_multiple_yes, getInfo("_text_multiple.ChoiceOptionGroup1_", false));
		addRule(_text_multiple_yes, newRule("_text_multiple.yes.Rule1_", (LyFieldInfo) getInfo("text_nrows"), -1, LyRule.Operation.SET_EDITABLE, true, null, null, null, null, LyTag.Model.FULL));
		setParent(getInfo("_text_multiple.yes.Rule1_"), getInfo("text_multiple.yes"));
		addRule(_text_multiple_yes, newRule("_text_multiple.yes.Rule2_", (LyFieldInfo) getInfo("text_choice_format"), -1, LyRule.Operation.CLEAR, true, null, null, null, null, LyTag.Model.FULL));
		setParent(getInfo("_text_multiple.yes.Rule2_"), getInfo("text_multiple.yes"));
		final LyChoiceOption _relation_text_standard = (LyChoiceOption) getInfo("relation_text.standard");
		// These options join the _text_type group, whose id is not built from the relation_text
		// prefix of the options, so it cannot be derived by renaming.
		setParent(_relation_text_standard, getInfo("_text_type.ChoiceOptionGroup1_", false));
		final LyChoiceOption _relation_text_rich = (LyChoiceOption) getInfo("relation_text.rich");
		setParent(_relation_text_rich, getInfo("_text_type.ChoiceOptionGroup1_", false));
		final LyChoiceOption _text_multilingual_no = (LyChoiceOption) getInfo("text_multilingual.no");
		setParent(_text_multilingual_no, getInfo("_text_multilingual.ChoiceOptionGroup1_", false));
		final LyChoiceOption _text_multilingual_yes = (LyChoiceOption) getInfo("text_multilingual.yes");
		setParent(_text_multilingual_yes, getInfo("_text_multilingual.ChoiceOptionGroup1_", false));
		final LyChoiceOption _text_choice_format_none = (LyChoiceOption) getInfo("text_choice_format.none");
		setParent(_text_choice_format_none, getInfo("_text_choice_format.ChoiceOptionGroup1_", false));
		final LyChoiceOption _text_choice_format_format = (LyChoiceOption) getInfo("text_choice_format.format");
		setParent(_text_choice_format_format, getInfo("_text_choice_format.ChoiceOptionGroup1_", false));
		addRule(_text_choice_format_format, newRule("_text_choice_format.format.Rule1_", (LyFieldInfo) getInfo("text_format"), -1, LyRule.Operation.SET_EDITABLE, true, null, null, null, null, LyTag.Model.FULL));
		setParent(getInfo("_text_choice_format.format.Rule1_"), getInfo("text_choice_format.format"));
		// This rule and the regexp Rule2 are the only ones here that pass false in the flag slot.
		// Each pairs with a SET_EDITABLE rule on the same field that passes true, so the two rules
		// differ in both operation and flag.
		addRule(_text_choice_format_format, newRule("_text_choice_format.format.Rule2_", (LyFieldInfo) getInfo("text_format"), -1, LyRule.Operation.CLEAR, false, null, null, null, null, LyTag.Model.FULL));
		setParent(getInfo("_text_choice_format.format.Rule2_"), getInfo("text_choice_format.format"));
		final LyChoiceOption _text_choice_format_regexp = (LyChoiceOption) getInfo("text_choice_format.regexp");
		setParent(_text_choice_format_regexp, getInfo("_text_choice_format.ChoiceOptionGroup1_", false));
		addRule(_text_choice_format_regexp, newRule("_text_choice_format.regexp.Rule1_", (LyFieldInfo) getInfo("text_format_regex"), -1, LyRule.Operation.SET_EDITABLE, true, null, null, null, null, LyTag.Model.FULL));
		setParent(getInfo("_text_choice_format.regexp.Rule1_"), getInfo("text_choice_format.regexp"));
		addRule(_text_choice_format_regexp, newRule("_text_choice_format.regexp.Rule2_", (LyFieldInfo) getInfo("text_format_regex"), -1, LyRule.Operation.CLEAR, false, null, null, null, null, LyTag.Model.FULL));
		setParent(getInfo("_text_choice_format.regexp.Rule2_"), getInfo("text_choice_format.regexp"));
		final LyChoiceOption _text_unit_choice_unit = (LyChoiceOption) getInfo("text_unit_choice_unit");
		setParent(_text_unit_choice_unit, getInfo("_text_unit_choice.ChoiceOptionGroup1_", false));
		addRule(_text_unit_choice_unit, newRule("_text_unit_choice_unit.Rule1_", (LyFieldInfo) getInfo("text_units"), -1, LyRule.Operation.SET_VALUE, true, null, null, null, null, LyTag.Model.FULL));
		setParent(getInfo("_text_unit_choice_unit.Rule1_"), getInfo("text_unit_choice_unit"));
		final LyChoiceOption _text_unit_choice_units = (LyChoiceOption) getInfo("text_unit_choice_units");
		setParent(_text_unit_choice_units, getInfo("_text_unit_choice.ChoiceOptionGroup1_", false));
		addRule(_text_unit_choice_units, newRule("_text_unit_choice_units.Rule1_", (LyFieldInfo) getInfo("text_units"), -1, LyRule.Operation.SET_EDITABLE, true, null, null, null, null, LyTag.Model.FULL));
		setParent(getInfo("_text_unit_choice_units.Rule1_"), getInfo("text_unit_choice_units"));
		addRule(_text_unit_choice_units, newRule("_text_unit_choice_units.Rule2_", (LyFieldInfo) getInfo("text_unit"), -1, LyRule.Operation.SET_VALUE, true, null, null, null, null, LyTag.Model.FULL));
		setParent(getInfo("_text_unit_choice_units.Rule2_"), getInfo("text_unit_choice_units"));
		// Reached only after every option above has its group and rules.
		this.completeChoiceOptions9();
	}

}
