package eu.w4.ac.eclipse.studio;

import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.info.LyChoiceOptionGroup;
import leon.info.LyClassInfo;
import leon.info.LyFieldConstraint;
import leon.info.LyFieldInfo;
import leon.info.LyMetaModel;
import leon.info.LyNumberFieldInfo;
import leon.info.LyRelationFieldInfo;
import leon.info.LyTextFieldInfo;
import leon.info.binding.LyFieldBinding;
import leon.info.misc.LyFieldBean;

/**
 * Metamodel setup for the studio's own objects. Each field info is fetched by key, then given its
 * parent class, label key, marks, binding and display settings.
 */
public class Studio extends LyMetaModel {

	/**
	 * One link in a chain of completion steps. It configures the resource, regexp, reverse-daemon
	 * and route fields, then hands over to the next step.
	 */
	protected void completeFieldInfos71() {
		// Every info used here must already be registered under its key. A cast fails with
		// ClassCastException if the key holds a different kind of info.
		LyTextFieldInfo _regexp_value = (LyTextFieldInfo)getInfo("regexp_value");
		setParent(_regexp_value, getInfo("regex_cls", false));
		setName(_regexp_value, "ATTR_REGEXP_VALUE");
		// Marks mix fixed numbers with named marks resolved through LyFieldInfo.getMark. A named
		// mark therefore keeps working even if its number changes.
		setMarks(_regexp_value,new int[]{1,LyFieldInfo.getMark("CONSULT_REGEX", true),LyFieldInfo.getMark("CREATE_REGEX", true)});
		setBehavior(_regexp_value, null);
		LyFieldBinding _regexp_valueBinding = new LyFieldBinding("getValue",null,null,false,null,null,"DEFAULT");
		setBinding(_regexp_value, _regexp_valueBinding);
		setNCols(_regexp_value, 40);
		
		LyNumberFieldInfo _resources_id = (LyNumberFieldInfo)getInfo("resources_id");
		setParent(_resources_id, getInfo("resources_cls", false));
		setName(_resources_id, "internal id");
		setMarks(_resources_id, new int[]{0, 20, 23});
		setBehavior(_resources_id, null);
		// The id is read through hashCode. With 0 decimals it is shown as a whole number.
		LyFieldBinding _resources_idBinding = new LyFieldBinding("hashCode",null,null,false,null,null,"DEFAULT");
		setBinding(_resources_id, _resources_idBinding);
		setDecimals(_resources_id, 0);
		
		LyTextFieldInfo _resources_name = (LyTextFieldInfo)getInfo("resources_name");
		setParent(_resources_name, getInfo("resources_cls", false));
		setName(_resources_name, "ATTR_RESOURCES_NAME");
		setGroup(_resources_name, "GRP_RESOURCE_SPEC");
		setMarks(_resources_name, new int[]{1,3,9,11,12,13,22,LyFieldInfo.getMark("OUTLINE_FIELD", true)});
		setBehavior(_resources_name, null);
		LyFieldBinding _resources_nameBinding = new LyFieldBinding("getKey",null,null,false,null,null,"DEFAULT");
		setBinding(_resources_name, _resources_nameBinding);
		setNCols(_resources_name, 40);
		// NCols (40) and MaxChars (255) are set separately. The column count does not cap how much
		// text is accepted.
		setMaxChars(_resources_name, 255);
		
		LyChoiceFieldInfo _resources_type = (LyChoiceFieldInfo)getInfo("resources_type");
		setParent(_resources_type, getInfo("resources_cls", false));
		setName(_resources_type, "ATTR_RESOURCES_TYPE");
		setGroup(_resources_type, "GRP_RESOURCE_SPEC");
		setMarks(_resources_type, new int[]{1,3,9,11,12,13,17,22,31});
		setBehavior(_resources_type, null);
		LyFieldBinding _resources_typeBinding = new LyFieldBinding("getType",null,null,false,null,null,"DEFAULT");
		setBinding(_resources_type, _resources_typeBinding);
		addChoiceOption(_resources_type, (LyChoiceOption)getInfo("resources_type.string"));
		addChoiceOption(_resources_type, (LyChoiceOption)getInfo("resources_type.message"));
		addChoiceOption(_resources_type, (LyChoiceOption)getInfo("resources_type.file"));
		addChoiceOption(_resources_type, (LyChoiceOption)getInfo("resources_type.image"));
		addChoiceOption(_resources_type, (LyChoiceOption)getInfo("resources_type.font"));
		addChoiceOption(_resources_type, (LyChoiceOption)getInfo("resources_type.color"));
		addChoiceOption(_resources_type, (LyChoiceOption)getInfo("resources_type.resource"));
		// The individual options are added before the option group. Keep new resource kinds in
		// this list and in the target classes of resource_surchargee in step.
		addChoiceOptionGroup(_resources_type, (LyChoiceOptionGroup)getInfo("_resources_type.ChoiceOptionGroup1_"));
		setNCols(_resources_type, 4);
		setSortBy(_resources_type, 0);
		// resources_value is only fetched here, not configured. It is registered already, so it
		// can be declared a dependant before its own block runs.
		addDepend(_resources_type, (LyFieldInfo)getInfo("resources_value"), false);

		LyTextFieldInfo _resources_value = (LyTextFieldInfo)getInfo("resources_value");
		setParent(_resources_value, getInfo("resources_cls", false));
		setName(_resources_value, "ATTR_RESOURCES_VALUE");
		setGroup(_resources_value, "GRP_RESOURCE_SPEC");
		setMarks(_resources_value, new int[]{3,4,5,9,11,12,13,22,LyFieldInfo.getMark("OUTLINE_FIELD", true)});
		setBehavior(_resources_value, null);
		LyFieldBinding _resources_valueBinding = new LyFieldBinding("getValue",null,null,false,null,null,"DEFAULT");
		setBinding(_resources_value, _resources_valueBinding);
		setNCols(_resources_value, 40);
		// The edit bean is named by a class-name string. Renaming or moving that class is not
		// caught at compile time.
		LyFieldBean _resources_valueBean0 = new LyFieldBean("eu.w4.ac.bean.ResourceValueSelectorBean", LyFieldBean.Type.EDIT);
		addBean(_resources_value, _resources_valueBean0);
		// No binding is set on this relation, unlike the fields above. It only declares its
		// parent, group, marks and target classes.
		LyRelationFieldInfo _resource_surchargee = (LyRelationFieldInfo)getInfo("resource_surchargee");
		setParent(_resource_surchargee, getInfo("resources_cls", false));
		setName(_resource_surchargee, "RESOURCE_SURCHARGE");
		setGroup(_resource_surchargee, "GRP_RESOURCE_SURCHARGE");
		setMarks(_resource_surchargee, new int[]{3,5,9,14,17,31});
		setBehavior(_resource_surchargee, null);
		// There is one target class per resource kind, in the same order as the resources_type
		// options: string, message, file, image, font, color, resource.
		addClassInfo(_resource_surchargee, (LyClassInfo)getInfo("strings_cls"),  null);
		addClassInfo(_resource_surchargee, (LyClassInfo)getInfo("messages_cls"),  null);
		addClassInfo(_resource_surchargee, (LyClassInfo)getInfo("files_cls"),  null);
		addClassInfo(_resource_surchargee, (LyClassInfo)getInfo("images_cls"),  null);
		addClassInfo(_resource_surchargee, (LyClassInfo)getInfo("fonts_cls"),  null);
		addClassInfo(_resource_surchargee, (LyClassInfo)getInfo("colors_cls"),  null);
		addClassInfo(_resource_surchargee, (LyClassInfo)getInfo("ressources_cls"),  null);
		setAbstract(_resource_surchargee, false);
		setIgnoresContext(_resource_surchargee, false);
		setToolbarDisabled(_resource_surchargee, true);
		setShowAs(_resource_surchargee, LyRelationFieldInfo.ShowAs.DEFAULT);
		LyRelationFieldInfo _reversedaemon_relation = (LyRelationFieldInfo)getInfo("reversedaemon_relation");
		setParent(_reversedaemon_relation, getInfo("reversedaemon_cls", false));
		setName(_reversedaemon_relation, "ATTR_REVERSEDAEMON_RELATION");
		setMarks(_reversedaemon_relation, new int[]{1,3,4,9,11,12,13});
		setBehavior(_reversedaemon_relation, null);
		LyFieldBinding _reversedaemon_relationBinding = new LyFieldBinding("getReverseRelation",null,null,false,null,null,"DEFAULT");
		setBinding(_reversedaemon_relation, _reversedaemon_relationBinding);
		addClassInfo(_reversedaemon_relation, (LyClassInfo)getInfo("relation_cls"),  null);
		setAbstract(_reversedaemon_relation, false);
		setIgnoresContext(_reversedaemon_relation, true);
		setToolbarDisabled(_reversedaemon_relation, true);
		setShowAs(_reversedaemon_relation, LyRelationFieldInfo.ShowAs.DEFAULT);
		LyRelationFieldInfo _route_src = (LyRelationFieldInfo)getInfo("route_src");
		setParent(_route_src, getInfo("route_cls", false));
		setName(_route_src, "ATTR_ROUTE_SRC");
		setGroup(_route_src, "GRP_ROUTE_SENS");
		setMarks(_route_src, new int[]{1,9,14,16,17});
		setBehavior(_route_src, null);
		setTab(_route_src, "TAB_ENTITY");
		// Source and target accept the same two class infos. A route can therefore link plain and
		// struct class infos in any combination.
		addClassInfo(_route_src, (LyClassInfo)getInfo("classinfo_cls"),  null);
		addClassInfo(_route_src, (LyClassInfo)getInfo("structClassinfo_cls"),  null);
		setAbstract(_route_src, false);
		setIgnoresContext(_route_src, false);
		setToolbarDisabled(_route_src, false);
		setShowAs(_route_src, LyRelationFieldInfo.ShowAs.DEFAULT);
		LyRelationFieldInfo _route_target = (LyRelationFieldInfo)getInfo("route_target");
		setParent(_route_target, getInfo("route_cls", false));
		setName(_route_target, "ATTR_ROUTE_TARGET");
		setGroup(_route_target, "GRP_ROUTE_SENS");
		setMarks(_route_target, new int[]{1,3,9,11,12,13,17,22});
		setBehavior(_route_target, null);
		LyFieldBinding _route_targetBinding = new LyFieldBinding("getTarget",null,null,false,null,null,"DEFAULT");
		setBinding(_route_target, _route_targetBinding);
		setTab(_route_target, "TAB_ENTITY");
		addClassInfo(_route_target, (LyClassInfo)getInfo("classinfo_cls"),  null);
		addClassInfo(_route_target, (LyClassInfo)getInfo("structClassinfo_cls"),  null);
		setAbstract(_route_target, false);
		setIgnoresContext(_route_target, true);
		setToolbarDisabled(_route_target, true);
		setShowAs(_route_target, LyRelationFieldInfo.ShowAs.DEFAULT);
		// Each step calls the next at its end. The full chain runs from one entry point, and a new
		// step must be linked here to run at all.
		completeFieldInfos72();
	}
	/**
	 * Continues the chain. It configures the remaining route fields (reverse, bidir, hidden,
	 * steps) and the rule fields, then calls the next step.
	 */
	protected void completeFieldInfos72() {
		LyChoiceFieldInfo _route_reverse = (LyChoiceFieldInfo)getInfo("route_reverse");
		setParent(_route_reverse, getInfo("route_cls", false));
		setName(_route_reverse, "ATTR_ROUTE_REVERSE");
		setGroup(_route_reverse, "GRP_ROUTE_SENS");
		setMarks(_route_reverse, new int[]{9,11,12,13,31});
		setBehavior(_route_reverse, null);
		LyFieldBinding _route_reverseBinding = new LyFieldBinding("isReverse",null,null,false,null,null,"DEFAULT");
		setBinding(_route_reverse, _route_reverseBinding);
		setTab(_route_reverse, "TAB_ENTITY");
		addChoiceOption(_route_reverse, (LyChoiceOption)getInfo("route_reverse.no"));
		addChoiceOption(_route_reverse, (LyChoiceOption)getInfo("route_reverse.yes"));
		addChoiceOptionGroup(_route_reverse, (LyChoiceOptionGroup)getInfo("_route_reverse.ChoiceOptionGroup1_"));
		setSortBy(_route_reverse, 0);
		// route_reverse and rule_onCheck get the same layout constraint. The only difference is
		// that rule_onCheck aligns to the bottom.
		LyFieldConstraint _route_reverseConstraint0 = newFieldConstraint(LyFieldConstraint.Type.FIELD, 1, -2, false, -2, -2, LyFieldConstraint.Fill.DEFAULT, LyFieldConstraint.HAlign.DEFAULT, LyFieldConstraint.VAlign.DEFAULT, null);
		addConstraint(_route_reverse, _route_reverseConstraint0);
		LyChoiceFieldInfo _route_bidir = (LyChoiceFieldInfo)getInfo("route_bidir");
		setParent(_route_bidir, getInfo("route_cls", false));
		setName(_route_bidir, "ATTR_ROUTE_BIDIR");
		setGroup(_route_bidir, "GRP_ROUTE_SENS");
		setMarks(_route_bidir, new int[]{9,11,12,13,31});
		setBehavior(_route_bidir, null);
		LyFieldBinding _route_bidirBinding = new LyFieldBinding("isBidirectional",null,null,false,null,null,"DEFAULT");
		setBinding(_route_bidir, _route_bidirBinding);
		setTab(_route_bidir, "TAB_ENTITY");
		addChoiceOption(_route_bidir, (LyChoiceOption)getInfo("route_bidir.no"));
		addChoiceOption(_route_bidir, (LyChoiceOption)getInfo("route_bidir.yes"));
		addChoiceOptionGroup(_route_bidir, (LyChoiceOptionGroup)getInfo("_route_bidir.ChoiceOptionGroup1_"));
		setSortBy(_route_bidir, 0);
		LyChoiceFieldInfo _route_hidden = (LyChoiceFieldInfo)getInfo("route_hidden");
		setParent(_route_hidden, getInfo("route_cls", false));
		setName(_route_hidden, "ATTR_ROUTE_HIDDEN");
		setGroup(_route_hidden, "GRP_ROUTE_SENS");
		setMarks(_route_hidden, new int[]{3,9,11,12,13,31});
		setBehavior(_route_hidden, null);
		LyFieldBinding _route_hiddenBinding = new LyFieldBinding("isHidden",null,null,false,null,null,"DEFAULT");
		setBinding(_route_hidden, _route_hiddenBinding);
		setTab(_route_hidden, "TAB_ENTITY");
		addChoiceOption(_route_hidden, (LyChoiceOption)getInfo("route_hidden.no"));
		addChoiceOption(_route_hidden, (LyChoiceOption)getInfo("route_hidden.yes"));
		addChoiceOptionGroup(_route_hidden, (LyChoiceOptionGroup)getInfo("_route_hidden.ChoiceOptionGroup1_"));
		setSortBy(_route_hidden, 0);
		LyRelationFieldInfo _route_steps = (LyRelationFieldInfo)getInfo("route_steps");
		setParent(_route_steps, getInfo("route_cls", false));
		setName(_route_steps, "ATTR_ROUTE_STEPS");
		setGroup(_route_steps, "GRP_ROUTE_CHEMIN");
		// Steps carry only marks 5 and 8. They show five rows and have the toolbar enabled, unlike
		// the other route relations.
		setMarks(_route_steps, new int[]{5,8});
		setBehavior(_route_steps, null);
		LyFieldBinding _route_stepsBinding = new LyFieldBinding("getSteps",null,null,false,null,null,"DEFAULT");
		setBinding(_route_steps, _route_stepsBinding);
		setTab(_route_steps, "TAB_ENTITY");
		addClassInfo(_route_steps, (LyClassInfo)getInfo("step_cls"),  null);
		setNRows(_route_steps, 5);
		setAbstract(_route_steps, false);
		setIgnoresContext(_route_steps, true);
		setToolbarDisabled(_route_steps, false);
		setShowAs(_route_steps, LyRelationFieldInfo.ShowAs.DEFAULT);
		LyRelationFieldInfo _rule_target = (LyRelationFieldInfo)getInfo("rule_target");
		setParent(_rule_target, getInfo("rule_cls", false));
		setName(_rule_target, "ATTR_RULE_TARGET");
		setGroup(_rule_target, "GRP_RULE");
		setMarks(_rule_target, new int[]{1,3,4,9,11,12,13,LyFieldInfo.getMark("MARK_TABLE_RULE", true),LyFieldInfo.getMark("MARK_CONSULT_RULE", true),LyFieldInfo.getMark("MARK_CREATE_RULE", true),LyFieldInfo.getMark("MARK_CONSULT_SET_RULE", true)});
		setBehavior(_rule_target, null);
		LyFieldBinding _rule_targetBinding = new LyFieldBinding("getObjectInfo",null,null,false,null,null,"DEFAULT");
		setBinding(_rule_target, _rule_targetBinding);
		addClassInfo(_rule_target, (LyClassInfo)getInfo("fieldinfo_cls"),  null);
		setAbstract(_rule_target, false);
		setIgnoresContext(_rule_target, true);
		setToolbarDisabled(_rule_target, true);
		setShowAs(_rule_target, LyRelationFieldInfo.ShowAs.DEFAULT);
		LyRelationFieldInfo _rule_targets = (LyRelationFieldInfo)getInfo("rule_targets");
		setParent(_rule_targets, getInfo("rule_cls", false));
		setName(_rule_targets, "ATTR_RULE_TARGETS");
		setGroup(_rule_targets, "GRP_RULE");
		// rule_targets has no binding, while rule_target above binds to getObjectInfo. Both point
		// at fieldinfo_cls.
		setMarks(_rule_targets, new int[]{14,23});
		setBehavior(_rule_targets, null);
		addClassInfo(_rule_targets, (LyClassInfo)getInfo("fieldinfo_cls"),  null);
		setNRows(_rule_targets, 5);
		setAbstract(_rule_targets, false);
		setIgnoresContext(_rule_targets, true);
		setToolbarDisabled(_rule_targets, true);
		setShowAs(_rule_targets, LyRelationFieldInfo.ShowAs.DEFAULT);
		LyChoiceFieldInfo _rule_onCheck = (LyChoiceFieldInfo)getInfo("rule_onCheck");
		setParent(_rule_onCheck, getInfo("rule_cls", false));
		setName(_rule_onCheck, "ATTR_RULE_ONCHECK_FORM");
		// The field is labelled ATTR_RULE_ONCHECK_FORM but is also known as ATTR_RULE_ONCHECK.
		// Renaming either key affects lookups by that key.
		setAlias(_rule_onCheck, "ATTR_RULE_ONCHECK");
		setGroup(_rule_onCheck, "GRP_RULE");
		setMarks(_rule_onCheck, new int[]{3,4,9,11,12,13,31,LyFieldInfo.getMark("MARK_TABLE_RULE", true),LyFieldInfo.getMark("MARK_CONSULT_RULE", true),LyFieldInfo.getMark("MARK_CREATE_RULE", true),LyFieldInfo.getMark("MARK_SET_RULE", true)});
		setBehavior(_rule_onCheck, null);
		LyFieldBinding _rule_onCheckBinding = new LyFieldBinding("isOnCheck",null,null,false,null,null,"DEFAULT");
		setBinding(_rule_onCheck, _rule_onCheckBinding);
		// The options are the shared oper_valno and oper_valyes infos, not rule-specific ones.
		// They are shared with anything else that uses those keys.
		addChoiceOption(_rule_onCheck, (LyChoiceOption)getInfo("oper_valno"));
		addChoiceOption(_rule_onCheck, (LyChoiceOption)getInfo("oper_valyes"));
		addChoiceOptionGroup(_rule_onCheck, (LyChoiceOptionGroup)getInfo("_rule_onCheck.ChoiceOptionGroup1_"));
		setNCols(_rule_onCheck, 2);
		setSortBy(_rule_onCheck, 0);
		LyFieldConstraint _rule_onCheckConstraint0 = newFieldConstraint(LyFieldConstraint.Type.FIELD, 1, -2, false, -2, -2, LyFieldConstraint.Fill.DEFAULT, LyFieldConstraint.HAlign.DEFAULT, LyFieldConstraint.VAlign.BOTTOM, null);
		addConstraint(_rule_onCheck, _rule_onCheckConstraint0);
		LyNumberFieldInfo _rule_priority = (LyNumberFieldInfo)getInfo("rule_priority");
		setParent(_rule_priority, getInfo("rule_cls", false));
		setName(_rule_priority, "ATTR_RULE_PRIORITY");
		setGroup(_rule_priority, "GRP_RULE");
		setMarks(_rule_priority, new int[]{3,4,5,LyFieldInfo.getMark("MARK_CONSULT_RULE", true),LyFieldInfo.getMark("MARK_CREATE_RULE", true),LyFieldInfo.getMark("MARK_SET_RULE", true)});
		setBehavior(_rule_priority, null);
		LyFieldBinding _rule_priorityBinding = new LyFieldBinding("getPriority",null,null,false,null,null,"DEFAULT");
		setBinding(_rule_priority, _rule_priorityBinding);
		// The bounds are parsed by the field itself, so they get the field's own number type. With
		// 0 decimals, priority accepts whole numbers from 0 to 150 inclusive.
		setMin(_rule_priority, (Number)_rule_priority.parse("0"));
		setMax(_rule_priority, (Number)_rule_priority.parse("150"));
		setDecimals(_rule_priority, 0);

		// Hands over to the next completion step. Fields added after this call are set up only
		// after everything the later steps configure.
		completeFieldInfos73();
	}
}
