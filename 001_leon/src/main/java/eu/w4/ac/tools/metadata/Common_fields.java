/*
 * Builds a metadata model through the LyMetaModel hooks: six text fields, two date fields, the
 * Common_fields project and a set of actions. createInfos only registers each info under a string
 * key, with no parent or label. completeInfos then looks those keys up again to give actions a
 * parent, a name key and sometimes a "_classInfo" parameter, to mark two fields, and to put the
 * eight fields in the project. The parents it uses ("metadata", "table_cls", "column_cls",
 * "ldapTable_cls", "ldapColumn_cls", "baseChooseTable_cls", "base_cls", "ldapDir_cls") are looked
 * up by name and are not created here.
 */
package eu.w4.ac.tools.metadata;

import leon.app.LyApplication;
import leon.info.LyAction;
import leon.info.LyDateFieldInfo;
import leon.info.LyFieldInfo;
import leon.info.LyMetaModel;
import leon.info.LyProject;
import leon.info.LyTextFieldInfo;

/**
 * Fields shared by the discovered tables and columns: generated id, name, binding and remarks, and
 * the dates of the last discovery and comparison. It is created and completed by Metadata, in the
 * same application, before Metadata's own infos.
 */
public class Common_fields extends LyMetaModel
{
  /**
   * Only stores the application in the inherited _application field; no infos exist until the
   * createInfos and completeInfos overrides run.
   */
  public Common_fields(LyApplication application)
  {
    _application = application;
  }

  /**
   * Each key registered here is read back with getInfo in the complete methods, so renaming one
   * here means renaming the matching getInfo call as well.
   */
  @Override
  protected void createInfos()
  {
    newProject("Common_fields", null, null, null, null);
    // The six text fields are created with identical arguments and differ only by key.
    newTextFieldInfo("gen_id", null, null, false, LyTextFieldInfo.Type.STANDARD);
    newTextFieldInfo("gen_name", null, null, false, LyTextFieldInfo.Type.STANDARD);
    newTextFieldInfo("gen_bind", null, null, false, LyTextFieldInfo.Type.STANDARD);
    newTextFieldInfo("gen_info", null, null, false, LyTextFieldInfo.Type.STANDARD);
    newTextFieldInfo("gen_modif", null, null, false, LyTextFieldInfo.Type.STANDARD);
    newTextFieldInfo("gen_remarks", null, null, false, LyTextFieldInfo.Type.STANDARD);
    // Both date fields keep date, hour and minute precision.
    newDateFieldInfo("gen_update_date", null, null, LyDateFieldInfo.Type.DATE_HOUR_MIN, false);
    newDateFieldInfo("gen_compare_date", null, null, LyDateFieldInfo.Type.DATE_HOUR_MIN, false);
    // Actions shared by the discovered bases, tables and columns; those with no controller run in the studio session behavior.
    newAction("_metaConsult", (LyAction)getInfo("_consult"), "leon.control.LyConsultController", "leon.app.behavior.LyClassBehavior", "leon.control.builder.LyConsultBuilder", null, null);
    // Unlike its three siblings, _metaSet runs with BaseBehavior from the metadata package rather
    // than LyClassBehavior.
    newAction("_metaSet", (LyAction)getInfo("_set"), "leon.control.LySetController", "eu.w4.ac.tools.metadata.behavior.form.BaseBehavior", "leon.control.builder.LySetBuilder", null, null);
    // _metaDelete is the only action in this group created with a null builder.
    newAction("_metaDelete", (LyAction)getInfo("_delete"), "leon.control.LyDeleteController", "leon.app.behavior.LyClassBehavior", null, null, null);
    newAction("_metaPrint", (LyAction)getInfo("_print"), "leon.control.LyPrintController", "leon.app.behavior.LyClassBehavior", "leon.control.builder.LyPrintBuilder", null, null);
    // The five actions derived from _table share LyTableBuilder and, for the first four,
    // TableController, and they differ mainly by behavior. Database tables use TablesTableBehavior
    // and LDAP tables use LdapTablesTableBehavior, while both column lists reuse TableBehavior.
    // The class each one lists is set later, through the "_classInfo" parameter.
    newAction("_tableTables", (LyAction)getInfo("_table"), "eu.w4.ac.tools.metadata.controller.table.TableController", "eu.w4.ac.tools.metadata.behavior.table.TablesTableBehavior", "leon.control.builder.LyTableBuilder", null, null);
    newAction("_tableColumns", (LyAction)getInfo("_table"), "eu.w4.ac.tools.metadata.controller.table.TableController", "eu.w4.ac.tools.metadata.behavior.table.TableBehavior", "leon.control.builder.LyTableBuilder", null, null);
    newAction("_ldapTableTables", (LyAction)getInfo("_table"), "eu.w4.ac.tools.metadata.controller.table.TableController", "eu.w4.ac.tools.metadata.behavior.table.LdapTablesTableBehavior", "leon.control.builder.LyTableBuilder", null, null);
    newAction("_ldapTableColumns", (LyAction)getInfo("_table"), "eu.w4.ac.tools.metadata.controller.table.TableController", "eu.w4.ac.tools.metadata.behavior.table.TableBehavior", "leon.control.builder.LyTableBuilder", null, null);
    newAction("chooseTableToImport", (LyAction)getInfo("_table"), "eu.w4.ac.tools.metadata.controller.table.ChooseTableToImportController", "eu.w4.ac.tools.metadata.behavior.form.ChooseTableToImportBehavior", "leon.control.builder.LyTableBuilder", null, null);
    // These eleven actions get no base action, controller, behavior or builder here;
    // completeActions only gives them a parent and a name.
    newAction("_compareTable", null, null, null, null, null, null);
    newAction("_compareColumn", null, null, null, null, null, null);
    newAction("_updateTable", null, null, null, null, null, null);
    newAction("_updateColumn", null, null, null, null, null, null);
    newAction("_cancelCompareDatabase", null, null, null, null, null, null);
    newAction("_ldapCompareTable", null, null, null, null, null, null);
    newAction("_compareLdapColumn", null, null, null, null, null, null);
    newAction("_ldapUpdateTable", null, null, null, null, null, null);
    newAction("_updateldapColumn", null, null, null, null, null, null);
    newAction("_ldapCancelCompareDatabase", null, null, null, null, null, null);
    newAction("metadataToStudio", null, null, null, null, null, null);
  }

  /**
   * Runs three steps in a fixed order: actions, then field marks, then the project. All three read
   * infos registered by createInfos.
   */
  @Override
  protected void completeInfos()
  {
    completeActions();
    completeFieldInfos();
    completeProjects();
  }

  /**
   * The generated id identifies each discovered element (table, column, option...).
   */
  protected void completeFieldInfos()
  {
    // Only gen_id and gen_name receive marks; the other six fields are left without any.
    setMarks((LyFieldInfo)getInfo("gen_id"), new int[] {LyFieldInfo.MARK_ID});
    // the name of each discovered table and column, a column of their tables
    setMarks((LyFieldInfo)getInfo("gen_name"), new int[] {LyFieldInfo.MARK_TABLE, LyFieldInfo.MARK_SORT, LyFieldInfo.MARK_FILTER, LyFieldInfo.MARK_FIND});
  }

  /**
   * Attaches each action to the class or project it acts on, with its name and class.
   */
  protected void completeActions()
  {
    // Each action follows the same pattern: fetch it by key, parent it with the two-argument
    // getInfo(key, false) lookup, then set its label key.
    LyAction _metaConsultAction = (LyAction)getInfo("_metaConsult");
    setParent(_metaConsultAction, getInfo("metadata", false));
    setName(_metaConsultAction, "LY_ACTION_CONSULT");
    LyAction _metaSetAction = (LyAction)getInfo("_metaSet");
    setParent(_metaSetAction, getInfo("metadata", false));
    setName(_metaSetAction, "LY_ACTION_SET");
    LyAction _metaDeleteAction = (LyAction)getInfo("_metaDelete");
    setParent(_metaDeleteAction, getInfo("metadata", false));
    setName(_metaDeleteAction, "LY_ACTION_DELETE");
    LyAction _metaPrintAction = (LyAction)getInfo("_metaPrint");
    setParent(_metaPrintAction, getInfo("metadata", false));
    setName(_metaPrintAction, "LY_ACTION_PRINT");
    // Each LY_ACTION_TABLE action gets a "_classInfo" parameter equal to its own parent class,
    // fetched with the one-argument getInfo. For example, _tableColumns is parented to column_cls
    // and passed column_cls.
    LyAction _tableTablesAction = (LyAction)getInfo("_tableTables");
    setParent(_tableTablesAction, getInfo("table_cls", false));
    setName(_tableTablesAction, "LY_ACTION_TABLE");
    addParameter(_tableTablesAction, "_classInfo", getInfo("table_cls"));
    LyAction _tableColumnsAction = (LyAction)getInfo("_tableColumns");
    setParent(_tableColumnsAction, getInfo("column_cls", false));
    setName(_tableColumnsAction, "LY_ACTION_TABLE");
    addParameter(_tableColumnsAction, "_classInfo", getInfo("column_cls"));
    LyAction _ldapTableTablesAction = (LyAction)getInfo("_ldapTableTables");
    setParent(_ldapTableTablesAction, getInfo("ldapTable_cls", false));
    setName(_ldapTableTablesAction, "LY_ACTION_TABLE");
    addParameter(_ldapTableTablesAction, "_classInfo", getInfo("ldapTable_cls"));
    LyAction _ldapTableColumnsAction = (LyAction)getInfo("_ldapTableColumns");
    setParent(_ldapTableColumnsAction, getInfo("ldapColumn_cls", false));
    setName(_ldapTableColumnsAction, "LY_ACTION_TABLE");
    addParameter(_ldapTableColumnsAction, "_classInfo", getInfo("ldapColumn_cls"));
    LyAction _chooseTableToImportAction = (LyAction)getInfo("chooseTableToImport");
    setParent(_chooseTableToImportAction, getInfo("baseChooseTable_cls", false));
    setName(_chooseTableToImportAction, "LY_ACTION_TABLE");
    addParameter(_chooseTableToImportAction, "_classInfo", getInfo("baseChooseTable_cls"));
    // The database and LDAP variants share label keys. For example, _compareTable and
    // _ldapCompareTable are both named ACTION_COMPARE_TABLE and are told apart only by their
    // parent, table_cls or ldapTable_cls.
    LyAction _compareTableAction = (LyAction)getInfo("_compareTable");
    setParent(_compareTableAction, getInfo("table_cls", false));
    setName(_compareTableAction, "ACTION_COMPARE_TABLE");
    LyAction _compareColumnAction = (LyAction)getInfo("_compareColumn");
    setParent(_compareColumnAction, getInfo("column_cls", false));
    setName(_compareColumnAction, "ACTION_COMPARE_COLUMN");
    LyAction _updateTableAction = (LyAction)getInfo("_updateTable");
    setParent(_updateTableAction, getInfo("table_cls", false));
    setName(_updateTableAction, "ACTION_UPDATE_TABLE");
    LyAction _updateColumnAction = (LyAction)getInfo("_updateColumn");
    setParent(_updateColumnAction, getInfo("column_cls", false));
    setName(_updateColumnAction, "ACTION_UPDATE_COLUMN");
    // Cancelling a database comparison is attached to base_cls, while its LDAP counterpart below
    // is attached to ldapDir_cls.
    LyAction _cancelCompareDatabaseAction = (LyAction)getInfo("_cancelCompareDatabase");
    setParent(_cancelCompareDatabaseAction, getInfo("base_cls", false));
    setName(_cancelCompareDatabaseAction, "ACTION_CANCEL_COMPARE_DATABASE");
    LyAction _ldapCompareTableAction = (LyAction)getInfo("_ldapCompareTable");
    setParent(_ldapCompareTableAction, getInfo("ldapTable_cls", false));
    setName(_ldapCompareTableAction, "ACTION_COMPARE_TABLE");
    LyAction _compareLdapColumnAction = (LyAction)getInfo("_compareLdapColumn");
    setParent(_compareLdapColumnAction, getInfo("ldapColumn_cls", false));
    setName(_compareLdapColumnAction, "ACTION_COMPARE_COLUMN");
    LyAction _ldapUpdateTableAction = (LyAction)getInfo("_ldapUpdateTable");
    setParent(_ldapUpdateTableAction, getInfo("ldapTable_cls", false));
    setName(_ldapUpdateTableAction, "ACTION_UPDATE_TABLE");
    LyAction _updateldapColumnAction = (LyAction)getInfo("_updateldapColumn");
    setParent(_updateldapColumnAction, getInfo("ldapColumn_cls", false));
    setName(_updateldapColumnAction, "ACTION_UPDATE_COLUMN");
    LyAction _ldapCancelCompareDatabaseAction = (LyAction)getInfo("_ldapCancelCompareDatabase");
    setParent(_ldapCancelCompareDatabaseAction, getInfo("ldapDir_cls", false));
    setName(_ldapCancelCompareDatabaseAction, "ACTION_CANCEL_COMPARE_DATABASE");
    // metadataToStudio is parented to the metadata project itself rather than to a class.
    LyAction _metadataToStudioAction = (LyAction)getInfo("metadataToStudio");
    setParent(_metadataToStudioAction, getInfo("metadata", false));
    setName(_metadataToStudioAction, "ACTION_METADATA_TO_STUDIO");
    // it runs on the sources or tables selected (a tree runs it on its selection)
    setMin(_metadataToStudioAction, 1);
  }

  /**
   * Puts the Common_fields project, with its infos, in the metadata project.
   */
  protected void completeProjects()
  {
    // Nests the project under "metadata" and adds all eight fields in the order they were created
    // in createInfos.
    LyProject _Common_fields = (LyProject)getInfo("Common_fields");
    setParent(_Common_fields, getInfo("metadata", false));
    addInfo(_Common_fields, getInfo("gen_id"));
    addInfo(_Common_fields, getInfo("gen_name"));
    addInfo(_Common_fields, getInfo("gen_bind"));
    addInfo(_Common_fields, getInfo("gen_info"));
    addInfo(_Common_fields, getInfo("gen_modif"));
    addInfo(_Common_fields, getInfo("gen_remarks"));
    // The two date fields are added last, after the six text fields.
    addInfo(_Common_fields, getInfo("gen_update_date"));
    addInfo(_Common_fields, getInfo("gen_compare_date"));
  }
}
