package eu.w4.ac.eclipse.studio;
import leon.info.LyChoiceItem;
import leon.info.LyChoiceOptionGroup;
import leon.info.LyMetaModel;

/**
 * Studio is an LyMetaModel. This part of the class fills in the choice option groups that were
 * already registered under their keys.
 */
public class Studio extends LyMetaModel {

	/**
	 * One stage of a chain. Each group goes through the same steps: look it up by key, clear its
	 * name and alias, attach it to its parent info, then add its choice items in the order
	 * written. Control passes to completeChoiceOptionGroups4 only after all of these groups are
	 * filled.
	 */
	protected void completeChoiceOptionGroups3() {

		// The casts throw ClassCastException if a key is bound to info of another kind. The item
		// casts below behave the same way.
		LyChoiceOptionGroup __label_type_ChoiceOptionGroup1_ = ((LyChoiceOptionGroup) getInfo("_label_type.ChoiceOptionGroup1_"));
		// None of the groups in this method keep a name or alias. Every group here is cleared the
		// same way.
		setName(__label_type_ChoiceOptionGroup1_, null);
		setAlias(__label_type_ChoiceOptionGroup1_, null);
		// The parent key is the group key without the leading underscore and the
		// ".ChoiceOptionGroup1_" suffix. For example, "_label_type.ChoiceOptionGroup1_" gives
		// "label_type".
		setParent(__label_type_ChoiceOptionGroup1_, getInfo("label_type", false));

		// nested choice items
		addChoiceItem(__label_type_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("label_type.id"));
		// Item keys are the parent key, a dot and the option, such as label_type.name. The calls
		// add the items in the order written, starting with label_type.id.
		addChoiceItem(__label_type_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("label_type.name"));
		addChoiceItem(__label_type_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("label_type.grammatical"));
		addChoiceItem(__label_type_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("label_type.semantic"));
		addChoiceItem(__label_type_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("label_type.value"));
		addChoiceItem(__label_type_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("label_type.short_value"));
		addChoiceItem(__label_type_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("label_type.user"));

		// In each yes/no group in this method, no is added before yes.
		LyChoiceOptionGroup __library_applicationPath_ChoiceOptionGroup1_ = ((LyChoiceOptionGroup) getInfo("_library_applicationPath.ChoiceOptionGroup1_"));
		setName(__library_applicationPath_ChoiceOptionGroup1_, null);
		setAlias(__library_applicationPath_ChoiceOptionGroup1_, null);
		setParent(__library_applicationPath_ChoiceOptionGroup1_, getInfo("library_applicationPath", false));

		// nested choice items
		addChoiceItem(__library_applicationPath_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("library_applicationPath.no"));
		addChoiceItem(__library_applicationPath_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("library_applicationPath.yes"));

		LyChoiceOptionGroup __library_dynamic_ChoiceOptionGroup1_ = ((LyChoiceOptionGroup) getInfo("_library_dynamic.ChoiceOptionGroup1_"));
		setName(__library_dynamic_ChoiceOptionGroup1_, null);
		setAlias(__library_dynamic_ChoiceOptionGroup1_, null);
		setParent(__library_dynamic_ChoiceOptionGroup1_, getInfo("library_dynamic", false));

		// nested choice items
		addChoiceItem(__library_dynamic_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("library_dynamic.no"));
		addChoiceItem(__library_dynamic_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("library_dynamic.yes"));

		LyChoiceOptionGroup __library_status_ChoiceOptionGroup1_ = ((LyChoiceOptionGroup) getInfo("_library_status.ChoiceOptionGroup1_"));
		setName(__library_status_ChoiceOptionGroup1_, null);
		setAlias(__library_status_ChoiceOptionGroup1_, null);
		setParent(__library_status_ChoiceOptionGroup1_, getInfo("library_status", false));

		// nested choice items
		addChoiceItem(__library_status_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("library_status.ok"));
		addChoiceItem(__library_status_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("library_status.not_found"));
		addChoiceItem(__library_status_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("library_status.dangerous"));

		LyChoiceOptionGroup __notifier_type_ChoiceOptionGroup1_ = ((LyChoiceOptionGroup) getInfo("_notifier_type.ChoiceOptionGroup1_"));
		setName(__notifier_type_ChoiceOptionGroup1_, null);
		setAlias(__notifier_type_ChoiceOptionGroup1_, null);
		setParent(__notifier_type_ChoiceOptionGroup1_, getInfo("notifier_type", false));

		// nested choice items
		addChoiceItem(__notifier_type_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("notifier_type.jms"));
		addChoiceItem(__notifier_type_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("notifier_type.link"));
		addChoiceItem(__notifier_type_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("notifier_type.other"));

		LyChoiceOptionGroup __action_base_generique_ChoiceOptionGroup1_ = ((LyChoiceOptionGroup) getInfo("_action_base_generique.ChoiceOptionGroup1_"));
		setName(__action_base_generique_ChoiceOptionGroup1_, null);
		setAlias(__action_base_generique_ChoiceOptionGroup1_, null);
		setParent(__action_base_generique_ChoiceOptionGroup1_, getInfo("action_base_generique", false));

		// nested choice items
		addChoiceItem(__action_base_generique_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("action_base_generique.no"));
		addChoiceItem(__action_base_generique_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("action_base_generique.yes"));

		// The step1 attribute has its own group and its own item keys. Its independant item is
		// action_base_selection_policy_step1.independant, which is a different key from the one
		// added to the action_base_selection_policy group below.
		LyChoiceOptionGroup __action_base_selection_policy_step1_ChoiceOptionGroup1_ = ((LyChoiceOptionGroup) getInfo("_action_base_selection_policy_step1.ChoiceOptionGroup1_"));
		setName(__action_base_selection_policy_step1_ChoiceOptionGroup1_, null);
		setAlias(__action_base_selection_policy_step1_ChoiceOptionGroup1_, null);
		setParent(__action_base_selection_policy_step1_ChoiceOptionGroup1_, getInfo("action_base_selection_policy_step1", false));

		// nested choice items
		addChoiceItem(__action_base_selection_policy_step1_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("action_base_selection_policy_step1.independant"));
		addChoiceItem(__action_base_selection_policy_step1_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("action_base_selection_policy_step1.unlimited"));
		addChoiceItem(__action_base_selection_policy_step1_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("action_base_selection_policy_step1.min"));
		addChoiceItem(__action_base_selection_policy_step1_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("action_base_selection_policy_step1.limited"));

		LyChoiceOptionGroup __action_base_selection_policy_ChoiceOptionGroup1_ = ((LyChoiceOptionGroup) getInfo("_action_base_selection_policy.ChoiceOptionGroup1_"));
		setName(__action_base_selection_policy_ChoiceOptionGroup1_, null);
		setAlias(__action_base_selection_policy_ChoiceOptionGroup1_, null);
		setParent(__action_base_selection_policy_ChoiceOptionGroup1_, getInfo("action_base_selection_policy", false));

		// nested choice items
		addChoiceItem(__action_base_selection_policy_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("action_base_selection_policy.independant"));
		addChoiceItem(__action_base_selection_policy_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("action_base_selection_policy.all"));
		addChoiceItem(__action_base_selection_policy_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("action_base_selection_policy.select_or_none"));
		addChoiceItem(__action_base_selection_policy_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("action_base_selection_policy.select_or_all"));

		LyChoiceOptionGroup __action_abstract_ChoiceOptionGroup1_ = ((LyChoiceOptionGroup) getInfo("_action_abstract.ChoiceOptionGroup1_"));
		setName(__action_abstract_ChoiceOptionGroup1_, null);
		setAlias(__action_abstract_ChoiceOptionGroup1_, null);
		setParent(__action_abstract_ChoiceOptionGroup1_, getInfo("action_abstract", false));

		// nested choice items
		addChoiceItem(__action_abstract_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("action_abstract.no"));
		addChoiceItem(__action_abstract_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("action_abstract.yes"));

		// Unlike the other groups, these items are looked up by bare keys such as action_generic,
		// not by keys prefixed with the parent name. The action_type.* keys are the ones added to
		// action_default_action_type below.
		LyChoiceOptionGroup __action_type_ChoiceOptionGroup1_ = ((LyChoiceOptionGroup) getInfo("_action_type.ChoiceOptionGroup1_"));
		setName(__action_type_ChoiceOptionGroup1_, null);
		setAlias(__action_type_ChoiceOptionGroup1_, null);
		setParent(__action_type_ChoiceOptionGroup1_, getInfo("action_type", false));

		// nested choice items
		addChoiceItem(__action_type_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("action_generic"));
		addChoiceItem(__action_type_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("action_other"));
		addChoiceItem(__action_type_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("action_login"));
		addChoiceItem(__action_type_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("action_dashboard"));
		addChoiceItem(__action_type_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("action_table"));
		addChoiceItem(__action_type_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("action_tree"));
		addChoiceItem(__action_type_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("action_map"));
		addChoiceItem(__action_type_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("action_component"));

		// This group takes its items from action_type.generic and action_type.specific, even
		// though its own parent is action_default_action_type.
		LyChoiceOptionGroup __action_default_action_type_ChoiceOptionGroup1_ = ((LyChoiceOptionGroup) getInfo("_action_default_action_type.ChoiceOptionGroup1_"));
		setName(__action_default_action_type_ChoiceOptionGroup1_, null);
		setAlias(__action_default_action_type_ChoiceOptionGroup1_, null);
		setParent(__action_default_action_type_ChoiceOptionGroup1_, getInfo("action_default_action_type", false));

		// nested choice items
		addChoiceItem(__action_default_action_type_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("action_type.generic"));
		addChoiceItem(__action_default_action_type_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("action_type.specific"));

		LyChoiceOptionGroup __action_is_ref_ChoiceOptionGroup1_ = ((LyChoiceOptionGroup) getInfo("_action_is_ref.ChoiceOptionGroup1_"));
		setName(__action_is_ref_ChoiceOptionGroup1_, null);
		setAlias(__action_is_ref_ChoiceOptionGroup1_, null);
		setParent(__action_is_ref_ChoiceOptionGroup1_, getInfo("action_is_ref", false));

		// nested choice items
		addChoiceItem(__action_is_ref_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("action_is_ref.no"));
		addChoiceItem(__action_is_ref_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("action_is_ref.yes"));

		// none is added after first and second, so it is the last item in this group.
		LyChoiceOptionGroup __compound_context_ChoiceOptionGroup1_ = ((LyChoiceOptionGroup) getInfo("_compound_context.ChoiceOptionGroup1_"));
		setName(__compound_context_ChoiceOptionGroup1_, null);
		setAlias(__compound_context_ChoiceOptionGroup1_, null);
		setParent(__compound_context_ChoiceOptionGroup1_, getInfo("compound_context", false));

		// nested choice items
		addChoiceItem(__compound_context_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("compound_context.first"));
		addChoiceItem(__compound_context_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("compound_context.second"));
		addChoiceItem(__compound_context_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("compound_context.none"));

		LyChoiceOptionGroup __compound_style_ChoiceOptionGroup1_ = ((LyChoiceOptionGroup) getInfo("_compound_style.ChoiceOptionGroup1_"));
		setName(__compound_style_ChoiceOptionGroup1_, null);
		setAlias(__compound_style_ChoiceOptionGroup1_, null);
		setParent(__compound_style_ChoiceOptionGroup1_, getInfo("compound_style", false));

		// nested choice items
		addChoiceItem(__compound_style_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("compound_style.horizontal"));
		addChoiceItem(__compound_style_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("compound_style.vertical"));
		addChoiceItem(__compound_style_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("compound_style.grid"));

		// This call runs only after every group above has received its items, so the next stage
		// starts from groups that are fully filled.
		completeChoiceOptionGroups4();

	}

}
