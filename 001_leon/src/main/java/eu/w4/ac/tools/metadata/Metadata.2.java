package eu.w4.ac.tools.metadata;
import leon.info.LyAction;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyClassInfo;
import leon.info.LyFilter;
import leon.info.LyMetaModel;
import leon.info.LyNumberFieldInfo;
import leon.info.LyRelationFieldInfo;
import leon.info.LySort;
import leon.info.LyTag;
import leon.info.LyTextFieldInfo;

// Registers the metadata definitions for the tool's classes, fields, choices
// and actions in sequence.
public class Metadata
  extends LyMetaModel
{
  /**
   * Registers this block of infos in call order and ends by chaining to createInfos2. Any getInfo
   * lookup by name here only finds infos registered before that call.
   */
  protected void createInfos1()
  {
    newNumberFieldInfo(
      "column_decimal",
      null,
      null,
      LyNumberFieldInfo.Type.INT,
      false);

    // column_cls is looked up at this point and passed in both of these slots, so it must already
    // be registered when this runs.
    newClassInfo(
      "column_date_cls",
      (LyClassInfo)getInfo("column_cls"),
      (LyClassInfo)getInfo("column_cls"),
      null,
      null,
      false,
      false,
      null);


    // The filter is built first, then attached to the application, then given its parent.
    LyFilter column_date_cls_Filter1_filter =
    newFilter(
      "_column_date_cls.Filter1_",
      null,
      LyFilter.Type.AND,
      LyTag.Model.FULL);

    // The filter is attached to the application only when no info with this name is registered
    // there yet, so an existing entry is left in place.
    if (_application.getInfo("_column_date_cls.Filter1_") == null)
    {
      setApplication (column_date_cls_Filter1_filter, _application);
    }

    // The parent is looked up by name, so this call has to stay after column_date_cls is
    // registered above.
    setParent(
      column_date_cls_Filter1_filter, getInfo("column_date_cls", false));

    // The behavior class is given as a string, so the compiler will not catch it if that class is
    // renamed or moved.
    newClassInfo(
      "driver_cls",
      null,
      null,
      null,
      "eu.w4.ac.tools.metadata.behavior.form.DriverClassBehavior",
      false,
      false,
      null);

    newTextFieldInfo(
      "driver_base",
      null,
      null,
      false,
      LyTextFieldInfo.Type.STANDARD);

    newTextFieldInfo(
      "driver_name",
      null,
      null,
      false,
      LyTextFieldInfo.Type.STANDARD);

    newTextFieldInfo(
      "driver_url_format",
      null,
      null,
      false,
      LyTextFieldInfo.Type.STANDARD);

    newTextFieldInfo(
      "driver_version",
      null,
      null,
      false,
      LyTextFieldInfo.Type.STANDARD);

    // The options below are listed by index, and each stores the lower-case value given in its
    // fourth argument.
    newChoiceFieldInfo(
      "driver_dbtype",
      null,
      null,
      false,
      LyChoiceFieldInfo.SortBy.INDEX,
      LyChoiceFieldInfo.Type.ENUM,
      false);

    newChoiceOptionGroup(
      "_driver_dbtype.ChoiceOptionGroup1_",
      null,
      null,
      null);

    // Generic is the only driver type with the fifth flag set.
    newChoiceOption(
      "driver_dbtype.generic",
      "DRIVER_DB_TYPE_GENERIC",
      null,
      "generic",
      true,
      false,
      false,
      false);

    newChoiceOption(
      "driver_dbtype.access",
      "DRIVER_DB_TYPE_ACCESS",
      null,
      "access",
      false,
      false,
      false,
      false);

    newChoiceOption(
      "driver_dbtype.idb",
      "DRIVER_DB_TYPE_IDB",
      null,
      "idb",
      false,
      false,
      false,
      false);

    newChoiceOption(
      "driver_dbtype.mysql",
      "DRIVER_DB_TYPE_MYSQL",
      null,
      "mysql",
      false,
      false,
      false,
      false);

    newChoiceOption(
      "driver_dbtype.oracle",
      "DRIVER_DB_TYPE_ORACLE",
      null,
      "oracle",
      false,
      false,
      false,
      false);

    newChoiceOption(
      "driver_dbtype.postgre",
      "DRIVER_DB_TYPE_POSTGRE",
      null,
      "postgre",
      false,
      false,
      false,
      false);

    newChoiceOption(
      "driver_dbtype.progress",
      "DRIVER_DB_TYPE_PROGRESS",
      null,
      "progress",
      false,
      false,
      false,
      false);

    newChoiceOption(
      "driver_dbtype.sqlserver",
      "DRIVER_DB_TYPE_SQLSERVER",
      null,
      "sqlserver",
      false,
      false,
      false,
      false);

    newChoiceOption(
      "driver_dbtype.sybase",
      "DRIVER_DB_TYPE_SYBASE",
      null,
      "sybase",
      false,
      false,
      false,
      false);

    newClassInfo(
      "choice_object_cls",
      null,
      null,
      null,
      null,
      false,
      false,
      null);

    newRelationFieldInfo(
      "choice_object_base",
      null,
      null,
      null,
      false,
      false,
      LyRelationFieldInfo.Direction.BOTH,
      LyRelationFieldInfo.Type.ASSOCIATION,
      null,
      false,
      false,
      LyRelationFieldInfo.ShowAs.DEFAULT);

    newRelationFieldInfo(
      "choice_object_table",
      null,
      null,
      null,
      false,
      false,
      LyRelationFieldInfo.Direction.BOTH,
      LyRelationFieldInfo.Type.ASSOCIATION,
      null,
      false,
      false,
      LyRelationFieldInfo.ShowAs.DEFAULT);

    newRelationFieldInfo(
      "choice_object_column",
      null,
      null,
      null,
      false,
      false,
      LyRelationFieldInfo.Direction.BOTH,
      LyRelationFieldInfo.Type.ASSOCIATION,
      null,
      false,
      false,
      LyRelationFieldInfo.ShowAs.DEFAULT);

    newNumberFieldInfo(
      "choice_object_decimal",
      null,
      null,
      LyNumberFieldInfo.Type.INT,
      false);

    newRelationFieldInfo(
      "choice_object_choice_option",
      null,
      null,
      null,
      true,
      false,
      LyRelationFieldInfo.Direction.BOTH,
      LyRelationFieldInfo.Type.ASSOCIATION,
      null,
      false,
      false,
      LyRelationFieldInfo.ShowAs.DEFAULT);

    newNumberFieldInfo(
      "choice_object_type",
      null,
      null,
      LyNumberFieldInfo.Type.SHORT,
      false);

    newTextFieldInfo(
      "choice_object_type_string",
      null,
      null,
      false,
      LyTextFieldInfo.Type.STANDARD);

    // This field and choice_object_type_string_leon carry the same labels and stored values. Their
    // option names differ (st_type_ and co_type_) because infos are looked up by name.
    newChoiceFieldInfo(
      "choice_object_type_standard",
      null,
      null,
      false,
      LyChoiceFieldInfo.SortBy.INDEX,
      LyChoiceFieldInfo.Type.ENUM,
      false);

    newChoiceOptionGroup(
      "_choice_object_type_standard.ChoiceOptionGroup1_",
      null,
      null,
      null);

    newChoiceOption(
      "st_type_choice",
      "CHOICE",
      null,
      "CHOICE",
      false,
      false,
      false,
      false);

    newChoiceOption(
      "st_type_text",
      "TEXT",
      null,
      "TEXT",
      true,
      false,
      false,
      false);

    // The label names the number subtype, but only the subtype itself ("INT") is stored.
    newChoiceOption(
      "st_type_int",
      "NUMBER type=INT",
      null,
      "INT",
      false,
      false,
      false,
      false);

    newChoiceOption(
      "st_type_short",
      "NUMBER type=SHORT",
      null,
      "SHORT",
      false,
      false,
      false,
      false);

    newChoiceOption(
      "st_type_long",
      "NUMBER type=LONG",
      null,
      "LONG",
      false,
      false,
      false,
      false);

    newChoiceOption(
      "st_type_double",
      "NUMBER type=DOUBLE",
      null,
      "DOUBLE",
      false,
      false,
      false,
      false);

    newChoiceOption(
      "st_type_float",
      "NUMBER type=FLOAT",
      null,
      "FLOAT",
      false,
      false,
      false,
      false);

    newChoiceOption(
      "st_type_date",
      "DATE",
      null,
      "DATE",
      false,
      false,
      false,
      false);

    newChoiceOption(
      "st_type_relation",
      "RELATION",
      null,
      "RELATION",
      false,
      false,
      false,
      false);

    newChoiceFieldInfo(
      "choice_object_type_string_leon",
      null,
      null,
      false,
      LyChoiceFieldInfo.SortBy.INDEX,
      LyChoiceFieldInfo.Type.ENUM,
      false);

    newChoiceOptionGroup(
      "_choice_object_type_string_leon.ChoiceOptionGroup1_",
      null,
      null,
      null);

    // This list matches the st_type_ options above. A value added to one list is not added to the
    // other.
    newChoiceOption(
      "co_type_choice",
      "CHOICE",
      null,
      "CHOICE",
      false,
      false,
      false,
      false);

    newChoiceOption(
      "co_type_text",
      "TEXT",
      null,
      "TEXT",
      true,
      false,
      false,
      false);

    newChoiceOption(
      "co_type_int",
      "NUMBER type=INT",
      null,
      "INT",
      false,
      false,
      false,
      false);

    newChoiceOption(
      "co_type_short",
      "NUMBER type=SHORT",
      null,
      "SHORT",
      false,
      false,
      false,
      false);

    newChoiceOption(
      "co_type_long",
      "NUMBER type=LONG",
      null,
      "LONG",
      false,
      false,
      false,
      false);

    newChoiceOption(
      "co_type_double",
      "NUMBER type=DOUBLE",
      null,
      "DOUBLE",
      false,
      false,
      false,
      false);

    newChoiceOption(
      "co_type_float",
      "NUMBER type=FLOAT",
      null,
      "FLOAT",
      false,
      false,
      false,
      false);

    newChoiceOption(
      "co_type_date",
      "DATE",
      null,
      "DATE",
      false,
      false,
      false,
      false);

    newChoiceOption(
      "co_type_relation",
      "RELATION",
      null,
      "RELATION",
      false,
      false,
      false,
      false);

    newTextFieldInfo(
      "choice_object_type_string_leon_spec",
      null,
      null,
      false,
      LyTextFieldInfo.Type.STANDARD);

    // The states are stored as the strings "0" to "3" rather than as names. Code comparing against
    // them must use these strings.
    newChoiceFieldInfo(
      "choice_object_state",
      null,
      null,
      false,
      LyChoiceFieldInfo.SortBy.INDEX,
      LyChoiceFieldInfo.Type.ENUM,
      false);

    newChoiceOptionGroup(
      "_choice_object_state.ChoiceOptionGroup1_",
      null,
      null,
      null);

    // Up to date is the only state with the fifth flag set.
    newChoiceOption(
      "choice_object_up_to_date",
      "UP_TO_DATE",
      null,
      "0",
      true,
      false,
      false,
      false);

    newChoiceOption(
      "choice_object_modified",
      "MODIFIED",
      null,
      "1",
      false,
      false,
      false,
      false);

    newChoiceOption(
      "choice_object_deleted",
      "DELETED",
      null,
      "2",
      false,
      false,
      false,
      false);

    newChoiceOption(
      "choice_object_created",
      "CREATED",
      null,
      "3",
      false,
      false,
      false,
      false);

    newRoute(
      "_choice_object_cls.Route12_",
      null,
      null,
      false,
      false,
      false);

    newClassInfo(
      "choice_column_option_cls",
      null,
      null,
      null,
      null,
      false,
      false,
      null);

    newTextFieldInfo(
      "choice_column_one_option",
      null,
      null,
      false,
      LyTextFieldInfo.Type.STANDARD);

    newClassInfo(
      "baseChooseTable_cls",
      null,
      null,
      null,
      "eu.w4.ac.tools.metadata.behavior.form.ChooseTableToImportBehavior",
      false,
      false,
      null);

    newTextFieldInfo(
      "baseChooseTable_name",
      null,
      null,
      false,
      LyTextFieldInfo.Type.STANDARD);

    // This class name goes in the fourth argument, one slot before where the behavior classes
    // above are passed. Keep it in that position.
    newClassInfo(
      "csvtable_cls",
      null,
      null,
      "eu.w4.ac.tools.metadata.src.Csvtable_cls",
      null,
      false,
      false,
      null);

    newRelationFieldInfo(
      "csvtable_source",
      null,
      null,
      null,
      false,
      false,
      LyRelationFieldInfo.Direction.BOTH,
      LyRelationFieldInfo.Type.ASSOCIATION,
      null,
      false,
      false,
      LyRelationFieldInfo.ShowAs.DEFAULT);

    // Unlike the other csvtable relations, this one has its fifth flag set, as
    // choice_object_choice_option does.
    newRelationFieldInfo(
      "csvtable_column",
      null,
      null,
      null,
      true,
      false,
      LyRelationFieldInfo.Direction.BOTH,
      LyRelationFieldInfo.Type.ASSOCIATION,
      null,
      false,
      false,
      LyRelationFieldInfo.ShowAs.DEFAULT);

    newFileFieldInfo(
      "csvtable_file",
      null,
      null,
      "file",
      null,
      "files",
      null,
      null);

    newRelationFieldInfo(
      "csvtable_data",
      null,
      null,
      null,
      false,
      false,
      LyRelationFieldInfo.Direction.BOTH,
      LyRelationFieldInfo.Type.ASSOCIATION,
      null,
      false,
      false,
      LyRelationFieldInfo.ShowAs.DEFAULT);

    newTextFieldInfo(
      "csvtable_records",
      null,
      null,
      false,
      LyTextFieldInfo.Type.STANDARD);

    newTextFieldInfo(
      "csvtable_dateformat",
      null,
      null,
      false,
      LyTextFieldInfo.Type.STANDARD);

    // The header, begin and end positions are plain INT numbers. Only the file separator and date
    // format are kept as text.
    newNumberFieldInfo(
      "csvtable_fileHeader",
      null,
      null,
      LyNumberFieldInfo.Type.INT,
      false);

    newNumberFieldInfo(
      "csvtable_fileBegin",
      null,
      null,
      LyNumberFieldInfo.Type.INT,
      false);

    newNumberFieldInfo(
      "csvtable_fileEnd",
      null,
      null,
      LyNumberFieldInfo.Type.INT,
      false);

    newTextFieldInfo(
      "csvtable_fileSep",
      null,
      null,
      false,
      LyTextFieldInfo.Type.STANDARD);

    newClassInfo(
      "csvcolumn_cls",
      null,
      null,
      "eu.w4.ac.tools.metadata.src.Csvcolumn_cls",
      null,
      false,
      false,
      null);

    newRelationFieldInfo(
      "csvcolumn_table",
      null,
      null,
      null,
      false,
      false,
      LyRelationFieldInfo.Direction.BOTH,
      LyRelationFieldInfo.Type.ASSOCIATION,
      null,
      false,
      false,
      LyRelationFieldInfo.ShowAs.DEFAULT);

    newTextFieldInfo(
      "csvcolumn_originalName",
      null,
      null,
      false,
      LyTextFieldInfo.Type.STANDARD);

    // This list is not the same as the choice_object type lists. It adds MULTIPLETEXT, has no INT,
    // SHORT, FLOAT or RELATION, and offers LONG and DOUBLE as its only number types.
    newChoiceFieldInfo(
      "csvcolumn_type",
      null,
      null,
      false,
      LyChoiceFieldInfo.SortBy.INDEX,
      LyChoiceFieldInfo.Type.ENUM,
      false);

    newChoiceOptionGroup(
      "_csvcolumn_type.ChoiceOptionGroup1_",
      null,
      null,
      null);

    newChoiceOption(
      "csvcol_type_choice",
      "CHOICE",
      null,
      "CHOICE",
      false,
      false,
      false,
      false);

    newChoiceOption(
      "csvcol_type_text",
      "TEXT",
      null,
      "TEXT",
      true,
      false,
      false,
      false);

    newChoiceOption(
      "csvcol_type_multiple_text",
      "TEXT type=Multiple",
      null,
      "MULTIPLETEXT",
      false,
      false,
      false,
      false);

    newChoiceOption(
      "csvcol_type_long",
      "NUMBER type=LONG",
      null,
      "LONG",
      false,
      false,
      false,
      false);

    newChoiceOption(
      "csvcol_type_double",
      "NUMBER type=DOUBLE",
      null,
      "DOUBLE",
      false,
      false,
      false,
      false);

    newChoiceOption(
      "csvcol_type_date",
      "DATE",
      null,
      "DATE",
      false,
      false,
      false,
      false);

    newTextFieldInfo(
      "csvcolumn_enumValues",
      null,
      null,
      false,
      LyTextFieldInfo.Type.STANDARD);

    newNumberFieldInfo(
      "csvcolumn_size",
      null,
      null,
      LyNumberFieldInfo.Type.INT,
      false);

    newNumberFieldInfo(
      "csvcolumn_position",
      null,
      null,
      LyNumberFieldInfo.Type.INT,
      false);

    // Same guard-then-parent pattern as the filter above. The parent is looked up by name, so this
    // has to stay after csvcolumn_cls is registered.
    LySort sortColumns_sort =
    new LySort("sortColumns", null);

    if (_application.getInfo("sortColumns") == null)
    {
      setApplication (sortColumns_sort, _application);
    }

    setParent(sortColumns_sort, getInfo("csvcolumn_cls", false));

    // This action is based on the _metaSet info looked up here, so _metaSet must be registered
    // before this call. The controller, behavior and builder are all named by string.
    newAction(
      "_metaSetCsvColumn",
      (LyAction)getInfo("_metaSet"),
      "leon.control.LySetController",
      "eu.w4.ac.tools.metadata.behavior.table.CsvColumnSetBehavior",
      "leon.control.builder.LySetBuilder",
      null,
      null);

    newClassInfo(
      "csvdata_cls",
      null,
      null,
      "eu.w4.ac.tools.metadata.src.Csvdata_cls",
      null,
      false,
      false,
      null);

    newTextFieldInfo(
      "csvdata_id",
      null,
      null,
      false,
      LyTextFieldInfo.Type.STANDARD);

    newTextFieldInfo(
      "csvdata_name",
      null,
      null,
      false,
      LyTextFieldInfo.Type.STANDARD);

    newRelationFieldInfo(
      "csvdata_table",
      null,
      null,
      null,
      false,
      false,
      LyRelationFieldInfo.Direction.BOTH,
      LyRelationFieldInfo.Type.ASSOCIATION,
      null,
      false,
      false,
      LyRelationFieldInfo.ShowAs.DEFAULT);

    // csvdata_content is the only text field in this block with its fourth flag set.
    newTextFieldInfo(
      "csvdata_content",
      null,
      null,
      true,
      LyTextFieldInfo.Type.STANDARD);

    newClassInfo(
      "csvdatabase_cls",
      null,
      null,
      null,
      "eu.w4.ac.tools.metadata.behavior.form.CsvDatabaseBehavior",
      false,
      false,
      null);

    // Registration continues in createInfos2. Infos defined there can look up everything
    // registered here by name.
    createInfos2 ();
  }
}
