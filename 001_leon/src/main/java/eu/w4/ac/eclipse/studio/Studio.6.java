package eu.w4.ac.eclipse.studio;

import leon.info.LyAction;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyClassInfo;
import leon.info.LyCompoundAction;
import leon.info.LyFilter;
import leon.info.LyMetaModel;
import leon.info.LyNumberFieldInfo;
import leon.info.LyRelationFieldInfo;
import leon.info.LyTag;
import leon.info.LyTextFieldInfo;

/**
 * createInfos12 registers its infos by name on this meta-model and then calls createInfos13.
 * Lookups such as getInfo therefore only see entries registered earlier in that sequence.
 */
public class Studio extends LyMetaModel {

	/**
	 * Registers the relation and struct field definitions with their choice options,
	 * the daemon actions and filters, then continues with {@link #createInfos13()}.
	 */
	protected void createInfos12(){
		// BOOLEAN choice fields here store the strings "false" and "true" as option values, not
		// Java booleans.
		newChoiceFieldInfo("relation_order",
				null, null, false,
				LyChoiceFieldInfo.SortBy.INDEX,
				LyChoiceFieldInfo.Type.BOOLEAN, false);
		
		// The option calls name no field or group. In this method each option directly follows its
		// own field and group, so keep that order when adding or moving options.
		newChoiceOptionGroup("_relation_order.ChoiceOptionGroup1_",
				null, null, null);
		
		newChoiceOption("relation_ordered.no", "ENUM_NO", null, "false",
				true,
				false, false, false);
		
		newChoiceOption("relation_ordered.yes", "ENUM_YES", null, "true",
				false,
				false, false, false);
		
		newRelationFieldInfo("relation_classes",
				null, null, null,
				true , false,
				LyRelationFieldInfo.Direction.FORWARD,
				LyRelationFieldInfo.Type.COMPOSITION,
				null, true, false,
				LyRelationFieldInfo.ShowAs.DEFAULT);
		
		newRelationFieldInfo("relation_class",
				null, null, null,
				false , false,
				LyRelationFieldInfo.Direction.BOTH,
				LyRelationFieldInfo.Type.ASSOCIATION,
				null, true, true,
				LyRelationFieldInfo.ShowAs.DEFAULT);
		
		newRelationFieldInfo("relation_filter",
				null, null, null,
				false , false,
				LyRelationFieldInfo.Direction.BOTH,
				LyRelationFieldInfo.Type.ASSOCIATION,
				null, false, false,
				LyRelationFieldInfo.ShowAs.DEFAULT);
		
		newTextFieldInfo("relation_default",
				null, null, false, LyTextFieldInfo.Type.STANDARD);
		
		// Of the relation fields in this method, only relation_classinfos uses Direction.NONE.
		newRelationFieldInfo("relation_classinfos",
				null, null, null,
				true , false,
				LyRelationFieldInfo.Direction.NONE,
				LyRelationFieldInfo.Type.ASSOCIATION,
				null, false, false,
				LyRelationFieldInfo.ShowAs.DEFAULT);
		
		newNumberFieldInfo("relation_min",
				null, null,
				LyNumberFieldInfo.Type.INT, false);
		
		newNumberFieldInfo("relation_max",
				null, null,
				LyNumberFieldInfo.Type.INT, false);
		
		newNumberFieldInfo("relation_nrows",
				null, null,
				LyNumberFieldInfo.Type.INT, false);
		
		newChoiceFieldInfo("relation_notoolbar",
				null, null, false,
				LyChoiceFieldInfo.SortBy.INDEX,
				LyChoiceFieldInfo.Type.ENUM, false);
		
		newChoiceOptionGroup("_relation_notoolbar.ChoiceOptionGroup1_",
				null, null, null);
		
		newChoiceOption("relation_noToolbar.no", "ENUM_YES", null, "false",
				true,
				false, false, false);
		
		newChoiceOption("relation_noToolbar.yes", "ENUM_NO", null, "true",
				false,
				false, false, false);
		
		newChoiceFieldInfo("relation_showAs",
				null, null, false,
				LyChoiceFieldInfo.SortBy.INDEX,
				LyChoiceFieldInfo.Type.ENUM, false);
		
		newChoiceOptionGroup("_relation_showAs.ChoiceOptionGroup1_",
				null, null, null);
		
		// The values run from 0 to 3 in the order listed, as they do for relation_direction.
		newChoiceOption("relation_showas.default", "ENUM_RELATION_SHOW_AS_DEFAULT", null, "0",
				true,
				false, false, false);
		
		newChoiceOption("relation_showas.table", "ENUM_RELATION_SHOW_AS_TABLE", null, "1",
				false,
				false, false, false);
		
		newChoiceOption("relation_showas.link", "ENUM_RELATION_SHOW_AS_LINK", null, "2",
				false,
				false, false, false);
		
		newChoiceOption("relation_showas.form", "ENUM_RELATION_SHOW_AS_FORM", null, "3",
				false,
				false, false, false);
		
		newChoiceFieldInfo("relation_nocontext",
				null, null, false,
				LyChoiceFieldInfo.SortBy.INDEX,
				LyChoiceFieldInfo.Type.BOOLEAN, false);
		
		newChoiceOptionGroup("_relation_nocontext.ChoiceOptionGroup1_",
				null, null, null);
		
		newChoiceOption("relation_noContext.no", "ENUM_NO", null, "false",
				true,
				false, false, false);
		
		newChoiceOption("relation_noContext.yes", "ENUM_YES", null, "true",
				false,
				false, false, false);
		
		newChoiceFieldInfo("relation_direction",
				null, null, false,
				LyChoiceFieldInfo.SortBy.INDEX,
				LyChoiceFieldInfo.Type.ENUM, false);
		
		newChoiceOptionGroup("_relation_direction.ChoiceOptionGroup1_",
				null, null, null);
		
		newChoiceOption("relation_direction.forward", "ENUM_RELATION_DIRECTION_FORWARD", null, "0",
				false,
				false, false, false);
		
		newChoiceOption("relation_direction.backward", "ENUM_RELATION_DIRECTION_BACKWARD", null, "1",
				false,
				false, false, false);
		
		// Among the four directions, only both is registered with the fifth argument true. Most
		// other groups here set it on their first option.
		newChoiceOption("relation_direction.both", "ENUM_RELATION_DIRECTION_BOTH", null, "2",
				true,
				false, false, false);
		
		newChoiceOption("relation_direction.none", "ENUM_RELATION_DIRECTION_NONE", null, "3",
				false,
				false, false, false);
		
		newChoiceFieldInfo("relation_calculated",
				null, null, false,
				LyChoiceFieldInfo.SortBy.INDEX,
				LyChoiceFieldInfo.Type.BOOLEAN, false);
		
		newChoiceOptionGroup("_relation_calculated.ChoiceOptionGroup1_",
				null, null, null);
		
		newChoiceOption("relation_calculated.no", "ENUM_NO", null, "false",
				true,
				false, false, false);
		
		newChoiceOption("relation_calculated.yes", "ENUM_YES", null, "true",
				false,
				false, false, false);
		
		newRelationFieldInfo("relation_context",
				null, null, null,
				false , false,
				LyRelationFieldInfo.Direction.BOTH,
				LyRelationFieldInfo.Type.ASSOCIATION,
				null, false, true,
				LyRelationFieldInfo.ShowAs.DEFAULT);
		
		newRelationFieldInfo("relation_cfield",
				null, null, null,
				false , false,
				LyRelationFieldInfo.Direction.BOTH,
				LyRelationFieldInfo.Type.ASSOCIATION,
				null, false, true,
				LyRelationFieldInfo.ShowAs.DEFAULT);
		
		newChoiceFieldInfo("relation_binding_choice",
				null, null, false,
				LyChoiceFieldInfo.SortBy.INDEX,
				LyChoiceFieldInfo.Type.ENUM, false);
		
		newChoiceOptionGroup("_relation_binding_choice.ChoiceOptionGroup1_",
				null, null, null);
		
		newChoiceOption("relation_physical_binding", "ENUM_RELATION_BINDING_TYPE_PHY", null, "0",
				true,
				false, false, false);
		// This group carries its own label, unlike the unnamed groups in this method. The reverse
		// and join bindings after it use the values 21 and 22, apart from the physical binding's 0
		// in the first group.
		newChoiceOptionGroup("fieldinfo_daemon_binding",
				"ENUM_RELATION_BINDING_TYPE_DAEM", null, null);
		
		newChoiceOption("fieldinfo_reverse_daemon_binding", "ENUM_RELATION_BINDING_TYPE_REVERSE", null, "21",
				false,
				false, false, false);
		
		newChoiceOption("fieldinfo_join_daemon_binding", "ENUM_RELATION_BINDING_TYPE_JOIN", null, "22",
				false,
				false, false, false);
		
		newRelationFieldInfo("relation_daemon",
				null, null, null,
				false , false,
				LyRelationFieldInfo.Direction.BOTH,
				LyRelationFieldInfo.Type.ASSOCIATION,
				null, true, true,
				LyRelationFieldInfo.ShowAs.DEFAULT);
		
		newRelationFieldInfo("relation_route_daemon",
				null, null, null,
				true , false,
				LyRelationFieldInfo.Direction.BOTH,
				LyRelationFieldInfo.Type.ASSOCIATION,
				null, false, true,
				LyRelationFieldInfo.ShowAs.DEFAULT);
		
		newTextFieldInfo("relation_userdata",
				null, null, false, LyTextFieldInfo.Type.STANDARD);
		// The parent action is looked up by name among infos already registered, so setFieldBinds
		// must exist before this method runs, and the cast requires that entry to be an LyAction.
		newAction("setRelationBinds",
				(LyAction)getInfo("setFieldBinds"),
				"leon.control.LySetController",
				"leon.app.behavior.LyClassBehavior",
				"eu.w4.ac.builder.other.SetRelationBindsBuilder", null, null);
		
		newAction("addDaemonReverse",
				null,
				"eu.w4.ac.command.AddDaemonCommand", null, null, null, null);
		
		LyFilter _addDaemonReverse_Filter1__filter =
			newFilter("_addDaemonReverse.Filter1_",
				null, LyFilter.Type.AND, LyTag.Model.FULL);
		// The filter is handed to the application only when no info of that name is registered
		// there yet. A second pass does not call setApplication for it again.
		if(_application.getInfo("_addDaemonReverse.Filter1_") == null)
			setApplication(_addDaemonReverse_Filter1__filter, _application);
		// This parents the filter to the action created just above, so that action must be
		// registered before this call.
		setParent(_addDaemonReverse_Filter1__filter, getInfo("addDaemonReverse", false));
		newAction("addDaemonJoin",
				null,
				"eu.w4.ac.command.AddDaemonCommand", null, null, null, null);
		
		LyFilter _addDaemonJoin_Filter1__filter =
			newFilter("_addDaemonJoin.Filter1_",
				null, LyFilter.Type.AND, LyTag.Model.FULL);
		if(_application.getInfo("_addDaemonJoin.Filter1_") == null)
			setApplication(_addDaemonJoin_Filter1__filter, _application);
		setParent(_addDaemonJoin_Filter1__filter, getInfo("addDaemonJoin", false));
		newCompoundAction("addDaemonRoute",
				null, "leon.control.LyCompoundAreaController",
				"eu.w4.ac.behavior.other.AddRouteDaemonCompoundActionBehavior",
				null, LyCompoundAction.Style.VERTICAL, "50 50",
				LyCompoundAction.Context.FIRST,
				LyCompoundAction.ClientContext.BOTH, null);
		
		LyFilter _addDaemonRoute_Filter1__filter =
			newFilter("_addDaemonRoute.Filter1_",
				null, LyFilter.Type.AND, LyTag.Model.FULL);
		if(_application.getInfo("_addDaemonRoute.Filter1_") == null)
			setApplication(_addDaemonRoute_Filter1__filter, _application);
		setParent(_addDaemonRoute_Filter1__filter, getInfo("addDaemonRoute", false));
		// The same lookup rule applies as for setRelationBinds: _map must already be registered as
		// an LyAction when this line runs.
		newAction("mapRoutesRelations",
				(LyAction)getInfo("_map"),
				"eu.w4.ae.control.LyMapController",
				"eu.w4.ac.behavior.map.RoutesMapBehavior",
				"eu.w4.ae.control.builder.LyMapBuilder", null, null);
		
		newAction("deleteDaemons",
				null,
				"eu.w4.ac.command.DeleteDaemonsCommand", null, null, null, null);
		
		LyFilter _deleteDaemons_Filter1__filter =
			newFilter("_deleteDaemons.Filter1_",
				null, LyFilter.Type.OR, LyTag.Model.FULL);
		if(_application.getInfo("_deleteDaemons.Filter1_") == null)
			setApplication(_deleteDaemons_Filter1__filter, _application);
		setParent(_deleteDaemons_Filter1__filter, getInfo("deleteDaemons", false));
		newRoute("relationToClassInfo",
				null, null, false, false, true);
		
		// fieldinfo_cls is looked up twice and cast to LyClassInfo each time, so it has to be
		// registered before this point. Both class arguments receive that same entry.
		newClassInfo("struct_cls",
				(LyClassInfo)getInfo("fieldinfo_cls"),
				(LyClassInfo)getInfo("fieldinfo_cls"),
				"eu.w4.ac.src.fields.Struct_cls",
				"eu.w4.ac.behavior.form.classes.StructFieldsClassBehavior", false, false, null);
		
		newRelationFieldInfo("struct_relationClasse",
				null, null, null,
				false , false,
				LyRelationFieldInfo.Direction.BOTH,
				LyRelationFieldInfo.Type.ASSOCIATION,
				null, true, false,
				LyRelationFieldInfo.ShowAs.DEFAULT);
		
		// struct_fields and struct_rule are the compositions in this method with both flags after
		// the three nulls set to true. relation_classes sets only the first.
		newRelationFieldInfo("struct_fields",
				null, null, null,
				true , true,
				LyRelationFieldInfo.Direction.BOTH,
				LyRelationFieldInfo.Type.COMPOSITION,
				null, false, false,
				LyRelationFieldInfo.ShowAs.DEFAULT);
		
		newRelationFieldInfo("struct_extends",
				null, null, null,
				false , false,
				LyRelationFieldInfo.Direction.BOTH,
				LyRelationFieldInfo.Type.ASSOCIATION,
				null, true, true,
				LyRelationFieldInfo.ShowAs.DEFAULT);
		
		newRelationFieldInfo("struct_template",
				null, null, null,
				false , false,
				LyRelationFieldInfo.Direction.BOTH,
				LyRelationFieldInfo.Type.ASSOCIATION,
				null, true, true,
				LyRelationFieldInfo.ShowAs.DEFAULT);
		
		newRelationFieldInfo("struct_classname",
				null, null, null,
				false , false,
				LyRelationFieldInfo.Direction.BOTH,
				LyRelationFieldInfo.Type.ASSOCIATION,
				null, false, false,
				LyRelationFieldInfo.ShowAs.DEFAULT);
		
		newChoiceFieldInfo("struct_abstract",
				null, null, false,
				LyChoiceFieldInfo.SortBy.INDEX,
				LyChoiceFieldInfo.Type.BOOLEAN, false);
		
		newChoiceOptionGroup("_struct_abstract.ChoiceOptionGroup1_",
				null, null, null);
		
		newChoiceOption("struct_abstract_no", "ATTR_STRUCT_ABSTRACT_NO", null, "false",
				true,
				false, false, false);
		
		newChoiceOption("struct_abstract_yes", "ATTR_STRUCT_ABSTRACT_YES", null, "true",
				false,
				false, false, false);
		
		newChoiceFieldInfo("struct_unit_choice",
				null, null, false,
				LyChoiceFieldInfo.SortBy.INDEX,
				LyChoiceFieldInfo.Type.ENUM, false);
		
		newChoiceOptionGroup("_struct_unit_choice.ChoiceOptionGroup1_",
				null, null, null);
		
		// Neither unit option sets the fifth argument to true, unlike the other choice groups in
		// this method.
		newChoiceOption("struct_unit_choice_unit", "ENUM_CHOICE_UNIT", null, "0",
				false,
				false, false, false);
		
		newChoiceOption("struct_unit_choice_units", "ENUM_CHOICE_UNITS", null, "1",
				false,
				false, false, false);
		
		newRelationFieldInfo("struct_units",
				null, null, null,
				false , false,
				LyRelationFieldInfo.Direction.BOTH,
				LyRelationFieldInfo.Type.ASSOCIATION,
				null, true, false,
				LyRelationFieldInfo.ShowAs.DEFAULT);
		
		newRelationFieldInfo("struct_unit",
				null, null, null,
				false , false,
				LyRelationFieldInfo.Direction.BOTH,
				LyRelationFieldInfo.Type.ASSOCIATION,
				null, true, false,
				LyRelationFieldInfo.ShowAs.DEFAULT);
		
		newChoiceFieldInfo("struct_cache_type",
				null, null, false,
				LyChoiceFieldInfo.SortBy.INDEX,
				LyChoiceFieldInfo.Type.ENUM, false);
		
		newChoiceOptionGroup("_struct_cache_type.ChoiceOptionGroup1_",
				null, null, null);
		
		// These option values are fully qualified cache class names rather than numeric codes. The
		// custom option stores leon.data.LyCache itself.
		newChoiceOption("struct_cache_full", "ENUM_CACHE_FULL", null, "leon.data.cache.LyFullCache",
				true,
				false, false, false);
		
		newChoiceOption("struct_cache_auto", "ENUM_CACHE_AUTO", null, "leon.data.cache.LySimpleCache",
				false,
				false, false, false);
		
		newChoiceOption("struct_cache_no", "ENUM_CACHE_NO", null, "leon.data.cache.LyNoCache",
				false,
				false, false, false);
		
		newChoiceOption("struct_cache_custom", "ENUM_CACHE_CUSTOM", null, "leon.data.LyCache",
				false,
				false, false, false);
		
		newTextFieldInfo("struct_cache_class",
				null, null, false, LyTextFieldInfo.Type.STANDARD);
		
		newTextFieldInfo("struct_cache_userdata",
				null, null, false, LyTextFieldInfo.Type.STANDARD);
		
		newRelationFieldInfo("struct_cache",
				null, null, null,
				false , false,
				LyRelationFieldInfo.Direction.BOTH,
				LyRelationFieldInfo.Type.ASSOCIATION,
				null, false, true,
				LyRelationFieldInfo.ShowAs.DEFAULT);
		
		newRelationFieldInfo("struct_rule",
				null, null, null,
				true , true,
				LyRelationFieldInfo.Direction.BOTH,
				LyRelationFieldInfo.Type.COMPOSITION,
				null, false, false,
				LyRelationFieldInfo.ShowAs.DEFAULT);
		
		newRelationFieldInfo("struct_classbehavior",
				null, null, null,
				false , false,
				LyRelationFieldInfo.Direction.BOTH,
				LyRelationFieldInfo.Type.ASSOCIATION,
				null, false, false,
				LyRelationFieldInfo.ShowAs.DEFAULT);
		
		newChoiceFieldInfo("struct_binding_choice",
				null, null, false,
				LyChoiceFieldInfo.SortBy.INDEX,
				LyChoiceFieldInfo.Type.ENUM, false);
		
		newChoiceOptionGroup("_struct_binding_choice.ChoiceOptionGroup1_",
				null, null, null);
		
		newChoiceOption("struct_binding_classbind", "CLASS_CLASSBINDING", null, "classbinding_cls",
				true,
				false, false, false);
		// This call comes last, so every info above is registered before those of createInfos13.
		createInfos13();
	}

}
