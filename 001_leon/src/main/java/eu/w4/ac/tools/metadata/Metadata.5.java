package eu.w4.ac.tools.metadata;

import leon.info.LyAction;
import leon.info.LyBitSet;
import leon.info.LyChoiceOption;
import leon.info.LyMetaModel;
import leon.info.LyObjectInfo;
import leon.info.misc.LyParameterDecl;
import leon.misc.LyEnvironment;

/**
 * Metadata model that wires the infos it looks up by name: action parents, list action settings
 * and choice option groups.
 */
public class Metadata extends LyMetaModel {

    /**
     * Left empty: this model adds no chart infos.
     */
    protected void completeChartInfos() {
    }

    /**
     * Left empty: this model adds no chart types.
     */
    protected void completeChartTypes() {
    }

    /**
     * Puts getMetaData and updateMetaData under metadata. It then configures the table and column
     * list actions with the same parameter declarations and defaults.
     */
    protected void completeActions5() {
	setParent(((LyAction) getInfo("getMetaData")), getInfo("metadata", false));
	setParent(((LyAction) getInfo("updateMetaData")), getInfo("metadata", false));
	setParent(((LyAction) getInfo("_table_cls.Action10_")), getInfo("table_cls", false));
	((LyObjectInfo) getInfo("_tableTables")).load();
	// _tableTables is loaded before the action is named and configured. The column action follows
	// the same order with _tableColumns, so keep load ahead of the setName call when editing
	// either block.
	setName(((LyAction) getInfo("_table_cls.Action10_")), "TABLE_TABLES : TABLE_CLS");
	setAlias(((LyAction) getInfo("_table_cls.Action10_")), "TABLE_CLS");
	setGroup(((LyAction) getInfo("_table_cls.Action10_")), "TAB_BASE");
	setFilePrefix(((LyAction) getInfo("_table_cls.Action10_")), "table");
	// The column action below uses the same four marks. Keep the two lists matching if both
	// actions are to share a mark set.
	setMarks(((LyAction) getInfo("_table_cls.Action10_")), new int[]{1, 13, 18, 22});
	addAction(((LyAction) getInfo("_table_cls.Action10_")), (LyAction) (getInfo("_compareTable")));
	addAction(((LyAction) getInfo("_table_cls.Action10_")), (LyAction) (getInfo("_cancelCompareDatabase")));
	addAction(((LyAction) getInfo("_table_cls.Action10_")), (LyAction) (getInfo("_updateTable")));
	addAction(((LyAction) getInfo("_table_cls.Action10_")), (LyAction) (getInfo("metadataToStudio")));
	// _classInfo is the only declaration here that passes true as the fourth argument. All others
	// pass false.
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
	// The allowed values form one space-separated string. The default set below, "CHOOSE", is one
	// of them.
	addParameterDecl(((LyAction) getInfo("_table_cls.Action10_")), "_displayList", LyParameterDecl.Type.CHOICE, false, "TABLE LIST CHOOSE");
	addParameterDecl(((LyAction) getInfo("_table_cls.Action10_")), "_displayListShowFieldLabels", LyParameterDecl.Type.BOOLEAN, false, null);
	addParameterDecl(((LyAction) getInfo("_table_cls.Action10_")), "_displayListImgField", LyParameterDecl.Type.FIELD, false, null);
	addParameterDecl(((LyAction) getInfo("_table_cls.Action10_")), "_showGroupsInHeaders", LyParameterDecl.Type.BOOLEAN, false, null);
	// Defaults are added only after every declaration above. Seven declared parameters get no
	// default here: _classFilter, _filter, _sort, _columnWidth, _limit, _fieldInfo# and
	// _displayListImgField.
	addParameter(((LyAction) getInfo("_table_cls.Action10_")), "_displayList", "CHOOSE");
	addParameter(((LyAction) getInfo("_table_cls.Action10_")), "_displayListShowFieldLabels", "false");
	// _fieldMarks and _statusFieldMarks each get a one-entry F_MARKS bitset: 9 for fields and 10
	// for status fields. The column action uses the same two values.
	addParameter(((LyAction) getInfo("_table_cls.Action10_")), "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{9}));
	addParameter(((LyAction) getInfo("_table_cls.Action10_")), "_statusFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{10}));
	addParameter(((LyAction) getInfo("_table_cls.Action10_")), "_openFilter", "false");
	addParameter(((LyAction) getInfo("_table_cls.Action10_")), "_allowNavigation", "true");
	addParameter(((LyAction) getInfo("_table_cls.Action10_")), "_displayEmptyRows", "true");
	addParameter(((LyAction) getInfo("_table_cls.Action10_")), "_showGroupsInHeaders", "false");
	// _classInfo is bound to the same table_cls info that the action is parented to above. The two
	// lookups must name the same class.
	addParameter(((LyAction) getInfo("_table_cls.Action10_")), "_classInfo", getInfo("table_cls"));
	// Only the table action gets this resource. The column block sets no LY_DRAG_AND_DROP value.
	addResource(((LyAction) getInfo("_table_cls.Action10_")), LyEnvironment.ResourceType.RESOURCE, "LY_DRAG_AND_DROP", "false");
	// Marking the action as a reference is the last step, after its parent, name, actions,
	// parameters and resources are all set.
	setActionRef(((LyAction) getInfo("_table_cls.Action10_")), true);
	// The column action repeats the table action's setup step for step. It differs in its action
	// list (_compareColumn, _updateColumn, isTypeChoice and isTypeStandard instead of
	// metadataToStudio) and it adds no drag-and-drop resource. A change to the shared parameters
	// needs making in both blocks.
	setParent(((LyAction) getInfo("_column_cls.Action11_")), getInfo("column_cls", false));
	((LyObjectInfo) getInfo("_tableColumns")).load();
	setName(((LyAction) getInfo("_column_cls.Action11_")), "TABLE_COLUMNS : COLUMN_CLS");
	setAlias(((LyAction) getInfo("_column_cls.Action11_")), "COLUMN_CLS");
	setGroup(((LyAction) getInfo("_column_cls.Action11_")), "TAB_BASE");
	setFilePrefix(((LyAction) getInfo("_column_cls.Action11_")), "column");
	setMarks(((LyAction) getInfo("_column_cls.Action11_")), new int[]{1, 13, 18, 22});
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
	setActionRef(((LyAction) getInfo("_column_cls.Action11_")), true);
    }

    /**
     * Attaches each choice option to the ChoiceOptionGroup1_ of its choice. Every lookup goes by
     * string key, so a renamed option or group must be renamed here too.
     */
    protected void completeChoiceOptions() {
	// base_state options are keyed by index, 0 to 2, and all go under the same group.
	setParent(((LyChoiceOption) getInfo("base_state.0")), getInfo("_base_state.ChoiceOptionGroup1_", false));
	setParent(((LyChoiceOption) getInfo("base_state.1")), getInfo("_base_state.ChoiceOptionGroup1_", false));
	setParent(((LyChoiceOption) getInfo("base_state.2")), getInfo("_base_state.ChoiceOptionGroup1_", false));
	setParent(((LyChoiceOption) getInfo("table_up_to_date")), getInfo("_table_state.ChoiceOptionGroup1_", false));
	setParent(((LyChoiceOption) getInfo("table_modified")), getInfo("_table_state.ChoiceOptionGroup1_", false));
	setParent(((LyChoiceOption) getInfo("table_deleted")), getInfo("_table_state.ChoiceOptionGroup1_", false));
	setParent(((LyChoiceOption) getInfo("table_created")), getInfo("_table_state.ChoiceOptionGroup1_", false));
	// Three parallel type lists follow: col_, st_ and co_. Each has the same nine suffixes, from
	// choice through relation, under its own group. Adding a type to one list does not add it to
	// the others.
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
	// These options carry the "driver_dbtype." prefix in their keys, while the state and type
	// options above and below use bare names.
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
	// The rest of the choice options are wired in completeChoiceOptions1, called only after every
	// assignment above.
	completeChoiceOptions1();
    }

}
