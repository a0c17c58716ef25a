package eu.w4.ac.eclipse.studio;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.info.LyChoiceOptionGroup;
import leon.info.LyClassInfo;
import leon.info.LyFieldConstraint;
import leon.info.LyFieldInfo;
import leon.info.LyMetaModel;
import leon.info.LyNumberFieldInfo;
import leon.info.LyObjectInfo;
import leon.info.LyRelationFieldInfo;
import leon.info.LyTag;
import leon.info.binding.LyFieldBinding;

/**
 * The metamodel for the studio's own editing screens: the fields of the choice and common field
 * info classes. Each block looks up one info and sets its parent, name, marks, binding, options
 * and layout.
 */
public class Studio extends LyMetaModel {

    /**
     * Fills in field infos that are already registered, looking each one up by name with getInfo.
     * Each cast must match the registered type, or Java throws ClassCastException. A typo in a
     * name makes the later calls act on whatever getInfo returns for it.
     */
    protected void completeFieldInfos59() {
	//  FieldInfos of ChoiceFields
	{
		LyChoiceFieldInfo _choice_mode			= (LyChoiceFieldInfo )getInfo("choice_mode"); 
		setParent			(_choice_mode, 		getInfo("choice_cls", false));
		setName				(_choice_mode, 		"ATTR_CHOICE_MODE");
		setGroup			(_choice_mode, 		"GRP_CFG");
		// Literal mark numbers sit next to marks looked up by name through LyFieldInfo.getMark.
		// Any edit must keep both kinds in the one array passed to setMarks.
		setMarks			(_choice_mode, 		new int[]{3, 4, 14, 31, LyFieldInfo.getMark("MARK_TEMPLATE_FIELDS_COPY", true), LyFieldInfo.getMark("CONSULT_STUDIO", true)}); 
		_choice_mode.putData("HIDE", "LITE", LyTag.Model.FULL);
		setBehavior			(_choice_mode, 		null);
		addChoiceOption(_choice_mode,(LyChoiceOption)getInfo("choice_mode_classic"));
		addChoiceOption(_choice_mode,(LyChoiceOption)getInfo("choice_mode_dictionnary"));
		addChoiceOptionGroup(_choice_mode,(LyChoiceOptionGroup)getInfo("_choice_mode.ChoiceOptionGroup1_"));
		setSortBy			(_choice_mode, 		0);
		LyFieldConstraint _choice_modeConstraint0 = newFieldConstraint(LyFieldConstraint.Type.FIELD, 1, -2, false, -2, -2, LyFieldConstraint.Fill.DEFAULT, LyFieldConstraint.HAlign.DEFAULT, LyFieldConstraint.VAlign.MIDDLE, null);
		addConstraint 		(_choice_mode, 		_choice_modeConstraint0);

		// These dependencies link choice_mode to the option, context, item and group fields.
		// choice_optionItems is the only one added with false, so copying a line here means
		// choosing that flag deliberately.
		addDepend			(_choice_mode, 		(LyFieldInfo )getInfo("choice_options"),true);
		addDepend			(_choice_mode, 		(LyFieldInfo )getInfo("choice_context_field"),true);
		addDepend			(_choice_mode, 		(LyFieldInfo )getInfo("choice_optionItems"),false);
		addDepend			(_choice_mode, 		(LyFieldInfo )getInfo("choice_optionGroups"),true);
	}



	{
		// Uses the same name key as choice_mode, so both carry one caption. It differs by its
		// marks and its binding to isDictionary, and it gets its own classic and dictionnary
		// options.
		LyChoiceFieldInfo _choice_mode_hidden	= (LyChoiceFieldInfo )getInfo("choice_mode_hidden"); 
		setParent			(_choice_mode_hidden, 		getInfo("choice_cls", false));
		setName				(_choice_mode_hidden, 		"ATTR_CHOICE_MODE");
		setGroup			(_choice_mode_hidden, 		"GRP_CFG");
		setMarks			(_choice_mode_hidden, 		new int[]{23, 31}); 
		setBehavior			(_choice_mode_hidden, 		null);
		LyFieldBinding _choice_mode_hiddenBinding = new LyFieldBinding("isDictionary", null, null, false, null, null, "DEFAULT");
		setBinding			(_choice_mode_hidden, 		_choice_mode_hiddenBinding);
		addChoiceOption(_choice_mode_hidden,(LyChoiceOption)getInfo("choice_mode_hidden_classic"));
		addChoiceOption(_choice_mode_hidden,(LyChoiceOption)getInfo("choice_mode_hidden_dictionnary"));
		addChoiceOptionGroup(_choice_mode_hidden,(LyChoiceOptionGroup)getInfo("_choice_mode_hidden.ChoiceOptionGroup1_"));
		setSortBy			(_choice_mode_hidden, 		0);
	}

	



	//  FieldInfos of RelationFields
	{
		LyRelationFieldInfo _choice_options 			= (LyRelationFieldInfo )getInfo("choice_options"); 
		setParent			(_choice_options, 			getInfo("choice_cls", false));
		setName				(_choice_options, 			"ATTR_CHOICE_OPTIONS");
		setGroup			(_choice_options, 			"GRP_OPTIONS");
		setMarks			(_choice_options, 			new int[]{3, 4, 8, 32, LyFieldInfo.getMark("CONSULT_STUDIO", true)}); 
		setBehavior			(_choice_options, 			null);
		LyFieldBinding _choice_optionsBinding		= new LyFieldBinding("getChoiceOptions", null, null, false, null, null, "DEFAULT");
		setBinding			(_choice_options,_choice_optionsBinding );	
		addClassInfo		(_choice_options,(LyClassInfo)getInfo("option_cls"),null);
		setNRows			(_choice_options, 			5);
		setAbstract			(_choice_options, 			false);
		setIgnoresContext	(_choice_options, 			false);
		setToolbarDisabled	(_choice_options, 			false);
		setShowAs			(_choice_options, 			LyRelationFieldInfo.ShowAs.DEFAULT);
		// choice_options and choice_optionItems take identical constraint arguments, so a layout
		// change to one usually belongs on the other too.
		LyFieldConstraint _choice_optionsConstraint0 = newFieldConstraint(LyFieldConstraint.Type.FIELD, 2, -2, false, -2, -2, LyFieldConstraint.Fill.HORIZONTAL, LyFieldConstraint.HAlign.LEFT, LyFieldConstraint.VAlign.DEFAULT, null);
		addConstraint 		(_choice_options, 			_choice_optionsConstraint0);
	}



//  FieldInfos of RelationFields
	{
		LyRelationFieldInfo _choice_context_field 			= (LyRelationFieldInfo )getInfo("choice_context_field"); 
		setParent			(_choice_context_field, 			getInfo("choice_cls", false));
		setName				(_choice_context_field, 			"ATTR_CHOICE_CONTEXT_FIELD");
		setGroup			(_choice_context_field, 			"GRP_CFG");
		setMarks			(_choice_context_field, 			new int[]{3, 4, 5, LyFieldInfo.getMark("CONSULT_STUDIO", true)}); 
		_choice_context_field.putData("HIDE", "LITE", LyTag.Model.FULL);
		setBehavior			(_choice_context_field, 			null);
		LyFieldBinding _choice_context_fieldBinding		= new LyFieldBinding("getContextField", null, null, false, null, null, "DEFAULT");
		setBinding			(_choice_context_field,_choice_context_fieldBinding );	
		// This relation points back to choice_cls, the class that owns it, and its toolbar is
		// disabled.
		addClassInfo		(_choice_context_field,(LyClassInfo)getInfo("choice_cls"),null);
		setAbstract			(_choice_context_field, 			false);
		setIgnoresContext	(_choice_context_field, 			false);
		setToolbarDisabled	(_choice_context_field, 			true);
		setShowAs			(_choice_context_field, 			LyRelationFieldInfo.ShowAs.DEFAULT);
	}



//  FieldInfos of RelationFields
	{
		// choice_optionGroup and choice_optionGroups both point at options_cls and take the same
		// marks. They differ only in binding and in whether a group is set. Their name is a single
		// space, not an empty string.
		LyRelationFieldInfo _choice_optionGroup 			= (LyRelationFieldInfo )getInfo("choice_optionGroup"); 
		setParent			(_choice_optionGroup, 			getInfo("choice_cls", false));
		setName				(_choice_optionGroup, 			" ");
		setMarks			(_choice_optionGroup, 			new int[]{23, LyFieldInfo.getMark("MARK_TEMPLATE_FIELDS_COPY", true)}); 
		setBehavior			(_choice_optionGroup, 			null);
		LyFieldBinding _choice_optionGroupBinding		= new LyFieldBinding("getChoiceOptionGroup", null, null, false, null, null, "DEFAULT");
		setBinding			(_choice_optionGroup,_choice_optionGroupBinding );	
		addClassInfo		(_choice_optionGroup,(LyClassInfo)getInfo("options_cls"),null);
		setAbstract			(_choice_optionGroup, 			false);
		setIgnoresContext	(_choice_optionGroup, 			false);
		setToolbarDisabled	(_choice_optionGroup, 			false);
		setShowAs			(_choice_optionGroup, 			LyRelationFieldInfo.ShowAs.DEFAULT);
	}



	{
		LyRelationFieldInfo _choice_optionGroups			= (LyRelationFieldInfo )getInfo("choice_optionGroups"); 
		setParent			(_choice_optionGroups, 			getInfo("choice_cls", false));
		setName				(_choice_optionGroups, 			" ");
		setGroup			(_choice_optionGroups, 			"GRP_OPTIONS");
		setMarks			(_choice_optionGroups, 			new int[]{23, LyFieldInfo.getMark("MARK_TEMPLATE_FIELDS_COPY", true)}); 
		setBehavior			(_choice_optionGroups, 			null);
		LyFieldBinding _choice_optionGroupsBinding		= new LyFieldBinding("getChoiceOptionGroups", null, null, false, null, null, "DEFAULT");
		setBinding			(_choice_optionGroups,_choice_optionGroupsBinding );	
		addClassInfo		(_choice_optionGroups,(LyClassInfo)getInfo("options_cls"),null);
		setAbstract			(_choice_optionGroups, 			false);
		setIgnoresContext	(_choice_optionGroups, 			false);
		setToolbarDisabled	(_choice_optionGroups, 			false);
		setShowAs			(_choice_optionGroups, 			LyRelationFieldInfo.ShowAs.DEFAULT);
	}




//  FieldInfos of RelationFields
	{
		// No binding is set on this field, unlike choice_options. It ignores the context and shows
		// optionItem_cls entries.
		LyRelationFieldInfo _choice_optionItems 			= (LyRelationFieldInfo )getInfo("choice_optionItems"); 
		setParent			(_choice_optionItems, 			getInfo("choice_cls", false));
		setName				(_choice_optionItems, 			" ");
		setGroup			(_choice_optionItems, 			"GRP_OPTIONS");
		setMarks			(_choice_optionItems, 			new int[]{3, 4, 5, 8, 14, LyFieldInfo.getMark("CONSULT_STUDIO", true)}); 
		setBehavior			(_choice_optionItems, 			null);
		addClassInfo		(_choice_optionItems,(LyClassInfo)getInfo("optionItem_cls"),null);
		setAbstract			(_choice_optionItems, 			false);
		setIgnoresContext	(_choice_optionItems, 			true);
		setToolbarDisabled	(_choice_optionItems, 			false);
		setShowAs			(_choice_optionItems, 			LyRelationFieldInfo.ShowAs.DEFAULT);
		LyFieldConstraint _choice_optionItemsConstraint0 = newFieldConstraint(LyFieldConstraint.Type.FIELD, 2, -2, false, -2, -2, LyFieldConstraint.Fill.HORIZONTAL, LyFieldConstraint.HAlign.LEFT, LyFieldConstraint.VAlign.DEFAULT, null);
		addConstraint 		(_choice_optionItems, 			_choice_optionItemsConstraint0);
	}


//  FieldInfos of NumberFields
	{
		LyNumberFieldInfo _commonFieldInfo_id		= (LyNumberFieldInfo )getInfo("commonFieldInfo_id"); 
		setParent			(_commonFieldInfo_id, 		getInfo("commonFieldInfo_cls", false));
		setMarks			(_commonFieldInfo_id, 		new int[]{0, 23}); 
		setBehavior			(_commonFieldInfo_id, 		null);
		// With zero decimals, the id holds whole numbers only.
		setDecimals			(_commonFieldInfo_id, 		0);
	}

	// Each completeFieldInfos step ends by calling the next. Every field info set up above is
	// therefore complete before completeFieldInfos60 runs, and dropping this call stops the whole
	// chain from here on.
	completeFieldInfos60();
    }
    
    /**
     * Second step of the chain. It fills the common field info fields: the type, the typed field
     * relation, the generic marks choice and the per-mark yes/no choices.
     */
    protected void completeFieldInfos60() {
//  FieldInfos of ChoiceFields
	{
		// Offers one option per field kind: text, number, date, relation, choice, file, struct and
		// array. A new field kind needs an option here.
		LyChoiceFieldInfo _commonFieldInfo_type		= (LyChoiceFieldInfo )getInfo("commonFieldInfo_type"); 
		setParent			(_commonFieldInfo_type, 		getInfo("commonFieldInfo_cls", false));
		setName				(_commonFieldInfo_type, 		"ATTR_COMMONFIELDINFO_TYPE");
		setGroup			(_commonFieldInfo_type, 		"GRP_ID");
		setMarks			(_commonFieldInfo_type, 		new int[]{3, 9, 11, 12, 13, 14, 17, 22, 31}); 
		setBehavior			(_commonFieldInfo_type, 		null);
		addChoiceOption(_commonFieldInfo_type,(LyChoiceOption)getInfo("common_text_cls"));
		addChoiceOption(_commonFieldInfo_type,(LyChoiceOption)getInfo("common_number_cls"));
		addChoiceOption(_commonFieldInfo_type,(LyChoiceOption)getInfo("common_date_cls"));
		addChoiceOption(_commonFieldInfo_type,(LyChoiceOption)getInfo("common_relation_cls"));
		addChoiceOption(_commonFieldInfo_type,(LyChoiceOption)getInfo("common_choice_cls"));
		addChoiceOption(_commonFieldInfo_type,(LyChoiceOption)getInfo("common_file_cls"));
		addChoiceOption(_commonFieldInfo_type,(LyChoiceOption)getInfo("common_struct_cls"));
		addChoiceOption(_commonFieldInfo_type,(LyChoiceOption)getInfo("common_array_cls"));
		addChoiceOptionGroup(_commonFieldInfo_type,(LyChoiceOptionGroup)getInfo("_commonFieldInfo_type.ChoiceOptionGroup1_"));
		setNCols			(_commonFieldInfo_type, 		1);
		setSortBy			(_commonFieldInfo_type, 		0);	 
	}
	
    
//  FieldInfos of RelationFields
	{
		LyRelationFieldInfo _commonTypedField 			= (LyRelationFieldInfo )getInfo("commonTypedField"); 
		setParent			(_commonTypedField, 			getInfo("commonFieldInfo_cls", false));
		// This name key is shared with the class info fields caption.
		setName				(_commonTypedField, 			"ATTR_CLASSINFO_FIELDS");
		setMarks			(_commonTypedField, 			new int[]{14, 23}); 
		setBehavior			(_commonTypedField, 			null);
		addClassInfo		(_commonTypedField,(LyClassInfo)getInfo("fieldinfo_cls"),null);
		setAbstract			(_commonTypedField, 			false);
		setIgnoresContext	(_commonTypedField, 			true);
		setToolbarDisabled	(_commonTypedField, 			true);
		setShowAs			(_commonTypedField, 			LyRelationFieldInfo.ShowAs.DEFAULT);		 
	}

	{
		// The options below follow the field_marks.* entries one by one. Adding or removing a mark
		// option means keeping this list and its option group in step.
		LyChoiceFieldInfo _commonFieldinfo_marks_generic		= (LyChoiceFieldInfo )getInfo("commonFieldinfo_marks_generic"); 
		// The definition object fetched by name is loaded right after the parent is set and before
		// any field_marks.* option below is fetched. Keep that load ahead of those getInfo calls
		// when reordering this block.
		setParent			(_commonFieldinfo_marks_generic, 		getInfo("commonFieldInfo_cls", false));
		((LyObjectInfo) getInfo("fieldinfo_marks_generic_definition")).load();
		setName				(_commonFieldinfo_marks_generic, 		"ATTR_FIELDINFO_MARKS_GENERIC");
		setGroup			(_commonFieldinfo_marks_generic, 		"TAB_PARAM");
		setMarks			(_commonFieldinfo_marks_generic, 		new int[]{5, 12, 14, 23, 31, LyFieldInfo.getMark("MARK_TEMPLATE_FIELDS_COPY", true), LyFieldInfo.getMark("ACT_SET_MARKS", true)}); 
		setBehavior			(_commonFieldinfo_marks_generic, 		null);
		// The tab is TAB_ENTITY while the group is TAB_PARAM. Both are set on purpose and both
		// must be kept.
		setTab				(_commonFieldinfo_marks_generic, "TAB_ENTITY");
		addChoiceOption(_commonFieldinfo_marks_generic,(LyChoiceOption)getInfo("field_marks.id"));
		addChoiceOption(_commonFieldinfo_marks_generic,(LyChoiceOption)getInfo("field_marks.name"));
		addChoiceOption(_commonFieldinfo_marks_generic,(LyChoiceOption)getInfo("field_marks.create"));
		addChoiceOption(_commonFieldinfo_marks_generic,(LyChoiceOption)getInfo("field_marks.set"));
		addChoiceOption(_commonFieldinfo_marks_generic,(LyChoiceOption)getInfo("field_marks.main"));
		addChoiceOption(_commonFieldinfo_marks_generic,(LyChoiceOption)getInfo("field_marks.table"));
		addChoiceOption(_commonFieldinfo_marks_generic,(LyChoiceOption)getInfo("field_marks.sort"));
		addChoiceOption(_commonFieldinfo_marks_generic,(LyChoiceOption)getInfo("field_marks.filter"));
		addChoiceOption(_commonFieldinfo_marks_generic,(LyChoiceOption)getInfo("field_marks.find"));
		addChoiceOption(_commonFieldinfo_marks_generic,(LyChoiceOption)getInfo("field_marks.secret"));
		addChoiceOption(_commonFieldinfo_marks_generic,(LyChoiceOption)getInfo("field_marks.notNull"));
		addChoiceOption(_commonFieldinfo_marks_generic,(LyChoiceOption)getInfo("field_marks.optional"));
		addChoiceOption(_commonFieldinfo_marks_generic,(LyChoiceOption)getInfo("field_marks.private"));
		addChoiceOption(_commonFieldinfo_marks_generic,(LyChoiceOption)getInfo("field_marks.unique"));
		addChoiceOption(_commonFieldinfo_marks_generic,(LyChoiceOption)getInfo("field_marks.status"));
		addChoiceOption(_commonFieldinfo_marks_generic,(LyChoiceOption)getInfo("field_marks.local"));
		addChoiceOption(_commonFieldinfo_marks_generic,(LyChoiceOption)getInfo("field_marks.consult"));
		addChoiceOption(_commonFieldinfo_marks_generic,(LyChoiceOption)getInfo("field_marks.createConsult"));
		addChoiceOption(_commonFieldinfo_marks_generic,(LyChoiceOption)getInfo("field_marks.setConsult"));
		addChoiceOption(_commonFieldinfo_marks_generic,(LyChoiceOption)getInfo("field_marks.chart"));
		addChoiceOption(_commonFieldinfo_marks_generic,(LyChoiceOption)getInfo("field_marks.readOnly"));
		addChoiceOption(_commonFieldinfo_marks_generic,(LyChoiceOption)getInfo("field_marks.disable"));
		addChoiceOption(_commonFieldinfo_marks_generic,(LyChoiceOption)getInfo("field_marks.hidden"));
		addChoiceOption(_commonFieldinfo_marks_generic,(LyChoiceOption)getInfo("field_marks.load"));
		addChoiceOption(_commonFieldinfo_marks_generic,(LyChoiceOption)getInfo("field_marks.providerValue"));
		addChoiceOption(_commonFieldinfo_marks_generic,(LyChoiceOption)getInfo("field_marks.appId"));
		addChoiceOption(_commonFieldinfo_marks_generic,(LyChoiceOption)getInfo("field_marks.complexTable"));
		addChoiceOption(_commonFieldinfo_marks_generic,(LyChoiceOption)getInfo("field_marks.search"));
		addChoiceOption(_commonFieldinfo_marks_generic,(LyChoiceOption)getInfo("field_marks.autoCompletion"));
		addChoiceOption(_commonFieldinfo_marks_generic,(LyChoiceOption)getInfo("field_marks.translate"));
		addChoiceOption(_commonFieldinfo_marks_generic,(LyChoiceOption)getInfo("field_marks.needPost"));
		addChoiceOption(_commonFieldinfo_marks_generic,(LyChoiceOption)getInfo("field_marks.noCaption"));
		addChoiceOptionGroup(_commonFieldinfo_marks_generic,(LyChoiceOptionGroup)getInfo("_marks_f_marks.ChoiceOptionGroup1_"));
		setNCols			(_commonFieldinfo_marks_generic, 		1);
		setSortBy			(_commonFieldinfo_marks_generic, 		0);
		// Unlike the FIELD constraints elsewhere, this one is a CAPTION constraint with the
		// boolean flag set to true.
		LyFieldConstraint _commonFieldinfo_marks_genericConstraint0 = newFieldConstraint(LyFieldConstraint.Type.CAPTION, 1, -2, true, -2, -2, LyFieldConstraint.Fill.DEFAULT, LyFieldConstraint.HAlign.LEFT, LyFieldConstraint.VAlign.DEFAULT, null);
		addConstraint 		(_commonFieldinfo_marks_generic, 		_commonFieldinfo_marks_genericConstraint0); 
	}


	
	{
		// The commmonFMarks* blocks share the same marks, group and zero column count. Each has a
		// no option and a yes option plus one option group. A new mark choice should follow the
		// same pattern.
		LyChoiceFieldInfo _commmonFMarksId		= (LyChoiceFieldInfo )getInfo("commmonFMarksId"); 
		setParent			(_commmonFMarksId, 		getInfo("commonFieldInfo_cls", false));
		setName				(_commmonFMarksId, 		"ENUM_F_MARKS_ID");
		setAlias			(_commmonFMarksId, 		"ALIAS_ENUM_F_MARKS_ID");
		setGroup			(_commmonFMarksId, 		"TAB_MARKS");
		setMarks			(_commmonFMarksId, 		new int[]{3, 4, 9, 11, 12, 13, 14, 22, 31}); 
		setBehavior			(_commmonFMarksId, 		null);
		addChoiceOption(_commmonFMarksId,(LyChoiceOption)getInfo("commmonFMarksId.no"));
		addChoiceOption(_commmonFMarksId,(LyChoiceOption)getInfo("commmonFMarksId.yes"));
		addChoiceOptionGroup(_commmonFMarksId,(LyChoiceOptionGroup)getInfo("_commmonFMarksId.ChoiceOptionGroup1_"));
		setNCols			(_commmonFMarksId, 		0);
		setSortBy			(_commmonFMarksId, 		0);	 
	}

	
	{
		LyChoiceFieldInfo _commmonFMarksName		= (LyChoiceFieldInfo )getInfo("commmonFMarksName"); 
		setParent			(_commmonFMarksName, 		getInfo("commonFieldInfo_cls", false));
		setName				(_commmonFMarksName, 		"ENUM_F_MARKS_NAME");
		setAlias			(_commmonFMarksName, 		"ALIAS_ENUM_F_MARKS_NAME");
		setGroup			(_commmonFMarksName, 		"TAB_MARKS");
		setMarks			(_commmonFMarksName, 		new int[]{3, 4, 9, 11, 12, 13, 14, 22, 31}); 
		setBehavior			(_commmonFMarksName, 		null);
		addChoiceOption(_commmonFMarksName,(LyChoiceOption)getInfo("commmonFMarksName.no"));
		addChoiceOption(_commmonFMarksName,(LyChoiceOption)getInfo("commmonFMarksName.yes"));
		addChoiceOptionGroup(_commmonFMarksName,(LyChoiceOptionGroup)getInfo("_commmonFMarksName.ChoiceOptionGroup1_"));
		setNCols			(_commmonFMarksName, 		0);
		setSortBy			(_commmonFMarksName, 		0);	 
	}

	
	{
		LyChoiceFieldInfo _commmonFMarksOptional		= (LyChoiceFieldInfo )getInfo("commmonFMarksOptional"); 
		setParent			(_commmonFMarksOptional, 		getInfo("commonFieldInfo_cls", false));
		setName				(_commmonFMarksOptional, 		"ENUM_F_MARKS_OPTIONAL");
		setAlias			(_commmonFMarksOptional, 		"ALIAS_ENUM_F_MARKS_OPTIONAL");
		setGroup			(_commmonFMarksOptional, 		"TAB_MARKS");
		setMarks			(_commmonFMarksOptional, 		new int[]{3, 4, 9, 11, 12, 13, 14, 22, 31}); 
		setBehavior			(_commmonFMarksOptional, 		null);
		addChoiceOption(_commmonFMarksOptional,(LyChoiceOption)getInfo("commmonFMarksOptional.no"));
		addChoiceOption(_commmonFMarksOptional,(LyChoiceOption)getInfo("commmonFMarksOptional.yes"));
		addChoiceOptionGroup(_commmonFMarksOptional,(LyChoiceOptionGroup)getInfo("_commmonFMarksOptional.ChoiceOptionGroup1_"));
		setNCols			(_commmonFMarksOptional, 		0);
		setSortBy			(_commmonFMarksOptional, 		0);		 
	}

	// Chains to the next step only after every field info in this method is set up. Code added
	// below this call runs after all later steps have finished.
	completeFieldInfos61();
    }

}
