package eu.w4.ac.eclipse.studio;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.info.LyChoiceOptionGroup;
import leon.info.LyClassInfo;
import leon.info.LyFieldConstraint;
import leon.info.LyFieldInfo;
import leon.info.LyFileFieldInfo;
import leon.info.LyFilter;
import leon.info.LyMetaModel;
import leon.info.LyRegExp;
import leon.info.LyRelationFieldInfo;
import leon.info.LyTag;
import leon.info.LyTextFieldInfo;
import leon.info.binding.LyFieldBinding;

public class Studio extends LyMetaModel {

	/**
	 * Looks up each field info by its string key and configures it. Every key must already be
	 * registered under the cast type, or the cast throws ClassCastException. Each field gets its
	 * parent class info first, then its name and group keys, marks, binding and layout.
	 */
	protected void completeFieldInfos1() {
		LyTextFieldInfo _objectinfo_group = (LyTextFieldInfo) getInfo("objectinfo_group");
		setParent(_objectinfo_group, getInfo("objectinfo_cls", false));
		setName(_objectinfo_group, "ATTR_OBJECTINFO_GROUP");
		setGroup(_objectinfo_group, "GRP_ORG");
		// The literal numbers and the marks resolved by name through LyFieldInfo.getMark end up in
		// one array. A mark added by name costs a lookup per call, while a literal number is taken
		// as it stands.
		setMarks(_objectinfo_group, new int[] { 3, 4, 5, 9, 11, 12, 13, 22, LyFieldInfo.getMark("INCLUDE_SHOW_TABLE", true), LyFieldInfo.getMark("INCLUDE_TABLE", true), LyFieldInfo.getMark("CONSULT_STUDIO", true), LyFieldInfo.getMark("INFO_CLASSINFO_CREATE", true), LyFieldInfo.getMark("MARK_TEMPLATE_COPY", true), LyFieldInfo.getMark("STRING_CREATION", true), LyFieldInfo.getMark("DYNAMIC_TEMPLATE_UPDATE", true), LyFieldInfo.getMark("SET_ACTION_BASE", true) });
		// This is an instance call on the looked-up info, so a missing "objectinfo_group" entry
		// surfaces here as a NullPointerException rather than at the cast.
		_objectinfo_group.putData("xmlname", "GROUP", LyTag.Model.FULL);
		setBehavior(_objectinfo_group, null);
		// The accessor is named by a string, so renaming getGroup is not caught by the compiler.
		// The binding must be updated by hand to match.
		LyFieldBinding _objectinfo_groupBinding = new LyFieldBinding("getGroup", null, null, false, null, null, "DEFAULT");
		setBinding(_objectinfo_group, _objectinfo_groupBinding);
		setTab(_objectinfo_group, "TAB_ENTITY");
		setNCols(_objectinfo_group, 25);
		LyRelationFieldInfo _objectinfo_data = (LyRelationFieldInfo) getInfo("objectinfo_data");
		setParent(_objectinfo_data, getInfo("objectinfo_cls", false));
		setName(_objectinfo_data, "ATTR_OBJECTINFO_DATA");
		setMarks(_objectinfo_data, new int[] { 5, 8, 23, LyFieldInfo.getMark("MARK_TEMPLATE_COPY", true), LyFieldInfo.getMark("MARK_SET_DATAS", true) });
		setBehavior(_objectinfo_data, null);
		LyFieldBinding _objectinfo_dataBinding = new LyFieldBinding("getDataList", null, null, false, null, null, "DEFAULT");
		setBinding(_objectinfo_data, _objectinfo_dataBinding);
		setTab(_objectinfo_data, "TAB_DATA");
		addClassInfo(_objectinfo_data, (LyClassInfo) getInfo("data_cls"), null);
		setNRows(_objectinfo_data, 3);
		setAbstract(_objectinfo_data, false);
		// The data relation is the only field here that ignores context. The language and class
		// relations all pass false.
		setIgnoresContext(_objectinfo_data, true);
		setToolbarDisabled(_objectinfo_data, false);
		setShowAs(_objectinfo_data, LyRelationFieldInfo.ShowAs.DEFAULT);
		LyChoiceFieldInfo _objectinfo_isLoaded = (LyChoiceFieldInfo) getInfo("objectinfo_isLoaded");
		setParent(_objectinfo_isLoaded, getInfo("objectinfo_cls", false));
		setName(_objectinfo_isLoaded, "ATTR_OBJECTINFO_ISLOADED");
		setMarks(_objectinfo_isLoaded, new int[] { 2, 8, 20, 23, 31 });
		setBehavior(_objectinfo_isLoaded, null);
		LyFieldBinding _objectinfo_isLoadedBinding = new LyFieldBinding("isLoaded", null, null, false, null, null, "DEFAULT");
		setBinding(_objectinfo_isLoaded, _objectinfo_isLoadedBinding);
		// The options are added before their group and in this order, false then true. Changing
		// the order changes the option sequence the field holds.
		addChoiceOption(_objectinfo_isLoaded, (LyChoiceOption) getInfo("objectinfo_isLoaded.false"));
		addChoiceOption(_objectinfo_isLoaded, (LyChoiceOption) getInfo("objectinfo_isLoaded.true"));
		// The option group key is the owning field's key wrapped in underscores with a numbered
		// suffix. It must match the registered name exactly.
		addChoiceOptionGroup(_objectinfo_isLoaded, (LyChoiceOptionGroup) getInfo("_objectinfo_isLoaded.ChoiceOptionGroup1_"));
		setSortBy(_objectinfo_isLoaded, 0);
		LyTextFieldInfo _action_ref_id = (LyTextFieldInfo) getInfo("action_ref_id");
		setParent(_action_ref_id, getInfo("action_ref_cls", false));
		setMarks(_action_ref_id, new int[] { 0, 23 });
		setBehavior(_action_ref_id, null);
		LyTextFieldInfo _application_id = (LyTextFieldInfo) getInfo("application_id");
		setParent(_application_id, getInfo("application_cls", false));
		setName(_application_id, "ATTR_APPLICATION_ID");
		setGroup(_application_id, "GRP_APPLICATION_ID");
		setTip(_application_id, "TIP_APPLICATION_ID");
		setMarks(_application_id, new int[] { 0, 3, 9, 15, 16, 17, LyFieldInfo.getMark("OUTLINE_FIELD", true), LyFieldInfo.getMark("AUTO_COMPUTE_ID", true) });
		setBehavior(_application_id, null);
		setTab(_application_id, "TAB_GENERAL");
		setNCols(_application_id, 20);
		// Column count and character limit are set independently: the field is 20 columns wide but
		// accepts up to 100 characters.
		setMaxChars(_application_id, 100);
		setRegExp(_application_id, (LyRegExp) getInfo("_application_id.RegExp1_"));
		LyTextFieldInfo _application_name = (LyTextFieldInfo) getInfo("application_name");
		setParent(_application_name, getInfo("application_cls", false));
		setName(_application_name, "ATTR_APPLICATION_NAME");
		setGroup(_application_name, "GRP_APPLICATION_ID");
		setTip(_application_name, "TIP_APPLICATION_NAME");
		setMarks(_application_name, new int[] { 1, 3, 4, 9, 15, 16, 17, LyFieldInfo.getMark("OUTLINE_FIELD", true) });
		setBehavior(_application_name, null);
		setTab(_application_name, "TAB_GENERAL");
		setNCols(_application_name, 40);
		// The name allows 255 characters in 40 columns, wider limits than the id's 100 characters
		// in 20 columns.
		setMaxChars(_application_name, 255);
		LyFileFieldInfo _application_base_directory = (LyFileFieldInfo) getInfo("application_base_directory");
		setParent(_application_base_directory, getInfo("application_cls", false));
		setName(_application_base_directory, "ATTR_APPLICATION_BASE_DIRECTORY");
		setGroup(_application_base_directory, "GRP_APPLICATION_PARAM");
		setTip(_application_base_directory, "TIP_APPLICATION_BASE_DIRECTORY");
		setMarks(_application_base_directory, new int[] { 3, 4, 8, 9, LyFieldInfo.getMark("OUTLINE_FIELD", true) });
		setBehavior(_application_base_directory, null);
		setTab(_application_base_directory, "TAB_GENERAL");
		// The default is stored as the literal dollar-delimited token. Nothing in this method
		// expands it into a path.
		setDefault(_application_base_directory, "$DEFAULT_APPLICATION_PATH$");
		// Both file fields use the same "files" attachment directory, so changing one without the
		// other splits where their attachments go.
		setAttachmentDirectory(_application_base_directory, "files");
		LyFileFieldInfo _application_directory = (LyFileFieldInfo) getInfo("application_directory");
		setParent(_application_directory, getInfo("application_cls", false));
		setName(_application_directory, "ATTR_APPLICATION_DIRECTORY");
		setGroup(_application_directory, "GRP_APPLICATION_PARAM");
		setTip(_application_directory, "TIP_APPLICATION_DIRECTORY");
		setMarks(_application_directory, new int[] { 23 });
		setBehavior(_application_directory, null);
		setTab(_application_directory, "TAB_GENERAL");
		setAttachmentDirectory(_application_directory, "files");
		LyRelationFieldInfo _application_all_langues = (LyRelationFieldInfo) getInfo("application_all_langues");
		setParent(_application_all_langues, getInfo("application_cls", false));
		setName(_application_all_langues, "ATTR_APPLICATION_LANGUES");
		setGroup(_application_all_langues, "GRP_APPLICATION_PARAM");
		setTip(_application_all_langues, "TIP_APPLICATION_LANGUES");
		setMarks(_application_all_langues, new int[] { 4, 5, 31 });
		setBehavior(_application_all_langues, null);
		setTab(_application_all_langues, "TAB_GENERAL");
		addClassInfo(_application_all_langues, (LyClassInfo) getInfo("lang_cls"), null);
		setNRows(_application_all_langues, 6);
		setAbstract(_application_all_langues, false);
		setIgnoresContext(_application_all_langues, false);
		setToolbarDisabled(_application_all_langues, false);
		setShowAs(_application_all_langues, LyRelationFieldInfo.ShowAs.DEFAULT);
		// The constraint is built before it is attached and belongs to all_langues alone. The
		// single-valued langue relation below targets the same lang_cls but gets no constraint and
		// no row count.
		LyFieldConstraint _application_all_languesConstraint0 = newFieldConstraint(LyFieldConstraint.Type.FIELD, -2, -2, true, -2, -2, LyFieldConstraint.Fill.DEFAULT, LyFieldConstraint.HAlign.LEFT, LyFieldConstraint.VAlign.TOP, null);
		addConstraint(_application_all_langues, _application_all_languesConstraint0);
		LyRelationFieldInfo _application_langue = (LyRelationFieldInfo) getInfo("application_langue");
		setParent(_application_langue, getInfo("application_cls", false));
		setName(_application_langue, "ATTR_APPLICATION_LANGUE");
		setGroup(_application_langue, "GRP_APPLICATION_PARAM");
		setTip(_application_langue, "TIP_APPLICATION_LANGUE");
		setMarks(_application_langue, new int[] { 3, 4, 5, 31 });
		setBehavior(_application_langue, null);
		setTab(_application_langue, "TAB_GENERAL");
		addClassInfo(_application_langue, (LyClassInfo) getInfo("lang_cls"), null);
		setAbstract(_application_langue, false);
		setIgnoresContext(_application_langue, false);
		setToolbarDisabled(_application_langue, false);
		setShowAs(_application_langue, LyRelationFieldInfo.ShowAs.DEFAULT);
		// This call continues the setup in completeFieldInfos2, which in turn calls
		// completeFieldInfos3, so invoking only completeFieldInfos1 configures every field.
		// Dropping a link in this chain leaves every later field without parent, name, marks or
		// binding, and nothing here reports it.
		completeFieldInfos2();
	}

	protected void completeFieldInfos2() {
		LyRelationFieldInfo _application_appbehav = (LyRelationFieldInfo) getInfo("application_appbehav");
		setParent(_application_appbehav, getInfo("application_cls", false));
		// The appbehav and sessbehav relations share the same marks, group, tab and target class
		// (java_cls). They differ only in key and name.
		setName(_application_appbehav, "ATTR_PROJECT_APPBEHAV");
		setGroup(_application_appbehav, "GRP_APPLICATION_PARAM");
		setMarks(_application_appbehav, new int[] { 5, 14, 17, LyFieldInfo.getMark("OUTLINE_FIELD", true) });
		setBehavior(_application_appbehav, null);
		setTab(_application_appbehav, "TAB_GENERAL");
		addClassInfo(_application_appbehav, (LyClassInfo) getInfo("java_cls"), null);
		setAbstract(_application_appbehav, false);
		setIgnoresContext(_application_appbehav, false);
		setToolbarDisabled(_application_appbehav, false);
		setShowAs(_application_appbehav, LyRelationFieldInfo.ShowAs.DEFAULT);
		LyRelationFieldInfo _application_sessbehav = (LyRelationFieldInfo) getInfo("application_sessbehav");
		setParent(_application_sessbehav, getInfo("application_cls", false));
		setName(_application_sessbehav, "ATTR_PROJECT_SESSBEHAV");
		setGroup(_application_sessbehav, "GRP_APPLICATION_PARAM");
		setMarks(_application_sessbehav, new int[] { 5, 14, 17, LyFieldInfo.getMark("OUTLINE_FIELD", true) });
		setBehavior(_application_sessbehav, null);
		setTab(_application_sessbehav, "TAB_GENERAL");
		addClassInfo(_application_sessbehav, (LyClassInfo) getInfo("java_cls"), null);
		setAbstract(_application_sessbehav, false);
		setIgnoresContext(_application_sessbehav, false);
		setToolbarDisabled(_application_sessbehav, false);
		setShowAs(_application_sessbehav, LyRelationFieldInfo.ShowAs.DEFAULT);
		LyRelationFieldInfo _application_specificmain = (LyRelationFieldInfo) getInfo("application_specificmain");
		setParent(_application_specificmain, getInfo("application_cls", false));
		setName(_application_specificmain, "ATTR_APPLICATION_SPECIFICMAIN");
		setGroup(_application_specificmain, "GRP_APPLICATION_PARAM");
		setTip(_application_specificmain, "TIP_APPLICATION_SPECIFICMAIN");
		setMarks(_application_specificmain, new int[] { 5, 17, LyFieldInfo.getMark("OUTLINE_FIELD", true) });
		// Only specificmain, specificservlet, roota and data carry this HIDE entry in this code.
		// Adding or removing it changes which fields share that data. As on the line above, a
		// missing info throws NullPointerException here.
		_application_specificmain.putData("HIDE", "LITE", LyTag.Model.FULL);
		setBehavior(_application_specificmain, null);
		setTab(_application_specificmain, "TAB_GENERAL");
		addClassInfo(_application_specificmain, (LyClassInfo) getInfo("java_cls"), null);
		setAbstract(_application_specificmain, false);
		setIgnoresContext(_application_specificmain, false);
		setToolbarDisabled(_application_specificmain, false);
		setShowAs(_application_specificmain, LyRelationFieldInfo.ShowAs.DEFAULT);
		LyRelationFieldInfo _application_specificservlet = (LyRelationFieldInfo) getInfo("application_specificservlet");
		setParent(_application_specificservlet, getInfo("application_cls", false));
		setName(_application_specificservlet, "ATTR_APPLICATION_SPECIFICSERVLET");
		setGroup(_application_specificservlet, "GRP_APPLICATION_PARAM");
		setTip(_application_specificservlet, "TIP_APPLICATION_SPECIFICSERVLET");
		setMarks(_application_specificservlet, new int[] { 5, 17 });
		_application_specificservlet.putData("HIDE", "LITE", LyTag.Model.FULL);
		setBehavior(_application_specificservlet, null);
		setTab(_application_specificservlet, "TAB_GENERAL");
		addClassInfo(_application_specificservlet, (LyClassInfo) getInfo("java_cls"), null);
		setAbstract(_application_specificservlet, false);
		setIgnoresContext(_application_specificservlet, false);
		setToolbarDisabled(_application_specificservlet, false);
		setShowAs(_application_specificservlet, LyRelationFieldInfo.ShowAs.DEFAULT);
		LyRelationFieldInfo _application_roota = (LyRelationFieldInfo) getInfo("application_roota");
		setParent(_application_roota, getInfo("application_cls", false));
		setName(_application_roota, "ATTR_PROJECT_ROOTA");
		setGroup(_application_roota, "GRP_APPLICATION_PARAM");
		setMarks(_application_roota, new int[] { 14, 17, LyFieldInfo.getMark("OUTLINE_FIELD", true) });
		_application_roota.putData("HIDE", "LITE", LyTag.Model.FULL);
		setBehavior(_application_roota, null);
		setTab(_application_roota, "TAB_GENERAL");
		// This is the only relation here that passes a filter to addClassInfo. Every other
		// relation passes null, so roota alone is restricted by "filterSpecificActions".
		addClassInfo(_application_roota, (LyClassInfo) getInfo("action_base_cls"), (LyFilter) getInfo("filterSpecificActions"));
		setAbstract(_application_roota, false);
		setIgnoresContext(_application_roota, false);
		// Roota is the only relation set up here with its toolbar disabled. Every other relation
		// passes false.
		setToolbarDisabled(_application_roota, true);
		setShowAs(_application_roota, LyRelationFieldInfo.ShowAs.DEFAULT);
		LyChoiceFieldInfo _application_data = (LyChoiceFieldInfo) getInfo("application_data");
		setParent(_application_data, getInfo("application_cls", false));
		setName(_application_data, "ATTR_APPLICATION_DATA");
		setGroup(_application_data, "GRP_APPLICATION_DATA");
		setTip(_application_data, "TIP_APPLICATION_DATA");
		setMarks(_application_data, new int[] { 2, 4, 31 });
		_application_data.putData("HIDE", "LITE", LyTag.Model.FULL);
		setBehavior(_application_data, null);
		setTab(_application_data, "TAB_GENERAL");
		addChoiceOption(_application_data, (LyChoiceOption) getInfo("applidata.file"));
		addChoiceOption(_application_data, (LyChoiceOption) getInfo("applidata.bind"));
		addChoiceOptionGroup(_application_data, (LyChoiceOptionGroup) getInfo("_application_data.ChoiceOptionGroup1_"));
		setNCols(_application_data, 1);
		setSortBy(_application_data, 0);
		LyChoiceFieldInfo _application_console = (LyChoiceFieldInfo) getInfo("application_console");
		setParent(_application_console, getInfo("application_cls", false));
		setName(_application_console, "ATTR_APPLICATION_CONSOLE");
		setGroup(_application_console, "GRP_APPLICATION_DEBUG");
		setTip(_application_console, "TIP_APPLICATION_CONSOLE");
		setMarks(_application_console, new int[] { 2, 4, 31 });
		setBehavior(_application_console, null);
		setTab(_application_console, "TAB_GENERAL");
		addChoiceOption(_application_console, (LyChoiceOption) getInfo("application_console.no"));
		addChoiceOption(_application_console, (LyChoiceOption) getInfo("application_console.yes"));
		addChoiceOptionGroup(_application_console, (LyChoiceOptionGroup) getInfo("_application_console.ChoiceOptionGroup1_"));
		// The console choice uses 0 columns while the data and debug choices use 1. Each field
		// keeps its own value.
		setNCols(_application_console, 0);
		setSortBy(_application_console, 0);
		LyChoiceFieldInfo _application_debug = (LyChoiceFieldInfo) getInfo("application_debug");
		setParent(_application_debug, getInfo("application_cls", false));
		setName(_application_debug, "ATTR_APPLICATION_DEBUG");
		setGroup(_application_debug, "GRP_APPLICATION_DEBUG");
		setTip(_application_debug, "TIP_APPLICATION_DEBUG");
		setMarks(_application_debug, new int[] { 4, 5, 31 });
		setBehavior(_application_debug, null);
		setTab(_application_debug, "TAB_GENERAL");
		// The eight debug options are added in this order, and setSortBy below is given 0 as for
		// the other choice fields.
		addChoiceOption(_application_debug, (LyChoiceOption) getInfo("applidebug.error"));
		addChoiceOption(_application_debug, (LyChoiceOption) getInfo("applidebug.warning"));
		addChoiceOption(_application_debug, (LyChoiceOption) getInfo("applidebug.info"));
		addChoiceOption(_application_debug, (LyChoiceOption) getInfo("applidebug.trace"));
		addChoiceOption(_application_debug, (LyChoiceOption) getInfo("applidebug.all"));
		addChoiceOption(_application_debug, (LyChoiceOption) getInfo("applidebug.dbms"));
		addChoiceOption(_application_debug, (LyChoiceOption) getInfo("applidebug.bus"));
		addChoiceOption(_application_debug, (LyChoiceOption) getInfo("applidebug.perf"));
		addChoiceOptionGroup(_application_debug, (LyChoiceOptionGroup) getInfo("_application_debug.ChoiceOptionGroup1_"));
		setNCols(_application_debug, 1);
		setSortBy(_application_debug, 0);
		// Hands on to the next stage of the chain. The fields configured there come after all of
		// those set up above.
		completeFieldInfos3();
	}
}
