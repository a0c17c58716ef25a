package eu.w4.ac.tools.metadata;
import leon.info.LyAction;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyCompoundAction;
import leon.info.LyFilter;
import leon.info.LyMetaModel;
import leon.info.LyNumberFieldInfo;
import leon.info.LyRelationFieldInfo;
import leon.info.LyTabAction;
import leon.info.LyTag;
import leon.info.LyTextFieldInfo;
import leon.info.location.LyFileLocation;
import leon.info.location.LyLocation;
import leon.info.misc.LyFieldGroup;

/**
 * Metamodel for the metadata tool. It declares the fields, choices, classes, filters, locations,
 * groups and actions through the LyMetaModel factory methods and completes them in completeInfos.
 */
public class Metadata extends LyMetaModel {

    /**
     * Registers this model's infos in order. Later entries find earlier ones by name through
     * getInfo, so a declaration moved below its first lookup is not found there. Ends by chaining
     * to createInfos3.
     */
    protected void createInfos2() {
    newTextFieldInfo("csvdatabase_id", null, null, false, LyTextFieldInfo.Type.STANDARD);
    newTextFieldInfo("csvdatabase_name", null, null, false, LyTextFieldInfo.Type.STANDARD);
    newRelationFieldInfo("csvdatabase_driver", null, null, null, false, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    LyFilter __csvdatabase_driver_Filter1_ = newFilter("_csvdatabase_driver.Filter1_", null, LyFilter.Type.OR, LyTag.Model.FULL);
    // Skipped when the application already holds an info of this name, so an existing registration
    // is not replaced; setParent below still runs every time.
    if (_application.getInfo("_csvdatabase_driver.Filter1_") == null)
    setApplication(__csvdatabase_driver_Filter1_ , _application);
    // The parent is looked up by name, so "csvdatabase_driver" must be declared above this line;
    // the overload with false returns null when the name is unknown, as the check on the default
    // location shows.
    setParent(__csvdatabase_driver_Filter1_ , getInfo("csvdatabase_driver", false));
    newTextFieldInfo("csvdatabase_url", null, null, false, LyTextFieldInfo.Type.STANDARD);
    newTextFieldInfo("csvdatabase_user_name", null, null, false, LyTextFieldInfo.Type.STANDARD);
    newTextFieldInfo("csvdatabase_user_password", null, null, false, LyTextFieldInfo.Type.STANDARD);
    // Class names are plain strings here, so renaming or moving those classes does not update
    // them; the same holds for every controller, behavior and builder name below.
    newClassInfo("csvlocation_cls", null, null, "eu.w4.ac.tools.metadata.src.Csvlocation_cls", null, false, false, null);
    newTextFieldInfo("csvlocation_id", null, null, false, LyTextFieldInfo.Type.STANDARD);
    newClassInfo("ldapDir_cls", null, null, null, "eu.w4.ac.tools.metadata.behavior.form.BaseBehavior", false, false, null);
    newTextFieldInfo("ldap_project_name", null, null, false, LyTextFieldInfo.Type.STANDARD);
    newTextFieldInfo("ldap_url", null, null, false, LyTextFieldInfo.Type.STANDARD);
    newTextFieldInfo("ldap_baseObjectName", null, null, false, LyTextFieldInfo.Type.STANDARD);
    newTextFieldInfo("ldap_user", null, null, false, LyTextFieldInfo.Type.STANDARD);
    newTextFieldInfo("ldap_password", null, null, false, LyTextFieldInfo.Type.STANDARD);
    newChoiceFieldInfo("ldap_securityType", null, null, false, LyChoiceFieldInfo.SortBy.INDEX, LyChoiceFieldInfo.Type.ENUM, false);
    newChoiceOptionGroup("_ldap_securityType.ChoiceOptionGroup1_", null, null, null);
    // In each choice group in this file, exactly one option has its first flag set to true.
    newChoiceOption("location_ldap_securityType.0", "LDAP_USER_SECURITY_TYPE_SIMPLE", null, "Simple", true, false, false, false);
    newChoiceOption("location_ldap_securityType.1", "LDAP_USER_SECURITY_TYPE_SSL", null, "SSL", false, false, false, false);
    newArrayFieldInfo("ldap_table_prefixes", null, null, 0, -1);
    newRelationFieldInfo("ldap_tables_created", null, null, null, true, false, LyRelationFieldInfo.Direction.NONE, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    newRelationFieldInfo("ldap_tables_modified", null, null, null, true, false, LyRelationFieldInfo.Direction.NONE, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    newRelationFieldInfo("ldap_tables_deleted", null, null, null, true, false, LyRelationFieldInfo.Direction.NONE, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    // Codes "0" to "2" follow the option order, and SortBy.INDEX keeps them in that order.
    newChoiceFieldInfo("ldap_dir_state", null, null, false, LyChoiceFieldInfo.SortBy.INDEX, LyChoiceFieldInfo.Type.ENUM, false);
    newChoiceOptionGroup("_ldap_dir_state.ChoiceOptionGroup1_", null, null, null);
    newChoiceOption("ldap_dir_state.0", "DISCONNECTED", null, "0", true, false, false, false);
    newChoiceOption("ldap_dir_state.1", "UP_TO_DATE", null, "1", false, false, false, false);
    newChoiceOption("ldap_dir_state.2", "MODIFIED", null, "2", false, false, false, false);
    newRelationFieldInfo("dir_table", null, null, null, true, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    newRoute("routeDirToColumn", null, null, false, false, false);
    newClassInfo("ldapColumn_cls", null, null, null, null, false, false, null);
    newNumberFieldInfo("ldap_column_position", null, null, LyNumberFieldInfo.Type.INT, false);
    newTextFieldInfo("ldap_column_nullable", null, null, false, LyTextFieldInfo.Type.STANDARD);
    newTextFieldInfo("ldap_column_multiple", null, null, false, LyTextFieldInfo.Type.STANDARD);
    newTextFieldInfo("ldap_column_readOnly", null, null, false, LyTextFieldInfo.Type.STANDARD);
    newChoiceFieldInfo("ldap_column_type_string_leon", null, null, false, LyChoiceFieldInfo.SortBy.INDEX, LyChoiceFieldInfo.Type.ENUM, false);
    newChoiceOptionGroup("_ldap_column_type_string_leon.ChoiceOptionGroup1_", null, null, null);
    // The names and codes differ for some options: "NUMBER type=INT" is stored as "INT" and "FILE
    // type=image" as "FILE_IMAGE".
    newChoiceOption("ldap_col_type_choice", "CHOICE", null, "CHOICE", false, false, false, false);
    newChoiceOption("ldap_col_type_text", "TEXT", null, "TEXT", true, false, false, false);
    newChoiceOption("ldap_col_type_int", "NUMBER type=INT", null, "INT", false, false, false, false);
    newChoiceOption("ldap_col_type_file", "FILE", null, "FILE", false, false, false, false);
    newChoiceOption("ldap_col_type_file_image", "FILE type=image", null, "FILE_IMAGE", false, false, false, false);
    newChoiceOption("ldap_col_type_date", "DATE", null, "DATE", false, false, false, false);
    newChoiceOption("ldap_col_type_relation", "RELATION", null, "RELATION", false, false, false, false);
    newRelationFieldInfo("ldap_column_table", null, null, null, false, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    newClassInfo("ldapTable_cls", null, null, null, "eu.w4.ac.tools.metadata.behavior.form.LdapBehavior", false, false, null);
    newRelationFieldInfo("ldap_table_dir", null, null, null, false, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    newTextFieldInfo("ldap_classRdn", null, null, false, LyTextFieldInfo.Type.STANDARD);
    newTextFieldInfo("ldap_classFdnFormat", null, null, false, LyTextFieldInfo.Type.STANDARD);
    newTextFieldInfo("ldap_classAuxiliary", null, null, false, LyTextFieldInfo.Type.STANDARD);
    newRelationFieldInfo("ldap_classParents", null, null, null, true, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    newRelationFieldInfo("ldapTable_column", null, null, null, true, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    newRelationFieldInfo("ldapTable_columns_modified", null, null, null, true, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    newRelationFieldInfo("ldapTable_columns_deleted", null, null, null, true, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    newRelationFieldInfo("ldapTable_columns_created", null, null, null, true, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    // The codes here differ from ldap_dir_state: UP_TO_DATE is "0" in this field but "1" there, so
    // the two fields cannot share code constants.
    newChoiceFieldInfo("ldap_table_state", null, null, false, LyChoiceFieldInfo.SortBy.INDEX, LyChoiceFieldInfo.Type.ENUM, false);
    newChoiceOptionGroup("_ldap_table_state.ChoiceOptionGroup1_", null, null, null);
    newChoiceOption("ldap_table_up_to_date", "UP_TO_DATE", null, "0", true, false, false, false);
    newChoiceOption("ldap_table_modified", "MODIFIED", null, "1", false, false, false, false);
    newChoiceOption("ldap_table_deleted", "DELETED", null, "2", false, false, false, false);
    newChoiceOption("ldap_table_created", "CREATED", null, "3", false, false, false, false);
    newAction("ldap_setMetadata", null, "eu.w4.ac.tools.metadata.controller.table.LdapSetMetadataController", null, "eu.w4.ac.tools.metadata.builder.LdapSetMetadataBuilder", null, null);
    // The cast applies to whatever is registered as "_editTable"; a null result passes the cast,
    // but an info of another type throws ClassCastException. The same holds for every (LyAction)
    // lookup below.
    newAction("ldap_editTable", (LyAction)getInfo("_editTable"), "eu.w4.ac.tools.metadata.controller.table.LdapEditTableController", "eu.w4.ac.tools.metadata.behavior.table.LdapEditTableBehavior", "leon.control.builder.LyEditTableBuilder", null, null);
    LyLocation __metadataDefaultLocation = (LyLocation)getInfo("_metadataDefaultLocation", false);
    // An existing location of this name is reused rather than replaced; a new file location is
    // built only when none is registered yet.
    if (__metadataDefaultLocation == null) {
    // "$METADATA_DATA$" is passed through as a literal token; nothing here expands it.
    __metadataDefaultLocation = new LyFileLocation("_metadataDefaultLocation", "$METADATA_DATA$", LyFileLocation.Type.INFO, null, null);
    }
    // Same guard as for the driver filter: the application keeps any location it already has under
    // this name.
    if (_application.getInfo("_metadataDefaultLocation") == null)
    setApplication(__metadataDefaultLocation, _application);
    // The parent is looked up under "metadata" without being declared in this file.
    setParent(__metadataDefaultLocation, getInfo("metadata", false));
    newFieldGroup("group_identity", "GROUP_IDENTITY", LyFieldGroup.State.OPENED);
    newFieldGroup("group_connection", "GROUP_CONNECTION", LyFieldGroup.State.OPENED);
    newFieldGroup("group_discovery", "GROUP_DISCOVERY", LyFieldGroup.State.OPENED);
    // The string "40 60" holds two numbers that add up to 100.
    newCompoundAction("_database_metadata_init", null, "leon.control.LyCompoundAreaController", null, null, LyCompoundAction.Style.HORIZONTAL, "40 60", LyCompoundAction.Context.FIRST, LyCompoundAction.ClientContext.BOTH, "plugin_zone2");
    newAction("_database_metadata_tree", (LyAction)getInfo("_tree"), "eu.w4.ac.tools.metadata.controller.tree.TreeController", "eu.w4.ac.tools.metadata.behavior.tree.TreeBehavior", "leon.control.builder.LyTreeBuilder", null, "metadataview");
    newAction("_listOfDrivers", (LyAction)getInfo("_table"), "leon.control.LyTableController", "eu.w4.ac.tools.metadata.behavior.table.TableBehaviorDriver", "leon.control.builder.LyTableBuilder", null, "metadataview");
    newAction("_connectSql", (LyAction)getInfo("_create"), "leon.control.LyCreateController", "eu.w4.ac.tools.metadata.behavior.form.BaseBehavior", "leon.control.builder.LyCreateBuilder", null, null);
    newAction("_connectLdap", (LyAction)getInfo("_create"), "leon.control.LyCreateController", "eu.w4.ac.tools.metadata.behavior.form.LdapBehavior", "leon.control.builder.LyCreateBuilder", null, null);
    newAction("_connectJava", (LyAction)getInfo("_create"), "leon.control.LyCreateController", "eu.w4.ac.tools.metadata.behavior.form.BaseBehavior", "leon.control.builder.LyCreateBuilder", null, null);
    newAction("metadata_reconnect", null, "eu.w4.ac.tools.metadata.command.MetadataRediscoverCommand", null, null, null, null);
    // This action and the others declared with all nulls register only a name and an area, with no
    // controller, behavior or builder.
    newAction("_compareDatabase", null, null, null, null, null, "metadataview");
    newAction("_updateDatabase", null, null, null, null, null, null);
    newAction("getObjectChoice", (LyAction)getInfo("_table"), "leon.control.LyTableController", "eu.w4.ac.tools.metadata.behavior.table.TableBehavior", "leon.control.builder.LyTableBuilder", null, "metadataview");
    newAction("isTypeChoice", null, null, null, null, null, null);
    newAction("isTypeStandard", null, null, null, null, null, null);
    newAction("seeOptions", (LyAction)getInfo("_consult"), "leon.control.LyConsultController", "leon.app.behavior.LyClassBehavior", "leon.control.builder.LyConsultBuilder", null, null);
    newAction("_reconnect", (LyAction)getInfo("_set"), "leon.control.LySetController", "eu.w4.ac.tools.metadata.behavior.form.BaseBehavior", "leon.control.builder.LySetBuilder", null, null);
    newTabAction("_tableList", null, "leon.control.LyTabAreaController", "leon.app.behavior.LyTabActionBehavior", null, -2, null, LyTabAction.Type.TABS);
    newAction("_metadataEmptyCanvas", (LyAction)getInfo("_canvas"), "leon.control.LyCanvasController", "leon.app.behavior.LyCanvasBehavior", "leon.control.builder.LyCanvasBuilder", null, null);
    newAction("_w4procedureTable", (LyAction)getInfo("_table"), "leon.control.LyTableController", "leon.app.behavior.LyTableBehavior", "leon.control.builder.LyTableBuilder", null, null);
    newAction("_w4nodeTable", (LyAction)getInfo("_table"), "leon.control.LyTableController", "eu.w4.ac.tools.metadata.behavior.table.W4TableBehavior", "leon.control.builder.LyTableBuilder", null, null);
    newAction("_w4variableTable", (LyAction)getInfo("_table"), "leon.control.LyTableController", "eu.w4.ac.tools.metadata.behavior.table.W4TableBehavior", "leon.control.builder.LyTableBuilder", null, null);
    newAction("_cmsAttributeTable", (LyAction)getInfo("_table"), "leon.control.LyTableController", "eu.w4.ac.tools.metadata.behavior.table.CMSTableBehavior", "leon.control.builder.LyTableBuilder", null, null);
    newCompoundAction("w4nodew4variableCompound", null, "leon.control.LyCompoundAreaController", null, null, LyCompoundAction.Style.VERTICAL, null, LyCompoundAction.Context.NONE, LyCompoundAction.ClientContext.BOTH, null);
    newAction("_w4activityTable", (LyAction)getInfo("_table"), "leon.control.LyTableController", "leon.app.behavior.LyTableBehavior", "leon.control.builder.LyTableBuilder", null, null);
    newAction("_w4actVariableTable", (LyAction)getInfo("_table"), "leon.control.LyTableController", "leon.app.behavior.LyTableBehavior", "leon.control.builder.LyTableBuilder", null, null);
    newAction("getModel", null, null, null, null, null, null);
    newAction("getMetaData", null, null, null, null, null, null);
    createInfos3();
  }
  
  /**
   * Continues registration and calls writeExtraInfos last, so infos added by a subclass come after
   * every info declared here.
   */
  protected void createInfos3() {
    newAction("updateMetaData", null, null, null, null, null, null);
    // The names "_table_cls.Action10_" and "_column_cls.Action11_" are keys used by lookups, so
    // they must stay as written.
    newAction("_table_cls.Action10_", (LyAction)getInfo("_tableTables"), "eu.w4.ac.tools.metadata.controller.table.TableController", "eu.w4.ac.tools.metadata.behavior.table.TablesTableBehavior", "leon.control.builder.LyTableBuilder", null, null);
    newAction("_column_cls.Action11_", (LyAction)getInfo("_tableColumns"), "eu.w4.ac.tools.metadata.controller.table.TableController", "eu.w4.ac.tools.metadata.behavior.table.TableBehavior", "leon.control.builder.LyTableBuilder", null, null);
    writeExtraInfos();
  }
  
  // Hook for subclasses that add their own infos; does nothing here.
  protected void writeExtraInfos() {
  }
  
  @Override
  protected void completeInfos() {
    // The shared field, W4, CMS and CSV models complete before this model's own infos.
    new Common_fields(_application).completeInfos();
    new W4(_application).completeInfos();
    new Cms(_application).completeInfos();
    new Csv(_application).completeInfos();
    // This model's own infos are completed type by type in this fixed order.
    completeActions();
    completeChartInfos();
    completeChartTypes();
    completeChoiceOptions();
    completeChoiceOptionGroups();
    completeClassInfos();
    completeControls();
    completeUnits();
    completeUnitsList();
    completeFieldInfos();
    completeFieldGroups();
    completeFieldTabs();
    completeFilters();
    completeLabels();
    completeLocations();
    completeNotifiers();
    completeProjects();
    completeRegExps();
    completeRoutes();
    completeSorts();
    completeExtraInfos();
    completePreferences();
    // Runs last, after every complete step above.
    checkInfos();
  }
}
