package eu.w4.ac.eclipse.studio;

import leon.info.LyAction;
import leon.info.LyBitSet;
import leon.info.LyFieldInfo;
import leon.info.LyMetaModel;
import leon.info.LyObjectInfo;
import leon.info.LyTag;
import leon.info.misc.LyParameterDecl.Type;
import leon.misc.LyEnvironment;

public class Studio extends LyMetaModel {
	/*
	 * Configures the control-related actions: their parents, names, marks,
	 * parameters and resources.
	 */
	protected void completeActions6() {
		// The cast assumes the info registered as "consultControl" is an action. Any other info
		// type fails here with a ClassCastException.
		LyAction _consultControl_act = (LyAction) getInfo("consultControl");
		{
			// All five actions in this method take the same parent, "control_cls", looked up with
			// the same false flag.
			setParent(_consultControl_act, getInfo("control_cls", false));
		}
		{
			((LyObjectInfo) getInfo("consultStudio")).load();
		}
		// name
		setName(_consultControl_act, "LY_ACTION_CONSULT");
		// file prefix
		setFilePrefix(_consultControl_act, "LY_ACTION_CONSULT");
		// marks
		setMarks(_consultControl_act,
				new int[] { 1, 2, 5, 9, 22,
						LyAction.getMark("VALID_FOR_INCLUDE", true) });
		// arity
		setMin(_consultControl_act, 1);
		// parameters
		addParameterDecl(_consultControl_act, "_classInfo", Type.CLASS, false,
				null);
		addParameterDecl(_consultControl_act, "_fieldMarks", Type.F_MARKS,
				false, null);
		addParameterDecl(_consultControl_act, "_object", Type.STRING, false,
				null);
		addParameterDecl(_consultControl_act, "_fieldInfo#", Type.FIELD, false,
				null);
		// default values
		addParameter(
				_consultControl_act,
				"_fieldMarks",
				newLyBitSet(LyBitSet.Type.F_MARKS,
						new int[] { LyFieldInfo.getMark("CONSULT_CONTROL", true) }));
		LyAction _generateControl_act = (LyAction) getInfo("generateControl");
		{
			setParent(_generateControl_act, getInfo("control_cls", false));
		}
		{
			((LyObjectInfo) getInfo("generateBehavior")).load();
		}
		// name
		setName(_generateControl_act, "LY_ACTION_CREATE");
		// file prefix
		setFilePrefix(_generateControl_act, "LY_ACTION_CREATE");
		// marks
		setMarks(_generateControl_act, new int[] { 1, 3, 5, 14 });
		// data
		_generateControl_act.putData("fieldControlSuffix", "FieldControl",
				LyTag.Model.FULL);
		// Class names are stored as plain strings. The compiler does not check them, so renaming
		// or moving these classes requires updating the text here.
		_generateControl_act.putData("fieldControlClass",
				"leon.data.datainterface.LyFieldInfoControl", LyTag.Model.FULL);
		_generateControl_act.putData("classControlClass",
				"leon.data.datainterface.LyClassControl", LyTag.Model.FULL);
		_generateControl_act.putData("command",
				"eu.w4.ac.command.GenerateControlCommand", LyTag.Model.FULL);
		_generateControl_act.putData("classControlSuffix", "ClassControl",
				LyTag.Model.FULL);
		// arity
		setMin(_generateControl_act, 0);
		// Min and max are both zero, so this action takes exactly zero positional arguments. The
		// four parameters below are still declared.
		setMax(_generateControl_act, 0);
		// parameters
		addParameterDecl(_generateControl_act, "attribute", Type.STRING, false,
				null);
		addParameterDecl(_generateControl_act, "leonClass", Type.STRING, false,
				null);
		addParameterDecl(_generateControl_act, "packageName", Type.STRING,
				false, null);
		addParameterDecl(_generateControl_act, "suffix", Type.STRING, false,
				null);
		// default values
		addParameter(_generateControl_act, "attribute", "control_javaname");
		// Only attribute and packageName get defaults. leonClass and suffix stay unset unless a
		// caller supplies them.
		addParameter(_generateControl_act, "packageName", "data");
		LyAction _setControl_act = (LyAction) getInfo("setControl");
		{
			setParent(_setControl_act, getInfo("control_cls", false));
		}
		{
			((LyObjectInfo) getInfo("setNoTabs")).load();
		}
		// name
		setName(_setControl_act, "LY_ACTION_SET");
		// file prefix
		setFilePrefix(_setControl_act, "LY_ACTION_SET");
		// marks
		setMarks(_setControl_act, new int[] { 0, 1, 2, 5, 9, 22 });
		// arity
		setMin(_setControl_act, 1);
		// parameters
		addParameterDecl(_setControl_act, "_classInfo", Type.CLASS, false, null);
		addParameterDecl(_setControl_act, "_fieldMarks", Type.F_MARKS, false,
				null);
		addParameterDecl(_setControl_act, "_consultMarks", Type.F_MARKS, false,
				null);
		addParameterDecl(_setControl_act, "_setFieldInfo#", Type.FIELD, false,
				null);
		// Parameter names ending in "#" are declared as given. The same suffix appears on
		// _fieldInfo# in every action here except generateControl.
		addParameterDecl(_setControl_act, "_value#", Type.STRING, false, null);
		addParameterDecl(_setControl_act, "_object", Type.STRING, false, null);
		addParameterDecl(_setControl_act, "_fieldInfo#", Type.FIELD, false, null);
		// default values
		addParameter(
				_setControl_act,
				"_fieldMarks",
				newLyBitSet(LyBitSet.Type.F_MARKS,
						new int[] { LyFieldInfo.getMark("SET_CONTROL", true) }));
		// setControl keeps two separate mark sets. _fieldMarks is built from SET_CONTROL and
		// _consultMarks from SET_CONSULT_CONTROL, each resolved by name at configuration time.
		addParameter(
				_setControl_act,
				"_consultMarks",
				newLyBitSet(LyBitSet.Type.F_MARKS,
						new int[] { LyFieldInfo.getMark("SET_CONSULT_CONTROL", true) }));
		{
			// The resource value is a string, even though it holds a width.
			addResource(_setControl_act, LyEnvironment.ResourceType.RESOURCE,
					"LY_COMBO_MIN_WIDTH", "200");
		}
		// Both table actions share the file prefix LY_ACTION_EDIT, while their names differ. They
		// are the only actions here that declare _classInfo with the flag set to true.
		LyAction _setControlsTable_act = (LyAction) getInfo("setControlsTable");
		{
			setParent(_setControlsTable_act, getInfo("control_cls", false));
		}
		{
			((LyObjectInfo) getInfo("__setRelationTable")).load();
		}
		// name
		setName(_setControlsTable_act, "LY_ACTION_SET_RELATION_TABLE");
		// file prefix
		setFilePrefix(_setControlsTable_act, "LY_ACTION_EDIT");
		// marks
		setMarks(_setControlsTable_act, new int[] { 4, 6, 8 });
		// arity
		setMin(_setControlsTable_act, 0);
		// parameters
		addParameterDecl(_setControlsTable_act, "_classInfo", Type.CLASS, true,
				null);
		addParameterDecl(_setControlsTable_act, "_fieldMarks", Type.F_MARKS,
				false, null);
		addParameterDecl(_setControlsTable_act, "_statusFieldMarks",
				Type.F_MARKS, false, null);
		addParameterDecl(_setControlsTable_act, "_classFilter", Type.FILTER,
				false, null);
		addParameterDecl(_setControlsTable_act, "_filter", Type.FILTER, false,
				null);
		addParameterDecl(_setControlsTable_act, "_sort", Type.SORT, false, null);
		addParameterDecl(_setControlsTable_act, "_columnWidth", Type.STRING,
				false, null);
		addParameterDecl(_setControlsTable_act, "_limit", Type.NUMBER, false,
				null);
		addParameterDecl(_setControlsTable_act, "_displayEmptyRows",
				Type.BOOLEAN, false, null);
		addParameterDecl(_setControlsTable_act, "_fieldInfo#", Type.FIELD,
				false, null);
		// CHOICE parameters list their allowed values in one space-separated string.
		addParameterDecl(_setControlsTable_act, "_openFilter", Type.CHOICE,
				false, "TRUE FALSE IF_EMPTY");
		addParameterDecl(_setControlsTable_act, "_allowNavigation",
				Type.BOOLEAN, false, null);
		addParameterDecl(_setControlsTable_act, "_displayList", Type.CHOICE,
				false, "TABLE LIST CHOOSE");
		addParameterDecl(_setControlsTable_act,
				"_displayListShowFieldLabels", Type.BOOLEAN, false, null);
		addParameterDecl(_setControlsTable_act, "_displayListImgField",
				Type.FIELD, false, null);
		addParameterDecl(_setControlsTable_act, "_showGroupsInHeaders",
				Type.BOOLEAN, false, null);
		addParameterDecl(_setControlsTable_act, "_createFieldMarks",
				Type.F_MARKS, false, null);
		addParameterDecl(_setControlsTable_act, "_setFieldMarks", Type.F_MARKS,
				false, null);
		addParameterDecl(_setControlsTable_act, "_viewLimit", Type.NUMBER,
				false, null);
		addParameterDecl(_setControlsTable_act, "_displayPagesNumber",
				Type.BOOLEAN, false, null);
		addParameterDecl(_setControlsTable_act, "_dynamicEditionMode",
				Type.BOOLEAN, false, null);
		addParameterDecl(_setControlsTable_act, "_useSingleClickForEdition",
				Type.BOOLEAN, false, null);
		addParameterDecl(_setControlsTable_act, "_autoCommit", Type.BOOLEAN,
				false, null);
		addParameterDecl(_setControlsTable_act, "_setAction", Type.ACTION,
				false, null);
		addParameterDecl(_setControlsTable_act, "_createAction", Type.ACTION,
				false, null);
		// default values
		addParameter(_setControlsTable_act, "_displayList", "CHOOSE");
		addParameter(_setControlsTable_act, "_displayListShowFieldLabels",
				"false");
		addParameter(
				_setControlsTable_act,
				"_fieldMarks",
				newLyBitSet(LyBitSet.Type.F_MARKS,
						new int[] { LyFieldInfo.getMark("TABLE_CONTROL", true) }));
		// This default is built from a literal mark index. The _fieldMarks default above looks its
		// mark up by name instead.
		addParameter(
				_setControlsTable_act,
				"_statusFieldMarks",
				newLyBitSet(LyBitSet.Type.F_MARKS, new int[] { 10 }));
		addParameter(_setControlsTable_act, "_openFilter", "false");
		// Boolean defaults are passed as the strings "true" and "false", not as Java booleans.
		addParameter(_setControlsTable_act, "_allowNavigation", "true");
		addParameter(_setControlsTable_act, "_displayEmptyRows", "true");
		addParameter(_setControlsTable_act, "_showGroupsInHeaders", "false");
		// The set and create field marks use literal indexes 4 and 3. consultControlsTable repeats
		// the same values.
		addParameter(_setControlsTable_act, "_setFieldMarks",
				newLyBitSet(LyBitSet.Type.F_MARKS, new int[] { 4 }));
		addParameter(_setControlsTable_act, "_createFieldMarks",
				newLyBitSet(LyBitSet.Type.F_MARKS, new int[] { 3 }));
		addParameter(_setControlsTable_act, "_displayPagesNumber", "true");
		addParameter(_setControlsTable_act, "_dynamicEditionMode", "true");
		addParameter(_setControlsTable_act, "_autoCommit", "false");
		addParameter(_setControlsTable_act, "_useSingleClickForEdition", "true");
		{
			addResource(_setControlsTable_act,
					LyEnvironment.ResourceType.RESOURCE,
					"LY_DEFAULT_IMAGE_HEIGHT", "16");
		}
		{
			addResource(_setControlsTable_act,
					LyEnvironment.ResourceType.RESOURCE, "LY_WRITE_TOOL_LABEL",
					"false");
		}
		{
			// setControlsTable adds these resources on top of LY_TABLE_FILL_NONE, which is the
			// only resource consultControlsTable sets.
			addResource(_setControlsTable_act,
					LyEnvironment.ResourceType.RESOURCE, "LY_DRAG_AND_DROP",
					"true");
		}
		{
			addResource(_setControlsTable_act,
					LyEnvironment.ResourceType.RESOURCE, "LY_TABLE_FILL_NONE",
					"true");
		}
		{
			addResource(_setControlsTable_act,
					LyEnvironment.ResourceType.RESOURCE,
					"LY_EDIT_TABLE_FOR_RELATIONS", "false");
		}
		// This block must stay in step with setControlsTable. Both declare the same parameters
		// with the same defaults. The differences are the marks, the name, the display name and
		// the resources: this action adds only LY_TABLE_FILL_NONE.
		LyAction _consultControlsTable_act = (LyAction) getInfo("consultControlsTable");
		{
			setParent(_consultControlsTable_act, getInfo("control_cls", false));
		}
		{
			((LyObjectInfo) getInfo("__consultRelationTable")).load();
		}
		// name
		setName(_consultControlsTable_act, "LY_ACTION_CONSULT_RELATION_TABLE");
		// file prefix
		setFilePrefix(_consultControlsTable_act, "LY_ACTION_EDIT");
		// marks
		setMarks(_consultControlsTable_act,
				new int[] { 1, 4, 6, 7, 8, 10, 13, 18, 22 });
		// arity
		setMin(_consultControlsTable_act, 0);
		// parameters
		addParameterDecl(_consultControlsTable_act, "_classInfo", Type.CLASS,
				true, null);
		addParameterDecl(_consultControlsTable_act, "_fieldMarks",
				Type.F_MARKS, false, null);
		addParameterDecl(_consultControlsTable_act, "_statusFieldMarks",
				Type.F_MARKS, false, null);
		addParameterDecl(_consultControlsTable_act, "_classFilter",
				Type.FILTER, false, null);
		addParameterDecl(_consultControlsTable_act, "_filter", Type.FILTER,
				false, null);
		addParameterDecl(_consultControlsTable_act, "_sort", Type.SORT, false,
				null);
		addParameterDecl(_consultControlsTable_act, "_columnWidth", Type.STRING,
				false, null);
		addParameterDecl(_consultControlsTable_act, "_limit", Type.NUMBER,
				false, null);
		addParameterDecl(_consultControlsTable_act, "_displayEmptyRows",
				Type.BOOLEAN, false, null);
		addParameterDecl(_consultControlsTable_act, "_fieldInfo#", Type.FIELD,
				false, null);
		addParameterDecl(_consultControlsTable_act, "_openFilter", Type.CHOICE,
				false, "TRUE FALSE IF_EMPTY");
		addParameterDecl(_consultControlsTable_act, "_allowNavigation",
				Type.BOOLEAN, false, null);
		addParameterDecl(_consultControlsTable_act, "_displayList", Type.CHOICE,
				false, "TABLE LIST CHOOSE");
		addParameterDecl(_consultControlsTable_act,
				"_displayListShowFieldLabels", Type.BOOLEAN, false, null);
		addParameterDecl(_consultControlsTable_act, "_displayListImgField",
				Type.FIELD, false, null);
		addParameterDecl(_consultControlsTable_act, "_showGroupsInHeaders",
				Type.BOOLEAN, false, null);
		addParameterDecl(_consultControlsTable_act, "_createFieldMarks",
				Type.F_MARKS, false, null);
		addParameterDecl(_consultControlsTable_act, "_setFieldMarks",
				Type.F_MARKS, false, null);
		addParameterDecl(_consultControlsTable_act, "_viewLimit", Type.NUMBER,
				false, null);
		addParameterDecl(_consultControlsTable_act, "_displayPagesNumber",
				Type.BOOLEAN, false, null);
		addParameterDecl(_consultControlsTable_act, "_dynamicEditionMode",
				Type.BOOLEAN, false, null);
		addParameterDecl(_consultControlsTable_act,
				"_useSingleClickForEdition", Type.BOOLEAN, false, null);
		addParameterDecl(_consultControlsTable_act, "_autoCommit",
				Type.BOOLEAN, false, null);
		addParameterDecl(_consultControlsTable_act, "_setAction", Type.ACTION,
				false, null);
		addParameterDecl(_consultControlsTable_act, "_createAction",
				Type.ACTION, false, null);
		// default values
		addParameter(_consultControlsTable_act, "_displayList", "CHOOSE");
		addParameter(_consultControlsTable_act, "_displayListShowFieldLabels",
				"false");
		addParameter(
				_consultControlsTable_act,
				"_fieldMarks",
				newLyBitSet(LyBitSet.Type.F_MARKS,
						new int[] { LyFieldInfo.getMark("TABLE_CONTROL", true) }));
		addParameter(
				_consultControlsTable_act,
				"_statusFieldMarks",
				newLyBitSet(LyBitSet.Type.F_MARKS, new int[] { 10 }));
		addParameter(_consultControlsTable_act, "_openFilter", "false");
		addParameter(_consultControlsTable_act, "_allowNavigation", "true");
		addParameter(_consultControlsTable_act, "_displayEmptyRows", "true");
		addParameter(_consultControlsTable_act, "_showGroupsInHeaders", "false");
		addParameter(_consultControlsTable_act, "_setFieldMarks",
				newLyBitSet(LyBitSet.Type.F_MARKS, new int[] { 4 }));
		addParameter(_consultControlsTable_act, "_createFieldMarks",
				newLyBitSet(LyBitSet.Type.F_MARKS, new int[] { 3 }));
		addParameter(_consultControlsTable_act, "_displayPagesNumber", "true");
		addParameter(_consultControlsTable_act, "_dynamicEditionMode", "true");
		addParameter(_consultControlsTable_act, "_autoCommit", "false");
		addParameter(_consultControlsTable_act, "_useSingleClickForEdition",
				"true");
		{
			addResource(_consultControlsTable_act,
					LyEnvironment.ResourceType.RESOURCE, "LY_TABLE_FILL_NONE",
					"true");
		}
		// Configuration continues in completeActions7(). Dropping or moving this call leaves the
		// actions it sets up unconfigured.
		completeActions7();
	}
}
