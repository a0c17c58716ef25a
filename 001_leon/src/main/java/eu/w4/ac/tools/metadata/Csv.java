/*
 * Declares, through LyMetaModel builder calls, the metadata of a CSV source. It has one class,
 * csvsource_cls, with text, number, file, choice and relation fields, and seven actions that work
 * on sources, tables, columns and data. createInfos registers every info under a string name.
 * completeInfos then fetches each one by that name with getInfo and links them: options into
 * groups and fields, fields into the class, actions onto classes, and the project under metadata.
 * Several names used in these links are not created in this class, such as csvtable_cls,
 * csvcolumn_cls, csvdata_cls, gen_update_date, the table_* options and the metadata project, so
 * they must already be registered when the linking runs.
 */
package eu.w4.ac.tools.metadata;

import leon.app.LyApplication;
import leon.info.LyAction;
import leon.info.LyBitSet;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceItem;
import leon.info.LyChoiceOption;
import leon.info.LyChoiceOptionGroup;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyMetaModel;
import leon.info.LyNumberFieldInfo;
import leon.info.LyProject;
import leon.info.LyRelationFieldInfo;
import leon.info.LyTextFieldInfo;
import leon.info.misc.LyParameterDecl;

/**
 * Source of a CSV discovery: the CSV file or directory, how its lines are read, and what the
 * transformation does with the discovered tables. It is created and completed by Metadata, in the
 * same application, before Metadata's own infos.
 */
public class Csv extends LyMetaModel
{
  /**
   * Only stores the application in the inherited _application field; no info is built here, that
   * is left to createInfos and completeInfos.
   */
  public Csv(LyApplication application)
  {
    _application = application;
  }

  /**
   * Creates the infos and sets their own attributes, linking nothing between them. The one
   * exception is the action passed as second argument to newAction (_create, _set, _table,
   * _consult), which is looked up by name and not created in this class, so it must exist before
   * this method runs.
   */
  @Override
  protected void createInfos()
  {
    // The name csv is the key completeClassInfos uses as the parent of csvsource_cls and
    // completeProjects uses to place this project under metadata.
    newProject("csv", null, null, null, null);
    // csvsource_cls is the only class created here; every field created below is attached to it in
    // completeClassInfos, in this same order.
    newClassInfo("csvsource_cls", null, null, "eu.w4.ac.tools.metadata.src.Csvsource_cls", null, false, false, null);
    newTextFieldInfo("csvsource_name", null, null, false, LyTextFieldInfo.Type.STANDARD);
    // With SortBy.INDEX the options are ordered by index, and they are added in value order, so
    // sourceChoice lists the file option ("0") before the directory option ("1").
    newChoiceFieldInfo("csvsource_sourceChoice", null, null, false, LyChoiceFieldInfo.SortBy.INDEX, LyChoiceFieldInfo.Type.ENUM, false);
    newChoiceOptionGroup("_csvsource_sourceChoice.ChoiceOptionGroup1_", null, null, null);
    // The option with value "0" is the only one of this field created with the fifth argument
    // true; the same holds for the "0" option of every other choice field created here.
    newChoiceOption("csvsource_optFile", "CSVSOURCE_OPT_FILE", null, "0", true, false, false, false);
    newChoiceOption("csvsource_optDirectory", "CSVSOURCE_OPT_DIRECTORY", null, "1", false, false, false, false);
    // csvsource_file and csvsource_dir differ only in their fourth argument; completeFieldInfos
    // gives marks to csvsource_file but none to csvsource_dir.
    newFileFieldInfo("csvsource_file", null, null, "file", null, "files", null, null);
    newFileFieldInfo("csvsource_dir", null, null, "dir", null, "files", null, null);
    newTextFieldInfo("csvsource_columnSep", null, null, false, LyTextFieldInfo.Type.STANDARD);
    newTextFieldInfo("csvsource_dateformat", null, null, false, LyTextFieldInfo.Type.STANDARD);
    // Header, first and last data line are INT number fields; the header carries marks 3 and 4,
    // while the begin and end lines also carry mark 5.
    newNumberFieldInfo("csvsource_header", null, null, LyNumberFieldInfo.Type.INT, false);
    newNumberFieldInfo("csvsource_dataBeginLine", null, null, LyNumberFieldInfo.Type.INT, false);
    newNumberFieldInfo("csvsource_dataEndLine", null, null, LyNumberFieldInfo.Type.INT, false);
    newChoiceFieldInfo("csvsource_replaceOrComplete", null, null, false, LyChoiceFieldInfo.SortBy.INDEX, LyChoiceFieldInfo.Type.ENUM, false);
    newChoiceOptionGroup("_csvsource_replaceOrComplete.ChoiceOptionGroup1_", null, null, null);
    newChoiceOption("csvsource_optReplace", "CSVSOURCE_OPT_REPLACE", null, "0", true, false, false, false);
    newChoiceOption("csvsource_optComplete", "CSVSOURCE_OPT_COMPLETE", null, "1", false, false, false, false);
    newChoiceFieldInfo("csvsource_connectToDatabase", null, null, false, LyChoiceFieldInfo.SortBy.INDEX, LyChoiceFieldInfo.Type.ENUM, false);
    newChoiceOptionGroup("_csvsource_connectToDatabase.ChoiceOptionGroup1_", null, null, null);
    newChoiceOption("csvsource_optConnect", "CSVSOURCE_OPT_CONNECT", null, "0", true, false, false, false);
    newChoiceOption("csvsource_optDoNotConnect", "CSVSOURCE_OPT_DO_NOT_CONNECT", null, "1", false, false, false, false);
    newChoiceFieldInfo("csvsource_importData", null, null, false, LyChoiceFieldInfo.SortBy.INDEX, LyChoiceFieldInfo.Type.ENUM, false);
    newChoiceOptionGroup("_csvsource_importData.ChoiceOptionGroup1_", null, null, null);
    newChoiceOption("csvsource_optImport", "CSVSOURCE_OPT_IMPORT", null, "0", true, false, false, false);
    newChoiceOption("csvsource_optDoNotImport", "CSVSOURCE_OPT_DO_NOT_IMPORT", null, "1", false, false, false, false);
    newChoiceFieldInfo("csvsource_alterScriptsOnly", null, null, false, LyChoiceFieldInfo.SortBy.INDEX, LyChoiceFieldInfo.Type.ENUM, false);
    newChoiceOptionGroup("_csvsource_alterScriptsOnly.ChoiceOptionGroup1_", null, null, null);
    newChoiceOption("csvsource_optAlterScriptsOnly", "CSVSOURCE_OPT_ALTER_SCRIPTS_ONLY", null, "0", true, false, false, false);
    newChoiceOption("csvsource_optNotAlterScriptsOnly", "CSVSOURCE_OPT_NOT_ALTER_SCRIPTS_ONLY", null, "1", false, false, false, false);
    // csvsource_state is created without an option group; its four options are the shared table_*
    // options, added directly in completeChoiceOptions.
    newChoiceFieldInfo("csvsource_state", null, null, false, LyChoiceFieldInfo.SortBy.INDEX, LyChoiceFieldInfo.Type.ENUM, false);
    // The targets of csvsource_database and csvsource_table, csvdatabase_cls and csvtable_cls, are
    // set only in completeFieldInfos; csvsource_table passes true as fifth argument,
    // csvsource_database false.
    newRelationFieldInfo("csvsource_database", null, null, null, false, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    newRelationFieldInfo("csvsource_table", null, null, null, true, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    // Discovery of CSV files, and the tables, columns and data read from them.
    newAction("discoverCSV", (LyAction)getInfo("_create"), "leon.control.LyCreateController", "eu.w4.ac.tools.metadata.behavior.form.ModelBehavior", "leon.control.builder.LyCreateBuilder", null, null);
    // rediscoverCSV and metadata_csvAddFile share controller, behaviour and builder;
    // completeActions tells them apart by giving only metadata_csvAddFile a _fieldMarks of {4}.
    newAction("rediscoverCSV", (LyAction)getInfo("_set"), "leon.control.LySetController", "eu.w4.ac.tools.metadata.behavior.form.ModelBehavior", "leon.control.builder.LySetBuilder", null, null);
    newAction("metadata_csvAddFile", (LyAction)getInfo("_set"), "leon.control.LySetController", "eu.w4.ac.tools.metadata.behavior.form.ModelBehavior", "leon.control.builder.LySetBuilder", null, null);
    // Unlike the other actions, this one has no second action, behaviour or builder; its
    // controller argument is a command class, and completeActions gives it no _classInfo.
    newAction("metadata_csvSourceConsult", null, "eu.w4.ac.tools.metadata.command.MetadataConsultCommand", null, null, null, null);
    // _csvTables and _csvTableColumns reuse the table controller and builder, each with its own
    // behaviour; the classes they act on are created outside this class.
    newAction("_csvTables", (LyAction)getInfo("_table"), "leon.control.LyTableController", "eu.w4.ac.tools.metadata.behavior.table.CsvTablesTableBehavior", "leon.control.builder.LyTableBuilder", null, null);
    newAction("_csvTableColumns", (LyAction)getInfo("_table"), "leon.control.LyTableController", "eu.w4.ac.tools.metadata.behavior.table.CsvColumnSetBehavior", "leon.control.builder.LyTableBuilder", null, null);
    newAction("_csvDataConsult", (LyAction)getInfo("_consult"), "leon.control.LyConsultController", "leon.app.behavior.LyClassBehavior", "leon.control.builder.LyConsultBuilder", null, null);
  }

  /**
   * Runs after createInfos. Each step only links infos already registered, fetching them by name,
   * and the only new objects built are the mark bit sets in completeActions.
   */
  @Override
  protected void completeInfos()
  {
    completeActions();
    completeChoiceOptions();
    completeClassInfos();
    completeFieldInfos();
    completeProjects();
  }

  /**
   * Puts each option in the group of its choice field, in the order of the stored values.
   */
  protected void completeChoiceOptions()
  {
    // Each group is fetched by its generated name, parented to its field and then filled.
    // completeFieldInfos adds the same options to the field itself, so a new option is created in
    // createInfos and added in both methods.
    LyChoiceOptionGroup __csvsource_sourceChoice_ChoiceOptionGroup1_ = (LyChoiceOptionGroup)getInfo("_csvsource_sourceChoice.ChoiceOptionGroup1_");
    setParent(__csvsource_sourceChoice_ChoiceOptionGroup1_, getInfo("csvsource_sourceChoice", false));
    addChoiceItem(__csvsource_sourceChoice_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("csvsource_optFile"));
    addChoiceItem(__csvsource_sourceChoice_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("csvsource_optDirectory"));
    LyChoiceOptionGroup __csvsource_replaceOrComplete_ChoiceOptionGroup1_ = (LyChoiceOptionGroup)getInfo("_csvsource_replaceOrComplete.ChoiceOptionGroup1_");
    setParent(__csvsource_replaceOrComplete_ChoiceOptionGroup1_, getInfo("csvsource_replaceOrComplete", false));
    addChoiceItem(__csvsource_replaceOrComplete_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("csvsource_optReplace"));
    addChoiceItem(__csvsource_replaceOrComplete_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("csvsource_optComplete"));
    LyChoiceOptionGroup __csvsource_connectToDatabase_ChoiceOptionGroup1_ = (LyChoiceOptionGroup)getInfo("_csvsource_connectToDatabase.ChoiceOptionGroup1_");
    setParent(__csvsource_connectToDatabase_ChoiceOptionGroup1_, getInfo("csvsource_connectToDatabase", false));
    addChoiceItem(__csvsource_connectToDatabase_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("csvsource_optConnect"));
    addChoiceItem(__csvsource_connectToDatabase_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("csvsource_optDoNotConnect"));
    LyChoiceOptionGroup __csvsource_importData_ChoiceOptionGroup1_ = (LyChoiceOptionGroup)getInfo("_csvsource_importData.ChoiceOptionGroup1_");
    setParent(__csvsource_importData_ChoiceOptionGroup1_, getInfo("csvsource_importData", false));
    addChoiceItem(__csvsource_importData_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("csvsource_optImport"));
    addChoiceItem(__csvsource_importData_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("csvsource_optDoNotImport"));
    LyChoiceOptionGroup __csvsource_alterScriptsOnly_ChoiceOptionGroup1_ = (LyChoiceOptionGroup)getInfo("_csvsource_alterScriptsOnly.ChoiceOptionGroup1_");
    setParent(__csvsource_alterScriptsOnly_ChoiceOptionGroup1_, getInfo("csvsource_alterScriptsOnly", false));
    addChoiceItem(__csvsource_alterScriptsOnly_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("csvsource_optAlterScriptsOnly"));
    addChoiceItem(__csvsource_alterScriptsOnly_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("csvsource_optNotAlterScriptsOnly"));
    // csvsource_state has no group, so its options go straight to the field here; they are created
    // outside this class, which fixes their values.
    addChoiceOption((LyChoiceFieldInfo)getInfo("csvsource_state"), (LyChoiceOption)getInfo("table_up_to_date"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("csvsource_state"), (LyChoiceOption)getInfo("table_modified"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("csvsource_state"), (LyChoiceOption)getInfo("table_deleted"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("csvsource_state"), (LyChoiceOption)getInfo("table_created"));
  }

  /**
   * Attaches each class to the project and its fields to the class.
   */
  protected void completeClassInfos()
  {
    // Fields are added in the order of their creation in createInfos, ending with the shared
    // gen_update_date, which this class does not create.
    LyClassInfo _csvsource_cls = (LyClassInfo)getInfo("csvsource_cls");
    setParent(_csvsource_cls, getInfo("csv", false));
    addFieldInfo(_csvsource_cls, (LyFieldInfo)getInfo("csvsource_name"));
    addFieldInfo(_csvsource_cls, (LyFieldInfo)getInfo("csvsource_sourceChoice"));
    addFieldInfo(_csvsource_cls, (LyFieldInfo)getInfo("csvsource_file"));
    addFieldInfo(_csvsource_cls, (LyFieldInfo)getInfo("csvsource_dir"));
    addFieldInfo(_csvsource_cls, (LyFieldInfo)getInfo("csvsource_columnSep"));
    addFieldInfo(_csvsource_cls, (LyFieldInfo)getInfo("csvsource_dateformat"));
    addFieldInfo(_csvsource_cls, (LyFieldInfo)getInfo("csvsource_header"));
    addFieldInfo(_csvsource_cls, (LyFieldInfo)getInfo("csvsource_dataBeginLine"));
    addFieldInfo(_csvsource_cls, (LyFieldInfo)getInfo("csvsource_dataEndLine"));
    addFieldInfo(_csvsource_cls, (LyFieldInfo)getInfo("csvsource_replaceOrComplete"));
    addFieldInfo(_csvsource_cls, (LyFieldInfo)getInfo("csvsource_connectToDatabase"));
    addFieldInfo(_csvsource_cls, (LyFieldInfo)getInfo("csvsource_importData"));
    addFieldInfo(_csvsource_cls, (LyFieldInfo)getInfo("csvsource_alterScriptsOnly"));
    addFieldInfo(_csvsource_cls, (LyFieldInfo)getInfo("csvsource_state"));
    addFieldInfo(_csvsource_cls, (LyFieldInfo)getInfo("csvsource_database"));
    addFieldInfo(_csvsource_cls, (LyFieldInfo)getInfo("csvsource_table"));
    // the discovery stamps the source with its date, as the bases and tables
    addFieldInfo(_csvsource_cls, (LyFieldInfo)getInfo("gen_update_date"));
  }

  /**
   * Links each relation to its target class and each array to its element field.
   */
  protected void completeFieldInfos()
  {
    // Each choice field offers the options of its group, in the order of their values.
    addChoiceOption((LyChoiceFieldInfo)getInfo("csvsource_sourceChoice"), (LyChoiceOption)getInfo("csvsource_optFile"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("csvsource_sourceChoice"), (LyChoiceOption)getInfo("csvsource_optDirectory"));
    // Each field gets its group after its own options; completeChoiceOptions has already parented
    // that group to the same field.
    addChoiceOptionGroup((LyChoiceFieldInfo)getInfo("csvsource_sourceChoice"), (LyChoiceOptionGroup)getInfo("_csvsource_sourceChoice.ChoiceOptionGroup1_"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("csvsource_replaceOrComplete"), (LyChoiceOption)getInfo("csvsource_optReplace"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("csvsource_replaceOrComplete"), (LyChoiceOption)getInfo("csvsource_optComplete"));
    addChoiceOptionGroup((LyChoiceFieldInfo)getInfo("csvsource_replaceOrComplete"), (LyChoiceOptionGroup)getInfo("_csvsource_replaceOrComplete.ChoiceOptionGroup1_"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("csvsource_connectToDatabase"), (LyChoiceOption)getInfo("csvsource_optConnect"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("csvsource_connectToDatabase"), (LyChoiceOption)getInfo("csvsource_optDoNotConnect"));
    addChoiceOptionGroup((LyChoiceFieldInfo)getInfo("csvsource_connectToDatabase"), (LyChoiceOptionGroup)getInfo("_csvsource_connectToDatabase.ChoiceOptionGroup1_"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("csvsource_importData"), (LyChoiceOption)getInfo("csvsource_optImport"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("csvsource_importData"), (LyChoiceOption)getInfo("csvsource_optDoNotImport"));
    addChoiceOptionGroup((LyChoiceFieldInfo)getInfo("csvsource_importData"), (LyChoiceOptionGroup)getInfo("_csvsource_importData.ChoiceOptionGroup1_"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("csvsource_alterScriptsOnly"), (LyChoiceOption)getInfo("csvsource_optAlterScriptsOnly"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("csvsource_alterScriptsOnly"), (LyChoiceOption)getInfo("csvsource_optNotAlterScriptsOnly"));
    addChoiceOptionGroup((LyChoiceFieldInfo)getInfo("csvsource_alterScriptsOnly"), (LyChoiceOptionGroup)getInfo("_csvsource_alterScriptsOnly.ChoiceOptionGroup1_"));
    // A CSV source is identified by its name.
    setMarks((LyFieldInfo)getInfo("csvsource_name"), new int[] {LyFieldInfo.MARK_ID, 3});
    // the file and how it is read are given when the source is created and when a file is added
    for (String field : new String[] {"csvsource_file", "csvsource_columnSep", "csvsource_header"})
      setMarks((LyFieldInfo)getInfo(field), new int[] {3, 4});
    // Worked example: discoverCSV asks with {3}, so its form lists csvsource_name and these six
    // fields; metadata_csvAddFile asks with {4}, so it lists the same six plus
    // csvsource_replaceOrComplete, but not the name. Mark 5 sits on these three fields only, and
    // no action here asks for it.
    for (String field : new String[] {"csvsource_dateformat", "csvsource_dataBeginLine", "csvsource_dataEndLine"})
      setMarks((LyFieldInfo)getInfo(field), new int[] {3, 4, 5});
    // Mark 4 alone puts the replace-or-complete choice on the file-adding form and off the
    // creation form.
    setMarks((LyFieldInfo)getInfo("csvsource_replaceOrComplete"), new int[] {4});
    // Both target classes are looked up by name and are created outside this class.
    addClassInfo((LyRelationFieldInfo)getInfo("csvsource_database"), (LyClassInfo)getInfo("csvdatabase_cls"), (LyFilter)null);
    addClassInfo((LyRelationFieldInfo)getInfo("csvsource_table"), (LyClassInfo)getInfo("csvtable_cls"), (LyFilter)null);
  }

  /**
   * Attaches each action to the class or project it acts on, with its name and class.
   */
  protected void completeActions()
  {
    LyAction _discoverCSVAction = (LyAction)getInfo("discoverCSV");
    // The first four actions are attached to csvsource_cls; the last three to the table, column
    // and data classes.
    setParent(_discoverCSVAction, getInfo("csvsource_cls", false));
    setName(_discoverCSVAction, "ACTION_DISCOVER_CSV");
    // _classInfo is passed as the class info itself, fetched by name, not as a string.
    addParameter(_discoverCSVAction, "_classInfo", getInfo("csvsource_cls"));
    // the creation form shows the fields marked for creation (3), the file adding form those marked
    // for modification (4)
    addParameterDecl(_discoverCSVAction, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
    // Both mark parameters are declared with the F_MARKS type and the same false flag; only
    // _fieldMarks then receives a value, the bit set {3}.
    addParameterDecl(_discoverCSVAction, "_consultMarks", LyParameterDecl.Type.F_MARKS, false, null);
    addParameter(_discoverCSVAction, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {3}));
    // rediscoverCSV declares no mark parameters and receives only _classInfo.
    LyAction _rediscoverCSVAction = (LyAction)getInfo("rediscoverCSV");
    setParent(_rediscoverCSVAction, getInfo("csvsource_cls", false));
    setName(_rediscoverCSVAction, "ACTION_REDISCOVER_CSV");
    addParameter(_rediscoverCSVAction, "_classInfo", getInfo("csvsource_cls"));
    LyAction _metadata_csvAddFileAction = (LyAction)getInfo("metadata_csvAddFile");
    setParent(_metadata_csvAddFileAction, getInfo("csvsource_cls", false));
    setName(_metadata_csvAddFileAction, "ACTION_CSV_ADD_FILE");
    addParameter(_metadata_csvAddFileAction, "_classInfo", getInfo("csvsource_cls"));
    addParameterDecl(_metadata_csvAddFileAction, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
    addParameterDecl(_metadata_csvAddFileAction, "_consultMarks", LyParameterDecl.Type.F_MARKS, false, null);
    // The bit set {4} selects the fields that completeFieldInfos marks for file adding.
    addParameter(_metadata_csvAddFileAction, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {4}));
    LyAction _metadata_csvSourceConsultAction = (LyAction)getInfo("metadata_csvSourceConsult");
    setParent(_metadata_csvSourceConsultAction, getInfo("csvsource_cls", false));
    // The source consult reuses the generic name LY_ACTION_CONSULT, as _csvDataConsult does below,
    // and receives no _classInfo.
    setName(_metadata_csvSourceConsultAction, "LY_ACTION_CONSULT");
    LyAction _csvTablesAction = (LyAction)getInfo("_csvTables");
    // The table, column and data actions sit on csvtable_cls, csvcolumn_cls and csvdata_cls, none
    // created here; each still passes its class as _classInfo.
    setParent(_csvTablesAction, getInfo("csvtable_cls", false));
    setName(_csvTablesAction, "LY_ACTION_TABLE");
    addParameter(_csvTablesAction, "_classInfo", getInfo("csvtable_cls"));
    LyAction _csvTableColumnsAction = (LyAction)getInfo("_csvTableColumns");
    setParent(_csvTableColumnsAction, getInfo("csvcolumn_cls", false));
    setName(_csvTableColumnsAction, "LY_ACTION_TABLE");
    addParameter(_csvTableColumnsAction, "_classInfo", getInfo("csvcolumn_cls"));
    LyAction _csvDataConsultAction = (LyAction)getInfo("_csvDataConsult");
    setParent(_csvDataConsultAction, getInfo("csvdata_cls", false));
    setName(_csvDataConsultAction, "LY_ACTION_CONSULT");
    addParameter(_csvDataConsultAction, "_classInfo", getInfo("csvdata_cls"));
  }

  /**
   * Puts the csv project, with its infos, in the metadata project.
   */
  protected void completeProjects()
  {
    LyProject _csv = (LyProject)getInfo("csv");
    // The csv project becomes a child of metadata, and csvsource_cls, the only class created here,
    // is the only info added to it.
    setParent(_csv, getInfo("metadata", false));
    addInfo(_csv, getInfo("csvsource_cls"));
  }
}
