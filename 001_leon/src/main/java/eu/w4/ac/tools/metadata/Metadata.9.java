package eu.w4.ac.tools.metadata;

import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoCache;
import leon.info.LyMetaModel;
import leon.info.LyRoute;
import leon.info.LySort;
import leon.info.binding.LyClassBinding;

/**
 * Fills in class infos already registered in this meta model. Each block looks one up by key and
 * sets its parent, name, group, file prefix, marks, behavior, actions, fields and binding. An info
 * of another type under a key fails at the cast with a ClassCastException.
 */
public class Metadata extends LyMetaModel {

	/**
	 * Completes the driver, choice, choice column option, table and CSV table classes, then calls
	 * completeClassInfos4, which in turn calls completeClassInfos5. Calling this one method
	 * therefore completes all of them in that fixed order.
	 */
	protected void completeClassInfos3() {

		// Definition of the class Driver.
		LyClassInfo _driver_cls = (LyClassInfo) getInfo("driver_cls");
		// Every class in this part gets the same "metadata" info as parent.
		setParent(_driver_cls, getInfo("metadata", false));
		setName(_driver_cls, "DRIVER_CLS");
		setGroup(_driver_cls, "TAB_BASE");
		setFilePrefix(_driver_cls, "driver");
		setMarks(_driver_cls, new int[] {1});
		// The behavior is named by a fully qualified class name in a string, so renaming or moving
		// that class is not caught at compile time; only this literal ties them together.
		setBehavior(_driver_cls, "eu.w4.ac.tools.metadata.behavior.form.DriverClassBehavior");
		addAction(_driver_cls, ((LyAction) getInfo("_consult")));
		addAction(_driver_cls, ((LyAction) getInfo("_create")));
		addAction(_driver_cls, ((LyAction) getInfo("_set")));
		addAction(_driver_cls, ((LyAction) getInfo("_delete")));
		addAction(_driver_cls, ((LyAction) getInfo("_print")));
		// Fields are added in the order listed, so moving a line changes the order in which they
		// are registered on the class.
		addFieldInfo(_driver_cls, (LyFieldInfo) getInfo("driver_base"));
		addFieldInfo(_driver_cls, (LyFieldInfo) getInfo("driver_name"));
		addFieldInfo(_driver_cls, (LyFieldInfo) getInfo("driver_url_format"));
		addFieldInfo(_driver_cls, (LyFieldInfo) getInfo("driver_version"));
		addFieldInfo(_driver_cls, (LyFieldInfo) getInfo("driver_dbtype"));
		// Binding generation
		LyClassBinding _driver_clsBinding = new LyClassBinding("DRIVER", "_metadataDefaultLocation", null);
		// The binding maps this class to DRIVER under "_metadataDefaultLocation". It is built from
		// its own literal, separate from the DRIVER_CLS name set above.
		setBinding(_driver_cls, _driver_clsBinding);
		// Every class in this part is given the FULL cache policy with a null second argument.
		setCachePolicy(_driver_cls, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));
			
		// Definition of the class Choice.
		LyClassInfo _choice_object_cls = (LyClassInfo) getInfo("choice_object_cls");
		setParent(_choice_object_cls, getInfo("metadata", false));
		setName(_choice_object_cls, "CHOICE_OBJECT_CLS");
		setGroup(_choice_object_cls, "TAB_BASE");
		setFilePrefix(_choice_object_cls, "choice_object");
		setMarks(_choice_object_cls, new int[] {1});
		setBehavior(_choice_object_cls, null);
		addAction(_choice_object_cls, ((LyAction) getInfo("_metaConsult")));
		addAction(_choice_object_cls, ((LyAction) getInfo("_metaPrint")));
		addFieldInfo(_choice_object_cls, (LyFieldInfo) getInfo("choice_object_base"));
		addFieldInfo(_choice_object_cls, (LyFieldInfo) getInfo("choice_object_table"));
		addFieldInfo(_choice_object_cls, (LyFieldInfo) getInfo("choice_object_column"));
		// The gen_ keys are looked up again by each class that lists them, so every such class
		// refers to whatever info is registered under that key.
		addFieldInfo(_choice_object_cls, (LyFieldInfo) getInfo("gen_id"));
		addFieldInfo(_choice_object_cls, (LyFieldInfo) getInfo("gen_name"));
		addFieldInfo(_choice_object_cls, (LyFieldInfo) getInfo("gen_bind"));
		addFieldInfo(_choice_object_cls, (LyFieldInfo) getInfo("gen_info"));
		addFieldInfo(_choice_object_cls, (LyFieldInfo) getInfo("choice_object_decimal"));
		addFieldInfo(_choice_object_cls, (LyFieldInfo) getInfo("choice_object_choice_option"));
		addFieldInfo(_choice_object_cls, (LyFieldInfo) getInfo("choice_object_type"));
		addFieldInfo(_choice_object_cls, (LyFieldInfo) getInfo("choice_object_type_string"));
		addFieldInfo(_choice_object_cls, (LyFieldInfo) getInfo("choice_object_type_standard"));
		addFieldInfo(_choice_object_cls, (LyFieldInfo) getInfo("choice_object_type_string_leon"));
		addFieldInfo(_choice_object_cls, (LyFieldInfo) getInfo("choice_object_type_string_leon_spec"));
		addFieldInfo(_choice_object_cls, (LyFieldInfo) getInfo("choice_object_state"));
		addFieldInfo(_choice_object_cls, (LyFieldInfo) getInfo("gen_update_date"));
		addFieldInfo(_choice_object_cls, (LyFieldInfo) getInfo("gen_compare_date"));
		addFieldInfo(_choice_object_cls, (LyFieldInfo) getInfo("gen_modif"));
		// The route is looked up by its full key, with the class prefix and trailing underscore;
		// it must match the key it was registered under.
		addRoute(_choice_object_cls, (LyRoute) getInfo("_choice_object_cls.Route12_"));
		// Binding generation
		LyClassBinding _choice_object_clsBinding = new LyClassBinding("CHOICE_OBJECT", "_metadataDefaultLocation", null);
		setBinding(_choice_object_cls, _choice_object_clsBinding);
		setCachePolicy(_choice_object_cls, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));
			
		// Definition of the class Choice column option.
		LyClassInfo _choice_column_option_cls = (LyClassInfo) getInfo("choice_column_option_cls");
		setParent(_choice_column_option_cls, getInfo("metadata", false));
		setName(_choice_column_option_cls, "CHOICE_COLUMN_OPTION_CLS");
		setGroup(_choice_column_option_cls, "TAB_BASE");
		// The file prefix "type_choice" differs from the class key choice_column_option_cls.
		setFilePrefix(_choice_column_option_cls, "type_choice");
		setMarks(_choice_column_option_cls, new int[] {1});
		setBehavior(_choice_column_option_cls, null);
		addAction(_choice_column_option_cls, ((LyAction) getInfo("_metaConsult")));
		addAction(_choice_column_option_cls, ((LyAction) getInfo("_metaDelete")));
		addAction(_choice_column_option_cls, ((LyAction) getInfo("_metaPrint")));
		addFieldInfo(_choice_column_option_cls, (LyFieldInfo) getInfo("gen_id"));
		addFieldInfo(_choice_column_option_cls, (LyFieldInfo) getInfo("gen_name"));
		addFieldInfo(_choice_column_option_cls, (LyFieldInfo) getInfo("gen_bind"));
		addFieldInfo(_choice_column_option_cls, (LyFieldInfo) getInfo("choice_column_one_option"));
		// Binding generation
		LyClassBinding _choice_column_option_clsBinding = new LyClassBinding("CHOICE_COLUMN_OPTION", "_metadataDefaultLocation", null);
		setBinding(_choice_column_option_cls, _choice_column_option_clsBinding);
		setCachePolicy(_choice_column_option_cls, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));
			
		// Definition of class Table.
		LyClassInfo _baseChooseTable_cls = (LyClassInfo) getInfo("baseChooseTable_cls");
		// No group, file prefix, action or binding is set for the table class, unlike the bound
		// classes around it.
		setParent(_baseChooseTable_cls, getInfo("metadata", false));
		setName(_baseChooseTable_cls, "TABLE_CLS");
		// new int[1] is a one-element array holding 0, not the 1 that new int[] {1} gives the
		// other classes; the location class below uses the same form.
		setMarks(_baseChooseTable_cls, new int[1]);
		setBehavior(_baseChooseTable_cls, "eu.w4.ac.tools.metadata.behavior.form.ChooseTableToImportBehavior");
		addFieldInfo(_baseChooseTable_cls, (LyFieldInfo) getInfo("table_base"));
		addFieldInfo(_baseChooseTable_cls, (LyFieldInfo) getInfo("baseChooseTable_name"));
		setCachePolicy(_baseChooseTable_cls, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));
			
		// Definition of the CSV class table.
		LyClassInfo _csvtable_cls = (LyClassInfo) getInfo("csvtable_cls");
		setParent(_csvtable_cls, getInfo("metadata", false));
		setName(_csvtable_cls, "CSV_TABLE_CLS");
		setGroup(_csvtable_cls, "TAB_BASE");
		setFilePrefix(_csvtable_cls, "table");
		setMarks(_csvtable_cls, new int[] {1});
		setBehavior(_csvtable_cls, null);
		addAction(_csvtable_cls, ((LyAction) getInfo("_metaConsult")));
		addAction(_csvtable_cls, ((LyAction) getInfo("_csvDataConsult")));
		addAction(_csvtable_cls, ((LyAction) getInfo("_metaDelete")));
		addAction(_csvtable_cls, ((LyAction) getInfo("_metaPrint")));
		// This class takes metadata_reconnect, while the LDAP directory class below takes
		// _reconnect.
		addAction(_csvtable_cls, ((LyAction) getInfo("metadata_reconnect")));
		addAction(_csvtable_cls, ((LyAction) getInfo("metadataToStudio")));
		addFieldInfo(_csvtable_cls, (LyFieldInfo) getInfo("csvtable_source"));
		addFieldInfo(_csvtable_cls, (LyFieldInfo) getInfo("gen_info"));
		addFieldInfo(_csvtable_cls, (LyFieldInfo) getInfo("gen_id"));
		addFieldInfo(_csvtable_cls, (LyFieldInfo) getInfo("gen_name"));
		addFieldInfo(_csvtable_cls, (LyFieldInfo) getInfo("gen_bind"));
		addFieldInfo(_csvtable_cls, (LyFieldInfo) getInfo("csvtable_column"));
		addFieldInfo(_csvtable_cls, (LyFieldInfo) getInfo("csvtable_file"));
		addFieldInfo(_csvtable_cls, (LyFieldInfo) getInfo("csvtable_data"));
		addFieldInfo(_csvtable_cls, (LyFieldInfo) getInfo("csvtable_records"));
		addFieldInfo(_csvtable_cls, (LyFieldInfo) getInfo("csvtable_dateformat"));
		addFieldInfo(_csvtable_cls, (LyFieldInfo) getInfo("csvtable_fileHeader"));
		addFieldInfo(_csvtable_cls, (LyFieldInfo) getInfo("csvtable_fileBegin"));
		addFieldInfo(_csvtable_cls, (LyFieldInfo) getInfo("csvtable_fileEnd"));
		addFieldInfo(_csvtable_cls, (LyFieldInfo) getInfo("csvtable_fileSep"));
		addFieldInfo(_csvtable_cls, (LyFieldInfo) getInfo("gen_remarks"));
		addFieldInfo(_csvtable_cls, (LyFieldInfo) getInfo("table_state"));
		addFieldInfo(_csvtable_cls, (LyFieldInfo) getInfo("gen_update_date"));
		// Binding generation
		LyClassBinding _csvtable_clsBinding = new LyClassBinding("CSVTABLE", "_metadataDefaultLocation", null);
		setBinding(_csvtable_cls, _csvtable_clsBinding);
		setCachePolicy(_csvtable_cls, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));
		// Runs the next batch only after every class above is complete.
		completeClassInfos4();
	}

	/**
	 * Completes the CSV column, CSV data, database, location, LDAP directory and LDAP column
	 * classes, then calls completeClassInfos5.
	 */
	protected void completeClassInfos4() {

		// Definition of the csv column class .
		LyClassInfo _csvcolumn_cls = (LyClassInfo) getInfo("csvcolumn_cls");
		setParent(_csvcolumn_cls, getInfo("metadata", false));
		setName(_csvcolumn_cls, "COLUMN_CLS");
		setGroup(_csvcolumn_cls, "TAB_BASE");
		// The CSV column and LDAP column classes share the "column" file prefix.
		setFilePrefix(_csvcolumn_cls, "column");
		setMarks(_csvcolumn_cls, new int[] {1});
		setBehavior(_csvcolumn_cls, null);
		addAction(_csvcolumn_cls, ((LyAction) getInfo("_metaConsult")));
		addAction(_csvcolumn_cls, ((LyAction) getInfo("_metaSetCsvColumn")));
		addAction(_csvcolumn_cls, ((LyAction) getInfo("_metaDelete")));
		addAction(_csvcolumn_cls, ((LyAction) getInfo("_metaPrint")));
		addFieldInfo(_csvcolumn_cls, (LyFieldInfo) getInfo("csvcolumn_table"));
		addFieldInfo(_csvcolumn_cls, (LyFieldInfo) getInfo("gen_info"));
		addFieldInfo(_csvcolumn_cls, (LyFieldInfo) getInfo("gen_id"));
		addFieldInfo(_csvcolumn_cls, (LyFieldInfo) getInfo("csvcolumn_originalName"));
		addFieldInfo(_csvcolumn_cls, (LyFieldInfo) getInfo("gen_name"));
		addFieldInfo(_csvcolumn_cls, (LyFieldInfo) getInfo("gen_bind"));
		addFieldInfo(_csvcolumn_cls, (LyFieldInfo) getInfo("csvcolumn_type"));
		addFieldInfo(_csvcolumn_cls, (LyFieldInfo) getInfo("csvcolumn_enumValues"));
		addFieldInfo(_csvcolumn_cls, (LyFieldInfo) getInfo("csvcolumn_size"));
		addFieldInfo(_csvcolumn_cls, (LyFieldInfo) getInfo("csvcolumn_position"));
		addFieldInfo(_csvcolumn_cls, (LyFieldInfo) getInfo("gen_remarks"));
		addFieldInfo(_csvcolumn_cls, (LyFieldInfo) getInfo("column_state"));
		addFieldInfo(_csvcolumn_cls, (LyFieldInfo) getInfo("gen_update_date"));
		// Binding generation
		LyClassBinding _csvcolumn_clsBinding = new LyClassBinding("CSVCOLUMN", "_metadataDefaultLocation", null);
		setBinding(_csvcolumn_cls, _csvcolumn_clsBinding);
		setCachePolicy(_csvcolumn_cls, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));
		// The CSV column class is the only class in this part given a sort, looked up under
		// "sortColumns".
		setSort(_csvcolumn_cls, (LySort) getInfo("sortColumns"));
			
		// Definition of the class CSV data.
		LyClassInfo _csvdata_cls = (LyClassInfo) getInfo("csvdata_cls");
		setParent(_csvdata_cls, getInfo("metadata", false));
		setName(_csvdata_cls, "NAME_CSVDATA_CLS");
		// The file prefix "preferences" differs from the class key. No group or binding is set for
		// this class, and print is its only action.
		setFilePrefix(_csvdata_cls, "preferences");
		setMarks(_csvdata_cls, new int[] {1});
		setBehavior(_csvdata_cls, null);
		addAction(_csvdata_cls, ((LyAction) getInfo("_print")));
		addFieldInfo(_csvdata_cls, (LyFieldInfo) getInfo("csvdata_id"));
		addFieldInfo(_csvdata_cls, (LyFieldInfo) getInfo("csvdata_name"));
		addFieldInfo(_csvdata_cls, (LyFieldInfo) getInfo("csvdata_table"));
		addFieldInfo(_csvdata_cls, (LyFieldInfo) getInfo("csvdata_content"));
		setCachePolicy(_csvdata_cls, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));
			
		// Definition of the class Database.
		LyClassInfo _csvdatabase_cls = (LyClassInfo) getInfo("csvdatabase_cls");
		setParent(_csvdatabase_cls, getInfo("metadata", false));
		// The name BASE_SQL_CLS and the binding CSVDATABASE_SQL are separate literals. Like the
		// LDAP directory class, this class sits in TAB_ADMIN rather than TAB_BASE.
		setName(_csvdatabase_cls, "BASE_SQL_CLS");
		setGroup(_csvdatabase_cls, "TAB_ADMIN");
		setFilePrefix(_csvdatabase_cls, "baseSql");
		setMarks(_csvdatabase_cls, new int[] {1});
		setBehavior(_csvdatabase_cls, "eu.w4.ac.tools.metadata.behavior.form.CsvDatabaseBehavior");
		addAction(_csvdatabase_cls, ((LyAction) getInfo("_set")));
		addAction(_csvdatabase_cls, ((LyAction) getInfo("_consult")));
		addAction(_csvdatabase_cls, ((LyAction) getInfo("_create")));
		addFieldInfo(_csvdatabase_cls, (LyFieldInfo) getInfo("csvdatabase_id"));
		addFieldInfo(_csvdatabase_cls, (LyFieldInfo) getInfo("csvdatabase_name"));
		addFieldInfo(_csvdatabase_cls, (LyFieldInfo) getInfo("csvdatabase_driver"));
		addFieldInfo(_csvdatabase_cls, (LyFieldInfo) getInfo("csvdatabase_url"));
		addFieldInfo(_csvdatabase_cls, (LyFieldInfo) getInfo("csvdatabase_user_name"));
		addFieldInfo(_csvdatabase_cls, (LyFieldInfo) getInfo("csvdatabase_user_password"));
		// Binding generation
		LyClassBinding _csvdatabase_clsBinding = new LyClassBinding("CSVDATABASE_SQL", "_metadataDefaultLocation", null);
		setBinding(_csvdatabase_cls, _csvdatabase_clsBinding);
		setCachePolicy(_csvdatabase_cls, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));
			
		// Definition of class Location.
		LyClassInfo _csvlocation_cls = (LyClassInfo) getInfo("csvlocation_cls");
		setParent(_csvlocation_cls, getInfo("metadata", false));
		// Only parent, marks, behavior, one field and cache policy are set here; the location
		// class gets no name, group, file prefix, action or binding. As with the table class, the
		// marks array holds a single 0.
		setMarks(_csvlocation_cls, new int[1]);
		setBehavior(_csvlocation_cls, null);
		addFieldInfo(_csvlocation_cls, (LyFieldInfo) getInfo("csvlocation_id"));
		setCachePolicy(_csvlocation_cls, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));
			
		// Definition of the class Directory.
		LyClassInfo _ldapDir_cls = (LyClassInfo) getInfo("ldapDir_cls");
		setParent(_ldapDir_cls, getInfo("metadata", false));
		setName(_ldapDir_cls, "LDAP_DIR_CLS");
		setGroup(_ldapDir_cls, "TAB_ADMIN");
		setFilePrefix(_ldapDir_cls, "ldapDir");
		setMarks(_ldapDir_cls, new int[] {1});
		setBehavior(_ldapDir_cls, "eu.w4.ac.tools.metadata.behavior.form.BaseBehavior");
		addAction(_ldapDir_cls, ((LyAction) getInfo("_connectLdap")));
		addAction(_ldapDir_cls, ((LyAction) getInfo("_metaConsult")));
		addAction(_ldapDir_cls, ((LyAction) getInfo("_metaDelete")));
		addAction(_ldapDir_cls, ((LyAction) getInfo("_metaPrint")));
		addAction(_ldapDir_cls, ((LyAction) getInfo("_reconnect")));
		addAction(_ldapDir_cls, ((LyAction) getInfo("metadataToStudio")));
		addFieldInfo(_ldapDir_cls, (LyFieldInfo) getInfo("ldap_project_name"));
		addFieldInfo(_ldapDir_cls, (LyFieldInfo) getInfo("ldap_url"));
		addFieldInfo(_ldapDir_cls, (LyFieldInfo) getInfo("ldap_baseObjectName"));
		addFieldInfo(_ldapDir_cls, (LyFieldInfo) getInfo("ldap_user"));
		addFieldInfo(_ldapDir_cls, (LyFieldInfo) getInfo("ldap_password"));
		addFieldInfo(_ldapDir_cls, (LyFieldInfo) getInfo("ldap_securityType"));
		addFieldInfo(_ldapDir_cls, (LyFieldInfo) getInfo("ldap_table_prefixes"));
		addFieldInfo(_ldapDir_cls, (LyFieldInfo) getInfo("ldap_tables_created"));
		addFieldInfo(_ldapDir_cls, (LyFieldInfo) getInfo("ldap_tables_modified"));
		addFieldInfo(_ldapDir_cls, (LyFieldInfo) getInfo("ldap_tables_deleted"));
		addFieldInfo(_ldapDir_cls, (LyFieldInfo) getInfo("gen_modif"));
		addFieldInfo(_ldapDir_cls, (LyFieldInfo) getInfo("gen_info"));
		addFieldInfo(_ldapDir_cls, (LyFieldInfo) getInfo("ldap_dir_state"));
		addFieldInfo(_ldapDir_cls, (LyFieldInfo) getInfo("gen_update_date"));
		addFieldInfo(_ldapDir_cls, (LyFieldInfo) getInfo("gen_compare_date"));
		addFieldInfo(_ldapDir_cls, (LyFieldInfo) getInfo("dir_table"));
		addRoute(_ldapDir_cls, (LyRoute) getInfo("routeDirToColumn"));
		// Binding generation
		LyClassBinding _ldapDir_clsBinding = new LyClassBinding("LDAP_DIR", "_metadataDefaultLocation", null);
		setBinding(_ldapDir_cls, _ldapDir_clsBinding);
		setCachePolicy(_ldapDir_cls, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));
			
		// Definition of the column class.
		LyClassInfo _ldapColumn_cls = (LyClassInfo) getInfo("ldapColumn_cls");
		setParent(_ldapColumn_cls, getInfo("metadata", false));
		setName(_ldapColumn_cls, "LDAP_COLUMN_CLS");
		setGroup(_ldapColumn_cls, "TAB_BASE");
		setFilePrefix(_ldapColumn_cls, "column");
		// This class gets no setMarks call, unlike every other class in this part.
		setBehavior(_ldapColumn_cls, null);
		addAction(_ldapColumn_cls, ((LyAction) getInfo("_metaConsult")));
		addAction(_ldapColumn_cls, ((LyAction) getInfo("_metaDelete")));
		addAction(_ldapColumn_cls, ((LyAction) getInfo("_metaPrint")));
		addFieldInfo(_ldapColumn_cls, (LyFieldInfo) getInfo("ldap_column_position"));
		addFieldInfo(_ldapColumn_cls, (LyFieldInfo) getInfo("gen_info"));
		addFieldInfo(_ldapColumn_cls, (LyFieldInfo) getInfo("gen_id"));
		addFieldInfo(_ldapColumn_cls, (LyFieldInfo) getInfo("gen_name"));
		addFieldInfo(_ldapColumn_cls, (LyFieldInfo) getInfo("gen_bind"));
		addFieldInfo(_ldapColumn_cls, (LyFieldInfo) getInfo("ldap_column_nullable"));
		addFieldInfo(_ldapColumn_cls, (LyFieldInfo) getInfo("ldap_column_multiple"));
		addFieldInfo(_ldapColumn_cls, (LyFieldInfo) getInfo("ldap_column_readOnly"));
		addFieldInfo(_ldapColumn_cls, (LyFieldInfo) getInfo("ldap_column_type_string_leon"));
		addFieldInfo(_ldapColumn_cls, (LyFieldInfo) getInfo("ldap_column_table"));
		addFieldInfo(_ldapColumn_cls, (LyFieldInfo) getInfo("gen_remarks"));
		addFieldInfo(_ldapColumn_cls, (LyFieldInfo) getInfo("gen_update_date"));
		addFieldInfo(_ldapColumn_cls, (LyFieldInfo) getInfo("gen_compare_date"));
		// Binding generation
		LyClassBinding _ldapColumn_clsBinding = new LyClassBinding("LDAP_COLUMN", "_metadataDefaultLocation", null);
		setBinding(_ldapColumn_cls, _ldapColumn_clsBinding);
		setCachePolicy(_ldapColumn_cls, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));
		// Continues with completeClassInfos5 only after both LDAP classes are complete.
		completeClassInfos5();
		}

}
