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
     * Completes the class infos for fieldinfo_cls and file_cls, then hands on to
     * completeClassInfos15, so the batches run as one chain.
     */
    protected void completeClassInfos14() {
LyClassInfo _fieldinfo_cls = (LyClassInfo)getInfo("fieldinfo_cls");
setParent(_fieldinfo_cls, getInfo("studio",false));
setName(_fieldinfo_cls, "CLASS_FIELDINFO");
 setGroup(_fieldinfo_cls, "GROUP_MODEL");
setFilePrefix(_fieldinfo_cls, "fieldinfo");
setMarks(_fieldinfo_cls, new int[]{0, LyClassInfo.getMark("STRING_PREFIX", true)});
// Each deleteWarning value names a referencing class and its field as "class#field". Keys are
// numbered, not ordered: a new entry needs an unused suffix.
_fieldinfo_cls.putData("deleteWarning0", "rule_cls#rule_target", LyTag.Model.FULL);
_fieldinfo_cls.putData("deleteWarning7", "classinfo_cls#classinfo_fields", LyTag.Model.FULL);
_fieldinfo_cls.putData("deleteWarning6", "step_cls#step_fields", LyTag.Model.FULL);
_fieldinfo_cls.putData("deleteWarning5", "sortcrit_cls#sortcrit_field", LyTag.Model.FULL);
_fieldinfo_cls.putData("deleteWarning4", "parameter_cls#parameter_singleref", LyTag.Model.FULL);
_fieldinfo_cls.putData("deleteWarning3", "fex_cls#fex_field", LyTag.Model.FULL);
_fieldinfo_cls.putData("deleteWarning2", "fieldbinding_info_cls#fieldbinding_info_ref", LyTag.Model.FULL);
_fieldinfo_cls.putData("deleteWarning1", "import_cls#import_fieldinfo", LyTag.Model.FULL);
// The behavior class is named by a string, so the compiler won't catch a rename or move of that
// class.
setBehavior(_fieldinfo_cls, "eu.w4.ac.behavior.form.classes.FieldsClassBehavior");
// Each cast throws ClassCastException if the name is registered as a different kind of info.
addAction(_fieldinfo_cls, (LyAction)getInfo("setFieldInfoRelationTable"));
addAction(_fieldinfo_cls, (LyAction)getInfo("consultFieldInfoRelationTable"));
addAction(_fieldinfo_cls, (LyAction)getInfo("createFieldRef"));
addAction(_fieldinfo_cls, (LyAction)getInfo("setComments"));
// file_cls repeats this field list in the same order, so a field added here must also be added
// there.
addFieldInfo(_fieldinfo_cls, (LyFieldInfo)getInfo("fieldinfo_index"));
addFieldInfo(_fieldinfo_cls, (LyFieldInfo)getInfo("info_id"));
addFieldInfo(_fieldinfo_cls, (LyFieldInfo)getInfo("fieldinfo_tab"));
addFieldInfo(_fieldinfo_cls, (LyFieldInfo)getInfo("fieldinfo_fieldtab"));
addFieldInfo(_fieldinfo_cls, (LyFieldInfo)getInfo("fieldinfo_fieldgroup"));
addFieldInfo(_fieldinfo_cls, (LyFieldInfo)getInfo("fieldinfo_tip"));
addFieldInfo(_fieldinfo_cls, (LyFieldInfo)getInfo("info_parent"));
addFieldInfo(_fieldinfo_cls, (LyFieldInfo)getInfo("info_project"));
addFieldInfo(_fieldinfo_cls, (LyFieldInfo)getInfo("info_file"));
addFieldInfo(_fieldinfo_cls, (LyFieldInfo)getInfo("info_commentsStart"));
addFieldInfo(_fieldinfo_cls, (LyFieldInfo)getInfo("info_commentsEnd"));
addFieldInfo(_fieldinfo_cls, (LyFieldInfo)getInfo("info_isIncluded"));
addFieldInfo(_fieldinfo_cls, (LyFieldInfo)getInfo("objectinfo_name"));
addFieldInfo(_fieldinfo_cls, (LyFieldInfo)getInfo("objectinfo_alias"));
addFieldInfo(_fieldinfo_cls, (LyFieldInfo)getInfo("objectinfo_group"));
addFieldInfo(_fieldinfo_cls, (LyFieldInfo)getInfo("objectinfo_data"));
addFieldInfo(_fieldinfo_cls, (LyFieldInfo)getInfo("objectinfo_isLoaded"));
addFieldInfo(_fieldinfo_cls, (LyFieldInfo)getInfo("fieldinfo_marks_generic"));
addFieldInfo(_fieldinfo_cls, (LyFieldInfo)getInfo("fieldinfo_marks_specific"));
addFieldInfo(_fieldinfo_cls, (LyFieldInfo)getInfo("fieldinfo_binding_choice"));
addFieldInfo(_fieldinfo_cls, (LyFieldInfo)getInfo("fieldinfo_binding"));
addFieldInfo(_fieldinfo_cls, (LyFieldInfo)getInfo("fieldinfo_import"));
addFieldInfo(_fieldinfo_cls, (LyFieldInfo)getInfo("fieldinfo_javaname"));
addFieldInfo(_fieldinfo_cls, (LyFieldInfo)getInfo("fieldinfo_path"));
addFieldInfo(_fieldinfo_cls, (LyFieldInfo)getInfo("fieldinfo_formula"));
addFieldInfo(_fieldinfo_cls, (LyFieldInfo)getInfo("fieldinfo_beans"));
addFieldInfo(_fieldinfo_cls, (LyFieldInfo)getInfo("fieldinfo_captionConstraint"));
addFieldInfo(_fieldinfo_cls, (LyFieldInfo)getInfo("fieldinfo_fieldConstraint"));
addFieldInfo(_fieldinfo_cls, (LyFieldInfo)getInfo("fieldInfoStatus"));
addFieldInfo(_fieldinfo_cls, (LyFieldInfo)getInfo("fieldinfo_controls"));
addFieldInfo(_fieldinfo_cls, (LyFieldInfo)getInfo("fieldinfo_labels"));
addFieldInfo(_fieldinfo_cls, (LyFieldInfo)getInfo("fieldinfo_behavior"));
// These route names belong to fieldinfo_cls, and file_cls adds the same three routes.
addRoute(_fieldinfo_cls, (LyRoute)getInfo("_fieldinfo_cls.Route25_"));
addRoute(_fieldinfo_cls, (LyRoute)getInfo("_fieldinfo_cls.Route26_"));
addRoute(_fieldinfo_cls, (LyRoute)getInfo("_fieldinfo_cls.Route27_"));
        // fieldinfo_cls gets no class binding in this method, unlike file_cls below.
        setCachePolicy(_fieldinfo_cls, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));
setSort(_fieldinfo_cls, (LySort)getInfo("sortFieldinfo"));
// file_cls repeats the fieldinfo_cls setup and adds file-specific actions, fields, an alias and a
// binding.
LyClassInfo _file_cls = (LyClassInfo)getInfo("file_cls");
setParent(_file_cls, getInfo("studio",false));
setName(_file_cls, "CLASS_FILE");
setAlias(_file_cls, "CLS_ALIAS_FILE");
 setGroup(_file_cls, "GROUP_MODEL");
setFilePrefix(_file_cls, "ffile");
// Unlike fieldinfo_cls, which has a literal 0 as its first entry, every entry here is looked up by
// mark name.
setMarks(_file_cls, new int[]{LyClassInfo.getMark("EMPTY_FOR_IMPORT", true), LyClassInfo.getMark("CHECK_EMPTY_FOR_IMPORT", true), LyClassInfo.getMark("STRING_PREFIX", true)});
// Suffixes 0 to 7 use the same targets as on fieldinfo_cls. Suffix 8 adds a warning for
// file_cls#file_template.
_file_cls.putData("deleteWarning8", "file_cls#file_template", LyTag.Model.FULL);
_file_cls.putData("deleteWarning7", "classinfo_cls#classinfo_fields", LyTag.Model.FULL);
_file_cls.putData("deleteWarning6", "step_cls#step_fields", LyTag.Model.FULL);
// The position is stored as the string "6", not as a number.
_file_cls.putData("TOOLBAR_POSITION", "6", LyTag.Model.FULL);
_file_cls.putData("deleteWarning5", "sortcrit_cls#sortcrit_field", LyTag.Model.FULL);
_file_cls.putData("deleteWarning4", "parameter_cls#parameter_singleref", LyTag.Model.FULL);
_file_cls.putData("deleteWarning3", "fex_cls#fex_field", LyTag.Model.FULL);
_file_cls.putData("deleteWarning2", "fieldbinding_info_cls#fieldbinding_info_ref", LyTag.Model.FULL);
_file_cls.putData("deleteWarning1", "import_cls#import_fieldinfo", LyTag.Model.FULL);
_file_cls.putData("deleteWarning0", "rule_cls#rule_target", LyTag.Model.FULL);
setBehavior(_file_cls, "eu.w4.ac.behavior.form.classes.FileFieldsClassBehavior");
// The last four actions are the ones fieldinfo_cls has, so keep the two lists in step.
addAction(_file_cls, (LyAction)getInfo("consultStudio"));
addAction(_file_cls, (LyAction)getInfo("createNoTabs"));
addAction(_file_cls, (LyAction)getInfo("setNoTabs"));
addAction(_file_cls, (LyAction)getInfo("deleteSingle"));
addAction(_file_cls, (LyAction)getInfo("setFieldFrequentMarks"));
addAction(_file_cls, (LyAction)getInfo("setFieldMarks"));
addAction(_file_cls, (LyAction)getInfo("setFieldTip"));
addAction(_file_cls, (LyAction)getInfo("setFieldBinds"));
addAction(_file_cls, (LyAction)getInfo("generateFieldBehavior"));
addAction(_file_cls, (LyAction)getInfo("setFieldinfoControl"));
addAction(_file_cls, (LyAction)getInfo("setFieldinfoLabel"));
addAction(_file_cls, (LyAction)getInfo("convertFieldInfo"));
addAction(_file_cls, (LyAction)getInfo("moveFieldToSuperClass"));
addAction(_file_cls, (LyAction)getInfo("generateFileHandlerBehavior"));
addAction(_file_cls, (LyAction)getInfo("setFieldBinding"));
addAction(_file_cls, (LyAction)getInfo("copyFieldRef"));
addAction(_file_cls, (LyAction)getInfo("setSpecificMarks"));
addAction(_file_cls, (LyAction)getInfo("setDatas"));
addAction(_file_cls, (LyAction)getInfo("setFieldConstraint"));
addAction(_file_cls, (LyAction)getInfo("setCaptionConstraint"));
addAction(_file_cls, (LyAction)getInfo("setFieldInfoRelationTable"));
addAction(_file_cls, (LyAction)getInfo("consultFieldInfoRelationTable"));
addAction(_file_cls, (LyAction)getInfo("createFieldRef"));
addAction(_file_cls, (LyAction)getInfo("setComments"));
// file_template comes first. The other file_ fields, plus fieldinfo_binding_type, follow
// fieldinfo_fieldgroup. The rest follows the fieldinfo_cls order.
addFieldInfo(_file_cls, (LyFieldInfo)getInfo("file_template"));
addFieldInfo(_file_cls, (LyFieldInfo)getInfo("fieldinfo_index"));
addFieldInfo(_file_cls, (LyFieldInfo)getInfo("info_id"));
addFieldInfo(_file_cls, (LyFieldInfo)getInfo("fieldinfo_tab"));
addFieldInfo(_file_cls, (LyFieldInfo)getInfo("fieldinfo_fieldtab"));
addFieldInfo(_file_cls, (LyFieldInfo)getInfo("fieldinfo_fieldgroup"));
addFieldInfo(_file_cls, (LyFieldInfo)getInfo("file_mimetype"));
addFieldInfo(_file_cls, (LyFieldInfo)getInfo("file_attachmenthandler"));
addFieldInfo(_file_cls, (LyFieldInfo)getInfo("file_attachmentdirectory"));
addFieldInfo(_file_cls, (LyFieldInfo)getInfo("file_nrows"));
addFieldInfo(_file_cls, (LyFieldInfo)getInfo("file_ncols"));
addFieldInfo(_file_cls, (LyFieldInfo)getInfo("file_default"));
addFieldInfo(_file_cls, (LyFieldInfo)getInfo("file_directory"));
addFieldInfo(_file_cls, (LyFieldInfo)getInfo("file_filter"));
addFieldInfo(_file_cls, (LyFieldInfo)getInfo("fieldinfo_binding_type"));
addFieldInfo(_file_cls, (LyFieldInfo)getInfo("fieldinfo_tip"));
addFieldInfo(_file_cls, (LyFieldInfo)getInfo("info_parent"));
addFieldInfo(_file_cls, (LyFieldInfo)getInfo("info_project"));
addFieldInfo(_file_cls, (LyFieldInfo)getInfo("info_file"));
addFieldInfo(_file_cls, (LyFieldInfo)getInfo("info_commentsStart"));
addFieldInfo(_file_cls, (LyFieldInfo)getInfo("info_commentsEnd"));
addFieldInfo(_file_cls, (LyFieldInfo)getInfo("info_isIncluded"));
addFieldInfo(_file_cls, (LyFieldInfo)getInfo("objectinfo_name"));
addFieldInfo(_file_cls, (LyFieldInfo)getInfo("objectinfo_alias"));
addFieldInfo(_file_cls, (LyFieldInfo)getInfo("objectinfo_group"));
addFieldInfo(_file_cls, (LyFieldInfo)getInfo("objectinfo_data"));
addFieldInfo(_file_cls, (LyFieldInfo)getInfo("objectinfo_isLoaded"));
addFieldInfo(_file_cls, (LyFieldInfo)getInfo("fieldinfo_marks_generic"));
addFieldInfo(_file_cls, (LyFieldInfo)getInfo("fieldinfo_marks_specific"));
addFieldInfo(_file_cls, (LyFieldInfo)getInfo("fieldinfo_binding_choice"));
addFieldInfo(_file_cls, (LyFieldInfo)getInfo("fieldinfo_binding"));
addFieldInfo(_file_cls, (LyFieldInfo)getInfo("fieldinfo_import"));
addFieldInfo(_file_cls, (LyFieldInfo)getInfo("fieldinfo_javaname"));
addFieldInfo(_file_cls, (LyFieldInfo)getInfo("fieldinfo_path"));
addFieldInfo(_file_cls, (LyFieldInfo)getInfo("fieldinfo_formula"));
addFieldInfo(_file_cls, (LyFieldInfo)getInfo("fieldinfo_beans"));
addFieldInfo(_file_cls, (LyFieldInfo)getInfo("fieldinfo_captionConstraint"));
addFieldInfo(_file_cls, (LyFieldInfo)getInfo("fieldinfo_fieldConstraint"));
addFieldInfo(_file_cls, (LyFieldInfo)getInfo("fieldInfoStatus"));
addFieldInfo(_file_cls, (LyFieldInfo)getInfo("fieldinfo_controls"));
addFieldInfo(_file_cls, (LyFieldInfo)getInfo("fieldinfo_labels"));
addFieldInfo(_file_cls, (LyFieldInfo)getInfo("fieldinfo_behavior"));
// These are the route objects fieldinfo_cls uses, so a change to those routes affects both
// classes.
addRoute(_file_cls, (LyRoute)getInfo("_fieldinfo_cls.Route25_"));
addRoute(_file_cls, (LyRoute)getInfo("_fieldinfo_cls.Route26_"));
addRoute(_file_cls, (LyRoute)getInfo("_fieldinfo_cls.Route27_"));
// Binds file_cls to leon.info.LyFileFieldInfo by class name, a string the compiler doesn't check.
LyClassBinding _file_clsBinding = new LyClassBinding("leon.info.LyFileFieldInfo", "loc_studio", null);
setBinding(_file_cls, _file_clsBinding);
        setCachePolicy(_file_cls, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));
// Shares sortFieldinfo with fieldinfo_cls, so both classes sort the same way.
setSort(_file_cls, (LySort)getInfo("sortFieldinfo"));
// Called last, so both classes are fully set up before the next batch runs.
completeClassInfos15();
    }
}
