package eu.w4.ac.tools.metadata;

import leon.app.LyApplication;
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

/**
 * Source of a CSV discovery: the CSV file or directory, how its lines are read, and what the
 * transformation does with the discovered tables. It is created and completed by Metadata, in the
 * same application, before Metadata's own infos.
 */
public class Csv extends LyMetaModel
{
  public Csv(LyApplication application)
  {
    _application = application;
  }

  @Override
  protected void createInfos()
  {
    newProject("csv", null, null, null, null);
    newClassInfo("csvsource_cls", null, null, "eu.w4.ac.tools.metadata.src.Csvsource_cls", null, false, false, null);
    newTextFieldInfo("csvsource_name", null, null, false, LyTextFieldInfo.Type.STANDARD);
    newChoiceFieldInfo("csvsource_sourceChoice", null, null, false, LyChoiceFieldInfo.SortBy.INDEX, LyChoiceFieldInfo.Type.ENUM, false);
    newChoiceOptionGroup("_csvsource_sourceChoice.ChoiceOptionGroup1_", null, null, null);
    newChoiceOption("csvsource_optFile", "CSVSOURCE_OPT_FILE", null, "0", true, false, false, false);
    newChoiceOption("csvsource_optDirectory", "CSVSOURCE_OPT_DIRECTORY", null, "1", false, false, false, false);
    newFileFieldInfo("csvsource_file", null, null, "file", null, "files", null, null);
    newFileFieldInfo("csvsource_dir", null, null, "dir", null, "files", null, null);
    newTextFieldInfo("csvsource_columnSep", null, null, false, LyTextFieldInfo.Type.STANDARD);
    newTextFieldInfo("csvsource_dateformat", null, null, false, LyTextFieldInfo.Type.STANDARD);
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
    newChoiceFieldInfo("csvsource_state", null, null, false, LyChoiceFieldInfo.SortBy.INDEX, LyChoiceFieldInfo.Type.ENUM, false);
    newRelationFieldInfo("csvsource_database", null, null, null, false, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    newRelationFieldInfo("csvsource_table", null, null, null, true, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
  }

  @Override
  protected void completeInfos()
  {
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
  }

  /**
   * Links each relation to its target class and each array to its element field.
   */
  protected void completeFieldInfos()
  {
    addClassInfo((LyRelationFieldInfo)getInfo("csvsource_database"), (LyClassInfo)getInfo("csvdatabase_cls"), (LyFilter)null);
    addClassInfo((LyRelationFieldInfo)getInfo("csvsource_table"), (LyClassInfo)getInfo("csvtable_cls"), (LyFilter)null);
  }

  /**
   * Puts the csv project, with its infos, in the metadata project.
   */
  protected void completeProjects()
  {
    LyProject _csv = (LyProject)getInfo("csv");
    setParent(_csv, getInfo("metadata", false));
    addInfo(_csv, getInfo("csvsource_cls"));
  }
}
