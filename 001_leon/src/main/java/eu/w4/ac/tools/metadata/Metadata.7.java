package eu.w4.ac.tools.metadata;
import leon.info.LyAction;
import leon.info.LyChoiceItem;
import leon.info.LyChoiceOptionGroup;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoCache;
import leon.info.LyMetaModel;
import leon.info.LyRoute;
import leon.info.binding.LyClassBinding;

/**
 * <p>META-MODEL des METAS.</p>
 */
public class Metadata extends LyMetaModel {

	/**
	 * <p>Complétion des <code>LyChoiceOptionGroup</code> : nom, alias, parent et <code>LyChoiceItem</code>.</p>
	 */
	protected void completeChoiceOptionGroups1() {
		// Every key below is a plain string, so a typo only shows up at run time. A key that maps
		// to an info of another kind makes the cast throw ClassCastException.
		LyChoiceOptionGroup _ldap_dir_state_group = (LyChoiceOptionGroup)getInfo("_ldap_dir_state.ChoiceOptionGroup1_");
		// Name and alias are left null for each option group; the group is reached through its
		// parent rather than by a name of its own.
		setName(_ldap_dir_state_group, null);
		setAlias(_ldap_dir_state_group, null);
		// The parent is looked up with the two-argument getInfo and a false flag, unlike the
		// children, which use the one-argument form.
		setParent(_ldap_dir_state_group, getInfo("ldap_dir_state", false));
		addChoiceItem(_ldap_dir_state_group, (LyChoiceItem)getInfo("ldap_dir_state.0"));
		addChoiceItem(_ldap_dir_state_group, (LyChoiceItem)getInfo("ldap_dir_state.1"));
		addChoiceItem(_ldap_dir_state_group, (LyChoiceItem)getInfo("ldap_dir_state.2"));

		// Seven column-type items are attached to this group in the order listed.
		LyChoiceOptionGroup _ldap_column_type_string_leon_group = (LyChoiceOptionGroup)getInfo("_ldap_column_type_string_leon.ChoiceOptionGroup1_");
		setName(_ldap_column_type_string_leon_group, null);
		setAlias(_ldap_column_type_string_leon_group, null);
		setParent(_ldap_column_type_string_leon_group, getInfo("ldap_column_type_string_leon", false));
		addChoiceItem(_ldap_column_type_string_leon_group, (LyChoiceItem)getInfo("ldap_col_type_choice"));
		addChoiceItem(_ldap_column_type_string_leon_group, (LyChoiceItem)getInfo("ldap_col_type_text"));
		addChoiceItem(_ldap_column_type_string_leon_group, (LyChoiceItem)getInfo("ldap_col_type_int"));
		addChoiceItem(_ldap_column_type_string_leon_group, (LyChoiceItem)getInfo("ldap_col_type_file"));
		addChoiceItem(_ldap_column_type_string_leon_group, (LyChoiceItem)getInfo("ldap_col_type_file_image"));
		addChoiceItem(_ldap_column_type_string_leon_group, (LyChoiceItem)getInfo("ldap_col_type_date"));
		addChoiceItem(_ldap_column_type_string_leon_group, (LyChoiceItem)getInfo("ldap_col_type_relation"));

		// Four table-state items are attached to this group in the order listed.
		LyChoiceOptionGroup _ldap_table_state_group = (LyChoiceOptionGroup)getInfo("_ldap_table_state.ChoiceOptionGroup1_");
		setName(_ldap_table_state_group, null);
		setAlias(_ldap_table_state_group, null);
		setParent(_ldap_table_state_group, getInfo("ldap_table_state", false));
		addChoiceItem(_ldap_table_state_group, (LyChoiceItem)getInfo("ldap_table_up_to_date"));
		addChoiceItem(_ldap_table_state_group, (LyChoiceItem)getInfo("ldap_table_modified"));
		addChoiceItem(_ldap_table_state_group, (LyChoiceItem)getInfo("ldap_table_deleted"));
		addChoiceItem(_ldap_table_state_group, (LyChoiceItem)getInfo("ldap_table_created"));
	}

	/**
	 * <p>Complétion des <code>LyClassInfo</code>.</p>
	 * <p>Affectation des <code>LyAction</code>, des <code>LyFieldInfo</code>, des <code>LyRoute</code>,
	 * du binding et de la politique de cache.</p>
	 */
	protected void completeClassInfos() {
		// The three base classes below share the same parent, group, five common actions, the
		// project, state and generation fields, and both routes. A shared entry must be changed in
		// all three places.
		LyClassInfo _base_cls = (LyClassInfo)getInfo("base_cls");
		setParent(_base_cls, getInfo("metadata", false));
		setName(_base_cls, "BASE_CLS");
		setGroup(_base_cls, "TAB_ADMIN");
		setFilePrefix(_base_cls, "base");
		setBehavior(_base_cls, null);
		addAction(_base_cls, (LyAction)getInfo("_metaConsult"));
		addAction(_base_cls, (LyAction)getInfo("_metaDelete"));
		addAction(_base_cls, (LyAction)getInfo("_metaPrint"));
		addAction(_base_cls, (LyAction)getInfo("_reconnect"));
		addAction(_base_cls, (LyAction)getInfo("metadataToStudio"));
		addFieldInfo(_base_cls, (LyFieldInfo)getInfo("base_project_name"));
		addFieldInfo(_base_cls, (LyFieldInfo)getInfo("base_name"));
		addFieldInfo(_base_cls, (LyFieldInfo)getInfo("base_table"));
		addFieldInfo(_base_cls, (LyFieldInfo)getInfo("base_remarks"));
		addFieldInfo(_base_cls, (LyFieldInfo)getInfo("base_project_url"));
		addFieldInfo(_base_cls, (LyFieldInfo)getInfo("base_state"));
		addFieldInfo(_base_cls, (LyFieldInfo)getInfo("gen_update_date"));
		addFieldInfo(_base_cls, (LyFieldInfo)getInfo("gen_compare_date"));
		addFieldInfo(_base_cls, (LyFieldInfo)getInfo("tables_modified"));
		addFieldInfo(_base_cls, (LyFieldInfo)getInfo("tables_deleted"));
		addFieldInfo(_base_cls, (LyFieldInfo)getInfo("tables_created"));
		addFieldInfo(_base_cls, (LyFieldInfo)getInfo("gen_modif"));
		addFieldInfo(_base_cls, (LyFieldInfo)getInfo("gen_info"));
		addRoute(_base_cls, (LyRoute)getInfo("routeBaseToColumn"));
		addRoute(_base_cls, (LyRoute)getInfo("routeBaseToOption"));

		// Each class gets its own binding name, here "BASE", while all three point to
		// "_metadataDefaultLocation".
		LyClassBinding _base_clsBinding = new LyClassBinding("BASE", "_metadataDefaultLocation", null);
		setBinding(_base_cls, _base_clsBinding);
		// All three base classes use the FULL cache policy with a null second argument.
		setCachePolicy(_base_cls, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));

		// The SQL variant differs from the plain base class in its marks, its behavior, the extra
		// _connectSql action and its driver, URL, credential, product and table-prefix fields.
		LyClassInfo _baseSql_cls = (LyClassInfo)getInfo("baseSql_cls");
		setParent(_baseSql_cls, getInfo("metadata", false));
		setName(_baseSql_cls, "BASE_SQL_CLS");
		setGroup(_baseSql_cls, "TAB_ADMIN");
		setFilePrefix(_baseSql_cls, "baseSql");
		// Marks are a one-element array holding 1, as on the Java variant; the plain base class
		// sets no marks.
		setMarks(_baseSql_cls, new int[] {
			1
		});
		// The behavior is named by a fully qualified class name in a string, so renaming or moving
		// that class is not caught by the compiler; this string has to be updated by hand.
		setBehavior(_baseSql_cls, "eu.w4.ac.tools.metadata.behavior.form.BaseBehavior");
		addAction(_baseSql_cls, (LyAction)getInfo("_metaConsult"));
		addAction(_baseSql_cls, (LyAction)getInfo("_metaDelete"));
		addAction(_baseSql_cls, (LyAction)getInfo("_metaPrint"));
		addAction(_baseSql_cls, (LyAction)getInfo("_reconnect"));
		addAction(_baseSql_cls, (LyAction)getInfo("metadataToStudio"));
		// This action is only added to the SQL variant.
		addAction(_baseSql_cls, (LyAction)getInfo("_connectSql"));
		addFieldInfo(_baseSql_cls, (LyFieldInfo)getInfo("base_project_name"));
		addFieldInfo(_baseSql_cls, (LyFieldInfo)getInfo("base_name"));
		addFieldInfo(_baseSql_cls, (LyFieldInfo)getInfo("base_driver"));
		addFieldInfo(_baseSql_cls, (LyFieldInfo)getInfo("base_url"));
		addFieldInfo(_baseSql_cls, (LyFieldInfo)getInfo("base_user_name"));
		addFieldInfo(_baseSql_cls, (LyFieldInfo)getInfo("base_user_password"));
		addFieldInfo(_baseSql_cls, (LyFieldInfo)getInfo("base_product_name"));
		addFieldInfo(_baseSql_cls, (LyFieldInfo)getInfo("base_product_version"));
		addFieldInfo(_baseSql_cls, (LyFieldInfo)getInfo("base_driver_name"));
		addFieldInfo(_baseSql_cls, (LyFieldInfo)getInfo("base_driver_version"));
		addFieldInfo(_baseSql_cls, (LyFieldInfo)getInfo("base_table_prefixes"));
		addFieldInfo(_baseSql_cls, (LyFieldInfo)getInfo("base_table"));
		addFieldInfo(_baseSql_cls, (LyFieldInfo)getInfo("base_remarks"));
		addFieldInfo(_baseSql_cls, (LyFieldInfo)getInfo("base_project_url"));
		addFieldInfo(_baseSql_cls, (LyFieldInfo)getInfo("base_state"));
		addFieldInfo(_baseSql_cls, (LyFieldInfo)getInfo("gen_update_date"));
		addFieldInfo(_baseSql_cls, (LyFieldInfo)getInfo("gen_compare_date"));
		addFieldInfo(_baseSql_cls, (LyFieldInfo)getInfo("tables_modified"));
		addFieldInfo(_baseSql_cls, (LyFieldInfo)getInfo("tables_deleted"));
		addFieldInfo(_baseSql_cls, (LyFieldInfo)getInfo("tables_created"));
		addFieldInfo(_baseSql_cls, (LyFieldInfo)getInfo("gen_modif"));
		addFieldInfo(_baseSql_cls, (LyFieldInfo)getInfo("gen_info"));
		addRoute(_baseSql_cls, (LyRoute)getInfo("routeBaseToColumn"));
		addRoute(_baseSql_cls, (LyRoute)getInfo("routeBaseToOption"));

		LyClassBinding _baseSql_clsBinding = new LyClassBinding("BASE_SQL", "_metadataDefaultLocation", null);
		setBinding(_baseSql_cls, _baseSql_clsBinding);
		setCachePolicy(_baseSql_cls, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));

		// The Java variant differs from the plain base class in its marks, its behavior, the extra
		// _connectJava action and the base_java_classes_dir field.
		LyClassInfo _baseJava_cls = (LyClassInfo)getInfo("baseJava_cls");
		setParent(_baseJava_cls, getInfo("metadata", false));
		setName(_baseJava_cls, "BASE_JAVA_CLS");
		setGroup(_baseJava_cls, "TAB_ADMIN");
		setFilePrefix(_baseJava_cls, "baseJava");
		setMarks(_baseJava_cls, new int[] {
			1
		});
		// Same behavior class name as the SQL variant; both strings must follow any rename of that
		// class.
		setBehavior(_baseJava_cls, "eu.w4.ac.tools.metadata.behavior.form.BaseBehavior");
		addAction(_baseJava_cls, (LyAction)getInfo("_metaConsult"));
		addAction(_baseJava_cls, (LyAction)getInfo("_metaDelete"));
		addAction(_baseJava_cls, (LyAction)getInfo("_metaPrint"));
		addAction(_baseJava_cls, (LyAction)getInfo("_reconnect"));
		addAction(_baseJava_cls, (LyAction)getInfo("metadataToStudio"));
		// This action is only added to the Java variant.
		addAction(_baseJava_cls, (LyAction)getInfo("_connectJava"));
		addFieldInfo(_baseJava_cls, (LyFieldInfo)getInfo("base_project_name"));
		addFieldInfo(_baseJava_cls, (LyFieldInfo)getInfo("base_name"));
		addFieldInfo(_baseJava_cls, (LyFieldInfo)getInfo("base_java_classes_dir"));
		addFieldInfo(_baseJava_cls, (LyFieldInfo)getInfo("base_table"));
		addFieldInfo(_baseJava_cls, (LyFieldInfo)getInfo("base_remarks"));
		addFieldInfo(_baseJava_cls, (LyFieldInfo)getInfo("base_project_url"));
		addFieldInfo(_baseJava_cls, (LyFieldInfo)getInfo("base_state"));
		addFieldInfo(_baseJava_cls, (LyFieldInfo)getInfo("gen_update_date"));
		addFieldInfo(_baseJava_cls, (LyFieldInfo)getInfo("gen_compare_date"));
		addFieldInfo(_baseJava_cls, (LyFieldInfo)getInfo("tables_modified"));
		addFieldInfo(_baseJava_cls, (LyFieldInfo)getInfo("tables_deleted"));
		addFieldInfo(_baseJava_cls, (LyFieldInfo)getInfo("tables_created"));
		addFieldInfo(_baseJava_cls, (LyFieldInfo)getInfo("gen_modif"));
		addFieldInfo(_baseJava_cls, (LyFieldInfo)getInfo("gen_info"));
		addRoute(_baseJava_cls, (LyRoute)getInfo("routeBaseToColumn"));
		addRoute(_baseJava_cls, (LyRoute)getInfo("routeBaseToOption"));

		LyClassBinding _baseJava_clsBinding = new LyClassBinding("BASE_JAVA", "_metadataDefaultLocation", null);
		setBinding(_baseJava_cls, _baseJava_clsBinding);
		setCachePolicy(_baseJava_cls, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));

		// Completion continues in completeClassInfos1(); class infos other than these three are
		// completed there, so this call must stay at the end.
		completeClassInfos1();
	}

}
