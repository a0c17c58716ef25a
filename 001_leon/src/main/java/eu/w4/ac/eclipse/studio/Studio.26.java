package eu.w4.ac.eclipse.studio;
import leon.info.LyAction;
import leon.info.LyBitSet;
import leon.info.LyFieldInfo;
import leon.info.LyMetaModel;
import leon.info.LyObjectInfo;
import leon.info.misc.LyParameterDecl.Type;
import leon.misc.LyEnvironment;

public class Studio extends LyMetaModel {

	/**
	 * This configures the actions of option_cls: each block fetches an action by key, attaches it
	 * to the class, loads its template object, then sets name, marks, bounds, declared parameters
	 * and their values.
	 */
	protected void completeActions29() {
		LyAction action = (LyAction) getInfo("consultOption");
		setParent(action, getInfo("option_cls", false));
		((LyObjectInfo) getInfo("_consult")).load();
		setName(action, "LY_ACTION_CONSULT");
		setFilePrefix(action, "LY_ACTION_CONSULT");
		// The same mark list is repeated for consultOptions. Each action kind (consult, create,
		// set, relation table) keeps its own list.
		setMarks(action, new int[] {1,2,5,9,22});
		setMin(action, 1);
		// Every parameter given a value further down is declared in this block first. Keep that
		// pairing when adding values.
		addParameterDecl(action, "_classInfo", Type.CLASS, false, null);
		addParameterDecl(action, "_fieldMarks", Type.F_MARKS, false, null);
		addParameterDecl(action, "_object", Type.STRING, false, null);
		addParameterDecl(action, "_fieldInfo#", Type.FIELD, false, null);

		// create
		action = (LyAction) getInfo("createOption");
		setParent(action, getInfo("option_cls", false));
		((LyObjectInfo) getInfo("_create")).load();
		setName(action, "LY_ACTION_CREATE");
		setFilePrefix(action, "LY_ACTION_CREATE");
		setMarks(action, new int[] {1,3,5,7, 9, 22});
		// Create is the only kind that also sets a max. Both bounds are 0, while consult and set
		// set only a min of 1.
		setMin(action, 0);
		setMax(action, 0);
		setShortcut(action, "LY_SHORTCUT_CREATE");
		addParameterDecl(action, "_classInfo", Type.CLASS, false, null);
		addParameterDecl(action, "_fieldMarks", Type.F_MARKS, false, null);
		addParameterDecl(action, "_consultMarks", Type.F_MARKS, false, null);
		addParameterDecl(action, "_fieldInfo#", Type.FIELD, false, null);
		addParameterDecl(action, "_setFieldInfo#", Type.FIELD, false, null);
		addParameterDecl(action, "_value#", Type.STRING, false, null);
		// Create actions use field mark 3 for edited fields and mark 16 for consulted ones. The
		// relation tables repeat 3 as their _createFieldMarks, so change them together.
		addParameter(action, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {3}));
		addParameter(action, "_consultMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {16}));

		// set
		action = (LyAction) getInfo("setOption");
		setParent(action, getInfo("option_cls", false));
		((LyObjectInfo) getInfo("_set")).load();
		setName(action, "LY_ACTION_SET");
		setFilePrefix(action, "LY_ACTION_SET");
		setMarks(action, new int[] {0,1,2,5,9,22});
		setMin(action, 1);
		addParameterDecl(action, "_classInfo", Type.CLASS, false, null);
		addParameterDecl(action, "_fieldMarks", Type.F_MARKS, false, null);
		addParameterDecl(action, "_consultMarks", Type.F_MARKS, false, null);
		addParameterDecl(action, "_setFieldInfo#", Type.FIELD, false, null);
		addParameterDecl(action, "_value#", Type.STRING, false, null);
		addParameterDecl(action, "_object", Type.STRING, false, null);
		addParameterDecl(action, "_fieldInfo#", Type.FIELD, false, null);
		// Set actions use field mark 4 for edited fields and mark 17 for consulted ones. The
		// relation tables repeat 4 as their _setFieldMarks.
		addParameter(action, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {4}));
		addParameter(action, "_consultMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {17}));

		// set edit table for relations
		action = (LyAction) getInfo("setOptionsTable");
		setParent(action, getInfo("option_cls", false));
		((LyObjectInfo) getInfo("__setRelationTable")).load();
		setName(action, "LY_ACTION_SET_RELATION_TABLE");
		// The file prefix is the shared edit prefix, not the action name. The consult relation
		// table below uses the same prefix.
		setFilePrefix(action, "LY_ACTION_EDIT");
		setMarks(action, new int[] {4,6,8});
		setMin(action, 0);
		addParameterDecl(action, "_classInfo", Type.CLASS, true, null);
		addParameterDecl(action, "_fieldMarks", Type.F_MARKS, false, null);
		addParameterDecl(action, "_statusFieldMarks", Type.F_MARKS, false, null);
		addParameterDecl(action, "_classFilter", Type.FILTER, false, null);
		addParameterDecl(action, "_filter", Type.FILTER, false, null);
		addParameterDecl(action, "_sort", Type.SORT, false, null);
		addParameterDecl(action, "_columnWidth", Type.STRING, false, null);
		addParameterDecl(action, "_limit", Type.NUMBER, false, null);
		addParameterDecl(action, "_displayEmptyRows", Type.BOOLEAN, false, null);
		addParameterDecl(action, "_fieldInfo#", Type.FIELD, false, null);
		addParameterDecl(action, "_openFilter", Type.CHOICE, false, "TRUE FALSE IF_EMPTY");
		addParameterDecl(action, "_allowNavigation", Type.BOOLEAN, false, null);
		addParameterDecl(action, "_displayList", Type.CHOICE, false, "TABLE LIST CHOOSE");
		addParameterDecl(action, "_displayListShowFieldLabels", Type.BOOLEAN, false, null);
		addParameterDecl(action, "_displayListImgField", Type.FIELD, false, null);
		addParameterDecl(action, "_showGroupsInHeaders", Type.BOOLEAN, false, null);
		addParameterDecl(action, "_createFieldMarks", Type.F_MARKS, false, null);
		addParameterDecl(action, "_setFieldMarks", Type.F_MARKS, false, null);
		addParameterDecl(action, "_viewLimit", Type.NUMBER, false, null);
		addParameterDecl(action, "_displayPagesNumber", Type.BOOLEAN, false, null);
		addParameterDecl(action, "_dynamicEditionMode", Type.BOOLEAN, false, null);
		addParameterDecl(action, "_useSingleClickForEdition", Type.BOOLEAN, false, null);
		addParameterDecl(action, "_autoCommit", Type.BOOLEAN, false, null);
		addParameterDecl(action, "_setAction", Type.ACTION, false, null);
		addParameterDecl(action, "_createAction", Type.ACTION, false, null);
		// CHOOSE is one of the three values declared for _displayList just above. A default
		// outside "TABLE LIST CHOOSE" would not match the declaration.
		addParameter(action, "_displayList", "CHOOSE");
		addParameter(action, "_displayListShowFieldLabels", "false");
		// The table's own field mark (9) and status mark (10) are separate from the create/set
		// marks below.
		addParameter(action, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {9}));
		addParameter(action, "_statusFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] { 10 }));
		addParameter(action, "_openFilter", "false");
		addParameter(action, "_allowNavigation", "true");
		addParameter(action, "_displayEmptyRows", "true");
		addParameter(action, "_showGroupsInHeaders", "false");
		// These defaults (4 for set, 3 for create) match the _fieldMarks that setOption and
		// createOption pass.
		addParameter(action, "_setFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {4}));
		addParameter(action, "_createFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {3}));
		addParameter(action, "_displayPagesNumber", "true");
		addParameter(action, "_dynamicEditionMode", "true");
		addParameter(action, "_autoCommit", "false");
		addParameter(action, "_useSingleClickForEdition", "true");
		// Only this relation table sets the image height, tool label and drag-and-drop resources.
		// Both tables set LY_TABLE_FILL_NONE.
		addResource(action, LyEnvironment.ResourceType.RESOURCE, "LY_DEFAULT_IMAGE_HEIGHT", "16");
		addResource(action, LyEnvironment.ResourceType.RESOURCE, "LY_WRITE_TOOL_LABEL", "false");
		addResource(action, LyEnvironment.ResourceType.RESOURCE, "LY_DRAG_AND_DROP", "true");
		addResource(action, LyEnvironment.ResourceType.RESOURCE, "LY_TABLE_FILL_NONE", "true");

		// create rule
		action = (LyAction) getInfo("createOptionRule");
		// This block loads the _set template, and its field mark is resolved by name rather than
		// by index.
		setParent(action, getInfo("option_cls", false));
		((LyObjectInfo) getInfo("_set")).load();
		setName(action, "ACT_CREATE_OPTION_RULES");
		setFilePrefix(action, "rule");
		setMarks(action, new int[] {1,2,3,5,7});
		setMin(action, 1);
		setMax(action, 1);
		addParameterDecl(action, "_classInfo", Type.CLASS, false, null);
		addParameterDecl(action, "_fieldMarks", Type.F_MARKS, false, null);
		addParameterDecl(action, "_consultMarks", Type.F_MARKS, false, null);
		addParameterDecl(action, "_setFieldInfo#", Type.FIELD, false, null);
		addParameterDecl(action, "_value#", Type.STRING, false, null);
		addParameterDecl(action, "_object", Type.STRING, false, null);
		addParameterDecl(action, "_fieldInfo#", Type.FIELD, false, null);
		// Unlike the other blocks, the field mark here is looked up by name at run time rather
		// than given as a fixed index.
		addParameter(action, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {LyFieldInfo.getMark("MARK_CREATE_OPTIONS_RULE", true)}));
		// _consultMarks is declared above and then given null, instead of the mark-17 bit set that
		// the set actions pass.
		addParameter(action, "_consultMarks", null);
		addResource(action, LyEnvironment.ResourceType.RESOURCE, "LY_EDIT_TABLE_FOR_RELATIONS", "false");

		// The methods form a chain: each ends by calling the next numbered one, so this call must
		// stay last and must not be dropped, or every later group of actions is never configured.
		completeActions30();
	}

	/**
	 * This does the same for options_cls, then for parameter_cls, whose consult relation table
	 * also presets _classInfo.
	 */
	protected void completeActions30() {
		LyAction action = (LyAction) getInfo("consultOptions");
		setParent(action, getInfo("options_cls", false));
		((LyObjectInfo) getInfo("_consult")).load();
		setName(action, "LY_ACTION_CONSULT");
		setFilePrefix(action, "LY_ACTION_CONSULT");
		setMarks(action, new int[] {1,2,5,9,22});
		setMin(action, 1);
		addParameterDecl(action, "_classInfo", Type.CLASS, false, null);
		addParameterDecl(action, "_fieldMarks", Type.F_MARKS, false, null);
		addParameterDecl(action, "_object", Type.STRING, false, null);
		addParameterDecl(action, "_fieldInfo#", Type.FIELD, false, null);
		// Unlike consultOption, which gives no _fieldMarks value, this consult action presets
		// marks 0 and 3.
		addParameter(action, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {0, 3}));

		// create
		action = (LyAction) getInfo("createOptions");
		setParent(action, getInfo("options_cls", false));
		((LyObjectInfo) getInfo("_create")).load();
		setName(action, "LY_ACTION_CREATE");
		setFilePrefix(action, "LY_ACTION_CREATE");
		setMarks(action, new int[] {1,3,5,7, 9, 22});
		setMin(action, 0);
		setMax(action, 0);
		setShortcut(action, "LY_SHORTCUT_CREATE");
		addParameterDecl(action, "_classInfo", Type.CLASS, false, null);
		addParameterDecl(action, "_fieldMarks", Type.F_MARKS, false, null);
		addParameterDecl(action, "_consultMarks", Type.F_MARKS, false, null);
		addParameterDecl(action, "_fieldInfo#", Type.FIELD, false, null);
		addParameterDecl(action, "_setFieldInfo#", Type.FIELD, false, null);
		addParameterDecl(action, "_value#", Type.STRING, false, null);
		addParameter(action, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {3}));
		addParameter(action, "_consultMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {16}));

		// set
		action = (LyAction) getInfo("setOptions");
		setParent(action, getInfo("options_cls", false));
		((LyObjectInfo) getInfo("_set")).load();
		setName(action, "LY_ACTION_SET");
		setFilePrefix(action, "LY_ACTION_SET");
		setMarks(action, new int[] {0,1,2,5,9,22});
		setMin(action, 1);
		addParameterDecl(action, "_classInfo", Type.CLASS, false, null);
		addParameterDecl(action, "_fieldMarks", Type.F_MARKS, false, null);
		addParameterDecl(action, "_consultMarks", Type.F_MARKS, false, null);
		addParameterDecl(action, "_setFieldInfo#", Type.FIELD, false, null);
		addParameterDecl(action, "_value#", Type.STRING, false, null);
		addParameterDecl(action, "_object", Type.STRING, false, null);
		addParameterDecl(action, "_fieldInfo#", Type.FIELD, false, null);
		addParameter(action, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {4}));
		addParameter(action, "_consultMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {17}));

		// set
		action = (LyAction) getInfo("setParameter");
		setParent(action, getInfo("parameter_cls", false));
		((LyObjectInfo) getInfo("_set")).load();
		setName(action, "LY_ACTION_SET");
		setFilePrefix(action, "LY_ACTION_SET");
		setMarks(action, new int[] {0,5,6,7,9,22});
		setMin(action, 1);
		addParameterDecl(action, "_classInfo", Type.CLASS, false, null);
		addParameterDecl(action, "_fieldMarks", Type.F_MARKS, false, null);
		addParameterDecl(action, "_consultMarks", Type.F_MARKS, false, null);
		addParameterDecl(action, "_setFieldInfo#", Type.FIELD, false, null);
		addParameterDecl(action, "_value#", Type.STRING, false, null);
		addParameterDecl(action, "_object", Type.STRING, false, null);
		addParameterDecl(action, "_fieldInfo#", Type.FIELD, false, null);
		addParameter(action, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {4}));
		addParameter(action, "_consultMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {17}));

		// consult edit table for relations
		action = (LyAction) getInfo("consultTableOfParameters");
		setParent(action, getInfo("parameter_cls", false));
		((LyObjectInfo) getInfo("__consultRelationTable")).load();
		setName(action, "LY_ACTION_CONSULT_RELATION_TABLE");
		setFilePrefix(action, "LY_ACTION_EDIT");
		setMarks(action, new int[] {1,4,6,7,8,10,13,18,22});
		setMin(action, 0);
		addParameterDecl(action, "_classInfo", Type.CLASS, true, null);
		addParameterDecl(action, "_fieldMarks", Type.F_MARKS, false, null);
		addParameterDecl(action, "_statusFieldMarks", Type.F_MARKS, false, null);
		addParameterDecl(action, "_classFilter", Type.FILTER, false, null);
		addParameterDecl(action, "_filter", Type.FILTER, false, null);
		addParameterDecl(action, "_sort", Type.SORT, false, null);
		addParameterDecl(action, "_columnWidth", Type.STRING, false, null);
		addParameterDecl(action, "_limit", Type.NUMBER, false, null);
		addParameterDecl(action, "_displayEmptyRows", Type.BOOLEAN, false, null);
		addParameterDecl(action, "_fieldInfo#", Type.FIELD, false, null);
		addParameterDecl(action, "_openFilter", Type.CHOICE, false, "TRUE FALSE IF_EMPTY");
		addParameterDecl(action, "_allowNavigation", Type.BOOLEAN, false, null);
		addParameterDecl(action, "_displayList", Type.CHOICE, false, "TABLE LIST CHOOSE");
		addParameterDecl(action, "_displayListShowFieldLabels", Type.BOOLEAN, false, null);
		addParameterDecl(action, "_displayListImgField", Type.FIELD, false, null);
		addParameterDecl(action, "_showGroupsInHeaders", Type.BOOLEAN, false, null);
		addParameterDecl(action, "_createFieldMarks", Type.F_MARKS, false, null);
		addParameterDecl(action, "_setFieldMarks", Type.F_MARKS, false, null);
		addParameterDecl(action, "_viewLimit", Type.NUMBER, false, null);
		addParameterDecl(action, "_displayPagesNumber", Type.BOOLEAN, false, null);
		addParameterDecl(action, "_dynamicEditionMode", Type.BOOLEAN, false, null);
		addParameterDecl(action, "_useSingleClickForEdition", Type.BOOLEAN, false, null);
		addParameterDecl(action, "_autoCommit", Type.BOOLEAN, false, null);
		addParameterDecl(action, "_setAction", Type.ACTION, false, null);
		addParameterDecl(action, "_createAction", Type.ACTION, false, null);
		addParameter(action, "_displayList", "CHOOSE");
		addParameter(action, "_displayListShowFieldLabels", "false");
		addParameter(action, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {9}));
		addParameter(action, "_statusFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] { 10 }));
		addParameter(action, "_openFilter", "false");
		addParameter(action, "_allowNavigation", "true");
		addParameter(action, "_displayEmptyRows", "true");
		addParameter(action, "_showGroupsInHeaders", "false");
		addParameter(action, "_setFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {4}));
		addParameter(action, "_createFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {3}));
		addParameter(action, "_displayPagesNumber", "true");
		addParameter(action, "_dynamicEditionMode", "true");
		addParameter(action, "_autoCommit", "false");
		addParameter(action, "_useSingleClickForEdition", "true");
		// The class is fixed to parameter_cls here, while setOptionsTable leaves _classInfo
		// without a value.
		addParameter(action, "_classInfo", getInfo("parameter_cls"));
		addResource(action, LyEnvironment.ResourceType.RESOURCE, "LY_TABLE_FILL_NONE", "true");

		// This continues the chain to the next group, after every action in this method has been
		// set up.
		completeActions31();
	}


}
