package eu.w4.ac.eclipse.studio;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.info.LyChoiceOptionGroup;
import leon.info.LyClassInfo;
import leon.info.LyFieldConstraint;
import leon.info.LyFieldInfo;
import leon.info.LyFileFieldInfo;
import leon.info.LyMetaModel;
import leon.info.LyRelationFieldInfo;
import leon.info.LyTextFieldInfo;
import leon.info.binding.LyFieldBinding;

/**
 * Metamodel for the studio. The completeFieldInfosNN methods configure field infos fetched by key
 * with getInfo, and each one calls the next in turn.
 */
public class Studio extends LyMetaModel
{
	/**
	 * Configures the fields of rule_cls, skin_cls and sort_cls, then passes on to
	 * completeFieldInfos74. Each getInfo result is cast to the field kind expected here. A key
	 * registered with another kind throws ClassCastException, and the rest of the chain never
	 * runs.
	 */
	protected void completeFieldInfos73()
	{
		////////////////////////////////////////////////////////////////////////////////
		// Attributs de rule_cls
		////////////////////////////////////////////////////////////////////////////////

		LyChoiceFieldInfo _rule_operation =
		(LyChoiceFieldInfo) getInfo("rule_operation");
		setParent(_rule_operation, getInfo("rule_cls",false));
		setName(_rule_operation,"ATTR_RULE_OPERATION");
		setGroup(_rule_operation,"GRP_RULE");
		// Plain mark numbers are mixed with named marks from LyFieldInfo.getMark. The four named
		// rule marks recur on every rule_cls field except rule_filter, which has no
		// MARK_TABLE_RULE.
		setMarks(_rule_operation,new int[] {
			1,
			3,
			4,
			9,
			11,
			12,
			13,
			31,
			LyFieldInfo.getMark("MARK_TABLE_RULE",true),
			LyFieldInfo.getMark("MARK_CONSULT_RULE",true),
			LyFieldInfo.getMark("MARK_CREATE_RULE",true),
			LyFieldInfo.getMark("MARK_SET_RULE",true)
		});
		setBehavior(_rule_operation,null);
		// The bound accessor is named only by a string, so renaming getOperation on the bound
		// class is not caught by the compiler. The same holds for every binding in this file.
		LyFieldBinding _rule_operationBinding =
		new LyFieldBinding("getOperation",null,null,false,null,null,"DEFAULT");
		setBinding(_rule_operation, _rule_operationBinding);
		addChoiceOption(_rule_operation, (LyChoiceOption) getInfo("rule_operation.setenable"));
		addChoiceOption(_rule_operation, (LyChoiceOption) getInfo("rule_operation.seteditable"));
		addChoiceOption(_rule_operation, (LyChoiceOption) getInfo("rule_operation.setoptional"));
		addChoiceOption(_rule_operation, (LyChoiceOption) getInfo("rule_operation.clear"));
		addChoiceOption(_rule_operation, (LyChoiceOption) getInfo("rule_operation.reset"));
		addChoiceOption(_rule_operation, (LyChoiceOption) getInfo("rule_operation.setvalue"));
		addChoiceOption(_rule_operation, (LyChoiceOption) getInfo("rule_operation.show"));
		addChoiceOption(_rule_operation, (LyChoiceOption) getInfo("rule_operation.setvisible"));
		addChoiceOption(_rule_operation, (LyChoiceOption) getInfo("rule_operation.setlabel"));
		addChoiceOptionGroup(_rule_operation, (LyChoiceOptionGroup) getInfo("_rule_operation.ChoiceOptionGroup1_"));
		setNCols(_rule_operation,1);
		setSortBy(_rule_operation, 0);
		// Of the enum settings, only the vertical alignment (BOTTOM) departs from DEFAULT.
		LyFieldConstraint _rule_operationConstraint0 =
		newFieldConstraint(
		LyFieldConstraint.Type.FIELD, 
		3, 
		-2, 
		true, 
		-2, 
		-2, 
		LyFieldConstraint.Fill.DEFAULT, 
		LyFieldConstraint.HAlign.DEFAULT, 
		LyFieldConstraint.VAlign.BOTTOM, 
		null
		);
		addConstraint(_rule_operation, _rule_operationConstraint0);
		// rule_value and rule_label are linked here as dependents by key, before their own blocks
		// below configure them.
		addDepend(_rule_operation,(LyFieldInfo) getInfo("rule_value"),true);
		addDepend(_rule_operation,(LyFieldInfo) getInfo("rule_label"),true);

		LyTextFieldInfo _rule_value =
		(LyTextFieldInfo) getInfo("rule_value");
		setParent(_rule_value, getInfo("rule_cls",false));
		setName(_rule_value,"ATTR_RULE_VALUE");
		setGroup(_rule_value,"GRP_RULE");
		setMarks(_rule_value,new int[] {
			3,
			4,
			5,
			9,
			11,
			12,
			13,
			LyFieldInfo.getMark("MARK_TABLE_RULE",true),
			LyFieldInfo.getMark("MARK_CONSULT_RULE",true),
			LyFieldInfo.getMark("MARK_CREATE_RULE",true),
			LyFieldInfo.getMark("MARK_SET_RULE",true)
		});
		setBehavior(_rule_value,null);
		LyFieldBinding _rule_valueBinding =
		new LyFieldBinding("getInitValue",null,null,false,null,null,"DEFAULT");
		setBinding(_rule_value, _rule_valueBinding);
		setNCols(_rule_value,40);

		LyRelationFieldInfo _rule_label =
		(LyRelationFieldInfo) getInfo("rule_label");
		setParent(_rule_label, getInfo("rule_cls",false));
		setName(_rule_label,"ATTR_RULE_LABEL");
		setGroup(_rule_label,"GRP_RULE");
		setMarks(_rule_label,new int[] {
			3,
			4,
			5,
			LyFieldInfo.getMark("MARK_TABLE_RULE",true),
			LyFieldInfo.getMark("MARK_CONSULT_RULE",true),
			LyFieldInfo.getMark("MARK_CREATE_RULE",true),
			LyFieldInfo.getMark("MARK_SET_RULE",true)
		});
		setBehavior(_rule_label,null);
		LyFieldBinding _rule_labelBinding =
		new LyFieldBinding("getLabel",null,null,false,null,null,"DEFAULT");
		setBinding(_rule_label, _rule_labelBinding);
		// The relation targets label_cls. rule_filter below is set up the same way with
		// filtre_cls.
		addClassInfo(_rule_label, (LyClassInfo) getInfo("label_cls"), null);
		setAbstract(_rule_label,false);
		setIgnoresContext(_rule_label,false);
		setToolbarDisabled(_rule_label,false);
		setShowAs(_rule_label,LyRelationFieldInfo.ShowAs.DEFAULT);

		LyRelationFieldInfo _rule_filter =
		(LyRelationFieldInfo) getInfo("rule_filter");
		setParent(_rule_filter, getInfo("rule_cls",false));
		setName(_rule_filter,"ATTR_RULE_FILTER");
		setGroup(_rule_filter,"GRP_RULE");
		setMarks(_rule_filter,new int[] {
			3,
			4,
			5,
			LyFieldInfo.getMark("MARK_CONSULT_RULE",true),
			LyFieldInfo.getMark("MARK_CREATE_RULE",true),
			LyFieldInfo.getMark("MARK_SET_RULE",true)
		});
		setBehavior(_rule_filter,null);
		LyFieldBinding _rule_filterBinding =
		new LyFieldBinding("getFilter",null,null,false,null,null,"DEFAULT");
		setBinding(_rule_filter, _rule_filterBinding);
		addClassInfo(_rule_filter, (LyClassInfo) getInfo("filtre_cls"), null);
		setAbstract(_rule_filter,false);
		setIgnoresContext(_rule_filter,false);
		setToolbarDisabled(_rule_filter,false);
		setShowAs(_rule_filter,LyRelationFieldInfo.ShowAs.DEFAULT);

		/////////////////////////////////////////////////////////////////////////////
		// Attributs de skin_cls
		/////////////////////////////////////////////////////////////////////////////

		LyTextFieldInfo _skin_name =
		(LyTextFieldInfo) getInfo("skin_name");
		setParent(_skin_name, getInfo("skin_cls",false));
		setName(_skin_name,"NAME_SKIN_NAME");
		// None of the skin_cls fields gets a group or a binding, unlike the rule_cls fields above.
		setMarks(_skin_name,new int[] {
			0,
			1,
			3,
			9
		});
		setBehavior(_skin_name,null);

		LyChoiceFieldInfo _skin_is_default =
		(LyChoiceFieldInfo) getInfo("skin_is_default");
		setParent(_skin_is_default, getInfo("skin_cls",false));
		setName(_skin_is_default,"NAME_SKIN_IS_DEFAULT");
		setMarks(_skin_is_default,new int[] {
			14,
			23,
			31
		});
		setBehavior(_skin_is_default,null);
		addChoiceOption(_skin_is_default, (LyChoiceOption) getInfo("skin_is_default.no"));
		addChoiceOption(_skin_is_default, (LyChoiceOption) getInfo("skin_is_default.yes"));
		addChoiceOptionGroup(_skin_is_default, (LyChoiceOptionGroup) getInfo("_skin_is_default.ChoiceOptionGroup1_"));
		setSortBy(_skin_is_default, 0);

		LyFileFieldInfo _skin_preview =
		(LyFileFieldInfo) getInfo("skin_preview");
		setParent(_skin_preview, getInfo("skin_cls",false));
		setName(_skin_preview,"NAME_SKIN_PREVIEW");
		setMarks(_skin_preview,new int[] {
			5,
			15,
			16,
			17
		});
		setBehavior(_skin_preview,null);
		// The attachment directory is given as the bare name "files".
		setAttachmentDirectory(_skin_preview,"files");

		LyRelationFieldInfo _skin_library =
		(LyRelationFieldInfo) getInfo("skin_library");
		setParent(_skin_library, getInfo("skin_cls",false));
		setName(_skin_library,"NAME_SKIN_LIBRARY");
		setMarks(_skin_library,new int[] {
			5,
			23
		});
		setBehavior(_skin_library,null);
		addClassInfo(_skin_library, (LyClassInfo) getInfo("library_cls"), null);
		setAbstract(_skin_library,false);
		setIgnoresContext(_skin_library,false);
		setToolbarDisabled(_skin_library,false);
		setShowAs(_skin_library,LyRelationFieldInfo.ShowAs.DEFAULT);

		////////////////////////////////////////////////////////////////////////////////
		// Attributs de sort_cls
		////////////////////////////////////////////////////////////////////////////////

		LyRelationFieldInfo _sort_template =
		(LyRelationFieldInfo) getInfo("sort_template");
		setParent(_sort_template, getInfo("sort_cls",false));
		setName(_sort_template,"ATTR_SORT_TEMPLATE");
		setGroup(_sort_template,"GRP_ID");
		setMarks(_sort_template,new int[] {
			3,
			5,
			8,
			LyFieldInfo.getMark("TEMPLATE",true),
			LyFieldInfo.getMark("SET_SORTS",true),
			LyFieldInfo.getMark("SET_SORT_2",true)
		});
		setBehavior(_sort_template,null);
		LyFieldBinding _sort_templateBinding =
		new LyFieldBinding("getTemplate",null,null,false,null,null,"DEFAULT");
		setBinding(_sort_template, _sort_templateBinding);
		setTab(_sort_template,"TAB_ENTITY");
		// sort_template targets sort_cls itself, so a sort points at another sort of the same
		// class. Unlike most relations here, its toolbar is disabled.
		addClassInfo(_sort_template, (LyClassInfo) getInfo("sort_cls"), null);
		setAbstract(_sort_template,false);
		setIgnoresContext(_sort_template,false);
		setToolbarDisabled(_sort_template,true);
		setShowAs(_sort_template,LyRelationFieldInfo.ShowAs.DEFAULT);
		// This call continues the chain. If this method throws before reaching it, nothing that
		// completeFieldInfos74 or later steps set up gets configured.
		completeFieldInfos74();
	}

	/**
	 * Configures the rest of sort_cls, all of sortcrit_cls and the first step_cls fields, then
	 * continues the chain with completeFieldInfos75.
	 */
	protected void completeFieldInfos74()
	{
		LyRelationFieldInfo _sort_critere =
		(LyRelationFieldInfo) getInfo("sort_critere");
		setParent(_sort_critere, getInfo("sort_cls",false));
		setName(_sort_critere,"ATTR_SORT_CRITERIA");
		setMarks(_sort_critere,new int[] {
			3,
			4,
			8,
			31,
			LyFieldInfo.getMark("CREATE_SORT_2",true),
			LyFieldInfo.getMark("SET_SORTS",true),
			LyFieldInfo.getMark("SET_SORT_2",true),
			LyFieldInfo.getMark("SET_CRITERION",true)
		});
		setBehavior(_sort_critere,null);
		LyFieldBinding _sort_critereBinding =
		new LyFieldBinding("getCriteria",null,null,false,null,null,"DEFAULT");
		setBinding(_sort_critere, _sort_critereBinding);
		setTab(_sort_critere,"TAB_SORT_PARAM");
		addClassInfo(_sort_critere, (LyClassInfo) getInfo("sortcrit_cls"), null);
		setNRows(_sort_critere,5);
		setAbstract(_sort_critere,false);
		// sort_critere, sort_target and sortcrit_field ignore context. The other relations in this
		// file do not.
		setIgnoresContext(_sort_critere,true);
		setToolbarDisabled(_sort_critere,false);
		setShowAs(_sort_critere,LyRelationFieldInfo.ShowAs.DEFAULT);
		// Two constraints are added, one of type FIELD and one of type CAPTION. They differ only
		// in that type, and both align left.
		LyFieldConstraint _sort_critereConstraint0 =
		newFieldConstraint(
		LyFieldConstraint.Type.FIELD, 
		-2, 
		-2, 
		true, 
		-2, 
		-2, 
		LyFieldConstraint.Fill.DEFAULT, 
		LyFieldConstraint.HAlign.LEFT, 
		LyFieldConstraint.VAlign.DEFAULT, 
		null
		);
		addConstraint(_sort_critere, _sort_critereConstraint0);
		LyFieldConstraint _sort_critereConstraint1 =
		newFieldConstraint(
		LyFieldConstraint.Type.CAPTION, 
		-2, 
		-2, 
		true, 
		-2, 
		-2, 
		LyFieldConstraint.Fill.DEFAULT, 
		LyFieldConstraint.HAlign.LEFT, 
		LyFieldConstraint.VAlign.DEFAULT, 
		null
		);
		addConstraint(_sort_critere, _sort_critereConstraint1);

		LyRelationFieldInfo _sort_target =
		(LyRelationFieldInfo) getInfo("sort_target");
		setParent(_sort_target, getInfo("sort_cls",false));
		setMarks(_sort_target,new int[] {
			14,
			23
		});
		setBehavior(_sort_target,null);
		addClassInfo(_sort_target, (LyClassInfo) getInfo("classinfo_cls"), null);
		// sort_target accepts two target classes, classinfo_cls and parameter_cls. Unlike the
		// other sort_cls fields, it gets no name, group or binding.
		addClassInfo(_sort_target, (LyClassInfo) getInfo("parameter_cls"), null);
		setAbstract(_sort_target,false);
		setIgnoresContext(_sort_target,true);
		setToolbarDisabled(_sort_target,false);
		setShowAs(_sort_target,LyRelationFieldInfo.ShowAs.DEFAULT);

		////////////////////////////////////////////////////////////////////////////////
		// Attributs de sortcrit_cls
		////////////////////////////////////////////////////////////////////////////////

		LyRelationFieldInfo _sortcrit_field =
		(LyRelationFieldInfo) getInfo("sortcrit_field");
		setParent(_sortcrit_field, getInfo("sortcrit_cls",false));
		setName(_sortcrit_field,"ATTR_SORTCRIT_FIELD");
		setGroup(_sortcrit_field,"GRP_SORTCRIT");
		setMarks(_sortcrit_field,new int[] {
			1,
			3,
			4,
			8,
			9,
			11,
			12,
			13,
			LyFieldInfo.getMark("CONSULT_STUDIO",true),
			LyFieldInfo.getMark("CREATE_SORT_CRITERION",true)
		});
		setBehavior(_sortcrit_field,null);
		LyFieldBinding _sortcrit_fieldBinding =
		new LyFieldBinding("getFieldInfo",null,null,false,null,null,"DEFAULT");
		setBinding(_sortcrit_field, _sortcrit_fieldBinding);
		addClassInfo(_sortcrit_field, (LyClassInfo) getInfo("fieldinfo_cls"), null);
		setAbstract(_sortcrit_field,false);
		setIgnoresContext(_sortcrit_field,true);
		setToolbarDisabled(_sortcrit_field,true);
		setShowAs(_sortcrit_field,LyRelationFieldInfo.ShowAs.DEFAULT);

		LyChoiceFieldInfo _sortcrit_increasing =
		(LyChoiceFieldInfo) getInfo("sortcrit_increasing");
		setParent(_sortcrit_increasing, getInfo("sortcrit_cls",false));
		setName(_sortcrit_increasing,"ATTR_SORTCRIT_TYPE");
		setGroup(_sortcrit_increasing,"GRP_SORTCRIT");
		setMarks(_sortcrit_increasing,new int[] {
			1,
			3,
			4,
			9,
			11,
			12,
			13,
			31,
			LyFieldInfo.getMark("CONSULT_STUDIO",true),
			LyFieldInfo.getMark("CREATE_SORT_CRITERION",true)
		});
		setBehavior(_sortcrit_increasing,null);
		LyFieldBinding _sortcrit_increasingBinding =
		new LyFieldBinding("isIncreasing",null,null,false,null,null,"DEFAULT");
		setBinding(_sortcrit_increasing, _sortcrit_increasingBinding);
		addChoiceOption(_sortcrit_increasing, (LyChoiceOption) getInfo("sort_type.decreasing"));
		addChoiceOption(_sortcrit_increasing, (LyChoiceOption) getInfo("sort_type.increasing"));
		addChoiceOptionGroup(_sortcrit_increasing, (LyChoiceOptionGroup) getInfo("_sortcrit_increasing.ChoiceOptionGroup1_"));
		setSortBy(_sortcrit_increasing, 0);

		LyChoiceFieldInfo _sortcrit_groupby =
		(LyChoiceFieldInfo) getInfo("sortcrit_groupby");
		setParent(_sortcrit_groupby, getInfo("sortcrit_cls",false));
		setName(_sortcrit_groupby,"ATTR_SORTCRIT_GROUPBY");
		setGroup(_sortcrit_groupby,"GRP_SORTCRIT");
		setMarks(_sortcrit_groupby,new int[] {
			3,
			4,
			9,
			11,
			12,
			13,
			22,
			31,
			LyFieldInfo.getMark("CONSULT_STUDIO",true),
			LyFieldInfo.getMark("CREATE_SORT_CRITERION",true)
		});
		setBehavior(_sortcrit_groupby,null);
		LyFieldBinding _sortcrit_groupbyBinding =
		new LyFieldBinding("isGroupBy",null,null,false,null,null,"DEFAULT");
		setBinding(_sortcrit_groupby, _sortcrit_groupbyBinding);
		addChoiceOption(_sortcrit_groupby, (LyChoiceOption) getInfo("sort_tgroupby.no"));
		addChoiceOption(_sortcrit_groupby, (LyChoiceOption) getInfo("sort_groupby.yes"));
		addChoiceOptionGroup(_sortcrit_groupby, (LyChoiceOptionGroup) getInfo("_sortcrit_groupby.ChoiceOptionGroup1_"));
		setSortBy(_sortcrit_groupby, 0);

		LyTextFieldInfo _sortcrit_javaname =
		(LyTextFieldInfo) getInfo("sortcrit_javaname");
		setParent(_sortcrit_javaname, getInfo("sortcrit_cls",false));
		setName(_sortcrit_javaname,"ATTR_SORTCRIT_JAVANAME");
		setGroup(_sortcrit_javaname,"GRP_SORTCRIT");
		setMarks(_sortcrit_javaname,new int[] {
			3,
			4,
			5,
			9,
			LyFieldInfo.getMark("CONSULT_STUDIO",true),
			LyFieldInfo.getMark("CREATE_SORT_CRITERION",true)
		});
		setBehavior(_sortcrit_javaname,null);
		LyFieldBinding _sortcrit_javanameBinding =
		new LyFieldBinding("getJavaName",null,null,false,null,null,"DEFAULT");
		setBinding(_sortcrit_javaname, _sortcrit_javanameBinding);
		setNCols(_sortcrit_javaname,40);
		// Input is capped at 255 characters, while the display width is set to 40 columns.
		setMaxChars(_sortcrit_javaname,255);

		////////////////////////////////////////////////////////////////////////////////
		// Attributs de step_cls
		////////////////////////////////////////////////////////////////////////////////

		LyTextFieldInfo _step_id =
		(LyTextFieldInfo) getInfo("step_id");
		setParent(_step_id, getInfo("step_cls",false));
		// step_id gets no name or group, only its marks and the getId binding.
		setMarks(_step_id,new int[] {
			0,
			23
		});
		setBehavior(_step_id,null);
		LyFieldBinding _step_idBinding =
		new LyFieldBinding("getId",null,null,false,null,null,"DEFAULT");
		setBinding(_step_id, _step_idBinding);

		LyRelationFieldInfo _step_src =
		(LyRelationFieldInfo) getInfo("step_src");
		setParent(_step_src, getInfo("step_cls",false));
		setName(_step_src,"ATTR_STEP_SRC");
		setGroup(_step_src,"GRP_STEP_SENS");
		setMarks(_step_src,new int[] {
			14,
			16,
			17
		});
		setBehavior(_step_src,null);
		addClassInfo(_step_src, (LyClassInfo) getInfo("classinfo_cls"), null);
		// Like sort_target, step_src accepts two target classes. It is also set up without a
		// binding.
		addClassInfo(_step_src, (LyClassInfo) getInfo("structClassinfo_cls"), null);
		setAbstract(_step_src,false);
		setIgnoresContext(_step_src,false);
		setToolbarDisabled(_step_src,false);
		setShowAs(_step_src,LyRelationFieldInfo.ShowAs.DEFAULT);

		LyChoiceFieldInfo _step_direction =
		(LyChoiceFieldInfo) getInfo("step_direction");
		setParent(_step_direction, getInfo("step_cls",false));
		setName(_step_direction,"ATTR_STEP_DIRECTION");
		setGroup(_step_direction,"GRP_STEP_SENS");
		setMarks(_step_direction,new int[] {
			3,
			14,
			17,
			23,
			31
		});
		setBehavior(_step_direction,null);
		addChoiceOption(_step_direction, (LyChoiceOption) getInfo("step_direction.forward"));
		addChoiceOption(_step_direction, (LyChoiceOption) getInfo("step_direction.backward"));
		addChoiceOptionGroup(_step_direction, (LyChoiceOptionGroup) getInfo("_step_direction.ChoiceOptionGroup1_"));
		setSortBy(_step_direction, 0);
		// Called last, so every field above is set up before the next step runs.
		completeFieldInfos75();
	}
}
