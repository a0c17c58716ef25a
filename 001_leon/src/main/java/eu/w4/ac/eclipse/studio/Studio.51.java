package eu.w4.ac.eclipse.studio;
import leon.info.LyAction;
import leon.info.LyChoiceItem;
import leon.info.LyChoiceOptionGroup;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoCache;
import leon.info.LyMetaModel;
import leon.info.LySort;
import leon.info.binding.LyClassBinding;

/**
 * Metamodel studio
 *
 */
public class Studio extends LyMetaModel
{	
	/**
	 * Fills in a batch of choice option groups. Each block below follows the same steps: look up
	 * the group by key, null its name and alias, attach it to the field info it belongs to, then
	 * add its choice items in the order listed.
	 */
	protected void completeChoiceOptionGroups9() 
	{
		// The group key is the field key with a leading underscore and a ".ChoiceOptionGroup1_"
		// suffix, so field "resources_type" maps to "_resources_type.ChoiceOptionGroup1_". If that
		// key is registered as some other info type, the cast throws ClassCastException.
		LyChoiceOptionGroup __resources_typeChoiceOptionGroup = (LyChoiceOptionGroup)getInfo("_resources_type.ChoiceOptionGroup1_");
		setName(__resources_typeChoiceOptionGroup,null);
		setAlias(__resources_typeChoiceOptionGroup,null);
		// The parent is the field key with the outer underscore and the suffix removed. Renaming a
		// field means changing both this key and the group key above.
		setParent(__resources_typeChoiceOptionGroup,getInfo("resources_type",false));
			addChoiceItem(__resources_typeChoiceOptionGroup,(LyChoiceItem)getInfo("resources_type.string"));
			addChoiceItem(__resources_typeChoiceOptionGroup,(LyChoiceItem)getInfo("resources_type.message"));
			addChoiceItem(__resources_typeChoiceOptionGroup,(LyChoiceItem)getInfo("resources_type.file"));
			addChoiceItem(__resources_typeChoiceOptionGroup,(LyChoiceItem)getInfo("resources_type.image"));
			addChoiceItem(__resources_typeChoiceOptionGroup,(LyChoiceItem)getInfo("resources_type.font"));
			addChoiceItem(__resources_typeChoiceOptionGroup,(LyChoiceItem)getInfo("resources_type.color"));
			addChoiceItem(__resources_typeChoiceOptionGroup,(LyChoiceItem)getInfo("resources_type.resource"));
		LyChoiceOptionGroup __route_reverseChoiceOptionGroup = (LyChoiceOptionGroup)getInfo("_route_reverse.ChoiceOptionGroup1_");
		setName(__route_reverseChoiceOptionGroup,null);
		setAlias(__route_reverseChoiceOptionGroup,null);
		setParent(__route_reverseChoiceOptionGroup,getInfo("route_reverse",false));
			addChoiceItem(__route_reverseChoiceOptionGroup,(LyChoiceItem)getInfo("route_reverse.no"));
			addChoiceItem(__route_reverseChoiceOptionGroup,(LyChoiceItem)getInfo("route_reverse.yes"));
		LyChoiceOptionGroup __route_bidirChoiceOptionGroup = (LyChoiceOptionGroup)getInfo("_route_bidir.ChoiceOptionGroup1_");
		setName(__route_bidirChoiceOptionGroup,null);
		setAlias(__route_bidirChoiceOptionGroup,null);
		setParent(__route_bidirChoiceOptionGroup,getInfo("route_bidir",false));
			addChoiceItem(__route_bidirChoiceOptionGroup,(LyChoiceItem)getInfo("route_bidir.no"));
			addChoiceItem(__route_bidirChoiceOptionGroup,(LyChoiceItem)getInfo("route_bidir.yes"));
		LyChoiceOptionGroup __route_hiddenChoiceOptionGroup = (LyChoiceOptionGroup)getInfo("_route_hidden.ChoiceOptionGroup1_");
		setName(__route_hiddenChoiceOptionGroup,null);
		setAlias(__route_hiddenChoiceOptionGroup,null);
		setParent(__route_hiddenChoiceOptionGroup,getInfo("route_hidden",false));
			addChoiceItem(__route_hiddenChoiceOptionGroup,(LyChoiceItem)getInfo("route_hidden.no"));
			addChoiceItem(__route_hiddenChoiceOptionGroup,(LyChoiceItem)getInfo("route_hidden.yes"));
		LyChoiceOptionGroup __rule_onCheckChoiceOptionGroup = (LyChoiceOptionGroup)getInfo("_rule_onCheck.ChoiceOptionGroup1_");
		setName(__rule_onCheckChoiceOptionGroup,null);
		setAlias(__rule_onCheckChoiceOptionGroup,null);
		setParent(__rule_onCheckChoiceOptionGroup,getInfo("rule_onCheck",false));
			// These items are keyed "oper_valno" and "oper_valyes" rather than under
			// "rule_onCheck.", so they are looked up by keys outside this field's own namespace.
			addChoiceItem(__rule_onCheckChoiceOptionGroup,(LyChoiceItem)getInfo("oper_valno"));
			addChoiceItem(__rule_onCheckChoiceOptionGroup,(LyChoiceItem)getInfo("oper_valyes"));
		LyChoiceOptionGroup __rule_operationChoiceOptionGroup = (LyChoiceOptionGroup)getInfo("_rule_operation.ChoiceOptionGroup1_");
		setName(__rule_operationChoiceOptionGroup,null);
		setAlias(__rule_operationChoiceOptionGroup,null);
		setParent(__rule_operationChoiceOptionGroup,getInfo("rule_operation",false));
			addChoiceItem(__rule_operationChoiceOptionGroup,(LyChoiceItem)getInfo("rule_operation.setenable"));
			addChoiceItem(__rule_operationChoiceOptionGroup,(LyChoiceItem)getInfo("rule_operation.seteditable"));
			addChoiceItem(__rule_operationChoiceOptionGroup,(LyChoiceItem)getInfo("rule_operation.setoptional"));
			addChoiceItem(__rule_operationChoiceOptionGroup,(LyChoiceItem)getInfo("rule_operation.clear"));
			addChoiceItem(__rule_operationChoiceOptionGroup,(LyChoiceItem)getInfo("rule_operation.reset"));
			addChoiceItem(__rule_operationChoiceOptionGroup,(LyChoiceItem)getInfo("rule_operation.setvalue"));
			addChoiceItem(__rule_operationChoiceOptionGroup,(LyChoiceItem)getInfo("rule_operation.show"));
			addChoiceItem(__rule_operationChoiceOptionGroup,(LyChoiceItem)getInfo("rule_operation.setvisible"));
			addChoiceItem(__rule_operationChoiceOptionGroup,(LyChoiceItem)getInfo("rule_operation.setlabel"));
		LyChoiceOptionGroup __skin_is_defaultChoiceOptionGroup = (LyChoiceOptionGroup)getInfo("_skin_is_default.ChoiceOptionGroup1_");
		setName(__skin_is_defaultChoiceOptionGroup,null);
		setAlias(__skin_is_defaultChoiceOptionGroup,null);
		setParent(__skin_is_defaultChoiceOptionGroup,getInfo("skin_is_default",false));
			addChoiceItem(__skin_is_defaultChoiceOptionGroup,(LyChoiceItem)getInfo("skin_is_default.no"));
			addChoiceItem(__skin_is_defaultChoiceOptionGroup,(LyChoiceItem)getInfo("skin_is_default.yes"));
		LyChoiceOptionGroup __sortcrit_increasingChoiceOptionGroup = (LyChoiceOptionGroup)getInfo("_sortcrit_increasing.ChoiceOptionGroup1_");
		setName(__sortcrit_increasingChoiceOptionGroup,null);
		setAlias(__sortcrit_increasingChoiceOptionGroup,null);
		setParent(__sortcrit_increasingChoiceOptionGroup,getInfo("sortcrit_increasing",false));
			// This field reuses the "sort_type." items, and decreasing is added before increasing.
			addChoiceItem(__sortcrit_increasingChoiceOptionGroup,(LyChoiceItem)getInfo("sort_type.decreasing"));
			addChoiceItem(__sortcrit_increasingChoiceOptionGroup,(LyChoiceItem)getInfo("sort_type.increasing"));
		LyChoiceOptionGroup __sortcrit_groupbyChoiceOptionGroup = (LyChoiceOptionGroup)getInfo("_sortcrit_groupby.ChoiceOptionGroup1_");
		setName(__sortcrit_groupbyChoiceOptionGroup,null);
		setAlias(__sortcrit_groupbyChoiceOptionGroup,null);
		setParent(__sortcrit_groupbyChoiceOptionGroup,getInfo("sortcrit_groupby",false));
			addChoiceItem(__sortcrit_groupbyChoiceOptionGroup,(LyChoiceItem)getInfo("sort_tgroupby.no"));
			addChoiceItem(__sortcrit_groupbyChoiceOptionGroup,(LyChoiceItem)getInfo("sort_groupby.yes"));
		LyChoiceOptionGroup __step_directionChoiceOptionGroup = (LyChoiceOptionGroup)getInfo("_step_direction.ChoiceOptionGroup1_");
		setName(__step_directionChoiceOptionGroup,null);
		setAlias(__step_directionChoiceOptionGroup,null);
		setParent(__step_directionChoiceOptionGroup,getInfo("step_direction",false));
			addChoiceItem(__step_directionChoiceOptionGroup,(LyChoiceItem)getInfo("step_direction.forward"));
			addChoiceItem(__step_directionChoiceOptionGroup,(LyChoiceItem)getInfo("step_direction.backward"));
		LyChoiceOptionGroup __unionbinding_strictChoiceOptionGroup = (LyChoiceOptionGroup)getInfo("_unionbinding_strict.ChoiceOptionGroup1_");
		setName(__unionbinding_strictChoiceOptionGroup,null);
		setAlias(__unionbinding_strictChoiceOptionGroup,null);
		setParent(__unionbinding_strictChoiceOptionGroup,getInfo("unionbinding_strict",false));
			addChoiceItem(__unionbinding_strictChoiceOptionGroup,(LyChoiceItem)getInfo("unionbinding_strict.no"));
			addChoiceItem(__unionbinding_strictChoiceOptionGroup,(LyChoiceItem)getInfo("unionbinding_strict.yes"));
		LyChoiceOptionGroup __unit_printChoiceOptionGroup = (LyChoiceOptionGroup)getInfo("_unit_print.ChoiceOptionGroup1_");
		setName(__unit_printChoiceOptionGroup,null);
		setAlias(__unit_printChoiceOptionGroup,null);
		setParent(__unit_printChoiceOptionGroup,getInfo("unit_print",false));
			addChoiceItem(__unit_printChoiceOptionGroup,(LyChoiceItem)getInfo("unit_print.no"));
			addChoiceItem(__unit_printChoiceOptionGroup,(LyChoiceItem)getInfo("unit_print.yes"));
		LyChoiceOptionGroup __units_convertChoiceOptionGroup = (LyChoiceOptionGroup)getInfo("_units_convert.ChoiceOptionGroup1_");
		setName(__units_convertChoiceOptionGroup,null);
		setAlias(__units_convertChoiceOptionGroup,null);
		setParent(__units_convertChoiceOptionGroup,getInfo("units_convert",false));
			addChoiceItem(__units_convertChoiceOptionGroup,(LyChoiceItem)getInfo("units_convert.no"));
			addChoiceItem(__units_convertChoiceOptionGroup,(LyChoiceItem)getInfo("units_convert.yes"));
		
	}
	
	
	/**
	 * Fills in the class infos: parent, display name, group, file prefix, behavior, actions,
	 * fields, binding, cache policy and sort. It finishes by calling completeClassInfos1, so
	 * everything set here is in place before that call runs.
	 */
	protected void completeClassInfos() 
	{
		// Only this class and application_cls get a group, and this is the only class parented
		// under "metadata".
		LyClassInfo _driver_cls = (LyClassInfo)getInfo("driver_cls");
		setParent(_driver_cls,getInfo("metadata",false));
		setName(_driver_cls,"DRIVER_CLS");
		setGroup(_driver_cls,"TAB_BASE");
		setFilePrefix(_driver_cls,"driver");
		LyClassInfo _lang_cls = (LyClassInfo)getInfo("lang_cls");
		setParent(_lang_cls,getInfo("properties",false));
		setName(_lang_cls,"CLASS_LANG");
		setFilePrefix(_lang_cls,"lang");
		LyClassInfo _strings_cls = (LyClassInfo)getInfo("strings_cls");
		setParent(_strings_cls,getInfo("properties",false));
		setName(_strings_cls,"CLASS_STRINGS");
		setFilePrefix(_strings_cls,"strings");
		LyClassInfo _messages_cls = (LyClassInfo)getInfo("messages_cls");
		setParent(_messages_cls,getInfo("properties",false));
		setName(_messages_cls,"CLASS_MESSAGES");
		setFilePrefix(_messages_cls,"messages");
		LyClassInfo _files_cls = (LyClassInfo)getInfo("files_cls");
		setParent(_files_cls,getInfo("properties",false));
		setName(_files_cls,"CLASS_FILES");
		setFilePrefix(_files_cls,"files");
		LyClassInfo _images_cls = (LyClassInfo)getInfo("images_cls");
		setParent(_images_cls,getInfo("properties",false));
		setName(_images_cls,"CLASS_IMAGES");
		setFilePrefix(_images_cls,"images");
		LyClassInfo _fonts_cls = (LyClassInfo)getInfo("fonts_cls");
		setParent(_fonts_cls,getInfo("properties",false));
		setName(_fonts_cls,"CLASS_FONTS");
		setFilePrefix(_fonts_cls,"fonts");
		LyClassInfo _colors_cls = (LyClassInfo)getInfo("colors_cls");
		setParent(_colors_cls,getInfo("properties",false));
		setName(_colors_cls,"CLASS_COLORS");
		setFilePrefix(_colors_cls,"colors");
		// The lookup key is spelled "ressources_cls", while the name and file prefix use
		// "resources".
		LyClassInfo _ressources_cls = (LyClassInfo)getInfo("ressources_cls");
		setParent(_ressources_cls,getInfo("properties",false));
		setName(_ressources_cls,"CLASS_RESOURCES");
		setFilePrefix(_ressources_cls,"resources");
		LyClassInfo _app_strings_cls = (LyClassInfo)getInfo("app_strings_cls");
		setParent(_app_strings_cls,getInfo("properties",false));
		setName(_app_strings_cls,"CLASS_APP_STRINGS");
		// This file prefix is the same "strings" used by strings_cls, so these two classes share a
		// prefix.
		setFilePrefix(_app_strings_cls,"strings");
		LyClassInfo _docType = (LyClassInfo)getInfo("docType");
		setParent(_docType,getInfo("specification",false));
		setName(_docType,"NAME_DOCTYPE");
		setFilePrefix(_docType,"IMAGE_DOC_TYPE_TABLE");
		// Holds the seven "info_" fields that objectinfo_cls repeats below.
		LyClassInfo _info_cls = (LyClassInfo)getInfo("info_cls");
		setParent(_info_cls,getInfo("studio",false));
		setName(_info_cls,"CLASS_INFO");
		setFilePrefix(_info_cls,"info");
		// The behavior is given as a fully qualified class name in a string, so the compiler will
		// not catch a rename or move of that class.
		setBehavior(_info_cls,"eu.w4.ac.behavior.form.InfoBehavior");
		addAction(_info_cls,(LyAction)getInfo("setComments"));
		addFieldInfo(_info_cls,(LyFieldInfo)getInfo("info_id"));
		addFieldInfo(_info_cls,(LyFieldInfo)getInfo("info_parent"));
		addFieldInfo(_info_cls,(LyFieldInfo)getInfo("info_project"));
		addFieldInfo(_info_cls,(LyFieldInfo)getInfo("info_file"));
		addFieldInfo(_info_cls,(LyFieldInfo)getInfo("info_commentsStart"));
		addFieldInfo(_info_cls,(LyFieldInfo)getInfo("info_commentsEnd"));
		addFieldInfo(_info_cls,(LyFieldInfo)getInfo("info_isIncluded"));
		setCachePolicy(_info_cls,new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));
		// Shares the "info" file prefix and the "setComments" action with info_cls, and lists the
		// same seven "info_" fields by hand before its own "objectinfo_" fields. A field added to
		// info_cls does not appear here unless it is added here too.
		LyClassInfo _objectinfo_cls = (LyClassInfo)getInfo("objectinfo_cls");
		setParent(_objectinfo_cls,getInfo("studio",false));
		setName(_objectinfo_cls,"CLASS_OBJECTINFO");
		setFilePrefix(_objectinfo_cls,"info");
		setBehavior(_objectinfo_cls,"eu.w4.ac.behavior.form.classes.ObjectInfoClassBehavior");
		addAction(_objectinfo_cls,(LyAction)getInfo("setComments"));
		addFieldInfo(_objectinfo_cls,(LyFieldInfo)getInfo("info_id"));
		addFieldInfo(_objectinfo_cls,(LyFieldInfo)getInfo("info_parent"));
		addFieldInfo(_objectinfo_cls,(LyFieldInfo)getInfo("info_project"));
		addFieldInfo(_objectinfo_cls,(LyFieldInfo)getInfo("info_file"));
		addFieldInfo(_objectinfo_cls,(LyFieldInfo)getInfo("info_commentsStart"));
		addFieldInfo(_objectinfo_cls,(LyFieldInfo)getInfo("info_commentsEnd"));
		addFieldInfo(_objectinfo_cls,(LyFieldInfo)getInfo("info_isIncluded"));
		addFieldInfo(_objectinfo_cls,(LyFieldInfo)getInfo("objectinfo_name"));
		addFieldInfo(_objectinfo_cls,(LyFieldInfo)getInfo("objectinfo_alias"));
		addFieldInfo(_objectinfo_cls,(LyFieldInfo)getInfo("objectinfo_group"));
		addFieldInfo(_objectinfo_cls,(LyFieldInfo)getInfo("objectinfo_data"));
		addFieldInfo(_objectinfo_cls,(LyFieldInfo)getInfo("objectinfo_isLoaded"));
		setCachePolicy(_objectinfo_cls,new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));
		// Class infos in this method set a sort only here and on application_cls, and the two use
		// different sorts ("sortByName" and "sortAppliByName").
		setSort(_objectinfo_cls,(LySort)getInfo("sortByName"));
		// This class is given no name, group or file prefix, and its behavior is set to null.
		LyClassInfo _action_ref_cls = (LyClassInfo)getInfo("action_ref_cls");
		setParent(_action_ref_cls,getInfo("studio",false));
		// new int[1] is a one-element array holding 0. application_cls below passes { 1 } instead.
		setMarks(_action_ref_cls,new int[1]);
		setBehavior(_action_ref_cls,null);
		addAction(_action_ref_cls,(LyAction)getInfo("_create"));
		addFieldInfo(_action_ref_cls,(LyFieldInfo)getInfo("action_ref_id"));
		setCachePolicy(_action_ref_cls,new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));
		LyClassInfo _application_cls = (LyClassInfo)getInfo("application_cls");
		setParent(_application_cls,getInfo("studio",false));
		setName(_application_cls,"CLASS_APPLICATION");
		setGroup(_application_cls,"GROUP_MODEL");
		setFilePrefix(_application_cls,"application");
		// Marks are { 1 } here, against { 0 } on action_ref_cls above.
		setMarks(_application_cls,new int[]{ 1 });
		setBehavior(_application_cls,"eu.w4.ac.behavior.form.ApplicationClassBehavior");
		// Actions are added in the order listed.
		addAction(_application_cls,(LyAction)getInfo("appliOpen"));
		addAction(_application_cls,(LyAction)getInfo("specificConsultAppli"));
		addAction(_application_cls,(LyAction)getInfo("specificSetAppli"));
		addAction(_application_cls,(LyAction)getInfo("appliDelete"));
		addAction(_application_cls,(LyAction)getInfo("callGenerateAppliBehavior"));
		addAction(_application_cls,(LyAction)getInfo("callGenerateSessionBehavior"));
		addAction(_application_cls,(LyAction)getInfo("generateMainClass"));
		addAction(_application_cls,(LyAction)getInfo("generateServletClass"));
		addAction(_application_cls,(LyAction)getInfo("generate_static_ids"));
		addFieldInfo(_application_cls,(LyFieldInfo)getInfo("application_id"));
		addFieldInfo(_application_cls,(LyFieldInfo)getInfo("application_name"));
		addFieldInfo(_application_cls,(LyFieldInfo)getInfo("application_base_directory"));
		addFieldInfo(_application_cls,(LyFieldInfo)getInfo("application_directory"));
		addFieldInfo(_application_cls,(LyFieldInfo)getInfo("application_all_langues"));
		addFieldInfo(_application_cls,(LyFieldInfo)getInfo("application_langue"));
		addFieldInfo(_application_cls,(LyFieldInfo)getInfo("application_appbehav"));
		addFieldInfo(_application_cls,(LyFieldInfo)getInfo("application_sessbehav"));
		addFieldInfo(_application_cls,(LyFieldInfo)getInfo("application_specificmain"));
		addFieldInfo(_application_cls,(LyFieldInfo)getInfo("application_specificservlet"));
		addFieldInfo(_application_cls,(LyFieldInfo)getInfo("application_roota"));
		addFieldInfo(_application_cls,(LyFieldInfo)getInfo("application_data"));
		addFieldInfo(_application_cls,(LyFieldInfo)getInfo("application_console"));
		addFieldInfo(_application_cls,(LyFieldInfo)getInfo("application_debug"));
		addFieldInfo(_application_cls,(LyFieldInfo)getInfo("application_env"));
		addFieldInfo(_application_cls,(LyFieldInfo)getInfo("application_skin"));
		// These field keys from here through "build_xml" lack the "application_" prefix, as do the
		// three "favorite_" keys below, so a search on that prefix misses them.
		addFieldInfo(_application_cls,(LyFieldInfo)getInfo("web_xml"));
		addFieldInfo(_application_cls,(LyFieldInfo)getInfo("struts_config"));
		addFieldInfo(_application_cls,(LyFieldInfo)getInfo("jquery_web_xml"));
		addFieldInfo(_application_cls,(LyFieldInfo)getInfo("jquery_application_context"));
		addFieldInfo(_application_cls,(LyFieldInfo)getInfo("jquery_portlet_xml"));
		addFieldInfo(_application_cls,(LyFieldInfo)getInfo("build_xml"));
		addFieldInfo(_application_cls,(LyFieldInfo)getInfo("application_temp"));
		addFieldInfo(_application_cls,(LyFieldInfo)getInfo("favorite_import"));
		addFieldInfo(_application_cls,(LyFieldInfo)getInfo("favorite_export"));
		addFieldInfo(_application_cls,(LyFieldInfo)getInfo("favorite_b1a_dir"));
		addFieldInfo(_application_cls,(LyFieldInfo)getInfo("application_project_eclipse"));
		addFieldInfo(_application_cls,(LyFieldInfo)getInfo("application_conf_eclipse"));
		// This is the only class in this method given an explicit LyClassBinding. It takes
		// "application" and "loc_studio_common" as its first two arguments and null as its third.
		LyClassBinding _application_clsBinding = new LyClassBinding("application","loc_studio_common",null);
		setBinding(_application_cls,_application_clsBinding);
		setCachePolicy(_application_cls,new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));
		setSort(_application_cls,(LySort)getInfo("sortAppliByName"));
		// Called last, so the class infos set up above are already complete when the continuation
		// runs.
		completeClassInfos1();
	}

}
