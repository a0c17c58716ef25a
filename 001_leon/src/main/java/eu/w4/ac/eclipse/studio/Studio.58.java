package eu.w4.ac.eclipse.studio;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoCache;
import leon.info.LyMetaModel;
import leon.info.LyRoute;
import leon.info.LySort;
import leon.info.LyTag;
import leon.info.binding.LyClassBinding;

public class Studio extends LyMetaModel {

	/**
	 * Completes two class infos, choice_cls and commonFieldInfo_cls, from infos already registered
	 * under string keys. Each getInfo result is cast to the type its setter expects, so a key that
	 * resolves to another kind of info fails with ClassCastException.
	 */
	protected void completeClassInfos19() {

		// CHOICE
		LyClassInfo _choice_cls = (LyClassInfo) getInfo("choice_cls");
		// Both classes get the same parent and group, GROUP_MODEL.
		setParent(_choice_cls, getInfo("studio", false));
		setName(_choice_cls, "CLASS_CHOICE");
		setAlias(_choice_cls, "CLS_ALIAS_CHOICE");
		setGroup(_choice_cls, "GROUP_MODEL");
		setFilePrefix(_choice_cls, "choice");

		// Choice passes three marks, while the common class below passes a two-slot array.
		setMarks(_choice_cls, new int[] {
		        LyClassInfo.getMark("EMPTY_FOR_IMPORT", true),
		        LyClassInfo.getMark("CHECK_EMPTY_FOR_IMPORT", true),
		        LyClassInfo.getMark("STRING_PREFIX", true) });

		// Keys deleteWarning0 to deleteWarning8 must stay distinct, so call order does not matter.
		// Each value is "<class key>#<field key>". For example, choice_cls#choice_template names
		// this class and the choice_template field added below.
		_choice_cls.putData("deleteWarning8", "choice_cls#choice_template", LyTag.Model.FULL);
		_choice_cls.putData("deleteWarning7", "classinfo_cls#classinfo_fields", LyTag.Model.FULL);
		_choice_cls.putData("deleteWarning6", "step_cls#step_fields", LyTag.Model.FULL);
		// The position is stored as the string "3", not as an int.
		_choice_cls.putData("TOOLBAR_POSITION", "3", LyTag.Model.FULL);
		_choice_cls.putData("deleteWarning5", "sortcrit_cls#sortcrit_field", LyTag.Model.FULL);
		_choice_cls.putData("deleteWarning4", "parameter_cls#parameter_singleref", LyTag.Model.FULL);
		_choice_cls.putData("deleteWarning3", "fex_cls#fex_field", LyTag.Model.FULL);
		_choice_cls.putData("deleteWarning2", "fieldbinding_info_cls#fieldbinding_info_ref", LyTag.Model.FULL);
		_choice_cls.putData("deleteWarning1", "import_cls#import_fieldinfo", LyTag.Model.FULL);
		_choice_cls.putData("deleteWarning0", "rule_cls#rule_target", LyTag.Model.FULL);
		// The behavior is named by a fully qualified string, so renaming that class is not caught
		// at compile time.
		setBehavior(_choice_cls, "eu.w4.ac.behavior.form.classes.ChoiceFieldsClassBehavior");

		// Actions
		addAction(_choice_cls, (LyAction) getInfo("consultStudio"));
		addAction(_choice_cls, (LyAction) getInfo("createNoTabs"));
		addAction(_choice_cls, (LyAction) getInfo("setNoTabs"));
		addAction(_choice_cls, (LyAction) getInfo("deleteSingle"));
		addAction(_choice_cls, (LyAction) getInfo("setFieldFrequentMarks"));
		addAction(_choice_cls, (LyAction) getInfo("setFieldMarks"));
		addAction(_choice_cls, (LyAction) getInfo("setFieldTip"));
		addAction(_choice_cls, (LyAction) getInfo("setFieldBinds"));
		addAction(_choice_cls, (LyAction) getInfo("generateFieldBehavior"));
		addAction(_choice_cls, (LyAction) getInfo("setFieldinfoControl"));
		addAction(_choice_cls, (LyAction) getInfo("setFieldinfoLabel"));
		addAction(_choice_cls, (LyAction) getInfo("convertFieldInfo"));
		addAction(_choice_cls, (LyAction) getInfo("moveFieldToSuperClass"));
		addAction(_choice_cls, (LyAction) getInfo("setFieldBinding"));
		addAction(_choice_cls, (LyAction) getInfo("copyFieldRef"));
		addAction(_choice_cls, (LyAction) getInfo("setSpecificMarks"));
		addAction(_choice_cls, (LyAction) getInfo("setDatas"));
		addAction(_choice_cls, (LyAction) getInfo("setFieldConstraint"));
		addAction(_choice_cls, (LyAction) getInfo("setCaptionConstraint"));
		addAction(_choice_cls, (LyAction) getInfo("setFieldInfoRelationTable"));
		addAction(_choice_cls, (LyAction) getInfo("consultFieldInfoRelationTable"));
		addAction(_choice_cls, (LyAction) getInfo("createFieldRef"));
		addAction(_choice_cls, (LyAction) getInfo("setComments"));
		// Fields
		addFieldInfo(_choice_cls, (LyFieldInfo) getInfo("choice_template"));
		addFieldInfo(_choice_cls, (LyFieldInfo) getInfo("fieldinfo_index"));
		addFieldInfo(_choice_cls, (LyFieldInfo) getInfo("info_id"));
		addFieldInfo(_choice_cls, (LyFieldInfo) getInfo("fieldinfo_tab"));
		addFieldInfo(_choice_cls, (LyFieldInfo) getInfo("fieldinfo_fieldtab"));
		addFieldInfo(_choice_cls, (LyFieldInfo) getInfo("fieldinfo_fieldgroup"));
		addFieldInfo(_choice_cls, (LyFieldInfo) getInfo("choice_type"));

		// Choice-specific fields. The common class has none of these.
		addFieldInfo(_choice_cls, (LyFieldInfo) getInfo("choice_multiple"));
		addFieldInfo(_choice_cls, (LyFieldInfo) getInfo("choice_not"));
		addFieldInfo(_choice_cls, (LyFieldInfo) getInfo("choice_sort_by"));
		addFieldInfo(_choice_cls, (LyFieldInfo) getInfo("choice_ncols"));
		addFieldInfo(_choice_cls, (LyFieldInfo) getInfo("choice_mode"));
		addFieldInfo(_choice_cls, (LyFieldInfo) getInfo("choice_mode_hidden"));
		addFieldInfo(_choice_cls, (LyFieldInfo) getInfo("choice_options"));
		addFieldInfo(_choice_cls, (LyFieldInfo) getInfo("choice_context_field"));
		addFieldInfo(_choice_cls, (LyFieldInfo) getInfo("choice_optionGroup"));
		addFieldInfo(_choice_cls, (LyFieldInfo) getInfo("choice_optionGroups"));
		addFieldInfo(_choice_cls, (LyFieldInfo) getInfo("choice_optionItems"));

		addFieldInfo(_choice_cls, (LyFieldInfo) getInfo("fieldinfo_binding_type"));
		addFieldInfo(_choice_cls, (LyFieldInfo) getInfo("fieldinfo_tip"));

		addFieldInfo(_choice_cls, (LyFieldInfo) getInfo("info_parent"));
		addFieldInfo(_choice_cls, (LyFieldInfo) getInfo("info_project"));
		addFieldInfo(_choice_cls, (LyFieldInfo) getInfo("info_file"));
		addFieldInfo(_choice_cls, (LyFieldInfo) getInfo("info_commentsStart"));
		addFieldInfo(_choice_cls, (LyFieldInfo) getInfo("info_commentsEnd"));
		addFieldInfo(_choice_cls, (LyFieldInfo) getInfo("info_isIncluded"));
		addFieldInfo(_choice_cls, (LyFieldInfo) getInfo("objectinfo_name"));
		addFieldInfo(_choice_cls, (LyFieldInfo) getInfo("objectinfo_alias"));
		addFieldInfo(_choice_cls, (LyFieldInfo) getInfo("objectinfo_group"));
		addFieldInfo(_choice_cls, (LyFieldInfo) getInfo("objectinfo_data"));
		addFieldInfo(_choice_cls, (LyFieldInfo) getInfo("objectinfo_isLoaded"));
		// Les marks
		addFieldInfo(_choice_cls, (LyFieldInfo) getInfo("fieldinfo_marks_generic"));
		addFieldInfo(_choice_cls, (LyFieldInfo) getInfo("fieldinfo_marks_specific"));
		addFieldInfo(_choice_cls, (LyFieldInfo) getInfo("fieldinfo_binding_choice"));
		addFieldInfo(_choice_cls, (LyFieldInfo) getInfo("fieldinfo_binding"));
		addFieldInfo(_choice_cls, (LyFieldInfo) getInfo("fieldinfo_import"));
		addFieldInfo(_choice_cls, (LyFieldInfo) getInfo("fieldinfo_javaname"));
		addFieldInfo(_choice_cls, (LyFieldInfo) getInfo("fieldinfo_path"));
		addFieldInfo(_choice_cls, (LyFieldInfo) getInfo("fieldinfo_formula"));
		addFieldInfo(_choice_cls, (LyFieldInfo) getInfo("fieldinfo_beans"));
		addFieldInfo(_choice_cls, (LyFieldInfo) getInfo("fieldinfo_captionConstraint"));
		addFieldInfo(_choice_cls, (LyFieldInfo) getInfo("fieldinfo_fieldConstraint"));
		addFieldInfo(_choice_cls, (LyFieldInfo) getInfo("fieldInfoStatus"));
		addFieldInfo(_choice_cls, (LyFieldInfo) getInfo("fieldinfo_controls"));
		addFieldInfo(_choice_cls, (LyFieldInfo) getInfo("fieldinfo_labels"));
		addFieldInfo(_choice_cls, (LyFieldInfo) getInfo("fieldinfo_behavior"));
		// Les relations
		addRoute(_choice_cls, (LyRoute) getInfo("_fieldinfo_cls.Route25_"));
		addRoute(_choice_cls, (LyRoute) getInfo("_fieldinfo_cls.Route26_"));
		addRoute(_choice_cls, (LyRoute) getInfo("_fieldinfo_cls.Route27_"));
		// Son binding
		LyClassBinding _choice_clsBinding = new LyClassBinding("leon.info.LyChoiceFieldInfo", "loc_studio", null);
		setBinding(_choice_cls, _choice_clsBinding);

		// FULL cache policy, the same as the common class. The second argument is null in both.
		setCachePolicy(_choice_cls, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));
		// Both classes sort with the same sortFieldinfo sort.
		setSort(_choice_cls, (LySort) getInfo("sortFieldinfo"));

		// COMMONFIELDINFO
		LyClassInfo _commonFieldInfo_cls = (LyClassInfo) getInfo("commonFieldInfo_cls");
		// Unlike choice, this class gets no alias and no class binding.
		setParent(_commonFieldInfo_cls, getInfo("studio", false));
		setName(_commonFieldInfo_cls, "CLASS_COMMONFIELDINFO");
		setGroup(_commonFieldInfo_cls, "GROUP_MODEL");
		setFilePrefix(_commonFieldInfo_cls, "fieldinfo");

		// Java initialises int arrays to zero, so slot 0 stays 0 and only slot 1 carries
		// STRING_PREFIX.
		int[] marks = new int[2];
		marks[1] = LyClassInfo.getMark("STRING_PREFIX", true);
		setMarks(_commonFieldInfo_cls, marks);

		// Same references as choice's deleteWarning0 to deleteWarning7. There is no deleteWarning8
		// here, because choice_template belongs only to choice_cls.
		_commonFieldInfo_cls.putData("deleteWarning0", "rule_cls#rule_target", LyTag.Model.FULL);
		_commonFieldInfo_cls.putData("deleteWarning7", "classinfo_cls#classinfo_fields", LyTag.Model.FULL);
		_commonFieldInfo_cls.putData("deleteWarning6", "step_cls#step_fields", LyTag.Model.FULL);
		_commonFieldInfo_cls.putData("deleteWarning5", "sortcrit_cls#sortcrit_field", LyTag.Model.FULL);
		_commonFieldInfo_cls.putData("deleteWarning4", "parameter_cls#parameter_singleref", LyTag.Model.FULL);
		_commonFieldInfo_cls.putData("deleteWarning3", "fex_cls#fex_field", LyTag.Model.FULL);
		_commonFieldInfo_cls.putData("deleteWarning2", "fieldbinding_info_cls#fieldbinding_info_ref", LyTag.Model.FULL);
		_commonFieldInfo_cls.putData("deleteWarning1", "import_cls#import_fieldinfo", LyTag.Model.FULL);
		setBehavior(_commonFieldInfo_cls, "eu.w4.ac.behavior.form.classes.CommonFieldsClassBehavior");

		// Actions
		addAction(_commonFieldInfo_cls, (LyAction) getInfo("setFieldInfoRelationTable"));
		addAction(_commonFieldInfo_cls, (LyAction) getInfo("createCommonFieldInfo"));
		addAction(_commonFieldInfo_cls, (LyAction) getInfo("setCommonFieldInfo"));
		addAction(_commonFieldInfo_cls, (LyAction) getInfo("consultFieldInfoRelationTable"));
		addAction(_commonFieldInfo_cls, (LyAction) getInfo("createFieldRef"));
		addAction(_commonFieldInfo_cls, (LyAction) getInfo("setComments"));

		// Fields
		addFieldInfo(_commonFieldInfo_cls, (LyFieldInfo) getInfo("commonFieldInfo_type"));
		addFieldInfo(_commonFieldInfo_cls, (LyFieldInfo) getInfo("commonTypedField"));
		addFieldInfo(_commonFieldInfo_cls, (LyFieldInfo) getInfo("commonFieldinfo_marks_generic"));
		addFieldInfo(_commonFieldInfo_cls, (LyFieldInfo) getInfo("fieldinfo_index"));
		addFieldInfo(_commonFieldInfo_cls, (LyFieldInfo) getInfo("info_id"));
		addFieldInfo(_commonFieldInfo_cls, (LyFieldInfo) getInfo("fieldinfo_fieldtab"));
		addFieldInfo(_commonFieldInfo_cls, (LyFieldInfo) getInfo("fieldinfo_fieldgroup"));
		addFieldInfo(_commonFieldInfo_cls, (LyFieldInfo) getInfo("fieldinfo_tip"));
		addFieldInfo(_commonFieldInfo_cls, (LyFieldInfo) getInfo("info_parent"));
		addFieldInfo(_commonFieldInfo_cls, (LyFieldInfo) getInfo("info_project"));
		addFieldInfo(_commonFieldInfo_cls, (LyFieldInfo) getInfo("info_file"));
		addFieldInfo(_commonFieldInfo_cls, (LyFieldInfo) getInfo("info_commentsStart"));
		addFieldInfo(_commonFieldInfo_cls, (LyFieldInfo) getInfo("info_commentsEnd"));
		addFieldInfo(_commonFieldInfo_cls, (LyFieldInfo) getInfo("info_isIncluded"));
		addFieldInfo(_commonFieldInfo_cls, (LyFieldInfo) getInfo("objectinfo_name"));
		addFieldInfo(_commonFieldInfo_cls, (LyFieldInfo) getInfo("objectinfo_alias"));
		addFieldInfo(_commonFieldInfo_cls, (LyFieldInfo) getInfo("objectinfo_data"));
		addFieldInfo(_commonFieldInfo_cls, (LyFieldInfo) getInfo("objectinfo_isLoaded"));
		// Les marks
		addFieldInfo(_commonFieldInfo_cls, (LyFieldInfo) getInfo("fieldinfo_marks_generic"));
		addFieldInfo(_commonFieldInfo_cls, (LyFieldInfo) getInfo("fieldinfo_marks_specific"));
		addFieldInfo(_commonFieldInfo_cls, (LyFieldInfo) getInfo("fieldinfo_binding_choice"));
		addFieldInfo(_commonFieldInfo_cls, (LyFieldInfo) getInfo("fieldinfo_binding"));
		addFieldInfo(_commonFieldInfo_cls, (LyFieldInfo) getInfo("fieldinfo_import"));
		addFieldInfo(_commonFieldInfo_cls, (LyFieldInfo) getInfo("fieldinfo_javaname"));
		addFieldInfo(_commonFieldInfo_cls, (LyFieldInfo) getInfo("fieldinfo_path"));
		addFieldInfo(_commonFieldInfo_cls, (LyFieldInfo) getInfo("fieldinfo_formula"));
		addFieldInfo(_commonFieldInfo_cls, (LyFieldInfo) getInfo("fieldinfo_beans"));
		addFieldInfo(_commonFieldInfo_cls, (LyFieldInfo) getInfo("fieldinfo_captionConstraint"));
		addFieldInfo(_commonFieldInfo_cls, (LyFieldInfo) getInfo("fieldinfo_fieldConstraint"));
		addFieldInfo(_commonFieldInfo_cls, (LyFieldInfo) getInfo("fieldInfoStatus"));
		addFieldInfo(_commonFieldInfo_cls, (LyFieldInfo) getInfo("fieldinfo_controls"));
		addFieldInfo(_commonFieldInfo_cls, (LyFieldInfo) getInfo("fieldinfo_labels"));
		addFieldInfo(_commonFieldInfo_cls, (LyFieldInfo) getInfo("fieldinfo_behavior"));
		// commonFieldInfo_id is not part of the choice class.
		addFieldInfo(_commonFieldInfo_cls, (LyFieldInfo) getInfo("commonFieldInfo_id"));
		// Pour les marks
		addFieldInfo(_commonFieldInfo_cls, (LyFieldInfo) getInfo("commmonFMarksId"));
		addFieldInfo(_commonFieldInfo_cls, (LyFieldInfo) getInfo("commmonFMarksName"));
		addFieldInfo(_commonFieldInfo_cls, (LyFieldInfo) getInfo("commmonFMarksOptional"));
		addFieldInfo(_commonFieldInfo_cls, (LyFieldInfo) getInfo("commmonFMarksLocal"));

		// These two replace the fieldinfo_tab and fieldinfo_fieldgroup entries that choice uses.
		// fieldinfo_fieldtab and fieldinfo_fieldgroup are still added above.
		addFieldInfo(_commonFieldInfo_cls, (LyFieldInfo) getInfo("common_fieldinfo_tab"));
		addFieldInfo(_commonFieldInfo_cls, (LyFieldInfo) getInfo("common_fieldinfo_group"));

		// Relations
		addRoute(_commonFieldInfo_cls, (LyRoute) getInfo("_fieldinfo_cls.Route25_"));
		addRoute(_commonFieldInfo_cls, (LyRoute) getInfo("_fieldinfo_cls.Route26_"));
		addRoute(_commonFieldInfo_cls, (LyRoute) getInfo("_fieldinfo_cls.Route27_"));

		setCachePolicy(_commonFieldInfo_cls, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));
		setSort(_commonFieldInfo_cls, (LySort) getInfo("sortFieldinfo"));

		// Hands over to the next numbered step. Both classes are fully set up before
		// completeClassInfos20 runs, so anything added here must come before this call.
		completeClassInfos20();
	}

}
