package eu.w4.ac.eclipse.studio;
import leon.info.LyAction;
import leon.info.LyBitSet;
import leon.info.LyFieldInfo;
import leon.info.LyMetaModel;
import leon.info.LyObjectInfo;
import leon.info.misc.LyParameterDecl;
import leon.misc.LyEnvironment;

public class Studio extends LyMetaModel {

	/**
	 * Configures five actions in turn, then continues the chain. Each action is looked up by name
	 * and cast to LyAction, so a name that resolves to another info type throws
	 * ClassCastException.
	 */
	protected void completeActions36() {
		LyAction _consultSortCriterion = (LyAction) getInfo("consultSortCriterion");
		setParent(_consultSortCriterion, getInfo("sortcrit_cls", false));
		((LyObjectInfo) getInfo("consultStudio")).load();
		setName(_consultSortCriterion, "LY_ACTION_CONSULT");
		setFilePrefix(_consultSortCriterion, "LY_ACTION_CONSULT");
		// Only the last mark is resolved by name; the other entries are raw mark numbers.
		setMarks(_consultSortCriterion, new int[]{1, 2, 5, 9, 22, LyAction.getMark("VALID_FOR_INCLUDE", true)});
		setMin(_consultSortCriterion, 1);
		addParameterDecl(_consultSortCriterion, "_classInfo", LyParameterDecl.Type.CLASS, false, null);
		addParameterDecl(_consultSortCriterion, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(_consultSortCriterion, "_object", LyParameterDecl.Type.STRING, false, null);
		addParameterDecl(_consultSortCriterion, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
		// The default is a one-element F_MARKS set holding the CREATE_SORT_CRITERION field mark.
		// The three other sort-criterion actions get the same set.
		addParameter(_consultSortCriterion, "_fieldMarks",
				newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{LyFieldInfo.getMark("CREATE_SORT_CRITERION", true)}));

		LyAction _createSortCriterion = (LyAction) getInfo("createSortCriterion");
		setParent(_createSortCriterion, getInfo("sortcrit_cls", false));
		((LyObjectInfo) getInfo("createNoTabs")).load();
		setName(_createSortCriterion, "LY_ACTION_CREATE");
		setFilePrefix(_createSortCriterion, "LY_ACTION_CREATE");
		setMarks(_createSortCriterion, new int[]{1, 3, 5, 9, 22});
		// Min and max are both 0 here, whereas the consult and set actions only set a min of 1.
		setMin(_createSortCriterion, 0);
		setMax(_createSortCriterion, 0);
		setShortcut(_createSortCriterion, "LY_SHORTCUT_CREATE");
		addParameterDecl(_createSortCriterion, "_classInfo", LyParameterDecl.Type.CLASS, false, null);
		addParameterDecl(_createSortCriterion, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(_createSortCriterion, "_consultMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(_createSortCriterion, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
		addParameterDecl(_createSortCriterion, "_setFieldInfo#", LyParameterDecl.Type.FIELD, false, null);
		addParameterDecl(_createSortCriterion, "_value#", LyParameterDecl.Type.STRING, false, null);
		addParameter(_createSortCriterion, "_fieldMarks",
				newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{LyFieldInfo.getMark("CREATE_SORT_CRITERION", true)}));
		// The consult marks are given as the raw number 16, not looked up by name.
		addParameter(_createSortCriterion, "_consultMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{16}));
		addResource(_createSortCriterion, LyEnvironment.ResourceType.RESOURCE, "LY_COMBO_MIN_WIDTH", "200");

		LyAction _setSortCriterion = (LyAction) getInfo("setSortCriterion");
		setParent(_setSortCriterion, getInfo("sortcrit_cls", false));
		((LyObjectInfo) getInfo("setNoTabs")).load();
		setName(_setSortCriterion, "LY_ACTION_SET");
		setFilePrefix(_setSortCriterion, "LY_ACTION_SET");
		// first mark is left at 0
		int[] setSortCriterionMarks = new int[6];
		// The array ends up as {0, 1, 2, 5, 9, 22}. Index 0 keeps Java's default of 0, so resizing
		// the array or shifting these indices changes the first mark too.
		setSortCriterionMarks[1] = 1;
		setSortCriterionMarks[2] = 2;
		setSortCriterionMarks[3] = 5;
		setSortCriterionMarks[4] = 9;
		setSortCriterionMarks[5] = 22;
		setMarks(_setSortCriterion, setSortCriterionMarks);
		setMin(_setSortCriterion, 1);
		addParameterDecl(_setSortCriterion, "_classInfo", LyParameterDecl.Type.CLASS, false, null);
		addParameterDecl(_setSortCriterion, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(_setSortCriterion, "_consultMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(_setSortCriterion, "_setFieldInfo#", LyParameterDecl.Type.FIELD, false, null);
		addParameterDecl(_setSortCriterion, "_value#", LyParameterDecl.Type.STRING, false, null);
		addParameterDecl(_setSortCriterion, "_object", LyParameterDecl.Type.STRING, false, null);
		addParameterDecl(_setSortCriterion, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
		addParameter(_setSortCriterion, "_fieldMarks",
				newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{LyFieldInfo.getMark("CREATE_SORT_CRITERION", true)}));
		// The parameter is registered with a null value, unlike createSortCriterion, which passes
		// the set {16}.
		addParameter(_setSortCriterion, "_consultMarks", null);
		addResource(_setSortCriterion, LyEnvironment.ResourceType.RESOURCE, "LY_COMBO_MIN_WIDTH", "200");

		LyAction _setSortCritRelationTable = (LyAction) getInfo("setSortCritRelationTable");
		setParent(_setSortCritRelationTable, getInfo("sortcrit_cls", false));
		((LyObjectInfo) getInfo("__setRelationTable")).load();
		setName(_setSortCritRelationTable, "LY_ACTION_SET_RELATION_TABLE");
		// The file prefix differs from the action name, so the prefix cannot be derived from the
		// name.
		setFilePrefix(_setSortCritRelationTable, "LY_ACTION_EDIT");
		setMarks(_setSortCritRelationTable, new int[]{4, 6, 8});
		setMin(_setSortCritRelationTable, 0);
		// This is the only declaration in this method that passes true as the fourth argument.
		addParameterDecl(_setSortCritRelationTable, "_classInfo", LyParameterDecl.Type.CLASS, true, null);
		addParameterDecl(_setSortCritRelationTable, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(_setSortCritRelationTable, "_statusFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(_setSortCritRelationTable, "_classFilter", LyParameterDecl.Type.FILTER, false, null);
		addParameterDecl(_setSortCritRelationTable, "_filter", LyParameterDecl.Type.FILTER, false, null);
		addParameterDecl(_setSortCritRelationTable, "_sort", LyParameterDecl.Type.SORT, false, null);
		addParameterDecl(_setSortCritRelationTable, "_columnWidth", LyParameterDecl.Type.STRING, false, null);
		addParameterDecl(_setSortCritRelationTable, "_limit", LyParameterDecl.Type.NUMBER, false, null);
		addParameterDecl(_setSortCritRelationTable, "_displayEmptyRows", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(_setSortCritRelationTable, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
		// The allowed values are one space-separated string, and the defaults further down are
		// passed as strings too.
		addParameterDecl(_setSortCritRelationTable, "_openFilter", LyParameterDecl.Type.CHOICE, false,
				"TRUE FALSE IF_EMPTY");
		addParameterDecl(_setSortCritRelationTable, "_allowNavigation", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(_setSortCritRelationTable, "_displayList", LyParameterDecl.Type.CHOICE, false,
				"TABLE LIST CHOOSE");
		addParameterDecl(_setSortCritRelationTable, "_displayListShowFieldLabels", LyParameterDecl.Type.BOOLEAN, false,
				null);
		addParameterDecl(_setSortCritRelationTable, "_displayListImgField", LyParameterDecl.Type.FIELD, false, null);
		addParameterDecl(_setSortCritRelationTable, "_showGroupsInHeaders", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(_setSortCritRelationTable, "_createFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(_setSortCritRelationTable, "_setFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(_setSortCritRelationTable, "_viewLimit", LyParameterDecl.Type.NUMBER, false, null);
		addParameterDecl(_setSortCritRelationTable, "_displayPagesNumber", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(_setSortCritRelationTable, "_dynamicEditionMode", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(_setSortCritRelationTable, "_useSingleClickForEdition", LyParameterDecl.Type.BOOLEAN, false,
				null);
		addParameterDecl(_setSortCritRelationTable, "_autoCommit", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(_setSortCritRelationTable, "_setAction", LyParameterDecl.Type.ACTION, false, null);
		addParameterDecl(_setSortCritRelationTable, "_createAction", LyParameterDecl.Type.ACTION, false, null);
		// CHOOSE is one of the three values declared for _displayList.
		addParameter(_setSortCritRelationTable, "_displayList", "CHOOSE");
		addParameter(_setSortCritRelationTable, "_displayListShowFieldLabels", "false");
		addParameter(_setSortCritRelationTable, "_fieldMarks",
				newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{LyFieldInfo.getMark("CREATE_SORT_CRITERION", true)}));
		// The status marks are the raw number 10.
		addParameter(_setSortCritRelationTable, "_statusFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{10}));
		addParameter(_setSortCritRelationTable, "_openFilter", "false");
		addParameter(_setSortCritRelationTable, "_allowNavigation", "true");
		addParameter(_setSortCritRelationTable, "_displayEmptyRows", "true");
		addParameter(_setSortCritRelationTable, "_showGroupsInHeaders", "false");
		// The set and create field marks reuse the same named mark as _fieldMarks. Each call
		// builds its own bit set.
		addParameter(_setSortCritRelationTable, "_setFieldMarks",
				newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{LyFieldInfo.getMark("CREATE_SORT_CRITERION", true)}));
		addParameter(_setSortCritRelationTable, "_createFieldMarks",
				newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{LyFieldInfo.getMark("CREATE_SORT_CRITERION", true)}));
		addParameter(_setSortCritRelationTable, "_displayPagesNumber", "true");
		addParameter(_setSortCritRelationTable, "_dynamicEditionMode", "true");
		addParameter(_setSortCritRelationTable, "_autoCommit", "false");
		addParameter(_setSortCritRelationTable, "_useSingleClickForEdition", "true");
		addResource(_setSortCritRelationTable, LyEnvironment.ResourceType.RESOURCE, "LY_DEFAULT_IMAGE_HEIGHT", "16");
		addResource(_setSortCritRelationTable, LyEnvironment.ResourceType.RESOURCE, "LY_WRITE_TOOL_LABEL", "false");
		addResource(_setSortCritRelationTable, LyEnvironment.ResourceType.RESOURCE, "LY_DRAG_AND_DROP", "true");
		addResource(_setSortCritRelationTable, LyEnvironment.ResourceType.RESOURCE, "LY_TABLE_FILL_NONE", "true");

		LyAction _createStep = (LyAction) getInfo("createStep");
		// The step action hangs off step_cls, not sortcrit_cls, and loads "_create" rather than a
		// sort-criterion object info.
		setParent(_createStep, getInfo("step_cls", false));
		((LyObjectInfo) getInfo("_create")).load();
		setName(_createStep, "ACT_STEP_ADD");
		setFilePrefix(_createStep, "LY_ACTION_CREATE");
		setMarks(_createStep, new int[]{1, 3, 5, 10, 22});
		setMin(_createStep, 0);
		setMax(_createStep, 0);
		setShortcut(_createStep, "LY_SHORTCUT_CREATE");
		addParameterDecl(_createStep, "_classInfo", LyParameterDecl.Type.CLASS, false, null);
		addParameterDecl(_createStep, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(_createStep, "_consultMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(_createStep, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
		addParameterDecl(_createStep, "_setFieldInfo#", LyParameterDecl.Type.FIELD, false, null);
		addParameterDecl(_createStep, "_value#", LyParameterDecl.Type.STRING, false, null);
		// The field marks here are the raw number 3, not the named sort-criterion mark.
		addParameter(_createStep, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{3}));
		addParameter(_createStep, "_consultMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{16}));
		// Only this action assigns _classInfo a value, using the one-argument getInfo form. The
		// others only declare it.
		addParameter(_createStep, "_classInfo", getInfo("step_cls"));
		// This call hands over to the next batch, so it must stay last. Everything configured
		// above is already in place when completeActions37 runs.
		completeActions37();
	}
}
