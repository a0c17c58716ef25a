/*
 * Builds a metadata meta model on LyMetaModel: the classes, fields, choice lists, filters, routes
 * and actions that describe discovered SQL and Java bases, CSV tables and LDAP directories, with
 * their tables and columns. createInfos only instantiates each info under a string id.
 * completeInfos later fetches the infos by the same ids and sets parents, names, marks, bindings,
 * options and sub-actions, so an id must match in both phases. Each phase is split into numbered
 * methods, and each method calls the next in a fixed chain. load adds the standard include, runs
 * the inherited load, then makes the project "metadata" the root element.
 */
package eu.w4.ac.tools.metadata;

import leon.app.LyApplication;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyClassInfo;
import leon.info.LyFilter;
import leon.info.LyMetaModel;
import leon.info.LyNumberFieldInfo;
import leon.info.LyObjectInfo;
import leon.info.LyProject;
import leon.info.LyRelationFieldInfo;
import leon.info.LyStandardInclude;
import leon.info.LyTag;
import leon.info.LyTextFieldInfo;
import leon.info.LyAction;
import leon.info.LySort;
import leon.info.LyCompoundAction;
import leon.info.LyTabAction;
import leon.info.location.LyFileLocation;
import leon.info.location.LyLocation;
import leon.info.misc.LyFieldGroup;
import leon.info.LyBitSet;
import leon.info.misc.LyParameterDecl;
import leon.info.LyChoiceOption;
import leon.misc.LyEnvironment;
import leon.info.LyChoiceItem;
import leon.info.LyChoiceOptionGroup;
import leon.info.LyFieldInfo;
import leon.info.LyInfoCache;
import leon.info.LyRoute;
import leon.info.binding.LyClassBinding;
import leon.info.LyArrayFieldInfo;
import leon.info.LyFileFieldInfo;
import leon.info.binding.LyFieldBinding;
import leon.info.daemon.LyReverseDaemon;
import leon.info.LyFilterExpression;
import leon.info.LySortCriterion;

/**
 * Declares no fields of its own. What it builds lives in the infos registered through the
 * inherited new*, set* and add* helpers, and in the inherited _application. Every step is a
 * protected method, so a subclass can override a single link of a creation or completion chain.
 * Such an override has to call the next link itself; otherwise every step after it in that chain
 * is skipped and its infos stay unlinked.
 */
public class Metadata extends LyMetaModel
{
  
  /**
   * Runs three steps in a fixed order. It makes sure the standard include exists in the
   * application, runs the inherited load, and only then reads the project registered as "metadata"
   * and makes it the root. The root is read after super.load, so it is whatever info the inherited
   * load left under that id, the id that createInfos passes to newProject.
   */
  @Override
  public void load(LyApplication application)
  {
    // add standard include if it was not already be done
    if (application.getInfo("_leonStandardInclude")==null)
    {
      // Sits before super.load and runs at most once per application. When a second Metadata is
      // loaded into the same application, _leonStandardInclude is already registered, the test is
      // false, and the include is not loaded a second time.
      new LyStandardInclude().load(application);
    }
    
    // load meta model
    super.load(application);

    // set root element
    LyObjectInfo rootElement = (LyObjectInfo)this.getInfo("metadata");
    // The cast expects an LyObjectInfo under "metadata". If nothing is registered there, the cast
    // of null succeeds, setRootElement receives null, and the instanceof test below is false, so
    // no include project is attached.
    this.setRootElement(rootElement);

    // add standard include project to this metamodel if root element is a project
    if (rootElement instanceof LyProject)
    {
      // Reads the include back from the application instead of keeping the object loaded above.
      // The same include is then used whether this call loaded it or an earlier load did.
      LyProject standardInclude = (LyProject)application.getInfo("_leonStandardInclude");
      // Links the include project to this model's root project. It is reached only when the root
      // really is an LyProject.
      addProject((LyProject)rootElement, standardInclude); 
    }
  }
  
  /**
   * First phase: it creates infos and registers them by id, and almost nothing is linked yet. The
   * root project comes first, then the infos of the four helper objects, then this class's own
   * infos, continued through createInfos1, createInfos2 and createInfos3, and finally the
   * writeExtraInfos hook. A complete method that asks for an id must find it created somewhere in
   * this chain.
   */
  @Override
  protected void createInfos()
  {
    // "metadata" is the id that nearly every complete method passes to setParent for classes,
    // actions and groups. It is also the id that load makes the root element and that
    // completeProjects fills with infos.
    newProject("metadata", null, null, null, null);

    // Each helper is a new object built on the same _application. completeInfos builds new
    // instances again for the second phase, so instance fields of these four objects do not carry
    // over from creation to completion.
    new Common_fields(_application).createInfos();
    new W4(_application).createInfos();
    new Cms(_application).createInfos();
    new Csv(_application).createInfos();
    
    // Only base_cls and column_cls pass true as the sixth argument, and they are the two classes
    // that others are built on. baseSql_cls and baseJava_cls pass base_cls twice, and the five
    // typed column classes pass column_cls twice.
    newClassInfo("base_cls", null, null, null, null, true, false, null );
    newTextFieldInfo("base_project_name", null, null, false, LyTextFieldInfo.Type.STANDARD );
    newTextFieldInfo("base_name", null, null, false, LyTextFieldInfo.Type.STANDARD );
    // One side of a pair. table_base on table_cls points back the other way, and
    // completeFieldInfos gives this field an LyReverseDaemon on table_base. The fifth argument is
    // true here and false on table_base. table_column and column_table follow the same true/false
    // split, as do the CSV and LDAP pairs.
    newRelationFieldInfo("base_table", null, null, null, true, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    newTextFieldInfo("base_project_url", null, null, false, LyTextFieldInfo.Type.STANDARD );
    // Enum choice whose option group and options are created right after it under derived ids.
    // completeChoiceOptions, completeChoiceOptionGroups and completeFieldInfos then link field,
    // group and options by those ids. Renaming any one of them means changing it in all four
    // places.
    newChoiceFieldInfo("base_state", null, null, false, LyChoiceFieldInfo.SortBy.INDEX, LyChoiceFieldInfo.Type.ENUM, false);
    // Group ids follow one pattern: an underscore, the field id, then ".ChoiceOptionGroup1_". This
    // group becomes anonymous in completeChoiceOptionGroups, which sets its name and alias to null
    // and its parent to base_state.
    newChoiceOptionGroup("_base_state.ChoiceOptionGroup1_", null, null, null);
    // Arguments run id, label key, null, value, for example id base_state.0, label DISCONNECTED,
    // value "0". The fifth argument is true for exactly one option in every choice list of this
    // class: the first state in the state lists, TEXT in the type lists, generic for drivers and
    // Simple for LDAP security.
    newChoiceOption("base_state.0", "DISCONNECTED", null, "0", true, false, false, false);
    newChoiceOption("base_state.1", "UP_TO_DATE", null, "1", false, false, false, false);
    newChoiceOption("base_state.2", "MODIFIED", null, "2", false, false, false, false);
    // Direction.NONE sets these three lists apart from the other relations created here, which
    // pass BOTH; the LDAP directory's ldap_tables_* lists use NONE as well. None of these six
    // lists gets a reverse daemon or marks in the field completion.
    newRelationFieldInfo("tables_modified", null, null, null, true, false, LyRelationFieldInfo.Direction.NONE, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    newRelationFieldInfo("tables_deleted", null, null, null, true, false, LyRelationFieldInfo.Direction.NONE, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    newRelationFieldInfo("tables_created", null, null, null, true, false, LyRelationFieldInfo.Direction.NONE, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    newTextFieldInfo("base_remarks", null, null, true, LyTextFieldInfo.Type.STANDARD );
    // Routes are created empty. completeRoutes later sets their parent class, target class and
    // steps. routeBaseToColumn ends on column_cls and routeBaseToOption on
    // choice_column_option_cls. completeClassInfos adds both routes to base_cls, baseSql_cls and
    // baseJava_cls.
    newRoute("routeBaseToColumn", null, null, false, false, false);
    newRoute("routeBaseToOption", null, null, false, false, false);
    // Built on base_cls, passed as both second and third argument, with BaseBehavior as its
    // behavior class. completeClassInfos sets the same behavior again through setBehavior, and
    // baseJava_cls and ldapDir_cls use it too. Changing the behavior class therefore means editing
    // both the creation and the completion line of each class.
    newClassInfo("baseSql_cls", (LyClassInfo)getInfo("base_cls"), (LyClassInfo)getInfo("base_cls"), null, "eu.w4.ac.tools.metadata.behavior.form.BaseBehavior", false, false, null );
    // base_driver is the only base field pointing at driver_cls. The second step of
    // _table_cls.Route9_ follows it to reach the driver of a table's base.
    newRelationFieldInfo("base_driver", null, null, null, false, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    newTextFieldInfo("base_url", null, null, false, LyTextFieldInfo.Type.STANDARD );
    newTextFieldInfo("base_user_name", null, null, false, LyTextFieldInfo.Type.STANDARD );
    // Plain STANDARD text like the user name. completeFieldInfos1 gives it marks 3, 4, 5 and 7
    // plus the GENERATE_DATA_BASE mark. It lacks 9, 11, 12 and 13, which the user name carries.
    // Mark 7 also appears on the LDAP and CSV database passwords.
    newTextFieldInfo("base_user_password", null, null, false, LyTextFieldInfo.Type.STANDARD );
    newTextFieldInfo("base_product_name", null, null, false, LyTextFieldInfo.Type.STANDARD );
    newTextFieldInfo("base_product_version", null, null, false, LyTextFieldInfo.Type.STANDARD );
    newTextFieldInfo("base_driver_name", null, null, false, LyTextFieldInfo.Type.STANDARD );
    newTextFieldInfo("base_driver_version", null, null, false, LyTextFieldInfo.Type.STANDARD );
    // An array field. completeFieldInfos1 sets baseChooseTable_name as its element field, the same
    // element field that ldap_table_prefixes receives in completeFieldInfos9.
    newArrayFieldInfo("base_table_prefixes", null, null, 0, -1);
    newClassInfo("baseJava_cls", (LyClassInfo)getInfo("base_cls"), (LyClassInfo)getInfo("base_cls"), null, "eu.w4.ac.tools.metadata.behavior.form.BaseBehavior", false, false, null );
    // File field with "dir" as fourth argument, where csvtable_file passes "file". Both pass
    // "files" as sixth argument, and completeFieldInfos1 sets "files" once more as the attachment
    // directory.
    newFileFieldInfo("base_java_classes_dir", null, null, "dir", null, "files", null, null );
    // table_cls is not built on base_cls: second and third arguments are null. Its behavior class
    // TableClassBehavior is set again in completeClassInfos1.
    newClassInfo("table_cls", null, null, null, "eu.w4.ac.tools.metadata.behavior.form.TableClassBehavior", false, false, null );
    newRelationFieldInfo("table_base", null, null, null, false, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    newRelationFieldInfo("table_column", null, null, null, true, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    // INT number. completeFieldInfos2 sets its decimals to 0, as every number field in this class
    // gets, including the SHORT ones and the CSV file settings.
    newNumberFieldInfo("table_records", null, null, LyNumberFieldInfo.Type.INT, false);
    // Values "0" to "3" labelled UP_TO_DATE, MODIFIED, DELETED and CREATED. column_state,
    // choice_object_state and ldap_table_state use the same four labels and values. base_state and
    // ldap_dir_state instead use "0" to "2", with DISCONNECTED first.
    newChoiceFieldInfo("table_state", null, null, false, LyChoiceFieldInfo.SortBy.INDEX, LyChoiceFieldInfo.Type.ENUM, false);
    newChoiceOptionGroup("_table_state.ChoiceOptionGroup1_", null, null, null);
    newChoiceOption("table_up_to_date", "UP_TO_DATE", null, "0", true, false, false, false);
    newChoiceOption("table_modified", "MODIFIED", null, "1", false, false, false, false);
    newChoiceOption("table_deleted", "DELETED", null, "2", false, false, false, false);
    newChoiceOption("table_created", "CREATED", null, "3", false, false, false, false);
    // Unlike the base's tables_* lists, these column lists use Direction.BOTH. completeFieldInfos2
    // points them at column_cls without a daemon or marks.
    newRelationFieldInfo("columns_modified", null, null, null, true, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    newRelationFieldInfo("columns_deleted", null, null, null, true, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    newRelationFieldInfo("columns_created", null, null, null, true, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    // Link from a table to its foreignKey_cls objects. On the key side, foreignKey_table and
    // foreignKey_imported_table point back to table_cls, and foreignKey_column points to
    // column_relation_cls.
    newRelationFieldInfo("table_foreignKey", null, null, null, true, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    // Owned by table_cls, with target driver_cls. Its two steps, added in completeRoutes, name
    // base_cls and follow base_table and then base_driver.
    newRoute("_table_cls.Route9_", null, null, false, false, false);
    newClassInfo("foreignKey_cls", null, null, null, null, false, false, null );
    newTextFieldInfo("foreignKey_name", null, null, false, LyTextFieldInfo.Type.STANDARD );
    newRelationFieldInfo("foreignKey_table", null, null, null, false, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    newRelationFieldInfo("foreignKey_imported_table", null, null, null, false, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    newRelationFieldInfo("foreignKey_column", null, null, null, true, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    // column_cls is completed with marks {0} and no setBinding call, only a cache policy. The five
    // typed classes built on it each get a binding carrying one of the filters created below.
    newClassInfo("column_cls", null, null, null, null, true, false, null );
    newRelationFieldInfo("column_table", null, null, null, false, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    newNumberFieldInfo("column_position", null, null, LyNumberFieldInfo.Type.INT, false);
    // Three views of a column's type: column_type as a SHORT number, column_type_string as text,
    // and column_type_string_leon as a choice. Only the choice is read by the filters of the typed
    // column classes.
    newNumberFieldInfo("column_type", null, null, LyNumberFieldInfo.Type.SHORT, false);
    newTextFieldInfo("column_type_string", null, null, false, LyTextFieldInfo.Type.STANDARD );
    newChoiceFieldInfo("column_type_string_leon", null, null, false, LyChoiceFieldInfo.SortBy.INDEX, LyChoiceFieldInfo.Type.ENUM, false);
    newChoiceOptionGroup("_column_type_string_leon.ChoiceOptionGroup1_", null, null, null);
    // The ids col_type_* are the strings that completeFilters passes to its EQUALS expressions.
    // The filters do not use the value arguments such as "CHOICE" or "INT". Renaming an id
    // therefore means editing completeFilters, completeChoiceOptions, the group and the field as
    // well.
    newChoiceOption("col_type_choice", "CHOICE", null, "CHOICE", false, false, false, false);
    newChoiceOption("col_type_text", "TEXT", null, "TEXT", true, false, false, false);
    newChoiceOption("col_type_int", "NUMBER type=INT", null, "INT", false, false, false, false);
    newChoiceOption("col_type_short", "NUMBER type=SHORT", null, "SHORT", false, false, false, false);
    newChoiceOption("col_type_long", "NUMBER type=LONG", null, "LONG", false, false, false, false);
    newChoiceOption("col_type_double", "NUMBER type=DOUBLE", null, "DOUBLE", false, false, false, false);
    newChoiceOption("col_type_float", "NUMBER type=FLOAT", null, "FLOAT", false, false, false, false);
    newChoiceOption("col_type_date", "DATE", null, "DATE", false, false, false, false);
    newChoiceOption("col_type_relation", "RELATION", null, "RELATION", false, false, false, false);
    newTextFieldInfo("column_status", null, null, false, LyTextFieldInfo.Type.STANDARD );
    newNumberFieldInfo("column_size", null, null, LyNumberFieldInfo.Type.INT, false);
    newTextFieldInfo("column_nullable", null, null, false, LyTextFieldInfo.Type.STANDARD );
    newTextFieldInfo("column_default", null, null, false, LyTextFieldInfo.Type.STANDARD );
    newChoiceFieldInfo("column_state", null, null, false, LyChoiceFieldInfo.SortBy.INDEX, LyChoiceFieldInfo.Type.ENUM, false);
    newChoiceOptionGroup("_column_state.ChoiceOptionGroup1_", null, null, null);
    newChoiceOption("column_up_to_date", "UP_TO_DATE", null, "0", true, false, false, false);
    newChoiceOption("column_modified", "MODIFIED", null, "1", false, false, false, false);
    newChoiceOption("column_deleted", "DELETED", null, "2", false, false, false, false);
    newChoiceOption("column_created", "CREATED", null, "3", false, false, false, false);
    // First of five classes built on column_cls. Each gets one filter right after it: AND-typed
    // with one expression for relation, choice, text and date columns, and OR-typed with five
    // expressions for number columns.
    newClassInfo("column_relation_cls", (LyClassInfo)getInfo("column_cls"), (LyClassInfo)getInfo("column_cls"), null, null, false, false, null );
    // The filter exists from here on, so completeClassInfos1 can pass it into the class binding.
    // Its single expression on column_type_string_leon is only added in completeFilters, which
    // runs later in completeInfos.
    LyFilter _column_relation_cls_Filter1_ = newFilter("_column_relation_cls.Filter1_", null, LyFilter.Type.AND, LyTag.Model.FULL);
    // attach the filter to the application unless it is already known there
    if (_application.getInfo("_column_relation_cls.Filter1_")==null)
    {
      setApplication(_column_relation_cls_Filter1_, _application);
    }
    // The parent is set now and set again to the same class in completeFilters, just before the
    // expression is appended.
    setParent(_column_relation_cls_Filter1_, getInfo("column_relation_cls", false));
    newRelationFieldInfo("column_imported_key", null, null, null, true, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    newClassInfo("column_choice_cls", (LyClassInfo)getInfo("column_cls"), (LyClassInfo)getInfo("column_cls"), null, null, false, false, null );
    LyFilter _column_choice_cls_Filter1_ = newFilter("_column_choice_cls.Filter1_", null, LyFilter.Type.AND, LyTag.Model.FULL);
    if (_application.getInfo("_column_choice_cls.Filter1_")==null)
    {
      setApplication(_column_choice_cls_Filter1_, _application);
    }
    setParent(_column_choice_cls_Filter1_, getInfo("column_choice_cls", false));
    newRelationFieldInfo("choice_column_option", null, null, null, true, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    newClassInfo("column_text_cls", (LyClassInfo)getInfo("column_cls"), (LyClassInfo)getInfo("column_cls"), null, null, false, false, null );
    LyFilter _column_text_cls_Filter1_ = newFilter("_column_text_cls.Filter1_", null, LyFilter.Type.AND, LyTag.Model.FULL);
    if (_application.getInfo("_column_text_cls.Filter1_")==null)
    {
      setApplication(_column_text_cls_Filter1_, _application);
    }
    setParent(_column_text_cls_Filter1_, getInfo("column_text_cls", false));
    newClassInfo("column_number_cls", (LyClassInfo)getInfo("column_cls"), (LyClassInfo)getInfo("column_cls"), null, null, false, false, null );
    // OR, unlike its four siblings. completeFilters adds five EQUALS expressions, for
    // col_type_int, short, long, double and float. A column whose type choice is col_type_long
    // matches the third expression and so belongs to column_number_cls.
    LyFilter _column_number_cls_Filter1_ = newFilter("_column_number_cls.Filter1_", null, LyFilter.Type.OR, LyTag.Model.FULL);
    if (_application.getInfo("_column_number_cls.Filter1_")==null)
    {
      setApplication(_column_number_cls_Filter1_, _application);
    }
    setParent(_column_number_cls_Filter1_, getInfo("column_number_cls", false));
    
    // Creation continues in createInfos1, which begins with column_decimal, the one field
    // column_number_cls adds to the shared column fields.
    createInfos1();
  }

  /**
   * Second creation step. It covers the date column class and its filter, the driver class with
   * its database-type list, the choice object and option classes with three type lists, the table
   * chooser, and the CSV table, column, data and database classes. It then hands on to
   * createInfos2.
   */
  protected void createInfos1()
  {
    // Parented to column_number_cls in completeFieldInfos4 and added there in completeClassInfos2.
    // It is the only field that class has beyond the eighteen shared column fields.
    newNumberFieldInfo(
      "column_decimal",
      null,
      null,
      LyNumberFieldInfo.Type.INT,
      false);

    newClassInfo(
      "column_date_cls",
      (LyClassInfo)getInfo("column_cls"),
      (LyClassInfo)getInfo("column_cls"),
      null,
      null,
      false,
      false,
      null);


    // Same pattern as the four filters in createInfos: AND type, registered with the application
    // only when the id is still free, then parented to its class. completeFilters adds the single
    // EQUALS col_type_date expression.
    LyFilter column_date_cls_Filter1_filter =
    newFilter(
      "_column_date_cls.Filter1_",
      null,
      LyFilter.Type.AND,
      LyTag.Model.FULL);

    if (_application.getInfo("_column_date_cls.Filter1_") == null)
    {
      setApplication (column_date_cls_Filter1_filter, _application);
    }

    setParent(
      column_date_cls_Filter1_filter, getInfo("column_date_cls", false));

    // Driver records use the standard _consult, _create, _set, _delete and _print actions,
    // attached in completeClassInfos3, rather than the _meta* actions of the discovered classes.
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

    // Nine options whose values are lower-case keys such as "generic", under ids
    // driver_dbtype.<key> and label keys DRIVER_DB_TYPE_*. generic is the one option with true as
    // fifth argument.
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

    // A choice object links to one base, one table and one column through three single relations,
    // and holds its options through choice_object_choice_option. _choice_object_cls.Route12_ leads
    // from it to the base by way of the table.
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

    // True in the fifth argument, like the other list relations. completeFieldInfos5 points it at
    // choice_column_option_cls and marks it only with the run-time mark SEE_OPTION.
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

    // Two choice lists on one class, each with the same nine labels and values as
    // column_type_string_leon. Options are looked up by id everywhere in this class, so the three
    // lists need distinct ids and use the prefixes col_, st_ and co_.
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

    // Free text next to the type choices. completeFieldInfos5 marks it only with 7, the mark the
    // three password fields also carry.
    newTextFieldInfo(
      "choice_object_type_string_leon_spec",
      null,
      null,
      false,
      LyTextFieldInfo.Type.STANDARD);

    // Same four states and values as table_state, under choice_object_* ids. completeChoiceOptions
    // parents the first two options to the group and completeChoiceOptions1 the last two.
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

    // Owned by choice_object_cls, with target base_cls. Step one follows choice_object_table to
    // table_cls, and step two follows table_base to base_cls.
    newRoute(
      "_choice_object_cls.Route12_",
      null,
      null,
      false,
      false,
      false);

    // Holds one option text per object, in choice_column_one_option. It is reached from a base by
    // routeBaseToOption and from a choice column by choice_column_option.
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

    // Its own field, baseChooseTable_name, is the element field of base_table_prefixes and
    // ldap_table_prefixes. completeClassInfos3 also gives it table_base, but no group, file
    // prefix, actions or binding.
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

    // The CSV classes pass a class name as fourth argument and null as behavior, where the base
    // and table classes pass null and a behavior. csvcolumn_cls, csvdata_cls and csvlocation_cls
    // are created the same way.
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

    // File field with "file" where base_java_classes_dir has "dir". completeFieldInfos6 sets
    // "files" as its attachment directory, group TAB_CSVSOURCE_SOURCE and tip TIP_CSVSOURCE_FILE.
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

    // Header, begin and end are INT numbers and the separator is text. completeFieldInfos6 gives
    // all four only mark 23 and a binding of their own, with no label key or tab.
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

    // Six types, against the nine of the column lists: no INT, SHORT or FLOAT, plus a MULTIPLETEXT
    // value labelled "TEXT type=Multiple". csvcol_type_text is the option with true as fifth
    // argument.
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

    // LySort is built with new instead of a new* helper, so the application check and the parent
    // are written out here. completeClassInfos4 assigns this sort to csvcolumn_cls, and
    // completeSorts later adds its criterion on csvcolumn_position.
    LySort sortColumns_sort =
    new LySort("sortColumns", null);

    if (_application.getInfo("sortColumns") == null)
    {
      setApplication (sortColumns_sort, _application);
    }

    setParent(sortColumns_sort, getInfo("csvcolumn_cls", false));

    // Based on _metaSet with LySetController and LySetBuilder, but with its own
    // CsvColumnSetBehavior. completeActions loads _metaSet before labelling this action, and
    // completeClassInfos4 offers it on csvcolumn_cls between consult and delete.
    newAction(
      "_metaSetCsvColumn",
      (LyAction)getInfo("_metaSet"),
      "leon.control.LySetController",
      "eu.w4.ac.tools.metadata.behavior.table.CsvColumnSetBehavior",
      "leon.control.builder.LySetBuilder",
      null,
      null);

    // csvdata_cls receives a label, the _print action and four fields in completeClassInfos4, but
    // no binding, unlike csvtable_cls and csvcolumn_cls.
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

    newTextFieldInfo(
      "csvdata_content",
      null,
      null,
      true,
      LyTextFieldInfo.Type.STANDARD);

    // CSV database form with CsvDatabaseBehavior. Its fields are created at the start of
    // createInfos2 and completed in completeFieldInfos7 and completeFieldInfos8.
    newClassInfo(
      "csvdatabase_cls",
      null,
      null,
      null,
      "eu.w4.ac.tools.metadata.behavior.form.CsvDatabaseBehavior",
      false,
      false,
      null);

    // Creation continues in createInfos2.
    createInfos2 ();
  }

    /**
     * Third creation step. It covers the rest of the CSV database fields and its driver filter,
     * the CSV location, the LDAP directory, column and table classes with their lists and actions,
     * the default location, three field groups and most of the view actions. It then hands on to
     * createInfos3.
     */
    protected void createInfos2() {
    newTextFieldInfo("csvdatabase_id", null, null, false, LyTextFieldInfo.Type.STANDARD);
    newTextFieldInfo("csvdatabase_name", null, null, false, LyTextFieldInfo.Type.STANDARD);
    newRelationFieldInfo("csvdatabase_driver", null, null, null, false, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    // OR filter for the driver relation. completeFilters adds four EQUALS expressions on
    // driver_name holding JDBC driver class names. completeFieldInfos8 passes this filter to
    // addClassInfo when pointing csvdatabase_driver at driver_cls.
    LyFilter __csvdatabase_driver_Filter1_ = newFilter("_csvdatabase_driver.Filter1_", null, LyFilter.Type.OR, LyTag.Model.FULL);
    if (_application.getInfo("_csvdatabase_driver.Filter1_") == null)
    setApplication(__csvdatabase_driver_Filter1_ , _application);
    // Unlike the column filters, this filter's parent is a field, csvdatabase_driver.
    // completeFilters sets the same parent again.
    setParent(__csvdatabase_driver_Filter1_ , getInfo("csvdatabase_driver", false));
    newTextFieldInfo("csvdatabase_url", null, null, false, LyTextFieldInfo.Type.STANDARD);
    newTextFieldInfo("csvdatabase_user_name", null, null, false, LyTextFieldInfo.Type.STANDARD);
    newTextFieldInfo("csvdatabase_user_password", null, null, false, LyTextFieldInfo.Type.STANDARD);
    // Class name as fourth argument, like the other CSV classes. Its single field csvlocation_id
    // gets marks {0, 1} and no binding.
    newClassInfo("csvlocation_cls", null, null, "eu.w4.ac.tools.metadata.src.Csvlocation_cls", null, false, false, null);
    newTextFieldInfo("csvlocation_id", null, null, false, LyTextFieldInfo.Type.STANDARD);
    // The directory uses BaseBehavior like baseSql_cls and baseJava_cls, and its fields follow
    // theirs: project name, URL, user, password, table prefixes, the created, modified and deleted
    // lists, a state and its tables.
    newClassInfo("ldapDir_cls", null, null, null, "eu.w4.ac.tools.metadata.behavior.form.BaseBehavior", false, false, null);
    newTextFieldInfo("ldap_project_name", null, null, false, LyTextFieldInfo.Type.STANDARD);
    newTextFieldInfo("ldap_url", null, null, false, LyTextFieldInfo.Type.STANDARD);
    newTextFieldInfo("ldap_baseObjectName", null, null, false, LyTextFieldInfo.Type.STANDARD);
    newTextFieldInfo("ldap_user", null, null, false, LyTextFieldInfo.Type.STANDARD);
    newTextFieldInfo("ldap_password", null, null, false, LyTextFieldInfo.Type.STANDARD);
    // Two options with values "Simple" and "SSL". completeFieldInfos8 binds the field under the
    // name getSecurityType.
    newChoiceFieldInfo("ldap_securityType", null, null, false, LyChoiceFieldInfo.SortBy.INDEX, LyChoiceFieldInfo.Type.ENUM, false);
    newChoiceOptionGroup("_ldap_securityType.ChoiceOptionGroup1_", null, null, null);
    newChoiceOption("location_ldap_securityType.0", "LDAP_USER_SECURITY_TYPE_SIMPLE", null, "Simple", true, false, false, false);
    newChoiceOption("location_ldap_securityType.1", "LDAP_USER_SECURITY_TYPE_SSL", null, "SSL", false, false, false, false);
    newArrayFieldInfo("ldap_table_prefixes", null, null, 0, -1);
    newRelationFieldInfo("ldap_tables_created", null, null, null, true, false, LyRelationFieldInfo.Direction.NONE, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    newRelationFieldInfo("ldap_tables_modified", null, null, null, true, false, LyRelationFieldInfo.Direction.NONE, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    newRelationFieldInfo("ldap_tables_deleted", null, null, null, true, false, LyRelationFieldInfo.Direction.NONE, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    // Same three values and labels as base_state, under ldap_dir_state.* ids.
    newChoiceFieldInfo("ldap_dir_state", null, null, false, LyChoiceFieldInfo.SortBy.INDEX, LyChoiceFieldInfo.Type.ENUM, false);
    newChoiceOptionGroup("_ldap_dir_state.ChoiceOptionGroup1_", null, null, null);
    newChoiceOption("ldap_dir_state.0", "DISCONNECTED", null, "0", true, false, false, false);
    newChoiceOption("ldap_dir_state.1", "UP_TO_DATE", null, "1", false, false, false, false);
    newChoiceOption("ldap_dir_state.2", "MODIFIED", null, "2", false, false, false, false);
    // Paired with ldap_table_dir on ldapTable_cls through a reverse daemon set in
    // completeFieldInfos9, as base_table is paired with table_base.
    newRelationFieldInfo("dir_table", null, null, null, true, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    // Route of ldapDir_cls to ldapColumn_cls, through dir_table and then ldapTable_column. It
    // follows the same shape as routeBaseToColumn.
    newRoute("routeDirToColumn", null, null, false, false, false);
    newClassInfo("ldapColumn_cls", null, null, null, null, false, false, null);
    newNumberFieldInfo("ldap_column_position", null, null, LyNumberFieldInfo.Type.INT, false);
    newTextFieldInfo("ldap_column_nullable", null, null, false, LyTextFieldInfo.Type.STANDARD);
    newTextFieldInfo("ldap_column_multiple", null, null, false, LyTextFieldInfo.Type.STANDARD);
    newTextFieldInfo("ldap_column_readOnly", null, null, false, LyTextFieldInfo.Type.STANDARD);
    // Seven types, against nine for SQL columns: CHOICE, TEXT, INT, DATE and RELATION, plus FILE
    // and FILE_IMAGE. SHORT, LONG, DOUBLE and FLOAT are absent. ldap_col_type_text carries the
    // true flag.
    newChoiceFieldInfo("ldap_column_type_string_leon", null, null, false, LyChoiceFieldInfo.SortBy.INDEX, LyChoiceFieldInfo.Type.ENUM, false);
    newChoiceOptionGroup("_ldap_column_type_string_leon.ChoiceOptionGroup1_", null, null, null);
    newChoiceOption("ldap_col_type_choice", "CHOICE", null, "CHOICE", false, false, false, false);
    newChoiceOption("ldap_col_type_text", "TEXT", null, "TEXT", true, false, false, false);
    newChoiceOption("ldap_col_type_int", "NUMBER type=INT", null, "INT", false, false, false, false);
    newChoiceOption("ldap_col_type_file", "FILE", null, "FILE", false, false, false, false);
    newChoiceOption("ldap_col_type_file_image", "FILE type=image", null, "FILE_IMAGE", false, false, false, false);
    newChoiceOption("ldap_col_type_date", "DATE", null, "DATE", false, false, false, false);
    newChoiceOption("ldap_col_type_relation", "RELATION", null, "RELATION", false, false, false, false);
    newRelationFieldInfo("ldap_column_table", null, null, null, false, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    // LDAP table form with LdapBehavior, which _connectLdap also uses. completeClassInfos5 labels
    // it TABLE_CLS, the key that table_cls and baseChooseTable_cls also use.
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
    newChoiceFieldInfo("ldap_table_state", null, null, false, LyChoiceFieldInfo.SortBy.INDEX, LyChoiceFieldInfo.Type.ENUM, false);
    newChoiceOptionGroup("_ldap_table_state.ChoiceOptionGroup1_", null, null, null);
    newChoiceOption("ldap_table_up_to_date", "UP_TO_DATE", null, "0", true, false, false, false);
    newChoiceOption("ldap_table_modified", "MODIFIED", null, "1", false, false, false, false);
    newChoiceOption("ldap_table_deleted", "DELETED", null, "2", false, false, false, false);
    newChoiceOption("ldap_table_created", "CREATED", null, "3", false, false, false, false);
    // No base action, unlike most actions here. It has its own controller and builder classes and
    // no behavior. completeActions parents it to ldapDir_cls, requires a _classInfo and adds
    // ldap_editTable as its step.
    newAction("ldap_setMetadata", null, "eu.w4.ac.tools.metadata.controller.table.LdapSetMetadataController", null, "eu.w4.ac.tools.metadata.builder.LdapSetMetadataBuilder", null, null);
    // Based on _editTable, with LDAP-specific controller and behavior classes but the standard
    // LyEditTableBuilder.
    newAction("ldap_editTable", (LyAction)getInfo("_editTable"), "eu.w4.ac.tools.metadata.controller.table.LdapEditTableController", "eu.w4.ac.tools.metadata.behavior.table.LdapEditTableBehavior", "leon.control.builder.LyEditTableBuilder", null, null);
    // Reuses a location already registered under this id, and builds a file location only when
    // none is found. Every class binding in completeClassInfos names this id as its location.
    LyLocation __metadataDefaultLocation = (LyLocation)getInfo("_metadataDefaultLocation", false);
    if (__metadataDefaultLocation == null) {
    // Type INFO, with the path string "$METADATA_DATA$" passed as written.
    __metadataDefaultLocation = new LyFileLocation("_metadataDefaultLocation", "$METADATA_DATA$", LyFileLocation.Type.INFO, null, null);
    }
    // Registered with the application only when the application has no info under the id. Its
    // parent is set to the project either way, and completeLocations and completeProjects test
    // that parent again later.
    if (_application.getInfo("_metadataDefaultLocation") == null)
    setApplication(__metadataDefaultLocation, _application);
    // Runs even when the location was found rather than built here, so a reused location is
    // parented to this project as well.
    setParent(__metadataDefaultLocation, getInfo("metadata", false));
    // Three field groups with label keys, all OPENED. completeFieldGroups parents them to the
    // project and completeProjects adds them to it, first among its infos.
    newFieldGroup("group_identity", "GROUP_IDENTITY", LyFieldGroup.State.OPENED);
    newFieldGroup("group_connection", "GROUP_CONNECTION", LyFieldGroup.State.OPENED);
    newFieldGroup("group_discovery", "GROUP_DISCOVERY", LyFieldGroup.State.OPENED);
    // Horizontal compound action with context FIRST. completeActions adds the tree and _tableList
    // to it as sub-actions, and completeProjects makes it the project's root action.
    newCompoundAction("_database_metadata_init", null, "leon.control.LyCompoundAreaController", null, null, LyCompoundAction.Style.HORIZONTAL, "40 60", LyCompoundAction.Context.FIRST, LyCompoundAction.ClientContext.BOTH, "plugin_zone2");
    // Tree based on _tree with its own controller and behavior. The last argument "metadataview"
    // is shared with _listOfDrivers, _compareDatabase and getObjectChoice.
    newAction("_database_metadata_tree", (LyAction)getInfo("_tree"), "eu.w4.ac.tools.metadata.controller.tree.TreeController", "eu.w4.ac.tools.metadata.behavior.tree.TreeBehavior", "leon.control.builder.LyTreeBuilder", null, "metadataview");
    newAction("_listOfDrivers", (LyAction)getInfo("_table"), "leon.control.LyTableController", "eu.w4.ac.tools.metadata.behavior.table.TableBehaviorDriver", "leon.control.builder.LyTableBuilder", null, "metadataview");
    // The three connection actions are based on _create and share LyCreateController and
    // LyCreateBuilder. SQL and Java use BaseBehavior and LDAP uses LdapBehavior. completeActions1
    // gives each a field-marks set {3}, and completeClassInfos3 sets min and max to 0 on all
    // three.
    newAction("_connectSql", (LyAction)getInfo("_create"), "leon.control.LyCreateController", "eu.w4.ac.tools.metadata.behavior.form.BaseBehavior", "leon.control.builder.LyCreateBuilder", null, null);
    newAction("_connectLdap", (LyAction)getInfo("_create"), "leon.control.LyCreateController", "eu.w4.ac.tools.metadata.behavior.form.LdapBehavior", "leon.control.builder.LyCreateBuilder", null, null);
    newAction("_connectJava", (LyAction)getInfo("_create"), "leon.control.LyCreateController", "eu.w4.ac.tools.metadata.behavior.form.BaseBehavior", "leon.control.builder.LyCreateBuilder", null, null);
    // Only the third argument is set, to a command class. The other reconnect action, _reconnect,
    // is based on _set with BaseBehavior. Both carry the label ACTION_RECONNECT and the file
    // prefix reconnect.
    newAction("metadata_reconnect", null, "eu.w4.ac.tools.metadata.command.MetadataRediscoverCommand", null, null, null, null);
    // Both are created with every argument null apart from the id and, for compare, the view name.
    // completeActions1 only parents them to base_cls and gives them a label, prefix and mark {1}.
    newAction("_compareDatabase", null, null, null, null, null, "metadataview");
    newAction("_updateDatabase", null, null, null, null, null, null);
    // Table of choice objects based on _table. Its behavior is the metadata TableBehavior, the
    // same as the column tab's, rather than the generic LyTableBehavior.
    newAction("getObjectChoice", (LyAction)getInfo("_table"), "leon.control.LyTableController", "eu.w4.ac.tools.metadata.behavior.table.TableBehavior", "leon.control.builder.LyTableBuilder", null, "metadataview");
    // Bare actions with all other arguments null. completeActions2 parents them, and
    // completeActions5 adds both to the column tab _column_cls.Action11_.
    newAction("isTypeChoice", null, null, null, null, null, null);
    newAction("isTypeStandard", null, null, null, null, null, null);
    newAction("seeOptions", (LyAction)getInfo("_consult"), "leon.control.LyConsultController", "leon.app.behavior.LyClassBehavior", "leon.control.builder.LyConsultBuilder", null, null);
    newAction("_reconnect", (LyAction)getInfo("_set"), "leon.control.LySetController", "eu.w4.ac.tools.metadata.behavior.form.BaseBehavior", "leon.control.builder.LySetBuilder", null, null);
    // Tab container for the metadata view. completeActions2 gives it the table and column tabs
    // created in createInfos3, and completeActions adds it to the compound after the tree.
    newTabAction("_tableList", null, "leon.control.LyTabAreaController", "leon.app.behavior.LyTabActionBehavior", null, -2, null, LyTabAction.Type.TABS);
    // Canvas based on _canvas. completeActions3 declares an optional _javaName string on it but
    // supplies no value.
    newAction("_metadataEmptyCanvas", (LyAction)getInfo("_canvas"), "leon.control.LyCanvasController", "leon.app.behavior.LyCanvasBehavior", "leon.control.builder.LyCanvasBuilder", null, null);
    // First of six table actions based on _table. completeActions3 and completeActions4 give them
    // identical parameter lists that differ only in label, file prefix and the class passed as
    // _classInfo.
    newAction("_w4procedureTable", (LyAction)getInfo("_table"), "leon.control.LyTableController", "leon.app.behavior.LyTableBehavior", "leon.control.builder.LyTableBuilder", null, null);
    newAction("_w4nodeTable", (LyAction)getInfo("_table"), "leon.control.LyTableController", "eu.w4.ac.tools.metadata.behavior.table.W4TableBehavior", "leon.control.builder.LyTableBuilder", null, null);
    newAction("_w4variableTable", (LyAction)getInfo("_table"), "leon.control.LyTableController", "eu.w4.ac.tools.metadata.behavior.table.W4TableBehavior", "leon.control.builder.LyTableBuilder", null, null);
    newAction("_cmsAttributeTable", (LyAction)getInfo("_table"), "leon.control.LyTableController", "eu.w4.ac.tools.metadata.behavior.table.CMSTableBehavior", "leon.control.builder.LyTableBuilder", null, null);
    // Vertical compound with context NONE. completeActions4 gives it marks {6, 13} and the node
    // and variable tables as sub-actions, and no label.
    newCompoundAction("w4nodew4variableCompound", null, "leon.control.LyCompoundAreaController", null, null, LyCompoundAction.Style.VERTICAL, null, LyCompoundAction.Context.NONE, LyCompoundAction.ClientContext.BOTH, null);
    newAction("_w4activityTable", (LyAction)getInfo("_table"), "leon.control.LyTableController", "leon.app.behavior.LyTableBehavior", "leon.control.builder.LyTableBuilder", null, null);
    newAction("_w4actVariableTable", (LyAction)getInfo("_table"), "leon.control.LyTableController", "leon.app.behavior.LyTableBehavior", "leon.control.builder.LyTableBuilder", null, null);
    // Bare actions. completeActions4 and completeActions5 only parent them to the project, and
    // completeProjects adds them to it.
    newAction("getModel", null, null, null, null, null, null);
    newAction("getMetaData", null, null, null, null, null, null);
    // Creation ends in createInfos3.
    createInfos3();
  }
  
  /**
   * Last creation step: updateMetaData, the two tab actions, and then the writeExtraInfos hook. A
   * subclass's infos are therefore created after every info of this class and can refer to any of
   * them.
   */
  protected void createInfos3() {
    newAction("updateMetaData", null, null, null, null, null, null);
    // Tab of tables based on _tableTables, with the metadata TableController and
    // TablesTableBehavior. completeActions2 puts it into _tableList before completeActions5
    // completes it; both steps work on the info registered under this id.
    newAction("_table_cls.Action10_", (LyAction)getInfo("_tableTables"), "eu.w4.ac.tools.metadata.controller.table.TableController", "eu.w4.ac.tools.metadata.behavior.table.TablesTableBehavior", "leon.control.builder.LyTableBuilder", null, null);
    // Tab of columns based on _tableColumns, with the same controller as the table tab but
    // TableBehavior.
    newAction("_column_cls.Action11_", (LyAction)getInfo("_tableColumns"), "eu.w4.ac.tools.metadata.controller.table.TableController", "eu.w4.ac.tools.metadata.behavior.table.TableBehavior", "leon.control.builder.LyTableBuilder", null, null);
    // Called last, after the final info above. An override may rely on every id of this class
    // being created.
    writeExtraInfos();
  }
  
  // Hook for subclasses that add their own infos; does nothing here.
  protected void writeExtraInfos() {
  }
  
  /**
   * Second phase, which links by id. The helpers' completion runs first, then this class's
   * complete* methods in a fixed order, then checkInfos. Options get their parents before their
   * groups are filled, and both come before completeFieldInfos adds them to fields and runs the
   * choice checks. Actions come first even though they name classes completed later; this works
   * because every info already exists after createInfos.
   */
  @Override
  protected void completeInfos() {
    // New helper objects again, on the same _application, as in createInfos. Their completion runs
    // before any of this class's own steps.
    new Common_fields(_application).completeInfos();
    new W4(_application).completeInfos();
    new Cms(_application).completeInfos();
    new Csv(_application).completeInfos();
    // Starts the action chain, which runs through completeActions5.
    completeActions();
    // The empty steps in this list are protected, so a subclass can fill any of them and still run
    // in this fixed position: chart infos, chart types, controls, units, field tabs, labels,
    // notifiers, reg exps, extra infos and preferences.
    completeChartInfos();
    completeChartTypes();
    // Sets each option's parent to its group. completeChoiceOptionGroups, next, adds the same
    // options to those groups as items.
    completeChoiceOptions();
    completeChoiceOptionGroups();
    // Attaches fields, actions and routes to the classes. It runs before completeFieldInfos gives
    // those same fields their parent class, label and binding.
    completeClassInfos();
    completeControls();
    completeUnits();
    completeUnitsList();
    completeFieldInfos();
    completeFieldGroups();
    completeFieldTabs();
    // Filters receive their expressions only here, after completeClassInfos has already passed
    // them to the class bindings and completeFieldInfos8 has passed one to addClassInfo.
    completeFilters();
    completeLabels();
    // Sets the location's parent only when it has none. It runs before completeProjects, which
    // reads that parent.
    completeLocations();
    completeNotifiers();
    // Adds the infos to the project and sets its root action. It tests the location's parent, so
    // it must stay after completeLocations.
    completeProjects();
    completeRegExps();
    completeRoutes();
    // Adds the criterion to sortColumns. completeClassInfos4 has already set that sort on
    // csvcolumn_cls.
    completeSorts();
    completeExtraInfos();
    completePreferences();
    // Last step. Here it only calls the empty checkRoutes; the thirteen choice fields were already
    // checked at the end of the field chain.
    checkInfos();
  }

    /**
     * Completes the CSV column set, the LDAP actions, the metadata view with its tree and the
     * driver table, then hands on to completeActions1.
     */
    protected void completeActions() {
        // Each action below that was created on a base action is completed in one order: set its
        // parent, load the base action named in createInfos, set label, file prefix and marks,
        // then add parameters. Here the base is _metaSet and the owning class is csvcolumn_cls.
        LyAction _metaSetCsvColumn = (LyAction)getInfo("_metaSetCsvColumn");
        setParent(_metaSetCsvColumn, getInfo("csvcolumn_cls", false));
        ((LyObjectInfo)getInfo("_metaSet")).load();
        setName(_metaSetCsvColumn, "LY_ACTION_SET");
        // Label and file prefix are both LY_ACTION_SET, just as seeOptions uses LY_ACTION_CONSULT
        // for both.
        setFilePrefix(_metaSetCsvColumn, "LY_ACTION_SET");
        // Marks {1, 4}, the same as _reconnect, which is based on _set.
        setMarks(_metaSetCsvColumn, new int [] {1, 4});
        // Supplies the class parameter directly. Unlike ldap_setMetadata, no declaration is added
        // for it here.
        addParameter(_metaSetCsvColumn, "_classInfo", getInfo("csvcolumn_cls"));
        LyAction _ldap_setMetadata = (LyAction)getInfo("ldap_setMetadata");
        setParent(_ldap_setMetadata, getInfo("ldapDir_cls", false));
        setName(_ldap_setMetadata, "ACTION_LDAP_SET_METADATA");
        setMarks(_ldap_setMetadata, new int [] {1});
        // Declared with true as fourth argument, as the _classInfo declarations of the table
        // actions are, and supplied on the next line with ldapDir_cls, the class this action is
        // parented to.
        addParameterDecl(_ldap_setMetadata, "_classInfo", LyParameterDecl.Type.CLASS, true, null);
        addParameter(_ldap_setMetadata, "_classInfo", getInfo("ldapDir_cls"));
        // its step (LdapSetMetadataController): the directory's tables, their RDN and DN format typed
        addAction(_ldap_setMetadata, (LyAction) getInfo("ldap_editTable"));
        // ldap_editTable was added above as a step of ldap_setMetadata and is completed here
        // afterwards. Both lines fetch it by the same id.
        LyAction _ldap_editTable = (LyAction)getInfo("ldap_editTable");
        setParent(_ldap_editTable, getInfo("ldapTable_cls", false));
        ((LyObjectInfo)getInfo("_editTable")).load();
        // Label key with a class suffix, "LY_ACTION_EDIT_TABLE : LDAP_TABLE_CLS". _listOfDrivers
        // and getObjectChoice use the same form.
        setName(_ldap_editTable, "LY_ACTION_EDIT_TABLE : LDAP_TABLE_CLS");
        setFilePrefix(_ldap_editTable, "LY_ACTION_EDIT");
        // Marks {1, 13, 18, 22}, the list every table-style action in this class receives.
        setMarks(_ldap_editTable, new int [] {1, 13, 18, 22});
        addParameter(_ldap_editTable, "_classInfo", getInfo("ldapTable_cls"));
        // The tree: based on _tree and parented to the project, with label META_DATA and file
        // prefix logo_metadata, the same pair that _database_metadata_init uses.
        LyAction _database_metadata_tree = (LyAction)getInfo("_database_metadata_tree");
        setParent(_database_metadata_tree, getInfo("metadata", false));
        ((LyObjectInfo)getInfo("_tree")).load();
        setName(_database_metadata_tree, "META_DATA");
        setFilePrefix(_database_metadata_tree, "logo_metadata");
        // it shows every source, whatever the context of the view that opens it (mark 17)
        setMarks(_database_metadata_tree, new int [] {1, 17});
        // its levels: the sources (SQL and Java bases, CSV sources, LDAP directories, workflow
        // and content repository models) with their tables and columns; the tree's tools are the
        // actions of these classes (their connection forms create the sources)
        addParameterDecl(_database_metadata_tree, "_classInfo#", LyParameterDecl.Type.CLASS, false, null);
        // Together with "_classInfo#" above, these declarations have one, two and three # signs.
        // The level keys below are one, two and three digits long.
        addParameterDecl(_database_metadata_tree, "_classInfo##", LyParameterDecl.Type.CLASS, false, null);
        addParameterDecl(_database_metadata_tree, "_classInfo###", LyParameterDecl.Type.CLASS, false, null);
        // Each key is a path of digits. "2" is baseJava_cls, "21" is the table_cls level under it,
        // and "211" is the column_cls level under that. table_cls and column_cls therefore appear
        // under both "1" and "2". w4model_cls at "5" has only the child level "51", while "6" goes
        // down to "611".
        String[][] levels = {{"1", "baseSql_cls"}, {"11", "table_cls"}, {"111", "column_cls"}, {"2", "baseJava_cls"},
            {"21", "table_cls"}, {"211", "column_cls"}, {"3", "csvsource_cls"}, {"31", "csvtable_cls"}, {"311", "csvcolumn_cls"},
            {"4", "ldapDir_cls"}, {"41", "ldapTable_cls"}, {"411", "ldapColumn_cls"}, {"5", "w4model_cls"},
            {"51", "w4procedure_cls"}, {"6", "cms_model_cls"}, {"61", "cms_source_cls"}, {"611", "cms_folder_discover_cls"}};
        // Turns {"11", "table_cls"} into the parameter _classInfo11 holding the class info that
        // getInfo returns for "table_cls".
        for (String[] level : levels) {
            addParameter(_database_metadata_tree, "_classInfo" + level[0], getInfo(level[1]));
        }
        // the view shown beside the tree for the node selected (TreeBehavior.selectionChanged)
        String[][] views = {{"base_cls", "_tableList"}, {"csvsource_cls", "_csvTables"}, {"csvtable_cls", "_csvTableColumns"},
            {"w4model_cls", "_w4procedureTable"}};
        // Stores class id to action id pairs on the tree action, under model FULL. base_cls maps
        // to _tableList, the CSV source and CSV table classes map to CSV actions, and w4model_cls
        // maps to _w4procedureTable. baseSql_cls and baseJava_cls have no entry of their own; only
        // base_cls is a key.
        for (String[] view : views) {
            _database_metadata_tree.putData(view[0], view[1], LyTag.Model.FULL);
        }
        // Driver list based on _table, parented to driver_cls, with that class as _classInfo and
        // the table marks.
        LyAction _listOfDrivers = (LyAction)getInfo("_listOfDrivers");
        setParent(_listOfDrivers, getInfo("driver_cls", false));
        ((LyObjectInfo)getInfo("_table")).load();
        setName(_listOfDrivers, "LY_ACTION_TABLE : DRIVER_CLS");
        setFilePrefix(_listOfDrivers, "driver");
        setMarks(_listOfDrivers, new int [] {1, 13, 18, 22});
        addParameter(_listOfDrivers, "_classInfo", getInfo("driver_cls"));
        // The metadata view: the discovery tree beside the tabs of the tables.
        LyCompoundAction _database_metadata_init = (LyCompoundAction)getInfo("_database_metadata_init");
        // The view is parented to the project. completeProjects later makes it the root action as
        // well.
        setParent(_database_metadata_init, getInfo("metadata", false));
        setName(_database_metadata_init, "META_DATA");
        setFilePrefix(_database_metadata_init, "logo_metadata");
        // Sub-action order: the tree first, the tab list second.
        addSubAction(_database_metadata_init, (LyAction)getInfo("_database_metadata_tree"));
        addSubAction(_database_metadata_init, (LyAction)getInfo("_tableList"));

        // Actions continue in completeActions1.
        completeActions1();
    }

    /**
     * Completes the connections to a base, a directory or Java classes, and the actions on a
     * connected base, then hands on to completeActions2.
     */
    protected void completeActions1() {
        // Each connection action is parented to the class it creates. It loads _create, takes an
        // ACTION_CONNECT_* label, that class's file prefix, marks {1, 5} and the class as
        // _classInfo. The CSV, W4 and CMS source actions receive the same marks {1, 5} in
        // completeClassInfos3.
        LyAction _connectSql = (LyAction)getInfo("_connectSql");
        setParent(_connectSql, getInfo("baseSql_cls", false));
        ((LyObjectInfo)getInfo("_create")).load();
        setName(_connectSql, "ACTION_CONNECT_SQL");
        setFilePrefix(_connectSql, "baseSql");
        setMarks(_connectSql, new int [] {1, 5});
        addParameter(_connectSql, "_classInfo", getInfo("baseSql_cls"));
        // the creation form shows the fields marked for creation
        addParameterDecl(_connectSql, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
        // _consultMarks is declared on all three connection actions, but none of them is given a
        // value for it.
        addParameterDecl(_connectSql, "_consultMarks", LyParameterDecl.Type.F_MARKS, false, null);
        // Field marks as an F_MARKS bit set holding mark 3 alone, the same for all three
        // connection actions.
        addParameter(_connectSql, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{3}));
        // Same block for the LDAP directory, parented to ldapDir_cls and offered first among that
        // class's actions.
        LyAction _connectLdap = (LyAction)getInfo("_connectLdap");
        setParent(_connectLdap, getInfo("ldapDir_cls", false));
        ((LyObjectInfo)getInfo("_create")).load();
        setName(_connectLdap, "ACTION_CONNECT_LDAP");
        setFilePrefix(_connectLdap, "ldapDir");
        setMarks(_connectLdap, new int [] {1, 5});
        addParameter(_connectLdap, "_classInfo", getInfo("ldapDir_cls"));
        // the creation form shows the fields marked for creation, as _connectSql's
        addParameterDecl(_connectLdap, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
        addParameterDecl(_connectLdap, "_consultMarks", LyParameterDecl.Type.F_MARKS, false, null);
        addParameter(_connectLdap, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{3}));
        // Same block for Java bases, parented to baseJava_cls and offered last among its actions.
        LyAction _connectJava = (LyAction)getInfo("_connectJava");
        setParent(_connectJava, getInfo("baseJava_cls", false));
        ((LyObjectInfo)getInfo("_create")).load();
        setName(_connectJava, "ACTION_CONNECT_JAVA");
        setFilePrefix(_connectJava, "baseJava");
        setMarks(_connectJava, new int [] {1, 5});
        addParameter(_connectJava, "_classInfo", getInfo("baseJava_cls"));
        addParameterDecl(_connectJava, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
        addParameterDecl(_connectJava, "_consultMarks", LyParameterDecl.Type.F_MARKS, false, null);
        addParameter(_connectJava, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{3}));
        // Command reconnect on base_cls: label, prefix and mark {1} only, with no base action to
        // load and no _classInfo. completeClassInfos3 offers it on csvtable_cls.
        LyAction _metadata_reconnect = (LyAction)getInfo("metadata_reconnect");
        setParent(_metadata_reconnect, getInfo("base_cls", false));
        setName(_metadata_reconnect, "ACTION_RECONNECT");
        setFilePrefix(_metadata_reconnect, "reconnect");
        setMarks(_metadata_reconnect, new int [] {1});
        // Form reconnect, based on _set, on base_cls with the base class as _classInfo. base_cls,
        // baseSql_cls, baseJava_cls and ldapDir_cls all offer it.
        LyAction _reconnect = (LyAction)getInfo("_reconnect");
        setParent(_reconnect, getInfo("base_cls", false));
        ((LyObjectInfo)getInfo("_set")).load();
        setName(_reconnect, "ACTION_RECONNECT");
        setFilePrefix(_reconnect, "reconnect");
        setMarks(_reconnect, new int [] {1, 4});
        addParameter(_reconnect, "_classInfo", getInfo("base_cls"));
        // Compare and update have no controller. Here they only get parent base_cls, a label, a
        // file prefix and mark {1}.
        LyAction _compareDatabase = (LyAction)getInfo("_compareDatabase");
        setParent(_compareDatabase, getInfo("base_cls", false));
        setName(_compareDatabase, "ACTION_COMPARE_DATABASE");
        setFilePrefix(_compareDatabase, "compare");
        setMarks(_compareDatabase, new int [] {1});
        LyAction _updateDatabase = (LyAction)getInfo("_updateDatabase");
        setParent(_updateDatabase, getInfo("base_cls", false));
        setName(_updateDatabase, "ACTION_UPDATE_DATABASE");
        setFilePrefix(_updateDatabase, "update");
        setMarks(_updateDatabase, new int [] {1});

        // Actions continue in completeActions2.
        completeActions2();
    }

    /**
     * Completes the choice column actions and the tabs of the metadata view, then hands on to
     * completeActions3.
     */
    protected void completeActions2() {
        // Choice object table: loads _table, label with class suffix, the table marks, and
        // choice_object_cls as _classInfo.
        LyAction _getObjectChoice = (LyAction)getInfo("getObjectChoice");
        setParent(_getObjectChoice, getInfo("choice_object_cls", false));
        ((LyObjectInfo)getInfo("_table")).load();
        setName(_getObjectChoice, "LY_ACTION_TABLE : CHOICE_OBJECT_CLS");
        setFilePrefix(_getObjectChoice, "choice");
        setMarks(_getObjectChoice, new int [] {1, 13, 18, 22});
        addParameter(_getObjectChoice, "_classInfo", getInfo("choice_object_cls"));
        // isTypeChoice on column_cls and isTypeStandard on column_choice_cls get only a label and
        // mark {1}. completeActions5 adds both to the column tab.
        LyAction _isTypeChoice = (LyAction)getInfo("isTypeChoice");
        setParent(_isTypeChoice, getInfo("column_cls", false));
        setName(_isTypeChoice, "ACTION_IS_TYPE_CHOICE");
        setMarks(_isTypeChoice, new int [] {1});
        LyAction _isTypeStandard = (LyAction)getInfo("isTypeStandard");
        setParent(_isTypeStandard, getInfo("column_choice_cls", false));
        setName(_isTypeStandard, "ACTION_IS_TYPE_STANDARD");
        setMarks(_isTypeStandard, new int [] {1});
        // Consult on column_choice_cls based on _consult, using the same string for label and file
        // prefix, and mark {1}.
        LyAction _seeOptions = (LyAction)getInfo("seeOptions");
        setParent(_seeOptions, getInfo("column_choice_cls", false));
        ((LyObjectInfo)getInfo("_consult")).load();
        setName(_seeOptions, "LY_ACTION_CONSULT");
        setFilePrefix(_seeOptions, "LY_ACTION_CONSULT");
        setMarks(_seeOptions, new int [] {1});
        addParameter(_seeOptions, "_classInfo", getInfo("column_choice_cls"));
        // The tabs of the metadata view, one per kind of discovered table.
        LyTabAction _tableList = (LyTabAction)getInfo("_tableList");
        // _tableList takes the project as parent and META_DATA as label, like the tree and the
        // compound view. The two tabs below fill it.
        setParent(_tableList, getInfo("metadata", false));
        setName(_tableList, "META_DATA");
        // Table tab first, column tab second. Both are completed later, in completeActions5.
        addTabAction(_tableList, (LyAction)getInfo("_table_cls.Action10_"));
        addTabAction(_tableList, (LyAction)getInfo("_column_cls.Action11_"));

        // Actions continue in completeActions3.
        completeActions3();
    }

    /**
     * Completes the canvas and the first three table actions. The table actions share one
     * parameter block of sixteen declarations and nine supplied values.
     */
    protected void completeActions3() {
        // Canvas on the project, based on _canvas, with marks {1, 6}; the only setting after that
        // is one declaration.
        LyAction  _metadataEmptyCanvas = (LyAction)getInfo("_metadataEmptyCanvas");
          setParent( _metadataEmptyCanvas , getInfo("metadata", false));
        ((LyObjectInfo)getInfo("_canvas")).load();
        setName( _metadataEmptyCanvas , "LY_ACTION_CANVAS" );
         setFilePrefix( _metadataEmptyCanvas , "LY_ACTION_CANVAS" );
        setMarks( _metadataEmptyCanvas , new int [] {1, 6} );
          // Optional STRING parameter. No value is supplied for it here.
          addParameterDecl( _metadataEmptyCanvas ,"_javaName", LyParameterDecl.Type.STRING, false, null);
          // Each table action from here on repeats one block: parent project, load _table, label
          // key, file prefix, marks {1, 13, 18, 22}, sixteen declarations and nine values. Only
          // the label, the prefix and the _classInfo class change.
          LyAction  _w4procedureTable = (LyAction)getInfo("_w4procedureTable");
          setParent( _w4procedureTable , getInfo("metadata", false));
        ((LyObjectInfo)getInfo("_table")).load();
        setName( _w4procedureTable , "NAME_W4PROCEDURE_CLS" );
         setFilePrefix( _w4procedureTable , "W4_PROCEDURE" );
        setMarks( _w4procedureTable , new int [] {1, 13, 18, 22} );
          // Only _classInfo is declared with true as fourth argument. The other fifteen
          // declarations pass false.
          addParameterDecl( _w4procedureTable ,"_classInfo", LyParameterDecl.Type.CLASS, true, null);
          addParameterDecl( _w4procedureTable ,"_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
          addParameterDecl( _w4procedureTable ,"_statusFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
          // _classFilter, _filter and _sort are declared, but this block gives none of them a
          // value.
          addParameterDecl( _w4procedureTable ,"_classFilter", LyParameterDecl.Type.FILTER, false, null);
          addParameterDecl( _w4procedureTable ,"_filter", LyParameterDecl.Type.FILTER, false, null);
          addParameterDecl( _w4procedureTable ,"_sort", LyParameterDecl.Type.SORT, false, null);
          addParameterDecl( _w4procedureTable ,"_columnWidth", LyParameterDecl.Type.STRING, false, null);
          addParameterDecl( _w4procedureTable ,"_limit", LyParameterDecl.Type.NUMBER, false, null);
          addParameterDecl( _w4procedureTable ,"_displayEmptyRows", LyParameterDecl.Type.BOOLEAN, false, null);
          addParameterDecl( _w4procedureTable ,"_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
          // CHOICE declarations list their allowed values in one space-separated string: "TRUE
          // FALSE IF_EMPTY" here and "TABLE LIST CHOOSE" for _displayList.
          addParameterDecl( _w4procedureTable ,"_openFilter", LyParameterDecl.Type.CHOICE, false, "TRUE FALSE IF_EMPTY");
          addParameterDecl( _w4procedureTable ,"_allowNavigation", LyParameterDecl.Type.BOOLEAN, false, null);
          addParameterDecl( _w4procedureTable ,"_displayList", LyParameterDecl.Type.CHOICE, false, "TABLE LIST CHOOSE");
          addParameterDecl( _w4procedureTable ,"_displayListShowFieldLabels", LyParameterDecl.Type.BOOLEAN, false, null);
          addParameterDecl( _w4procedureTable ,"_displayListImgField", LyParameterDecl.Type.FIELD, false, null);
          addParameterDecl( _w4procedureTable ,"_showGroupsInHeaders", LyParameterDecl.Type.BOOLEAN, false, null);
          // _displayList is set to CHOOSE, the third of its declared values.
          addParameter( _w4procedureTable ,"_displayList", "CHOOSE");
          addParameter( _w4procedureTable ,"_displayListShowFieldLabels", "false");
          // Field marks {9} and status field marks {10}. Every table action in this class that
          // sets these two uses the same pair.
          addParameter( _w4procedureTable ,"_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {9}));
          addParameter( _w4procedureTable ,"_statusFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {10}));
          // Boolean parameters are passed as strings: _openFilter false, _allowNavigation true,
          // _displayEmptyRows true, _showGroupsInHeaders false.
          addParameter( _w4procedureTable ,"_openFilter", "false");
          addParameter( _w4procedureTable ,"_allowNavigation", "true");
          addParameter( _w4procedureTable ,"_displayEmptyRows", "true");
          addParameter( _w4procedureTable ,"_showGroupsInHeaders", "false");
          // The class is set last and looked up by id, as in the tree levels.
          addParameter( _w4procedureTable ,"_classInfo", getInfo("w4procedure_cls"));
          // Node table: same block, label NAME_W4NODE_CLS, prefix W4DISCOVERY_TREE_GROUP, class
          // w4node_cls. It is also the first sub-action of w4nodew4variableCompound.
          LyAction  _w4nodeTable = (LyAction)getInfo("_w4nodeTable");
          setParent( _w4nodeTable , getInfo("metadata", false));
        ((LyObjectInfo)getInfo("_table")).load();
        setName( _w4nodeTable , "NAME_W4NODE_CLS" );
         setFilePrefix( _w4nodeTable , "W4DISCOVERY_TREE_GROUP" );
        setMarks( _w4nodeTable , new int [] {1, 13, 18, 22} );
          addParameterDecl( _w4nodeTable ,"_classInfo", LyParameterDecl.Type.CLASS, true, null);
          addParameterDecl( _w4nodeTable ,"_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
          addParameterDecl( _w4nodeTable ,"_statusFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
          addParameterDecl( _w4nodeTable ,"_classFilter", LyParameterDecl.Type.FILTER, false, null);
          addParameterDecl( _w4nodeTable ,"_filter", LyParameterDecl.Type.FILTER, false, null);
          addParameterDecl( _w4nodeTable ,"_sort", LyParameterDecl.Type.SORT, false, null);
          addParameterDecl( _w4nodeTable ,"_columnWidth", LyParameterDecl.Type.STRING, false, null);
          addParameterDecl( _w4nodeTable ,"_limit", LyParameterDecl.Type.NUMBER, false, null);
          addParameterDecl( _w4nodeTable ,"_displayEmptyRows", LyParameterDecl.Type.BOOLEAN, false, null);
          addParameterDecl( _w4nodeTable ,"_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
          addParameterDecl( _w4nodeTable ,"_openFilter", LyParameterDecl.Type.CHOICE, false, "TRUE FALSE IF_EMPTY");
          addParameterDecl( _w4nodeTable ,"_allowNavigation", LyParameterDecl.Type.BOOLEAN, false, null);
          addParameterDecl( _w4nodeTable ,"_displayList", LyParameterDecl.Type.CHOICE, false, "TABLE LIST CHOOSE");
          addParameterDecl( _w4nodeTable ,"_displayListShowFieldLabels", LyParameterDecl.Type.BOOLEAN, false, null);
          addParameterDecl( _w4nodeTable ,"_displayListImgField", LyParameterDecl.Type.FIELD, false, null);
          addParameterDecl( _w4nodeTable ,"_showGroupsInHeaders", LyParameterDecl.Type.BOOLEAN, false, null);
          addParameter( _w4nodeTable ,"_displayList", "CHOOSE");
          addParameter( _w4nodeTable ,"_displayListShowFieldLabels", "false");
          addParameter( _w4nodeTable ,"_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {9}));
          addParameter( _w4nodeTable ,"_statusFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {10}));
          addParameter( _w4nodeTable ,"_openFilter", "false");
          addParameter( _w4nodeTable ,"_allowNavigation", "true");
          addParameter( _w4nodeTable ,"_displayEmptyRows", "true");
          addParameter( _w4nodeTable ,"_showGroupsInHeaders", "false");
          addParameter( _w4nodeTable ,"_classInfo", getInfo("w4node_cls"));
          // Variable table with class w4variable_cls and file prefix W4_VARIABLE, which
          // _w4actVariableTable reuses. It is the second sub-action of the compound.
          LyAction  _w4variableTable = (LyAction)getInfo("_w4variableTable");
          setParent( _w4variableTable , getInfo("metadata", false));
        ((LyObjectInfo)getInfo("_table")).load();
        setName( _w4variableTable , "NAME_W4VARIABLE_CLS" );
         setFilePrefix( _w4variableTable , "W4_VARIABLE" );
        setMarks( _w4variableTable , new int [] {1, 13, 18, 22} );
          addParameterDecl( _w4variableTable ,"_classInfo", LyParameterDecl.Type.CLASS, true, null);
          addParameterDecl( _w4variableTable ,"_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
          addParameterDecl( _w4variableTable ,"_statusFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
          addParameterDecl( _w4variableTable ,"_classFilter", LyParameterDecl.Type.FILTER, false, null);
          addParameterDecl( _w4variableTable ,"_filter", LyParameterDecl.Type.FILTER, false, null);
          addParameterDecl( _w4variableTable ,"_sort", LyParameterDecl.Type.SORT, false, null);
          addParameterDecl( _w4variableTable ,"_columnWidth", LyParameterDecl.Type.STRING, false, null);
          addParameterDecl( _w4variableTable ,"_limit", LyParameterDecl.Type.NUMBER, false, null);
          addParameterDecl( _w4variableTable ,"_displayEmptyRows", LyParameterDecl.Type.BOOLEAN, false, null);
          addParameterDecl( _w4variableTable ,"_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
          addParameterDecl( _w4variableTable ,"_openFilter", LyParameterDecl.Type.CHOICE, false, "TRUE FALSE IF_EMPTY");
          addParameterDecl( _w4variableTable ,"_allowNavigation", LyParameterDecl.Type.BOOLEAN, false, null);
          addParameterDecl( _w4variableTable ,"_displayList", LyParameterDecl.Type.CHOICE, false, "TABLE LIST CHOOSE");
          addParameterDecl( _w4variableTable ,"_displayListShowFieldLabels", LyParameterDecl.Type.BOOLEAN, false, null);
          addParameterDecl( _w4variableTable ,"_displayListImgField", LyParameterDecl.Type.FIELD, false, null);
          addParameterDecl( _w4variableTable ,"_showGroupsInHeaders", LyParameterDecl.Type.BOOLEAN, false, null);
          addParameter( _w4variableTable ,"_displayList", "CHOOSE");
          addParameter( _w4variableTable ,"_displayListShowFieldLabels", "false");
          addParameter( _w4variableTable ,"_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {9}));
          addParameter( _w4variableTable ,"_statusFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {10}));
          addParameter( _w4variableTable ,"_openFilter", "false");
          addParameter( _w4variableTable ,"_allowNavigation", "true");
          addParameter( _w4variableTable ,"_displayEmptyRows", "true");
          addParameter( _w4variableTable ,"_showGroupsInHeaders", "false");
          addParameter( _w4variableTable ,"_classInfo", getInfo("w4variable_cls"));
        
        // Actions continue in completeActions4.
        completeActions4(); 
    }

    protected void completeActions4() {
        // CMS attribute table: same block, class cms_field_cls, prefix W4_CMS_FIELD.
        LyAction  _cmsAttributeTable = (LyAction)getInfo("_cmsAttributeTable");
          setParent( _cmsAttributeTable , getInfo("metadata", false));
        ((LyObjectInfo)getInfo("_table")).load();
        setName( _cmsAttributeTable , "NAME_CMS_FIELD" );
         setFilePrefix( _cmsAttributeTable , "W4_CMS_FIELD" );
        setMarks( _cmsAttributeTable , new int [] {1, 13, 18, 22} );
          addParameterDecl( _cmsAttributeTable ,"_classInfo", LyParameterDecl.Type.CLASS, true, null);
          addParameterDecl( _cmsAttributeTable ,"_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
          addParameterDecl( _cmsAttributeTable ,"_statusFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
          addParameterDecl( _cmsAttributeTable ,"_classFilter", LyParameterDecl.Type.FILTER, false, null);
          addParameterDecl( _cmsAttributeTable ,"_filter", LyParameterDecl.Type.FILTER, false, null);
          addParameterDecl( _cmsAttributeTable ,"_sort", LyParameterDecl.Type.SORT, false, null);
          addParameterDecl( _cmsAttributeTable ,"_columnWidth", LyParameterDecl.Type.STRING, false, null);
          addParameterDecl( _cmsAttributeTable ,"_limit", LyParameterDecl.Type.NUMBER, false, null);
          addParameterDecl( _cmsAttributeTable ,"_displayEmptyRows", LyParameterDecl.Type.BOOLEAN, false, null);
          addParameterDecl( _cmsAttributeTable ,"_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
          addParameterDecl( _cmsAttributeTable ,"_openFilter", LyParameterDecl.Type.CHOICE, false, "TRUE FALSE IF_EMPTY");
          addParameterDecl( _cmsAttributeTable ,"_allowNavigation", LyParameterDecl.Type.BOOLEAN, false, null);
          addParameterDecl( _cmsAttributeTable ,"_displayList", LyParameterDecl.Type.CHOICE, false, "TABLE LIST CHOOSE");
          addParameterDecl( _cmsAttributeTable ,"_displayListShowFieldLabels", LyParameterDecl.Type.BOOLEAN, false, null);
          addParameterDecl( _cmsAttributeTable ,"_displayListImgField", LyParameterDecl.Type.FIELD, false, null);
          addParameterDecl( _cmsAttributeTable ,"_showGroupsInHeaders", LyParameterDecl.Type.BOOLEAN, false, null);
          addParameter( _cmsAttributeTable ,"_displayList", "CHOOSE");
          addParameter( _cmsAttributeTable ,"_displayListShowFieldLabels", "false");
          addParameter( _cmsAttributeTable ,"_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {9}));
          addParameter( _cmsAttributeTable ,"_statusFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {10}));
          addParameter( _cmsAttributeTable ,"_openFilter", "false");
          addParameter( _cmsAttributeTable ,"_allowNavigation", "true");
          addParameter( _cmsAttributeTable ,"_displayEmptyRows", "true");
          addParameter( _cmsAttributeTable ,"_showGroupsInHeaders", "false");
          addParameter( _cmsAttributeTable ,"_classInfo", getInfo("cms_field_cls"));
          // Compound on the project with no label. Marks {6, 13} and its two sub-actions, node
          // table then variable table, are all it receives.
          LyCompoundAction  _w4nodew4variableCompound = (LyCompoundAction)getInfo("w4nodew4variableCompound");
          setParent( _w4nodew4variableCompound , getInfo("metadata", false));
        setMarks( _w4nodew4variableCompound , new int [] {6, 13} );
          addSubAction( _w4nodew4variableCompound , (LyAction)getInfo("_w4nodeTable"));
          addSubAction( _w4nodew4variableCompound , (LyAction)getInfo("_w4variableTable"));
          // Activity table, class w4activity_cls, prefix W4_ACTIVITY.
          LyAction  _w4activityTable = (LyAction)getInfo("_w4activityTable");
          setParent( _w4activityTable , getInfo("metadata", false));
        ((LyObjectInfo)getInfo("_table")).load();
        setName( _w4activityTable , "NAME_W4ACTIVITY_CLS" );
         setFilePrefix( _w4activityTable , "W4_ACTIVITY" );
        setMarks( _w4activityTable , new int [] {1, 13, 18, 22} );
          addParameterDecl( _w4activityTable ,"_classInfo", LyParameterDecl.Type.CLASS, true, null);
          addParameterDecl( _w4activityTable ,"_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
          addParameterDecl( _w4activityTable ,"_statusFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
          addParameterDecl( _w4activityTable ,"_classFilter", LyParameterDecl.Type.FILTER, false, null);
          addParameterDecl( _w4activityTable ,"_filter", LyParameterDecl.Type.FILTER, false, null);
          addParameterDecl( _w4activityTable ,"_sort", LyParameterDecl.Type.SORT, false, null);
          addParameterDecl( _w4activityTable ,"_columnWidth", LyParameterDecl.Type.STRING, false, null);
          addParameterDecl( _w4activityTable ,"_limit", LyParameterDecl.Type.NUMBER, false, null);
          addParameterDecl( _w4activityTable ,"_displayEmptyRows", LyParameterDecl.Type.BOOLEAN, false, null);
          addParameterDecl( _w4activityTable ,"_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
          addParameterDecl( _w4activityTable ,"_openFilter", LyParameterDecl.Type.CHOICE, false, "TRUE FALSE IF_EMPTY");
          addParameterDecl( _w4activityTable ,"_allowNavigation", LyParameterDecl.Type.BOOLEAN, false, null);
          addParameterDecl( _w4activityTable ,"_displayList", LyParameterDecl.Type.CHOICE, false, "TABLE LIST CHOOSE");
          addParameterDecl( _w4activityTable ,"_displayListShowFieldLabels", LyParameterDecl.Type.BOOLEAN, false, null);
          addParameterDecl( _w4activityTable ,"_displayListImgField", LyParameterDecl.Type.FIELD, false, null);
          addParameterDecl( _w4activityTable ,"_showGroupsInHeaders", LyParameterDecl.Type.BOOLEAN, false, null);
          addParameter( _w4activityTable ,"_displayList", "CHOOSE");
          addParameter( _w4activityTable ,"_displayListShowFieldLabels", "false");
          addParameter( _w4activityTable ,"_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {9}));
          addParameter( _w4activityTable ,"_statusFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {10}));
          addParameter( _w4activityTable ,"_openFilter", "false");
          addParameter( _w4activityTable ,"_allowNavigation", "true");
          addParameter( _w4activityTable ,"_displayEmptyRows", "true");
          addParameter( _w4activityTable ,"_showGroupsInHeaders", "false");
          addParameter( _w4activityTable ,"_classInfo", getInfo("w4activity_cls"));
          // Activity variable table, class w4act_variable_cls. It shares file prefix W4_VARIABLE
          // with _w4variableTable.
          LyAction  _w4actVariableTable = (LyAction)getInfo("_w4actVariableTable");
          setParent( _w4actVariableTable , getInfo("metadata", false));
        ((LyObjectInfo)getInfo("_table")).load();
        setName( _w4actVariableTable , "NAME_W4ACT_VARIABLE_CLS" );
         setFilePrefix( _w4actVariableTable , "W4_VARIABLE" );
        setMarks( _w4actVariableTable , new int [] {1, 13, 18, 22} );
          addParameterDecl( _w4actVariableTable ,"_classInfo", LyParameterDecl.Type.CLASS, true, null);
          addParameterDecl( _w4actVariableTable ,"_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
          addParameterDecl( _w4actVariableTable ,"_statusFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
          addParameterDecl( _w4actVariableTable ,"_classFilter", LyParameterDecl.Type.FILTER, false, null);
          addParameterDecl( _w4actVariableTable ,"_filter", LyParameterDecl.Type.FILTER, false, null);
          addParameterDecl( _w4actVariableTable ,"_sort", LyParameterDecl.Type.SORT, false, null);
          addParameterDecl( _w4actVariableTable ,"_columnWidth", LyParameterDecl.Type.STRING, false, null);
          addParameterDecl( _w4actVariableTable ,"_limit", LyParameterDecl.Type.NUMBER, false, null);
          addParameterDecl( _w4actVariableTable ,"_displayEmptyRows", LyParameterDecl.Type.BOOLEAN, false, null);
          addParameterDecl( _w4actVariableTable ,"_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
          addParameterDecl( _w4actVariableTable ,"_openFilter", LyParameterDecl.Type.CHOICE, false, "TRUE FALSE IF_EMPTY");
          addParameterDecl( _w4actVariableTable ,"_allowNavigation", LyParameterDecl.Type.BOOLEAN, false, null);
          addParameterDecl( _w4actVariableTable ,"_displayList", LyParameterDecl.Type.CHOICE, false, "TABLE LIST CHOOSE");
          addParameterDecl( _w4actVariableTable ,"_displayListShowFieldLabels", LyParameterDecl.Type.BOOLEAN, false, null);
          addParameterDecl( _w4actVariableTable ,"_displayListImgField", LyParameterDecl.Type.FIELD, false, null);
          addParameterDecl( _w4actVariableTable ,"_showGroupsInHeaders", LyParameterDecl.Type.BOOLEAN, false, null);
          addParameter( _w4actVariableTable ,"_displayList", "CHOOSE");
          addParameter( _w4actVariableTable ,"_displayListShowFieldLabels", "false");
          addParameter( _w4actVariableTable ,"_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {9}));
          addParameter( _w4actVariableTable ,"_statusFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {10}));
          addParameter( _w4actVariableTable ,"_openFilter", "false");
          addParameter( _w4actVariableTable ,"_allowNavigation", "true");
          addParameter( _w4actVariableTable ,"_displayEmptyRows", "true");
          addParameter( _w4actVariableTable ,"_showGroupsInHeaders", "false");
          addParameter( _w4actVariableTable ,"_classInfo", getInfo("w4act_variable_cls"));
          // getModel receives only its parent. getMetaData and updateMetaData are treated the same
          // way in completeActions5.
          LyAction  _getModel = (LyAction)getInfo("getModel");
          setParent( _getModel , getInfo("metadata", false));
        
        // Actions end in completeActions5.
        completeActions5(); 
    }

    /**
     * Empty step, called in its fixed place by completeInfos.
     */
    protected void completeChartInfos() {
    }

    /**
     * Empty step, called in its fixed place by completeInfos.
     */
    protected void completeChartTypes() {
    }

    /**
     * Completes the two tabs of _tableList. Each statement fetches the tab again by its id instead
     * of keeping it in a local.
     */
    protected void completeActions5() {
	// Project parent only, for the two bare metadata actions.
	setParent(((LyAction) getInfo("getMetaData")), getInfo("metadata", false));
	setParent(((LyAction) getInfo("updateMetaData")), getInfo("metadata", false));
	// The table tab is parented to table_cls, and its base _tableTables is loaded before its label
	// is set.
	setParent(((LyAction) getInfo("_table_cls.Action10_")), getInfo("table_cls", false));
	((LyObjectInfo) getInfo("_tableTables")).load();
	// Label with class suffix and alias TABLE_CLS, in group TAB_BASE like table_cls itself.
	setName(((LyAction) getInfo("_table_cls.Action10_")), "TABLE_TABLES : TABLE_CLS");
	setAlias(((LyAction) getInfo("_table_cls.Action10_")), "TABLE_CLS");
	setGroup(((LyAction) getInfo("_table_cls.Action10_")), "TAB_BASE");
	setFilePrefix(((LyAction) getInfo("_table_cls.Action10_")), "table");
	setMarks(((LyAction) getInfo("_table_cls.Action10_")), new int[]{1, 13, 18, 22});
	// Row actions offered by the tab: _compareTable, _cancelCompareDatabase, _updateTable and
	// metadataToStudio, in that order.
	addAction(((LyAction) getInfo("_table_cls.Action10_")), (LyAction) (getInfo("_compareTable")));
	addAction(((LyAction) getInfo("_table_cls.Action10_")), (LyAction) (getInfo("_cancelCompareDatabase")));
	addAction(((LyAction) getInfo("_table_cls.Action10_")), (LyAction) (getInfo("_updateTable")));
	addAction(((LyAction) getInfo("_table_cls.Action10_")), (LyAction) (getInfo("metadataToStudio")));
	// The same sixteen declarations and nine values as the table actions of completeActions3, with
	// table_cls as _classInfo.
	addParameterDecl(((LyAction) getInfo("_table_cls.Action10_")), "_classInfo", LyParameterDecl.Type.CLASS, true, null);
	addParameterDecl(((LyAction) getInfo("_table_cls.Action10_")), "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
	addParameterDecl(((LyAction) getInfo("_table_cls.Action10_")), "_statusFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
	addParameterDecl(((LyAction) getInfo("_table_cls.Action10_")), "_classFilter", LyParameterDecl.Type.FILTER, false, null);
	addParameterDecl(((LyAction) getInfo("_table_cls.Action10_")), "_filter", LyParameterDecl.Type.FILTER, false, null);
	addParameterDecl(((LyAction) getInfo("_table_cls.Action10_")), "_sort", LyParameterDecl.Type.SORT, false, null);
	addParameterDecl(((LyAction) getInfo("_table_cls.Action10_")), "_columnWidth", LyParameterDecl.Type.STRING, false, null);
	addParameterDecl(((LyAction) getInfo("_table_cls.Action10_")), "_limit", LyParameterDecl.Type.NUMBER, false, null);
	addParameterDecl(((LyAction) getInfo("_table_cls.Action10_")), "_displayEmptyRows", LyParameterDecl.Type.BOOLEAN, false, null);
	addParameterDecl(((LyAction) getInfo("_table_cls.Action10_")), "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
	addParameterDecl(((LyAction) getInfo("_table_cls.Action10_")), "_openFilter", LyParameterDecl.Type.CHOICE, false, "TRUE FALSE IF_EMPTY");
	addParameterDecl(((LyAction) getInfo("_table_cls.Action10_")), "_allowNavigation", LyParameterDecl.Type.BOOLEAN, false, null);
	addParameterDecl(((LyAction) getInfo("_table_cls.Action10_")), "_displayList", LyParameterDecl.Type.CHOICE, false, "TABLE LIST CHOOSE");
	addParameterDecl(((LyAction) getInfo("_table_cls.Action10_")), "_displayListShowFieldLabels", LyParameterDecl.Type.BOOLEAN, false, null);
	addParameterDecl(((LyAction) getInfo("_table_cls.Action10_")), "_displayListImgField", LyParameterDecl.Type.FIELD, false, null);
	addParameterDecl(((LyAction) getInfo("_table_cls.Action10_")), "_showGroupsInHeaders", LyParameterDecl.Type.BOOLEAN, false, null);
	addParameter(((LyAction) getInfo("_table_cls.Action10_")), "_displayList", "CHOOSE");
	addParameter(((LyAction) getInfo("_table_cls.Action10_")), "_displayListShowFieldLabels", "false");
	addParameter(((LyAction) getInfo("_table_cls.Action10_")), "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{9}));
	addParameter(((LyAction) getInfo("_table_cls.Action10_")), "_statusFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{10}));
	addParameter(((LyAction) getInfo("_table_cls.Action10_")), "_openFilter", "false");
	addParameter(((LyAction) getInfo("_table_cls.Action10_")), "_allowNavigation", "true");
	addParameter(((LyAction) getInfo("_table_cls.Action10_")), "_displayEmptyRows", "true");
	addParameter(((LyAction) getInfo("_table_cls.Action10_")), "_showGroupsInHeaders", "false");
	addParameter(((LyAction) getInfo("_table_cls.Action10_")), "_classInfo", getInfo("table_cls"));
	// Only the table tab gets this resource, LY_DRAG_AND_DROP set to the string false. The column
	// tab gets none.
	addResource(((LyAction) getInfo("_table_cls.Action10_")), LyEnvironment.ResourceType.RESOURCE, "LY_DRAG_AND_DROP", "false");
	// Both tabs end with setActionRef true.
	setActionRef(((LyAction) getInfo("_table_cls.Action10_")), true);
	// Column tab on column_cls, based on _tableColumns, built the same way as the table tab.
	setParent(((LyAction) getInfo("_column_cls.Action11_")), getInfo("column_cls", false));
	((LyObjectInfo) getInfo("_tableColumns")).load();
	setName(((LyAction) getInfo("_column_cls.Action11_")), "TABLE_COLUMNS : COLUMN_CLS");
	setAlias(((LyAction) getInfo("_column_cls.Action11_")), "COLUMN_CLS");
	setGroup(((LyAction) getInfo("_column_cls.Action11_")), "TAB_BASE");
	setFilePrefix(((LyAction) getInfo("_column_cls.Action11_")), "column");
	setMarks(((LyAction) getInfo("_column_cls.Action11_")), new int[]{1, 13, 18, 22});
	// Column row actions: compare, cancel, update, then isTypeChoice and isTypeStandard from
	// completeActions2.
	addAction(((LyAction) getInfo("_column_cls.Action11_")), (LyAction) (getInfo("_compareColumn")));
	addAction(((LyAction) getInfo("_column_cls.Action11_")), (LyAction) (getInfo("_cancelCompareDatabase")));
	addAction(((LyAction) getInfo("_column_cls.Action11_")), (LyAction) (getInfo("_updateColumn")));
	addAction(((LyAction) getInfo("_column_cls.Action11_")), (LyAction) (getInfo("isTypeChoice")));
	addAction(((LyAction) getInfo("_column_cls.Action11_")), (LyAction) (getInfo("isTypeStandard")));
	addParameterDecl(((LyAction) getInfo("_column_cls.Action11_")), "_classInfo", LyParameterDecl.Type.CLASS, true, null);
	addParameterDecl(((LyAction) getInfo("_column_cls.Action11_")), "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
	addParameterDecl(((LyAction) getInfo("_column_cls.Action11_")), "_statusFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
	addParameterDecl(((LyAction) getInfo("_column_cls.Action11_")), "_classFilter", LyParameterDecl.Type.FILTER, false, null);
	addParameterDecl(((LyAction) getInfo("_column_cls.Action11_")), "_filter", LyParameterDecl.Type.FILTER, false, null);
	addParameterDecl(((LyAction) getInfo("_column_cls.Action11_")), "_sort", LyParameterDecl.Type.SORT, false, null);
	addParameterDecl(((LyAction) getInfo("_column_cls.Action11_")), "_columnWidth", LyParameterDecl.Type.STRING, false, null);
	addParameterDecl(((LyAction) getInfo("_column_cls.Action11_")), "_limit", LyParameterDecl.Type.NUMBER, false, null);
	addParameterDecl(((LyAction) getInfo("_column_cls.Action11_")), "_displayEmptyRows", LyParameterDecl.Type.BOOLEAN, false, null);
	addParameterDecl(((LyAction) getInfo("_column_cls.Action11_")), "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
	addParameterDecl(((LyAction) getInfo("_column_cls.Action11_")), "_openFilter", LyParameterDecl.Type.CHOICE, false, "TRUE FALSE IF_EMPTY");
	addParameterDecl(((LyAction) getInfo("_column_cls.Action11_")), "_allowNavigation", LyParameterDecl.Type.BOOLEAN, false, null);
	addParameterDecl(((LyAction) getInfo("_column_cls.Action11_")), "_displayList", LyParameterDecl.Type.CHOICE, false, "TABLE LIST CHOOSE");
	addParameterDecl(((LyAction) getInfo("_column_cls.Action11_")), "_displayListShowFieldLabels", LyParameterDecl.Type.BOOLEAN, false, null);
	addParameterDecl(((LyAction) getInfo("_column_cls.Action11_")), "_displayListImgField", LyParameterDecl.Type.FIELD, false, null);
	addParameterDecl(((LyAction) getInfo("_column_cls.Action11_")), "_showGroupsInHeaders", LyParameterDecl.Type.BOOLEAN, false, null);
	addParameter(((LyAction) getInfo("_column_cls.Action11_")), "_displayList", "CHOOSE");
	addParameter(((LyAction) getInfo("_column_cls.Action11_")), "_displayListShowFieldLabels", "false");
	addParameter(((LyAction) getInfo("_column_cls.Action11_")), "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{9}));
	addParameter(((LyAction) getInfo("_column_cls.Action11_")), "_statusFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{10}));
	addParameter(((LyAction) getInfo("_column_cls.Action11_")), "_openFilter", "false");
	addParameter(((LyAction) getInfo("_column_cls.Action11_")), "_allowNavigation", "true");
	addParameter(((LyAction) getInfo("_column_cls.Action11_")), "_displayEmptyRows", "true");
	addParameter(((LyAction) getInfo("_column_cls.Action11_")), "_showGroupsInHeaders", "false");
	addParameter(((LyAction) getInfo("_column_cls.Action11_")), "_classInfo", getInfo("column_cls"));
	// Ends the column tab with no resource, unlike the table tab.
	setActionRef(((LyAction) getInfo("_column_cls.Action11_")), true);
    }

    /**
     * Parents each option to its anonymous group, using the group ids created next to each field
     * in createInfos. The list is split over two methods, and the break falls inside
     * choice_object_state.
     */
    protected void completeChoiceOptions() {
	// Order here: base_state's three options, table_state's four, the nine column types, the four
	// column states, nine drivers, nine standard types, nine leon types and the first two choice
	// object states.
	setParent(((LyChoiceOption) getInfo("base_state.0")), getInfo("_base_state.ChoiceOptionGroup1_", false));
	setParent(((LyChoiceOption) getInfo("base_state.1")), getInfo("_base_state.ChoiceOptionGroup1_", false));
	setParent(((LyChoiceOption) getInfo("base_state.2")), getInfo("_base_state.ChoiceOptionGroup1_", false));
	setParent(((LyChoiceOption) getInfo("table_up_to_date")), getInfo("_table_state.ChoiceOptionGroup1_", false));
	setParent(((LyChoiceOption) getInfo("table_modified")), getInfo("_table_state.ChoiceOptionGroup1_", false));
	setParent(((LyChoiceOption) getInfo("table_deleted")), getInfo("_table_state.ChoiceOptionGroup1_", false));
	setParent(((LyChoiceOption) getInfo("table_created")), getInfo("_table_state.ChoiceOptionGroup1_", false));
	setParent(((LyChoiceOption) getInfo("col_type_choice")), getInfo("_column_type_string_leon.ChoiceOptionGroup1_", false));
	setParent(((LyChoiceOption) getInfo("col_type_text")), getInfo("_column_type_string_leon.ChoiceOptionGroup1_", false));
	setParent(((LyChoiceOption) getInfo("col_type_int")), getInfo("_column_type_string_leon.ChoiceOptionGroup1_", false));
	setParent(((LyChoiceOption) getInfo("col_type_short")), getInfo("_column_type_string_leon.ChoiceOptionGroup1_", false));
	setParent(((LyChoiceOption) getInfo("col_type_long")), getInfo("_column_type_string_leon.ChoiceOptionGroup1_", false));
	setParent(((LyChoiceOption) getInfo("col_type_double")), getInfo("_column_type_string_leon.ChoiceOptionGroup1_", false));
	setParent(((LyChoiceOption) getInfo("col_type_float")), getInfo("_column_type_string_leon.ChoiceOptionGroup1_", false));
	setParent(((LyChoiceOption) getInfo("col_type_date")), getInfo("_column_type_string_leon.ChoiceOptionGroup1_", false));
	setParent(((LyChoiceOption) getInfo("col_type_relation")), getInfo("_column_type_string_leon.ChoiceOptionGroup1_", false));
	setParent(((LyChoiceOption) getInfo("column_up_to_date")), getInfo("_column_state.ChoiceOptionGroup1_", false));
	setParent(((LyChoiceOption) getInfo("column_modified")), getInfo("_column_state.ChoiceOptionGroup1_", false));
	setParent(((LyChoiceOption) getInfo("column_deleted")), getInfo("_column_state.ChoiceOptionGroup1_", false));
	setParent(((LyChoiceOption) getInfo("column_created")), getInfo("_column_state.ChoiceOptionGroup1_", false));
	setParent(((LyChoiceOption) getInfo("driver_dbtype.generic")), getInfo("_driver_dbtype.ChoiceOptionGroup1_", false));
	setParent(((LyChoiceOption) getInfo("driver_dbtype.access")), getInfo("_driver_dbtype.ChoiceOptionGroup1_", false));
	setParent(((LyChoiceOption) getInfo("driver_dbtype.idb")), getInfo("_driver_dbtype.ChoiceOptionGroup1_", false));
	setParent(((LyChoiceOption) getInfo("driver_dbtype.mysql")), getInfo("_driver_dbtype.ChoiceOptionGroup1_", false));
	setParent(((LyChoiceOption) getInfo("driver_dbtype.oracle")), getInfo("_driver_dbtype.ChoiceOptionGroup1_", false));
	setParent(((LyChoiceOption) getInfo("driver_dbtype.postgre")), getInfo("_driver_dbtype.ChoiceOptionGroup1_", false));
	setParent(((LyChoiceOption) getInfo("driver_dbtype.progress")), getInfo("_driver_dbtype.ChoiceOptionGroup1_", false));
	setParent(((LyChoiceOption) getInfo("driver_dbtype.sqlserver")), getInfo("_driver_dbtype.ChoiceOptionGroup1_", false));
	setParent(((LyChoiceOption) getInfo("driver_dbtype.sybase")), getInfo("_driver_dbtype.ChoiceOptionGroup1_", false));
	setParent(((LyChoiceOption) getInfo("st_type_choice")), getInfo("_choice_object_type_standard.ChoiceOptionGroup1_", false));
	setParent(((LyChoiceOption) getInfo("st_type_text")), getInfo("_choice_object_type_standard.ChoiceOptionGroup1_", false));
	setParent(((LyChoiceOption) getInfo("st_type_int")), getInfo("_choice_object_type_standard.ChoiceOptionGroup1_", false));
	setParent(((LyChoiceOption) getInfo("st_type_short")), getInfo("_choice_object_type_standard.ChoiceOptionGroup1_", false));
	setParent(((LyChoiceOption) getInfo("st_type_long")), getInfo("_choice_object_type_standard.ChoiceOptionGroup1_", false));
	setParent(((LyChoiceOption) getInfo("st_type_double")), getInfo("_choice_object_type_standard.ChoiceOptionGroup1_", false));
	setParent(((LyChoiceOption) getInfo("st_type_float")), getInfo("_choice_object_type_standard.ChoiceOptionGroup1_", false));
	setParent(((LyChoiceOption) getInfo("st_type_date")), getInfo("_choice_object_type_standard.ChoiceOptionGroup1_", false));
	setParent(((LyChoiceOption) getInfo("st_type_relation")), getInfo("_choice_object_type_standard.ChoiceOptionGroup1_", false));
	setParent(((LyChoiceOption) getInfo("co_type_choice")), getInfo("_choice_object_type_string_leon.ChoiceOptionGroup1_", false));
	setParent(((LyChoiceOption) getInfo("co_type_text")), getInfo("_choice_object_type_string_leon.ChoiceOptionGroup1_", false));
	setParent(((LyChoiceOption) getInfo("co_type_int")), getInfo("_choice_object_type_string_leon.ChoiceOptionGroup1_", false));
	setParent(((LyChoiceOption) getInfo("co_type_short")), getInfo("_choice_object_type_string_leon.ChoiceOptionGroup1_", false));
	setParent(((LyChoiceOption) getInfo("co_type_long")), getInfo("_choice_object_type_string_leon.ChoiceOptionGroup1_", false));
	setParent(((LyChoiceOption) getInfo("co_type_double")), getInfo("_choice_object_type_string_leon.ChoiceOptionGroup1_", false));
	setParent(((LyChoiceOption) getInfo("co_type_float")), getInfo("_choice_object_type_string_leon.ChoiceOptionGroup1_", false));
	setParent(((LyChoiceOption) getInfo("co_type_date")), getInfo("_choice_object_type_string_leon.ChoiceOptionGroup1_", false));
	setParent(((LyChoiceOption) getInfo("co_type_relation")), getInfo("_choice_object_type_string_leon.ChoiceOptionGroup1_", false));
	setParent(((LyChoiceOption) getInfo("choice_object_up_to_date")), getInfo("_choice_object_state.ChoiceOptionGroup1_", false));
	setParent(((LyChoiceOption) getInfo("choice_object_modified")), getInfo("_choice_object_state.ChoiceOptionGroup1_", false));
	// The remaining option parents are set in completeChoiceOptions1.
	completeChoiceOptions1();
    }

    /**
     * Remaining option parents: choice_object_state's last two, then the CSV types, LDAP security,
     * directory states, LDAP column types and LDAP table states.
     */
    protected void completeChoiceOptions1() {

        // Selection list : choice_object_state

        LyChoiceOption _choice_object_deleted; _choice_object_deleted = (LyChoiceOption)getInfo("choice_object_deleted"); setParent(_choice_object_deleted, getInfo("_choice_object_state.ChoiceOptionGroup1_", false));

        // Completes choice_object_state together with the line above. Its first two options were
        // parented in completeChoiceOptions.
        LyChoiceOption _choice_object_created; _choice_object_created = (LyChoiceOption)getInfo("choice_object_created"); setParent(_choice_object_created, getInfo("_choice_object_state.ChoiceOptionGroup1_", false));

        // Selection list : csvcolumn_type

        LyChoiceOption _csvcol_type_choice; _csvcol_type_choice = (LyChoiceOption)getInfo("csvcol_type_choice"); setParent(_csvcol_type_choice, getInfo("_csvcolumn_type.ChoiceOptionGroup1_", false));

        // Six CSV type options in creation order. The text option is the one with true as fifth
        // argument.
        LyChoiceOption _csvcol_type_text; _csvcol_type_text = (LyChoiceOption)getInfo("csvcol_type_text"); setParent(_csvcol_type_text, getInfo("_csvcolumn_type.ChoiceOptionGroup1_", false));

        LyChoiceOption _csvcol_type_multiple_text; _csvcol_type_multiple_text = (LyChoiceOption)getInfo("csvcol_type_multiple_text"); setParent(_csvcol_type_multiple_text, getInfo("_csvcolumn_type.ChoiceOptionGroup1_", false));

        LyChoiceOption _csvcol_type_long; _csvcol_type_long = (LyChoiceOption)getInfo("csvcol_type_long"); setParent(_csvcol_type_long, getInfo("_csvcolumn_type.ChoiceOptionGroup1_", false));

        LyChoiceOption _csvcol_type_double; _csvcol_type_double = (LyChoiceOption)getInfo("csvcol_type_double"); setParent(_csvcol_type_double, getInfo("_csvcolumn_type.ChoiceOptionGroup1_", false));

        LyChoiceOption _csvcol_type_date; _csvcol_type_date = (LyChoiceOption)getInfo("csvcol_type_date"); setParent(_csvcol_type_date, getInfo("_csvcolumn_type.ChoiceOptionGroup1_", false));

        // Selection list : ldap_securityType code 0

        LyChoiceOption _location_ldap_securityType_0; _location_ldap_securityType_0 = (LyChoiceOption)getInfo("location_ldap_securityType.0"); setParent(_location_ldap_securityType_0, getInfo("_ldap_securityType.ChoiceOptionGroup1_", false));

        // Selection list : ldap_securityType code 1

        LyChoiceOption _location_ldap_securityType_1; _location_ldap_securityType_1 = (LyChoiceOption)getInfo("location_ldap_securityType.1"); setParent(_location_ldap_securityType_1, getInfo("_ldap_securityType.ChoiceOptionGroup1_", false));

        // Selection list : ldap_dir_state

        LyChoiceOption _ldap_dir_state_0; _ldap_dir_state_0 = (LyChoiceOption)getInfo("ldap_dir_state.0"); setParent(_ldap_dir_state_0, getInfo("_ldap_dir_state.ChoiceOptionGroup1_", false));

        // Directory states .1 and .2 follow .0 above, into the same group.
        LyChoiceOption _ldap_dir_state_1; _ldap_dir_state_1 = (LyChoiceOption)getInfo("ldap_dir_state.1"); setParent(_ldap_dir_state_1, getInfo("_ldap_dir_state.ChoiceOptionGroup1_", false));

        LyChoiceOption _ldap_dir_state_2; _ldap_dir_state_2 = (LyChoiceOption)getInfo("ldap_dir_state.2"); setParent(_ldap_dir_state_2, getInfo("_ldap_dir_state.ChoiceOptionGroup1_", false));

        // Selection list : ldap_column_type_string_leon

        LyChoiceOption _ldap_col_type_choice; _ldap_col_type_choice = (LyChoiceOption)getInfo("ldap_col_type_choice"); setParent(_ldap_col_type_choice, getInfo("_ldap_column_type_string_leon.ChoiceOptionGroup1_", false));

        // Seven LDAP column types, including the two FILE options that the SQL lists lack.
        LyChoiceOption _ldap_col_type_text; _ldap_col_type_text = (LyChoiceOption)getInfo("ldap_col_type_text"); setParent(_ldap_col_type_text, getInfo("_ldap_column_type_string_leon.ChoiceOptionGroup1_", false));

        LyChoiceOption _ldap_col_type_int; _ldap_col_type_int = (LyChoiceOption)getInfo("ldap_col_type_int"); setParent(_ldap_col_type_int, getInfo("_ldap_column_type_string_leon.ChoiceOptionGroup1_", false));

        LyChoiceOption _ldap_col_type_file; _ldap_col_type_file = (LyChoiceOption)getInfo("ldap_col_type_file"); setParent(_ldap_col_type_file, getInfo("_ldap_column_type_string_leon.ChoiceOptionGroup1_", false));

        LyChoiceOption _ldap_col_type_file_image; _ldap_col_type_file_image = (LyChoiceOption)getInfo("ldap_col_type_file_image"); setParent(_ldap_col_type_file_image, getInfo("_ldap_column_type_string_leon.ChoiceOptionGroup1_", false));

        LyChoiceOption _ldap_col_type_date; _ldap_col_type_date = (LyChoiceOption)getInfo("ldap_col_type_date"); setParent(_ldap_col_type_date, getInfo("_ldap_column_type_string_leon.ChoiceOptionGroup1_", false));

        LyChoiceOption _ldap_col_type_relation; _ldap_col_type_relation = (LyChoiceOption)getInfo("ldap_col_type_relation"); setParent(_ldap_col_type_relation, getInfo("_ldap_column_type_string_leon.ChoiceOptionGroup1_", false));

        // Selection list : ldap_table_state

        LyChoiceOption _ldap_table_up_to_date; _ldap_table_up_to_date = (LyChoiceOption)getInfo("ldap_table_up_to_date"); setParent(_ldap_table_up_to_date, getInfo("_ldap_table_state.ChoiceOptionGroup1_", false));

        // The four LDAP table states, which have the same labels as table_state.
        LyChoiceOption _ldap_table_modified; _ldap_table_modified = (LyChoiceOption)getInfo("ldap_table_modified"); setParent(_ldap_table_modified, getInfo("_ldap_table_state.ChoiceOptionGroup1_", false));

        LyChoiceOption _ldap_table_deleted; _ldap_table_deleted = (LyChoiceOption)getInfo("ldap_table_deleted"); setParent(_ldap_table_deleted, getInfo("_ldap_table_state.ChoiceOptionGroup1_", false));

        LyChoiceOption _ldap_table_created; _ldap_table_created = (LyChoiceOption)getInfo("ldap_table_created"); setParent(_ldap_table_created, getInfo("_ldap_table_state.ChoiceOptionGroup1_", false));    }

    /**
     * Complete the meta model info with the choice option groups.
     */
    protected void completeChoiceOptionGroups() {

        // base_state<selection list> anonymous

        LyChoiceOptionGroup __base_state_ChoiceOptionGroup1_; __base_state_ChoiceOptionGroup1_ = (LyChoiceOptionGroup)getInfo("_base_state.ChoiceOptionGroup1_"); setName(__base_state_ChoiceOptionGroup1_, (String)null); setAlias(__base_state_ChoiceOptionGroup1_, (String)null); setParent(__base_state_ChoiceOptionGroup1_, getInfo("base_state", false));
        // Items are added in the order the options were created. completeFieldInfos adds them to
        // base_state in that same order. When adding an option, keep this list, the parent list
        // and the field's list in step.
        addChoiceItem(__base_state_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("base_state.0"));
        addChoiceItem(__base_state_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("base_state.1"));
        addChoiceItem(__base_state_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("base_state.2"));

        // table_state<selection list> anonymous

        LyChoiceOptionGroup __table_state_ChoiceOptionGroup1_; __table_state_ChoiceOptionGroup1_ = (LyChoiceOptionGroup)getInfo("_table_state.ChoiceOptionGroup1_"); setName(__table_state_ChoiceOptionGroup1_, (String)null); setAlias(__table_state_ChoiceOptionGroup1_, (String)null); setParent(__table_state_ChoiceOptionGroup1_, getInfo("table_state", false));
        // Four table states, into the group whose parent is table_state.
        addChoiceItem(__table_state_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("table_up_to_date"));
        addChoiceItem(__table_state_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("table_modified"));
        addChoiceItem(__table_state_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("table_deleted"));
        addChoiceItem(__table_state_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("table_created"));

        // column_type_string_leon<selection list> anonymous

        LyChoiceOptionGroup __column_type_string_leon_ChoiceOptionGroup1_; __column_type_string_leon_ChoiceOptionGroup1_ = (LyChoiceOptionGroup)getInfo("_column_type_string_leon.ChoiceOptionGroup1_"); setName(__column_type_string_leon_ChoiceOptionGroup1_, (String)null); setAlias(__column_type_string_leon_ChoiceOptionGroup1_, (String)null); setParent(__column_type_string_leon_ChoiceOptionGroup1_, getInfo("column_type_string_leon", false));
        // Nine column types. col_type_text, second here, is the option created with true as fifth
        // argument.
        addChoiceItem(__column_type_string_leon_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("col_type_choice"));
        addChoiceItem(__column_type_string_leon_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("col_type_text"));
        addChoiceItem(__column_type_string_leon_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("col_type_int"));
        addChoiceItem(__column_type_string_leon_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("col_type_short"));
        addChoiceItem(__column_type_string_leon_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("col_type_long"));
        addChoiceItem(__column_type_string_leon_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("col_type_double"));
        addChoiceItem(__column_type_string_leon_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("col_type_float"));
        addChoiceItem(__column_type_string_leon_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("col_type_date"));
        addChoiceItem(__column_type_string_leon_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("col_type_relation"));

        // column_state<selection list> anonymous

        LyChoiceOptionGroup __column_state_ChoiceOptionGroup1_; __column_state_ChoiceOptionGroup1_ = (LyChoiceOptionGroup)getInfo("_column_state.ChoiceOptionGroup1_"); setName(__column_state_ChoiceOptionGroup1_, (String)null); setAlias(__column_state_ChoiceOptionGroup1_, (String)null); setParent(__column_state_ChoiceOptionGroup1_, getInfo("column_state", false));
        addChoiceItem(__column_state_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("column_up_to_date"));
        addChoiceItem(__column_state_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("column_modified"));
        addChoiceItem(__column_state_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("column_deleted"));
        addChoiceItem(__column_state_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("column_created"));

        // driver_dbtype<selection list> anonymous

        LyChoiceOptionGroup __driver_dbtype_ChoiceOptionGroup1_; __driver_dbtype_ChoiceOptionGroup1_ = (LyChoiceOptionGroup)getInfo("_driver_dbtype.ChoiceOptionGroup1_"); setName(__driver_dbtype_ChoiceOptionGroup1_, (String)null); setAlias(__driver_dbtype_ChoiceOptionGroup1_, (String)null); setParent(__driver_dbtype_ChoiceOptionGroup1_, getInfo("driver_dbtype", false));
        // Nine driver types, generic first.
        addChoiceItem(__driver_dbtype_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("driver_dbtype.generic"));
        addChoiceItem(__driver_dbtype_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("driver_dbtype.access"));
        addChoiceItem(__driver_dbtype_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("driver_dbtype.idb"));
        addChoiceItem(__driver_dbtype_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("driver_dbtype.mysql"));
        addChoiceItem(__driver_dbtype_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("driver_dbtype.oracle"));
        addChoiceItem(__driver_dbtype_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("driver_dbtype.postgre"));
        addChoiceItem(__driver_dbtype_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("driver_dbtype.progress"));
        addChoiceItem(__driver_dbtype_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("driver_dbtype.sqlserver"));
        addChoiceItem(__driver_dbtype_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("driver_dbtype.sybase"));

        // choice_object_type_standard<selection list> anonymous

        LyChoiceOptionGroup __choice_object_type_standard_ChoiceOptionGroup1_; __choice_object_type_standard_ChoiceOptionGroup1_ = (LyChoiceOptionGroup)getInfo("_choice_object_type_standard.ChoiceOptionGroup1_"); setName(__choice_object_type_standard_ChoiceOptionGroup1_, (String)null); setAlias(__choice_object_type_standard_ChoiceOptionGroup1_, (String)null); setParent(__choice_object_type_standard_ChoiceOptionGroup1_, getInfo("choice_object_type_standard", false));
        // Standard types: the same nine labels as the column list, under st_ ids.
        addChoiceItem(__choice_object_type_standard_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("st_type_choice"));
        addChoiceItem(__choice_object_type_standard_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("st_type_text"));
        addChoiceItem(__choice_object_type_standard_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("st_type_int"));
        addChoiceItem(__choice_object_type_standard_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("st_type_short"));
        addChoiceItem(__choice_object_type_standard_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("st_type_long"));
        addChoiceItem(__choice_object_type_standard_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("st_type_double"));
        addChoiceItem(__choice_object_type_standard_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("st_type_float"));
        addChoiceItem(__choice_object_type_standard_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("st_type_date"));
        addChoiceItem(__choice_object_type_standard_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("st_type_relation"));

        // choice_object_type_string_leon<selection list> anonymous

        LyChoiceOptionGroup __choice_object_type_string_leon_ChoiceOptionGroup1_; __choice_object_type_string_leon_ChoiceOptionGroup1_ = (LyChoiceOptionGroup)getInfo("_choice_object_type_string_leon.ChoiceOptionGroup1_"); setName(__choice_object_type_string_leon_ChoiceOptionGroup1_, (String)null); setAlias(__choice_object_type_string_leon_ChoiceOptionGroup1_, (String)null); setParent(__choice_object_type_string_leon_ChoiceOptionGroup1_, getInfo("choice_object_type_string_leon", false));
        // Leon types: the same nine labels again, under co_ ids.
        addChoiceItem(__choice_object_type_string_leon_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("co_type_choice"));
        addChoiceItem(__choice_object_type_string_leon_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("co_type_text"));
        addChoiceItem(__choice_object_type_string_leon_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("co_type_int"));
        addChoiceItem(__choice_object_type_string_leon_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("co_type_short"));
        addChoiceItem(__choice_object_type_string_leon_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("co_type_long"));
        addChoiceItem(__choice_object_type_string_leon_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("co_type_double"));
        addChoiceItem(__choice_object_type_string_leon_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("co_type_float"));
        addChoiceItem(__choice_object_type_string_leon_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("co_type_date"));
        addChoiceItem(__choice_object_type_string_leon_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("co_type_relation"));

        // choice_object_state<selection list> anonymous

        LyChoiceOptionGroup __choice_object_state_ChoiceOptionGroup1_; __choice_object_state_ChoiceOptionGroup1_ = (LyChoiceOptionGroup)getInfo("_choice_object_state.ChoiceOptionGroup1_"); setName(__choice_object_state_ChoiceOptionGroup1_, (String)null); setAlias(__choice_object_state_ChoiceOptionGroup1_, (String)null); setParent(__choice_object_state_ChoiceOptionGroup1_, getInfo("choice_object_state", false));
        // All four choice object states, although their parents were set across two methods.
        addChoiceItem(__choice_object_state_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("choice_object_up_to_date"));
        addChoiceItem(__choice_object_state_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("choice_object_modified"));
        addChoiceItem(__choice_object_state_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("choice_object_deleted"));
        addChoiceItem(__choice_object_state_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("choice_object_created"));

        // csvcolumn_type<selection list> anonymous

        LyChoiceOptionGroup __csvcolumn_type_ChoiceOptionGroup1_; __csvcolumn_type_ChoiceOptionGroup1_ = (LyChoiceOptionGroup)getInfo("_csvcolumn_type.ChoiceOptionGroup1_"); setName(__csvcolumn_type_ChoiceOptionGroup1_, (String)null); setAlias(__csvcolumn_type_ChoiceOptionGroup1_, (String)null); setParent(__csvcolumn_type_ChoiceOptionGroup1_, getInfo("csvcolumn_type", false));
        // Six CSV types, into the group parented to csvcolumn_type.
        addChoiceItem(__csvcolumn_type_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("csvcol_type_choice"));
        addChoiceItem(__csvcolumn_type_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("csvcol_type_text"));
        addChoiceItem(__csvcolumn_type_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("csvcol_type_multiple_text"));
        addChoiceItem(__csvcolumn_type_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("csvcol_type_long"));
        addChoiceItem(__csvcolumn_type_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("csvcol_type_double"));
        addChoiceItem(__csvcolumn_type_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("csvcol_type_date"));

        // ldap_securityType<selection list> anonymous

        LyChoiceOptionGroup __ldap_securityType_ChoiceOptionGroup1_; __ldap_securityType_ChoiceOptionGroup1_ = (LyChoiceOptionGroup)getInfo("_ldap_securityType.ChoiceOptionGroup1_"); setName(__ldap_securityType_ChoiceOptionGroup1_, (String)null); setAlias(__ldap_securityType_ChoiceOptionGroup1_, (String)null); setParent(__ldap_securityType_ChoiceOptionGroup1_, getInfo("ldap_securityType", false));
        // The two security types. Groups continue in completeChoiceOptionGroups1.
        addChoiceItem(__ldap_securityType_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("location_ldap_securityType.0"));
        addChoiceItem(__ldap_securityType_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("location_ldap_securityType.1"));
        // The last three groups are filled in completeChoiceOptionGroups1.
        completeChoiceOptionGroups1();
    }

	/**
	 * <p>Complétion des <code>LyChoiceOptionGroup</code> : nom, alias, parent et <code>LyChoiceItem</code>.</p>
	 */
	protected void completeChoiceOptionGroups1() {
		// Same steps as above, with null passed without a String cast: name and alias null, parent
		// the field, then the items in creation order.
		LyChoiceOptionGroup _ldap_dir_state_group = (LyChoiceOptionGroup)getInfo("_ldap_dir_state.ChoiceOptionGroup1_");
		setName(_ldap_dir_state_group, null);
		setAlias(_ldap_dir_state_group, null);
		setParent(_ldap_dir_state_group, getInfo("ldap_dir_state", false));
		addChoiceItem(_ldap_dir_state_group, (LyChoiceItem)getInfo("ldap_dir_state.0"));
		addChoiceItem(_ldap_dir_state_group, (LyChoiceItem)getInfo("ldap_dir_state.1"));
		addChoiceItem(_ldap_dir_state_group, (LyChoiceItem)getInfo("ldap_dir_state.2"));

		// Seven LDAP column types, FILE and FILE_IMAGE among them.
		LyChoiceOptionGroup _ldap_column_type_string_leon_group = (LyChoiceOptionGroup)getInfo("_ldap_column_type_string_leon.ChoiceOptionGroup1_");
		setName(_ldap_column_type_string_leon_group, null);
		setAlias(_ldap_column_type_string_leon_group, null);
		setParent(_ldap_column_type_string_leon_group, getInfo("ldap_column_type_string_leon", false));
		addChoiceItem(_ldap_column_type_string_leon_group, (LyChoiceItem)getInfo("ldap_col_type_choice"));
		addChoiceItem(_ldap_column_type_string_leon_group, (LyChoiceItem)getInfo("ldap_col_type_text"));
		addChoiceItem(_ldap_column_type_string_leon_group, (LyChoiceItem)getInfo("ldap_col_type_int"));
		addChoiceItem(_ldap_column_type_string_leon_group, (LyChoiceItem)getInfo("ldap_col_type_file"));
		addChoiceItem(_ldap_column_type_string_leon_group, (LyChoiceItem)getInfo("ldap_col_type_file_image"));
		addChoiceItem(_ldap_column_type_string_leon_group, (LyChoiceItem)getInfo("ldap_col_type_date"));
		addChoiceItem(_ldap_column_type_string_leon_group, (LyChoiceItem)getInfo("ldap_col_type_relation"));

		// Four LDAP table states. The group's parent is ldap_table_state.
		LyChoiceOptionGroup _ldap_table_state_group = (LyChoiceOptionGroup)getInfo("_ldap_table_state.ChoiceOptionGroup1_");
		setName(_ldap_table_state_group, null);
		setAlias(_ldap_table_state_group, null);
		setParent(_ldap_table_state_group, getInfo("ldap_table_state", false));
		addChoiceItem(_ldap_table_state_group, (LyChoiceItem)getInfo("ldap_table_up_to_date"));
		addChoiceItem(_ldap_table_state_group, (LyChoiceItem)getInfo("ldap_table_modified"));
		addChoiceItem(_ldap_table_state_group, (LyChoiceItem)getInfo("ldap_table_deleted"));
		addChoiceItem(_ldap_table_state_group, (LyChoiceItem)getInfo("ldap_table_created"));
	}

	/**
	 * <p>Complétion des <code>LyClassInfo</code>.</p>
	 * <p>Affectation des <code>LyAction</code>, des <code>LyFieldInfo</code>, des <code>LyRoute</code>,
	 * du binding et de la politique de cache.</p>
	 */
	protected void completeClassInfos() {
		// Every class completed here follows one pattern: parent project, label key, tab group,
		// file prefix, marks, behavior, actions, fields, routes, a binding with the default
		// location, and a FULL cache.
		LyClassInfo _base_cls = (LyClassInfo)getInfo("base_cls");
		setParent(_base_cls, getInfo("metadata", false));
		// base_cls gets no marks, while baseSql_cls and baseJava_cls get {1}.
		setName(_base_cls, "BASE_CLS");
		setGroup(_base_cls, "TAB_ADMIN");
		setFilePrefix(_base_cls, "base");
		// Behavior null here, while the two classes built on base_cls name BaseBehavior.
		setBehavior(_base_cls, null);
		// The three _meta* actions plus _reconnect and metadataToStudio. The SQL and Java classes
		// repeat these five and add their own connection action last.
		addAction(_base_cls, (LyAction)getInfo("_metaConsult"));
		addAction(_base_cls, (LyAction)getInfo("_metaDelete"));
		addAction(_base_cls, (LyAction)getInfo("_metaPrint"));
		addAction(_base_cls, (LyAction)getInfo("_reconnect"));
		addAction(_base_cls, (LyAction)getInfo("metadataToStudio"));
		// Thirteen fields: project name, name, tables, remarks, project URL, state, update and
		// compare dates, the three change lists, gen_modif and gen_info.
		addFieldInfo(_base_cls, (LyFieldInfo)getInfo("base_project_name"));
		addFieldInfo(_base_cls, (LyFieldInfo)getInfo("base_name"));
		addFieldInfo(_base_cls, (LyFieldInfo)getInfo("base_table"));
		addFieldInfo(_base_cls, (LyFieldInfo)getInfo("base_remarks"));
		addFieldInfo(_base_cls, (LyFieldInfo)getInfo("base_project_url"));
		addFieldInfo(_base_cls, (LyFieldInfo)getInfo("base_state"));
		addFieldInfo(_base_cls, (LyFieldInfo)getInfo("gen_update_date"));
		addFieldInfo(_base_cls, (LyFieldInfo)getInfo("gen_compare_date"));
		addFieldInfo(_base_cls, (LyFieldInfo)getInfo("tables_modified"));
		addFieldInfo(_base_cls, (LyFieldInfo)getInfo("tables_deleted"));
		addFieldInfo(_base_cls, (LyFieldInfo)getInfo("tables_created"));
		addFieldInfo(_base_cls, (LyFieldInfo)getInfo("gen_modif"));
		addFieldInfo(_base_cls, (LyFieldInfo)getInfo("gen_info"));
		// Both routes are parented to base_cls in completeRoutes, and they are added here and
		// again to baseSql_cls and baseJava_cls.
		addRoute(_base_cls, (LyRoute)getInfo("routeBaseToColumn"));
		addRoute(_base_cls, (LyRoute)getInfo("routeBaseToOption"));

		// Binding name BASE at _metadataDefaultLocation, with no filter. The SQL and Java classes
		// bind as BASE_SQL and BASE_JAVA.
		LyClassBinding _base_clsBinding = new LyClassBinding("BASE", "_metadataDefaultLocation", null);
		setBinding(_base_cls, _base_clsBinding);
		// FULL cache with null as second argument. Every class completed in this file gets this
		// same policy.
		setCachePolicy(_base_cls, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));

		// SQL base: base_cls's fields, with the driver, URL, user, password, product and driver
		// names and versions, and the table prefixes inserted after the name.
		LyClassInfo _baseSql_cls = (LyClassInfo)getInfo("baseSql_cls");
		setParent(_baseSql_cls, getInfo("metadata", false));
		setName(_baseSql_cls, "BASE_SQL_CLS");
		setGroup(_baseSql_cls, "TAB_ADMIN");
		setFilePrefix(_baseSql_cls, "baseSql");
		setMarks(_baseSql_cls, new int[] {
			1
		});
		setBehavior(_baseSql_cls, "eu.w4.ac.tools.metadata.behavior.form.BaseBehavior");
		addAction(_baseSql_cls, (LyAction)getInfo("_metaConsult"));
		addAction(_baseSql_cls, (LyAction)getInfo("_metaDelete"));
		addAction(_baseSql_cls, (LyAction)getInfo("_metaPrint"));
		addAction(_baseSql_cls, (LyAction)getInfo("_reconnect"));
		addAction(_baseSql_cls, (LyAction)getInfo("metadataToStudio"));
		// _connectSql is added last. completeClassInfos3 sets its min and max to 0.
		addAction(_baseSql_cls, (LyAction)getInfo("_connectSql"));
		addFieldInfo(_baseSql_cls, (LyFieldInfo)getInfo("base_project_name"));
		addFieldInfo(_baseSql_cls, (LyFieldInfo)getInfo("base_name"));
		addFieldInfo(_baseSql_cls, (LyFieldInfo)getInfo("base_driver"));
		addFieldInfo(_baseSql_cls, (LyFieldInfo)getInfo("base_url"));
		addFieldInfo(_baseSql_cls, (LyFieldInfo)getInfo("base_user_name"));
		addFieldInfo(_baseSql_cls, (LyFieldInfo)getInfo("base_user_password"));
		addFieldInfo(_baseSql_cls, (LyFieldInfo)getInfo("base_product_name"));
		addFieldInfo(_baseSql_cls, (LyFieldInfo)getInfo("base_product_version"));
		addFieldInfo(_baseSql_cls, (LyFieldInfo)getInfo("base_driver_name"));
		addFieldInfo(_baseSql_cls, (LyFieldInfo)getInfo("base_driver_version"));
		addFieldInfo(_baseSql_cls, (LyFieldInfo)getInfo("base_table_prefixes"));
		addFieldInfo(_baseSql_cls, (LyFieldInfo)getInfo("base_table"));
		addFieldInfo(_baseSql_cls, (LyFieldInfo)getInfo("base_remarks"));
		addFieldInfo(_baseSql_cls, (LyFieldInfo)getInfo("base_project_url"));
		addFieldInfo(_baseSql_cls, (LyFieldInfo)getInfo("base_state"));
		addFieldInfo(_baseSql_cls, (LyFieldInfo)getInfo("gen_update_date"));
		addFieldInfo(_baseSql_cls, (LyFieldInfo)getInfo("gen_compare_date"));
		addFieldInfo(_baseSql_cls, (LyFieldInfo)getInfo("tables_modified"));
		addFieldInfo(_baseSql_cls, (LyFieldInfo)getInfo("tables_deleted"));
		addFieldInfo(_baseSql_cls, (LyFieldInfo)getInfo("tables_created"));
		addFieldInfo(_baseSql_cls, (LyFieldInfo)getInfo("gen_modif"));
		addFieldInfo(_baseSql_cls, (LyFieldInfo)getInfo("gen_info"));
		addRoute(_baseSql_cls, (LyRoute)getInfo("routeBaseToColumn"));
		addRoute(_baseSql_cls, (LyRoute)getInfo("routeBaseToOption"));

		LyClassBinding _baseSql_clsBinding = new LyClassBinding("BASE_SQL", "_metadataDefaultLocation", null);
		setBinding(_baseSql_cls, _baseSql_clsBinding);
		setCachePolicy(_baseSql_cls, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));

		// Java base: its one extra field, the classes directory, is inserted after the name, with
		// _connectJava as its last action.
		LyClassInfo _baseJava_cls = (LyClassInfo)getInfo("baseJava_cls");
		setParent(_baseJava_cls, getInfo("metadata", false));
		setName(_baseJava_cls, "BASE_JAVA_CLS");
		setGroup(_baseJava_cls, "TAB_ADMIN");
		setFilePrefix(_baseJava_cls, "baseJava");
		setMarks(_baseJava_cls, new int[] {
			1
		});
		setBehavior(_baseJava_cls, "eu.w4.ac.tools.metadata.behavior.form.BaseBehavior");
		addAction(_baseJava_cls, (LyAction)getInfo("_metaConsult"));
		addAction(_baseJava_cls, (LyAction)getInfo("_metaDelete"));
		addAction(_baseJava_cls, (LyAction)getInfo("_metaPrint"));
		addAction(_baseJava_cls, (LyAction)getInfo("_reconnect"));
		addAction(_baseJava_cls, (LyAction)getInfo("metadataToStudio"));
		addAction(_baseJava_cls, (LyAction)getInfo("_connectJava"));
		addFieldInfo(_baseJava_cls, (LyFieldInfo)getInfo("base_project_name"));
		addFieldInfo(_baseJava_cls, (LyFieldInfo)getInfo("base_name"));
		addFieldInfo(_baseJava_cls, (LyFieldInfo)getInfo("base_java_classes_dir"));
		addFieldInfo(_baseJava_cls, (LyFieldInfo)getInfo("base_table"));
		addFieldInfo(_baseJava_cls, (LyFieldInfo)getInfo("base_remarks"));
		addFieldInfo(_baseJava_cls, (LyFieldInfo)getInfo("base_project_url"));
		addFieldInfo(_baseJava_cls, (LyFieldInfo)getInfo("base_state"));
		addFieldInfo(_baseJava_cls, (LyFieldInfo)getInfo("gen_update_date"));
		addFieldInfo(_baseJava_cls, (LyFieldInfo)getInfo("gen_compare_date"));
		addFieldInfo(_baseJava_cls, (LyFieldInfo)getInfo("tables_modified"));
		addFieldInfo(_baseJava_cls, (LyFieldInfo)getInfo("tables_deleted"));
		addFieldInfo(_baseJava_cls, (LyFieldInfo)getInfo("tables_created"));
		addFieldInfo(_baseJava_cls, (LyFieldInfo)getInfo("gen_modif"));
		addFieldInfo(_baseJava_cls, (LyFieldInfo)getInfo("gen_info"));
		addRoute(_baseJava_cls, (LyRoute)getInfo("routeBaseToColumn"));
		addRoute(_baseJava_cls, (LyRoute)getInfo("routeBaseToOption"));

		LyClassBinding _baseJava_clsBinding = new LyClassBinding("BASE_JAVA", "_metadataDefaultLocation", null);
		setBinding(_baseJava_cls, _baseJava_clsBinding);
		setCachePolicy(_baseJava_cls, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));

		// Class completion continues in completeClassInfos1.
		completeClassInfos1();
	}

	protected void completeClassInfos1() {
		// table_cls: group TAB_BASE, TableClassBehavior, four actions, sixteen fields and binding
		// TABLE.
		LyClassInfo _table_cls = (LyClassInfo) getInfo("table_cls");
		setParent(_table_cls, getInfo("metadata", false));
		setName(_table_cls, "TABLE_CLS");
		setGroup(_table_cls, "TAB_BASE");
		setFilePrefix(_table_cls, "table");
		setMarks(_table_cls, new int[]{1});
		setBehavior(_table_cls, "eu.w4.ac.tools.metadata.behavior.form.TableClassBehavior");
		addAction(_table_cls, (LyAction) getInfo("_metaConsult"));
		addAction(_table_cls, (LyAction) getInfo("_metaDelete"));
		addAction(_table_cls, (LyAction) getInfo("_metaPrint"));
		addAction(_table_cls, (LyAction) getInfo("metadataToStudio"));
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
		// Binding TABLE at the default location, with no filter.
		LyClassBinding _table_clsBinding = new LyClassBinding("TABLE", "_metadataDefaultLocation", null);
		setBinding(_table_cls, _table_clsBinding);
		setCachePolicy(_table_cls, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));
		// Foreign key: only _metaConsult, and five fields: id, name, the two tables and its
		// columns.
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
		// FULL, as the tables and columns: the columns' imported keys name the foreign keys, which
		// nothing else holds until the classes are created (with AUTO, a garbage collection
		// between the discovery and Create the classes lost them)
		setCachePolicy(_foreignKey_cls, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));
		// Column base class with the eighteen shared column fields.
		LyClassInfo _column_cls = (LyClassInfo) getInfo("column_cls");
		setParent(_column_cls, getInfo("metadata", false));
		setName(_column_cls, "COLUMN_CLS");
		setGroup(_column_cls, "TAB_BASE");
		setFilePrefix(_column_cls, "column");
		// new int[1] is a one-element array holding 0, so the marks are {0}. Nothing below calls
		// setBinding on column_cls; it gets only the FULL cache.
		setMarks(_column_cls, new int[1]);
		setBehavior(_column_cls, null);
		addAction(_column_cls, (LyAction) getInfo("_metaConsult"));
		addAction(_column_cls, (LyAction) getInfo("_metaDelete"));
		addAction(_column_cls, (LyAction) getInfo("_metaPrint"));
		// The eighteen fields listed from here are repeated in the same order on the five typed
		// column classes, which each add at most one field.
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
		// Relation columns: the eighteen shared fields plus column_imported_key.
		LyClassInfo _column_relation_cls = (LyClassInfo) getInfo("column_relation_cls");
		setParent(_column_relation_cls, getInfo("metadata", false));
		setName(_column_relation_cls, "COLUMN_RELATION_CLS");
		setGroup(_column_relation_cls, "TAB_BASE");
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
		// Binding COLUMN_RELATION with the filter from createInfos. The other typed classes bind
		// COLUMN_CHOICE, COLUMN_TEXT, COLUMN_NUMBER and COLUMN_DATE with their own filters.
		LyClassBinding _column_relation_clsBinding = new LyClassBinding("COLUMN_RELATION", "_metadataDefaultLocation", (LyFilter) getInfo("_column_relation_cls.Filter1_"));
		setBinding(_column_relation_cls, _column_relation_clsBinding);
		setCachePolicy(_column_relation_cls, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));
		completeClassInfos2();
		return;
	}

	protected void completeClassInfos2() {
		// Choice columns add choice_column_option after the shared fields.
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
		addFieldInfo(_column_choice_cls, (LyFieldInfo) getInfo("choice_column_option"));
		LyClassBinding _column_choice_clsBinding = new LyClassBinding("COLUMN_CHOICE", "_metadataDefaultLocation", (LyFilter) getInfo("_column_choice_cls.Filter1_"));
		setBinding(_column_choice_cls, _column_choice_clsBinding);
		setCachePolicy(_column_choice_cls, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));
		// Text columns carry only the eighteen shared fields.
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
		// Number columns add column_decimal. Their binding carries the OR filter over five number
		// types.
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
		addFieldInfo(_column_number_cls, (LyFieldInfo) getInfo("column_decimal"));
		LyClassBinding _column_number_clsBinding = new LyClassBinding("COLUMN_NUMBER", "_metadataDefaultLocation", (LyFilter) getInfo("_column_number_cls.Filter1_"));
		setBinding(_column_number_cls, _column_number_clsBinding);
		setCachePolicy(_column_number_cls, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));
		// Date columns carry only the shared fields, and their filter tests col_type_date.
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
		completeClassInfos3();
		return;
	}

	/**
	 * Completes the driver, choice object, choice option, table chooser and CSV table classes. It
	 * also sets bindings, caches and actions on the discovery classes named in two lists.
	 */
	protected void completeClassInfos3() {

		// Definition of the class Driver.
		LyClassInfo _driver_cls = (LyClassInfo) getInfo("driver_cls");
		setParent(_driver_cls, getInfo("metadata", false));
		setName(_driver_cls, "DRIVER_CLS");
		setGroup(_driver_cls, "TAB_BASE");
		setFilePrefix(_driver_cls, "driver");
		setMarks(_driver_cls, new int[] {1});
		setBehavior(_driver_cls, "eu.w4.ac.tools.metadata.behavior.form.DriverClassBehavior");
		// The driver uses the plain _consult, _create, _set, _delete and _print actions.
		addAction(_driver_cls, ((LyAction) getInfo("_consult")));
		addAction(_driver_cls, ((LyAction) getInfo("_create")));
		addAction(_driver_cls, ((LyAction) getInfo("_set")));
		addAction(_driver_cls, ((LyAction) getInfo("_delete")));
		addAction(_driver_cls, ((LyAction) getInfo("_print")));
		addFieldInfo(_driver_cls, (LyFieldInfo) getInfo("driver_base"));
		addFieldInfo(_driver_cls, (LyFieldInfo) getInfo("driver_name"));
		addFieldInfo(_driver_cls, (LyFieldInfo) getInfo("driver_url_format"));
		addFieldInfo(_driver_cls, (LyFieldInfo) getInfo("driver_version"));
		addFieldInfo(_driver_cls, (LyFieldInfo) getInfo("driver_dbtype"));
		// Binding generation
		LyClassBinding _driver_clsBinding = new LyClassBinding("DRIVER", "_metadataDefaultLocation", null);
		// Binding DRIVER. Driver records are also what base_driver and csvdatabase_driver point
		// at.
		setBinding(_driver_cls, _driver_clsBinding);
		setCachePolicy(_driver_cls, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));
			
		// Definition of the class Choice.
		LyClassInfo _choice_object_cls = (LyClassInfo) getInfo("choice_object_cls");
		setParent(_choice_object_cls, getInfo("metadata", false));
		setName(_choice_object_cls, "CHOICE_OBJECT_CLS");
		setGroup(_choice_object_cls, "TAB_BASE");
		setFilePrefix(_choice_object_cls, "choice_object");
		setMarks(_choice_object_cls, new int[] {1});
		setBehavior(_choice_object_cls, null);
		// Choice objects can only be consulted and printed; the class has no delete action.
		addAction(_choice_object_cls, ((LyAction) getInfo("_metaConsult")));
		addAction(_choice_object_cls, ((LyAction) getInfo("_metaPrint")));
		addFieldInfo(_choice_object_cls, (LyFieldInfo) getInfo("choice_object_base"));
		addFieldInfo(_choice_object_cls, (LyFieldInfo) getInfo("choice_object_table"));
		addFieldInfo(_choice_object_cls, (LyFieldInfo) getInfo("choice_object_column"));
		addFieldInfo(_choice_object_cls, (LyFieldInfo) getInfo("gen_id"));
		addFieldInfo(_choice_object_cls, (LyFieldInfo) getInfo("gen_name"));
		addFieldInfo(_choice_object_cls, (LyFieldInfo) getInfo("gen_bind"));
		addFieldInfo(_choice_object_cls, (LyFieldInfo) getInfo("gen_info"));
		addFieldInfo(_choice_object_cls, (LyFieldInfo) getInfo("choice_object_decimal"));
		addFieldInfo(_choice_object_cls, (LyFieldInfo) getInfo("choice_object_choice_option"));
		addFieldInfo(_choice_object_cls, (LyFieldInfo) getInfo("choice_object_type"));
		addFieldInfo(_choice_object_cls, (LyFieldInfo) getInfo("choice_object_type_string"));
		addFieldInfo(_choice_object_cls, (LyFieldInfo) getInfo("choice_object_type_standard"));
		addFieldInfo(_choice_object_cls, (LyFieldInfo) getInfo("choice_object_type_string_leon"));
		addFieldInfo(_choice_object_cls, (LyFieldInfo) getInfo("choice_object_type_string_leon_spec"));
		addFieldInfo(_choice_object_cls, (LyFieldInfo) getInfo("choice_object_state"));
		addFieldInfo(_choice_object_cls, (LyFieldInfo) getInfo("gen_update_date"));
		addFieldInfo(_choice_object_cls, (LyFieldInfo) getInfo("gen_compare_date"));
		addFieldInfo(_choice_object_cls, (LyFieldInfo) getInfo("gen_modif"));
		// Route12 is added to the class that owns it.
		addRoute(_choice_object_cls, (LyRoute) getInfo("_choice_object_cls.Route12_"));
		// Binding generation
		LyClassBinding _choice_object_clsBinding = new LyClassBinding("CHOICE_OBJECT", "_metadataDefaultLocation", null);
		// Binding CHOICE_OBJECT at the default location.
		setBinding(_choice_object_cls, _choice_object_clsBinding);
		setCachePolicy(_choice_object_cls, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));
			
		// Definition of the class Choice column option.
		LyClassInfo _choice_column_option_cls = (LyClassInfo) getInfo("choice_column_option_cls");
		setParent(_choice_column_option_cls, getInfo("metadata", false));
		setName(_choice_column_option_cls, "CHOICE_COLUMN_OPTION_CLS");
		setGroup(_choice_column_option_cls, "TAB_BASE");
		// File prefix type_choice, not derived from the class id.
		setFilePrefix(_choice_column_option_cls, "type_choice");
		setMarks(_choice_column_option_cls, new int[] {1});
		setBehavior(_choice_column_option_cls, null);
		addAction(_choice_column_option_cls, ((LyAction) getInfo("_metaConsult")));
		addAction(_choice_column_option_cls, ((LyAction) getInfo("_metaDelete")));
		addAction(_choice_column_option_cls, ((LyAction) getInfo("_metaPrint")));
		addFieldInfo(_choice_column_option_cls, (LyFieldInfo) getInfo("gen_id"));
		addFieldInfo(_choice_column_option_cls, (LyFieldInfo) getInfo("gen_name"));
		addFieldInfo(_choice_column_option_cls, (LyFieldInfo) getInfo("gen_bind"));
		addFieldInfo(_choice_column_option_cls, (LyFieldInfo) getInfo("choice_column_one_option"));
		// Binding generation
		LyClassBinding _choice_column_option_clsBinding = new LyClassBinding("CHOICE_COLUMN_OPTION", "_metadataDefaultLocation", null);
		setBinding(_choice_column_option_cls, _choice_column_option_clsBinding);
		setCachePolicy(_choice_column_option_cls, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));
			
		// Definition of class Table.
		LyClassInfo _baseChooseTable_cls = (LyClassInfo) getInfo("baseChooseTable_cls");
		// baseChooseTable_cls receives a parent, label TABLE_CLS, marks {0}, its behavior, two
		// fields and the cache. It gets no group, prefix, actions or binding.
		setParent(_baseChooseTable_cls, getInfo("metadata", false));
		setName(_baseChooseTable_cls, "TABLE_CLS");
		setMarks(_baseChooseTable_cls, new int[1]);
		setBehavior(_baseChooseTable_cls, "eu.w4.ac.tools.metadata.behavior.form.ChooseTableToImportBehavior");
		addFieldInfo(_baseChooseTable_cls, (LyFieldInfo) getInfo("table_base"));
		addFieldInfo(_baseChooseTable_cls, (LyFieldInfo) getInfo("baseChooseTable_name"));
		setCachePolicy(_baseChooseTable_cls, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));
			
		// Definition of the CSV class table.
		LyClassInfo _csvtable_cls = (LyClassInfo) getInfo("csvtable_cls");
		setParent(_csvtable_cls, getInfo("metadata", false));
		setName(_csvtable_cls, "CSV_TABLE_CLS");
		setGroup(_csvtable_cls, "TAB_BASE");
		setFilePrefix(_csvtable_cls, "table");
		setMarks(_csvtable_cls, new int[] {1});
		setBehavior(_csvtable_cls, null);
		addAction(_csvtable_cls, ((LyAction) getInfo("_metaConsult")));
		// CSV table actions include _csvDataConsult and the command metadata_reconnect rather than
		// _reconnect.
		addAction(_csvtable_cls, ((LyAction) getInfo("_csvDataConsult")));
		addAction(_csvtable_cls, ((LyAction) getInfo("_metaDelete")));
		addAction(_csvtable_cls, ((LyAction) getInfo("_metaPrint")));
		addAction(_csvtable_cls, ((LyAction) getInfo("metadata_reconnect")));
		addAction(_csvtable_cls, ((LyAction) getInfo("metadataToStudio")));
		// the classes of the other discoveries are kept with the metadata, fully cached as the
		// others, so that their class workspaces (the discovery tree) list the objects created
		String[] discoveryClasses = {"csvsource_cls", "w4model_cls", "w4procedure_cls", "w4node_cls", "w4activity_cls",
				"w4proc_variable_cls", "w4act_variable_cls", "w4var_mapping_cls", "cms_model_cls", "cms_source_cls",
				"cms_folder_discover_cls", "cms_type_cls", "cms_field_cls"};
		// Unlike the other bindings, each discovery class is bound under its own id; for example
		// csvsource_cls is bound as "csvsource_cls".
		for (String discoveryClass : discoveryClasses) {
			setBinding((LyClassInfo) getInfo(discoveryClass), new LyClassBinding(discoveryClass, "_metadataDefaultLocation", null));
			setCachePolicy((LyClassInfo) getInfo(discoveryClass), new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));
		}
		// the sources of the other discoveries: their creation forms (offered by the discovery
		// tree for its root, min and max 0), their discovery again and their import into the studio
		String[][] sourceActions = {{"csvsource_cls", "discoverCSV", "rediscoverCSV", "metadata_csvAddFile"},
				{"w4model_cls", "discoverW4Model", "rediscoverW4Model"}, {"cms_model_cls", "discoverCMSModel", "rediscoverCMSModel"}};
		// Worked through for the first row: discoverCSV, at index 1, gets min 0 and max 0, while
		// rediscoverCSV and metadata_csvAddFile get min 1 and max 1. All three get marks {1, 5}
		// and are added to csvsource_cls, followed by metadataToStudio.
		for (String[] source : sourceActions) {
			LyClassInfo sourceCls = (LyClassInfo) getInfo(source[0]);
			for (int i = 1; i < source.length; i++) {
				LyAction sourceAction = (LyAction) getInfo(source[i]);
				setMarks(sourceAction, new int[] {1, 5});
				setMin(sourceAction, i == 1 ? 0 : 1);
				setMax(sourceAction, i == 1 ? 0 : 1);
				addAction(sourceCls, sourceAction);
			}
			addAction(sourceCls, (LyAction) getInfo("metadataToStudio"));
		}
		// Connection actions get the same min 0 and max 0 as the first action of each source row.
		for (String create : new String[] {"_connectSql", "_connectJava", "_connectLdap"}) {
			setMin((LyAction) getInfo(create), 0);
			setMax((LyAction) getInfo(create), 0);
		}
		// CSV table fields: source, ids, columns, file, data, record count, date format, four file
		// settings, remarks, state and update date.
		addFieldInfo(_csvtable_cls, (LyFieldInfo) getInfo("csvtable_source"));
		addFieldInfo(_csvtable_cls, (LyFieldInfo) getInfo("gen_info"));
		addFieldInfo(_csvtable_cls, (LyFieldInfo) getInfo("gen_id"));
		addFieldInfo(_csvtable_cls, (LyFieldInfo) getInfo("gen_name"));
		addFieldInfo(_csvtable_cls, (LyFieldInfo) getInfo("gen_bind"));
		addFieldInfo(_csvtable_cls, (LyFieldInfo) getInfo("csvtable_column"));
		addFieldInfo(_csvtable_cls, (LyFieldInfo) getInfo("csvtable_file"));
		addFieldInfo(_csvtable_cls, (LyFieldInfo) getInfo("csvtable_data"));
		addFieldInfo(_csvtable_cls, (LyFieldInfo) getInfo("csvtable_records"));
		addFieldInfo(_csvtable_cls, (LyFieldInfo) getInfo("csvtable_dateformat"));
		addFieldInfo(_csvtable_cls, (LyFieldInfo) getInfo("csvtable_fileHeader"));
		addFieldInfo(_csvtable_cls, (LyFieldInfo) getInfo("csvtable_fileBegin"));
		addFieldInfo(_csvtable_cls, (LyFieldInfo) getInfo("csvtable_fileEnd"));
		addFieldInfo(_csvtable_cls, (LyFieldInfo) getInfo("csvtable_fileSep"));
		addFieldInfo(_csvtable_cls, (LyFieldInfo) getInfo("gen_remarks"));
		// Reuses table_state from table_cls rather than a CSV-specific state.
		addFieldInfo(_csvtable_cls, (LyFieldInfo) getInfo("table_state"));
		addFieldInfo(_csvtable_cls, (LyFieldInfo) getInfo("gen_update_date"));
		// Binding generation
		LyClassBinding _csvtable_clsBinding = new LyClassBinding("CSVTABLE", "_metadataDefaultLocation", null);
		// Binding CSVTABLE at the default location.
		setBinding(_csvtable_cls, _csvtable_clsBinding);
		setCachePolicy(_csvtable_cls, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));
		completeClassInfos4();
	}

	/**
	 * Completes the CSV column, data, database and location classes and the LDAP directory and
	 * column classes, then hands on to completeClassInfos5.
	 */
	protected void completeClassInfos4() {

		// Definition of the csv column class .
		LyClassInfo _csvcolumn_cls = (LyClassInfo) getInfo("csvcolumn_cls");
		setParent(_csvcolumn_cls, getInfo("metadata", false));
		// Label COLUMN_CLS, the same key as column_cls.
		setName(_csvcolumn_cls, "COLUMN_CLS");
		setGroup(_csvcolumn_cls, "TAB_BASE");
		setFilePrefix(_csvcolumn_cls, "column");
		setMarks(_csvcolumn_cls, new int[] {1});
		setBehavior(_csvcolumn_cls, null);
		addAction(_csvcolumn_cls, ((LyAction) getInfo("_metaConsult")));
		// _metaSetCsvColumn, the set action completed first in completeActions, sits between
		// consult and delete.
		addAction(_csvcolumn_cls, ((LyAction) getInfo("_metaSetCsvColumn")));
		addAction(_csvcolumn_cls, ((LyAction) getInfo("_metaDelete")));
		addAction(_csvcolumn_cls, ((LyAction) getInfo("_metaPrint")));
		addFieldInfo(_csvcolumn_cls, (LyFieldInfo) getInfo("csvcolumn_table"));
		addFieldInfo(_csvcolumn_cls, (LyFieldInfo) getInfo("gen_info"));
		addFieldInfo(_csvcolumn_cls, (LyFieldInfo) getInfo("gen_id"));
		addFieldInfo(_csvcolumn_cls, (LyFieldInfo) getInfo("csvcolumn_originalName"));
		addFieldInfo(_csvcolumn_cls, (LyFieldInfo) getInfo("gen_name"));
		addFieldInfo(_csvcolumn_cls, (LyFieldInfo) getInfo("gen_bind"));
		addFieldInfo(_csvcolumn_cls, (LyFieldInfo) getInfo("csvcolumn_type"));
		addFieldInfo(_csvcolumn_cls, (LyFieldInfo) getInfo("csvcolumn_enumValues"));
		addFieldInfo(_csvcolumn_cls, (LyFieldInfo) getInfo("csvcolumn_size"));
		addFieldInfo(_csvcolumn_cls, (LyFieldInfo) getInfo("csvcolumn_position"));
		addFieldInfo(_csvcolumn_cls, (LyFieldInfo) getInfo("gen_remarks"));
		// Reuses column_state from the SQL columns.
		addFieldInfo(_csvcolumn_cls, (LyFieldInfo) getInfo("column_state"));
		addFieldInfo(_csvcolumn_cls, (LyFieldInfo) getInfo("gen_update_date"));
		// Binding generation
		LyClassBinding _csvcolumn_clsBinding = new LyClassBinding("CSVCOLUMN", "_metadataDefaultLocation", null);
		setBinding(_csvcolumn_cls, _csvcolumn_clsBinding);
		setCachePolicy(_csvcolumn_cls, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));
		// The sortColumns info from createInfos1. Its criterion is only added later, in
		// completeSorts.
		setSort(_csvcolumn_cls, (LySort) getInfo("sortColumns"));
			
		// Definition of the class CSV data.
		LyClassInfo _csvdata_cls = (LyClassInfo) getInfo("csvdata_cls");
		setParent(_csvdata_cls, getInfo("metadata", false));
		// Label NAME_CSVDATA_CLS, file prefix preferences, only _print, and no binding.
		setName(_csvdata_cls, "NAME_CSVDATA_CLS");
		setFilePrefix(_csvdata_cls, "preferences");
		setMarks(_csvdata_cls, new int[] {1});
		setBehavior(_csvdata_cls, null);
		addAction(_csvdata_cls, ((LyAction) getInfo("_print")));
		addFieldInfo(_csvdata_cls, (LyFieldInfo) getInfo("csvdata_id"));
		addFieldInfo(_csvdata_cls, (LyFieldInfo) getInfo("csvdata_name"));
		addFieldInfo(_csvdata_cls, (LyFieldInfo) getInfo("csvdata_table"));
		addFieldInfo(_csvdata_cls, (LyFieldInfo) getInfo("csvdata_content"));
		setCachePolicy(_csvdata_cls, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));
			
		// Definition of the class Database.
		LyClassInfo _csvdatabase_cls = (LyClassInfo) getInfo("csvdatabase_cls");
		setParent(_csvdatabase_cls, getInfo("metadata", false));
		// Label BASE_SQL_CLS and prefix baseSql, shared with the SQL base, but with binding
		// CSVDATABASE_SQL and the standard _set, _consult and _create actions.
		setName(_csvdatabase_cls, "BASE_SQL_CLS");
		setGroup(_csvdatabase_cls, "TAB_ADMIN");
		setFilePrefix(_csvdatabase_cls, "baseSql");
		setMarks(_csvdatabase_cls, new int[] {1});
		setBehavior(_csvdatabase_cls, "eu.w4.ac.tools.metadata.behavior.form.CsvDatabaseBehavior");
		addAction(_csvdatabase_cls, ((LyAction) getInfo("_set")));
		addAction(_csvdatabase_cls, ((LyAction) getInfo("_consult")));
		addAction(_csvdatabase_cls, ((LyAction) getInfo("_create")));
		addFieldInfo(_csvdatabase_cls, (LyFieldInfo) getInfo("csvdatabase_id"));
		addFieldInfo(_csvdatabase_cls, (LyFieldInfo) getInfo("csvdatabase_name"));
		addFieldInfo(_csvdatabase_cls, (LyFieldInfo) getInfo("csvdatabase_driver"));
		addFieldInfo(_csvdatabase_cls, (LyFieldInfo) getInfo("csvdatabase_url"));
		addFieldInfo(_csvdatabase_cls, (LyFieldInfo) getInfo("csvdatabase_user_name"));
		addFieldInfo(_csvdatabase_cls, (LyFieldInfo) getInfo("csvdatabase_user_password"));
		// Binding generation
		LyClassBinding _csvdatabase_clsBinding = new LyClassBinding("CSVDATABASE_SQL", "_metadataDefaultLocation", null);
		setBinding(_csvdatabase_cls, _csvdatabase_clsBinding);
		setCachePolicy(_csvdatabase_cls, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));
			
		// Definition of class Location.
		LyClassInfo _csvlocation_cls = (LyClassInfo) getInfo("csvlocation_cls");
		// No label, group, prefix or binding; marks {0}.
		setParent(_csvlocation_cls, getInfo("metadata", false));
		setMarks(_csvlocation_cls, new int[1]);
		setBehavior(_csvlocation_cls, null);
		addFieldInfo(_csvlocation_cls, (LyFieldInfo) getInfo("csvlocation_id"));
		setCachePolicy(_csvlocation_cls, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));
			
		// Definition of the class Directory.
		LyClassInfo _ldapDir_cls = (LyClassInfo) getInfo("ldapDir_cls");
		setParent(_ldapDir_cls, getInfo("metadata", false));
		// Directory: _connectLdap is first among its actions, its fields follow the base pattern,
		// routeDirToColumn is its route and LDAP_DIR its binding.
		setName(_ldapDir_cls, "LDAP_DIR_CLS");
		setGroup(_ldapDir_cls, "TAB_ADMIN");
		setFilePrefix(_ldapDir_cls, "ldapDir");
		setMarks(_ldapDir_cls, new int[] {1});
		setBehavior(_ldapDir_cls, "eu.w4.ac.tools.metadata.behavior.form.BaseBehavior");
		addAction(_ldapDir_cls, ((LyAction) getInfo("_connectLdap")));
		addAction(_ldapDir_cls, ((LyAction) getInfo("_metaConsult")));
		addAction(_ldapDir_cls, ((LyAction) getInfo("_metaDelete")));
		addAction(_ldapDir_cls, ((LyAction) getInfo("_metaPrint")));
		addAction(_ldapDir_cls, ((LyAction) getInfo("_reconnect")));
		addAction(_ldapDir_cls, ((LyAction) getInfo("metadataToStudio")));
		addFieldInfo(_ldapDir_cls, (LyFieldInfo) getInfo("ldap_project_name"));
		addFieldInfo(_ldapDir_cls, (LyFieldInfo) getInfo("ldap_url"));
		addFieldInfo(_ldapDir_cls, (LyFieldInfo) getInfo("ldap_baseObjectName"));
		addFieldInfo(_ldapDir_cls, (LyFieldInfo) getInfo("ldap_user"));
		addFieldInfo(_ldapDir_cls, (LyFieldInfo) getInfo("ldap_password"));
		addFieldInfo(_ldapDir_cls, (LyFieldInfo) getInfo("ldap_securityType"));
		addFieldInfo(_ldapDir_cls, (LyFieldInfo) getInfo("ldap_table_prefixes"));
		addFieldInfo(_ldapDir_cls, (LyFieldInfo) getInfo("ldap_tables_created"));
		addFieldInfo(_ldapDir_cls, (LyFieldInfo) getInfo("ldap_tables_modified"));
		addFieldInfo(_ldapDir_cls, (LyFieldInfo) getInfo("ldap_tables_deleted"));
		addFieldInfo(_ldapDir_cls, (LyFieldInfo) getInfo("gen_modif"));
		addFieldInfo(_ldapDir_cls, (LyFieldInfo) getInfo("gen_info"));
		addFieldInfo(_ldapDir_cls, (LyFieldInfo) getInfo("ldap_dir_state"));
		addFieldInfo(_ldapDir_cls, (LyFieldInfo) getInfo("gen_update_date"));
		addFieldInfo(_ldapDir_cls, (LyFieldInfo) getInfo("gen_compare_date"));
		addFieldInfo(_ldapDir_cls, (LyFieldInfo) getInfo("dir_table"));
		addRoute(_ldapDir_cls, (LyRoute) getInfo("routeDirToColumn"));
		// Binding generation
		LyClassBinding _ldapDir_clsBinding = new LyClassBinding("LDAP_DIR", "_metadataDefaultLocation", null);
		setBinding(_ldapDir_cls, _ldapDir_clsBinding);
		setCachePolicy(_ldapDir_cls, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));
			
		// Definition of the column class.
		LyClassInfo _ldapColumn_cls = (LyClassInfo) getInfo("ldapColumn_cls");
		// LDAP columns get no setMarks call and no route. Their binding is LDAP_COLUMN.
		setParent(_ldapColumn_cls, getInfo("metadata", false));
		setName(_ldapColumn_cls, "LDAP_COLUMN_CLS");
		setGroup(_ldapColumn_cls, "TAB_BASE");
		setFilePrefix(_ldapColumn_cls, "column");
		setBehavior(_ldapColumn_cls, null);
		addAction(_ldapColumn_cls, ((LyAction) getInfo("_metaConsult")));
		addAction(_ldapColumn_cls, ((LyAction) getInfo("_metaDelete")));
		addAction(_ldapColumn_cls, ((LyAction) getInfo("_metaPrint")));
		addFieldInfo(_ldapColumn_cls, (LyFieldInfo) getInfo("ldap_column_position"));
		addFieldInfo(_ldapColumn_cls, (LyFieldInfo) getInfo("gen_info"));
		addFieldInfo(_ldapColumn_cls, (LyFieldInfo) getInfo("gen_id"));
		addFieldInfo(_ldapColumn_cls, (LyFieldInfo) getInfo("gen_name"));
		addFieldInfo(_ldapColumn_cls, (LyFieldInfo) getInfo("gen_bind"));
		addFieldInfo(_ldapColumn_cls, (LyFieldInfo) getInfo("ldap_column_nullable"));
		addFieldInfo(_ldapColumn_cls, (LyFieldInfo) getInfo("ldap_column_multiple"));
		addFieldInfo(_ldapColumn_cls, (LyFieldInfo) getInfo("ldap_column_readOnly"));
		addFieldInfo(_ldapColumn_cls, (LyFieldInfo) getInfo("ldap_column_type_string_leon"));
		addFieldInfo(_ldapColumn_cls, (LyFieldInfo) getInfo("ldap_column_table"));
		addFieldInfo(_ldapColumn_cls, (LyFieldInfo) getInfo("gen_remarks"));
		addFieldInfo(_ldapColumn_cls, (LyFieldInfo) getInfo("gen_update_date"));
		addFieldInfo(_ldapColumn_cls, (LyFieldInfo) getInfo("gen_compare_date"));
		// Binding generation
		LyClassBinding _ldapColumn_clsBinding = new LyClassBinding("LDAP_COLUMN", "_metadataDefaultLocation", null);
		setBinding(_ldapColumn_cls, _ldapColumn_clsBinding);
		setCachePolicy(_ldapColumn_cls, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));
		completeClassInfos5();
		}

	protected void completeClassInfos5()
	{
		// LDAP tables: label TABLE_CLS, LdapBehavior, actions including _metaSet and
		// ldap_setMetadata, and eighteen fields.
		LyClassInfo _ldapTable_cls = ( LyClassInfo )getInfo( "ldapTable_cls" );
		setParent( _ldapTable_cls, getInfo( "metadata", false ) );
		setName( _ldapTable_cls, "TABLE_CLS" );
		setGroup( _ldapTable_cls, "TAB_BASE" );
		setFilePrefix( _ldapTable_cls, "table" );
		setMarks( _ldapTable_cls, new int[]{ 1 } );
		setBehavior( _ldapTable_cls, "eu.w4.ac.tools.metadata.behavior.form.LdapBehavior" );
		addAction( _ldapTable_cls, ( LyAction )getInfo( "_metaConsult" ) );
		addAction( _ldapTable_cls, ( LyAction )getInfo( "_metaSet" ) );
		addAction( _ldapTable_cls, ( LyAction )getInfo( "ldap_setMetadata" ) );
		addAction( _ldapTable_cls, ( LyAction )getInfo( "_metaDelete" ) );
		addAction( _ldapTable_cls, ( LyAction )getInfo( "_metaPrint" ) );
		addAction( _ldapTable_cls, ( LyAction )getInfo( "metadataToStudio" ) );
		addFieldInfo( _ldapTable_cls, ( LyFieldInfo )getInfo( "gen_name" ) );
		addFieldInfo( _ldapTable_cls, ( LyFieldInfo )getInfo( "ldap_table_dir" ) );
		addFieldInfo( _ldapTable_cls, ( LyFieldInfo )getInfo( "ldap_classRdn" ) );
		addFieldInfo( _ldapTable_cls, ( LyFieldInfo )getInfo( "ldap_classFdnFormat" ) );
		addFieldInfo( _ldapTable_cls, ( LyFieldInfo )getInfo( "ldap_classAuxiliary" ) );
		addFieldInfo( _ldapTable_cls, ( LyFieldInfo )getInfo( "ldap_classParents" ) );
		addFieldInfo( _ldapTable_cls, ( LyFieldInfo )getInfo( "gen_info" ) );
		addFieldInfo( _ldapTable_cls, ( LyFieldInfo )getInfo( "gen_id" ) );
		addFieldInfo( _ldapTable_cls, ( LyFieldInfo )getInfo( "gen_bind" ) );
		addFieldInfo( _ldapTable_cls, ( LyFieldInfo )getInfo( "gen_remarks" ) );
		addFieldInfo( _ldapTable_cls, ( LyFieldInfo )getInfo( "ldapTable_column" ) );
		addFieldInfo( _ldapTable_cls, ( LyFieldInfo )getInfo( "gen_update_date" ) );
		addFieldInfo( _ldapTable_cls, ( LyFieldInfo )getInfo( "gen_compare_date" ) );
		addFieldInfo( _ldapTable_cls, ( LyFieldInfo )getInfo( "ldapTable_columns_modified" ) );
		addFieldInfo( _ldapTable_cls, ( LyFieldInfo )getInfo( "ldapTable_columns_deleted" ) );
		addFieldInfo( _ldapTable_cls, ( LyFieldInfo )getInfo( "ldapTable_columns_created" ) );
		addFieldInfo( _ldapTable_cls, ( LyFieldInfo )getInfo( "ldap_table_state" ) );
		addFieldInfo( _ldapTable_cls, ( LyFieldInfo )getInfo( "gen_modif" ) );
		// Binds the class to "LDAP_TABLE" at the "_metadataDefaultLocation" location key. The third
		// argument is null.
		LyClassBinding _ldapTable_clsBinding = new LyClassBinding( "LDAP_TABLE", "_metadataDefaultLocation", null );
		// Binding LDAP_TABLE with the FULL cache, as for the directory and its columns.
		setBinding( _ldapTable_cls, _ldapTable_clsBinding );
		setCachePolicy( _ldapTable_cls, new LyInfoCache( LyInfoCache.CachePolicy.FULL, null ) );
	}
	
	/**
	 * Empty step, called in its fixed place by completeInfos.
	 */
	protected void completeControls()
	{
	}
	
	/**
	 * Completes field infos in a chain of twelve methods, this one and then 1 to 11, ending in
	 * checkFieldInfos. Each field gets a parent class, label key, marks, an optional binding, a
	 * tab and a size. Relations also get target class and flags, and choices get their options and
	 * group.
	 */
	protected void completeFieldInfos()
	{
		LyTextFieldInfo _base_project_name = ( LyTextFieldInfo )getInfo( "base_project_name" );
		// Parent is base_cls, although completeClassInfos also adds the field to baseSql_cls and
		// baseJava_cls.
		setParent( _base_project_name, getInfo( "base_cls", false ) );
		setName( _base_project_name, "BASE_PROJECT_NAME" );
		setGroup( _base_project_name, "DATABASE" );
		// first mark is left at 0
		int[] marks = new int[8];
		// Filled by index, the array becomes {0, 3, 4, 9, 11, 12, 13, 22}, the same list written
		// inline for ldap_project_name in completeFieldInfos8.
		marks[1] = 3;
		marks[2] = 4;
		marks[3] = 9;
		marks[4] = 11;
		marks[5] = 12;
		marks[6] = 13;
		marks[7] = 22;
		setMarks( _base_project_name, marks );
		setBehavior( _base_project_name, null );
		// Binding name, then five nulls and false, with DEFAULT last. Every field binding in this
		// class has this shape.
		LyFieldBinding _base_project_nameBinding = new LyFieldBinding( "BASE_PROJECT_NAME", null, null, false, null, null, "DEFAULT" );
		setBinding( _base_project_name, _base_project_nameBinding );
		// Tab ID and a width of 40, as for base_name.
		setTab( _base_project_name, "ID" );
		setNCols( _base_project_name, 40 );
		LyTextFieldInfo _base_name = ( LyTextFieldInfo )getInfo( "base_name" );
		setParent( _base_name, getInfo( "base_cls", false ) );
		setName( _base_name, "BASE_NAME" );
		setGroup( _base_name, "DATABASE" );
		// Marks mix fixed numbers with a mark looked up by name, GENERATE_DATA_BASE, obtained from
		// LyFieldInfo.getMark when this runs.
		setMarks( _base_name, new int[]{ 3, 4, 9, 11, 12, 13, 22, LyFieldInfo.getMark( "GENERATE_DATA_BASE", true ) } );
		setBehavior( _base_name, null );
		LyFieldBinding _base_nameBinding = new LyFieldBinding( "BASE_NAME", null, null, false, null, null, "DEFAULT" );
		setBinding( _base_name, _base_nameBinding );
		setTab( _base_name, "ID" );
		setNCols( _base_name, 40 );
		LyRelationFieldInfo _base_table = ( LyRelationFieldInfo )getInfo( "base_table" );
		setParent( _base_table, getInfo( "base_cls", false ) );
		setName( _base_table, "BASE_TABLE" );
		// Mark 14 alone. The relations marked this way are exactly those that get a reverse
		// daemon: base_table, table_column, csvtable_column, csvtable_data, dir_table and
		// ldapTable_column.
		setMarks( _base_table, new int[]{ 14 } );
		setBehavior( _base_table, null );
		setTab( _base_table, "INFO" );
		addClassInfo( _base_table, ( LyClassInfo )getInfo( "table_cls" ), null );
		// The daemon is given table_base, the field on table_cls that points back to the base.
		LyReverseDaemon _base_tableDaemon = new LyReverseDaemon( ( LyRelationFieldInfo )getInfo( "table_base" ) );
		setDaemon( _base_table, _base_tableDaemon );
		// Four flags take the same values on every relation field here: not abstract, context not
		// ignored, toolbar enabled, DEFAULT display.
		setAbstract( _base_table, false );
		setIgnoresContext( _base_table, false );
		setToolbarDisabled( _base_table, false );
		setShowAs( _base_table, LyRelationFieldInfo.ShowAs.DEFAULT );
		LyTextFieldInfo _base_project_url = ( LyTextFieldInfo )getInfo( "base_project_url" );
		setParent( _base_project_url, getInfo( "base_cls", false ) );
		setName( _base_project_url, "BASE_PROJECT_URL" );
		// Marks include the named mark _anoActionWrite, the only use of that name in this class.
		setMarks( _base_project_url, new int[]{ 5, 9, 11, 12, 13, LyFieldInfo.getMark( "_anoActionWrite", true ) } );
		setBehavior( _base_project_url, null );
		LyFieldBinding _base_project_urlBinding = new LyFieldBinding( "BASE_PROJECT_URL", null, null, false, null, null, "DEFAULT" );
		setBinding( _base_project_url, _base_project_urlBinding );
		setTab( _base_project_url, "INFO" );
		setNCols( _base_project_url, 40 );
		LyChoiceFieldInfo _base_state = ( LyChoiceFieldInfo )getInfo( "base_state" );
		setParent( _base_state, getInfo( "base_cls", false ) );
		setName( _base_state, "BASE_STATE" );
		// Tip key TIP_BASE_STATE, shared with ldap_dir_state.
		setTip( _base_state, "TIP_BASE_STATE" );
		setMarks( _base_state, new int[]{ 10, 11, 12, 31 } );
		setBehavior( _base_state, null );
		LyFieldBinding _base_stateBinding = new LyFieldBinding( "BASE_STATE", null, null, false, null, null, "DEFAULT" );
		setBinding( _base_state, _base_stateBinding );
		setTab( _base_state, "STATE" );
		// Options are added in creation order, then the group. setSortBy 0 follows on every choice
		// field here.
		addChoiceOption( _base_state, ( LyChoiceOption )getInfo( "base_state.0" ) );
		addChoiceOption( _base_state, ( LyChoiceOption )getInfo( "base_state.1" ) );
		addChoiceOption( _base_state, ( LyChoiceOption )getInfo( "base_state.2" ) );
		addChoiceOptionGroup( _base_state, ( LyChoiceOptionGroup )getInfo( "_base_state.ChoiceOptionGroup1_" ) );
		setSortBy( _base_state, 0 );
		// The three change lists get no marks and no binding, on tab STATE.
		LyRelationFieldInfo _tables_modified = ( LyRelationFieldInfo )getInfo( "tables_modified" );
		setParent( _tables_modified, getInfo( "base_cls", false ) );
		setName( _tables_modified, "TABLES_MODIFIED" );
		setBehavior( _tables_modified, null );
		setTab( _tables_modified, "STATE" );
		addClassInfo( _tables_modified, ( LyClassInfo )getInfo( "table_cls" ), null );
		setAbstract( _tables_modified, false );
		setIgnoresContext( _tables_modified, false );
		setToolbarDisabled( _tables_modified, false );
		setShowAs( _tables_modified, LyRelationFieldInfo.ShowAs.DEFAULT );
		LyRelationFieldInfo _tables_deleted = ( LyRelationFieldInfo )getInfo( "tables_deleted" );
		setParent( _tables_deleted, getInfo( "base_cls", false ) );
		setName( _tables_deleted, "TABLES_DELETED" );
		setBehavior( _tables_deleted, null );
		setTab( _tables_deleted, "STATE" );
		addClassInfo( _tables_deleted, ( LyClassInfo )getInfo( "table_cls" ), null );
		setAbstract( _tables_deleted, false );
		setIgnoresContext( _tables_deleted, false );
		setToolbarDisabled( _tables_deleted, false );
		setShowAs( _tables_deleted, LyRelationFieldInfo.ShowAs.DEFAULT );
		LyRelationFieldInfo _tables_created = ( LyRelationFieldInfo )getInfo( "tables_created" );
		setParent( _tables_created, getInfo( "base_cls", false ) );
		setName( _tables_created, "TABLES_CREATED" );
		setBehavior( _tables_created, null );
		setTab( _tables_created, "STATE" );
		addClassInfo( _tables_created, ( LyClassInfo )getInfo( "table_cls" ), null );
		setAbstract( _tables_created, false );
		setIgnoresContext( _tables_created, false );
		setToolbarDisabled( _tables_created, false );
		setShowAs( _tables_created, LyRelationFieldInfo.ShowAs.DEFAULT );
		LyTextFieldInfo _base_remarks = ( LyTextFieldInfo )getInfo( "base_remarks" );
		setParent( _base_remarks, getInfo( "base_cls", false ) );
		// Label GEN_REMARKS and binding REMARKS, rather than the base_* names the other base
		// fields use.
		setName( _base_remarks, "GEN_REMARKS" );
		setMarks( _base_remarks, new int[]{ 4, 5, 11, 12, 13 } );
		setBehavior( _base_remarks, null );
		LyFieldBinding _base_remarksBinding = new LyFieldBinding( "REMARKS", null, null, false, null, null, "DEFAULT" );
		setBinding( _base_remarks, _base_remarksBinding );
		setTab( _base_remarks, "INFO" );
		setNCols( _base_remarks, 50 );
		LyRelationFieldInfo _base_driver = ( LyRelationFieldInfo )getInfo( "base_driver" );
		// Parented to baseSql_cls, the first field in this chain that is not parented to base_cls.
		setParent( _base_driver, getInfo( "baseSql_cls", false ) );
		setName( _base_driver, "DRIVER_CLS" );
		setGroup( _base_driver, "DATABASE" );
		setMarks( _base_driver, new int[]{ 3, 4, 9, 11, 12, 13, LyFieldInfo.getMark( "GENERATE_DATA_BASE", true ) } );
		setBehavior( _base_driver, null );
		// Binding name in lower case, base_driver, like the choice object relations; most bindings
		// here are upper case.
		LyFieldBinding _base_driverBinding = new LyFieldBinding( "base_driver", null, null, false, null, null, "DEFAULT" );
		setBinding( _base_driver, _base_driverBinding );
		setTab( _base_driver, "ID" );
		addClassInfo( _base_driver, ( LyClassInfo )getInfo( "driver_cls" ), null );
		setAbstract( _base_driver, false );
		setIgnoresContext( _base_driver, false );
		setToolbarDisabled( _base_driver, false );
		setShowAs( _base_driver, LyRelationFieldInfo.ShowAs.DEFAULT );
		// Field completion continues in completeFieldInfos1.
		completeFieldInfos1();
	}	
	
	/**
	 * SQL connection and product fields, the prefixes, the Java directory, and the table's base
	 * and column relations.
	 */
	protected void completeFieldInfos1()
	{
		LyTextFieldInfo _base_url = ( LyTextFieldInfo )getInfo( "base_url" );
		setParent( _base_url, getInfo( "baseSql_cls", false ) );
		setName( _base_url, "BASE_URL" );
		setGroup( _base_url, "DATABASE" );
		setMarks( _base_url, new int[]{ 3, 4, 9, 11, 12, 13, LyFieldInfo.getMark( "GENERATE_DATA_BASE", true ) } );
		setBehavior( _base_url, null );
		LyFieldBinding _base_urlBinding = new LyFieldBinding( "BASE_URL", null, null, false, null, null, "DEFAULT" );
		setBinding( _base_url, _base_urlBinding );
		setTab( _base_url, "ID" );
		setNCols( _base_url, 40 );
		LyTextFieldInfo _base_user_name = ( LyTextFieldInfo )getInfo( "base_user_name" );
		setParent( _base_user_name, getInfo( "baseSql_cls", false ) );
		setName( _base_user_name, "BASE_USER_NAME" );
		setGroup( _base_user_name, "DATABASE" );
		setMarks( _base_user_name, new int[]{ 3, 4, 5, 9, 11, 12, 13, LyFieldInfo.getMark( "GENERATE_DATA_BASE", true ) } );
		setBehavior( _base_user_name, null );
		LyFieldBinding _base_user_nameBinding = new LyFieldBinding( "BASE_USER_NAME", null, null, false, null, null, "DEFAULT" );
		setBinding( _base_user_name, _base_user_nameBinding );
		setTab( _base_user_name, "ID" );
		// User name and password are 10 columns wide; URL, product and driver names are 40.
		setNCols( _base_user_name, 10 );
		LyTextFieldInfo _base_user_password = ( LyTextFieldInfo )getInfo( "base_user_password" );
		setParent( _base_user_password, getInfo( "baseSql_cls", false ) );
		setName( _base_user_password, "BASE_USER_PASSWORD" );
		setGroup( _base_user_password, "DATABASE" );
		// The password carries mark 7 instead of 9, 11, 12 and 13.
		setMarks( _base_user_password, new int[]{ 3, 4, 5, 7, LyFieldInfo.getMark( "GENERATE_DATA_BASE", true ) } );
		setBehavior( _base_user_password, null );
		LyFieldBinding _base_user_passwordBinding = new LyFieldBinding( "BASE_USER_PASSWORD", null, null, false, null, null, "DEFAULT" );
		setBinding( _base_user_password, _base_user_passwordBinding );
		setTab( _base_user_password, "ID" );
		setNCols( _base_user_password, 10 );
		LyTextFieldInfo _base_product_name = ( LyTextFieldInfo )getInfo( "base_product_name" );
		setParent( _base_product_name, getInfo( "baseSql_cls", false ) );
		setName( _base_product_name, "BASE_PRODUCT_NAME" );
		setMarks( _base_product_name, new int[]{ 9, 11, 12, 13 } );
		setBehavior( _base_product_name, null );
		LyFieldBinding _base_product_nameBinding = new LyFieldBinding( "BASE_PRODUCT_NAME", null, null, false, null, null, "DEFAULT" );
		setBinding( _base_product_name, _base_product_nameBinding );
		setTab( _base_product_name, "INFO" );
		setNCols( _base_product_name, 40 );
		LyTextFieldInfo _base_product_version = ( LyTextFieldInfo )getInfo( "base_product_version" );
		setParent( _base_product_version, getInfo( "baseSql_cls", false ) );
		setName( _base_product_version, "BASE_PRODUCT_VERSION" );
		setMarks( _base_product_version, new int[]{ 9, 11, 12, 13 } );
		setBehavior( _base_product_version, null );
		LyFieldBinding _base_product_versionBinding = new LyFieldBinding( "BASE_PRODUCT_VERSION", null, null, false, null, null, "DEFAULT" );
		setBinding( _base_product_version, _base_product_versionBinding );
		setTab( _base_product_version, "INFO" );
		setNCols( _base_product_version, 40 );
		LyTextFieldInfo _base_driver_name = ( LyTextFieldInfo )getInfo( "base_driver_name" );
		setParent( _base_driver_name, getInfo( "baseSql_cls", false ) );
		setName( _base_driver_name, "BASE_DRIVER_NAME" );
		setMarks( _base_driver_name, new int[]{ 9, 11, 12, 13 } );
		setBehavior( _base_driver_name, null );
		LyFieldBinding _base_driver_nameBinding = new LyFieldBinding( "BASE_DRIVER_NAME", null, null, false, null, null, "DEFAULT" );
		setBinding( _base_driver_name, _base_driver_nameBinding );
		setTab( _base_driver_name, "INFO" );
		setNCols( _base_driver_name, 40 );
		LyTextFieldInfo _base_driver_version = ( LyTextFieldInfo )getInfo( "base_driver_version" );
		setParent( _base_driver_version, getInfo( "baseSql_cls", false ) );
		setName( _base_driver_version, "BASE_DRIVER_VERSION" );
		setMarks( _base_driver_version, new int[]{ 9, 11, 12, 13 } );
		setBehavior( _base_driver_version, null );
		LyFieldBinding _base_driver_versionBinding = new LyFieldBinding( "BASE_DRIVER_VERSION", null, null, false, null, null, "DEFAULT" );
		setBinding( _base_driver_version, _base_driver_versionBinding );
		setTab( _base_driver_version, "INFO" );
		setNCols( _base_driver_version, 40 );
		LyArrayFieldInfo _base_table_prefixes = ( LyArrayFieldInfo )getInfo( "base_table_prefixes" );
		setParent( _base_table_prefixes, getInfo( "baseSql_cls", false ) );
		setName( _base_table_prefixes, "NAME_BASE_TABLE_PREFIXES" );
		setGroup( _base_table_prefixes, "FILTER" );
		// Marks {3, 4, 5} and group FILTER, as on ldap_table_prefixes.
		setMarks( _base_table_prefixes, new int[]{ 3, 4, 5 } );
		setBehavior( _base_table_prefixes, null );
		LyFieldBinding _base_table_prefixesBinding = new LyFieldBinding( "BASE_TABLE_PREFIXES", null, null, false, null, null, "DEFAULT" );
		setBinding( _base_table_prefixes, _base_table_prefixesBinding );
		setTab( _base_table_prefixes, "ID" );
		// The array's element field is the table chooser's name field.
		setFieldInfo( _base_table_prefixes, ( LyFieldInfo )getInfo( "baseChooseTable_name" ) );
		LyFileFieldInfo _base_java_classes_dir = ( LyFileFieldInfo )getInfo( "base_java_classes_dir" );
		// Parent baseJava_cls. The field has no binding, but it has an attachment directory.
		setParent( _base_java_classes_dir, getInfo( "baseJava_cls", false ) );
		setName( _base_java_classes_dir, "BASE_JAVA_CLASSES_DIR" );
		setGroup( _base_java_classes_dir, "DATABASE" );
		setTip( _base_java_classes_dir, "TIP_BASE_JAVA_CLASSES_DIR" );
		setMarks( _base_java_classes_dir, new int[]{ 3, 4, 9 } );
		setBehavior( _base_java_classes_dir, null );
		setTab( _base_java_classes_dir, "ID" );
		setAttachmentDirectory( _base_java_classes_dir, "files" );
		LyRelationFieldInfo _table_base = ( LyRelationFieldInfo )getInfo( "table_base" );
		setParent( _table_base, getInfo( "table_cls", false ) );
		setName( _table_base, "TABLE_BASE" );
		// Marks {0} on tab ID. The table side of the base relation has no binding.
		setMarks( _table_base, new int[1] );
		setBehavior( _table_base, null );
		setTab( _table_base, "ID" );
		addClassInfo( _table_base, ( LyClassInfo )getInfo( "base_cls" ), null );
		setAbstract( _table_base, false );
		setIgnoresContext( _table_base, false );
		setToolbarDisabled( _table_base, false );
		setShowAs( _table_base, LyRelationFieldInfo.ShowAs.DEFAULT );
		LyRelationFieldInfo _table_column = ( LyRelationFieldInfo )getInfo( "table_column" );
		setParent( _table_column, getInfo( "table_cls", false ) );
		setName( _table_column, "TABLE_COLUMN" );
		setMarks( _table_column, new int[]{ 14 } );
		setBehavior( _table_column, null );
		setTab( _table_column, "INFO" );
		addClassInfo( _table_column, ( LyClassInfo )getInfo( "column_cls" ), null );
		// Daemon on column_table, the field pointing from a column to its table.
		LyReverseDaemon _table_columnDaemon = new LyReverseDaemon( ( LyRelationFieldInfo )getInfo( "column_table" ) );
		setDaemon( _table_column, _table_columnDaemon );
		setAbstract( _table_column, false );
		setIgnoresContext( _table_column, false );
		setToolbarDisabled( _table_column, false );
		setShowAs( _table_column, LyRelationFieldInfo.ShowAs.DEFAULT );
		// Field completion continues in completeFieldInfos2.
		completeFieldInfos2();
	}

    /**
     * Table record count, state and change lists, and the foreign key fields.
     */
    protected void completeFieldInfos2() {
        LyNumberFieldInfo _table_records = (LyNumberFieldInfo) getInfo("table_records");
        setParent(_table_records, getInfo("table_cls", false));
        setName(_table_records, "TABLE_RECORDS");
        setMarks(_table_records, new int[]{3, 4, 9, 11, 12, 13});
        setBehavior(_table_records, null);
        setTab(_table_records, "INFO");
        // Integer count shown with 0 decimals.
        setDecimals(_table_records, 0);
        LyChoiceFieldInfo _table_state = (LyChoiceFieldInfo) getInfo("table_state");
        setParent(_table_state, getInfo("table_cls", false));
        setName(_table_state, "TABLE_STATE");
        // Tip TIP_STATE, shared by column_state and ldap_table_state.
        setTip(_table_state, "TIP_STATE");
        setMarks(_table_state, new int[]{10, 11, 12, 31});
        setBehavior(_table_state, null);
        LyFieldBinding _table_stateBinding = new LyFieldBinding("TABLE_STATE", null, null, false, null, null, "DEFAULT");
        setBinding(_table_state, _table_stateBinding);
        setTab(_table_state, "STATE");
        addChoiceOption(_table_state, (LyChoiceOption) getInfo("table_up_to_date"));
        addChoiceOption(_table_state, (LyChoiceOption) getInfo("table_modified"));
        addChoiceOption(_table_state, (LyChoiceOption) getInfo("table_deleted"));
        addChoiceOption(_table_state, (LyChoiceOption) getInfo("table_created"));
        addChoiceOptionGroup(_table_state, (LyChoiceOptionGroup) getInfo("_table_state.ChoiceOptionGroup1_"));
        setSortBy(_table_state, 0);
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
        LyRelationFieldInfo _table_foreignKey = (LyRelationFieldInfo) getInfo("table_foreignKey");
        setParent(_table_foreignKey, getInfo("table_cls", false));
        setName(_table_foreignKey, "TABLE_FOREIGNKEY");
        // Marks {3, 15, 16, 17}. The foreign key relation and all four key fields carry 15, 16 and
        // 17.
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
        // Marks start with 0 here, as they do for driver_name, csvdata_id and csvdatabase_id.
        setMarks(_foreignKey_name, new int[]{0, 15, 16, 17});
        setBehavior(_foreignKey_name, null);
        setTab(_foreignKey_name, "ID");
        LyRelationFieldInfo _foreignKey_table = (LyRelationFieldInfo) getInfo("foreignKey_table");
        setParent(_foreignKey_table, getInfo("foreignKey_cls", false));
        setName(_foreignKey_table, "FOREIGNKEY_TABLE");
        setMarks(_foreignKey_table, new int[]{3, 15, 16, 17});
        setBehavior(_foreignKey_table, null);
        setTab(_foreignKey_table, "ID");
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
        // The key's columns point at column_relation_cls, the class that the relation filter
        // selects.
        addClassInfo(_foreignKey_column, (LyClassInfo) getInfo("column_relation_cls"), null);
        setAbstract(_foreignKey_column, false);
        setIgnoresContext(_foreignKey_column, false);
        setToolbarDisabled(_foreignKey_column, false);
        setShowAs(_foreignKey_column, LyRelationFieldInfo.ShowAs.DEFAULT);
        // Field completion continues in completeFieldInfos3.
        completeFieldInfos3();
    }

    /**
     * Column fields shared by column_cls and its five typed classes.
     */
    protected void completeFieldInfos3() {
        LyRelationFieldInfo _column_table = (LyRelationFieldInfo) getInfo("column_table");
        setParent(_column_table, getInfo("column_cls", false));
        setName(_column_table, "COLUMN_TABLE");
        // Marks {0}, as on table_base.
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
        // No mark 9 here, unlike column_type_string and column_type_string_leon.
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
        setNCols(_column_type_string, 40);
        LyChoiceFieldInfo _column_type_string_leon = (LyChoiceFieldInfo) getInfo("column_type_string_leon");
        setParent(_column_type_string_leon, getInfo("column_cls", false));
        setName(_column_type_string_leon, "COLUMN_TYPE_STRING_LEON");
        // Ends with mark 31, which all thirteen choice fields here carry and no other field does.
        setMarks(_column_type_string_leon, new int[]{3, 4, 9, 11, 12, 13, 31});
        setBehavior(_column_type_string_leon, null);
        setTab(_column_type_string_leon, "TYPE");
        // Options in creation order; their ids are the strings the class filters compare with.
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
        // Tip TIP_COLUMN_STATUS, which csvcolumn_enumValues reuses.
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
        // Nullable flag stored as text, 10 columns wide.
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
        // State marks {10, 11, 12, 31}, as on base_state and table_state.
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
        // Field completion continues in completeFieldInfos4.
        completeFieldInfos4();
    }

    /**
     * Fields of the typed column classes, the driver and the first choice object relations. This
     * method is written with this. and explicit casts, which do not change the calls.
     */
    protected void completeFieldInfos4() {
        LyRelationFieldInfo _column_imported_key = (LyRelationFieldInfo)this.getInfo("column_imported_key");
        this.setParent((LyFieldInfo)_column_imported_key, this.getInfo("column_relation_cls", false));
        this.setName((LyFieldInfo)_column_imported_key, "COLUMN_IMPORTED_KEY_NAME");
        this.setMarks((LyFieldInfo)_column_imported_key, new int[] { 3, 4, 9, 11, 12, 13 });
        this.setBehavior((LyFieldInfo)_column_imported_key, null);
        LyFieldBinding _column_imported_keyBinding = new LyFieldBinding("COLUMN_IMPORTED_KEY_NAME", (String)null, (String)null, false, (String)null, (String)null, "DEFAULT");
        this.setBinding((LyFieldInfo)_column_imported_key, _column_imported_keyBinding);
        this.setTab((LyFieldInfo)_column_imported_key, "INFO");
        // The imported key links a relation column to foreignKey_cls.
        this.addClassInfo(_column_imported_key, (LyClassInfo)this.getInfo("foreignKey_cls"), (LyFilter)null);
        this.setAbstract(_column_imported_key, false);
        this.setIgnoresContext(_column_imported_key, false);
        this.setToolbarDisabled(_column_imported_key, false);
        this.setShowAs(_column_imported_key, LyRelationFieldInfo.ShowAs.DEFAULT);
        LyRelationFieldInfo _choice_column_option = (LyRelationFieldInfo)this.getInfo("choice_column_option");
        this.setParent((LyFieldInfo)_choice_column_option, this.getInfo("column_choice_cls", false));
        this.setName((LyFieldInfo)_choice_column_option, "CHOICE_COLUMN_OPTION");
        this.setBehavior((LyFieldInfo)_choice_column_option, null);
        this.setTab((LyFieldInfo)_choice_column_option, "INFO");
        // The option list of a choice column points at choice_column_option_cls.
        this.addClassInfo(_choice_column_option, (LyClassInfo)this.getInfo("choice_column_option_cls"), (LyFilter)null);
        this.setAbstract(_choice_column_option, false);
        this.setIgnoresContext(_choice_column_option, false);
        this.setToolbarDisabled(_choice_column_option, false);
        this.setShowAs(_choice_column_option, LyRelationFieldInfo.ShowAs.DEFAULT);
        LyNumberFieldInfo _column_decimal = (LyNumberFieldInfo)this.getInfo("column_decimal");
        this.setParent((LyFieldInfo)_column_decimal, this.getInfo("column_number_cls", false));
        this.setName((LyFieldInfo)_column_decimal, "COLUMN_DECIMAL");
        // Marks {3, 4}, the same as choice_object_decimal.
        this.setMarks((LyFieldInfo)_column_decimal, new int[] { 3, 4 });
        this.setBehavior((LyFieldInfo)_column_decimal, null);
        this.setTab((LyFieldInfo)_column_decimal, "INFO");
        this.setDecimals(_column_decimal, 0);
        LyTextFieldInfo _driver_base = (LyTextFieldInfo)this.getInfo("driver_base");
        this.setParent((LyFieldInfo)_driver_base, this.getInfo("driver_cls", false));
        this.setName((LyFieldInfo)_driver_base, "DRIVER_BASE");
        // Among the driver fields, only driver_base and driver_name carry mark 1.
        this.setMarks((LyFieldInfo)_driver_base, new int[] { 1, 3, 4, 9, 11, 12, 13 });
        this.setBehavior((LyFieldInfo)_driver_base, null);
        LyFieldBinding _driver_baseBinding = new LyFieldBinding("DRIVER_BASE", (String)null, (String)null, false, (String)null, (String)null, "DEFAULT");
        this.setBinding((LyFieldInfo)_driver_base, _driver_baseBinding);
        this.setNCols(_driver_base, 40);
        LyTextFieldInfo _driver_name = (LyTextFieldInfo)this.getInfo("driver_name");
        this.setParent((LyFieldInfo)_driver_name, this.getInfo("driver_cls", false));
        this.setName((LyFieldInfo)_driver_name, "DRIVER_NAME");
        this.setMarks((LyFieldInfo)_driver_name, new int[] { 0, 1, 3, 4, 9, 11, 12, 13 });
        this.setBehavior((LyFieldInfo)_driver_name, null);
        LyFieldBinding _driver_nameBinding = new LyFieldBinding("DRIVER_NAME", (String)null, (String)null, false, (String)null, (String)null, "DEFAULT");
        this.setBinding((LyFieldInfo)_driver_name, _driver_nameBinding);
        this.setNCols(_driver_name, 40);
        LyTextFieldInfo _driver_url_format = (LyTextFieldInfo)this.getInfo("driver_url_format");
        this.setParent((LyFieldInfo)_driver_url_format, this.getInfo("driver_cls", false));
        this.setName((LyFieldInfo)_driver_url_format, "DRIVER_URL_FORMAT");
        this.setTip((LyFieldInfo)_driver_url_format, "TIP_DRIVER_FORMAT");
        this.setMarks((LyFieldInfo)_driver_url_format, new int[] { 3, 4, 5, 9, 11, 12, 13 });
        this.setBehavior((LyFieldInfo)_driver_url_format, null);
        // The URL format gets a tip and marks but no binding.
        this.setNCols(_driver_url_format, 40);
        LyTextFieldInfo _driver_version = (LyTextFieldInfo)this.getInfo("driver_version");
        this.setParent((LyFieldInfo)_driver_version, this.getInfo("driver_cls", false));
        this.setName((LyFieldInfo)_driver_version, "DRIVER_VERSION");
        this.setMarks((LyFieldInfo)_driver_version, new int[] { 3, 4, 5, 9, 11, 12, 13 });
        this.setBehavior((LyFieldInfo)_driver_version, null);
        LyFieldBinding _driver_versionBinding = new LyFieldBinding("DRIVER_VERSION", (String)null, (String)null, false, (String)null, (String)null, "DEFAULT");
        this.setBinding((LyFieldInfo)_driver_version, _driver_versionBinding);
        this.setNCols(_driver_version, 40);
        LyChoiceFieldInfo _driver_dbtype = (LyChoiceFieldInfo)this.getInfo("driver_dbtype");
        this.setParent((LyFieldInfo)_driver_dbtype, this.getInfo("driver_cls", false));
        this.setName((LyFieldInfo)_driver_dbtype, "DRIVER_DBTYPE");
        this.setMarks((LyFieldInfo)_driver_dbtype, new int[] { 3, 4, 9, 11, 12, 13, 31 });
        this.setBehavior((LyFieldInfo)_driver_dbtype, null);
        LyFieldBinding _driver_dbtypeBinding = new LyFieldBinding("DRIVER_DBTYPE", (String)null, (String)null, false, (String)null, (String)null, "DEFAULT");
        this.setBinding((LyFieldInfo)_driver_dbtype, _driver_dbtypeBinding);
        this.addChoiceOption(_driver_dbtype, (LyChoiceOption)this.getInfo("driver_dbtype.generic"));
        this.addChoiceOption(_driver_dbtype, (LyChoiceOption)this.getInfo("driver_dbtype.access"));
        this.addChoiceOption(_driver_dbtype, (LyChoiceOption)this.getInfo("driver_dbtype.idb"));
        this.addChoiceOption(_driver_dbtype, (LyChoiceOption)this.getInfo("driver_dbtype.mysql"));
        this.addChoiceOption(_driver_dbtype, (LyChoiceOption)this.getInfo("driver_dbtype.oracle"));
        this.addChoiceOption(_driver_dbtype, (LyChoiceOption)this.getInfo("driver_dbtype.postgre"));
        this.addChoiceOption(_driver_dbtype, (LyChoiceOption)this.getInfo("driver_dbtype.progress"));
        this.addChoiceOption(_driver_dbtype, (LyChoiceOption)this.getInfo("driver_dbtype.sqlserver"));
        this.addChoiceOption(_driver_dbtype, (LyChoiceOption)this.getInfo("driver_dbtype.sybase"));
        this.addChoiceOptionGroup(_driver_dbtype, (LyChoiceOptionGroup)this.getInfo("_driver_dbtype.ChoiceOptionGroup1_"));
        this.setSortBy(_driver_dbtype, 0);
        LyRelationFieldInfo _choice_object_base = (LyRelationFieldInfo)this.getInfo("choice_object_base");
        this.setParent((LyFieldInfo)_choice_object_base, this.getInfo("choice_object_cls", false));
        this.setName((LyFieldInfo)_choice_object_base, "CHOICE_OBJECT_BASE");
        this.setBehavior((LyFieldInfo)_choice_object_base, null);
        // Lower-case binding name, as on base_driver.
        LyFieldBinding _choice_object_baseBinding = new LyFieldBinding("choice_object_base", (String)null, (String)null, false, (String)null, (String)null, "DEFAULT");
        this.setBinding((LyFieldInfo)_choice_object_base, _choice_object_baseBinding);
        this.setTab((LyFieldInfo)_choice_object_base, "ID");
        // Target base_cls. This relation gets no marks, unlike the table and column relations
        // after it.
        this.addClassInfo(_choice_object_base, (LyClassInfo)this.getInfo("base_cls"), (LyFilter)null);
        this.setAbstract(_choice_object_base, false);
        this.setIgnoresContext(_choice_object_base, false);
        this.setToolbarDisabled(_choice_object_base, false);
        this.setShowAs(_choice_object_base, LyRelationFieldInfo.ShowAs.DEFAULT);
        LyRelationFieldInfo _choice_object_table = (LyRelationFieldInfo)this.getInfo("choice_object_table");
        this.setParent((LyFieldInfo)_choice_object_table, this.getInfo("choice_object_cls", false));
        this.setName((LyFieldInfo)_choice_object_table, "CHOICE_OBJECT_TABLE");
        this.setMarks((LyFieldInfo)_choice_object_table, new int[] { 9, 11, 12, 13 });
        this.setBehavior((LyFieldInfo)_choice_object_table, null);
        LyFieldBinding _choice_object_tableBinding = new LyFieldBinding("choice_object_table", (String)null, (String)null, false, (String)null, (String)null, "DEFAULT");
        this.setBinding((LyFieldInfo)_choice_object_table, _choice_object_tableBinding);
        this.setTab((LyFieldInfo)_choice_object_table, "ID");
        this.addClassInfo(_choice_object_table, (LyClassInfo)this.getInfo("table_cls"), (LyFilter)null);
        this.setAbstract(_choice_object_table, false);
        this.setIgnoresContext(_choice_object_table, false);
        this.setToolbarDisabled(_choice_object_table, false);
        this.setShowAs(_choice_object_table, LyRelationFieldInfo.ShowAs.DEFAULT);
        // Field completion continues in completeFieldInfos5.
        completeFieldInfos5();
    }

    /**
     * The rest of the choice object fields: column, decimal, option list, types, spec and state.
     */
    protected void completeFieldInfos5() {
        LyRelationFieldInfo _choice_object_column = (LyRelationFieldInfo)this.getInfo("choice_object_column");
        this.setParent((LyFieldInfo)_choice_object_column, this.getInfo("choice_object_cls", false));
        this.setName((LyFieldInfo)_choice_object_column, "CHOICE_OBJECT_COLUMN");
        this.setMarks((LyFieldInfo)_choice_object_column, new int[] { 9, 11, 12, 13 });
        this.setBehavior((LyFieldInfo)_choice_object_column, null);
        LyFieldBinding _choice_object_columnBinding = new LyFieldBinding("choice_object_column", (String)null, (String)null, false, (String)null, (String)null, "DEFAULT");
        this.setBinding((LyFieldInfo)_choice_object_column, _choice_object_columnBinding);
        this.setTab((LyFieldInfo)_choice_object_column, "ID");
        this.addClassInfo(_choice_object_column, (LyClassInfo)this.getInfo("column_cls"), (LyFilter)null);
        this.setAbstract(_choice_object_column, false);
        this.setIgnoresContext(_choice_object_column, false);
        this.setToolbarDisabled(_choice_object_column, false);
        this.setShowAs(_choice_object_column, LyRelationFieldInfo.ShowAs.DEFAULT);
        LyNumberFieldInfo _choice_object_decimal = (LyNumberFieldInfo)this.getInfo("choice_object_decimal");
        this.setParent((LyFieldInfo)_choice_object_decimal, this.getInfo("choice_object_cls", false));
        this.setName((LyFieldInfo)_choice_object_decimal, "CHOICE_OBJECT_DECIMAL");
        this.setMarks((LyFieldInfo)_choice_object_decimal, new int[] { 3, 4 });
        this.setBehavior((LyFieldInfo)_choice_object_decimal, null);
        this.setTab((LyFieldInfo)_choice_object_decimal, "INFO");
        this.setDecimals(_choice_object_decimal, 0);
        LyRelationFieldInfo _choice_object_choice_option = (LyRelationFieldInfo)this.getInfo("choice_object_choice_option");
        this.setParent((LyFieldInfo)_choice_object_choice_option, this.getInfo("choice_object_cls", false));
        this.setName((LyFieldInfo)_choice_object_choice_option, "CHOICE_OBJECT_CHOICE_OPTION");
        // Its only mark is the named run-time mark SEE_OPTION.
        this.setMarks((LyFieldInfo)_choice_object_choice_option, new int[] { LyFieldInfo.getMark("SEE_OPTION", true) });
        this.setBehavior((LyFieldInfo)_choice_object_choice_option, null);
        this.setTab((LyFieldInfo)_choice_object_choice_option, "INFO");
        this.addClassInfo(_choice_object_choice_option, (LyClassInfo)this.getInfo("choice_column_option_cls"), (LyFilter)null);
        this.setAbstract(_choice_object_choice_option, false);
        this.setIgnoresContext(_choice_object_choice_option, false);
        this.setToolbarDisabled(_choice_object_choice_option, false);
        this.setShowAs(_choice_object_choice_option, LyRelationFieldInfo.ShowAs.DEFAULT);
        LyNumberFieldInfo _choice_object_type = (LyNumberFieldInfo)this.getInfo("choice_object_type");
        this.setParent((LyFieldInfo)_choice_object_type, this.getInfo("choice_object_cls", false));
        this.setName((LyFieldInfo)_choice_object_type, "CHOICE_OBJECT_TYPE");
        this.setMarks((LyFieldInfo)_choice_object_type, new int[] { 3, 4, 9, 11, 12, 13 });
        this.setBehavior((LyFieldInfo)_choice_object_type, null);
        this.setTab((LyFieldInfo)_choice_object_type, "TYPE");
        this.setDecimals(_choice_object_type, 0);
        LyTextFieldInfo _choice_object_type_string = (LyTextFieldInfo)this.getInfo("choice_object_type_string");
        this.setParent((LyFieldInfo)_choice_object_type_string, this.getInfo("choice_object_cls", false));
        this.setName((LyFieldInfo)_choice_object_type_string, "CHOICE_OBJECT_TYPE_STRING");
        this.setMarks((LyFieldInfo)_choice_object_type_string, new int[] { 3, 4, 9, 11, 12, 13 });
        this.setBehavior((LyFieldInfo)_choice_object_type_string, null);
        LyFieldBinding _choice_object_type_stringBinding = new LyFieldBinding("CHOICE_OBJECT_TYPE_STRING", (String)null, (String)null, false, (String)null, (String)null, "DEFAULT");
        this.setBinding((LyFieldInfo)_choice_object_type_string, _choice_object_type_stringBinding);
        this.setTab((LyFieldInfo)_choice_object_type_string, "TYPE");
        this.setNCols(_choice_object_type_string, 40);
        LyChoiceFieldInfo _choice_object_type_standard = (LyChoiceFieldInfo)this.getInfo("choice_object_type_standard");
        this.setParent((LyFieldInfo)_choice_object_type_standard, this.getInfo("choice_object_cls", false));
        this.setName((LyFieldInfo)_choice_object_type_standard, "CHOICE_OBJECT_TYPE_STANDARD");
        this.setTip((LyFieldInfo)_choice_object_type_standard, "TIP_CO_TYPE_STANDARD");
        // Mark 31 alone. Every other choice field here has more marks.
        this.setMarks((LyFieldInfo)_choice_object_type_standard, new int[] { 31 });
        this.setBehavior((LyFieldInfo)_choice_object_type_standard, null);
        this.setTab((LyFieldInfo)_choice_object_type_standard, "TYPE");
        this.addChoiceOption(_choice_object_type_standard, (LyChoiceOption)this.getInfo("st_type_choice"));
        this.addChoiceOption(_choice_object_type_standard, (LyChoiceOption)this.getInfo("st_type_text"));
        this.addChoiceOption(_choice_object_type_standard, (LyChoiceOption)this.getInfo("st_type_int"));
        this.addChoiceOption(_choice_object_type_standard, (LyChoiceOption)this.getInfo("st_type_short"));
        this.addChoiceOption(_choice_object_type_standard, (LyChoiceOption)this.getInfo("st_type_long"));
        this.addChoiceOption(_choice_object_type_standard, (LyChoiceOption)this.getInfo("st_type_double"));
        this.addChoiceOption(_choice_object_type_standard, (LyChoiceOption)this.getInfo("st_type_float"));
        this.addChoiceOption(_choice_object_type_standard, (LyChoiceOption)this.getInfo("st_type_date"));
        this.addChoiceOption(_choice_object_type_standard, (LyChoiceOption)this.getInfo("st_type_relation"));
        this.addChoiceOptionGroup(_choice_object_type_standard, (LyChoiceOptionGroup)this.getInfo("_choice_object_type_standard.ChoiceOptionGroup1_"));
        this.setSortBy(_choice_object_type_standard, 0);
        LyChoiceFieldInfo _choice_object_type_string_leon = (LyChoiceFieldInfo)this.getInfo("choice_object_type_string_leon");
        this.setParent((LyFieldInfo)_choice_object_type_string_leon, this.getInfo("choice_object_cls", false));
        this.setName((LyFieldInfo)_choice_object_type_string_leon, "CHOICE_OBJECT_TYPE_STRING_LEON");
        // Includes mark 10, like the state fields, which the other type lists lack.
        this.setMarks((LyFieldInfo)_choice_object_type_string_leon, new int[] { 3, 4, 9, 10, 11, 12, 13, 31 });
        this.setBehavior((LyFieldInfo)_choice_object_type_string_leon, null);
        this.setTab((LyFieldInfo)_choice_object_type_string_leon, "TYPE");
        this.addChoiceOption(_choice_object_type_string_leon, (LyChoiceOption)this.getInfo("co_type_choice"));
        this.addChoiceOption(_choice_object_type_string_leon, (LyChoiceOption)this.getInfo("co_type_text"));
        this.addChoiceOption(_choice_object_type_string_leon, (LyChoiceOption)this.getInfo("co_type_int"));
        this.addChoiceOption(_choice_object_type_string_leon, (LyChoiceOption)this.getInfo("co_type_short"));
        this.addChoiceOption(_choice_object_type_string_leon, (LyChoiceOption)this.getInfo("co_type_long"));
        this.addChoiceOption(_choice_object_type_string_leon, (LyChoiceOption)this.getInfo("co_type_double"));
        this.addChoiceOption(_choice_object_type_string_leon, (LyChoiceOption)this.getInfo("co_type_float"));
        this.addChoiceOption(_choice_object_type_string_leon, (LyChoiceOption)this.getInfo("co_type_date"));
        this.addChoiceOption(_choice_object_type_string_leon, (LyChoiceOption)this.getInfo("co_type_relation"));
        this.addChoiceOptionGroup(_choice_object_type_string_leon, (LyChoiceOptionGroup)this.getInfo("_choice_object_type_string_leon.ChoiceOptionGroup1_"));
        this.setSortBy(_choice_object_type_string_leon, 0);
        LyTextFieldInfo _choice_object_type_string_leon_spec = (LyTextFieldInfo)this.getInfo("choice_object_type_string_leon_spec");
        this.setParent((LyFieldInfo)_choice_object_type_string_leon_spec, this.getInfo("choice_object_cls", false));
        this.setName((LyFieldInfo)_choice_object_type_string_leon_spec, "CHOICE_OBJECT_TYPE_STRING_LEON_SPEC");
        // Mark 7 alone, the mark the password fields also carry.
        this.setMarks((LyFieldInfo)_choice_object_type_string_leon_spec, new int[] { 7 });
        this.setBehavior((LyFieldInfo)_choice_object_type_string_leon_spec, null);
        LyFieldBinding _choice_object_type_string_leon_specBinding = new LyFieldBinding("CHOICE_OBJECT_TYPE_STRING_LEON_SPEC", (String)null, (String)null, false, (String)null, (String)null, "DEFAULT");
        this.setBinding((LyFieldInfo)_choice_object_type_string_leon_spec, _choice_object_type_string_leon_specBinding);
        this.setTab((LyFieldInfo)_choice_object_type_string_leon_spec, "TYPE");
        this.setNCols(_choice_object_type_string_leon_spec, 40);
        LyChoiceFieldInfo _choice_object_state = (LyChoiceFieldInfo)this.getInfo("choice_object_state");
        this.setParent((LyFieldInfo)_choice_object_state, this.getInfo("choice_object_cls", false));
        this.setName((LyFieldInfo)_choice_object_state, "CHOICE_OBJECT_STATE");
        // Marks {9, 10, 11, 12, 31}.
        this.setMarks((LyFieldInfo)_choice_object_state, new int[] { 9, 10, 11, 12, 31 });
        this.setBehavior((LyFieldInfo)_choice_object_state, null);
        LyFieldBinding _choice_object_stateBinding = new LyFieldBinding("CHOICE_OBJECT_STATE", (String)null, (String)null, false, (String)null, (String)null, "DEFAULT");
        this.setBinding((LyFieldInfo)_choice_object_state, _choice_object_stateBinding);
        this.setTab((LyFieldInfo)_choice_object_state, "STATE");
        this.addChoiceOption(_choice_object_state, (LyChoiceOption)this.getInfo("choice_object_up_to_date"));
        this.addChoiceOption(_choice_object_state, (LyChoiceOption)this.getInfo("choice_object_modified"));
        this.addChoiceOption(_choice_object_state, (LyChoiceOption)this.getInfo("choice_object_deleted"));
        this.addChoiceOption(_choice_object_state, (LyChoiceOption)this.getInfo("choice_object_created"));
        this.addChoiceOptionGroup(_choice_object_state, (LyChoiceOptionGroup)this.getInfo("_choice_object_state.ChoiceOptionGroup1_"));
        this.setSortBy(_choice_object_state, 0);
        // Hands on to completeFieldInfos6, which is written below completeFieldInfos7.
        completeFieldInfos6();
    }

    /**
     * Called by completeFieldInfos6 although written above it. It completes the CSV column, data
     * and database name fields, then hands on to completeFieldInfos8.
     */
    protected void completeFieldInfos7() {
        LyRelationFieldInfo csvcolumn_table = (LyRelationFieldInfo) getInfo("csvcolumn_table");
        setParent(csvcolumn_table, getInfo("csvcolumn_cls", false));
        setName(csvcolumn_table, "COLUMN_TABLE");
        setBehavior(csvcolumn_table, null);
        LyFieldBinding csvcolumn_tableBinding = new LyFieldBinding("CSVCOLUMN_TABLE", null, null, false, null, null, "DEFAULT");
        setBinding(csvcolumn_table, csvcolumn_tableBinding);
        setTab(csvcolumn_table, "ID");
        addClassInfo(csvcolumn_table, (LyClassInfo) getInfo("csvtable_cls"), null);
        setAbstract(csvcolumn_table, false);
        setIgnoresContext(csvcolumn_table, false);
        setToolbarDisabled(csvcolumn_table, false);
        setShowAs(csvcolumn_table, LyRelationFieldInfo.ShowAs.DEFAULT);

        LyTextFieldInfo csvcolumn_originalName = (LyTextFieldInfo) getInfo("csvcolumn_originalName");
        setParent(csvcolumn_originalName, getInfo("csvcolumn_cls", false));
        // No label or tab, and mark 23 only, as for the CSV file settings.
        setMarks(csvcolumn_originalName, new int[]{23});
        setBehavior(csvcolumn_originalName, null);
        LyFieldBinding csvcolumn_originalNameBinding = new LyFieldBinding("CSVCOLUMN_ORIGINALNAME", null, null, false, null, null, "DEFAULT");
        setBinding(csvcolumn_originalName, csvcolumn_originalNameBinding);
        setNCols(csvcolumn_originalName, 40);

        LyChoiceFieldInfo csvcolumn_type = (LyChoiceFieldInfo) getInfo("csvcolumn_type");
        setParent(csvcolumn_type, getInfo("csvcolumn_cls", false));
        // Reuses the label key COLUMN_TYPE_STRING_LEON and adds marks 15, 16 and 17.
        setName(csvcolumn_type, "COLUMN_TYPE_STRING_LEON");
        setMarks(csvcolumn_type, new int[]{3, 4, 9, 11, 12, 13, 15, 16, 17, 31});
        setBehavior(csvcolumn_type, null);
        LyFieldBinding csvcolumn_typeBinding = new LyFieldBinding("CSVCOLUMN_TYPE", null, null, false, null, null, "DEFAULT");
        setBinding(csvcolumn_type, csvcolumn_typeBinding);
        setTab(csvcolumn_type, "TYPE");
        addChoiceOption(csvcolumn_type, (LyChoiceOption) getInfo("csvcol_type_choice"));
        addChoiceOption(csvcolumn_type, (LyChoiceOption) getInfo("csvcol_type_text"));
        addChoiceOption(csvcolumn_type, (LyChoiceOption) getInfo("csvcol_type_multiple_text"));
        addChoiceOption(csvcolumn_type, (LyChoiceOption) getInfo("csvcol_type_long"));
        addChoiceOption(csvcolumn_type, (LyChoiceOption) getInfo("csvcol_type_double"));
        addChoiceOption(csvcolumn_type, (LyChoiceOption) getInfo("csvcol_type_date"));
        addChoiceOptionGroup(csvcolumn_type, (LyChoiceOptionGroup) getInfo("_csvcolumn_type.ChoiceOptionGroup1_"));
        setSortBy(csvcolumn_type, 0);

        LyTextFieldInfo csvcolumn_enumValues = (LyTextFieldInfo) getInfo("csvcolumn_enumValues");
        setParent(csvcolumn_enumValues, getInfo("csvcolumn_cls", false));
        // Reuses tip TIP_COLUMN_STATUS; marks {5, 23}.
        setTip(csvcolumn_enumValues, "TIP_COLUMN_STATUS");
        setMarks(csvcolumn_enumValues, new int[]{5, 23});
        setBehavior(csvcolumn_enumValues, null);
        LyFieldBinding csvcolumn_enumValuesBinding = new LyFieldBinding("CSVCOLUMN_ENUMVALUES", null, null, false, null, null, "DEFAULT");
        setBinding(csvcolumn_enumValues, csvcolumn_enumValuesBinding);
        setNCols(csvcolumn_enumValues, 40);

        LyNumberFieldInfo csvcolumn_size = (LyNumberFieldInfo) getInfo("csvcolumn_size");
        setParent(csvcolumn_size, getInfo("csvcolumn_cls", false));
        setName(csvcolumn_size, "COLUMN_SIZE");
        setMarks(csvcolumn_size, new int[]{3, 9, 11, 12, 13});
        setBehavior(csvcolumn_size, null);
        setTab(csvcolumn_size, "INFO");
        setDecimals(csvcolumn_size, 0);

        LyNumberFieldInfo csvcolumn_position = (LyNumberFieldInfo) getInfo("csvcolumn_position");
        setParent(csvcolumn_position, getInfo("csvcolumn_cls", false));
        setName(csvcolumn_position, "COLUMN_POSITION");
        setMarks(csvcolumn_position, new int[]{9, 11, 23});
        setBehavior(csvcolumn_position, null);
        setTab(csvcolumn_position, "INFO");
        setDecimals(csvcolumn_position, 0);

        LyTextFieldInfo csvdata_id = (LyTextFieldInfo) getInfo("csvdata_id");
        setParent(csvdata_id, getInfo("csvdata_cls", false));
        // Marks {0, 23}, with no label.
        setMarks(csvdata_id, new int[]{0, 23});
        setBehavior(csvdata_id, null);
        LyFieldBinding csvdata_idBinding = new LyFieldBinding("CSVDATA_ID", null, null, false, null, null, "DEFAULT");
        setBinding(csvdata_id, csvdata_idBinding);

        LyTextFieldInfo csvdata_name = (LyTextFieldInfo) getInfo("csvdata_name");
        setParent(csvdata_name, getInfo("csvdata_cls", false));
        setName(csvdata_name, "CSVDATA_NAME");
        // Marks {1, 15, 16, 17}.
        setMarks(csvdata_name, new int[]{1, 15, 16, 17});
        setBehavior(csvdata_name, null);
        LyFieldBinding csvdata_nameBinding = new LyFieldBinding("CSVDATA_NAME", null, null, false, null, null, "DEFAULT");
        setBinding(csvdata_name, csvdata_nameBinding);

        LyRelationFieldInfo csvdata_table = (LyRelationFieldInfo) getInfo("csvdata_table");
        setParent(csvdata_table, getInfo("csvdata_cls", false));
        // Label COLUMN_TABLE, shared with csvcolumn_table and column_table.
        setName(csvdata_table, "COLUMN_TABLE");
        setBehavior(csvdata_table, null);
        LyFieldBinding csvdata_tableBinding = new LyFieldBinding("CSVCOLUMN_TABLE", null, null, false, null, null, "DEFAULT");
        setBinding(csvdata_table, csvdata_tableBinding);
        addClassInfo(csvdata_table, (LyClassInfo) getInfo("csvtable_cls"), null);
        setAbstract(csvdata_table, false);
        setIgnoresContext(csvdata_table, false);
        setToolbarDisabled(csvdata_table, false);
        setShowAs(csvdata_table, LyRelationFieldInfo.ShowAs.DEFAULT);

        LyTextFieldInfo csvdata_content = (LyTextFieldInfo) getInfo("csvdata_content");
        setParent(csvdata_content, getInfo("csvdata_cls", false));
        setName(csvdata_content, "NAME_CSVDATA_CONTENT");
        setMarks(csvdata_content, new int[]{3, 4, 5});
        setBehavior(csvdata_content, null);
        // 20 rows by 100 columns, the only setNRows call in this class.
        setNRows(csvdata_content, 20);
        setNCols(csvdata_content, 100);

        LyTextFieldInfo csvdatabase_id = (LyTextFieldInfo) getInfo("csvdatabase_id");
        setParent(csvdatabase_id, getInfo("csvdatabase_cls", false));
        setName(csvdatabase_id, "BASE_PROJECT_ID");
        // Eleven marks, from 0 through 22.
        setMarks(csvdatabase_id, new int[]{0, 3, 4, 9, 11, 12, 13, 15, 16, 17, 22});
        setBehavior(csvdatabase_id, null);
        LyFieldBinding csvdatabase_idBinding = new LyFieldBinding("CSVDATABASE_PROJECT_NAME", null, null, false, null, null, "DEFAULT");
        setBinding(csvdatabase_id, csvdatabase_idBinding);
        setNCols(csvdatabase_id, 40);

        LyTextFieldInfo csvdatabase_name = (LyTextFieldInfo) getInfo("csvdatabase_name");
        setParent(csvdatabase_name, getInfo("csvdatabase_cls", false));
        setName(csvdatabase_name, "BASE_NAME");
        setMarks(csvdatabase_name, new int[]{3, 4, 9, 11, 12, 13, 22});
        setBehavior(csvdatabase_name, null);
        LyFieldBinding csvdatabase_nameBinding = new LyFieldBinding("CSVDATABASE_NAME", null, null, false, null, null, "DEFAULT");
        setBinding(csvdatabase_name, csvdatabase_nameBinding);
        setNCols(csvdatabase_name, 40);

        // Field completion continues in completeFieldInfos8.
        completeFieldInfos8();
    }


    /**
     * Called by completeFieldInfos5. It completes the option text, the table chooser's name and
     * the CSV table fields, then calls completeFieldInfos7.
     */
    protected void completeFieldInfos6() {
        LyTextFieldInfo choice_column_one_option = (LyTextFieldInfo) getInfo("choice_column_one_option");
        setParent(choice_column_one_option, getInfo("choice_column_option_cls", false));
        setName(choice_column_one_option, "CHOICE_COLUMN_ONE_OPTION");
        setMarks(choice_column_one_option, new int[]{3, 4, 11, 12, 13});
        setBehavior(choice_column_one_option, null);
        LyFieldBinding choice_column_one_optionBinding = new LyFieldBinding("CHOICE_COLUMN_ONE_OPTION", null, null, false, null, null, "DEFAULT");
        setBinding(choice_column_one_option, choice_column_one_optionBinding);
        setTab(choice_column_one_option, "INFO");
        setNCols(choice_column_one_option, 40);

        LyTextFieldInfo baseChooseTable_name = (LyTextFieldInfo) getInfo("baseChooseTable_name");
        setParent(baseChooseTable_name, getInfo("baseChooseTable_cls", false));
        setName(baseChooseTable_name, "BASE_CHOOSE_TABLE_NAME");
        setMarks(baseChooseTable_name, new int[]{0, 1, 3, 4, 9, 11, 12, 13});
        setBehavior(baseChooseTable_name, null);
        // Binding NAME, the shortest binding name in this class.
        LyFieldBinding baseChooseTable_nameBinding = new LyFieldBinding("NAME", null, null, false, null, null, "DEFAULT");
        setBinding(baseChooseTable_name, baseChooseTable_nameBinding);
        setNCols(baseChooseTable_name, 40);

        LyRelationFieldInfo csvtable_source = (LyRelationFieldInfo) getInfo("csvtable_source");
        setParent(csvtable_source, getInfo("csvtable_cls", false));
        setName(csvtable_source, "CSVTABLE_SOURCE");
        setBehavior(csvtable_source, null);
        setTab(csvtable_source, "ID");
        // Target csvsource_cls, the first of the discovery classes.
        addClassInfo(csvtable_source, (LyClassInfo) getInfo("csvsource_cls"), null);
        setAbstract(csvtable_source, false);
        setIgnoresContext(csvtable_source, false);
        setToolbarDisabled(csvtable_source, false);
        setShowAs(csvtable_source, LyRelationFieldInfo.ShowAs.DEFAULT);

        LyRelationFieldInfo csvtable_column = (LyRelationFieldInfo) getInfo("csvtable_column");
        setParent(csvtable_column, getInfo("csvtable_cls", false));
        setName(csvtable_column, "CSVTABLE_COLUMN");
        setMarks(csvtable_column, new int[]{14});
        setBehavior(csvtable_column, null);
        setTab(csvtable_column, "INFO");
        addClassInfo(csvtable_column, (LyClassInfo) getInfo("csvcolumn_cls"), null);
        // Daemon on csvcolumn_table.
        LyReverseDaemon csvtable_columnDaemon = new LyReverseDaemon((LyRelationFieldInfo) getInfo("csvcolumn_table"));
        setDaemon(csvtable_column, csvtable_columnDaemon);
        setAbstract(csvtable_column, false);
        setIgnoresContext(csvtable_column, false);
        setToolbarDisabled(csvtable_column, false);
        setShowAs(csvtable_column, LyRelationFieldInfo.ShowAs.DEFAULT);

        LyFileFieldInfo csvtable_file = (LyFileFieldInfo) getInfo("csvtable_file");
        setParent(csvtable_file, getInfo("csvtable_cls", false));
        setName(csvtable_file, "NAME_CSVSOURCE_FILE");
        setGroup(csvtable_file, "TAB_CSVSOURCE_SOURCE");
        setTip(csvtable_file, "TIP_CSVSOURCE_FILE");
        setMarks(csvtable_file, new int[]{15, 16, 17});
        setBehavior(csvtable_file, null);
        setTab(csvtable_file, "ID");
        // Attachment directory "files", as for base_java_classes_dir.
        setAttachmentDirectory(csvtable_file, "files");

        LyRelationFieldInfo csvtable_data = (LyRelationFieldInfo) getInfo("csvtable_data");
        setParent(csvtable_data, getInfo("csvtable_cls", false));
        setName(csvtable_data, "CSVTABLE_DATA");
        setMarks(csvtable_data, new int[]{14});
        setBehavior(csvtable_data, null);
        setTab(csvtable_data, "INFO");
        addClassInfo(csvtable_data, (LyClassInfo) getInfo("csvdata_cls"), null);
        // Daemon on csvdata_table.
        LyReverseDaemon csvtable_dataDaemon = new LyReverseDaemon((LyRelationFieldInfo) getInfo("csvdata_table"));
        setDaemon(csvtable_data, csvtable_dataDaemon);
        setAbstract(csvtable_data, false);
        setIgnoresContext(csvtable_data, false);
        setToolbarDisabled(csvtable_data, false);
        setShowAs(csvtable_data, LyRelationFieldInfo.ShowAs.DEFAULT);

        // Record count as text here, while table_records is an INT number.
        LyTextFieldInfo csvtable_records = (LyTextFieldInfo) getInfo("csvtable_records");
        setParent(csvtable_records, getInfo("csvtable_cls", false));
        setName(csvtable_records, "CSVTABLE_RECORDS");
        setMarks(csvtable_records, new int[]{3, 9, 11, 12, 13, 15, 16, 17});
        setBehavior(csvtable_records, null);
        setTab(csvtable_records, "INFO");

        LyTextFieldInfo csvtable_dateformat = (LyTextFieldInfo) getInfo("csvtable_dateformat");
        setParent(csvtable_dateformat, getInfo("csvtable_cls", false));
        setName(csvtable_dateformat, "NAME_CSVSOURCE_DATEFORMAT");
        setTip(csvtable_dateformat, "TIP_CSVSOURCE_DATEFORMAT");
        // Marks {3, 5, 15, 16, 17}, 30 columns wide.
        setMarks(csvtable_dateformat, new int[]{3, 5, 15, 16, 17});
        setBehavior(csvtable_dateformat, null);
        setTab(csvtable_dateformat, "INFO");
        setNCols(csvtable_dateformat, 30);

        LyNumberFieldInfo csvtable_fileHeader = (LyNumberFieldInfo) getInfo("csvtable_fileHeader");
        setParent(csvtable_fileHeader, getInfo("csvtable_cls", false));
        setMarks(csvtable_fileHeader, new int[]{23});
        setBehavior(csvtable_fileHeader, null);
        // File settings each bind under a CSVTABLE_* name.
        LyFieldBinding csvtable_fileHeaderBinding = new LyFieldBinding("CSVTABLE_FILEHEADER", null, null, false, null, null, "DEFAULT");
        setBinding(csvtable_fileHeader, csvtable_fileHeaderBinding);
        setDecimals(csvtable_fileHeader, 0);

        LyNumberFieldInfo csvtable_fileBegin = (LyNumberFieldInfo) getInfo("csvtable_fileBegin");
        setParent(csvtable_fileBegin, getInfo("csvtable_cls", false));
        setMarks(csvtable_fileBegin, new int[]{23});
        setBehavior(csvtable_fileBegin, null);
        LyFieldBinding csvtable_fileBeginBinding = new LyFieldBinding("CSVTABLE_FILEBEGIN", null, null, false, null, null, "DEFAULT");
        setBinding(csvtable_fileBegin, csvtable_fileBeginBinding);
        setDecimals(csvtable_fileBegin, 0);

        LyNumberFieldInfo csvtable_fileEnd = (LyNumberFieldInfo) getInfo("csvtable_fileEnd");
        setParent(csvtable_fileEnd, getInfo("csvtable_cls", false));
        setMarks(csvtable_fileEnd, new int[]{23});
        setBehavior(csvtable_fileEnd, null);
        LyFieldBinding csvtable_fileEndBinding = new LyFieldBinding("CSVTABLE_FILEEND", null, null, false, null, null, "DEFAULT");
        setBinding(csvtable_fileEnd, csvtable_fileEndBinding);
        setDecimals(csvtable_fileEnd, 0);

        LyTextFieldInfo csvtable_fileSep = (LyTextFieldInfo) getInfo("csvtable_fileSep");
        setParent(csvtable_fileSep, getInfo("csvtable_cls", false));
        setMarks(csvtable_fileSep, new int[]{23});
        setBehavior(csvtable_fileSep, null);
        LyFieldBinding csvtable_fileSepBinding = new LyFieldBinding("CSVTABLE_FILESEP", null, null, false, null, null, "DEFAULT");
        setBinding(csvtable_fileSep, csvtable_fileSepBinding);

        completeFieldInfos7();
    }

/**
 * CSV database driver, URL, user and password, the CSV location id, and the first LDAP directory
 * fields.
 */
protected void completeFieldInfos8() {
    LyRelationFieldInfo _csvdatabase_driver = (LyRelationFieldInfo) getInfo("csvdatabase_driver");
    
    setParent(_csvdatabase_driver, getInfo("csvdatabase_cls", false));
    setName(_csvdatabase_driver, "DRIVER_CLS");
    setMarks(_csvdatabase_driver, new int[] {3, 4, 9, 11, 12, 13});
    setBehavior(_csvdatabase_driver, null);
  
    LyFieldBinding _csvdatabase_driverBinding = new LyFieldBinding("csvdatabase_driver", null, null, false, null, null, "DEFAULT");
    setBinding(_csvdatabase_driver, _csvdatabase_driverBinding);
  
    // Target driver_cls, narrowed by the OR filter on driver names from createInfos2.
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
  
    LyFieldBinding _csvdatabase_urlBinding = new LyFieldBinding("CSVDATABASE_URL", null, null, false, null, null, "DEFAULT");
    setBinding(_csvdatabase_url, _csvdatabase_urlBinding);
  
    setNCols(_csvdatabase_url, 40);

    LyTextFieldInfo _csvdatabase_user_name = (LyTextFieldInfo) getInfo("csvdatabase_user_name");
    
    setParent(_csvdatabase_user_name, getInfo("csvdatabase_cls", false));
    setName(_csvdatabase_user_name, "BASE_USER_NAME");
    setMarks(_csvdatabase_user_name, new int[] {3, 4, 5, 9, 11, 12, 13});
    setBehavior(_csvdatabase_user_name, null);
  
    LyFieldBinding _csvdatabase_user_nameBinding = new LyFieldBinding("CSVBASE_USER_NAME", null, null, false, null, null, "DEFAULT");
    setBinding(_csvdatabase_user_name, _csvdatabase_user_nameBinding);
  
    setNCols(_csvdatabase_user_name, 10);

    LyTextFieldInfo _csvdatabase_user_password = (LyTextFieldInfo) getInfo("csvdatabase_user_password");
    
    setParent(_csvdatabase_user_password, getInfo("csvdatabase_cls", false));
    setName(_csvdatabase_user_password, "BASE_USER_PASSWORD");
    // Password marks {3, 4, 5, 7}, without the GENERATE_DATA_BASE mark of the base and LDAP
    // passwords.
    setMarks(_csvdatabase_user_password, new int[] {3, 4, 5, 7});
    setBehavior(_csvdatabase_user_password, null);
  
    LyFieldBinding _csvdatabase_user_passwordBinding = new LyFieldBinding("CSVDATABASE_USER_PASSWORD", null, null, false, null, null, "DEFAULT");
    setBinding(_csvdatabase_user_password, _csvdatabase_user_passwordBinding);
  
    setNCols(_csvdatabase_user_password, 10);

    LyTextFieldInfo _csvlocation_id = (LyTextFieldInfo) getInfo("csvlocation_id");
    
    setParent(_csvlocation_id, getInfo("csvlocation_cls", false));
    // Marks {0, 1} with no binding.
    setMarks(_csvlocation_id, new int[] {0, 1});
    setBehavior(_csvlocation_id, null);
  
    LyTextFieldInfo _ldap_project_name = (LyTextFieldInfo) getInfo("ldap_project_name");
    
    setParent(_ldap_project_name, getInfo("ldapDir_cls", false));
    setName(_ldap_project_name, "LDAP_PROJECT_NAME");
    // Group LDAP_DIR_CLS, shared by the directory's identity fields.
    setGroup(_ldap_project_name, "LDAP_DIR_CLS");
    // The same list that completeFieldInfos builds by index for base_project_name.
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
  
    // Bound under getSecurityType, unlike the upper-case names used elsewhere.
    LyFieldBinding _ldap_securityTypeBinding = new LyFieldBinding("getSecurityType", null, null, false, null, null, "DEFAULT");
    setBinding(_ldap_securityType, _ldap_securityTypeBinding);
    setTab(_ldap_securityType, "ID");
  
    addChoiceOption(_ldap_securityType, (LyChoiceOption) getInfo("location_ldap_securityType.0"));
    addChoiceOption(_ldap_securityType, (LyChoiceOption) getInfo("location_ldap_securityType.1"));
    addChoiceOptionGroup(_ldap_securityType, (LyChoiceOptionGroup) getInfo("_ldap_securityType.ChoiceOptionGroup1_"));
    setSortBy(_ldap_securityType,  0);
    // Field completion continues in completeFieldInfos9.
    completeFieldInfos9();
}
/**
 * LDAP prefixes, change lists, state, tables and the first LDAP column fields.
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
    // The element field is the table chooser's name field, as for base_table_prefixes.
    setFieldInfo(_ldap_table_prefixes,(LyFieldInfo) getInfo("baseChooseTable_name"));

    LyRelationFieldInfo _ldap_tables_created = (LyRelationFieldInfo) getInfo("ldap_tables_created");
    
    setParent(_ldap_tables_created, getInfo("ldapDir_cls", false));
    setName(_ldap_tables_created, "TABLES_CREATED");
    setBehavior(_ldap_tables_created, null);
  
    setTab(_ldap_tables_created, "STATE");
    // Target ldapTable_cls, as for the other two change lists.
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
    // Marks {10, 11, 12, 31}, as on base_state.
    setMarks(_ldap_dir_state, new int[] {10, 11, 12, 31});
    setBehavior(_ldap_dir_state, null);
  
    LyFieldBinding _ldap_dir_stateBinding = new LyFieldBinding("BASE_STATE", null, null, false, null, null, "DEFAULT");
    setBinding(_ldap_dir_state, _ldap_dir_stateBinding);
    setTab(_ldap_dir_state, "STATE");
  
    addChoiceOption(_ldap_dir_state, (LyChoiceOption) getInfo("ldap_dir_state.0"));
    addChoiceOption(_ldap_dir_state, (LyChoiceOption) getInfo("ldap_dir_state.1"));
    addChoiceOption(_ldap_dir_state, (LyChoiceOption) getInfo("ldap_dir_state.2"));
    addChoiceOptionGroup(_ldap_dir_state, (LyChoiceOptionGroup) getInfo("_ldap_dir_state.ChoiceOptionGroup1_"));
    setSortBy(_ldap_dir_state,  0);

    LyRelationFieldInfo _dir_table = (LyRelationFieldInfo) getInfo("dir_table");
    
    setParent(_dir_table, getInfo("ldapDir_cls", false));
    // Label BASE_TABLE, shared with base_table.
    setName(_dir_table, "BASE_TABLE");
    setMarks(_dir_table, new int[] {14});
    setBehavior(_dir_table, null);
  
    setTab(_dir_table, "INFO");
    addClassInfo(_dir_table, (LyClassInfo) getInfo("ldapTable_cls"), null);
    
  
    // Daemon on ldap_table_dir, written with the package name although the type is imported.
    LyReverseDaemon _dir_tableDaemon = new leon.info.daemon.LyReverseDaemon((LyRelationFieldInfo) getInfo("ldap_table_dir"));
    setDaemon(_dir_table, _dir_tableDaemon);
  
    setAbstract(_dir_table,  false);
    setIgnoresContext(_dir_table,  false);
    setToolbarDisabled(_dir_table,  false);
    setShowAs(_dir_table,  LyRelationFieldInfo.ShowAs.DEFAULT);

    LyNumberFieldInfo _ldap_column_position = (LyNumberFieldInfo) getInfo("ldap_column_position");
    
    setParent(_ldap_column_position, getInfo("ldapColumn_cls", false));
    setName(_ldap_column_position, "LDAP_COLUMN_POSITION");
    // Mark 23 only.
    setMarks(_ldap_column_position, new int[] {23});
    setBehavior(_ldap_column_position, null);
  
    LyFieldBinding _ldap_column_positionBinding = new LyFieldBinding("LDAP_COLUMN_POSITION", null, null, false, null, null, "DEFAULT");
    setBinding(_ldap_column_position, _ldap_column_positionBinding);
    setTab(_ldap_column_position, "INFO");
  
    setDecimals(_ldap_column_position,  0);

    LyTextFieldInfo _ldap_column_nullable = (LyTextFieldInfo) getInfo("ldap_column_nullable");
    
    setParent(_ldap_column_nullable, getInfo("ldapColumn_cls", false));
    setName(_ldap_column_nullable, "LDAP_COLUMN_NULLABLE");
    // Marks {9, 11, 12, 13}, as on multiple and read-only.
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
  
    // Field completion continues in completeFieldInfos10.
    completeFieldInfos10();
}

	/**
	 * LDAP column type, column and table relations, the table's class settings and its column
	 * lists.
	 */
	protected void completeFieldInfos10() {
		LyChoiceFieldInfo _ldap_column_type_string_leon = (LyChoiceFieldInfo) getInfo ("ldap_column_type_string_leon");
		setParent(_ldap_column_type_string_leon ,getInfo ("ldapColumn_cls", false));
		setName(_ldap_column_type_string_leon, "LDAP_COLUMN_TYPE_STRING_LEON");
		setMarks(_ldap_column_type_string_leon, new int [] { 3,4,9,11,12,13,31 });
		setBehavior(_ldap_column_type_string_leon, null);
		setTab(_ldap_column_type_string_leon, "TYPE");
		addChoiceOption(_ldap_column_type_string_leon, (LyChoiceOption) getInfo("ldap_col_type_choice"));
		addChoiceOption(_ldap_column_type_string_leon, (LyChoiceOption) getInfo("ldap_col_type_text"));
		addChoiceOption(_ldap_column_type_string_leon, (LyChoiceOption) getInfo("ldap_col_type_int"));
		addChoiceOption(_ldap_column_type_string_leon, (LyChoiceOption) getInfo("ldap_col_type_file"));
		addChoiceOption(_ldap_column_type_string_leon, (LyChoiceOption) getInfo("ldap_col_type_file_image"));
		addChoiceOption(_ldap_column_type_string_leon, (LyChoiceOption) getInfo("ldap_col_type_date"));
		addChoiceOption(_ldap_column_type_string_leon, (LyChoiceOption) getInfo("ldap_col_type_relation"));
		addChoiceOptionGroup(_ldap_column_type_string_leon, (LyChoiceOptionGroup) getInfo("_ldap_column_type_string_leon.ChoiceOptionGroup1_"));
		setSortBy(_ldap_column_type_string_leon, 0);
		LyRelationFieldInfo _ldap_column_table = (LyRelationFieldInfo) getInfo ("ldap_column_table");
		setParent(_ldap_column_table ,getInfo ("ldapColumn_cls", false));
		setName(_ldap_column_table, "LDAP_COLUMN_TABLE");
		// Marks {0}.
		setMarks(_ldap_column_table, new int [] { 0 });
		setBehavior(_ldap_column_table, null);
		setTab(_ldap_column_table, "ID");
		addClassInfo(_ldap_column_table, (LyClassInfo) getInfo("ldapTable_cls"), null);
		setAbstract(_ldap_column_table, false);
		setIgnoresContext(_ldap_column_table, false);
		setToolbarDisabled(_ldap_column_table, false);
		setShowAs(_ldap_column_table, LyRelationFieldInfo.ShowAs.DEFAULT);
		LyRelationFieldInfo _ldap_table_dir = (LyRelationFieldInfo) getInfo ("ldap_table_dir");
		setParent(_ldap_table_dir ,getInfo ("ldapTable_cls", false));
		// Label TABLE_BASE, shared with table_base.
		setName(_ldap_table_dir, "TABLE_BASE");
		setMarks(_ldap_table_dir, new int [] { 0 });
		setBehavior(_ldap_table_dir, null);
		setTab(_ldap_table_dir, "ID");
		addClassInfo(_ldap_table_dir, (LyClassInfo) getInfo("ldapDir_cls"), null);
		setAbstract(_ldap_table_dir, false);
		setIgnoresContext(_ldap_table_dir, false);
		setToolbarDisabled(_ldap_table_dir, false);
		setShowAs(_ldap_table_dir, LyRelationFieldInfo.ShowAs.DEFAULT);
		LyTextFieldInfo _ldap_classRdn = (LyTextFieldInfo) getInfo ("ldap_classRdn");
		setParent(_ldap_classRdn ,getInfo ("ldapTable_cls", false));
		setName(_ldap_classRdn, "LDAP_CLASSRDN");
		// Includes the named mark STUDIO_FILTER, the only use of that name in this class.
		setMarks(_ldap_classRdn, new int [] { 4,9,11,12,13,22,LyFieldInfo.getMark("STUDIO_FILTER", true) });
		setBehavior(_ldap_classRdn, null);
		LyTextFieldInfo _ldap_classFdnFormat = (LyTextFieldInfo) getInfo ("ldap_classFdnFormat");
		setParent(_ldap_classFdnFormat ,getInfo ("ldapTable_cls", false));
		setName(_ldap_classFdnFormat, "LDAP_CLASSFDNFORMAT");
		setMarks(_ldap_classFdnFormat, new int [] { 4,9,11,12,13,22 });
		setBehavior(_ldap_classFdnFormat, null);
		LyTextFieldInfo _ldap_classAuxiliary = (LyTextFieldInfo) getInfo ("ldap_classAuxiliary");
		setParent(_ldap_classAuxiliary ,getInfo ("ldapTable_cls", false));
		setName(_ldap_classAuxiliary, "LDAP_CLASSAUXILIARY");
		// Marks {5, 9, 11, 12, 13, 22, 23}.
		setMarks(_ldap_classAuxiliary, new int [] { 5,9,11,12,13,22,23 });
		setBehavior(_ldap_classAuxiliary, null);
		LyRelationFieldInfo _ldap_classParents = (LyRelationFieldInfo) getInfo ("ldap_classParents");
		setParent(_ldap_classParents ,getInfo ("ldapTable_cls", false));
		setName(_ldap_classParents, "LDAP_CLASSPARENTS");
		setMarks(_ldap_classParents, new int [] { 4,5,9,11,12,13,22 });
		setBehavior(_ldap_classParents, null);
		// Targets ldapTable_cls, the class it belongs to.
		addClassInfo(_ldap_classParents, (LyClassInfo) getInfo("ldapTable_cls"), null);
		setAbstract(_ldap_classParents, false);
		setIgnoresContext(_ldap_classParents, false);
		setToolbarDisabled(_ldap_classParents, false);
		setShowAs(_ldap_classParents, LyRelationFieldInfo.ShowAs.DEFAULT);
		LyRelationFieldInfo _ldapTable_column = (LyRelationFieldInfo) getInfo ("ldapTable_column");
		setParent(_ldapTable_column ,getInfo ("ldapTable_cls", false));
		setName(_ldapTable_column, "LDAP_TABLE_COLUMN");
		setMarks(_ldapTable_column, new int [] { 14 });
		setBehavior(_ldapTable_column, null);
		setTab(_ldapTable_column, "INFO");
		addClassInfo(_ldapTable_column, (LyClassInfo) getInfo("ldapColumn_cls"), null);
		// Daemon on ldap_column_table.
		LyReverseDaemon _ldapTable_columnDaemon = new LyReverseDaemon((LyRelationFieldInfo) getInfo("ldap_column_table"));
		setDaemon(_ldapTable_column, _ldapTable_columnDaemon);
		setAbstract(_ldapTable_column, false);
		setIgnoresContext(_ldapTable_column, false);
		setToolbarDisabled(_ldapTable_column, false);
		setShowAs(_ldapTable_column, LyRelationFieldInfo.ShowAs.DEFAULT);
		LyRelationFieldInfo _ldapTable_columns_modified = (LyRelationFieldInfo) getInfo ("ldapTable_columns_modified");
		setParent(_ldapTable_columns_modified ,getInfo ("ldapTable_cls", false));
		setName(_ldapTable_columns_modified, "COLUMNS_MODIFIED");
		setBehavior(_ldapTable_columns_modified, null);
		setTab(_ldapTable_columns_modified, "STATE");
		addClassInfo(_ldapTable_columns_modified, (LyClassInfo) getInfo("ldapColumn_cls"), null);
		setAbstract(_ldapTable_columns_modified, false);
		setIgnoresContext(_ldapTable_columns_modified, false);
		setToolbarDisabled(_ldapTable_columns_modified, false);
		setShowAs(_ldapTable_columns_modified, LyRelationFieldInfo.ShowAs.DEFAULT);
		LyRelationFieldInfo _ldapTable_columns_deleted = (LyRelationFieldInfo) getInfo ("ldapTable_columns_deleted");
		setParent(_ldapTable_columns_deleted ,getInfo ("ldapTable_cls", false));
		setName(_ldapTable_columns_deleted, "COLUMNS_DELETED");
		setBehavior(_ldapTable_columns_deleted, null);
		setTab(_ldapTable_columns_deleted, "STATE");
		addClassInfo(_ldapTable_columns_deleted, (LyClassInfo) getInfo("ldapColumn_cls"), null);
		setAbstract(_ldapTable_columns_deleted, false);
		setIgnoresContext(_ldapTable_columns_deleted, false);
		setToolbarDisabled(_ldapTable_columns_deleted, false);
		setShowAs(_ldapTable_columns_deleted, LyRelationFieldInfo.ShowAs.DEFAULT);
		LyRelationFieldInfo _ldapTable_columns_created = (LyRelationFieldInfo) getInfo ("ldapTable_columns_created");
		setParent(_ldapTable_columns_created ,getInfo ("ldapTable_cls", false));
		setName(_ldapTable_columns_created, "COLUMNS_CREATED");
		setBehavior(_ldapTable_columns_created, null);
		setTab(_ldapTable_columns_created, "STATE");
		addClassInfo(_ldapTable_columns_created, (LyClassInfo) getInfo("ldapColumn_cls"), null);
		setAbstract(_ldapTable_columns_created, false);
		setIgnoresContext(_ldapTable_columns_created, false);
		setToolbarDisabled(_ldapTable_columns_created, false);
		setShowAs(_ldapTable_columns_created, LyRelationFieldInfo.ShowAs.DEFAULT);
		// Field completion ends in completeFieldInfos11.
		completeFieldInfos11();
}

	/**
	 * The LDAP table state, followed by the choice checks.
	 */
	protected void completeFieldInfos11() {
		LyChoiceFieldInfo _ldap_table_state = (LyChoiceFieldInfo) getInfo ("ldap_table_state");
		setParent(_ldap_table_state ,getInfo ("ldapTable_cls", false));
		setName(_ldap_table_state, "TABLE_STATE");
		setTip(_ldap_table_state, "TIP_STATE");
		// Marks {23, 31}, unlike table_state.
		setMarks(_ldap_table_state, new int [] { 23,31 });
		setBehavior(_ldap_table_state, null);
		LyFieldBinding _ldap_table_stateBinding = 
		new LyFieldBinding("TABLE_STATE", null, null, false, null, null, "DEFAULT");
		// Binding TABLE_STATE, the same name as table_state's binding.
		setBinding(_ldap_table_state, _ldap_table_stateBinding);
		setTab(_ldap_table_state, "STATE");
		addChoiceOption(_ldap_table_state, (LyChoiceOption) getInfo("ldap_table_up_to_date"));
		addChoiceOption(_ldap_table_state, (LyChoiceOption) getInfo("ldap_table_modified"));
		addChoiceOption(_ldap_table_state, (LyChoiceOption) getInfo("ldap_table_deleted"));
		addChoiceOption(_ldap_table_state, (LyChoiceOption) getInfo("ldap_table_created"));
		addChoiceOptionGroup(_ldap_table_state, (LyChoiceOptionGroup) getInfo("_ldap_table_state.ChoiceOptionGroup1_"));
		setSortBy(_ldap_table_state, 0);
		// Ends the field chain with the choice checks.
		checkFieldInfos();
}

	/**
	 * Runs at the end of the field chain. completeChoiceOptions and completeChoiceOptionGroups
	 * have already run by then, so every option and group is linked when each of the thirteen
	 * choice fields is checked.
	 */
	protected void checkFieldInfos() {
		check((LyChoiceFieldInfo) getInfo("base_state"), null);
		check((LyChoiceFieldInfo) getInfo("table_state"), null);
		check((LyChoiceFieldInfo) getInfo("column_type_string_leon"), null);
		check((LyChoiceFieldInfo) getInfo("column_state"), null);
		check((LyChoiceFieldInfo) getInfo("driver_dbtype"), null);
		check((LyChoiceFieldInfo) getInfo("choice_object_type_standard"), null);
		check((LyChoiceFieldInfo) getInfo("choice_object_type_string_leon"), null);
		check((LyChoiceFieldInfo) getInfo("choice_object_state"), null);
		check((LyChoiceFieldInfo) getInfo("csvcolumn_type"), null);
		check((LyChoiceFieldInfo) getInfo("ldap_securityType"), null);
		check((LyChoiceFieldInfo) getInfo("ldap_dir_state"), null);
		check((LyChoiceFieldInfo) getInfo("ldap_column_type_string_leon"), null);
		check((LyChoiceFieldInfo) getInfo("ldap_table_state"), null);
}

	/**
	 * Only parents the three groups to the project.
	 */
	protected void completeFieldGroups() {
		LyFieldGroup _group_identity = (LyFieldGroup) getInfo ("group_identity");
		setParent(_group_identity, getInfo ("metadata", false));
		LyFieldGroup _group_connection = (LyFieldGroup) getInfo ("group_connection");
		setParent(_group_connection, getInfo ("metadata", false));
		LyFieldGroup _group_discovery = (LyFieldGroup) getInfo ("group_discovery");
		setParent(_group_discovery, getInfo ("metadata", false));
	}

	/**
	 * Empty step, called in its fixed place by completeInfos.
	 */
	protected void completeFieldTabs() { }

	/**
	 * Each route gets a parent class and a target, then steps built by newStep: id, class reached,
	 * field list followed, null and a flag. Each step is then parented to its route by id.
	 */
	protected void completeRoutes() {
		LyRoute _routeBaseToColumn = (LyRoute)getInfo("routeBaseToColumn");
		setParent(_routeBaseToColumn, getInfo("base_cls", false));
		setTarget(_routeBaseToColumn, (LyClassInfo)getInfo("column_cls"));
		// Trace: from a base, base_table leads to table_cls, then table_column leads to
		// column_cls, the target.
		addStep(_routeBaseToColumn, newStep("_routeBaseToColumn.Step1_", (LyClassInfo)getInfo("table_cls"), newInfoList(new String[]{"base_table"}), null, false));
		// The step is fetched by the id just passed to newStep and parented to the route.
		setParent(getInfo("_routeBaseToColumn.Step1_"), getInfo("routeBaseToColumn"));
		addStep(_routeBaseToColumn, newStep("_routeBaseToColumn.Step2_", (LyClassInfo)getInfo("column_cls"), newInfoList(new String[]{"table_column"}), null, false));
		setParent(getInfo("_routeBaseToColumn.Step2_"), getInfo("routeBaseToColumn"));
		
		LyRoute _routeBaseToOption = (LyRoute)getInfo("routeBaseToOption");
		setParent(_routeBaseToOption, getInfo("base_cls", false));
		setTarget(_routeBaseToOption, (LyClassInfo)getInfo("choice_column_option_cls"));
		// Three steps: base_table to table_cls, table_column to column_choice_cls, then
		// choice_column_option to choice_column_option_cls, the target.
		addStep(_routeBaseToOption, newStep("_routeBaseToOption.Step1_", (LyClassInfo)getInfo("table_cls"), newInfoList(new String[]{"base_table"}), null, false));
		setParent(getInfo("_routeBaseToOption.Step1_"), getInfo("routeBaseToOption"));
		addStep(_routeBaseToOption, newStep("_routeBaseToOption.Step2_", (LyClassInfo)getInfo("column_choice_cls"), newInfoList(new String[]{"table_column"}), null, false));
		setParent(getInfo("_routeBaseToOption.Step2_"), getInfo("routeBaseToOption"));
		addStep(_routeBaseToOption, newStep("_routeBaseToOption.Step3_", (LyClassInfo)getInfo("choice_column_option_cls"), newInfoList(new String[]{"choice_column_option"}), null, false));
		setParent(getInfo("_routeBaseToOption.Step3_"), getInfo("routeBaseToOption"));
		
		LyRoute __table_cls_Route9_ = (LyRoute)getInfo("_table_cls.Route9_");
		setParent(__table_cls_Route9_, getInfo("table_cls", false));
		setTarget(__table_cls_Route9_, (LyClassInfo)getInfo("driver_cls"));
		// This is the only step in this class whose last argument is true.
		addStep(__table_cls_Route9_, newStep("__table_cls.Route9_.Step1_", (LyClassInfo)getInfo("base_cls"), newInfoList(new String[]{"base_table"}), null, true));
		setParent(getInfo("__table_cls.Route9_.Step1_"), getInfo("_table_cls.Route9_"));
		addStep(__table_cls_Route9_, newStep("__table_cls.Route9_.Step2_", (LyClassInfo)getInfo("base_cls"), newInfoList(new String[]{"base_driver"}), null, false));
		setParent(getInfo("__table_cls.Route9_.Step2_"), getInfo("_table_cls.Route9_"));
		
		LyRoute __choice_object_cls_Route12_ = (LyRoute)getInfo("_choice_object_cls.Route12_");
		setParent(__choice_object_cls_Route12_, getInfo("choice_object_cls", false));
		setTarget(__choice_object_cls_Route12_, (LyClassInfo)getInfo("base_cls"));
		// From a choice object, choice_object_table leads to table_cls and then table_base leads
		// to base_cls.
		addStep(__choice_object_cls_Route12_, newStep("__choice_object_cls.Route12_.Step1_", (LyClassInfo)getInfo("table_cls"), newInfoList(new String[]{"choice_object_table"}), null, false));
		setParent(getInfo("__choice_object_cls.Route12_.Step1_"), getInfo("_choice_object_cls.Route12_"));
		addStep(__choice_object_cls_Route12_, newStep("__choice_object_cls.Route12_.Step2_", (LyClassInfo)getInfo("base_cls"), newInfoList(new String[]{"table_base"}), null, false));
		setParent(getInfo("__choice_object_cls.Route12_.Step2_"), getInfo("_choice_object_cls.Route12_"));
		
		LyRoute _routeDirToColumn = (LyRoute)getInfo("routeDirToColumn");
		setParent(_routeDirToColumn, getInfo("ldapDir_cls", false));
		setTarget(_routeDirToColumn, (LyClassInfo)getInfo("ldapColumn_cls"));
		// The LDAP version: dir_table to ldapTable_cls, then ldapTable_column to ldapColumn_cls.
		addStep(_routeDirToColumn, newStep("_routeDirToColumn.Step1_", (LyClassInfo)getInfo("ldapTable_cls"), newInfoList(new String[]{"dir_table"}), null, false));
		setParent(getInfo("_routeDirToColumn.Step1_"), getInfo("routeDirToColumn"));
		addStep(_routeDirToColumn, newStep("_routeDirToColumn.Step2_", (LyClassInfo)getInfo("ldapColumn_cls"), newInfoList(new String[]{"ldapTable_column"}), null, false));
		setParent(getInfo("_routeDirToColumn.Step2_"), getInfo("routeDirToColumn"));
		
	}
	/**
	 * Empty step, called in its fixed place by completeInfos.
	 */
	protected void completeUnitsList() {
	}
	/**
	 * Empty step, called in its fixed place by completeInfos.
	 */
	protected void completeUnits() {
	}
	/**
	 * Adds to the project, in order: the groups, the four helper infos by id, the classes, the
	 * location when it belongs here, the actions, and finally the root action.
	 */
	protected void completeProjects() {
		// metadata
		LyProject _metadata = (LyProject)getInfo("metadata");
		addInfo(_metadata, getInfo("group_identity"));
		addInfo(_metadata, getInfo("group_connection"));
		addInfo(_metadata, getInfo("group_discovery"));
		// The helper infos are looked up under Common_fields, w4, cms and csv.
		addInfo(_metadata, getInfo("Common_fields"));
		addInfo(_metadata, getInfo("w4"));
		addInfo(_metadata, getInfo("cms"));
		addInfo(_metadata, getInfo("csv"));
		addInfo(_metadata, getInfo("base_cls"));
		addInfo(_metadata, getInfo("baseSql_cls"));
		addInfo(_metadata, getInfo("baseJava_cls"));
		addInfo(_metadata, getInfo("table_cls"));
		addInfo(_metadata, getInfo("foreignKey_cls"));
		addInfo(_metadata, getInfo("column_cls"));
		addInfo(_metadata, getInfo("column_relation_cls"));
		addInfo(_metadata, getInfo("column_choice_cls"));
		addInfo(_metadata, getInfo("column_text_cls"));
		addInfo(_metadata, getInfo("column_number_cls"));
		addInfo(_metadata, getInfo("column_date_cls"));
		addInfo(_metadata, getInfo("driver_cls"));
		addInfo(_metadata, getInfo("choice_object_cls"));
		addInfo(_metadata, getInfo("choice_column_option_cls"));
		addInfo(_metadata, getInfo("baseChooseTable_cls"));
		addInfo(_metadata, getInfo("csvtable_cls"));
		addInfo(_metadata, getInfo("csvcolumn_cls"));
		addInfo(_metadata, getInfo("csvdata_cls"));
		addInfo(_metadata, getInfo("csvdatabase_cls"));
		addInfo(_metadata, getInfo("csvlocation_cls"));
		addInfo(_metadata, getInfo("ldapDir_cls"));
		addInfo(_metadata, getInfo("ldapColumn_cls"));
		addInfo(_metadata, getInfo("ldapTable_cls"));
		// The location is added only when its parent is this project; otherwise it is not added
		// here.
		if (getInfo("_metadataDefaultLocation").getParent() == _metadata) {
			addInfo(_metadata, getInfo("_metadataDefaultLocation"));
		}
		addInfo(_metadata, getInfo("_database_metadata_init"));
		addInfo(_metadata, getInfo("_database_metadata_tree"));
		addInfo(_metadata, getInfo("_reconnect"));
		addInfo(_metadata, getInfo("_tableList"));
		addInfo(_metadata, getInfo("_metadataEmptyCanvas"));
		addInfo(_metadata, getInfo("_w4procedureTable"));
		addInfo(_metadata, getInfo("_w4nodeTable"));
		addInfo(_metadata, getInfo("_w4variableTable"));
		addInfo(_metadata, getInfo("_cmsAttributeTable"));
		addInfo(_metadata, getInfo("w4nodew4variableCompound"));
		addInfo(_metadata, getInfo("_w4activityTable"));
		addInfo(_metadata, getInfo("_w4actVariableTable"));
		addInfo(_metadata, getInfo("getModel"));
		addInfo(_metadata, getInfo("getMetaData"));
		addInfo(_metadata, getInfo("updateMetaData"));
		// Makes the compound metadata view the root action.
		setRootAction(_metadata, (LyAction)getInfo("_database_metadata_init"));
	}
	/**
	 * Sets the project as parent only when the location has none. It runs before completeProjects,
	 * which reads that parent.
	 */
	protected void completeLocations() {
		LyLocation __metadataDefaultLocation = (LyLocation)getInfo("_metadataDefaultLocation");
		if (__metadataDefaultLocation.getParent() == null) {
			setParent(__metadataDefaultLocation, getInfo("metadata", false));
		}
	}
	protected void completeLabels() {
	}
	protected void completeNotifiers() {
	}
	protected void completeRegExps() {
	}
	protected void completePreferences() {
	}
	/**
	 * Adds expressions to the six filters created in the creation chain. Each expression is
	 * registered only when its id is free, parented to its filter and appended with addElement.
	 */
	protected void completeFilters() {
		// _column_relation_cls.Filter1_
		LyFilter __column_relation_cls_Filter1_ = (LyFilter)getInfo("_column_relation_cls.Filter1_");
		setParent(__column_relation_cls_Filter1_, getInfo("column_relation_cls", false));
		// Compares column_type_string_leon, with false as second argument, EQUALS the option id
		// col_type_relation.
		LyFilterExpression ___column_relation_cls_Filter1__FilterExpression1_ = new LyFilterExpression((LyFieldInfo)getInfo("column_type_string_leon"), false, LyFilterExpression.Condition.EQUALS, "col_type_relation");
		if (_application.getInfo("__column_relation_cls.Filter1_.FilterExpression1_") == null) {
			setApplication(___column_relation_cls_Filter1__FilterExpression1_, _application);
		}
		setParent(___column_relation_cls_Filter1__FilterExpression1_, getInfo("_column_relation_cls.Filter1_", false));
		// Appends the local object, whether or not the application already had one under that id.
		__column_relation_cls_Filter1_.addElement(___column_relation_cls_Filter1__FilterExpression1_);
		// _column_choice_cls.Filter1_
		LyFilter __column_choice_cls_Filter1_ = (LyFilter)getInfo("_column_choice_cls.Filter1_");
		setParent(__column_choice_cls_Filter1_, getInfo("column_choice_cls", false));
		LyFilterExpression ___column_choice_cls_Filter1__FilterExpression1_ = new LyFilterExpression((LyFieldInfo)getInfo("column_type_string_leon"), false, LyFilterExpression.Condition.EQUALS, "col_type_choice");
		if (_application.getInfo("__column_choice_cls.Filter1_.FilterExpression1_") == null) {
			setApplication(___column_choice_cls_Filter1__FilterExpression1_, _application);
		}
		setParent(___column_choice_cls_Filter1__FilterExpression1_, getInfo("_column_choice_cls.Filter1_", false));
		__column_choice_cls_Filter1_.addElement(___column_choice_cls_Filter1__FilterExpression1_);
		// _column_text_cls.Filter1_
		LyFilter __column_text_cls_Filter1_ = (LyFilter)getInfo("_column_text_cls.Filter1_");
		setParent(__column_text_cls_Filter1_, getInfo("column_text_cls", false));
		LyFilterExpression ___column_text_cls_Filter1__FilterExpression1_ = new LyFilterExpression((LyFieldInfo)getInfo("column_type_string_leon"), false, LyFilterExpression.Condition.EQUALS, "col_type_text");
		if (_application.getInfo("__column_text_cls.Filter1_.FilterExpression1_") == null) {
			setApplication(___column_text_cls_Filter1__FilterExpression1_, _application);
		}
		setParent(___column_text_cls_Filter1__FilterExpression1_, getInfo("_column_text_cls.Filter1_", false));
		__column_text_cls_Filter1_.addElement(___column_text_cls_Filter1__FilterExpression1_);
		// _column_number_cls.Filter1_
		LyFilter __column_number_cls_Filter1_ = (LyFilter)getInfo("_column_number_cls.Filter1_");
		setParent(__column_number_cls_Filter1_, getInfo("column_number_cls", false));
		// First of five number expressions. The filter was created as OR, so any one match places
		// the column in the class.
		LyFilterExpression ___column_number_cls_Filter1__FilterExpression1_ = new LyFilterExpression((LyFieldInfo)getInfo("column_type_string_leon"), false, LyFilterExpression.Condition.EQUALS, "col_type_int");
		if (_application.getInfo("__column_number_cls.Filter1_.FilterExpression1_") == null) {
			setApplication(___column_number_cls_Filter1__FilterExpression1_, _application);
		}
		setParent(___column_number_cls_Filter1__FilterExpression1_, getInfo("_column_number_cls.Filter1_", false));
		__column_number_cls_Filter1_.addElement(___column_number_cls_Filter1__FilterExpression1_);
		LyFilterExpression ___column_number_cls_Filter1__FilterExpression2_ = new LyFilterExpression((LyFieldInfo)getInfo("column_type_string_leon"), false, LyFilterExpression.Condition.EQUALS, "col_type_short");
		if (_application.getInfo("__column_number_cls.Filter1_.FilterExpression2_") == null) {
			setApplication(___column_number_cls_Filter1__FilterExpression2_, _application);
		}
		setParent(___column_number_cls_Filter1__FilterExpression2_, getInfo("_column_number_cls.Filter1_", false));
		__column_number_cls_Filter1_.addElement(___column_number_cls_Filter1__FilterExpression2_);
		LyFilterExpression ___column_number_cls_Filter1__FilterExpression3_ = new LyFilterExpression((LyFieldInfo)getInfo("column_type_string_leon"), false, LyFilterExpression.Condition.EQUALS, "col_type_long");
		if (_application.getInfo("__column_number_cls.Filter1_.FilterExpression3_") == null) {
			setApplication(___column_number_cls_Filter1__FilterExpression3_, _application);
		}
		setParent(___column_number_cls_Filter1__FilterExpression3_, getInfo("_column_number_cls.Filter1_", false));
		__column_number_cls_Filter1_.addElement(___column_number_cls_Filter1__FilterExpression3_);
		LyFilterExpression ___column_number_cls_Filter1__FilterExpression4_ = new LyFilterExpression((LyFieldInfo)getInfo("column_type_string_leon"), false, LyFilterExpression.Condition.EQUALS, "col_type_double");
		if (_application.getInfo("__column_number_cls.Filter1_.FilterExpression4_") == null) {
			setApplication(___column_number_cls_Filter1__FilterExpression4_, _application);
		}
		setParent(___column_number_cls_Filter1__FilterExpression4_, getInfo("_column_number_cls.Filter1_", false));
		__column_number_cls_Filter1_.addElement(___column_number_cls_Filter1__FilterExpression4_);
		LyFilterExpression ___column_number_cls_Filter1__FilterExpression5_ = new LyFilterExpression((LyFieldInfo)getInfo("column_type_string_leon"), false, LyFilterExpression.Condition.EQUALS, "col_type_float");
		if (_application.getInfo("__column_number_cls.Filter1_.FilterExpression5_") == null) {
			setApplication(___column_number_cls_Filter1__FilterExpression5_, _application);
		}
		setParent(___column_number_cls_Filter1__FilterExpression5_, getInfo("_column_number_cls.Filter1_", false));
		__column_number_cls_Filter1_.addElement(___column_number_cls_Filter1__FilterExpression5_);
		// _column_date_cls.Filter1_
		LyFilter __column_date_cls_Filter1_ = (LyFilter)getInfo("_column_date_cls.Filter1_");
		setParent(__column_date_cls_Filter1_, getInfo("column_date_cls", false));
		// Date columns: col_type_date.
		LyFilterExpression ___column_date_cls_Filter1__FilterExpression1_ = new LyFilterExpression((LyFieldInfo)getInfo("column_type_string_leon"), false, LyFilterExpression.Condition.EQUALS, "col_type_date");
		if (_application.getInfo("__column_date_cls.Filter1_.FilterExpression1_") == null) {
			setApplication(___column_date_cls_Filter1__FilterExpression1_, _application);
		}
		setParent(___column_date_cls_Filter1__FilterExpression1_, getInfo("_column_date_cls.Filter1_", false));
		__column_date_cls_Filter1_.addElement(___column_date_cls_Filter1__FilterExpression1_);
		// _csvdatabase_driver.Filter1_
		LyFilter __csvdatabase_driver_Filter1_ = (LyFilter)getInfo("_csvdatabase_driver.Filter1_");
		setParent(__csvdatabase_driver_Filter1_, getInfo("csvdatabase_driver", false));
		// Four driver_name EQUALS expressions holding JDBC driver class names. With the OR type, a
		// driver passes if its name equals any one of them.
		LyFilterExpression ___csvdatabase_driver_Filter1__FilterExpression1_ = new LyFilterExpression((LyFieldInfo)getInfo("driver_name"), false, LyFilterExpression.Condition.EQUALS, "com.microsoft.sqlserver.jdbc.SQLServerDriver");
		if (_application.getInfo("__csvdatabase_driver.Filter1_.FilterExpression1_") == null) {
			setApplication(___csvdatabase_driver_Filter1__FilterExpression1_, _application);
		}
		setParent(___csvdatabase_driver_Filter1__FilterExpression1_, getInfo("_csvdatabase_driver.Filter1_", false));
		__csvdatabase_driver_Filter1_.addElement(___csvdatabase_driver_Filter1__FilterExpression1_);
		LyFilterExpression ___csvdatabase_driver_Filter1__FilterExpression2_ = new LyFilterExpression((LyFieldInfo)getInfo("driver_name"), false, LyFilterExpression.Condition.EQUALS, "com.mysql.jdbc.Driver");
		if (_application.getInfo("__csvdatabase_driver.Filter1_.FilterExpression2_") == null) {
			setApplication(___csvdatabase_driver_Filter1__FilterExpression2_, _application);
		}
		setParent(___csvdatabase_driver_Filter1__FilterExpression2_, getInfo("_csvdatabase_driver.Filter1_", false));
		__csvdatabase_driver_Filter1_.addElement(___csvdatabase_driver_Filter1__FilterExpression2_);
		LyFilterExpression ___csvdatabase_driver_Filter1__FilterExpression3_ = new LyFilterExpression((LyFieldInfo)getInfo("driver_name"), false, LyFilterExpression.Condition.EQUALS, "oracle.jdbc.driver.OracleDriver");
		if (_application.getInfo("__csvdatabase_driver.Filter1_.FilterExpression3_") == null) {
			setApplication(___csvdatabase_driver_Filter1__FilterExpression3_, _application);
		}
		setParent(___csvdatabase_driver_Filter1__FilterExpression3_, getInfo("_csvdatabase_driver.Filter1_", false));
		__csvdatabase_driver_Filter1_.addElement(___csvdatabase_driver_Filter1__FilterExpression3_);
		LyFilterExpression ___csvdatabase_driver_Filter1__FilterExpression4_ = new LyFilterExpression((LyFieldInfo)getInfo("driver_name"), false, LyFilterExpression.Condition.EQUALS, "org.postgresql.Driver");
		if (_application.getInfo("__csvdatabase_driver.Filter1_.FilterExpression4_") == null) {
			setApplication(___csvdatabase_driver_Filter1__FilterExpression4_, _application);
		}
		setParent(___csvdatabase_driver_Filter1__FilterExpression4_, getInfo("_csvdatabase_driver.Filter1_", false));
		__csvdatabase_driver_Filter1_.addElement(___csvdatabase_driver_Filter1__FilterExpression4_);
	}
	protected void completeSorts() {
		// sortColumns
		LySort _sortColumns = (LySort)getInfo("sortColumns");
		// Parent set again to csvcolumn_cls, as in createInfos1.
		setParent(_sortColumns, getInfo("csvcolumn_cls", false));
		// Criterion on csvcolumn_position with true as third argument. Its id is registered only
		// if it is free.
		LySortCriterion __sortColumns_SortCriterion1_ = new LySortCriterion("_sortColumns.SortCriterion1_", (LyFieldInfo)getInfo("csvcolumn_position"), true, null);
		if (_application.getInfo("_sortColumns.SortCriterion1_") == null) {
			setApplication(__sortColumns_SortCriterion1_, _application);
		}
		setParent(__sortColumns_SortCriterion1_, getInfo("sortColumns", false));
		// Adds the criterion that getInfo finds under its id rather than the local object.
		// completeFilters appends its local objects instead.
		_sortColumns.addCriterion((LySortCriterion)getInfo("_sortColumns.SortCriterion1_"));
	}
	protected void completeExtraInfos() {
	}
	/**
	 * Runs last in completeInfos. Here it only calls checkRoutes.
	 */
	protected void checkInfos() {
		checkRoutes();
	}
	/**
	 * Empty hook. A subclass can add route checks here.
	 */
	protected void checkRoutes() {
	}
}
