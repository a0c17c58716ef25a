package eu.w4.ac.eclipse.studio;

import leon.info.LyMetaModel;
import leon.info.LyTag;

/**
 * Metamodel that registers the shared mark choice fields, their relation fields, the binding-type
 * choice and the shared filters, all under the "Common_items" project.
 */
public class Common_items extends LyMetaModel {
  /**
   * createInfos reads _application, so the application must be stored here before createInfos
   * runs; a null application fails at the first filter lookup.
   */
  public Common_items(leon.app.LyApplication pApplication) {
    super();
    _application = pApplication;
  }

  /**
   * Registration order matters. Later calls look up earlier infos by name, so the project comes
   * first and each field comes before anything that refers to it.
   */
  @Override
	protected void createInfos() {
		// The filters below fetch this project by the name "Common_items" to use as their parent,
		// so this call must stay first and keep that exact name.
		newProject("Common_items", null, null, null, null);
		newChoiceFieldInfo("marks_a_marks", null, null, true, leon.info.LyChoiceFieldInfo.SortBy.INDEX,
				leon.info.LyChoiceFieldInfo.Type.ENUM, false);
		// The option calls below name neither this group nor its field, so their position right
		// after the group is what ties them to it. Keep new action marks inside this run.
		newChoiceOptionGroup("_marks_a_marks.ChoiceOptionGroup1_", null, null, null);
		newChoiceOption("action_marks.default", "ENUM_A_MARKS_DEFAULT", null, "default", false, false, false, false);
		newChoiceOption("action_marks.tool", "ENUM_A_MARKS_TOOL", null, "tool", false, false, false, false);
		newChoiceOption("action_marks.form", "ENUM_A_MARKS_FORM", null, "form", false, false, false, false);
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
		// This sits between the two mark fields. Any option added after it would no longer follow
		// the action-mark group.
		newRelationFieldInfo("marks_a_marks_specific", null, null, null, true, false,
				leon.info.LyRelationFieldInfo.Direction.BOTH, leon.info.LyRelationFieldInfo.Type.ASSOCIATION, null,
				false, false, leon.info.LyRelationFieldInfo.ShowAs.DEFAULT);
		newChoiceFieldInfo("marks_f_marks", null, null, true, leon.info.LyChoiceFieldInfo.SortBy.INDEX,
				leon.info.LyChoiceFieldInfo.Type.ENUM, false);
		newChoiceOptionGroup("_marks_f_marks.ChoiceOptionGroup1_", null, null, null);
		// Unlike the action marks, which pass null, each field mark also carries an alias key
		// alongside its label key.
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
		// getInfo looks up "marks_f_marks" by name, so this line must stay after that field and
		// its options are created. The cast throws if that name is ever reused for a non-choice
		// info.
		newChoiceFieldInfo("fieldinfo_marks_generic_definition", null, (leon.info.LyChoiceFieldInfo) getInfo("marks_f_marks"),
				true, leon.info.LyChoiceFieldInfo.SortBy.INDEX, leon.info.LyChoiceFieldInfo.Type.ENUM, false);
		newRelationFieldInfo("marks_f_marks_specific", null, null, null, true, false,
				leon.info.LyRelationFieldInfo.Direction.BOTH, leon.info.LyRelationFieldInfo.Type.ASSOCIATION, null,
				false, false, leon.info.LyRelationFieldInfo.ShowAs.DEFAULT);
		// This is the only field here created with false in fourth position, where the mark fields
		// pass true.
		newChoiceFieldInfo("fieldinfo_binding_type", null, null, false, leon.info.LyChoiceFieldInfo.SortBy.INDEX,
				leon.info.LyChoiceFieldInfo.Type.ENUM, false);
		newChoiceOptionGroup("_fieldinfo_binding_type.ChoiceOptionGroup1_", null, null, null);
		// The stored values are the strings "0" and "3", not consecutive indexes, so they must not
		// be renumbered. Only the physical binding passes true in fifth position.
		newChoiceOption("fieldinfo_physical_binding", "ENUM_RELATION_BINDING_TYPE_PHY", null, "0", true, false, false, false);
		newChoiceOption("fieldinfo_path_binding", "ENUM_FIELDINFO_BINDING_TYPE_PATH", null, "3",
				false, false, false, false);
		// Each filter follows the same three steps. It is created, it is attached to the
		// application only if no info of that name is registered there yet, and it is always
		// parented to the project. A name that is already registered keeps its existing entry,
		// while this instance is still parented here.
		leon.info.LyFilter _filterInternalActions = newFilter("filterInternalActions", null, leon.info.LyFilter.Type.OR, LyTag.Model.FULL);
		// The check is by name alone. A different kind of info under "filterInternalActions" also
		// blocks registration.
		if (_application.getInfo("filterInternalActions") == null) {
			setApplication(_filterInternalActions, _application);
		}
		setParent(_filterInternalActions, getInfo("Common_items", false));
		leon.info.LyFilter _filterSpecificActions = newFilter("filterSpecificActions", null, leon.info.LyFilter.Type.AND, LyTag.Model.FULL);
		if (_application.getInfo("filterSpecificActions") == null) {
			setApplication(_filterSpecificActions, _application);
		}
		setParent(_filterSpecificActions, getInfo("Common_items", false));
		leon.info.LyFilter _filterSpecificMarks = newFilter("filterSpecificMarks", null, leon.info.LyFilter.Type.AND, LyTag.Model.FULL);
		if (_application.getInfo("filterSpecificMarks") == null) {
			setApplication(_filterSpecificMarks, _application);
		}
		setParent(_filterSpecificMarks, getInfo("Common_items", false));
		leon.info.LyFilter _filterOnRootProject = newFilter("filterOnRootProject", null, leon.info.LyFilter.Type.AND, LyTag.Model.FULL);
		if (_application.getInfo("filterOnRootProject") == null) {
			setApplication(_filterOnRootProject, _application);
		}
		setParent(_filterOnRootProject, getInfo("Common_items", false));
		leon.info.LyFilter _filterGenericObject = newFilter("filterGenericObject", null, leon.info.LyFilter.Type.AND, LyTag.Model.FULL);
		if (_application.getInfo("filterGenericObject") == null) {
			setApplication(_filterGenericObject, _application);
		}
		setParent(_filterGenericObject, getInfo("Common_items", false));
		// The two relation filters use OR, while every other filter except filterInternalActions
		// uses AND.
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
		leon.info.LyFilter _isLoadedFilter = newFilter("isLoadedFilter", null, leon.info.LyFilter.Type.AND, LyTag.Model.FULL);
		if (_application.getInfo("isLoadedFilter") == null) {
			setApplication(_isLoadedFilter, _application);
		}
		setParent(_isLoadedFilter, getInfo("Common_items", false));
		// This is called last, after every info above is registered, so lookups by name made there
		// can find them.
		createInfos1();
	}

}
