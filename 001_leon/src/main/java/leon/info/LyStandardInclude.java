package leon.info;

import leon.info.misc.LyParameterDecl;

/**
 * Standard metamodel of the engine, loaded before the metamodel of an application: the project
 * "_leonStandardInclude" with the standard actions (consultation, creation, setting, deletion,
 * tables, trees, login, dashboard...) that the engine and the application models use as
 * templates, each with its controller, behavior and builder. Application actions refer to them by
 * id, and getActionWithId finds them.
 */
public class LyStandardInclude extends LyMetaModel
{
	static final String CONTROL = "leon.control.";
	static final String BUILDER = "leon.control.builder.";
	static final String BEHAVIOR = "leon.app.behavior.";

	/**
	 * The standard actions: id, controller, behavior, builder (class names relative to the engine
	 * packages, or qualified).
	 */
	static final String[][] ACTIONS = {
		{LyAction.ID_CONSULT, CONTROL + "LyConsultController", BEHAVIOR + "LyClassBehavior", BUILDER + "LyConsultBuilder"},
		{LyAction.ID_CREATE, CONTROL + "LyCreateController", BEHAVIOR + "LyClassBehavior", BUILDER + "LyCreateBuilder"},
		{LyAction.ID_CLONE, CONTROL + "LyCreateController", BEHAVIOR + "LyClassBehavior", BUILDER + "LyCreateBuilder"},
		{LyAction.ID_SET, CONTROL + "LySetController", BEHAVIOR + "LyClassBehavior", BUILDER + "LySetBuilder"},
		{LyAction.ID_DELETE, CONTROL + "LyDeleteController", BEHAVIOR + "LyClassBehavior", null},
		{LyAction.ID_TABLE, CONTROL + "LyTableController", BEHAVIOR + "LyTableBehavior", BUILDER + "LyTableBuilder"},
		{LyAction.ID_MULTI_PAGE_TABLE, CONTROL + "LyMultiPageTableController", BEHAVIOR + "LyTableBehavior", BUILDER + "LyMultiPageTableBuilder"},
		{"_editTable", CONTROL + "LyEditTableController", BEHAVIOR + "LyEditTableBehavior", BUILDER + "LyEditTableBuilder"},
		{LyAction.ID_TREE, CONTROL + "LyTreeController", BEHAVIOR + "LyTreeBehavior", BUILDER + "LyTreeBuilder"},
		{"_outline", CONTROL + "LyOutlineController", BEHAVIOR + "LyClassBehavior", BUILDER + "LyOutlineBuilder"},
		{LyAction.ID_LOGIN, CONTROL + "LyLoginController", BEHAVIOR + "LyLoginBehavior", BUILDER + "LyLoginBuilder"},
		{LyAction.ID_DASHBOARD, CONTROL + "LyDashboardController", BEHAVIOR + "LyDashboardBehavior", BUILDER + "LyDashboardBuilder"},
		{LyAction.ID_PASSWORD, CONTROL + "LyPasswordController", BEHAVIOR + "LyPasswordBehavior", BUILDER + "LyUserInputBuilder"},
		{"_userInput", CONTROL + "LyUserInputController", BEHAVIOR + "LyUserInputBehavior", BUILDER + "LyUserInputBuilder"},
		{LyAction.ID_USER_INPUT, CONTROL + "LyUserInputController", BEHAVIOR + "LyUserInputBehavior", BUILDER + "LyUserInputBuilder"},
		{LyAction.ID_PRINT, CONTROL + "LyPrintController", BEHAVIOR + "LyPrintBehavior", BUILDER + "LyPrintBuilder"},
		{LyAction.ID_IMPORT, CONTROL + "LyImportController", BEHAVIOR + "LyImportBehavior", BUILDER + "LyImportBuilder"},
		{LyAction.ID_IMPORT_TABLE, CONTROL + "LyImportTableController", BEHAVIOR + "LyImportTableBehavior", BUILDER + "LyImportTableBuilder"},
		{LyAction.ID_EXPORT, CONTROL + "LyExportController", BEHAVIOR + "LyExportBehavior", BUILDER + "LyExportBuilder"},
		{LyAction.ID_MAIL, CONTROL + "LyMailController", BEHAVIOR + "LyMailBehavior", BUILDER + "LyMailBuilder"},
		{LyAction.ID_WAITING_VIEW, CONTROL + "LyWaitController", BEHAVIOR + "LyWaitBehavior", BUILDER + "LyWaitBuilder"},
		{LyAction.ID_TEXT, CONTROL + "LyTextController", BEHAVIOR + "LyTextBehavior", BUILDER + "LyTextBuilder"},
		{LyAction.ID_REPORTING, CONTROL + "LyReportingController", BEHAVIOR + "LyClassBehavior", BUILDER + "LyReportingBuilder"},
		{LyAction.ID_XREF, CONTROL + "LyXRefAreaController", BEHAVIOR + "LyClassBehavior", BUILDER + "LyAreaBuilder"},
		{LyAction.ID_CHART, CONTROL + "LyChartController", BEHAVIOR + "LyChartBehavior", BUILDER + "LyChartBuilder"},
		{"_graphicalChart", CONTROL + "LyGraphicalChartController", BEHAVIOR + "LyChartBehavior", BUILDER + "LyGraphicalChartBuilder"},
		{LyAction.ID_CANVAS, CONTROL + "LyCanvasController", BEHAVIOR + "LyCanvasBehavior", BUILDER + "LyCanvasBuilder"},
		{"_createSticker", CONTROL + "LyCreateStickerController", BEHAVIOR + "LyClassBehavior", BUILDER + "LyCreateStickerBuilder"},
		{LyAction.ID_SELECT, CONTROL + "LySelectController", BEHAVIOR + "LyClassBehavior", BUILDER + "LySelectBuilder"},
		{LyAction.ID_SELECT_BY_NAME, CONTROL + "LySelectByNameController", BEHAVIOR + "LyClassBehavior", BUILDER + "LySelectBuilder"},
		{LyAction.ID_SELECT_FILE, CONTROL + "LySelectFileController", BEHAVIOR + "LyClassBehavior", null},
		{LyAction.ID_CONSULT_RELATION_TABLE, CONTROL + "form.LyRelationTableController", BEHAVIOR + "LyTableBehavior", BUILDER + "LyTableBuilder"},
		{LyAction.ID_SET_RELATION_TABLE, CONTROL + "form.LyRelationTableController", BEHAVIOR + "LyEditTableBehavior", BUILDER + "LyEditTableBuilder"},
		{LyAction.ID_SORT_WIZARD, CONTROL + "LySortWizardController", BEHAVIOR + "LySortWizardBehavior", BUILDER + "LySortWizardBuilder"},
		{LyAction.ID_FAST_FILTER, CONTROL + "LyFastFilterController", BEHAVIOR + "LyClassBehavior", BUILDER + "LySimpleFilterBuilder"},
		{"__multi_filter_new", CONTROL + "LyMultiFilterController", BEHAVIOR + "LyClassBehavior", BUILDER + "LyMultiFilterBuilder"},
		{LyAction.ID_MAP, "eu.w4.ae.control.LyMapController", "eu.w4.ae.app.behavior.LyMapBehavior", "eu.w4.ae.control.builder.LyMapBuilder"},
		{LyAction.ID_GANTT, "eu.w4.ae.control.LyGanttController", "eu.w4.ae.app.behavior.LyGanttBehavior", "eu.w4.ae.control.builder.LyGanttBuilder"},
		{LyAction.ID_EXIT, null, null, null},
		{LyAction.ID_UNDO, null, null, null},
		{LyAction.ID_REDO, null, null, null},
		// the tools of an array field in a form: add or replace a value, move it up or down
		{LyAction.ID_UPDATE_ARRAY_VALUE, null, null, null},
		{LyAction.ID_MOVE_UP_TOOL, null, null, null},
		{LyAction.ID_MOVE_DOWN_TOOL, null, null, null},
	};

	static final String[] TABLES = {LyAction.ID_TABLE, LyAction.ID_MULTI_PAGE_TABLE, "_editTable",
		LyAction.ID_CONSULT_RELATION_TABLE, LyAction.ID_SET_RELATION_TABLE};

	static final String[] FORMS = {LyAction.ID_CONSULT, LyAction.ID_CREATE, LyAction.ID_SET};

	/**
	 * The parameters that the controllers of the standard actions read: actions, name, type
	 * (all optional; an application action gives the values).
	 */
	static final Object[][] PARAMETERS = {
		{TABLES, LyAction.PARAM_CLASS, LyParameterDecl.Type.CLASS},
		{TABLES, "_classFilter", LyParameterDecl.Type.FILTER},
		{TABLES, LyAction.PARAM_FILTER, LyParameterDecl.Type.FILTER},
		{TABLES, LyAction.PARAM_SORT, LyParameterDecl.Type.SORT},
		{TABLES, LyAction.PARAM_FIELD, LyParameterDecl.Type.FIELD},
		{TABLES, LyAction.PARAM_FIELD_MARKS, LyParameterDecl.Type.F_MARKS},
		{TABLES, "_statusFieldMarks", LyParameterDecl.Type.F_MARKS},
		{TABLES, "_limit", LyParameterDecl.Type.NUMBER},
		{TABLES, "_viewLimit", LyParameterDecl.Type.NUMBER},
		{TABLES, "_displayPagesNumber", LyParameterDecl.Type.BOOLEAN},
		{TABLES, "_setFieldMarks", LyParameterDecl.Type.F_MARKS},
		{TABLES, "_createFieldMarks", LyParameterDecl.Type.F_MARKS},
		{TABLES, "_allowNavigation", LyParameterDecl.Type.BOOLEAN},
		{FORMS, LyAction.PARAM_FIELD_MARKS, LyParameterDecl.Type.F_MARKS},
		{FORMS, LyAction.PARAM_FIELD, LyParameterDecl.Type.FIELD},
		{FORMS, "_consultMarks", LyParameterDecl.Type.F_MARKS},
		{new String[] {LyAction.ID_WAITING_VIEW}, "_refreshRate", LyParameterDecl.Type.NUMBER},
	};

	public LyStandardInclude()
	{
	}

	@Override
	protected void createInfos()
	{
		LyProject project = newProject("_leonStandardInclude", null, null, null, null);
		setRootProject(project);
		for (String[] action : ACTIONS)
		{
			newAction(action[0], null, action[1], action[2], action[3], null, null);
		}
	}

	@Override
	protected void completeInfos()
	{
		LyProject project = getRootProject();
		for (String[] action : ACTIONS)
		{
			LyAction info = (LyAction) getInfo(action[0]);
			setParent(info, project);
			addAction(project, info);
		}
		for (Object[] parameter : PARAMETERS)
		{
			for (String action : (String[]) parameter[0])
			{
				addParameterDecl((LyAction) getInfo(action), (String) parameter[1], (LyParameterDecl.Type) parameter[2], false, null);
			}
		}
	}
}
