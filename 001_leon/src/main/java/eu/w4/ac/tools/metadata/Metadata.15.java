package eu.w4.ac.tools.metadata;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.info.LyChoiceOptionGroup;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyMetaModel;
import leon.info.LyRelationFieldInfo;
import leon.info.LyTextFieldInfo;
import leon.info.binding.LyFieldBinding;
import leon.info.daemon.LyReverseDaemon;
import leon.info.misc.LyFieldGroup;

public class Metadata extends LyMetaModel {

	protected void completeFieldInfos10() {
		LyChoiceFieldInfo _ldap_column_type_string_leon = (LyChoiceFieldInfo) getInfo ("ldap_column_type_string_leon");
		setParent(_ldap_column_type_string_leon ,getInfo ("ldapColumn_cls", false));
		setName(_ldap_column_type_string_leon, "LDAP_COLUMN_TYPE_STRING_LEON");
		setMarks(_ldap_column_type_string_leon, new int [] { 3,4,9,11,12,13,31 });
		setBehavior(_ldap_column_type_string_leon, null);
		setTab(_ldap_column_type_string_leon, "TYPE");
		addChoiceOption(_ldap_column_type_string_leon, (LyChoiceOption) getInfo("ldap_col_type_choice"));
		addChoiceOption(_ldap_column_type_string_leon, (LyChoiceOption) getInfo("ldap_col_type_text"));
		addChoiceOption(_ldap_column_type_string_leon, (LyChoiceOption) getInfo("ldap_col_type_int"));
		addChoiceOption(_ldap_column_type_string_leon, (LyChoiceOption) getInfo("ldap_col_type_file"));
		addChoiceOption(_ldap_column_type_string_leon, (LyChoiceOption) getInfo("ldap_col_type_file_image"));
		addChoiceOption(_ldap_column_type_string_leon, (LyChoiceOption) getInfo("ldap_col_type_date"));
		addChoiceOption(_ldap_column_type_string_leon, (LyChoiceOption) getInfo("ldap_col_type_relation"));
		// The option group is added only after all seven options for this field have been added.
		addChoiceOptionGroup(_ldap_column_type_string_leon, (LyChoiceOptionGroup) getInfo("_ldap_column_type_string_leon.ChoiceOptionGroup1_"));
		setSortBy(_ldap_column_type_string_leon, 0);
		LyRelationFieldInfo _ldap_column_table = (LyRelationFieldInfo) getInfo ("ldap_column_table");
		setParent(_ldap_column_table ,getInfo ("ldapColumn_cls", false));
		setName(_ldap_column_table, "LDAP_COLUMN_TABLE");
		setMarks(_ldap_column_table, new int [] { 0 });
		setBehavior(_ldap_column_table, null);
		setTab(_ldap_column_table, "ID");
		addClassInfo(_ldap_column_table, (LyClassInfo) getInfo("ldapTable_cls"), null);
		setAbstract(_ldap_column_table, false);
		setIgnoresContext(_ldap_column_table, false);
		setToolbarDisabled(_ldap_column_table, false);
		setShowAs(_ldap_column_table, LyRelationFieldInfo.ShowAs.DEFAULT);
		LyRelationFieldInfo _ldap_table_dir = (LyRelationFieldInfo) getInfo ("ldap_table_dir");
		setParent(_ldap_table_dir ,getInfo ("ldapTable_cls", false));
		// The display name TABLE_BASE does not follow the field id, unlike the other names here.
		// Lookups use the id, so keep both as they are.
		setName(_ldap_table_dir, "TABLE_BASE");
		setMarks(_ldap_table_dir, new int [] { 0 });
		setBehavior(_ldap_table_dir, null);
		setTab(_ldap_table_dir, "ID");
		addClassInfo(_ldap_table_dir, (LyClassInfo) getInfo("ldapDir_cls"), null);
		setAbstract(_ldap_table_dir, false);
		setIgnoresContext(_ldap_table_dir, false);
		setToolbarDisabled(_ldap_table_dir, false);
		setShowAs(_ldap_table_dir, LyRelationFieldInfo.ShowAs.DEFAULT);
		LyTextFieldInfo _ldap_classRdn = (LyTextFieldInfo) getInfo ("ldap_classRdn");
		setParent(_ldap_classRdn ,getInfo ("ldapTable_cls", false));
		setName(_ldap_classRdn, "LDAP_CLASSRDN");
		// The last mark is looked up by name through getMark at load time, not given as a literal
		// number like the others.
		setMarks(_ldap_classRdn, new int [] { 4,9,11,12,13,22,LyFieldInfo.getMark("STUDIO_FILTER", true) });
		setBehavior(_ldap_classRdn, null);
		LyTextFieldInfo _ldap_classFdnFormat = (LyTextFieldInfo) getInfo ("ldap_classFdnFormat");
		setParent(_ldap_classFdnFormat ,getInfo ("ldapTable_cls", false));
		setName(_ldap_classFdnFormat, "LDAP_CLASSFDNFORMAT");
		setMarks(_ldap_classFdnFormat, new int [] { 4,9,11,12,13,22 });
		setBehavior(_ldap_classFdnFormat, null);
		LyTextFieldInfo _ldap_classAuxiliary = (LyTextFieldInfo) getInfo ("ldap_classAuxiliary");
		setParent(_ldap_classAuxiliary ,getInfo ("ldapTable_cls", false));
		setName(_ldap_classAuxiliary, "LDAP_CLASSAUXILIARY");
		setMarks(_ldap_classAuxiliary, new int [] { 5,9,11,12,13,22,23 });
		setBehavior(_ldap_classAuxiliary, null);
		LyRelationFieldInfo _ldap_classParents = (LyRelationFieldInfo) getInfo ("ldap_classParents");
		setParent(_ldap_classParents ,getInfo ("ldapTable_cls", false));
		setName(_ldap_classParents, "LDAP_CLASSPARENTS");
		setMarks(_ldap_classParents, new int [] { 4,5,9,11,12,13,22 });
		setBehavior(_ldap_classParents, null);
		// This relation points back to ldapTable_cls, the class that owns it, so a table links to
		// other tables of the same kind.
		addClassInfo(_ldap_classParents, (LyClassInfo) getInfo("ldapTable_cls"), null);
		setAbstract(_ldap_classParents, false);
		setIgnoresContext(_ldap_classParents, false);
		setToolbarDisabled(_ldap_classParents, false);
		setShowAs(_ldap_classParents, LyRelationFieldInfo.ShowAs.DEFAULT);
		LyRelationFieldInfo _ldapTable_column = (LyRelationFieldInfo) getInfo ("ldapTable_column");
		setParent(_ldapTable_column ,getInfo ("ldapTable_cls", false));
		setName(_ldapTable_column, "LDAP_TABLE_COLUMN");
		setMarks(_ldapTable_column, new int [] { 14 });
		setBehavior(_ldapTable_column, null);
		setTab(_ldapTable_column, "INFO");
		addClassInfo(_ldapTable_column, (LyClassInfo) getInfo("ldapColumn_cls"), null);
		// The reverse daemon is built on ldap_column_table, the column-to-table relation set up
		// earlier in this method, so this table-to-columns list is its inverse side. Change the
		// two relations together.
		LyReverseDaemon _ldapTable_columnDaemon = new LyReverseDaemon((LyRelationFieldInfo) getInfo("ldap_column_table"));
		setDaemon(_ldapTable_column, _ldapTable_columnDaemon);
		setAbstract(_ldapTable_column, false);
		setIgnoresContext(_ldapTable_column, false);
		setToolbarDisabled(_ldapTable_column, false);
		setShowAs(_ldapTable_column, LyRelationFieldInfo.ShowAs.DEFAULT);
		// The three COLUMNS_* relations get no marks and no daemon, unlike LDAP_TABLE_COLUMN. Each
		// holds ldapColumn_cls entries on the STATE tab.
		LyRelationFieldInfo _ldapTable_columns_modified = (LyRelationFieldInfo) getInfo ("ldapTable_columns_modified");
		setParent(_ldapTable_columns_modified ,getInfo ("ldapTable_cls", false));
		setName(_ldapTable_columns_modified, "COLUMNS_MODIFIED");
		setBehavior(_ldapTable_columns_modified, null);
		setTab(_ldapTable_columns_modified, "STATE");
		addClassInfo(_ldapTable_columns_modified, (LyClassInfo) getInfo("ldapColumn_cls"), null);
		setAbstract(_ldapTable_columns_modified, false);
		setIgnoresContext(_ldapTable_columns_modified, false);
		setToolbarDisabled(_ldapTable_columns_modified, false);
		setShowAs(_ldapTable_columns_modified, LyRelationFieldInfo.ShowAs.DEFAULT);
		LyRelationFieldInfo _ldapTable_columns_deleted = (LyRelationFieldInfo) getInfo ("ldapTable_columns_deleted");
		setParent(_ldapTable_columns_deleted ,getInfo ("ldapTable_cls", false));
		setName(_ldapTable_columns_deleted, "COLUMNS_DELETED");
		setBehavior(_ldapTable_columns_deleted, null);
		setTab(_ldapTable_columns_deleted, "STATE");
		addClassInfo(_ldapTable_columns_deleted, (LyClassInfo) getInfo("ldapColumn_cls"), null);
		setAbstract(_ldapTable_columns_deleted, false);
		setIgnoresContext(_ldapTable_columns_deleted, false);
		setToolbarDisabled(_ldapTable_columns_deleted, false);
		setShowAs(_ldapTable_columns_deleted, LyRelationFieldInfo.ShowAs.DEFAULT);
		LyRelationFieldInfo _ldapTable_columns_created = (LyRelationFieldInfo) getInfo ("ldapTable_columns_created");
		setParent(_ldapTable_columns_created ,getInfo ("ldapTable_cls", false));
		setName(_ldapTable_columns_created, "COLUMNS_CREATED");
		setBehavior(_ldapTable_columns_created, null);
		setTab(_ldapTable_columns_created, "STATE");
		addClassInfo(_ldapTable_columns_created, (LyClassInfo) getInfo("ldapColumn_cls"), null);
		setAbstract(_ldapTable_columns_created, false);
		setIgnoresContext(_ldapTable_columns_created, false);
		setToolbarDisabled(_ldapTable_columns_created, false);
		setShowAs(_ldapTable_columns_created, LyRelationFieldInfo.ShowAs.DEFAULT);
		// The steps run as a chain: this method ends by calling completeFieldInfos11, which ends
		// by calling checkFieldInfos. Dropping this call leaves ldap_table_state unconfigured and
		// skips every check.
		completeFieldInfos11();
}

	protected void completeFieldInfos11() {
		LyChoiceFieldInfo _ldap_table_state = (LyChoiceFieldInfo) getInfo ("ldap_table_state");
		setParent(_ldap_table_state ,getInfo ("ldapTable_cls", false));
		setName(_ldap_table_state, "TABLE_STATE");
		setTip(_ldap_table_state, "TIP_STATE");
		setMarks(_ldap_table_state, new int [] { 23,31 });
		setBehavior(_ldap_table_state, null);
		// The binding reuses TABLE_STATE, the name given to this field above.
		LyFieldBinding _ldap_table_stateBinding = 
		new LyFieldBinding("TABLE_STATE", null, null, false, null, null, "DEFAULT");
		setBinding(_ldap_table_state, _ldap_table_stateBinding);
		setTab(_ldap_table_state, "STATE");
		// These four options and their group mirror the column type field's setup: options first,
		// then the group, then the sort setting.
		addChoiceOption(_ldap_table_state, (LyChoiceOption) getInfo("ldap_table_up_to_date"));
		addChoiceOption(_ldap_table_state, (LyChoiceOption) getInfo("ldap_table_modified"));
		addChoiceOption(_ldap_table_state, (LyChoiceOption) getInfo("ldap_table_deleted"));
		addChoiceOption(_ldap_table_state, (LyChoiceOption) getInfo("ldap_table_created"));
		addChoiceOptionGroup(_ldap_table_state, (LyChoiceOptionGroup) getInfo("_ldap_table_state.ChoiceOptionGroup1_"));
		setSortBy(_ldap_table_state, 0);
		// The checks run only after the last choice field has its options and option group, so
		// they see complete field infos.
		checkFieldInfos();
}

	/**
	 * Each choice field is checked by its id, with no extra argument. Both choice fields completed
	 * above appear at the end of this list. A new choice field needs its own line here, or it goes
	 * unchecked.
	 */
	protected void checkFieldInfos() {
		check((LyChoiceFieldInfo) getInfo("base_state"), null);
		check((LyChoiceFieldInfo) getInfo("table_state"), null);
		check((LyChoiceFieldInfo) getInfo("column_type_string_leon"), null);
		check((LyChoiceFieldInfo) getInfo("column_state"), null);
		check((LyChoiceFieldInfo) getInfo("driver_dbtype"), null);
		check((LyChoiceFieldInfo) getInfo("choice_object_type_standard"), null);
		check((LyChoiceFieldInfo) getInfo("choice_object_type_string_leon"), null);
		check((LyChoiceFieldInfo) getInfo("choice_object_state"), null);
		check((LyChoiceFieldInfo) getInfo("csvcolumn_type"), null);
		check((LyChoiceFieldInfo) getInfo("ldap_securityType"), null);
		check((LyChoiceFieldInfo) getInfo("ldap_dir_state"), null);
		check((LyChoiceFieldInfo) getInfo("ldap_column_type_string_leon"), null);
		check((LyChoiceFieldInfo) getInfo("ldap_table_state"), null);
}

	/**
	 * All three field groups hang off the "metadata" info. Declaration order is kept as identity,
	 * connection, discovery.
	 */
	protected void completeFieldGroups() {
		LyFieldGroup _group_identity = (LyFieldGroup) getInfo ("group_identity");
		setParent(_group_identity, getInfo ("metadata", false));
		LyFieldGroup _group_connection = (LyFieldGroup) getInfo ("group_connection");
		setParent(_group_connection, getInfo ("metadata", false));
		LyFieldGroup _group_discovery = (LyFieldGroup) getInfo ("group_discovery");
		setParent(_group_discovery, getInfo ("metadata", false));
	}

	/**
	 * No tab objects are completed here, because each field names its tab directly through setTab.
	 */
	protected void completeFieldTabs() { }
}
