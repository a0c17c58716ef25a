package eu.w4.ac.eclipse.studio;
import leon.info.LyChoiceItem;
import leon.info.LyChoiceOptionGroup;
import leon.info.LyMetaModel;

/**
 * Meta-model whose info objects are looked up by string key through getInfo and then wired
 * together by the complete methods.
 */
public class Studio extends LyMetaModel {


	/**
	 * Completes one set of choice option groups, then hands on to completeChoiceOptionGroups3, so
	 * the set must run as a whole. Every key is cast straight to its expected type, so a key bound
	 * to an object of another type throws ClassCastException here.
	 */
	protected void completeChoiceOptionGroups2() {
		LyChoiceOptionGroup _obj;

		// Each block follows one pattern: look up the group, clear its name and alias, attach it
		// to its owning info, then add its items in the order listed.
		_obj = (LyChoiceOptionGroup) getInfo("_location_type.ChoiceOptionGroup1_");
		setName(_obj, null);
		setAlias(_obj, null);
		// The parent is looked up with the two-argument getInfo, unlike the groups and items.
		setParent(_obj, getInfo("location_type", false));
		addChoiceItem(_obj, (LyChoiceItem) getInfo("location.file"));
		addChoiceItem(_obj, (LyChoiceItem) getInfo("location.sql"));
		addChoiceItem(_obj, (LyChoiceItem) getInfo("location.ldap"));
		addChoiceItem(_obj, (LyChoiceItem) getInfo("location.gen"));

		_obj = (LyChoiceOptionGroup) getInfo("_location_file_type.ChoiceOptionGroup1_");
		setName(_obj, null);
		setAlias(_obj, null);
		setParent(_obj, getInfo("location_file_type", false));
		addChoiceItem(_obj, (LyChoiceItem) getInfo("location_file_type.xml"));
		addChoiceItem(_obj, (LyChoiceItem) getInfo("location_file_type.info"));
		addChoiceItem(_obj, (LyChoiceItem) getInfo("location_file_type.csv"));

		_obj = (LyChoiceOptionGroup) getInfo("_location_gen_persistent.ChoiceOptionGroup1_");
		setName(_obj, null);
		setAlias(_obj, null);
		setParent(_obj, getInfo("location_gen_persistent", false));
		// Item keys do not always repeat the group key: here it is lgen_persistent, not
		// location_gen_persistent.
		addChoiceItem(_obj, (LyChoiceItem) getInfo("lgen_persistent.no"));
		addChoiceItem(_obj, (LyChoiceItem) getInfo("lgen_persistent.yes"));

		_obj = (LyChoiceOptionGroup) getInfo("_location_ldap_securityType.ChoiceOptionGroup1_");
		setName(_obj, null);
		setAlias(_obj, null);
		setParent(_obj, getInfo("location_ldap_securityType", false));
		addChoiceItem(_obj, (LyChoiceItem) getInfo("location_ldap_securityType.0"));
		addChoiceItem(_obj, (LyChoiceItem) getInfo("location_ldap_securityType.1"));

		_obj = (LyChoiceOptionGroup) getInfo("_location_sql_metadata.ChoiceOptionGroup1_");
		setName(_obj, null);
		setAlias(_obj, null);
		setParent(_obj, getInfo("location_sql_metadata", false));
		addChoiceItem(_obj, (LyChoiceItem) getInfo("location_sql_metadata.false"));
		addChoiceItem(_obj, (LyChoiceItem) getInfo("location_sql_metadata.true"));

		_obj = (LyChoiceOptionGroup) getInfo("_location_sql_trim.ChoiceOptionGroup1_");
		setName(_obj, null);
		setAlias(_obj, null);
		setParent(_obj, getInfo("location_sql_trim", false));
		addChoiceItem(_obj, (LyChoiceItem) getInfo("location_sql_trim.false"));
		addChoiceItem(_obj, (LyChoiceItem) getInfo("location_sql_trim.true"));

		_obj = (LyChoiceOptionGroup) getInfo("_control_level.ChoiceOptionGroup1_");
		setName(_obj, null);
		setAlias(_obj, null);
		setParent(_obj, getInfo("control_level", false));
		addChoiceItem(_obj, (LyChoiceItem) getInfo("control_level.class"));
		addChoiceItem(_obj, (LyChoiceItem) getInfo("control_level.instance"));

		_obj = (LyChoiceOptionGroup) getInfo("_fex_inverse.ChoiceOptionGroup1_");
		setName(_obj, null);
		setAlias(_obj, null);
		setParent(_obj, getInfo("fex_inverse", false));
		// The group key is fex_inverse but its items are under fex_inverted; renaming one does not
		// rename the other.
		addChoiceItem(_obj, (LyChoiceItem) getInfo("fex_inverted.no"));
		addChoiceItem(_obj, (LyChoiceItem) getInfo("fex_inverted.yes"));

		_obj = (LyChoiceOptionGroup) getInfo("_fex_case_sensitive.ChoiceOptionGroup1_");
		setName(_obj, null);
		setAlias(_obj, null);
		setParent(_obj, getInfo("fex_case_sensitive", false));
		addChoiceItem(_obj, (LyChoiceItem) getInfo("fex_case_sensitive.no"));
		addChoiceItem(_obj, (LyChoiceItem) getInfo("fex_case_sensitive.yes"));

		_obj = (LyChoiceOptionGroup) getInfo("_fex_condition.ChoiceOptionGroup1_");
		setName(_obj, null);
		setAlias(_obj, null);
		setParent(_obj, getInfo("fex_condition", false));
		addChoiceItem(_obj, (LyChoiceItem) getInfo("fex_condition.equals"));
		addChoiceItem(_obj, (LyChoiceItem) getInfo("fex_condition.lower_than"));
		addChoiceItem(_obj, (LyChoiceItem) getInfo("fex_condition.lower_equals_than"));
		addChoiceItem(_obj, (LyChoiceItem) getInfo("fex_condition.greater_than"));
		addChoiceItem(_obj, (LyChoiceItem) getInfo("fex_condition.greater_equals_than"));
		addChoiceItem(_obj, (LyChoiceItem) getInfo("fex_condition.contains"));
		addChoiceItem(_obj, (LyChoiceItem) getInfo("fex_condition.starts_with"));
		addChoiceItem(_obj, (LyChoiceItem) getInfo("fex_condition.ends_with"));

		_obj = (LyChoiceOptionGroup) getInfo("_fieldgroup_state.ChoiceOptionGroup1_");
		setName(_obj, null);
		setAlias(_obj, null);
		setParent(_obj, getInfo("fieldgroup_state", false));
		addChoiceItem(_obj, (LyChoiceItem) getInfo("fieldgroup_state_opened"));
		addChoiceItem(_obj, (LyChoiceItem) getInfo("fieldgroup_state_closed"));
		addChoiceItem(_obj, (LyChoiceItem) getInfo("fieldgroup_state_fixed"));

		_obj = (LyChoiceOptionGroup) getInfo("_include_load.ChoiceOptionGroup1_");
		setName(_obj, null);
		setAlias(_obj, null);
		setParent(_obj, getInfo("include_load", false));
		addChoiceItem(_obj, (LyChoiceItem) getInfo("include_load.no"));
		addChoiceItem(_obj, (LyChoiceItem) getInfo("include_load.yes"));

		_obj = (LyChoiceOptionGroup) getInfo("_java_status.ChoiceOptionGroup1_");
		setName(_obj, null);
		setAlias(_obj, null);
		setParent(_obj, getInfo("java_status", false));
		// These status items use bare keys with no java_status prefix.
		addChoiceItem(_obj, (LyChoiceItem) getInfo("not_found"));
		addChoiceItem(_obj, (LyChoiceItem) getInfo("not_compiled"));
		addChoiceItem(_obj, (LyChoiceItem) getInfo("not_ready"));
		addChoiceItem(_obj, (LyChoiceItem) getInfo("ready"));

		_obj = (LyChoiceOptionGroup) getInfo("_java_extern.ChoiceOptionGroup1_");
		setName(_obj, null);
		setAlias(_obj, null);
		setParent(_obj, getInfo("java_extern", false));
		addChoiceItem(_obj, (LyChoiceItem) getInfo("extern.no"));
		addChoiceItem(_obj, (LyChoiceItem) getInfo("extern.yes"));

		_obj = (LyChoiceOptionGroup) getInfo("_joindaemon_level.ChoiceOptionGroup1_");
		setName(_obj, null);
		setAlias(_obj, null);
		setParent(_obj, getInfo("joindaemon_level", false));
		addChoiceItem(_obj, (LyChoiceItem) getInfo("joindaemon_logical"));
		addChoiceItem(_obj, (LyChoiceItem) getInfo("joindaemon_physical"));


		// Keeps the chain going; the next set of groups is completed only after this one.
		completeChoiceOptionGroups3();
	}

}
