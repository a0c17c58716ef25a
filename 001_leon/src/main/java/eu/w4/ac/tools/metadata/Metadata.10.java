package eu.w4.ac.tools.metadata;
import leon.info.LyAction;
import leon.info.LyArrayFieldInfo;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.info.LyChoiceOptionGroup;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFileFieldInfo;
import leon.info.LyInfoCache;
import leon.info.LyMetaModel;
import leon.info.LyRelationFieldInfo;
import leon.info.LyTextFieldInfo;
import leon.info.binding.LyClassBinding;
import leon.info.binding.LyFieldBinding;
import leon.info.daemon.LyReverseDaemon;

/**
 * Every getInfo key used here must already be registered in the model. Each result is cast to a
 * concrete info type, so a key whose info has a different type throws ClassCastException while the
 * model is being completed.
 */
public class Metadata extends LyMetaModel
{
	/**
	 * Completes the ldapTable_cls class info: its parent, name, group, file prefix, marks,
	 * behavior, actions, fields, table binding and cache policy.
	 */
	protected void completeClassInfos5()
	{
		LyClassInfo _ldapTable_cls = ( LyClassInfo )getInfo( "ldapTable_cls" );
		// The parent is looked up with a second argument of false. All parent lookups in this file
		// pass false the same way.
		setParent( _ldapTable_cls, getInfo( "metadata", false ) );
		setName( _ldapTable_cls, "TABLE_CLS" );
		setGroup( _ldapTable_cls, "TAB_BASE" );
		setFilePrefix( _ldapTable_cls, "table" );
		setMarks( _ldapTable_cls, new int[]{ 1 } );
		// The behavior is given as a fully qualified class name string. Moving or renaming that
		// class requires changing this string too, because the compiler does not check it.
		setBehavior( _ldapTable_cls, "eu.w4.ac.tools.metadata.behavior.form.LdapBehavior" );
		addAction( _ldapTable_cls, ( LyAction )getInfo( "_metaConsult" ) );
		addAction( _ldapTable_cls, ( LyAction )getInfo( "_metaSet" ) );
		addAction( _ldapTable_cls, ( LyAction )getInfo( "ldap_setMetadata" ) );
		addAction( _ldapTable_cls, ( LyAction )getInfo( "_metaDelete" ) );
		addAction( _ldapTable_cls, ( LyAction )getInfo( "_metaPrint" ) );
		addAction( _ldapTable_cls, ( LyAction )getInfo( "metadataToStudio" ) );
		addFieldInfo( _ldapTable_cls, ( LyFieldInfo )getInfo( "gen_name" ) );
		addFieldInfo( _ldapTable_cls, ( LyFieldInfo )getInfo( "ldap_table_dir" ) );
		addFieldInfo( _ldapTable_cls, ( LyFieldInfo )getInfo( "ldap_classRdn" ) );
		addFieldInfo( _ldapTable_cls, ( LyFieldInfo )getInfo( "ldap_classFdnFormat" ) );
		addFieldInfo( _ldapTable_cls, ( LyFieldInfo )getInfo( "ldap_classAuxiliary" ) );
		addFieldInfo( _ldapTable_cls, ( LyFieldInfo )getInfo( "ldap_classParents" ) );
		addFieldInfo( _ldapTable_cls, ( LyFieldInfo )getInfo( "gen_info" ) );
		addFieldInfo( _ldapTable_cls, ( LyFieldInfo )getInfo( "gen_id" ) );
		addFieldInfo( _ldapTable_cls, ( LyFieldInfo )getInfo( "gen_bind" ) );
		addFieldInfo( _ldapTable_cls, ( LyFieldInfo )getInfo( "gen_remarks" ) );
		addFieldInfo( _ldapTable_cls, ( LyFieldInfo )getInfo( "ldapTable_column" ) );
		addFieldInfo( _ldapTable_cls, ( LyFieldInfo )getInfo( "gen_update_date" ) );
		addFieldInfo( _ldapTable_cls, ( LyFieldInfo )getInfo( "gen_compare_date" ) );
		addFieldInfo( _ldapTable_cls, ( LyFieldInfo )getInfo( "ldapTable_columns_modified" ) );
		addFieldInfo( _ldapTable_cls, ( LyFieldInfo )getInfo( "ldapTable_columns_deleted" ) );
		addFieldInfo( _ldapTable_cls, ( LyFieldInfo )getInfo( "ldapTable_columns_created" ) );
		addFieldInfo( _ldapTable_cls, ( LyFieldInfo )getInfo( "ldap_table_state" ) );
		addFieldInfo( _ldapTable_cls, ( LyFieldInfo )getInfo( "gen_modif" ) );
		// Binds the class to "TABLE" at the "_metadataDefaultLocation" location key. The third
		// argument is null.
		LyClassBinding _ldapTable_clsBinding = new LyClassBinding( "TABLE", "_metadataDefaultLocation", null );
		setBinding( _ldapTable_cls, _ldapTable_clsBinding );
		// Uses the FULL cache policy, with null as the second argument.
		setCachePolicy( _ldapTable_cls, new LyInfoCache( LyInfoCache.CachePolicy.FULL, null ) );
	}
	
	/**
	 * No controls are registered by this model.
	 */
	protected void completeControls()
	{
	}
	
	/**
	 * Completes field infos that belong to base_cls and baseSql_cls, then hands over to
	 * completeFieldInfos1.
	 */
	protected void completeFieldInfos()
	{
		LyTextFieldInfo _base_project_name = ( LyTextFieldInfo )getInfo( "base_project_name" );
		setParent( _base_project_name, getInfo( "base_cls", false ) );
		setName( _base_project_name, "BASE_PROJECT_NAME" );
		setGroup( _base_project_name, "DATABASE" );
		// first mark is left at 0
		int[] marks = new int[8];
		marks[1] = 3;
		marks[2] = 4;
		marks[3] = 9;
		marks[4] = 11;
		marks[5] = 12;
		marks[6] = 13;
		marks[7] = 22;
		setMarks( _base_project_name, marks );
		setBehavior( _base_project_name, null );
		LyFieldBinding _base_project_nameBinding = new LyFieldBinding( "BASE_PROJECT_NAME", null, null, false, null, null, "DEFAULT" );
		setBinding( _base_project_name, _base_project_nameBinding );
		setTab( _base_project_name, "ID" );
		setNCols( _base_project_name, 40 );
		LyTextFieldInfo _base_name = ( LyTextFieldInfo )getInfo( "base_name" );
		setParent( _base_name, getInfo( "base_cls", false ) );
		setName( _base_name, "BASE_NAME" );
		setGroup( _base_name, "DATABASE" );
		// The last mark is resolved from its name when this runs, not written as a number.
		// Renaming the mark string changes which number is stored.
		setMarks( _base_name, new int[]{ 3, 4, 9, 11, 12, 13, 22, LyFieldInfo.getMark( "GENERATE_DATA_BASE", true ) } );
		setBehavior( _base_name, null );
		LyFieldBinding _base_nameBinding = new LyFieldBinding( "BASE_NAME", null, null, false, null, null, "DEFAULT" );
		setBinding( _base_name, _base_nameBinding );
		setTab( _base_name, "ID" );
		setNCols( _base_name, 40 );
		LyRelationFieldInfo _base_table = ( LyRelationFieldInfo )getInfo( "base_table" );
		setParent( _base_table, getInfo( "base_cls", false ) );
		setName( _base_table, "BASE_TABLE" );
		setMarks( _base_table, new int[]{ 14 } );
		setBehavior( _base_table, null );
		setTab( _base_table, "INFO" );
		addClassInfo( _base_table, ( LyClassInfo )getInfo( "table_cls" ), null );
		// The daemon is given the table_base info, which completeFieldInfos1 completes later under
		// the same key. That later code points table_base back at base_cls, so the two fields form
		// a pair in opposite directions. Only this side gets a daemon here.
		LyReverseDaemon _base_tableDaemon = new LyReverseDaemon( ( LyRelationFieldInfo )getInfo( "table_base" ) );
		setDaemon( _base_table, _base_tableDaemon );
		setAbstract( _base_table, false );
		setIgnoresContext( _base_table, false );
		setToolbarDisabled( _base_table, false );
		setShowAs( _base_table, LyRelationFieldInfo.ShowAs.DEFAULT );
		LyTextFieldInfo _base_project_url = ( LyTextFieldInfo )getInfo( "base_project_url" );
		setParent( _base_project_url, getInfo( "base_cls", false ) );
		setName( _base_project_url, "BASE_PROJECT_URL" );
		// This field shares no group with the DATABASE fields above. Its last mark is taken from
		// the "_anoActionWrite" name instead of "GENERATE_DATA_BASE".
		setMarks( _base_project_url, new int[]{ 5, 9, 11, 12, 13, LyFieldInfo.getMark( "_anoActionWrite", true ) } );
		setBehavior( _base_project_url, null );
		LyFieldBinding _base_project_urlBinding = new LyFieldBinding( "BASE_PROJECT_URL", null, null, false, null, null, "DEFAULT" );
		setBinding( _base_project_url, _base_project_urlBinding );
		setTab( _base_project_url, "INFO" );
		setNCols( _base_project_url, 40 );
		LyChoiceFieldInfo _base_state = ( LyChoiceFieldInfo )getInfo( "base_state" );
		setParent( _base_state, getInfo( "base_cls", false ) );
		setName( _base_state, "BASE_STATE" );
		setTip( _base_state, "TIP_BASE_STATE" );
		setMarks( _base_state, new int[]{ 10, 11, 12, 31 } );
		setBehavior( _base_state, null );
		LyFieldBinding _base_stateBinding = new LyFieldBinding( "BASE_STATE", null, null, false, null, null, "DEFAULT" );
		setBinding( _base_state, _base_stateBinding );
		setTab( _base_state, "STATE" );
		// The three numbered options are added before the option group, and the keys base_state.0
		// to base_state.2 must all exist.
		addChoiceOption( _base_state, ( LyChoiceOption )getInfo( "base_state.0" ) );
		addChoiceOption( _base_state, ( LyChoiceOption )getInfo( "base_state.1" ) );
		addChoiceOption( _base_state, ( LyChoiceOption )getInfo( "base_state.2" ) );
		addChoiceOptionGroup( _base_state, ( LyChoiceOptionGroup )getInfo( "_base_state.ChoiceOptionGroup1_" ) );
		setSortBy( _base_state, 0 );
		// Unlike base_table, these three relations to table_cls get no marks, binding or daemon
		// here. Only their tab, target class and display flags are set.
		LyRelationFieldInfo _tables_modified = ( LyRelationFieldInfo )getInfo( "tables_modified" );
		setParent( _tables_modified, getInfo( "base_cls", false ) );
		setName( _tables_modified, "TABLES_MODIFIED" );
		setBehavior( _tables_modified, null );
		setTab( _tables_modified, "STATE" );
		addClassInfo( _tables_modified, ( LyClassInfo )getInfo( "table_cls" ), null );
		setAbstract( _tables_modified, false );
		setIgnoresContext( _tables_modified, false );
		setToolbarDisabled( _tables_modified, false );
		setShowAs( _tables_modified, LyRelationFieldInfo.ShowAs.DEFAULT );
		LyRelationFieldInfo _tables_deleted = ( LyRelationFieldInfo )getInfo( "tables_deleted" );
		setParent( _tables_deleted, getInfo( "base_cls", false ) );
		setName( _tables_deleted, "TABLES_DELETED" );
		setBehavior( _tables_deleted, null );
		setTab( _tables_deleted, "STATE" );
		addClassInfo( _tables_deleted, ( LyClassInfo )getInfo( "table_cls" ), null );
		setAbstract( _tables_deleted, false );
		setIgnoresContext( _tables_deleted, false );
		setToolbarDisabled( _tables_deleted, false );
		setShowAs( _tables_deleted, LyRelationFieldInfo.ShowAs.DEFAULT );
		LyRelationFieldInfo _tables_created = ( LyRelationFieldInfo )getInfo( "tables_created" );
		setParent( _tables_created, getInfo( "base_cls", false ) );
		setName( _tables_created, "TABLES_CREATED" );
		setBehavior( _tables_created, null );
		setTab( _tables_created, "STATE" );
		addClassInfo( _tables_created, ( LyClassInfo )getInfo( "table_cls" ), null );
		setAbstract( _tables_created, false );
		setIgnoresContext( _tables_created, false );
		setToolbarDisabled( _tables_created, false );
		setShowAs( _tables_created, LyRelationFieldInfo.ShowAs.DEFAULT );
		LyTextFieldInfo _base_remarks = ( LyTextFieldInfo )getInfo( "base_remarks" );
		setParent( _base_remarks, getInfo( "base_cls", false ) );
		// The display name here is GEN_REMARKS, while the binding below uses the column REMARKS.
		// The name and the binding are set independently of each other.
		setName( _base_remarks, "GEN_REMARKS" );
		setMarks( _base_remarks, new int[]{ 4, 5, 11, 12, 13 } );
		setBehavior( _base_remarks, null );
		LyFieldBinding _base_remarksBinding = new LyFieldBinding( "REMARKS", null, null, false, null, null, "DEFAULT" );
		setBinding( _base_remarks, _base_remarksBinding );
		setTab( _base_remarks, "INFO" );
		setNCols( _base_remarks, 50 );
		LyRelationFieldInfo _base_driver = ( LyRelationFieldInfo )getInfo( "base_driver" );
		// From this field on, the parent is baseSql_cls rather than base_cls.
		setParent( _base_driver, getInfo( "baseSql_cls", false ) );
		setName( _base_driver, "DRIVER_CLS" );
		setGroup( _base_driver, "DATABASE" );
		setMarks( _base_driver, new int[]{ 3, 4, 9, 11, 12, 13, LyFieldInfo.getMark( "GENERATE_DATA_BASE", true ) } );
		setBehavior( _base_driver, null );
		LyFieldBinding _base_driverBinding = new LyFieldBinding( "base_driver", null, null, false, null, null, "DEFAULT" );
		setBinding( _base_driver, _base_driverBinding );
		setTab( _base_driver, "ID" );
		addClassInfo( _base_driver, ( LyClassInfo )getInfo( "driver_cls" ), null );
		setAbstract( _base_driver, false );
		setIgnoresContext( _base_driver, false );
		setToolbarDisabled( _base_driver, false );
		setShowAs( _base_driver, LyRelationFieldInfo.ShowAs.DEFAULT );
		// completeFieldInfos1 continues the same setup and ends by calling completeFieldInfos2.
		// Calling completeFieldInfos therefore runs the whole chain, and each later step can rely
		// on the earlier fields already being configured.
		completeFieldInfos1();
	}	
	
	/**
	 * Completes the remaining baseSql_cls fields, the baseJava_cls directory field, and the
	 * table_cls relations. It then continues in completeFieldInfos2.
	 */
	protected void completeFieldInfos1()
	{
		LyTextFieldInfo _base_url = ( LyTextFieldInfo )getInfo( "base_url" );
		setParent( _base_url, getInfo( "baseSql_cls", false ) );
		setName( _base_url, "BASE_URL" );
		setGroup( _base_url, "DATABASE" );
		setMarks( _base_url, new int[]{ 3, 4, 9, 11, 12, 13, LyFieldInfo.getMark( "GENERATE_DATA_BASE", true ) } );
		setBehavior( _base_url, null );
		LyFieldBinding _base_urlBinding = new LyFieldBinding( "BASE_URL", null, null, false, null, null, "DEFAULT" );
		setBinding( _base_url, _base_urlBinding );
		setTab( _base_url, "ID" );
		setNCols( _base_url, 40 );
		LyTextFieldInfo _base_user_name = ( LyTextFieldInfo )getInfo( "base_user_name" );
		setParent( _base_user_name, getInfo( "baseSql_cls", false ) );
		setName( _base_user_name, "BASE_USER_NAME" );
		setGroup( _base_user_name, "DATABASE" );
		setMarks( _base_user_name, new int[]{ 3, 4, 5, 9, 11, 12, 13, LyFieldInfo.getMark( "GENERATE_DATA_BASE", true ) } );
		setBehavior( _base_user_name, null );
		LyFieldBinding _base_user_nameBinding = new LyFieldBinding( "BASE_USER_NAME", null, null, false, null, null, "DEFAULT" );
		setBinding( _base_user_name, _base_user_nameBinding );
		setTab( _base_user_name, "ID" );
		setNCols( _base_user_name, 10 );
		LyTextFieldInfo _base_user_password = ( LyTextFieldInfo )getInfo( "base_user_password" );
		setParent( _base_user_password, getInfo( "baseSql_cls", false ) );
		setName( _base_user_password, "BASE_USER_PASSWORD" );
		setGroup( _base_user_password, "DATABASE" );
		// The marks here stop after 3, 4, 5 and 7 plus the named mark. Unlike base_user_name, this
		// field does not get 9, 11, 12 or 13.
		setMarks( _base_user_password, new int[]{ 3, 4, 5, 7, LyFieldInfo.getMark( "GENERATE_DATA_BASE", true ) } );
		setBehavior( _base_user_password, null );
		LyFieldBinding _base_user_passwordBinding = new LyFieldBinding( "BASE_USER_PASSWORD", null, null, false, null, null, "DEFAULT" );
		setBinding( _base_user_password, _base_user_passwordBinding );
		setTab( _base_user_password, "ID" );
		setNCols( _base_user_password, 10 );
		LyTextFieldInfo _base_product_name = ( LyTextFieldInfo )getInfo( "base_product_name" );
		setParent( _base_product_name, getInfo( "baseSql_cls", false ) );
		setName( _base_product_name, "BASE_PRODUCT_NAME" );
		setMarks( _base_product_name, new int[]{ 9, 11, 12, 13 } );
		setBehavior( _base_product_name, null );
		LyFieldBinding _base_product_nameBinding = new LyFieldBinding( "BASE_PRODUCT_NAME", null, null, false, null, null, "DEFAULT" );
		setBinding( _base_product_name, _base_product_nameBinding );
		setTab( _base_product_name, "INFO" );
		setNCols( _base_product_name, 40 );
		LyTextFieldInfo _base_product_version = ( LyTextFieldInfo )getInfo( "base_product_version" );
		setParent( _base_product_version, getInfo( "baseSql_cls", false ) );
		setName( _base_product_version, "BASE_PRODUCT_VERSION" );
		setMarks( _base_product_version, new int[]{ 9, 11, 12, 13 } );
		setBehavior( _base_product_version, null );
		LyFieldBinding _base_product_versionBinding = new LyFieldBinding( "BASE_PRODUCT_VERSION", null, null, false, null, null, "DEFAULT" );
		setBinding( _base_product_version, _base_product_versionBinding );
		setTab( _base_product_version, "INFO" );
		setNCols( _base_product_version, 40 );
		LyTextFieldInfo _base_driver_name = ( LyTextFieldInfo )getInfo( "base_driver_name" );
		setParent( _base_driver_name, getInfo( "baseSql_cls", false ) );
		setName( _base_driver_name, "BASE_DRIVER_NAME" );
		setMarks( _base_driver_name, new int[]{ 9, 11, 12, 13 } );
		setBehavior( _base_driver_name, null );
		LyFieldBinding _base_driver_nameBinding = new LyFieldBinding( "BASE_DRIVER_NAME", null, null, false, null, null, "DEFAULT" );
		setBinding( _base_driver_name, _base_driver_nameBinding );
		setTab( _base_driver_name, "INFO" );
		setNCols( _base_driver_name, 40 );
		LyTextFieldInfo _base_driver_version = ( LyTextFieldInfo )getInfo( "base_driver_version" );
		setParent( _base_driver_version, getInfo( "baseSql_cls", false ) );
		setName( _base_driver_version, "BASE_DRIVER_VERSION" );
		setMarks( _base_driver_version, new int[]{ 9, 11, 12, 13 } );
		setBehavior( _base_driver_version, null );
		LyFieldBinding _base_driver_versionBinding = new LyFieldBinding( "BASE_DRIVER_VERSION", null, null, false, null, null, "DEFAULT" );
		setBinding( _base_driver_version, _base_driver_versionBinding );
		setTab( _base_driver_version, "INFO" );
		setNCols( _base_driver_version, 40 );
		LyArrayFieldInfo _base_table_prefixes = ( LyArrayFieldInfo )getInfo( "base_table_prefixes" );
		setParent( _base_table_prefixes, getInfo( "baseSql_cls", false ) );
		setName( _base_table_prefixes, "NAME_BASE_TABLE_PREFIXES" );
		setGroup( _base_table_prefixes, "FILTER" );
		setMarks( _base_table_prefixes, new int[]{ 3, 4, 5 } );
		setBehavior( _base_table_prefixes, null );
		LyFieldBinding _base_table_prefixesBinding = new LyFieldBinding( "BASE_TABLE_PREFIXES", null, null, false, null, null, "DEFAULT" );
		setBinding( _base_table_prefixes, _base_table_prefixesBinding );
		setTab( _base_table_prefixes, "ID" );
		// The array's elements are described by the baseChooseTable_name field info. That key must
		// resolve to a LyFieldInfo.
		setFieldInfo( _base_table_prefixes, ( LyFieldInfo )getInfo( "baseChooseTable_name" ) );
		LyFileFieldInfo _base_java_classes_dir = ( LyFileFieldInfo )getInfo( "base_java_classes_dir" );
		setParent( _base_java_classes_dir, getInfo( "baseJava_cls", false ) );
		setName( _base_java_classes_dir, "BASE_JAVA_CLASSES_DIR" );
		setGroup( _base_java_classes_dir, "DATABASE" );
		setTip( _base_java_classes_dir, "TIP_BASE_JAVA_CLASSES_DIR" );
		setMarks( _base_java_classes_dir, new int[]{ 3, 4, 9 } );
		setBehavior( _base_java_classes_dir, null );
		setTab( _base_java_classes_dir, "ID" );
		// Attachments for this file field go under the "files" directory.
		setAttachmentDirectory( _base_java_classes_dir, "files" );
		LyRelationFieldInfo _table_base = ( LyRelationFieldInfo )getInfo( "table_base" );
		setParent( _table_base, getInfo( "table_cls", false ) );
		setName( _table_base, "TABLE_BASE" );
		// A new int[1] holds a single 0, so this sets the same marks as new int[]{ 0 }. It is not
		// an empty list.
		setMarks( _table_base, new int[1] );
		setBehavior( _table_base, null );
		setTab( _table_base, "ID" );
		addClassInfo( _table_base, ( LyClassInfo )getInfo( "base_cls" ), null );
		setAbstract( _table_base, false );
		setIgnoresContext( _table_base, false );
		setToolbarDisabled( _table_base, false );
		setShowAs( _table_base, LyRelationFieldInfo.ShowAs.DEFAULT );
		LyRelationFieldInfo _table_column = ( LyRelationFieldInfo )getInfo( "table_column" );
		setParent( _table_column, getInfo( "table_cls", false ) );
		setName( _table_column, "TABLE_COLUMN" );
		setMarks( _table_column, new int[]{ 14 } );
		setBehavior( _table_column, null );
		setTab( _table_column, "INFO" );
		addClassInfo( _table_column, ( LyClassInfo )getInfo( "column_cls" ), null );
		// This pairs table_column with column_table the same way base_table is paired with
		// table_base. Only table_column gets a daemon in this code.
		LyReverseDaemon _table_columnDaemon = new LyReverseDaemon( ( LyRelationFieldInfo )getInfo( "column_table" ) );
		setDaemon( _table_column, _table_columnDaemon );
		setAbstract( _table_column, false );
		setIgnoresContext( _table_column, false );
		setToolbarDisabled( _table_column, false );
		setShowAs( _table_column, LyRelationFieldInfo.ShowAs.DEFAULT );
		completeFieldInfos2();
	}
}
