package eu.w4.ac.eclipse.studio;

import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.info.LyChoiceOptionGroup;
import leon.info.LyClassInfo;
import leon.info.LyFieldConstraint;
import leon.info.LyFieldInfo;
import leon.info.LyMetaModel;
import leon.info.LyRelationFieldInfo;
import leon.info.LyRoute;
import leon.info.LyTag;
import leon.info.LyTextFieldInfo;
import leon.info.binding.LyFieldBinding;

/**
 * Field setup is split over numbered completeFieldInfos steps, and each step ends by calling the
 * next. Entering the chain at any step therefore also runs every step after it.
 */
public class Studio extends LyMetaModel {

// Sets up the filter, model tree and option item fields, then continues with the next step.
protected void completeFieldInfos63() {
	// filtre_type
	{
// set info
LyChoiceFieldInfo	 _filtre_type = (LyChoiceFieldInfo) getInfo("filtre_type");
		
// set links
setParent(_filtre_type,getInfo("filtre_cls", false));
		
// set attributes 
setName(_filtre_type,"ATTR_FILTRE_TYPE");
// filtre_expressions uses the same group key, so both filter fields sit in one group.
setGroup(_filtre_type,"GRP_FILTRE_CONFIG");
// Plain numeric marks and named marks share one array, and the named ones are looked up through
// LyFieldInfo.getMark while the array is built. Mark 31 is on every choice and relation field in
// these two steps that sets marks, and on none of the text fields.
setMarks(_filtre_type,new int[]{3, 4, 9, 11, 12, 13, 31, LyFieldInfo.getMark(
"CONSULT_FILTER",true),
LyFieldInfo.getMark(
"SET_FILTER_TABLE",true),LyFieldInfo.getMark(
"SET_FILTER",true),LyFieldInfo.getMark(
"CLONE_FILTER",true)});
setBehavior(_filtre_type,null);
// set binding
LyFieldBinding _filtre_typeBinding = new LyFieldBinding("getType",null,null,false,null,null,"DEFAULT");
// The accessor is named only as a string, so the compiler will not catch a renamed method. The
// same holds for every binding in these steps.
setBinding(_filtre_type,_filtre_typeBinding);
// add options
addChoiceOption(_filtre_type,	(LyChoiceOption) getInfo("filtre_type.and"));
addChoiceOption(_filtre_type,	(LyChoiceOption) getInfo("filtre_type.or"));
addChoiceOptionGroup(_filtre_type,	(LyChoiceOptionGroup) getInfo("_filtre_type.ChoiceOptionGroup1_"));
// set attributes 
setSortBy(_filtre_type,0);
// add constraint
LyFieldConstraint _filtre_typeConstraint0 = newFieldConstraint(
	LyFieldConstraint.Type.CAPTION,
	-2,
	-2,
	false,
	-2,
	-2,
	LyFieldConstraint.Fill.DEFAULT,
	LyFieldConstraint.HAlign.LEFT,
	LyFieldConstraint.VAlign.DEFAULT, 
	null);
// Two constraints are added here, a caption constraint and then a field constraint. Only the field
// constraint passes true as its fourth argument.
addConstraint(_filtre_type, _filtre_typeConstraint0);
// add constraint
LyFieldConstraint _filtre_typeConstraint1 = newFieldConstraint(
	LyFieldConstraint.Type.FIELD,
	-2,
	-2,
	true,
	-2,
	-2,
	LyFieldConstraint.Fill.DEFAULT,
	LyFieldConstraint.HAlign.LEFT,
	LyFieldConstraint.VAlign.DEFAULT, 
	null);
addConstraint(_filtre_type, _filtre_typeConstraint1);
}
	// filtre_expressions
	{
// set info
LyRelationFieldInfo	 _filtre_expressions = (LyRelationFieldInfo) getInfo("filtre_expressions");
		
// set links
setParent(_filtre_expressions,getInfo("filtre_cls", false));
		
// set attributes 
setName(_filtre_expressions,"ATTR_FILTRE_EXP");
setGroup(_filtre_expressions,"GRP_FILTRE_CONFIG");
setMarks(_filtre_expressions,new int[]{3, 5, 31, LyFieldInfo.getMark(
"CONSULT_FILTER",true),LyFieldInfo.getMark(
"CLONE_FILTER",true)});
setBehavior(_filtre_expressions,null);
// set binding
LyFieldBinding _filtre_expressionsBinding = new LyFieldBinding("getElements",null,null,false,null,null,"DEFAULT");
setBinding(_filtre_expressions,_filtre_expressionsBinding);
// add classinfos
addClassInfo(_filtre_expressions,	 (LyClassInfo) getInfo("fex_cls"), null);
// The accepted classes include filtre_cls, the class this field itself belongs to, so a filter's
// expressions can hold further filters.
addClassInfo(_filtre_expressions,	 (LyClassInfo) getInfo("filtre_cls"), null);
addClassInfo(_filtre_expressions,	 (LyClassInfo) getInfo("filter_relation_cls"), null);
addClassInfo(_filtre_expressions,	 (LyClassInfo) getInfo("filter_criteria_cls"), null);
// option_rules in the next step uses the same row count of 5.
setNRows(_filtre_expressions,5);
setAbstract(_filtre_expressions, false);
setIgnoresContext(_filtre_expressions, false);
setToolbarDisabled(_filtre_expressions, false);
setShowAs(_filtre_expressions, LyRelationFieldInfo.ShowAs.DEFAULT);
// add constraint
LyFieldConstraint _filtre_expressionsConstraint0 = newFieldConstraint(
	LyFieldConstraint.Type.CAPTION,
	2,
	-2,
	true,
	-2,
	-2,
	LyFieldConstraint.Fill.DEFAULT,
	LyFieldConstraint.HAlign.LEFT,
	LyFieldConstraint.VAlign.DEFAULT, 
	null);
addConstraint(_filtre_expressions, _filtre_expressionsConstraint0);
}
	// filtre_tip
	{
// set info
LyTextFieldInfo	 _filtre_tip = (LyTextFieldInfo) getInfo("filtre_tip");
		
// set links
setParent(_filtre_tip,getInfo("filtre_cls", false));
		
// set attributes 
setName(_filtre_tip,"ATTR_FILTRE_TIP");
setMarks(_filtre_tip,new int[]{3, 4, 5,
LyFieldInfo.getMark(
"SET_FILTER",true)});
setBehavior(_filtre_tip,null);
// set binding
LyFieldBinding _filtre_tipBinding = new LyFieldBinding("getTip",null,null,false,null,null,"DEFAULT");
setBinding(_filtre_tip,_filtre_tipBinding);
}
	// filtre_target
	{
// set info
LyRelationFieldInfo	 _filtre_target = (LyRelationFieldInfo) getInfo("filtre_target");
		
// set links
setParent(_filtre_target,getInfo("filtre_cls", false));
		
// set attributes 
setMarks(_filtre_target,new int[]{14, 23, 31, LyFieldInfo.getMark(
"CLONE_FILTER",true)});
setBehavior(_filtre_target,null);
// add classinfos
addClassInfo(_filtre_target,	 (LyClassInfo) getInfo("action_base_cls"), null);
addClassInfo(_filtre_target,	 (LyClassInfo) getInfo("classbinding_cls"), null);
addClassInfo(_filtre_target,	 (LyClassInfo) getInfo("class_ref_cls"), null);
addClassInfo(_filtre_target,	 (LyClassInfo) getInfo("import_cls"), null);
addClassInfo(_filtre_target,	 (LyClassInfo) getInfo("classbinding_info_cls"), null);
addClassInfo(_filtre_target,	 (LyClassInfo) getInfo("classbinding_ldap_cls"), null);
addClassInfo(_filtre_target,	 (LyClassInfo) getInfo("parameter_cls"), null);
addClassInfo(_filtre_target,	 (LyClassInfo) getInfo("step_cls"), null);
addClassInfo(_filtre_target,	 (LyClassInfo) getInfo("rule_cls"), null);
// add routes
addRoute(_filtre_target,	 (LyRoute) getInfo("_filtre_target.Route1_"));
addRoute(_filtre_target,	 (LyRoute) getInfo("_filtre_target.Route2_"));
addRoute(_filtre_target,	 (LyRoute) getInfo("_filtre_target.Route3_"));
addRoute(_filtre_target,	 (LyRoute) getInfo("_filtre_target.Route4_"));
addRoute(_filtre_target,	 (LyRoute) getInfo("_filtre_target.Route5_"));
addRoute(_filtre_target,	 (LyRoute) getInfo("_filtre_target.Route6_"));
addRoute(_filtre_target,	 (LyRoute) getInfo("_filtre_target.Route7_"));
addRoute(_filtre_target,	 (LyRoute) getInfo("_filtre_target.Route8_"));
addRoute(_filtre_target,	 (LyRoute) getInfo("_filtre_target.Route9_"));
setAbstract(_filtre_target, false);
setIgnoresContext(_filtre_target, false);
setToolbarDisabled(_filtre_target, false);
setShowAs(_filtre_target, LyRelationFieldInfo.ShowAs.DEFAULT);
}
	// modeltree_parent
	{
// set info
LyRelationFieldInfo	 _modeltree_parent = (LyRelationFieldInfo) getInfo("modeltree_parent");
		
// set links
setParent(_modeltree_parent,getInfo("modeltree_cls", false));
		
// set attributes 
setName(_modeltree_parent,"ATTR_MODELTREE_PARENT_INFO");
setBehavior(_modeltree_parent,null);
// add classinfos
addClassInfo(_modeltree_parent,	 (LyClassInfo) getInfo("info_cls"), null);
setAbstract(_modeltree_parent, false);
setIgnoresContext(_modeltree_parent, false);
setToolbarDisabled(_modeltree_parent, false);
setShowAs(_modeltree_parent, LyRelationFieldInfo.ShowAs.DEFAULT);
}
	// option_name
	{
// set info
LyTextFieldInfo	 _option_name = (LyTextFieldInfo) getInfo("option_name");
		
// set links
setParent(_option_name,getInfo("optionItem_cls", false));
		
// set attributes 
setName(_option_name,"ATTR_OPTION_NAME");
setGroup(_option_name,"GRP_ID");
setMarks(_option_name,new int[]{1, 3, 4, 5, 9, 11, 12, 13, 22, LyFieldInfo.getMark(
"MARK_TEMPLATE_FIELDS_COPY",true), LyFieldInfo.getMark(
"STRING_CREATION",true), LyFieldInfo.getMark(
"OPTIONS_CREATION",true)});
_option_name.putData("xmlname", "NAME", LyTag.Model.FULL); 
setBehavior(_option_name,null);
// set binding
LyFieldBinding _option_nameBinding = new LyFieldBinding("getName",null,null,false,null,null,"DEFAULT");
setBinding(_option_name,_option_nameBinding);
setNCols(_option_name,20);
// add constraint
LyFieldConstraint _option_nameConstraint0 = newFieldConstraint(
	LyFieldConstraint.Type.FIELD,
	1,
	-2,
	false,
	-2,
	-2,
	LyFieldConstraint.Fill.DEFAULT,
	LyFieldConstraint.HAlign.DEFAULT,
	LyFieldConstraint.VAlign.DEFAULT, 
	null);
addConstraint(_option_name, _option_nameConstraint0);
}
	// option_alias
	{
// set info
LyTextFieldInfo	 _option_alias = (LyTextFieldInfo) getInfo("option_alias");
		
// set links
setParent(_option_alias,getInfo("optionItem_cls", false));
		
// set attributes 
setName(_option_alias,"ATTR_OBJECTINFO_ALIAS");
setGroup(_option_alias,"GRP_ID");
// These are the same marks as option_name, except the leading 1.
setMarks(_option_alias,new int[]{3, 4, 5, 9, 11, 12, 13, 22, LyFieldInfo.getMark(
"MARK_TEMPLATE_FIELDS_COPY",true), LyFieldInfo.getMark(
"STRING_CREATION",true), LyFieldInfo.getMark(
"OPTIONS_CREATION",true)});
_option_alias.putData("xmlname", "ALIAS", LyTag.Model.FULL); 
setBehavior(_option_alias,null);
// set binding
LyFieldBinding _option_aliasBinding = new LyFieldBinding("getInternalAlias",null,null,false,null,null,"DEFAULT");
// The accessor is getInternalAlias, while the XML name set above is ALIAS.
setBinding(_option_alias,_option_aliasBinding);
setNCols(_option_alias,10);
}
	// option_value
	{
// set info
LyTextFieldInfo	 _option_value = (LyTextFieldInfo) getInfo("option_value");
		
// set links
setParent(_option_value,getInfo("option_cls", false));
		
// set attributes 
setName(_option_value,"ATTR_OPTION_VALUE");
// This field and the choice fields in the next step hang from option_cls. The option_name and
// option_alias fields above hang from optionItem_cls.
setGroup(_option_value,"GRP_CFG");
setMarks(_option_value,new int[]{3, 4, 9, 11, 12, 13, 22, LyFieldInfo.getMark(
"MARK_TEMPLATE_FIELDS_COPY",true)});
setBehavior(_option_value,null);
// set binding
LyFieldBinding _option_valueBinding = new LyFieldBinding("getValue",null,null,false,null,null,"DEFAULT");
setBinding(_option_value,_option_valueBinding);
setNCols(_option_value,20);
}

	// The next step is called only after every field in this step is set up. Without this call,
	// completeFieldInfos64 and every later step never run, and those fields stay unconfigured.
	completeFieldInfos64();
}

// Sets up the option and options fields, then continues with the next step.
protected void completeFieldInfos64() {
	// option_default
	{
// set info
LyChoiceFieldInfo	 _option_default = (LyChoiceFieldInfo) getInfo("option_default");
		
// set links
setParent(_option_default,getInfo("option_cls", false));
		
// set attributes 
setName(_option_default,"ATTR_OPTION_DEFAULT");
setAlias(_option_default,"ATTR_OPTION_DEFAULT_ALIAS");
setGroup(_option_default,"GRP_CFG");
setMarks(_option_default,new int[]{3, 4, 9, 11, 12, 13, 22, 31, LyFieldInfo.getMark(
"MARK_TEMPLATE_FIELDS_COPY",true)});
setBehavior(_option_default,null);
// set binding
LyFieldBinding _option_defaultBinding = new LyFieldBinding("isDefault",null,null,false,null,null,"DEFAULT");
setBinding(_option_default,_option_defaultBinding);
// add options
addChoiceOption(_option_default,	(LyChoiceOption) getInfo("option_default.no"));
addChoiceOption(_option_default,	(LyChoiceOption) getInfo("option_default.yes"));
addChoiceOptionGroup(_option_default,	(LyChoiceOptionGroup) getInfo("_option_default.ChoiceOptionGroup1_"));
// set attributes 
setNCols(_option_default,0);
setSortBy(_option_default,0);
// add constraint
LyFieldConstraint _option_defaultConstraint0 = newFieldConstraint(
	LyFieldConstraint.Type.FIELD,
	1,
	-2,
	false,
	-2,
	-2,
	LyFieldConstraint.Fill.DEFAULT,
	LyFieldConstraint.HAlign.DEFAULT,
	LyFieldConstraint.VAlign.DEFAULT, 
	null);
addConstraint(_option_default, _option_defaultConstraint0);
}
	// option_unknown
	{
// set info
LyChoiceFieldInfo	 _option_unknown = (LyChoiceFieldInfo) getInfo("option_unknown");
		
// set links
setParent(_option_unknown,getInfo("option_cls", false));
		
// set attributes 
setName(_option_unknown,"ATTR_OPTION_UNKNOWN");
setAlias(_option_unknown,"ATTR_OPTION_UNKNOWN_ALIAS");
setGroup(_option_unknown,"GRP_CFG");
setMarks(_option_unknown,new int[]{3, 4, 9, 11, 12, 13, 22, 31, LyFieldInfo.getMark(
"MARK_TEMPLATE_FIELDS_COPY",true)});
// The same HIDE data entry is put on option_disable and option_table. Neither option_default nor
// option_rule gets it.
_option_unknown.putData("HIDE","LITE", LyTag.Model.FULL); 
setBehavior(_option_unknown,null);
// set binding
LyFieldBinding _option_unknownBinding = new LyFieldBinding("isUnknown",null,null,false,null,null,"DEFAULT");
setBinding(_option_unknown,_option_unknownBinding);
// add options
addChoiceOption(_option_unknown,	(LyChoiceOption) getInfo("option_unknown.no"));
addChoiceOption(_option_unknown,	(LyChoiceOption) getInfo("option_unknown.yes"));
addChoiceOptionGroup(_option_unknown,	(LyChoiceOptionGroup) getInfo("_option_unknown.ChoiceOptionGroup1_"));
// set attributes 
setNCols(_option_unknown,0);
setSortBy(_option_unknown,0);
}
	// option_disable
	{
// set info
LyChoiceFieldInfo	 _option_disable = (LyChoiceFieldInfo) getInfo("option_disable");
		
// set links
setParent(_option_disable,getInfo("option_cls", false));
		
// set attributes 
setName(_option_disable,"ATTR_OPTION_DISABLE");
setAlias(_option_disable,"ATTR_OPTION_DISABLE_ALIAS");
setGroup(_option_disable,"GRP_CFG");
setMarks(_option_disable,new int[]{3, 4, 9, 11, 12, 13, 22, 31, LyFieldInfo.getMark(
"MARK_TEMPLATE_FIELDS_COPY",true)});
_option_disable.putData("HIDE","LITE", LyTag.Model.FULL); 
setBehavior(_option_disable,null);
// set binding
LyFieldBinding _option_disableBinding = new LyFieldBinding("isDisable",null,null,false,null,null,"DEFAULT");
setBinding(_option_disable,_option_disableBinding);
// add options
addChoiceOption(_option_disable,	(LyChoiceOption) getInfo("option_disable.no"));
addChoiceOption(_option_disable,	(LyChoiceOption) getInfo("option_disable.yes"));
addChoiceOptionGroup(_option_disable,	(LyChoiceOptionGroup) getInfo("_option_disable.ChoiceOptionGroup1_"));
// set attributes 
setNCols(_option_disable,0);
setSortBy(_option_disable,0);
// add constraint
LyFieldConstraint _option_disableConstraint0 = newFieldConstraint(
	LyFieldConstraint.Type.FIELD,
	1,
	-2,
	false,
	-2,
	-2,
	LyFieldConstraint.Fill.DEFAULT,
	LyFieldConstraint.HAlign.DEFAULT,
	LyFieldConstraint.VAlign.DEFAULT, 
	null);
addConstraint(_option_disable, _option_disableConstraint0);
}
	// option_table
	{
// set info
LyChoiceFieldInfo	 _option_table = (LyChoiceFieldInfo) getInfo("option_table");
		
// set links
setParent(_option_table,getInfo("option_cls", false));
		
// set attributes 
setName(_option_table,"ATTR_OPTION_TABLE");
setAlias(_option_table,"ATTR_OPTION_TABLE_ALIAS");
setGroup(_option_table,"GRP_CFG");
setMarks(_option_table,new int[]{3, 4, 9, 11, 12, 13, 22, 31, LyFieldInfo.getMark(
"MARK_TEMPLATE_FIELDS_COPY",true)});
_option_table.putData("HIDE","LITE", LyTag.Model.FULL); 
setBehavior(_option_table,null);
// set binding
LyFieldBinding _option_tableBinding = new LyFieldBinding("hasTableMark",null,null,false,null,null,"DEFAULT");
setBinding(_option_table,_option_tableBinding);
// add options
addChoiceOption(_option_table,	(LyChoiceOption) getInfo("option_table.no"));
addChoiceOption(_option_table,	(LyChoiceOption) getInfo("option_table.yes"));
addChoiceOptionGroup(_option_table,	(LyChoiceOptionGroup) getInfo("_option_table.ChoiceOptionGroup1_"));
// set attributes 
setNCols(_option_table,0);
setSortBy(_option_table,0);
}
	// option_rule
	{
// set info
LyChoiceFieldInfo	 _option_rule = (LyChoiceFieldInfo) getInfo("option_rule");
		
// set links
setParent(_option_rule,getInfo("option_cls", false));
		
// set attributes 
setName(_option_rule,"ATTR_OPTION_RULE");
setAlias(_option_rule,"ATTR_OPTION_RULE_ALIAS");
setGroup(_option_rule,"GRP_CFG");
setMarks(_option_rule,new int[]{9, 11, 12, 13, 15, 16, 17, 20, 22, 31, LyFieldInfo.getMark(
"MARK_TEMPLATE_FIELDS_COPY",true)});
// This XML name is lowercase, unlike NAME and ALIAS on the option item fields. Keep it as written.
_option_rule.putData("xmlname", "rule", LyTag.Model.FULL); 
setBehavior(_option_rule,null);
// set binding
LyFieldBinding _option_ruleBinding = new LyFieldBinding("hasRule",null,null,false,null,null,"DEFAULT");
setBinding(_option_rule,_option_ruleBinding);
// add options
addChoiceOption(_option_rule,	(LyChoiceOption) getInfo("option_rule.no"));
addChoiceOption(_option_rule,	(LyChoiceOption) getInfo("option_rule.yes"));
addChoiceOptionGroup(_option_rule,	(LyChoiceOptionGroup) getInfo("_option_rule.ChoiceOptionGroup1_"));
// set attributes 
setNCols(_option_rule,0);
setSortBy(_option_rule,0);
}
	// option_rules
	{
// set info
LyRelationFieldInfo	 _option_rules = (LyRelationFieldInfo) getInfo("option_rules");
		
// set links
setParent(_option_rules,getInfo("option_cls", false));
		
// set attributes 
setName(_option_rules,"ATTR_OPTION_RULES");
setGroup(_option_rules,"GRP_CFG");
// Only rule_cls is accepted here, and MARK_CREATE_OPTIONS_RULE is the only mark set by name.
setMarks(_option_rules,new int[]{5, 8, 31, LyFieldInfo.getMark(
"MARK_CREATE_OPTIONS_RULE",true)});
setBehavior(_option_rules,null);
// set binding
LyFieldBinding _option_rulesBinding = new LyFieldBinding("getRules",null,null,false,null,null,"DEFAULT");
setBinding(_option_rules,_option_rulesBinding);
// add classinfos
addClassInfo(_option_rules,	 (LyClassInfo) getInfo("rule_cls"), null);
setNRows(_option_rules,5);
setAbstract(_option_rules, false);
setIgnoresContext(_option_rules, false);
setToolbarDisabled(_option_rules, false);
setShowAs(_option_rules, LyRelationFieldInfo.ShowAs.DEFAULT);
// add constraint
LyFieldConstraint _option_rulesConstraint0 = newFieldConstraint(
	LyFieldConstraint.Type.CAPTION,
	-2,
	-2,
	true,
	-2,
	-2,
	LyFieldConstraint.Fill.DEFAULT,
	LyFieldConstraint.HAlign.LEFT,
	LyFieldConstraint.VAlign.DEFAULT, 
	null);
addConstraint(_option_rules, _option_rulesConstraint0);
}
	// options_value
	{
// set info
LyTextFieldInfo	 _options_value = (LyTextFieldInfo) getInfo("options_value");
		
// set links
setParent(_options_value,getInfo("options_cls", false));
		
// set attributes 
setName(_options_value,"ATTR_OPTIONS_VALUE");
setGroup(_options_value,"GRP_CFG");
setMarks(_options_value,new int[]{5, 9, 11, 12, 13, 22, LyFieldInfo.getMark(
"MARK_TEMPLATE_FIELDS_COPY",true)});
setBehavior(_options_value,null);
// set binding
LyFieldBinding _options_valueBinding = new LyFieldBinding("getValue",null,null,false,null,null,"DEFAULT");
setBinding(_options_value,_options_valueBinding);
setNCols(_options_value,20);
}

	// This is the same hand-off as at the end of the previous step. Dropping this call leaves
	// completeFieldInfos65 and every later step unrun.
	completeFieldInfos65();
}

}
