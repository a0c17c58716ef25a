package eu.w4.ac.eclipse.studio;
import leon.info.LyChoiceItem;
import leon.info.LyChoiceOptionGroup;
import leon.info.LyMetaModel;

/**
 * Meta model whose choice option groups are wired up in code, finding each group, parent and item
 * by its string key.
 */
public class Studio extends LyMetaModel {
	/**
	 * Every group takes the same steps: look it up by its underscore-prefixed key, set its name
	 * and alias to null, attach it to the info whose key is the group key without the leading
	 * underscore and the trailing ".ChoiceOptionGroup1_", then add its items. All lookups go by
	 * literal key, so renaming an info elsewhere means changing its key here too. Each cast throws
	 * ClassCastException if the info under that key is of another type.
	 */
	protected void completeChoiceOptionGroups() {
		// _info_isIncluded.ChoiceOptionGroup1_
		LyChoiceOptionGroup group1 = (LyChoiceOptionGroup) getInfo("_info_isIncluded.ChoiceOptionGroup1_");
		// Name and alias are set to null for every group, not left as found.
		this.setName(group1, null);
		this.setAlias(group1, null);
		// The parent lookup uses the two-argument getInfo with false, unlike the group and item
		// lookups.
		this.setParent(group1, this.getInfo("info_isIncluded", false));
		// Items are added in the order written, false before true, so reordering these calls
		// changes the order in which the group receives them.
		this.addChoiceItem(group1, (LyChoiceItem) this.getInfo("info_isIncluded.false"));
		this.addChoiceItem(group1, (LyChoiceItem) this.getInfo("info_isIncluded.true"));
		// _objectinfo_isLoaded.ChoiceOptionGroup1_
		group1 = (LyChoiceOptionGroup) getInfo("_objectinfo_isLoaded.ChoiceOptionGroup1_");
		this.setName(group1, null);
		this.setAlias(group1, null);
		this.setParent(group1, this.getInfo("objectinfo_isLoaded", false));
		this.addChoiceItem(group1, (LyChoiceItem) this.getInfo("objectinfo_isLoaded.false"));
		this.addChoiceItem(group1, (LyChoiceItem) this.getInfo("objectinfo_isLoaded.true"));
		// _application_data.ChoiceOptionGroup1_
		group1 = (LyChoiceOptionGroup) getInfo("_application_data.ChoiceOptionGroup1_");
		this.setName(group1, null);
		this.setAlias(group1, null);
		this.setParent(group1, this.getInfo("application_data", false));
		// Item keys need not share the parent's prefix: this parent is application_data, but its
		// items are under applidata.
		this.addChoiceItem(group1, (LyChoiceItem) this.getInfo("applidata.file"));
		this.addChoiceItem(group1, (LyChoiceItem) this.getInfo("applidata.bind"));
		// _application_console.ChoiceOptionGroup1_
		group1 = (LyChoiceOptionGroup) getInfo("_application_console.ChoiceOptionGroup1_");
		this.setName(group1, null);
		this.setAlias(group1, null);
		this.setParent(group1, this.getInfo("application_console", false));
		this.addChoiceItem(group1, (LyChoiceItem) this.getInfo("application_console.no"));
		this.addChoiceItem(group1, (LyChoiceItem) this.getInfo("application_console.yes"));
		// _application_debug.ChoiceOptionGroup1_
		group1 = (LyChoiceOptionGroup) getInfo("_application_debug.ChoiceOptionGroup1_");
		this.setName(group1, null);
		this.setAlias(group1, null);
		this.setParent(group1, this.getInfo("application_debug", false));
		// Eight items are added here, against two for most other groups; a group takes as many
		// items as there are calls.
		this.addChoiceItem(group1, (LyChoiceItem) this.getInfo("applidebug.error"));
		this.addChoiceItem(group1, (LyChoiceItem) this.getInfo("applidebug.warning"));
		this.addChoiceItem(group1, (LyChoiceItem) this.getInfo("applidebug.info"));
		this.addChoiceItem(group1, (LyChoiceItem) this.getInfo("applidebug.trace"));
		this.addChoiceItem(group1, (LyChoiceItem) this.getInfo("applidebug.all"));
		this.addChoiceItem(group1, (LyChoiceItem) this.getInfo("applidebug.dbms"));
		this.addChoiceItem(group1, (LyChoiceItem) this.getInfo("applidebug.bus"));
		this.addChoiceItem(group1, (LyChoiceItem) this.getInfo("applidebug.perf"));
		// _application_temp.ChoiceOptionGroup1_
		group1 = (LyChoiceOptionGroup) getInfo("_application_temp.ChoiceOptionGroup1_");
		this.setName(group1, null);
		this.setAlias(group1, null);
		this.setParent(group1, this.getInfo("application_temp", false));
		this.addChoiceItem(group1, (LyChoiceItem) this.getInfo("application_temp.false"));
		this.addChoiceItem(group1, (LyChoiceItem) this.getInfo("application_temp.true"));
		// _arg_ref.ChoiceOptionGroup1_
		group1 = (LyChoiceOptionGroup) getInfo("_arg_ref.ChoiceOptionGroup1_");
		this.setName(group1, null);
		this.setAlias(group1, null);
		this.setParent(group1, this.getInfo("arg_ref", false));
		this.addChoiceItem(group1, (LyChoiceItem) this.getInfo("arg_ref.string"));
		this.addChoiceItem(group1, (LyChoiceItem) this.getInfo("arg_ref.idref"));
		// _bfstore_application_solution_has_process.ChoiceOptionGroup1_
		group1 = (LyChoiceOptionGroup) getInfo("_bfstore_application_solution_has_process.ChoiceOptionGroup1_");
		this.setName(group1, null);
		this.setAlias(group1, null);
		this.setParent(group1, this.getInfo("bfstore_application_solution_has_process", false));
		this.addChoiceItem(group1, (LyChoiceItem) this.getInfo("bfstore_solution_has_process_false"));
		this.addChoiceItem(group1, (LyChoiceItem) this.getInfo("bfstore_solution_has_process_true"));
		// _bfstore_application_online.ChoiceOptionGroup1_
		group1 = (LyChoiceOptionGroup) getInfo("_bfstore_application_online.ChoiceOptionGroup1_");
		this.setName(group1, null);
		this.setAlias(group1, null);
		this.setParent(group1, this.getInfo("bfstore_application_online", false));
		this.addChoiceItem(group1, (LyChoiceItem) this.getInfo("bfstore_application_online.no"));
		this.addChoiceItem(group1, (LyChoiceItem) this.getInfo("bfstore_application_online.yes"));
		// _classbinding_is_default.ChoiceOptionGroup1_
		group1 = (LyChoiceOptionGroup) getInfo("_classbinding_is_default.ChoiceOptionGroup1_");
		this.setName(group1, null);
		this.setAlias(group1, null);
		this.setParent(group1, this.getInfo("classbinding_is_default", false));
		this.addChoiceItem(group1, (LyChoiceItem) this.getInfo("classbinding_is_default_no"));
		this.addChoiceItem(group1, (LyChoiceItem) this.getInfo("classbinding_is_default_yes"));
		// _constraintType.ChoiceOptionGroup1_
		group1 = (LyChoiceOptionGroup) getInfo("_constraintType.ChoiceOptionGroup1_");
		this.setName(group1, null);
		this.setAlias(group1, null);
		this.setParent(group1, this.getInfo("constraintType", false));
		this.addChoiceItem(group1, (LyChoiceItem) this.getInfo("constraintType.field"));
		this.addChoiceItem(group1, (LyChoiceItem) this.getInfo("constraintType.caption"));
		// _constraintRemainder.ChoiceOptionGroup1_
		group1 = (LyChoiceOptionGroup) getInfo("_constraintRemainder.ChoiceOptionGroup1_");
		this.setName(group1, null);
		this.setAlias(group1, null);
		this.setParent(group1, this.getInfo("constraintRemainder", false));
		this.addChoiceItem(group1, (LyChoiceItem) this.getInfo("constraintRemainder.no"));
		this.addChoiceItem(group1, (LyChoiceItem) this.getInfo("constraintRemainder.yes"));
		// _constraintFill.ChoiceOptionGroup1_
		group1 = (LyChoiceOptionGroup) getInfo("_constraintFill.ChoiceOptionGroup1_");
		this.setName(group1, null);
		this.setAlias(group1, null);
		this.setParent(group1, this.getInfo("constraintFill", false));
		this.addChoiceItem(group1, (LyChoiceItem) this.getInfo("constraintFill.horizontal"));
		this.addChoiceItem(group1, (LyChoiceItem) this.getInfo("constraintFill.vertical"));
		this.addChoiceItem(group1, (LyChoiceItem) this.getInfo("constraintFill.both"));
		this.addChoiceItem(group1, (LyChoiceItem) this.getInfo("constraintFill.none"));
		this.addChoiceItem(group1, (LyChoiceItem) this.getInfo("constraintFill.default"));
		// _constraintHAlign.ChoiceOptionGroup1_
		group1 = (LyChoiceOptionGroup) getInfo("_constraintHAlign.ChoiceOptionGroup1_");
		this.setName(group1, null);
		this.setAlias(group1, null);
		this.setParent(group1, this.getInfo("constraintHAlign", false));
		this.addChoiceItem(group1, (LyChoiceItem) this.getInfo("constraintHAlign.left"));
		this.addChoiceItem(group1, (LyChoiceItem) this.getInfo("constraintHAlign.center"));
		this.addChoiceItem(group1, (LyChoiceItem) this.getInfo("constraintHAlign.right"));
		this.addChoiceItem(group1, (LyChoiceItem) this.getInfo("constraintHAlign.default"));
		// _constraintVAlign.ChoiceOptionGroup1_
		group1 = (LyChoiceOptionGroup) getInfo("_constraintVAlign.ChoiceOptionGroup1_");
		this.setName(group1, null);
		this.setAlias(group1, null);
		this.setParent(group1, this.getInfo("constraintVAlign", false));
		this.addChoiceItem(group1, (LyChoiceItem) this.getInfo("constraintVAlign.left"));
		this.addChoiceItem(group1, (LyChoiceItem) this.getInfo("constraintVAlign.center"));
		this.addChoiceItem(group1, (LyChoiceItem) this.getInfo("constraintVAlign.right"));
		this.addChoiceItem(group1, (LyChoiceItem) this.getInfo("constraintVAlign.default"));
		// Called last, so every group above is already wired when the remaining groups are handled
		// there.
		completeChoiceOptionGroups1();
	}
}
