package eu.w4.ac.eclipse.studio;
import leon.info.LyChoiceItem;
import leon.info.LyChoiceOptionGroup;
import leon.info.LyMetaModel;

/**
 * Meta-model that wires each choice option group to its parent info and its choice items, then
 * hands over to completeChoiceOptionGroups8 for the rest.
 */
public class Studio extends LyMetaModel {

	/**
	 * The item _text_choice_format.ChoiceOptionGroup1_
	 */
	protected void completeChoiceOptionGroups7() {
		// The cast throws ClassCastException if the info registered under this key is not a
		// LyChoiceOptionGroup, so each key must name an info of that type.
		LyChoiceOptionGroup _text_choice_format_ChoiceOptionGroup1_ = (LyChoiceOptionGroup) getInfo("_text_choice_format.ChoiceOptionGroup1_");
		// Name and alias are both set to null, so the group is identified only by its lookup key
		// and its parent. Every group in this method follows the same rule.
		setName(_text_choice_format_ChoiceOptionGroup1_ , null);
		setAlias(_text_choice_format_ChoiceOptionGroup1_ , null);
		// The parent key is the group key with the leading underscore and the
		// ".ChoiceOptionGroup1_" suffix removed. For example,
		// "_text_choice_format.ChoiceOptionGroup1_" has the parent "text_choice_format". Keep the
		// two keys in step when renaming.
		setParent(_text_choice_format_ChoiceOptionGroup1_, getInfo("text_choice_format", false));
		// Items are added one call at a time in the order written here. Moving a line changes the
		// position of that item within the group.
		addChoiceItem(_text_choice_format_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("text_choice_format.none"));
		addChoiceItem(_text_choice_format_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("text_choice_format.format"));
		addChoiceItem(_text_choice_format_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("text_choice_format.regexp"));
		/**
		 * The item _text_unit_choice.ChoiceOptionGroup1_
		 */
		LyChoiceOptionGroup _text_unit_choice_ChoiceOptionGroup1_ = (LyChoiceOptionGroup) getInfo("_text_unit_choice.ChoiceOptionGroup1_");
		setName(_text_unit_choice_ChoiceOptionGroup1_ , null);
		setAlias(_text_unit_choice_ChoiceOptionGroup1_ , null);
		setParent(_text_unit_choice_ChoiceOptionGroup1_, getInfo("text_unit_choice", false));
		// Keys here are joined with underscores rather than dots ("text_unit_choice_unit", not
		// "text_unit_choice.unit"). They are matched as exact strings, so they must stay as
		// spelled.
		addChoiceItem(_text_unit_choice_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("text_unit_choice_unit"));
		addChoiceItem(_text_unit_choice_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("text_unit_choice_units"));

		/**
		 * The item _typedfield_calculated.ChoiceOptionGroup1_
		 */
		LyChoiceOptionGroup _typedfield_calculated_ChoiceOptionGroup1_ = (LyChoiceOptionGroup) getInfo("_typedfield_calculated.ChoiceOptionGroup1_");
		setName(_typedfield_calculated_ChoiceOptionGroup1_ , null);
		setAlias(_typedfield_calculated_ChoiceOptionGroup1_ , null);
		setParent(_typedfield_calculated_ChoiceOptionGroup1_, getInfo("typedfield_calculated", false));
		addChoiceItem(_typedfield_calculated_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("typedfield_calculated.no"));
		addChoiceItem(_typedfield_calculated_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("typedfield_calculated.yes"));

		/**
		 * The item _array_binding_choice.ChoiceOptionGroup1_
		 */
		LyChoiceOptionGroup _array_binding_choice_ChoiceOptionGroup1_ = (LyChoiceOptionGroup) getInfo("_array_binding_choice.ChoiceOptionGroup1_");
		setName(_array_binding_choice_ChoiceOptionGroup1_ , null);
		setAlias(_array_binding_choice_ChoiceOptionGroup1_ , null);
		setParent(_array_binding_choice_ChoiceOptionGroup1_, getInfo("array_binding_choice", false));
		// The item keys in this group share no prefix with the parent "array_binding_choice". Each
		// one must match the name under which its item is registered.
		addChoiceItem(_array_binding_choice_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("array_physical_binding"));
		addChoiceItem(_array_binding_choice_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("array_daemon_binding"));
		addChoiceItem(_array_binding_choice_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("array_path_binding"));

		/**
		 * The item _choice_type.ChoiceOptionGroup1_
		 */
		LyChoiceOptionGroup _choice_type_ChoiceOptionGroup1_ = (LyChoiceOptionGroup) getInfo("_choice_type.ChoiceOptionGroup1_");
		setName(_choice_type_ChoiceOptionGroup1_ , null);
		setAlias(_choice_type_ChoiceOptionGroup1_ , null);
		setParent(_choice_type_ChoiceOptionGroup1_, getInfo("choice_type", false));
		// The order of the items follows the pattern used elsewhere in this method: "enum" first,
		// then "boolean".
		addChoiceItem(_choice_type_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("choice_type.enum"));
		addChoiceItem(_choice_type_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("choice_type.boolean"));
		/**
		 * The item _choice_multiple.ChoiceOptionGroup1_
		 */
		LyChoiceOptionGroup _choice_multiple_ChoiceOptionGroup1_ = (LyChoiceOptionGroup) getInfo("_choice_multiple.ChoiceOptionGroup1_");
		setName(_choice_multiple_ChoiceOptionGroup1_ , null);
		setAlias(_choice_multiple_ChoiceOptionGroup1_ , null);
		setParent(_choice_multiple_ChoiceOptionGroup1_, getInfo("choice_multiple", false));
		addChoiceItem(_choice_multiple_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("choice_multiple.no"));
		addChoiceItem(_choice_multiple_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("choice_multiple.yes"));
		/**
		 * The item _choice_not.ChoiceOptionGroup1_
		 */
		LyChoiceOptionGroup _choice_not_ChoiceOptionGroup1_ = (LyChoiceOptionGroup) getInfo("_choice_not.ChoiceOptionGroup1_");
		setName(_choice_not_ChoiceOptionGroup1_ , null);
		setAlias(_choice_not_ChoiceOptionGroup1_ , null);
		setParent(_choice_not_ChoiceOptionGroup1_, getInfo("choice_not", false));
		addChoiceItem(_choice_not_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("choice_not.false"));
		addChoiceItem(_choice_not_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("choice_not.true"));
		/**
		 * The item _choice_sort_by.ChoiceOptionGroup1_
		 */
		LyChoiceOptionGroup _choice_sort_by_ChoiceOptionGroup1_ = (LyChoiceOptionGroup) getInfo("_choice_sort_by.ChoiceOptionGroup1_");
		setName(_choice_sort_by_ChoiceOptionGroup1_ , null);
		setAlias(_choice_sort_by_ChoiceOptionGroup1_ , null);
		setParent(_choice_sort_by_ChoiceOptionGroup1_, getInfo("choice_sort_by", false));
		// This group has four items, added in the order index, id, name, value.
		addChoiceItem(_choice_sort_by_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("choice_sort_by.index"));
		addChoiceItem(_choice_sort_by_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("choice_sort_by.id"));
		addChoiceItem(_choice_sort_by_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("choice_sort_by.name"));
		addChoiceItem(_choice_sort_by_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("choice_sort_by.value"));

		/**
		 * The item _choice_mode.ChoiceOptionGroup1_
		 */
		LyChoiceOptionGroup _choice_mode_ChoiceOptionGroup1_ = (LyChoiceOptionGroup) getInfo("_choice_mode.ChoiceOptionGroup1_");
		setName(_choice_mode_ChoiceOptionGroup1_ , null);
		setAlias(_choice_mode_ChoiceOptionGroup1_ , null);
		setParent(_choice_mode_ChoiceOptionGroup1_, getInfo("choice_mode", false));
		// Keys such as "choice_mode_dictionnary" are matched exactly as written. Changing the
		// spelling here without changing the registered name breaks the lookup.
		addChoiceItem(_choice_mode_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("choice_mode_classic"));
		addChoiceItem(_choice_mode_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("choice_mode_dictionnary"));

		/**
		 * The item _choice_mode_hidden.ChoiceOptionGroup1_
		 */
		LyChoiceOptionGroup _choice_mode_hidden_ChoiceOptionGroup1_ = (LyChoiceOptionGroup) getInfo("_choice_mode_hidden.ChoiceOptionGroup1_");
		setName(_choice_mode_hidden_ChoiceOptionGroup1_ , null);
		setAlias(_choice_mode_hidden_ChoiceOptionGroup1_ , null);
		setParent(_choice_mode_hidden_ChoiceOptionGroup1_, getInfo("choice_mode_hidden", false));
		addChoiceItem(_choice_mode_hidden_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("choice_mode_hidden_classic"));
		addChoiceItem(_choice_mode_hidden_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("choice_mode_hidden_dictionnary"));

		/**
		 * The item _commonFieldInfo_type.ChoiceOptionGroup1_
		 */
		LyChoiceOptionGroup _commonFieldInfo_type_ChoiceOptionGroup1_ = (LyChoiceOptionGroup) getInfo("_commonFieldInfo_type.ChoiceOptionGroup1_");
		setName(_commonFieldInfo_type_ChoiceOptionGroup1_ , null);
		setAlias(_commonFieldInfo_type_ChoiceOptionGroup1_ , null);
		setParent(_commonFieldInfo_type_ChoiceOptionGroup1_, getInfo("commonFieldInfo_type", false));
		// This group holds eight items, from "common_text_cls" through "common_array_cls". Adding
		// or removing one here changes only this group.
		addChoiceItem(_commonFieldInfo_type_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("common_text_cls"));
		addChoiceItem(_commonFieldInfo_type_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("common_number_cls"));
		addChoiceItem(_commonFieldInfo_type_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("common_date_cls"));
		addChoiceItem(_commonFieldInfo_type_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("common_relation_cls"));
		addChoiceItem(_commonFieldInfo_type_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("common_choice_cls"));
		addChoiceItem(_commonFieldInfo_type_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("common_file_cls"));
		addChoiceItem(_commonFieldInfo_type_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("common_struct_cls"));
		addChoiceItem(_commonFieldInfo_type_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("common_array_cls"));

		/**
		 * The item _commmonFMarksId.ChoiceOptionGroup1_
		 */
		LyChoiceOptionGroup _commmonFMarksId_ChoiceOptionGroup1_ = (LyChoiceOptionGroup) getInfo("_commmonFMarksId.ChoiceOptionGroup1_");
		setName(_commmonFMarksId_ChoiceOptionGroup1_ , null);
		setAlias(_commmonFMarksId_ChoiceOptionGroup1_ , null);
		// Keys beginning with "commmonFMarks" are used as they stand in both the group key and the
		// item keys. They must agree with the registered names letter for letter.
		setParent(_commmonFMarksId_ChoiceOptionGroup1_, getInfo("commmonFMarksId", false));
		addChoiceItem(_commmonFMarksId_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("commmonFMarksId.no"));
		addChoiceItem(_commmonFMarksId_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("commmonFMarksId.yes"));

		/**
		 * The item _commmonFMarksName.ChoiceOptionGroup1_
		 */
		LyChoiceOptionGroup _commmonFMarksName_ChoiceOptionGroup1_ = (LyChoiceOptionGroup) getInfo("_commmonFMarksName.ChoiceOptionGroup1_");
		setName(_commmonFMarksName_ChoiceOptionGroup1_ , null);
		setAlias(_commmonFMarksName_ChoiceOptionGroup1_ , null);
		setParent(_commmonFMarksName_ChoiceOptionGroup1_, getInfo("commmonFMarksName", false));
		addChoiceItem(_commmonFMarksName_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("commmonFMarksName.no"));
		addChoiceItem(_commmonFMarksName_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("commmonFMarksName.yes"));

		/**
		 * The item _commmonFMarksOptional.ChoiceOptionGroup1_
		 */
		LyChoiceOptionGroup _commmonFMarksOptional_ChoiceOptionGroup1_ = (LyChoiceOptionGroup) getInfo("_commmonFMarksOptional.ChoiceOptionGroup1_");
		setName(_commmonFMarksOptional_ChoiceOptionGroup1_ , null);
		setAlias(_commmonFMarksOptional_ChoiceOptionGroup1_ , null);
		setParent(_commmonFMarksOptional_ChoiceOptionGroup1_, getInfo("commmonFMarksOptional", false));
		addChoiceItem(_commmonFMarksOptional_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("commmonFMarksOptional.no"));
		addChoiceItem(_commmonFMarksOptional_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("commmonFMarksOptional.yes"));

		/**
		 * The item _commmonFMarksLocal.ChoiceOptionGroup1_
		 */
		LyChoiceOptionGroup _commmonFMarksLocal_ChoiceOptionGroup1_ = (LyChoiceOptionGroup) getInfo("_commmonFMarksLocal.ChoiceOptionGroup1_");
		setName(_commmonFMarksLocal_ChoiceOptionGroup1_ , null);
		setAlias(_commmonFMarksLocal_ChoiceOptionGroup1_ , null);
		setParent(_commmonFMarksLocal_ChoiceOptionGroup1_, getInfo("commmonFMarksLocal", false));
		addChoiceItem(_commmonFMarksLocal_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("commmonFMarksLocal.no"));
		addChoiceItem(_commmonFMarksLocal_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("commmonFMarksLocal.yes"));

		// This call runs only after every group above is complete. Anything that
		// completeChoiceOptionGroups8 reads from these groups therefore sees them fully set up.
		// Removing the call skips every group completed from there on.
		completeChoiceOptionGroups8();

	}

}
