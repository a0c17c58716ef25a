package eu.w4.ac.eclipse.studio;

import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterExpression;
import leon.info.LyMetaModel;

/*
 * Filter setup: creates the filter expressions for the model's filters and
 * attaches them to their parent filters. The label, location and notifier
 * setup is empty.
 */
public class Common_items extends LyMetaModel {
	/**
	 * Looks up each filter of the model by name, makes Common_items its parent, then builds its
	 * filter expressions and adds them in the order written. Each expression goes through the same
	 * four steps: create it, set the application if needed, set its parent, add it to the filter.
	 * The casts throw ClassCastException if a name is registered to a different kind of info.
	 */
	protected void completeFilters() {
		LyFilter _filterInternalActions = (LyFilter) getInfo("filterInternalActions");
		setParent(_filterInternalActions, getInfo("Common_items", false));
		LyFilterExpression __filterInternalActions_FilterExpression1_ = new LyFilterExpression((LyFieldInfo) getInfo("info_id"), true, LyFilterExpression.Condition.STARTS_WITH, "__");
		// setApplication runs only when nothing is registered under the key "_" + filter name +
		// ".FilterExpressionN_". If a filter is renamed or its expressions are renumbered, this
		// key string must change with it, or the lookup will miss.
		if (_application.getInfo("_filterInternalActions.FilterExpression1_") == null) setApplication(__filterInternalActions_FilterExpression1_, _application);
		setParent(__filterInternalActions_FilterExpression1_, getInfo("filterInternalActions", false));
		_filterInternalActions.addElement(__filterInternalActions_FilterExpression1_);
		// The flag here is false, unlike the true flag on FilterExpression1. The value is matched
		// anywhere in info_id, not only as a prefix.
		LyFilterExpression __filterInternalActions_FilterExpression2_ = new LyFilterExpression((LyFieldInfo) getInfo("info_id"), false, LyFilterExpression.Condition.CONTAINS, "RelationTable");
		if (_application.getInfo("_filterInternalActions.FilterExpression2_") == null) setApplication(__filterInternalActions_FilterExpression2_, _application);
		setParent(__filterInternalActions_FilterExpression2_, getInfo("filterInternalActions", false));
		_filterInternalActions.addElement(__filterInternalActions_FilterExpression2_);
		LyFilter _filterSpecificActions = (LyFilter) getInfo("filterSpecificActions");
		setParent(_filterSpecificActions, getInfo("Common_items", false));
		// This is the same field, flag, condition and value as specificAction and the first
		// expression of anyAction. Each is a separate object, so editing one leaves the others
		// unchanged.
		LyFilterExpression __filterSpecificActions_FilterExpression1_ = new LyFilterExpression((LyFieldInfo) getInfo("action_base_generique"), false, LyFilterExpression.Condition.EQUALS, "action_base_generique.no");
		if (_application.getInfo("_filterSpecificActions.FilterExpression1_") == null) setApplication(__filterSpecificActions_FilterExpression1_, _application);
		setParent(__filterSpecificActions_FilterExpression1_, getInfo("filterSpecificActions", false));
		_filterSpecificActions.addElement(__filterSpecificActions_FilterExpression1_);
		LyFilter _filterSpecificMarks = (LyFilter) getInfo("filterSpecificMarks");
		setParent(_filterSpecificMarks, getInfo("Common_items", false));
		LyFilterExpression __filterSpecificMarks_FilterExpression1_ = new LyFilterExpression((LyFieldInfo) getInfo("mark_name"), true, LyFilterExpression.Condition.STARTS_WITH, "__");
		if (_application.getInfo("_filterSpecificMarks.FilterExpression1_") == null) setApplication(__filterSpecificMarks_FilterExpression1_, _application);
		setParent(__filterSpecificMarks_FilterExpression1_, getInfo("filterSpecificMarks", false));
		_filterSpecificMarks.addElement(__filterSpecificMarks_FilterExpression1_);
		LyFilter _filterOnRootProject = (LyFilter) getInfo("filterOnRootProject");
		setParent(_filterOnRootProject, getInfo("Common_items", false));
		LyFilterExpression __filterOnRootProject_FilterExpression1_ = new LyFilterExpression((LyFieldInfo) getInfo("project_root_project"), false, LyFilterExpression.Condition.EQUALS, "root.yes");
		if (_application.getInfo("_filterOnRootProject.FilterExpression1_") == null) setApplication(__filterOnRootProject_FilterExpression1_, _application);
		setParent(__filterOnRootProject_FilterExpression1_, getInfo("filterOnRootProject", false));
		_filterOnRootProject.addElement(__filterOnRootProject_FilterExpression1_);
		LyFilter _filterGenericObject = (LyFilter) getInfo("filterGenericObject");
		setParent(_filterGenericObject, getInfo("Common_items", false));
		// A single "_" prefix also matches every id that starts with "__". For example, "__x"
		// matches both this expression and filterInternalActions' first expression.
		LyFilterExpression __filterGenericObject_FilterExpression1_ = new LyFilterExpression((LyFieldInfo) getInfo("info_id"), true, LyFilterExpression.Condition.STARTS_WITH, "_");
		if (_application.getInfo("_filterGenericObject.FilterExpression1_") == null) setApplication(__filterGenericObject_FilterExpression1_, _application);
		setParent(__filterGenericObject_FilterExpression1_, getInfo("filterGenericObject", false));
		_filterGenericObject.addElement(__filterGenericObject_FilterExpression1_);
		LyFilter _forward_and_both_relation = (LyFilter) getInfo("forward_and_both_relation");
		setParent(_forward_and_both_relation, getInfo("Common_items", false));
		// There are two EQUALS expressions on relation_direction, added forward first and then
		// both. backward_and_both_relation below repeats the pattern with backward.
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
		LyFilter _filterStructClass = (LyFilter) getInfo("filterStructClass");
		setParent(_filterStructClass, getInfo("Common_items", false));
		// There are three expressions on info_id, all with the flag true. The "_" prefix in
		// FilterExpression3 covers every id that the "__" prefix in FilterExpression2 covers.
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
		LyFilter _filterKeepStructClass = (LyFilter) getInfo("filterKeepStructClass");
		setParent(_filterKeepStructClass, getInfo("Common_items", false));
		// This uses the same conditions and values as the first two expressions of
		// filterStructClass, but with the flag false instead of true. It has no "_" prefix
		// expression.
		LyFilterExpression __filterKeepStructClass_FilterExpression1_ = new LyFilterExpression((LyFieldInfo) getInfo("info_id"), false, LyFilterExpression.Condition.ENDS_WITH, ".structClass");
		if (_application.getInfo("_filterKeepStructClass.FilterExpression1_") == null) setApplication(__filterKeepStructClass_FilterExpression1_, _application);
		setParent(__filterKeepStructClass_FilterExpression1_, getInfo("filterKeepStructClass", false));
		_filterKeepStructClass.addElement(__filterKeepStructClass_FilterExpression1_);
		LyFilterExpression __filterKeepStructClass_FilterExpression2_ = new LyFilterExpression((LyFieldInfo) getInfo("info_id"), false, LyFilterExpression.Condition.STARTS_WITH, "__");
		if (_application.getInfo("_filterKeepStructClass.FilterExpression2_") == null) setApplication(__filterKeepStructClass_FilterExpression2_, _application);
		setParent(__filterKeepStructClass_FilterExpression2_, getInfo("filterKeepStructClass", false));
		_filterKeepStructClass.addElement(__filterKeepStructClass_FilterExpression2_);
		// Runs last, so every filter above is completed before the ones in completeFilters1.
		completeFilters1();
	}

	/**
	 * Completes the remaining filters. anyAction gets its two expressions here before upFilter and
	 * downFilter add the filter registered under that name. Moving those blocks above anyAction
	 * would nest it before it is filled.
	 */
	protected void completeFilters1() {
		LyFilter _tableActionsFilter = (LyFilter) getInfo("tableActionsFilter");
		setParent(_tableActionsFilter, getInfo("Common_items", false));
		LyFilterExpression __tableActionsFilter_FilterExpression1_ = new LyFilterExpression((LyFieldInfo) getInfo("info_id"), true, LyFilterExpression.Condition.STARTS_WITH, "__");
		if (_application.getInfo("_tableActionsFilter.FilterExpression1_") == null) setApplication(__tableActionsFilter_FilterExpression1_, _application);
		setParent(__tableActionsFilter_FilterExpression1_, getInfo("tableActionsFilter", false));
		_tableActionsFilter.addElement(__tableActionsFilter_FilterExpression1_);
		LyFilter _specificAction = (LyFilter) getInfo("specificAction");
		setParent(_specificAction, getInfo("Common_items", false));
		LyFilterExpression __specificAction_FilterExpression1_ = new LyFilterExpression((LyFieldInfo) getInfo("action_base_generique"), false, LyFilterExpression.Condition.EQUALS, "action_base_generique.no");
		if (_application.getInfo("_specificAction.FilterExpression1_") == null) setApplication(__specificAction_FilterExpression1_, _application);
		setParent(__specificAction_FilterExpression1_, getInfo("specificAction", false));
		_specificAction.addElement(__specificAction_FilterExpression1_);
		LyFilter _anyAction = (LyFilter) getInfo("anyAction");
		setParent(_anyAction, getInfo("Common_items", false));
		// The no and yes values on action_base_generique are added as two separate expressions on
		// the same filter.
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
		// This differs from tempApplication only in the flag, true instead of false. The field,
		// condition and value are the same.
		LyFilterExpression __notTempApplication_FilterExpression1_ = new LyFilterExpression((LyFieldInfo) getInfo("application_temp"), true, LyFilterExpression.Condition.EQUALS, "application_temp.true");
		if (_application.getInfo("_notTempApplication.FilterExpression1_") == null) setApplication(__notTempApplication_FilterExpression1_, _application);
		setParent(__notTempApplication_FilterExpression1_, getInfo("notTempApplication", false));
		_notTempApplication.addElement(__notTempApplication_FilterExpression1_);
		LyFilter _upFieldFilter = (LyFilter) getInfo("upFieldFilter");
		// The parent is the info named moveFieldUp, not Common_items. downFieldFilter, upFilter,
		// downFilter and __chooseTableFilter are also parented to their own infos.
		setParent(_upFieldFilter, getInfo("moveFieldUp", false));
		// The bound is passed as the string "1". An index of 0 passes downFieldFilter's ">= 0" but
		// not this one, while an index of 1 passes both.
		LyFilterExpression __upFieldFilter_FilterExpression1_ = new LyFilterExpression((LyFieldInfo) getInfo("fieldinfo_index"), false, LyFilterExpression.Condition.GREATER_OR_EQUALS, "1");
		if (_application.getInfo("_upFieldFilter.FilterExpression1_") == null) setApplication(__upFieldFilter_FilterExpression1_, _application);
		setParent(__upFieldFilter_FilterExpression1_, getInfo("upFieldFilter", false));
		_upFieldFilter.addElement(__upFieldFilter_FilterExpression1_);
		LyFilter _downFieldFilter = (LyFilter) getInfo("downFieldFilter");
		setParent(_downFieldFilter, getInfo("moveFieldDown", false));
		LyFilterExpression __downFieldFilter_FilterExpression1_ = new LyFilterExpression((LyFieldInfo) getInfo("fieldinfo_index"), false, LyFilterExpression.Condition.GREATER_OR_EQUALS, "0");
		if (_application.getInfo("_downFieldFilter.FilterExpression1_") == null) setApplication(__downFieldFilter_FilterExpression1_, _application);
		setParent(__downFieldFilter_FilterExpression1_, getInfo("downFieldFilter", false));
		_downFieldFilter.addElement(__downFieldFilter_FilterExpression1_);
		LyFilter _upFilter = (LyFilter) getInfo("upFilter");
		setParent(_upFilter, getInfo("moveActionUp", false));
		// This bound is the same as upFieldFilter's, but on action_base_index. downFilter uses "0"
		// in the same way.
		LyFilterExpression __upFilter_FilterExpression1_ = new LyFilterExpression((LyFieldInfo) getInfo("action_base_index"), false, LyFilterExpression.Condition.GREATER_OR_EQUALS, "1");
		if (_application.getInfo("_upFilter.FilterExpression1_") == null) setApplication(__upFilter_FilterExpression1_, _application);
		setParent(__upFilter_FilterExpression1_, getInfo("upFilter", false));
		_upFilter.addElement(__upFilter_FilterExpression1_);
		// Adds a whole filter as an element, after this filter's own expression. downFilter does
		// the same with the same name.
		_upFilter.addElement((LyFilter) getInfo("anyAction"));
		LyFilter _downFilter = (LyFilter) getInfo("downFilter");
		setParent(_downFilter, getInfo("moveActionDown", false));
		LyFilterExpression __downFilter_FilterExpression1_ = new LyFilterExpression((LyFieldInfo) getInfo("action_base_index"), false, LyFilterExpression.Condition.GREATER_OR_EQUALS, "0");
		if (_application.getInfo("_downFilter.FilterExpression1_") == null) setApplication(__downFilter_FilterExpression1_, _application);
		setParent(__downFilter_FilterExpression1_, getInfo("downFilter", false));
		_downFilter.addElement(__downFilter_FilterExpression1_);
		_downFilter.addElement((LyFilter) getInfo("anyAction"));
		// The filter name already starts with "__", so the variable gets three underscores. The
		// application key starts with "___" as "_" + name.
		LyFilter ___chooseTableFilter = (LyFilter) getInfo("__chooseTableFilter");
		setParent(___chooseTableFilter, getInfo("__chooseTable", false));
		// This is the only expression built with a null value, so anything that reads expression
		// values here must accept null.
		LyFilterExpression ____chooseTableFilter_FilterExpression1_ = new LyFilterExpression((LyFieldInfo) getInfo("property_lang"), false, LyFilterExpression.Condition.EQUALS, null);
		if (_application.getInfo("___chooseTableFilter.FilterExpression1_") == null) setApplication(____chooseTableFilter_FilterExpression1_, _application);
		setParent(____chooseTableFilter_FilterExpression1_, getInfo("__chooseTableFilter", false));
		___chooseTableFilter.addElement(____chooseTableFilter_FilterExpression1_);
	}

	/**
	 * Labels, locations and notifiers are deliberately left empty; this class only completes
	 * filters.
	 */
	protected void completeLabels() { }

	protected void completeLocations() { }

	protected void completeNotifiers() { }
}
