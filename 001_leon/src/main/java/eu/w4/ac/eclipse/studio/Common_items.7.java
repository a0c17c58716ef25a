package eu.w4.ac.eclipse.studio;
import leon.info.LyAction;
import leon.info.LyBitSet;
import leon.info.LyChoiceOption;
import leon.info.LyCompoundAction;
import leon.info.LyFieldInfo;
import leon.info.LyMetaModel;
import leon.info.LyObjectInfo;
import leon.info.LyTag;
import leon.info.misc.LyParameterDecl;
import leon.misc.LyEnvironment;

/**
 * Fills in metadata objects that are fetched by name through getInfo. Each block sets a parent
 * first, then a name, marks, parameters and resources.
 */
public class Common_items extends LyMetaModel {

	/**
	 * Completes the actions shown here. A sub-action is parented to the compound action that holds
	 * it, not to Common_items.
	 */
	protected void completeActions14 () {

		LyAction _show_roadmap = (LyAction) getInfo("show_roadmap");
		setParent(_show_roadmap, getInfo("Common_items", false));
		setName(_show_roadmap, "ACT_SHOW_ROADMAP");
		setGroup(_show_roadmap, "GROUP_PORTING");
		setFilePrefix(_show_roadmap, "tutorial");
		setMarks(_show_roadmap, new int[] {
		    1
		});
		// The two language variants of the roadmap file are stored under separate keys, both with
		// LyTag.Model.FULL. The command is given as a fully qualified class name in a string, so
		// renaming that class does not show up as a compile error here.
		_show_roadmap.putData("FILE_FR", "RoadmapV4.4_fr.pdf", LyTag.Model.FULL);
		_show_roadmap.putData("FILE_EN", "RoadmapV4.4_en.pdf", LyTag.Model.FULL);
		_show_roadmap.putData("command", "eu.w4.ac.command.ShowTutorialCommand", LyTag.Model.FULL);
		setMenu(_show_roadmap, "LY_MENU_HELP");
		LyAction _createStringValue = (LyAction) getInfo("createStringValue");
		setParent(_createStringValue, getInfo("Common_items", false));
		((LyObjectInfo) getInfo("_userInput")).load();
		setName(_createStringValue, "ACT_CREATE_STRING_VALUE");
		setFilePrefix(_createStringValue, "LY_ACTION_CREATE_STRING");
		setMarks(_createStringValue, new int[] {
		    18,
		    22
		});
		LyCompoundAction _chooseStringValue = (LyCompoundAction) getInfo("chooseStringValue");
		setParent(_chooseStringValue, getInfo("Common_items", false));
		setName(_chooseStringValue, "ACT_CHOOSE_STRING_VALUE");
		setFilePrefix(_chooseStringValue, "LY_ACTION_CHOOSE_STRING");
		setMarks(_chooseStringValue, new int[] {
		    3,
		    5,
		    14
		});
		// The sub-actions are attached before they are configured further down. This works because
		// getInfo returns the same object each time for the same name. They are added in the order
		// filter, then table.
		addSubAction(_chooseStringValue, (LyAction) getInfo("__chooseFilter"));
		addSubAction(_chooseStringValue, (LyAction) getInfo("__chooseTable"));
		LyAction ___chooseFilter = (LyAction) getInfo("__chooseFilter");
		setParent(___chooseFilter, getInfo("chooseStringValue", false));
		((LyObjectInfo) getInfo("__multi_filter_new")).load();
		setName(___chooseFilter, "LY_FILTER_NEW");
		setFilePrefix(___chooseFilter, "LY_TOOL_FILTER_NEW");
		setMarks(___chooseFilter, new int[] {
		    5,
		    6,
		    17,
		    22
		});
		// Parameters are declared before any value is assigned. Only _classInfo is declared with
		// true here and for the table below.
		addParameterDecl(___chooseFilter, "_classInfo", LyParameterDecl.Type.CLASS, true, null);
		addParameterDecl(___chooseFilter, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(___chooseFilter, "_checkBoxes", LyParameterDecl.Type.BOOLEAN, false, null);
		// Mark 1 is combined with the mark looked up by the name MARK_CHOOSE_STRING. The table at
		// the same step uses the identical pair, so changing one alone makes the filter and the
		// table use different field marks.
		addParameter(___chooseFilter, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {
		        1, 
		        LyFieldInfo.getMark("MARK_CHOOSE_STRING", true)
		}));
		// Boolean and number values are passed as strings. Bit sets and info objects are passed as
		// objects.
		addParameter(___chooseFilter, "_checkBoxes", "true");
		// The filter and the table both point at app_strings_cls as their class.
		addParameter(___chooseFilter, "_classInfo", getInfo("app_strings_cls"));
		LyAction ___chooseTable = (LyAction) getInfo("__chooseTable");
		setParent(___chooseTable, getInfo("chooseStringValue", false));
		((LyObjectInfo) getInfo("_multiPageTable")).load();
		setName(___chooseTable, "LY_ACTION_MULTI_PAGE_TABLE");
		setMarks(___chooseTable, new int[] {
		    1,
		    6,
		    7,
		    13,
		    18,
		    22
		});
		addParameterDecl(___chooseTable, "_classInfo", LyParameterDecl.Type.CLASS, true, null);
		addParameterDecl(___chooseTable, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(___chooseTable, "_statusFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(___chooseTable, "_classFilter", LyParameterDecl.Type.FILTER, false, null);
		addParameterDecl(___chooseTable, "_filter", LyParameterDecl.Type.FILTER, false, null);
		addParameterDecl(___chooseTable, "_sort", LyParameterDecl.Type.SORT, false, null);
		addParameterDecl(___chooseTable, "_columnWidth", LyParameterDecl.Type.STRING, false, null);
		addParameterDecl(___chooseTable, "_limit", LyParameterDecl.Type.NUMBER, false, null);
		addParameterDecl(___chooseTable, "_displayEmptyRows", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(___chooseTable, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
		// For CHOICE declarations the last argument is a space-separated list of options. Here
		// that list is TRUE, FALSE and IF_EMPTY.
		addParameterDecl(___chooseTable, "_openFilter", LyParameterDecl.Type.CHOICE, false, "TRUE FALSE IF_EMPTY");
		addParameterDecl(___chooseTable, "_allowNavigation", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(___chooseTable, "_displayList", LyParameterDecl.Type.CHOICE, false, "TABLE LIST CHOOSE");
		addParameterDecl(___chooseTable, "_displayListShowFieldLabels", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(___chooseTable, "_displayListImgField", LyParameterDecl.Type.FIELD, false, null);
		addParameterDecl(___chooseTable, "_showGroupsInHeaders", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(___chooseTable, "_viewLimit", LyParameterDecl.Type.NUMBER, false, null);
		addParameterDecl(___chooseTable, "_displayPagesNumber", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(___chooseTable, "_displayNextPreviousTools", LyParameterDecl.Type.BOOLEAN, false, null);
		// CHOOSE is one of the three options declared for _displayList above.
		addParameter(___chooseTable, "_displayList", "CHOOSE");
		addParameter(___chooseTable, "_displayListShowFieldLabels", "false");
		// These are the same field marks as for __chooseFilter; keep both lists in step.
		addParameter(___chooseTable, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {
		        1, 
		        LyFieldInfo.getMark("MARK_CHOOSE_STRING", true)
		}));
		// Status fields get their own mark set, which is separate from the displayed field marks.
		addParameter(___chooseTable, "_statusFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {
		        10
		}));
		addParameter(___chooseTable, "_openFilter", "false");
		addParameter(___chooseTable, "_allowNavigation", "true");
		addParameter(___chooseTable, "_displayEmptyRows", "true");
		addParameter(___chooseTable, "_showGroupsInHeaders", "false");
		// At most 10 rows are shown per view. Page numbers are enabled while the next and previous
		// tools are disabled.
		addParameter(___chooseTable, "_viewLimit", "10");
		addParameter(___chooseTable, "_displayPagesNumber", "true");
		addParameter(___chooseTable, "_displayNextPreviousTools", "false");
		// _classFilter takes the info object named __chooseTableFilter rather than a string.
		addParameter(___chooseTable, "_classFilter", getInfo("__chooseTableFilter"));
		addParameter(___chooseTable, "_classInfo", getInfo("app_strings_cls"));
		// These resources are attached only to the table action, not to the filter or to the
		// compound action.
		addResource(___chooseTable, LyEnvironment.ResourceType.RESOURCE, "LY_WRITE_TOOL_LABEL", "true");
		addResource(___chooseTable, LyEnvironment.ResourceType.RESOURCE, "LY_TOOL_LABEL_RIGHT_POSITION", "true");
		LyAction _askToTransformIntoTypeFieldIfFieldRef = (LyAction) getInfo("askToTransformIntoTypeFieldIfFieldRef");
		setParent(_askToTransformIntoTypeFieldIfFieldRef, getInfo("Common_items", false));
		setMarks(_askToTransformIntoTypeFieldIfFieldRef, new int[] {
		    0
		});

	}

	/**
	 * Left empty, so no chart info is completed by this model.
	 */
	protected void completeChartInfos() {
	}

	/**
	 * Left empty, so no chart type is completed by this model.
	 */
	protected void completeChartTypes() {
	}
	
	/**
	 * Attaches each predefined option to its option group. Every action_marks option goes under
	 * the _marks_a_marks group, and a new action mark must use that same group. The rest continues
	 * in completeChoiceOptions1.
	 */
	protected void completeChoiceOptions () {
		LyChoiceOption _action_marks_default = (LyChoiceOption) getInfo("action_marks.default");
		setParent(_action_marks_default, getInfo("_marks_a_marks.ChoiceOptionGroup1_", false));
		LyChoiceOption _action_marks_tool = (LyChoiceOption) getInfo("action_marks.tool");
		setParent(_action_marks_tool, getInfo("_marks_a_marks.ChoiceOptionGroup1_", false));
		LyChoiceOption _action_marks_form = (LyChoiceOption) getInfo("action_marks.form");
		setParent(_action_marks_form, getInfo("_marks_a_marks.ChoiceOptionGroup1_", false));
		LyChoiceOption _action_marks_transverse = (LyChoiceOption) getInfo("action_marks.transverse");
		setParent(_action_marks_transverse, getInfo("_marks_a_marks.ChoiceOptionGroup1_", false));
		LyChoiceOption _action_marks_hidden = (LyChoiceOption) getInfo("action_marks.hidden");
		setParent(_action_marks_hidden, getInfo("_marks_a_marks.ChoiceOptionGroup1_", false));
		LyChoiceOption _action_marks_dialog = (LyChoiceOption) getInfo("action_marks.dialog");
		setParent(_action_marks_dialog, getInfo("_marks_a_marks.ChoiceOptionGroup1_", false));
		LyChoiceOption _action_marks_status = (LyChoiceOption) getInfo("action_marks.status");
		setParent(_action_marks_status, getInfo("_marks_a_marks.ChoiceOptionGroup1_", false));
		LyChoiceOption _action_marks_noContext = (LyChoiceOption) getInfo("action_marks.noContext");
		setParent(_action_marks_noContext, getInfo("_marks_a_marks.ChoiceOptionGroup1_", false));
		LyChoiceOption _action_marks_noToolbar = (LyChoiceOption) getInfo("action_marks.noToolbar");
		setParent(_action_marks_noToolbar, getInfo("_marks_a_marks.ChoiceOptionGroup1_", false));
		LyChoiceOption _action_marks_noTitlebar = (LyChoiceOption) getInfo("action_marks.noTitlebar");
		setParent(_action_marks_noTitlebar, getInfo("_marks_a_marks.ChoiceOptionGroup1_", false));
		LyChoiceOption _action_marks_noCommands = (LyChoiceOption) getInfo("action_marks.noCommands");
		setParent(_action_marks_noCommands, getInfo("_marks_a_marks.ChoiceOptionGroup1_", false));
		LyChoiceOption _action_marks_noTabs = (LyChoiceOption) getInfo("action_marks.noTabs");
		setParent(_action_marks_noTabs, getInfo("_marks_a_marks.ChoiceOptionGroup1_", false));
		LyChoiceOption _action_marks_noMenubar = (LyChoiceOption) getInfo("action_marks.noMenubar");
		setParent(_action_marks_noMenubar, getInfo("_marks_a_marks.ChoiceOptionGroup1_", false));
		LyChoiceOption _action_marks_noMenu = (LyChoiceOption) getInfo("action_marks.noMenu");
		setParent(_action_marks_noMenu, getInfo("_marks_a_marks.ChoiceOptionGroup1_", false));
		LyChoiceOption _action_marks_noMessages = (LyChoiceOption) getInfo("action_marks.noMessages");
		setParent(_action_marks_noMessages, getInfo("_marks_a_marks.ChoiceOptionGroup1_", false));
		LyChoiceOption _action_marks_frameView = (LyChoiceOption) getInfo("action_marks.frameView");
		setParent(_action_marks_frameView, getInfo("_marks_a_marks.ChoiceOptionGroup1_", false));
		LyChoiceOption _action_marks_modal = (LyChoiceOption) getInfo("action_marks.modal");
		setParent(_action_marks_modal, getInfo("_marks_a_marks.ChoiceOptionGroup1_", false));
		LyChoiceOption _action_marks_noDecoration = (LyChoiceOption) getInfo("action_marks.noDecoration");
		setParent(_action_marks_noDecoration, getInfo("_marks_a_marks.ChoiceOptionGroup1_", false));
		LyChoiceOption _action_marks_webservice = (LyChoiceOption) getInfo("action_marks.webservice");
		setParent(_action_marks_webservice, getInfo("_marks_a_marks.ChoiceOptionGroup1_", false));
		LyChoiceOption _action_marks_mobileOnly = (LyChoiceOption) getInfo("action_marks.mobileOnly");
		setParent(_action_marks_mobileOnly, getInfo("_marks_a_marks.ChoiceOptionGroup1_", false));
		LyChoiceOption _action_marks_notForMobile = (LyChoiceOption) getInfo("action_marks.notForMobile");
		setParent(_action_marks_notForMobile, getInfo("_marks_a_marks.ChoiceOptionGroup1_", false));
		LyChoiceOption _action_marks_popup = (LyChoiceOption) getInfo("action_marks.popup");
		setParent(_action_marks_popup, getInfo("_marks_a_marks.ChoiceOptionGroup1_", false));
		LyChoiceOption _action_marks_mobileWebview = (LyChoiceOption) getInfo("action_marks.mobileWebview");
		setParent(_action_marks_mobileWebview, getInfo("_marks_a_marks.ChoiceOptionGroup1_", false));
		LyChoiceOption _action_marks_portlet = (LyChoiceOption) getInfo("action_marks.portlet");
		setParent(_action_marks_portlet, getInfo("_marks_a_marks.ChoiceOptionGroup1_", false));
		// From here on the options belong to field_marks and go under the _marks_f_marks group.
		// Mixing up the prefix and the group would file an option under the wrong mark kind.
		LyChoiceOption _field_marks_id = (LyChoiceOption) getInfo("field_marks.id");
		setParent(_field_marks_id, getInfo("_marks_f_marks.ChoiceOptionGroup1_", false));
		LyChoiceOption _field_marks_name = (LyChoiceOption) getInfo("field_marks.name");
		setParent(_field_marks_name, getInfo("_marks_f_marks.ChoiceOptionGroup1_", false));
		LyChoiceOption _field_marks_create = (LyChoiceOption) getInfo("field_marks.create");
		setParent(_field_marks_create, getInfo("_marks_f_marks.ChoiceOptionGroup1_", false));
		LyChoiceOption _field_marks_set = (LyChoiceOption) getInfo("field_marks.set");
		setParent(_field_marks_set, getInfo("_marks_f_marks.ChoiceOptionGroup1_", false));
		LyChoiceOption _field_marks_main = (LyChoiceOption) getInfo("field_marks.main");
		setParent(_field_marks_main, getInfo("_marks_f_marks.ChoiceOptionGroup1_", false));
		LyChoiceOption _field_marks_table = (LyChoiceOption) getInfo("field_marks.table");
		setParent(_field_marks_table, getInfo("_marks_f_marks.ChoiceOptionGroup1_", false));
		LyChoiceOption _field_marks_sort = (LyChoiceOption) getInfo("field_marks.sort");
		setParent(_field_marks_sort, getInfo("_marks_f_marks.ChoiceOptionGroup1_", false));
		LyChoiceOption _field_marks_filter = (LyChoiceOption) getInfo("field_marks.filter");
		setParent(_field_marks_filter, getInfo("_marks_f_marks.ChoiceOptionGroup1_", false));
		LyChoiceOption _field_marks_find = (LyChoiceOption) getInfo("field_marks.find");
		setParent(_field_marks_find, getInfo("_marks_f_marks.ChoiceOptionGroup1_", false));
		LyChoiceOption _field_marks_secret = (LyChoiceOption) getInfo("field_marks.secret");
		setParent(_field_marks_secret, getInfo("_marks_f_marks.ChoiceOptionGroup1_", false));
		LyChoiceOption _field_marks_notNull = (LyChoiceOption) getInfo("field_marks.notNull");
		setParent(_field_marks_notNull, getInfo("_marks_f_marks.ChoiceOptionGroup1_", false));
		LyChoiceOption _field_marks_optional = (LyChoiceOption) getInfo("field_marks.optional");
		setParent(_field_marks_optional, getInfo("_marks_f_marks.ChoiceOptionGroup1_", false));
		LyChoiceOption _field_marks_private = (LyChoiceOption) getInfo("field_marks.private");
		setParent(_field_marks_private, getInfo("_marks_f_marks.ChoiceOptionGroup1_", false));
		LyChoiceOption _field_marks_unique = (LyChoiceOption) getInfo("field_marks.unique");
		setParent(_field_marks_unique, getInfo("_marks_f_marks.ChoiceOptionGroup1_", false));
		LyChoiceOption _field_marks_status = (LyChoiceOption) getInfo("field_marks.status");
		setParent(_field_marks_status, getInfo("_marks_f_marks.ChoiceOptionGroup1_", false));
		LyChoiceOption _field_marks_local = (LyChoiceOption) getInfo("field_marks.local");
		setParent(_field_marks_local, getInfo("_marks_f_marks.ChoiceOptionGroup1_", false));
		LyChoiceOption _field_marks_consult = (LyChoiceOption) getInfo("field_marks.consult");
		setParent(_field_marks_consult, getInfo("_marks_f_marks.ChoiceOptionGroup1_", false));
		LyChoiceOption _field_marks_createConsult = (LyChoiceOption) getInfo("field_marks.createConsult");
		setParent(_field_marks_createConsult, getInfo("_marks_f_marks.ChoiceOptionGroup1_", false));
		LyChoiceOption _field_marks_setConsult = (LyChoiceOption) getInfo("field_marks.setConsult");
		setParent(_field_marks_setConsult, getInfo("_marks_f_marks.ChoiceOptionGroup1_", false));
		LyChoiceOption _field_marks_chart = (LyChoiceOption) getInfo("field_marks.chart");
		setParent(_field_marks_chart, getInfo("_marks_f_marks.ChoiceOptionGroup1_", false));
		LyChoiceOption _field_marks_readOnly = (LyChoiceOption) getInfo("field_marks.readOnly");
		setParent(_field_marks_readOnly, getInfo("_marks_f_marks.ChoiceOptionGroup1_", false));
		LyChoiceOption _field_marks_disable = (LyChoiceOption) getInfo("field_marks.disable");
		setParent(_field_marks_disable, getInfo("_marks_f_marks.ChoiceOptionGroup1_", false));
		LyChoiceOption _field_marks_hidden = (LyChoiceOption) getInfo("field_marks.hidden");
		setParent(_field_marks_hidden, getInfo("_marks_f_marks.ChoiceOptionGroup1_", false));
		LyChoiceOption _field_marks_load = (LyChoiceOption) getInfo("field_marks.load");
		setParent(_field_marks_load, getInfo("_marks_f_marks.ChoiceOptionGroup1_", false));
		LyChoiceOption _field_marks_providerValue = (LyChoiceOption) getInfo("field_marks.providerValue");
		setParent(_field_marks_providerValue, getInfo("_marks_f_marks.ChoiceOptionGroup1_", false));
		// Finishes the remaining options. It must stay the last step so that the groups above are
		// already filled first.
		completeChoiceOptions1();
		}

}
