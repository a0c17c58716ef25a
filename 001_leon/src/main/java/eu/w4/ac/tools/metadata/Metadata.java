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

public class Metadata extends LyMetaModel
{
  
  /**
   * Order matters here: the standard include must be present before super.load runs, and the root
   * element can only be looked up after super.load has created the infos.
   */
  @Override
  public void load(LyApplication application)
  {
    // add standard include if it was not already be done
    if (application.getInfo("_leonStandardInclude")==null)
    {
      // The include is loaded at most once per application, so a second metamodel loading into the
      // same application reuses the one already registered.
      new LyStandardInclude().load(application);
    }
    
    // load meta model
    super.load(application);

    // set root element
    LyObjectInfo rootElement = (LyObjectInfo)this.getInfo("metadata");
    // "metadata" is the name createInfos gives its project, so renaming either one leaves the root
    // element unresolved.
    this.setRootElement(rootElement);

    // add standard include project to this metamodel if root element is a project
    if (rootElement instanceof LyProject)
    {
      // This lookup does not return null, because the block above loaded the include if the
      // application lacked it.
      LyProject standardInclude = (LyProject)application.getInfo("_leonStandardInclude");
      addProject((LyProject)rootElement, standardInclude); 
    }
  }
  
  /**
   * Declaration order matters wherever a later line looks up an earlier name: base_cls must exist
   * before baseSql_cls and baseJava_cls, and column_cls before its four subclasses. Otherwise
   * getInfo gives null as the parent.
   */
  @Override
  protected void createInfos()
  {
    // The project is declared first so the sub-models and classes below are created after it
    // exists.
    newProject("metadata", null, null, null, null);

    new Common_fields(_application).createInfos();
    new W4(_application).createInfos();
    new Cms(_application).createInfos();
    new Csv(_application).createInfos();
    
    newClassInfo("base_cls", null, null, null, null, true, false, null );
    newTextFieldInfo("base_project_name", null, null, false, LyTextFieldInfo.Type.STANDARD );
    newTextFieldInfo("base_name", null, null, false, LyTextFieldInfo.Type.STANDARD );
    newRelationFieldInfo("base_table", null, null, null, true, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    newTextFieldInfo("base_project_url", null, null, false, LyTextFieldInfo.Type.STANDARD );
    newChoiceFieldInfo("base_state", null, null, false, LyChoiceFieldInfo.SortBy.INDEX, LyChoiceFieldInfo.Type.ENUM, false);
    newChoiceOptionGroup("_base_state.ChoiceOptionGroup1_", null, null, null);
    // base_state stores UP_TO_DATE as "1", while table_state and column_state store it as "0".
    // Equal labels do not mean equal stored values across these enums.
    newChoiceOption("base_state.0", "DISCONNECTED", null, "0", true, false, false, false);
    newChoiceOption("base_state.1", "UP_TO_DATE", null, "1", false, false, false, false);
    newChoiceOption("base_state.2", "MODIFIED", null, "2", false, false, false, false);
    newRelationFieldInfo("tables_modified", null, null, null, true, false, LyRelationFieldInfo.Direction.NONE, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    newRelationFieldInfo("tables_deleted", null, null, null, true, false, LyRelationFieldInfo.Direction.NONE, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    newRelationFieldInfo("tables_created", null, null, null, true, false, LyRelationFieldInfo.Direction.NONE, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    newTextFieldInfo("base_remarks", null, null, true, LyTextFieldInfo.Type.STANDARD );
    newRoute("routeBaseToColumn", null, null, false, false, false);
    newRoute("routeBaseToOption", null, null, false, false, false);
    // The behavior class is named only by a string, so renaming or moving BaseBehavior breaks
    // nothing at compile time, only at load.
    newClassInfo("baseSql_cls", (LyClassInfo)getInfo("base_cls"), (LyClassInfo)getInfo("base_cls"), null, "eu.w4.ac.tools.metadata.behavior.form.BaseBehavior", false, false, null );
    newRelationFieldInfo("base_driver", null, null, null, false, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    newTextFieldInfo("base_url", null, null, false, LyTextFieldInfo.Type.STANDARD );
    newTextFieldInfo("base_user_name", null, null, false, LyTextFieldInfo.Type.STANDARD );
    newTextFieldInfo("base_user_password", null, null, false, LyTextFieldInfo.Type.STANDARD );
    newTextFieldInfo("base_product_name", null, null, false, LyTextFieldInfo.Type.STANDARD );
    newTextFieldInfo("base_product_version", null, null, false, LyTextFieldInfo.Type.STANDARD );
    newTextFieldInfo("base_driver_name", null, null, false, LyTextFieldInfo.Type.STANDARD );
    newTextFieldInfo("base_driver_version", null, null, false, LyTextFieldInfo.Type.STANDARD );
    newArrayFieldInfo("base_table_prefixes", null, null, 0, -1);
    newClassInfo("baseJava_cls", (LyClassInfo)getInfo("base_cls"), (LyClassInfo)getInfo("base_cls"), null, "eu.w4.ac.tools.metadata.behavior.form.BaseBehavior", false, false, null );
    newFileFieldInfo("base_java_classes_dir", null, null, "dir", null, "files", null, null );
    // TableClassBehavior is also referenced by name only, like BaseBehavior above.
    newClassInfo("table_cls", null, null, null, "eu.w4.ac.tools.metadata.behavior.form.TableClassBehavior", false, false, null );
    newRelationFieldInfo("table_base", null, null, null, false, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    newRelationFieldInfo("table_column", null, null, null, true, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    newNumberFieldInfo("table_records", null, null, LyNumberFieldInfo.Type.INT, false);
    newChoiceFieldInfo("table_state", null, null, false, LyChoiceFieldInfo.SortBy.INDEX, LyChoiceFieldInfo.Type.ENUM, false);
    newChoiceOptionGroup("_table_state.ChoiceOptionGroup1_", null, null, null);
    // The table_state values run 0 to 3, and column_state repeats them with the same labels in the
    // same order.
    newChoiceOption("table_up_to_date", "UP_TO_DATE", null, "0", true, false, false, false);
    newChoiceOption("table_modified", "MODIFIED", null, "1", false, false, false, false);
    newChoiceOption("table_deleted", "DELETED", null, "2", false, false, false, false);
    newChoiceOption("table_created", "CREATED", null, "3", false, false, false, false);
    newRelationFieldInfo("columns_modified", null, null, null, true, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    newRelationFieldInfo("columns_deleted", null, null, null, true, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    newRelationFieldInfo("columns_created", null, null, null, true, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    newRelationFieldInfo("table_foreignKey", null, null, null, true, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    newRoute("_table_cls.Route9_", null, null, false, false, false);
    newClassInfo("foreignKey_cls", null, null, null, null, false, false, null );
    newTextFieldInfo("foreignKey_name", null, null, false, LyTextFieldInfo.Type.STANDARD );
    newRelationFieldInfo("foreignKey_table", null, null, null, false, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    newRelationFieldInfo("foreignKey_imported_table", null, null, null, false, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    newRelationFieldInfo("foreignKey_column", null, null, null, true, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    newClassInfo("column_cls", null, null, null, null, true, false, null );
    newRelationFieldInfo("column_table", null, null, null, false, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    newNumberFieldInfo("column_position", null, null, LyNumberFieldInfo.Type.INT, false);
    newNumberFieldInfo("column_type", null, null, LyNumberFieldInfo.Type.SHORT, false);
    newTextFieldInfo("column_type_string", null, null, false, LyTextFieldInfo.Type.STANDARD );
    newChoiceFieldInfo("column_type_string_leon", null, null, false, LyChoiceFieldInfo.SortBy.INDEX, LyChoiceFieldInfo.Type.ENUM, false);
    newChoiceOptionGroup("_column_type_string_leon.ChoiceOptionGroup1_", null, null, null);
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
    newClassInfo("column_relation_cls", (LyClassInfo)getInfo("column_cls"), (LyClassInfo)getInfo("column_cls"), null, null, false, false, null );
    // Each column subclass gets its own filter, named after the class, directly after that class
    // is declared.
    LyFilter _column_relation_cls_Filter1_ = newFilter("_column_relation_cls.Filter1_", null, LyFilter.Type.AND, LyTag.Model.FULL);
    // attach the filter to the application unless it is already known there
    if (_application.getInfo("_column_relation_cls.Filter1_")==null)
    {
      // Registering is skipped when the application already knows this filter name, so loading
      // this model again does not register a second filter under the same name.
      setApplication(_column_relation_cls_Filter1_, _application);
    }
    // The parent is fetched by name, so this call must come after the newClassInfo for
    // column_relation_cls.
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
    // This filter is OR while the other three column filters are AND.
    LyFilter _column_number_cls_Filter1_ = newFilter("_column_number_cls.Filter1_", null, LyFilter.Type.OR, LyTag.Model.FULL);
    if (_application.getInfo("_column_number_cls.Filter1_")==null)
    {
      setApplication(_column_number_cls_Filter1_, _application);
    }
    setParent(_column_number_cls_Filter1_, getInfo("column_number_cls", false));
    
    // Runs last, after every info above exists, so declarations made there can look up any of
    // these names.
    createInfos1();
  }

}
