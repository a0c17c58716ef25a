package eu.w4.ac.tools.metadata;

import leon.info.LyArrayFieldInfo;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.info.LyChoiceOptionGroup;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyMetaModel;
import leon.info.LyNumberFieldInfo;
import leon.info.LyRelationFieldInfo;
import leon.info.LyTextFieldInfo;
import leon.info.binding.LyFieldBinding;
import leon.info.daemon.LyReverseDaemon;

/**
 * Completes the field infos of the metadata model. Each block looks up a field info by its id and
 * sets its parent, name, marks, binding and type-specific settings. The casts on getInfo results
 * throw ClassCastException if an id is registered with a different info kind, so an id and its
 * cast must change together.
 */
public class Metadata extends LyMetaModel {

/**
 * One link in a chain of completion steps. It ends by calling completeFieldInfos9, so the field
 * infos here are always completed before those of the next step.
 */
protected void completeFieldInfos8() {
    LyRelationFieldInfo _csvdatabase_driver = (LyRelationFieldInfo) getInfo("csvdatabase_driver");
    
    setParent(_csvdatabase_driver, getInfo("csvdatabase_cls", false));
    setName(_csvdatabase_driver, "DRIVER_CLS");
    setMarks(_csvdatabase_driver, new int[] {3, 4, 9, 11, 12, 13});
    setBehavior(_csvdatabase_driver, null);
  
    LyFieldBinding _csvdatabase_driverBinding = new LyFieldBinding("csvdatabase_driver", null, null, false, null, null, "DEFAULT");
    setBinding(_csvdatabase_driver, _csvdatabase_driverBinding);
  
    // Only this relation passes a filter with its target class. The LDAP table relations below
    // pass null.
    addClassInfo(_csvdatabase_driver, (LyClassInfo) getInfo("driver_cls"), (LyFilter) getInfo("_csvdatabase_driver.Filter1_"));
    setAbstract(_csvdatabase_driver,  false);
    setIgnoresContext(_csvdatabase_driver,  false);
    setToolbarDisabled(_csvdatabase_driver,  false);
    setShowAs(_csvdatabase_driver,  LyRelationFieldInfo.ShowAs.DEFAULT);

    LyTextFieldInfo _csvdatabase_url = (LyTextFieldInfo) getInfo("csvdatabase_url");
    
    setParent(_csvdatabase_url, getInfo("csvdatabase_cls", false));
    setName(_csvdatabase_url, "BASE_URL");
    setMarks(_csvdatabase_url, new int[] {3, 4, 9, 11, 12, 13});
    setBehavior(_csvdatabase_url, null);
  
    // The binding key is independent of the field info id and of the display name. Each field
    // keeps its own key string, so renaming the id does not rename the binding.
    LyFieldBinding _csvdatabase_urlBinding = new LyFieldBinding("CSVDATABASE_URL", null, null, false, null, null, "DEFAULT");
    setBinding(_csvdatabase_url, _csvdatabase_urlBinding);
  
    setNCols(_csvdatabase_url, 40);

    LyTextFieldInfo _csvdatabase_user_name = (LyTextFieldInfo) getInfo("csvdatabase_user_name");
    
    setParent(_csvdatabase_user_name, getInfo("csvdatabase_cls", false));
    setName(_csvdatabase_user_name, "BASE_USER_NAME");
    setMarks(_csvdatabase_user_name, new int[] {3, 4, 5, 9, 11, 12, 13});
    setBehavior(_csvdatabase_user_name, null);
  
    // This key does not share the CSVDATABASE_ prefix used by the neighbouring URL and password
    // bindings. Matching against it is by this exact string.
    LyFieldBinding _csvdatabase_user_nameBinding = new LyFieldBinding("CSVBASE_USER_NAME", null, null, false, null, null, "DEFAULT");
    setBinding(_csvdatabase_user_name, _csvdatabase_user_nameBinding);
  
    setNCols(_csvdatabase_user_name, 10);

    LyTextFieldInfo _csvdatabase_user_password = (LyTextFieldInfo) getInfo("csvdatabase_user_password");
    
    setParent(_csvdatabase_user_password, getInfo("csvdatabase_cls", false));
    setName(_csvdatabase_user_password, "BASE_USER_PASSWORD");
    setMarks(_csvdatabase_user_password, new int[] {3, 4, 5, 7});
    setBehavior(_csvdatabase_user_password, null);
  
    LyFieldBinding _csvdatabase_user_passwordBinding = new LyFieldBinding("CSVDATABASE_USER_PASSWORD", null, null, false, null, null, "DEFAULT");
    setBinding(_csvdatabase_user_password, _csvdatabase_user_passwordBinding);
  
    setNCols(_csvdatabase_user_password, 10);

    // This field gets only a parent, marks and behavior. No display name, binding or column count
    // is set for it here.
    LyTextFieldInfo _csvlocation_id = (LyTextFieldInfo) getInfo("csvlocation_id");
    
    setParent(_csvlocation_id, getInfo("csvlocation_cls", false));
    setMarks(_csvlocation_id, new int[] {0, 1});
    setBehavior(_csvlocation_id, null);
  
    LyTextFieldInfo _ldap_project_name = (LyTextFieldInfo) getInfo("ldap_project_name");
    
    setParent(_ldap_project_name, getInfo("ldapDir_cls", false));
    setName(_ldap_project_name, "LDAP_PROJECT_NAME");
    setGroup(_ldap_project_name, "LDAP_DIR_CLS");
    setMarks(_ldap_project_name, new int[] {0, 3, 4, 9, 11, 12, 13, 22});
    setBehavior(_ldap_project_name, null);
  
    LyFieldBinding _ldap_project_nameBinding = new LyFieldBinding("LDAP_PROJECT_NAME", null, null, false, null, null, "DEFAULT");
    setBinding(_ldap_project_name, _ldap_project_nameBinding);
    setTab(_ldap_project_name, "ID");
  
    setNCols(_ldap_project_name, 40);

    LyTextFieldInfo _ldap_url = (LyTextFieldInfo) getInfo("ldap_url");
    
    setParent(_ldap_url, getInfo("ldapDir_cls", false));
    setName(_ldap_url, "LDAP_URL");
    setGroup(_ldap_url, "LDAP_DIR_CLS");
    // Literal mark numbers are mixed with a mark resolved by name at run time. The named mark's
    // number comes from LyFieldInfo, not from this file, and is looked up once per call.
    setMarks(_ldap_url, new int[] {3, 4, 9, 11, 12, 13, LyFieldInfo.getMark("GENERATE_DATA_BASE", true)});
    setBehavior(_ldap_url, null);
  
    LyFieldBinding _ldap_urlBinding = new LyFieldBinding("LDAP_URL", null, null, false, null, null, "DEFAULT");
    setBinding(_ldap_url, _ldap_urlBinding);
    setTab(_ldap_url, "ID");
  
    setNCols(_ldap_url, 40);

    LyTextFieldInfo _ldap_baseObjectName = (LyTextFieldInfo) getInfo("ldap_baseObjectName");
    
    setParent(_ldap_baseObjectName, getInfo("ldapDir_cls", false));
    setName(_ldap_baseObjectName, "LDAP_BASEOBJECTNAME");
    setGroup(_ldap_baseObjectName, "LDAP_DIR_CLS");
    setMarks(_ldap_baseObjectName, new int[] {3, 4, 9, 11, 12, 13, LyFieldInfo.getMark("GENERATE_DATA_BASE", true)});
    setBehavior(_ldap_baseObjectName, null);
  
    LyFieldBinding _ldap_baseObjectNameBinding = new LyFieldBinding("LDAP_BASEOBJECTNAME", null, null, false, null, null, "DEFAULT");
    setBinding(_ldap_baseObjectName, _ldap_baseObjectNameBinding);
    setTab(_ldap_baseObjectName, "ID");
  
    setNCols(_ldap_baseObjectName, 40);

    LyTextFieldInfo _ldap_user = (LyTextFieldInfo) getInfo("ldap_user");
    
    setParent(_ldap_user, getInfo("ldapDir_cls", false));
    setName(_ldap_user, "LDAP_USER_NAME");
    setGroup(_ldap_user, "LDAP_DIR_CLS");
    setMarks(_ldap_user, new int[] {3, 4, 5, 9, 11, 12, 13, LyFieldInfo.getMark("GENERATE_DATA_BASE", true)});
    setBehavior(_ldap_user, null);
  
    LyFieldBinding _ldap_userBinding = new LyFieldBinding("LDAP_USER_NAME", null, null, false, null, null, "DEFAULT");
    setBinding(_ldap_user, _ldap_userBinding);
    setTab(_ldap_user, "ID");
  
    setNCols(_ldap_user, 40);

    LyTextFieldInfo _ldap_password = (LyTextFieldInfo) getInfo("ldap_password");
    
    setParent(_ldap_password, getInfo("ldapDir_cls", false));
    setName(_ldap_password, "LDAP_USER_PASSWORD");
    setGroup(_ldap_password, "LDAP_DIR_CLS");
    setMarks(_ldap_password, new int[] {3, 4, 5, 7, LyFieldInfo.getMark("GENERATE_DATA_BASE", true)});
    setBehavior(_ldap_password, null);
  
    LyFieldBinding _ldap_passwordBinding = new LyFieldBinding("LDAP_USER_PASSWORD", null, null, false, null, null, "DEFAULT");
    setBinding(_ldap_password, _ldap_passwordBinding);
    setTab(_ldap_password, "ID");
  
    setNCols(_ldap_password, 10);

    LyChoiceFieldInfo _ldap_securityType = (LyChoiceFieldInfo) getInfo("ldap_securityType");
    
    setParent(_ldap_securityType, getInfo("ldapDir_cls", false));
    setName(_ldap_securityType, "LDAP_USER_SECURITY_TYPE");
    setGroup(_ldap_securityType, "LDAP_DIR_CLS");
    setMarks(_ldap_securityType, new int[] {23, 31});
    setBehavior(_ldap_securityType, null);
  
    // The binding key here is "getSecurityType" rather than an upper-case constant like the other
    // bindings, and it is used as written.
    LyFieldBinding _ldap_securityTypeBinding = new LyFieldBinding("getSecurityType", null, null, false, null, null, "DEFAULT");
    setBinding(_ldap_securityType, _ldap_securityTypeBinding);
    setTab(_ldap_securityType, "ID");
  
    // Options are added in index order, 0 then 1, before their option group. The group is looked
    // up by its own id, separate from the option ids.
    addChoiceOption(_ldap_securityType, (LyChoiceOption) getInfo("location_ldap_securityType.0"));
    addChoiceOption(_ldap_securityType, (LyChoiceOption) getInfo("location_ldap_securityType.1"));
    addChoiceOptionGroup(_ldap_securityType, (LyChoiceOptionGroup) getInfo("_ldap_securityType.ChoiceOptionGroup1_"));
    setSortBy(_ldap_securityType,  0);
    // Hands over to the next completion step. Any field info added after this call would be
    // completed after everything in completeFieldInfos9 and the steps it calls.
    completeFieldInfos9();
}
/**
 * Continues the completion chain for the remaining LDAP directory and LDAP column field infos,
 * then calls completeFieldInfos10.
 */
protected void completeFieldInfos9() {
    LyArrayFieldInfo _ldap_table_prefixes = (LyArrayFieldInfo) getInfo("ldap_table_prefixes");
    
    setParent(_ldap_table_prefixes, getInfo("ldapDir_cls", false));
    setName(_ldap_table_prefixes, "LDAP_TABLE_PREFIXES");
    setGroup(_ldap_table_prefixes, "FILTER");
    setMarks(_ldap_table_prefixes, new int[] {3, 4, 5});
    setBehavior(_ldap_table_prefixes, null);
  
    LyFieldBinding _ldap_table_prefixesBinding = new LyFieldBinding("LDAP_TABLE_PREFIXES", null, null, false, null, null, "DEFAULT");
    setBinding(_ldap_table_prefixes, _ldap_table_prefixesBinding);
    setTab(_ldap_table_prefixes, "ID");
    // The array's element info is the existing baseChooseTable_name field info, so each element is
    // described by that shared field info rather than one built for this array.
    setFieldInfo(_ldap_table_prefixes,(LyFieldInfo) getInfo("baseChooseTable_name"));

    // The created, modified and deleted relations are configured alike. All three target
    // ldapTable_cls with no filter, are shown on the STATE tab, and set no marks or binding.
    LyRelationFieldInfo _ldap_tables_created = (LyRelationFieldInfo) getInfo("ldap_tables_created");
    
    setParent(_ldap_tables_created, getInfo("ldapDir_cls", false));
    setName(_ldap_tables_created, "TABLES_CREATED");
    setBehavior(_ldap_tables_created, null);
  
    setTab(_ldap_tables_created, "STATE");
    addClassInfo(_ldap_tables_created, (LyClassInfo) getInfo("ldapTable_cls"), null);
    setAbstract(_ldap_tables_created,  false);
    setIgnoresContext(_ldap_tables_created,  false);
    setToolbarDisabled(_ldap_tables_created,  false);
    setShowAs(_ldap_tables_created,  LyRelationFieldInfo.ShowAs.DEFAULT);

    LyRelationFieldInfo _ldap_tables_modified = (LyRelationFieldInfo) getInfo("ldap_tables_modified");
    
    setParent(_ldap_tables_modified, getInfo("ldapDir_cls", false));
    setName(_ldap_tables_modified, "TABLES_MODIFIED");
    setBehavior(_ldap_tables_modified, null);
  
    setTab(_ldap_tables_modified, "STATE");
    addClassInfo(_ldap_tables_modified, (LyClassInfo) getInfo("ldapTable_cls"), null);
    setAbstract(_ldap_tables_modified,  false);
    setIgnoresContext(_ldap_tables_modified,  false);
    setToolbarDisabled(_ldap_tables_modified,  false);
    setShowAs(_ldap_tables_modified,  LyRelationFieldInfo.ShowAs.DEFAULT);

    LyRelationFieldInfo _ldap_tables_deleted = (LyRelationFieldInfo) getInfo("ldap_tables_deleted");
    
    setParent(_ldap_tables_deleted, getInfo("ldapDir_cls", false));
    setName(_ldap_tables_deleted, "TABLES_DELETED");
    setBehavior(_ldap_tables_deleted, null);
  
    setTab(_ldap_tables_deleted, "STATE");
    addClassInfo(_ldap_tables_deleted, (LyClassInfo) getInfo("ldapTable_cls"), null);
    setAbstract(_ldap_tables_deleted,  false);
    setIgnoresContext(_ldap_tables_deleted,  false);
    setToolbarDisabled(_ldap_tables_deleted,  false);
    setShowAs(_ldap_tables_deleted,  LyRelationFieldInfo.ShowAs.DEFAULT);

    LyChoiceFieldInfo _ldap_dir_state = (LyChoiceFieldInfo) getInfo("ldap_dir_state");
    
    setParent(_ldap_dir_state, getInfo("ldapDir_cls", false));
    setName(_ldap_dir_state, "BASE_STATE");
    setTip(_ldap_dir_state, "TIP_BASE_STATE");
    setMarks(_ldap_dir_state, new int[] {10, 11, 12, 31});
    setBehavior(_ldap_dir_state, null);
  
    LyFieldBinding _ldap_dir_stateBinding = new LyFieldBinding("BASE_STATE", null, null, false, null, null, "DEFAULT");
    setBinding(_ldap_dir_state, _ldap_dir_stateBinding);
    setTab(_ldap_dir_state, "STATE");
  
    // The three state options are added in index order 0, 1, 2, followed by their option group.
    // Sorting then uses setSortBy with 0, as for the security type choice.
    addChoiceOption(_ldap_dir_state, (LyChoiceOption) getInfo("ldap_dir_state.0"));
    addChoiceOption(_ldap_dir_state, (LyChoiceOption) getInfo("ldap_dir_state.1"));
    addChoiceOption(_ldap_dir_state, (LyChoiceOption) getInfo("ldap_dir_state.2"));
    addChoiceOptionGroup(_ldap_dir_state, (LyChoiceOptionGroup) getInfo("_ldap_dir_state.ChoiceOptionGroup1_"));
    setSortBy(_ldap_dir_state,  0);

    LyRelationFieldInfo _dir_table = (LyRelationFieldInfo) getInfo("dir_table");
    
    setParent(_dir_table, getInfo("ldapDir_cls", false));
    setName(_dir_table, "BASE_TABLE");
    setMarks(_dir_table, new int[] {14});
    setBehavior(_dir_table, null);
  
    setTab(_dir_table, "INFO");
    addClassInfo(_dir_table, (LyClassInfo) getInfo("ldapTable_cls"), null);
    
  
    // The reverse daemon is built from the ldap_table_dir relation, which must already be
    // registered under that id when this step runs. The cast requires that info to be an
    // LyRelationFieldInfo.
    LyReverseDaemon _dir_tableDaemon = new leon.info.daemon.LyReverseDaemon((LyRelationFieldInfo) getInfo("ldap_table_dir"));
    setDaemon(_dir_table, _dir_tableDaemon);
  
    setAbstract(_dir_table,  false);
    setIgnoresContext(_dir_table,  false);
    setToolbarDisabled(_dir_table,  false);
    setShowAs(_dir_table,  LyRelationFieldInfo.ShowAs.DEFAULT);

    LyNumberFieldInfo _ldap_column_position = (LyNumberFieldInfo) getInfo("ldap_column_position");
    
    setParent(_ldap_column_position, getInfo("ldapColumn_cls", false));
    setName(_ldap_column_position, "LDAP_COLUMN_POSITION");
    setMarks(_ldap_column_position, new int[] {23});
    setBehavior(_ldap_column_position, null);
  
    LyFieldBinding _ldap_column_positionBinding = new LyFieldBinding("LDAP_COLUMN_POSITION", null, null, false, null, null, "DEFAULT");
    setBinding(_ldap_column_position, _ldap_column_positionBinding);
    setTab(_ldap_column_position, "INFO");
  
    // Zero decimals restricts the column position to whole numbers.
    setDecimals(_ldap_column_position,  0);

    LyTextFieldInfo _ldap_column_nullable = (LyTextFieldInfo) getInfo("ldap_column_nullable");
    
    setParent(_ldap_column_nullable, getInfo("ldapColumn_cls", false));
    setName(_ldap_column_nullable, "LDAP_COLUMN_NULLABLE");
    setMarks(_ldap_column_nullable, new int[] {9, 11, 12, 13});
    setBehavior(_ldap_column_nullable, null);
  
    LyFieldBinding _ldap_column_nullableBinding = new LyFieldBinding("LDAP_COLUMN_NULLABLE", null, null, false, null, null, "DEFAULT");
    setBinding(_ldap_column_nullable, _ldap_column_nullableBinding);
    setTab(_ldap_column_nullable, "INFO");
  

    LyTextFieldInfo _ldap_column_multiple = (LyTextFieldInfo) getInfo("ldap_column_multiple");
    
    setParent(_ldap_column_multiple, getInfo("ldapColumn_cls", false));
    setName(_ldap_column_multiple, "LDAP_COLUMN_MULTIPLE");
    setMarks(_ldap_column_multiple, new int[] {9, 11, 12, 13});
    setBehavior(_ldap_column_multiple, null);
  
    LyFieldBinding _ldap_column_multipleBinding = new LyFieldBinding("LDAP_COLUMN_MULTIPLE", null, null, false, null, null, "DEFAULT");
    setBinding(_ldap_column_multiple, _ldap_column_multipleBinding);
    setTab(_ldap_column_multiple, "INFO");
  
    LyTextFieldInfo _ldap_column_readOnly = (LyTextFieldInfo) getInfo("ldap_column_readOnly");
    
    setParent(_ldap_column_readOnly, getInfo("ldapColumn_cls", false));
    setName(_ldap_column_readOnly, "LDAP_COLUMN_READ_ONLY");
    setMarks(_ldap_column_readOnly, new int[] {9, 11, 12, 13});
    setBehavior(_ldap_column_readOnly, null);
  
    LyFieldBinding _ldap_column_readOnlyBinding = new LyFieldBinding("LDAP_COLUMN_READ_ONLY", null, null, false, null, null, "DEFAULT");
    setBinding(_ldap_column_readOnly, _ldap_column_readOnlyBinding);
    setTab(_ldap_column_readOnly, "INFO");
  
    // Last call of this step. The chain continues in completeFieldInfos10, after all field infos
    // above are completed.
    completeFieldInfos10();
}
}
