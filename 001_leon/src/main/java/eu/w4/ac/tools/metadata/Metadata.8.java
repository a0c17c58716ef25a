package eu.w4.ac.tools.metadata;

import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyInfoCache;
import leon.info.LyMetaModel;
import leon.info.binding.LyClassBinding;

/**
 * Meta model for database metadata. It configures the class infos for tables, foreign keys and the
 * column variants. Each info is looked up by key with getInfo and cast to the expected type, so a
 * key that maps to another kind of info fails with a ClassCastException while this runs.
 */
public class Metadata extends LyMetaModel
{

	/**
	 * Completes the table, foreign key, column and relation column class infos, then calls
	 * completeClassInfos2, which in turn calls completeClassInfos3. Calling this method therefore
	 * runs the whole chain, in that order.
	 */
	protected void completeClassInfos1() {
		LyClassInfo _table_cls = (LyClassInfo) getInfo("table_cls");
		setParent(_table_cls, getInfo("metadata", false));
		setName(_table_cls, "TABLE_CLS");
		setGroup(_table_cls, "TAB_BASE");
		setFilePrefix(_table_cls, "table");
		setMarks(_table_cls, new int[]{1});
		// The behavior is given as a fully qualified class name in a string. Renaming or moving
		// TableClassBehavior is not caught at compile time, so this string has to be changed with
		// it.
		setBehavior(_table_cls, "eu.w4.ac.tools.metadata.behavior.form.TableClassBehavior");
		addAction(_table_cls, (LyAction) getInfo("_metaConsult"));
		addAction(_table_cls, (LyAction) getInfo("_metaDelete"));
		addAction(_table_cls, (LyAction) getInfo("_metaPrint"));
		// metadataToStudio is attached only to table_cls among the classes set up here. The other
		// classes use only the _meta* actions.
		addAction(_table_cls, (LyAction) getInfo("metadataToStudio"));
		// These fields are added in the order listed, and gen_info, gen_id, gen_name, gen_bind,
		// gen_remarks, gen_update_date, gen_compare_date and gen_modif are shared with the column
		// classes. A rename in the model must be repeated at every getInfo call that uses the key.
		addFieldInfo(_table_cls, (LyFieldInfo) getInfo("table_base"));
		addFieldInfo(_table_cls, (LyFieldInfo) getInfo("gen_info"));
		addFieldInfo(_table_cls, (LyFieldInfo) getInfo("gen_id"));
		addFieldInfo(_table_cls, (LyFieldInfo) getInfo("gen_name"));
		addFieldInfo(_table_cls, (LyFieldInfo) getInfo("gen_bind"));
		addFieldInfo(_table_cls, (LyFieldInfo) getInfo("table_column"));
		addFieldInfo(_table_cls, (LyFieldInfo) getInfo("table_records"));
		addFieldInfo(_table_cls, (LyFieldInfo) getInfo("gen_remarks"));
		addFieldInfo(_table_cls, (LyFieldInfo) getInfo("table_state"));
		addFieldInfo(_table_cls, (LyFieldInfo) getInfo("gen_update_date"));
		addFieldInfo(_table_cls, (LyFieldInfo) getInfo("gen_compare_date"));
		addFieldInfo(_table_cls, (LyFieldInfo) getInfo("columns_modified"));
		addFieldInfo(_table_cls, (LyFieldInfo) getInfo("columns_deleted"));
		addFieldInfo(_table_cls, (LyFieldInfo) getInfo("columns_created"));
		addFieldInfo(_table_cls, (LyFieldInfo) getInfo("table_foreignKey"));
		addFieldInfo(_table_cls, (LyFieldInfo) getInfo("gen_modif"));
		// The filter is null here, unlike the bindings of the column variants, which each pass
		// their own filter.
		LyClassBinding _table_clsBinding = new LyClassBinding("TABLE", "_metadataDefaultLocation", null);
		setBinding(_table_cls, _table_clsBinding);
		setCachePolicy(_table_cls, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));
		// The foreign key class has no behavior and only the consult action, so it offers no
		// delete or print.
		LyClassInfo _foreignKey_cls = (LyClassInfo) getInfo("foreignKey_cls");
		setParent(_foreignKey_cls, getInfo("metadata", false));
		setName(_foreignKey_cls, "FOREIGNKEY_CLS");
		setGroup(_foreignKey_cls, "TAB_BASE");
		setFilePrefix(_foreignKey_cls, "foreignkey");
		setMarks(_foreignKey_cls, new int[]{1});
		setBehavior(_foreignKey_cls, null);
		addAction(_foreignKey_cls, (LyAction) getInfo("_metaConsult"));
		addFieldInfo(_foreignKey_cls, (LyFieldInfo) getInfo("gen_id"));
		addFieldInfo(_foreignKey_cls, (LyFieldInfo) getInfo("foreignKey_name"));
		addFieldInfo(_foreignKey_cls, (LyFieldInfo) getInfo("foreignKey_table"));
		addFieldInfo(_foreignKey_cls, (LyFieldInfo) getInfo("foreignKey_imported_table"));
		addFieldInfo(_foreignKey_cls, (LyFieldInfo) getInfo("foreignKey_column"));
		LyClassBinding _foreignKey_clsBinding = new LyClassBinding("FOREIGNKEY", "_metadataDefaultLocation", null);
		setBinding(_foreignKey_cls, _foreignKey_clsBinding);
		// AUTO is the only non-FULL cache policy in these methods. Every other class here is
		// cached with FULL.
		setCachePolicy(_foreignKey_cls, new LyInfoCache(LyInfoCache.CachePolicy.AUTO, null));
		LyClassInfo _column_cls = (LyClassInfo) getInfo("column_cls");
		setParent(_column_cls, getInfo("metadata", false));
		setName(_column_cls, "COLUMN_CLS");
		setGroup(_column_cls, "TAB_BASE");
		setFilePrefix(_column_cls, "column");
		setMarks(_column_cls, new int[1]);
		setBehavior(_column_cls, null);
		addAction(_column_cls, (LyAction) getInfo("_metaConsult"));
		addAction(_column_cls, (LyAction) getInfo("_metaDelete"));
		addAction(_column_cls, (LyAction) getInfo("_metaPrint"));
		// These 18 fields, in this order, form the list shared by column_cls and every column
		// variant below. The variants repeat it line for line and then append their own extra
		// field, if any, so a change to the shared list has to be made in each copy.
		addFieldInfo(_column_cls, (LyFieldInfo) getInfo("column_table"));
		addFieldInfo(_column_cls, (LyFieldInfo) getInfo("column_position"));
		addFieldInfo(_column_cls, (LyFieldInfo) getInfo("gen_info"));
		addFieldInfo(_column_cls, (LyFieldInfo) getInfo("gen_id"));
		addFieldInfo(_column_cls, (LyFieldInfo) getInfo("gen_name"));
		addFieldInfo(_column_cls, (LyFieldInfo) getInfo("gen_bind"));
		addFieldInfo(_column_cls, (LyFieldInfo) getInfo("column_type"));
		addFieldInfo(_column_cls, (LyFieldInfo) getInfo("column_type_string"));
		addFieldInfo(_column_cls, (LyFieldInfo) getInfo("column_type_string_leon"));
		addFieldInfo(_column_cls, (LyFieldInfo) getInfo("column_status"));
		addFieldInfo(_column_cls, (LyFieldInfo) getInfo("column_size"));
		addFieldInfo(_column_cls, (LyFieldInfo) getInfo("column_nullable"));
		addFieldInfo(_column_cls, (LyFieldInfo) getInfo("column_default"));
		addFieldInfo(_column_cls, (LyFieldInfo) getInfo("gen_remarks"));
		addFieldInfo(_column_cls, (LyFieldInfo) getInfo("column_state"));
		addFieldInfo(_column_cls, (LyFieldInfo) getInfo("gen_update_date"));
		addFieldInfo(_column_cls, (LyFieldInfo) getInfo("gen_compare_date"));
		addFieldInfo(_column_cls, (LyFieldInfo) getInfo("gen_modif"));
		setCachePolicy(_column_cls, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));
		// Relation column: the shared column field list plus column_imported_key.
		LyClassInfo _column_relation_cls = (LyClassInfo) getInfo("column_relation_cls");
		setParent(_column_relation_cls, getInfo("metadata", false));
		setName(_column_relation_cls, "COLUMN_RELATION_CLS");
		setGroup(_column_relation_cls, "TAB_BASE");
		// All column variants use the file prefix "column", the same as column_cls.
		setFilePrefix(_column_relation_cls, "column");
		setMarks(_column_relation_cls, new int[]{1});
		setBehavior(_column_relation_cls, null);
		addAction(_column_relation_cls, (LyAction) getInfo("_metaConsult"));
		addAction(_column_relation_cls, (LyAction) getInfo("_metaDelete"));
		addAction(_column_relation_cls, (LyAction) getInfo("_metaPrint"));
		addFieldInfo(_column_relation_cls, (LyFieldInfo) getInfo("column_table"));
		addFieldInfo(_column_relation_cls, (LyFieldInfo) getInfo("column_position"));
		addFieldInfo(_column_relation_cls, (LyFieldInfo) getInfo("gen_info"));
		addFieldInfo(_column_relation_cls, (LyFieldInfo) getInfo("gen_id"));
		addFieldInfo(_column_relation_cls, (LyFieldInfo) getInfo("gen_name"));
		addFieldInfo(_column_relation_cls, (LyFieldInfo) getInfo("gen_bind"));
		addFieldInfo(_column_relation_cls, (LyFieldInfo) getInfo("column_type"));
		addFieldInfo(_column_relation_cls, (LyFieldInfo) getInfo("column_type_string"));
		addFieldInfo(_column_relation_cls, (LyFieldInfo) getInfo("column_type_string_leon"));
		addFieldInfo(_column_relation_cls, (LyFieldInfo) getInfo("column_status"));
		addFieldInfo(_column_relation_cls, (LyFieldInfo) getInfo("column_size"));
		addFieldInfo(_column_relation_cls, (LyFieldInfo) getInfo("column_nullable"));
		addFieldInfo(_column_relation_cls, (LyFieldInfo) getInfo("column_default"));
		addFieldInfo(_column_relation_cls, (LyFieldInfo) getInfo("gen_remarks"));
		addFieldInfo(_column_relation_cls, (LyFieldInfo) getInfo("column_state"));
		addFieldInfo(_column_relation_cls, (LyFieldInfo) getInfo("gen_update_date"));
		addFieldInfo(_column_relation_cls, (LyFieldInfo) getInfo("gen_compare_date"));
		addFieldInfo(_column_relation_cls, (LyFieldInfo) getInfo("gen_modif"));
		addFieldInfo(_column_relation_cls, (LyFieldInfo) getInfo("column_imported_key"));
		// The filter key follows the pattern "_<class key>.Filter1_". A variant whose class key
		// changes needs its filter key changed to match, or the lookup returns a different info or
		// none.
		LyClassBinding _column_relation_clsBinding = new LyClassBinding("COLUMN_RELATION", "_metadataDefaultLocation", (LyFilter) getInfo("_column_relation_cls.Filter1_"));
		setBinding(_column_relation_cls, _column_relation_clsBinding);
		setCachePolicy(_column_relation_cls, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));
		// Continues the chain. The classes completed in completeClassInfos2 are configured after
		// the ones above.
		completeClassInfos2();
		return;
	}

	/**
	 * Completes the choice, text, number and date column class infos, then hands on to
	 * completeClassInfos3. Each one repeats the shared column field list, has the consult, delete
	 * and print actions, is cached FULL and is bound with its own filter.
	 */
	protected void completeClassInfos2() {
		LyClassInfo _column_choice_cls = (LyClassInfo) getInfo("column_choice_cls");
		setParent(_column_choice_cls, getInfo("metadata", false));
		setName(_column_choice_cls, "COLUMN_CHOICE_CLS");
		setGroup(_column_choice_cls, "TAB_BASE");
		setFilePrefix(_column_choice_cls, "column");
		setMarks(_column_choice_cls, new int[]{1});
		setBehavior(_column_choice_cls, null);
		addAction(_column_choice_cls, (LyAction) getInfo("_metaConsult"));
		addAction(_column_choice_cls, (LyAction) getInfo("_metaDelete"));
		addAction(_column_choice_cls, (LyAction) getInfo("_metaPrint"));
		addFieldInfo(_column_choice_cls, (LyFieldInfo) getInfo("column_table"));
		addFieldInfo(_column_choice_cls, (LyFieldInfo) getInfo("column_position"));
		addFieldInfo(_column_choice_cls, (LyFieldInfo) getInfo("gen_info"));
		addFieldInfo(_column_choice_cls, (LyFieldInfo) getInfo("gen_id"));
		addFieldInfo(_column_choice_cls, (LyFieldInfo) getInfo("gen_name"));
		addFieldInfo(_column_choice_cls, (LyFieldInfo) getInfo("gen_bind"));
		addFieldInfo(_column_choice_cls, (LyFieldInfo) getInfo("column_type"));
		addFieldInfo(_column_choice_cls, (LyFieldInfo) getInfo("column_type_string"));
		addFieldInfo(_column_choice_cls, (LyFieldInfo) getInfo("column_type_string_leon"));
		addFieldInfo(_column_choice_cls, (LyFieldInfo) getInfo("column_status"));
		addFieldInfo(_column_choice_cls, (LyFieldInfo) getInfo("column_size"));
		addFieldInfo(_column_choice_cls, (LyFieldInfo) getInfo("column_nullable"));
		addFieldInfo(_column_choice_cls, (LyFieldInfo) getInfo("column_default"));
		addFieldInfo(_column_choice_cls, (LyFieldInfo) getInfo("gen_remarks"));
		addFieldInfo(_column_choice_cls, (LyFieldInfo) getInfo("column_state"));
		addFieldInfo(_column_choice_cls, (LyFieldInfo) getInfo("gen_update_date"));
		addFieldInfo(_column_choice_cls, (LyFieldInfo) getInfo("gen_compare_date"));
		addFieldInfo(_column_choice_cls, (LyFieldInfo) getInfo("gen_modif"));
		// Choice column: the only variant with choice_column_option.
		addFieldInfo(_column_choice_cls, (LyFieldInfo) getInfo("choice_column_option"));
		LyClassBinding _column_choice_clsBinding = new LyClassBinding("COLUMN_CHOICE", "_metadataDefaultLocation", (LyFilter) getInfo("_column_choice_cls.Filter1_"));
		setBinding(_column_choice_cls, _column_choice_clsBinding);
		setCachePolicy(_column_choice_cls, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));
		// Text column: the shared field list with no extra field.
		LyClassInfo _column_text_cls = (LyClassInfo) getInfo("column_text_cls");
		setParent(_column_text_cls, getInfo("metadata", false));
		setName(_column_text_cls, "COLUMN_TEXT_CLS");
		setGroup(_column_text_cls, "TAB_BASE");
		setFilePrefix(_column_text_cls, "column");
		setMarks(_column_text_cls, new int[]{1});
		setBehavior(_column_text_cls, null);
		addAction(_column_text_cls, (LyAction) getInfo("_metaConsult"));
		addAction(_column_text_cls, (LyAction) getInfo("_metaDelete"));
		addAction(_column_text_cls, (LyAction) getInfo("_metaPrint"));
		addFieldInfo(_column_text_cls, (LyFieldInfo) getInfo("column_table"));
		addFieldInfo(_column_text_cls, (LyFieldInfo) getInfo("column_position"));
		addFieldInfo(_column_text_cls, (LyFieldInfo) getInfo("gen_info"));
		addFieldInfo(_column_text_cls, (LyFieldInfo) getInfo("gen_id"));
		addFieldInfo(_column_text_cls, (LyFieldInfo) getInfo("gen_name"));
		addFieldInfo(_column_text_cls, (LyFieldInfo) getInfo("gen_bind"));
		addFieldInfo(_column_text_cls, (LyFieldInfo) getInfo("column_type"));
		addFieldInfo(_column_text_cls, (LyFieldInfo) getInfo("column_type_string"));
		addFieldInfo(_column_text_cls, (LyFieldInfo) getInfo("column_type_string_leon"));
		addFieldInfo(_column_text_cls, (LyFieldInfo) getInfo("column_status"));
		addFieldInfo(_column_text_cls, (LyFieldInfo) getInfo("column_size"));
		addFieldInfo(_column_text_cls, (LyFieldInfo) getInfo("column_nullable"));
		addFieldInfo(_column_text_cls, (LyFieldInfo) getInfo("column_default"));
		addFieldInfo(_column_text_cls, (LyFieldInfo) getInfo("gen_remarks"));
		addFieldInfo(_column_text_cls, (LyFieldInfo) getInfo("column_state"));
		addFieldInfo(_column_text_cls, (LyFieldInfo) getInfo("gen_update_date"));
		addFieldInfo(_column_text_cls, (LyFieldInfo) getInfo("gen_compare_date"));
		addFieldInfo(_column_text_cls, (LyFieldInfo) getInfo("gen_modif"));
		LyClassBinding _column_text_clsBinding = new LyClassBinding("COLUMN_TEXT", "_metadataDefaultLocation", (LyFilter) getInfo("_column_text_cls.Filter1_"));
		setBinding(_column_text_cls, _column_text_clsBinding);
		setCachePolicy(_column_text_cls, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));
		LyClassInfo _column_number_cls = (LyClassInfo) getInfo("column_number_cls");
		setParent(_column_number_cls, getInfo("metadata", false));
		setName(_column_number_cls, "COLUMN_NUMBER_CLS");
		setGroup(_column_number_cls, "TAB_BASE");
		setFilePrefix(_column_number_cls, "column");
		setMarks(_column_number_cls, new int[]{1});
		setBehavior(_column_number_cls, null);
		addAction(_column_number_cls, (LyAction) getInfo("_metaConsult"));
		addAction(_column_number_cls, (LyAction) getInfo("_metaDelete"));
		addAction(_column_number_cls, (LyAction) getInfo("_metaPrint"));
		addFieldInfo(_column_number_cls, (LyFieldInfo) getInfo("column_table"));
		addFieldInfo(_column_number_cls, (LyFieldInfo) getInfo("column_position"));
		addFieldInfo(_column_number_cls, (LyFieldInfo) getInfo("gen_info"));
		addFieldInfo(_column_number_cls, (LyFieldInfo) getInfo("gen_id"));
		addFieldInfo(_column_number_cls, (LyFieldInfo) getInfo("gen_name"));
		addFieldInfo(_column_number_cls, (LyFieldInfo) getInfo("gen_bind"));
		addFieldInfo(_column_number_cls, (LyFieldInfo) getInfo("column_type"));
		addFieldInfo(_column_number_cls, (LyFieldInfo) getInfo("column_type_string"));
		addFieldInfo(_column_number_cls, (LyFieldInfo) getInfo("column_type_string_leon"));
		addFieldInfo(_column_number_cls, (LyFieldInfo) getInfo("column_status"));
		addFieldInfo(_column_number_cls, (LyFieldInfo) getInfo("column_size"));
		addFieldInfo(_column_number_cls, (LyFieldInfo) getInfo("column_nullable"));
		addFieldInfo(_column_number_cls, (LyFieldInfo) getInfo("column_default"));
		addFieldInfo(_column_number_cls, (LyFieldInfo) getInfo("gen_remarks"));
		addFieldInfo(_column_number_cls, (LyFieldInfo) getInfo("column_state"));
		addFieldInfo(_column_number_cls, (LyFieldInfo) getInfo("gen_update_date"));
		addFieldInfo(_column_number_cls, (LyFieldInfo) getInfo("gen_compare_date"));
		addFieldInfo(_column_number_cls, (LyFieldInfo) getInfo("gen_modif"));
		// Number column: the only variant with column_decimal.
		addFieldInfo(_column_number_cls, (LyFieldInfo) getInfo("column_decimal"));
		LyClassBinding _column_number_clsBinding = new LyClassBinding("COLUMN_NUMBER", "_metadataDefaultLocation", (LyFilter) getInfo("_column_number_cls.Filter1_"));
		setBinding(_column_number_cls, _column_number_clsBinding);
		setCachePolicy(_column_number_cls, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));
		// Date column: the shared field list with no extra field, like the text variant.
		LyClassInfo _column_date_cls = (LyClassInfo) getInfo("column_date_cls");
		setParent(_column_date_cls, getInfo("metadata", false));
		setName(_column_date_cls, "COLUMN_DATE_CLS");
		setGroup(_column_date_cls, "TAB_BASE");
		setFilePrefix(_column_date_cls, "column");
		setMarks(_column_date_cls, new int[]{1});
		setBehavior(_column_date_cls, null);
		addAction(_column_date_cls, (LyAction) getInfo("_metaConsult"));
		addAction(_column_date_cls, (LyAction) getInfo("_metaDelete"));
		addAction(_column_date_cls, (LyAction) getInfo("_metaPrint"));
		addFieldInfo(_column_date_cls, (LyFieldInfo) getInfo("column_table"));
		addFieldInfo(_column_date_cls, (LyFieldInfo) getInfo("column_position"));
		addFieldInfo(_column_date_cls, (LyFieldInfo) getInfo("gen_info"));
		addFieldInfo(_column_date_cls, (LyFieldInfo) getInfo("gen_id"));
		addFieldInfo(_column_date_cls, (LyFieldInfo) getInfo("gen_name"));
		addFieldInfo(_column_date_cls, (LyFieldInfo) getInfo("gen_bind"));
		addFieldInfo(_column_date_cls, (LyFieldInfo) getInfo("column_type"));
		addFieldInfo(_column_date_cls, (LyFieldInfo) getInfo("column_type_string"));
		addFieldInfo(_column_date_cls, (LyFieldInfo) getInfo("column_type_string_leon"));
		addFieldInfo(_column_date_cls, (LyFieldInfo) getInfo("column_status"));
		addFieldInfo(_column_date_cls, (LyFieldInfo) getInfo("column_size"));
		addFieldInfo(_column_date_cls, (LyFieldInfo) getInfo("column_nullable"));
		addFieldInfo(_column_date_cls, (LyFieldInfo) getInfo("column_default"));
		addFieldInfo(_column_date_cls, (LyFieldInfo) getInfo("gen_remarks"));
		addFieldInfo(_column_date_cls, (LyFieldInfo) getInfo("column_state"));
		addFieldInfo(_column_date_cls, (LyFieldInfo) getInfo("gen_update_date"));
		addFieldInfo(_column_date_cls, (LyFieldInfo) getInfo("gen_compare_date"));
		addFieldInfo(_column_date_cls, (LyFieldInfo) getInfo("gen_modif"));
		LyClassBinding _column_date_clsBinding = new LyClassBinding("COLUMN_DATE", "_metadataDefaultLocation", (LyFilter) getInfo("_column_date_cls.Filter1_"));
		setBinding(_column_date_cls, _column_date_clsBinding);
		setCachePolicy(_column_date_cls, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));
		// Continues the chain with the next part of the class info setup.
		completeClassInfos3();
		return;
	}

}
