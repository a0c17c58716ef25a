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

// Configures the number and relation class definitions.
public class Studio extends LyMetaModel 
{
	
    /**
     * Sets up the number and relation class infos. It is one link in a chain of
     * completeClassInfosNN methods and hands on to completeClassInfos16 only after both classes
     * are complete.
     */
    protected void completeClassInfos15() 
    {   
    	//
    	//Class:Number	    	
    	//
        LyClassInfo _number_cls = (LyClassInfo) getInfo("number_cls");
    	// Unlike the other lookups here, the parent is fetched with the two-argument getInfo form,
    	// passing false.
    	setParent(_number_cls,getInfo("studio",false));
    	setName(_number_cls,"CLASS_NUMBER");
    	setAlias(_number_cls,"CLS_ALIAS_NUMBER");
    	setGroup(_number_cls,"GROUP_MODEL");
    	setFilePrefix(_number_cls,"number");
    	// The trailing comma in the array initializer is legal Java and adds no element, so
    	// exactly three marks are set.
    	setMarks(_number_cls, new int[] {LyClassInfo.getMark("EMPTY_FOR_IMPORT",true),
    			LyClassInfo.getMark("CHECK_EMPTY_FOR_IMPORT",true),
    			LyClassInfo.getMark("STRING_PREFIX",true),
    			});
    	// Each deleteWarning value names a class and one of its fields, joined by '#'. The keys
    	// run from deleteWarning0 to deleteWarning8 with no gap, and the calls are not in numeric
    	// order, so the index lives in the key rather than in the call order.
    	_number_cls.putData("deleteWarning8", "number_cls#number_template", LyTag.Model.FULL);
    	_number_cls.putData("deleteWarning7", "classinfo_cls#classinfo_fields", LyTag.Model.FULL);
    	_number_cls.putData("deleteWarning6", "step_cls#step_fields", LyTag.Model.FULL);
    	// The toolbar position is stored as the string "1", not as a number. The relation class
    	// below uses "5".
    	_number_cls.putData("TOOLBAR_POSITION", "1", LyTag.Model.FULL);
    	_number_cls.putData("deleteWarning5", "sortcrit_cls#sortcrit_field", LyTag.Model.FULL);
    	_number_cls.putData("deleteWarning4", "parameter_cls#parameter_singleref", LyTag.Model.FULL);
    	_number_cls.putData("deleteWarning3", "fex_cls#fex_field", LyTag.Model.FULL);
    	_number_cls.putData("deleteWarning2", "fieldbinding_info_cls#fieldbinding_info_ref", LyTag.Model.FULL);
    	_number_cls.putData("deleteWarning1", "import_cls#import_fieldinfo", LyTag.Model.FULL);
    	_number_cls.putData("deleteWarning0", "rule_cls#rule_target", LyTag.Model.FULL);
    	// The behavior is named by a fully qualified class name in a string, so renaming or moving
    	// that class is not caught at compile time.
    	setBehavior(_number_cls, "eu.w4.ac.behavior.form.classes.NumberFieldsClassBehavior");        
        // Each lookup is cast to LyAction. A name that resolves to a different kind of info fails
        // here with a ClassCastException.
        addAction(_number_cls,(LyAction)getInfo("consultStudio"));
        addAction(_number_cls,(LyAction)getInfo("createNoTabs"));
        addAction(_number_cls,(LyAction)getInfo("setNoTabs"));
        addAction(_number_cls,(LyAction)getInfo("deleteSingle"));
        addAction(_number_cls,(LyAction)getInfo("setFieldFrequentMarks"));
        addAction(_number_cls,(LyAction)getInfo("setFieldMarks"));
        addAction(_number_cls,(LyAction)getInfo("setFieldTip"));
        addAction(_number_cls,(LyAction)getInfo("setFieldBinds"));
        addAction(_number_cls,(LyAction)getInfo("generateFieldBehavior"));
        addAction(_number_cls,(LyAction)getInfo("setFieldinfoControl"));
        addAction(_number_cls,(LyAction)getInfo("setFieldinfoLabel"));
        addAction(_number_cls,(LyAction)getInfo("convertFieldInfo"));
        addAction(_number_cls,(LyAction)getInfo("moveFieldToSuperClass"));
        addAction(_number_cls,(LyAction)getInfo("setFieldBinding"));
        addAction(_number_cls,(LyAction)getInfo("copyFieldRef"));
        addAction(_number_cls,(LyAction)getInfo("setSpecificMarks"));
        addAction(_number_cls,(LyAction)getInfo("setDatas"));
        addAction(_number_cls,(LyAction)getInfo("setFieldConstraint"));
        addAction(_number_cls,(LyAction)getInfo("setCaptionConstraint"));        
        // setNumberUnit is the only action in this list that the relation class does not also get.
        addAction(_number_cls,(LyAction)getInfo("setNumberUnit"));
        addAction(_number_cls,(LyAction)getInfo("setFieldInfoRelationTable"));
        addAction(_number_cls,(LyAction)getInfo("consultFieldInfoRelationTable"));
        addAction(_number_cls,(LyAction)getInfo("createFieldRef"));
        addAction(_number_cls,(LyAction)getInfo("setComments"));
        // Each lookup is cast to LyFieldInfo, which has the same ClassCastException risk as the
        // action casts above.
        addFieldInfo(_number_cls,(LyFieldInfo)getInfo("fieldinfo_binding_type"));
        addFieldInfo(_number_cls,(LyFieldInfo)getInfo("number_template"));
        addFieldInfo(_number_cls,(LyFieldInfo)getInfo("fieldinfo_index"));
        addFieldInfo(_number_cls,(LyFieldInfo)getInfo("info_id"));
        addFieldInfo(_number_cls,(LyFieldInfo)getInfo("fieldinfo_tab"));
        addFieldInfo(_number_cls,(LyFieldInfo)getInfo("fieldinfo_fieldtab"));
        addFieldInfo(_number_cls,(LyFieldInfo)getInfo("fieldinfo_fieldgroup"));
        addFieldInfo(_number_cls,(LyFieldInfo)getInfo("number_type"));
        addFieldInfo(_number_cls,(LyFieldInfo)getInfo("number_min"));
        addFieldInfo(_number_cls,(LyFieldInfo)getInfo("number_max"));
        addFieldInfo(_number_cls,(LyFieldInfo)getInfo("number_precision"));
        addFieldInfo(_number_cls,(LyFieldInfo)getInfo("number_pitch"));
        addFieldInfo(_number_cls,(LyFieldInfo)getInfo("number_unit_choice"));          
        addFieldInfo(_number_cls,(LyFieldInfo)getInfo("number_units"));
        addFieldInfo(_number_cls,(LyFieldInfo)getInfo("number_unit"));
        addFieldInfo(_number_cls,(LyFieldInfo)getInfo("number_decimals"));
        addFieldInfo(_number_cls,(LyFieldInfo)getInfo("number_default"));
        addFieldInfo(_number_cls,(LyFieldInfo)getInfo("number_function"));
        addFieldInfo(_number_cls,(LyFieldInfo)getInfo("number_modulo"));
        addFieldInfo(_number_cls,(LyFieldInfo)getInfo("number_format"));
        addFieldInfo(_number_cls,(LyFieldInfo)getInfo("fieldinfo_tip"));
        addFieldInfo(_number_cls,(LyFieldInfo)getInfo("info_parent"));
        addFieldInfo(_number_cls,(LyFieldInfo)getInfo("info_project"));
        addFieldInfo(_number_cls,(LyFieldInfo)getInfo("info_file"));
        addFieldInfo(_number_cls,(LyFieldInfo)getInfo("info_commentsStart"));
        addFieldInfo(_number_cls,(LyFieldInfo)getInfo("info_commentsEnd"));
        addFieldInfo(_number_cls,(LyFieldInfo)getInfo("info_isIncluded"));
        addFieldInfo(_number_cls,(LyFieldInfo)getInfo("objectinfo_name"));
        addFieldInfo(_number_cls,(LyFieldInfo)getInfo("objectinfo_alias"));
        addFieldInfo(_number_cls,(LyFieldInfo)getInfo("objectinfo_group"));
        addFieldInfo(_number_cls,(LyFieldInfo)getInfo("objectinfo_data"));
        addFieldInfo(_number_cls,(LyFieldInfo)getInfo("objectinfo_isLoaded"));
        addFieldInfo(_number_cls,(LyFieldInfo)getInfo("fieldinfo_marks_generic"));
        addFieldInfo(_number_cls,(LyFieldInfo)getInfo("fieldinfo_marks_specific"));
        addFieldInfo(_number_cls,(LyFieldInfo)getInfo("fieldinfo_binding_choice"));
        addFieldInfo(_number_cls,(LyFieldInfo)getInfo("fieldinfo_binding"));
        addFieldInfo(_number_cls,(LyFieldInfo)getInfo("fieldinfo_import"));
        addFieldInfo(_number_cls,(LyFieldInfo)getInfo("fieldinfo_javaname"));
        addFieldInfo(_number_cls,(LyFieldInfo)getInfo("fieldinfo_path"));
        addFieldInfo(_number_cls,(LyFieldInfo)getInfo("fieldinfo_formula"));
        addFieldInfo(_number_cls,(LyFieldInfo)getInfo("fieldinfo_beans"));
        addFieldInfo(_number_cls,(LyFieldInfo)getInfo("fieldinfo_captionConstraint"));
        addFieldInfo(_number_cls,(LyFieldInfo)getInfo("fieldinfo_fieldConstraint"));
        addFieldInfo(_number_cls,(LyFieldInfo)getInfo("fieldInfoStatus"));
        addFieldInfo(_number_cls,(LyFieldInfo)getInfo("fieldinfo_controls"));
        addFieldInfo(_number_cls,(LyFieldInfo)getInfo("fieldinfo_labels"));
        addFieldInfo(_number_cls,(LyFieldInfo)getInfo("fieldinfo_behavior"));
        // The three routes are looked up under fieldinfo_cls names and are shared with the
        // relation class below.
        addRoute(_number_cls,(LyRoute)getInfo("_fieldinfo_cls.Route25_"));
        addRoute(_number_cls,(LyRoute)getInfo("_fieldinfo_cls.Route26_"));
        addRoute(_number_cls,(LyRoute)getInfo("_fieldinfo_cls.Route27_"));
    	// The binding target is also a class name in a string and is not checked by the compiler.
    	// It uses the same "loc_studio" second argument as the relation binding.
    	LyClassBinding _number_clsBinding = new LyClassBinding("leon.info.LyNumberFieldInfo","loc_studio",null); 
    	setBinding(_number_cls,_number_clsBinding);
    	setCachePolicy(_number_cls, new LyInfoCache(LyInfoCache.CachePolicy.FULL,null));
    	// The sort info is the same sortFieldinfo that the relation class uses.
    	setSort(_number_cls,(LySort)getInfo("sortFieldinfo"));
    	//
    	//Class:Relation	    	
    	//
        LyClassInfo _relation_cls = (LyClassInfo) getInfo("relation_cls");
    	// The relation class repeats the number setup step by step: the same parent lookup, group,
    	// marks, cache policy and sort.
    	setParent(_relation_cls,getInfo("studio",false));
    	setName(_relation_cls,"CLASS_RELATION");
    	setAlias(_relation_cls,"CLS_ALIAS_RELATION");
    	setGroup(_relation_cls,"GROUP_MODEL");
    	setFilePrefix(_relation_cls,"relation");
    	setMarks(_relation_cls, new int[] {LyClassInfo.getMark("EMPTY_FOR_IMPORT",true),
    			LyClassInfo.getMark("CHECK_EMPTY_FOR_IMPORT",true),
    			LyClassInfo.getMark("STRING_PREFIX",true),
    			});
    	// The relation warnings use keys deleteWarning0 to deleteWarning12. Indices 0 to 7 carry
    	// the same targets as the number class, 8 names this class's own template field, and 9 to
    	// 12 are added for import and the daemon classes.
    	_relation_cls.putData("deleteWarning12", "reversedaemon_cls#reversedaemon_relation", LyTag.Model.FULL);
    	_relation_cls.putData("deleteWarning11", "joindaemon_cls#joindaemon_targetrelation", LyTag.Model.FULL);
    	// deleteWarning9 is written before deleteWarning10, after 11 and 12. This is harmless
    	// because the key, not the position, holds the index.
    	_relation_cls.putData("deleteWarning9", "import_cls#import_relation", LyTag.Model.FULL);
    	_relation_cls.putData("deleteWarning10", "joindaemon_cls#joindaemon_sourcerelation", LyTag.Model.FULL);
    	_relation_cls.putData("deleteWarning8", "relation_cls#relation_template", LyTag.Model.FULL);
    	_relation_cls.putData("deleteWarning7", "classinfo_cls#classinfo_fields", LyTag.Model.FULL);
    	_relation_cls.putData("deleteWarning6", "step_cls#step_fields", LyTag.Model.FULL);
    	_relation_cls.putData("TOOLBAR_POSITION", "5", LyTag.Model.FULL);
    	_relation_cls.putData("deleteWarning5", "sortcrit_cls#sortcrit_field", LyTag.Model.FULL);
    	_relation_cls.putData("deleteWarning4", "parameter_cls#parameter_singleref", LyTag.Model.FULL);
    	_relation_cls.putData("deleteWarning3", "fex_cls#fex_field", LyTag.Model.FULL);
    	_relation_cls.putData("deleteWarning2", "fieldbinding_info_cls#fieldbinding_info_ref", LyTag.Model.FULL);
    	_relation_cls.putData("deleteWarning1", "import_cls#import_fieldinfo", LyTag.Model.FULL);
    	_relation_cls.putData("deleteWarning0", "rule_cls#rule_target", LyTag.Model.FULL);
    	setBehavior(_relation_cls, "eu.w4.ac.behavior.form.classes.RelationFieldsClassBehavior");        
        addAction(_relation_cls,(LyAction)getInfo("consultStudio"));
        addAction(_relation_cls,(LyAction)getInfo("createNoTabs"));
        addAction(_relation_cls,(LyAction)getInfo("setNoTabs"));
        addAction(_relation_cls,(LyAction)getInfo("deleteSingle"));
        addAction(_relation_cls,(LyAction)getInfo("setFieldFrequentMarks"));
        addAction(_relation_cls,(LyAction)getInfo("setFieldMarks"));
        addAction(_relation_cls,(LyAction)getInfo("setFieldTip"));
        // setRelationBinds takes the place of the setFieldBinds action that the number class uses.
        addAction(_relation_cls,(LyAction)getInfo("setRelationBinds"));
        addAction(_relation_cls,(LyAction)getInfo("generateFieldBehavior"));
        addAction(_relation_cls,(LyAction)getInfo("setFieldinfoControl"));
        addAction(_relation_cls,(LyAction)getInfo("setFieldinfoLabel"));
        addAction(_relation_cls,(LyAction)getInfo("convertFieldInfo"));
        addAction(_relation_cls,(LyAction)getInfo("moveFieldToSuperClass"));
        addAction(_relation_cls,(LyAction)getInfo("setFieldBinding"));
        addAction(_relation_cls,(LyAction)getInfo("copyFieldRef"));
        addAction(_relation_cls,(LyAction)getInfo("setSpecificMarks"));
        addAction(_relation_cls,(LyAction)getInfo("setDatas"));
        addAction(_relation_cls,(LyAction)getInfo("setFieldConstraint"));
        addAction(_relation_cls,(LyAction)getInfo("setCaptionConstraint"));        
        // The four daemon actions replace setNumberUnit from the number class. They pair with the
        // relation_daemon and relation_route_daemon fields and with the daemon delete warnings.
        addAction(_relation_cls,(LyAction)getInfo("addDaemonReverse"));
        addAction(_relation_cls,(LyAction)getInfo("addDaemonJoin"));
        addAction(_relation_cls,(LyAction)getInfo("addDaemonRoute"));
        addAction(_relation_cls,(LyAction)getInfo("deleteDaemons"));
        addAction(_relation_cls,(LyAction)getInfo("setFieldInfoRelationTable"));
        addAction(_relation_cls,(LyAction)getInfo("consultFieldInfoRelationTable"));
        addAction(_relation_cls,(LyAction)getInfo("createFieldRef"));
        addAction(_relation_cls,(LyAction)getInfo("setComments"));
        // relation_extends takes the first slot, where the number class has
        // fieldinfo_binding_type.
        addFieldInfo(_relation_cls,(LyFieldInfo)getInfo("relation_extends"));
        addFieldInfo(_relation_cls,(LyFieldInfo)getInfo("relation_template"));
        addFieldInfo(_relation_cls,(LyFieldInfo)getInfo("fieldinfo_index"));
        addFieldInfo(_relation_cls,(LyFieldInfo)getInfo("info_id"));
        addFieldInfo(_relation_cls,(LyFieldInfo)getInfo("fieldinfo_tab"));
        addFieldInfo(_relation_cls,(LyFieldInfo)getInfo("fieldinfo_fieldtab"));
        addFieldInfo(_relation_cls,(LyFieldInfo)getInfo("relation_type"));
        addFieldInfo(_relation_cls,(LyFieldInfo)getInfo("relation_multiple"));
        addFieldInfo(_relation_cls,(LyFieldInfo)getInfo("relation_abstract"));
        addFieldInfo(_relation_cls,(LyFieldInfo)getInfo("relation_order"));
        addFieldInfo(_relation_cls,(LyFieldInfo)getInfo("relation_classes"));
        addFieldInfo(_relation_cls,(LyFieldInfo)getInfo("relation_class"));
        addFieldInfo(_relation_cls,(LyFieldInfo)getInfo("relation_filter"));
        addFieldInfo(_relation_cls,(LyFieldInfo)getInfo("relation_default"));
        addFieldInfo(_relation_cls,(LyFieldInfo)getInfo("relation_classinfos"));
        addFieldInfo(_relation_cls,(LyFieldInfo)getInfo("relation_min"));
        addFieldInfo(_relation_cls,(LyFieldInfo)getInfo("relation_max"));
        addFieldInfo(_relation_cls,(LyFieldInfo)getInfo("relation_nrows"));
        addFieldInfo(_relation_cls,(LyFieldInfo)getInfo("relation_notoolbar"));
        addFieldInfo(_relation_cls,(LyFieldInfo)getInfo("relation_showAs"));
        addFieldInfo(_relation_cls,(LyFieldInfo)getInfo("relation_nocontext"));
        addFieldInfo(_relation_cls,(LyFieldInfo)getInfo("relation_direction"));
        addFieldInfo(_relation_cls,(LyFieldInfo)getInfo("relation_calculated"));
        addFieldInfo(_relation_cls,(LyFieldInfo)getInfo("relation_context"));
        addFieldInfo(_relation_cls,(LyFieldInfo)getInfo("relation_binding_choice"));
        addFieldInfo(_relation_cls,(LyFieldInfo)getInfo("relation_cfield"));
        // fieldinfo_fieldgroup comes here, after the relation-specific fields, rather than right
        // after fieldinfo_fieldtab as in the number class.
        addFieldInfo(_relation_cls,(LyFieldInfo)getInfo("fieldinfo_fieldgroup"));
        addFieldInfo(_relation_cls,(LyFieldInfo)getInfo("fieldinfo_tip"));
        addFieldInfo(_relation_cls,(LyFieldInfo)getInfo("info_parent"));
        addFieldInfo(_relation_cls,(LyFieldInfo)getInfo("info_project"));
        addFieldInfo(_relation_cls,(LyFieldInfo)getInfo("info_file"));
        addFieldInfo(_relation_cls,(LyFieldInfo)getInfo("info_commentsStart"));
        addFieldInfo(_relation_cls,(LyFieldInfo)getInfo("info_commentsEnd"));
        addFieldInfo(_relation_cls,(LyFieldInfo)getInfo("info_isIncluded"));
        addFieldInfo(_relation_cls,(LyFieldInfo)getInfo("objectinfo_name"));
        addFieldInfo(_relation_cls,(LyFieldInfo)getInfo("objectinfo_alias"));
        addFieldInfo(_relation_cls,(LyFieldInfo)getInfo("objectinfo_group"));
        addFieldInfo(_relation_cls,(LyFieldInfo)getInfo("objectinfo_data"));
        addFieldInfo(_relation_cls,(LyFieldInfo)getInfo("objectinfo_isLoaded"));
        addFieldInfo(_relation_cls,(LyFieldInfo)getInfo("fieldinfo_marks_generic"));
        addFieldInfo(_relation_cls,(LyFieldInfo)getInfo("fieldinfo_marks_specific"));
        addFieldInfo(_relation_cls,(LyFieldInfo)getInfo("fieldinfo_binding_choice"));
        addFieldInfo(_relation_cls,(LyFieldInfo)getInfo("relation_daemon"));
        addFieldInfo(_relation_cls,(LyFieldInfo)getInfo("relation_route_daemon"));
        addFieldInfo(_relation_cls,(LyFieldInfo)getInfo("relation_userdata"));
        addFieldInfo(_relation_cls,(LyFieldInfo)getInfo("fieldinfo_binding"));
        addFieldInfo(_relation_cls,(LyFieldInfo)getInfo("fieldinfo_import"));
        addFieldInfo(_relation_cls,(LyFieldInfo)getInfo("fieldinfo_javaname"));
        addFieldInfo(_relation_cls,(LyFieldInfo)getInfo("fieldinfo_path"));
        addFieldInfo(_relation_cls,(LyFieldInfo)getInfo("fieldinfo_formula"));
        addFieldInfo(_relation_cls,(LyFieldInfo)getInfo("fieldinfo_beans"));
        addFieldInfo(_relation_cls,(LyFieldInfo)getInfo("fieldinfo_captionConstraint"));
        addFieldInfo(_relation_cls,(LyFieldInfo)getInfo("fieldinfo_fieldConstraint"));
        addFieldInfo(_relation_cls,(LyFieldInfo)getInfo("fieldInfoStatus"));
        addFieldInfo(_relation_cls,(LyFieldInfo)getInfo("fieldinfo_controls"));
        addFieldInfo(_relation_cls,(LyFieldInfo)getInfo("fieldinfo_labels"));
        addFieldInfo(_relation_cls,(LyFieldInfo)getInfo("fieldinfo_behavior"));
        addRoute(_relation_cls,(LyRoute)getInfo("_fieldinfo_cls.Route25_"));
        addRoute(_relation_cls,(LyRoute)getInfo("_fieldinfo_cls.Route26_"));
        addRoute(_relation_cls,(LyRoute)getInfo("_fieldinfo_cls.Route27_"));
        // relationToClassInfo is the one route this class adds beyond the three shared
        // fieldinfo_cls routes.
        addRoute(_relation_cls,(LyRoute)getInfo("relationToClassInfo"));
    	LyClassBinding _relation_clsBinding = new LyClassBinding("leon.info.LyRelationFieldInfo","loc_studio",null); 
    	setBinding(_relation_cls,_relation_clsBinding);
    	setCachePolicy(_relation_cls, new LyInfoCache(LyInfoCache.CachePolicy.FULL,null));
    	setSort(_relation_cls,(LySort)getInfo("sortFieldinfo"));
        // This call is the last statement, so completeClassInfos16 always runs after both the
        // number and relation classes are fully configured.
        completeClassInfos16();
    }

}
