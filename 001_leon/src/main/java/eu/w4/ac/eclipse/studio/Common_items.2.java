package eu.w4.ac.eclipse.studio;

import leon.info.LyAction;
import leon.info.LyCompoundAction;
import leon.info.LyFilter;
import leon.info.LyMetaModel;
import leon.info.LyTag;

/**
 * Meta-model that registers the studio's shared actions and the filters attached to the move and
 * choose-table actions.
 */
public class Common_items extends LyMetaModel {

	/**
	 * Entries are registered in order, and several look up earlier ones by name through getInfo.
	 * An action must therefore be created before anything names it as a parent or attaches a
	 * filter to it. Each getInfo result is cast to LyAction, so a name that resolves to another
	 * kind of info fails with ClassCastException, while a null result passes the cast as null.
	 */
	protected void createInfos2() {

		// create

		newAction("createImportField", (LyAction) getInfo("_create"), "leon.control.LyCreateController",
				"leon.app.behavior.LyClassBehavior", "leon.control.builder.LyCreateBuilder", null, null);

		// table

		newAction("_beansTable", (LyAction) getInfo("_table"), "leon.control.LyTableController",
				"leon.app.behavior.LyTableBehavior", "leon.control.builder.LyTableBuilder", null, null);

		// moves

		newAction("moveFieldUp", null, null, null, null, null, null);
		// The four move filters follow one pattern. Each AND filter is bound to _application only
		// when no info of that name is registered there yet, then placed under its action. Putting
		// setParent before the matching newAction would look up an action that does not exist yet.
		LyFilter upFieldFilter = newFilter("upFieldFilter", null, LyFilter.Type.AND, LyTag.Model.FULL);
		if (_application.getInfo("upFieldFilter") == null) {
			setApplication(upFieldFilter, _application);
		}
		setParent(upFieldFilter, getInfo("moveFieldUp", false));

		newAction("moveFieldDown", null, null, null, null, null, null);

		LyFilter downFieldFilter = newFilter("downFieldFilter", null, LyFilter.Type.AND, LyTag.Model.FULL);
		if (_application.getInfo("downFieldFilter") == null) {
			setApplication(downFieldFilter, _application);
		}
		setParent(downFieldFilter, getInfo("moveFieldDown", false));

		newAction("_actionsTable", (LyAction) getInfo("_multiPageTable"), "leon.control.LyMultiPageTableController",
				"eu.w4.ac.behavior.table.ActionsTableBehavior", "leon.control.builder.LyMultiPageTableBuilder", null, "plugin_zone2");

		newAction("moveActionUp", null, null, null, null, null, null);
		LyFilter upFilter = newFilter("upFilter", null, LyFilter.Type.AND, LyTag.Model.FULL);
		if (_application.getInfo("upFilter") == null) {
			setApplication(upFilter, _application);
		}
		setParent(upFilter, getInfo("moveActionUp", false));

		newAction("moveActionDown", null, null, null, null, null, null);
		LyFilter downFilter = newFilter("downFilter", null, LyFilter.Type.AND, LyTag.Model.FULL);
		if (_application.getInfo("downFilter") == null) {
			setApplication(downFilter, _application);
		}
		setParent(downFilter, getInfo("moveActionDown", false));

		newAction("generate_appli", null, null, null, null, null, null);
		newAction("generate_jar_appli", null, null, "eu.w4.ac.command.GenerateJARApplicationCommand", null, "eu/w4/ac/view/_selectDirectoryJar.xml", null);
		newAction("deploy_bfa_appli", null, null, "eu.w4.ac.command.DeployBfaCommand", null, "eu/w4/ac/view/_deployBfa.xml", null);

		newAction("bfstore_legal_notice", (LyAction) getInfo("_userInput"), "leon.control.LyUserInputController",
				"eu.w4.ac.behavior.input.BfStoreLegalNoticeBehavior", "leon.control.builder.LyUserInputBuilder", "eu/w4/ac/view/_bfStoreLegalNotice.xml", null);
		newAction("connect_bfstore", (LyAction) getInfo("_userInput"), "leon.control.LyUserInputController",
				"eu.w4.ac.behavior.input.ConnectBfStoreBehavior", "leon.control.builder.LyUserInputBuilder", "eu/w4/ac/view/_connectBfStore.xml", null);
		newAction("publish_bfstore_appli", null, null, "eu.w4.ac.command.PublishBfStoreCommand", null, "eu/w4/ac/view/_publishBfStore.xml", null);
		newAction("create_bfstore_solution", (LyAction) getInfo("_userInput"), "leon.control.LyUserInputController",
				"eu.w4.ac.behavior.input.CreateBfStoreSolutionBehavior", "leon.control.builder.LyUserInputBuilder", "eu/w4/ac/view/_createBfStoreSolution.xml", null);
		newCompoundAction("import_bfstore_appli",
				null, "leon.control.LyCompoundAreaController", "eu.w4.ac.behavior.other.ImportBfStoreBehavior",
				"eu.w4.ac.builder.other.ImportBfStoreBuilder",
				LyCompoundAction.Style.VERTICAL,
				"-2 90",
				LyCompoundAction.Context.FIRST,
				LyCompoundAction.ClientContext.BOTH,
				null);
		newAction("import_bfstore_appli_form", (LyAction) getInfo("_userInput"),
				"leon.control.LyUserInputController", "eu.w4.ac.behavior.input.ImportBfStoreFormBehavior", "leon.control.builder.LyUserInputBuilder", "eu/w4/ac/view/_importBfStore.xml", null);
		newAction("import_bfstore_appli_table", (LyAction) getInfo("_multiPageTable"),
				"leon.control.LyMultiPageTableController", "eu.w4.ac.behavior.table.ImportBfStoreTableBehavior", "eu.w4.ac.builder.table.ImportBfStoreTableBuilder", null, null);
		newAction("import_part_bfstore_appli_tree", (LyAction) getInfo("_userInput"),
				"leon.control.LyUserInputController", "eu.w4.ac.behavior.input.ImportPartBfStoreTreeBehavior", "leon.control.builder.LyUserInputBuilder", null, null);
		newAction("import_part_bfstore_appli_manage_ids", (LyAction) getInfo("_userInput"),
				"leon.control.LyUserInputController", "eu.w4.ac.behavior.input.ImportPartBfStoreManageIdsBehavior", "leon.control.builder.LyUserInputBuilder", null, null);
		newAction("manage_published_bfstore_applis", (LyAction) getInfo("_multiPageTable"),
				"leon.control.LyMultiPageTableController", "eu.w4.ac.behavior.table.ManageBfStoreApplicationsTableBehavior", "leon.control.builder.LyMultiPageTableBuilder", null, null);
		newAction("bfstore_disconnect", null, null, "eu.w4.ac.command.DisconnectBfStoreCommand", null, null, null);
		// This reuses the behavior class and view of create_bfstore_solution, so a change to
		// either reaches both actions.
		newAction("set_bfstore_solution", (LyAction) getInfo("_userInput"), "leon.control.LyUserInputController",
				"eu.w4.ac.behavior.input.CreateBfStoreSolutionBehavior", "leon.control.builder.LyUserInputBuilder", "eu/w4/ac/view/_createBfStoreSolution.xml", null);

		newAction("save_temporary_application", (LyAction) getInfo("_userInput"), "leon.control.LyUserInputController",
				"eu.w4.ac.behavior.input.SaveTemporaryApplicationBehavior", "leon.control.builder.LyUserInputBuilder", null, null);
		newAction("deployExtBus", null, "eu.w4.ac.command.DeployExtbusJarCommand", null, null, null, null);

		newAction("generate_war_appli", (LyAction) getInfo("_userInput"), "leon.control.LyUserInputController",
				"eu.w4.ac.command.GenerateWARApplicationCommand", "leon.control.builder.LyUserInputBuilder", "eu/w4/ac/view/_selectDirectoryWar.xml", null);
		// Both WAR variants take generate_war_appli as parent, so that action has to stay
		// registered above them. They also share its command class and directory view.
		newAction("generate_war_for_struts_appli", (LyAction) getInfo("generate_war_appli"), "leon.control.LyUserInputController",
				"eu.w4.ac.command.GenerateWARApplicationCommand", "leon.control.builder.LyUserInputBuilder", "eu/w4/ac/view/_selectDirectoryWar.xml", null);
		newAction("generate_war_for_jquery_appli", (LyAction) getInfo("generate_war_appli"), "leon.control.LyUserInputController",
				"eu.w4.ac.command.GenerateWARApplicationCommand", "leon.control.builder.LyUserInputBuilder", "eu/w4/ac/view/_selectDirectoryWar.xml", null);
		newAction("generate_war_for_ws", null, null, "eu.w4.ac.command.GenerateWARForWSCommand", null, "eu/w4/ac/view/_selectDirectoryWarWS.xml", null);

		// generate

		newAction("setComments", (LyAction) getInfo("_set"), "leon.control.LySetController",
				"leon.app.behavior.LyClassBehavior", "leon.control.builder.LySetBuilder", null, null);

		newAction("generate_doc_appli", null, null, "eu.w4.ac.command.GenerateDocApplicationCommand", null, "eu/w4/ac/view/_selectDirectoryDoc.xml", null);
		newAction("generate_doc", (LyAction) getInfo("generation_input"), "leon.control.LyUserInputController", "eu.w4.ac.generation.behavior.StudioGenerationInputBehavior", "eu.w4.ac.generation.builder.StudioGenerationInputBuilder", null, null);

		// Help Menu
		newAction("show_doc", null, null, null, null, null, null);
		newAction("show_doc_info", null, null, null, null, null, null);
		newAction("show_doc_java", null, null, null, null, null, null);

		newAction("show_doc_view", null, null, null, null, null, null);
		newAction("show_studio_user_manual", null, null, null, null, null, null);
		newAction("show_leon_doc_leon_dtd", null, null, null, null, null, null);

		newAction("show_leon_doc_leon_xml", null, null, null, null, null, null);
		newAction("show_leon_doc_views_dtd", null, null, null, null, null, null);
		newAction("show_leon_doc_javadoc", null, null, null, null, null, null);

		newAction("show_tutorial_quickstart", null, null, null, null, null, null);
		newAction("show_tutorial_sample", null, null, null, null, null, null);
		newAction("show_new_version_porting", null, null, null, null, null, null);

		newAction("show_roadmap", null, null, null, null, null, null);

		// Key

		newAction("createStringValue", (LyAction) getInfo("_userInput"), "leon.control.LyUserInputController",
				"eu.w4.ac.behavior.input.CreateStringKeyUserInputBehavior", "leon.control.builder.LyUserInputBuilder", null, null);
		newCompoundAction("chooseStringValue", null, "leon.control.LySelectController",
				"eu.w4.ac.behavior.input.ChooseStringKeyUserInputBehavior", "eu.w4.ac.builder.table.ChooseStringValueTableBuilder",
				LyCompoundAction.Style.VERTICAL, "-1 60", LyCompoundAction.Context.FIRST, LyCompoundAction.ClientContext.BOTH, null);

		// multi selection

		newAction("__chooseFilter", (LyAction) getInfo("__multi_filter_new"), "leon.control.LyMultiFilterController",
				"leon.app.behavior.LyClassBehavior", "leon.control.builder.LyMultiFilterBuilder", null, "_north");
		newAction("__chooseTable", (LyAction) getInfo("_multiPageTable"), "leon.control.LyMultiPageTableController",
				"leon.app.behavior.LyTableBehavior", "leon.control.builder.LyMultiPageTableBuilder", null, null);
		// Unlike the move filters this one is OR. It goes through the same bind-if-absent step
		// before being attached to __chooseTable, which must stay created just above.
		LyFilter chooseTableFilter = newFilter("__chooseTableFilter", null, LyFilter.Type.OR, LyTag.Model.FULL);
		if (_application.getInfo("__chooseTableFilter") == null) {
			setApplication(chooseTableFilter, _application);
		}
		setParent(chooseTableFilter, getInfo("__chooseTable", false));

		newAction("askToTransformIntoTypeFieldIfFieldRef", null,
				"eu.w4.ac.command.AskToTransformIntoTypeFieldIfFieldRefActionCommand", null, null, null, null);
		// This runs after every built-in entry, so a subclass can look up or build on any of them
		// by name.
		writeExtraInfos();
	}

	// Hook for subclasses to add further infos; does nothing here.
	protected void writeExtraInfos() {
	}

	/**
	 * The complete steps run in this fixed order, and checkInfos comes last so it sees every info
	 * after completion. A new complete step belongs before checkInfos.
	 */
	@Override
	protected void completeInfos() {
		completeActions();

		completeChartInfos();

		completeChartTypes();

		completeChoiceOptions();

		completeChoiceOptionGroups();

		completeClassInfos();

		completeControls();

		completeUnits();

		completeUnitsList();

		completeFieldInfos();

		completeFieldGroups();

		completeFieldTabs();

		completeFilters();

		completeLabels();

		completeLocations();

		completeNotifiers();

		completeProjects();

		completeRegExps();

		completeRoutes();

		completeSorts();

		completeExtraInfos();

		completePreferences();

		checkInfos();
	}

}
