/*
 * Declares, by string id, the choice fields, filters and actions of a LyMetaModel project with the
 * id "Common_items", then links them into one tree. Creation runs createInfos, then createInfos1,
 * then createInfos2, then writeExtraInfos, each calling the next as its last step. Completion runs
 * completeInfos through a fixed list of complete* steps; completeActions chains completeActions1
 * to completeActions14, and the choice-option, field-info and filter steps chain the same way.
 * Creation only makes infos under ids, and completion fetches them back with getInfo to set
 * parents, names, marks, parameters, filters and expressions. The one piece of state the methods
 * share is the inherited _application, which decides whether each new filter and filter expression
 * is registered with the application.
 */
package eu.w4.ac.eclipse.studio;

import leon.info.LyMetaModel;
import leon.info.LyTag;
import leon.info.LyAction;
import leon.info.LyCompoundAction;
import leon.info.LyFilter;
import leon.info.LyBitSet;
import leon.info.LyFieldInfo;
import leon.info.LyObjectInfo;
import leon.info.misc.LyParameterDecl;
import leon.misc.LyEnvironment;
import leon.info.misc.LyGeometry;
import leon.info.LyChoiceOption;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOptionGroup;
import leon.info.LyClassInfo;
import leon.info.LyFieldConstraint;
import leon.info.LyRelationFieldInfo;
import leon.info.binding.LyFieldBinding;
import leon.info.LyFilterExpression;
import leon.info.LyProject;
import leon.info.LyChoiceItem;

/**
 * The overridden createInfos and completeInfos hooks fill the model, and every other method here
 * is protected and called from one of those two chains. A subclass can therefore replace a single
 * step, such as writeExtraInfos or one completeActionsN, without copying the rest. Ids are the
 * only link between steps: a step that fetches an id depends on the step that created it having
 * run.
 */
public class Common_items extends LyMetaModel {
  /**
   * Keeps the application that was passed in. createInfos, createInfos1, createInfos2 and both
   * filter-completion steps read it through _application to decide whether to register new filters
   * and expressions. A null argument throws a NullPointerException at the first of those getInfo
   * checks in createInfos.
   */
  public Common_items(leon.app.LyApplication pApplication) {
    // The field is assigned only after this call returns, so the superclass constructor runs while
    // _application still holds its previous value.
    super();
    // _application is not declared in this class, so this assigns the inherited field. Every
    // "getInfo(id) == null" test on the application below reads it.
    _application = pApplication;
  }

  /**
   * First creation stage. It makes the project, the action-marks and field-marks choice fields
   * with their groups and options, the two marks relation fields, the binding-type choice field
   * and eight filters. It then hands on to createInfos1. The id strings used here are the keys
   * that every completion step uses to look these infos up.
   */
  @Override
	protected void createInfos() {
		// Creates the project first, because most infos below and in the completion steps are
		// parented to it through getInfo("Common_items", false). That includes the filters created
		// further down in this same method.
		newProject("Common_items", null, null, null, null);
		// Creates the action-marks choice field, sorted by INDEX. Its group and 24 options are
		// created right after it. They are tied to it later in three places:
		// completeChoiceOptions, completeChoiceOptionGroups and completeFieldInfos.
		newChoiceFieldInfo("marks_a_marks", null, null, true, leon.info.LyChoiceFieldInfo.SortBy.INDEX,
				leon.info.LyChoiceFieldInfo.Type.ENUM, false);
		// The group id follows the pattern "_" + field id + ".ChoiceOptionGroup1_".
		// completeChoiceOptions, completeChoiceOptionGroups and completeFieldInfos all fetch it by
		// this exact string, so renaming the field means renaming this id in each of those places.
		newChoiceOptionGroup("_marks_a_marks.ChoiceOptionGroup1_", null, null, null);
		// Each option id has the form "action_marks.<value>". The other arguments are a resource
		// name, a null alias and the value itself. The options are created in display order, and
		// completeFieldInfos adds them to the field in the same order.
		newChoiceOption("action_marks.default", "ENUM_A_MARKS_DEFAULT", null, "default", false, false, false, false);
		newChoiceOption("action_marks.tool", "ENUM_A_MARKS_TOOL", null, "tool", false, false, false, false);
		newChoiceOption("action_marks.form", "ENUM_A_MARKS_FORM", null, "form", false, false, false, false);
		// Some option calls wrap onto two lines, but every action-mark option takes the same eight
		// arguments, with the four trailing flags all false.
		newChoiceOption("action_marks.transverse", "ENUM_A_MARKS_TRANSVERSE", null, "transverse", false, false, false,
				false);
		newChoiceOption("action_marks.hidden", "ENUM_A_MARKS_HIDDEN", null, "hidden", false, false, false, false);
		newChoiceOption("action_marks.dialog", "ENUM_A_MARKS_DIALOG", null, "dialog", false, false, false, false);
		newChoiceOption("action_marks.status", "ENUM_A_MARKS_STATUS", null, "status", false, false, false, false);
		newChoiceOption("action_marks.noContext", "ENUM_A_MARKS_NO_CONTEXT", null, "noContext", false, false, false,
				false);
		newChoiceOption("action_marks.noToolbar", "ENUM_A_MARKS_NO_TOOLBAR", null, "noToolbar", false, false, false,
				false);
		newChoiceOption("action_marks.noTitlebar", "ENUM_A_MARKS_NO_TITLEBAR", null, "noTitlebar", false, false, false,
				false);
		newChoiceOption("action_marks.noCommands", "ENUM_A_MARKS_NO_COMMANDS", null, "noCommands", false, false, false,
				false);
		newChoiceOption("action_marks.noTabs", "ENUM_A_MARKS_NO_TABS", null, "noTabs", false, false, false, false);
		newChoiceOption("action_marks.noMenubar", "ENUM_A_MARKS_NO_MENUBAR", null, "noMenubar", false, false, false,
				false);
		newChoiceOption("action_marks.noMenu", "ENUM_A_MARKS_NO_MENU", null, "noMenu", false, false, false, false);
		newChoiceOption("action_marks.noMessages", "ENUM_A_MARKS_NO_MESSAGES", null, "noMessages", false, false, false,
				false);
		newChoiceOption("action_marks.frameView", "ENUM_A_MARKS_FRAMEVIEW", null, "frameView", false, false, false,
				false);
		newChoiceOption("action_marks.modal", "ENUM_A_MARKS_MODAL", null, "modal", false, false, false, false);
		newChoiceOption("action_marks.noDecoration", "ENUM_A_MARKS_NO_DECORATION", null, "noDecoration", false, false,
				false, false);
		newChoiceOption("action_marks.webservice", "ENUM_A_MARKS_WEBSERVICE", null, "webservice", false, false, false,
				false);
		newChoiceOption("action_marks.mobileOnly", "ENUM_A_MARKS_MOBILEONLY", null, "mobileOnly", false, false, false,
				false);
		newChoiceOption("action_marks.notForMobile", "ENUM_A_MARKS_NOTFORMOBILE", null, "notForMobile", false, false,
				false, false);
		newChoiceOption("action_marks.popup", "ENUM_A_MARKS_POPUP", null, "popup", false, false, false, false);
		newChoiceOption("action_marks.mobileWebview", "ENUM_A_MARKS_MOBILEWEBVIEW", null, "mobileWebview", false, false,
				false, false);
		newChoiceOption("action_marks.portlet", "ENUM_A_MARKS_PORTLET", null, "portlet", false, false, false, false);
		// Creates the relation field for an action's specific marks: a BOTH-direction ASSOCIATION
		// shown as DEFAULT. completeFieldInfos binds it to "getSpecificMarks" and points it at
		// "marks_cls" through the filterSpecificMarks filter.
		newRelationFieldInfo("marks_a_marks_specific", null, null, null, true, false,
				leon.info.LyRelationFieldInfo.Direction.BOTH, leon.info.LyRelationFieldInfo.Type.ASSOCIATION, null,
				false, false, leon.info.LyRelationFieldInfo.ShowAs.DEFAULT);
		// Creates the field-marks choice field, built like marks_a_marks. Unlike the action-mark
		// options, its 32 options carry an alias, formed as "ALIAS_" + the resource name.
		newChoiceFieldInfo("marks_f_marks", null, null, true, leon.info.LyChoiceFieldInfo.SortBy.INDEX,
				leon.info.LyChoiceFieldInfo.Type.ENUM, false);
		newChoiceOptionGroup("_marks_f_marks.ChoiceOptionGroup1_", null, null, null);
		// A new field mark has to be added in several places: its creation line here; its
		// setParent in completeChoiceOptions or completeChoiceOptions1; its addChoiceOption in
		// both marks_f_marks and fieldinfo_marks_generic_definition; its addChoiceItem in
		// completeChoiceOptionGroups; and one of the DATA, PERSISTENCE or MMI lists of
		// setFieldMarks2, which together name each of the 32 values exactly once.
		newChoiceOption("field_marks.id", "ENUM_F_MARKS_ID", "ALIAS_ENUM_F_MARKS_ID", "id", false, false, false, false);
		newChoiceOption("field_marks.name", "ENUM_F_MARKS_NAME", "ALIAS_ENUM_F_MARKS_NAME", "name", false, false, false,
				false);
		newChoiceOption("field_marks.create", "ENUM_F_MARKS_CREATE", "ALIAS_ENUM_F_MARKS_CREATE", "create", false, false,
				false, false);
		newChoiceOption("field_marks.set", "ENUM_F_MARKS_SET", "ALIAS_ENUM_F_MARKS_SET", "set", false, false, false,
				false);
		newChoiceOption("field_marks.main", "ENUM_F_MARKS_MAIN", "ALIAS_ENUM_F_MARKS_MAIN", "main", false, false, false,
				false);
		newChoiceOption("field_marks.table", "ENUM_F_MARKS_TABLE", "ALIAS_ENUM_F_MARKS_TABLE", "table", false, false,
				false, false);
		newChoiceOption("field_marks.sort", "ENUM_F_MARKS_SORT", "ALIAS_ENUM_F_MARKS_SORT", "sort", false, false, false,
				false);
		newChoiceOption("field_marks.filter", "ENUM_F_MARKS_FILTER", "ALIAS_ENUM_F_MARKS_FILTER", "filter", false,
				false, false, false);
		newChoiceOption("field_marks.find", "ENUM_F_MARKS_FIND", "ALIAS_ENUM_F_MARKS_FIND", "find", false, false, false,
				false);
		newChoiceOption("field_marks.secret", "ENUM_F_MARKS_SECRET", "ALIAS_ENUM_F_MARKS_SECRET", "secret", false,
				false, false, false);
		// The value strings, such as "notNull" here, are what the comma-separated DATA,
		// PERSISTENCE and MMI lists in completeActions6 and completeActions12 name. Renaming a
		// value here breaks the match with those lists.
		newChoiceOption("field_marks.notNull", "ENUM_F_MARKS_NOT_NULL", "ALIAS_ENUM_F_MARKS_NOT_NULL", "notNull", false,
				false, false, false);
		newChoiceOption("field_marks.optional", "ENUM_F_MARKS_OPTIONAL", "ALIAS_ENUM_F_MARKS_OPTIONAL", "optional",
				false, false, false, false);
		newChoiceOption("field_marks.private", "ENUM_F_MARKS_PRIVATE", "ALIAS_ENUM_F_MARKS_PRIVATE", "private", false,
				false, false, false);
		newChoiceOption("field_marks.unique", "ENUM_F_MARKS_UNIQUE", "ALIAS_ENUM_F_MARKS_UNIQUE", "unique", false,
				false, false, false);
		newChoiceOption("field_marks.status", "ENUM_F_MARKS_STATUS", "ALIAS_ENUM_F_MARKS_STATUS", "status", false,
				false, false, false);
		newChoiceOption("field_marks.local", "ENUM_F_MARKS_LOCAL", "ALIAS_ENUM_F_MARKS_LOCAL", "local", false, false,
				false, false);
		newChoiceOption("field_marks.consult", "ENUM_F_MARKS_CONSULT", "ALIAS_ENUM_F_MARKS_CONSULT", "consult", false,
				false, false, false);
		newChoiceOption("field_marks.createConsult", "ENUM_F_MARKS_CREATE_CONSULT", "ALIAS_ENUM_F_MARKS_CREATE_CONSULT",
				"createConsult", false, false, false, false);
		newChoiceOption("field_marks.setConsult", "ENUM_F_MARKS_SET_CONSULT", "ALIAS_ENUM_F_MARKS_SET_CONSULT",
				"setConsult", false, false, false, false);
		newChoiceOption("field_marks.chart", "ENUM_F_MARKS_CHART", "ALIAS_ENUM_F_MARKS_CHART", "chart", false, false,
				false, false);
		newChoiceOption("field_marks.readOnly", "ENUM_F_MARKS_READONLY", "ALIAS_ENUM_F_MARKS_READONLY", "readOnly",
				false, false, false, false);
		newChoiceOption("field_marks.disable", "ENUM_F_MARKS_DISABLE", "ALIAS_ENUM_F_MARKS_DISABLE", "disable", false,
				false, false, false);
		newChoiceOption("field_marks.hidden", "ENUM_F_MARKS_HIDDEN", "ALIAS_ENUM_F_MARKS_HIDDEN", "hidden", false,
				false, false, false);
		newChoiceOption("field_marks.load", "ENUM_F_MARKS_LOAD", "ALIAS_ENUM_F_MARKS_LOAD", "load", false, false, false,
				false);
		// Up to and including "providerValue", these options are parented in
		// completeChoiceOptions. From "appId" on, they are parented in completeChoiceOptions1.
		newChoiceOption("field_marks.providerValue", "ENUM_F_MARKS_PROVIDERVALUE", "ALIAS_ENUM_F_MARKS_PROVIDERVALUE",
				"providerValue", false, false, false, false);
		newChoiceOption("field_marks.appId", "ENUM_F_MARKS_APPID", "ALIAS_ENUM_F_MARKS_APPID", "appId", false, false,
				false, false);
		newChoiceOption("field_marks.complexTable", "ENUM_F_MARKS_COMPLEXTABLE", "ALIAS_ENUM_F_MARKS_COMPLEXTABLE",
				"complexTable", false, false, false, false);
		newChoiceOption("field_marks.search", "ENUM_F_MARKS_SEARCH", "ALIAS_ENUM_F_MARKS_SEARCH", "search", false,
				false, false, false);
		newChoiceOption("field_marks.autoCompletion", "ENUM_F_MARKS_AUTO_COMPLETION",
				"ALIAS_ENUM_F_MARKS_AUTO_COMPLETION", "autoCompletion", false, false, false, false);
		newChoiceOption("field_marks.translate", "ENUM_F_MARKS_TRANSLATE", "ALIAS_ENUM_F_MARKS_TRANSLATE", "translate",
				false, false, false, false);
		newChoiceOption("field_marks.needPost", "ENUM_F_MARKS_NEED_POST", "ALIAS_ENUM_F_MARKS_NEED_POST", "needPost",
				false, false, false, false);
		newChoiceOption("field_marks.noCaption", "ENUM_F_MARKS_NO_CAPTION", "ALIAS_ENUM_F_MARKS_NO_CAPTION",
				"noCaption", false, false, false, false);
		// The third argument is marks_f_marks, fetched back by id, so this call must stay after
		// marks_f_marks is created. completeFieldInfos then gives this field the same 32 options
		// and reuses marks_f_marks's option group rather than creating one of its own.
		newChoiceFieldInfo("fieldinfo_marks_generic_definition", null, (leon.info.LyChoiceFieldInfo) getInfo("marks_f_marks"),
				true, leon.info.LyChoiceFieldInfo.SortBy.INDEX, leon.info.LyChoiceFieldInfo.Type.ENUM, false);
		// The field-marks counterpart of marks_a_marks_specific. completeFieldInfos1 gives it the
		// same binding, the same "marks_cls" class and the same filterSpecificMarks filter.
		newRelationFieldInfo("marks_f_marks_specific", null, null, null, true, false,
				leon.info.LyRelationFieldInfo.Direction.BOTH, leon.info.LyRelationFieldInfo.Type.ASSOCIATION, null,
				false, false, leon.info.LyRelationFieldInfo.ShowAs.DEFAULT);
		// Binding-type choice field. It is the only choice field here created with the fourth
		// argument false; both marks fields pass true. It has a group and two options, and
		// completeFieldInfos1 makes four other fields depend on it.
		newChoiceFieldInfo("fieldinfo_binding_type", null, null, false, leon.info.LyChoiceFieldInfo.SortBy.INDEX,
				leon.info.LyChoiceFieldInfo.Type.ENUM, false);
		newChoiceOptionGroup("_fieldinfo_binding_type.ChoiceOptionGroup1_", null, null, null);
		// The only option in the class created with the fifth argument true. Its value string is
		// "0", and the path option's value is "3".
		newChoiceOption("fieldinfo_physical_binding", "ENUM_RELATION_BINDING_TYPE_PHY", null, "0", true, false, false, false);
		newChoiceOption("fieldinfo_path_binding", "ENUM_FIELDINFO_BINDING_TYPE_PATH", null, "3",
				false, false, false, false);
		// Every filter follows the same pattern. It is created with its combination type (OR here,
		// AND for most), registered with the application only when the application has no info
		// under the same id, and parented to the project. Its expressions are added later, in
		// completeFilters or completeFilters1.
		leon.info.LyFilter _filterInternalActions = newFilter("filterInternalActions", null, leon.info.LyFilter.Type.OR, LyTag.Model.FULL);
		// If the application already holds an info named "filterInternalActions", setApplication
		// is skipped for this new filter. The same test, keyed on each filter's own id, guards
		// every filter below.
		if (_application.getInfo("filterInternalActions") == null) {
			setApplication(_filterInternalActions, _application);
		}
		// The parent set here is set again to the same project in completeFilters, so moving a
		// filter means changing both calls.
		setParent(_filterInternalActions, getInfo("Common_items", false));
		// AND filter. completeFilters gives it a single expression on "action_base_generique", so
		// AND versus OR makes no difference until a second expression is added.
		leon.info.LyFilter _filterSpecificActions = newFilter("filterSpecificActions", null, leon.info.LyFilter.Type.AND, LyTag.Model.FULL);
		if (_application.getInfo("filterSpecificActions") == null) {
			setApplication(_filterSpecificActions, _application);
		}
		setParent(_filterSpecificActions, getInfo("Common_items", false));
		// The relation fields marks_a_marks_specific and marks_f_marks_specific both pass this
		// filter with "marks_cls". Its single expression tests "mark_name" for the prefix "__".
		leon.info.LyFilter _filterSpecificMarks = newFilter("filterSpecificMarks", null, leon.info.LyFilter.Type.AND, LyTag.Model.FULL);
		if (_application.getInfo("filterSpecificMarks") == null) {
			setApplication(_filterSpecificMarks, _application);
		}
		setParent(_filterSpecificMarks, getInfo("Common_items", false));
		// Filter for generateAppliBehavior and generateSessionBehavior in completeActions4. Its
		// single expression requires "project_root_project" to equal "root.yes".
		leon.info.LyFilter _filterOnRootProject = newFilter("filterOnRootProject", null, leon.info.LyFilter.Type.AND, LyTag.Model.FULL);
		if (_application.getInfo("filterOnRootProject") == null) {
			setApplication(_filterOnRootProject, _application);
		}
		setParent(_filterOnRootProject, getInfo("Common_items", false));
		// Filter for setSpecificMarks and setDatas in completeActions5. Its expression tests
		// "info_id" for the prefix "_" with the flag true.
		leon.info.LyFilter _filterGenericObject = newFilter("filterGenericObject", null, leon.info.LyFilter.Type.AND, LyTag.Model.FULL);
		if (_application.getInfo("filterGenericObject") == null) {
			setApplication(_filterGenericObject, _application);
		}
		setParent(_filterGenericObject, getInfo("Common_items", false));
		// OR filter with two expressions in completeFilters: "relation_direction" equals
		// "relation_direction.forward" or equals "relation_direction.both".
		// backward_and_both_relation, below, is built the same way with "backward" in place of
		// "forward".
		leon.info.LyFilter _forward_and_both_relation = newFilter("forward_and_both_relation", null, leon.info.LyFilter.Type.OR, LyTag.Model.FULL);
		if (_application.getInfo("forward_and_both_relation") == null) {
			setApplication(_forward_and_both_relation, _application);
		}
		setParent(_forward_and_both_relation, getInfo("Common_items", false));
		leon.info.LyFilter _backward_and_both_relation = newFilter("backward_and_both_relation", null, leon.info.LyFilter.Type.OR, LyTag.Model.FULL);
		if (_application.getInfo("backward_and_both_relation") == null) {
			setApplication(_backward_and_both_relation, _application);
		}
		setParent(_backward_and_both_relation, getInfo("Common_items", false));
		// Its single expression requires "objectinfo_isLoaded" to equal
		// "objectinfo_isLoaded.true".
		leon.info.LyFilter _isLoadedFilter = newFilter("isLoadedFilter", null, leon.info.LyFilter.Type.AND, LyTag.Model.FULL);
		if (_application.getInfo("isLoadedFilter") == null) {
			setApplication(_isLoadedFilter, _application);
		}
		setParent(_isLoadedFilter, getInfo("Common_items", false));
		// Hands on to createInfos1, which creates most of the actions and seven more filters and
		// then calls createInfos2. The creation chain ends in writeExtraInfos.
		createInfos1();
	}

	/**
	 * Last creation stage. It creates base-derived actions for creating and tabulating, the field
	 * and action moves, generation and deployment, the "bfstore" dialogs, the documentation and
	 * help entries and the string-value chooser. It also creates the five filters tied to the move
	 * and chooser actions, and ends by calling writeExtraInfos. Base actions are fetched by id, so
	 * each must exist before it is passed.
	 */
	protected void createInfos2() {

		// create

		newAction("createImportField", (LyAction) getInfo("_create"), "leon.control.LyCreateController",
				"leon.app.behavior.LyClassBehavior", "leon.control.builder.LyCreateBuilder", null, null);

		// table

		newAction("_beansTable", (LyAction) getInfo("_table"), "leon.control.LyTableController",
				"leon.app.behavior.LyTableBehavior", "leon.control.builder.LyTableBuilder", null, null);

		// moves

		newAction("moveFieldUp", null, null, null, null, null, null);
		// Like the project-level filters, but parented to "moveFieldUp" instead of the project.
		// completeFilters1 gives it a single expression, "fieldinfo_index" >= "1". A field at
		// index 0 fails it and a field at index 3 passes.
		LyFilter upFieldFilter = newFilter("upFieldFilter", null, LyFilter.Type.AND, LyTag.Model.FULL);
		if (_application.getInfo("upFieldFilter") == null) {
			setApplication(upFieldFilter, _application);
		}
		setParent(upFieldFilter, getInfo("moveFieldUp", false));

		// Created without a base or class names; completeActions2 only parents and names it.
		newAction("moveFieldDown", null, null, null, null, null, null);

		// completeFilters1 gives this filter "fieldinfo_index" >= "0", so index 0 passes here
		// while the up filter rejects it. The two filters differ only in that bound.
		LyFilter downFieldFilter = newFilter("downFieldFilter", null, LyFilter.Type.AND, LyTag.Model.FULL);
		if (_application.getInfo("downFieldFilter") == null) {
			setApplication(downFieldFilter, _application);
		}
		setParent(downFieldFilter, getInfo("moveFieldDown", false));

		// Multi-page table with the ActionsTableBehavior behavior in the "plugin_zone2" zone, the
		// same zone as fieldsTable in createInfos1. completeActions2 parents it to
		// "studioModelWindow", not to the project, and gives it "action_base_cls" as _classInfo.
		newAction("_actionsTable", (LyAction) getInfo("_multiPageTable"), "leon.control.LyMultiPageTableController",
				"eu.w4.ac.behavior.table.ActionsTableBehavior", "leon.control.builder.LyMultiPageTableBuilder", null, "plugin_zone2");

		// The action moves mirror the field moves but test "action_base_index". completeFilters1
		// also nests the anyAction filter inside both upFilter and downFilter.
		newAction("moveActionUp", null, null, null, null, null, null);
		LyFilter upFilter = newFilter("upFilter", null, LyFilter.Type.AND, LyTag.Model.FULL);
		if (_application.getInfo("upFilter") == null) {
			setApplication(upFilter, _application);
		}
		setParent(upFilter, getInfo("moveActionUp", false));

		newAction("moveActionDown", null, null, null, null, null, null);
		// Parented to moveActionDown. Its bound ">= 0" accepts every index that upFilter's ">= 1"
		// accepts, and index 0 as well.
		LyFilter downFilter = newFilter("downFilter", null, LyFilter.Type.AND, LyTag.Model.FULL);
		if (_application.getInfo("downFilter") == null) {
			setApplication(downFilter, _application);
		}
		setParent(downFilter, getInfo("moveActionDown", false));

		// Created with no classes at all; completeActions2 gives it only a parent and a name.
		newAction("generate_appli", null, null, null, null, null, null);
		// The command class passed here in the fourth argument is also written as "command" data
		// in completeActions2. The same holds for deploy_bfa_appli below, and for
		// generate_war_for_ws and generate_doc_appli further down.
		newAction("generate_jar_appli", null, null, "eu.w4.ac.command.GenerateJARApplicationCommand", null, "eu/w4/ac/view/_selectDirectoryJar.xml", null);
		newAction("deploy_bfa_appli", null, null, "eu.w4.ac.command.DeployBfaCommand", null, "eu/w4/ac/view/_deployBfa.xml", null);

		// The user-input "bfstore" actions here share the "_userInput" base, controller and
		// builder, and differ in behavior class and view file. completeActions3 and
		// completeActions11 give them names, prefixes and marks.
		newAction("bfstore_legal_notice", (LyAction) getInfo("_userInput"), "leon.control.LyUserInputController",
				"eu.w4.ac.behavior.input.BfStoreLegalNoticeBehavior", "leon.control.builder.LyUserInputBuilder", "eu/w4/ac/view/_bfStoreLegalNotice.xml", null);
		newAction("connect_bfstore", (LyAction) getInfo("_userInput"), "leon.control.LyUserInputController",
				"eu.w4.ac.behavior.input.ConnectBfStoreBehavior", "leon.control.builder.LyUserInputBuilder", "eu/w4/ac/view/_connectBfStore.xml", null);
		newAction("publish_bfstore_appli", null, null, "eu.w4.ac.command.PublishBfStoreCommand", null, "eu/w4/ac/view/_publishBfStore.xml", null);
		// create_bfstore_solution and set_bfstore_solution, below, are created with identical
		// arguments; the completion steps tell them apart. completeActions11 names and marks this
		// one at project level. completeActions3 parents the other under
		// manage_published_bfstore_applis.
		newAction("create_bfstore_solution", (LyAction) getInfo("_userInput"), "leon.control.LyUserInputController",
				"eu.w4.ac.behavior.input.CreateBfStoreSolutionBehavior", "leon.control.builder.LyUserInputBuilder", "eu/w4/ac/view/_createBfStoreSolution.xml", null);
		// Vertical compound action. Its two sub-actions, created on the next lines, are attached
		// in completeActions11, which also sets its geometry, menu and marks.
		newCompoundAction("import_bfstore_appli",
				null, "leon.control.LyCompoundAreaController", "eu.w4.ac.behavior.other.ImportBfStoreBehavior",
				"eu.w4.ac.builder.other.ImportBfStoreBuilder",
				LyCompoundAction.Style.VERTICAL,
				"-2 90",
				LyCompoundAction.Context.FIRST,
				LyCompoundAction.ClientContext.BOTH,
				null);
		// First sub-action of import_bfstore_appli. It is parented back to the compound in
		// completeActions11.
		newAction("import_bfstore_appli_form", (LyAction) getInfo("_userInput"),
				"leon.control.LyUserInputController", "eu.w4.ac.behavior.input.ImportBfStoreFormBehavior", "leon.control.builder.LyUserInputBuilder", "eu/w4/ac/view/_importBfStore.xml", null);
		// Second sub-action: a multi-page table with its own table behavior and builder.
		// completeActions11 gives it the LIST display parameters and the "bfstoreApplication_cls"
		// class.
		newAction("import_bfstore_appli_table", (LyAction) getInfo("_multiPageTable"),
				"leon.control.LyMultiPageTableController", "eu.w4.ac.behavior.table.ImportBfStoreTableBehavior", "eu.w4.ac.builder.table.ImportBfStoreTableBuilder", null, null);
		// The two "import_part" user-input actions have no view file. completeActions11 gives them
		// the same name and the same file prefix.
		newAction("import_part_bfstore_appli_tree", (LyAction) getInfo("_userInput"),
				"leon.control.LyUserInputController", "eu.w4.ac.behavior.input.ImportPartBfStoreTreeBehavior", "leon.control.builder.LyUserInputBuilder", null, null);
		newAction("import_part_bfstore_appli_manage_ids", (LyAction) getInfo("_userInput"),
				"leon.control.LyUserInputController", "eu.w4.ac.behavior.input.ImportPartBfStoreManageIdsBehavior", "leon.control.builder.LyUserInputBuilder", null, null);
		// Table of published entries. completeActions11 attaches bfstore_disconnect and
		// set_bfstore_solution to it as actions, and completeActions3 makes it their parent.
		newAction("manage_published_bfstore_applis", (LyAction) getInfo("_multiPageTable"),
				"leon.control.LyMultiPageTableController", "eu.w4.ac.behavior.table.ManageBfStoreApplicationsTableBehavior", "leon.control.builder.LyMultiPageTableBuilder", null, null);
		// Command-only action. Its command class is repeated as "command" data in
		// completeActions3, where its parent becomes manage_published_bfstore_applis.
		newAction("bfstore_disconnect", null, null, "eu.w4.ac.command.DisconnectBfStoreCommand", null, null, null);
		newAction("set_bfstore_solution", (LyAction) getInfo("_userInput"), "leon.control.LyUserInputController",
				"eu.w4.ac.behavior.input.CreateBfStoreSolutionBehavior", "leon.control.builder.LyUserInputBuilder", "eu/w4/ac/view/_createBfStoreSolution.xml", null);

		// User-input action with its own behavior and no view file; completeActions3 only parents
		// and names it.
		newAction("save_temporary_application", (LyAction) getInfo("_userInput"), "leon.control.LyUserInputController",
				"eu.w4.ac.behavior.input.SaveTemporaryApplicationBehavior", "leon.control.builder.LyUserInputBuilder", null, null);
		// Here the command class sits in the third argument, where other actions place their
		// controller.
		newAction("deployExtBus", null, "eu.w4.ac.command.DeployExtbusJarCommand", null, null, null, null);

		// Base of the next two WAR actions, so it must be created before them. It gets no WAR
		// parameters of its own in this class.
		newAction("generate_war_appli", (LyAction) getInfo("_userInput"), "leon.control.LyUserInputController",
				"eu.w4.ac.command.GenerateWARApplicationCommand", "leon.control.builder.LyUserInputBuilder", "eu/w4/ac/view/_selectDirectoryWar.xml", null);
		// Built on generate_war_appli, fetched by id. completeActions3 adds the three WAR
		// parameters with viewer type "STRUTS".
		newAction("generate_war_for_struts_appli", (LyAction) getInfo("generate_war_appli"), "leon.control.LyUserInputController",
				"eu.w4.ac.command.GenerateWARApplicationCommand", "leon.control.builder.LyUserInputBuilder", "eu/w4/ac/view/_selectDirectoryWar.xml", null);
		// Same arguments as the previous action. completeActions7 adds the WAR parameters with
		// viewer type "JQUERY" and target preference "ANT_JQUERY_GENERATE_WAR_TARGET".
		newAction("generate_war_for_jquery_appli", (LyAction) getInfo("generate_war_appli"), "leon.control.LyUserInputController",
				"eu.w4.ac.command.GenerateWARApplicationCommand", "leon.control.builder.LyUserInputBuilder", "eu/w4/ac/view/_selectDirectoryWar.xml", null);
		// Command-only action with its own view file. Its command is also set as "command" data in
		// completeActions7.
		newAction("generate_war_for_ws", null, null, "eu.w4.ac.command.GenerateWARForWSCommand", null, "eu/w4/ac/view/_selectDirectoryWarWS.xml", null);

		// generate

		newAction("setComments", (LyAction) getInfo("_set"), "leon.control.LySetController",
				"leon.app.behavior.LyClassBehavior", "leon.control.builder.LySetBuilder", null, null);

		// Its command is repeated as "command" data in completeActions7.
		newAction("generate_doc_appli", null, null, "eu.w4.ac.command.GenerateDocApplicationCommand", null, "eu/w4/ac/view/_selectDirectoryDoc.xml", null);
		// Built on the "generation_input" base action with generation-specific behavior and
		// builder.
		newAction("generate_doc", (LyAction) getInfo("generation_input"), "leon.control.LyUserInputController", "eu.w4.ac.generation.behavior.StudioGenerationInputBehavior", "eu.w4.ac.generation.builder.StudioGenerationInputBuilder", null, null);

		// Help Menu
		newAction("show_doc", null, null, null, null, null, null);
		// The help actions are created bare. completeActions7 and completeActions8 give the
		// documentation entries the ShowDocumentationCommand with a "TYPE" data value, and
		// completeActions14 gives show_roadmap its tutorial command and file names.
		newAction("show_doc_info", null, null, null, null, null, null);
		newAction("show_doc_java", null, null, null, null, null, null);

		newAction("show_doc_view", null, null, null, null, null, null);
		newAction("show_studio_user_manual", null, null, null, null, null, null);
		// In completeActions8 the four "show_leon_doc" entries get the TYPE values "LEON_DTD",
		// "LEON_XML", "LEON_VIEW_DTD" and "LEON_JAVA", and each gets the help menu.
		newAction("show_leon_doc_leon_dtd", null, null, null, null, null, null);

		newAction("show_leon_doc_leon_xml", null, null, null, null, null, null);
		newAction("show_leon_doc_views_dtd", null, null, null, null, null, null);
		newAction("show_leon_doc_javadoc", null, null, null, null, null, null);

		// The two tutorial entries and the porting entry get only a parent, a name and the help
		// menu in completeActions8; no command is set for them.
		newAction("show_tutorial_quickstart", null, null, null, null, null, null);
		newAction("show_tutorial_sample", null, null, null, null, null, null);
		newAction("show_new_version_porting", null, null, null, null, null, null);

		newAction("show_roadmap", null, null, null, null, null, null);

		// Key

		newAction("createStringValue", (LyAction) getInfo("_userInput"), "leon.control.LyUserInputController",
				"eu.w4.ac.behavior.input.CreateStringKeyUserInputBehavior", "leon.control.builder.LyUserInputBuilder", null, null);
		// Compound select action. Its sub-actions __chooseFilter and __chooseTable are created
		// next and attached in completeActions14. Both then work on "app_strings_cls".
		newCompoundAction("chooseStringValue", null, "leon.control.LySelectController",
				"eu.w4.ac.behavior.input.ChooseStringKeyUserInputBehavior", "eu.w4.ac.builder.table.ChooseStringValueTableBuilder",
				LyCompoundAction.Style.VERTICAL, "-1 60", LyCompoundAction.Context.FIRST, LyCompoundAction.ClientContext.BOTH, null);

		// multi selection

		newAction("__chooseFilter", (LyAction) getInfo("__multi_filter_new"), "leon.control.LyMultiFilterController",
				"leon.app.behavior.LyClassBehavior", "leon.control.builder.LyMultiFilterBuilder", null, "_north");
		// Multi-page table used as the second part of chooseStringValue. Its class filter is the
		// filter created right below.
		newAction("__chooseTable", (LyAction) getInfo("_multiPageTable"), "leon.control.LyMultiPageTableController",
				"leon.app.behavior.LyTableBehavior", "leon.control.builder.LyMultiPageTableBuilder", null, null);
		// OR filter parented to __chooseTable. completeFilters1 gives it one expression,
		// "property_lang" EQUALS null, and completeActions14 passes it to __chooseTable as the
		// "_classFilter" default.
		LyFilter chooseTableFilter = newFilter("__chooseTableFilter", null, LyFilter.Type.OR, LyTag.Model.FULL);
		if (_application.getInfo("__chooseTableFilter") == null) {
			setApplication(chooseTableFilter, _application);
		}
		setParent(chooseTableFilter, getInfo("__chooseTable", false));

		// The command class is in the third argument. setFieldMarks in createInfos1 is created
		// with the same class in the same position.
		newAction("askToTransformIntoTypeFieldIfFieldRef", null,
				"eu.w4.ac.command.AskToTransformIntoTypeFieldIfFieldRefActionCommand", null, null, null, null);
		// Runs last, so an override can look up anything the three creation stages made.
		writeExtraInfos();
	}

	// Hook for subclasses to add further infos; does nothing here.
	protected void writeExtraInfos() {
	}

	/**
	 * Second phase. It fetches infos by id and fills them in a fixed order of steps.
	 * completeActions runs first and chains fourteen further action steps, and checkInfos runs
	 * last.
	 */
	@Override
	protected void completeInfos() {
		// Through its chain, this one call reaches completeActions1 to completeActions14 before
		// completeChartInfos runs.
		completeActions();

		completeChartInfos();

		completeChartTypes();

		// Options are parented to their groups here, before the groups get their items and the
		// fields get their options.
		completeChoiceOptions();

		completeChoiceOptionGroups();

		// Empty in this class, as are the chart, control, unit, group, tab, label, location,
		// notifier, regexp, route, sort, extra-info and preference steps. Each is a protected
		// override point.
		completeClassInfos();

		completeControls();

		completeUnits();

		completeUnitsList();

		// Ends through completeFieldInfos1 in checkFieldInfos, which checks the four choice
		// fields.
		completeFieldInfos();

		completeFieldGroups();

		completeFieldTabs();

		// Gives every filter its expressions. completeFilters1 continues with the filters created
		// in createInfos1 and createInfos2.
		completeFilters();

		completeLabels();

		completeLocations();

		completeNotifiers();

		// Parents the project to "studio" and registers its members by id.
		completeProjects();

		completeRegExps();

		completeRoutes();

		completeSorts();

		completeExtraInfos();

		completePreferences();

		// Empty here; it is the last step of completion, after every other step has run.
		checkInfos();
	}

  
  /**
   * Fills the include views. The compound include_view holds include_classInfoView and
   * include_actionView, and the latter holds three create actions. Each block is scoped by braces
   * so its local names can repeat. The method then calls completeActions1.
   */
  protected void completeActions(){
{
    // Created in createInfos1 as a vertical compound with Context.NONE. Here it is parented to the
    // project and given its two sub-actions.
    LyCompoundAction parent = (LyCompoundAction)getInfo("include_view");
    setParent(parent, getInfo("Common_items", false)); 
    setName(parent, "STUDIO_INCLUDE_VIEW"); 
    // Marks are plain mark numbers here. Other calls in this class mix in marks looked up by name
    // through LyAction.getMark.
    setMarks(parent, new int[]{
      6, 
      13});
 
    // Sub-actions are added in this order. Each sub-action is also parented back to include_view
    // in its own block below, so the two links are kept separately.
    addSubAction(parent, (LyAction)this.getInfo("include_classInfoView"));
    addSubAction(parent, (LyAction)this.getInfo("include_actionView"));
}  

    {
    // A table view on "classinfo_cls". It declares the sixteen table parameters that recur for
    // include_actionView, show_locations, table_notif, the multi-page tables, setDatas and
    // setParameters. Of those, only _classInfo is declared with the flag true.
    LyAction createAction = (LyAction)getInfo("include_classInfoView");
    setParent(createAction, getInfo("include_view", false));
    LyObjectInfo data_fields  = (LyObjectInfo)getInfo("_table");
    // Each block loads the info whose kind its action uses ("_table" for table views, "_create"
    // for create actions, "_userInput" and others later) before writing the action's settings.
    data_fields.load();
    setName(createAction,"CLASS_CLASSINFO");
    // The file prefix differs per action; here it is "classe", and for the action view it is
    // "action".
    setFilePrefix(createAction,"classe");
    setMarks(createAction, new int[]{
      1, 
      13, 
      18, 
      22});
    // add parameter declarations...
    addParameterDecl(createAction, 
      "_classInfo", 
      LyParameterDecl.Type.CLASS, 
      true, 
      null);
    // The arguments are parameter name, declared type, flag and an optional choice list. Only
    // CHOICE parameters pass a list.
    addParameterDecl(createAction, 
      "_fieldMarks", 
      LyParameterDecl.Type.F_MARKS, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_statusFieldMarks", 
      LyParameterDecl.Type.F_MARKS, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_classFilter", 
      LyParameterDecl.Type.FILTER, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_filter", 
      LyParameterDecl.Type.FILTER, 
      false, 
      null);
    // Declared as SORT with no default in this block, like _filter and _classFilter.
    addParameterDecl(createAction, 
      "_sort", 
      LyParameterDecl.Type.SORT, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_columnWidth", 
      LyParameterDecl.Type.STRING, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_limit", 
      LyParameterDecl.Type.NUMBER, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_displayEmptyRows", 
      LyParameterDecl.Type.BOOLEAN, 
      false, 
      null);
    // The parameter name "_fieldInfo#" is used as written, with the "#", in every table and create
    // block.
    addParameterDecl(createAction, 
      "_fieldInfo#", 
      LyParameterDecl.Type.FIELD, 
      false, 
      null);
    // The choice list is one space-separated string, "TRUE FALSE IF_EMPTY". The default set
    // further down is the string "false".
    addParameterDecl(createAction, 
      "_openFilter", 
      LyParameterDecl.Type.CHOICE, 
      false, 
      "TRUE FALSE IF_EMPTY");
    addParameterDecl(createAction, 
      "_allowNavigation", 
      LyParameterDecl.Type.BOOLEAN, 
      false, 
      null);
    // The choices are "TABLE LIST CHOOSE". The table views of these steps default to "CHOOSE",
    // except import_bfstore_appli_table, which uses "LIST".
    addParameterDecl(createAction, 
      "_displayList", 
      LyParameterDecl.Type.CHOICE, 
      false, 
      "TABLE LIST CHOOSE");
    addParameterDecl(createAction, 
      "_displayListShowFieldLabels", 
      LyParameterDecl.Type.BOOLEAN, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_displayListImgField", 
      LyParameterDecl.Type.FIELD, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_showGroupsInHeaders", 
      LyParameterDecl.Type.BOOLEAN, 
      false, 
      null);
    // add parameter default values...
    addParameter(createAction,
      "_displayList",
      "CHOOSE");
    // Defaults are passed as strings, bitsets or infos, whatever type the parameter was declared
    // with.
    addParameter(createAction,
      "_displayListShowFieldLabels",
      "false");
    // The default field marks form a one-element F_MARKS bitset whose mark is looked up by name
    // ("INCLUDE_SHOW_TABLE"). show_locations and table_notif use the plain mark 9 at this place.
    addParameter(createAction,
      "_fieldMarks",
      newLyBitSet(
        LyBitSet.Type.F_MARKS,
        new int[]{
          LyFieldInfo.getMark("INCLUDE_SHOW_TABLE",
           true) }));
    // Status field marks default to a bitset holding mark 10. The same default recurs in every
    // table block except import_bfstore_appli_table, which passes null.
    addParameter(createAction,
      "_statusFieldMarks",
      newLyBitSet(
        LyBitSet.Type.F_MARKS,
        new int[]{ 10 }));
    addParameter(createAction,
      "_openFilter",
      "false");
    addParameter(createAction,
      "_allowNavigation",
      "true");
    addParameter(createAction,
      "_displayEmptyRows",
      "true");
    addParameter(createAction,
      "_showGroupsInHeaders",
      "false");
    // The class the view lists. include_actionView passes "action_base_cls" at the same place, and
    // the create actions pass "action_cls", "compound_cls" and "tabaction_cls".
    addParameter(createAction,
      "_classInfo",
       getInfo("classinfo_cls"));
    }
    {
    // Same settings as include_classInfoView except the name, the file prefix "action", the class
    // "action_base_cls" and the three addAction calls.
    LyAction createAction = (LyAction)getInfo("include_actionView");
    setParent(createAction, getInfo("include_view", false));
    LyObjectInfo data_fields  = (LyObjectInfo)getInfo("_table");
    data_fields.load();
    setName(createAction,"CLASS_ACTION_BASE");
    setFilePrefix(createAction,"action");
    setMarks(createAction, new int[]{
      1, 
      13, 
      18, 
      22});
    // Attaches the three create actions. Each of them names include_actionView as its parent in
    // its own block, so the addAction here and the setParent there must both be kept.
    addAction(createAction,(LyAction)this.getInfo("include_createSimpleAction"));
    addAction(createAction,(LyAction)this.getInfo("include_createCompoundAction"));
    addAction(createAction,(LyAction)this.getInfo("include_createTabAction"));
    // add parameter declarations...
    addParameterDecl(createAction, 
      "_classInfo", 
      LyParameterDecl.Type.CLASS, 
      true, 
      null);
    addParameterDecl(createAction, 
      "_fieldMarks", 
      LyParameterDecl.Type.F_MARKS, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_statusFieldMarks", 
      LyParameterDecl.Type.F_MARKS, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_classFilter", 
      LyParameterDecl.Type.FILTER, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_filter", 
      LyParameterDecl.Type.FILTER, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_sort", 
      LyParameterDecl.Type.SORT, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_columnWidth", 
      LyParameterDecl.Type.STRING, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_limit", 
      LyParameterDecl.Type.NUMBER, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_displayEmptyRows", 
      LyParameterDecl.Type.BOOLEAN, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_fieldInfo#", 
      LyParameterDecl.Type.FIELD, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_openFilter", 
      LyParameterDecl.Type.CHOICE, 
      false, 
      "TRUE FALSE IF_EMPTY");
    addParameterDecl(createAction, 
      "_allowNavigation", 
      LyParameterDecl.Type.BOOLEAN, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_displayList", 
      LyParameterDecl.Type.CHOICE, 
      false, 
      "TABLE LIST CHOOSE");
    addParameterDecl(createAction, 
      "_displayListShowFieldLabels", 
      LyParameterDecl.Type.BOOLEAN, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_displayListImgField", 
      LyParameterDecl.Type.FIELD, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_showGroupsInHeaders", 
      LyParameterDecl.Type.BOOLEAN, 
      false, 
      null);
    // add parameter default values...
    addParameter(createAction,
      "_displayList",
      "CHOOSE");
    addParameter(createAction,
      "_displayListShowFieldLabels",
      "false");
    addParameter(createAction,
      "_fieldMarks",
      newLyBitSet(
        LyBitSet.Type.F_MARKS,
        new int[]{
          LyFieldInfo.getMark("INCLUDE_SHOW_TABLE",
           true) }));
    addParameter(createAction,
      "_statusFieldMarks",
      newLyBitSet(
        LyBitSet.Type.F_MARKS,
        new int[]{ 10 }));
    addParameter(createAction,
      "_openFilter",
      "false");
    addParameter(createAction,
      "_allowNavigation",
      "true");
    addParameter(createAction,
      "_displayEmptyRows",
      "true");
    addParameter(createAction,
      "_showGroupsInHeaders",
      "false");
    addParameter(createAction,
      "_classInfo",
       getInfo("action_base_cls"));
    }
    {
    // Create action in group "GROUP_ACTION_CREATION". Its min and max are both 0 and its shortcut
    // is "LY_SHORTCUT_CREATE". It and its two siblings differ only in name, file prefix and
    // _classInfo.
    LyAction createAction = (LyAction)getInfo("include_createSimpleAction");
    setParent(createAction, getInfo("include_actionView", false));
    LyObjectInfo data_fields  = (LyObjectInfo)getInfo("_create");
    data_fields.load();
    setName(createAction,"ACT_CREATE_ACTION");
    setGroup(createAction,"GROUP_ACTION_CREATION");
    setFilePrefix(createAction,"action");
    // The last mark is looked up by the name "VALID_FOR_INCLUDE" and combined with the four
    // numbered marks.
    setMarks(createAction, new int[]{
      1, 
      5, 
      9, 
      22, 
      LyAction.getMark("VALID_FOR_INCLUDE", true  )});
    // Min and max are both 0 here, as for the other two create actions, import_application and
    // table_notif.
    setMin(createAction, 0);
    setMax(createAction, 0);
    setShortcut(createAction,"LY_SHORTCUT_CREATE");
    // add parameter declarations...
    addParameterDecl(createAction, 
      "_classInfo", 
      LyParameterDecl.Type.CLASS, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_fieldMarks", 
      LyParameterDecl.Type.F_MARKS, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_consultMarks", 
      LyParameterDecl.Type.F_MARKS, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_fieldInfo#", 
      LyParameterDecl.Type.FIELD, 
      false, 
      null);
    // The create actions declare six parameters: class, two mark sets, and the "#"-suffixed field
    // and value names, which are kept as written.
    addParameterDecl(createAction, 
      "_setFieldInfo#", 
      LyParameterDecl.Type.FIELD, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_value#", 
      LyParameterDecl.Type.STRING, 
      false, 
      null);
    // add parameter default values...
    addParameter(createAction,
      "_fieldMarks",
      newLyBitSet(
        LyBitSet.Type.F_MARKS,
        new int[]{
          LyFieldInfo.getMark("INCLUDE_TABLE",
           true),
          LyFieldInfo.getMark("INCLUDE_CREATE_TABLE",
           true) }));
    // Consult marks default to mark 16. The field marks combine the named marks "INCLUDE_TABLE"
    // and "INCLUDE_CREATE_TABLE".
    addParameter(createAction,
      "_consultMarks",
      newLyBitSet(
        LyBitSet.Type.F_MARKS,
        new int[]{ 16 }));
    addParameter(createAction,
      "_classInfo",
       getInfo("action_cls"));
    }
    {
    // Same block as include_createSimpleAction with name "ACT_CREATE_COMPOUND", prefix "compound"
    // and class "compound_cls".
    LyAction createAction = (LyAction)getInfo("include_createCompoundAction");
    setParent(createAction, getInfo("include_actionView", false));
    LyObjectInfo data_fields  = (LyObjectInfo)getInfo("_create");
    data_fields.load();
    setName(createAction,"ACT_CREATE_COMPOUND");
    setGroup(createAction,"GROUP_ACTION_CREATION");
    setFilePrefix(createAction,"compound");
    setMarks(createAction, new int[]{
      1, 
      5, 
      9, 
      22, 
      LyAction.getMark("VALID_FOR_INCLUDE", true  )});
    setMin(createAction, 0);
    setMax(createAction, 0);
    setShortcut(createAction,"LY_SHORTCUT_CREATE");
    // add parameter declarations...
    addParameterDecl(createAction, 
      "_classInfo", 
      LyParameterDecl.Type.CLASS, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_fieldMarks", 
      LyParameterDecl.Type.F_MARKS, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_consultMarks", 
      LyParameterDecl.Type.F_MARKS, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_fieldInfo#", 
      LyParameterDecl.Type.FIELD, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_setFieldInfo#", 
      LyParameterDecl.Type.FIELD, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_value#", 
      LyParameterDecl.Type.STRING, 
      false, 
      null);
    // add parameter default values...
    addParameter(createAction,
      "_fieldMarks",
      newLyBitSet(
        LyBitSet.Type.F_MARKS,
        new int[]{
          LyFieldInfo.getMark("INCLUDE_TABLE",
           true),
          LyFieldInfo.getMark("INCLUDE_CREATE_TABLE",
           true) }));
    addParameter(createAction,
      "_consultMarks",
      newLyBitSet(
        LyBitSet.Type.F_MARKS,
        new int[]{ 16 }));
    addParameter(createAction,
      "_classInfo",
       getInfo("compound_cls"));
    }
    // Moves on to completeActions1, which fills include_createTabAction, the third action attached
    // to include_actionView above.
    completeActions1();
  }
    /**
     * Continues the action chain. It fills include_createTabAction, import_application,
     * show_locations with its table_notif, and generateSql, then calls completeActions2.
     */
    protected void completeActions1(){
{
    // Third create action, with name "ACT_CREATE_TABACTION", prefix "tabaction" and class
    // "tabaction_cls"; otherwise identical to the other two.
    LyAction createAction = (LyAction)getInfo("include_createTabAction");
    setParent(createAction, getInfo("include_actionView", false));
    LyObjectInfo data_fields  = (LyObjectInfo)getInfo("_create");
    data_fields.load();
    setName(createAction,"ACT_CREATE_TABACTION");
    setGroup(createAction,"GROUP_ACTION_CREATION");
    setFilePrefix(createAction,"tabaction");
    setMarks(createAction, new int[]{
      1, 
      5, 
      9, 
      22, 
      LyAction.getMark("VALID_FOR_INCLUDE", true  )});
    setMin(createAction, 0);
    setMax(createAction, 0);
    setShortcut(createAction,"LY_SHORTCUT_CREATE");
    // add parameter declarations...
    addParameterDecl(createAction, 
      "_classInfo", 
      LyParameterDecl.Type.CLASS, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_fieldMarks", 
      LyParameterDecl.Type.F_MARKS, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_consultMarks", 
      LyParameterDecl.Type.F_MARKS, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_fieldInfo#", 
      LyParameterDecl.Type.FIELD, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_setFieldInfo#", 
      LyParameterDecl.Type.FIELD, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_value#", 
      LyParameterDecl.Type.STRING, 
      false, 
      null);
    // add parameter default values...
    addParameter(createAction,
      "_fieldMarks",
      newLyBitSet(
        LyBitSet.Type.F_MARKS,
        new int[]{
          LyFieldInfo.getMark("INCLUDE_TABLE",
           true),
          LyFieldInfo.getMark("INCLUDE_CREATE_TABLE",
           true) }));
    addParameter(createAction,
      "_consultMarks",
      newLyBitSet(
        LyBitSet.Type.F_MARKS,
        new int[]{ 16 }));
    addParameter(createAction,
      "_classInfo",
       getInfo("tabaction_cls"));
    }

{
    // Created bare in createInfos1. Here it gets a name, group "GROUP_IMPORT_EXPORT", marks, the
    // file menu "LY_MENU_FILE", and min and max 0.
    LyAction parent = (LyAction)this.getInfo("import_application");
    setParent(parent, getInfo("Common_items", false)); 
    setName(parent, "ACT_IMPORT_APPLICATION"); 
    setGroup(parent, "GROUP_IMPORT_EXPORT"); 
    setFilePrefix(parent, "importAppli"); 
    setMarks(parent, new int[]{
      1, 
      5, 
      14});
 
    setMenu(parent, "LY_MENU_FILE");
    setMin(parent, 0);
    setMax(parent, 0);
}  

{
    // A "_table"-based table on "_location_cls" under the file menu. It sets min 0 but no max, and
    // attaches table_notif as an action.
    LyAction createAction = (LyAction)getInfo("show_locations");
    setParent(createAction, getInfo("Common_items", false));
    LyObjectInfo data_fields  = (LyObjectInfo)getInfo("_table");
    data_fields.load();
    setName(createAction,"ACT_SHOW_LOCATIONS");
    setFilePrefix(createAction,"dataSource");
    // The third mark is looked up by the name "STUDIO_STANDARD"; generateSql uses the same name.
    setMarks(createAction, new int[]{
      1, 
      5, 
      LyAction.getMark("STUDIO_STANDARD", true  )});
    setMenu(createAction, "LY_MENU_FILE");
    setMin(createAction, 0);
    // table_notif is attached here and parented back to show_locations in the next block; both
    // links are needed.
    addAction(createAction,(LyAction)this.getInfo("table_notif"));
    // add parameter declarations...
    addParameterDecl(createAction, 
      "_classInfo", 
      LyParameterDecl.Type.CLASS, 
      true, 
      null);
    addParameterDecl(createAction, 
      "_fieldMarks", 
      LyParameterDecl.Type.F_MARKS, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_statusFieldMarks", 
      LyParameterDecl.Type.F_MARKS, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_classFilter", 
      LyParameterDecl.Type.FILTER, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_filter", 
      LyParameterDecl.Type.FILTER, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_sort", 
      LyParameterDecl.Type.SORT, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_columnWidth", 
      LyParameterDecl.Type.STRING, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_limit", 
      LyParameterDecl.Type.NUMBER, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_displayEmptyRows", 
      LyParameterDecl.Type.BOOLEAN, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_fieldInfo#", 
      LyParameterDecl.Type.FIELD, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_openFilter", 
      LyParameterDecl.Type.CHOICE, 
      false, 
      "TRUE FALSE IF_EMPTY");
    addParameterDecl(createAction, 
      "_allowNavigation", 
      LyParameterDecl.Type.BOOLEAN, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_displayList", 
      LyParameterDecl.Type.CHOICE, 
      false, 
      "TABLE LIST CHOOSE");
    addParameterDecl(createAction, 
      "_displayListShowFieldLabels", 
      LyParameterDecl.Type.BOOLEAN, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_displayListImgField", 
      LyParameterDecl.Type.FIELD, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_showGroupsInHeaders", 
      LyParameterDecl.Type.BOOLEAN, 
      false, 
      null);
    // add parameter default values...
    addParameter(createAction,
      "_displayList",
      "CHOOSE");
    addParameter(createAction,
      "_displayListShowFieldLabels",
      "false");
    // Field marks default to the plain mark 9 here, not to a named mark as in the include views.
    addParameter(createAction,
      "_fieldMarks",
      newLyBitSet(
        LyBitSet.Type.F_MARKS,
        new int[]{ 9 }));
    addParameter(createAction,
      "_statusFieldMarks",
      newLyBitSet(
        LyBitSet.Type.F_MARKS,
        new int[]{ 10 }));
    addParameter(createAction,
      "_openFilter",
      "false");
    addParameter(createAction,
      "_allowNavigation",
      "true");
    addParameter(createAction,
      "_displayEmptyRows",
      "true");
    addParameter(createAction,
      "_showGroupsInHeaders",
      "false");
    addParameter(createAction,
      "_classInfo",
       getInfo("_location_cls"));
    }
    {
    // Parented to show_locations instead of the project. It carries the same sixteen table
    // parameters with class "notifier_cls", and min and max 0.
    LyAction createAction = (LyAction)getInfo("table_notif");
    setParent(createAction, getInfo("show_locations", false));
    LyObjectInfo data_fields  = (LyObjectInfo)getInfo("_table");
    data_fields.load();
    setName(createAction,"ACT_NOTIFIER_TABLE");
    setFilePrefix(createAction,"notifier");
    setMarks(createAction, new int[]{
      1, 
      13, 
      18, 
      22});
    setMin(createAction, 0);
    setMax(createAction, 0);
    // add parameter declarations...
    addParameterDecl(createAction, 
      "_classInfo", 
      LyParameterDecl.Type.CLASS, 
      true, 
      null);
    addParameterDecl(createAction, 
      "_fieldMarks", 
      LyParameterDecl.Type.F_MARKS, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_statusFieldMarks", 
      LyParameterDecl.Type.F_MARKS, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_classFilter", 
      LyParameterDecl.Type.FILTER, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_filter", 
      LyParameterDecl.Type.FILTER, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_sort", 
      LyParameterDecl.Type.SORT, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_columnWidth", 
      LyParameterDecl.Type.STRING, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_limit", 
      LyParameterDecl.Type.NUMBER, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_displayEmptyRows", 
      LyParameterDecl.Type.BOOLEAN, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_fieldInfo#", 
      LyParameterDecl.Type.FIELD, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_openFilter", 
      LyParameterDecl.Type.CHOICE, 
      false, 
      "TRUE FALSE IF_EMPTY");
    addParameterDecl(createAction, 
      "_allowNavigation", 
      LyParameterDecl.Type.BOOLEAN, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_displayList", 
      LyParameterDecl.Type.CHOICE, 
      false, 
      "TABLE LIST CHOOSE");
    addParameterDecl(createAction, 
      "_displayListShowFieldLabels", 
      LyParameterDecl.Type.BOOLEAN, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_displayListImgField", 
      LyParameterDecl.Type.FIELD, 
      false, 
      null);
    addParameterDecl(createAction, 
      "_showGroupsInHeaders", 
      LyParameterDecl.Type.BOOLEAN, 
      false, 
      null);
    // add parameter default values...
    addParameter(createAction,
      "_displayList",
      "CHOOSE");
    addParameter(createAction,
      "_displayListShowFieldLabels",
      "false");
    addParameter(createAction,
      "_fieldMarks",
      newLyBitSet(
        LyBitSet.Type.F_MARKS,
        new int[]{ 9 }));
    addParameter(createAction,
      "_statusFieldMarks",
      newLyBitSet(
        LyBitSet.Type.F_MARKS,
        new int[]{ 10 }));
    addParameter(createAction,
      "_openFilter",
      "false");
    addParameter(createAction,
      "_allowNavigation",
      "true");
    addParameter(createAction,
      "_displayEmptyRows",
      "true");
    addParameter(createAction,
      "_showGroupsInHeaders",
      "false");
    addParameter(createAction,
      "_classInfo",
       getInfo("notifier_cls"));
    }
{
    // Created in createInfos1 with a view file and no base. Here it gets group "GROUP_DATA",
    // prefix "sqlScript", the file menu and min 0.
    LyAction parent = (LyAction)this.getInfo("generateSql");
    setParent(parent, getInfo("Common_items", false)); 
    setName(parent, "ACT_GENERATE_SQL"); 
    setGroup(parent, "GROUP_DATA"); 
    setFilePrefix(parent, "sqlScript"); 
    // Two marks are looked up by name, "STUDIO_STANDARD" and "LITE", next to mark 1.
    setMarks(parent, new int[]{
      1, 
      LyAction.getMark("STUDIO_STANDARD", true  ), 
      LyAction.getMark("LITE", true  )});
 
    // Stores the command class as "command" data, in the FULL model. Most command-carrying actions
    // in these steps use this same call.
    parent.putData("command",
      "eu.w4.ac.command.GenerateSqlScriptCommand",
      LyTag.Model.FULL);
    setMenu(parent, "LY_MENU_FILE");
    setMin(parent, 0);
}  

    // Continues with completeActions2, which fills the actions created in createInfos2.
    completeActions2();
  }

	
	/*
	 * Sets up the configuration of several actions, such as their parents, names,
	 * marks, commands, limits and parameters.
	 */
	protected void completeActions4() {

		// A "_set"-based form at project level with min 1. Its field marks default to 4 and its
		// consult marks to 17, and it adds the combo-width resource.
		LyAction _setNoTabs = (LyAction) getInfo("setNoTabs");
		setParent(_setNoTabs, getInfo("Common_items", false));
		((LyObjectInfo) getInfo("_set")).load();
		setName(_setNoTabs,"LY_ACTION_SET");
		setFilePrefix(_setNoTabs,"LY_ACTION_SET");
			// Marks 0, 1, 2, 5, 9 and 22 are plain numbers. Mark 0 appears again only on
			// askToTransformIntoTypeFieldIfFieldRef.
			setMarks(_setNoTabs, new int[]{0, 1, 2, 5, 9, 22});
			setMin(_setNoTabs,1);
			addParameterDecl(_setNoTabs, "_classInfo", LyParameterDecl.Type.CLASS, false, null);
			addParameterDecl(_setNoTabs, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
			addParameterDecl(_setNoTabs, "_consultMarks", LyParameterDecl.Type.F_MARKS, false, null);
			addParameterDecl(_setNoTabs, "_setFieldInfo#", LyParameterDecl.Type.FIELD, false, null);
			addParameterDecl(_setNoTabs, "_value#", LyParameterDecl.Type.STRING, false, null);
			addParameterDecl(_setNoTabs, "_object", LyParameterDecl.Type.STRING, false, null);
			// "_object" and the "#"-suffixed names complete the seven set-form parameters.
			// setActionsResources declares the same seven.
			addParameterDecl(_setNoTabs, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
			// ***********************************************************************
			//          PARAMETERS FOR ACTION _setNoTabs
			// ***********************************************************************
			// ------------------------------------
			// set default value for _fieldMarks
			// ------------------------------------
			addParameter(_setNoTabs, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{4}));
			// ------------------------------------
			// set default value for _consultMarks
			// ------------------------------------
			addParameter(_setNoTabs, "_consultMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{17}));
			// A RESOURCE entry with key "LY_COMBO_MIN_WIDTH" and the string value "200".
			addResource(_setNoTabs, LyEnvironment.ResourceType.RESOURCE, "LY_COMBO_MIN_WIDTH", "200");

				// Gets only a parent, a name and a file prefix; no marks, parameters or limits are
				// set here.
				LyAction _showImportModifs = (LyAction) getInfo("showImportModifs");
				setParent(_showImportModifs, getInfo("Common_items", false));
				setName(_showImportModifs,"ACT_SHOW_IMPORT_MODIFS");
				setFilePrefix(_showImportModifs,"information");

			// No name is set here. It declares the four string parameters attribute, leonClass,
			// packageName and suffix, but gives them no values. generateAppliBehavior and
			// generateSessionBehavior, created on it as base, supply all four.
			LyAction _generateBehavior = (LyAction) getInfo("generateBehavior");
			setParent(_generateBehavior, getInfo("Common_items", false));
			setFilePrefix(_generateBehavior,"behavior");
				setMarks(_generateBehavior, new int[]{5});
				// generateBehavior, generateAppliBehavior, generateSessionBehavior and
				// generateEncoder all store GenerateBehaviorCommand as their command, with min and
				// max 1.
				_generateBehavior.putData("command", "eu.w4.ac.command.GenerateBehaviorCommand", LyTag.Model.FULL);
				setMin(_generateBehavior,1);
				setMax(_generateBehavior,1);
				addParameterDecl(_generateBehavior, "attribute", LyParameterDecl.Type.STRING, false, null);
				addParameterDecl(_generateBehavior, "leonClass", LyParameterDecl.Type.STRING, false, null);
				addParameterDecl(_generateBehavior, "packageName", LyParameterDecl.Type.STRING, false, null);
				addParameterDecl(_generateBehavior, "suffix", LyParameterDecl.Type.STRING, false, null);

					// Like generateBehavior, but named, in group "GROUP_PROJECT" and filtered by
					// filterOnRootProject, whose expression requires "project_root_project" to
					// equal "root.yes".
					LyAction _generateAppliBehavior = (LyAction) getInfo("generateAppliBehavior");
					setParent(_generateAppliBehavior, getInfo("Common_items", false));
					setName(_generateAppliBehavior,"ACT_GENERATE_APPLI_BEHAVIOR");
					setGroup(_generateAppliBehavior,"GROUP_PROJECT");
					setFilePrefix(_generateAppliBehavior,"behavior");
						setMarks(_generateAppliBehavior, new int[]{5});
						_generateAppliBehavior.putData("command", "eu.w4.ac.command.GenerateBehaviorCommand", LyTag.Model.FULL);
						setMin(_generateAppliBehavior,1);
						setMax(_generateAppliBehavior,1);
						setFilter(_generateAppliBehavior, (LyFilter) getInfo("filterOnRootProject"));
						addParameterDecl(_generateAppliBehavior, "attribute", LyParameterDecl.Type.STRING, false, null);
						addParameterDecl(_generateAppliBehavior, "leonClass", LyParameterDecl.Type.STRING, false, null);
						addParameterDecl(_generateAppliBehavior, "packageName", LyParameterDecl.Type.STRING, false, null);
						addParameterDecl(_generateAppliBehavior, "suffix", LyParameterDecl.Type.STRING, false, null);
						// Its four values are "project_appbehav", "$LY_APPLICATION_BEHAVIOR",
						// "behavior" and "ApplicationBehavior". generateSessionBehavior below
						// changes the attribute, leonClass and suffix and keeps packageName
						// "behavior".
						addParameter(_generateAppliBehavior, "attribute", "project_appbehav");
						addParameter(_generateAppliBehavior, "leonClass", "$LY_APPLICATION_BEHAVIOR");
						addParameter(_generateAppliBehavior, "packageName", "behavior");
						addParameter(_generateAppliBehavior, "suffix", "ApplicationBehavior");

					// Built like generateAppliBehavior, with the same group, filter, command and
					// limits.
					LyAction _generateSessionBehavior = (LyAction) getInfo("generateSessionBehavior");
					setParent(_generateSessionBehavior, getInfo("Common_items", false));
					setName(_generateSessionBehavior,"ACT_GENERATE_SESSION_BEHAVIOR");
					setGroup(_generateSessionBehavior,"GROUP_PROJECT");
					setFilePrefix(_generateSessionBehavior,"behavior");
						setMarks(_generateSessionBehavior, new int[]{5});
						_generateSessionBehavior.putData("command", "eu.w4.ac.command.GenerateBehaviorCommand", LyTag.Model.FULL);
						setMin(_generateSessionBehavior,1);
						setMax(_generateSessionBehavior,1);
						setFilter(_generateSessionBehavior, (LyFilter) getInfo("filterOnRootProject"));
						addParameterDecl(_generateSessionBehavior, "attribute", LyParameterDecl.Type.STRING, false, null);
						addParameterDecl(_generateSessionBehavior, "leonClass", LyParameterDecl.Type.STRING, false, null);
						addParameterDecl(_generateSessionBehavior, "packageName", LyParameterDecl.Type.STRING, false, null);
						addParameterDecl(_generateSessionBehavior, "suffix", LyParameterDecl.Type.STRING, false, null);
						addParameter(_generateSessionBehavior, "attribute", "project_sessbehav");
						addParameter(_generateSessionBehavior, "leonClass", "$LY_SESSION_BEHAVIOR");
						addParameter(_generateSessionBehavior, "packageName", "behavior");
						addParameter(_generateSessionBehavior, "suffix", "SessionBehavior");

					// No name is set here. It declares the four parameters but sets only leonClass
					// "$LY_ENCODER_INTERFACE", packageName "security" and suffix "Encoder".
					LyAction _generateEncoder = (LyAction) getInfo("generateEncoder");
					setParent(_generateEncoder, getInfo("Common_items", false));
					setFilePrefix(_generateEncoder,"key");
						setMarks(_generateEncoder, new int[]{5});
						_generateEncoder.putData("command", "eu.w4.ac.command.GenerateBehaviorCommand", LyTag.Model.FULL);
						setMin(_generateEncoder,1);
						setMax(_generateEncoder,1);
						addParameterDecl(_generateEncoder, "attribute", LyParameterDecl.Type.STRING, false, null);
						addParameterDecl(_generateEncoder, "leonClass", LyParameterDecl.Type.STRING, false, null);
						addParameterDecl(_generateEncoder, "packageName", LyParameterDecl.Type.STRING, false, null);
						addParameterDecl(_generateEncoder, "suffix", LyParameterDecl.Type.STRING, false, null);
						addParameter(_generateEncoder, "leonClass", "$LY_ENCODER_INTERFACE");
						addParameter(_generateEncoder, "packageName", "security");
						addParameter(_generateEncoder, "suffix", "Encoder");

					// Uses its own command, GenerateFileHandlerCommand, with attribute
					// "file_attachmenthandler", packageName "view.web" and suffix
					// "AttachmentHandler".
					LyAction _generateFileHandlerBehavior = (LyAction) getInfo("generateFileHandlerBehavior");
					setParent(_generateFileHandlerBehavior, getInfo("Common_items", false));
					setName(_generateFileHandlerBehavior,"ACT_GENERATE_FILE_HANDLER");
					setFilePrefix(_generateFileHandlerBehavior,"behavior");
						setMarks(_generateFileHandlerBehavior, new int[]{5});
						_generateFileHandlerBehavior.putData("command", "eu.w4.ac.command.GenerateFileHandlerCommand", LyTag.Model.FULL);
						setMin(_generateFileHandlerBehavior,1);
						setMax(_generateFileHandlerBehavior,1);
						addParameterDecl(_generateFileHandlerBehavior, "attribute", LyParameterDecl.Type.STRING, false, null);
						addParameterDecl(_generateFileHandlerBehavior, "leonClass", LyParameterDecl.Type.STRING, false, null);
						addParameterDecl(_generateFileHandlerBehavior, "packageName", LyParameterDecl.Type.STRING, false, null);
						addParameterDecl(_generateFileHandlerBehavior, "suffix", LyParameterDecl.Type.STRING, false, null);
						addParameter(_generateFileHandlerBehavior, "attribute", "file_attachmenthandler");
						addParameter(_generateFileHandlerBehavior, "leonClass", "$LY_FILE_ATTACHMENT_HANDLER");
						addParameter(_generateFileHandlerBehavior, "packageName", "view.web");
						addParameter(_generateFileHandlerBehavior, "suffix", "AttachmentHandler");

					// No name is set here. It declares five string parameters (action, attribute,
					// edit, packageName, suffix) with no values, and its marks include the named
					// mark "STUDIO_EXPERT".
					LyAction _generateBean = (LyAction) getInfo("generateBean");
					setParent(_generateBean, getInfo("Common_items", false));
					setFilePrefix(_generateBean,"bean");
						setMarks(_generateBean, new int[]{1, 2, 5, 6, LyAction.getMark("STUDIO_EXPERT", true)});
						_generateBean.putData("command", "eu.w4.ac.command.GenerateBeanCommand", LyTag.Model.FULL);
						setMin(_generateBean,1);
						setMax(_generateBean,1);
						addParameterDecl(_generateBean, "action", LyParameterDecl.Type.STRING, false, null);
						addParameterDecl(_generateBean, "attribute", LyParameterDecl.Type.STRING, false, null);
						addParameterDecl(_generateBean, "edit", LyParameterDecl.Type.STRING, false, null);
						addParameterDecl(_generateBean, "packageName", LyParameterDecl.Type.STRING, false, null);
						addParameterDecl(_generateBean, "suffix", LyParameterDecl.Type.STRING, false, null);

					// continue with the next batch of actions
					completeActions5();

	}

  /**
   * Continues the action chain with setSpecificMarks, setDatas and setParameters, then calls
   * completeActions6.
   */
  protected void completeActions5() {
    // A user-input action at project level that runs SpecificMarksCommand. It is filtered by
    // filterGenericObject, whose one expression tests "info_id" for the prefix "_" with the flag
    // true.
    LyAction _setSpecificMarks = (LyAction) getInfo("setSpecificMarks");
    setParent(_setSpecificMarks, getInfo("Common_items", false));
    ((LyObjectInfo) getInfo("_userInput")).load();
    setName(_setSpecificMarks, "ATTR_CLASSINFO_MARKS_SPECIFIC");
    setGroup(_setSpecificMarks, "GROUP_ACTION_ADVANCED");
    setFilePrefix(_setSpecificMarks, "markSpec");

    // The last mark is looked up by the name "STUDIO_ADVANCED".
    setMarks(_setSpecificMarks, new int[]{7, 9, 18, 22, LyAction.getMark("STUDIO_ADVANCED", true)});
    _setSpecificMarks.putData("command", "eu.w4.ac.command.SpecificMarksCommand", LyTag.Model.FULL);
    setFilter(_setSpecificMarks, (LyFilter) getInfo("filterGenericObject"));
    
    // One BOOLEAN parameter with no default. setFieldFrequentMarks and setFieldMarks2 declare the
    // same parameter.
    addParameterDecl(_setSpecificMarks, "_allowMulticlass", LyParameterDecl.Type.BOOLEAN, false, null);
    addResource(_setSpecificMarks, LyEnvironment.ResourceType.RESOURCE, "LY_WRITE_TOOL_LABEL", "true");
    // The two boolean images recur, with the same paths, on setFieldFrequentMarks and
    // setFieldMarks2.
    addResource(_setSpecificMarks, LyEnvironment.ResourceType.IMAGE, "LY_BOOLEAN_EMPTY", "form/boolean/bool_square.gif");
    addResource(_setSpecificMarks, LyEnvironment.ResourceType.IMAGE, "LY_BOOLEAN_UNCHECKED", "form/boolean/bool_empty.gif");
    
    // setDatas
    LyAction _setDatas = (LyAction) getInfo("setDatas");
    // An edit table on "data_cls" with min and max 1, filtered by filterGenericObject. It declares
    // 25 parameters: the sixteen table ones plus nine edit-table ones, starting at
    // "_createFieldMarks".
    setParent(_setDatas, getInfo("Common_items", false));
    ((LyObjectInfo) getInfo("_editTable")).load();
    setName(_setDatas, "ACTION_SET_DATAS");
    setGroup(_setDatas, "GROUP_ACTION_ADVANCED");
    setFilePrefix(_setDatas, "data");
    // The marks mix plain numbers with the named mark "STUDIO_EXPERT".
    setMarks(_setDatas, new int[]{5, 12, 13, 18, 22, LyAction.getMark("STUDIO_EXPERT", true)});

    setMin(_setDatas, 1);
    setMax(_setDatas, 1);
    setFilter(_setDatas, (LyFilter) getInfo("filterGenericObject"));
    addParameterDecl(_setDatas, "_classInfo", LyParameterDecl.Type.CLASS, true, null);
    addParameterDecl(_setDatas, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
    addParameterDecl(_setDatas, "_statusFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
    addParameterDecl(_setDatas, "_classFilter", LyParameterDecl.Type.FILTER, false, null);
    addParameterDecl(_setDatas, "_filter", LyParameterDecl.Type.FILTER, false, null);
    addParameterDecl(_setDatas, "_sort", LyParameterDecl.Type.SORT, false, null);
    addParameterDecl(_setDatas, "_columnWidth", LyParameterDecl.Type.STRING, false, null);
    addParameterDecl(_setDatas, "_limit", LyParameterDecl.Type.NUMBER, false, null);
    addParameterDecl(_setDatas, "_displayEmptyRows", LyParameterDecl.Type.BOOLEAN, false, null);
    addParameterDecl(_setDatas, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
    addParameterDecl(_setDatas, "_openFilter", LyParameterDecl.Type.CHOICE, false, "TRUE FALSE IF_EMPTY");

    addParameterDecl(_setDatas, "_allowNavigation", LyParameterDecl.Type.BOOLEAN, false, null);
    addParameterDecl(_setDatas, "_displayList", LyParameterDecl.Type.CHOICE, false, "TABLE LIST CHOOSE");
    addParameterDecl(_setDatas, "_displayListShowFieldLabels", LyParameterDecl.Type.BOOLEAN, false, null);
    addParameterDecl(_setDatas, "_displayListImgField", LyParameterDecl.Type.FIELD, false, null);
    addParameterDecl(_setDatas, "_showGroupsInHeaders", LyParameterDecl.Type.BOOLEAN, false, null);
    // These nine declarations extend the sixteen table parameters to the edit-table set;
    // setParameters repeats them in the same order.
    addParameterDecl(_setDatas, "_createFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
    addParameterDecl(_setDatas, "_setFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
    addParameterDecl(_setDatas, "_viewLimit", LyParameterDecl.Type.NUMBER, false, null);
    addParameterDecl(_setDatas, "_displayPagesNumber", LyParameterDecl.Type.BOOLEAN, false, null);
    addParameterDecl(_setDatas, "_dynamicEditionMode", LyParameterDecl.Type.BOOLEAN, false, null);
    addParameterDecl(_setDatas, "_useSingleClickForEdition", LyParameterDecl.Type.BOOLEAN, false, null);
    addParameterDecl(_setDatas, "_autoCommit", LyParameterDecl.Type.BOOLEAN, false, null);
    addParameterDecl(_setDatas, "_setAction", LyParameterDecl.Type.ACTION, false, null);
    addParameterDecl(_setDatas, "_createAction", LyParameterDecl.Type.ACTION, false, null);

    addParameter(_setDatas, "_displayList", "CHOOSE");
    addParameter(_setDatas, "_displayListShowFieldLabels", "false");
    addParameter(_setDatas, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{9}));
    addParameter(_setDatas, "_statusFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{10}));
    addParameter(_setDatas, "_openFilter", "false");
    addParameter(_setDatas, "_allowNavigation", "true");
    addParameter(_setDatas, "_displayEmptyRows", "true");
    addParameter(_setDatas, "_showGroupsInHeaders", "false");
    // Set marks default to 4 and create marks to 3, the same numbers as setNoTabs' _fieldMarks and
    // createNoTabs' _fieldMarks.
    addParameter(_setDatas, "_setFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{4}));
    addParameter(_setDatas, "_createFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{3}));
    addParameter(_setDatas, "_displayPagesNumber", "true");
    addParameter(_setDatas, "_dynamicEditionMode", "true");
    addParameter(_setDatas, "_autoCommit", "false");
    addParameter(_setDatas, "_useSingleClickForEdition", "true");

    // The class the edit table lists. setParameters uses "parameter_decl_cls" at the same place.
    addParameter(_setDatas, "_classInfo", getInfo("data_cls"));

    // Both row colours are "White". setParameters sets no colour resources.
    addResource(_setDatas, LyEnvironment.ResourceType.COLOR, "LY_ROW_COLOR_EVEN", "White");
    addResource(_setDatas, LyEnvironment.ResourceType.COLOR, "LY_ROW_COLOR_ODD", "White");
    
    // setParameters
    LyAction _setParameters = (LyAction) getInfo("setParameters");
    // Same 25 parameters and defaults as setDatas. It differs in name, marks, class
    // "parameter_decl_cls" and its filter filterSpecificActions, which requires
    // "action_base_generique" to equal "action_base_generique.no".
    setParent(_setParameters, getInfo("Common_items", false));
    ((LyObjectInfo) getInfo("_editTable")).load();
    setName(_setParameters, "ATTR_ACTION_BASE_PARAMETER");
    setGroup(_setParameters, "GROUP_ACTION_ADVANCED");
    setFilePrefix(_setParameters, "parameter");
    // Two named marks, "LITE" and "STUDIO_ADVANCED", follow the numbers 2 and 5.
    setMarks(_setParameters, new int[]{2, 5, LyAction.getMark("LITE", true), LyAction.getMark("STUDIO_ADVANCED", true)});

    setMin(_setParameters, 1);
    setMax(_setParameters, 1);
    setFilter(_setParameters, (LyFilter) getInfo("filterSpecificActions"));
    addParameterDecl(_setParameters, "_classInfo", LyParameterDecl.Type.CLASS, true, null);
    addParameterDecl(_setParameters, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
    addParameterDecl(_setParameters, "_statusFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
    addParameterDecl(_setParameters, "_classFilter", LyParameterDecl.Type.FILTER, false, null);
    addParameterDecl(_setParameters, "_filter", LyParameterDecl.Type.FILTER, false, null);
    addParameterDecl(_setParameters, "_sort", LyParameterDecl.Type.SORT, false, null);
    addParameterDecl(_setParameters, "_columnWidth", LyParameterDecl.Type.STRING, false, null);
    addParameterDecl(_setParameters, "_limit", LyParameterDecl.Type.NUMBER, false, null);
    addParameterDecl(_setParameters, "_displayEmptyRows", LyParameterDecl.Type.BOOLEAN, false, null);
    addParameterDecl(_setParameters, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
    addParameterDecl(_setParameters, "_openFilter", LyParameterDecl.Type.CHOICE, false, "TRUE FALSE IF_EMPTY");

    addParameterDecl(_setParameters, "_allowNavigation", LyParameterDecl.Type.BOOLEAN, false, null);
    addParameterDecl(_setParameters, "_displayList", LyParameterDecl.Type.CHOICE, false, "TABLE LIST CHOOSE");
    addParameterDecl(_setParameters, "_displayListShowFieldLabels", LyParameterDecl.Type.BOOLEAN, false, null);
    addParameterDecl(_setParameters, "_displayListImgField", LyParameterDecl.Type.FIELD, false, null);
    addParameterDecl(_setParameters, "_showGroupsInHeaders", LyParameterDecl.Type.BOOLEAN, false, null);
    addParameterDecl(_setParameters, "_createFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
    addParameterDecl(_setParameters, "_setFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
    addParameterDecl(_setParameters, "_viewLimit", LyParameterDecl.Type.NUMBER, false, null);
    addParameterDecl(_setParameters, "_displayPagesNumber", LyParameterDecl.Type.BOOLEAN, false, null);
    addParameterDecl(_setParameters, "_dynamicEditionMode", LyParameterDecl.Type.BOOLEAN, false, null);
    addParameterDecl(_setParameters, "_useSingleClickForEdition", LyParameterDecl.Type.BOOLEAN, false, null);
    addParameterDecl(_setParameters, "_autoCommit", LyParameterDecl.Type.BOOLEAN, false, null);
    addParameterDecl(_setParameters, "_setAction", LyParameterDecl.Type.ACTION, false, null);
    addParameterDecl(_setParameters, "_createAction", LyParameterDecl.Type.ACTION, false, null);

    addParameter(_setParameters, "_displayList", "CHOOSE");
    addParameter(_setParameters, "_displayListShowFieldLabels", "false");
    addParameter(_setParameters, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{9}));
    addParameter(_setParameters, "_statusFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{10}));
    addParameter(_setParameters, "_openFilter", "false");
    addParameter(_setParameters, "_allowNavigation", "true");
    addParameter(_setParameters, "_displayEmptyRows", "true");
    addParameter(_setParameters, "_showGroupsInHeaders", "false");
    addParameter(_setParameters, "_setFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{4}));
    addParameter(_setParameters, "_createFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{3}));
    addParameter(_setParameters, "_displayPagesNumber", "true");
    addParameter(_setParameters, "_dynamicEditionMode", "true");
    addParameter(_setParameters, "_autoCommit", "false");
    addParameter(_setParameters, "_useSingleClickForEdition", "true");

    addParameter(_setParameters, "_classInfo", getInfo("parameter_decl_cls"));

    // Continues with completeActions6.
    completeActions6();
  }

  /**
   * Continues the action chain with setActionsResources, the four resource pickers, the three
   * constraint actions, warningTree, selectPreferences, addActions and setFieldFrequentMarks, then
   * calls completeActions7.
   */
  protected void completeActions6() {
    // setActionsResources
    LyAction _setActionsResources = (LyAction) getInfo("setActionsResources");
    // A "_set" form with min 1, filtered by specificAction. That filter's one expression is the
    // same test filterSpecificActions makes ("action_base_generique" equals
    // "action_base_generique.no").
    setParent(_setActionsResources, getInfo("Common_items", false));
    ((LyObjectInfo) getInfo("_set")).load();
    setName(_setActionsResources, "ATTR_ACTION_BASE_RESOURCE");
    setGroup(_setActionsResources, "GROUP_ACTION_ADVANCED");
    setFilePrefix(_setActionsResources, "resources");
    setMarks(_setActionsResources, new int[]{1, 2, 5, 7, 9, 12, 22, LyAction.getMark("LITE", true)});

    setMin(_setActionsResources, 1);
    // specificAction is created in createInfos1 and given its expression in completeFilters1.
    setFilter(_setActionsResources, (LyFilter) getInfo("specificAction"));
    addParameterDecl(_setActionsResources, "_classInfo", LyParameterDecl.Type.CLASS, false, null);
    addParameterDecl(_setActionsResources, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
    addParameterDecl(_setActionsResources, "_consultMarks", LyParameterDecl.Type.F_MARKS, false, null);
    addParameterDecl(_setActionsResources, "_setFieldInfo#", LyParameterDecl.Type.FIELD, false, null);
    addParameterDecl(_setActionsResources, "_value#", LyParameterDecl.Type.STRING, false, null);
    addParameterDecl(_setActionsResources, "_object", LyParameterDecl.Type.STRING, false, null);
    addParameterDecl(_setActionsResources, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);

    // Field and consult marks come from the named marks "MARK_SET_RESOURCES" and
    // "MARK_CONSULT_RESOURCES" rather than numbers.
    addParameter(_setActionsResources, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{LyFieldInfo.getMark("MARK_SET_RESOURCES", true)}));
    addParameter(_setActionsResources, "_consultMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{LyFieldInfo.getMark("MARK_CONSULT_RESOURCES", true)}));

    // UserInput

    // selectColor
    LyAction selectColor = (LyAction) getInfo("selectColor");
    // The four pickers (color, font, file, image) get only a parent, a name and marks 18 and 22.
    // Their controller, behavior and builder come from createInfos1.
    setParent(selectColor, getInfo("Common_items", false));
    ((LyObjectInfo) getInfo("_userInput")).load();
    setName(selectColor, "ENUM_RESOURCES_COLOR");

    setMarks(selectColor, new int[] { 18, 22 });

    // selectFont
    LyAction selectFont = (LyAction) getInfo("selectFont");
    setParent(selectFont, getInfo("Common_items", false));
    ((LyObjectInfo) getInfo("_userInput")).load();
    setName(selectFont, "ENUM_RESOURCES_FONT");

    setMarks(selectFont, new int[] { 18, 22 });

    // selectFile
    LyAction selectFile = (LyAction) getInfo("selectFile");
    setParent(selectFile, getInfo("Common_items", false));
    ((LyObjectInfo) getInfo("_userInput")).load();
    setName(selectFile, "ENUM_RESOURCES_FILE");

    setMarks(selectFile, new int[] { 18, 22 });

    // selectImage
    LyAction selectImage = (LyAction) getInfo("selectImage");
    setParent(selectImage, getInfo("Common_items", false));
    ((LyObjectInfo) getInfo("_userInput")).load();
    setName(selectImage, "ENUM_RESOURCES_IMAGE");

    setMarks(selectImage, new int[] { 18, 22 });

    // setConstraint
    LyAction setConstraint = (LyAction) getInfo("setConstraint");
    // No name is set. It stores SetConstraintCommand and declares "targetField" without a value.
    // setFieldConstraint and setCaptionConstraint reuse the command and add a "typeValue" entry
    // and a targetField value.
    setParent(setConstraint, getInfo("Common_items", false));
    setGroup(setConstraint, "GRP_CONSTRAINT");
    setFilePrefix(setConstraint, "constraint");
    setMarks(setConstraint, new int[]{5, 7, 9});
    setConstraint.putData("command", "eu.w4.ac.command.SetConstraintCommand", LyTag.Model.FULL);

    // Min and max are both 1, as for the two constraint actions below.
    setMin(setConstraint, 1);
    setMax(setConstraint, 1);
    addParameterDecl(setConstraint, "targetField", LyParameterDecl.Type.FIELD, false, null);

    // setFieldConstraint
    LyAction setFieldConstraint = (LyAction) getInfo("setFieldConstraint");
    setParent(setFieldConstraint, getInfo("Common_items", false));
    setName(setFieldConstraint, "ACTION_SETFIELDCONSTRAINT");
    setGroup(setFieldConstraint, "GRP_CONSTRAINT");
    setFilePrefix(setFieldConstraint, "constraint");
    setMarks(setFieldConstraint, new int[]{5, 7, 9, LyAction.getMark("STUDIO_EXPERT", true)});
    // "typeValue" is "constraintType.field" here and "constraintType.caption" for
    // setCaptionConstraint. Beyond their names, this and the targetField value are the only
    // differences between them.
    setFieldConstraint.putData("typeValue", "constraintType.field", LyTag.Model.FULL);
    setFieldConstraint.putData("command", "eu.w4.ac.command.SetConstraintCommand", LyTag.Model.FULL);

    setMin(setFieldConstraint, 1);
    setMax(setFieldConstraint, 1);
    addParameterDecl(setFieldConstraint, "targetField", LyParameterDecl.Type.FIELD, false, null);
    // The target is the field info "fieldinfo_fieldConstraint"; setCaptionConstraint passes
    // "fieldinfo_captionConstraint".
    addParameter(setFieldConstraint, "targetField", getInfo("fieldinfo_fieldConstraint"));

    // setCaptionConstraint
    LyAction setCaptionConstraint = (LyAction) getInfo("setCaptionConstraint");
    setParent(setCaptionConstraint, getInfo("Common_items", false));
    setName(setCaptionConstraint, "ACTION_SETCAPTIONCONSTRAINT");
    setGroup(setCaptionConstraint, "GRP_CONSTRAINT");
    setFilePrefix(setCaptionConstraint, "constraint");
    setMarks(setCaptionConstraint, new int[]{5, 7, 9, LyAction.getMark("STUDIO_EXPERT", true)});
    setCaptionConstraint.putData("typeValue", "constraintType.caption", LyTag.Model.FULL);
    setCaptionConstraint.putData("command", "eu.w4.ac.command.SetConstraintCommand", LyTag.Model.FULL);

    setMin(setCaptionConstraint, 1);
    setMax(setCaptionConstraint, 1);
    addParameterDecl(setCaptionConstraint, "targetField", LyParameterDecl.Type.FIELD, false, null);
    addParameter(setCaptionConstraint, "targetField", getInfo("fieldinfo_captionConstraint"));

    // WarningTree
    LyAction warningTree = (LyAction) getInfo("warningTree");
    // A "_tree" action at project level on "info_cls", with discover-on-click off and a
    // single-selection resource.
    setParent(warningTree, getInfo("Common_items", false));
    ((LyObjectInfo) getInfo("_tree")).load();
    setName(warningTree, "ACT_SHOW_DELETE_WARNING");
    setFilePrefix(warningTree, "error");

    setMarks(warningTree, new int[] { 5, 6, 7, 12, 15, 18 });

    addParameterDecl(warningTree, "_classInfo", LyParameterDecl.Type.CLASS, false, null);
    addParameterDecl(warningTree, "_filter", LyParameterDecl.Type.FILTER, false, null);
    // The names "_classInfo##", "_filter##" and "_sort#" are kept as written. Only "_classInfo"
    // and "_discoverOnclick" get defaults.
    addParameterDecl(warningTree, "_classInfo##", LyParameterDecl.Type.CLASS, false, null);
    addParameterDecl(warningTree, "_filter##", LyParameterDecl.Type.FILTER, false, null);
    addParameterDecl(warningTree, "_sort#", LyParameterDecl.Type.SORT, false, null);
    addParameterDecl(warningTree, "_discoverOnclick", LyParameterDecl.Type.BOOLEAN, false, null);
    // The boolean default is passed as the string "false", like every boolean default in this
    // class.
    addParameter(warningTree, "_discoverOnclick", "false");
    addParameter(warningTree, "_classInfo", getInfo("info_cls"));

    // needed resource
    addResource(warningTree, LyEnvironment.ResourceType.RESOURCE, "LY_SELECTION_MODE", "SINGLE");
    
    
    // User-input preferences dialog with prefix "preferences" and marks 5, 7, 18 and 22.
    LyAction selectPreferences = (LyAction) getInfo("selectPreferences");
    setParent(selectPreferences, getInfo("Common_items", false));
    ((LyObjectInfo) getInfo("_userInput")).load();
    setName(selectPreferences, "PREFERENCES_TITLE");
    setFilePrefix(selectPreferences, "preferences");
    setMarks(selectPreferences, new int[]{5, 7, 18, 22});
    
    // Group "GROUP_ACTION_WIZARDS". Its command data repeats AddActionsCommand, the class passed
    // in the third argument at creation.
    LyAction addActions = (LyAction) getInfo("addActions");
    setParent(addActions, getInfo("Common_items", false));
    setName(addActions, "ACT_ADD_ACTIONS");
    setGroup(addActions, "GROUP_ACTION_WIZARDS");
    setFilePrefix(addActions, "addactions");
    setMarks(addActions, new int[]{1, LyAction.getMark("LITE", true)});
    addActions.putData("command", "eu.w4.ac.command.AddActionsCommand", LyTag.Model.FULL);

    // A user-input action created with MarksCommand in the behavior position, which also stores
    // MarksCommand as its command.
    LyAction setFieldFrequentMarks = (LyAction) getInfo("setFieldFrequentMarks");
    setParent(setFieldFrequentMarks, getInfo("Common_items", false));
    ((LyObjectInfo) getInfo("_userInput")).load();
    setName(setFieldFrequentMarks, "ACT_SET_FIELD_FREQUENT_MARKS");
    setFilePrefix(setFieldFrequentMarks, "IMG_MARK_FREQ");
    setMarks(setFieldFrequentMarks, new int[]{7, 9, 18, 22});

    // The three entries hold comma-separated field_marks values: 2 under DATA, 1 under PERSISTENCE
    // and 5 under MMI, 8 of the 32. Each of these 8 sits under the same key in setFieldMarks2's
    // lists, which name all 32.
    setFieldFrequentMarks.putData("DATA", "id,optional", LyTag.Model.FULL);
    setFieldFrequentMarks.putData("PERSISTENCE", "local", LyTag.Model.FULL);
    setFieldFrequentMarks.putData("MMI", "name,create,set,main,consult", LyTag.Model.FULL);
    setFieldFrequentMarks.putData("command", "eu.w4.ac.command.MarksCommand", LyTag.Model.FULL);

    addParameterDecl(setFieldFrequentMarks, "_allowMulticlass", LyParameterDecl.Type.BOOLEAN, false, null);
    addResource(setFieldFrequentMarks, LyEnvironment.ResourceType.IMAGE, "LY_BOOLEAN_EMPTY", "form/boolean/bool_square.gif");
    addResource(setFieldFrequentMarks, LyEnvironment.ResourceType.IMAGE, "LY_BOOLEAN_UNCHECKED", "form/boolean/bool_empty.gif");

    // Continues with completeActions7.
    completeActions7();
  }

    /**
     * Continues the action chain with the "bfstore" solution, import and management actions, then
     * calls completeActions12.
     */
    protected void completeActions11()
    {
        // Gets a name, prefix "bfs" and marks 14, 18 and 22. set_bfstore_solution, created with
        // the same arguments, gets none of these.
        LyAction _create_bfstore_solution = (LyAction)getInfo("create_bfstore_solution");
        setParent(_create_bfstore_solution, getInfo("Common_items", false));
        ((LyObjectInfo)getInfo("_userInput")).load();
        setName(_create_bfstore_solution, "ACT_CREATE_BFSTORE_SOLUTION");
        setFilePrefix(_create_bfstore_solution, "bfs");
        setMarks(_create_bfstore_solution, new int[]{14,18,22});
        // The compound import action: file menu, group "GROUP_ACTION_EDITION", an alias, min and
        // max 0, a geometry and two sub-actions.
        LyCompoundAction _import_bfstore_appli = (LyCompoundAction)getInfo("import_bfstore_appli");
        setParent(_import_bfstore_appli, getInfo("Common_items", false));
        setName(_import_bfstore_appli, "ACT_IMPORT_BFSTORE");
        setAlias(_import_bfstore_appli, "W4_STORE_IMPORT_APPLICATION_ALIAS");
        setGroup(_import_bfstore_appli, "GROUP_ACTION_EDITION");
        setFilePrefix(_import_bfstore_appli, "bfs");
        setMarks(_import_bfstore_appli, new int[]{1,5,6,12,14});
        setMenu(_import_bfstore_appli, "LY_MENU_FILE");
        setMin(_import_bfstore_appli, 0);
        setMax(_import_bfstore_appli, 0);
        // The geometry is built from six integers. import_part_bfstore_appli_tree below uses the
        // same constructor form with other values.
        LyGeometry _import_bfstore_appliGeom = new LyGeometry(-1,-1,700,750,-1,-1);
        setGeometry(_import_bfstore_appli, _import_bfstore_appliGeom);
        // The form and the table become sub-actions here, and each is parented back to
        // import_bfstore_appli in its own lines below.
        addSubAction(_import_bfstore_appli,(LyAction)getInfo("import_bfstore_appli_form"));
        addSubAction(_import_bfstore_appli,(LyAction)getInfo("import_bfstore_appli_table"));
        
        LyAction _import_bfstore_appli_form = (LyAction)getInfo("import_bfstore_appli_form");
        setParent(_import_bfstore_appli_form, getInfo("import_bfstore_appli", false));
        ((LyObjectInfo)getInfo("_userInput")).load();
        // Shares the name "ACT_IMPORT_BFSTORE" with its compound parent.
        setName(_import_bfstore_appli_form, "ACT_IMPORT_BFSTORE");
        setMarks(_import_bfstore_appli_form, new int[]{6,18,22});

        // A multi-page table on "bfstoreApplication_cls" that shows a LIST with field labels and
        // an image field. It declares the sixteen table parameters plus three multi-page ones.
        LyAction _import_bfstore_appli_table = (LyAction)getInfo("import_bfstore_appli_table");
        setParent(_import_bfstore_appli_table, getInfo("import_bfstore_appli", false));
        ((LyObjectInfo)getInfo("_multiPageTable")).load();
        setName(_import_bfstore_appli_table, "LY_ACTION_MULTI_PAGE_TABLE");
        setMarks(_import_bfstore_appli_table, new int[]{1,6,7,10,13,15,18,22});
        addParameterDecl(_import_bfstore_appli_table, "_classInfo", LyParameterDecl.Type.CLASS, true, null);
        addParameterDecl(_import_bfstore_appli_table, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
        addParameterDecl(_import_bfstore_appli_table, "_statusFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
        addParameterDecl(_import_bfstore_appli_table, "_classFilter", LyParameterDecl.Type.FILTER, false, null);
        addParameterDecl(_import_bfstore_appli_table, "_filter", LyParameterDecl.Type.FILTER, false, null);
        addParameterDecl(_import_bfstore_appli_table, "_sort", LyParameterDecl.Type.SORT, false, null);
        addParameterDecl(_import_bfstore_appli_table, "_columnWidth", LyParameterDecl.Type.STRING, false, null);
        addParameterDecl(_import_bfstore_appli_table, "_limit", LyParameterDecl.Type.NUMBER, false, null);
        addParameterDecl(_import_bfstore_appli_table, "_displayEmptyRows", LyParameterDecl.Type.BOOLEAN, false, null);
        addParameterDecl(_import_bfstore_appli_table, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
        addParameterDecl(_import_bfstore_appli_table, "_openFilter", LyParameterDecl.Type.CHOICE, false, "TRUE FALSE IF_EMPTY");
        addParameterDecl(_import_bfstore_appli_table, "_allowNavigation", LyParameterDecl.Type.BOOLEAN, false, null);
        addParameterDecl(_import_bfstore_appli_table, "_displayList", LyParameterDecl.Type.CHOICE, false, "TABLE LIST CHOOSE");
        addParameterDecl(_import_bfstore_appli_table, "_displayListShowFieldLabels", LyParameterDecl.Type.BOOLEAN, false, null);
        addParameterDecl(_import_bfstore_appli_table, "_displayListImgField", LyParameterDecl.Type.FIELD, false, null);
        addParameterDecl(_import_bfstore_appli_table, "_showGroupsInHeaders", LyParameterDecl.Type.BOOLEAN, false, null);
        addParameterDecl(_import_bfstore_appli_table, "_viewLimit", LyParameterDecl.Type.NUMBER, false, null);
        addParameterDecl(_import_bfstore_appli_table, "_displayPagesNumber", LyParameterDecl.Type.BOOLEAN, false, null);
        addParameterDecl(_import_bfstore_appli_table, "_displayNextPreviousTools", LyParameterDecl.Type.BOOLEAN, false, null);
        // "LIST" with labels "true", where the other multi-page tables here use "CHOOSE" with
        // "false".
        addParameter(_import_bfstore_appli_table, "_displayList", "LIST");
        addParameter(_import_bfstore_appli_table, "_displayListShowFieldLabels", "true");
        addParameter(_import_bfstore_appli_table, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{9}));
        // Gets a null default where the other tables pass a bitset holding mark 10.
        addParameter(_import_bfstore_appli_table, "_statusFieldMarks", null);
        addParameter(_import_bfstore_appli_table, "_openFilter", "false");
        addParameter(_import_bfstore_appli_table, "_allowNavigation", "true");
        addParameter(_import_bfstore_appli_table, "_displayEmptyRows", "true");
        addParameter(_import_bfstore_appli_table, "_showGroupsInHeaders", "false");
        // The view limit is the string "20", as for manage_published_bfstore_applis; __chooseTable
        // uses "10".
        addParameter(_import_bfstore_appli_table, "_viewLimit", "20");
        addParameter(_import_bfstore_appli_table, "_displayPagesNumber", "true");
        addParameter(_import_bfstore_appli_table, "_displayNextPreviousTools", "false");
        addParameter(_import_bfstore_appli_table, "_classInfo", getInfo("bfstoreApplication_cls"));
        // The image field default is the field info "bfstore_application_icon". No other table
        // here sets _displayListImgField.
        addParameter(_import_bfstore_appli_table, "_displayListImgField", getInfo("bfstore_application_icon"));
        // The same "LY_CELL_IMAGE_HEIGHT" value, "40", is set on manage_published_bfstore_applis.
        addResource(_import_bfstore_appli_table,LyEnvironment.ResourceType.RESOURCE, "LY_CELL_IMAGE_HEIGHT", "40");
        
        
        // This action and import_part_bfstore_appli_manage_ids share the name
        // "W4_STORE_IMPORT_PART_APPLICATION", the prefix "bfs_part" and marks 6, 18 and 22. Only
        // this one gets a geometry.
        LyAction _import_part_bfstore_appli_tree = (LyAction)getInfo("import_part_bfstore_appli_tree");
        setParent(_import_part_bfstore_appli_tree, getInfo("Common_items", false));
        ((LyObjectInfo)getInfo("_userInput")).load();
        setName(_import_part_bfstore_appli_tree, "W4_STORE_IMPORT_PART_APPLICATION");
        setFilePrefix(_import_part_bfstore_appli_tree, "bfs_part");
        setMarks(_import_part_bfstore_appli_tree, new int[]{6,18,22});
        LyGeometry _import_part_bfstore_appli_treeGeom = new LyGeometry(-1,-1,450,600,-1,-1);
        setGeometry(_import_part_bfstore_appli_tree, _import_part_bfstore_appli_treeGeom);
        
        LyAction _import_part_bfstore_appli_manage_ids = (LyAction)getInfo("import_part_bfstore_appli_manage_ids");
        setParent(_import_part_bfstore_appli_manage_ids, getInfo("Common_items", false));
        ((LyObjectInfo)getInfo("_userInput")).load();
        setName(_import_part_bfstore_appli_manage_ids, "W4_STORE_IMPORT_PART_APPLICATION");
        setFilePrefix(_import_part_bfstore_appli_manage_ids, "bfs_part");
        setMarks(_import_part_bfstore_appli_manage_ids, new int[]{6,18,22});
        
        // Table of published entries, with marks 1 and 5, the standard CHOOSE display and the same
        // class as the import table.
        LyAction _manage_published_bfstore_applis = (LyAction)getInfo("manage_published_bfstore_applis");
        setParent(_manage_published_bfstore_applis, getInfo("Common_items", false));
        ((LyObjectInfo)getInfo("_multiPageTable")).load();
        setName(_manage_published_bfstore_applis, "W4_STORE_MANAGE_PUBLISHED_APPLICATION_ALIAS");
        setFilePrefix(_manage_published_bfstore_applis, "bfs_publish");
        setMarks(_manage_published_bfstore_applis, new int[]{1,5});
        // Attaches bfstore_disconnect and set_bfstore_solution as actions. completeActions3
        // already made this action their parent.
        addAction(_manage_published_bfstore_applis,(leon.info.LyAction)getInfo("bfstore_disconnect"));
        addAction(_manage_published_bfstore_applis,(leon.info.LyAction)getInfo("set_bfstore_solution"));
        addParameterDecl(_manage_published_bfstore_applis, "_classInfo", LyParameterDecl.Type.CLASS, true, null);
        addParameterDecl(_manage_published_bfstore_applis, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
        addParameterDecl(_manage_published_bfstore_applis, "_statusFieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
        addParameterDecl(_manage_published_bfstore_applis, "_classFilter", LyParameterDecl.Type.FILTER, false, null);
        addParameterDecl(_manage_published_bfstore_applis, "_filter", LyParameterDecl.Type.FILTER, false, null);
        addParameterDecl(_manage_published_bfstore_applis, "_sort", LyParameterDecl.Type.SORT, false, null);
        addParameterDecl(_manage_published_bfstore_applis, "_columnWidth", LyParameterDecl.Type.STRING, false, null);
        addParameterDecl(_manage_published_bfstore_applis, "_limit", LyParameterDecl.Type.NUMBER, false, null);
        addParameterDecl(_manage_published_bfstore_applis, "_displayEmptyRows", LyParameterDecl.Type.BOOLEAN, false, null);
        addParameterDecl(_manage_published_bfstore_applis, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
        addParameterDecl(_manage_published_bfstore_applis, "_openFilter", LyParameterDecl.Type.CHOICE, false, "TRUE FALSE IF_EMPTY");
        addParameterDecl(_manage_published_bfstore_applis, "_allowNavigation", LyParameterDecl.Type.BOOLEAN, false, null);
        addParameterDecl(_manage_published_bfstore_applis, "_displayList", LyParameterDecl.Type.CHOICE, false, "TABLE LIST CHOOSE");
        addParameterDecl(_manage_published_bfstore_applis, "_displayListShowFieldLabels", LyParameterDecl.Type.BOOLEAN, false, null);
        addParameterDecl(_manage_published_bfstore_applis, "_displayListImgField", LyParameterDecl.Type.FIELD, false, null);
        addParameterDecl(_manage_published_bfstore_applis, "_showGroupsInHeaders", LyParameterDecl.Type.BOOLEAN, false, null);
        addParameterDecl(_manage_published_bfstore_applis, "_viewLimit", LyParameterDecl.Type.NUMBER, false, null);
        addParameterDecl(_manage_published_bfstore_applis, "_displayPagesNumber", LyParameterDecl.Type.BOOLEAN, false, null);
        addParameterDecl(_manage_published_bfstore_applis, "_displayNextPreviousTools", LyParameterDecl.Type.BOOLEAN, false, null);
        addParameter(_manage_published_bfstore_applis, "_displayList", "CHOOSE");
        addParameter(_manage_published_bfstore_applis, "_displayListShowFieldLabels", "false");
        addParameter(_manage_published_bfstore_applis, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{9}));
        addParameter(_manage_published_bfstore_applis, "_statusFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{10}));
        addParameter(_manage_published_bfstore_applis, "_openFilter", "false");
        addParameter(_manage_published_bfstore_applis, "_allowNavigation", "true");
        addParameter(_manage_published_bfstore_applis, "_displayEmptyRows", "true");
        addParameter(_manage_published_bfstore_applis, "_showGroupsInHeaders", "false");
        addParameter(_manage_published_bfstore_applis, "_viewLimit", "20");
        addParameter(_manage_published_bfstore_applis, "_displayPagesNumber", "true");
        addParameter(_manage_published_bfstore_applis, "_displayNextPreviousTools", "false");
        addParameter(_manage_published_bfstore_applis, "_classInfo", getInfo("bfstoreApplication_cls"));
        addResource(_manage_published_bfstore_applis,LyEnvironment.ResourceType.RESOURCE, "LY_CELL_IMAGE_HEIGHT", "40");
        
        // Continues with completeActions12.
        completeActions12();
    }

	/**
	 * Last link of the action chain. It fills show_roadmap, the string-value create and choose
	 * actions and askToTransformIntoTypeFieldIfFieldRef, and calls nothing further, so control
	 * returns to completeInfos, which goes on with completeChartInfos.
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
		// Two data entries name PDF files by key "FILE_FR" and "FILE_EN". The command is
		// ShowTutorialCommand, and the action appears in the help menu in group "GROUP_PORTING".
		_show_roadmap.putData("FILE_FR", "RoadmapV4.4_fr.pdf", LyTag.Model.FULL);
		_show_roadmap.putData("FILE_EN", "RoadmapV4.4_en.pdf", LyTag.Model.FULL);
		_show_roadmap.putData("command", "eu.w4.ac.command.ShowTutorialCommand", LyTag.Model.FULL);
		setMenu(_show_roadmap, "LY_MENU_HELP");
		// User-input action with prefix "LY_ACTION_CREATE_STRING" and marks 18 and 22.
		LyAction _createStringValue = (LyAction) getInfo("createStringValue");
		setParent(_createStringValue, getInfo("Common_items", false));
		((LyObjectInfo) getInfo("_userInput")).load();
		setName(_createStringValue, "ACT_CREATE_STRING_VALUE");
		setFilePrefix(_createStringValue, "LY_ACTION_CREATE_STRING");
		setMarks(_createStringValue, new int[] {
		    18,
		    22
		});
		// Compound with marks 3, 5 and 14. Its two sub-actions both work on "app_strings_cls" and
		// are parented back to it below.
		LyCompoundAction _chooseStringValue = (LyCompoundAction) getInfo("chooseStringValue");
		setParent(_chooseStringValue, getInfo("Common_items", false));
		setName(_chooseStringValue, "ACT_CHOOSE_STRING_VALUE");
		setFilePrefix(_chooseStringValue, "LY_ACTION_CHOOSE_STRING");
		setMarks(_chooseStringValue, new int[] {
		    3,
		    5,
		    14
		});
		// The filter part is added first and the table second, the order in which they were
		// created in createInfos2.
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
		addParameterDecl(___chooseFilter, "_classInfo", LyParameterDecl.Type.CLASS, true, null);
		addParameterDecl(___chooseFilter, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(___chooseFilter, "_checkBoxes", LyParameterDecl.Type.BOOLEAN, false, null);
		// Field marks combine mark 1 with the named mark "MARK_CHOOSE_STRING". __chooseTable below
		// gets the same two marks as its _fieldMarks default.
		addParameter(___chooseFilter, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {
		        1, 
		        LyFieldInfo.getMark("MARK_CHOOSE_STRING", true)
		}));
		// The "_checkBoxes" default is the string "true".
		addParameter(___chooseFilter, "_checkBoxes", "true");
		addParameter(___chooseFilter, "_classInfo", getInfo("app_strings_cls"));
		LyAction ___chooseTable = (LyAction) getInfo("__chooseTable");
		setParent(___chooseTable, getInfo("chooseStringValue", false));
		((LyObjectInfo) getInfo("_multiPageTable")).load();
		// Gets the generic name "LY_ACTION_MULTI_PAGE_TABLE", also used by
		// import_bfstore_appli_table.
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
		addParameterDecl(___chooseTable, "_openFilter", LyParameterDecl.Type.CHOICE, false, "TRUE FALSE IF_EMPTY");
		addParameterDecl(___chooseTable, "_allowNavigation", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(___chooseTable, "_displayList", LyParameterDecl.Type.CHOICE, false, "TABLE LIST CHOOSE");
		addParameterDecl(___chooseTable, "_displayListShowFieldLabels", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(___chooseTable, "_displayListImgField", LyParameterDecl.Type.FIELD, false, null);
		addParameterDecl(___chooseTable, "_showGroupsInHeaders", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(___chooseTable, "_viewLimit", LyParameterDecl.Type.NUMBER, false, null);
		addParameterDecl(___chooseTable, "_displayPagesNumber", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameterDecl(___chooseTable, "_displayNextPreviousTools", LyParameterDecl.Type.BOOLEAN, false, null);
		addParameter(___chooseTable, "_displayList", "CHOOSE");
		addParameter(___chooseTable, "_displayListShowFieldLabels", "false");
		addParameter(___chooseTable, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {
		        1, 
		        LyFieldInfo.getMark("MARK_CHOOSE_STRING", true)
		}));
		addParameter(___chooseTable, "_statusFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {
		        10
		}));
		addParameter(___chooseTable, "_openFilter", "false");
		addParameter(___chooseTable, "_allowNavigation", "true");
		addParameter(___chooseTable, "_displayEmptyRows", "true");
		addParameter(___chooseTable, "_showGroupsInHeaders", "false");
		// Shows 10 rows per page, where the "bfstore" tables show 20.
		addParameter(___chooseTable, "_viewLimit", "10");
		addParameter(___chooseTable, "_displayPagesNumber", "true");
		addParameter(___chooseTable, "_displayNextPreviousTools", "false");
		// Uses __chooseTableFilter as its class filter. That filter's one expression compares
		// "property_lang" with a null value.
		addParameter(___chooseTable, "_classFilter", getInfo("__chooseTableFilter"));
		addParameter(___chooseTable, "_classInfo", getInfo("app_strings_cls"));
		// Two tool-label resources, both set to "true".
		addResource(___chooseTable, LyEnvironment.ResourceType.RESOURCE, "LY_WRITE_TOOL_LABEL", "true");
		addResource(___chooseTable, LyEnvironment.ResourceType.RESOURCE, "LY_TOOL_LABEL_RIGHT_POSITION", "true");
		LyAction _askToTransformIntoTypeFieldIfFieldRef = (LyAction) getInfo("askToTransformIntoTypeFieldIfFieldRef");
		setParent(_askToTransformIntoTypeFieldIfFieldRef, getInfo("Common_items", false));
		// Gets the single mark 0 and no name or prefix.
		setMarks(_askToTransformIntoTypeFieldIfFieldRef, new int[] {
		    0
		});

	}

	/**
	 * Empty here, like completeChartTypes below.
	 */
	protected void completeChartInfos() {
	}

	protected void completeChartTypes() {
	}
	
	/**
	 * Parents each option to its group. It covers the 24 action marks and the field marks up to
	 * "providerValue"; the remaining seven field marks and the two binding options are handled in
	 * completeChoiceOptions1.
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
		// Parents the remaining field marks and the binding-type options.
		completeChoiceOptions1();
		}

	/**
	 * Fills the four marks fields and fieldinfo_marks_generic_definition with names, marks,
	 * bindings, tabs and options, then hands on to completeFieldInfos1.
	 */
	protected void completeFieldInfos() 
	{
// FIELDS
		// START field _marks_a_marks 
		LyChoiceFieldInfo _marks_a_marks = (LyChoiceFieldInfo)getInfo("marks_a_marks");
		setParent(_marks_a_marks,getInfo("Common_items",false));
		setName(_marks_a_marks,"ATTR_ACTION_BASE_MARKS_GENERIC");
		// The action-marks field gets mark 31 only. marks_f_marks adds 5 and 23, and the generic
		// definition adds more.
		setMarks(_marks_a_marks,new int[]{31});
		// The behavior is set to null on every field filled in these two field steps.
		setBehavior(_marks_a_marks,null);

		// The binding names the getter "getGenericMarks" with mode "DEFAULT". The two marks choice
		// fields and the generic definition use this binding, and the two relation fields use
		// "getSpecificMarks".
		LyFieldBinding _marks_a_marksBinding = new LyFieldBinding("getGenericMarks",null,null,false,null,null,"DEFAULT");
		setBinding(_marks_a_marks,_marks_a_marksBinding);
		setTab(_marks_a_marks,"TAB_PARAM");
		// Add ChoiceOptions in _marks_a_marks
		addChoiceOption(_marks_a_marks,(LyChoiceOption)getInfo("action_marks.default"));
		// Options are added in the order they were created, matching the item order of the group
		// in completeChoiceOptionGroups.
		addChoiceOption(_marks_a_marks,(LyChoiceOption)getInfo("action_marks.tool"));
		addChoiceOption(_marks_a_marks,(LyChoiceOption)getInfo("action_marks.form"));
		addChoiceOption(_marks_a_marks,(LyChoiceOption)getInfo("action_marks.transverse"));
		addChoiceOption(_marks_a_marks,(LyChoiceOption)getInfo("action_marks.hidden"));
		addChoiceOption(_marks_a_marks,(LyChoiceOption)getInfo("action_marks.dialog"));
		addChoiceOption(_marks_a_marks,(LyChoiceOption)getInfo("action_marks.status"));
		addChoiceOption(_marks_a_marks,(LyChoiceOption)getInfo("action_marks.noContext"));
		addChoiceOption(_marks_a_marks,(LyChoiceOption)getInfo("action_marks.noToolbar"));
		addChoiceOption(_marks_a_marks,(LyChoiceOption)getInfo("action_marks.noTitlebar"));
		addChoiceOption(_marks_a_marks,(LyChoiceOption)getInfo("action_marks.noCommands"));
		addChoiceOption(_marks_a_marks,(LyChoiceOption)getInfo("action_marks.noTabs"));
		addChoiceOption(_marks_a_marks,(LyChoiceOption)getInfo("action_marks.noMenubar"));
		addChoiceOption(_marks_a_marks,(LyChoiceOption)getInfo("action_marks.noMenu"));
		addChoiceOption(_marks_a_marks,(LyChoiceOption)getInfo("action_marks.noMessages"));
		addChoiceOption(_marks_a_marks,(LyChoiceOption)getInfo("action_marks.frameView"));
		addChoiceOption(_marks_a_marks,(LyChoiceOption)getInfo("action_marks.modal"));
		addChoiceOption(_marks_a_marks,(LyChoiceOption)getInfo("action_marks.noDecoration"));
		addChoiceOption(_marks_a_marks,(LyChoiceOption)getInfo("action_marks.webservice"));
		addChoiceOption(_marks_a_marks,(LyChoiceOption)getInfo("action_marks.mobileOnly"));
		addChoiceOption(_marks_a_marks,(LyChoiceOption)getInfo("action_marks.notForMobile"));
		addChoiceOption(_marks_a_marks,(LyChoiceOption)getInfo("action_marks.popup"));
		addChoiceOption(_marks_a_marks,(LyChoiceOption)getInfo("action_marks.mobileWebview"));
		addChoiceOption(_marks_a_marks,(LyChoiceOption)getInfo("action_marks.portlet"));
	
		// Links the group created in createInfos after all options are added. The same group is
		// filled with items in completeChoiceOptionGroups.
		this.addChoiceOptionGroup(_marks_a_marks,(LyChoiceOptionGroup)getInfo("_marks_a_marks.ChoiceOptionGroup1_"));
		// setSortBy gets the int 0 here, while creation passed SortBy.INDEX; each of the four
		// choice fields gets the same 0.
		setSortBy(_marks_a_marks,0);
		// END field _marks_a_marks
	
		// START field marks_a_marks_specific 
		LyRelationFieldInfo _marks_a_marks_specific = (LyRelationFieldInfo)getInfo("marks_a_marks_specific");
		setParent(_marks_a_marks_specific,getInfo("Common_items",false));
		// The relation field's name differs from the choice field's only by its "SPECIFIC" suffix.
		setName(_marks_a_marks_specific,"ATTR_ACTION_BASE_MARKS_SPECIFIC");
		setMarks(_marks_a_marks_specific,new int[]{5});
		setBehavior(_marks_a_marks_specific,null);

		LyFieldBinding _marks_a_marks_specificBinding = new LyFieldBinding("getSpecificMarks",null,null,false,null,null,"DEFAULT");
		setBinding(_marks_a_marks_specific,_marks_a_marks_specificBinding);
		setTab(_marks_a_marks_specific,"TAB_PARAM");
		// Add the related class info with its filter
		addClassInfo(_marks_a_marks_specific,(LyClassInfo)getInfo("marks_cls"),(LyFilter)getInfo("filterSpecificMarks"));
		// Abstract, context-ignoring and toolbar-disabled are all false, and ShowAs is DEFAULT.
		// marks_f_marks_specific gets the same four settings.
		setAbstract(_marks_a_marks_specific,false);
		setIgnoresContext(_marks_a_marks_specific,false);
		setToolbarDisabled(_marks_a_marks_specific,false);
		setShowAs(_marks_a_marks_specific,LyRelationFieldInfo.ShowAs.DEFAULT);
		// END field marks_a_marks_specific
	
		// START field _marks_f_marks 
		LyChoiceFieldInfo _marks_f_marks = (LyChoiceFieldInfo)getInfo("marks_f_marks");
		setParent(_marks_f_marks,getInfo("Common_items",false));
		setName(_marks_f_marks,"ATTR_FIELDINFO_MARKS_GENERIC");
		// Marks 5, 23 and 31. The generic definition below repeats them and adds 9, 12 and two
		// named marks.
		setMarks(_marks_f_marks,new int[]{5,23,31});
		setBehavior(_marks_f_marks,null);

		LyFieldBinding _marks_f_marksBinding = new LyFieldBinding("getGenericMarks",null,null,false,null,null,"DEFAULT");
		setBinding(_marks_f_marks,_marks_f_marksBinding);
		// Both marks choice fields sit on the "TAB_PARAM" tab; the generic definition uses
		// "TAB_ENTITY".
		setTab(_marks_f_marks,"TAB_PARAM");
		// Add ChoiceOptions in _marks_f_marks
		addChoiceOption(_marks_f_marks,(LyChoiceOption)getInfo("field_marks.id"));
		addChoiceOption(_marks_f_marks,(LyChoiceOption)getInfo("field_marks.name"));
		addChoiceOption(_marks_f_marks,(LyChoiceOption)getInfo("field_marks.create"));
		addChoiceOption(_marks_f_marks,(LyChoiceOption)getInfo("field_marks.set"));
		addChoiceOption(_marks_f_marks,(LyChoiceOption)getInfo("field_marks.main"));
		addChoiceOption(_marks_f_marks,(LyChoiceOption)getInfo("field_marks.table"));
		addChoiceOption(_marks_f_marks,(LyChoiceOption)getInfo("field_marks.sort"));
		addChoiceOption(_marks_f_marks,(LyChoiceOption)getInfo("field_marks.filter"));
		addChoiceOption(_marks_f_marks,(LyChoiceOption)getInfo("field_marks.find"));
		addChoiceOption(_marks_f_marks,(LyChoiceOption)getInfo("field_marks.secret"));
		addChoiceOption(_marks_f_marks,(LyChoiceOption)getInfo("field_marks.notNull"));
		addChoiceOption(_marks_f_marks,(LyChoiceOption)getInfo("field_marks.optional"));
		addChoiceOption(_marks_f_marks,(LyChoiceOption)getInfo("field_marks.private"));
		addChoiceOption(_marks_f_marks,(LyChoiceOption)getInfo("field_marks.unique"));
		addChoiceOption(_marks_f_marks,(LyChoiceOption)getInfo("field_marks.status"));
		addChoiceOption(_marks_f_marks,(LyChoiceOption)getInfo("field_marks.local"));
		addChoiceOption(_marks_f_marks,(LyChoiceOption)getInfo("field_marks.consult"));
		addChoiceOption(_marks_f_marks,(LyChoiceOption)getInfo("field_marks.createConsult"));
		addChoiceOption(_marks_f_marks,(LyChoiceOption)getInfo("field_marks.setConsult"));
		addChoiceOption(_marks_f_marks,(LyChoiceOption)getInfo("field_marks.chart"));
		addChoiceOption(_marks_f_marks,(LyChoiceOption)getInfo("field_marks.readOnly"));
		addChoiceOption(_marks_f_marks,(LyChoiceOption)getInfo("field_marks.disable"));
		addChoiceOption(_marks_f_marks,(LyChoiceOption)getInfo("field_marks.hidden"));
		addChoiceOption(_marks_f_marks,(LyChoiceOption)getInfo("field_marks.load"));
		addChoiceOption(_marks_f_marks,(LyChoiceOption)getInfo("field_marks.providerValue"));
		addChoiceOption(_marks_f_marks,(LyChoiceOption)getInfo("field_marks.appId"));
		addChoiceOption(_marks_f_marks,(LyChoiceOption)getInfo("field_marks.complexTable"));
		addChoiceOption(_marks_f_marks,(LyChoiceOption)getInfo("field_marks.search"));
		addChoiceOption(_marks_f_marks,(LyChoiceOption)getInfo("field_marks.autoCompletion"));
		addChoiceOption(_marks_f_marks,(LyChoiceOption)getInfo("field_marks.translate"));
		addChoiceOption(_marks_f_marks,(LyChoiceOption)getInfo("field_marks.needPost"));
		addChoiceOption(_marks_f_marks,(LyChoiceOption)getInfo("field_marks.noCaption"));
	
		this.addChoiceOptionGroup(_marks_f_marks,(LyChoiceOptionGroup)getInfo("_marks_f_marks.ChoiceOptionGroup1_"));
		setSortBy(_marks_f_marks,0);
		// END field _marks_f_marks
	
		// START field fieldinfo_marks_generic_definition 
		LyChoiceFieldInfo _fieldinfo_marks_generic_definition = (LyChoiceFieldInfo)getInfo("fieldinfo_marks_generic_definition");
		setParent(_fieldinfo_marks_generic_definition,getInfo("Common_items",false));
		// Has the same name as marks_f_marks. Its group is "TAB_PARAM", while its tab is
		// "TAB_ENTITY".
		setName(_fieldinfo_marks_generic_definition,"ATTR_FIELDINFO_MARKS_GENERIC");
		setGroup(_fieldinfo_marks_generic_definition,"TAB_PARAM");
		// The two extra named marks are "MARK_TEMPLATE_FIELDS_COPY" and "ACT_SET_MARKS".
		setMarks(_fieldinfo_marks_generic_definition,new int[]{5,9,12,23,31,LyFieldInfo.getMark("MARK_TEMPLATE_FIELDS_COPY",true),LyFieldInfo.getMark("ACT_SET_MARKS",true)});
		setBehavior(_fieldinfo_marks_generic_definition,null);

		LyFieldBinding _fieldinfo_marks_generic_definitionBinding = new LyFieldBinding("getGenericMarks",null,null,false,null,null,"DEFAULT");
		setBinding(_fieldinfo_marks_generic_definition,_fieldinfo_marks_generic_definitionBinding);
		setTab(_fieldinfo_marks_generic_definition,"TAB_ENTITY");
		// Add ChoiceOptions in _fieldinfo_marks_generic_definition
		addChoiceOption(_fieldinfo_marks_generic_definition,(LyChoiceOption)getInfo("field_marks.id"));
		addChoiceOption(_fieldinfo_marks_generic_definition,(LyChoiceOption)getInfo("field_marks.name"));
		addChoiceOption(_fieldinfo_marks_generic_definition,(LyChoiceOption)getInfo("field_marks.create"));
		addChoiceOption(_fieldinfo_marks_generic_definition,(LyChoiceOption)getInfo("field_marks.set"));
		addChoiceOption(_fieldinfo_marks_generic_definition,(LyChoiceOption)getInfo("field_marks.main"));
		addChoiceOption(_fieldinfo_marks_generic_definition,(LyChoiceOption)getInfo("field_marks.table"));
		addChoiceOption(_fieldinfo_marks_generic_definition,(LyChoiceOption)getInfo("field_marks.sort"));
		addChoiceOption(_fieldinfo_marks_generic_definition,(LyChoiceOption)getInfo("field_marks.filter"));
		addChoiceOption(_fieldinfo_marks_generic_definition,(LyChoiceOption)getInfo("field_marks.find"));
		addChoiceOption(_fieldinfo_marks_generic_definition,(LyChoiceOption)getInfo("field_marks.secret"));
		addChoiceOption(_fieldinfo_marks_generic_definition,(LyChoiceOption)getInfo("field_marks.notNull"));
		addChoiceOption(_fieldinfo_marks_generic_definition,(LyChoiceOption)getInfo("field_marks.optional"));
		addChoiceOption(_fieldinfo_marks_generic_definition,(LyChoiceOption)getInfo("field_marks.private"));
		addChoiceOption(_fieldinfo_marks_generic_definition,(LyChoiceOption)getInfo("field_marks.unique"));
		addChoiceOption(_fieldinfo_marks_generic_definition,(LyChoiceOption)getInfo("field_marks.status"));
		addChoiceOption(_fieldinfo_marks_generic_definition,(LyChoiceOption)getInfo("field_marks.local"));
		addChoiceOption(_fieldinfo_marks_generic_definition,(LyChoiceOption)getInfo("field_marks.consult"));
		addChoiceOption(_fieldinfo_marks_generic_definition,(LyChoiceOption)getInfo("field_marks.createConsult"));
		addChoiceOption(_fieldinfo_marks_generic_definition,(LyChoiceOption)getInfo("field_marks.setConsult"));
		addChoiceOption(_fieldinfo_marks_generic_definition,(LyChoiceOption)getInfo("field_marks.chart"));
		addChoiceOption(_fieldinfo_marks_generic_definition,(LyChoiceOption)getInfo("field_marks.readOnly"));
		addChoiceOption(_fieldinfo_marks_generic_definition,(LyChoiceOption)getInfo("field_marks.disable"));
		addChoiceOption(_fieldinfo_marks_generic_definition,(LyChoiceOption)getInfo("field_marks.hidden"));
		addChoiceOption(_fieldinfo_marks_generic_definition,(LyChoiceOption)getInfo("field_marks.load"));
		addChoiceOption(_fieldinfo_marks_generic_definition,(LyChoiceOption)getInfo("field_marks.providerValue"));
		addChoiceOption(_fieldinfo_marks_generic_definition,(LyChoiceOption)getInfo("field_marks.appId"));
		addChoiceOption(_fieldinfo_marks_generic_definition,(LyChoiceOption)getInfo("field_marks.complexTable"));
		addChoiceOption(_fieldinfo_marks_generic_definition,(LyChoiceOption)getInfo("field_marks.search"));
		addChoiceOption(_fieldinfo_marks_generic_definition,(LyChoiceOption)getInfo("field_marks.autoCompletion"));
		addChoiceOption(_fieldinfo_marks_generic_definition,(LyChoiceOption)getInfo("field_marks.translate"));
		addChoiceOption(_fieldinfo_marks_generic_definition,(LyChoiceOption)getInfo("field_marks.needPost"));
		addChoiceOption(_fieldinfo_marks_generic_definition,(LyChoiceOption)getInfo("field_marks.noCaption"));
	
		// Reuses marks_f_marks's group, because no group exists for this field.
		this.addChoiceOptionGroup(_fieldinfo_marks_generic_definition,(LyChoiceOptionGroup)getInfo("_marks_f_marks.ChoiceOptionGroup1_"));
		// Lays the options out in one column. No other field here sets a column count.
		setNCols(_fieldinfo_marks_generic_definition,1);
		setSortBy(_fieldinfo_marks_generic_definition,0);
		{
			// Description of constraint 0 of widget _fieldinfo_marks_generic_definition
			LyFieldConstraint _fieldinfo_marks_generic_definitionConstraint0 = newFieldConstraint(LyFieldConstraint.Type.CAPTION,1,-2,true,-2,-2,LyFieldConstraint.Fill.DEFAULT,LyFieldConstraint.HAlign.LEFT,LyFieldConstraint.VAlign.DEFAULT,null);
			// Adds the one CAPTION constraint built just above, left-aligned; its integer
			// arguments are passed as written.
			addConstraint(_fieldinfo_marks_generic_definition,_fieldinfo_marks_generic_definitionConstraint0);
		}
		// END field fieldinfo_marks_generic_definition

		
		completeFieldInfos1();
	}

	/**
	 * Fills marks_f_marks_specific and fieldinfo_binding_type, then calls checkFieldInfos.
	 */
	protected void completeFieldInfos1()
	{		
		// START field marks_f_marks_specific 
		LyRelationFieldInfo _marks_f_marks_specific = (LyRelationFieldInfo)getInfo("marks_f_marks_specific");
		// Built like marks_a_marks_specific: the same binding getter, tab, class and filter, with
		// only the name changed.
		setParent(_marks_f_marks_specific,getInfo("Common_items",false));
		setName(_marks_f_marks_specific,"ATTR_FIELDINFO_MARKS_SPECIFIC");
		setMarks(_marks_f_marks_specific,new int[]{5});
		setBehavior(_marks_f_marks_specific,null);

		LyFieldBinding _marks_f_marks_specificBinding = new LyFieldBinding("getSpecificMarks",null,null,false,null,null,"DEFAULT");
		setBinding(_marks_f_marks_specific,_marks_f_marks_specificBinding);
		setTab(_marks_f_marks_specific,"TAB_PARAM");
		// Add the related class info with its filter
		addClassInfo(_marks_f_marks_specific,(LyClassInfo)getInfo("marks_cls"),(LyFilter)getInfo("filterSpecificMarks"));
		setAbstract(_marks_f_marks_specific,false);
		setIgnoresContext(_marks_f_marks_specific,false);
		setToolbarDisabled(_marks_f_marks_specific,false);
		setShowAs(_marks_f_marks_specific,LyRelationFieldInfo.ShowAs.DEFAULT);
		// END field marks_f_marks_specific

		// START field fieldinfo_binding_type 
		LyChoiceFieldInfo _fieldinfo_binding_type = (LyChoiceFieldInfo)getInfo("fieldinfo_binding_type");
		setParent(_fieldinfo_binding_type,getInfo("Common_items",false));
		setName(_fieldinfo_binding_type,"ATTR_RELATION_BINDING_TYPE");
		setGroup(_fieldinfo_binding_type,"GRP_RELATION_BINDING_TYPE");
		// Marks 2, 14 and 31. Its group is "GRP_RELATION_BINDING_TYPE" and its tab is
		// "TAB_ADVANCED".
		setMarks(_fieldinfo_binding_type,new int[]{2,14,31});

		// A "HIDE" data entry with the value "LITE".
		_fieldinfo_binding_type.putData("HIDE","LITE",LyTag.Model.FULL);

		setBehavior(_fieldinfo_binding_type,null);
		setTab(_fieldinfo_binding_type,"TAB_ADVANCED");
		// Add ChoiceOptions in _fieldinfo_binding_type
		addChoiceOption(_fieldinfo_binding_type,(LyChoiceOption)getInfo("fieldinfo_physical_binding"));
		// The two options are added in creation order, physical ("0") first, then path ("3").
		addChoiceOption(_fieldinfo_binding_type,(LyChoiceOption)getInfo("fieldinfo_path_binding"));
	
		this.addChoiceOptionGroup(_fieldinfo_binding_type,(LyChoiceOptionGroup)getInfo("_fieldinfo_binding_type.ChoiceOptionGroup1_"));
		setSortBy(_fieldinfo_binding_type,0);
		// Four fields depend on this choice. "fieldinfo_binding_choice" is added with the flag
		// false, and the other three with true.
		addDepend(_fieldinfo_binding_type,(LyFieldInfo)getInfo("fieldinfo_binding_choice"),false);
		addDepend(_fieldinfo_binding_type,(LyFieldInfo)getInfo("fieldinfo_path"),true);
		addDepend(_fieldinfo_binding_type,(LyFieldInfo)getInfo("fieldinfo_binding"),true);
		addDepend(_fieldinfo_binding_type,(LyFieldInfo)getInfo("fieldinfo_import"),true);
		// END field fieldinfo_binding_type
		this.checkFieldInfos();
	}

	/**
	 * Checks the four choice fields created in createInfos, each with a null second argument. The
	 * relation fields are not checked, and a new choice field needs its own line here.
	 */
	protected void checkFieldInfos()
	{		
		check((LyChoiceFieldInfo)getInfo("marks_a_marks"),null);
		check((LyChoiceFieldInfo)getInfo("marks_f_marks"),null);
		check((LyChoiceFieldInfo)getInfo("fieldinfo_marks_generic_definition"),null);
		check((LyChoiceFieldInfo)getInfo("fieldinfo_binding_type"),null);
	}
	protected void completeFieldGroups()
	{
	}
	protected void completeFieldTabs()
	{
	}

	/**
	 * Gives the filters their expressions. Each expression is built, registered with the
	 * application only when no info exists under "_" + filter id + ".FilterExpressionN_", parented
	 * to its filter and added to it. For example, forward_and_both_relation's second expression is
	 * checked under "_forward_and_both_relation.FilterExpression2_".
	 */
	protected void completeFilters() {
		LyFilter _filterInternalActions = (LyFilter) getInfo("filterInternalActions");
		setParent(_filterInternalActions, getInfo("Common_items", false));
		// The constructor takes the field info, a boolean flag, a condition and a value. Here the
		// test is on "info_id" with the flag true, STARTS_WITH "__".
		LyFilterExpression __filterInternalActions_FilterExpression1_ = new LyFilterExpression((LyFieldInfo) getInfo("info_id"), true, LyFilterExpression.Condition.STARTS_WITH, "__");
		if (_application.getInfo("_filterInternalActions.FilterExpression1_") == null) setApplication(__filterInternalActions_FilterExpression1_, _application);
		setParent(__filterInternalActions_FilterExpression1_, getInfo("filterInternalActions", false));
		_filterInternalActions.addElement(__filterInternalActions_FilterExpression1_);
		// The second expression has the flag false and tests CONTAINS "RelationTable". The filter
		// is OR, so either expression suffices.
		LyFilterExpression __filterInternalActions_FilterExpression2_ = new LyFilterExpression((LyFieldInfo) getInfo("info_id"), false, LyFilterExpression.Condition.CONTAINS, "RelationTable");
		if (_application.getInfo("_filterInternalActions.FilterExpression2_") == null) setApplication(__filterInternalActions_FilterExpression2_, _application);
		setParent(__filterInternalActions_FilterExpression2_, getInfo("filterInternalActions", false));
		_filterInternalActions.addElement(__filterInternalActions_FilterExpression2_);
		LyFilter _filterSpecificActions = (LyFilter) getInfo("filterSpecificActions");
		setParent(_filterSpecificActions, getInfo("Common_items", false));
		// The value is written as a choice option id, "<field>.<option>". The same form recurs in
		// "relation_direction.forward", "objectinfo_isLoaded.true" and "application_temp.true".
		LyFilterExpression __filterSpecificActions_FilterExpression1_ = new LyFilterExpression((LyFieldInfo) getInfo("action_base_generique"), false, LyFilterExpression.Condition.EQUALS, "action_base_generique.no");
		if (_application.getInfo("_filterSpecificActions.FilterExpression1_") == null) setApplication(__filterSpecificActions_FilterExpression1_, _application);
		setParent(__filterSpecificActions_FilterExpression1_, getInfo("filterSpecificActions", false));
		_filterSpecificActions.addElement(__filterSpecificActions_FilterExpression1_);
		LyFilter _filterSpecificMarks = (LyFilter) getInfo("filterSpecificMarks");
		setParent(_filterSpecificMarks, getInfo("Common_items", false));
		// Tests "mark_name", not "info_id", for the "__" prefix with the flag true.
		LyFilterExpression __filterSpecificMarks_FilterExpression1_ = new LyFilterExpression((LyFieldInfo) getInfo("mark_name"), true, LyFilterExpression.Condition.STARTS_WITH, "__");
		if (_application.getInfo("_filterSpecificMarks.FilterExpression1_") == null) setApplication(__filterSpecificMarks_FilterExpression1_, _application);
		setParent(__filterSpecificMarks_FilterExpression1_, getInfo("filterSpecificMarks", false));
		_filterSpecificMarks.addElement(__filterSpecificMarks_FilterExpression1_);
		LyFilter _filterOnRootProject = (LyFilter) getInfo("filterOnRootProject");
		setParent(_filterOnRootProject, getInfo("Common_items", false));
		// Compares against "root.yes", whose prefix is not the field id "project_root_project".
		LyFilterExpression __filterOnRootProject_FilterExpression1_ = new LyFilterExpression((LyFieldInfo) getInfo("project_root_project"), false, LyFilterExpression.Condition.EQUALS, "root.yes");
		if (_application.getInfo("_filterOnRootProject.FilterExpression1_") == null) setApplication(__filterOnRootProject_FilterExpression1_, _application);
		setParent(__filterOnRootProject_FilterExpression1_, getInfo("filterOnRootProject", false));
		_filterOnRootProject.addElement(__filterOnRootProject_FilterExpression1_);
		LyFilter _filterGenericObject = (LyFilter) getInfo("filterGenericObject");
		setParent(_filterGenericObject, getInfo("Common_items", false));
		// Any id starting with "__" also starts with "_", so "__x" and "_x" both meet this test.
		LyFilterExpression __filterGenericObject_FilterExpression1_ = new LyFilterExpression((LyFieldInfo) getInfo("info_id"), true, LyFilterExpression.Condition.STARTS_WITH, "_");
		if (_application.getInfo("_filterGenericObject.FilterExpression1_") == null) setApplication(__filterGenericObject_FilterExpression1_, _application);
		setParent(__filterGenericObject_FilterExpression1_, getInfo("filterGenericObject", false));
		_filterGenericObject.addElement(__filterGenericObject_FilterExpression1_);
		LyFilter _forward_and_both_relation = (LyFilter) getInfo("forward_and_both_relation");
		setParent(_forward_and_both_relation, getInfo("Common_items", false));
		// Forward and both relations: two EQUALS tests with the flag false, joined by OR.
		LyFilterExpression __forward_and_both_relation_FilterExpression1_ = new LyFilterExpression((LyFieldInfo) getInfo("relation_direction"), false, LyFilterExpression.Condition.EQUALS, "relation_direction.forward");
		if (_application.getInfo("_forward_and_both_relation.FilterExpression1_") == null) setApplication(__forward_and_both_relation_FilterExpression1_, _application);
		setParent(__forward_and_both_relation_FilterExpression1_, getInfo("forward_and_both_relation", false));
		_forward_and_both_relation.addElement(__forward_and_both_relation_FilterExpression1_);
		LyFilterExpression __forward_and_both_relation_FilterExpression2_ = new LyFilterExpression((LyFieldInfo) getInfo("relation_direction"), false, LyFilterExpression.Condition.EQUALS, "relation_direction.both");
		if (_application.getInfo("_forward_and_both_relation.FilterExpression2_") == null) setApplication(__forward_and_both_relation_FilterExpression2_, _application);
		setParent(__forward_and_both_relation_FilterExpression2_, getInfo("forward_and_both_relation", false));
		_forward_and_both_relation.addElement(__forward_and_both_relation_FilterExpression2_);
		LyFilter _backward_and_both_relation = (LyFilter) getInfo("backward_and_both_relation");
		setParent(_backward_and_both_relation, getInfo("Common_items", false));
		// The backward filter has the same shape, with "backward" in the first expression and
		// "both" in the second.
		LyFilterExpression __backward_and_both_relation_FilterExpression1_ = new LyFilterExpression((LyFieldInfo) getInfo("relation_direction"), false, LyFilterExpression.Condition.EQUALS, "relation_direction.backward");
		if (_application.getInfo("_backward_and_both_relation.FilterExpression1_") == null) setApplication(__backward_and_both_relation_FilterExpression1_, _application);
		setParent(__backward_and_both_relation_FilterExpression1_, getInfo("backward_and_both_relation", false));
		_backward_and_both_relation.addElement(__backward_and_both_relation_FilterExpression1_);
		LyFilterExpression __backward_and_both_relation_FilterExpression2_ = new LyFilterExpression((LyFieldInfo) getInfo("relation_direction"), false, LyFilterExpression.Condition.EQUALS, "relation_direction.both");
		if (_application.getInfo("_backward_and_both_relation.FilterExpression2_") == null) setApplication(__backward_and_both_relation_FilterExpression2_, _application);
		setParent(__backward_and_both_relation_FilterExpression2_, getInfo("backward_and_both_relation", false));
		_backward_and_both_relation.addElement(__backward_and_both_relation_FilterExpression2_);
		LyFilter _isLoadedFilter = (LyFilter) getInfo("isLoadedFilter");
		setParent(_isLoadedFilter, getInfo("Common_items", false));
		LyFilterExpression __isLoadedFilter_FilterExpression1_ = new LyFilterExpression((LyFieldInfo) getInfo("objectinfo_isLoaded"), false, LyFilterExpression.Condition.EQUALS, "objectinfo_isLoaded.true");
		if (_application.getInfo("_isLoadedFilter.FilterExpression1_") == null) setApplication(__isLoadedFilter_FilterExpression1_, _application);
		setParent(__isLoadedFilter_FilterExpression1_, getInfo("isLoadedFilter", false));
		_isLoadedFilter.addElement(__isLoadedFilter_FilterExpression1_);
		// An AND of three "info_id" tests, all with the flag true: ENDS_WITH ".structClass",
		// STARTS_WITH "__" and STARTS_WITH "_".
		LyFilter _filterStructClass = (LyFilter) getInfo("filterStructClass");
		setParent(_filterStructClass, getInfo("Common_items", false));
		LyFilterExpression __filterStructClass_FilterExpression1_ = new LyFilterExpression((LyFieldInfo) getInfo("info_id"), true, LyFilterExpression.Condition.ENDS_WITH, ".structClass");
		if (_application.getInfo("_filterStructClass.FilterExpression1_") == null) setApplication(__filterStructClass_FilterExpression1_, _application);
		setParent(__filterStructClass_FilterExpression1_, getInfo("filterStructClass", false));
		_filterStructClass.addElement(__filterStructClass_FilterExpression1_);
		LyFilterExpression __filterStructClass_FilterExpression2_ = new LyFilterExpression((LyFieldInfo) getInfo("info_id"), true, LyFilterExpression.Condition.STARTS_WITH, "__");
		if (_application.getInfo("_filterStructClass.FilterExpression2_") == null) setApplication(__filterStructClass_FilterExpression2_, _application);
		setParent(__filterStructClass_FilterExpression2_, getInfo("filterStructClass", false));
		_filterStructClass.addElement(__filterStructClass_FilterExpression2_);
		LyFilterExpression __filterStructClass_FilterExpression3_ = new LyFilterExpression((LyFieldInfo) getInfo("info_id"), true, LyFilterExpression.Condition.STARTS_WITH, "_");
		if (_application.getInfo("_filterStructClass.FilterExpression3_") == null) setApplication(__filterStructClass_FilterExpression3_, _application);
		setParent(__filterStructClass_FilterExpression3_, getInfo("filterStructClass", false));
		_filterStructClass.addElement(__filterStructClass_FilterExpression3_);
		// The first two of filterStructClass's expressions, with the flag false instead of true
		// and without the "_" test.
		LyFilter _filterKeepStructClass = (LyFilter) getInfo("filterKeepStructClass");
		setParent(_filterKeepStructClass, getInfo("Common_items", false));
		LyFilterExpression __filterKeepStructClass_FilterExpression1_ = new LyFilterExpression((LyFieldInfo) getInfo("info_id"), false, LyFilterExpression.Condition.ENDS_WITH, ".structClass");
		if (_application.getInfo("_filterKeepStructClass.FilterExpression1_") == null) setApplication(__filterKeepStructClass_FilterExpression1_, _application);
		setParent(__filterKeepStructClass_FilterExpression1_, getInfo("filterKeepStructClass", false));
		_filterKeepStructClass.addElement(__filterKeepStructClass_FilterExpression1_);
		LyFilterExpression __filterKeepStructClass_FilterExpression2_ = new LyFilterExpression((LyFieldInfo) getInfo("info_id"), false, LyFilterExpression.Condition.STARTS_WITH, "__");
		if (_application.getInfo("_filterKeepStructClass.FilterExpression2_") == null) setApplication(__filterKeepStructClass_FilterExpression2_, _application);
		setParent(__filterKeepStructClass_FilterExpression2_, getInfo("filterKeepStructClass", false));
		_filterKeepStructClass.addElement(__filterKeepStructClass_FilterExpression2_);
		// Continues with the filters created in createInfos1 and createInfos2.
		completeFilters1();
	}

	/**
	 * Fills tableActionsFilter, specificAction, anyAction, the two temp-application filters, the
	 * four move filters and __chooseTableFilter.
	 */
	protected void completeFilters1() {
		LyFilter _tableActionsFilter = (LyFilter) getInfo("tableActionsFilter");
		setParent(_tableActionsFilter, getInfo("Common_items", false));
		// Tests "info_id" for the prefix "__" with the flag true, the same test as
		// filterInternalActions's first expression.
		LyFilterExpression __tableActionsFilter_FilterExpression1_ = new LyFilterExpression((LyFieldInfo) getInfo("info_id"), true, LyFilterExpression.Condition.STARTS_WITH, "__");
		if (_application.getInfo("_tableActionsFilter.FilterExpression1_") == null) setApplication(__tableActionsFilter_FilterExpression1_, _application);
		setParent(__tableActionsFilter_FilterExpression1_, getInfo("tableActionsFilter", false));
		_tableActionsFilter.addElement(__tableActionsFilter_FilterExpression1_);
		LyFilter _specificAction = (LyFilter) getInfo("specificAction");
		setParent(_specificAction, getInfo("Common_items", false));
		// The same expression as filterSpecificActions in completeFilters, under a separate filter
		// id.
		LyFilterExpression __specificAction_FilterExpression1_ = new LyFilterExpression((LyFieldInfo) getInfo("action_base_generique"), false, LyFilterExpression.Condition.EQUALS, "action_base_generique.no");
		if (_application.getInfo("_specificAction.FilterExpression1_") == null) setApplication(__specificAction_FilterExpression1_, _application);
		setParent(__specificAction_FilterExpression1_, getInfo("specificAction", false));
		_specificAction.addElement(__specificAction_FilterExpression1_);
		// An OR of "action_base_generique" equal to "action_base_generique.no" or to
		// "action_base_generique.yes". upFilter and downFilter nest it as an element.
		LyFilter _anyAction = (LyFilter) getInfo("anyAction");
		setParent(_anyAction, getInfo("Common_items", false));
		LyFilterExpression __anyAction_FilterExpression1_ = new LyFilterExpression((LyFieldInfo) getInfo("action_base_generique"), false, LyFilterExpression.Condition.EQUALS, "action_base_generique.no");
		if (_application.getInfo("_anyAction.FilterExpression1_") == null) setApplication(__anyAction_FilterExpression1_, _application);
		setParent(__anyAction_FilterExpression1_, getInfo("anyAction", false));
		_anyAction.addElement(__anyAction_FilterExpression1_);
		LyFilterExpression __anyAction_FilterExpression2_ = new LyFilterExpression((LyFieldInfo) getInfo("action_base_generique"), false, LyFilterExpression.Condition.EQUALS, "action_base_generique.yes");
		if (_application.getInfo("_anyAction.FilterExpression2_") == null) setApplication(__anyAction_FilterExpression2_, _application);
		setParent(__anyAction_FilterExpression2_, getInfo("anyAction", false));
		_anyAction.addElement(__anyAction_FilterExpression2_);
		LyFilter _tempApplication = (LyFilter) getInfo("tempApplication");
		setParent(_tempApplication, getInfo("Common_items", false));
		LyFilterExpression __tempApplication_FilterExpression1_ = new LyFilterExpression((LyFieldInfo) getInfo("application_temp"), false, LyFilterExpression.Condition.EQUALS, "application_temp.true");
		if (_application.getInfo("_tempApplication.FilterExpression1_") == null) setApplication(__tempApplication_FilterExpression1_, _application);
		setParent(__tempApplication_FilterExpression1_, getInfo("tempApplication", false));
		_tempApplication.addElement(__tempApplication_FilterExpression1_);
		LyFilter _notTempApplication = (LyFilter) getInfo("notTempApplication");
		setParent(_notTempApplication, getInfo("Common_items", false));
		// Identical to tempApplication's expression except that the flag is true instead of false.
		LyFilterExpression __notTempApplication_FilterExpression1_ = new LyFilterExpression((LyFieldInfo) getInfo("application_temp"), true, LyFilterExpression.Condition.EQUALS, "application_temp.true");
		if (_application.getInfo("_notTempApplication.FilterExpression1_") == null) setApplication(__notTempApplication_FilterExpression1_, _application);
		setParent(__notTempApplication_FilterExpression1_, getInfo("notTempApplication", false));
		_notTempApplication.addElement(__notTempApplication_FilterExpression1_);
		LyFilter _upFieldFilter = (LyFilter) getInfo("upFieldFilter");
		// Parented to moveFieldUp again, as in createInfos2, not to the project.
		setParent(_upFieldFilter, getInfo("moveFieldUp", false));
		// The value is the string "1". An index of 0 fails, and 1 or higher passes.
		LyFilterExpression __upFieldFilter_FilterExpression1_ = new LyFilterExpression((LyFieldInfo) getInfo("fieldinfo_index"), false, LyFilterExpression.Condition.GREATER_OR_EQUALS, "1");
		if (_application.getInfo("_upFieldFilter.FilterExpression1_") == null) setApplication(__upFieldFilter_FilterExpression1_, _application);
		setParent(__upFieldFilter_FilterExpression1_, getInfo("upFieldFilter", false));
		_upFieldFilter.addElement(__upFieldFilter_FilterExpression1_);
		LyFilter _downFieldFilter = (LyFilter) getInfo("downFieldFilter");
		setParent(_downFieldFilter, getInfo("moveFieldDown", false));
		// The bound is "0", so index 0 passes here and every index the up filter accepts also
		// passes.
		LyFilterExpression __downFieldFilter_FilterExpression1_ = new LyFilterExpression((LyFieldInfo) getInfo("fieldinfo_index"), false, LyFilterExpression.Condition.GREATER_OR_EQUALS, "0");
		if (_application.getInfo("_downFieldFilter.FilterExpression1_") == null) setApplication(__downFieldFilter_FilterExpression1_, _application);
		setParent(__downFieldFilter_FilterExpression1_, getInfo("downFieldFilter", false));
		_downFieldFilter.addElement(__downFieldFilter_FilterExpression1_);
		LyFilter _upFilter = (LyFilter) getInfo("upFilter");
		setParent(_upFilter, getInfo("moveActionUp", false));
		// The action up-move repeats the field rule on "action_base_index".
		LyFilterExpression __upFilter_FilterExpression1_ = new LyFilterExpression((LyFieldInfo) getInfo("action_base_index"), false, LyFilterExpression.Condition.GREATER_OR_EQUALS, "1");
		if (_application.getInfo("_upFilter.FilterExpression1_") == null) setApplication(__upFilter_FilterExpression1_, _application);
		setParent(__upFilter_FilterExpression1_, getInfo("upFilter", false));
		_upFilter.addElement(__upFilter_FilterExpression1_);
		// Nests anyAction as a second element of this AND filter. An action at index 2 whose
		// "action_base_generique" is "action_base_generique.no" passes both parts, while index 0
		// fails the first.
		_upFilter.addElement((LyFilter) getInfo("anyAction"));
		LyFilter _downFilter = (LyFilter) getInfo("downFilter");
		setParent(_downFilter, getInfo("moveActionDown", false));
		LyFilterExpression __downFilter_FilterExpression1_ = new LyFilterExpression((LyFieldInfo) getInfo("action_base_index"), false, LyFilterExpression.Condition.GREATER_OR_EQUALS, "0");
		if (_application.getInfo("_downFilter.FilterExpression1_") == null) setApplication(__downFilter_FilterExpression1_, _application);
		setParent(__downFilter_FilterExpression1_, getInfo("downFilter", false));
		_downFilter.addElement(__downFilter_FilterExpression1_);
		// downFilter also nests anyAction, alongside its ">= 0" expression.
		_downFilter.addElement((LyFilter) getInfo("anyAction"));
		LyFilter ___chooseTableFilter = (LyFilter) getInfo("__chooseTableFilter");
		setParent(___chooseTableFilter, getInfo("__chooseTable", false));
		// The comparison value is null.
		LyFilterExpression ____chooseTableFilter_FilterExpression1_ = new LyFilterExpression((LyFieldInfo) getInfo("property_lang"), false, LyFilterExpression.Condition.EQUALS, null);
		if (_application.getInfo("___chooseTableFilter.FilterExpression1_") == null) setApplication(____chooseTableFilter_FilterExpression1_, _application);
		setParent(____chooseTableFilter_FilterExpression1_, getInfo("__chooseTableFilter", false));
		___chooseTableFilter.addElement(____chooseTableFilter_FilterExpression1_);
	}

	protected void completeLabels() { }

	protected void completeLocations() { }

	protected void completeNotifiers() { }

						// Projects

	protected void completeProjects() {
		// Parents the project to "studio" and adds its members by id. Infos made in the creation
		// stages that should belong to the project each need their own addInfo line here.
		LyProject _Common_items = (LyProject) getInfo("Common_items");
		setParent(_Common_items, getInfo("studio", false));
		// Fields come first, then the filters, then the actions in roughly their creation order.
		addInfo(_Common_items, getInfo("marks_a_marks"));
		addInfo(_Common_items, getInfo("marks_a_marks_specific"));
		addInfo(_Common_items, getInfo("marks_f_marks"));
		addInfo(_Common_items, getInfo("fieldinfo_marks_generic_definition"));
		addInfo(_Common_items, getInfo("marks_f_marks_specific"));
		addInfo(_Common_items, getInfo("fieldinfo_binding_type"));
		// Every project-level filter created in createInfos and createInfos1 is listed. The move
		// filters and __chooseTableFilter, which are parented to actions, are not.
		addInfo(_Common_items, getInfo("filterInternalActions"));
		addInfo(_Common_items, getInfo("filterSpecificActions"));
		addInfo(_Common_items, getInfo("filterSpecificMarks"));
		addInfo(_Common_items, getInfo("filterOnRootProject"));
		addInfo(_Common_items, getInfo("filterGenericObject"));
		addInfo(_Common_items, getInfo("forward_and_both_relation"));
		addInfo(_Common_items, getInfo("backward_and_both_relation"));
		addInfo(_Common_items, getInfo("isLoadedFilter"));
		addInfo(_Common_items, getInfo("filterStructClass"));
		addInfo(_Common_items, getInfo("filterKeepStructClass"));
		addInfo(_Common_items, getInfo("tableActionsFilter"));
		addInfo(_Common_items, getInfo("specificAction"));
		addInfo(_Common_items, getInfo("anyAction"));
		addInfo(_Common_items, getInfo("tempApplication"));
		addInfo(_Common_items, getInfo("notTempApplication"));
		// include_view is listed, but its included views and create actions are reached through
		// the compound and addAction links.
		addInfo(_Common_items, getInfo("include_view"));
		addInfo(_Common_items, getInfo("import_application"));
		addInfo(_Common_items, getInfo("show_locations"));
		addInfo(_Common_items, getInfo("generateSql"));
		addInfo(_Common_items, getInfo("generateSqlAndCreateDataBase"));
		addInfo(_Common_items, getInfo("generateHibFromDataBase"));
		addInfo(_Common_items, getInfo("generateHibProperty"));
		addInfo(_Common_items, getInfo("start_project"));
		addInfo(_Common_items, getInfo("start_project_swt"));
		addInfo(_Common_items, getInfo("start_project_swing"));
		addInfo(_Common_items, getInfo("start_project_web"));
		addInfo(_Common_items, getInfo("start_project_struts"));
		addInfo(_Common_items, getInfo("start_project_struts_update"));
		addInfo(_Common_items, getInfo("start_project_jquery"));
		addInfo(_Common_items, getInfo("start_project_jquery_update"));
		addInfo(_Common_items, getInfo("select_application"));
		addInfo(_Common_items, getInfo("showErrors"));
		addInfo(_Common_items, getInfo("setFieldBinding"));
		addInfo(_Common_items, getInfo("setCommonFieldBinding"));
		addInfo(_Common_items, getInfo("setRelationFieldBinding"));
		addInfo(_Common_items, getInfo("copyFieldRef"));
		addInfo(_Common_items, getInfo("consultStudio"));
		addInfo(_Common_items, getInfo("consultNoTabs"));
		addInfo(_Common_items, getInfo("createNoTabs"));
		addInfo(_Common_items, getInfo("setNoTabs"));
		addInfo(_Common_items, getInfo("showImportModifs"));
		addInfo(_Common_items, getInfo("generateBehavior"));
		addInfo(_Common_items, getInfo("generateAppliBehavior"));
		addInfo(_Common_items, getInfo("generateSessionBehavior"));
		addInfo(_Common_items, getInfo("generateEncoder"));
		addInfo(_Common_items, getInfo("generateFileHandlerBehavior"));
		addInfo(_Common_items, getInfo("generateBean"));
		addInfo(_Common_items, getInfo("setSpecificMarks"));
		addInfo(_Common_items, getInfo("setDatas"));
		addInfo(_Common_items, getInfo("setParameters"));
		addInfo(_Common_items, getInfo("setActionsResources"));
		addInfo(_Common_items, getInfo("selectColor"));
		addInfo(_Common_items, getInfo("selectFont"));
		addInfo(_Common_items, getInfo("selectFile"));
		addInfo(_Common_items, getInfo("selectImage"));
		addInfo(_Common_items, getInfo("setConstraint"));
		addInfo(_Common_items, getInfo("setFieldConstraint"));
		addInfo(_Common_items, getInfo("setCaptionConstraint"));
		addInfo(_Common_items, getInfo("warningTree"));
		addInfo(_Common_items, getInfo("selectPreferences"));
		addInfo(_Common_items, getInfo("addActions"));
		addInfo(_Common_items, getInfo("setFieldFrequentMarks"));
		addInfo(_Common_items, getInfo("setFieldMarks"));
		addInfo(_Common_items, getInfo("setFieldMarks2"));
		addInfo(_Common_items, getInfo("setFieldTip"));
		addInfo(_Common_items, getInfo("setFieldBinds"));
		addInfo(_Common_items, getInfo("generateFieldBehavior"));
		addInfo(_Common_items, getInfo("setFieldinfoControl"));
		addInfo(_Common_items, getInfo("setFieldinfoLabel"));
		addInfo(_Common_items, getInfo("convertFieldInfo"));
		addInfo(_Common_items, getInfo("moveFieldToSuperClass"));
		addInfo(_Common_items, getInfo("deleteSingle"));
		addInfo(_Common_items, getInfo("specificCreateAppli"));
		addInfo(_Common_items, getInfo("closeCurrentAppli"));
		addInfo(_Common_items, getInfo("import_application_step2"));
		addInfo(_Common_items, getInfo("_console"));
		addInfo(_Common_items, getInfo("_consoleWeb"));
		addInfo(_Common_items, getInfo("_antRunner"));
		addInfo(_Common_items, getInfo("open_console"));
		addInfo(_Common_items, getInfo("_startWebWaiting"));
		addInfo(_Common_items, getInfo("fieldsTable"));
		addInfo(_Common_items, getInfo("_actionsTable"));
		addInfo(_Common_items, getInfo("generate_appli"));
		addInfo(_Common_items, getInfo("generate_jar_appli"));
		addInfo(_Common_items, getInfo("deploy_bfa_appli"));
		addInfo(_Common_items, getInfo("bfstore_legal_notice"));
		addInfo(_Common_items, getInfo("connect_bfstore"));
		addInfo(_Common_items, getInfo("publish_bfstore_appli"));
		addInfo(_Common_items, getInfo("create_bfstore_solution"));
		// The compound import action is listed. Its form and table sub-actions are reached through
		// addSubAction.
		addInfo(_Common_items, getInfo("import_bfstore_appli"));
		addInfo(_Common_items, getInfo("import_part_bfstore_appli_tree"));
		addInfo(_Common_items, getInfo("import_part_bfstore_appli_manage_ids"));
		addInfo(_Common_items, getInfo("manage_published_bfstore_applis"));
		addInfo(_Common_items, getInfo("save_temporary_application"));
		addInfo(_Common_items, getInfo("deployExtBus"));
		addInfo(_Common_items, getInfo("generate_war_appli"));
		addInfo(_Common_items, getInfo("generate_war_for_struts_appli"));
		addInfo(_Common_items, getInfo("generate_war_for_jquery_appli"));
		addInfo(_Common_items, getInfo("generate_war_for_ws"));
		addInfo(_Common_items, getInfo("setComments"));
		addInfo(_Common_items, getInfo("generate_doc_appli"));
		addInfo(_Common_items, getInfo("generate_doc"));
		addInfo(_Common_items, getInfo("show_doc"));
		addInfo(_Common_items, getInfo("show_doc_info"));
		addInfo(_Common_items, getInfo("show_doc_java"));
		addInfo(_Common_items, getInfo("show_doc_view"));
		addInfo(_Common_items, getInfo("show_studio_user_manual"));
		addInfo(_Common_items, getInfo("show_leon_doc_leon_dtd"));
		addInfo(_Common_items, getInfo("show_leon_doc_leon_xml"));
		addInfo(_Common_items, getInfo("show_leon_doc_views_dtd"));
		addInfo(_Common_items, getInfo("show_leon_doc_javadoc"));
		addInfo(_Common_items, getInfo("show_tutorial_quickstart"));
		addInfo(_Common_items, getInfo("show_tutorial_sample"));
		addInfo(_Common_items, getInfo("show_new_version_porting"));
		addInfo(_Common_items, getInfo("show_roadmap"));
		addInfo(_Common_items, getInfo("createStringValue"));
		addInfo(_Common_items, getInfo("chooseStringValue"));
		// The last member. New project-level infos go into this list.
		addInfo(_Common_items, getInfo("askToTransformIntoTypeFieldIfFieldRef"));
		
	}
	
					// RegExp
					
	protected void completeRegExps() {
	}

						// Sorts

	protected void completeSorts() {
	}

						// Units

	protected void completeUnits() {
	}

						// UnitsList

	protected void completeUnitsList() {
	}

						// Routes

	protected void completeRoutes() {
	}

						// Preferences

	protected void completePreferences() {
	}

						// ExtraInfos

	protected void completeExtraInfos() {
	}

						// Checks

	protected void checkInfos() {
	}

	/**
	 * Creates the infos of this stage; the completion stages look them up by id.
	 */
	protected void createInfos1() {
		// Second creation stage. It creates the field, binding, form, generation, selection,
		// console and include actions and seven filters, then calls createInfos2. None of the bare
		// actions here gets a base.
		newAction("setFieldBinding", null, null, null, null, null, null);
		newAction("copyFieldRef", null, null, null, null, null, null);
		// Created with a command class in the third argument. completeActions9 sets setFieldMarks2
		// as its default action.
		newAction("setFieldMarks", null, "eu.w4.ac.command.AskToTransformIntoTypeFieldIfFieldRefActionCommand", null, null, null, null);
		// setFieldTip, setFieldinfoControl and setFieldinfoLabel are "_set" forms.
		// completeActions9 gives each of them one named field mark in a loop.
		newAction("setFieldTip", (LyAction) getInfo("_set"), "leon.control.LySetController", "leon.app.behavior.LyClassBehavior", "leon.control.builder.LySetBuilder", null, null);
		newAction("setFieldBinds", (LyAction) getInfo("_set"), "leon.control.LySetController", "leon.app.behavior.LyClassBehavior", "leon.control.builder.LySetBuilder", null, null);
		newAction("generateFieldBehavior", null, null, "eu.w4.ac.command.GenerateBehaviorCommand", null, "eu/w4/ac/view/_generateBehavior.xml", null);
		newAction("setFieldinfoControl", (LyAction) getInfo("_set"), "leon.control.LySetController", "leon.app.behavior.LyClassBehavior", "leon.control.builder.LySetBuilder", null, null);
		newAction("setFieldinfoLabel", (LyAction) getInfo("_set"), "leon.control.LySetController", "leon.app.behavior.LyClassBehavior", "leon.control.builder.LySetBuilder", null, null);
		// ConvertFieldCommand fills both the third and the fourth argument.
		newAction("convertFieldInfo", (LyAction) getInfo("_userInput"), "eu.w4.ac.command.ConvertFieldCommand", "eu.w4.ac.command.ConvertFieldCommand", "leon.control.builder.LyUserInputBuilder", null, null);
		newAction("moveFieldToSuperClass", null, "eu.w4.ac.command.MoveFieldToSuperClassCommand", null, null, null, null);
		// "_consult" form. completeActions9 parents it to "format_cls" and gives it the
		// "CONSULT_STUDIO" mark.
		newAction("consultStudio", (LyAction) getInfo("_consult"), "leon.control.LyConsultController", "leon.app.behavior.LyClassBehavior", "leon.control.builder.LyConsultBuilder", null, null);
		// the create and consult forms without tabs that the studio's create actions (createSqlLocation...) and the locations take as template
		newAction("createNoTabs", (LyAction) getInfo("_create"), "leon.control.LyCreateController", "leon.app.behavior.LyClassBehavior", "leon.control.builder.LyCreateBuilder", null, null);
		// Created with no builder. completeActions10 parents it to "format_cls" with marks 1 and 5
		// and min and max 1.
		newAction("deleteSingle", (LyAction) getInfo("_delete"), "leon.control.LyDeleteController", "leon.app.behavior.LyClassBehavior", null, null, null);
		newAction("consultNoTabs", (LyAction) getInfo("_consult"), "leon.control.LyConsultController", "leon.app.behavior.LyClassBehavior", "leon.control.builder.LyConsultBuilder", null, null);
		// Bare; its name, group, menu and limits come from completeActions1.
		newAction("import_application", null, null, null, null, null, null);
		// the table of the data locations (File > Data locations...) and, from it, of the notifiers
		newAction("show_locations", (LyAction) getInfo("_table"), "leon.control.LyTableController", null, "leon.control.builder.LyTableBuilder", null, null);
		// Each of the four SQL and schema actions here has a command class and its own view file.
		// completeActions10 repeats three of the commands as "command" data.
		newAction("generateSql", null, null, "eu.w4.ac.command.GenerateSqlCommand", null, "eu/w4/ac/view/_generateSql.xml", null);
		newAction("generateSqlAndCreateDataBase", null, null, "eu.w4.ac.command.GenerateSqlDataBaseCommand", null, "eu/w4/ac/view/_generateSqlAndCreateDataBase.xml", null);
		newAction("generateHibFromDataBase", null, null, "eu.w4.ac.command.GenerateHibFromDataBaseCommand", null, "eu/w4/ac/view/_generateHibFromDataBase.xml", null);
		newAction("generateHibProperty", null, null, "eu.w4.ac.command.GenerateHibernateProperty", null, "eu/w4/ac/view/_generateHibProperty.xml", null);
		// start_project, start_project_swt and start_project_swing are created bare, and
		// completeActions10 gives each its own command.
		newAction("start_project", null, null, null, null, null, null);
		newAction("start_project_swt", null, null, null, null, null, null);
		newAction("start_project_swing", null, null, null, null, null, null);
		newAction("start_project_web", null, null, null, null, null, null);
		// The three web start actions created with StartWEBApplicationCommand get the WAR
		// parameters and "url_pattern" in completeActions12. start_project_jquery_update, below,
		// gets neither.
		newAction("start_project_struts", null, "eu.w4.ac.command.StartWEBApplicationCommand", null, null, null, null);
		newAction("start_project_struts_update", null, "eu.w4.ac.command.StartWEBApplicationCommand", null, null, null, null);
		newAction("start_project_jquery", null, "eu.w4.ac.command.StartWEBApplicationCommand", null, null, null, null);
		newAction("start_project_jquery_update", null, null, null, null, null, null);
		// The behavior and view are set here. completeActions12 adds SelectApplicationCommand as
		// its command data.
		newAction("select_application", null, null, "eu.w4.ac.behavior.input.SelectApplicationBehavior", null, "eu/w4/ac/view/_selectApplication.xml", null);
		newAction("showErrors", (LyAction) getInfo("_userInput"), "leon.control.LyUserInputController", "leon.app.behavior.LyUserInputBehavior", "leon.control.builder.LyUserInputBuilder", "eu/w4/ac/view/_showErrors.xml", null);
		newAction("setCommonFieldBinding", (LyAction) getInfo("_set"), "leon.control.LySetController", "leon.app.behavior.LyClassBehavior", "leon.control.builder.LySetBuilder", null, null);
		newAction("setRelationFieldBinding", (LyAction) getInfo("_set"), "leon.control.LySetController", "leon.app.behavior.LyClassBehavior", "leon.control.builder.LySetBuilder", null, null);
		// "_set" form filled in completeActions4 with min 1, mark defaults and a combo-width
		// resource.
		newAction("setNoTabs", (LyAction) getInfo("_set"), "leon.control.LySetController", "leon.app.behavior.LyClassBehavior", "leon.control.builder.LySetBuilder", null, null);
		newAction("showImportModifs", (LyAction) getInfo("_userInput"), "leon.control.LyUserInputController", "leon.app.behavior.LyUserInputBehavior", "eu.w4.ac.tools.metadata.builder.ShowImportModifsBuilder", null, null);
		// Bare base of generateAppliBehavior and generateSessionBehavior, fetched on the next two
		// lines, so it must be created first.
		newAction("generateBehavior", null, null, null, null, null, null);
		newAction("generateAppliBehavior", (LyAction) getInfo("generateBehavior"), null, "eu.w4.ac.command.GenerateBehaviorCommand", null, "eu/w4/ac/view/_generateBehavior.xml", null);
		newAction("generateSessionBehavior", (LyAction) getInfo("generateBehavior"), null, "eu.w4.ac.command.GenerateBehaviorCommand", null, "eu/w4/ac/view/_generateBehavior.xml", null);
		newAction("generateEncoder", null, null, null, null, null, null);
		newAction("generateFileHandlerBehavior", null, null, "eu.w4.ac.command.GenerateFileHandlerCommand", null, "eu/w4/ac/view/_generateFileHandler.xml", null);
		newAction("generateBean", null, null, null, null, null, null);
		newAction("setSpecificMarks", (LyAction) getInfo("_userInput"), "leon.control.LyUserInputController", "leon.app.behavior.LyUserInputBehavior", "leon.control.builder.LyUserInputBuilder", null, null);
		// setDatas and setParameters share the "_editTable" base, controller, behavior and
		// builder.
		newAction("setDatas", (LyAction) getInfo("_editTable"), "leon.control.LyEditTableController", "leon.app.behavior.LyEditTableBehavior", "leon.control.builder.LyEditTableBuilder", null, null);
		newAction("setParameters", (LyAction) getInfo("_editTable"), "leon.control.LyEditTableController", "leon.app.behavior.LyEditTableBehavior", "leon.control.builder.LyEditTableBuilder", null, null);
		newAction("setActionsResources", (LyAction) getInfo("_set"), "leon.control.LySetController", "leon.app.behavior.LyClassBehavior", "leon.control.builder.LySetBuilder", null, null);
		// The four pickers share the "_userInput" base and generic user-input classes.
		newAction("selectColor", (LyAction) getInfo("_userInput"), "leon.control.LyUserInputController", "leon.app.behavior.LyUserInputBehavior", "leon.control.builder.LyUserInputBuilder", null, null);
		newAction("selectFont", (LyAction) getInfo("_userInput"), "leon.control.LyUserInputController", "leon.app.behavior.LyUserInputBehavior", "leon.control.builder.LyUserInputBuilder", null, null);
		newAction("selectFile", (LyAction) getInfo("_userInput"), "leon.control.LyUserInputController", "leon.app.behavior.LyUserInputBehavior", "leon.control.builder.LyUserInputBuilder", null, null);
		newAction("selectImage", (LyAction) getInfo("_userInput"), "leon.control.LyUserInputController", "leon.app.behavior.LyUserInputBehavior", "leon.control.builder.LyUserInputBuilder", null, null);
		// setConstraint carries its command in the third argument. The two variants below are
		// created bare and get the command as data in completeActions6.
		newAction("setConstraint", null, "eu.w4.ac.command.SetConstraintCommand", null, null, null, null);
		newAction("setFieldConstraint", null, null, null, null, null, null);
		newAction("setCaptionConstraint", null, null, null, null, null, null);
		// Tree action, filled in completeActions6.
		newAction("warningTree", (LyAction) getInfo("_tree"), "leon.control.LyTreeController", "leon.app.behavior.LyTreeBehavior", "leon.control.builder.LyTreeBuilder", null, null);
		newAction("selectPreferences", (LyAction) getInfo("_userInput"), "leon.control.LyUserInputController", "eu.w4.ac.behavior.input.PreferencesBehavior", "leon.control.builder.LyUserInputBuilder", "eu/w4/ac/view/_preferences.xml", null);
		newAction("addActions", null, "eu.w4.ac.command.AddActionsCommand", null, null, null, null);
		// setFieldFrequentMarks and setFieldMarks2 are created with MarksCommand in the behavior
		// position.
		newAction("setFieldFrequentMarks", (LyAction) getInfo("_userInput"), "leon.control.LyUserInputController", "eu.w4.ac.command.MarksCommand", "leon.control.builder.LyUserInputBuilder", null, null);
		newAction("setFieldMarks2", (LyAction) getInfo("_userInput"), "leon.control.LyUserInputController", "eu.w4.ac.command.MarksCommand", "leon.control.builder.LyUserInputBuilder", null, null);
		// "_create" form. completeActions13 gives it "application_cls" and field marks 3, and puts
		// it in the file menu.
		newAction("specificCreateAppli", (LyAction) getInfo("_create"), "leon.control.LyCreateController", "leon.app.behavior.LyClassBehavior", "leon.control.builder.LyCreateBuilder", null, null);
		newAction("closeCurrentAppli", null, null, null, null, null, null);
		newAction("import_application_step2", (LyAction) getInfo("_userInput"), "leon.control.LyUserInputController", "eu.w4.ac.behavior.input.ImportApplicationBehavior", "leon.control.builder.LyUserInputBuilder", "eu/w4/ac/view/_importApplication.xml", null);
		// the Ant console: the text of the log file the Ant runs write (AntBuildUtil.callAntTarget)
		LyAction console = newAction("_console", (LyAction) getInfo("_text"), "leon.control.LyTextController", "leon.app.behavior.LyTextBehavior", "leon.control.builder.LyTextBuilder", null, null);
		// Two parameters: the log file and a refresh interval.
		addParameterDecl(console, "_file", LyParameterDecl.Type.FILE, false, null);
		addParameterDecl(console, "_refresh", LyParameterDecl.Type.NUMBER, false, null);
		// Both defaults are strings: a path starting with the "$STUDIO_DATA$" token, and "1" for
		// the NUMBER parameter.
		addParameter(console, "_file", "$STUDIO_DATA$/console.log");
		addParameter(console, "_refresh", "1");
		// Bare; completeActions13 gives it only a parent and a name.
		newAction("_consoleWeb", null, null, null, null, null, null);
		newAction("_antRunner", (LyAction) getInfo("_userInput"), "leon.control.LyUserInputController", "eu.w4.ac.behavior.input.AntRunnerBehavior", "leon.control.builder.LyUserInputBuilder", null, null);
		newAction("open_console", null, "eu.w4.ac.command.OpenConsole", null, null, null, null);
		// the wait of the generations (jar, war...): closing it cancels them
		LyAction generateWait = newAction("_startWebWaiting", (LyAction) getInfo("_wait"), "leon.control.LyWaitController", "eu.w4.ac.behavior.other.GenerateWaitingBehavior", "leon.control.builder.LyWaitBuilder", null, null);
		// The refresh rate is declared without a default.
		addParameterDecl(generateWait, "_refreshRate", LyParameterDecl.Type.NUMBER, false, null);
		// the model window's Fields: the fields of the element selected in the classes tree (FieldsTableBehavior)
		newAction("fieldsTable", (LyAction) getInfo("_multiPageTable"), "leon.control.LyMultiPageTableController",
				"eu.w4.ac.behavior.table.FieldsTableBehavior", "leon.control.builder.LyMultiPageTableBuilder", null, "plugin_zone2");
		// The include actions are created bare, and none of these calls reads another, so their
		// order among themselves does not matter. Their settings come in completeActions and
		// completeActions1.
		newAction("include_createSimpleAction", null, null, null, null, null, null);
		newAction("table_notif", (LyAction) getInfo("_table"), "leon.control.LyTableController", null, "leon.control.builder.LyTableBuilder", null, null);
		newAction("include_createTabAction", null, null, null, null, null, null);
		newAction("include_actionView", null, null, null, null, null, null);
		newAction("include_createCompoundAction", null, null, null, null, null, null);
		newAction("include_classInfoView", null, null, null, null, null, null);
		// Vertical compound with Context.NONE. Its sub-actions are attached in completeActions.
		newCompoundAction("include_view", null, "leon.control.LyCompoundAreaController", null, null, LyCompoundAction.Style.VERTICAL, null, LyCompoundAction.Context.NONE, LyCompoundAction.ClientContext.BOTH, null);
		// The seven filters created here follow the same create, register and parent pattern as
		// those in createInfos. Their expressions come in completeFilters and completeFilters1.
		LyFilter _filterStructClass = newFilter("filterStructClass", null, LyFilter.Type.AND, LyTag.Model.FULL);
		if (_application.getInfo("filterStructClass") == null) {
			setApplication(_filterStructClass, _application);
		}
		setParent(_filterStructClass, getInfo("Common_items", false));
		LyFilter _filterKeepStructClass = newFilter("filterKeepStructClass", null, LyFilter.Type.AND, LyTag.Model.FULL);
		if (_application.getInfo("filterKeepStructClass") == null) {
			setApplication(_filterKeepStructClass, _application);
		}
		setParent(_filterKeepStructClass, getInfo("Common_items", false));
		LyFilter _tableActionsFilter = newFilter("tableActionsFilter", null, LyFilter.Type.AND, LyTag.Model.FULL);
		if (_application.getInfo("tableActionsFilter") == null) {
			setApplication(_tableActionsFilter, _application);
		}
		setParent(_tableActionsFilter, getInfo("Common_items", false));
		LyFilter _specificAction = newFilter("specificAction", null, LyFilter.Type.AND, LyTag.Model.FULL);
		if (_application.getInfo("specificAction") == null) {
			setApplication(_specificAction, _application);
		}
		setParent(_specificAction, getInfo("Common_items", false));
		// The only OR filter in this group. It gets two expressions in completeFilters1 and is
		// nested in upFilter and downFilter.
		LyFilter _anyAction = newFilter("anyAction", null, LyFilter.Type.OR, LyTag.Model.FULL);
		if (_application.getInfo("anyAction") == null) {
			setApplication(_anyAction, _application);
		}
		setParent(_anyAction, getInfo("Common_items", false));
		LyFilter _tempApplication = newFilter("tempApplication", null, LyFilter.Type.AND, LyTag.Model.FULL);
		if (_application.getInfo("tempApplication") == null) {
			setApplication(_tempApplication, _application);
		}
		setParent(_tempApplication, getInfo("Common_items", false));
		LyFilter _notTempApplication = newFilter("notTempApplication", null, LyFilter.Type.AND, LyTag.Model.FULL);
		if (_application.getInfo("notTempApplication") == null) {
			setApplication(_notTempApplication, _application);
		}
		setParent(_notTempApplication, getInfo("Common_items", false));
		// Hands on to the last creation stage.
		createInfos2();
	}

	/**
	 * Continues the action chain with the actions created in createInfos2, up to deploy_bfa_appli,
	 * then calls completeActions3.
	 */
	protected void completeActions2() {
		LyAction _createImportField = (LyAction) getInfo("createImportField");
		setParent(_createImportField, getInfo("Common_items", false));
		setName(_createImportField, "ACT_CREATEIMPORTFIELD");
		LyAction __beansTable = (LyAction) getInfo("_beansTable");
		setParent(__beansTable, getInfo("Common_items", false));
		setName(__beansTable, "ACT_BEANSTABLE");
		LyAction _moveFieldUp = (LyAction) getInfo("moveFieldUp");
		setParent(_moveFieldUp, getInfo("Common_items", false));
		setName(_moveFieldUp, "ACT_MOVEFIELDUP");
		LyAction _moveFieldDown = (LyAction) getInfo("moveFieldDown");
		setParent(_moveFieldDown, getInfo("Common_items", false));
		setName(_moveFieldDown, "ACT_MOVEFIELDDOWN");
		LyAction __actionsTable = (LyAction) getInfo("_actionsTable");
		// Parented to "studioModelWindow", not the project. It gets the class "action_base_cls"
		// and marks 1 and 13, which fieldsTable repeats.
		setParent(__actionsTable, getInfo("studioModelWindow", false));
		setName(__actionsTable, "ACT_ACTIONSTABLE");
		addParameter(__actionsTable, "_classInfo", getInfo("action_base_cls"));
		setMarks(__actionsTable, new int[]{1, 13});
		LyAction _moveActionUp = (LyAction) getInfo("moveActionUp");
		setParent(_moveActionUp, getInfo("Common_items", false));
		setName(_moveActionUp, "ACT_MOVEACTIONUP");
		LyAction _moveActionDown = (LyAction) getInfo("moveActionDown");
		setParent(_moveActionDown, getInfo("Common_items", false));
		setName(_moveActionDown, "ACT_MOVEACTIONDOWN");
		LyAction _generate_appli = (LyAction) getInfo("generate_appli");
		setParent(_generate_appli, getInfo("Common_items", false));
		setName(_generate_appli, "ACT_GENERATE_APPLI");
		LyAction _generate_jar_appli = (LyAction) getInfo("generate_jar_appli");
		setParent(_generate_jar_appli, getInfo("Common_items", false));
		setName(_generate_jar_appli, "ACT_GENERATE_JAR_APPLI");
		// The same command class that was passed at creation, stored as "command" data.
		_generate_jar_appli.putData("command", "eu.w4.ac.command.GenerateJARApplicationCommand", LyTag.Model.FULL);
		LyAction _deploy_bfa_appli = (LyAction) getInfo("deploy_bfa_appli");
		setParent(_deploy_bfa_appli, getInfo("Common_items", false));
		setName(_deploy_bfa_appli, "ACT_DEPLOY_BFA_APPLI");
		_deploy_bfa_appli.putData("command", "eu.w4.ac.command.DeployBfaCommand", LyTag.Model.FULL);
		// Continues with completeActions3.
		completeActions3();
	}

	/**
	 * Continues with the "bfstore" actions, the temporary-save and deploy actions and the first
	 * two WAR actions, then calls completeActions4.
	 */
	protected void completeActions3() {
		LyAction _bfstore_legal_notice = (LyAction) getInfo("bfstore_legal_notice");
		setParent(_bfstore_legal_notice, getInfo("Common_items", false));
		setName(_bfstore_legal_notice, "ACT_BFSTORE_LEGAL_NOTICE");
		LyAction _connect_bfstore = (LyAction) getInfo("connect_bfstore");
		setParent(_connect_bfstore, getInfo("Common_items", false));
		setName(_connect_bfstore, "ACT_CONNECT_BFSTORE");
		LyAction _publish_bfstore_appli = (LyAction) getInfo("publish_bfstore_appli");
		setParent(_publish_bfstore_appli, getInfo("Common_items", false));
		setName(_publish_bfstore_appli, "ACT_PUBLISH_BFSTORE_APPLI");
		_publish_bfstore_appli.putData("command", "eu.w4.ac.command.PublishBfStoreCommand", LyTag.Model.FULL);
		LyAction _bfstore_disconnect = (LyAction) getInfo("bfstore_disconnect");
		// Parented to manage_published_bfstore_applis, which attaches it as an action in
		// completeActions11.
		setParent(_bfstore_disconnect, getInfo("manage_published_bfstore_applis", false));
		setName(_bfstore_disconnect, "ACT_BFSTORE_DISCONNECT");
		setMarks(_bfstore_disconnect, new int[]{1});
		_bfstore_disconnect.putData("command", "eu.w4.ac.command.DisconnectBfStoreCommand", LyTag.Model.FULL);
		LyAction _set_bfstore_solution = (LyAction) getInfo("set_bfstore_solution");
		setParent(_set_bfstore_solution, getInfo("manage_published_bfstore_applis", false));
		setName(_set_bfstore_solution, "ACT_SET_BFSTORE_SOLUTION");
		// Marks 1 and 5, the same as its parent table's.
		setMarks(_set_bfstore_solution, new int[]{1, 5});
		LyAction _save_temporary_application = (LyAction) getInfo("save_temporary_application");
		setParent(_save_temporary_application, getInfo("Common_items", false));
		setName(_save_temporary_application, "ACT_SAVE_TEMPORARY_APPLICATION");
		LyAction _deployExtBus = (LyAction) getInfo("deployExtBus");
		setParent(_deployExtBus, getInfo("Common_items", false));
		setName(_deployExtBus, "ACT_DEPLOYEXTBUS");
		LyAction _generate_war_appli = (LyAction) getInfo("generate_war_appli");
		setParent(_generate_war_appli, getInfo("Common_items", false));
		setName(_generate_war_appli, "ACT_GENERATE_WAR_APPLI");
		LyAction _generate_war_for_struts_appli = (LyAction) getInfo("generate_war_for_struts_appli");
		setParent(_generate_war_for_struts_appli, getInfo("Common_items", false));
		setName(_generate_war_for_struts_appli, "ACT_GENERATE_WAR_FOR_STRUTS_APPLI");
		// Gives the "STRUTS" viewer, the "ANT_GEN_WAR_TARGET" preference and the missing-target
		// message.
		addWarParameters(_generate_war_for_struts_appli, "STRUTS", "ANT_GEN_WAR_TARGET", "MSG_MISSING_ANT_GENERATE_WAR_COMMAND");
		// Continues with completeActions4.
		completeActions4();
	}

	/**
	 * The parameters GenerateWARApplicationCommand reads: the viewer of the web ini, the preference
	 * naming the Ant target, the message shown when that preference is not set.
	 */
	protected void addWarParameters(LyAction action, String viewerType, String targetPreference, String missingTargetMessage) {
		// Declares the three string parameters before giving their values. It is called for five
		// actions: the two WAR generators and the three web start actions. For example, the
		// "JQUERY" calls set viewer_type "JQUERY" and generate_target
		// "ANT_JQUERY_GENERATE_WAR_TARGET".
		addParameterDecl(action, "viewer_type", LyParameterDecl.Type.STRING, false, null);
		addParameterDecl(action, "generate_target", LyParameterDecl.Type.STRING, false, null);
		addParameterDecl(action, "missing_target_message", LyParameterDecl.Type.STRING, false, null);
		// The values are passed straight through, with no check for null.
		addParameter(action, "viewer_type", viewerType);
		addParameter(action, "generate_target", targetPreference);
		addParameter(action, "missing_target_message", missingTargetMessage);
	}

	/**
	 * Continues with the remaining WAR actions, setComments, the documentation generators and the
	 * first help entries, then calls completeActions8.
	 */
	protected void completeActions7() {
		LyAction _generate_war_for_jquery_appli = (LyAction) getInfo("generate_war_for_jquery_appli");
		setParent(_generate_war_for_jquery_appli, getInfo("Common_items", false));
		setName(_generate_war_for_jquery_appli, "ACT_GENERATE_WAR_FOR_JQUERY_APPLI");
		// Uses the same missing-target message as the "STRUTS" call.
		addWarParameters(_generate_war_for_jquery_appli, "JQUERY", "ANT_JQUERY_GENERATE_WAR_TARGET", "MSG_MISSING_ANT_GENERATE_WAR_COMMAND");
		LyAction _generate_war_for_ws = (LyAction) getInfo("generate_war_for_ws");
		setParent(_generate_war_for_ws, getInfo("Common_items", false));
		setName(_generate_war_for_ws, "ACT_GENERATE_WAR_FOR_WS");
		_generate_war_for_ws.putData("command", "eu.w4.ac.command.GenerateWARForWSCommand", LyTag.Model.FULL);
		LyAction _setComments = (LyAction) getInfo("setComments");
		// Parented to "info_cls" rather than the project, with min and max 1.
		setParent(_setComments, getInfo("info_cls", false));
		setName(_setComments, "ACT_SETCOMMENTS");
		setMin(_setComments, 1);
		setMax(_setComments, 1);
		addParameterDecl(_setComments, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
		// The field marks come from the named mark "MARK_SET_COMMENTS".
		addParameter(_setComments, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{LyFieldInfo.getMark("MARK_SET_COMMENTS", true)}));
		LyAction _generate_doc_appli = (LyAction) getInfo("generate_doc_appli");
		setParent(_generate_doc_appli, getInfo("Common_items", false));
		setName(_generate_doc_appli, "ACT_GENERATE_DOC_APPLI");
		_generate_doc_appli.putData("command", "eu.w4.ac.command.GenerateDocApplicationCommand", LyTag.Model.FULL);
		LyAction _generate_doc = (LyAction) getInfo("generate_doc");
		setParent(_generate_doc, getInfo("Common_items", false));
		setName(_generate_doc, "ACT_GENERATE_DOC");
		// Gets only a parent and a name; no command or menu.
		LyAction _show_doc = (LyAction) getInfo("show_doc");
		setParent(_show_doc, getInfo("Common_items", false));
		setName(_show_doc, "ACT_SHOW_DOC");
		LyAction _show_doc_info = (LyAction) getInfo("show_doc_info");
		setParent(_show_doc_info, getInfo("Common_items", false));
		setName(_show_doc_info, "ACT_SHOW_DOC_INFO");
		// Three documentation entries share ShowDocumentationCommand and differ in "TYPE": "INFO",
		// "JAVA" and "VIEW". Unlike the entries in completeActions8, they get no menu here.
		_show_doc_info.putData("command", "eu.w4.ac.command.ShowDocumentationCommand", LyTag.Model.FULL);
		_show_doc_info.putData("TYPE", "INFO", LyTag.Model.FULL);
		LyAction _show_doc_java = (LyAction) getInfo("show_doc_java");
		setParent(_show_doc_java, getInfo("Common_items", false));
		setName(_show_doc_java, "ACT_SHOW_DOC_JAVA");
		_show_doc_java.putData("command", "eu.w4.ac.command.ShowDocumentationCommand", LyTag.Model.FULL);
		_show_doc_java.putData("TYPE", "JAVA", LyTag.Model.FULL);
		LyAction _show_doc_view = (LyAction) getInfo("show_doc_view");
		setParent(_show_doc_view, getInfo("Common_items", false));
		setName(_show_doc_view, "ACT_SHOW_DOC_VIEW");
		_show_doc_view.putData("command", "eu.w4.ac.command.ShowDocumentationCommand", LyTag.Model.FULL);
		_show_doc_view.putData("TYPE", "VIEW", LyTag.Model.FULL);
		LyAction _show_studio_user_manual = (LyAction) getInfo("show_studio_user_manual");
		setParent(_show_studio_user_manual, getInfo("Common_items", false));
		setName(_show_studio_user_manual, "ACT_SHOW_STUDIO_USER_MANUAL");
		// The only help-menu entry set in this step.
		setMenu(_show_studio_user_manual, "LY_MENU_HELP");
		// Continues with completeActions8.
		completeActions8();
	}

	/**
	 * Continues with the remaining help entries and the first field actions parented to
	 * "file_cls", then calls completeActions9.
	 */
	protected void completeActions8() {
		LyAction _show_leon_doc_leon_dtd = (LyAction) getInfo("show_leon_doc_leon_dtd");
		setParent(_show_leon_doc_leon_dtd, getInfo("Common_items", false));
		setName(_show_leon_doc_leon_dtd, "ACT_SHOW_LEON_DOC_LEON_DTD");
		// Each of the four entries in this step stores ShowDocumentationCommand with its own TYPE
		// and goes into the help menu.
		_show_leon_doc_leon_dtd.putData("command", "eu.w4.ac.command.ShowDocumentationCommand", LyTag.Model.FULL);
		_show_leon_doc_leon_dtd.putData("TYPE", "LEON_DTD", LyTag.Model.FULL);
		setMenu(_show_leon_doc_leon_dtd, "LY_MENU_HELP");
		LyAction _show_leon_doc_leon_xml = (LyAction) getInfo("show_leon_doc_leon_xml");
		setParent(_show_leon_doc_leon_xml, getInfo("Common_items", false));
		setName(_show_leon_doc_leon_xml, "ACT_SHOW_LEON_DOC_LEON_XML");
		_show_leon_doc_leon_xml.putData("command", "eu.w4.ac.command.ShowDocumentationCommand", LyTag.Model.FULL);
		_show_leon_doc_leon_xml.putData("TYPE", "LEON_XML", LyTag.Model.FULL);
		setMenu(_show_leon_doc_leon_xml, "LY_MENU_HELP");
		LyAction _show_leon_doc_views_dtd = (LyAction) getInfo("show_leon_doc_views_dtd");
		setParent(_show_leon_doc_views_dtd, getInfo("Common_items", false));
		setName(_show_leon_doc_views_dtd, "ACT_SHOW_LEON_DOC_VIEWS_DTD");
		_show_leon_doc_views_dtd.putData("command", "eu.w4.ac.command.ShowDocumentationCommand", LyTag.Model.FULL);
		_show_leon_doc_views_dtd.putData("TYPE", "LEON_VIEW_DTD", LyTag.Model.FULL);
		setMenu(_show_leon_doc_views_dtd, "LY_MENU_HELP");
		LyAction _show_leon_doc_javadoc = (LyAction) getInfo("show_leon_doc_javadoc");
		setParent(_show_leon_doc_javadoc, getInfo("Common_items", false));
		setName(_show_leon_doc_javadoc, "ACT_SHOW_LEON_DOC_JAVADOC");
		_show_leon_doc_javadoc.putData("command", "eu.w4.ac.command.ShowDocumentationCommand", LyTag.Model.FULL);
		_show_leon_doc_javadoc.putData("TYPE", "LEON_JAVA", LyTag.Model.FULL);
		setMenu(_show_leon_doc_javadoc, "LY_MENU_HELP");
		// The tutorial and porting entries get a parent, a name and the help menu only.
		LyAction _show_tutorial_quickstart = (LyAction) getInfo("show_tutorial_quickstart");
		setParent(_show_tutorial_quickstart, getInfo("Common_items", false));
		setName(_show_tutorial_quickstart, "ACT_SHOW_TUTORIAL_QUICKSTART");
		setMenu(_show_tutorial_quickstart, "LY_MENU_HELP");
		LyAction _show_tutorial_sample = (LyAction) getInfo("show_tutorial_sample");
		setParent(_show_tutorial_sample, getInfo("Common_items", false));
		setName(_show_tutorial_sample, "ACT_SHOW_TUTORIAL_SAMPLE");
		setMenu(_show_tutorial_sample, "LY_MENU_HELP");
		LyAction _show_new_version_porting = (LyAction) getInfo("show_new_version_porting");
		setParent(_show_new_version_porting, getInfo("Common_items", false));
		setName(_show_new_version_porting, "ACT_SHOW_NEW_VERSION_PORTING");
		setMenu(_show_new_version_porting, "LY_MENU_HELP");
		LyAction _setFieldBinding = (LyAction) getInfo("setFieldBinding");
		// The field actions in this and the next step are parented to "file_cls".
		setParent(_setFieldBinding, getInfo("file_cls", false));
		setName(_setFieldBinding, "ACT_SETFIELDBINDING");
		// the field's binding, passed on by SessionBehavior to setCommonFieldBinding or setRelationFieldBinding
		setMin(_setFieldBinding, 1);
		// Min and max are both 1.
		setMax(_setFieldBinding, 1);
		LyAction _copyFieldRef = (LyAction) getInfo("copyFieldRef");
		setParent(_copyFieldRef, getInfo("file_cls", false));
		setName(_copyFieldRef, "ACT_COPYFIELDREF");
		// Continues with completeActions9.
		completeActions9();
	}

	/**
	 * Continues with the field actions and consultStudio, then calls completeActions10.
	 */
	protected void completeActions9() {
		LyAction _setFieldMarks = (LyAction) getInfo("setFieldMarks");
		setParent(_setFieldMarks, getInfo("file_cls", false));
		setName(_setFieldMarks, "ACT_SETFIELDMARKS");
		// its command asks whether a field reference is to be made a field of the class, else runs setFieldMarks2
		setDefaultAction(_setFieldMarks, (LyAction) getInfo("setFieldMarks2"));
		// Min 1, with no max.
		setMin(_setFieldMarks, 1);
		LyAction _setFieldTip = (LyAction) getInfo("setFieldTip");
		setParent(_setFieldTip, getInfo("file_cls", false));
		setName(_setFieldTip, "ACT_SETFIELDTIP");
		LyAction _setFieldBinds = (LyAction) getInfo("setFieldBinds");
		setParent(_setFieldBinds, getInfo("file_cls", false));
		setName(_setFieldBinds, "ACT_SETFIELDBINDS");
		// the field's bindings: its attributes of the marks the relation's setRelationBinds, made from it, asks
		setMin(_setFieldBinds, 1);
		// Declares two mark sets and defaults them to the named marks "SET_BINDINGS" and
		// "CONSULT_BINDINGS".
		addParameterDecl(_setFieldBinds, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(_setFieldBinds, "_consultMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameter(_setFieldBinds, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{LyFieldInfo.getMark("SET_BINDINGS", true)}));
		addParameter(_setFieldBinds, "_consultMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{LyFieldInfo.getMark("CONSULT_BINDINGS", true)}));
		LyAction _generateFieldBehavior = (LyAction) getInfo("generateFieldBehavior");
		setParent(_generateFieldBehavior, getInfo("file_cls", false));
		setName(_generateFieldBehavior, "ACT_GENERATEFIELDBEHAVIOR");
		// the field's behaviour class, written as generateClassBehavior writes a class's, on the same base class
		_generateFieldBehavior.putData("command", "eu.w4.ac.command.GenerateBehaviorCommand", LyTag.Model.FULL);
		// Min and max are both 1, like the other behavior generators.
		setMin(_generateFieldBehavior, 1);
		setMax(_generateFieldBehavior, 1);
		addParameterDecl(_generateFieldBehavior, "attribute", LyParameterDecl.Type.STRING, false, null);
		addParameterDecl(_generateFieldBehavior, "leonClass", LyParameterDecl.Type.STRING, false, null);
		addParameterDecl(_generateFieldBehavior, "packageName", LyParameterDecl.Type.STRING, false, null);
		addParameterDecl(_generateFieldBehavior, "suffix", LyParameterDecl.Type.STRING, false, null);
		// Its four values are "fieldinfo_behavior", "$LY_CLASS_BEHAVIOR", "behavior" and
		// "FieldBehavior", the same packageName as the application and session behaviors.
		addParameter(_generateFieldBehavior, "attribute", "fieldinfo_behavior");
		addParameter(_generateFieldBehavior, "leonClass", "$LY_CLASS_BEHAVIOR");
		addParameter(_generateFieldBehavior, "packageName", "behavior");
		addParameter(_generateFieldBehavior, "suffix", "FieldBehavior");
		LyAction _setFieldinfoControl = (LyAction) getInfo("setFieldinfoControl");
		setParent(_setFieldinfoControl, getInfo("file_cls", false));
		setName(_setFieldinfoControl, "ACT_SETFIELDINFOCONTROL");
		LyAction _setFieldinfoLabel = (LyAction) getInfo("setFieldinfoLabel");
		setParent(_setFieldinfoLabel, getInfo("file_cls", false));
		setName(_setFieldinfoLabel, "ACT_SETFIELDINFOLABEL");
		// the field's attributes of the mark each asks, as a class's setClassinfoControl and setClassinfoLabel
		String[] fieldMarks = {"MARK_SET_TIP", "MARK_SET_FIELDINFO_CONTROL", "ACT_SET_LABEL"};
		// Pairs each action with the mark name at the same index in fieldMarks, so the two arrays
		// must stay the same length and in the same order.
		LyAction[] fieldSets = {_setFieldTip, _setFieldinfoControl, _setFieldinfoLabel};
		// The loop runs over fieldSets.length. i = 0 gives setFieldTip "MARK_SET_TIP", i = 1 gives
		// setFieldinfoControl "MARK_SET_FIELDINFO_CONTROL", and i = 2 gives setFieldinfoLabel
		// "ACT_SET_LABEL". A fourth action without a fourth name would throw
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < fieldSets.length; i++) {
			setMin(fieldSets[i], 1);
			addParameterDecl(fieldSets[i], "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
			// Each action gets a one-element bitset of its mark as its _fieldMarks default.
			addParameter(fieldSets[i], "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{LyFieldInfo.getMark(fieldMarks[i], true)}));
		}
		LyAction _convertFieldInfo = (LyAction) getInfo("convertFieldInfo");
		setParent(_convertFieldInfo, getInfo("file_cls", false));
		setName(_convertFieldInfo, "ACT_CONVERTFIELDINFO");
		// File prefix "mutate", with min and max 1.
		setFilePrefix(_convertFieldInfo, "mutate");
		setMin(_convertFieldInfo, 1);
		setMax(_convertFieldInfo, 1);
		LyAction _moveFieldToSuperClass = (LyAction) getInfo("moveFieldToSuperClass");
		setParent(_moveFieldToSuperClass, getInfo("file_cls", false));
		setName(_moveFieldToSuperClass, "ACT_MOVEFIELDTOSUPERCLASS");
		LyAction _consultStudio = (LyAction) getInfo("consultStudio");
		// Parented to "format_cls", as createNoTabs and deleteSingle are.
		setParent(_consultStudio, getInfo("format_cls", false));
		setName(_consultStudio, "ACT_CONSULTSTUDIO");
		// the consult of a field, a format, a label...: its attributes of the mark CONSULT_STUDIO, as consultAction's
		setMarks(_consultStudio, new int[]{1, 2, 5, 9, 22});
		// Min 1; the consult marks come from the named mark "CONSULT_STUDIO".
		setMin(_consultStudio, 1);
		addParameterDecl(_consultStudio, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameter(_consultStudio, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{LyFieldInfo.getMark("CONSULT_STUDIO", true)}));
		// Continues with completeActions10.
		completeActions10();
	}

	/**
	 * Continues with the no-tab create, delete and consult actions, the database and start
	 * actions, then calls completeActions11.
	 */
	protected void completeActions10() {
		LyAction _createNoTabs = (LyAction) getInfo("createNoTabs");
		setParent(_createNoTabs, getInfo("format_cls", false));
		setName(_createNoTabs, "ACT_CREATENOTABS");
		// a create action of the class chosen (a popup menu's New of each kind), as createSqlLocation
		setMin(_createNoTabs, 0);
		// Min and max are both 0, as for the include create actions.
		setMax(_createNoTabs, 0);
		// the fields its create form asks and shows, as the studio's create actions made from it give them
		addParameter(_createNoTabs, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{3}));
		// Consult marks default to 16, the same as the include create actions. Field marks default
		// to 3, the same as specificCreateAppli.
		addParameter(_createNoTabs, "_consultMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{16}));
		// Parented to "format_cls", with marks 1 and 5 and min and max 1.
		LyAction _deleteSingle = (LyAction) getInfo("deleteSingle");
		setParent(_deleteSingle, getInfo("format_cls", false));
		setName(_deleteSingle, "ACT_DELETESINGLE");
		setMarks(_deleteSingle, new int[]{1, 5});
		setMin(_deleteSingle, 1);
		setMax(_deleteSingle, 1);
		LyAction _consultNoTabs = (LyAction) getInfo("consultNoTabs");
		// Parented to "location_file_cls", with only a name set.
		setParent(_consultNoTabs, getInfo("location_file_cls", false));
		setName(_consultNoTabs, "ACT_CONSULTNOTABS");
		LyAction _generateSqlAndCreateDataBase = (LyAction) getInfo("generateSqlAndCreateDataBase");
		setParent(_generateSqlAndCreateDataBase, getInfo("Common_items", false));
		setName(_generateSqlAndCreateDataBase, "ACT_GENERATESQLANDCREATEDATABASE");
		// The command data repeats the class passed at creation, as for the two Hib actions below.
		_generateSqlAndCreateDataBase.putData("command", "eu.w4.ac.command.GenerateSqlDataBaseCommand", LyTag.Model.FULL);
		LyAction _generateHibFromDataBase = (LyAction) getInfo("generateHibFromDataBase");
		setParent(_generateHibFromDataBase, getInfo("Common_items", false));
		setName(_generateHibFromDataBase, "ACT_GENERATEHIBFROMDATABASE");
		_generateHibFromDataBase.putData("command", "eu.w4.ac.command.GenerateHibFromDataBaseCommand", LyTag.Model.FULL);
		LyAction _generateHibProperty = (LyAction) getInfo("generateHibProperty");
		setParent(_generateHibProperty, getInfo("Common_items", false));
		setName(_generateHibProperty, "ACT_GENERATEHIBPROPERTY");
		_generateHibProperty.putData("command", "eu.w4.ac.command.GenerateHibernateProperty", LyTag.Model.FULL);
		// Three start actions are parented and named first, and their commands are set together
		// just below.
		LyAction _start_project = (LyAction) getInfo("start_project");
		setParent(_start_project, getInfo("Common_items", false));
		setName(_start_project, "ACT_START_PROJECT");
		LyAction _start_project_swt = (LyAction) getInfo("start_project_swt");
		setParent(_start_project_swt, getInfo("Common_items", false));
		setName(_start_project_swt, "ACT_START_PROJECT_SWT");
		LyAction _start_project_swing = (LyAction) getInfo("start_project_swing");
		setParent(_start_project_swing, getInfo("Common_items", false));
		setName(_start_project_swing, "ACT_START_PROJECT_SWING");
		// the runs of the application the workbench's Run menu offers: their commands
		_start_project.putData("command", "eu.w4.ac.command.StartApplicationCommand", LyTag.Model.FULL);
		// Each of the three gets its own command class.
		_start_project_swt.putData("command", "eu.w4.ac.command.StartSWTApplicationCommand", LyTag.Model.FULL);
		_start_project_swing.putData("command", "eu.w4.ac.command.StartSWINGApplicationCommand", LyTag.Model.FULL);
		LyAction _start_project_web = (LyAction) getInfo("start_project_web");
		setParent(_start_project_web, getInfo("Common_items", false));
		setName(_start_project_web, "ACT_START_PROJECT_WEB");
		// Continues with completeActions11.
		completeActions11();
	}

	/**
	 * Continues with the web start actions, selection, error and binding forms and setFieldMarks2,
	 * then calls completeActions13.
	 */
	protected void completeActions12() {
		LyAction _start_project_struts = (LyAction) getInfo("start_project_struts");
		setParent(_start_project_struts, getInfo("Common_items", false));
		setName(_start_project_struts, "ACT_START_PROJECT_STRUTS");
		LyAction _start_project_struts_update = (LyAction) getInfo("start_project_struts_update");
		setParent(_start_project_struts_update, getInfo("Common_items", false));
		setName(_start_project_struts_update, "ACT_START_PROJECT_STRUTS_UPDATE");
		LyAction _start_project_jquery = (LyAction) getInfo("start_project_jquery");
		setParent(_start_project_jquery, getInfo("Common_items", false));
		setName(_start_project_jquery, "ACT_START_PROJECT_JQUERY");
		// the web runs of the workbench's Run menu: the WAR written into the web server's folder, the server started,
		// the page of the client opened
		addWarParameters(_start_project_struts, "STRUTS", "ANT_GEN_WAR_TARGET", "MSG_MISSING_ANT_GENERATE_WAR_COMMAND");
		// Both "STRUTS" start actions get the same WAR values as generate_war_for_struts_appli;
		// the "JQUERY" one matches generate_war_for_jquery_appli.
		addWarParameters(_start_project_struts_update, "STRUTS", "ANT_GEN_WAR_TARGET", "MSG_MISSING_ANT_GENERATE_WAR_COMMAND");
		addWarParameters(_start_project_jquery, "JQUERY", "ANT_JQUERY_GENERATE_WAR_TARGET", "MSG_MISSING_ANT_GENERATE_WAR_COMMAND");
		// Compares references, not names. The jquery start action gets "home.htm", and both
		// "STRUTS" actions get "login.do".
		for (LyAction start : new LyAction[] {_start_project_struts, _start_project_struts_update, _start_project_jquery}) {
			addParameterDecl(start, "url_pattern", LyParameterDecl.Type.STRING, false, null);
			// The same reference test picks the value after the declaration.
			addParameter(start, "url_pattern", start == _start_project_jquery ? "home.htm" : "login.do");
		}
		LyAction _start_project_jquery_update = (LyAction) getInfo("start_project_jquery_update");
		setParent(_start_project_jquery_update, getInfo("Common_items", false));
		setName(_start_project_jquery_update, "ACT_START_PROJECT_JQUERY_UPDATE");
		LyAction _select_application = (LyAction) getInfo("select_application");
		setParent(_select_application, getInfo("Common_items", false));
		setName(_select_application, "ACT_SELECT_APPLICATION");
		// The command data is added to the behavior and view set at creation.
		_select_application.putData("command", "eu.w4.ac.command.SelectApplicationCommand", LyTag.Model.FULL);
		LyAction _showErrors = (LyAction) getInfo("showErrors");
		setParent(_showErrors, getInfo("Common_items", false));
		setName(_showErrors, "ACT_SHOWERRORS");
		LyAction _setCommonFieldBinding = (LyAction) getInfo("setCommonFieldBinding");
		setParent(_setCommonFieldBinding, getInfo("Common_items", false));
		setName(_setCommonFieldBinding, "ACT_SETCOMMONFIELDBINDING");
		LyAction _setRelationFieldBinding = (LyAction) getInfo("setRelationFieldBinding");
		setParent(_setRelationFieldBinding, getInfo("Common_items", false));
		setName(_setRelationFieldBinding, "ACT_SETRELATIONFIELDBINDING");
		// a field's Binding (setFieldBinding, SessionBehavior): the form of its binding, a relation's made of several
		for (LyAction binding : new LyAction[] {_setCommonFieldBinding, _setRelationFieldBinding}) {
			// Both binding forms get min 1 and the named mark "MARK_SET_FIELD_BINDING" as their
			// field marks default.
			setMin(binding, 1);
			addParameterDecl(binding, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
			addParameter(binding, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{LyFieldInfo.getMark("MARK_SET_FIELD_BINDING", true)}));
		}
		LyAction _setFieldMarks2 = (LyAction) getInfo("setFieldMarks2");
		setParent(_setFieldMarks2, getInfo("Common_items", false));
		setName(_setFieldMarks2, "ACT_SETFIELDMARKS2");
		// all the field's marks, in the groups of setFieldFrequentMarks' (MarksCommand)
		setMarks(_setFieldMarks2, new int[]{7, 9, 18, 22});
		// The three lists name 8, 3 and 21 values: all 32 field_marks option values, each once.
		_setFieldMarks2.putData("DATA", "id,notNull,optional,unique,status,providerValue,appId,translate", LyTag.Model.FULL);
		_setFieldMarks2.putData("PERSISTENCE", "local,load,needPost", LyTag.Model.FULL);
		_setFieldMarks2.putData("MMI", "name,create,set,main,table,sort,filter,find,search,autoCompletion,consult,createConsult,setConsult,readOnly,disable,hidden,secret,private,chart,complexTable,noCaption", LyTag.Model.FULL);
		addParameterDecl(_setFieldMarks2, "_allowMulticlass", LyParameterDecl.Type.BOOLEAN, false, null);
		// The same two boolean images as setSpecificMarks and setFieldFrequentMarks.
		addResource(_setFieldMarks2, LyEnvironment.ResourceType.IMAGE, "LY_BOOLEAN_EMPTY", "form/boolean/bool_square.gif");
		addResource(_setFieldMarks2, LyEnvironment.ResourceType.IMAGE, "LY_BOOLEAN_UNCHECKED", "form/boolean/bool_empty.gif");
		// Continues with completeActions13.
		completeActions13();
	}

	/**
	 * Continues with specificCreateAppli, the console and runner actions and fieldsTable, then
	 * calls completeActions14.
	 */
	protected void completeActions13() {
		LyAction _specificCreateAppli = (LyAction) getInfo("specificCreateAppli");
		setParent(_specificCreateAppli, getInfo("Common_items", false));
		setName(_specificCreateAppli, "ACT_SPECIFICCREATEAPPLI");
		addParameterDecl(_specificCreateAppli, "_classInfo", LyParameterDecl.Type.CLASS, false, null);
		addParameterDecl(_specificCreateAppli, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
		addParameterDecl(_specificCreateAppli, "_consultMarks", LyParameterDecl.Type.F_MARKS, false, null);
		// The class is "application_cls" and the field marks default to 3; _consultMarks is
		// declared but given no default.
		addParameter(_specificCreateAppli, "_classInfo", getInfo("application_cls"));
		addParameter(_specificCreateAppli, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{3}));
		// specificCreateAppli and closeCurrentAppli both go into the file menu.
		setMenu(_specificCreateAppli, "LY_MENU_FILE");
		LyAction _closeCurrentAppli = (LyAction) getInfo("closeCurrentAppli");
		setParent(_closeCurrentAppli, getInfo("Common_items", false));
		setName(_closeCurrentAppli, "ACT_CLOSECURRENTAPPLI");
		setMenu(_closeCurrentAppli, "LY_MENU_FILE");
		LyAction _import_application_step2 = (LyAction) getInfo("import_application_step2");
		setParent(_import_application_step2, getInfo("Common_items", false));
		setName(_import_application_step2, "ACT_IMPORT_APPLICATION_STEP2");
		// The console actions get a parent and a name only; their parameters were set at creation.
		LyAction __console = (LyAction) getInfo("_console");
		setParent(__console, getInfo("Common_items", false));
		setName(__console, "ACT_CONSOLE");
		LyAction __consoleWeb = (LyAction) getInfo("_consoleWeb");
		setParent(__consoleWeb, getInfo("Common_items", false));
		setName(__consoleWeb, "ACT_CONSOLEWEB");
		LyAction __antRunner = (LyAction) getInfo("_antRunner");
		setParent(__antRunner, getInfo("Common_items", false));
		setName(__antRunner, "ACT_ANTRUNNER");
		LyAction _open_console = (LyAction) getInfo("open_console");
		setParent(_open_console, getInfo("Common_items", false));
		setName(_open_console, "ACT_OPEN_CONSOLE");
		LyAction __startWebWaiting = (LyAction) getInfo("_startWebWaiting");
		setParent(__startWebWaiting, getInfo("Common_items", false));
		setName(__startWebWaiting, "ACT_STARTWEBWAITING");
		LyAction _fieldsTable = (LyAction) getInfo("fieldsTable");
		// Parented to "studioModelWindow", like _actionsTable. It gets "fieldinfo_cls", marks 1
		// and 13, and field marks 9.
		setParent(_fieldsTable, getInfo("studioModelWindow", false));
		setName(_fieldsTable, "ACT_FIELDSTABLE");
		addParameter(_fieldsTable, "_classInfo", getInfo("fieldinfo_cls"));
		setMarks(_fieldsTable, new int[]{1, 13});
		addParameter(_fieldsTable, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[]{9}));
		// Continues with completeActions14, the end of the action chain.
		completeActions14();
	}

	/**
	 * Parents the seven field marks from "appId" on and the two binding-type options.
	 */
	protected void completeChoiceOptions1() {
		LyChoiceOption _field_marks_appId = (LyChoiceOption) getInfo("field_marks.appId");
		setParent(_field_marks_appId, getInfo("_marks_f_marks.ChoiceOptionGroup1_", false));
		LyChoiceOption _field_marks_complexTable = (LyChoiceOption) getInfo("field_marks.complexTable");
		setParent(_field_marks_complexTable, getInfo("_marks_f_marks.ChoiceOptionGroup1_", false));
		LyChoiceOption _field_marks_search = (LyChoiceOption) getInfo("field_marks.search");
		setParent(_field_marks_search, getInfo("_marks_f_marks.ChoiceOptionGroup1_", false));
		LyChoiceOption _field_marks_autoCompletion = (LyChoiceOption) getInfo("field_marks.autoCompletion");
		setParent(_field_marks_autoCompletion, getInfo("_marks_f_marks.ChoiceOptionGroup1_", false));
		LyChoiceOption _field_marks_translate = (LyChoiceOption) getInfo("field_marks.translate");
		setParent(_field_marks_translate, getInfo("_marks_f_marks.ChoiceOptionGroup1_", false));
		LyChoiceOption _field_marks_needPost = (LyChoiceOption) getInfo("field_marks.needPost");
		setParent(_field_marks_needPost, getInfo("_marks_f_marks.ChoiceOptionGroup1_", false));
		LyChoiceOption _field_marks_noCaption = (LyChoiceOption) getInfo("field_marks.noCaption");
		setParent(_field_marks_noCaption, getInfo("_marks_f_marks.ChoiceOptionGroup1_", false));
		// The binding options go into "_fieldinfo_binding_type.ChoiceOptionGroup1_", not the marks
		// group.
		LyChoiceOption _fieldinfo_physical_binding = (LyChoiceOption) getInfo("fieldinfo_physical_binding");
		setParent(_fieldinfo_physical_binding, getInfo("_fieldinfo_binding_type.ChoiceOptionGroup1_", false));
		LyChoiceOption _fieldinfo_path_binding = (LyChoiceOption) getInfo("fieldinfo_path_binding");
		setParent(_fieldinfo_path_binding, getInfo("_fieldinfo_binding_type.ChoiceOptionGroup1_", false));
	}

	/**
	 * For each of the three groups, clears the name and alias, parents the group to its choice
	 * field, and adds every option as an item in creation order.
	 */
	protected void completeChoiceOptionGroups() {
		LyChoiceOptionGroup __marks_a_marks_ChoiceOptionGroup1_ = (LyChoiceOptionGroup) getInfo("_marks_a_marks.ChoiceOptionGroup1_");
		setName(__marks_a_marks_ChoiceOptionGroup1_, null);
		setAlias(__marks_a_marks_ChoiceOptionGroup1_, null);
		setParent(__marks_a_marks_ChoiceOptionGroup1_, getInfo("marks_a_marks", false));
		addChoiceItem(__marks_a_marks_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("action_marks.default"));
		addChoiceItem(__marks_a_marks_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("action_marks.tool"));
		addChoiceItem(__marks_a_marks_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("action_marks.form"));
		addChoiceItem(__marks_a_marks_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("action_marks.transverse"));
		addChoiceItem(__marks_a_marks_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("action_marks.hidden"));
		addChoiceItem(__marks_a_marks_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("action_marks.dialog"));
		addChoiceItem(__marks_a_marks_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("action_marks.status"));
		addChoiceItem(__marks_a_marks_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("action_marks.noContext"));
		addChoiceItem(__marks_a_marks_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("action_marks.noToolbar"));
		addChoiceItem(__marks_a_marks_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("action_marks.noTitlebar"));
		addChoiceItem(__marks_a_marks_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("action_marks.noCommands"));
		addChoiceItem(__marks_a_marks_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("action_marks.noTabs"));
		addChoiceItem(__marks_a_marks_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("action_marks.noMenubar"));
		addChoiceItem(__marks_a_marks_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("action_marks.noMenu"));
		addChoiceItem(__marks_a_marks_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("action_marks.noMessages"));
		addChoiceItem(__marks_a_marks_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("action_marks.frameView"));
		addChoiceItem(__marks_a_marks_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("action_marks.modal"));
		addChoiceItem(__marks_a_marks_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("action_marks.noDecoration"));
		addChoiceItem(__marks_a_marks_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("action_marks.webservice"));
		addChoiceItem(__marks_a_marks_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("action_marks.mobileOnly"));
		addChoiceItem(__marks_a_marks_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("action_marks.notForMobile"));
		addChoiceItem(__marks_a_marks_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("action_marks.popup"));
		addChoiceItem(__marks_a_marks_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("action_marks.mobileWebview"));
		addChoiceItem(__marks_a_marks_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("action_marks.portlet"));
		// The field-marks group receives all 32 options. fieldinfo_marks_generic_definition shares
		// this group rather than owning one.
		LyChoiceOptionGroup __marks_f_marks_ChoiceOptionGroup1_ = (LyChoiceOptionGroup) getInfo("_marks_f_marks.ChoiceOptionGroup1_");
		setName(__marks_f_marks_ChoiceOptionGroup1_, null);
		setAlias(__marks_f_marks_ChoiceOptionGroup1_, null);
		setParent(__marks_f_marks_ChoiceOptionGroup1_, getInfo("marks_f_marks", false));
		addChoiceItem(__marks_f_marks_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("field_marks.id"));
		addChoiceItem(__marks_f_marks_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("field_marks.name"));
		addChoiceItem(__marks_f_marks_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("field_marks.create"));
		addChoiceItem(__marks_f_marks_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("field_marks.set"));
		addChoiceItem(__marks_f_marks_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("field_marks.main"));
		addChoiceItem(__marks_f_marks_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("field_marks.table"));
		addChoiceItem(__marks_f_marks_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("field_marks.sort"));
		addChoiceItem(__marks_f_marks_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("field_marks.filter"));
		addChoiceItem(__marks_f_marks_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("field_marks.find"));
		addChoiceItem(__marks_f_marks_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("field_marks.secret"));
		addChoiceItem(__marks_f_marks_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("field_marks.notNull"));
		addChoiceItem(__marks_f_marks_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("field_marks.optional"));
		addChoiceItem(__marks_f_marks_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("field_marks.private"));
		addChoiceItem(__marks_f_marks_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("field_marks.unique"));
		addChoiceItem(__marks_f_marks_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("field_marks.status"));
		addChoiceItem(__marks_f_marks_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("field_marks.local"));
		addChoiceItem(__marks_f_marks_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("field_marks.consult"));
		addChoiceItem(__marks_f_marks_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("field_marks.createConsult"));
		addChoiceItem(__marks_f_marks_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("field_marks.setConsult"));
		addChoiceItem(__marks_f_marks_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("field_marks.chart"));
		addChoiceItem(__marks_f_marks_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("field_marks.readOnly"));
		addChoiceItem(__marks_f_marks_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("field_marks.disable"));
		addChoiceItem(__marks_f_marks_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("field_marks.hidden"));
		addChoiceItem(__marks_f_marks_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("field_marks.load"));
		addChoiceItem(__marks_f_marks_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("field_marks.providerValue"));
		addChoiceItem(__marks_f_marks_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("field_marks.appId"));
		addChoiceItem(__marks_f_marks_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("field_marks.complexTable"));
		addChoiceItem(__marks_f_marks_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("field_marks.search"));
		addChoiceItem(__marks_f_marks_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("field_marks.autoCompletion"));
		addChoiceItem(__marks_f_marks_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("field_marks.translate"));
		addChoiceItem(__marks_f_marks_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("field_marks.needPost"));
		addChoiceItem(__marks_f_marks_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("field_marks.noCaption"));
		// The binding-type group receives its two options in creation order.
		LyChoiceOptionGroup __fieldinfo_binding_type_ChoiceOptionGroup1_ = (LyChoiceOptionGroup) getInfo("_fieldinfo_binding_type.ChoiceOptionGroup1_");
		setName(__fieldinfo_binding_type_ChoiceOptionGroup1_, null);
		setAlias(__fieldinfo_binding_type_ChoiceOptionGroup1_, null);
		setParent(__fieldinfo_binding_type_ChoiceOptionGroup1_, getInfo("fieldinfo_binding_type", false));
		addChoiceItem(__fieldinfo_binding_type_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("fieldinfo_physical_binding"));
		addChoiceItem(__fieldinfo_binding_type_ChoiceOptionGroup1_, (LyChoiceItem) getInfo("fieldinfo_path_binding"));
	}

	/**
	 * Empty here, like completeControls below.
	 */
	protected void completeClassInfos() {
	}

	protected void completeControls() {
	}
}
