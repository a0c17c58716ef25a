package eu.w4.ac.tools.metadata;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.info.LyChoiceOptionGroup;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyMetaModel;
import leon.info.LyNumberFieldInfo;
import leon.info.LyRelationFieldInfo;
import leon.info.LyTextFieldInfo;
import leon.info.binding.LyFieldBinding;

/**
 * Fills in the field infos of the meta-model in numbered steps. Each step configures one batch of
 * fields and then calls the next step, so the whole batch setup depends on that chain staying
 * intact.
 */
public class Metadata extends LyMetaModel {
    protected void completeFieldInfos4() {
        // Each cast to a concrete info type assumes the info registered under this id has exactly
        // that type. A mismatch throws ClassCastException at this line, before any of the field is
        // configured.
        LyRelationFieldInfo _column_imported_key = (LyRelationFieldInfo)this.getInfo("column_imported_key");
        // Parent lookups pass false as the second argument to getInfo, unlike the plain lookups
        // used for fields, classes and options.
        this.setParent((LyFieldInfo)_column_imported_key, this.getInfo("column_relation_cls", false));
        this.setName((LyFieldInfo)_column_imported_key, "COLUMN_IMPORTED_KEY_NAME");
        this.setMarks((LyFieldInfo)_column_imported_key, new int[] { 3, 4, 9, 11, 12, 13 });
        // Every field in these methods is given a null behavior.
        this.setBehavior((LyFieldInfo)_column_imported_key, null);
        // The binding key equals the field's name. The binding is built first and then attached to
        // the field.
        LyFieldBinding _column_imported_keyBinding = new LyFieldBinding("COLUMN_IMPORTED_KEY_NAME", (String)null, (Object)null, false, (String)null, (String)null, "DEFAULT");
        this.setBinding((LyFieldInfo)_column_imported_key, _column_imported_keyBinding);
        this.setTab((LyFieldInfo)_column_imported_key, "INFO");
        // Links this relation to the foreignKey_cls class info. The third argument is null here
        // and on every other relation.
        this.addClassInfo((LyFieldInfo)_column_imported_key, (LyClassInfo)this.getInfo("foreignKey_cls"), (String)null);
        this.setAbstract((LyRelationFieldInfo)_column_imported_key, false);
        this.setIgnoresContext((LyRelationFieldInfo)_column_imported_key, false);
        this.setToolbarDisabled((LyRelationFieldInfo)_column_imported_key, false);
        this.setShowAs((LyRelationFieldInfo)_column_imported_key, LyRelationFieldInfo.ShowAs.DEFAULT);
        // This relation is configured without marks and without a binding. It targets
        // choice_column_option_cls, the same class that choice_object_choice_option points to.
        LyRelationFieldInfo _choice_column_option = (LyRelationFieldInfo)this.getInfo("choice_column_option");
        this.setParent((LyFieldInfo)_choice_column_option, this.getInfo("column_choice_cls", false));
        this.setName((LyFieldInfo)_choice_column_option, "CHOICE_COLUMN_OPTION");
        this.setBehavior((LyFieldInfo)_choice_column_option, null);
        this.setTab((LyFieldInfo)_choice_column_option, "INFO");
        this.addClassInfo((LyFieldInfo)_choice_column_option, (LyClassInfo)this.getInfo("choice_column_option_cls"), (String)null);
        this.setAbstract((LyRelationFieldInfo)_choice_column_option, false);
        this.setIgnoresContext((LyRelationFieldInfo)_choice_column_option, false);
        this.setToolbarDisabled((LyRelationFieldInfo)_choice_column_option, false);
        this.setShowAs((LyRelationFieldInfo)_choice_column_option, LyRelationFieldInfo.ShowAs.DEFAULT);
        LyNumberFieldInfo _column_decimal = (LyNumberFieldInfo)this.getInfo("column_decimal");
        this.setParent((LyFieldInfo)_column_decimal, this.getInfo("column_number_cls", false));
        this.setName((LyFieldInfo)_column_decimal, "COLUMN_DECIMAL");
        this.setMarks((LyFieldInfo)_column_decimal, new int[] { 3, 4 });
        this.setBehavior((LyFieldInfo)_column_decimal, null);
        this.setTab((LyFieldInfo)_column_decimal, "INFO");
        // Zero decimals. The same value is used for choice_object_decimal and choice_object_type.
        this.setDecimals((LyNumberFieldInfo)_column_decimal, 0);
        LyTextFieldInfo _driver_base = (LyTextFieldInfo)this.getInfo("driver_base");
        this.setParent((LyFieldInfo)_driver_base, this.getInfo("driver_cls", false));
        this.setName((LyFieldInfo)_driver_base, "DRIVER_BASE");
        this.setMarks((LyFieldInfo)_driver_base, new int[] { 1, 3, 4, 9, 11, 12, 13 });
        this.setBehavior((LyFieldInfo)_driver_base, null);
        LyFieldBinding _driver_baseBinding = new LyFieldBinding("DRIVER_BASE", (String)null, (Object)null, false, (String)null, (String)null, "DEFAULT");
        this.setBinding((LyFieldInfo)_driver_base, _driver_baseBinding);
        // Every text field in these methods is given 40 through setNCols.
        this.setNCols((LyTextFieldInfo)_driver_base, 40);
        LyTextFieldInfo _driver_name = (LyTextFieldInfo)this.getInfo("driver_name");
        this.setParent((LyFieldInfo)_driver_name, this.getInfo("driver_cls", false));
        this.setName((LyFieldInfo)_driver_name, "DRIVER_NAME");
        // Of all the fields here, driver_name is the only one carrying mark 0.
        this.setMarks((LyFieldInfo)_driver_name, new int[] { 0, 1, 3, 4, 9, 11, 12, 13 });
        this.setBehavior((LyFieldInfo)_driver_name, null);
        LyFieldBinding _driver_nameBinding = new LyFieldBinding("DRIVER_NAME", (String)null, (Object)null, false, (String)null, (String)null, "DEFAULT");
        this.setBinding((LyFieldInfo)_driver_name, _driver_nameBinding);
        this.setNCols((LyTextFieldInfo)_driver_name, 40);
        LyTextFieldInfo _driver_url_format = (LyTextFieldInfo)this.getInfo("driver_url_format");
        this.setParent((LyFieldInfo)_driver_url_format, this.getInfo("driver_cls", false));
        this.setName((LyFieldInfo)_driver_url_format, "DRIVER_URL_FORMAT");
        // The tip is set with a key string, alongside the name key.
        this.setTip((LyFieldInfo)_driver_url_format, "TIP_DRIVER_FORMAT");
        this.setMarks((LyFieldInfo)_driver_url_format, new int[] { 3, 4, 5, 9, 11, 12, 13 });
        this.setBehavior((LyFieldInfo)_driver_url_format, null);
        this.setNCols((LyTextFieldInfo)_driver_url_format, 40);
        LyTextFieldInfo _driver_version = (LyTextFieldInfo)this.getInfo("driver_version");
        this.setParent((LyFieldInfo)_driver_version, this.getInfo("driver_cls", false));
        this.setName((LyFieldInfo)_driver_version, "DRIVER_VERSION");
        this.setMarks((LyFieldInfo)_driver_version, new int[] { 3, 4, 5, 9, 11, 12, 13 });
        this.setBehavior((LyFieldInfo)_driver_version, null);
        LyFieldBinding _driver_versionBinding = new LyFieldBinding("DRIVER_VERSION", (String)null, (Object)null, false, (String)null, (String)null, "DEFAULT");
        this.setBinding((LyFieldInfo)_driver_version, _driver_versionBinding);
        this.setNCols((LyTextFieldInfo)_driver_version, 40);
        LyChoiceFieldInfo _driver_dbtype = (LyChoiceFieldInfo)this.getInfo("driver_dbtype");
        this.setParent((LyFieldInfo)_driver_dbtype, this.getInfo("driver_cls", false));
        this.setName((LyFieldInfo)_driver_dbtype, "DRIVER_DBTYPE");
        this.setMarks((LyFieldInfo)_driver_dbtype, new int[] { 3, 4, 9, 11, 12, 13, 31 });
        this.setBehavior((LyFieldInfo)_driver_dbtype, null);
        LyFieldBinding _driver_dbtypeBinding = new LyFieldBinding("DRIVER_DBTYPE", (String)null, (Object)null, false, (String)null, (String)null, "DEFAULT");
        this.setBinding((LyFieldInfo)_driver_dbtype, _driver_dbtypeBinding);
        // Options are added in the order listed. Each option key is the field id, a dot, and the
        // option name.
        this.addChoiceOption((LyChoiceFieldInfo)_driver_dbtype, (LyChoiceOption)this.getInfo("driver_dbtype.generic"));
        this.addChoiceOption((LyChoiceFieldInfo)_driver_dbtype, (LyChoiceOption)this.getInfo("driver_dbtype.access"));
        this.addChoiceOption((LyChoiceFieldInfo)_driver_dbtype, (LyChoiceOption)this.getInfo("driver_dbtype.idb"));
        this.addChoiceOption((LyChoiceFieldInfo)_driver_dbtype, (LyChoiceOption)this.getInfo("driver_dbtype.mysql"));
        this.addChoiceOption((LyChoiceFieldInfo)_driver_dbtype, (LyChoiceOption)this.getInfo("driver_dbtype.oracle"));
        this.addChoiceOption((LyChoiceFieldInfo)_driver_dbtype, (LyChoiceOption)this.getInfo("driver_dbtype.postgre"));
        this.addChoiceOption((LyChoiceFieldInfo)_driver_dbtype, (LyChoiceOption)this.getInfo("driver_dbtype.progress"));
        this.addChoiceOption((LyChoiceFieldInfo)_driver_dbtype, (LyChoiceOption)this.getInfo("driver_dbtype.sqlserver"));
        this.addChoiceOption((LyChoiceFieldInfo)_driver_dbtype, (LyChoiceOption)this.getInfo("driver_dbtype.sybase"));
        // The group key is "_" plus the field id plus ".ChoiceOptionGroup1_". If the field id is
        // renamed, this key has to be renamed with it or the lookup no longer matches.
        this.addChoiceOptionGroup((LyChoiceFieldInfo)_driver_dbtype, (LyChoiceOptionGroup)this.getInfo("_driver_dbtype.ChoiceOptionGroup1_"));
        // Each choice field here gets sort value 0 once its options and group are in place.
        this.setSortBy((LyChoiceFieldInfo)_driver_dbtype, 0);
        LyRelationFieldInfo _choice_object_base = (LyRelationFieldInfo)this.getInfo("choice_object_base");
        this.setParent((LyFieldInfo)_choice_object_base, this.getInfo("choice_object_cls", false));
        this.setName((LyFieldInfo)_choice_object_base, "CHOICE_OBJECT_BASE");
        this.setBehavior((LyFieldInfo)_choice_object_base, null);
        // This binding key is the lower-case info id, while the field's name is upper case. The
        // other bindings in this class reuse the upper-case name. Binding key and name are
        // separate strings, so edit them independently and keep the exact case.
        LyFieldBinding _choice_object_baseBinding = new LyFieldBinding("choice_object_base", (String)null, (Object)null, false, (String)null, (String)null, "DEFAULT");
        this.setBinding((LyFieldInfo)_choice_object_base, _choice_object_baseBinding);
        // The base, table and column relations of choice_object_cls are all placed on the "ID"
        // tab.
        this.setTab((LyFieldInfo)_choice_object_base, "ID");
        this.addClassInfo((LyFieldInfo)_choice_object_base, (LyClassInfo)this.getInfo("base_cls"), (String)null);
        this.setAbstract((LyRelationFieldInfo)_choice_object_base, false);
        this.setIgnoresContext((LyRelationFieldInfo)_choice_object_base, false);
        this.setToolbarDisabled((LyRelationFieldInfo)_choice_object_base, false);
        this.setShowAs((LyRelationFieldInfo)_choice_object_base, LyRelationFieldInfo.ShowAs.DEFAULT);
        LyRelationFieldInfo _choice_object_table = (LyRelationFieldInfo)this.getInfo("choice_object_table");
        this.setParent((LyFieldInfo)_choice_object_table, this.getInfo("choice_object_cls", false));
        this.setName((LyFieldInfo)_choice_object_table, "CHOICE_OBJECT_TABLE");
        // Table and column relations carry marks 9, 11, 12 and 13. The base relation above has no
        // marks set.
        this.setMarks((LyFieldInfo)_choice_object_table, new int[] { 9, 11, 12, 13 });
        this.setBehavior((LyFieldInfo)_choice_object_table, null);
        // The binding key is the lower-case id here too, not the upper-case name.
        LyFieldBinding _choice_object_tableBinding = new LyFieldBinding("choice_object_table", (String)null, (Object)null, false, (String)null, (String)null, "DEFAULT");
        this.setBinding((LyFieldInfo)_choice_object_table, _choice_object_tableBinding);
        this.setTab((LyFieldInfo)_choice_object_table, "ID");
        this.addClassInfo((LyFieldInfo)_choice_object_table, (LyClassInfo)this.getInfo("table_cls"), (String)null);
        this.setAbstract((LyRelationFieldInfo)_choice_object_table, false);
        this.setIgnoresContext((LyRelationFieldInfo)_choice_object_table, false);
        this.setToolbarDisabled((LyRelationFieldInfo)_choice_object_table, false);
        this.setShowAs((LyRelationFieldInfo)_choice_object_table, LyRelationFieldInfo.ShowAs.DEFAULT);
        // This call continues the chain. Dropping or moving it leaves every field configured in
        // completeFieldInfos5 and the later steps untouched.
        completeFieldInfos5();
    }

    protected void completeFieldInfos5() {
        LyRelationFieldInfo _choice_object_column = (LyRelationFieldInfo)this.getInfo("choice_object_column");
        this.setParent((LyFieldInfo)_choice_object_column, this.getInfo("choice_object_cls", false));
        this.setName((LyFieldInfo)_choice_object_column, "CHOICE_OBJECT_COLUMN");
        this.setMarks((LyFieldInfo)_choice_object_column, new int[] { 9, 11, 12, 13 });
        this.setBehavior((LyFieldInfo)_choice_object_column, null);
        // The binding key is the lower-case id here too, not the upper-case name.
        LyFieldBinding _choice_object_columnBinding = new LyFieldBinding("choice_object_column", (String)null, (Object)null, false, (String)null, (String)null, "DEFAULT");
        this.setBinding((LyFieldInfo)_choice_object_column, _choice_object_columnBinding);
        this.setTab((LyFieldInfo)_choice_object_column, "ID");
        this.addClassInfo((LyFieldInfo)_choice_object_column, (LyClassInfo)this.getInfo("column_cls"), (String)null);
        this.setAbstract((LyRelationFieldInfo)_choice_object_column, false);
        this.setIgnoresContext((LyRelationFieldInfo)_choice_object_column, false);
        this.setToolbarDisabled((LyRelationFieldInfo)_choice_object_column, false);
        this.setShowAs((LyRelationFieldInfo)_choice_object_column, LyRelationFieldInfo.ShowAs.DEFAULT);
        LyNumberFieldInfo _choice_object_decimal = (LyNumberFieldInfo)this.getInfo("choice_object_decimal");
        this.setParent((LyFieldInfo)_choice_object_decimal, this.getInfo("choice_object_cls", false));
        this.setName((LyFieldInfo)_choice_object_decimal, "CHOICE_OBJECT_DECIMAL");
        this.setMarks((LyFieldInfo)_choice_object_decimal, new int[] { 3, 4 });
        this.setBehavior((LyFieldInfo)_choice_object_decimal, null);
        this.setTab((LyFieldInfo)_choice_object_decimal, "INFO");
        this.setDecimals((LyNumberFieldInfo)_choice_object_decimal, 0);
        LyRelationFieldInfo _choice_object_choice_option = (LyRelationFieldInfo)this.getInfo("choice_object_choice_option");
        this.setParent((LyFieldInfo)_choice_object_choice_option, this.getInfo("choice_object_cls", false));
        this.setName((LyFieldInfo)_choice_object_choice_option, "CHOICE_OBJECT_CHOICE_OPTION");
        // Unlike the other fields, this mark is looked up by name through LyFieldInfo.getMark
        // instead of being written as a number. The line therefore depends on a mark named
        // SEE_OPTION being resolvable when it runs.
        this.setMarks((LyFieldInfo)_choice_object_choice_option, new int[] { LyFieldInfo.getMark("SEE_OPTION", true) });
        this.setBehavior((LyFieldInfo)_choice_object_choice_option, null);
        this.setTab((LyFieldInfo)_choice_object_choice_option, "INFO");
        // Points at the same class as choice_column_option. The option relation from both sides
        // therefore uses choice_column_option_cls.
        this.addClassInfo((LyFieldInfo)_choice_object_choice_option, (LyClassInfo)this.getInfo("choice_column_option_cls"), (String)null);
        this.setAbstract((LyRelationFieldInfo)_choice_object_choice_option, false);
        this.setIgnoresContext((LyRelationFieldInfo)_choice_object_choice_option, false);
        this.setToolbarDisabled((LyRelationFieldInfo)_choice_object_choice_option, false);
        this.setShowAs((LyRelationFieldInfo)_choice_object_choice_option, LyRelationFieldInfo.ShowAs.DEFAULT);
        LyNumberFieldInfo _choice_object_type = (LyNumberFieldInfo)this.getInfo("choice_object_type");
        this.setParent((LyFieldInfo)_choice_object_type, this.getInfo("choice_object_cls", false));
        this.setName((LyFieldInfo)_choice_object_type, "CHOICE_OBJECT_TYPE");
        // Numeric type field with zero decimals on the "TYPE" tab. It shares that tab with the
        // text, standard and leon type fields that follow.
        this.setMarks((LyFieldInfo)_choice_object_type, new int[] { 3, 4, 9, 11, 12, 13 });
        this.setBehavior((LyFieldInfo)_choice_object_type, null);
        this.setTab((LyFieldInfo)_choice_object_type, "TYPE");
        this.setDecimals((LyNumberFieldInfo)_choice_object_type, 0);
        LyTextFieldInfo _choice_object_type_string = (LyTextFieldInfo)this.getInfo("choice_object_type_string");
        this.setParent((LyFieldInfo)_choice_object_type_string, this.getInfo("choice_object_cls", false));
        this.setName((LyFieldInfo)_choice_object_type_string, "CHOICE_OBJECT_TYPE_STRING");
        this.setMarks((LyFieldInfo)_choice_object_type_string, new int[] { 3, 4, 9, 11, 12, 13 });
        this.setBehavior((LyFieldInfo)_choice_object_type_string, null);
        LyFieldBinding _choice_object_type_stringBinding = new LyFieldBinding("CHOICE_OBJECT_TYPE_STRING", (String)null, (Object)null, false, (String)null, (String)null, "DEFAULT");
        this.setBinding((LyFieldInfo)_choice_object_type_string, _choice_object_type_stringBinding);
        this.setTab((LyFieldInfo)_choice_object_type_string, "TYPE");
        this.setNCols((LyTextFieldInfo)_choice_object_type_string, 40);
        LyChoiceFieldInfo _choice_object_type_standard = (LyChoiceFieldInfo)this.getInfo("choice_object_type_standard");
        this.setParent((LyFieldInfo)_choice_object_type_standard, this.getInfo("choice_object_cls", false));
        this.setName((LyFieldInfo)_choice_object_type_standard, "CHOICE_OBJECT_TYPE_STANDARD");
        this.setTip((LyFieldInfo)_choice_object_type_standard, "TIP_CO_TYPE_STANDARD");
        // Mark 31 appears on every choice field in these methods and on no other field. This field
        // carries no other mark.
        this.setMarks((LyFieldInfo)_choice_object_type_standard, new int[] { 31 });
        this.setBehavior((LyFieldInfo)_choice_object_type_standard, null);
        this.setTab((LyFieldInfo)_choice_object_type_standard, "TYPE");
        // The st_type_* options here and the co_type_* options on the next choice field list the
        // same nine kinds in the same order, from choice through relation.
        this.addChoiceOption((LyChoiceFieldInfo)_choice_object_type_standard, (LyChoiceOption)this.getInfo("st_type_choice"));
        this.addChoiceOption((LyChoiceFieldInfo)_choice_object_type_standard, (LyChoiceOption)this.getInfo("st_type_text"));
        this.addChoiceOption((LyChoiceFieldInfo)_choice_object_type_standard, (LyChoiceOption)this.getInfo("st_type_int"));
        this.addChoiceOption((LyChoiceFieldInfo)_choice_object_type_standard, (LyChoiceOption)this.getInfo("st_type_short"));
        this.addChoiceOption((LyChoiceFieldInfo)_choice_object_type_standard, (LyChoiceOption)this.getInfo("st_type_long"));
        this.addChoiceOption((LyChoiceFieldInfo)_choice_object_type_standard, (LyChoiceOption)this.getInfo("st_type_double"));
        this.addChoiceOption((LyChoiceFieldInfo)_choice_object_type_standard, (LyChoiceOption)this.getInfo("st_type_float"));
        this.addChoiceOption((LyChoiceFieldInfo)_choice_object_type_standard, (LyChoiceOption)this.getInfo("st_type_date"));
        this.addChoiceOption((LyChoiceFieldInfo)_choice_object_type_standard, (LyChoiceOption)this.getInfo("st_type_relation"));
        // The group key follows the same "_<field id>.ChoiceOptionGroup1_" pattern as the other
        // choice fields.
        this.addChoiceOptionGroup((LyChoiceFieldInfo)_choice_object_type_standard, (LyChoiceOptionGroup)this.getInfo("_choice_object_type_standard.ChoiceOptionGroup1_"));
        this.setSortBy((LyChoiceFieldInfo)_choice_object_type_standard, 0);
        LyChoiceFieldInfo _choice_object_type_string_leon = (LyChoiceFieldInfo)this.getInfo("choice_object_type_string_leon");
        this.setParent((LyFieldInfo)_choice_object_type_string_leon, this.getInfo("choice_object_cls", false));
        this.setName((LyFieldInfo)_choice_object_type_string_leon, "CHOICE_OBJECT_TYPE_STRING_LEON");
        this.setMarks((LyFieldInfo)_choice_object_type_string_leon, new int[] { 3, 4, 9, 10, 11, 12, 13, 31 });
        this.setBehavior((LyFieldInfo)_choice_object_type_string_leon, null);
        this.setTab((LyFieldInfo)_choice_object_type_string_leon, "TYPE");
        // Options are added in the same order as st_type_* on choice_object_type_standard.
        this.addChoiceOption((LyChoiceFieldInfo)_choice_object_type_string_leon, (LyChoiceOption)this.getInfo("co_type_choice"));
        this.addChoiceOption((LyChoiceFieldInfo)_choice_object_type_string_leon, (LyChoiceOption)this.getInfo("co_type_text"));
        this.addChoiceOption((LyChoiceFieldInfo)_choice_object_type_string_leon, (LyChoiceOption)this.getInfo("co_type_int"));
        this.addChoiceOption((LyChoiceFieldInfo)_choice_object_type_string_leon, (LyChoiceOption)this.getInfo("co_type_short"));
        this.addChoiceOption((LyChoiceFieldInfo)_choice_object_type_string_leon, (LyChoiceOption)this.getInfo("co_type_long"));
        this.addChoiceOption((LyChoiceFieldInfo)_choice_object_type_string_leon, (LyChoiceOption)this.getInfo("co_type_double"));
        this.addChoiceOption((LyChoiceFieldInfo)_choice_object_type_string_leon, (LyChoiceOption)this.getInfo("co_type_float"));
        this.addChoiceOption((LyChoiceFieldInfo)_choice_object_type_string_leon, (LyChoiceOption)this.getInfo("co_type_date"));
        this.addChoiceOption((LyChoiceFieldInfo)_choice_object_type_string_leon, (LyChoiceOption)this.getInfo("co_type_relation"));
        this.addChoiceOptionGroup((LyChoiceFieldInfo)_choice_object_type_string_leon, (LyChoiceOptionGroup)this.getInfo("_choice_object_type_string_leon.ChoiceOptionGroup1_"));
        this.setSortBy((LyChoiceFieldInfo)_choice_object_type_string_leon, 0);
        LyTextFieldInfo _choice_object_type_string_leon_spec = (LyTextFieldInfo)this.getInfo("choice_object_type_string_leon_spec");
        this.setParent((LyFieldInfo)_choice_object_type_string_leon_spec, this.getInfo("choice_object_cls", false));
        this.setName((LyFieldInfo)_choice_object_type_string_leon_spec, "CHOICE_OBJECT_TYPE_STRING_LEON_SPEC");
        // The spec field carries only mark 7, which no other field in these methods uses.
        this.setMarks((LyFieldInfo)_choice_object_type_string_leon_spec, new int[] { 7 });
        this.setBehavior((LyFieldInfo)_choice_object_type_string_leon_spec, null);
        LyFieldBinding _choice_object_type_string_leon_specBinding = new LyFieldBinding("CHOICE_OBJECT_TYPE_STRING_LEON_SPEC", (String)null, (Object)null, false, (String)null, (String)null, "DEFAULT");
        this.setBinding((LyFieldInfo)_choice_object_type_string_leon_spec, _choice_object_type_string_leon_specBinding);
        this.setTab((LyFieldInfo)_choice_object_type_string_leon_spec, "TYPE");
        this.setNCols((LyTextFieldInfo)_choice_object_type_string_leon_spec, 40);
        LyChoiceFieldInfo _choice_object_state = (LyChoiceFieldInfo)this.getInfo("choice_object_state");
        this.setParent((LyFieldInfo)_choice_object_state, this.getInfo("choice_object_cls", false));
        this.setName((LyFieldInfo)_choice_object_state, "CHOICE_OBJECT_STATE");
        // The marks differ from the other choice fields. This one has 9, 10, 11, 12 and 31 but not
        // 3, 4 or 13.
        this.setMarks((LyFieldInfo)_choice_object_state, new int[] { 9, 10, 11, 12, 31 });
        this.setBehavior((LyFieldInfo)_choice_object_state, null);
        LyFieldBinding _choice_object_stateBinding = new LyFieldBinding("CHOICE_OBJECT_STATE", (String)null, (Object)null, false, (String)null, (String)null, "DEFAULT");
        this.setBinding((LyFieldInfo)_choice_object_state, _choice_object_stateBinding);
        this.setTab((LyFieldInfo)_choice_object_state, "STATE");
        // The four states are added in the order up to date, modified, deleted, created. These
        // option ids drop the field's "_state" part.
        this.addChoiceOption((LyChoiceFieldInfo)_choice_object_state, (LyChoiceOption)this.getInfo("choice_object_up_to_date"));
        this.addChoiceOption((LyChoiceFieldInfo)_choice_object_state, (LyChoiceOption)this.getInfo("choice_object_modified"));
        this.addChoiceOption((LyChoiceFieldInfo)_choice_object_state, (LyChoiceOption)this.getInfo("choice_object_deleted"));
        this.addChoiceOption((LyChoiceFieldInfo)_choice_object_state, (LyChoiceOption)this.getInfo("choice_object_created"));
        this.addChoiceOptionGroup((LyChoiceFieldInfo)_choice_object_state, (LyChoiceOptionGroup)this.getInfo("_choice_object_state.ChoiceOptionGroup1_"));
        this.setSortBy((LyChoiceFieldInfo)_choice_object_state, 0);
        // This call hands on to the next step in the chain. Any step that is not reached leaves
        // its fields unconfigured.
        completeFieldInfos6();
    }

}
