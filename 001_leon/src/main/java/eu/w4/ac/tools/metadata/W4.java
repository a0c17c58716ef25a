/*
 * Declares, through LyMetaModel builder calls, the metadata of a discovered process model.
 * w4element_cls is a base whose id every other element class repeats, with classes for the model,
 * procedures, nodes, activities, variables split into procedure and activity variables, variable
 * mappings and local tree groups. createInfos registers each info under a string name and creates
 * every parent class before the classes that name it. completeInfos then fetches infos by name and
 * links them: options into groups and fields, fields into classes, relations to targets, the
 * prefix array to its element field and the three actions onto w4model_cls. The actions _create
 * and _set and the metadata project are looked up here but not created.
 */
package eu.w4.ac.tools.metadata;

import leon.app.LyApplication;
import leon.info.LyAction;
import leon.info.LyArrayFieldInfo;
import leon.info.LyBitSet;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceItem;
import leon.info.LyChoiceOption;
import leon.info.LyChoiceOptionGroup;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyMetaModel;
import leon.info.misc.LyParameterDecl;
import leon.info.LyNumberFieldInfo;
import leon.info.LyProject;
import leon.info.LyRelationFieldInfo;
import leon.info.LyTextFieldInfo;

/**
 * Model of a BPM engine discovered by W4ModelDiscoverer: its procedures, their nodes, activities
 * and variables, and the mappings of activity variables to procedure variables. It is created and
 * completed by Metadata, in the same application, before Metadata's own infos.
 */
public class W4 extends LyMetaModel
{
  /**
   * Only stores the application in the inherited _application field; the infos are built by
   * createInfos and completeInfos.
   */
  public W4(LyApplication application)
  {
    _application = application;
  }

  /**
   * Class infos receive their parent by a getInfo lookup at creation time, so w4element_cls and
   * w4variable_cls must be created before the classes that name them; moving a newClassInfo above
   * its parent's would look up a name not yet registered.
   */
  @Override
  protected void createInfos()
  {
    // The name w4 is the parent given to every class in completeClassInfos and the key
    // completeProjects uses to place the project under metadata.
    newProject("w4", null, null, null, null);
    // w4element_cls and w4variable_cls are the only classes here created with the sixth argument
    // true, and both serve as parents of other classes.
    newClassInfo("w4element_cls", null, null, "eu.w4.ac.tools.metadata.src.W4element_cls", null, true, false, null);
    newNumberFieldInfo("w4element_id", null, null, LyNumberFieldInfo.Type.INT, false);
    // Every element class below passes w4element_cls as both second and third argument; the two
    // variable subclasses pass w4variable_cls instead, and the tree group class passes neither.
    newClassInfo("w4model_cls", (LyClassInfo)getInfo("w4element_cls"), (LyClassInfo)getInfo("w4element_cls"), "eu.w4.ac.tools.metadata.src.W4model_cls", null, false, false, null);
    // The connection fields (server name, the two ports, instance name, login, password) are plain
    // fields; only the asked list in completeFieldInfos decides which appear on the forms.
    newTextFieldInfo("w4model_name", null, null, false, LyTextFieldInfo.Type.STANDARD);
    newTextFieldInfo("w4model_server_name", null, null, false, LyTextFieldInfo.Type.STANDARD);
    // Of the two ports, only w4model_port_number_discovery is in the asked list;
    // w4model_port_number gets no marks in this class.
    newNumberFieldInfo("w4model_port_number", null, null, LyNumberFieldInfo.Type.INT, false);
    newNumberFieldInfo("w4model_port_number_discovery", null, null, LyNumberFieldInfo.Type.INT, false);
    newTextFieldInfo("w4model_instance_name", null, null, false, LyTextFieldInfo.Type.STANDARD);
    newTextFieldInfo("w4model_login", null, null, false, LyTextFieldInfo.Type.STANDARD);
    newTextFieldInfo("w4model_password", null, null, false, LyTextFieldInfo.Type.STANDARD);
    // w4model_procedure_prefix gets no marks of its own; it becomes the element field of the
    // w4model_procedure_prefixes array in completeFieldInfos and is also added to w4model_cls.
    newTextFieldInfo("w4model_procedure_prefix", null, null, false, LyTextFieldInfo.Type.STANDARD);
    // Array field created with the bounds 0 and -1; the array, not its element field, is the one
    // marked for both forms.
    newArrayFieldInfo("w4model_procedure_prefixes", null, null, 0, -1);
    // One of five relations here created with the fifth argument true: w4model_procedures,
    // w4procedure_nodes, w4procedure_variables, w4node_var_mapping and w4activity_variables. Every
    // other relation passes false.
    newRelationFieldInfo("w4model_procedures", null, null, null, true, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    newClassInfo("w4procedure_cls", (LyClassInfo)getInfo("w4element_cls"), (LyClassInfo)getInfo("w4element_cls"), "eu.w4.ac.tools.metadata.src.W4procedure_cls", null, false, false, null);
    // A procedure has both the inherited numeric w4element_id and its own text w4procedure_id;
    // only w4element_id carries MARK_ID.
    newTextFieldInfo("w4procedure_id", null, null, false, LyTextFieldInfo.Type.STANDARD);
    newTextFieldInfo("w4procedure_name", null, null, false, LyTextFieldInfo.Type.STANDARD);
    newTextFieldInfo("w4procedure_label", null, null, false, LyTextFieldInfo.Type.STANDARD);
    newTextFieldInfo("w4procedure_version", null, null, false, LyTextFieldInfo.Type.STANDARD);
    // BOOLEAN choice backed by two options: value "0" labelled ENUM_NO, with the fifth argument
    // true, and value "1" labelled ENUM_YES.
    newChoiceFieldInfo("w4procedure_active", null, null, false, LyChoiceFieldInfo.SortBy.INDEX, LyChoiceFieldInfo.Type.BOOLEAN, false);
    newChoiceOptionGroup("_w4procedure_active.ChoiceOptionGroup1_", null, null, null);
    newChoiceOption("w4procedure_active1", "ENUM_NO", null, "0", true, false, false, false);
    newChoiceOption("w4procedure_active2", "ENUM_YES", null, "1", false, false, false, false);
    // w4procedure_model gets w4model_cls as target in completeFieldInfos, the opposite end of
    // w4model_procedures, which targets w4procedure_cls.
    newRelationFieldInfo("w4procedure_model", null, null, null, false, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    newRelationFieldInfo("w4procedure_nodes", null, null, null, true, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    newRelationFieldInfo("w4procedure_variables", null, null, null, true, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    newClassInfo("w4node_cls", (LyClassInfo)getInfo("w4element_cls"), (LyClassInfo)getInfo("w4element_cls"), "eu.w4.ac.tools.metadata.src.W4node_cls", null, false, false, null);
    // Nodes, activities and variables each have their own int id besides w4element_id; none of
    // these ids is marked MARK_ID here.
    newNumberFieldInfo("w4node_id", null, null, LyNumberFieldInfo.Type.INT, false);
    newTextFieldInfo("w4node_name", null, null, false, LyTextFieldInfo.Type.STANDARD);
    // The node types carry values "0" to "30" in alphabetical order of their names; changing an
    // existing value string changes which option that string selects.
    newChoiceFieldInfo("w4node_type", null, null, false, LyChoiceFieldInfo.SortBy.INDEX, LyChoiceFieldInfo.Type.ENUM, false);
    newChoiceOptionGroup("_w4node_type.ChoiceOptionGroup1_", null, null, null);
    newChoiceOption("alarm", "ALARM", null, "0", false, false, false, false);
    newChoiceOption("alarm_connector", "ALARM_CONNECTOR", null, "1", false, false, false, false);
    newChoiceOption("alarm_http_notif", "ALARM_HTTP_NOTIF", null, "2", false, false, false, false);
    newChoiceOption("alarm_node_basic", "ALARM_NODE_BASIC", null, "3", false, false, false, false);
    newChoiceOption("alarm_node_launched", "ALARM_NODE_LAUNCHED", null, "4", false, false, false, false);
    newChoiceOption("and_join", "AND_JOIN", null, "5", false, false, false, false);
    newChoiceOption("and_split", "AND_SPLIT", null, "6", false, false, false, false);
    newChoiceOption("basic_activity", "BASIC_ACTIVITY", null, "7", false, false, false, false);
    newChoiceOption("cancel_node", "CANCEL_NODE", null, "8", false, false, false, false);
    newChoiceOption("catch_message", "CATCH_MESSAGE", null, "9", false, false, false, false);
    newChoiceOption("connector", "CONNECTOR", null, "10", false, false, false, false);
    // default_node_type, value "11", is the only node type created with the fifth argument true;
    // in every other choice field of both classes that flag sits on the option with value "0".
    newChoiceOption("default_node_type", "DEFAULT_NODE_TYPE", null, "11", true, false, false, false);
    newChoiceOption("delete_node", "DELETE_NODE", null, "12", false, false, false, false);
    newChoiceOption("exclusive_condition", "EXCLUSIVE_CONDITION", null, "13", false, false, false, false);
    newChoiceOption("finish_node", "FINISH_NODE", null, "14", false, false, false, false);
    newChoiceOption("http_notif", "HTTP_NOTIF", null, "15", false, false, false, false);
    newChoiceOption("launch_activity", "LAUNCH_ACTIVITY", null, "16", false, false, false, false);
    newChoiceOption("note", "NOTE", null, "17", false, false, false, false);
    newChoiceOption("or_join", "OR_JOIN", null, "18", false, false, false, false);
    newChoiceOption("or_split", "OR_SPLIT", null, "19", false, false, false, false);
    newChoiceOption("overdue", "OVERDUE", null, "20", false, false, false, false);
    newChoiceOption("overdue_connector", "OVERDUE_CONNECTOR", null, "21", false, false, false, false);
    newChoiceOption("overdue_http_notif", "OVERDUE_HTTP_NOTIF", null, "22", false, false, false, false);
    newChoiceOption("overdue_node_basic", "OVERDUE_NODE_BASIC", null, "23", false, false, false, false);
    newChoiceOption("overdue_node_launched", "OVERDUE_NODE_LAUNCHED", null, "24", false, false, false, false);
    newChoiceOption("robot_alert_capture", "ROBOT_ALERT_CAPTURE", null, "25", false, false, false, false);
    newChoiceOption("robot_overdue_capture", "ROBOT_OVERDUE_CAPTURE", null, "26", false, false, false, false);
    newChoiceOption("robot_step", "ROBOT_STEP", null, "27", false, false, false, false);
    newChoiceOption("start_node", "START_NODE", null, "28", false, false, false, false);
    newChoiceOption("subprocedure", "SUBPROCEDURE", null, "29", false, false, false, false);
    newChoiceOption("void", "VOID", null, "30", false, false, false, false);
    // w4node_procedure and w4node_activity pass false as fifth argument and w4node_var_mapping
    // passes true; their targets are the procedure, activity and mapping classes.
    newRelationFieldInfo("w4node_procedure", null, null, null, false, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    newRelationFieldInfo("w4node_activity", null, null, null, false, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    newRelationFieldInfo("w4node_var_mapping", null, null, null, true, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    newClassInfo("w4activity_cls", (LyClassInfo)getInfo("w4element_cls"), (LyClassInfo)getInfo("w4element_cls"), "eu.w4.ac.tools.metadata.src.W4activity_cls", null, false, false, null);
    newNumberFieldInfo("w4activity_id", null, null, LyNumberFieldInfo.Type.INT, false);
    newTextFieldInfo("w4activity_name", null, null, false, LyTextFieldInfo.Type.STANDARD);
    newTextFieldInfo("w4activity_label", null, null, false, LyTextFieldInfo.Type.STANDARD);
    // w4activity_procedure targets w4procedure_cls, but w4procedure_cls has no relation to
    // activities; a procedure reaches activities only through its nodes and w4node_activity.
    newRelationFieldInfo("w4activity_procedure", null, null, null, false, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    newRelationFieldInfo("w4activity_variables", null, null, null, true, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    // w4variable_cls groups the eight fields shared by procedure and activity variables:
    // w4element_id, w4variable_id, name, type, mode, arity, resume and xmlblob. completeClassInfos
    // repeats them on both subclasses.
    newClassInfo("w4variable_cls", (LyClassInfo)getInfo("w4element_cls"), (LyClassInfo)getInfo("w4element_cls"), "eu.w4.ac.tools.metadata.src.W4variable_cls", null, true, false, null);
    newNumberFieldInfo("w4variable_id", null, null, LyNumberFieldInfo.Type.INT, false);
    newTextFieldInfo("w4variable_name", null, null, false, LyTextFieldInfo.Type.STANDARD);
    // Eighteen variable types with values "0" to "17", alphabetical by name, blob first with the
    // fifth argument true.
    newChoiceFieldInfo("w4variable_type", null, null, false, LyChoiceFieldInfo.SortBy.INDEX, LyChoiceFieldInfo.Type.ENUM, false);
    newChoiceOptionGroup("_w4variable_type.ChoiceOptionGroup1_", null, null, null);
    newChoiceOption("vtype_blob", "VTYPE_BLOB", null, "0", true, false, false, false);
    newChoiceOption("vtype_boolean", "VTYPE_BOOLEAN", null, "1", false, false, false, false);
    newChoiceOption("vtype_business_type", "VTYPE_BUSINESS_TYPE", null, "2", false, false, false, false);
    newChoiceOption("vtype_byte", "VTYPE_BYTE", null, "3", false, false, false, false);
    newChoiceOption("vtype_date", "VTYPE_DATE", null, "4", false, false, false, false);
    newChoiceOption("vtype_datetime", "VTYPE_DATETIME", null, "5", false, false, false, false);
    newChoiceOption("vtype_document", "VTYPE_DOCUMENT", null, "6", false, false, false, false);
    newChoiceOption("vtype_double", "VTYPE_DOUBLE", null, "7", false, false, false, false);
    newChoiceOption("vtype_encrypted", "VTYPE_ENCRYPTED", null, "8", false, false, false, false);
    newChoiceOption("vtype_engine_mask", "VTYPE_ENGINE_MASK", null, "9", false, false, false, false);
    newChoiceOption("vtype_float", "VTYPE_FLOAT", null, "10", false, false, false, false);
    newChoiceOption("vtype_integer", "VTYPE_INTEGER", null, "11", false, false, false, false);
    newChoiceOption("vtype_locator", "VTYPE_LOCATOR", null, "12", false, false, false, false);
    newChoiceOption("vtype_long", "VTYPE_LONG", null, "13", false, false, false, false);
    newChoiceOption("vtype_short", "VTYPE_SHORT", null, "14", false, false, false, false);
    newChoiceOption("vtype_signature", "VTYPE_SIGNATURE", null, "15", false, false, false, false);
    newChoiceOption("vtype_string", "VTYPE_STRING", null, "16", false, false, false, false);
    newChoiceOption("vtype_void", "VTYPE_VOID", null, "17", false, false, false, false);
    // Eleven modes, values "0" to "10", alphabetical by name; append is the one whose fifth
    // argument is true.
    newChoiceFieldInfo("w4variable_mode", null, null, false, LyChoiceFieldInfo.SortBy.INDEX, LyChoiceFieldInfo.Type.ENUM, false);
    newChoiceOptionGroup("_w4variable_mode.ChoiceOptionGroup1_", null, null, null);
    newChoiceOption("vmode_append", "VMODE_APPEND", null, "0", true, false, false, false);
    newChoiceOption("vmode_append_reused", "VMODE_APPEND_REUSED", null, "1", false, false, false, false);
    newChoiceOption("vmode_const", "VMODE_CONST", null, "2", false, false, false, false);
    newChoiceOption("vmode_ignore", "VMODE_IGNORE", null, "3", false, false, false, false);
    newChoiceOption("vmode_ignore_reused", "VMODE_IGNORE_REUSED", null, "4", false, false, false, false);
    newChoiceOption("vmode_in", "VMODE_IN", null, "5", false, false, false, false);
    newChoiceOption("vmode_inout", "VMODE_INOUT", null, "6", false, false, false, false);
    newChoiceOption("vmode_local", "VMODE_LOCAL", null, "7", false, false, false, false);
    newChoiceOption("vmode_out", "VMODE_OUT", null, "8", false, false, false, false);
    newChoiceOption("vmode_out_reused", "VMODE_OUT_REUSED", null, "9", false, false, false, false);
    newChoiceOption("vmode_property", "VMODE_PROPERTY", null, "10", false, false, false, false);
    newChoiceFieldInfo("w4variable_arity", null, null, false, LyChoiceFieldInfo.SortBy.INDEX, LyChoiceFieldInfo.Type.ENUM, false);
    newChoiceOptionGroup("_w4variable_arity.ChoiceOptionGroup1_", null, null, null);
    newChoiceOption("varity_mono", "VARITY_MONO", null, "0", true, false, false, false);
    newChoiceOption("varity_multi", "VARITY_MULTI", null, "1", false, false, false, false);
    // w4variable_resume and w4variable_xmlblob are STANDARD text fields and get no marks in this
    // class.
    newTextFieldInfo("w4variable_resume", null, null, false, LyTextFieldInfo.Type.STANDARD);
    newTextFieldInfo("w4variable_xmlblob", null, null, false, LyTextFieldInfo.Type.STANDARD);
    // w4proc_variable_cls adds a default value and the procedure it belongs to;
    // w4procedure_variables and w4var_mapping_proc_var target this class, not w4variable_cls.
    newClassInfo("w4proc_variable_cls", (LyClassInfo)getInfo("w4variable_cls"), (LyClassInfo)getInfo("w4variable_cls"), "eu.w4.ac.tools.metadata.src.W4proc_variable_cls", null, false, false, null);
    newTextFieldInfo("w4proc_variable_default_value", null, null, false, LyTextFieldInfo.Type.STANDARD);
    newRelationFieldInfo("w4proc_variable_procedure", null, null, null, false, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    // w4act_variable_cls adds only the activity it belongs to; w4activity_variables and
    // w4var_mapping_act_var target it.
    newClassInfo("w4act_variable_cls", (LyClassInfo)getInfo("w4variable_cls"), (LyClassInfo)getInfo("w4variable_cls"), "eu.w4.ac.tools.metadata.src.W4variable_cls", null, false, false, null);
    newRelationFieldInfo("w4act_variable_activity", null, null, null, false, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    // A mapping holds three single relations (fifth argument false): the node that owns it, an
    // activity variable and a procedure variable.
    newClassInfo("w4var_mapping_cls", (LyClassInfo)getInfo("w4element_cls"), (LyClassInfo)getInfo("w4element_cls"), "eu.w4.ac.tools.metadata.src.W4var_mapping_cls", null, false, false, null);
    newRelationFieldInfo("w4var_mapping_parent_node", null, null, null, false, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    newRelationFieldInfo("w4var_mapping_act_var", null, null, null, false, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    newRelationFieldInfo("w4var_mapping_proc_var", null, null, null, false, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    // w4discovery_tree_group_cls is the only class here created without a parent or Java class
    // name; completeFieldInfos marks it MARK_LOCAL.
    newClassInfo("w4discovery_tree_group_cls", null, null, null, null, false, false, null);
    newRelationFieldInfo("w4discovery_tree_group_parent", null, null, null, false, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
    // The three group types, values "0" to "2", match by name the node, procedure variable and
    // activity variable classes.
    newChoiceFieldInfo("w4discovery_tree_group_type", null, null, false, LyChoiceFieldInfo.SortBy.INDEX, LyChoiceFieldInfo.Type.ENUM, false);
    newChoiceOptionGroup("_w4discovery_tree_group_type.ChoiceOptionGroup1_", null, null, null);
    newChoiceOption("tree_group_type_w4node", "TREE_GROUP_TYPE_W4NODE", null, "0", true, false, false, false);
    newChoiceOption("tree_group_type_w4proc_var", "TREE_GROUP_TYPE_W4PROC_VAR", null, "1", false, false, false, false);
    newChoiceOption("tree_group_type_w4act_var", "TREE_GROUP_TYPE_W4ACT_VAR", null, "2", false, false, false, false);
    // Discovery of a BPM engine model: the model is created or set, then discovered by W4ModelDiscoverer.
    newAction("discoverW4Model", (LyAction)getInfo("_create"), "leon.control.LyCreateController", "eu.w4.ac.tools.metadata.behavior.form.W4ModelClassBehavior", "leon.control.builder.LyCreateBuilder", null, null);
    // The create and set variants share W4ModelClassBehavior; completeActions tells them apart by
    // the marks they ask for, {3} and {4}.
    newAction("rediscoverW4Model", (LyAction)getInfo("_set"), "leon.control.LySetController", "eu.w4.ac.tools.metadata.behavior.form.W4ModelClassBehavior", "leon.control.builder.LySetBuilder", null, null);
    // w4model_discovery has no second action, behaviour or builder; its controller argument is
    // W4ModelDiscoverer, and completeActions gives it no _classInfo.
    newAction("w4model_discovery", null, "eu.w4.ac.tools.metadata.discover.w4.W4ModelDiscoverer", null, null, null, null);
  }

  /**
   * Runs after createInfos has registered every name looked up here; the five steps link existing
   * infos, and the only new objects built are the mark bit sets in completeActions.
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
    // Each group is parented to its choice field and filled in value order. completeFieldInfos
    // adds the same options to the field directly and then the group, so a new option is created
    // in createInfos and added in both methods.
    LyChoiceOptionGroup __w4procedure_active_ChoiceOptionGroup1_ = (LyChoiceOptionGroup)getInfo("_w4procedure_active.ChoiceOptionGroup1_");
    setParent(__w4procedure_active_ChoiceOptionGroup1_, getInfo("w4procedure_active", false));
    addChoiceItem(__w4procedure_active_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("w4procedure_active1"));
    addChoiceItem(__w4procedure_active_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("w4procedure_active2"));
    // The node type group receives all thirty-one options in the order of their values, "0" to
    // "30".
    LyChoiceOptionGroup __w4node_type_ChoiceOptionGroup1_ = (LyChoiceOptionGroup)getInfo("_w4node_type.ChoiceOptionGroup1_");
    setParent(__w4node_type_ChoiceOptionGroup1_, getInfo("w4node_type", false));
    addChoiceItem(__w4node_type_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("alarm"));
    addChoiceItem(__w4node_type_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("alarm_connector"));
    addChoiceItem(__w4node_type_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("alarm_http_notif"));
    addChoiceItem(__w4node_type_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("alarm_node_basic"));
    addChoiceItem(__w4node_type_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("alarm_node_launched"));
    addChoiceItem(__w4node_type_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("and_join"));
    addChoiceItem(__w4node_type_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("and_split"));
    addChoiceItem(__w4node_type_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("basic_activity"));
    addChoiceItem(__w4node_type_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("cancel_node"));
    addChoiceItem(__w4node_type_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("catch_message"));
    addChoiceItem(__w4node_type_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("connector"));
    addChoiceItem(__w4node_type_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("default_node_type"));
    addChoiceItem(__w4node_type_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("delete_node"));
    addChoiceItem(__w4node_type_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("exclusive_condition"));
    addChoiceItem(__w4node_type_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("finish_node"));
    addChoiceItem(__w4node_type_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("http_notif"));
    addChoiceItem(__w4node_type_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("launch_activity"));
    addChoiceItem(__w4node_type_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("note"));
    addChoiceItem(__w4node_type_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("or_join"));
    addChoiceItem(__w4node_type_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("or_split"));
    addChoiceItem(__w4node_type_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("overdue"));
    addChoiceItem(__w4node_type_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("overdue_connector"));
    addChoiceItem(__w4node_type_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("overdue_http_notif"));
    addChoiceItem(__w4node_type_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("overdue_node_basic"));
    addChoiceItem(__w4node_type_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("overdue_node_launched"));
    addChoiceItem(__w4node_type_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("robot_alert_capture"));
    addChoiceItem(__w4node_type_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("robot_overdue_capture"));
    addChoiceItem(__w4node_type_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("robot_step"));
    addChoiceItem(__w4node_type_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("start_node"));
    addChoiceItem(__w4node_type_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("subprocedure"));
    addChoiceItem(__w4node_type_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("void"));
    // A single type group serves all variables, since both variable subclasses reuse the
    // w4variable_type field.
    LyChoiceOptionGroup __w4variable_type_ChoiceOptionGroup1_ = (LyChoiceOptionGroup)getInfo("_w4variable_type.ChoiceOptionGroup1_");
    setParent(__w4variable_type_ChoiceOptionGroup1_, getInfo("w4variable_type", false));
    addChoiceItem(__w4variable_type_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("vtype_blob"));
    addChoiceItem(__w4variable_type_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("vtype_boolean"));
    addChoiceItem(__w4variable_type_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("vtype_business_type"));
    addChoiceItem(__w4variable_type_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("vtype_byte"));
    addChoiceItem(__w4variable_type_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("vtype_date"));
    addChoiceItem(__w4variable_type_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("vtype_datetime"));
    addChoiceItem(__w4variable_type_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("vtype_document"));
    addChoiceItem(__w4variable_type_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("vtype_double"));
    addChoiceItem(__w4variable_type_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("vtype_encrypted"));
    addChoiceItem(__w4variable_type_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("vtype_engine_mask"));
    addChoiceItem(__w4variable_type_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("vtype_float"));
    addChoiceItem(__w4variable_type_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("vtype_integer"));
    addChoiceItem(__w4variable_type_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("vtype_locator"));
    addChoiceItem(__w4variable_type_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("vtype_long"));
    addChoiceItem(__w4variable_type_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("vtype_short"));
    addChoiceItem(__w4variable_type_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("vtype_signature"));
    addChoiceItem(__w4variable_type_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("vtype_string"));
    addChoiceItem(__w4variable_type_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("vtype_void"));
    LyChoiceOptionGroup __w4variable_mode_ChoiceOptionGroup1_ = (LyChoiceOptionGroup)getInfo("_w4variable_mode.ChoiceOptionGroup1_");
    setParent(__w4variable_mode_ChoiceOptionGroup1_, getInfo("w4variable_mode", false));
    addChoiceItem(__w4variable_mode_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("vmode_append"));
    addChoiceItem(__w4variable_mode_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("vmode_append_reused"));
    addChoiceItem(__w4variable_mode_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("vmode_const"));
    addChoiceItem(__w4variable_mode_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("vmode_ignore"));
    addChoiceItem(__w4variable_mode_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("vmode_ignore_reused"));
    addChoiceItem(__w4variable_mode_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("vmode_in"));
    addChoiceItem(__w4variable_mode_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("vmode_inout"));
    addChoiceItem(__w4variable_mode_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("vmode_local"));
    addChoiceItem(__w4variable_mode_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("vmode_out"));
    addChoiceItem(__w4variable_mode_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("vmode_out_reused"));
    addChoiceItem(__w4variable_mode_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("vmode_property"));
    LyChoiceOptionGroup __w4variable_arity_ChoiceOptionGroup1_ = (LyChoiceOptionGroup)getInfo("_w4variable_arity.ChoiceOptionGroup1_");
    setParent(__w4variable_arity_ChoiceOptionGroup1_, getInfo("w4variable_arity", false));
    addChoiceItem(__w4variable_arity_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("varity_mono"));
    addChoiceItem(__w4variable_arity_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("varity_multi"));
    // The tree group type options are grouped the same way even though their class is marked
    // local.
    LyChoiceOptionGroup __w4discovery_tree_group_type_ChoiceOptionGroup1_ = (LyChoiceOptionGroup)getInfo("_w4discovery_tree_group_type.ChoiceOptionGroup1_");
    setParent(__w4discovery_tree_group_type_ChoiceOptionGroup1_, getInfo("w4discovery_tree_group_type", false));
    addChoiceItem(__w4discovery_tree_group_type_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("tree_group_type_w4node"));
    addChoiceItem(__w4discovery_tree_group_type_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("tree_group_type_w4proc_var"));
    addChoiceItem(__w4discovery_tree_group_type_ChoiceOptionGroup1_, (LyChoiceItem)getInfo("tree_group_type_w4act_var"));
  }

  /**
   * Attaches each class to the project and its fields, the inherited ones first, to the class.
   */
  protected void completeClassInfos()
  {
    // w4element_cls itself carries only w4element_id.
    LyClassInfo _w4element_cls = (LyClassInfo)getInfo("w4element_cls");
    setParent(_w4element_cls, getInfo("w4", false));
    addFieldInfo(_w4element_cls, (LyFieldInfo)getInfo("w4element_id"));
    // This method adds the inherited w4element_id again to each subclass, before its own fields.
    // To keep that pattern, a field added to w4element_cls is added to every list below as well.
    LyClassInfo _w4model_cls = (LyClassInfo)getInfo("w4model_cls");
    setParent(_w4model_cls, getInfo("w4", false));
    addFieldInfo(_w4model_cls, (LyFieldInfo)getInfo("w4element_id"));
    addFieldInfo(_w4model_cls, (LyFieldInfo)getInfo("w4model_name"));
    addFieldInfo(_w4model_cls, (LyFieldInfo)getInfo("w4model_server_name"));
    addFieldInfo(_w4model_cls, (LyFieldInfo)getInfo("w4model_port_number"));
    addFieldInfo(_w4model_cls, (LyFieldInfo)getInfo("w4model_port_number_discovery"));
    addFieldInfo(_w4model_cls, (LyFieldInfo)getInfo("w4model_instance_name"));
    addFieldInfo(_w4model_cls, (LyFieldInfo)getInfo("w4model_login"));
    addFieldInfo(_w4model_cls, (LyFieldInfo)getInfo("w4model_password"));
    addFieldInfo(_w4model_cls, (LyFieldInfo)getInfo("w4model_procedure_prefix"));
    // Both the array and its element field are added to the model class.
    addFieldInfo(_w4model_cls, (LyFieldInfo)getInfo("w4model_procedure_prefixes"));
    addFieldInfo(_w4model_cls, (LyFieldInfo)getInfo("w4model_procedures"));
    // Worked count: w4procedure_cls ends up with nine fields, w4element_id plus its own eight.
    LyClassInfo _w4procedure_cls = (LyClassInfo)getInfo("w4procedure_cls");
    setParent(_w4procedure_cls, getInfo("w4", false));
    addFieldInfo(_w4procedure_cls, (LyFieldInfo)getInfo("w4element_id"));
    addFieldInfo(_w4procedure_cls, (LyFieldInfo)getInfo("w4procedure_id"));
    addFieldInfo(_w4procedure_cls, (LyFieldInfo)getInfo("w4procedure_name"));
    addFieldInfo(_w4procedure_cls, (LyFieldInfo)getInfo("w4procedure_label"));
    addFieldInfo(_w4procedure_cls, (LyFieldInfo)getInfo("w4procedure_version"));
    addFieldInfo(_w4procedure_cls, (LyFieldInfo)getInfo("w4procedure_active"));
    addFieldInfo(_w4procedure_cls, (LyFieldInfo)getInfo("w4procedure_model"));
    addFieldInfo(_w4procedure_cls, (LyFieldInfo)getInfo("w4procedure_nodes"));
    addFieldInfo(_w4procedure_cls, (LyFieldInfo)getInfo("w4procedure_variables"));
    // w4node_cls gets seven fields: w4element_id, its id, name, type and three relations.
    LyClassInfo _w4node_cls = (LyClassInfo)getInfo("w4node_cls");
    setParent(_w4node_cls, getInfo("w4", false));
    addFieldInfo(_w4node_cls, (LyFieldInfo)getInfo("w4element_id"));
    addFieldInfo(_w4node_cls, (LyFieldInfo)getInfo("w4node_id"));
    addFieldInfo(_w4node_cls, (LyFieldInfo)getInfo("w4node_name"));
    addFieldInfo(_w4node_cls, (LyFieldInfo)getInfo("w4node_type"));
    addFieldInfo(_w4node_cls, (LyFieldInfo)getInfo("w4node_procedure"));
    addFieldInfo(_w4node_cls, (LyFieldInfo)getInfo("w4node_activity"));
    addFieldInfo(_w4node_cls, (LyFieldInfo)getInfo("w4node_var_mapping"));
    LyClassInfo _w4activity_cls = (LyClassInfo)getInfo("w4activity_cls");
    setParent(_w4activity_cls, getInfo("w4", false));
    addFieldInfo(_w4activity_cls, (LyFieldInfo)getInfo("w4element_id"));
    addFieldInfo(_w4activity_cls, (LyFieldInfo)getInfo("w4activity_id"));
    addFieldInfo(_w4activity_cls, (LyFieldInfo)getInfo("w4activity_name"));
    addFieldInfo(_w4activity_cls, (LyFieldInfo)getInfo("w4activity_label"));
    addFieldInfo(_w4activity_cls, (LyFieldInfo)getInfo("w4activity_procedure"));
    addFieldInfo(_w4activity_cls, (LyFieldInfo)getInfo("w4activity_variables"));
    // w4variable_cls gets its eight shared fields; the two subclasses below repeat exactly these
    // eight before their own, giving ten for procedure variables and nine for activity variables.
    LyClassInfo _w4variable_cls = (LyClassInfo)getInfo("w4variable_cls");
    setParent(_w4variable_cls, getInfo("w4", false));
    addFieldInfo(_w4variable_cls, (LyFieldInfo)getInfo("w4element_id"));
    addFieldInfo(_w4variable_cls, (LyFieldInfo)getInfo("w4variable_id"));
    addFieldInfo(_w4variable_cls, (LyFieldInfo)getInfo("w4variable_name"));
    addFieldInfo(_w4variable_cls, (LyFieldInfo)getInfo("w4variable_type"));
    addFieldInfo(_w4variable_cls, (LyFieldInfo)getInfo("w4variable_mode"));
    addFieldInfo(_w4variable_cls, (LyFieldInfo)getInfo("w4variable_arity"));
    addFieldInfo(_w4variable_cls, (LyFieldInfo)getInfo("w4variable_resume"));
    addFieldInfo(_w4variable_cls, (LyFieldInfo)getInfo("w4variable_xmlblob"));
    LyClassInfo _w4proc_variable_cls = (LyClassInfo)getInfo("w4proc_variable_cls");
    setParent(_w4proc_variable_cls, getInfo("w4", false));
    addFieldInfo(_w4proc_variable_cls, (LyFieldInfo)getInfo("w4element_id"));
    addFieldInfo(_w4proc_variable_cls, (LyFieldInfo)getInfo("w4variable_id"));
    addFieldInfo(_w4proc_variable_cls, (LyFieldInfo)getInfo("w4variable_name"));
    addFieldInfo(_w4proc_variable_cls, (LyFieldInfo)getInfo("w4variable_type"));
    addFieldInfo(_w4proc_variable_cls, (LyFieldInfo)getInfo("w4variable_mode"));
    addFieldInfo(_w4proc_variable_cls, (LyFieldInfo)getInfo("w4variable_arity"));
    addFieldInfo(_w4proc_variable_cls, (LyFieldInfo)getInfo("w4variable_resume"));
    addFieldInfo(_w4proc_variable_cls, (LyFieldInfo)getInfo("w4variable_xmlblob"));
    addFieldInfo(_w4proc_variable_cls, (LyFieldInfo)getInfo("w4proc_variable_default_value"));
    addFieldInfo(_w4proc_variable_cls, (LyFieldInfo)getInfo("w4proc_variable_procedure"));
    LyClassInfo _w4act_variable_cls = (LyClassInfo)getInfo("w4act_variable_cls");
    setParent(_w4act_variable_cls, getInfo("w4", false));
    addFieldInfo(_w4act_variable_cls, (LyFieldInfo)getInfo("w4element_id"));
    addFieldInfo(_w4act_variable_cls, (LyFieldInfo)getInfo("w4variable_id"));
    addFieldInfo(_w4act_variable_cls, (LyFieldInfo)getInfo("w4variable_name"));
    addFieldInfo(_w4act_variable_cls, (LyFieldInfo)getInfo("w4variable_type"));
    addFieldInfo(_w4act_variable_cls, (LyFieldInfo)getInfo("w4variable_mode"));
    addFieldInfo(_w4act_variable_cls, (LyFieldInfo)getInfo("w4variable_arity"));
    addFieldInfo(_w4act_variable_cls, (LyFieldInfo)getInfo("w4variable_resume"));
    addFieldInfo(_w4act_variable_cls, (LyFieldInfo)getInfo("w4variable_xmlblob"));
    addFieldInfo(_w4act_variable_cls, (LyFieldInfo)getInfo("w4act_variable_activity"));
    // A mapping has four fields: w4element_id and its three relations.
    LyClassInfo _w4var_mapping_cls = (LyClassInfo)getInfo("w4var_mapping_cls");
    setParent(_w4var_mapping_cls, getInfo("w4", false));
    addFieldInfo(_w4var_mapping_cls, (LyFieldInfo)getInfo("w4element_id"));
    addFieldInfo(_w4var_mapping_cls, (LyFieldInfo)getInfo("w4var_mapping_parent_node"));
    addFieldInfo(_w4var_mapping_cls, (LyFieldInfo)getInfo("w4var_mapping_act_var"));
    addFieldInfo(_w4var_mapping_cls, (LyFieldInfo)getInfo("w4var_mapping_proc_var"));
    // The tree group class is the only class here without w4element_id; its two fields are both
    // marked MARK_ID in completeFieldInfos.
    LyClassInfo _w4discovery_tree_group_cls = (LyClassInfo)getInfo("w4discovery_tree_group_cls");
    setParent(_w4discovery_tree_group_cls, getInfo("w4", false));
    addFieldInfo(_w4discovery_tree_group_cls, (LyFieldInfo)getInfo("w4discovery_tree_group_parent"));
    addFieldInfo(_w4discovery_tree_group_cls, (LyFieldInfo)getInfo("w4discovery_tree_group_type"));
  }

  /**
   * Links each relation to its target class and each array to its element field.
   */
  protected void completeFieldInfos()
  {
    // Each choice field offers the options of its group, in the order of their values.
    addChoiceOption((LyChoiceFieldInfo)getInfo("w4procedure_active"), (LyChoiceOption)getInfo("w4procedure_active1"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("w4procedure_active"), (LyChoiceOption)getInfo("w4procedure_active2"));
    // Each choice field gets its options first and its group last, here and for every field below.
    addChoiceOptionGroup((LyChoiceFieldInfo)getInfo("w4procedure_active"), (LyChoiceOptionGroup)getInfo("_w4procedure_active.ChoiceOptionGroup1_"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("w4node_type"), (LyChoiceOption)getInfo("alarm"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("w4node_type"), (LyChoiceOption)getInfo("alarm_connector"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("w4node_type"), (LyChoiceOption)getInfo("alarm_http_notif"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("w4node_type"), (LyChoiceOption)getInfo("alarm_node_basic"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("w4node_type"), (LyChoiceOption)getInfo("alarm_node_launched"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("w4node_type"), (LyChoiceOption)getInfo("and_join"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("w4node_type"), (LyChoiceOption)getInfo("and_split"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("w4node_type"), (LyChoiceOption)getInfo("basic_activity"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("w4node_type"), (LyChoiceOption)getInfo("cancel_node"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("w4node_type"), (LyChoiceOption)getInfo("catch_message"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("w4node_type"), (LyChoiceOption)getInfo("connector"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("w4node_type"), (LyChoiceOption)getInfo("default_node_type"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("w4node_type"), (LyChoiceOption)getInfo("delete_node"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("w4node_type"), (LyChoiceOption)getInfo("exclusive_condition"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("w4node_type"), (LyChoiceOption)getInfo("finish_node"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("w4node_type"), (LyChoiceOption)getInfo("http_notif"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("w4node_type"), (LyChoiceOption)getInfo("launch_activity"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("w4node_type"), (LyChoiceOption)getInfo("note"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("w4node_type"), (LyChoiceOption)getInfo("or_join"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("w4node_type"), (LyChoiceOption)getInfo("or_split"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("w4node_type"), (LyChoiceOption)getInfo("overdue"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("w4node_type"), (LyChoiceOption)getInfo("overdue_connector"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("w4node_type"), (LyChoiceOption)getInfo("overdue_http_notif"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("w4node_type"), (LyChoiceOption)getInfo("overdue_node_basic"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("w4node_type"), (LyChoiceOption)getInfo("overdue_node_launched"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("w4node_type"), (LyChoiceOption)getInfo("robot_alert_capture"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("w4node_type"), (LyChoiceOption)getInfo("robot_overdue_capture"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("w4node_type"), (LyChoiceOption)getInfo("robot_step"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("w4node_type"), (LyChoiceOption)getInfo("start_node"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("w4node_type"), (LyChoiceOption)getInfo("subprocedure"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("w4node_type"), (LyChoiceOption)getInfo("void"));
    // After its thirty-one options, w4node_type gets the group that completeChoiceOptions has
    // already parented to it.
    addChoiceOptionGroup((LyChoiceFieldInfo)getInfo("w4node_type"), (LyChoiceOptionGroup)getInfo("_w4node_type.ChoiceOptionGroup1_"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("w4variable_type"), (LyChoiceOption)getInfo("vtype_blob"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("w4variable_type"), (LyChoiceOption)getInfo("vtype_boolean"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("w4variable_type"), (LyChoiceOption)getInfo("vtype_business_type"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("w4variable_type"), (LyChoiceOption)getInfo("vtype_byte"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("w4variable_type"), (LyChoiceOption)getInfo("vtype_date"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("w4variable_type"), (LyChoiceOption)getInfo("vtype_datetime"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("w4variable_type"), (LyChoiceOption)getInfo("vtype_document"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("w4variable_type"), (LyChoiceOption)getInfo("vtype_double"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("w4variable_type"), (LyChoiceOption)getInfo("vtype_encrypted"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("w4variable_type"), (LyChoiceOption)getInfo("vtype_engine_mask"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("w4variable_type"), (LyChoiceOption)getInfo("vtype_float"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("w4variable_type"), (LyChoiceOption)getInfo("vtype_integer"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("w4variable_type"), (LyChoiceOption)getInfo("vtype_locator"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("w4variable_type"), (LyChoiceOption)getInfo("vtype_long"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("w4variable_type"), (LyChoiceOption)getInfo("vtype_short"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("w4variable_type"), (LyChoiceOption)getInfo("vtype_signature"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("w4variable_type"), (LyChoiceOption)getInfo("vtype_string"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("w4variable_type"), (LyChoiceOption)getInfo("vtype_void"));
    // w4variable_type is shared by w4variable_cls and both subclasses, so these eighteen options
    // apply to procedure and activity variables alike.
    addChoiceOptionGroup((LyChoiceFieldInfo)getInfo("w4variable_type"), (LyChoiceOptionGroup)getInfo("_w4variable_type.ChoiceOptionGroup1_"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("w4variable_mode"), (LyChoiceOption)getInfo("vmode_append"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("w4variable_mode"), (LyChoiceOption)getInfo("vmode_append_reused"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("w4variable_mode"), (LyChoiceOption)getInfo("vmode_const"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("w4variable_mode"), (LyChoiceOption)getInfo("vmode_ignore"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("w4variable_mode"), (LyChoiceOption)getInfo("vmode_ignore_reused"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("w4variable_mode"), (LyChoiceOption)getInfo("vmode_in"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("w4variable_mode"), (LyChoiceOption)getInfo("vmode_inout"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("w4variable_mode"), (LyChoiceOption)getInfo("vmode_local"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("w4variable_mode"), (LyChoiceOption)getInfo("vmode_out"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("w4variable_mode"), (LyChoiceOption)getInfo("vmode_out_reused"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("w4variable_mode"), (LyChoiceOption)getInfo("vmode_property"));
    addChoiceOptionGroup((LyChoiceFieldInfo)getInfo("w4variable_mode"), (LyChoiceOptionGroup)getInfo("_w4variable_mode.ChoiceOptionGroup1_"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("w4variable_arity"), (LyChoiceOption)getInfo("varity_mono"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("w4variable_arity"), (LyChoiceOption)getInfo("varity_multi"));
    addChoiceOptionGroup((LyChoiceFieldInfo)getInfo("w4variable_arity"), (LyChoiceOptionGroup)getInfo("_w4variable_arity.ChoiceOptionGroup1_"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("w4discovery_tree_group_type"), (LyChoiceOption)getInfo("tree_group_type_w4node"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("w4discovery_tree_group_type"), (LyChoiceOption)getInfo("tree_group_type_w4proc_var"));
    addChoiceOption((LyChoiceFieldInfo)getInfo("w4discovery_tree_group_type"), (LyChoiceOption)getInfo("tree_group_type_w4act_var"));
    addChoiceOptionGroup((LyChoiceFieldInfo)getInfo("w4discovery_tree_group_type"), (LyChoiceOptionGroup)getInfo("_w4discovery_tree_group_type.ChoiceOptionGroup1_"));
    // Each element discovered is identified by its element id; tree groups are local.
    setMarks((LyFieldInfo)getInfo("w4element_id"), new int[] {LyFieldInfo.MARK_ID});
    // w4discovery_tree_group_cls is the only class marked in this method, and MARK_LOCAL is set on
    // the class, not on a field.
    setMarks((LyClassInfo)getInfo("w4discovery_tree_group_cls"), new int[] {LyClassInfo.MARK_LOCAL});
    // a group is identified by its procedure and its type (TreeBehavior keeps one per pair)
    setMarks((LyFieldInfo)getInfo("w4discovery_tree_group_parent"), new int[] {LyFieldInfo.MARK_ID});
    // With both fields marked MARK_ID, the possible keys for one procedure P are (P, "0"), (P,
    // "1") and (P, "2").
    setMarks((LyFieldInfo)getInfo("w4discovery_tree_group_type"), new int[] {LyFieldInfo.MARK_ID});
    // the fields of the engine that the model's creation and modification forms ask
    String[][] asked = {{"w4model_name", "W4MODEL_NAME"}, {"w4model_server_name", "W4MODEL_SERVER_NAME"},
        {"w4model_port_number_discovery", "W4MODEL_PORT_NUMBER_DISCOVERY"}, {"w4model_instance_name", "W4MODEL_INSTANCE_NAME"},
        {"w4model_login", "W4MODEL_LOGIN"}, {"w4model_password", "W4MODEL_PASSWORD"},
        {"w4model_procedure_prefixes", "W4MODEL_PROCEDURE_PREFIXES"}};
    // Worked example: for w4model_name the ternary picks {MARK_NAME, 3, 4}, so it carries
    // MARK_NAME and both form marks; for w4model_login it picks {3, 4}. setName gives each field
    // the key in the second column, e.g. W4MODEL_LOGIN.
    for (String[] field : asked) {
      setName((LyFieldInfo)getInfo(field[0]), field[1]);
      setMarks((LyFieldInfo)getInfo(field[0]), field[0].equals("w4model_name") ? new int[] {LyFieldInfo.MARK_NAME, 3, 4} : new int[] {3, 4});
    }
    // the elements are shown by their names in the discovery tree
    for (String name : new String[] {"w4procedure_name", "w4node_name", "w4activity_name", "w4variable_name"})
      setMarks((LyFieldInfo)getInfo(name), new int[] {LyFieldInfo.MARK_NAME});
    // The array w4model_procedure_prefixes gets w4model_procedure_prefix as its element field;
    // both fields belong to w4model_cls.
    setFieldInfo((LyArrayFieldInfo)getInfo("w4model_procedure_prefixes"), (LyFieldInfo)getInfo("w4model_procedure_prefix"));
    // Five pairs appear from both ends: model and procedures, procedure and nodes, procedure and
    // variables, activity and variables, node and mappings. For example, w4procedure_nodes targets
    // w4node_cls and w4node_procedure targets w4procedure_cls.
    addClassInfo((LyRelationFieldInfo)getInfo("w4model_procedures"), (LyClassInfo)getInfo("w4procedure_cls"), (LyFilter)null);
    addClassInfo((LyRelationFieldInfo)getInfo("w4procedure_model"), (LyClassInfo)getInfo("w4model_cls"), (LyFilter)null);
    addClassInfo((LyRelationFieldInfo)getInfo("w4procedure_nodes"), (LyClassInfo)getInfo("w4node_cls"), (LyFilter)null);
    addClassInfo((LyRelationFieldInfo)getInfo("w4procedure_variables"), (LyClassInfo)getInfo("w4proc_variable_cls"), (LyFilter)null);
    addClassInfo((LyRelationFieldInfo)getInfo("w4node_procedure"), (LyClassInfo)getInfo("w4procedure_cls"), (LyFilter)null);
    addClassInfo((LyRelationFieldInfo)getInfo("w4node_activity"), (LyClassInfo)getInfo("w4activity_cls"), (LyFilter)null);
    addClassInfo((LyRelationFieldInfo)getInfo("w4node_var_mapping"), (LyClassInfo)getInfo("w4var_mapping_cls"), (LyFilter)null);
    addClassInfo((LyRelationFieldInfo)getInfo("w4activity_procedure"), (LyClassInfo)getInfo("w4procedure_cls"), (LyFilter)null);
    addClassInfo((LyRelationFieldInfo)getInfo("w4activity_variables"), (LyClassInfo)getInfo("w4act_variable_cls"), (LyFilter)null);
    addClassInfo((LyRelationFieldInfo)getInfo("w4proc_variable_procedure"), (LyClassInfo)getInfo("w4procedure_cls"), (LyFilter)null);
    addClassInfo((LyRelationFieldInfo)getInfo("w4act_variable_activity"), (LyClassInfo)getInfo("w4activity_cls"), (LyFilter)null);
    addClassInfo((LyRelationFieldInfo)getInfo("w4var_mapping_parent_node"), (LyClassInfo)getInfo("w4node_cls"), (LyFilter)null);
    // The act_var end of a mapping targets w4act_variable_cls and its proc_var end targets
    // w4proc_variable_cls, not the shared w4variable_cls.
    addClassInfo((LyRelationFieldInfo)getInfo("w4var_mapping_act_var"), (LyClassInfo)getInfo("w4act_variable_cls"), (LyFilter)null);
    addClassInfo((LyRelationFieldInfo)getInfo("w4var_mapping_proc_var"), (LyClassInfo)getInfo("w4proc_variable_cls"), (LyFilter)null);
    // Tree groups hang off procedures only, since their parent relation targets w4procedure_cls.
    addClassInfo((LyRelationFieldInfo)getInfo("w4discovery_tree_group_parent"), (LyClassInfo)getInfo("w4procedure_cls"), (LyFilter)null);
  }

  /**
   * Attaches each action to the class or project it acts on, with its name and class.
   */
  protected void completeActions()
  {
    // All three actions in this class are attached to w4model_cls.
    LyAction _discoverW4ModelAction = (LyAction)getInfo("discoverW4Model");
    setParent(_discoverW4ModelAction, getInfo("w4model_cls", false));
    setName(_discoverW4ModelAction, "ACTION_DISCOVER_W4_MODEL");
    // Only the two form actions receive _classInfo; w4model_discovery below gets none.
    addParameter(_discoverW4ModelAction, "_classInfo", getInfo("w4model_cls"));
    // its form asks the fields marked for creation
    addParameterDecl(_discoverW4ModelAction, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
    // {3} selects the fields whose marks include 3, the seven entries of the asked list.
    addParameter(_discoverW4ModelAction, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {3}));
    LyAction _rediscoverW4ModelAction = (LyAction)getInfo("rediscoverW4Model");
    setParent(_rediscoverW4ModelAction, getInfo("w4model_cls", false));
    setName(_rediscoverW4ModelAction, "ACTION_REDISCOVER_W4_MODEL");
    addParameter(_rediscoverW4ModelAction, "_classInfo", getInfo("w4model_cls"));
    // its form asks the fields marked for modification
    addParameterDecl(_rediscoverW4ModelAction, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
    // Both form actions ask for the same seven fields, since every entry of the asked list carries
    // both 3 and 4.
    addParameter(_rediscoverW4ModelAction, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {4}));
    LyAction _w4model_discoveryAction = (LyAction)getInfo("w4model_discovery");
    // w4model_discovery gets a name but no parameters.
    setParent(_w4model_discoveryAction, getInfo("w4model_cls", false));
    setName(_w4model_discoveryAction, "ACTION_W4_MODEL_DISCOVERY");
  }

  /**
   * Puts the w4 project, with its infos, in the metadata project.
   */
  protected void completeProjects()
  {
    LyProject _w4 = (LyProject)getInfo("w4");
    // The w4 project sits under metadata and lists all ten classes created in createInfos, in
    // creation order, the local tree group class included.
    setParent(_w4, getInfo("metadata", false));
    addInfo(_w4, getInfo("w4element_cls"));
    addInfo(_w4, getInfo("w4model_cls"));
    addInfo(_w4, getInfo("w4procedure_cls"));
    addInfo(_w4, getInfo("w4node_cls"));
    addInfo(_w4, getInfo("w4activity_cls"));
    addInfo(_w4, getInfo("w4variable_cls"));
    addInfo(_w4, getInfo("w4proc_variable_cls"));
    addInfo(_w4, getInfo("w4act_variable_cls"));
    addInfo(_w4, getInfo("w4var_mapping_cls"));
    addInfo(_w4, getInfo("w4discovery_tree_group_cls"));
  }
}
