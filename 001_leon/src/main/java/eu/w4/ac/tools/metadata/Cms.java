/*
 * Declares the cms metamodel in two passes. createInfos makes every project, class, field, option
 * group, choice option and action under a string id, and completeInfos fetches them back with
 * getInfo and wires them together. The wiring puts options into groups and choice fields, fields
 * into classes, targets onto relations, marks onto fields and parameters onto actions. Last, it
 * puts the classes into the cms project under the metadata project. Ids are the only link between
 * the two passes, so renaming an info means changing every getInfo call that names it.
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
import leon.info.LyDateFieldInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyMetaModel;
import leon.info.misc.LyParameterDecl;
import leon.info.LyNumberFieldInfo;
import leon.info.LyProject;
import leon.info.LyRelationFieldInfo;
import leon.info.LyTextFieldInfo;

/**
 * Model of a content management system discovered by CMSModelDiscoverer: its sources, their
 * folders, the document and folder types of a folder and the fields of a type. It is created and
 * completed by Metadata, in the same application, before Metadata's own infos.
 */
public class Cms extends LyMetaModel
{
  /**
   * Only stores the application; no info exists until createInfos and completeInfos have run.
   */
  public Cms(LyApplication application)
  {
    _application = application;
  }

  @Override
  protected void createInfos()
  {
    // The cms project comes first, but its classes are put in it, and it under metadata, only in
    // completeProjects.
    newProject("cms", null, null, null, null);
    // Declares the model class with the Java class it maps to; the field infos declared after it
    // belong to it only once completeClassInfos adds them by id.
    newClassInfo("cms_model_cls", null, null, "eu.w4.ac.tools.metadata.src.Cms_model_cls", null, false, false, null);
    // Name and server name are plain STANDARD text fields, and the fourth argument is false for
    // every text field declared here.
    newTextFieldInfo("cms_model_name", null, null, false, LyTextFieldInfo.Type.STANDARD);
    newTextFieldInfo("cms_model_server_name", null, null, false, LyTextFieldInfo.Type.STANDARD);
    // The port is an INT number field, the only number field of the model class.
    newNumberFieldInfo("cms_model_port_number", null, null, LyNumberFieldInfo.Type.INT, false);
    // Communication mode stores its options as the words local, rmi and tcp, while every other
    // choice field here stores the digits of its option's position.
    newChoiceFieldInfo("cms_model_communication_mode", null, null, false, LyChoiceFieldInfo.SortBy.INDEX, LyChoiceFieldInfo.Type.ENUM, false);
    // Option group ids start and end with an underscore and are read back only by
    // completeChoiceOptions and completeFieldInfos.
    newChoiceOptionGroup("_cms_model_communication_mode.ChoiceOptionGroup1_", null, null, null);
    // Of each choice field's options, only the first gets true as its fifth argument, here local.
    newChoiceOption("cms_model_communication_mode_local", "CMS_MODEL_COMMUNICATION_MODE_LOCAL", null, "local", true, false, false, false);
    newChoiceOption("cms_model_communication_mode_rmi", "CMS_MODEL_COMMUNICATION_MODE_RMI", null, "rmi", false, false, false, false);
    newChoiceOption("cms_model_communication_mode_tcp", "CMS_MODEL_COMMUNICATION_MODE_TCP", null, "tcp", false, false, false, false);
    // Standalone is a yes/no choice declared with Type.ENUM. has_been_discovered, is_document,
    // is_folder and the boolean default use Type.BOOLEAN, with the same ENUM_NO and ENUM_YES names
    // and 0 and 1 values.
    newChoiceFieldInfo("cms_model_standalone", null, null, false, LyChoiceFieldInfo.SortBy.INDEX, LyChoiceFieldInfo.Type.ENUM, false);
    newChoiceOptionGroup("_cms_model_standalone.ChoiceOptionGroup1_", null, null, null);
    // The no option is stored as 0 and comes first, the yes option as 1.
    newChoiceOption("cms_model_standalone_n", "ENUM_NO", null, "0", true, false, false, false);
    newChoiceOption("cms_model_standalone_y", "ENUM_YES", null, "1", false, false, false, false);
    // Login and password are standard text fields, like the name.
    newTextFieldInfo("cms_model_login", null, null, false, LyTextFieldInfo.Type.STANDARD);
    newTextFieldInfo("cms_model_password", null, null, false, LyTextFieldInfo.Type.STANDARD);
    // Every relation here is a both-way association. The fifth argument is true only for the four
    // that go from model to sources, source to folders, folder to types and type to fields.
    newRelationFieldInfo("cms_model_sources", null, null, null, true, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    // The source class holds an id, a name and relations back to its model and on to its folders.
    newClassInfo("cms_source_cls", null, null, "eu.w4.ac.tools.metadata.src.Cms_source_cls", null, false, false, null);
    newTextFieldInfo("cms_source_id", null, null, false, LyTextFieldInfo.Type.STANDARD);
    newTextFieldInfo("cms_source_name", null, null, false, LyTextFieldInfo.Type.STANDARD);
    // cms_source_model is the back link of cms_model_sources: completeFieldInfos points it at the
    // model class.
    newRelationFieldInfo("cms_source_model", null, null, null, false, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    newRelationFieldInfo("cms_source_folders", null, null, null, true, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    // The folder class id is cms_folder_discover_cls, unlike its Java class Cms_folder_cls, so
    // every lookup and relation target must use the id.
    newClassInfo("cms_folder_discover_cls", null, null, "eu.w4.ac.tools.metadata.src.Cms_folder_cls", null, false, false, null);
    // A folder has an id, a name and a path as text, plus a text locator whose name ends in
    // _hidden.
    newTextFieldInfo("cms_folder_id", null, null, false, LyTextFieldInfo.Type.STANDARD);
    newTextFieldInfo("cms_folder_name", null, null, false, LyTextFieldInfo.Type.STANDARD);
    newTextFieldInfo("cms_folder_path", null, null, false, LyTextFieldInfo.Type.STANDARD);
    newTextFieldInfo("cms_folder_locator_hidden", null, null, false, LyTextFieldInfo.Type.STANDARD);
    // cms_folder_parent targets the folder class itself, so a folder points to another folder.
    newRelationFieldInfo("cms_folder_parent", null, null, null, false, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    // Two relations, cms_folder_source and cms_folder_source_hidden, both target the source class.
    newRelationFieldInfo("cms_folder_source", null, null, null, false, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    newRelationFieldInfo("cms_folder_source_hidden", null, null, null, false, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    newRelationFieldInfo("cms_folder_types", null, null, null, true, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    // Whether a folder was discovered is a BOOLEAN choice whose false option, stored as 0, comes
    // first.
    newChoiceFieldInfo("cms_folder_has_been_discovered_hidden", null, null, false, LyChoiceFieldInfo.SortBy.INDEX, LyChoiceFieldInfo.Type.BOOLEAN, false);
    newChoiceOptionGroup("_cms_folder_has_been_discovered_hidden.ChoiceOptionGroup1_", null, null, null);
    newChoiceOption("cms_folder_has_been_discovered_hidden_false", "ENUM_NO", null, "0", true, false, false, false);
    newChoiceOption("cms_folder_has_been_discovered_hidden_true", "ENUM_YES", null, "1", false, false, false, false);
    // A type carries is_document and is_folder as two separate choices, so each is set
    // independently of the other.
    newClassInfo("cms_type_cls", null, null, "eu.w4.ac.tools.metadata.src.Cms_type_cls", null, false, false, null);
    // A type's id, name and repository are plain text fields.
    newTextFieldInfo("cms_type_id", null, null, false, LyTextFieldInfo.Type.STANDARD);
    newTextFieldInfo("cms_type_name", null, null, false, LyTextFieldInfo.Type.STANDARD);
    newTextFieldInfo("cms_type_repository", null, null, false, LyTextFieldInfo.Type.STANDARD);
    newChoiceFieldInfo("cms_type_is_document", null, null, false, LyChoiceFieldInfo.SortBy.INDEX, LyChoiceFieldInfo.Type.BOOLEAN, false);
    newChoiceOptionGroup("_cms_type_is_document.ChoiceOptionGroup1_", null, null, null);
    newChoiceOption("cms_type_is_document_n", "ENUM_NO", null, "0", true, false, false, false);
    newChoiceOption("cms_type_is_document_y", "ENUM_YES", null, "1", false, false, false, false);
    newChoiceFieldInfo("cms_type_is_folder", null, null, false, LyChoiceFieldInfo.SortBy.INDEX, LyChoiceFieldInfo.Type.BOOLEAN, false);
    newChoiceOptionGroup("_cms_type_is_folder.ChoiceOptionGroup1_", null, null, null);
    newChoiceOption("cms_type_is_folder_n", "ENUM_NO", null, "0", true, false, false, false);
    newChoiceOption("cms_type_is_folder_y", "ENUM_YES", null, "1", false, false, false, false);
    // cms_type_folder is the back link from a type to the folder class, and cms_type_fields leads
    // on to the field class.
    newRelationFieldInfo("cms_type_folder", null, null, null, false, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    newRelationFieldInfo("cms_type_fields", null, null, null, true, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    newClassInfo("cms_field_cls", null, null, "eu.w4.ac.tools.metadata.src.Cms_field_cls", null, false, false, null);
    // A field's id, name and caption are plain text.
    newTextFieldInfo("cms_field_id", null, null, false, LyTextFieldInfo.Type.STANDARD);
    newTextFieldInfo("cms_field_name", null, null, false, LyTextFieldInfo.Type.STANDARD);
    newTextFieldInfo("cms_field_caption", null, null, false, LyTextFieldInfo.Type.STANDARD);
    // The seven field kinds are stored as 0 to 6 in declaration order, the same order both
    // completion steps add them in, so long is stored as 4 and comes fifth.
    newChoiceFieldInfo("cms_field_type", null, null, false, LyChoiceFieldInfo.SortBy.INDEX, LyChoiceFieldInfo.Type.ENUM, false);
    newChoiceOptionGroup("_cms_field_type.ChoiceOptionGroup1_", null, null, null);
    newChoiceOption("cms_field_type_boolean", "CMS_FIELD_TYPE_BOOLEAN", null, "0", true, false, false, false);
    newChoiceOption("cms_field_type_date", "CMS_FIELD_TYPE_DATE", null, "1", false, false, false, false);
    newChoiceOption("cms_field_type_double", "CMS_FIELD_TYPE_DOUBLE", null, "2", false, false, false, false);
    newChoiceOption("cms_field_type_integer", "CMS_FIELD_TYPE_INTEGER", null, "3", false, false, false, false);
    newChoiceOption("cms_field_type_long", "CMS_FIELD_TYPE_LONG", null, "4", false, false, false, false);
    newChoiceOption("cms_field_type_string", "CMS_FIELD_TYPE_STRING", null, "5", false, false, false, false);
    newChoiceOption("cms_field_type_string_array", "CMS_FIELD_TYPE_STRING_ARRAY", null, "6", false, false, false, false);
    // The hidden, notnull and readonly flags are yes/no choices of Type.ENUM, each with its no
    // option first.
    newChoiceFieldInfo("cms_field_hidden", null, null, false, LyChoiceFieldInfo.SortBy.INDEX, LyChoiceFieldInfo.Type.ENUM, false);
    newChoiceOptionGroup("_cms_field_hidden.ChoiceOptionGroup1_", null, null, null);
    newChoiceOption("cms_field_hidden_n", "ENUM_NO", null, "0", true, false, false, false);
    newChoiceOption("cms_field_hidden_y", "ENUM_YES", null, "1", false, false, false, false);
    newChoiceFieldInfo("cms_field_notnull", null, null, false, LyChoiceFieldInfo.SortBy.INDEX, LyChoiceFieldInfo.Type.ENUM, false);
    newChoiceOptionGroup("_cms_field_notnull.ChoiceOptionGroup1_", null, null, null);
    newChoiceOption("cms_field_notnull_n", "ENUM_NO", null, "0", true, false, false, false);
    newChoiceOption("cms_field_notnull_y", "ENUM_YES", null, "1", false, false, false, false);
    newChoiceFieldInfo("cms_field_readonly", null, null, false, LyChoiceFieldInfo.SortBy.INDEX, LyChoiceFieldInfo.Type.ENUM, false);
    newChoiceOptionGroup("_cms_field_readonly.ChoiceOptionGroup1_", null, null, null);
    newChoiceOption("cms_field_readonly_n", "ENUM_NO", null, "0", true, false, false, false);
    newChoiceOption("cms_field_readonly_y", "ENUM_YES", null, "1", false, false, false, false);
    // The default-value fields follow, one per value type: a BOOLEAN choice, a DATE_TIME date,
    // DOUBLE, INT and LONG numbers, and a standard text.
    newChoiceFieldInfo("cms_field_boolean_default_value", null, null, false, LyChoiceFieldInfo.SortBy.INDEX, LyChoiceFieldInfo.Type.BOOLEAN, false);
    newChoiceOptionGroup("_cms_field_boolean_default_value.ChoiceOptionGroup1_", null, null, null);
    newChoiceOption("cms_field_boolean_default_value_false", "ENUM_NO", null, "0", true, false, false, false);
    newChoiceOption("cms_field_boolean_default_value_true", "ENUM_YES", null, "1", false, false, false, false);
    newDateFieldInfo("cms_field_date_default_value", null, null, LyDateFieldInfo.Type.DATE_TIME, false);
    newNumberFieldInfo("cms_field_double_default_value", null, null, LyNumberFieldInfo.Type.DOUBLE, false);
    newNumberFieldInfo("cms_field_integer_default_value", null, null, LyNumberFieldInfo.Type.INT, false);
    newNumberFieldInfo("cms_field_long_default_value", null, null, LyNumberFieldInfo.Type.LONG, false);
    newTextFieldInfo("cms_field_text_default_value", null, null, false, LyTextFieldInfo.Type.STANDARD);
    // cms_field_cmstype links a field back to the type class, closing the chain opened by
    // cms_type_fields.
    newRelationFieldInfo("cms_field_cmstype", null, null, null, false, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    // Discovery of a content management system model: the model is created or set, then discovered by CMSModelDiscoverer.
    newAction("discoverCMSModel", (LyAction)getInfo("_create"), "leon.control.LyCreateController", "eu.w4.ac.tools.metadata.behavior.form.CMSModelClassBehavior", "leon.control.builder.LyCreateBuilder", null, null);
    // Rediscovery mirrors discoverCMSModel but builds on the _set action with the set controller
    // and builder; both use the same CMSModelClassBehavior.
    newAction("rediscoverCMSModel", (LyAction)getInfo("_set"), "leon.control.LySetController", "eu.w4.ac.tools.metadata.behavior.form.CMSModelClassBehavior", "leon.control.builder.LySetBuilder", null, null);
    // The discovery action has no base action and names CMSModelDiscoverer where the other two
    // name their controller.
    newAction("cmsmodel_discovery", null, "eu.w4.ac.tools.metadata.discover.cms.CMSModelDiscoverer", null, null, null, null);
  }

  @Override
  protected void completeInfos()
  {
    // All five steps only look infos up by the ids createInfos gave them. completeProjects runs
    // last, after the classes have their fields and the relations their targets.
    completeActions();
    completeChoiceOptions();
    completeClassInfos();
    // completeFieldInfos runs after completeChoiceOptions, so each group it adds to a field
    // already holds its options.
    completeFieldInfos();
    completeProjects();
  }

  /**
   * Puts each option in the group of its choice field, in the order of the stored values.
   */
  protected void completeChoiceOptions()
  {
    // For each choice field, the group is fetched, the field is made its parent, and then the
    // options are added in stored-value order: here local, rmi, tcp.
    LyChoiceOptionGroup __cms_model_communication_mode_ChoiceOptionGroup1_ = (LyChoiceOptionGroup)getInfo("_cms_model_communication_mode.ChoiceOptionGroup1_");
    setParent(__cms_model_communication_mode_ChoiceOptionGroup1_, getInfo("cms_model_communication_mode", false));
    addChoiceItem(__cms_model_communication_mode_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("cms_model_communication_mode_local"));
    addChoiceItem(__cms_model_communication_mode_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("cms_model_communication_mode_rmi"));
    addChoiceItem(__cms_model_communication_mode_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("cms_model_communication_mode_tcp"));
    LyChoiceOptionGroup __cms_model_standalone_ChoiceOptionGroup1_ = (LyChoiceOptionGroup)getInfo("_cms_model_standalone.ChoiceOptionGroup1_");
    setParent(__cms_model_standalone_ChoiceOptionGroup1_, getInfo("cms_model_standalone", false));
    addChoiceItem(__cms_model_standalone_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("cms_model_standalone_n"));
    addChoiceItem(__cms_model_standalone_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("cms_model_standalone_y"));
    // Boolean fields put false before true, matching their values 0 and 1.
    LyChoiceOptionGroup __cms_folder_has_been_discovered_hidden_ChoiceOptionGroup1_ = (LyChoiceOptionGroup)getInfo("_cms_folder_has_been_discovered_hidden.ChoiceOptionGroup1_");
    setParent(__cms_folder_has_been_discovered_hidden_ChoiceOptionGroup1_, getInfo("cms_folder_has_been_discovered_hidden", false));
    addChoiceItem(__cms_folder_has_been_discovered_hidden_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("cms_folder_has_been_discovered_hidden_false"));
    addChoiceItem(__cms_folder_has_been_discovered_hidden_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("cms_folder_has_been_discovered_hidden_true"));
    LyChoiceOptionGroup __cms_type_is_document_ChoiceOptionGroup1_ = (LyChoiceOptionGroup)getInfo("_cms_type_is_document.ChoiceOptionGroup1_");
    setParent(__cms_type_is_document_ChoiceOptionGroup1_, getInfo("cms_type_is_document", false));
    addChoiceItem(__cms_type_is_document_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("cms_type_is_document_n"));
    addChoiceItem(__cms_type_is_document_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("cms_type_is_document_y"));
    LyChoiceOptionGroup __cms_type_is_folder_ChoiceOptionGroup1_ = (LyChoiceOptionGroup)getInfo("_cms_type_is_folder.ChoiceOptionGroup1_");
    setParent(__cms_type_is_folder_ChoiceOptionGroup1_, getInfo("cms_type_is_folder", false));
    addChoiceItem(__cms_type_is_folder_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("cms_type_is_folder_n"));
    addChoiceItem(__cms_type_is_folder_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("cms_type_is_folder_y"));
    // The seven kind options go in as boolean, date, double, integer, long, string, string_array,
    // the same order as their values 0 to 6.
    LyChoiceOptionGroup __cms_field_type_ChoiceOptionGroup1_ = (LyChoiceOptionGroup)getInfo("_cms_field_type.ChoiceOptionGroup1_");
    setParent(__cms_field_type_ChoiceOptionGroup1_, getInfo("cms_field_type", false));
    addChoiceItem(__cms_field_type_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("cms_field_type_boolean"));
    addChoiceItem(__cms_field_type_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("cms_field_type_date"));
    addChoiceItem(__cms_field_type_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("cms_field_type_double"));
    addChoiceItem(__cms_field_type_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("cms_field_type_integer"));
    addChoiceItem(__cms_field_type_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("cms_field_type_long"));
    addChoiceItem(__cms_field_type_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("cms_field_type_string"));
    addChoiceItem(__cms_field_type_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("cms_field_type_string_array"));
    LyChoiceOptionGroup __cms_field_hidden_ChoiceOptionGroup1_ = (LyChoiceOptionGroup)getInfo("_cms_field_hidden.ChoiceOptionGroup1_");
    setParent(__cms_field_hidden_ChoiceOptionGroup1_, getInfo("cms_field_hidden", false));
    addChoiceItem(__cms_field_hidden_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("cms_field_hidden_n"));
    addChoiceItem(__cms_field_hidden_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("cms_field_hidden_y"));
    LyChoiceOptionGroup __cms_field_notnull_ChoiceOptionGroup1_ = (LyChoiceOptionGroup)getInfo("_cms_field_notnull.ChoiceOptionGroup1_");
    setParent(__cms_field_notnull_ChoiceOptionGroup1_, getInfo("cms_field_notnull", false));
    addChoiceItem(__cms_field_notnull_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("cms_field_notnull_n"));
    addChoiceItem(__cms_field_notnull_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("cms_field_notnull_y"));
    LyChoiceOptionGroup __cms_field_readonly_ChoiceOptionGroup1_ = (LyChoiceOptionGroup)getInfo("_cms_field_readonly.ChoiceOptionGroup1_");
    setParent(__cms_field_readonly_ChoiceOptionGroup1_, getInfo("cms_field_readonly", false));
    addChoiceItem(__cms_field_readonly_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("cms_field_readonly_n"));
    addChoiceItem(__cms_field_readonly_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("cms_field_readonly_y"));
    // The boolean default value is the last grouped field; the date, number and text defaults have
    // no options.
    LyChoiceOptionGroup __cms_field_boolean_default_value_ChoiceOptionGroup1_ = (LyChoiceOptionGroup)getInfo("_cms_field_boolean_default_value.ChoiceOptionGroup1_");
    setParent(__cms_field_boolean_default_value_ChoiceOptionGroup1_, getInfo("cms_field_boolean_default_value", false));
    addChoiceItem(__cms_field_boolean_default_value_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("cms_field_boolean_default_value_false"));
    addChoiceItem(__cms_field_boolean_default_value_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("cms_field_boolean_default_value_true"));
  }

  /**
   * Attaches each class to the project and its fields to the class.
   */
  protected void completeClassInfos()
  {
    // Each class follows the same pattern: the cms project is set as parent, then its fields are
    // added in the order createInfos declared them. The model class gets eight.
    LyClassInfo _cms_model_cls = (LyClassInfo)getInfo("cms_model_cls");
    setParent(_cms_model_cls, getInfo("cms", false));
    addFieldInfo(_cms_model_cls, (LyFieldInfo)getInfo("cms_model_name"));
    addFieldInfo(_cms_model_cls, (LyFieldInfo)getInfo("cms_model_server_name"));
    addFieldInfo(_cms_model_cls, (LyFieldInfo)getInfo("cms_model_port_number"));
    addFieldInfo(_cms_model_cls, (LyFieldInfo)getInfo("cms_model_communication_mode"));
    addFieldInfo(_cms_model_cls, (LyFieldInfo)getInfo("cms_model_standalone"));
    addFieldInfo(_cms_model_cls, (LyFieldInfo)getInfo("cms_model_login"));
    addFieldInfo(_cms_model_cls, (LyFieldInfo)getInfo("cms_model_password"));
    addFieldInfo(_cms_model_cls, (LyFieldInfo)getInfo("cms_model_sources"));
    // The source class gets its four fields, with the back link to the model third.
    LyClassInfo _cms_source_cls = (LyClassInfo)getInfo("cms_source_cls");
    setParent(_cms_source_cls, getInfo("cms", false));
    addFieldInfo(_cms_source_cls, (LyFieldInfo)getInfo("cms_source_id"));
    addFieldInfo(_cms_source_cls, (LyFieldInfo)getInfo("cms_source_name"));
    addFieldInfo(_cms_source_cls, (LyFieldInfo)getInfo("cms_source_model"));
    addFieldInfo(_cms_source_cls, (LyFieldInfo)getInfo("cms_source_folders"));
    // The folder class, looked up by its id rather than its Java name, gets nine fields, including
    // both source relations.
    LyClassInfo _cms_folder_discover_cls = (LyClassInfo)getInfo("cms_folder_discover_cls");
    setParent(_cms_folder_discover_cls, getInfo("cms", false));
    addFieldInfo(_cms_folder_discover_cls, (LyFieldInfo)getInfo("cms_folder_id"));
    addFieldInfo(_cms_folder_discover_cls, (LyFieldInfo)getInfo("cms_folder_name"));
    addFieldInfo(_cms_folder_discover_cls, (LyFieldInfo)getInfo("cms_folder_path"));
    addFieldInfo(_cms_folder_discover_cls, (LyFieldInfo)getInfo("cms_folder_locator_hidden"));
    addFieldInfo(_cms_folder_discover_cls, (LyFieldInfo)getInfo("cms_folder_parent"));
    addFieldInfo(_cms_folder_discover_cls, (LyFieldInfo)getInfo("cms_folder_source"));
    addFieldInfo(_cms_folder_discover_cls, (LyFieldInfo)getInfo("cms_folder_source_hidden"));
    addFieldInfo(_cms_folder_discover_cls, (LyFieldInfo)getInfo("cms_folder_types"));
    addFieldInfo(_cms_folder_discover_cls, (LyFieldInfo)getInfo("cms_folder_has_been_discovered_hidden"));
    // The type class gets seven fields, with the two yes/no kind flags between the repository and
    // the folder link.
    LyClassInfo _cms_type_cls = (LyClassInfo)getInfo("cms_type_cls");
    setParent(_cms_type_cls, getInfo("cms", false));
    addFieldInfo(_cms_type_cls, (LyFieldInfo)getInfo("cms_type_id"));
    addFieldInfo(_cms_type_cls, (LyFieldInfo)getInfo("cms_type_name"));
    addFieldInfo(_cms_type_cls, (LyFieldInfo)getInfo("cms_type_repository"));
    addFieldInfo(_cms_type_cls, (LyFieldInfo)getInfo("cms_type_is_document"));
    addFieldInfo(_cms_type_cls, (LyFieldInfo)getInfo("cms_type_is_folder"));
    addFieldInfo(_cms_type_cls, (LyFieldInfo)getInfo("cms_type_folder"));
    addFieldInfo(_cms_type_cls, (LyFieldInfo)getInfo("cms_type_fields"));
    // The field class gets fourteen: identity, kind and flags, six default values, then the link
    // back to its type.
    LyClassInfo _cms_field_cls = (LyClassInfo)getInfo("cms_field_cls");
    setParent(_cms_field_cls, getInfo("cms", false));
    addFieldInfo(_cms_field_cls, (LyFieldInfo)getInfo("cms_field_id"));
    addFieldInfo(_cms_field_cls, (LyFieldInfo)getInfo("cms_field_name"));
    addFieldInfo(_cms_field_cls, (LyFieldInfo)getInfo("cms_field_caption"));
    addFieldInfo(_cms_field_cls, (LyFieldInfo)getInfo("cms_field_type"));
    addFieldInfo(_cms_field_cls, (LyFieldInfo)getInfo("cms_field_hidden"));
    addFieldInfo(_cms_field_cls, (LyFieldInfo)getInfo("cms_field_notnull"));
    addFieldInfo(_cms_field_cls, (LyFieldInfo)getInfo("cms_field_readonly"));
    addFieldInfo(_cms_field_cls, (LyFieldInfo)getInfo("cms_field_boolean_default_value"));
    addFieldInfo(_cms_field_cls, (LyFieldInfo)getInfo("cms_field_date_default_value"));
    addFieldInfo(_cms_field_cls, (LyFieldInfo)getInfo("cms_field_double_default_value"));
    addFieldInfo(_cms_field_cls, (LyFieldInfo)getInfo("cms_field_integer_default_value"));
    addFieldInfo(_cms_field_cls, (LyFieldInfo)getInfo("cms_field_long_default_value"));
    addFieldInfo(_cms_field_cls, (LyFieldInfo)getInfo("cms_field_text_default_value"));
    addFieldInfo(_cms_field_cls, (LyFieldInfo)getInfo("cms_field_cmstype"));
  }

  /**
   * Links each relation to its target class and each array to its element field.
   */
  protected void completeFieldInfos()
  {
    // Each choice field offers the options of its group, in the order of their values.
    addChoiceOption((LyChoiceFieldInfo)getInfo("cms_model_communication_mode"), (LyChoiceOption)getInfo("cms_model_communication_mode_local"));
    // Communication mode takes local, rmi and tcp one by one, in the same order as
    // completeChoiceOptions.
    addChoiceOption((LyChoiceFieldInfo)getInfo("cms_model_communication_mode"), (LyChoiceOption)getInfo("cms_model_communication_mode_rmi"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("cms_model_communication_mode"), (LyChoiceOption)getInfo("cms_model_communication_mode_tcp"));
    // The group is added after its options, so each choice field holds them both one by one and
    // through the group that completeChoiceOptions filled.
    addChoiceOptionGroup((LyChoiceFieldInfo)getInfo("cms_model_communication_mode"), (LyChoiceOptionGroup)getInfo("_cms_model_communication_mode.ChoiceOptionGroup1_"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("cms_model_standalone"), (LyChoiceOption)getInfo("cms_model_standalone_n"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("cms_model_standalone"), (LyChoiceOption)getInfo("cms_model_standalone_y"));
    addChoiceOptionGroup((LyChoiceFieldInfo)getInfo("cms_model_standalone"), (LyChoiceOptionGroup)getInfo("_cms_model_standalone.ChoiceOptionGroup1_"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("cms_folder_has_been_discovered_hidden"), (LyChoiceOption)getInfo("cms_folder_has_been_discovered_hidden_false"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("cms_folder_has_been_discovered_hidden"), (LyChoiceOption)getInfo("cms_folder_has_been_discovered_hidden_true"));
    addChoiceOptionGroup((LyChoiceFieldInfo)getInfo("cms_folder_has_been_discovered_hidden"), (LyChoiceOptionGroup)getInfo("_cms_folder_has_been_discovered_hidden.ChoiceOptionGroup1_"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("cms_type_is_document"), (LyChoiceOption)getInfo("cms_type_is_document_n"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("cms_type_is_document"), (LyChoiceOption)getInfo("cms_type_is_document_y"));
    addChoiceOptionGroup((LyChoiceFieldInfo)getInfo("cms_type_is_document"), (LyChoiceOptionGroup)getInfo("_cms_type_is_document.ChoiceOptionGroup1_"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("cms_type_is_folder"), (LyChoiceOption)getInfo("cms_type_is_folder_n"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("cms_type_is_folder"), (LyChoiceOption)getInfo("cms_type_is_folder_y"));
    addChoiceOptionGroup((LyChoiceFieldInfo)getInfo("cms_type_is_folder"), (LyChoiceOptionGroup)getInfo("_cms_type_is_folder.ChoiceOptionGroup1_"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("cms_field_type"), (LyChoiceOption)getInfo("cms_field_type_boolean"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("cms_field_type"), (LyChoiceOption)getInfo("cms_field_type_date"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("cms_field_type"), (LyChoiceOption)getInfo("cms_field_type_double"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("cms_field_type"), (LyChoiceOption)getInfo("cms_field_type_integer"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("cms_field_type"), (LyChoiceOption)getInfo("cms_field_type_long"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("cms_field_type"), (LyChoiceOption)getInfo("cms_field_type_string"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("cms_field_type"), (LyChoiceOption)getInfo("cms_field_type_string_array"));
    // cms_field_type receives all seven kinds before its group, in the order of their values.
    addChoiceOptionGroup((LyChoiceFieldInfo)getInfo("cms_field_type"), (LyChoiceOptionGroup)getInfo("_cms_field_type.ChoiceOptionGroup1_"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("cms_field_hidden"), (LyChoiceOption)getInfo("cms_field_hidden_n"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("cms_field_hidden"), (LyChoiceOption)getInfo("cms_field_hidden_y"));
    addChoiceOptionGroup((LyChoiceFieldInfo)getInfo("cms_field_hidden"), (LyChoiceOptionGroup)getInfo("_cms_field_hidden.ChoiceOptionGroup1_"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("cms_field_notnull"), (LyChoiceOption)getInfo("cms_field_notnull_n"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("cms_field_notnull"), (LyChoiceOption)getInfo("cms_field_notnull_y"));
    addChoiceOptionGroup((LyChoiceFieldInfo)getInfo("cms_field_notnull"), (LyChoiceOptionGroup)getInfo("_cms_field_notnull.ChoiceOptionGroup1_"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("cms_field_readonly"), (LyChoiceOption)getInfo("cms_field_readonly_n"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("cms_field_readonly"), (LyChoiceOption)getInfo("cms_field_readonly_y"));
    addChoiceOptionGroup((LyChoiceFieldInfo)getInfo("cms_field_readonly"), (LyChoiceOptionGroup)getInfo("_cms_field_readonly.ChoiceOptionGroup1_"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("cms_field_boolean_default_value"), (LyChoiceOption)getInfo("cms_field_boolean_default_value_false"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("cms_field_boolean_default_value"), (LyChoiceOption)getInfo("cms_field_boolean_default_value_true"));
    addChoiceOptionGroup((LyChoiceFieldInfo)getInfo("cms_field_boolean_default_value"), (LyChoiceOptionGroup)getInfo("_cms_field_boolean_default_value.ChoiceOptionGroup1_"));
    // A model is identified by its name, the elements discovered by their ids.
    String[] ids = {"cms_model_name", "cms_source_id", "cms_folder_id", "cms_type_id", "cms_field_id"};
    // The array holds one field from each of the five classes, so each class gets exactly one
    // MARK_ID field here.
    for (int i = 0; i < ids.length; i++)
      setMarks((LyFieldInfo)getInfo(ids[i]), new int[] {LyFieldInfo.MARK_ID});
    // the fields of the repository that the model's creation and modification forms ask
    String[][] asked = {{"cms_model_name", "CMS_MODEL_NAME"}, {"cms_model_server_name", "CMS_MODEL_SERVER_NAME"},
        {"cms_model_communication_mode", "CMS_MODEL_COMMUNICATION_MODE"}, {"cms_model_login", "CMS_MODEL_LOGIN"},
        {"cms_model_password", "CMS_MODEL_PASSWORD"}};
    // Each pair gives a field its name key and marks 3 and 4, the marks that the two model actions
    // select in completeActions. The model's port, standalone flag and sources are not in the list
    // and get neither mark.
    for (int i = 0; i < asked.length; i++) {
      setName((LyFieldInfo)getInfo(asked[i][0]), asked[i][1]);
      // cms_model_name, at index 0, is the only field also in ids. Its list therefore repeats
      // MARK_ID next to 3 and 4, so it stays an id field whether setMarks adds to or replaces the
      // marks set above.
      setMarks((LyFieldInfo)getInfo(asked[i][0]), i == 0 ? new int[] {LyFieldInfo.MARK_ID, 3, 4} : new int[] {3, 4});
    }
    // Each relation is given its target class with no filter: the model's sources lead to sources,
    // and cms_source_model leads back to the model.
    addClassInfo((LyRelationFieldInfo)getInfo("cms_model_sources"), (LyClassInfo)getInfo("cms_source_cls"), (LyFilter)null);
    addClassInfo((LyRelationFieldInfo)getInfo("cms_source_model"), (LyClassInfo)getInfo("cms_model_cls"), (LyFilter)null);
    // Sources lead to folders, and both folder source relations lead back to sources.
    addClassInfo((LyRelationFieldInfo)getInfo("cms_source_folders"), (LyClassInfo)getInfo("cms_folder_discover_cls"), (LyFilter)null);
    // A folder's parent is another folder of the same class.
    addClassInfo((LyRelationFieldInfo)getInfo("cms_folder_parent"), (LyClassInfo)getInfo("cms_folder_discover_cls"), (LyFilter)null);
    addClassInfo((LyRelationFieldInfo)getInfo("cms_folder_source"), (LyClassInfo)getInfo("cms_source_cls"), (LyFilter)null);
    addClassInfo((LyRelationFieldInfo)getInfo("cms_folder_source_hidden"), (LyClassInfo)getInfo("cms_source_cls"), (LyFilter)null);
    // Folders lead to types, and types lead back to folders and on to fields.
    addClassInfo((LyRelationFieldInfo)getInfo("cms_folder_types"), (LyClassInfo)getInfo("cms_type_cls"), (LyFilter)null);
    addClassInfo((LyRelationFieldInfo)getInfo("cms_type_folder"), (LyClassInfo)getInfo("cms_folder_discover_cls"), (LyFilter)null);
    addClassInfo((LyRelationFieldInfo)getInfo("cms_type_fields"), (LyClassInfo)getInfo("cms_field_cls"), (LyFilter)null);
    // A field's cms_field_cmstype leads back to its type.
    addClassInfo((LyRelationFieldInfo)getInfo("cms_field_cmstype"), (LyClassInfo)getInfo("cms_type_cls"), (LyFilter)null);
  }

  /**
   * Attaches each action to the class or project it acts on, with its name and class.
   */
  protected void completeActions()
  {
    LyAction _discoverCMSModelAction = (LyAction)getInfo("discoverCMSModel");
    // Each action is parented to the model class and given a name key; the first two also get the
    // class they work on and a field-mark set.
    setParent(_discoverCMSModelAction, getInfo("cms_model_cls", false));
    setName(_discoverCMSModelAction, "ACTION_DISCOVER_CMS_MODEL");
    // The _classInfo parameter holds the model class info itself, not its id.
    addParameter(_discoverCMSModelAction, "_classInfo", getInfo("cms_model_cls"));
    // its form asks the fields marked for creation
    addParameterDecl(_discoverCMSModelAction, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
    // The bit set {3} selects the five fields that completeFieldInfos marks with 3: name, server
    // name, communication mode, login and password.
    addParameter(_discoverCMSModelAction, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {3}));
    LyAction _rediscoverCMSModelAction = (LyAction)getInfo("rediscoverCMSModel");
    setParent(_rediscoverCMSModelAction, getInfo("cms_model_cls", false));
    setName(_rediscoverCMSModelAction, "ACTION_REDISCOVER_CMS_MODEL");
    // Rediscovery takes the same class parameter.
    addParameter(_rediscoverCMSModelAction, "_classInfo", getInfo("cms_model_cls"));
    // its form asks the fields marked for modification
    addParameterDecl(_rediscoverCMSModelAction, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
    // {4} selects the same five fields through their mark 4, so both forms ask for the same
    // values.
    addParameter(_rediscoverCMSModelAction, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {4}));
    // The discovery action gets only a parent and a name, with no parameters.
    LyAction _cmsmodel_discoveryAction = (LyAction)getInfo("cmsmodel_discovery");
    setParent(_cmsmodel_discoveryAction, getInfo("cms_model_cls", false));
    setName(_cmsmodel_discoveryAction, "ACTION_CMS_MODEL_DISCOVERY");
  }

  /**
   * Puts the cms project, with its infos, in the metadata project.
   */
  protected void completeProjects()
  {
    // The cms project is looked up by id here, while the parent passed to setParent uses the
    // two-argument getInfo, as every parent lookup in this class does.
    LyProject _cms = (LyProject)getInfo("cms");
    // The parent metadata project comes from outside createInfos, so its id must already resolve
    // when this runs.
    setParent(_cms, getInfo("metadata", false));
    // Only the five classes are added to the project directly; their fields and actions were
    // attached to the classes in the earlier steps.
    addInfo(_cms, getInfo("cms_model_cls"));
    addInfo(_cms, getInfo("cms_source_cls"));
    addInfo(_cms, getInfo("cms_folder_discover_cls"));
    addInfo(_cms, getInfo("cms_type_cls"));
    addInfo(_cms, getInfo("cms_field_cls"));
  }
}
