package eu.w4.ac.eclipse.studio;

import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyControl;
import leon.info.LyFieldInfo;
import leon.info.LyInfoCache;
import leon.info.LyMetaModel;
import leon.info.LyRoute;
import leon.info.LySort;
import leon.info.LyTag;
import leon.info.binding.LyClassBinding;

/**
 * Metamodel for the studio; class infos are completed in numbered steps, and each step calls the
 * next one when it finishes.
 */
public class Studio extends LyMetaModel {
	/**
	 * Fills in the compound and tab action class infos, looked up by id, so both ids must already
	 * be registered. Each getInfo result is cast, so an id registered as a different info type
	 * fails here with a ClassCastException.
	 */
	protected void completeClassInfos12() {
		// class info: compound_cls
		LyClassInfo _compound_cls = (LyClassInfo) getInfo("compound_cls");
		// Both action classes hang under the "studio" info.
		this.setParent(_compound_cls, getInfo("studio", false));
		setName(_compound_cls, "CLASS_COMPOUND");
		setGroup(_compound_cls, "GROUP_ACTIONS");
		setFilePrefix(_compound_cls, "compound");
		// Marks are looked up by name; both classes carry the same two.
		this.setMarks(_compound_cls, new int[] { LyClassInfo.getMark("EMPTY_FOR_IMPORT", true),
				LyClassInfo.getMark("STRING_PREFIX", true) });
		// The four deleteWarning entries are identical in both classes and hold "class id#field
		// id" pairs. Two of them name fields added in this method (compound_actions and
		// tabaction_actions), so renaming either field means updating these strings in both
		// classes.
		_compound_cls.putData("deleteWarning3", "tabaction_cls#tabaction_actions", LyTag.Model.FULL);
		_compound_cls.putData("deleteWarning2", "parameter_cls#parameter_singleref", LyTag.Model.FULL);
		_compound_cls.putData("deleteWarning1", "compound_cls#compound_actions", LyTag.Model.FULL);
		_compound_cls.putData("deleteWarning0", "action_base_cls#action_base_template", LyTag.Model.FULL);
		// The behavior is given as a fully qualified class name string, so moving or renaming that
		// class is not caught at compile time.
		this.setBehavior(_compound_cls, "eu.w4.ac.behavior.form.classes.CompoundClassBehavior");
		// Most of this action list is shared with tabaction_cls. Only compound has _childActions,
		// setActionsAccess and the compound builder generator; tab actions have consultTab and a
		// behavior generator instead.
		addAction(_compound_cls, (LyAction) getInfo("setComments"));
		addAction(_compound_cls, (LyAction) getInfo("createCompound"));
		addAction(_compound_cls, (LyAction) getInfo("consultCompoundAction"));
		addAction(_compound_cls, (LyAction) getInfo("modifyCompoundAction"));
		addAction(_compound_cls, (LyAction) getInfo("deleteAction"));
		addAction(_compound_cls, (LyAction) getInfo("consultCompound"));
		addAction(_compound_cls, (LyAction) getInfo("setCompound"));
		addAction(_compound_cls, (LyAction) getInfo("deleteCompound"));
		addAction(_compound_cls, (LyAction) getInfo("_childActions"));
		addAction(_compound_cls, (LyAction) getInfo("setActionsSelectCount"));
		addAction(_compound_cls, (LyAction) getInfo("setActionsAspect"));
		addAction(_compound_cls, (LyAction) getInfo("setActionsResources"));
		addAction(_compound_cls, (LyAction) getInfo("setActionsAccess"));
		addAction(_compound_cls, (LyAction) getInfo("setParameters"));
		addAction(_compound_cls, (LyAction) getInfo("setActionsTip"));
		addAction(_compound_cls, (LyAction) getInfo("setActionsKey"));
		addAction(_compound_cls, (LyAction) getInfo("setSpecificMarks"));
		addAction(_compound_cls, (LyAction) getInfo("setDatas"));
		addAction(_compound_cls, (LyAction) getInfo("copyActionRef"));
		addAction(_compound_cls, (LyAction) getInfo("defineRootAction"));
		addAction(_compound_cls, (LyAction) getInfo("generateActionBuilderForCompoundAction"));
		addAction(_compound_cls, (LyAction) getInfo("_preview_action"));
		// From action_base_index through objectinfo_isLoaded, this field list matches the one in
		// tabaction_cls entry for entry. Change both together when adding or moving a shared
		// field.
		addFieldInfo(_compound_cls, (LyFieldInfo) getInfo("action_base_index"));
		addFieldInfo(_compound_cls, (LyFieldInfo) getInfo("action_base_generique"));
		addFieldInfo(_compound_cls, (LyFieldInfo) getInfo("info_id"));
		addFieldInfo(_compound_cls, (LyFieldInfo) getInfo("info_parent"));
		addFieldInfo(_compound_cls, (LyFieldInfo) getInfo("info_project"));
		addFieldInfo(_compound_cls, (LyFieldInfo) getInfo("info_file"));
		addFieldInfo(_compound_cls, (LyFieldInfo) getInfo("info_commentsStart"));
		addFieldInfo(_compound_cls, (LyFieldInfo) getInfo("action_base_template"));
		addFieldInfo(_compound_cls, (LyFieldInfo) getInfo("action_base_prefix"));
		addFieldInfo(_compound_cls, (LyFieldInfo) getInfo("action_base_menu"));
		addFieldInfo(_compound_cls, (LyFieldInfo) getInfo("action_base_selection_policy_step1"));
		addFieldInfo(_compound_cls, (LyFieldInfo) getInfo("action_base_selection_policy"));
		addFieldInfo(_compound_cls, (LyFieldInfo) getInfo("action_base_min"));
		addFieldInfo(_compound_cls, (LyFieldInfo) getInfo("action_base_max"));
		addFieldInfo(_compound_cls, (LyFieldInfo) getInfo("action_base_tip"));
		addFieldInfo(_compound_cls, (LyFieldInfo) getInfo("action_base_shortcut"));
		addFieldInfo(_compound_cls, (LyFieldInfo) getInfo("action_base_marks_generic"));
		addFieldInfo(_compound_cls, (LyFieldInfo) getInfo("action_base_marks_specific"));
		addFieldInfo(_compound_cls, (LyFieldInfo) getInfo("action_base_parameter_decl"));
		addFieldInfo(_compound_cls, (LyFieldInfo) getInfo("action_base_parameter"));
		addFieldInfo(_compound_cls, (LyFieldInfo) getInfo("action_base_parameter_chartinfo"));
		addFieldInfo(_compound_cls, (LyFieldInfo) getInfo("action_base_filtre_classinfo"));
		addFieldInfo(_compound_cls, (LyFieldInfo) getInfo("action_base_filtre"));
		addFieldInfo(_compound_cls, (LyFieldInfo) getInfo("action_base_resource"));
		addFieldInfo(_compound_cls, (LyFieldInfo) getInfo("resourceSelectorComment"));
		addFieldInfo(_compound_cls, (LyFieldInfo) getInfo("action_base_actions"));
		addFieldInfo(_compound_cls, (LyFieldInfo) getInfo("action_base_behav"));
		addFieldInfo(_compound_cls, (LyFieldInfo) getInfo("action_base_builder"));
		addFieldInfo(_compound_cls, (LyFieldInfo) getInfo("action_base_controller"));
		addFieldInfo(_compound_cls, (LyFieldInfo) getInfo("action_base_view"));
		addFieldInfo(_compound_cls, (LyFieldInfo) getInfo("marks_edit_aspect"));
		addFieldInfo(_compound_cls, (LyFieldInfo) getInfo("marks_edit_access"));
		addFieldInfo(_compound_cls, (LyFieldInfo) getInfo("action_base_geometry"));
		addFieldInfo(_compound_cls, (LyFieldInfo) getInfo("action_base_target"));
		addFieldInfo(_compound_cls, (LyFieldInfo) getInfo("action_abstract"));
		addFieldInfo(_compound_cls, (LyFieldInfo) getInfo("info_commentsEnd"));
		addFieldInfo(_compound_cls, (LyFieldInfo) getInfo("info_isIncluded"));
		addFieldInfo(_compound_cls, (LyFieldInfo) getInfo("objectinfo_name"));
		addFieldInfo(_compound_cls, (LyFieldInfo) getInfo("objectinfo_alias"));
		addFieldInfo(_compound_cls, (LyFieldInfo) getInfo("objectinfo_group"));
		addFieldInfo(_compound_cls, (LyFieldInfo) getInfo("objectinfo_data"));
		addFieldInfo(_compound_cls, (LyFieldInfo) getInfo("objectinfo_isLoaded"));
		// Fields specific to compound actions start here.
		addFieldInfo(_compound_cls, (LyFieldInfo) getInfo("compound_actions"));
		addFieldInfo(_compound_cls, (LyFieldInfo) getInfo("compound_context"));
		addFieldInfo(_compound_cls, (LyFieldInfo) getInfo("compound_style"));
		addFieldInfo(_compound_cls, (LyFieldInfo) getInfo("compound_sizes"));
		addFieldInfo(_compound_cls, (LyFieldInfo) getInfo("compound_sizes_h_v"));
		addFieldInfo(_compound_cls, (LyFieldInfo) getInfo("compound_sizes_g"));
		// The id is matched as an exact string, so it must keep the spelling it was registered
		// with.
		addFieldInfo(_compound_cls, (LyFieldInfo) getInfo("coumpound_clientContext"));
		// These routes are shared with the action base; the ids are qualified by the
		// "_action_base_cls" prefix.
		addRoute(_compound_cls, (LyRoute) getInfo("_action_base_cls.Route32_"));
		addRoute(_compound_cls, (LyRoute) getInfo("_action_base_cls.Route33_"));
		addRoute(_compound_cls, (LyRoute) getInfo("routeFromActionsToClasses"));
		// The runtime class is bound by name under "loc_studio"; a typo in the name is caught only
		// when the binding is used, not at compile time.
		LyClassBinding _compound_clsBinding = new LyClassBinding("leon.info.LyCompoundAction", "loc_studio", null);
		this.setBinding(_compound_cls, _compound_clsBinding);
		// Both action classes use the FULL cache policy with no extra argument.
		this.setCachePolicy(_compound_cls, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));
		// Both classes share the "sortActions" sort.
		setSort(_compound_cls, (LySort) getInfo("sortActions"));

		// class info: tabaction_cls
		LyClassInfo _tabaction_cls = (LyClassInfo) getInfo("tabaction_cls");
		this.setParent(_tabaction_cls, getInfo("studio", false));
		setName(_tabaction_cls, "CLASS_TABACTION");
		setGroup(_tabaction_cls, "GROUP_ACTIONS");
		setFilePrefix(_tabaction_cls, "tabaction");
		this.setMarks(_tabaction_cls, new int[] { LyClassInfo.getMark("EMPTY_FOR_IMPORT", true),
				LyClassInfo.getMark("STRING_PREFIX", true) });
		_tabaction_cls.putData("deleteWarning3", "tabaction_cls#tabaction_actions", LyTag.Model.FULL);
		_tabaction_cls.putData("deleteWarning2", "parameter_cls#parameter_singleref", LyTag.Model.FULL);
		_tabaction_cls.putData("deleteWarning1", "compound_cls#compound_actions", LyTag.Model.FULL);
		_tabaction_cls.putData("deleteWarning0", "action_base_cls#action_base_template", LyTag.Model.FULL);
		// The tab behavior lives in a different package from the compound behavior (form.actions
		// rather than form.classes).
		this.setBehavior(_tabaction_cls, "eu.w4.ac.behavior.form.actions.TabActionClassBehavior");
		addAction(_tabaction_cls, (LyAction) getInfo("setComments"));
		addAction(_tabaction_cls, (LyAction) getInfo("consultTab"));
		addAction(_tabaction_cls, (LyAction) getInfo("createTabaction"));
		addAction(_tabaction_cls, (LyAction) getInfo("modifyTabAction"));
		addAction(_tabaction_cls, (LyAction) getInfo("deleteAction"));
		addAction(_tabaction_cls, (LyAction) getInfo("consultTabAction"));
		addAction(_tabaction_cls, (LyAction) getInfo("setTabAction"));
		addAction(_tabaction_cls, (LyAction) getInfo("deleteTabAction"));
		addAction(_tabaction_cls, (LyAction) getInfo("setActionsSelectCount"));
		addAction(_tabaction_cls, (LyAction) getInfo("setActionsAspect"));
		addAction(_tabaction_cls, (LyAction) getInfo("setActionsResources"));
		addAction(_tabaction_cls, (LyAction) getInfo("setParameters"));
		addAction(_tabaction_cls, (LyAction) getInfo("setActionsTip"));
		addAction(_tabaction_cls, (LyAction) getInfo("setActionsKey"));
		addAction(_tabaction_cls, (LyAction) getInfo("setSpecificMarks"));
		addAction(_tabaction_cls, (LyAction) getInfo("setDatas"));
		addAction(_tabaction_cls, (LyAction) getInfo("copyActionRef"));
		addAction(_tabaction_cls, (LyAction) getInfo("defineRootAction"));
		// Tab actions get both a behavior and a builder generator, while compound actions get only
		// the builder.
		addAction(_tabaction_cls, (LyAction) getInfo("generateActionBehaviorForTabAction"));
		addAction(_tabaction_cls, (LyAction) getInfo("generateActionBuilderForTabAction"));
		addAction(_tabaction_cls, (LyAction) getInfo("_preview_action"));
		addFieldInfo(_tabaction_cls, (LyFieldInfo) getInfo("action_base_index"));
		addFieldInfo(_tabaction_cls, (LyFieldInfo) getInfo("action_base_generique"));
		addFieldInfo(_tabaction_cls, (LyFieldInfo) getInfo("info_id"));
		addFieldInfo(_tabaction_cls, (LyFieldInfo) getInfo("info_parent"));
		addFieldInfo(_tabaction_cls, (LyFieldInfo) getInfo("info_project"));
		addFieldInfo(_tabaction_cls, (LyFieldInfo) getInfo("info_file"));
		addFieldInfo(_tabaction_cls, (LyFieldInfo) getInfo("info_commentsStart"));
		addFieldInfo(_tabaction_cls, (LyFieldInfo) getInfo("action_base_template"));
		addFieldInfo(_tabaction_cls, (LyFieldInfo) getInfo("action_base_prefix"));
		addFieldInfo(_tabaction_cls, (LyFieldInfo) getInfo("action_base_menu"));
		addFieldInfo(_tabaction_cls, (LyFieldInfo) getInfo("action_base_selection_policy_step1"));
		addFieldInfo(_tabaction_cls, (LyFieldInfo) getInfo("action_base_selection_policy"));
		addFieldInfo(_tabaction_cls, (LyFieldInfo) getInfo("action_base_min"));
		addFieldInfo(_tabaction_cls, (LyFieldInfo) getInfo("action_base_max"));
		addFieldInfo(_tabaction_cls, (LyFieldInfo) getInfo("action_base_tip"));
		addFieldInfo(_tabaction_cls, (LyFieldInfo) getInfo("action_base_shortcut"));
		addFieldInfo(_tabaction_cls, (LyFieldInfo) getInfo("action_base_marks_generic"));
		addFieldInfo(_tabaction_cls, (LyFieldInfo) getInfo("action_base_marks_specific"));
		addFieldInfo(_tabaction_cls, (LyFieldInfo) getInfo("action_base_parameter_decl"));
		addFieldInfo(_tabaction_cls, (LyFieldInfo) getInfo("action_base_parameter"));
		addFieldInfo(_tabaction_cls, (LyFieldInfo) getInfo("action_base_parameter_chartinfo"));
		addFieldInfo(_tabaction_cls, (LyFieldInfo) getInfo("action_base_filtre_classinfo"));
		addFieldInfo(_tabaction_cls, (LyFieldInfo) getInfo("action_base_filtre"));
		addFieldInfo(_tabaction_cls, (LyFieldInfo) getInfo("action_base_resource"));
		addFieldInfo(_tabaction_cls, (LyFieldInfo) getInfo("resourceSelectorComment"));
		addFieldInfo(_tabaction_cls, (LyFieldInfo) getInfo("action_base_actions"));
		addFieldInfo(_tabaction_cls, (LyFieldInfo) getInfo("action_base_behav"));
		addFieldInfo(_tabaction_cls, (LyFieldInfo) getInfo("action_base_builder"));
		addFieldInfo(_tabaction_cls, (LyFieldInfo) getInfo("action_base_controller"));
		addFieldInfo(_tabaction_cls, (LyFieldInfo) getInfo("action_base_view"));
		addFieldInfo(_tabaction_cls, (LyFieldInfo) getInfo("marks_edit_aspect"));
		addFieldInfo(_tabaction_cls, (LyFieldInfo) getInfo("marks_edit_access"));
		addFieldInfo(_tabaction_cls, (LyFieldInfo) getInfo("action_base_geometry"));
		addFieldInfo(_tabaction_cls, (LyFieldInfo) getInfo("action_base_target"));
		addFieldInfo(_tabaction_cls, (LyFieldInfo) getInfo("action_abstract"));
		addFieldInfo(_tabaction_cls, (LyFieldInfo) getInfo("info_commentsEnd"));
		addFieldInfo(_tabaction_cls, (LyFieldInfo) getInfo("info_isIncluded"));
		addFieldInfo(_tabaction_cls, (LyFieldInfo) getInfo("objectinfo_name"));
		addFieldInfo(_tabaction_cls, (LyFieldInfo) getInfo("objectinfo_alias"));
		addFieldInfo(_tabaction_cls, (LyFieldInfo) getInfo("objectinfo_group"));
		addFieldInfo(_tabaction_cls, (LyFieldInfo) getInfo("objectinfo_data"));
		addFieldInfo(_tabaction_cls, (LyFieldInfo) getInfo("objectinfo_isLoaded"));
		// Fields specific to tab actions start here.
		addFieldInfo(_tabaction_cls, (LyFieldInfo) getInfo("tabaction_type"));
		addFieldInfo(_tabaction_cls, (LyFieldInfo) getInfo("tabaction_actions"));
		addFieldInfo(_tabaction_cls, (LyFieldInfo) getInfo("tabaction_clientContext"));
		addRoute(_tabaction_cls, (LyRoute) getInfo("_action_base_cls.Route32_"));
		addRoute(_tabaction_cls, (LyRoute) getInfo("_action_base_cls.Route33_"));
		addRoute(_tabaction_cls, (LyRoute) getInfo("routeFromActionsToClasses"));
		// The binding is by name, as for compound_cls, with the same "loc_studio" location.
		LyClassBinding _tabaction_clsBinding = new LyClassBinding("leon.info.LyTabAction", "loc_studio", null);
		this.setBinding(_tabaction_cls, _tabaction_clsBinding);
		this.setCachePolicy(_tabaction_cls, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));
		setSort(_tabaction_cls, (LySort) getInfo("sortActions"));
		// Only tabaction_cls receives a control in this step.
		addControl(_tabaction_cls, (LyControl) getInfo("_tabaction_cls.Control12_"));
		// The next completion step runs only after both class infos here are fully set up, so
		// later steps can depend on them.
		completeClassInfos13();
	}

}
