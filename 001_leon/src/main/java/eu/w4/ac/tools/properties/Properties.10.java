package eu.w4.ac.tools.properties;

import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoCache;
import leon.info.LyInfoCharType;
import leon.info.LyMetaModel;
import leon.info.LyObjectInfo;
import leon.info.LyRelationFieldInfo;
import leon.info.LyTag;
import leon.info.LyTextFieldInfo;
import leon.info.binding.LyClassBinding;
import leon.info.binding.LyFieldBinding;

/*
 * Sets up class and field metadata for the resource, strings and views
 * classes and their fields.
 */
public class Properties extends LyMetaModel {
	/**
	 * Sets up the resources, strings and five of the views classes, then hands off to
	 * completeClassInfos6 for the last two. Every class gets the properties parent,
	 * PropertiesClassBehavior, a FULL cache policy and the EMPTY_FOR_IMPORT and PROPERTY marks.
	 * They differ in name, file prefix, actions, value fields and binding.
	 */
	protected void completeClassInfos5() {
		// ressources
		LyClassInfo _ressources_cls = (LyClassInfo) getInfo("ressources_cls");
		setParent(_ressources_cls, getInfo("properties", false));
		setName(_ressources_cls, "CLASS_RESOURCES");
		setFilePrefix(_ressources_cls, "resources");
		setMarks(_ressources_cls, new int[] {
				LyClassInfo.getMark("EMPTY_FOR_IMPORT", true),
				LyClassInfo.getMark("PROPERTY", true) });
		setBehavior(_ressources_cls,
				"eu.w4.ac.tools.properties.behavior.PropertiesClassBehavior");
		// Only resources and strings get override; the views classes get consultProperty alone.
		addAction(_ressources_cls, (LyAction) getInfo("consultProperty"));
		addAction(_ressources_cls, (LyAction) getInfo("override"));
		// Each class adds lang and id first, then its value fields, then package, group and
		// comment. These fields are looked up by the same keys for every class and are configured
		// once in completeFieldInfos with property_cls as their parent.
		addFieldInfo(_ressources_cls, (LyFieldInfo) getInfo("property_lang"));
		addFieldInfo(_ressources_cls, (LyFieldInfo) getInfo("property_id"));
		addFieldInfo(_ressources_cls, (LyFieldInfo) getInfo("property_svalue"));
		addFieldInfo(_ressources_cls, (LyFieldInfo) getInfo("property_package"));
		addFieldInfo(_ressources_cls, (LyFieldInfo) getInfo("property_group"));
		addFieldInfo(_ressources_cls, (LyFieldInfo) getInfo("property_comment"));
		// The first argument differs per class (resources, strings, views_swing and so on), while
		// loc_studio_properties is the same for every class here.
		LyClassBinding _ressources_clsBinding = new LyClassBinding("resources",
				"loc_studio_properties", null);
		setBinding(_ressources_cls, _ressources_clsBinding);
		setCachePolicy(_ressources_cls, new LyInfoCache(
				LyInfoCache.CachePolicy.FULL, null));

		// strings
		LyClassInfo _strings_cls = (LyClassInfo) getInfo("strings_cls");
		setParent(_strings_cls, getInfo("properties", false));
		setName(_strings_cls, "CLASS_STRINGS");
		setFilePrefix(_strings_cls, "strings");
		// Only strings carries MULTI_LANG_VALUE, in line with the per-language value fields it
		// adds below.
		setMarks(_strings_cls, new int[] {
				LyClassInfo.getMark("EMPTY_FOR_IMPORT", true),
				LyClassInfo.getMark("PROPERTY", true),
				LyClassInfo.getMark("MULTI_LANG_VALUE", true) });
		setBehavior(_strings_cls,
				"eu.w4.ac.tools.properties.behavior.PropertiesClassBehavior");
		addAction(_strings_cls, (LyAction) getInfo("consultProperty"));
		addAction(_strings_cls, (LyAction) getInfo("override"));
		addFieldInfo(_strings_cls, (LyFieldInfo) getInfo("property_lang"));
		addFieldInfo(_strings_cls, (LyFieldInfo) getInfo("property_id"));
		// Instead of property_svalue, strings takes strings_svalue plus one value field per
		// language: arabic, english, english_gb, french and spanish. A further language needs its
		// own field added here.
		addFieldInfo(_strings_cls, (LyFieldInfo) getInfo("strings_svalue"));
		addFieldInfo(_strings_cls,
				(LyFieldInfo) getInfo("property_svalue_arabic"));
		addFieldInfo(_strings_cls,
				(LyFieldInfo) getInfo("property_svalue_english"));
		addFieldInfo(_strings_cls,
				(LyFieldInfo) getInfo("property_svalue_english_gb"));
		addFieldInfo(_strings_cls,
				(LyFieldInfo) getInfo("property_svalue_french"));
		addFieldInfo(_strings_cls,
				(LyFieldInfo) getInfo("property_svalue_spanish"));
		addFieldInfo(_strings_cls, (LyFieldInfo) getInfo("property_package"));
		addFieldInfo(_strings_cls, (LyFieldInfo) getInfo("property_group"));
		addFieldInfo(_strings_cls, (LyFieldInfo) getInfo("property_comment"));
		LyClassBinding _strings_clsBinding = new LyClassBinding("strings",
				"loc_studio_properties", null);
		setBinding(_strings_cls, _strings_clsBinding);
		setCachePolicy(_strings_cls, new LyInfoCache(
				LyInfoCache.CachePolicy.FULL, null));

		// views
		LyClassInfo _views_cls = (LyClassInfo) getInfo("views_cls");
		setParent(_views_cls, getInfo("properties", false));
		// All views variants share the name CLASS_VIEWS and the file prefix views. Apart from the
		// info key, they differ only in their class binding.
		setName(_views_cls, "CLASS_VIEWS");
		setFilePrefix(_views_cls, "views");
		setMarks(_views_cls, new int[] {
				LyClassInfo.getMark("EMPTY_FOR_IMPORT", true),
				LyClassInfo.getMark("PROPERTY", true) });
		setBehavior(_views_cls,
				"eu.w4.ac.tools.properties.behavior.PropertiesClassBehavior");
		addAction(_views_cls, (LyAction) getInfo("consultProperty"));
		addFieldInfo(_views_cls, (LyFieldInfo) getInfo("property_lang"));
		addFieldInfo(_views_cls, (LyFieldInfo) getInfo("property_id"));
		addFieldInfo(_views_cls, (LyFieldInfo) getInfo("property_svalue"));
		addFieldInfo(_views_cls, (LyFieldInfo) getInfo("property_package"));
		addFieldInfo(_views_cls, (LyFieldInfo) getInfo("property_group"));
		addFieldInfo(_views_cls, (LyFieldInfo) getInfo("property_comment"));
		setCachePolicy(_views_cls, new LyInfoCache(
				LyInfoCache.CachePolicy.FULL, null));

		// views_swing
		LyClassInfo _views_swing_cls = (LyClassInfo) getInfo("views_swing_cls");
		setParent(_views_swing_cls, getInfo("properties", false));
		setName(_views_swing_cls, "CLASS_VIEWS");
		setFilePrefix(_views_swing_cls, "views");
		setMarks(_views_swing_cls, new int[] {
				LyClassInfo.getMark("EMPTY_FOR_IMPORT", true),
				LyClassInfo.getMark("PROPERTY", true) });
		setBehavior(_views_swing_cls,
				"eu.w4.ac.tools.properties.behavior.PropertiesClassBehavior");
		addAction(_views_swing_cls, (LyAction) getInfo("consultProperty"));
		addFieldInfo(_views_swing_cls, (LyFieldInfo) getInfo("property_lang"));
		addFieldInfo(_views_swing_cls, (LyFieldInfo) getInfo("property_id"));
		addFieldInfo(_views_swing_cls, (LyFieldInfo) getInfo("property_svalue"));
		addFieldInfo(_views_swing_cls,
				(LyFieldInfo) getInfo("property_package"));
		addFieldInfo(_views_swing_cls, (LyFieldInfo) getInfo("property_group"));
		addFieldInfo(_views_swing_cls,
				(LyFieldInfo) getInfo("property_comment"));
		LyClassBinding _views_swing_clsBinding = new LyClassBinding(
				"views_swing", "loc_studio_properties", null);
		setBinding(_views_swing_cls, _views_swing_clsBinding);
		setCachePolicy(_views_swing_cls, new LyInfoCache(
				LyInfoCache.CachePolicy.FULL, null));

		// views_swt
		LyClassInfo _views_swt_cls = (LyClassInfo) getInfo("views_swt_cls");
		setParent(_views_swt_cls, getInfo("properties", false));
		setName(_views_swt_cls, "CLASS_VIEWS");
		setFilePrefix(_views_swt_cls, "views");
		setMarks(_views_swt_cls, new int[] {
				LyClassInfo.getMark("EMPTY_FOR_IMPORT", true),
				LyClassInfo.getMark("PROPERTY", true) });
		setBehavior(_views_swt_cls,
				"eu.w4.ac.tools.properties.behavior.PropertiesClassBehavior");
		addAction(_views_swt_cls, (LyAction) getInfo("consultProperty"));
		addFieldInfo(_views_swt_cls, (LyFieldInfo) getInfo("property_lang"));
		addFieldInfo(_views_swt_cls, (LyFieldInfo) getInfo("property_id"));
		addFieldInfo(_views_swt_cls, (LyFieldInfo) getInfo("property_svalue"));
		addFieldInfo(_views_swt_cls, (LyFieldInfo) getInfo("property_package"));
		addFieldInfo(_views_swt_cls, (LyFieldInfo) getInfo("property_group"));
		addFieldInfo(_views_swt_cls, (LyFieldInfo) getInfo("property_comment"));
		LyClassBinding _views_swt_clsBinding = new LyClassBinding("views_swt",
				"loc_studio_properties", null);
		setBinding(_views_swt_cls, _views_swt_clsBinding);
		setCachePolicy(_views_swt_cls, new LyInfoCache(
				LyInfoCache.CachePolicy.FULL, null));

		// views_eclipse
		LyClassInfo _views_eclipse_cls = (LyClassInfo) getInfo("views_eclipse_cls");
		setParent(_views_eclipse_cls, getInfo("properties", false));
		setName(_views_eclipse_cls, "CLASS_VIEWS");
		setFilePrefix(_views_eclipse_cls, "views");
		setMarks(_views_eclipse_cls, new int[] {
				LyClassInfo.getMark("EMPTY_FOR_IMPORT", true),
				LyClassInfo.getMark("PROPERTY", true) });
		setBehavior(_views_eclipse_cls,
				"eu.w4.ac.tools.properties.behavior.PropertiesClassBehavior");
		addAction(_views_eclipse_cls, (LyAction) getInfo("consultProperty"));
		addFieldInfo(_views_eclipse_cls, (LyFieldInfo) getInfo("property_lang"));
		addFieldInfo(_views_eclipse_cls, (LyFieldInfo) getInfo("property_id"));
		addFieldInfo(_views_eclipse_cls,
				(LyFieldInfo) getInfo("property_svalue"));
		addFieldInfo(_views_eclipse_cls,
				(LyFieldInfo) getInfo("property_package"));
		addFieldInfo(_views_eclipse_cls,
				(LyFieldInfo) getInfo("property_group"));
		addFieldInfo(_views_eclipse_cls,
				(LyFieldInfo) getInfo("property_comment"));
		LyClassBinding _views_eclipse_clsBinding = new LyClassBinding(
				"views_eclipse", "loc_studio_properties", null);
		setBinding(_views_eclipse_cls, _views_eclipse_clsBinding);
		setCachePolicy(_views_eclipse_cls, new LyInfoCache(
				LyInfoCache.CachePolicy.FULL, null));

		// views_dhtml and views_struts are set up only once the five classes above are done.
		completeClassInfos6();
	}

	/**
	 * Continues completeClassInfos5 with the same settings as the other views variants, differing
	 * only in the binding names views_dhtml and views_struts.
	 */
	protected void completeClassInfos6() {
		// views_dhtml
		LyClassInfo _views_dhtml_cls = (LyClassInfo) getInfo("views_dhtml_cls");
		setParent(_views_dhtml_cls, getInfo("properties", false));
		setName(_views_dhtml_cls, "CLASS_VIEWS");
		setFilePrefix(_views_dhtml_cls, "views");
		setMarks(_views_dhtml_cls, new int[] {
				LyClassInfo.getMark("EMPTY_FOR_IMPORT", true),
				LyClassInfo.getMark("PROPERTY", true) });
		setBehavior(_views_dhtml_cls,
				"eu.w4.ac.tools.properties.behavior.PropertiesClassBehavior");
		addAction(_views_dhtml_cls, (LyAction) getInfo("consultProperty"));
		addFieldInfo(_views_dhtml_cls, (LyFieldInfo) getInfo("property_lang"));
		addFieldInfo(_views_dhtml_cls, (LyFieldInfo) getInfo("property_id"));
		addFieldInfo(_views_dhtml_cls,
				(LyFieldInfo) getInfo("property_svalue"));
		addFieldInfo(_views_dhtml_cls,
				(LyFieldInfo) getInfo("property_package"));
		addFieldInfo(_views_dhtml_cls, (LyFieldInfo) getInfo("property_group"));
		addFieldInfo(_views_dhtml_cls,
				(LyFieldInfo) getInfo("property_comment"));
		LyClassBinding _views_dhtml_clsBinding = new LyClassBinding(
				"views_dhtml", "loc_studio_properties", null);
		setBinding(_views_dhtml_cls, _views_dhtml_clsBinding);
		setCachePolicy(_views_dhtml_cls, new LyInfoCache(
				LyInfoCache.CachePolicy.FULL, null));

		// views_struts
		LyClassInfo _views_struts_cls = (LyClassInfo) getInfo("views_struts_cls");
		setParent(_views_struts_cls, getInfo("properties", false));
		setName(_views_struts_cls, "CLASS_VIEWS");
		setFilePrefix(_views_struts_cls, "views");
		setMarks(_views_struts_cls, new int[] {
				LyClassInfo.getMark("EMPTY_FOR_IMPORT", true),
				LyClassInfo.getMark("PROPERTY", true) });
		setBehavior(_views_struts_cls,
				"eu.w4.ac.tools.properties.behavior.PropertiesClassBehavior");
		addAction(_views_struts_cls, (LyAction) getInfo("consultProperty"));
		addFieldInfo(_views_struts_cls, (LyFieldInfo) getInfo("property_lang"));
		addFieldInfo(_views_struts_cls, (LyFieldInfo) getInfo("property_id"));
		addFieldInfo(_views_struts_cls,
				(LyFieldInfo) getInfo("property_svalue"));
		addFieldInfo(_views_struts_cls,
				(LyFieldInfo) getInfo("property_package"));
		addFieldInfo(_views_struts_cls,
				(LyFieldInfo) getInfo("property_group"));
		addFieldInfo(_views_struts_cls,
				(LyFieldInfo) getInfo("property_comment"));
		LyClassBinding _views_struts_clsBinding = new LyClassBinding(
				"views_struts", "loc_studio_properties", null);
		setBinding(_views_struts_cls, _views_struts_clsBinding);
		setCachePolicy(_views_struts_cls, new LyInfoCache(
				LyInfoCache.CachePolicy.FULL, null));
	}

	/**
	 * These classes declare no controls.
	 */
	protected void completeControls() {
	}

	/**
	 * Configures the group, property and app value fields, then continues in completeFieldInfos1.
	 */
	protected void completeFieldInfos() {
		// propertyGroup_id
		LyTextFieldInfo _propertyGroup_id = (LyTextFieldInfo) getInfo("propertyGroup_id");
		setParent(_propertyGroup_id, getInfo("propertyGroup_cls", false));
		setName(_propertyGroup_id, "ATTR_PROPERTY_GROUP_ID");
		setMarks(_propertyGroup_id, new int[] { 0, 1, 3, 9, 11, 12, 13 });
		setBehavior(_propertyGroup_id, null);
		// propertyGroup_id and property_id both bind to id, each under its own parent class.
		LyFieldBinding _propertyGroup_idBinding = new LyFieldBinding("id", null,
				null, false, null, null, "DEFAULT");
		setBinding(_propertyGroup_id, _propertyGroup_idBinding);
		setNCols(_propertyGroup_id, 40);

		// propertyGroup_comment
		LyTextFieldInfo _propertyGroup_comment = (LyTextFieldInfo) getInfo("propertyGroup_comment");
		setParent(_propertyGroup_comment, getInfo("propertyGroup_cls", false));
		setName(_propertyGroup_comment, "ATTR_PROPERTY_GROUP_COMMENT");
		setMarks(_propertyGroup_comment, new int[] { 3, 4, 5 });
		setBehavior(_propertyGroup_comment, null);
		LyFieldBinding _propertyGroup_commentBinding = new LyFieldBinding(
				"comment", null, null, false, null, null, "DEFAULT");
		setBinding(_propertyGroup_comment, _propertyGroup_commentBinding);
		// 3 rows by 40 columns. Only the comment fields set a row count; the id and value fields
		// set 40 columns alone.
		setNRows(_propertyGroup_comment, 3);
		setNCols(_propertyGroup_comment, 40);

		// property_lang
		LyRelationFieldInfo _property_lang = (LyRelationFieldInfo) getInfo("property_lang");
		setParent(_property_lang, getInfo("property_cls", false));
		setName(_property_lang, "ATTR_PROPERTY_LANG");
		setGroup(_property_lang, "TAB_ENTITY");
		setMarks(_property_lang, new int[] { 0, 3, 5, 17, 31 });
		setBehavior(_property_lang, null);
		LyFieldBinding _property_langBinding = new LyFieldBinding("lang", null,
				null, false, null, null, "DEFAULT");
		setBinding(_property_lang, _property_langBinding);
		// Targets lang_cls and ignores context, with the same relation settings as property_group.
		addClassInfo(_property_lang, (LyClassInfo) getInfo("lang_cls"), null);
		setAbstract(_property_lang, false);
		setIgnoresContext(_property_lang, true);
		setToolbarDisabled(_property_lang, false);
		setShowAs(_property_lang, LyRelationFieldInfo.ShowAs.DEFAULT);

		// property_id
		LyTextFieldInfo _property_id = (LyTextFieldInfo) getInfo("property_id");
		setParent(_property_id, getInfo("property_cls", false));
		setName(_property_id, "ATTR_PROPERTY_ID");
		setGroup(_property_id, "TAB_ENTITY");
		// MARK_CHOOSE_STRING is looked up by name and follows the numeric marks in the same array.
		setMarks(_property_id,
				new int[] {
						0,
						3,
						9,
						11,
						12,
						13,
						17,
						22,
						LyFieldInfo
								.getMark("MARK_CHOOSE_STRING", true) });
		setBehavior(_property_id, null);
		LyFieldBinding _property_idBinding = new LyFieldBinding("id", null,
				null, false, null, null, "DEFAULT");
		setBinding(_property_id, _property_idBinding);
		setNCols(_property_id, 40);
		// Four char types are added in order from keys prefixed with _property_id.
		addCharType(_property_id,
				(LyInfoCharType) getInfo("_property_id.InfoCharType1_"));
		addCharType(_property_id,
				(LyInfoCharType) getInfo("_property_id.InfoCharType2_"));
		addCharType(_property_id,
				(LyInfoCharType) getInfo("_property_id.InfoCharType3_"));
		addCharType(_property_id,
				(LyInfoCharType) getInfo("_property_id.InfoCharType4_"));

		// property_package
		LyTextFieldInfo _property_package = (LyTextFieldInfo) getInfo("property_package");
		setParent(_property_package, getInfo("property_cls", false));
		setName(_property_package, "ATTR_PROPERTY_PACKAGE");
		setGroup(_property_package, "TAB_PROPERTY_PARAM");
		setMarks(_property_package, new int[] { 3, 5, 11, 12, 17 });
		// package, group and comment, the three fields in TAB_PROPERTY_PARAM, each get this HIDE
		// entry for LITE with model FULL. lang and id in TAB_ENTITY do not.
		_property_package.
				putData("HIDE", "LITE", LyTag.Model.FULL);
		setBehavior(_property_package, null);
		LyFieldBinding _property_packageBinding = new LyFieldBinding("package",
				null, null, false, null, null, "DEFAULT");
		setBinding(_property_package, _property_packageBinding);

		// property_group
		LyRelationFieldInfo _property_group = (LyRelationFieldInfo) getInfo("property_group");
		setParent(_property_group, getInfo("property_cls", false));
		setName(_property_group, "ATTR_PROPERTY_GROUP");
		setGroup(_property_group, "TAB_PROPERTY_PARAM");
		setMarks(_property_group, new int[] { 3, 4, 5, 11, 12 });
		_property_group.
				putData("HIDE", "LITE", LyTag.Model.FULL);
		setBehavior(_property_group, null);
		LyFieldBinding _property_groupBinding = new LyFieldBinding("group",
				null, null, false, null, null, "DEFAULT");
		setBinding(_property_group, _property_groupBinding);
		// Targets propertyGroup_cls, whose id and comment fields are configured at the top of this
		// method.
		addClassInfo(_property_group, (LyClassInfo) getInfo("propertyGroup_cls"),
				null);
		setAbstract(_property_group, false);
		setIgnoresContext(_property_group, true);
		setToolbarDisabled(_property_group, false);
		setShowAs(_property_group, LyRelationFieldInfo.ShowAs.DEFAULT);

		// property_comment
		LyTextFieldInfo _property_comment = (LyTextFieldInfo) getInfo("property_comment");
		setParent(_property_comment, getInfo("property_cls", false));
		setName(_property_comment, "ATTR_PROPERTY_COMMENT");
		setGroup(_property_comment, "TAB_PROPERTY_PARAM");
		setMarks(_property_comment, new int[] { 3, 4, 5, 9, 11, 12, 13, 22 });
		_property_comment
				.putData("HIDE", "LITE", LyTag.Model.FULL);
		setBehavior(_property_comment, null);
		LyFieldBinding _property_commentBinding = new LyFieldBinding("comment",
				null, null, false, null, null, "DEFAULT");
		setBinding(_property_comment, _property_commentBinding);
		setNRows(_property_comment, 3);
		setNCols(_property_comment, 40);

		// app_messages_mvalue
		LyTextFieldInfo _app_messages_mvalue = (LyTextFieldInfo) getInfo("app_messages_mvalue");
		setParent(_app_messages_mvalue, getInfo("app_messages_cls", false));
		((LyObjectInfo) getInfo("property_mvalue")).load();
		// property_mvalue is loaded explicitly here because this method does not configure it.
		// app_strings_svalue does the same with property_svalue.
		setName(_app_messages_mvalue, "ATTR_PROPERTY_VALUE");
		setGroup(_app_messages_mvalue, "TAB_ENTITY");
		setMarks(_app_messages_mvalue, new int[] { 23,
				LyFieldInfo.getMark("MARK_LANG_DATA_FIELD", true) });
		// The two app value fields are the only ones here set as field tags with
		// MARK_LANG_DATA_FIELD. Both bind to value and show as ATTR_PROPERTY_VALUE.
		setFieldTag(_app_messages_mvalue, true);
		setBehavior(_app_messages_mvalue, null);
		LyFieldBinding _app_messages_mvalueBinding = new LyFieldBinding("value",
				null, null, false, null, null, "DEFAULT");
		setBinding(_app_messages_mvalue, _app_messages_mvalueBinding);
		setNCols(_app_messages_mvalue, 40);

		// app_strings_svalue
		LyTextFieldInfo _app_strings_svalue = (LyTextFieldInfo) getInfo("app_strings_svalue");
		setParent(_app_strings_svalue, getInfo("app_strings_cls", false));
		((LyObjectInfo) getInfo("property_svalue")).load();
		setName(_app_strings_svalue, "ATTR_PROPERTY_VALUE");
		setGroup(_app_strings_svalue, "TAB_ENTITY");
		setMarks(_app_strings_svalue, new int[] { 23,
				LyFieldInfo.getMark("MARK_LANG_DATA_FIELD", true) });
		setFieldTag(_app_strings_svalue, true);
		setBehavior(_app_strings_svalue, null);
		LyFieldBinding _app_strings_svalueBinding = new LyFieldBinding("value",
				null, null, false, null, null, "DEFAULT");
		setBinding(_app_strings_svalue, _app_strings_svalueBinding);
		setNCols(_app_strings_svalue, 40);

		// The remaining field infos are configured in completeFieldInfos1 once the ones above are
		// set.
		completeFieldInfos1();
	}

}
