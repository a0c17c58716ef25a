package eu.w4.ac.eclipse.studio;

import leon.info.LyAction;
import leon.info.LyBitSet;
import leon.info.LyMetaModel;
import leon.info.LyObjectInfo;
import leon.info.LyTag;
import leon.info.misc.LyParameterDecl;
import leon.misc.LyEnvironment;

/**
 * Actions are configured in numbered completeActions steps, each of which ends by calling the next
 * one.
 */
public class Studio extends LyMetaModel {

	/*
	 * Configures the actions for the field-info relation table, its constraint tools
	 * and the field move tools, then continues with the next group of actions.
	 */
	protected void completeActions21() {
		LyAction _setFieldInfoRelationTable = (LyAction) getInfo("setFieldInfoRelationTable");
		setParent(_setFieldInfoRelationTable, getInfo("fieldinfo_cls", false));
		((LyObjectInfo) getInfo("__setRelationTable")).load();
		setName(_setFieldInfoRelationTable, "LY_ACTION_SET_RELATION_TABLE");
		setFilePrefix(_setFieldInfoRelationTable, "LY_ACTION_EDIT");
		setMarks(_setFieldInfoRelationTable, new int[] { 4, 6, 8 });
		setMin(_setFieldInfoRelationTable, 0);
		// The four child actions are added here by name before their own settings are applied
		// below. Each of them then names setFieldInfoRelationTable as its parent, so renaming
		// either side means changing both the addAction line and the setParent line.
		addAction(_setFieldInfoRelationTable, ((LyAction) getInfo("setFieldConstraintTool")));
		addAction(_setFieldInfoRelationTable, ((LyAction) getInfo("setCaptionConstraintTool")));
		addAction(_setFieldInfoRelationTable, ((LyAction) getInfo("moveStructFieldUp")));
		addAction(_setFieldInfoRelationTable, ((LyAction) getInfo("moveStructFieldDown")));
		// Only _classInfo passes true for this flag, and it gets no default value below. Every
		// other declaration passes false and null.
		addParameterDecl(_setFieldInfoRelationTable, "_classInfo", LyParameterDecl.Type.CLASS, true, null);
		addParameterDecl(_setFieldInfoRelationTable, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(_setFieldInfoRelationTable, "_statusFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(_setFieldInfoRelationTable, "_classFilter", LyParameterDecl.Type.FILTER, false, null);
		addParameterDecl(_setFieldInfoRelationTable, "_filter", LyParameterDecl.Type.FILTER, false, null);
		addParameterDecl(_setFieldInfoRelationTable, "_sort", LyParameterDecl.Type.SORT, false, null);
		addParameterDecl(_setFieldInfoRelationTable, "_columnWidth", LyParameterDecl.Type.STRING, false, null);
		addParameterDecl(_setFieldInfoRelationTable, "_limit", LyParameterDecl.Type.NUMBER, false, null);
		addParameterDecl(_setFieldInfoRelationTable, "_displayEmptyRows", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(_setFieldInfoRelationTable, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
		// The last argument lists the allowed choices, separated by spaces.
		addParameterDecl(_setFieldInfoRelationTable, "_openFilter", LyParameterDecl.Type.CHOICE, false, "TRUE FALSE IF_EMPTY");
		addParameterDecl(_setFieldInfoRelationTable, "_allowNavigation", LyParameterDecl.Type.BOOLEAN, false, null);
		// The default set below, "CHOOSE", is one of these three choices, so renaming a choice
		// here means changing that default too.
		addParameterDecl(_setFieldInfoRelationTable, "_displayList", LyParameterDecl.Type.CHOICE, false, "TABLE LIST CHOOSE");
		addParameterDecl(_setFieldInfoRelationTable, "_displayListShowFieldLabels", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(_setFieldInfoRelationTable, "_displayListImgField", LyParameterDecl.Type.FIELD, false, null);
		addParameterDecl(_setFieldInfoRelationTable, "_showGroupsInHeaders", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(_setFieldInfoRelationTable, "_createFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(_setFieldInfoRelationTable, "_setFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(_setFieldInfoRelationTable, "_viewLimit", LyParameterDecl.Type.NUMBER, false, null);
		addParameterDecl(_setFieldInfoRelationTable, "_displayPagesNumber", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(_setFieldInfoRelationTable, "_dynamicEditionMode", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(_setFieldInfoRelationTable, "_useSingleClickForEdition", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(_setFieldInfoRelationTable, "_autoCommit", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(_setFieldInfoRelationTable, "_setAction", LyParameterDecl.Type.ACTION, false, null);
		addParameterDecl(_setFieldInfoRelationTable, "_createAction", LyParameterDecl.Type.ACTION, false, null);
		// Every parameter given a value here must already be declared above under the same name.
		// Booleans are passed as the strings "true" and "false".
		addParameter(_setFieldInfoRelationTable, "_displayList", "CHOOSE");
		addParameter(_setFieldInfoRelationTable, "_displayListShowFieldLabels", "false");
		// Each mark parameter is a single-element F_MARKS bit set. With the defaults here,
		// _fieldMarks is {9}, _statusFieldMarks is {10}, _setFieldMarks is {4} and
		// _createFieldMarks is {3}.
		addParameter(_setFieldInfoRelationTable, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] { 9 }));
		addParameter(_setFieldInfoRelationTable, "_statusFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] { 10 }));
		addParameter(_setFieldInfoRelationTable, "_openFilter", "false");
		addParameter(_setFieldInfoRelationTable, "_allowNavigation", "true");
		addParameter(_setFieldInfoRelationTable, "_displayEmptyRows", "true");
		addParameter(_setFieldInfoRelationTable, "_showGroupsInHeaders", "false");
		addParameter(_setFieldInfoRelationTable, "_setFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] { 4 }));
		addParameter(_setFieldInfoRelationTable, "_createFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] { 3 }));
		addParameter(_setFieldInfoRelationTable, "_displayPagesNumber", "true");
		addParameter(_setFieldInfoRelationTable, "_dynamicEditionMode", "true");
		addParameter(_setFieldInfoRelationTable, "_autoCommit", "false");
		addParameter(_setFieldInfoRelationTable, "_useSingleClickForEdition", "true");
		// Resource values are strings even when numeric. The default image height is given as
		// "16", not 16.
		addResource(_setFieldInfoRelationTable, LyEnvironment.ResourceType.RESOURCE, "LY_DEFAULT_IMAGE_HEIGHT", "16");
		addResource(_setFieldInfoRelationTable, LyEnvironment.ResourceType.RESOURCE, "LY_WRITE_TOOL_LABEL", "false");
		addResource(_setFieldInfoRelationTable, LyEnvironment.ResourceType.RESOURCE, "LY_DRAG_AND_DROP", "true");
		addResource(_setFieldInfoRelationTable, LyEnvironment.ResourceType.RESOURCE, "LY_TABLE_FILL_NONE", "true");
	
		LyAction _setFieldConstraintTool = (LyAction) getInfo("setFieldConstraintTool");
		setParent(_setFieldConstraintTool, getInfo("setFieldInfoRelationTable", false));
		setName(_setFieldConstraintTool, "ACTION_SETFIELDCONSTRAINT");
		setFilePrefix(_setFieldConstraintTool, "constraint");
		setMarks(_setFieldConstraintTool, new int[] { 1, 5, 7, 9 });
		_setFieldConstraintTool.putData("typeValue", "constraintType.field", LyTag.Model.FULL);
		
		// Both constraint tools share this command class and the "constraint" file prefix. They
		// differ only in typeValue and targetField, so keep the two blocks in step when editing
		// one of them.
		_setFieldConstraintTool.putData("command", "eu.w4.ac.command.SetConstraintCommand", LyTag.Model.FULL);
		// Setting both min and max to 1 fixes the bound at exactly one, unlike the tables, which
		// set only a min of 0.
		setMin(_setFieldConstraintTool, 1);
		setMax(_setFieldConstraintTool, 1);
		addParameterDecl(_setFieldConstraintTool, "targetField", LyParameterDecl.Type.FIELD, false, null);
		// The constraint is written to fieldinfo_fieldConstraint. The caption tool uses
		// fieldinfo_captionConstraint instead.
		addParameter(_setFieldConstraintTool, "targetField", getInfo("fieldinfo_fieldConstraint"));
		
		LyAction _setCaptionConstraintTool = (LyAction) getInfo("setCaptionConstraintTool");
		setParent(_setCaptionConstraintTool, getInfo("setFieldInfoRelationTable", false));
		setName(_setCaptionConstraintTool, "ACTION_SETCAPTIONCONSTRAINT");
		setFilePrefix(_setCaptionConstraintTool, "constraint");
		setMarks(_setCaptionConstraintTool, new int[] { 1, 5, 7, 9 });
		_setCaptionConstraintTool.putData("typeValue", "constraintType.caption", LyTag.Model.FULL);
		
		_setCaptionConstraintTool.putData("command", "eu.w4.ac.command.SetConstraintCommand", LyTag.Model.FULL);
		setMin(_setCaptionConstraintTool, 1);
		setMax(_setCaptionConstraintTool, 1);
		addParameterDecl(_setCaptionConstraintTool, "targetField", LyParameterDecl.Type.FIELD, false, null);
		addParameter(_setCaptionConstraintTool, "targetField", getInfo("fieldinfo_captionConstraint"));
		
		LyAction _moveStructFieldUp = (LyAction) getInfo("moveStructFieldUp");
		setParent(_moveStructFieldUp, getInfo("setFieldInfoRelationTable", false));
		setName(_moveStructFieldUp, "ACT_MOVE_FIELD_UP");
		// Up and down are set up the same way, apart from the name and the "previous" or "next"
		// file prefix, and both share the single mark {1}.
		setFilePrefix(_moveStructFieldUp, "previous");
		setMarks(_moveStructFieldUp, new int[] { 1 });
		setMin(_moveStructFieldUp, 1);
		setMax(_moveStructFieldUp, 1);

		LyAction _moveStructFieldDown = (LyAction) getInfo("moveStructFieldDown");
		setParent(_moveStructFieldDown, getInfo("setFieldInfoRelationTable", false));
		setName(_moveStructFieldDown, "ACT_MOVE_FIELD_DOWN");
		setFilePrefix(_moveStructFieldDown, "next");
		setMarks(_moveStructFieldDown, new int[] { 1 });
		setMin(_moveStructFieldDown, 1);
		setMax(_moveStructFieldDown, 1);
		
		LyAction _consultFieldInfoRelationTable = (LyAction) getInfo("consultFieldInfoRelationTable");
		setParent(_consultFieldInfoRelationTable, getInfo("fieldinfo_cls", false));
		((LyObjectInfo) getInfo("__consultRelationTable")).load();
		setName(_consultFieldInfoRelationTable, "LY_ACTION_CONSULT_RELATION_TABLE");
		setFilePrefix(_consultFieldInfoRelationTable, "LY_ACTION_EDIT");
		// This declaration list and its defaults match the set table action exactly. What differs
		// is this wider mark set, the lack of child actions, and a single resource, so keep the
		// two lists in step when adding or renaming a parameter.
		setMarks(_consultFieldInfoRelationTable, new int[] { 1, 4, 6, 7, 8, 10, 13, 18, 22 });
		setMin(_consultFieldInfoRelationTable, 0);
		addParameterDecl(_consultFieldInfoRelationTable, "_classInfo", LyParameterDecl.Type.CLASS, true, null);
		addParameterDecl(_consultFieldInfoRelationTable, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(_consultFieldInfoRelationTable, "_statusFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(_consultFieldInfoRelationTable, "_classFilter", LyParameterDecl.Type.FILTER, false, null);
		addParameterDecl(_consultFieldInfoRelationTable, "_filter", LyParameterDecl.Type.FILTER, false, null);
		addParameterDecl(_consultFieldInfoRelationTable, "_sort", LyParameterDecl.Type.SORT, false, null);
		addParameterDecl(_consultFieldInfoRelationTable, "_columnWidth", LyParameterDecl.Type.STRING, false, null);
		addParameterDecl(_consultFieldInfoRelationTable, "_limit", LyParameterDecl.Type.NUMBER, false, null);
		addParameterDecl(_consultFieldInfoRelationTable, "_displayEmptyRows", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(_consultFieldInfoRelationTable, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
		addParameterDecl(_consultFieldInfoRelationTable, "_openFilter", LyParameterDecl.Type.CHOICE, false, "TRUE FALSE IF_EMPTY");
		addParameterDecl(_consultFieldInfoRelationTable, "_allowNavigation", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(_consultFieldInfoRelationTable, "_displayList", LyParameterDecl.Type.CHOICE, false, "TABLE LIST CHOOSE");
		addParameterDecl(_consultFieldInfoRelationTable, "_displayListShowFieldLabels", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(_consultFieldInfoRelationTable, "_displayListImgField", LyParameterDecl.Type.FIELD, false, null);
		addParameterDecl(_consultFieldInfoRelationTable, "_showGroupsInHeaders", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(_consultFieldInfoRelationTable, "_createFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(_consultFieldInfoRelationTable, "_setFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(_consultFieldInfoRelationTable, "_viewLimit", LyParameterDecl.Type.NUMBER, false, null);
		addParameterDecl(_consultFieldInfoRelationTable, "_displayPagesNumber", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(_consultFieldInfoRelationTable, "_dynamicEditionMode", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(_consultFieldInfoRelationTable, "_useSingleClickForEdition", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(_consultFieldInfoRelationTable, "_autoCommit", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(_consultFieldInfoRelationTable, "_setAction", LyParameterDecl.Type.ACTION, false, null);
		addParameterDecl(_consultFieldInfoRelationTable, "_createAction", LyParameterDecl.Type.ACTION, false, null);
		addParameter(_consultFieldInfoRelationTable, "_displayList", "CHOOSE");
		addParameter(_consultFieldInfoRelationTable, "_displayListShowFieldLabels", "false");
		addParameter(_consultFieldInfoRelationTable, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] { 9 }));
		addParameter(_consultFieldInfoRelationTable, "_statusFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] { 10 }));
		addParameter(_consultFieldInfoRelationTable, "_openFilter", "false");
		addParameter(_consultFieldInfoRelationTable, "_allowNavigation", "true");
		addParameter(_consultFieldInfoRelationTable, "_displayEmptyRows", "true");
		addParameter(_consultFieldInfoRelationTable, "_showGroupsInHeaders", "false");
		addParameter(_consultFieldInfoRelationTable, "_setFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] { 4 }));
		addParameter(_consultFieldInfoRelationTable, "_createFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] { 3 }));
		addParameter(_consultFieldInfoRelationTable, "_displayPagesNumber", "true");
		addParameter(_consultFieldInfoRelationTable, "_dynamicEditionMode", "true");
		addParameter(_consultFieldInfoRelationTable, "_autoCommit", "false");
		addParameter(_consultFieldInfoRelationTable, "_useSingleClickForEdition", "true");
		addResource(_consultFieldInfoRelationTable, LyEnvironment.ResourceType.RESOURCE, "LY_TABLE_FILL_NONE", "true");
		
		// This must stay the last statement. The chain continues in completeActions22, and every
		// action set up above is fully configured before that step runs.
		completeActions22();
	}

}
