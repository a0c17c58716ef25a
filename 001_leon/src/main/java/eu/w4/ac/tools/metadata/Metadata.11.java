package eu.w4.ac.tools.metadata;

import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.info.LyChoiceOptionGroup;
import leon.info.LyClassInfo;
import leon.info.LyMetaModel;
import leon.info.LyNumberFieldInfo;
import leon.info.LyRelationFieldInfo;
import leon.info.LyTextFieldInfo;
import leon.info.binding.LyFieldBinding;

/**
 * Configures the field infos for the table, column and foreign key entities,
 * and then hands over to the next setup step.
 */
public class Metadata extends LyMetaModel {

    /**
     * Configures the table fields first, then the foreign key fields. Each lookup is cast to the
     * expected info type, so a key that maps to a different info type fails here with
     * ClassCastException.
     */
    protected void completeFieldInfos2() {
        LyNumberFieldInfo _table_records = (LyNumberFieldInfo) getInfo("table_records");
        setParent(_table_records, getInfo("table_cls", false));
        setName(_table_records, "TABLE_RECORDS");
        setMarks(_table_records, new int[]{3, 4, 9, 11, 12, 13});
        setBehavior(_table_records, null);
        setTab(_table_records, "INFO");
        // Zero decimals keeps the record count a whole number, as for column position and size.
        setDecimals(_table_records, 0);
        LyChoiceFieldInfo _table_state = (LyChoiceFieldInfo) getInfo("table_state");
        setParent(_table_state, getInfo("table_cls", false));
        setName(_table_state, "TABLE_STATE");
        setTip(_table_state, "TIP_STATE");
        setMarks(_table_state, new int[]{10, 11, 12, 31});
        setBehavior(_table_state, null);
        // The binding name matches the name given by setName. Only some fields get a binding; the
        // others are left without one in this step.
        LyFieldBinding _table_stateBinding = new LyFieldBinding("TABLE_STATE", null, null, false, null, null, "DEFAULT");
        setBinding(_table_state, _table_stateBinding);
        setTab(_table_state, "STATE");
        // Options are added in this order. The four keys mirror the column_state options in
        // completeFieldInfos3, which also uses tip TIP_STATE and marks {10, 11, 12, 31}.
        addChoiceOption(_table_state, (LyChoiceOption) getInfo("table_up_to_date"));
        addChoiceOption(_table_state, (LyChoiceOption) getInfo("table_modified"));
        addChoiceOption(_table_state, (LyChoiceOption) getInfo("table_deleted"));
        addChoiceOption(_table_state, (LyChoiceOption) getInfo("table_created"));
        // The group key wraps the field key as "_table_state.ChoiceOptionGroup1_". Renaming the
        // field leaves this key unchanged unless it is edited too.
        addChoiceOptionGroup(_table_state, (LyChoiceOptionGroup) getInfo("_table_state.ChoiceOptionGroup1_"));
        setSortBy(_table_state, 0);
        // The three column relations below all sit on tab STATE and target column_cls. Unlike most
        // fields here, they get no setMarks call.
        LyRelationFieldInfo _columns_modified = (LyRelationFieldInfo) getInfo("columns_modified");
        setParent(_columns_modified, getInfo("table_cls", false));
        setName(_columns_modified, "COLUMNS_MODIFIED");
        setBehavior(_columns_modified, null);
        setTab(_columns_modified, "STATE");
        addClassInfo(_columns_modified, (LyClassInfo) getInfo("column_cls"), null);
        setAbstract(_columns_modified, false);
        setIgnoresContext(_columns_modified, false);
        setToolbarDisabled(_columns_modified, false);
        setShowAs(_columns_modified, LyRelationFieldInfo.ShowAs.DEFAULT);
        LyRelationFieldInfo _columns_deleted = (LyRelationFieldInfo) getInfo("columns_deleted");
        setParent(_columns_deleted, getInfo("table_cls", false));
        setName(_columns_deleted, "COLUMNS_DELETED");
        setBehavior(_columns_deleted, null);
        setTab(_columns_deleted, "STATE");
        addClassInfo(_columns_deleted, (LyClassInfo) getInfo("column_cls"), null);
        setAbstract(_columns_deleted, false);
        setIgnoresContext(_columns_deleted, false);
        setToolbarDisabled(_columns_deleted, false);
        setShowAs(_columns_deleted, LyRelationFieldInfo.ShowAs.DEFAULT);
        LyRelationFieldInfo _columns_created = (LyRelationFieldInfo) getInfo("columns_created");
        setParent(_columns_created, getInfo("table_cls", false));
        setName(_columns_created, "COLUMNS_CREATED");
        setBehavior(_columns_created, null);
        setTab(_columns_created, "STATE");
        addClassInfo(_columns_created, (LyClassInfo) getInfo("column_cls"), null);
        setAbstract(_columns_created, false);
        setIgnoresContext(_columns_created, false);
        setToolbarDisabled(_columns_created, false);
        setShowAs(_columns_created, LyRelationFieldInfo.ShowAs.DEFAULT);
        // TABLE_FOREIGNKEY targets foreignKey_cls, and the foreign key fields below point back at
        // table_cls, so the two entities refer to each other.
        LyRelationFieldInfo _table_foreignKey = (LyRelationFieldInfo) getInfo("table_foreignKey");
        setParent(_table_foreignKey, getInfo("table_cls", false));
        setName(_table_foreignKey, "TABLE_FOREIGNKEY");
        setMarks(_table_foreignKey, new int[]{3, 15, 16, 17});
        setBehavior(_table_foreignKey, null);
        LyFieldBinding _table_foreignKeyBinding = new LyFieldBinding("TABLE_FOREIGNKEY", null, null, false, null, null, "DEFAULT");
        setBinding(_table_foreignKey, _table_foreignKeyBinding);
        setTab(_table_foreignKey, "INFO");
        addClassInfo(_table_foreignKey, (LyClassInfo) getInfo("foreignKey_cls"), null);
        setAbstract(_table_foreignKey, false);
        setIgnoresContext(_table_foreignKey, false);
        setToolbarDisabled(_table_foreignKey, false);
        setShowAs(_table_foreignKey, LyRelationFieldInfo.ShowAs.DEFAULT);
        LyTextFieldInfo _foreignKey_name = (LyTextFieldInfo) getInfo("foreignKey_name");
        setParent(_foreignKey_name, getInfo("foreignKey_cls", false));
        setName(_foreignKey_name, "FOREIGNKEY_NAME");
        setMarks(_foreignKey_name, new int[]{0, 15, 16, 17});
        setBehavior(_foreignKey_name, null);
        setTab(_foreignKey_name, "ID");
        LyRelationFieldInfo _foreignKey_table = (LyRelationFieldInfo) getInfo("foreignKey_table");
        setParent(_foreignKey_table, getInfo("foreignKey_cls", false));
        setName(_foreignKey_table, "FOREIGNKEY_TABLE");
        setMarks(_foreignKey_table, new int[]{3, 15, 16, 17});
        setBehavior(_foreignKey_table, null);
        setTab(_foreignKey_table, "ID");
        // Both foreignKey_table and foreignKey_imported_table target table_cls, so one foreign key
        // links two table entities.
        addClassInfo(_foreignKey_table, (LyClassInfo) getInfo("table_cls"), null);
        setAbstract(_foreignKey_table, false);
        setIgnoresContext(_foreignKey_table, false);
        setToolbarDisabled(_foreignKey_table, false);
        setShowAs(_foreignKey_table, LyRelationFieldInfo.ShowAs.DEFAULT);
        LyRelationFieldInfo _foreignKey_imported_table = (LyRelationFieldInfo) getInfo("foreignKey_imported_table");
        setParent(_foreignKey_imported_table, getInfo("foreignKey_cls", false));
        setName(_foreignKey_imported_table, "FOREIGNKEY_IMPORTED_TABLE");
        setMarks(_foreignKey_imported_table, new int[]{3, 15, 16, 17});
        setBehavior(_foreignKey_imported_table, null);
        setTab(_foreignKey_imported_table, "ID");
        addClassInfo(_foreignKey_imported_table, (LyClassInfo) getInfo("table_cls"), null);
        setAbstract(_foreignKey_imported_table, false);
        setIgnoresContext(_foreignKey_imported_table, false);
        setToolbarDisabled(_foreignKey_imported_table, false);
        setShowAs(_foreignKey_imported_table, LyRelationFieldInfo.ShowAs.DEFAULT);
        LyRelationFieldInfo _foreignKey_column = (LyRelationFieldInfo) getInfo("foreignKey_column");
        setParent(_foreignKey_column, getInfo("foreignKey_cls", false));
        setName(_foreignKey_column, "FOREIGNKEY_COLUMN");
        setMarks(_foreignKey_column, new int[]{3, 15, 16, 17});
        setBehavior(_foreignKey_column, null);
        setTab(_foreignKey_column, "ID");
        // Unlike the other relations to column data, this one targets column_relation_cls rather
        // than column_cls.
        addClassInfo(_foreignKey_column, (LyClassInfo) getInfo("column_relation_cls"), null);
        setAbstract(_foreignKey_column, false);
        setIgnoresContext(_foreignKey_column, false);
        setToolbarDisabled(_foreignKey_column, false);
        setShowAs(_foreignKey_column, LyRelationFieldInfo.ShowAs.DEFAULT);
        // Setup runs as a chain of steps, and this call hands over to the next one only after
        // every field above is configured. Any field added to this step must come before this
        // call.
        completeFieldInfos3();
    }

    /**
     * Configures the column fields. In this file it is reached only through completeFieldInfos2.
     */
    protected void completeFieldInfos3() {
        LyRelationFieldInfo _column_table = (LyRelationFieldInfo) getInfo("column_table");
        setParent(_column_table, getInfo("column_cls", false));
        setName(_column_table, "COLUMN_TABLE");
        // new int[1] is a one-element array holding 0, so this field gets the single mark 0, the
        // same mark foreignKey_name lists first. Writing {} instead would leave it with no marks
        // at all.
        setMarks(_column_table, new int[1]);
        setBehavior(_column_table, null);
        setTab(_column_table, "ID");
        addClassInfo(_column_table, (LyClassInfo) getInfo("table_cls"), null);
        setAbstract(_column_table, false);
        setIgnoresContext(_column_table, false);
        setToolbarDisabled(_column_table, false);
        setShowAs(_column_table, LyRelationFieldInfo.ShowAs.DEFAULT);
        LyNumberFieldInfo _column_position = (LyNumberFieldInfo) getInfo("column_position");
        setParent(_column_position, getInfo("column_cls", false));
        setName(_column_position, "COLUMN_POSITION");
        setMarks(_column_position, new int[]{9, 11, 12, 13});
        setBehavior(_column_position, null);
        setTab(_column_position, "INFO");
        setDecimals(_column_position, 0);
        LyNumberFieldInfo _column_type = (LyNumberFieldInfo) getInfo("column_type");
        setParent(_column_type, getInfo("column_cls", false));
        setName(_column_type, "COLUMN_TYPE");
        // COLUMN_TYPE has the same marks as COLUMN_TYPE_STRING except 9. The choice field
        // COLUMN_TYPE_STRING_LEON adds 31, like the state choice fields.
        setMarks(_column_type, new int[]{3, 4, 11, 12, 13});
        setBehavior(_column_type, null);
        setTab(_column_type, "TYPE");
        setDecimals(_column_type, 0);
        LyTextFieldInfo _column_type_string = (LyTextFieldInfo) getInfo("column_type_string");
        setParent(_column_type_string, getInfo("column_cls", false));
        setName(_column_type_string, "COLUMN_TYPE_STRING");
        setMarks(_column_type_string, new int[]{3, 4, 9, 11, 12, 13});
        setBehavior(_column_type_string, null);
        LyFieldBinding _column_type_stringBinding = new LyFieldBinding("COLUMN_TYPE_STRING", null, null, false, null, null, "DEFAULT");
        setBinding(_column_type_string, _column_type_stringBinding);
        setTab(_column_type_string, "TYPE");
        // Display widths are 40 for the free-text column fields and 10 for COLUMN_NULLABLE.
        setNCols(_column_type_string, 40);
        LyChoiceFieldInfo _column_type_string_leon = (LyChoiceFieldInfo) getInfo("column_type_string_leon");
        setParent(_column_type_string_leon, getInfo("column_cls", false));
        setName(_column_type_string_leon, "COLUMN_TYPE_STRING_LEON");
        setMarks(_column_type_string_leon, new int[]{3, 4, 9, 11, 12, 13, 31});
        setBehavior(_column_type_string_leon, null);
        setTab(_column_type_string_leon, "TYPE");
        // Nine column type options are added in this order, before the option group and
        // setSortBy(0).
        addChoiceOption(_column_type_string_leon, (LyChoiceOption) getInfo("col_type_choice"));
        addChoiceOption(_column_type_string_leon, (LyChoiceOption) getInfo("col_type_text"));
        addChoiceOption(_column_type_string_leon, (LyChoiceOption) getInfo("col_type_int"));
        addChoiceOption(_column_type_string_leon, (LyChoiceOption) getInfo("col_type_short"));
        addChoiceOption(_column_type_string_leon, (LyChoiceOption) getInfo("col_type_long"));
        addChoiceOption(_column_type_string_leon, (LyChoiceOption) getInfo("col_type_double"));
        addChoiceOption(_column_type_string_leon, (LyChoiceOption) getInfo("col_type_float"));
        addChoiceOption(_column_type_string_leon, (LyChoiceOption) getInfo("col_type_date"));
        addChoiceOption(_column_type_string_leon, (LyChoiceOption) getInfo("col_type_relation"));
        addChoiceOptionGroup(_column_type_string_leon, (LyChoiceOptionGroup) getInfo("_column_type_string_leon.ChoiceOptionGroup1_"));
        setSortBy(_column_type_string_leon, 0);
        LyTextFieldInfo _column_status = (LyTextFieldInfo) getInfo("column_status");
        setParent(_column_status, getInfo("column_cls", false));
        setName(_column_status, "COLUMN_STATUS");
        setTip(_column_status, "TIP_COLUMN_STATUS");
        setMarks(_column_status, new int[]{3, 4, 9, 11, 12, 13});
        setBehavior(_column_status, null);
        LyFieldBinding _column_statusBinding = new LyFieldBinding("COLUMN_STATUS", null, null, false, null, null, "DEFAULT");
        setBinding(_column_status, _column_statusBinding);
        setTab(_column_status, "INFO");
        setNCols(_column_status, 40);
        LyNumberFieldInfo _column_size = (LyNumberFieldInfo) getInfo("column_size");
        setParent(_column_size, getInfo("column_cls", false));
        setName(_column_size, "COLUMN_SIZE");
        setMarks(_column_size, new int[]{3, 4, 9, 11, 12, 13});
        setBehavior(_column_size, null);
        setTab(_column_size, "INFO");
        setDecimals(_column_size, 0);
        LyTextFieldInfo _column_nullable = (LyTextFieldInfo) getInfo("column_nullable");
        setParent(_column_nullable, getInfo("column_cls", false));
        setName(_column_nullable, "COLUMN_NULLABLE");
        setMarks(_column_nullable, new int[]{3, 4, 11, 12, 13});
        setBehavior(_column_nullable, null);
        LyFieldBinding _column_nullableBinding = new LyFieldBinding("COLUMN_NULLABLE", null, null, false, null, null, "DEFAULT");
        setBinding(_column_nullable, _column_nullableBinding);
        setTab(_column_nullable, "INFO");
        setNCols(_column_nullable, 10);
        LyTextFieldInfo _column_default = (LyTextFieldInfo) getInfo("column_default");
        setParent(_column_default, getInfo("column_cls", false));
        setName(_column_default, "COLUMN_DEFAULT");
        setMarks(_column_default, new int[]{3, 4, 11, 12, 13});
        setBehavior(_column_default, null);
        LyFieldBinding _column_defaultBinding = new LyFieldBinding("COLUMN_DEFAULT", null, null, false, null, null, "DEFAULT");
        setBinding(_column_default, _column_defaultBinding);
        setTab(_column_default, "INFO");
        setNCols(_column_default, 40);
        LyChoiceFieldInfo _column_state = (LyChoiceFieldInfo) getInfo("column_state");
        setParent(_column_state, getInfo("column_cls", false));
        setName(_column_state, "COLUMN_STATE");
        setTip(_column_state, "TIP_STATE");
        setMarks(_column_state, new int[]{10, 11, 12, 31});
        setBehavior(_column_state, null);
        LyFieldBinding _column_stateBinding = new LyFieldBinding("COLUMN_STATE", null, null, false, null, null, "DEFAULT");
        setBinding(_column_state, _column_stateBinding);
        setTab(_column_state, "STATE");
        addChoiceOption(_column_state, (LyChoiceOption) getInfo("column_up_to_date"));
        addChoiceOption(_column_state, (LyChoiceOption) getInfo("column_modified"));
        addChoiceOption(_column_state, (LyChoiceOption) getInfo("column_deleted"));
        addChoiceOption(_column_state, (LyChoiceOption) getInfo("column_created"));
        addChoiceOptionGroup(_column_state, (LyChoiceOptionGroup) getInfo("_column_state.ChoiceOptionGroup1_"));
        setSortBy(_column_state, 0);
        // Continues the chain with completeFieldInfos4. Code placed after this line would run only
        // after all later steps have returned.
        completeFieldInfos4();
    }
}
