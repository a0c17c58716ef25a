package eu.w4.ac.tools.metadata.src;

import leon.app.LyApplication;
import leon.app.LyModelListener;
import leon.info.LyAction;
import leon.info.LyArrayFieldInfo;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.info.LyClassInfo;
import leon.info.LyCompoundAction;
import leon.info.LyDateFieldInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFileFieldInfo;
import leon.info.LyNumberFieldInfo;
import leon.info.LyProject;
import leon.info.LyRelationFieldInfo;
import leon.info.LyRoute;
import leon.info.LySort;
import leon.info.LyTabAction;
import leon.info.LyTextFieldInfo;
import leon.info.location.LyFileLocation;
import leon.info.misc.LyFieldGroup;

/**
 * package Metadata.
 * <p>Id values.
 */

public class MetadataIds
{
  /**
   * id app Metadata.
   */
  public static final String METADATAIDS = "eu.w4.ac.tools.metadata";

  /**
   * the app.
   */
  protected static LyApplication _application = LyApplication.getApplication(METADATAIDS);

  //
  // classes
  //

  /** table base_choose_table id */
  public static final String CLS_BASE_CHOOSE_TABLE_CLS = "baseChooseTable_cls";
  /** the class info of baseChooseTable */
  public static LyClassInfo clsBaseChooseTable;
  
  /** table base_java id */
  public static final String CLS_BASE_JAVA_CLS = "baseJava_cls";
  /** the class info of baseJava */
  public static LyClassInfo clsBaseJava;
  
  /** table base_sql id */
  public static final String CLS_BASE_SQL_CLS = "baseSql_cls";
  /** the class info of baseSql */
  public static LyClassInfo clsBaseSql;
  
  /** table base id */
  public static final String CLS_BASE_CLS = "base_cls";
  /** the class info of base */
  public static LyClassInfo clsBase;
  
  /** table choice_column_option id */
  public static final String CLS_CHOICE_COLUMN_OPTION_CLS = "choice_column_option_cls";
  /** the class info of choice_column_option */
  public static LyClassInfo clsChoiceColumnOption;
  
  /** table choice_object id */
  public static final String CLS_CHOICE_OBJECT_CLS = "choice_object_cls";
  /** the class info of choice_object */
  public static LyClassInfo clsChoiceObject;
  
  /** table cms_field id */
  public static final String CLS_CMS_FIELD_CLS = "cms_field_cls";
  /** the class info of cms_field */
  public static LyClassInfo clsCmsField;
  
  /** table cms_folder_discover id */
  public static final String CLS_CMS_FOLDER_DISCOVER_CLS = "cms_folder_discover_cls";
  /** the class info of cms_folder_discover */
  public static LyClassInfo clsCmsFolderDiscover;
  
  /** table cms_model id */
  public static final String CLS_CMS_MODEL_CLS = "cms_model_cls";
  /** the class info of cms_model */
  public static LyClassInfo clsCmsModel;
  
  /** table cms_source id */
  public static final String CLS_CMS_SOURCE_CLS = "cms_source_cls";
  /** the class info of cms_source */
  public static LyClassInfo clsCmsSource;
  
  /** table cms_type id */
  public static final String CLS_CMS_TYPE_CLS = "cms_type_cls";
  /** the class info of cms_type */
  public static LyClassInfo clsCmsType;
  
  /** table column_choice id */
  public static final String CLS_COLUMN_CHOICE_CLS = "column_choice_cls";
  /** the class info of column_choice */
  public static LyClassInfo clsColumnChoice;
  
  /** table column id */
  public static final String CLS_COLUMN_CLS = "column_cls";
  /** the class info of column */
  public static LyClassInfo clsColumn;
  
  /** table column_date id */
  public static final String CLS_COLUMN_DATE_CLS = "column_date_cls";
  /** the class info of column_date */
  public static LyClassInfo clsColumnDate;
  
  /** table column_number id */
  public static final String CLS_COLUMN_NUMBER_CLS = "column_number_cls";
  /** the class info of column_number */
  public static LyClassInfo clsColumnNumber;
  
  /** table column_relation id */
  public static final String CLS_COLUMN_RELATION_CLS = "column_relation_cls";
  /** the class info of column_relation */
  public static LyClassInfo clsColumnRelation;
  
  /** table column_text id */
  public static final String CLS_COLUMN_TEXT_CLS = "column_text_cls";
  /** the class info of column_text */
  public static LyClassInfo clsColumnText;
  
  /** table csvcolumn id */
  public static final String CLS_CSVCOLUMN_CLS = "csvcolumn_cls";
  /** the class info of csvcolumn */
  public static LyClassInfo clsCsvcolumn;
  
  /** table csvdata id */
  public static final String CLS_CSVDATA_CLS = "csvdata_cls";
  /** the class info of csvdata */
  public static LyClassInfo clsCsvdata;
  
  /** table csvdatabase id */
  public static final String CLS_CSVDATABASE_CLS = "csvdatabase_cls";
  /** the class info of csvdatabase */
  public static LyClassInfo clsCsvdatabase;
  
  /** table csvlocation id */
  public static final String CLS_CSVLOCATION_CLS = "csvlocation_cls";
  /** the class info of csvlocation */
  public static LyClassInfo clsCsvlocation;
  
  /** table csvsource id */
  public static final String CLS_CSVSOURCE_CLS = "csvsource_cls";
  /** the class info of csvsource */
  public static LyClassInfo clsCsvsource;
  
  /** table csvtable id */
  public static final String CLS_CSVTABLE_CLS = "csvtable_cls";
  /** the class info of csvtable */
  public static LyClassInfo clsCsvtable;
  
  /** table driver id */
  public static final String CLS_DRIVER_CLS = "driver_cls";
  /** the class info of driver */
  public static LyClassInfo clsDriver;
  
  /** table foreign_key id */
  public static final String CLS_FOREIGN_KEY_CLS = "foreignKey_cls";
  /** the class info of foreignKey */
  public static LyClassInfo clsForeignKey;
  
  /** table ldap_column id */
  public static final String CLS_LDAP_COLUMN_CLS = "ldapColumn_cls";
  /** the class info of ldapColumn */
  public static LyClassInfo clsLdapColumn;
  
  /** table ldap_dir id */
  public static final String CLS_LDAP_DIR_CLS = "ldapDir_cls";
  /** the class info of ldapDir */
  public static LyClassInfo clsLdapDir;
  
  /** table ldap_table id */
  public static final String CLS_LDAP_TABLE_CLS = "ldapTable_cls";
  /** the class info of ldapTable */
  public static LyClassInfo clsLdapTable;
  
  /** table table id */
  public static final String CLS_TABLE_CLS = "table_cls";
  /** the class info of table */
  public static LyClassInfo clsTable;
  
  /** table w4act_variable id */
  public static final String CLS_W4ACT_VARIABLE_CLS = "w4act_variable_cls";
  /** the class info of w4act_variable */
  public static LyClassInfo clsW4actVariable;
  
  /** table w4activity id */
  public static final String CLS_W4ACTIVITY_CLS = "w4activity_cls";
  /** the class info of w4activity */
  public static LyClassInfo clsW4activity;
  
  /** table w4discovery_tree_group id */
  public static final String CLS_W4DISCOVERY_TREE_GROUP_CLS = "w4discovery_tree_group_cls";
  /** the class info of w4discovery_tree_group */
  public static LyClassInfo clsW4discoveryTreeGroup;
  
  /** table w4element id */
  public static final String CLS_W4ELEMENT_CLS = "w4element_cls";
  /** the class info of w4element */
  public static LyClassInfo clsW4element;
  
  /** table w4model id */
  public static final String CLS_W4MODEL_CLS = "w4model_cls";
  /** the class info of w4model */
  public static LyClassInfo clsW4model;
  
  /** table w4node id */
  public static final String CLS_W4NODE_CLS = "w4node_cls";
  /** the class info of w4node */
  public static LyClassInfo clsW4node;
  
  /** table w4proc_variable id */
  public static final String CLS_W4PROC_VARIABLE_CLS = "w4proc_variable_cls";
  /** the class info of w4proc_variable */
  public static LyClassInfo clsW4procVariable;
  
  /** table w4procedure id */
  public static final String CLS_W4PROCEDURE_CLS = "w4procedure_cls";
  /** the class info of w4procedure */
  public static LyClassInfo clsW4procedure;
  
  /** table w4var_mapping id */
  public static final String CLS_W4VAR_MAPPING_CLS = "w4var_mapping_cls";
  /** the class info of w4var_mapping */
  public static LyClassInfo clsW4varMapping;
  
  /** table w4variable id */
  public static final String CLS_W4VARIABLE_CLS = "w4variable_cls";
  /** the class info of w4variable */
  public static LyClassInfo clsW4variable;
  
  //
  // fields
  //
  
  /** identifier of field name in table base_choose_table. */
  public static final String FLD_BASE_CHOOSE_TABLE_NAME = "baseChooseTable_name";
  /** the flyObject of FLD_BASE_CHOOSE_TABLE_NAME. */
  public static LyTextFieldInfo fldBaseChooseTableName;
  
  /** identifier of field driver in table base. */
  public static final String FLD_BASE_DRIVER = "base_driver";
  /** the flyObject of FLD_BASE_DRIVER. */
  public static LyRelationFieldInfo fldBaseDriver;
  
  /** identifier of field driver_name in table base. */
  public static final String FLD_BASE_DRIVER_NAME = "base_driver_name";
  /** the flyObject of FLD_BASE_DRIVER_NAME. */
  public static LyTextFieldInfo fldBaseDriverName;
  
  /** identifier of field driver_version in table base. */
  public static final String FLD_BASE_DRIVER_VERSION = "base_driver_version";
  /** the flyObject of FLD_BASE_DRIVER_VERSION. */
  public static LyTextFieldInfo fldBaseDriverVersion;
  
  /** identifier of field java_classes_dir in table base. */
  public static final String FLD_BASE_JAVA_CLASSES_DIR = "base_java_classes_dir";
  /** the flyObject of FLD_BASE_JAVA_CLASSES_DIR. */
  public static LyFileFieldInfo fldBaseJavaClassesDir;
  
  /** identifier of field name in table base. */
  public static final String FLD_BASE_NAME = "base_name";
  /** the flyObject of FLD_BASE_NAME. */
  public static LyTextFieldInfo fldBaseName;
  
  /** identifier of field product_name in table base. */
  public static final String FLD_BASE_PRODUCT_NAME = "base_product_name";
  /** the flyObject of FLD_BASE_PRODUCT_NAME. */
  public static LyTextFieldInfo fldBaseProductName;
  
  /** identifier of field product_version in table base. */
  public static final String FLD_BASE_PRODUCT_VERSION = "base_product_version";
  /** the flyObject of FLD_BASE_PRODUCT_VERSION. */
  public static LyTextFieldInfo fldBaseProductVersion;
  
  /** identifier of field project_name in table base. */
  public static final String FLD_BASE_PROJECT_NAME = "base_project_name";
  /** the flyObject of FLD_BASE_PROJECT_NAME. */
  public static LyTextFieldInfo fldBaseProjectName;
  
  /** identifier of field project_url in table base. */
  public static final String FLD_BASE_PROJECT_URL = "base_project_url";
  /** the flyObject of FLD_BASE_PROJECT_URL. */
  public static LyTextFieldInfo fldBaseProjectUrl;
  
  /** identifier of field remarks in table base. */
  public static final String FLD_BASE_REMARKS = "base_remarks";
  /** the flyObject of FLD_BASE_REMARKS. */
  public static LyTextFieldInfo fldBaseRemarks;
  
  /** identifier of field state in table base. */
  public static final String FLD_BASE_STATE = "base_state";
  /** the flyObject of FLD_BASE_STATE. */
  public static LyChoiceFieldInfo fldBaseState;
  
  /** identifier of field table in table base. */
  public static final String FLD_BASE_TABLE = "base_table";
  /** the flyObject of FLD_BASE_TABLE. */
  public static LyRelationFieldInfo fldBaseTable;
  
  /** identifier of field table_prefixes in table base. */
  public static final String FLD_BASE_TABLE_PREFIXES = "base_table_prefixes";
  /** the flyObject of FLD_BASE_TABLE_PREFIXES. */
  public static LyArrayFieldInfo fldBaseTablePrefixes;
  
  /** identifier of field url in table base. */
  public static final String FLD_BASE_URL = "base_url";
  /** the flyObject of FLD_BASE_URL. */
  public static LyTextFieldInfo fldBaseUrl;
  
  /** identifier of field user_name in table base. */
  public static final String FLD_BASE_USER_NAME = "base_user_name";
  /** the flyObject of FLD_BASE_USER_NAME. */
  public static LyTextFieldInfo fldBaseUserName;
  
  /** identifier of field user_password in table base. */
  public static final String FLD_BASE_USER_PASSWORD = "base_user_password";
  /** the flyObject of FLD_BASE_USER_PASSWORD. */
  public static LyTextFieldInfo fldBaseUserPassword;
  
  /** identifier of field one_option in table choice_column_option. */
  public static final String FLD_CHOICE_COLUMN_ONE_OPTION = "choice_column_one_option";
  /** the flyObject of FLD_CHOICE_COLUMN_ONE_OPTION. */
  public static LyTextFieldInfo fldChoiceColumnOneOption;
  
  /** identifier of field option in table choice_column_option. */
  public static final String FLD_CHOICE_COLUMN_OPTION = "choice_column_option";
  /** the flyObject of FLD_CHOICE_COLUMN_OPTION. */
  public static LyRelationFieldInfo fldChoiceColumnOption;
  
  /** identifier of field base in table choice_object. */
  public static final String FLD_CHOICE_OBJECT_BASE = "choice_object_base";
  /** the flyObject of FLD_CHOICE_OBJECT_BASE. */
  public static LyRelationFieldInfo fldChoiceObjectBase;
  
  /** identifier of field choice_option in table choice_object. */
  public static final String FLD_CHOICE_OBJECT_CHOICE_OPTION = "choice_object_choice_option";
  /** the flyObject of FLD_CHOICE_OBJECT_CHOICE_OPTION. */
  public static LyRelationFieldInfo fldChoiceObjectChoiceOption;
  
  /** identifier of field column in table choice_object. */
  public static final String FLD_CHOICE_OBJECT_COLUMN = "choice_object_column";
  /** the flyObject of FLD_CHOICE_OBJECT_COLUMN. */
  public static LyRelationFieldInfo fldChoiceObjectColumn;
  
  /** identifier of field decimal in table choice_object. */
  public static final String FLD_CHOICE_OBJECT_DECIMAL = "choice_object_decimal";
  /** the flyObject of FLD_CHOICE_OBJECT_DECIMAL. */
  public static LyNumberFieldInfo fldChoiceObjectDecimal;
  
  /** identifier of field state in table choice_object. */
  public static final String FLD_CHOICE_OBJECT_STATE = "choice_object_state";
  /** the flyObject of FLD_CHOICE_OBJECT_STATE. */
  public static LyChoiceFieldInfo fldChoiceObjectState;
  
  /** identifier of field table in table choice_object. */
  public static final String FLD_CHOICE_OBJECT_TABLE = "choice_object_table";
  /** the flyObject of FLD_CHOICE_OBJECT_TABLE. */
  public static LyRelationFieldInfo fldChoiceObjectTable;
  
  /** identifier of field type in table choice_object. */
  public static final String FLD_CHOICE_OBJECT_TYPE = "choice_object_type";
  /** the flyObject of FLD_CHOICE_OBJECT_TYPE. */
  public static LyNumberFieldInfo fldChoiceObjectType;
  
  /** identifier of field type_standard in table choice_object. */
  public static final String FLD_CHOICE_OBJECT_TYPE_STANDARD = "choice_object_type_standard";
  /** the flyObject of FLD_CHOICE_OBJECT_TYPE_STANDARD. */
  public static LyChoiceFieldInfo fldChoiceObjectTypeStandard;
  
  /** identifier of field type_string in table choice_object. */
  public static final String FLD_CHOICE_OBJECT_TYPE_STRING = "choice_object_type_string";
  /** the flyObject of FLD_CHOICE_OBJECT_TYPE_STRING. */
  public static LyTextFieldInfo fldChoiceObjectTypeString;
  
  /** identifier of field type_string_leon in table choice_object. */
  public static final String FLD_CHOICE_OBJECT_TYPE_STRING_LEON = "choice_object_type_string_leon";
  /** the flyObject of FLD_CHOICE_OBJECT_TYPE_STRING_LEON. */
  public static LyChoiceFieldInfo fldChoiceObjectTypeStringLeon;
  
  /** identifier of field type_string_leon_spec in table choice_object. */
  public static final String FLD_CHOICE_OBJECT_TYPE_STRING_LEON_SPEC = "choice_object_type_string_leon_spec";
  /** the flyObject of FLD_CHOICE_OBJECT_TYPE_STRING_LEON_SPEC. */
  public static LyTextFieldInfo fldChoiceObjectTypeStringLeonSpec;
  
  /** identifier of field boolean_default_value in table cms_field. */
  public static final String FLD_CMS_FIELD_BOOLEAN_DEFAULT_VALUE = "cms_field_boolean_default_value";
  /** the flyObject of FLD_CMS_FIELD_BOOLEAN_DEFAULT_VALUE. */
  public static LyChoiceFieldInfo fldCmsFieldBooleanDefaultValue;
  
  /** identifier of field caption in table cms_field. */
  public static final String FLD_CMS_FIELD_CAPTION = "cms_field_caption";
  /** the flyObject of FLD_CMS_FIELD_CAPTION. */
  public static LyTextFieldInfo fldCmsFieldCaption;
  
  /** identifier of field cmstype in table cms_field. */
  public static final String FLD_CMS_FIELD_CMSTYPE = "cms_field_cmstype";
  /** the flyObject of FLD_CMS_FIELD_CMSTYPE. */
  public static LyRelationFieldInfo fldCmsFieldCmstype;
  
  /** identifier of field date_default_value in table cms_field. */
  public static final String FLD_CMS_FIELD_DATE_DEFAULT_VALUE = "cms_field_date_default_value";
  /** the flyObject of FLD_CMS_FIELD_DATE_DEFAULT_VALUE. */
  public static LyDateFieldInfo fldCmsFieldDateDefaultValue;
  
  /** identifier of field double_default_value in table cms_field. */
  public static final String FLD_CMS_FIELD_DOUBLE_DEFAULT_VALUE = "cms_field_double_default_value";
  /** the flyObject of FLD_CMS_FIELD_DOUBLE_DEFAULT_VALUE. */
  public static LyNumberFieldInfo fldCmsFieldDoubleDefaultValue;
  
  /** identifier of field hidden in table cms_field. */
  public static final String FLD_CMS_FIELD_HIDDEN = "cms_field_hidden";
  /** the flyObject of FLD_CMS_FIELD_HIDDEN. */
  public static LyChoiceFieldInfo fldCmsFieldHidden;
  
  /** identifier of field id in table cms_field. */
  public static final String FLD_CMS_FIELD_ID = "cms_field_id";
  /** the flyObject of FLD_CMS_FIELD_ID. */
  public static LyTextFieldInfo fldCmsFieldId;
  
  /** identifier of field integer_default_value in table cms_field. */
  public static final String FLD_CMS_FIELD_INTEGER_DEFAULT_VALUE = "cms_field_integer_default_value";
  /** the flyObject of FLD_CMS_FIELD_INTEGER_DEFAULT_VALUE. */
  public static LyNumberFieldInfo fldCmsFieldIntegerDefaultValue;
  
  /** identifier of field long_default_value in table cms_field. */
  public static final String FLD_CMS_FIELD_LONG_DEFAULT_VALUE = "cms_field_long_default_value";
  /** the flyObject of FLD_CMS_FIELD_LONG_DEFAULT_VALUE. */
  public static LyNumberFieldInfo fldCmsFieldLongDefaultValue;
  
  /** identifier of field name in table cms_field. */
  public static final String FLD_CMS_FIELD_NAME = "cms_field_name";
  /** the flyObject of FLD_CMS_FIELD_NAME. */
  public static LyTextFieldInfo fldCmsFieldName;
  
  /** identifier of field notnull in table cms_field. */
  public static final String FLD_CMS_FIELD_NOTNULL = "cms_field_notnull";
  /** the flyObject of FLD_CMS_FIELD_NOTNULL. */
  public static LyChoiceFieldInfo fldCmsFieldNotnull;
  
  /** identifier of field readonly in table cms_field. */
  public static final String FLD_CMS_FIELD_READONLY = "cms_field_readonly";
  /** the flyObject of FLD_CMS_FIELD_READONLY. */
  public static LyChoiceFieldInfo fldCmsFieldReadonly;
  
  /** identifier of field text_default_value in table cms_field. */
  public static final String FLD_CMS_FIELD_TEXT_DEFAULT_VALUE = "cms_field_text_default_value";
  /** the flyObject of FLD_CMS_FIELD_TEXT_DEFAULT_VALUE. */
  public static LyTextFieldInfo fldCmsFieldTextDefaultValue;
  
  /** identifier of field type in table cms_field. */
  public static final String FLD_CMS_FIELD_TYPE = "cms_field_type";
  /** the flyObject of FLD_CMS_FIELD_TYPE. */
  public static LyChoiceFieldInfo fldCmsFieldType;
  
  /** identifier of field has_been_discovered_hidden in table cms_folder_discover. */
  public static final String FLD_CMS_FOLDER_HAS_BEEN_DISCOVERED_HIDDEN = "cms_folder_has_been_discovered_hidden";
  /** the flyObject of FLD_CMS_FOLDER_HAS_BEEN_DISCOVERED_HIDDEN. */
  public static LyChoiceFieldInfo fldCmsFolderHasBeenDiscoveredHidden;
  
  /** identifier of field id in table cms_folder_discover. */
  public static final String FLD_CMS_FOLDER_ID = "cms_folder_id";
  /** the flyObject of FLD_CMS_FOLDER_ID. */
  public static LyTextFieldInfo fldCmsFolderId;
  
  /** identifier of field locator_hidden in table cms_folder_discover. */
  public static final String FLD_CMS_FOLDER_LOCATOR_HIDDEN = "cms_folder_locator_hidden";
  /** the flyObject of FLD_CMS_FOLDER_LOCATOR_HIDDEN. */
  public static LyTextFieldInfo fldCmsFolderLocatorHidden;
  
  /** identifier of field name in table cms_folder_discover. */
  public static final String FLD_CMS_FOLDER_NAME = "cms_folder_name";
  /** the flyObject of FLD_CMS_FOLDER_NAME. */
  public static LyTextFieldInfo fldCmsFolderName;
  
  /** identifier of field parent in table cms_folder_discover. */
  public static final String FLD_CMS_FOLDER_PARENT = "cms_folder_parent";
  /** the flyObject of FLD_CMS_FOLDER_PARENT. */
  public static LyRelationFieldInfo fldCmsFolderParent;
  
  /** identifier of field path in table cms_folder_discover. */
  public static final String FLD_CMS_FOLDER_PATH = "cms_folder_path";
  /** the flyObject of FLD_CMS_FOLDER_PATH. */
  public static LyTextFieldInfo fldCmsFolderPath;
  
  /** identifier of field source in table cms_folder_discover. */
  public static final String FLD_CMS_FOLDER_SOURCE = "cms_folder_source";
  /** the flyObject of FLD_CMS_FOLDER_SOURCE. */
  public static LyRelationFieldInfo fldCmsFolderSource;
  
  /** identifier of field source_hidden in table cms_folder_discover. */
  public static final String FLD_CMS_FOLDER_SOURCE_HIDDEN = "cms_folder_source_hidden";
  /** the flyObject of FLD_CMS_FOLDER_SOURCE_HIDDEN. */
  public static LyRelationFieldInfo fldCmsFolderSourceHidden;
  
  /** identifier of field types in table cms_folder_discover. */
  public static final String FLD_CMS_FOLDER_TYPES = "cms_folder_types";
  /** the flyObject of FLD_CMS_FOLDER_TYPES. */
  public static LyRelationFieldInfo fldCmsFolderTypes;
  
  /** identifier of field communication_mode in table cms_model. */
  public static final String FLD_CMS_MODEL_COMMUNICATION_MODE = "cms_model_communication_mode";
  /** the flyObject of FLD_CMS_MODEL_COMMUNICATION_MODE. */
  public static LyChoiceFieldInfo fldCmsModelCommunicationMode;
  
  /** identifier of field login in table cms_model. */
  public static final String FLD_CMS_MODEL_LOGIN = "cms_model_login";
  /** the flyObject of FLD_CMS_MODEL_LOGIN. */
  public static LyTextFieldInfo fldCmsModelLogin;
  
  /** identifier of field name in table cms_model. */
  public static final String FLD_CMS_MODEL_NAME = "cms_model_name";
  /** the flyObject of FLD_CMS_MODEL_NAME. */
  public static LyTextFieldInfo fldCmsModelName;
  
  /** identifier of field password in table cms_model. */
  public static final String FLD_CMS_MODEL_PASSWORD = "cms_model_password";
  /** the flyObject of FLD_CMS_MODEL_PASSWORD. */
  public static LyTextFieldInfo fldCmsModelPassword;
  
  /** identifier of field port_number in table cms_model. */
  public static final String FLD_CMS_MODEL_PORT_NUMBER = "cms_model_port_number";
  /** the flyObject of FLD_CMS_MODEL_PORT_NUMBER. */
  public static LyNumberFieldInfo fldCmsModelPortNumber;
  
  /** identifier of field server_name in table cms_model. */
  public static final String FLD_CMS_MODEL_SERVER_NAME = "cms_model_server_name";
  /** the flyObject of FLD_CMS_MODEL_SERVER_NAME. */
  public static LyTextFieldInfo fldCmsModelServerName;
  
  /** identifier of field sources in table cms_model. */
  public static final String FLD_CMS_MODEL_SOURCES = "cms_model_sources";
  /** the flyObject of FLD_CMS_MODEL_SOURCES. */
  public static LyRelationFieldInfo fldCmsModelSources;
  
  /** identifier of field standalone in table cms_model. */
  public static final String FLD_CMS_MODEL_STANDALONE = "cms_model_standalone";
  /** the flyObject of FLD_CMS_MODEL_STANDALONE. */
  public static LyChoiceFieldInfo fldCmsModelStandalone;
  
  /** identifier of field folders in table cms_source. */
  public static final String FLD_CMS_SOURCE_FOLDERS = "cms_source_folders";
  /** the flyObject of FLD_CMS_SOURCE_FOLDERS. */
  public static LyRelationFieldInfo fldCmsSourceFolders;
  
  /** identifier of field id in table cms_source. */
  public static final String FLD_CMS_SOURCE_ID = "cms_source_id";
  /** the flyObject of FLD_CMS_SOURCE_ID. */
  public static LyTextFieldInfo fldCmsSourceId;
  
  /** identifier of field model in table cms_source. */
  public static final String FLD_CMS_SOURCE_MODEL = "cms_source_model";
  /** the flyObject of FLD_CMS_SOURCE_MODEL. */
  public static LyRelationFieldInfo fldCmsSourceModel;
  
  /** identifier of field name in table cms_source. */
  public static final String FLD_CMS_SOURCE_NAME = "cms_source_name";
  /** the flyObject of FLD_CMS_SOURCE_NAME. */
  public static LyTextFieldInfo fldCmsSourceName;
  
  /** identifier of field fields in table cms_type. */
  public static final String FLD_CMS_TYPE_FIELDS = "cms_type_fields";
  /** the flyObject of FLD_CMS_TYPE_FIELDS. */
  public static LyRelationFieldInfo fldCmsTypeFields;
  
  /** identifier of field folder in table cms_type. */
  public static final String FLD_CMS_TYPE_FOLDER = "cms_type_folder";
  /** the flyObject of FLD_CMS_TYPE_FOLDER. */
  public static LyRelationFieldInfo fldCmsTypeFolder;
  
  /** identifier of field id in table cms_type. */
  public static final String FLD_CMS_TYPE_ID = "cms_type_id";
  /** the flyObject of FLD_CMS_TYPE_ID. */
  public static LyTextFieldInfo fldCmsTypeId;
  
  /** identifier of field is_document in table cms_type. */
  public static final String FLD_CMS_TYPE_IS_DOCUMENT = "cms_type_is_document";
  /** the flyObject of FLD_CMS_TYPE_IS_DOCUMENT. */
  public static LyChoiceFieldInfo fldCmsTypeIsDocument;
  
  /** identifier of field is_folder in table cms_type. */
  public static final String FLD_CMS_TYPE_IS_FOLDER = "cms_type_is_folder";
  /** the flyObject of FLD_CMS_TYPE_IS_FOLDER. */
  public static LyChoiceFieldInfo fldCmsTypeIsFolder;
  
  /** identifier of field name in table cms_type. */
  public static final String FLD_CMS_TYPE_NAME = "cms_type_name";
  /** the flyObject of FLD_CMS_TYPE_NAME. */
  public static LyTextFieldInfo fldCmsTypeName;
  
  /** identifier of field repository in table cms_type. */
  public static final String FLD_CMS_TYPE_REPOSITORY = "cms_type_repository";
  /** the flyObject of FLD_CMS_TYPE_REPOSITORY. */
  public static LyTextFieldInfo fldCmsTypeRepository;
  
  /** identifier of field decimal in table column. */
  public static final String FLD_COLUMN_DECIMAL = "column_decimal";
  /** the flyObject of FLD_COLUMN_DECIMAL. */
  public static LyNumberFieldInfo fldColumnDecimal;
  
  /** identifier of field default in table column. */
  public static final String FLD_COLUMN_DEFAULT = "column_default";
  /** the flyObject of FLD_COLUMN_DEFAULT. */
  public static LyTextFieldInfo fldColumnDefault;
  
  /** identifier of field imported_key in table column. */
  public static final String FLD_COLUMN_IMPORTED_KEY = "column_imported_key";
  /** the flyObject of FLD_COLUMN_IMPORTED_KEY. */
  public static LyRelationFieldInfo fldColumnImportedKey;
  
  /** identifier of field nullable in table column. */
  public static final String FLD_COLUMN_NULLABLE = "column_nullable";
  /** the flyObject of FLD_COLUMN_NULLABLE. */
  public static LyTextFieldInfo fldColumnNullable;
  
  /** identifier of field position in table column. */
  public static final String FLD_COLUMN_POSITION = "column_position";
  /** the flyObject of FLD_COLUMN_POSITION. */
  public static LyNumberFieldInfo fldColumnPosition;
  
  /** identifier of field size in table column. */
  public static final String FLD_COLUMN_SIZE = "column_size";
  /** the flyObject of FLD_COLUMN_SIZE. */
  public static LyNumberFieldInfo fldColumnSize;
  
  /** identifier of field state in table column. */
  public static final String FLD_COLUMN_STATE = "column_state";
  /** the flyObject of FLD_COLUMN_STATE. */
  public static LyChoiceFieldInfo fldColumnState;
  
  /** identifier of field status in table column. */
  public static final String FLD_COLUMN_STATUS = "column_status";
  /** the flyObject of FLD_COLUMN_STATUS. */
  public static LyTextFieldInfo fldColumnStatus;
  
  /** identifier of field table in table column. */
  public static final String FLD_COLUMN_TABLE = "column_table";
  /** the flyObject of FLD_COLUMN_TABLE. */
  public static LyRelationFieldInfo fldColumnTable;
  
  /** identifier of field type in table column. */
  public static final String FLD_COLUMN_TYPE = "column_type";
  /** the flyObject of FLD_COLUMN_TYPE. */
  public static LyNumberFieldInfo fldColumnType;
  
  /** identifier of field type_string in table column. */
  public static final String FLD_COLUMN_TYPE_STRING = "column_type_string";
  /** the flyObject of FLD_COLUMN_TYPE_STRING. */
  public static LyTextFieldInfo fldColumnTypeString;
  
  /** identifier of field type_string_leon in table column. */
  public static final String FLD_COLUMN_TYPE_STRING_LEON = "column_type_string_leon";
  /** the flyObject of FLD_COLUMN_TYPE_STRING_LEON. */
  public static LyChoiceFieldInfo fldColumnTypeStringLeon;
  
  /** identifier of field columns_created. */
  public static final String FLD_COLUMNS_CREATED = "columns_created";
  /** the flyObject of FLD_COLUMNS_CREATED. */
  public static LyRelationFieldInfo fldColumnsCreated;
  
  /** identifier of field columns_deleted. */
  public static final String FLD_COLUMNS_DELETED = "columns_deleted";
  /** the flyObject of FLD_COLUMNS_DELETED. */
  public static LyRelationFieldInfo fldColumnsDeleted;
  
  /** identifier of field columns_modified. */
  public static final String FLD_COLUMNS_MODIFIED = "columns_modified";
  /** the flyObject of FLD_COLUMNS_MODIFIED. */
  public static LyRelationFieldInfo fldColumnsModified;
  
  /** identifier of field enumValues in table csvcolumn. */
  public static final String FLD_CSVCOLUMN_ENUM_VALUES = "csvcolumn_enumValues";
  /** the flyObject of FLD_CSVCOLUMN_ENUM_VALUES. */
  public static LyTextFieldInfo fldCsvcolumnEnumValues;
  
  /** identifier of field originalName in table csvcolumn. */
  public static final String FLD_CSVCOLUMN_ORIGINAL_NAME = "csvcolumn_originalName";
  /** the flyObject of FLD_CSVCOLUMN_ORIGINAL_NAME. */
  public static LyTextFieldInfo fldCsvcolumnOriginalName;
  
  /** identifier of field position in table csvcolumn. */
  public static final String FLD_CSVCOLUMN_POSITION = "csvcolumn_position";
  /** the flyObject of FLD_CSVCOLUMN_POSITION. */
  public static LyNumberFieldInfo fldCsvcolumnPosition;
  
  /** identifier of field size in table csvcolumn. */
  public static final String FLD_CSVCOLUMN_SIZE = "csvcolumn_size";
  /** the flyObject of FLD_CSVCOLUMN_SIZE. */
  public static LyNumberFieldInfo fldCsvcolumnSize;
  
  /** identifier of field table in table csvcolumn. */
  public static final String FLD_CSVCOLUMN_TABLE = "csvcolumn_table";
  /** the flyObject of FLD_CSVCOLUMN_TABLE. */
  public static LyRelationFieldInfo fldCsvcolumnTable;
  
  /** identifier of field type in table csvcolumn. */
  public static final String FLD_CSVCOLUMN_TYPE = "csvcolumn_type";
  /** the flyObject of FLD_CSVCOLUMN_TYPE. */
  public static LyChoiceFieldInfo fldCsvcolumnType;
  
  /** identifier of field content in table csvdata. */
  public static final String FLD_CSVDATA_CONTENT = "csvdata_content";
  /** the flyObject of FLD_CSVDATA_CONTENT. */
  public static LyTextFieldInfo fldCsvdataContent;
  
  /** identifier of field id in table csvdata. */
  public static final String FLD_CSVDATA_ID = "csvdata_id";
  /** the flyObject of FLD_CSVDATA_ID. */
  public static LyTextFieldInfo fldCsvdataId;
  
  /** identifier of field name in table csvdata. */
  public static final String FLD_CSVDATA_NAME = "csvdata_name";
  /** the flyObject of FLD_CSVDATA_NAME. */
  public static LyTextFieldInfo fldCsvdataName;
  
  /** identifier of field table in table csvdata. */
  public static final String FLD_CSVDATA_TABLE = "csvdata_table";
  /** the flyObject of FLD_CSVDATA_TABLE. */
  public static LyRelationFieldInfo fldCsvdataTable;
  
  /** identifier of field driver in table csvdatabase. */
  public static final String FLD_CSVDATABASE_DRIVER = "csvdatabase_driver";
  /** the flyObject of FLD_CSVDATABASE_DRIVER. */
  public static LyRelationFieldInfo fldCsvdatabaseDriver;
  
  /** identifier of field id in table csvdatabase. */
  public static final String FLD_CSVDATABASE_ID = "csvdatabase_id";
  /** the flyObject of FLD_CSVDATABASE_ID. */
  public static LyTextFieldInfo fldCsvdatabaseId;
  
  /** identifier of field name in table csvdatabase. */
  public static final String FLD_CSVDATABASE_NAME = "csvdatabase_name";
  /** the flyObject of FLD_CSVDATABASE_NAME. */
  public static LyTextFieldInfo fldCsvdatabaseName;
  
  /** identifier of field url in table csvdatabase. */
  public static final String FLD_CSVDATABASE_URL = "csvdatabase_url";
  /** the flyObject of FLD_CSVDATABASE_URL. */
  public static LyTextFieldInfo fldCsvdatabaseUrl;
  
  /** identifier of field user_name in table csvdatabase. */
  public static final String FLD_CSVDATABASE_USER_NAME = "csvdatabase_user_name";
  /** the flyObject of FLD_CSVDATABASE_USER_NAME. */
  public static LyTextFieldInfo fldCsvdatabaseUserName;
  
  /** identifier of field user_password in table csvdatabase. */
  public static final String FLD_CSVDATABASE_USER_PASSWORD = "csvdatabase_user_password";
  /** the flyObject of FLD_CSVDATABASE_USER_PASSWORD. */
  public static LyTextFieldInfo fldCsvdatabaseUserPassword;
  
  /** identifier of field id in table csvlocation. */
  public static final String FLD_CSVLOCATION_ID = "csvlocation_id";
  /** the flyObject of FLD_CSVLOCATION_ID. */
  public static LyTextFieldInfo fldCsvlocationId;
  
  /** identifier of field alterScriptsOnly in table csvsource. */
  public static final String FLD_CSVSOURCE_ALTER_SCRIPTS_ONLY = "csvsource_alterScriptsOnly";
  /** the flyObject of FLD_CSVSOURCE_ALTER_SCRIPTS_ONLY. */
  public static LyChoiceFieldInfo fldCsvsourceAlterScriptsOnly;
  
  /** identifier of field columnSep in table csvsource. */
  public static final String FLD_CSVSOURCE_COLUMN_SEP = "csvsource_columnSep";
  /** the flyObject of FLD_CSVSOURCE_COLUMN_SEP. */
  public static LyTextFieldInfo fldCsvsourceColumnSep;
  
  /** identifier of field connectToDatabase in table csvsource. */
  public static final String FLD_CSVSOURCE_CONNECT_TO_DATABASE = "csvsource_connectToDatabase";
  /** the flyObject of FLD_CSVSOURCE_CONNECT_TO_DATABASE. */
  public static LyChoiceFieldInfo fldCsvsourceConnectToDatabase;
  
  /** identifier of field dataBeginLine in table csvsource. */
  public static final String FLD_CSVSOURCE_DATA_BEGIN_LINE = "csvsource_dataBeginLine";
  /** the flyObject of FLD_CSVSOURCE_DATA_BEGIN_LINE. */
  public static LyNumberFieldInfo fldCsvsourceDataBeginLine;
  
  /** identifier of field dataEndLine in table csvsource. */
  public static final String FLD_CSVSOURCE_DATA_END_LINE = "csvsource_dataEndLine";
  /** the flyObject of FLD_CSVSOURCE_DATA_END_LINE. */
  public static LyNumberFieldInfo fldCsvsourceDataEndLine;
  
  /** identifier of field database in table csvsource. */
  public static final String FLD_CSVSOURCE_DATABASE = "csvsource_database";
  /** the flyObject of FLD_CSVSOURCE_DATABASE. */
  public static LyRelationFieldInfo fldCsvsourceDatabase;
  
  /** identifier of field dateformat in table csvsource. */
  public static final String FLD_CSVSOURCE_DATEFORMAT = "csvsource_dateformat";
  /** the flyObject of FLD_CSVSOURCE_DATEFORMAT. */
  public static LyTextFieldInfo fldCsvsourceDateformat;
  
  /** identifier of field dir in table csvsource. */
  public static final String FLD_CSVSOURCE_DIR = "csvsource_dir";
  /** the flyObject of FLD_CSVSOURCE_DIR. */
  public static LyFileFieldInfo fldCsvsourceDir;
  
  /** identifier of field file in table csvsource. */
  public static final String FLD_CSVSOURCE_FILE = "csvsource_file";
  /** the flyObject of FLD_CSVSOURCE_FILE. */
  public static LyFileFieldInfo fldCsvsourceFile;
  
  /** identifier of field header in table csvsource. */
  public static final String FLD_CSVSOURCE_HEADER = "csvsource_header";
  /** the flyObject of FLD_CSVSOURCE_HEADER. */
  public static LyNumberFieldInfo fldCsvsourceHeader;
  
  /** identifier of field importData in table csvsource. */
  public static final String FLD_CSVSOURCE_IMPORT_DATA = "csvsource_importData";
  /** the flyObject of FLD_CSVSOURCE_IMPORT_DATA. */
  public static LyChoiceFieldInfo fldCsvsourceImportData;
  
  /** identifier of field name in table csvsource. */
  public static final String FLD_CSVSOURCE_NAME = "csvsource_name";
  /** the flyObject of FLD_CSVSOURCE_NAME. */
  public static LyTextFieldInfo fldCsvsourceName;
  
  /** identifier of field replaceOrComplete in table csvsource. */
  public static final String FLD_CSVSOURCE_REPLACE_OR_COMPLETE = "csvsource_replaceOrComplete";
  /** the flyObject of FLD_CSVSOURCE_REPLACE_OR_COMPLETE. */
  public static LyChoiceFieldInfo fldCsvsourceReplaceOrComplete;
  
  /** identifier of field sourceChoice in table csvsource. */
  public static final String FLD_CSVSOURCE_SOURCE_CHOICE = "csvsource_sourceChoice";
  /** the flyObject of FLD_CSVSOURCE_SOURCE_CHOICE. */
  public static LyChoiceFieldInfo fldCsvsourceSourceChoice;
  
  /** identifier of field state in table csvsource. */
  public static final String FLD_CSVSOURCE_STATE = "csvsource_state";
  /** the flyObject of FLD_CSVSOURCE_STATE. */
  public static LyChoiceFieldInfo fldCsvsourceState;
  
  /** identifier of field table in table csvsource. */
  public static final String FLD_CSVSOURCE_TABLE = "csvsource_table";
  /** the flyObject of FLD_CSVSOURCE_TABLE. */
  public static LyRelationFieldInfo fldCsvsourceTable;
  
  /** identifier of field column in table csvtable. */
  public static final String FLD_CSVTABLE_COLUMN = "csvtable_column";
  /** the flyObject of FLD_CSVTABLE_COLUMN. */
  public static LyRelationFieldInfo fldCsvtableColumn;
  
  /** identifier of field data in table csvtable. */
  public static final String FLD_CSVTABLE_DATA = "csvtable_data";
  /** the flyObject of FLD_CSVTABLE_DATA. */
  public static LyRelationFieldInfo fldCsvtableData;
  
  /** identifier of field dateformat in table csvtable. */
  public static final String FLD_CSVTABLE_DATEFORMAT = "csvtable_dateformat";
  /** the flyObject of FLD_CSVTABLE_DATEFORMAT. */
  public static LyTextFieldInfo fldCsvtableDateformat;
  
  /** identifier of field file in table csvtable. */
  public static final String FLD_CSVTABLE_FILE = "csvtable_file";
  /** the flyObject of FLD_CSVTABLE_FILE. */
  public static LyFileFieldInfo fldCsvtableFile;
  
  /** identifier of field fileBegin in table csvtable. */
  public static final String FLD_CSVTABLE_FILE_BEGIN = "csvtable_fileBegin";
  /** the flyObject of FLD_CSVTABLE_FILE_BEGIN. */
  public static LyNumberFieldInfo fldCsvtableFileBegin;
  
  /** identifier of field fileEnd in table csvtable. */
  public static final String FLD_CSVTABLE_FILE_END = "csvtable_fileEnd";
  /** the flyObject of FLD_CSVTABLE_FILE_END. */
  public static LyNumberFieldInfo fldCsvtableFileEnd;
  
  /** identifier of field fileHeader in table csvtable. */
  public static final String FLD_CSVTABLE_FILE_HEADER = "csvtable_fileHeader";
  /** the flyObject of FLD_CSVTABLE_FILE_HEADER. */
  public static LyNumberFieldInfo fldCsvtableFileHeader;
  
  /** identifier of field fileSep in table csvtable. */
  public static final String FLD_CSVTABLE_FILE_SEP = "csvtable_fileSep";
  /** the flyObject of FLD_CSVTABLE_FILE_SEP. */
  public static LyTextFieldInfo fldCsvtableFileSep;
  
  /** identifier of field records in table csvtable. */
  public static final String FLD_CSVTABLE_RECORDS = "csvtable_records";
  /** the flyObject of FLD_CSVTABLE_RECORDS. */
  public static LyTextFieldInfo fldCsvtableRecords;
  
  /** identifier of field source in table csvtable. */
  public static final String FLD_CSVTABLE_SOURCE = "csvtable_source";
  /** the flyObject of FLD_CSVTABLE_SOURCE. */
  public static LyRelationFieldInfo fldCsvtableSource;
  
  /** identifier of field dir_table. */
  public static final String FLD_DIR_TABLE = "dir_table";
  /** the flyObject of FLD_DIR_TABLE. */
  public static LyRelationFieldInfo fldDirTable;
  
  /** identifier of field base in table driver. */
  public static final String FLD_DRIVER_BASE = "driver_base";
  /** the flyObject of FLD_DRIVER_BASE. */
  public static LyTextFieldInfo fldDriverBase;
  
  /** identifier of field dbtype in table driver. */
  public static final String FLD_DRIVER_DBTYPE = "driver_dbtype";
  /** the flyObject of FLD_DRIVER_DBTYPE. */
  public static LyChoiceFieldInfo fldDriverDbtype;
  
  /** identifier of field name in table driver. */
  public static final String FLD_DRIVER_NAME = "driver_name";
  /** the flyObject of FLD_DRIVER_NAME. */
  public static LyTextFieldInfo fldDriverName;
  
  /** identifier of field url_format in table driver. */
  public static final String FLD_DRIVER_URL_FORMAT = "driver_url_format";
  /** the flyObject of FLD_DRIVER_URL_FORMAT. */
  public static LyTextFieldInfo fldDriverUrlFormat;
  
  /** identifier of field version in table driver. */
  public static final String FLD_DRIVER_VERSION = "driver_version";
  /** the flyObject of FLD_DRIVER_VERSION. */
  public static LyTextFieldInfo fldDriverVersion;
  
  /** identifier of field column in table foreign_key. */
  public static final String FLD_FOREIGN_KEY_COLUMN = "foreignKey_column";
  /** the flyObject of FLD_FOREIGN_KEY_COLUMN. */
  public static LyRelationFieldInfo fldForeignKeyColumn;
  
  /** identifier of field imported_table in table foreign_key. */
  public static final String FLD_FOREIGN_KEY_IMPORTED_TABLE = "foreignKey_imported_table";
  /** the flyObject of FLD_FOREIGN_KEY_IMPORTED_TABLE. */
  public static LyRelationFieldInfo fldForeignKeyImportedTable;
  
  /** identifier of field name in table foreign_key. */
  public static final String FLD_FOREIGN_KEY_NAME = "foreignKey_name";
  /** the flyObject of FLD_FOREIGN_KEY_NAME. */
  public static LyTextFieldInfo fldForeignKeyName;
  
  /** identifier of field table in table foreign_key. */
  public static final String FLD_FOREIGN_KEY_TABLE = "foreignKey_table";
  /** the flyObject of FLD_FOREIGN_KEY_TABLE. */
  public static LyRelationFieldInfo fldForeignKeyTable;
  
  /** identifier of field gen_bind. */
  public static final String FLD_GEN_BIND = "gen_bind";
  /** the flyObject of FLD_GEN_BIND. */
  public static LyTextFieldInfo fldGenBind;
  
  /** identifier of field gen_compare_date. */
  public static final String FLD_GEN_COMPARE_DATE = "gen_compare_date";
  /** the flyObject of FLD_GEN_COMPARE_DATE. */
  public static LyDateFieldInfo fldGenCompareDate;
  
  /** identifier of field gen_id. */
  public static final String FLD_GEN_ID = "gen_id";
  /** the flyObject of FLD_GEN_ID. */
  public static LyTextFieldInfo fldGenId;
  
  /** identifier of field gen_info. */
  public static final String FLD_GEN_INFO = "gen_info";
  /** the flyObject of FLD_GEN_INFO. */
  public static LyTextFieldInfo fldGenInfo;
  
  /** identifier of field gen_modif. */
  public static final String FLD_GEN_MODIF = "gen_modif";
  /** the flyObject of FLD_GEN_MODIF. */
  public static LyTextFieldInfo fldGenModif;
  
  /** identifier of field gen_name. */
  public static final String FLD_GEN_NAME = "gen_name";
  /** the flyObject of FLD_GEN_NAME. */
  public static LyTextFieldInfo fldGenName;
  
  /** identifier of field gen_remarks. */
  public static final String FLD_GEN_REMARKS = "gen_remarks";
  /** the flyObject of FLD_GEN_REMARKS. */
  public static LyTextFieldInfo fldGenRemarks;
  
  /** identifier of field gen_update_date. */
  public static final String FLD_GEN_UPDATE_DATE = "gen_update_date";
  /** the flyObject of FLD_GEN_UPDATE_DATE. */
  public static LyDateFieldInfo fldGenUpdateDate;
  
  /** identifier of field column in table ldap_table. */
  public static final String FLD_LDAP_TABLE_COLUMN = "ldapTable_column";
  /** the flyObject of FLD_LDAP_TABLE_COLUMN. */
  public static LyRelationFieldInfo fldLdapTableColumn;
  
  /** identifier of field columns_created in table ldap_table. */
  public static final String FLD_LDAP_TABLE_COLUMNS_CREATED = "ldapTable_columns_created";
  /** the flyObject of FLD_LDAP_TABLE_COLUMNS_CREATED. */
  public static LyRelationFieldInfo fldLdapTableColumnsCreated;
  
  /** identifier of field columns_deleted in table ldap_table. */
  public static final String FLD_LDAP_TABLE_COLUMNS_DELETED = "ldapTable_columns_deleted";
  /** the flyObject of FLD_LDAP_TABLE_COLUMNS_DELETED. */
  public static LyRelationFieldInfo fldLdapTableColumnsDeleted;
  
  /** identifier of field columns_modified in table ldap_table. */
  public static final String FLD_LDAP_TABLE_COLUMNS_MODIFIED = "ldapTable_columns_modified";
  /** the flyObject of FLD_LDAP_TABLE_COLUMNS_MODIFIED. */
  public static LyRelationFieldInfo fldLdapTableColumnsModified;
  
  /** identifier of field ldap_baseObjectName. */
  public static final String FLD_LDAP_BASE_OBJECT_NAME = "ldap_baseObjectName";
  /** the flyObject of FLD_LDAP_BASE_OBJECT_NAME. */
  public static LyTextFieldInfo fldLdapBaseObjectName;
  
  /** identifier of field ldap_classAuxiliary. */
  public static final String FLD_LDAP_CLASS_AUXILIARY = "ldap_classAuxiliary";
  /** the flyObject of FLD_LDAP_CLASS_AUXILIARY. */
  public static LyTextFieldInfo fldLdapClassAuxiliary;
  
  /** identifier of field ldap_classFdnFormat. */
  public static final String FLD_LDAP_CLASS_FDN_FORMAT = "ldap_classFdnFormat";
  /** the flyObject of FLD_LDAP_CLASS_FDN_FORMAT. */
  public static LyTextFieldInfo fldLdapClassFdnFormat;
  
  /** identifier of field ldap_classParents. */
  public static final String FLD_LDAP_CLASS_PARENTS = "ldap_classParents";
  /** the flyObject of FLD_LDAP_CLASS_PARENTS. */
  public static LyRelationFieldInfo fldLdapClassParents;
  
  /** identifier of field ldap_classRdn. */
  public static final String FLD_LDAP_CLASS_RDN = "ldap_classRdn";
  /** the flyObject of FLD_LDAP_CLASS_RDN. */
  public static LyTextFieldInfo fldLdapClassRdn;
  
  /** identifier of field multiple in table ldap_column. */
  public static final String FLD_LDAP_COLUMN_MULTIPLE = "ldap_column_multiple";
  /** the flyObject of FLD_LDAP_COLUMN_MULTIPLE. */
  public static LyTextFieldInfo fldLdapColumnMultiple;
  
  /** identifier of field nullable in table ldap_column. */
  public static final String FLD_LDAP_COLUMN_NULLABLE = "ldap_column_nullable";
  /** the flyObject of FLD_LDAP_COLUMN_NULLABLE. */
  public static LyTextFieldInfo fldLdapColumnNullable;
  
  /** identifier of field position in table ldap_column. */
  public static final String FLD_LDAP_COLUMN_POSITION = "ldap_column_position";
  /** the flyObject of FLD_LDAP_COLUMN_POSITION. */
  public static LyNumberFieldInfo fldLdapColumnPosition;
  
  /** identifier of field readOnly in table ldap_column. */
  public static final String FLD_LDAP_COLUMN_READ_ONLY = "ldap_column_readOnly";
  /** the flyObject of FLD_LDAP_COLUMN_READ_ONLY. */
  public static LyTextFieldInfo fldLdapColumnReadOnly;
  
  /** identifier of field table in table ldap_column. */
  public static final String FLD_LDAP_COLUMN_TABLE = "ldap_column_table";
  /** the flyObject of FLD_LDAP_COLUMN_TABLE. */
  public static LyRelationFieldInfo fldLdapColumnTable;
  
  /** identifier of field type_string_leon in table ldap_column. */
  public static final String FLD_LDAP_COLUMN_TYPE_STRING_LEON = "ldap_column_type_string_leon";
  /** the flyObject of FLD_LDAP_COLUMN_TYPE_STRING_LEON. */
  public static LyChoiceFieldInfo fldLdapColumnTypeStringLeon;
  
  /** identifier of field state in table ldap_dir. */
  public static final String FLD_LDAP_DIR_STATE = "ldap_dir_state";
  /** the flyObject of FLD_LDAP_DIR_STATE. */
  public static LyChoiceFieldInfo fldLdapDirState;
  
  /** identifier of field ldap_password. */
  public static final String FLD_LDAP_PASSWORD = "ldap_password";
  /** the flyObject of FLD_LDAP_PASSWORD. */
  public static LyTextFieldInfo fldLdapPassword;
  
  /** identifier of field ldap_project_name. */
  public static final String FLD_LDAP_PROJECT_NAME = "ldap_project_name";
  /** the flyObject of FLD_LDAP_PROJECT_NAME. */
  public static LyTextFieldInfo fldLdapProjectName;
  
  /** identifier of field ldap_securityType. */
  public static final String FLD_LDAP_SECURITY_TYPE = "ldap_securityType";
  /** the flyObject of FLD_LDAP_SECURITY_TYPE. */
  public static LyChoiceFieldInfo fldLdapSecurityType;
  
  /** identifier of field ldap_table_dir. */
  public static final String FLD_LDAP_TABLE_DIR = "ldap_table_dir";
  /** the flyObject of FLD_LDAP_TABLE_DIR. */
  public static LyRelationFieldInfo fldLdapTableDir;
  
  /** identifier of field ldap_table_prefixes. */
  public static final String FLD_LDAP_TABLE_PREFIXES = "ldap_table_prefixes";
  /** the flyObject of FLD_LDAP_TABLE_PREFIXES. */
  public static LyArrayFieldInfo fldLdapTablePrefixes;
  
  /** identifier of field state in table ldap_table. */
  public static final String FLD_LDAP_TABLE_STATE = "ldap_table_state";
  /** the flyObject of FLD_LDAP_TABLE_STATE. */
  public static LyChoiceFieldInfo fldLdapTableState;
  
  /** identifier of field ldap_tables_created. */
  public static final String FLD_LDAP_TABLES_CREATED = "ldap_tables_created";
  /** the flyObject of FLD_LDAP_TABLES_CREATED. */
  public static LyRelationFieldInfo fldLdapTablesCreated;
  
  /** identifier of field ldap_tables_deleted. */
  public static final String FLD_LDAP_TABLES_DELETED = "ldap_tables_deleted";
  /** the flyObject of FLD_LDAP_TABLES_DELETED. */
  public static LyRelationFieldInfo fldLdapTablesDeleted;
  
  /** identifier of field ldap_tables_modified. */
  public static final String FLD_LDAP_TABLES_MODIFIED = "ldap_tables_modified";
  /** the flyObject of FLD_LDAP_TABLES_MODIFIED. */
  public static LyRelationFieldInfo fldLdapTablesModified;
  
  /** identifier of field ldap_url. */
  public static final String FLD_LDAP_URL = "ldap_url";
  /** the flyObject of FLD_LDAP_URL. */
  public static LyTextFieldInfo fldLdapUrl;
  
  /** identifier of field ldap_user. */
  public static final String FLD_LDAP_USER = "ldap_user";
  /** the flyObject of FLD_LDAP_USER. */
  public static LyTextFieldInfo fldLdapUser;
  
  /** identifier of field base in table table. */
  public static final String FLD_TABLE_BASE = "table_base";
  /** the flyObject of FLD_TABLE_BASE. */
  public static LyRelationFieldInfo fldTableBase;
  
  /** identifier of field column in table table. */
  public static final String FLD_TABLE_COLUMN = "table_column";
  /** the flyObject of FLD_TABLE_COLUMN. */
  public static LyRelationFieldInfo fldTableColumn;
  
  /** identifier of field foreignKey in table table. */
  public static final String FLD_TABLE_FOREIGN_KEY = "table_foreignKey";
  /** the flyObject of FLD_TABLE_FOREIGN_KEY. */
  public static LyRelationFieldInfo fldTableForeignKey;
  
  /** identifier of field records in table table. */
  public static final String FLD_TABLE_RECORDS = "table_records";
  /** the flyObject of FLD_TABLE_RECORDS. */
  public static LyNumberFieldInfo fldTableRecords;
  
  /** identifier of field state in table table. */
  public static final String FLD_TABLE_STATE = "table_state";
  /** the flyObject of FLD_TABLE_STATE. */
  public static LyChoiceFieldInfo fldTableState;
  
  /** identifier of field tables_created. */
  public static final String FLD_TABLES_CREATED = "tables_created";
  /** the flyObject of FLD_TABLES_CREATED. */
  public static LyRelationFieldInfo fldTablesCreated;
  
  /** identifier of field tables_deleted. */
  public static final String FLD_TABLES_DELETED = "tables_deleted";
  /** the flyObject of FLD_TABLES_DELETED. */
  public static LyRelationFieldInfo fldTablesDeleted;
  
  /** identifier of field tables_modified. */
  public static final String FLD_TABLES_MODIFIED = "tables_modified";
  /** the flyObject of FLD_TABLES_MODIFIED. */
  public static LyRelationFieldInfo fldTablesModified;
  
  /** identifier of field activity in table w4act_variable. */
  public static final String FLD_W4ACT_VARIABLE_ACTIVITY = "w4act_variable_activity";
  /** the flyObject of FLD_W4ACT_VARIABLE_ACTIVITY. */
  public static LyRelationFieldInfo fldW4actVariableActivity;
  
  /** identifier of field id in table w4activity. */
  public static final String FLD_W4ACTIVITY_ID = "w4activity_id";
  /** the flyObject of FLD_W4ACTIVITY_ID. */
  public static LyNumberFieldInfo fldW4activityId;
  
  /** identifier of field label in table w4activity. */
  public static final String FLD_W4ACTIVITY_LABEL = "w4activity_label";
  /** the flyObject of FLD_W4ACTIVITY_LABEL. */
  public static LyTextFieldInfo fldW4activityLabel;
  
  /** identifier of field name in table w4activity. */
  public static final String FLD_W4ACTIVITY_NAME = "w4activity_name";
  /** the flyObject of FLD_W4ACTIVITY_NAME. */
  public static LyTextFieldInfo fldW4activityName;
  
  /** identifier of field procedure in table w4activity. */
  public static final String FLD_W4ACTIVITY_PROCEDURE = "w4activity_procedure";
  /** the flyObject of FLD_W4ACTIVITY_PROCEDURE. */
  public static LyRelationFieldInfo fldW4activityProcedure;
  
  /** identifier of field variables in table w4activity. */
  public static final String FLD_W4ACTIVITY_VARIABLES = "w4activity_variables";
  /** the flyObject of FLD_W4ACTIVITY_VARIABLES. */
  public static LyRelationFieldInfo fldW4activityVariables;
  
  /** identifier of field parent in table w4discovery_tree_group. */
  public static final String FLD_W4DISCOVERY_TREE_GROUP_PARENT = "w4discovery_tree_group_parent";
  /** the flyObject of FLD_W4DISCOVERY_TREE_GROUP_PARENT. */
  public static LyRelationFieldInfo fldW4discoveryTreeGroupParent;
  
  /** identifier of field type in table w4discovery_tree_group. */
  public static final String FLD_W4DISCOVERY_TREE_GROUP_TYPE = "w4discovery_tree_group_type";
  /** the flyObject of FLD_W4DISCOVERY_TREE_GROUP_TYPE. */
  public static LyChoiceFieldInfo fldW4discoveryTreeGroupType;
  
  /** identifier of field id in table w4element. */
  public static final String FLD_W4ELEMENT_ID = "w4element_id";
  /** the flyObject of FLD_W4ELEMENT_ID. */
  public static LyNumberFieldInfo fldW4elementId;
  
  /** identifier of field instance_name in table w4model. */
  public static final String FLD_W4MODEL_INSTANCE_NAME = "w4model_instance_name";
  /** the flyObject of FLD_W4MODEL_INSTANCE_NAME. */
  public static LyTextFieldInfo fldW4modelInstanceName;
  
  /** identifier of field login in table w4model. */
  public static final String FLD_W4MODEL_LOGIN = "w4model_login";
  /** the flyObject of FLD_W4MODEL_LOGIN. */
  public static LyTextFieldInfo fldW4modelLogin;
  
  /** identifier of field name in table w4model. */
  public static final String FLD_W4MODEL_NAME = "w4model_name";
  /** the flyObject of FLD_W4MODEL_NAME. */
  public static LyTextFieldInfo fldW4modelName;
  
  /** identifier of field password in table w4model. */
  public static final String FLD_W4MODEL_PASSWORD = "w4model_password";
  /** the flyObject of FLD_W4MODEL_PASSWORD. */
  public static LyTextFieldInfo fldW4modelPassword;
  
  /** identifier of field port_number in table w4model. */
  public static final String FLD_W4MODEL_PORT_NUMBER = "w4model_port_number";
  /** the flyObject of FLD_W4MODEL_PORT_NUMBER. */
  public static LyNumberFieldInfo fldW4modelPortNumber;
  
  /** identifier of field port_number_discovery in table w4model. */
  public static final String FLD_W4MODEL_PORT_NUMBER_DISCOVERY = "w4model_port_number_discovery";
  /** the flyObject of FLD_W4MODEL_PORT_NUMBER_DISCOVERY. */
  public static LyNumberFieldInfo fldW4modelPortNumberDiscovery;
  
  /** identifier of field procedure_prefix in table w4model. */
  public static final String FLD_W4MODEL_PROCEDURE_PREFIX = "w4model_procedure_prefix";
  /** the flyObject of FLD_W4MODEL_PROCEDURE_PREFIX. */
  public static LyTextFieldInfo fldW4modelProcedurePrefix;
  
  /** identifier of field procedure_prefixes in table w4model. */
  public static final String FLD_W4MODEL_PROCEDURE_PREFIXES = "w4model_procedure_prefixes";
  /** the flyObject of FLD_W4MODEL_PROCEDURE_PREFIXES. */
  public static LyArrayFieldInfo fldW4modelProcedurePrefixes;
  
  /** identifier of field procedures in table w4model. */
  public static final String FLD_W4MODEL_PROCEDURES = "w4model_procedures";
  /** the flyObject of FLD_W4MODEL_PROCEDURES. */
  public static LyRelationFieldInfo fldW4modelProcedures;
  
  /** identifier of field server_name in table w4model. */
  public static final String FLD_W4MODEL_SERVER_NAME = "w4model_server_name";
  /** the flyObject of FLD_W4MODEL_SERVER_NAME. */
  public static LyTextFieldInfo fldW4modelServerName;
  
  /** identifier of field activity in table w4node. */
  public static final String FLD_W4NODE_ACTIVITY = "w4node_activity";
  /** the flyObject of FLD_W4NODE_ACTIVITY. */
  public static LyRelationFieldInfo fldW4nodeActivity;
  
  /** identifier of field id in table w4node. */
  public static final String FLD_W4NODE_ID = "w4node_id";
  /** the flyObject of FLD_W4NODE_ID. */
  public static LyNumberFieldInfo fldW4nodeId;
  
  /** identifier of field name in table w4node. */
  public static final String FLD_W4NODE_NAME = "w4node_name";
  /** the flyObject of FLD_W4NODE_NAME. */
  public static LyTextFieldInfo fldW4nodeName;
  
  /** identifier of field procedure in table w4node. */
  public static final String FLD_W4NODE_PROCEDURE = "w4node_procedure";
  /** the flyObject of FLD_W4NODE_PROCEDURE. */
  public static LyRelationFieldInfo fldW4nodeProcedure;
  
  /** identifier of field type in table w4node. */
  public static final String FLD_W4NODE_TYPE = "w4node_type";
  /** the flyObject of FLD_W4NODE_TYPE. */
  public static LyChoiceFieldInfo fldW4nodeType;
  
  /** identifier of field var_mapping in table w4node. */
  public static final String FLD_W4NODE_VAR_MAPPING = "w4node_var_mapping";
  /** the flyObject of FLD_W4NODE_VAR_MAPPING. */
  public static LyRelationFieldInfo fldW4nodeVarMapping;
  
  /** identifier of field default_value in table w4proc_variable. */
  public static final String FLD_W4PROC_VARIABLE_DEFAULT_VALUE = "w4proc_variable_default_value";
  /** the flyObject of FLD_W4PROC_VARIABLE_DEFAULT_VALUE. */
  public static LyTextFieldInfo fldW4procVariableDefaultValue;
  
  /** identifier of field procedure in table w4proc_variable. */
  public static final String FLD_W4PROC_VARIABLE_PROCEDURE = "w4proc_variable_procedure";
  /** the flyObject of FLD_W4PROC_VARIABLE_PROCEDURE. */
  public static LyRelationFieldInfo fldW4procVariableProcedure;
  
  /** identifier of field active in table w4procedure. */
  public static final String FLD_W4PROCEDURE_ACTIVE = "w4procedure_active";
  /** the flyObject of FLD_W4PROCEDURE_ACTIVE. */
  public static LyChoiceFieldInfo fldW4procedureActive;
  
  /** identifier of field id in table w4procedure. */
  public static final String FLD_W4PROCEDURE_ID = "w4procedure_id";
  /** the flyObject of FLD_W4PROCEDURE_ID. */
  public static LyTextFieldInfo fldW4procedureId;
  
  /** identifier of field label in table w4procedure. */
  public static final String FLD_W4PROCEDURE_LABEL = "w4procedure_label";
  /** the flyObject of FLD_W4PROCEDURE_LABEL. */
  public static LyTextFieldInfo fldW4procedureLabel;
  
  /** identifier of field model in table w4procedure. */
  public static final String FLD_W4PROCEDURE_MODEL = "w4procedure_model";
  /** the flyObject of FLD_W4PROCEDURE_MODEL. */
  public static LyRelationFieldInfo fldW4procedureModel;
  
  /** identifier of field name in table w4procedure. */
  public static final String FLD_W4PROCEDURE_NAME = "w4procedure_name";
  /** the flyObject of FLD_W4PROCEDURE_NAME. */
  public static LyTextFieldInfo fldW4procedureName;
  
  /** identifier of field nodes in table w4procedure. */
  public static final String FLD_W4PROCEDURE_NODES = "w4procedure_nodes";
  /** the flyObject of FLD_W4PROCEDURE_NODES. */
  public static LyRelationFieldInfo fldW4procedureNodes;
  
  /** identifier of field variables in table w4procedure. */
  public static final String FLD_W4PROCEDURE_VARIABLES = "w4procedure_variables";
  /** the flyObject of FLD_W4PROCEDURE_VARIABLES. */
  public static LyRelationFieldInfo fldW4procedureVariables;
  
  /** identifier of field version in table w4procedure. */
  public static final String FLD_W4PROCEDURE_VERSION = "w4procedure_version";
  /** the flyObject of FLD_W4PROCEDURE_VERSION. */
  public static LyTextFieldInfo fldW4procedureVersion;
  
  /** identifier of field act_var in table w4var_mapping. */
  public static final String FLD_W4VAR_MAPPING_ACT_VAR = "w4var_mapping_act_var";
  /** the flyObject of FLD_W4VAR_MAPPING_ACT_VAR. */
  public static LyRelationFieldInfo fldW4varMappingActVar;
  
  /** identifier of field parent_node in table w4var_mapping. */
  public static final String FLD_W4VAR_MAPPING_PARENT_NODE = "w4var_mapping_parent_node";
  /** the flyObject of FLD_W4VAR_MAPPING_PARENT_NODE. */
  public static LyRelationFieldInfo fldW4varMappingParentNode;
  
  /** identifier of field proc_var in table w4var_mapping. */
  public static final String FLD_W4VAR_MAPPING_PROC_VAR = "w4var_mapping_proc_var";
  /** the flyObject of FLD_W4VAR_MAPPING_PROC_VAR. */
  public static LyRelationFieldInfo fldW4varMappingProcVar;
  
  /** identifier of field arity in table w4variable. */
  public static final String FLD_W4VARIABLE_ARITY = "w4variable_arity";
  /** the flyObject of FLD_W4VARIABLE_ARITY. */
  public static LyChoiceFieldInfo fldW4variableArity;
  
  /** identifier of field id in table w4variable. */
  public static final String FLD_W4VARIABLE_ID = "w4variable_id";
  /** the flyObject of FLD_W4VARIABLE_ID. */
  public static LyNumberFieldInfo fldW4variableId;
  
  /** identifier of field mode in table w4variable. */
  public static final String FLD_W4VARIABLE_MODE = "w4variable_mode";
  /** the flyObject of FLD_W4VARIABLE_MODE. */
  public static LyChoiceFieldInfo fldW4variableMode;
  
  /** identifier of field name in table w4variable. */
  public static final String FLD_W4VARIABLE_NAME = "w4variable_name";
  /** the flyObject of FLD_W4VARIABLE_NAME. */
  public static LyTextFieldInfo fldW4variableName;
  
  /** identifier of field resume in table w4variable. */
  public static final String FLD_W4VARIABLE_RESUME = "w4variable_resume";
  /** the flyObject of FLD_W4VARIABLE_RESUME. */
  public static LyTextFieldInfo fldW4variableResume;
  
  /** identifier of field type in table w4variable. */
  public static final String FLD_W4VARIABLE_TYPE = "w4variable_type";
  /** the flyObject of FLD_W4VARIABLE_TYPE. */
  public static LyChoiceFieldInfo fldW4variableType;
  
  /** identifier of field xmlblob in table w4variable. */
  public static final String FLD_W4VARIABLE_XMLBLOB = "w4variable_xmlblob";
  /** the flyObject of FLD_W4VARIABLE_XMLBLOB. */
  public static LyTextFieldInfo fldW4variableXmlblob;
  
  //
  // options
  //
  
  /** identifier of option **alarm**. */
  public static final String OPT_ALARM = "alarm";
  /** the flyObject of OPT_ALARM. */
  public static LyChoiceOption optAlarm;
  
  /** identifier of option **alarm_connector**. */
  public static final String OPT_ALARM_CONNECTOR = "alarm_connector";
  /** the flyObject of OPT_ALARM_CONNECTOR. */
  public static LyChoiceOption optAlarmConnector;
  
  /** identifier of option **alarm_http_notif**. */
  public static final String OPT_ALARM_HTTP_NOTIF = "alarm_http_notif";
  /** the flyObject of OPT_ALARM_HTTP_NOTIF. */
  public static LyChoiceOption optAlarmHttpNotif;
  
  /** identifier of option **alarm_node_basic**. */
  public static final String OPT_ALARM_NODE_BASIC = "alarm_node_basic";
  /** the flyObject of OPT_ALARM_NODE_BASIC. */
  public static LyChoiceOption optAlarmNodeBasic;
  
  /** identifier of option **alarm_node_launched**. */
  public static final String OPT_ALARM_NODE_LAUNCHED = "alarm_node_launched";
  /** the flyObject of OPT_ALARM_NODE_LAUNCHED. */
  public static LyChoiceOption optAlarmNodeLaunched;
  
  /** identifier of option **and_join**. */
  public static final String OPT_AND_JOIN = "and_join";
  /** the flyObject of OPT_AND_JOIN. */
  public static LyChoiceOption optAndJoin;
  
  /** identifier of option **and_split**. */
  public static final String OPT_AND_SPLIT = "and_split";
  /** the flyObject of OPT_AND_SPLIT. */
  public static LyChoiceOption optAndSplit;
  
  /** identifier of option **0** in field **base_state**. */
  public static final String OPT_BASE_STATE_0 = "base_state.0";
  /** the flyObject of OPT_BASE_STATE_0. */
  public static LyChoiceOption optBaseState0;
  
  /** identifier of option **1** in field **base_state**. */
  public static final String OPT_BASE_STATE_1 = "base_state.1";
  /** the flyObject of OPT_BASE_STATE_1. */
  public static LyChoiceOption optBaseState1;
  
  /** identifier of option **2** in field **base_state**. */
  public static final String OPT_BASE_STATE_2 = "base_state.2";
  /** the flyObject of OPT_BASE_STATE_2. */
  public static LyChoiceOption optBaseState2;
  
  /** identifier of option **basic_activity**. */
  public static final String OPT_BASIC_ACTIVITY = "basic_activity";
  /** the flyObject of OPT_BASIC_ACTIVITY. */
  public static LyChoiceOption optBasicActivity;
  
  /** identifier of option **cancel_node**. */
  public static final String OPT_CANCEL_NODE = "cancel_node";
  /** the flyObject of OPT_CANCEL_NODE. */
  public static LyChoiceOption optCancelNode;
  
  /** identifier of option **catch_message**. */
  public static final String OPT_CATCH_MESSAGE = "catch_message";
  /** the flyObject of OPT_CATCH_MESSAGE. */
  public static LyChoiceOption optCatchMessage;
  
  /** identifier of option **choice_object_created**. */
  public static final String OPT_CHOICE_OBJECT_CREATED = "choice_object_created";
  /** the flyObject of OPT_CHOICE_OBJECT_CREATED. */
  public static LyChoiceOption optChoiceObjectCreated;
  
  /** identifier of option **choice_object_deleted**. */
  public static final String OPT_CHOICE_OBJECT_DELETED = "choice_object_deleted";
  /** the flyObject of OPT_CHOICE_OBJECT_DELETED. */
  public static LyChoiceOption optChoiceObjectDeleted;
  
  /** identifier of option **choice_object_modified**. */
  public static final String OPT_CHOICE_OBJECT_MODIFIED = "choice_object_modified";
  /** the flyObject of OPT_CHOICE_OBJECT_MODIFIED. */
  public static LyChoiceOption optChoiceObjectModified;
  
  /** identifier of option **choice_object_up_to_date**. */
  public static final String OPT_CHOICE_OBJECT_UP_TO_DATE = "choice_object_up_to_date";
  /** the flyObject of OPT_CHOICE_OBJECT_UP_TO_DATE. */
  public static LyChoiceOption optChoiceObjectUpToDate;
  
  /** identifier of option **false** in field **cms_field_boolean_default_value**. */
  public static final String OPT_CMS_FIELD_BOOLEAN_DEFAULT_VALUE_FALSE = "cms_field_boolean_default_value.false";
  /** the flyObject of OPT_CMS_FIELD_BOOLEAN_DEFAULT_VALUE_FALSE. */
  public static LyChoiceOption optCmsFieldBooleanDefaultValueFalse;
  
  /** identifier of option **true** in field **cms_field_boolean_default_value**. */
  public static final String OPT_CMS_FIELD_BOOLEAN_DEFAULT_VALUE_TRUE = "cms_field_boolean_default_value.true";
  /** the flyObject of OPT_CMS_FIELD_BOOLEAN_DEFAULT_VALUE_TRUE. */
  public static LyChoiceOption optCmsFieldBooleanDefaultValueTrue;
  
  /** identifier of option **cms_field_hidden_n**. */
  public static final String OPT_CMS_FIELD_HIDDEN_N = "cms_field_hidden_n";
  /** the flyObject of OPT_CMS_FIELD_HIDDEN_N. */
  public static LyChoiceOption optCmsFieldHiddenN;
  
  /** identifier of option **cms_field_hidden_y**. */
  public static final String OPT_CMS_FIELD_HIDDEN_Y = "cms_field_hidden_y";
  /** the flyObject of OPT_CMS_FIELD_HIDDEN_Y. */
  public static LyChoiceOption optCmsFieldHiddenY;
  
  /** identifier of option **cms_field_notnull_n**. */
  public static final String OPT_CMS_FIELD_NOTNULL_N = "cms_field_notnull_n";
  /** the flyObject of OPT_CMS_FIELD_NOTNULL_N. */
  public static LyChoiceOption optCmsFieldNotnullN;
  
  /** identifier of option **cms_field_notnull_y**. */
  public static final String OPT_CMS_FIELD_NOTNULL_Y = "cms_field_notnull_y";
  /** the flyObject of OPT_CMS_FIELD_NOTNULL_Y. */
  public static LyChoiceOption optCmsFieldNotnullY;
  
  /** identifier of option **cms_field_readonly_n**. */
  public static final String OPT_CMS_FIELD_READONLY_N = "cms_field_readonly_n";
  /** the flyObject of OPT_CMS_FIELD_READONLY_N. */
  public static LyChoiceOption optCmsFieldReadonlyN;
  
  /** identifier of option **cms_field_readonly_y**. */
  public static final String OPT_CMS_FIELD_READONLY_Y = "cms_field_readonly_y";
  /** the flyObject of OPT_CMS_FIELD_READONLY_Y. */
  public static LyChoiceOption optCmsFieldReadonlyY;
  
  /** identifier of option **cms_field_type_boolean**. */
  public static final String OPT_CMS_FIELD_TYPE_BOOLEAN = "cms_field_type_boolean";
  /** the flyObject of OPT_CMS_FIELD_TYPE_BOOLEAN. */
  public static LyChoiceOption optCmsFieldTypeBoolean;
  
  /** identifier of option **cms_field_type_date**. */
  public static final String OPT_CMS_FIELD_TYPE_DATE = "cms_field_type_date";
  /** the flyObject of OPT_CMS_FIELD_TYPE_DATE. */
  public static LyChoiceOption optCmsFieldTypeDate;
  
  /** identifier of option **cms_field_type_double**. */
  public static final String OPT_CMS_FIELD_TYPE_DOUBLE = "cms_field_type_double";
  /** the flyObject of OPT_CMS_FIELD_TYPE_DOUBLE. */
  public static LyChoiceOption optCmsFieldTypeDouble;
  
  /** identifier of option **cms_field_type_integer**. */
  public static final String OPT_CMS_FIELD_TYPE_INTEGER = "cms_field_type_integer";
  /** the flyObject of OPT_CMS_FIELD_TYPE_INTEGER. */
  public static LyChoiceOption optCmsFieldTypeInteger;
  
  /** identifier of option **cms_field_type_long**. */
  public static final String OPT_CMS_FIELD_TYPE_LONG = "cms_field_type_long";
  /** the flyObject of OPT_CMS_FIELD_TYPE_LONG. */
  public static LyChoiceOption optCmsFieldTypeLong;
  
  /** identifier of option **cms_field_type_string**. */
  public static final String OPT_CMS_FIELD_TYPE_STRING = "cms_field_type_string";
  /** the flyObject of OPT_CMS_FIELD_TYPE_STRING. */
  public static LyChoiceOption optCmsFieldTypeString;
  
  /** identifier of option **cms_field_type_string_array**. */
  public static final String OPT_CMS_FIELD_TYPE_STRING_ARRAY = "cms_field_type_string_array";
  /** the flyObject of OPT_CMS_FIELD_TYPE_STRING_ARRAY. */
  public static LyChoiceOption optCmsFieldTypeStringArray;
  
  /** identifier of option **cms_folder_has_been_discovered_hidden_false**. */
  public static final String OPT_CMS_FOLDER_HAS_BEEN_DISCOVERED_HIDDEN_FALSE = "cms_folder_has_been_discovered_hidden_false";
  /** the flyObject of OPT_CMS_FOLDER_HAS_BEEN_DISCOVERED_HIDDEN_FALSE. */
  public static LyChoiceOption optCmsFolderHasBeenDiscoveredHiddenFalse;
  
  /** identifier of option **cms_folder_has_been_discovered_hidden_true**. */
  public static final String OPT_CMS_FOLDER_HAS_BEEN_DISCOVERED_HIDDEN_TRUE = "cms_folder_has_been_discovered_hidden_true";
  /** the flyObject of OPT_CMS_FOLDER_HAS_BEEN_DISCOVERED_HIDDEN_TRUE. */
  public static LyChoiceOption optCmsFolderHasBeenDiscoveredHiddenTrue;
  
  /** identifier of option **cms_model_communication_mode_local**. */
  public static final String OPT_CMS_MODEL_COMMUNICATION_MODE_LOCAL = "cms_model_communication_mode_local";
  /** the flyObject of OPT_CMS_MODEL_COMMUNICATION_MODE_LOCAL. */
  public static LyChoiceOption optCmsModelCommunicationModeLocal;
  
  /** identifier of option **cms_model_communication_mode_rmi**. */
  public static final String OPT_CMS_MODEL_COMMUNICATION_MODE_RMI = "cms_model_communication_mode_rmi";
  /** the flyObject of OPT_CMS_MODEL_COMMUNICATION_MODE_RMI. */
  public static LyChoiceOption optCmsModelCommunicationModeRmi;
  
  /** identifier of option **cms_model_communication_mode_tcp**. */
  public static final String OPT_CMS_MODEL_COMMUNICATION_MODE_TCP = "cms_model_communication_mode_tcp";
  /** the flyObject of OPT_CMS_MODEL_COMMUNICATION_MODE_TCP. */
  public static LyChoiceOption optCmsModelCommunicationModeTcp;
  
  /** identifier of option **cms_model_standalone_n**. */
  public static final String OPT_CMS_MODEL_STANDALONE_N = "cms_model_standalone_n";
  /** the flyObject of OPT_CMS_MODEL_STANDALONE_N. */
  public static LyChoiceOption optCmsModelStandaloneN;
  
  /** identifier of option **cms_model_standalone_y**. */
  public static final String OPT_CMS_MODEL_STANDALONE_Y = "cms_model_standalone_y";
  /** the flyObject of OPT_CMS_MODEL_STANDALONE_Y. */
  public static LyChoiceOption optCmsModelStandaloneY;
  
  /** identifier of option **false** in field **cms_type_is_document**. */
  public static final String OPT_CMS_TYPE_IS_DOCUMENT_FALSE = "cms_type_is_document.false";
  /** the flyObject of OPT_CMS_TYPE_IS_DOCUMENT_FALSE. */
  public static LyChoiceOption optCmsTypeIsDocumentFalse;
  
  /** identifier of option **true** in field **cms_type_is_document**. */
  public static final String OPT_CMS_TYPE_IS_DOCUMENT_TRUE = "cms_type_is_document.true";
  /** the flyObject of OPT_CMS_TYPE_IS_DOCUMENT_TRUE. */
  public static LyChoiceOption optCmsTypeIsDocumentTrue;
  
  /** identifier of option **false** in field **cms_type_is_folder**. */
  public static final String OPT_CMS_TYPE_IS_FOLDER_FALSE = "cms_type_is_folder.false";
  /** the flyObject of OPT_CMS_TYPE_IS_FOLDER_FALSE. */
  public static LyChoiceOption optCmsTypeIsFolderFalse;
  
  /** identifier of option **true** in field **cms_type_is_folder**. */
  public static final String OPT_CMS_TYPE_IS_FOLDER_TRUE = "cms_type_is_folder.true";
  /** the flyObject of OPT_CMS_TYPE_IS_FOLDER_TRUE. */
  public static LyChoiceOption optCmsTypeIsFolderTrue;
  
  /** identifier of option **co_type_choice**. */
  public static final String OPT_CO_TYPE_CHOICE = "co_type_choice";
  /** the flyObject of OPT_CO_TYPE_CHOICE. */
  public static LyChoiceOption optCoTypeChoice;
  
  /** identifier of option **co_type_date**. */
  public static final String OPT_CO_TYPE_DATE = "co_type_date";
  /** the flyObject of OPT_CO_TYPE_DATE. */
  public static LyChoiceOption optCoTypeDate;
  
  /** identifier of option **co_type_double**. */
  public static final String OPT_CO_TYPE_DOUBLE = "co_type_double";
  /** the flyObject of OPT_CO_TYPE_DOUBLE. */
  public static LyChoiceOption optCoTypeDouble;
  
  /** identifier of option **co_type_float**. */
  public static final String OPT_CO_TYPE_FLOAT = "co_type_float";
  /** the flyObject of OPT_CO_TYPE_FLOAT. */
  public static LyChoiceOption optCoTypeFloat;
  
  /** identifier of option **co_type_int**. */
  public static final String OPT_CO_TYPE_INT = "co_type_int";
  /** the flyObject of OPT_CO_TYPE_INT. */
  public static LyChoiceOption optCoTypeInt;
  
  /** identifier of option **co_type_long**. */
  public static final String OPT_CO_TYPE_LONG = "co_type_long";
  /** the flyObject of OPT_CO_TYPE_LONG. */
  public static LyChoiceOption optCoTypeLong;
  
  /** identifier of option **co_type_relation**. */
  public static final String OPT_CO_TYPE_RELATION = "co_type_relation";
  /** the flyObject of OPT_CO_TYPE_RELATION. */
  public static LyChoiceOption optCoTypeRelation;
  
  /** identifier of option **co_type_short**. */
  public static final String OPT_CO_TYPE_SHORT = "co_type_short";
  /** the flyObject of OPT_CO_TYPE_SHORT. */
  public static LyChoiceOption optCoTypeShort;
  
  /** identifier of option **co_type_text**. */
  public static final String OPT_CO_TYPE_TEXT = "co_type_text";
  /** the flyObject of OPT_CO_TYPE_TEXT. */
  public static LyChoiceOption optCoTypeText;
  
  /** identifier of option **col_type_choice**. */
  public static final String OPT_COL_TYPE_CHOICE = "col_type_choice";
  /** the flyObject of OPT_COL_TYPE_CHOICE. */
  public static LyChoiceOption optColTypeChoice;
  
  /** identifier of option **col_type_date**. */
  public static final String OPT_COL_TYPE_DATE = "col_type_date";
  /** the flyObject of OPT_COL_TYPE_DATE. */
  public static LyChoiceOption optColTypeDate;
  
  /** identifier of option **col_type_double**. */
  public static final String OPT_COL_TYPE_DOUBLE = "col_type_double";
  /** the flyObject of OPT_COL_TYPE_DOUBLE. */
  public static LyChoiceOption optColTypeDouble;
  
  /** identifier of option **col_type_float**. */
  public static final String OPT_COL_TYPE_FLOAT = "col_type_float";
  /** the flyObject of OPT_COL_TYPE_FLOAT. */
  public static LyChoiceOption optColTypeFloat;
  
  /** identifier of option **col_type_int**. */
  public static final String OPT_COL_TYPE_INT = "col_type_int";
  /** the flyObject of OPT_COL_TYPE_INT. */
  public static LyChoiceOption optColTypeInt;
  
  /** identifier of option **col_type_long**. */
  public static final String OPT_COL_TYPE_LONG = "col_type_long";
  /** the flyObject of OPT_COL_TYPE_LONG. */
  public static LyChoiceOption optColTypeLong;
  
  /** identifier of option **col_type_relation**. */
  public static final String OPT_COL_TYPE_RELATION = "col_type_relation";
  /** the flyObject of OPT_COL_TYPE_RELATION. */
  public static LyChoiceOption optColTypeRelation;
  
  /** identifier of option **col_type_short**. */
  public static final String OPT_COL_TYPE_SHORT = "col_type_short";
  /** the flyObject of OPT_COL_TYPE_SHORT. */
  public static LyChoiceOption optColTypeShort;
  
  /** identifier of option **col_type_text**. */
  public static final String OPT_COL_TYPE_TEXT = "col_type_text";
  /** the flyObject of OPT_COL_TYPE_TEXT. */
  public static LyChoiceOption optColTypeText;
  
  /** identifier of option **column_created**. */
  public static final String OPT_COLUMN_CREATED = "column_created";
  /** the flyObject of OPT_COLUMN_CREATED. */
  public static LyChoiceOption optColumnCreated;
  
  /** identifier of option **column_deleted**. */
  public static final String OPT_COLUMN_DELETED = "column_deleted";
  /** the flyObject of OPT_COLUMN_DELETED. */
  public static LyChoiceOption optColumnDeleted;
  
  /** identifier of option **column_modified**. */
  public static final String OPT_COLUMN_MODIFIED = "column_modified";
  /** the flyObject of OPT_COLUMN_MODIFIED. */
  public static LyChoiceOption optColumnModified;
  
  /** identifier of option **column_up_to_date**. */
  public static final String OPT_COLUMN_UP_TO_DATE = "column_up_to_date";
  /** the flyObject of OPT_COLUMN_UP_TO_DATE. */
  public static LyChoiceOption optColumnUpToDate;
  
  /** identifier of option **connector**. */
  public static final String OPT_CONNECTOR = "connector";
  /** the flyObject of OPT_CONNECTOR. */
  public static LyChoiceOption optConnector;
  
  /** identifier of option **csvcol_type_choice**. */
  public static final String OPT_CSVCOL_TYPE_CHOICE = "csvcol_type_choice";
  /** the flyObject of OPT_CSVCOL_TYPE_CHOICE. */
  public static LyChoiceOption optCsvcolTypeChoice;
  
  /** identifier of option **csvcol_type_date**. */
  public static final String OPT_CSVCOL_TYPE_DATE = "csvcol_type_date";
  /** the flyObject of OPT_CSVCOL_TYPE_DATE. */
  public static LyChoiceOption optCsvcolTypeDate;
  
  /** identifier of option **csvcol_type_double**. */
  public static final String OPT_CSVCOL_TYPE_DOUBLE = "csvcol_type_double";
  /** the flyObject of OPT_CSVCOL_TYPE_DOUBLE. */
  public static LyChoiceOption optCsvcolTypeDouble;
  
  /** identifier of option **csvcol_type_long**. */
  public static final String OPT_CSVCOL_TYPE_LONG = "csvcol_type_long";
  /** the flyObject of OPT_CSVCOL_TYPE_LONG. */
  public static LyChoiceOption optCsvcolTypeLong;
  
  /** identifier of option **csvcol_type_multiple_text**. */
  public static final String OPT_CSVCOL_TYPE_MULTIPLE_TEXT = "csvcol_type_multiple_text";
  /** the flyObject of OPT_CSVCOL_TYPE_MULTIPLE_TEXT. */
  public static LyChoiceOption optCsvcolTypeMultipleText;
  
  /** identifier of option **csvcol_type_text**. */
  public static final String OPT_CSVCOL_TYPE_TEXT = "csvcol_type_text";
  /** the flyObject of OPT_CSVCOL_TYPE_TEXT. */
  public static LyChoiceOption optCsvcolTypeText;
  
  /** identifier of option **csvsource_optAlterScriptsOnly**. */
  public static final String OPT_CSVSOURCE_OPT_ALTER_SCRIPTS_ONLY = "csvsource_optAlterScriptsOnly";
  /** the flyObject of OPT_CSVSOURCE_OPT_ALTER_SCRIPTS_ONLY. */
  public static LyChoiceOption optCsvsourceOptAlterScriptsOnly;
  
  /** identifier of option **csvsource_optComplete**. */
  public static final String OPT_CSVSOURCE_OPT_COMPLETE = "csvsource_optComplete";
  /** the flyObject of OPT_CSVSOURCE_OPT_COMPLETE. */
  public static LyChoiceOption optCsvsourceOptComplete;
  
  /** identifier of option **csvsource_optConnect**. */
  public static final String OPT_CSVSOURCE_OPT_CONNECT = "csvsource_optConnect";
  /** the flyObject of OPT_CSVSOURCE_OPT_CONNECT. */
  public static LyChoiceOption optCsvsourceOptConnect;
  
  /** identifier of option **csvsource_optDirectory**. */
  public static final String OPT_CSVSOURCE_OPT_DIRECTORY = "csvsource_optDirectory";
  /** the flyObject of OPT_CSVSOURCE_OPT_DIRECTORY. */
  public static LyChoiceOption optCsvsourceOptDirectory;
  
  /** identifier of option **csvsource_optDoNotConnect**. */
  public static final String OPT_CSVSOURCE_OPT_DO_NOT_CONNECT = "csvsource_optDoNotConnect";
  /** the flyObject of OPT_CSVSOURCE_OPT_DO_NOT_CONNECT. */
  public static LyChoiceOption optCsvsourceOptDoNotConnect;
  
  /** identifier of option **csvsource_optDoNotImport**. */
  public static final String OPT_CSVSOURCE_OPT_DO_NOT_IMPORT = "csvsource_optDoNotImport";
  /** the flyObject of OPT_CSVSOURCE_OPT_DO_NOT_IMPORT. */
  public static LyChoiceOption optCsvsourceOptDoNotImport;
  
  /** identifier of option **csvsource_optFile**. */
  public static final String OPT_CSVSOURCE_OPT_FILE = "csvsource_optFile";
  /** the flyObject of OPT_CSVSOURCE_OPT_FILE. */
  public static LyChoiceOption optCsvsourceOptFile;
  
  /** identifier of option **csvsource_optImport**. */
  public static final String OPT_CSVSOURCE_OPT_IMPORT = "csvsource_optImport";
  /** the flyObject of OPT_CSVSOURCE_OPT_IMPORT. */
  public static LyChoiceOption optCsvsourceOptImport;
  
  /** identifier of option **csvsource_optNotAlterScriptsOnly**. */
  public static final String OPT_CSVSOURCE_OPT_NOT_ALTER_SCRIPTS_ONLY = "csvsource_optNotAlterScriptsOnly";
  /** the flyObject of OPT_CSVSOURCE_OPT_NOT_ALTER_SCRIPTS_ONLY. */
  public static LyChoiceOption optCsvsourceOptNotAlterScriptsOnly;
  
  /** identifier of option **csvsource_optReplace**. */
  public static final String OPT_CSVSOURCE_OPT_REPLACE = "csvsource_optReplace";
  /** the flyObject of OPT_CSVSOURCE_OPT_REPLACE. */
  public static LyChoiceOption optCsvsourceOptReplace;
  
  /** identifier of option **0** in field **csvsource_state**. */
  public static final String OPT_CSVSOURCE_STATE_0 = "csvsource_state.0";
  /** the flyObject of OPT_CSVSOURCE_STATE_0. */
  public static LyChoiceOption optCsvsourceState0;
  
  /** identifier of option **1** in field **csvsource_state**. */
  public static final String OPT_CSVSOURCE_STATE_1 = "csvsource_state.1";
  /** the flyObject of OPT_CSVSOURCE_STATE_1. */
  public static LyChoiceOption optCsvsourceState1;
  
  /** identifier of option **2** in field **csvsource_state**. */
  public static final String OPT_CSVSOURCE_STATE_2 = "csvsource_state.2";
  /** the flyObject of OPT_CSVSOURCE_STATE_2. */
  public static LyChoiceOption optCsvsourceState2;
  
  /** identifier of option **default_node_type**. */
  public static final String OPT_DEFAULT_NODE_TYPE = "default_node_type";
  /** the flyObject of OPT_DEFAULT_NODE_TYPE. */
  public static LyChoiceOption optDefaultNodeType;
  
  /** identifier of option **delete_node**. */
  public static final String OPT_DELETE_NODE = "delete_node";
  /** the flyObject of OPT_DELETE_NODE. */
  public static LyChoiceOption optDeleteNode;
  
  /** identifier of option **access** in field **driver_dbtype**. */
  public static final String OPT_DRIVER_DBTYPE_ACCESS = "driver_dbtype.access";
  /** the flyObject of OPT_DRIVER_DBTYPE_ACCESS. */
  public static LyChoiceOption optDriverDbtypeAccess;
  
  /** identifier of option **generic** in field **driver_dbtype**. */
  public static final String OPT_DRIVER_DBTYPE_GENERIC = "driver_dbtype.generic";
  /** the flyObject of OPT_DRIVER_DBTYPE_GENERIC. */
  public static LyChoiceOption optDriverDbtypeGeneric;
  
  /** identifier of option **idb** in field **driver_dbtype**. */
  public static final String OPT_DRIVER_DBTYPE_IDB = "driver_dbtype.idb";
  /** the flyObject of OPT_DRIVER_DBTYPE_IDB. */
  public static LyChoiceOption optDriverDbtypeIdb;
  
  /** identifier of option **mysql** in field **driver_dbtype**. */
  public static final String OPT_DRIVER_DBTYPE_MYSQL = "driver_dbtype.mysql";
  /** the flyObject of OPT_DRIVER_DBTYPE_MYSQL. */
  public static LyChoiceOption optDriverDbtypeMysql;
  
  /** identifier of option **oracle** in field **driver_dbtype**. */
  public static final String OPT_DRIVER_DBTYPE_ORACLE = "driver_dbtype.oracle";
  /** the flyObject of OPT_DRIVER_DBTYPE_ORACLE. */
  public static LyChoiceOption optDriverDbtypeOracle;
  
  /** identifier of option **postgre** in field **driver_dbtype**. */
  public static final String OPT_DRIVER_DBTYPE_POSTGRE = "driver_dbtype.postgre";
  /** the flyObject of OPT_DRIVER_DBTYPE_POSTGRE. */
  public static LyChoiceOption optDriverDbtypePostgre;
  
  /** identifier of option **progress** in field **driver_dbtype**. */
  public static final String OPT_DRIVER_DBTYPE_PROGRESS = "driver_dbtype.progress";
  /** the flyObject of OPT_DRIVER_DBTYPE_PROGRESS. */
  public static LyChoiceOption optDriverDbtypeProgress;
  
  /** identifier of option **sqlserver** in field **driver_dbtype**. */
  public static final String OPT_DRIVER_DBTYPE_SQLSERVER = "driver_dbtype.sqlserver";
  /** the flyObject of OPT_DRIVER_DBTYPE_SQLSERVER. */
  public static LyChoiceOption optDriverDbtypeSqlserver;
  
  /** identifier of option **sybase** in field **driver_dbtype**. */
  public static final String OPT_DRIVER_DBTYPE_SYBASE = "driver_dbtype.sybase";
  /** the flyObject of OPT_DRIVER_DBTYPE_SYBASE. */
  public static LyChoiceOption optDriverDbtypeSybase;
  
  /** identifier of option **exclusive_condition**. */
  public static final String OPT_EXCLUSIVE_CONDITION = "exclusive_condition";
  /** the flyObject of OPT_EXCLUSIVE_CONDITION. */
  public static LyChoiceOption optExclusiveCondition;
  
  /** identifier of option **finish_node**. */
  public static final String OPT_FINISH_NODE = "finish_node";
  /** the flyObject of OPT_FINISH_NODE. */
  public static LyChoiceOption optFinishNode;
  
  /** identifier of option **http_notif**. */
  public static final String OPT_HTTP_NOTIF = "http_notif";
  /** the flyObject of OPT_HTTP_NOTIF. */
  public static LyChoiceOption optHttpNotif;
  
  /** identifier of option **launch_activity**. */
  public static final String OPT_LAUNCH_ACTIVITY = "launch_activity";
  /** the flyObject of OPT_LAUNCH_ACTIVITY. */
  public static LyChoiceOption optLaunchActivity;
  
  /** identifier of option **ldap_col_type_choice**. */
  public static final String OPT_LDAP_COL_TYPE_CHOICE = "ldap_col_type_choice";
  /** the flyObject of OPT_LDAP_COL_TYPE_CHOICE. */
  public static LyChoiceOption optLdapColTypeChoice;
  
  /** identifier of option **ldap_col_type_date**. */
  public static final String OPT_LDAP_COL_TYPE_DATE = "ldap_col_type_date";
  /** the flyObject of OPT_LDAP_COL_TYPE_DATE. */
  public static LyChoiceOption optLdapColTypeDate;
  
  /** identifier of option **ldap_col_type_file**. */
  public static final String OPT_LDAP_COL_TYPE_FILE = "ldap_col_type_file";
  /** the flyObject of OPT_LDAP_COL_TYPE_FILE. */
  public static LyChoiceOption optLdapColTypeFile;
  
  /** identifier of option **ldap_col_type_file_image**. */
  public static final String OPT_LDAP_COL_TYPE_FILE_IMAGE = "ldap_col_type_file_image";
  /** the flyObject of OPT_LDAP_COL_TYPE_FILE_IMAGE. */
  public static LyChoiceOption optLdapColTypeFileImage;
  
  /** identifier of option **ldap_col_type_int**. */
  public static final String OPT_LDAP_COL_TYPE_INT = "ldap_col_type_int";
  /** the flyObject of OPT_LDAP_COL_TYPE_INT. */
  public static LyChoiceOption optLdapColTypeInt;
  
  /** identifier of option **ldap_col_type_relation**. */
  public static final String OPT_LDAP_COL_TYPE_RELATION = "ldap_col_type_relation";
  /** the flyObject of OPT_LDAP_COL_TYPE_RELATION. */
  public static LyChoiceOption optLdapColTypeRelation;
  
  /** identifier of option **ldap_col_type_text**. */
  public static final String OPT_LDAP_COL_TYPE_TEXT = "ldap_col_type_text";
  /** the flyObject of OPT_LDAP_COL_TYPE_TEXT. */
  public static LyChoiceOption optLdapColTypeText;
  
  /** identifier of option **0** in field **ldap_dir_state**. */
  public static final String OPT_LDAP_DIR_STATE_0 = "ldap_dir_state.0";
  /** the flyObject of OPT_LDAP_DIR_STATE_0. */
  public static LyChoiceOption optLdapDirState0;
  
  /** identifier of option **1** in field **ldap_dir_state**. */
  public static final String OPT_LDAP_DIR_STATE_1 = "ldap_dir_state.1";
  /** the flyObject of OPT_LDAP_DIR_STATE_1. */
  public static LyChoiceOption optLdapDirState1;
  
  /** identifier of option **2** in field **ldap_dir_state**. */
  public static final String OPT_LDAP_DIR_STATE_2 = "ldap_dir_state.2";
  /** the flyObject of OPT_LDAP_DIR_STATE_2. */
  public static LyChoiceOption optLdapDirState2;
  
  /** identifier of option **ldap_table_created**. */
  public static final String OPT_LDAP_TABLE_CREATED = "ldap_table_created";
  /** the flyObject of OPT_LDAP_TABLE_CREATED. */
  public static LyChoiceOption optLdapTableCreated;
  
  /** identifier of option **ldap_table_deleted**. */
  public static final String OPT_LDAP_TABLE_DELETED = "ldap_table_deleted";
  /** the flyObject of OPT_LDAP_TABLE_DELETED. */
  public static LyChoiceOption optLdapTableDeleted;
  
  /** identifier of option **ldap_table_modified**. */
  public static final String OPT_LDAP_TABLE_MODIFIED = "ldap_table_modified";
  /** the flyObject of OPT_LDAP_TABLE_MODIFIED. */
  public static LyChoiceOption optLdapTableModified;
  
  /** identifier of option **ldap_table_up_to_date**. */
  public static final String OPT_LDAP_TABLE_UP_TO_DATE = "ldap_table_up_to_date";
  /** the flyObject of OPT_LDAP_TABLE_UP_TO_DATE. */
  public static LyChoiceOption optLdapTableUpToDate;
  
  /** identifier of option **0** in field **location_ldap_securityType**. */
  public static final String OPT_LOCATION_LDAP_SECURITY_TYPE_0 = "location_ldap_securityType.0";
  /** the flyObject of OPT_LOCATION_LDAP_SECURITY_TYPE_0. */
  public static LyChoiceOption optLocationLdapSecurityType0;
  
  /** identifier of option **1** in field **location_ldap_securityType**. */
  public static final String OPT_LOCATION_LDAP_SECURITY_TYPE_1 = "location_ldap_securityType.1";
  /** the flyObject of OPT_LOCATION_LDAP_SECURITY_TYPE_1. */
  public static LyChoiceOption optLocationLdapSecurityType1;
  
  /** identifier of option **note**. */
  public static final String OPT_NOTE = "note";
  /** the flyObject of OPT_NOTE. */
  public static LyChoiceOption optNote;
  
  /** identifier of option **or_join**. */
  public static final String OPT_OR_JOIN = "or_join";
  /** the flyObject of OPT_OR_JOIN. */
  public static LyChoiceOption optOrJoin;
  
  /** identifier of option **or_split**. */
  public static final String OPT_OR_SPLIT = "or_split";
  /** the flyObject of OPT_OR_SPLIT. */
  public static LyChoiceOption optOrSplit;
  
  /** identifier of option **overdue**. */
  public static final String OPT_OVERDUE = "overdue";
  /** the flyObject of OPT_OVERDUE. */
  public static LyChoiceOption optOverdue;
  
  /** identifier of option **overdue_connector**. */
  public static final String OPT_OVERDUE_CONNECTOR = "overdue_connector";
  /** the flyObject of OPT_OVERDUE_CONNECTOR. */
  public static LyChoiceOption optOverdueConnector;
  
  /** identifier of option **overdue_http_notif**. */
  public static final String OPT_OVERDUE_HTTP_NOTIF = "overdue_http_notif";
  /** the flyObject of OPT_OVERDUE_HTTP_NOTIF. */
  public static LyChoiceOption optOverdueHttpNotif;
  
  /** identifier of option **overdue_node_basic**. */
  public static final String OPT_OVERDUE_NODE_BASIC = "overdue_node_basic";
  /** the flyObject of OPT_OVERDUE_NODE_BASIC. */
  public static LyChoiceOption optOverdueNodeBasic;
  
  /** identifier of option **overdue_node_launched**. */
  public static final String OPT_OVERDUE_NODE_LAUNCHED = "overdue_node_launched";
  /** the flyObject of OPT_OVERDUE_NODE_LAUNCHED. */
  public static LyChoiceOption optOverdueNodeLaunched;
  
  /** identifier of option **robot_alert_capture**. */
  public static final String OPT_ROBOT_ALERT_CAPTURE = "robot_alert_capture";
  /** the flyObject of OPT_ROBOT_ALERT_CAPTURE. */
  public static LyChoiceOption optRobotAlertCapture;
  
  /** identifier of option **robot_overdue_capture**. */
  public static final String OPT_ROBOT_OVERDUE_CAPTURE = "robot_overdue_capture";
  /** the flyObject of OPT_ROBOT_OVERDUE_CAPTURE. */
  public static LyChoiceOption optRobotOverdueCapture;
  
  /** identifier of option **robot_step**. */
  public static final String OPT_ROBOT_STEP = "robot_step";
  /** the flyObject of OPT_ROBOT_STEP. */
  public static LyChoiceOption optRobotStep;
  
  /** identifier of option **st_type_choice**. */
  public static final String OPT_ST_TYPE_CHOICE = "st_type_choice";
  /** the flyObject of OPT_ST_TYPE_CHOICE. */
  public static LyChoiceOption optStTypeChoice;
  
  /** identifier of option **st_type_date**. */
  public static final String OPT_ST_TYPE_DATE = "st_type_date";
  /** the flyObject of OPT_ST_TYPE_DATE. */
  public static LyChoiceOption optStTypeDate;
  
  /** identifier of option **st_type_double**. */
  public static final String OPT_ST_TYPE_DOUBLE = "st_type_double";
  /** the flyObject of OPT_ST_TYPE_DOUBLE. */
  public static LyChoiceOption optStTypeDouble;
  
  /** identifier of option **st_type_float**. */
  public static final String OPT_ST_TYPE_FLOAT = "st_type_float";
  /** the flyObject of OPT_ST_TYPE_FLOAT. */
  public static LyChoiceOption optStTypeFloat;
  
  /** identifier of option **st_type_int**. */
  public static final String OPT_ST_TYPE_INT = "st_type_int";
  /** the flyObject of OPT_ST_TYPE_INT. */
  public static LyChoiceOption optStTypeInt;
  
  /** identifier of option **st_type_long**. */
  public static final String OPT_ST_TYPE_LONG = "st_type_long";
  /** the flyObject of OPT_ST_TYPE_LONG. */
  public static LyChoiceOption optStTypeLong;
  
  /** identifier of option **st_type_relation**. */
  public static final String OPT_ST_TYPE_RELATION = "st_type_relation";
  /** the flyObject of OPT_ST_TYPE_RELATION. */
  public static LyChoiceOption optStTypeRelation;
  
  /** identifier of option **st_type_short**. */
  public static final String OPT_ST_TYPE_SHORT = "st_type_short";
  /** the flyObject of OPT_ST_TYPE_SHORT. */
  public static LyChoiceOption optStTypeShort;
  
  /** identifier of option **st_type_text**. */
  public static final String OPT_ST_TYPE_TEXT = "st_type_text";
  /** the flyObject of OPT_ST_TYPE_TEXT. */
  public static LyChoiceOption optStTypeText;
  
  /** identifier of option **start_node**. */
  public static final String OPT_START_NODE = "start_node";
  /** the flyObject of OPT_START_NODE. */
  public static LyChoiceOption optStartNode;
  
  /** identifier of option **subprocedure**. */
  public static final String OPT_SUBPROCEDURE = "subprocedure";
  /** the flyObject of OPT_SUBPROCEDURE. */
  public static LyChoiceOption optSubprocedure;
  
  /** identifier of option **table_created**. */
  public static final String OPT_TABLE_CREATED = "table_created";
  /** the flyObject of OPT_TABLE_CREATED. */
  public static LyChoiceOption optTableCreated;
  
  /** identifier of option **table_deleted**. */
  public static final String OPT_TABLE_DELETED = "table_deleted";
  /** the flyObject of OPT_TABLE_DELETED. */
  public static LyChoiceOption optTableDeleted;
  
  /** identifier of option **table_modified**. */
  public static final String OPT_TABLE_MODIFIED = "table_modified";
  /** the flyObject of OPT_TABLE_MODIFIED. */
  public static LyChoiceOption optTableModified;
  
  /** identifier of option **table_up_to_date**. */
  public static final String OPT_TABLE_UP_TO_DATE = "table_up_to_date";
  /** the flyObject of OPT_TABLE_UP_TO_DATE. */
  public static LyChoiceOption optTableUpToDate;
  
  /** identifier of option **tree_group_type_w4act_var**. */
  public static final String OPT_TREE_GROUP_TYPE_W4ACT_VAR = "tree_group_type_w4act_var";
  /** the flyObject of OPT_TREE_GROUP_TYPE_W4ACT_VAR. */
  public static LyChoiceOption optTreeGroupTypeW4actVar;
  
  /** identifier of option **tree_group_type_w4node**. */
  public static final String OPT_TREE_GROUP_TYPE_W4NODE = "tree_group_type_w4node";
  /** the flyObject of OPT_TREE_GROUP_TYPE_W4NODE. */
  public static LyChoiceOption optTreeGroupTypeW4node;
  
  /** identifier of option **tree_group_type_w4proc_var**. */
  public static final String OPT_TREE_GROUP_TYPE_W4PROC_VAR = "tree_group_type_w4proc_var";
  /** the flyObject of OPT_TREE_GROUP_TYPE_W4PROC_VAR. */
  public static LyChoiceOption optTreeGroupTypeW4procVar;
  
  /** identifier of option **varity_mono**. */
  public static final String OPT_VARITY_MONO = "varity_mono";
  /** the flyObject of OPT_VARITY_MONO. */
  public static LyChoiceOption optVarityMono;
  
  /** identifier of option **varity_multi**. */
  public static final String OPT_VARITY_MULTI = "varity_multi";
  /** the flyObject of OPT_VARITY_MULTI. */
  public static LyChoiceOption optVarityMulti;
  
  /** identifier of option **vmode_append**. */
  public static final String OPT_VMODE_APPEND = "vmode_append";
  /** the flyObject of OPT_VMODE_APPEND. */
  public static LyChoiceOption optVmodeAppend;
  
  /** identifier of option **vmode_append_reused**. */
  public static final String OPT_VMODE_APPEND_REUSED = "vmode_append_reused";
  /** the flyObject of OPT_VMODE_APPEND_REUSED. */
  public static LyChoiceOption optVmodeAppendReused;
  
  /** identifier of option **vmode_const**. */
  public static final String OPT_VMODE_CONST = "vmode_const";
  /** the flyObject of OPT_VMODE_CONST. */
  public static LyChoiceOption optVmodeConst;
  
  /** identifier of option **vmode_ignore**. */
  public static final String OPT_VMODE_IGNORE = "vmode_ignore";
  /** the flyObject of OPT_VMODE_IGNORE. */
  public static LyChoiceOption optVmodeIgnore;
  
  /** identifier of option **vmode_ignore_reused**. */
  public static final String OPT_VMODE_IGNORE_REUSED = "vmode_ignore_reused";
  /** the flyObject of OPT_VMODE_IGNORE_REUSED. */
  public static LyChoiceOption optVmodeIgnoreReused;
  
  /** identifier of option **vmode_in**. */
  public static final String OPT_VMODE_IN = "vmode_in";
  /** the flyObject of OPT_VMODE_IN. */
  public static LyChoiceOption optVmodeIn;
  
  /** identifier of option **vmode_inout**. */
  public static final String OPT_VMODE_INOUT = "vmode_inout";
  /** the flyObject of OPT_VMODE_INOUT. */
  public static LyChoiceOption optVmodeInout;
  
  /** identifier of option **vmode_local**. */
  public static final String OPT_VMODE_LOCAL = "vmode_local";
  /** the flyObject of OPT_VMODE_LOCAL. */
  public static LyChoiceOption optVmodeLocal;
  
  /** identifier of option **vmode_out**. */
  public static final String OPT_VMODE_OUT = "vmode_out";
  /** the flyObject of OPT_VMODE_OUT. */
  public static LyChoiceOption optVmodeOut;
  
  /** identifier of option **vmode_out_reused**. */
  public static final String OPT_VMODE_OUT_REUSED = "vmode_out_reused";
  /** the flyObject of OPT_VMODE_OUT_REUSED. */
  public static LyChoiceOption optVmodeOutReused;
  
  /** identifier of option **vmode_property**. */
  public static final String OPT_VMODE_PROPERTY = "vmode_property";
  /** the flyObject of OPT_VMODE_PROPERTY. */
  public static LyChoiceOption optVmodeProperty;
  
  /** identifier of option **void**. */
  public static final String OPT_VOID = "void";
  /** the flyObject of OPT_VOID. */
  public static LyChoiceOption optVoid;
  
  /** identifier of option **vtype_blob**. */
  public static final String OPT_VTYPE_BLOB = "vtype_blob";
  /** the flyObject of OPT_VTYPE_BLOB. */
  public static LyChoiceOption optVtypeBlob;
  
  /** identifier of option **vtype_boolean**. */
  public static final String OPT_VTYPE_BOOLEAN = "vtype_boolean";
  /** the flyObject of OPT_VTYPE_BOOLEAN. */
  public static LyChoiceOption optVtypeBoolean;
  
  /** identifier of option **vtype_business_type**. */
  public static final String OPT_VTYPE_BUSINESS_TYPE = "vtype_business_type";
  /** the flyObject of OPT_VTYPE_BUSINESS_TYPE. */
  public static LyChoiceOption optVtypeBusinessType;
  
  /** identifier of option **vtype_byte**. */
  public static final String OPT_VTYPE_BYTE = "vtype_byte";
  /** the flyObject of OPT_VTYPE_BYTE. */
  public static LyChoiceOption optVtypeByte;
  
  /** identifier of option **vtype_date**. */
  public static final String OPT_VTYPE_DATE = "vtype_date";
  /** the flyObject of OPT_VTYPE_DATE. */
  public static LyChoiceOption optVtypeDate;
  
  /** identifier of option **vtype_datetime**. */
  public static final String OPT_VTYPE_DATETIME = "vtype_datetime";
  /** the flyObject of OPT_VTYPE_DATETIME. */
  public static LyChoiceOption optVtypeDatetime;
  
  /** identifier of option **vtype_document**. */
  public static final String OPT_VTYPE_DOCUMENT = "vtype_document";
  /** the flyObject of OPT_VTYPE_DOCUMENT. */
  public static LyChoiceOption optVtypeDocument;
  
  /** identifier of option **vtype_double**. */
  public static final String OPT_VTYPE_DOUBLE = "vtype_double";
  /** the flyObject of OPT_VTYPE_DOUBLE. */
  public static LyChoiceOption optVtypeDouble;
  
  /** identifier of option **vtype_encrypted**. */
  public static final String OPT_VTYPE_ENCRYPTED = "vtype_encrypted";
  /** the flyObject of OPT_VTYPE_ENCRYPTED. */
  public static LyChoiceOption optVtypeEncrypted;
  
  /** identifier of option **vtype_engine_mask**. */
  public static final String OPT_VTYPE_ENGINE_MASK = "vtype_engine_mask";
  /** the flyObject of OPT_VTYPE_ENGINE_MASK. */
  public static LyChoiceOption optVtypeEngineMask;
  
  /** identifier of option **vtype_float**. */
  public static final String OPT_VTYPE_FLOAT = "vtype_float";
  /** the flyObject of OPT_VTYPE_FLOAT. */
  public static LyChoiceOption optVtypeFloat;
  
  /** identifier of option **vtype_integer**. */
  public static final String OPT_VTYPE_INTEGER = "vtype_integer";
  /** the flyObject of OPT_VTYPE_INTEGER. */
  public static LyChoiceOption optVtypeInteger;
  
  /** identifier of option **vtype_locator**. */
  public static final String OPT_VTYPE_LOCATOR = "vtype_locator";
  /** the flyObject of OPT_VTYPE_LOCATOR. */
  public static LyChoiceOption optVtypeLocator;
  
  /** identifier of option **vtype_long**. */
  public static final String OPT_VTYPE_LONG = "vtype_long";
  /** the flyObject of OPT_VTYPE_LONG. */
  public static LyChoiceOption optVtypeLong;
  
  /** identifier of option **vtype_short**. */
  public static final String OPT_VTYPE_SHORT = "vtype_short";
  /** the flyObject of OPT_VTYPE_SHORT. */
  public static LyChoiceOption optVtypeShort;
  
  /** identifier of option **vtype_signature**. */
  public static final String OPT_VTYPE_SIGNATURE = "vtype_signature";
  /** the flyObject of OPT_VTYPE_SIGNATURE. */
  public static LyChoiceOption optVtypeSignature;
  
  /** identifier of option **vtype_string**. */
  public static final String OPT_VTYPE_STRING = "vtype_string";
  /** the flyObject of OPT_VTYPE_STRING. */
  public static LyChoiceOption optVtypeString;
  
  /** identifier of option **vtype_void**. */
  public static final String OPT_VTYPE_VOID = "vtype_void";
  /** the flyObject of OPT_VTYPE_VOID. */
  public static LyChoiceOption optVtypeVoid;
  
  /** identifier of option **w4procedure_active1**. */
  public static final String OPT_W4PROCEDURE_ACTIVE1 = "w4procedure_active1";
  /** the flyObject of OPT_W4PROCEDURE_ACTIVE1. */
  public static LyChoiceOption optW4procedureActive1;
  
  /** identifier of option **w4procedure_active2**. */
  public static final String OPT_W4PROCEDURE_ACTIVE2 = "w4procedure_active2";
  /** the flyObject of OPT_W4PROCEDURE_ACTIVE2. */
  public static LyChoiceOption optW4procedureActive2;
  
  //
  // actions
  //
  
  /** identifier of action _cancelCompareDatabase. */
  public static final String ACT__CANCEL_COMPARE_DATABASE = "_cancelCompareDatabase";
  /** the flyObject of _cancelCompareDatabase. */
  public static LyAction actCancelCompareDatabase;
  
  /** identifier of action _cmsAttributeTable. */
  public static final String ACT__CMS_ATTRIBUTE_TABLE = "_cmsAttributeTable";
  /** the flyObject of _cmsAttributeTable. */
  public static LyAction actCmsAttributeTable;
  
  /** identifier of action _compareColumn. */
  public static final String ACT__COMPARE_COLUMN = "_compareColumn";
  /** the flyObject of _compareColumn. */
  public static LyAction actCompareColumn;
  
  /** identifier of action _compareDatabase. */
  public static final String ACT__COMPARE_DATABASE = "_compareDatabase";
  /** the flyObject of _compareDatabase. */
  public static LyAction actCompareDatabase;
  
  /** identifier of action _compareLdapColumn. */
  public static final String ACT__COMPARE_LDAP_COLUMN = "_compareLdapColumn";
  /** the flyObject of _compareLdapColumn. */
  public static LyAction actCompareLdapColumn;
  
  /** identifier of action _compareTable. */
  public static final String ACT__COMPARE_TABLE = "_compareTable";
  /** the flyObject of _compareTable. */
  public static LyAction actCompareTable;
  
  /** identifier of action _connectJava. */
  public static final String ACT__CONNECT_JAVA = "_connectJava";
  /** the flyObject of _connectJava. */
  public static LyAction actConnectJava;
  
  /** identifier of action _connectLdap. */
  public static final String ACT__CONNECT_LDAP = "_connectLdap";
  /** the flyObject of _connectLdap. */
  public static LyAction actConnectLdap;
  
  /** identifier of action _connectSql. */
  public static final String ACT__CONNECT_SQL = "_connectSql";
  /** the flyObject of _connectSql. */
  public static LyAction actConnectSql;
  
  /** identifier of action _csvDataConsult. */
  public static final String ACT__CSV_DATA_CONSULT = "_csvDataConsult";
  /** the flyObject of _csvDataConsult. */
  public static LyAction actCsvDataConsult;
  
  /** identifier of action _csvTableColumns. */
  public static final String ACT__CSV_TABLE_COLUMNS = "_csvTableColumns";
  /** the flyObject of _csvTableColumns. */
  public static LyAction actCsvTableColumns;
  
  /** identifier of action _csvTables. */
  public static final String ACT__CSV_TABLES = "_csvTables";
  /** the flyObject of _csvTables. */
  public static LyAction actCsvTables;
  
  /** identifier of action _database_metadata_init. */
  public static final String ACT__DATABASE_METADATA_INIT = "_database_metadata_init";
  /** the flyObject of _database_metadata_init. */
  public static LyCompoundAction actDatabaseMetadataInit;
  
  /** identifier of action _database_metadata_tree. */
  public static final String ACT__DATABASE_METADATA_TREE = "_database_metadata_tree";
  /** the flyObject of _database_metadata_tree. */
  public static LyAction actDatabaseMetadataTree;
  
  /** identifier of action _ldapCancelCompareDatabase. */
  public static final String ACT__LDAP_CANCEL_COMPARE_DATABASE = "_ldapCancelCompareDatabase";
  /** the flyObject of _ldapCancelCompareDatabase. */
  public static LyAction actLdapCancelCompareDatabase;
  
  /** identifier of action _ldapCompareTable. */
  public static final String ACT__LDAP_COMPARE_TABLE = "_ldapCompareTable";
  /** the flyObject of _ldapCompareTable. */
  public static LyAction actLdapCompareTable;
  
  /** identifier of action _ldapTableColumns. */
  public static final String ACT__LDAP_TABLE_COLUMNS = "_ldapTableColumns";
  /** the flyObject of _ldapTableColumns. */
  public static LyAction actLdapTableColumns;
  
  /** identifier of action _ldapTableTables. */
  public static final String ACT__LDAP_TABLE_TABLES = "_ldapTableTables";
  /** the flyObject of _ldapTableTables. */
  public static LyAction actLdapTableTables;
  
  /** identifier of action _ldapUpdateTable. */
  public static final String ACT__LDAP_UPDATE_TABLE = "_ldapUpdateTable";
  /** the flyObject of _ldapUpdateTable. */
  public static LyAction actLdapUpdateTable;
  
  /** identifier of action _listOfDrivers. */
  public static final String ACT__LIST_OF_DRIVERS = "_listOfDrivers";
  /** the flyObject of _listOfDrivers. */
  public static LyAction actListOfDrivers;
  
  /** identifier of action _metaConsult. */
  public static final String ACT__META_CONSULT = "_metaConsult";
  /** the flyObject of _metaConsult. */
  public static LyAction actMetaConsult;
  
  /** identifier of action _metaDelete. */
  public static final String ACT__META_DELETE = "_metaDelete";
  /** the flyObject of _metaDelete. */
  public static LyAction actMetaDelete;
  
  /** identifier of action _metaPrint. */
  public static final String ACT__META_PRINT = "_metaPrint";
  /** the flyObject of _metaPrint. */
  public static LyAction actMetaPrint;
  
  /** identifier of action _metaSet. */
  public static final String ACT__META_SET = "_metaSet";
  /** the flyObject of _metaSet. */
  public static LyAction actMetaSet;
  
  /** identifier of action _metaSetCsvColumn. */
  public static final String ACT__META_SET_CSV_COLUMN = "_metaSetCsvColumn";
  /** the flyObject of _metaSetCsvColumn. */
  public static LyAction actMetaSetCsvColumn;
  
  /** identifier of action _metadataEmptyCanvas. */
  public static final String ACT__METADATA_EMPTY_CANVAS = "_metadataEmptyCanvas";
  /** the flyObject of _metadataEmptyCanvas. */
  public static LyAction actMetadataEmptyCanvas;
  
  /** identifier of action _reconnect. */
  public static final String ACT__RECONNECT = "_reconnect";
  /** the flyObject of _reconnect. */
  public static LyAction actReconnect;
  
  /** identifier of action _tableColumns. */
  public static final String ACT__TABLE_COLUMNS = "_tableColumns";
  /** the flyObject of _tableColumns. */
  public static LyAction actTableColumns;
  
  /** identifier of action _tableList. */
  public static final String ACT__TABLE_LIST = "_tableList";
  /** the flyObject of _tableList. */
  public static LyTabAction actTableList;
  
  /** identifier of action _tableTables. */
  public static final String ACT__TABLE_TABLES = "_tableTables";
  /** the flyObject of _tableTables. */
  public static LyAction actTableTables;
  
  /** identifier of action _updateColumn. */
  public static final String ACT__UPDATE_COLUMN = "_updateColumn";
  /** the flyObject of _updateColumn. */
  public static LyAction actUpdateColumn;
  
  /** identifier of action _updateDatabase. */
  public static final String ACT__UPDATE_DATABASE = "_updateDatabase";
  /** the flyObject of _updateDatabase. */
  public static LyAction actUpdateDatabase;
  
  /** identifier of action _updateTable. */
  public static final String ACT__UPDATE_TABLE = "_updateTable";
  /** the flyObject of _updateTable. */
  public static LyAction actUpdateTable;
  
  /** identifier of action _updateldapColumn. */
  public static final String ACT__UPDATELDAP_COLUMN = "_updateldapColumn";
  /** the flyObject of _updateldapColumn. */
  public static LyAction actUpdateldapColumn;
  
  /** identifier of action _w4actVariableTable. */
  public static final String ACT__W4ACT_VARIABLE_TABLE = "_w4actVariableTable";
  /** the flyObject of _w4actVariableTable. */
  public static LyAction actW4actVariableTable;
  
  /** identifier of action _w4activityTable. */
  public static final String ACT__W4ACTIVITY_TABLE = "_w4activityTable";
  /** the flyObject of _w4activityTable. */
  public static LyAction actW4activityTable;
  
  /** identifier of action _w4nodeTable. */
  public static final String ACT__W4NODE_TABLE = "_w4nodeTable";
  /** the flyObject of _w4nodeTable. */
  public static LyAction actW4nodeTable;
  
  /** identifier of action _w4procedureTable. */
  public static final String ACT__W4PROCEDURE_TABLE = "_w4procedureTable";
  /** the flyObject of _w4procedureTable. */
  public static LyAction actW4procedureTable;
  
  /** identifier of action _w4variableTable. */
  public static final String ACT__W4VARIABLE_TABLE = "_w4variableTable";
  /** the flyObject of _w4variableTable. */
  public static LyAction actW4variableTable;
  
  /** identifier of action chooseTableToImport. */
  public static final String ACT_CHOOSE_TABLE_TO_IMPORT = "chooseTableToImport";
  /** the flyObject of chooseTableToImport. */
  public static LyAction actChooseTableToImport;
  
  /** identifier of action cmsmodel_discovery. */
  public static final String ACT_CMSMODEL_DISCOVERY = "cmsmodel_discovery";
  /** the flyObject of cmsmodel_discovery. */
  public static LyAction actCmsmodelDiscovery;
  
  /** identifier of action discoverCMSModel. */
  public static final String ACT_DISCOVER_CMSMODEL = "discoverCMSModel";
  /** the flyObject of discoverCMSModel. */
  public static LyAction actDiscoverCmsmodel;
  
  /** identifier of action discoverCSV. */
  public static final String ACT_DISCOVER_CSV = "discoverCSV";
  /** the flyObject of discoverCSV. */
  public static LyAction actDiscoverCsv;
  
  /** identifier of action discoverW4Model. */
  public static final String ACT_DISCOVER_W4_MODEL = "discoverW4Model";
  /** the flyObject of discoverW4Model. */
  public static LyAction actDiscoverW4Model;
  
  /** identifier of action getMetaData. */
  public static final String ACT_GET_META_DATA = "getMetaData";
  /** the flyObject of getMetaData. */
  public static LyAction actGetMetaData;
  
  /** identifier of action getModel. */
  public static final String ACT_GET_MODEL = "getModel";
  /** the flyObject of getModel. */
  public static LyAction actGetModel;
  
  /** identifier of action getObjectChoice. */
  public static final String ACT_GET_OBJECT_CHOICE = "getObjectChoice";
  /** the flyObject of getObjectChoice. */
  public static LyAction actGetObjectChoice;
  
  /** identifier of action isTypeChoice. */
  public static final String ACT_IS_TYPE_CHOICE = "isTypeChoice";
  /** the flyObject of isTypeChoice. */
  public static LyAction actIsTypeChoice;
  
  /** identifier of action isTypeStandard. */
  public static final String ACT_IS_TYPE_STANDARD = "isTypeStandard";
  /** the flyObject of isTypeStandard. */
  public static LyAction actIsTypeStandard;
  
  /** identifier of action ldap_editTable. */
  public static final String ACT_LDAP_EDIT_TABLE = "ldap_editTable";
  /** the flyObject of ldap_editTable. */
  public static LyAction actLdapEditTable;
  
  /** identifier of action ldap_setMetadata. */
  public static final String ACT_LDAP_SET_METADATA = "ldap_setMetadata";
  /** the flyObject of ldap_setMetadata. */
  public static LyAction actLdapSetMetadata;
  
  /** identifier of action metadataToStudio. */
  public static final String ACT_METADATA_TO_STUDIO = "metadataToStudio";
  /** the flyObject of metadataToStudio. */
  public static LyAction actMetadataToStudio;
  
  /** identifier of action metadata_csvAddFile. */
  public static final String ACT_METADATA_CSV_ADD_FILE = "metadata_csvAddFile";
  /** the flyObject of metadata_csvAddFile. */
  public static LyAction actMetadataCsvAddFile;
  
  /** identifier of action metadata_csvSourceConsult. */
  public static final String ACT_METADATA_CSV_SOURCE_CONSULT = "metadata_csvSourceConsult";
  /** the flyObject of metadata_csvSourceConsult. */
  public static LyAction actMetadataCsvSourceConsult;
  
  /** identifier of action metadata_reconnect. */
  public static final String ACT_METADATA_RECONNECT = "metadata_reconnect";
  /** the flyObject of metadata_reconnect. */
  public static LyAction actMetadataReconnect;
  
  /** identifier of action rediscoverCMSModel. */
  public static final String ACT_REDISCOVER_CMSMODEL = "rediscoverCMSModel";
  /** the flyObject of rediscoverCMSModel. */
  public static LyAction actRediscoverCmsmodel;
  
  /** identifier of action rediscoverCSV. */
  public static final String ACT_REDISCOVER_CSV = "rediscoverCSV";
  /** the flyObject of rediscoverCSV. */
  public static LyAction actRediscoverCsv;
  
  /** identifier of action rediscoverW4Model. */
  public static final String ACT_REDISCOVER_W4_MODEL = "rediscoverW4Model";
  /** the flyObject of rediscoverW4Model. */
  public static LyAction actRediscoverW4Model;
  
  /** identifier of action seeOptions. */
  public static final String ACT_SEE_OPTIONS = "seeOptions";
  /** the flyObject of seeOptions. */
  public static LyAction actSeeOptions;
  
  /** identifier of action updateMetaData. */
  public static final String ACT_UPDATE_META_DATA = "updateMetaData";
  /** the flyObject of updateMetaData. */
  public static LyAction actUpdateMetaData;
  
  /** identifier of action w4model_discovery. */
  public static final String ACT_W4MODEL_DISCOVERY = "w4model_discovery";
  /** the flyObject of w4model_discovery. */
  public static LyAction actW4modelDiscovery;
  
  /** identifier of action w4nodew4variableCompound. */
  public static final String ACT_W4NODEW4VARIABLE_COMPOUND = "w4nodew4variableCompound";
  /** the flyObject of w4nodew4variableCompound. */
  public static LyCompoundAction actW4nodew4variableCompound;
  
  //
  // projects
  //
  
  /** identifier of project Common_fields. */
  public static final String PRJ_COMMON_FIELDS = "Common_fields";
  /** the flyObject of Common_fields. */
  public static LyProject prjCommonFields;
  
  //
  // locations
  //
  
  /** identifier of location _metadataDefaultLocation. */
  public static final String LOC__METADATA_DEFAULT_LOCATION = "_metadataDefaultLocation";
  /** the flyObject of _metadataDefaultLocation. */
  public static LyFileLocation locMetadataDefaultLocation;
  
  //
  // projects
  //
  
  /** identifier of project cms. */
  public static final String PRJ_CMS = "cms";
  /** the flyObject of cms. */
  public static LyProject prjCms;
  
  //
  // projects
  //
  
  /** identifier of project csv. */
  public static final String PRJ_CSV = "csv";
  /** the flyObject of csv. */
  public static LyProject prjCsv;
  
  //
  // groups
  //
  
  /** identifier of group group_connection. */
  public static final String GROUP_CONNECTION = "group_connection";
  /** the flyObject of group_connection. */
  public static LyFieldGroup groupGroupConnection;
  
  /** identifier of group group_discovery. */
  public static final String GROUP_DISCOVERY = "group_discovery";
  /** the flyObject of group_discovery. */
  public static LyFieldGroup groupGroupDiscovery;
  
  /** identifier of group group_identity. */
  public static final String GROUP_IDENTITY = "group_identity";
  /** the flyObject of group_identity. */
  public static LyFieldGroup groupGroupIdentity;
  
  //
  // projects
  //
  
  /** identifier of project metadata. */
  public static final String PRJ_METADATA = "metadata";
  /** the flyObject of metadata. */
  public static LyProject prjMetadata;
  
  //
  // routes
  //
  
  /** identifier of route routeBaseToColumn. */
  public static final String ROUTE_BASE_TO_COLUMN = "routeBaseToColumn";
  /** the flyObject of routeBaseToColumn. */
  public static LyRoute routeRouteBaseToColumn;
  
  /** identifier of route routeBaseToOption. */
  public static final String ROUTE_BASE_TO_OPTION = "routeBaseToOption";
  /** the flyObject of routeBaseToOption. */
  public static LyRoute routeRouteBaseToOption;
  
  /** identifier of route routeDirToColumn. */
  public static final String ROUTE_DIR_TO_COLUMN = "routeDirToColumn";
  /** the flyObject of routeDirToColumn. */
  public static LyRoute routeRouteDirToColumn;
  
  //
  // sorts
  //
  
  /** identifier of sort sortColumns. */
  public static final String SORT_COLUMNS = "sortColumns";
  /** the flyObject of sortColumns. */
  public static LySort sortSortColumns;
  
  //
  // projects
  //
  
  /** identifier of project w4. */
  public static final String PRJ_W4 = "w4";
  /** the flyObject of w4. */
  public static LyProject prjW4;
  
  //
  // marks
  //
  
  /** name of action mark STUDIO_STANDARD. */
  public static final String ACT_MARK_STUDIO_STANDARD = "STUDIO_STANDARD";
  /** num action mark STUDIO_STANDARD. */
  public static final int actMarkStudioStandard;
  
  /** name of action mark LITE. */
  public static final String ACT_MARK_LITE = "LITE";
  /** num action mark LITE. */
  public static final int actMarkLite;
  
  /** name of field mark W4SUITE. */
  public static final String FLD_MARK_W4_SUITE = "W4SUITE";
  /** num field mark W4SUITE. */
  public static final int fldMarkW4Suite;
  
  /** name of field mark GENERATE_DATA_BASE. */
  public static final String FLD_MARK_GENERATE_DATA_BASE = "GENERATE_DATA_BASE";
  /** num field mark GENERATE_DATA_BASE. */
  public static final int fldMarkGenerateDataBase;
  
  /** name of field mark _anoActionWrite. */
  public static final String FLD_MARK__ANO_ACTION_WRITE = "_anoActionWrite";
  /** num field mark _anoActionWrite. */
  public static final int fldMarkAnoActionWrite;
  
  /** name of field mark SEE_OPTION. */
  public static final String FLD_MARK_SEE_OPTION = "SEE_OPTION";
  /** num field mark SEE_OPTION. */
  public static final int fldMarkSeeOption;
  
  /** name of field mark STUDIO_FILTER. */
  public static final String FLD_MARK_STUDIO_FILTER = "STUDIO_FILTER";
  /** num field mark STUDIO_FILTER. */
  public static final int fldMarkStudioFilter;
  
  //
  // initializations
  //
  
  static
  {
    // Java runs static initializers in text order, so _application is already assigned when this
    // block starts, and its declaration has to stay above the block. This listener is built before
    // any lookup below, and its reference is not stored. Anything it does with this class and the
    // application therefore has to come from its constructor. Moving it after the lookups changes
    // what it sees relative to them.
    new LyModelListener(MetadataIds.class, _application);
    
    // Class
    clsBaseChooseTable = _application.getClassInfo(CLS_BASE_CHOOSE_TABLE_CLS);
    // Each cast fails only when the lookup returns a non-null object of another type. The
    // ClassCastException then aborts this static block, the JVM raises
    // ExceptionInInitializerError, and every later use of MetadataIds in that class loader throws
    // NoClassDefFoundError. A null result passes the cast and leaves the field null, so an unknown
    // id surfaces only where the field is first used.
    clsBaseJava = _application.getClassInfo(CLS_BASE_JAVA_CLS);
    // These static fields are public and not final. Nothing shown keeps other code from
    // reassigning them once this block has run.
    clsBaseSql = _application.getClassInfo(CLS_BASE_SQL_CLS);
    clsBase = _application.getClassInfo(CLS_BASE_CLS);
    clsChoiceColumnOption = _application.getClassInfo(CLS_CHOICE_COLUMN_OPTION_CLS);
    clsChoiceObject = _application.getClassInfo(CLS_CHOICE_OBJECT_CLS);
    clsCmsField = _application.getClassInfo(CLS_CMS_FIELD_CLS);
    clsCmsFolderDiscover = _application.getClassInfo(CLS_CMS_FOLDER_DISCOVER_CLS);
    clsCmsModel = _application.getClassInfo(CLS_CMS_MODEL_CLS);
    clsCmsSource = _application.getClassInfo(CLS_CMS_SOURCE_CLS);
    clsCmsType = _application.getClassInfo(CLS_CMS_TYPE_CLS);
    clsColumnChoice = _application.getClassInfo(CLS_COLUMN_CHOICE_CLS);
    clsColumn = _application.getClassInfo(CLS_COLUMN_CLS);
    clsColumnDate = _application.getClassInfo(CLS_COLUMN_DATE_CLS);
    clsColumnNumber = _application.getClassInfo(CLS_COLUMN_NUMBER_CLS);
    clsColumnRelation = _application.getClassInfo(CLS_COLUMN_RELATION_CLS);
    clsColumnText = _application.getClassInfo(CLS_COLUMN_TEXT_CLS);
    clsCsvcolumn = _application.getClassInfo(CLS_CSVCOLUMN_CLS);
    clsCsvdata = _application.getClassInfo(CLS_CSVDATA_CLS);
    clsCsvdatabase = _application.getClassInfo(CLS_CSVDATABASE_CLS);
    clsCsvlocation = _application.getClassInfo(CLS_CSVLOCATION_CLS);
    clsCsvsource = _application.getClassInfo(CLS_CSVSOURCE_CLS);
    clsCsvtable = _application.getClassInfo(CLS_CSVTABLE_CLS);
    clsDriver = _application.getClassInfo(CLS_DRIVER_CLS);
    clsForeignKey = _application.getClassInfo(CLS_FOREIGN_KEY_CLS);
    clsLdapColumn = _application.getClassInfo(CLS_LDAP_COLUMN_CLS);
    clsLdapDir = _application.getClassInfo(CLS_LDAP_DIR_CLS);
    clsLdapTable = _application.getClassInfo(CLS_LDAP_TABLE_CLS);
    clsTable = _application.getClassInfo(CLS_TABLE_CLS);
    clsW4actVariable = _application.getClassInfo(CLS_W4ACT_VARIABLE_CLS);
    clsW4activity = _application.getClassInfo(CLS_W4ACTIVITY_CLS);
    clsW4discoveryTreeGroup = _application.getClassInfo(CLS_W4DISCOVERY_TREE_GROUP_CLS);
    clsW4element = _application.getClassInfo(CLS_W4ELEMENT_CLS);
    clsW4model = _application.getClassInfo(CLS_W4MODEL_CLS);
    clsW4node = _application.getClassInfo(CLS_W4NODE_CLS);
    clsW4procVariable = _application.getClassInfo(CLS_W4PROC_VARIABLE_CLS);
    clsW4procedure = _application.getClassInfo(CLS_W4PROCEDURE_CLS);
    clsW4varMapping = _application.getClassInfo(CLS_W4VAR_MAPPING_CLS);
    // No statement in this block reads a field assigned by another statement here. Each one uses
    // only _application and its own id constant, so the order of lookups within a section does not
    // change any value read here.
    clsW4variable = _application.getClassInfo(CLS_W4VARIABLE_CLS);
    
    // Field
    fldBaseChooseTableName = (LyTextFieldInfo) _application.getInfo(FLD_BASE_CHOOSE_TABLE_NAME);
    // Field lookups go through getInfo, while the classes above go through getClassInfo. Each
    // result is cast to the concrete field-info type declared for its static field. Changing a
    // field's type in the model means changing both the declaration and this cast, or class
    // initialization fails.
    fldBaseDriver = (LyRelationFieldInfo) _application.getInfo(FLD_BASE_DRIVER);
    // base_driver_name is read as text, while base_driver is a relation. They are separate infos
    // under separate ids.
    fldBaseDriverName = (LyTextFieldInfo) _application.getInfo(FLD_BASE_DRIVER_NAME);
    fldBaseDriverVersion = (LyTextFieldInfo) _application.getInfo(FLD_BASE_DRIVER_VERSION);
    // This is cast to LyFileFieldInfo. Changing the field to plain text in the model breaks the
    // cast.
    fldBaseJavaClassesDir = (LyFileFieldInfo) _application.getInfo(FLD_BASE_JAVA_CLASSES_DIR);
    fldBaseName = (LyTextFieldInfo) _application.getInfo(FLD_BASE_NAME);
    fldBaseProductName = (LyTextFieldInfo) _application.getInfo(FLD_BASE_PRODUCT_NAME);
    fldBaseProductVersion = (LyTextFieldInfo) _application.getInfo(FLD_BASE_PRODUCT_VERSION);
    fldBaseProjectName = (LyTextFieldInfo) _application.getInfo(FLD_BASE_PROJECT_NAME);
    fldBaseProjectUrl = (LyTextFieldInfo) _application.getInfo(FLD_BASE_PROJECT_URL);
    fldBaseRemarks = (LyTextFieldInfo) _application.getInfo(FLD_BASE_REMARKS);
    // base_state is a choice field. Its options are looked up separately under "base_state.0",
    // "base_state.1" and "base_state.2".
    fldBaseState = (LyChoiceFieldInfo) _application.getInfo(FLD_BASE_STATE);
    fldBaseTable = (LyRelationFieldInfo) _application.getInfo(FLD_BASE_TABLE);
    // This is one of three array fields, together with ldap_table_prefixes and
    // w4model_procedure_prefixes. Each is cast to LyArrayFieldInfo.
    fldBaseTablePrefixes = (LyArrayFieldInfo) _application.getInfo(FLD_BASE_TABLE_PREFIXES);
    fldBaseUrl = (LyTextFieldInfo) _application.getInfo(FLD_BASE_URL);
    fldBaseUserName = (LyTextFieldInfo) _application.getInfo(FLD_BASE_USER_NAME);
    fldBaseUserPassword = (LyTextFieldInfo) _application.getInfo(FLD_BASE_USER_PASSWORD);
    fldChoiceColumnOneOption = (LyTextFieldInfo) _application.getInfo(FLD_CHOICE_COLUMN_ONE_OPTION);
    fldChoiceColumnOption = (LyRelationFieldInfo) _application.getInfo(FLD_CHOICE_COLUMN_OPTION);
    fldChoiceObjectBase = (LyRelationFieldInfo) _application.getInfo(FLD_CHOICE_OBJECT_BASE);
    fldChoiceObjectChoiceOption = (LyRelationFieldInfo) _application.getInfo(FLD_CHOICE_OBJECT_CHOICE_OPTION);
    fldChoiceObjectColumn = (LyRelationFieldInfo) _application.getInfo(FLD_CHOICE_OBJECT_COLUMN);
    fldChoiceObjectDecimal = (LyNumberFieldInfo) _application.getInfo(FLD_CHOICE_OBJECT_DECIMAL);
    fldChoiceObjectState = (LyChoiceFieldInfo) _application.getInfo(FLD_CHOICE_OBJECT_STATE);
    fldChoiceObjectTable = (LyRelationFieldInfo) _application.getInfo(FLD_CHOICE_OBJECT_TABLE);
    // choice_object carries its type in four shapes, each with its own cast: type is a number,
    // type_standard a choice, type_string text and type_string_leon a choice.
    fldChoiceObjectType = (LyNumberFieldInfo) _application.getInfo(FLD_CHOICE_OBJECT_TYPE);
    fldChoiceObjectTypeStandard = (LyChoiceFieldInfo) _application.getInfo(FLD_CHOICE_OBJECT_TYPE_STANDARD);
    fldChoiceObjectTypeString = (LyTextFieldInfo) _application.getInfo(FLD_CHOICE_OBJECT_TYPE_STRING);
    fldChoiceObjectTypeStringLeon = (LyChoiceFieldInfo) _application.getInfo(FLD_CHOICE_OBJECT_TYPE_STRING_LEON);
    fldChoiceObjectTypeStringLeonSpec = (LyTextFieldInfo) _application.getInfo(FLD_CHOICE_OBJECT_TYPE_STRING_LEON_SPEC);
    // The boolean default is held as a choice field, not a boolean. Its two options use dotted ids
    // ending in ".false" and ".true".
    fldCmsFieldBooleanDefaultValue = (LyChoiceFieldInfo) _application.getInfo(FLD_CMS_FIELD_BOOLEAN_DEFAULT_VALUE);
    fldCmsFieldCaption = (LyTextFieldInfo) _application.getInfo(FLD_CMS_FIELD_CAPTION);
    fldCmsFieldCmstype = (LyRelationFieldInfo) _application.getInfo(FLD_CMS_FIELD_CMSTYPE);
    // The date default is cast to LyDateFieldInfo, while the double, integer and long defaults are
    // all LyNumberFieldInfo.
    fldCmsFieldDateDefaultValue = (LyDateFieldInfo) _application.getInfo(FLD_CMS_FIELD_DATE_DEFAULT_VALUE);
    // One number-field type serves the double, integer and long defaults alike. The cast does not
    // tell them apart.
    fldCmsFieldDoubleDefaultValue = (LyNumberFieldInfo) _application.getInfo(FLD_CMS_FIELD_DOUBLE_DEFAULT_VALUE);
    // hidden, notnull and readonly are choice fields whose options use flat ids ending in _n and
    // _y, not the dotted form.
    fldCmsFieldHidden = (LyChoiceFieldInfo) _application.getInfo(FLD_CMS_FIELD_HIDDEN);
    fldCmsFieldId = (LyTextFieldInfo) _application.getInfo(FLD_CMS_FIELD_ID);
    fldCmsFieldIntegerDefaultValue = (LyNumberFieldInfo) _application.getInfo(FLD_CMS_FIELD_INTEGER_DEFAULT_VALUE);
    fldCmsFieldLongDefaultValue = (LyNumberFieldInfo) _application.getInfo(FLD_CMS_FIELD_LONG_DEFAULT_VALUE);
    fldCmsFieldName = (LyTextFieldInfo) _application.getInfo(FLD_CMS_FIELD_NAME);
    fldCmsFieldNotnull = (LyChoiceFieldInfo) _application.getInfo(FLD_CMS_FIELD_NOTNULL);
    fldCmsFieldReadonly = (LyChoiceFieldInfo) _application.getInfo(FLD_CMS_FIELD_READONLY);
    fldCmsFieldTextDefaultValue = (LyTextFieldInfo) _application.getInfo(FLD_CMS_FIELD_TEXT_DEFAULT_VALUE);
    fldCmsFieldType = (LyChoiceFieldInfo) _application.getInfo(FLD_CMS_FIELD_TYPE);
    // The options of this choice use flat ids ending in _false and _true. cms_type_is_document and
    // cms_type_is_folder use dotted ".false" and ".true" instead.
    fldCmsFolderHasBeenDiscoveredHidden = (LyChoiceFieldInfo) _application.getInfo(FLD_CMS_FOLDER_HAS_BEEN_DISCOVERED_HIDDEN);
    fldCmsFolderId = (LyTextFieldInfo) _application.getInfo(FLD_CMS_FOLDER_ID);
    fldCmsFolderLocatorHidden = (LyTextFieldInfo) _application.getInfo(FLD_CMS_FOLDER_LOCATOR_HIDDEN);
    fldCmsFolderName = (LyTextFieldInfo) _application.getInfo(FLD_CMS_FOLDER_NAME);
    fldCmsFolderParent = (LyRelationFieldInfo) _application.getInfo(FLD_CMS_FOLDER_PARENT);
    fldCmsFolderPath = (LyTextFieldInfo) _application.getInfo(FLD_CMS_FOLDER_PATH);
    fldCmsFolderSource = (LyRelationFieldInfo) _application.getInfo(FLD_CMS_FOLDER_SOURCE);
    fldCmsFolderSourceHidden = (LyRelationFieldInfo) _application.getInfo(FLD_CMS_FOLDER_SOURCE_HIDDEN);
    fldCmsFolderTypes = (LyRelationFieldInfo) _application.getInfo(FLD_CMS_FOLDER_TYPES);
    fldCmsModelCommunicationMode = (LyChoiceFieldInfo) _application.getInfo(FLD_CMS_MODEL_COMMUNICATION_MODE);
    fldCmsModelLogin = (LyTextFieldInfo) _application.getInfo(FLD_CMS_MODEL_LOGIN);
    fldCmsModelName = (LyTextFieldInfo) _application.getInfo(FLD_CMS_MODEL_NAME);
    fldCmsModelPassword = (LyTextFieldInfo) _application.getInfo(FLD_CMS_MODEL_PASSWORD);
    // The port number is a number field, like w4model_port_number.
    fldCmsModelPortNumber = (LyNumberFieldInfo) _application.getInfo(FLD_CMS_MODEL_PORT_NUMBER);
    fldCmsModelServerName = (LyTextFieldInfo) _application.getInfo(FLD_CMS_MODEL_SERVER_NAME);
    fldCmsModelSources = (LyRelationFieldInfo) _application.getInfo(FLD_CMS_MODEL_SOURCES);
    fldCmsModelStandalone = (LyChoiceFieldInfo) _application.getInfo(FLD_CMS_MODEL_STANDALONE);
    fldCmsSourceFolders = (LyRelationFieldInfo) _application.getInfo(FLD_CMS_SOURCE_FOLDERS);
    fldCmsSourceId = (LyTextFieldInfo) _application.getInfo(FLD_CMS_SOURCE_ID);
    fldCmsSourceModel = (LyRelationFieldInfo) _application.getInfo(FLD_CMS_SOURCE_MODEL);
    fldCmsSourceName = (LyTextFieldInfo) _application.getInfo(FLD_CMS_SOURCE_NAME);
    fldCmsTypeFields = (LyRelationFieldInfo) _application.getInfo(FLD_CMS_TYPE_FIELDS);
    fldCmsTypeFolder = (LyRelationFieldInfo) _application.getInfo(FLD_CMS_TYPE_FOLDER);
    fldCmsTypeId = (LyTextFieldInfo) _application.getInfo(FLD_CMS_TYPE_ID);
    // is_document and is_folder are separate choice fields, each with its own pair of dotted
    // options.
    fldCmsTypeIsDocument = (LyChoiceFieldInfo) _application.getInfo(FLD_CMS_TYPE_IS_DOCUMENT);
    fldCmsTypeIsFolder = (LyChoiceFieldInfo) _application.getInfo(FLD_CMS_TYPE_IS_FOLDER);
    fldCmsTypeName = (LyTextFieldInfo) _application.getInfo(FLD_CMS_TYPE_NAME);
    fldCmsTypeRepository = (LyTextFieldInfo) _application.getInfo(FLD_CMS_TYPE_REPOSITORY);
    fldColumnDecimal = (LyNumberFieldInfo) _application.getInfo(FLD_COLUMN_DECIMAL);
    fldColumnDefault = (LyTextFieldInfo) _application.getInfo(FLD_COLUMN_DEFAULT);
    fldColumnImportedKey = (LyRelationFieldInfo) _application.getInfo(FLD_COLUMN_IMPORTED_KEY);
    // column_nullable is cast to a text field, not a choice field. Its value is read as text,
    // unlike cms_field_notnull, which has _n and _y options.
    fldColumnNullable = (LyTextFieldInfo) _application.getInfo(FLD_COLUMN_NULLABLE);
    fldColumnPosition = (LyNumberFieldInfo) _application.getInfo(FLD_COLUMN_POSITION);
    fldColumnSize = (LyNumberFieldInfo) _application.getInfo(FLD_COLUMN_SIZE);
    fldColumnState = (LyChoiceFieldInfo) _application.getInfo(FLD_COLUMN_STATE);
    // column_status is a text field, distinct from column_state, which is a choice field with its
    // own options.
    fldColumnStatus = (LyTextFieldInfo) _application.getInfo(FLD_COLUMN_STATUS);
    fldColumnTable = (LyRelationFieldInfo) _application.getInfo(FLD_COLUMN_TABLE);
    // column_type is a number field, while column_type_string is text and column_type_string_leon
    // is a choice. The three ids are separate infos.
    fldColumnType = (LyNumberFieldInfo) _application.getInfo(FLD_COLUMN_TYPE);
    fldColumnTypeString = (LyTextFieldInfo) _application.getInfo(FLD_COLUMN_TYPE_STRING);
    fldColumnTypeStringLeon = (LyChoiceFieldInfo) _application.getInfo(FLD_COLUMN_TYPE_STRING_LEON);
    // The ids for columns_created, columns_deleted and columns_modified carry no table prefix. The
    // same goes for tables_*, dir_table, gen_* and several ldap_* fields below.
    fldColumnsCreated = (LyRelationFieldInfo) _application.getInfo(FLD_COLUMNS_CREATED);
    fldColumnsDeleted = (LyRelationFieldInfo) _application.getInfo(FLD_COLUMNS_DELETED);
    fldColumnsModified = (LyRelationFieldInfo) _application.getInfo(FLD_COLUMNS_MODIFIED);
    fldCsvcolumnEnumValues = (LyTextFieldInfo) _application.getInfo(FLD_CSVCOLUMN_ENUM_VALUES);
    fldCsvcolumnOriginalName = (LyTextFieldInfo) _application.getInfo(FLD_CSVCOLUMN_ORIGINAL_NAME);
    fldCsvcolumnPosition = (LyNumberFieldInfo) _application.getInfo(FLD_CSVCOLUMN_POSITION);
    fldCsvcolumnSize = (LyNumberFieldInfo) _application.getInfo(FLD_CSVCOLUMN_SIZE);
    fldCsvcolumnTable = (LyRelationFieldInfo) _application.getInfo(FLD_CSVCOLUMN_TABLE);
    // csvcolumn_type is a choice field. The csvcol_type_* options are a set separate from the
    // col_type_* ones.
    fldCsvcolumnType = (LyChoiceFieldInfo) _application.getInfo(FLD_CSVCOLUMN_TYPE);
    fldCsvdataContent = (LyTextFieldInfo) _application.getInfo(FLD_CSVDATA_CONTENT);
    fldCsvdataId = (LyTextFieldInfo) _application.getInfo(FLD_CSVDATA_ID);
    fldCsvdataName = (LyTextFieldInfo) _application.getInfo(FLD_CSVDATA_NAME);
    fldCsvdataTable = (LyRelationFieldInfo) _application.getInfo(FLD_CSVDATA_TABLE);
    fldCsvdatabaseDriver = (LyRelationFieldInfo) _application.getInfo(FLD_CSVDATABASE_DRIVER);
    fldCsvdatabaseId = (LyTextFieldInfo) _application.getInfo(FLD_CSVDATABASE_ID);
    fldCsvdatabaseName = (LyTextFieldInfo) _application.getInfo(FLD_CSVDATABASE_NAME);
    fldCsvdatabaseUrl = (LyTextFieldInfo) _application.getInfo(FLD_CSVDATABASE_URL);
    fldCsvdatabaseUserName = (LyTextFieldInfo) _application.getInfo(FLD_CSVDATABASE_USER_NAME);
    fldCsvdatabaseUserPassword = (LyTextFieldInfo) _application.getInfo(FLD_CSVDATABASE_USER_PASSWORD);
    fldCsvlocationId = (LyTextFieldInfo) _application.getInfo(FLD_CSVLOCATION_ID);
    // alterScriptsOnly, connectToDatabase, importData, replaceOrComplete and sourceChoice are
    // choice fields. Their options use flat ids starting with csvsource_opt.
    fldCsvsourceAlterScriptsOnly = (LyChoiceFieldInfo) _application.getInfo(FLD_CSVSOURCE_ALTER_SCRIPTS_ONLY);
    fldCsvsourceColumnSep = (LyTextFieldInfo) _application.getInfo(FLD_CSVSOURCE_COLUMN_SEP);
    fldCsvsourceConnectToDatabase = (LyChoiceFieldInfo) _application.getInfo(FLD_CSVSOURCE_CONNECT_TO_DATABASE);
    // The data begin and end lines are number fields, and so is csvsource_header.
    fldCsvsourceDataBeginLine = (LyNumberFieldInfo) _application.getInfo(FLD_CSVSOURCE_DATA_BEGIN_LINE);
    fldCsvsourceDataEndLine = (LyNumberFieldInfo) _application.getInfo(FLD_CSVSOURCE_DATA_END_LINE);
    fldCsvsourceDatabase = (LyRelationFieldInfo) _application.getInfo(FLD_CSVSOURCE_DATABASE);
    fldCsvsourceDateformat = (LyTextFieldInfo) _application.getInfo(FLD_CSVSOURCE_DATEFORMAT);
    // dir and file are both cast to LyFileFieldInfo, under different ids.
    fldCsvsourceDir = (LyFileFieldInfo) _application.getInfo(FLD_CSVSOURCE_DIR);
    fldCsvsourceFile = (LyFileFieldInfo) _application.getInfo(FLD_CSVSOURCE_FILE);
    fldCsvsourceHeader = (LyNumberFieldInfo) _application.getInfo(FLD_CSVSOURCE_HEADER);
    fldCsvsourceImportData = (LyChoiceFieldInfo) _application.getInfo(FLD_CSVSOURCE_IMPORT_DATA);
    fldCsvsourceName = (LyTextFieldInfo) _application.getInfo(FLD_CSVSOURCE_NAME);
    fldCsvsourceReplaceOrComplete = (LyChoiceFieldInfo) _application.getInfo(FLD_CSVSOURCE_REPLACE_OR_COMPLETE);
    fldCsvsourceSourceChoice = (LyChoiceFieldInfo) _application.getInfo(FLD_CSVSOURCE_SOURCE_CHOICE);
    // csvsource_state uses dotted options ".0", ".1" and ".2", like base_state and ldap_dir_state.
    fldCsvsourceState = (LyChoiceFieldInfo) _application.getInfo(FLD_CSVSOURCE_STATE);
    fldCsvsourceTable = (LyRelationFieldInfo) _application.getInfo(FLD_CSVSOURCE_TABLE);
    fldCsvtableColumn = (LyRelationFieldInfo) _application.getInfo(FLD_CSVTABLE_COLUMN);
    fldCsvtableData = (LyRelationFieldInfo) _application.getInfo(FLD_CSVTABLE_DATA);
    fldCsvtableDateformat = (LyTextFieldInfo) _application.getInfo(FLD_CSVTABLE_DATEFORMAT);
    fldCsvtableFile = (LyFileFieldInfo) _application.getInfo(FLD_CSVTABLE_FILE);
    // The fileBegin, fileEnd and fileHeader ids are number fields, while fileSep is text.
    fldCsvtableFileBegin = (LyNumberFieldInfo) _application.getInfo(FLD_CSVTABLE_FILE_BEGIN);
    fldCsvtableFileEnd = (LyNumberFieldInfo) _application.getInfo(FLD_CSVTABLE_FILE_END);
    fldCsvtableFileHeader = (LyNumberFieldInfo) _application.getInfo(FLD_CSVTABLE_FILE_HEADER);
    fldCsvtableFileSep = (LyTextFieldInfo) _application.getInfo(FLD_CSVTABLE_FILE_SEP);
    // csvtable_records is a text field, while table_records further down is a number field. Code
    // moving values between the two has to convert.
    fldCsvtableRecords = (LyTextFieldInfo) _application.getInfo(FLD_CSVTABLE_RECORDS);
    fldCsvtableSource = (LyRelationFieldInfo) _application.getInfo(FLD_CSVTABLE_SOURCE);
    // dir_table has no table prefix in its id and is cast as a relation.
    fldDirTable = (LyRelationFieldInfo) _application.getInfo(FLD_DIR_TABLE);
    // driver_base is a text field, not a relation, unlike choice_object_base and table_base.
    fldDriverBase = (LyTextFieldInfo) _application.getInfo(FLD_DRIVER_BASE);
    // driver_dbtype is a choice field. Its options use dotted ids of the form
    // "driver_dbtype.name".
    fldDriverDbtype = (LyChoiceFieldInfo) _application.getInfo(FLD_DRIVER_DBTYPE);
    fldDriverName = (LyTextFieldInfo) _application.getInfo(FLD_DRIVER_NAME);
    fldDriverUrlFormat = (LyTextFieldInfo) _application.getInfo(FLD_DRIVER_URL_FORMAT);
    fldDriverVersion = (LyTextFieldInfo) _application.getInfo(FLD_DRIVER_VERSION);
    fldForeignKeyColumn = (LyRelationFieldInfo) _application.getInfo(FLD_FOREIGN_KEY_COLUMN);
    fldForeignKeyImportedTable = (LyRelationFieldInfo) _application.getInfo(FLD_FOREIGN_KEY_IMPORTED_TABLE);
    fldForeignKeyName = (LyTextFieldInfo) _application.getInfo(FLD_FOREIGN_KEY_NAME);
    fldForeignKeyTable = (LyRelationFieldInfo) _application.getInfo(FLD_FOREIGN_KEY_TABLE);
    // The gen_* ids carry no table prefix. All are text except gen_compare_date and
    // gen_update_date, which are date fields.
    fldGenBind = (LyTextFieldInfo) _application.getInfo(FLD_GEN_BIND);
    // This is one of the two date fields among the gen_* ids.
    fldGenCompareDate = (LyDateFieldInfo) _application.getInfo(FLD_GEN_COMPARE_DATE);
    fldGenId = (LyTextFieldInfo) _application.getInfo(FLD_GEN_ID);
    fldGenInfo = (LyTextFieldInfo) _application.getInfo(FLD_GEN_INFO);
    fldGenModif = (LyTextFieldInfo) _application.getInfo(FLD_GEN_MODIF);
    fldGenName = (LyTextFieldInfo) _application.getInfo(FLD_GEN_NAME);
    fldGenRemarks = (LyTextFieldInfo) _application.getInfo(FLD_GEN_REMARKS);
    fldGenUpdateDate = (LyDateFieldInfo) _application.getInfo(FLD_GEN_UPDATE_DATE);
    // The ldapTable_* ids use the camel-case prefix of CLS_LDAP_TABLE_CLS, while ldap_table_state
    // further down uses ldap_table. Both spellings are passed as written.
    fldLdapTableColumn = (LyRelationFieldInfo) _application.getInfo(FLD_LDAP_TABLE_COLUMN);
    fldLdapTableColumnsCreated = (LyRelationFieldInfo) _application.getInfo(FLD_LDAP_TABLE_COLUMNS_CREATED);
    fldLdapTableColumnsDeleted = (LyRelationFieldInfo) _application.getInfo(FLD_LDAP_TABLE_COLUMNS_DELETED);
    fldLdapTableColumnsModified = (LyRelationFieldInfo) _application.getInfo(FLD_LDAP_TABLE_COLUMNS_MODIFIED);
    // These ldap_* ids have no table prefix in their names.
    fldLdapBaseObjectName = (LyTextFieldInfo) _application.getInfo(FLD_LDAP_BASE_OBJECT_NAME);
    fldLdapClassAuxiliary = (LyTextFieldInfo) _application.getInfo(FLD_LDAP_CLASS_AUXILIARY);
    fldLdapClassFdnFormat = (LyTextFieldInfo) _application.getInfo(FLD_LDAP_CLASS_FDN_FORMAT);
    // ldap_classParents is a relation, unlike the other ldap_class* ids, which are text.
    fldLdapClassParents = (LyRelationFieldInfo) _application.getInfo(FLD_LDAP_CLASS_PARENTS);
    fldLdapClassRdn = (LyTextFieldInfo) _application.getInfo(FLD_LDAP_CLASS_RDN);
    // multiple, nullable and readOnly on ldap_column are text fields, not choices.
    fldLdapColumnMultiple = (LyTextFieldInfo) _application.getInfo(FLD_LDAP_COLUMN_MULTIPLE);
    fldLdapColumnNullable = (LyTextFieldInfo) _application.getInfo(FLD_LDAP_COLUMN_NULLABLE);
    fldLdapColumnPosition = (LyNumberFieldInfo) _application.getInfo(FLD_LDAP_COLUMN_POSITION);
    fldLdapColumnReadOnly = (LyTextFieldInfo) _application.getInfo(FLD_LDAP_COLUMN_READ_ONLY);
    fldLdapColumnTable = (LyRelationFieldInfo) _application.getInfo(FLD_LDAP_COLUMN_TABLE);
    fldLdapColumnTypeStringLeon = (LyChoiceFieldInfo) _application.getInfo(FLD_LDAP_COLUMN_TYPE_STRING_LEON);
    fldLdapDirState = (LyChoiceFieldInfo) _application.getInfo(FLD_LDAP_DIR_STATE);
    fldLdapPassword = (LyTextFieldInfo) _application.getInfo(FLD_LDAP_PASSWORD);
    fldLdapProjectName = (LyTextFieldInfo) _application.getInfo(FLD_LDAP_PROJECT_NAME);
    // The options of this choice field are registered under ids starting with
    // location_ldap_securityType, not with this field's id. They cannot be built by appending ".0"
    // or ".1" to FLD_LDAP_SECURITY_TYPE.
    fldLdapSecurityType = (LyChoiceFieldInfo) _application.getInfo(FLD_LDAP_SECURITY_TYPE);
    fldLdapTableDir = (LyRelationFieldInfo) _application.getInfo(FLD_LDAP_TABLE_DIR);
    // The third array field, cast to LyArrayFieldInfo.
    fldLdapTablePrefixes = (LyArrayFieldInfo) _application.getInfo(FLD_LDAP_TABLE_PREFIXES);
    // ldap_table_state and ldap_dir_state are separate choice fields. Only ldap_dir_state has
    // dotted numeric options here.
    fldLdapTableState = (LyChoiceFieldInfo) _application.getInfo(FLD_LDAP_TABLE_STATE);
    fldLdapTablesCreated = (LyRelationFieldInfo) _application.getInfo(FLD_LDAP_TABLES_CREATED);
    fldLdapTablesDeleted = (LyRelationFieldInfo) _application.getInfo(FLD_LDAP_TABLES_DELETED);
    fldLdapTablesModified = (LyRelationFieldInfo) _application.getInfo(FLD_LDAP_TABLES_MODIFIED);
    fldLdapUrl = (LyTextFieldInfo) _application.getInfo(FLD_LDAP_URL);
    fldLdapUser = (LyTextFieldInfo) _application.getInfo(FLD_LDAP_USER);
    fldTableBase = (LyRelationFieldInfo) _application.getInfo(FLD_TABLE_BASE);
    fldTableColumn = (LyRelationFieldInfo) _application.getInfo(FLD_TABLE_COLUMN);
    fldTableForeignKey = (LyRelationFieldInfo) _application.getInfo(FLD_TABLE_FOREIGN_KEY);
    // table_records is a number field, whereas csvtable_records is text.
    fldTableRecords = (LyNumberFieldInfo) _application.getInfo(FLD_TABLE_RECORDS);
    fldTableState = (LyChoiceFieldInfo) _application.getInfo(FLD_TABLE_STATE);
    fldTablesCreated = (LyRelationFieldInfo) _application.getInfo(FLD_TABLES_CREATED);
    fldTablesDeleted = (LyRelationFieldInfo) _application.getInfo(FLD_TABLES_DELETED);
    fldTablesModified = (LyRelationFieldInfo) _application.getInfo(FLD_TABLES_MODIFIED);
    fldW4actVariableActivity = (LyRelationFieldInfo) _application.getInfo(FLD_W4ACT_VARIABLE_ACTIVITY);
    // w4activity_id is a number field, while w4procedure_id is text.
    fldW4activityId = (LyNumberFieldInfo) _application.getInfo(FLD_W4ACTIVITY_ID);
    fldW4activityLabel = (LyTextFieldInfo) _application.getInfo(FLD_W4ACTIVITY_LABEL);
    fldW4activityName = (LyTextFieldInfo) _application.getInfo(FLD_W4ACTIVITY_NAME);
    fldW4activityProcedure = (LyRelationFieldInfo) _application.getInfo(FLD_W4ACTIVITY_PROCEDURE);
    fldW4activityVariables = (LyRelationFieldInfo) _application.getInfo(FLD_W4ACTIVITY_VARIABLES);
    fldW4discoveryTreeGroupParent = (LyRelationFieldInfo) _application.getInfo(FLD_W4DISCOVERY_TREE_GROUP_PARENT);
    fldW4discoveryTreeGroupType = (LyChoiceFieldInfo) _application.getInfo(FLD_W4DISCOVERY_TREE_GROUP_TYPE);
    fldW4elementId = (LyNumberFieldInfo) _application.getInfo(FLD_W4ELEMENT_ID);
    fldW4modelInstanceName = (LyTextFieldInfo) _application.getInfo(FLD_W4MODEL_INSTANCE_NAME);
    fldW4modelLogin = (LyTextFieldInfo) _application.getInfo(FLD_W4MODEL_LOGIN);
    fldW4modelName = (LyTextFieldInfo) _application.getInfo(FLD_W4MODEL_NAME);
    fldW4modelPassword = (LyTextFieldInfo) _application.getInfo(FLD_W4MODEL_PASSWORD);
    fldW4modelPortNumber = (LyNumberFieldInfo) _application.getInfo(FLD_W4MODEL_PORT_NUMBER);
    fldW4modelPortNumberDiscovery = (LyNumberFieldInfo) _application.getInfo(FLD_W4MODEL_PORT_NUMBER_DISCOVERY);
    // procedure_prefix is text, while procedure_prefixes below is an array field. The two ids
    // differ only by the trailing s.
    fldW4modelProcedurePrefix = (LyTextFieldInfo) _application.getInfo(FLD_W4MODEL_PROCEDURE_PREFIX);
    // The array form of the procedure prefix, under a separate id.
    fldW4modelProcedurePrefixes = (LyArrayFieldInfo) _application.getInfo(FLD_W4MODEL_PROCEDURE_PREFIXES);
    fldW4modelProcedures = (LyRelationFieldInfo) _application.getInfo(FLD_W4MODEL_PROCEDURES);
    fldW4modelServerName = (LyTextFieldInfo) _application.getInfo(FLD_W4MODEL_SERVER_NAME);
    fldW4nodeActivity = (LyRelationFieldInfo) _application.getInfo(FLD_W4NODE_ACTIVITY);
    fldW4nodeId = (LyNumberFieldInfo) _application.getInfo(FLD_W4NODE_ID);
    fldW4nodeName = (LyTextFieldInfo) _application.getInfo(FLD_W4NODE_NAME);
    fldW4nodeProcedure = (LyRelationFieldInfo) _application.getInfo(FLD_W4NODE_PROCEDURE);
    fldW4nodeType = (LyChoiceFieldInfo) _application.getInfo(FLD_W4NODE_TYPE);
    fldW4nodeVarMapping = (LyRelationFieldInfo) _application.getInfo(FLD_W4NODE_VAR_MAPPING);
    fldW4procVariableDefaultValue = (LyTextFieldInfo) _application.getInfo(FLD_W4PROC_VARIABLE_DEFAULT_VALUE);
    fldW4procVariableProcedure = (LyRelationFieldInfo) _application.getInfo(FLD_W4PROC_VARIABLE_PROCEDURE);
    // w4procedure_active is a choice field. Its options have the digit glued to the name, as in
    // "w4procedure_active1", with no dot.
    fldW4procedureActive = (LyChoiceFieldInfo) _application.getInfo(FLD_W4PROCEDURE_ACTIVE);
    // w4procedure_id is a text field, while the ids of w4activity, w4element, w4node and
    // w4variable are number fields.
    fldW4procedureId = (LyTextFieldInfo) _application.getInfo(FLD_W4PROCEDURE_ID);
    fldW4procedureLabel = (LyTextFieldInfo) _application.getInfo(FLD_W4PROCEDURE_LABEL);
    fldW4procedureModel = (LyRelationFieldInfo) _application.getInfo(FLD_W4PROCEDURE_MODEL);
    fldW4procedureName = (LyTextFieldInfo) _application.getInfo(FLD_W4PROCEDURE_NAME);
    fldW4procedureNodes = (LyRelationFieldInfo) _application.getInfo(FLD_W4PROCEDURE_NODES);
    fldW4procedureVariables = (LyRelationFieldInfo) _application.getInfo(FLD_W4PROCEDURE_VARIABLES);
    fldW4procedureVersion = (LyTextFieldInfo) _application.getInfo(FLD_W4PROCEDURE_VERSION);
    fldW4varMappingActVar = (LyRelationFieldInfo) _application.getInfo(FLD_W4VAR_MAPPING_ACT_VAR);
    fldW4varMappingParentNode = (LyRelationFieldInfo) _application.getInfo(FLD_W4VAR_MAPPING_PARENT_NODE);
    fldW4varMappingProcVar = (LyRelationFieldInfo) _application.getInfo(FLD_W4VAR_MAPPING_PROC_VAR);
    // arity, mode and type on w4variable are choice fields, while name, resume and xmlblob are
    // text.
    fldW4variableArity = (LyChoiceFieldInfo) _application.getInfo(FLD_W4VARIABLE_ARITY);
    fldW4variableId = (LyNumberFieldInfo) _application.getInfo(FLD_W4VARIABLE_ID);
    fldW4variableMode = (LyChoiceFieldInfo) _application.getInfo(FLD_W4VARIABLE_MODE);
    fldW4variableName = (LyTextFieldInfo) _application.getInfo(FLD_W4VARIABLE_NAME);
    fldW4variableResume = (LyTextFieldInfo) _application.getInfo(FLD_W4VARIABLE_RESUME);
    fldW4variableType = (LyChoiceFieldInfo) _application.getInfo(FLD_W4VARIABLE_TYPE);
    fldW4variableXmlblob = (LyTextFieldInfo) _application.getInfo(FLD_W4VARIABLE_XMLBLOB);
    
    // Option
    optAlarm = (LyChoiceOption) _application.getInfo(OPT_ALARM);
    // Options are LyChoiceOption objects fetched with the same getInfo call as fields. Two id
    // shapes are used: "field.value", as in base_state.0, and flat names such as alarm or
    // cms_field_hidden_n. The lookup takes the string as it stands, so an option id cannot be
    // derived from its field id unless it uses the dotted shape.
    optAlarmConnector = (LyChoiceOption) _application.getInfo(OPT_ALARM_CONNECTOR);
    optAlarmHttpNotif = (LyChoiceOption) _application.getInfo(OPT_ALARM_HTTP_NOTIF);
    optAlarmNodeBasic = (LyChoiceOption) _application.getInfo(OPT_ALARM_NODE_BASIC);
    optAlarmNodeLaunched = (LyChoiceOption) _application.getInfo(OPT_ALARM_NODE_LAUNCHED);
    optAndJoin = (LyChoiceOption) _application.getInfo(OPT_AND_JOIN);
    optAndSplit = (LyChoiceOption) _application.getInfo(OPT_AND_SPLIT);
    // The digit after the dot is part of the id string, and the constant's suffix mirrors it.
    optBaseState0 = (LyChoiceOption) _application.getInfo(OPT_BASE_STATE_0);
    optBaseState1 = (LyChoiceOption) _application.getInfo(OPT_BASE_STATE_1);
    optBaseState2 = (LyChoiceOption) _application.getInfo(OPT_BASE_STATE_2);
    optBasicActivity = (LyChoiceOption) _application.getInfo(OPT_BASIC_ACTIVITY);
    optCancelNode = (LyChoiceOption) _application.getInfo(OPT_CANCEL_NODE);
    optCatchMessage = (LyChoiceOption) _application.getInfo(OPT_CATCH_MESSAGE);
    optChoiceObjectCreated = (LyChoiceOption) _application.getInfo(OPT_CHOICE_OBJECT_CREATED);
    optChoiceObjectDeleted = (LyChoiceOption) _application.getInfo(OPT_CHOICE_OBJECT_DELETED);
    optChoiceObjectModified = (LyChoiceOption) _application.getInfo(OPT_CHOICE_OBJECT_MODIFIED);
    optChoiceObjectUpToDate = (LyChoiceOption) _application.getInfo(OPT_CHOICE_OBJECT_UP_TO_DATE);
    // This is the dotted form; the part after the dot is the option value.
    optCmsFieldBooleanDefaultValueFalse = (LyChoiceOption) _application.getInfo(OPT_CMS_FIELD_BOOLEAN_DEFAULT_VALUE_FALSE);
    optCmsFieldBooleanDefaultValueTrue = (LyChoiceOption) _application.getInfo(OPT_CMS_FIELD_BOOLEAN_DEFAULT_VALUE_TRUE);
    // These are flat ids with _n and _y suffixes, with no dot separating field from value.
    optCmsFieldHiddenN = (LyChoiceOption) _application.getInfo(OPT_CMS_FIELD_HIDDEN_N);
    optCmsFieldHiddenY = (LyChoiceOption) _application.getInfo(OPT_CMS_FIELD_HIDDEN_Y);
    optCmsFieldNotnullN = (LyChoiceOption) _application.getInfo(OPT_CMS_FIELD_NOTNULL_N);
    optCmsFieldNotnullY = (LyChoiceOption) _application.getInfo(OPT_CMS_FIELD_NOTNULL_Y);
    optCmsFieldReadonlyN = (LyChoiceOption) _application.getInfo(OPT_CMS_FIELD_READONLY_N);
    optCmsFieldReadonlyY = (LyChoiceOption) _application.getInfo(OPT_CMS_FIELD_READONLY_Y);
    optCmsFieldTypeBoolean = (LyChoiceOption) _application.getInfo(OPT_CMS_FIELD_TYPE_BOOLEAN);
    optCmsFieldTypeDate = (LyChoiceOption) _application.getInfo(OPT_CMS_FIELD_TYPE_DATE);
    optCmsFieldTypeDouble = (LyChoiceOption) _application.getInfo(OPT_CMS_FIELD_TYPE_DOUBLE);
    optCmsFieldTypeInteger = (LyChoiceOption) _application.getInfo(OPT_CMS_FIELD_TYPE_INTEGER);
    optCmsFieldTypeLong = (LyChoiceOption) _application.getInfo(OPT_CMS_FIELD_TYPE_LONG);
    optCmsFieldTypeString = (LyChoiceOption) _application.getInfo(OPT_CMS_FIELD_TYPE_STRING);
    optCmsFieldTypeStringArray = (LyChoiceOption) _application.getInfo(OPT_CMS_FIELD_TYPE_STRING_ARRAY);
    // These are flat ids with _false and _true suffixes, unlike the dotted ".false" and ".true" of
    // cms_type_is_document.
    optCmsFolderHasBeenDiscoveredHiddenFalse = (LyChoiceOption) _application.getInfo(OPT_CMS_FOLDER_HAS_BEEN_DISCOVERED_HIDDEN_FALSE);
    optCmsFolderHasBeenDiscoveredHiddenTrue = (LyChoiceOption) _application.getInfo(OPT_CMS_FOLDER_HAS_BEEN_DISCOVERED_HIDDEN_TRUE);
    optCmsModelCommunicationModeLocal = (LyChoiceOption) _application.getInfo(OPT_CMS_MODEL_COMMUNICATION_MODE_LOCAL);
    optCmsModelCommunicationModeRmi = (LyChoiceOption) _application.getInfo(OPT_CMS_MODEL_COMMUNICATION_MODE_RMI);
    optCmsModelCommunicationModeTcp = (LyChoiceOption) _application.getInfo(OPT_CMS_MODEL_COMMUNICATION_MODE_TCP);
    optCmsModelStandaloneN = (LyChoiceOption) _application.getInfo(OPT_CMS_MODEL_STANDALONE_N);
    optCmsModelStandaloneY = (LyChoiceOption) _application.getInfo(OPT_CMS_MODEL_STANDALONE_Y);
    // This is the dotted form, the same as for cms_field_boolean_default_value.
    optCmsTypeIsDocumentFalse = (LyChoiceOption) _application.getInfo(OPT_CMS_TYPE_IS_DOCUMENT_FALSE);
    optCmsTypeIsDocumentTrue = (LyChoiceOption) _application.getInfo(OPT_CMS_TYPE_IS_DOCUMENT_TRUE);
    optCmsTypeIsFolderFalse = (LyChoiceOption) _application.getInfo(OPT_CMS_TYPE_IS_FOLDER_FALSE);
    optCmsTypeIsFolderTrue = (LyChoiceOption) _application.getInfo(OPT_CMS_TYPE_IS_FOLDER_TRUE);
    // co_type_, col_type_ and st_type_ each hold the same nine names: choice, date, double, float,
    // int, long, relation, short and text. They are separate option objects, so adding a value to
    // one family does not add it to the others.
    optCoTypeChoice = (LyChoiceOption) _application.getInfo(OPT_CO_TYPE_CHOICE);
    optCoTypeDate = (LyChoiceOption) _application.getInfo(OPT_CO_TYPE_DATE);
    optCoTypeDouble = (LyChoiceOption) _application.getInfo(OPT_CO_TYPE_DOUBLE);
    optCoTypeFloat = (LyChoiceOption) _application.getInfo(OPT_CO_TYPE_FLOAT);
    optCoTypeInt = (LyChoiceOption) _application.getInfo(OPT_CO_TYPE_INT);
    optCoTypeLong = (LyChoiceOption) _application.getInfo(OPT_CO_TYPE_LONG);
    optCoTypeRelation = (LyChoiceOption) _application.getInfo(OPT_CO_TYPE_RELATION);
    optCoTypeShort = (LyChoiceOption) _application.getInfo(OPT_CO_TYPE_SHORT);
    optCoTypeText = (LyChoiceOption) _application.getInfo(OPT_CO_TYPE_TEXT);
    // col_type_ is its own family of nine options under a different prefix from co_type_.
    optColTypeChoice = (LyChoiceOption) _application.getInfo(OPT_COL_TYPE_CHOICE);
    optColTypeDate = (LyChoiceOption) _application.getInfo(OPT_COL_TYPE_DATE);
    optColTypeDouble = (LyChoiceOption) _application.getInfo(OPT_COL_TYPE_DOUBLE);
    optColTypeFloat = (LyChoiceOption) _application.getInfo(OPT_COL_TYPE_FLOAT);
    optColTypeInt = (LyChoiceOption) _application.getInfo(OPT_COL_TYPE_INT);
    optColTypeLong = (LyChoiceOption) _application.getInfo(OPT_COL_TYPE_LONG);
    optColTypeRelation = (LyChoiceOption) _application.getInfo(OPT_COL_TYPE_RELATION);
    optColTypeShort = (LyChoiceOption) _application.getInfo(OPT_COL_TYPE_SHORT);
    optColTypeText = (LyChoiceOption) _application.getInfo(OPT_COL_TYPE_TEXT);
    optColumnCreated = (LyChoiceOption) _application.getInfo(OPT_COLUMN_CREATED);
    optColumnDeleted = (LyChoiceOption) _application.getInfo(OPT_COLUMN_DELETED);
    optColumnModified = (LyChoiceOption) _application.getInfo(OPT_COLUMN_MODIFIED);
    optColumnUpToDate = (LyChoiceOption) _application.getInfo(OPT_COLUMN_UP_TO_DATE);
    optConnector = (LyChoiceOption) _application.getInfo(OPT_CONNECTOR);
    // csvcol_type_ has six options: choice, date, double, long, multiple_text and text. It has no
    // int, float, short or relation.
    optCsvcolTypeChoice = (LyChoiceOption) _application.getInfo(OPT_CSVCOL_TYPE_CHOICE);
    optCsvcolTypeDate = (LyChoiceOption) _application.getInfo(OPT_CSVCOL_TYPE_DATE);
    optCsvcolTypeDouble = (LyChoiceOption) _application.getInfo(OPT_CSVCOL_TYPE_DOUBLE);
    optCsvcolTypeLong = (LyChoiceOption) _application.getInfo(OPT_CSVCOL_TYPE_LONG);
    optCsvcolTypeMultipleText = (LyChoiceOption) _application.getInfo(OPT_CSVCOL_TYPE_MULTIPLE_TEXT);
    optCsvcolTypeText = (LyChoiceOption) _application.getInfo(OPT_CSVCOL_TYPE_TEXT);
    // The csvsource_opt* ids are flat, with no dot and no field id in front.
    optCsvsourceOptAlterScriptsOnly = (LyChoiceOption) _application.getInfo(OPT_CSVSOURCE_OPT_ALTER_SCRIPTS_ONLY);
    optCsvsourceOptComplete = (LyChoiceOption) _application.getInfo(OPT_CSVSOURCE_OPT_COMPLETE);
    optCsvsourceOptConnect = (LyChoiceOption) _application.getInfo(OPT_CSVSOURCE_OPT_CONNECT);
    optCsvsourceOptDirectory = (LyChoiceOption) _application.getInfo(OPT_CSVSOURCE_OPT_DIRECTORY);
    optCsvsourceOptDoNotConnect = (LyChoiceOption) _application.getInfo(OPT_CSVSOURCE_OPT_DO_NOT_CONNECT);
    optCsvsourceOptDoNotImport = (LyChoiceOption) _application.getInfo(OPT_CSVSOURCE_OPT_DO_NOT_IMPORT);
    optCsvsourceOptFile = (LyChoiceOption) _application.getInfo(OPT_CSVSOURCE_OPT_FILE);
    optCsvsourceOptImport = (LyChoiceOption) _application.getInfo(OPT_CSVSOURCE_OPT_IMPORT);
    optCsvsourceOptNotAlterScriptsOnly = (LyChoiceOption) _application.getInfo(OPT_CSVSOURCE_OPT_NOT_ALTER_SCRIPTS_ONLY);
    optCsvsourceOptReplace = (LyChoiceOption) _application.getInfo(OPT_CSVSOURCE_OPT_REPLACE);
    // This is the dotted form under csvsource_state.
    optCsvsourceState0 = (LyChoiceOption) _application.getInfo(OPT_CSVSOURCE_STATE_0);
    optCsvsourceState1 = (LyChoiceOption) _application.getInfo(OPT_CSVSOURCE_STATE_1);
    optCsvsourceState2 = (LyChoiceOption) _application.getInfo(OPT_CSVSOURCE_STATE_2);
    optDefaultNodeType = (LyChoiceOption) _application.getInfo(OPT_DEFAULT_NODE_TYPE);
    optDeleteNode = (LyChoiceOption) _application.getInfo(OPT_DELETE_NODE);
    // This is the dotted form under driver_dbtype; the part after the dot is the value.
    optDriverDbtypeAccess = (LyChoiceOption) _application.getInfo(OPT_DRIVER_DBTYPE_ACCESS);
    optDriverDbtypeGeneric = (LyChoiceOption) _application.getInfo(OPT_DRIVER_DBTYPE_GENERIC);
    optDriverDbtypeIdb = (LyChoiceOption) _application.getInfo(OPT_DRIVER_DBTYPE_IDB);
    optDriverDbtypeMysql = (LyChoiceOption) _application.getInfo(OPT_DRIVER_DBTYPE_MYSQL);
    optDriverDbtypeOracle = (LyChoiceOption) _application.getInfo(OPT_DRIVER_DBTYPE_ORACLE);
    optDriverDbtypePostgre = (LyChoiceOption) _application.getInfo(OPT_DRIVER_DBTYPE_POSTGRE);
    optDriverDbtypeProgress = (LyChoiceOption) _application.getInfo(OPT_DRIVER_DBTYPE_PROGRESS);
    optDriverDbtypeSqlserver = (LyChoiceOption) _application.getInfo(OPT_DRIVER_DBTYPE_SQLSERVER);
    optDriverDbtypeSybase = (LyChoiceOption) _application.getInfo(OPT_DRIVER_DBTYPE_SYBASE);
    optExclusiveCondition = (LyChoiceOption) _application.getInfo(OPT_EXCLUSIVE_CONDITION);
    optFinishNode = (LyChoiceOption) _application.getInfo(OPT_FINISH_NODE);
    optHttpNotif = (LyChoiceOption) _application.getInfo(OPT_HTTP_NOTIF);
    optLaunchActivity = (LyChoiceOption) _application.getInfo(OPT_LAUNCH_ACTIVITY);
    // ldap_col_type_ has seven options, including file and file_image, and has no long, double,
    // float or short.
    optLdapColTypeChoice = (LyChoiceOption) _application.getInfo(OPT_LDAP_COL_TYPE_CHOICE);
    optLdapColTypeDate = (LyChoiceOption) _application.getInfo(OPT_LDAP_COL_TYPE_DATE);
    optLdapColTypeFile = (LyChoiceOption) _application.getInfo(OPT_LDAP_COL_TYPE_FILE);
    optLdapColTypeFileImage = (LyChoiceOption) _application.getInfo(OPT_LDAP_COL_TYPE_FILE_IMAGE);
    optLdapColTypeInt = (LyChoiceOption) _application.getInfo(OPT_LDAP_COL_TYPE_INT);
    optLdapColTypeRelation = (LyChoiceOption) _application.getInfo(OPT_LDAP_COL_TYPE_RELATION);
    optLdapColTypeText = (LyChoiceOption) _application.getInfo(OPT_LDAP_COL_TYPE_TEXT);
    // This is the dotted form under ldap_dir_state.
    optLdapDirState0 = (LyChoiceOption) _application.getInfo(OPT_LDAP_DIR_STATE_0);
    optLdapDirState1 = (LyChoiceOption) _application.getInfo(OPT_LDAP_DIR_STATE_1);
    optLdapDirState2 = (LyChoiceOption) _application.getInfo(OPT_LDAP_DIR_STATE_2);
    optLdapTableCreated = (LyChoiceOption) _application.getInfo(OPT_LDAP_TABLE_CREATED);
    optLdapTableDeleted = (LyChoiceOption) _application.getInfo(OPT_LDAP_TABLE_DELETED);
    optLdapTableModified = (LyChoiceOption) _application.getInfo(OPT_LDAP_TABLE_MODIFIED);
    optLdapTableUpToDate = (LyChoiceOption) _application.getInfo(OPT_LDAP_TABLE_UP_TO_DATE);
    // This id's prefix differs from the id of the field it names, ldap_securityType; the full
    // string is passed as written.
    optLocationLdapSecurityType0 = (LyChoiceOption) _application.getInfo(OPT_LOCATION_LDAP_SECURITY_TYPE_0);
    optLocationLdapSecurityType1 = (LyChoiceOption) _application.getInfo(OPT_LOCATION_LDAP_SECURITY_TYPE_1);
    optNote = (LyChoiceOption) _application.getInfo(OPT_NOTE);
    optOrJoin = (LyChoiceOption) _application.getInfo(OPT_OR_JOIN);
    optOrSplit = (LyChoiceOption) _application.getInfo(OPT_OR_SPLIT);
    optOverdue = (LyChoiceOption) _application.getInfo(OPT_OVERDUE);
    optOverdueConnector = (LyChoiceOption) _application.getInfo(OPT_OVERDUE_CONNECTOR);
    optOverdueHttpNotif = (LyChoiceOption) _application.getInfo(OPT_OVERDUE_HTTP_NOTIF);
    optOverdueNodeBasic = (LyChoiceOption) _application.getInfo(OPT_OVERDUE_NODE_BASIC);
    optOverdueNodeLaunched = (LyChoiceOption) _application.getInfo(OPT_OVERDUE_NODE_LAUNCHED);
    optRobotAlertCapture = (LyChoiceOption) _application.getInfo(OPT_ROBOT_ALERT_CAPTURE);
    optRobotOverdueCapture = (LyChoiceOption) _application.getInfo(OPT_ROBOT_OVERDUE_CAPTURE);
    optRobotStep = (LyChoiceOption) _application.getInfo(OPT_ROBOT_STEP);
    // st_type_ is the third family with the same nine names as co_type_ and col_type_.
    optStTypeChoice = (LyChoiceOption) _application.getInfo(OPT_ST_TYPE_CHOICE);
    optStTypeDate = (LyChoiceOption) _application.getInfo(OPT_ST_TYPE_DATE);
    optStTypeDouble = (LyChoiceOption) _application.getInfo(OPT_ST_TYPE_DOUBLE);
    optStTypeFloat = (LyChoiceOption) _application.getInfo(OPT_ST_TYPE_FLOAT);
    optStTypeInt = (LyChoiceOption) _application.getInfo(OPT_ST_TYPE_INT);
    optStTypeLong = (LyChoiceOption) _application.getInfo(OPT_ST_TYPE_LONG);
    optStTypeRelation = (LyChoiceOption) _application.getInfo(OPT_ST_TYPE_RELATION);
    optStTypeShort = (LyChoiceOption) _application.getInfo(OPT_ST_TYPE_SHORT);
    optStTypeText = (LyChoiceOption) _application.getInfo(OPT_ST_TYPE_TEXT);
    optStartNode = (LyChoiceOption) _application.getInfo(OPT_START_NODE);
    optSubprocedure = (LyChoiceOption) _application.getInfo(OPT_SUBPROCEDURE);
    optTableCreated = (LyChoiceOption) _application.getInfo(OPT_TABLE_CREATED);
    optTableDeleted = (LyChoiceOption) _application.getInfo(OPT_TABLE_DELETED);
    optTableModified = (LyChoiceOption) _application.getInfo(OPT_TABLE_MODIFIED);
    optTableUpToDate = (LyChoiceOption) _application.getInfo(OPT_TABLE_UP_TO_DATE);
    optTreeGroupTypeW4actVar = (LyChoiceOption) _application.getInfo(OPT_TREE_GROUP_TYPE_W4ACT_VAR);
    optTreeGroupTypeW4node = (LyChoiceOption) _application.getInfo(OPT_TREE_GROUP_TYPE_W4NODE);
    optTreeGroupTypeW4procVar = (LyChoiceOption) _application.getInfo(OPT_TREE_GROUP_TYPE_W4PROC_VAR);
    optVarityMono = (LyChoiceOption) _application.getInfo(OPT_VARITY_MONO);
    optVarityMulti = (LyChoiceOption) _application.getInfo(OPT_VARITY_MULTI);
    // Each vmode_ option with a _reused suffix is a separate id from its base option, as with
    // vmode_append and vmode_append_reused.
    optVmodeAppend = (LyChoiceOption) _application.getInfo(OPT_VMODE_APPEND);
    optVmodeAppendReused = (LyChoiceOption) _application.getInfo(OPT_VMODE_APPEND_REUSED);
    optVmodeConst = (LyChoiceOption) _application.getInfo(OPT_VMODE_CONST);
    optVmodeIgnore = (LyChoiceOption) _application.getInfo(OPT_VMODE_IGNORE);
    optVmodeIgnoreReused = (LyChoiceOption) _application.getInfo(OPT_VMODE_IGNORE_REUSED);
    optVmodeIn = (LyChoiceOption) _application.getInfo(OPT_VMODE_IN);
    optVmodeInout = (LyChoiceOption) _application.getInfo(OPT_VMODE_INOUT);
    optVmodeLocal = (LyChoiceOption) _application.getInfo(OPT_VMODE_LOCAL);
    optVmodeOut = (LyChoiceOption) _application.getInfo(OPT_VMODE_OUT);
    optVmodeOutReused = (LyChoiceOption) _application.getInfo(OPT_VMODE_OUT_REUSED);
    optVmodeProperty = (LyChoiceOption) _application.getInfo(OPT_VMODE_PROPERTY);
    // "void" and "vtype_void" further down are two distinct options.
    optVoid = (LyChoiceOption) _application.getInfo(OPT_VOID);
    optVtypeBlob = (LyChoiceOption) _application.getInfo(OPT_VTYPE_BLOB);
    optVtypeBoolean = (LyChoiceOption) _application.getInfo(OPT_VTYPE_BOOLEAN);
    optVtypeBusinessType = (LyChoiceOption) _application.getInfo(OPT_VTYPE_BUSINESS_TYPE);
    optVtypeByte = (LyChoiceOption) _application.getInfo(OPT_VTYPE_BYTE);
    optVtypeDate = (LyChoiceOption) _application.getInfo(OPT_VTYPE_DATE);
    optVtypeDatetime = (LyChoiceOption) _application.getInfo(OPT_VTYPE_DATETIME);
    optVtypeDocument = (LyChoiceOption) _application.getInfo(OPT_VTYPE_DOCUMENT);
    optVtypeDouble = (LyChoiceOption) _application.getInfo(OPT_VTYPE_DOUBLE);
    optVtypeEncrypted = (LyChoiceOption) _application.getInfo(OPT_VTYPE_ENCRYPTED);
    optVtypeEngineMask = (LyChoiceOption) _application.getInfo(OPT_VTYPE_ENGINE_MASK);
    optVtypeFloat = (LyChoiceOption) _application.getInfo(OPT_VTYPE_FLOAT);
    optVtypeInteger = (LyChoiceOption) _application.getInfo(OPT_VTYPE_INTEGER);
    optVtypeLocator = (LyChoiceOption) _application.getInfo(OPT_VTYPE_LOCATOR);
    optVtypeLong = (LyChoiceOption) _application.getInfo(OPT_VTYPE_LONG);
    optVtypeShort = (LyChoiceOption) _application.getInfo(OPT_VTYPE_SHORT);
    optVtypeSignature = (LyChoiceOption) _application.getInfo(OPT_VTYPE_SIGNATURE);
    optVtypeString = (LyChoiceOption) _application.getInfo(OPT_VTYPE_STRING);
    // vtype_void is a different id from the plain "void" option.
    optVtypeVoid = (LyChoiceOption) _application.getInfo(OPT_VTYPE_VOID);
    // The digit follows the name directly. "w4procedure_active1" is a flat id, not
    // "w4procedure_active.1".
    optW4procedureActive1 = (LyChoiceOption) _application.getInfo(OPT_W4PROCEDURE_ACTIVE1);
    optW4procedureActive2 = (LyChoiceOption) _application.getInfo(OPT_W4PROCEDURE_ACTIVE2);
    
    // Action
    actCancelCompareDatabase = (LyAction) _application.getInfo(ACT__CANCEL_COMPARE_DATABASE);
    // Action ids starting with an underscore get a double underscore after ACT_ in the constant
    // name, as in ACT__COMPARE_COLUMN for "_compareColumn". The static field drops the underscore.
    // Ids without one, such as "getModel", take a single underscore.
    actCmsAttributeTable = (LyAction) _application.getInfo(ACT__CMS_ATTRIBUTE_TABLE);
    actCompareColumn = (LyAction) _application.getInfo(ACT__COMPARE_COLUMN);
    actCompareDatabase = (LyAction) _application.getInfo(ACT__COMPARE_DATABASE);
    actCompareLdapColumn = (LyAction) _application.getInfo(ACT__COMPARE_LDAP_COLUMN);
    actCompareTable = (LyAction) _application.getInfo(ACT__COMPARE_TABLE);
    actConnectJava = (LyAction) _application.getInfo(ACT__CONNECT_JAVA);
    actConnectLdap = (LyAction) _application.getInfo(ACT__CONNECT_LDAP);
    actConnectSql = (LyAction) _application.getInfo(ACT__CONNECT_SQL);
    actCsvDataConsult = (LyAction) _application.getInfo(ACT__CSV_DATA_CONSULT);
    actCsvTableColumns = (LyAction) _application.getInfo(ACT__CSV_TABLE_COLUMNS);
    actCsvTables = (LyAction) _application.getInfo(ACT__CSV_TABLES);
    // This id is cast to LyCompoundAction, not LyAction. The declared type of
    // actDatabaseMetadataInit has to match, or the cast aborts class initialization.
    actDatabaseMetadataInit = (LyCompoundAction) _application.getInfo(ACT__DATABASE_METADATA_INIT);
    actDatabaseMetadataTree = (LyAction) _application.getInfo(ACT__DATABASE_METADATA_TREE);
    actLdapCancelCompareDatabase = (LyAction) _application.getInfo(ACT__LDAP_CANCEL_COMPARE_DATABASE);
    actLdapCompareTable = (LyAction) _application.getInfo(ACT__LDAP_COMPARE_TABLE);
    actLdapTableColumns = (LyAction) _application.getInfo(ACT__LDAP_TABLE_COLUMNS);
    actLdapTableTables = (LyAction) _application.getInfo(ACT__LDAP_TABLE_TABLES);
    actLdapUpdateTable = (LyAction) _application.getInfo(ACT__LDAP_UPDATE_TABLE);
    actListOfDrivers = (LyAction) _application.getInfo(ACT__LIST_OF_DRIVERS);
    actMetaConsult = (LyAction) _application.getInfo(ACT__META_CONSULT);
    actMetaDelete = (LyAction) _application.getInfo(ACT__META_DELETE);
    actMetaPrint = (LyAction) _application.getInfo(ACT__META_PRINT);
    actMetaSet = (LyAction) _application.getInfo(ACT__META_SET);
    actMetaSetCsvColumn = (LyAction) _application.getInfo(ACT__META_SET_CSV_COLUMN);
    actMetadataEmptyCanvas = (LyAction) _application.getInfo(ACT__METADATA_EMPTY_CANVAS);
    // "_reconnect" and "metadata_reconnect" further down are two separate action ids.
    actReconnect = (LyAction) _application.getInfo(ACT__RECONNECT);
    actTableColumns = (LyAction) _application.getInfo(ACT__TABLE_COLUMNS);
    // This is the only action cast to LyTabAction. The object registered under "_tableList" has to
    // be of that type.
    actTableList = (LyTabAction) _application.getInfo(ACT__TABLE_LIST);
    actTableTables = (LyAction) _application.getInfo(ACT__TABLE_TABLES);
    actUpdateColumn = (LyAction) _application.getInfo(ACT__UPDATE_COLUMN);
    actUpdateDatabase = (LyAction) _application.getInfo(ACT__UPDATE_DATABASE);
    actUpdateTable = (LyAction) _application.getInfo(ACT__UPDATE_TABLE);
    // The id "_updateldapColumn" has a lower-case l and is passed with exactly this casing. The
    // constant and field names follow that casing.
    actUpdateldapColumn = (LyAction) _application.getInfo(ACT__UPDATELDAP_COLUMN);
    actW4actVariableTable = (LyAction) _application.getInfo(ACT__W4ACT_VARIABLE_TABLE);
    actW4activityTable = (LyAction) _application.getInfo(ACT__W4ACTIVITY_TABLE);
    actW4nodeTable = (LyAction) _application.getInfo(ACT__W4NODE_TABLE);
    actW4procedureTable = (LyAction) _application.getInfo(ACT__W4PROCEDURE_TABLE);
    actW4variableTable = (LyAction) _application.getInfo(ACT__W4VARIABLE_TABLE);
    actChooseTableToImport = (LyAction) _application.getInfo(ACT_CHOOSE_TABLE_TO_IMPORT);
    // "cmsmodel_discovery" and "discoverCMSModel" below are separate action ids.
    actCmsmodelDiscovery = (LyAction) _application.getInfo(ACT_CMSMODEL_DISCOVERY);
    // The constant ACT_DISCOVER_CMSMODEL maps to the mixed-case id "discoverCMSModel".
    actDiscoverCmsmodel = (LyAction) _application.getInfo(ACT_DISCOVER_CMSMODEL);
    actDiscoverCsv = (LyAction) _application.getInfo(ACT_DISCOVER_CSV);
    // "W4Model" in the id becomes W4_MODEL in the constant name, and W4Model in the field name.
    actDiscoverW4Model = (LyAction) _application.getInfo(ACT_DISCOVER_W4_MODEL);
    actGetMetaData = (LyAction) _application.getInfo(ACT_GET_META_DATA);
    actGetModel = (LyAction) _application.getInfo(ACT_GET_MODEL);
    actGetObjectChoice = (LyAction) _application.getInfo(ACT_GET_OBJECT_CHOICE);
    actIsTypeChoice = (LyAction) _application.getInfo(ACT_IS_TYPE_CHOICE);
    actIsTypeStandard = (LyAction) _application.getInfo(ACT_IS_TYPE_STANDARD);
    actLdapEditTable = (LyAction) _application.getInfo(ACT_LDAP_EDIT_TABLE);
    actLdapSetMetadata = (LyAction) _application.getInfo(ACT_LDAP_SET_METADATA);
    actMetadataToStudio = (LyAction) _application.getInfo(ACT_METADATA_TO_STUDIO);
    actMetadataCsvAddFile = (LyAction) _application.getInfo(ACT_METADATA_CSV_ADD_FILE);
    actMetadataCsvSourceConsult = (LyAction) _application.getInfo(ACT_METADATA_CSV_SOURCE_CONSULT);
    // This is a separate id from "_reconnect".
    actMetadataReconnect = (LyAction) _application.getInfo(ACT_METADATA_RECONNECT);
    // The rediscover ids pair with the discover ids above and are looked up as separate actions.
    actRediscoverCmsmodel = (LyAction) _application.getInfo(ACT_REDISCOVER_CMSMODEL);
    actRediscoverCsv = (LyAction) _application.getInfo(ACT_REDISCOVER_CSV);
    actRediscoverW4Model = (LyAction) _application.getInfo(ACT_REDISCOVER_W4_MODEL);
    actSeeOptions = (LyAction) _application.getInfo(ACT_SEE_OPTIONS);
    actUpdateMetaData = (LyAction) _application.getInfo(ACT_UPDATE_META_DATA);
    actW4modelDiscovery = (LyAction) _application.getInfo(ACT_W4MODEL_DISCOVERY);
    // This is the second action here cast to LyCompoundAction. The id runs two names together
    // without a separator, and it is passed exactly as written.
    actW4nodew4variableCompound = (LyCompoundAction) _application.getInfo(ACT_W4NODEW4VARIABLE_COMPOUND);
    
    // Project
    prjCommonFields = (LyProject) _application.getInfo(PRJ_COMMON_FIELDS);
    
    // Location
    locMetadataDefaultLocation = (LyFileLocation) _application.getInfo(LOC__METADATA_DEFAULT_LOCATION);
    
    // Project
    prjCms = (LyProject) _application.getInfo(PRJ_CMS);
    
    // Project
    prjCsv = (LyProject) _application.getInfo(PRJ_CSV);
    
    // Group
    groupGroupConnection = (LyFieldGroup) _application.getInfo(GROUP_CONNECTION);
    // Groups are cast to LyFieldGroup from leon.info.misc, not a leon.info type.
    groupGroupDiscovery = (LyFieldGroup) _application.getInfo(GROUP_DISCOVERY);
    groupGroupIdentity = (LyFieldGroup) _application.getInfo(GROUP_IDENTITY);
    
    // Project
    prjMetadata = (LyProject) _application.getInfo(PRJ_METADATA);
    
    // Route
    routeRouteBaseToColumn = (LyRoute) _application.getInfo(ROUTE_BASE_TO_COLUMN);
    // Routes are cast to LyRoute, and each is looked up under its own id.
    routeRouteBaseToOption = (LyRoute) _application.getInfo(ROUTE_BASE_TO_OPTION);
    routeRouteDirToColumn = (LyRoute) _application.getInfo(ROUTE_DIR_TO_COLUMN);
    
    // Sort
    sortSortColumns = (LySort) _application.getInfo(SORT_COLUMNS);
    
    // Project
    prjW4 = (LyProject) _application.getInfo(PRJ_W4);
    
    // marks
    actMarkStudioStandard = LyAction.getMark(ACT_MARK_STUDIO_STANDARD);
    // The mark ints are blank static finals, so Java requires each one to be assigned exactly once
    // in this block. Dropping one of these lines, or assigning one twice, is a compile error.
    // Marks are looked up by name through static methods, not through _application, so they do not
    // depend on the application id.
    actMarkLite = LyAction.getMark(ACT_MARK_LITE);
    // Field marks come from LyFieldInfo and action marks from LyAction. Each mark here uses the
    // class that matches its FLD_MARK_ or ACT_MARK_ prefix.
    fldMarkW4Suite = LyFieldInfo.getMark(FLD_MARK_W4_SUITE);
    fldMarkGenerateDataBase = LyFieldInfo.getMark(FLD_MARK_GENERATE_DATA_BASE);
    // The leading underscore is part of the mark name passed in, and it shows up as the double
    // underscore in FLD_MARK__ANO_ACTION_WRITE.
    fldMarkAnoActionWrite = LyFieldInfo.getMark(FLD_MARK__ANO_ACTION_WRITE);
    fldMarkSeeOption = LyFieldInfo.getMark(FLD_MARK_SEE_OPTION);
    fldMarkStudioFilter = LyFieldInfo.getMark(FLD_MARK_STUDIO_FILTER);
  }
}
