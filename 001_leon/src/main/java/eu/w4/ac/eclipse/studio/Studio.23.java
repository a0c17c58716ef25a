package eu.w4.ac.eclipse.studio;
import leon.info.LyAction;
import leon.info.LyBitSet;
import leon.info.LyCompoundAction;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyMetaModel;
import leon.info.LyObjectInfo;
import leon.info.misc.LyGeometry;
import leon.info.misc.LyParameterDecl;
import leon.misc.LyEnvironment;

/**
 * Action setup here runs as a chain: completeActions22 calls completeActions23 as its last step,
 * and that one calls completeActions24, so a block moved between methods still runs in the same
 * overall order.
 */
@SuppressWarnings("javadoc")
public class Studio extends LyMetaModel {





	/**
	 * Complete actions.
	 */
	protected void completeActions22() {
		LyCompoundAction _createFieldRef = (LyCompoundAction) getInfo("createFieldRef");
			setParent(_createFieldRef, getInfo("fieldinfo_cls", false));
			setName(_createFieldRef, "ACTION_CREATE_FIELDREF");
			setFilePrefix(_createFieldRef, "fieldref");
			setTip(_createFieldRef, "ACTION_SELECT_FIELD_ABOVE");
			// Marks mix fixed numbers with named marks looked up at run time, for example
			// getMark("LITE", true).
			setMarks(_createFieldRef, new int[] {1,5,6,7,LyAction.getMark("LITE", true)});
			// Only the third and fourth values are given, 450 and 600. The rest are -1.
			LyGeometry _createFieldRefGeom = new LyGeometry(-1,-1,450,600,-1,-1);
			setGeometry(_createFieldRef, _createFieldRefGeom);
			// The sub-actions are fetched by name here, before their own blocks below set them up.
			// Each of those blocks names createFieldRef as its parent, so a rename must change
			// both places.
			addSubAction(_createFieldRef, (LyAction) getInfo("fieldRefSelectClassInfo"));
			addSubAction(_createFieldRef, (LyAction) getInfo("createFieldRefForm"));

		

		LyAction _fieldRefSelectClassInfo = (LyAction) getInfo("fieldRefSelectClassInfo");
			setParent(_fieldRefSelectClassInfo, getInfo("createFieldRef", false));
		((LyObjectInfo) getInfo("_tree")).load();
			setName(_fieldRefSelectClassInfo, "LY_ACTION_TREE");
			setMarks(_fieldRefSelectClassInfo, new int[] {1,6,7,10,13,18});
			addParameterDecl(_fieldRefSelectClassInfo, "_classInfo", LyParameterDecl.Type.CLASS, false, null);
			addParameterDecl(_fieldRefSelectClassInfo, "_filter", LyParameterDecl.Type.FILTER, false, null);
			addParameterDecl(_fieldRefSelectClassInfo, "_classInfo##", LyParameterDecl.Type.CLASS, false, null);
			addParameterDecl(_fieldRefSelectClassInfo, "_filter##", LyParameterDecl.Type.FILTER, false, null);
			addParameterDecl(_fieldRefSelectClassInfo, "_sort#", LyParameterDecl.Type.SORT, false, null);
			addParameterDecl(_fieldRefSelectClassInfo, "_discoverOnclick", LyParameterDecl.Type.BOOLEAN, false, null);
			// The boolean is given as the string "false", as with all string-typed values in these
			// calls.
			addParameter(_fieldRefSelectClassInfo, "_discoverOnclick", "false");
			// The values are bound under numbered names, such as "_classInfo1" and "_classInfo21",
			// while the declarations above use # in their names.
			addParameter(_fieldRefSelectClassInfo, "_classInfo1", getInfo("project_cls"));
			addParameter(_fieldRefSelectClassInfo, "_classInfo11", getInfo("project_cls"));
			addParameter(_fieldRefSelectClassInfo, "_classInfo12", getInfo("classinfo_cls"));
			addParameter(_fieldRefSelectClassInfo, "_classInfo21", getInfo("fieldinfo_cls"));
			addResource(_fieldRefSelectClassInfo, LyEnvironment.ResourceType.RESOURCE, "LY_SELECTION_MODE", "SINGLE");

		

		LyAction _createFieldRefForm = (LyAction) getInfo("createFieldRefForm");
			setParent(_createFieldRefForm, getInfo("createFieldRef", false));
		((LyObjectInfo) getInfo("_create")).load();
			setName(_createFieldRefForm, "LY_ACTION_CREATE");
			setFilePrefix(_createFieldRefForm, "LY_ACTION_CREATE");
			setMarks(_createFieldRefForm, new int[] {1,3,5,6,7,22});
			// Both create actions set min and max to 0, while the daemon actions below use 1 and
			// 1.
			setMin(_createFieldRefForm, 0);
			setMax(_createFieldRefForm, 0);
			setShortcut(_createFieldRefForm, "LY_SHORTCUT_CREATE");
			addParameterDecl(_createFieldRefForm, "_classInfo", LyParameterDecl.Type.CLASS, false, null);
			addParameterDecl(_createFieldRefForm, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
			addParameterDecl(_createFieldRefForm, "_consultMarks", LyParameterDecl.Type.F_MARKS, false, null);
			addParameterDecl(_createFieldRefForm, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
			addParameterDecl(_createFieldRefForm, "_setFieldInfo#", LyParameterDecl.Type.FIELD, false, null);
			addParameterDecl(_createFieldRefForm, "_value#", LyParameterDecl.Type.STRING, false, null);
			// The create actions bind the same mark sets, 3 for field marks and 16 for consult
			// marks. Keep them aligned if one changes.
			addParameter(_createFieldRefForm, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{3}));
			addParameter(_createFieldRefForm, "_consultMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{16}));
			addParameter(_createFieldRefForm, "_classInfo", getInfo("fieldref_cls"));

		

		LyAction _setNumberUnit = (LyAction) getInfo("setNumberUnit");
			setParent(_setNumberUnit, getInfo("number_cls", false));
		((LyObjectInfo) getInfo("_set")).load();
			setName(_setNumberUnit, "ACT_SET_NUMBER_UNIT");
			setGroup(_setNumberUnit, "GROUP_CLASSES_ADVANCED");
			setFilePrefix(_setNumberUnit, "unit");
			setMarks(_setNumberUnit, new int[] {2,5,7,9,22,LyAction.getMark("GUI_ONLY", true)});
			setMin(_setNumberUnit, 1);
			addParameterDecl(_setNumberUnit, "_classInfo", LyParameterDecl.Type.CLASS, false, null);
			addParameterDecl(_setNumberUnit, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
			addParameterDecl(_setNumberUnit, "_consultMarks", LyParameterDecl.Type.F_MARKS, false, null);
			addParameterDecl(_setNumberUnit, "_setFieldInfo#", LyParameterDecl.Type.FIELD, false, null);
			addParameterDecl(_setNumberUnit, "_value#", LyParameterDecl.Type.STRING, false, null);
			addParameterDecl(_setNumberUnit, "_object", LyParameterDecl.Type.STRING, false, null);
			addParameterDecl(_setNumberUnit, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
			// The field mark is resolved by name, but the consult mark stays the literal 17, as in
			// the struct unit and rule actions.
			addParameter(_setNumberUnit, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{LyFieldInfo.getMark("MARK_SET_NUMBER_UNIT", true)}));
			addParameter(_setNumberUnit, "_consultMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{17}));

		

		LyAction _setRelationBinds = (LyAction) getInfo("setRelationBinds");
			setParent(_setRelationBinds, getInfo("relation_cls", false));
		((LyObjectInfo) getInfo("setFieldBinds")).load();
			setName(_setRelationBinds, "ACT_SET_FIELD_BINDS");
			setGroup(_setRelationBinds, "GROUP_CLASSES_ADVANCED");
			setFilePrefix(_setRelationBinds, "configureBinding");
			setMarks(_setRelationBinds, new int[] {2,5,7,9,22,LyAction.getMark("STUDIO_STANDARD", true),LyAction.getMark("LITE",true)});
			setMin(_setRelationBinds, 1);
			addParameterDecl(_setRelationBinds, "_classInfo", LyParameterDecl.Type.CLASS, false, null);
			addParameterDecl(_setRelationBinds, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
			addParameterDecl(_setRelationBinds, "_consultMarks", LyParameterDecl.Type.F_MARKS, false, null);
			addParameterDecl(_setRelationBinds, "_setFieldInfo#", LyParameterDecl.Type.FIELD, false, null);
			addParameterDecl(_setRelationBinds, "_value#", LyParameterDecl.Type.STRING, false, null);
			addParameterDecl(_setRelationBinds, "_object", LyParameterDecl.Type.STRING, false, null);
			addParameterDecl(_setRelationBinds, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
			addParameter(_setRelationBinds, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{LyFieldInfo.getMark("SET_BINDINGS", true)}));
			addParameter(_setRelationBinds, "_consultMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{LyFieldInfo.getMark("CONSULT_BINDINGS", true)}));
			// Only this set action writes the tool label resource.
			addResource(_setRelationBinds, LyEnvironment.ResourceType.RESOURCE, "LY_WRITE_TOOL_LABEL", "true");

		

		LyAction _addDaemonReverse = (LyAction) getInfo("addDaemonReverse");
			setParent(_addDaemonReverse, getInfo("relation_cls", false));
			setName(_addDaemonReverse, "ACT_ADD_REVERSE_DAEMON");
			setFilePrefix(_addDaemonReverse, "reversedaemon");
			setMarks(_addDaemonReverse, new int[] {4,5,7,9,LyAction.getMark("DAEMON_ACTION", true)});
			setMin(_addDaemonReverse, 1);
			setMax(_addDaemonReverse, 1);
			// Each daemon action's filter is found by the action name plus ".Filter1_". Renaming
			// the action means renaming the filter entry too.
			setFilter(_addDaemonReverse, (LyFilter) getInfo("_addDaemonReverse.Filter1_"));
			addParameterDecl(_addDaemonReverse, "_classInfo", LyParameterDecl.Type.CLASS, false, null);
			addParameter(_addDaemonReverse, "_classInfo", getInfo("reversedaemon_cls"));

		

		LyAction _addDaemonJoin = (LyAction) getInfo("addDaemonJoin");
			setParent(_addDaemonJoin, getInfo("relation_cls", false));
			setName(_addDaemonJoin, "ACT_ADD_JOIN_DAEMON");
			setFilePrefix(_addDaemonJoin, "joindaemon");
			setMarks(_addDaemonJoin, new int[] {4,5,7,LyAction.getMark("DAEMON_ACTION", true)});
			setMin(_addDaemonJoin, 1);
			setMax(_addDaemonJoin, 1);
			setFilter(_addDaemonJoin, (LyFilter) getInfo("_addDaemonJoin.Filter1_"));
			addParameterDecl(_addDaemonJoin, "_classInfo", LyParameterDecl.Type.CLASS, false, null);
			addParameter(_addDaemonJoin, "_classInfo", getInfo("joindaemon_cls"));

		
		// This call must stay last. The blocks after it in the chain only run once every action
		// above has been configured.
		completeActions23();
	}
	
	/**
	 * Complete actions.
	 */
	protected void completeActions23() {
		LyCompoundAction _addDaemonRoute = (LyCompoundAction) getInfo("addDaemonRoute");
			setParent(_addDaemonRoute, getInfo("relation_cls", false));
			setName(_addDaemonRoute, "ACT_ADD_ROUTE_DAEMON");
			setFilePrefix(_addDaemonRoute, "route");
			setMarks(_addDaemonRoute, new int[] {4,5,6,7,9,12,LyAction.getMark("DAEMON_ACTION", true)});
			setMin(_addDaemonRoute, 1);
			setMax(_addDaemonRoute, 1);
			setFilter(_addDaemonRoute, (LyFilter) getInfo("_addDaemonRoute.Filter1_"));
			// Same shape as the createFieldRef geometry, with the given values swapped to 600 and
			// 400.
			LyGeometry _addDaemonRouteGeom = new LyGeometry(-1,-1,600,400,-1,-1);
			setGeometry(_addDaemonRoute, _addDaemonRouteGeom);
			// This sub-action is looked up under a name built from a class name plus a numbered
			// suffix, the same pattern used for the filters.
			addSubAction(_addDaemonRoute, (LyAction) getInfo("_route_cls.Action13_"));
			addSubAction(_addDaemonRoute, (LyAction) getInfo("mapRoutesRelations"));

		

		LyAction _mapRoutesRelations = (LyAction) getInfo("mapRoutesRelations");
			setParent(_mapRoutesRelations, getInfo("addDaemonRoute", false));
		((LyObjectInfo) getInfo("_map")).load();
			setName(_mapRoutesRelations, "CLASS_STEP");
			setFilePrefix(_mapRoutesRelations, "step");
			setMarks(_mapRoutesRelations, new int[] {1,6,13,18});
			setMin(_mapRoutesRelations, 0);
			setMax(_mapRoutesRelations, 1);
			// These two actions are attached with addAction, not addSubAction as in the compound
			// actions above.
			addAction(_mapRoutesRelations, (LyAction) getInfo("createStep"));
			addAction(_mapRoutesRelations, (LyAction) getInfo("addStepFilter"));
			// This is the only declaration here that passes true as the fourth argument. Every
			// other declaration passes false.
			addParameterDecl(_mapRoutesRelations, "_classInfo", LyParameterDecl.Type.CLASS, true, null);
			addParameterDecl(_mapRoutesRelations, "_classInfo#", LyParameterDecl.Type.CLASS, false, null);
			addParameterDecl(_mapRoutesRelations, "_mapFile", LyParameterDecl.Type.FILE, false, null);
			addParameter(_mapRoutesRelations, "_classInfo", getInfo("classinfo_cls"));

		

		LyAction _deleteDaemons = (LyAction) getInfo("deleteDaemons");
			setParent(_deleteDaemons, getInfo("relation_cls", false));
			setName(_deleteDaemons, "ACT_DELETE_DAEMONS");
			setFilePrefix(_deleteDaemons, "delete");
			// No parameters are declared here. The action relies only on its filter and its 1 to 1
			// limits.
			setMarks(_deleteDaemons, new int[] {4,5,7,LyAction.getMark("DAEMON_ACTION", true)});
			setMin(_deleteDaemons, 1);
			setMax(_deleteDaemons, 1);
			setFilter(_deleteDaemons, (LyFilter) getInfo("_deleteDaemons.Filter1_"));

		

		LyAction _createStruct = (LyAction) getInfo("createStruct");
			setParent(_createStruct, getInfo("struct_cls", false));
		((LyObjectInfo) getInfo("createNoTabs")).load();
			setName(_createStruct, "LY_ACTION_CREATE");
			setFilePrefix(_createStruct, "LY_ACTION_CREATE");
			setMarks(_createStruct, new int[] {1,3,5,9,22,LyAction.getMark("LITE", true),LyAction.getMark("STUDIO_ADVANCED", true)});
			setMin(_createStruct, 0);
			setMax(_createStruct, 0);
			setShortcut(_createStruct, "LY_SHORTCUT_CREATE");
			addParameterDecl(_createStruct, "_classInfo", LyParameterDecl.Type.CLASS, false, null);
			addParameterDecl(_createStruct, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
			addParameterDecl(_createStruct, "_consultMarks", LyParameterDecl.Type.F_MARKS, false, null);
			addParameterDecl(_createStruct, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
			addParameterDecl(_createStruct, "_setFieldInfo#", LyParameterDecl.Type.FIELD, false, null);
			addParameterDecl(_createStruct, "_value#", LyParameterDecl.Type.STRING, false, null);
			addParameter(_createStruct, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{3}));
			addParameter(_createStruct, "_consultMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{16}));
			// Resource values are passed as strings, so the width is written "200", not a number.
			addResource(_createStruct, LyEnvironment.ResourceType.RESOURCE, "LY_COMBO_MIN_WIDTH", "200");

		

		LyAction _setStructCache = (LyAction) getInfo("setStructCache");
			setParent(_setStructCache, getInfo("struct_cls", false));
		((LyObjectInfo) getInfo("_set")).load();
			setName(_setStructCache, "ACTION_SET_STRUCT_CACHE");
			setGroup(_setStructCache, "GROUP_CLASSES_ADVANCED");
			setFilePrefix(_setStructCache, "cache");
			setMarks(_setStructCache, new int[] {2,5,7,9,22,LyAction.getMark("STUDIO_STANDARD", true)});
			setMin(_setStructCache, 1);
			addParameterDecl(_setStructCache, "_classInfo", LyParameterDecl.Type.CLASS, false, null);
			addParameterDecl(_setStructCache, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
			addParameterDecl(_setStructCache, "_consultMarks", LyParameterDecl.Type.F_MARKS, false, null);
			addParameterDecl(_setStructCache, "_setFieldInfo#", LyParameterDecl.Type.FIELD, false, null);
			addParameterDecl(_setStructCache, "_value#", LyParameterDecl.Type.STRING, false, null);
			addParameterDecl(_setStructCache, "_object", LyParameterDecl.Type.STRING, false, null);
			addParameterDecl(_setStructCache, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
			addParameter(_setStructCache, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{LyFieldInfo.getMark("MARK_SET_STRUCT_CACHE", true)}));
			// Unlike the unit and rule actions, no consult marks are bound here. The value is
			// passed as null rather than left out.
			addParameter(_setStructCache, "_consultMarks", null);

		

		LyAction _setStructUnit = (LyAction) getInfo("setStructUnit");
			setParent(_setStructUnit, getInfo("struct_cls", false));
		((LyObjectInfo) getInfo("_set")).load();
			setName(_setStructUnit, "ACT_SET_STRUCT_UNIT");
			setGroup(_setStructUnit, "GROUP_CLASSES_ADVANCED");
			setFilePrefix(_setStructUnit, "unit");
			setMarks(_setStructUnit, new int[] {2,5,7,9,22,LyAction.getMark("STUDIO_ADVANCED", true)});
			setMin(_setStructUnit, 1);
			addParameterDecl(_setStructUnit, "_classInfo", LyParameterDecl.Type.CLASS, false, null);
			addParameterDecl(_setStructUnit, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
			addParameterDecl(_setStructUnit, "_consultMarks", LyParameterDecl.Type.F_MARKS, false, null);
			addParameterDecl(_setStructUnit, "_setFieldInfo#", LyParameterDecl.Type.FIELD, false, null);
			addParameterDecl(_setStructUnit, "_value#", LyParameterDecl.Type.STRING, false, null);
			addParameterDecl(_setStructUnit, "_object", LyParameterDecl.Type.STRING, false, null);
			addParameterDecl(_setStructUnit, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
			addParameter(_setStructUnit, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{LyFieldInfo.getMark("MARK_SET_STRUCT_UNIT", true)}));
			addParameter(_setStructUnit, "_consultMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{17}));

		

		LyAction _setStructRule = (LyAction) getInfo("setStructRule");
			setParent(_setStructRule, getInfo("struct_cls", false));
		((LyObjectInfo) getInfo("_set")).load();
			setName(_setStructRule, "ACT_SET_STRUCT_RULE");
			setGroup(_setStructRule, "GROUP_CLASSES_ADVANCED");
			setFilePrefix(_setStructRule, "rule");
			setMarks(_setStructRule, new int[] {2,5,7,9,22,LyAction.getMark("STUDIO_ADVANCED", true)});
			setMin(_setStructRule, 1);
			// This is the only set action here that also caps the maximum at 1. The others set a
			// minimum only.
			setMax(_setStructRule, 1);
			addParameterDecl(_setStructRule, "_classInfo", LyParameterDecl.Type.CLASS, false, null);
			addParameterDecl(_setStructRule, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
			addParameterDecl(_setStructRule, "_consultMarks", LyParameterDecl.Type.F_MARKS, false, null);
			addParameterDecl(_setStructRule, "_setFieldInfo#", LyParameterDecl.Type.FIELD, false, null);
			addParameterDecl(_setStructRule, "_value#", LyParameterDecl.Type.STRING, false, null);
			addParameterDecl(_setStructRule, "_object", LyParameterDecl.Type.STRING, false, null);
			addParameterDecl(_setStructRule, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
			addParameter(_setStructRule, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{LyFieldInfo.getMark("MARK_SET_STRUCT_RULE", true)}));
			addParameter(_setStructRule, "_consultMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{17}));
			addResource(_setStructRule, LyEnvironment.ResourceType.RESOURCE, "LY_EDIT_TABLE_FOR_RELATIONS", "false");

		
		// Hands on to the next method in the chain. Removing this call skips every action
		// configured there.
		completeActions24();
	}

}
