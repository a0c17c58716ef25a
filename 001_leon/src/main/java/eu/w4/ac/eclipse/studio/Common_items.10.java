package eu.w4.ac.eclipse.studio;
import leon.info.LyMetaModel;
import leon.info.LyProject;

/**
 * Only completeProjects adds anything. The other hooks in this class are empty, so this project
 * brings no regular expressions, sorts, units, routes, preferences, extra infos or checks.
 */
public class Common_items extends LyMetaModel {

						// Projects

	protected void completeProjects() {
		// The cast needs the info registered as "Common_items" to be a LyProject. Any other type
		// throws a ClassCastException here, before anything is attached.
		LyProject _Common_items = (LyProject) getInfo("Common_items");
		// The parent lookup uses the two-argument getInfo form with false, unlike every item
		// below. Keep that form if the parent name changes.
		setParent(_Common_items, getInfo("studio", false));
		// Every name below is a string key resolved at run time, so the compiler cannot catch a
		// misspelt or renamed info. Each must match the name its info is registered under, and the
		// items are attached in the order listed.
		addInfo(_Common_items, getInfo("marks_a_marks"));
		addInfo(_Common_items, getInfo("marks_a_marks_specific"));
		addInfo(_Common_items, getInfo("marks_f_marks"));
		addInfo(_Common_items, getInfo("fieldinfo_marks_generic_definition"));
		addInfo(_Common_items, getInfo("marks_f_marks_specific"));
		addInfo(_Common_items, getInfo("fieldinfo_binding_type"));
		addInfo(_Common_items, getInfo("filterInternalActions"));
		addInfo(_Common_items, getInfo("filterSpecificActions"));
		addInfo(_Common_items, getInfo("filterSpecificMarks"));
		addInfo(_Common_items, getInfo("filterOnRootProject"));
		addInfo(_Common_items, getInfo("filterGenericObject"));
		addInfo(_Common_items, getInfo("forward_and_both_relation"));
		addInfo(_Common_items, getInfo("backward_and_both_relation"));
		addInfo(_Common_items, getInfo("isLoadedFilter"));
		addInfo(_Common_items, getInfo("filterStructClass"));
		addInfo(_Common_items, getInfo("filterKeepStructClass"));
		addInfo(_Common_items, getInfo("tableActionsFilter"));
		addInfo(_Common_items, getInfo("specificAction"));
		addInfo(_Common_items, getInfo("anyAction"));
		addInfo(_Common_items, getInfo("tempApplication"));
		addInfo(_Common_items, getInfo("notTempApplication"));
		addInfo(_Common_items, getInfo("include_view"));
		addInfo(_Common_items, getInfo("import_application"));
		addInfo(_Common_items, getInfo("show_locations"));
		addInfo(_Common_items, getInfo("generateSql"));
		addInfo(_Common_items, getInfo("generateSqlAndCreateDataBase"));
		addInfo(_Common_items, getInfo("generateHibFromDataBase"));
		addInfo(_Common_items, getInfo("generateHibProperty"));
		// The start_project entries sit together: a plain entry, one per target (swt, swing, web,
		// struts, jquery), and update entries for struts and jquery. A new target is attached to
		// this project only if it gets its own line here.
		addInfo(_Common_items, getInfo("start_project"));
		addInfo(_Common_items, getInfo("start_project_swt"));
		addInfo(_Common_items, getInfo("start_project_swing"));
		addInfo(_Common_items, getInfo("start_project_web"));
		addInfo(_Common_items, getInfo("start_project_struts"));
		addInfo(_Common_items, getInfo("start_project_struts_update"));
		addInfo(_Common_items, getInfo("start_project_jquery"));
		addInfo(_Common_items, getInfo("start_project_jquery_update"));
		addInfo(_Common_items, getInfo("select_application"));
		addInfo(_Common_items, getInfo("showErrors"));
		addInfo(_Common_items, getInfo("setFieldBinding"));
		addInfo(_Common_items, getInfo("setCommonFieldBinding"));
		addInfo(_Common_items, getInfo("setRelationFieldBinding"));
		addInfo(_Common_items, getInfo("copyFieldRef"));
		addInfo(_Common_items, getInfo("consultStudio"));
		addInfo(_Common_items, getInfo("consultNoTabs"));
		addInfo(_Common_items, getInfo("createNoTabs"));
		addInfo(_Common_items, getInfo("setNoTabs"));
		addInfo(_Common_items, getInfo("showImportModifs"));
		addInfo(_Common_items, getInfo("generateBehavior"));
		addInfo(_Common_items, getInfo("generateAppliBehavior"));
		addInfo(_Common_items, getInfo("generateSessionBehavior"));
		addInfo(_Common_items, getInfo("generateEncoder"));
		addInfo(_Common_items, getInfo("generateFileHandlerBehavior"));
		addInfo(_Common_items, getInfo("generateBean"));
		addInfo(_Common_items, getInfo("setSpecificMarks"));
		addInfo(_Common_items, getInfo("setDatas"));
		addInfo(_Common_items, getInfo("setParameters"));
		addInfo(_Common_items, getInfo("setActionsResources"));
		addInfo(_Common_items, getInfo("selectColor"));
		addInfo(_Common_items, getInfo("selectFont"));
		addInfo(_Common_items, getInfo("selectFile"));
		addInfo(_Common_items, getInfo("selectImage"));
		addInfo(_Common_items, getInfo("setConstraint"));
		addInfo(_Common_items, getInfo("setFieldConstraint"));
		addInfo(_Common_items, getInfo("setCaptionConstraint"));
		addInfo(_Common_items, getInfo("warningTree"));
		addInfo(_Common_items, getInfo("selectPreferences"));
		addInfo(_Common_items, getInfo("addActions"));
		addInfo(_Common_items, getInfo("setFieldFrequentMarks"));
		addInfo(_Common_items, getInfo("setFieldMarks"));
		addInfo(_Common_items, getInfo("setFieldMarks2"));
		addInfo(_Common_items, getInfo("setFieldTip"));
		addInfo(_Common_items, getInfo("setFieldBinds"));
		addInfo(_Common_items, getInfo("generateFieldBehavior"));
		addInfo(_Common_items, getInfo("setFieldinfoControl"));
		addInfo(_Common_items, getInfo("setFieldinfoLabel"));
		addInfo(_Common_items, getInfo("convertFieldInfo"));
		addInfo(_Common_items, getInfo("moveFieldToSuperClass"));
		addInfo(_Common_items, getInfo("deleteSingle"));
		addInfo(_Common_items, getInfo("specificCreateAppli"));
		addInfo(_Common_items, getInfo("closeCurrentAppli"));
		addInfo(_Common_items, getInfo("import_application_step2"));
		// The leading underscore is part of the key, here and in _consoleWeb, _antRunner,
		// _startWebWaiting and _actionsTable.
		addInfo(_Common_items, getInfo("_console"));
		addInfo(_Common_items, getInfo("_consoleWeb"));
		addInfo(_Common_items, getInfo("_antRunner"));
		addInfo(_Common_items, getInfo("open_console"));
		addInfo(_Common_items, getInfo("_startWebWaiting"));
		addInfo(_Common_items, getInfo("fieldsTable"));
		addInfo(_Common_items, getInfo("_actionsTable"));
		addInfo(_Common_items, getInfo("generate_appli"));
		addInfo(_Common_items, getInfo("generate_jar_appli"));
		addInfo(_Common_items, getInfo("deploy_bfa_appli"));
		addInfo(_Common_items, getInfo("bfstore_legal_notice"));
		addInfo(_Common_items, getInfo("connect_bfstore"));
		addInfo(_Common_items, getInfo("publish_bfstore_appli"));
		addInfo(_Common_items, getInfo("create_bfstore_solution"));
		addInfo(_Common_items, getInfo("import_bfstore_appli"));
		addInfo(_Common_items, getInfo("import_part_bfstore_appli_tree"));
		addInfo(_Common_items, getInfo("import_part_bfstore_appli_manage_ids"));
		addInfo(_Common_items, getInfo("manage_published_bfstore_applis"));
		addInfo(_Common_items, getInfo("save_temporary_application"));
		addInfo(_Common_items, getInfo("deployExtBus"));
		addInfo(_Common_items, getInfo("generate_war_appli"));
		// Each web variant has its own war entry, and generate_war_for_ws sits alongside them.
		// Adding a target to the start_project group does not add a war entry for it.
		addInfo(_Common_items, getInfo("generate_war_for_struts_appli"));
		addInfo(_Common_items, getInfo("generate_war_for_jquery_appli"));
		addInfo(_Common_items, getInfo("generate_war_for_ws"));
		addInfo(_Common_items, getInfo("setComments"));
		addInfo(_Common_items, getInfo("generate_doc_appli"));
		addInfo(_Common_items, getInfo("generate_doc"));
		addInfo(_Common_items, getInfo("show_doc"));
		addInfo(_Common_items, getInfo("show_doc_info"));
		addInfo(_Common_items, getInfo("show_doc_java"));
		addInfo(_Common_items, getInfo("show_doc_view"));
		addInfo(_Common_items, getInfo("show_studio_user_manual"));
		addInfo(_Common_items, getInfo("show_leon_doc_leon_dtd"));
		addInfo(_Common_items, getInfo("show_leon_doc_leon_xml"));
		addInfo(_Common_items, getInfo("show_leon_doc_views_dtd"));
		addInfo(_Common_items, getInfo("show_leon_doc_javadoc"));
		addInfo(_Common_items, getInfo("show_tutorial_quickstart"));
		addInfo(_Common_items, getInfo("show_tutorial_sample"));
		addInfo(_Common_items, getInfo("show_new_version_porting"));
		addInfo(_Common_items, getInfo("show_roadmap"));
		addInfo(_Common_items, getInfo("createStringValue"));
		addInfo(_Common_items, getInfo("chooseStringValue"));
		addInfo(_Common_items, getInfo("askToTransformIntoTypeFieldIfFieldRef"));
		
	}
	
					// RegExp
					
	protected void completeRegExps() {
	}

						// Sorts

	protected void completeSorts() {
	}

						// Units

	protected void completeUnits() {
	}

						// UnitsList

	protected void completeUnitsList() {
	}

						// Routes

	protected void completeRoutes() {
	}

						// Preferences

	protected void completePreferences() {
	}

						// ExtraInfos

	protected void completeExtraInfos() {
	}

						// Checks

	protected void checkInfos() {
	}
}
