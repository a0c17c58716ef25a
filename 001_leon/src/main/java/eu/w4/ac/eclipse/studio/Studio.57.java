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

@SuppressWarnings("rawtypes")
public class Studio extends LyMetaModel {
	
	/**
	 * Fills in typedfield_cls and array_cls, which are fetched by key here rather than created:
	 * parent, names, marks, data, behavior, actions, fields, routes, binding, cache and sort.
	 */
	protected void completeClassInfos18() {
		
		// getInfo looks the info up by key; the cast throws ClassCastException if the key resolves
		// to an info that is not an LyClassInfo.
		LyClassInfo _typedfield_cls = (LyClassInfo)getInfo("typedfield_cls");
		setParent(_typedfield_cls, getInfo("studio", false));
		setName(_typedfield_cls, "CLASS_TYPEDFIELD");
		setAlias(_typedfield_cls, "CLS_ALIAS_TYPEDFIELD");
		setGroup(_typedfield_cls, "GROUP_MODEL");
		setFilePrefix(_typedfield_cls, "typedfield");
		// The only marks are EMPTY_FOR_IMPORT and STRING_PREFIX; array_cls also sets
		// CHECK_EMPTY_FOR_IMPORT.
		setMarks(_typedfield_cls, new int[] { 
				LyClassInfo.getMark("EMPTY_FOR_IMPORT", true),
				LyClassInfo.getMark("STRING_PREFIX", true) });
		// Each deleteWarning value names a class and one of its fields, joined by '#'. The keys
		// run deleteWarning0 to deleteWarning7 with no gap, and array_cls stores the identical
		// eight pairs.
		_typedfield_cls.putData("deleteWarning0", "rule_cls#rule_target", LyTag.Model.FULL);
		_typedfield_cls.putData("deleteWarning7", "classinfo_cls#classinfo_fields", LyTag.Model.FULL);
		_typedfield_cls.putData("deleteWarning6", "step_cls#step_fields", LyTag.Model.FULL);
		_typedfield_cls.putData("deleteWarning5", "sortcrit_cls#sortcrit_field", LyTag.Model.FULL);
		_typedfield_cls.putData("deleteWarning4", "parameter_cls#parameter_singleref", LyTag.Model.FULL);
		// The position is stored as the string "9", not as a number; array_cls uses "7".
		_typedfield_cls.putData("TOOLBAR_POSITION", "9", LyTag.Model.FULL);
		_typedfield_cls.putData("deleteWarning3", "fex_cls#fex_field", LyTag.Model.FULL);
		_typedfield_cls.putData("deleteWarning2", "fieldbinding_info_cls#fieldbinding_info_ref", LyTag.Model.FULL);
		_typedfield_cls.putData("deleteWarning1", "import_cls#import_fieldinfo", LyTag.Model.FULL);
		// The behavior class is named by a fully qualified string, so a rename of that class is
		// not caught at compile time.
		setBehavior(_typedfield_cls, "eu.w4.ac.behavior.form.classes.TypedfieldFieldsClassBehavior");
		addAction(_typedfield_cls, (LyAction)getInfo("consultStudio"));
		addAction(_typedfield_cls, (LyAction)getInfo("createTypedField"));
		addAction(_typedfield_cls, (LyAction)getInfo("setNoTabs"));
		addAction(_typedfield_cls, (LyAction)getInfo("deleteSingle"));
		addAction(_typedfield_cls, (LyAction)getInfo("setFieldFrequentMarks"));
		addAction(_typedfield_cls, (LyAction)getInfo("setFieldMarks"));
		addAction(_typedfield_cls, (LyAction)getInfo("setFieldTip"));
		addAction(_typedfield_cls, (LyAction)getInfo("setFieldBinds"));
		addAction(_typedfield_cls, (LyAction)getInfo("generateFieldBehavior"));
		addAction(_typedfield_cls, (LyAction)getInfo("setFieldinfoControl"));
		addAction(_typedfield_cls, (LyAction)getInfo("setFieldinfoLabel"));
		addAction(_typedfield_cls, (LyAction)getInfo("convertFieldInfo"));
		addAction(_typedfield_cls, (LyAction)getInfo("moveFieldToSuperClass"));
		addAction(_typedfield_cls, (LyAction)getInfo("setFieldBinding"));
		addAction(_typedfield_cls, (LyAction)getInfo("copyFieldRef"));
		addAction(_typedfield_cls, (LyAction)getInfo("setSpecificMarks"));
		addAction(_typedfield_cls, (LyAction)getInfo("setDatas"));
		addAction(_typedfield_cls, (LyAction)getInfo("setFieldConstraint"));
		addAction(_typedfield_cls, (LyAction)getInfo("setCaptionConstraint"));
		addAction(_typedfield_cls, (LyAction)getInfo("setFieldInfoRelationTable"));
		addAction(_typedfield_cls, (LyAction)getInfo("consultFieldInfoRelationTable"));
		addAction(_typedfield_cls, (LyAction)getInfo("createFieldRef"));
		addAction(_typedfield_cls, (LyAction)getInfo("setComments"));
		// Apart from the run typedfield_behavior to fieldinfo_binding_type, which only
		// typedfield_cls gets, this list matches the one given to array_cls.
		addFieldInfo(_typedfield_cls, (LyFieldInfo)getInfo("fieldinfo_index"));
		addFieldInfo(_typedfield_cls, (LyFieldInfo)getInfo("info_id"));
		addFieldInfo(_typedfield_cls, (LyFieldInfo)getInfo("fieldinfo_tab"));
		addFieldInfo(_typedfield_cls, (LyFieldInfo)getInfo("fieldinfo_fieldtab"));
		addFieldInfo(_typedfield_cls, (LyFieldInfo)getInfo("fieldinfo_fieldgroup"));
		addFieldInfo(_typedfield_cls, (LyFieldInfo)getInfo("fieldinfo_tip"));
		addFieldInfo(_typedfield_cls, (LyFieldInfo)getInfo("typedfield_behavior"));
		addFieldInfo(_typedfield_cls, (LyFieldInfo)getInfo("typedfield_type"));
		addFieldInfo(_typedfield_cls, (LyFieldInfo)getInfo("typedfield_subtype"));
		addFieldInfo(_typedfield_cls, (LyFieldInfo)getInfo("typedfield_calculated"));
		addFieldInfo(_typedfield_cls, (LyFieldInfo)getInfo("typedfield_unit"));
		addFieldInfo(_typedfield_cls, (LyFieldInfo)getInfo("fieldinfo_binding_type"));
		addFieldInfo(_typedfield_cls, (LyFieldInfo)getInfo("info_parent"));
		addFieldInfo(_typedfield_cls, (LyFieldInfo)getInfo("info_project"));
		addFieldInfo(_typedfield_cls, (LyFieldInfo)getInfo("info_file"));
		addFieldInfo(_typedfield_cls, (LyFieldInfo)getInfo("info_commentsStart"));
		addFieldInfo(_typedfield_cls, (LyFieldInfo)getInfo("info_commentsEnd"));
		addFieldInfo(_typedfield_cls, (LyFieldInfo)getInfo("info_isIncluded"));
		addFieldInfo(_typedfield_cls, (LyFieldInfo)getInfo("objectinfo_name"));
		addFieldInfo(_typedfield_cls, (LyFieldInfo)getInfo("objectinfo_alias"));
		addFieldInfo(_typedfield_cls, (LyFieldInfo)getInfo("objectinfo_group"));
		addFieldInfo(_typedfield_cls, (LyFieldInfo)getInfo("objectinfo_data"));
		addFieldInfo(_typedfield_cls, (LyFieldInfo)getInfo("objectinfo_isLoaded"));
		addFieldInfo(_typedfield_cls, (LyFieldInfo)getInfo("fieldinfo_marks_generic"));
		addFieldInfo(_typedfield_cls, (LyFieldInfo)getInfo("fieldinfo_marks_specific"));
		addFieldInfo(_typedfield_cls, (LyFieldInfo)getInfo("fieldinfo_binding_choice"));
		addFieldInfo(_typedfield_cls, (LyFieldInfo)getInfo("fieldinfo_binding"));
		addFieldInfo(_typedfield_cls, (LyFieldInfo)getInfo("fieldinfo_import"));
		addFieldInfo(_typedfield_cls, (LyFieldInfo)getInfo("fieldinfo_javaname"));
		addFieldInfo(_typedfield_cls, (LyFieldInfo)getInfo("fieldinfo_path"));
		addFieldInfo(_typedfield_cls, (LyFieldInfo)getInfo("fieldinfo_formula"));
		addFieldInfo(_typedfield_cls, (LyFieldInfo)getInfo("fieldinfo_beans"));
		addFieldInfo(_typedfield_cls, (LyFieldInfo)getInfo("fieldinfo_captionConstraint"));
		addFieldInfo(_typedfield_cls, (LyFieldInfo)getInfo("fieldinfo_fieldConstraint"));
		addFieldInfo(_typedfield_cls, (LyFieldInfo)getInfo("fieldInfoStatus"));
		addFieldInfo(_typedfield_cls, (LyFieldInfo)getInfo("fieldinfo_controls"));
		addFieldInfo(_typedfield_cls, (LyFieldInfo)getInfo("fieldinfo_labels"));
		addFieldInfo(_typedfield_cls, (LyFieldInfo)getInfo("fieldinfo_behavior"));
		// Both classes take the same three routes, looked up under their _fieldinfo_cls keys.
		addRoute(_typedfield_cls, (LyRoute)getInfo("_fieldinfo_cls.Route25_"));
		addRoute(_typedfield_cls, (LyRoute)getInfo("_fieldinfo_cls.Route26_"));
		addRoute(_typedfield_cls, (LyRoute)getInfo("_fieldinfo_cls.Route27_"));
		// The bound Java class is given by name as a string, so the compiler does not check it;
		// renaming or moving leon.info.LyFieldInfo needs this string changed by hand.
		LyClassBinding _typedfield_clsBinding = new LyClassBinding("leon.info.LyFieldInfo", "loc_studio", null);
		setBinding(_typedfield_cls, _typedfield_clsBinding	);
		// Both classes use the FULL cache policy with a null second argument.
		setCachePolicy(_typedfield_cls, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));
		// typedfield_cls and array_cls sort by the same sortFieldinfo.
		setSort(_typedfield_cls, (LySort)getInfo("sortFieldinfo"));
		
		LyClassInfo _array_cls = (LyClassInfo)getInfo("array_cls");
		setParent(_array_cls, getInfo("studio", false));
		setName(_array_cls, "CLASS_ARRAY");
		setAlias(_array_cls, "CLS_ALIAS_ARRAY");
		setGroup(_array_cls, "GROUP_MODEL");
		setFilePrefix(_array_cls, "array");
		// Same marks as typedfield_cls plus CHECK_EMPTY_FOR_IMPORT.
		setMarks(_array_cls, new int[] { 
				LyClassInfo.getMark("EMPTY_FOR_IMPORT", true),
				LyClassInfo.getMark("CHECK_EMPTY_FOR_IMPORT", true),
				LyClassInfo.getMark("STRING_PREFIX", true) });
		// Same eight class#field pairs as typedfield_cls; a pair added to one class but not the
		// other makes the two differ.
		_array_cls.putData("deleteWarning0", "rule_cls#rule_target", LyTag.Model.FULL);
		_array_cls.putData("deleteWarning7", "classinfo_cls#classinfo_fields", LyTag.Model.FULL);
		_array_cls.putData("deleteWarning6", "step_cls#step_fields", LyTag.Model.FULL);
		_array_cls.putData("deleteWarning5", "sortcrit_cls#sortcrit_field", LyTag.Model.FULL);
		_array_cls.putData("deleteWarning4", "parameter_cls#parameter_singleref", LyTag.Model.FULL);
		_array_cls.putData("TOOLBAR_POSITION", "7", LyTag.Model.FULL);
		_array_cls.putData("deleteWarning3", "fex_cls#fex_field", LyTag.Model.FULL);
		_array_cls.putData("deleteWarning2", "fieldbinding_info_cls#fieldbinding_info_ref", LyTag.Model.FULL);
		_array_cls.putData("deleteWarning1", "import_cls#import_fieldinfo", LyTag.Model.FULL);
		// As for typedfield_cls, this behavior class name is a plain string that must match the
		// real class.
		setBehavior(_array_cls, "eu.w4.ac.behavior.form.classes.ArrayFieldsClassBehavior");
		addAction(_array_cls, (LyAction)getInfo("consultStudio"));
		// createArray takes the place of createTypedField; the remaining actions follow
		// typedfield_cls in the same order.
		addAction(_array_cls, (LyAction)getInfo("createArray"));
		addAction(_array_cls, (LyAction)getInfo("setNoTabs"));
		addAction(_array_cls, (LyAction)getInfo("deleteSingle"));
		addAction(_array_cls, (LyAction)getInfo("setFieldFrequentMarks"));
		addAction(_array_cls, (LyAction)getInfo("setFieldMarks"));
		addAction(_array_cls, (LyAction)getInfo("setFieldTip"));
		addAction(_array_cls, (LyAction)getInfo("setFieldBinds"));
		addAction(_array_cls, (LyAction)getInfo("generateFieldBehavior"));
		addAction(_array_cls, (LyAction)getInfo("setFieldinfoControl"));
		addAction(_array_cls, (LyAction)getInfo("setFieldinfoLabel"));
		addAction(_array_cls, (LyAction)getInfo("convertFieldInfo"));
		addAction(_array_cls, (LyAction)getInfo("moveFieldToSuperClass"));
		addAction(_array_cls, (LyAction)getInfo("setFieldBinding"));
		addAction(_array_cls, (LyAction)getInfo("copyFieldRef"));
		addAction(_array_cls, (LyAction)getInfo("setSpecificMarks"));
		addAction(_array_cls, (LyAction)getInfo("setDatas"));
		addAction(_array_cls, (LyAction)getInfo("setFieldConstraint"));
		addAction(_array_cls, (LyAction)getInfo("setCaptionConstraint"));
		// setArrayField is the one action array_cls has that typedfield_cls lacks.
		addAction(_array_cls, (LyAction)getInfo("setArrayField"));
		addAction(_array_cls, (LyAction)getInfo("setFieldInfoRelationTable"));
		addAction(_array_cls, (LyAction)getInfo("consultFieldInfoRelationTable"));
		addAction(_array_cls, (LyAction)getInfo("createFieldRef"));
		addAction(_array_cls, (LyAction)getInfo("setComments"));
		addFieldInfo(_array_cls, (LyFieldInfo)getInfo("fieldinfo_index"));
		addFieldInfo(_array_cls, (LyFieldInfo)getInfo("info_id"));
		addFieldInfo(_array_cls, (LyFieldInfo)getInfo("fieldinfo_tab"));
		addFieldInfo(_array_cls, (LyFieldInfo)getInfo("fieldinfo_fieldtab"));
		addFieldInfo(_array_cls, (LyFieldInfo)getInfo("fieldinfo_fieldgroup"));
		addFieldInfo(_array_cls, (LyFieldInfo)getInfo("fieldinfo_tip"));
		addFieldInfo(_array_cls, (LyFieldInfo)getInfo("info_parent"));
		addFieldInfo(_array_cls, (LyFieldInfo)getInfo("info_project"));
		addFieldInfo(_array_cls, (LyFieldInfo)getInfo("info_file"));
		addFieldInfo(_array_cls, (LyFieldInfo)getInfo("info_commentsStart"));
		addFieldInfo(_array_cls, (LyFieldInfo)getInfo("info_commentsEnd"));
		addFieldInfo(_array_cls, (LyFieldInfo)getInfo("info_isIncluded"));
		addFieldInfo(_array_cls, (LyFieldInfo)getInfo("objectinfo_name"));
		addFieldInfo(_array_cls, (LyFieldInfo)getInfo("objectinfo_alias"));
		addFieldInfo(_array_cls, (LyFieldInfo)getInfo("objectinfo_group"));
		// These two array-only fields sit between objectinfo_group and objectinfo_data; the rest
		// up to fieldinfo_behavior matches typedfield_cls.
		addFieldInfo(_array_cls, (LyFieldInfo)getInfo("array_binding_choice"));
		addFieldInfo(_array_cls, (LyFieldInfo)getInfo("array_arraydaemon"));
		addFieldInfo(_array_cls, (LyFieldInfo)getInfo("objectinfo_data"));
		addFieldInfo(_array_cls, (LyFieldInfo)getInfo("objectinfo_isLoaded"));
		addFieldInfo(_array_cls, (LyFieldInfo)getInfo("fieldinfo_marks_generic"));
		addFieldInfo(_array_cls, (LyFieldInfo)getInfo("fieldinfo_marks_specific"));
		addFieldInfo(_array_cls, (LyFieldInfo)getInfo("fieldinfo_binding_choice"));
		addFieldInfo(_array_cls, (LyFieldInfo)getInfo("fieldinfo_binding"));
		addFieldInfo(_array_cls, (LyFieldInfo)getInfo("fieldinfo_import"));
		addFieldInfo(_array_cls, (LyFieldInfo)getInfo("fieldinfo_javaname"));
		addFieldInfo(_array_cls, (LyFieldInfo)getInfo("fieldinfo_path"));
		addFieldInfo(_array_cls, (LyFieldInfo)getInfo("fieldinfo_formula"));
		addFieldInfo(_array_cls, (LyFieldInfo)getInfo("fieldinfo_beans"));
		addFieldInfo(_array_cls, (LyFieldInfo)getInfo("fieldinfo_captionConstraint"));
		addFieldInfo(_array_cls, (LyFieldInfo)getInfo("fieldinfo_fieldConstraint"));
		addFieldInfo(_array_cls, (LyFieldInfo)getInfo("fieldInfoStatus"));
		addFieldInfo(_array_cls, (LyFieldInfo)getInfo("fieldinfo_controls"));
		addFieldInfo(_array_cls, (LyFieldInfo)getInfo("fieldinfo_labels"));
		addFieldInfo(_array_cls, (LyFieldInfo)getInfo("fieldinfo_behavior"));
		// The five array-specific fields come after the list shared with typedfield_cls.
		addFieldInfo(_array_cls, (LyFieldInfo)getInfo("array_template"));
		addFieldInfo(_array_cls, (LyFieldInfo)getInfo("array_field"));
		addFieldInfo(_array_cls, (LyFieldInfo)getInfo("array_cmin"));
		addFieldInfo(_array_cls, (LyFieldInfo)getInfo("array_cmax"));
		addFieldInfo(_array_cls, (LyFieldInfo)getInfo("array_nrows"));
		addRoute(_array_cls, (LyRoute)getInfo("_fieldinfo_cls.Route25_"));
		addRoute(_array_cls, (LyRoute)getInfo("_fieldinfo_cls.Route26_"));
		addRoute(_array_cls, (LyRoute)getInfo("_fieldinfo_cls.Route27_"));
		// array_cls binds to leon.info.LyArrayFieldInfo, not LyFieldInfo, with the same
		// "loc_studio" argument; this string also goes unchecked by the compiler.
		LyClassBinding _array_clsBinding = new LyClassBinding("leon.info.LyArrayFieldInfo", "loc_studio", null);
		setBinding(_array_cls, _array_clsBinding	);
		setCachePolicy(_array_cls, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));
		setSort(_array_cls, (LySort)getInfo("sortFieldinfo"));
		
		// Runs the next step of the chain; keep it last so that typedfield_cls and array_cls are
		// fully configured before that step starts.
		completeClassInfos19();
	}

}
