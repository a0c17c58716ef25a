package eu.w4.ac.eclipse.studio;
import leon.info.LyAction;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyDateFieldInfo;
import leon.info.LyMetaModel;
import leon.info.LyNumberFieldInfo;
import leon.info.LyRelationFieldInfo;
import leon.info.LySort;
import leon.info.LyTextFieldInfo;

/**
 * Registers the Studio field, choice, class and action definitions on the metamodel.
 */
public class Studio extends LyMetaModel {

	protected void createInfos1() {
		newRelationFieldInfo("application_specificmain", null, null, null, false, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
		newRelationFieldInfo("application_specificservlet", null, null, null, false, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
		newRelationFieldInfo("application_roota", null, null, null, false, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, false, true, LyRelationFieldInfo.ShowAs.DEFAULT);
		// Each option group directly follows its field, and the group's name repeats that field's
		// name. Its options follow the group, so keep the three together when reordering.
		newChoiceFieldInfo("application_data", null, null, false, LyChoiceFieldInfo.SortBy.INDEX, LyChoiceFieldInfo.Type.ENUM, false);
		newChoiceOptionGroup("_application_data.ChoiceOptionGroup1_", null, null, null);
		newChoiceOption("applidata.file", "APPLICATION_DATA_FILE", null, "0", false, false, false, false);
		newChoiceOption("applidata.bind", "APPLICATION_DATA_BIND", null, "1", true, false, false, false);
		newChoiceFieldInfo("application_console", null, null, false, LyChoiceFieldInfo.SortBy.INDEX, LyChoiceFieldInfo.Type.BOOLEAN, false);
		newChoiceOptionGroup("_application_console.ChoiceOptionGroup1_", null, null, null);
		newChoiceOption("application_console.no", "ENUM_NO", null, "0", false, false, false, false);
		newChoiceOption("application_console.yes", "ENUM_YES", null, "1", true, false, false, false);
		newChoiceFieldInfo("application_debug", null, null, true, LyChoiceFieldInfo.SortBy.INDEX, LyChoiceFieldInfo.Type.ENUM, false);
		newChoiceOptionGroup("_application_debug.ChoiceOptionGroup1_", null, null, null);
		// The stored values do not follow list order. For example, error stores "2" and warning
		// stores "0". Warning is the only option here with the fifth argument true. In every
		// option group in this method, exactly one option carries that flag.
		newChoiceOption("applidebug.error", "APPLICATION_DEBUG_ERROR", null, "2", false, false, false, false);
		newChoiceOption("applidebug.warning", "APPLICATION_DEBUG_WARNING", null, "0", true, false, false, false);
		newChoiceOption("applidebug.info", "APPLICATION_DEBUG_INFO", null, "5", false, false, false, false);
		newChoiceOption("applidebug.trace", "APPLICATION_DEBUG_TRACE", null, "1", false, false, false, false);
		newChoiceOption("applidebug.all", "APPLICATION_DEBUG_ALL", null, "4", false, false, false, false);
		newChoiceOption("applidebug.dbms", "APPLICATION_DEBUG_DBMS", null, "3", false, false, false, false);
		newChoiceOption("applidebug.bus", "APPLICATION_DEBUG_BUS", null, "6", false, false, false, false);
		newChoiceOption("applidebug.perf", "APPLICATION_DEBUG_PERF", null, "7", false, false, false, false);
		newRelationFieldInfo("application_env", null, null, null, true, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.COMPOSITION, null, false, false, LyRelationFieldInfo.ShowAs.DEFAULT);
		newRelationFieldInfo("application_skin", null, null, null, false, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, true, false, LyRelationFieldInfo.ShowAs.DEFAULT);
		// Each of these file fields takes names matching "*.xml" and uses "files" for storage.
		newFileFieldInfo("web_xml", null, null, null, null, "files", null, "*.xml");
		newFileFieldInfo("struts_config", null, null, null, null, "files", null, "*.xml");
		newFileFieldInfo("jquery_web_xml", null, null, null, null, "files", null, "*.xml");
		newFileFieldInfo("jquery_application_context", null, null, null, null, "files", null, "*.xml");
		newFileFieldInfo("jquery_portlet_xml", null, null, null, null, "files", null, "*.xml");
		newFileFieldInfo("build_xml", null, null, null, null, "files", null, "*.xml");
		newChoiceFieldInfo("application_temp", null, null, false, LyChoiceFieldInfo.SortBy.INDEX, LyChoiceFieldInfo.Type.ENUM, false);
		newChoiceOptionGroup("_application_temp.ChoiceOptionGroup1_", null, null, null);
		newChoiceOption("application_temp.false", "ATTR_APPLICATION_TEMP_FALSE", null, "0", true, false, false, false);
		newChoiceOption("application_temp.true", "ATTR_APPLICATION_TEMP_TRUE", null, "1", false, false, false, false);
		newTextFieldInfo("favorite_import", null, null, false, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("favorite_export", null, null, false, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("favorite_b1a_dir", null, null, false, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("application_project_eclipse", null, null, false, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("application_conf_eclipse", null, null, false, LyTextFieldInfo.Type.STANDARD);
		// Attaches the sort to the application only when no info named sortAppliByName is
		// registered there yet, so a second registration under that name is skipped. It is
		// parented to the info named application_cls either way.
		LySort _sortAppliByName = new LySort("sortAppliByName", null);
		if (this._application.getInfo("sortAppliByName")==null) {
			setApplication(_sortAppliByName, this._application);}
		setParent(_sortAppliByName, getInfo("application_cls", false));
		newAction("appliOpen", null, "eu.w4.ac.command.OpenApplication", null, null, null, null);
		// Each cast throws ClassCastException if the info found under that name is not an
		// LyAction. The three actions take their base from "_consult", "_set" and "_delete".
		newAction("specificConsultAppli", (LyAction) getInfo("_consult"), "leon.control.LyConsultController", "leon.app.behavior.LyClassBehavior", "leon.control.builder.LyConsultBuilder", null, null);
		newAction("specificSetAppli", (LyAction) getInfo("_set"), "leon.control.LySetController", "leon.app.behavior.LyClassBehavior", "leon.control.builder.LySetBuilder", null, null);
		newAction("appliDelete", (LyAction) getInfo("_delete"), "leon.control.LyDeleteController", "leon.app.behavior.LyClassBehavior", null, null, null);
		newAction("callGenerateAppliBehavior", null, null, null, null, null, null);
		newAction("callGenerateSessionBehavior", null, null, null, null, null, null);
		// Both generate actions share the generateBehavior base and the same view file. They
		// differ only in their command class.
		newAction("generateMainClass", (LyAction) getInfo("generateBehavior"), null, "eu.w4.ac.command.GenerateMainFileCommand", null, "eu/w4/ac/view/_generateBehavior.xml", null);
		newAction("generateServletClass", (LyAction) getInfo("generateBehavior"), null, "eu.w4.ac.command.GenerateServletFileCommand", null, "eu/w4/ac/view/_generateBehavior.xml", null);
		newAction("generate_static_ids", null, null, "eu.w4.ac.command.GenerateStaticIdsCommand", null, null, null);
		// The arg_ fields below belong with this class. arg_ref chooses whether an argument is
		// held as text in arg_value or as a link through arg_idref.
		newClassInfo("arg_cls", null, null, null, null, false, false, null);
		newNumberFieldInfo("arg_id", null, null, LyNumberFieldInfo.Type.INT, false);
		newTextFieldInfo("arg_name", null, null, false, LyTextFieldInfo.Type.STANDARD);
		newChoiceFieldInfo("arg_ref", null, null, false, LyChoiceFieldInfo.SortBy.INDEX, LyChoiceFieldInfo.Type.ENUM, false);
		newChoiceOptionGroup("_arg_ref.ChoiceOptionGroup1_", null, null, null);
		newChoiceOption("arg_ref.string", "ENUM_ARG_STRINGREF", null, "0", true, false, false, false);
		newChoiceOption("arg_ref.idref", "ENUM_ARG_IDREF", null, "1", false, false, false, false);
		newTextFieldInfo("arg_value", null, null, false, LyTextFieldInfo.Type.STANDARD);
		newRelationFieldInfo("arg_idref", null, null, null, false, false, LyRelationFieldInfo.Direction.BOTH, LyRelationFieldInfo.Type.ASSOCIATION, null, true, true, LyRelationFieldInfo.ShowAs.DEFAULT);
		newClassInfo("bfstoreApplication_cls", null, null, null, "eu.w4.ac.behavior.form.classes.BFStoreApplicationClassBehavior", false, false, null);
		newTextFieldInfo("bfstore_application_account_number", null, null, false, LyTextFieldInfo.Type.STANDARD);
		// The internal id is LONG while relevance is INT, so only the id takes values beyond the
		// int range.
		newNumberFieldInfo("bfstore_application_internal_id", null, null, LyNumberFieldInfo.Type.LONG, false);
		newNumberFieldInfo("bfstore_application_relevance", null, null, LyNumberFieldInfo.Type.INT, false);
		newTextFieldInfo("bfstore_application_id", null, null, false, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("bfstore_application_solution_name", null, null, false, LyTextFieldInfo.Type.STANDARD);
		// This BOOLEAN field stores "false" and "true". application_console and
		// bfstore_application_online store "0" and "1" instead, so readers must match each field's
		// form.
		newChoiceFieldInfo("bfstore_application_solution_has_process", null, null, false, LyChoiceFieldInfo.SortBy.INDEX, LyChoiceFieldInfo.Type.BOOLEAN, false);
		newChoiceOptionGroup("_bfstore_application_solution_has_process.ChoiceOptionGroup1_", null, null, null);
		newChoiceOption("bfstore_solution_has_process_false", "W4_STORE_APPLICATION_SOLUTION_HAS_PROCESS_FALSE", null, "false", true, false, false, false);
		newChoiceOption("bfstore_solution_has_process_true", "W4_STORE_APPLICATION_SOLUTION_HAS_PROCESS_TRUE", null, "true", false, false, false, false);
		newTextFieldInfo("bfstore_application_name", null, null, false, LyTextFieldInfo.Type.STANDARD);
		// The icon and screenshot fields are declared as "image". The documentation field has no
		// such setting.
		newFileFieldInfo("bfstore_application_icon", null, null, "image", null, "files", null, null);
		newChoiceFieldInfo("bfstore_application_online", null, null, false, LyChoiceFieldInfo.SortBy.INDEX, LyChoiceFieldInfo.Type.BOOLEAN, false);
		newChoiceOptionGroup("_bfstore_application_online.ChoiceOptionGroup1_", null, null, null);
		newChoiceOption("bfstore_application_online.no", "LY_NO", null, "0", false, false, false, false);
		newChoiceOption("bfstore_application_online.yes", "LY_YES", null, "1", true, false, false, false);
		newTextFieldInfo("bfstore_application_creator", null, null, false, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("bfstore_application_company", null, null, false, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("bfstore_application_website", null, null, false, LyTextFieldInfo.Type.STANDARD);
		// Requires a dot with at least one character on each side. If matched against the whole
		// value, "w4.eu" passes and "localhost" fails.
		newRegExp("_bfstore_application_website.RegExp1_", ".+\\..+");
		newTextFieldInfo("bfstore_application_mail", null, null, false, LyTextFieldInfo.Type.STANDARD);
		newRegExp("_bfstore_application_mail.RegExp1_", "[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}");
		newTextFieldInfo("bfstore_application_version", null, null, false, LyTextFieldInfo.Type.STANDARD);
		newDateFieldInfo("bfstore_application_creation_date", null, null, LyDateFieldInfo.Type.DATE_HOUR_MIN, false);
		newDateFieldInfo("bfstore_application_last_publication_date", null, null, LyDateFieldInfo.Type.DATE_HOUR_MIN, false);
		newTextFieldInfo("bfstore_application_product_name", null, null, false, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("bfstore_application_product_version", null, null, false, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("bfstore_application_description", null, null, true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("bfstore_application_keywords", null, null, false, LyTextFieldInfo.Type.STANDARD);
		// Only lowercase letters and commas are listed. Keywords are written like "crm,hr", with
		// no spaces or capitals.
		newCharType("_bfstore_application_keywords.InfoCharType1_", "[a-z,]");
		newTextFieldInfo("bfstore_application_prerequisite", null, null, true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("bfstore_application_license", null, null, true, LyTextFieldInfo.Type.STANDARD);
		newFileFieldInfo("bfstore_application_documentation", null, null, null, null, "files", null, null);
		newNumberFieldInfo("bfstore_application_notation", null, null, LyNumberFieldInfo.Type.FLOAT, false);
		newTextFieldInfo("bfstore_application_comments", null, null, true, LyTextFieldInfo.Type.STANDARD);
		newFileFieldInfo("bfstore_application_screenshot1", null, null, "image", null, "files", null, null);
		newFileFieldInfo("bfstore_application_screenshot2", null, null, "image", null, "files", null, null);
		newFileFieldInfo("bfstore_application_screenshot3", null, null, "image", null, "files", null, null);
		newTextFieldInfo("bfstore_application_properties_files", null, null, true, LyTextFieldInfo.Type.STANDARD);
		newTextFieldInfo("bfstore_application_libraries_files", null, null, true, LyTextFieldInfo.Type.STANDARD);
		// Definitions continue in createInfos2, which runs only after every info above exists.
		// Anything defined there is not yet available while this method runs.
		createInfos2();
		}

}
