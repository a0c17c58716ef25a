package eu.w4.ac.eclipse.studio;
import leon.info.LyChoiceOption;
import leon.info.LyFieldInfo;
import leon.info.LyMetaModel;
import leon.info.LyRule.Operation;
import leon.info.LyTag.Model;

/**
 * Metadata model for the studio editor; this part attaches choice options to their option groups
 * and hangs the rules triggered by some options under those options.
 */
public class Studio extends LyMetaModel {


	/**
	 * One link in a chain of completion steps. It ends by calling completeChoiceOptions10, so
	 * everything here is set before that step runs.
	 */
	protected void completeChoiceOptions9() {

		// LyChoiceOption _typedfield_calculated_no //
		{
			// The cast throws ClassCastException if this name refers to some other kind of info,
			// so each name looked up here must be a choice option.
			LyChoiceOption option = (LyChoiceOption) getInfo("typedfield_calculated.no");
			setParent(option, getInfo("_typedfield_calculated.ChoiceOptionGroup1_",
					false));
		}

		// LyChoiceOption _typedfield_calculated_yes //
		{
			LyChoiceOption option = (LyChoiceOption) getInfo("typedfield_calculated.yes");
			setParent(option, getInfo("_typedfield_calculated.ChoiceOptionGroup1_",
					false));
		}

		// LyChoiceOption _array_physical_binding //
		{
			LyChoiceOption option = (LyChoiceOption) getInfo("array_physical_binding");
			setParent(option, getInfo("_array_binding_choice.ChoiceOptionGroup1_",
					false));

			// The three array binding options share one option group. The physical option makes
			// both binding fields editable; the daemon and path options below clear them instead.
			addRule(
					option,
					newRule("_array_physical_binding.Rule1_",
							(LyFieldInfo) getInfo("fieldinfo_binding_choice"),
							-1, Operation.SET_EDITABLE, true, null, null,
							null, null, Model.FULL));
			// The rule is fetched back by its name, so this string must match the one passed to
			// newRule above exactly. A typo would attach a different info or none at all.
			setParent(getInfo("_array_physical_binding.Rule1_"),
					getInfo("array_physical_binding"));

			addRule(option, newRule("_array_physical_binding.Rule2_",
					(LyFieldInfo) getInfo("fieldinfo_binding"), -1,
					Operation.SET_EDITABLE, true, null, null, null, null,
					Model.FULL));
			setParent(getInfo("_array_physical_binding.Rule2_"),
					getInfo("array_physical_binding"));
		}

		// LyChoiceOption _array_daemon_binding //
		{
			LyChoiceOption option = (LyChoiceOption) getInfo("array_daemon_binding");
			setParent(option, getInfo("_array_binding_choice.ChoiceOptionGroup1_",
					false));

			// With daemon binding, both binding fields are cleared and only the daemon field is
			// made editable.
			addRule(option, newRule("_array_daemon_binding.Rule1_",
					(LyFieldInfo) getInfo("fieldinfo_binding"), -1,
					Operation.CLEAR, true, null, null, null, null, Model.FULL));
			setParent(getInfo("_array_daemon_binding.Rule1_"),
					getInfo("array_daemon_binding"));

			addRule(
					option,
					newRule("_array_daemon_binding.Rule2_",
							(LyFieldInfo) getInfo("fieldinfo_binding_choice"),
							-1, Operation.CLEAR, true, null, null, null, null,
							Model.FULL));
			setParent(getInfo("_array_daemon_binding.Rule2_"),
					getInfo("array_daemon_binding"));

			addRule(option, newRule("_array_daemon_binding.Rule3_",
					(LyFieldInfo) getInfo("array_arraydaemon"), -1,
					Operation.SET_EDITABLE, true, null, null, null, null,
					Model.FULL));
			setParent(getInfo("_array_daemon_binding.Rule3_"),
					getInfo("array_daemon_binding"));
		}

		// LyChoiceOption _array_path_binding //
		{
			LyChoiceOption option = (LyChoiceOption) getInfo("array_path_binding");
			setParent(option, getInfo("_array_binding_choice.ChoiceOptionGroup1_",
					false));

			addRule(option, newRule("_array_path_binding.Rule1_",
					(LyFieldInfo) getInfo("fieldinfo_path"), -1,
					Operation.SET_EDITABLE, true, null, null, null, null,
					Model.FULL));
			setParent(getInfo("_array_path_binding.Rule1_"),
					getInfo("array_path_binding"));

			// Path binding makes only the path field editable and clears every field the other two
			// binding options use, including the daemon field.
			addRule(option, newRule("_array_path_binding.Rule2_",
					(LyFieldInfo) getInfo("fieldinfo_binding"), -1,
					Operation.CLEAR, true, null, null, null, null, Model.FULL));
			setParent(getInfo("_array_path_binding.Rule2_"),
					getInfo("array_path_binding"));

			addRule(option, newRule("_array_path_binding.Rule3_",
					(LyFieldInfo) getInfo("fieldinfo_binding_choice"), -1,
					Operation.CLEAR, true, null, null, null, null, Model.FULL));
			setParent(getInfo("_array_path_binding.Rule3_"),
					getInfo("array_path_binding"));

			addRule(option, newRule("_array_path_binding.Rule4_",
					(LyFieldInfo) getInfo("array_arraydaemon"), -1,
					Operation.CLEAR, true, null, null, null, null, Model.FULL));
			setParent(getInfo("_array_path_binding.Rule4_"),
					getInfo("array_path_binding"));
		}

		// LyChoiceOption _choice_type_enum //
		{
			LyChoiceOption option = (LyChoiceOption) getInfo("choice_type.enum");
			setParent(option, getInfo("_choice_type.ChoiceOptionGroup1_", false));

			addRule(option, newRule("_choice_type.enum.Rule1_",
					(LyFieldInfo) getInfo("choice_ncols"), -1,
					Operation.SET_ENABLED, true, null, null, null, null,
					Model.FULL));
			setParent(getInfo("_choice_type.enum.Rule1_"),
					getInfo("choice_type.enum"));
		}

		// LyChoiceOption _choice_type_boolean //
		{
			LyChoiceOption option = (LyChoiceOption) getInfo("choice_type.boolean");
			setParent(option, getInfo("_choice_type.ChoiceOptionGroup1_", false));

			// Both enabled and editable are set on choice_not, and only by the boolean option. The
			// enum option touches choice_ncols instead.
			addRule(option, newRule("_choice_type.boolean.Rule1_",
					(LyFieldInfo) getInfo("choice_not"), -1,
					Operation.SET_ENABLED, true, null, null, null, null,
					Model.FULL));
			setParent(getInfo("_choice_type.boolean.Rule1_"),
					getInfo("choice_type.boolean"));

			addRule(option, newRule("_choice_type.boolean.Rule2_",
					(LyFieldInfo) getInfo("choice_not"), -1,
					Operation.SET_EDITABLE, true, null, null, null, null,
					Model.FULL));
			setParent(getInfo("_choice_type.boolean.Rule2_"),
					getInfo("choice_type.boolean"));

			// This value names the option registered further down in this method under the same
			// string. Renaming that option means changing this value too.
			addRule(option, newRule("_choice_type.boolean.Rule3_",
					(LyFieldInfo) getInfo("choice_multiple"), -1,
					Operation.SET_VALUE, true, "choice_multiple.no", null, null,
					null, Model.FULL));
			setParent(getInfo("_choice_type.boolean.Rule3_"),
					getInfo("choice_type.boolean"));

			// This rule pairs with the one above: choice_multiple is forced to no and then locked,
			// so a boolean choice can't be switched to multiple.
			addRule(option, newRule("_choice_type.boolean.Rule4_",
					(LyFieldInfo) getInfo("choice_multiple"), -1,
					Operation.SET_EDITABLE, false, null, null, null, null,
					Model.FULL));
			setParent(getInfo("_choice_type.boolean.Rule4_"),
					getInfo("choice_type.boolean"));

			// choice_mode follows the same pattern: its value is forced to the classic option and
			// then locked. The value must match the name used where choice_mode_classic is
			// registered below.
			addRule(option, newRule("_choice_type.boolean.Rule5_",
					(LyFieldInfo) getInfo("choice_mode"), -1,
					Operation.SET_VALUE, true, "choice_mode_classic", null,
					null, null, Model.FULL));
			setParent(getInfo("_choice_type.boolean.Rule5_"),
					getInfo("choice_type.boolean"));

			addRule(option, newRule("_choice_type.boolean.Rule6_",
					(LyFieldInfo) getInfo("choice_mode"), -1,
					Operation.SET_EDITABLE, false, null, null, null, null,
					Model.FULL));
			setParent(getInfo("_choice_type.boolean.Rule6_"),
					getInfo("choice_type.boolean"));
		}

		// LyChoiceOption _choice_multiple_no //
		{
			LyChoiceOption option = (LyChoiceOption) getInfo("choice_multiple.no");
			setParent(option, getInfo("_choice_multiple.ChoiceOptionGroup1_", false));
		}

		// LyChoiceOption _choice_multiple_yes //
		{
			LyChoiceOption option = (LyChoiceOption) getInfo("choice_multiple.yes");
			setParent(option, getInfo("_choice_multiple.ChoiceOptionGroup1_", false));
		}

		// LyChoiceOption _choice_not_false //
		{
			LyChoiceOption option = (LyChoiceOption) getInfo("choice_not.false");
			setParent(option, getInfo("_choice_not.ChoiceOptionGroup1_", false));
		}

		// LyChoiceOption _choice_not_true //
		{
			LyChoiceOption option = (LyChoiceOption) getInfo("choice_not.true");
			setParent(option, getInfo("_choice_not.ChoiceOptionGroup1_", false));
		}

		// LyChoiceOption _choice_sort_by_index //
		{
			LyChoiceOption option = (LyChoiceOption) getInfo("choice_sort_by.index");
			setParent(option, getInfo("_choice_sort_by.ChoiceOptionGroup1_", false));
		}

		// LyChoiceOption _choice_sort_by_id //
		{
			LyChoiceOption option = (LyChoiceOption) getInfo("choice_sort_by.id");
			setParent(option, getInfo("_choice_sort_by.ChoiceOptionGroup1_", false));
		}

		// LyChoiceOption _choice_sort_by_name //
		{
			LyChoiceOption option = (LyChoiceOption) getInfo("choice_sort_by.name");
			setParent(option, getInfo("_choice_sort_by.ChoiceOptionGroup1_", false));
		}

		// LyChoiceOption _choice_sort_by_value //
		{
			LyChoiceOption option = (LyChoiceOption) getInfo("choice_sort_by.value");
			setParent(option, getInfo("_choice_sort_by.ChoiceOptionGroup1_", false));
		}

		// LyChoiceOption _choice_mode_classic //
		{
			LyChoiceOption option = (LyChoiceOption) getInfo("choice_mode_classic");
			setParent(option, getInfo("_choice_mode.ChoiceOptionGroup1_", false));

			// Classic mode shows the plain options field. Dictionnary mode, below, instead shows
			// the item and group fields and enables the context field.
			addRule(option, newRule("_choice_mode_classic.Rule1_",
					(LyFieldInfo) getInfo("choice_options"), -1,
					Operation.SET_VISIBLE, true, null, null, null, null,
					Model.FULL));
			setParent(getInfo("_choice_mode_classic.Rule1_"),
					getInfo("choice_mode_classic"));
		}

		// LyChoiceOption _choice_mode_dictionnary //
		{
			LyChoiceOption option = (LyChoiceOption) getInfo("choice_mode_dictionnary");
			setParent(option, getInfo("_choice_mode.ChoiceOptionGroup1_", false));

			addRule(option, newRule("_choice_mode_dictionnary.Rule1_",
					(LyFieldInfo) getInfo("choice_context_field"), -1,
					Operation.SET_ENABLED, true, null, null, null, null,
					Model.FULL));
			setParent(getInfo("_choice_mode_dictionnary.Rule1_"),
					getInfo("choice_mode_dictionnary"));

			addRule(option, newRule("_choice_mode_dictionnary.Rule2_",
					(LyFieldInfo) getInfo("choice_optionItems"), -1,
					Operation.SET_VISIBLE, true, null, null, null, null,
					Model.FULL));
			setParent(getInfo("_choice_mode_dictionnary.Rule2_"),
					getInfo("choice_mode_dictionnary"));

			addRule(option, newRule("_choice_mode_dictionnary.Rule3_",
					(LyFieldInfo) getInfo("choice_optionGroups"), -1,
					Operation.SET_VISIBLE, true, null, null, null, null,
					Model.FULL));
			setParent(getInfo("_choice_mode_dictionnary.Rule3_"),
					getInfo("choice_mode_dictionnary"));
		}

		// LyChoiceOption _choice_mode_hidden_classic //
		{
			// Options in the hidden mode group carry no rules, unlike the visible mode options
			// above.
			LyChoiceOption option = (LyChoiceOption) getInfo("choice_mode_hidden_classic");
			setParent(option, getInfo("_choice_mode_hidden.ChoiceOptionGroup1_",
					false));
		}

		// LyChoiceOption _choice_mode_hidden_dictionnary //
		{
			LyChoiceOption option = (LyChoiceOption) getInfo("choice_mode_hidden_dictionnary");
			setParent(option, getInfo("_choice_mode_hidden.ChoiceOptionGroup1_",
					false));
		}

		// LyChoiceOption _common_text_cls //
		{
			LyChoiceOption option = (LyChoiceOption) getInfo("common_text_cls");
			setParent(option, getInfo("_commonFieldInfo_type.ChoiceOptionGroup1_",
					false));
		}

		// LyChoiceOption _common_number_cls //
		{
			LyChoiceOption option = (LyChoiceOption) getInfo("common_number_cls");
			setParent(option, getInfo("_commonFieldInfo_type.ChoiceOptionGroup1_",
					false));
		}

		// LyChoiceOption _common_date_cls //
		{
			LyChoiceOption option = (LyChoiceOption) getInfo("common_date_cls");
			setParent(option, getInfo("_commonFieldInfo_type.ChoiceOptionGroup1_",
					false));
		}

		// LyChoiceOption _common_relation_cls //
		{
			LyChoiceOption option = (LyChoiceOption) getInfo("common_relation_cls");
			setParent(option, getInfo("_commonFieldInfo_type.ChoiceOptionGroup1_",
					false));
		}

		// LyChoiceOption _common_choice_cls //
		{
			LyChoiceOption option = (LyChoiceOption) getInfo("common_choice_cls");
			setParent(option, getInfo("_commonFieldInfo_type.ChoiceOptionGroup1_",
					false));
		}

		// LyChoiceOption _common_file_cls //
		{
			LyChoiceOption option = (LyChoiceOption) getInfo("common_file_cls");
			setParent(option, getInfo("_commonFieldInfo_type.ChoiceOptionGroup1_",
					false));
		}

		// LyChoiceOption _common_struct_cls //
		{
			LyChoiceOption option = (LyChoiceOption) getInfo("common_struct_cls");
			setParent(option, getInfo("_commonFieldInfo_type.ChoiceOptionGroup1_",
					false));
		}

		// LyChoiceOption _common_array_cls //
		{
			LyChoiceOption option = (LyChoiceOption) getInfo("common_array_cls");
			setParent(option, getInfo("_commonFieldInfo_type.ChoiceOptionGroup1_",
					false));
		}

		// LyChoiceOption _commmonFMarksId_no //
		{
			// These option names keep their triple "m" spelling. Lookups go by exact string, so a
			// corrected spelling would not find them.
			LyChoiceOption option = (LyChoiceOption) getInfo("commmonFMarksId.no");
			setParent(option, getInfo("_commmonFMarksId.ChoiceOptionGroup1_", false));
		}

		// LyChoiceOption _commmonFMarksId_yes //
		{
			LyChoiceOption option = (LyChoiceOption) getInfo("commmonFMarksId.yes");
			setParent(option, getInfo("_commmonFMarksId.ChoiceOptionGroup1_", false));
		}

		// LyChoiceOption _commmonFMarksName_no //
		{
			LyChoiceOption option = (LyChoiceOption) getInfo("commmonFMarksName.no");
			setParent(option, getInfo("_commmonFMarksName.ChoiceOptionGroup1_",
					false));
		}

		// Keep this as the last statement so the next step in the chain sees every option and rule
		// attached here.
		completeChoiceOptions10();
	}

}
