package eu.w4.ac.eclipse.studio;
import leon.info.LyAction;
import leon.info.LyBitSet;
import leon.info.LyFieldInfo;
import leon.info.LyMetaModel;
import leon.info.LyObjectInfo;
import leon.info.misc.LyGeometry;
import leon.info.misc.LyParameterDecl;
import leon.misc.LyEnvironment;

/**
 * Studio is a meta-model; this part wires up the filter actions. Top-level filter actions hang
 * under "filtre_cls", and extended-filter construction actions hang under "createExtendedFilter".
 */
public class Studio extends LyMetaModel {
	/**
	 * Continues the action set-up chain. It ends by calling completeActions27, which in turn calls
	 * completeActions28, so these methods run as one ordered sequence.
	 */
	protected void completeActions26() {
		LyAction __consultFilter = (LyAction) getInfo("consultFilter");
			// Each block follows the same order: fetch the action by key, set its parent, load an
			// object info under a separate key, then set its name, file prefix, marks, bounds and
			// parameters.
			setParent(__consultFilter, getInfo("filtre_cls", false));
			((LyObjectInfo)getInfo("_consult")).load();
			setName(__consultFilter, "LY_ACTION_CONSULT");
			setFilePrefix(__consultFilter, "LY_ACTION_CONSULT");
			setMarks(__consultFilter, new int[]{1, 2, 5, 9, 22});
			// consultFilter sets a minimum of 1 and no maximum. Its _classInfo declaration is not
			// required (false), unlike the create and set actions below.
			setMin(__consultFilter, 1);
			addParameterDecl(__consultFilter, "_classInfo", LyParameterDecl.Type.CLASS, false, null);
			addParameterDecl(__consultFilter, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
			addParameterDecl(__consultFilter, "_object", LyParameterDecl.Type.STRING, false, null);
			addParameterDecl(__consultFilter, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
			// Every parameter given a value in this method is declared earlier in the same block.
			// Here, _fieldMarks is filled from the mark looked up by the name "CONSULT_FILTER".
			addParameter(__consultFilter, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{LyFieldInfo.getMark("CONSULT_FILTER", true)}));

		LyAction __createSimpleFilter = (LyAction) getInfo("createSimpleFilter");
			setParent(__createSimpleFilter, getInfo("filtre_cls", false));
			((LyObjectInfo)getInfo("__filter_new")).load();
			setName(__createSimpleFilter, "CREATE_SIMPLE_FILTER");
			setFilePrefix(__createSimpleFilter, "LY_TOOL_FILTER_NEW");
			setMarks(__createSimpleFilter, new int[]{1, 3, 5, 22});
			// createSimpleFilter sets both min and max to 0. setSimpleFilter below sets both to 1
			// and otherwise shares the same marks, declarations and STUDIO_FILTER field mark.
			setMin(__createSimpleFilter, 0);
			setMax(__createSimpleFilter, 0);
			addParameterDecl(__createSimpleFilter, "_classInfo", LyParameterDecl.Type.CLASS, true, null);
			addParameterDecl(__createSimpleFilter, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
			addParameter(__createSimpleFilter, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{LyFieldInfo.getMark("STUDIO_FILTER", true)}));

		LyAction __setSimpleFilter = (LyAction) getInfo("setSimpleFilter");
			setParent(__setSimpleFilter, getInfo("filtre_cls", false));
			setName(__setSimpleFilter, "SET_SIMPLE_FILTER");
			setFilePrefix(__setSimpleFilter, "LY_TOOL_FILTER_SET");
			setMarks(__setSimpleFilter, new int[]{1, 3, 5, 22});
			// Unlike its create counterpart, this block loads no object info before naming the
			// action.
			setMin(__setSimpleFilter, 1);
			setMax(__setSimpleFilter, 1);
			addParameterDecl(__setSimpleFilter, "_classInfo", LyParameterDecl.Type.CLASS, true, null);
			addParameterDecl(__setSimpleFilter, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
			addParameter(__setSimpleFilter, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{LyFieldInfo.getMark("STUDIO_FILTER", true)}));

		//----------------------------------------------------------------------------------------
		// Création d'un filtre étendu :
		// Définition des action de manipulation dans une zone et de l'action enclenchant le tout.

		//- Définition de l'action créant un filtre étendu ----------------------------------------
		LyAction __createExtendedFilter = (LyAction) getInfo("createExtendedFilter");
			setParent(__createExtendedFilter, getInfo("filtre_cls", false));
			((LyObjectInfo)getInfo("__filter_extended_new")).load();
			setName(__createExtendedFilter, "CREATE_EXTENDED_FILTER");
			setFilePrefix(__createExtendedFilter, "LY_TOOL_EXTENDED_FILTER_NEW");
			// These marks are repeated exactly on setExtendedFilter, so keep the two in step.
			setMarks(__createExtendedFilter, new int[]{1, 3, 5, 21});
			setMin(__createExtendedFilter, 0);
			setMax(__createExtendedFilter, 0);
			LyGeometry _createExtendedFilterGeom = new LyGeometry(-1, -1, 900, 600, 400, 400);
			// The same geometry values are given to setExtendedFilter, so change both together.
			setGeometry(__createExtendedFilter, _createExtendedFilterGeom);
			// les actions associées :
			addAction(__createExtendedFilter,(LyAction) getInfo("__filter_change_type2"));
			// The eleven sub-actions are attached here, before their own blocks set names, groups
			// and marks, and some of those blocks are in completeActions27. The same list, in the
			// same order, is attached to setExtendedFilter.
			addAction(__createExtendedFilter,(LyAction) getInfo("__filter_and2"));
			addAction(__createExtendedFilter,(LyAction) getInfo("__filter_or2"));
			addAction(__createExtendedFilter,(LyAction) getInfo("__filter_item2"));
			addAction(__createExtendedFilter,(LyAction) getInfo("__filter_relation_item2"));
			addAction(__createExtendedFilter,(LyAction) getInfo("__filter_criterion_item2"));
			addAction(__createExtendedFilter,(LyAction) getInfo("__filter_delete2"));
			addAction(__createExtendedFilter,(LyAction) getInfo("__filter_set_expression2"));
			addAction(__createExtendedFilter,(LyAction) getInfo("__filter_cut2"));
			addAction(__createExtendedFilter,(LyAction) getInfo("__filter_copy2"));
			addAction(__createExtendedFilter,(LyAction) getInfo("__filter_paste2"));
			addParameterDecl(__createExtendedFilter, "_classInfo", LyParameterDecl.Type.CLASS, true, null);
			// Resource values are passed as strings. The same drag-and-drop resource is set on
			// setExtendedFilter and setFilterTable.
			addResource(__createExtendedFilter, LyEnvironment.ResourceType.RESOURCE, "LY_DRAG_AND_DROP", "true");

		//- Définition de l'action changeant le type dans un filtre étendu ------------------------
		LyAction ___filter_change_type2 = (LyAction) getInfo("__filter_change_type2");
			// Every sub-action's parent is createExtendedFilter, even though setExtendedFilter
			// attaches the same sub-actions.
			setParent(___filter_change_type2, getInfo("createExtendedFilter", false));
			((LyObjectInfo)getInfo("__filter_change_type")).load();
			setName(___filter_change_type2, "LY_ACTION_FILTER_CHANGE_TYPE");
			// The change-type, AND, OR, item, relation and criterion actions use the construction
			// group. Delete, set, cut, copy and paste use the edition group.
			setGroup(___filter_change_type2, "LY_GROUP_FILTER_CONSTRUCTION");
			setFilePrefix(___filter_change_type2, "LY_FILTER_CHANGE_TYPE");
			setMarks(___filter_change_type2, new int[]{1});
			// The sub-actions set only a maximum of 1, never a minimum.
			setMax(___filter_change_type2, 1);

		//- Définition de l'action ET étendu ----------------------------------------
		LyAction ___filter_and2 = (LyAction) getInfo("__filter_and2");
			setParent(___filter_and2, getInfo("createExtendedFilter", false));
			((LyObjectInfo)getInfo("__filter_and")).load();
			setName(___filter_and2, "LY_ACTION_FILTER_AND");
			setGroup(___filter_and2, "LY_GROUP_FILTER_CONSTRUCTION");
			setFilePrefix(___filter_and2, "LY_FILTER_AND");
			setMarks(___filter_and2, new int[]{1});
			setMax(___filter_and2, 1);

		//- Définition de l'action OU étendu ----------------------------------------
		LyAction ___filter_or2 = (LyAction) getInfo("__filter_or2");
			setParent(___filter_or2, getInfo("createExtendedFilter", false));
			((LyObjectInfo)getInfo("__filter_or")).load();
			setName(___filter_or2, "LY_ACTION_FILTER_OR");
			setGroup(___filter_or2, "LY_GROUP_FILTER_CONSTRUCTION");
			setFilePrefix(___filter_or2, "LY_FILTER_OR");
			setMarks(___filter_or2, new int[]{1});
			setMax(___filter_or2, 1);

		//-  Définition de l'action de création d'une expression ----------------------------------------
		LyAction ___filter_item2 = (LyAction) getInfo("__filter_item2");
			setParent(___filter_item2, getInfo("createExtendedFilter", false));
			((LyObjectInfo)getInfo("__filter_item")).load();
			setName(___filter_item2, "LY_ACTION_FILTER_ITEM");
			setGroup(___filter_item2, "LY_GROUP_FILTER_CONSTRUCTION");
			setFilePrefix(___filter_item2, "LY_FILTER_EXPRESSION");
			setMarks(___filter_item2, new int[]{1, 5, 17, 22});
			setMax(___filter_item2, 1);
			addParameterDecl(___filter_item2, "_classInfo", LyParameterDecl.Type.CLASS, true, null);
			addParameterDecl(___filter_item2, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
			addParameter(___filter_item2, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{LyFieldInfo.getMark("STUDIO_FILTER", true)}));

		//- Définition de l'action créant une relation de table dans un filtre étendu --------------
		LyAction ___filter_relation_item2 = (LyAction) getInfo("__filter_relation_item2");
			setParent(___filter_relation_item2, getInfo("createExtendedFilter", false));
			((LyObjectInfo)getInfo("__filter_relation_item")).load();
			setName(___filter_relation_item2, "LY_FILTER_RELATION_NEW");
			setGroup(___filter_relation_item2, "LY_GROUP_FILTER_CONSTRUCTION");
			setFilePrefix(___filter_relation_item2, "LY_FILTER_RELATION");
			setMarks(___filter_relation_item2, new int[]{1, 5});
			setMax(___filter_relation_item2, 1);
			addParameterDecl(___filter_relation_item2, "_classInfo", LyParameterDecl.Type.CLASS, true, null);
			addParameterDecl(___filter_relation_item2, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
			addParameter(___filter_relation_item2, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{LyFieldInfo.getMark("STUDIO_FILTER", true)}));


		// Keep this call last so that the next method runs after every block above.
		completeActions27();
	}

	/**
	 * Completes the remaining extended-filter sub-actions, then defines setExtendedFilter and
	 * setFilterTable. It ends by calling completeActions28.
	 */
	protected void completeActions27() {
		//- Définition de l'action créant un critère d'un filtre étendu ----------------------
		LyAction ___filter_criterion_item2 = (LyAction) getInfo("__filter_criterion_item2");
			setParent(___filter_criterion_item2, getInfo("createExtendedFilter", false));
			((LyObjectInfo)getInfo("__filter_criterion_item")).load();
			setName(___filter_criterion_item2, "LY_FILTER_CRITERION_NEW");
			setGroup(___filter_criterion_item2, "LY_GROUP_FILTER_CONSTRUCTION");
			setFilePrefix(___filter_criterion_item2, "LY_FILTER_CRITERION");
			setMarks(___filter_criterion_item2, new int[]{1, 5});
			setMax(___filter_criterion_item2, 1);
			addParameterDecl(___filter_criterion_item2, "_classInfo", LyParameterDecl.Type.CLASS, true, null);
			addParameterDecl(___filter_criterion_item2, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
			// This field mark is the raw number 12, while the item and relation actions look up
			// "STUDIO_FILTER" by name. Cut, copy and paste below use 12 as well.
			addParameter(___filter_criterion_item2, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{12}));

		//- Définition de l'action de suppression dans la zone de construction de filtre étendu -----------------------
		LyAction ___filter_delete2 = (LyAction) getInfo("__filter_delete2");
			setParent(___filter_delete2, getInfo("createExtendedFilter", false));
			((LyObjectInfo)getInfo("__filter_delete")).load();
			setName(___filter_delete2, "LY_ACTION_FILTER_DELETE");
			setGroup(___filter_delete2, "LY_GROUP_FILTER_EDITION");
			setFilePrefix(___filter_delete2, "LY_FILTER_DELETE");
			setMarks(___filter_delete2, new int[]{1});
			setMax(___filter_delete2, 1);

		//- Définition de l'action d'association d'une expression dans la zone ----------------------------------------
		LyAction ___filter_set_expression2 = (LyAction) getInfo("__filter_set_expression2");
			setParent(___filter_set_expression2, getInfo("createExtendedFilter", false));
			((LyObjectInfo)getInfo("__filter_set_expression")).load();
			setName(___filter_set_expression2, "LY_ACTION_FILTER_SET");
			setGroup(___filter_set_expression2, "LY_GROUP_FILTER_EDITION");
			setFilePrefix(___filter_set_expression2, "LY_FILTER_SET");
			setMarks(___filter_set_expression2, new int[]{1});
			setMax(___filter_set_expression2, 1);
			addParameterDecl(___filter_set_expression2, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
			// The set-expression action declares _fieldMarks but no _classInfo, like cut, copy and
			// paste below.
			addParameter(___filter_set_expression2, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{LyFieldInfo.getMark("STUDIO_FILTER", true)}));

		//- Définition de l'action couper dans la zone ----------------------------------------
		LyAction ___filter_cut2 = (LyAction) getInfo("__filter_cut2");
			setParent(___filter_cut2, getInfo("createExtendedFilter", false));
			((LyObjectInfo)getInfo("__filter_cut")).load();
			setName(___filter_cut2, "LY_ACTION_FILTER_CUT");
			setGroup(___filter_cut2, "LY_GROUP_FILTER_EDITION");
			setFilePrefix(___filter_cut2, "LY_FILTER_CUT");
			setMarks(___filter_cut2, new int[]{1});
			setMax(___filter_cut2, 1);
			addParameterDecl(___filter_cut2, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
			// Cut, copy and paste share identical marks, max, parameter declaration and field mark
			// 12. Only their names and file prefixes differ.
			addParameter(___filter_cut2, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{12}));

		//- Définition de l'action copier dans la zone ----------------------------------------
		LyAction ___filter_copy2 = (LyAction) getInfo("__filter_copy2");
			setParent(___filter_copy2, getInfo("createExtendedFilter", false));
			((LyObjectInfo)getInfo("__filter_copy")).load();
			setName(___filter_copy2, "LY_ACTION_FILTER_COPY");
			setGroup(___filter_copy2, "LY_GROUP_FILTER_EDITION");
			setFilePrefix(___filter_copy2, "LY_FILTER_COPY");
			setMarks(___filter_copy2, new int[]{1});
			setMax(___filter_copy2, 1);
			addParameterDecl(___filter_copy2, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
			addParameter(___filter_copy2, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{12}));

		//- Définition de l'action coller dans la zone ----------------------------------------
		LyAction ___filter_paste2 = (LyAction) getInfo("__filter_paste2");
			setParent(___filter_paste2, getInfo("createExtendedFilter", false));
			((LyObjectInfo)getInfo("__filter_paste")).load();
			setName(___filter_paste2, "LY_ACTION_FILTER_PASTE");
			setGroup(___filter_paste2, "LY_GROUP_FILTER_EDITION");
			setFilePrefix(___filter_paste2, "LY_FILTER_PASTE");
			setMarks(___filter_paste2, new int[]{1});
			setMax(___filter_paste2, 1);
			addParameterDecl(___filter_paste2, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
			addParameter(___filter_paste2, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{12}));


		//----------------------------------------------------------------------------------------
		// Etendre un filtre simple existant.

		//- Définition de l'action étendant un filtre simple en filtre étendu ----------------------------------------
		LyAction __setExtendedFilter = (LyAction) getInfo("setExtendedFilter");
			// setExtendedFilter hangs under "filtre_cls" and loads no object info. Its min and max
			// are both 1, matching setSimpleFilter.
			setParent(__setExtendedFilter, getInfo("filtre_cls", false));
			setName(__setExtendedFilter, "SET_EXTENDED_FILTER");
			setFilePrefix(__setExtendedFilter, "LY_TOOL_EXTEND_SIMPLE_FILTER");
			setMarks(__setExtendedFilter, new int[]{1, 3, 5, 21});
			setMin(__setExtendedFilter, 1);
			setMax(__setExtendedFilter, 1);
			// These geometry values match createExtendedFilter.
			LyGeometry _setExtendedFilterGeom = new LyGeometry(-1, -1, 900, 600, 400, 400);
			setGeometry(__setExtendedFilter, _setExtendedFilterGeom);
			// les actions associées :
			addAction(__setExtendedFilter,(LyAction) getInfo("__filter_change_type2"));
			// This list mirrors the one on createExtendedFilter; adding or removing a sub-action
			// means editing both.
			addAction(__setExtendedFilter,(LyAction) getInfo("__filter_and2"));
			addAction(__setExtendedFilter,(LyAction) getInfo("__filter_or2"));
			addAction(__setExtendedFilter,(LyAction) getInfo("__filter_item2"));
			addAction(__setExtendedFilter,(LyAction) getInfo("__filter_relation_item2"));
			addAction(__setExtendedFilter,(LyAction) getInfo("__filter_criterion_item2"));
			addAction(__setExtendedFilter,(LyAction) getInfo("__filter_delete2"));
			addAction(__setExtendedFilter,(LyAction) getInfo("__filter_set_expression2"));
			addAction(__setExtendedFilter,(LyAction) getInfo("__filter_cut2"));
			addAction(__setExtendedFilter,(LyAction) getInfo("__filter_copy2"));
			addAction(__setExtendedFilter,(LyAction) getInfo("__filter_paste2"));
			addParameterDecl(__setExtendedFilter, "_classInfo", LyParameterDecl.Type.CLASS, true, null);
			addResource(__setExtendedFilter, LyEnvironment.ResourceType.RESOURCE, "LY_DRAG_AND_DROP", "true");

		// setFilterTable loads "__setRelationTable" and sets a minimum of 0 with no maximum.
		LyAction __setFilterTable = (LyAction) getInfo("setFilterTable");
			setParent(__setFilterTable, getInfo("filtre_cls", false));
			((LyObjectInfo)getInfo("__setRelationTable")).load();
			setName(__setFilterTable, "LY_ACTION_SET_RELATION_TABLE");
			setFilePrefix(__setFilterTable, "LY_ACTION_EDIT");
			setMarks(__setFilterTable, new int[]{4, 6, 8});
			setMin(__setFilterTable, 0);
			addParameterDecl(__setFilterTable, "_classInfo", LyParameterDecl.Type.CLASS, true, null);
			addParameterDecl(__setFilterTable, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
			addParameterDecl(__setFilterTable, "_statusFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
			addParameterDecl(__setFilterTable, "_classFilter", LyParameterDecl.Type.FILTER, false, null);
			addParameterDecl(__setFilterTable, "_filter", LyParameterDecl.Type.FILTER, false, null);
			addParameterDecl(__setFilterTable, "_sort", LyParameterDecl.Type.SORT, false, null);
			addParameterDecl(__setFilterTable, "_columnWidth", LyParameterDecl.Type.STRING, false, null);
			addParameterDecl(__setFilterTable, "_limit", LyParameterDecl.Type.NUMBER, false, null);
			addParameterDecl(__setFilterTable, "_displayEmptyRows", LyParameterDecl.Type.BOOLEAN, false, null);
			addParameterDecl(__setFilterTable, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
			// The choices for a CHOICE parameter are given as one space-separated string.
			addParameterDecl(__setFilterTable, "_openFilter", LyParameterDecl.Type.CHOICE, false, "TRUE FALSE IF_EMPTY");
			addParameterDecl(__setFilterTable, "_allowNavigation", LyParameterDecl.Type.BOOLEAN, false, null);
			addParameterDecl(__setFilterTable, "_displayList", LyParameterDecl.Type.CHOICE, false, "TABLE LIST CHOOSE");
			addParameterDecl(__setFilterTable, "_displayListShowFieldLabels", LyParameterDecl.Type.BOOLEAN, false, null);
			addParameterDecl(__setFilterTable, "_displayListImgField", LyParameterDecl.Type.FIELD, false, null);
			addParameterDecl(__setFilterTable, "_showGroupsInHeaders", LyParameterDecl.Type.BOOLEAN, false, null);
			addParameterDecl(__setFilterTable, "_createFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
			addParameterDecl(__setFilterTable, "_setFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
			addParameterDecl(__setFilterTable, "_viewLimit", LyParameterDecl.Type.NUMBER, false, null);
			addParameterDecl(__setFilterTable, "_displayPagesNumber", LyParameterDecl.Type.BOOLEAN, false, null);
			addParameterDecl(__setFilterTable, "_dynamicEditionMode", LyParameterDecl.Type.BOOLEAN, false, null);
			addParameterDecl(__setFilterTable, "_useSingleClickForEdition", LyParameterDecl.Type.BOOLEAN, false, null);
			addParameterDecl(__setFilterTable, "_autoCommit", LyParameterDecl.Type.BOOLEAN, false, null);
			addParameterDecl(__setFilterTable, "_setAction", LyParameterDecl.Type.ACTION, false, null);
			addParameterDecl(__setFilterTable, "_createAction", LyParameterDecl.Type.ACTION, false, null);
			// Parameter values are strings even for BOOLEAN declarations. "CHOOSE" is one of the
			// choices declared for _displayList.
			addParameter(__setFilterTable, "_displayList", "CHOOSE");
			addParameter(__setFilterTable, "_displayListShowFieldLabels", "false");
			// Only _fieldMarks is looked up by name. The status, set and create marks below are
			// the raw numbers 10, 4 and 3.
			addParameter(__setFilterTable, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{LyFieldInfo.getMark("SET_FILTER_TABLE", true)}));
			addParameter(__setFilterTable, "_statusFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{10}));
			addParameter(__setFilterTable, "_openFilter", "false");
			addParameter(__setFilterTable, "_allowNavigation", "true");
			addParameter(__setFilterTable, "_displayEmptyRows", "true");
			addParameter(__setFilterTable, "_showGroupsInHeaders", "false");
			addParameter(__setFilterTable, "_setFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{4}));
			addParameter(__setFilterTable, "_createFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{3}));
			addParameter(__setFilterTable, "_displayPagesNumber", "true");
			addParameter(__setFilterTable, "_dynamicEditionMode", "true");
			addParameter(__setFilterTable, "_autoCommit", "false");
			addParameter(__setFilterTable, "_useSingleClickForEdition", "true");
			// All four resources are passed as strings, including the numeric image height of
			// "16".
			addResource(__setFilterTable, LyEnvironment.ResourceType.RESOURCE, "LY_DEFAULT_IMAGE_HEIGHT", "16");
			addResource(__setFilterTable, LyEnvironment.ResourceType.RESOURCE, "LY_WRITE_TOOL_LABEL", "false");
			addResource(__setFilterTable, LyEnvironment.ResourceType.RESOURCE, "LY_DRAG_AND_DROP", "true");
			addResource(__setFilterTable, LyEnvironment.ResourceType.RESOURCE, "LY_TABLE_FILL_NONE", "true");

		// Keep this call last so that completeActions28 runs after the blocks above.
		completeActions28();
	}

}
